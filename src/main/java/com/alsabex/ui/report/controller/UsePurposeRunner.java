/*
 * Edits a use purpose, made of a name and a style chosen with a spinner. The style is stored as
 * the spinner's position index. ShowViewData shows an empty form for an id with no record, and
 * SaveViewData updates when the id is positive and adds otherwise.
 */
package com.alsabex.ui.report.controller;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.DTO.UsePurposeDTO;
import com.alsabex.freesale.R;

public class UsePurposeRunner extends RUDRunner{

    UsePurposeRunner(Context ct, String bus) {
        super(ct, bus);
    }

    @Override
    public void ShowViewData(Integer mItem, View _rootView) {
        UsePurpose bus = new UsePurpose(context);
        UsePurposeDTO dto = (UsePurposeDTO) bus.getByID(mItem);
        //new object
        if(dto == null) {
            dto = new UsePurposeDTO();
        }
        ((TextView) _rootView.findViewById(R.id.editText_Name)).setText(dto.GetName());
        Spinner mySpinner = (Spinner) _rootView.findViewById(R.id.editText_Style);
        // The stored style is used directly as a spinner position, so it must fall within the
        // spinner's item range.
        mySpinner.setSelection(dto.GetStyle());

    }

    @Override
    public void SaveViewData(View _rootView, Integer mItem) {
        UsePurpose obj = new UsePurpose(context);
        UsePurposeDTO dto = new UsePurposeDTO();

        //update object
        if(mItem > 0) {
            // A positive id keeps the stored record and overwrites its name and style. Any other
            // id creates a new one.
            dto = (UsePurposeDTO) obj.getByID(mItem);
        }

        dto.SetName(((TextView) _rootView.findViewById(R.id.editText_Name)).getText().toString());

        Spinner mySpinner = (Spinner) _rootView.findViewById(R.id.editText_Style);
        // Saves the selected position, not the item's text, so reordering the spinner entries
        // changes what stored values mean.
        dto.SetStyle(mySpinner.getSelectedItemPosition());

        if(mItem > 0)
            obj.updateUsePurpose(dto);
        else
            obj.addUsePurpose(dto);
    }

    @Override
    public void DeleteItem(int mItem) {
        UsePurpose obj = new UsePurpose(context);

        UsePurposeDTO dto = (UsePurposeDTO) obj.getByID(mItem);

        obj.deleteUsePurpose(dto);
    }

    @Override
    public int getLayout()  {
        return R.layout.detail_usepurpose;
    }
}
