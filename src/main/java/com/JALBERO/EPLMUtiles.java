/*
 * Bridges Java to a native library that encrypts, decrypts and recognises protected files, and
 * wraps it with helpers for opening, copying, classifying and previewing files. Before a native
 * decrypt, one of the checkPermission variants reads the user's profile from the "userInfo"
 * preferences, pairs it with a key held in LoginClient, and pushes all of it into the native
 * setContext, whose Boolean result is treated as granted or denied. openFile is the main path: it
 * records the path, may divert to a fingerprint screen, loads the stored key, runs a level-2
 * check, copies files out of other apps' storage, decrypts into the app's files directory, arms a
 * clipboard guard, and picks a viewer by file type. Shared static state includes the key fields on
 * LoginClient, the reusable longBuffer, certLoader and clipListener, so openFile's order of
 * loadPrimaryKey before checkPermission matters.
 */
package com.JALBERO;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.config.AppConfig;
import app.crypto.Crc32Table;
import app.net.LoginClient;

import com.JALBERO.Entity.MyURLSpan;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.pdfui.PDFActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.velreren.service.FileMonitorService;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class EPLMUtiles {

    public native static String getStrFromJNI();

    /**
     * Native call that every permission check ends in; callers read true as granted, and openFile
     * shows its no-permission toast when it returns false.
     */
    public native static Boolean setContext(
            byte[] key,
            int keyLength,
            int ngroup,
            int userid,
            int rankLevel,
            int departSupperDelPassword,
            int rightDelPasswordOk,
            int supperDelPassword,
            int shareFlag,
            String groupAuth,
            int groupId,
            int perm,
            long now,
            boolean verifyMac,
            int fileLength,
            long fileOffset,
            long fileId);
    /**
     * encryptWithRandomKey calls this with a 16-byte key built from a random UUID.
     */
    public native static Boolean encryptFile(String crypFileName, byte[] primKey);

    /**
     * decryptFileSafely passes its keyLength argument here as startIndex and its output path as
     * keyFileName.
     */
    public native static Boolean decryptFile(String crypFileName, int startIndex, String keyFileName);

    /**
     * Checked before encrypting, to refuse files that are already protected, and before
     * decrypting, to refuse plain files.
     */
    public native static Boolean isEncryptFile(String crypFileName);

    /**
     * Static so the listener created in openFile can reach and unregister itself; each successful
     * decrypt in openFile stores a new listener here.
     */
    public static ClipboardManager.OnPrimaryClipChangedListener clipListener;

    static {
      // Runs once when the class is first used; if the library cannot be found, class
      // initialisation fails and none of these methods can be called.
      System.loadLibrary("jni-demo");
    }

    /**
     * Reused by every call to longToBytes, which copies the bytes out so callers never hold the
     * buffer's backing array.
     */
    private static ByteBuffer longBuffer = ByteBuffer.allocate(8);

    /**
     * Uses ByteBuffer's default big-endian order, so 1L becomes seven zero bytes followed by 0x01,
     * and the top byte of the long comes first.
     */
    public static byte[] longToBytes(long x) {
        longBuffer.putLong(0, x);
        byte[] array = longBuffer.array();
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = array[i];
        }
        return bytes;
    }
    /**
     * Holds the LoginClient that openFile starts on a background thread; each time that branch
     * runs, the previous one is replaced.
     */
    private static LoginClient certLoader = null;

    /**
     * When a component whose short class name ends in FileMonitorService connects, its LocalBinder
     * is cast to fetch the service; a failed cast is swallowed, and the service is not kept in any
     * field.
     */
    private static final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (className.getShortClassName().endsWith("FileMonitorService")) {
                try {
                    FileMonitorService s = ((FileMonitorService.LocalBinder) service).getService();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            if (className.getShortClassName().endsWith("FileMonitorService")) {
            }
        }
    };


    /**
     * Converts the stored "nowdate" (yyyy-MM-dd) to epoch seconds at local midnight, then sends
     * the session key with a fixed length of 16, the profile integers, the requested level, and
     * zeroed file fields with MAC checking off.
     */
    public static Boolean checkPermission(Context context, int level) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", 0);
        String nowDate  =sharedPreferences.getString("nowdate","0");
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        long now=0;
        try {
            // The default "0" and any malformed date fail to parse, so now stays 0 and that is
            // what the native side receives.
            now = sdf.parse(nowDate).getTime()/1000;
        } catch (Exception e) {
        }
        return setContext(LoginClient.sessionKey,
                16,
                sharedPreferences.getInt("groupid", 0),
                sharedPreferences.getInt("userid", 0),
                sharedPreferences.getInt("rank_level", 0),
                sharedPreferences.getInt("STR_DEPART_SUPPER_DEL_PASSWORD", 0),
                sharedPreferences.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0),
                sharedPreferences.getInt("STR_SUPPER_DEL_PASSWORD", 0),
                sharedPreferences.getInt("shareflag", 0),
                sharedPreferences.getString("child_groupid0", ""),
                sharedPreferences.getInt("priv", 0),
                level,
                now,
                false, 0, 0, 0);
    }

    /**
     * Same flow as checkPermission, except that it sends LoginClient.sessionIv with
     * LoginClient.keyLength instead of sessionKey with the fixed length 16.
     */
    public static Boolean checkSecondaryPermission(Context context, int level) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", 0);
        String nowDate  =sharedPreferences.getString("nowdate","0");
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        long now=0;
        try {
            now = sdf.parse(nowDate).getTime()/1000;
        } catch (Exception e) {
        }
        return setContext(LoginClient.sessionIv,
                LoginClient.keyLength,
                sharedPreferences.getInt("groupid", 0),
                sharedPreferences.getInt("userid", 0),
                sharedPreferences.getInt("rank_level", 0),
                sharedPreferences.getInt("STR_DEPART_SUPPER_DEL_PASSWORD", 0),
                sharedPreferences.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0),
                sharedPreferences.getInt("STR_SUPPER_DEL_PASSWORD", 0),
                sharedPreferences.getInt("shareflag", 0),
                sharedPreferences.getString("child_groupid0", ""),
                sharedPreferences.getInt("priv", 0),
                level,
                now,
                false, 0, 0, 0);
    }

    public static final String getCacheDirPath(Context context) {
        return  (context.getCacheDir()).getAbsolutePath();
    }

    /**
     * Cuts at the last dot, so "a.b.txt" gives "a.b" and ".hidden" gives an empty string; a name
     * with no dot, an empty name or null comes back unchanged.
     */
    public static String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');

            if (i > -1 && i < filename.length())
                return filename.substring(0, i);
        }

        return filename;
    }

    /**
     * Builds the app's files directory plus a subfolder named by classifyFileType, creating that
     * folder when absent (the mkdirs result is ignored), then appends "/" and the name.
     */
    public static String getFilesPath(String fileName) {
        String path = "/data/data/com.ZENVONOR.encrypt/files/";
        String fileType = classifyFileType(fileName);
        path = path+fileType;
        File file = new File(path);
        if (!(file.exists())) {
            file.mkdirs();
        }
        path = path+"/"+fileName;
        return path;
    }


    /**
     * Returns the fixed pdm cache folder with fileName appended directly, creating the folder
     * first when it does not exist.
     */
    public static String getPdmCachePath(String fileName) {
        String path = "/data/data/com.ZENVONOR.encrypt/cache/pdm/";
        File file = new File(path);
        if (!(file.exists())) {
            file.mkdirs();
        }
        path = path+fileName;
        return path;
    }



    /**
     * Reads the whole file into a buffer sized from available() with one read, then Base64-encodes
     * it with DEFAULT flags, which inserts line breaks; returns null for an empty path or on any
     * IOException.
     */
    public static String readFileAsBase64(String filePath){
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        FileInputStream fis = null;
        String ret = null;
        try {
            fis = new FileInputStream(filePath);
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            ret = Base64.encodeToString(buf,Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return ret;
    }


    /**
     * Hex-encodes each digest byte as two lowercase digits, padding single digits so 0x0A becomes
     * "0a"; returns "" for empty input, and also when the algorithm lookup throws
     * NoSuchAlgorithmException.
     */
    public static String digestToHex(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        MessageDigest digest;
        String encodeStr = "";
        try {
            digest = MessageDigest.getInstance("");
            byte[] digestBytes = digest.digest(str.getBytes());
            for (byte b: digestBytes) {
                String temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1) {
                    //得到一位的进行补0操作
                    temp = "0" + temp;
                }
                encodeStr += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * Returns the text after the last '/', but only when the path holds both a '/' and a '.'
     * somewhere: "/a/b.txt" gives "b.txt", "/a/b" and "a.txt" give null, and "/x.y/z" gives "z"
     * because the dot may sit in a folder name.
     */
    public static String getFileNameFromPath(String path){
        int index = path.lastIndexOf("/");
        int index1 =path.lastIndexOf(".");

        if (index != -1 && index1 != -1) {
            return path.substring(index+1);
        } else {
            return null;
        }
    }


    /**
     * Decodes the stored Base64 value with NO_WRAP into LoginClient.sessionKey; an empty stored
     * value or bad Base64 leaves the previous key in place.
     */
    public static void loadPrimaryKey(Context context) {
        String encodedKey = context.getSharedPreferences("userInfo", 0).getString("","");
        if (!encodedKey.equals("")) {
            try {
                LoginClient.sessionKey = Base64.decode(encodedKey, Base64.NO_WRAP);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same as loadPrimaryKey but reads "keyid" into LoginClient.sessionIv, the key that
     * checkSecondaryPermission sends.
     */
    public static void loadKeyId(Context context) {
        String encodedKeyId = context.getSharedPreferences("userInfo", 0).getString("keyid","");
        if (!encodedKeyId.equals("")) {
            try {
                LoginClient.sessionIv = Base64.decode(encodedKeyId, Base64.NO_WRAP);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The only check that passes MAC verification and the file length, offset and id through to
     * setContext; the key length comes from LoginClient.keyLength.
     */
    public static Boolean checkPermissionWithLimit(Context context, int level, boolean verifyMac, int fileLen, long fileOffset, long fileId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", 0);
        String nowDate  =sharedPreferences.getString("nowdate","0");
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        long now=0;
        try {
            now = sdf.parse(nowDate).getTime()/1000;
        } catch (Exception e) {
        }
        return setContext(LoginClient.sessionKey,
                LoginClient.keyLength,
                sharedPreferences.getInt("groupid", 0),
                sharedPreferences.getInt("userid", 0),
                sharedPreferences.getInt("rank_level", 0),
                sharedPreferences.getInt("STR_DEPART_SUPPER_DEL_PASSWORD", 0),
                sharedPreferences.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0),
                sharedPreferences.getInt("STR_SUPPER_DEL_PASSWORD", 0),
                sharedPreferences.getInt("shareflag", 0),
                sharedPreferences.getString("child_groupid0", ""),
                sharedPreferences.getInt("priv", 0),
                level,
                now,
                verifyMac,
                fileLen,
                fileOffset,
                fileId);
    }

    /**
     * Returns the package's versionCode, or 0 when the lookup throws; synchronized on the class.
     */
    public synchronized static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns the text after the last dot; with no dot, or a dot as the last character, the whole
     * name is returned, so "a.pdf" gives "pdf", while "a." and "readme" come back as they are.
     */
    public static String getExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');

            if (i > -1 && i < (filename.length() - 1))
                return filename.substring(i + 1);
        }

        return filename;
    }
    /**
     * Copies in 1 KB chunks, truncating any existing file at newPath; any exception makes it
     * return false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            InputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ( (byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
        }
        catch (Exception e) {
            return false;

        }
        return true;
    }
    /**
     * Splits the decimal digits into two-character folders from the left, so 12345 gives
     * "/project/12/34/5" and -123 gives "/project/-1/23".
     */
    public static String buildProjectPath(int projectNumber) {
        String in = String.valueOf(projectNumber);
        String rootPath ="/project";
        int i = 0;
        while (i<in.length()) {
            rootPath+="/"+in.substring(i,Math.min(i+2,in.length()));
            i+=2;
        }
        return rootPath;
    }
    /**
     * Matches substrings anywhere in the path, case-sensitively, testing the groups in order
     * Music, Video, Picture, Zip, then a group returning an empty folder name, and finally falling
     * back to "Doc"; the first group that matches decides.
     */
    public static String classifyFileType(String filePath){

        if (filePath.indexOf("") >= 0||
                filePath.indexOf("") >= 0||
                filePath.indexOf("") >= 0 ){
            return "Music";
        }else if( filePath.indexOf("") >= 0
                || filePath.indexOf(".sagemp4") >= 0||
                filePath.indexOf(".sageavi") >= 0||
                filePath.indexOf("") >= 0
                || filePath.indexOf(".avi") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf("") >= 0){
            return "Video";
        }else if( filePath.indexOf(".jpg") >= 0
                || filePath.indexOf(".jpeg") >= 0
                || filePath.indexOf(".png") >= 0
                || filePath.indexOf(".gif") >= 0
                || filePath.indexOf(".bmp") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf(".xml") >= 0
                || filePath.indexOf(".txt") >= 0
                || filePath.indexOf(".java") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf(".html") >= 0
                || filePath.indexOf(".log") >= 0
                || filePath.indexOf(".sql") >= 0
                || filePath.indexOf("") >= 0){
            return "Picture";
        }else if( filePath.indexOf("") >= 0
                || filePath.indexOf(".apk") >= 0
                || filePath.indexOf("") >= 0 ||
                filePath.indexOf(".zip") >= 0 ||
                filePath.indexOf("") >= 0 ||
                filePath.indexOf("") >= 0){
            return "Zip";
        }else if( filePath.indexOf("") >= 0
                || filePath.indexOf(".sldasm") >= 0
                || filePath.indexOf(".SLDASM") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf("") >= 0
                || filePath.indexOf("") >= 0
        ){
            return "";
        }else {
            return "Doc";
        }
    }

    /**
     * Puts the path, its extension from getExtension and a "temp" folder under the app's external
     * files directory into a Bundle, and opens the reader only when TbsFileInterfaceImpl accepts
     * the extension; a nonzero result is only logged.
     */
    public static void openWithTbsReader(Context context, String filePath) {
        ITbsReaderCallback callback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                Log.i("EPLMUtiles", "actionType=" + integer +"，args=" + o + "，result=" + o1);
                // Every action is logged; the reader is closed only for action 7000 when the args
                // are a Bundle with typeId 1.
                if (7000 == integer.intValue()) {
                    if ((o instanceof Bundle) && (1 == ((Bundle) o).getInt("typeId"))) {
                        TbsFileInterfaceImpl.getInstance().closeFileReader();
                    }
                }
            }
        };
        String extName = getExtension(filePath);
        Bundle params = new Bundle();
        params.putString("filePath", filePath);
        params.putString("", extName);
        params.putString("tempPath",context.getExternalFilesDir("temp").getAbsolutePath());
        if(TbsFileInterfaceImpl.canOpenFileExt(extName)) {
            int ret = TbsFileInterfaceImpl.getInstance().openFileReader(context, params, callback, null);
            if(0!=ret) {
                Log.i("EPLMUtiles", "openFileReader失败, ret = " + ret);
            }
        }
    }

    // Opens a file, decrypting it into the app's files directory first when it is encrypted
    public static void openFile(String filePath, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", 0);

        // Saved with commit, which writes synchronously, before any check, so the path is stored
        // even when the method returns early.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("recentlyOpenedPath",filePath);
        editor.commit();

        // With "isLaContext" on and "laContext" not yet true, the fingerprint screen is started
        // and the file is not opened in this call.
        if (sharedPreferences.getBoolean("isLaContext",false) && !sharedPreferences.getBoolean("laContext",false)) {
            Intent intent = new Intent(context, FingerprintMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }


        // The stored key is loaded first so the level-2 check below sends it to setContext;
        // hasSecondary is true when that check returns false.
        loadPrimaryKey(context);
        boolean hasSecondary = !checkPermission(context, 2);
        if(!hasSecondary) {
            // Only when the check passes, a LoginClient for "mycert.crt" is started on a new
            // thread and the method goes on without waiting for it.
            certLoader = new LoginClient(context, "mycert.crt");
            Thread t = new Thread(certLoader);
            t.start();

            Crc32Table crcTab = null;
            crcTab.initCrcTable();
        }
        // Decrypted output is written under the app's files directory using the cleaned-up file
        // name.
        String defPath = context.getFilesDir().getPath()+"/";
        // Files under Android/data (above API 29) or any data/user/0 path, but never the app's own
        // cache, are copied to a shared-storage folder first, and filePath is re-pointed at the
        // copy.
        if (((Build.VERSION.SDK_INT > 29 && filePath.contains("Android/data/"))  || filePath.contains("data/user/0"))
                && !filePath.contains("com.ZENVONOR.encrypt/cache")) {
            String strResult = "";
            // The target folder depends on which app's data folder the path lies in; data/user/0
            // paths go to the Download subfolder, and anything else goes to the storage root.
            if (filePath.contains("Android/data/com.tencent.mobileqq")) {
                //正真的企业qq
                strResult = "/sdcard/Tencent/QQfile_recv/";
            } else if (filePath.contains("Android/data/com.tencent.mm/MicroMsg/")  || filePath.contains("data/user/0")) {
                //微信
                strResult = "/sdcard/Download/WeiXinFile_recv/";
            } else {
                //其他的加密外面
                strResult = "/sdcard/";
            }
            try {
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(strResult));
                documentFile.getUri();
                if (documentFile == null) {
                        return;
                } else {
                    // An existing document at the target folder's URI is deleted before the copy
                    // is written.
                    if(documentFile.exists()){
                        documentFile.delete();
                    }
                    // The source is re-resolved through FilePermissionHelper and read through the
                    // content resolver, since direct file access to another app's folder is not
                    // used here.
                    documentFile = FilePermissionHelper.getDocumentFile(context,filePath);
                    String fileName = documentFile.getName();
                    // Drops the "..bin" marker, so "report.docx..bin" becomes "report.docx" in the
                    // copy's name.
                    fileName = fileName.replace("..bin","");
                    filePath = strResult+fileName;
                    InputStream is = context.getContentResolver().openInputStream(documentFile.getUri());
                    try {
                        OutputStream os = new FileOutputStream(filePath);
                        int byteread = 0;
                        byte[] buffer = new byte[1024];
                        while (true) {
                            byteread = is.read(buffer);
                            if (byteread <= 0) break;
                            os.write(buffer, 0, byteread);
                        }
                        is.close();
                        os.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                // Any failure to resolve or open the documents shows a toast and abandons the
                // open.
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                return;

            }

        }else if(filePath.contains("data/user/0" ) && !filePath.contains("com.ZENVONOR.encrypt/cache")){
            filePath = filePath.replace("/sdcard//root_path/data/user/0/","/data/data/");
            filePath.replace("","");
            try {
                context.createPackageContext("com.tencent.mm", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        File sourceFile = new File(filePath);
        String fileName = sourceFile.getName();
        // "..bin" is removed and ".sage" becomes ".", so "plan.sagemp4" is decrypted to defPath +
        // "plan.mp4".
        fileName =fileName.replace("..bin","");
        fileName=fileName.replace(".sage",".");
        String outPath = defPath+fileName;
        File outFile = new File(outPath);
        if(isEncryptFile(sourceFile.getAbsolutePath())) {
            // An encrypted file needs a stored "uid"; without one, the user is sent to sign in and
            // nothing is decrypted.
            if(sharedPreferences.getString("uid","").equals("")) {
                Intent intent = new Intent(context, A0_SigninActivity.class);
                context.startActivity(intent);
                return;
            }else {
                // If the first check already failed it short-circuits; otherwise the native
                // context is set again just before decrypting.
                if (hasSecondary || !checkPermission(context, 2)) {
                    Toast.makeText(context, context.getString(R.string.do_not_promiss)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes 2 as keyLength, which decryptFileSafely forwards to the native
                // decryptFile as startIndex.
                if (decryptFileSafely(sourceFile.getAbsolutePath(), context, 2, outPath)) {
                    try {
                        final ClipboardManager clipboard2 = (ClipboardManager)
                                context
                                        .getSystemService(Context.CLIPBOARD_SERVICE);


                        // Anything reaching the clipboard while a decrypted file is open closes the app
                        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {

                            public void onPrimaryClipChanged() {

                                // Fires on any clip with at least one item; errors while resetting
                                // the clip are ignored, so the listener always unregisters and
                                // exits.
                                if( clipboard2.hasPrimaryClip() &&
                                        clipboard2.getPrimaryClip().getItemCount()>0){

                                    Toast.makeText(context.getApplicationContext(), "",
                                            Toast.LENGTH_SHORT).show();
                                    try {
                                        clipboard2.setPrimaryClip(clipboard2.getPrimaryClip());
                                        clipboard2.setText(null);
                                    } catch (Exception e) {

                                    }
                                        if (clipboard2 != null && clipListener != null) {
                                        clipboard2.removePrimaryClipChangedListener(clipListener);
                                        }
                                        // Ends the whole process, taking every open screen with
                                        // it.
                                        System.exit(0);//退出程序

                                    }
                            }
                        };

                            clipboard2.addPrimaryClipChangedListener(clipListener);

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        Uri.fromFile(outFile);

                        SharedPreferences sharedPreferences1 = context.getSharedPreferences("userInfo", 0);
                        // The type comes from the encrypted source's name, and this branch needs a
                        // nonzero STR_ACDSEE_ADD_PASSWORD; the check runs after decryption and
                        // after the listener is registered.
                        if(classifyFileType(sourceFile.getName()).equals("Picture") || classifyFileType(sourceFile.getName()).equals("Video")) {
                            if (sharedPreferences1.getInt("STR_ACDSEE_ADD_PASSWORD",0)==0) {
                                Toast.makeText(context, "没有图片查看器系列透明加密策略！"+context.getString(R.string.encrypt_try_again), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent2 = new Intent(context, WebViewActivity.class);
                            intent2.putExtra("weburl",  "file:///"+outFile.getPath());
                            intent2.putExtra("webtitle","");
                            context.startActivity(intent2);
                        } else if( outFile.getName().indexOf(".pdf") >= 0){

                            try {
                                Intent intent2 = new Intent(context, PDFActivity.class);
                                intent2.putExtra("webtitle","");
                                intent2.putExtra("weburl", outFile.getPath());
                                context.startActivity(intent2);
                            } catch (Exception e) {
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            openWithTbsReader(context, outFile.getPath() );
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "不支持的文件格式，请联系客服！", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(context, "没有权限阅读此文件", Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            try {

                Uri.fromFile(sourceFile);
                // Plain files follow the same dispatch by type, plus a separate path that hands
                // ".apk" files to the system viewer.
                if( classifyFileType(sourceFile.getName()).equals("Picture") || classifyFileType(sourceFile.getName()).equals("Video")) {
                    Intent intent2 = new Intent(context.getApplicationContext(), WebViewActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("weburl", "file:///" + sourceFile.getPath());
                    intent2.putExtra("webtitle","");
                    context.startActivity(intent2);
                } else {
                    if (sourceFile.getName().indexOf(".apk")>=0) {
                        try {
                            Intent intent2 = new Intent();
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.setAction(Intent.ACTION_VIEW);

                            // The MIME type comes from the extension table; an unknown extension
                            // yields an empty type.
                            String type = getMimeType(sourceFile);
                            Uri uri2;
                            //Android 7.0 以上uri
                            if (Build.VERSION.SDK_INT>23) {
                                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri2 = FileProvider.getUriForFile(context,
                                        "com.ZENVONOR.encrypt.fileprovider", sourceFile);
                            } else {
                                File respath = null;
                                File tempfile = null;
                                respath = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
                                if (!respath.exists()) respath.mkdirs();
                                tempfile = new File(respath.getPath() + "/" + sourceFile.getName());
                                if (!copyFileChannel(sourceFile, tempfile))
                                    uri2 = Uri.fromFile(sourceFile);
                                else uri2 = Uri.fromFile(tempfile);
                            }
                            intent2.setDataAndType(uri2,type);
                            context.startActivity(intent2);

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
                        }
                    }else if( sourceFile.getName().indexOf(".pdf") >= 0) {
                        try {
                            Intent intent2 = new Intent(context, PDFActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.putExtra("weburl", sourceFile.getPath());
                            context.startActivity(intent2);
                        } catch (Exception e) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        openWithTbsReader(context, sourceFile.getPath() );
                    }
                }
            }catch (Exception e) {
                Toast.makeText(context, "不支持的文件格式，请联系客服！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //获得mime类型

    private static String getMimeType(File file) {
        String type = "";
        String fName = file.getName();
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) return "*/*";
        /* 取得扩展名 */
        String end = fName.substring(dotIndex , fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if(end =="") return "*/*";
        for (int i=0; i<AppConfig.mimeTable.length; i++) {
            if(end.equals(AppConfig.mimeTable[i][0])){
                type = AppConfig.mimeTable[i][1];
            }
        }
        return type;
    }

    // Copies the file into DCIM/Camera and registers it with the media store
    public static boolean saveToGallery(Context context, File sourceFile) {
        // Returns false when a file with the same name already exists in DCIM/Camera, when the
        // copy fails, or on any exception.
        try {
            String fileName = sourceFile.getName();
            String sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

            String GALLERY_DIR = sdCard + "/Camera";
            File folder = new File(GALLERY_DIR, fileName);
            if (folder.exists()) {
                return false;
            }

            if (!copyFile(sourceFile.getPath(), folder.getPath()))
                return false;

            ContentResolver contentResolver = context.getContentResolver();
            // Sized for the five values put below.
            ContentValues values = new ContentValues(5);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, folder.getName());
            values.put(MediaStore.MediaColumns.DATA, folder.getPath());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED,
                    System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.SIZE, folder.length());
            Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only "Picture" files are recorded as image/jpeg in the Images table; every other
            // type is recorded as video/3gp in the Video table.
            if( classifyFileType(sourceFile.getName()).equals("Picture") ) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/3gp");
                table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }


            contentResolver.insert(table, values);
            // After the insert, the file is also passed to the media scanner and announced with
            // the scan broadcast.
            MediaScannerConnection.scanFile(context, new String[] { folder.getPath() }, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(folder.getPath()))));
            return true;
        } catch(Exception e) {
            return false;
        }
    }
    public static String getDeviceImei(Context context) {

        String deviceId = "";
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Before Lollipop, getDeviceId is called directly; from Lollipop on, getImei is looked
            // up and invoked by reflection, and any failure along either path leaves the result as
            // "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                deviceId = telephonyManager.getDeviceId();
            } else {
                Method method = telephonyManager.getClass().getMethod("getImei");
                deviceId = (String) method.invoke(telephonyManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Refuses files that are already encrypted and builds a 16-byte key: the UUID's most
     * significant long, big-endian, followed by its least significant long.
     */
    public static Boolean encryptWithRandomKey(String sourceFilePath, Context context) {
        try {
            if (isEncryptFile(sourceFilePath)) return false;
            UUID uid = UUID.randomUUID();
            uid.getLeastSignificantBits();
            Long high = uid.getMostSignificantBits();
            Long low = uid.getLeastSignificantBits();

            byte[] highBytes = longToBytes(high);
            byte[] lowBytes = longToBytes(low);
            byte[] key = new byte[highBytes.length + lowBytes.length];
            System.arraycopy(highBytes, 0, key, 0, highBytes.length);
            System.arraycopy(lowBytes, 0, key, highBytes.length, lowBytes.length);
            if (encryptFile(sourceFilePath, key))
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false for a file that is not encrypted, when the native call fails, or when it
     * throws.
     */
    public static Boolean decryptFileSafely(String sourceFilePath, Context context, int keyLength, String outFile) {
        try {
            if (!isEncryptFile(sourceFilePath)) return false;
           if (decryptFile(sourceFilePath, keyLength, outFile))
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    // True when date (today if empty) lies before purge; both in yyyy-MM-dd
    public static boolean isBeforeDate(String date, String purge) {
        // An unparsable date returns false, and before is strict, so the same day never counts;
        // with date empty, now is compared against midnight of purge, so purge set to today also
        // gives false.
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateInDate;
            if (date.equals("")) {
                dateInDate = new Date(System.currentTimeMillis());
            }  else {
                dateInDate = sdf.parse(date);
            }
            if (dateInDate.before(sdf.parse(purge))) return true;
        } catch (Exception e) {

        }
        return false;
    }

    public static void wrapUrlSpans(Context context, TextView tv) {
        // The movement method is set even when the text is not Spannable, in which case no spans
        // are replaced.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            // Each URLSpan is replaced with a MyURLSpan over the same range; clearSpans also
            // removes any other styling the text carried.
            for (URLSpan url : urls) {
                Log.i("", url.getURL());
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
                // EXCLUSIVE_INCLUSIVE lets text inserted at a link's end join that link.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
    }

    /**
     * Expects positive width and height, because they divide the decoded size; for a 4000x3000
     * image and a 200x200 target, the sample size is min(20, 15) = 15, and a result below 1 is
     * raised to 1.
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height){
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        //压缩的原理，设置options的inJustDecodeBounds这个参数
        //为true，那么通过decode出来的bitmap就为空，但是此时option
        //已经获得了bitmap相关的信息，比如宽和高，加载到内存中的大小大小。
        BitmapFactory.decodeFile(imagePath,options);
        options.inJustDecodeBounds = false;
        int w =  options.outWidth;
        int h =  options.outHeight;
        //通过最小的压缩比来压缩，那么宽和高谁小，图片压缩之后的宽和高谁小，压缩后的图片的大小会变小。
        int be = Math.min(w / width, h / height);
        if(be<=0){
            be=1;
        }

        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(imagePath,options);
        //可以通过重新设置图片的大小，这样设置出来的图片质量比通过inSampleSize来设置更好，不过此时bitmap
        //的android:layout_width和android:layout_height 设置失去了作用。
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
    //创建视频缩略图
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                           int kind) {
        Bitmap bitmap = null;
        //使用系统方法雷获取视频缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,kind);
        System.out.println(""+bitmap.getWidth());
        System.out.println(""+bitmap.getHeight());
        //调整和剪切
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Maps a status code string to resource text; the "-1" codes give description text, and any
     * unmatched code returns the messageText argument unchanged.
     */
    public static String getStatusText(String message, Context context, String messageText) {

        Resources resource = context.getResources();
        if (message.equals("14")) {
            messageText = resource.getString(R.string.policy_status_14);
        } else if (message.equals("5")) {
            messageText = resource.getString(R.string.policy_status_5);
        } else if (message.equals("15")) {
            messageText = resource.getString(R.string.policy_status_15);
        } else if (message.equals("1066")) {
            messageText = resource.getString(R.string.policy_status_1066);
        } else if (message.equals("")) {
            messageText = resource.getString(R.string.policy_status_empty);
        } else if (message.equals("999999")) {
            messageText = resource.getString(R.string.policy_status_999999);
        } else if (message.equals("")) {
            messageText = resource.getString(R.string.policy_status_empty_2);
        } else if (message.equals("4")) {
            messageText = resource.getString(R.string.policy_status_4);
        } else if (message.equals("4-1")) {
            messageText = resource.getString(R.string.policy_desc_common) + resource.getString(R.string.policy_desc_4);
        } else if (message.equals("91")) {
            messageText = resource.getString(R.string.policy_status_91);
        } else if (message.equals("91-1")) {
            messageText = resource.getString(R.string.policy_desc_common);
        } else if (message.equals("27")) {
            messageText = resource.getString(R.string.policy_status_27);
        } else if (message.equals("27-1")) {
            messageText = resource.getString(R.string.policy_desc_common);
        } else if (message.equals("18")) {
            messageText = resource.getString(R.string.policy_status_18);
        } else if (message.equals("18-1")) {
            messageText = resource.getString(R.string.policy_desc_common) + resource.getString(R.string.policy_desc_18);
        } else if (message.equals("150")) {
            messageText = resource.getString(R.string.policy_status_150);
        } else if (message.equals("150-1")) {
            messageText = resource.getString(R.string.policy_desc_150);
        } else if (message.equals("51")) {
            messageText = resource.getString(R.string.policy_status_51);
        } else if (message.equals("51-1")) {
            messageText = resource.getString(R.string.policy_desc_51);
        } else if (message.equals("17-1")) {
            messageText = resource.getString(R.string.policy_desc_common);
        } else if (message.equals("60-1")) {
            messageText = resource.getString(R.string.policy_desc_common);
        }
        return messageText;
    }

    // Copies source to target through file channels, replacing any existing target
    public static boolean copyFileChannel(File source, File target) {
        // Returns false when either file is null or when opening or transferring throws; a failed
        // createNewFile is only logged, and a failed close still returns true.
        if (source != null && target != null) {
            if (target != null && target.exists()) {
                target.delete();
            }
            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileChannel inChannel;
            FileChannel outChannel;
            try {
                inChannel = new FileInputStream(source).getChannel();
                outChannel = new FileOutputStream(target).getChannel();
                // Copies the whole source in one transferTo call from position 0.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            try {
                inChannel.close();
                outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    // Detects a navigation bar by comparing the real display size with the usable size
    @TargetApi(17)
    public static boolean hasNavigationBar(WindowManager mWindowManager) {
        boolean hasNavigationBar = false;
        //获取整个屏幕（包括statusBar）的尺寸
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        //获取整个屏幕内容的尺寸(不包括statusBar和softBar)
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        //做差判断是否存在navigationBar

        hasNavigationBar = ((realWidth - displayWidth) > 0) || (realHeight - displayHeight) > 0;

        return hasNavigationBar;
    }

    // A screen's title bar shows the screen's own title (its label, else the app's name)
    public static void initTitleView(Activity activity, TextView titleView) {
        titleView.setText(activity.getTitle());
    }
}
