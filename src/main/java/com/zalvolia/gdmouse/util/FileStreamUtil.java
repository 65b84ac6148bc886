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

    public static final String EDNR_WOARK_TIME = "endWorkTime";
    public static final String MY_GLOD_COIN = "mygoldCoin";

    public static final String LASTCOIN_CLICKTIME = "lastCoin_ClickTime";

    public static final String WOKET_POSITION = "work_position";

    public static final String EDNR_GLOD_TIME = "endGlodTime";
    public static final String EDNR_REDPACKET_TIME = "endRedPacketTime";

    /**
     * 文件读取操作
     */
    public static String read(Context context, String cacheKey) {

        FileInputStream fis = null;
        String string = "0";
        String packName = "";
        try {
            String name = context.getResources().getString(R.string.app_name);
            Log.i("test", "welcome " + name);
            if (name.equals("金鼠生大钱")) {
                packName = "/GlodMouse";
            } else if (name.equals("打鼠来宝")) {
                packName = "/HitMouse";
            }
            File file = new File(Environment.getExternalStorageDirectory() + packName, cacheKey + ".txt");
            if (!file.exists()) {
                string = "0";
            } else {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                string = new String(buffer, "UTF-8");
                if ((string == null) || (string.equals(""))) {
                    string = "0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return string;

    }

    /**
     * 文件写操作
     */
    public static void write(Context context, String name, String value) {

        FileOutputStream fos = null;
        try {
            String packName = "";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String string = context.getResources().getString(R.string.app_name);
                Log.i("test", "welcome " + string);
                if (string.equals("金鼠生大钱")) {
                    packName = "/GlodMouse/";
                } else if (string.equals("打鼠来宝")) {
                    packName = "/HitMouse/";
                }
                String targetPath = Environment.getExternalStorageDirectory().toString() + packName;
                File path = new File(targetPath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                targetPath = targetPath + name + ".txt";
                File targetFile = new File(targetPath);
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
