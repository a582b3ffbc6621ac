/*
 * Lists inspections with name, notes, a place name, a formatted date and a coloured status. The
 * place name is resolved from the row's latitude and longitude through Geocoder while the row is
 * bound. Row taps go through the adapter, which acts as the click listener for every row. It reads
 * the inspection id stored as the row tag and hands it to the OnItemClickListener. That listener
 * must be set with setOnItemClickListener before any tap.
 */
package com.quamelor.stamps.adapter;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.R;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class InspectionDetailsAdapter extends RecyclerView.Adapter<InspectionDetailsAdapter.MyViewHolder> implements View.OnClickListener {

    private Activity activity;
    private List<Datum> inspectionList;

    /**
     * Receives the id of the tapped inspection; onClick calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;


    public InspectionDetailsAdapter(Activity activity, List<Datum> inspectionList) {
        this.activity = activity;
        this.inspectionList = inspectionList;
    }

    /**
     * Swaps in the caller's list reference without copying it and redraws every row.
     */
    public void addAll(final List<Datum> inspectionList) {
        this.inspectionList = inspectionList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inspection_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final Datum model = inspectionList.get(position);
        holder.txtInspectionName.setText(model.getInspectionName());
        holder.txtInspectionNotes.setText(model.getInspectionNotes());
        // Geocoder's getFromLocation is synchronous, so each bind waits for the address lookup on
        // the calling thread.
        holder.txtInspectionLocation.setText(getAddress(model.getLatitude(), model.getLongitude()));
        // An empty createdAt clears the date, so a recycled row keeps no previous date.
        if (model.getCreatedAt() != null && !model.getCreatedAt().isEmpty()) {
            holder.txtInspectionDate.setText(Utils.formatInspectionDate(model.getCreatedAt()));
        } else {
            holder.txtInspectionDate.setText("");
        }

        // Status names are matched ignoring case, so "completed" displays as "Completed" in green
        // and "PENDING" as "Pending" in red. Any other name is shown as given, in the primary
        // colour with a blue dot.
        if (model.getInspectionStatus() != null && model.getInspectionStatus().getStatusMaster() != null) {
            String statusName = model.getInspectionStatus().getStatusMaster().getStatusName();
            if (!statusName.isEmpty() && statusName.equalsIgnoreCase("Completed")) {
                holder.txtInspectionStatus.setText("Completed");
                holder.txtInspectionStatus.setTextColor(activity.getResources().getColor(R.color.green_color));
                holder.txtInspectionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_green, 0, 0, 0);
                holder.txtInspectionBg.setBackgroundColor(activity.getResources().getColor(R.color.green_color));
            } else if (!statusName.isEmpty() && statusName.equalsIgnoreCase("Pending")) {
                holder.txtInspectionStatus.setText("Pending");
                holder.txtInspectionStatus.setTextColor(activity.getResources().getColor(R.color.red));
                holder.txtInspectionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_red, 0, 0, 0);
                holder.txtInspectionBg.setBackgroundColor(activity.getResources().getColor(R.color.red));
            } else {
                holder.txtInspectionStatus.setText(statusName);
                holder.txtInspectionStatus.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.txtInspectionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_blue, 0, 0, 0);
                holder.txtInspectionBg.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            // With no status or status master, only the text and dot are cleared.
            holder.txtInspectionStatus.setText("");
            holder.txtInspectionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        //handle itemView click
        holder.itemView.setTag(model.getInspectionId());
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are not reused
        // across positions.
        super.getItemViewType(position);
        return position;
    }

    @Override
    public int getItemCount() {
        return inspectionList.size();
    }


    @Override
    public void onClick(View v) {
        String strInsId = (String) v.getTag();
        onItemClickListener.onItemClick(strInsId);
    }

    /**
     * Callback for row taps; the argument is the tapped row's inspection id.
     */
    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtInspectionName;
        TextView txtInspectionStatus;
        TextView txtInspectionLocation;
        TextView txtInspectionDate;
        TextView txtInspectionNotes;
        TextView txtInspectionBg;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtInspectionName = itemView.findViewById(R.id.txt_ins_name);
            txtInspectionNotes = itemView.findViewById(R.id.txt_ins_notes);
            txtInspectionDate = itemView.findViewById(R.id.txt_ins_date);
            txtInspectionLocation = itemView.findViewById(R.id.txt_ins_location);
            txtInspectionStatus = itemView.findViewById(R.id.txt_ins_status);
            txtInspectionBg = itemView.findViewById(R.id.txt_inspection_bg);

        }
    }

    /**
     * Returns the locality of the first Geocoder match, or its country when there is no locality.
     * For example, a latitude of "abc" throws NumberFormatException, which is caught below, and
     * the result is "". Missing input, a lookup IOException and an empty result all give "" as
     * well.
     */
    private String getAddress(String latitude, String longitude) {
        String strArea = "";

        // Missing coordinates return ""; non-numeric text is caught below.
        if (latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty()) {
            return strArea;
        }
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

        try {
            List<Address> addressList = geocoder.getFromLocation(Double.parseDouble(latitude),
                    Double.parseDouble(longitude), // at most one result
                    1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                // locality if known, otherwise the country
                if (address.getLocality() != null) {
                    strArea = address.getLocality();
                } else {
                    strArea = address.getCountryName();
                }

            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();

        }
        return strArea;
    }

    /**
     * Must be called before the first row tap, since onClick uses this listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
