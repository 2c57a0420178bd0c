package com.elnorix.WaterLiliesFlowerHDAG;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a decoded photo on its view, unless the view has since been bound to another file.
 */

public final class PhotoLoader
{
    private final ImageView imageView;
    private final String photoFile;

    public PhotoLoader(final ImageView imageView, final String photoFile)
    {
        this.imageView = imageView;
        this.photoFile = photoFile;
    }

    /**
     * Called on the main thread. The view's tag names the file it waits for.
     */
    public void imageLoaded(final BitmapDrawable drawable)
    {
        if (photoFile.equals(imageView.getTag()))
        {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
