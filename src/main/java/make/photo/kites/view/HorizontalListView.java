/*
 * Adds nothing to Gallery. Its only constructor takes an AttributeSet, so it is built where
 * attributes are supplied, as when inflated from a layout.
 */
package make.photo.kites.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling list of adapter views; the framework's Gallery does the scrolling and
 * the item clicks.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
