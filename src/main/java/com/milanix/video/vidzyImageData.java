/*
 * Holds one image folder entry, with its folder name, an image path and an image count, and a
 * toString that lists them.
 */
package com.milanix.video;

import android.text.TextUtils;

public class vidzyImageData {

    public String folderName;
    public String imagePath;
    public int imageCount = 0;

    @Override // java.lang.Object
    public String toString() {
        // An empty or null path falls back to Object's default string.
        if (TextUtils.isEmpty(imagePath)) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder("ImageData { imagePath=");

        builder.append(imagePath);
        builder.append(",folderName=");
        builder.append(folderName);
        builder.append(",imageCount=");
        builder.append(imageCount);
        builder.append(" }");
        return builder.toString();
    }
}
