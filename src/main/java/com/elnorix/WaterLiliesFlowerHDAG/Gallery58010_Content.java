/*
 * Shows one full photo. The position comes from the launching intent, the photo array gives the
 * file name, and the shared ImageLoader fetches the file. While the load is pending, the view's
 * tag holds the asset path. The PhotoLoader callback clears it when the decoded drawable arrives,
 * or this activity clears it at once on a cache hit.
 */
package com.elnorix.WaterLiliesFlowerHDAG;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo viewer: the full photo that the gallery passes under index_position.
 */

public class Gallery58010_Content extends AndromoActivity
{
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery58010_activity_title);

        // With no extra the index is 0, the first photo; an index past the array's end makes the
        // lookup below throw.
        int contentIndex = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery58010_photo_files);
        // Same asset folder as the gallery's getAssetPath.
        String photoFile = "Gallery58010/gallery_0/" + photoFiles[contentIndex];

        ImageView photo = findViewById(R.id.photo);
        // The tag is set before the load so the callback's equality check matches. A cache hit
        // posts no callback, so the tag is cleared here instead.
        photo.setTag(photoFile);
        BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(photoFile, new PhotoLoader(photo, photoFile));
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override protected void setContentView()
    {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery58010_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    protected boolean isParentReachable()
    {
        // The gallery that opened the viewer is the parent.
        return true;
    }

    protected boolean isToolbarEnabled() {return true;}
}
