/*
 * Robolectric tests of the team, invited-friends, QR, face-to-face, invite-for-gold and WeChat
 * share screens. Other users are OtherDevice clients that call the backend's endpoints directly,
 * while this phone's user drives the app. Helpers open each screen the way a user would, from the
 * mine tab or the task tab, then build the started activity so its views can be read. Some tests
 * move the backend clock or the app's shared Retrofit builder, and put them back in finally blocks
 * so later requests and tests see the normal setup.
 */
package com.zalvolia.gdmouse.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvolia.gdmouse.AppHarness;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.mian.MyTeamActivity;
import com.zalvolia.gdmouse.ui.mian.MyTeamNumberActivity;
import com.zalvolia.gdmouse.ui.task.FaceToFaceActivity;
import com.zalvolia.gdmouse.ui.task.InviteGetglodActivity;
import com.zalvolia.gdmouse.ui.task.InvitedFriendActivity;
import com.zalvolia.gdmouse.ui.task.QrCodeActivity;
import com.zalvolia.gdmouse.ui.task.WeChatShareActivity;
import com.zalvolia.gdmouse.ui.task.WetChatInviteActivity;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.User;
import retrofit2.Retrofit;

import static com.zalvolia.gdmouse.ui.WithdrawTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TeamInviteTest extends AppHarness {

    // ------------------------------------------------------------------ J23 my team

    @Test
    public void myTeamShowsCountsMembersMasterAndSavesMyWechat() {
        MainActivity main = launch().get();
        User me = backend.findUser(SPUtils.getString(main, "uid"));
        // Member a saves the WeChat id "wx_a" and b saves none. Both join today, so both count as
        // new.
        OtherDevice a = invited(me, "wx_a");
        OtherDevice b = invited(me, "");
        OtherDevice master = new OtherDevice(backend.baseUrl());
        wechatName(master, "wx_master");
        // This phone's user enters master's code, which makes master the master shown on the team
        // screen.
        enterCode(main, master);

        MyTeamActivity team = openFromMine(main, R.id.ll_team_detail, MyTeamActivity.class);
        // New and total are both 2 because both invitees joined today.
        assertEquals("2", text(team, R.id.tv_new_num));
        assertEquals("2", text(team, R.id.tv_all_num));
        assertEquals("团队成员(2)", text(team, R.id.tv_team_num));
        assertEquals(me.nickname, text(team, R.id.tv_my_name));
        // Each member row reads name, level, WeChat id or the unfilled placeholder, then the stage
        // status, in invite order.
        assertEquals(Arrays.asList(nickname(a), "LV.1", "wx_a", "未闯关", nickname(b), "LV.1", "未填写微信号", "未闯关"),
                visibleTexts(team.findViewById(R.id.rv_team_num)));
        assertEquals(View.VISIBLE, team.findViewById(R.id.rl_master).getVisibility());
        assertEquals(nickname(master), text(team, R.id.tv_master_name));
        assertEquals("wx_master", text(team, R.id.tv_master_number));
        click(team.findViewById(R.id.tv_copy_wx_number));
        // Copy puts the master's WeChat id on the clipboard.
        assertEquals("wx_master", clipboard(team));

        EditText field = team.findViewById(R.id.et_wechat_number);
        // Saving with an empty field is refused with a toast, and nothing is stored.
        click(team.findViewById(R.id.tv_save));
        assertEquals("还没有输入微信号", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are trimmed: both the backend record and the field end up holding
        // "my_wx".
        field.setText(" my_wx ");
        click(team.findViewById(R.id.tv_save));
        // message() takes the NotEnoughActivity intent that carries the result text.
        assertEquals("保存成功", message(team));
        assertEquals("my_wx", me.wechatName);
        assertEquals("my_wx", field.getText().toString());

        // Each invite channel opens its own screen; both WeChat entries open the same one.
        assertStarts(team, R.id.tv_face_to_face, FaceToFaceActivity.class);
        assertStarts(team, R.id.tv_ercode, QrCodeActivity.class);
        assertStarts(team, R.id.tv_wechat, WetChatInviteActivity.class);
        assertStarts(team, R.id.tv_pyq, WetChatInviteActivity.class);
        assertStarts(team, R.id.tv_see_more, MyTeamNumberActivity.class);
    }

    @Test
    public void teamCountsTodayAndShowsTheMasterOnlyWhenThereIsOne() {
        MainActivity main = launch().get();
        User me = backend.findUser(SPUtils.getString(main, "uid"));
        // Moving the clock a day back makes this invitee count toward the total only, not toward
        // today's new members.
        backend.setClockOffset(-24L * 3600 * 1000);
        try {
            invited(me, "");
        } finally {
            // The reset sits in finally so that, even if invited fails, the second invite and
            // later tests run at real time.
            backend.setClockOffset(0);
        }
        invited(me, "");

        MyTeamActivity team = openFromMine(main, R.id.ll_team_detail, MyTeamActivity.class);
        // One of the two invitees joined today.
        assertEquals("1", text(team, R.id.tv_new_num));
        assertEquals("2", text(team, R.id.tv_all_num));
        // With no master yet the master row is hidden, and copy answers with a toast instead of
        // filling the clipboard.
        assertEquals(View.GONE, team.findViewById(R.id.rl_master).getVisibility());
        click(team.findViewById(R.id.tv_copy_wx_number));
        assertEquals("师傅暂未填写微信号", ShadowToast.getTextOfLatestToast());

        // a master who has not saved a WeChat id
        OtherDevice master = new OtherDevice(backend.baseUrl());
        // A master who saved no WeChat id makes the row visible, but copy still gives the same
        // toast.
        enterCode(main, master);
        team = openFromMine(main, R.id.ll_team_detail, MyTeamActivity.class);
        assertEquals(View.VISIBLE, team.findViewById(R.id.rl_master).getVisibility());
        assertEquals(nickname(master), text(team, R.id.tv_master_name));
        click(team.findViewById(R.id.tv_copy_wx_number));
        assertEquals("师傅暂未填写微信号", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ J24 team members

    @Test
    public void teamMembersPageByOffset() {
        MainActivity main = launch().get();
        User me = backend.findUser(SPUtils.getString(main, "uid"));
        List<String> rows = new ArrayList<>();
        // Twelve members, two more than the first page of 10.
        for (int i = 0; i < 12; i++) {
            // Even i get WeChat ids ("pine_0_wx", "pine_2_wx", …) and odd i get none, so the rows
            // alternate between id and placeholder.
            String wechat = i % 2 == 0 ? "pine_" + i + "_wx" : "";
            OtherDevice member = invited(me, wechat);
            rows.add(nickname(member) + " " + (wechat.isEmpty() ? "未填写微信号" : wechat));
            // Only the first member has an avatar, so binding member 1 into the same holder must
            // drop it.
            if (i == 0) backend.findUser(member.userId).avatar = backend.baseUrl() + "files/qrcode.png";
        }
        MyTeamActivity team = openFromMine(main, R.id.ll_team_detail, MyTeamActivity.class);
        // The team page lists at most the first 10 members.
        assertEquals(rows.subList(0, 10), memberRows(team.findViewById(R.id.rv_team_num)));
        MyTeamNumberActivity members = start(team, R.id.tv_see_more, MyTeamNumberActivity.class);
        RecyclerView list = members.findViewById(R.id.mRecyclerView);
        SmartRefreshLayout layout = members.findViewById(R.id.mSmartRefreshLayout);
        assertEquals(rows.subList(0, 10), memberRows(list));
        // a reused row that showed the first member's avatar shows the placeholder for the next one
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binding one holder to position 0 and then to position 1 mimics a recycled row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        ImageView avatar = holder.itemView.findViewById(R.id.civ_master);
        adapter.bindViewHolder(holder, 0);
        // Waits until member 0's avatar load has finished, so a late load cannot overwrite the
        // rebind checked below.
        awaitGlide(avatar);
        adapter.bindViewHolder(holder, 1);
        settle();
        assertEquals(R.mipmap.avatar_login, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Loading more fetches from offset 10 and gets the last 2 members, making 12.
        layout.autoLoadMore();
        settle();
        assertEquals(rows, memberRows(list));
        // A second load past the end adds nothing, so the list stays at 12 with no duplicates.
        layout.autoLoadMore();
        settle();
        assertEquals(rows, memberRows(list));

        // A refresh starts again at offset 0 and replaces the list with the first page.
        layout.autoRefresh();
        settle();
        assertEquals(rows.subList(0, 10), memberRows(list));
    }

    // ------------------------------------------------------------------ J25 invited friends

    @Test
    public void invitedFriendsListAndChannels() {
        MainActivity main = launch().get();
        User me = backend.findUser(SPUtils.getString(main, "uid"));
        OtherDevice a = invited(me, "");
        OtherDevice b = invited(me, "");
        InvitedFriendActivity friends = openFromMine(main, R.id.tv_line1, InvitedFriendActivity.class);
        // Invited friends are listed by nickname in invite order.
        assertEquals(Arrays.asList(nickname(a), nickname(b)), visibleTexts(friends.findViewById(R.id.mRecyclerView)));

        assertStarts(friends, R.id.tv_ercode, QrCodeActivity.class);
        assertStarts(friends, R.id.tv_face_to_face, FaceToFaceActivity.class);
        assertStarts(friends, R.id.tv_wechat, WetChatInviteActivity.class);
        assertStarts(friends, R.id.tv_pyq, WetChatInviteActivity.class);
    }

    // ------------------------------------------------------------------ J26 QR, J27 face to face

    @Test
    public void qrInviteShowsCodeAndImageAndCopiesTheDownloadLink() {
        MainActivity main = launch().get();
        String code = backend.findUser(SPUtils.getString(main, "uid")).inviteCode;
        MyTeamActivity team = openFromMine(main, R.id.ll_team_detail, MyTeamActivity.class);
        QrCodeActivity qr = start(team, R.id.tv_ercode, QrCodeActivity.class);
        assertEquals("邀请码：" + code, text(qr, R.id.tv_invite_code));
        ImageView image = qr.findViewById(R.id.iv_qrcode);
        // The QR image is loaded by Glide off the main thread, so the test waits for it.
        awaitImage(image);
        // The screen stores the QR image URL under "qr_code".
        assertEquals(backend.baseUrl() + "files/qrcode.png", SPUtils.getString(qr, "qr_code"));
        // A long press copies the stored "download_url" and shows a toast.
        image.performLongClick();
        assertEquals(SPUtils.getString(qr, "download_url"), clipboard(qr));
        assertEquals("下载地址复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrInviteFallsBackToTheCachedLinksWhenTheRequestFails() throws Exception {
        MainActivity main = launch().get();
        MyTeamActivity team = openFromMine(main, R.id.ll_team_detail, MyTeamActivity.class);
        QrCodeActivity qr = start(team, R.id.tv_ercode, QrCodeActivity.class);
        // The first open stored the backend's download link.
        assertEquals(backend.baseUrl() + "files/gdmouse.apk", SPUtils.getString(qr, "download_url"));
        // an older cached link, to tell the cache from a fresh answer
        SPUtils.putString(qr, "download_url", "http://cached.example/gdmouse.apk");

        // The builder is a static field the app shares. Aiming it at port 1 on localhost, where
        // nothing listens, makes the next screen's request fail.
        Retrofit.Builder builder = retrofitBuilder();
        builder.baseUrl("http://127.0.0.1:1/");
        try {
            qr = start(team, R.id.tv_ercode, QrCodeActivity.class);
        } finally {
            // Restored in finally, so even a failing start leaves the app talking to the backend.
            builder.baseUrl(backend.baseUrl());
        }
        // The image still appears and the copied link is the one planted above, so the screen used
        // its stored values when the request failed.
        awaitImage((ImageView) qr.findViewById(R.id.iv_qrcode));
        qr.findViewById(R.id.iv_qrcode).performLongClick();
        assertEquals("http://cached.example/gdmouse.apk", clipboard(qr));
    }

    @Test
    public void faceToFaceShowsCodeAndQrImage() {
        MainActivity main = launch().get();
        String code = backend.findUser(SPUtils.getString(main, "uid")).inviteCode;
        MyTeamActivity team = openFromMine(main, R.id.ll_team_detail, MyTeamActivity.class);
        FaceToFaceActivity face = start(team, R.id.tv_face_to_face, FaceToFaceActivity.class);
        assertEquals("邀请码：" + code, text(face, R.id.tv_invite_code));
        awaitImage((ImageView) face.findViewById(R.id.iv_qrcode));
        assertEquals(backend.baseUrl() + "files/qrcode.png", SPUtils.getString(face, "qr_code"));
    }

    // ------------------------------------------------------------------ J28 invite for gold

    @Test
    public void inviteForGoldFromTheTaskTab() {
        MainActivity main = launch().get();
        User me = backend.findUser(SPUtils.getString(main, "uid"));
        OtherDevice a = invited(me, "");
        OtherDevice b = invited(me, "");
        InviteGetglodActivity gold = openInviteForGold(main);

        // The label adds a prefix to the code.
        assertEquals("我的邀请码:" + me.inviteCode, text(gold, R.id.tv_invity_code));
        click(gold.findViewById(R.id.tv_copy));
        // Copy puts only the bare code on the clipboard.
        assertEquals(me.inviteCode, clipboard(gold));
        assertEquals(Arrays.asList(nickname(a), nickname(b)), visibleTexts(gold.findViewById(R.id.mRecyclerView)));
        assertStarts(gold, R.id.rl_invited, InvitedFriendActivity.class);
    }

    // ------------------------------------------------------------------ J29 WeChat share

    @Test
    public void wechatShareCopiesTheCodeAndStopsWithoutWechat() {
        MainActivity main = launch().get();
        String code = backend.findUser(SPUtils.getString(main, "uid")).inviteCode;
        // The share screen is opened from the invite-for-gold screen's invite button.
        WeChatShareActivity share = start(openInviteForGold(main), R.id.tv_invite, WeChatShareActivity.class);
        assertEquals(code, text(share, R.id.tv_my_code));
        click(share.findViewById(R.id.tv_copy));
        assertEquals(code, clipboard(share));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        WetChatInviteActivity invite = start(share, R.id.tv_toshare, WetChatInviteActivity.class);
        // Empties the started-activity queue, so the final null check only sees what the share
        // buttons start.
        while (shadowOf(invite).getNextStartedActivity() != null) {
            // screens started before this one
        }
        click(invite.findViewById(R.id.tv_wechat_friend));
        // The Robolectric device has no WeChat, so each share button shows this toast and starts
        // nothing.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the next assertion can only pass on the moments button's own toast.
        ShadowToast.reset();
        click(invite.findViewById(R.id.tv_wechat_moments));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers


    /** A new device that entered my invite code, with the given WeChat id ("" for none). */
    private static OtherDevice invited(User me, String wechat) {
        OtherDevice device = new OtherDevice(backend.baseUrl());
        // A ret of 0 marks the invite code as accepted; any other value fails the test here.
        assertEquals(0, device.invitedBy(me.inviteCode).get("ret").getAsInt());
        if (!wechat.isEmpty()) {
            // An empty string means no WeChat id is saved, so the member row shows the
            // placeholder.
            wechatName(device, wechat);
        }
        return device;
    }

    private static void wechatName(OtherDevice device, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("wechatName", name);
        // Saved as the device's own user through its own session.
        device.call("goldmouse/user/team/wechatname/save", body);
    }

    /** This phone's user enters the master's invite code. */
    private static void enterCode(MainActivity main, OtherDevice master) {
        JsonObject body = new JsonObject();
        body.addProperty("inviteCode", backend.findUser(master.userId).inviteCode);
        // Posted with this phone's stored token, so it is this phone's user who enters the
        // master's code.
        OtherDevice.post(backend.baseUrl(), SPUtils.getString(main, FileStreamUtil.TOKEN), "goldmouse/user/invite/user/add", body);
    }

    private static String nickname(OtherDevice device) {
        return backend.findUser(device.userId).nickname;
    }

    private static String clipboard(Activity activity) {
        // Reads the first item of the primary clip, which fails if nothing was copied.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Each member's name and WeChat id, all bound into one row, as a scrolled list reuses its rows. */
    private static List<String> memberRows(RecyclerView list) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // One holder is reused for every position. A field the adapter does not rebind keeps the
        // previous member's value and shows up in the result.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        List<String> rows = new ArrayList<>();
        // getItemCount covers every loaded item, not just the rows on screen.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.tv_master_name) + " " + text(holder.itemView, R.id.tv_wechat_number));
        }
        return rows;
    }

    /** Glide loads on its own threads: wait until the image is in place. */
    private static void awaitImage(ImageView image) {
        // Runs at most 40 settle rounds and stops early once a drawable is set. If the image is
        // still empty after that, the assertion fails.
        for (int i = 0; i < 40 && image.getDrawable() == null; i++) {
            settle();
        }
        assertNotNull(image.getDrawable());
    }

    /** The app's Retrofit builder: pointing it at a closed port makes the app's requests fail, as offline. */
    private static Retrofit.Builder retrofitBuilder() throws Exception {
        // Reflection reads the private static builder; get(null) works because the field is
        // static.
        Field field = RetrofitFactory.class.getDeclaredField("builder");
        field.setAccessible(true);
        return (Retrofit.Builder) field.get(null);
    }

    private static void assertStarts(Activity caller, int button, Class<?> screen) {
        click(caller.findViewById(button));
        started(caller, screen);
    }

    /** Opens a screen from the mine tab by tapping the entry with the given id. */
    private static <T extends Activity> T openFromMine(MainActivity main, int entry, Class<T> screen) {
        click(main.findViewById(R.id.rb_mine));
        // The mine tab is the fragment tagged "tab4", and the entry is looked up in its view.
        click(main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(entry));
        return open(started(main, screen), screen);
    }

    /** The invite-for-gold screen, opened from the task tab's invite row. */
    private static InviteGetglodActivity openInviteForGold(MainActivity main) {
        click(main.findViewById(R.id.rb_task));
        RecyclerView welfare = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.mRecyclerView);
        View inviteRow = null;
        // Only laid-out children are scanned, and a later match replaces an earlier one. If no row
        // carries that name, inviteRow stays null and the click throws.
        for (int i = 0; i < welfare.getChildCount(); i++) {
            if ("邀请好友".equals(text(welfare.getChildAt(i), R.id.tv_name))) {
                inviteRow = welfare.getChildAt(i);
            }
        }
        click(inviteRow.findViewById(R.id.tv_btn));
        return open(started(main, InviteGetglodActivity.class), InviteGetglodActivity.class);
    }

    /** Taps a button on caller and runs the screen it opens. */
    private static <T extends Activity> T start(Activity caller, int button, Class<T> screen) {
        click(caller.findViewById(button));
        return open(started(caller, screen), screen);
    }

}
