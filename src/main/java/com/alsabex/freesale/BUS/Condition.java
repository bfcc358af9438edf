/*
 * Maps ConditionDTO objects to and from rows of the Condition table, which createSchema defines
 * and CustomSQLite creates in the shared database file. Writes pass through GetContentValue and
 * the base insert, update and delete helpers. Reads run a SELECT * and copy each row into a DTO
 * with GetDTO, which relies on the column order of the CREATE statement. Lists are unfiltered:
 * getAllConditions adds no WHERE clause and setSearchCondition ignores its argument. Two extra
 * queries fetch the row with the highest ID and join conditions with the Bike table.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.ConditionDTO;
import com.alsabex.freesale.DTO.SearchDTO;

import java.util.ArrayList;
import java.util.List;

public class Condition extends CustomSQLite implements BUSObject {
	
	// Condition table - fields
	private static final String KEY_ID = "ID";
	private static final String KEY_CONTERMET = "Contermet";
	private static final String KEY_ATDATE = "AtDate";
	private static final String KEY_STATUS = "Status";
	private static final String KEY_BIKEIMAGE = "BikeImage";
	private static final String KEY_BIKEID = "BikeID";
	private static final String KEY_COST = "Cost";

	@Override
	protected void createSchema(){
		// This runs from the base constructor before this class's instance initializers, so it may
		// use only the static key constants. TABLE_NAME also names the table for the base insert,
		// update and delete calls.
		TABLE_NAME = "Condition";
		
		// AtDate defaults to the current timestamp, but GetContentValue always supplies a value,
		// so the default never applies to rows this class writes.
		CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME
				+ "("+( KEY_ID + " Integer PRIMARY KEY AUTOINCREMENT, ")
		+(KEY_CONTERMET + " Integer ,")
		+(KEY_ATDATE + " DATETIME DEFAULT CURRENT_TIMESTAMP ,")
		+(KEY_STATUS + " Integer ,")
		+(KEY_BIKEIMAGE + " nvarchar ,")
		+(KEY_BIKEID + " Integer ,")
		+(KEY_COST + " Integer ")
		+ " )";
	}

	public Condition(Context context) {
		super(context);
		
	}
	
	/**
	 * Fills every column except ID, which SQLite assigns. The same values serve insert and update,
	 * so an update rewrites all six columns.
	 */
	private void GetContentValue(ConditionDTO conditionDTO,ContentValues values){
		
		values.put(KEY_CONTERMET, conditionDTO.GetContermet());
		// The date is stored as text in yyyy-MM-dd HH:mm:ss form, which getDateFromDB parses back
		// when the row is read.
		values.put(KEY_ATDATE, getDBDate(conditionDTO.GetAtDate()));
		values.put(KEY_STATUS, conditionDTO.GetStatus());
		values.put(KEY_BIKEIMAGE, conditionDTO.GetBikeImage());
		values.put(KEY_BIKEID, conditionDTO.GetBikeID());
		values.put(KEY_COST, conditionDTO.GetCost());
	}

	// Adding new condition
	public void addCondition(ConditionDTO conditionDTO) {
		ContentValues values = new ContentValues();

		GetContentValue(conditionDTO, values);

		// Inserting Row
		insert(values);
	}
	
	private void GetDTO(Cursor cursor,ConditionDTO conditionDTO){
		
		// Indices follow the CREATE TABLE column order. Each integer column is read as a string
		// and parsed, so a NULL in any of them makes parseInt throw.
		conditionDTO.SetID(Integer.parseInt(cursor.getString(0)));
		conditionDTO.SetContermet(Integer.parseInt(cursor.getString(1)));
		conditionDTO.SetAtDate(getDateFromDB(cursor.getString(2)));
		conditionDTO.SetStatus(Integer.parseInt(cursor.getString(3)));
		conditionDTO.SetBikeImage(cursor.getString(4));
		conditionDTO.SetBikeID(Integer.parseInt(cursor.getString(5)));
		conditionDTO.SetCost(Integer.parseInt(cursor.getString(6)));
	}

	// Getting single Condition
	public ConditionDTO getCondition(int id) {
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = "+id;

		Cursor cursor = rawQuery(selectQuery);

		ConditionDTO conditionDTO = null;
		// With no matching row, conditionDTO stays null and the caller gets null for an unknown
		// id.
		if (cursor != null && cursor.getCount()>= 1) {
			cursor.moveToFirst();
			
			conditionDTO = new ConditionDTO();
			
			GetDTO(cursor, conditionDTO);
		}
		if (cursor != null)
			cursor.close();

		// return condition DTO
		return conditionDTO;
	}

	// Getting All Conditions
	public List<DataView> getAllConditions() {
		List<DataView> conditionDTOList = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_NAME;

		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ConditionDTO conditionDTO = new ConditionDTO();
				
				GetDTO(cursor, conditionDTO);
				
				// Adding conditionDTO to list
				conditionDTOList.add(conditionDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return conditionDTO list
		return conditionDTOList;
	}

	// Updating single ConditionDTO
	public int updateCondition(ConditionDTO conditionDTO) {
		
		ContentValues values = new ContentValues();

		GetContentValue(conditionDTO, values);

		// update matches on this ID and returns the number of rows changed, which is 0 when the ID
		// is not in the table.
		Integer id = conditionDTO.GetID();

		// updating row
		return update(values,id);

	}

	// Deleting single Condition
	public void deleteCondition(ConditionDTO conditionDTO) {
		// An ID that matches no row simply deletes nothing.
		Integer id = conditionDTO.GetID();
		
		delete(id);
	}

	// Getting Condition Count
	public int getConditionsCount() {
		// Counts by fetching every row and reading the cursor's row count.
		String countQuery = "SELECT * FROM " + TABLE_NAME;
		Cursor cursor = rawQuery(countQuery);

		// return number of conditions
		return cursor.getCount();
	}

	@Override
	public List<DataView> getAllItem() {
		return getAllConditions();
	}

	@Override
	public DataView getByID(int mItem) {
		return getCondition(mItem);
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void setSearchCondition(SearchDTO asearch) {
		// Conditions are not filtered by a search
		
	}
	
	public ConditionDTO getLatestOilChange()
	{
		// The subquery picks the largest ID, which under AUTOINCREMENT is the most recently
		// inserted row. An empty table yields no row, and the method returns null.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = (SELECT MAX(ID) " + " FROM " + TABLE_NAME + ")";
		// Opens the database directly instead of through rawQuery; both paths end in
		// getWritableDatabase.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		ConditionDTO conditionDTO = null;
		if (cursor != null  && cursor.getCount()>= 1) {
			cursor.moveToFirst();
			
			conditionDTO = new ConditionDTO();
			
			GetDTO(cursor, conditionDTO);	
		}
		
		return conditionDTO;
	}
	
	public List<ConditionDTO> checkBikesCondition(){
		List<ConditionDTO> lst = new ArrayList<ConditionDTO>();
		// SELECT * over this join lists Condition's seven columns before Bike's, so GetDTO's
		// indices 0 to 6 still land on the Condition fields.
		String q ="SELECT * FROM Condition INNER JOIN Bike ON Condition.BikeID = Bike.ID WHERE ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(q, null);
		if (cursor.moveToFirst()) {
			do {
				ConditionDTO dto = new ConditionDTO();
		
				GetDTO(cursor, dto);
				
				lst.add(dto);
			} while (cursor.moveToNext());
		}
		
		return lst;
	}

}
