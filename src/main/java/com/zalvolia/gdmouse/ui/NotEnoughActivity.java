/*
 * A message page that displays the text passed in its "content" intent extra and closes when the
 * confirm view is tapped. It never sets a result, so a caller waiting for one gets a cancelled
 * result.
 */
package com.zalvolia.gdmouse.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.util.AppLifeManager;

/**
 * A message popup: shows the "content" extra and closes on "知道了".
 */
public class NotEnoughActivity extends EcBaseActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_enough;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra reads as null, which the TextView shows as empty text.
        tvContent.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        // This closes the page AppLifeManager holds as current, not a reference to this page.
        AppLifeManager.getAppManager().finishActivity();
    }
}
