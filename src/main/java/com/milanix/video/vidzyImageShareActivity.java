/*
 * Displays the image file whose path arrives in the intent, decoding it straight into the view. A
 * button tap sends it through the system share chooser with a subject and share text. The file
 * reaches other apps through the app's FileProvider authority, not as a raw file path.
 */
package com.milanix.video;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.milanix.video.vidzy.R;

import java.io.File;

/**
 * Shows one saved image (String extra "path") and shares it.
 */
public class vidzyImageShareActivity extends AppCompatActivity {
    public ImageView imageView;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        imagePath = getIntent().getStringExtra("path");
        imageView = findViewById(R.id.image_share_view);
        // The whole file is decoded at full size; a missing or unreadable path gives null and an
        // empty view.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.image_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharemsg) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                // getUriForFile throws unless the path lies under a folder the provider declares
                // for this authority.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(vidzyImageShareActivity.this, "com.milanix.video.fileprovider", new File(imagePath)));
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }
}
