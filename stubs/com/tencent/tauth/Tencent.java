// Stand-in for the QQ SDK, which talks to the QQ app: absent here. Each share logs what it was
// handed and answers the listener's onError, as when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQzone", params, listener);
    }

    private void notInstalled(String call, Bundle params, IUiListener listener) {
        Log.i("Tencent", call + " " + params);
        listener.onError(new UiError(-1, "QQ not installed", call));
    }
}
