package com.zenvenix.android;

// Wrapper for environment-specific properties.
public final class BuildConfig {
public static final boolean DEBUG = Boolean.parseBoolean("true");
public static final String APPLICATION_ID = "com.zenvenix.android";
public static final String BUILD_TYPE = "debug";
public static final String FLAVOR = "";
public static final int VERSION_CODE = 66;
public static final String VERSION_NAME = "3.01";
}
