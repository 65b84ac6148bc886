/*
 * Asks the server for the latest version and, if it is newer than the installed build, shows a
 * custom dialog that offers the download. checkAppUpdate stores the calling activity and the toast
 * flag in static fields. It then compares the installed versionCode from getVersionCode with the
 * server's version value and calls showUpdateDialog only when the server's value is higher. The
 * dialog's update button hands the URL to UpdateService. Its close button either just dismisses
 * the dialog or, for a forced update, finishes the activity and exits the process.
 */
package com.zalvolia.gdmouse.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.been.Version;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.service.UpdateService;
import com.zalvolia.gdmouse.widget.StrokeTextView;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class UpdateUtil {

    /**
     * Read by the callback and by the dialog listeners when they run, so each new checkAppUpdate
     * call changes the activity those listeners use.
     */
    private static Activity mContext;
    /**
     * When true, a result with no newer version shows a toast; otherwise that result is silent.
     */
    private static boolean mIsShowToast = false;


    public static void checkAppUpdate(Activity context, final boolean isShowToast) {
        mContext = context;
        mIsShowToast = isShowToast;
        // Installed build number, e.g. 12: a server value of 13 opens the dialog, while 12 or 11
        // only toasts when toasts are enabled.
        final int versionCode = Integer.parseInt(getVersionCode(context));
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> params = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Version>> call = RetrofitFactory.getInstance(context).getVersionUpdate(params);
        // BaseCallback reports through this listener; onFailure is empty, so a failed request
        // shows nothing even when toasts are enabled.
        new BaseCallback<Version>(call).handleResponse(mContext, new BaseCallback.ResponseListener<Version>() {
            @Override
            public void onSuccess(Version version, String tips) {
                // A null payload is treated the same as having no newer version.
                if (null != version) {
                    int vCode = version.getVersionValue();
                    if (vCode > versionCode) {
                        boolean isForce = version.isForceUpdate();
                        String downloadUrl = version.getDownloadUrl();
                        String versionName = version.getVersionCode();
                        String versionInfo = version.getVersionLog();
                        // Turns literal backslash-n pairs in the server text into real line
                        // breaks, so "fix\nbug" written with a backslash shows on two lines.
                        versionInfo = versionInfo.replace("\\n","\n");
                        showUpdateDialog(isForce, downloadUrl, versionName, versionInfo);
                    } else {
                        if (mIsShowToast) {
                            Toast.makeText(mContext, "已经是最新版本!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (mIsShowToast) {
                        Toast.makeText(mContext, "已经是最新版本!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * 获得客户端版本号
     */
    public static String getVersionCode(Context ctx) {
        // Returns the installed versionCode as a decimal string, or null if the package lookup
        // fails.
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        String version = null;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Builds the dialog from a custom layout on mContext and shows versionName with a "V" prefix,
     * e.g. 1.2.0 becomes V1.2.0.
     */
    private static void showUpdateDialog(final boolean isForceUpdate, final String downloadUrl, String versionName, String versionInfo) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_update_dialog, null, false);
        StrokeTextView tvVersitionName = view.findViewById(R.id.tv_versition_name);
        tvVersitionName.setBorderTextColor(mContext.getResources().getColor(R.color.border_text2));
        TextView tvVersitionInfo = view.findViewById(R.id.tv_versition_info);
        ImageView ivUpdate = view.findViewById(R.id.iv_update);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvVersitionInfo.setText(versionInfo);
        tvVersitionName.setText("V" + versionName);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible,
        // without the default dialog background.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        ivUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The force flag is passed on with the URL, so UpdateService also receives whether
                // the update is mandatory.
                UpdateService updateService = new UpdateService(mContext, downloadUrl, "gdmouse", isForceUpdate);
                updateService.downFile();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update cannot be declined: closing the dialog finishes the activity,
                // and System.exit(0) ends the process.
                if (isForceUpdate) {
                    alertDialog.dismiss();
                    mContext.finish();
                    System.exit(0);
                } else {
                    alertDialog.dismiss();
                }
            }
        });
    }
}
