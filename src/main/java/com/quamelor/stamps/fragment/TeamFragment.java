/*
 * Lists team timeline entries handed in through newInstance. The list and the current team id
 * travel in the fragment's arguments bundle and are read back in onCreate. onCreateView then
 * passes them to TeamDetailsAdapter, or shows a "not available" message when the list is null or
 * empty.
 */
package com.quamelor.stamps.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.R;
import com.quamelor.stamps.adapter.TeamDetailsAdapter;
import com.quamelor.stamps.model.timelineResponse.Timeline;

import java.util.ArrayList;

public class TeamFragment extends Fragment {
    public static final String TITLE = "Team details";
    ArrayList<Timeline> list = new ArrayList<>();
    TextView txtNoData;
    RecyclerView recyclerView;
    TeamDetailsAdapter adapter;
    String currentTeam;
    private Activity activity;

    /**
     * Use this factory rather than the plain constructor: onCreate reads the list and team id only
     * from the arguments. A fragment built without them keeps the empty list and a null team id.
     */
    public static TeamFragment newInstance(ArrayList<Timeline> timelineList, String currentTeamId) {
        TeamFragment teamFragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("timelineList", timelineList);
        args.putString("currentTeamId", currentTeamId);
        teamFragment.setArguments(args);
        return teamFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelableArrayList returns null when the key is absent, which is why
            // onCreateView checks for null as well as for size.
            list = getArguments().getParcelableArrayList("timelineList");
            currentTeam = getArguments().getString("currentTeamId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_team, container, false);
        // The activity is kept to be handed to TeamDetailsAdapter below.
        activity = getActivity();
        txtNoData = root.findViewById(R.id.txt_no_team);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        if (list != null && list.size() > 0) {
            txtNoData.setVisibility(View.GONE);
            adapter = new TeamDetailsAdapter(activity, list, currentTeam);
            recyclerView.setAdapter(adapter);
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText("Team details not available");
        }
        return root;
    }
}
