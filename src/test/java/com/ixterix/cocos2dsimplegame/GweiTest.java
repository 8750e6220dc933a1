/*
 * Robolectric tests of how GWEI builds up from game scores and how it is claimed, against the
 * Firebase database and config that Support.server() provides. setUp fixes the signed-in uid
 * through a system property, along with the device id and the saved wallet. It then clears the
 * player's CoinbaseUsers record and WalletAddresses entry, so each test starts from an empty
 * record with a known referral rate. Tests drive SimpleGame's updateCoinbaseData, updateToFirebase
 * and claimDeal. They read the database back through WalletTamperTest.read and use Support.await
 * to wait for the in-memory balance in CoinbaseInstance.
 */
package com.ixterix.cocos2dsimplegame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DatabaseReference;
import com.solridex.cryptopop.AppUtilities;
import com.solridex.cryptopop.CoinbaseInstance;
import com.solridex.cryptopop.HomeScreen;
import com.solridex.cryptopop.R;
import com.solridex.cryptopop.Support;
import com.solridex.cryptopop.WalletTamperTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** GWEI while playing and claiming it, on the config of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GweiTest {
    private static final String UID = "fire-player";
    private static final String DEVICE = "fire-gwei-device";
    private static final String ADDRESS = "0x5555555555555555555555555555555555555555";
    private DatabaseReference db;
    /**
     * The player's CoinbaseUsers/<UID> node, where gwei_accu, referral_accu, gwei_total_claimed
     * and last_claimed are checked.
     */
    private DatabaseReference record;

    @Before
    public void setUp() throws Exception {
        // Starts the server before any database reference is taken below.
        Support.server();
        // The uid set here names the record the tests read; tearDown clears the property again.
        System.setProperty("firebase.uid", UID);
        // The app reads the device id through Settings.System, which a device answers from Secure.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // A saved wallet address is needed for updates to be written;
        // gweiCountsOnlyNewPointsAtLeastOneAndStopsAtTheCap removes it to show the update then
        // leaves the balance alone.
        AppUtilities.getInstance().saveWalletValue(RuntimeEnvironment.getApplication(), ADDRESS);
        db = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference();
        record = db.child("CoinbaseUsers/" + UID);
        // Setting null deletes the node, so a record left by an earlier test never carries into
        // the next one.
        record.setValue(null);
        db.child("WalletAddresses/" + DEVICE).setValue(null);
        // Rate 2 is the factor behind the referral_accu expectation in
        // settledScoresEarnGweiShownInTheHud.
        db.child("mixedrands/new_referral").setValue(2L);
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.uid");
    }

    /**
     * Current stored balance, read from the database rather than from CoinbaseInstance.
     */
    private Object gwei() throws InterruptedException {
        return WalletTamperTest.read(record.child("gwei_accu"));
    }

    /** The HUD's GWEI row draws one digit sprite per digit of the balance. */
    private static int hudDigits(SimpleGame game) {
        return game.GameL.lblGwei_node.getChildren().size();
    }

    /** SimpleGame started directly, with the wallet config loaded and the balance in memory. */
    private SimpleGame startGame(long balance) throws Exception {
        // Loads the wallet config and waits until max_gwei_acc is 2000000, so the cap is known
        // before any score is sent.
        CoinbaseInstance coinbase = CoinbaseInstance.getInstance();
        coinbase.getWalletContents();
        Support.await(() -> coinbase.getMax_gwei_acc() == 2000000);
        // Only the in-memory balance is set here; the database value is set by each test.
        coinbase.setGwei_accu(balance);
        SimpleGame game = Robolectric.buildActivity(SimpleGame.class).setup().get();
        // Points CoinbaseInstance at this game after the activity is built.
        coinbase.setContext(game);
        return game;
    }

    @Test
    public void settledScoresEarnGweiShownInTheHud() throws Exception {
        // Record and memory disagree (5 vs 0); the await below passes only once HomeScreen has
        // loaded both the config and the stored balance.
        record.child("gwei_accu").setValue(5L);
        CoinbaseInstance.getInstance().setGwei_accu(0L);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Support.await(() -> CoinbaseInstance.getInstance().getMax_gwei_acc() == 2000000
                && CoinbaseInstance.getInstance().getGwei_accu() == 5L);
        // A mixedrands node without new_referral keeps the rate it had.
        db.child("mixedrands/other").setValue(1L);
        db.child("mixedrands/new_referral").setValue(null);
        home.findViewById(R.id.play_button).performClick();
        // Builds the game from the intent the play button started, as a real launch would.
        SimpleGame game = Robolectric.buildActivity(SimpleGame.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A balance of 5 is a single digit.
        assertEquals(1, hudDigits(game));

        // 100 points times the config's 1.5 multiplier adds 150 to the 5 already held, giving 155.
        game.updateCoinbaseData(100L);
        Support.await(() -> CoinbaseInstance.getInstance().getGwei_accu() == 155L);
        assertEquals(155L, gwei());
        // 294 plus twice the balance (2 × 155 = 310, 604 in all); the factor 2 is the new_referral
        // rate from setUp, which stays after that node is removed.
        assertEquals(294L + 155L * 2, WalletTamperTest.read(record.child("referral_accu")));
        // 155 has three digits, so three digit sprites.
        assertEquals(3, hudDigits(game));

        // Expected WalletAddresses entry keyed by the device id; the score is stored as a string.
        Map<String, Object> wallet = new HashMap<>();
        wallet.put("walletaddress", ADDRESS);
        wallet.put("objectId", DEVICE);
        wallet.put("score", "100");
        for (long score : new long[] {100L, 60L}) { // the record keeps the highest score
            // The second, lower score of 60 leaves the stored score at "100".
            game.updateToFirebase(score);
            assertEquals(wallet, WalletTamperTest.read(db.child("WalletAddresses/" + DEVICE)));
        }
    }

    @Test
    public void gweiCountsOnlyNewPointsAtLeastOneAndStopsAtTheCap() throws Exception {
        // The record starts at 1999900 while memory holds 0; the first expected value shows the
        // update builds on the record's balance.
        record.child("gwei_accu").setValue(1999900L);
        SimpleGame game = startGame(0L);
        // Trace: 40 points × 1.5 = 60 gives 1999960; the same score of 40 again brings no new
        // points but still adds the minimum of 1, giving 1999961; 140 brings 100 new points × 1.5
        // = 150, and 2000111 is clamped to the 2000000 cap.
        long[][] steps = {{40, 1999960}, {40, 1999961}, {140, 2000000}};
        for (long[] step : steps) {
            game.updateCoinbaseData(step[0]);
            Support.await(() -> CoinbaseInstance.getInstance().getGwei_accu() == step[1]);
            assertEquals(step[1], gwei());
        }

        // With no saved wallet, a large score of 1000 must leave the stored balance at 10.
        AppUtilities.getInstance().saveWalletValue(game, null);
        record.child("gwei_accu").setValue(10L);
        game.updateCoinbaseData(1000L);
        Support.await(() -> true);
        assertEquals(10L, gwei());
    }

    private static AlertDialog claim(SimpleGame game) throws InterruptedException {
        // Resetting first means getLatestDialog can only return the dialog this claim opens.
        ShadowDialog.reset();
        game.claimDeal();
        Support.await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void claimOfferedAndYesEmptiesTheBalance() throws Exception {
        // 90000 is above the 80000 minimum and no last_claimed exists, so the claim is offered;
        // five digits show in the HUD.
        record.child("gwei_accu").setValue(90000L);
        SimpleGame game = startGame(90000L);
        assertEquals(5, hudDigits(game));
        AlertDialog dialog = claim(game);
        assertEquals("Claim your 90000 GWEI", title(dialog));
        // Epoch seconds taken before the click, compared within 5 seconds against last_claimed,
        // which is stored as a string.
        long now = System.currentTimeMillis() / 1000;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes empties both the memory and the record balance, and moves the amount into
        // gwei_total_claimed.
        Support.await(() -> CoinbaseInstance.getInstance().getGwei_accu() == 0L);
        assertEquals(1, hudDigits(game));
        assertEquals(0L, gwei());
        assertEquals(90000L, WalletTamperTest.read(record.child("gwei_total_claimed")));
        assertEquals(now, Long.parseLong((String) WalletTamperTest.read(record.child("last_claimed"))), 5);
    }

    @Test
    public void claimNeedsTheMinimumAndTheInterval() throws Exception {
        SimpleGame game = startGame(0L);
        game.updateCoinbaseData(10L); // a first update makes the record without a balance
        // 294 is the referral_accu a freshly made record gets.
        assertEquals(294L, WalletTamperTest.read(record.child("referral_accu")));
        // No balance at all gives the refusal dialog.
        assertEquals("Sorry!", title(claim(game)));
        // One below the 80000 minimum is still refused, and the positive button is hidden rather
        // than disabled.
        record.child("gwei_accu").setValue(79999L);
        AlertDialog dialog = claim(game);
        assertEquals("Sorry!", title(dialog));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        long now = System.currentTimeMillis() / 1000;
        record.child("gwei_accu").setValue(80000L);
        // Last claim 24.5 hours ago with a 7-day interval leaves 6 days minus 30 minutes, i.e. 5
        // days 23.5 hours, which the title shows as 5 days and 23 hours.
        record.child("last_claimed").setValue(String.valueOf(now - 25 * 3600 + 1800));
        assertEquals("Please wait 5 days and 23 hours to claim again", title(claim(game)));

        // Seven days and a minute ago is past the interval, and exactly 80000 meets the minimum,
        // so the claim is offered.
        record.child("last_claimed").setValue(String.valueOf(now - 7 * 24 * 3600 - 60));
        assertEquals("Claim your 80000 GWEI", title(claim(game)));
    }
}
