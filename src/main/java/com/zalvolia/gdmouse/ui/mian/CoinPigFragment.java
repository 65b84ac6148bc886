/*
 * Shows one savings level as a page with a pig button, and for the user's current level builds up
 * a gold-coin count that the user can collect. initViews reads the level, the current level id and
 * the per-second rate from the arguments that getInstance packs, then picks one of three looks by
 * comparing the level's id with the current one. For the current level it seeds coinCount from a
 * history request covering the time since the last collection, then a once-per-second Timer adds
 * the rate until the level's storage limit is reached. A click sends coinCount to the server,
 * stores the click time for the next history window and restarts counting from zero, while
 * ChangePosition and ChangeGlodNum let the host change the current level and the rate later.
 */
package com.zalvolia.gdmouse.ui.mian;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.BaseFragment;
import com.zalvolia.gdmouse.been.MakingUser;
import com.zalvolia.gdmouse.been.MyCoin;
import com.zalvolia.gdmouse.been.UserLevel;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.DateUtils;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.widget.StrokeTextView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CoinPigFragment extends BaseFragment {
    private static final String TAG = "CoinPigFragment";

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_coin_num)
    StrokeTextView tvCoinNum;
    @BindView(R.id.tv_save_coin_num)
    TextView tvSaveCoinNum;
    @BindView(R.id.iv_btn)
    ImageView ivBtn;
    Unbinder unbinder, unbinder1;
    @BindView(R.id.tv_getcoin_text)
    StrokeTextView tvGetcoinText;
    @BindView(R.id.tv_level_name)
    StrokeTextView tvLevelName;

    /**
     * Coins waiting to be collected. It is written by the history callback, the timer thread, the
     * UI-thread clamp and the click callback.
     */
    private int coinCount = 0;
    private int levelId;
    /**
     * Coins added on each timer tick.
     */
    private int glodNum;
    private Context context;
    private UserLevel item;
    /**
     * Gate for the timer task. It turns false once the cap is hit, after which ticks only log, and
     * the click callback sets it true again so counting resumes on the same Timer.
     */
    boolean isTimer = true;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Upper limit for coinCount. It is taken from the level only when that level is the current
     * one and stays 0 otherwise.
     */
    private int levelStoreGoldCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.item_user_level_list;
    }

    @Override
    protected void initViews(View view) {
        context = getBaseActivity();
        Bundle bundle = getArguments();
        item = (UserLevel) bundle.getSerializable("userLevel");
        // The arguments fill these only while they are 0, so values already set through
        // ChangePosition or ChangeGlodNum are kept.
        if (levelId == 0) levelId = bundle.getInt("levelId", 0);
        if (glodNum == 0) glodNum = bundle.getInt("glodNum", 0);

        tvLevelName.setText(item.getLevelName());
        tvSaveCoinNum.setText("可存" + item.getLevelStoreGoldCoin() + "金币");
        String imageUrl = item.getLevelIcon();
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(context).load(imageUrl).into(ivIcon);
        }
        // Lower ids get the first pig image. The current id gets the second, with the counter
        // shown and the button clickable, and higher ids get the third; ChangePosition repeats the
        // same rule.
        if (item.getLevelId() < levelId) {
            ivBtn.setImageResource(R.mipmap.list_pig_1);
            tvCoinNum.setVisibility(View.INVISIBLE);
            tvSaveCoinNum.setVisibility(View.INVISIBLE);
            tvGetcoinText.setVisibility(View.INVISIBLE);
            ivBtn.setClickable(false);
        } else if (item.getLevelId() == levelId) {
            Glide.with(context).load(imageUrl).into(ivIcon);
            String lastCoinClickTimeMillisecond = FileStreamUtil.read(context, "lastCoin_ClickTime");
            // With no stored collection time the window starts at 0, so the base term below
            // becomes endTime/1000 and the first tick clamps the count to the cap.
            if (lastCoinClickTimeMillisecond == null) lastCoinClickTimeMillisecond = "0";
            long lastCoinClickTime = Long.parseLong(lastCoinClickTimeMillisecond);
            AjaxParams ajaxParams = new AjaxParams();
            // The window runs from the last collection to now, and the same start feeds the base
            // count further down.
            ajaxParams.put("start", lastCoinClickTime);
            ajaxParams.put("end", DateUtils.getTimeStamp());

            ConcurrentHashMap<String, Object> paramsMap = ajaxParams.getUrlParams();
            Call<HttpBaseBean<List<MakingUser>>> call = RetrofitFactory.getInstance(context).getMakingMoneyHistoryUserList(paramsMap);
            new BaseCallback<List<MakingUser>>(call).handleResponse(context, new BaseCallback.ResponseListener<List<MakingUser>>() {
                @Override
                public void onSuccess(List<MakingUser> dataList, String dataMsg) {
                    long endTime = DateUtils.getTimeStamp();
                    long existTime;
                    long coin;
                    // Each history entry adds one coin per second of its two-hour span that
                    // overlaps the window from lastCoinClickTime to endTime. For example, an entry
                    // that started after the last click and has already finished adds 7200000/1000
                    // = 7200, and one that started 1800000 before endTime adds 1800.
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            long shelfTime = Long.parseLong(dataList.get(i).getUsedAt());
                            // each entry lasts two hours (7200000 ms)
                            if (shelfTime > lastCoinClickTime) {
                                if (endTime > shelfTime + 7200000L) {
                                    // Evaluates to 7200000, the whole span, because the entry lies
                                    // entirely inside the window.
                                    existTime = 7200000L + shelfTime - shelfTime;
                                    coin = existTime / 1000;
                                    coinCount += coin;
                                } else {
                                    existTime = endTime - shelfTime;
                                    coin = existTime / 1000;
                                    coinCount += coin;
                                }
                            } else {
                                // The entry began before the last click, so only the part after
                                // that click counts. For example, an entry started 600000 before
                                // the click and since finished gives 7200000 - 600000 = 6600000,
                                // which is 6600 coins.
                                if (endTime > shelfTime + 7200000L) {
                                    existTime = shelfTime + 7200000L - lastCoinClickTime;
                                    coin = existTime / 1000;
                                    coinCount += coin;
                                } else {
                                    existTime = endTime - lastCoinClickTime;
                                    coin = existTime / 1000;
                                    coinCount += coin;
                                }
                            }
                        }
                    }
                    // On top of the entries, every second since the last collection adds one coin.
                    // For example, a last click at 1000000 and an end at 4600000 add 3600 more,
                    // and the sum is then narrowed to int.
                    long notShefTime = endTime - lastCoinClickTime;
                    coinCount = (int) (coinCount + notShefTime / 1000);
                    initCoinTimerDown();
                }

                @Override
                public void onFailure(String errorMsg) {
                    showToast(errorMsg);
                    // The timer still starts on failure, counting up from whatever coinCount
                    // already holds.
                    initCoinTimerDown();
                }
            });

            // These run right away, before the history response arrives.
            levelStoreGoldCoin = item.getLevelStoreGoldCoin();
            ivBtn.setImageResource(R.mipmap.list_pig_2);
            tvCoinNum.setVisibility(View.VISIBLE);
            tvSaveCoinNum.setVisibility(View.VISIBLE);
            tvGetcoinText.setVisibility(View.VISIBLE);
            ivBtn.setClickable(true);

        } else {
            ivBtn.setImageResource(R.mipmap.list_pig_3);
            tvCoinNum.setVisibility(View.INVISIBLE);
            tvSaveCoinNum.setVisibility(View.INVISIBLE);
            tvGetcoinText.setVisibility(View.INVISIBLE);
            ivBtn.setClickable(false);
        }
    }

    /**
     * Starts a fresh Timer that first fires after one second and then every second, adding glodNum
     * on each tick and pushing the value to tvCoinNum on the UI thread.
     */
    private void initCoinTimerDown() {
        // One counter at a time, and none once the fragment has left its activity.
        if (timer != null) timer.cancel();
        if (getActivity() == null) return;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isTimer) {
                    coinCount += glodNum;
                    Log.e(TAG, "run: " + coinCount);
                    // An overshoot is clamped to the cap on the UI thread. For example, a count of
                    // 95 plus a rate of 10 with a cap of 100 gives 105, which is shown as 100, and
                    // counting stops.
                    if (coinCount > levelStoreGoldCoin) {
                        getBaseActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                coinCount = levelStoreGoldCoin;
                                tvCoinNum.setText(coinCount + "");
                            }
                        });
                        isTimer = false;
                    } else if (coinCount == levelStoreGoldCoin) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvCoinNum.setText(coinCount + "");
                            }
                        });
                        isTimer = false;
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvCoinNum.setText(coinCount + "");
                            }
                        });
                    }
                } else {
                    Log.e(TAG, "run: timmer停止");
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Packs the level, the current level id and the rate into arguments, which initViews reads
     * back under the same keys.
     */
    public static Fragment getInstance(UserLevel item, int levelId, int glodNum) {
        CoinPigFragment tabFragment = new CoinPigFragment();
        Bundle args = new Bundle();
        args.putSerializable("userLevel", item);
        args.putInt("levelId", levelId);
        args.putInt("glodNum", glodNum);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @OnClick(R.id.iv_btn)
    public void onViewClicked() {
        // Sends the whole current count, and the reply carries the coin count and amount that are
        // broadcast below.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("goldCoin", coinCount);
        ConcurrentHashMap<String, Object> paramsMap = ajaxParams.getUrlParams();
        Call<HttpBaseBean<MyCoin>> call = RetrofitFactory.getInstance(context).gatherGoldCoin(paramsMap);
        new BaseCallback<MyCoin>(call).handleResponse(context, new BaseCallback.ResponseListener<MyCoin>() {
            @Override
            public void onSuccess(MyCoin itemData, String dataMsg) {
                if (itemData != null) {
                    long lastCoinClickTime = DateUtils.getTimeStamp();
                    // This time becomes the start of the next history window in initViews.
                    FileStreamUtil.write(context, "lastCoin_ClickTime", lastCoinClickTime + "");
                    double amount = itemData.getAmount();
                    String logId = itemData.getLogId();
                    boolean doubleAllow = itemData.isDoubleAllow();
                    // Broadcasts a new MyCoin built from the reply's fields so subscribers receive
                    // the result.
                    EventBus.getDefault().post(new MyCoin(itemData.getCoinCount(), amount, logId, doubleAllow));
                    // Resetting the count and the gate lets the still-scheduled timer resume from
                    // zero without creating a new Timer.
                    coinCount = 0;
                    isTimer = true;
                    bindZhuGeCoin();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the count and the timer stay as they are.
                showToast(errorMsg);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer touch the views after destruction.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Does nothing until the views are bound. When the level is known, it cancels the running
     * timer, then applies the same three-way look as initViews against the new id. Only the
     * current level restarts the timer, and it resumes from the existing coinCount rather than
     * making a new history request.
     */
    public void ChangePosition(int id) {
        if (ivBtn == null || tvCoinNum == null || tvSaveCoinNum == null) return;
        levelId = id;
        if (item != null) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            if (item.getLevelId() < id) {
                ivBtn.setImageResource(R.mipmap.list_pig_1);
                tvCoinNum.setVisibility(View.INVISIBLE);
                tvSaveCoinNum.setVisibility(View.INVISIBLE);
                tvGetcoinText.setVisibility(View.INVISIBLE);
                ivBtn.setClickable(false);
            } else if (item.getLevelId() == id) {
                levelStoreGoldCoin = item.getLevelStoreGoldCoin();
                ivBtn.setImageResource(R.mipmap.list_pig_2);
                tvCoinNum.setVisibility(View.VISIBLE);
                tvSaveCoinNum.setVisibility(View.VISIBLE);
                tvGetcoinText.setVisibility(View.VISIBLE);
                ivBtn.setClickable(true);
                isTimer = true;
                initCoinTimerDown();
            } else {
                ivBtn.setImageResource(R.mipmap.list_pig_3);
                tvCoinNum.setVisibility(View.INVISIBLE);
                tvSaveCoinNum.setVisibility(View.INVISIBLE);
                tvGetcoinText.setVisibility(View.INVISIBLE);
                ivBtn.setClickable(false);
            }
        }

    }


    public void ChangeGlodNum(int glodNum) {
        // Takes effect on the next tick, because the timer task reads the field each time it runs.
        this.glodNum = glodNum;
    }

    /**
     * Records a collection event with the analytics tracker under a fixed event name.
     */
    private void bindZhuGeCoin() {
        ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "收取金币");
    }
}
