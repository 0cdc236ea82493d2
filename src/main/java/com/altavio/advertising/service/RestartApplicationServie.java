/*
 * Relaunches the app after a fixed delay from an intent service. startRestartApplicationServie
 * stores the context in a static field and starts the service. onHandleIntent posts a runnable
 * that waits stopDelayed (5000 ms), then starts the launch intent as a new task and kills the
 * current process.
 */
package com.altavio.advertising.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class RestartApplicationServie extends IntentService {


    private static Context mContext = null;
    private static long stopDelayed = 5000;
    /**
     * Created when the service is constructed, so it is bound to the constructing thread's looper
     * rather than the worker thread that runs onHandleIntent.
     */
    private Handler mHandler = new Handler();


    public static void startRestartApplicationServie(Context context) {
        mContext = context;
        Intent mIntent = new Intent(mContext, RestartApplicationServie.class);
        mContext.startService(mIntent);
    }


    public RestartApplicationServie() {
        super("RestartIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartApplication(mContext);
            }
        }, stopDelayed);
    }

    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context start the launcher activity, and CLEAR_TOP drops
        // any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
