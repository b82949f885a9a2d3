/*
 * Keeps one process-wide Context, stored as soon as the application is attached, so static helpers
 * such as Prefs, LiveWallpaperManager and DisplayUtils can reach resources and services without
 * being handed one.
 */
package com.ss.android.ugc.aweme.livewallpaper;

import android.app.Application;
import android.content.Context;

public class LiveWallPaperApplication extends Application {
  private static Context appContext;

  /**
   * Returns null if called before attachBaseContext has run.
   */
  public static Context getAppContext() {
    return appContext;
  }

  @Override
  protected void attachBaseContext(Context base) {
    // The base context must be attached first, or the application object cannot yet serve
    // resources or services.
    super.attachBaseContext(base);
    // Set here, before the content providers are created, which comes ahead of onCreate.
    appContext = this;
  }
}
