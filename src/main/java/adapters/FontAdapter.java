/*
 * Renders one "Abc" sample per font file path under assets, each in its own typeface, so an
 * AdapterView can offer a font picker; getItem hands back the asset path for the caller to load.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// A sample in each asset font.
public class FontAdapter extends BaseAdapter {
    private final Context context;
    private final String[] assetPaths;

    public FontAdapter(Context context, String[] assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    @Override
    public int getCount() {
        return assetPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return assetPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 8dp side padding in pixels, e.g. 24px at density 3; the vertical padding stays 0.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setText("Abc");
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        // The typeface is loaded from assets again on every getView call, as no loaded font is
        // kept between calls.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPaths[position]));
        return view;
    }
}
