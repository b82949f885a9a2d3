/*
 * Decides where the wallpaper button sends the user: a deep link into the lite or main package, an
 * attribution link in a WebView or browser, or the Play Store page. launchWallpaper first asks
 * shouldShowWebFlow, which combines a remote feature flag, installed-package checks and referrer
 * flags kept in Prefs. If that returns false, it follows the A/B strategy from OpenStrategy.
 * markLiteReferrer and setLiteReferrerByWallpaper write the Prefs keys that isLiteReferrer reads,
 * so they affect a launch only if they run before it.
 */
package com.ss.android.ugc.aweme.livewallpaper.config;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ss.android.ugc.aweme.livewallpaper.LiveWallpaperManager;
import com.ss.android.ugc.aweme.livewallpaper.strategy.OpenStrategy;
import com.ss.android.ugc.aweme.livewallpaper.util.AppInfo;
import com.ss.android.ugc.aweme.livewallpaper.util.DisplayUtils;
import com.ss.android.ugc.aweme.livewallpaper.util.Logger;
import com.ss.android.ugc.aweme.livewallpaper.util.Prefs;

import java.util.HashMap;
import java.util.Objects;

public class WallpaperLauncher {
  /**
   * Only the fallback branches report an event, because the lite deep link and the installed-host
   * deep link both return early. In the branches that report, the incoming event name is replaced
   * and param is an empty map.
   */
  public static void launchWallpaper(Context context, String event, String path, WebView webView, ProgressBar progressBar) {
    HashMap<String, Object> param;
    if (shouldShowWebFlow(context)) {
      String fragment;
      // An empty or null path gets a leading '?', while a non-empty path gets '&', so a non-empty
      // path is expected to carry its own query already. For example, path "?a=1" becomes
      // "?a=1&is_from_wallpaper=true".
      if (!TextUtils.isEmpty(path)) {
        fragment = path + "&is_from_wallpaper=true";
      } else {
        fragment = "?is_from_wallpaper=true";
      }
      DisplayUtils.openDeepLink(context, event, WallpaperConfig.getLiveWallpaperScheme(context) + fragment);
      return;
    } else if (Objects.equals(OpenStrategy.getInstance().getStrategy(), "webview") && !DisplayUtils.isHostAppInstalled(context)) {
      // Without a WebView the attribution link cannot be shown inside the app, so this falls back
      // to the main deep link and reports empty_webview instead.
      if (webView != null) {
        String url = "https://wallpaper.onelink.example/ONELINK_TEMPLATE_ID?af_xp=social&pid=WallpaperFromWebviewV3&is_retargeting=true&utm_source=tt_wallpaper_webview_v3&af_dp=musically%3A%2F%2Flivewallpaper";
        DisplayUtils.openUrl(context, url, true, webView, progressBar);
        param = new HashMap<>();
        event = "open_one_link_by_webview";
      } else {
        DisplayUtils.openDeepLink(context, event, WallpaperConfig.getLiveWallpaperScheme(context) + path);
        param = new HashMap<>();
        event = "empty_webview";
      }
    } else if (Objects.equals(OpenStrategy.getInstance().getStrategy(), "oneLink") && !DisplayUtils.isHostAppInstalled(context)) {
      String url = "https://wallpaper.onelink.example/ONELINK_TEMPLATE_ID?af_xp=social&pid=WallpaperFromBrowser&is_retargeting=true&utm_source=tt_wallpaper_browser&af_dp=musically%3A%2F%2Flivewallpaper";
      DisplayUtils.openUrl(context, url, false, null, null);
      param = new HashMap<>();
      event = "open_one_link_by_browser";
    } else {
      // When no other strategy applies, an installed host gets the deep link and no event is
      // reported. Otherwise the Play Store page opens and open_by_online_strategy is reported.
      if(DisplayUtils.isHostAppInstalled(context)) {
        DisplayUtils.openDeepLink(context, event, WallpaperConfig.getLiveWallpaperScheme(context) + path);
        return;
      }
      String url = "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically&referrer=utm_source%3Dtt_wallpaper_gp_v3";
      DisplayUtils.openPlayStore(context, url);
      param = new HashMap<>();
      event = "open_by_online_strategy";
    }
    LiveWallpaperManager.getInstance().reportEvent(event, param);
  }

  /**
   * Any failed check returns false immediately. The last line parses as (versionSupported &&
   * referrer) || !liteInstalled. For example, with the flag on and neither package present it
   * returns true; with lite installed below version 260500 it returns false whatever the referrer.
   */
  public static boolean shouldShowWebFlow(Context context) {
    if (WallpaperConfig.isLiteDisabled()) {
      return false;
    }
    if(!isLiteSupported()) {
      return false;
    }
    if (isMainAppInstalled(context)) {
      return false;
    }
    return isLiteVersionSupported(context) && isLiteReferrer() || !isLiteInstalled(context);
  }

  private static boolean isLiteVersionSupported(Context context) {
    boolean isInstall = isLiteInstalled(context);
    int versionCode = AppInfo.getVersionCode(context, "com.zhiliaoapp.musically.go");
    Logger.log("Lite isInstall : " + isInstall + ",versionCode:" + versionCode);
    // Returns false when the lite package is absent, whatever version code was read.
    return isInstall && versionCode >= 260500;
  }

  public static boolean isLiteSupported() {
    return LiveWallpaperManager.getInstance().isFeatureEnabled("supportlite");
  }

  private static boolean isLiteReferrer() {
    boolean isLiteReferrerByGp = Prefs.getBoolean("mask_referrer_lite_key", false);
    // A missing key counts as true, so the wallpaper referrer is treated as lite until
    // setLiteReferrerByWallpaper stores false.
    boolean isLiteReferrerByWallpaper = !Prefs.contains("referrer_lite_key_by_wallpaper_key") || Prefs.getBoolean("referrer_lite_key_by_wallpaper_key", false);
    Logger.log("isLiteReferrerByWallpaper gpMark:" + isLiteReferrerByGp + ",gpReferrer:" + isLiteReferrerByWallpaper);
    return isLiteReferrerByGp || isLiteReferrerByWallpaper;
  }

  public static void markLiteReferrer(String referrer) {
    String playStoreUrl = "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically.go&referrer=utm_source%3Dtt_wallpaper";
    // Only an exact match with this URL sets the flag. Nothing here clears it, so other referrers
    // leave an earlier true in place.
    if (TextUtils.equals(referrer, playStoreUrl)) {
      Prefs.putBoolean("mask_referrer_lite_key", true);
    }
  }

  public static void setLiteReferrerByWallpaper(boolean isLiteReferrerByWallpaper) {
    Prefs.putBoolean("referrer_lite_key_by_wallpaper_key", isLiteReferrerByWallpaper);
  }

  private static boolean isLiteInstalled(Context context) {
    // Either signal counts: the package being found, or a handler for the lite scheme resolving.
    return DisplayUtils.isPackageInstalled(context, "com.zhiliaoapp.musically.go") || DisplayUtils.canOpenUri(context, "snssdk1340://live_wallpaper");
  }

  private static boolean isMainAppInstalled(Context context) {
    return DisplayUtils.isPackageInstalled(context, "com.zhiliaoapp.musically") || DisplayUtils.canOpenUri(context, "musically://livewallpaper");
  }
}
