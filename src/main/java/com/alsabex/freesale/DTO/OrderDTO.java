/*
 * Order header with a note, a client ID, created/updated dates, a revision and an object UUID. It
 * also has a client display name and a price that are filled in from outside. GetItemText, and
 * GetText through it, builds a two-line label and may write defaults into client and _Note as it
 * does so. GetValue and getChartTotal both return price, so it must be set with setPrice before
 * those values are non-null.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;
import com.alsabex.Util.DateHelper;
import com.alsabex.freesale.R;
import com.alsabex.freesale.context.WalletContext;

import java.util.Date;
import java.util.UUID;

public class OrderDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected String _Note;
	protected Date _Created;
	protected Date _Updated;
	protected Integer _Rev;
	protected UUID _ObjID;
	protected Integer _ClientID;

	public Integer GetID() {
		return _ID;
	}

	public void SetID(Integer v) {
		_ID = v;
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

	public Integer GetClientID() {
		return _ClientID;
	}

	public void SetClientID(Integer v) {
		_ClientID = v;
	}

	private String client;

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	private Double price;

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * New orders start at revision 1 with a random ObjID, the current time for both dates, and
	 * client ID 0. The six-argument constructor leaves _ClientID null instead.
	 */
	public OrderDTO() {
		_Updated = new Date();
		_Created = new Date();
		_Rev = 1;
		_ObjID = UUID.randomUUID();
		_ClientID = 0;
	}

	public OrderDTO(Integer ID, String Note, Date Created, Date Updated, Integer Rev, UUID ObjID) {
		this._ID = ID;
		this._Note = Note;
		this._Created = Created;
		this._Updated = Updated;
		this._Rev = Rev;
		this._ObjID = ObjID;
	}

	@Override
	public int compareTo(Object another) {
		return 0;
	}

	/**
	 * Delegates to GetItemText, so it carries the same side effects on client and _Note.
	 */
	@Override
	public String GetText() {
		return GetItemText();
	}

	@Override
	public String GetGroupHeader() {
		return _Note;
	}

	@Override
	public String GetGroupSummary() {
		return null;
	}

	/**
	 * Lazily fills missing values and stores them back into the fields. A null client becomes the
	 * localized "Order" resource plus ": " and the ID, for example "<Order>: 12", and a null note
	 * becomes "". Later calls to getClient and GetNote therefore return these defaults. The step
	 * reads a string resource through WalletContext's system context.
	 */
	@Override
	public String GetItemText() {
		if (client == null)
			client = WalletContext.getSysContext().getString(R.string.Order) + ": " + _ID;
		if (_Note == null)
			_Note = "";
		return client + System.getProperty("line.separator") + _Note;
	}

	@Override
	public String getHeaderText() {
		return DateHelper.getDateString(_Created);
	}

	/**
	 * Returns null until setPrice has been called.
	 */
	@Override
	public Double GetValue() {
		return price;
	}

	@Override
	public Double getChartTotal() {
		return price;
	}

}
