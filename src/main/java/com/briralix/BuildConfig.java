package com.briralix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briralix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavFriends";
  public static final int VERSION_CODE = 64;
  public static final String VERSION_NAME = "6.5";
  public static final String API_VERSION_BACKEND = "39";
  public static final String APP_VERSION = "FRIENDS";
}
