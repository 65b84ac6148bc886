/*
 * Runs one Retrofit call asynchronously and turns its HttpBaseBean envelope into success or
 * failure callbacks, optionally showing a non-cancelable progress dialog while the call is in
 * flight. handleResponse enqueues the stored call, and each callback reports to the
 * ResponseListener before dismissing the dialog if the activity is still alive. The dialog field
 * is shared between the start of the request and its callbacks.
 */
package com.zalvolia.gdmouse.http;

import android.app.Activity;
import android.content.Context;

import com.zalvolia.gdmouse.util.ActivityUtil;
import com.zalvolia.gdmouse.util.MyProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallback<T> {

    private Call<HttpBaseBean<T>> mCall;
    MyProgressDialog progressDialog;

    /**
     * Takes a raw Call so any endpoint fits, with no check of its element type; a Retrofit Call
     * can be enqueued only once, so each instance serves a single request.
     */
    public BaseCallback(Call call) {
        mCall = call;
    }

    public void handleResponse(final Context context, ResponseListener listener) {
        handleResponsePrivate(context, true, listener);
    }

    public void handleResponse(final Context context, boolean isShowDialog, ResponseListener listener) {
        handleResponsePrivate(context, isShowDialog, listener);
    }

    private void handleResponsePrivate(final Context context, boolean isShowDialog, final ResponseListener listener) {
        if (isShowDialog) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            this.progressDialog = new MyProgressDialog(context);
            this.progressDialog.setCancelable(false);
            progressDialog.dismiss();
            // The context must be an Activity, since it is cast here and in both callbacks; the
            // dialog is shown only while that activity is living.
            boolean isAlive = ActivityUtil.isLiving((Activity) context);
            if (isAlive) {
                progressDialog.show();
            }
        }

        mCall.enqueue(new Callback<HttpBaseBean<T>>() {

            @Override
            public void onResponse(Call<HttpBaseBean<T>> call, Response<HttpBaseBean<T>> response) {
                // A ret of 0 means success; any other ret passes the server's message to
                // onFailure, while HTTP errors and transport failures get a fixed network-error
                // message.
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body().ret == 0) {
                        listener.onSuccess(response.body().getData(), response.body().getMsg());
                    } else {
                        listener.onFailure(response.body().getMsg());
                    }
                } else {
                    listener.onFailure("网络异常，请稍后再试");
                }
                // The listener runs before the dialog is dismissed; if the activity is gone, the
                // dialog is left as is and the field keeps it.
                boolean isAlive = ActivityUtil.isLiving((Activity) context);
                if (isAlive) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
            }

            @Override
            public void onFailure(Call<HttpBaseBean<T>> call, Throwable t) {
                listener.onFailure("网络异常，请稍后再试");
                boolean isAlive = ActivityUtil.isLiving((Activity) context);
                if (isAlive) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
            }
        });
    }

    public interface ResponseListener<T> {
        void onSuccess(T t, String msg);

        void onFailure(String msg);
    }
}
