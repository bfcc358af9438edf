package com.alsabex.ui.report.base;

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
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.report.controller.RUDRunner;
import com.alsabex.ui.report.controller.SearchRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a grid of report items with sticky headers.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class ReportListFragment extends Fragment implements AdapterView.OnItemClickListener,
        StickyGridHeadersGridView.OnHeaderClickListener,
        StickyGridHeadersGridView.OnHeaderLongClickListener, View.OnClickListener {

    List<DataView> _dtoList;
    EditText _searchTxt;
    /**
     * Background colours for selected and unselected rows in onItemClick.
     */
    int SELECTED_COLOR = Color.parseColor("#B8DEDE");
    int DEFAULT_COLOR = Color.parseColor("#FFFFFF");

    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private static final String KEY_LIST_POSITION = "key_list_position";
    private static final int NUM_COLUMN = 1;
    public static final String ENABLE = "";
    public static final String SHOW_ACTION_BAR = "";
    private GridView mGridView;
    private int mFirstVisible;
    private Toast mToast;
    int MY_REQUEST_ID = 1;
    private Menu mMenu;
    protected BUSObject _bus;
    public static final String SHOW_MODE = "SHOWMODE";
    public static final int VIEW_ONLY_MODE = 0;
    public static final int SELECT_MODE = 1;
    protected String busName;

    private int parentID;

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = AdapterView.INVALID_POSITION;

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(int id);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        // Having a no-op instance lets the fragment call mCallbacks without null checks.
        @Override
        public void onItemSelected(int id) {
        }
    };
    private Boolean showActionBar = true;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ReportListFragment() {
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // Fails fast at attach time so onItemClick and DetailAdd can always call mCallbacks
            // without a cast check.
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        try {
            // No menu when the action bar is turned off.
            if (!showActionBar)
                return;
            inflater.inflate(R.menu.fragment_item_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMenu = menu;

        try {
            // The OK item is only shown in select mode. If it is missing, the exception is caught
            // and printed.
            MenuItem ok = menu.findItem(R.id.action_ok);
            if (DataView.SelectModeContext)
                ok.setVisible(true);
            else {
                ok.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_grid, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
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
        // Toggle select
        if (DataView.SelectModeContext)
            _dtoList.get(position).setSelected(!_dtoList.get(position).getSelected());

        // Hightlight selected row
        if (_dtoList.get(position).getSelected())
            view.setBackgroundColor(SELECTED_COLOR);
        else
            view.setBackgroundColor(DEFAULT_COLOR);

        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onItemSelected(_dtoList.get(position).GetID());

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Intent detail = new Intent(getActivity(),
                    ItemDetailActivity.class);
            detail.putExtra("BUS", "Search");

            // An item_id of -1 is passed to the detail screen together with the "Search" BUS name.
            detail.putExtra("item_id", -1);
            startActivity(detail);
        } else if (item.getItemId() == R.id.action_add) {
            DetailAdd();
        } else if (item.getItemId() == R.id.action_ok) {
            getActivity().finish();
        } else if (item.getItemId() == R.id.action_share_csv) {
            export(_dtoList);
        }
        return super.onOptionsItemSelected(item);
    }

    public void export(List<DataView> list) {


        // The first line is the quoted header row, followed by one row per item with the item text
        // and value each in double quotes; a double quote inside the text is doubled.
        String data = "\"Name\",\"Value\"";
        String content = "";
        for (int i = 0; i < list.size(); i++) {
            content += "\"" + String.valueOf(list.get(i).GetItemText()).replace("\"", "\"\"") + "\",";
            content += "\"" + list.get(i).GetValue() + "\"\n";
        }

        data = data + "\n" + content;
        File rootDir = Environment.getExternalStorageDirectory();

        File file = null;

        if (rootDir.canWrite()) {
            File folder = new File(rootDir.getAbsolutePath() + "/PersonData");
            folder.mkdirs();

            // Every export overwrites the same Data.csv under PersonData on external storage.
            file = new File(folder, "Data.csv");
            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream(file);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }
            if (out != null) {
                try
                {
                    out.write(data.getBytes());
                } catch(IOException e){
                    e.printStackTrace();
                }
                try
                {
                    out.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        // Nothing to share when the file could not be written
        if (file == null)
            return;

        Uri csv = Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.share_csv));
        intent.putExtra(Intent.EXTRA_STREAM, csv);
        intent.setType("text/csv");
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void DetailAdd() {
        // -1 is the ID sent to the activity to request a new item.
        mCallbacks.onItemSelected(-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == MY_REQUEST_ID) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != AdapterView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
        outState.putInt(KEY_LIST_POSITION, mGridView.getFirstVisiblePosition());
    }

    public void setBus(BUSObject bus) {
        _bus = bus;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusName() {
        return busName;
    }

    public List<DataView> get_dtoList() {
        return _dtoList;
    }

    // Parse and set the property value into fragment.
    public void setProperty(String propName, String value) {
        switch (propName) {
            case ENABLE:

                if ("".equals(value)) {
                }
        }
    }

    public void setShowActionBar(Boolean isShow) {
        this.showActionBar = isShow;
    }

    public void setParentID(int parentID){
        this.parentID = parentID;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.asset_grid);

        mGridView.setOnItemClickListener(this);

        // Get BUS name from the arguments
        final Bundle args = getArguments();

        String bus = null;
        if (args != null) {
            bus = args.getString("BUS");
        }
        // A "BUS" argument selects a named business object; without it RUDRunner creates its
        // default one.
        if (bus!=null) {
            busName = bus;
            _bus = RUDRunner.CreateBUS(this.busName, this.getActivity().getApplicationContext());
        }
        else {
            _bus = RUDRunner.CreateBUS(this.getActivity().getApplicationContext());
        }

        // BindData needs mGridView and _bus, so it must run after both are set above.
        BindData();



        if (savedInstanceState != null) {
            mFirstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
        }
        // mFirstVisible is 0 unless a saved state supplied a position.
        mGridView.setSelection(mFirstVisible);
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }

        ((StickyGridHeadersGridView) mGridView)
                .setOnHeaderClickListener(this);

        ((StickyGridHeadersGridView) mGridView)
                .setOnHeaderLongClickListener(this);
        ((StickyGridHeadersGridView) mGridView).setNumColumns(NUM_COLUMN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        try {
            // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
            // called.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void BindData() {

        // An empty list stands in until the query succeeds, so a failure leaves no null list.
        _dtoList = new ArrayList<DataView>();

        try {
            SearchDTO s = new SearchDTO();

            // A positive parentID restricts the search to that parent's children with an otherwise
            // empty SearchDTO. Otherwise the shared condition from SearchRunner is used, which
            // onResume clears right after binding.
            if (parentID > 0){
                s.setParentID(parentID);
            }else {
                s = SearchRunner.getSearchDTO();
            }

            _bus.setSearchCondition(s);
            _dtoList = _bus.getAllItem();

            // set Summary value for Items
            Collections.sort(_dtoList);
            DisplaySummary();
            DisplayGroupTotal();

            String searchText = SearchRunner.getSearchCriteriaText(s, getActivity().getApplicationContext());
            // The title is the user-facing name for the bus class followed by the search criteria
            // text.
            String title = RUDRunner.GetUserName(_bus.getClass().getSimpleName());
            title += " " + searchText;

            getActivity().setTitle(title);

        } catch (Exception e) {
            // Any failure while loading is only printed; the adapter below is still built with
            // whatever _dtoList holds at that point, at least the empty list set above.
            e.printStackTrace();
        }
        OrderGridAdapter adapter = new OrderGridAdapter(this.getActivity().getApplicationContext(),
                _dtoList, R.layout.header, R.layout.item_order);

        mGridView.setAdapter(adapter);
    }

    /*
     * Calculate previous Total of current Header and set the Summary of current equal previous value + current value
     *
     * Parameters:
     *  <NONE>
     * Preconditions:
     *  The _dtoList must be sorted.
     */

    private void DisplayGroupTotal() {

        // move up to calculate
        Double subtotal = 0.0, subtotal2 = 0.0;
        String headerText = "";
        for (int i = 0; i < _dtoList.size(); i++) {
            // add to the sub-total while the header stays the same, restart it otherwise
            if (_dtoList.get(i).getHeaderText().equals(headerText)) {
                subtotal += _dtoList.get(i).GetValue();
                subtotal2 += _dtoList.get(i).GetValue2();

            } else
            {
                subtotal = _dtoList.get(i).GetValue();
                subtotal2 = _dtoList.get(i).GetValue2();
                headerText = _dtoList.get(i).getHeaderText();
            }

            _dtoList.get(i).setSummary(subtotal);
            _dtoList.get(i).setSummary2(subtotal2);
        }

        // move down to set value
        for (int i = _dtoList.size() - 2; i >= 0; i--) {
            if (_dtoList.get(i).getHeaderText()
                    .equals(_dtoList.get(i + 1).getHeaderText())) {
                _dtoList.get(i).setSummary(_dtoList.get(i + 1).getSummary());
                _dtoList.get(i).setSummary2(_dtoList.get(i + 1).getSummary2());
            }
        }
    }

    /**
     * Show the statistic of the _dtoList in the summary text view, if present.
     */
    private void DisplaySummary() {
        try {
            // The summary view is looked up in the activity's layout, not the fragment's, and is
            // silently skipped when absent.
            View tv = getActivity().findViewById(R.id.text_sumary);
            if (tv != null) {
                String total = StatisticHelper.getStatistic(_dtoList);

                ((TextView) tv).setText(total);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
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
        if (position == AdapterView.INVALID_POSITION) {
            mGridView.setItemChecked(mActivatedPosition, false);
        } else {
            mGridView.setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    @Override
    public void onResume() {
        // Rebinding here picks up the search condition set by the search screen before clearSearch
        // resets it, so the order of these two calls matters.
        BindData();
        SearchRunner.clearSearch();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        // Selected rows are handed to DataView under this bus's name before the view goes away,
        // then select mode is switched off so the next list starts in view-only mode.
        List<Integer> idList = new ArrayList<Integer>();
        for (int i = 0 ; i < _dtoList.size(); i++)
        {
            if (_dtoList.get(i).getSelected())
                idList.add(_dtoList.get(i).GetID());
        }

        DataView.addID(idList, _bus.getName());
        DataView.SelectModeContext = false;
        super.onDestroyView();
    }

}
