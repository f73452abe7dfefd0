package com.milanix.video.vidzyvideo.vidzysample.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.video.vidzy.R;

import java.util.List;

/**
 * Transition menu: a horizontal row of items (image and name); a tap hands the item to the
 * TransferCallback.
 */
public class MovieTransferView extends FrameLayout {
    private TransferCallback callback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<TransferItem> items) {
        LinearLayout list = findViewById(R.id.movie_menu_list);
        list.removeAllViews();
        for (final TransferItem item : items) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.movie_menu_item, list, false);
            ((ImageView) itemView.findViewById(R.id.menu_item_image)).setImageResource(item.imgRes);
            ((TextView) itemView.findViewById(R.id.menu_item_name)).setText(item.name);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onTransferSelect(item);
                }
            });
            list.addView(itemView);
        }
    }

    public void setTransferCallback(TransferCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public interface TransferCallback {
        void onTransferSelect(TransferItem item);
    }
}
