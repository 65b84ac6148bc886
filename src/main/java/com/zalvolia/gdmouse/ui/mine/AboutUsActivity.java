/*
 * Shows the about screen. initViews puts the installed package's version name after a fixed label
 * and picks a logo by comparing the app_name string resource with two fixed names. onViewClicked
 * either closes the screen or opens WebViewActivity for one of two agreement pages. initEvent and
 * initData add nothing.
 */
package com.zalvolia.gdmouse.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.ui.WebViewActivity;
import com.zalvolia.gdmouse.util.AppLifeManager;

public class AboutUsActivity extends EcBaseActivity {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_versition_code)
    TextView tvVersitionCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // AppUtils reads the version name of this app's own installed package, so the label always
        // matches the running build.
        String appVersionName = AppUtils.getAppVersionName();
        tvVersitionCode.setText("版本号  " + appVersionName);
        String appName = getResources().getString(R.string.app_name);
        Log.i("test", "welcome " + appName);
        // equals must match app_name exactly, character for character; any other name skips both
        // branches and the ImageView keeps the image set by the layout.
        if (appName.equals("金鼠生大钱")) {
            ivLogo.setImageResource(R.mipmap.ic_logo_gd);
        } else if (appName.equals("打鼠来宝")) {
            ivLogo.setImageResource(R.mipmap.ic_logo_hit);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.tv_privacy_agreement, R.id.tv_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back passes closing to AppLifeManager's finishActivity instead of calling finish
                // on this instance.
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_privacy_agreement:
                // Both agreement cases build the same kind of intent and differ only in the
                // "title" and "webUrl" extras given to WebViewActivity.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("webUrl", "http://www.app.example/privacy_protocol.html");
                startActivity(intent);
                break;
            case R.id.tv_user_agreement:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("webUrl", "http://www.app.example/user_agreement.html");
                startActivity(intent1);
                break;
        }
    }
}
