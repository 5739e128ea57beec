package com.ZENVONOR.encrypt.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.net.LoginClient;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.SAGEMainActivity;
import com.ZENVONOR.pdfui.PDFActivity;
import com.capricorn.ArcMenu;
import com.velreren.njsizhi.FilesListActivity;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;
import fingerprint.com.fingerprintrecognition.WriteTxt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The strongbox, the secure note and the fingerprint lock. */
@RunWith(RobolectricTestRunner.class)
public class StrongBoxTest {
    /**
     * Robolectric's application for the current test, used for files dir, preferences and system
     * services.
     */
    private Application app;

    @Before
    public void signedInUser() {
        app = RuntimeEnvironment.getApplication();
        // nowdate is today's date in yyyy-MM-dd form. The PDF test removes it to show the box
        // refusing to open files without it.
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "u7").putInt("userid", 7)
                .putInt("groupid", 5).putString("nowdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        new LoginClient(app, "mycert.crt").run(); // what the home screen starts at sign-in
    }

    /**
     * Every adapter item must be a Map with a File under "file"; any other item fails the casts
     * with ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) ((Map<?, ?>) list.getAdapter().getItem(i)).get("file")).getName());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T content(Activity activity) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Uses the entry's list position as both position and id, with no view. A name not in the list
     * gives position -1.
     */
    private static void tap(ListView list, String name) {
        int pos = names(list).indexOf(name);
        list.performItemClick(null, pos, pos);
    }

    @Test
    public void opensAnEncryptedPdfFromTheStrongbox() throws Exception {
        File doc = new File(app.getFilesDir(), "Doc/manual.pdf");
        doc.getParentFile().mkdirs();
        // A minimal PDF body, kept to compare against the bytes that are opened later.
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes();
        Files.write(doc.toPath(), pdf);
        // The file keeps its path when encrypted, which is why the box lists it as manual.pdf.
        assertTrue(EPLMUtiles.checkPermission(app, 1) && EPLMUtiles.encryptWithRandomKey(doc.getPath(), app));

        Activity box = Robolectric.buildActivity(Strong_BoxActivity.class).setup().get();
        ListView list = content(box);
        // The root of the box lists folders, here only Doc.
        assertEquals(List.of("Doc"), names(list));
        tap(list, "Doc");
        assertEquals(List.of("manual.pdf"), names(list));
        String today = app.getSharedPreferences("userInfo", 0).getString("nowdate", "");
        app.getSharedPreferences("userInfo", 0).edit().remove("nowdate").commit(); // no server date: no right
        tap(list, "manual.pdf");
        // Without a date the tap shows the no-permission toast with its suffix, starts nothing,
        // and leaves no plain copy at the root of the files dir.
        assertEquals(app.getString(R.string.do_not_promiss) + "(无法获取手机标识)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(box).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), "manual.pdf").exists());
        app.getSharedPreferences("userInfo", 0).edit().putString("nowdate", today).commit();
        tap(list, "manual.pdf");
        Intent opened = shadowOf(box).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
        // The file passed to PDFActivity in weburl holds exactly the original bytes, so it is the
        // decrypted content.
        assertArrayEquals(pdf, Files.readAllBytes(new File(opened.getStringExtra("weburl")).toPath()));
    }

    @Test
    public void fingerprintLockGatesTheStrongboxUntilAFingerIsRecognised() throws Exception {
        // isLaContext turns the fingerprint lock on for the box.
        app.getSharedPreferences("userInfo", 0).edit().putBoolean("isLaContext", true).commit();
        File photo = new File(app.getFilesDir(), "Picture/IMG_1.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Activity box = Robolectric.buildActivity(Strong_BoxActivity.class).setup().get();
        ListView list = content(box);
        tap(list, "Picture");
        tap(list, "IMG_1.jpg");
        // With the lock on, tapping a file starts FingerprintMainActivity instead of opening the
        // file.
        assertEquals(FingerprintMainActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        // Hardware and one enrolled fingerprint are set before the lock screen is built, so it
        // finds a usable sensor when it starts.
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        Activity lock = Robolectric.buildActivity(FingerprintMainActivity.class).setup().get();
        // A failed match leaves the lock open and laContext unset. Only a success finishes the
        // lock and stores laContext true.
        fm.authenticationFails();
        assertFalse(lock.isFinishing());
        assertFalse(app.getSharedPreferences("userInfo", 0).getBoolean("laContext", false));
        fm.authenticationSucceeds();
        assertTrue(lock.isFinishing());
        assertTrue(app.getSharedPreferences("userInfo", 0).getBoolean("laContext", false));

        tap(list, "IMG_1.jpg");
        Intent next = shadowOf(box).getNextStartedActivity();
        // After unlocking, the same tap does not bring the lock back. null is accepted because
        // opening a picture may start no activity.
        assertTrue(next == null || !FingerprintMainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void theStrongboxPickerReturnsTheChosenFile() throws Exception {
        File drawing = new File(app.getFilesDir(), "Cad/part.dwg");
        drawing.getParentFile().mkdirs();
        Files.write(drawing.toPath(), new byte[]{7});
        // A loose file at the root, which the folder list is expected to leave out.
        new File(app.getFilesDir(), "loose.txt").createNewFile();
        Activity picker = Robolectric.buildActivity(FilesListActivity.class,
                new Intent(app, FilesListActivity.class).putExtra("type", "strongbox")).setup().get();
        // In strongbox mode the picker lists the box's folders in recentlyOpenedWrap and a
        // folder's files in subPathListWrap.
        ListView folders = picker.findViewById(com.velreren.njsizhi.R.id.recentlyOpenedWrap);
        assertEquals(List.of("Cad"), names(folders));
        tap(folders, "Cad");
        ListView files = picker.findViewById(com.velreren.njsizhi.R.id.subPathListWrap);
        tap(files, "part.dwg");
        // Choosing a file sets result code 9, puts the file's path in localFilename, and finishes
        // the picker.
        assertEquals(9, shadowOf(picker).getResultCode());
        assertEquals(drawing.getPath(), shadowOf(picker).getResultIntent().getStringExtra("localFilename"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aSecureNoteIsSavedEncryptedIntoTheVaultDocFolder() {
        // The writer's layout root is a LinearLayout with the text field first and the save button
        // second.
        Activity writer = Robolectric.buildActivity(WriteTxt.class).setup().get();
        LinearLayout root = content(writer);
        ((EditText) root.getChildAt(0)).setText("safe combination 4711");
        ((Button) root.getChildAt(1)).performClick();
        // Saving leaves exactly one file in Doc, encrypted, and closes the writer.
        File[] notes = new File(app.getFilesDir(), "Doc").listFiles();
        assertEquals(1, notes.length);
        assertTrue(EPLMUtiles.isEncryptFile(notes[0].getPath()));
        assertTrue(writer.isFinishing());
    }

    /** The host has no MediaStore: this stands in for it, naming the one recording's file in its DATA column. */
    public static class MediaStand extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. The test sets the only URI this
         * provider answers and the file path it reports for it.
         */
        static Uri recording;
        static String data;
        @Override public boolean onCreate() { return true; }
        /**
         * Always returns a cursor with just the DATA column. It holds one row only for the
         * recording URI and is empty for any other URI.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Audio.Media.DATA});
            if (uri.equals(recording)) cursor.addRow(new Object[] {data});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aRecordingAnsweredAsAContentUriIsMovedIntoTheVaultMusicFolder() throws Exception {
        File recorded = new File(Environment.getExternalStorageDirectory(), "Recordings/rec_1.m4a");
        recorded.getParentFile().mkdirs();
        Files.write(recorded.toPath(), new byte[] {4, 5, 6});
        MediaStand.recording = Uri.parse("content://media/external/audio/media/41");
        MediaStand.data = recorded.getPath();
        Robolectric.setupContentProvider(MediaStand.class, "media");

        Activity main = Robolectric.buildActivity(SAGEMainActivity.class).setup().get();
        ((ArcMenu) main.findViewById(R.id.arc_menu)).getChildAt(6).performClick();
        Intent recorder = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, recorder.getAction());
        shadowOf(main).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(MediaStand.recording));
        // Runs the work waiting on the main looper, so the save and its toast have happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存到保险箱！", ShadowToast.getTextOfLatestToast());
        // The recording is moved, not copied: its bytes are in the vault's Music folder under the
        // same name, and the original is gone.
        assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(new File(app.getFilesDir(), "Music/rec_1.m4a").toPath()));
        assertFalse(recorded.exists());
    }
}
