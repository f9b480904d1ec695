package com.xl.ghtm2;

/**
 * 自动生成的代码。请勿直接修改此文件！
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elysium.games.anime.rpg.mmorpg.royal.fantasy.tales.tap";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.0.26";
}
