/*
 * Keeps the product catalogue in SQLite and reports each product's remaining stock alongside it.
 * Writes map a ProductDTO to ContentValues through GetContentValue and use the inherited insert
 * and update. Reads run one query shape that appends a computed stock column after the nine table
 * columns, and GetDTO depends on that column order. Stock is the sum of the product's Inventory
 * rows minus the sum of its OrderDetail quantities, so it changes whenever those tables do.
 * getAllItem and getByID expose the list and the single lookup through BUSObject.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.ProductDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Product extends CustomSQLite implements BUSObject {

	// Product Table - column names
	private static final String KEY_ID = "ID";
	private static final String KEY_NAME = "Name";
	private static final String KEY_PRICE = "Price";
	private static final String KEY_INVENTORY = "Inventory";
	private static final String KEY_NOTE = "Note";
	private static final String KEY_CREATED = "Created";
	private static final String KEY_UPDATED = "Updated";
	private static final String KEY_REV = "Rev";
	private static final String KEY_OBJID = "ObjID";
	

	/**
	 * Created and Updated default to the insert time, but GetContentValue always supplies both, so
	 * the stored values come from the DTO.
	 */
	protected void createSchema(){
		TABLE_NAME = "Product";

		CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ KEY_ID + " Integer PRIMARY KEY AUTOINCREMENT, "
				+ " " + KEY_NAME + " nvarchar , "
				+ " " + KEY_PRICE + " Decimal , "
				+ " " + KEY_INVENTORY + " Decimal , "
				+ " " + KEY_NOTE + " nvarchar , "
				+ " " + KEY_CREATED + " DATETIME DEFAULT CURRENT_TIMESTAMP , "
				+ " " + KEY_UPDATED + " DATETIME DEFAULT CURRENT_TIMESTAMP , "
				+ " " + KEY_REV + " Integer , "
				+ " " + KEY_OBJID + " String "
				+ " "
				+ ")";
	}


	public Product(Context context) {
		super(context);
	}

	private void GetContentValue(ProductDTO mObj, ContentValues values){

		values.put(KEY_NAME, mObj.GetName()); 
		values.put(KEY_PRICE, mObj.GetPrice());
		values.put(KEY_INVENTORY, mObj.GetInventory());
		values.put(KEY_NOTE, mObj.GetNote()); 
		values.put(KEY_CREATED, getDBDate(mObj.GetCreated())); 
		values.put(KEY_UPDATED, getDBDate(mObj.GetUpdated())); 
		values.put(KEY_REV, mObj.GetRev()); 
		// The UUID is stored in its string form, which GetDTO turns back into a UUID with
		// UUID.fromString.
		values.put(KEY_OBJID,  mObj.GetObjID().toString()); 
	}

	public int addProduct(ProductDTO Product) {
		ContentValues values = new ContentValues();
		GetContentValue(Product, values);

		// Inserting Row
		return insert(values);
	}

	/**
	 * Reads by position, so the SELECT must list Product's columns in declared order first. A NULL
	 * in Price, Inventory or Rev makes its parse throw, and a null or malformed ObjID makes
	 * UUID.fromString throw.
	 */
	private void GetDTO(Cursor cursor, ProductDTO dto){
		dto.SetID(Integer.parseInt(cursor.getString(0)));

		dto.SetName(cursor.getString(1));
		dto.SetPrice(Double.parseDouble(cursor.getString(2)));
		dto.SetInventory(Double.parseDouble(cursor.getString(3)));
		dto.SetNote(cursor.getString(4));
		dto.SetCreated(getDateFromDB(cursor.getString(5)));
		dto.SetUpdated(getDateFromDB(cursor.getString(6)));
		dto.SetRev(Integer.parseInt(cursor.getString(7)));
		dto.SetObjID(UUID.fromString(cursor.getString(8)));
		// remaining stock: inventory minus ordered quantity
		dto.set_total(cursor.getDouble(9));
	}

	/**
	 * getting single Product
	 */
	public ProductDTO getProduct(int id) {

		// Stock example: Inventory rows of 10 and 5 and order lines of 3 and 4 give 15 - 7 = 8.
		// ifnull covers products with no order lines, but with no Inventory rows inv.inv is NULL
		// and so is the whole column. Both subqueries are grouped by ProductID, so each joins at
		// most one row per product.
		String selectQuery = "SELECT  " + TABLE_NAME + ".*, inv.inv - ifnull(myOrder.orderSum, 0) FROM " + TABLE_NAME
		+ " LEFT JOIN (SELECT SUM(ifnull(OrderDetail.[Num], 0)) orderSum, OrderDetail.ProductID ProductID FROM OrderDetail GROUP BY OrderDetail.ProductID)"
		+ " myOrder on " + TABLE_NAME + ".ID=myOrder.ProductID"
		+ " LEFT JOIN (SELECT SUM(ifnull([Inventory].[Inventory], 0)) inv, [Inventory].ProductID ProductID FROM [Inventory] GROUP BY [Inventory].ProductID) inv on " + TABLE_NAME + ".ID=[inv].ProductID"
		+ " WHERE " + TABLE_NAME + "."
				+ KEY_ID + " = " + id;

		// GROUP BY must come after WHERE; the joins already give one row per product, so the
		// grouping keeps that single row.
		selectQuery += " GROUP BY " + TABLE_NAME + ".ID";
		
		Cursor cursor = rawQuery(selectQuery);

		ProductDTO oDTO;
		if (cursor != null && cursor.getCount() >= 1){
			cursor.moveToFirst();

			oDTO = new ProductDTO();

			GetDTO(cursor, oDTO);
		}else{
			oDTO = null;
		}
		cursor.close();

		// return Product
		return oDTO;
	}

	/**
	 * getting all products
	 * */
	public List<DataView> getAllProducts() {
		List<DataView> oDTOs = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT  " + TABLE_NAME + ".*, inv.inv - ifnull(myOrder.orderSum, 0) FROM " + TABLE_NAME
		+ " LEFT JOIN (SELECT SUM(ifnull(OrderDetail.[Num], 0)) orderSum, OrderDetail.ProductID ProductID FROM OrderDetail GROUP BY OrderDetail.ProductID)"
		+ " myOrder on " + TABLE_NAME + ".ID=myOrder.ProductID"
		+ " LEFT JOIN (SELECT SUM(ifnull([Inventory].[Inventory], 0)) inv, [Inventory].ProductID ProductID FROM [Inventory] GROUP BY [Inventory].ProductID) inv on " + TABLE_NAME + ".ID=[inv].ProductID";
		// The inherited search condition goes before GROUP BY and ORDER BY so it filters rows
		// rather than groups.
		selectQuery += getSearchCondition();
		
		selectQuery += " GROUP BY " + TABLE_NAME + ".ID";
		selectQuery += " ORDER BY " + TABLE_NAME + ".Name";

		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ProductDTO oDTO = new ProductDTO();
				GetDTO(cursor, oDTO);

				// Adding Product to list
				oDTOs.add(oDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return Product list
		return oDTOs;
	}

	/**
	 * getting all products, names suffixed with the remaining stock
	 * */
	public List<ProductDTO> getAllProductDTO() {
		List<ProductDTO> oDTOs = new ArrayList<ProductDTO>();
		// Select All Query
		String selectQuery = "SELECT  " + TABLE_NAME + ".*, inv.inv - ifnull(myOrder.orderSum, 0) FROM " + TABLE_NAME
		+ " LEFT JOIN (SELECT SUM(ifnull(OrderDetail.[Num], 0)) orderSum, OrderDetail.ProductID ProductID FROM OrderDetail GROUP BY OrderDetail.ProductID)"
		+ " myOrder on " + TABLE_NAME + ".ID=myOrder.ProductID"
		+ " LEFT JOIN (SELECT SUM(ifnull([Inventory].[Inventory], 0)) inv, [Inventory].ProductID ProductID FROM [Inventory] GROUP BY [Inventory].ProductID) inv on " + TABLE_NAME + ".ID=[inv].ProductID";
		selectQuery += getSearchCondition();
		
		selectQuery += " GROUP BY " + TABLE_NAME + ".ID";
		selectQuery += " ORDER BY " + TABLE_NAME + ".Name";

		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ProductDTO oDTO = new ProductDTO();
				GetDTO(cursor, oDTO);
				
				// Puts the stock into the name for display, e.g. Milk with 8 left becomes "Milk
				// [8.0]"; the suffixed name stays in the DTO, and updateProduct would store it as
				// the name.
				oDTO.SetName(oDTO.GetName() + " [" + oDTO.get_total() + "]");

				// Adding Product to list
				oDTOs.add(oDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return Product list
		return oDTOs;
	}



	/**
	 * Updating a Product
	 */
	public int updateProduct(ProductDTO Product) { 
		ContentValues values = new ContentValues();
		GetContentValue(Product, values);

		// The id picks the row; GetContentValue leaves ID out, so the key itself is never changed.
		Integer id = Product.GetID();
		// updating row
		return update(values, id);
	}

	/**
	 * Deleting a Product
	 */
	public void deleteProduct(ProductDTO Product) {
		Integer id = Product.GetID();
		delete(id);
	}


	/**
	 * Getting products Count
	 */
	public int getProductsCount() {
		// Counts by fetching every row and taking the cursor's row count, without the stock joins.
		String countQuery = "SELECT  * FROM " + TABLE_NAME;

		Cursor cursor = rawQuery(countQuery);
		int cnt = cursor.getCount();
		cursor.close();

		// return count
		return cnt;
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public List<DataView> getAllItem() {
		return getAllProducts();
	}

	@Override
	public DataView getByID(int mItem) {
		return getProduct(mItem);
	}

}
