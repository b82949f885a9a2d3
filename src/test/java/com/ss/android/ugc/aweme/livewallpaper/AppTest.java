/*
 * The base for the Robolectric tests. Before each test it clears the two singletons and takes the
 * application context, and it offers helpers that fake installed packages, make a URI resolvable,
 * make this app's live wallpaper current and search the log. Subclasses arrange this state before
 * calling start(), which runs MainActivity through create, start and resume, because the screen
 * reads it as it starts.
 */
package com.ss.android.ugc.aweme.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.ss.android.ugc.aweme.livewallpaper.strategy.OpenStrategy;
import com.ss.android.ugc.aweme.livewallpaper.ui.MainActivity;
import com.ss.android.ugc.aweme.livewallpaper.util.Logger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** What the tests share: fresh singletons, installed apps, links that resolve, a set wallpaper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  static final String MAIN = "com.zhiliaoapp.musically";
  static final String LITE = "com.zhiliaoapp.musically.go";
  Context context;

  @Before
  public void resetSingletons() {
    // The static instances would otherwise carry lastWallpaperSet and registered callbacks from
    // one test to the next in the same JVM; nulling them makes getInstance build fresh ones.
    ReflectionHelpers.setStaticField(LiveWallpaperManager.class, "instance", null);
    ReflectionHelpers.setStaticField(OpenStrategy.class, "instance", null);
    context = RuntimeEnvironment.getApplication();
  }

  ActivityController<MainActivity> start() {
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  /**
   * The version code given here is what AppInfo.getVersionCode later returns for the package.
   */
  void install(String packageName, int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.versionCode = versionCode;
    shadowOf(context.getPackageManager()).installPackage(info);
  }

  void resolvable(String uri) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "viewer";
    info.activityInfo.name = "viewer.View";
    // Registered for this exact VIEW intent, so canOpenUri is true only for this URI string; the
    // activity info only needs to exist, because callers only check that something resolves.
    shadowOf(context.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
  }

  /** This app's live wallpaper becomes the system's current one. */
  void setWallpaper() throws Exception {
    Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
    unsafe.setAccessible(true);
    // allocateInstance builds the object without running WallpaperInfo's constructor, which needs
    // a real wallpaper service to read.
    WallpaperInfo info = (WallpaperInfo) ((Unsafe) unsafe.get(null)).allocateInstance(WallpaperInfo.class);
    ResolveInfo service = new ResolveInfo();
    service.serviceInfo = new ServiceInfo();
    service.serviceInfo.packageName = context.getPackageName();
    // WallpaperInfo takes its package name from mService.serviceInfo, so
    // DisplayUtils.isLiveWallpaperSet now sees this app's package.
    ReflectionHelpers.setField(info, "mService", service);
    // The shadow returns this static field from getWallpaperInfo.
    ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", info);
  }

  static boolean logged(String text) {
    // A substring match on messages under Logger.TAG, so "event:show_guide" matches
    // "event:show_guide params:{}".
    return ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(item -> item.msg.contains(text));
  }
}
