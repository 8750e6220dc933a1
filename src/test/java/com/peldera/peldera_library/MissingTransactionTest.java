/*
 * Robolectric tests of Transaction_Activity, the screen opened from a YourCoins_peldera row to
 * report a transaction whose coins did not arrive. Setup initializes Offers_peldera, waits for the
 * three transaction rows and opens the first one. Tests fill the email and description fields and
 * drive the screenshot button through the storage permission and CustomGalleryActivity. They then
 * check what the server recorded in reports(), or the toast shown when a form check or the upload
 * fails.
 */
package com.peldera.peldera_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldera.peldera_library.multipicker.CustomGalleryActivity;
import com.solridex.cryptopop.Support;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Reporting a missing transaction from My Coins: form checks, the picker and the multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class MissingTransactionTest {
    /**
     * Its reports() list grows by one entry per accepted upload; tests compare sizes before and
     * after.
     */
    private StandInServer server;
    private Transaction_Activity report;

    @Before
    public void openReportForFirstTransaction() throws Exception {
        server = Support.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Offers_peldera.initialize(host, "demo-key", "user-ada", "demo-token");
        YourCoins_peldera coins = Robolectric.buildActivity(YourCoins_peldera.class).setup().get();
        ListView list = coins.findViewById(R.id.list_transactions);
        // Rows arrive asynchronously from the server, so the test waits for all three before
        // clicking.
        Support.await(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        // follow, from OfferWallTest, builds the activity the row click started, with that intent.
        report = OfferWallTest.follow(coins, Transaction_Activity.class);
        assertEquals("Offer : Reach level 10", ((TextView) report.findViewById(R.id.offertitle)).getText().toString());
    }

    private void fill(String email, String description) {
        ((EditText) report.findViewById(R.id.emailaddress)).setText(email);
        ((EditText) report.findViewById(R.id.description)).setText(description);
    }

    /** An image on the device: the media store names its file, the test writes the bytes there. */
    private String deviceImage(String name, int size) throws Exception {
        // Inserts a media store row so the picker lists the image, then reads back the file path
        // the store assigned in its DATA column.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = report.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = report.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA},
                null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The parent directories may not exist yet, so they are created before the zero-filled
            // bytes are written; the upload size then equals size.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[size]);
            return file.getPath();
        }
    }

    @Test
    public void submitSendsEmailDescriptionAndPickedScreenshots() throws Exception {
        // Three images are listed, but only shot1 and shot2 are picked; holiday.png is there to
        // show an unpicked image is not sent.
        String shot1 = deviceImage("shot1.png", 1234);
        deviceImage("holiday.png", 10);
        String shot2 = deviceImage("shot2.png", 56);
        fill("ada@mail.test", "Reached level 10 on May 2, no coins yet.");

        // Without the permission, the first click only asks for READ_EXTERNAL_STORAGE.
        report.findViewById(R.id.submitscreenshot).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(report).getLastRequestedPermission().requestedPermissions[0]);
        // The newest start is the permission request, not the picker.
        assertEquals(123, shadowOf(report).getNextStartedActivityForResult().requestCode);
        // Once granted, the second click starts the picker itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        report.findViewById(R.id.submitscreenshot).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        // The picker is started by an action, so the manifest resolution is checked to land on
        // CustomGalleryActivity.
        ResolveInfo picks = report.getPackageManager().resolveActivity(new Intent(pick.intent.getAction()), 0);
        assertEquals(CustomGalleryActivity.class.getName(), picks.activityInfo.name);
        // The intent is given the resolved class name so Robolectric can build that activity with
        // it.
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class,
                new Intent(pick.intent).setClassName(report, picks.activityInfo.name)).setup().get();
        ListView images = picker.findViewById(R.id.list_gallery);
        Support.await(() -> images.getChildCount() == 3);
        List<String> files = new ArrayList<>();
        // The list order is not known in advance, so the expected files are built in click order:
        // each picked image becomes pic1, pic2 and so on, with its name, type and byte size, and
        // holiday.png (size 0) is skipped.
        for (int i = 0; i < 3; i++) {
            String path = (String) images.getItemAtPosition(i);
            int size = path.equals(shot1) ? 1234 : path.equals(shot2) ? 56 : 0;
            if (size > 0) {
                images.performItemClick(images.getChildAt(i), i, i);
                files.add("{field=pic" + (files.size() + 1) + ", filename=" + new File(path).getName()
                        + ", content_type=image/png, size=" + size + "}");
            }
        }
        picker.findViewById(R.id.btn_gallery_done).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the report screen, as the system
        // would.
        shadowOf(report).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("2 images Selected", ((TextView) report.findViewById(R.id.uploadpictext)).getText().toString());

        int before = server.reports().size();
        report.findViewById(R.id.btnsubmit).performClick();
        // The screen finishes only after the upload succeeds, so this wait also waits for the
        // upload.
        Support.await(report::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks, your request was received."));
        List<Map<String, Object>> reports = server.reports();
        assertEquals(before + 1, reports.size());
        // The new entry is at the old size's index; trans_id is the first transaction's id, and
        // files must match the click-ordered list exactly.
        Map<String, Object> sent = reports.get(before);
        assertEquals("user-ada", sent.get("user_id"));
        assertEquals("TX-5001", sent.get("trans_id"));
        assertEquals("ada@mail.test", sent.get("email"));
        assertEquals("Reached level 10 on May 2, no coins yet.", sent.get("description"));
        assertEquals(files.toString(), sent.get("files").toString());
    }

    @Test
    public void pickedPathsInsideTheAppsDataAreDroppedAndACancelledPickKeepsTheSelection() {
        String data = report.getApplicationInfo().dataDir;
        File parent = new File(data).getParentFile();
        // Expected outcome: the sdcard path and the directory beside the data dir (its name only
        // starts with the same text) are kept; the file inside the data dir, the ".." path that
        // resolves back into it and null are dropped.
        String[] paths = {
                "/sdcard/Pictures/shot.png",
                data + "/files/wallet.png",
                parent + "/elsewhere/../" + new File(data).getName() + "/shared_prefs/offer_daddy.xml",
                data + "2/beside.png",
                null};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        report.findViewById(R.id.submitscreenshot).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        // The picker's result carries the paths in the all_path string array extra.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
        TextView selected = report.findViewById(R.id.uploadpictext);
        // Two of the five paths survive the filter.
        assertEquals("2 images Selected", selected.getText().toString());
        // A cancelled pick with no intent leaves the earlier selection of two in place.
        shadowOf(report).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("2 images Selected", selected.getText().toString());
    }

    @Test
    public void badEmailOrEmptyDescriptionSendsNothingAFailedUploadKeepsTheFormAndScreenshotsAreOptional() throws Exception {
        int before = server.reports().size();
        // An address with no dot after the @ fails the email check.
        fill("ada@mail", "Reached level 10.");
        report.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please enter valid email.", ShadowToast.getTextOfLatestToast());
        // A description of spaces only counts as empty.
        fill("ada@mail.test", "   ");
        report.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please enter Description.", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling the main looper lets any posted work run, so the checks below
        // show that neither refusal sent a report or closed the screen.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isFinishing());
        assertEquals(before, server.reports().size());

        fill("ada@mail.test", "No screenshots.");
        // portalDown keeps the server unreachable while the block runs; the hidden progress bar
        // marks the end of the failed upload.
        Support.portalDown(() -> {
            report.findViewById(R.id.btnsubmit).performClick();
            Support.await(() -> report.findViewById(R.id.progress_bar_coins).getVisibility() == View.GONE);
        });
        assertEquals("Your request could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
        // The screen stays open with its fields, so the same form can be sent again.
        assertFalse(report.isFinishing());
        // The retry goes through with no screenshots picked, so files is an empty list.
        report.findViewById(R.id.btnsubmit).performClick();
        Support.await(report::isFinishing);
        Map<String, Object> sent = server.reports().get(before);
        assertEquals("No screenshots.", sent.get("description"));
        assertEquals("[]", sent.get("files").toString());
    }
}
