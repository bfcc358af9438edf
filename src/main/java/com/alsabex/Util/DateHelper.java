/*
 * Turns a Date into a weekday-day-month-year display string, or into its year, month or day as an
 * Integer. Each call builds a new SimpleDateFormat in the default time zone, formats one field and
 * parses the digits back.
 */
package com.alsabex.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {
	
	public static String getDateString(Date date) { 
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd-MMM-yyyy");
		return dateFormat.format(date);
		
	}
	public static Integer getYear(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		String newstring = dateFormat.format(date);
		
		return Integer.parseInt(newstring);
	}
	
	public static Integer getMonth(Date date){
		// M yields the month unpadded, from 1 to 12.
		SimpleDateFormat dateFormat = new SimpleDateFormat("M");
		String newstring = dateFormat.format(date);
		
		return Integer.parseInt(newstring);
	}
	
	public static Integer getDays(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
		String newstring = dateFormat.format(date);
		
		return Integer.parseInt(newstring);
	}

}
