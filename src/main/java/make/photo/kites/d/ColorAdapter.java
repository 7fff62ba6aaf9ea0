/*
 * Grid adapter that draws one swatch per entry of a color int array by tinting the same ImageView
 * with a color filter. The items carry no data of their own, so getItem returns null and every id
 * is zero.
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

public class ColorAdapter extends BaseAdapter {

    private final int[] colors;
    private Context context;

    public ColorAdapter(Context context, int[] colors) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ColorViewHolder {
        ImageView colorButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity, so passing any other Context throws
            // ClassCastException on the first inflate.
            LayoutInflater layoutInflater = ((Activity) this.context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.listitem_color, parent, false);
            holder = new ColorViewHolder();
            holder.colorButton = (ImageView) convertView.findViewById(R.id.imgbutton);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        // The button is tagged with its holder as well as the row view.
        holder.colorButton.setTag(holder);
        // setColorFilter(int) uses SRC_ATOP mode, so an opaque ARGB value such as 0xFFFF0000 shows
        // the drawable's shape in solid red.
        holder.colorButton.setColorFilter(this.colors[position]);
        return convertView;
    }
}
