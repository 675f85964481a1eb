/*
 * Stores one weather report per airport in a local SQLite table and hands them back as Report
 * objects. SQLiteOpenHelper opens the database on the first read or write call, runs onCreate to
 * build and seed the table, or runs onUpgrade to add columns to an older table. Saving goes
 * through a shared upsert pattern: look up rows by ICAO code, update them if any exist, otherwise
 * insert one. Reads rebuild Report objects in an order taken from the default shared preferences,
 * and the remaining methods delete, test for or count airports by the same ICAO lookup.
 */
package com.dradenor.metar;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

public class ReportDatabaseHelper extends SQLiteOpenHelper {

        /**
         * Table and column names are shared by the schema string, every ContentValues key and
         * every cursor lookup, so renaming one here renames it everywhere in this class.
         */
        public static final String TABLE_REPORTS = "reports";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_IATA = "iata";
        public static final String COLUMN_ICAO = "icao";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_METAR = "metar";
        public static final String COLUMN_METAR_DECODED = "metar_decoded";
        public static final String COLUMN_TAF = "taf";
        public static final String COLUMN_TAF_DECODED = "taf_decoded";
        public static final String COLUMN_DATETIME = "datetime";
        public static final String COLUMN_WIND = "wind";
        public static final String COLUMN_SPEED = "speed";
        public static final String COLUMN_CEILING = "ceiling";
        public static final String COLUMN_TEMPERATURE = "temperature";
        public static final String COLUMN_DEWPOINT = "dewpoint";
        public static final String COLUMN_HUMIDITY = "relative_humidity";
        public static final String COLUMN_CLOUDS = "clouds";
        public static final String COLUMN_VISIBILITY = "visibility";
        public static final String COLUMN_VISIBILITY_NATIVE_UNIT = "visibility_native_unit";
        public static final String COLUMN_PRESSURE = "pressure";
        public static final String COLUMN_WEATHER = "weather";
        public static final String COLUMN_RULES = "flight_rules";

        /**
         * Kept only so getReports can reach the default shared preferences for its sort order.
         */
        Context context;

        private static final String DATABASE_NAME = "reports.db";
        /**
         * When an installed database carries a lower version than this, SQLiteOpenHelper calls
         * onUpgrade on the next open; raising it is the only way to make existing installs run new
         * migration steps.
         */
        private static final int DATABASE_VERSION = 3;
        // Database creation sql statement
        private static final String DATABASE_CREATE = "create table "
                + TABLE_REPORTS + "("
                + COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_ICAO + " text not null,"
                + COLUMN_IATA + " text not null,"
                + COLUMN_NAME + " text not null,"
                + COLUMN_METAR + " text not null,"
                + COLUMN_METAR_DECODED + " text not null,"
                + COLUMN_TAF + " text not null,"
                + COLUMN_TAF_DECODED + " text not null,"
                + COLUMN_DATETIME + " text not null,"
                + COLUMN_WIND + " text not null,"
                + COLUMN_SPEED + " real not null,"
                + COLUMN_CEILING + " real not null default 0,"
                + COLUMN_TEMPERATURE + " real not null,"
                + COLUMN_DEWPOINT + " real not null,"
                + COLUMN_HUMIDITY + " real not null,"
                + COLUMN_CLOUDS + " text not null,"
                + COLUMN_VISIBILITY + " real not null,"
                + COLUMN_VISIBILITY_NATIVE_UNIT + " text not null,"
                + COLUMN_PRESSURE + " real not null,"
                + COLUMN_WEATHER + " text not null,"
                + COLUMN_RULES + " text not null"
                + ");";

        /**
         * Nothing is opened here; the file is created or upgraded lazily on the first
         * getReadableDatabase or getWritableDatabase call.
         */
        public ReportDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }
        /**
         * Runs only when the database file does not exist yet, so the seed airports appear once
         * per install and are never re-added later.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
            // The seeds are written through the handle passed in rather than through insertReport,
            // because calling getWritableDatabase while the helper is still creating the database
            // fails with a recursive-open error.
            database.execSQL(DATABASE_CREATE);
            //Seed the new table with the default airports
            Report report1 = new Report("TETERBORO","KTEB","","","","","","","",  0f,-100f, -100f, 0f,"", 0f, "m", 0f,"Updating...", "", 0f);
            initdata(database, report1);
            Report report2 = new Report("VAN NUYS","KVNY","","","","","","","",  0f, -100f, -100f,0f,"", 0f, "m", 0f,"Updating...", "", 0f);
            initdata(database, report2);
            Report report3 = new Report("DAYTONA BEACH INTL","KDAB", "DAB", "", "", "", "", "", "", 0f, -100f, -100f, 0f,"", 0f, "m", 0f, "Updating...", "", 0f);
            initdata(database, report3);
            Report report4 = new Report("PARIS LE BOURGET","LFPB", "LBG", "", "", "", "", "", "", 0f, -100f, -100f, 0f,"", 0f, "m", 0f, "Updating...", "", 0f);
            initdata(database, report4);
            Report report5 = new Report("FARNBOROUGH","EGLF", "FAB", "", "", "", "", "", "", 0f, -100f, -100f, 0f,"", 0f, "m", 0f, "Updating...", "", 0f);
            initdata(database, report5);
            Report report6 = new Report("STUTTGART","EDDS", "STR", "", "", "", "", "", "", 0f, -100f, -100f, 0f,"", 0f, "m", 0f, "Updating...", "", 0f);
            initdata(database, report6);
            Report report7 = new Report("SION","LSGS", "SIR", "", "", "", "", "", "", 0f, -100f, -100f, 0f,"", 0f, "m", 0f, "Updating...", "", 0f);
            initdata(database, report7);
        }

        /**
         * Works on a caller-supplied handle, so it can run inside onCreate; otherwise it writes
         * the same values as insertReport, and both must change together if a column is added.
         */
        public void initdata(SQLiteDatabase db, Report report) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ICAO, report.getIcao());
            values.put(COLUMN_IATA, report.getIata());
            values.put(COLUMN_NAME, report.getName());
            values.put(COLUMN_METAR, report.getMetar());
            values.put(COLUMN_METAR_DECODED, report.getMetarDecoded());
            values.put(COLUMN_TAF, report.getTaf());
            values.put(COLUMN_TAF_DECODED, report.getTafDecoded());
            values.put(COLUMN_DATETIME, report.getDatetime());
            values.put(COLUMN_WIND, report.getWind());
            values.put(COLUMN_SPEED, report.getSpeed());
            values.put(COLUMN_TEMPERATURE, report.getTemperature());
            values.put(COLUMN_DEWPOINT, report.getDewpoint());
            values.put(COLUMN_HUMIDITY, report.getRelative_humidity());
            values.put(COLUMN_CLOUDS, report.getClouds());
            values.put(COLUMN_VISIBILITY, report.getVisibility());
            values.put(COLUMN_VISIBILITY_NATIVE_UNIT, report.getVisibilityNativeUnit());
            values.put(COLUMN_PRESSURE, report.getPressure());
            values.put(COLUMN_WEATHER, report.getWeather());
            values.put(COLUMN_RULES, report.getRules());
            values.put(COLUMN_CEILING, report.getCeiling());

            // SQLite LIKE compares ASCII letters without regard to case, so "kteb" finds the
            // "KTEB" row and an update keeps the stored row count unchanged.
            Cursor curs = db.rawQuery("select * from reports where icao like ?", new String[] {String.valueOf(report.getIcao())});
            curs.moveToFirst();
            if (curs != null && curs.getCount() > 0) {
                //* data exists, update the stored report
                // Every row whose ICAO matches is overwritten, not only the first. The table has
                // no unique constraint, so this lookup is what keeps one row per airport.
                db.update(TABLE_REPORTS, values, COLUMN_ICAO + " like ? ", new String[] {report.getIcao()});
            } else if (curs != null && curs.getCount() == 0) {
                //* no data, insert a new report
                db.insert(TABLE_REPORTS, null, values);
            }
            // Closed after either branch; an open cursor here would keep the query's resources
            // alive after the method returns.
            curs.close();
        }

        /**
         * Existing rows are kept; the only changes are two added columns, so the data survives the
         * version bump.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(ReportDatabaseHelper.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            if (newVersion > oldVersion) {
                // Each ALTER sits in its own try block so that a column which already exists, and
                // makes SQLite raise a duplicate-column error, does not stop the other column from
                // being added.
                try {
                    // Added as plain nullable TEXT with no default, so rows carried over from an
                    // older table hold NULL here, while a freshly created table declares the same
                    // column not null.
                    db.execSQL("ALTER TABLE " + TABLE_REPORTS + " ADD COLUMN " +
                            COLUMN_VISIBILITY_NATIVE_UNIT + " TEXT");
                }
                catch (SQLException e) {}
                try {
                    // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is
                    // given; existing rows receive ceiling 0.
                    db.execSQL("ALTER TABLE " + TABLE_REPORTS + " ADD COLUMN " +
                            COLUMN_CEILING + " real not null default 0");
                }
                catch (SQLException e) {}
            }
        }

        /**
         * Same update-or-insert as initdata, but opens its own writable handle, so it is meant for
         * use after the database exists. Saving KDAB twice leaves one KDAB row holding the second
         * report's values.
         */
        public void insertReport(Report report) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(COLUMN_ICAO, report.getIcao());
            values.put(COLUMN_IATA, report.getIata());
            values.put(COLUMN_NAME, report.getName());
            values.put(COLUMN_METAR, report.getMetar());
            values.put(COLUMN_METAR_DECODED, report.getMetarDecoded());
            values.put(COLUMN_TAF, report.getTaf());
            values.put(COLUMN_TAF_DECODED, report.getTafDecoded());
            values.put(COLUMN_DATETIME, report.getDatetime());
            values.put(COLUMN_WIND, report.getWind());
            values.put(COLUMN_SPEED, report.getSpeed());
            values.put(COLUMN_TEMPERATURE, report.getTemperature());
            values.put(COLUMN_DEWPOINT, report.getDewpoint());
            values.put(COLUMN_HUMIDITY, report.getRelative_humidity());
            values.put(COLUMN_CLOUDS, report.getClouds());
            values.put(COLUMN_VISIBILITY, report.getVisibility());
            values.put(COLUMN_VISIBILITY_NATIVE_UNIT, report.getVisibilityNativeUnit());
            values.put(COLUMN_PRESSURE, report.getPressure());
            values.put(COLUMN_WEATHER, report.getWeather());
            values.put(COLUMN_RULES, report.getRules());
            values.put(COLUMN_CEILING, report.getCeiling());

            // The existence check and the update both match by ICAO with LIKE, so they select the
            // same set of rows.
            Cursor curs = db.rawQuery("select * from reports where icao like ?", new String[] {String.valueOf(report.getIcao())});
            curs.moveToFirst();
            if (curs != null && curs.getCount() > 0) {
                //* data exists, update the stored report
                db.update(TABLE_REPORTS, values, COLUMN_ICAO + " like ? ", new String[] {report.getIcao()});
            } else if (curs != null && curs.getCount() == 0) {
                //* no data, insert a new report
                db.insert(TABLE_REPORTS, null, values);
            }
            curs.close();
        }

        /**
         * Returns a new list each call, with one Report per row and nothing cached between calls.
         */
        public ArrayList<Report> getReports(){
            ArrayList<Report> reports = new ArrayList<Report>();
            SQLiteDatabase db = this.getReadableDatabase();
            //Sort column comes from the "unitSort" preference, by name by default
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            String orderToGet = sharedPrefs.getString("unitSort", COLUMN_NAME);
            Log.d("fragment", "sort: " + orderToGet);
            // The preference value is pasted into the SQL text, not bound, so it must be a column
            // name such as "name" or "icao"; anything else makes the query throw. An absent
            // preference sorts by name, for example DAYTONA BEACH INTL before FARNBOROUGH.
            Cursor curs = db.rawQuery("select * from " + TABLE_REPORTS + " order by " + orderToGet + " ASC", null);
            // The do-while reads the current row before advancing, so it needs the count check to
            // keep an empty table from being read; an empty table yields an empty list.
            if (curs != null && curs.getCount() > 0) {
                curs.moveToFirst();
                do {
                    // Columns are found by name rather than position because upgraded tables
                    // append visibility_native_unit and ceiling at the end, while a fresh table
                    // places ceiling in the middle.
                    String icao = curs.getString(curs.getColumnIndex(COLUMN_ICAO));
                    String iata = curs.getString(curs.getColumnIndex(COLUMN_IATA));
                    String name = curs.getString(curs.getColumnIndex(COLUMN_NAME));
                    String metar = curs.getString(curs.getColumnIndex(COLUMN_METAR));
                    String metar_decoded = curs.getString(curs.getColumnIndex(COLUMN_METAR_DECODED));
                    String taf = curs.getString(curs.getColumnIndex(COLUMN_TAF));
                    String taf_decoded = curs.getString(curs.getColumnIndex(COLUMN_TAF_DECODED));
                    String datetime = curs.getString(curs.getColumnIndex(COLUMN_DATETIME));
                    String wind = curs.getString(curs.getColumnIndex(COLUMN_WIND));
                    float speed = curs.getFloat(curs.getColumnIndex(COLUMN_SPEED));
                    float temperature = curs.getFloat(curs.getColumnIndex(COLUMN_TEMPERATURE));
                    float dewpoint = curs.getFloat(curs.getColumnIndex(COLUMN_DEWPOINT));
                    float humidity = curs.getFloat(curs.getColumnIndex(COLUMN_HUMIDITY));
                    String clouds = curs.getString(curs.getColumnIndex(COLUMN_CLOUDS));
                    float visibility = curs.getFloat(curs.getColumnIndex(COLUMN_VISIBILITY));
                    // Can come back null for rows that came through onUpgrade without a later
                    // save.
                    String visibility_native_unit = curs.getString(curs.getColumnIndex(COLUMN_VISIBILITY_NATIVE_UNIT));
                    float pressure = curs.getFloat(curs.getColumnIndex(COLUMN_PRESSURE));
                    String weather = curs.getString(curs.getColumnIndex(COLUMN_WEATHER));
                    String rules = curs.getString(curs.getColumnIndex(COLUMN_RULES));
                    float ceiling = curs.getFloat(curs.getColumnIndex(COLUMN_CEILING));
                    // The argument order must match the seeding calls in onCreate, since both
                    // build Report through the same positional constructor.
                    Report report = new Report(name, icao, iata, metar, metar_decoded, taf, taf_decoded, datetime,
                            wind, speed, temperature, dewpoint, humidity, clouds, visibility, visibility_native_unit,
                            pressure, weather, rules, ceiling);
                    reports.add(report);
                } while(curs.moveToNext());
            }
            if (curs != null) curs.close();
            return reports;
        }

        /**
         * Removes every row whose ICAO matches, with case ignored for ASCII letters; deleting an
         * unknown code changes nothing and raises no error.
         */
        public void deleteReport(String icao) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_REPORTS, COLUMN_ICAO + " like ? ", new String[] {icao});
        }

        /**
         * True when at least one row matches the code, using the same LIKE lookup as the upsert,
         * so a code that passes here would be updated rather than inserted by insertReport.
         */
        public boolean checkICAO(String icao) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor curs = db.rawQuery("select * from reports where icao like ?", new String[] {String.valueOf(icao)});
            if (curs != null && curs.getCount() > 0) {
                curs.close();
                return true;
            } else {
                if (curs != null) curs.close();
                return false;
            }
        }

        /**
         * Counts by loading every row into a cursor and reading its size; an empty table returns
         * 0.
         */
        public int countAirports() {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor curs = db.rawQuery("select * from reports", null);
            if (curs != null && curs.getCount() > 0) {
                int count = curs.getCount();
                curs.close();
                return count;
            } else {
                if (curs != null) curs.close();
                return 0;
            }
        }
    }
