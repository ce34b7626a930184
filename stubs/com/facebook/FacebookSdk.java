// Stand-in for the Facebook SDK's FacebookSdk (an AAR Maven cannot put on a class path): setting the app id
// and initializing are no-ops.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void setApplicationId(String id) {
    }

    public static void sdkInitialize(Context context) {
    }
}
