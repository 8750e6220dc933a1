/*
 * Checks how the app starts. The launcher intent opens HomeScreen, which registers itself with
 * CoinbaseInstance, loads its API address from the local test server and opens the game and the
 * wallet from its two buttons. It also checks the values AppUtilities returns before and after
 * saving, and the ad-blocker check that reads whatever file AppUtilities.hostsFile points at. The
 * tests share process-wide singletons, so the hosts-file test puts back the field it swaps.
 */
package com.solridex.cryptopop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ixterix.cocos2dsimplegame.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsHomeScreenWhichOpensTheGameAndTheWallet() throws Exception {
        // Called first so the backend address properties are set before HomeScreen reads them;
        // later calls return the same server.
        Support.server();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertSame(app, ValidateApp.getInstance().mainApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        assertSame(home, CoinbaseInstance.getInstance().getContext());
        // The address arrives on another thread, so the main looper is run until it is set instead
        // of reading it at once.
        Support.await(() -> CoinbaseInstance.getInstance().getApi_url() != null);
        // The expected value ends in "/" because Support.server sets the backend property to the
        // base URL plus a slash.
        assertEquals(Support.server().baseUrl() + "/", CoinbaseInstance.getInstance().getApi_url());

        // A click only records the started intent, and getNextStartedActivity takes it off the
        // queue, so each assertion sees the intent of the click just before it.
        home.findViewById(R.id.play_button).performClick();
        assertEquals(SimpleGame.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.wallet_button).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedValuesKeepTheirDefaultsUntilSaved() {
        Context app = RuntimeEnvironment.getApplication();
        AppUtilities utilities = AppUtilities.getInstance();
        assertNull(utilities.getUserPaymentAddressValue(app));
        // Defaults before anything is saved: no address, game chance "1", rate chance "0".
        assertEquals("1", utilities.getGameChanceValue(app));
        assertEquals("0", utilities.getRateChanceValue(app));

        utilities.saveWalletValue(app, "0xabc");
        utilities.saveGameChanceValue(app, "0");
        utilities.saveRateChanceValue(app, "1");
        assertEquals("0xabc", utilities.getUserPaymentAddressValue(app));
        assertEquals("0", utilities.getGameChanceValue(app));
        assertEquals("1", utilities.getRateChanceValue(app));
        assertNull(utilities.getPaymentType(app));
    }

    @Test
    public void adBlockerIsSeenOnlyWhenTheHostsFileSendsAnAdHostToLoopback() throws Exception {
        AppUtilities utilities = AppUtilities.getInstance();
        // hostsFile lives on the shared singleton, so its old value is kept here and put back in
        // finally for later tests.
        File saved = utilities.hostsFile;
        File hosts = File.createTempFile("hosts", "");
        try {
            // Appending ".missing" names a file that does not exist, which must count as no
            // blocker.
            utilities.hostsFile = new File(hosts.getPath() + ".missing");
            assertFalse(utilities.checkAdBlockerEnabled());

            utilities.hostsFile = hosts;
            // Neither ad entry counts: one is behind "#", and the other maps to 10.0.0.1.
            write(hosts, "127.0.0.1 localhost\n# 0.0.0.0 d.applovin.com\n10.0.0.1 ms.applovin.com\n");
            assertFalse(utilities.checkAdBlockerEnabled());

            write(hosts, "127.0.0.1 localhost\n0.0.0.0 example.org d.applovin.com\n");
            assertTrue(utilities.checkAdBlockerEnabled());
        } finally {
            utilities.hostsFile = saved;
            hosts.delete();
        }
    }

    /**
     * FileWriter without an append flag truncates, so each call replaces the whole file.
     */
    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
