/*
 * Robolectric tests of the task tab against the test backend: the daily sign-in that runs when the
 * tab opens, and the welfare rows for meal coins, video red packets, work and invites. Each test
 * opens the tab through the shared launch or openTab helpers. It then checks the sign-in views,
 * the intents the screen queued and the user record the backend keeps. Moving the backend's clock
 * offset simulates later days or other hours of the same day.
 */
package com.zalvolia.gdmouse.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.ui.mian.GlodCoinDialogActivity;
import com.zalvolia.gdmouse.ui.mian.RedpacketDialogActivity;
import com.zalvolia.gdmouse.ui.task.InviteGetglodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import backend.User;

import static com.zalvolia.gdmouse.ui.WorkingTaskTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 and J16: the task tab (daily sign-in, welfare rows). */
public class TaskTabTest extends AppHarness {

    /**
     * One day in milliseconds, 24 × 3,600,000 = 86,400,000. setClockOffset takes an offset from
     * the real clock, not from the last offset, so 3 * DAY means three days after today.
     */
    private static final long DAY = 24 * 3600000L;

    /** Moves the server clock to the given local time of today. */
    private static void serverTimeOfDay(String time) {
        // Today's date at the parsed time in the system zone, as epoch milliseconds. With a real
        // time of 08:30 and "12:00", the offset becomes +3.5 hours, so the backend reads noon
        // whatever hour the test runs.
        long at = LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        backend.setClockOffset(at - System.currentTimeMillis());
    }

    private static TextView welfareButton(Activity activity, int row) {
        // The task tab is the fragment tagged "tab2", and its recycler holds the welfare rows.
        RecyclerView list = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.mRecyclerView);
        // findViewHolderForAdapterPosition only finds rows that are laid out and returns null for
        // any other row, so the requested row must be on screen.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_btn);
    }

    private static void assertSignedIn(MainActivity activity, String days, int progress) {
        assertEquals(days, text(content(activity), R.id.tv_sigin_day));
        assertEquals(progress, ((SeekBar) activity.findViewById(R.id.mSeekBar)).getProgress());
    }

    @Test
    public void j15_signInOnOpeningShowsDaysProgressAndCoinDialogOncePerDay() throws Exception {
        // Coins collected on home first: the dialog's balance counts them too.
        MainActivity activity = launch().get();
        HomeTest.collect(activity);
        click(activity.findViewById(R.id.rb_task));
        // Day one of the streak shows progress 14 and day two shows 28 in these tests.
        assertSignedIn(activity, "1", 14);
        // Signing in queues the coin dialog as the next started activity. Building the dialog from
        // that intent lets the test read what it would show.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlodCoinDialogActivity.class.getName(), started.getComponent().getClassName());
        GlodCoinDialogActivity dialog = Robolectric.buildActivity(GlodCoinDialogActivity.class, started).setup().get();
        // The dialog shows 10 coins for the first sign-in, and 1810 as the balance after both the
        // home collection and the sign-in.
        assertEquals("10", text(content(dialog), R.id.tv_money));
        assertEquals("1810", text(content(dialog), R.id.tv_my_money));

        // Opening the tab again the same day (a fresh start): the server refuses, the screen stays.
        MainActivity again = openTab(R.id.rb_task);
        assertSignedIn(again, "1", 14);
        // A refused sign-in starts no dialog and leaves the balance at 1810.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1810, user(again).goldCoin);
    }

    @Test
    public void j15_signInCycleCountsConsecutiveDaysAndRestartsAfterAGap() {
        openTab(R.id.rb_task);
        // One day later the streak is consecutive: the counter reads 2 and progress reads 28.
        backend.setClockOffset(DAY);
        assertSignedIn(openTab(R.id.rb_task), "2", 28);
        // Three days after the start skips day 2, so the streak restarts at 1.
        backend.setClockOffset(3 * DAY);
        MainActivity activity = openTab(R.id.rb_task);
        assertSignedIn(activity, "1", 14);
        // The three sign-ins pay 10 on day 0, 20 on day 1 and 10 after the restart on day 3.
        assertEquals(10 + 20 + 10, user(activity).goldCoin);
    }

    @Test
    public void j16_mealCoinsInAWindowOnceAndRefusedOutside() {
        MainActivity activity = openTab(R.id.rb_task);
        // Drops the sign-in coin dialog that openTab queued, so the null and intent checks below
        // only see what the meal row starts.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals("可领取", welfareButton(activity, 0).getText().toString());

        // A time outside the meal windows, so the tap is refused with a toast and nothing is
        // started.
        serverTimeOfDay("10:00");
        welfareButton(activity, 0).performClick();
        settle();
        assertEquals("现在不是领取时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A time inside a meal window, so the same tap now pays.
        serverTimeOfDay("12:00");
        welfareButton(activity, 0).performClick();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlodCoinDialogActivity.class.getName(), started.getComponent().getClassName());
        // The meal pays 150 coins, and mygoldCoin must equal the backend balance after the grant.
        assertEquals(150, started.getIntExtra("coinCount", 0));
        assertEquals(user(activity).goldCoin, started.getIntExtra("mygoldCoin", 0));

        // A second claim in the same window is refused with a toast.
        welfareButton(activity, 0).performClick();
        settle();
        assertEquals("这个时段已经领取过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j16_videoRewardWorkAndInviteRows() {
        MainActivity activity = openTab(R.id.rb_task);
        shadowOf(activity).clearNextStartedActivities();
        // These rows are used by position below: row 0 is meals, 1 is video, 2 is work and 3 is
        // invites.
        assertTrue(visibleTexts(content(activity)).containsAll(java.util.Arrays.asList("三餐领金币", "可领取", "看视频领红包", "去观看", "去打工", "邀请好友", "去邀请")));

        welfareButton(activity, 1).performClick();
        settle();
        runVideo(activity);
        User user = user(activity);
        assertTrue(user.wallet > 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedpacketDialogActivity.class.getName(), started.getComponent().getClassName());
        RedpacketDialogActivity dialog = Robolectric.buildActivity(RedpacketDialogActivity.class, started).setup().get();
        // Both fields equal the wallet, so here the packet amount is the whole balance. The dialog
        // formats both to four decimals.
        String wallet = new DecimalFormat("#0.0000").format(user.wallet);
        assertEquals(wallet, text(content(dialog), R.id.tv_money));
        assertEquals(wallet, text(content(dialog), R.id.tv_my_money));

        // The invite row starts its screen directly, without a settle.
        welfareButton(activity, 3).performClick();
        assertEquals(InviteGetglodActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The work row starts no activity; it switches the main screen to the home fragment tagged
        // "tab1".
        welfareButton(activity, 2).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
    }
}
