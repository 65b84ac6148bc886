/*
 * A confirmation page that returns its answer as an activity result. The sure button sets
 * RESULT_OK before closing, so the caller's onActivityResult sees OK. The cancel button closes
 * without setting anything, which leaves the default cancelled result.
 */
package com.zalvolia.gdmouse.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.util.AppLifeManager;

/**
 * Asks to confirm using one 财神; confirming returns RESULT_OK, cancelling returns no result.
 */
public class MakeSureUseGlodActivity extends EcBaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_sure_use_glod;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.tv_sure, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                setResult(RESULT_OK);
                // finishActivity closes whichever page AppLifeManager last recorded as current, so
                // this closes this page only when it is the recorded one.
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_cancel:
                AppLifeManager.getAppManager().finishActivity();
                break;
        }
    }
}
