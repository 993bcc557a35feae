/*
 * One banner page of the carousel. createInstance stores the AppList in the fragment arguments
 * under "AppList"; onCreateView reads it back, loads the banner image with Picasso from a fixed
 * image path plus the app's image name, and opens the app's URL when the image is tapped.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;

public class SliderFragment extends Fragment {

    AppList app;

    /**
     * Putting the app in the arguments, not a field, lets it survive when the pager recreates the
     * fragment.
     */
    public static SliderFragment createInstance(AppList app) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("AppList", app);

        SliderFragment fragment = new SliderFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_slider, container, false);

        final ImageView ivPicture = view.findViewById(R.id.ivGalleryImage);

        Bundle bundle = getArguments();

        if (bundle != null) {
            //get app object
            app = bundle.getParcelable("AppList");

            // With a null or empty image name no load is started and the image view stays blank.
            if (app != null && app.getAppImage() != null && !app.getAppImage().equals("")) {
                ivPicture.setTag(app.getAppImage());
                Picasso.with(getActivity())
                        .load("http://banner-host.example/dj/images/" + app.getAppImage())
                        .into(ivPicture);
            }
        }

        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the banner's URL in whatever app handles that link.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl()));
                startActivity(i);
            }
        });

        return view;
    }
}
