/*
 * Shows one help article in a WebView. onCreate sets the header from the "title" extra, registers
 * this screen as a listener on a HomeDataLoader2 and requests the article by the "id" extra. The
 * loader's reply then arrives in OnMessageResponse, which renders the loader's articleContent. The
 * listener is added in onCreate and removed in onDestroy, so it lives exactly as long as the
 * screen.
 */
package com.ZENVONOR.encrypt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.HomeDataLoader2;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * One help article: extra "id" is fetched from "/article" and shown, extra "title" heads it.
 */
public class HelpWebActivity extends BaseActivity implements BusinessResponse {

    private WebView webView;
    private HomeDataLoader2 dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_web_layout);

        TextView titleView = (TextView) findViewById(R.id.title_label);
        titleView.setText(getIntent().getStringExtra("title"));
        ImageView backButton = (ImageView) findViewById(R.id.title_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.help_web);

        dataLoader = new HomeDataLoader2(this, 0);
        // The listener is added before the request, so the article reply is delivered to
        // OnMessageResponse.
        dataLoader.addResponseListener(this);
        // A missing "id" extra requests article 0.
        dataLoader.requestArticle(getIntent().getIntExtra("id", 0));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) {
        // Only an article reply with content is rendered; any other reply leaves the WebView as it
        // was.
        if (url.endsWith("/article") && dataLoader.articleContent != null) {
            // With a null base URL the HTML string is loaded as given and decoded as UTF-8.
            webView.loadDataWithBaseURL(null, dataLoader.articleContent, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        dataLoader.removeResponseListener(this);
        super.onDestroy();
    }
}
