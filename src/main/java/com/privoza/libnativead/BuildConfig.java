package com.privoza.libnativead;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final boolean DEV_MODE = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.privoza.libnativead";
  public static final String BUILD_TYPE = "debug";
}
