// Stand-in for the upgrade service: there is no server here, so it offers no upgrade.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {

    public static void checkUpgrade() {
        Log.i("Beta", "checkUpgrade: no upgrade");
    }
}
