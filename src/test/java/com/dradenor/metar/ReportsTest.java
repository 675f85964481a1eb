/*
 * Exercises ReportDatabaseHelper over reports.db. It covers the seven airports of a new install,
 * insert as update-or-add by ICAO, the unitSort preference and deletion. It also covers the
 * upgrade of a version-2 table that lacks the later columns, and Report.update copying every
 * field. Each test starts on an empty database directory, so it sees the seeded rows unless it
 * writes its own file first, as the upgrade test does before the helper opens it.
 */
package com.dradenor.metar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

/** Reports kept per airport in reports.db. */
public class ReportsTest extends AppTest {

    /**
     * Keeps the list's order, so assertArrayEquals checks the order as well.
     */
    private static String[] icaos(ArrayList<Report> reports) {
        String[] icaos = new String[reports.size()];
        for (int i = 0; i < icaos.length; i++) icaos[i] = reports.get(i).getIcao();
        return icaos;
    }

    private static Report find(ArrayList<Report> reports, String icao) {
        // Returns the first match, or null when the ICAO is absent.
        for (Report report : reports) if (report.getIcao().equals(icao)) return report;
        return null;
    }

    @Test
    public void aNewInstallHoldsTheSevenSeededAirportsInNameOrder() {
        // No unitSort is stored, so this is the default order, by name.
        ArrayList<Report> reports = new ReportDatabaseHelper(app()).getReports();
        assertArrayEquals(new String[] {"KDAB", "EGLF", "LFPB", "LSGS", "EDDS", "KTEB", "KVNY"}, icaos(reports));
        // The seeded rows hold no report yet; their weather reads Updating... .
        for (Report report : reports) assertEquals("Updating...", report.getWeather());
    }

    @Test
    public void insertReportUpdatesTheSameIcaoAndAddsANewOne() {
        ReportDatabaseHelper db = new ReportDatabaseHelper(app());
        // Opens the database first, so its creation is over before the CloseGuard errors are
        // cleared and only the two inserts are watched.
        db.getWritableDatabase();
        ShadowCloseGuard.reset();
        db.insertReport(report("LFPB", "LFPB 151200Z", "1765800000", "270", 12.7f, 10f, "BKN 1500", 4567f, "m", 1013f, "MVFR", 1500f));
        db.insertReport(report("EGLL", "EGLL 151150Z", "1765799400", "240", 7.3f, 8f, "", 9999f, "m", 1009f, "VFR", 0f));
        // No cursor is left open.
        assertEquals("[]", ShadowCloseGuard.getErrors().toString());
        // Seven seeded rows plus EGLL: LFPB was updated in place, not added a second time.
        assertEquals(8, db.countAirports());
        Report paris = find(db.getReports(), "LFPB");
        assertEquals("LFPB 151200Z", paris.getMetar());
        // The name comes from the inserted report, so an update replaces the seeded name too.
        assertEquals("NAME LFPB", paris.getName());
        assertEquals(12.7f, paris.getSpeed(), 0f);
        assertEquals(1500f, paris.getCeiling(), 0f);
        assertEquals(7.3f, find(db.getReports(), "EGLL").getSpeed(), 0f);
    }

    @Test
    public void unitSortOrdersByIcao() {
        // Stored before the helper reads it, so getReports returns ICAO order.
        prefs("unitSort", "icao");
        assertArrayEquals(new String[] {"EDDS", "EGLF", "KDAB", "KTEB", "KVNY", "LFPB", "LSGS"},
                icaos(new ReportDatabaseHelper(app()).getReports()));
    }

    @Test
    public void deleteReportRemovesTheAirport() {
        ReportDatabaseHelper db = new ReportDatabaseHelper(app());
        // checkICAO tells whether a row for the ICAO exists.
        assertTrue(db.checkICAO("KVNY"));
        db.deleteReport("KVNY");
        assertFalse(db.checkICAO("KVNY"));
        assertEquals(6, db.countAirports());
        // Deletes from an array of the ICAOs taken beforehand, so nothing shrinks under the loop.
        for (String icao : icaos(db.getReports())) db.deleteReport(icao);
        assertEquals(0, db.countAirports());
        // An empty table gives an empty list, not null.
        assertEquals(0, db.getReports().size());
    }

    @Test
    public void upgradeFromVersionTwoAddsTheLaterColumnsAndKeepsTheRows() {
        // The databases directory does not exist yet in a fresh test, and openOrCreateDatabase
        // needs it.
        app().getDatabasePath("reports.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("reports.db"), null);
        // The version-2 schema, with no ceiling and no visibility-unit column.
        old.execSQL("create table reports(_id integer primary key autoincrement, icao text not null, iata text not null,"
                + " name text not null, metar text not null, metar_decoded text not null, taf text not null,"
                + " taf_decoded text not null, datetime text not null, wind text not null, speed real not null,"
                + " temperature real not null, dewpoint real not null, relative_humidity real not null,"
                + " clouds text not null, visibility real not null, pressure real not null, weather text not null,"
                + " flight_rules text not null)");
        old.execSQL("insert into reports values (null, 'LSGS', 'SIR', 'SION', 'LSGS 151150Z', '', '', '', '1765799400',"
                + " '060', 4.5, 2, -3, 70, 'FEW 4000', 9999, 1021, '', 'VFR')");
        // At version 2 the helper's first open upgrades this table rather than creating a new one,
        // so no seeded airports join the single row.
        old.setVersion(2);
        // Closed so the helper opens the file afresh.
        old.close();

        ArrayList<Report> reports = new ReportDatabaseHelper(app()).getReports();
        assertEquals(1, reports.size());
        assertEquals("LSGS 151150Z", reports.get(0).getMetar());
        assertEquals(4.5f, reports.get(0).getSpeed(), 0f);
        // The added columns read back as 0 for the ceiling and null for the unit.
        assertEquals(0f, reports.get(0).getCeiling(), 0f);
        assertNull(reports.get(0).getVisibilityNativeUnit());
        // The row of no unit shows in metres under the report's own unit.
        prefs("unitVisibility", "n");
        // 9999 m is rounded to the nearest hundred, which shows as 10000 m.
        assertEquals("Visibility: 10000 m", text(row(Robolectric.buildActivity(MainActivity.class).setup().get(), "LSGS"), R.id.visibility));
    }

    @Test
    public void updateTakesEveryValueOfTheNewerReportCeilingIncluded() {
        // The datetimes 1 and 2 mark the older and the newer report.
        Report kept = report("EDDS", "EDDS 151120Z", "1", "200", 5f, 3f, "OVC 300", 800f, "m", 1000f, "LIFR", 300f);
        Report newer = new Report("STUTTGART", "EDDS", "STR", "EDDS 151220Z", "decoded", "TAF", "taf decoded", "2", "240",
                8.5f, 4f, 1f, 80f, "SCT 2500", 9999f, "sm", 1009f, "BR", "VFR", 2500f);
        kept.update(newer);
        // All twenty values are joined in the constructor's order, so this one assert fails for
        // any field that update leaves out, the ceiling last.
        assertEquals("STUTTGART|EDDS|STR|EDDS 151220Z|decoded|TAF|taf decoded|2|240|8.5|4.0|1.0|80.0|SCT 2500|9999.0|sm|1009.0|BR|VFR|2500.0",
                String.join("|", kept.getName(), kept.getIcao(), kept.getIata(), kept.getMetar(), kept.getMetarDecoded(),
                        kept.getTaf(), kept.getTafDecoded(), kept.getDatetime(), kept.getWind(), "" + kept.getSpeed(),
                        "" + kept.getTemperature(), "" + kept.getDewpoint(), "" + kept.getRelative_humidity(),
                        kept.getClouds(), "" + kept.getVisibility(), kept.getVisibilityNativeUnit(), "" + kept.getPressure(),
                        kept.getWeather(), kept.getRules(), "" + kept.getCeiling()));
    }
}
