/*
 * A dislike dialog for the ad SDK whose view is a vertical list of the given filter words, with
 * one tappable text row per word. The rows are built in onCreate from the list given to the
 * constructor. Tapping a row hands that word to the listener, if one is set, and then dismisses
 * the dialog.
 */
package com.zalvolia.gdmouse.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/**
 * 自定义广告"不喜欢"弹窗：列出不喜欢的原因，点击后回调并关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        this.words = words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // This converts 16dp to pixels: at density 2.0 each side gets 32 px of padding.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        // An empty word list gives a dialog with no rows.
        for (final FilterWord word : words) {
            TextView tvWord = new TextView(getContext());
            tvWord.setText(word.getName());
            tvWord.setPadding(padding, padding, padding, padding);
            tvWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is clicked, so setting it after the dialog
                    // is built still takes effect.
                    if (onDislikeItemClick != null) {
                        onDislikeItemClick.onItemClick(word);
                    }
                    // The dialog is dismissed after a tap even when no listener is set.
                    dismiss();
                }
            });
            layout.addView(tvWord);
        }
        setContentView(layout);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
