/*
 * Robolectric tests of the screens Offers_peldera opens: the offer wall, the survey wall web page,
 * and the My Coins list of transactions leading to Transaction_Activity. Each test initializes
 * with a key, a user and a token, calls a show method on a plain host activity, and uses follow to
 * build the activity that call started. The key picks what the server returns: "demo-key" gives
 * three offers and "empty-key" gives none.
 */
package com.peldera.peldera_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solridex.cryptopop.Support;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The offer wall and the survey wall, opened through Offers_peldera against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = Support.server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen that the last call on host (or on a screen) asked for. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Initialize must come before ShowWall, which then starts Earn_Coins_offerdaddysdk from host.
     */
    private Earn_Coins_offerdaddysdk wall(String key) {
        Offers_peldera.initialize(host, key, "user-ada", "demo-token");
        Offers_peldera.ShowWall(host);
        return follow(host, Earn_Coins_offerdaddysdk.class);
    }

    @Test
    public void showWallListsThePortalsOffers() throws Exception {
        Earn_Coins_offerdaddysdk wall = wall("demo-key");
        ListView list = wall.findViewById(R.id.list_offers);
        // Offers load asynchronously; three rows mean the whole reply is shown.
        Support.await(() -> list.getChildCount() == 3);

        TextView title = wall.findViewById(R.id.title_actionbar);
        assertEquals("Earn Coins", title.getText().toString());
        View row = list.getChildAt(0);
        assertEquals("Reach level 10", ((TextView) row.findViewById(R.id.offertitle)).getText().toString());
        assertEquals("Install the game and reach level 10 within 7 days.",
                ((TextView) row.findViewById(R.id.offerdesc)).getText().toString());
        // The coin amount and the word Coins sit on two lines in one view.
        assertEquals("1500\nCoins", ((TextView) row.findViewById(R.id.totalcoins)).getText().toString());
        assertEquals("250\nCoins", ((TextView) list.getChildAt(1).findViewById(R.id.totalcoins)).getText().toString());
        ImageView image = row.findViewById(R.id.bookmark);
        // The offer image loads after the row, so the test waits for a bitmap; its width of 48
        // comes from the image the server serves.
        Support.await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Clicking the third offer opens its click link in a viewer, with the user id added as
        // uid.
        list.getChildAt(2).performClick();
        Intent offer = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("https://www.rewards-portal.example/click/1003?uid=user-ada", offer.getDataString());

        // This button opens the server's base address.
        wall.findViewById(R.id.offerdadybutton).performClick();
        assertEquals(server.baseUrl(), shadowOf(wall).getNextStartedActivity().getDataString());

        wall.findViewById(R.id.backbutton).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void wallWithoutOffersOpensTheSurveyWallAndAnUnreachablePortalShowsAToast() throws Exception {
        // With no offers the wall closes itself and starts WebViewActivity, the survey wall.
        Earn_Coins_offerdaddysdk empty = wall("empty-key");
        Support.await(empty::isFinishing);
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        Support.portalDown(() -> {
            // With the portal down the wall stays open, shows the connection toast and never gets
            // an adapter.
            Earn_Coins_offerdaddysdk down = wall("demo-key");
            Support.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Please Check your Internet Connection.", ShadowToast.getTextOfLatestToast());
            assertFalse(down.isFinishing());
            assertNull(((ListView) down.findViewById(R.id.list_offers)).getAdapter());
        });
    }

    @Test
    public void showSurveyWallLoadsTheWidgetForTokenAndUser() {
        Offers_peldera.initialize(host, "demo-key", "user-ben", "demo-token");
        Offers_peldera.showSurveyWall(host);
        WebViewActivity survey = follow(host, WebViewActivity.class);
        WebView page = survey.findViewById(R.id.webview);
        // The widget address is the base, then the token, then the user id.
        assertEquals(server.baseUrl() + "/survey_widget/w/demo-token/user-ben", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void myCoinsListsTheTransactionsAndOpensOneToReport() throws Exception {
        Earn_Coins_offerdaddysdk wall = wall("demo-key");
        ListView offers = wall.findViewById(R.id.list_offers);
        Support.await(() -> offers.getChildCount() == 3);
        ((ViewGroup) wall.findViewById(R.id.offerdadybutton).getParent()).getChildAt(1).performClick();
        YourCoins_peldera coins = follow(wall, YourCoins_peldera.class);
        ListView list = coins.findViewById(R.id.list_transactions);
        Support.await(() -> list.getChildCount() == 3);
        assertEquals("My Coins", ((TextView) coins.findViewById(R.id.title_actionbar)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("Daily survey", ((TextView) row.findViewById(R.id.offertitle)).getText().toString());
        // The row description joins the transaction date and its status with " - ".
        assertEquals("2024-05-03 - pending", ((TextView) row.findViewById(R.id.offerdesc)).getText().toString());

        row.performClick();
        Transaction_Activity report = follow(coins, Transaction_Activity.class);
        assertEquals("Missing Coins", ((TextView) report.findViewById(R.id.title_actionbar)).getText().toString());
        // The report screen names the offer of the row that was clicked.
        assertEquals("Offer : Daily survey", ((TextView) report.findViewById(R.id.offertitle)).getText().toString());
    }
}
