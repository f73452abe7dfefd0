// Stand-in for the Ananas photo editor's EditImageActivity (com.github.iamutkarshtiwari:Ananas, JitPack only).
// It keeps the library's intent contract: it shows the image at "source_path"; Save writes that image to
// "output_path" and returns RESULT_OK with "source_path", "output_path" and "is_image_edited".
package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditImageActivity extends AppCompatActivity {
    private static final String SOURCE_PATH = "source_path";
    private static final String OUTPUT_PATH = "output_path";
    private static final String IS_IMAGE_EDITED = "is_image_edited";

    private Bitmap bitmap;

    public static void start(Activity activity, Intent intent, int requestCode) {
        if (TextUtils.isEmpty(intent.getStringExtra(SOURCE_PATH))) {
            Toast.makeText(activity, "Source path is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (FileInputStream in = new FileInputStream(getIntent().getStringExtra(SOURCE_PATH))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // A single image and a Save button stand in for the library's editor tools, so nothing can
        // be cropped, painted or filtered here.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        String outputPath = getIntent().getStringExtra(OUTPUT_PATH);
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra(SOURCE_PATH, getIntent().getStringExtra(SOURCE_PATH));
        result.putExtra(OUTPUT_PATH, outputPath);
        // This is always true although no edit is possible here, while the library reports whether
        // the image was actually changed.
        result.putExtra(IS_IMAGE_EDITED, true);
        setResult(RESULT_OK, result);
        finish();
    }
}
