/*
 * Binds Category items to grid cells, each showing the category name and its image cropped to a
 * circle. getView inflates gridview_layout only when no recycled cell is offered and caches its
 * text and image views in a Holder stored as the view's tag. On every call it sets the name and
 * starts a Glide bitmap load whose target swaps in a circular drawable.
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

import iscon.dev.groupslinkforwhatsapp.Group_Links.bean.Category;
import iscon.dev.groupslinkforwhatsapp.R;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<Category> {

    Context context;
    ArrayList<Category> categories;

    /**
     * getView reads categories by position while ArrayAdapter's count comes from the list handed
     * to super; both are the same list object.
     */
    public CustomGridViewAdapter(Context context, ArrayList<Category> categories) {
        super(context, R.layout.gridview_layout, categories);
        this.categories = categories;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final Category category = categories.get(position);

        Holder holder;

        // A null view means there is no cell to reuse, so one is inflated and its lookups cached.
        // Otherwise the Holder saved with setTag is reused and findViewById is skipped.
        if (view == null) {
            holder = new Holder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.gridview_layout, parent, false);


            holder.title = view.findViewById(R.id.android_gridview_text);
            holder.image = view.findViewById(R.id.android_gridview_image);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.title.setText(category.categoryName);

        // The anonymous Glide target can only capture an effectively final variable, hence this
        // copy of holder.
        final Holder finalHolder = holder;
        Glide.with(context)
                .load(category.categoryImage)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.image) {
                    // Replaces the default bitmap display: the bitmap, already centre-cropped by
                    // the request, is wrapped in a RoundedBitmapDrawable and made circular before
                    // it is set on the cell's image.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        finalHolder.image.setImageDrawable(drawable);
                    }
                });

        return view;
    }

    class Holder {
        TextView title;
        ImageView image;
    }
}
