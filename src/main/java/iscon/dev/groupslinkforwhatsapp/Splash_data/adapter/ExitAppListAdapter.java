/*
 * Adds nothing to SplashAppListAdapter, so rows in the exit grid look and behave exactly like rows
 * in the splash grid.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.adapter;

import android.content.Context;

import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;

import java.util.ArrayList;

/**
 * The exit screen's grid: the same icon, name and link as the splash grid.
 */
public class ExitAppListAdapter extends SplashAppListAdapter {

    public ExitAppListAdapter(Context context, ArrayList<AppList> appList) {
        super(context, appList);
    }
}
