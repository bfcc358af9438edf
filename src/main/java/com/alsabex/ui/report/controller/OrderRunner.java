/*
 * Edits an order on the detail_order layout: note, date, client, and a list of order lines built
 * from a product spinner, a quantity field and an add button. ShowViewData binds both spinners and
 * loads the existing lines on a background thread. It then posts returnRes to the UI thread, which
 * refills the adapter, the totals and the list height, while a progress dialog waits. Lines added
 * or removed stay in memory (m_orderDetails, delDetails) until SaveViewData. That method stores
 * the order first so a new order's ID can be stamped on each line. Both spinners start with
 * "choose" (0) and "add new" (-1) placeholder rows.
 */
package com.alsabex.ui.report.controller;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alsabex.Util.DateHelper;
import com.alsabex.freesale.BUS.Client;
import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.OrderDetail;
import com.alsabex.freesale.BUS.Product;
import com.alsabex.freesale.DTO.ClientDTO;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.DTO.OrderDetailDTO;
import com.alsabex.freesale.DTO.ProductDTO;
import com.alsabex.freesale.DTO.SearchDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.DatePickerFragment;
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.report.controls.OrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderRunner extends RUDRunner implements View.OnClickListener, DialogInterface, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,OrderAdapter.OrderListInteractionListener {
    /**
     * The placeholder IDs used for the first two rows of both spinners. onClick refuses either one
     * as a product, and SaveViewData stores a client only when its ID is positive.
     */
    private static final Integer ID_CHOOSE = 0;
    private static final Integer ID_NEW = -1;
    /**
     * The order ID. ShowViewData sets it, addOrder replaces it with the new order's ID, and it is
     * stamped on every line.
     */
    int _mItem;
    View _rootView;
    private OrderAdapter m_adapter;
    private Runnable viewOrders;
    private ProgressDialog m_ProgressDialog = null;
    /**
     * In-memory order lines. getOrders replaces this with the loaded list, so it is no longer the
     * list the adapter was built on. returnRes therefore refills the adapter from it instead of
     * relying on a shared list.
     */
    private ArrayList<OrderDetailDTO> m_orderDetails = null;
    ArrayList<ClientDTO> clientList = new ArrayList<ClientDTO>();
    /**
     * Set only by onItemSelected for the client spinner. It stays null until a row is selected.
     */
    ClientDTO selectedClient = null;
    FragmentActivity activity = null;
    ArrayList<ProductDTO> productList = new ArrayList<ProductDTO>();
    DatePickerFragment dateFragment = new DatePickerFragment();
    ListView listViewProduct = null;

    /**
     * Must run on the UI thread; getOrders, onDel and onClick post it there. It copies the whole
     * line list back into the adapter, closes the progress dialog and recomputes the totals. It
     * also fixes the list height at 120 pixels per row, so three lines give 360.
     */
    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            if (m_orderDetails != null) {
                m_adapter.clear();
                m_adapter.notifyDataSetChanged();
                for (int i = 0; i < m_orderDetails.size(); i++)
                    m_adapter.add(m_orderDetails.get(i));
            }
            m_ProgressDialog.dismiss();
            m_adapter.notifyDataSetChanged();
            updateTotalPriceCol();
            ViewGroup.LayoutParams params = listViewProduct.getLayoutParams();
            params.height = m_adapter.getCount() * 120;
            listViewProduct.setLayoutParams(params);

        }
    };

    /**
     * Moves the line at pos out of the shown list into delDetails, so SaveViewData deletes it from
     * storage. Only an empty list is guarded.
     */
    @Override
    public void onDel(int pos) {
        if (m_orderDetails.size() > 0) {
            delDetails.add(m_orderDetails.get(pos));
            m_orderDetails.remove(pos);
            activity.runOnUiThread(returnRes);
        }
    }

    @Override
    public void onSelectItem(int position) {
    }

    OrderRunner(Context ct, String bus) {
        super(ct, bus);
    }

    @Override
    public int getLayout() {
        return R.layout.detail_order;
    }

    /**
     * Only a positive item number loads a stored order; otherwise the form starts from an empty
     * OrderDTO.
     */
    @Override
    public void ShowViewData(Integer mItem, View _rootView) {
        Order bus = new Order(context);
        OrderDTO dto = null;
        this._rootView = _rootView;
        if (mItem > 0)
            dto = (OrderDTO) bus.getByID(mItem);

        _mItem = mItem;
        ImageButton addButton = (ImageButton) _rootView.findViewById(R.id.imageButton_Add);
        // attach the listener to the button

        addButton.setOnClickListener(this);
        if (dto == null)
            dto = new OrderDTO();
        if (dto != null) {
            setText(_rootView, R.id.editText_Note, dto.GetNote());
            // The quantity for the next line to add defaults to 1.
            setText(_rootView, R.id.editText_num, "1");
            String dateString = DateHelper.getDateString(dto.GetCreated());
            dateFragment.setYear(DateHelper.getYear(dto.GetCreated()));
            dateFragment.setMonth(DateHelper.getMonth(dto.GetCreated()));
            dateFragment.setDay(DateHelper.getDays(dto.GetCreated()));
            dateFragment.DateText = ((TextView) _rootView.findViewById(R.id.editText_MoneyDate));
            ((TextView) _rootView.findViewById(R.id.editText_MoneyDate)).setText(dateString);
            _rootView.findViewById(R.id.editText_MoneyDate).setOnClickListener(this);
            BindProductSpinner(_rootView);
            // Preselects the order's client in the client spinner.
            BindClientSpinner(_rootView, dto.GetClientID());


        }

        try {
            // A context that is not a FragmentActivity leaves activity null, and the adapter and
            // dialog calls below depend on it.
            activity = (FragmentActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        listViewProduct = (ListView) _rootView.findViewById(R.id.listView_products);
        // A fresh list on each call, so lines from a previously shown order do not carry over.
        m_orderDetails = new ArrayList<OrderDetailDTO>();
        m_adapter = new OrderAdapter(activity, R.layout.list_item_order, m_orderDetails);
        try {
            listViewProduct.setAdapter(this.m_adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listViewProduct.setOnItemClickListener(this);
        m_adapter.setCallBack(this);
        viewOrders = new Runnable() {
            @Override
            public void run() {
                getOrders();
            }
        };

        // getOrders posts returnRes to the UI thread. Because ShowViewData itself runs there,
        // returnRes can only run after this method returns, by which time m_ProgressDialog is set.
        Thread thread = new Thread(null, viewOrders, "MagentoBackground");
        thread.start();
        m_ProgressDialog = ProgressDialog.show(activity,
                "Please wait...", "Retrieving data ...", true);
        AdView mAdView = (AdView) _rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The product row picked in the spinner, which can be one of the placeholders.
     * onNothingSelected sets it back to null.
     */
    ProductDTO selectedProduct = null;

    /**
     * Builds the product list: "choose" at position 0, "add new" at 1, then the stored products.
     * The spinner texts come from GetText in the same order, so a spinner position indexes
     * productList directly. It then notifies about every product whose total is zero or below,
     * skipping a null total. Each ShowViewData repeats this, which replaces the earlier
     * notifications.
     */
    public void BindProductSpinner(View _rootView) {
        Spinner ProductIDSpinner = (Spinner) _rootView.findViewById(R.id.editText_ProductID);
        productList.clear();
        Product product = new Product(context);
        ProductDTO chooseProduct = new ProductDTO();
        chooseProduct.SetID(ID_CHOOSE);
        chooseProduct.SetName(context.getString(R.string.choose_product));
        productList.add(chooseProduct);

        ProductDTO newProduct = new ProductDTO();
        newProduct.SetID(ID_NEW);
        newProduct.SetName(context.getString(R.string.add_new_product));
        productList.add(newProduct);

        productList.addAll(product.getAllProductDTO());

        ArrayList<String> productStrings = new ArrayList<String>();
        int i = 0;
        for (i = 0; i < productList.size(); i++) {
            productStrings.add(productList.get(i).GetText());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_rootView.getContext(),
                android.R.layout.simple_spinner_item, productStrings);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ProductIDSpinner.setAdapter(dataAdapter);
        ProductIDSpinner.setOnItemSelectedListener(this);


        for(i = 0;i < productList.size(); i++){
            if (productList.get(i).get_total() != null && productList.get(i).get_total() <= 0) {
                notifyUser(productList.get(i),context);
            }
        }
    }

    /**
     * Tapping the notification opens the product's detail screen. The product ID is the
     * notification ID and the pending intent's request code, so a repeat for the same product
     * replaces the earlier notification instead of stacking, while other products keep their own
     * extras.
     */
    private void notifyUser(ProductDTO product, Context context){
        String notifyText = context.getString(R.string.out_of_store_text) + " ";
        notifyText += product.GetName() + " " + product.get_total();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.out_of_store))
                        .setContentText(notifyText);
        Intent resultIntent = new Intent(context, ItemDetailActivity.class);

        resultIntent.putExtra("BUS","Product");
        resultIntent.putExtra("item_id",product.GetID());

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        product.GetID(),
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        int mNotificationId = product.GetID();
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
// Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());

    }

    /**
     * Builds the client list the same way as the product list, with the two placeholders first. It
     * then selects the row whose ID equals clientID; if several match, the last one wins.
     */
    public void BindClientSpinner(View _rootView, int clientID) {
        Client cl = new Client(context);
        clientList.clear();
        ClientDTO chooseClient = new ClientDTO();
        chooseClient.SetID(ID_CHOOSE);
        chooseClient.SetName(context.getString(R.string.choose_client));
        clientList.add(chooseClient);

        ClientDTO newClient = new ClientDTO();
        newClient.SetID(ID_NEW);
        newClient.SetName(context.getString(R.string.add_new_client));
        clientList.add(newClient);

        clientList.addAll(cl.getAllClientDTO());
        ArrayList<String> clientStrings = new ArrayList<String>();
        for (int i = 0; i < clientList.size(); i++)
            clientStrings.add(clientList.get(i).GetName());
        Spinner ClientIDSpinner = (Spinner) _rootView.findViewById(R.id.editText_ClientID);
        ArrayAdapter<String> clientdataAdapter = new ArrayAdapter<String>(_rootView.getContext(),
                android.R.layout.simple_spinner_item, clientStrings);

        clientdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ClientIDSpinner.setAdapter(clientdataAdapter);

        for (int i = 0; i < clientList.size(); i++) {
            if (clientList.get(i).GetID().equals(clientID)) {
                ClientIDSpinner.setSelection(i);
            }
        }
        ClientIDSpinner.setOnItemSelectedListener(this);

    }

    /**
     * Runs on the background thread started by ShowViewData. It loads the lines whose parent is
     * _mItem and hands the UI update to returnRes.
     */
    private void getOrders() {
        OrderDetail od = new OrderDetail(context);
        SearchDTO s = new SearchDTO();
        s.setParentID(_mItem);
        od.setSearchCondition(s);
        m_orderDetails = (ArrayList) od.getAllOrderDetails();
        activity.runOnUiThread(returnRes);
    }

    /**
     * The order is saved before its lines so that, for a new order, the ID from addOrder can be
     * stamped on each line. A line with a positive ID is updated; any other is added. Lines
     * removed with onDel are deleted last.
     */
    @Override
    public void SaveViewData(View _rootView, Integer mItem) {
        Order obj = new Order(context);
        OrderDTO dto = new OrderDTO();
        if (mItem > 0)
            dto = (OrderDTO) obj.getByID(mItem);

        dto.SetNote(getString(_rootView, R.id.editText_Note));
        Date date_MoneyDate = new Date();
        // Day 1 first, so setting the year and month cannot roll over into the next month.
        date_MoneyDate.setDate(1);
        // setYear counts years from 1900 and setMonth takes a zero-based month. The time of day
        // stays at the moment of saving.
        date_MoneyDate.setYear(dateFragment.getYear() - 1900);
        date_MoneyDate.setMonth(dateFragment.getMonth());
        date_MoneyDate.setDate(dateFragment.getDay());
        dto.SetCreated(date_MoneyDate);
        // The "choose" and "add new" placeholder rows are not clients and are not stored.
        if (selectedClient != null && selectedClient.GetID() > 0)
            dto.SetClientID(selectedClient.GetID());
        if (mItem > 0)
            obj.updateOrder(dto);
        else
            _mItem = obj.addOrder(dto);
        OrderDetail od = new OrderDetail(context);
        for (int i = 0; i < m_orderDetails.size(); i++) {
            OrderDetailDTO orderDTO = m_orderDetails.get(i);
            orderDTO.SetOrderID(_mItem);
            if (orderDTO.GetID() > 0)
                od.updateOrderDetail(orderDTO);
            else
                od.addOrderDetail(orderDTO);
        }
        // Deletes each line collected by onDel.
        OrderDetail odDel = new OrderDetail(context);
        for (int i = 0; i < delDetails.size(); i++) {
            odDel.deleteOrderDetail(delDetails.get(i));
        }
    }


    /**
     * Adds price times quantity and the quantities over all lines. For example, lines of 2 at 2.5
     * and 1 at 4 give 9.0 and 3. The results go to the two total fields.
     */
    private void updateTotalPriceCol() {
        Double priceTotal = 0.0;
        int numTotal = 0;
        for (int i = 0; i < m_orderDetails.size(); i++) {
            OrderDetailDTO orderDTO = m_orderDetails.get(i);
            priceTotal += orderDTO.GetPrice() * orderDTO.GetNum();
            numTotal += orderDTO.GetNum();
        }
        setText(context, R.id.detailTotalPriceTotal, priceTotal);
        setText(context, R.id.productNumTotal, numTotal);

    }

    @Override
    public void DeleteItem(int mItem) {
        Order obj = new Order(context);
        OrderDTO dto = (OrderDTO) obj.getByID(mItem);
        obj.deleteOrder(dto);
    }

    @Override
    public void cancel() {
    }

    /**
     * Writes the picker's date back into the field as yyyy-MM-dd.
     */
    @Override
    public void dismiss() {
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(dateFragment.getDate()).toString();
        ((TextView) _rootView.findViewById(R.id.editText_MoneyDate)).setText(dateString);
    }

    /**
     * Registered on the date field and the add button. Any click that is not on the date field is
     * treated as an add.
     */
    @Override
    public void onClick(View v) {
        //Trigger the popup window on click
        if (v.getId() == R.id.editText_MoneyDate) {
            dateFragment.show(activity.getSupportFragmentManager(), "datePicker");
        } else {
            // A missing or placeholder product adds nothing and turns the product spinner red. The
            // next product selection sets it back to white.
            if (selectedProduct == null || selectedProduct.GetID() == ID_NEW || selectedProduct.GetID() == ID_CHOOSE) {
                Spinner ProductIDSpinner = (Spinner) ((Activity)context).findViewById(R.id.editText_ProductID);
                ProductIDSpinner.setBackgroundColor(Color.RED);
            } else {
                if (selectedProduct != null) {
                    OrderDetailDTO detailDTO = new OrderDetailDTO();
                    detailDTO.SetProductID(selectedProduct.GetID());
                    detailDTO.SetOrderID(_mItem);
                    detailDTO.set_Product(selectedProduct.GetName());
                    EditText et = (EditText) ((Activity)context).findViewById(R.id.editText_num);
                    // Quantity text that does not parse leaves the line with quantity 0.
                    Double num = 0d;
                    try {
                        num = Double.parseDouble("" + et.getText());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    detailDTO.SetNum(num);
                    // The price is copied from the product at the time the line is added. The line
                    // has no stored ID yet, so SaveViewData adds it.
                    detailDTO.SetPrice(selectedProduct.GetPrice());
                    m_orderDetails.add(detailDTO);
                    activity.runOnUiThread(returnRes);
                }
            }
        }

    }

    /**
     * Shared by both spinners and told apart by the spinner's view ID.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.editText_ProductID) {
            parent.setBackgroundColor(Color.WHITE);
            selectedProduct = productList.get(position);
            // Opens ItemDetailActivity for the Product business object with no item_id so the user
            // can create one. selectedProduct stays the placeholder, so the add button still
            // refuses it.
            if (selectedProduct.GetID() == ID_NEW) {
                Intent startupIntent = new Intent(parent.getContext(), ItemDetailActivity.class);
                startupIntent.putExtra("BUS", "Product");
                parent.getContext().startActivity(startupIntent);
            }
        } else if (parent.getId() == R.id.editText_ClientID) {
            if (position >= 0) {
                selectedClient = clientList.get(position);
                // Opens client creation the same way. selectedClient stays the -1 placeholder,
                // which SaveViewData does not store.
                if (selectedClient.GetID() == ID_NEW) {
                    Intent startupIntent = new Intent(parent.getContext(), ItemDetailActivity.class);
                    startupIntent.putExtra("BUS", "Client");
                    parent.getContext().startActivity(startupIntent);
                }
            } else {
                selectedClient = null;
            }

        }

    }

    /**
     * Clears only the product, which makes the add button refuse. The selected client is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selectedProduct = null;
    }

    /**
     * Lines removed with onDel, waiting for SaveViewData to delete them from storage.
     */
    ArrayList<OrderDetailDTO> delDetails = new ArrayList<OrderDetailDTO>();

    /**
     * Registered on the product list in ShowViewData but does nothing; line removal goes through
     * onDel instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


}
