/*
 * Shows a form for one tree node, with drawing, group or folder labels, held in the static
 * EPLMMainActivity.relaTreeChildren_PC. Labels, prefilled values and buttons depend on the static
 * EPLMMainActivity.fileOperate, so the caller must set both before starting this activity. Select
 * File opens FilesListActivity with request code 9; onActivityResult fills the fields, advances
 * EPLMMainActivity.pdmObjId and copies the picked file into the cache directory. OK copies the
 * edited fields back into the shared node and finishes with fileOperate as the result code.
 */
package com.JALBERO.DrawManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JALBERO.Core.TGlobals;
import com.JALBERO.EPLMUtiles;
import com.JALBERO.tree_view.EPLMMainActivity;
import com.velreren.njsizhi.FilesListActivity;
import com.velreren.njsizhi.R;

public class DrawDetailActivity extends Activity {
    TGlobals tGlobals;
    Resources resource;
	private EditText filename;
	private EditText drawId;
	private EditText drawName;
	private EditText drawMode;
	private EditText createUsername;
	private EditText dt_memo;
	
	private FrameLayout framefilename;
	
	private TextView tvfilename;
	private TextView tvdrawId;
	private TextView tvdrawName;
	private TextView tvdrawMode;
	private TextView tvcreateUsername;
	private TextView tvdt_memo;

	private Button cancel;
	private Button ok;
	
	private Button selectFile;
	/**
	 * Starts empty, so the fileOperate 4 check on OK fails until a file has been picked.
	 */
	private String localFilename = "";
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 9 is handled; cancellation and any other result leave the form
        // unchanged.
        if(resultCode == 9 ){
    		String filepath = data.getStringExtra("filename");
    		this.localFilename = data.getStringExtra("localFilename");
    		this.filename.setText(filepath);
    		// Id and name both start as the picked path after stripExtension.
    		this.drawId.setText(EPLMUtiles.stripExtension(filepath));
    		this.drawName.setText(EPLMUtiles.stripExtension(filepath));

        	// Example: pdmObjId 7 becomes 8, so objId is 8; under fileOperate 4, linkObjId is 8
        	// and objId 9. Each pick advances the counter again.
        	EPLMMainActivity.pdmObjId++;
        	EPLMMainActivity.relaTreeChildren_PC.objId = EPLMMainActivity.pdmObjId;
        	if(EPLMMainActivity.fileOperate == 4){
            	EPLMMainActivity.relaTreeChildren_PC.linkObjId = EPLMMainActivity.pdmObjId;
            	EPLMMainActivity.relaTreeChildren_PC.objId = EPLMMainActivity.pdmObjId+1;
        	}
			
			/* 把所选文件拷贝到缓存目录，以对象id命名 */
			EPLMUtiles.copyFile( this.localFilename, EPLMUtiles.getCacheDirPath(getApplicationContext()) + "/" + EPLMMainActivity.relaTreeChildren_PC.objId);
        }
    }
    
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.draw_detail);
		Intent i = this.getIntent();
	    resource = this.getBaseContext().getResources();
        filename = (EditText) DrawDetailActivity.this.findViewById(R.id.dt_filename);
        drawId = (EditText) DrawDetailActivity.this.findViewById(R.id.dt_id);
        drawName = (EditText) DrawDetailActivity.this.findViewById(R.id.dt_name);
        drawMode = (EditText) DrawDetailActivity.this.findViewById(R.id.dt_mode);
        createUsername = (EditText) DrawDetailActivity.this.findViewById(R.id.dt_createPerson);
        dt_memo = (EditText) DrawDetailActivity.this.findViewById(R.id.dt_memo);
        framefilename = (FrameLayout) DrawDetailActivity.this.findViewById(R.id.framefilename);
        tvfilename = (TextView) DrawDetailActivity.this.findViewById(R.id.dt_tvfilename);
        tvdrawId = (TextView) DrawDetailActivity.this.findViewById(R.id.dt_tvdrawid);
        tvdrawName = (TextView) DrawDetailActivity.this.findViewById(R.id.dt_tvname);
        tvdrawMode = (TextView) DrawDetailActivity.this.findViewById(R.id.dt_tvdrawMode);
        tvcreateUsername = (TextView) DrawDetailActivity.this.findViewById(R.id.dt_tvcreatePerson);
        tvdt_memo = (TextView) DrawDetailActivity.this.findViewById(R.id.dt_tvmemo);
        
        selectFile = (Button) DrawDetailActivity.this.findViewById(R.id.detailselectFile);
		selectFile.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DrawDetailActivity.this,FilesListActivity.class);
				i.putExtra("type","strongbox");
				// The request code here is 9, and onActivityResult also checks for 9, but as the
				// result code.
				startActivityForResult(i, 9);
			}
		});
		
		ok = (Button) DrawDetailActivity.this.findViewById(R.id.drawDetailOk);
		ok.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Fields go into the shared node before validation, so it holds the edited text
				// even when a check below rejects the press.
				EPLMMainActivity.relaTreeChildren_PC.fileName = filename.getText().toString();
				EPLMMainActivity.relaTreeChildren_PC.drawId = drawId.getText().toString();
				EPLMMainActivity.relaTreeChildren_PC.drawName = drawName.getText().toString();
				EPLMMainActivity.relaTreeChildren_PC.drawMode = drawMode.getText().toString();
				EPLMMainActivity.relaTreeChildren_PC.memo = dt_memo.getText().toString();
				
				intent.putExtra("localFilename", localFilename);
				
				// Name and id must be non-empty; when adding a file (fileOperate 4), a file must
				// also have been picked.
				if(EPLMMainActivity.relaTreeChildren_PC.drawName.equals("") || EPLMMainActivity.relaTreeChildren_PC.drawId.equals("") ) {
					Toast.makeText(getApplicationContext(),"内容不能为空！", Toast.LENGTH_SHORT).show();
				} else if(EPLMMainActivity.fileOperate == 4 && localFilename.equals("")) {
					Toast.makeText(getApplicationContext(),"请选择要添加的文件（只支持上传保险箱内的文件）！", Toast.LENGTH_SHORT).show();
				} else {
					// The result code is fileOperate itself, e.g. 4 returns 4 with the
					// localFilename extra.
					setResult(EPLMMainActivity.fileOperate, intent);
					finish();
				}
			}
		});
		
		
		// && binds tighter than ||, so -1 picks a branch by objType, while codes 1, 12 and 13
		// always give drawing labels. Example: 22 takes the group branch. Codes 4 and 5 match no
		// branch, so the layout's labels stay and the filename frame stays visible.
		if(EPLMMainActivity.fileOperate == -1 && EPLMMainActivity.relaTreeChildren_PC.objType == 1
				|| EPLMMainActivity.fileOperate == 1 || EPLMMainActivity.fileOperate == 12 || EPLMMainActivity.fileOperate == 13) {
			
			framefilename.setVisibility(View.GONE);
			tvfilename.setText(resource.getString(R.string.pic_file_label));
			tvdrawId.setText(resource.getString(R.string.pic_code_label));
			tvdrawName.setText(resource.getString(R.string.pic_name_label));
			tvdrawMode.setText(resource.getString(R.string.pic_frame_label));
			tvcreateUsername.setText(resource.getString(R.string.creator_label));
			tvdt_memo.setText(resource.getString(R.string.drawing_memo_label));
			
		} else if(EPLMMainActivity.fileOperate == -1 && EPLMMainActivity.relaTreeChildren_PC.objType == 2
				|| EPLMMainActivity.fileOperate == 2 || EPLMMainActivity.fileOperate == 22 || EPLMMainActivity.fileOperate == 23) {
			
			framefilename.setVisibility(View.GONE);
			tvfilename.setText(resource.getString(R.string.group_file_label));
			tvdrawId.setText("组编码");
			tvdrawName.setText("组名称");
			tvdrawMode.setText("组类别");
			tvcreateUsername.setText("管理人");
			tvdt_memo.setText(resource.getString(R.string.description_label));
			
		} else if(EPLMMainActivity.fileOperate == -1 && EPLMMainActivity.relaTreeChildren_PC.objType == 3
				|| EPLMMainActivity.fileOperate == 3 || EPLMMainActivity.fileOperate == 32 || EPLMMainActivity.fileOperate == 33) {
			
			framefilename.setVisibility(View.GONE);
			tvfilename.setText(resource.getString(R.string.folder_file_label));
			tvdrawId.setText(resource.getString(R.string.folder_id_label));
			tvdrawName.setText(resource.getString(R.string.folder_name_label));
			tvdrawMode.setText(resource.getString(R.string.folder_mode_label));
			tvcreateUsername.setText(resource.getString(R.string.creator_label));
			tvdt_memo.setText(resource.getString(R.string.description_label));
		
			
		}
		

		// These codes show an existing node: its values are prefilled. Code 5 keeps Select File
		// and renames OK; every other code here hides Select File. Code 13 is not in this list.
		if(EPLMMainActivity.fileOperate == -1 || EPLMMainActivity.fileOperate == 12
				|| EPLMMainActivity.fileOperate == 22 || EPLMMainActivity.fileOperate == 32 || EPLMMainActivity.fileOperate == 42 || EPLMMainActivity.fileOperate == 5
				|| EPLMMainActivity.fileOperate == 23 || EPLMMainActivity.fileOperate == 33 || EPLMMainActivity.fileOperate == 43) {
			
			if(EPLMMainActivity.fileOperate == 5) {
				ok.setText("更新版本");
			} else {
				selectFile.setVisibility(View.GONE);
			}
			
			filename.setText(EPLMMainActivity.relaTreeChildren_PC.fileName);
			drawId.setText(EPLMMainActivity.relaTreeChildren_PC.drawId);
			drawName.setText(EPLMMainActivity.relaTreeChildren_PC.drawName);
			drawMode.setText(EPLMMainActivity.relaTreeChildren_PC.drawMode);
			dt_memo.setText(EPLMMainActivity.relaTreeChildren_PC.memo);
			
			// Codes 23, 33 and 43 turn OK into a delete button; -1 hides OK while keeping its
			// space, so the form is read-only.
			if(EPLMMainActivity.fileOperate == 23 || EPLMMainActivity.fileOperate == 33 || EPLMMainActivity.fileOperate == 43) {
				ok.setText(resource.getString(R.string.option_delete));
			} else if(EPLMMainActivity.fileOperate == -1) {
				ok.setVisibility(View.INVISIBLE);
			}
			
		}
		
		// Runs for every code and overwrites any prefill; OK does not copy this field back into
		// the node.
		createUsername.setText(EPLMMainActivity.username);
        cancel = (Button) DrawDetailActivity.this.findViewById(R.id.drawDetailCancel); 
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED, so nothing is read
				// back from the form.
				finish();
			}
		});
        
	}
}
