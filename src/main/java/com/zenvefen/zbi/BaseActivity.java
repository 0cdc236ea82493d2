package com.zenvefen.zbi;

import android.app.Activity;

import com.zenvefen.zbi.common.LogUtil;

/**
 * Stand-in for the ad service's base activity: ads are no part of this project, so loadAd only
 * logs the slot id and shows nothing.
 */
public class BaseActivity extends Activity {

    protected void loadAd(String adId) {
        LogUtil.prinlf("ad slot " + adId);
    }
}
