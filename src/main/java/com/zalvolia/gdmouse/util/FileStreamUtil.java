/*
 * Stores small string values as one text file per key on external storage, in a folder chosen by
 * matching the app_name string resource against two known names. write saves a value under a key
 * and read gives it back, falling back to "0" when the file is missing, empty or cannot be read.
 * The public constants are the keys passed to these two methods. Both methods catch any Exception,
 * print it and close the stream, so neither one throws.
 */
package com.zalvolia.gdmouse.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zalvolia.gdmouse.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileStreamUtil {
    /**
     * 用户token
     */
    public static final String TOKEN = "Authorization";

    public static final String END_WORK_TIME = "endWorkTime";
    public static final String MY_GLOD_COIN = "mygoldCoin";

    public static final String LASTCOIN_CLICKTIME = "lastCoin_ClickTime";

    public static final String WORK_POSITION = "work_position";

    public static final String END_GLOD_TIME = "endGlodTime";
    public static final String END_REDPACKET_TIME = "endRedPacketTime";

    /**
     * 文件读取操作
     */
    public static String read(Context context, String cacheKey) {

        FileInputStream fis = null;
        // Starts as "0" so that a missing file, or an exception before decoding, still returns
        // "0".
        String content = "0";
        // Stays empty when app_name matches neither name, so the file then sits directly in the
        // external storage root.
        String dirName = "";
        try {
            String appName = context.getResources().getString(R.string.app_name);
            Log.i("test", "welcome " + appName);
            if (appName.equals("金鼠生大钱")) {
                dirName = "/GlodMouse";
            } else if (appName.equals("打鼠来宝")) {
                dirName = "/HitMouse";
            }
            // File(parent, child) adds the separator, so key endWorkTime resolves to
            // root/dir/endWorkTime.txt, the same path write builds.
            File file = new File(Environment.getExternalStorageDirectory() + dirName, cacheKey + ".txt");
            if (!file.exists()) {
                content = "0";
            } else {
                fis = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read call, then
                // decoded as UTF-8.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                content = new String(buffer, "UTF-8");
                // An empty file decodes to "" and is mapped to the same "0" default.
                if ((content == null) || (content.equals(""))) {
                    content = "0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the stream only on the failure path, since the normal path already closed it
            // before decoding.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return content;

    }

    /**
     * 文件写操作
     */
    public static void write(Context context, String cacheKey, String value) {

        FileOutputStream fos = null;
        try {
            String dirName = "";
            // Writes only when external storage is mounted; otherwise the call does nothing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String appName = context.getResources().getString(R.string.app_name);
                Log.i("test", "welcome " + appName);
                if (appName.equals("金鼠生大钱")) {
                    // The trailing slash is needed because the file path below is built by string
                    // concatenation, not by File(parent, child) as in read.
                    dirName = "/GlodMouse/";
                } else if (appName.equals("打鼠来宝")) {
                    dirName = "/HitMouse/";
                }
                String targetPath = Environment.getExternalStorageDirectory().toString() + dirName;
                File path = new File(targetPath);
                // mkdirs also creates any missing parent folders.
                if (!path.exists()) {
                    path.mkdirs();
                }
                targetPath = targetPath + cacheKey + ".txt";
                File targetFile = new File(targetPath);
                // An existing file for the key is deleted first, so the new value fully replaces
                // the old one.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                fos = new FileOutputStream(targetFile);
                byte[] buffer = value.getBytes();
                fos.write(buffer);
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


}
