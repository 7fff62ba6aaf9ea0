/*
 * Grid adapter that shows the drawable resource of each DrawableItem in an item_overlay cell,
 * decoding the bitmap from resources on every bind.
 */
package make.photo.kites.c;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import make.photo.kites.R;
import make.photo.kites.model.DrawableItem;
import make.photo.kites.activity.EiditActivity;

public class OverlayAdapter extends BaseAdapter
{
    Context context;
    ArrayList<DrawableItem> items;

    /**
     * Raw list. Every element must be a DrawableItem or getView throws.
     */
    public OverlayAdapter(EiditActivity editActivity, ArrayList drawableItems)
    {
        context = editActivity;
        // Unchecked assignment from the raw list; the same list object is kept, not copied.
        items = drawableItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the DrawableItem itself, so callers can cast the item to read its resource id.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = view;
        if (view == null) {
            // Inflating with a null parent means the layout's root layout params are not applied.
            gridView = inflater.inflate(R.layout.item_overlay, null);
        }
        // Looked up on every bind because no view holder is cached.
        ImageView imageView = (ImageView)gridView.findViewById(R.id.overlay_img);
        // A full bitmap is decoded from resources on each call, including for recycled cells.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(i).getResourceId()));
        return gridView;
    }
}
