/*
 * Drives the game activity under Robolectric the way a player would and checks what follows:
 * starting a stage, selecting and removing tile groups, stage-end bonuses and targets, game-over
 * prompts, the lite build's stop, hardware keys, muting and leaderboard sign-in. Each test starts
 * SimpleGame through start() or startAndLand(), overwrites tiles with board(), and taps GL
 * coordinates with tap() or touch(). It then advances the main looper with idle() or until() so
 * frames, animations and delayed dialogs run. Static HomeScreen flags and the AppUtilities
 * singleton outlive a test, so setUp resets them, and a test that changes other shared state
 * restores it in finally.
 */
package com.ixterix.cocos2dsimplegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.solridex.cryptopop.AppUtilities;
import com.solridex.cryptopop.HomeScreen;
import com.solridex.cryptopop.R;
import com.solridex.cryptopop.Support;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** The game's jobs run as a player does: stages, their end, the lite limit, keys, mute, leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    // A pair of 3s in column 0 and nine lone tiles in row 0: removing the pair leaves no move.
    static final String[] PAIR_AND_NINE = {"33", "1", "2", "1", "2", "1", "2", "1", "2", "1"};

    /**
     * Set by start(). Every helper that reads game or act needs start() or startAndLand() to have
     * run first in the same test.
     */
    SimpleGame act;
    /**
     * The activity's GameL layer. Tests read and write its fields directly, such as score,
     * TotalLimit, level and the tile grid.
     */
    GameLayer game;

    @Before
    public void setUp() throws Exception {
        Support.server();
        // Static flags persist across tests in one JVM, so each test begins in the lite build with
        // DemoLevel 5, the stage the lite test plays up to.
        HomeScreen.isLiteVersion = true;
        HomeScreen.DemoLevel = 5;
        // Zeroes the singleton's game-over count so that tests counting game overs start from the
        // first one.
        AppUtilities.getInstance().setGameOverCount(0);
    }

    @After
    public void tearDown() {
        // Undoes the tests that switch to the full build, so nothing run later inherits false.
        HomeScreen.isLiteVersion = true;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that span.
        // This is how frames, tile drops and delayed dialogs happen in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets game time pass, a frame at a time, until the condition holds (at most maxMs). */
    static void until(BooleanSupplier condition, long maxMs) {
        // The condition is checked before any time passes, so a condition that already holds
        // returns at once. Otherwise time moves in 17 ms steps, about one frame at 60 per second.
        // With maxMs 7000 the last allowed step starts at t = 6987, giving at most 412 steps
        // before the assertion fails at t = 7004.
        for (long t = 0; !condition.getAsBoolean(); t += 17) {
            assertTrue("not reached in " + maxMs + " ms", t < maxMs);
            idle(17);
        }
    }

    void start(Intent intent) {
        // setup() takes the activity through create, start and resume. Most tests pass a null
        // intent; only the home-screen test passes a real one.
        act = Robolectric.buildActivity(SimpleGame.class, intent).setup().get();
        game = act.GameL;
    }

    /** Starts the game and waits until the board has landed. */
    void startAndLand() {
        start(null);
        until(() -> game.isStartClicked, 7000);
    }

    /** Tile (m, n) sits at GL (m * 32 + 16, n * 32 + 16) on the 320 x 470 display. */
    void tap(int m, int n) {
        // Example: tap(2, 3) touches GL (80, 112), the centre of that tile.
        touch(m * 32 + 16, n * 32 + 16);
    }

    /** A touch ending at GL point (x, y). */
    void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // GL y grows upward while touch events measure y from the top, so y is flipped against the
        // 470 display height. Only an ACTION_UP is dispatched, with no ACTION_DOWN before it.
        act._glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 470 - y, 0));
    }

    /** Column m of the board from the bottom up, one digit a tile; cells past the string are empty. */
    void board(String... columns) {
        // Writes all 100 cells, so any tile not named is cleared to 0. For example, board("33",
        // "1") leaves a 3 at (0, 0) and (0, 1), a 1 at (1, 0), and every other cell empty.
        for (int m = 0; m < 10; m++) {
            for (int n = 0; n < 10; n++) {
                String c = m < columns.length ? columns[m] : "";
                // Each digit becomes the tile value by subtracting '0'. setTile takes the value
                // first, then column and row.
                game.setTile(n < c.length() ? c.charAt(n) - '0' : 0, m, n);
            }
        }
    }

    /** The board as board() takes it, columns split by spaces. */
    String grid() {
        StringBuilder s = new StringBuilder();
        for (int m = 0; m < 10; m++) {
            StringBuilder c = new StringBuilder();
            for (int n = 0; n < 10; n++) {
                // Reads mTileGrid directly, indexed [column][row] the same way setTile is called.
                c.append(game.mTileGrid[m][n]);
            }
            // Stripping trailing zeros turns an emptied column into an empty string. Trailing
            // empty columns leave extra spaces that trim() removes, so a fully empty board reads
            // "".
            s.append(c.toString().replaceAll("0+$", "")).append(m < 9 ? " " : "");
        }
        return s.toString().trim();
    }

    boolean shows(int m, int n, String texture) {
        // Tile (m, n) is expected at child index m * 10 + n. The comparison is by reference and
        // relies on the texture cache returning its one cached texture for a given file name.
        // Names ending in an underscore are the textures the tests expect on a selected tile.
        return ((StartTile) game.getChild(m * 10 + n)).getTexture() == CCTextureCache.sharedTextureCache().addImage(texture + ".png");
    }

    List<String> labels() {
        List<String> texts = new ArrayList<>();
        for (CCNode child : game.getChildren()) {
            // Only visible labels count, so a label the game has hidden drops out of the
            // contains() checks.
            if (child instanceof CCLabel && child.getVisible()) {
                texts.add(((CCLabel) child).getString());
            }
        }
        return texts;
    }

    static AlertDialog dialog() {
        // Returns null while no dialog has been shown in this test. The until() conditions rely on
        // this before they call title().
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(Dialog d) {
        // Looks the title up by the AppCompat alert layout id, so it works only for androidx
        // AlertDialogs, the same type the cast in dialog() expects.
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static boolean signIn(Intent intent) {
        // Matches on the class-name suffix, so any sign-in hub activity started through the Google
        // sign-in client counts.
        return intent.getComponent().getClassName().endsWith("SignInHubActivity");
    }

    void tapTwice(int m, int n) {
        tap(m, n);
        // The first tap selects the group and the second tap, on a member of it, removes it. The
        // short pause lets the first tap be handled before the second arrives.
        idle(20);
        tap(m, n);
    }

    @Test
    public void playFromHomeScreenShowsIntroThenDropsBoard() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.play_button).performClick();
        // Reuses the intent the home screen actually started, so SimpleGame sees the same extras
        // as when launched from Play.
        start(shadowOf(home).getNextStartedActivity());
        idle(1000);
        assertTrue(labels().toString(), labels().contains("STAGE 1"));
        assertTrue(labels().contains("Your target score is 1000"));
        // No tile child exists during the intro, so child 0 is still null.
        assertNull(game.getChild(0));

        // Child 99 is the last tile added. The board is overwritten while tiles are still
        // dropping, and a tap made now must be ignored.
        until(() -> game.getChild(99) != null, 6000);
        board("33", "1");
        tap(0, 0);
        assertFalse("taps before the last tile lands do nothing", game.getIsVisited(0, 0));
        until(() -> game.isStartClicked, 1500);
        for (int m = 0; m < 10; m++) {
            for (int n = 0; n < 10; n++) {
                // Once landed, each tile sits exactly at the grid spot that tap() aims for.
                assertEquals(m * 32 + 16, game.getChild(m * 10 + n).getPosition().x, 0.01);
                assertEquals(n * 32 + 16, game.getChild(m * 10 + n).getPosition().y, 0.01);
            }
        }
        tap(0, 0);
        assertTrue(game.getIsVisited(0, 0) && game.getIsVisited(0, 1));
        assertTrue(shows(0, 1, "pinkstars_"));
    }

    @Test
    public void groupIsHighlightedThenRemovedAndBoardCloses() {
        startAndLand();
        // Group of four 5s (three in column 0, one at (1, 0)); column 0 empties when it goes.
        board("555", "51212", "3344", "1");
        // Tapping any member, here (1, 0), selects the whole connected group of four 5s, including
        // the tile across the column boundary.
        tap(1, 0);
        for (int[] c : new int[][] {{0, 0}, {0, 1}, {0, 2}, {1, 0}}) {
            assertTrue(game.getIsVisited(c[0], c[1]) && shows(c[0], c[1], "yellowstars_"));
        }
        assertTrue(shows(1, 1, "bluestars") && !game.getIsVisited(1, 1));
        assertTrue(game.lblLatestScore_node.getVisible());
        assertEquals(1, game.lblLatestScore_block_node.getChildren().size()); // "4"
        assertEquals(2, game.lblLatestScore_point_node.getChildren().size()); // "80"
        // The pending score for a group of four is 80. With 20 for a pair and 45 for three in
        // other tests, these fit five times the square of the group size.
        assertEquals(80, game.mScoreArray[game.mDeleteArrayIndex - 1]);

        tap(3, 0); // a lone tile clears the highlight
        assertTrue(!game.getIsVisited(0, 0) && shows(0, 0, "yellowstars"));
        tap(2, 0);
        assertTrue(game.getIsVisited(2, 1));
        tap(6, 6); // an empty cell clears it as well
        assertTrue(!game.getIsVisited(2, 1) && shows(2, 1, "pinkstars"));

        // Two taps on a member of the selected group remove it and set isCheckEndGame for as long
        // as the removal runs.
        tapTwice(0, 2);
        assertTrue(game.isCheckEndGame);
        tap(2, 0);
        assertFalse("taps wait for the removal", game.getIsVisited(2, 0));
        int shown = 0;
        boolean between = false;
        // Watching 90 frames, about 1.5 s, checks that the shown score rises in steps of 5 and
        // never passes TotalLimit.
        for (int frame = 0; frame < 90; frame++) {
            idle(17);
            assertTrue(game.score >= shown && game.score % 5 == 0 && game.score <= game.TotalLimit);
            between |= game.score > 0 && game.score < 80;
            shown = game.score;
        }
        assertTrue("the shown score counts up", between);
        assertEquals(80, game.TotalLimit);
        assertEquals(80, game.score);
        until(() -> !game.isCheckEndGame, 2000);
        // Column 0 emptied, so the remaining columns shift left by one: the old column 1 without
        // its 5 becomes "1212".
        assertEquals("1212 3344 1", grid());
        // Column 3 is now empty and shows the blank texture.
        assertTrue(shows(0, 0, "bluestars") && shows(2, 0, "bluestars") && shows(3, 0, "BlankBlack"));
    }

    @Test
    public void missedTargetOffersSecondChanceThenGameOverAndHome() {
        startAndLand();
        // Removing the pair leaves nine tiles, worth bonusArray[9] = 380. The total of 400 misses
        // stage 1's target of 1000.
        board(PAIR_AND_NINE);
        tapTwice(0, 0);
        until(() -> game.lblBonus.getVisible(), 6000);
        assertEquals(20 + 380, game.TotalLimit); // bonusArray[9] for the nine tiles left
        until(() -> dialog() != null, 4000);
        // The leftover tiles are cleared before the second-chance dialog appears.
        assertEquals("", grid());
        assertEquals("Game Over: Want Another Chance?", title(dialog()));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(labels().contains("Game over"));
        // Declining saves the total as the high score in the "hsp" preferences and updates the
        // HUD.
        assertEquals(400, act.getSharedPreferences("hsp", 0).getLong("hscore", 0));
        assertEquals(400, game.HighScore);
        assertEquals(3, game.lblHighScoreValue_node.getChildren().size()); // the HUD's "400"
        // A little over four seconds later the game has started the home screen.
        idle(4100);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secondChanceYesWithoutVideoEndsGameAndHighScoreOnlyRises() {
        // More than nine tiles left: no bonus, and the rest blast in a second round.
        startAndLand();
        // A stored high score above anything this test can reach shows that a game over never
        // lowers it.
        act.getSharedPreferences("hsp", 0).edit().putLong("hscore", 99999).commit();
        game.HighScore = 99999;
        AppUtilities.getInstance().setGameOverCount(2);
        // Ten tiles remain after the pair goes, one more than the nine that still earn a bonus, so
        // TotalLimit stays at the pair's 20.
        board("33", "12", "21", "12", "2", "1", "2", "1", "2", "1");
        tapTwice(0, 0);
        until(() -> dialog() != null, 9000);
        assertEquals("", grid());
        assertEquals(20, game.TotalLimit);
        // Choosing Yes still ends the game here. The label shows Game over, and with the count set
        // to 2 the next dialog is the review prompt.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("Would you please give us a great review?", title(dialog()));
        assertTrue(labels().contains("Game over"));
        assertEquals(99999, act.getSharedPreferences("hsp", 0).getLong("hscore", 0));
        idle(4100);
        assertEquals(HomeScreen.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameOverPromptsFollowTheStoredValues() {
        startAndLand();
        // A chance value of "0" skips the second-chance dialog.
        AppUtilities.getInstance().saveGameChanceValue(act, "0");
        game.rotateGameover(false); // first game over, no chance left: straight to the label
        idle(50);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(labels().contains("Game over"));
        // Each rotateGameover call counts one more game over, which is why setting 2 makes the
        // next call the third.
        AppUtilities.getInstance().setGameOverCount(2);
        AppUtilities.getInstance().saveRateChanceValue(act, "1");
        game.rotateGameover(false); // third, but already rated
        idle(50);
        assertNull(ShadowDialog.getLatestDialog());
        AppUtilities.getInstance().saveRateChanceValue(act, "0");
        game.rotateGameover(false); // fourth
        idle(50);
        assertNull(ShadowDialog.getLatestDialog());
        // With the count at 5 and the rate value still "0", the sixth game over shows the review
        // prompt, while the fourth did not.
        AppUtilities.getInstance().setGameOverCount(5);
        game.rotateGameover(false); // sixth
        idle(50);
        assertEquals("Would you please give us a great review?", title(dialog()));
    }

    @Test
    public void clearedBoardStartsNextStageInFullBuild() {
        // The full build moves straight on to the next stage after a cleared board instead of
        // asking.
        HomeScreen.isLiteVersion = false;
        startAndLand();
        board("33");
        tapTwice(0, 0);
        until(() -> labels().contains("STAGE 2"), 3000);
        assertEquals(20 + 2000, game.TotalLimit); // bonusArray[0] for a cleared board
        assertTrue(labels().contains("Your target score is 3000"));
        // isStartClicked is false while the STAGE 2 intro runs and becomes true again once the new
        // board lands.
        assertFalse(game.isStartClicked);
        // The 2020 total is already saved as the high score by the time the stage changes.
        assertEquals(2020, act.getSharedPreferences("hsp", 0).getLong("hscore", 0));
        until(() -> game.isStartClicked, 7000);
        assertFalse(grid().contains("0"));
        // A fresh stage fills all 100 cells with non-empty tiles.
        assertEquals(100, grid().replace(" ", "").length());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearingTheLastStageInTheTableEndsTheGame() {
        HomeScreen.isLiteVersion = false;
        startAndLand();
        game.level = 29; // stage 28, the table's last target 150000
        // The pair's 20 plus the 2000 clear bonus gives 150020, past the last target. With no next
        // stage the game ends without any dialog.
        game.score = game.TotalLimit = 148000;
        board("33");
        tapTwice(0, 0);
        until(() -> labels().contains("Game over"), 6000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(150020, act.getSharedPreferences("hsp", 0).getLong("hscore", 0));
        idle(4100);
        assertEquals(HomeScreen.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liteBuildAsksNextLevelThenAdBlockerThenStopsAfterDemoLevel() throws Exception {
        startAndLand();
        // In the lite build a cleared stage asks Next Level before going on.
        board("33");
        tapTwice(0, 0);
        until(() -> dialog() != null, 3000);
        assertEquals("Next Level", title(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Field hosts = AppUtilities.class.getDeclaredField("hostsFile");
        hosts.setAccessible(true);
        File blocked = File.createTempFile("hosts", "");
        Files.write(blocked.toPath(), "127.0.0.1 ads.applovin.com\n".getBytes());
        Object systemHosts = hosts.get(AppUtilities.getInstance());
        hosts.set(AppUtilities.getInstance(), blocked);
        // The original file is restored in finally because the singleton outlives this test.
        // Without that, a failure here would leave later tests seeing a blocker.
        try {
            until(() -> game.isStartClicked, 7000);
            board("33");
            tapTwice(0, 0);
            // The Next Level dialog may still be the latest one, so the wait is for a showing
            // dialog with any other title.
            until(() -> dialog() != null && dialog().isShowing() && !title(dialog()).equals("Next Level"), 3000);
        } finally {
            hosts.set(AppUtilities.getInstance(), systemHosts);
        }
        assertEquals("Ad blocker detected", title(dialog()));
        assertFalse(shadowOf(dialog()).isCancelable());
        dialog().dismiss();

        // Skips the second-chance prompts for the remaining stages.
        AppUtilities.getInstance().saveGameChanceValue(act, "0");
        for (int stage = 3; stage <= 5; stage++) {
            int level = stage + 1; // level runs one ahead of the stage shown
            // level is declared inside the loop so the lambda can capture it. Stages 3 to 5 run at
            // levels 4 to 6.
            until(() -> game.isStartClicked && game.level == level, 9000);
            // Drains every activity started so far, so a sign-in request cannot be mistaken for
            // the end-of-demo screen later.
            for (Intent started; (started = shadowOf(act).getNextStartedActivity()) != null; ) {
                assertTrue(signIn(started)); // a signed-out stage end only asks to sign in
            }
            board("33");
            tapTwice(0, 0);
        }
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null && !signIn(next[0]), 4000);
        assertEquals(AlertShowAck.class.getName(), next[0].getComponent().getClassName());
        // Five cleared stages, each worth a pair's 20 plus the 2000 clear bonus, give 5 × 2020 =
        // 10100.
        assertEquals(10100, game.TotalLimit);
        // goToAlert removes its own label, not the first untagged child, the background
        assertFalse(labels().contains("kkkk"));
        assertSame(CCTextureCache.sharedTextureCache().addImage("commanbg.png"), ((CCSprite) game.getChildren().get(0)).getTexture());
        // The AlertShowAck activity is built from the intent the game started, and its prompt
        // names the 5th level, the DemoLevel set in setUp.
        AlertShowAck ack = Robolectric.buildActivity(AlertShowAck.class, next[0]).setup().get();
        AlertDialog prompt = dialog();
        assertEquals("PopStar!", title(prompt));
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("5th level"));
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // Confirming the non-cancelable prompt finishes the activity.
        assertTrue(ack.isFinishing());
    }
    @Test
    public void backOpensHomeScreenAndVolumeKeysChangeMusic() {
        start(null);
        AudioManager audio = act.getSystemService(AudioManager.class);
        // Starts at 5 so that one step up and two steps down land on known values: 6, then 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back starts HomeScreen with CheckBack set to true.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("CheckBack", false));
    }

    @Test
    public void soundButtonMutesAndUnmutesAndSavedMuteAppliesAtStart() throws Exception {
        startAndLand();
        // Reaches the engine's private SoundPool so its Robolectric shadow can report which sounds
        // were played.
        Field field = SoundEngine.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(SoundEngine.sharedEngine()));
        boolean[] played = new boolean[3];
        try {
            // Round 0 taps the sound button once and mutes. Round 1 taps it again and unmutes.
            // Round 2 saves the mute flag and restarts the game to check that the saved value is
            // applied at start.
            for (int i = 0; i < 3; i++) {
                if (i < 2) {
                    touch(32, 332); // the sound button, HUD row 5 at design (60, 724)
                } else {
                    act.getSharedPreferences("soundoff", 0).edit().putBoolean("soundoff", true).commit();
                    startAndLand();
                }
                assertEquals(i != 1, act.getSharedPreferences("soundoff", 0).getBoolean("soundoff", false));
                assertSame(CCTextureCache.sharedTextureCache().addImage(i != 1 ? "sound_off.png" : "sound_on.png"),
                        ((CCSprite) GameLayer.soundbtn.getChildren().get(0)).getTexture());
                board("33", "1");
                pool.clearPlayed();
                // Tapping a lone tile first clears any selection left from the previous round, so
                // the next tap selects the pair afresh rather than removing it.
                tap(1, 0);
                tap(0, 0); // selecting a group plays the select sound
                idle(50);
                played[i] = pool.wasResourcePlayed(R.raw.select);
            }
        } finally {
            // The shared engine outlives the test, so it is unmuted even when an assertion fails.
            SoundEngine.sharedEngine().unmute();
        }
        assertFalse(played[0]);
        assertTrue(played[1]);
        assertFalse(played[2]);
    }

    @Test
    public void stageEndSignsInFirstThenSubmitsScoreToLeaderboard() {
        HomeScreen.isLiteVersion = false;
        startAndLand();
        board("33");
        tapTwice(0, 0);
        until(() -> labels().contains("STAGE 2"), 3000);
        // With no account, the first stage end starts the sign-in activity for a result, with
        // request code 9001.
        IntentForResult signIn = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // A cancelled sign-in shows the status code and message in an alert.
        shadowOf(act).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(7, "Network down")));
        assertEquals("7: Network down", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // submitScore(1) asks to sign in again. This time the result carries an account with the
        // games_lite scope.
        act.submitScore(1);
        idle(10);
        signIn = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignIn.getAccountForScopes(act, new Scope("https://www.googleapis.com/auth/games_lite"))));

        until(() -> game.isStartClicked, 7000);
        board("33");
        tapTwice(0, 0);
        until(() -> labels().contains("STAGE 3"), 3000);
        // Once signed in, the next stage end starts no further sign-in activity.
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        LeaderboardsClient board = Games.getLeaderboardsClient(act, act.signInAccount);
        String id = act.getString(R.string.leaderboard_id);
        // The stage's total, not the shown score that is still counting up the bonus.
        assertFalse(board.submitScoreImmediate(id, game.TotalLimit).getResult().isNewBest());
        // One more than the stored best counts as new, which confirms the earlier submission was
        // exactly TotalLimit.
        assertTrue(board.submitScoreImmediate(id, game.TotalLimit + 1).getResult().isNewBest());
    }

    @Test
    public void tilesFallenIntoRemovedGroupsCellsNeedTwoTaps() {
        startAndLand();
        // Three 2s at the bottom of column 0 are worth 3 × 3 × 5 = 45. After they are removed, the
        // 4s fall to (0, 0) and (0, 1).
        board("22244", "1", "3");
        tapTwice(0, 0);
        until(() -> !game.isCheckEndGame, 3000);
        assertEquals("44 1 3", grid());
        // A single tap on the fallen pair only selects it, so after 1.5 s the grid and the 45 are
        // unchanged.
        tap(0, 0);
        idle(1500);
        assertEquals("44 1 3", grid());
        assertEquals(45, game.TotalLimit);
        tap(0, 0);
        // The second tap removes the pair and adds 2 × 2 × 5 = 20, giving 65.
        until(() -> game.TotalLimit == 65, 1500);
    }
}
