/*
 * Lists defects with a label, a coloured status badge and a screenshot icon. The badge reads the
 * first status entry of each defect. A named status shows its own colour and is disabled;
 * otherwise a grey "Status" placeholder stays enabled. Tapping the row opens DefectDetailsActivity
 * with the whole Defect. Tapping the screenshot icon opens GridImageActivity with the screenshot
 * URLs, or shows an alert when there are none. Tapping an enabled badge asks the hosting
 * DefectListActivity to show its status dialog, but only for a non-empty, non-admin role.
 */
package com.quamelor.stamps.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.DefectDetailsActivity;
import com.quamelor.stamps.DefectListActivity;
import com.quamelor.stamps.GridImageActivity;
import com.quamelor.stamps.R;
import com.quamelor.stamps.model.inspectionResponse.Defect;
import com.quamelor.stamps.model.inspectionResponse.DefectStatusMaster;
import com.quamelor.stamps.model.inspectionResponse.Defectstatus;
import com.quamelor.stamps.model.inspectionResponse.Screenshot;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DefectListAdapter extends RecyclerView.Adapter<DefectListAdapter.MyViewHolder> {

    /**
     * Used for resources and for starting screens; the status tap also casts it to
     * DefectListActivity, so it must be that activity.
     */
    private Activity activity;
    private List<Defect> defectList;

    public DefectListAdapter(Activity activity, List<Defect> defectList) {
        this.activity = activity;
        this.defectList = defectList;
    }

    /**
     * Swaps in the caller's list reference without copying it and redraws every row.
     */
    public void addAll(final List<Defect> defectList) {
        this.defectList = defectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checklist_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final Defect model = defectList.get(position);
        holder.txtName.setText(model.getLabel());
        String colorCode;
        // Only the entry at index 0 counts: with three status entries, the badge reflects the
        // first one alone.
        if (model.getDefectStatus() != null && model.getDefectStatus().size() > 0) {
            Defectstatus status = model.getDefectStatus().get(0);
            DefectStatusMaster defectStatusMaster = status.getDefectStatusMaster();
            if (defectStatusMaster != null && defectStatusMaster.getStatusName() != null && !defectStatusMaster.getStatusName().isEmpty()) {
                // A disabled view does not deliver clicks, so the status dialog can only open from
                // rows still showing the "Status" placeholder.
                holder.txtStatus.setEnabled(false);
                holder.txtStatus.setBackground(null);
                holder.txtStatus.setText(defectStatusMaster.getStatusName());
                colorCode = defectStatusMaster.getColorCode();
                // A null colour code throws on equalsIgnoreCase, and a malformed code such as
                // "#12" makes parseColor throw. Both land in the catch and get the hint colour.
                try {
                    // The text is set to white below, so a white background is swapped for the
                    // hint colour to keep the label readable.
                    if (colorCode.equalsIgnoreCase("#ffffff")) {
                        holder.txtStatus.setBackgroundColor(activity.getResources().getColor(R.color.hint_color));
                    } else {
                        holder.txtStatus.setBackgroundColor(Color.parseColor(colorCode));
                    }
                    holder.txtStatus.setTextColor(activity.getResources().getColor(R.color.white));
                } catch (Exception e) {
                    Log.e("Defect color", e.toString());
                    holder.txtStatus.setBackgroundColor(activity.getResources().getColor(R.color.hint_color));
                    holder.txtStatus.setTextColor(activity.getResources().getColor(R.color.white));
                }
            } else {
                // A status entry with no usable name is treated like no status: a grey, enabled
                // placeholder.
                holder.txtStatus.setEnabled(true);
                holder.txtStatus.setText("Status");
                holder.txtStatus.setBackgroundColor(Color.parseColor("#E0E0E0"));
                holder.txtStatus.setTextColor(activity.getResources().getColor(R.color.black));
            }
        } else {
            // Every property is set in both placeholder branches, so a recycled row that showed a
            // named status is fully reset.
            holder.txtStatus.setText("Status");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#E0E0E0"));
            holder.txtStatus.setTextColor(activity.getResources().getColor(R.color.black));
            holder.txtStatus.setEnabled(true);
        }

        //handle itemView click
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DefectDetailsActivity.class);
                // Passing the Defect object as an extra means Defect must be Parcelable or
                // Serializable for this overload to apply.
                intent.putExtra("defectDetails", model);
                activity.startActivity(intent);
            }
        });

        //handle view image click
        holder.imgScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getScreenshots() != null && model.getScreenshots().size() > 0) {
                    ArrayList<String> urlList = new ArrayList<>();
                    // Copies each screenshot's URL in list order; the target screen receives them
                    // under "screenshots".
                    for (int i = 0; i <= model.getScreenshots().size() - 1; i++) {
                        Screenshot screenshot = model.getScreenshots().get(i);
                        urlList.add(screenshot.getUrl());
                    }
                    Intent intent = new Intent(activity, GridImageActivity.class);
                    intent.putStringArrayListExtra("screenshots", urlList);
                    activity.startActivity(intent);
                } else {
                    NoImageAlertMethod();
                }

            }
        });

        //handle status change click
        holder.txtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role comes from the session with "" as its default. A missing role and
                // "admin" in any letter case both skip the dialog.
                String role = SessionManager.get(activity, "roleName", "");
                if (!role.isEmpty() && !role.equalsIgnoreCase("admin")) {
                    ((DefectListActivity) activity).statusDialog(model);
                }
            }
        });
    }

    /**
     * Both buttons only dismiss the alert; the second has an empty label.
     */
    private void NoImageAlertMethod() {
        ViewUtils.stampsAlert(activity, "", "Defect Screenshots unavailable",
                "Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
    }


    @Override
    public int getItemViewType(int position) {
        // The super result is discarded. Returning the position gives every row its own view type,
        // so a holder is never shared between positions and onCreateViewHolder runs once per
        // position.
        super.getItemViewType(position);
        return position;
    }

    @Override
    public int getItemCount() {
        return defectList.size();
    }

    /**
     * Binds the title, status badge and screenshot icon used above, plus an info icon.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtStatus;
        ImageView imgInfo;
        ImageView imgScreenShot;
        RelativeLayout relativeLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relative_layout);
            txtName = itemView.findViewById(R.id.txt_title);
            txtStatus = itemView.findViewById(R.id.txt_status);
            imgInfo = itemView.findViewById(R.id.img_info);
            imgScreenShot = itemView.findViewById(R.id.img_screenShot);
        }
    }


}
