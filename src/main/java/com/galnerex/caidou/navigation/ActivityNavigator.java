/*
 * Holds stateless static helpers that Activities call. They start another activity with optional
 * extras, either keeping or finishing the source. They check whether an activity whose name
 * contains a given string is the top activity while the app's process is not in the background.
 * They show a one-button message dialog and a token-timeout dialog. On logout they clear account
 * and user data and close every tracked activity.
 */
package com.galnerex.caidou.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.example.ui.widget.dialog.AlertDialogBuilder;
import com.example.ui.widget.dialog.MessageDialog;
import com.haiyuntian.tz.R;
import com.galnerex.business.PaymentRouter;
import com.galnerex.business.data.AccountSession;
import com.galnerex.common.user.UserInfoCache;

import java.util.Iterator;
import java.util.List;

public class ActivityNavigator {
    public static void startActivity(Activity srcActivity, Class<?> destActivityClass, Bundle bundle) {
        Intent intent = new Intent(srcActivity, destActivityClass);
        // A null bundle simply means the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        srcActivity.startActivity(intent);
    }

    public static void startActivityAndFinish(Activity srcActivity, Class<?> destActivityClass, Bundle bundle) {
        Intent intent = new Intent(srcActivity, destActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        srcActivity.startActivity(intent);
        // The source is finished only after the new activity has been requested, so it leaves the
        // back stack while the destination opens on top.
        srcActivity.finish();
    }


    /**
     * 判断某个界面是否在前台
     *
     * @param context   Context
     * @param className 界面的类名
     * @return 是否在前台显示
     */
    public static boolean isTopActivity(Activity context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task, the one at the top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        // Matching uses contains, not equals. For example, the className "MainActivity" also
        // matches a top activity named "com.x.MainActivityB".
        String cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();
        if (cmpNameTemp.contains(className)) {
            List<ActivityManager.RunningAppProcessInfo> appList = manager.getRunningAppProcesses();
            for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = appList.iterator(); iterator.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo appInfo = iterator.next();
                // The loop returns at the first process whose name equals this app's package name.
                // The result is true unless that process's importance is IMPORTANCE_BACKGROUND,
                // and false if no process matches.
                if (appInfo.processName.equals(context.getPackageName())) {
                    return appInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 显示一个只有确定按钮的dialog
     *
     * @param act     上下文
     * @param title   标题
     * @param message 信息
     * @param content 内容
     */
    public static void showAlertDialog(Activity act, String title, String message, String content) {
        // The dialog has only a positive button, and that button only dismisses it.
        new MessageDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setContent(content)
                .setPositiveButton("好哒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public static void showTokenTimeoutDialog(final Activity activity) {
        // Both buttons dismiss the dialog and then log out; only their labels differ, so either
        // choice ends the session.
        AlertDialogBuilder.with(activity)
                .setMessage(R.string.txt_token_time_out)
                .setNegativeText(R.string.txt_token_time_out_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logoutAndExit(activity);
                    }
                })
                .setPositiveText(R.string.txt_token_time_out_ok)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logoutAndExit(activity);
                    }
                })
                .create()
                .show();
    }

    public static void logoutAndExit(final Activity activity) {
        // 清除登录的账号信息
        AccountSession.getInstance().clearAccount();
        UserInfoCache.getInstance().clear();
        com.ixnevel.corelib.core.ActivityManager.getInstance().exitAllActivity();
        PaymentRouter.getInstance().reset();
    }


}
