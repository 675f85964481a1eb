/*
 * Checks AirportsDataBaseHelper against the shipped airport data: the title, IATA, name and
 * location look-ups, the rules of isAirport, and that edits persist into a new helper while
 * createDataBase(true) restores the file. Each test gets the helper through getInstance, and
 * AppTest's @After clears the singleton so that the next test starts on a fresh copy.
 */
package com.dradenor.metar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;

/** Airport look-up in the shipped airports.sqlite, copied where the app keeps its databases. */
public class AirportsTest extends AppTest {

    /**
     * JUnit builds a new instance per test, so this runs once per test, after the previous helper
     * was dropped.
     */
    private final AirportsDataBaseHelper airports = AirportsDataBaseHelper.getInstance(app());

    @Test
    public void looksUpTheShippedAirports() {
        assertEquals("EDDS", airports.getAirportTitle("EDDS", true));
        // With false the title joins the ICAO, IATA and name with spaces; with true it is the ICAO
        // alone.
        assertEquals("EDDS STR STUTTGART", airports.getAirportTitle("EDDS", false));
        assertEquals("STR", airports.getIATA("EDDS"));
        assertEquals("STUTTGART", airports.getName("EDDS"));
        MyLoc sion = airports.getLocation("LSGS");
        assertEquals(46.2196, sion.getLat(), 1e-9);
        assertEquals(7.3267, sion.getLon(), 1e-9);
        // An unknown ICAO gives null, not a zero position.
        assertNull(airports.getLocation("XXXX"));
    }

    @Test
    public void isAirportChecksFourLettersAndSkipsFilezRows() {
        // XGON now exists, but with filez 1, which isAirport must reject below.
        airports.getWritableDatabase().execSQL("insert into airports (icao, iata, name, latitude, lon, filez) values (?, '', 'GONE', 0, 0, 1)", new Object[] {"XGON"});
        assertTrue(airports.isAirport("LFPB"));
        // A five-letter code whose first four letters name a known airport is accepted.
        assertTrue(airports.isAirport("LFPBX"));
        assertFalse(airports.isAirport("LFPX"));
        assertFalse(airports.isAirport("zzzz"));
        // Fewer than four letters is rejected.
        assertFalse(airports.isAirport("LF"));
        assertFalse(airports.isAirport("XGON"));
    }

    @Test
    public void storedChangesOutliveANewHelperAndCreateDataBaseWithUpdateCopiesTheFileAgain() throws Exception {
        airports.getWritableDatabase().execSQL("delete from airports where icao = ?", new Object[] {"KJFK"});
        // Drops the singleton by hand, so getInstance below builds a new helper over the same
        // database file.
        dropAirportsHelper();
        AirportsDataBaseHelper restarted = AirportsDataBaseHelper.getInstance(app());
        // The deletion survived the new helper; a missing airport's name reads as the empty
        // string, not null.
        assertEquals("", restarted.getName("KJFK"));
        // True copies the shipped file over the edited one, which brings KJFK back.
        restarted.createDataBase(true);
        Cursor cursor = restarted.openDataBase().rawQuery("select name from airports where icao = ?", new String[] {"KJFK"});
        assertTrue(cursor.moveToFirst());
        assertEquals("NEW YORK JOHN F KENNEDY INTL", cursor.getString(0));
        cursor.close();
    }
}
