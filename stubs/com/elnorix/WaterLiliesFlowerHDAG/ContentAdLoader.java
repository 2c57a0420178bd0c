// Stand-in for the ad network's content-ad loader, which can't be had here. No ad is served: the ad
// area stays empty and hidden. It is not a defect; the README names it.
package com.elnorix.WaterLiliesFlowerHDAG;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class ContentAdLoader
{
    private ContentAdLoader()
    {
    }

    public static void load(final Activity activity, final LinearLayout layout)
    {
        if (layout != null)
        {
            layout.setVisibility(View.GONE);
        }
    }
}
