/*
 * Reads the screenshot urls from the launching intent and hands them to GridViewAdapter, which
 * lays them out in a three-column RecyclerView grid. The action bar's up arrow acts as back.
 */
package com.quamelor.stamps;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.adapter.GridViewAdapter;

import java.util.ArrayList;

/**
 * Shows a defect's screenshots, the relative urls handed in under "screenshots", in a grid; a cell
 * opens the picture full screen.
 */
public class GridImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_image);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ArrayList<String> screenshots = getIntent().getStringArrayListExtra("screenshots");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A missing extra becomes an empty list, so the adapter always gets a non-null list and
        // the grid shows no cells.
        recyclerView.setAdapter(new GridViewAdapter(this, screenshots != null ? screenshots : new ArrayList<String>()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returning true for every item marks each menu selection as handled, not only the home
        // arrow.
        return true;
    }
}
