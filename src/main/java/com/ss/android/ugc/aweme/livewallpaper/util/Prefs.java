package com.ss.android.ugc.aweme.livewallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.ugc.aweme.livewallpaper.LiveWallPaperApplication;

/**
 * Reads and writes booleans and ints in one private SharedPreferences file that is fetched through
 * the application context on every call, so LiveWallPaperApplication must already be attached.
 */
public class Prefs {
  private static final String NAME = "live_wallpaper";

  private static SharedPreferences get() {
    return LiveWallPaperApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
  }

  public static boolean getBoolean(String key, boolean def) {
    return get().getBoolean(key, def);
  }

  public static boolean contains(String key) {
    return get().contains(key);
  }

  /**
   * apply updates the in-memory values at once and writes to disk later, so a get that follows
   * sees the new value.
   */
  public static void putBoolean(String key, boolean value) {
    get().edit().putBoolean(key, value).apply();
  }

  public static int getInt(String key, int def) {
    return get().getInt(key, def);
  }

  public static void putInt(String key, int value) {
    get().edit().putInt(key, value).apply();
  }
}
