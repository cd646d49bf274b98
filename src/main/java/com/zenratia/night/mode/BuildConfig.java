package com.zenratia.night.mode;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
