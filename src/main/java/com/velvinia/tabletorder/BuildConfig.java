package com.velvinia.tabletorder;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.velvinia.tabletorder";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 106;
    public static final String VERSION_NAME = "1.0.6";
}
