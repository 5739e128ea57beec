/*
 * Screen that offers a free VIP service, developer donations through PayAlixActivity and rewarded
 * video ads, plus a bottom bar linking to the main screen, profile and store page. Its state lives
 * in the "userInfo" SharedPreferences: "uid" decides whether donating first sends the user to sign
 * in, and the integer "serverCount" acts as a credit that donations and ad rewards raise and the
 * free VIP tap spends. AppConstants.isLicenseValid() picks the path: when true the donate rows ask
 * for a paid donation, otherwise they load a rewarded ad whose callbacks below show it and grant
 * credit.
 */
package com.external.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.SAGEMainActivity;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.external.alipay.PayAlixActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own RewardVideoADListener, so an ad created in a click handler reports back to the
 * callbacks in this class.
 */
public class RewardVideoActivity extends Activity implements RewardVideoADListener {
    private static final String TAG = RewardVideoActivity.class.getSimpleName();
    /**
     * Both flags are reset to false each time an ad is requested.
     */
    private boolean adReady;
    private boolean adRequested;
    /**
     * Replaced with a new instance on each ad request and null until the first one.
     */
    private RewardVideoAD rewardAd;

    private TextView titleText;
    private LinearLayout freeVipLayout;
    /**
     * Clickable rows: the two donate rows branch on license state, the free VIP row spends credit.
     */
    private LinearLayout donate1Layout;
    private LinearLayout donate5Layout;
    private LinearLayout closeLayout;

    private LinearLayout mainLayout;
    private LinearLayout profileLayout;
    private LinearLayout rateLayout;

    /**
     * Direct donation buttons that open payment with fixed amounts and leave serverCount
     * untouched.
     */
    private Button donate1Button;
    private Button donate5Button;
    private Button donate10Button;

    /**
     * Runs once the requested ad has loaded: logs its eCPM and extra info, adding video duration
     * only for type 0, then shows the ad at once when isValid() is true, otherwise a long toast
     * tells the user to reopen the app and request again.
     */
    @Override
    public void onADLoad() {
        if (rewardAd.getRewardAdType() == 0) {
            Log.d(TAG, "eCPMLevel = " + rewardAd.getECPMLevel() + ", ECPM: "
                    + rewardAd.getECPM() + " ,video duration = "
                    + rewardAd.getVideoDuration() + ", testExtraInfo:"
                    + rewardAd.getExtraInfo().get("mp") + ", request_id:"
                    + rewardAd.getExtraInfo().get("request_id"));
        } else if (rewardAd.getRewardAdType() == 1) {
            Log.d(TAG, "eCPMLevel = " + rewardAd.getECPMLevel() + ", ECPM: "
                    + rewardAd.getECPM() + ", testExtraInfo:"
                    + rewardAd.getExtraInfo().get("mp") + ", request_id:"
                    + rewardAd.getExtraInfo().get("request_id"));
        }
        if (rewardAd == null || !rewardAd.isValid()) {
            Toast.makeText(RewardVideoActivity.this,
                    "激励视频广告无效，请重新打开app再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
        } else {
            rewardAd.showAD();
        }
    }

    /**
     * onADShow, onADExpose, onADClick, onVideoComplete, onADClose and onVideoCached only log;
     * closing the ad changes no state.
     */
    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    /**
     * Grants credit when the ad reports a reward: reads serverCount (0 if absent) and stores it
     * plus 5, so a stored 2 becomes 7; commit writes synchronously.
     */
    @Override
    public void onReward(Map<String, Object> map) {
        AdDialogHelper.showMessage(RewardVideoActivity.this, "获得1次免费VIP功能服务，技术支持请添加微信号或QQ号：12345678");

        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        serverCount = userInfo.getInt("serverCount", 0);

        SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
        editor.putInt("serverCount", serverCount + 5);
        editor.commit();
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    /**
     * Failures reported by the ad surface only as a long toast with its code and message; no retry
     * is made.
     */
    @Override
    public void onError(AdError adError) {
        Toast.makeText(RewardVideoActivity.this,
                String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    /**
     * Scratch copy of the stored credit; every handler re-reads it from preferences before
     * writing, so an old value is never written back.
     */
    int serverCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView, since findViewById searches the inflated
        // activity_rewardvideo layout.
        setContentView(R.layout.activity_rewardvideo);

        donate1Layout = (LinearLayout) findViewById(R.id.donate_1);
        donate5Layout = (LinearLayout) findViewById(R.id.donate_5);
        freeVipLayout = (LinearLayout) findViewById(R.id.free_vip);

        donate1Button = (Button) findViewById(R.id.donate_1_button);
        donate5Button = (Button) findViewById(R.id.donate_5_button);
        donate10Button = (Button) findViewById(R.id.donate_10_button);

        titleText =(TextView)findViewById(R.id.txtTitle);
        titleText.setText("免费赞赏开发者");

        closeLayout = (LinearLayout) findViewById(R.id.bottomCloseButton);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mainLayout = (LinearLayout) findViewById(R.id.bottomMainButton);
        // The main button is forced visible here, whatever the layout sets.
        mainLayout.setVisibility(View.VISIBLE);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SAGEMainActivity on top of this screen without finishing it.
                Intent profileIntent = new Intent(RewardVideoActivity.this, SAGEMainActivity.class);
                startActivity(profileIntent);
            }
        });

        profileLayout = (LinearLayout) findViewById(R.id.bottomProfileButton);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens E0_ProfileActivity with custom enter and exit animations; this screen
                // stays in the back stack.
                Intent profileIntent = new Intent(RewardVideoActivity.this, E0_ProfileActivity.class);
                startActivity(profileIntent);
                overridePendingTransition(R.anim.activity_in_from_left_2, R.anim.activity_out_to_right_2);
            }
        });

        rateLayout = (LinearLayout) findViewById(R.id.bottomRateButton);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store page through a market: URI; any exception, such as no app
                // handling that scheme, is swallowed and the tap does nothing.
                try {
                    Uri marketUri = Uri.parse("market://details?id=" + "com.ZENVONOR.encrypt");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                }
            }
        });

        donate1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a valid license the row asks for a paid donation of amount 1; without one
                // it loads a rewarded ad instead.
                if(AppConstants.isLicenseValid()){
                    SharedPreferences setting = getSharedPreferences("userInfo", 0);
                    String uid = setting.getString("uid", "");
                    // An empty stored uid means no signed-in user, so the sign-in screen opens
                    // instead of the dialog.
                    if (uid.equals("")) {
                        Intent signInIntent = new Intent(RewardVideoActivity.this, A0_SigninActivity.class);
                        startActivity(signInIntent);
                        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                    } else {
                        // A confirmation dialog stands between the tap and the payment; only its
                        // positive button starts payment.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RewardVideoActivity.this);
                        builder.setTitle("激励赞赏开发者");
                        builder.setMessage("确定赞赏一元吗？");
                        //设置正面按钮
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ORDER_INFO order = new ORDER_INFO();
                                order.subject = "赞赏";
                                order.order_amount = "1";
                                // Order serial is the current local time as yyyyMMddHHmmss, 14
                                // digits at one-second resolution.
                                order.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

                                // The order travels as an extra under PayAlixActivity.ORDER_INFO,
                                // so ORDER_INFO must be Serializable or Parcelable for putExtra to
                                // accept it.
                                Intent intent = new Intent(RewardVideoActivity.this, PayAlixActivity.class);
                                intent.putExtra(PayAlixActivity.ORDER_INFO, order);
                                // Request code 2 is shared by every payment launch in this class.
                                RewardVideoActivity.this.startActivityForResult(intent, 2);

                                // The credit is raised right after the payment screen is launched,
                                // before any payment result returns; the pre-increment stores the
                                // new value, so 3 becomes 4.
                                SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
                                serverCount = userInfo.getInt("serverCount", 0);

                                SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
                                editor.putInt("serverCount", ++serverCount);
                                editor.commit();
                            }
                        });

                        //设置反面按钮
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dialog's own dismissal.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();
                    }
                }
                else {
                    // When in portrait, the orientation request is cleared to unspecified before
                    // the ad loads.
                    if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    // A fresh ad object per tap with this activity as listener; the outcome of
                    // loadAD arrives through onADLoad or onError.
                    rewardAd = new RewardVideoAD(RewardVideoActivity.this, "REWARD_VIDEO_POS_ID", RewardVideoActivity.this, true);
                    adReady = false;
                    adRequested = false;
                    rewardAd.loadAD();
                }
            }
        });
        donate5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the amount-1 row, but with amount 5 and a credit of 5.
                if(AppConstants.isLicenseValid()){
                    SharedPreferences setting = getSharedPreferences("userInfo", 0);
                    String uid = setting.getString("uid", "");
                    if (uid.equals("")) {
                        Intent signInIntent = new Intent(RewardVideoActivity.this, A0_SigninActivity.class);
                        startActivity(signInIntent);
                        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RewardVideoActivity.this);
                        builder.setTitle("激励赞赏开发者");
                        builder.setMessage("确定赞赏五元吗？");
                        //设置正面按钮
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ORDER_INFO order = new ORDER_INFO();
                                order.subject = "赞赏";
                                order.order_amount = "5";
                                order.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

                                Intent intent = new Intent(RewardVideoActivity.this, PayAlixActivity.class);
                                intent.putExtra(PayAlixActivity.ORDER_INFO, order);
                                RewardVideoActivity.this.startActivityForResult(intent, 2);

                                SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
                                serverCount = userInfo.getInt("serverCount", 0);

                                SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
                                // Stores the read count plus 5, so 3 becomes 8.
                                editor.putInt("serverCount", serverCount + 5);
                                editor.commit();
                            }
                        });

                        //设置反面按钮
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();
                    }
                }
                else {
                    // Unlike the amount-1 row, this clears the orientation request only when the
                    // device is in landscape.
                    if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    rewardAd = new RewardVideoAD(RewardVideoActivity.this, "REWARD_VIDEO_POS_ID", RewardVideoActivity.this, true);
                    adReady = false;
                    adRequested = false;
                    rewardAd.loadAD();
                }
            }
        });


        // Spends one credit, allowed when serverCount is above 0 or the isVip flag is true;
        // otherwise it only shows a hint.
        freeVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
                serverCount = userInfo.getInt("serverCount", 0);

                if(serverCount>0 || getSharedPreferences("userInfo", 0).getBoolean("isVip", false)) {
                    SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
                    // Decrements even when only isVip allowed entry, so a VIP with count 0 stores
                    // -1.
                    editor.putInt("serverCount", --serverCount);
                    editor.commit();

                    AdDialogHelper.showMessage(RewardVideoActivity.this, "技术客服微信或QQ号为：12345678");

                    // Scans installed packages for one exact package name and, on the first match,
                    // opens the mqqwpa chat URI; with no match only the dialog is shown.
                    List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
                    if(pinfo != null){
                        for(int i=0; i < pinfo.size(); i++)
                        {
                            String pn = pinfo.get(i).packageName;
                            if(pn.equals("com.tencent.mobileqq")) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345678")));
                                break;
                            }
                        }
                    }
                }
                else {
                    // The hint follows the donate rows' branch: paid donation with a valid
                    // license, rewarded ad without.
                    if(AppConstants.isLicenseValid()){
                        AdDialogHelper.showMessage(RewardVideoActivity.this, "点击下方赞赏开发者获取一次VIP会员服务！");
                    }
                    else {
                        AdDialogHelper.showMessage(RewardVideoActivity.this, "点击下方激励视频广告后获取一次VIP会员服务！");
                    }
                }
            }
        });
        // These three buttons go straight to payment with amounts 1, 5 and 10, with no license,
        // sign-in or confirmation check and no credit change.
        donate1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ORDER_INFO order = new ORDER_INFO();
                order.subject = "赞赏";
                order.order_amount = "1";
                order.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                Intent intent = new Intent(RewardVideoActivity.this,PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, order);
                RewardVideoActivity.this.startActivityForResult(intent,2);
            }
        });
        donate5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ORDER_INFO order = new ORDER_INFO();
                order.subject = "赞赏";
                order.order_amount = "5";
                order.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                Intent intent = new Intent(RewardVideoActivity.this,PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, order);
                RewardVideoActivity.this.startActivityForResult(intent,2);
            }
        });
        donate10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ORDER_INFO order = new ORDER_INFO();
                order.subject = "赞赏";
                order.order_amount = "10";
                order.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                Intent intent = new Intent(RewardVideoActivity.this,PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, order);
                RewardVideoActivity.this.startActivityForResult(intent,2);
            }
        });

    }
}
