/*
 * Startup is a chain. initData logs in with the device's ANDROID_ID, and on success saves the
 * token and uid, then loads the ad config. Success and failure of that load both call start, which
 * checks the first tab and runs the update check. A login failure only shows a toast, so no tab
 * gets selected. Every tab change, including those asked for by the "to_work" and "to_exchange"
 * EventBus strings, goes through the RadioGroup listener to showTab. showTab keeps one fragment
 * per index, hides the current one, adds or shows the target, and posts that tab's banner refresh
 * string if it has one.
 */
package com.zalvolia.gdmouse.ui;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.been.Login;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zalvolia.gdmouse.util.UpdateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.BindView;

/**
 * 启动页兼主页：登录设备、保存广告配置、检查更新，然后用底部标签切换五个页面。
 * 页面只建一次，之后显示/隐藏（它们在 initViews 里注册 EventBus）。
 */
public class MainActivity extends EcBaseActivity {

    /**
     * Indexed by tab position; index 2, for example, posts "resh_main_mine_ad_main_task", and a
     * null entry posts nothing.
     */
    private static final String[] BANNER_MSG = {"resh_main_mine_ad_main", null, "resh_main_mine_ad_main_task", null, "resh_main_mine_ad_main_mine"};

    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * Five slots, one per newTab case, each filled the first time its tab is shown and reused
     * afterwards.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so switchTab receives String events only
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index is the button's position among the RadioGroup's children, so the
                // layout's button order must match newTab's switch order.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    @Override
    protected void initData() {
        AjaxParams params = new AjaxParams();
        params.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        new BaseCallback<Login>(RetrofitFactory.getInstance(this).login(params.getUrlParams())).handleResponse(this, new BaseCallback.ResponseListener<Login>() {
            @Override
            public void onSuccess(Login login, String msg) {
                // The token is saved before loadAdConfig, so the TokenInterceptor, reading the
                // same key, already adds it to that request.
                SPUtils.putString(MainActivity.this, FileStreamUtil.TOKEN, login.getToken());
                SPUtils.putString(MainActivity.this, "uid", login.getUserId());
                loadAdConfig();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private void loadAdConfig() {
        AjaxParams params = new AjaxParams();
        new BaseCallback<List<AdConfigInfo>>(RetrofitFactory.getInstance(this).getAdConfigInfo(params.getUrlParams())).handleResponse(this, new BaseCallback.ResponseListener<List<AdConfigInfo>>() {
            @Override
            public void onSuccess(List<AdConfigInfo> list, String msg) {
                // Saved under "adconfig_info", the key TencentBannerAdUtil reads its banner code
                // from.
                SPUtils.setDataList(MainActivity.this, "adconfig_info", list);
                start();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the app still starts, using whatever config was saved earlier, if
                // any.
                start();
            }
        });
    }

    private void start() {
        // Checking the first button fires the RadioGroup listener, which calls showTab(0).
        rgTab.check(rgTab.getChildAt(0).getId());
        UpdateUtil.checkAppUpdate(this, false);
    }

    private void showTab(int index) {
        // Reselecting the shown tab does nothing, so no banner refresh is posted again.
        if (index == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            // The tag is "tab" plus the index, for example "tab3".
            transaction.add(R.id.fl_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow runs synchronously, so a newly added fragment has gone through view creation
        // before the banner string below is posted.
        transaction.commitNow();
        current = index;
        if (BANNER_MSG[index] != null) {
            EventBus.getDefault().post(BANNER_MSG[index]);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new MainFragment();
            case 1:
                return new MainWorkingFragment();
            case 2:
                return new MainTaskFragment();
            case 3:
                return new MainExChangeFragment();
            default:
                // Index 4 and any other unmatched index both produce the mine page.
                return new MainMineFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTab(String msg) {
        // Every String event reaches this method, including the banner strings this activity
        // posts; anything other than these two values is ignored.
        if (msg.equals("to_work")) {
            rgTab.check(rgTab.getChildAt(1).getId());
        } else if (msg.equals("to_exchange")) {
            rgTab.check(rgTab.getChildAt(3).getId());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to an activity that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
