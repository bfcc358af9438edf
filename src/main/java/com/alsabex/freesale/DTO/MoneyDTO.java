/*
 * Money movement with an amount, a purpose ID, a date and a note. It also carries two display-only
 * fields: a category label (_cat) and a style flag (_style). _style routes the amount into either
 * GetValue (style 0) or GetValue2 (style 1), so a list can show it in one of two value slots.
 * setStyle must be called before either getter, because neither constructor sets _style. The
 * no-arg constructor prepares a new record (revision 1, random ObjID, current dates), while the
 * five-argument one leaves _Updated, _Rev and _ObjID null.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;
import com.alsabex.Util.DateHelper;

import java.util.Date;
import java.util.UUID;

public class MoneyDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected Integer _UsePurposeID;
	protected Integer _Amount;
	protected Date _MoneyDate;
	protected String _Note;
	protected Date _Updated;
	protected Integer _Rev;
	protected UUID _ObjID;

	public Integer GetID() {
		return _ID;
	}

	public void SetID(Integer v) {
		_ID = v;
	}

	public Integer GetUsePurposeID() {
		return _UsePurposeID;
	}

	public void SetUsePurposeID(Integer v) {
		_UsePurposeID = v;
	}

	public Integer GetAmount() {
		return _Amount;
	}

	public void SetAmount(Integer v) {
		_Amount = v;
	}

	public Date GetMoneyDate() {
		return _MoneyDate;
	}

	public void SetMoneyDate(Date v) {
		_MoneyDate = v;
	}

	public String GetNote() {
		return _Note;
	}

	public void SetNote(String v) {
		_Note = v;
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

	public MoneyDTO() {
		_Amount = 0;
		_MoneyDate = new Date();
		_UsePurposeID = 0;
		_Updated = new Date();
		_Rev = 1;
		_ObjID = UUID.randomUUID();
	}

	public MoneyDTO(Integer ID, Integer UsePurposeID, Integer Amount, Date MoneyDate, String Note) {
		this._ID = ID;
		this._UsePurposeID = UsePurposeID;
		this._Amount = Amount;
		this._MoneyDate = MoneyDate;
		this._Note = Note;
	}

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
		// If the note is just the category followed by one space, only the note is shown.
		// Otherwise the category and note go on two lines. With _cat "Food": note "Food " gives
		// "Food ", and note "lunch" gives "Food" + line separator + "lunch".
		return (_cat + " ").equals(_Note) ? _Note : _cat + System.getProperty("line.separator") + _Note;
	}

	@Override
	public String getHeaderText() {
		// Header is the money date formatted by DateHelper, which lets entries be grouped by day.
		return DateHelper.getDateString(_MoneyDate);
	}

	/**
	 * Style 0 reports the amount here and 0.0 otherwise. For amount 500: style 0 gives 500.0 here,
	 * and style 1 gives 0.0 here and 500.0 from GetValue2. A null _style throws on unboxing.
	 */
	@Override
	public Double GetValue() {
		return getStyle() == 0 ? 1.0 * _Amount : 0.;
	}

	@Override
	public Double GetValue2() {
		return getStyle() == 1 ? 1.0 * _Amount : 0.;
	}

	/**
	 * Category label used only by GetItemText. It is set from outside and is not part of the
	 * stored fields above.
	 */
	private String _cat;

	public String getCat() {
		return _cat;
	}

	public void setCat(String _cat) {
		this._cat = _cat;
	}

	private Integer _style;

	public Integer getStyle() {
		return _style;
	}

	public void setStyle(Integer _style) {
		this._style = _style;
	}

}
