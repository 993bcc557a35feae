/*
 * Backs an app grid with an ArrayAdapter over AppList items, inflating app_list_item rows and
 * loading icons with Picasso.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;

import java.util.ArrayList;

/**
 * Grid adapter showing each app's icon and name. Tapping an app opens its link.
 */
public class SplashAppListAdapter extends ArrayAdapter<AppList> {

    public SplashAppListAdapter(Context context, ArrayList<AppList> appList) {
        super(context, R.layout.app_list_item, appList);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated; a recycled row is refilled below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.app_list_item, parent, false);
        }
        final AppList app = getItem(position);
        ((TextView) view.findViewById(R.id.txtAppName)).setText(app.getAppName());
        // Picasso refuses an empty path, so an app without an icon link skips the load.
        if (!TextUtils.isEmpty(app.getAppImage())) {
            Picasso.with(getContext()).load(app.getAppImage()).into((ImageView) view.findViewById(R.id.ivAppIcon));
        }
        // Set on every bind so that a recycled row opens the link of the app it now shows, not the
        // one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
            }
        });
        return view;
    }
}
