/*
 * One line of an order, linking an order ID to a product ID with a quantity (_Num) and a unit
 * price. _Product holds a product name filled in from outside. The no-arg constructor zeroes every
 * numeric field so a new line can be filled in without null checks. The full constructor copies
 * its arguments as given. The DataView overrides all return constants, so none of these fields
 * appear through them.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

public class OrderDetailDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected Integer _OrderID;
	protected Integer _ProductID;
	protected Double _Num;
	protected Double _Price;

	public Integer GetID() {
		return _ID;
	}

	public void SetID(Integer v) {
		_ID = v;
	}

	public Integer GetOrderID() {
		return _OrderID;
	}

	public void SetOrderID(Integer v) {
		_OrderID = v;
	}

	public Integer GetProductID() {
		return _ProductID;
	}

	public void SetProductID(Integer v) {
		_ProductID = v;
	}

	public Double GetNum() {
		return _Num;
	}

	public void SetNum(Double v) {
		_Num = v;
	}

	public Double GetPrice() {
		return _Price;
	}

	public void SetPrice(Double v) {
		_Price = v;
	}

	/**
	 * Product name set from outside with set_Product. No override in this class reads it.
	 */
	private String _Product;

	public String get_Product() {
		return _Product;
	}

	public void set_Product(String _Product) {
		this._Product = _Product;
	}

	public OrderDetailDTO() {
		_ID = 0;
		_OrderID = 0;
		_ProductID = 0;
		_Num = 0.;
		_Price = 0.;
	}

	public OrderDetailDTO(Integer ID, Integer OrderID, Integer ProductID, Double Num, Double Price) {
		this._ID = ID;
		this._OrderID = OrderID;
		this._ProductID = ProductID;
		this._Num = Num;
		this._Price = Price;
	}

	/**
	 * Returns 0 for every argument, so lines keep their incoming order under a stable sort.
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
	 * A constant 0.0, not _Num times _Price.
	 */
	@Override
	public Double GetValue() {
		return 0.0;
	}

}
