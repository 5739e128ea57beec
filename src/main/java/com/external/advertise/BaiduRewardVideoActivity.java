/*
 * Offers a screen where the user either watches a rewarded video ad or pays a donation, and both
 * routes credit a "serverCount" balance kept in the "userInfo" shared preferences. If the license
 * check fails, tapping a donate row calls loadAd. The SDK then calls the inner listener, which
 * calls showAd once the video is cached and adds 10 to the balance when the reward is verified. If
 * the license is valid and a uid is stored, the same row asks for confirmation, starts the payment
 * activity with request code 2 and adds to the balance. The VIP row spends one unit of that
 * balance. The fields mRewardVideoAd and adIdle are shared by loadAd, showAd and the listener.
 */
package com.external.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.ZENVONOR.encrypt.AdPolicy;
import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.SAGEMainActivity;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.external.alipay.PayAlixActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class BaiduRewardVideoActivity extends Activity {
    private LinearLayout donate1Layout;
    private LinearLayout donate5Layout;
    private LinearLayout vipLayout;
    private Button donate1Button;
    private Button donate5Button;
    private Button donate10Button;
    private TextView titleText;
    private LinearLayout backLayout;
    private LinearLayout marketLayout;
    private LinearLayout profileLayout;
    private LinearLayout mainLayout;

    // 百度激励视频广告
    public RewardVideoAd mRewardVideoAd; // 激励视频广告
    private static final String TAG = BaiduRewardVideoActivity.class.getSimpleName();
    private boolean adIdle = true; // 标记广告是否空闲，加载中为false
    /**
     * Holds only the last value read from "serverCount". Each handler re-reads the preference
     * before writing, so this field never carries a balance from one handler to another.
     */
    int cachedServerCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below, or those lookups
        // return null and the setOnClickListener calls fail.
        setContentView(R.layout.activity_reward_video);

        donate1Layout = (LinearLayout)findViewById(R.id.donate1_layout);
        donate5Layout = (LinearLayout)findViewById(R.id.donate5_layout);
        vipLayout = (LinearLayout)findViewById(R.id.vip_layout);

        donate1Button = (Button)findViewById(R.id.donate_button1);
        donate5Button =  (Button)findViewById(R.id.donate_button5);
        donate10Button = (Button)findViewById(R.id.donate_button10);


        titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText("免费赞赏开发者");

        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mainLayout = (LinearLayout)findViewById(R.id.chat_main_layout);
        mainLayout.setVisibility(View.VISIBLE);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SAGEMainActivity.class);
                BaiduRewardVideoActivity.this.startActivity(intent);
            }
        });

        profileLayout = (LinearLayout)findViewById(R.id.chat_profile_layout);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), E0_ProfileActivity.class);
                BaiduRewardVideoActivity.this.startActivity(intent);
                BaiduRewardVideoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        marketLayout = (LinearLayout)findViewById(R.id.market_layout);
        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // startActivity throws if no installed app handles the market scheme. The empty
                // catch swallows that, so the tap then does nothing.
                try {
                    Uri uri = Uri.parse("market://details?id=com.ZENVONOR.encrypt");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaiduRewardVideoActivity.this.startActivity(intent);
                } catch(Exception e) {
                }
            }
        });

        donate1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Without a valid license the donate row becomes an ad trigger: it loads a
                // rewarded video and skips the sign-in and payment steps entirely.
                if (!AppConstants.isLicenseValid()) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // UNSPECIFIED lets the system choose the orientation again, so the
                        // activity is no longer held to whatever orientation was requested before
                        // the ad plays.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    loadAd();
                    return;
                }
                SharedPreferences preferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                String midString = preferences.getString("uid", "");
                // An empty uid (the default when the key is absent) means no signed-in user, so
                // the sign-in screen opens and no order is created.
                if(midString.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), A0_SigninActivity.class);
                    BaiduRewardVideoActivity.this.startActivity(intent);
                    BaiduRewardVideoActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(BaiduRewardVideoActivity.this);
                builder.setTitle("激励赞赏开发者");
                builder.setMessage("确定赞赏一元吗？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ORDER_INFO order_info = new ORDER_INFO();
                                order_info.subject = "赞赏";
                                order_info.order_amount = "1";
                                // The pattern gives a 14-digit local timestamp, year first, down
                                // to the second. For example, 09:05:07 on some day becomes a
                                // string ending in "090507", so two orders placed within the same
                                // second get the same order_sn.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = new Date(System.currentTimeMillis());
                                String time = sdf.format(date);
                                order_info.order_sn = time;

                                Intent intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                                intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
                                BaiduRewardVideoActivity.this.startActivityForResult(intent, 2);

                                // The balance is credited here, at the moment the payment activity
                                // is started, not when a payment result arrives: a stored 2
                                // becomes 3.
                                cachedServerCount = getSharedPreferences("userInfo",MODE_PRIVATE).getInt("serverCount",0);
                                SharedPreferences.Editor editor = getSharedPreferences("userInfo",MODE_PRIVATE).edit();
                                cachedServerCount++;
                                editor.putInt("serverCount",cachedServerCount);
                                // commit writes synchronously and returns whether the write
                                // succeeded. That boolean is ignored here.
                                editor.commit();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
            }
        });

        donate5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if (!AppConstants.isLicenseValid()) {
                    // Unlike the one-yuan row, this variant clears the requested orientation only
                    // when the screen is currently landscape.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    loadAd();
                    return;
                }
                String midString;
                SharedPreferences preferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                midString = preferences.getString("uid", "");
                if(midString.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), A0_SigninActivity.class);
                    BaiduRewardVideoActivity.this.startActivity(intent);
                    BaiduRewardVideoActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(BaiduRewardVideoActivity.this);
                builder.setTitle("激励赞赏开发者");
                builder.setMessage("确定赞赏五元吗？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ORDER_INFO order_info = new ORDER_INFO();
                                order_info.subject = "赞赏";
                                order_info.order_amount = "5";
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = new Date(System.currentTimeMillis());
                                String time = sdf.format(date);
                                order_info.order_sn = time;

                                Intent intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                                intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
                                BaiduRewardVideoActivity.this.startActivityForResult(intent, 2);
                                // Credits five units in one write. cachedServerCount keeps the
                                // value read before the change, so a stored 3 is saved as 8 while
                                // the field still holds 3.
                                cachedServerCount = getSharedPreferences("userInfo",MODE_PRIVATE).getInt("serverCount",0);
                                SharedPreferences.Editor editor = getSharedPreferences("userInfo",MODE_PRIVATE).edit();
                                editor.putInt("serverCount",cachedServerCount + 5);
                                editor.commit();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
            }
        });

        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                cachedServerCount = getSharedPreferences("userInfo",MODE_PRIVATE).getInt("serverCount",0);
                // Access is granted when the balance is positive or the "isVip" flag is set. With
                // neither, only the hint toast at the bottom is shown.
                if(cachedServerCount>0 || getSharedPreferences("userInfo",MODE_PRIVATE).getBoolean("isVip",false)==true)
                {
                    SharedPreferences.Editor editor = getSharedPreferences("userInfo",MODE_PRIVATE).edit();
                    // The pre-decrement updates the field before it is stored, so a balance of 1
                    // is saved as 0 before the contact details are shown.
                    editor.putInt("serverCount",--cachedServerCount);
                    editor.commit();
                    ToastUtils.show(getApplicationContext(), "技术客服微信或QQ：12345678");
                    // Searches the installed packages for one fixed package name. Only when it is
                    // found is that app's chat URI opened, and the break stops at the first match.
                    // If it is not installed, the toast alone is shown.
                    List<PackageInfo> packages = getApplicationContext().getPackageManager().getInstalledPackages(0);
                    if(packages != null) {
                        for(int i=0; i<packages.size(); i++) {
                            PackageInfo packageInfo = packages.get(i);
                            if(packageInfo.packageName.equals("com.tencent.mobileqq")) {
                                Intent qqintent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345678"));
                                BaiduRewardVideoActivity.this.startActivity(qqintent);
                                break;
                            }
                        }
                    }
                }
                else
                {
                    ToastUtils.show(getApplicationContext(), "点击下方激励视频广告或赞赏开发者后获取一次VIP会员服务！");
                }
            }
        });

        // The three donate buttons build an order and open the payment activity directly. They
        // skip the license and uid checks and do not change "serverCount".
        donate1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ORDER_INFO order_info = new ORDER_INFO();
                order_info.subject = "赞赏";
                order_info.order_amount = "1";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date(System.currentTimeMillis());
                String time = sdf.format(date);
                order_info.order_sn = time;

                Intent intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
                BaiduRewardVideoActivity.this.startActivityForResult(intent, 2);

            }
        });

        donate5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ORDER_INFO order_info = new ORDER_INFO();
                order_info.subject = "赞赏";
                order_info.order_amount = "5";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date(System.currentTimeMillis());
                String time = sdf.format(date);
                order_info.order_sn = time;

                Intent intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
                BaiduRewardVideoActivity.this.startActivityForResult(intent, 2);
            }
        });

        donate10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ORDER_INFO order_info = new ORDER_INFO();
                order_info.subject = "赞赏";
                // The amount is passed as a string, like the "1" and "5" orders. Here it is "10".
                order_info.order_amount = "10";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date(System.currentTimeMillis());
                String time = sdf.format(date);
                order_info.order_sn = time;

                Intent intent = new Intent(getApplicationContext(), PayAlixActivity.class);
                intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
                BaiduRewardVideoActivity.this.startActivityForResult(intent, 2);
            }
        });

    }

    /**
     * Builds a fresh ad object, with the placement id from AdPolicy and a new listener, and starts
     * loading it. The listener later drives showAd once the video is cached.
     */
    private void loadAd() {
        mRewardVideoAd = new RewardVideoAd(getApplicationContext(), AdPolicy.getAdPlacementId(), new RewardAdListener());

        // 设置下载确认弹窗的样式配置，默认为3
        int downloadConfirm = getSharedPreferences("userInfo", MODE_PRIVATE).getInt(
                "reward_download_confirm_policy", 3);
        mRewardVideoAd.setDownloadAppConfirmPolicy(downloadConfirm);

        // nextInt(999999) returns 0 to 999998, so each id ranges from "user0" to "user999998". The
        // user id and the extra info are drawn separately, so they usually differ.
        Random r = new Random();
        int int1 = r.nextInt(999999);
        String userId = "user" + String.valueOf(int1);

        int int2 = r.nextInt(999999);
        String extra = "user" + String.valueOf(int2);
        // 设置用户id
        mRewardVideoAd.setUserId(userId);
        // 设置激励回调时的自定义参数
        mRewardVideoAd.setExtraInfo(extra);

        // 加载广告，缓存成功后通过 RewardVideoAdListener.onVideoDownloadSuccess 通知
        mRewardVideoAd.load();
        // 当前广告处于请求状态，adIdle 置为false
        adIdle = false;
    }

    // 广告展示
    private void showAd() {
        // 请在加载成功后，进行广告展示
        if (mRewardVideoAd == null || adIdle) {
            // A null ad means loadAd was never called. adIdle being true means no load is in
            // progress or the last load failed (onAdFailed sets it back to true).
            ToastUtils.show(getApplicationContext(), "请在加载成功后进行广告展示！");
            return;
        }

        // 展示前检查广告是否可用
        if (!mRewardVideoAd.isReady()) {
            // isReady() is checked even after a successful download callback, because the cached
            // video may already have been shown or have expired.
            ToastUtils.show(getApplicationContext(), "视频广告未缓存/已展示/已过期");
            return;
        }

        // Reads the user's setting for the skip dialog, defaulting to false, so the dialog stays
        // off unless "reward_show_dialog" was stored.
        boolean showDialog = getSharedPreferences("userInfo", MODE_PRIVATE).getBoolean("reward_show_dialog",
                false);
        // 设置跳过之后是否显示弹窗，须在show前调用
        mRewardVideoAd.setShowDialogOnSkip(showDialog);
        mRewardVideoAd.show();
    }

    // 广告回调监听器
    class RewardAdListener implements RewardVideoAd.RewardVideoAdListener {

        /**
         * 视频缓存成功后展示广告
         */
        @Override
        public void onVideoDownloadSuccess() {
            // Logs readiness and then shows the ad at once. Because showAd checks isReady() again,
            // a video that is not ready only produces a toast.
            Log.i(TAG, "onVideoDownloadSuccess" + ",isReady=" + mRewardVideoAd.isReady());
            showAd();
        }

        /**
         * 激励回调，增加10次服务次数
         *
         * @param rewardVerify
         *            广告返回的激励是否有效
         */
        @Override
        public void onRewardVerify(boolean rewardVerify) {
            Log.i(TAG, "onRewardVerify: " + rewardVerify);
            // An unverified reward returns before any toast or balance change, so skipped or
            // incomplete views earn nothing.
            if (!rewardVerify) {
                return;
            }
            String text = "获得免费VIP功能服务和加密文件次数，技术支持请添加微信号或QQ号：12345678";
            ToastUtils.show(getApplicationContext(), text);

            // Adds 10 in a single write. For example, a stored 0 becomes 10, and a later verified
            // reward makes it 20.
            cachedServerCount = getSharedPreferences("userInfo",MODE_PRIVATE).getInt("serverCount",0);
            SharedPreferences.Editor editor = getSharedPreferences("userInfo",MODE_PRIVATE).edit();
            editor.putInt("serverCount",cachedServerCount + 10);
            editor.commit();
        }

        /**
         * 广告展示时回调
         */
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        /**
         * 广告点击时回调
         */
        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        /**
         * 广告关闭时回调
         * 
         * @param playScale
         *            该广告被播放的比例
         */
        @Override
        public void onAdClose(float playScale) {
            // playScale is appended with no separator, so a full play logs as "onAdClose1.0".
            Log.i(TAG, "onAdClose" + playScale);
        }

        /**
         * 广告加载失败回调
         * 
         * @param message
         *            错误消息
         */
        @Override
        public void onAdFailed(String message) {
            // Restoring adIdle makes showAd refuse to show until the next loadAd call starts a new
            // request.
            Log.i(TAG, "onAdFailed" + message);
            // 加载失败后恢复空闲状态
            adIdle = true;
        }

        /**
         * 跳过视频播放时的回调
         * 
         * @param playScale
         *            该广告被播放的比例
         */
        @Override
        public void onAdSkip(float playScale) {
            // Only logs the fraction played before the skip. The balance only changes through
            // onRewardVerify.
            Log.i(TAG, "onSkip: " + playScale);
        }

        /**
         * 播放完成时回调
         */
        @Override
        public void playCompletion() {
            // Only logs. Crediting depends on onRewardVerify, not on this completion callback.
            Log.i(TAG, "playCompletion");
        }

        /**
         * 广告缓存失败回调
         */
        @Override
        public void onVideoDownloadFailed() {
            // Only logs. This callback changes neither adIdle nor mRewardVideoAd.
            Log.i(TAG, "onVideoDownloadFailed");
        }

        /**
         * 视频广告成功加载
         */
        @Override
        public void onAdLoaded() {
            // Only logs. Showing waits for onVideoDownloadSuccess, which means the video is
            // cached, not just loaded.
            Log.i(TAG, "onAdLoaded");
        }
    }
}
