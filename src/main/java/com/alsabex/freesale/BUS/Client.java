package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.ClientDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Client table access. setSearchCondition comes from CustomSQLite, which satisfies BUSObject.
 */
public class Client extends CustomSQLite implements BUSObject {
	
	// Client table - fields
	private static final String KEY_ID = "[ID]";
	/**
	 * The square brackets quote the column names. As ContentValues keys they pass into the insert
	 * and update SQL unchanged.
	 */
	private static final String KEY_NAME = "[Name]";
	private static final String KEY_ADDRESS = "[Address]";
	private static final String KEY_TEL = "[Tel]";

	/**
	 * This runs from the base constructor before this class's instance fields are initialised, so
	 * it may use only static constants.
	 */
	@Override
	protected void createSchema(){
		TABLE_NAME = "Client";

		CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME
				+ "("+( KEY_ID + " Integer PRIMARY KEY AUTOINCREMENT, ")
		+(KEY_NAME + " String ,")
		+(KEY_ADDRESS + " String ,")
		+(KEY_TEL + " String ")	+ " )";
	}

	public Client(Context context) {
		super(context);
	}
	
	/**
	 * ID is left out, so insert lets AUTOINCREMENT assign it and update never rewrites the key.
	 */
	private void GetContentValue(ClientDTO clientDTO,ContentValues values){
		
		values.put(KEY_NAME, clientDTO.GetName());
		values.put(KEY_ADDRESS, clientDTO.GetAddress());
		values.put(KEY_TEL, clientDTO.GetTel());
	}

	// Adding new client
	public int addClient(ClientDTO clientDTO) {
		ContentValues values = new ContentValues();

		GetContentValue(clientDTO, values);

		// Inserting Row
		int item = insert(values);

		// This is the new row ID, or -1 when SQLite rejects the row.
		return item;
	}
	
	/**
	 * Column positions follow the CREATE TABLE order: 0 ID, 1 Name, 2 Address, 3 Tel. Reordering
	 * the schema breaks this mapping.
	 */
	private void GetDTO(Cursor cursor,ClientDTO clientDTO){
		clientDTO.SetID(Integer.parseInt(cursor.getString(0)));
		clientDTO.SetName(cursor.getString(1));
		clientDTO.SetAddress(cursor.getString(2));
		clientDTO.SetTel(cursor.getString(3));
	}

	// Getting single Client
	public ClientDTO getClient(int id) {
		ClientDTO clientDTO = null;
		
		// id is an int, so concatenating it cannot change the statement's shape.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = "+id;

		Cursor cursor = rawQuery(selectQuery);

		// ID is the primary key, so at most one row matches. The result is null when none does.
		if (cursor != null && cursor.getCount()>= 1) {
			cursor.moveToFirst();
			
			clientDTO = new ClientDTO();
			
			GetDTO(cursor, clientDTO);
		}
		cursor.close();

		// return clientDTO, or null if not found
		return clientDTO;
	}

	// Getting All Clients
	public List<DataView> getAllClients() {
		// Returns an empty list when the table has no rows.
		List<DataView> clientDTOList = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + getSearchCondition();

		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ClientDTO clientDTO = new ClientDTO();
				
				GetDTO(cursor, clientDTO);
				
				// Adding clientDTO to list
				clientDTOList.add(clientDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return clientDTO list
		return clientDTOList;
	}
	
	// Getting All Clients
		public ArrayList<ClientDTO> getAllClientDTO() {
			// Same rows as getAllClients, but typed as ClientDTO for callers that need the
			// concrete class.
			ArrayList<ClientDTO> clientDTOList = new ArrayList<ClientDTO>();
			// Select All Query
			String selectQuery = "SELECT  * FROM " + TABLE_NAME;

			Cursor cursor = rawQuery(selectQuery);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					ClientDTO clientDTO = new ClientDTO();
					
					GetDTO(cursor, clientDTO);
					
					// Adding clientDTO to list
					clientDTOList.add(clientDTO);
				} while (cursor.moveToNext());
			}
			cursor.close();

			// return clientDTO list
			return clientDTOList;
		}

	// Updating single ClientDTO
	public int updateClient(ClientDTO clientDTO) {
		ContentValues values = new ContentValues();

		GetContentValue(clientDTO, values);

		// A null ID becomes the text "null" in update, so no row matches and 0 is returned.
		Integer id = clientDTO.GetID();

		// updating row
		return update(values,id);

	}

	// Deleting single Client
	public void deleteClient(ClientDTO clientDTO) {
		Integer id = clientDTO.GetID();
		
		delete(id);
	}

	// Getting Client Count
	public int getClientsCount() {
		// Counts by fetching every row and reading the size of the result.
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = rawQuery(countQuery);
		int cnt = cursor.getCount();
		cursor.close();

		// return number of clients
		return cnt;
	}

	@Override
	public List<DataView> getAllItem() {
		return getAllClients();
	}

	@Override
	public DataView getByID(int mItem) {
		return getClient(mItem);
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

}
