/*
 * Keeps money entries in a local SQLite table, joined to UsePurpose for each entry's name and
 * style, and keeps them in step with a server. Local writes go through addMoney or updateMoney,
 * which read the row back with getMoney and hand it to syncToServer as a key=value query string.
 * syncToLocal pulls server entries one at a time with getSVRLatest and uses isLatestLocal to
 * insert new ones or overwrite stale ones by ObjID. Rev counts each row's edits: each successful
 * update bumps it, and a delete sets it to -1, so the row ends at 0 and drops out of the listing.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsabex.DataView;
import com.alsabex.SyncManager.RestClient;
import com.alsabex.SyncManager.RevInfo;
import com.alsabex.SyncManager.SyncToLocalManager;
import com.alsabex.SyncManager.SyncToServerManager;
import com.alsabex.freesale.DTO.MoneyDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Money extends CustomSQLite implements BUSObject {

    final static private String KEY_ID="ID";
    final static private String KEY_USEPURPOSEID="UsePurposeID";
    final static private String KEY_AMOUNT="Amount";
    final static private String KEY_MONEYDATE="MoneyDate";
    final static private String KEY_NOTE="Note";
    final static private String KEY_UPDATED="Updated";
    final static private String KEY_REV="Rev";
    final static private String KEY_OBJID="ObjID";
    /**
     * Status codes returned by isLatestLocal and compared in syncToLocal with equals, so they are
     * matched by value.
     */
    final Integer UPDATED=1;
    final Integer NOT_EXISTED=0;
    final Integer OLD=2;


    /**
     * The column order here fixes the cursor indexes GetDTO reads: 0 for ID through 7 for ObjID,
     * with the joined UsePurpose columns after them.
     */
    protected void createSchema(){
        TABLE_NAME="Money";
        CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                +KEY_ID+ " Integer PRIMARY KEY AUTOINCREMENT,  "+KEY_USEPURPOSEID+ " Integer ,  "+KEY_AMOUNT+ " Integer ,  "+KEY_MONEYDATE+ " DATETIME DEFAULT CURRENT_TIMESTAMP ,  "+KEY_NOTE+ " String ,  "+KEY_UPDATED+ " DATETIME DEFAULT CURRENT_TIMESTAMP , "+KEY_REV+ " Integer, "+KEY_OBJID+ " String  )";
    }

    public Money(Context ct) {
        super(ct);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // super.onCreate runs first; then the UsePurpose, Search and RevInfo helpers run their
        // onCreate on this same db handle.
        super.onCreate(db);
        UsePurpose up=new UsePurpose(ct);
        up.onCreate(db);
        Search s = new Search(ct);
        s.onCreate(db);
        RevInfo r = new RevInfo(ct);
        r.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * ID is never put, so inserts get an autoincremented ID and updates keep the row's ID.
     * GetObjID must be non-null, since toString is called on it.
     */
    private void GetContentValue(MoneyDTO dto,ContentValues values){
        values.put(KEY_USEPURPOSEID, dto.GetUsePurposeID());
        values.put(KEY_AMOUNT, dto.GetAmount());
        values.put(KEY_MONEYDATE, getDBDate(dto.GetMoneyDate()));
        values.put(KEY_NOTE, dto.GetNote());
        values.put(KEY_UPDATED, getDBDate(dto.GetUpdated()));
        values.put(KEY_REV, dto.GetRev());
        values.put(KEY_OBJID, dto.GetObjID().toString());
    }
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new Money
    public void addMoney(MoneyDTO dto) {

        ContentValues values = new ContentValues();
        GetContentValue(dto, values);
        // insert returns the new local ID, which is used to read the row back; any ID already in
        // the DTO is ignored.
        int id = super.insert(values);
        syncToServer(id);
    }

    /**
     * Reads the saved row back with getMoney, whose INNER JOIN finds nothing when UsePurposeID
     * matches no UsePurpose row, and nothing is pushed then. Otherwise each column becomes a
     * key=value pair named as in the table, the same keys GetDTO(JSONObject) reads, joined by &
     * and handed with the table name, ObjID and Rev to SyncToServerManager.
     */
    private void syncToServer(int id){
        MoneyDTO dto =getMoney(id);
        if(dto != null) {
            String vURL = "";
            vURL += KEY_ID + "=" + getInt(dto.GetID());
            vURL += "&" + KEY_USEPURPOSEID + "=" + getInt(dto.GetUsePurposeID());
            vURL += "&" + KEY_AMOUNT + "=" + dto.GetAmount();
            vURL += "&" + KEY_MONEYDATE + "=" + getDBDateStr(dto.GetMoneyDate());
            vURL += "&" + KEY_NOTE + "=" + getStrStr(dto.GetNote());
            vURL += "&" + KEY_UPDATED + "=" + getDBDateStr(dto.GetUpdated());
            vURL += "&" + KEY_REV + "=" + getInt(dto.GetRev());
            vURL += "&" + KEY_OBJID + "=" + dto.GetObjID();
            new SyncToServerManager(TABLE_NAME, dto.GetObjID(),dto.GetRev(),vURL).execute();
        }
    }

    /**
     * Raises Rev by one in SQL, so a row written with Rev 3 ends at Rev 4.
     */
    public int updateRev(int id){
        final String updateQuery = "UPDATE "+ TABLE_NAME +" SET "+KEY_REV+" = "+KEY_REV+" + 1  WHERE ID = "+id;
        Cursor cursor = super.rawQuery(updateQuery);
        return cursor.getCount();
    }

    /**
     * Reads by position: 0 to 7 are the Money columns in schema order, 8 is UsePurpose.Name and 9
     * is UsePurpose.Style, as every query here selects them. ID, UsePurposeID, Amount and Rev must
     * be non-null, because Integer.parseInt throws on null. Style is null when the LEFT JOIN in
     * getMoney(UUID) finds no purpose, so it is then left unset.
     */
    private void GetDTO(Cursor cursor,MoneyDTO dto){
        dto.SetID(Integer.parseInt(cursor.getString(0)));//KEY_ID
        dto.SetUsePurposeID(Integer.parseInt(cursor.getString(1)));//KEY_USEPURPOSEID
        dto.SetAmount(Integer.parseInt(cursor.getString(2)));//KEY_AMOUNT
        dto.SetMoneyDate(getDateFromDB(cursor.getString(3)));//KEY_MONEYDATE
        dto.SetNote(cursor.getString(4));//KEY_NOTE
        dto.SetUpdated(getDateFromDB( cursor.getString(5)));//KEY_UPDATED
        dto.SetRev(Integer.parseInt(cursor.getString(6)));//KEY_REV
        dto.SetObjID(UUID.fromString(cursor.getString(7)));//KEY_OBJID
        dto.setCat(cursor.getString(8));
        if (!cursor.isNull(9))
            dto.setStyle(Integer.parseInt(cursor.getString(9)));
    }

    /**
     * Reads the server answer by key. A missing key or a bad number is printed and stops the
     * reading, which leaves the fields set so far. A null answer leaves dto untouched.
     */
    private void GetDTO(JSONObject js,MoneyDTO dto){
        if(js!= null)
            try {

                dto.SetID(Integer.parseInt(js.getString(KEY_ID)));//KEY_ID
                dto.SetUsePurposeID(Integer.parseInt(js.getString(KEY_USEPURPOSEID)));//KEY_USEPURPOSEID
                dto.SetAmount(Integer.parseInt(js.getString(KEY_AMOUNT)));//KEY_AMOUNT
                dto.SetMoneyDate(getDateFromDB(js.getString(KEY_MONEYDATE)));//KEY_MONEYDATE
                dto.SetNote(js.getString(KEY_NOTE));//KEY_NOTE
                dto.SetUpdated(getDateFromDB(js.getString(KEY_UPDATED)));//KEY_UPDATED
                dto.SetRev(Integer.parseInt(js.getString(KEY_REV)));//KEY_REV
                dto.SetObjID(UUID.fromString( js.getString(KEY_OBJID)));//KEY_OBJID
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    public MoneyDTO getSVRLatest(int ID) {
        MoneyDTO dto = new MoneyDTO();
        // The request carries the ID of the entry fetched before, so the server answers the one
        // after it. An ID of zero or less makes the request carry latestID=null.
        Integer latestID = ID;
        if (ID <= 0)
            latestID = null;
        JSONObject js = RestClient.get("GetLatestUpdateMoney?latestID=" + latestID);
        GetDTO(js,dto);
        return dto;
    }
    // Getting single Money
    public MoneyDTO getMoney(int id) {
        // INNER JOIN: an entry whose UsePurposeID has no UsePurpose row is not found, and null is
        // returned.
        final String selectQuery = "SELECT "+TABLE_NAME+".*, UsePurpose.Name, UsePurpose.Style FROM " +
                TABLE_NAME+" INNER JOIN UsePurpose on "+TABLE_NAME+"."+KEY_USEPURPOSEID+" =  UsePurpose.ID WHERE "+TABLE_NAME+"."+KEY_ID+" = "+id;
        MoneyDTO dto ;
        Cursor cursor = super.rawQuery(selectQuery);
        if (cursor != null && cursor.getCount()>=1)
        {

            cursor.moveToFirst();
            dto =new MoneyDTO();
            GetDTO(cursor,dto);

        }else {
            dto= null;
        }
        if (cursor != null)
            cursor.close();
        return dto;
    }

    public MoneyDTO getMoney(UUID objID) {
        // LEFT JOIN, unlike getMoney(int), so an entry is found by ObjID even without a matching
        // UsePurpose; its Name and Style are then null.
        final String selectQuery = "SELECT "+TABLE_NAME+".*, UsePurpose.Name, UsePurpose.Style FROM " +
                TABLE_NAME+" LEFT JOIN UsePurpose on "+TABLE_NAME+"."+KEY_USEPURPOSEID+" =  UsePurpose.ID WHERE "+TABLE_NAME+"."+KEY_OBJID+" = "+getString( objID);
        MoneyDTO dto ;
        Cursor cursor = super.rawQuery(selectQuery);
        if (cursor != null && cursor.getCount()>=1)
        {

            cursor.moveToFirst();
            dto =new MoneyDTO();
            GetDTO(cursor,dto);

        }else {
            dto= null;
        }
        if (cursor != null)
            cursor.close();
        return dto;
    }
    @Override
    protected String getSearchCondition(){
        // Rev > 0 always applies. This hides soft-deleted rows, which delete leaves at Rev 0, and
        // any other row still at Rev 0 or less.
        String condition =""+" Where "+KEY_REV+" > 0 ";
        if(_search != null) {
            condition += " AND (";
            String str = "";
            Date today = new Date();
            // The from bound is today minus (FromDays - 1) days and the to bound is today plus
            // (ToDays + 1) days. FromDays 3 and ToDays 2 give today-2 to today+3, each at the
            // current time of day.
            Date fromDay = new Date(today.getTime() - ((_search.GetFromDays() - 1) * 24L * 3600 * 1000));
            Date toDay = new Date(today.getTime() + ((_search.GetToDays() + 1) * 24L * 3600 * 1000));
            // quotes are doubled so the search words stay inside the SQL literal
            String words = String.valueOf(_search.GetContaintWords()).replace("'", "''");
            str += " ( " + TABLE_NAME + "." + KEY_NOTE + " like '%" + words+"%'" +
                    " OR UsePurpose.Name like '%" + words+"%' )";
            // A day count of zero or less drops that bound.
            if (_search.GetFromDays()>0)
                str += " AND " + TABLE_NAME+"." +KEY_MONEYDATE + " >= " +"Datetime('" + getDBDate(fromDay) + "')";
            if (_search.GetToDays()>0)
                str += " AND "+ TABLE_NAME+"." +KEY_MONEYDATE + " <= " +"Datetime('" + getDBDate(toDay) + "')";

            if(str.length()>0){
                condition += str +" )";
            }else{
                condition += " 1 = 1)";
            }
        }
        return condition;
    }
    /**
     * Compares a server entry with the local row of the same ObjID. No local row gives
     * NOT_EXISTED. A server Rev of at least 0 with a local Rev not below it gives UPDATED.
     * Anything else gives OLD, so local Rev 3 against server Rev 5 is OLD and 5 against 5 is
     * UPDATED. A null entry or one with a null ID counts as UPDATED.
     */
    Integer isLatestLocal(MoneyDTO latest){
        Integer isLatest = UPDATED;
        if(latest != null && latest.GetID() != null){
            MoneyDTO localDTO = getMoney(latest.GetObjID());
            if(localDTO == null){    // Is new record
                isLatest = NOT_EXISTED;
            }else if(latest.GetRev()>=0 && localDTO.GetRev() >= latest.GetRev()){
                isLatest = UPDATED;
            }else {         // old record
                isLatest = OLD;
            }
        }
        return isLatest;
    }
    // Getting All Moneys
    public List<DataView> getAllMoneys() {
        // A SyncToLocalManager is started on a separate Money helper before the local query is
        // built.
        SyncToLocalManager sm =new SyncToLocalManager(new Money(ct));
        sm.execute();
        List<DataView> lst = new ArrayList<DataView>();
        // Select All Query
        final String selectQuery = "SELECT "+TABLE_NAME+".*, UsePurpose.Name, UsePurpose.Style FROM " +
                TABLE_NAME+" INNER JOIN UsePurpose on "+TABLE_NAME+"."+KEY_USEPURPOSEID+" =  UsePurpose.ID";

        String condition=getSearchCondition();
        // Newest MoneyDate first.
        final String orderBy =" ORDER BY "+KEY_MONEYDATE+" desc";

        Cursor cursor =null;
        // A failing query is printed, and the method then returns an empty list.
        try {
            cursor = super.rawQuery(selectQuery+condition+orderBy);
        }catch (Exception e){
            e.printStackTrace();
        }
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MoneyDTO dto = new MoneyDTO();
                GetDTO(cursor,dto);
                lst.add(dto);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return lst;
    }



    @Override
    public void syncToLocal(){
        // Starting at ID -1 makes the first request send latestID=null; each later request sends
        // the ID of the entry just fetched.
        MoneyDTO latest = new MoneyDTO();
        latest.SetID(-1);
        Integer status;
        do{
            latest = getSVRLatest(latest.GetID());
            // New entries are inserted with a fresh local ID, and existing ones are overwritten by
            // ObjID. Both paths push the row back to the server. The update path also bumps Rev,
            // so a server Rev of 4 is stored as 5. The loop ends at the first entry already
            // current locally, or at an answer without an ID.
            status = isLatestLocal(latest);
            if(status.equals(NOT_EXISTED))
                addMoney(latest);
            else if(status.equals(OLD))
                updateMoney(latest,latest.GetObjID());
        }while(!status.equals(UPDATED));
    }
    /**
     * Only amounts whose UsePurpose has Style 1 are summed, 0 when there are none. The constant
     * columns keep the sum at column 2, where GetDTO reads Amount, and fill the other columns up
     * to the style at column 9.
     */
    public DataView getSumIncome() {
        final String selectQuery = "SELECT "+
                " "+" 0,"+
                " "+" 0, "+
                " "+" IFNULL(SUM(Amount), 0), "+
                " "+" date('now'), "+
                " "+" ' ', "+
                " "+" ' ', "+
                " "+" 0, "+
                " "+" '"+new UUID(0, 0)+"', "+
                " "+" ' ', "+
                " "+" 1 "+
                " FROM " +
                TABLE_NAME+" INNER JOIN UsePurpose on "+TABLE_NAME+"."+KEY_USEPURPOSEID+" =  UsePurpose.ID and UsePurpose.Style = 1";
        MoneyDTO dto ;
        Cursor cursor = super.rawQuery(selectQuery);
        if (cursor != null && cursor.getCount()>=1)
        {

            cursor.moveToFirst();
            dto =new MoneyDTO();
            GetDTO(cursor,dto);

        }else {
            dto= null;
        }
        if (cursor != null)
            cursor.close();
        return dto;
    }
    /**
     * Uses the same column layout as getSumIncome but sums purposes with Style 0 and puts 0 at
     * column 9. An aggregate without GROUP BY yields exactly one row, so a DTO with Amount 0 comes
     * back when there is no spending.
     */
    public DataView getSumSpending() {
        final String selectQuery = "SELECT "+
                " "+" 0,"+
                " "+" 0, "+
                " "+" IFNULL(SUM(Amount), 0), "+
                " "+" date('now'), "+
                " "+" ' ', "+
                " "+" ' ', "+
                " "+" 0, "+
                " "+" '"+new UUID(0, 0)+"', "+
                " "+" ' ', "+
                " "+" 0 "+
                " FROM " +
                TABLE_NAME+" INNER JOIN UsePurpose on "+TABLE_NAME+"."+KEY_USEPURPOSEID+" =  UsePurpose.ID and UsePurpose.Style = 0";
        MoneyDTO dto ;
        Cursor cursor = super.rawQuery(selectQuery);
        if (cursor != null && cursor.getCount()>=1)
        {
            cursor.moveToFirst();
            dto =new MoneyDTO();
            GetDTO(cursor,dto);
        }else {
            dto= null;
        }
        if (cursor != null)
            cursor.close();
        return dto;
    }
    // Updating single Money
    public int updateMoney(MoneyDTO dto) {
        // Writes by local ID. When a row changed, Rev is bumped one past the DTO's value and the
        // row is pushed. Returns the number of rows updated, which is 0 when the ID matches none.
        ContentValues values = new ContentValues();
        GetContentValue(dto, values);
        Integer id = dto.GetID();
        int updates = super.update( values,id);
        if(updates > 0){
            updateRev(id);
            syncToServer(id);
        }
        return updates;
    }
    /**
     * The row is matched by ObjID rather than by local ID, as dto may come from the server with
     * another install's ID. The Rev bump and server push that follow use the local row's ID.
     */
    public int updateMoney(MoneyDTO dto, UUID objID) {
        ContentValues values = new ContentValues();
        GetContentValue(dto, values);
        Integer id = dto.GetID();
        // updating row
        db = this.getWritableDatabase();
        int updates = db.update(TABLE_NAME, values, KEY_OBJID + " = ?",
                new String[] { String.valueOf(objID) });
        if(updates > 0){
            // The local ID is looked up again by ObjID and replaces the DTO's ID; the LEFT JOIN in
            // getMoney(UUID) finds the row even without a matching UsePurpose.
            id = getMoney(objID).GetID();
            updateRev(id);
            syncToServer(id);
        }
        return updates;
    }
    @Override
    protected void delete(Integer id){
        MoneyDTO dto = getMoney(id);
        if(dto != null) {
            dto.SetRev(-1);
            updateMoney(dto);
        }
    }
    // Deleting single Money
    public void deleteMoney(MoneyDTO dto) {
        Integer id = dto.GetID();
        delete(id);
        // delete has already pushed the row through updateMoney, and syncToServer sends it once
        // more here with its final Rev of 0.
        syncToServer(id);
    }

    /**
     * Counts every row, soft-deleted ones included, unlike getAllMoneys.
     */
    public int getMoneysCount() {
         final String countQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = super.rawQuery(countQuery);
        // return count
        return cursor.getCount();
    }

	/**
	 * The BUSObject methods forward to getAllMoneys, to getMoney(int) and to the table name.
	 */
	@Override
	public List<DataView> getAllItem() {
		return getAllMoneys();
	}

	@Override
	public DataView getByID(int mItem) {
		return getMoney(mItem);
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

}
