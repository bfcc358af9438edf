/*
 * Resolves a view id from its resource name string within the activity's own package, then looks
 * the view up with findViewById and casts it to EditText or Button. SetEditText uses that lookup
 * to set a field's text.
 */
package com.alsabex.Util;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

public class ControlUtil {
	
	public static EditText GetEditTextByIDString(Activity activity, String idStr){
		int resID = activity.getResources().getIdentifier(idStr, "id", activity.getPackageName());
		return (EditText)activity.findViewById(resID);
	}
	
	public static void SetEditText(Activity activity, String textName,String txt){
		EditText et = GetEditTextByIDString(activity,textName);
		et.setText(txt);
	}
	
	public static Button GetButtonByIDString(Activity activity, String idStr){
		int resID = activity.getResources().getIdentifier(idStr, "id", activity.getPackageName());
		return (Button)activity.findViewById(resID);
	}

}
