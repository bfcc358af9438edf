/*
 * Maps InventoryDTO objects to and from rows of the Inventory table: a product id, InPrice and
 * OutPrice, an Inventory amount, a note, and created and updated timestamps. It reuses
 * CustomSQLite's insert, update, delete and rawQuery helpers, writing dates as text and parsing
 * them back. Its own getSearchCondition replaces the base Name filter with a ProductID filter
 * taken from the search object's parent ID. As a result, setSearchCondition followed by
 * getAllInventorys lists one product's rows, newest first.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.InventoryDTO;

import java.util.ArrayList;
import java.util.List;

public class Inventory extends CustomSQLite implements BUSObject {
	
	// Inventory table - fields
	private static final String KEY_ID = "[ID]";
	/**
	 * Square brackets quote these column names in SQLite. The base update and delete still match
	 * on the unbracketed ID, which names the same column.
	 */
	private static final String KEY_PRODUCTID = "[ProductID]";
	private static final String KEY_INPRICE = "[InPrice]";
	private static final String KEY_OUTPRICE = "[OutPrice]";
	private static final String KEY_INVENTORY = "[Inventory]";
	private static final String KEY_NOTE = "[Note]";
	private static final String KEY_CREATED = "[Created]";
	private static final String KEY_UPDATED = "[Updated]";

	@Override
	protected void createSchema(){
		TABLE_NAME = "Inventory";

		// Decimal columns get numeric affinity in SQLite, and GetDTO reads them back as doubles.
		CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME
				+ "("+( KEY_ID + " Integer PRIMARY KEY AUTOINCREMENT, ")
		+(KEY_PRODUCTID + " Integer ,")
		+(KEY_INPRICE + " Decimal ,")
		+(KEY_OUTPRICE + " Decimal ,")
		+(KEY_INVENTORY + " Decimal ,")
		+(KEY_NOTE + " nvarchar ,")
		+(KEY_CREATED + " DATETIME DEFAULT CURRENT_TIMESTAMP ,")
		+(KEY_UPDATED + " DATETIME DEFAULT CURRENT_TIMESTAMP ") + " )";
	}

	public Inventory(Context context) {
		super(context);
	}
	
	/**
	 * Both timestamps are set explicitly, so an update also overwrites Created with whatever the
	 * DTO holds.
	 */
	private void GetContentValue(InventoryDTO inventoryDTO,ContentValues values){
		
		values.put(KEY_PRODUCTID, inventoryDTO.GetProductID());
		values.put(KEY_INPRICE, inventoryDTO.GetInPrice());
		values.put(KEY_OUTPRICE, inventoryDTO.GetOutPrice());
		values.put(KEY_INVENTORY, inventoryDTO.GetInventory());
		values.put(KEY_NOTE, inventoryDTO.GetNote());
		values.put(KEY_CREATED, getDBDate(inventoryDTO.GetCreated()));
		values.put(KEY_UPDATED, getDBDate(inventoryDTO.GetUpdated()));
	}

	// Adding new inventory
	public int addInventory(InventoryDTO inventoryDTO) {
		ContentValues values = new ContentValues();

		GetContentValue(inventoryDTO, values);

		// Inserting Row
		return insert(values);
	}
	
	private void GetDTO(Cursor cursor,InventoryDTO inventoryDTO){
		// Columns are read by position in CREATE TABLE order. The numeric ones go through parseInt
		// or parseDouble, which throw when the column is NULL.
		inventoryDTO.SetID(Integer.parseInt(cursor.getString(0)));
		inventoryDTO.SetProductID(Integer.parseInt(cursor.getString(1)));
		inventoryDTO.SetInPrice(Double.parseDouble(cursor.getString(2)));
		inventoryDTO.SetOutPrice(Double.parseDouble(cursor.getString(3)));
		inventoryDTO.SetInventory(Double.parseDouble(cursor.getString(4)));
		inventoryDTO.SetNote(cursor.getString(5));
		inventoryDTO.SetCreated(getDateFromDB(cursor.getString(6)));
		inventoryDTO.SetUpdated(getDateFromDB(cursor.getString(7)));
	}

	// Getting single Inventory
	public InventoryDTO getInventory(int id) {
		InventoryDTO inventoryDTO = null;
		
		// A missing id leaves inventoryDTO null, and getByID passes that null on.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = "+id;

		Cursor cursor = rawQuery(selectQuery);

		if (cursor != null && cursor.getCount()>= 1) {
			cursor.moveToFirst();
			
			inventoryDTO = new InventoryDTO();
			
			GetDTO(cursor, inventoryDTO);
		}
		cursor.close();

		// return inventoryDTO, or null if not found
		return inventoryDTO;
	}

	@Override
	protected String getSearchCondition(){
		// With a search whose parent ID is 5, this returns "   Where ([ProductID] = 5 )". With no
		// search object it returns only two spaces, which leave the query unchanged.
		String aand="  ";
		// Unlike the base version, this ignores the search words; only the parent ID filters.
		if(_search!=null ){
			aand +=  " Where (";
			
            String str="";
            str += KEY_PRODUCTID +" = " + _search.getParentID();
            
            if(str.length()>0)
            {
            	aand += str + " )";
            }
            else
            {
                aand += " 1 = 1)";
            }
		}
		
		return aand;
	}
	// Getting All InventoryDTOs
	public List<InventoryDTO> getAllInventorys() {
		List<InventoryDTO> inventoryDTOList = new ArrayList<InventoryDTO>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		
		selectQuery +=getSearchCondition() ;
		
		// Sorts by highest ID first, which under AUTOINCREMENT puts the newest rows first. With
		// parent ID 5 the full query reads SELECT  * FROM Inventory   Where ([ProductID] = 5 )
		// ORDER BY [ID] DESC.
		selectQuery +=" ORDER BY "+ KEY_ID+ " DESC";

		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				InventoryDTO inventoryDTO = new InventoryDTO();
				
				GetDTO(cursor, inventoryDTO);
				
				// Adding inventoryDTO to list
				inventoryDTOList.add(inventoryDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return inventoryDTO list
		return inventoryDTOList;
	}

	// Updating single InventoryDTO
	public int updateInventory(InventoryDTO inventoryDTO) {
		ContentValues values = new ContentValues();

		GetContentValue(inventoryDTO, values);

		// The row is matched by this ID, and the result is the number of rows changed, 0 for an
		// unknown ID.
		Integer id = inventoryDTO.GetID();

		// updating row
		return update(values,id);

	}

	// Deleting single Inventory
	public void deleteInventory(InventoryDTO inventoryDTO) {
		Integer id = inventoryDTO.GetID();
		
		delete(id);
	}

	// Getting Inventory Count
	public int getInventorysCount() {
		// This ignores the search condition, so it counts every product's rows even after
		// setSearchCondition.
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = rawQuery(countQuery);
		int cnt = cursor.getCount();
		cursor.close();

		// return number of inventory rows
		return cnt;
	}

	@Override
	public List<DataView> getAllItem() {
		return null;
	}

	@Override
	public DataView getByID(int mItem) {
		// Returns null when no row has this id.
		return getInventory(mItem);
	}

	@Override
	public String getName() {
		return null;
	}

}
