/*
 * downFile shows a toast on the calling thread and then starts a worker thread. The worker streams
 * the file at downloadUrl into name.apk in the app's external files directory, or the internal one
 * if that is unavailable. On success it hands the file to installApk on the UI thread. Any
 * exception, including a non-200 status, ends with a failure toast on the UI thread instead.
 */
package com.zalvolia.gdmouse.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK on a background thread and then asks the system to install it.
 */
public class UpdateService {

    private Activity ctx;
    private String downloadUrl;
    private String name;

    /**
     * ctx must be an Activity, because the worker uses runOnUiThread to get back to the UI thread.
     */
    public UpdateService(Activity ctx, String downloadUrl, String name, boolean isForceUpdate) {
        this.ctx = ctx;
        this.downloadUrl = downloadUrl;
        this.name = name;
    }

    public void downFile() {
        Toast.makeText(ctx, "正在下载...", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getExternalFilesDir returns null when shared storage is unavailable, hence
                    // the internal directory fallback.
                    File dir = ctx.getExternalFilesDir(null);
                    if (dir == null) {
                        dir = ctx.getFilesDir();
                    }
                    // The same name always maps to the same file, and FileOutputStream truncates
                    // it, so a repeat download overwrites the earlier one.
                    final File file = new File(dir, name + ".apk");
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // A non-OK status is turned into an exception to reach the catch block; a 404,
                    // for example, logs "HTTP 404" and shows the failure toast.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at end of stream, writing only
                    // len bytes of each chunk.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // Installation is posted only after both streams are closed, so the installer
                    // sees the complete file.
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            installApk(file);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK opens the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
