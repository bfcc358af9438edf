/*
 * Stores orders in a local SQLite table named [Order] and reads them back with the client's name
 * and the total of their order details. Writes go straight to the table from OrderDTO fields;
 * unlike Money, there is no Rev bump and no server sync. Reads join Client and OrderDetail with
 * LEFT JOINs and group by order, so the summed total lands at cursor column 8 for GetDTO. Deleting
 * an order removes its details first and then the order row.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.context.WalletContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Order extends CustomSQLite implements BUSObject {

    final static private String KEY_ID = "ID";
    final static private String KEY_NOTE = "Note";
    final static private String KEY_CREATED = "Created";
    final static private String KEY_UPDATED = "Updated";
    final static private String KEY_REV = "Rev";
    final static private String KEY_OBJID = "ObjID";
    final static private String KEY_CLIENTID = "[ClientID]";


    /**
     * ORDER is an SQL keyword, so the table name is bracketed and queries reach it through
     * TABLE_NAME or as [Order]. The column order fixes the indexes 0 to 6 that GetDTO reads.
     */
    protected void createSchema() {
        TABLE_NAME = "[Order]";
        CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " Integer PRIMARY KEY AUTOINCREMENT,  " + KEY_NOTE + " nvarchar ,  " + KEY_CREATED + " DATETIME DEFAULT CURRENT_TIMESTAMP ,  " + KEY_UPDATED + " DATETIME DEFAULT CURRENT_TIMESTAMP ,  " + KEY_REV + " Integer ,  " + KEY_OBJID + " String ,  " + KEY_CLIENTID + " Integer  )";
    }

    public Order(Context ct) {
        super(ct);
    }

    /**
     * The tables used with orders (Product, Tag, OrderDetail, Client, Inventory), and Money's own
     * (Money, UsePurpose, Search, RevInfo), are created in the same database.
     */
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);

        Money m = new Money(ct);
        m.onCreate(db);
        Product p = new Product(ct);
        p.onCreate(db);
        Tag t = new Tag(ct);
        t.onCreate(db);
        OrderDetail od = new OrderDetail(ct);
        od.onCreate(db);
        Client cl = new Client(ct);
        cl.onCreate(db);
        Inventory in = new Inventory(ct);
        in.onCreate(db);
    }

    /**
     * Does nothing, so a version change leaves the existing tables as they are.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * ID is left out, so inserts autoincrement and updates keep the row ID; GetObjID must be
     * non-null. Any exception while putting the client ID is printed, and the column is then left
     * out of values.
     */
    private void GetContentValue(OrderDTO dto, ContentValues values) {
        values.put(KEY_NOTE, dto.GetNote());
        values.put(KEY_CREATED, getDBDate(dto.GetCreated()));
        values.put(KEY_UPDATED, getDBDate(dto.GetUpdated()));
        values.put(KEY_REV, dto.GetRev());
        values.put(KEY_OBJID, dto.GetObjID().toString());
        try {
            values.put(KEY_CLIENTID, dto.GetClientID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new Order
    public int addOrder(OrderDTO dto) {
        // Returns the new row's ID from insert; nothing is pushed to a server.
        ContentValues values = new ContentValues();
        GetContentValue(dto, values);
        return super.insert(values);
    }

    /**
     * Columns 0 to 6 follow the schema order, 7 is Client.Name (null when the LEFT JOIN finds no
     * client) and 8 is the summed detail total. ID, Rev and ClientID must be non-null, because
     * Integer.parseInt throws on null.
     */
    private void GetDTO(Cursor cursor, OrderDTO dto) {
        dto.SetID(Integer.parseInt(cursor.getString(0)));//KEY_ID
        dto.SetNote(cursor.getString(1));//KEY_NOTE
        dto.SetCreated(getDateFromDB(cursor.getString(2)));//KEY_CREATED
        dto.SetUpdated(getDateFromDB(cursor.getString(3)));//KEY_UPDATED
        dto.SetRev(Integer.parseInt(cursor.getString(4)));//KEY_REV
        dto.SetObjID(UUID.fromString(cursor.getString(5)));//KEY_OBJID
        dto.SetClientID(Integer.parseInt(cursor.getString(6)));//KEY_CLIENTID
        dto.setClient(cursor.getString(7));
        dto.setPrice(cursor.getDouble(8));
    }

    // Getting single Order
    public OrderDTO getOrder(int id) {
        // Sums Price × Num, as getAllOrders does. The LEFT JOINs still return the order when it has
        // no client or no details, and the GROUP BY returns no row when no order has this id.
        final String selectQuery = "SELECT  " + TABLE_NAME + ".*, Client.Name, SUM(OrderDetail.[Price] * OrderDetail.[Num]) FROM " + TABLE_NAME +
                " LEFT JOIN Client" +
                " on Client.ID=" + TABLE_NAME + ".ClientID" +
                "  LEFT JOIN OrderDetail on [Order].ID=OrderDetail.OrderID" +
                " WHERE " + TABLE_NAME + "." + KEY_ID + " = " + id +
                " GROUP BY " + TABLE_NAME + ".ID";
        OrderDTO dto;
        Cursor cursor = super.rawQuery(selectQuery);
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            dto = new OrderDTO();
            GetDTO(cursor, dto);

        } else {
            dto = null;
        }
        if (cursor != null)
            cursor.close();
        return dto;
    }

    @Override
    protected String getSearchCondition() {
        // With no search set there is no WHERE clause, so every order is listed.
        if (_search == null) {
            return "";
        }
        String condition = " Where 1=1 ";
        condition += " AND (";
        String str = "";
        Date today = new Date();
        // The bounds are worked out as in Money but applied to Created: FromDays 3 and ToDays 2
        // give today-2 to today+3. Each bound is dropped when its count is 0 or less.
        Date fromDay = new Date(today.getTime() - ((_search.GetFromDays() - 1) * 24L * 3600 * 1000));
        Date toDay = new Date(today.getTime() + ((_search.GetToDays() + 1) * 24L * 3600 * 1000));
        // quotes are doubled so the search words stay inside the SQL literal
        String words = String.valueOf(_search.GetContaintWords()).replace("'", "''");
        str += " ( " + TABLE_NAME + "." + KEY_NOTE + " like '%" + words + "%'" +
                " OR [Order].Note like '%" + words + "%' )";
        if (_search.GetFromDays() > 0)
            str += " AND " + TABLE_NAME + "." + KEY_CREATED + " >= " + "Datetime('" + getDBDate(fromDay) + "')";
        if (_search.GetToDays() > 0)
            str += " AND " + TABLE_NAME + "." + KEY_CREATED + " <= " + "Datetime('" + getDBDate(toDay) + "')";

        if (str.length() > 0) {
            condition += str + " )";
        } else {
            condition += " 1 = 1)";
        }

        return condition;
    }


    // Getting All Orders
    public List<DataView> getAllOrders() {
        List<DataView> lst = new ArrayList<DataView>();
        // Select All Query
        String selectQuery = "SELECT  " + TABLE_NAME + ".*, Client.Name, SUM(OrderDetail.[Price] * OrderDetail.[Num]) FROM " + TABLE_NAME +
                " LEFT JOIN Client" +
                " on Client.ID=" + TABLE_NAME + ".ClientID" +

                " LEFT JOIN OrderDetail on [Order].ID=OrderDetail.OrderID";

        // The condition goes before GROUP BY, so it filters rows before they are summed. Two
        // details priced 2.5 × 4 and 1 × 3 give a total of 13.0.
        selectQuery += getSearchCondition();
        selectQuery += " GROUP BY " + TABLE_NAME + ".ID";
        // Newest Created first.
        selectQuery += " ORDER BY " + TABLE_NAME + "." + KEY_CREATED + " desc";
        Cursor cursor = super.rawQuery(selectQuery);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                OrderDTO dto = new OrderDTO();
                GetDTO(cursor, dto);
                lst.add(dto);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lst;
    }


    // Updating single Order
    public int updateOrder(OrderDTO dto) {
        // Writes by local ID and returns the count of rows changed; Rev is stored as given, with
        // no bump.
        ContentValues values = new ContentValues();
        GetContentValue(dto, values);
        Integer id = dto.GetID();
        // updating row
        return super.update(values, id);
    }

    // Deleting single Order
    public void deleteOrder(OrderDTO dto) {
        Integer id = dto.GetID();
        // delete the order's details first
        OrderDetail orderDetail = new OrderDetail(WalletContext.getSysContext());
        orderDetail.deleteOrderDetailByOrderID(id);
        // Order does not override delete, so the base class delete runs here rather than the Rev
        // change Money uses.
        super.delete(id);
    }

    /**
     * Counts every order row, and the cursor is closed before the count is returned.
     */
    public int getOrdersCount() {
        final String countQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = super.rawQuery(countQuery);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    @Override
    public List<DataView> getAllItem() {
        return getAllOrders();
    }

    @Override
    public DataView getByID(int mItem) {
        return getOrder(mItem);
    }

    @Override
    public String getName() {
        // Returns Order without the brackets that TABLE_NAME carries.
        return "Order";
    }

}
