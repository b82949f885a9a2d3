/*
 * Lazily created singleton that returns a fixed Play Store page URL for the main package with the
 * tt_wallpaper referrer.
 */
package com.ss.android.ugc.aweme.livewallpaper.strategy;

import android.content.Context;

public class StoreLinks {
  private static StoreLinks instance = null;

  private StoreLinks() {
  }

  public static StoreLinks getInstance() {
    if (instance == null) {
      instance = new StoreLinks();
    }
    return instance;
  }

  public String getPlayStoreUrl(Context context) {
    return "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically&referrer=utm_source%3Dtt_wallpaper";
  }
}
