/*
 * Base helper that ties each table class to one SQLite file, FreeSale at version 1, and supplies
 * shared insert, query, update and delete calls keyed on an ID column. A subclass overrides
 * createSchema to set TABLE_NAME and CREATE_TABLE. The constructor runs that override, and onOpen
 * then creates the table if the file lacks it. Dates are written and read as yyyy-MM-dd HH:mm:ss
 * text, and an optional search object adds a Name filter to list queries.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsabex.freesale.DTO.SearchDTO;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public abstract class CustomSQLite extends SQLiteOpenHelper{
	public static final String DATABASE_NAME = "FreeSale";
	private static final int DATABASE_VERSION = 1;
	
/**
 * createSchema sets these. Both start empty, so a subclass that sets nothing makes onOpen skip
 * table creation.
 */
protected String TABLE_NAME = "";
protected String CREATE_TABLE = "";
private static final String KEY_ID = "ID";
protected String validationError ="";
protected int errorMsg = 0;
/**
 * Stays null until setSearchCondition is called, and getSearchCondition adds no filter while it is
 * null.
 */
SearchDTO _search =null;
/**
 * Each data call reassigns this to the handle that getWritableDatabase returns.
 */
protected SQLiteDatabase db;
protected Context ct;

	public CustomSQLite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);		
		// This runs after this class's field initializers but before any subclass instance
		// initializer, so an override can rely only on static constants.
		createSchema();
		
		ct= context;
	}
	
	public CustomSQLite(Context context,String databasePath){
		super(context, databasePath, null, DATABASE_VERSION);		
		createSchema();
		
		ct= context;
	}	
	
	protected void createSchema(){
	 	
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		createSchema();
		db.execSQL(CREATE_TABLE);

	}

	/**
	 * onCreate runs only for the helper that makes the shared file. A new file gets Order's tables
	 * here, whichever helper opens it first; the version set here then skips onCreate.
	 */
	@Override
	public void onConfigure(SQLiteDatabase db) {
		// A user_version of 0 marks a file that no helper has finished creating.
		if (db.getVersion() == 0 && !(this instanceof Order)) {
			new Order(ct).onCreate(db);
			db.setVersion(DATABASE_VERSION);
		}
	}

	/**
	 * Makes this helper's own table when the file was made without it.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		// For example, CREATE TABLE Client(... becomes CREATE TABLE IF NOT EXISTS Client(..., so
		// reopening a file that already holds the table changes nothing.
		if (CREATE_TABLE.length() > 0)
			db.execSQL(CREATE_TABLE.replaceFirst("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	protected int insert(ContentValues values)
	{
		

		// Inserting Row
		 db = this.getWritableDatabase();
		
		// This is SQLite's new row id narrowed to int, or -1 when the insert fails.
		return (int)db.insert(TABLE_NAME, null, values);
	}
	
	protected Cursor rawQuery(String selectQuery)
	{
		db = this.getWritableDatabase();
		return db.rawQuery(selectQuery, null);
		
	}
	

	
	protected int update(ContentValues values,Integer id)
	{
		
			db = this.getWritableDatabase();

			// updating row
			return db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[] { String.valueOf(id) });
	
	}
	
	protected void delete(Integer id)
	{
		
			db = this.getWritableDatabase();
			db.delete(TABLE_NAME, KEY_ID + " = ?", new String[] { String.valueOf(id) });
		
	}
	
	protected String getDBDate(Date alDate){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		return dateFormat.format(alDate);
	}
	
	protected String getString(UUID id){
		// Wraps the UUID's text form in single quotes to make an SQL string literal.
		return "'"+id+"'";
	}
	
	protected String getDBDateStr(Date alDate){	
		// URL-encodes the formatted date, so the space becomes + and each colon becomes %3A.
		return URLEncoder.encode(""+getDBDate(alDate));
	}
	
	protected String getStrStr(String str){	
		return URLEncoder.encode(""+str);
	}
	
	protected Integer getInt(Integer val){	
		return (val==null)?0:val;
	}
	
	protected Date getDateFromDB( String dateTimeRaw ) { 
		Date dt = null;
	    // Curly braces are stripped so that a value wrapped in them still matches the pattern.
	    if (dateTimeRaw != null) {
	        dateTimeRaw = dateTimeRaw.replace("{", "");
	        dateTimeRaw = dateTimeRaw.replace("}", "");
	    }       	
    	
		// A string that does not match the pattern is logged, and null is returned.
		try {
			dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTimeRaw);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		

		return dt;
	}
		

	protected String getSearchCondition(){
		// Builds a WHERE clause filtering the list by name
		String aand="";
		// For the words Bo'b on the Client table this returns Where Client.Name like '%Bo''b%'.
		// Doubling each quote keeps the words inside one SQL string, and empty words add no
		// clause.
		if(_search!=null && _search.GetContaintWords().length()>0){
			aand =  " Where ";
			
            aand += TABLE_NAME +".Name like '%" + _search.GetContaintWords().replace("'", "''") + "%'";
			 
		}
		
		return aand;
	}
	
	public void setSearchCondition(SearchDTO asearch){
		// The search is only stored here; the filter applies the next time a list query calls
		// getSearchCondition.
		_search = asearch;
	} 
	
	public void syncToLocal(){
	
	}
}
