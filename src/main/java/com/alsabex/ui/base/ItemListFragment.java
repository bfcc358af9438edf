/*
 * Shows the items of one business object in a single-column sticky-header grid, adds per-group
 * totals to them, and reports taps to the host activity. onViewCreated builds the business object
 * from the "BUS" argument, or a default one, and BindData then queries it, sorts the result, fills
 * the summaries and attaches the adapter. onResume binds again and clears the shared search. In
 * select mode, set by the static DataView.SelectModeContext flag, taps toggle each item's
 * selection. When the view is destroyed, the selected IDs are handed to DataView under the bus
 * name and the flag is reset.
 */
package com.alsabex.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.alsabex.DataView;
import com.alsabex.freesale.BUS.BUSObject;
import com.alsabex.freesale.BUS.StatisticHelper;
import com.alsabex.freesale.DTO.SearchDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.OrderGridAdapter;
import com.alsabex.ui.controller.RUDRunner;
import com.alsabex.ui.controller.SearchRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host activity must implement Callbacks. onAttach enforces this, and onDetach swaps in a
 * no-op so that calls made while detached go nowhere.
 */
public class ItemListFragment extends Fragment implements
		AdapterView.OnItemClickListener,
		StickyGridHeadersGridView.OnHeaderClickListener,
		StickyGridHeadersGridView.OnHeaderLongClickListener, View.OnClickListener {

	public static final String SHOW_MODE = "SHOWMODE";
	public static final String ENABLE = "";
	public static final String SHOW_ACTION_BAR = "";

	public static final int VIEW_ONLY_MODE = 0;
	public static final int SELECT_MODE = 1;

	/**
	 * Applied to the sticky grid in onViewCreated, so the items render as a one-column list.
	 */
	private static final int NUM_COLUMN = 1;
	private static final String KEY_LIST_POSITION = "key_list_position";

	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	private GridView mGridView;
	/**
	 * Read from KEY_LIST_POSITION when state is restored and passed to setSelection; it stays 0 on
	 * a first creation, so the grid starts at the top.
	 */
	private int mFirstVisible;
	private int mActivatedPosition = GridView.INVALID_POSITION;
	/**
	 * Never null: it holds the activity between onAttach and onDetach and the no-op callbacks at
	 * all other times.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private Menu mMenu;

	int SELECTED_COLOR = Color.parseColor("#B8DEDE");
	int DEFAULT_COLOR = Color.parseColor("#FFFFFF");

	private Toast mToast;
	/**
	 * Replaced on every BindData and handed to the adapter as the same instance, so grid positions
	 * index straight into it.
	 */
	List<DataView> _dtoList;

	EditText _searchTxt;
	int MY_REQUEST_ID = 1;

	protected BUSObject _bus;
	protected String busName;
	/**
	 * In report mode (ItemListActivity.SHOW_MODE_REPORT), onCreateOptionsMenu hides the add and
	 * search actions.
	 */
	private int showMode;
	/**
	 * A positive value makes BindData search only this parent's children; zero or less falls back
	 * to the shared SearchRunner condition.
	 */
	private int parentID;
	/**
	 * When false, onCreateOptionsMenu returns before inflating, so no menu items are adjusted and
	 * mMenu is not set.
	 */
	private Boolean showActionBar = true;

	public interface Callbacks {

		public void onItemSelected(int id);
	}

	
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(int id) {
		}
	};

	public ItemListFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Failing here surfaces a wrong host at attach time rather than on the first tap.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		mCallbacks = (Callbacks) activity;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		try {
        	if(!showActionBar){
        		return;
        	}
			inflater.inflate(R.menu.fragment_item_list, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mMenu = menu;

		try {
			// If the menu has no action_ok, the call below throws and is caught here, so the
			// add/search handling still runs.
			MenuItem v = menu.findItem(R.id.action_ok);
			if (DataView.SelectModeContext) {
				v.setVisible(true);
			} else {
				v.setVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean flag = true;
		if(showMode == ItemListActivity.SHOW_MODE_REPORT){
			flag = false;
		}
		showMenuItem(menu, flag, R.id.action_add);
		showMenuItem(menu, flag, R.id.action_search);		
		
	}
	
	/**
	 * The null check lets this be called with ids the inflated menu does not contain.
	 */
	private void showMenuItem(Menu menu, boolean setVisible, int menuItem ){
		MenuItem item = menu.findItem(menuItem);
		if (item != null){
			item.setVisible(setVisible);			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_item_grid, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onHeaderClick(AdapterView<?> parent, View view, long id) {

	}

	@Override
	public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position,
			long id) {

		// Only select mode flips the flag. Outside it the stored flag still picks the colour, so
		// items selected earlier stay highlighted.
		if (DataView.SelectModeContext) {
			_dtoList.get(position).setSelected(
					!_dtoList.get(position).getSelected());
		}

		if (_dtoList.get(position).getSelected()) {
			view.setBackgroundColor(SELECTED_COLOR);
		} else {

			view.setBackgroundColor(DEFAULT_COLOR);
		}

		// Fires with the item's ID whether or not select mode is on.
		mCallbacks.onItemSelected(_dtoList.get(position).GetID());
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Search opens the detail screen with BUS "Search" and item_id -1, the same screen that
		// edits items.
		if (item.getItemId() == R.id.action_search) {
			Intent detailIntent = new Intent(getActivity(),
					ItemDetailActivity.class);
			detailIntent.putExtra("BUS", "Search");
			detailIntent.putExtra("item_id", -1);
			startActivity(detailIntent);
		} else if (item.getItemId() == R.id.action_add) {
			DetailAdd();
		} else if (item.getItemId() == R.id.action_ok) {	        
	        // Finishing tears the fragment down, and onDestroyView then publishes the selected
	        // IDs.
	        getActivity().finish();
		} else if (item.getItemId() == R.id.action_share_csv) {					
			export(_dtoList);
		} 

		// Every item, handled or not, still reaches the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Writes one quoted Name,Value row per item under a header row to PersonData/Data.csv,
	 * replacing the previous file, then offers it to any app handling ACTION_SEND. A double quote
	 * in a name is doubled.
	 */
	public void export(List<DataView> dataViewList){
        // For example, an item named A"B gets the name cell "A""B" and its value quoted unchanged
        // after it.
        String csvMain = "\"Name\",\"Value\"" ;        		

		String csv2 = "";
		for (int i = 0; i < dataViewList.size(); i++) {
			csv2 = csv2 +
					"\""+String.valueOf(dataViewList.get(i).GetItemText()).replace("\"", "\"\"") + "\",\"" + dataViewList.get(i).GetValue() + "\"" + "\n";			
		}
		csvMain = csvMain + "\n" + csv2;
		
         // Exporting into CSV file
        // get the path to sdcard
 
        File file = null;
        File sd = Environment.getExternalStorageDirectory();
        // When storage is not writable, file stays null and the method returns without sharing.
        if (sd.canWrite()) {
        	
			File exportDir = new File(sd.getAbsolutePath() + "/PersonData");			
			exportDir.mkdirs();

			file = new File(exportDir, "Data.csv");
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				try {
					// getBytes uses the platform default charset.
					out.write(csvMain.getBytes());
				} catch (IOException e) {
					e.printStackTrace();
					// Any failure to open, write or close nulls file, so a partly written file is
					// not offered.
					file = null;
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				file = null;
			}
        }
        // Nothing is offered when the file could not be written.
        if (file == null)
        	return;
        
        Uri u1 = Uri.fromFile(file);
 
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_csv));
        sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
        sendIntent.setType("text/csv");
        try{
        	startActivity(sendIntent);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        
	}
	
	public void DetailAdd() {
		mCallbacks.onItemSelected(-1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:

			break;
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != GridView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
		// Needs mGridView, which is set in onViewCreated.
		outState.putInt(KEY_LIST_POSITION, mGridView.getFirstVisiblePosition());
	}

	public void setBus(BUSObject _bus) {
		this._bus = _bus;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}
	@SuppressWarnings("unused")
	public String getBusName() {
		return this.busName;
	}

	@SuppressWarnings("unused")
	public List<DataView> get_dtoList() {
		return this._dtoList;
	}

	public void setProperty(String property, String value) {
		switch (property) {
		case SHOW_ACTION_BAR:
			if (ENABLE.equals(value)) {
				
			}
			break;
		}
	}
	
	
	public void setShowActionBar(Boolean showActionBar){
		this.showActionBar = showActionBar;		
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		mGridView = (GridView) view.findViewById(R.id.asset_grid);
		mGridView.setOnItemClickListener(this);

		// The local variable shadows the field, so a name set through setBusName survives when no
		// argument is given. Either way CreateBUS replaces any object passed to setBus.
		String busName = null;
		if(getArguments() != null){
			busName = getArguments().getString("BUS");
		}
		
		if (busName != null) {
			this.busName = busName;
			this._bus = RUDRunner.CreateBUS(this.busName, getActivity()
					.getApplicationContext());
		} else {
			this._bus = RUDRunner.CreateBUS(getActivity()				
					.getApplicationContext());
		}

		// onResume calls BindData as well, so a first showing queries twice.
		BindData();

		if (savedInstanceState != null) {
			mFirstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
		}
		// Runs after BindData has attached the adapter, so the saved position refers to the new
		// data.
		mGridView.setSelection(mFirstVisible);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}

		((StickyGridHeadersGridView) mGridView).setOnHeaderClickListener(this);
		((StickyGridHeadersGridView) mGridView)
				.setOnHeaderLongClickListener(this);
		((StickyGridHeadersGridView) mGridView).setNumColumns(NUM_COLUMN);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			// Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for
			// this fragment.
			setHasOptionsMenu(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void BindData() {

		// An empty list stands in until the query succeeds, so a failed load leaves no null list.
		this._dtoList = new ArrayList<DataView>();
		try {
			SearchDTO s;
			s = new SearchDTO();
			// Only a positive parent ID builds a fresh condition; otherwise the shared condition
			// from SearchRunner is used, and onResume clears it after binding.
			if(this.parentID > 0){
				s.setParentID(parentID);
			}else{
				s = SearchRunner.getSearchDTO();
			}
			this._bus.setSearchCondition(s);
			this._dtoList = this._bus.getAllItem();

			// DisplayGroupTotal merges only adjacent items with equal header text, so it relies on
			// this ordering to keep each group together.
			Collections.sort(this._dtoList);

			DisplaySummary();
			DisplayGroupTotal();
			
			// The title becomes the user-facing name of the bus class followed by the text of the
			// search criteria.
			String searchCriteria = SearchRunner.getSearchCriteriaText(s, getActivity().getApplicationContext());
			String activityTitle = RUDRunner.GetUserName(_bus.getClass().getSimpleName());
			activityTitle = activityTitle + " " +searchCriteria;
			getActivity().setTitle(activityTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This sits outside the try, so after a failed query the grid still gets the empty list.
		mGridView.setAdapter(new OrderGridAdapter(getActivity()
				.getApplicationContext(), this._dtoList, R.layout.header,
				R.layout.item_order));
	}

	/**
	 * Writes each item's group totals of GetValue and GetValue2 into setSummary and setSummary2.
	 * With headers A, A, B and values 2, 3, 4, the forward pass gives running totals 2, 5, 4 and
	 * the backward pass turns them into 5, 5, 4. A list of zero or one items skips the backward
	 * loop.
	 */
	private void DisplayGroupTotal() {
		Double GroupTotal = 0.0;
		Double GroupTotal2 = 0.0;
		String txt = "";
		for (int i = 0; i < this._dtoList.size(); i++) {
			if (this._dtoList.get(i).getHeaderText().equals(txt)) {
				GroupTotal += this._dtoList.get(i).GetValue();
				GroupTotal2 += this._dtoList.get(i).GetValue2();
			} else {
				GroupTotal = this._dtoList.get(i).GetValue();
				GroupTotal2 = this._dtoList.get(i).GetValue2();
				txt = this._dtoList.get(i).getHeaderText();
			}
			this._dtoList.get(i).setSummary(GroupTotal);
			this._dtoList.get(i).setSummary2(GroupTotal2);
		}

		// Propagate each group's final total back to all earlier items of the group
		for (int i = this._dtoList.size() - 2; i >= 0; i--) {
			if (this._dtoList
					.get(i)
					.getHeaderText()
					.equals(this._dtoList.get(i + 1).getHeaderText())) {
				this._dtoList.get(i).setSummary(
						this._dtoList.get(i + 1).getSummary());
				this._dtoList.get(i).setSummary2(
						this._dtoList.get(i + 1).getSummary2());
			}
		}
	}

	private void DisplaySummary() {

		try {
			// The summary view is looked up in the activity's layout, not the fragment's, and
			// nothing happens if it is absent.
			View v = getActivity().findViewById(R.id.text_sumary);
			if (v != null) {
				String str = StatisticHelper.getStatistic(this._dtoList);
				((TextView) v).setText(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, the grid view will automatically
		// give items the 'activated' state when touched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mGridView
					.setChoiceMode(activateOnItemClick ? GridView.CHOICE_MODE_SINGLE
							: GridView.CHOICE_MODE_NONE);
		}
	}

	@SuppressLint("NewApi")
	private void setActivatedPosition(int position) {
		// INVALID_POSITION unchecks the previously activated item instead of checking a new one.
		if (position == GridView.INVALID_POSITION) {
			mGridView.setItemChecked(mActivatedPosition, false);
		} else {
			mGridView.setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	@Override
	public void onResume() {

		BindData();
		// Cleared after binding, so a search condition applies to a single binding.
		SearchRunner.clearSearch();

		super.onResume();

	}

	public void setShowMode(int showMode) {

		this.showMode = showMode;

	}

	public int getShowMode() {


		return showMode;
	}

	public void onClick(View view) {

	}

	@Override
	public void onDestroyView() {
		
		// Runs on every view destruction, not just after the OK action. The selected IDs go to
		// DataView under the bus name, and select mode is switched off for the next screen.
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < this._dtoList.size(); i++){
			if(this._dtoList.get(i).getSelected() == true){
				ids.add(this._dtoList.get(i).GetID());
			}
		}
		DataView.addID(ids, this._bus.getName());
		DataView.SelectModeContext = false;
		super.onDestroyView();	
	}


}
