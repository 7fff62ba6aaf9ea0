// Test helper: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the
// SDK 35 android-all lacks, so WallpaperManager can't load without it. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
