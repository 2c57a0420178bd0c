/*
 * Loads asset images as drawables through one lazily made instance. On a cache hit, loadDrawable
 * returns the drawable at once. On a miss it decodes on a two-thread pool, caches the result and
 * posts it to the caller's PhotoLoader on the main looper. Callers get null on a miss and must
 * wait for that callback; a failed decode produces none.
 */
package com.elnorix.WaterLiliesFlowerHDAG;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images from the app's assets off the main thread and keeps them in a memory cache.
 */

public final class ImageLoader
{
    private static ImageLoader instance = null;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(final Context context)
    {
        // The application context, since the static instance outlives any one activity.
        this.context = context.getApplicationContext();
        // An eighth of the heap, counted in bytes.
        this.cache = new LruCache<String, BitmapDrawable>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE))
        {
            // Counted in bytes to match the byte limit; for example, a 1000x800 ARGB_8888 bitmap
            // counts 3,200,000.
            @Override protected int sizeOf(final String key, final BitmapDrawable value)
            {
                return value.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized ImageLoader getInstance(final Context context)
    {
        if (instance == null)
        {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or null after starting to decode it. The decoded
     * drawable is handed to the loader on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final PhotoLoader loader)
    {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null)
        {
            return cached;
        }
        // Two misses on the same path before either finishes both decode, and the second put
        // replaces the first.
        executor.execute(new Runnable()
        {
            @Override public final void run()
            {
                final BitmapDrawable drawable = decode(assetPath);
                // Null for an unreadable or undecodable asset: nothing is cached or posted, so the
                // waiting view keeps its tag.
                if (drawable != null)
                {
                    cache.put(assetPath, drawable);
                    // The callback sets a view's drawable, so it runs on the main thread.
                    mainHandler.post(new Runnable()
                    {
                        @Override public final void run()
                        {
                            loader.imageLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(final String assetPath)
    {
        Resources resources = context.getResources();
        try (InputStream input = resources.getAssets().open(assetPath))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
