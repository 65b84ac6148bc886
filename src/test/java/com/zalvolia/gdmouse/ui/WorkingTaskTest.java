/*
 * Drives the working tab of MainActivity under Robolectric through starting a job, its countdown,
 * keeping it across restarts, a server refusal, the claim and the doubling, and checks both the
 * views and what the backend reports. openTab switches tabs on a newly launched activity.
 * rowButton reaches a job row's button in the "tab1" fragment's list. post talks to the backend
 * with the saved token, so a test can read or change server state behind the app. The phone's
 * timer is advanced with ShadowLooper and the server's clock with backend.setClockOffset, so the
 * two can be put out of step.
 */
package com.zalvolia.gdmouse.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.ui.work.WorkRedpacketCoinDialogActivity;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 and J14: the working tab (jobs, countdown, claim, doubling). */
public class WorkingTaskTest extends AppHarness {

    /**
     * Each call launches a new MainActivity, so a second call in one test acts as a fresh start of
     * the app; settle runs after the tab click and before callers read the tab's views.
     */
    static MainActivity openTab(int radioId) {
        MainActivity activity = launch().get();
        activity.findViewById(radioId).performClick();
        settle();
        return activity;
    }

    /** The "去打工 / 在打工 / 领奖励" button of a job row. */
    static TextView rowButton(MainActivity activity, int row) {
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.mRecyclerView);
        // findViewHolderForAdapterPosition gives null for a row that has no bound view holder, so
        // asking for a row that is not laid out throws NullPointerException here.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_towork);
    }

    /** Calls the backend directly with this phone's token, as another client of the same account would. */
    static String post(MainActivity activity, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The raw saved token is the whole header value, with no scheme in front of it.
        c.setRequestProperty("Authorization", SPUtils.getString(activity, FileStreamUtil.TOKEN));
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        // The "\A" delimiter makes the whole response one token; an empty body leaves hasNext
        // false, and the method then returns "".
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String answer = in.hasNext() ? in.next() : "";
        in.close();
        return answer;
    }

    @Test
    public void j13_startJobCountsDownBlocksOtherRowsAndResumesAfterRestart() throws Exception {
        MainActivity activity = openTab(R.id.rb_working);
        View tab = content(activity);
        assertEquals("空闲中...", text(tab, R.id.tv_woke_name));
        assertTrue(visibleTexts(tab).containsAll(java.util.Arrays.asList("写代码", "1分钟", "300金币", "开专车", "5分钟", "0.5元")));

        // Row 0 is the one-minute job paying 300 coins, and row 1 is the five-minute job paying
        // cash, as the texts asserted above show.
        rowButton(activity, 0).performClick();
        settle();
        assertEquals("写代码中...", text(tab, R.id.tv_woke_name));
        assertEquals(R.mipmap.image_working_big_5, shadowOf(tab.findViewById(R.id.rl_title_bg).getBackground()).getCreatedFromResId());
        assertEquals("在打工", rowButton(activity, 0).getText().toString());
        assertEquals("去打工", rowButton(activity, 1).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_time).getVisibility());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten of the job's sixty seconds have run, so the countdown reads 50 seconds.
        assertEquals("00:00:50", text(tab, R.id.tv_time));
        // While a job runs, tapping another row only gives a toast and starts nothing.
        rowButton(activity, 1).performClick();
        settle();
        assertEquals("正在打工", ShadowToast.getTextOfLatestToast());
        // The server holds job1 as running, which ties row 0 to that taskId.
        assertTrue(post(activity, "goldmouse/user/task/running", "{}").contains("\"taskId\":\"job1\""));

        // Leaving the tab and coming back keeps it; so does a fresh start of the app.
        activity.findViewById(R.id.rb_home).performClick();
        activity.findViewById(R.id.rb_working).performClick();
        settle();
        assertEquals("写代码中...", text(tab, R.id.tv_woke_name));
        MainActivity again = openTab(R.id.rb_working);
        // The same uid shows the restart kept the account and did not log in as a new user.
        assertEquals(SPUtils.getString(activity, "uid"), SPUtils.getString(again, "uid"));
        assertEquals("写代码中...", text(content(again), R.id.tv_woke_name));
        assertEquals("在打工", rowButton(again, 0).getText().toString());
        assertEquals(View.VISIBLE, content(again).findViewById(R.id.tv_time).getVisibility());

        // The end time passed while the app was closed: the row is claimable at the next start.
        FileStreamUtil.write(again, "endWorkTime", (System.currentTimeMillis() - 1000) + "");
        // The end time written one second in the past makes the restarted tab offer the claim
        // instead of a countdown.
        MainActivity later = openTab(R.id.rb_working);
        assertEquals("写代码中...", text(content(later), R.id.tv_woke_name));
        assertEquals("领奖励", rowButton(later, 0).getText().toString());
    }

    @Test
    public void j13_refusalFromServerIsShown() throws Exception {
        MainActivity activity = openTab(R.id.rb_working);
        // The same account already runs a job that this phone does not know of.
        post(activity, "goldmouse/user/task/save", "{\"taskId\":\"job2\"}");
        // The server already holds job2 for this account, so its refusal text is shown and row 0
        // stays idle.
        rowButton(activity, 0).performClick();
        settle();
        assertEquals("正在打工中", ShadowToast.getTextOfLatestToast());
        assertEquals("空闲中...", text(content(activity), R.id.tv_woke_name));
        assertEquals("去打工", rowButton(activity, 0).getText().toString());
    }

    @Test
    public void j14_claimShowsRewardAndBalanceThenDoublesAfterVideo() {
        MainActivity activity = openTab(R.id.rb_working);
        rowButton(activity, 0).performClick();
        settle();
        // Sixty seconds end the phone's one-minute countdown and turn the row into a claim.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("领奖励", rowButton(activity, 0).getText().toString());
        assertEquals(View.VISIBLE, content(activity).findViewById(R.id.tv_msg).getVisibility());
        // The server's clock moves 61 seconds ahead, so its one minute has also passed; without
        // this the claim would be refused, as the last test shows.
        backend.setClockOffset(61000);
        int coinsBefore = user(activity).goldCoin;

        rowButton(activity, 0).performClick();
        settle();
        assertEquals("空闲中...", text(content(activity), R.id.tv_woke_name));
        assertEquals("去打工", rowButton(activity, 0).getText().toString());
        assertEquals(coinsBefore + 300, user(activity).goldCoin);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkRedpacketCoinDialogActivity.class.getName(), started.getComponent().getClassName());

        // The dialog is built from the intent that MainActivity started, so it reads the same
        // extras the app passed.
        WorkRedpacketCoinDialogActivity dialog = Robolectric.buildActivity(WorkRedpacketCoinDialogActivity.class, started).setup().get();
        settle();
        assertEquals("300", text(content(dialog), R.id.tv_money));
        assertEquals("金币！", text(content(dialog), R.id.tv_money2));
        assertEquals("我的金币：", text(content(dialog), R.id.tv_my1));
        assertEquals("" + user(activity).goldCoin, text(content(dialog), R.id.tv_my_money));

        click(dialog.findViewById(R.id.iv_double));
        runVideo(dialog);
        // The doubled reward is 300 × 2 = 600, and the balance rises by 600 in all: 300 from the
        // claim and 300 from the doubling.
        assertEquals("600", text(content(dialog), R.id.tv_money));
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_double).getVisibility());
        assertEquals(coinsBefore + 600, user(activity).goldCoin);
        assertEquals("" + user(activity).goldCoin, text(content(dialog), R.id.tv_my_money));
    }

    @Test
    public void j14_claimBeforeServerTimeIsRefusedAndCanBeRetried() throws Exception {
        MainActivity activity = openTab(R.id.rb_working);
        rowButton(activity, 1).performClick();
        settle();
        // Before the countdown ends the row only answers "正在打工".
        ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
        // This is 150 of the job's 300 seconds, so the phone still counts down.
        rowButton(activity, 1).performClick();
        settle();
        assertEquals("正在打工", ShadowToast.getTextOfLatestToast());
        // The phone's timer is done, but the server's job is not: the claim is refused and nothing resets.
        ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
        // After a further 150 seconds the phone's 300 seconds are over, but the server's clock has
        // no offset yet, so the claim is refused.
        rowButton(activity, 1).performClick();
        settle();
        // No dialog is started after the refusal, and the row keeps offering the claim.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("领奖励", rowButton(activity, 1).getText().toString());
        assertTrue(post(activity, "goldmouse/user/task/running", "{}").contains("\"taskId\":\"job2\""));

        // A second tap once the server's time is up claims the cash reward.
        backend.setClockOffset(301000);
        // An offset of 301000 ms puts the server's clock more than the job's 300 seconds past its
        // start.
        rowButton(activity, 1).performClick();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        WorkRedpacketCoinDialogActivity dialog = Robolectric.buildActivity(WorkRedpacketCoinDialogActivity.class, started).setup().get();
        settle();
        // The pattern gives four decimals with at least one integer digit; for example, 0.37
        // becomes "0.3700".
        DecimalFormat df = new DecimalFormat("#0.0000");
        assertEquals(df.format(started.getDoubleExtra("amount", 0)), text(content(dialog), R.id.tv_money));
        assertEquals("元", text(content(dialog), R.id.tv_money2));
        assertEquals(df.format(user(activity).wallet), text(content(dialog), R.id.tv_my_money));
        // The wallet equals the claimed amount, which holds only if the account had no cash before
        // this claim.
        assertEquals(user(activity).wallet, started.getDoubleExtra("amount", 0), 0.00001);

        // Doubled after the video: the reward and the balance both show the doubled cash.
        click(dialog.findViewById(R.id.iv_double));
        runVideo(dialog);
        // After the video the shown reward equals the whole wallet, which is twice the first
        // amount when the balance started from that single claim.
        assertEquals(df.format(user(activity).wallet), text(content(dialog), R.id.tv_money));
        assertEquals(df.format(user(activity).wallet), text(content(dialog), R.id.tv_my_money));
    }
}
