package com.alsabex.ui.base;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date dialog of the detail screens. It opens on the day that was set, and a picked day is kept
 * and written into DateText. The month is held 0 to 11, as Date and the dialog count it.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	public TextView DateText;
	private int year;
	private int month;
	private int day;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		DateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(getDate()));
	}

	public Date getDate() {
		return new GregorianCalendar(year, month, day).getTime();
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * 0 to 11, as Date.setMonth takes it.
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * Takes the month 1 to 12, as DateHelper.getMonth gives it.
	 */
	public void setMonth(int month) {
		this.month = month - 1;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
