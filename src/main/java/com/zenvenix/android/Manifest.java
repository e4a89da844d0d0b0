/*
 * Custom permission name strings, nested so that code can refer to them as Manifest.permission
 * constants.
 */
package com.zenvenix.android;

public final class Manifest
{
    public final static class permission
    {
        public static final String CALL_PHONE = "com.hanekedesign.libzfive.CALL_PHONE";
        public static final String USES_Z5_SERVICES = "com.hanekedesign.libzfive.USES_Z5_SERVICES";
    }
}
