/*
 * Subclasses give a layout id and three hooks run in order from onCreate. Every resume marks the
 * activity as current in AppLifeManager, and onDestroy removes it there. Toast and start-activity
 * helpers use the activity itself as context.
 */
package com.zalvolia.gdmouse.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zalvolia.gdmouse.util.AppLifeManager;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：设置布局、绑定控件，再依次调用 initViews、initEvent、initData。
 */
public abstract class EcBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the views it looks up exist only after the
        // layout is set.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an activity returning to the foreground becomes current again.
        AppLifeManager.getAppManager().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removal happens before super.onDestroy, while the activity is still intact.
        AppLifeManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvent();

    protected abstract void initData();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void gotoActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }
}
