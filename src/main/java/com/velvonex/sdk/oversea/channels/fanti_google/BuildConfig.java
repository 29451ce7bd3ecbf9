package com.velvonex.sdk.oversea.channels.fanti_google;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String LIBRARY_PACKAGE_NAME = "com.velvonex.sdk.oversea.channels.fanti_google";

  public static final String BUILD_TYPE = "release";

  public static final String CHANNELS_SDK_VERSION = "5.4.2";
}
