/*
 * Stores a use purpose as an ID, a name and a style. Through DataView it returns the name as its
 * text, group header and item text, with an empty header, a null summary and a null value.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

public class UsePurposeDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected String _Name;
	protected Integer _Style;
	



	@Override
	public Integer GetID() { return _ID; }
	public void SetID(Integer v) { _ID = v; }
	
	public String GetName() { return _Name; }
	public void SetName(String v) { this._Name = v; }

	public Integer GetStyle() { return _Style; }
	public void SetStyle(Integer v) { _Style = v; }

	
	/**
	 * The no-argument constructor starts style at 0 rather than null; ID and name stay null until
	 * set.
	 */
	public UsePurposeDTO(){
		_Style=0;
	}
	
	public UsePurposeDTO(Integer ID,String Name,Integer Style)
	{
		this._ID=ID;
		this._Name=Name;
		this._Style=Style;
	}
	
	
	
@Override
	public int compareTo(Object another) {
		return 0;
	}

@Override
public String GetText() {
	return _Name;
}
@Override
public String GetGroupHeader() {
	return _Name;
}
@Override
public String GetGroupSummary() {
	return null;
}
@Override
public String GetItemText() {
	return _Name;
}
@Override
public String getHeaderText() {
	return "";
}
@Override
public Double GetValue() {
	return null;
}



}
