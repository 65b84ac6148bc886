/*
 * Binds stage records to rows and compares each stage's thresholds with three user counters given
 * at construction. Only the video counter can change later: changeStormPassViews replaces it and
 * rebinds every row. Video clicks start the ad activity for a result on the hosting activity.
 * Withdraw clicks go out through the listener interface with the row's current adapter position.
 */
package com.zalvolia.gdmouse.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.been.StormPass;
import com.zalvolia.gdmouse.ui.mian.VideoAdvertiseActivity;

import java.util.List;

/**
 * Rows of the challenge stages: each shows the stage's conditions against the user's counters, a
 * video button (request 1103, handled by the hosting activity) and a withdraw button.
 */
public class StormPassAdapter extends RecyclerView.Adapter<StormPassAdapter.ViewHolder> {

    /**
     * Must be an Activity, because the video button casts it to call startActivityForResult.
     */
    private Context context;
    private List<StormPass> list;
    /**
     * These counters are shared by all rows, and each row caps them at its own stage's threshold
     * when it displays them.
     */
    private int loginDays;
    private int views;
    private int invite;
    /**
     * Set through setOnItemClikLisener before the first withdraw click, because the click handler
     * calls it directly.
     */
    private onItemClikLisener onItemClikLisener;

    public StormPassAdapter(Context context, List<StormPass> list, int loginDays, int views, int invite) {
        this.context = context;
        this.list = list;
        this.loginDays = loginDays;
        this.views = views;
        this.invite = invite;
    }

    public void setOnItemClikLisener(onItemClikLisener onItemClikLisener) {
        this.onItemClikLisener = onItemClikLisener;
    }

    /**
     * Rebinds every row, so the video progress text and the video button's visibility follow the
     * new count.
     */
    public void changeStormPassViews(int views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_storm_pass, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StormPass stormPass = list.get(position);
        holder.tvStageName.setText(stormPass.getName());
        // A positive withdraw amount shows the amount; zero or less shows the red packet label
        // instead.
        holder.tvAward.setText(stormPass.getAwardWithdraw() > 0 ? "可提现" + stormPass.getAwardWithdraw() + "元" : "领红包");
        // Progress is capped at the target. With loginDays 5 and a stage needing 3 the row reads
        // 3/3; with loginDays 1 it reads 1/3.
        holder.tvLoginDays.setText("登录天数：" + Math.min(loginDays, stormPass.getDays()) + "/" + stormPass.getDays());
        holder.tvViews.setText("观看视频：" + Math.min(views, stormPass.getViews()) + "/" + stormPass.getViews());
        holder.tvInvite.setText("邀请好友：" + Math.min(invite, stormPass.getInvite()) + "/" + stormPass.getInvite());
        holder.tvDisciple.setVisibility(stormPass.getDiscipleNum() > 0 ? View.VISIBLE : View.GONE);
        holder.tvDisciple.setText("LV." + stormPass.getDiscipleLevel() + "徒弟：" + stormPass.getDiscipleProgress());
        // The button stays visible only while the shared video count is below this stage's target.
        // Raising the count can therefore hide it on lower stages while it stays on higher ones.
        holder.tvWatchVideo.setVisibility(views < stormPass.getViews() ? View.VISIBLE : View.GONE);
        holder.tvWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoAdvertiseActivity.class);
                ((Activity) context).startActivityForResult(intent, 1103);
            }
        });
        holder.tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // follows moved rows. It is NO_POSITION (-1) while the row is being removed.
                onItemClikLisener.withDraw(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onItemClikLisener {
        void withDraw(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStageName;
        TextView tvAward;
        TextView tvLoginDays;
        TextView tvViews;
        TextView tvInvite;
        TextView tvDisciple;
        TextView tvWatchVideo;
        TextView tvWithdraw;

        ViewHolder(View itemView) {
            super(itemView);
            tvStageName = itemView.findViewById(R.id.tv_stage_name);
            tvAward = itemView.findViewById(R.id.tv_award);
            tvLoginDays = itemView.findViewById(R.id.tv_login_days);
            tvViews = itemView.findViewById(R.id.tv_views);
            tvInvite = itemView.findViewById(R.id.tv_invite);
            tvDisciple = itemView.findViewById(R.id.tv_disciple);
            tvWatchVideo = itemView.findViewById(R.id.tv_watch_video);
            tvWithdraw = itemView.findViewById(R.id.tv_withdraw);
        }
    }
}
