package com.cyveza.libzfive;

/**
 * Class defining the needed permissions that libZFive may request.
 *
 * All permissions requested should start with the string
 *     com.hanekedesign.libzfive.SOME_PERMISSION
 */
public final class Manifest {
    /**
     * Mirrors the layout of android.Manifest.permission, so references read as
     * Manifest.permission.NAME.
     */
    public static final class permission {
        /**
         * Allows an application to use your account
         */
        public static final String USES_Z5_SERVICES = "com.hanekedesign.libzfive.USES_Z5_SERVICES";
        /**
         * Allows an application to use your phone to dial calls.
         */
        public static final String CALL_PHONE = "com.hanekedesign.libzfive.CALL_PHONE";
    }
}
