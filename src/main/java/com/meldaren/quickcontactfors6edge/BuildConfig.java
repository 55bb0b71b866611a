package com.meldaren.quickcontactfors6edge;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
