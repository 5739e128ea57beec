/*
 * Activity that browses a storage folder in two linked file lists and lets the user open, encrypt,
 * decrypt, share, rename, delete or move files into an app-private folder. onCreate reads the
 * "type" extra to choose the root folder, the extension filter and the default icon, then
 * reloadFiles lists currentDir in the left list and attaches adapters and listeners to the list
 * views. Tapping a folder in one list loads its contents into the other through loadFiles, and
 * browseSide and selectedIndex record that folder so reloadSelectedFolder can refresh it after a
 * sort change or a finished operation. Tapping a file goes through openFile, which sets bEncrypt,
 * then openFileManage runs openEncryptFile (on a worker thread for large files) and
 * openEncryptMessage reports the shared success flag on the main thread. A paged shop list is
 * fetched on demand by the footer button and appended by responseHandler.
 */
package com.velreren.njsizhi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import adapter.FileGridAdapter;
import adapter.FileListAdapter;
import adapter.ShopAdapter;
import app.config.AppConfig;
import base.common.net.HttpTask;
import base.common.parser.ShopParser;
import app.net.ThreadPool;

import com.JALBERO.EPLMUtiles;
import com.JALBERO.FilePermissionHelper;
import com.ZENVONOR.encrypt.api.LogClient;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.external.advertise.AdDialogHelper;
import com.external.alipay.PayAlixActivity;
import com.velreren.info.ShopInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FilesListActivity extends Activity implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, TextView.OnEditorActionListener {
    private LinearLayout leftPanel;
    private ListView leftListView;
    private LinearLayout rightPanel;
    private ListView rightListView;
    private ListView categoryListView;
    private ListView recentListView;
    private ListView subPathListView;
    private ListView subCategoryListView;
    private ImageView expandIcon;
    private ListView fileListView;
    private TextView titleView;
    private TextView searchInput;
    private ImageView backButton;
    private ImageView searchButton;
    /**
     * Looked up with the same view id as sortButton, so for the "img" type the sort button itself
     * is given a camera icon and its click listener is replaced by the capture logic.
     */
    private ImageView cameraButton;
    private ImageView sortButton;
    /**
     * Output location handed to the capture intent. Above API 23 it is a content URI from
     * FileProvider, otherwise a plain file URI. The fallback capture attempt reuses whatever value
     * is left here.
     */
    private Uri cameraUri;
    /**
     * Absolute path of the empty file made by createCameraFile. onActivityResult deletes it after
     * a cancelled result or encrypts it after a capture, and a non-null value lets a camera result
     * with null data past the early return.
     */
    private String photoPath;
    /**
     * File name alone, built as "IMG_" plus a yyyyMMdd_HHmmss stamp plus ".jpg". It is set in
     * createCameraFile together with photoPath.
     */
    private String photoName;
    /**
     * Spinner dialog created only for files handled by EncryptTask. It is dismissed in
     * EncryptTask.onPostExecute once openEncryptMessage has run.
     */
    public ProgressDialog pDialog;
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Folder listed in the left list by reloadFiles. It starts at rootPath, or at the parent of
     * the last opened file for the "search" type, and PathItemClick lists its children for the
     * sub-path list.
     */
    private File currentDir;
    /**
     * Row maps with the keys "img" (an icon id or a file path), "txt" (the label) and "file" (the
     * File a tap acts on). reloadFiles makes a new list and passes it to leftFileAdapter, and
     * loadFiles refills it when a folder in the right list is tapped.
     */
    private List<Map<String, Object>> leftFiles;
    /**
     * Same row format as leftFiles. It is passed to both rightFileAdapter and recentAdapter, and
     * loadFiles refills it when a folder in the left list is tapped.
     */
    private List<Map<String, Object>> rightFiles;
    Context appContext;
    /**
     * Reassigned in many methods between the "userInfo" and "fileInfo" preference files, so code
     * that reads it gets whichever file was assigned last. The sort handler and openFile point it
     * at "fileInfo".
     */
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Text from searchInput, matched as a case-sensitive substring of file and folder names while
     * fileType is "search".
     */
    private String searchText;
    /**
     * 0 sorts by name with folders first, 1 by newest modification first, 2 by largest size first.
     * Any other value, such as 3 from the sort dialog, keeps the order listFiles returns. It is
     * stored as "compare" in "fileInfo" and read back with a default of 1.
     */
    private int sortOrder = 1;
    /**
     * 1 means the selected folder is a row of the left list and its contents fill the right list,
     * 2 means the reverse. reloadSelectedFolder uses it to pick the list to read the row from and
     * the list to refill.
     */
    private int browseSide = 1;
    /**
     * Row of the last tapped folder in the list named by browseSide. It is 0 until a folder is
     * tapped.
     */
    private int selectedIndex = 0;
    private ShopParser shopParser = new ShopParser();
    private List<ShopInfo> shopList = new ArrayList();
    private ShopAdapter shopAdapter = null;
    private FileListAdapter categoryAdapter = null;
    private FileListAdapter subCategoryAdapter = null;
    private FileGridAdapter rightFileAdapter = null;
    private FileGridAdapter leftFileAdapter = null;
    /**
     * Row of the last long press. The confirm callbacks read the row again through this field when
     * the user answers, so they act on whichever row was long-pressed most recently, and the
     * delete and move callbacks remove that row after success.
     */
    private int longPressIndex = -1;
    private FileListAdapter subPathAdapter = null;
    private FileGridAdapter recentAdapter = null;
    private Button loadMoreButton = null;
    /**
     * Window of the next shop page sent as start and end in the query. Both move forward by 5
     * after each full page, so 1 to 5 becomes 6 to 10.
     */
    private int pageStart = 1;
    private int pageEnd = 5;
    private String requestUrl = null;
    /**
     * Set to true at construction and not changed in this class, so only requestIdle gates a new
     * shop request.
     */
    private boolean canLoadMore = true;
    /**
     * False while a shop request is in flight. responseHandler sets it back for codes 404 and 100
     * and after a code 200 page has been appended. The load button uses it to block a second
     * request.
     */
    private boolean requestIdle = true;
    /**
     * Which dropdown or panel is open. onKeyDown checks them in the order category, sub-category,
     * right panel, left panel, closes only the first open one, and finishes the activity only when
     * none is open.
     */
    private boolean categoryExpanded = false;
    private boolean subCategoryExpanded = false;
    private boolean rightExpanded = false;
    private boolean leftExpanded = false;
    String fileType;
    /**
     * Either "all" or one of the AppConfig extension lists for the chosen type. loadFiles tests
     * each extension against it with String.contains, so this is a substring test on the list
     * text.
     */
    private String fileFilter = "all";
    /**
     * Icon used in the filtered listing for matching files that are neither encrypted nor shown by
     * path, and as a fallback when storing an image or video path fails.
     */
    private int defaultIcon = R.drawable.fspfile;
    /**
     * Folder listed first. It defaults to the root of external storage, and onCreate replaces it
     * per type, such as "/sdcard/DCIM" for images, videos and sounds.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Public folder that receives the share copies of encrypted media, which get a ".sage"
     * extension added. openFile creates it if it is missing.
     */
    public String shareDirPath = Environment.getExternalStoragePublicDirectory("") + "/360jiami/";
    /**
     * Set on each openFile call, including for files that are not encrypted. It holds the cache
     * path built from the file name.
     */
    private File encryptedFile;
    private Resources resources;
    /**
     * Result of the last openEncryptFile run. It is written on the worker thread for large files
     * and read by openEncryptMessage after the run.
     */
    public boolean success = false;
    /**
     * Selects the operation: 0 decrypts, 2 decrypts to a preview copy, and 1, -1 and -2 encrypt.
     * The initial -3 matches none of these, so openEncryptFile does nothing for it and
     * openEncryptMessage shows the generic failure toast. The value is also passed to the
     * permission checks.
     */
    public int bEncrypt = -3;
    public String previewTitle = "360加密预览";
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private ClipboardManager clipboard;
    /**
     * Receives HttpTask results on the main thread, since the handler is created with the
     * activity. msg.what 404 and 100 show a toast and allow a new request, and 200 carries the
     * response text in msg.obj.
     */
    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Both error codes set requestIdle back to true so the footer button can send the
            // request again.
            if (what == 404) {
                Toast.makeText(FilesListActivity.this, "找不到地址", Toast.LENGTH_SHORT).show();
                FilesListActivity.this.requestIdle = true;
            } else if (what == 100) {
                Toast.makeText(FilesListActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                FilesListActivity.this.requestIdle = true;
            } else if (what == 200) {
                String result = (String) msg.obj;
                if (result != null) {
                    List<ShopInfo> list = FilesListActivity.this.shopParser.parse(result);
                    if (list != null) {
                        // A page of exactly 5 items means more may follow, so the footer button
                        // stays visible and the window moves forward, for example start 1 and end
                        // 5 become 6 and 10. A shorter page, such as 3 items, hides the button and
                        // leaves the window unchanged.
                        if (list.size() == 5) {
                            FilesListActivity.this.loadMoreButton.setVisibility(View.VISIBLE);
                            FilesListActivity.this.pageStart += 5;
                            FilesListActivity.this.pageEnd += 5;
                        } else {
                            FilesListActivity.this.loadMoreButton.setVisibility(View.GONE);
                        }
                        // New items are appended after earlier pages, so shopList grows across
                        // requests and reloadFiles only replaces the adapter around the same list.
                        for (ShopInfo info : list) {
                            FilesListActivity.this.shopList.add(info);
                        }
                        FilesListActivity.this.shopAdapter.notifyDataSetChanged();
                        // requestIdle returns to true here, once the page has been appended and
                        // the adapter told of the change.
                        FilesListActivity.this.requestIdle = true;
                        FilesListActivity.this.shopAdapter.notifyDataSetChanged();
                    }
                }
                FilesListActivity.this.shopAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds the screen from the "type" extra: it loads the keys, creates the cache folder, sets
     * the title and the sort button, picks the root path, filter and icon for the type, and then
     * lists the root with reloadFiles. For "search" it starts from the parent folder of the last
     * opened file saved in "userInfo", and lists nothing if no path was saved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.files_list);
        Intent intent = getIntent();
        this.appContext = getApplicationContext();
        // "userInfo" is read here, and prefs is switched to "fileInfo" below before the saved sort
        // order is read.
        this.prefs = getSharedPreferences("userInfo", 0);
        // Both key loads run once at start. openFile calls them again before each permission
        // check, so a key changed later is picked up there.
        EPLMUtiles.loadPrimaryKey(this.appContext);
        EPLMUtiles.loadKeyId(this.appContext);
        // mkdir creates only the last folder level, so the parent of the cache path has to exist
        // already.
        File appDir = new File(EPLMUtiles.getCacheDirPath(getApplicationContext()));
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        this.fileType = intent.getStringExtra("type");
        this.titleView = findViewById(R.id.title);
        this.backButton = findViewById(R.id.back_button);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilesListActivity.this.finish();
            }
        });
        this.resources = getResources();
        // The title is the raw type string followed by a suffix resource. For "strongbox" it is
        // replaced with the safebox title further down.
        this.titleView.setText(this.fileType + this.resources.getString(R.string.suffix_files));
        this.sortButton = findViewById(R.id.rightBtnFlagsort);
        this.sortButton.setVisibility(View.VISIBLE);
        this.sortButton.setImageResource(R.drawable.ic_menu_sort);
        this.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog index becomes sortOrder directly: 0 name, 1 time, 2 size, 3 default.
                // Index 3 has no branch in loadFiles, so listFiles order is kept.
                String[] items = {"名称排序", "时间排序", "大小排序", "默认排序"};
                AlertDialog.Builder builder = new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The index is stored as "compare" in "fileInfo", which onCreate reads
                        // back, so the order survives a restart. reloadSelectedFolder then
                        // re-sorts only the list fed by the current selection, and the left list
                        // keeps its old order until the next reloadFiles.
                        FilesListActivity.this.sortOrder = i;
                        FilesListActivity.this.prefs = FilesListActivity.this.getSharedPreferences("fileInfo", 0);
                        FilesListActivity.this.prefsEditor = FilesListActivity.this.prefs.edit();
                        FilesListActivity.this.prefsEditor.putInt("compare", i);
                        FilesListActivity.this.prefsEditor.commit();
                        FilesListActivity.this.reloadSelectedFolder();
                    }
                };
                builder.setItems(items, listener).show();
            }
        });
        // With no saved value the default 1 applies, so a first start lists the newest files
        // first.
        this.prefs = getSharedPreferences("fileInfo", 0);
        this.sortOrder = this.prefs.getInt("compare", 1);
        // Errors while configuring the type are only logged, so the activity still lists whatever
        // rootPath holds at that point.
        try {
            if (this.fileType.equals("doc")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
            } else if (this.fileType.equals("img")) {
                // Images, videos and sounds all start at "/sdcard/DCIM" and differ only in filter
                // and default icon. The "img" type also gets the camera button.
                this.fileFilter = AppConfig.IMAGE_TYPES;
                this.defaultIcon = R.drawable.fsppicture;
                this.rootPath = "/sdcard/DCIM";
                // The sort button's view is reused here, so the sort listener set above is
                // replaced and this type has no sort dialog.
                this.cameraButton = findViewById(R.id.rightBtnFlagsort);
                this.cameraButton.setImageResource(R.drawable.profile_refresh_camera_icon);
                this.cameraButton.setVisibility(View.VISIBLE);
                this.cameraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View view) {
                        // With "isEnterprise" set, the system camera app is launched by package
                        // name with no output file, so no result comes back to onActivityResult.
                        if (FilesListActivity.this.prefs.getBoolean("isEnterprise", false)) {
                            PackageManager packageManager = FilesListActivity.this.getPackageManager();
                            Intent intent2 = packageManager.getLaunchIntentForPackage("com.android.camera");
                            FilesListActivity.this.startActivity(intent2);
                            return;
                        }
                        // Without camera permission the request is made and the tap ends.
                        // onRequestPermissionsResult does nothing, so the user taps again after
                        // granting.
                        if (PermissionChecker.checkSelfPermission(FilesListActivity.this.appContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FilesListActivity.this, new String[]{"android.permission.CAMERA"}, 1);
                        } else {
                            try {
                                // Capture writes into the empty file from createCameraFile, and
                                // requestCode 0 sends the result to the camera branch of
                                // onActivityResult.
                                Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                                File cameraFile = FilesListActivity.this.createCameraFile();
                                // Above API 23 a FileProvider content URI is used, because the
                                // platform rejects file URIs passed to other apps from API 24 on.
                                if (Build.VERSION.SDK_INT > 23) {
                                    FilesListActivity.this.cameraUri = FileProvider.getUriForFile(FilesListActivity.this, "com.ZENVONOR.encrypt.fileprovider", cameraFile);
                                } else {
                                    FilesListActivity.this.cameraUri = Uri.fromFile(cameraFile);
                                }
                                i.putExtra("output", FilesListActivity.this.cameraUri);
                                FilesListActivity.this.startActivityForResult(i, 0);
                            } catch (Exception e) {
                                // If making the file or URI throws, the capture is tried again
                                // with whatever cameraUri holds from an earlier attempt. If that
                                // also throws, only a toast reports it.
                                try {
                                    Intent i2 = new Intent("android.media.action.IMAGE_CAPTURE");
                                    i2.putExtra("output", FilesListActivity.this.cameraUri);
                                    FilesListActivity.this.startActivityForResult(i2, 0);
                                } catch (Exception e2) {
                                    Toast.makeText(FilesListActivity.this, "调用相机失败！", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            } else if (this.fileType.equals("mov")) {
                // Videos and sounds start in the same camera folder as images, with their own
                // extension lists.
                this.fileFilter = AppConfig.VIDEO_TYPES;
                this.defaultIcon = R.drawable.fspmovie;
                this.rootPath = "/sdcard/DCIM";
            } else if (this.fileType.equals("sound")) {
                this.fileFilter = AppConfig.AUDIO_TYPES;
                this.defaultIcon = R.drawable.fspsound;
                this.rootPath = "/sdcard/DCIM";
            } else if (this.fileType.equals("wework")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                this.rootPath = "/sdcard/Tencent/WeixinWork";
            } else if (this.fileType.equals("baidu")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                this.rootPath = "/sdcard/BaiduNetdisk";
            } else if (this.fileType.equals("wechat")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                File aWechatPath = new File("/sdcard/Android/data/com.tencent.mm/MicroMsg/Download");
                File aTencentPath = new File("/sdcard/Tencent/MicroMsg/Download");
                // A "Weixin" folder is created inside the data folder because loadFiles lists a
                // folder with that path under a fixed label pointing at "/sdcard/Download/WeiXin".
                if (aWechatPath.exists()) {
                    File WeiXinFile = new File("/sdcard/Android/data/com.tencent.mm/MicroMsg/Weixin");
                    if (!WeiXinFile.exists()) {
                        WeiXinFile.mkdir();
                    }
                    // Above API 29 loadFiles would have to ask for folder access under
                    // Android/data, so the root becomes "/sdcard/Download" and the three
                    // subfolders it filters for are created, including "other", which loadFiles
                    // maps to a folder access request.
                    if (Build.VERSION.SDK_INT > 29) {
                        this.rootPath = "/sdcard/Download";
                        File download_download = new File("/sdcard/Download/download");
                        if (!download_download.exists()) {
                            download_download.mkdirs();
                        }
                        File download_wxrecv = new File("/sdcard/Download/WeiXinFile_recv");
                        if (!download_wxrecv.exists()) {
                            download_wxrecv.mkdirs();
                        }
                        File download_others = new File("/sdcard/Download/other");
                        if (!download_others.exists()) {
                            download_others.mkdirs();
                        }
                    } else {
                        // On API 29 and below the data folder is listed directly, and loadFiles
                        // shows only its Download, Weixin and wxacache entries.
                        this.rootPath = "/sdcard/Android/data/com.tencent.mm/MicroMsg";
                    }
                } else if (aTencentPath.exists()) {
                    this.rootPath = "/sdcard/Tencent/MicroMsg";
                } else {
                    File download_download2 = new File("/sdcard/Download/download");
                    if (!download_download2.exists()) {
                        download_download2.mkdir();
                    }
                    this.rootPath = "/sdcard/Download";
                }
            } else if (this.fileType.equals("qq")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                // "/sdcard/Tencent" is one of the roots where loadFiles lists only names
                // containing the download-folder keywords, which both created folders contain.
                if (Build.VERSION.SDK_INT > 29) {
                    this.rootPath = "/sdcard/Tencent";
                    File qq_qqrecv = new File("/sdcard/Tencent/QQfile_recv");
                    if (!qq_qqrecv.exists()) {
                        qq_qqrecv.mkdirs();
                    }
                    File qq_others = new File("/sdcard/Tencent/other");
                    if (!qq_others.exists()) {
                        qq_others.mkdirs();
                    }
                } else {
                    this.rootPath = "/sdcard/Android/data/com.tencent.mobileqq/Tencent";
                }
            } else if (this.fileType.equals("dingding")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                this.rootPath = "/sdcard/DingTalk";
            } else if (this.fileType.equals("messenger")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                this.rootPath = "/sdcard/Pictures/Messenger";
            } else if (this.fileType.equals("whatsapp")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                this.rootPath = "/sdcard/WhatsApp/Media";
            } else if (this.fileType.equals("line")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                this.rootPath = "/sdcard/Pictures/LINE";
            } else if (this.fileType.equals("strongbox")) {
                this.fileFilter = "all";
                this.defaultIcon = R.drawable.fspall;
                this.rootPath = getFilesDir().getPath();
                this.titleView.setText(this.resources.getString(R.string.safebox));
            } else if (this.fileType.equals("search")) {
                this.searchInput = findViewById(R.id.search_input);
                this.searchInput.setVisibility(View.VISIBLE);
                this.searchInput.setOnEditorActionListener(this);
                this.searchButton = findViewById(R.id.search_button);
                this.searchButton.setVisibility(View.VISIBLE);
                // The keyboard request runs on the Timer's own thread, not on the main thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) FilesListActivity.this.searchInput.getContext().getSystemService("input_method");
                        inputManager.showSoftInput(FilesListActivity.this.searchInput, 0);
                    }
                }, 998L);
            }
        } catch (Exception ex) {
            Log.e("FilesListActivity", "文件类型失败");
        }
        // Search mode does not list rootPath at start. It opens the folder of the last opened file
        // saved as "recentlyOpenedPath" in "userInfo", and with no saved path the lists stay
        // unbuilt until the first search.
        if (this.fileType.equals("search")) {
            String path = getSharedPreferences("userInfo", 0).getString("recentlyOpenedPath", "");
            if (!path.equals("")) {
                File file = new File(path);
                // getParent yields the containing folder, for example "/sdcard/Download/a.pdf"
                // gives "/sdcard/Download".
                this.currentDir = new File(file.getParent());
                reloadFiles();
                return;
            }
            return;
        }
        // Other types list rootPath. A missing folder makes listFiles return null, and loadFiles
        // shows the no-files toast.
        this.currentDir = new File(this.rootPath);
        reloadFiles();
    }

    /**
     * Removes the clipboard listener only when both it and the clipboard were set, and releases
     * the interstitial ad if one exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.clipboard != null && this.clipListener != null) {
            this.clipboard.removePrimaryClipChangedListener(this.clipListener);
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    /**
     * Runs a search from rootPath, which for the "search" type is the external storage root.
     * fileType is "search" only for this reload, so loadFiles appends matches and walks subfolders
     * instead of clearing. Returning false leaves the editor action to its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // reloadFiles creates fresh lists before loading, so results from an earlier search are
        // dropped even though search mode appends.
        this.fileType = "search";
        this.searchText = this.searchInput.getText().toString();
        this.currentDir = new File(this.rootPath);
        reloadFiles();
        // After a search, fileType stays "all", so later listings clear before loading, skip the
        // download-folder name rule, and no longer match "strongbox" or "search".
        this.fileType = "all";
        return false;
    }

    /**
     * Back closes the first open dropdown or panel in the order category, sub-category, right
     * panel, left panel, and calls finish only when none is open. Every key, back included,
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled. Other keys fall straight through to the return.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.categoryExpanded) {
                this.expandIcon.setImageResource(R.drawable.search_city);
                this.categoryListView.setVisibility(View.GONE);
                this.categoryExpanded = false;
            } else if (this.subCategoryExpanded) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.subCategoryListView.setVisibility(View.GONE);
                this.subCategoryExpanded = false;
            } else if (this.rightExpanded) {
                Drawable drawable2 = getResources().getDrawable(R.drawable.ic_arrow_down_black);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                this.rightPanel.setVisibility(View.GONE);
                this.rightExpanded = false;
            } else if (!this.leftExpanded) {
                finish();
            } else {
                Drawable drawable3 = getResources().getDrawable(R.drawable.ic_arrow_down_black);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                this.leftPanel.setVisibility(View.GONE);
                this.leftExpanded = false;
            }
        }
        return false;
    }

    /**
     * Attached to the category list. It marks the tapped row and collapses the dropdown without
     * changing any file listing.
     */
    private class CategoryToggleClick implements AdapterView.OnItemClickListener {
        private CategoryToggleClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FilesListActivity.this.categoryAdapter.setSelectedPosition(position);
            FilesListActivity.this.expandIcon.setImageResource(R.drawable.search_city);
            FilesListActivity.this.categoryListView.setVisibility(View.GONE);
            FilesListActivity.this.categoryExpanded = false;
        }
    }

    /**
     * Attached to the sub-path list. It marks the tapped row in subPathAdapter and hides the left
     * panel without loading a folder.
     */
    private class SubCategoryItemClick implements AdapterView.OnItemClickListener {
        private SubCategoryItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FilesListActivity.this.subPathAdapter.setSelectedPosition(position);
            Drawable upIcon = FilesListActivity.this.getResources().getDrawable(R.drawable.ic_arrow_down_black);
            upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon.getMinimumHeight());
            FilesListActivity.this.recentAdapter.getSelectedPosition();
            FilesListActivity.this.leftPanel.setVisibility(View.GONE);
            FilesListActivity.this.leftExpanded = false;
        }
    }

    /**
     * Attached to the recent list. It builds the sub-path list from the names at this position in
     * AppConfig.SUB_PATH_NAMES and the children of currentDir.
     */
    private class PathItemClick implements AdapterView.OnItemClickListener {
        private PathItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes SUB_PATH_NAMES directly, so the recent list must not have more rows
            // than that array. listFiles gives null for an unreadable folder, and that null is
            // passed on.
            FilesListActivity.this.setSubPathItems(AppConfig.SUB_PATH_NAMES[position], FilesListActivity.this.currentDir.listFiles());
            FilesListActivity.this.recentAdapter.setSelectedPosition(position);
            FilesListActivity.this.recentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attached to the sub-category list. It marks the tapped row and collapses that list.
     */
    private class CategoryItemClick implements AdapterView.OnItemClickListener {
        private CategoryItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FilesListActivity.this.subCategoryAdapter.setSelectedPosition(position);
            Drawable rightIcon = FilesListActivity.this.getResources().getDrawable(R.drawable.ic_arrow_down_black);
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            FilesListActivity.this.subCategoryListView.setVisibility(View.GONE);
            FilesListActivity.this.subCategoryExpanded = false;
        }
    }

    /**
     * Files in the right pane open directly, and folders load into the left pane. browseSide and
     * selectedIndex remember the folder so reloadSelectedFolder can reload it.
     */
    private class RightFileItemClick implements AdapterView.OnItemClickListener {
        private RightFileItemClick() {
        }

        /**
         * The row is read from the adapter's items list, so position must be a row of rightFiles
         * as last loaded.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> item = FilesListActivity.this.rightFileAdapter.items.get(position);
            File file = (File) item.get("file");
            // Only a real file counts, so a row whose path no longer exists is treated as a folder
            // and loaded into the other list.
            if (file.isFile()) {
                // In the safebox the chosen file is returned instead of opened: result code 9 with
                // its name as "filename" and its full path as "localFilename".
                if (FilesListActivity.this.fileType.equals("strongbox")) {
                    Intent intent = new Intent();
                    intent.putExtra("filename", file.getName());
                    intent.putExtra("localFilename", file.getPath());
                    FilesListActivity.this.setResult(9, intent);
                    FilesListActivity.this.finish();
                    return;
                }
                FilesListActivity.this.openFile(file);
                return;
            }
            // browseSide 2 records that the selected folder sits in the right list, so a later
            // reload reads it from rightFileAdapter and refills the left list.
            FilesListActivity.this.browseSide = 2;
            FilesListActivity.this.selectedIndex = position;
            // Browsing alternates lists, each folder tapped in one list fills the other, so going
            // two levels down replaces the list the first tap came from.
            FilesListActivity.this.loadFiles(FilesListActivity.this.leftFiles, file);
            FilesListActivity.this.leftFileAdapter.notifyDataSetChanged();
            FilesListActivity.this.rightFileAdapter.setSelectedPosition(position);
            FilesListActivity.this.rightFileAdapter.notifyDataSetChanged();
        }
    }

    private class LeftFileItemClick implements AdapterView.OnItemClickListener {
        private LeftFileItemClick() {
        }

        /**
         * Mirror of the right-list handler without the safebox return: a file opens through
         * openFile, and a folder fills the right list with browseSide 1.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> item = FilesListActivity.this.leftFileAdapter.items.get(position);
            File file = (File) item.get("file");
            if (file.isFile()) {
                FilesListActivity.this.openFile(file);
                return;
            }
            // browseSide 1 and this row let reloadSelectedFolder refill the right list from the
            // same folder after a sort change or an operation.
            FilesListActivity.this.browseSide = 1;
            FilesListActivity.this.selectedIndex = position;
            FilesListActivity.this.loadFiles(FilesListActivity.this.rightFiles, file);
            FilesListActivity.this.rightFileAdapter.notifyDataSetChanged();
            FilesListActivity.this.leftFileAdapter.setSelectedPosition(position);
            FilesListActivity.this.leftFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the pane fed by the current selection. browseSide 1 means the left list holds it and
     * the right list shows its contents. With nothing listed yet, or no row at selectedIndex in
     * that list, there is nothing to reload.
     */
    public void reloadSelectedFolder() {
        // Before any folder tap selectedIndex is 0 and browseSide 1, so the first left row is
        // reloaded into the right list. When that row is a file, listFiles gives null, the right
        // list is cleared and the no-files toast appears.
        if (this.leftFileAdapter == null || this.selectedIndex >= (this.browseSide == 1 ? this.leftFileAdapter : this.rightFileAdapter).getCount()) {
            return;
        }
        // For example, browseSide 1 with selectedIndex 3 reloads the folder in the fourth left row
        // into rightFiles and keeps the highlight on that row.
        if (this.browseSide == 1) {
            Map<String, Object> item = this.leftFileAdapter.items.get(this.selectedIndex);
            File file = (File) item.get("file");
            loadFiles(this.rightFiles, file);
            this.rightFileAdapter.notifyDataSetChanged();
            this.leftFileAdapter.setSelectedPosition(this.selectedIndex);
            this.leftFileAdapter.notifyDataSetChanged();
            return;
        }
        // browseSide 2: the folder row is in the right list and its contents fill leftFiles.
        Map<String, Object> item2 = this.rightFileAdapter.items.get(this.selectedIndex);
        File file2 = (File) item2.get("file");
        loadFiles(this.leftFiles, file2);
        this.leftFileAdapter.notifyDataSetChanged();
        this.rightFileAdapter.setSelectedPosition(this.selectedIndex);
        this.rightFileAdapter.notifyDataSetChanged();
    }

    /**
     * Runs openEncryptFile on the executor chosen by openFileManage, then reports through
     * openEncryptMessage and dismisses pDialog on the main thread. The dialog is created just
     * after executeOnExecutor returns, and onPostExecute goes through the main looper, so it runs
     * only after openFileManage has finished showing the dialog.
     */
    private class EncryptTask extends AsyncTask<String, Integer, String> {
        private EncryptTask() {
        }

        /**
         * params are the source path and the target path from openFileManage. Results travel
         * through the success field, so the task returns null.
         */
        @Override
        protected String doInBackground(String... params) {
            FilesListActivity.this.openEncryptFile(params);
            return null;
        }

        /**
         * The message runs before the dismiss, so reloadSelectedFolder and any toast happen while
         * the spinner is still up.
         */
        @Override
        protected void onPostExecute(String result) {
            FilesListActivity.this.openEncryptMessage();
            FilesListActivity.this.pDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * requestCode 11 returns a granted folder, 0 returns the camera, 2 returns payment, and 1
     * returns a product filter. A null data returns immediately, before any of these branches,
     * except from the camera, which answers in the file it was given (while that file is known).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, requestCode 1 with null data returns here, while requestCode 0 with null
        // data continues when createCameraFile has set photoPath.
        if (data == null && (requestCode != 0 || this.photoPath == null)) {
            return;
        }
        // Code 11 comes from the folder access requests in loadFiles. takePersistableUriPermission
        // keeps the read and write grant across restarts. With a null URI the result falls through
        // to the resultCode checks below.
        if (requestCode == 11) {
            Uri uri = data.getData();
            if (uri != null) {
                getContentResolver().takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                return;
            }
        }
        // resultCode 0 is RESULT_CANCELED. The test comes before the request code, so a cancelled
        // result of any request that gets here removes the file at photoPath, which is the empty
        // file made for the capture.
        if (resultCode == 0) {
            File f = new File(this.photoPath);
            if (f.exists()) {
                f.delete();
            }
        } else if (requestCode == 0) {
            String filePath = EPLMUtiles.getCacheDirPath(getApplicationContext()) + "/" + this.photoName;
            this.prefs = this.appContext.getSharedPreferences("userInfo", 0);
            // bEncrypt is passed as it stands, so the check sees the value left by the last
            // operation, -3 if none has run.
            if (!EPLMUtiles.checkPermission(this, this.bEncrypt)) {
                Toast.makeText(this.appContext, this.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The captured file at photoPath is encrypted, the lists are rebuilt so it shows
                // up, and a media scan broadcast is sent for the same path so galleries pick up
                // the change.
                boolean ret = EPLMUtiles.encryptWithRandomKey(this.photoPath, this.appContext);
                if (ret) {
                    Toast.makeText(getApplicationContext(), "拍照加密成功:" + this.photoPath, Toast.LENGTH_SHORT).show();
                }
                reloadFiles();
                // The scan runs whether or not encryption succeeded, and the success toast is
                // shown only when it did.
                Intent scanImgIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanImgIntent.setData(Uri.fromFile(new File(this.photoPath)));
                this.appContext.sendBroadcast(scanImgIntent);
                return;
            }
        } else if (requestCode == 1 && data != null) {
            String filterString = data.getStringExtra("filter");
            if (filterString != null) {
                try {
                    JSONObject filterJson = new JSONObject(filterString);
                    ProductFilter productFilter = new ProductFilter();
                    productFilter.fromJson(filterJson);
                    SharedPreferences prefs = this.appContext.getSharedPreferences("userInfo", 0);
                    Toast.makeText(getApplicationContext(), "没有权限授权此文件！", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the user's allowance, then runs the operation chosen in openFile. Non-VIP users on
     * the default "server_ip" with "serverCount" at 0 or below get a tip and a membership dialog
     * instead. Otherwise files over 2,000,000,000 bytes are refused, files over 20,000,000 bytes
     * run in EncryptTask behind a spinner, and smaller files run directly on the main thread.
     */
    public void openFileManage(File file, String encryptPath) {
        this.prefs = getSharedPreferences("userInfo", 0);
        // "serverCount" defaults to 10, and openEncryptMessage takes one off after each success,
        // so such a user is blocked from the eleventh operation on.
        if (!this.prefs.getBoolean("isVip", false) && this.prefs.getString("server_ip", "www.server.example:9999").equals("www.server.example:9999") && this.prefs.getInt("serverCount", 10) <= 0) {
            AdDialogHelper.showTip(this, "请支付或到'我'-'个人信息'里开通会员后再使用，或到'我'点击广告视频获取打开次数！");
            new AlertDialog.Builder(this).setTitle("开通会员").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(new String[]{"￥9.90/月", "￥99.00/年"}, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ORDER_INFO orderInfo = new ORDER_INFO();
                    String uid = FilesListActivity.this.prefs.getString("uid", "");
                    // Item 0 is the monthly plan at 9.9, any other item the yearly plan at 99. The
                    // dialog opens on item 0 and a tap starts payment straight away.
                    if (which == 0) {
                        orderInfo.subject = "VIP月度会员";
                        orderInfo.order_amount = "9.9";
                    } else {
                        orderInfo.subject = "智块加密VIP年度会员";
                        orderInfo.order_amount = "99";
                    }
                    // The order number is a yyyyMMddHHmmss stamp followed by the uid, so two
                    // orders from one user within the same second get the same number.
                    orderInfo.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + uid;
                    Intent intent = new Intent(FilesListActivity.this, PayAlixActivity.class);
                    intent.putExtra(PayAlixActivity.ORDER_INFO, orderInfo);
                    FilesListActivity.this.startActivityForResult(intent, 2);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", null).show();
            return;
        }
        // params[0] is the file to process and params[1] the target path built in openFile.
        String[] params = {file.getAbsolutePath(), encryptPath};
        // 2,000,000,000 bytes is about 1.86 GiB, so the limit lies somewhat below the "2G" in the
        // message.
        if (file.length() > 2000000000L) {
            Toast.makeText(getApplicationContext(), "文件大小超过2G！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Above 20,000,000 bytes (about 19 MiB) the work moves off the main thread. At exactly
        // that size it still runs inline.
        if (file.length() > 20000000L) {
            // A new pool is built for each large file. With an unbounded queue only core threads
            // run, and the single task uses one of them.
            ThreadPoolExecutor exe = new ThreadPoolExecutor(15, 200, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
            new EncryptTask().executeOnExecutor(exe, params);
            this.pDialog = new ProgressDialog(this);
            this.pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.pDialog.setCancelable(false);
            this.pDialog.setCanceledOnTouchOutside(false);
            this.pDialog.setIcon(R.drawable.ic_launcher);
            this.pDialog.setTitle(this.resources.getString(R.string.notice));
            this.pDialog.setMessage(this.resources.getString(R.string.encrypting_wait));
            this.pDialog.show();
        } else {
            // Small files run inline, so the message and the list refresh follow in the same call.
            openEncryptFile(params);
            openEncryptMessage();
        }
    }

    /**
     * Called after a successful preview decrypt and has no body.
     */
    private void onEncryptFinished() {
    }

    /**
     * Runs the operation chosen by bEncrypt. 0 decrypts in place, 2 decrypts to the preview path,
     * and 1, -1 and -2 encrypt. Any other value does nothing. params[0] is the source path and
     * params[1] the target path. Only success is set, and messages are left to openEncryptMessage.
     */
    public void openEncryptFile(String[] params) {
        this.prefs = getSharedPreferences("userInfo", 0);
        if (this.bEncrypt == 0) {
            // The same decrypt routine serves bEncrypt 0 and 2, and the mode value and params[1]
            // are passed through to it.
            boolean decrypted = EPLMUtiles.decryptFileSafely(params[0], this.appContext, this.bEncrypt, params[1]);
            if (decrypted) {
                this.success = true;
                // After a decrypt, an image or mp4 whose path contains "DCIM" or "Weixin" is also
                // copied into a folder under filesDir named by classifyFileType, as the
                // move-to-safebox action does. The extension tests are substring tests on the
                // whole path, so "a.jpg.bak" also matches.
                if (params[0].indexOf(".jpg") >= 0 || params[0].indexOf(".png") >= 0 || params[0].indexOf(".gif") >= 0 || params[0].indexOf(".jpeg") >= 0 || params[0].indexOf(".bmp") >= 0 || params[0].indexOf(".mp4") >= 0) {
                    if (params[0].indexOf("DCIM") >= 0 || params[0].indexOf("Weixin") >= 0) {
                        String sType = EPLMUtiles.classifyFileType(params[0]);
                        String file_dir = this.appContext.getFilesDir().getPath() + "/" + sType;
                        File dir = new File(file_dir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // On a name clash the copy gets a yyyyMMddHHmmss prefix, so "a.jpg"
                        // becomes the stamp followed by "a.jpg", and copies made in different
                        // seconds do not overwrite each other.
                        File removeFile = new File(params[0]);
                        File dfile = new File(file_dir + "/" + removeFile.getName());
                        if (dfile.exists()) {
                            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
                            String str = fmt.format(new Date(System.currentTimeMillis()));
                            dfile = new File(file_dir + "/" + str + removeFile.getName());
                        }
                        EPLMUtiles.copyFile(params[0], dfile.getPath());
                    }
                }
                // Share copies carry "sage" in their extension. After decrypting, every "sage" in
                // the whole path is removed, so "/x/a.jpg.sagejpg" is renamed to "/x/a.jpg.jpg",
                // and an existing target gets a timestamp prefix in the same folder. The result of
                // renameTo is not checked.
                if (params[0].indexOf(".sagejpg") >= 0 || params[0].indexOf(".sagemp4") >= 0 || params[0].indexOf(".sageavi") >= 0) {
                    File fromfile = new File(params[0]);
                    File tofile = new File(params[0].replace("sage", ""));
                    if (tofile.exists()) {
                        SimpleDateFormat fmt2 = new SimpleDateFormat("yyyyMMddHHmmss");
                        String str2 = fmt2.format(new Date(System.currentTimeMillis()));
                        tofile = new File(fromfile.getParent() + "/" + str2 + fromfile.getName().replace("sage", ""));
                    }
                    fromfile.renameTo(tofile);
                }
                // Only users with a positive "userid" send a log entry for the decrypted path,
                // with the constant 3 and empty extra fields.
                LogClient mLogClient = new LogClient(this.appContext);
                SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
                if (userInfo.getInt("userid", 0) > 0) {
                    mLogClient.sendLog(userInfo.getInt("userid", 0), userInfo.getString("username", ""), userInfo.getInt("groupid", 0), 3, params[0], "", "");
                    return;
                }
                return;
            }
            return;
        }
        // Only values outside 0, 1, -1 and -2 reach here. Of those, just 2 runs, as a preview
        // decrypt into params[1], and anything else leaves success unchanged.
        if (this.bEncrypt != 1 && this.bEncrypt != -1 && this.bEncrypt != -2) {
            if (this.bEncrypt == 2) {
                boolean previewDecrypted = EPLMUtiles.decryptFileSafely(params[0], this.appContext, this.bEncrypt, params[1]);
                if (previewDecrypted) {
                    onEncryptFinished();
                    this.success = true;
                    return;
                } else {
                    this.success = false;
                    return;
                }
            }
            return;
        }
        // All three encrypt modes call the same routine, so they differ only in the toast
        // openEncryptMessage shows. Failure leaves success as openFile set it.
        boolean encrypted = EPLMUtiles.encryptWithRandomKey(params[0], this.appContext);
        if (encrypted) {
            this.success = true;
            // The encrypt side also matches ".avi" for the copy into filesDir, which the decrypt
            // side does not.
            if (params[0].indexOf(".jpg") >= 0 || params[0].indexOf(".png") >= 0 || params[0].indexOf(".gif") >= 0 || params[0].indexOf(".jpeg") >= 0 || params[0].indexOf(".bmp") >= 0 || params[0].indexOf(".mp4") >= 0 || params[0].indexOf(".avi") >= 0) {
                if (params[0].indexOf("DCIM") >= 0 || params[0].indexOf("Weixin") >= 0) {
                    String sType2 = EPLMUtiles.classifyFileType(params[0]);
                    String file_dir2 = this.appContext.getFilesDir().getPath() + "/" + sType2;
                    File dir2 = new File(file_dir2);
                    if (!dir2.exists()) {
                        dir2.mkdirs();
                    }
                    File removeFile2 = new File(params[0]);
                    File dfile2 = new File(file_dir2 + "/" + removeFile2.getName());
                    if (dfile2.exists()) {
                        SimpleDateFormat fmt3 = new SimpleDateFormat("yyyyMMddHHmmss");
                        String str3 = fmt3.format(new Date(System.currentTimeMillis()));
                        dfile2 = new File(file_dir2 + "/" + str3 + removeFile2.getName());
                    }
                    EPLMUtiles.copyFile(params[0], dfile2.getPath());
                }
            }
        }
    }

    /**
     * Shows the outcome of the last openEncryptFile run on the main thread. For a success, non-VIP
     * users on the default "server_ip" spend one use: "serverCount" is lowered and saved, so 3
     * becomes 2 and the tip shows 2, while 0 becomes -1 and no tip appears. Successful decrypts
     * and encrypts then refresh the selected folder, and a successful preview opens encryptedFile.
     */
    public void openEncryptMessage() {
        this.prefs = getSharedPreferences("userInfo", 0);
        // Decrypt success: either the count tip or a plain toast, followed by a reload of the
        // selected folder so its icons and names match the files on disk.
        if (this.bEncrypt == 0 && this.success) {
            // VIP users, or users whose "server_ip" differs from the default, skip the count and
            // get the plain success toast.
            if (!getSharedPreferences("userInfo", 0).getBoolean("isVip", false) && this.prefs.getString("server_ip", "www.server.example:9999").equals("www.server.example:9999")) {
                int openCount = getSharedPreferences("userInfo", 0).getInt("serverCount", 10);
                SharedPreferences.Editor userInfoEditor = getSharedPreferences("userInfo", 0).edit();
                int openCount2 = openCount - 1;
                userInfoEditor.putInt("serverCount", openCount2);
                userInfoEditor.commit();
                // The tip is shown only while the new count is zero or more, so a count already at
                // 0 drops to -1 silently.
                if (openCount2 >= 0) {
                    AdDialogHelper.showTip(this, "解密成功，非会员可使用次数：" + openCount2 + ";非会员也可到'我'页面点击广告获取使用次数！");
                }
            } else {
                Toast.makeText(getApplicationContext(), this.resources.getString(R.string.decrypt_success), Toast.LENGTH_SHORT).show();
            }
            reloadSelectedFolder();
            return;
        }
        // Encrypt success. The count rule is the same, and VIP or custom-server users get a toast
        // that differs for -1, -2 and 1.
        if ((this.bEncrypt == 1 || this.bEncrypt == -1 || this.bEncrypt == -2) && this.success) {
            if (!getSharedPreferences("userInfo", 0).getBoolean("isVip", false) && this.prefs.getString("server_ip", "www.server.example:9999").equals("www.server.example:9999")) {
                int openCount3 = getSharedPreferences("userInfo", 0).getInt("serverCount", 10);
                SharedPreferences.Editor userInfoEditor2 = getSharedPreferences("userInfo", 0).edit();
                int openCount4 = openCount3 - 1;
                userInfoEditor2.putInt("serverCount", openCount4);
                userInfoEditor2.commit();
                if (openCount4 >= 0) {
                    AdDialogHelper.showTip(this, "加密成功，非会员可试用次数：" + openCount4 + ";非会员也可到'我'页面点击广告获取使用次数！");
                }
            } else if (this.bEncrypt == -1) {
                Toast.makeText(getApplicationContext(), "共享加密成功！Share Encrypt Success!", Toast.LENGTH_SHORT).show();
            } else if (this.bEncrypt == -2) {
                Toast.makeText(getApplicationContext(), "密友圈加密成功！Close Friend Circle Encrypt Success!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), this.resources.getString(R.string.encrypt_success), Toast.LENGTH_SHORT).show();
            }
            reloadSelectedFolder();
            return;
        }
        // Preview success spends a use like the other operations, then opens the decrypted copy at
        // encryptedFile, the cache path built in openFile.
        if (this.bEncrypt == 2 && this.success) {
            if (!getSharedPreferences("userInfo", 0).getBoolean("isVip", false) && this.prefs.getString("server_ip", "www.server.example:9999").equals("www.server.example:9999")) {
                int openCount5 = getSharedPreferences("userInfo", 0).getInt("serverCount", 10);
                SharedPreferences.Editor userInfoEditor3 = getSharedPreferences("userInfo", 0).edit();
                int openCount6 = openCount5 - 1;
                userInfoEditor3.putInt("serverCount", openCount6);
                userInfoEditor3.commit();
                if (openCount6 >= 0) {
                    AdDialogHelper.showTip(this, "非会员可试用次数：" + openCount6);
                }
            }
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction("android.intent.action.VIEW");
            // The open goes through EPLMUtiles.openFile with this activity as context.
            EPLMUtiles.openFile(this.encryptedFile.getPath(), this);
            return;
        }
        // Any failed run ends here. Decrypt and preview have their own messages, and encrypt
        // failures and the initial -3 share the unsupported format toast.
        if (this.bEncrypt == 0) {
            Toast.makeText(getApplicationContext(), this.resources.getString(R.string.decrypt_failed), Toast.LENGTH_SHORT).show();
        } else if (this.bEncrypt == 2) {
            Toast.makeText(getApplicationContext(), this.resources.getString(R.string.msg_view_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "不支持的文件格式或大小，请联系客服！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds both lists from scratch: a new leftFiles from currentDir, an empty rightFiles,
     * fresh adapters and listeners, and a new footer button. It runs at start, after a search,
     * after a capture and after a rename, so the highlight returns to row 0 and browseSide and
     * selectedIndex keep their old values.
     */
    private void reloadFiles() {
        this.categoryListView = findViewById(R.id.categoryList);
        this.rightPanel = findViewById(R.id.returnPathMenu);
        this.leftListView = findViewById(R.id.recentlyOpenedWrap);
        this.rightListView = findViewById(R.id.subPathListWrap);
        this.leftPanel = findViewById(R.id.recentPanel);
        this.recentListView = findViewById(R.id.recentlyOpenedList);
        this.subPathListView = findViewById(R.id.subPathList);
        this.subCategoryListView = findViewById(R.id.subCategoryList);
        this.fileListView = findViewById(R.id.fileList);
        new ToolbarClickListener();
        // The left list is loaded before its adapter is made, so the adapter starts with the
        // folder's rows.
        this.leftFiles = new ArrayList();
        loadFiles(this.leftFiles, this.currentDir);
        this.rightFiles = new ArrayList();
        // A null parent only clears the list outside search mode, so the right list starts empty
        // until a left folder is tapped.
        loadFiles(this.rightFiles, null);
        // The final true is passed for both main lists and false for recentAdapter, which receives
        // the same rightFiles list.
        this.leftFileAdapter = new FileGridAdapter(this, this.leftFiles, R.layout.view_grid_file_item, true);
        this.leftFileAdapter.setSelectedPosition(0);
        this.leftFileAdapter.file = this.currentDir;
        this.recentAdapter = new FileGridAdapter(this, this.rightFiles, R.layout.view_grid_file_item, false);
        this.recentAdapter.setSelectedPosition(0);
        // Category and sub-category lists show fixed name arrays from AppConfig rather than files.
        this.categoryAdapter = new FileListAdapter(this, AppConfig.CATEGORY_NAMES, R.layout.view_listview_item);
        this.subCategoryAdapter = new FileListAdapter(this, AppConfig.SUB_CATEGORY_NAMES, R.layout.view_listview_item);
        this.categoryListView.setAdapter(this.categoryAdapter);
        this.leftListView.setAdapter(this.leftFileAdapter);
        this.rightFileAdapter = new FileGridAdapter(this, this.rightFiles, R.layout.view_grid_file_item, true);
        this.rightListView.setAdapter(this.rightFileAdapter);
        this.rightFileAdapter.notifyDataSetChanged();
        this.recentListView.setAdapter(this.recentAdapter);
        // The sub-path list starts from null names and folders until PathItemClick fills it.
        setSubPathItems(null, null);
        this.subCategoryListView.setAdapter(this.subCategoryAdapter);
        CategoryToggleClick categoryToggleClick = new CategoryToggleClick();
        LeftFileItemClick leftFileItemClick = new LeftFileItemClick();
        RightFileItemClick rightFileItemClick = new RightFileItemClick();
        PathItemClick pathItemClick = new PathItemClick();
        SubCategoryItemClick subCategoryItemClick = new SubCategoryItemClick();
        CategoryItemClick categoryItemClick = new CategoryItemClick();
        this.categoryListView.setOnItemClickListener(categoryToggleClick);
        this.leftListView.setOnItemClickListener(leftFileItemClick);
        this.rightListView.setOnItemClickListener(rightFileItemClick);
        this.recentListView.setOnItemClickListener(pathItemClick);
        this.subPathListView.setOnItemClickListener(subCategoryItemClick);
        this.subCategoryListView.setOnItemClickListener(categoryItemClick);
        // shopList survives reloads, so items fetched earlier stay visible in the new adapter.
        this.shopAdapter = new ShopAdapter(this.shopList, this);
        // A new footer button is made on each reload, and the one added below is the one whose
        // clicks send requests.
        this.loadMoreButton = new Button(this);
        this.loadMoreButton.setText("点击加载更多");
        this.loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request goes out only while none is in flight. A tap during a request shows
                // the wait toast, and a tap with canLoadMore false and no request running does
                // nothing.
                if (FilesListActivity.this.canLoadMore && FilesListActivity.this.requestIdle) {
                    // With pageStart 6 and pageEnd 10 the text appended to SHOP_LIST_URL is
                    // "start=6&end=10".
                    FilesListActivity.this.requestUrl = AppConfig.SHOP_LIST_URL + "start=" + FilesListActivity.this.pageStart + "&end=" + FilesListActivity.this.pageEnd;
                    ThreadPool.execute(new HttpTask(FilesListActivity.this.responseHandler, FilesListActivity.this.requestUrl));
                    FilesListActivity.this.requestIdle = false;
                    return;
                }
                if (FilesListActivity.this.requestIdle) {
                    return;
                }
                Toast.makeText(FilesListActivity.this, "请稍候...", Toast.LENGTH_LONG).show();
            }
        });
        // The footer is added as not selectable and starts hidden. responseHandler shows it after
        // a full page.
        this.fileListView.addFooterView(this.loadMoreButton, null, false);
        this.loadMoreButton.setVisibility(View.GONE);
        this.fileListView.setAdapter(this.shopAdapter);
        // Taps on shop rows are ignored.
        this.fileListView.setOnItemClickListener(new EmptyItemClick());
        // Long press on a left row offers move to safebox, rename and delete for files. Folders
        // get no dialog, and returning true keeps the press from also counting as a tap.
        this.leftListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is kept in a field because the nested dialog callbacks read it again
                // when the user confirms.
                FilesListActivity.this.longPressIndex = position;
                final String[] options = {FilesListActivity.this.resources.getString(R.string.move_to_safebox), FilesListActivity.this.resources.getString(R.string.option_rename), FilesListActivity.this.resources.getString(R.string.option_delete)};
                Map<String, Object> item = FilesListActivity.this.leftFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                File file = (File) item.get("file");
                // Only rows that are still files on disk get the menu.
                if (file.isFile()) {
                    new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // The positive button carries the cancel label and does nothing,
                                // and the negative button carries the OK label and performs the
                                // move.
                                new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setTitle(FilesListActivity.this.resources.getString(R.string.confirm_title)).setMessage(FilesListActivity.this.resources.getString(R.string.move_to_safebox)).setPositiveButton(FilesListActivity.this.resources.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                    }
                                }).setNegativeButton(FilesListActivity.this.resources.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                        // The row is read again here, so a long press on another
                                        // row while this dialog is open changes the file that gets
                                        // moved.
                                        Map<String, Object> item2 = FilesListActivity.this.leftFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                        File file2 = (File) item2.get("file");
                                        if (file2.isFile()) {
                                            // The file is copied into a folder under filesDir
                                            // named by classifyFileType for its name, the folder
                                            // is created if needed, and an existing file of the
                                            // same name stops the move with a toast.
                                            String sType = EPLMUtiles.classifyFileType(file2.getName());
                                            String file_dir = FilesListActivity.this.getFilesDir().getPath() + "/" + sType;
                                            File dir = new File(file_dir);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            // Names are kept as they are, so a second file with
                                            // the same name is refused here rather than renamed.
                                            File dfile = new File(file_dir + "/" + file2.getName());
                                            if (dfile.exists()) {
                                                Toast.makeText(FilesListActivity.this.getBaseContext(), file2.getName() + FilesListActivity.this.resources.getString(R.string.already_in_safebox), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // The source is deleted only after the copy reports
                                            // success, and the row is removed only when both steps
                                            // succeed. A failed delete leaves the copy in place
                                            // and the row in the list.
                                            if (EPLMUtiles.copyFile(file2.getAbsolutePath(), dfile.getAbsolutePath()) && file2.delete()) {
                                                Toast.makeText(FilesListActivity.this.getBaseContext(), FilesListActivity.this.resources.getString(R.string.move_success), Toast.LENGTH_SHORT).show();
                                                // Removing the row keeps the list in step with the
                                                // disk without a full reload, so the rows after it
                                                // move up by one.
                                                FilesListActivity.this.leftFileAdapter.items.remove(FilesListActivity.this.longPressIndex);
                                                FilesListActivity.this.leftFileAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }).show();
                                return;
                            }
                            if (which == 1) {
                                // The field starts with the current name, extension included, so
                                // the user edits the whole name.
                                final EditText editText = new EditText(FilesListActivity.this);
                                Map<String, Object> item2 = FilesListActivity.this.leftFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                File file2 = (File) item2.get("file");
                                editText.setText(file2.getName());
                                new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setTitle(FilesListActivity.this.resources.getString(R.string.option_rename)).setIcon(android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton(FilesListActivity.this.resources.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                        String inputName = editText.getText().toString();
                                        // An empty name is refused. The toast appends the empty
                                        // input, so it shows only the message.
                                        if (inputName.equals("")) {
                                            Toast.makeText(FilesListActivity.this.getApplicationContext(), "名称不能为空！" + inputName, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        Map<String, Object> item3 = FilesListActivity.this.leftFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                        File file3 = (File) item3.get("file");
                                        if (file3.isFile()) {
                                            // The new name stays in the same folder. An existing
                                            // file or folder with that name is refused, otherwise
                                            // renameTo runs and the lists are rebuilt whether or
                                            // not it succeeded.
                                            File f = new File(file3.getParent() + "/" + inputName);
                                            if (!f.exists()) {
                                                // reloadFiles lists currentDir again, so a file
                                                // renamed inside a subfolder shown in this list is
                                                // no longer on screen after the reload.
                                                file3.renameTo(f);
                                                FilesListActivity.this.reloadFiles();
                                                return;
                                            } else {
                                                Toast.makeText(FilesListActivity.this.getApplicationContext(), "重名,请重新输入！", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                    }
                                }).setNegativeButton(FilesListActivity.this.resources.getString(R.string.dialog_cancel), null).show();
                                return;
                            } else if (which == 2) {
                                // Same button layout as the move dialog: the OK action sits on the
                                // negative button, and the file is deleted only after that
                                // confirmation.
                                new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setTitle(FilesListActivity.this.resources.getString(R.string.notice)).setMessage(FilesListActivity.this.resources.getString(R.string.option_delete_confirm)).setPositiveButton(FilesListActivity.this.resources.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                    }
                                }).setNegativeButton(FilesListActivity.this.resources.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                        // The row is removed only when the path is still a file
                                        // and delete returns true, so a failed delete leaves the
                                        // list unchanged.
                                        Map<String, Object> item2 = FilesListActivity.this.leftFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                        File file2 = (File) item2.get("file");
                                        if (file2.isFile() && file2.delete()) {
                                            FilesListActivity.this.leftFileAdapter.items.remove(FilesListActivity.this.longPressIndex);
                                            FilesListActivity.this.leftFileAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }).show();
                            }
                        }
                    }).show();
                }
                return true;
            }
        });
        // Same three actions as the left list, applied to rightFiles and rightFileAdapter. The
        // confirm dialogs use the notice title and a literal cancel label for rename.
        this.rightListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                FilesListActivity.this.longPressIndex = position;
                // Options are in the same order as the left list: 0 move, 1 rename, 2 delete.
                final String[] options = {FilesListActivity.this.resources.getString(R.string.move_to_safebox), FilesListActivity.this.resources.getString(R.string.option_rename), FilesListActivity.this.resources.getString(R.string.option_delete)};
                Map<String, Object> item = FilesListActivity.this.rightFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                File file = (File) item.get("file");
                if (file.isFile()) {
                    new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // The move, like the left list, keeps the source until the copy
                                // succeeds and removes the row only after both copy and delete
                                // succeed.
                                new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setTitle(FilesListActivity.this.resources.getString(R.string.notice)).setMessage(FilesListActivity.this.resources.getString(R.string.move_to_safebox)).setPositiveButton(FilesListActivity.this.resources.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                    }
                                }).setNegativeButton(FilesListActivity.this.resources.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                        Map<String, Object> item2 = FilesListActivity.this.rightFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                        File file2 = (File) item2.get("file");
                                        if (file2.isFile()) {
                                            String sType = EPLMUtiles.classifyFileType(file2.getName());
                                            String file_dir = FilesListActivity.this.getFilesDir().getPath() + "/" + sType;
                                            File dir = new File(file_dir);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            File dfile = new File(file_dir + "/" + file2.getName());
                                            if (dfile.exists()) {
                                                Toast.makeText(FilesListActivity.this.getBaseContext(), file2.getName() + FilesListActivity.this.resources.getString(R.string.already_in_safebox), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (EPLMUtiles.copyFile(file2.getAbsolutePath(), dfile.getAbsolutePath()) && file2.delete()) {
                                                Toast.makeText(FilesListActivity.this.getBaseContext(), FilesListActivity.this.resources.getString(R.string.move_success), Toast.LENGTH_SHORT).show();
                                                FilesListActivity.this.rightFileAdapter.items.remove(FilesListActivity.this.longPressIndex);
                                                FilesListActivity.this.rightFileAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }).show();
                                return;
                            }
                            if (which == 1) {
                                final EditText input = new EditText(FilesListActivity.this);
                                Map<String, Object> item2 = FilesListActivity.this.rightFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                File file2 = (File) item2.get("file");
                                input.setText(file2.getName());
                                // Rename checks for an empty name and a name clash the same way,
                                // then rebuilds both lists from currentDir.
                                new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setTitle(FilesListActivity.this.resources.getString(R.string.option_rename)).setIcon(android.R.drawable.ic_dialog_info).setView(input).setPositiveButton(FilesListActivity.this.resources.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                        String inputName = input.getText().toString();
                                        if (inputName.equals("")) {
                                            Toast.makeText(FilesListActivity.this.getApplicationContext(), "名称不能为空！" + inputName, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        Map<String, Object> item3 = FilesListActivity.this.rightFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                        File file3 = (File) item3.get("file");
                                        if (file3.isFile()) {
                                            File f = new File(file3.getParent() + "/" + inputName);
                                            if (f.exists()) {
                                                Toast.makeText(FilesListActivity.this.getApplicationContext(), "重名,请重新输入！", Toast.LENGTH_LONG).show();
                                                return;
                                            } else {
                                                file3.renameTo(f);
                                                FilesListActivity.this.reloadFiles();
                                                return;
                                            }
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
                                return;
                            } else if (which == 2) {
                                new AlertDialog.Builder(FilesListActivity.this, AlertDialog.THEME_HOLO_DARK).setTitle(FilesListActivity.this.resources.getString(R.string.notice)).setMessage(FilesListActivity.this.resources.getString(R.string.option_delete_confirm)).setPositiveButton(FilesListActivity.this.resources.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                    }
                                }).setNegativeButton(FilesListActivity.this.resources.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                        Map<String, Object> item2 = FilesListActivity.this.rightFileAdapter.items.get(FilesListActivity.this.longPressIndex);
                                        File file2 = (File) item2.get("file");
                                        if (file2.isFile() && file2.delete()) {
                                            FilesListActivity.this.rightFileAdapter.items.remove(FilesListActivity.this.longPressIndex);
                                            FilesListActivity.this.rightFileAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }).show();
                            }
                        }
                    }).show();
                }
                return true;
            }
        });
        this.leftFileAdapter.notifyDataSetChanged();
        // The right panel is made visible at the end of each rebuild, so rightExpanded false does
        // not mean the panel is hidden.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down_black);
        this.rightPanel.setVisibility(View.VISIBLE);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * Shows the interstitial only when one exists and reports itself valid, otherwise a toast asks
     * to wait for loading. onADReceive calls it as soon as an ad arrives.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isValid()) {
            this.interstitialAd.show();
        } else {
            Toast.makeText(this, "加载广告并渲染成功后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Permission answers are ignored, so after granting the camera or storage the user repeats the
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Creates an empty file at rootPath + "/Camera/IMG_" + stamp + ".jpg" for the camera to write
     * into and records photoName and photoPath for onActivityResult. With rootPath "/sdcard/DCIM"
     * the file lands in "/sdcard/DCIM/Camera". A file with the same name is replaced, and an
     * IOException is only printed while the path is still returned.
     */
    private File createCameraFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = dateFormat.format(new Date());
        this.photoName = "IMG_" + timeStamp + ".jpg";
        // This local photoPath is only the folder. The field of the same name gets the full file
        // path at the end.
        String photoPath = this.rootPath + "/Camera";
        File cameraFile = new File(photoPath);
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        // The stamp has one-second resolution, so two captures in the same second use the same
        // name and the older empty file is deleted first.
        cameraFile = new File(this.rootPath + "/Camera", this.photoName);
        try {
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stored so that a camera result with null data can still be processed and a cancelled
        // result can remove the file.
        this.photoPath = cameraFile.getAbsolutePath();
        return cameraFile;
    }

    /**
     * Fills list with one row map per visible child of parent, sorted by sortOrder. Outside search
     * mode the list is cleared first, and a null parent only clears it. In search mode rows are
     * appended, and matches from nonempty subfolders are added to leftFiles whichever list was
     * passed. Protected folders above API 29 lead to permission requests instead of a listing.
     */
    private void loadFiles(List<Map<String, Object>> list, File parent) {
        // Search mode keeps earlier rows so that the recursive calls add to the same list.
        if (!this.fileType.equals("search")) {
            list.clear();
        }
        // Returning after the clear is how reloadFiles starts the right list empty.
        if (parent == null) {
            return;
        }
        // Above API 29, paths under "Android/data" and the "Download/other" and "Tencent/other"
        // folders are not listed here. Without storage permission that permission is requested,
        // otherwise folder access is requested with code 11, which onActivityResult persists. In
        // both cases the list stays cleared.
        if (Build.VERSION.SDK_INT > 29 && (parent.getAbsolutePath().contains("Android/data") || parent.getAbsolutePath().contains("Download/other") || parent.getAbsolutePath().contains("Tencent/other"))) {
            if (!FilePermissionHelper.hasStoragePermission(this)) {
                FilePermissionHelper.requestStoragePermission(this, 11);
                return;
            }
            // An Android/data path asks for access to itself, while each "other" folder asks for
            // access to a fixed folder inside app data that it stands for.
            if (parent.getAbsolutePath().contains("Android/data")) {
                FilePermissionHelper.requestPathPermission(parent.getAbsolutePath(), this, 11);
            } else if (parent.getAbsolutePath().contains("Download/other")) {
                // "Download/other" maps to the app data Download folder and "Tencent/other" to the
                // app data "QQfile_recv" folder.
                FilePermissionHelper.requestPathPermission("/sdcard/Android/data/com.tencent.mm/MicroMsg/Download", this, 11);
            } else if (parent.getAbsolutePath().contains("Tencent/other")) {
                FilePermissionHelper.requestPathPermission("/sdcard/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", this, 11);
            }
            return;
        }
        // listFiles returns null for a missing or unreadable folder and an empty array for an
        // empty one, and both get the same handling.
        File[] files = parent.listFiles();
        // An empty or unreadable folder shows a toast outside search mode and leaves the list
        // cleared. In search mode it is skipped quietly, since recursion reaches many such
        // folders.
        if (files == null || files.length == 0) {
            if (!this.fileType.equals("search")) {
                Toast.makeText(this, "没有发现文件！No files found!", Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        // Arrays.asList is backed by the array, so sorting the list view sorts files in place.
        // Folders come before files, then names compare with String.compareTo, which is
        // case-sensitive, so "B.txt" sorts before "a.txt".
        if (this.sortOrder == 0) {
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File fileSrc, File fileDest) {
                    if (fileSrc.isDirectory() && fileDest.isFile()) {
                        return -1;
                    }
                    if (fileSrc.isFile() && fileDest.isDirectory()) {
                        return 1;
                    }
                    return fileSrc.getName().compareTo(fileDest.getName());
                }
            });
        } else if (this.sortOrder == 1) {
            // Newest first. The difference is a long and only its sign is used, so large timestamp
            // gaps cannot overflow an int result. Files modified at the same millisecond compare
            // equal and keep their relative order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // For example, modification times 500 and 900 give a difference of -400, so
                    // the file from 900 sorts first.
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff > 0) {
                        return -1;
                    }
                    if (diff == 0) {
                        return 0;
                    }
                    return 1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        } else if (this.sortOrder == 2) {
            // Largest first by File.length. Sizes 10, 300 and 20 bytes come out as 300, 20, 10.
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File fileSrc, File fileDest) {
                    // The result is mapped to -1, 0 or 1 from the long difference, so sizes past
                    // the int range still compare correctly.
                    long diff = fileSrc.length() - fileDest.length();
                    if (diff > 0) {
                        return -1;
                    }
                    if (diff == 0) {
                        return 0;
                    }
                    return 1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
        // i is declared outside the try so the catch can name the file that failed. Any other
        // sortOrder, such as 3, keeps the order listFiles returned, which the platform does not
        // define.
        int i = 0;
        try {
            // The encrypted icon variants are used only when "STR_SHOW_ADD_PASSWORD_LOG" is above
            // 0. Only then is each file probed with isEncryptFile, and a file whose probe throws
            // is treated as encrypted.
            int markEncrypted = this.appContext.getSharedPreferences("userInfo", 0).getInt("STR_SHOW_ADD_PASSWORD_LOG", 0);
            for (; i < files.length; i++) {
                Map<String, Object> map = new HashMap<>();
                File cfile = files[i];
                String curName = cfile.getName();
                String path = parent.getAbsolutePath();
                // In messenger download roots only the known download folders are listed
                boolean listed;
                // This rule does not apply while fileType is "all", which onEditorAction leaves
                // after a search. Otherwise, in "/sdcard/Download" a child named "WeiXinFile_recv"
                // is listed and one named "Movies" is hidden, since no keyword appears in it.
                if (!this.fileType.equals("all") && (path.equals("/sdcard/Tencent/MicroMsg") || path.equals("/sdcard/Download") || path.equals("/sdcard/Tencent"))) {
                    listed = curName.indexOf("Download") >= 0 || curName.indexOf("WeiXin") >= 0 || curName.indexOf("download") >= 0 || curName.indexOf("weixin") >= 0 || curName.indexOf("QQ_Images") >= 0 || curName.indexOf("QQfile_recv") >= 0 || curName.indexOf("WeiXinFile_recv") >= 0 || curName.indexOf("other") >= 0;
                } else if (path.equals("/sdcard/Android/data/com.tencent.mm/MicroMsg")) {
                    listed = curName.indexOf("Download") >= 0 || curName.indexOf("Weixin") >= 0 || curName.indexOf("wxacache") >= 0;
                } else if (path.equals("/sdcard/Tencent/WeixinWork")) {
                    listed = curName.indexOf("filecache") >= 0 || curName.indexOf("imagecache") >= 0;
                } else {
                    // Everywhere else every child passes, except in the app data
                    // ".../mobileqq/Tencent" folder, where only names containing "QQfile_recv" or
                    // "MobileQQ" are kept.
                    listed = !path.equals("/sdcard/Android/data/com.tencent.mobileqq/Tencent") || curName.indexOf("QQfile_recv") >= 0 || curName.indexOf("MobileQQ") >= 0;
                }
                // Names starting with a dot are treated as hidden and skipped, so search does not
                // look inside such folders either.
                if (!listed || curName.substring(0, 1).equals(".")) {
                    continue;
                }
                String path2 = parent.getPath();
                // The strongbox root only shows its category folders
                if (this.fileType.equals("strongbox") && path2.equals(getFilesDir().getPath()) && (cfile.isFile() || !(curName.equals("Music") || curName.equals("Video") || curName.equals("Picture") || curName.equals("Cad") || curName.equals("Doc") || curName.equals("Zip")))) {
                    continue;
                }
                // A row is added only when a branch below sets this flag. Files with an extension
                // that fails the filter, and folders that do not match a search, are left out.
                boolean added = false;
                if (cfile.isFile()) {
                    // Files in search mode must contain searchText in their name, as a
                    // case-sensitive substring. With searchText null no name test is applied.
                    if (this.fileType.equals("search") && this.searchText != null && curName.indexOf(this.searchText) < 0) {
                        continue;
                    }
                    // The extension is taken from the last dot with the dot kept, so
                    // "report.final.PDF" gives ".PDF", and the equals tests below are
                    // case-sensitive.
                    int dotIndex = curName.lastIndexOf(".");
                    if (dotIndex != -1) {
                        String extString = curName.substring(dotIndex);
                        if (extString != null) {
                            boolean isEDFile = false;
                            if (markEncrypted > 0) {
                                try {
                                    isEDFile = EPLMUtiles.isEncryptFile(cfile.getAbsolutePath());
                                } catch (Exception e) {
                                    isEDFile = true;
                                }
                            }
                            // With the "all" filter, every file with an extension gets a row.
                            // Known document extensions get their own icon, encrypted variants
                            // where isEDFile is set, images and videos store their path in "img",
                            // and audio and others get fixed icons.
                            if (this.fileFilter == "all") {
                                // The ".sage" extensions of share copies are tested in this
                                // branch, so they show the sage or movie icon only when DOC_TYPES
                                // contains them.
                                if (AppConfig.DOC_TYPES.contains(extString)) {
                                    if (extString.equals(".doc")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.doc_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.doc));
                                        }
                                    } else if (extString.equals(".docx")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.docx_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.docx));
                                        }
                                    } else if (extString.equals(".xls")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.xls_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.xls));
                                        }
                                    } else if (extString.equals(".xlsx")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.xlsx_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.xlsx));
                                        }
                                    } else if (extString.equals(".ppt")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.ppt_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.ppt));
                                        }
                                    } else if (extString.equals(".pptx")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.pptx_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.pptx));
                                        }
                                    } else if (extString.equals(".pdf")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.pdf_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.pdf));
                                        }
                                    } else if (extString.equals(".dwg")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.dwg_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.dwg));
                                        }
                                    } else if (extString.equals(".zip")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.zip_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.zip));
                                        }
                                    } else if (extString.equals(".rar")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.rar_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.rar));
                                        }
                                    } else if (extString.equals(".psd")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.psd_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.psd));
                                        }
                                    } else if (extString.equals(".sldasm")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.sldasm_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.sldasm));
                                        }
                                    } else if (extString.equals(".slddrw")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.slddrw_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.slddrw));
                                        }
                                    } else if (extString.equals(".sldprt")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.sldprt_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.sldprt));
                                        }
                                    } else if (extString.equals(".sagejpg")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.sage_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.sage));
                                        }
                                    } else if (extString.equals(".sagemp4") || extString.equals(".sageavi")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.fspmovie_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.fspmovie));
                                        }
                                    } else if (extString.equals(".apk")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.apk_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.apk));
                                        }
                                    } else if (extString.equals(".txt")) {
                                        if (isEDFile) {
                                            map.put("img", Integer.valueOf(R.drawable.txt_e));
                                        } else {
                                            map.put("img", Integer.valueOf(R.drawable.txt));
                                        }
                                    } else if (isEDFile) {
                                        map.put("img", Integer.valueOf(R.drawable.fspfile_e));
                                    } else {
                                        map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[1]));
                                    }
                                } else if (AppConfig.IMAGE_TYPES.contains(extString)) {
                                    if (isEDFile) {
                                        map.put("img", Integer.valueOf(R.drawable.fsppicture_e));
                                    } else {
                                        try {
                                            map.put("img", cfile.getAbsolutePath());
                                        } catch (Exception e4) {
                                            map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[2]));
                                        }
                                    }
                                } else if (AppConfig.VIDEO_TYPES.contains(extString)) {
                                    if (isEDFile) {
                                        map.put("img", Integer.valueOf(R.drawable.fspmovie_e));
                                    } else {
                                        try {
                                            map.put("img", cfile.getAbsolutePath());
                                        } catch (Exception e5) {
                                            map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[3]));
                                        }
                                    }
                                } else if (AppConfig.AUDIO_TYPES.contains(extString)) {
                                    if (isEDFile) {
                                        map.put("img", Integer.valueOf(R.drawable.fspsound_e));
                                    } else {
                                        map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[4]));
                                    }
                                } else if (isEDFile) {
                                    map.put("img", Integer.valueOf(R.drawable.fspall_e));
                                } else {
                                    map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[5]));
                                }
                                added = true;
                            } else if (this.fileFilter.contains(extString)) {
                                // The encrypted icon is chosen by which AppConfig list the filter
                                // equals, falling back to the generic encrypted icon.
                                if (isEDFile) {
                                    if (this.fileFilter.equals(AppConfig.DOC_TYPES)) {
                                        map.put("img", Integer.valueOf(R.drawable.fspfile_e));
                                    } else if (this.fileFilter.equals(AppConfig.IMAGE_TYPES)) {
                                        map.put("img", Integer.valueOf(R.drawable.fsppicture_e));
                                    } else if (this.fileFilter.equals(AppConfig.VIDEO_TYPES)) {
                                        map.put("img", Integer.valueOf(R.drawable.fspmovie_e));
                                    } else if (this.fileFilter.equals(AppConfig.AUDIO_TYPES)) {
                                        map.put("img", Integer.valueOf(R.drawable.fspsound_e));
                                    } else {
                                        map.put("img", Integer.valueOf(R.drawable.fspall_e));
                                    }
                                } else if (this.fileFilter.equals(AppConfig.IMAGE_TYPES)) {
                                    try {
                                        map.put("img", cfile.getAbsolutePath());
                                    } catch (Exception e2) {
                                        map.put("img", Integer.valueOf(this.defaultIcon));
                                    }
                                } else if (this.fileFilter.equals(AppConfig.VIDEO_TYPES)) {
                                    try {
                                        map.put("img", cfile.getAbsolutePath());
                                    } catch (Exception e3) {
                                        map.put("img", Integer.valueOf(this.defaultIcon));
                                    }
                                } else {
                                    map.put("img", Integer.valueOf(this.defaultIcon));
                                }
                                added = true;
                            }
                        }
                    }
                } else if (files[i].isDirectory()) {
                    // In search mode a folder is listed only when its name matches, and each
                    // nonempty folder is searched recursively into leftFiles, so a search from the
                    // storage root walks the whole tree below it except hidden folders.
                    if (this.fileType.equals("search") && this.searchText != null) {
                        if (curName.indexOf(this.searchText) >= 0) {
                            map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[0]));
                            added = true;
                        }
                        // listFiles runs here once to test emptiness, and the recursive call lists
                        // the folder again.
                        if (cfile != null) {
                            File[] listfiles = cfile.listFiles();
                            if (listfiles != null && listfiles.length > 0) {
                                loadFiles(this.leftFiles, cfile);
                            }
                        }
                    } else {
                        // Folders are shown for every filter, so browsing works even when no file
                        // matches the filter.
                        map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[0]));
                        added = true;
                    }
                }
                // A visible file with no extension gets a row with FILE_ICONS[4] whatever the
                // filter, unless the search test already skipped it.
                if (!added && cfile.isFile() && curName.lastIndexOf(".") == -1 && !files[i].isHidden()) {
                    map.put("img", Integer.valueOf(AppConfig.FILE_ICONS[4]));
                    added = true;
                }
                // A few folder paths are shown under a fixed label with a different File behind
                // the row, so tapping opens the substitute folder. For example,
                // "/sdcard/Download/download" is labelled as an image folder and opens
                // "/sdcard/Pictures/Weixin".
                if (added) {
                    String thePath = files[i].getAbsolutePath();
                    if (thePath.equals("/sdcard/Android/data/com.tencent.mobileqq/Tencent/MobileQQ")) {
                        map.put("txt", "QQ_Images");
                        map.put("file", new File("/sdcard/Tencent/QQ_Images"));
                        list.add(map);
                    } else if (thePath.equals("/sdcard/Android/data/com.tencent.mm/MicroMsg/Weixin")) {
                        map.put("txt", "微信保存文件");
                        map.put("file", new File("/sdcard/Download/WeiXin"));
                        list.add(map);
                    } else if (thePath.equals("/sdcard/Android/data/com.tencent.mm/MicroMsg/wxacache") || thePath.equals("/sdcard/Download/download")) {
                        map.put("txt", "微信图片");
                        map.put("file", new File("/sdcard/Pictures/Weixin"));
                        list.add(map);
                    } else if (thePath.equals("/sdcard/Tencent/WeixinWork/imagecache")) {
                        map.put("txt", "企业微信图片");
                        map.put("file", new File("/sdcard/DCIM/WeixinWork"));
                        list.add(map);
                    } else {
                        map.put("txt", files[i].getName());
                        map.put("file", files[i]);
                        list.add(map);
                    }
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            Log.e("FilesListActivity", "文件检索失败:[" + files[i].getName() + "]" + ex2.toString());
        }
    }

    /**
     * Records the file as "filePath" in "fileInfo", makes sure the cache, image, html and share
     * folders exist, works out the preview path, then shows an action dialog. Encrypted files get
     * read, decrypt, personal read, personal decrypt and share. Other files go to
     * FileActionListener with six options.
     */
    private void openFile(final File file) {
        this.prefs = this.appContext.getSharedPreferences("fileInfo", 0);
        this.prefsEditor = this.prefs.edit();
        // The saved path is stored in "fileInfo". onCreate reads "recentlyOpenedPath" from
        // "userInfo" as the search starting folder.
        this.prefsEditor.putString("filePath", file.getAbsolutePath());
        this.prefsEditor.commit();
        // Only the last level of each folder is created, so the cache folder's parent must already
        // exist.
        File folder = new File(EPLMUtiles.getCacheDirPath(this.appContext));
        if (!folder.exists()) {
            folder.mkdir();
        }
        File foldimage = new File(EPLMUtiles.getCacheDirPath(this.appContext) + "/image/");
        if (!foldimage.exists()) {
            foldimage.mkdir();
        }
        File foldhtml = new File(EPLMUtiles.getCacheDirPath(this.appContext) + "/html/");
        if (!foldhtml.exists()) {
            foldhtml.mkdir();
        }
        File folderjpg = new File(this.shareDirPath);
        if (!folderjpg.exists()) {
            folderjpg.mkdir();
        }
        String fileFullName = file.getName();
        fileFullName.substring(fileFullName.lastIndexOf(".") + 1);
        // Share copies get "sage" removed from the name so the preview copy has a usable
        // extension, for example "a.jpg.sagejpg" becomes "a.jpg.jpg".
        if (fileFullName.indexOf(".sagejpg") >= 0 || fileFullName.indexOf(".sagemp4") >= 0 || fileFullName.indexOf(".sageavi") >= 0) {
            fileFullName = fileFullName.replace("sage", "");
        }
        // For encrypted files this is the path where the preview copy is written.
        // openEncryptMessage opens encryptedFile after a successful bEncrypt 2 run.
        final String filePath = EPLMUtiles.getCacheDirPath(this.appContext) + "/" + fileFullName;
        this.encryptedFile = new File(filePath);
        // The menu offered depends only on this check. Its result is also independent of the
        // "STR_SHOW_ADD_PASSWORD_LOG" setting that controls the icons.
        boolean isEDFile = EPLMUtiles.isEncryptFile(file.getAbsolutePath());
        // Option indexes: 0 read, 1 decrypt, 2 personal read, 3 personal decrypt, 4 share.
        if (isEDFile) {
            String[] options = {this.resources.getString(R.string.encrypt_read), this.resources.getString(R.string.decrypt), "个人加密阅读", "个人解密", this.resources.getString(R.string.encrypt_share)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Read and personal read both set bEncrypt to 2, a decrypt into the cache
                    // preview path. Item 0 loads the primary key and uses checkPermission, item 2
                    // loads the key id and uses checkSecondaryPermission, and a failed check shows
                    // a toast before any work starts.
                    if (which == 0 || which == 2) {
                        FilesListActivity.this.bEncrypt = 2;
                        // The secondary key is loaded just before its check, so the check sees the
                        // key chosen for this item.
                        if (which == 2) {
                            EPLMUtiles.loadKeyId(FilesListActivity.this.appContext);
                            if (!EPLMUtiles.checkSecondaryPermission(FilesListActivity.this, FilesListActivity.this.bEncrypt)) {
                                Toast.makeText(FilesListActivity.this.appContext, FilesListActivity.this.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            EPLMUtiles.loadPrimaryKey(FilesListActivity.this.appContext);
                            if (!EPLMUtiles.checkPermission(FilesListActivity.this, FilesListActivity.this.bEncrypt)) {
                                Toast.makeText(FilesListActivity.this.appContext, FilesListActivity.this.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else if (which != 1 && which != 3) {
                        // Share sends the encrypted file as it is, or a renamed copy of it,
                        // through the system chooser.
                        if (which == 4) {
                            Intent intent = new Intent("android.intent.action.SEND");
                            Uri uri = null;
                            // Media files are copied into shareDirPath with a ".sage" extension
                            // added. ".mp4" and ".avi" get their own, anything else ".sagejpg", so
                            // "clip.mp4" becomes "clip.mp4.sagemp4". The name test is a substring
                            // test, so ".mp4" is checked before ".avi".
                            if (file.getName().indexOf(".jpg") >= 0 || file.getName().indexOf(".png") >= 0 || file.getName().indexOf(".bmp") >= 0 || file.getName().indexOf(".gif") >= 0 || file.getName().indexOf(".mp4") >= 0 || file.getName().indexOf(".avi") >= 0) {
                                String ext = ".sagejpg";
                                if (file.getName().indexOf(".mp4") >= 0) {
                                    ext = ".sagemp4";
                                } else if (file.getName().indexOf(".avi") >= 0) {
                                    ext = ".sageavi";
                                }
                                String jpg_file = FilesListActivity.this.shareDirPath + file.getName() + ext;
                                File srcFile = new File(jpg_file);
                                EPLMUtiles.copyFile(file.getAbsolutePath(), srcFile.getAbsolutePath());
                                // Above API 23 the copy is shared through the FileProvider
                                // authority, as for camera output, since file URIs are rejected
                                // from API 24 on.
                                if (Build.VERSION.SDK_INT > 23) {
                                    uri = FileProvider.getUriForFile(FilesListActivity.this.getApplicationContext(), "com.ZENVONOR.encrypt.fileprovider", srcFile);
                                } else {
                                    uri = Uri.fromFile(srcFile);
                                }
                            } else if (Build.VERSION.SDK_INT > 23) {
                                uri = FileProvider.getUriForFile(FilesListActivity.this.getApplicationContext(), "com.ZENVONOR.encrypt.fileprovider", file);
                            } else {
                                // On API 23 and below a non-media file is copied into a hidden
                                // public folder and shared from there. If the copy fails, the
                                // original file's URI is shared instead.
                                File filePath1 = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
                                if (!filePath1.exists()) {
                                    filePath1.mkdirs();
                                }
                                File desFile = new File(filePath1.getPath() + "/" + file.getName());
                                if (EPLMUtiles.copyFileChannel(file, desFile)) {
                                    uri = Uri.fromFile(desFile);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                            }
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.setType("*/*");
                            FilesListActivity.this.startActivity(Intent.createChooser(intent, "360加密安全分享"));
                        }
                        return;
                    } else {
                        // Decrypt and personal decrypt set bEncrypt to 0, a decrypt with params[1]
                        // as the target path. Item 1 uses the primary key check and item 3 the
                        // secondary one.
                        FilesListActivity.this.bEncrypt = 0;
                        FilesListActivity.this.prefs = FilesListActivity.this.getSharedPreferences("userInfo", 0);
                        // Item 3 loads the key id before its check, as personal read does.
                        if (which == 3) {
                            EPLMUtiles.loadKeyId(FilesListActivity.this.appContext);
                            if (!EPLMUtiles.checkSecondaryPermission(FilesListActivity.this, FilesListActivity.this.bEncrypt)) {
                                Toast.makeText(FilesListActivity.this.appContext, FilesListActivity.this.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            EPLMUtiles.loadPrimaryKey(FilesListActivity.this.appContext);
                            if (!EPLMUtiles.checkPermission(FilesListActivity.this, FilesListActivity.this.bEncrypt)) {
                                Toast.makeText(FilesListActivity.this.appContext, FilesListActivity.this.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // success is reset before each run, so openEncryptMessage reports only this
                    // operation.
                    FilesListActivity.this.success = false;
                    // The preview path computed above is passed as the target for every mode, and
                    // openFileManage then applies the allowance and size rules.
                    FilesListActivity.this.openFileManage(file, filePath);
                }
            };
            builder.setItems(options, listener).show();
        } else {
            // Options for files that are not encrypted: open, encrypt, friend circle encrypt,
            // share encrypt, share file, open with. FileActionListener handles the choice.
            String[] options2 = {this.resources.getString(R.string.open), this.resources.getString(R.string.encrypt), this.resources.getString(R.string.friend_circle_encrypt), this.resources.getString(R.string.share_encrypt), this.resources.getString(R.string.share_file), this.resources.getString(R.string.open_with)};
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
            // The listener receives this activity, the file and the cache path, so it can set
            // bEncrypt and call back into openFileManage or openFile helpers.
            DialogInterface.OnClickListener listener2 = new FileActionListener(this, file, filePath);
            builder2.setItems(options2, listener2).show();
        }
    }

    /**
     * Video and ad lifecycle callbacks required by the two ad listener interfaces. Of those shown,
     * only onADReceive acts, and the rest have empty bodies.
     */
    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long l) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(AdError adError) {
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }

    /**
     * An interstitial is shown as soon as it is received, with no wait for rendering.
     */
    @Override
    public void onADReceive() {
        showInterstitialAd();
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }

    /**
     * Attached to the shop list, so taps on shop rows do nothing.
     */
    private class EmptyItemClick implements AdapterView.OnItemClickListener {
        private EmptyItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Handles toolbar clicks: openMode finishes the activity, exportPath toggles the category
     * dropdown, and any other view collapses it.
     */
    private class ToolbarClickListener implements View.OnClickListener {
        private ToolbarClickListener() {
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // After finish the code goes on, and because openMode is not exportPath it also
            // collapses the dropdown.
            if (vId == R.id.openMode) {
                FilesListActivity.this.finish();
            }
            // The toggle flips categoryExpanded and swaps the arrow icon and visibility to match,
            // returning after either branch.
            if (vId == R.id.exportPath) {
                if (!FilesListActivity.this.categoryExpanded) {
                    FilesListActivity.this.expandIcon.setImageResource(R.drawable.title_arrow_up);
                    FilesListActivity.this.categoryListView.setVisibility(View.VISIBLE);
                    FilesListActivity.this.categoryAdapter.notifyDataSetChanged();
                    FilesListActivity.this.categoryExpanded = true;
                    return;
                }
                FilesListActivity.this.expandIcon.setImageResource(R.drawable.search_city);
                FilesListActivity.this.categoryListView.setVisibility(View.GONE);
                FilesListActivity.this.categoryExpanded = false;
                return;
            }
            // Reached for openMode and any other id, and leaves the dropdown closed.
            FilesListActivity.this.expandIcon.setImageResource(R.drawable.search_city);
            FilesListActivity.this.categoryListView.setVisibility(View.GONE);
            FilesListActivity.this.categoryExpanded = false;
        }
    }

    /**
     * Builds a new adapter on each call from parallel arrays of names and folders and attaches it
     * to the sub-path list. reloadFiles passes nulls, and PathItemClick passes a name list with
     * currentDir's children.
     */
    private void setSubPathItems(String[] pathNames, File[] childPaths) {
        this.subPathAdapter = new FileListAdapter(this, pathNames, childPaths, R.layout.view_listview_item);
        this.subPathListView.setAdapter(this.subPathAdapter);
        this.subPathAdapter.notifyDataSetChanged();
    }

    final String getMimeType(File file) {
        String type = "*/*";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return "*/*";
        }
        // The extension keeps its dot and is lowercased, so "Photo.JPG" is looked up as ".jpg". A
        // trailing dot gives just ".".
        String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
        if (end == "") {
            return "*/*";
        }
        // The loop checks every row and keeps the last match, returning once count reaches the
        // table length. A table with duplicate extensions therefore resolves to the later row.
        int count = 0;
        while (true) {
            if (count >= AppConfig.mimeTable.length) {
                return type;
            }
            if (end.equals(AppConfig.mimeTable[count][0])) {
                type = AppConfig.mimeTable[count][1];
            }
            count++;
        }
    }
}
