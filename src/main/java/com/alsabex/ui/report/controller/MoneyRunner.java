/*
 * Edits one money entry on the detail_money layout: amount, date, note and use purpose.
 * ShowViewData has to run before SaveViewData or dismiss. It stores _rootView, seeds the shared
 * date picker and fills _cats, and both later methods read that state. The class listens for
 * clicks on the date field and opens the picker. The picker calls back through dismiss, which
 * writes the chosen date into the field. SaveViewData maps the spinner position back into _cats
 * and rebuilds the date from the picker's year, month and day.
 */
package com.alsabex.ui.report.controller;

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

public class MoneyRunner extends RUDRunner implements View.OnClickListener,DialogInterface,AdapterView.OnItemSelectedListener
{

    /**
     * Use purposes in spinner order, with an extra "add new" entry (ID -1) at the end.
     * SaveViewData turns the selected spinner position back into an ID through this list.
     */
    List<DataView> _cats;
    /**
     * Display texts kept parallel to _cats and backing the spinner adapter. They are cleared on
     * each ShowViewData so a rebind does not duplicate rows.
     */
    List<String> _listCats = new ArrayList<String>();
    /**
     * Field initializers run after the super constructor, so this cast sees the context left by
     * RUDRunner. A context that is not a FragmentActivity throws ClassCastException when the
     * runner is built.
     */
    FragmentActivity activity = (FragmentActivity) context;
    /**
     * The one picker whose year, month and day ShowViewData seeds and SaveViewData reads. A date
     * chosen in the dialog therefore reaches the save even if the text field is not reparsed.
     */
    DatePickerFragment dateFragment = new DatePickerFragment();

    MoneyRunner(Context ct, String bus){
        super(ct,bus);
    }

    /**
     * Set only by ShowViewData. dismiss writes into it, so the picker must not close before the
     * view has been shown.
     */
    View _rootView;

    @Override
    public int getLayout(){
        return R.layout.detail_money;
    }

    @Override
    public void onClick(View view) {
        // Registered only on the date field, so every click here opens the picker.
        dateFragment.show(activity.getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void cancel() {
    }

    @Override
    public void dismiss() {
        // Uses the same yyyy-MM-dd pattern that SaveViewData parses back.
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(dateFragment.getDate()).toString();
        ((TextView) _rootView.findViewById(R.id.editText_MoneyDate)).setText(dateString);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void ShowViewData(Integer mItem,View v)
    {
        _rootView = v;
        Money bus = new Money(context);
        MoneyDTO dto = (MoneyDTO)bus.getByID(mItem);
        if(dto == null) {
            dto = new MoneyDTO();
        }
        String strAmount  = "";
        // A zero amount leaves the field empty, so the currency-formatted 0.0 hint shows instead
        // of a literal 0.
        if(dto.GetAmount() != 0) {
            strAmount =  dto.GetAmount().toString();
        }

        ((TextView) v.findViewById(R.id.editText_Amount)).setText(strAmount);
        ((TextView) v.findViewById(R.id.editText_Amount)).setHint(NumberFormat.getCurrencyInstance().format(0.0));

        String dateString = DateHelper.getDateString(dto.GetMoneyDate());
        // Seeds the picker with the stored date, or the new DTO's default, so the dialog opens on
        // it. SaveViewData also has values even if the picker is never opened.
        dateFragment.setYear(DateHelper.getYear(dto.GetMoneyDate()));
        dateFragment.setMonth(DateHelper.getMonth(dto.GetMoneyDate()));
        dateFragment.setDay(DateHelper.getDays(dto.GetMoneyDate()));
        dateFragment.DateText = ((TextView) v.findViewById(R.id.editText_MoneyDate));
        ((TextView) v.findViewById(R.id.editText_MoneyDate)).setText(dateString);
        v.findViewById(R.id.editText_MoneyDate).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.editText_Note)).setText(dto.GetNote());
        Spinner spinner = (Spinner) v.findViewById(R.id.editText_UsePurposeID);
        UsePurpose usepurpose = new UsePurpose(v.getContext());
        _cats = usepurpose.getAllUsePurposes();
        // The "add new" row is appended to the list returned by getAllUsePurposes, so it is always
        // the last spinner entry.
        UsePurposeDTO addNew = new UsePurposeDTO();
        addNew.SetID(-1);
        addNew.SetName(_rootView.getResources().getString(R.string.AddNewItem));
        _cats.add(addNew);
        _listCats.clear();
        for(int i = 0;i < _cats.size();i++)
        {
            _listCats.add(_cats.get(i).GetText());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(v.getContext(),
                android.R.layout.simple_spinner_item, _listCats);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // Selects the row whose ID matches the stored purpose. With no match, the spinner keeps
        // its default first row.
        for(int i = 0;i < _cats.size();i++)
        {
            if(_cats.get(i).GetID().equals(dto.GetUsePurposeID()))
            {
                spinner.setSelection(i);
            }
        }

        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void SaveViewData(View _rootView, Integer mItem) {
        Money obj = new Money(context);
        MoneyDTO dto = new MoneyDTO();
        if (mItem > 0)
           dto = (MoneyDTO) obj.getByID(mItem);
        // Valid as an index into _cats because _listCats was built from it in the same order.
        // Picking the last row saves purpose ID -1.
        Integer pos = ((Spinner) _rootView.findViewById(R.id.editText_UsePurposeID)).getSelectedItemPosition();
        dto.SetUsePurposeID(_cats.get(pos).GetID());
        try {
            // Amounts are whole numbers, so "12.50" is rounded to 13; empty or non-numeric text
            // saves 0.
            dto.SetAmount((int) Math.round(Double.parseDouble(((TextView) _rootView.findViewById(R.id.editText_Amount)).getText().toString())));
        }
        catch (NumberFormatException nf){
            dto.SetAmount(0);
        }
        String dateText = (( TextView) _rootView.findViewById(R.id.editText_MoneyDate)).getText().toString();
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateText);
            dto.SetMoneyDate(date);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        // The saved date is rebuilt from the picker's year, month and day. setYear takes years
        // since 1900, and setMonth takes a zero-based month. The time of day stays at the moment
        // of saving. Day 1 comes first, so setting the year and month cannot roll over.
        Date date_MoneyDate = new Date();
        date_MoneyDate.setDate(1);
        date_MoneyDate.setYear(dateFragment.getYear() - 1900 );
        date_MoneyDate.setMonth(dateFragment.getMonth());
        date_MoneyDate.setDate(dateFragment.getDay());
        dto.SetMoneyDate(date_MoneyDate);
        dto.SetNote((( TextView) _rootView.findViewById(R.id.editText_Note)).getText().toString());
        // Only a positive item number updates the loaded entry; otherwise the entry is added.
        if (mItem > 0)
            obj.updateMoney(dto);
        else
            obj.addMoney(dto);
    }

    @Override
    public void DeleteItem(int mItem) {
        Money obj = new Money(context);
        MoneyDTO dto = (MoneyDTO) obj.getByID(mItem);
        obj.deleteMoney(dto);
    }
}
