package com.galdaria.icheck.activity;

/**
 * Exposes the app's push-message permission name as a string constant for code.
 */
public final class Manifest {
    public static final class permission {
        /**
         * 使用JPush需声明的权限
         */
        public static final java.lang.String JPUSH_MESSAGE = "com.galdaria.icheck.activity.permission.JPUSH_MESSAGE";
    }
}
