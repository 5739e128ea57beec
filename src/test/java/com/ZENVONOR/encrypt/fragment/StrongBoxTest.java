package com.ZENVONOR.encrypt.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.net.LoginClient;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.pdfui.PDFActivity;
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
    private Application app;

    @Before
    public void signedInUser() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "u7").putInt("userid", 7)
                .putInt("groupid", 5).putString("nowdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        new LoginClient(app, "mycert.crt").run(); // what the home screen starts at sign-in
    }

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

    private static void tap(ListView list, String name) {
        int pos = names(list).indexOf(name);
        list.performItemClick(null, pos, pos);
    }

    @Test
    public void opensAnEncryptedPdfFromTheStrongbox() throws Exception {
        File doc = new File(app.getFilesDir(), "Doc/manual.pdf");
        doc.getParentFile().mkdirs();
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes();
        Files.write(doc.toPath(), pdf);
        assertTrue(EPLMUtiles.checkPermission(app, 1) && EPLMUtiles.encryptWithRandomKey(doc.getPath(), app));

        Activity box = Robolectric.buildActivity(Strong_BoxActivity.class).setup().get();
        ListView list = content(box);
        assertEquals(List.of("Doc"), names(list));
        tap(list, "Doc");
        assertEquals(List.of("manual.pdf"), names(list));
        tap(list, "manual.pdf");
        Intent opened = shadowOf(box).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
        assertArrayEquals(pdf, Files.readAllBytes(new File(opened.getStringExtra("weburl")).toPath()));
    }

    @Test
    public void fingerprintLockGatesTheStrongboxUntilAFingerIsRecognised() throws Exception {
        app.getSharedPreferences("userInfo", 0).edit().putBoolean("isLaContext", true).commit();
        File photo = new File(app.getFilesDir(), "Picture/IMG_1.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Activity box = Robolectric.buildActivity(Strong_BoxActivity.class).setup().get();
        ListView list = content(box);
        tap(list, "Picture");
        tap(list, "IMG_1.jpg");
        assertEquals(FingerprintMainActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        Activity lock = Robolectric.buildActivity(FingerprintMainActivity.class).setup().get();
        fm.authenticationFails();
        assertFalse(lock.isFinishing());
        assertFalse(app.getSharedPreferences("userInfo", 0).getBoolean("laContext", false));
        fm.authenticationSucceeds();
        assertTrue(lock.isFinishing());
        assertTrue(app.getSharedPreferences("userInfo", 0).getBoolean("laContext", false));

        tap(list, "IMG_1.jpg");
        Intent next = shadowOf(box).getNextStartedActivity();
        assertTrue(next == null || !FingerprintMainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void theStrongboxPickerReturnsTheChosenFile() throws Exception {
        File drawing = new File(app.getFilesDir(), "Cad/part.dwg");
        drawing.getParentFile().mkdirs();
        Files.write(drawing.toPath(), new byte[]{7});
        new File(app.getFilesDir(), "loose.txt").createNewFile();
        Activity picker = Robolectric.buildActivity(FilesListActivity.class,
                new Intent(app, FilesListActivity.class).putExtra("type", "strongbox")).setup().get();
        ListView folders = picker.findViewById(com.velreren.njsizhi.R.id.recentlyOpenedWrap);
        assertEquals(List.of("Cad"), names(folders));
        tap(folders, "Cad");
        ListView files = picker.findViewById(com.velreren.njsizhi.R.id.subPathListWrap);
        tap(files, "part.dwg");
        assertEquals(9, shadowOf(picker).getResultCode());
        assertEquals(drawing.getPath(), shadowOf(picker).getResultIntent().getStringExtra("localFilename"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aSecureNoteIsSavedEncryptedIntoTheVaultDocFolder() {
        Activity writer = Robolectric.buildActivity(WriteTxt.class).setup().get();
        LinearLayout root = content(writer);
        ((EditText) root.getChildAt(0)).setText("safe combination 4711");
        ((Button) root.getChildAt(1)).performClick();
        File[] notes = new File(app.getFilesDir(), "Doc").listFiles();
        assertEquals(1, notes.length);
        assertTrue(EPLMUtiles.isEncryptFile(notes[0].getPath()));
        assertTrue(writer.isFinishing());
    }
}
