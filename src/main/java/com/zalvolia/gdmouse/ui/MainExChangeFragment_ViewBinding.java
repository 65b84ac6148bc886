package com.zalvolia.gdmouse.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.widget.NetstedGridView;

/**
 * Fills the fragment's view fields by id when bound and sets them to null in unbind.
 */
public class MainExChangeFragment_ViewBinding implements Unbinder {
  private MainExChangeFragment target;

  @UiThread
  public MainExChangeFragment_ViewBinding(MainExChangeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the inflated layout or the view is not of
    // the given class. The quoted field name appears in that error.
    target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn1, "field 'rbtn1'", RadioButton.class);
    target.rbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn2, "field 'rbtn2'", RadioButton.class);
    target.rbtn3 = Utils.findRequiredViewAsType(source, R.id.rbtn3, "field 'rbtn3'", RadioButton.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvCoinConut = Utils.findRequiredViewAsType(source, R.id.tv_coin_conut, "field 'tvCoinConut'", TextView.class);
    target.tvStarttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
    target.tvPersonNum = Utils.findRequiredViewAsType(source, R.id.tv_person_num, "field 'tvPersonNum'", TextView.class);
    target.mNetstedGridView = Utils.findRequiredViewAsType(source, R.id.mNetstedGridView, "field 'mNetstedGridView'", NetstedGridView.class);
    target.tvType2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'tvType2'", TextView.class);
    target.tvCoinConut2 = Utils.findRequiredViewAsType(source, R.id.tv_coin_conut2, "field 'tvCoinConut2'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.llExchangeContent = Utils.findRequiredViewAsType(source, R.id.ll_exchange_content, "field 'llExchangeContent'", LinearLayout.class);
    target.llExchangeCommit = Utils.findRequiredViewAsType(source, R.id.ll_exchange_commit, "field 'llExchangeCommit'", LinearLayout.class);
    target.tvGlodCoin = Utils.findRequiredViewAsType(source, R.id.tv_glod_coin, "field 'tvGlodCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // twice.
    MainExChangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null stops the fragment from keeping its old views once they are torn
    // down. Any later access to these fields in the fragment will then find null.
    target.rbtn1 = null;
    target.rbtn2 = null;
    target.rbtn3 = null;
    target.tvType = null;
    target.tvCoinConut = null;
    target.tvStarttime = null;
    target.tvPersonNum = null;
    target.mNetstedGridView = null;
    target.tvType2 = null;
    target.tvCoinConut2 = null;
    target.mRadioGroup = null;
    target.llExchangeContent = null;
    target.llExchangeCommit = null;
    target.tvGlodCoin = null;
  }
}
