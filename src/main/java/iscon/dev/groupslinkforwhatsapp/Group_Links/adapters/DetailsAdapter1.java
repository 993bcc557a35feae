/*
 * Binds Groups to list rows that show the group name and a circular icon. The icon URL is not
 * taken from groupImage but built from the invite code at the end of the group's link, the same
 * rule Search uses when it opens the join screen. Row views are recycled through a Holder kept in
 * the view tag. Any exception while binding a row is swallowed, and the row is returned as far as
 * it was filled.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import iscon.dev.groupslinkforwhatsapp.Group_Links.bean.Groups;
import iscon.dev.groupslinkforwhatsapp.R;

import java.util.ArrayList;

public class DetailsAdapter1 extends ArrayAdapter<Groups> {

    Context context;
    ArrayList<Groups> groups;

    public DetailsAdapter1(Context context, ArrayList<Groups> groups) {
        super(context, R.layout.list_single, groups);
        this.groups = groups;
        this.context = context;
    }

    /**
     * Delegates to ArrayAdapter, so the count is the size of the list given to the constructor.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final Groups group = groups.get(position);

        Holder holder;
        // A null view means a new row must be inflated and its views cached. Otherwise the cached
        // Holder is reused.
        if (view == null) {
            holder = new Holder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.list_single, parent, false);

            holder.text = view.findViewById(R.id.txt);
            holder.image = view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }


        try {
            holder.text.setText(group.GroupName);

            String groupLink = group.groupLink;
            int pos = groupLink.lastIndexOf('/');
            String inviteCode = groupLink.substring(pos + 1);
            String iconUrl = "https://chat.whatsapp.com/invite/icon/" + inviteCode;

            final Holder finalHolder = holder;
            Glide.with(context)
                    .load(iconUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.image) {
                        // Wraps the loaded, centre-cropped bitmap in a RoundedBitmapDrawable set
                        // to circular before showing it in the row.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            drawable.setCircular(true);
                            finalHolder.image.setImageDrawable(drawable);
                        }
                    });

        } catch (Exception ex) {
        }
        return view;
    }

    class Holder {
        TextView text;
        ImageView image;
    }

}
