/*
 * Starts browser-core setup and restarts the app once a core install succeeds. initSdkEnvironment
 * saves the context, enables the speedy classloader setting, registers an install listener and
 * starts WebNetService, keeping any loading dialog it returns. A successful install sets the
 * shared ready flag and posts INSTALL_FINISH to the handler. The handler switches the dialog to a
 * hint and posts RESTART_APP three seconds later, which relaunches the app and kills the current
 * process. State lives in static fields, so one context and one dialog are tracked at a time.
 */
package com.altavio.advertising.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.altavio.advertising.service.WebNetService;
import com.altavio.advertising.weight.LoadingDialog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class JiSuSdk {


    private static final int INSTALL_FINISH = 0x00;
    private static final int RESTART_APP = 0x01;
    private static LoadingDialog mLoadingDialog = null;
    private static Context mContext = null;

    private static void initTbsSettings(Context context) {
        mContext = context;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        // Only onInstallFinish acts, and both download-install and copy-install success codes lead
        // to the restart path.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int errorCode) {

            }

            @Override
            public void onInstallFinish(int errorCode) {
                if (errorCode == TbsListener.ErrorCode.DOWNLOAD_INSTALL_SUCCESS || errorCode == TbsListener.ErrorCode.COPY_INSTALL_SUCCESS)
                    installFinish();
            }

            @Override
            public void onDownloadProgress(int progress) {

            }
        });
        // Null when the core is already usable, in which case the handler has no dialog to update.
        mLoadingDialog = WebNetService.startWebNetService(context);
    }


    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INSTALL_FINISH:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.showHint("版本更新成功，即将重启应用");
                        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mLoadingDialog.cancel();
                                mLoadingDialog = null;
                            }
                        });
                    }
                    // Posted even when no dialog exists, so the app restarts 3000 ms after any
                    // successful install.
                    handler.sendEmptyMessageDelayed(RESTART_APP, 3000);
                    break;
                case RESTART_APP:
                    restartApplication(mContext);
                    break;
            }
        }
    };

    private static void installFinish() {
        ConstantManager.INITIALIZE_SUCCESS = true;
        handler.sendEmptyMessage(INSTALL_FINISH);
    }


    /**
     * Uses the context saved in initTbsSettings, and starts the relaunch before killing this
     * process.
     */
    private static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 初始化浏览器内核
     * @param context
     */
    public static void initSdkEnvironment(final Context context) {
        initTbsSettings(context);
    }

}
