/*
 * Builds the app's home screen and wires its tiles: most tiles first check that a uid is stored in
 * "userInfo" and, where fingerprint locking is switched on, route through the fingerprint screen
 * before opening a file list, strongbox, audit, team or reward screen. File monitoring runs
 * through a bound FileMonitorService driven by ReceiverEncrypt, which listens for
 * "SearchActivity.handler.*" broadcasts and parks a start request in pendingMonitorIntent until
 * onServiceConnected replays it. The camera tile writes a photo to the path chosen by
 * createPhotoFile, and onActivityResult with request code 0 encrypts or copies it into the app's
 * private Picture folder. onCreate also counts launches, starts the login task, and checks for a
 * newer version; in the enterprise edition it installs a local package only if isSignedLikeThisApp
 * accepts it.
 */
package com.velreren.njsizhi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import app.crypto.Crc32Table;
import app.net.LoginClient;

import com.JALBERO.AppRestrictionPolicy;
import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.fragment.ERP_B0_IndexActivity;
import com.ZENVONOR.encrypt.fragment.Strong_BoxActivity;
import com.ZENVONOR.encrypt.policy.AuditActivity;
import com.ZENVONOR.encrypt.server.FloatWindowsService;
import com.baidu.mobstat.StatService;
import com.external.advertise.RewardVideoActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.velreren.service.FileMonitorService;
import com.miui.enterprise.sdk.ApplicationManager;
import com.umeng.message.PushAgent;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SearchActivity extends Activity {
    private  LinearLayout auditLayout,filesLayout;
    private LinearLayout cameraLayout, strongBoxLayout;
    private LinearLayout teamLayout,adLayout,pdfLayout,zipLayout;
    private LinearLayout allFilesLayout,imageLayout,videoLayout,soundLayout,qqLayout,wechatLayout,dingdingLayout,weworkLayout,baiduLayout,messengerLayout,whatsappLayout,lineLayout;
    private ImageView categoryIcon;
    /**
     * photoName, photoPath and photoUri are set when a photo is about to be taken;
     * onActivityResult reads photoPath both to delete a cancelled photo and to encrypt or copy a
     * finished one.
     */
    private String photoName;
    private String photoPath;
    private Uri photoUri;
    /**
     * prefs is shared and reassigned in several places: onCreate, encryptLogin and the code-0
     * camera result point it at "userInfo", while the launch counter and the receiver's encrypt
     * branch point it at "fileInfo". A later read sees whichever file was assigned last, and the
     * click handlers expect "userInfo" because they read uid, rank_name and the fingerprint flags
     * from it.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Context appContext;
    /**
     * Set to false by handler whenever it handles a message.
     */
    private boolean messagePending;
    /**
     * Created in encryptLogin with the certificate name and run on its own thread.
     */
    private LoginClient certTask = null;
    /**
     * Stays null until onServiceConnected casts the binder, and returns to null on disconnect;
     * ReceiverEncrypt checks it to decide whether a start request must wait.
     */
    private FileMonitorService monitorService = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; its activity field must be set before
     * it receives anything.
     */
    private ReceiverEncrypt receiverEncrypt;
    /**
     * Holds the most recent start or addstart broadcast that arrived while monitorService was
     * still null, so it can be run once the service is bound.
     */
    private Intent pendingMonitorIntent;

    /**
     * One instance serves every category tile. A tap passes three gates in turn: storage
     * permission on API 23+, sign-in, then the fingerprint lock. Only after that does the view id
     * choose a "type" extra for FilesListActivity.
     */
    private class CategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // 检查存储权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ the write permission is a runtime grant; when it is missing, a dialog
                // explains why and its button requests it with request code 1. The method returns
                // at once, so the user has to tap the tile again after granting.
                int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                    builder.setTitle("申请存储权限");
                    builder.setMessage("存储权限对手机上的文件图纸视频进行加密阅读和手工加密解密！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    });
                    builder.show();
                    return;
                }
            }

            prefs.getString("nowdate", "0");
            // An empty uid means nobody is signed in, so the sign-in screen slides in and nothing
            // else opens.
            if (prefs.getString("uid", "").equals("")) {
                Intent i = new Intent(SearchActivity.this, A0_SigninActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slid_in_from_left, R.anim.no_slid);
                return;
            }
            // The fingerprint gate applies only when isLaContext is true and laContext is false.
            // For example, isLaContext=true with laContext=false opens FingerprintMainActivity,
            // while isLaContext=false skips the gate whatever laContext holds.
            if (prefs.getBoolean("isLaContext",false) && !prefs.getBoolean("laContext",false)){
                Intent i = new Intent(SearchActivity.this,FingerprintMainActivity.class);
                startActivity(i);
                return;
            }
            int id = view.getId();
            // One FilesListActivity intent is built up front. A few cases build a fresh one to the
            // same screen, which gives the same result; the "type" extra alone tells the list what
            // to show, e.g. the image tile sends "img" and the video tile "mov".
            Intent intent = new Intent(SearchActivity.this, FilesListActivity.class);
            switch (id) {
                case R.id.baidu_layout:
                    intent.putExtra("type", "baidu");
                    startActivity(intent);
                    break;
                case R.id.dingding_layout:
                    intent.putExtra("type", "dingding");
                    startActivity(intent);
                    break;
                case R.id.all_files_layout:
                    intent.putExtra("type", "all");
                    startActivity(intent);
                    break;
                case R.id.image_layout:
                    intent = new Intent(SearchActivity.this, FilesListActivity.class);
                    intent.putExtra("type", "img");
                    startActivity(intent);
                    break;
                case R.id.video_layout:
                    intent = new Intent(SearchActivity.this, FilesListActivity.class);
                    intent.putExtra("type", "mov");
                    startActivity(intent);
                    break;
                case R.id.sound_layout:
                    intent = new Intent(SearchActivity.this, FilesListActivity.class);
                    intent.putExtra("type", "sound");
                    startActivity(intent);
                    break;
                case R.id.pdf_layout:
                    intent.putExtra("type", "qq");
                    startActivity(intent);
                    break;
                case R.id.wechat_layout:
                    intent.putExtra("type", "wechat");
                    startActivity(intent);
                    break;
                case R.id.wework_layout:
                    intent = new Intent(SearchActivity.this, FilesListActivity.class);
                    intent.putExtra("type", "wework");
                    startActivity(intent);
                    break;
                case R.id.messenger_layout:
                    intent.putExtra("type", "messenger");
                    startActivity(intent);
                    break;
                case R.id.whatsapp_layout:
                    intent.putExtra("type", "whatsapp");
                    startActivity(intent);
                    break;
                case R.id.line_layout:
                    intent.putExtra("type", "line");
                    startActivity(intent);
                    break;
                // Ids with no case here, such as the qq and zip tiles and the category icon, still
                // pass the permission, sign-in and fingerprint gates but then open nothing.
                default:
                    break;
            }
        }
    }

    // 文件复制到指定目录
    public static boolean copyFileToDir(String originFilePath, String targetDirFile) {
        // Moves a file into a directory. The target path is the directory string joined directly
        // to the file name with no separator, so the directory must end with "/": ("/a/b.txt",
        // "/c/") gives "/c/b.txt". mkdir creates only the last path level.
        File targetDir = new File(targetDirFile);
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        File originFile = new File(originFilePath);
        String targetFilePath = targetDirFile + originFile.getName();
        try {
            InputStream input = new FileInputStream(originFilePath);
            OutputStream output = new FileOutputStream(targetFilePath);
            byte[] data = new byte[1024];
            int num = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes exactly the
            // bytes read, up to 1024.
            while ((num = input.read(data)) > 0) {
                output.write(data, 0, num);
            }
            input.close();
            output.close();
            // The original is deleted only after both streams are closed. If any step throws, the
            // method returns false before reaching this line, so the source file is left in place.
            originFile.delete();
            return true;
        } catch (Exception e) {
            return false;
        }

    }
    /**
     * Reloads "userInfo" into prefs and, for enterprise users, starts the floating window first.
     * The login task then runs on a new thread, and the CRC table is built on the calling thread
     * straight after, so table setup is not ordered with respect to the login work.
     */
    @SuppressLint("WrongConstant")
    public void encryptLogin() {

        prefs = appContext.getSharedPreferences("userInfo", 0);
        if (prefs.getBoolean("isEnterprise",false)){
            //启动悬浮窗
            startFloatingWindow();
        }
        certTask = new LoginClient(getApplicationContext(), "mycert.crt");
        new Thread(certTask).start();
        Crc32Table.initCrcTable();
    }
    /**
     * When the monitor service connects, its binder is cast to the local binder to get the service
     * object. Any start or addstart that arrived earlier is then run by calling the receiver
     * directly. A binder of another type makes the cast throw, and that exception is only logged.
     */
    ServiceConnection monitorConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // 获取通过ServiceConnection获取到的服务的onBind()所返回的对象
            if (name.getShortClassName().endsWith("FileMonitorService")) {
                try {
                    monitorService = ((FileMonitorService.LocalBinder) binder)
                            .getService();
                    // a start or addstart that came before the service was bound runs now
                    if (pendingMonitorIntent != null) receiverEncrypt.onReceive(SearchActivity.this, pendingMonitorIntent);
                } catch (Exception e) {

                    Log.e("RTSearchActivity", "onServiceConnected 异常:" + e.toString());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the receiver park start requests again instead of
            // calling a service that is gone.
            if (name.getShortClassName().endsWith("FileMonitorService")) {
                monitorService = null;

            }
        }
    };


    /**
     * Although this is an inner class, it reaches the activity through its own activity field,
     * which onCreate sets before registering it. A receiver created without that field set would
     * fail on its first toast.
     */
    public class ReceiverEncrypt extends BroadcastReceiver {
        SearchActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A short toast appears for every broadcast this receiver handles, including the
            // replayed one.
            Toast.makeText(activity.getApplicationContext(), "onReceive", Toast.LENGTH_SHORT).show();
            // Both "SearchActivity.handler.start" and "SearchActivity.handler.addstart" end in
            // "start", so while the service is unbound either one is stored and the newest
            // replaces the older. The other actions go on to use monitorService directly, so
            // deleteFile, start and addstart need the service bound.
            if (activity.monitorService == null && intent.getAction().endsWith("start")) {
                activity.pendingMonitorIntent = intent;
                return;
            }
            // encrypt and deleteFile share this branch. deleteFile reads the "Name" extra and
            // hands it to the service's addPath, then stops; encrypt reads the "File" extra.
            if (intent.getAction().equals("SearchActivity.handler.encrypt") || intent.getAction().equals("SearchActivity.handler.deleteFile")) {
                String filename = intent.getStringExtra("File");
                if (intent.getAction().equals("SearchActivity.handler.deleteFile")) {
                    String fileName = intent.getStringExtra("Name");
                    activity.monitorService.addPath(fileName);
                    return;
                }

                {

                    // Only the part after the last "/" is compared. A stored "/x/a.jpg" and an
                    // incoming "/y/a.jpg" both give "a.jpg", so the broadcast is ignored. A path
                    // with no "/" gives lastIndexOf -1, plus one is 0, so the whole string is
                    // compared.
                    activity.prefs = context.getSharedPreferences("fileInfo", 0);
                    String tempFilePath = activity.prefs.getString("filePath", "");//旧文件名
                    if (tempFilePath.substring(tempFilePath.lastIndexOf("/") + 1).equals(filename.substring(filename.lastIndexOf("/") + 1)))
                        return;

                    // After the name check, the branch makes sure a hidden folder exists at the
                    // root of public external storage; mkdir creates only that one level.
                    String dir = Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360/";
                    File file = new File(dir);
                    if (!file.exists()) file.mkdir();

                }

            } else if (intent.getAction().equals("SearchActivity.handler.decrypt")) {

            } else if (intent.getAction().equals("SearchActivity.handler.debug")) {
                // The debug action just echoes its "service" extra as a toast.
                Toast.makeText(context, intent.getStringExtra("service"), Toast.LENGTH_SHORT).show();
            } else if (intent.getAction().equals("SearchActivity.handler.start")) {

                // A plain start resumes watching with whatever directories the service already
                // holds; it adds none.
                activity.monitorService.startWatching();

            } else if (intent.getAction().equals("SearchActivity.handler.addstart")) {

                // addstart first makes sure "fspdir" exists under primary external storage. A
                // failure to create it shows a toast and continues, so the directory is still
                // handed to the service.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fspdir";
                try {
                    File pathdir = new File(path);
                    if (!pathdir.exists())
                        pathdir.mkdir();
                } catch (Exception e) {
                    Toast.makeText(context, "查询控异常:" + path, Toast.LENGTH_SHORT).show();
                }
                // Each directory is registered together with this process's pid.
                int updatePid = android.os.Process.myPid();
                activity.monitorService.addDirectory(path, updatePid);

                // On release strings starting "4.2" every entry under /storage gets its own "dcim"
                // subfolder added; e.g. entries "emulated" and "sdcard1" give
                // "/storage/emulated/dcim" and "/storage/sdcard1/dcim". When /storage is missing,
                // the || short-circuits before files.length is read and only the primary storage
                // dcim is added.
                if (Build.VERSION.RELEASE.startsWith("4.2")) {

                    File parent = new File("/storage");
                    File[] files = parent.listFiles();
                    if (!parent.exists() || files.length == 0) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/dcim";

                        activity.monitorService.addDirectory(path, updatePid);

                    } else {
                        for (File son : files) {
                            path = son.getAbsolutePath() + "/dcim";
                            activity.monitorService.addDirectory(path, updatePid);

                        }

                    }

                } else {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dcim";
                    activity.monitorService.addDirectory(path, updatePid);

                }
                // Watching starts only after every directory for this request has been added.
                activity.monitorService.startWatching();
            }

        }
    }

    /**
     * Undoes the registration and binding made in onCreate. Unregistering first means no broadcast
     * can reach the receiver after the service is unbound.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiverEncrypt);
        unbindService(monitorConnection);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel on any request code deletes whatever file photoPath names. If no photo was ever
        // prepared, photoPath is null, new File(null) throws NullPointerException, and the empty
        // catch swallows it.
        if (resultCode == RESULT_CANCELED) {
            try {
                File file = new File(photoPath);
                if (file.exists()) file.delete();
            } catch (Exception e) {

            }
        } else if (requestCode == 18) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    FloatWindowsService.setResultData(data);
                    startService(new Intent(getApplicationContext(), FloatWindowsService.class));
                }
            }

        } else if (requestCode == 0) {
            // The Picture folder lives in the app's internal files directory and is created here
            // as well as before capture, so the copy below has a target even if it was removed
            // meanwhile.
            String targetPath = appContext.getFilesDir().getPath() + "/" + "Picture";
            File file = new File(targetPath);
            if (!file.exists()) file.mkdir();
            prefs = appContext.getSharedPreferences("userInfo", 0);
            // With the check passing, the photo is encrypted in place first and then copied, so
            // the Picture folder receives the encrypted file. For "…/DCIM/Camera/IMG_x.jpg" the
            // copy goes to "<files>/Picture/IMG_x.jpg" and the DCIM file is deleted.
            if (EPLMUtiles.checkPermission(appContext,1)){
                boolean result =  EPLMUtiles.encryptWithRandomKey(photoPath,appContext);
                if (result){
                    File photofile = new File(photoPath);
                    targetPath = targetPath+"/"+photofile.getName();
                    if (EPLMUtiles.copyFile(photoPath,targetPath)){
                        Toast.makeText(appContext,"拍照加密成功,已保存到保险箱！Saved to strongbox!",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(appContext,"拍照保存异常！Abnormal photo",Toast.LENGTH_SHORT).show();
                    }
                    photofile.delete();
                }else {
                    // If encryption reports failure, the photo is deleted from DCIM and nothing is
                    // copied into the Picture folder.
                    Toast.makeText(appContext,"拍照加密异常！Abnormal photo",Toast.LENGTH_SHORT).show();
                    //加密失败删除照片
                    File photofile=new File(photoPath);
                    photofile.delete();
                }
            }else {
                //无权限时不进行加密，直接保存到保险箱中
                File photofile = new File(photoPath);
                targetPath = targetPath+"/"+photofile.getName();
                if (EPLMUtiles.copyFile(photoPath,targetPath)){
                    Toast.makeText(appContext,"已保存到保险箱！Saved to strongbox!",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(appContext,"拍照异常！Abnormal photo",Toast.LENGTH_SHORT).show();
                }
                photofile.delete();
            }

        }

    }

    /**
     * Order matters here: the open counter writes "fileInfo" before prefs is switched to
     * "userInfo"; the click handlers are set up before the update check, which may return early;
     * and receiver registration comes before binding and before notifyHandlerRestart sends its
     * broadcasts.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_simple);
        TableRow boxRow = (TableRow)findViewById(R.id.boxRow);
        boxRow.setVisibility(TableRow.VISIBLE);
        appContext = getApplicationContext();
        try{
            // Counts launches in "fileInfo": openNum goes up by one, lastOpenDate takes the
            // previous openDate, and openDate takes now. On a first launch openNum goes 0 to 1 and
            // both dates equal now. The "hh" pattern gives a 12-hour clock with no AM/PM marker.
            // Any exception is ignored.
            prefs = appContext.getSharedPreferences("fileInfo", 0);
            //统计打开次数
            String nowDate = new SimpleDateFormat("yyyy-MM-dd " + "hh:mm:ss").format(new Date());
            int openNum = prefs.getInt("openNum", 0);
            String openDate = prefs.getString("openDate", nowDate);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("openNum", openNum + 1);
            prefsEditor.putString("lastOpenDate", openDate);
            prefsEditor.putString("openDate", nowDate);
            prefsEditor.commit();
        }catch (Exception e){}
        // From here on, prefs and prefsEditor refer to "userInfo", which the tile handlers below
        // read.
        prefs = appContext.getSharedPreferences("userInfo", 0);
        prefsEditor = prefs.edit();
        //友盟消息推送统计
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        //文件审计模块
        auditLayout = (LinearLayout) findViewById(R.id.audit_layout);
        // The audit tile needs a stored uid; signed-in users open AuditActivity with flag "audit"
        // and request code 2.
        auditLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (prefs.getString("uid", "").equals("")) {
                    Intent i = new Intent(getApplicationContext(), A0_SigninActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slid_in_from_left, R.anim.no_slid);
                } else {
                    Intent i = new Intent(getApplicationContext(), AuditActivity.class);
                    i.putExtra("flag", "audit");
                    startActivityForResult(i, 2);
                    overridePendingTransition(R.anim.slid_in_from_right, 2130772036);
                }
            }
        });
        filesLayout = (LinearLayout)findViewById(R.id.files_layout);
        // When rank_name contains this label, the strongbox icon is swapped, and the files tile
        // below opens the ERP index instead of a file search.
        if (prefs.getString("rank_name","").contains("e动秘书")){
            ImageView iconStrong = (ImageView)findViewById(R.id.icon_strongbox);
            iconStrong.setImageResource(R.drawable.icon_manager_en);
        }
        filesLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (prefs.getString("uid", "").equals("")) {
                    Intent i = new Intent(SearchActivity.this, A0_SigninActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slid_in_from_left, R.anim.no_slid);
                } else {
                    if (prefs.getString("rank_name", "").contains("e动秘书")) {
                        // On this route a missing write permission is requested directly with code
                        // 1, without an explanatory dialog, and the tap ends there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                return;
                            }
                        }
                        Intent i = new Intent(getApplicationContext(), ERP_B0_IndexActivity.class);
                        startActivity(i);
                    }else {
                        // Other users pass the same fingerprint gate as the category tiles before
                        // the search list opens with type "search".
                        if (prefs.getBoolean("isLaContext",false) && !prefs.getBoolean("laContext",false)){
                            Intent i = new Intent(SearchActivity.this,FingerprintMainActivity.class);
                            startActivity(i);
                        }else{
                            Intent i = new Intent(SearchActivity.this, FilesListActivity.class);
                            i.putExtra("type", "search");
                            startActivity(i);
                        }
                    }
                }
            }
        });
        //受保护项目相机模块
        cameraLayout = (LinearLayout) findViewById(R.id.files_camera_layout);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The enterprise route skips the in-app capture. While STR_RIGHT_DEL_PASSWOR_OK is
                // 0 it needs write storage, read storage and overlay permission; 0 is the
                // PermissionChecker value for granted. Once all are present it sets the enterprise
                // manager's disallowed-app list and starts the floating window service, and then
                // the system camera app is launched by its package name.
                if (prefs.getBoolean("isEnterprise",false)){
                    if (prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0) == 0) {
                        int granted = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int read = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (granted != 0 || read != 0 || !Settings.canDrawOverlays(SearchActivity.this)) {
                            Toast.makeText(getApplicationContext(), "授权存储拍照权悬浮限后才能使用", Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            //设置禁止运行的应用列表
                            List<String> packageList = new ArrayList<>();
                            packageList.add("com.android.browser");
                            packageList.add("com.android.email");
                            packageList.add("com.xiaomi.scanner");
                            packageList.add("com.miui.screenrecorder");
                            packageList.add("com.miui.notes");
                            packageList.add("com.xiaomi.vipaccount");
                            packageList.add("com.UCMobile");
                            packageList.add("cn.wps.moffice_eng");
                            ApplicationManager.getInstance().setDisallowedRunningAppList(packageList);

                            Intent service = new Intent(appContext, FloatWindowsService.class);
                            appContext.startService(service);
                        }
                    }
                    PackageManager localPackageManager = getPackageManager();
                    Intent intent = localPackageManager.getLaunchIntentForPackage("com.android.camera");
                    startActivity(intent);
                    return;
                }
                // The two permissions are asked one per tap, each dialog requesting only its own.
                // With neither granted, the first tap asks for the camera, the next asks for
                // storage, and only a tap with both granted reaches the capture code.
                if (checkSelfPermission(Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    //没有打开相机的权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                    builder.setTitle("申请相机权限和申请存储权限");
                    builder.setMessage("相机权限进行拍照加密，存储权限把加密的图片保存手机存储 。");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        }
                    });
                    builder.show();
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                    builder.setTitle("申请相机权限和申请存储权限");
                    builder.setMessage("相机权限进行拍照加密，存储权限把加密的图片保存手机存储 。");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    });
                    builder.show();
                } else {
                    //拍照前创建加密保存目录文件夹
                    String filePath = appContext.getFilesDir().getPath() + "/" + "Picture";
                    File buffFile = new File(filePath);
                    if (!buffFile.exists()) buffFile.mkdir();
                    try {
                        //设置配置信息
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photoFile = createPhotoFile();
                        // Above API 23 the file is shared through the FileProvider authority as a
                        // content URI, because file URIs passed to another app are rejected from
                        // API 24. Older versions use a plain file URI.
                        if (Build.VERSION.SDK_INT > 23) {
                            photoUri = FileProvider.getUriForFile(appContext, "com.ZENVONOR.encrypt.fileprovider", photoFile);
                        } else {
                            photoUri = Uri.fromFile(photoFile);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        //传入请求
                        startActivityForResult(intent, 0);

                    } catch (Exception e) {
                        // The fallback retries with whatever photoUri already holds from an
                        // earlier capture; if that also throws, a toast reports that the camera
                        // could not be opened.
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, 0);
                        } catch (Exception e2) {
                            Toast.makeText(appContext, "调用相机失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        //团队管理
        teamLayout=(LinearLayout)findViewById(R.id.files_team_layout);
        // The team tile needs a stored uid. The web page URL carries userid, a hex digest of a
        // fixed prefix joined to that id, and groupid; the two ints default to 0 when not stored.
        teamLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (prefs.getString("uid", "").equals("")) {
                    //游客未登录
                    Intent i = new Intent(SearchActivity.this, A0_SigninActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slid_in_from_left, R.anim.no_slid);
                }else {
                    //已登录
                    Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                    i.putExtra("webtitle", "团队管理");
                    int uid = prefs.getInt("userid",0);
                    int cid = prefs.getInt("groupid",0);
                    String url = "http://www.vendor.example/pages/equipment_list/index/?userid="+uid+"&userpass="+EPLMUtiles.digestToHex("SALT_PLACEHOLDER"+uid)+"&groupid="+cid;
                    i.putExtra("weburl", url);
                    startActivity(i);
                }
            }
        });
        //保险箱模块
        strongBoxLayout = (LinearLayout) findViewById(R.id.strong_layout);
        // The strongbox tile uses the same sign-in gate and then the same fingerprint gate before
        // opening Strong_BoxActivity.
        strongBoxLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (prefs.getString("uid", "").equals("")) {
                    Intent i = new Intent(SearchActivity.this, A0_SigninActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slid_in_from_left, R.anim.no_slid);
                } else {
                    if (prefs.getBoolean("isLaContext",false) && !prefs.getBoolean("laContext",false)){
                        Intent i = new Intent(SearchActivity.this,FingerprintMainActivity.class);
                        startActivity(i);
                    }else {
                        Intent i = new Intent(getApplicationContext(), Strong_BoxActivity.class);
                        startActivity(i);
                    }
                }
            }
        });
        //广告模块
        adLayout=(LinearLayout)findViewById(R.id.ad_layout);
        // The explanatory dialog appears at most once: it needs coarse location to be ungranted
        // and the stored flag to be false, and the flag is written right after the dialog is
        // shown, whatever the user chooses. The dialog's button opens RewardVideoActivity directly
        // rather than requesting a permission.
        adLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 final SharedPreferences sp = getSharedPreferences("userInfo",0);
                boolean isAuthReadPhone = sp.getBoolean("has_request_WRITE_EXTERNAL_STORAGE",false);
                if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && !isAuthReadPhone) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                    builder.setTitle("申请位置、设备信息权限");
                    builder.setMessage("位置、设备信息权限为您推荐个性化广告和激励视频，来获取会员特权！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent2;
                            // Either value of isTencentAD opens RewardVideoActivity.
                            if (sp.getInt("isTencentAD",1)==3){
                                intent2 = new Intent(getApplicationContext(),RewardVideoActivity.class);
                            }else {
                                intent2 = new Intent(getApplicationContext(),RewardVideoActivity.class);
                            }
                            startActivity(intent2);
                        }
                    });
                    builder.show();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("has_request_WRITE_EXTERNAL_STORAGE",true);
                    editor.commit();
                } else {
                    Intent intent2;
                    if (sp.getInt("isTencentAD",1)==3){
                        intent2 = new Intent(getApplicationContext(),RewardVideoActivity.class);
                    }else {
                        intent2 = new Intent(getApplicationContext(),RewardVideoActivity.class);
                    }
                    startActivity(intent2);
                }

            }
        });
        // res is captured as final so the update dialog below can read its strings.
        final Resources res = getBaseContext().getResources();
         //按钮事件
        initCategoryButtons();

        // Service intents must name their target from API 21; setting the package makes this
        // action-based intent explicit enough to start.
        Intent serviceIntent = new Intent();
        serviceIntent.setPackage("com.ZENVONOR.encrypt");
        serviceIntent.setAction("com.BeeFramework.NetworkStateService");
        startService(serviceIntent);
        final SharedPreferences userInfo = this.getSharedPreferences("userInfo", 0);
        userInfo.getString("uid","");

        //*****文件监控: the receiver drives the monitor service it is bound to
        receiverEncrypt = new ReceiverEncrypt();
        receiverEncrypt.activity = this;
        IntentFilter encryptFilter = new IntentFilter();
        // Six actions are registered. "SearchActivity.handler.stop", which notifyHandlerRestart
        // sends, is not among them, so this receiver does not see it.
        for (String action : new String[]{"encrypt", "deleteFile", "decrypt", "debug", "start", "addstart"})
            encryptFilter.addAction("SearchActivity.handler." + action);
        registerReceiver(receiverEncrypt, encryptFilter);
        // bindService returns before the connection is made, so an addstart sent by
        // notifyHandlerRestart just below can arrive while monitorService is still null and will
        // then be parked in pendingMonitorIntent.
        bindService(new Intent(this, FileMonitorService.class), monitorConnection, Context.BIND_AUTO_CREATE);
        //*****统计
        notifyHandlerRestart();
        //*****加密模块启动
        encryptLogin();
        //百度统计
        StatService.start(this);

        // ***** 更新应用

        if ((EPLMUtiles.getVersionCode(this) < userInfo.getInt("VersionCode", 0) && !userInfo.getBoolean("isEnterprise",false))|| (EPLMUtiles.getVersionCode(this) < userInfo.getInt("VersionCodeEnterprise", 0) && userInfo.getBoolean("isEnterprise", false))) {
            if (userInfo.getBoolean("isEnterprise",false)){
                //企业版直接安装本地包
                String apkFilePath = "/sdcard/Download/SAGE"+userInfo.getInt("VersionCodeEnterprise",0)+".apk";
                File apkFile = new File(apkFilePath);
                // An archive that fails the signature and package check is deleted here, so only a
                // matching one can reach the installer in the next step.
                if (apkFile.exists() && !isSignedLikeThisApp(apkFile)) {
                    apkFile.delete();
                }
                if (apkFile.exists()){
                    AppRestrictionPolicy.applyModeRestrictions(1);
                    //有安装包就安装直接安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 24 the package is offered as a content URI with a read grant,
                    // otherwise as a file URI. FLAG_ACTIVITY_NEW_TASK is added in both cases.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //参数2：清单文件中provider节点里面的authorities ，参数3：共享的文件
                        Uri photoURI = FileProvider.getUriForFile(this, "com.ZENVONOR.encrypt.fileprovider", apkFile);

                        intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                    // Returning here skips the update dialog and the key loading at the end of
                    // onCreate.
                    return;
                }
            }
            // Agreeing in the enterprise edition enqueues the download into
            // Download/SAGE<code>.apk and lets the app carry on, so a later launch finds the file
            // and installs it. In the consumer edition agreeing opens the website and ends the
            // process. Rejecting ends the process in both editions.
            new AlertDialog.Builder(
                    this,
                    // set dialog theme style
                    AlertDialog.THEME_HOLO_LIGHT).setTitle(res.getString(R.string.muvi_update_dialog_title)).setIcon(
                    R.drawable.muvi_logo_60).setPositiveButton(res.getString(R.string.muvi_update_dialog_agree), new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    if (userInfo.getBoolean("isEnterprise",false)){
                        //采用系统自带的下载管理器进行downadManager,输出路径和文件名
                        String apkPath = "SAGE"+userInfo.getInt("VersionCodeEnterprise",0)+".apk";
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://www.vendor.example/download/sage_android-release.apk"));
                        request.setDestinationInExternalPublicDir("Download",apkPath);
                        DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                        long id = downloadManager.enqueue(request);
                    }else {
                        String url = AppConstants.getWebsite(appContext);
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        System.exit(0);
                    }
                }
            }).setNegativeButton(res.getString(R.string.muvi_update_dialog_reject), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    System.exit(0);
                }
            }).show();

        }

        //***** BOX加载备份密钥
       EPLMUtiles.loadPrimaryKey(appContext);
    }

    /**
     * Accepts an archive only if it can be parsed, carries at least one signature and has this
     * app's package name. The signature arrays are then compared element by element in order. A
     * same-package archive signed with a different key gives unequal arrays and false, and any
     * exception also gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private void startFloatingWindow() {
        // Below API 23 nothing happens. Without overlay permission the system overlay settings
        // page opens with request code 1; with it, the floating window service starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Log.i("RTSearchActivity", "当前无权限，请授权");
                Toast.makeText(this, "当前无悬浮权限，请授权", Toast.LENGTH_SHORT).show();
                AppRestrictionPolicy.applyModeRestrictions(2);
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1);
            } else {
                startService(new Intent(getApplicationContext(), FloatWindowsService.class));
                Log.i("RTSearchActivity", "悬浮按钮已授权");
            }
        }
    }

    //按钮事件
    private void initCategoryButtons() {
        // Every category view found in activity_main_simple is tied to one shared
        // CategoryClickListener, which tells the tiles apart by view id. Each id must exist in
        // that layout, otherwise findViewById returns null and setting the listener throws.
        qqLayout = (LinearLayout) findViewById(R.id.qq_layout);
        zipLayout = (LinearLayout) findViewById(R.id.zip_layout);
        categoryIcon = (ImageView) findViewById(R.id.category_icon);
        allFilesLayout = (LinearLayout) findViewById(R.id.all_files_layout);
        imageLayout = (LinearLayout) findViewById(R.id.image_layout);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        soundLayout = (LinearLayout) findViewById(R.id.sound_layout);
        pdfLayout = (LinearLayout) findViewById(R.id.pdf_layout);
        wechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);
        dingdingLayout = (LinearLayout) findViewById(R.id.dingding_layout);
        weworkLayout = (LinearLayout) findViewById(R.id.wework_layout);
        baiduLayout = (LinearLayout) findViewById(R.id.baidu_layout);
        messengerLayout = (LinearLayout) findViewById(R.id.messenger_layout);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsapp_layout);
        lineLayout = (LinearLayout) findViewById(R.id.line_layout);
        CategoryClickListener ccl = new CategoryClickListener();
        qqLayout.setOnClickListener(ccl);
        zipLayout.setOnClickListener(ccl);
        categoryIcon.setOnClickListener(ccl);
        allFilesLayout.setOnClickListener(ccl);
        imageLayout.setOnClickListener(ccl);
        videoLayout.setOnClickListener(ccl);
        soundLayout.setOnClickListener(ccl);
        baiduLayout.setOnClickListener(ccl);
        pdfLayout.setOnClickListener(ccl);
        wechatLayout.setOnClickListener(ccl);
        dingdingLayout.setOnClickListener(ccl);
        weworkLayout.setOnClickListener(ccl);
        messengerLayout.setOnClickListener(ccl);
        whatsappLayout.setOnClickListener(ccl);
        lineLayout.setOnClickListener(ccl);
        // The two tab labels are set in code after the listeners are attached.
        TextView txtFriend = (TextView) findViewById(R.id.txt_friend);
        txtFriend.setText("团队");
        TextView txtMine = (TextView) findViewById(R.id.txt_mine);
        txtMine.setText("我");
    }

    //*****统计
    private void notifyHandlerRestart() {
        // With no uid stored, the sign-in screen opens, but onCreate goes on with the remaining
        // setup after this call returns.
        final String uid = appContext.getSharedPreferences("userInfo", 0).getString("uid","");
        if (uid.equals("")) {
            Intent intent_search = new Intent(appContext, A0_SigninActivity.class);
            startActivity(intent_search);
            overridePendingTransition(R.anim.slid_in_from_left, R.anim.no_slid);
        } else {
            try {
                //先停止，再重新添加监控目录
                if (LoginClient.state!=7){
                    sendBroadcast(new Intent("SearchActivity.handler.stop"));
                    LoginClient.state = 8;
                    sendBroadcast(new Intent("SearchActivity.handler.addstart"));
                    LoginClient.state = 2;
                }
            }catch (Exception e){}
        }
    }

    /**
     * Built with the default constructor, so it uses the looper of the thread running the
     * constructor, here the main thread during activity setup. Each message only sets
     * messagePending back to false.
     */
    android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messagePending = false;
        }

    };

    // 拍照创建新文件
    private File createPhotoFile() {
        // The name has second resolution, e.g. "IMG_<yyyyMMdd_HHmmss>.jpg", so two captures within
        // the same second reuse one name and the older file is deleted first. mkdirs creates the
        // whole DCIM/Camera path if needed.
        photoName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        File tempFile = new File(cameraDir);
        if (!tempFile.exists()) tempFile.mkdirs();
        File photoFile = new File(cameraDir, photoName);
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            // If creating the file fails, the error is only printed; photoPath is still set and
            // the file object is returned, so the camera is given the path anyway.
            photoFile.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // photoPath is set as a side effect here and later read by onActivityResult for both the
        // cancel and the encrypt paths.
        photoPath = photoFile.getAbsolutePath();
        return photoFile;
    }
}
