/*
 * Fetches the user's transactions from the portal and lists them. onCreate wires the toolbar and
 * starts GetData, which posts to a URL built from Offers_peldera's portal url, secret key and user
 * id, then fills the shared transactions list and currency name off the UI thread. On success it
 * titles the screen and sets Customadapter; each row tap passes that transaction and the currency
 * to Transaction_Activity. On any failure only a toast shows and no adapter is set.
 */
package com.peldera.peldera_library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import com.peldera.peldera_library.Util.Transaction;
import com.peldera.peldera_library.Util.geturl;
import com.peldera.peldera_library.Util.param;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's transactions fetched from the portal. A tap on one opens Transaction_Activity to
 * report it as missing.
 */
public class YourCoins_peldera extends AppCompatActivity {
    /**
     * Replaced on each GetData run; written on the background thread and read on the UI thread
     * only once onPostExecute runs.
     */
    ArrayList<Transaction> transactions;

    ListView listView;
    private ProgressBar progressBar;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_your_coins_peldera);
        try {
            // If the theme gives no action bar, getSupportActionBar returns null and the exception
            // is only printed; the screen uses its own toolbar either way.
            this.getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}
        listView = findViewById(R.id.list_transactions);
        progressBar = findViewById(R.id.progress_bar_coins);
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView backbutton = toolbar.findViewById(R.id.backbutton) ;
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = toolbar.findViewById(R.id.title_actionbar) ;

        // Runs once per creation, so a configuration change that recreates the activity fetches
        // again.
        new GetData().execute();
    }


    /**
     * Background fetch. doInBackground returns "valid" or "error", and onPostExecute acts on that
     * on the UI thread.
     */
    class GetData extends AsyncTask<String, Void, String> {

        /**
         * Set in doInBackground and read in onPostExecute for the title and the adapter.
         */
        String currency_name ;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The user id goes in the query string and the secret key as a path segment; the
            // params list stays empty, so the POST body has zero length.
            String URL=Offers_peldera.getPortalUrl()+"/api/m_transactions/"+ Offers_peldera.getSecretKey() +"/?USER_ID="+ Offers_peldera.getUserId();

            ArrayList<param> params = new ArrayList<param>() ;

            Log.d("url",URL);

            try {
                // A failed parse partway keeps only the rows added so far, but they are never
                // shown because "error" skips the adapter.
                transactions=new ArrayList<>();
                geturl jsonParser = new geturl();

                JSONObject jsonObject = jsonParser.makeHttpRequestpost(URL, params);

                // A response without a "transactions" array throws here and is reported as "error".
                currency_name=jsonObject.optString("currency_name");
                JSONArray transarray = jsonObject.getJSONArray("transactions");
                for (int i = 0; i < transarray.length(); i++) {
                    JSONObject c = transarray.getJSONObject(i);
                    // optString yields empty text for a missing key, so an incomplete entry still
                    // becomes a row instead of failing the whole fetch.
                    Transaction transaction =new Transaction(c.optString("trans_id"),c.optString("offer_name"),c.optString("amount"),c.optString("date"),c.optString("status"));
                    transactions.add(transaction);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }

            return "valid";
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Every exception in doInBackground, network or JSON alike, ends in this same toast.
            if(result.equals("error")){
                Toast.makeText(YourCoins_peldera.this,"Please Check your Internet Connection.",Toast.LENGTH_SHORT).show();

            }
            else{
                title.setText("My "+ currency_name);
                // The title and the rows take the currency name from the same reply.
                listView.setAdapter(new Customadapter(YourCoins_peldera.this, transactions,currency_name));
            }
        }
    }

    /**
     * Adapter over the fetched transactions. Every row shows the same currency name.
     */
    private class Customadapter extends BaseAdapter {
        Context context;
        ArrayList<Transaction> transactions;
        String currency_name ;
        Typeface lightFont, regularFont;
        public Customadapter(Context context, ArrayList<Transaction> transactions,String currency_name) {
            super();
            this.transactions = transactions;
            this.context = context;
            this.currency_name = currency_name ;
            // Both fonts are loaded from assets once per adapter, not once per row.
            lightFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
            regularFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        }
        @Override
        public int getCount() {
            return transactions.size();
        }
        @Override
        public Object getItem(int i) {
            return transactions.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view passed in, so every row
            // shown is inflated anew.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView= inflater.inflate(R.layout.listitem_peldera, null);

            TextView offertitle = convertView.findViewById(R.id.offertitle);
            TextView offerdesc  = convertView.findViewById(R.id.offerdesc);

            TextView totalcoins = convertView.findViewById(R.id.totalcoins);

            offertitle.setTypeface(regularFont);
            offerdesc.setTypeface(lightFont);

            Transaction transaction = transactions.get(i);
            offertitle.setText(transaction.getOname());
            offerdesc.setText(transaction.getDate()+" - "+transaction.getStatus());
            // Amount and currency go on two lines, e.g. amount 50 and currency Coins show as 50
            // above Coins.
            totalcoins.setText(transaction.getAmount()+"\n"+currency_name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YourCoins_peldera.this, Transaction_Activity.class);
                    // The position i captured when the row was built picks the transaction sent as
                    // the extra.
                    intent.putExtra("offer", transactions.get(i));
                    intent.putExtra("currency", currency_name);
                    startActivity(intent);
                }
            });


            return convertView;
        }
    }

}
