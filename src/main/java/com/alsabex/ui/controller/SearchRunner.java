/*
 * Edits saved searches and lists all of them for picking, and makes the most recently saved
 * criteria available through the static searchDTO. ShowViewData fills the fields from one search,
 * fills the list from getAllItem, clears searchDTO and stores the shown ID in searchID. A tap on
 * the list shows the tapped search. SaveViewData reads the fields into a DTO, makes it available
 * as searchDTO even when it has no name, and stores it only when it has a name. Because searchDTO
 * and searchID are static, every SearchRunner shares them.
 */
package com.alsabex.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.DataView;
import com.alsabex.freesale.BUS.Search;
import com.alsabex.freesale.DTO.SearchDTO;
import com.alsabex.freesale.R;

import java.util.List;

public class SearchRunner extends RUDRunner implements
        AdapterView.OnItemClickListener {

/**
 * Null after ShowViewData or clearSearch; set by SaveViewData.
 */
static SearchDTO searchDTO;
	
	/**
	 * ID of the search shown last. SaveViewData and DeleteItem use it instead of their mItem
	 * argument.
	 */
	static int searchID;
	public static SearchDTO getSearchDTO(){
		return searchDTO;
	}
	public static void clearSearch()
	{
		searchDTO= null;
	}
	Context _ct;
	SearchRunner(Context ct, String bus) {
		super(ct, bus);
		_ct = ct;
	}

	View _rootView;
	@Override
	public void ShowViewData(Integer mItem, View _rootView) {
		this._rootView = _rootView;
		Search bus = new Search(this.context);
		SearchDTO dto = (SearchDTO) bus.getByID(mItem);
		if (dto != null) {
			String name = dto.GetName();
			TextView txtName = (TextView) _rootView.findViewById(R.id.editText_Name);
			txtName.setText(name);
			((TextView) _rootView.findViewById(R.id.editText_ContaintWords)).setText(dto.GetContaintWords());

			String from = "";
			String to = "";

			// A negative day count means no limit, so the field is left blank. SaveViewData stores
			// -1 for a blank or non-numeric entry.
			if (dto.GetFromDays() >= 0) {
				from = dto.GetFromDays().toString();
			}
			((TextView) _rootView.findViewById(R.id.editText_FromDays)).setText(from);

			if (dto.GetToDays() >= 0) {
				to = dto.GetToDays().toString();
			}
			((TextView) _rootView.findViewById(R.id.editText_ToDays)).setText(to);
		}

		Activity activity = null;
		try{
		 activity = (Activity) this.context;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		ListView listView1 = (ListView) _rootView.findViewById(R.id.listView1);
		
		Search search = new Search(this.context);
		
		// Kept so that onItemClick can turn a list position into a search ID.
		this._searchItems = search.getAllItem();
		ArrayAdapter<DataView> adapter = new ArrayAdapter<DataView>(
				activity,
				android.R.layout.simple_list_item_1, _searchItems);
		
		try{
			listView1.setAdapter(adapter);	
		}catch(Exception e){
			e.printStackTrace();
		}
		
		listView1.setOnItemClickListener(this);
		// Opening the screen clears the published criteria until the next save.
		searchDTO =null;
		searchID = mItem;
	}

	@Override
	public void SaveViewData(View _rootView, Integer mItem) {
		Search obj = new Search(this.context);
		SearchDTO dto = new SearchDTO();
		// The search shown last, which a tap in the list may have changed, is the one updated.
		if (searchID > 0)
			dto = (SearchDTO) obj.getByID(searchID);

		dto.SetName(((TextView) _rootView.findViewById(R.id.editText_Name)).getText().toString());
		try{
			
			// Example: "7" stores 7, while "" or "x" stores -1, which ShowViewData shows as blank.
			dto.SetFromDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_FromDays)).getText().toString()));
		}
		catch(NumberFormatException e){
			e.printStackTrace();
			dto.SetFromDays(-1);
		}
		

		try{
			
			dto.SetToDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_ToDays)).getText().toString()));
		}
		catch(NumberFormatException e){
			e.printStackTrace();
			dto.SetToDays(-1);
		}
		
		dto.SetContaintWords(((TextView)_rootView.findViewById(R.id.editText_ContaintWords)).getText().toString());
		
		 
			try{

				dto.SetFromDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_FromDays)).getText().toString()));
			}
			catch(NumberFormatException e){
				e.printStackTrace();

			}


			try{

				dto.SetToDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_ToDays)).getText().toString()));
			}
			catch(NumberFormatException e){
				e.printStackTrace();

			}
			
			// Made available even when the search is not stored, so an unnamed search can still be
			// used as criteria.
			searchDTO = dto;
		// Only named searches are stored
		if (dto.GetName()!= null &&  dto.GetName().length()>0 ){
			if (searchID > 0) {
				obj.updateSearch(dto);
			} else {
				obj.addSearch(dto);
			}
		}
	}

	@Override
	public void DeleteItem(int mItem) {
		Search obj = new Search(this.context);
		// Deletes the search in the static searchID, that is the one shown or tapped last, not
		// mItem.
		SearchDTO dto = (SearchDTO) obj.getByID(searchID);
		obj.deleteSearch(dto);
	}

	@Override
	public int getLayout() {
		return R.layout.detail_search;
	}
	List<DataView> _searchItems = null;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		 // ShowViewData reloads the fields and the list for the tapped search and stores its ID in
		 // searchID.
		 searchID = _searchItems.get(position).GetID();
		 ShowViewData(_searchItems.get(position).GetID(), _rootView);
		 searchID = _searchItems.get(position).GetID();
	}
	
	/**
	 * Joins the name, the contained-words label with its words, and the from-days count with the
	 * day label, with no separator between parts, and wraps the result in brackets. ToDays is not
	 * included. Example: name "Week" and FromDays 7 give "[Week7 " followed by the day label and
	 * "]". A null DTO, or one with nothing set, gives "".
	 */
	public static String getSearchCriteriaText(SearchDTO s, Context context)
    {
		String searchCriteria = "";
		 if (s!=null){
             if (s.GetName() !=null && s.GetName().length()>0){
                 searchCriteria  +=  s.GetName();
             }
             if (s.GetContaintWords() !=null && s.GetContaintWords().length()>0){
                 searchCriteria += context.getString(R.string.ContaintWords)+ " " +  s.GetContaintWords();
             }
             if (s.GetFromDays() !=null && s.GetFromDays()>=0){
                 searchCriteria += s.GetFromDays() + " "+ context.getString(R.string.Day);
             }

         }

        if (searchCriteria.length()>0){
            searchCriteria ="["+ searchCriteria + "]";
        }

		return searchCriteria;
    }
}
