package com.alsabex.ui.controller;

import android.content.Context;
import android.view.View;

import com.alsabex.freesale.BUS.Client;
import com.alsabex.freesale.DTO.ClientDTO;
import com.alsabex.freesale.R;

/**
 * Detail screen runner for a client. It binds the name, address and telephone fields, and it adds,
 * updates or deletes the client through the Client business object.
 */
public class ClientRunner extends RUDRunner {

	ClientRunner(Context ct, String bus) {
		super(ct, bus);
	}

	// show the client information
	@Override
	public void ShowViewData(Integer mItem, View _rootView) {

		Client bus = new Client(context);
		ClientDTO dto = (ClientDTO) bus.getByID(mItem);
		
		// An id with no stored client falls back to an empty DTO, so the form shows blank fields.
		if (dto == null) {
			dto = new ClientDTO();
		}

		if (dto != null) {
			setText(_rootView, R.id.editText_Name, dto.GetName());
			setText(_rootView, R.id.editText_Address, dto.GetAddress() );
			setText(_rootView, R.id.editText_Tel, dto.GetTel());
		}

	}

	// save the save changes to the client
	@Override
	public void SaveViewData(View _rootView, Integer mItem) {
		
		Client obj = new Client(context);
		ClientDTO dto = new ClientDTO();
		// A positive id edits the stored client. Zero or a negative id, or a stored client that no
		// longer exists (shown with blank fields), creates a new one.
		if (mItem > 0) {
			dto = (ClientDTO) obj.getByID(mItem);
		}
		if (dto == null)
			dto = new ClientDTO();

		
		dto.SetName(getString(_rootView, R.id.editText_Name));
		dto.SetAddress(getString(_rootView, R.id.editText_Address));
		dto.SetTel(getString(_rootView, R.id.editText_Tel));
		

		if (dto.GetID() != null) {
			obj.updateClient(dto);
		} else {
			obj.addClient(dto);
		}

	}

	@Override
	public void DeleteItem(int mItem) {
		Client obj = new Client(context);
		ClientDTO dto = (ClientDTO) obj.getByID(mItem);
		obj.deleteClient(dto);

	}

	@Override
	public int getLayout() {

		return R.layout.detail_client;
	}

}
