/*
 * Watches the camera and screenshot folders and every subfolder, one FileObserver each, and
 * automatically encrypts newly written matching files. onStartCommand registers both roots through
 * addDirectory, which also walks all subfolders, then starts the observers. watchState records
 * whether observers are running, so start and stop each take effect once. A close-after-write on a
 * matching name starts a thread that polls every 3 seconds, encrypts the file when a user id is
 * stored, and copies it to DCIM/Encrypt. onDestroy stops all observers.
 */
package com.velreren.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.JALBERO.EPLMUtiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FileMonitorService extends Service {
    /**
     * One observer per watched folder in insertion order; addDirectory relies on that order to
     * start only the entries it appended.
     */
    private List<PathObserver> observers = new ArrayList();
    private static List<String> watchedPaths = new ArrayList<String>();
    private int watchState = 0; // 0 not start 1 started

    public FileMonitorService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RtService", "onDestroy");
        stopWatching();
    }

    public class LocalBinder extends Binder {
        public FileMonitorService getService() {
            return FileMonitorService.this;
        }
    }

    public void addDirectory(String path, int evtTypeFilter) {
        // Any path already watched, as a root or as a scanned subfolder, is ignored.
        for (PathObserver watched : observers) if (watched.path.equals(path)) return;
        // Index where new observers begin; with 5 existing, a root and 3 subfolders fill indices 5
        // to 8 and only those are started.
        int added = observers.size();
        PathObserver observer = new PathObserver(path);
        observers.add(observer);
        scanSubdirectories(path);
        // Folders added while the others are watched start at once
        if (watchState == 1) for (PathObserver o : observers.subList(added, observers.size())) o.startWatching();
    }

    public void startWatching() {
        if (watchState == 0) {
            startAllObservers();
        }
    }

    public void stopWatching() {
        if (watchState == 1) {
            Iterator it = observers.iterator();
            while (it.hasNext()) {
                PathObserver observer = (PathObserver) it.next();
                observer.stopWatching();
            }
            watchState = 0;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this.getApplicationContext(), "加密服务启动", Toast.LENGTH_SHORT).show();
        File storageDir = Environment.getExternalStorageDirectory();
        String monitorPath = storageDir.getAbsolutePath() + "/DCIM/Camera";
        addDirectory(monitorPath, 0);
        monitorPath = storageDir.getAbsolutePath() + "/DCIM/Screenshots";
        addDirectory(monitorPath, 1);
        // On a repeated start command both roots are already present and watching is already on,
        // so nothing changes.
        startWatching();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Keeps its folder path because FileObserver reports names relative to the watched folder.
     */
    class PathObserver extends FileObserver {
        private String path;

        public PathObserver(String path) {
            super(path);
            this.path = path;
        }
        @Override
        public void onEvent(int event, String changedPath) {
            // The full path is built from the folder and the relative name.
            final String fullPath = path + "/" + changedPath;
            // Masking with 0x0FFF keeps the event bits (the same value as FileObserver.ALL_EVENTS)
            // and drops flag bits above them, so only a close after writing on a listed suffix
            // qualifies.
            if ((event & 0x0FFF) == FileObserver.CLOSE_WRITE &&
                    (changedPath.endsWith("") || changedPath.endsWith(".jpg") ||
                     changedPath.endsWith(".png") || changedPath.endsWith(".pdf"))) {
                (new Thread() {
                    public void run() {
                        super.run();
                        int timeOutCount = 0;
                        final String path = fullPath;
                        boolean bEncrypt = false;
                        File f = new File(path);
                        // A file already reported as encrypted skips the polling loop.
                        if (f.exists()) {
                            if (EPLMUtiles.isEncryptFile(path)) {
                                bEncrypt = true;
                            }
                        }
                        // poll every 3 seconds until the file is encrypted or about 30 attempts have passed
                        while (!bEncrypt) {
                            try {
                                Thread.sleep(3000);
                                f = new File(path);
                                // A missing or empty file is skipped on this pass and retried
                                // after the next sleep.
                                if (f.exists() && f.length() > 0) {
                                    bEncrypt = EPLMUtiles.isEncryptFile(path);
                                    if (!bEncrypt) {
                                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("userInfo", 0);
                                        int userid = prefs.getInt("userid", 0);
                                        // With no stored user id (default 0) nothing is encrypted,
                                        // but polling goes on until the count runs out.
                                        if (userid > 0) {
                                            boolean rc = false;
                                            EPLMUtiles.loadPrimaryKey(getApplicationContext());
                                            EPLMUtiles.checkPermission(getApplicationContext(), 0);
                                            // The loop ends only when isEncryptFile reports true
                                            // or the count runs out, so encryption is tried on
                                            // each pass until then.
                                            rc = EPLMUtiles.encryptWithRandomKey(path, getApplicationContext());
                                            if (rc) {
                                                // The copy lands in DCIM/Encrypt with the same file
                                                // name as the source.
                                                String destDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Encrypt/";
                                                File dest = new File(destDir);
                                                if (!dest.exists()) {
                                                    dest.mkdirs();
                                                }
                                                destDir += f.getName();
                                                EPLMUtiles.copyFile(path, destDir);
                                            } else {
                                                Log.d("RtService", "event: 自动加密失败, path: " + path);
                                            }
                                        }
                                    }
                                }

                                ++timeOutCount;
                                // The count rises every pass and breaks once it passes 30, so at
                                // most 31 sleeps, about 93 seconds.
                                if (timeOutCount > 3 * 10) break;
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Walks breadth-first from the given root and adds an observer for every subfolder at any
     * depth, but not for the root, which the caller adds. Folders whose listing returns null are
     * skipped. The result is always true.
     */
    private boolean scanSubdirectories(String path) {
        LinkedList<File> dirQueue = new LinkedList<File>();
        File root = new File(path);
        File[] files = root.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    dirQueue.add(files[i]);
                    PathObserver observer = new PathObserver(files[i].getAbsolutePath());
                    observers.add(observer);
                }
            }
        }
        while (!dirQueue.isEmpty()) {
            File dir = dirQueue.removeFirst();
            // Rechecked because a queued folder may have been removed or replaced since it was
            // listed.
            if (dir.isDirectory()) {
                files = dir.listFiles();
                if (files == null)  continue;
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory()) {
                        dirQueue.add(files[i]);
                        PathObserver observer1 = new PathObserver(files[i].getAbsolutePath());
                        observers.add(observer1);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Public entry point that startWatching delegates to; it starts every observer and marks the
     * state as running only when watching is off.
     */
    public void startAllObservers() {
        if (watchState == 0) {
            Iterator it = observers.iterator();
            while (it.hasNext()) {
                PathObserver observer = (PathObserver) it.next();
                observer.startWatching();
            }
            watchState = 1;
        }
    }

    public void addPath(String path) {
        watchedPaths.add(path);
    }
}
