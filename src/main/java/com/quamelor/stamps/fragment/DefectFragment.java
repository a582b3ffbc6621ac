/*
 * Shows a list of defects handed in at creation. newInstance packs the list into the fragment
 * arguments and onCreate unpacks it. onCreateView then either binds it to a RecyclerView through
 * DefectListAdapter or shows a "not available" message. Because the data travels in the arguments,
 * a fragment recreated by the system gets the same list back.
 */
package com.quamelor.stamps.fragment;

import android.annotation.SuppressLint;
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
import com.quamelor.stamps.adapter.DefectListAdapter;
import com.quamelor.stamps.model.inspectionResponse.Defect;

import java.util.ArrayList;

public class DefectFragment extends Fragment {

    public static final String TITLE = "Defect details";
    private Activity activity;
    /**
     * Starts empty, so a fragment created without arguments falls through to the no-data message.
     * onCreate may replace it with null if the key is absent.
     */
    private ArrayList<Defect> list = new ArrayList<>();
    private TextView txtNoData;
    private RecyclerView recyclerView;
    private DefectListAdapter adapter;


    /**
     * Items must be Parcelable Defect objects, because they are stored with putParcelableArrayList
     * under "defectList", the same key onCreate reads.
     */
    public static DefectFragment newInstance(ArrayList<Defect> list){
        DefectFragment fragment = new DefectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("defectList",list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            list = getArguments().getParcelableArrayList("defectList");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Reuses the team layout, so the empty-state view is the one with id txt_no_team.
        View root = inflater.inflate(R.layout.fragment_team, container, false);
        activity = getActivity();

        txtNoData = root.findViewById(R.id.txt_no_team);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Null and empty lists both take the else branch. The adapter is created only when at
        // least one defect exists.
        if(list != null && list.size() > 0){
            txtNoData.setVisibility(View.GONE);
            adapter = new DefectListAdapter(activity,list);
            recyclerView.setAdapter(adapter);
            // Runs the RecyclerView's layout animation once the adapter is attached.
            recyclerView.scheduleLayoutAnimation();
        }
        else{
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText("Defect details not available");
        }
        return root;
    }
}
