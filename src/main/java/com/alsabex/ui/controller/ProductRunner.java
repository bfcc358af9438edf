/*
 * Runs the product detail screen, which has a product form and a list of inventory entries for
 * that product. ShowViewData fills the form and the date picker, connects the add button and the
 * list, loads the product's inventory rows on a background thread and builds two tabs. Edits stay
 * in memory: the add button puts a new row at the top of m_inventories, onDel moves a row into
 * delDetails, and each change is redrawn by posting returnRes to the UI thread. SaveViewData
 * writes the product first, then links every listed row to its ID and saves it, then deletes the
 * removed rows. ShowViewData must run first because it sets the activity, root view, adapter, list
 * and product ID that the other methods use.
 */
package com.alsabex.ui.controller;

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
import com.alsabex.ui.controls.InventoryAdapter;
import com.alsabex.ui.controls.OrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own list, row, click and dialog callback. Its DialogInterface dismiss() copies the
 * picker's date into the date field, and cancel() does nothing.
 */
public class ProductRunner extends RUDRunner implements
        AdapterView.OnItemClickListener, DialogInterface,
        OrderAdapter.OrderListInteractionListener, View.OnClickListener,
        InventoryAdapter.InventoryListInteractionListener {

    /**
     * Rows shown in the list and saved by SaveViewData. getInventories replaces the whole list on
     * a background thread, while onClick and onDel change it in place.
     */
    private ArrayList<InventoryDTO> m_inventories = null;
    private InventoryAdapter m_adapter;
    FragmentActivity activity = null;
    private ProgressDialog m_ProgressDialog = null;
    /**
     * Product ID. ShowViewData sets it, and SaveViewData replaces it with the ID that addProduct
     * returns for a new product. It is used as the parent ID of the inventory search and as the
     * ProductID of new rows.
     */
    int _mItem;
    View _rootView ;
    /**
     * One picker per runner. ShowViewData sets its year, month and day from the product's creation
     * date and points its DateText at the date field.
     */
    DatePickerFragment dateFragment = new DatePickerFragment();
    ListView listViewProduct = null;
    ProductRunner(Context ct, String bus) {
        super(ct, bus);
    }

    /**
     * Rows removed by onDel. They stay in storage until SaveViewData deletes them.
     */
    ArrayList<InventoryDTO> delDetails = new ArrayList<InventoryDTO>();
    @Override
    public void ShowViewData(Integer mItem, View _rootView) {
        Product bus = new Product(context);
        ProductDTO dto = (ProductDTO) bus.getByID(mItem);
        _mItem = mItem;
        this._rootView = _rootView;
        // An ID with no stored product gives a blank ProductDTO, so the fields show that DTO's
        // defaults.
        if (dto == null)
            dto = new ProductDTO();

        if (dto != null) {
            setText(_rootView, R.id.editText_Name, dto.GetName());
            setText(_rootView, R.id.editText_Price, dto.GetPrice());
            setText(_rootView, R.id.editText_Note, dto.GetNote());
            setText(_rootView, R.id.current_inventory, dto.get_total());
            // The creation date is shown as text and also split into year, month and day for the
            // picker, so the picker opens on the same date.
            String newstring = DateHelper.getDateString(dto.GetCreated());
            dateFragment.setYear(DateHelper.getYear(dto.GetCreated()));
            dateFragment.setMonth(DateHelper.getMonth(dto.GetCreated()));
            dateFragment.setDay(DateHelper.getDays(dto.GetCreated()));
            dateFragment.DateText = (TextView) _rootView
                    .findViewById(R.id.editText_InventoryDate);
            TextView tv = (TextView) _rootView
                    .findViewById(R.id.editText_InventoryDate);
            tv.setText(newstring);
            // A tap on the date field goes to onClick, which opens the picker.
            _rootView.findViewById(R.id.editText_InventoryDate)
                    .setOnClickListener(this);
        }

        // The context must be a FragmentActivity: onClick needs its support fragment manager, and
        // the background load needs runOnUiThread.
        activity = (FragmentActivity) context;
        ImageButton bt = (ImageButton) _rootView
                .findViewById(R.id.imageButton_Add);
        bt.setOnClickListener(this);
        // Starts empty. The background load in getInventories replaces this list.
        m_inventories = new ArrayList<>();
        this.m_adapter = new InventoryAdapter(this.activity,
                R.layout.list_item_order, m_inventories);
        m_adapter.setCallBack(this);
        listViewProduct = (ListView) _rootView
                .findViewById(R.id.listView_products);
        listViewProduct.setAdapter(this.m_adapter);
        listViewProduct.setOnItemClickListener(this);

        // The load starts only after the adapter exists, because returnRes fills m_adapter.
        DisplayInventories();

        loadTabs();
    }

    @Override
    public void SaveViewData(View _rootView, Integer mItem) {
        // A positive mItem updates the stored product; any other value saves a new one. Only a
        // negative mItem gets a creation time, so 0 saves a new product without one. Example:
        // mItem -1 gives a new DTO created now; if addProduct returns 12, _mItem becomes 12 and
        // each row gets ProductID 12.
        Product obj = new Product(context);
        ProductDTO dto = new ProductDTO();
        if (mItem > 0)
            dto = (ProductDTO) obj.getByID(mItem);
        dto.SetName(getString(_rootView, R.id.editText_Name));
        dto.SetNote(getString(_rootView, R.id.editText_Note));
        // getDouble turns unreadable price text into 0.0.
        dto.SetPrice(getDouble(_rootView, R.id.editText_Price));

        Date now = new Date();
        if (mItem < 0) {
            dto.SetCreated(now);
        }

        if (mItem > 0) {
            obj.updateProduct(dto);
        } else {
            _mItem = obj.addProduct(dto);
        }
        Inventory inventory = new Inventory(context);
        for (int j = 0; j < m_inventories.size(); j++) {
            InventoryDTO inventoryDTO = m_inventories.get(j);
            // Rows added before the product existed are linked here, because the product's ID is
            // known only after it is saved.
            inventoryDTO.SetProductID(_mItem);
            // A null or non-positive ID marks a row that has never been stored, so it is added,
            // not updated.
            if(inventoryDTO.GetID() != null && inventoryDTO.GetID()>0){
                inventory.updateInventory(inventoryDTO);
            }
            else{
                inventory.addInventory(inventoryDTO);
            }
        }
        Inventory inventoryDel = new Inventory(context);
        // Deletes run after every add and update.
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

    private Runnable viewInventories;

    /**
     * Runs getInventories on a new thread and shows an indeterminate progress dialog, which
     * returnRes later closes.
     */
    public void DisplayInventories() {
        this.viewInventories = new Runnable() {
            @Override
            public void run() {
                getInventories();
            }
        };
        Thread thread = new Thread(null, viewInventories, "MagentoBackground");
        thread.start();
        m_ProgressDialog = ProgressDialog.show(activity, "Please wait...",
                "Retrieving data ...", true);
    }

    /**
     * Runs off the UI thread. It searches inventory rows whose parent is _mItem, replaces
     * m_inventories with the result, and posts returnRes, because only the UI thread may touch the
     * adapter.
     */
    private void getInventories() {
        Inventory inventory = new Inventory(context);
        SearchDTO s = new SearchDTO();
        s.setParentID(this._mItem);
        inventory.setSearchCondition(s);
        m_inventories = (ArrayList<InventoryDTO>) inventory.getAllInventorys();
        activity.runOnUiThread(returnRes);
    }

    // Reloads the adapter from m_inventories and closes the progress dialog
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
            // A null result leaves the adapter unchanged, but the dialog still closes.
            if (m_inventories != null) {
                m_adapter.clear();
                m_adapter.notifyDataSetChanged();


                // Adds the rows in list order, so the screen matches m_inventories after each
                // load, add or delete.
                for (int i = 0; i < m_inventories.size(); i++)
                    m_adapter.add(m_inventories.get(i));

            }
            // onClick and onDel also post returnRes, so this line also runs on the dialog from the
            // most recent load.
            m_ProgressDialog.dismiss();
            m_adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * pos is a list position. The row is only kept in delDetails here, and nothing leaves storage
     * until SaveViewData runs. With an empty list nothing happens.
     */
    @Override
    public void onDel(int pos) {
        if (m_inventories.size() > 0) {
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
        // The date field opens the picker. Any other view using this listener, such as the add
        // button, adds a row.
        if (v.getId() == R.id.editText_InventoryDate) {
            dateFragment.show(activity.getSupportFragmentManager(),
                    "datePicker");
            return;
        }
        InventoryDTO inventoryDTO = new InventoryDTO();
        inventoryDTO.SetProductID(_mItem);
        // Example: the text "5" gives a new unsaved row with inventory 5.0. Empty or non-numeric
        // text makes the method return and leaves the list as it was.
        try {
            inventoryDTO.SetInventory(Double.parseDouble((getString(_rootView, R.id.editText_Inventory))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Index 0 puts the new row at the top of the list.
        m_inventories.add(0, inventoryDTO);
        activity.runOnUiThread(returnRes);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {
        // Shows the picker's date in yyyy-MM-dd form in the date field.
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String newstring = sdf.format(dateFragment.getDate());
        TextView tv = (TextView) _rootView
                .findViewById(R.id.editText_InventoryDate);

        tv.setText(newstring);
    }

    public void loadTabs() {
        TabHost tab = (TabHost) _rootView.findViewById(R.id.tabHost_product);
        // setup() must run before addTab because the TabHost comes from the layout. Tab t1 shows
        // tab1 with the product info label, tab t2 shows tab2 with the warehousing label, and the
        // screen opens on t1.
        tab.setup();

        TabHost.TabSpec spec = tab.newTabSpec("t1");
        spec.setContent(R.id.tab1);
        spec.setIndicator(_rootView.getContext().getString(R.string.product_info));
        tab.addTab(spec);

        spec = tab.newTabSpec("t2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(_rootView.getContext().getString(R.string.warehousing));
        tab.addTab(spec);


        tab.setCurrentTab(0);
        tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tab.getCurrentTab() == 1) {

                }
            }
        });
    }
}
