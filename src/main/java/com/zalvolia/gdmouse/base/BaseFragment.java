/*
 * Subclasses supply a layout id and three setup hooks. Because the hooks run inside onCreateView,
 * they run again whenever the fragment's view is recreated, not just once per fragment. The
 * helpers wrap toasts and activity starts using the hosting activity.
 */
package com.zalvolia.gdmouse.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * 所有 Fragment 的基类：加载布局、绑定控件，再依次调用 initViews、initEvent、initData。
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before the hooks, so bound fields are already set when initViews runs.
        ButterKnife.bind(this, view);
        initViews(view);
        initEvent();
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initEvent();

    protected abstract void initData();

    public Activity getBaseActivity() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void gotoActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void gotoActivity(Class<?> clazz, int requestCode) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }
}
