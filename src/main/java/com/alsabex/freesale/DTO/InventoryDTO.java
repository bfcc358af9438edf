/*
 * Stock entry for one product: buy price, sell price, quantity on hand, a note, and
 * created/updated timestamps. The no-arg constructor fills the numbers with 0.0 and both
 * timestamps with the current time. The full constructor copies whatever it is given, nulls
 * included. Every DataView override returns a constant (empty text, null summary or 0.0), so
 * nothing from these fields reaches those hooks.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

import java.util.Date;

public class InventoryDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected Integer _ProductID;
	protected Double _InPrice;
	protected Double _OutPrice;
	protected Double _Inventory;
	protected String _Note;
	protected Date _Created;
	protected Date _Updated;

	public Integer GetID() {
		return _ID;
	}

	public void SetID(Integer v) {
		_ID = v;
	}

	public Integer GetProductID() {
		return _ProductID;
	}

	public void SetProductID(Integer v) {
		_ProductID = v;
	}

	public Double GetInPrice() {
		return _InPrice;
	}

	public void SetInPrice(Double v) {
		_InPrice = v;
	}

	public Double GetOutPrice() {
		return _OutPrice;
	}

	public void SetOutPrice(Double v) {
		_OutPrice = v;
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

	/**
	 * Two separate Date objects are created one after the other, so _Created and _Updated can
	 * differ by a millisecond. Prices and inventory start at 0.0 rather than null, which keeps
	 * arithmetic on a fresh instance from failing on unboxing.
	 */
	public InventoryDTO() {
		_Created = new Date();
		_Updated = new Date();
		_InPrice = 0.0;
		_OutPrice = 0.0;
		_Inventory = 0.0;
	}

	public InventoryDTO(Integer ID, Integer ProductID, Double InPrice, Double OutPrice, Double Inventory, String Note,
			Date Created, Date Updated) {
		this._ID = ID;
		this._ProductID = ProductID;
		this._InPrice = InPrice;
		this._OutPrice = OutPrice;
		this._Inventory = Inventory;
		this._Note = Note;
		this._Created = Created;
		this._Updated = Updated;
	}

	/**
	 * Returns 0 for every argument, so no two entries are ordered relative to each other.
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

	/**
	 * A constant 0.0, unrelated to _Inventory or the prices.
	 */
	@Override
	public Double GetValue() {
		return 0.0;
	}

}
