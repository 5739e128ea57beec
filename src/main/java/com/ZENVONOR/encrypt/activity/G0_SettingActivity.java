/*
 * Shows the settings screen, which has three on/off options, entries that open web pages or the
 * phone dialer, a version label and a logout button. Every preference this screen reads or writes
 * is in the "userInfo" file. onCreate reads the stored booleans to show or hide each check icon,
 * and shows logout only when a uid is stored. onClick handles every tappable view: it flips a
 * preference, starts WebViewActivity with "weburl" and "webtitle" extras, or shows a
 * ConfirmDialog. The phone number and help address come from the shared HomeDataLoader config;
 * until that is loaded, OnMessageResponse waits for the "/config" reply to fill in the phone
 * label.
 */
package com.ZENVONOR.encrypt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.http.HttpResponse2;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.HomeDataLoader;
import com.ZENVONOR.encrypt.policy.PolicyManager;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ConfirmDialog;
import com.velreren.service.FileMonitorService;

import org.json.JSONException;
import org.json.JSONObject;

public class G0_SettingActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ImageView backButton;
    private TextView titleView;
    /**
     * Opened on "userInfo" in MODE_PRIVATE (0) in onCreate, and opened again on the same file
     * before several reads.
     */
    private SharedPreferences preferences;
    /**
     * Editor shared by the toggles and logout. Each toggle replaces it with a fresh edit(), and
     * logout writes through whichever editor the field holds when the button is pressed.
     */
    private SharedPreferences.Editor preferencesEditor;

    private LinearLayout rememberPasswordLayout;
    private LinearLayout laContextLayout;
    private LinearLayout shareLocationLayout;
    private ImageView rememberPasswordIcon;
    private ImageView laContextIcon;
    private ImageView shareLocationIcon;
    private LinearLayout callLayout;
    private LinearLayout wechatLayout;
    private LinearLayout aboutLayout;
    private TextView phoneText;

    private LinearLayout serviceWebLayout;
    private LinearLayout jiamiWebLayout;
    private LinearLayout teamLayout;

    private Button logoutButton;

    /**
     * Holds the dialog shown most recently, whether the dial or the logout dialog; its button
     * listeners dismiss through this field.
     */
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.g0_setting_layout);

        preferences = getSharedPreferences("userInfo", 0);
        preferencesEditor = preferences.edit();

        // The loader is shared. If it is absent or has no config yet, this screen registers for
        // the reply before calling load, so OnMessageResponse can fill in the phone label later.
        if (HomeDataLoader.getInstance() == null) {
            // getInstance() is called right after construction, so this branch needs the
            // constructor to set the instance that getInstance returns.
            HomeDataLoader dataLoader = new HomeDataLoader(this);
            dataLoader.addResponseListener(this);
            HomeDataLoader.getInstance().load();

        } else if (HomeDataLoader.getInstance().config == null) {
            // The loader exists but its config is still null, so this screen listens and loads
            // again.
            HomeDataLoader.getInstance().addResponseListener(this);
            HomeDataLoader.getInstance().load();
        }

        titleView = (TextView) findViewById(R.id.title_label);
        String title = getBaseContext().getResources().getString(R.string.title_setting);
        titleView.setText(title);

        TextView version = (TextView)findViewById(R.id.version);
        // The name is appended with no space. When getAppVersionName returns "", the label reads
        // just "Version".
        version.setText("Version" + getAppVersionName(getApplicationContext()));

        backButton = (ImageView) findViewById(R.id.title_back_button);
        backButton.setOnClickListener(this);

        rememberPasswordLayout = (LinearLayout) findViewById(R.id.remember_password_layout);
        laContextLayout = (LinearLayout) findViewById(R.id.answer_context_layout);
        shareLocationLayout = (LinearLayout) findViewById(R.id.share_location_layout);
        rememberPasswordIcon = (ImageView) findViewById(R.id.remember_password_image);
        laContextIcon = (ImageView) findViewById(R.id.answer_image);
        shareLocationIcon = (ImageView) findViewById(R.id.share_location_image);

        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        callLayout.setOnClickListener(this);
        wechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);
        wechatLayout.setOnClickListener(this);
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.shop_phone);
        // If the config is already loaded the phone shows now; otherwise the label keeps its
        // layout text until the "/config" reply.
        if (HomeDataLoader.getInstance().config != null && HomeDataLoader.getInstance().config.phone != null) {
            phoneText.setText(HomeDataLoader.getInstance().config.phone);
        }

        jiamiWebLayout = (LinearLayout) findViewById(R.id.jiami_web_layout);
        serviceWebLayout = (LinearLayout) findViewById(R.id.service_web_layout);
        teamLayout = (LinearLayout) findViewById(R.id.team_layout);

        logoutButton = (Button) findViewById(R.id.logout_btn);

        rememberPasswordLayout.setOnClickListener(this);
        laContextLayout.setOnClickListener(this);
        shareLocationLayout.setOnClickListener(this);
        jiamiWebLayout.setOnClickListener(this);
        serviceWebLayout.setOnClickListener(this);
        teamLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        preferences = getSharedPreferences("userInfo", 0);
        // Defaults differ: rememberPassword and shareLocation count as on unless stored false, and isLaContext
        // counts as off unless stored true. onClick uses the same defaults, so the first tap flips
        // the state the icon shows.
        if (preferences.getBoolean("rememberPassword", true)) {
            rememberPasswordIcon.setVisibility(View.VISIBLE);
        } else {
            rememberPasswordIcon.setVisibility(View.GONE);
        }
        if (preferences.getBoolean("isLaContext", false)) {
            laContextIcon.setVisibility(View.VISIBLE);
        } else {
            laContextIcon.setVisibility(View.GONE);
        }
        if (preferences.getBoolean("shareLocation", true)) {
            shareLocationIcon.setVisibility(View.VISIBLE);
        } else {
            shareLocationIcon.setVisibility(View.GONE);
        }
        // The logout button shows only for a stored non-empty uid. Logout writes "" back, so the
        // button is hidden the next time this screen opens.
        if(preferences.getString("uid", "").equals("")) {
            logoutButton.setVisibility(View.GONE);
        }else {
            logoutButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters so the loader stops calling back into this finished screen.
        HomeDataLoader.getInstance().removeResponseListener(this);
        super.onDestroy();
    }

    public void onClick(View v) {
        // Each case returns, so only one action runs per tap. Ids with no case fall to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.title_back_button:
                finish();
                return;
            case R.id.remember_password_layout:
                preferences = getSharedPreferences("userInfo", 0);
                // Reads with the same default as onCreate, flips the value, and sets the icon to
                // match. commit() writes synchronously before the method returns.
                if (preferences.getBoolean("rememberPassword", true)) {
                    rememberPasswordIcon.setVisibility(View.GONE);

                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("rememberPassword", false);
                    preferencesEditor.commit();
                } else {
                    rememberPasswordIcon.setVisibility(View.VISIBLE);

                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("rememberPassword", true);
                    preferencesEditor.commit();
                }
                return;
            case R.id.answer_context_layout:
                // Uses the preferences field as it stands. It always points at the "userInfo"
                // file, so it sees the same value onCreate read.
                if (preferences.getBoolean("isLaContext", false)) {
                    laContextIcon.setVisibility(View.GONE);

                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("isLaContext", false);
                    preferencesEditor.commit();
                } else {
                    laContextIcon.setVisibility(View.VISIBLE);

                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("isLaContext", true);
                    preferencesEditor.commit();
                }
                return;
            case R.id.share_location_layout:
                preferences = getSharedPreferences("userInfo", 0);
                if (preferences.getBoolean("shareLocation", true)) {
                    shareLocationIcon.setVisibility(View.GONE);

                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("shareLocation", false);
                    preferencesEditor.commit();
                } else {
                    shareLocationIcon.setVisibility(View.VISIBLE);

                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("shareLocation", true);
                    preferencesEditor.commit();
                }
                return;
            case R.id.jiami_web_layout:
                // Fixed address, with the page title taken from string resources.
                Intent jiamiWebIntent = new Intent(G0_SettingActivity.this, WebViewActivity.class);
                jiamiWebIntent.putExtra("weburl", "http://www.product.example");
                jiamiWebIntent.putExtra("webtitle", getBaseContext().getResources().getString(R.string.title_function));
                startActivity(jiamiWebIntent);
                return;
            case R.id.service_web_layout:
                // Until the config has loaded there is no help address, so a tap does nothing. The
                // call entry below does the same for the phone.
                if (HomeDataLoader.getInstance().config == null) return;
                Intent serviceWebIntent = new Intent(G0_SettingActivity.this, WebViewActivity.class);
                // The help address is passed as the config holds it; the page loaded depends on
                // config.webUrl.
                serviceWebIntent.putExtra("weburl", HomeDataLoader.getInstance().config.webUrl);
                serviceWebIntent.putExtra("webtitle", getBaseContext().getResources().getString(R.string.title_help));
                startActivity(serviceWebIntent);
                return;
            case R.id.team_layout:
                // This entry and the two fixed entries below use literal titles in the code, not
                // string resources.
                Intent teamWebIntent = new Intent(G0_SettingActivity.this, WebViewActivity.class);
                teamWebIntent.putExtra("weburl", "http://www.company.example");
                teamWebIntent.putExtra("webtitle", "团队介绍");
                startActivity(teamWebIntent);
                return;
            case R.id.call_layout:
                if (HomeDataLoader.getInstance().config == null) return;
                String editMessage = getBaseContext().getResources().getString(R.string.dial);
                // The dialog shows the dial prompt from resources with the configured phone number
                // as its second text.
                dialog = new ConfirmDialog(G0_SettingActivity.this, editMessage, HomeDataLoader.getInstance().config.phone);
                dialog.show();
                dialog.positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. The phone is read from the loader again at tap time.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + HomeDataLoader.getInstance().config.phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                dialog.negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return;
            case R.id.wechat_layout:
                Intent weChatWebIntent = new Intent(G0_SettingActivity.this, WebViewActivity.class);
                weChatWebIntent.putExtra("weburl", "https://wechat.example/official-account");
                weChatWebIntent.putExtra("webtitle", "官方微信");
                startActivity(weChatWebIntent);
                return;
            case R.id.about_layout:
                Intent aboutWebIntent = new Intent(G0_SettingActivity.this, WebViewActivity.class);
                aboutWebIntent.putExtra("weburl", "http://www.company.example");
                aboutWebIntent.putExtra("webtitle", "关于我们");
                startActivity(aboutWebIntent);
                return;
            case R.id.logout_btn:
                Resources r = getBaseContext().getResources();
                String title = r.getString(R.string.logout);
                String message = r.getString(R.string.logout_message);
                // This replaces the dialog field, so the listeners below act on this logout
                // dialog.
                dialog = new ConfirmDialog(G0_SettingActivity.this, title, message);
                dialog.show();

                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Calls savePolicyEdit with fixed arguments and this device's equipment ID
                        // before the session keys are cleared.
                        PolicyManager policyManager = new PolicyManager(getApplicationContext());
                        preferences = getSharedPreferences("userInfo", 0);
                        String equipment = preferences.getString("equipmentId", "");
                        int equipmentID = 0;
                        // An empty value or the literal "null" leaves the ID at 0. Any other
                        // stored value must be a decimal integer for Integer.valueOf to parse.
                        if (equipment != null && !equipment.equals("") && !equipment.equals("null")) {
                            equipmentID = Integer.valueOf(equipment);
                        }
                        policyManager.savePolicyEdit(0, 2, 1, equipmentID);
                        dialog.dismiss();

                        // Clears uid and sid, zeroes userid and turns autoLogon off through the
                        // shared editor. commit() finishes before the reads just below.
                        preferencesEditor.putString("uid", "");
                        preferencesEditor.putString("sid", "");
                        preferencesEditor.putInt("userid", 0);
                        preferencesEditor.putBoolean("autoLogon", false);
                        preferencesEditor.commit();

                        // These reads run after the commit, so the shared CommonParams get the ""
                        // values that were just written.
                        CommonParams.getInstance().uid = preferences.getString("uid", "");
                        CommonParams.getInstance().sid = preferences.getString("sid", "");

                        //判断是否为企业用户
                        if(preferences.getBoolean("isEnterprise",false)){
                            // The monitor service is stopped only for enterprise accounts;
                            // stopService on a service that is not running does nothing.
                            Intent fileMonitorService = new Intent(getApplicationContext(), FileMonitorService.class);
                            stopService(fileMonitorService);
                        }
                        // After sign-in opens, finish() removes this screen, so going back from
                        // sign-in does not return to these settings.
                        startActivity(new Intent(G0_SettingActivity.this, A0_SigninActivity.class));
                        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                        finish();
                    }
                });
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  HttpResponse2 hr) throws JSONException {
        if (url.endsWith("/config")) {
            if (HomeDataLoader.getInstance().config != null && HomeDataLoader.getInstance().config.phone != null) {
                phoneText.setText(HomeDataLoader.getInstance().config.phone);
            }
        }
    }

    /**
     * Returns the package's versionName, or "" when the name is null or empty or when the lookup
     * throws; the exception is logged under "VersionInfo".
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
