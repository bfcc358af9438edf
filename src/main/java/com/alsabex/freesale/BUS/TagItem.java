/*
 * Stores links in a TagItem table, each row a pair of UUIDs kept as text, through the CustomSQLite
 * base helpers. createSchema fixes the table name and layout. GetContentValue and GetDTO convert
 * between TagItemDTO and a row, and the add, get, update, delete and count methods rely on them.
 * The BUSObject overrides forward listing and lookup to the typed methods.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.TagItemDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TagItem extends CustomSQLite implements BUSObject {

	// Items Table Columns names
	private static final String KEY_ID = "[ID]";
	private static final String KEY_TAGOBJID = "[TagObjID]";
	private static final String KEY_ITEMOBJID = "[ItemObjID]";

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */
	@Override
	protected void createSchema() {
		// Items table name
		TABLE_NAME = "TagItem";

		// GetDTO reads columns 0, 1 and 2 by position, so this order must not change.
		CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
				+ " Integer PRIMARY KEY AUTOINCREMENT,  " 
				+ KEY_TAGOBJID  + " String ,  " + KEY_ITEMOBJID  + " String "
				+ " )";
	}

	public TagItem(Context context) {
		super(context);
	}

	/**
	 * ID is left out so inserts get a new key. Both UUIDs must be non-null, and they are stored in
	 * UUID.toString form, which UUID.fromString in GetDTO reads back.
	 */
	private void GetContentValue(TagItemDTO TagItem, ContentValues values) {
		values.put(KEY_TAGOBJID, TagItem.GetTagObjID().toString());
		values.put(KEY_ITEMOBJID, TagItem.GetItemObjID().toString());
	}
	
	// Adding new TagItem
	public void addTagItem(TagItemDTO TagItem) {
		ContentValues values = new ContentValues();
		GetContentValue(TagItem,values);

		// Inserting Row
		insert(values);
	}

	private void GetDTO(Cursor cursor, TagItemDTO TagItem){
		TagItem.SetID(Integer.parseInt(cursor.getString(0)));
		TagItem.SetTagObjID(UUID.fromString(cursor.getString(1)));
		TagItem.SetItemObjID(UUID.fromString(cursor.getString(2)));
	}
	
	// Getting single TagItem
	public TagItemDTO getTagItem(int id) {
		// The int id is concatenated into the query; if no row has it, null is returned.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_ID + " = " + id;

		TagItemDTO TagItem = null;
		Cursor cursor = rawQuery(selectQuery);
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			TagItem = new TagItemDTO();
			GetDTO(cursor,TagItem);
		}
		cursor.close();

		return TagItem;
	}

	// Getting All Items
	public List<DataView> getAllTagItems() {
		List<DataView> TagItemList = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		// An empty table makes moveToFirst return false, giving an empty list.
		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				TagItemDTO TagItem = new TagItemDTO();
				GetDTO(cursor,TagItem);
				// Adding TagItem to list
				TagItemList.add(TagItem);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return TagItem list
		return TagItemList;
	}

	// Updating single TagItem
	public int updateTagItem(TagItemDTO TagItem) {
		ContentValues values = new ContentValues();
		GetContentValue(TagItem,values);
		
		// Only the UUID columns are rewritten, in the row whose ID matches the DTO's ID.
		Integer id = TagItem.GetID();
		return update(values,id);
	}

	// Deleting single TagItem
	public void deleteTagItem(TagItemDTO TagItem) {
		Integer id = TagItem.GetID();
		delete(id);
	}

	// Getting Items Count
	public int getTagItemsCount() {
		// Counts by loading every row and reading the cursor's count.
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = rawQuery(countQuery);
		int cnt = cursor.getCount();
		cursor.close();

		// return count
		return cnt;
	}

	@Override
	public List<DataView> getAllItem() {
		return getAllTagItems();
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public DataView getByID(int mItem) {
		return getTagItem(mItem);
	}

}
