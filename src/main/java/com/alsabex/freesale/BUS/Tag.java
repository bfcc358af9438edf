/*
 * Keeps a Tag table of named records on top of the CustomSQLite base, whose insert, update, delete
 * and rawQuery helpers do the database work. Each record carries created and updated timestamps, a
 * revision number and a UUID. createSchema fills in the inherited table name and CREATE statement.
 * GetContentValue and GetDTO translate between TagDTO and a row, and every public method is built
 * on those two. The BUSObject overrides forward to the typed methods.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.TagDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Tag extends CustomSQLite implements BUSObject {

	// Items Table Columns names
	private static final String KEY_ID = "ID";
	private static final String KEY_NAME = "Name";
	private static final String KEY_CREATED = "Created";
	private static final String KEY_UPDATED = "Updated";
	private static final String KEY_REV = "Rev";
	private static final String KEY_OBJID = "ObjID";

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */
	@Override
	protected void createSchema() {
		// Items table name
		TABLE_NAME = "Tag";

		// GetDTO reads by column position, so this order is fixed. A column default applies only
		// when an insert omits that column, and GetContentValue always supplies Created and
		// Updated.
		CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
				+ " Integer PRIMARY KEY AUTOINCREMENT,  " 
				+ KEY_NAME + " nvarchar ,  " 
				+ KEY_CREATED + " DATETIME DEFAULT CURRENT_TIMESTAMP ,  " 
				+ KEY_UPDATED + " DATETIME DEFAULT CURRENT_TIMESTAMP ,  " 
				+ KEY_REV + " Integer ,  " 
				+ KEY_OBJID  + " String "
				+ " )";
	}

	public Tag(Context context) {
		super(context);
	}

	/**
	 * ID is left out, so an insert gets an autoincremented key and an update keeps the row's
	 * existing one; GetObjID must be non-null because toString is called on it.
	 */
	private void GetContentValue(TagDTO Tag, ContentValues values) {
		values.put(KEY_NAME, Tag.GetName()); 
		values.put(KEY_CREATED, getDBDate(Tag.GetCreated()));
		values.put(KEY_UPDATED,  getDBDate(Tag.GetUpdated()));
		values.put(KEY_REV, Tag.GetRev());
		values.put(KEY_OBJID, Tag.GetObjID().toString());
	}
	
	// Adding new Tag
	public void addTag(TagDTO Tag) {
		ContentValues values = new ContentValues();
		GetContentValue(Tag,values);

		// Inserting Row
		insert(values);
	}

	/**
	 * Rev must be integer text and ObjID a valid UUID string, otherwise parseInt or
	 * UUID.fromString throws and the row cannot be loaded.
	 */
	private void GetDTO(Cursor cursor, TagDTO Tag){
		Tag.SetID(Integer.parseInt(cursor.getString(0)));
		Tag.SetName(cursor.getString(1));
		Tag.SetCreated(this.getDateFromDB(cursor.getString(2)));
		Tag.SetUpdated(this.getDateFromDB(cursor.getString(3)));
		Tag.SetRev(Integer.parseInt(cursor.getString(4)));
		Tag.SetObjID(UUID.fromString(cursor.getString(5)));
	}
	
	// Getting single Tag
	public TagDTO getTag(int id) {
		// The int id is joined into the SQL text rather than bound; when no row matches, the
		// method returns null.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_ID + " = " + id;

		TagDTO Tag = null;
		Cursor cursor = rawQuery(selectQuery);
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			Tag = new TagDTO();
			GetDTO(cursor,Tag);
		}
		cursor.close();

		return Tag;
	}

	// Getting All Items
	public List<DataView> getAllTags() {
		List<DataView> TagList = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				TagDTO Tag = new TagDTO();
				GetDTO(cursor,Tag);
				// Adding Tag to list
				TagList.add(Tag);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return Tag list
		return TagList;
	}

	// Updating single Tag
	public int updateTag(TagDTO Tag) {
		ContentValues values = new ContentValues();
		GetContentValue(Tag,values);
		
		// The row is chosen by the DTO's ID, and the result is whatever the base update reports.
		Integer id = Tag.GetID();
		return update(values,id);
	}

	// Deleting single Tag
	public void deleteTag(TagDTO Tag) {
		Integer id = Tag.GetID();
		delete(id);
	}

	// Getting Items Count
	public int getTagsCount() {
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
		return getAllTags();
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public DataView getByID(int mItem) {
		return getTag(mItem);
	}
}
