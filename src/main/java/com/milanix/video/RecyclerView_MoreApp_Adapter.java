/*
 * Binds a list of apps to rows that show each icon and name, and sends a tap on a row to that
 * app's store page. The adapter keeps the context and list it was built with. onCreateViewHolder
 * inflates a row, and its ViewHolder looks up the two views once. onBindViewHolder fills those
 * views for a position and sets the click handler.
 */
package com.milanix.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.video.vidzy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The more-apps list of the home and exit screens: each app's icon and name; a tap opens its store page.
 */
public class RecyclerView_MoreApp_Adapter extends RecyclerView.Adapter<RecyclerView_MoreApp_Adapter.ViewHolder> {
    public Context context;
    public List<AppMoreList.Data_app> appList;

    public RecyclerView_MoreApp_Adapter(Context context, List<AppMoreList.Data_app> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves adding it to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppMoreList.Data_app app = this.appList.get(position);
        holder.appName.setText(app.name);
        // The shared ImageLoader instance must have been initialised before this call loads the
        // icon URL into the view.
        ImageLoader.getInstance().displayImage(app.iconUrl, holder.appIcon);
        // A recycled row gets a new listener on every bind, so a tap always uses the app bound
        // last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: URI opens a store app. If no activity handles that scheme, the catch
                // opens the same details page over https.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.appList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.appIcon = itemView.findViewById(R.id.app_icon);
            this.appName = itemView.findViewById(R.id.app_name);
        }
    }
}
