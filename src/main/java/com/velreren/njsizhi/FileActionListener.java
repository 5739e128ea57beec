/*
 * Handles a choice from a file action dialog, where `which` picks the action. 0 opens the file
 * through EPLMUtiles. 1 to 3 set host.bEncrypt to a mode, check permission, then call
 * host.openFileManage. 4 shares the file and 5 views it in another app. For which 3 the check
 * waits for a date picker, whose DateSetListener reads this object's host, file and path fields.
 * The listener reads and writes host state (prefs, bEncrypt, success) directly.
 */
package com.velreren.njsizhi;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JALBERO.EPLMUtiles;

import java.io.File;
import java.util.Calendar;

class FileActionListener implements DialogInterface.OnClickListener {
    final FilesListActivity host;
    final File file;
    final String path;

    FileActionListener(FilesListActivity host, File file, String path) {
        super();
        this.host = host;
        this.file = file;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            EPLMUtiles.openFile(file.getPath(), host);
        } else if (which == 1 || which == 2 || which == 3) {
            host.prefs = host.getSharedPreferences("userInfo", 0);
            // groupid is 0 when it has not been stored.
            int groupid = host.prefs.getInt("groupid", 0);
            // Mode 1 is the default, kept for which 1 and replaced for which 2 (-2) and which 3
            // (-1).
            host.bEncrypt = 1;
            EPLMUtiles.loadPrimaryKey(host.appContext);
            if (which == 3) {
                host.bEncrypt = -1;
            } else if (which == 2) {
                host.bEncrypt = -2;
                // For mode -2, groupid 77 or 66 ends here with a toast, before any permission
                // check or file opening.
                if (groupid == 77 || groupid == 66) {
                    Toast.makeText(host.appContext, "还没有密友圈，可以邀请或加入他人的密友圈！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (which == 1) {
                EPLMUtiles.loadKeyId(host.appContext);
            }
            // Only which 3 reaches this; the picker opens on today's date, and the check and
            // opening happen later in DateSetListener.onDateSet.
            if (host.bEncrypt == -1) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(host, new DateSetListener(this),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
                return;
            }
            // Set to false when the check for the chosen mode fails, in which case only the toast
            // is shown.
            boolean checkMachine = true;
            if (which == 1) {
                // Mode 1 uses the secondary check, and mode -2 uses checkPermission.
                if (!EPLMUtiles.checkSecondaryPermission(host, host.bEncrypt)) {
                    Toast.makeText(host.appContext, host.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                    checkMachine = false;
                }
            } else {
                if (!EPLMUtiles.checkPermission(host, host.bEncrypt)) {
                    Toast.makeText(host.appContext, host.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                    checkMachine = false;
                }
            }
            if (checkMachine) {
                // success is reset only on this path; the date picker path calls openFileManage
                // without resetting it.
                host.success = false;
                host.openFileManage(file, path);
            }

        } else if (which == 4) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT > 23) {
                uri = FileProvider.getUriForFile(host, "com.ZENVONOR.encrypt.fileprovider", file);
            } else {
                File currentPath = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
                if (!currentPath.exists()) {
                    currentPath.mkdirs();
                }
                File destFile = new File(currentPath.getPath() + "/" + file.getName());
                if (EPLMUtiles.copyFileChannel(file, destFile)) {
                    uri = Uri.fromFile(destFile);
                } else {
                    uri = Uri.fromFile(file);
                }
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The wildcard type lets the chooser list any app that accepts a stream.
            intent.setType("*/*");
            host.startActivity(Intent.createChooser(intent, ""));
        } else if (which == 5) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // The MIME type from host.getMimeType decides which viewer apps can match.
                String type = host.getMimeType(file);
                Uri uri;
                if (Build.VERSION.SDK_INT > 23) {
                    // Without this grant the receiving app could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(host, "com.ZENVONOR.encrypt.fileprovider", file);
                } else {
                    File currentPath = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
                    if (!currentPath.exists()) {
                        currentPath.mkdirs();
                    }
                    File destFile = new File(currentPath.getPath() + "/" + file.getName());
                    if (EPLMUtiles.copyFileChannel(file, destFile)) {
                        uri = Uri.fromFile(destFile);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                }
                intent.setDataAndType(uri, type);
                // The application context is not an activity, which is why FLAG_ACTIVITY_NEW_TASK
                // is set above.
                host.appContext.startActivity(intent);
            } catch (ActivityNotFoundException ev) {
                Toast.makeText(host.appContext, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
