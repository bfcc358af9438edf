/*
 * Plain client record (ID, name, address, phone) plus a separately set total, exposed to the
 * DataView base through its overrides. Every text hook (GetText, GetGroupHeader and GetItemText)
 * returns the name, while GetValue and GetGroupSummary return null.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

public class ClientDTO extends DataView implements Comparable {

	protected Integer _ID;
	protected String _Name;
	protected String _Address;
	protected String _Tel;

	public Integer GetID() {
		return _ID;
	}

	public void SetID(Integer v) {
		_ID = v;
	}

	public String GetName() {
		return _Name;
	}

	public void SetName(String v) {
		_Name = v;
	}

	public String GetAddress() {
		return _Address;
	}

	public void SetAddress(String v) {
		_Address = v;
	}

	public String GetTel() {
		return _Tel;
	}

	public void SetTel(String v) {
		_Tel = v;
	}

	/**
	 * Running total set from outside with set_total. None of the overrides below read it, so
	 * GetValue stays null even after it is set.
	 */
	private Double _total;

	public Double get_total() {
		return _total;
	}

	public void set_total(Double _total) {
		this._total = _total;
	}

	/**
	 * Leaves every field null, including the name that the text hooks return.
	 */
	public ClientDTO() {

	}

	public ClientDTO(Integer ID, String Name, String Address, String Tel) {
		this._ID = ID;
		this._Name = Name;
		this._Address = Address;
		this._Tel = Tel;
	}

	/**
	 * Answers 0 for any argument, so every client compares equal and a stable sort keeps the
	 * incoming order.
	 */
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
