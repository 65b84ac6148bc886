/*
 * Drives the home tab end to end under Robolectric. Each test launches MainActivity through the
 * inherited harness, then taps home's views and opens the activities that home starts. It checks
 * both the text on screen and the user record held by the backend. The helpers find home by its
 * "tab0" fragment tag, the pig card of the current pager page, and the grid slots. collect,
 * claimRedPacket, giveMammons and useMammon replay whole user flows, so tests can chain them.
 * Timed flows are moved forward by idling the main looper or by shifting the backend clock with
 * setClockOffset.
 */
package com.zalvolia.gdmouse.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qq.e.ads.banner.BannerView;
import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.ui.mian.GlodCoinDialogActivity;
import com.zalvolia.gdmouse.ui.mian.RedpacketDialogActivity;
import com.zalvolia.gdmouse.ui.mian.VideoAdvertiseActivity;
import com.zalvolia.gdmouse.ui.mian.WelcomeGoldDialogActivity;
import com.zalvolia.gdmouse.ui.work.WorkRedpacketCoinDialogActivity;
import com.zalvolia.gdmouse.util.FileStreamUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs (J3 to J12 of the guide) and its banner, run from the app's start. */
public class HomeTest extends AppHarness {

    /**
     * Four fixed decimals, the form in which home and the dialogs show wallet amounts; for
     * example, a wallet of 0 formats as "0.0000", which matches the "0.0000元" home shows at start.
     */
    private static final DecimalFormat WALLET = new DecimalFormat("#0.0000");

    /**
     * Runs after every test, so the wechat.* properties that bindWeChatFromSlotZero sets cannot
     * carry over into later tests in the same JVM.
     */
    @After
    public void resetIdentity() {
        System.clearProperty("wechat.openid");
        System.clearProperty("wechat.unionid");
        System.clearProperty("wechat.nickname");
        System.clearProperty("wechat.avatar");
    }

    // J3
    @Test
    public void homeShowsLevelCoinsWalletMammonsSlotsAndPager() {
        // A freshly logged-in user: first level name, 0.0% progress, no coins, no wallet, no
        // mammons and base speed.
        MainActivity a = launch().get();
        View home = home(a);
        User u = user(a);
        assertEquals("小金鼠", text(home, R.id.tv_class));
        assertEquals("0.0%", text(home, R.id.tv_progress));
        assertEquals("0", text(home, R.id.tv_coin_money));
        assertEquals("0.0000元", text(home, R.id.tv_red_packet_money));
        assertEquals("x0", text(home, R.id.tv_glod_num));
        assertEquals("赚钱速度1倍", text(home, R.id.tv_make_money_speed));
        // Slot 0 holds the user themself, named by the server's nickname; the other four grid
        // slots are empty invite places.
        assertEquals(u.nickname, slotName(home, 0));
        for (int i = 1; i < 5; i++) {
            assertEquals("去邀请", slotName(home, i));
        }
        ViewPager pager = home.findViewById(R.id.mViewPager);
        // Six pig pages, and the pager starts on the first one, which is the page pig() reads
        // below.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(visibleTexts(pig(home)).contains("可存1800金币"));
        // The pig card shows its level's picture from the server.
        awaitGlide((ImageView) pig(home).findViewById(R.id.iv_icon));
    }

    // J4
    @Test
    public void collectFromPigShowsCoinDialogAndRefreshesHome() throws Exception {
        MainActivity a = launch().get();
        // collect has already asserted that the pig shows 1800, so the server credit, the home
        // total and both dialog figures must all equal that one amount.
        GlodCoinDialogActivity dialog = collect(a);
        assertEquals(1800, user(a).goldCoin);
        assertEquals("1800", text(home(a), R.id.tv_coin_money));
        assertEquals("1800", text(content(dialog), R.id.tv_money));
        assertEquals("1800", text(content(dialog), R.id.tv_my_money));
        assertTrue(visibleTexts(content(dialog)).contains("金币！"));
    }

    // J4: a tap before the pig's first tick (its count not yet capped) shows what the server credited.
    @Test
    public void coinDialogShowsWhatWasCredited() {
        MainActivity a = launch().get();
        // Unlike collect, this taps without sleeping, so it checks the amount the server credited,
        // not the number the pig card had ticked up to.
        click(pig(home(a)).findViewById(R.id.iv_btn));
        GlodCoinDialogActivity dialog = open(started(a, GlodCoinDialogActivity.class), GlodCoinDialogActivity.class);
        assertEquals(1800, user(a).goldCoin);
        assertEquals("1800", text(content(dialog), R.id.tv_money));
        assertEquals("1800", text(content(dialog), R.id.tv_my_money));
    }

    // J4 on reopening the app: the offline part sums each earning record's overlap of its two hours
    // with [last collect, now], and collecting still works.
    @Test
    public void offlineCoinsCountOnlyTheOverlapOfEachRecord() throws Exception {
        ActivityController<MainActivity> first = launch();
        MainActivity a = first.get();
        // Two mammons, because each useMammon spends one; useMammonAddsEarningSlot shows the count
        // dropping and then being refused at zero.
        giveMammons(a, 2);
        // One record started 2h05m ago (ended 5 min ago), one 5 min ago (still runs).
        backend.setClockOffset(-(2 * 3600000L + 300000L));
        useMammon(a);
        backend.setClockOffset(-300000L);
        useMammon(a);
        // Set back to zero, so the stored timestamp and the relaunch both use real time.
        backend.setClockOffset(0);
        // Last collect 10 min ago: 600 s of base rate, 300 s of each record.
        FileStreamUtil.write(a, "lastCoin_ClickTime", "" + (System.currentTimeMillis() - 600000L));
        // Destroying the first launch fully means only the relaunched home reacts to the later
        // tap.
        first.pause().stop().destroy();

        MainActivity again = launch().get();
        View home = home(again);
        // Just over one second, so the relaunched pig has had its first tick before its count is
        // parsed.
        Thread.sleep(1100);
        settle();
        int coins = Integer.parseInt(((TextView) pig(home).findViewById(R.id.tv_coin_num)).getText().toString());
        // Each part is counted in whole seconds, so a slow run may lose one coin per part.
        assertTrue("offline coins " + coins, coins >= 1197 && coins < 1260);
        // The home of the closed start hears no more: collecting opens one coin dialog.
        click(pig(home).findViewById(R.id.iv_btn));
        // The dialog is looked for on the relaunched activity, the only one still alive.
        started(again, GlodCoinDialogActivity.class);
    }

    // J5, and doubling is allowed once; the next level's pig earns at the speed home shows
    @Test
    public void doubleCollectedCoinsAfterVideoOnce() throws Exception {
        MainActivity a = launch().get();
        giveMammons(a, 2);
        useMammon(a);
        useMammon(a);
        // One base rate plus one per used mammon: two uses give 3×.
        assertEquals("赚钱速度3倍", text(home(a), R.id.tv_make_money_speed));
        GlodCoinDialogActivity dialog = collect(a);
        click(dialog.findViewById(R.id.iv_double));
        // The video finishes, and the 1800 collected coins are doubled to 3600.
        runVideo(dialog);
        assertEquals("3600", text(content(dialog), R.id.tv_money));
        assertEquals("3600", text(content(dialog), R.id.tv_my_money));
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_double).getVisibility());
        assertEquals(3600, user(a).goldCoin);
        // 3600 coins reach level 2: home moves its pager to the next pig.
        View home = home(a);
        assertEquals("3600", text(home, R.id.tv_coin_money));
        assertEquals("铜鼠", text(home, R.id.tv_class));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.mViewPager)).getCurrentItem());
        TextView coins = pig(home).findViewById(R.id.tv_coin_num);
        // Polls up to 40 times at 50 ms (about 2 s) while the count is still empty or "0", because
        // the new page only starts counting after the pager moves.
        for (int i = 0; i < 40 && coins.getText().toString().matches("0?"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One tick at 3× speed adds 3 coins to the new level's pig.
        assertEquals("3", coins.getText().toString());

        // A second double on the same dialog must only show the refusal toast and must leave the
        // coins at 3600.
        click(dialog.findViewById(R.id.iv_double));
        runVideo(dialog);
        assertEquals("金币已经翻倍过了", ShadowToast.getTextOfLatestToast());
        assertEquals(3600, user(a).goldCoin);
    }

    // J6: early tap shows the seconds left; when due it is claimed and a new hour starts.
    @Test
    public void redPacketEarlyThenDue() {
        MainActivity a = launch().get();
        View home = home(a);
        click(home.findViewById(R.id.ll_red_packet));
        NotEnoughActivity early = open(started(a, NotEnoughActivity.class), NotEnoughActivity.class);
        // A pattern of 3500 to 3599 seconds left: just under the hour, since the red packet timer
        // started at launch.
        assertTrue(text(content(early), R.id.tv_content).matches("时间未到，剩余【35\\d\\d】秒，请稍后再来！"));
        assertEquals(0.0, user(a).wallet, 0);

        // Moves the main looper's clock forward one hour, so home's countdown reaches zero and the
        // label switches to claimable.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals("可领取", text(home, R.id.tv_red_packet));
        RedpacketDialogActivity dialog = claimRedPacket(a);
        double wallet = user(a).wallet;
        assertTrue(wallet > 0);
        assertEquals(WALLET.format(wallet), text(content(dialog), R.id.tv_money));
        assertEquals(WALLET.format(wallet), text(content(dialog), R.id.tv_my_money));
        assertEquals(WALLET.format(wallet) + "元", text(home, R.id.tv_red_packet_money));
        // The fresh countdown reads a full hour, or up to ten seconds less if the run is slow.
        assertTrue(text(home, R.id.tv_red_packet), text(home, R.id.tv_red_packet).matches("01:00:00|00:59:5\\d"));
        // The stored end time must lie more than 3,590,000 ms (59 min 50 s) ahead, which proves a
        // new hour was saved.
        assertTrue(Long.parseLong(FileStreamUtil.read(a, "endRedPacketTime")) - System.currentTimeMillis() > 3590000L);
        click(home.findViewById(R.id.ll_red_packet));
        // Tapping straight after the claim goes back to the not-enough screen rather than to
        // another dialog.
        assertEquals(NotEnoughActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // J7, and doubling is allowed once
    @Test
    public void doubleRedPacketAfterVideoOnce() {
        MainActivity a = launch().get();
        // Skips the first hour so the red packet can be claimed at once.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        RedpacketDialogActivity dialog = claimRedPacket(a);
        double reward = user(a).wallet;
        click(dialog.findViewById(R.id.iv_double));
        runVideo(dialog);
        // The 1e-9 delta absorbs floating-point error in the doubled wallet.
        assertEquals(2 * reward, user(a).wallet, 1e-9);
        assertEquals(WALLET.format(2 * reward), text(content(dialog), R.id.tv_money));
        assertEquals(WALLET.format(2 * reward), text(content(dialog), R.id.tv_my_money));
        assertEquals(WALLET.format(2 * reward) + "元", text(home(a), R.id.tv_red_packet_money));

        click(dialog.findViewById(R.id.iv_double));
        runVideo(dialog);
        assertEquals("红包已经翻倍过了", ShadowToast.getTextOfLatestToast());
        // The refused second double leaves the wallet at twice the reward.
        assertEquals(2 * reward, user(a).wallet, 1e-9);
    }

    // J8: early tap shows the seconds left; when due the gift is claimed, then doubled once.
    @Test
    public void mammonGiftEarlyDueAndDoubleOnce() {
        MainActivity a = launch().get();
        View home = home(a);
        click(home.findViewById(R.id.rl_welcome_God));
        NotEnoughActivity early = open(started(a, NotEnoughActivity.class), NotEnoughActivity.class);
        // A pattern of 10700 to 10799 seconds left, just under the gift's three hours (10800 s).
        assertTrue(text(content(early), R.id.tv_content).matches("时间未到，剩余【107\\d\\d】秒，请稍后再来！"));

        ShadowLooper.idleMainLooper(3, TimeUnit.HOURS);
        assertEquals("可领取", text(home, R.id.tv_get_glod));
        click(home.findViewById(R.id.rl_welcome_God));
        WelcomeGoldDialogActivity dialog = open(started(a, WelcomeGoldDialogActivity.class), WelcomeGoldDialogActivity.class);
        assertEquals(1, user(a).mammons);
        assertEquals("1", text(content(dialog), R.id.tv_money));
        assertEquals("1", text(content(dialog), R.id.tv_my_money));
        // After claiming, the label leaves its claimable state because a new wait has begun.
        assertFalse(text(home, R.id.tv_get_glod).equals("可领取"));

        click(dialog.findViewById(R.id.iv_double));
        runVideo(dialog);
        assertEquals(2, user(a).mammons);
        assertEquals("2", text(content(dialog), R.id.tv_my_money));
        assertEquals("x2", text(home, R.id.tv_glod_num));

        click(dialog.findViewById(R.id.iv_double));
        runVideo(dialog);
        assertEquals("财神已经翻倍过了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, user(a).mammons);

        // Due again on the phone's timer but not yet on the server: the refusal is shown.
        ShadowLooper.idleMainLooper(3, TimeUnit.HOURS);
        click(home.findViewById(R.id.rl_welcome_God));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("财神还没到，还需2小时59分"));
        assertEquals(2, user(a).mammons);

        // A gift that is not doubled, then one used: home counts both.
        backend.setClockOffset(3 * 3600000L);
        click(home.findViewById(R.id.rl_welcome_God));
        assertEquals(3, user(a).mammons);
        useMammon(a);
        assertEquals("x2", text(home, R.id.tv_glod_num));
    }

    // J9, with cancel and the refusal when none is left
    @Test
    public void useMammonAddsEarningSlot() {
        MainActivity a = launch().get();
        View home = home(a);
        giveMammons(a, 1);
        // giveMammons made home refresh, so the count shows without a relaunch.
        assertEquals("x1", text(home, R.id.tv_glod_num));

        click(home.findViewById(R.id.tv_user_glod));
        // Home opens the confirm screen for a result; the cancel path is checked before any mammon
        // is spent.
        ShadowActivity.IntentForResult cancel = shadowOf(a).getNextStartedActivityForResult();
        MakeSureUseGlodActivity sure = open(cancel.intent, MakeSureUseGlodActivity.class);
        click(sure.findViewById(R.id.tv_cancel));
        assertTrue(sure.isFinishing());
        // A cancel returns RESULT_CANCELED and leaves the count at 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sure).getResultCode());
        assertEquals(1, user(a).mammons);

        useMammon(a);
        assertEquals(0, user(a).mammons);
        assertEquals("x0", text(home, R.id.tv_glod_num));
        assertEquals("赚钱速度2倍", text(home, R.id.tv_make_money_speed));
        // The new earning slot shows a two-hour countdown: 02:00:00, or a few seconds under it.
        assertTrue(slotName(home, 1).matches("01:59:5\\d|02:00:00"));
        assertEquals("去邀请", slotName(home, 2));

        // With no mammons left, the same flow only shows the refusal toast, and the speed stays at
        // 2×.
        useMammon(a);
        assertEquals("财神不足", ShadowToast.getTextOfLatestToast());
        assertEquals("赚钱速度2倍", text(home, R.id.tv_make_money_speed));
    }

    // J10
    @Test
    public void videoRedPacketCommitsAndShowsDialog() {
        MainActivity a = launch().get();
        View home = home(a);
        click(home.findViewById(R.id.tv_video_redpacket));
        // The video plays from the main activity itself, not from a dialog.
        runVideo(a);
        double wallet = user(a).wallet;
        assertTrue(wallet > 0);
        // The server records one video view along with the wallet credit.
        assertEquals(1, user(a).totalViews);
        RedpacketDialogActivity dialog = open(started(a, RedpacketDialogActivity.class), RedpacketDialogActivity.class);
        assertEquals(WALLET.format(wallet), text(content(dialog), R.id.tv_money));
        assertEquals(WALLET.format(wallet), text(content(dialog), R.id.tv_my_money));
        // This red packet offers no double button, unlike the hourly one.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_double).getVisibility());
        assertEquals(WALLET.format(wallet) + "元", text(home, R.id.tv_red_packet_money));
    }

    // J11: slot 0 without avatar signs in to WeChat and binds it; with no identity the failure toast.
    @Test
    public void bindWeChatFromSlotZero() {
        MainActivity a = launch().get();
        View home = home(a);
        click(slot(home, 0));
        // There is no avatar and no wechat.* properties are set, so the tap fails with the login
        // failure toast.
        assertEquals("授权登陆失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", user(a).avatar);
        // a user list that sends no avatar at all for slot 0: the same
        user(a).avatar = null;
        // Posting this event makes home reload the user list, so slot 0 now sees the null avatar.
        EventBus.getDefault().post("resh_main_wechat_info");
        settle();
        // Cleared so the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        click(slot(home, 0));
        assertEquals("授权登陆失败", ShadowToast.getTextOfLatestToast());

        System.setProperty("wechat.openid", "wx-open-1");
        System.setProperty("wechat.unionid", "wx-union-1");
        System.setProperty("wechat.nickname", "小明");
        // Points the avatar at a file the backend serves, so Glide has a real image to load.
        System.setProperty("wechat.avatar", backend.baseUrl() + "files/qrcode.png");
        // Before binding, slot 0 still shows the placeholder login avatar resource.
        assertEquals(R.mipmap.avatar_login, shadowOf(avatar(home).getDrawable()).getCreatedFromResId());
        click(slot(home, 0));
        // Polls up to 100 settles until Glide has replaced the placeholder with the loaded image.
        for (int i = 0; i < 100 && !(avatar(home).getDrawable() instanceof GlideDrawable); i++) {
            settle();
        }
        assertTrue(avatar(home).getDrawable() instanceof GlideDrawable);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        User u = user(a);
        assertEquals("wx-open-1", u.wechatOpenId);
        assertEquals("wx-union-1", u.wechatUnionId);
        assertEquals(backend.baseUrl() + "files/qrcode.png", u.avatar);
        assertEquals("小明", slotName(home, 0));
    }

    // J12: the mini program request goes to the WeChat SDK, which finds no WeChat app here.
    @Test
    public void tryRedPacketAsksWeChatForTheMiniProgram() {
        MainActivity a = launch().get();
        // Cleared so only log lines written by this tap are collected.
        ShadowLog.clear();
        click(home(a).findViewById(R.id.tv_try_redpacket));
        List<String> sdk = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps only messages from the SDK's own tags, which begin with "MicroMsg.".
            if (item.tag.startsWith("MicroMsg.")) sdk.add(item.msg);
        }
        assertTrue(sdk.toString(), sdk.contains("<init>, appId = YOUR_WECHAT_APP_ID_1, checkSignature = true, launchMode = 2"));
        // The SDK starts with the configured app id, then refuses to send because its signature
        // check fails.
        assertTrue(sdk.toString(), sdk.contains("sendReq failed for wechat app signature check failed"));
    }

    // The home banner follows the stored proportions: all Tencent, then all TT.
    @Test
    public void homeBannerFollowsStoredProportions() throws Exception {
        // The two original proportions are saved, then restored in finally, so other tests see the
        // catalogue unchanged.
        JsonObject[] advertisers = bannerAdvertisers();
        int tencent = advertisers[0].get("proportion").getAsInt();
        int tt = advertisers[1].get("proportion").getAsInt();
        try {
            advertisers[0].addProperty("proportion", 100);
            advertisers[1].addProperty("proportion", 0);
            ActivityController<MainActivity> first = launch();
            ViewGroup banner = home(first.get()).findViewById(R.id.banner_container);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof BannerView);
            // The Tencent path adds a BannerView whose first child is a TextView labelled "广告".
            assertEquals("广告", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString());
            // The first launch is destroyed before the second, so only one home's banner is read.
            first.pause().stop().destroy();

            advertisers[0].addProperty("proportion", 0);
            advertisers[1].addProperty("proportion", 100);
            banner = home(launch().get()).findViewById(R.id.banner_container);
            assertEquals(1, banner.getChildCount());
            // The TT path puts a plain TextView with the same label straight into the container.
            assertFalse(banner.getChildAt(0) instanceof BannerView);
            assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
        } finally {
            advertisers[0].addProperty("proportion", tencent);
            advertisers[1].addProperty("proportion", tt);
        }
    }

    // A stored ad config of one entry, or whose banner entry has one advertiser, gives no banner
    // code, and every screen that reads it still opens.
    @Test
    public void shortAdConfigStillOpensEveryScreen() throws Exception {
        // oneEntry keeps only entry 0, so no banner entry exists at index 1.
        JsonArray saved = catalogue().getAsJsonArray("adConfig");
        JsonArray oneEntry = new JsonArray();
        oneEntry.add(saved.get(0));
        // A deep copy, so removing advertiser 1 here leaves the saved array intact for the
        // restore.
        JsonArray oneAdvertiser = saved.deepCopy();
        oneAdvertiser.get(1).getAsJsonObject().getAsJsonArray("advertisers").remove(1);
        try {
            for (JsonArray config : Arrays.asList(oneEntry, oneAdvertiser)) {
                // Replaced before each launch, because the app stores the list it is served at
                // start.
                catalogue().add("adConfig", config);
                MainActivity a = launch().get();
                click(a.findViewById(R.id.rb_task));
                click(a.findViewById(R.id.rb_mine));
                // Also walks the withdraw path reached from the mine tab.
                WithdrawTest.openFromMine(a);
                for (Class<? extends Activity> screen : Arrays.asList(GlodCoinDialogActivity.class, RedpacketDialogActivity.class,
                        WelcomeGoldDialogActivity.class, WorkRedpacketCoinDialogActivity.class, VideoAdvertiseActivity.class)) {
                    // Each ad-reading screen is opened directly with a plain intent; the test
                    // passes only if none of them throws.
                    open(new Intent(a, screen), screen);
                }
            }
        } finally {
            // Puts the original list back, even if a screen failed.
            catalogue().add("adConfig", saved);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static View home(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    private static View slot(View home, int i) {
        // The grid's children in order; child 0 is the user's own slot.
        return ((ViewGroup) home.findViewById(R.id.mNetstedGridView)).getChildAt(i);
    }

    private static ImageView avatar(View home) {
        return slot(home, 0).findViewById(R.id.iv_icon);
    }

    private static String slotName(View home, int i) {
        return text(slot(home, i), R.id.tv_name);
    }

    /** The coin pig of the page the pager is on. */
    private static View pig(View home) {
        ViewPager pager = home.findViewById(R.id.mViewPager);
        // Asks the adapter for the fragment at the current item and returns that fragment's view.
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView();
    }

    /** Waits for the pig's first tick, taps it and opens the coin dialog home starts. */
    static GlodCoinDialogActivity collect(MainActivity a) throws InterruptedException {
        // Sleeps just over a second, so by the first tick the pig shows 1800, the amount a
        // first-level pig can hold.
        Thread.sleep(1100);
        settle();
        View pig = pig(home(a));
        assertEquals("1800", text(pig, R.id.tv_coin_num));
        click(pig.findViewById(R.id.iv_btn));
        return open(started(a, GlodCoinDialogActivity.class), GlodCoinDialogActivity.class);
    }

    private static RedpacketDialogActivity claimRedPacket(MainActivity a) {
        click(home(a).findViewById(R.id.ll_red_packet));
        return open(started(a, RedpacketDialogActivity.class), RedpacketDialogActivity.class);
    }

    /** Sets the user's mammons on the server; home refreshes as after a reward. */
    private static void giveMammons(MainActivity a, int mammons) {
        // Writes straight into the server's user record; the posted event makes home refetch it.
        user(a).mammons = mammons;
        EventBus.getDefault().post("resh_wallet_coin_gold");
        settle();
    }

    /** Taps "use mammon", confirms, and hands the confirmation back to home. */
    private static void useMammon(MainActivity a) {
        click(home(a).findViewById(R.id.tv_user_glod));
        // Robolectric records the start-for-result, but never delivers the result on its own.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        MakeSureUseGlodActivity sure = open(request.intent, MakeSureUseGlodActivity.class);
        click(sure.findViewById(R.id.tv_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(sure).getResultCode());
        // Hands RESULT_OK back to home by hand; without this, home would never spend the mammon or
        // add the slot.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
    }

    /** The Tencent and TT entries of the stand-in's banner ad config (the app stores the list it serves). */
    private static JsonObject[] bannerAdvertisers() throws Exception {
        // Entry 1 of adConfig is the banner config; the returned objects are the stored ones, so
        // editing them edits the catalogue.
        JsonObject banner = catalogue().getAsJsonArray("adConfig").get(1).getAsJsonObject();
        return new JsonObject[]{banner.getAsJsonArray("advertisers").get(0).getAsJsonObject(),
                banner.getAsJsonArray("advertisers").get(1).getAsJsonObject()};
    }
}
