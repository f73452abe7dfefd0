/*
 * Callback that the adapters call after a tap, passing the tapped view and its image record.
 */
package com.milanix.video.vidzyAdapters;

import android.view.View;

import com.milanix.video.vidzyImageData;

public interface vidzyOnItemClickListner<T> {
    void onItemClick(View view, vidzyImageData imageData);
}
