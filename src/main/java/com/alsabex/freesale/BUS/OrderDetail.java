/*
 * Stores order lines (order id, product id, quantity, unit price) in a SQLite table through the
 * insert, update, delete and rawQuery helpers inherited from CustomSQLite, with createSchema
 * supplying the table name and DDL those helpers use. Writes go from DTO to ContentValues through
 * GetContentValue. Reads join Product to add its name and go from cursor to DTO through GetDTO, so
 * every read query here must keep the table's five columns first and the product name sixth.
 * Listing can be narrowed to one order by a _search whose parent id is the order id.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.OrderDetailDTO;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail extends CustomSQLite implements BUSObject {

	// OrderDetail Table - column names
	private static final String KEY_ID = "[ID]";
	private static final String KEY_ORDERID = "[OrderID]";
	private static final String KEY_PRODUCTID = "[ProductID]";
	private static final String KEY_NUM = "[Num]";
	private static final String KEY_PRICE = "[Price]";

	/**
	 * Sets the inherited TABLE_NAME and CREATE_TABLE; Num and Price are Decimal so fractional
	 * quantities and prices are kept, and GetDTO reads them back as doubles.
	 */
	protected void createSchema(){
		TABLE_NAME = "OrderDetail";

		CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ KEY_ID + " Integer PRIMARY KEY AUTOINCREMENT, "
				+ " " + KEY_ORDERID + " Integer, "
				+ " " + KEY_PRODUCTID + " Integer, "
				+ " " + KEY_NUM + " Decimal , "
				+ " " + KEY_PRICE + " Decimal "
				+ " "
				+ ")";
	}


	public OrderDetail(Context context) {
		super(context);
	}

	/**
	 * ID is left out, so inserts get an AUTOINCREMENT id and updates never rewrite the key; on
	 * update the row is chosen by the id passed to update instead.
	 */
	private void GetContentValue(OrderDetailDTO mObj, ContentValues values){

		values.put(KEY_ORDERID, mObj.GetOrderID()); 
		values.put(KEY_PRODUCTID, mObj.GetProductID());
		values.put(KEY_NUM, mObj.GetNum()); 
		values.put(KEY_PRICE, mObj.GetPrice()); 
	}

	public int addOrderDetail(OrderDetailDTO OrderDetail) {
		ContentValues values = new ContentValues();
		GetContentValue(OrderDetail, values);

		// Inserting Row
		return insert(values);
	}

	/**
	 * Position 5 is the product name that getAllOrderDetails and getOrderDetail append after the five table columns.
	 * A NULL in any numeric column makes its parse throw.
	 */
	private void GetDTO(Cursor cursor, OrderDetailDTO dto){
		dto.SetID(Integer.parseInt(cursor.getString(0)));
		dto.SetOrderID(Integer.parseInt(cursor.getString(1)));
		dto.SetProductID(Integer.parseInt(cursor.getString(2)));
		dto.SetNum(Double.parseDouble(cursor.getString(3)));
		dto.SetPrice(Double.parseDouble(cursor.getString(4)));
		dto.set_Product(cursor.getString(5));
	}

	/**
	 * getting single OrderDetail
	 */
	public OrderDetailDTO getOrderDetail(int id) {

		// The LEFT JOIN keeps the line even when its product row is gone, giving a NULL name; id
		// is concatenated as an int, so only a number reaches the SQL.
		String selectQuery = "SELECT " + TABLE_NAME + ".*, Product.Name FROM " + TABLE_NAME + " LEFT JOIN Product on Product.ID = " + TABLE_NAME + ".ProductID WHERE " + TABLE_NAME + ".ID = " + id;

		Cursor cursor = rawQuery(selectQuery);

		OrderDetailDTO oDTO;
		if (cursor != null && cursor.getCount() >= 1){
			cursor.moveToFirst();

			oDTO = new OrderDetailDTO();

			GetDTO(cursor, oDTO);
		}else{
			oDTO = null;
		}
		if (cursor != null)
			cursor.close();

		// return OrderDetail
		return oDTO;
	}

	/**
	 * Returns a blank string when no _search is set, so the query lists every line; with a parent
	 * id of 7 it returns "   Where ( [OrderID] = 7 )". The leading spaces keep it apart from the
	 * join text it is appended to.
	 */
	protected String getSearchCondition(){
		String searchCondition = "  ";
		if (_search != null){
			searchCondition += " Where (";
			String searchQuery = "";

			searchQuery += KEY_ORDERID + " = " + _search.getParentID();

			if (searchQuery.length() > 0)
				searchCondition += searchQuery + " )";
			else
				searchCondition += " 1 = 1)";
		}
		return searchCondition;
	}

	/**
	 * getting all OrderDetails
	 * */
	public List<OrderDetailDTO> getAllOrderDetails() {
		List<OrderDetailDTO> oDTOs = new ArrayList<OrderDetailDTO>();
		// Select All Query
		String selectQuery = "SELECT " + TABLE_NAME + ".*, Product.Name FROM " + TABLE_NAME + " INNER JOIN Product on Product.ID = " + TABLE_NAME + ".ProductID" + getSearchCondition();

		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				OrderDetailDTO oDTO = new OrderDetailDTO();
				GetDTO(cursor, oDTO);

				// Adding OrderDetail to list
				oDTOs.add(oDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return OrderDetail list
		return oDTOs;
	}


	/**
	 * Updating a OrderDetail
	 */
	public int updateOrderDetail(OrderDetailDTO OrderDetail) { 
		ContentValues values = new ContentValues();
		GetContentValue(OrderDetail, values);

		Integer id = OrderDetail.GetID();
		// updating row
		return update(values, id);
	}

	/**
	 * Deleting a OrderDetail
	 */
	public void deleteOrderDetail(OrderDetailDTO OrderDetail) {
		Integer id = OrderDetail.GetID();
		delete(id);
	}

	/**
	 * Deleting all OrderDetails of an order
	 */
	public void deleteOrderDetailByOrderID(Integer orderID) {
		db = this.getWritableDatabase();

		// Removes every line of the order in one statement, binding the id as an argument, instead
		// of going through the inherited delete, which is called with a single row id.
		db.delete(TABLE_NAME, KEY_ORDERID + " = ?",
				new String[] { String.valueOf(orderID) });

	}


	/**
	 * Getting OrderDetails Count
	 */
	public int getOrderDetailsCount() {
		// Counts by running the full select and reading the cursor's row count.
		String countQuery = "SELECT  * FROM " + TABLE_NAME;

		Cursor cursor = rawQuery(countQuery);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public List<DataView> getAllItem() {
		return null;
	}

	@Override
	public DataView getByID(int mItem) {
		return getOrderDetail(mItem);
	}

}
