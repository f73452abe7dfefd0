/*
 * An ImageView subclass with only the layout-inflation constructor, so XML can name it; it behaves
 * as a plain ImageView.
 */
package com.milanix.video.vidzyGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The arrow on the sliding pane's drag handle; its image comes from the layout.
 */
public class vidzyExpandIconView extends ImageView {
    public vidzyExpandIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
