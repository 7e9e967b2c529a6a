/*
 * Shows a list of drawable resource ids as same-sized image tiles in an AdapterView, and getItem
 * returns the id as an Integer; TextureAdapter reuses it by filling the shared list.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

// One ImageView per drawable.
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    // TextureAdapter fills it.
    final ArrayList<Integer> drawableIds;

    /**
     * The list is kept as passed, so entries added to it later appear once the view rebuilds.
     */
    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 64dp in pixels, e.g. 128px at density 2, with 128 / 16 = 8px padding on every side; a
        // new view is made on every call.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // 4dp gaps
        view.setPadding(size / 16, size / 16, size / 16, size / 16);
        view.setImageResource(drawableIds.get(position));
        return view;
    }
}
