package com.norbetro;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.kaya.kids.memory.game.matchup";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comKayaMatchingGameforKids";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "2.0";
}
