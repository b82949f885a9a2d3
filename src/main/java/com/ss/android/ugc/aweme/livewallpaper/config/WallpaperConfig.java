/*
 * Holds fixed values for the logging endpoints, the version values and the channel. It also serves
 * deep links, a Play Store URL and package names that switch between a lite package and a main
 * package. Each switching getter calls WallpaperLauncher.shouldShowWebFlow and returns the lite
 * value (the snssdk1340 scheme or the package ending in .go) when that returns true, otherwise the
 * main value. Getters without a Context parameter use LiveWallPaperApplication.getAppContext().
 */
package com.ss.android.ugc.aweme.livewallpaper.config;

import android.content.Context;

import com.ss.android.ugc.aweme.livewallpaper.LiveWallPaperApplication;

public class WallpaperConfig {
  public static int getVersionCode() {
    return 5909;
  }

  public static String getLogHost() {
    return "log.wallpaper.example";
  }

  /**
   * The log settings, app log and device registration URLs are all built on getLogHost(), so
   * changing the host moves all three together.
   */
  public static String getLogSettingsUrl() {
    return "https://" + getLogHost() + "/service/2/log_settings/";
  }

  public static String getAppLogUrl() {
    return "https://" + getLogHost() + "/service/2/app_log/";
  }

  public static String getPictureTag() {
    return "tiktok_wall_picture";
  }

  public static String getChannelName() {
    return "google_play";
  }

  public static String getDeviceRegisterUrl() {
    return "https://" + getLogHost() + "/service/2/device_register/";
  }

  /**
   * Each call re-runs shouldShowWebFlow, which checks installed packages, so the answer can change
   * between calls if apps are installed or removed.
   */
  public static String getHelperCenterUrl() {
    if (WallpaperLauncher.shouldShowWebFlow(LiveWallPaperApplication.getAppContext())) {
      return "snssdk1340://helper_center";
    }
    return "musically://helper_center";
  }

  public static String getFeedbackUrl() {
    if (WallpaperLauncher.shouldShowWebFlow(LiveWallPaperApplication.getAppContext())) {
      return "snssdk1340://feedback_input?feedback_id=15203";
    }
    return "musically://feedback_input?feedback_id=15203";
  }

  /**
   * The two schemes also differ in their path (live_wallpaper vs livewallpaper), and
   * launchWallpaper appends its path or query directly after the value returned here.
   */
  public static String getLiveWallpaperScheme(Context context) {
    if (WallpaperLauncher.shouldShowWebFlow(context)) {
      return "snssdk1340://live_wallpaper";
    }
    return "musically://livewallpaper";
  }

  public static String getPlayStoreUrl() {
    if (WallpaperLauncher.shouldShowWebFlow(LiveWallPaperApplication.getAppContext())) {
      return "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically.go&referrer=utm_source%3Dtt_wallpaper";
    }
    return "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically&referrer=utm_source%3Dtt_wallpaper";
  }

  public static String getPackageName() {
    if (WallpaperLauncher.shouldShowWebFlow(LiveWallPaperApplication.getAppContext())) {
      return "com.zhiliaoapp.musically.go";
    }
    return "com.zhiliaoapp.musically";
  }

  public static int getVersionNumber() {
    return 284;
  }

  public static String getVersionName() {
    return "28.4";
  }

  /**
   * Because this is always false, shouldShowWebFlow never returns at its first check.
   */
  public static boolean isLiteDisabled() {
    return false;
  }

  public static boolean isDebugMode() {
    return false;
  }

  public static String getCallerPackage() {
    if (WallpaperLauncher.shouldShowWebFlow(LiveWallPaperApplication.getAppContext())) {
      return "com.zhiliaoapp.musically.go.wallpapercaller";
    }
    return "com.zhiliaoapp.musically.wallpapercaller";
  }
}
