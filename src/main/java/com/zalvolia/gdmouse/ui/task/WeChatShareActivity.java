/*
 * Shows the stored invite code with copy and share buttons. The code is read once in initViews and
 * reused by the copy action, which puts it on the clipboard and shows a toast. Share opens
 * WetChatInviteActivity, and back closes the screen through AppLifeManager.
 */
package com.zalvolia.gdmouse.ui.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.util.SPUtils;

public class WeChatShareActivity extends EcBaseActivity {

    /**
     * Read once in initViews; the copy button uses this value rather than the text of the
     * TextView.
     */
    private String inviteCode;

    @BindView(R.id.tv_my_code)
    TextView tvMyCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_we_chat_share;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        inviteCode = SPUtils.getString(this, "invite_code");

        // Adding "" turns a null code into the text "null" before it reaches setText.
        tvMyCode.setText(inviteCode + "");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.tv_copy, R.id.tv_toshare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_copy:
                copy(this, inviteCode);
                showToast("复制成功");
                break;
            case R.id.tv_toshare:
                gotoActivity(WetChatInviteActivity.class);
                break;
        }
    }

    /**
     * Puts the text on the system clipboard as an unlabeled plain-text clip, replacing the current
     * primary clip.
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clipData);
    }
}
