/*
 * Drives the settings screen as a user would. The list's menu fires an intent, SettingsActivity is
 * built from it, preference rows are tapped by position, dialog entries are chosen, and the list
 * is resumed to see the effect. The minima preference gets the closest look: a tap stores the
 * choice at once, and Info opens IcaoHemsInfoDialogFragment with the table of the current choice.
 * A stored value not among the entries leaves no row checked.
 */
package com.dradenor.metar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, reached from the list's menu, and the minima choice with its Info tables. */
public class SettingsTest extends AppTest {

    /**
     * Set up at construction, so each test starts with the list already resumed.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    private SettingsActivity openSettings() {
        // The menu click only records the intent; the settings activity is built from it below.
        shadowOf(main.get()).clickMenuItem(R.id.settings);
        // Paused and stopped as the list would be behind the settings screen, so backToList can
        // restart it.
        main.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private MainActivity backToList() {
        // restart and resume run onResume, which builds a fresh adapter over the changed
        // preferences.
        return main.restart().start().resume().get();
    }

    /** Taps the preference at this place on the settings screen and returns its dialog. */
    private static AlertDialog open(SettingsActivity settings, int position) {
        // Positions follow the preference screen: 0 temperature unit, 5 view, 6 sort, 7 minima, as
        // the tests use them.
        settings.getListView().performItemClick(null, position, position);
        // Idles the main looper so the dialog posted by the click gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown anywhere, so each call should open exactly one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(AlertDialog dialog, int entry) {
        // Entries count from 0, so 1 is the second choice.
        dialog.getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Info, checks that the table shows this word, and closes it with its own button. */
    private static void info(SettingsActivity settings, AlertDialog dialog, String word) {
        dialog.findViewById(R.id.button_info_icao_hems).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by the tag it was shown under.
        DialogFragment table = (DialogFragment) settings.getFragmentManager().findFragmentByTag("IcaoHemsInfoDialogFragment");
        // When the word is missing, the message prints all of the table's texts.
        assertTrue(StartApp.texts(table.getView()), StartApp.texts(table.getView()).contains(word));
        table.getView().findViewById(R.id.button_close_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button's dismiss removes the fragment.
        assertFalse(table.isAdded());
    }

    @Test
    public void settingsChangeTheUnitsViewAndOrderOfTheList() {
        new ReportDatabaseHelper(app()).insertReport(report("LFPB", "LFPB 151200Z", "", "270", 10f, 10f, "", 0f, "m", 0f, "", 0f));
        // The second temperature entry stores f.
        tap(open(openSettings(), 0), 1);
        assertEquals("f", pref("unitTemperature"));
        // 10°C is 50°F.
        assertEquals("50°F/41° F", text(row(backToList(), "LFPB"), R.id.temperature));

        tap(open(openSettings(), 5), 1);
        assertEquals("r", pref("unitView"));
        assertEquals("LFPB 151200Z", text(row(backToList(), "LFPB"), R.id.metar));

        tap(open(openSettings(), 6), 1);
        assertEquals("icao", pref("unitSort"));
        ListView list = backToList().findViewById(R.id.listview);
        // ICAO order puts EDDS first.
        assertEquals("EDDS", ((Report) list.getAdapter().getItem(0)).getIcao());
    }

    @Test
    public void minimaTapStoresAtOnceAndInfoShowsTheTableOfTheChoice() {
        SettingsActivity settings = openSettings();
        AlertDialog dialog = open(settings, 7);
        // With no minima stored yet, Info shows the ICAO table, which contains MVFR.
        info(settings, dialog, "MVFR");
        // The second entry is hems, stored on the tap without pressing OK.
        tap(dialog, 1);
        assertEquals("hems", pref("unitMinima"));
        // The summary changes at once as well.
        assertEquals("Minima: HEMS", settings.findPreference("unitMinima").getSummary());
        // Info now follows the new choice and shows the HEMS table.
        info(settings, dialog, "Yellow-green");
        // OK after a tap closes the dialog and keeps the stored value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("hems", pref("unitMinima"));
        // Seeded rows have no ceiling and no visibility: red on the HEMS scale.
        GradientDrawable badge = (GradientDrawable) row(backToList(), "KTEB").findViewById(R.id.rules).getBackground();
        assertEquals(app().getColor(R.color.color_hems_red), badge.getColor().getDefaultColor());
    }

    @Test
    public void aStoredMinimaOutsideTheListLeavesNoRowCheckedAndOkKeepsIt() {
        // A value that is not among the entries.
        prefs("unitMinima", "metric");
        AlertDialog dialog = open(openSettings(), 7);
        // No entry matches, so nothing is checked.
        assertEquals(ListView.INVALID_POSITION, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // OK without a tap stores nothing, so metric stays.
        assertEquals("metric", pref("unitMinima"));
    }
}
