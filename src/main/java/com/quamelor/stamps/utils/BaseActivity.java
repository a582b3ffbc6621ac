package com.quamelor.stamps.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that name their layout in setLayout(); onCreate sets that layout as the
 * content view and then calls Initialize(), so Initialize can look up the layout's views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        Initialize();
    }

    public abstract int setLayout();

    public abstract void Initialize();
}
