/*
 * Serves one FrameItem list to two kinds of host. As a RecyclerView.Adapter it builds 120dp tiles
 * whose clicks report their current position to OnFrameClickListener. As a ListAdapter it builds
 * 64dp tiles and frames the one at selectedPosition in the selector colour. Because RecyclerView's
 * notifyDataSetChanged only tells AdapterDataObservers, each list observer is wrapped in one, so a
 * single notifyDataSetChanged call refreshes hosts of both kinds.
 */
package adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import models.FrameItem;
import sellevex.pinekal.navaratriphotoeditor.R;

// Thumbnails for a RecyclerView grid, or for a list row showing the selection.
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> implements ListAdapter {

    public interface OnFrameClickListener {
        void onFrameClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final Context context;
    private final OnFrameClickListener listener;
    private final ArrayList<FrameItem> items;
    /**
     * -1 matches no position, so no list tile is framed until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    // notifyDataSetChanged only reaches RecyclerView observers.
    private final HashMap<DataSetObserver, RecyclerView.AdapterDataObserver> wrappers = new HashMap<>();

    public FrameAdapter(Context context, OnFrameClickListener listener, ArrayList<FrameItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Leaves listener null; the ListAdapter path through getView attaches no click handler.
     */
    public FrameAdapter(Context context, ArrayList<FrameItem> items) {
        this(context, null, items);
    }

    /**
     * Only stores the index; the framed tile moves when the host rebuilds its views, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // At density 3 the tile is 360px square and the margin 360 / 30 = 12px on every side.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = size / 30; // 4dp
        params.setMargins(margin, margin, margin, margin);
        ImageView view = new ImageView(context);
        view.setLayoutParams(params);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured when the holder is made,
                // because RecyclerView rebinds a holder to other positions as it recycles.
                int position = holder.getAdapterPosition();
                // NO_POSITION mid-removal
                if (position != RecyclerView.NO_POSITION) {
                    listener.onFrameClick(position);
                }
            }
        });
        return holder;
    }

    /**
     * Only the thumbnail changes on rebind; the size, margins and click handler set in
     * onCreateViewHolder stay with the holder.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items.get(position).getThumbRes());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        // Only onChanged is forwarded, so item-range notifications such as notifyItemChanged never
        // reach the list observer.
        wrappers.put(observer, new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observer.onChanged();
            }
        });
        registerAdapterDataObserver(wrappers.get(observer));
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // An observer that was never registered finds no wrapper, and nothing is unregistered.
        RecyclerView.AdapterDataObserver wrapper = wrappers.remove(observer);
        if (wrapper != null) {
            unregisterAdapterDataObserver(wrapper);
        }
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // At density 2 the tile is 128px and a selected tile gets 128 / 20 = 6px padding, leaving
        // the selector colour as a 6px frame round the thumbnail.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setImageResource(items.get(position).getThumbRes());
        if (position == selectedPosition) {
            // The padding shows the background as a border.
            view.setPadding(size / 20, size / 20, size / 20, size / 20);
            view.setBackgroundColor(context.getResources().getColor(R.color.selecter_color));
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // A single view type agrees with RecyclerView.Adapter's inherited getItemViewType, which
        // returns 0 for every position.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
