/*
 * Drives the product detail screen, which has a product form and a list of that product's
 * inventory rows. ShowViewData must run first: it fills the form, records the product id, root
 * view and activity in fields, binds the list adapter, starts a background load of stored rows and
 * builds two tabs. Adding rows through the add button and removing them through the adapter
 * callback only change m_inventories and delDetails in memory. SaveViewData then writes the
 * product, adds or updates every listed row, and deletes the removed ones. Each list change is
 * shown by posting returnRes, which rebuilds the adapter from m_inventories on the UI thread.
 */
package com.alsabex.ui.report.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alsabex.Util.DateHelper;
import com.alsabex.freesale.BUS.Inventory;
import com.alsabex.freesale.BUS.Product;
import com.alsabex.freesale.DTO.InventoryDTO;
import com.alsabex.freesale.DTO.ProductDTO;
import com.alsabex.freesale.DTO.SearchDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.DatePickerFragment;
import com.alsabex.ui.report.controls.InventoryAdapter;
import com.alsabex.ui.report.controls.OrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as listener for the list, the adapter row callbacks, the add button and date field clicks,
 * and the date picker dialog.
 */
public class ProductRunner extends RUDRunner implements AdapterView.OnItemClickListener ,DialogInterface,OrderAdapter.OrderListInteractionListener,View.OnClickListener,InventoryAdapter.InventoryListInteractionListener{

    /**
     * Working copy of the product's inventory rows; the adapter shows it and SaveViewData persists
     * it. It is replaced wholesale by the background load.
     */
    private ArrayList<InventoryDTO> m_inventories = null;
    private InventoryAdapter m_adapter;
    /**
     * Product id the screen is editing; set by ShowViewData and overwritten with the new id when a
     * product is first added.
     */
    int _mItem;
    FragmentActivity activity = null;
    private Runnable viewInventories;
    private ProgressDialog m_ProgressDialog = null;
    DatePickerFragment dateFragment = new DatePickerFragment();
    ListView listViewProduct = null;
    View _rootView;
    /**
     * Rows the user removed, held until SaveViewData deletes them from storage.
     */
    ArrayList<InventoryDTO>delDetails = new ArrayList<InventoryDTO>();

    ProductRunner(Context ct, String bus) {
        super(ct, bus);

    }


    @Override
    public void ShowViewData(Integer mItem, View _rootView) {
        Product bus = new Product(context);
        ProductDTO dto = (ProductDTO) bus.getByID(mItem);
        // Kept because the background load, the add button and the save all tag inventory rows
        // with this id.
        this._mItem = mItem;
        this._rootView = _rootView;

        //new object
        if (dto == null) {
            // An id with no stored product opens a blank form, so the same screen serves for
            // creating a product.
            dto = new ProductDTO();
        }

        if (dto != null) {
            setText(_rootView, R.id.editText_Name, dto.GetName());
            setText(_rootView, R.id.editText_Price, dto.GetPrice());
            setText(_rootView, R.id.editText_Note, dto.GetNote());
            setText(_rootView, R.id.current_inventory, dto.get_total());
            String newstring = DateHelper.getDateString(dto.GetCreated());
            dateFragment.setYear(DateHelper.getYear(dto.GetCreated()));
            dateFragment.setMonth(DateHelper.getMonth(dto.GetCreated()));
            dateFragment.setDay(DateHelper.getDays(dto.GetCreated()));
            // Giving the picker the date field lets it write the chosen date back into it.
            dateFragment.DateText = (TextView) _rootView.findViewById(R.id.editText_InventoryDate);
            ((TextView) _rootView.findViewById(R.id.editText_InventoryDate)).setText(newstring);
            // The date field opens the picker instead of taking typed input; onClick tells it
            // apart from the add button by view id.
            _rootView.findViewById(R.id.editText_InventoryDate).setOnClickListener(this);
        }

        activity =  (FragmentActivity) context;
        //Add button
        ImageButton bt = (ImageButton) _rootView.findViewById(R.id.imageButton_Add);

        bt.setOnClickListener(this);
        // The list starts empty. DisplayInventories swaps in the stored rows on a background
        // thread.
        m_inventories = new ArrayList<InventoryDTO>();
        // The adapter is bound to an empty list now and refilled by returnRes once the rows
        // arrive.
        this.m_adapter = new InventoryAdapter(activity, R.layout.list_item_order, m_inventories);
        m_adapter.setCallBack(this);
        listViewProduct = (ListView)_rootView.findViewById(R.id.listView_products);
        listViewProduct.setAdapter(this.m_adapter);
        listViewProduct.setOnItemClickListener(this);
        // The load must start after the adapter exists, because returnRes writes into m_adapter.
        this.DisplayInventories();
        this.loadTabs();
    }

    @Override
    public void SaveViewData(View _rootView, Integer mItem) {
        Product obj = new Product(context);
        ProductDTO dto = new ProductDTO();

        //update object
        if (mItem > 0) {
            // A positive id edits the stored product and keeps its other fields; any other id
            // starts from a fresh object.
            dto = (ProductDTO) obj.getByID(mItem);
        }

        dto.SetName(getString(_rootView, R.id.editText_Name));
        dto.SetNote(getString(_rootView, R.id.editText_Note));
        dto.SetPrice(getDouble(_rootView, R.id.editText_Price));
        Date now = new Date();
        // Only a negative id stamps a creation time. An id of 0 still takes the add branch below,
        // but without a creation time.
        if (mItem < 0) {
            dto.SetCreated(now);
        }

        if (mItem > 0) {
            obj.updateProduct(dto);
        } else {
            // The returned id replaces _mItem so the inventory rows saved below point at the
            // product just created.
            _mItem = obj.addProduct(dto);
        }
        /********* save inventories ************/
        Inventory inventory = new Inventory(context);


        for (int i = 0; i < m_inventories.size(); i++) {
            InventoryDTO inventoryDTO = m_inventories.get(i);
            inventoryDTO.SetProductID(_mItem);
            // A row with a positive ID already exists in storage and is updated. Rows added on
            // screen have no ID and are inserted.
            if (inventoryDTO.GetID() != null && inventoryDTO.GetID() > 0) {
                inventory.updateInventory(inventoryDTO);
            } else {
                inventory.addInventory(inventoryDTO);
            }

        }
        // Deletions run after the adds and updates, so only rows the user explicitly removed are
        // dropped.
        Inventory inventoryDel = new Inventory(context);
        for (int i = 0; i < delDetails.size(); i++) {
            inventoryDel.deleteInventory(delDetails.get(i));

        }


    }

    @Override
    public void DeleteItem(int mItem) {
        Product obj = new Product(context);
        ProductDTO dto = (ProductDTO) obj.getByID(mItem);
        obj.deleteProduct(dto);
    }

    @Override
    public int getLayout() {
        return R.layout.detail_product;
    }



    public void DisplayInventories(){
        // The query runs off the UI thread, and the result is handed back through returnRes.
        viewInventories = new Runnable(){
            @Override
            public void run() {
                getInventories();
            }
        };
        Thread thread =  new Thread(null, viewInventories, "MagentoBackground");
        thread.start();
        // When this is called on the UI thread, the posted returnRes cannot run until this method
        // returns, so m_ProgressDialog is already assigned when returnRes dismisses it.
        m_ProgressDialog = ProgressDialog.show(activity,"Please wait...", "Retrieving data ...", true);
    }

    private void getInventories(){

        Inventory inventory = new Inventory(context);
        SearchDTO s = new SearchDTO();
        // Rows are filtered by parent id, so a new product (an id with no rows) loads an empty
        // list.
        s.setParentID(_mItem);
        inventory.setSearchCondition(s);
        // Replaces the list reference instead of filling it. returnRes copies from whatever
        // m_inventories holds when it runs.
        m_inventories = (ArrayList<InventoryDTO>) inventory.getAllInventorys();
        activity.runOnUiThread(returnRes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDel(int pos) {
        // With no rows there is nothing to remove. Otherwise pos must be a valid index into
        // m_inventories.
        if (m_inventories.size() > 0) {

            // The row is queued for deletion before it leaves the list, so SaveViewData can still
            // delete it.
            delDetails.add(m_inventories.get(pos));
            m_inventories.remove(pos);

            activity.runOnUiThread(returnRes);
        }
    }

    @Override
    public void onSelectItem(int position) {

    }

    @Override
    public void onClick(View v) {
        // The date field and the add button share this handler. Any view other than the date field
        // adds an inventory row.
        if(v.getId() == R.id.editText_InventoryDate ) {
            dateFragment.show(activity.getSupportFragmentManager(), "datePicker");
        }
        else{
            InventoryDTO inventoryDTO = new InventoryDTO();
            inventoryDTO.SetProductID(_mItem);
            try {
                // Reads the quantity typed in editText_Inventory. Text that does not parse, such
                // as an empty field, adds nothing.
                inventoryDTO.SetInventory(Double.parseDouble(getString(_rootView, R.id.editText_Inventory)));
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            // Inserting at index 0 puts the newest row at the top of the list.
            m_inventories.add(0,inventoryDTO);
            activity.runOnUiThread(returnRes);
        }
    }

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            if(m_inventories != null){
                // The adapter is emptied and refilled from m_inventories, so the list always
                // mirrors the working copy, including rows removed by onDel.
                m_adapter.clear();
                m_adapter.notifyDataSetChanged();
                for(int i=0;i<m_inventories.size();i++)
                    m_adapter.add(m_inventories.get(i));
            }
            // Runs after every change, not only after the first load, so the progress dialog from
            // DisplayInventories is dismissed each time.
            m_ProgressDialog.dismiss();
            m_adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {
        // Called through DialogInterface. It formats the picker's date as year-month-day with
        // dashes and writes it into the date field.
        String newstring = new SimpleDateFormat("yyyy-MM-dd").format(dateFragment.getDate());
        ((TextView) _rootView.findViewById(R.id.editText_InventoryDate)).setText(newstring);
    }


    public void loadTabs(){
        TabHost tab = (TabHost) _rootView.findViewById(R.id.tabHost_product);

        // setup() must come before addTab when the TabHost is found in a layout rather than hosted
        // by a TabActivity.
        tab.setup();

        // create the tab.

        TabHost.TabSpec spec = tab.newTabSpec("t1");



        // settings
        spec.setContent(R.id.tab1);
        Context ct = _rootView.getContext();
        // The tab labels come from the root view's context string resources.
        spec.setIndicator(ct.getString(R.string.product_info));
        tab.addTab(spec);

        // create second tab.
        spec = tab.newTabSpec("t2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(ct.getString(R.string.warehousing));
        tab.addTab(spec);


        // The screen opens on the first tab, the product info.
        tab.setCurrentTab(0);

        tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tab.getCurrentTab() == 1){

                }
            }
        });

    }
}
