package com.zalvolia.gdmouse.ui.mian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.widget.CircleImageView;
import com.zalvolia.gdmouse.widget.NetstedGridView;

/**
 * Binds WithDrawActivity's views by resource id and sends five clicks to target.onViewClicked.
 * unbind() releases all of them.
 */
public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * These five fields keep each clicked view so that unbind can remove its listener. Each is
   * assigned once in the two-argument constructor.
   */
  private View view2131231213;

  private View view2131231214;

  private View view2131230824;

  private View view2131231133;

  private View view2131231217;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // Lookups start from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws. The quoted text names the field in that error
    // message.
    target.scrollWithdraw = Utils.findRequiredViewAsType(source, R.id.scroll_withdraw, "field 'scrollWithdraw'", NestedScrollView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvMyWallet = Utils.findRequiredViewAsType(source, R.id.tv_my_wallet, "field 'tvMyWallet'", TextView.class);
    target.mNetstedGridView = Utils.findRequiredViewAsType(source, R.id.mNetstedGridView, "field 'mNetstedGridView'", NetstedGridView.class);
    target.mNetstedGridView2 = Utils.findRequiredViewAsType(source, R.id.mNetstedGridView2, "field 'mNetstedGridView2'", NetstedGridView.class);
    target.llProgress1 = Utils.findRequiredViewAsType(source, R.id.ll_progress1, "field 'llProgress1'", LinearLayout.class);
    target.llProgress2 = Utils.findRequiredViewAsType(source, R.id.ll_progress2, "field 'llProgress2'", LinearLayout.class);
    // This view fills a field and also takes a click listener, so it is found once as a View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_watch_video1, "field 'tvWatchVideo1' and method 'onViewClicked'");
    target.tvWatchVideo1 = Utils.castView(view, R.id.tv_watch_video1, "field 'tvWatchVideo1'", TextView.class);
    view2131231213 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // passing through the main loop. This keeps double taps from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_watch_video2, "field 'tvWatchVideo2' and method 'onViewClicked'");
    target.tvWatchVideo2 = Utils.castView(view, R.id.tv_watch_video2, "field 'tvWatchVideo2'", TextView.class);
    view2131231214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressbar1 = Utils.findRequiredViewAsType(source, R.id.progressbar1, "field 'progressbar1'", ProgressBar.class);
    target.progressbar2 = Utils.findRequiredViewAsType(source, R.id.progressbar2, "field 'progressbar2'", ProgressBar.class);
    target.tvIsloginNum = Utils.findRequiredViewAsType(source, R.id.tv_islogin_num, "field 'tvIsloginNum'", TextView.class);
    target.tvLoginNum = Utils.findRequiredViewAsType(source, R.id.tv_login_num, "field 'tvLoginNum'", TextView.class);
    target.tvIsinvitedNum = Utils.findRequiredViewAsType(source, R.id.tv_isinvited_num, "field 'tvIsinvitedNum'", TextView.class);
    target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'tvInviteNum'", TextView.class);
    target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.tv_msg1, "field 'tvMsg1'", TextView.class);
    target.tvMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_msg2, "field 'tvMsg2'", TextView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn1, "field 'rbtn1'", RadioButton.class);
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", TextView.class);
    // iv_back, tv_copy and tv_withdraw have no target field. Only the view reference is kept, so
    // unbind can still clear their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    view2131231133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a second unbind throws IllegalStateException
    // instead of clearing twice.
    WithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any access to these fields from the activity sees null.
    target.scrollWithdraw = null;
    target.ivHeadIcon = null;
    target.tvNickName = null;
    target.tvUserId = null;
    target.tvMyWallet = null;
    target.mNetstedGridView = null;
    target.mNetstedGridView2 = null;
    target.llProgress1 = null;
    target.llProgress2 = null;
    target.tvWatchVideo1 = null;
    target.tvWatchVideo2 = null;
    target.progressbar1 = null;
    target.progressbar2 = null;
    target.tvIsloginNum = null;
    target.tvLoginNum = null;
    target.tvIsinvitedNum = null;
    target.tvInviteNum = null;
    target.tvMsg1 = null;
    target.tvMsg2 = null;
    target.mBannerContainer = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mRadioGroup = null;
    target.rbtn1 = null;
    target.tvFive = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold
    // target.
    view2131231213.setOnClickListener(null);
    view2131231213 = null;
    view2131231214.setOnClickListener(null);
    view2131231214 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131231133.setOnClickListener(null);
    view2131231133 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
  }
}
