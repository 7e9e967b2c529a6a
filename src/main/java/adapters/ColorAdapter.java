/*
 * Supplies one coloured square per int in the colors array, for an AdapterView to show as a
 * palette of text and background colours; getItem returns the colour itself and the item id is
 * simply the position.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// Colour swatches, for text and background colours.
public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each swatch is 48dp converted to pixels and built new on every call, ignoring
        // convertView; at density 2 it is 96px square with a 96 / 12 = 8px inset, so the visible
        // colour is 80px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // Gaps between swatches
        view.setBackground(new InsetDrawable(new ColorDrawable(colors[position]), size / 12));
        return view;
    }
}
