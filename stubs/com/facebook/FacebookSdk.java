// Stand-in for the Facebook SDK's FacebookSdk (an AAR Maven cannot put on a class path): keeps the app id.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    static String applicationId;
    static boolean initialized;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
