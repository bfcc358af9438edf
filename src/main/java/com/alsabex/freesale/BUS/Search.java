/*
 * Stores saved search filters in a Search table of the MyWallet SQLite database and maps each row
 * to and from a SearchDTO. SQLiteOpenHelper calls onCreate to build the table on first open and
 * onUpgrade on a version change, and each CRUD method opens its own database handle. Dates are
 * written as their toString text and read back by parsing that text with an English-locale
 * pattern. The Obj and Days columns are parsed with Integer.parseInt. The BUSObject overrides
 * forward to the typed methods, so code that works through the interface gets DataView results
 * from the same queries.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.SearchDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Search extends SQLiteOpenHelper implements BUSObject {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "MyWallet";

	// Items table name
	private static final String TABLE_NAME = "Search";

	// Items Table Columns names
	private static final String KEY_ID = "ID";
	private static final String KEY_NAME = "Name";
	private static final String KEY_CONTAINTWORDS = "ContaintWords";
	private static final String KEY_OBJ1 = "Obj1";
	private static final String KEY_OBJ2 = "Obj2";
	private static final String KEY_OBJ3 = "Obj3";
	private static final String KEY_FROMDATE = "FromDate";
	private static final String KEY_TODATE = "ToDate";
	private static final String KEY_FROMDAYS = "FromDays";
	private static final String KEY_TODAYS = "ToDays";

	public Search(Context context) {
		// Version 1 is passed here; raising DATABASE_VERSION makes SQLiteOpenHelper call
		// onUpgrade, which drops the table and with it every saved search.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The readers fetch columns by position 0 to 9, so the columns must stay in exactly this
		// order; moving one shifts every later index in getSearch, getAllSearchs and
		// getActiveSearchs.
		String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
				+ " Integer PRIMARY KEY AUTOINCREMENT,  " + KEY_NAME
				+ " String ,  " + KEY_CONTAINTWORDS + " String ,  " + KEY_OBJ1
				+ " Integer ,  " + KEY_OBJ2 + " Integer ,  "
				+ KEY_OBJ3 + " Integer ,  " + KEY_FROMDATE
				+ " nvarchar ,  " + KEY_TODATE + " nvarchar ,  " + KEY_FROMDAYS
				+ " Integer ,  " + KEY_TODAYS + " Integer " + " )";
		db.execSQL(CREATE_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new Search
	public void addSearch(SearchDTO search) {
		// The handle is closed again after the insert, so each call opens the database anew.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, search.GetName()); // Search Name
		values.put(KEY_CONTAINTWORDS, search.GetContaintWords()); // Search
																	// ContaintWords
		values.put(KEY_OBJ1, search.GetObj1()); // Search Obj1
		values.put(KEY_OBJ2, search.GetObj2()); // Search Obj2
		values.put(KEY_OBJ3, search.GetObj3()); // Search Obj3
		// If toString on FromDate throws, for example on a null date, the exception is caught and
		// the row is inserted without that column; ToDate has no such guard, so it must be
		// non-null for the insert to happen.
		try {
			values.put(KEY_FROMDATE, search.GetFromDate().toString()); // Search
																		// FromDate
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		values.put(KEY_TODATE, search.GetToDate().toString()); // Search ToDate
		values.put(KEY_FROMDAYS, search.GetFromDays()); // Search FromDays
		values.put(KEY_TODAYS, search.GetToDays()); // Search ToDays

		// Inserting Row
		db.insert(TABLE_NAME, null, values);
		db.close(); // Closing database connection
	}

	// Getting single Search
	SearchDTO getSearch(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		// Selects by primary key with a bound argument, so at most one row comes back.
		Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_ID, KEY_NAME,
				KEY_CONTAINTWORDS, KEY_OBJ1, KEY_OBJ2, KEY_OBJ3,
				KEY_FROMDATE, KEY_TODATE, KEY_FROMDAYS, KEY_TODAYS },
				KEY_ID + "=?", new String[] { String.valueOf(id) }, null, null,
				null, null);

		SearchDTO search = null;
		// No match leaves search null, and that null is returned to the caller for an unknown id.
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			search = new SearchDTO();
			search.SetID(Integer.parseInt(cursor.getString(0)));
			search.SetName(cursor.getString(1));
			search.SetContaintWords(cursor.getString(2));
			// Integer.parseInt throws NumberFormatException on a NULL column, so Obj1 to Obj3 and
			// both Days columns must hold whole numbers for the row to load.
			search.SetObj1(Integer.parseInt(cursor.getString(3)));
			search.SetObj2(Integer.parseInt(cursor.getString(4)));
			search.SetObj3(Integer.parseInt(cursor.getString(5)));
			// The pattern matches the text that addSearch stores from toString; Locale.ENGLISH
			// keeps the day and month names parseable whatever the device language.
			SimpleDateFormat format = new SimpleDateFormat(
					"EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);
			// A date that fails to parse, or a FromDate that addSearch left out, leaves that DTO
			// field unset, and the rest of the row still loads.
			try {
				search.SetFromDate(format.parse(cursor.getString(6)));
			} catch (ParseException | NullPointerException e) {
				e.printStackTrace();
			}
			// Only ParseException is caught for ToDate, so a NULL value in that column propagates
			// as a NullPointerException.
			try {
				search.SetToDate(format.parse(cursor.getString(7)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			search.SetFromDays(Integer.parseInt(cursor.getString(8)));
			search.SetToDays(Integer.parseInt(cursor.getString(9)));
		}
		if (cursor != null)
			cursor.close();

		return search;
	}

	// Getting All Items
	public List<DataView> getAllSearchs() {
		// Builds one SearchDTO per row with the same mapping as getSearch; an empty table gives an
		// empty list, because moveToFirst returns false.
		List<DataView> searchList = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				SearchDTO search = new SearchDTO();
				search.SetID(Integer.parseInt(cursor.getString(0)));
				search.SetName(cursor.getString(1));
				search.SetContaintWords(cursor.getString(2));
				search.SetObj1(Integer.parseInt(cursor.getString(3)));
				search.SetObj2(Integer.parseInt(cursor.getString(4)));
				search.SetObj3(Integer.parseInt(cursor.getString(5)));
				SimpleDateFormat format = new SimpleDateFormat(
						"EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);
				try {
					search.SetFromDate(format.parse(cursor.getString(6)));
				} catch (ParseException | NullPointerException e) {
					e.printStackTrace();
				}
				try {
					search.SetToDate(format.parse(cursor.getString(7)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				search.SetFromDays(Integer.parseInt(cursor.getString(8)));
				search.SetToDays(Integer.parseInt(cursor.getString(9)));

				// Adding Item to list
				searchList.add(search);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return search list
		return searchList;
	}

	// Updating single Search
	public int updateSearch(SearchDTO search) {
		// Writes every column, ID included, and finds the row by that same ID;
		// SQLiteDatabase.update returns the number of rows changed, so 0 means no row has that ID.
		// Unlike addSearch, a failing FromDate is not caught here.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, search.GetID()); // Search ID
		values.put(KEY_NAME, search.GetName()); // Search Name
		values.put(KEY_CONTAINTWORDS, search.GetContaintWords()); // Search
																	// ContaintWords
		values.put(KEY_OBJ1, search.GetObj1()); // Search Obj1
		values.put(KEY_OBJ2, search.GetObj2()); // Search Obj2
		values.put(KEY_OBJ3, search.GetObj3()); // Search Obj3
		values.put(KEY_FROMDATE, search.GetFromDate().toString()); // Search
																	// FromDate
		values.put(KEY_TODATE, search.GetToDate().toString()); // Search ToDate
		values.put(KEY_FROMDAYS, search.GetFromDays()); // Search FromDays
		values.put(KEY_TODAYS, search.GetToDays()); // Search ToDays

		// updating row
		return db.update(TABLE_NAME, values, KEY_ID + " = ?",
				new String[] { String.valueOf(search.GetID()) });
	}

	// Deleting single Search
	public void deleteSearch(SearchDTO search) {
		// Only the DTO's ID is used to find the row; an ID that matches nothing deletes nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, KEY_ID + " = ?",
				new String[] { String.valueOf(search.GetID()) });
		db.close();
	}

	// Getting Items Count
	public int getSearchsCount() {
		// Counts by fetching every row and reading the cursor's count, so three saved searches
		// give 3.
		String countQuery = "SELECT * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

	/**
	 * getAllItem, getName and getByID serve the BUSObject interface by forwarding to the typed
	 * methods, with getName reporting the table name.
	 */
	@Override
	public List<DataView> getAllItem() {
		return getAllSearchs();
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public DataView getByID(int mItem) {
		return getSearch(mItem);
	}

	/**
	 * Holds the last SearchDTO passed to setSearchCondition.
	 */
	SearchDTO _search = null;

	@Override
	public void setSearchCondition(SearchDTO search) {
		_search = search;
	}
	
	/**
	 * Only the first row whose Name equals the literal is read, and null is returned when none
	 * matches; in SQL a row with a NULL Name does not satisfy the equality.
	 */
	public SearchDTO getActiveSearchs(){
		// Select the unnamed (active) search
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " Where "+ KEY_NAME + " = '' ";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		SearchDTO search = null;
		// reading the first matching row
		if (cursor.moveToFirst()) {
			
				search = new SearchDTO();
				search.SetID(Integer.parseInt(cursor.getString(0)));
				search.SetName(cursor.getString(1));
				search.SetContaintWords(cursor.getString(2));
				search.SetObj1(Integer.parseInt(cursor.getString(3)));
				search.SetObj2(Integer.parseInt(cursor.getString(4)));
				search.SetObj3(Integer.parseInt(cursor.getString(5)));
				SimpleDateFormat format = new SimpleDateFormat(
						"EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);
				try {
					search.SetFromDate(format.parse(cursor.getString(6)));
				} catch (ParseException | NullPointerException e) {
					e.printStackTrace();
				}
				try {
					search.SetToDate(format.parse(cursor.getString(7)));
				} catch (ParseException e) {
					e.printStackTrace();
				} 
			
				search.SetFromDays(Integer.parseInt(cursor.getString(8)));
				search.SetToDays(Integer.parseInt(cursor.getString(9)));
		} 
		cursor.close();

		return search;
	}
}
