/*
 * Tests the wallet screen, the balance HomeScreen loads, and the package and signature check, all
 * against the Firebase database reference from CoinbaseInstance. setUp fixes the device id and the
 * Firebase user, and clears this device's wallet record and AppDetails, so each test starts from
 * the same data. Database writes and listener callbacks arrive asynchronously. For that reason
 * read and Support.await run the main looper until the callbacks have happened. startHome waits
 * for the share URL as a sign that HomeScreen has loaded its settings, and openWallet follows the
 * intent the wallet button starts.
 */
package com.solridex.cryptopop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** Wallet screen, the balance HomeScreen loads, and the tamper check. */
@RunWith(RobolectricTestRunner.class)
public class WalletTamperTest {
    /**
     * The wallet record is stored under WalletAddresses/ plus this id, and the share link ends
     * with it.
     */
    private static final String DEVICE = "fire-wallet-device";
    /**
     * "0x" followed by 40 hex digits. The invalid cases below differ from it only by the prefix or
     * by one missing digit.
     */
    private static final String ADDRESS = "0xabcdefabcdefabcdefabcdefabcdefabcdefabcd";
    private DatabaseReference db;

    @Before
    public void setUp() throws Exception {
        Support.server();
        // The user id under which homeScreenLoadsTheStoredBalance stores the balance in
        // CoinbaseUsers.
        System.setProperty("firebase.uid", "fire-wallet-user");
        // The app reads the device id through Settings.System, which a device answers from Secure;
        // this host keeps the two apart, so the id is set where the app reads it.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        db = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference();
        // Writing null deletes the node, so the save test starts with no record for this device.
        db.child("WalletAddresses/" + DEVICE).setValue(null);
        db.child("AppDetails").setValue(null);
    }

    @After
    public void tearDown() {
        // Cleared again so a record written by appDetails does not reach the next test.
        db.child("AppDetails").setValue(null);
        System.clearProperty("firebase.uid");
    }

    /** The stored value at ref once the app's pending callbacks have run (also used by GweiTest). */
    public static Object read(DatabaseReference ref) throws InterruptedException {
        // Idling first lets writes the app has queued finish before the one-time read is taken.
        Support.await(() -> true);
        // One-element arrays because the anonymous listener can only capture effectively final
        // locals; it writes its result into them.
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        Support.await(() -> done[0]);
        return value[0];
    }

    private HomeScreen startHome() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Support.await(() -> CoinbaseInstance.getInstance().getShare_url_new() != null);
        return home;
    }

    private WalletActivity openWallet(HomeScreen home) {
        home.findViewById(R.id.wallet_button).performClick();
        // The activity is built from the intent HomeScreen actually started, so it gets the same
        // extras the app passes.
        return Robolectric.buildActivity(WalletActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void walletAddressIsCheckedSavedPrefilledAndShared() throws Exception {
        HomeScreen home = startHome();
        WalletActivity wallet = openWallet(home);
        TextView field = wallet.findViewById(R.id.email);
        Button save = wallet.findViewById(R.id.email_sign_in_button);
        // Each row is an input and its expected error: empty gives the required message, a "1x"
        // prefix or 39 hex digits gives the invalid message.
        String[][] bad = {{"", wallet.getString(R.string.error_field_required)},
                {"1xabcdefabcdefabcdefabcdefabcdefabcdefabcd", wallet.getString(R.string.error_invalid_email)},
                {"0xabcdefabcdefabcdefabcdefabcdefabcdefabc", wallet.getString(R.string.error_invalid_email)}};
        for (String[] c : bad) {
            field.setText(c[0]);
            // Focus is moved to the button so that the isFocused check proves a failed save moves
            // focus back to the field.
            save.requestFocus();
            save.performClick();
            Support.await(() -> true);
            assertEquals(c[1], String.valueOf(field.getError()));
            assertTrue(field.isFocused());
            assertNull(AppUtilities.getInstance().getWalletAddressValue(wallet));
            assertFalse(wallet.isFinishing());
        }

        field.setText(ADDRESS);
        save.performClick();
        // The activity finishes only after a successful save, so the test waits for that before
        // checking what was stored.
        Support.await(() -> wallet.isFinishing());
        assertEquals(ADDRESS, AppUtilities.getInstance().getWalletAddressValue(wallet));
        Map<String, Object> record = new HashMap<>();
        record.put("walletaddress", ADDRESS);
        record.put("objectId", DEVICE);
        // The stored record holds the address and the device id as objectId.
        assertEquals(record, read(db.child("WalletAddresses/" + DEVICE)));
        assertEquals("Your account information saved successfully", ShadowToast.getTextOfLatestToast());

        WalletActivity again = openWallet(home);
        assertEquals(ADDRESS, ((TextView) again.findViewById(R.id.email)).getText().toString());
        assertEquals("Update Account Info", ((Button) again.findViewById(R.id.email_sign_in_button)).getText().toString());

        again.findViewById(R.id.copy_url_in_button).performClick();
        Intent chooser = shadowOf(again).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is two line breaks followed by the invite link, whose r parameter is the
        // device id.
        assertEquals("\n\nhttps://backend.example/invite?r=" + DEVICE, share.getStringExtra(Intent.EXTRA_TEXT));

        TextView desc = again.findViewById(R.id.txt_placeholder);
        Spanned text = (Spanned) desc.getText();
        // The first clickable span in the description is clicked directly; it is expected to open
        // a VIEW intent for the txt_waalet_highlight string.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(desc);
        Intent help = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(again.getString(R.string.txt_waalet_highlight), help.getDataString());

        db.child("WalletAddresses/" + DEVICE + "/score").setValue("700"); // saved by the game
        // The form is prefilled now, so this click goes through the update path rather than a
        // first save.
        again.findViewById(R.id.email_sign_in_button).performClick();
        Support.await(again::isFinishing);
        record.put("score", "700"); // an update keeps it
        assertEquals(record, read(db.child("WalletAddresses/" + DEVICE)));
    }

    @Test
    public void homeScreenLoadsTheStoredBalance() throws Exception {
        // A stored balance of 4321 for the user set in setUp. CoinbaseInstance is reset to 0 so
        // that any load shows.
        db.child("CoinbaseUsers/fire-wallet-user/gwei_accu").setValue(4321L);
        CoinbaseInstance.getInstance().setGwei_accu(0L);
        startHome();
        Support.await(() -> true);
        // With no wallet address saved, HomeScreen is expected to leave the balance alone.
        assertEquals(0L, (long) CoinbaseInstance.getInstance().getGwei_accu());

        AppUtilities.getInstance().saveWalletValue(RuntimeEnvironment.getApplication(), ADDRESS);
        // After an address is saved, a second HomeScreen loads the stored 4321.
        startHome();
        Support.await(() -> CoinbaseInstance.getInstance().getGwei_accu() == 4321L);
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            // Masking gives 0..255, so every byte prints as exactly two lowercase hex digits, 64
            // characters in all.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * AppDetails holds the expected package id and the expected signature hash that the app
     * compares itself with.
     */
    private void appDetails(String id, String auth) {
        Map<String, Object> details = new HashMap<>();
        details.put("package_id", id);
        details.put("package_auth", auth);
        db.child("AppDetails").setValue(details);
    }

    @Test
    public void tamperCheckComparesPackageAndSignature() throws Exception {
        // The package's signing certificate is replaced so the test knows the bytes whose hash the
        // app computes.
        Signature signature = new Signature("3082010a0282010100c4");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[]{signature};
        // The hash matches but the package id does not, so the dialog can only come from the
        // package comparison.
        appDetails("com.other.app", sha256(signature.toByteArray()));
        startHome();
        Support.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You hacked!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog cannot be dismissed with Back, and its positive button is drawn in white.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(Color.WHITE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertTrue(ShadowLog.getLogsForTag("APP OK").isEmpty());
    }

    @Test
    public void noAppDetailsNoCheckAndAMatchLogsAppOk() throws Exception {
        Signature signature = new Signature("308201a2a003020102");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[]{signature};
        // Without an AppDetails record nothing is compared: no dialog and neither log tag.
        startHome();
        Support.await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("APP OK").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("APP TAMPERED").isEmpty());

        // Written after HomeScreen has started and in upper case; "APP OK" still appearing shows
        // the check reruns when AppDetails changes and ignores case.
        appDetails(pkg, sha256(signature.toByteArray()).toUpperCase());
        Support.await(() -> !ShadowLog.getLogsForTag("APP OK").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("APP TAMPERED").isEmpty());
    }
}
