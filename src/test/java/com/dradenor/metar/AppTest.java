/*
 * Base of the Robolectric tests. Its static helpers reach the application, write and read the
 * default shared preferences, and build a Report with fixed filler values. Others pull a rendered
 * row and its texts out of MainActivity's list. After every test it closes the
 * AirportsDataBaseHelper singleton and clears its static field by reflection, since each test gets
 * fresh files and a cached helper would still point at the old database.
 */
package com.dradenor.metar;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Shared by the tests: the app's context, its preferences and rows, and no AirportsDataBaseHelper
 * left over from the test before, whose files are gone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes keys and values in turn, so an odd count throws ArrayIndexOutOfBoundsException at the
     * last key; every value is stored as a string.
     */
    static void prefs(String... keysAndValues) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        // commit writes synchronously, so the values are in place before the activity under test
        // reads them.
        editor.commit();
    }

    /**
     * Null when the key was never stored.
     */
    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString(key, null);
    }

    /** A report named after its ICAO, with the ICAO less its first letter as IATA. */
    static Report report(String icao, String metar, String datetime, String wind, float speed, float temperature,
                         String clouds, float visibility, String unit, float pressure, String rules, float ceiling) {
        // Dewpoint is temperature minus 5, humidity 71 and weather -RA, while the decoded METAR
        // and both TAF fields are empty. A report at 10 degrees therefore shows the 10°C/5°C and
        // 71% that RowsTest checks.
        return new Report("NAME " + icao, icao, icao.substring(1), metar, "", "", "", datetime, wind, speed, temperature,
                temperature - 5, 71f, clouds, visibility, unit, pressure, "-RA", rules, ceiling);
    }

    /** The row that the list of the activity's ListView shows for this ICAO. */
    static View row(MainActivity activity, String icao) {
        ListView list = activity.findViewById(R.id.listview);
        // getItemWithICAO gives -1 for an ICAO not in the list, so callers pass only listed ICAOs.
        int position = ((ArrayAdapterMetar) list.getAdapter()).getItemWithICAO(icao);
        // A null convertView makes the adapter build the row afresh, so no recycled view's state
        // carries over.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        // Casts without a check, so the id must name a TextView inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void dropAirportsHelper() throws Exception {
        // Reaches the private static field by its name, helper, so renaming it breaks every test
        // here.
        Field helper = AirportsDataBaseHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // Closes the old helper before forgetting it, so no database is left open.
        if (helper.get(null) != null) ((AirportsDataBaseHelper) helper.get(null)).close();
        // With the field null, the next getInstance builds a new helper.
        helper.set(null, null);
    }
}
