/*
 * Shows a countdown on a TextView, with the whole seconds left and the view unclickable while it
 * runs, then makes the view clickable with a close prompt when the timer finishes.
 */
package com.zalvolia.gdmouse.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时器
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView textView;

    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division floors the value, e.g. 2999 ms shows 2; under 1000 ms the text is left
        // as it was.
        if (millisUntilFinished / 1000 > 0) {
            textView.setText((millisUntilFinished / 1000) + "秒后关闭");
        }
    }

    @Override
    public void onFinish() {
        textView.setText("点击关闭");
        textView.setClickable(true);
    }
}
