package com.ss.android.ugc.aweme.livewallpaper.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ss.android.ugc.aweme.livewallpaper.config.WallpaperConfig;

/**
 * Static helpers that work out what the device can open and send the user there. They check
 * whether a package is installed (through its version code), whether any activity handles a VIEW
 * intent for a URI, and whether this app's live wallpaper is current. They also open a deep link,
 * a page in a WebView or the browser, or a store page. openDeepLink falls back to openPlayStore
 * when nothing resolves, and notifyWallpaperSettingsChanged tells observers of the provider URI
 * that the stored settings changed.
 */
public class DisplayUtils {
  private static final String PLAY_STORE_PACKAGE = "com.android.vending";

  public static float dpToPx(float dp) {
    // Uses the system display density, not an activity's; at density 2.0, 8 dp gives 16 px.
    return dp * Resources.getSystem().getDisplayMetrics().density;
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    return AppInfo.getVersionCode(context, packageName) != -1;
  }

  public static boolean canOpenUri(Context context, String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    // A null result means no activity handles the intent, in which case startActivity would throw.
    return intent.resolveActivity(context.getPackageManager()) != null;
  }

  public static boolean isHostAppInstalled(Context context) {
    return isPackageInstalled(context, WallpaperConfig.getPackageName());
  }

  /**
   * Opens the link when something can; otherwise opens the store page of the app that would.
   */
  public static void openDeepLink(Context context, String event, String url) {
    Logger.log(event + " open deep link: " + url);
    if (canOpenUri(context, url)) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } else {
      // The fallback ignores url and opens the store URL from WallpaperConfig instead.
      openPlayStore(context, WallpaperConfig.getPlayStoreUrl());
    }
  }

  public static void openUrl(Context context, String url, boolean inWebView, WebView webView,
      ProgressBar progressBar) {
    // webView and progressBar are touched only in this branch, so callers may pass null for them
    // when inWebView is false.
    if (inWebView) {
      webView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
      webView.loadUrl(url);
    } else {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
  }

  public static void openPlayStore(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Pins the intent to the store app when it is installed; otherwise any handler of the https
    // link, such as a browser, may take it.
    if (isPackageInstalled(context, PLAY_STORE_PACKAGE)) {
      intent.setPackage(PLAY_STORE_PACKAGE);
    }
    context.startActivity(intent);
  }

  public static boolean isLiveWallpaperSet(Context context) {
    WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
    // getWallpaperInfo returns null for a static wallpaper, and the package comparison makes
    // another app's live wallpaper count as not set.
    return info != null && context.getPackageName().equals(info.getPackageName());
  }

  public static void notifyWallpaperSettingsChanged(Context context) {
    // A null observer argument means every observer registered for this URI is notified.
    context.getContentResolver().notifyChange(WallpaperProvider.getProviderUri(), null);
  }
}
