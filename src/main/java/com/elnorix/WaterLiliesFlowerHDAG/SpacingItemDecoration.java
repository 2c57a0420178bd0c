package com.elnorix.WaterLiliesFlowerHDAG;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around each grid item: half the given dp on every side, so neighbours sit the full
 * spacing apart.
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpace;

    public SpacingItemDecoration(final Context context, final int spaceDp)
    {
        this.halfSpace = Math.round(spaceDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
    {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
