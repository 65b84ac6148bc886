// Stand-in for the (unserved) ByteDance open ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded banner. render() makes a plain "广告" view and hands it to the interaction listener;
 * the app puts it on screen.
 */
public class TTNativeExpressAd {

    /** A landing-page ad, not a download ad (which would be 4). */
    private static final int INTERACTION_TYPE_LANDING_PAGE = 2;

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private TTDislikeDialogAbstract dislikeDialog;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TextView expressView;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void render() {
        if (interactionListener == null) {
            return;
        }
        if (expressView == null) {
            expressView = new TextView(context);
            expressView.setText("广告");
            expressView.setTextColor(Color.GRAY);
            expressView.setGravity(Gravity.CENTER);
            expressView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            expressView.setPadding(padding, padding, padding, padding);
            expressView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            expressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getInteractionType());
                    }
                }
            });
            expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(v, getInteractionType());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        interactionListener.onRenderSuccess(expressView,
                adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
    }

    public void destroy() {
        interactionListener = null;
        downloadListener = null;
        dislikeDialog = null;
        dislikeActivity = null;
        dislikeCallback = null;
        expressView = null;
    }

    /**
     * This stub always returns 2, whereas the real SDK reports the interaction type of each loaded
     * ad.
     */
    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * The reasons a user may pick when closing this ad.
     */
    public List<FilterWord> getFilterWords() {
        // This stub returns the same two reasons every time, whereas in the real SDK the words
        // come with each loaded ad.
        List<FilterWord> words = new ArrayList<>();
        words.add(new FilterWord("1", "不感兴趣"));
        words.add(new FilterWord("2", "内容重复"));
        return words;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    /**
     * This stub only stores the callback and never calls it, while the real SDK calls it when the
     * user closes the ad and picks a reason.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
