/*
 * Base class for the detail-screen controllers, each covering one kind of business record.
 * Subclasses load a record into a view (ShowViewData), write the view back (SaveViewData), delete
 * by id (DeleteItem) and name their layout. Create picks the controller for a record name,
 * CreateBUS picks the matching business object, either from an argument or from the static bus
 * name stored by putBUS, and GetUserName gives the menu label for a name. Shared helpers move
 * values between text views and Java values and fall back to empty text or zero when a lookup or
 * parse fails.
 */
package com.alsabex.ui.report.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsabex.freesale.BUS.BUSObject;
import com.alsabex.freesale.BUS.Client;
import com.alsabex.freesale.BUS.Money;
import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.OrderDetail;
import com.alsabex.freesale.BUS.Product;
import com.alsabex.freesale.BUS.Search;
import com.alsabex.freesale.BUS.Tag;
import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.R;
import com.alsabex.freesale.context.WalletContext;

public abstract class RUDRunner {

    Context context;
    int layout;
    RUDRunner runner;
    String name;
    /**
     * The record name shared by all runners. Only putBUS sets it, and CreateBUS(Context) reads it.
     */
    static String bus;



    /**
     * The bus parameter shadows the static field, which stays unchanged. A null name throws on
     * equals.
     */
    RUDRunner(Context ct, String bus) {
        context = ct;
        // Only "Product" sets a layout here. Every other runner keeps 0 unless it overrides
        // getLayout, as each subclass shown does.
        if(bus.equals("Product")){
            layout = R.layout.fragment_item_detail;
        }
    }

    View getView(int ID) {
        // Looks the id up in the whole activity, so context must be an Activity or the cast
        // throws.
        return ((Activity)context).findViewById(ID);
    }

    protected void setText(int ID, Object value) {
        // A null value is shown as empty text instead of the text "null".
        String v = "";

        if(value != null){
            v =  value.toString();
        }
        // Unlike the overloads below, there is no catch here, so a missing view throws out of this
        // method.
        TextView txtView =  (TextView)getView(ID);
        txtView.setText(v);
    }

    protected void  setText(View v,int ID,Object value){
        String s = "";

        if(value != null){
            s =  value.toString();
        }
        // A missing view, or one that is not a TextView, is only logged, and the text is left
        // unset.
        try {
            TextView txtView = (TextView) v.findViewById(ID);
            txtView.setText(s);
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    protected void  setText(Context ct,int ID,Object value){
        String s = "";

        if(value != null){
            s =  value.toString();
        }
        try {
            // Resolves the view through the runner's own context cast to Activity, and does not
            // read the ct argument.
            TextView txtView = (TextView) ((Activity)context).findViewById(ID);
            txtView.setText(s);
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    protected String getString(View v,int ID) {
        // A failed lookup returns the empty string.
        String s = "";
        try {
            TextView txtView = (TextView) v.findViewById(ID);
            s = txtView.getText().toString();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return s;
    }

    protected Double getDouble(View v,int ID) {
        // This default is used when the view lookup fails.
        String s = "0.0";

        try {
            TextView txtView = (TextView) v.findViewById(ID);
            s = txtView.getText().toString();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        Double d = Double.valueOf(0);

        // Parse failures return 0. For example "12.5" gives 12.5, while an empty field or "12,5"
        // gives 0.0.
        try {
            d = Double.parseDouble(s);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return d;
    }

    public abstract void ShowViewData(Integer mItem, View _rootView);
    public abstract void SaveViewData(View _rootView,Integer _mItem);
    public int getLayout() {
        return layout;
    }
    public abstract void DeleteItem(int mItem);

    /**
     * Maps a record name to its runner. Unknown names return null, and a null name throws when the
     * switch runs. No runner exists for "OrderDetail".
     */
    public static RUDRunner Create(String name,Context context) {
        RUDRunner runner = null;
        switch (name) {
            case "Product":
                runner = new ProductRunner(context,name);
                break;
            case "Order":
                runner = new OrderRunner(context,name);
                break;
            case "Money":
                runner = new MoneyRunner(context,name);
                break;

            case "Tag":
                runner = new TagRunner(context,name);
                break;
            case "UsePurpose":
                runner = new UsePurposeRunner(context,name);
                break;
            case "Search":
                runner = new SearchRunner(context,name);
                break;
            case "Client":
                runner = new ClientRunner(context,name);
                break;
            default:
                runner = null;
                break;
        }
        return runner;
    }

    public static BUSObject CreateBUS(String name, Context ct) {
        BUSObject bus = null;
        // A null or unknown name returns null. Unlike Create, this also covers "OrderDetail".
        if(name != null ) {
            switch (name) {
                case "Product":
                    bus = new Product(ct);
                    break;
                case "Order":
                    bus = new Order(ct);
                    break;
                case "OrderDetail":
                    bus = new OrderDetail(ct);
                    break;
                case "Money":
                    bus = new Money(ct);
                    break;
                case "Tag":
                    bus = new Tag(ct);
                    break;
                case "UsePurpose":
                    bus = new UsePurpose(ct);
                    break;
                case "Search":
                    bus = new Search(ct);
                    break;
                case "Client":
                    bus = new Client(ct);
                    break;
            }
        }
        return bus;
    }

    /**
     * Same mapping as the overload above, but keyed by the name last stored with putBUS. It
     * returns null until putBUS has been called.
     */
    public static BUSObject CreateBUS(Context ct) {
        BUSObject bus = null;
        if(RUDRunner.bus != null ) {
            switch (RUDRunner.bus) {
                case "Product":
                    bus = new Product(ct);
                    break;
                case "Order":
                    bus = new Order(ct);
                    break;
                case "OrderDetail":
                    bus = new OrderDetail(ct);
                    break;
                case "Money":
                    bus = new Money(ct);
                    break;
                case "Tag":
                    bus = new Tag(ct);
                    break;
                case "UsePurpose":
                    bus = new UsePurpose(ct);
                    break;
                case "Search":
                    bus = new Search(ct);
                    break;
                case "Client":
                    bus = new Client(ct);
                    break;
            }
        }
        return bus;
    }

    public static void putBUS(String bus) {
        RUDRunner.bus = bus;
    }

    /**
     * Labels come from the app-wide context held by WalletContext, not from a caller's context.
     * "Tag" and "OrderDetail" have no case and return null, and a null argument throws.
     */
    public static String GetUserName(String BUS){
        String userName = null;
        switch (BUS) {
            case "Product":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemProduct);
                break;
            case "Order":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemOrder );
                break;
            case "Money":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemSpending);
                break;
            case "UsePurpose":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemExpenses);
                break;
            case "Search":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemSearch);
                break;
            case "Condition":
                userName = "điều kiện";
                break;
            case "Client":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemClient);
                break;
        }
        return userName;
    }
}
