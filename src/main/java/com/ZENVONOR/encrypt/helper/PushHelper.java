/*
 * Sets up push delivery through the Umeng push SDK and its ACCS channel. initAccs configures ACCS
 * with the Umeng key and secret from PushKeys under the tag "default", then pre-initializes Umeng.
 * initPush fully initializes Umeng, installs handlers that log messages and clicks, and registers
 * the device. It then registers the Xiaomi, Meizu, Oppo and Vivo vendor channels. A successful
 * registration stores the device token under "deviceToken" in the "userInfo" preferences, the same
 * file FeedAdapter reads its image settings from.
 */
package com.ZENVONOR.encrypt.helper;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {

    private final static String TAG = "PushHelper";

    public static void initAccs(Context context) {

        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // ACCS gets the key with a "umeng:" prefix, while preInit and init receive
            // PushKeys.appKey without it.
            builder.setAppKey("umeng:" + PushKeys.appKey);
            builder.setAppSecret(PushKeys.appSecret);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            // This tag matches the one set on the builder, so both refer to the same "default"
            // config.
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 预初始化
        UMConfigure.preInit(context, PushKeys.appKey, "Umeng");

    }

    /**
     * Installs callbacks on the PushAgent instance. Every override calls the superclass first and
     * only adds a log line with the raw message, so display and click behavior stay as the SDK
     * defines them.
     */
    private static void setPushHandlers(Context context) {

        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
        //设置消息处理回调
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 收到自定义消息
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }

            /**
             * 收到通知消息
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            /**
             * 自定义通知栏样式回调
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Returning the superclass result keeps the SDK's default notification.
                return super.getNotification(context, msg);
            }
        });
        /**
         * 设置通知点击处理回调
         */
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            /**
             * 通知关闭的处理
             */
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }

            /**
             * 点击后启动应用
             */
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            /**
             * 点击后打开指定页面
             */
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());
            }
        });
    }

    /**
     * 注册厂商平台
     * @param context
     */
    private static void registerVendors(Context context) {
        //注册MIPUSH
        MiPushRegistar.register(context,PushKeys.miAppId, PushKeys.miAppKey);
        //注册Mezu
        MeizuRegister.register(context, PushKeys.meizuAppId, PushKeys.meizuAppKey);
        //注册Oppo
        OppoRegister.register(context, PushKeys.oppoAppKey, PushKeys.oppoAppSecret);
        //注册Vivo
        VivoRegister.register(context);

    }

    /**
     * Umeng is initialized before PushAgent is used, and the message and click handlers are
     * attached before registration starts.
     */
    public static void initPush(final Context context) {

        // 初始化友盟
        UMConfigure.init(context, PushKeys.appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, PushKeys.appSecret);

        // This is the same instance that setPushHandlers obtains through getInstance with the same
        // context.
        PushAgent mPushAgent = PushAgent.getInstance(context);

        //通知消息处理回调
        setPushHandlers(context);

        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {

                Log.i(TAG, "deviceToken --> " + deviceToken);
                // Mode 0 is Context.MODE_PRIVATE. Each successful registration overwrites any
                // earlier value under "deviceToken".
                SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);
                SharedPreferences.Editor editor = userInfo.edit();
                editor.putString("deviceToken", deviceToken);
                // commit writes synchronously and returns a success flag, which is not checked
                // here.
                editor.commit();

            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // errCode is the failure code and errDesc its description; nothing is retried here.
                Log.e(TAG, "register failure：--> " + "code:" + errCode + ",desc:" + errDesc);
            }
        });

        // Vendor registration runs right after register returns rather than from onSuccess, so it
        // neither waits for the device token nor depends on registration succeeding.
        registerVendors(context);
    }

}
