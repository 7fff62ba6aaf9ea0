/*
 * Grid adapter that previews fonts by rendering each cell's label in the typeface loaded from the
 * asset path at that index.
 */
package make.photo.kites.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import make.photo.kites.R;

public class FontAdapter extends BaseAdapter {

    /**
     * Paths are read from the app's assets folder by createFromAsset.
     */
    private final String[] fontPaths;
    private Context context;

    public FontAdapter(Context context, String[] fontPaths) {
        this.fontPaths = fontPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.fontPaths.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class FontViewHolder {
        TextView label;
        /**
         * Overwritten on every bind, so it always holds the typeface of the position the row
         * currently shows.
         */
        Typeface typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity, so passing any other Context throws
            // ClassCastException on the first inflate.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.listitem_fontstyle, parent, false);
            holder = new FontViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
        }

        // The font asset is parsed again on each bind, and createFromAsset throws a
        // RuntimeException if no asset exists at the path.
        holder.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontPaths[position]);
        holder.label.setTypeface(holder.typeface);

        return convertView;
    }
}
