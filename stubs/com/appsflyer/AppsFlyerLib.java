// Stand-in for the AppsFlyer SDK's AppsFlyerLib (an AAR Maven cannot put on a class path): init and start
// report nothing to the listener, as with no attribution data.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        return this;
    }

    public void start(Context context) {
    }
}
