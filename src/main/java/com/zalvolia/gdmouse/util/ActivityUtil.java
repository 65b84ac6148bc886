/*
 * Static helpers for activities: a liveness check before using an activity, a random integer from
 * 1 to 100, and copying plain text to the system clipboard.
 */
package com.zalvolia.gdmouse.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class ActivityUtil {

    /**
     * Returns true only when the activity is non-null and not finishing, and logs which of the two
     * checks failed.
     */
    public static boolean isLiving(Activity act) {
        boolean canRun = false;
        if (act == null) {
            Log.d("wisely", "activity == null");
        } else if (act.isFinishing()) {
            Log.d("wisely", "activity is finishing");
        } else {
            canRun = true;
        }
        return canRun;
    }

    /**
     * 返回1~100随机数
     */
    public static int getRandomNumber() {
        // Math.random() is in [0, 1), so the product plus 1 is in [1, 101) and the cast truncates
        // it to 1 through 100.
        return (int) (Math.random() * 100 + 1);
    }

    public static void copy(Context context, String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData textCd = ClipData.newPlainText(null, content);
        cmb.setPrimaryClip(textCd);
    }
}
