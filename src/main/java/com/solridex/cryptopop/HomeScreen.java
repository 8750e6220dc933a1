package com.solridex.cryptopop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixterix.cocos2dsimplegame.SimpleGame;

/**
 * Launcher screen and the program's start. It hands CoinbaseInstance this activity, loads the wallet
 * config and the stored balance, starts the tamper check, and opens the game or the wallet screen.
 */
public class HomeScreen extends AppCompatActivity {

    public static boolean isLiteVersion = true;
    // The full-version prompt says the free game can only be played up to the 5th level.
    public static int DemoLevel = 5;
    public static boolean IsMute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        CoinbaseInstance.getInstance().setContext(this);
        CoinbaseInstance.getInstance().getWalletContents();
        CoinbaseInstance.getInstance().getCoinbaseValues();
        ValidateApp.getInstance().getAppDetails();

        findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen.this, SimpleGame.class));
            }
        });
        findViewById(R.id.wallet_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen.this, WalletActivity.class));
            }
        });
    }
}
