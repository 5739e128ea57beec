/*
 * Shows the detail form for one drawing record and writes changes back to the shared static record
 * ERP_B0_IndexActivity.relaTreeChildren_PC, which must be set before this activity starts.
 * onCreate binds the views, picks which buttons appear from ERP_B0_IndexActivity.fileOperate and
 * the current user, and fills the form. The select button opens B1_FilterActivity, and
 * onActivityResult keeps the chosen id and name in filter. OK copies the form and the chosen
 * receiver into the static record and saves it through TtDataTree_Entity. Delete saves it with
 * operate 43, and either button then finishes the activity.
 */
package com.JALBERO.DrawManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JALBERO.Core.TGlobals;
import com.JALBERO.Entity.TtDataTree_Entity;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.B1_FilterActivity;
import com.ZENVONOR.encrypt.fragment.ERP_B0_IndexActivity;
import com.ZENVONOR.encrypt.protocol.ProductFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class ERP_DrawDetailActivity extends Activity{		 
	
	private EditText filename;
	private EditText drawId;
	private EditText drawName;
	private EditText drawMode;
	private EditText createUsername;
	private EditText dt_memo;
	private Button   selectFile;
	private Button   del;	
	private Button   cancel;
	private Button   ok;
	private FrameLayout framefilename;
	 Resources resource;
	private String localFilename = "";
	
	/**
	 * Carries the receiver chosen in B1_FilterActivity from the select click through
	 * onActivityResult to the OK handler, where selectedId is parsed as receiverId.
	 */
	ProductFilter filter = new ProductFilter();
	private TextView tvfilename,tvdrawId,tvdrawName,tvdrawMode,tvcreateUsername,tvdt_memo;
	
	TGlobals tGlobals ;
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// Request code 1 matches the startActivityForResult call in the select button's
			// handler. A filter screen closed with no data leaves the previous selection in place.
			if (requestCode==1 && data!=null) {
				String filter_str = data.getStringExtra("filter");
				if (filter_str!=null) {
					
					JSONObject json = null;
					try {
						json = new JSONObject( filter_str);
						
						// Parses into a temporary object and copies only the selected id and name,
						// so other state kept in filter is not overwritten. On malformed JSON the
						// stack trace is printed and both filter and the filename field stay
						// unchanged.
						ProductFilter filter_temp = new ProductFilter();
						filter_temp.fromJson(json);
					
						filter.selectedId = filter_temp.selectedId;
						filter.selectedName = filter_temp.selectedName;
						
						filename.setText( filter_temp.selectedName);					
						
					} catch (JSONException e) {						
						e.printStackTrace();
					}

				}
			
			}	
			
		}
	       
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);	           
	       setContentView(R.layout.activity_function_detail_drawfile);	       
	       
	       Intent downer_order_intent  =  this.getIntent();	 	     					
	       resource = this.getBaseContext().getResources(); 		
	         
	       filename = (EditText)findViewById(R.id.filename);		 
	       drawId = (EditText)findViewById(R.id.drawId);
		   drawName = (EditText)findViewById(R.id.drawName);
		   drawMode = (EditText)findViewById(R.id.drawMode);
		   createUsername = (EditText)findViewById(R.id.createuser);
		   dt_memo = (EditText)findViewById(R.id.dt_memo);
		   framefilename = (FrameLayout) findViewById(R.id.framefilename);
		   tvfilename = (TextView)findViewById(R.id.tvfilename);
		   tvdrawId = (TextView)findViewById(R.id.tvdrawId);
		   tvdrawName = (TextView)findViewById(R.id.tvdrawName);
		   tvdrawMode = (TextView)findViewById(R.id.tvdrawMode);
		   tvcreateUsername = (TextView)findViewById(R.id.tvcreateuser);
		   tvdt_memo = (TextView)findViewById(R.id.tvdt_memo);
		   
		   	selectFile = (Button)findViewById(R.id.btn_selectfile);	
		   	selectFile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ERP_DrawDetailActivity.this, B1_FilterActivity.class);
					try {
						// The current filter is passed along so the filter screen can start from
						// the earlier choice. If serializing fails, the screen is still opened,
						// without either extra.
						intent.putExtra("filter", filter.toJson().toString());
						intent.putExtra("predefine_category_id", "erp");
					} catch (JSONException e) {
					}
					startActivityForResult(intent, 1);
			  
				  }
			});
		   	
		   	del = (Button)this.findViewById(R.id.btn_delfile);		
		   	del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent();				
					// Delete copies nothing from the form: it marks the shared record with operate
					// 43 and saves it with the same save call that OK uses.
					ERP_B0_IndexActivity.relaTreeChildren_PC.operate=43;	
					
					TtDataTree_Entity dataTree=new TtDataTree_Entity(getApplicationContext());
					dataTree.save(ERP_B0_IndexActivity.relaTreeChildren_PC, 1);
					
					finish();	
				}
			});
		   	
		   	ok = (Button)this.findViewById(R.id.btn_delfile_ok);		  
		   	ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent();	
					// The form is copied into the shared record before validation, so an early
					// return on an empty field still leaves the edited text in that record. The
					// filename field is saved as fileName, and in edit mode that field was filled
					// from fileDisplayName.
					ERP_B0_IndexActivity.relaTreeChildren_PC.fileName	  	= 	filename.getText().toString();		
					ERP_B0_IndexActivity.relaTreeChildren_PC.drawId    	=	drawId.getText().toString();
					ERP_B0_IndexActivity.relaTreeChildren_PC.drawName	  	=	drawName.getText().toString();
					ERP_B0_IndexActivity.relaTreeChildren_PC.drawMode    	=	drawMode.getText().toString();
					ERP_B0_IndexActivity.relaTreeChildren_PC.memo		= 	dt_memo.getText().toString();			
					
					if(ERP_B0_IndexActivity.relaTreeChildren_PC.drawName.equals("") ||
						ERP_B0_IndexActivity.relaTreeChildren_PC.drawId.equals(""))
						{	
							Toast.makeText(getApplicationContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
							return;
						}	
					if(ERP_B0_IndexActivity.fileOperate==4)
					{
						// For fileOperate 4 the filename field holds the receiver name set in
						// onActivityResult, so an empty field means nobody was chosen.
						if(ERP_B0_IndexActivity.relaTreeChildren_PC.fileName.equals(""))  //需要判断是否选择接收人
						{
							Toast.makeText(getApplicationContext(), "请选择要接收的人员！", Toast.LENGTH_SHORT).show();
							return;
						}
					}	
					
					try
					{
						// If selectedId is null or not numeric, the exception is ignored and
						// receiverId keeps whatever value the record already had.
						ERP_B0_IndexActivity.relaTreeChildren_PC.receiverId = Integer.parseInt(filter.selectedId);
					}catch(Exception ex){}
					
					// groupGuid is stored negated; for example, a groupguid of 12 is saved as -12.
					ERP_B0_IndexActivity.relaTreeChildren_PC.groupGuid    	=	-ERP_B0_IndexActivity.groupguid;
					ERP_B0_IndexActivity.relaTreeChildren_PC.groupId  	=  ERP_B0_IndexActivity.groupid;		
					ERP_B0_IndexActivity.relaTreeChildren_PC.userId	  	= 	ERP_B0_IndexActivity.userid;					
				
					ERP_B0_IndexActivity.relaTreeChildren_PC.operate		=	ERP_B0_IndexActivity.fileOperate;
					ERP_B0_IndexActivity.relaTreeChildren_PC.userName      = 	ERP_B0_IndexActivity.username;	
					
					 if(ERP_B0_IndexActivity.fileOperate==4)  //记录pdmObjId
					 {
						ERP_B0_IndexActivity.relaTreeChildren_PC.objId = ERP_B0_IndexActivity.pdmObjId; 
						
						
						// For fileOperate 4 the object id is also stored under ObjId in the eplm
						// preferences. commit writes it synchronously before the record is saved
						// and the activity finishes.
						SharedPreferences storeReference = getSharedPreferences("eplm",0); 
		            	SharedPreferences.Editor editeReference = storeReference.edit(); 
		            	editeReference .putInt("ObjId", ERP_B0_IndexActivity.pdmObjId);		 
		            	editeReference .commit();
					 }
					
					TtDataTree_Entity dataTree=new TtDataTree_Entity(getApplicationContext());
					dataTree.save(ERP_B0_IndexActivity.relaTreeChildren_PC, 1);
					
					 finish();			
				}
			});
			
		   
		   // When the current user is the receiver but not the creator, the select button is
		   // hidden and OK is relabelled as the accept action.
		   if(ERP_B0_IndexActivity.relaTreeChildren_PC.receiverId == ERP_B0_IndexActivity.userid && 
			   ERP_B0_IndexActivity.relaTreeChildren_PC.userId != ERP_B0_IndexActivity.userid)
			{
				selectFile.setVisibility(View.GONE);
				ok.setText("接收");			
			}
			
		   // For fileOperate -1 and 44, OK is hidden with INVISIBLE, which keeps its space in the
		   // layout.
		   if(ERP_B0_IndexActivity.fileOperate==-1 || ERP_B0_IndexActivity.fileOperate==44)
		   {
			   ok.setVisibility(View.INVISIBLE);
		   }
				
		  // This check runs after the receiver check, so it can hide the select button again but
		  // never makes it visible.
		  if(ERP_B0_IndexActivity.fileOperate!=42 && ERP_B0_IndexActivity.fileOperate!=4) //只有这两种操作需要显示“选择文件”
		   {
			   selectFile.setVisibility(View.GONE);
		   }
		   
		   SharedPreferences storeReference2 = getSharedPreferences("userInfo",0); 
    	   boolean isVip =  storeReference2.getBoolean("isVip",false);	//获取是否是VIP用户
		  // Delete stays visible only for a VIP user who created the record, or when userid equals
		  // groupguid. isVip defaults to false when the preference is missing.
		  if( !((isVip==true && ERP_B0_IndexActivity.userid==ERP_B0_IndexActivity.relaTreeChildren_PC.userId )
					|| ERP_B0_IndexActivity.userid==ERP_B0_IndexActivity.groupguid) )
		   {
			   del.setVisibility(View.GONE);
		   }
		 	
		   	try{
				
				// The drawId extra is shown in the drawName field. Outside fileOperate 4, the else
				// branch below overwrites it with the record's drawName.
				String str=(String)downer_order_intent.getStringExtra("drawId");
			    drawName.setText(str);
					}catch(Exception ex){}								
				
			// fileOperate 4 starts from an empty form except for the creator, who is the current
			// user. Every other operation shows the stored record.
			if(ERP_B0_IndexActivity.fileOperate==4)
			{
				createUsername.setText(ERP_B0_IndexActivity.username);		
			}
			else
			{
				filename.setText(ERP_B0_IndexActivity.relaTreeChildren_PC.fileDisplayName);
				drawId.setText(ERP_B0_IndexActivity.relaTreeChildren_PC.drawId);
				drawName.setText(ERP_B0_IndexActivity.relaTreeChildren_PC.drawName);
				drawMode.setText(ERP_B0_IndexActivity.relaTreeChildren_PC.drawMode);
				dt_memo.setText(ERP_B0_IndexActivity.relaTreeChildren_PC.memo);
				createUsername.setText(ERP_B0_IndexActivity.relaTreeChildren_PC.userName);
			}	
			
			cancel = (Button)this.findViewById(R.id.btn_cancel);				
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// Cancel leaves the shared record unchanged and saves nothing.
					finish();
				  }
			});			
	    }
}
