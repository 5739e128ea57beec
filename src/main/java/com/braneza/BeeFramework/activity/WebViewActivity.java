package com.braneza.BeeFramework.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.braneza.BeeFramework.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class WebViewActivity extends BaseActivity 
{
    /**
     * Intent extra keys: the URL to load and the title that also selects the activity's mode.
     */
    public static final String WEBURL = "weburl";
    public static final String WEBTITLE = "webtitle";
    WebView webView;
    String currentUrl;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private ImageView shareButton;
    private LinearLayout bottomBar;
    private IWXAPI wxApi = null;
    /**
     * Share thumbnail; starts as the launcher icon and is replaced by each finished background
     * download.
     */
    Bitmap thumbnail;
    String pageTitle;
    String imageUrl = "";
    /**
     * Directory emptied by clearDirectory on close, on back and after page loads in the two
     * special-title modes.
     */
    public String jiami360_dirPath = "/data/data/com.ZENVONOR.encrypt/cache/";
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        Intent intent = getIntent();
        String url = intent.getStringExtra(WEBURL);
        final String title = intent.getStringExtra(WEBTITLE);

        //底部菜单改变显示隐藏
        bottomBar = (LinearLayout)findViewById(R.id.footer);
        // The footer starts hidden in landscape and shown in portrait; any other orientation value
        // leaves the layout default.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            bottomBar.setVisibility(View.GONE);
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            bottomBar.setVisibility(View.VISIBLE);
        }

        //标题
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(title);
        pageTitle = title;
        
        //关闭按钮事件
        closeButton = (ImageView)findViewById(R.id.close);
        // Closing wipes the cache directory only for the two special titles; any exception is
        // swallowed so finish() always runs.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) 
            {
                try{
                    if(title.equals("360加密浏览器") || title.equals("360加密预览")){
                        clearDirectory(new File(jiami360_dirPath));
                    }
                }catch(Exception e){}
                finish();
            }
        });

        webView = (WebView)findViewById(R.id.web);
        // Starts rendering at 25% scale, with wide viewport and overview mode fitting the page to
        // the screen.
        webView.setInitialScale(25);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允许通过 window.open() 打开新窗口
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Keeps pinch zoom but hides the on-screen zoom buttons on API levels above Honeycomb.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }   

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // With no URL extra nothing is loaded and currentUrl stays null.
        if (null != url)
        {
            currentUrl = url;
            webView.loadUrl(url);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Default client: keeps every link in this view, cancels any page with a certificate
        // error, and for the two special titles schedules a cache wipe. The else branch below
        // replaces this client, so it stays in effect only for the two special titles.
        webView.setWebViewClient(new WebViewClient() { 
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(title.equals("360加密浏览器") || title.equals("360加密预览")){
                    //清除加密文档
                    Handler delayHandler = new Handler();
                    Runnable delayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            clearDirectory(new File(jiami360_dirPath));
                        }
                    };
                    //延时清除文件
                    delayHandler.postDelayed(delayRunnable, 5000);
                }
            }
        });

        // Task management and the two special titles show no footer at all.
        if(title.equals("任务管理") || title.equals("360加密预览") || title.equals("360加密浏览器") ){
            //隐藏底部菜单
            LinearLayout footer = (LinearLayout)findViewById(R.id.footer);
            footer.setVisibility(View.GONE);
        }

        // The first special title keeps the default clients and gets no navigation or share
        // buttons.
        if(title.equals("360加密浏览器")){
        }
        else if(title.equals("360加密预览")){
            // FLAG_SECURE stops screenshots and screen recording of this window in preview mode.
            try{
                //360加密模式
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }catch(Exception e){}
        }
        else{

            backButton = (ImageView)findViewById(R.id.button_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(webView.canGoBack()) 	webView.goBack();
                }
            });

            forwardButton = (ImageView)findViewById(R.id.button_forward);
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.goForward();
                }
            });

            refreshButton = (ImageView)findViewById(R.id.button_refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });

            // Replaces the plain chrome client so the title bar and pageTitle follow the loaded
            // page's own title, which the share message later uses.
            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    pageTitle = title;
                    titleView.setText(pageTitle);
                }
            };
            webView.setWebChromeClient(wvcc);

            // webview加载监听
            WebViewClient webviewclient = new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    if(title.equals("360加密浏览器") || title.equals("360加密预览")){
                        //清除加密文档
                        try {
                            clearDirectory(new File(jiami360_dirPath));
                        } catch(Exception e){}
                    }

                    if(title.equals("360加密浏览器") || title.equals("360加密预览")){
                    }
                    else{
                        imageUrl = "";
                        view.loadUrl("javascript:window.location.assign('img://' + document.getElementsByTagName('img')[2].src)");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if(title.equals("360加密浏览器") || title.equals("360加密预览")){
                    }
                    else{
                        int imgIndex = url.indexOf("img://");
                        if (imgIndex >= 0)
                        {
                            int aid_index = url.indexOf("aid=");
                            int first = aid_index + 4; 
                            int second = aid_index + 5;
                            int third = aid_index + 6;
                            int fourth= aid_index + 7;
                            int fifth = aid_index + 8;
                            int sixth = aid_index + 9;
                            int seventh = aid_index + 10;

                            if (url.indexOf(".jpg") >= 0 || url.indexOf(".png") >= 0)
                            {//图片
                                if (url.length() > 7
                                        //去掉常见的背景图标
                                        && (url.indexOf("collapsed_yes.png")<0 && url.indexOf("icon_tu.png")<0) 
                                        )
                                {
                                    imageUrl = url.substring(6);
                                    try
                                    {
                                        getBitMap(imageUrl);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                            else
                            {//文章标题	
                                try
                                {
                                    // Builds an attachment URL from the digits after "aid=". If
                                    // the character at offset 9 is "&" the id has five digits:
                                    // "aid=12345&" gives 0 + "1", "23", "45", i.e. path 01/23/45
                                    // with the _300_300.jpg suffix. Otherwise six digits are read:
                                    // "aid=123456" gives 12/34/56. Without "aid=" or with too
                                    // short a URL the offsets start from -1 or run past the end;
                                    // substring then throws, the catch swallows it, and getBitMap
                                    // is not called.
                                    if(url.substring(sixth, seventh).equals("&"))
                                    {
                                        String urlFirst = url.substring(first, second);
                                        String urlSecond = url.substring(second, fourth);
                                        String urlThird = url.substring(fourth, sixth);
                                        String size = "_300_300";
                                        imageUrl = "http://www.attachments.example/data/attachment/image/000/0" + urlFirst + "/" + urlSecond + "/" + urlThird + size + ".jpg";
                                    }
                                    else
                                    {
                                        String urlFirst = url.substring(first, third);
                                        String urlSecond = url.substring(third, fifth);
                                        String urlThird = url.substring(fifth, seventh);
                                        String size = "_300_300";
                                        imageUrl = "http://www.attachments.example/data/attachment/image/000/" + urlFirst + "/" + urlSecond + "/" + urlThird + size + ".jpg";
                                    }

                                    getBitMap(imageUrl);
                                }
                                catch (Exception e)
                                {

                                }
                            }
                            return true;
                        }
                        // Only real navigations update currentUrl, so a share always links to the
                        // last page loaded rather than to an image.
                        currentUrl = url;
                    }

                    //调用本地拨号
                    if(url.indexOf("tel:") >= 0)
                    {
                        // Phone links open the dialer with the number filled in rather than
                        // loading in the WebView; NEW_TASK starts the dialer in its own task.
                        Intent telIntent = new Intent("android.intent.action.DIAL",Uri.parse(url));
                        telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(telIntent);
                    }
                    else
                    {
                        webView.loadUrl(url);	
                    }

                    return true;
                }

            };

            webView.setWebViewClient(webviewclient);

            thumbnail = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ic_launcher));
            // The share button is left hidden for the task-management title; every other title in
            // this branch shows it.
            if(title.equals("360加密浏览器") || title.equals("360加密预览") || title.equals("任务管理") )
            {
            }
            else
            {
                shareButton = (ImageView) findViewById(R.id.button_share);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View v)
                    {
                        // With no WeChat app id configured the click does nothing; otherwise the
                        // API is created and registered again on every click before sending.
                        if (AppConstants.getWechatAppId(WebViewActivity.this) != null)
                        {
                            wxApi = WXAPIFactory.createWXAPI(WebViewActivity.this, AppConstants.getWechatAppId(WebViewActivity.this));
                            wxApi.registerApp(AppConstants.getWechatAppId(WebViewActivity.this));
                            // Any picked image URL is discarded; the block below always shares the
                            // current page as a link.
                            if(imageUrl != "")
                            {
                                imageUrl = "";
                            }
                            {//分享页面
                                // 初始化一个WXWebpageObject对象
                                WXWebpageObject webpage = new WXWebpageObject();
                                // 填写网页的url
                                webpage.webpageUrl = currentUrl;
                                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.description = "示例社区";
                                if (thumbnail != null) 
                                {
                                    // The thumbnail is scaled to 64x64 before being turned into
                                    // bytes for thumbData.
                                    Bitmap thumbnailScale = Bitmap.createScaledBitmap(thumbnail, 64 , 64, true);
                                    msg.thumbData = BitmapUtil.bmpToByteArray(thumbnailScale, true);
                                }
                                // 构造一个Req
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = createTransaction("webpage");
                                req.message = msg;
                                // WXSceneTimeline posts to the user's WeChat Moments timeline
                                // rather than to a single chat.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                                //微信不能显示带logo的标题，在这里处理一下
                                if(pageTitle.indexOf("智块联盟")>=0)
                                {
                                    // When the title contains one of these prefixes, the first 4,
                                    // 5 or 9 characters, each prefix's length, are removed before
                                    // the title is set on the message.
                                    pageTitle = pageTitle.substring(4);
                                }
                                else if(pageTitle.indexOf("智块360")>=0)
                                {
                                    pageTitle = pageTitle.substring(5);
                                }
                                else if(pageTitle.indexOf("智块360加密联盟")>=0)
                                {
                                    pageTitle = pageTitle.substring(9);
                                }

                                msg.title = pageTitle;
                                // Sending needs the WeChat client installed; otherwise a toast
                                // tells the user, and any exception from sendReq is shown in a
                                // toast.
                                if (wxApi.isWXAppInstalled())
                                {//判断是否安装微信客户端 	    
                                    if (wxApi != null)
                                    {
                                        try
                                        {
                                            wxApi.sendReq(req);
                                        }
                                        catch (Exception e)
                                        {
                                            Toast toast = Toast.makeText(WebViewActivity.this, "没成功调用微信客户端" + e.toString(), Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                    }
                                }
                                else
                                {
                                    Toast toast = Toast.makeText(WebViewActivity.this, "未安装微信客户端", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        }   
                    }

                });
            }
        }	
    }

    /**
     * 获取url指定的图片
     * 
     * @param url
     */
    public void getBitMap(final String url) 
    {
        // Downloads the image off the UI thread and hands the result to onPostExecute on the UI
        // thread, so thumbnail is only written there. Calls are not cancelled or ordered, so with
        // several downloads the last one to finish wins.
        new AsyncTask<String, Integer, Bitmap>() 
        {
            @Override
            protected Bitmap doInBackground(String... params) 
            {
                URL myFileUrl = null;
                Bitmap bitmap = null;

                InputStream is = null;
                try 
                {
                    myFileUrl = new URL(url);
                    is = myFileUrl.openConnection().getInputStream();
                    try {
                        // The stream is wrapped in FlushedInputStream before decoding; any decode
                        // error is printed and leaves bitmap null, and the stream is closed either
                        // way.
                        is.available();
                        FlushedInputStream bis = new FlushedInputStream(is);
                        bitmap = BitmapFactory.decodeStream(bis);
                    } 
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    } 
                    finally 
                    {
                        try 
                        {
                            is.close();
                        }
                        catch (Exception e) {
                        }
                    }

                } 
                catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPreExecute() 
            {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Bitmap result) 
            {
                // A failed download returns null and still overwrites thumbnail, so a later share
                // then carries no thumbnail data.
                thumbnail = result;
                super.onPostExecute(result);
            }

        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {

        // Back first walks the page history; only when there is none does it fall through to the
        // switch below.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) 
        { //表示按返回键
            webView.goBack(); //后退
            return true; //已处理
        }

        // Volume keys adjust the music stream with the system volume UI, so media in the page
        // follows them.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_VOLUME_UP:
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        // Back with no page history wipes the cache directory, whatever the title, then closes the
        // activity.
        case KeyEvent.KEYCODE_BACK:
            //BACK返回清除加密文档
            try{
                clearDirectory( new File(jiami360_dirPath));
            }catch(Exception e){}
            finish();
            return true;
        }
        // Every other key is reported as handled too, so none reaches the default handling.
        return true;
    }


    //分享到微信朋友圈
    private String createTransaction(final String type) 
    {
        // Gives each WeChat request an id from the type plus the current millisecond count, e.g.
        // "webpage" followed by the milliseconds; with a null type only the count is used.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //清除指定路径的文件
    static void clearDirectory(File fileAll) { // 清空文件夹
        // listFiles returns null for a missing path or a plain file, so the loop is skipped and
        // the call does nothing. The directory passed in is emptied but not itself deleted.
        File[] files = fileAll.listFiles();
        if(files != null){//如果目录不为空
            for(File f : files){//遍历目录       
                // Subdirectories are emptied recursively first, so their delete can then succeed.
                if(f.isDirectory()){  
                    clearDirectory(f);  
                    try{
                        f.delete();
                    }catch(Exception e){}
                }  
                else{  
                    if(f.exists()){
                        // For a plain file the recursive call returns at once because listFiles is
                        // null; only the delete that follows removes it.
                        clearDirectory(f);  
                        try{
                            f.delete();
                        }catch(Exception e){}
                    }
                }
            }
        }
    }
}
