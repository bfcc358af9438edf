/*
 * Binds each InventoryDTO to a row inflated from list_item_order and reuses recycled rows. Each
 * row shows the formatted creation date in the name field, blanks the number and price fields, and
 * shows the inventory value in the total field. Taps on the name and on the delete button are
 * passed to the listener with the row position, so setCallBack must be called before the list can
 * be tapped.
 */
package com.alsabex.ui.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsabex.Util.DateHelper;
import com.alsabex.freesale.DTO.InventoryDTO;
import com.alsabex.freesale.R;

import java.util.ArrayList;

public class InventoryAdapter extends ArrayAdapter<InventoryDTO> {
	/**
	 * getView reads rows from this stored reference by position, the same list handed to the
	 * ArrayAdapter constructor.
	 */
	private ArrayList<InventoryDTO> items;
    public interface InventoryListInteractionListener {
        public void onSelectItem(int id);
        public void onDel(int rid);
    }
    /**
     * This is dereferenced without a null check inside the click handlers, so a tap before
     * setCallBack throws.
     */
    InventoryListInteractionListener callBack;
    public void setCallBack(InventoryListInteractionListener callBack){
    	this.callBack = callBack;
    }
    
	public InventoryAdapter(Context context, int textViewResourceId, ArrayList<InventoryDTO> items) {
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
	        InventoryDTO o = items.get(position);
	        // A null entry returns the view untouched, so a recycled row keeps its earlier text
	        // and listeners.
	        if (o != null) {
	                TextView tt = (TextView) v.findViewById(R.id.productName);
	                TextView bt = (TextView) v.findViewById(R.id.productNum);
	                TextView price = (TextView) v.findViewById(R.id.productPrice);
	                TextView totalPrice = (TextView) v.findViewById(R.id.detailTotalPrice);
	                if (tt != null) {
	                      tt.setText(""+DateHelper.getDateString(o.GetCreated()));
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
	                	  // Cleared on every bind so a recycled row never shows a value left from
	                	  // another adapter that shares this layout.
	                	  bt.setText("");                            
	                }
	                
	                if(price != null){
	                	price.setText("");
	                }
	                
	                if(totalPrice != null){
	                	totalPrice.setText(""+o.GetInventory());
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
