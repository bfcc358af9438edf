/*
 * Base class for the detail-screen controllers. Each subclass shows a record in a view
 * (ShowViewData), writes the view back to storage (SaveViewData), deletes a record (DeleteItem)
 * and names its layout. Static factories turn an entity name into a runner (Create), a business
 * object (CreateBUS) or a menu label (GetUserName), and a name that no switch covers gives null.
 * The static bus field is written only by putBUS and read by the one-argument CreateBUS, so putBUS
 * must run first or that method returns null. The text helpers read and write TextViews by ID.
 */
package com.alsabex.ui.controller;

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
import com.alsabex.freesale.BUS.Report;
import com.alsabex.freesale.BUS.Search;
import com.alsabex.freesale.BUS.Tag;
import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.R;
import com.alsabex.freesale.context.WalletContext;

public abstract class RUDRunner {
    /**
     * Supplied by the factory. getView and setText(Context, ...) cast it to Activity.
     */
    Context context;
    RUDRunner runner;
    String name;
    /**
     * Set only when the constructor gets "Product", which gives fragment_item_detail; otherwise it
     * stays 0. getLayout returns it unless a subclass overrides getLayout.
     */
    int layout;

    /**
     * Shared by all runners. The constructor's parameter of the same name hides it and does not
     * set it.
     */
    static String bus;

    RUDRunner(Context ct, String bus) {
        this.context = ct;
        // A null bus throws here.
        if (bus.equals("Product")) {
            layout = R.layout.fragment_item_detail;
        }
    }



    /**
     * Searches the activity's whole window, not a fragment's root view.
     */
    View getView(int viewId) {
        return ((Activity) this.context).findViewById(viewId);
    }
    /**
     * Null is written as an empty string. No exception is caught, so a missing view, or a context
     * that is not an Activity, throws.
     */
    protected void setText(int viewId, Object v) {
        String str = "";
        if (v != null)
            str = v.toString();

        TextView view = (TextView) this.getView(viewId);

        view.setText(str);
    }
    /**
     * Searches inside the given view. Lookup or cast errors are printed and the text stays as it
     * was.
     */
    protected void setText(View view,int viewId, Object v) {
        String str = "";
        if (v != null)
            str = v.toString();

        try {
            TextView txtView = (TextView) view.findViewById(viewId);
            txtView.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the window of this runner's context cast to Activity. Errors are printed and
     * ignored.
     */
    protected void setText(Context ct, int viewId, Object v) {
        String str = "";
        if (v != null)
            str = v.toString();

        try {
            TextView txtView = (TextView)((Activity) this.context).findViewById(viewId);
            txtView.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the view is missing or is not a TextView.
     */
    protected String getString(View view, int viewId) {
        String str = "";
        try {
            TextView txtView = (TextView) view.findViewById(viewId);
            str = txtView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Returns 0.0 for a missing view or unparsable text. Examples: "12.5" gives 12.5, while "" or
     * "12,5" gives 0.0.
     */
    protected Double getDouble(View view, int viewId) {
        String str = "0.0";
        try {
            TextView txtView = (TextView) view.findViewById(viewId);
            str = txtView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Double d = 0.0;

        try {
            d = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Each runner gets the same name as its bus. A null name throws at the switch. Names with no
     * case here, such as "Report" or "OrderDetail", return null.
     */
    public static RUDRunner Create(String name, Context ct) {
        RUDRunner runner = null;
        switch (name) {
            case "Product":
                runner = new ProductRunner(ct, name);
                break;
            case "Order":
                runner = new OrderRunner(ct, name);
                break;
            case "Tag":
                runner = new TagRunner(ct, name);
                break;
            case "Client":
                runner = new ClientRunner(ct, name);
                break;
            case "UsePurpose":
                runner = new UsePurposeRunner(ct, name);
                break;
            case "Money":
                runner = new MoneyRunner(ct, name);
                break;
            case "Search":
                runner = new SearchRunner(ct, name);
                break;
        }

        return runner;
    }

    public abstract void ShowViewData(Integer mItem, View _rootView);

    public abstract void SaveViewData(View _rootView, Integer mItemID);

    public abstract void DeleteItem(int mItem);

    public int getLayout() {
        return layout;
    }

    /**
     * Handles two names that Create does not, "OrderDetail" and "Report". A null name returns null
     * before the switch.
     */
    public static BUSObject CreateBUS(String bus, Context ctx) {

        BUSObject busObject = null;
        if (bus == null)
            return busObject;
        switch (bus) {
            case "Product":
                busObject = new Product(ctx);
                break;
            case "Order":
                busObject = new Order(ctx);
                break;
            case "Tag":
                busObject = new Tag(ctx);
                break;
            case "Client":
                busObject = new Client(ctx);
                break;
            case "UsePurpose":
                busObject = new UsePurpose(ctx);

                break;
            case "Money":
                busObject = new Money(ctx);
                break;
            case "Search":
                busObject = new Search(ctx);
                break;
            case "OrderDetail":
                busObject = new OrderDetail(ctx);
                break;
            case "Report":
                busObject = new Report(ctx);
                break;
        }

        return busObject;
    }

    /**
     * Like the other CreateBUS, but uses the name saved by putBUS.
     */
    public static BUSObject CreateBUS(Context ctx) {

        BUSObject busObject = null;
        if (bus == null)
            return busObject;
        switch (bus) {
            case "Product":
                busObject = new Product(ctx);
                break;
            case "Order":
                busObject = new Order(ctx);
                break;
            case "Tag":
                busObject = new Tag(ctx);
                break;
            case "Client":
                busObject = new Client(ctx);
                break;
            case "UsePurpose":
                busObject = new UsePurpose(ctx);

                break;
            case "Money":
                busObject = new Money(ctx);
                break;
            case "Search":
                busObject = new Search(ctx);
                break;
            case "OrderDetail":
                busObject = new OrderDetail(ctx);
                break;
            case "Report":
                busObject = new Report(ctx);
                break;
        }

        return busObject;
    }
    public static void putBUS(String bus) {
        RUDRunner.bus = bus;
    }

    /**
     * Returns the menu label for an entity, or null for unknown names such as "OrderDetail". A null
     * argument throws. "Condition" uses a fixed string, not a resource.
     */
    public static String GetUserName(String bus) {

        String userName = null;
        switch (bus) {
            case "Product":
                // Labels come from WalletContext's system context, so no caller context is needed.
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemProduct);
                break;
            case "Order":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemOrder);
                break;
            case "Client":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemClient);
                break;
            case "UsePurpose":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemExpenses);

                break;
            case "Money":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemSpending);
                break;
            case "Search":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemSearch);
                break;
            case "Condition":
                userName = "điều kiện";
                break;
            case "Report":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemReport);
                break;
            case "Tag":
                userName = WalletContext.getSysContext().getResources().getString(R.string.LeftMenu_ItemTag);
                break;
        }

        return userName;
    }
}
