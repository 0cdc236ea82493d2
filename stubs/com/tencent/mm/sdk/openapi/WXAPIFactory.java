// Stand-in for the WeChat share SDK: registerApp accepts; sendReq logs the request and returns
// false, as when WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i("WXAPI", "sendReq " + req.transaction + " scene " + req.scene);
                return false;
            }
        };
    }
}
