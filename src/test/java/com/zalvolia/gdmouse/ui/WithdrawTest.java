/*
 * Robolectric tests of the withdraw screen: the withdrawal-rule grid with its video and login-day
 * progress, the numbered challenge stages that pay cash or red packets, and the paging of the
 * stage list. Tests set backend state directly on the User record, such as wallet, login days and
 * paid stages (through reflection). They open the screen from the mine tab, tap through it, and
 * read the outcome from the message screen a refusal or payout starts, from the wallet text and
 * from the backend record. Clock offsets on the backend simulate app starts on later days.
 */
package com.zalvolia.gdmouse.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.ui.mian.RedpacketDialogActivity;
import com.zalvolia.gdmouse.ui.mian.WithDrawActivity;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppHarness {

    // ------------------------------------------------------------------ J21 withdrawal rules

    @Test
    public void withdrawFromHomeGetsTheWalletOfTheLastRefresh() {
        MainActivity main = launch().get();
        // This sets the wallet on the backend only; the app learns it from its next refresh.
        backend.findUser(SPUtils.getString(main, "uid")).wallet = 1.0;
        // the task tab signs in and posts the refresh that home answers with the new wallet
        main.findViewById(R.id.rb_task).performClick();
        settle();
        main.findViewById(R.id.rb_home).performClick();
        settle();
        // Drains the queued intents, including the sign-in coin dialog, so the next one read is
        // the withdraw screen's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the sign-in coin dialog
        }
        main.findViewById(R.id.tv_withdraw).performClick();
        settle();
        // Home passes the wallet from the refresh the task tab triggered, as a four-decimal
        // string.
        assertEquals("1.0000", shadowOf(main).getNextStartedActivity().getStringExtra("redPackMoney"));
    }

    @Test
    public void withdrawalRulesVideoAndWithdraw() {
        MainActivity main = launch().get();
        String uid = SPUtils.getString(main, "uid");
        User user = backend.findUser(uid);
        user.wallet = 1.0;
        WithDrawActivity w = openFromMine(main);
        assertEquals(user.nickname, text(w, R.id.tv_nick_name));
        assertEquals("id:" + uid, text(w, R.id.tv_user_id));
        // The wallet loaded on opening, 1.0, is shown with four decimals.
        assertEquals("￥1.0000", text(w, R.id.tv_my_wallet));
        w.findViewById(R.id.tv_copy).performClick();
        assertEquals(uid, ((ClipboardManager) w.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // rbtn2 switches the screen to the rule grid.
        w.findViewById(R.id.rbtn2).performClick();
        settle();
        GridView grid = w.findViewById(R.id.mNetstedGridView);
        assertEquals(6, grid.getCount());
        assertEquals(Arrays.asList("0.3元", "快速提现"), visibleTexts(grid.getChildAt(0)));
        // Item 0 is the 0.3 fast withdrawal. Item 2 pays 1 and needs 3 consecutive login days,
        // with 1 day so far.
        assertEquals(Arrays.asList("1元", "3日连续登录", "已连续登录1日"), visibleTexts(grid.getChildAt(2)));
        // The first rule is chosen when the grid loads.
        assertEquals(0, chosenRule(grid));
        // first rule: one login day is met, so its progress counts videos
        assertEquals(Arrays.asList("0", "/1次", "看视频", "再看1次视频可提现"), progress(w));

        grid.getChildAt(2).performClick();
        settle();
        assertEquals(2, chosenRule(grid));
        // With 1 of 3 days met, 3 − 1 = 2 more days are needed.
        assertEquals(Arrays.asList("1", "/3天", "连续登录3天即可获得提现资格，还需再连续登录2天,提现后可再次获得"), progress(w));

        grid.getChildAt(0).performClick();
        settle();
        w.findViewById(R.id.tv_watch_video1).performClick();
        // The rule's video button makes runVideo report 1101, while the stage row's button reports
        // 1103 below. The backend counts one withdrawal view.
        assertEquals(1101, runVideo(w));
        assertEquals(1, user.withdrawalViews);
        // Now 1 of 1 views is met.
        assertEquals(Arrays.asList("1", "/1次", "看视频", "可提现"), progress(w));

        w.findViewById(R.id.scroll_withdraw).findViewById(R.id.tv_withdraw).performClick();
        settle();
        NotEnoughActivity shown = Robolectric.buildActivity(NotEnoughActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        // 1.0 − 0.3 = 0.7 on screen and on the backend. The reloaded grid still holds six rules.
        assertEquals("已提现0.3元，1-3个工作日内到账！", text(shown, R.id.tv_content));
        assertEquals("￥0.7000", text(w, R.id.tv_my_wallet));
        assertEquals(0.7, backend.findUser(uid).wallet, 1e-9);
        assertEquals(6, grid.getCount());

        // a start on the next day logs in again and counts it; a day skipped counts from 1 again
        assertEquals(Arrays.asList("已连续登录2日", "登录天数：2/3"), loginDaysOnStartOfDay(1));
        assertEquals(Arrays.asList("已连续登录3日", "登录天数：3/3"), loginDaysOnStartOfDay(2));
        assertEquals(Arrays.asList("已连续登录1日", "登录天数：1/3"), loginDaysOnStartOfDay(4));
    }

    @Test
    public void withdrawRefusalsShowTheServersMessage() {
        MainActivity main = launch().get();
        User user = backend.findUser(SPUtils.getString(main, "uid"));
        WithDrawActivity w = openFromMine(main);
        w.findViewById(R.id.rbtn2).performClick();
        settle();
        GridView grid = w.findViewById(R.id.mNetstedGridView);
        View withdraw = w.findViewById(R.id.scroll_withdraw).findViewById(R.id.tv_withdraw);

        withdraw.performClick();
        settle();
        // With an empty wallet the refusal is about the balance, before the video condition.
        assertEquals("余额不足", message(w));

        // Now there is enough money, so rule 0's only missing condition is the video.
        user.wallet = 1.0;
        withdraw.performClick();
        settle();
        assertEquals("再看1次视频才能提现", message(w));

        grid.getChildAt(2).performClick();
        settle();
        withdraw.performClick();
        settle();
        // Rule 2 is refused on its login days.
        assertEquals("连续登录3天才能提现", message(w));

        // a rule the user already meets hides its progress
        grid.getChildAt(1).performClick();
        settle();
        assertEquals(View.GONE, w.findViewById(R.id.ll_progress1).getVisibility());
        // Neither the refusals nor the rule taps reloaded the wallet text: it still shows the 0
        // loaded on opening, while the backend holds 1.0.
        assertEquals("￥0.0000", text(w, R.id.tv_my_wallet));
        assertEquals(1.0, user.wallet, 1e-9);
    }

    @Test
    public void afterAWithdrawalTheReloadedGridChoosesTheFirstRuleAgain() {
        MainActivity main = launch().get();
        User user = backend.findUser(SPUtils.getString(main, "uid"));
        // 60 covers the 50 that rule 1 pays out, leaving 60 − 50 = 10.
        user.wallet = 60;
        WithDrawActivity w = openFromMine(main);
        w.findViewById(R.id.rbtn2).performClick();
        settle();
        GridView grid = w.findViewById(R.id.mNetstedGridView);
        View withdraw = w.findViewById(R.id.scroll_withdraw).findViewById(R.id.tv_withdraw);
        grid.getChildAt(1).performClick();
        settle();
        withdraw.performClick();
        settle();
        assertEquals("已提现50.0元，1-3个工作日内到账！", message(w));
        assertEquals("￥10.0000", text(w, R.id.tv_my_wallet));

        // After a payout the grid reloads and the choice goes back to rule 0, so withdrawing asks
        // for a video again.
        assertEquals(0, chosenRule(grid));
        assertEquals(Arrays.asList("0", "/1次", "看视频", "再看1次视频可提现"), progress(w));
        withdraw.performClick();
        settle();
        assertEquals("再看1次视频才能提现", message(w));
    }

    // ------------------------------------------------------------------ J22 challenge stages

    @Test
    public void stagesVideoAndPass() {
        MainActivity main = launch().get();
        User user = backend.findUser(SPUtils.getString(main, "uid"));
        // Stage 1 takes 0.3 from this, leaving 3.04 − 0.3 = 2.74.
        user.wallet = 3.04;
        WithDrawActivity w = openFromMine(main);
        assertEquals(Arrays.asList("第1关", "第2关", "第3关", "第4关", "第5关"), stageNames(w));
        // Before the video, stage 1 shows login 1/1 met, views 0/1 and invites 0/0, with both the
        // watch and withdraw buttons.
        assertEquals(Arrays.asList("第1关", "可提现0.3元", "登录天数：1/1", "观看视频：0/1", "邀请好友：0/0", "看视频", "提现"),
                visibleTexts(stageRow(w, 0)));

        stageRow(w, 0).findViewById(R.id.tv_watch_video).performClick();
        // The stage's own video button reports 1103. Once views are met, the watch button
        // disappears from the row.
        assertEquals(1103, runVideo(w));
        assertEquals(Arrays.asList("第1关", "可提现0.3元", "登录天数：1/1", "观看视频：1/1", "邀请好友：0/0", "提现"),
                visibleTexts(stageRow(w, 0)));
        // Stage 2 shows the same view count against its own need of 3, and pays a red packet.
        assertEquals("观看视频：1/3", text(stageRow(w, 1), R.id.tv_views));
        assertEquals("领红包", text(stageRow(w, 1), R.id.tv_award));

        stageRow(w, 0).findViewById(R.id.tv_withdraw).performClick();
        settle();
        assertEquals("已提现0.3元，1-3个工作日内到账！", message(w));
        assertEquals("￥2.7400", text(w, R.id.tv_my_wallet));
        assertEquals(2.74, user.wallet, 1e-9);
        // After the pass the list still starts at stage 1.
        assertEquals(Arrays.asList("第1关", "第2关", "第3关", "第4关", "第5关"), stageNames(w));
        click(main.findViewById(R.id.rb_home));
        // The home tab shows the new wallet too.
        assertEquals("2.7400元", text(main, R.id.tv_red_packet_money));
    }

    @Test
    public void stagePassPaysTheFirstMetStageOrIsRefused() {
        MainActivity main = launch().get();
        String token = SPUtils.getString(main, FileStreamUtil.TOKEN);
        // This looks the user up by token rather than by uid.
        User user = backend.findUser(token);
        user.wallet = 1.04;
        WithDrawActivity w = openFromMine(main);
        View withdraw = stageRow(w, 0).findViewById(R.id.tv_withdraw);

        // With no views yet, stage 1's conditions are not met.
        withdraw.performClick();
        settle();
        assertEquals("还没有达到提现条件", message(w));

        // Each reward post adds a withdrawal view, as the ten posts below give 10/10. Three posts
        // meet stage 1's 1 view and stage 2's 3.
        for (int i = 0; i < 3; i++) {
            OtherDevice.post(backend.baseUrl(), token, "goldmouse/user/withdrawal/reward", new JsonObject());
        }
        // The conditions are met but 0.1 is below 0.3, so the pass is refused. The screen keeps
        // the 1.04 it loaded on opening.
        user.wallet = 0.1;
        withdraw.performClick();
        settle();
        assertEquals("余额不足", message(w));
        assertEquals("￥1.0400", text(w, R.id.tv_my_wallet));

        user.wallet = 1.04;
        stageRow(w, 0).findViewById(R.id.tv_withdraw).performClick();
        settle();
        // 1.04 − 0.3 = 0.74.
        assertEquals("已提现0.3元，1-3个工作日内到账！", message(w));
        assertEquals("￥0.7400", text(w, R.id.tv_my_wallet));

        // stage 2 pays a red packet into the wallet
        stageRow(w, 0).findViewById(R.id.tv_withdraw).performClick();
        settle();
        Intent packet = shadowOf(w).getNextStartedActivity();
        assertEquals(RedpacketDialogActivity.class.getName(), packet.getComponent().getClassName());
        double amount = packet.getDoubleExtra("rewardAmount", 0);
        assertTrue(amount > 0);
        // The packet amount is added to the wallet. The intent carries the new balance, and the
        // screen formats it to four decimals.
        assertEquals(0.74 + amount, user.wallet, 1e-9);
        assertEquals(user.wallet, packet.getDoubleExtra("wallet", 0), 1e-9);
        assertEquals("￥" + new DecimalFormat("#0.0000").format(user.wallet), text(w, R.id.tv_my_wallet));
    }

    @Test
    public void stageWithDisciplesShowsTheirProgressAndPaysOnceTheyAreMet() throws Exception {
        MainActivity main = launch().get();
        String token = SPUtils.getString(main, FileStreamUtil.TOKEN);
        User user = backend.findUser(token);
        // Three login days and stages 1 to 4 marked as paid make stage 5 the one that can pay.
        user.loginDays = 3;
        paidStages(user).addAll(Arrays.asList("S1", "S2", "S3", "S4"));
        // Ten posts give 10 withdrawal views.
        for (int i = 0; i < 10; i++) {
            OtherDevice.post(backend.baseUrl(), token, "goldmouse/user/withdrawal/reward", new JsonObject());
        }
        OtherDevice friend = new OtherDevice(backend.baseUrl());
        // Two invitees meet the 2 invites needed. Only friend is later raised to LV.2.
        friend.invitedBy(user.inviteCode);
        new OtherDevice(backend.baseUrl()).invitedBy(user.inviteCode);
        WithDrawActivity w = openFromMine(main);
        assertEquals(Arrays.asList("第5关", "领红包", "登录天数：3/3", "观看视频：10/10", "邀请好友：2/2", "LV.2徒弟：0/1", "提现"),
                visibleTexts(stageRow(w, 4)));
        stageRow(w, 4).findViewById(R.id.tv_withdraw).performClick();
        settle();
        // Only the LV.2 disciple is missing.
        assertEquals("还没有达到提现条件", message(w));

        // the friend gathers 3600 coins and so reaches LV.2
        JsonObject gather = new JsonObject();
        // Two gathers of 1800 make 3600 coins.
        gather.addProperty("goldCoin", 1800);
        friend.call("goldmouse/user/gather/gold/coin/v2", gather);
        friend.call("goldmouse/user/gather/gold/coin/v2", gather);
        // A new screen loads the stage list again, now with the friend's new level.
        w = openFromMine(main);
        assertEquals("LV.2徒弟：1/1", text(stageRow(w, 4), R.id.tv_disciple));
        stageRow(w, 4).findViewById(R.id.tv_withdraw).performClick();
        settle();
        assertEquals(RedpacketDialogActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // The payout marks S5 in the same set this test reads through reflection.
        assertTrue(paidStages(user).contains("S5"));
    }

    @Test
    public void stagePagingAsksBeforeTheFirstAndAfterTheLastValue() throws Exception {
        MainActivity main = launch().get();
        User user = backend.findUser(SPUtils.getString(main, "uid"));
        WithDrawActivity w = openFromMine(main);
        SmartRefreshLayout refresh = w.findViewById(R.id.mSmartRefreshLayout);
        // The first open shows the block of stages 1 to 5, and loading more adds stages 6 to 8.
        refresh.autoLoadMore();
        settle();
        assertEquals(Arrays.asList("第1关", "第2关", "第3关", "第4关", "第5关", "第6关", "第7关", "第8关"), stageNames(w));
        // There is nothing after stage 8, so loading ends.
        assertFalse(refresh.isLoading());

        // with stages 1 to 5 paid the list opens at the block of stage 6
        paidStages(user).addAll(Arrays.asList("S1", "S2", "S3", "S4", "S5"));
        // The screen opens at the block holding the first unpaid stage.
        w = openFromMine(main);
        refresh = w.findViewById(R.id.mSmartRefreshLayout);
        assertEquals(Arrays.asList("第6关", "第7关", "第8关"), stageNames(w));
        refresh.autoLoadMore();
        settle();
        // After the last stage, loading more leaves the list unchanged and ends.
        assertEquals(Arrays.asList("第6关", "第7关", "第8关"), stageNames(w));
        assertFalse(refresh.isLoading());
        // Pulling down puts the earlier block, stages 1 to 5, in front of 6 to 8.
        refresh.autoRefresh();
        settle();
        assertEquals(Arrays.asList("第1关", "第2关", "第3关", "第4关", "第5关", "第6关", "第7关", "第8关"), stageNames(w));
        // at value 1 there is nothing before: the pull-down just closes
        refresh.autoRefresh();
        settle();
        assertFalse(refresh.isRefreshing());
        assertEquals(8, stageNames(w).size());
    }

    // A server with no rules and no stages yet: the screen opens with an empty grid and stage list.
    @Test
    public void noRulesAndNoStagesOpenEmpty() throws Exception {
        JsonObject cat = catalogue();
        JsonArray rules = cat.getAsJsonArray("withdrawalRules");
        JsonArray stages = cat.getAsJsonArray("stages");
        // The two arrays are replaced in the catalogue object itself. They are put back in finally
        // so the catalogue is restored even when an assertion fails.
        cat.add("withdrawalRules", new JsonArray());
        cat.add("stages", new JsonArray());
        try {
            WithDrawActivity w = openFromMine(launch().get());
            assertEquals("￥0.0000", text(w, R.id.tv_my_wallet));
            assertEquals(0, ((GridView) w.findViewById(R.id.mNetstedGridView)).getCount());
            assertEquals(0, stageNames(w).size());
        } finally {
            cat.add("withdrawalRules", rules);
            cat.add("stages", stages);
        }
    }

    // ------------------------------------------------------------------ helpers


    /** Opens withdraw from the mine tab as a user would (the tab loads the wallet when it resumes). */
    static WithDrawActivity openFromMine(MainActivity main) {
        // The mine tab loads the wallet when it resumes, so the test settles before tapping the
        // entry.
        main.findViewById(R.id.rb_mine).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.ll_withdraw).performClick();
        // The entry starts withdraw for a result, so its intent comes from the for-result queue.
        // setup then runs the new screen through create, start and resume.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class, started).setup().get();
        settle();
        return withdraw;
    }

    /** The text of the message screen (NotEnoughActivity) that caller opened last. */
    static String message(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Fails unless the next started activity is the message screen, and takes its intent off
        // the queue.
        assertEquals(NotEnoughActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("content");
    }

    /** Starts the app on that day of the backend's clock; the 3-day rule's and stage 4's login days. */
    private static List<String> loginDaysOnStartOfDay(int day) {
        // The offset counts from the real clock, so each day number is absolute, whatever earlier
        // calls set.
        backend.setClockOffset(day * 24 * 3600000L);
        WithDrawActivity w = openFromMine(launch().get());
        // Row 3 is stage 4. Its login days are read before switching to the grid.
        String stage = text(stageRow(w, 3), R.id.tv_login_days);
        click(w.findViewById(R.id.rbtn2));
        // Grid item 2 is the 3-day login rule.
        return Arrays.asList(text(((GridView) w.findViewById(R.id.mNetstedGridView)).getChildAt(2), R.id.tv_islogin_num), stage);
    }

    private static int chosenRule(GridView grid) {
        int chosen = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The chosen item shows iv_left. The assert fails if more than one does, and the
            // result stays -1 when none does.
            if (grid.getChildAt(i).findViewById(R.id.iv_left).getVisibility() == View.VISIBLE) {
                assertEquals(-1, chosen);
                chosen = i;
            }
        }
        return chosen;
    }

    private static List<String> progress(Activity w) {
        return visibleTexts(w.findViewById(R.id.ll_progress1));
    }

    /** The row at that position, scrolled into view. */
    private static View stageRow(Activity w, int position) {
        RecyclerView list = w.findViewById(R.id.mRecyclerView);
        // Scrolls and settles first, because findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The stage names of every row, bound through the screen's adapter. */
    @SuppressWarnings("unchecked")
    private static List<String> stageNames(Activity w) {
        RecyclerView list = w.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of the item's own view type is used for each position, so rows off
            // screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.tv_stage_name));
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> paidStages(User user) throws Exception {
        Field field = User.class.getDeclaredField("paidStages");
        field.setAccessible(true);
        // Returns the backend's own set, so add and contains act on its live state.
        return (Set<String>) field.get(user);
    }
}
