/*
 * Static helpers that turn values into URL-encoded strings, reading a null integer as 0.
 */
package com.alsabex.net;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetDataProvider {

	    public static Integer getInt(Integer i)
	    {
	    	if(i==null) i=0;
	    	return i;
	    }

	    /**
	     * Formats the date, then encodes it, so the space between date and time becomes + and each
	     * colon becomes %3A.
	     */
	    public static String getDBDateStr(Date d)
	    { return URLEncoder.encode(""+getDBDate(d)); }

	    /**
	     * A null s is encoded as the text null.
	     */
	    public static String getStrStr(String s) {return URLEncoder.encode(""+s);}

	    
	    /**
	     * Uses 24-hour time with Latin digits, whatever the device locale.
	     */
	    protected static String getDBDate(Date d)
	    {
	        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	        return dateFormat.format(d);
	    }

	    
	    
	    
}
