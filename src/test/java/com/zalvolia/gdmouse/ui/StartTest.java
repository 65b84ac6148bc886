/*
 * Checks app start: launching MainActivity logs in, stores the uid, token and ad config, and shows
 * home with the server's nickname. The "to_work" event then switches to the second tab. The second
 * test follows the update dialog: tapping update downloads a file, and then the app starts a
 * package-install view intent.
 */
package com.zalvolia.gdmouse.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppHarness {

    @Test
    public void startLogsInStoresConfigAndShowsHome() {
        MainActivity activity = launch().get();
        // The stored uid must name a user the backend knows.
        String uid = SPUtils.getString(activity, "uid");
        assertFalse(SPUtils.getString(activity, FileStreamUtil.TOKEN).isEmpty());
        assertEquals(uid, backend.findUser(uid).userId);
        // More than one ad config entry is stored, the banner entry being at index 1.
        assertTrue(SPUtils.getDataList(activity, "adconfig_info").size() > 1);
        assertEquals(backend.findUser(uid).nickname, ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("0.0000元", ((TextView) activity.findViewById(R.id.tv_red_packet_money)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());

        // Posting the string "to_work" shows tab1 and hides tab0.
        EventBus.getDefault().post("to_work");
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
    }

    @Test
    public void newerVersionOpensUpdateDialogAndUpdateDownloadsAndAsksToInstall() {
        MainActivity activity = launch().get();
        // The newest alert dialog is the update dialog, showing version V1.1.0 and numbered
        // release notes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.tv_versition_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_versition_info)).getText().toString().contains("\n2."));

        dialog.findViewById(R.id.iv_update).performClick();
        Intent install = null;
        // Polls up to 100 settles until the download finishes and the install intent is started.
        for (int i = 0; i < 100 && install == null; i++) {
            settle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file the intent points to must be non-empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }
}
