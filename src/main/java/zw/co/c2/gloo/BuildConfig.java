package zw.co.c2.gloo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "zw.co.c2.gloo";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEV_MODE = false;
}
