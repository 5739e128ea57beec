/*
 * Tests the vault features around the home screen against an in-process server and a user whose
 * sign-in setup runs before each test. The FileMonitorService built in setup is handed to the
 * home's bindService, so the tests can read its observers by reflection and count the folders each
 * one watches. The tests cover several things: a photo taken from home ending up encrypted under
 * the app's files, the monitor encrypting a newly written file, the home's encrypt and deleteFile
 * broadcasts, a start that arrives before binding, and repeated monitor starts. They also check
 * the frame activity, which embeds the home through a shadowed LocalActivityManager.
 */
package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Window;

import app.net.LoginClient;

import com.JALBERO.EPLMUtiles;
import com.velreren.service.FileMonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The vault around the home screen: encrypted camera photos, the file monitor, the vault frame. */
@RunWith(RobolectricTestRunner.class)
public class VaultHomeTest {
    /**
     * Seven bytes used as a photo's content; the tests check only whether files get encrypted,
     * never these bytes.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
    private Application app;
    private String server;
    /**
     * The service whose binder the home receives; the tests inspect its observers field.
     */
    private FileMonitorService monitor;

    @Before
    public void signedInUser() throws Exception {
        server = ReplacementServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the LoginClient run below reads the user and today's
        // date.
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "u7").putInt("userid", 7)
                .putInt("groupid", 5).putString("nowdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        new LoginClient(app, "mycert.crt").run(); // the home screen also starts it, on its own thread
        new File(Environment.getExternalStorageDirectory(), "dcim").mkdirs(); // a folder the home screen watches
        // The host runs no service for bindService: hand the home screen the monitor service's binder
        monitor = Robolectric.setupService(FileMonitorService.class);
        // From here on, bindService for this component connects to monitor's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileMonitorService.class), monitor.onBind(null));
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    @Test
    public void aPhotoTakenFromHomeIsStoredEncryptedInTheVault() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        home.findViewById(R.id.files_camera_layout).performClick();
        // The capture request the click started for a result.
        ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The home created the output file in DCIM/Camera before launching the capture;
        // listFiles()[0] assumes it is the only file there.
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles()[0];
        Files.write(taken.toPath(), PHOTO); // the camera app writes the picture
        // Delivering RESULT_OK makes the home take the captured file into the vault.
        shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        // Expected under Picture in the app's private files directory, with the same name as the
        // taken file.
        File stored = new File(app.getFilesDir(), "Picture/" + taken.getName());
        assertTrue(EPLMUtiles.isEncryptFile(stored.getPath()));
        // The plain original must be gone after it is stored.
        assertFalse(taken.exists());
    }

    @Test
    public void theFileMonitorEncryptsANewFileInAWatchedFolder() throws Exception {
        Robolectric.buildActivity(SearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle(); // the home screen's stop / addstart broadcasts reach the bound service
        File watched = new File(Environment.getExternalStorageDirectory(), "fspdir");
        File photo = new File(watched, "IMG_2.jpg");
        Files.write(photo.toPath(), PHOTO);
        // The kernel's close-after-write notice, which the host's file watcher does not give
        List<FileObserver> observers = ReflectionHelpers.getField(monitor, "observers");
        for (FileObserver observer : observers) {
            if (watched.getPath().equals(ReflectionHelpers.getField(observer, "path"))) {
                // The event passes the file's name relative to the watched folder, as FileObserver
                // does.
                observer.onEvent(FileObserver.CLOSE_WRITE, photo.getName());
            }
        }
        // Encryption happens off the test thread, so this polls up to 100 times at 100 ms, about
        // ten seconds, then asserts anyway.
        for (int i = 0; i < 100 && !EPLMUtiles.isEncryptFile(photo.getPath()); i++) Thread.sleep(100);
        assertTrue(EPLMUtiles.isEncryptFile(photo.getPath()));
        // A copy with the same name is also expected under DCIM/Encrypt.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Encrypt/IMG_2.jpg").exists());
    }

    @Test
    public void theHomeTakesAnEncryptBeforeAnyFileWasOpenedAndRecordsADeletedFile() {
        Robolectric.buildActivity(SearchActivity.class).setup();
        // The encrypt arrives before any file has been opened on the home.
        app.sendBroadcast(new Intent("SearchActivity.handler.encrypt").putExtra("File", "/sdcard/DCIM/Camera/IMG_1.jpg"));
        app.sendBroadcast(new Intent("SearchActivity.handler.deleteFile").putExtra("Name", "IMG_1.jpg"));
        // Idling delivers both broadcasts to the home's receivers in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The encrypt must have made this folder in the public storage root.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(""), ".JIAMI360").isDirectory());
        // The deleted file's name is recorded in the static watchedPaths list.
        assertTrue(((List<?>) ReflectionHelpers.getStaticField(FileMonitorService.class, "watchedPaths")).contains("IMG_1.jpg"));
    }

    @Test
    public void anAddstartThatComesBeforeTheMonitorIsBoundRunsOnceItIs() {
        ComponentName name = new ComponentName(app, FileMonitorService.class);
        shadowOf(app).declareComponentUnbindable(name); // the binding is answered below, after the home's broadcasts, as a device does
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The test calls monitorConnection itself, so the connection arrives only after the home's
        // broadcasts have been handled.
        home.monitorConnection.onServiceConnected(name, monitor.onBind(null));
        // Exactly one observer means the pending addstart ran once on connection, neither lost nor
        // repeated.
        assertEquals(1, watchers(monitor, new File(Environment.getExternalStorageDirectory(), "fspdir")));
    }

    /**
     * Counts the observers whose private path equals the folder's path; renaming either private
     * field breaks this helper.
     */
    private static int watchers(FileMonitorService service, File folder) {
        int n = 0;
        for (Object observer : (List<?>) ReflectionHelpers.getField(service, "observers")) {
            if (folder.getPath().equals(ReflectionHelpers.getField(observer, "path"))) n++;
        }
        return n;
    }

    @Test
    public void eachFolderIsWatchedOnceThoughTheMonitorIsStartedAgain() {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File album = new File(camera, "2026");
        // The album is a subfolder of Camera, so the count shows whether subfolders are also added
        // only once.
        album.mkdirs();
        new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots").mkdirs();
        // Two start commands on one instance must still leave the album with one watcher.
        ServiceController<FileMonitorService> first = Robolectric.buildService(FileMonitorService.class).create().startCommand(0, 1);
        first.startCommand(0, 2);
        assertEquals(1, watchers(first.get(), album));
        // After destroy, a new instance must watch both Camera and its subfolder once each.
        first.destroy();
        FileMonitorService again = Robolectric.buildService(FileMonitorService.class).create().startCommand(0, 3).get();
        assertEquals(1, watchers(again, camera));
        assertEquals(1, watchers(again, album));
    }

    /** The host cannot run an activity inside another: the embedded one is built as a plain activity. */
    @Implements(LocalActivityManager.class)
    public static class ShadowLocalActivityManager {
        /**
         * Maps each embedded page's id to the activity built for it, so getActivity returns what
         * startActivity made.
         */
        private final Map<String, Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // The class comes from the intent's component; asSubclass throws ClassCastException
            // for anything that is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Taken only as far as resumed; the activity is built outside any window of the frame.
            started.put(id, Robolectric.buildActivity(cls, intent).create().start().resume().get());
            return started.get(id).getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Null for an id that was never started.
            return started.get(id);
        }
    }

    @Test
    @Config(shadows = ShadowLocalActivityManager.class)
    public void theVaultFrameShowsTheHomeScreenAsItsFirstPage() {
        ActivityGroup frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // "search" is the id under which the frame starts its first page.
        assertTrue(frame.getLocalActivityManager().getActivity("search") instanceof SearchActivity);
    }
}
