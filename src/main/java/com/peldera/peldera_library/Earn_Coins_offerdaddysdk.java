/*
 * Shows a list of reward offers fetched from the portal and lets the user open them. onCreate
 * wires the toolbar and portal buttons, then starts GetData, which requests the offer JSON on a
 * worker thread and fills the shared offers list and currency name. When GetData finishes on the
 * UI thread, one of three things happens. On failure it shows a toast. If the server returns no
 * offers it replaces this screen with WebViewActivity. Otherwise it hands the list to
 * Customadapter, whose rows open each offer's URL when tapped.
 */
package com.peldera.peldera_library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldera.peldera_library.Util.Offer;
import com.peldera.peldera_library.Util.geturl;
import com.peldera.peldera_library.Util.param;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Earn_Coins_offerdaddysdk extends AppCompatActivity {
    /**
     * Recreated by GetData.doInBackground on the worker thread and read in onPostExecute only
     * after that has returned; the adapter is given this same list reference.
     */
    ArrayList<Offer> offers;

    ListView listView;
    private ProgressBar progressBar;
    ImageView offerdadybutton ;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_peldera);
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // absorbs the resulting exception; the layout's own Toolbar stands in for it.
            this.getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}
        listView = findViewById(R.id.list_offers);
        progressBar = findViewById(R.id.progress_bar_offers);
        offerdadybutton = findViewById(R.id.offerdadybutton) ;
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView backbutton = toolbar.findViewById(R.id.backbutton) ;
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = toolbar.findViewById(R.id.title_actionbar) ;


        // Opens the portal's base address through ACTION_VIEW, so whichever app handles web links
        // shows it.
        offerdadybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(Offers_peldera.getPortalUrl()));
                startActivity(i);
            }
        });
        // Runs on every onCreate, so a recreated activity, for example after rotation, fetches the
        // offers again.
        new GetData().execute();
    }


    /**
     * Takes a View so it fits the signature of a layout onClick handler; it opens
     * YourCoins_peldera on top of this screen.
     */
    public void mycoin_click(View v){
        Intent i = new Intent(this,YourCoins_peldera.class);
        startActivity(i);

    }


    class GetData extends AsyncTask<String, Void, String> {

        /**
         * Written on the worker thread and read in onPostExecute; optString makes it "" when the
         * reply has no currency_name.
         */
        String currency_name ;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Key and user id are read through the Context saved by Offers_peldera.initialize,
            // so initialize must have run before this screen opens.
            String URL=Offers_peldera.getPortalUrl()+"/api/m/"+ Offers_peldera.getSecretKey() +"/?device=android&USER_ID="+ Offers_peldera.getUserId();

            // Nothing is added to this list, so the secret key, user id and device travel only in
            // the URL query.
            ArrayList<param> params = new ArrayList<param>() ;

            Log.d("url",URL);

            try {
                offers=new ArrayList<>();
                geturl jsonParser = new geturl();
                // getting JSON from URL

                JSONObject jsonObject = jsonParser.makeHttpRequestpost(URL, params);

                currency_name=jsonObject.optString("currency_name");
                // getJSONArray throws when "offers" is absent or not an array; the catch below
                // then turns that into "error".
                JSONArray offersarray = jsonObject.getJSONArray("offers");
                for (int i = 0; i < offersarray.length(); i++) {
                    JSONObject c = offersarray.getJSONObject(i);
                    // Missing string fields become "" and a missing amount becomes 0, because the
                    // opt getters return those defaults.
                    Offer offer =new Offer(c.optString("offer_id"),c.optString("offer_name"),c.optString("offer_desc"),c.optString("call_to_action"),c.optString("preview_url"),c.optString("offer_url"),c.optString("payout"),c.optInt("amount"),c.optString("image_url"),null,c.optString("platform"),null,c.optString("device"));
                    offers.add(offer);
                }



            } catch (Exception e) {
                // Any exception from the request or the parsing lands here, so the UI thread only
                // ever sees "valid" or "error".
                e.printStackTrace();
                return "error";
            }

            return "valid";
        }

        @Override
        protected void onPostExecute(String result) {
            // On error a toast is shown and the progress bar is hidden.
            if(result.equals("error")){
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Earn_Coins_offerdaddysdk.this,"Please Check your Internet Connection.",Toast.LENGTH_SHORT).show();

            }
            else{

                progressBar.setVisibility(View.GONE);
                // A reply with "offers": [] closes this screen and opens the survey web page in
                // its place.
                if (offers.size()==0){
                    Earn_Coins_offerdaddysdk.this.finish();
                    Intent i = new Intent(Earn_Coins_offerdaddysdk.this,WebViewActivity.class);
                    startActivity(i);
                }else {
                    Customadapter customadapter = new Customadapter(Earn_Coins_offerdaddysdk.this, offers,currency_name);
                    // With currency_name "Coins" the toolbar reads "Earn Coins".
                    title.setText("Earn "+ currency_name);
                    listView.setAdapter(customadapter);
                }



            }
        }
    }

    /**
     * Adapts the fetched Offer list to rows built from listitem_peldera.
     */
    private class Customadapter extends BaseAdapter {
        Context context;
        ArrayList<Offer> offers;
        String currency_name ;
        public Customadapter(Context context, ArrayList<Offer> offers,String currency_name) {
            super();
            this.offers = offers;
            this.context = context;
            this.currency_name = currency_name ;
        }
        @Override
        public int getCount() {
            return offers.size();
        }
        @Override
        public Object getItem(int i) {
            return offers.get(i);
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row instead of reusing the view argument, so each bind
            // below also loads both fonts and starts its own image download.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView= inflater.inflate(R.layout.listitem_peldera, null);

            ImageView offerImage = convertView.findViewById(R.id.bookmark);

            TextView offertitle = convertView.findViewById(R.id.offertitle);
            TextView offerdesc  = convertView.findViewById(R.id.offerdesc);

            TextView totalcoins = convertView.findViewById(R.id.totalcoins);

            // The image is fetched by a separate task per bind and lands in this row's ImageView
            // when that task completes.
            new geturl.DownloadImageTask(offerImage)
                    .execute(offers.get(i).getImageUrl());

            Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
            Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            offertitle.setTypeface(regularFont);

            offerdesc.setTypeface(lightFont);


            offertitle.setText(offers.get(i).getOfferName());
            offerdesc.setText(offers.get(i).getOfferDesc());
            // For amount 50 and currency "Coins" the cell shows "50" over "Coins" on two lines.
            totalcoins.setText(offers.get(i).getAmount()+"\n"+currency_name);
            // Position i is final, so each row's listener opens its own offer's offer_url through
            // ACTION_VIEW.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offers.get(i).getOfferUrl()));
                    startActivity(intent);

                }
            });


            return convertView;
        }
    }

}
