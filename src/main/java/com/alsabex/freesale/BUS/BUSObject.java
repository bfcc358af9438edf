package com.alsabex.freesale.BUS;

import com.alsabex.DataView;
import com.alsabex.freesale.DTO.SearchDTO;

import java.util.List;

/**
 * Implemented by each table class built on CustomSQLite, so callers can list and fetch rows
 * without knowing the table.
 */
public interface BUSObject {
	// The function will returns a list of object
	List<DataView> getAllItem();
	
	// The function will returns a object by its ID
	DataView getByID(int aitem);
	
	// The function will returns the name of object
	String getName();
	
	// The function will set the search condition for the list
	void setSearchCondition(SearchDTO asearch);

}
