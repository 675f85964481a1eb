/*
 * Shows the stored reports as a list and opens the settings screen from the menu. onCreate only
 * finds the ListView. onResume then builds a fresh ArrayAdapterMetar over
 * ReportDatabaseHelper.getReports, so the list is filled only once the activity has resumed, and
 * again on each return from SettingsActivity.
 */
package com.dradenor.metar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

/**
 * The launcher: the list of airports with their latest reports, one row each.
 */
public class MainActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Kept in a field so onResume can give it a new adapter; the lifecycle always runs
        // onCreate before onResume.
        listView = (ListView) findViewById(R.id.listview);
    }

    // Reads the reports again each time the list shows, so a changed order or unit applies.
    @Override
    protected void onResume() {
        super.onResume();
        listView.setAdapter(new ArrayAdapterMetar(this, R.layout.rowlayout, new ReportDatabaseHelper(this).getReports()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
