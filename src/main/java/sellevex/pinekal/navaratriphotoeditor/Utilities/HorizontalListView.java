/*
 * A minimal horizontal AdapterView. Whenever the adapter is set or reports a change, all item
 * views are dropped and rebuilt. They are measured at their layout-param widths and laid side by
 * side from x = 0. A GestureDetector turns drags into horizontal scrolls, held within the content
 * by the overridden scrollTo, and single taps into performItemClick for the child under the
 * finger.
 */
package sellevex.pinekal.navaratriphotoeditor.Utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

// Builds every item view at once (the lists are short); a drag scrolls the row.
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Total width of the laid-out children, set in onLayout and used by scrollTo to bound
     * scrolling.
     */
    private int contentWidth;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single-tap detection here also depends on double taps being switched off below.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Else the gesture ends here.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the finger's movement since the last scroll event, positive when it moves
                // left, so the content follows the finger; scrollBy goes through the clamped
                // scrollTo.
                scrollBy((int) dx, 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX turns the tap into content coordinates; a child's index equals
                // its adapter position because rebuild adds them in order.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
        // Two quick taps are two item taps, not a double tap that would swallow the second.
        detector.setOnDoubleTapListener(null);
    }

    private void rebuild() {
        removeAllViewsInLayout();
        // Views are always created with a null convertView, so nothing is recycled between
        // rebuilds.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // Adding children without a layout request each time means one requestLayout below
            // covers the whole rebuild.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children with a fixed width get it exactly; any other width is measured with no
            // limit, and the parent's height spec passes through unchanged.
            int w = child.getLayoutParams().width;
            // 0 is UNSPECIFIED
            child.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : 0, heightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child spans the full height of this view, whatever height it measured.
            child.layout(x, 0, x += child.getMeasuredWidth(), bottom - top);
        }
        // Re-clamping here pulls the scroll back when a rebuild has left fewer or narrower items.
        contentWidth = x;
        // The content may have shrunk.
        scrollTo(getScrollX(), 0);
    }

    // Clamped to the content.
    @Override
    public void scrollTo(int x, int y) {
        // For example, with content 640px wide in a 400px view the scroll stays between 0 and 240;
        // content narrower than the view makes the upper bound negative, and the outer max pins it
        // at 0.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is never a selected view and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
