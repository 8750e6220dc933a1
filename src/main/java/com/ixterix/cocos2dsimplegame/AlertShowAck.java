/*
 * Activity that, when created, shows an alert dialog through AlertDialogImpl with a fixed title,
 * message, button label and app icon.
 */
package com.ixterix.cocos2dsimplegame;

import android.app.Activity;
import android.os.Bundle;

import com.solridex.cryptopop.R;

public class AlertShowAck extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialogImpl.showAlertDialog(this, "PopStar!", "PopStar! Free can only play up to the 5th level. Get the Full Version if you want to play more!", "Sure", R.drawable.popstaricon);
    }

}
