package com.elnorix.WaterLiliesFlowerHDAG;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's activities: the layout's toolbar as the action bar, Up, and the delayed ad load.
 */

public abstract class AndromoActivity extends AppCompatActivity
{
    /**
     * Answers questions about the app's theme.
     */
    public static class ThemeHelper
    {
        /**
         * True when the resource name of the app's theme contains the given word, e.g. "material".
         */
        public boolean usesTheme(final Context context, final String word)
        {
            int themeId = context.getApplicationInfo().theme;
            return themeId != 0 && context.getResources().getResourceEntryName(themeId).toLowerCase().contains(word.toLowerCase());
        }
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView();

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (isToolbarEnabled() && toolbar != null)
        {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }

        // The ad loads once the activity has been created, on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override public final void run()
            {
                onDelayedAdLoad();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(final int titleId)
    {
        setTitle(titleId);
    }

    public void onDelayedAdLoad()
    {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();
}
