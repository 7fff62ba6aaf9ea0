/*
 * Grid adapter that shows one drawable per entry of an array of resource ids, reusing rows through
 * a view holder.
 */
package make.photo.kites.d;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import make.photo.kites.R;

public class PatternAdapter extends BaseAdapter {

    private final int[] patterns;
    private Context context;

    public PatternAdapter(Context context, int[] patterns) {
        // The array is kept by reference, so later changes to it show on the next bind.
        this.patterns = patterns;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.patterns.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class PatternViewHolder {
        ImageView patternView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatternViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity, so passing any other Context throws
            // ClassCastException on the first inflate.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.listitem_pattern, parent, false);
            holder = new PatternViewHolder();
            holder.patternView = convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (PatternViewHolder) convertView.getTag();
        }

        // Replaces the image a recycled row showed before; the drawable is loaded on the UI thread
        // during each bind.
        holder.patternView.setImageResource(this.patterns[position]);

        return convertView;
    }
}
