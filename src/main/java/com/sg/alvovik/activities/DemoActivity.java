package com.sg.alvovik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.alvovik.R;

import app.ads.AdHelper;

/**
 * Shows the house banner from the stored ad data, then goes on to the main screen, which is told
 * by the comeFromDemo extra not to come back here.
 */
public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        ViewGroup banner = findViewById(R.id.rlDemoBanner);
        AdHelper.showBanner(banner, this);
        findViewById(R.id.btnDemoContinue).setOnClickListener(v -> openMain());
    }

    @Override
    public void onBackPressed() {
        openMain();
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }
}
