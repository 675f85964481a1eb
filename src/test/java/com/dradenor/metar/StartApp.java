/*
 * Runs the app headless and prints each list row as text. First it stores any prefs given as
 * key=value pairs, then it inserts each line of the reports file through ReportDatabaseHelper.
 * Last it starts MainActivity and walks the adapter, flattening every row's visible view tree
 * depth-first into texts separated by " | ". SettingsTest uses texts to check the Info table's
 * contents.
 */
package com.dradenor.metar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (README): runs MainActivity under Robolectric, the stand-in for the device, and prints
 * what its list shows, one row a line: the texts of the row's views, and in brackets the names of
 * the drawables it shows ("image" for one made in code, such as the turned arrow). Run only by name. Optional input, as system properties: "prefs", settings
 * as key=value,key=value; "reports", a file of reports stored through insertReport before the
 * start, one a line, with the 20 values of Report's long constructor separated by "|".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Not an AppTest subclass, so no AirportsDataBaseHelper singleton is dropped afterwards.
     */
    @Test
    public void run() throws Exception {
        // An unset property gives one empty string, which the contains check skips.
        for (String pref : System.getProperty("prefs", "").split(",")) {
            // The key ends at the first = and the value keeps any later ones, because of the split
            // limit of 2: a=b=c stores b=c under a.
            if (pref.contains("=")) AppTest.prefs(pref.split("=")[0], pref.split("=", 2)[1]);
        }
        if (System.getProperty("reports") != null) {
            ReportDatabaseHelper db = new ReportDatabaseHelper(AppTest.app());
            for (String line : Files.readAllLines(Paths.get(System.getProperty("reports")))) {
                // Limit -1 keeps trailing empty fields, so a line ending in | still counts 20
                // values; trim removes edge spaces and a carriage return.
                String[] v = line.trim().split("\\|", -1);
                // A malformed line stops the run before the activity starts, as a Float.parseFloat
                // failure would.
                if (v.length != 20) throw new IllegalArgumentException("not 20 values: " + line);
                db.insertReport(new Report(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8],
                        Float.parseFloat(v[9]), Float.parseFloat(v[10]), Float.parseFloat(v[11]), Float.parseFloat(v[12]),
                        v[13], Float.parseFloat(v[14]), v[15], Float.parseFloat(v[16]), v[17], v[18], Float.parseFloat(v[19])));
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Drops the separator left after the row's last view.
            System.out.println(texts(list.getAdapter().getView(i, null, list)).replaceAll(" \\| $", ""));
        }
    }

    static String texts(View view) {
        // A hidden view and its whole subtree are left out, INVISIBLE as well as GONE.
        if (view.getVisibility() != View.VISIBLE) return "";
        // The background's name comes first, then an image's drawable, then any text, so a badge
        // prints its background before its text.
        String shown = name(view.getBackground());
        if (view instanceof ImageView) shown += name(((ImageView) view).getDrawable());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) shown += ((TextView) view).getText();
        // Only a view that shows something adds the separator; a group with nothing of its own
        // adds none.
        StringBuilder row = new StringBuilder(shown.isEmpty() ? "" : shown + " | ");
        if (view instanceof ViewGroup) {
            // Children follow in layout order, depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) row.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return row.toString();
    }

    private static String name(Drawable drawable) {
        // A drawable not made from a resource has no positive id and prints as [image].
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        if (drawable == null) return "";
        // Prints the entry name alone, without package or type, such as sun_icon_256.
        return id <= 0 ? "[image]" : "[" + AppTest.app().getResources().getResourceEntryName(id) + "]";
    }
}
