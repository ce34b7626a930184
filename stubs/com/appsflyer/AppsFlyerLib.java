// Stand-in for the AppsFlyer SDK's AppsFlyerLib (an AAR Maven cannot put on a class path): keeps the dev key
// and listener; start reports nothing, as with no attribution data.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    static final AppsFlyerLib instance = new AppsFlyerLib();
    String devKey;
    AppsFlyerConversionListener listener;
    boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        listener = conversionListener;
        return this;
    }

    public void start(Context context) {
        started = true;
    }
}
