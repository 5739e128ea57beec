/*
 * Checks and requests storage access and finds files inside folder trees granted through the
 * system folder picker. Paths are first made relative to shared storage. requestPathPermission
 * opens the picker at that folder. Once a grant is persisted, getDocumentFile walks down from the
 * granted tree to the file by name.
 */
package com.JALBERO;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

/**
 * Storage access: all-files access (API 30+) or the storage permission, and folder grants through
 * the system folder picker for folders under Android/data, which API 30+ hides from file paths.
 */
public class FilePermissionHelper {
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    public static boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 30) {
            // All-files access is granted on a settings screen for this package, and the result
            // returns through onActivityResult with requestCode.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /** Opens the folder picker at path; the granted tree comes back to onActivityResult. */
    public static void requestPathPermission(String path, Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // Example: /storage/emulated/0/Android/data becomes the document id primary:Android/data,
        // so the picker opens at that folder.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                DocumentsContract.buildDocumentUri(AUTHORITY, "primary:" + relativePath(path)));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The document for path inside a folder tree the user granted, or null. */
    public static DocumentFile getDocumentFile(Context context, String path) {
        String rel = relativePath(path);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // A grant on shared storage has a tree id of the form primary:folder; stripping the
            // prefix makes it comparable with rel.
            String treeRel = DocumentsContract.getTreeDocumentId(permission.getUri()).replaceFirst("^primary:", "");
            // Matches on whole folders: a grant on Download covers Download/a.pdf but not
            // Downloads/a.pdf.
            if (!rel.equals(treeRel) && !rel.startsWith(treeRel + "/")) continue;
            DocumentFile doc = DocumentFile.fromTreeUri(context, permission.getUri());
            // For the tree Android/data and rel Android/data/x/y.txt, the rest /x/y.txt splits
            // into "", x and y.txt. The empty name is skipped, and a missing level leaves null to
            // the end.
            for (String name : rel.substring(treeRel.length()).split("/")) {
                if (doc == null || name.isEmpty()) continue;
                doc = doc.findFile(name);
            }
            return doc;
        }
        return null;
    }

    private static String relativePath(String path) {
        String storage = Environment.getExternalStorageDirectory().getPath();
        // The device's storage root is tried first, then two common spellings of it;
        // /sdcard/DCIM/a.jpg gives DCIM/a.jpg.
        for (String root : new String[]{storage + "/", "/sdcard/", "/storage/emulated/0/"}) {
            if (path.startsWith(root)) return path.substring(root.length());
        }
        // Any other path only loses a leading slash.
        return path.replaceFirst("^/", "");
    }
}
