/*
 * Fills the inherited menu from a list of TransferItem and reports taps through TransferCallback.
 * setItemList rebuilds the whole row, so calling it again replaces the items rather than adding to
 * them.
 */
package com.milanix.video.vidzyvideo.vidzysample.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Transition menu: a horizontal row of items (image and name); a tap hands the item to the
 * TransferCallback.
 */
public class MovieTransferView extends MovieMenuView {
    /**
     * Must be set before the first tap, as onClick calls it without a null check.
     */
    private TransferCallback callback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<TransferItem> items) {
        clearItems();
        // The loop variable is final, so each listener captures its own item.
        for (final TransferItem item : items) {
            addItem(item.imgRes, item.name, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onTransferSelect(item);
                }
            });
        }
    }

    public void setTransferCallback(TransferCallback callback) {
        this.callback = callback;
    }

    public interface TransferCallback {
        void onTransferSelect(TransferItem item);
    }
}
