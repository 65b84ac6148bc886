/*
 * Shows the invite code and a QR image, and copies the download address on a long press. The
 * settings response gives both qrcodeUrl and downloadUrl. A non-null payload stores them under
 * "qr_code" and "download_url" and sets the downloadUrl field. A null payload or a failed request
 * reads both back from storage. The long-press listener from initEvent copies whatever downloadUrl
 * holds at the moment of the press.
 */
package com.zalvolia.gdmouse.ui.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.SettingConfig;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.util.SPUtils;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class QrCodeActivity extends EcBaseActivity {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    private Context context;
    /**
     * Set only inside the settings callbacks, so it is still null until the request returns.
     */
    private String downloadUrl;
    private String appName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;
        appName = getResources().getString(R.string.app_name);

        String inviteCode = SPUtils.getString(this, "invite_code");
        tvInviteCode.setText("邀请码：" + inviteCode);

        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<SettingConfig>> call = RetrofitFactory.getInstance(this).getSettingConfigInfo(urlParams);
        new BaseCallback<SettingConfig>(call).handleResponse(this, new BaseCallback.ResponseListener<SettingConfig>() {
            @Override
            public void onSuccess(SettingConfig settingConfig, String info) {
                if (settingConfig != null) {
                    String qrcodeUrl = settingConfig.getQrcodeUrl();
                    SPUtils.putString(context, "qr_code", qrcodeUrl);
                    Glide.with(context).load(qrcodeUrl).into(ivQrcode);

                    // Kept in the field for the long-press handler and also stored, so a later
                    // visit whose request fails still has an address to copy.
                    downloadUrl = settingConfig.getDownloadUrl();
                    SPUtils.putString(context, "download_url", downloadUrl);
                } else {
                    String qrcodeUrl = SPUtils.getString(context, "qr_code");
                    // The fallback restores downloadUrl as well as the image, so the long press
                    // keeps working when the settings payload is null.
                    downloadUrl = SPUtils.getString(context, "download_url");
                    Glide.with(context).load(qrcodeUrl).into(ivQrcode);
                }
            }

            @Override
            public void onFailure(String info) {
                String qrcodeUrl = SPUtils.getString(context, "qr_code");
                downloadUrl = SPUtils.getString(context, "download_url");
                Glide.with(context).load(qrcodeUrl).into(ivQrcode);
            }
        });
    }

    @Override
    protected void initEvent() {
        ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the field's current value, so a press before the callback runs copies
                // null, even though the success toast still shows.
                copy(QrCodeActivity.this, downloadUrl);
                showToast("下载地址复制成功");
                // Returning false reports the long press as not consumed, so the view may still go
                // on to treat the gesture as a click.
                return false;
            }
        });
    }


    /**
     * Wraps the text in an unlabeled plain-text clip and makes it the clipboard's primary clip,
     * replacing the previous one.
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clipData);
    }


    @Override
    protected void initData() {
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        AppLifeManager.getAppManager().finishActivity();
    }
}
