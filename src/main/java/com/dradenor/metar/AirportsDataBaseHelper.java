package com.dradenor.metar;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AirportsDataBaseHelper extends SQLiteOpenHelper{
 
	static final int DB_VERSION = 2;
    /**
     * This path is set by the constructor and stays empty until an instance exists.
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "airports.sqlite";
    private SQLiteDatabase myDataBase; 
    private final Context myContext;
    private static AirportsDataBaseHelper helper;
    
    /**
     * One helper is shared per process and later calls ignore ctx. The application context is
     * preferred so the helper does not keep an activity alive; ctx itself is used only if that
     * call throws NullPointerException.
     */
    public static synchronized AirportsDataBaseHelper getInstance(Context ctx){
    	if(helper == null) {
    		try {
    			helper = new AirportsDataBaseHelper(ctx.getApplicationContext());
    		} catch (NullPointerException e) {
    			helper = new AirportsDataBaseHelper(ctx);
    		}
    	}
    	return helper;
    }
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public AirportsDataBaseHelper(Context context) {

    	// onCreate and onUpgrade change nothing, so every table comes from the copied asset file,
    	// not from this version number.
    	super(context, DB_NAME, null, DB_VERSION);
        
    	//----------test for exist db file------------     
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        myContext = context;
        
			// This catch only sees Exception. The Error thrown after a failed copy is not an
			// Exception, so it still leaves the constructor.
			try {
				String myPath = DB_PATH + DB_NAME;
				File checkFile = new File(myPath);
				// the asset is copied only when no database file exists yet, so stored changes stay
				if (!checkFile.exists()) {
				Log.d("databasehlp", "dbFile !exist");
				try {
					Log.d("databasehlp", "copyDataBase");
					// копируем из папки assets в собственную папку приложения
					InputStream myInput = myContext.getAssets().open(DB_NAME);
					// Path to the just created empty db
					String outFileName = DB_PATH + DB_NAME;
					// Open the empty db as the output stream
					File dbDirectory = new File(DB_PATH);
					if (!dbDirectory.exists())
						dbDirectory.mkdirs();
					OutputStream myOutput = new FileOutputStream(outFileName);
					// transfer bytes from the inputfile to the outputfile
					byte[] buffer = new byte[1024];
					int length;
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					// Close the streams
					myOutput.flush();
					myOutput.close();
					myInput.close();
				} catch (IOException e) {
	            	Log.d("databasehlp", "Error copying database");
					throw new Error("Error copying database");
				}
				}
			} catch (Exception e) {
				
			}
        
        // The file is opened only after the copy, so on first use the helper works on the copied asset.
        myDataBase = this.getWritableDatabase();
    }
    
    
    
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase(boolean update) throws IOException{
 
    	boolean dbExist = checkDataBase();
 
    	// Passing update as true copies again even when the file opens, replacing any rows written
    	// since.
    	if(!dbExist || update){


           	try { 

    			copyDataBase();

    		} catch (IOException e) {
            	Log.d("table", e.getLocalizedMessage());
    	 		throw new Error("Error copying database");
 
    	}
        
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){

    	SQLiteDatabase checkDB = null;
 
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// A missing file, or one that is not a database, throws SQLiteException and counts as
    		// absent.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
 
    	}catch(SQLiteException e){
    	}
        if(checkDB != null){
        	checkDB.close();
        }
        return checkDB != null;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
 
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	// Path to the just created empty db
    	String outFileName = DB_PATH + DB_NAME;
    	// Open the empty db as the output stream
    	File dbDirectory = new File(DB_PATH);
    	
    	if(! dbDirectory.exists())
	    		dbDirectory.mkdirs();

    	OutputStream myOutput = new FileOutputStream(outFileName);
    	// transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
        // Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
 
    }
 
    /**
     * The returned handle becomes the one close() releases.
     */
    public SQLiteDatabase openDataBase() throws SQLException{
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	return myDataBase;
    }
    
    public SQLiteDatabase openToWriteDataBase() throws SQLException{
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	return myDataBase;
    }
    
    @Override
	public synchronized void close() {
    	    // This releases both the handle opened directly and the helper's own connection.
    	    if(myDataBase != null)
    		    myDataBase.close();
     		    super.close();
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) { }
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d("table", "onUpgrade");
	}
	
	
	/**
	 * A null icao throws. "ZZZZ" in any case, or fewer than four characters, gives false. Exactly
	 * four characters are looked up directly. Longer input is cut to its first four, so "EGLLX"
	 * checks "EGLL".
	 */
	public boolean isAirport(String icao){
		
		boolean result = false;
		
		Log.d("is_airport", "isAirport() " + icao);
		
		if((icao.equalsIgnoreCase("ZZZZ"))||(icao.length() < 4)){
			
		}
		else if(icao.length() == 4){
			SQLiteDatabase wdb = this.getWritableDatabase();
			// In SQL, a NULL filez is not "<> 1", so such rows never match.
			String sql = "select * from airports where icao=? and filez <> 1 limit 1";
			Cursor cs = wdb.rawQuery(sql, new String[]{icao});
			if(cs != null){
				if(cs.getCount() > 0){
					cs.close();
					result = true;
					Log.d("is_airport", "isarport1");
				}else{
					cs.close();
					Log.d("is_airport", "is not arport1");
				}
			}
		}else{
			Log.d("is_airport", "isarport  '"+icao +"' '"+ getAirportTitle(icao, false)+"'");
			// The short title is at most four characters, so this recursion runs only once.
			if(isAirport(getAirportTitle(icao, true))){
				result = true;
				Log.d("is_airport", "isarport2");
			}else{
				Log.d("is_airport", "is not arport2");
			}
		}
		
		return result;
	}
	
	/**
	 * Input shorter than four characters gives "" here. In the long form, a missing IATA leaves a
	 * double space inside the result, because trim() only cleans the ends.
	 */
	public String getAirportTitle(String icao, boolean shortTitle){

		String newICAO = "";
		Log.d("zip", "getAirportTitle icao: "+icao + " icao.length: " + String.valueOf(icao.length()));
		if(icao.length() > 4){
			try{newICAO = icao.substring(0,4);}catch(Exception e){}
		}else if(icao.length() == 4){
			newICAO = icao;
		} 
		if(shortTitle ==false){
			Log.d("zip", "getAirportTitle newICAO: "+newICAO);
			String result = newICAO + " " + getIATA(newICAO) + " " + getName(newICAO);
			Log.d("qweqweqwe", "result.trim: " + result.trim());
			newICAO = result.trim();
		}
		return  newICAO;
	}
	
	public String getIATA(String icao){
		
		SQLiteDatabase wdbAirports = this.getWritableDatabase();
		String sqll = "select iata from airports where icao=? limit 1";
		Log.d("screenshots", sqll);
		Cursor cursor1 = wdbAirports.rawQuery(sqll, new String[]{icao});
		String iata = "";
		if(cursor1 != null){
			try{
				if(cursor1.getCount() > 0){
					cursor1.moveToFirst();					
					// With limit 1 the loop runs at most once.
					do{
			          // If the column is missing, getString fails and the catch keeps "".
			          iata = cursor1.getString(cursor1.getColumnIndex("iata"));										
					}while(cursor1.moveToNext());
				}
			}catch(Exception e){
				// a failed read returns what was read so far
			}
			try{cursor1.close();}catch(Exception e){}
		}
		
		return iata;
	}
	
	public String getName(String icao){
		  
		SQLiteDatabase wdbAirports = this.getWritableDatabase();
		String sqll = "select name from airports where icao=? limit 1";
		Cursor cursor1 = wdbAirports.rawQuery(sqll, new String[]{icao});
		String name = "";
		if(cursor1 != null){
			try{
				if(cursor1.getCount() > 0){
					cursor1.moveToFirst();					
					do{
			          name = cursor1.getString(cursor1.getColumnIndex("name"));										
					}while(cursor1.moveToNext());
				}
			}catch(Exception e){
				// a failed read returns what was read so far
			}
			try{cursor1.close();}catch(Exception e){}
		}
		return  name;
	}
	
	/**
	 * This returns null when no row matches. A NULL or non-numeric coordinate makes parseDouble
	 * throw out of the method.
	 */
	public MyLoc getLocation(String icao){
		
		SQLiteDatabase wdbAirports = this.getWritableDatabase();
		String sqll = "select latitude, lon from airports where icao=? limit 1";
		Cursor cursor1 = wdbAirports.rawQuery(sqll, new String[]{icao});
		MyLoc location = null;
		Log.d("qweqweqwe", "getLocation: " + icao + " " + String.valueOf(cursor1.getCount()));
		if(cursor1 != null){
			if(cursor1.getCount() > 0){
				cursor1.moveToFirst();					
				do{
					String lat = cursor1.getString(cursor1.getColumnIndex("latitude"));
					String lon = cursor1.getString(cursor1.getColumnIndex("lon"));
					location = new MyLoc(Double.parseDouble(lat),Double.parseDouble(lon));
				}while(cursor1.moveToNext());
			}
			cursor1.close();
		}
		return location;
	}
	
}
