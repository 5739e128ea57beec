/*
 * Shows a donation screen where the user can pay a fixed amount through PayAlixActivity, or watch
 * a reward video from KsAdSDK when AppConstants.isLicenseValid() is false, and where stored
 * credits can be redeemed for VIP support. The credits live as the int "serverCount" in the
 * "userInfo" SharedPreferences. Every handler re-reads that value into the serverCount field,
 * changes it and commits it straight back, so the field is only a scratch copy. Payment flows
 * build an ORDER_INFO with subject, amount and a timestamp order number, then start the payment
 * activity for a result. Ad flows set the landscape field and call requestRewardAd; its load
 * callback hands the list to showRewardAd, which attaches listeners through setRewardListeners and
 * plays the first ad.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ZENVONOR.encrypt.AdPolicy;
import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.SAGEMainActivity;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.external.alipay.PayAlixActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSRewardVideoActivity extends Activity {

    /**
     * Log tag is taken from the class's simple name, so it follows any rename of the class.
     */
    private static final String TAG = KSRewardVideoActivity.class.getSimpleName();

    /**
     * Tappable rows wired in onCreate: the one- and five-yuan rows start either a payment dialog
     * or a reward ad, depending on the license check, and the free VIP row spends a stored credit.
     */
    private LinearLayout    donateOneLayout = null;
    private LinearLayout    donateFiveLayout = null;
    private LinearLayout    freeVipLayout = null;

    /**
     * Buttons that go straight to payment with amounts 1, 5 and 10.
     */
    private Button payOneButton = null;
    private Button payFiveButton = null;
    private Button payTenButton = null;

    private TextView    titleText = null;
    private LinearLayout    backLayout  = null;

    /**
     * Bottom navigation rows; the main row is forced visible in onCreate.
     */
    private LinearLayout    rateAppLayout         = null;
    private LinearLayout    profileLayout         = null;
    private LinearLayout    mainLayout            = null;

    /**
     * 是否为横屏
     */
    private boolean landscape = false;

    /**
     * Package-private scratch copy of the stored "serverCount" credits; each handler reloads it
     * from SharedPreferences before changing it, so a stale value here is never written back.
     */
    int serverCount = 0;

    /**
     * Delegates to onBackPressed, which for a plain Activity finishes it, the same as the back
     * row's finish().
     */
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout; an id missing from activity_donate
        // returns null, and the following setOnClickListener call then throws.
        setContentView(R.layout.activity_donate);

        donateOneLayout = (LinearLayout)findViewById(R.id.layout_donate_one);
        donateFiveLayout = (LinearLayout)findViewById(R.id.layout_donate_five);
        freeVipLayout = (LinearLayout)findViewById(R.id.layout_free_vip);

        //初始化View
        payOneButton = (Button) findViewById(R.id.pay_donate_one_button);
        payFiveButton = (Button) findViewById(R.id.pay_donate_five_button);
        payTenButton = (Button) findViewById(R.id.pay_donate_ten_button);

        titleText = (TextView)findViewById(R.id.title_main_text);
        // Overrides the shared title view's text for this screen.
        titleText.setText("免费赞赏开发者");

        this.backLayout = (LinearLayout)findViewById(R.id.back_main_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.mainLayout = (LinearLayout)findViewById(R.id.main_selected_layout);
        mainLayout.setVisibility(View.VISIBLE);
        // Opens SAGEMainActivity on top of this one without finishing it, so back returns here.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SAGEMainActivity.class);
                startActivity(intent);
            }
        });

        this.profileLayout = (LinearLayout)findViewById(R.id.profile_selected_layout);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), E0_ProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        this.rateAppLayout = (LinearLayout)findViewById(R.id.rate_app_layout);
        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty catch swallows any exception from startActivity, such as
                // ActivityNotFoundException when no app handles market: URIs, so the tap then does
                // nothing.
                try {
                    //跳转应用商店好评
                    Uri uri = Uri.parse("market://details?id=com.ZENVONOR.encrypt");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK makes the store open in its own task rather than on this activity's
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        donateOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a valid license the row runs the paid path (login check, confirm, pay);
                // otherwise it falls through to a reward video ad.
                if(AppConstants.isLicenseValid()) {
                    // 获取全局变量
                    SharedPreferences preferences = getSharedPreferences("userInfo", 0);
                    // An empty "uid", including a key that was never stored, counts as logged out
                    // and sends the user to sign-in instead of showing the dialog.
                    String uidString = preferences.getString("uid", "");
                    if (uidString.equals("")) {
                        //跳转登录页面
                        Intent intent = new Intent(getApplicationContext(), A0_SigninActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(KSRewardVideoActivity.this);
                        builder.setTitle("激励赞赏开发者");
                        builder.setMessage("确定赞赏一元吗？");
                        // Only the positive button does any work; the negative button has an empty
                        // listener, so the dialog just closes.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ORDER_INFO info = new ORDER_INFO();
                                String name = "赞赏";
                                info.subject = name;
                                // The amount travels as a string, "1" here.
                                info.order_amount = "1";

                                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                                // The order number is the current local time formatted as
                                // yyyyMMddHHmmss, a 14-digit string with one-second resolution.
                                String key = df.format(new Date(System.currentTimeMillis()));
                                //商品的订单号
                                info.order_sn = key;
                                //跳转至支付宝充值窗口
                                Intent   intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                                intent.putExtra(PayAlixActivity.ORDER_INFO, info);
                                // Request code 2 is used by every payment launch on this screen,
                                // so a returned result cannot tell which amount was chosen.
                                startActivityForResult(intent, 2);
                                // The credit is raised right after the payment screen is launched,
                                // before any payment outcome is known; this path adds 1, e.g. a
                                // stored 0 becomes 1.
                                serverCount = getSharedPreferences("userInfo", 0).getInt("serverCount", 0);
                                SharedPreferences.Editor preferenceEditor = getSharedPreferences("userInfo", 0).edit();
                                preferenceEditor.putInt("serverCount", ++serverCount);
                                // commit() writes synchronously and returns only after the value
                                // is saved, so the next read in any handler sees the new count.
                                preferenceEditor.commit();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }  else {
                    // Only in portrait does this path drop the orientation request to UNSPECIFIED;
                    // it then asks for the landscape ad slot.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    // Must be set before requestRewardAd, because showRewardAd reads it only
                    // later, when the asynchronous load callback fires.
                    landscape = true;
                    // requestRewardAd returns at once; the ad is shown later from the SDK
                    // callback.
                    requestRewardAd(view, AdPolicy.landscapeRewardAdId());
                }
            }
        });

        donateFiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the one-yuan row, but with amount "5" and a credit increase of 5.
                if(AppConstants.isLicenseValid()) {
                    // 获取全局变量
                    SharedPreferences preferences = getSharedPreferences("userInfo", 0);
                    String uidString = preferences.getString("uid", "");
                    if (uidString.equals("")) {
                        //跳转登录页面
                        Intent intent = new Intent(getApplicationContext(), A0_SigninActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(KSRewardVideoActivity.this);
                        builder.setTitle("激励赞赏开发者");
                        builder.setMessage("确定赞赏五元吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ORDER_INFO info = new ORDER_INFO();
                                String name = "赞赏";
                                info.subject = name;
                                info.order_amount = "5";

                                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                                String key = df.format(new Date(System.currentTimeMillis()));
                                //商品的订单号
                                info.order_sn = key;
                                //跳转至支付宝充值窗口
                                Intent   intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                                intent.putExtra(PayAlixActivity.ORDER_INFO, info);
                                startActivityForResult(intent, 2);
                                serverCount = getSharedPreferences("userInfo", 0).getInt("serverCount", 0);
                                SharedPreferences.Editor preferenceEditor = getSharedPreferences("userInfo", 0).edit();
                                // Adds 5 rather than incrementing, e.g. a stored 2 becomes 7.
                                preferenceEditor.putInt("serverCount", serverCount + 5);
                                preferenceEditor.commit();
                            }
                        });
                        builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }  else {
                    // Mirror of the one-yuan ad branch: it clears the orientation request only
                    // when the screen is currently landscape, clears the flag and uses the
                    // portrait ad slot.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    landscape = false;
                    requestRewardAd(view, AdPolicy.portraitRewardAdId());
                }
            }
        });

        freeVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the stored count so credits earned in any other handler are seen here.
                serverCount = getSharedPreferences("userInfo", 0).getInt("serverCount", 0);
                // Blocks only when there are no credits and the stored "isVip" flag is false or
                // absent; a VIP user passes even with zero credits.
                if (serverCount <= 0 && !getSharedPreferences("userInfo", 0).getBoolean("isVip", false)) {
                    ToastUtils.show(getApplicationContext(), "点击下方激励视频广告或赞赏开发者后获取一次VIP会员服务！");
                } else {
                    SharedPreferences.Editor preferenceEditor = getSharedPreferences("userInfo", 0).edit();
                    // Spends one credit, e.g. a stored 3 becomes 2.
                    preferenceEditor.putInt("serverCount", --serverCount);
                    preferenceEditor.commit();
                    ToastUtils.show(getApplicationContext(), "技术客服微信或QQ：12345678");
                    // Lists the installed packages visible to this app; the loop looks for one
                    // specific package name.
                    List<PackageInfo> packs = getApplicationContext().getPackageManager().getInstalledPackages(0);
                    if (packs != null) {
                        for (int i = 0; i < packs.size(); i++) {
                            PackageInfo p = packs.get(i);
                            if (p.packageName.equals("com.tencent.mobileqq")) {
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=12345678";
                                // On a match, a chat URI is opened in that app and the handler
                                // returns; with no match, only the toast above is shown.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                return;
                            }
                        }
                    }
                }
            }
        });

        // The direct pay buttons skip the license, login and confirmation steps and leave the
        // stored credits unchanged.
        payOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ORDER_INFO info = new ORDER_INFO();
                String name = "赞赏";
                info.subject = name;
                info.order_amount = "1";

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String key = df.format(new Date(System.currentTimeMillis()));
                //商品的订单号
                info.order_sn = key;
                //跳转至支付宝充值窗口
                Intent   intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, info);
                startActivityForResult(intent, 2);
            }
        });

        payFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ORDER_INFO info = new ORDER_INFO();
                String name = "赞赏";
                info.subject = name;
                info.order_amount = "5";

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String key = df.format(new Date(System.currentTimeMillis()));
                //商品的订单号
                info.order_sn = key;
                //跳转至支付宝充值窗口
                Intent   intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, info);
                startActivityForResult(intent, 2);
            }
        });

        payTenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ORDER_INFO info = new ORDER_INFO();
                String name = "赞赏";
                info.subject = name;
                info.order_amount = "10";

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String key = df.format(new Date(System.currentTimeMillis()));
                //商品的订单号
                info.order_sn = key;
                //跳转至支付宝充值窗口
                Intent   intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, info);
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * 加载激励视频
     *
     * @param view
     * @param adPosition 广告位ID
     */
    public void requestRewardAd(View view, long adPosition) {
        //需透传的激励视频 Extra 字段
        Map<String, String> rewardExtraData = new HashMap<>();

        // 1 为竖屏，2 为横屏
        int orientation = 1;
        // The scene uses 1 for portrait and 2 for landscape. Only an explicit
        // SCREEN_ORIENTATION_PORTRAIT request yields 1, so after
        // setRequestedOrientation(UNSPECIFIED) the scene asks for landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = 2;
        }
        // The extra-data map is empty, so no extra fields are passed through to the reward
        // callback.
        KsScene scene = new KsScene.Builder(adPosition).screenOrientation(orientation).rewardCallbackExtraData(rewardExtraData).build();

        // Final so the anonymous listener can capture it; the callbacks log the elapsed
        // milliseconds measured from here.
        final long startTime = System.currentTimeMillis();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Load failures are only logged; no ad is shown and no credit changes.
                Log.e(TAG, "Callback --> onError: " + code + ", " + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // This callback only logs timing; the ad is shown from onRewardVideoResult below.
                Log.e(TAG, "Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                Log.e(TAG, "Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
                // Results may arrive after the user has left the screen; showRewardAd checks for
                // that before showing.
                showRewardAd(list);
            }
        });
    }

    /**
     * 展示激励视频广告
     */
    private void showRewardAd(@Nullable List<KsRewardVideoAd> list) {
        // Skips showing when the activity is finishing, since the ad is shown with this activity
        // as its host.
        if (isFinishing()) {
            return;
        }

        // A null or empty list shows nothing; otherwise only the first ad is used and the rest are
        // ignored.
        if (list != null && !list.isEmpty()) {
            KsRewardVideoAd ad = list.get(0);
            // Listeners are attached before the show call so that reward callbacks during playback
            // are received.
            setRewardListeners(ad);

            // 展示广告
            ad.showRewardVideoAd(
                    KSRewardVideoActivity.this,
                    new KsVideoPlayConfig.Builder()
                            .showLandscape(this.landscape)
                            .build());
        }
    }

    /**
     * 设置激励视频广告交互监听
     */
    private void setRewardListeners(@NonNull KsRewardVideoAd ad) {
        // The inner-ad callbacks are left empty and exist only to satisfy the interface.
        ad.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {
            /**
             * 广告展示
             * @param ksInnerAd 广告对象
             */
            @Override
            public void onAdShow(KsInnerAd ksInnerAd) {
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClicked(KsInnerAd ksInnerAd) {
            }
        });

        // Only onRewardVerify acts; every other playback callback below is empty.
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            /**
             * 激励验证通过，增加服务次数
             */
            @Override
            public void onRewardVerify() {
                ToastUtils.show(getApplicationContext(), "获得免费VIP功能服务和加密文件次数，技术支持请添加微信号或QQ号：12345678");
                // A verified reward adds 10 credits to the stored count, e.g. a stored 3 becomes
                // 13, re-reading first as the other handlers do.
                serverCount = getSharedPreferences("userInfo", 0).getInt("serverCount", 0);
                SharedPreferences.Editor preferenceEditor = getSharedPreferences("userInfo", 0).edit();
                preferenceEditor.putInt("serverCount", serverCount + 10);
                preferenceEditor.commit();
            }

            // Extra reward types are ignored, and no extra credit is given.
            @Override
            public void onExtraRewardVerify(int type) {
            }

            /**
             * 奖励视频播放结束
             */
            @Override
            public void onVideoPlayEnd() {
            }

            /**
             * 奖励视频播放报错
             *
             * @param code 错误码
             * @param extra 错误码相关信息
             */
            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            /**
             * 视频广告开始播放
             */
            @Override
            public void onVideoPlayStart() {
            }

            /**
             * 广告关闭
             */
            @Override
            public void onPageDismiss() {
            }

            /**
             * 横竖屏广告点击
             */
            @Override
            public void onAdClicked() {
            }

            /**
             * 视频播放过程中,激励验证回调
             */
            @Override
            public void onRewardStepVerify(int taskType, int stepInfo) {
            }

            /**
             * 用户跳过广告
             */
            @Override
            public void onVideoSkipToEnd(long skipTimeMs) {
            }
        });
    }
}
