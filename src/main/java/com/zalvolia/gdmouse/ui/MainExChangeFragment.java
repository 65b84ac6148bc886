/*
 * Shows an exchange screen with three tiers chosen by radio buttons, a grid of items for the
 * checked tier, and the gold coin count kept in local storage. initData fetches a list whose first
 * three entries fill the three tiers' item lists. The radio listener swaps the one shared adapter
 * between those lists and rewrites the tier labels. onResume refreshes the coin count and requests
 * sign-up data. The context field set in initViews is used by every file read and network call.
 */
package com.zalvolia.gdmouse.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.pacific.adapter.Adapter;
import com.pacific.adapter.AdapterHelper;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.BaseFragment;
import com.zalvolia.gdmouse.been.ExChangeList;
import com.zalvolia.gdmouse.been.ExChangeSignUpData;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.widget.NetstedGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MainExChangeFragment extends BaseFragment {
    private static final String TAG = "MainExChangeFragment";
    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_coin_conut)
    TextView tvCoinConut;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.tv_person_num)
    TextView tvPersonNum;
    @BindView(R.id.mNetstedGridView)
    NetstedGridView mNetstedGridView;
    @BindView(R.id.tv_type2)
    TextView tvType2;
    @BindView(R.id.tv_coin_conut2)
    TextView tvCoinConut2;
    @BindView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.ll_exchange_content)
    LinearLayout llExchangeContent;
    @BindView(R.id.ll_exchange_commit)
    LinearLayout llExchangeCommit;
    @BindView(R.id.tv_glod_coin)
    TextView tvGlodCoin;
    Unbinder unbinder;
    Unbinder unbinder1;
    /**
     * Defaults are replaced by entries 0, 1 and 2 of the exchange list response in initData.
     */
    private ExChangeList exChangeList = new ExChangeList();
    private ExChangeList exChangeList2 = new ExChangeList();
    private ExChangeList exChangeList3 = new ExChangeList();
    private Adapter<ExChangeList.ItemsEntity> adapter;
    private List<ExChangeList.ItemsEntity> items2 = new ArrayList<>();
    /**
     * Starts as an empty list so a tier switch before the response arrives just empties the grid.
     */
    private List<ExChangeList.ItemsEntity> items = new ArrayList<>();
    private List<ExChangeList.ItemsEntity> items3 = new ArrayList<>();
    /**
     * Set in initViews and read by onResume, getSignUpData and initData.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so a count changed elsewhere shows here; a missing value
        // counts as 0. Parsing then printing normalises the text, so a stored "007" displays as
        // "7".
        String read = FileStreamUtil.read(context, "mygoldCoin");
        if (read == null) read = "0";
        int goldCoin = Integer.parseInt(read);
        tvGlodCoin.setText(goldCoin + "");
        Log.e(TAG, "onResume: ");
        getSignUpData();
    }

    private void getSignUpData() {
        AjaxParams params = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = params.getUrlParams();
        // The params map is sent empty; this request carries no fields of its own.
        Call<HttpBaseBean<ExChangeSignUpData>> call = RetrofitFactory.getInstance(context).getExChangeSignUpData(urlParams);

        new BaseCallback<>(call).handleResponse(context, new BaseCallback.ResponseListener<ExChangeSignUpData>() {
            @Override
            public void onSuccess(ExChangeSignUpData data, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    protected void initViews(View view) {
        // Assigned before anything else in this method because the file read and the adapter below
        // both need it.
        context = getBaseActivity();
        String read = FileStreamUtil.read(context, "mygoldCoin");
        if (read == null) read = "0";
        int goldCoin = Integer.parseInt(read);
        tvGlodCoin.setText(goldCoin + "");
        // The first tier starts checked, which is why initData loads only the first tier's items
        // into the adapter.
        rbtn1.setChecked(true);
        adapter = new Adapter<ExChangeList.ItemsEntity>(context, R.layout.item_exchange_list) {
            @Override
            protected void convert(AdapterHelper helper, ExChangeList.ItemsEntity item) {
                // Each grid cell shows only the item's name.
                helper.setText(R.id.tv_name, item.getName());
            }
        };
        mNetstedGridView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId matches at most one of the three ids, so at most one branch runs even
                // though the third check is a separate if. Each branch clears the adapter before
                // adding, so the grid never mixes tiers.
                if (checkedId == R.id.rbtn1) {
                    tvType.setText("初级兑换场");
                    tvCoinConut.setText("10万金币报名");
                    tvType2.setText("报名初级兑换场");
                    tvCoinConut2.setText("10万金币报名");
                    adapter.clear();
                    adapter.addAll(items);
                } else if (checkedId == R.id.rbtn2) {
                    tvType.setText("中级兑换场");
                    tvCoinConut.setText("100万金币报名");
                    tvType2.setText("报名中级兑换场");
                    tvCoinConut2.setText("100万金币报名");
                    adapter.clear();
                    adapter.addAll(items2);
                }
                if (checkedId == R.id.rbtn3) {
                    tvType.setText("高级兑换场");
                    tvCoinConut.setText("1000万金币报名");
                    tvType2.setText("报名高级兑换场");
                    tvCoinConut2.setText("1000万金币报名");
                    adapter.clear();
                    adapter.addAll(items3);
                }
            }
        });

    }

    @Override
    protected void initData() {
        AjaxParams params = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = params.getUrlParams();
        Call<HttpBaseBean<List<ExChangeList>>> call = RetrofitFactory.getInstance(context).getExchangeList(urlParams);

        new BaseCallback<>(call).handleResponse(context, new BaseCallback.ResponseListener<List<ExChangeList>>() {
            @Override
            public void onSuccess(List<ExChangeList> data, String msg) {
                // Expects at least three entries, in the order first, second, third tier, matching
                // rbtn1, rbtn2 and rbtn3. A null list leaves every tier's items and the grid
                // unchanged.
                if (data != null) {
                    exChangeList = data.get(0);
                    items = exChangeList.getItems();
                    // Only the first tier goes into the adapter now, since it is the checked one.
                    // The other two are just stored until the listener swaps them in.
                    adapter.addAll(items);
                    exChangeList2 = data.get(1);
                    items2 = exChangeList2.getItems();
                    exChangeList3 = data.get(2);
                    items3 = exChangeList3.getItems();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the tier lists keep their earlier values, empty on first load, and
                // the server message is shown as a toast.
                showToast(msg);
            }
        });
    }

}
