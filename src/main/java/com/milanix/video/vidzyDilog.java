/*
 * Shows a rating dialog that can't be cancelled by back press or outside touch, with a star bar, a
 * close icon, a dismiss link and a rate link. Only the rate link does work. It thanks the user
 * according to the star value, stores "rateus" in the "theme" preferences and opens the app's
 * store page. If no activity can open the web page, it falls back to the market scheme.
 */
package com.milanix.video;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milanix.video.vidzy.R;

public class vidzyDilog {
    /**
     * Static, so it holds the close view of the most recently built dialog.
     */
    public static ImageView closeButton;

    public static void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.app_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // The close icon and the two links are the only ways to dismiss the dialog.
        dialog.setCancelable(false);
        final RatingBar rateNowBar = dialog.findViewById(R.id.rate_now);
        TextView rateNeverView = dialog.findViewById(R.id.rate_never);
        TextView rateInView = dialog.findViewById(R.id.rate_in);
        closeButton = dialog.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }
        );
        rateNowBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });
        rateNeverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rateInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only ratings strictly above three count as good: 3.5 or 4 stars get the first
                // toast, and 3 or fewer get the second.
                if (rateNowBar.getRating() > 3.0d) {
                    Toast.makeText(context, "Thank you For Good Rating", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Thank you For Rating", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                try {


                    SharedPreferences.Editor editor = vidzyMyApplication.instance.getSharedPreferences("theme", Context.MODE_PRIVATE).edit();

                    editor.putBoolean("rateus", true);
                    // commit writes synchronously, so the flag is stored before the store intent
                    // is attempted and stays set even if that intent fails.
                    editor.commit();
                    System.out.println("kkkkkfhgfhhh-"+ vidzyMyApplication.instance.isRateUsDone());

                    String appPackageName = context.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    context.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    // Fallback for when no activity handles the web page; it uses the market
                    // scheme with the same package name.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                }
            }

        });
        dialog.show();

    }
}
