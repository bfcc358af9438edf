/*
 * Keeps rows of name, address and telephone in the table named by the inherited TABLE_NAME, using
 * the same DTO, ContentValues and cursor mapping as the other BUS classes. Its BUSObject list,
 * getAllItem, is not read from that table but from a per-product sales summary built over Order,
 * OrderDetail and Product. That summary reuses GetDTO, so its four columns are packed into
 * ReportDTO's ID, name, address and tel fields.
 */
package com.alsabex.freesale.BUS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.ReportDTO;

import java.util.ArrayList;
import java.util.List;

public class Report extends CustomSQLite implements BUSObject{

	// Report Table - column names
	private static final String KEY_ID = "[ID]";
	private static final String KEY_NAME = "[Name]";
	private static final String KEY_ADDRESS = "[Address]";
	private static final String KEY_TEL = "[Tel]";

	public Report(Context context) {
		super(context);
	}

	private void GetContentValue(ReportDTO mReport, ContentValues values){

		values.put(KEY_NAME, mReport.GetName()); 
		values.put(KEY_ADDRESS, mReport.GetAddress());
		values.put(KEY_TEL, mReport.GetTel()); 
	}

	public int addReport(ReportDTO Report) {
		ContentValues values = new ContentValues();
		GetContentValue(Report, values);

		// Inserting Row
		return insert(values);
	}

	/**
	 * Reads four columns by position; only the first is parsed, so a NULL ID throws while any text
	 * fits the other three.
	 */
	private void GetDTO(Cursor cursor, ReportDTO dto){
		dto.SetID(Integer.parseInt(cursor.getString(0)));
		dto.SetName(cursor.getString(1));
		dto.SetAddress(cursor.getString(2));
		dto.SetTel(cursor.getString(3));
	}
	/**
	 * getting single Report
	 */
	public ReportDTO getReport(int id) {

		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = " + id;

		Cursor cursor = rawQuery(selectQuery);

		ReportDTO oDTO;
		if (cursor != null && cursor.getCount() >= 1){
			cursor.moveToFirst();

			oDTO = new ReportDTO();

			GetDTO(cursor, oDTO);
		}else{
			oDTO = null;
		}
		cursor.close();

		// return Report
		return oDTO;
	}

	/**
	 * getting all reports
	 * */
	public List<DataView> getAllReports() {
		List<DataView> reports = new ArrayList<DataView>();
		// Select All Query
		String selectQuery = "SELECT [Product].ID, [Product].Name, SUM(OrderDetail.[Num]), SUM(OrderDetail.[Price] * OrderDetail.[Num]) FROM [Order]"
		+ " LEFT JOIN Client on Client.ID=[Order].ClientID"
		+ " LEFT JOIN OrderDetail on [Order].ID=OrderDetail.OrderID"
		+ " INNER JOIN Product on [Product].ID=OrderDetail.ProductID";
		// The search condition is placed before GROUP BY so it filters order lines, not product
		// totals.
		selectQuery += getSearchCondition();
		selectQuery += " GROUP BY [Product].ID";
		selectQuery += " ORDER BY [Product].Name";

		
				
		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ReportDTO oDTO = new ReportDTO();
				GetDTO(cursor, oDTO);

				// Adding Report to list
				reports.add(oDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return Report list
		return reports;
	}
	
	/**
	 * getting all reports
	 * */
	public ArrayList<ReportDTO> getAllReportDTO() {
		ArrayList<ReportDTO> reports = new ArrayList<ReportDTO>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;

		Cursor cursor = rawQuery(selectQuery);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				ReportDTO oDTO = new ReportDTO();
				GetDTO(cursor, oDTO);

				// Adding Report to list
				reports.add(oDTO);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return Report list
		return reports;
	}

	/**
	 * Updating a Report
	 */
	public int updateReport(ReportDTO Report) { 
		ContentValues values = new ContentValues();
		GetContentValue(Report, values);

		Integer id = Report.GetID();
		// updating row
		return update(values, id);
	}

	/**
	 * Deleting a Report
	 */
	public void deleteReport(ReportDTO Report) {
		Integer id = Report.GetID();
		delete(id);
	}


	/**
	 * Getting reports Count
	 */
	public int getReportsCount() {
		String countQuery = "SELECT  * FROM " + TABLE_NAME;

		Cursor cursor = rawQuery(countQuery);
		int cnt = cursor.getCount();
		cursor.close();

		// return count
		return cnt;
	}

	@Override
	public String getName() {
		// Returns a fixed name rather than TABLE_NAME.
		return "Report";
	}

	@Override
	public List<DataView> getAllItem() {
		return getAllReports();
	}

	@Override
	public DataView getByID(int mItem) {
		return getReport(mItem);
	}

}
