/*
 * Puts a toolbar in place of the action bar, with an up arrow and its own title view, then loads a
 * bundled HTML page into a WebView. The up arrow goes through onBackPressed, so it leaves the
 * screen the same way the back key does. The bound views are used only after super.onCreate
 * returns.
 */
package com.sg.alvovik.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sg.alvovik.R;

import app.battery.ui.CompletionListener;

/**
 * Lists the libraries the app uses and their licences, from the page shipped in the assets.
 */
public class LicenseDetailActivity extends BaseActivity {

    private static final String LICENSES_PAGE = "file:///android_asset/licenses.html";

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected CompletionListener getListener() {
        // No completion callback is handed to the base class for this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(tbMain);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // tvToolbarTitle shows the title instead, so the action bar's own title is hidden to
            // keep it from appearing twice.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        tvToolbarTitle.setText(R.string.licenses_title);
        wvAll.loadUrl(LICENSES_PAGE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the item id reported when the up arrow is tapped.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
