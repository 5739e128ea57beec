/*
 * Shows a looping demo video and an arc menu whose items open the vault, start photo, video or
 * sound capture, open a text writer, or share a web page through the WeChat SDK, once the user is
 * signed in and past the fingerprint gate. Photo and video captures are written to the external
 * cache at a path kept in mediaFilePath. onActivityResult later copies each capture into a
 * Picture, Video or Music folder under the app's files directory with moveToVault, which deletes
 * the source, and a photo may be encrypted before the move. onCreateView must run first, since it
 * sets vaultDir and context, which the click and result handlers use. The static LoginClient.state
 * is read and changed both there and on menu clicks.
 */
package com.ZENVONOR.encrypt.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import app.net.LoginClient;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.capricorn.ArcMenu;
import com.braneza.BeeFramework.util.BitmapUtil;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.velreren.njsizhi.FrameActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;
import fingerprint.com.fingerprintrecognition.WriteTxt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the OnClickListener for the two header buttons; each arc menu item gets its own
 * anonymous listener built in setupArcMenu.
 */
public class VaultCaptureFragment extends com.braneza.BeeFramework.fragment.BaseFragment implements BusinessResponse, View.OnClickListener {

    //分享设置
    protected Context context;
    /**
     * Stays null until a share click finds an app id, then is created and registered afresh on
     * each such click.
     */
    private IWXAPI wxApi = null;
    /**
     * Holds the last decoded logo bitmap that the share thumbnail is scaled from.
     */
    Bitmap thumbnail;

    /**
     * Dispatches on the request codes passed to startActivityForResult: 0 photo, 1 video, 2 sound
     * recording. Any resultCode other than 0 (RESULT_CANCELED) counts as success. The photo and
     * video branches read mediaFilePath, so it must still hold the path set when that capture was
     * launched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On cancel, the file the capture was told to write is removed from the cache, so no empty
        // or partial file is left. For a cancelled sound recording this targets whatever
        // mediaFilePath held last; if it was never set, new File(null) throws and the empty catch
        // absorbs it.
        if (resultCode == 0) { // 拍摄取消
            try {
                File file = new File(mediaFilePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {

            }
        } else {
            switch (requestCode) {
                case 0: {
                    // The trailing slash is required because moveToVault joins folder and file
                    // name by plain concatenation, e.g. "<filesDir>/Picture/" plus
                    // "IMG_<stamp>.jpg".
                    String path = vaultDir + "Picture/";
                    File file = new File(mediaFilePath);
                    String fileCacheDir = EPLMUtiles.getCacheDirPath(context) + "/" + file.getName();

                    SharedPreferences sharePreferences = getActivity().getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE);
                    // When this check allows it, the photo is encrypted in place first and
                    // only then moved. The order matters: the file must still be at mediaFilePath
                    // when the encryption reads it, because moveToVault deletes the source.
                    if (EPLMUtiles.checkPermission(getActivity(), 1)) {
                        // 加密
                        boolean encrypted = EPLMUtiles.encryptWithRandomKey(mediaFilePath, getActivity());
                        // Short-circuits: if encryption reports false, the move is skipped and the
                        // photo stays in the external cache.
                        if (encrypted && moveToVault(mediaFilePath, path)) {
                            Toast.makeText(getActivity(), "拍照加密成功,已保存到保险箱！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "拍照加密异常！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without that check passing, the photo is moved exactly as the camera
                        // wrote it.
                        if (moveToVault(mediaFilePath, path)) {
                            Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "拍照异常！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

                case 1: {
                    //录像
                    String path = vaultDir + "Video/";
                    // The camera app wrote the video to the outputUri built at launch, which
                    // points at mediaFilePath.
                    if (moveToVault(mediaFilePath, path)) {

                        Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "录像异常！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case 2: {
                    //录音
                    try {
                        // Audio is launched without EXTRA_OUTPUT, so its location comes only from
                        // the returned intent and never from mediaFilePath.
                        String path = vaultDir + "Music/";
                        // The recorder returns its file as a URI: a file:// URI's path is the file,
                        // a content:// one (MediaStore) names its file in the DATA column. A null
                        // intent or URI throws here and is rethrown unchecked.
                        Uri uri = data.getData();
                        String audioPath = uri.getPath();
                        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                            // Only the DATA column is requested, so index 0 of the first row is
                            // the file path.
                            Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Audio.Media.DATA}, null, null, null);
                            // If the query returns no row, audioPath keeps uri.getPath() and that
                            // value is what moveToVault receives.
                            if (cursor.moveToFirst()) {
                                audioPath = cursor.getString(0);
                            }
                            cursor.close();
                        }
                        // Because moveToVault deletes its source after copying, the recording no
                        // longer stays where the recorder saved it.
                        if (moveToVault(audioPath, path)) {

                            Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "录音异常！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                break;
            }
        }
    }

    /**
     * Copies source_filename into destination_folder under the same file name, then deletes the
     * source. destination_folder must end with a separator, since the names are concatenated. Only
     * its last level is created (mkdir, not mkdirs), so the parent must exist. An existing file
     * with that name is overwritten. Returns false if opening, reading or writing throws; the
     * outcome of the delete does not affect the result.
     */
    public static boolean moveToVault(String source_filename, String destination_folder) {
        boolean ret = false;
        File destination_dir = new File(destination_folder);
        if (!destination_dir.exists()) {
            destination_dir.mkdir();
        }
        File source_file = new File(source_filename);
        String destination_filename = destination_folder + source_file.getName();
        try {
            // try-with-resources closes both streams before the source is deleted. A zero-byte
            // source yields an empty copy and still returns true.
            try (InputStream in = new FileInputStream(source_filename);
                 OutputStream out = new FileOutputStream(destination_filename)) {
                byte[] buf = new byte[1024]; // 1024 -> buffer size, tweak to improve performance (or not)
                int len;
                while ((len = in.read(buf)) > 0) { //read from source file into buffer
                    out.write(buf, 0, len); //write from buffer to destination file
                }
            }
            // Reached only when the whole copy finished without an exception, so a failed copy
            // leaves the source in place.
            source_file.delete();
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Handles the two header buttons registered in onCreateView; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_button: {
                Intent intent = new Intent(getActivity(), B0_IndexActivity.class);
                startActivity(intent);
            }
            break;

            // The profile screen opens with the zoom transition; the home screen uses the default
            // one.
            case R.id.profile_button: {
                Intent intent = new Intent(getActivity(), E0_ProfileActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
            break;

            default:
                break;
        }

    }

    /**
     * onCreateView replaces this default with getFilesDir() plus "/". Every vault folder path
     * below is joined onto that trailing slash.
     */
    public String vaultDir = "/data/data/com.ZENVONOR.encrypt/files/";
    private ImageView   homeButton;
    private ImageView   profileButton;

    /**
     * Set by createImageFile; the result handler uses mediaFilePath instead.
     */
    private String photoFileName;

    /**
     * Absolute path of the pending photo or video in the external cache. It is written when a
     * capture is launched and read in onActivityResult, either for the move or for cleanup on
     * cancel. Only one capture is tracked at a time, since this is a single field.
     */
    private String mediaFilePath;

    /**
     * Output URI handed to the camera app; the retry launches in the catch blocks reuse it as it
     * stands.
     */
    private Uri outputUri;


    /**
     * Builds the view and starts the looping demo video, then points vaultDir at the app's private
     * files directory. Next it runs the LoginClient state broadcasts, wires the header buttons,
     * requests missing permissions and fills the arc menu. vaultDir and context must be set here
     * before any menu click, since the capture, share and result code read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        View view = inflater.inflate(R.layout.capture_fragment_layout, null);

        // All video setup sits in one try, so a playback failure does not stop the rest of the
        // view setup.
        try {
            // Setup video buffer
            final VideoView videoView = (VideoView) view.findViewById(R.id.videoView1);
            final String video_uri = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getActivity().getPackageName()
                            + "/" + R.raw.sage_demo).toString();
            videoView.setVideoPath(video_uri);
            videoView.start();
            // Capture the MediaPlayer stop and restart it
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Once prepared, playback starts and is set to loop; errors are ignored so the
                // screen stays usable.
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                        mp.setLooping(true);
                    } catch (Exception e) {
                    }
                }
            });
            // On completion, the same resource is reloaded and restarted, a second way of keeping
            // the video running.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        videoView.setVideoPath(video_uri);
                        videoView.start();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {

        }

        // The audio path query and the share flow use context later, so it is assigned before the
        // menu exists.
        context = getActivity();
        vaultDir = getActivity().getFilesDir() + "/";

        //开始搜索
        if (LoginClient.state != 7) {
            // Unless LoginClient.state is 7, sends the stop broadcast and sets state to 8, then
            // sends addstart and sets state to 2. openVault and the menu listener run the same
            // sequence with SearchActivity actions.
            Intent intent = new Intent(
                    "SAGEMainActivity.handler.stop");
            getActivity().sendBroadcast(intent);
            LoginClient.state = 8;
            Intent intent1 = new Intent(
                    "SAGEMainActivity.handler.addstart");
            getActivity().sendBroadcast(intent1);
            LoginClient.state = 2;
        }

        //按钮设置
        homeButton = (ImageView) view.findViewById(R.id.home_button);
        // The fragment itself receives these clicks in onClick.
        homeButton.setOnClickListener(this);

        profileButton = (ImageView) view.findViewById(R.id.profile_button);
        profileButton.setOnClickListener(this);


        ArcMenu arcMenu = (ArcMenu) view.findViewById(R.id.arc_menu);
        // Asked once per view creation; menu clicks check their own permissions again.
        requestMissingPermissions();
        // Builds 11 items, one per drawable in menuIconIds, in order.
        setupArcMenu(arcMenu, menuIconIds);
        return view;
    }


    /**
     * Opens the vault screen only for a signed-in user who passes the fingerprint gate. An empty
     * or missing uid sends the user to sign in. isLaContext true with laContext false opens the
     * fingerprint screen. Otherwise the SearchActivity stop and addstart broadcasts run (skipped
     * when state is 7) and FrameActivity starts.
     */
    private void openVault()
    {
        SharedPreferences sharePreferences = getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        if (sharePreferences.getString("uid", "").equals("")) {
            Intent intent = new Intent(getActivity(), A0_SigninActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.unzoomin, R.anim.unzoomout);
        } else {
            //指纹解锁
            boolean isFingerUnLock = sharePreferences.getBoolean("isLaContext", false);
            boolean laContext = sharePreferences.getBoolean("laContext", false);
            // Example: isLaContext=true and laContext=false open the fingerprint screen;
            // isLaContext=true and laContext=true, or isLaContext=false, go straight on to the
            // vault.
            if (isFingerUnLock && (!laContext)) {
                Intent intent = new Intent(getActivity(), FingerprintMainActivity.class);
                startActivity(intent);
            } else {
                //进入vault
                try {
                    // Exceptions from the broadcasts are swallowed, so FrameActivity still opens.
                    if (LoginClient.state != 7) {
                        Intent intent = new Intent(
                                "SearchActivity.handler.stop");
                        getActivity().sendBroadcast(intent);
                        LoginClient.state = 8;
                        Intent intent1 = new Intent(
                                "SearchActivity.handler.addstart");
                        getActivity().sendBroadcast(intent1);
                        LoginClient.state = 2;
                    }
                } catch (Exception e) {
                }
                Intent intent = new Intent(getActivity(), FrameActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Creates an empty file named IMG_yyyyMMdd_HHmmss.jpg in the external cache directory and
     * returns it for the capture intent. It records the name in photoFileName and the absolute
     * path in mediaFilePath. Two calls within the same second produce the same name, and the
     * earlier file is then deleted and recreated empty.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        photoFileName = "IMG_" + timeStamp + ".jpg";

        String storageDir = getActivity().getExternalCacheDir().getPath();
        File dir = new File(storageDir);
        if (!dir.exists())
            dir.mkdirs();

        File photo = new File(storageDir, photoFileName);
        try {
            if (photo.exists())
            {
                photo.delete();;
            }

            // An IOException is only logged here; the path is still stored and returned either
            // way.
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // This is the path onActivityResult reads for request code 0.
        mediaFilePath = photo.getAbsolutePath();
        return photo;
    }

    /**
     * Asked for up front by requestMissingPermissions; camera and phone-state permissions are
     * requested separately on menu clicks.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };



    /**
     * Rebuilt on each call of requestMissingPermissions to hold just the permissions not yet
     * granted.
     */
    private List<String> pendingPermissions;

    /**
     * Requests, in one dialog with request code 0, only those entries of requiredPermissions that
     * are not granted; if all are granted nothing is requested. The request goes through the
     * activity, so its result is delivered to the activity's callback.
     */
    public void requestMissingPermissions() {
        pendingPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            int permissionStatus = PermissionChecker.checkSelfPermission(getActivity(), permission);
            if (permissionStatus != PermissionChecker.PERMISSION_GRANTED) {
                pendingPermissions.add(permission);
            }
        }
        if (pendingPermissions.size() > 0) {
            String[] permissions = pendingPermissions.toArray(new String[pendingPermissions.size()]);
            ActivityCompat.requestPermissions(getActivity(), permissions, 0);
        }
    }



    /**
     * Eleven drawables. The actions sit at even positions: 0 vault, 2 photo, 4 video, 6 sound, 8
     * text and 10 share. add_background fillers take odd positions 1, 3, 5, 7 and 9, which match
     * no branch in the click handler.
     */
    private static final int[] menuIconIds = new int[] {
            R.drawable.vault_normal600, R.drawable.add_background, R.drawable.camera_normal600, R.drawable.add_background, R.drawable.recording_normal600,
            R.drawable.add_background, R.drawable.voice_normal600, R.drawable.add_background, R.drawable.text_normal600, R.drawable.add_background,
            R.drawable.qr_share_600
    };


    /**
     * Adds one ImageView per drawable with a listener that knows its index through the captured
     * final position. The order of itemDrawableIds therefore decides which action each item runs.
     */
    private void setupArcMenu(ArcMenu arcMenu, int[] itemDrawableIds) {
        final int itemCount = itemDrawableIds.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(getActivity());
            item.setImageResource(itemDrawableIds[i]);
            final int position = i;
            arcMenu.addItem(item, new View.OnClickListener() {
                //当点击中间的菜单，这里监听了第几个菜单被点击了
                @Override
                public void onClick(View v)
                {
                    // Each click re-reads userInfo, so a sign-in or lock change takes effect
                    // without rebuilding the menu.
                    SharedPreferences sharePreferences = getActivity().getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE);
                    if (sharePreferences.getString("uid", "").equals("")) {
                        Intent intent = new Intent(getActivity(), A0_SigninActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.unzoomin, R.anim.unzoomout);
                    } else {
                        //指纹解锁
                        boolean isFingerUnLock = sharePreferences.getBoolean("isLaContext", false);
                        boolean laContext = sharePreferences.getBoolean("laContext", false);
                        // The fingerprint screen replaces the action only when isLaContext is true
                        // and laContext is false.
                        if (isFingerUnLock && (!laContext)) {
                            Intent intent = new Intent(getActivity(), FingerprintMainActivity.class);
                            startActivity(intent);
                        } else {
                            //开始搜索
                            try{
                                // check permission
                                if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                                    // Permissions are checked one at a time: storage first, phone
                                    // state only once storage is granted, both with request code
                                    // 1. A pending request does not stop the click, and the
                                    // position dispatch below still runs. The state broadcasts run
                                    // only when both are already granted.
                                    ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
                                }
                                else if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
                                }
                                else {
                                    if (LoginClient.state != 7) {
                                        Intent intent = new Intent(
                                                "SearchActivity.handler.stop");
                                        getActivity().sendBroadcast(intent);
                                        LoginClient.state = 8;
                                        Intent intent1 = new Intent(
                                                "SearchActivity.handler.addstart");
                                        getActivity().sendBroadcast(intent1);
                                        LoginClient.state = 2;
                                    }
                                }
                            }
                            catch (Exception e) {}

                            // Odd positions match none of these branches, so clicking a filler
                            // item only runs the checks above.
                            if (position == 0) {
                                //进入vault
                                openVault();
                            } else if (position == 2) {
                                // Enterprise users get the system camera app directly, so the
                                // photo does not pass through onActivityResult and is not moved to
                                // the vault; without that app the camera failure is shown.
                                if (sharePreferences.getBoolean("isEnterprise", false)) {
                                    Context context = getContext();
                                    // Looks up the launcher intent of the system camera package;
                                    // null means no such launchable package.
                                    Intent cameraIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.camera");
                                    if (cameraIntent != null) {
                                        startActivity(cameraIntent);
                                    } else {
                                        Toast.makeText(getActivity(), "调用相机失败！", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // check permission
                                    if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CAMERA }, 1);
                                    }
                                    else{
                                        // Created ahead of the capture; moveToVault also creates
                                        // it if it is missing.
                                        String path = vaultDir + "Picture";
                                        File file = new File(path);
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }

                                        try {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            File photo = createImageFile();
                                            if (Build.VERSION.SDK_INT > 23) {
                                                outputUri = FileProvider.getUriForFile(getActivity(), "com.ZENVONOR.encrypt.fileprovider", photo);
                                            } else {
                                                outputUri = Uri.fromFile(photo);
                                            }
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                            // Request code 0 routes the result to the photo branch
                                            // of onActivityResult.
                                            startActivityForResult(intent, 0);
                                        } catch (Exception e) {
                                            // If building the URI or starting the camera throws,
                                            // the capture is retried with whatever outputUri
                                            // currently holds. Only a second failure shows the
                                            // error toast.
                                            try {
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                                startActivityForResult(intent, 0);
                                            } catch (Exception e1) {
                                                Toast.makeText(getActivity(), "调用相机失败！", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    }
                                }
                            } else if (position == 4) {
                                // Enterprise users get the same shortcut as for photos: the system
                                // camera opens directly and nothing reaches the vault.
                                if (sharePreferences.getBoolean("isEnterprise", false)) {
                                    Context context = getContext();
                                    Intent cameraIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.camera");
                                    if (cameraIntent != null) {
                                        startActivity(cameraIntent);
                                    } else {
                                        Toast.makeText(getActivity(), "调用相机失败！", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // check permission
                                    if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CAMERA }, 1);
                                    }
                                    else{
                                        //录像
                                        Intent intent = new Intent();
                                        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        String path = vaultDir + "Video";
                                        File file = new File(path);
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }

                                        String storageDir = getActivity().getExternalCacheDir().getPath();
                                        File dir = new File(storageDir);
                                        if (!dir.exists())
                                            dir.mkdirs();

                                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                                        // Unlike a photo, the video file is not created
                                        // beforehand; only its path is reserved for the camera app
                                        // and for onActivityResult.
                                        mediaFilePath = storageDir + "/VID_" + timeStamp + ".mp4";

                                        if (Build.VERSION.SDK_INT > 23) {
                                            outputUri = FileProvider.getUriForFile(getActivity(), "com.ZENVONOR.encrypt.fileprovider", new File(mediaFilePath));
                                        } else {
                                            outputUri = Uri.fromFile(new File(mediaFilePath));
                                        }

                                        try {
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                            // Request code 1 routes the result to the video branch
                                            // of onActivityResult.
                                            startActivityForResult(intent, 1);
                                        } catch (Exception e) {
                                            try {
                                                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                                startActivityForResult(intent, 1);
                                            } catch (Exception e1) {
                                                Toast.makeText(getActivity(), "调用相机失败！", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }
                            } else if (position == 6) {
                                String path = vaultDir + "Music";
                                File file = new File(path);
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                // Launched with request code 2 and no output URI; the recorder's
                                // returned URI is the only source of the file location.
                                Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                                startActivityForResult(intent, 2);

                            } else if (position == 8) {
                                String path = vaultDir + "Doc";
                                File file = new File(path);
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                // Position 8 only prepares the Doc folder and opens WriteTxt; no
                                // file is moved here.
                                Intent intent = new Intent(getActivity(), WriteTxt.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.set_in, R.anim.out_to_right);

                            } else if (position == 10){
                                // Nothing happens on click when no app id is configured.
                                if (AppConstants.getWechatAppId(context) != null) {

                                    wxApi = WXAPIFactory.createWXAPI(context, AppConstants.getWechatAppId(context));
                                    wxApi.registerApp(AppConstants.getWechatAppId(context));
                                    Resources res = getActivity().getBaseContext().getResources();
                                    WXWebpageObject webObj=new WXWebpageObject();
                                    webObj.webpageUrl = AppConstants.getWebsite(getActivity());
                                    WXMediaMessage msg = new WXMediaMessage(webObj);
                                    msg.description = "手机安全新标配，"+ AppConstants.getAppName(getActivity()) + "安全加密软件，一款拍照都能自动加密的APP";
                                    InputStream inputStream = getResources().openRawResource(R.drawable.app_icon_1);
                                    // The thumbnail is decoded from the logo resource and scaled
                                    // to 150x150 before conversion to bytes. If decoding returns
                                    // null, the message is sent without thumbData.
                                    thumbnail = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.logo_sage));
                                    if (thumbnail != null) {
                                        Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumbnail, 150, 150, true);
                                        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBitmap, true);
                                    }
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = appendTimestamp("webpage");
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    boolean isTimelineShare = true;
                                    if (isTimelineShare) {
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    }
                                    if (req.scene == SendMessageToWX.Req.WXSceneSession) {
                                        msg.title = AppConstants.getAppName(getActivity()) + "\b：" + "保护手机电脑文档图片安全，透明加密共享，防止文件泄密！";
                                    } else {
                                        msg.title = AppConstants.getAppName(getActivity()) + "\b：" + "保护手机电脑文档图片安全，透明加密共享，防止文件泄密！";

                                    }


                                    //调用应用
                                    //直接判断是否已安装微信应用
                                    if (wxApi.isWXAppInstalled()) {
                                        if (wxApi != null) {
                                            try {
                                                wxApi.sendReq(req);
                                            } catch (Exception e) {
                                                Toast.makeText(context, "没成功调用微信客户端",Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        // Shown when the client app is not installed, and no
                                        // request is sent.
                                        Toast.makeText(context, "未安装微信客户端",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends the current time in milliseconds to the prefix: at 12345 ms, "webpage" becomes
     * "webpage12345", and a null prefix yields just "12345". It tags each share request with its
     * own transaction string.
     */
    private String appendTimestamp(String string) {
        return string == null
                ? String.valueOf(System.currentTimeMillis())
                : string + String.valueOf(System.currentTimeMillis());
    }

}
