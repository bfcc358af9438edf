/*
 * Edits saved search definitions (name, containing words, from and to days) beside a list of all
 * saved searches. Tapping a list entry reloads the form with that search. The static searchID
 * records which search the form holds, and saving and deleting use it rather than their id
 * arguments. The static searchDTO keeps the criteria from the last save for other screens to read
 * through getSearchDTO. getSearchCriteriaText turns such criteria into a bracketed summary line.
 */
package com.alsabex.ui.report.controller;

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

public class SearchRunner extends RUDRunner implements AdapterView.OnItemClickListener{

    List<DataView> _searchItems = null;
    Context _ct;
    View _rootView;
    SearchRunner(Context ct, String bus) {
        super(ct, bus);
        _ct = ct;
    }

    /**
     * Last saved criteria, cleared each time the form is shown or by clearSearch.
     */
    static SearchDTO searchDTO;
    /**
     * Id of the search currently in the form; a positive value means an existing record.
     */
    static int searchID;
    public static SearchDTO getSearchDTO(){
        return searchDTO;
    }
    public static void clearSearch(){
        searchDTO = null;

    }
    @Override
    public void ShowViewData(Integer mItem,View _rootView) {
        this._rootView = _rootView;
        Search bus = new Search(context);
        SearchDTO dto = (SearchDTO) bus.getByID(mItem);
        // When no search has this id, the fields keep whatever text they already had.
        if(dto != null) {
            String name =  dto.GetName();
            TextView txtName = (TextView) _rootView.findViewById(R.id.editText_Name);
            txtName.setText(name);
            ((TextView) _rootView.findViewById(R.id.editText_ContaintWords)).setText(dto.GetContaintWords());
            String fd = "";
            String td = "";
            // A negative day count, such as the -1 that SaveViewData stores for an unparsable
            // field, is shown as an empty field.
            if (dto.GetFromDays() >= 0) {
                fd = dto.GetFromDays().toString();
            }
            ((TextView) _rootView.findViewById(R.id.editText_FromDays)).setText(fd);
            if (dto.GetToDays() >= 0) {
                td = dto.GetToDays().toString();
            }
            ((TextView) _rootView.findViewById(R.id.editText_ToDays)).setText(td);
        }

        Activity activity = null;
        try{
            activity = (Activity)context;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ListView listView1 = (ListView)_rootView.findViewById(R.id.listView1);
        Search p = new Search(context);
        // The list is rebuilt from storage on every call, so a search saved since the last call
        // appears.
        _searchItems = p.getAllItem();

        ArrayAdapter<DataView> adapter = new ArrayAdapter<DataView>(activity,
                android.R.layout.simple_list_item_1, _searchItems);
        try {
            listView1.setAdapter(adapter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        listView1.setOnItemClickListener(this);
        // Showing a search discards previously saved criteria, and the form's id becomes the
        // current one.
        searchDTO = null;
        searchID = mItem;
    }

    @Override
    public void SaveViewData(View _rootView,Integer _mItem) {
        Search obj = new Search(context);
        SearchDTO dto = new SearchDTO();

        //update object
        if(searchID > 0) {
            dto = (SearchDTO) obj.getByID(searchID);
        }


        dto.SetName(((TextView) _rootView.findViewById(R.id.editText_Name)).getText().toString());
        try {
            dto.SetFromDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_FromDays)).getText().toString()));
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            // An unparsable or empty from-day field is stored as -1, which means no limit here and
            // in getSearchCriteriaText.
            dto.SetFromDays(-1);
        }
        try {
            dto.SetToDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_ToDays)).getText().toString()));
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            dto.SetToDays(-1);
        }
        dto.SetContaintWords(((TextView) _rootView.findViewById(R.id.editText_ContaintWords)).getText().toString());
        //from date
        try {
            // Parses the same fields a second time. A failure now only logs, keeping the -1 set
            // above.
            dto.SetFromDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_FromDays)).getText().toString()));
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            dto.SetToDays(Integer.parseInt(((TextView) _rootView.findViewById(R.id.editText_ToDays)).getText().toString()));
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The criteria are published even when they are not stored. For example, an empty name
        // with from days "7" sets searchDTO but writes nothing.
        searchDTO = dto;

        // Only named searches are persisted.
        if(dto.GetName() != null && dto.GetName().length() > 0 ){
            // Update or add is chosen by searchID, the record loaded above, not by the _mItem
            // argument.
            if(searchID > 0)
                obj.updateSearch(dto);
            else {
                obj.addSearch(dto);
            }
        }
    }

    @Override
    public void DeleteItem(int  mItem) {
        Search obj = new Search(context);
        // Deletes the search shown in the form (searchID); the mItem argument is not read.
        SearchDTO dto = (SearchDTO) obj.getByID(searchID);
        obj.deleteSearch(dto);
    }

    @Override
    public int getLayout()  {
        return R.layout.detail_search;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The form and searchID switch to the tapped saved search. ShowViewData also sets searchID
        // to the same id.
        searchID = _searchItems.get(position).GetID();
        ShowViewData( _searchItems.get(position).GetID(), this._rootView);
        searchID = _searchItems.get(position).GetID();
    }


    public static String getSearchCriteriaText(SearchDTO s,Context context) {
        String searchCriteria = "";

        // Parts are joined with no separator. For name "Rent", words "x" and from days 7, the
        // result is "[Rent", then the ContaintWords string, then " x7 ", then the Day string, then
        // "]". To days are not included.
        if (s != null ){
            if (s.GetName() != null && s.GetName().length()> 0)
                searchCriteria += s.GetName() ;
            if (s.GetContaintWords() != null && s.GetContaintWords().length() > 0)
                searchCriteria += context.getString(R.string.ContaintWords)  + " " + s.GetContaintWords();

            if(s.GetFromDays() != null && s.GetFromDays() >= 0){
                searchCriteria += s.GetFromDays() + " " + context.getString(R.string.Day);
            }
        }
        // Empty criteria, or a null s, give an empty string without brackets.
        if( searchCriteria.length() > 0 ){
            searchCriteria = "[" + searchCriteria +"]";
        }
        return searchCriteria;
    }
}
