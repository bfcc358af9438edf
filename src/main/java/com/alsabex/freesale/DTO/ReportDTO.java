/*
 * Report row that reuses the client-shaped fields (ID, name, address, phone) to carry a name, a
 * quantity and a value. GetItemText labels _Address as the quantity and _Tel as the value. _total
 * is set separately and no override reads it. GetValue and GetGroupSummary return null.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;
import com.alsabex.freesale.R;
import com.alsabex.freesale.context.WalletContext;

public class ReportDTO extends DataView implements Comparable {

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

	private Double _total;

	public Double get_total() {
		return _total;
	}

	public void set_total(Double _total) {
		this._total = _total;
	}

	/**
	 * Leaves every field null. GetItemText then prints "null" after each label.
	 */
	public ReportDTO() {

	}

	public ReportDTO(Integer ID, String Name, String Address, String Tel) {
		this._ID = ID;
		this._Name = Name;
		this._Address = Address;
		this._Tel = Tel;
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

	/**
	 * Builds three lines from localized labels read through WalletContext's system context. With
	 * name "A", address "3" and tel "45.0" it gives "<client_name>: A", then "<quantity>: 3", then
	 * "<value>: 45.0", joined by the platform line separator. Address and Tel are shown as the
	 * quantity and value here.
	 */
	@Override
	public String GetItemText() {
		String reportItem = "";

		reportItem += WalletContext.getSysContext().getString(R.string.client_name) + ": " + GetName()
				+ System.getProperty("line.separator");
		reportItem += WalletContext.getSysContext().getString(R.string.quantity) + ": " + GetAddress()
				+ System.getProperty("line.separator");
		reportItem += WalletContext.getSysContext().getString(R.string.value) + ": " + GetTel();
		return reportItem;
	}

	@Override
	public String getHeaderText() {
		return "";
	}

	/**
	 * Returns null; _total is not consulted.
	 */
	@Override
	public Double GetValue() {
		return null;
	}

}
