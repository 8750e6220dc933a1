/*
 * Holds one shared instance that reads the AppDetails node of the Firebase database and, on each
 * update, checks the app for tampering. getAppDetails registers a lasting listener. Every snapshot
 * with children stores package_auth and package_id as strings, which the getters return. It then
 * calls verifyTamper, which hands a listener to the MainApplication given through setMainApp, so
 * setMainApp must run before the first snapshot arrives. A tampered result shows a dialog whose
 * only action ends the process.
 */
package com.solridex.cryptopop;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.madapps.tamperdetection.OnTamperDetectionListener;

public class ValidateApp {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final ValidateApp ourInstance = new ValidateApp();
    public MainApplication mainApp;
    /**
     * Both stay empty until the first AppDetails snapshot with children arrives, and each later
     * such snapshot overwrites them.
     */
    String package_auth = "", package_id = "";

    public static ValidateApp getInstance() {
        return ourInstance;
    }

    private ValidateApp() {

    }

    public void getAppDetails() {
        FirebaseDatabase database = CoinbaseInstance.getInstance().getFirebaseDatabase();
        DatabaseReference reference = database.getReference("AppDetails");

        // A value listener, unlike a single read, fires again on every change to AppDetails, so
        // the tamper check reruns each time the node changes.
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount() > 0) {
                    // Both children must be present: a missing child gives a null value, and
                    // calling toString on it throws inside the callback.
                    package_auth = dataSnapshot.child("package_auth").getValue().toString();
                    package_id = dataSnapshot.child("package_id").getValue().toString();
                    verifyTamper();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                System.out.println("The read failed: " + databaseError.getCode());
            }
        });
    }

    private void verifyTamper() {
        mainApp.trackTamper(new OnTamperDetectionListener() {
            @Override
            public void onAppOkay() {
                Log.e("APP OK", "APP OK");
            }

            @Override
            public void onAppTampered(String s) {
                Log.e("APP TAMPERED", "APP TAMPERED");
                final AlertDialog.Builder builder = new AlertDialog.Builder(CoinbaseInstance.getInstance().getContext());
                builder.setTitle("You hacked!");
                builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                });
                final AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                // With both cancel paths turned off, neither the back key nor an outside tap
                // dismisses the dialog, which leaves Exit as the only way out.
                alert.setCancelable(false);
                alert.show();

                // An AlertDialog's buttons exist only after show, so the color can only be applied
                // here, after the dialog is displayed.
                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(ContextCompat.getColor(CoinbaseInstance.getInstance().getContext(), R.color.white));
            }
        });
    }

    public void setMainApp(MainApplication mainApp) {
        this.mainApp = mainApp;
    }

    public String getPackage_auth() {
        return package_auth;
    }

    public String getPackage_id() {
        return package_id;
    }
}
