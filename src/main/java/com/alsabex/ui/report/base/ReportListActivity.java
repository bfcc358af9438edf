/*
 * Shows a report list for the entity name passed in the "BUS" extra, which falls back to
 * "OrderDetail". The screen has a navigation drawer that relaunches this activity for another
 * entity, and a tab host with a list tab and a chart tab. Selecting a list item opens the detail
 * fragment in two-pane layouts, or ItemDetailActivity otherwise, but selection does nothing in
 * select mode. The chart tab takes the list fragment's rows, reduces them to one point per header,
 * and draws a bar, line or pie chart according to the spinner, building a new chart view on every
 * draw. onCreate must finish building the views before loadTabs and CreateSpinner run, because
 * both look up views from the content layout.
 */
package com.alsabex.ui.report.base;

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
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.report.controller.RUDRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity representing a list of Items. When an item is touched, it leads
 * to a {@link ItemDetailActivity} representing item details, or, in two-pane
 * mode, the list of items and item details are shown side-by-side.
 * <p>
 * The list of items is a {@link ReportListFragment} and the item details (if
 * present) is a {@link ItemDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link ReportListFragment.Callbacks} interface to listen for item selections.
 */
public class ReportListActivity extends ActionBarActivity implements
		ReportListFragment.Callbacks {

	/**
	 * Extra keys and mode values read from the starting intent; SHOW_MODE carries either
	 * SELECT_MODE or VIEW_ONLY_MODE.
	 */
	public static final String SELECTEDS = "SELECTEDS";
	public static final String SHOW_MODE = "SHOWMODE";
	public static final int SELECT_MODE=1;
	public static final int VIEW_ONLY_MODE=0;
	/**
	 * Compared with the spinner's selected position, so these must follow the order of entries in
	 * the choose_charts array.
	 */
	public static final int BAR_CHART_POS = 0;
	public static final int LINE_CHART_POS = 1;
	public static final int PIE_CHART_POS = 2;
	
	int showMode=VIEW_ONLY_MODE;
	/**
	 * When false, the tab strip and the summary text are hidden; only the drawer's first entry
	 * launches with it set to true.
	 */
	private boolean mShowTab;
	public static final String SETTING_SHOW_TABS = "SHOW_TABS";
	/**
	 * Whether or not the activity is in two-pane mode.
	 */
	private boolean mTwoPane;
	/**
	 * Assigned in onCreate only in two-pane mode; DrawSelectedChart looks it up again each time
	 * because of this.
	 */
	ReportListFragment listFragment;
	/**
	 * The entity name, handed to RUDRunner, the list fragment and the detail activity.
	 */
	private String bus;

	/**
	 * Callback method from {@link ReportListFragment.Callbacks} indicating that
	 * the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(int id) {
		// In select mode this callback ignores the tap, so neither the detail fragment nor the
		// activity opens.
		if (showMode != SELECT_MODE) {
			if (mTwoPane) {
				// In two-pane mode, show the detail view in this activity by
				// adding or replacing the detail fragment using a fragment
				// transaction.
				Bundle arguments = new Bundle();
				arguments.putInt(ItemDetailFragment.ARG_ITEM_ID, id);
				ItemDetailFragment fragment = new ItemDetailFragment();
				fragment.setArguments(arguments);
				// replace() removes any detail fragment already in the container, so only one
				// detail fragment is shown at a time.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.item_detail_container, fragment).commit();
			} else {
				// In single-pane mode, simply start the detail activity for the
				// selected item ID.
				Intent detailIntent = new Intent(this, ItemDetailActivity.class);
				// Forwards the entity name so the detail screen can build the matching runner.
				detailIntent.putExtra("BUS",getBus());
				detailIntent.putExtra(ItemDetailFragment.ARG_ITEM_ID, id);
				startActivity(detailIntent);
			}
		}
	}

	Boolean IsSelectionMode(){
		return showMode == SELECT_MODE;
	}

	// Drawer layout variables
	private CharSequence mTitle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private CharSequence mDrawerTitle;

	private ActionBarDrawerToggle mDrawerToggle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failure in the superclass setup is printed and the rest of onCreate still runs.
		try{
			super.onCreate(savedInstanceState);		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		

		// Looks up the platform's action bar title view id by name; getIdentifier returns 0 when
		// absent, which the check below skips.
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");

		if (actionBarTitle > 0) {
			TextView title = (TextView) findViewById(actionBarTitle);
			if (title != null) {
				// Fully opaque white in ARGB.
				title.setTextColor(0xffffffff);
			}
		}
		
		setBus(getIntent().getStringExtra("BUS"));
		// When the intent carries no "BUS" extra, the activity uses "OrderDetail".
		if (getBus() == null) {
			setBus("OrderDetail");
		}


		
		//Determine if it is a select mode or view only
		showMode = getIntent().getIntExtra(SHOW_MODE, VIEW_ONLY_MODE);
		// Publishes the mode through a static DataView field, so the most recently created
		// instance of this activity decides its value.
		DataView.SelectModeContext=IsSelectionMode();

		// Registered before the other RUDRunner calls made in this method.
		RUDRunner.putBUS(getBus());

		mShowTab = getIntent().getBooleanExtra(SETTING_SHOW_TABS, false);

		mTitle = mDrawerTitle = RUDRunner.GetUserName(getBus());
		setTitle(mTitle);

		try {
			setContentView(R.layout.activity_item_list);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the two-pane layout has a detail container, so its presence selects two-pane
		// behaviour.
		if (findViewById(R.id.item_detail_container) != null) {
			// If the detail container view is present, the activity is in
			// two-pane mode.
			mTwoPane = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			listFragment = ((ReportListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.item_list));
			listFragment.setBusName(getBus());
			// Keeps the touched row highlighted while its details are shown beside the list.
			listFragment.setActivateOnItemClick(true);
	
		}

		mTitle = mDrawerTitle = getBus() + " "
				+ getResources().getString(R.string.list_style);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		try {
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		// The four entries are added in a fixed order; displayView maps positions 0 to 3 to this
		// order, so the two must change together.
		navDrawerItems = new ArrayList<NavDrawerItem>();

		// adding nav drawer items to array
		// Order
		navDrawerItems.add(new NavDrawerItem(getResources().getString(
				R.string.LeftMenu_ItemSpending), R.drawable.ic_order));
		// Product
		navDrawerItems.add(new NavDrawerItem(getResources().getString(
				R.string.LeftMenu_ItemExpenses), R.drawable.ic_product));
		// Client
		navDrawerItems.add(new NavDrawerItem(getResources().getString(
				R.string.LeftMenu_ItemClient), R.drawable.ic_client));
		// Share
		navDrawerItems.add(new NavDrawerItem(getResources().getString(
				R.string.LeftMenu_ItemShare), R.drawable.ic_action_share));

		// Recycle the typed array
		navMenuIcons.recycle();

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		// Shows the home affordance, which the drawer toggle uses to open and close the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Opening or closing the drawer invalidates the options menu so that onPrepareOptionsMenu
		// runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, // nav menu toggle icon
				R.string.app_name, // nav drawer open - description for
									// accessibility
				R.string.app_name // nav drawer close - description for
									// accessibility
		) {
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// Loading tabs
		loadTabs();
		// Create spinner
		CreateSpinner();
	}

	/**
	 * Set by CreateSpinner; DrawSelectedChart reads its position, so drawing before CreateSpinner
	 * runs would throw.
	 */
	Spinner spinner = null;

	private void CreateSpinner() {
		spinner = (Spinner) findViewById(R.id.choose_chart);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(),
				R.array.choose_charts, android.R.layout.simple_spinner_item);
		// The chosen item in the choose_charts array becomes the chart type through the
		// *_CHART_POS constants.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(0);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView)parent.getChildAt(0)).setTextColor(Color.BLACK);
				// Redraws each time the spinner reports a selection, whichever tab is on screen.
				DrawSelectedChart();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void loadTabs() {
		final TabHost tab = (TabHost) findViewById(R.id.tabHost);
		TabHost.TabSpec spec;
		// Runs before the tabs are built so the strip is hidden from the start when mShowTab is
		// false.
		updateSettings();

		// setup() must run before addTab when the TabHost is not hosted by a TabActivity.
		tab.setup();
		// Tab 1
		spec = tab.newTabSpec("t1");
		spec.setContent(R.id.tab1);
		spec.setIndicator(getString(R.string.tab1_list));
		tab.addTab(spec);

		// Tab 2
		spec = tab.newTabSpec("t2");
		spec.setContent(R.id.tab2);
		spec.setIndicator(getString(R.string.tab2_chart));
		tab.addTab(spec);

		// Done before the change listener is attached, so opening on the list tab does not draw a
		// chart.
		tab.setCurrentTab(0);

		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				// Index 1 is the second tab added, the chart tab.
				if (tab.getCurrentTab() == 1) {
					DrawSelectedChart();
				}
			}
		});

	}

	public void updateSettings() {
		setItemVisibility(android.R.id.tabs, mShowTab);
		setItemVisibility(R.id.text_sumary, mShowTab);
	}

	private void setItemVisibility(int itemID, boolean visiblity) {
		View tab = findViewById(itemID);
		// The id must exist in the current layout, because a null view here throws.
		tab.setVisibility(visiblity ? View.VISIBLE : View.GONE);
	}

	public void DrawSelectedChart() {
		listFragment = (ReportListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.item_list);
		if (listFragment != null) {
			// If the fragment has no rows yet the chart area is left as it was.
			List<DataView> lst = listFragment.get_dtoList();
			if (lst != null) {
				ArrayList<Entry> valsComp1 = new ArrayList<Entry>();
				ArrayList<String> xVals = new ArrayList<String>();
				CreateChartData(lst, valsComp1, xVals);

				if (spinner.getSelectedItemPosition() == LINE_CHART_POS) {
					DrawLineChart(valsComp1, xVals);
				} else if (spinner.getSelectedItemPosition() == BAR_CHART_POS) {
					ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
					for (int i = 0; i < valsComp1.size(); i++) {
						// Uses the loop index as the x index; this matches the entry's own index
						// because CreateChartData numbers entries 0, 1, 2 and so on.
						BarEntry be = new BarEntry(valsComp1.get(i).getVal(), i);
						barEntries.add(be);
					}
					DrawBarChart(barEntries, xVals);
				}else if (spinner.getSelectedItemPosition() == PIE_CHART_POS) {
					DrawPieChart(valsComp1, xVals);
				}
			}
		}
	}

	public void DrawPieChart(ArrayList<Entry> valsComp1, ArrayList<String> xVals) {

		LinearLayout lnr = (LinearLayout) findViewById(R.id.tabChart);
		// Each draw clears the container and adds a new chart, so only one chart is shown at a
		// time.
		lnr.removeAllViews();
		PieChart chartPie;
		// create a new chart object
		chartPie = new PieChart(this);
		lnr.addView(chartPie);

		PieDataSet pieData1 = new PieDataSet(valsComp1, RUDRunner.GetUserName(getBus()));
		PieData pieData = new PieData(xVals, pieData1);
		
		// Five fixed slice colors.
		int[] chartColorsArray = new int[] {new ColorDrawable(Color.parseColor("#FF0000")).getColor(),
				new ColorDrawable(Color.parseColor("#00FF00")).getColor(),
				new ColorDrawable(Color.parseColor("#0000FF")).getColor(),
				new ColorDrawable(Color.parseColor("#CC33FF")).getColor(),
				new ColorDrawable(Color.parseColor("#FFFF00")).getColor(),		
				};
		pieData1.setColors(chartColorsArray);
		
		chartPie.setData(pieData);
		chartPie.setVisibility(View.VISIBLE);

	}
	
	public void DrawLineChart(ArrayList<Entry> valsComp1, ArrayList<String> xVals) {
		
		LineDataSet setComp1 = new LineDataSet(valsComp1, RUDRunner.GetUserName(getBus()));

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(setComp1);

		// The x labels and the entries come from the same CreateChartData pass, so their counts
		// are equal.
		LineData data = new LineData(xVals, dataSets);
		LineChart chart;

		LinearLayout lnr = (LinearLayout) findViewById(R.id.tabChart);
		lnr.removeAllViews();
		// create a new chart object
		chart = new LineChart(this);
		lnr.addView(chart);

		chart.setVisibility(View.VISIBLE);
		
		chart.setData(data);

	}

	public void DrawBarChart(ArrayList<BarEntry> valsComp1, ArrayList<String> xVals) {
		BarDataSet setComp1 = new BarDataSet(valsComp1, RUDRunner.GetUserName(getBus()));
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(setComp1);
		BarData data = new BarData(xVals, dataSets);
		BarChart chart;

		LinearLayout lnr = (LinearLayout) findViewById(R.id.tabChart);
		lnr.removeAllViews();
		// create a new chart object
		chart = new BarChart(this);
		lnr.addView(chart);


		chart.setVisibility(View.VISIBLE);
		chart.setData(data);

	}

	// Builds one chart entry per distinct header, walking the list from the end
	public void CreateChartData(List<DataView> lst,ArrayList<Entry> valsComp1, ArrayList<String> xVals) {
		// Starts from the last row, so the chart runs in reverse list order. For headers A, A, B,
		// B, C with summaries 1 to 5 the result is C=5, B=4, A=2: each run of equal adjacent
		// headers adds the summary of the row with the highest index in that run.
		if(lst.size() > 0){
			Entry e = new Entry(lst.get(lst.size()-1).getSummary().floatValue() ,valsComp1.size());
			valsComp1.add(e);
			xVals.add(lst.get(lst.size()-1).getHeaderText());
		}
			// With an empty list i starts at -2 and with one row at -1, so the loop is skipped in
			// both cases.
			int i = lst.size()-2;
			while (i >= 0) {
				// Only neighbours are compared, so a header that appears again after a different
				// one adds a second point; header text must be non-null.
				if (!lst.get(i).getHeaderText()
						.equals(lst.get(i + 1).getHeaderText())) {
					Entry e = new Entry(lst.get(i).getSummary().floatValue() , valsComp1.size());
					valsComp1.add(e);
					xVals.add(lst.get(i).getHeaderText());
				}
				--i;
			}
		
	}

	public String getBus() {
		return bus;
	}
	private void setBus(String bus) {
		this.bus = bus;
	}
	/**
	 * Returning true lets the menu display even though nothing is inflated here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles taps on the home icon.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Any other item counts as handled only in two-pane mode.
		return mTwoPane;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	private void displayView(int position) {
		// Each drawer choice relaunches this activity, except the fourth, which opens the share
		// screen.
		Intent i = new Intent(this, ReportListActivity.class);
		switch (position) {
		case 0:
			i.putExtra("BUS", "Order");
			// Only the first drawer entry turns the tabs on.
			i.putExtra(SETTING_SHOW_TABS, true);
			break;
		case 1:
			i.putExtra("BUS", "Product");
			break;
		case 2:
			i.putExtra("BUS", "Client");
			break;
		case 3:
			i = new Intent(this, ShareFile.class);
			break;

		// An unknown position starts this activity without a "BUS" extra, so it falls back to
		// "OrderDetail".
		default:
			break;
		}
		startActivity(i);
		// Finishing replaces this screen instead of stacking another report on top of it.
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mTitle = mDrawerTitle = getResources().getString(R.string.list_style)
				+ " " + RUDRunner.GetUserName(getBus());
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration to the drawer toggle so its state stays in step with the
		// drawer.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
