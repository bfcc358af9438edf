/*
 * Keeps a UsePurpose table of named entries, each with an integer Style, through the CustomSQLite
 * base helpers. createSchema sets the table name and layout. GetContentValue and GetDTO map
 * UsePurposeDTO to and from a row, and the CRUD and count methods are built on them. The BUSObject
 * overrides forward listing and lookup to the typed methods, and the search condition is ignored.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.SearchDTO;
import com.alsabex.freesale.DTO.UsePurposeDTO;

import java.util.ArrayList;
import java.util.List;

public class UsePurpose extends CustomSQLite implements BUSObject {

	// Items Table Columns names
	private static final String KEY_ID = "ID";
	private static final String KEY_NAME = "Name";
	private static final String KEY_STYLE = "Style";

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */
	@Override
	protected void createSchema() {
		// Items table name
		TABLE_NAME = "UsePurpose";

		// GetDTO reads ID, Name and Style by position 0, 1 and 2, so the column order is fixed.
		CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
				+ " Integer PRIMARY KEY AUTOINCREMENT,  " 
				+ KEY_NAME + " String ,  " 
				+ KEY_STYLE + " Integer "
				+ " )";
	}

	public UsePurpose(Context context) {
		super(context);
	}

	/**
	 * ID is not written, so inserts get an autoincremented key and updates keep the existing one.
	 */
	private void GetContentValue(UsePurposeDTO UsePurpose, ContentValues values) {
		values.put(KEY_NAME, UsePurpose.GetName()); 
		values.put(KEY_STYLE, UsePurpose.GetStyle()); 
	}
	
	// Adding new UsePurpose
	public void addUsePurpose(UsePurposeDTO UsePurpose) {
		ContentValues values = new ContentValues();
		GetContentValue(UsePurpose,values);

		// Inserting Row
		insert(values);
	}

	/**
	 * Style must hold integer text; a NULL Style makes Integer.parseInt throw
	 * NumberFormatException, and the row cannot be loaded.
	 */
	private void GetDTO(Cursor cursor, UsePurposeDTO UsePurpose){
		UsePurpose.SetID(Integer.parseInt(cursor.getString(0)));
		UsePurpose.SetName(cursor.getString(1));
		UsePurpose.SetStyle(Integer.parseInt(cursor.getString(2)));
	}
	
	// Getting single UsePurpose
	public UsePurposeDTO getUsePurpose(int id) {
		// The int id is joined into the query text; when no row matches, the method returns null.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_ID + " = " + id;

		UsePurposeDTO UsePurpose = null;
		Cursor cursor = rawQuery(selectQuery);
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			UsePurpose = new UsePurposeDTO();
			GetDTO(cursor,UsePurpose);
		}
		cursor.close();

		return UsePurpose;
	}

	// Getting All Items
	public List<DataView> getAllUsePurposes() {
		List<DataView> UsePurposeList = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		// With an empty table, moveToFirst returns false and the list stays empty.
		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				UsePurposeDTO UsePurpose = new UsePurposeDTO();
				GetDTO(cursor,UsePurpose);
				// Adding UsePurpose to list
				UsePurposeList.add(UsePurpose);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return UsePurpose list
		return UsePurposeList;
	}

	// Updating single UsePurpose
	public int updateUsePurpose(UsePurposeDTO UsePurpose) {
		ContentValues values = new ContentValues();
		GetContentValue(UsePurpose,values);
		
		// The row is selected by the DTO's ID, and the base update's result is returned unchanged.
		Integer id = UsePurpose.GetID();
		return update(values,id);
	}

	// Deleting single UsePurpose
	public void deleteUsePurpose(UsePurposeDTO UsePurpose) {
		Integer id = UsePurpose.GetID();
		delete(id);
	}

	// Getting Items Count
	public int getUsePurposesCount() {
		// Counts by loading every row and reading the cursor's count, so two entries give 2.
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = rawQuery(countQuery);
		int cnt = cursor.getCount();
		cursor.close();

		// return count
		return cnt;
	}

	@Override
	public List<DataView> getAllItem() {
		return getAllUsePurposes();
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public DataView getByID(int mItem) {
		return getUsePurpose(mItem);
	}

	/**
	 * The body is empty: no query in this class filters by a SearchDTO.
	 */
	@Override
	public void setSearchCondition(SearchDTO search) {
	}

}
