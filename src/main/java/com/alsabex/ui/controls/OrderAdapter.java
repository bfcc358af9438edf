/*
 * Binds each OrderDetailDTO to a row inflated from list_item_order and reuses recycled rows. Each
 * row shows the product, quantity, unit price and a line total computed on the spot. Taps on the
 * product name and on the delete button go to the listener with the row position, so setCallBack
 * must be called before the list can be tapped.
 */
package com.alsabex.ui.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsabex.freesale.DTO.OrderDetailDTO;
import com.alsabex.freesale.R;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter<OrderDetailDTO> {
	/**
	 * getView reads rows from this stored reference by position, the same list handed to the
	 * ArrayAdapter constructor.
	 */
	private ArrayList<OrderDetailDTO> items;
    public interface OrderListInteractionListener {
        public void onSelectItem(int id);
        public void onDel(int rid);
    }
    /**
     * This is dereferenced without a null check inside the click handlers, so a tap before
     * setCallBack throws.
     */
    OrderListInteractionListener callBack;
    public void setCallBack(OrderListInteractionListener callBack){
    	this.callBack = callBack;
    }
    
	public OrderAdapter(Context context, int textViewResourceId, ArrayList<OrderDetailDTO> items) {
	        super(context, textViewResourceId, items);
	        this.items = items;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	        View v = convertView;
	        if (v == null) {
	            LayoutInflater vi;
	            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.list_item_order, null);
	        }
	        OrderDetailDTO o = items.get(position);
	        // A null entry returns the view untouched, so a recycled row keeps its earlier text
	        // and listeners.
	        if (o != null) {
	                TextView tt = (TextView) v.findViewById(R.id.productName);
	                TextView bt = (TextView) v.findViewById(R.id.productNum);
	                TextView price = (TextView) v.findViewById(R.id.productPrice);
	                TextView totalPrice = (TextView) v.findViewById(R.id.detailTotalPrice);
	                if (tt != null) {
	                      tt.setText(""+o.get_Product());
	                      tt.setOnClickListener(new View.OnClickListener() {
	  						@Override
	  						public void onClick(View v) {
	  							// Passes the adapter position, not a field of the DTO, so the
	  							// receiver must look the item up in the same list.
	  							callBack.onSelectItem(position);
	  						}
	  					  });
	                }
	                if(bt != null){
	                	  bt.setText(""+o.GetNum());                            
	                }
	                
	                if(price != null){
	                	price.setText(""+o.GetPrice());
	                }
	                
	                if(totalPrice != null){
	                	// Price and quantity are multiplied as doubles, so both must be non-null;
	                	// for example a price of 2.5 and a quantity of 4 shows "10.0".
	                	totalPrice.setText(""+(o.GetPrice().doubleValue()*o.GetNum().doubleValue()));
	                } 
	                
	                ImageButton ib = (ImageButton) v.findViewById(R.id.imageButton_Del);
	                if(ib!=null){
	                	// The listener is replaced on every bind, so the captured position always
	                	// matches the row now shown.
	                	ib.setOnClickListener(new View.OnClickListener() {
	    					@Override
	    					public void onClick(View arg0) {
	    						callBack.onDel(position);
	    					}
	    				});
	                }
	        }
	        return v;
	}
}
