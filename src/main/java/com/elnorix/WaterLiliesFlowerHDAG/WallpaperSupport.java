package com.elnorix.WaterLiliesFlowerHDAG;

import android.os.Build;

/**
 * Whether this platform can set a wallpaper at all.
 */

public final class WallpaperSupport
{
    private WallpaperSupport()
    {
    }

    /**
     * WallpaperManager, which sets the wallpaper, came with Eclair (API 5).
     */
    public static boolean isDisabled()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
