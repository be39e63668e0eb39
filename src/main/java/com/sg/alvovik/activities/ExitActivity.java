package com.sg.alvovik.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.alvovik.R;

/**
 * Asks whether to leave the app: yes closes every screen of the app, no returns.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btnExitYes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.btnExitNo).setOnClickListener(v -> finish());
    }
}
