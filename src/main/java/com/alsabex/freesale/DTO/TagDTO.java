/*
 * Tag with a name, created/updated dates, a revision and an object UUID. Every text hook, header
 * included, returns the name and GetValue returns 0.0. Unlike the other records with Rev and
 * ObjID, the no-arg constructor sets nothing, so revision, ObjID and dates stay null until set.
 */
package com.alsabex.freesale.DTO;

import com.alsabex.DataView;

import java.util.Date;
import java.util.UUID;

public class TagDTO extends DataView implements Comparable {
	protected Integer _ID;
	protected String _Name;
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
	 * Leaves all fields null, including _Rev and _ObjID, which the six-argument constructor takes
	 * explicitly.
	 */
	public TagDTO() {

	}

	public TagDTO(Integer ID, String Name, Date Created, Date Updated, Integer Rev, UUID ObjID) {
		this._ID = ID;
		this._Name = Name;
		this._Created = Created;
		this._Updated = Updated;
		this._Rev = Rev;
		this._ObjID = ObjID;
	}

	/**
	 * Returns 0 for any argument, so tags are never ordered by name through this method.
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
		return _Name;
	}

	@Override
	public Double GetValue() {
		return 0.;
	}

}
