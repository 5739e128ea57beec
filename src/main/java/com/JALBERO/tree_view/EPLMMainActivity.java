package com.JALBERO.tree_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.JALBERO.Core.TGlobals;
import com.JALBERO.DrawManager.DrawDetailActivity;
import com.JALBERO.Entity.TSV_f1030_GetRelaTreeChildren_PC_Entity;
import com.JALBERO.Entity.TtDataTree_Entity;
import com.JALBERO.bean.FileBean;
import com.JALBERO.tree.bean.Node;
import com.JALBERO.tree.bean.TreeListViewAdapter;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.RelaTreeChildrenParams;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * The PLM tree (extra "type": "pm" projects, "pdm" product data): projects hold groups, groups
 * hold categories, categories hold drawings. A tap opens or shuts a node, or shows a drawing; a
 * long tap offers add / edit / delete (new version for drawings), done in DrawDetailActivity,
 * which returns the operation as its result code. The statics are shared with DrawDetailActivity
 * as ERP_B0_IndexActivity shares its own with ERP_DrawDetailActivity.
 */
public class EPLMMainActivity extends Activity implements BusinessResponse {

	/**
	 * Set by startDetail before each start of DrawDetailActivity. -1 means a plain view of a
	 * drawing; other values are the menu codes listed at showMenu.
	 */
	public static int fileOperate = -1;
	public static String username;
	public static RelaTreeChildrenParams relaTreeChildren_PC = new RelaTreeChildrenParams();
	public static TSV_f1030_GetRelaTreeChildren_PC_Entity relaTreeChildrenModel;
	public static int userid;
	public static int groupid;
	public static int groupguid;

	public static int pdmObjId;//当前操作的ObjId
	/**
	 * This is the upper end of the id range reserved from the server, read from "MaxObjId" in the
	 * "eplm" prefs by addNewObjId.
	 */
	private int maxObjId;//最大保留ObjId
	TGlobals globals;

	/**
	 * The server keeps the pm tree as kind 2 and the pdm tree as kind 3 (kind 1 is the ERP list).
	 */
	private int objKind = 2;
	private int defaultExpandLevel = 3;
	private ListView treeView;
	private SimpleTreeAdapter<FileBean> treeAdapter;
	private static final int DETAIL_REQUEST = 1;

	//每增加一个用户操作，都需要增加一个ObjId
	public void addNewObjId(int opType) {
		SharedPreferences config = getSharedPreferences("eplm", Context.MODE_PRIVATE);
		int lObjId = config.getInt("ObjId", 0); //离线ObjId
		pdmObjId = lObjId + opType;
		this.maxObjId = config.getInt("MaxObjId", 0); //最大ObjId
		// The TGlobals answer overwrites pdmObjId with the server's id and reserves ten more.
		if (pdmObjId > maxObjId) {
			globals = new TGlobals(this);
			globals.addResponseListener(this);
			globals.newObjId(0, "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eplm_main);

		TextView titleView = (TextView) findViewById(R.id.eplm_title);
		// pm opens three levels deep (down to the categories), pdm two.
		if ("pdm".equals(getIntent().getStringExtra("type"))) {
			objKind = 3;
			defaultExpandLevel = 2;
			titleView.setText("PDM");
		} else {
			titleView.setText("PM");
		}

		SharedPreferences userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userid = userPrefs.getInt("userid", 0);
		groupid = userPrefs.getInt("groupid", 0);
		// Stays 0 when the stored string is not a number.
		groupguid = 0;
		try {
			groupguid = Integer.parseInt(userPrefs.getString("groupguid", "0"));
		} catch (Exception e) {}
		String brief = userPrefs.getString("brief", "");
		// The brief is the display name, unless it is unset or holds the literal text "null".
		if (brief.equals("") || brief.equals("null"))
			username = userPrefs.getString("username", "");
		else
			username = brief;

		((ImageView) findViewById(R.id.eplm_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The add button makes a new project at the top of the tree.
		((ImageView) findViewById(R.id.eplm_add)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Operate 1 with no row gives parentId 0, which puts the project at the top level.
				startDetail(1, null);
			}
		});

		treeView = (ListView) findViewById(R.id.eplm_tree);
		relaTreeChildrenModel = new TSV_f1030_GetRelaTreeChildren_PC_Entity(this);
		relaTreeChildrenModel.addResponseListener(this);
		relaTreeChildrenModel.load(objKind);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		relaTreeChildrenModel.removeResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) throws JSONException {
		if (url.endsWith("/eplm/f1030_GetRelaTreeChildren_PC")) {
			showTree();
		} else if (url.endsWith("/eplm/TGlobals")) {
			// Only the first row is read. Storing MaxObjId as id + 10 lets the next ten adds stay
			// offline: a server id of 500 stores ObjId 500 and MaxObjId 510.
			pdmObjId = globals.relaTreeChildren_PC_list.get(0).objId;

			SharedPreferences config = getSharedPreferences("eplm", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = config.edit();
			prefsEditor.putInt("ObjId", pdmObjId);
			prefsEditor.putInt("MaxObjId", pdmObjId + 10);
			prefsEditor.commit();
		} else if (url.endsWith("/eplm/TtDataTree")) {
			// Every save reloads the whole tree, which builds a new adapter and new listeners in
			// showTree.
			relaTreeChildrenModel.load(objKind);
		}
	}

	/**
	 * Each row becomes a bean whose kind is its index in the loaded list, which SimpleTreeAdapter
	 * reads back for the row's relation kind. Drawings are labelled with their file name, so the
	 * adapter can pick the file icon.
	 */
	private void showTree() {
		// The listeners find rows by the index kept in each bean, so they must use this same list.
		// A reload replaces both the list and the listeners.
		final List<RelaTreeChildrenParams> rows = relaTreeChildrenModel.relaTreeChildren_PC_list;
		List<FileBean> beans = new ArrayList<FileBean>();
		for (int i = 0; i < rows.size(); i++) {
			RelaTreeChildrenParams row = rows.get(i);
			// relaKind 4 is a drawing. A missing or empty file name falls back to the drawing
			// name.
			String label = row.relaKind == 4 && row.fileName != null && !row.fileName.equals("") ? row.fileName : row.drawName;
			beans.add(new FileBean(row.objId, row.parentId, label, i));
		}
		try {
			treeAdapter = new SimpleTreeAdapter<FileBean>(treeView, this, beans, defaultExpandLevel);
		} catch (IllegalAccessException e) {
			return;
		}
		// A tap on a drawing shows it; other taps only open or shut the node.
		treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				// getObjKind returns the row index set when the beans were built, not a relation
				// kind.
				RelaTreeChildrenParams row = rows.get(node.getObjKind());
				if (row.relaKind == 4) {
					startDetail(-1, row);
				}
			}
		});
		treeAdapter.setOnTreeNodeLongClickListener(new TreeListViewAdapter.OnTreeNodeLongClickListener() {
			@Override
			public void onLongClick(Node node, int position) {
				showMenu(rows.get(node.getObjKind()));
			}
		});
		treeView.setAdapter(treeAdapter);
	}

	/**
	 * Projects, groups and categories: add a child, edit, delete. Drawings: edit, delete, new
	 * version. The codes are DrawDetailActivity's: add 2/3/4, edit kind*10+2 (42 for drawings),
	 * delete kind*10+3, new version 5.
	 */
	private void showMenu(final RelaTreeChildrenParams row) {
		final int kind = row.relaKind;
		final String[] items;
		final int[] codes;
		// The kinds are 1 project, 2 group, 3 category and 4 drawing. Any other kind gets the
		// category menu.
		if (kind == 4) {
			items = new String[] {"编辑图纸", "删除图纸", "更新版本"};
			codes = new int[] {42, 43, 5};
		} else if (kind == 1) {
			items = new String[] {"添加组", "编辑项目", "删除项目"};
			codes = new int[] {2, 12, 13};
		} else if (kind == 2) {
			items = new String[] {"添加类别", "编辑组", "删除组"};
			codes = new int[] {3, 22, 23};
		} else {
			items = new String[] {"添加图纸", "编辑类别", "删除类别"};
			codes = new int[] {4, 32, 33};
		}
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes items, and codes runs parallel to it.
				startDetail(codes[which], row);
			}
		}).show();
	}

	/**
	 * Adds (1-4) start a new node under parent and reserve an object id; the other operations work
	 * on the row itself.
	 */
	private void startDetail(int operate, RelaTreeChildrenParams row) {
		fileOperate = operate;
		// For adds, objType is the operate code, so 1 to 4 match the kinds of the new node. Each
		// add reserves one id.
		if (operate >= 1 && operate <= 4) {
			relaTreeChildren_PC = new RelaTreeChildrenParams();
			relaTreeChildren_PC.parentId = row == null ? 0 : row.objId;
			relaTreeChildren_PC.objType = operate;
			addNewObjId(1);
		} else {
			// Edits, deletes and versions work on the loaded row object itself, so
			// onActivityResult writes its fields into that row.
			relaTreeChildren_PC = row;
			relaTreeChildren_PC.nodeId = row.objId;
			// A new version takes new ids when its file is picked.
			if (operate == 5) {
				addNewObjId(1);
			}
		}
		startActivityForResult(new Intent(this, DrawDetailActivity.class), DETAIL_REQUEST);
	}

	/**
	 * DrawDetailActivity answers with the operation as result code; it is then sent to the server
	 * and the tree reloads when the server has it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is 0 and RESULT_OK is -1, so both stop here; only positive operation
		// codes are sent.
		if (requestCode != DETAIL_REQUEST || resultCode <= 0) {
			return;
		}
		relaTreeChildren_PC.operate = resultCode;
		relaTreeChildren_PC.userId = userid;
		relaTreeChildren_PC.userName = username;
		relaTreeChildren_PC.groupGuid = -groupguid;
		relaTreeChildren_PC.groupId = groupid;
		// A drawing or version got its ids when its file was picked; other new nodes take the
		// reserved one.
		if (resultCode >= 1 && resultCode <= 3) {
			relaTreeChildren_PC.objId = pdmObjId;
		}
		if (resultCode >= 1 && resultCode <= 5) {
			SharedPreferences.Editor editor = getSharedPreferences("eplm", 0).edit();
			// max keeps ObjId from moving back when a drawing's own id is larger. With pdmObjId
			// 101 and objId 103 it stores 103, so the next add gives 104.
			editor.putInt("ObjId", Math.max(pdmObjId, relaTreeChildren_PC.objId));
			editor.commit();
		}
		TtDataTree_Entity dataTree = new TtDataTree_Entity(this);
		dataTree.addResponseListener(this);
		// The answer arrives as "/eplm/TtDataTree" and reloads the tree.
		dataTree.save(relaTreeChildren_PC, objKind);
	}
}
