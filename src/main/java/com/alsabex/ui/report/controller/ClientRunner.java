/*
 * Edits one client record on the detail_client layout. ShowViewData loads the client by ID and
 * fills the name, address and telephone fields. SaveViewData reads those fields back and either
 * updates or adds the client. DeleteItem removes it by ID. Each method opens its own Client
 * business object on the context held by RUDRunner.
 */
package com.alsabex.ui.report.controller;

import android.content.Context;
import android.view.View;

import com.alsabex.freesale.BUS.Client;
import com.alsabex.freesale.DTO.ClientDTO;
import com.alsabex.freesale.R;

public class ClientRunner extends RUDRunner {

    ClientRunner(Context ct, String bus){
        super(ct,bus);
    }

    @Override
    public int getLayout(){
        return R.layout.detail_client;
    }

    @Override
    public void ShowViewData(Integer mItem, View _rootView) {
        Client bus = new Client(context);
        ClientDTO dto = (ClientDTO)bus.getByID(mItem);
        // An ID with no stored client shows the form with empty fields instead of failing.
        if (dto == null) {
            dto = new ClientDTO();
        }
        if (dto != null) {
            setText(_rootView, R.id.editText_Name, dto.GetName());
            setText(_rootView, R.id.editText_Address, dto.GetAddress());
            setText(_rootView, R.id.editText_Tel,dto.GetTel());
        }
    }

    @Override
    public void SaveViewData(View _rootView, Integer mItem) {
        Client obj = new Client(context);
        ClientDTO dto = new ClientDTO();
        // Only a positive item number loads the stored client to update; zero or negative, or a
        // stored client that no longer exists (shown empty by ShowViewData), builds a new one that
        // is added.
        if (mItem > 0)
             dto = (ClientDTO) obj.getByID(mItem);
        if (dto == null)
            dto = new ClientDTO();

        dto.SetName(getString(_rootView, R.id.editText_Name));
        dto.SetAddress(getString(_rootView, R.id.editText_Address));
        dto.SetTel(getString(_rootView, R.id.editText_Tel));
        // An ID on the DTO means it came from storage and is updated. With no ID, it is added as a
        // new client.
        if (dto.GetID() != null)
            obj.updateClient(dto);
        else
            obj.addClient(dto);
    }

    @Override
    public void DeleteItem(int mItem) {
        Client obj = new Client(context);
        ClientDTO dto = (ClientDTO)obj.getByID(mItem);
        obj.deleteClient(dto);
    }
}
