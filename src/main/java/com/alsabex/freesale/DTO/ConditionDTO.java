/*
 * Holds one dated reading for a bike: a counter value (_Contermet), a status, an image path and a
 * cost. The dated hooks render _AtDate as a GMT string and GetValue turns the counter into a
 * Double. _AtDate and _Contermet must therefore be set, by the full constructor or the setters,
 * before those overrides are called.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

import java.util.Date;

public class ConditionDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected Integer _Contermet;
	protected Date _AtDate;
	protected Integer _Status;
	protected String _BikeImage;
	protected Integer _BikeID;
	protected Integer _Cost;

	public Integer GetID() {
		return _ID;
	}

	public void SetID(Integer v) {
		_ID = v;
	}

	public Integer GetContermet() {
		return _Contermet;
	}

	public void SetContermet(Integer v) {
		_Contermet = v;
	}

	public Date GetAtDate() {
		return _AtDate;
	}

	public void SetAtDate(Date v) {
		_AtDate = v;
	}

	public Integer GetStatus() {
		return _Status;
	}

	public void SetStatus(Integer v) {
		_Status = v;
	}

	public String GetBikeImage() {
		return _BikeImage;
	}

	public void SetBikeImage(String v) {
		_BikeImage = v;
	}

	public Integer GetBikeID() {
		return _BikeID;
	}

	public void SetBikeID(Integer v) {
		_BikeID = v;
	}

	public Integer GetCost() {
		return _Cost;
	}

	public void SetCost(Integer v) {
		_Cost = v;
	}

	/**
	 * Leaves every field null. GetText, GetItemText and GetValue throw NullPointerException until
	 * SetAtDate and SetContermet have been called.
	 */
	public ConditionDTO() {

	}

	public ConditionDTO(Integer ID, Integer Contermet, Date AtDate, Integer Status, String BikeImage, Integer BikeID,
			Integer Cost) {
		this._ID = ID;
		this._Contermet = Contermet;
		this._AtDate = AtDate;
		this._Status = Status;
		this._BikeImage = BikeImage;
		this._BikeID = BikeID;
		this._Cost = Cost;
	}

	@Override
	public int compareTo(Object another) {
		return 0;
	}

	@Override
	public String GetText() {
		// Formats the date in GMT regardless of the device time zone, and throws if _AtDate is
		// null.
		return _AtDate.toGMTString();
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
		return _AtDate.toGMTString();
	}

	@Override
	public String getHeaderText() {
		return "";
	}

	/**
	 * Multiplying by 1.0 unboxes the Integer and widens it to double, so a counter of 1250 yields
	 * 1250.0. A null counter throws during unboxing.
	 */
	@Override
	public Double GetValue() {
		return 1.0 * _Contermet;
	}

}
