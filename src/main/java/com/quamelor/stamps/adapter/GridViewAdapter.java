/*
 * Shows a grid of images given as path strings. Each path is appended to the image domain from
 * AppController and loaded through the Functions helper. Each cell stores its raw path as the view
 * tag. The adapter itself is the click listener for every cell: a tap reads the tag and opens
 * FullScreenImageActivity with that path, without the domain.
 */
package com.quamelor.stamps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.FullScreenImageActivity;
import com.quamelor.stamps.R;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;

import java.util.ArrayList;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Holds the caller's list reference; getItemCount reads its size directly.
     */
    private ArrayList<String> imageUrl;
    private Functions func = new Functions(context);

    public GridViewAdapter(Context context, ArrayList<String> imgUrl) {
        this.context = context;
        this.imageUrl = imgUrl;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_image_view, parent, false);
        return new ViewHolder(view);
    }

    //handle image click
    @Override
    public void onClick(View view) {
        // The tag holds the path set during binding. A null or empty tag opens nothing.
        String strUrl = (String) view.getTag();
        if (strUrl != null && !strUrl.isEmpty()) {
            Intent i = new Intent(context, FullScreenImageActivity.class);
            i.putExtra("imgUrl", strUrl);
            context.startActivity(i);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (imageUrl != null && imageUrl.size() != 0) {
            // The stored string is appended directly to the domain, so entries must be paths
            // relative to that domain.
            final String strImgUrl = AppController.getInstance().getImageDomain() + imageUrl.get(position);
            func.loadGlideImage(context, holder.myImageView, strImgUrl);
        }
        // The listener and tag go on the whole cell, so a tap anywhere in it opens the image.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(imageUrl.get(position));
    }


    @Override
    public int getItemCount() {
        return imageUrl.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is simply its position.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            myImageView = itemView.findViewById(R.id.image);
        }
    }
}
