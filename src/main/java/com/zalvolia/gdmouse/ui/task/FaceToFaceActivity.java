/*
 * Shows the user's invite code and a QR code image for sharing in person. The code comes from
 * SPUtils under "invite_code". The image address comes from the getSettingConfigInfo request. A
 * non-null response stores its qrcodeUrl under "qr_code" and then loads it with Glide. A null
 * payload or a failed request reloads the last stored "qr_code" value instead, so an image from an
 * earlier success can still show when the request fails.
 */
package com.zalvolia.gdmouse.ui.task;

import android.content.Context;
import android.os.Bundle;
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

public class FaceToFaceActivity extends EcBaseActivity {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    /**
     * Holds this activity so the anonymous listener can pass a Context to SPUtils.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_to_face;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Assigned before the request is queued, because both callbacks below read context.
        context = this;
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
                    // Stored before display, so later visits whose request fails or returns
                    // nothing can fall back to this address.
                    SPUtils.putString(context, "qr_code", qrcodeUrl);
                    Glide.with(FaceToFaceActivity.this).load(qrcodeUrl).into(ivQrcode);
                } else {
                    // On a first visit with no earlier success, this is whatever SPUtils returns
                    // for a key that was never written.
                    String qrcodeUrl = SPUtils.getString(context, "qr_code");
                    Glide.with(FaceToFaceActivity.this).load(qrcodeUrl).into(ivQrcode);
                }
            }

            @Override
            public void onFailure(String info) {
                String qrcodeUrl = SPUtils.getString(context, "qr_code");
                Glide.with(FaceToFaceActivity.this).load(qrcodeUrl).into(ivQrcode);
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        AppLifeManager.getAppManager().finishActivity();
    }
}
