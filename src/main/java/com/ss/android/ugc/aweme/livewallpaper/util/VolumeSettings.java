/*
 * Static accessors keep the wallpaper sound level and pause-video choice in Prefs under fixed
 * string keys, passing defaults of 0 and false.
 */
package com.ss.android.ugc.aweme.livewallpaper.util;

public class VolumeSettings {
  public static int getSoundProgress() {
    return Prefs.getInt("soundProgress", 0);
  }

  public static void setSoundProgress(int progress) {
    Prefs.putInt("soundProgress", progress);
  }

  public static boolean isPauseVideoEnabled() {
    return Prefs.getBoolean("enablePauseVideo", false);
  }

  public static void setPauseVideoEnabled(boolean enabled) {
    Prefs.putBoolean("enablePauseVideo", enabled);
  }

  /**
   * This class has no setter for this key.
   */
  public static boolean isCopyrightMuted() {
    return Prefs.getBoolean("copyrightMuted", false);
  }
}
