/*
 * Runs the work screen: it lists work tasks from the server, lets the user start one, counts down
 * until it ends, then claims its reward. Two fields carry the state: position is the selected row
 * (-1 for none) and clickType is 1101 for idle, 1102 for running and 1103 for finished. position
 * and the end time are written to local storage under "work_position" and "endWorkTime", so
 * initViews can resume a countdown after a restart. initData loads the list and then
 * getWorkingUserData asks the server for the running task, resetting to idle when there is none. A
 * start reply begins the timer, the timer's onFinish moves to 1103, and a successful claim returns
 * to idle and opens a reward dialog.
 */
package com.zalvolia.gdmouse.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.BaseFragment;
import com.zalvolia.gdmouse.been.ReWardTask;
import com.zalvolia.gdmouse.been.RunningTask;
import com.zalvolia.gdmouse.been.WorkTask;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.work.WorkRedpacketCoinDialogActivity;
import com.zalvolia.gdmouse.util.DateUtils;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.widget.CircleImageView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MainWorkingFragment extends BaseFragment {

    private static final String TAG = "MainWorkingFragment";
    private Context context;
    @BindView(R.id.rl_title_bg)
    RelativeLayout rlTitleBg;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    @BindView(R.id.tv_time)
    TextView tvTime;
    Unbinder unbinder1;
    @BindView(R.id.tv_woke_name)
    TextView tvWokeName;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    private RecyclerAdapter<WorkTask> adapter;
    /**
     * Milliseconds left when the timer is built; createCountDownTimer reads it, so set it before
     * each call.
     */
    private long countTime;//计时长度
    private CountDownTimer countDownTimer;
    /**
     * Index of the row being worked, matched against adapter positions in convert and mapped to a
     * title by setTitleBackGroud; -1 means none.
     */
    int position = -1;
    /**
     * Shared by every row: the click handler and the button look in convert both branch on it, so
     * a change needs notifyDataSetChanged to redraw.
     */
    private int clickType = 1101;
    /**
     * Filled only by getWorkingUserData's reply and forwarded to the reward dialog.
     */
    private String runningTaskId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_working;
    }

    @Override
    protected void initViews(View view) {
        context = getBaseActivity();
        //初始化工作类型
        String storedPosition = FileStreamUtil.read(context, "work_position");
        // With nothing stored, row 0 counts as selected; endWorkTime then also defaults to "0", so
        // the state starts at 1103 until getWorkingUserData's reply resets it to idle.
        if (storedPosition == null) {
            storedPosition = "0";
        }
        // A stored value that is not an integer makes parseInt throw.
        position = Integer.parseInt(storedPosition);
        setTitleBackGroud(position);
        //初始化计时
        if (position != -1) {

            String storedEndTime = FileStreamUtil.read(context, "endWorkTime");
            if (storedEndTime == null) {
                storedEndTime = "0";
            }
            long endTime = Long.parseLong(storedEndTime);
            long countNow = DateUtils.getTimeStamp();
            // The stored end is a timestamp plus milliseconds, so the difference is the remaining
            // milliseconds; for example an end 90000 past now gives countTime 90000 and a first
            // tick near 00:01:30.
            if (endTime > countNow) {
                tvMsg.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                //选一个工作,且在时间内,
                clickType = 1102;
                countTime = endTime - countNow;
                createCountDownTimer();
                countDownTimer.start();
            } else {
                //选一个工作,且不在时间内
                clickType = 1103;
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerAdapter<WorkTask>(context, R.layout.item_working_list) {
            @Override
            protected void convert(final RecyclerAdapterHelper helper, final WorkTask item) {
                helper.setText(R.id.tv_name, item.getName());
                CircleImageView imageView = helper.getItemView().findViewById(R.id.iv_icon);
                Glide.with(context).load(item.getIcon()).into(imageView);
                // Under a minute shows seconds; otherwise whole minutes, rounded down, so 150
                // shows as 2 minutes.
                int taskTotalSeconds = item.getSeconds();
                if (taskTotalSeconds < 60) {
                    helper.setText(R.id.tv_time, taskTotalSeconds + "秒");
                } else {
                    int min = taskTotalSeconds / 60;
                    helper.setText(R.id.tv_time, min + "分钟");
                }
                // Reward type 1 pays gold coins; any other value shows the maximum cash amount.
                if (item.getRewardType() == 1) {
                    helper.setText(R.id.tv_coin_num, item.getRewardGoldCoin() + "金币");
                } else {
                    helper.setText(R.id.tv_coin_num, item.getRewardMaxAmount() + "元");
                }

                // Only the selected row shows the running or claim button; every other row shows
                // the start button.
                if (position == helper.getAdapterPosition()) {
                    //选中item的
                    if (clickType == 1102) {
                        //正在打工,未到时间
                        helper.setBackgroundRes(R.id.tv_towork, R.drawable.shape_gray_radius_button);
                        helper.setTextColor(R.id.tv_towork, getResources().getColor(R.color.white));
                        helper.setText(R.id.tv_towork, "在打工");
                    } else if (clickType == 1103) {
                        //工作到时间
                        helper.setBackgroundRes(R.id.tv_towork, R.drawable.shape_yellow_radius_bg2);
                        helper.setTextColor(R.id.tv_towork, getResources().getColor(R.color.white));
                        helper.setText(R.id.tv_towork, "领奖励");
                    }
                } else {
                    //其他item去打工
                    helper.setBackgroundRes(R.id.tv_towork, R.drawable.shape_red_radius_button);
                    helper.setTextColor(R.id.tv_towork, getResources().getColor(R.color.white));
                    helper.setText(R.id.tv_towork, "去打工");
                }
                helper.setOnClickListener(R.id.tv_towork, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because clickType is fragment-wide, while a task runs any row's tap only
                        // shows the "in progress" toast, and after it ends only the selected row
                        // can claim.
                        if (clickType == 1101) {
                            //去打工
                            AjaxParams ajaxParams = new AjaxParams();
                            ajaxParams.put("taskId", item.getTaskId()); //接口请求参数
                            ConcurrentHashMap<String, Object> params = ajaxParams.getUrlParams();
                            Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).startWorkTask(params);
                            BaseCallback<Object> callback = new BaseCallback<Object>(call);
                            callback.handleResponse(context, new BaseCallback.ResponseListener<Object>() {
                                @Override
                                public void onSuccess(Object o, String msg) {
                                    //点击成功, 设置标题栏目背景
                                    position = helper.getAdapterPosition();
                                    bindZhuGeStartWork(position);
                                    setTitleBackGroud(position);
                                    // Saved with the end time so initViews can restore this state
                                    // if the fragment is rebuilt.
                                    FileStreamUtil.write(context, "work_position", position + "");
                                    clickType = 1102;
                                    // Task seconds become timer milliseconds: a 300-second task
                                    // gives 300000.
                                    countTime = item.getSeconds() * 1000;
                                    long countNow = DateUtils.getTimeStamp();
                                    long endTime = countNow + countTime;
                                    FileStreamUtil.write(context, "endWorkTime", endTime + "");//保存结束时间
                                    //开始计时
                                    tvMsg.setVisibility(View.GONE);
                                    tvTime.setVisibility(View.VISIBLE);
                                    createCountDownTimer();
                                    countDownTimer.start();
                                    // Redraws every row so the old selection loses its status and
                                    // this row shows it is running.
                                    notifyDataSetChanged();
                                    // Fetches the running task's id, which the reward dialog needs
                                    // later.
                                    getWorkingUserData();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    showToast(msg);
                                }
                            });
                        } else if (clickType == 1102) {
                            //正在打工
                            showToast("正在打工");
                        } else if (clickType == 1103) {
                            //工作完成
                            if (helper.getAdapterPosition() == position) {
                                //工作领奖励
                                getReWardCoinMoney(item.getRewardType());
                            }
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * No task id is sent; the server decides which reward to pay. rewardType comes from the tapped
     * row and is used only for the dialog.
     */
    private void getReWardCoinMoney(final int rewardType) {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> params = ajaxParams.getUrlParams();
        Call<HttpBaseBean<ReWardTask>> call = RetrofitFactory.getInstance(context).getReWardTask(params);
        BaseCallback<ReWardTask> callback = new BaseCallback<>(call);
        callback.handleResponse(context, new BaseCallback.ResponseListener<ReWardTask>() {
            @Override
            public void onSuccess(ReWardTask reWardTask, String msg) {
                // A success with no body changes nothing, so the row stays claimable.
                if (reWardTask != null) {
                    // Runs before position is reset so the analytics event still names the
                    // finished task.
                    bindZhugetReWardCoinMoney(position);
                    clickType = 1101;
                    position = -1;
                    // Persisting -1 keeps initViews from restoring this task after a restart.
                    FileStreamUtil.write(context, "work_position", position + "");
                    setTitleBackGroud(position);
                    adapter.notifyDataSetChanged();
                    // String event for any subscriber that refreshes the wallet totals.
                    EventBus.getDefault().post("resh_wallet_coin_gold");
                    double amount = reWardTask.getAmount();
                    int goldCoin = reWardTask.getGoldCoin();
                    boolean doubleAllow = reWardTask.isDoubleAllow();
                    Intent intent = new Intent(context, WorkRedpacketCoinDialogActivity.class);
                    // Holds the id from the most recent getWorkingUserData reply, or null if none
                    // has arrived yet.
                    intent.putExtra("runningTaskId", runningTaskId);
                    intent.putExtra("rewardType", rewardType);
                    intent.putExtra("amount", amount);
                    intent.putExtra("goldCoin", goldCoin);
                    intent.putExtra("doubleAllow", doubleAllow);
                    startActivity(intent);
                }
            }

            // On failure the server's refusal is shown and nothing is reset, so the row stays at
            // 1103 and a second tap retries the claim.
            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * The parameter shadows the field. Values outside -1 to 4 leave the background and label
     * unchanged.
     */
    private void setTitleBackGroud(int position) {
        switch (position) {
            case -1:
                rlTitleBg.setBackgroundResource(R.mipmap.image_working_big_0);
                tvWokeName.setText("空闲中...");
                break;
            case 0:
                rlTitleBg.setBackgroundResource(R.mipmap.image_working_big_5);
                tvWokeName.setText("写代码中...");
                break;
            case 1:
                rlTitleBg.setBackgroundResource(R.mipmap.image_working_big_4);
                tvWokeName.setText("开专车中...");
                break;
            case 2:
                rlTitleBg.setBackgroundResource(R.mipmap.image_working_big_3);
                tvWokeName.setText("搬砖中...");
                break;
            case 3:
                rlTitleBg.setBackgroundResource(R.mipmap.image_working_big_2);
                tvWokeName.setText("洗盘子中...");
                break;
            case 4:
                rlTitleBg.setBackgroundResource(R.mipmap.image_working_big_1);
                tvWokeName.setText("打扫家中...");
                break;
        }
    }

    /**
     * Task indexes outside 0 to 4 send an empty type string.
     */
    private void bindZhuGeStartWork(int key) {
        String eventName = "开始打工";
        String type = "";
        switch (key) {
            case 0:
                type = "写代码";
                break;
            case 1:
                type = "开专车";
                break;
            case 2:
                type = "搬砖";
                break;
            case 3:
                type = "洗盘子";
                break;
            case 4:
                type = "打扫家";
                break;
        }

        JSONObject eventAttr = new JSONObject();
        try {
            eventAttr.put("类型", type);
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), eventName, eventAttr);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same index-to-type mapping as bindZhuGeStartWork, under the reward-claim event name.
     */
    private void bindZhugetReWardCoinMoney(int key) {
        String eventName = "打工领奖励";
        String type = "";
        switch (key) {
            case 0:
                type = "写代码";
                break;
            case 1:
                type = "开专车";
                break;
            case 2:
                type = "搬砖";
                break;
            case 3:
                type = "洗盘子";
                break;
            case 4:
                type = "打扫家";
                break;
        }
        JSONObject eventAttr = new JSONObject();
        try {
            eventAttr.put("类型", type);
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), eventName, eventAttr);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    private void createCountDownTimer() {
        // Ticks once a second over countTime milliseconds; each call replaces the field with a new
        // timer.
        countDownTimer = new CountDownTimer(countTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time: 3725000 ms gives 0 days, 1 hour, 2 minutes and 5
                // seconds, shown as "01:02:05".
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished
                        - day * 24 * 60 * 60 * 1000)
                        / (60 * 60 * 1000);
                long min = (millisUntilFinished
                        - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000)
                        / (60 * 1000);
                long sec = (millisUntilFinished
                        - day * 24 * 60 * 60 * 1000
                        - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;

                // Days are subtracted but not shown, so 25 hours (90000000 ms) is displayed as
                // "01:00:00".
                String hourStr = hour + "";
                String minStr = min + "";
                String secStr = sec + "";
                // Pads single digits to two; values of 10 or more are used as they are.
                if (hour < 10) {
                    hourStr = "0" + hour;
                }
                if (min < 10) {
                    minStr = "0" + min;
                }
                if (sec < 10) {
                    secStr = "0" + sec;
                }
                Log.e(TAG, "onTick: " + hourStr + ":" + minStr + ":" + secStr);
                tvTime.setText(hourStr + ":" + minStr + ":" + secStr);
            }

            @Override
            public void onFinish() {
                //完成
                clickType = 1103;
                tvMsg.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // Clearing the field keeps onDestroy from cancelling a timer that has already
                // finished.
                countDownTimer = null;
            }
        };
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // No request parameters are needed to list the tasks.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> params = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<WorkTask>>> call = RetrofitFactory.getInstance(context).getWorkTask(params);
        BaseCallback<List<WorkTask>> callback = new BaseCallback<>(call);
        callback.handleResponse(context, new BaseCallback.ResponseListener<List<WorkTask>>() {
            @Override
            public void onSuccess(List<WorkTask> workTasks, String msg) {
                if (workTasks != null) {
                    // Rows are appended, so a second successful call would show the list twice.
                    adapter.addAll(workTasks);
                }
                // Runs only after the list request succeeds, including when the list body is null.
                getWorkingUserData();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private void getWorkingUserData() {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> params = ajaxParams.getUrlParams();
        Call<HttpBaseBean<RunningTask>> call = RetrofitFactory.getInstance(context).getRunningWorkTask(params);
        BaseCallback<RunningTask> callback = new BaseCallback<>(call);
        callback.handleResponse(context, new BaseCallback.ResponseListener<RunningTask>() {
            @Override
            public void onSuccess(RunningTask runningTask, String msg) {
                // No running task on the server means the fragment returns to idle and stores -1,
                // overriding whatever initViews restored.
                if (runningTask == null) {
                    position = -1;
                    clickType = 1101;
                    setTitleBackGroud(position);
                    FileStreamUtil.write(context, "work_position", position + "");
                    adapter.notifyDataSetChanged();
                } else {
                    // Only the id is taken; position and clickType stay as set locally.
                    runningTaskId = runningTask.getId();
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views or the adapter after the
        // fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }
}
