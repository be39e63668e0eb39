/*
 * Shows either the list or its empty view, never both. setAdapter moves one observer from the old
 * adapter to the new one. Every data change the observer hears, and every call to setAdapter or
 * setEmptyView, reruns updateEmptyState, which chooses the visible view by the adapter's item
 * count. setEmptyData fills the empty view's text and shows or hides its loader.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.alvovik.R;

/**
 * A RecyclerView that shows an empty view (with a loader and a text) in its place while its
 * adapter has no rows.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only full changes, inserts and removals are watched. Range changes and moves leave the item
     * count as it was, so they cannot switch between the list and the empty view.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first so that, once replaced, it can no longer switch
        // the views. A null new adapter counts as empty.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyState();
    }

    /**
     * The view shown instead of the list while the adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Sets the empty view's text; its loader shows only while loading.
     */
    public void setEmptyData(String text, boolean loading) {
        if (emptyView == null) {
            return;
        }
        TextView tvEmptyText = emptyView.findViewById(R.id.tvEmptyText);
        ProgressBar pbEmptyLoader = emptyView.findViewById(R.id.pbEmptyLoader);
        if (tvEmptyText != null) {
            tvEmptyText.setText(text);
        }
        if (pbEmptyLoader != null) {
            pbEmptyLoader.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private void updateEmptyState() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        // A null adapter or zero items shows the empty view and hides the list. For example,
        // removing the last row fires onItemRangeRemoved, the count becomes 0 and the empty view
        // appears.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
