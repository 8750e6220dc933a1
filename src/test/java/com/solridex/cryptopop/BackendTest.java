/*
 * Robolectric tests of CoinbaseInstance against the server from Support.server(): the config
 * loaded when HomeScreen starts, the forced update, the backend calls, and the helpers. setUp adds
 * users whose balances, claims and pending records the call tests depend on, and removes
 * backend-new so that creating it can be checked. Each backend call reports through Result, and
 * call waits until one of its callbacks has set text. Tests that change the singleton's fields or
 * the server's live_version put them back in finally blocks.
 */
package com.solridex.cryptopop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonParser;
import com.ixterix.cocos2dsimplegame.SimpleGame;
import com.solridex.cryptopop.apiclient.GameLink;
import com.solridex.cryptopop.apiclient.PendingRecord;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.StandInServer;

/** The game's server (stand-in): config at start, the force update, the backend calls, the helpers. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private static final String ADDRESS = "0x1111111111111111111111111111111111111111";
    private static final String UPDATE_TITLE = "New Version Available!";

    private final CoinbaseInstance coinbase = CoinbaseInstance.getInstance();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Support.server();
        // Users of this class's own: a claim open and one taken, pending offers, two balances.
        server.changeGame(game -> {
            game.getAsJsonObject("users").add("backend-ann", new JsonParser().parse("{\"email\":\"" + ADDRESS
                    + "\",\"task_balance_accu\":150000,\"claims\":{\"S-1\":{\"amount\":90000,\"claimed\":false},"
                    + "\"S-0\":{\"amount\":85000,\"claimed\":true}},\"pending_records\":["
                    + "{\"txn_id\":\"T-1\",\"reward\":\"1500\",\"pending_claim_time\":\"2024-06-09T10:00:00Z\",\"status\":\"pending\"},"
                    + "{\"txn_id\":\"T-2\",\"reward\":\"250.5\",\"pending_claim_time\":\"2024-06-05T08:00:00Z\",\"status\":\"pending\"},"
                    + "{\"txn_id\":\"T-3\",\"reward\":\"700\",\"pending_claim_time\":\"2024-05-01T08:00:00Z\",\"status\":\"approved\"}]}"));
            // A balance of 40000, below the 100000 the server requires for a task-balance claim.
            game.getAsJsonObject("users").add("backend-low", new JsonParser().parse(
                    "{\"email\":\"" + ADDRESS + "\",\"task_balance_accu\":40000,\"claims\":{},\"pending_records\":[]}"));
            // Removed so callToApiServer in backendCallsEndInSuccess creates it from nothing.
            game.getAsJsonObject("users").remove("backend-new");
        });
    }

    /** Starts HomeScreen and waits until the config from the stand-in has filled CoinbaseInstance. */
    private HomeScreen start() throws Exception {
        // Cleared first so the wait below only passes on config loaded for this start.
        coinbase.wallet3pGames = null;
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Support.await(() -> coinbase.wallet3pGames != null); // the last value set before the update check
        return home;
    }

    private void liveVersion(int version) {
        // Changes the live_version the config reports on the next load.
        server.changeGame(game -> game.getAsJsonObject("wallet_content").addProperty("live_version", version));
    }

    @Test
    public void startLoadsConfigFromStandInAndHudShowsMax() throws Exception {
        HomeScreen home = start();

        // Each value asserted here comes from the wallet_content config.
        assertEquals(server.baseUrl() + "/", coinbase.getApi_url());
        assertEquals(Integer.valueOf(2000000), coinbase.getMax_gwei_acc());
        assertEquals(1.5, coinbase.getScore_multiplier(), 0);
        assertEquals(Integer.valueOf(7), coinbase.getClaim_interval());
        assertEquals(Integer.valueOf(80000), coinbase.getMin_gwei_claim());
        List<String> games = new ArrayList<>();
        for (GameLink game : coinbase.getWallet3pGames()) {
            games.add(game.getName() + " " + game.getLink());
        }
        assertEquals("[Tile Rush https://games.example/tile-rush, Block Drop https://games.example/block-drop]",
                games.toString());

        home.findViewById(R.id.play_button).performClick();
        SimpleGame game = Robolectric.buildActivity(SimpleGame.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling two seconds of main-looper time lets the game scene draw its labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(labels(game.GameL, new ArrayList<>()).contains("Max(2000000)"));
    }

    /**
     * Collects label strings depth-first; nodes without children return a null list, which the
     * check skips.
     */
    private static List<String> labels(CCNode node, List<String> out) {
        if (node instanceof CCLabel) {
            out.add(((CCLabel) node).getString());
        }
        if (node.getChildren() != null) {
            for (CCNode child : node.getChildren()) {
                labels(child, out);
            }
        }
        return out;
    }

    /**
     * Searches every dialog shown, not just the latest, and matches the update dialog by its
     * title; returns null when none is shown.
     */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog instanceof AlertDialog && title != null && UPDATE_TITLE.contentEquals(title.getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerLiveVersionAtStartForcesUpdate() throws Exception {
        // 2 is above the app's version code of 1, which liveVersionEqualToVersionCodeAsksNothing
        // uses as the equal case.
        liveVersion(2);
        try {
            // The singleton keeps this flag between tests, so it is cleared before start.
            coinbase.alertShowing = false;
            HomeScreen home = start();
            Support.await(() -> updateDialog() != null);
            AlertDialog dialog = updateDialog();
            assertEquals("A new version of the game is available. Please update to keep playing.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Back does not dismiss the dialog, so the only way on is the update button.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());

            assertEquals("Update App", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store intent names the app's own package.
            assertEquals("market://details?id=com.solridex.cryptopop", store.getDataString());
        } finally {
            // Back to 0 so the other tests get no update dialog.
            liveVersion(0);
        }
    }

    @Test
    public void liveVersionEqualToVersionCodeAsksNothing() throws Exception {
        liveVersion(1);
        try {
            coinbase.alertShowing = false;
            start();
            assertEquals(Integer.valueOf(1), coinbase.live_version);
            // The update check is posted to the main thread after the config, so the test waits
            // and idles before asserting there is no dialog.
            Thread.sleep(200); // the update check runs on the main thread after the config
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(updateDialog());
        } finally {
            liveVersion(0);
        }
    }

    /** Success, the balance, the pending amount, claim time and records, or failed with the message. */
    static class Result implements CoinbaseInstance.ApiCallback, CoinbaseInstance.ApiTaskBalanceCallback,
            CoinbaseInstance.ApiPendingTaskBalanceCallback {
        /**
         * Volatile because the callback may set it on another thread while call polls it.
         */
        volatile String text;

        public void success() {
            text = "success";
        }

        public void success(BigInteger balance) {
            text = "success " + balance;
        }

        /**
         * Records the total, the claim time and the transaction ids in the order received.
         */
        public void success(BigDecimal amount, String claimTime, List<PendingRecord> records) {
            List<String> ids = new ArrayList<>();
            for (PendingRecord record : records) {
                ids.add(record.getTxnID());
            }
            text = "success " + amount + " " + claimTime + " " + ids;
        }

        public void failed(String message) {
            text = "failed " + message;
        }
    }

    /**
     * Runs the call with a fresh Result and returns whichever callback text arrives first.
     */
    private static String call(Consumer<Result> call) throws InterruptedException {
        Result result = new Result();
        call.accept(result);
        Support.await(() -> result.text != null);
        return result.text;
    }

    @Test
    public void backendCallsEndInSuccess() throws Exception {
        HomeScreen home = start();
        AppUtilities.getInstance().saveWalletValue(home, ADDRESS);

        // Creates backend-new with the saved address as email and version_no "1".
        assertEquals("success", call(r -> coinbase.callToApiServer("backend-new", r)));
        server.changeGame(game -> {
            assertEquals(ADDRESS, game.getAsJsonObject("users").getAsJsonObject("backend-new").get("email").getAsString());
            assertEquals("1", game.getAsJsonObject("users").getAsJsonObject("backend-new").get("version_no").getAsString());
        });
        assertEquals("success", call(r -> coinbase.claimDeal("backend-ann", "S-1", r)));
        assertEquals("success 150000", call(r -> coinbase.getTaskbalance("backend-ann", r)));
        assertEquals("success", call(r -> coinbase.claimTaskbalance("backend-ann", r)));
        // 1500 + 250.5 = 1750.5 from the two pending records; the approved T-3 is left out, and
        // the claim time is T-2's, the earlier of the two.
        assertEquals("success 1750.5 2024-06-05T08:00:00Z [T-1, T-2]",
                call(r -> coinbase.getPendingTaskbalance("backend-ann", "pending", r)));
        assertEquals("success", call(r -> coinbase.verifyProxy(r)));
        assertEquals("success", call(r -> coinbase.deleteAccount("backend-new", r)));
        // After deleteAccount the user is gone, so the balance query fails.
        assertEquals("failed Unknown user.", call(r -> coinbase.getTaskbalance("backend-new", r)));
    }

    @Test
    public void refusedCallsEndInFailedWithServersMessage() throws Exception {
        HomeScreen home = start();
        // Without a saved wallet the server refuses to create the user.
        assertEquals("failed Please save your wallet address and sign in first.",
                call(r -> coinbase.callToApiServer("backend-new", r)));
        AppUtilities.getInstance().saveWalletValue(home, ADDRESS);

        assertEquals("failed Claim S-0 was already claimed.", call(r -> coinbase.claimDeal("backend-ann", "S-0", r)));
        assertEquals("failed You need at least 100000 to claim; your task balance is 40000.",
                call(r -> coinbase.claimTaskbalance("backend-low", r)));
        assertEquals("failed Unknown user.", call(r -> coinbase.getPendingTaskbalance("backend-gone", "pending", r)));
        assertEquals("failed Unknown user.", call(r -> coinbase.deleteAccount("backend-gone", r)));
    }

    @Test
    public void unreachableServerEndsInFailedWithErrorText() throws Exception {
        start();
        String url = coinbase.api_url;
        coinbase.api_url = null; // no address for the server: ApiManager's transport error
        try {
            // The five calls below all return this transport text, while the two balance calls
            // replace it with their own messages.
            String error = "failed The API address is not loaded yet; the wallet content has not arrived.";
            assertEquals(error, call(r -> coinbase.callToApiServer("backend-ann", r)));
            assertEquals(error, call(r -> coinbase.claimDeal("backend-ann", "S-1", r)));
            assertEquals(error, call(r -> coinbase.claimTaskbalance("backend-ann", r)));
            assertEquals(error, call(r -> coinbase.deleteAccount("backend-ann", r)));
            assertEquals(error, call(r -> coinbase.verifyProxy(r)));
            assertEquals("failed Error in task balance", call(r -> coinbase.getTaskbalance("backend-ann", r)));
            assertEquals("failed Error in pending task balance",
                    call(r -> coinbase.getPendingTaskbalance("backend-ann", "pending", r)));
        } finally {
            coinbase.api_url = url;
        }
    }

    @Test
    public void walletOptionsAndPollfishIdFollowTheAddress() throws Exception {
        HomeScreen home = start();
        // Only the lowercase form of a listed address passes; the uppercase form and an unlisted
        // address fail.
        assertTrue(coinbase.validateWalletOptions(ADDRESS));
        assertFalse(coinbase.validateWalletOptions(ADDRESS.toUpperCase()));
        assertFalse(coinbase.validateWalletOptions("0x3333333333333333333333333333333333333333"));
        ArrayList<String> options = coinbase.wallet_options;
        coinbase.wallet_options = null; // before the config arrives
        try {
            // With no options loaded, any address is accepted.
            assertTrue(coinbase.validateWalletOptions("0x3333333333333333333333333333333333333333"));
        } finally {
            coinbase.wallet_options = options;
        }

        // No id without a saved wallet; with one, it is the Firebase uid followed by ",1".
        assertNull(coinbase.getRequestIDForPollfish(home));
        AppUtilities.getInstance().saveWalletValue(home, ADDRESS);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid() + ",1",
                coinbase.getRequestIDForPollfish(home));
    }

    @Test
    public void gweiIsCappedByConfigsMax() throws Exception {
        start();
        // Saved directly from the field so the finally block can put it back without going through
        // the capped setter.
        Long before = coinbase.gwei_accu;
        try {
            coinbase.setGwei_accu(2000000L);
            // A value one above max_gwei_acc is stored as the cap itself.
            coinbase.setGwei_accu(2000001L);
            assertEquals(Long.valueOf(2000000), coinbase.getGwei_accu());
        } finally {
            coinbase.gwei_accu = before;
        }
    }

    @Test
    public void md5IsPaddedLowercaseHex() {
        // Compared against fixed digests written as 32 lowercase hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CoinbaseInstance.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CoinbaseInstance.md5("abc"));
    }

    @Test
    public void verifyAppIsValidLogsToken() throws Exception {
        HomeScreen home = start();
        // The token is logged under the AppCheckToken tag after main-thread work runs.
        coinbase.verifyAppIsValid(home);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tokens = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppCheckToken")) {
            tokens.add(item.msg);
        }
        assertEquals(1, tokens.size());
        // Exactly one log line, holding a 36-character token of lowercase hex digits and dashes.
        assertTrue(tokens.get(0), tokens.get(0).matches("Token: [0-9a-f-]{36}"));
    }
}
