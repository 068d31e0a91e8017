package com.ai.guard.vicohome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.btw.shenmou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shenmou";
  public static final int VERSION_CODE = 100000000;
  public static final String VERSION_NAME = "1.0.0";
  public static final String apiHostCN = "https://api.vendor.example";
  public static final String apiHostEU = "https://api-eu.vendor.example";
  public static final String apiHostUS = "https://api-us.vendor.example";
  public static final String apiVersion = "";
  public static final String buildEnv = "prod-k8s";
  public static final boolean showTestFunction = false;
}
