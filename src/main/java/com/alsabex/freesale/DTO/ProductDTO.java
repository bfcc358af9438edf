/*
 * Product record with a name, a price, stock on hand, a note, dates, a revision and an object
 * UUID, plus a separately set _total. Text hooks return the name. Both GetValue and getChartTotal
 * return _total, so the figure shown or charted is whatever set_total last stored and not
 * something derived from price or inventory. The no-arg constructor prepares a new product
 * (revision 1, random ObjID, price 0.0, inventory 100.0, current dates), while the full
 * constructor copies its arguments unchanged.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

import java.util.Date;
import java.util.UUID;

public class ProductDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected String _Name;
	protected Double _Price;
	protected Double _Inventory;
	protected String _Note;
	protected Date _Created;
	protected Date _Updated;
	protected Integer _Rev;
	protected UUID _ObjID;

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

	public Double GetPrice() {
		return _Price;
	}

	public void SetPrice(Double v) {
		_Price = v;
	}

	public Double GetInventory() {
		return _Inventory;
	}

	public void SetInventory(Double v) {
		_Inventory = v;
	}

	public String GetNote() {
		return _Note;
	}

	public void SetNote(String v) {
		_Note = v;
	}

	public Date GetCreated() {
		return _Created;
	}

	public void SetCreated(Date v) {
		_Created = v;
	}

	public Date GetUpdated() {
		return _Updated;
	}

	public void SetUpdated(Date v) {
		_Updated = v;
	}

	public Integer GetRev() {
		return _Rev;
	}

	public void SetRev(Integer v) {
		_Rev = v;
	}

	public UUID GetObjID() {
		return _ObjID;
	}

	public void SetObjID(UUID v) {
		_ObjID = v;
	}

	/**
	 * Aggregate set from outside. It stays null until set_total is called, so GetValue and
	 * getChartTotal return null on a fresh product.
	 */
	private Double _total;

	public Double get_total() {
		return _total;
	}

	public void set_total(Double total) {
		this._total = total;
	}

	/**
	 * A new product starts with 100.0 in stock rather than zero, while the price starts at 0.0.
	 */
	public ProductDTO() {
		_Rev = 1;
		_ObjID = UUID.randomUUID();
		_Price = 0.0;
		_Inventory = 100.0;
		_Created = new Date();
		_Updated = new Date();
	}

	public ProductDTO(Integer ID, String Name, Double Price, Double Inventory, String Note, Date Created, Date Updated,
			Integer Rev, UUID ObjID) {
		this._ID = ID;
		this._Name = Name;
		this._Price = Price;
		this._Inventory = Inventory;
		this._Note = Note;
		this._Created = Created;
		this._Updated = Updated;
		this._Rev = Rev;
		this._ObjID = ObjID;
	}

	/**
	 * Returns 0 for any argument, so products are never reordered by comparison.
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
		return _total;
	}

	/**
	 * Same value as GetValue, so the chart and the item value always agree.
	 */
	@Override
	public Double getChartTotal() {
		return _total;
	}

}
