/*
 * Looks up an installed package's version code and turns the not-found exception into -1, so that
 * callers such as DisplayUtils.isPackageInstalled can test whether a package is present.
 */
package com.ss.android.ugc.aweme.livewallpaper.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
  /**
   * The installed package's version code, or -1 when it is not installed.
   */
  public static int getVersionCode(Context context, String packageName) {
    try {
      return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return -1;
    }
  }
}
