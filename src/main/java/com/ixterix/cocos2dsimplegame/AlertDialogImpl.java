/*
 * Builds and shows a non-cancelable alert whose single button both dismisses the dialog and
 * finishes the activity that was passed in.
 */
package com.ixterix.cocos2dsimplegame;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A one-button alert that finishes its activity when closed.
 */
public class AlertDialogImpl {

    public static void showAlertDialog(final Activity activity, String title, String message, String button, int icon) {
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Because setCancelable(false) blocks back and outside taps, this button
                        // is the only exit, so every close of the dialog also ends the activity.
                        activity.finish();
                    }
                })
                .show();
    }
}
