/*
 * Collects a missing-reward report for one transaction and uploads it to the portal. The caller
 * passes a Transaction as the "offer" extra. The user picks screenshots through an external
 * picker, whose paths onActivityResult filters into pickedImages. After the email and description
 * pass validation, Uploaddata runs uploadFile on a worker thread, which sends both fields and
 * every picked file as one multipart request. The outcome reaches the UI thread through the shared
 * uploadError field.
 */
package com.peldera.peldera_library;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peldera.peldera_library.Util.FileUploader;
import com.peldera.peldera_library.Util.Transaction;
import com.peldera.peldera_library.multipicker.CustomGallery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Transaction_Activity extends AppCompatActivity {


    Button pickButton,btnsubmit;
    Transaction transaction ;
    /**
     * Replaced on each accepted picker result; if it is still empty at submit time, the upload
     * carries only the two text fields.
     */
    ArrayList<CustomGallery> pickedImages = new ArrayList<CustomGallery>();
    EditText emailaddress,details;
    ProgressBar progressBar;
    /**
     * Cleared at the start of each upload, set by uploadFile on the worker thread, and read in
     * onPostExecute once that thread is done.
     */
    IOException uploadError;

    TextView title;
    TextView uploadtext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_);
        TextView t1=findViewById(R.id.t1);
        TextView t2=findViewById(R.id.t2);
        TextView t3=findViewById(R.id.t3);
        TextView t4=findViewById(R.id.t4);
        TextView t5=findViewById(R.id.t5);
        TextView t6=findViewById(R.id.t6);


        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");

        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        t1.setTypeface(regularFont);
        t2.setTypeface(lightFont);
        t3.setTypeface(lightFont);
        t4.setTypeface(lightFont);
        t5.setTypeface(regularFont);
        t6.setTypeface(regularFont);

        try {
            this.getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}

        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView backbutton = toolbar.findViewById(R.id.backbutton) ;
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = toolbar.findViewById(R.id.title_actionbar) ;

        try {
            // With a "currency" extra of "Coins" the title reads "Missing Coins".
            title.setText("Missing "+getIntent().getStringExtra("currency"));
        }catch (Exception e){
            e.printStackTrace();
        }
        progressBar = findViewById(R.id.progress_bar_coins);
        emailaddress=findViewById(R.id.emailaddress);
        details=findViewById(R.id.description);
        // The caller must supply a Transaction under "offer"; its name is shown here and its id
        // goes into the upload URL.
        transaction=(Transaction)getIntent().getSerializableExtra("offer");
        TextView offertitle=findViewById(R.id.offertitle);
        offertitle.setText("Offer : "+transaction.getOname());
        pickButton =findViewById (R.id.submitscreenshot);
        btnsubmit=findViewById (R.id.btnsubmit);


        uploadtext=findViewById(R.id.uploadpictext);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, this tap only asks for it; the picker opens on a later
                // tap once it has been granted.
                if (ContextCompat.checkSelfPermission(Transaction_Activity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Transaction_Activity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {
                    // Request code 200 is what onActivityResult matches to take the returned
                    // paths.
                    Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
                    startActivityForResult(intent, 200);

                }
            }

        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email format is checked first, then the description must contain non-blank
                // text, and only then does the upload start.
                if (isValidEmail(emailaddress.getText().toString())){
                    if(emailaddress.getText().toString().trim().equals("")){
                        Toast.makeText(Transaction_Activity.this, "Please enter Email.",Toast.LENGTH_LONG).show();
                    }
                    else if(details.getText().toString().trim().equals("")){
                        Toast.makeText(Transaction_Activity.this, "Please enter Description.",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        new Uploaddata().execute();
                    }


                }else {
                    Toast.makeText(Transaction_Activity.this, "Please enter valid email.",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    /**
     * Runs uploadFile off the UI thread with the progress bar shown until the upload returns.
     */
    private class Uploaddata extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // uploadFile catches IOException itself and keeps it in uploadError, so onPostExecute
            // always runs: it keeps the form after a failure, else thanks and closes the screen.
            uploadError = null;
            uploadFile(pickedImages);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressBar.setVisibility(View.GONE);
            if (uploadError != null) {
                Toast.makeText(Transaction_Activity.this,"Your request could not be sent. Please try again.",Toast.LENGTH_LONG).show();
                return;
            }
            finish();
            Toast.makeText(Transaction_Activity.this,"Thanks, your request was received. Our support stuff will review it an\n" +
                    "contact you if necessary",Toast.LENGTH_LONG).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the previous selection untouched.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // The picker must return its selection as a string array under "all_path".
            String[] all_path = data.getStringArrayExtra("all_path");

            // A new result replaces the earlier selection rather than adding to it.
            pickedImages.clear();

            for (String path : all_path) {
                // Null entries and files inside this app's own data directory are dropped, so the
                // count reflects only what is kept: three paths with one private gives "2 images
                // Selected".
                if (path == null || isAppPrivatePath(path)) {
                    continue;
                }
                CustomGallery item = new CustomGallery();
                item.sdcardPath = path;
                pickedImages.add(item);
            }
            uploadtext.setText(pickedImages.size()+" images Selected");

        }
        }


    /**
     * Resolves symlinks and ".." before comparing. With dataDir /data/user/0/app,
     * "/sdcard/../data/user/0/app/x" counts as private, while the sibling "/data/user/0/app2/x"
     * does not, because the separator is appended before the prefix check.
     */
    private boolean isAppPrivatePath(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as private, so it is skipped.
            return true;
        }
    }

    public void uploadFile(ArrayList<CustomGallery> images) {
        // The files keep the order of images, so files[i] becomes part "pic"+(i+1).
        File[] files =new File[images.size()];
        for (int i = 0; i < images.size(); i++) {
            files[i]=new File(images.get(i).sdcardPath);
        }
        String charset = "UTF-8";

        // The secret key, user id and transaction id all travel in the URL; the email and
        // description go in the form body.
        String url=Offers_peldera.getPortalUrl()+"/api/m_miss_upload/"+ Offers_peldera.getSecretKey() +"?USER_ID="+Offers_peldera.getUserId()+"&trans_id="+transaction.getId();
        try {
            FileUploader multipart = new FileUploader(url, charset);

            multipart.addFormField("wEmail", emailaddress.getText().toString());
            multipart.addFormField("wDesc",details.getText().toString());


            for (int i = 0; i < images.size(); i++) {
                // Two picked images produce parts named pic1 and pic2.
                multipart.addFilePart("pic"+(i+1), files[i]);
            }
            // The reply lines are written only to standard output and the log; success is judged
            // solely by whether an IOException occurred.
            List<String> response = multipart.finish();

            System.out.println("SERVER REPLIED:");

            for (String line : response) {
                System.out.println(line);
                Log.d("server replied",line);
            }

        } catch (IOException ex) {
            System.err.println(ex);
            uploadError = ex;
        }
    }


}
