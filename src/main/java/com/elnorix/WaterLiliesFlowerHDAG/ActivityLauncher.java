/*
 * Starts an activity from a given activity and intent; a static helper that keeps no state.
 */
package com.elnorix.WaterLiliesFlowerHDAG;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's own activities.
 */

public final class ActivityLauncher
{
    private ActivityLauncher()
    {
    }

    public static void start(final Activity activity, final Intent intent)
    {
        activity.startActivity(intent);
    }
}
