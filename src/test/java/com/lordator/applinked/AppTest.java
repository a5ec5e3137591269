/*
 * Robolectric tests that drive the app end to end against the local HTTPS server from StoreServer,
 * which answers a code's items from its stores file or an empty list. The helpers share static
 * state: one server reused across tests, and storeController for the store that openStore last
 * built. waitFor pumps the main looper while background requests land. Most tests reach a screen
 * through enterCode or openStore, then click views and check toasts, dialogs, saved codes, started
 * intents and download requests.
 */
package com.lordator.applinked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.prefs.PreferenceStore;
import app.ui.ToastHelper;
import stubserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * One server is shared by the whole class; the outage test stops it and restarts it, so every
     * later test finds it running on port 443.
     */
    static HttpsServer server;

    // started inside the sandbox, where the TLS provider that the app uses is installed
    @Before
    public void startServer() throws Exception {
        // Only the first test starts the server; later tests find the field set and reuse it.
        if (server == null) {
            server = StoreServer.start();
        }
    }

    @AfterClass
    public static void stopServer() {
        // The field must be non-null here, which holds once any test has run startServer; 0 stops
        // it without waiting for open exchanges.
        server.stop(0);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // runs the main thread's due tasks, a bounded number a turn, so that a thread that keeps posting can't hold the test
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 200 rounds with a 50 ms sleep each, so roughly ten seconds plus task time,
        // before the final check reports a timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            for (int task = 0; task < 10000 && !main.isIdle(); task++) {
                main.runOneTask();
            }
            // The sleep gives background threads time to finish network work and post their
            // results before the next round drains them.
            Thread.sleep(50);
        }
        // Checked once more, so a condition that became true during the last sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the view with id R.id.text inside the toast's custom view; null means no toast was
        // shown since the last reset.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void saveCodes(String codes) {
        // commit writes synchronously, so an activity built right after already sees these codes
        // under the same file and key that MainActivity reads.
        app().getSharedPreferences("com.lordator.applinked", Context.MODE_PRIVATE).edit().putString("DEFAULTCODES", codes).commit();
    }

    static String savedCodes() {
        return app().getSharedPreferences("com.lordator.applinked", Context.MODE_PRIVATE).getString("DEFAULTCODES", null);
    }

    /**
     * Kept so a test can drive the store's lifecycle later, as
     * failedOrRemovedDownloadClosesItsDialog does with destroy.
     */
    static ActivityController<ActivityStore> storeController;

    // opens the store on the saved codes, installed at the server's version, once the first code's grid is filled
    static ActivityStore openStore(String codes) throws InterruptedException {
        // 1.1 is the version that newerVersionOffersTheUpdate sees announced, so with this
        // override no update dialog should appear.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1";
        saveCodes(codes);
        storeController = Robolectric.buildActivity(ActivityStore.class).setup();
        ActivityStore store = storeController.get();
        // A set latestVersion shows that the version check has returned, not just the first grid
        // load.
        waitFor(() -> store.gridView.getChildCount() > 0 && store.latestVersion != null);
        return store;
    }

    // the one download that the store enqueued
    static ShadowDownloadManager.ShadowRequest enqueued(Activity store) {
        DownloadManager manager = (DownloadManager) store.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query());
        // Fails the test when nothing was enqueued; only the first row is read, so callers leave
        // one request at a time.
        assertTrue(cursor.moveToFirst());
        // Maps the row's COLUMN_ID back to its shadow request, so tests can read the URI and
        // destination and set the status.
        return shadowOf(shadowOf(manager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))));
    }

    static MainActivity enterCode(String code) {
        // setup runs create, start and resume, so codeInput exists; with no saved codes
        // MainActivity stays open instead of forwarding.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.codeInput.setText(code);
        main.findViewById(R.id.buttonEnter).performClick();
        return main;
    }

    @Test
    public void knownCodeIsSavedAndOpensTheStore() throws Exception {
        MainActivity main = enterCode("demo");
        // The code check runs on a background thread, so the test waits for the forward and then
        // expects the code saved verbatim and ActivityStore started.
        waitFor(main::isFinishing);
        assertEquals("demo", savedCodes());
        assertEquals(ActivityStore.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCodeOrNoServerIsRefusedAndCleared() throws Exception {
        // nosuch has no stores file, so the server answers an empty list; the app refuses the
        // code, clears the field and saves nothing.
        MainActivity main = enterCode("nosuch");
        waitFor(() -> toastText() != null);
        assertEquals("Code does not exist or the store contains no applications yet!", toastText());
        assertEquals("", main.codeInput.getText().toString());
        assertNull(savedCodes());

        // With the server stopped, even a known code gets the same toast and the activity stays
        // open, so a failed request and an empty answer look alike to the user.
        server.stop(0);
        try {
            // Cleared so that waitFor sees the new toast and not the one left from the first half.
            ShadowToast.reset();
            main = enterCode("demo");
            waitFor(() -> toastText() != null);
            assertEquals("Code does not exist or the store contains no applications yet!", toastText());
            assertFalse(main.isFinishing());
        } finally {
            // Restarted in finally so later tests keep a running server even if an assert above
            // fails.
            server = StoreServer.start();
        }
    }

    @Test
    public void savedCodeSkipsStraightToTheStore() {
        // With codes saved, onCreate forwards at once, so isFinishing is already true after setup
        // without any looper pumping.
        saveCodes("demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(ActivityStore.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        saveCodes("demo");
        // No versionName override here, unlike openStore, so the installed version differs from
        // the offered one and the store shows the update dialog.
        ActivityStore store = Robolectric.buildActivity(ActivityStore.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update Available...", text(dialog, R.id.dialogtitle));
        assertEquals("AppLinked Version 1.1 is available ", text(dialog, R.id.message));

        // First press while installs from unknown sources are not allowed: the app toasts an error
        // and enqueues nothing.
        dialog.findViewById(R.id.Linear1Buttons).performClick();
        assertEquals("Something Went Wrong!", toastText());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) store.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());

        // Once such installs are allowed, the same button switches the dialog to downloading and
        // enqueues the update file.
        shadowOf(store.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.Linear1Buttons).performClick();
        assertEquals("Downloading...", text(dialog, R.id.dialogtitle));
        assertEquals("https://store.example/applinked/version/applinked.apk", enqueued(store).getUri().toString());
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        openStore("demo");
        // A fixed pause and then a full idle give a late version reply time to post a dialog, so
        // the null check is not merely early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storeGridListsItemsNewestFirstWithThumbnails() throws Exception {
        // With install permission denied, the store opens the unknown-sources settings page for
        // this package while it starts.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        ActivityStore store = openStore("demo,games");
        Intent settings = shadowOf(store).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.lordator.applinked", settings.getDataString());

        // Three items come from the first code only; the second code is loaded later through the
        // spinner.
        assertEquals(3, store.gridView.getAdapter().getCount());
        String[] titles = {"Weather Now", "Notes", "Calculator"};
        String[] dates = {"Uploaded : 2024-06-21", "Uploaded : 2024-03-02", "Uploaded : 2023-11-30"};
        // Thumbnails load asynchronously, so rows are read only after the middle item's image is
        // set; the expected order is newest upload first.
        waitFor(() -> ((ImageView) store.gridView.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            View item = store.gridView.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.title)).getText().toString());
            assertEquals(dates[i], ((TextView) item.findViewById(R.id.date)).getText().toString());
        }
        assertEquals("https://store.example/applinked/apps/notes.apk", ((TextView) store.gridView.getChildAt(1).findViewById(R.id.href)).getText().toString());
        Bitmap notes = ((BitmapDrawable) ((ImageView) store.gridView.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        assertNotNull(notes);
        // The third item's thumbnail is built from the logo drawable resource instead of a
        // downloaded bitmap.
        BitmapDrawable logo = (BitmapDrawable) ((ImageView) store.gridView.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable();
        assertEquals(R.drawable.logo_whitegreen_large, shadowOf(logo).getCreatedFromResId());

        // Selecting the second saved code reloads the grid with that code's two items.
        store.spinner.setSelection(1);
        waitFor(() -> store.gridView.getAdapter().getCount() == 2);
        assertEquals("Puzzle", ((TextView) store.gridView.getChildAt(0).findViewById(R.id.title)).getText().toString());

    }

    @Test
    public void emptyStoreToasts() throws Exception {
        // The server answers an empty list for this code, so the store toasts on open instead of
        // filling the grid.
        saveCodes("nosuch");
        Robolectric.buildActivity(ActivityStore.class).setup();
        waitFor(() -> toastText() != null);
        assertEquals("Code does not exist OR the store contains no applications yet!", toastText());
    }

    @Test
    public void addCodeSavesItAndRefreshesTheSpinner() throws Exception {
        ActivityStore store = openStore("demo");
        // A new code is appended to the comma-separated list and the spinner is rebuilt with it at
        // index 1.
        store.addButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextCode)).setText("games");
        dialog.findViewById(R.id.add).performClick();
        assertEquals("Added To Library", toastText());
        assertFalse(dialog.isShowing());
        assertEquals("demo,games", savedCodes());
        assertEquals(2, store.spinner.getAdapter().getCount());
        assertEquals("games", store.spinner.getAdapter().getItem(1));

        // Adding the same code again is refused with a toast; the dialog stays open and the saved
        // list is unchanged until cancel closes it.
        store.addButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextCode)).setText("games");
        dialog.findViewById(R.id.add).performClick();
        assertEquals("Code already exists in your library!", toastText());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("demo,games", savedCodes());
    }

    @Test
    public void downloadThenInstallThroughFileProvider() throws Exception {
        ActivityStore store = openStore("demo");
        // Clicking the first, newest item opens its download dialog; pressing download shows
        // progress and enqueues one request.
        store.gridView.performItemClick(store.gridView.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to download and install Weather Now", text(dialog, R.id.message));
        dialog.findViewById(R.id.download).performClick();
        assertEquals("Downloading...", text(dialog, R.id.dialogtitle));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar).getVisibility());

        ShadowDownloadManager.ShadowRequest request = enqueued(store);
        assertEquals("https://store.example/applinked/apps/weather.apk", request.getUri().toString());
        // The file name is the title with its space replaced by an underscore, then one or more
        // digits, then .apk.
        String file = request.getDestination().getLastPathSegment();
        assertTrue(file, file.matches("Weather_Now\\d+\\.apk"));

        // as on a device, the public Downloads folder lies in external storage, which FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The status is marked successful before the completion broadcast, so the receiver finds a
        // finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId());
        assertTrue(shadowOf(app()).hasReceiverForIntent(complete));
        // delivered as a device does, to the activity that registered the receiver
        store.downloadReceiver.onReceive(store, complete);
        // The receiver answers with an install intent whose content URI uses the provider
        // authority and downloads path, plus a read grant so the installer can open the file.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.lordator.applinked.provider/downloads/" + file, install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Cancel on a second item's dialog closes it without starting a download.
        store.gridView.performItemClick(store.gridView.getChildAt(1), 1, 0);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    // the size is unknown (0) here while the download runs
    @Test
    public void failedOrRemovedDownloadClosesItsDialog() throws Exception {
        // Collects any exception from a background thread, since such a crash would not fail the
        // test by itself.
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        ActivityStore store = openStore("demo");
        DownloadManager manager = (DownloadManager) store.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Item 0 fails first and is then removed; item 1 is only removed; in each case its dialog
        // must close.
        for (int item = 0; item < 2; item++) {
            store.gridView.performItemClick(store.gridView.getChildAt(item), item, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.download).performClick();
            ShadowDownloadManager.ShadowRequest request = enqueued(store);
            if (item == 0) {
                request.setStatus(DownloadManager.STATUS_FAILED);
                waitFor(() -> !dialog.isShowing());
            }
            // Removal is the second way a download can end, and the loop waits for the dialog to
            // close after it.
            manager.remove(request.getId());
            waitFor(() -> !dialog.isShowing());
        }
        // The handler is reset before asserting, so a failure here does not leave it installed for
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
        // Two downloads left one completion receiver, not one per download, and destroying the
        // store unregisters it.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(complete).size());
        storeController.destroy();
        assertFalse(shadowOf(app()).hasReceiverForIntent(complete));
    }

    @Test
    public void downloadWithoutExternalStorageToasts() throws Exception {
        ActivityStore store = openStore("demo");
        // With the storage state set to MEDIA_UNKNOWN, startDownload refuses with a toast instead
        // of enqueueing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        store.startDownload(store, "https://store.example/applinked/apps/notes.apk", "notes.apk", null, null);
        assertEquals("Please insert an SD card to download file", toastText());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        ActivityStore store = openStore("demo");
        // The first back press only warns; the second, made at once and so inside the two-second
        // window, kills this process.
        store.onBackPressed();
        assertEquals("Please click BACK again to exit", toastText());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        store.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void customToastShowsTheMessage() {
        // The custom toast shows the given text and stays up for LENGTH_LONG.
        ToastHelper.show(app(), "Hello");
        assertEquals("Hello", toastText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void preferenceStoreKeepsStringsInItsFile() {
        // Separate PreferenceStore instances share one named preferences file, so a string written
        // through one is read by another and directly through SharedPreferences; a missing key
        // reads as null.
        new PreferenceStore(app()).putString("key", "value");
        assertEquals("value", new PreferenceStore(app()).getString("key"));
        assertEquals("value", app().getSharedPreferences("moneytiser_preferences", Context.MODE_PRIVATE).getString("key", null));
        assertNull(new PreferenceStore(app()).getString("other"));
    }
}
