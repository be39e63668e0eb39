/*
 * Stand-in for DiscreteScrollView of the library com.yarolegovich:discrete-scrollview, which is not
 * served here. Written from its callers only: a horizontal RecyclerView that snaps the nearest item
 * to the centre, hands each item's offset from the centre to an item transformer and reports the
 * centred item.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DiscreteScrollView extends RecyclerView {

    /**
     * Called for each laid-out item with its offset from the centre in item widths: 0 for the
     * centred item, -1 (left) to 1 (right) for the others, clamped.
     */
    public interface ItemTransformer {
        void transformItem(View item, float position);
    }

    private ItemTransformer itemTransformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
            }
        });
    }

    /**
     * Keeps this many items beside the visible ones ready, without rebinding.
     */
    public void setOffscreenItems(int items) {
        setItemViewCacheSize(items);
    }

    public void setItemTransformer(ItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformer();
    }

    /**
     * @return the adapter position of the item nearest the centre, 0 when none is laid out
     */
    public int getCurrentItem() {
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(centreOffset(child));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        int position = nearest == null ? NO_POSITION : getChildAdapterPosition(nearest);
        return position == NO_POSITION ? 0 : position;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformer();
    }

    /**
     * Distance in pixels from this view's centre to the list's centre; uses the laid-out bounds,
     * so a translation set by the transformer does not count.
     */
    private float centreOffset(View child) {
        return (child.getLeft() + child.getRight()) / 2f - getWidth() / 2f;
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = child.getWidth() == 0 ? 0 : centreOffset(child) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
