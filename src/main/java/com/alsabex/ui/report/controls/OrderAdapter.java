/*
 * Binds a list of OrderDetailDTO lines to rows showing product, quantity, unit price and a
 * computed line total. Taps on the product text and on the delete button are reported by row
 * position to an OrderListInteractionListener. The constructor's list is shared by the
 * ArrayAdapter base and the items field that getView reads. The listener must be set with
 * setCallBack before any row is tapped.
 */
package com.alsabex.ui.report.controls;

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
     * This is the same list instance given to super, and getView indexes it directly for each
     * position the base adapter asks for.
     */
    private ArrayList<OrderDetailDTO> items;

    public interface OrderListInteractionListener {
        void onSelectItem(int i);
        void onDel(int i);
    }

    /**
     * This stays null until setCallBack runs, and both click handlers call it directly.
     */
    OrderListInteractionListener callBack;

    public void setCallBack(OrderListInteractionListener callBack) {
        this.callBack = callBack;
    }

    public OrderAdapter(Context context, int textViewResourceId, ArrayList<OrderDetailDTO> items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is offered.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_order, null);
        }
        OrderDetailDTO o = items.get(position);
        if (o != null) {
            TextView tt = (TextView) v.findViewById(R.id.productName);
            TextView bt = (TextView) v.findViewById(R.id.productNum);
            TextView price = (TextView) v.findViewById(R.id.productPrice);
            TextView totalPrice = (TextView) v.findViewById(R.id.detailTotalPrice);

            if (tt != null) {
                tt.setText("" + o.get_Product());
                // Rebinding replaces any listener left on a recycled row, so the captured position
                // is always the row's current one.
                tt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onSelectItem(position);
                    }
                });
            }
            if (bt != null) {
                bt.setText("" + o.GetNum());
            }
            if (price != null) {
                price.setText("" + o.GetPrice());
            }
            if (totalPrice != null) {
                // The line total is computed as a double: for price 2.5 and quantity 4 this shows
                // "10.0".
                totalPrice.setText("" + (o.GetPrice().doubleValue() * o.GetNum().doubleValue()));
            }

            // The delete button only reports the position, and removing the line is left to the
            // listener.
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
