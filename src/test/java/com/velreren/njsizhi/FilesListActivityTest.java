/*
 * Runs the vault's file browser against real files in external storage and a signed-in user held
 * in the "userInfo" preferences. The setup writes report.txt and saves its path as the last opened
 * file, so the browser shows that folder. The helpers tap a file, pick a menu item and press
 * dialog buttons, idling the main looper after each so posted work is done before the assertions.
 * Encryption and expiry results are read from the file bytes through EPLMUtiles. The same
 * preferences are edited during a test to switch the user or the current date.
 */
package com.velreren.njsizhi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.LoginClient;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.ZENVONOR.pdfui.PDFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The vault's file browser: browse, search, open PDFs, encrypt / decrypt, share until a date, move, rename, delete, quota. */
@RunWith(RobolectricTestRunner.class)
public class FilesListActivityTest {
    /**
     * Plain text; its word "quarterly" should not appear in the bytes after encryption.
     */
    private static final byte[] CONTENT = "quarterly figures 2026".getBytes();
    /** Two pages: the page tree's portrait MediaBox, and a landscape one of the second page's own. */
    private static final byte[] TWO_PAGES = ("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n"
            + "2 0 obj <</Type/Pages/Kids[3 0 R 4 0 R]/Count 2/MediaBox[0 0 612 792]>> endobj\n"
            + "3 0 obj <</Type/Page/Parent 2 0 R>> endobj\n4 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 792 612]>> endobj\n"
            + "trailer <</Root 1 0 R>>\n%%EOF\n").getBytes();
    /**
     * One page with its own portrait MediaBox, for the encrypted-preview check.
     */
    private static final byte[] ONE_PAGE = ("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n"
            + "2 0 obj <</Type/Pages/Kids[3 0 R]/Count 1>> endobj\n3 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>> endobj\n"
            + "trailer <</Root 1 0 R>>\n%%EOF\n").getBytes();
    private Application app;
    private File dir;
    private File doc;
    private String server;

    @Before
    public void signedInUserWithAFile() throws Exception {
        // Started first, because a decrypt is logged to the server.
        server = ReplacementServer.start(0); // a decrypt is logged to the server
        app = RuntimeEnvironment.getApplication();
        dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        doc = new File(dir, "report.txt");
        Files.write(doc.toPath(), CONTENT);
        // Signs in user 7 of group 5 with sharing allowed. nowdate is the date the share-expiry
        // check uses, and recentlyOpenedPath makes the browser open the Documents folder.
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "u7").putInt("userid", 7)
                .putInt("groupid", 5).putInt("rank_level", 1).putInt("shareflag", 1)
                .putString("nowdate", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
                .putString("recentlyOpenedPath", doc.getPath()).commit();
        new LoginClient(app, "mycert.crt").run(); // what the home screen starts at sign-in
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    /**
     * Each call builds a new browser in search mode, so tests that change files call it again to
     * see a fresh list.
     */
    private ListView open() {
        FilesListActivity activity = Robolectric.buildActivity(FilesListActivity.class,
                new Intent(app, FilesListActivity.class).putExtra("type", "search")).setup().get();
        return activity.findViewById(R.id.recentlyOpenedWrap);
    }

    /**
     * Each adapter item is a map whose "file" key holds the File; names come back in adapter
     * order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) ((Map<?, ?>) list.getAdapter().getItem(i)).get("file")).getName());
        }
        return names;
    }

    private static void tap(ListView list, String name) {
        // A name that is not listed gives -1, which is passed on as the click position.
        int pos = names(list).indexOf(name);
        list.performItemClick(null, pos, pos);
    }

    /**
     * Picks an item in the latest list dialog and then idles the main looper. This lets a file
     * action posted by the click finish before the next check.
     */
    private static void choose(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the file, takes the menu item and shows the PDF screen that the browser starts. */
    private static PDFActivity showPdf(ListView list, String name, int which) {
        tap(list, name);
        choose(which);
        // The PDF screen is started from the browser, so its intent is taken from the browser
        // activity's shadow.
        Intent opened = shadowOf((FilesListActivity) list.getContext()).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PDFActivity.class, opened).setup().get();
    }

    /** The PDF screen's column: its title, then one view a page. */
    private static ViewGroup pages(PDFActivity pdf) {
        // On failure, the assertion message is the latest toast, which tells why the PDF screen
        // closed.
        assertFalse(ShadowToast.getTextOfLatestToast(), pdf.isFinishing());
        // Goes down from the content frame through its first child to the column inside it.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void opensAPlainAndAnEncryptedPdfPageByPage() throws Exception {
        Files.write(new File(dir, "plan.pdf").toPath(), TWO_PAGES);
        Files.write(new File(dir, "memo.pdf").toPath(), ONE_PAGE);
        ListView list = open();
        ViewGroup plan = pages(showPdf(list, "plan.pdf", 0)); // open
        // A title and then two page views.
        assertEquals(3, plan.getChildCount());
        assertTrue(plan.getChildAt(0) instanceof TextView);
        Bitmap second = ((BitmapDrawable) ((ImageView) plan.getChildAt(2)).getDrawable()).getBitmap();
        // The second page is wider than tall because it uses its own landscape MediaBox rather
        // than the one it inherits from the page tree.
        assertTrue(second.getWidth() > second.getHeight());

        tap(list, "memo.pdf");
        // The menu offers different items for a plain file and an encrypted one, so the same index
        // can mean another action.
        choose(1); // personal encryption
        assertTrue(EPLMUtiles.isEncryptFile(new File(dir, "memo.pdf").getPath()));
        ViewGroup memo = pages(showPdf(list, "memo.pdf", 2)); // personal encrypted reading: the decrypted preview
        // The decrypted preview shows a title and the single page.
        assertEquals(2, memo.getChildCount());
        assertTrue(memo.getChildAt(1) instanceof ImageView);
    }

    @Test
    public void aFileNamedPdfThatIsNoPdfEndsInTheAppsMessage() throws Exception {
        // Plain text under a .pdf name.
        Files.write(new File(dir, "scan.pdf").toPath(), CONTENT);
        PDFActivity pdf = showPdf(open(), "scan.pdf", 0);
        // The screen closes itself and shows its message rather than an empty column.
        assertTrue(pdf.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法打开PDF文件 Cannot open PDF"));
    }

    @Test
    public void browsesTheLastFolderAndSearchesByName() throws Exception {
        Files.write(new File(dir, "notes.pdf").toPath(), CONTENT);
        // A file without an extension must also be listed.
        Files.write(new File(dir, "minutes").toPath(), CONTENT);
        ListView list = open();
        assertTrue(names(list).contains("report.txt"));
        assertTrue(names(list).contains("notes.pdf"));
        assertTrue(names(list).contains("minutes"));

        FilesListActivity activity = (FilesListActivity) list.getContext();
        TextView input = activity.findViewById(R.id.search_input);
        input.setText("report");
        // Search runs on the keyboard action, and the list is looked up again from the activity
        // afterwards.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("report.txt"), names((ListView) activity.findViewById(R.id.recentlyOpenedWrap)));
    }

    @Test
    public void sortingBeforeAnyFileWasOpenedKeepsTheSearchScreen() {
        // With no last opened path, the browser has no folder to list.
        app.getSharedPreferences("userInfo", 0).edit().remove("recentlyOpenedPath").commit();
        FilesListActivity activity = (FilesListActivity) open().getContext();
        activity.findViewById(R.id.rightBtnFlagsort).performClick();
        choose(0);
        // The getInt default is 1, so reading 0 proves the sort choice was saved.
        assertEquals(0, app.getSharedPreferences("fileInfo", 0).getInt("compare", 1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void encryptsAFileAndDecryptsItBack() throws Exception {
        ListView list = open();
        tap(list, "report.txt");
        choose(1); // personal encryption
        assertTrue(EPLMUtiles.isEncryptFile(doc.getPath()));
        // The plain word is gone from the file's bytes, so the content itself changed, not only
        // its mark.
        assertFalse(new String(Files.readAllBytes(doc.toPath())).contains("quarterly"));

        tap(list, "report.txt");
        choose(3); // decrypt with the personal key
        assertFalse(EPLMUtiles.isEncryptFile(doc.getPath()));
        // Decryption brings back the exact original bytes.
        assertArrayEquals(CONTENT, Files.readAllBytes(doc.toPath()));
    }

    @Test
    public void anotherUserCannotDecryptAPersonalFileAndNoCircleMeansNoCircleEncryption() throws Exception {
        ListView list = open();
        tap(list, "report.txt");
        choose(1);
        // Switches to user 8 of group 77 in place, so the next menu action runs as that user.
        app.getSharedPreferences("userInfo", 0).edit().putInt("userid", 8).putInt("groupid", 77).commit();
        tap(list, "report.txt");
        choose(3);
        // The personal key of user 8 does not open user 7's file, and the file stays encrypted.
        assertTrue(EPLMUtiles.isEncryptFile(doc.getPath()));

        File other = new File(dir, "plan.txt");
        Files.write(other.toPath(), CONTENT);
        list = open();
        tap(list, "plan.txt");
        choose(2);
        // Circle encryption as group 77 leaves plan.txt with its plain bytes.
        assertArrayEquals(CONTENT, Files.readAllBytes(other.toPath()));
    }

    @Test
    public void aFileSharedUntilADateIsRefusedAfterIt() throws Exception {
        ListView list = open();
        tap(list, "report.txt");
        choose(3); // shared encryption until a date
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks tomorrow as the last day the share is valid.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(EPLMUtiles.isEncryptFile(doc.getPath()));

        // Tomorrow plus two is three days ahead, past the chosen date.
        tomorrow.add(Calendar.DAY_OF_MONTH, 2);
        app.getSharedPreferences("userInfo", 0).edit()
                .putString("nowdate", new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime())).commit();
        tap(list, "report.txt");
        choose(1); // decrypt
        // Decrypting is refused while nowdate is past the date; only the stored date changed, so
        // the check uses nowdate.
        assertTrue(EPLMUtiles.isEncryptFile(doc.getPath()));

        // Back at today's date, the same decrypt succeeds.
        app.getSharedPreferences("userInfo", 0).edit()
                .putString("nowdate", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).commit();
        tap(list, "report.txt");
        choose(1);
        assertArrayEquals(CONTENT, Files.readAllBytes(doc.toPath()));
    }

    @Test
    public void movesRenamesAndDeletes() throws Exception {
        File other = new File(dir, "draft.txt");
        Files.write(other.toPath(), CONTENT);
        ListView list = open();
        // The file menu opens on a long press, called here directly at the file's position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, names(list).indexOf("draft.txt"), 0);
        choose(1);
        // The rename dialog's own view is the text field for the new name.
        EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        name.setText("final.txt");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, "final.txt").exists());
        list = ((FilesListActivity) list.getContext()).findViewById(R.id.recentlyOpenedWrap);
        assertTrue(names(list).contains("final.txt"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, names(list).indexOf("final.txt"), 0);
        // Item 2 deletes; the negative button confirms it, and the name also leaves the list.
        choose(2);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(new File(dir, "final.txt").exists());
        assertFalse(names(list).contains("final.txt"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, names(list).indexOf("report.txt"), 0);
        choose(0);
        // Item 0 moves the file. The negative button sends it into the app's files directory,
        // under the folder classifyFileType gives for its name.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(doc.exists());
        File moved = new File(app.getFilesDir(), EPLMUtiles.classifyFileType("report.txt") + "/report.txt");
        assertArrayEquals(CONTENT, Files.readAllBytes(moved.toPath()));
    }

    @Test
    public void aUserWithoutVipPastTheFreeQuotaGetsTheMembershipDialog() {
        // serverCount 0 leaves no free uses.
        app.getSharedPreferences("userInfo", 0).edit().putInt("serverCount", 0).commit();
        // The profile's server dialog, confirmed as shown, leaves the user on the default server.
        Robolectric.buildActivity(E0_ProfileActivity.class).setup().get().findViewById(R.id.permissionLayout).performClick();
        // Confirming the profile dialog keeps the default server before the browser opens.
        press(AlertDialog.BUTTON_POSITIVE);
        ListView list = open();
        tap(list, "report.txt");
        choose(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The membership dialog appears in place of encryption, and the file is left plain.
        assertEquals("开通会员", shadowOf(dialog).getTitle().toString());
        assertFalse(EPLMUtiles.isEncryptFile(doc.getPath()));
    }
}
