/*
 * Saved search definition with a name, a word filter, three integer selectors (_Obj1 to _Obj3), a
 * day-offset range and a date range, plus a parent ID. The no-arg constructor zeroes the selectors
 * and offsets and sets both dates to the current time. Every text hook, including getHeaderText,
 * returns the name, and toString gives "ID. Name" for use in plain list widgets.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

import java.util.Date;

public class SearchDTO extends DataView implements Comparable {

	protected Integer _ID;
	protected String _Name;
	protected String _ContaintWords;
	protected Integer _Obj1;
	protected Integer _Obj2;
	protected Integer _Obj3;
	protected Integer _FromDays;
	protected Integer _ToDays;
	protected Date _FromDate;
	protected Date _ToDate;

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

	public String GetContaintWords() {
		return _ContaintWords;
	}

	public void SetContaintWords(String v) {
		_ContaintWords = v;
	}

	public Integer GetObj1() {
		return _Obj1;
	}

	public void SetObj1(Integer v) {
		_Obj1 = v;
	}

	public Integer GetObj2() {
		return _Obj2;
	}

	public void SetObj2(Integer v) {
		_Obj2 = v;
	}

	public Integer GetObj3() {
		return _Obj3;
	}

	public void SetObj3(Integer v) {
		_Obj3 = v;
	}

	public Date GetFromDate() {
		return _FromDate;
	}

	public void SetFromDate(Date v) {
		_FromDate = v;
	}

	public Date GetToDate() {
		return _ToDate;
	}

	public void SetToDate(Date v) {
		_ToDate = v;
	}

	public Integer GetFromDays() {
		return _FromDays;
	}

	public void SetFromDays(Integer v) {
		_FromDays = v;
	}

	public Integer GetToDays() {
		return _ToDays;
	}

	public void SetToDays(Integer v) {
		_ToDays = v;
	}

	/**
	 * Primitive int, so it is 0 until set, and it cannot be null, unlike the boxed fields above.
	 */
	private int parentID;

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	/**
	 * _ToDate is assigned the same Date instance as _FromDate. Changing one of them in place with
	 * setTime changes both, while SetToDate or SetFromDate replaces only its own reference.
	 */
	public SearchDTO() {
		_Obj1 = 0;
		_Obj2 = 0;
		_Obj3 = 0;
		_FromDays = 0;
		_ToDays = 0;
		_FromDate = new Date();
		_ToDate = _FromDate;
	}

	public SearchDTO(Integer ID, String Name, String ContaintWords, Integer Obj1, Integer Obj2, Integer Obj3,
			Date FromDate, Date ToDate, Integer FromDays, Integer ToDays) {
		this._ID = ID;
		this._Name = Name;
		this._ContaintWords = ContaintWords;
		this._Obj1 = Obj1;
		this._Obj2 = Obj2;
		this._Obj3 = Obj3;
		this._FromDate = FromDate;
		this._ToDate = ToDate;
		this._FromDays = FromDays;
		this._ToDays = ToDays;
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
		return _Name;
	}

	@Override
	public Double GetValue() {
		return 0.0;
	}

	/**
	 * ID 3 and name "Week" give "3. Week". A null ID or name prints as "null".
	 */
	@Override
	public String toString() {
		return _ID + ". " + _Name;
	}

}
