/*
 * Shows a list of records for the business name ("bus") passed in the launching intent, with a
 * navigation drawer and a tab host whose second tab charts the list. onCreate reads the BUS,
 * SHOW_MODE and SHOW_TABS extras and publishes the selection mode to DataView and the bus to
 * RUDRunner. It then inflates the layout, detects two-pane mode and builds the drawer, tabs and
 * chart spinner, in that order, before passing the show mode to the list fragment. Drawer taps
 * relaunch this activity, or ShareFile, and finish the current one. Chart drawing pulls the
 * fragment's list, collapses it through CreateChartData and lets the spinner position pick a bar,
 * line or pie chart.
 */
package com.alsabex.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.alsabex.DataView;
import com.alsabex.Sharing.ShareFile;
import com.alsabex.freesale.R;
import com.alsabex.menu.adapter.NavDrawerListAdapter;
import com.alsabex.menu.model.NavDrawerItem;
import com.alsabex.ui.controller.RUDRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity representing a list of Items. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link ItemDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * 
 */
public class ItemListActivity extends ActionBarActivity implements
		ItemListFragment.Callbacks {
	public static final String SELECTEDS = "SELECTEDS";
	/**
	 * Intent extra key for the show mode; its values are VIEW_ONLY_MODE, SELECT_MODE or
	 * SHOW_MODE_REPORT.
	 */
	public static final String SHOW_MODE = "SHOWMODE";
	/**
	 * Boolean intent extra key; when false or absent, updateSettings hides the tab strip and the
	 * summary text.
	 */
	public static final String SETTING_SHOW_TABS="SHOW_TABS"; 
	public static final int VIEW_ONLY_MODE = 0;
	public static final int SELECT_MODE = 1;
	public static final int SHOW_MODE_REPORT = 2; 
	/**
	 * Overwritten in onCreate from the SHOW_MODE extra, so the default only holds until then.
	 */
	int showMode = VIEW_ONLY_MODE;
	/**
	 * Spinner positions compared in DrawSelectedChart; CreateSpinner starts on BAR_CHART_POS.
	 */
	public static final int BAR_CHART_POS=0, LINE_CHART_POS=1, PIE_CHART_POS=2 ;
	Spinner spinner = null;   
	private boolean mShowTab; 
	
	/**
	 * Fragment callback for a tapped item, acting only in view-only mode. In two-pane mode the
	 * detail fragment is swapped in place with the id under "item_id"; otherwise
	 * ItemDetailActivity is started with both the bus name and the id.
	 */
	public void onItemSelected(int id) {
		if ((showMode == ItemListActivity.SELECT_MODE) || (showMode == SHOW_MODE_REPORT) ) {
			return;
		}
		if (mTwoPane) {
			Bundle arguments = new Bundle();
			arguments.putInt("item_id", id);
			ItemDetailFragment fragment = new ItemDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.item_detail_container, fragment).commit();

		} else {
			Intent detailIntent = new Intent(this, ItemDetailActivity.class);
			detailIntent.putExtra("BUS", this.getBus());
			detailIntent.putExtra("item_id", id);
			startActivity(detailIntent);
		}
	}

	/**
	 * True only for SELECT_MODE; report mode counts as not selecting.
	 */
	Boolean IsSelectionMode() {
		return (showMode == ItemListActivity.SELECT_MODE);
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Exceptions from the superclass setup are printed and swallowed, so creation carries
			// on.
			super.onCreate(savedInstanceState);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Looks up the platform's action bar title view by name; the id check and the null check
		// leave the title untouched when either is missing.
		@SuppressWarnings("deprecation")
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitle > 0) {
			TextView title =  (TextView) findViewById( actionBarTitle );
			if (title != null) {
				title.setTextColor(Color.WHITE);
			}
		}
		
		// A missing BUS extra falls back to "OrderDetail", so later code can rely on a non-null
		// bus.
		this.setBus(this.getIntent().getStringExtra("BUS"));
        if ( this.getBus() == null)
        this.setBus("OrderDetail");
        showMode = this.getIntent().getIntExtra(SHOW_MODE, VIEW_ONLY_MODE) ;
        // Static field shared with DataView, set before the layout and fragments are created.
        DataView.SelectModeContext = this.IsSelectionMode();
    	RUDRunner.putBUS(this.getBus() );
    	// setTitle is called only with this value; mTitle is reassigned below and in onPostCreate
    	// without being reapplied.
    	mShowTab = this.getIntent().getBooleanExtra(ItemListActivity.SETTING_SHOW_TABS, false);
    	mDrawerTitle = mTitle = RUDRunner.GetUserName(this.getBus());
		setTitle(mTitle);  
	
        try {
        	setContentView(R.layout.activity_item_list);
        } catch (Exception e) {
        	e.printStackTrace();
        }
		

		// The detail container exists only in the two-pane layout, so its presence sets mTwoPane,
		// which onItemSelected and onOptionsItemSelected read.
		if (findViewById(R.id.item_detail_container) != null) {
			// If the detail container view is present, then the
			// activity should be in two-pane mode.
			mTwoPane = true;
			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			listFragment = ((ItemListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.item_list));
			// The bus name is pushed to the fragment only in this branch.
			listFragment.setBusName(this.getBus());

			listFragment.setActivateOnItemClick(true); 
		}
		
		// Looked up again outside the two-pane branch because the fragment is needed at the end of
		// onCreate in both layouts.
		listFragment = ((ItemListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.item_list));
		mDrawerTitle = mTitle = this.getBus() + " " + this.getResources().getString(R.string.list_style) ;

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		try { 
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// Five items in a fixed order; positions 0 to 4 must match the cases in displayView.
		navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.LeftMenu_ItemOrder), R.drawable.ic_order));     
		navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.LeftMenu_ItemProduct), R.drawable.ic_product));
		navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.LeftMenu_ItemClient), R.drawable.ic_client));
		navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.LeftMenu_ItemShare), R.drawable.ic_action_share));
		navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.LeftMenu_ItemReport), R.drawable.ic_report));
		 
		// The drawer items take drawable ids directly, so the typed array can be recycled once
		// they are built.
		navMenuIcons.recycle();

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Opening or closing the drawer invalidates the options menu, which calls
		// onPrepareOptionsMenu again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.app_name, // nav drawer open -
															// description for
															// accessibility
				R.string.app_name // nav drawer close - description for
									// accessibility
		) {
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle); 
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// Tabs are set up before the spinner is created; the show mode reaches the fragment only
		// after both.
		loadTabs();
		
		CreateSpinner();
		listFragment.setShowMode( this.showMode );
	}
	
	/**
	 * Fills the chart-type spinner from R.array.choose_charts and redraws the chart whenever a
	 * type is chosen.
	 */
	private void CreateSpinner() {
		spinner = (Spinner) findViewById(R.id.choose_chart); 
		// Create an ArrayAdapter 
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(), 
		        R.array.choose_charts, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(BAR_CHART_POS);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		    	((TextView)parent.getChildAt(0)).setTextColor(Color.BLACK);
		    	// Redraws for every selection, including the one the spinner reports for its
		    	// initial BAR_CHART_POS.
		    	ItemListActivity.this.DrawSelectedChart();
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {

		    }
		});
		
	}

	
	/**
	 * updateSettings runs before tab.setup(), so the tab strip and summary are hidden or shown
	 * before any tab exists. Tab "t1" holds the list and "t2" the chart.
	 */
	public void loadTabs() {
		TabHost tab = (TabHost) findViewById(R.id.tabHost);
        
        
        updateSettings() ;
        
		tab.setup();

		// Tab 1
		TabHost.TabSpec spec = tab.newTabSpec("t1");

		spec.setContent(R.id.tab1);
		spec.setIndicator(getString(R.string.tab1_list));
		tab.addTab(spec);

		// Tab 2
		 
		spec = tab.newTabSpec("t2");
		spec.setContent(R.id.tab2);
		spec.setIndicator(getString(R.string.tab2_chart));
		tab.addTab(spec);
		tab.setCurrentTab(0);
		
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			 
			@Override
			public void onTabChanged(String tabId) {
				// Only a switch to the chart tab (index 1) draws, so the chart is rebuilt from
				// current data each time it is shown.
				if (tab.getCurrentTab()==1) {
					DrawSelectedChart();
				} 
			}
		});
	}
	
	public void updateSettings() { 
		setItemVisibility(android.R.id.tabs, mShowTab);
		setItemVisibility(R.id.text_sumary, mShowTab);
	}
	
	/**
	 * GONE rather than INVISIBLE, so hidden views take no layout space.
	 */
	private void setItemVisibility(int itemID, boolean visibility) {
		View tab  = findViewById(itemID);
		tab.setVisibility(visibility ? View.VISIBLE : View.GONE);
 	}

 
	
	/**
	 * Re-fetches the list fragment on each call and does nothing when the fragment or its list is
	 * null. A spinner position other than the three constants draws nothing.
	 */
	public void DrawSelectedChart() { 
		listFragment = ((ItemListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.item_list));
		if (listFragment!=null) {
			List<DataView>  lst =listFragment.get_dtoList();
			if (lst!=null) {
				ArrayList<Entry> valsComp1 = new ArrayList<Entry>();
				ArrayList<String> xVals = new ArrayList<String>();
				CreateChartData(lst, valsComp1, xVals);	
				if (spinner.getSelectedItemPosition() == LINE_CHART_POS) {
					DrawLineChart(valsComp1, xVals);					
				} else if (spinner.getSelectedItemPosition() == BAR_CHART_POS) {
					ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
					for (int i=0;i<valsComp1.size(); i++) {
						// Bar charts need BarEntry, so each value is copied with its list index as
						// x; entries [5.0, 2.0] become bars at x 0 and 1.
						BarEntry be = new BarEntry(valsComp1.get(i).getVal(), i);
						barEntries.add(be);	
					}
					DrawBarChart(barEntries, xVals);
				} else if (spinner.getSelectedItemPosition() == PIE_CHART_POS) {
					DrawPieChart(valsComp1, xVals);
				}
			}
		}
	}
	
	/**
	 * Each draw empties the chart container first, so only one chart view is present at a time.
	 * The data set is labelled with the user name for the current bus.
	 */
	public void DrawPieChart(ArrayList<Entry> valsComp1, ArrayList<String> xVals) { 
		LinearLayout lnr = (LinearLayout) findViewById(R.id.tabChart);
		lnr.removeAllViews();
		PieChart chartPie;
		chartPie = new PieChart(this); 
		lnr.addView(chartPie);
		PieDataSet pieData1 = new PieDataSet(valsComp1, RUDRunner.GetUserName(this.getBus()));
		PieData pieData = new PieData(xVals, pieData1);
		
		int []chartColorsArray = { new ColorDrawable(Color.parseColor("#FF0000")).getColor(), 
				new ColorDrawable(Color.parseColor("#00FF00")).getColor(), 
				new ColorDrawable(Color.parseColor("#0000FF")).getColor(), 
				new ColorDrawable(Color.parseColor("#CC33FF")).getColor(), 
				new ColorDrawable(Color.parseColor("#FFFF00")).getColor()
				};
		
		// Five fixed colors are set on the pie data set.
		pieData1.setColors(chartColorsArray);
		
		chartPie.setData(pieData);
		chartPie.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same replace-then-add pattern as DrawPieChart, with one line data set labelled with the user
	 * name.
	 */
	public void DrawLineChart(ArrayList<Entry> valsComp1, ArrayList<String> xVals) { 
		LineDataSet setComp1 = new LineDataSet(valsComp1, RUDRunner.GetUserName(this.getBus()));
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(setComp1); 

		LineData data = new LineData(xVals, dataSets);	
		LinearLayout lnr = (LinearLayout) findViewById(R.id.tabChart);
		lnr.removeAllViews();
		LineChart chart;
		
		chart = new LineChart(this); 
		lnr.addView(chart);
		chart.setVisibility(View.VISIBLE);
		
		chart.setData(data);
	}
	
	/**
	 * Takes entries already converted to BarEntry by DrawSelectedChart, then replaces the
	 * container's contents with a new bar chart.
	 */
	public void DrawBarChart(ArrayList<BarEntry> valsComp1, ArrayList<String> xVals) { 
		BarDataSet setComp1 = new BarDataSet(valsComp1, RUDRunner.GetUserName(this.getBus()));
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(setComp1); 

		BarData data = new BarData(xVals, dataSets);
		LinearLayout lnr = (LinearLayout) findViewById(R.id.tabChart);
		lnr.removeAllViews();
		
		BarChart chart;
		
		chart = new BarChart(this);
		lnr.addView(chart);
		chart.setVisibility(View.VISIBLE);
		
		chart.setData(data);
	}
	
	/**
	 * Walks the list from last to first, adding the last element and then each element whose
	 * header differs from the one after it. A run of equal adjacent headers therefore yields one
	 * point, the run's highest-index element. For headers A, A, B with summaries 1, 2, 3 the
	 * result is values [3, 2], labels [B, A] at x 0 and 1. An empty list adds nothing. The x index
	 * is the output list's size at insertion, so the output lists are expected to start empty.
	 */
	public void CreateChartData(List<DataView>  lst,ArrayList<Entry> valsComp1, ArrayList<String> xVals ) {
		
		if (lst.size()>0) {
 			Entry e = new Entry(lst.get(lst.size()-1).getSummary().floatValue(), valsComp1.size());
	 		valsComp1.add(e);  
	 		xVals.add(lst.get(lst.size()-1).getHeaderText());
		}
 		for(int i=lst.size()-2;i>=0; i--) {
			
 			// Only adjacent headers are compared, so equal headers separated by another header
 			// produce separate points.
 			if (!(lst.get(i).getHeaderText().equals( lst.get(i+1).getHeaderText()))) {
				Entry e = new Entry(lst.get(i).getSummary().floatValue(), valsComp1.size());
 				valsComp1.add(e);
 				xVals.add(lst.get(i).getHeaderText());
			}
		}
	}

	// slide menu item click listener
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener { 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked row position maps directly to a case in displayView.
			displayView(position);
		}
	}

	// Nav Drawer
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;
	/**
	 * Set only in onCreate when the detail container is present; false otherwise.
	 */
	private boolean mTwoPane;

	// used to store app title
	private CharSequence mTitle;

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	ItemListFragment listFragment;
	Menu menu;
	/**
	 * Read from the BUS extra in onCreate and passed on to RUDRunner, the list fragment and the
	 * detail intent.
	 */
	private String bus;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu show, but no items are added here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// The drawer toggle consumes the home/up icon tap to open or close the drawer.
			return true;
		}

		// Other items count as handled only in two-pane mode.
		return mTwoPane;
	}

	/* *
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);

		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {
		// Defaults to relaunching this activity; each case sets the extras for the chosen screen.
		Intent intent = new Intent(this, ItemListActivity.class);
		switch (position) {
		
		case 0: 
			intent.putExtra("BUS", "Order");
			// Only the Order screen turns the tab strip and summary on.
			intent.putExtra(ItemListActivity.SETTING_SHOW_TABS, true);
			break;
		case 1:  
           intent.putExtra("BUS", "Product");
			break;
		case 2: 
			intent.putExtra("BUS", "Client");
			break;
		case 3: 
			// Sharing replaces the intent entirely, so no extras are carried.
			intent = new Intent(this, ShareFile.class);
			 
			break;
		case 4:  
			// Report mode makes onItemSelected ignore taps on list items.
			intent.putExtra(ItemListActivity.SHOW_MODE, ItemListActivity.SHOW_MODE_REPORT);
			intent.putExtra("BUS", "Report");
			 
			break;

		// An unknown position relaunches with no BUS, so onCreate falls back to "OrderDetail".
		default:
			break;
		}
		 startActivity(intent);
		 // The current instance is finished, so switching screens from the drawer does not stack
		 // copies of this activity.
		 finish();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState );
		// Rebuilds the title strings from the bus after creation; syncState then aligns the drawer
		// icon with the restored drawer state.
		mDrawerTitle = mTitle =  this.getResources().getString(R.string.list_style) + " "+ RUDRunner.GetUserName(this.getBus());
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The drawer toggle must also receive configuration changes to keep its icon consistent.
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}


	public String getBus() {
		return bus;
	}


	/**
	 * Private, so the bus can only change during onCreate.
	 */
	private void setBus(String bus) {
		this.bus = bus;
	}

}
