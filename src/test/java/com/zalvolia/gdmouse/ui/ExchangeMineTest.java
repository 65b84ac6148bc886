/*
 * Robolectric tests that drive the exchange and mine tabs of the main screen against the test
 * backend from AppHarness. Each test launches the main screen, clicks a tab's radio button, and
 * settles the main looper. It then checks visible texts, toasts, started intents and the user
 * record held by the backend. Request counts come from lines logged under the LoggingInterceptor
 * tag, so the tests that count requests clear the log first.
 */
package com.zalvolia.gdmouse.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;

import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.ui.mian.MyTeamActivity;
import com.zalvolia.gdmouse.ui.mian.WithDrawActivity;
import com.zalvolia.gdmouse.ui.mine.AboutUsActivity;
import com.zalvolia.gdmouse.ui.mine.MineWriteInviteCodeActivity;
import com.zalvolia.gdmouse.ui.task.InvitedFriendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.User;

import static com.zalvolia.gdmouse.ui.WorkingTaskTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 to J20: the exchange and mine tabs and the screens they open. */
public class ExchangeMineTest extends AppHarness {

    /**
     * launch settles once, and the tab click needs its own settle so the tab's requests finish
     * before anything is checked.
     */
    private static ActivityController<MainActivity> openTab(int radioId) {
        ActivityController<MainActivity> controller = launch();
        controller.get().findViewById(radioId).performClick();
        settle();
        return controller;
    }

    /** How many times the app has asked the backend for this path. */
    private static int requests(String path) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoggingInterceptor")) {
            if (item.msg.startsWith("POST ") && item.msg.endsWith("/" + path)) n++;
        }
        return n;
    }

    private static void assertTier(MainActivity activity, List<String> texts) {
        // containsAll ignores order and extra texts. On failure, the message lists everything
        // visible.
        assertTrue(visibleTexts(content(activity)).toString(), visibleTexts(content(activity)).containsAll(texts));
    }

    @Test
    public void j17_exchangeTiersSwitchAndBalanceComesFromStoredCoins() {
        ShadowLog.clear();
        ActivityController<MainActivity> controller = openTab(R.id.rb_task);
        MainActivity activity = controller.get();
        // Signing in stores the new coin count; the exchange tab shows it.
        activity.findViewById(R.id.rb_exchange).performClick();
        settle();
        assertEquals("10", text(content(activity), R.id.tv_glod_coin));
        // The first tier's radio button is checked by default, so the first tier's texts are the
        // ones shown.
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rbtn1)).isChecked());
        assertTier(activity, Arrays.asList("初级兑换场", "10万金币报名", "1元话费", "视频会员周卡", "5元超市券", "报名初级兑换场"));

        activity.findViewById(R.id.rbtn2).performClick();
        settle();
        assertTier(activity, Arrays.asList("中级兑换场", "100万金币报名", "10元话费", "视频会员月卡", "20元购物卡", "报名中级兑换场"));
        // This checks that the previous tier's prize is hidden, not only that the new tier's texts
        // appear.
        assertFalse(visibleTexts(content(activity)).contains("1元话费"));
        activity.findViewById(R.id.rbtn3).performClick();
        settle();
        assertTier(activity, Arrays.asList("高级兑换场", "1000万金币报名", "100元话费", "视频会员年卡", "蓝牙耳机", "报名高级兑换场"));

        // Tabs are shown and hidden, so switching back does not resume the fragment; the screen
        // coming back (e.g. from another screen) does, and asks for the sign-up data again.
        assertEquals(1, requests("goldmouse/user/exchange/signedUp"));
        activity.findViewById(R.id.rb_home).performClick();
        activity.findViewById(R.id.rb_exchange).performClick();
        settle();
        assertEquals(1, requests("goldmouse/user/exchange/signedUp"));
        controller.pause().stop().restart().start().resume();
        settle();
        // The count moves from 1 to 2 only after this full lifecycle round.
        assertEquals(2, requests("goldmouse/user/exchange/signedUp"));
    }

    @Test
    public void j18_mineShowsProfileCopiesCodeAndOpensItsScreens() {
        ActivityController<MainActivity> controller = openTab(R.id.rb_mine);
        MainActivity activity = controller.get();
        User user = user(activity);
        // The backend record is changed directly. The pause and resume below make the tab fetch
        // the profile again and show the new values.
        user.wallet = 1.5;
        user.avatar = backend.baseUrl() + "files/qrcode.png";
        controller.pause().resume();
        settle();
        View tab = content(activity);
        awaitGlide((ImageView) activity.findViewById(R.id.mCircleImageView));
        assertEquals(user.nickname, text(tab, R.id.tv_nick_name));
        assertEquals("我的邀请码:" + user.inviteCode, text(tab, R.id.tv_invity_code));
        // A wallet of 1.5 is shown with four decimals, as "1.5000".
        assertEquals("1.5000", text(tab, R.id.tv_glodpig_money));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_getRedpacket).getVisibility());

        click(activity.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Each of these five rows only shows a toast. The toast is reset first so the text checked
        // belongs to this row.
        for (int id : new int[]{R.id.ll_earnings_detail, R.id.tv_line3, R.id.tv_line4, R.id.tv_line5, R.id.tv_line6}) {
            ShadowToast.reset();
            click(activity.findViewById(id));
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        }

        click(activity.findViewById(R.id.ll_team_detail));
        opens(shadowOf(activity).getNextStartedActivity(), MyTeamActivity.class);
        click(activity.findViewById(R.id.tv_line1));
        opens(shadowOf(activity).getNextStartedActivity(), InvitedFriendActivity.class);
        click(activity.findViewById(R.id.ll_withdraw));
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        // The withdraw screen receives the balance as the displayed string and the nickname as
        // extras.
        assertEquals("1.5000", withdraw.getStringExtra("redPackMoney"));
        assertEquals(user.nickname, withdraw.getStringExtra("nickname"));
        opens(withdraw, WithDrawActivity.class);
    }

    /** The intent names the screen, and the screen starts and loads. */
    private static void opens(Intent intent, Class<? extends android.app.Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A screen that finishes during setup counts as not having opened.
        assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
        settle();
    }

    private static MineWriteInviteCodeActivity sendCode(Intent intent, String code) {
        // Each call builds a fresh screen from the same intent, so a refused attempt leaves
        // nothing behind for the next one.
        MineWriteInviteCodeActivity screen = Robolectric.buildActivity(MineWriteInviteCodeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_invite_code)).setText(code);
        click(screen.findViewById(R.id.tv_sure));
        return screen;
    }

    @Test
    public void j19_inviterCodeIsSavedOnceAndRefusalsKeepTheScreen() throws Exception {
        ShadowLog.clear();
        ActivityController<MainActivity> controller = openTab(R.id.rb_mine);
        MainActivity activity = controller.get();
        click(activity.findViewById(R.id.tv_getRedpacket));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineWriteInviteCodeActivity.class.getName(), intent.getComponent().getClassName());

        // Blank and whitespace-only codes are refused before any request is sent, which the zero
        // count below confirms.
        for (String empty : new String[]{"", "   "}) {
            MineWriteInviteCodeActivity screen = sendCode(intent, empty);
            assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
        assertEquals(0, requests("goldmouse/user/invite/user/add"));

        MineWriteInviteCodeActivity own = sendCode(intent, user(activity).inviteCode);
        assertEquals("不能填写自己的邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(own.isFinishing());

        // Another phone logs in; its user's code is entered.
        String answer = post(activity, "adpro/auth/goldmouse/login", "{\"deviceId\":\"inviter-" + System.nanoTime() + "\"}");
        // A regex pulls the userId value out of the login JSON, and the user is then looked up in
        // the backend.
        User inviter = backend.findUser(answer.replaceAll(".*\"userId\":\"([^\"]+)\".*", "$1"));
        // The spaces around the code must be trimmed for the code to be accepted.
        MineWriteInviteCodeActivity good = sendCode(intent, " " + inviter.inviteCode + " ");
        assertEquals("填写成功", ShadowToast.getTextOfLatestToast());
        assertTrue(good.isFinishing());
        assertEquals(inviter.userId, user(activity).inviteUserId);
        // Resuming fetches the profile again, after which both invite-code entries are hidden.
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_getRedpacket).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_line2).getVisibility());

        // Once an inviter is saved, another attempt is refused and the screen stays open.
        MineWriteInviteCodeActivity second = sendCode(intent, inviter.inviteCode);
        assertEquals("已经填写过邀请码了", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
    }

    @Test
    public void j20_aboutUsShowsVersionLogoAndOpensAgreementPages() {
        MainActivity activity = openTab(R.id.rb_mine).get();
        click(activity.findViewById(R.id.tv_line7));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("版本号  1.0.0", text(content(about), R.id.tv_versition_code));
        ImageView logo = about.findViewById(R.id.iv_logo);
        // getCreatedFromResId confirms that the drawable was loaded from the logo resource.
        assertEquals(R.mipmap.ic_logo_gd, shadowOf(logo.getDrawable()).getCreatedFromResId());

        String[][] pages = {{"隐私协议", "http://www.app.example/privacy_protocol.html"},
                {"用户协议", "http://www.app.example/user_agreement.html"}};
        int[] rows = {R.id.tv_privacy_agreement, R.id.tv_user_agreement};
        // Each row's label is checked, then the row is tapped. The WebViewActivity it starts must
        // show the same label as its title and load the matching URL.
        for (int k = 0; k < rows.length; k++) {
            assertEquals(pages[k][0], text(content(about), rows[k]));
            click(about.findViewById(rows[k]));
            Intent page = shadowOf(about).getNextStartedActivity();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals(pages[k][0], text(content(web), R.id.tv_title));
            assertEquals(pages[k][1], shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
        }
    }
}
