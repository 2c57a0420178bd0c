/*
 * Exercises the thumbnail's long-press menu on the gallery: wallpaper in menu group 1 and share in
 * group 3. choose builds the menu as a long press would, hands each item of the group to the
 * activity and drains the main looper, so anything the handler posted has run before the
 * assertions. The wallpaper tests follow the storage-permission request, code 2, through grant,
 * rationale and denial. They then check the copies in the public Pictures folder, the media scan
 * broadcast and the set-as chooser. The share test checks that the sent stream URI reads back the
 * exact asset bytes.
 */
package com.elnorix.WaterLiliesFlowerHDAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The long-press menu of a thumbnail, "set as wallpaper" and "share".
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest
{
    /**
     * The permission the wallpaper path requests before copying into shared storage.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    private Gallery58010 gallery;
    private File folder;

    @Before
    public void openGallery()
    {
        app = RuntimeEnvironment.getApplication();
        gallery = Robolectric.buildActivity(Gallery58010.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Where granted copies land; the tests look the files up by name here.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Water Lilies Flower Wallpaper");
    }

    /** Long-presses the thumbnail at the position and returns its context menu. */
    private ContextMenuBuilder longPress(int position)
    {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu runs the item's context-menu creation as a real long press would,
        // without any touch event.
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private void choose(int position, int group)
    {
        ContextMenuBuilder menu = longPress(position);
        // Each group holds one item, as the menu test shows, so exactly one item is selected.
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group)
            {
                gallery.onContextItemSelected(item);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the rationale dialog. */
    private static void click(int button)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the dialog's click handler and anything it posts run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(int position) throws Exception
    {
        // Same folder and array as the viewer, so these bytes are what a copy or a share must
        // reproduce.
        try (InputStream in = app.getAssets().open("Gallery58010/gallery_0/" + app.getResources().getStringArray(R.array.Gallery58010_photo_files)[position]))
        {
            return in.readAllBytes();
        }
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition()
    {
        ContextMenuBuilder menu = longPress(1);
        assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        // choose() keys on these group ids: 1 for wallpaper and 3 for share, whose item id is 1.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void grantedWallpaperCopiesEachPhotoAndStartsSetAs() throws Exception
    {
        choose(0, 1);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // The grant makes later checks pass, and the result callback is invoked by hand to
        // complete the pending request.
        shadowOf(app).grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        choose(1, 1);

        // Position 0 ends up as wallpaper.jpg and position 1 as wallpaper1.jpg: the second copy
        // takes a numbered name rather than overwriting the first.
        assertArrayEquals(asset(0), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertArrayEquals(asset(1), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // One chooser per wallpaper choice, two in all.
        for (int i = 0; i < 2; i++)
        {
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The trailing row id is stripped, so any image row under the external images table
            // matches.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceAll("/\\d+$", ""));
        }
    }

    @Test
    public void deniedWallpaperCopiesNothing()
    {
        // With a rationale due, the activity shows a dialog before it requests anything.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(0, 1);
        click(DialogInterface.BUTTON_NEGATIVE);
        // The negative button leaves the permission unrequested.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        choose(0, 1);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // A denied result drops the pending copy.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });

        assertFalse(new File(folder, "wallpaper.jpg").exists());
        // The permission request is the last activity started: no chooser follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutSetAsActivityTheWallpaperIsSetDirectly()
    {
        shadowOf(app).grantPermissions(WRITE);
        // Starting an activity no installed app handles now fails, so the set-as chooser can't
        // start and the wallpaper is set through WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        choose(2, 1);
        // FLAG_SYSTEM is the home-screen wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast answers the system's WALLPAPER_CHANGED broadcast, sent here by hand.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStreamsEachPhotoThroughTheAppsProvider() throws Exception
    {
        for (int position = 0; position < 2; position++)
        {
            // Share needs no storage permission, and none is granted in this test.
            choose(position, 3);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The content resolver reaches the app's asset provider, whose openAssetFile supplies
            // the bytes.
            try (InputStream in = app.getContentResolver().openInputStream(stream))
            {
                assertArrayEquals(asset(position), in.readAllBytes());
            }
        }
    }
}
