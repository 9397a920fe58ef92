package com.galdaria.icheck.activity;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
