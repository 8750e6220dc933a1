/*
 * Runs the app's start-up end to end and reports what appears instead of asserting. It starts a
 * local server and points both address properties at it, builds HomeScreen and runs the looper
 * until the API URL loads, then follows Play to the game and Wallet to the wallet screen. For each
 * screen, show prints the visible text of the view tree and writes a PNG of the decor view under
 * target/start/. Native graphics mode makes drawing into a Bitmap produce real pixels.
 */
package com.solridex.cryptopop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixterix.cocos2dsimplegame.SimpleGame;
import com.ixterix.cocos2dsimplegame.StartTile;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the app under Robolectric, its host here (bash build.sh start): the stand-in server on
 * 127.0.0.1, MainApplication, then HomeScreen. It prints what each screen shows and writes
 * screenshots to target/start/. Play opens the game, Wallet the wallet screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // The backend address needs a trailing slash; the portal address does not.
        System.setProperty("cryptopop.backend", server.baseUrl() + "/");
        System.setProperty("peldera.portal", server.baseUrl());
        System.out.println("Stand-in server: " + server.baseUrl());

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Up to 50 waits of 100 ms, about five seconds; if the URL is still null the run goes on
        // and prints null.
        for (int i = 0; i < 50 && CoinbaseInstance.getInstance().getApi_url() == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Application: " + home.getApplication().getClass().getName());
        System.out.println("Wallet config loaded: api_url=" + CoinbaseInstance.getInstance().getApi_url()
                + ", max_gwei_acc=" + CoinbaseInstance.getInstance().getMax_gwei_acc());
        show("HomeScreen", home);

        home.findViewById(R.id.play_button).performClick();
        SimpleGame game = Robolectric.buildActivity(SimpleGame.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // Advancing the looper clock by eight seconds lets the game's scheduled setup run before
        // its tiles are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        int tiles = 0;
        // Only StartTile children of GameL count as tiles on the board.
        for (CCNode child : game.GameL.getChildren()) {
            if (child instanceof StartTile) {
                tiles++;
            }
        }
        System.out.println("Play -> SimpleGame: " + tiles + " tiles on the board");

        home.findViewById(R.id.wallet_button).performClick();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        show("Wallet -> WalletActivity", wallet);
        server.stop();
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(name + " shows:");
        print(root);
        // The bitmap takes the decor view's size from the layout pass that setup already ran.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity's simple class name; mkdirs creates target/start if
        // it is missing.
        File file = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text is printed, indented two spaces, in depth-first order of the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
