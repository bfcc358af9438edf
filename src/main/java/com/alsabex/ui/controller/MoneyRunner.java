/*
 * Binds one money record to a detail screen, writes the edited fields back and deletes records by
 * ID. ShowViewData fills the amount, date, note and purpose spinner, and keeps the root view, the
 * purpose list and the date picker's fields on this instance. SaveViewData reads those back, so it
 * must run after ShowViewData on the same instance. Clicking the date field opens the picker, and
 * dismiss copies the picked date into that field. A positive ID updates the stored record; any
 * other ID adds a new one.
 */
package com.alsabex.ui.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsabex.DataView;
import com.alsabex.Util.DateHelper;
import com.alsabex.freesale.BUS.Money;
import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.DTO.MoneyDTO;
import com.alsabex.freesale.DTO.UsePurposeDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.DatePickerFragment;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoneyRunner extends RUDRunner implements View.OnClickListener,
		DialogInterface, AdapterView.OnItemSelectedListener {

	View _rootView;
	List<String> _listCats = new ArrayList<String>();
	List<DataView> _cats;
	/**
	 * Field initialisers run after the superclass constructor, so this sees context as that
	 * constructor left it; the cast fails unless it is a FragmentActivity.
	 */
	FragmentActivity activity = (FragmentActivity) context;

	/**
	 * Holds the year, month and day shown to the user; SaveViewData builds the stored date from
	 * these fields.
	 */
	DatePickerFragment dateFragment = new DatePickerFragment();

	MoneyRunner(Context ct, String bus) {
		super(ct, bus);
	}

	// display the current money information
	@Override
	public void ShowViewData(Integer mItem, View v) {
		_rootView = v;
		Money bus = new Money(context);
		MoneyDTO dto = (MoneyDTO) bus.getByID(mItem);

		if (dto == null) {
			dto = new MoneyDTO();
		}

		String strAmount = "";
		// A zero amount leaves the field empty, so the currency hint set below shows instead.
		if (dto.GetAmount() != 0) {
			strAmount = dto.GetAmount().toString();
		}
		((TextView) v.findViewById(R.id.editText_Amount)).setText(strAmount);
		((TextView) v.findViewById(R.id.editText_Amount))
				.setHint(NumberFormat.getCurrencyInstance().format(0.0));

		String newstring = DateHelper.getDateString(dto.GetMoneyDate());
		dateFragment.setYear(DateHelper.getYear(dto.GetMoneyDate()));
		dateFragment.setMonth(DateHelper.getMonth(dto.GetMoneyDate()));
		dateFragment.setDay(DateHelper.getDays(dto.GetMoneyDate()));

		dateFragment.DateText = (TextView) v
				.findViewById(R.id.editText_MoneyDate);

		((TextView) v.findViewById(R.id.editText_MoneyDate))
				.setText(newstring);
		View button = v.findViewById(R.id.editText_MoneyDate);
		button.setOnClickListener(this);

		((TextView) v.findViewById(R.id.editText_Note)).setText(dto.GetNote());

		Spinner spinner2 = (Spinner) v.findViewById(R.id.editText_UsePurposeID);

		UsePurpose usepurpose = new UsePurpose(v.getContext());
		_cats = usepurpose.getAllUsePurposes();
		// A sentinel entry with ID -1 goes last, so each spinner position still equals its index
		// in _cats.
		UsePurposeDTO addNew = new UsePurposeDTO();
		addNew.SetID(-1);
		addNew.SetName(_rootView.getResources().getString(R.string.AddNewItem));
		_cats.add(addNew);
		// The list is a field reused across calls, so it is emptied before refilling.
		_listCats.clear();
		for (int i = 0; i < _cats.size(); i++) {
			_listCats.add(_cats.get(i).GetText());
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				v.getContext(), android.R.layout.simple_spinner_item, _listCats);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(dataAdapter);

		// Selects the entry whose ID equals the record's purpose ID; with no match the spinner
		// stays on its first entry.
		for (int i = 0; i < _cats.size(); i++) {
			if (_cats.get(i).GetID().equals(dto.GetUsePurposeID())) {
				spinner2.setSelection(i);
			}
		}

		spinner2.setOnItemSelectedListener(this);

	}

	// save the save changes to the money
	@Override
	public void SaveViewData(View _rootView, Integer mItem) {
		Money obj = new Money(context);
		MoneyDTO dto = new MoneyDTO();
		if (mItem > 0) {
			dto = (MoneyDTO) obj.getByID(mItem);
		}

		Integer pos = (((Spinner) _rootView
				.findViewById(R.id.editText_UsePurposeID))
				.getSelectedItemPosition());

		// The position indexes _cats as built in ShowViewData, so choosing the sentinel entry
		// stores -1 as the purpose ID.
		dto.SetUsePurposeID(_cats.get(pos).GetID());

		try {
			// Amounts are whole numbers, so one with cents, as the hint shows it, is rounded.
			dto.SetAmount((int) Math.round(Double
					.parseDouble(((TextView) _rootView
							.findViewById(R.id.editText_Amount)).getText()
							.toString())));
		} catch (NumberFormatException e) {
			// A blank or non-numeric amount is saved as 0.
			dto.SetAmount(0);
		}

		String newstring = ((TextView) _rootView
				.findViewById(R.id.editText_MoneyDate)).getText().toString();

		Date date;
		try {
			// Uses the same yyyy-MM-dd pattern that dismiss writes; unparsable text leaves the
			// date unchanged here.
			date = new SimpleDateFormat("yyyy-MM-dd").parse(newstring);
			dto.SetMoneyDate((date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date date_MoneyDate = new Date();
		// The picker gives a full year, but Date.setYear counts from 1900, so 2024 becomes 124.
		// Date months run 0 to 11, so the picker month is used as zero-based. Day 1 comes first, so
		// setting the year and month cannot roll over into the next month.
		date_MoneyDate.setDate(1);
		date_MoneyDate.setYear(dateFragment.getYear() - 1900);
		date_MoneyDate.setMonth(dateFragment.getMonth());
		date_MoneyDate.setDate(dateFragment.getDay());
		// This is set last, so the stored date is the one built from the picker's fields.
		dto.SetMoneyDate(date_MoneyDate);

		dto.SetNote(((TextView) _rootView.findViewById(R.id.editText_Note)).getText().toString());

		// The same sign test as the lookup decides between update and insert.
		if (mItem > 0) {
			obj.updateMoney(dto);
		} else {
			obj.addMoney(dto);
		}
	}

	@Override
	public void DeleteItem(int mItem) {
		Money obj = new Money(context);
		MoneyDTO dto = (MoneyDTO) obj.getByID(mItem);
		obj.deleteMoney(dto);

	}

	@Override
	public int getLayout() {

		return R.layout.detail_money;
	}

	/**
	 * Only the date field gets this listener, so any click opens the picker.
	 */
	@Override
	public void onClick(View arg0) {

		dateFragment.show(activity.getSupportFragmentManager(), "datePicker");

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void dismiss() {

		// Formats the picker's date as yyyy-MM-dd, the pattern SaveViewData parses.
		String newstring = new SimpleDateFormat("yyyy-MM-dd")
				.format(dateFragment.getDate());
		TextView dateText = (TextView) _rootView
				.findViewById(R.id.editText_MoneyDate);
		dateText.setText(newstring);

	}

	@Override
	public void cancel() {

	}

}
