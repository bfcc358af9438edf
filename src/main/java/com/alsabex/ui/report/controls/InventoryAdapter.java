/*
 * Binds a list of InventoryDTO records to rows of the order-row layout, showing each record's
 * creation date and inventory value. Taps on the date text and on the delete button are passed to
 * an InventoryListInteractionListener as row positions. The ArrayAdapter base and the items field
 * hold the same list given to the constructor, and getView reads from it. Callers set the listener
 * through setCallBack before any row is tapped.
 */
package com.alsabex.ui.report.controls;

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
     * This is the same list object handed to the base adapter, and getView reads rows from it by
     * position.
     */
    private ArrayList<InventoryDTO> items;

    /**
     * Each method receives the tapped row's position: onSelectItem for the date text and onDel for
     * the delete button.
     */
    public interface InventoryListInteractionListener {
        void onSelectItem(int i);
        void onDel(int i);
    }

    /**
     * This stays null until setCallBack is called, and the row click handlers use it without a
     * check.
     */
    InventoryListInteractionListener callBack;

    public void setCallBack(InventoryListInteractionListener callBack) {
        this.callBack = callBack;
    }

    public InventoryAdapter(Context context, int textViewResourceId, ArrayList<InventoryDTO> items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, and list_item_order is inflated only
        // when it does not.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_order, null);
        }
        InventoryDTO o = items.get(position);
        if (o != null) {
            TextView tt = (TextView) v.findViewById(R.id.productName);
            TextView bt = (TextView) v.findViewById(R.id.productNum);
            TextView price = (TextView) v.findViewById(R.id.productPrice);
            TextView totalPrice = (TextView) v.findViewById(R.id.detailTotalPrice);

            // Each view lookup is null-checked, so the row still binds if the layout lacks that
            // view.
            if (tt != null) {
                tt.setText("" + DateHelper.getDateString(o.GetCreated()));
                // A new listener is set on every bind and replaces any left on a recycled row, so
                // a tap reports this row's current position.
                tt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onSelectItem(position);
                    }
                });
            }
            // The quantity and price fields of the shared layout are blanked, since inventory rows
            // have no such values.
            if (bt != null) {
                bt.setText("");
            }
            if (price != null) {
                price.setText("");
            }
            if (totalPrice != null) {
                // The inventory value goes where order rows show their line total.
                totalPrice.setText("" + o.GetInventory());
            }

            ImageButton ib = (ImageButton) v.findViewById(R.id.imageButton_Del);
            if (ib != null) {
                ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onDel(position);
                    }
                });
            }

        }
        return v;
    }

}
