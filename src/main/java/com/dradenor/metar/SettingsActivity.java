/*
 * Builds the preference screen from the preferences XML resource; each choice is saved at once,
 * and the list shows it when MainActivity resumes.
 */
package com.dradenor.metar;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: every preference that the list reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
