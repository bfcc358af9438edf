/*
 * Holds one link row that pairs a tag UUID with an item UUID under an integer ID. Its DataView
 * display methods return empty strings, a null group summary and a value of 0.0.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

import java.util.UUID;

public class TagItemDTO extends DataView implements Comparable{
	
	protected Integer _ID;
	
	@Override
	public Integer GetID() {
		return _ID;
	}
	public void SetID(Integer v) {
		_ID=v;
	}
	protected UUID _TagObjID;
	public UUID GetTagObjID() {
		return _TagObjID;
	}
	public void SetTagObjID(UUID v) {
		_TagObjID=v;
	}
	protected UUID _ItemObjID;
	public UUID GetItemObjID() {
		return _ItemObjID;
	}
	public void SetItemObjID(UUID v) {
		_ItemObjID=v;
	}
	
	

	public TagItemDTO()
	{	
		
	}
	public TagItemDTO(Integer ID, UUID TagObjID, UUID ItemObjID)
	{
		_ID=ID;
		_TagObjID=TagObjID;
		_ItemObjID=ItemObjID;
		
	}
	/**
	 * Every pair compares equal, so a stable sort such as Collections.sort leaves a list of these
	 * in its given order.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}

	@Override
	public String GetText() {
		return "";
	}

	@Override
	public String GetGroupHeader() {
		return "";
	}

	@Override
	public String GetGroupSummary() {
		return null;
	}

	@Override
	public String GetItemText() {
		return "";
	}

	@Override
	public String getHeaderText() {
		return "";
	}

	@Override
	public Double GetValue() {
		return 0.0;
	}
	
	
	
	
}
