/*
 * Shows a grid of bundled photo thumbnails and lets the user open one in a detail screen, set it
 * as the wallpaper, or share it. Thumbnails come from the assets folder under names listed in one
 * string array, and full images come from a second array that uses the same positions. A tap calls
 * openContent with the adapter position. A long press builds a context menu whose item id is that
 * position and whose group id picks the action. Setting a wallpaper may first ask for storage
 * write permission, keeping the action and position in fields so onRequestPermissionsResult can
 * resume. A receiver registered in onCreate and removed in onDestroy shows a success toast when
 * the system reports a wallpaper change while wallpaperPending is set.
 */
package com.elnorix.WaterLiliesFlowerHDAG;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index gallery activity.
 */

public class Gallery58010 extends AndromoActivity implements PhotoSelectionListener
{
    /**
     * Set to 2 before a permission request; the rationale dialog uses it as the request code, and
     * onRequestPermissionsResult acts only on code 2.
     */
    int pendingAction;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no value has been fetched yet; onCreate fills it in only in that case.
     */
    int configId = -1;
    private int lastIndex = -1;
    /**
     * Set to true only just before a direct WallpaperManager.setStream call, and cleared when that
     * call fails or when the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * One receiver per activity instance, so the register call in onCreate and the unregister call
     * in onDestroy always refer to the same object.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Static and computed once when the class loads; it controls whether the wallpaper menu entry
     * appears and guards both wallpaper methods.
     */
    private static boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private static boolean canShare = true;

    /**
     * columnWidth and columnCount are computed in onCreate from the display size; columnWidth
     * becomes the square thumbnail size given to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    private static AndromoActivity.ThemeHelper andromoHelper = new AndromoActivity.ThemeHelper();
    /**
     * Adapter position of the photo chosen for the wallpaper, kept so the permission callback can
     * act on the same photo.
     */
    private int pendingPosition;
    /**
     * 1 selects a grid with spacing decoration; 0 and any other value select a single-column
     * linear list.
     */
    private int layoutType = 1;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED but shows the toast only while wallpaperPending is
     * true, so changes made elsewhere give no toast. Clearing the flag limits it to one toast per
     * request.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds thumbnail file names from a string array to square image cells; the array is read once
     * in the constructor, so the item count stays fixed for the adapter's lifetime.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        /**
         * View holder class to hold the views for individual thumbnail entries in the photo index
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoSelectionListener listener;

            /**
             * The context-menu listener is attached only when wallpaper or share is enabled, so
             * with both off a long press opens no menu. The thumbnail is forced to a square of
             * thumbnailSize pixels on each side.
             */
            public ThumbnailHolder(final View itemView, final int thumbnailSize, final PhotoSelectionListener listener)
            {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if(canSetWallpaper || canShare)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null)
                {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that
                    // is not bound, and that value is passed on unchanged.
                    listener.openContent(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item id, and onContextItemSelected reads it back
                // as the photo index.
                int pos = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(canSetWallpaper)
                {
                    // Group 1 means wallpaper and group 3 means share; onContextItemSelected
                    // switches on these group ids, and no item here uses group 2.
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }

                if(canShare)
                {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageLoader imageLoader = null;
        /**
         * Thumbnail names; position N here must match position N in Gallery58010_photo_files,
         * which getAssetPath uses for the full image.
         */
        int photoIndexArrayId = R.array.Gallery58010_photo_index_files;
        final private LayoutInflater inflater;
        Resources resources;
        // Thumbnail file names
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoSelectionListener listener;

        public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoSelectionListener listener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override public final int getItemCount()
        {
            return this.photoFiles.length;
        }


        @Override public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if(thumbnailHolder != null && thumbnailHolder.thumbnail != null)
            {
                // Path relative to the assets root, with the same folder prefix that getAssetPath
                // uses for the full-size images.
                String photoFile = "Gallery58010/gallery_0/" + this.photoFiles[position];

                PhotoLoader loader = new PhotoLoader(thumbnailHolder.thumbnail, photoFile);
                // The view is tagged with the path it is waiting for. When loadDrawable returns a
                // drawable at once, the drawable is shown and the tag is cleared. When it returns
                // null, the view keeps its current drawable and the tag, and only the PhotoLoader
                // built above holds this view and path.
                thumbnailHolder.thumbnail.setTag(photoFile);

                BitmapDrawable drawable = imageLoader.loadDrawable(photoFile, loader);
                if(drawable != null)
                {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            // Passing the parent with attachToRoot false gives the inflated view the parent's
            // layout params without adding it; the RecyclerView adds the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, this.thumbnailSize, listener);
        }
    }

    private Uri copyAssetToPictures(final int contentIndex, final boolean createUnique)
    {
        Uri wallpaperUri = null;

        String assetFile = getAssetPath(contentIndex);

        if(assetFile != "")
        {
            Uri assetUri = Uri.parse(assetFile);
            if(assetUri != null)
            {
                String lastSegment = assetUri.getLastPathSegment();
                // The extension keeps its dot, so lily3.jpg gives .jpg.
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                String fileName = lastSegment;
                if (createUnique)
                {
                    if (lastSegment != null && !"".equals(lastSegment))
                    {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else
                {
                    if (lastSegment == null || "".equals(lastSegment))
                    {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                // Get or create the pictures directory
                File pictureDirectory;

                // From FROYO on, the system's public Pictures directory is used. Older builds
                // build the same path by hand from the external storage root, and both end in the
                // same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Water Lilies Flower Wallpaper");
                }
                else
                {
                    pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Water Lilies Flower Wallpaper");
                }

                if (!pictureDirectory.exists())
                {
                    // The result of mkdirs is not checked; if the folder is still missing, opening
                    // the output file throws an IOException, which is handled in the catch below.
                    pictureDirectory.mkdirs();
                }

                String uniqueUriString = pictureDirectory.getAbsolutePath();
                if (uniqueUriString != null)
                {
                    uniqueUriString = uniqueFileUri(uniqueUriString, fileName, extension);
                }
                if (uniqueUriString != null)
                {
                    wallpaperUri = Uri.parse(uniqueUriString);
                }
                File wallpaperFile = null;
                if (wallpaperUri != null)
                {
                    wallpaperFile = new File(wallpaperUri.getPath());
                }

                if (wallpaperFile != null)
                {
                    try {
                        // The IOException is caught and logged here; the partial copy is deleted
                        // and null is returned.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
                        copyStream(afd, wallpaperFile);
                        // Broadcast to notify of newly available file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Removes any partly written file so a later call does not find a broken
                        // image under this name.
                        wallpaperFile.delete();
                        wallpaperUri = null;
                    }
                }
            }
        }
        return wallpaperUri;
    }

    /**
     * Maps a grid position to the full-size asset path, or returns an empty string when the array
     * entry is empty. contentIndex must be within Gallery58010_photo_files, or the array access
     * throws.
     */
    private String getAssetPath(final int contentIndex)
    {
        String assetPath = "";
        // Obtain asset image path
        String[] assetPaths = getResources().getStringArray(R.array.Gallery58010_photo_files);
        if(assetPaths[contentIndex] != "")
        {
            assetPath = "Gallery58010/gallery_0/" + assetPaths[contentIndex];
        }
        return assetPath;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, for example id 57 gives the images media Uri ending in /57. With no row and
     * an existing file, it inserts a row holding only the path and returns the new Uri. It returns
     * null when there is no row and the file is missing.
     */
    private static Uri findMediaUri(final Context context, final File mediaFile)
    {
        String query = mediaFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { ImageColumns._ID }, ImageColumns.DATA + "=? ", new String[] { query }, null);
        // A null cursor and an empty result are handled the same way; the cursor is closed before
        // either return.
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if(mediaFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(ImageColumns.DATA, mediaFile.getAbsolutePath());
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                return null;
            }
        }
        // FileColumns._ID and the ImageColumns._ID used in the projection both name the standard
        // _id column, so the lookup matches the queried column.
        int id = cursor.getInt(cursor.getColumnIndex(FileColumns._ID));
        cursor.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    private static String uniqueFileUri(final String basePath, final String fileName, final String extension)
    {
        // Append an increasing number to the file name until no such file exists
        int count = 0;

        String currentFileName = fileName + extension;

        File mediaFile = new File(basePath, currentFileName);

        while (mediaFile.exists())
        {
            count++;
            currentFileName = fileName + count + extension;
            // Create next file in series and check for existence
            mediaFile = new File(basePath, currentFileName);
        }
        return "file://" + basePath + File.separator + currentFileName;
    }

    /**
     * Copies the asset in 8 KB chunks and rethrows any IOException after printing it, so the
     * caller can delete the partial file. Closing the BufferedOutputStream flushes its last
     * buffered bytes, so the file is complete only once the finally block has run.
     */
    private static void copyStream(final AssetFileDescriptor sourceFile, final File destinationFile) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        final byte[] buffer = new byte[8192];
        int bytesRead;

        try
        {
            input = new BufferedInputStream(sourceFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while ((bytesRead = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * From GINGERBREAD on, or when DeviceQuirks.needsChooser is true, the image is handed to an
     * external app through a chooser. Otherwise the asset is streamed straight into
     * WallpaperManager.
     */
    private void setWallpaper(final int contentIndex)
    {
        if(canSetWallpaper)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceQuirks.needsChooser())
            {
                setWallpaperViaChooser(contentIndex);
            }
            else
            {
                String assetPath = getAssetPath(contentIndex);
                if(assetPath != "")
                {
                    try {
                        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it set and shows the success toast.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream assetStream = getResources().getAssets().open(assetPath))
                        {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        }

                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the image into public storage, maps it to a MediaStore content Uri and offers it
     * through an ACTION_ATTACH_DATA chooser. If no app can take the chooser, it falls back to a
     * device-specific picker or to a direct setStream. When no media Uri can be found, it shows a
     * failure toast.
     */
    private void setWallpaperViaChooser(final int contentIndex)
    {
        if(canSetWallpaper)
        {
            String assetPath = getAssetPath(contentIndex);
            if(assetPath != "")
            {
                // canSetWallpaper is true inside this branch, so the copy is always named
                // wallpaper plus a number. Each call writes a new copy, and nothing here deletes
                // older ones.
                Uri photoUri = copyAssetToPictures(contentIndex, canSetWallpaper);

                Uri mediaUri = photoUri != null ? findMediaUri(this, new File(photoUri.getPath())) : null;
                if(mediaUri != null)
                {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The grant flags let the receiving app read and write the content Uri without
                    // holding storage permission of its own.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // The chooser starts in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    this.getActivityTitleForAnalytics();

                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        if (DeviceQuirks.hasCustomWallpaperPicker())
                        {
                            DeviceQuirks.openCustomWallpaperPicker(this);
                        }
                        else
                        {
                            try
                            {
                                if (assetPath != "")
                                {
                                    try
                                    {
                                        wallpaperPending = true;
                                        try (InputStream assetStream = getResources().getAssets().open(assetPath))
                                        {
                                            WallpaperManager.getInstance(Gallery58010.this).setStream(assetStream);
                                        }

                                        this.getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery58010.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex2)
                            {
                                // Ignored
                            }
                        }
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void openContent(int contentIndex) {
        Class<?> contentClass = null;
        try {
            // The detail activity is looked up by name, so when that class is absent a tap does
            // nothing and no exception escapes.
            contentClass = Class.forName("com.elnorix.WaterLiliesFlowerHDAG.Gallery58010_Content");
        } catch (ClassNotFoundException ex) {
            contentClass = null;
        }
        if (contentClass != null) {
            Intent preview_intent = new Intent(this, contentClass);

            // Add flag to prevent a new instance from spawning if one is currently on the Activity stack
            preview_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The detail screen receives the tapped grid position under the index_position extra.
            preview_intent.putExtra("index_position", contentIndex);
            ActivityLauncher.start(this, preview_intent);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered before any other setup so that wallpaper changes during this activity's life
        // reach the receiver; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if(configId == -1)
        {
            configId = ConfigHelper.getConfigId(this);
        }

        // Set the activity title
        setToolbarTitle(R.string.Gallery58010_activity_title);

        // Define the scrolling RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Each cell is at most a third of the shorter screen side; the count is rounded up so
            // the cells fill the width. For 1000x1800: min(333,600)=333, 1000/333=3, and 3 < 3.003
            // gives 4 columns, so width is 1000/4=250. For 1920x1080: min(640,360)=360,
            // 1920/360=5, and 5 < 5.33 gives 6 columns of 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }

            columnWidth = display.getWidth() / columnCount;

            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
            // size, so it can skip some layout passes.
            recyclerView.setHasFixedSize(true);
            layoutManager = null;
            switch (layoutType) {
                case 0:
                    // Linear layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid layout
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            // Specify the layout manager
            recyclerView.setLayoutManager(layoutManager);

            // The adapter uses columnWidth as the thumbnail size even when the linear layout is
            // chosen.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                int space = 4;
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, space));
            }
            // Specify the adapter
            recyclerView.setAdapter(adapter);
        }
        // Set view for contained Activity
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // Loads ad content into the contentAdLayout container; onDelayedAdLoad calls the same
        // loader again for this container.
        ContentAdLoader.load(this, layout);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery58010_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    public String[] getParentClassNamesArray()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    protected boolean isParentReachable()
    {
        // The parent screen is reachable only when the helper reports that the material theme is
        // in use.
        return andromoHelper.usesTheme(this, "material");
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    protected boolean isToolbarEnabled() {return true;}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // Loads into the same container that onCreate uses.
        ContentAdLoader.load(this, layout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position set in onCreateContextMenu, and the group id set
        // there selects the action below.
        int index = item.getItemId();
        // getAdapterPosition gives RecyclerView.NO_POSITION for an unbound holder. Such items go to
        // the superclass.
        if(index != RecyclerView.NO_POSITION)
        {
            switch(item.getGroupId())
            {
                case(1):
                {
                    if(canSetWallpaper)
                    {
                        // Action and position are stored before any permission request, because
                        // the answer arrives later in onRequestPermissionsResult.
                        pendingAction = 2;
                        pendingPosition = index;

                        if (ContextCompat.checkSelfPermission(Gallery58010.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // When the system says a rationale should be shown, a dialog explains
                            // the request first. OK requests the permission with pendingAction (2)
                            // as the code, and Cancel does nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery58010.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener()
                                {
                                    @Override public final void onClick(final DialogInterface dialog, final int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                            {
                                                ActivityCompat.requestPermissions(Gallery58010.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingAction);
                                                break;
                                            }
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            {
                                                break;
                                            }
                                        }
                                    }
                                };

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Gallery58010.this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, confirmListener)
                                        .setNegativeButton(android.R.string.cancel, confirmListener);

                                alertDialogBuilder.create().show();
                            }
                            else
                            {
                                // Uses the literal code 2, which matches pendingAction and the
                                // case handled in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Gallery58010.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        }
                        else
                        {
                            // The permission is already held, so the wallpaper is set at once.
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;
                }
                case(2):
                {
                    break;
                }
                case(3):
                {
                    Intent shareIntent = null;
                    if(canShare)
                    {
                        // The MIME type is always image/jpeg whatever the asset's extension. The
                        // stream is a content Uri under the app's FileAssetProvider authority
                        // followed by the asset path, so the receiving app reads the image through
                        // that provider.
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String assetPath = getAssetPath(index);
                        if(assetPath != "")
                        {
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.elnorix.WaterLiliesFlowerHDAG.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else
                        {
                            shareIntent = null;
                        }
                    }
                    if(shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                    break;
                }
                default:
                {
                    return super.onContextItemSelected(item);
                }
            }
            // Groups 1 to 3 report the item as handled even when nothing was launched, for example
            // when the asset path is empty.
            return true;
        }
        else
        {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Only request code 2, the wallpaper storage permission, is handled here. A single permission
     * is requested, so only the first result is checked, and a denial just does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the position stored in onContextItemSelected before the request was
                    // made.
                    setWallpaper(pendingPosition);
                }
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
