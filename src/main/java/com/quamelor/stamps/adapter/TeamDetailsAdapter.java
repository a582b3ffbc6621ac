/*
 * Binds timeline entries to team rows, showing each team's name, user count, description,
 * formatted start and end times, creation date and a circle-cropped image loaded by Glide. The row
 * whose team id matches currentTeamId, ignoring case, gets the selected circle icon, and the
 * others get the plain one. getItemViewType returns the position, so each row has its own view
 * type and a holder is only reused for the same position.
 */
package com.quamelor.stamps.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quamelor.stamps.R;
import com.quamelor.stamps.model.timelineResponse.Teams;
import com.quamelor.stamps.model.timelineResponse.Timeline;
import com.quamelor.stamps.utils.Utils;

import java.util.ArrayList;

public class TeamDetailsAdapter extends RecyclerView.Adapter<TeamDetailsAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<Timeline> teamList;
    private String currentTeamId;

    public TeamDetailsAdapter(Activity activity, ArrayList<Timeline> teamList, String currentTeamId) {
        this.activity = activity;
        this.teamList = teamList;
        this.currentTeamId = currentTeamId;

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtUserCount, txtDescription, txtStartTime, txtEndTime, txtDate;
        ImageView image, imgCircle;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_team_name);
            txtUserCount = view.findViewById(R.id.txt_user_count);
            txtDescription = view.findViewById(R.id.txt_team_description);
            txtDate = view.findViewById(R.id.txt_team_date);
            txtStartTime = view.findViewById(R.id.txt_start_time);
            txtEndTime = view.findViewById(R.id.txt_end_time);
            image = view.findViewById(R.id.team_image_view);
            imgCircle = view.findViewById(R.id.img_circle_view);
        }
    }

    public void addAll(ArrayList<Timeline> listItems) {
        teamList = listItems;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Teams teamModel = teamList.get(position).getTeams();
        String startTime = teamList.get(position).getStartTime();
        String endTime = teamList.get(position).getEndTime();
        holder.txtName.setText(teamModel.getTeamName());
        // The count is the size of the team's user list; three users show "Users : 3". A null user
        // list would throw here.
        holder.txtUserCount.setText("Users : " + teamModel.getUser().size());
        holder.txtDescription.setText(teamModel.getTeamDescription());
        // A null or empty time leaves the view with the text it already had.
        if (startTime != null && !startTime.isEmpty())
            holder.txtStartTime.setText(Utils.formatDateTime(startTime));

        if (endTime != null && !endTime.isEmpty())
            holder.txtEndTime.setText(Utils.formatDateTime(endTime));
        if (teamModel.getCreatedAt() != null && !teamModel.getCreatedAt().isEmpty()) {
            holder.txtDate.setText(Utils.formatDate(teamModel.getCreatedAt()));
        }

        // currentTeamId must be non-null. When the team id is null or currentTeamId is empty, no
        // circle image is set and the layout's default stays.
        if (teamModel.getTeamId() != null && !currentTeamId.isEmpty()) {
            if (teamModel.getTeamId().equalsIgnoreCase(currentTeamId)) {
                holder.imgCircle.setImageResource(R.drawable.ic_circle_blue_selected);
            } else {
                holder.imgCircle.setImageResource(R.drawable.ic_circle_blue);

            }

        }

        // If the image fails to load, the user icon is shown instead.
        Glide.with(activity).load(teamModel.getTeamImage()).apply(RequestOptions.circleCropTransform()).error(R.drawable.ic_user).into(holder.image);
    }

    @Override
    public int getItemViewType(int position) {
        // The result of the parent call is discarded; the position is returned as the view type.
        super.getItemViewType(position);
        return position;
    }

    @Override
    public int getItemCount() {
        return teamList.size();
    }
}
