/*
 * A RecyclerView that shows either itself or a separate empty view, based on the current adapter's
 * item count. setAdapter moves a single observer onto each new adapter and runs an immediate
 * check. Only onChanged is overridden, so a full change notification or setAdapter re-checks the
 * count. Item-range notifications leave both views as they are.
 */
package com.milanix.video.vidzycreation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class vidzyEmptyRecyclerView extends RecyclerView {
    public AdapterDataObserver adapterObserver = new EmptyStateObserver();
    public View emptyView;

    /**
     * This two-argument constructor lets the view be inflated from XML, with a default style
     * attribute of 0.
     */
    public vidzyEmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old adapter, so it is never registered twice nor kept by an old one.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.adapterObserver);
        }
        // The check runs at once so the empty view matches the new adapter without waiting for a
        // notification; with a null adapter it changes nothing.
        this.adapterObserver.onChanged();
    }

    /**
     * No check runs here, so the empty view takes effect at the next setAdapter or full change
     * notification.
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    // Shows the empty view instead of the list when the adapter has no items
    public class EmptyStateObserver extends AdapterDataObserver {
        public EmptyStateObserver() {
        }

        @Override
        public void onChanged() {
            Adapter adapter = vidzyEmptyRecyclerView.this.getAdapter();
            // With no adapter or no empty view, neither view's visibility is touched.
            if (adapter != null && vidzyEmptyRecyclerView.this.emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    vidzyEmptyRecyclerView.this.emptyView.setVisibility(View.VISIBLE);
                    vidzyEmptyRecyclerView.this.setVisibility(View.GONE);
                    return;
                }
                vidzyEmptyRecyclerView.this.emptyView.setVisibility(View.GONE);
                vidzyEmptyRecyclerView.this.setVisibility(View.VISIBLE);
            }
        }
    }
}
