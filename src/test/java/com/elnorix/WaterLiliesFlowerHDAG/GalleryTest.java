/*
 * Runs the launcher's gallery activity with native graphics, so bitmaps really decode. It checks
 * the grid, the thumbnails and the title, then a tap that starts the viewer at the tapped
 * position, the viewer's photo and its Up. Image loads run on ImageLoader's own threads.
 * awaitLoaded therefore polls the view's tag, which stays set until the main-looper callback
 * clears it.
 */
package com.elnorix.WaterLiliesFlowerHDAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The gallery as the launcher starts it, a tap, the photo viewer, and the activity frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{
    private Gallery58010 gallery;
    private RecyclerView grid;

    @Before
    public void openGallery()
    {
        // setup takes the activity through create, start, resume and visible, so the grid is laid
        // out and its view holders exist.
        gallery = Robolectric.buildActivity(Gallery58010.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        grid = gallery.findViewById(R.id.recycler);
    }

    /** Waits for the ImageLoader's thread, then runs what it posted to the main thread. */
    static void awaitLoaded(ImageView view) throws InterruptedException
    {
        // At most 500 tries of 10 ms, about five seconds; on timeout it returns quietly, and the
        // assertions that follow fail.
        for (int tries = 0; tries < 500 && view.getTag() != null; tries++)
        {
            Thread.sleep(10);
            // Runs the posted imageLoaded callback, which sets the drawable and clears the tag.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ImageView thumbnail(int position)
    {
        // For a position that isn't laid out, the holder is null and this throws.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void galleryShowsEveryThumbnailUnderItsTitle() throws Exception
    {
        // One grid item per index file name.
        assertEquals(gallery.getResources().getStringArray(R.array.Gallery58010_photo_index_files).length, grid.getAdapter().getItemCount());
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
        {
            awaitLoaded(thumbnail(i));
            assertNull(thumbnail(i).getTag());
            assertNotNull(thumbnail(i).getDrawable());
        }
        assertEquals(gallery.getString(R.string.Gallery58010_activity_title), gallery.getSupportActionBar().getTitle());
        // The app's theme is not a material one, so the gallery shows no Up.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void tapOpensTheViewerOnThatPhotoAndUpGoesBack() throws Exception
    {
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tap's intent is only recorded, not run, so the test builds the viewer from it by
        // hand.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery58010_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));

        Gallery58010_Content viewer = Robolectric.buildActivity(Gallery58010_Content.class, started).setup().get();
        ImageView photo = viewer.findViewById(R.id.photo);
        awaitLoaded(photo);
        String photoFile = "Gallery58010/gallery_0/" + viewer.getResources().getStringArray(R.array.Gallery58010_photo_files)[2];
        // sameAs compares pixels with a fresh decode of the same asset, showing the viewer picked
        // entry 2 of the photo array.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(viewer.getAssets().open(photoFile))));

        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Home goes through onOptionsItemSelected to onBackPressed, which finishes the viewer.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }
}
