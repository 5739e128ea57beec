/*
 * Displays a paged list of policy entries for one piece of equipment, in a mode chosen by the flag
 * extra. onCreate derives two permission flags from the launch extras and the userInfo
 * preferences, and those flags gate the actions in the finished-page menu. List data moves in a
 * loop: onCreate, onRefresh and onLoadMore ask policyManager for a page, OnMessageResponse
 * receives the reply by URL suffix, and setOrder rebinds the adapter to policyManager.policies.
 * Row actions come back through messageHandler as an OrderMessage and go out through
 * savePolicyEdit, while onActivityResult handles a pay_result returned under request codes 10, 7
 * and 8.
 */
package com.ZENVONOR.encrypt.policy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.http.HttpResponse2;

import com.JALBERO.MailBoxManager.MAILBOX;
import com.JALBERO.MailBoxManager.MailBoxActivity;
import com.JALBERO.MailBoxManager.SendMailBoxActivity;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.SAGEMainActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ConfirmDialog;
import com.braneza.BeeFramework.view.ToastDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that policyManager replies reach OnMessageResponse, and
 * XListView.IXListViewListener so that pull gestures reach onRefresh and onLoadMore.
 */
public class PolicyapplyActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
	/**
	 * Static, so the value set by the most recent onCreate is shared by every instance and can be
	 * read without an activity reference; it is true only for the super-admin flag or for a VIP
	 * user who also passes the CanAlterPC checks.
	 */
	public static boolean CanAlterPolicy;
	/**
	 * Gates the exit-group item (alongside the groupguid check), the rebind item and the unbind
	 * item; it is set in onCreate and never changed afterwards.
	 */
	public boolean CanAlterPC = false;
	private XListView					listView;
	private View 						emptyView;
	private PolicyAdapter			adapter;
	private PolicyManager		policyManager;
	/**
	 * The flag extra; audit, await_ship, operation_log, finished or policy_add selects the title,
	 * menu and adapter mode, and the value goes with every list request. It is compared with
	 * equals, so it must not be null.
	 */
	private String pageFlag;
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Starts at 1, but onCreate overwrites it with userInfo equipment_type (default 0); in
	 * operation_log mode it chooses between the pc and tablet titles.
	 */
	private int equipmentType = 1;
	private ImageView rightButton;
	private ConfirmDialog confirmDialog;
	private ORDER_INFO orderInfo;
	private String equipmentUserId;
	private String equipmentName;
	/**
	 * Taken from the rightsmask extra, with 0x0002 when the extra is absent; only 0x0005, 0x03EE
	 * and 0x03F1 open the admin path in onCreate.
	 */
	private int rightsMask;
	private String userName;
	private int userId;
	private String groupGuid;

	/**
	 * Passed to the adapter in setOrder so that rows can post what 2 or what 5 with an
	 * OrderMessage in obj; any other what value is dropped.
	 */
	public Handler messageHandler;

	/**
	 * Each of request codes 10, 7 and 8 reads the pay_result string extra; a null data Intent
	 * returns with nothing changed. success and fail are matched case-insensitively, and a missing
	 * extra leaves payResult null, so the returning screen must set it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 10)
		{
			if(data == null)
			{
				return;
			}
			
			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {

				Resources resource = this.getResources();
				String  title = resource.getString(R.string.pay_success);
				String message = resource.getString(R.string.pay_success_view_ship);

				final ConfirmDialog dialog = new ConfirmDialog(PolicyapplyActivity.this, title, message);
				dialog.show();
				dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(PolicyapplyActivity.this, SAGEMainActivity.class);
						startActivity(intent);
						PolicyapplyActivity.this.finish();
					}
				});
				// For code 10 the list reloads only when the user chooses to stay; the positive
				// button instead opens the main screen and finishes this one.
				dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						policyManager.requestPolicyApply(pageFlag,equipmentUserId);     											
					}
				});
			} else if (payResult.equalsIgnoreCase("fail")
					|| payResult.equals("cancel")) {
				// Code 10 shows the retry toast for fail in any case and for cancel only when it
				// is exact lower case; codes 7 and 8 show it for fail only, so cancel there shows
				// nothing.
				Resources resource = this.getResources();
				ToastDialog dialog = new ToastDialog(PolicyapplyActivity.this, resource.getString(R.string.pay_fail_try_again));
				dialog.setGravity(Gravity.CENTER, 0, 0);
				dialog.show(); 
			}
		}	
		else if (requestCode == 7)
		{
			if(data == null)
			{
				return;
			} 
			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				// Unlike code 10, codes 7 and 8 reload the list immediately, before the dialog
				// appears, and their negative button only closes the dialog.
				policyManager.requestPolicyApply(pageFlag,equipmentUserId);

				Resources resource = this.getResources();
				String  title = resource.getString(R.string.pay_success);
				String message = resource.getString(R.string.pay_success_view_ship);

				final ConfirmDialog dialog = new ConfirmDialog(PolicyapplyActivity.this, title, message);
				dialog.show();
				dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(PolicyapplyActivity.this, SAGEMainActivity.class);
						startActivity(intent);
						PolicyapplyActivity.this.finish();
					}
				});
				dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();     											
					}
				});
			} else if (payResult.equalsIgnoreCase("fail"))
			{
				Resources resource = this.getResources();
				ToastDialog dialog = new ToastDialog(PolicyapplyActivity.this, resource.getString(R.string.pay_fail_try_again));
				dialog.setGravity(Gravity.CENTER, 0, 0);
				dialog.show(); 
			}
		}
		else if (requestCode == 8)
		{
			if(data == null)
			{
				return;
			}

			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				policyManager.requestPolicyApply(pageFlag,equipmentUserId);

				Resources resource = this.getResources();
				String  title = resource.getString(R.string.pay_success);
				String message = resource.getString(R.string.pay_success_view_ship);

				final ConfirmDialog dialog = new ConfirmDialog(PolicyapplyActivity.this, title, message);
				dialog.show();
				dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(PolicyapplyActivity.this, SAGEMainActivity.class);
						startActivity(intent);
						PolicyapplyActivity.this.finish();
					}
				});
				dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();     											
					}
				});
			} else if (payResult.equalsIgnoreCase("fail")){
				Resources resource = this.getResources();
				ToastDialog dialog = new ToastDialog(PolicyapplyActivity.this, resource.getString(R.string.pay_fail_try_again));
				dialog.setGravity(Gravity.CENTER, 0, 0);
				dialog.show(); 
			}
		}
	}
	/**
	 * Reads extras and preferences, computes the permission flags, wires the title bar and menu,
	 * configures the list, sends the first request and builds messageHandler, in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Resources resource = getBaseContext().getResources();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_main);
		Intent intent = getIntent();
		pageFlag = intent.getStringExtra("flag");
		// The extra key is spelled equipmentUserid; several menu actions parse this value as an
		// int.
		equipmentUserId = intent.getStringExtra("equipmentUserid");
		intent.getStringExtra("equipmentId");
		equipmentName = intent.getStringExtra("equipmentName"); 
		rightsMask = intent.getIntExtra("rightsmask", 0x0002);
		SharedPreferences userSharedPreferences = this.getSharedPreferences("userInfo", 0);
		userId = userSharedPreferences.getInt("userid", 0);
		userName = userSharedPreferences.getString("username", "");
		groupGuid = userSharedPreferences.getString("groupguid", "");
		int userGroupStatus = userSharedPreferences.getInt("priv", 0);

		// A stored 1 under this key overrides every other check, so both flags become true
		// regardless of rights mask, ownership or VIP status.
		int is_superadmin = userSharedPreferences.getInt("STR_SUPPER_DEL_PASSWORD", 0);
		if (is_superadmin == 1)
		{
			CanAlterPC = true;
			CanAlterPolicy = true;
		} else {
			// Trace: rightsMask 0x03EE with isVip false gives CanAlterPC true and CanAlterPolicy
			// false; with isVip true both flags are true.
			if (rightsMask == 0x0005 || rightsMask == 0x03EE || rightsMask == 0x03F1) {
				CanAlterPC = true;	
				boolean isVIP = userSharedPreferences.getBoolean("isVip", false);
				if (isVIP)
				{
					CanAlterPolicy = true;
				} else {
					CanAlterPolicy = false;
				}
			} else if (equipmentUserId != null && equipmentUserId.equals(String.valueOf(userId)) && userGroupStatus==0){
				boolean isVIP = userSharedPreferences.getBoolean("isVip", false);
				CanAlterPC = true; 

				if (isVIP)
				{
					CanAlterPolicy = true;
				} else {
					CanAlterPolicy = false;
				}
			} else {
				CanAlterPC = false;
				CanAlterPolicy = false;
			}
		}

		titleView = (TextView)findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PolicyapplyActivity.this.finish();
			}
		});
		rightButton = (ImageView) findViewById(R.id.update);
		// Only the finished page gets the option menu; on other pages the right button keeps its
		// layout state.
		if (pageFlag.equals("finished")) 
		{
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.myinfo);
			//++++++++++++++++++++++++++   菜单  +++++++++++++++++++++++++++++++++++++           
			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The which index in the handler below follows the order of this four-item
					// array, so reordering the array changes which action each label runs.
					final String[] items = {resource.getString(R.string.policy_alter),resource.getString(R.string.exit_group),resource.getString(R.string.alter_bind_equipment),"注销绑定设备"};
					new AlertDialog.Builder(PolicyapplyActivity.this, 2)  
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override  
						public void onClick(DialogInterface dialog,int which) 
						{
							// Item 0 opens the send-message screen with this user as acceptor and
							// the equipment owner as sender. The MAILBOX travels through the
							// static MailBoxActivity.mailbox field rather than through extras, so
							// it must be assigned before startActivity.
							if(which == 0) 
							{      
								/**私信**/
								Intent intent = new Intent(PolicyapplyActivity.this, SendMailBoxActivity.class);
								MAILBOX mailbox = new MAILBOX();
								mailbox.AcceptID = userId;
								mailbox.AcceptName = userName;
								// No try surrounds this parseInt, so equipmentUserId must be a
								// decimal integer string here.
								mailbox.SendID = Integer.parseInt(equipmentUserId);
								mailbox.SendName = equipmentName;

								MailBoxActivity.mailbox = mailbox;
								startActivity(intent);
							}  
							else if(which == 1)
							{
								//权限设置  
								if(PolicyapplyActivity.this.CanAlterPC || groupGuid.equals(String.valueOf(userId)) == true)
								{   
									/**退出群组**/
									Resources resource = getResources();
									// Reached when CanAlterPC is true or when the stored groupguid
									// equals the user id as text, for example groupguid "42" with
									// userid 42; otherwise the toast below is shown.
									String title = resource.getString(R.string.prompt);
									String message = resource.getString(R.string.exit_group) + "？";
									final ConfirmDialog confirm = new ConfirmDialog(PolicyapplyActivity.this, title, message);
									confirm.show();
									confirm.positiveButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											confirm.dismiss();
											try
											{
												// Sends an edit with id -1 and action 2 for the
												// owner; any exception, including a non-numeric
												// equipmentUserId, is swallowed, and the activity
												// still finishes below.
												policyManager.savePolicyEdit(-1,2,Integer.parseInt(equipmentUserId),0);
												SharedPreferences userInfo = PolicyapplyActivity.this.getSharedPreferences("userInfo", 0);
												Editor localEditor = userInfo.edit();
												int user_id = userInfo.getInt("userid", 0); 
												// The stored groupid changes only when the current
												// user is the owner of the shown equipment.
												if (user_id == Integer.parseInt(equipmentUserId))
												{
													String unionid = userInfo.getString("unionid", "");
													// Trace: unionid "fb_123" has length 6 and starts
													// with fb_, so groupid becomes 66; "fb_" by itself
													// has length 3 and fails the length test, so it gets
													// 77, as an empty unionid does.
													if (unionid.length()>3 && unionid.substring(0, 3).equals("fb_"))
													{
														localEditor.putInt("groupid", 66); 
													} else {
														localEditor.putInt("groupid", 77);
													}
													// commit writes synchronously, so the new groupid is
													// saved before finish runs.
													localEditor.commit();
												}
											}catch(Exception e){}

											PolicyapplyActivity.this.finish();  
										}
									});
									confirm.negativeButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											confirm.dismiss();       											
										}
									});
								}
								else 
								{
									Toast.makeText(PolicyapplyActivity.this, "没有管理员权限！No admin rights!",Toast.LENGTH_SHORT).show();   
								}     
							}
							else if(which == 2)
							{
								/**绑定设备**/
								if (PolicyapplyActivity.this.CanAlterPC) {   
									// Item 2 requires only CanAlterPC; the typed computer name
									// goes to PolicyRequest.bindUser with an empty second argument
									// and the owner id.
									final EditText pcNameEdit=new EditText(PolicyapplyActivity.this);   

									AlertDialog.Builder builder = new AlertDialog.Builder(PolicyapplyActivity.this);
									builder.setTitle("输入要更换的电脑名")
									.setIcon(android.R.drawable.ic_dialog_info)
									.setView(pcNameEdit)
									.setNegativeButton("Cancel", null);

									builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which) 
										{
											String pcName = pcNameEdit.getText().toString();
											// An empty name shows a prompt and sends nothing, but
											// the dialog still closes because this runs as the
											// positive-button handler.
											if (pcName.equals("")) 
											{
												Toast.makeText(PolicyapplyActivity.this, "输入要更换的电脑名", Toast.LENGTH_SHORT).show();
											} else {
												new PolicyRequest(PolicyapplyActivity.this).bindUser(pcName,"",Integer.parseInt(equipmentUserId));
											}
											// Clears focus and hides the soft keyboard through the
											// edit field's window token, so the keyboard does not
											// stay up after the dialog closes.
											pcNameEdit.clearFocus();

											InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
											IBinder token = pcNameEdit.getWindowToken();
											inputMethodManager.hideSoftInputFromWindow(token, 0);
										}
									});
									builder.show();  

								} else {
									Toast.makeText(PolicyapplyActivity.this, "没有管理员权限！No admin rights!",Toast.LENGTH_SHORT).show();   
								}     
							}  
							else if(which == 3)
							{
								/**注销绑定设备**/
								if (PolicyapplyActivity.this.CanAlterPC) {   
									Resources resource = getResources();
									String title = resource.getString(R.string.prompt);
									String message =  "确定注销电脑绑定？";
									// Item 3 is also gated by CanAlterPC; after confirmation it
									// calls bindUser with "0" as the name and finishes without
									// waiting for a reply.
									final ConfirmDialog confirm = new ConfirmDialog(PolicyapplyActivity.this, title, message);
									confirm.show();
									confirm.positiveButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											confirm.dismiss();       
											new PolicyRequest(PolicyapplyActivity.this).bindUser("0","",Integer.parseInt(equipmentUserId));
											finish();
										}
									});
									confirm.negativeButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											confirm.dismiss();       											
										}
									});

								} else {
									Toast.makeText(PolicyapplyActivity.this, "没有管理员权限！No admin rights!",Toast.LENGTH_SHORT).show();   
								}     
							}  
						}  
					})
					.show();
				}
			});
		}
		emptyView = findViewById(R.id.empty_view); 

		listView = (XListView) findViewById(R.id.listView);
		// Pull-to-load starts enabled; OnMessageResponse turns it off once a reply reports no
		// further page.
		listView.setPullLoadEnable(true);
		listView.setRefreshTime();
		// Routes pull-down to onRefresh and pull-up to onLoadMore, each receiving id 1.
		listView.setXListViewListener(this,1);


		policyManager = new PolicyManager(PolicyapplyActivity.this);
		// Every request made below is answered through OnMessageResponse.
		policyManager.addResponseListener(this);

		String audit = resource.getString(R.string.audit);
		String await_ship = resource.getString(R.string.await_ship);
		resource.getString(R.string.operation_log);
		resource.getString(R.string.privilege);
		String policy_add = resource.getString(R.string.create_policy);

		SharedPreferences userSharedPreferences1 = this.getSharedPreferences("userInfo", 0);
		// Replaces the field's initial 1 with the saved type, which is 0 when nothing has been
		// stored.
		equipmentType = userSharedPreferences1.getInt("equipment_type", 0);
		if (pageFlag.equals("audit")) 
		{
			titleView.setText(audit);
		}
		else if(pageFlag.equals("await_ship"))
		{
			titleView.setText(await_ship);
		} 
		else if(pageFlag.equals("operation_log"))
		{
			// Enterprise users also see a scrollable text block built from counters and last dates
			// in fileInfo; entries that are missing appear as 0 and empty text.
			if (userSharedPreferences1.getBoolean("isEnterprise", false))
			{
				TextView logView = (TextView)findViewById(R.id.textlog);
				logView.setMovementMethod(ScrollingMovementMethod.getInstance());
				SharedPreferences fileSharedPreferences = this.getSharedPreferences("fileInfo", 0);
				int openNum = fileSharedPreferences.getInt("openNum", 0);
				int closeNum = fileSharedPreferences.getInt("closeNum", 0);
				int wxNum = fileSharedPreferences.getInt("wxNum", 0);
				int bootNum = fileSharedPreferences.getInt("bootNum", 0);
				String openlog = fileSharedPreferences.getString("openDate", "");
				String closelog = fileSharedPreferences.getString("lastCloseDate", "");
				String wxlog = fileSharedPreferences.getString("lastWxDate", "");
				String bootlog = fileSharedPreferences.getString("lastBootDate", "");
				String logText = "软件打开次数："+openNum+"，打开时间："+openlog+"\n软件关闭次数："+closeNum+"，关闭时间："+closelog+"\n微信拍照次数："+wxNum+"，拍照时间："+wxlog+"\n手机开机次数："+bootNum+"，开机时间："+bootlog;
				logView.setText(logText);	
			}
			// Type 1 gets the pc title; any other value gets the tablet title.
			if (equipmentType == 1) 
			{
				titleView.setText(resource.getString(R.string.pc)+resource.getString(R.string.operation_log)+resource.getString(R.string.log));  
			} else {
				titleView.setText(resource.getString(R.string.tablet)+resource.getString(R.string.operation_log)+resource.getString(R.string.log));  
			}
			titleView.setTextSize(16);
			// Tapping the title flips the type, saves it and relaunches this page, so the new
			// instance reads the new type back from userInfo. Example: type 1 shows the pc title;
			// a tap sets the tablet title, stores 0 and relaunches.
			titleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (equipmentType == 0) 
					{
						titleView.setText(resource.getString(R.string.pc)+resource.getString(R.string.operation_log)+resource.getString(R.string.log));  
						equipmentType = 1;    
					}
					else
					{
						titleView.setText(resource.getString(R.string.tablet)+resource.getString(R.string.operation_log)+resource.getString(R.string.log)); 
						equipmentType = 0;   
					}
					SharedPreferences localSharedPreferences = getSharedPreferences("userInfo", 0);
					Editor localEditor = localSharedPreferences.edit();
					localEditor.putInt("equipment_type", equipmentType);
					localEditor.commit();

					// The relaunch Intent carries only the flag extra, so equipmentUserid is null
					// in the new instance.
					PolicyapplyActivity.this.finish();  

					Intent intent = new Intent(PolicyapplyActivity.this, PolicyapplyActivity.class);
					intent.putExtra("flag", "operation_log");
					startActivityForResult(intent, 2);
				}
			});

		} else if(pageFlag.equals("finished"))
		{
			titleView.setText( equipmentName);
		}
		else if(pageFlag.equals("policy_add"))
		{
			titleView.setText(policy_add);
		}
		// First-page request; it runs for every flag, including values not matched above, which
		// keep the title from the layout.
		policyManager.requestPolicyApply(pageFlag,equipmentUserId);

		// Case 2 sends an edit at once, while case 5 asks for confirmation first. Both pass the
		// order id, the message's what, the owner id and the order state, each parsed as an int,
		// and any parse or request failure is silently ignored.
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
				{
					OrderMessage orderMessage = (OrderMessage)msg.obj;
					// orderInfo keeps the row most recently acted on.
					orderInfo = orderMessage.orderInfo;
					try {
						policyManager.savePolicyEdit(Integer.parseInt(orderMessage.id),msg.what,Integer.parseInt(equipmentUserId),Integer.parseInt(orderMessage.state));
					} catch (Exception e) {
					}
				}
				break;
				case 5:
				{
					Resources resource = getBaseContext().getResources();
					final String message = resource.getString(R.string.drop_order_alert);
					final String alert = resource.getString(R.string.sure);
					final ConfirmDialog dialog = new ConfirmDialog(PolicyapplyActivity.this, alert, message);
					dialog.show();
					// The positive button performs the same edit as case 2, using the message
					// captured when the dialog was created.
					dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							OrderMessage orderMessage = (OrderMessage)msg.obj;
							orderInfo = orderMessage.orderInfo;
							try {
								policyManager.savePolicyEdit(Integer.parseInt(orderMessage.id),msg.what,Integer.parseInt(equipmentUserId),Integer.parseInt(orderMessage.state));
							} catch (Exception e) {
							}
						}
					});
					dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Stops both list spinners for every reply, then dispatches on the URL suffix. The list
	 * endpoints update load-more and rebind through setOrder; replies for cancel, add and
	 * affirm-received instead trigger a fresh first-page request.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo,HttpResponse2 response) throws JSONException {
		Resources resource = getBaseContext().getResources();
		listView.stopRefresh();
		listView.stopLoadMore();
		if (url.endsWith("/policy/policy_apply") || url.endsWith("/policy/apply")) {
			listView.setRefreshTime();
			// A null paginated or more equal to 0 means there is no next page, so pull-to-load is
			// disabled; any other value of more enables it.
			if (policyManager.paginated == null || policyManager.paginated.more == 0) 
			{
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			setOrder();
		}
		else if(url.endsWith("/log/operation_log"))
		{
			listView.setRefreshTime();
			if (policyManager.paginated == null || policyManager.paginated.more == 0) 
			{
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			setOrder();
		}
		else if(url.endsWith("/audit/auditapply"))
		{
			listView.setRefreshTime();
			if (policyManager.paginated == null || policyManager.paginated.more == 0) 
			{
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			setOrder();
		}
		else if (url.endsWith("/policy/cancel")) {
			// After a cancel or policy-add reply the current page is requested again so the list
			// shows the change.
			policyManager.requestPolicyApply(pageFlag,equipmentUserId);
		}else if (url.endsWith("/policy/policy_add")) {
			policyManager.requestPolicyApply(pageFlag,equipmentUserId);
		}else if (url.endsWith("/order/affirmReceived")) {
			// Offers to open the finished page for the same equipment with equipmentUserid and
			// equipmentName but without rightsmask, so that page uses the default mask; the
			// current list reloads whichever button is pressed.
			final String  title = resource.getString(R.string.affirm_receive_success);
			final String message = resource.getString(R.string.view_after_sale);

			confirmDialog = new ConfirmDialog(this, title, message);
			confirmDialog.show();
			confirmDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					Intent waitReturnsIntent = new Intent(PolicyapplyActivity.this, PolicyapplyActivity.class);
					waitReturnsIntent.putExtra("flag", "finished");
					waitReturnsIntent.putExtra("equipmentUserid", equipmentUserId);
					waitReturnsIntent.putExtra("equipmentName", equipmentName);
					startActivity(waitReturnsIntent);
					PolicyapplyActivity.this.finish();
				}
			});
			confirmDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			policyManager.requestPolicyApply(pageFlag,equipmentUserId);
		}
	}


	/**
	 * Pull-down reloads the first page for the current flag and owner.
	 */
	@Override
	public void onRefresh(int id) {
		policyManager.requestPolicyApply(pageFlag,equipmentUserId);
	}

	/**
	 * Pull-up requests the next page; page tracking is done by policyManager.
	 */
	@Override
	public void onLoadMore(int id) {
		policyManager.requestNextPolicyPage(pageFlag,equipmentUserId);
	}

	/**
	 * The adapter mode is 1 for audit, 2 for await_ship, 3 for operation_log, 4 for finished and 5
	 * for policy_add; other flags get no adapter. The first reply creates and attaches the
	 * adapter, and later replies swap in the current list and notify it.
	 */
	public void setOrder()
	{ 
		Resources resource = getBaseContext().getResources();
		resource.getString(R.string.above);

		// policies must be non-null here because size() is called on it; an empty list hides the
		// list view and shows the empty view.
		if (policyManager.policies.size() == 0) 
		{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		if (pageFlag.equals("audit")) 
		{
			if (adapter == null)
			{
				adapter = new PolicyAdapter(PolicyapplyActivity.this, policyManager.policies,1);
				listView.setAdapter(adapter);
			} else {
				adapter.policies = policyManager.policies;
				adapter.notifyDataSetChanged();
			}
			// The handler is assigned again after every reply, so rows always post to
			// messageHandler.
			adapter.handler = messageHandler;
		}
		else if(pageFlag.equals("await_ship"))
		{
			if (adapter == null)
			{
				adapter = new PolicyAdapter(PolicyapplyActivity.this, policyManager.policies,2);
				listView.setAdapter(adapter);
			} else {
				adapter.policies = policyManager.policies;
				adapter.notifyDataSetChanged();
			}
			adapter.handler = messageHandler;
		}
		else if(pageFlag.equals("operation_log"))
		{
			if (adapter == null)
			{
				adapter = new PolicyAdapter(PolicyapplyActivity.this, policyManager.policies,3);
				listView.setAdapter(adapter);
			} else {
				adapter.policies = policyManager.policies;
				adapter.notifyDataSetChanged();
			}
			adapter.handler = messageHandler;

		} else if(pageFlag.equals("finished"))
		{
			if (adapter == null)
			{
				adapter = new PolicyAdapter(PolicyapplyActivity.this, policyManager.policies,4);
				listView.setAdapter(adapter);
			} else {
				adapter.policies = policyManager.policies;
				adapter.notifyDataSetChanged();
			}
			adapter.handler = messageHandler;
		}
		else if(pageFlag.equals("policy_add"))
		{
			if (adapter == null)
			{
				adapter = new PolicyAdapter(PolicyapplyActivity.this, policyManager.policies,5);
				listView.setAdapter(adapter);
			} else {
				adapter.policies = policyManager.policies;
				adapter.notifyDataSetChanged();
			}
			adapter.handler = messageHandler;
		}

	}

}
