/*
 * Builds one list row per METAR report, in either a raw layout (code, name and raw text) or a
 * decoded layout whose fields are converted to the units chosen in the default shared preferences.
 * Every getView call first reloads those preferences into the unit fields, then fills the row's
 * text views from the Report. It looks up the airport's coordinates through AirportsDataBaseHelper
 * to choose a sun or moon icon. That day/night result also feeds the HEMS colouring of the
 * flight-rules badge, so the sunrise step must run before the rules step. RotateBitmap turns the
 * wind arrow to match the reported direction.
 */
package com.dradenor.metar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArrayAdapterMetar extends ArrayAdapter<Report> {

	private final Context context;
	private static float metersToFeet = 3.28083f;

	/**
	 * Preference values cached by getPrefs; they are only valid after getPrefs has run, which
	 * getView does at the start of each call.
	 */
	String unitMinima;
	String unitTemperature;
	String unitClouds;
	String unitSpeed;
	String unitVisibility;
	String unitPressure;
	String optionView;

	public ArrayAdapterMetar(Context context, int textViewResourceId, ArrayList<Report> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	/**
	 * Reads every display option on each call, so a changed setting shows on the next redraw; the
	 * second argument of each getString is the default used when the key is absent.
	 */
	private void getPrefs() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		unitTemperature = settings.getString("unitTemperature", "c");
		unitSpeed       = settings.getString("unitSpeed", "kts");
		unitVisibility  = settings.getString("unitVisibility", "m");
		unitPressure    = settings.getString("unitPressure", "hpa");
		unitClouds      = settings.getString("unitClouds", "f");
		optionView      = settings.getString("unitView", "f");
		unitMinima      = settings.getString("unitMinima", "icao");
	}

	/**
	 * Linear scan comparing ICAO codes case-insensitively; returns the first matching position, or
	 * -1 when no report matches or the adapter is empty.
	 */
	public int getItemWithICAO(String ICAO) {
		int position = -1;
		for (int i = 0; i < this.getCount(); i++) {
			if (this.getItem(i).getIcao().compareToIgnoreCase(ICAO) == 0) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;
		
		// Preferences must be loaded before optionView and the unit fields are read below.
		getPrefs();

		Report report = this.getItem(position);

		// "r" selects the raw view; any other value, including the default "f", goes to the
		// decoded layout.
		if (optionView.compareTo("r") == 0) {
			rowView = inflater.inflate(R.layout.rowlayout_raw, parent, false);
			TextView icao = (TextView) rowView.findViewById(R.id.label);
			icao.setText(report.getIcao());

			TextView title = (TextView) rowView.findViewById(R.id.heading);
			title.setText(report.getName());
			if (report.getIata().length()>0) title.setText(report.getName()+" ("+report.getIata()+")");

			TextView metar = (TextView) rowView.findViewById(R.id.metar);
			metar.setText(report.getMetar());
		}
		else { 
			rowView = inflater.inflate(R.layout.rowlayout, parent, false);

			
			// Both formats round up rather than to nearest: 12.341 formats as "12.35" with df, and
			// 6.21 as "6.3" with dfDecimals.
			DecimalFormat df = new DecimalFormat("##.##");
			df.setRoundingMode(RoundingMode.UP);

			DecimalFormat dfDecimals = new DecimalFormat("##.#");
			dfDecimals.setRoundingMode(RoundingMode.UP);

			

			TextView icao = (TextView) rowView.findViewById(R.id.label);
			icao.setText(report.getIcao());

			TextView title = (TextView) rowView.findViewById(R.id.heading);
			title.setText(report.getName());
			if (report.getIata().length()>0) title.setText(report.getName()+" ("+report.getIata()+")");

			Pattern p = Pattern.compile("\\((.*?)\\)", Pattern.DOTALL);

			// Only the text before "PROVIDED" is searched for parenthesised groups; since setText
			// runs on each match, the last group wins, e.g. "(ABCD) ... PROVIDED AS ALTERNATIVE"
			// shows "ABCD provided as alternative".
			if (report.getMetar().contains("PROVIDED AS ALTERNATIVE")) {
				TextView alternative = (TextView) rowView.findViewById(R.id.alternative);
				String sub = report.getMetar().substring(0, report.getMetar().indexOf("PROVIDED"));
				if (sub.length()>0) {
					Matcher m = p.matcher(sub);
					while(m.find()) {
						String val = m.group();
						alternative.setText(val.replace("(", "").replace(")", "")+" provided as alternative");
						alternative.setVisibility(View.VISIBLE);
					}
				}
			} else { 
				TextView alternative = (TextView) rowView.findViewById(R.id.alternative);
				alternative.setVisibility(View.GONE);
			}

			TextView temperature = (TextView) rowView.findViewById(R.id.temperature);
			Log.d("metar", "temperature: "+String.valueOf(report.getTemperature()));
			// -100 marks a missing value; if either temperature or dewpoint has it, the field is
			// left blank. Fahrenheit is C * 9/5 + 32, so 20 becomes 68.
			if (report.getTemperature() != -100f && report.getDewpoint() != -100f) {
				if (unitTemperature.compareTo("c") == 0) {
					temperature.setText(df.format(report.getTemperature()) + "\u00B0C/" + df.format(report.getDewpoint()) + "\u00B0C");
				} 
				else {
					temperature.setText(df.format((report.getTemperature() * (9.0f/5.0f) + 32.0f)) + "\u00B0F/" + df.format((report.getDewpoint() * (9.0f/5.0f) + 32.0f)) + "\u00B0 F");
				} 
			} 
			else temperature.setText("");

			TextView lastupdated = (TextView) rowView.findViewById(R.id.lastupdated);

			int d_hour = 0, d_min = 0;
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
				long now = calendar.getTimeInMillis()/1000;
				// getDatetime is parsed as epoch seconds; a non-numeric value throws, the catch
				// below leaves both parts at zero, and the row shows "00:00".
				long dt = Long.parseLong(report.getDatetime());
				DateFormat gmtFormat = DateFormat.getTimeInstance();
				gmtFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
				String gmtTime = gmtFormat.format(new Date());
				Log.d("weather", report.getDatetime()+":"+String.valueOf(System.currentTimeMillis()/1000)+":"+gmtTime);
				// Elapsed seconds are split into hours and leftover minutes, e.g. 5400 s gives
				// d_hour 1 and d_min 30, shown as "01:30".
				long secsago = now-dt;
				d_hour = (int) secsago/60/60;
				d_min = (int) (secsago-(d_hour*60*60))/60;
			} 
			catch (NumberFormatException nfe) {}

			lastupdated.setText(String.format("%02d", d_hour)+":"+String.format("%02d", d_min));

			TextView winds = (TextView) rowView.findViewById(R.id.winds);

			ImageView arrow = (ImageView) rowView.findViewById(R.id.arrow);
			if (report.getWind().length() > 0) {
				try {
					// Speed is in knots; the m/s option multiplies by 0.51, so 10 kt shows as "5.1
					// m/s".
					if (unitSpeed.compareTo("kts") == 0) {
						winds.setText(String.valueOf(Integer.parseInt(report.getWind())) + "\u00B0 " + df.format(report.getSpeed()) + " kt");
					} 
					else {
						winds.setText(String.valueOf(Integer.parseInt(report.getWind())) + "\u00B0 " + df.format(report.getSpeed() * 0.51f) + " m/s");
					}
					Log.d("weather","setArrow");
					Bitmap bmAero = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);

					// The arrow drawable is turned by the wind direction plus 180 degrees, so a
					// wind from 270 rotates it by 450, the same as 90.
					Bitmap bmp = RotateBitmap(bmAero, Float.parseFloat(report.getWind())+180f);

					arrow.setImageBitmap(bmp);
				}
				catch(NumberFormatException nfe) {
					arrow.setVisibility(View.INVISIBLE);
					if (report.getSpeed() != 0) {
						if (unitSpeed.compareTo("kts") == 0) {
							winds.setText(report.getWind() + " " + df.format(report.getSpeed()) + " kt");
						} 
						else {
							winds.setText(report.getWind() + " " + df.format(report.getSpeed() * 0.51f) + " m/s");
						}
					} 
					else winds.setText(report.getWind()); }
			} 
			else {
				winds.setText("");
				arrow.setVisibility(View.INVISIBLE);
			}

			TextView humidity = (TextView) rowView.findViewById(R.id.humidity);
			// Zero doubles as "no value" for humidity, pressure and visibility, so a real reading
			// of zero is also shown blank.
			if (report.getRelative_humidity() != 0)
				humidity.setText(String.valueOf((int) report.getRelative_humidity()) + "%");
			else 
				humidity.setText("");

			TextView pressure = (TextView) rowView.findViewById(R.id.pressure);
			if (report.getPressure() != 0) {
				if (unitPressure.compareTo("hpa") == 0)
					pressure.setText(df.format(report.getPressure()) + " hPa");
				else { // inHg
					// Converts hPa to inHg: 1013 * 0.0295 = 29.8835, rounded up to "29.89".
					pressure.setText(df.format((report.getPressure()  * 0.0295f)) + " inHg");
				}
			}
			else
				pressure.setText("");

			TextView visibility = (TextView) rowView.findViewById(R.id.visibility);
			// "sm" always shows miles (metres / 1609); "n" shows miles only when the report's own
			// unit was statute miles. Otherwise metres are rounded to the nearest 100 above 1000
			// (4350 gives 4400) and to the nearest 10 below (875 gives 880).
			if (report.getVisibility() != 0) {
				if (unitVisibility.compareTo("sm") == 0) // miles
					visibility.setText("Visibility: " + dfDecimals.format((report.getVisibility()) / 1609.0f) + " miles");
				else {
					if (unitVisibility.compareTo("n") == 0) { // native
						if ("sm".equals(report.getVisibilityNativeUnit()))
							visibility.setText("Visibility: " + dfDecimals.format((report.getVisibility()) / 1609.0f) + " miles");
						else {
							int mt;
							if (report.getVisibility() > 1000.0f) mt = (int) (Math.round((report.getVisibility()) / 100.0d) * 100);
							else mt = (int) (Math.round((report.getVisibility()) / 10.0d) * 10);
							visibility.setText("Visibility: " + String.valueOf(mt) + " m");
						}
					} else {
						int mt;
						if (report.getVisibility() > 1000.0f) mt = (int) (Math.round((report.getVisibility()) / 100.0d) * 100);
						else mt = (int) (Math.round((report.getVisibility()) / 10.0d) * 10);
						visibility.setText("Visibility: " + String.valueOf(mt) + " m");
					}
				}
			}
			else visibility.setText("");

			//sunrise sunset calculator//
			AirportsDataBaseHelper db = AirportsDataBaseHelper.getInstance(context);
			// The calculator needs the airport's coordinates, which come from the database keyed
			// by the report's ICAO code.
			MyLoc ml = db.getLocation(report.getIcao());
			Location location = new Location(ml.getLat(),ml.getLon());
			// The calculator works in GMT, and all Calendars below are set to GMT, so the
			// comparisons are made on absolute milliseconds.
			SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, TimeZone.getTimeZone("GMT").getID());
			Log.d("metar",String.valueOf(ml.getLat())+" "+String.valueOf(ml.getLon()));
			Calendar official_sunset = Calendar.getInstance();
			official_sunset.setTimeZone(TimeZone.getTimeZone("GMT"));
			official_sunset = calculator.getOfficialSunsetCalendarForDate(official_sunset);
			Calendar official_sunrise = Calendar.getInstance();
			official_sunrise.setTimeZone(TimeZone.getTimeZone("GMT"));
			official_sunrise = calculator.getOfficialSunriseCalendarForDate(official_sunrise);
			Calendar now = Calendar.getInstance();
			now.setTimeZone(TimeZone.getTimeZone("GMT"));
			boolean night = false;
			// Inside the polar circles the sun may neither rise nor set on a date, and both are null:
			// night while the sun stands over the other hemisphere, north of the equator from about
			// 21 March to 22 September.
			if (official_sunrise == null || official_sunset == null)
				night = (ml.getLat() > 0) != (Math.cos(Math.toRadians((now.get(Calendar.DAY_OF_YEAR) + 10) * 360 / 365.0)) < 0);
			else {
				// When the GMT sunset time falls before the sunrise time of the same date, the
				// sunset is pushed a day later so that sunrise to sunset forms one forward
				// interval.
				if (official_sunset.getTimeInMillis() < official_sunrise.getTimeInMillis()) official_sunset.add(Calendar.HOUR_OF_DAY, 24);
				// That interval may belong to the local day before or after now's, so now is moved by a
				// day to fall in the 24 h that start at sunrise.
				if (now.getTimeInMillis() < official_sunrise.getTimeInMillis()) now.add(Calendar.HOUR_OF_DAY, 24);
				if (now.getTimeInMillis() >= official_sunrise.getTimeInMillis() + 24 * 3600 * 1000L) now.add(Calendar.HOUR_OF_DAY, -24);
				// Night is any moment outside [sunrise, sunset] after now has been placed in the
				// 24 hours starting at sunrise.
				if (now.getTimeInMillis() < official_sunrise.getTimeInMillis() || now.getTimeInMillis() > official_sunset.getTimeInMillis()) night = true;
			}

			ImageView imageView = (ImageView) rowView.findViewById(R.id.daytime);
			if (night) imageView.setImageResource(R.drawable.moon_icon_256);
			else imageView.setImageResource(R.drawable.sun_icon_256);

			TextView rules = (TextView) rowView.findViewById(R.id.rules);
			// The ICAO option shows the report's rule text; VFR, IFR and MVFR each get their own
			// background, and any other text uses the LIFR background.
			if (unitMinima.equalsIgnoreCase("icao")) {
				if (report.getRules().length() > 0) {
					rules.setText(report.getRules());
					if (report.getRules().compareTo("VFR") == 0)
						rules.setBackgroundResource(R.drawable.flightrule_vfr_background);
					else
						if (report.getRules().compareTo("IFR") == 0)
							rules.setBackgroundResource(R.drawable.flightrule_ifr_background);
						else
							if (report.getRules().compareTo("MVFR") == 0)
								rules.setBackgroundResource(R.drawable.flightrule_mvfr_background);
							else
								if (report.getRules().compareTo("LIFR") == 0)
									rules.setBackgroundResource(R.drawable.flightrule_lifr_background);
								else	
									rules.setBackgroundResource(R.drawable.flightrule_lifr_background);
				}
				else {
					rules.setVisibility(View.INVISIBLE);
					rules.setText("");
				}
			} 
			else
			if (unitMinima.equalsIgnoreCase("hems")) {
				float ceiling = report.getCeiling();
				float visib = report.getVisibility();
				rules.setText("");
				Log.d("metar", "ceiling: "+String.valueOf(ceiling));
				Log.d("metar", "vis: "+String.valueOf(visib));
				Log.d("metar", "night: "+String.valueOf(night));
				
				if (night == false) {
					//DAY
					
					if (ceiling >= 1500 && visib >= 5000) {
						//green 
						rules.setBackgroundResource(R.drawable.flightrule_hems_green_background);
					} else if (ceiling >= 500 && ceiling < 1500 && visib >= 1500) {
						//yellow green
						rules.setBackgroundResource(R.drawable.flightrule_hems_yellowgreen_background);
					} else if (ceiling >= 400 && ceiling < 500 && visib >= 2000) {
						//yellow
						rules.setBackgroundResource(R.drawable.flightrule_hems_yellow_background);
					} else if (ceiling >= 300 && ceiling < 400 && visib >= 3000) {
						//yellow
						rules.setBackgroundResource(R.drawable.flightrule_hems_yellow_background);
					} else {
						//red
						rules.setBackgroundResource(R.drawable.flightrule_hems_red_background);
					}
				}
				else {
					//NIGHT
					if (ceiling >= 1500 && visib >= 5000) {
						// A night ceiling of at least 1500 gives green from 5000 visibility and
						// yellow from 3000 to below 5000; any lower ceiling is red.
						rules.setBackgroundResource(R.drawable.flightrule_hems_green_background);
					} else if (ceiling >= 1500 && (visib >= 3000 && visib < 5000)) {
						rules.setBackgroundResource(R.drawable.flightrule_hems_yellow_background);
					} else {
						rules.setBackgroundResource(R.drawable.flightrule_hems_red_background);
					}
				}
			}

			TextView weather = (TextView) rowView.findViewById(R.id.weather);

			if (report.getWeather().length() > 0)
				weather.setText(report.getWeather());
			else {
				weather.setText("");
			}

			// Matches each signed integer in the cloud string, such as the layer heights.
			final Pattern metarPattern = Pattern.compile("-?\\d+");

			TextView clouds = (TextView) rowView.findViewById(R.id.clouds);
			String tmp = report.getClouds();
			if (report.getClouds().length() > 0) {
				Matcher m = metarPattern.matcher(tmp);
				StringBuffer converted = new StringBuffer();
				while (m.find()) {
					String val = m.group().trim();
					Log.d("weather", "| " + val);
					// Each number is rewritten once, where it stands.
					// "f" appends "ft" to each number. Otherwise feet become metres: 1500 * 0.3048
					// = 457.2 gives "457.2m".
					if (unitClouds.compareTo("f") == 0) {
						m.appendReplacement(converted, val + "ft");
						Log.d("qwe", "val: '" + val + "'");
					}
					else {
						// The non-digit filter drops a leading minus sign before parsing, and df
						// rounds the metre value up to two decimals.
						m.appendReplacement(converted, df.format((Float.parseFloat(val.replaceAll("[^0-9.]", "")) * 0.3048f)) + "m");
					}
				}
				// appendTail adds the text after the last number; semicolons in the result are
				// then shown as spaces.
				tmp = m.appendTail(converted).toString();
				clouds.setText("Clouds: " + tmp.replace(";", " "));
			}
			else  {
				clouds.setText("");
			}
		}
		return rowView;
	}

	/**
	 * Rotates about the bitmap's origin and returns a new filtered bitmap; for angles that are not
	 * multiples of 90, the result's width and height grow to hold the turned image.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
