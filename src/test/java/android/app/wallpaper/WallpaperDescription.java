package android.app.wallpaper;

/**
 * Test scaffolding for the host, not app code: Robolectric 4.18.1's WallpaperManager shadow names
 * this SDK 36 class, which the SDK 35 jars lack; this empty one lets the shadow load.
 */
public final class WallpaperDescription {
}
