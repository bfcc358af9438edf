/*
 * Drives the order detail screen: the order's note, date and client, plus an editable list of
 * order lines. ShowViewData fills the fields, binds product and client spinners that each start
 * with a choose entry and an add-new entry, and loads the order's lines on a background thread
 * while a progress dialog shows; returnRes then refreshes the list and totals on the UI thread.
 * Adding a line takes the selected product and the quantity field, and deleting moves a line into
 * delDetails. SaveViewData saves the order first, so a new order's ID can go on every line, then
 * saves the lines and deletes the removed ones.
 */
package com.alsabex.ui.controller;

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
import com.alsabex.ui.controls.OrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderRunner extends RUDRunner implements View.OnClickListener,
		DialogInterface, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		OrderAdapter.OrderListInteractionListener {
	/**
	 * Shown in ShowViewData once the loading thread starts and dismissed by returnRes.
	 */
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * The order lines on screen: replaced by the background load, appended to by onClick, shrunk
	 * by onDel, and written out by SaveViewData.
	 */
	private ArrayList<OrderDetailDTO> m_orderDetails = null;
	private OrderAdapter m_adapter;

	/**
	 * Indexed by client spinner position: 0 is the choose entry, 1 the add-new entry, then the
	 * stored clients.
	 */
	ArrayList<ClientDTO> clientList = new ArrayList<ClientDTO>();
	/**
	 * Set from the client spinner; SaveViewData changes the order's client only when this is
	 * non-null.
	 */
	ClientDTO selectedClient = null;

	FragmentActivity activity = null;
	ArrayList<ProductDTO> productList = new ArrayList<ProductDTO>();

	DatePickerFragment dateFragment = new DatePickerFragment();
	/**
	 * The order's ID; SaveViewData replaces it with the ID returned by addOrder when a new order
	 * is saved.
	 */
	int _mItem;

	ListView listViewProduct = null;
	View _rootView;

	// There are 2 special items in the combobox - ADD and Choose items
	private static final Integer ID_NEW = -1;
	private static final Integer ID_CHOOSE = 0;

	OrderRunner(Context ct, String bus) {
		super(ct, bus);
	}

	// bind the selected order
	@Override
	public void ShowViewData(Integer mItem, View _rootView) {
		Order bus = new Order(context);
		OrderDTO dto = null;
		
		this._rootView = _rootView;

		// Only positive IDs are looked up; any other ID shows a blank order.
		if (mItem > 0) {
			dto = (OrderDTO) bus.getByID(mItem);
		}
		_mItem = mItem;

		// set the listener for the ADD Button
		ImageButton b = (ImageButton) _rootView
				.findViewById(R.id.imageButton_Add);
		b.setOnClickListener(this);

		if (dto == null) {
			dto = new OrderDTO();
		}

		if (dto != null) {
			setText(_rootView, R.id.editText_Note, dto.GetNote());
			// The quantity for the next added line defaults to 1.
			setText(_rootView, R.id.editText_num, "1");
			String newstring = DateHelper.getDateString(dto.GetCreated());
			dateFragment.setYear(DateHelper.getYear(dto.GetCreated()));
			dateFragment.setMonth(DateHelper.getMonth(dto.GetCreated()));
			dateFragment.setDay(DateHelper.getDays(dto.GetCreated()));
			dateFragment.DateText = (TextView) _rootView
					.findViewById(R.id.editText_MoneyDate);
			((TextView) _rootView.findViewById(R.id.editText_MoneyDate))
					.setText(newstring);
			View button = _rootView.findViewById(R.id.editText_MoneyDate);
			button.setOnClickListener(this);

			BindProductSpinner(_rootView);
			BindClientSpinner(_rootView, dto.GetClientID());
		}

		try {
			// A failed cast is printed and leaves activity null.
			activity = (FragmentActivity) context;
		} catch (Exception e) {
			e.printStackTrace();
		}

		listViewProduct = (ListView) _rootView
				.findViewById(R.id.listView_products);
		
		// An empty list is bound first; the loaded lines replace it in getOrders.
		m_orderDetails = new ArrayList<OrderDetailDTO>();

		m_adapter = new OrderAdapter(activity, R.layout.list_item_order,
				m_orderDetails);
		try {
			listViewProduct.setAdapter(this.m_adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listViewProduct.setOnItemClickListener(this);
		m_adapter.setCallBack(this);

		// getOrders runs on a separate thread and posts returnRes back to the UI thread when the
		// lines are loaded.
		viewOrders = new Runnable() {
			public void run() {
				getOrders();
			}
		};
		Thread thread = new Thread(null, viewOrders, "MagentoBackground");
		thread.start();
		m_ProgressDialog = ProgressDialog.show(activity, "Please wait...",
				"Retrieving data ...", true);

		// create the advertise banner
		AdView mAdView = (AdView) this._rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	public void BindProductSpinner(View _rootView) {
		Spinner ProductIDSpinner = (Spinner) _rootView
				.findViewById(R.id.editText_ProductID);

		// clear all products before binding again
		this.productList.clear();
		// get products from database
		Product product = new Product(context);
			
		// add a @Choose item
		ProductDTO chooseProduct = new ProductDTO();
		// Order matters: position 0 is choose, 1 is add-new, then stored products, because
		// onItemSelected indexes productList by spinner position.
		chooseProduct.SetID(ID_CHOOSE);
		chooseProduct.SetName(context.getString(R.string.choose_product));
		productList.add(chooseProduct);
		// add a @AddNew item
		ProductDTO newProduct = new ProductDTO();
		newProduct.SetID(ID_NEW);
		newProduct.SetName(context.getString(R.string.add_new_product));
		productList.add(newProduct);

		productList.addAll(product.getAllProductDTO());

		// parse products to list of string and use them to bind the combobox
		ArrayList<String> productStrings = new ArrayList<String>();

		for (int i = 0; i < productList.size(); i++) {
			productStrings.add(productList.get(i).GetText());
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				_rootView.getContext(), android.R.layout.simple_spinner_item,
				productStrings);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ProductIDSpinner.setAdapter(dataAdapter);
		ProductIDSpinner.setOnItemSelectedListener(this);
		
		// check for out of store of products and warn user through notification.
		for (int i = 0; i < productList.size(); i++) {
			// Each product whose stock total is set and at or below zero gets a notification on
			// every bind.
			if (productList.get(i).get_total() != null && productList.get(i).get_total() <= 0.0){
					notifyUser(productList.get(i), context);
			}
		}
		
	}

	@SuppressWarnings("deprecation")
	private void notifyUser(ProductDTO product, Context context) {
		
		// The text is the out-of-store string, then the product name and its total.
		String notifyText = context.getString(R.string.out_of_store_text) + " ";
		notifyText = notifyText + product.GetName() + " " + product.get_total();
		NotificationCompat.Builder mBuilder =
		            new NotificationCompat.Builder(context)
		    .setSmallIcon(R.drawable.ic_launcher)
		    .setContentTitle(context.getString(R.string.out_of_store))
		    .setContentText(notifyText);
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, ItemDetailActivity.class);
		// Tapping the notification opens that product's detail screen. The product ID is also the
		// request code, so each product's notification keeps its own extras.
		resultIntent.putExtra("BUS", "Product");
		resultIntent.putExtra("item_id",product.GetID());
		PendingIntent resultPendingIntent =
		        PendingIntent.getActivity(context,product.GetID(),resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setAutoCancel(true);
		// Keyed by product ID, so a repeat notice for the same product replaces the earlier one.
		int mNotificationId = product.GetID();
		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr = 
		        (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotifyMgr.notify(mNotificationId, mBuilder.build());	
	}
	public void BindClientSpinner(View _rootView, int clientID) {

		Client cl = new Client(context);

		// clear the previous list of clients
		clientList.clear();
		// add a @Choose item to the list
		ClientDTO chooseClient = new ClientDTO();
		chooseClient.SetID(ID_CHOOSE);
		// set the text from the @Choose string id
		chooseClient.SetName(context.getString(R.string.choose_client));
		clientList.add(chooseClient);
		// add a @AddNew item to the list
		ClientDTO newClient = new ClientDTO();
		newClient.SetID(ID_NEW);
		// set the string text for the new item
		newClient.SetName(context.getString(R.string.add_new_client));
		clientList.add(newClient);
		// get a list from the database
		clientList.addAll(cl.getAllClientDTO());

		// parse the list of clients to text
		ArrayList<String> clientStrings = new ArrayList<String>();

		for (int i = 0; i < clientList.size(); i++) {
			clientStrings.add(clientList.get(i).GetName());
		}
		// set the adapter
		Spinner ClientIDSpinner = (Spinner) _rootView
				.findViewById(R.id.editText_ClientID);

		ArrayAdapter<String> clientdataAdapter = new ArrayAdapter<String>(
				_rootView.getContext(), android.R.layout.simple_spinner_item,
				clientStrings);
		clientdataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ClientIDSpinner.setAdapter(clientdataAdapter);

		// With no matching ID the spinner stays on position 0, the choose entry.
		for (int i = 0; i < clientList.size(); i++) {
			if (clientList.get(i).GetID().equals(clientID)) {
				ClientIDSpinner.setSelection(i);
			}
		}
		// set listener for the combobox
		ClientIDSpinner.setOnItemSelectedListener(this);
	}

	private Runnable viewOrders;

	// running thread
	private void getOrders() {

		OrderDetail od = new OrderDetail(context);
		
		SearchDTO s = new SearchDTO();
		// Limits the lookup to lines whose parent is this order.
		s.setParentID(_mItem);
		
		od.setSearchCondition(s);
		m_orderDetails = (ArrayList<OrderDetailDTO>) od.getAllOrderDetails();

		// The adapter and views must change on the UI thread, so the refresh is posted there.
		activity.runOnUiThread(returnRes);
	}

	// refresh the list with the current details
	private Runnable returnRes = new Runnable() {
		public void run() {
			if (m_orderDetails != null) {
				// Rebuilds the adapter's contents from m_orderDetails.
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < m_orderDetails.size(); i++)
					m_adapter.add(m_orderDetails.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			updateTotalPriceCol();
			ViewGroup.LayoutParams params = listViewProduct.getLayoutParams();
			// Gives the list 120 pixels per row, so three lines make it 360 tall.
			params.height = m_adapter.getCount() * 120;
			listViewProduct.setLayoutParams(params);

		}
	};

	// save the changes to the selected order
	@Override
	public void SaveViewData(View _rootView, Integer mItem) {

		Order obj = new Order(context);
		OrderDTO dto = new OrderDTO();
		if (mItem > 0) {
			dto = (OrderDTO) obj.getByID(mItem);
		}

		dto.SetNote(getString(_rootView, R.id.editText_Note));

		Date date_MoneyDate = new Date();
		// Day 1 first, so setting the year and month cannot roll over into the next month.
		date_MoneyDate.setDate(1);
		// Same steps as in the money screen: day 1 first, then year from 1900, zero-based month,
		// then the picked day.
		date_MoneyDate.setYear(dateFragment.getYear() - 1900);
		date_MoneyDate.setMonth(dateFragment.getMonth());
		date_MoneyDate.setDate(dateFragment.getDay());
		dto.SetCreated(date_MoneyDate);

		// Choosing the choose or add-new entry also sets selectedClient, so its ID of 0 or -1 is
		// stored.
		if (selectedClient != null) {
			dto.SetClientID(selectedClient.GetID());
		}

		if (mItem > 0) {
			obj.updateOrder(dto);
		} else {
			// The new order's ID is kept so the lines below can point at it.
			this._mItem = obj.addOrder(dto);
		}

		OrderDetail od = new OrderDetail(context);
		for (int i = 0; i < m_orderDetails.size(); i++) {
			OrderDetailDTO detailDTO = m_orderDetails.get(i);
			detailDTO.SetOrderID(this._mItem);

			// Lines loaded from storage have a positive ID and are updated; others are inserted.
			if (detailDTO.GetID() > 0) {
				od.updateOrderDetail(detailDTO);
			} else {
				od.addOrderDetail(detailDTO);
			}
		}
		
		OrderDetail odDel = new OrderDetail(context);
		// Lines removed with onDel are deleted only now, after the order and remaining lines are
		// saved.
		for (int i = 0; i < delDetails.size(); i++) {
			odDel.deleteOrderDetail(delDetails.get(i));
		}

	}

	private void updateTotalPriceCol() {

		Double priceTotal = 0.0;
		Double numSum = 0.0;
		int numTotal = 0;
		for (int i = 0; i < m_orderDetails.size(); i++) {
			OrderDetailDTO detailDTO = m_orderDetails.get(i);
			// Sums price times quantity: 2 × 3.5 plus 1 × 4.0 gives 11.0. The quantity total is
			// shown as whole units, truncated from the exact sum.
			priceTotal = priceTotal + detailDTO.GetPrice() * detailDTO.GetNum();
			numSum = numSum + detailDTO.GetNum();
			numTotal = numSum.intValue();

		}

		// Shows the summed price and the whole-unit quantity under the list.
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
	public int getLayout() {

		return R.layout.detail_order;
	}

	@Override
	public void cancel() {

	}

	@Override
	public void dismiss() {

		String newstring = new SimpleDateFormat("yyyy-MM-dd")
				.format(dateFragment.getDate());
		TextView dateText = (TextView) this._rootView
				.findViewById(R.id.editText_MoneyDate);
		dateText.setText(newstring);

	}

	ProductDTO selectedProduct = null;
	ArrayList<OrderDetailDTO> delDetails= new ArrayList<OrderDetailDTO>();

	@Override
	public void onClick(View v) {

		// One listener serves the date field and the add button; any other view is treated as the
		// add button.
		if (v.getId() == R.id.editText_MoneyDate) {
			dateFragment.show(activity.getSupportFragmentManager(), "datePicker");
		} else {
			// if has selected a product - add it us a new product
			if (this.selectedProduct == null
					|| this.selectedProduct.GetID() == (ID_NEW)
					|| this.selectedProduct.GetID() == (ID_CHOOSE)) {
				((Spinner) ((Activity) context)
						.findViewById(R.id.editText_ProductID))
						.setBackgroundColor(Color.RED);
				return;
			}

			if (this.selectedProduct != null) {
				OrderDetailDTO detailDTO = new OrderDetailDTO();
				detailDTO.SetProductID(selectedProduct.GetID());
				detailDTO.SetOrderID(this._mItem);
				detailDTO.set_Product(selectedProduct.GetName());

				EditText et = (EditText) ((Activity) context)
						.findViewById(R.id.editText_num);
				Double num = 0.0;
				try {
					// A blank or non-numeric quantity prints the trace and stays 0.0.
					num = Double.parseDouble("" + et.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				detailDTO.SetNum(num);
				detailDTO.SetPrice(this.selectedProduct.GetPrice());

				this.m_orderDetails.add(detailDTO);

				// Refreshes the list, its height and the totals with the new line.
				activity.runOnUiThread(returnRes);

			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.editText_ProductID) {
			parent.setBackgroundColor(Color.WHITE);
			// The position indexes productList as built in BindProductSpinner.
			this.selectedProduct = this.productList.get(position);

			// if has selected the new product item, the add new should be open
			if (this.selectedProduct.GetID() == ID_NEW) {
				Intent startupIntent = new Intent(parent.getContext(),
						ItemDetailActivity.class);
				startupIntent.putExtra("BUS", "Product");
				parent.getContext().startActivity(startupIntent);
			}
		} else if (parent.getId() == R.id.editText_ClientID) {

			// A negative position clears the selected client.
			if (position >= 0) {
				this.selectedClient = this.clientList.get(position);

				// if has selected the new client item, the add new should be
				// open
				if (this.selectedClient.GetID() == ID_NEW) {
					Intent startupIntent = new Intent(parent.getContext(),
							ItemDetailActivity.class);
					startupIntent.putExtra("BUS", "Client");
					parent.getContext().startActivity(startupIntent);
				}
			} else {
				this.selectedClient = null;
			}

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clears only the product; the selected client stays.
		this.selectedProduct = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	// delete an item from the order
	@Override
	public void onDel(int pos) {
		// The line is kept in delDetails so SaveViewData deletes it; storage is unchanged until
		// then.
		if (this.m_orderDetails.size() > 0) {
			
			// delete them later
			this.delDetails.add(this.m_orderDetails.get(pos));
			this.m_orderDetails.remove(pos);
			
			activity.runOnUiThread(returnRes);
		}
	}

	@Override
	public void onSelectItem(int position) {}

}
