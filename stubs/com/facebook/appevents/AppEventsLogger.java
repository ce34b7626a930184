// Stand-in for the Facebook SDK's AppEventsLogger (an AAR Maven cannot put on a class path): app activation
// is a no-op.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
