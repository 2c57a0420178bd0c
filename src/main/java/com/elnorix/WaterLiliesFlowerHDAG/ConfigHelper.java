package com.elnorix.WaterLiliesFlowerHDAG;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's configuration id: the version code of the installed package, -1 when it can't be read.
 */

public final class ConfigHelper
{
    private ConfigHelper()
    {
    }

    public static int getConfigId(final Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            return -1;
        }
    }
}
