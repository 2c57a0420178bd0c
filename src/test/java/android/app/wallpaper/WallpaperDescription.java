// Stand-in for a host class: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
// which the SDK 35 android-all lacks, so WallpaperManager could not load under the test host.
package android.app.wallpaper;

public final class WallpaperDescription
{
}
