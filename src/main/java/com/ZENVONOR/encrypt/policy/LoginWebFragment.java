/*
 * Builds a login URL from the credentials and server setting saved in the "userInfo" preferences
 * and opens it in an embedded WebView, so the user reaches the web portal already signed in. All
 * the work happens in onCreateView. It reads the preferences and picks between the default portal
 * URL and one built from a custom server address. It then loads that URL and wires the back,
 * forward and refresh icons to the same WebView. UrlClient keeps every link navigation inside that
 * WebView.
 */
package com.ZENVONOR.encrypt.policy;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;
import com.braneza.BeeFramework.fragment.BaseFragment;

import org.json.JSONObject;

public class LoginWebFragment extends BaseFragment {

    private View rootView;
    /**
     * The URL loaded when the view is created; it is first set to the default portal form, then
     * replaced whole when a custom server address applies.
     */
    private String loginUrl;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_web_fragment, null);

        //去掉返回按钮
        ImageView btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        // The title bar's back arrow is hidden; page history is handled by the icon_left listener
        // further down instead.
        btn_back.setVisibility(View.GONE);

        TextView textView = (TextView) rootView.findViewById(R.id.center_text_top);
        textView.setText(getResources().getString(R.string.Fragment_web));

        SharedPreferences userPreferences = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        String userName = userPreferences.getString("username", "");

        // Missing preference keys read as empty strings rather than null; the stored unionid is
        // hex-digested at the next step and used as the password unless auto logon is on.
        String PassWord = userPreferences.getString("unionid", "");

        PassWord = EPLMUtiles.digestToHex(PassWord);

        boolean autoLogon = userPreferences.getBoolean("autoLogon", false);
        String oldPsd = userPreferences.getString("psd", "");

        // When autoLogon is true, the stored psd value is sent as it is, without digesting.
        // Uri.encode escapes both values so that characters such as & or spaces cannot split the
        // query string.
        String url = "http://portal.server-host.example:8080/Login.aspx?LoginName=" + Uri.encode(userName) + "&LoginPassword=" + Uri.encode(autoLogon ? oldPsd : PassWord);

        loginUrl = url + "&eplm=http://portal.server-host.example:8080/eplm";
        SharedPreferences prefs = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        String thisAccount = prefs.getString("server_ip", "www.server-host.example:9999");
        // The custom branch runs only when a non-default server_ip is saved and it has either no
        // port or port 9999. For example, myhost:9999 and myhost both become myhost:8888, while
        // myhost:7000 keeps the default URL.
        if (!thisAccount.equals("www.server-host.example:9999") && (thisAccount.indexOf(":") < 0 || thisAccount.endsWith(":9999"))) {
            String account = thisAccount.replace(":9999", "");
            account += ":8888";
            loginUrl = "http://" + account + "/";
            // In this form the user name is sent as LoginMobile, and the password parameter is the
            // hex digest of the user name plus a fixed suffix, not the stored password or unionid.
            loginUrl += "Login.aspx?LoginMobile=" + Uri.encode(userName) + "&LoginPassword=" + EPLMUtiles.digestToHex(userName + "SALT_PLACEHOLDER") + "&eplm=http://" + account + "/eplm";
        }

        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.loadUrl(loginUrl);
        webView.setWebViewClient(new UrlClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSaveFormData(true);
        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // Script execution and DOM storage are switched on for the pages this view loads, and
        // saved form data lets the WebView remember typed fields.
        webSettings.setDomStorageEnabled(true);


        //后退
        ImageView back = (ImageView) rootView.findViewById(R.id.icon_left);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back is guarded by canGoBack, so a tap on the first page in the history does
                // nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        //前进
        ImageView forward = (ImageView) rootView.findViewById(R.id.icon_right);
        forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                webView.goForward();
            }
        });

        //刷新
        ImageView ic_refresh = (ImageView) rootView.findViewById(R.id.ic_refresh);
        ic_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 自定义webviewclient，用于加载webview页面
     */
    private class UrlClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urls) {
            view.loadUrl(urls);
            return true;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, app.net.http.HttpResponse2 status) {

    }
}
