package com.telderel.mgnotify;

public final class R {
    private R() {
    }

    public static final class string {
        public static int google_app_id = 2131427362;
        public static int gcm_defaultSenderId = 2131427360;
        public static int google_api_key = 2131427361;
        public static int google_crash_reporting_api_key = 2131427363;
        public static int project_id = 2131427427;
        public static int google_storage_bucket = 2131427364;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131492864;

        private style() {
        }
    }
}
