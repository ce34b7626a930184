// Stand-in for Flurry Analytics' FlurryAgent (an AAR Maven cannot put on a class path): records the events
// logged, the version name and whether a session is open, instead of sending them.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
    /** Each logged event as "<eventTag> <params>". */
    public static final List<String> events = new ArrayList<>();
    public static String versionName;
    public static boolean inSession;

    public static void logEvent(String eventTag, Map<String, String> params) {
        events.add(eventTag + " " + params);
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void onStartSession(Context context, String apiKey) {
        inSession = true;
    }

    public static void onEndSession(Context context) {
        inSession = false;
    }

    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
