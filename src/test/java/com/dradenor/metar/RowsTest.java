/*
 * Renders MainActivity's list and checks what its rows show: seeded rows, decoded rows under each
 * unit preference, the raw METAR view, the ICAO and HEMS badge colours, and the sun or moon icon
 * of the airport's local daylight. One ActivityController per test is started once and then cycled
 * from pause to resume, as on return from settings, so that onResume builds a new adapter over the
 * changed preferences. Times are set relative to the real clock, or fixed by mocking
 * Calendar.getInstance.
 */
package com.dradenor.metar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The list that MainActivity shows: seeded, decoded and raw rows, and the flight-rules badge. */
public class RowsTest extends AppTest {

    /**
     * Built but not yet created; start runs it through to resume once, and back cycles it again.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private MainActivity start() {
        return controller.setup().get();
    }

    /** Comes back to the list, as after the settings screen. */
    private MainActivity back() {
        // Restarts the same activity rather than building a new one, so onResume's fresh adapter
        // is what picks up changed preferences.
        return controller.pause().stop().restart().start().resume().get();
    }

    private static String now(long secondsAgo) {
        // Epoch seconds as text, the form of the datetime field. now(5430) is 1 h 30 min 30 s ago,
        // which shows as 01:30.
        return String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo);
    }

    private static int badge(View row) {
        // The badge colour is the default colour of the GradientDrawable background's
        // ColorStateList.
        return ((GradientDrawable) row.findViewById(R.id.rules).getBackground()).getColor().getDefaultColor();
    }

    private static int icon(View row) {
        // Robolectric records the resource id a drawable was made from, which the tests compare
        // with the sun and moon drawables.
        return shadowOf(((ImageView) row.findViewById(R.id.daytime)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheSevenSeededAirportsUpdating() {
        ListView list = start().findViewById(R.id.listview);
        assertEquals(7, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("KDAB", text(first, R.id.label));
        assertEquals("DAYTONA BEACH INTL (DAB)", text(first, R.id.heading));
        assertEquals("Updating...", text(first, R.id.weather));
        // A non-numeric datetime shows 00:00, and a missing temperature (-100) leaves the field blank.
        assertEquals("00:00", text(first, R.id.lastupdated));
        assertEquals("", text(first, R.id.temperature));
        assertEquals("TETERBORO", text(row(controller.get(), "KTEB"), R.id.heading));
        // The seeded row has no flight rules, so the badge is hidden but keeps its space.
        assertEquals(View.INVISIBLE, row(controller.get(), "KTEB").findViewById(R.id.rules).getVisibility());
    }

    @Test
    public void decodedRowsFollowEveryUnit() {
        ReportDatabaseHelper reports = new ReportDatabaseHelper(app());
        // The METAR names EGLF in brackets followed by PROVIDED AS ALTERNATIVE, which the row
        // shows on its own line. The clouds are three layers separated by semicolons.
        reports.insertReport(report("LFPB", "LFPB 151200Z (EGLF) PROVIDED AS ALTERNATIVE", now(5430), "270", 12.5f, 10f,
                "FEW 800;BKN 5000;OVC 25000", 4567f, "m", 1013f, "MVFR", 1500f));
        // 16090 m, stored with unit sm, and a VRB wind.
        reports.insertReport(report("KTEB", "KTEB 151151Z", now(60), "VRB", 3f, 20f, "", 16090f, "sm", 1020f, "VFR", 0f));
        MainActivity activity = start();
        View paris = row(activity, "LFPB");
        assertEquals("NAME LFPB (FPB)", text(paris, R.id.heading));
        assertEquals("EGLF provided as alternative", text(paris, R.id.alternative));
        assertEquals("01:30", text(paris, R.id.lastupdated));
        // The dewpoint is 10 - 5, from AppTest.report.
        assertEquals("10°C/5°C", text(paris, R.id.temperature));
        assertEquals("270° 12.5 kt", text(paris, R.id.winds));
        // A numeric wind direction shows the arrow, while VRB hides it, as the KTEB row checks.
        assertEquals(View.VISIBLE, paris.findViewById(R.id.arrow).getVisibility());
        assertEquals("71%", text(paris, R.id.humidity));
        assertEquals("1013 hPa", text(paris, R.id.pressure));
        // 4567 m rounds to the nearest hundred, 4600 m.
        assertEquals("Visibility: 4600 m", text(paris, R.id.visibility));
        // In the default unit each height gets ft, and the layers are joined by spaces.
        assertEquals("Clouds: FEW 800ft BKN 5000ft OVC 25000ft", text(paris, R.id.clouds));
        assertEquals("-RA", text(paris, R.id.weather));
        View teterboro = row(activity, "KTEB");
        assertEquals("VRB 3 kt", text(teterboro, R.id.winds));
        assertEquals(View.INVISIBLE, teterboro.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, teterboro.findViewById(R.id.alternative).getVisibility());
        // Shown in metres although stored with unit sm; 16090 rounds to 16100.
        assertEquals("Visibility: 16100 m", text(teterboro, R.id.visibility));

        // All five units change at once, and back makes the list read them.
        prefs("unitTemperature", "f", "unitSpeed", "ms", "unitVisibility", "sm", "unitPressure", "inhg", "unitClouds", "m");
        paris = row(back(), "LFPB");
        // 10°C is 50°F and the dewpoint of 5°C is 41°F, which is written with a space before F.
        assertEquals("50°F/41° F", text(paris, R.id.temperature));
        assertEquals("270° 6.38 m/s", text(paris, R.id.winds));
        assertEquals("29.89 inHg", text(paris, R.id.pressure));
        // 4600 m over 1609.344 m a mile is 2.86, shown as 2.9; the 4567 m stored would give 2.84.
        assertEquals("Visibility: 2.9 miles", text(paris, R.id.visibility));
        // Feet times 0.3048: 800 ft is 243.84 m and 5000 ft is 1524 m, with no trailing zeros.
        assertEquals("Clouds: FEW 243.84m BKN 1524m OVC 7620m", text(paris, R.id.clouds));
        teterboro = row(controller.get(), "KTEB");
        // 20°C is 68°F and the dewpoint of 15°C is 59°F.
        assertEquals("68°F/59° F", text(teterboro, R.id.temperature));
        assertEquals("VRB 1.53 m/s", text(teterboro, R.id.winds));

        // "n" keeps each report's own unit.
        prefs("unitVisibility", "n");
        assertEquals("Visibility: 4600 m", text(row(back(), "LFPB"), R.id.visibility));
        // KTEB's own unit is sm, and 16090 m over 1609.344 is 9.998, shown as 10 miles.
        assertEquals("Visibility: 10 miles", text(row(controller.get(), "KTEB"), R.id.visibility));
    }

    @Test
    public void rawRowShowsTheMetar() {
        new ReportDatabaseHelper(app()).insertReport(report("EDDS", "EDDS 151220Z 24008KT 9999", "", "240", 8f, 4f,
                "", 9999f, "m", 1009f, "VFR", 3000f));
        // "r" selects the raw view, which shows the METAR text.
        prefs("unitView", "r");
        View row = row(start(), "EDDS");
        assertEquals("EDDS", text(row, R.id.label));
        assertEquals("NAME EDDS (DDS)", text(row, R.id.heading));
        assertEquals("EDDS 151220Z 24008KT 9999", text(row, R.id.metar));
    }

    @Test
    public void icaoBadgeShowsTheCategoryOnItsColour() {
        ReportDatabaseHelper reports = new ReportDatabaseHelper(app());
        // SKC? is none of the four categories and gets the LIFR colour, as the colours below
        // expect.
        String[][] cases = {{"EDDS", "VFR"}, {"EGLF", "MVFR"}, {"LFPB", "IFR"}, {"LSGS", "LIFR"}, {"KDAB", "SKC?"}};
        for (String[] c : cases) reports.insertReport(report(c[0], "", "", "", 0f, 0f, "", 0f, "m", 0f, c[1], 0f));
        int[] colours = {R.color.color_icao_vfr, R.color.color_icao_mvfr, R.color.color_icao_ifr,
                R.color.color_icao_lifr, R.color.color_icao_lifr};
        MainActivity activity = start();
        for (int i = 0; i < cases.length; i++) {
            View row = row(activity, cases[i][0]);
            assertEquals(cases[i][1], text(row, R.id.rules));
            // The ICAO is the assert message, naming the failing case.
            assertEquals(cases[i][0], app().getColor(colours[i]), badge(row));
        }
    }

    /** Airports where the sun now stands at noon (DAY*) and at midnight (NIT*), on the equator. */
    @Test
    public void hemsBadgeByCeilingAndVisibilityByDayAndNight() {
        // The current GMT hour with its fraction, from epoch milliseconds.
        double hour = System.currentTimeMillis() / 3600000.0 % 24;
        // Each case is an ICAO, a ceiling, a visibility and the expected colour. By day 300 with
        // 3000 is yellow but 300 with 2999 red, and 1500 with 5000 is green but 1500 with 4999
        // red. By night 1500 with 3000 is yellow and 1499 is red even with 9999.
        Object[][] cases = {
                {"DAY1", 1500f, 5000f, R.color.color_hems_green}, {"DAY2", 500f, 1500f, R.color.color_hems_yellow_green},
                {"DAY3", 400f, 2000f, R.color.color_hems_yellow}, {"DAY4", 300f, 3000f, R.color.color_hems_yellow},
                {"DAY5", 300f, 2999f, R.color.color_hems_red}, {"DAY6", 1500f, 4999f, R.color.color_hems_red},
                {"NIT1", 1500f, 5000f, R.color.color_hems_green}, {"NIT2", 1500f, 3000f, R.color.color_hems_yellow},
                {"NIT3", 1499f, 9999f, R.color.color_hems_red}};
        ReportDatabaseHelper reports = new ReportDatabaseHelper(app());
        for (Object[] c : cases) {
            String icao = (String) c[0];
            ContentValues airport = new ContentValues();
            airport.put("icao", icao);
            airport.put("latitude", 0);
            // Longitude where local solar time is 12 for DAY or 0 for NIT: (target - hour) * 15
            // degrees an hour, folded into -180..180. Java's % keeps the sign, hence the + 540. At
            // 03:00 GMT DAY gets (12-3)*15 = 135, and (135+540)%360-180 = 135; NIT gets
            // (-45+540)%360-180 = -45.
            airport.put("lon", (((icao.startsWith("DAY") ? 12 : 0) - hour) * 15 % 360 + 540) % 360 - 180);
            // filez 0, since AirportsTest shows isAirport skipping rows with filez 1.
            airport.put("filez", 0);
            // Stored in the airports database, where the row looks up the airport's position; the
            // helper is dropped after the test.
            AirportsDataBaseHelper.getInstance(app()).getWritableDatabase().insert("airports", null, airport);
            // c[2] is the visibility and c[1] the ceiling, in the order of report's parameters.
            reports.insertReport(report(icao, "", "", "", 0f, 0f, "", (Float) c[2], "m", 0f, "", (Float) c[1]));
        }
        // Under HEMS minima the badge colour comes from the ceiling and visibility; the rules text
        // is empty here.
        prefs("unitMinima", "hems");
        MainActivity activity = start();
        for (Object[] c : cases) {
            View row = row(activity, (String) c[0]);
            assertEquals("" + c[0], app().getColor((Integer) c[3]), badge(row));
            int daytime = ((String) c[0]).startsWith("DAY") ? R.drawable.sun_icon_256 : R.drawable.moon_icon_256;
            assertEquals(daytime, icon(row));
        }
    }

    /**
     * Van Nuys and Sydney, whose daylight runs across midnight GMT, at hours on both sides of it, and
     * Tromso in its polar night and its midnight sun.
     */
    @Test
    public void sunOrMoonFollowsTheLocalDayAcrossMidnightGmtAndInsideThePolarCircle() {
        ReportDatabaseHelper reports = new ReportDatabaseHelper(app());
        // KVNY is seeded, while the other two need rows.
        for (String icao : new String[] {"YSSY", "ENTC"}) reports.insertReport(report(icao, "", "", "", 0f, 0f, "", 0f, "m", 0f, "", 0f));
        String[][] cases = {{"KVNY", "2026-12-15T00:20:00Z", "sun"}, {"KVNY", "2026-12-15T10:00:00Z", "moon"},
                {"YSSY", "2026-12-15T20:00:00Z", "sun"},
                {"ENTC", "2026-12-15T11:00:00Z", "moon"}, {"ENTC", "2026-06-15T23:00:00Z", "sun"}};
        // A one-element array, so the lambda below sees the time change between cases.
        long[] clock = new long[1];
        // Only the argument-less Calendar.getInstance is replaced; other static methods run for
        // real, and the mock ends with the try block.
        try (MockedStatic<Calendar> calendar = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            calendar.when(Calendar::getInstance).thenAnswer(call -> {
                // GregorianCalendar is built directly, so the mocked getInstance never calls
                // itself.
                Calendar at = new GregorianCalendar();
                at.setTimeInMillis(clock[0]);
                return at;
            });
            // The adapter is built once and each getView reads the mocked Calendar, so moving the
            // clock changes the icon without a restart.
            MainActivity activity = start();
            for (String[] c : cases) {
                clock[0] = Instant.parse(c[1]).toEpochMilli();
                int daytime = c[2].equals("sun") ? R.drawable.sun_icon_256 : R.drawable.moon_icon_256;
                assertEquals(c[0] + " " + c[1], daytime, icon(row(activity, c[0])));
            }
        }
    }

    @Test
    public void getItemWithIcaoFindsTheRowInAnyCase() {
        ArrayAdapterMetar adapter = (ArrayAdapterMetar) ((ListView) start().findViewById(R.id.listview)).getAdapter();
        // The match ignores case.
        assertEquals("KTEB", adapter.getItem(adapter.getItemWithICAO("kTeB")).getIcao());
        // An absent ICAO gives -1.
        assertEquals(-1, adapter.getItemWithICAO("ZZZZ"));
    }
}
