/*
 * Shows a horizontal strip of bitmaps in which one row is highlighted. The highlighted row gets
 * the highlight drawable and a visible cancel icon; every other row gets the accent colour with
 * the icon hidden. Taps are not handled here: they go out as app-wide broadcasts, "Selected_Item"
 * for the image and "Cancel_Item" for the icon, each carrying the row position as a string. A
 * receiver elsewhere can then move the highlight through setSelectedPosition.
 */
package com.quamelor.stamps.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quamelor.stamps.R;

import java.util.List;

public class CameraImageAdapter extends RecyclerView.Adapter<CameraImageAdapter.ViewHolder> {
    private List<Bitmap> image_list;
    private Context context;
    /**
     * Index of the highlighted row. A value outside 0..size-1, such as -1, matches no position, so
     * no row is highlighted.
     */
    private int selected_position;

    public CameraImageAdapter(Context context, List<Bitmap> image_list, int selected_position) {
        this.context = context;
        this.image_list = image_list;
        this.selected_position = selected_position;
    }


    /**
     * Only moves the highlight; the bitmap list is untouched, and the full
     * redraw is what clears the old highlight.
     */
    public void setSelectedPosition(final int selected_position) {
        this.selected_position = selected_position;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_cameraimage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppCompatImageView img_view = holder.img_view;
        // Both branches load the same bitmap and differ only in background and cancel icon. Each
        // branch sets both, so a recycled holder never keeps the previous row's highlight.
        if (selected_position == position) {
            final Drawable mDrawable = context.getResources().getDrawable(R.drawable.image_highlight);
            holder.lyt_imgbgrnd.setBackground(mDrawable);
            holder.img_cancel.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(image_list.get(position))
                    .into(img_view);

        } else {
            holder.img_cancel.setVisibility(View.GONE);
            holder.lyt_imgbgrnd.setBackgroundResource(R.color.colorAccent);

            Glide.with(context)
                    .load(image_list.get(position))
                    .into(img_view);
        }
        // The listener captures the position from this bind, so the broadcast carries the index as
        // of the last notify. The extra is a String, so receivers must parse it back to an int.
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("cancel_position", String.valueOf(position));

                Intent intent = new Intent("Cancel_Item");
                intent.putExtra("position", String.valueOf(position));
                context.sendBroadcast(intent);

            }
        });
        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("Selected_Item");
                intent.putExtra("position", String.valueOf(position));
                context.sendBroadcast(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list reference directly, so a caller that changes that
        // list must notify the adapter.
        return image_list.size();
    }

    /**
     * Looks up the image, cancel icon and background frame once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView img_view, img_cancel;
        FrameLayout lyt_imgbgrnd;

        ViewHolder(View itemView) {
            super(itemView);
            img_view = itemView.findViewById(R.id.img_view);
            img_cancel = itemView.findViewById(R.id.img_cancel);
            lyt_imgbgrnd = itemView.findViewById(R.id.lyt_imgbgrnd);
        }
    }

}
