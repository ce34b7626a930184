package com.doodlemobile.helper.facebookbidder;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int adSize = 2130771968;

        public static final int adSizes = 2130771969;

        public static final int adUnitId = 2130771970;
    }

    public static final class id {
        public static final int normal = 2131099665;
        public static final int text = 2131099672;
        public static final int text2 = 2131099673;
        private id() {
        }
    }

    public static final class string {

        private string() {
        }
        public static final int app_name = 2131361792;

        public static final int common_google_play_services_unknown_issue = 2131361793;

    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] AdsAttrs = {
                2130771968, 2130771969, 2130771970
        };

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;
    }

    public static final class style {

        private style() {
        }

        public static final int Theme_IAPTheme = 2131427334;
    }

    public static final class xml {

        private xml() {
        }
        public static final int network_security_config = 2131558401;
    }

    public static final class integer {

        private integer() {
        }

        public static final int google_play_services_version = 2131165184;
    }

}
