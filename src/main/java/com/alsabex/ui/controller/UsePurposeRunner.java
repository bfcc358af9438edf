/*
 * Runs the use-purpose detail screen. It has a name field and a style spinner, and the spinner's
 * selected position is the stored style. ShowViewData loads both, SaveViewData writes both back,
 * updating when the ID is positive and adding otherwise, and DeleteItem removes by ID.
 */
package com.alsabex.ui.controller;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.DTO.UsePurposeDTO;
import com.alsabex.freesale.R;

public class UsePurposeRunner extends RUDRunner {
	  
	UsePurposeRunner(Context ct, String bus){
		  super(ct,bus);
	  }

		@Override
		public void ShowViewData(Integer mItem, View _rootView) {
			UsePurpose bus = new UsePurpose(this.context);
			UsePurposeDTO dto = (UsePurposeDTO)bus.getByID(mItem);
			if (dto == null)
				dto = new UsePurposeDTO();
			((TextView) _rootView.findViewById(R.id.editText_Name))
					.setText(dto.GetName());

			Spinner mySpinner = (Spinner) _rootView
					.findViewById(R.id.editText_Style);
			// The stored style is used directly as a spinner position, so it must be within the
			// spinner's item range.
			mySpinner.setSelection(dto.GetStyle());
		}

		@Override
		public void SaveViewData(View _rootView, Integer mItem) {
			UsePurpose obj = new UsePurpose(this.context);
			UsePurposeDTO dto = new UsePurposeDTO();
			if (mItem>0) dto =  (UsePurposeDTO)obj.getByID(mItem);
			
			dto.SetName(((TextView) _rootView.findViewById(R.id.editText_Name))
					.getText().toString());
			// The position itself is stored, so changing the order of the spinner entries changes
			// what stored styles mean.
			dto.SetStyle(((Spinner) _rootView
					.findViewById(R.id.editText_Style)).getSelectedItemPosition());
			if (mItem>0) obj.updateUsePurpose(dto);
			else obj.addUsePurpose(dto);
		}

		@Override
		public void DeleteItem(int mItem) {
			UsePurpose obj = new UsePurpose(this.context);
			UsePurposeDTO dto = (UsePurposeDTO) obj.getByID(mItem);
			obj.deleteUsePurpose(dto);
		}

		@Override
		public int getLayout() {
			return R.layout.detail_usepurpose;
		}
}
