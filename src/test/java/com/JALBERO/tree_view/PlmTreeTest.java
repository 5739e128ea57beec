/*
 * Robolectric tests of EPLMMainActivity's tree in its "pm" and "pdm" types. Adding and editing go
 * through DrawDetailActivity forms, which the test builds from the intent the tree started and
 * whose result it hands back by hand. Long-tap menus are driven through the latest AlertDialog.
 * Accounts.await polls until a condition holds.
 */
package com.JALBERO.tree_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.JALBERO.DrawManager.DrawDetailActivity;
import com.JALBERO.Entity.TtDataTree_Entity;
import com.JALBERO.tree.bean.Node;
import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.Circles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.RelaTreeChildrenParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ReplacementServer;

/** The PM and PDM trees (EPLMMainActivity with DrawDetailActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PlmTreeTest {
    private String server;

    @Before
    public void start() throws Exception {
        server = ReplacementServer.start(0);
        // Each test starts its own server and signs in with this mobile number before opening a
        // tree.
        Circles.signIn("13900000061");
    }

    @After
    public void stop() {
        ReplacementServer.stop(server);
    }

    private static EPLMMainActivity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPLMMainActivity.class).putExtra("type", type);
        EPLMMainActivity tree = Robolectric.buildActivity(EPLMMainActivity.class, intent).setup().get();
        // The list can still lack an adapter right after setup, so opening waits for one.
        Accounts.await(() -> tree.findViewById(R.id.eplm_tree) != null && ((ListView) tree.findViewById(R.id.eplm_tree)).getAdapter() != null);
        return tree;
    }

    private static List<String> shown(EPLMMainActivity tree) {
        ListView list = tree.findViewById(R.id.eplm_tree);
        List<String> names = new ArrayList<String>();
        // Names come from the adapter's Node items in display order; a missing adapter gives an
        // empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Node) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Runs one DrawDetailActivity form started by the tree: fill id and name, maybe pick a file, press OK. */
    private static void form(EPLMMainActivity tree, String id, String name, File file) throws Exception {
        // Needs the tree to have just started DrawDetailActivity, after the add button or a
        // long-tap menu item; the same intent is used again to deliver the result.
        Intent started = shadowOf(tree).getNextStartedActivity();
        DrawDetailActivity detail = Robolectric.buildActivity(DrawDetailActivity.class, started).setup().get();
        if (file != null) {
            detail.findViewById(R.id.detailselectFile).performClick();
            Intent picked = new Intent().putExtra("filename", file.getName()).putExtra("localFilename", file.getPath());
            // The picker that the select button started is answered with request code 9 and the
            // file's name and path.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), 9, picked);
        }
        // A null id leaves both fields empty, as the drawing and delete steps below use it.
        if (id != null) {
            ((EditText) detail.findViewById(R.id.dt_id)).setText(id);
            ((EditText) detail.findViewById(R.id.dt_name)).setText(name);
        }
        detail.findViewById(R.id.drawDetailOk).performClick();
        // The tree gets the form's result code and intent as if the form had finished.
        shadowOf(tree).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static void longTap(EPLMMainActivity tree, String name, int menuItem) {
        ListView list = tree.findViewById(R.id.eplm_tree);
        // The long-click listener is called directly with a null view and the position as id; a
        // name that is not shown gives -1.
        int position = shown(tree).indexOf(name);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // In these tests item 0 adds a node under the tapped one, 1 edits it and 2 deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
    }

    @Test
    public void theProjectTreeTakesAProjectGroupCategoryAndDrawingThenEditsAndDeletes() throws Exception {
        File part = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Cad/part.pdf");
        part.getParentFile().mkdirs();
        // An empty file under files/Cad, so the picked path names a real file.
        new FileOutputStream(part).close();

        EPLMMainActivity tree = open("pm");
        tree.findViewById(R.id.eplm_add).performClick();
        form(tree, "P1", "Pump", null);
        Accounts.await(() -> shown(tree).contains("Pump"));
        longTap(tree, "Pump", 0);
        form(tree, "G1", "Housing", null);
        Accounts.await(() -> shown(tree).contains("Housing"));
        longTap(tree, "Housing", 0);
        form(tree, "C1", "Castings", null);
        Accounts.await(() -> shown(tree).contains("Castings"));
        longTap(tree, "Castings", 0);
        form(tree, null, null, part);
        // pm opens three levels, so the drawing under the category shows.
        Accounts.await(() -> shown(tree).equals(List.of("Pump", "Housing", "Castings", "part.pdf")));

        longTap(tree, "Pump", 1);
        form(tree, "P1", "Pump 2", null);
        Accounts.await(() -> shown(tree).contains("Pump 2"));
        longTap(tree, "Housing", 2);
        form(tree, null, null, null);
        // Deleting Housing also removed its category and drawing, leaving only the renamed
        // project.
        Accounts.await(() -> shown(tree).equals(List.of("Pump 2")));
    }

    @Test
    public void theProductTreeOpensTwoLevelsAndATapOpensTheNextOne() throws Exception {
        TtDataTree_Entity saver = new TtDataTree_Entity(RuntimeEnvironment.getApplication());
        String[] names = {"Line", "Model", "Parts", "bolt.dwg"};
        for (int kind = 1; kind <= 4; kind++) {
            RelaTreeChildrenParams node = new RelaTreeChildrenParams();
            node.operate = kind;
            node.objId = 100 + kind;
            // Each node's parent is the previous node's objId: kind 2 gets 101, kind 3 gets 102
            // and kind 4 gets 103, while the first sits at the root with 0.
            node.parentId = kind == 1 ? 0 : 99 + kind;
            node.drawName = names[kind - 1];
            // Only the fourth node gets a file name.
            node.fileName = kind == 4 ? names[3] : "";
            saver.save(node, 3);
        }
        Thread.sleep(500);
        EPLMMainActivity tree = open("pdm");
        Accounts.await(() -> shown(tree).size() == 3);
        assertEquals(List.of("Line", "Model", "Parts"), shown(tree));
        ListView list = tree.findViewById(R.id.eplm_tree);
        // Tapping Parts at position 2 adds bolt.dwg at once, with no wait before the assertion.
        list.performItemClick(null, 2, 2);
        assertEquals(List.of("Line", "Model", "Parts", "bolt.dwg"), shown(tree));
    }
}
