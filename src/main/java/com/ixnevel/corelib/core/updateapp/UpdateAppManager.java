/*
 * instance makes a new manager for an activity; checkNewVersion sends the version request through
 * a fresh RequestUtil and reads the answer in its callback. A newer version opens a dialog with
 * the version name and content; its confirm button hands download_url to an ACTION_VIEW intent,
 * and its cancel button only closes the dialog.
 */
package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.ui.widget.dialog.AlertDialogBuilder;
import com.haiyuntian.tz.R;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UpdateAppData;

/**
 * The version check: asks the server for the app's latest version and, when it is newer than the
 * installed one, offers it; the update opens its download address.
 */
public class UpdateAppManager {

    private final Activity activity;

    private UpdateAppManager(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppManager instance(Activity activity) {
        return new UpdateAppManager(activity);
    }

    public void checkNewVersion(final Activity activity, String appId) {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, Object bean) {
                // The cast assumes this request answers with an UpdateAppData; any other type
                // throws ClassCastException.
                UpdateAppData data = (UpdateAppData) bean;
                // Example: with 12 installed, a server version of 13 shows the dialog, while 12 or
                // lower shows nothing. No dialog is shown on a finishing activity.
                if (data.version_code > installedVersionCode() && !activity.isFinishing()) {
                    offer(data);
                }
            }

            // Failures are dropped, with no dialog and no message.
            @Override
            public void onFailed(String errorInfo) {
            }
        };
        requestUtil.sendUpdateAppVersion(appId);
    }

    private int installedVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any server version above 0 is offered.
            return 0;
        }
    }

    private void offer(final UpdateAppData data) {
        AlertDialogBuilder.with(activity)
                .setTitle(activity.getString(R.string.txt_update_title) + " " + data.version_name)
                .setMessage(data.content)
                .setPositiveButton(R.string.txt_update_ok)
                .setNegativeButton(R.string.txt_update_cancel)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // URL.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.download_url)));
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
}
