package com.elnorix.WaterLiliesFlowerHDAG;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the platform release sets a wallpaper, read from android.os.Build.
 */

public final class DeviceQuirks
{
    private DeviceQuirks()
    {
    }

    /**
     * From Froyo (API 8) the photo can be copied to the public Pictures folder, where a "set as"
     * chooser finds it through the MediaStore.
     */
    public static boolean needsChooser()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Before KitKat (API 19) the system had no crop-and-set wallpaper screen of its own, and
     * ACTION_SET_WALLPAPER led to the home app's own picker.
     */
    public static boolean hasCustomWallpaperPicker()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static void openCustomWallpaperPicker(final Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
