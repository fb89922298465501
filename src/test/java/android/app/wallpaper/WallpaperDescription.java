package android.app.wallpaper;

/**
 * Robolectric 4.18's ShadowWallpaperManager names this API 36 class, which the SDK 35 android-all jar lacks, so
 * WallpaperManager can't be set up under the tests without it. Only its name is needed: the tests never make one.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {}
}
