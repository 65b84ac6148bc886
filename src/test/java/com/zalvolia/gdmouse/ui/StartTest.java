package com.zalvolia.gdmouse.ui;

import android.widget.TextView;

import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppHarness {

    @Test
    public void startLogsInStoresConfigAndShowsHome() {
        MainActivity activity = launch().get();
        String uid = SPUtils.getString(activity, "uid");
        assertFalse(SPUtils.getString(activity, FileStreamUtil.TOKEN).isEmpty());
        assertEquals(uid, backend.findUser(uid).userId);
        assertTrue(SPUtils.getDataList(activity, "adconfig_info").size() > 1);
        assertEquals(backend.findUser(uid).nickname, ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("0.0000元", ((TextView) activity.findViewById(R.id.tv_red_packet_money)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());

        EventBus.getDefault().post("to_work");
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
    }
}
