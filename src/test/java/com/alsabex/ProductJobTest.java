/*
 * Exercises the product detail screen with its second tab, where stock rows are added and removed,
 * and checks the stock figure that Product derives from stock rows and order lines. Tests reach
 * products through the main screen's Product list or straight through detail(), switch tabs with
 * warehousing(), and read the rows back with stockTexts(). Stock rows and order lines are also
 * written directly, through Shop.stock and ReportJobTest.line, to check the figure without the
 * screens.
 */
package com.alsabex;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alsabex.freesale.BUS.Inventory;
import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.Product;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.DTO.ProductDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.MainActivity;
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.base.ItemListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.alsabex.Shop.stock;
import static org.junit.Assert.assertEquals;

/** Product detail with its stock rows, and the stock rule. */
public class ProductJobTest extends AppTestBase {

	@Test
	public void addProductWithStockRowsEditAndRemove() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		ItemListActivity products = list("Product");
		menu(products, R.id.action_add);
		ItemDetailActivity detail = (ItemDetailActivity) next(products);
		type(detail, R.id.editText_Name, "Tea");
		type(detail, R.id.editText_Price, "2.5");
		type(detail, R.id.editText_Note, "green");
		warehousing(detail);
		// Rows go in as 10, 4, 7 and the list shows the newest first: 7.0, 4.0, 10.0.
		for (String quantity : new String[] {"10", "4", "7"}) {
			type(detail, R.id.editText_Inventory, quantity);
			click(detail, R.id.imageButton_Add);
		}
		ListView rows = (ListView) detail.findViewById(R.id.listView_products);
		assertEquals(List.of("7.0", "4.0", "10.0"), stockTexts(rows));
		// Deleting row 1 removes the 4 row.
		rows.getChildAt(1).findViewById(R.id.imageButton_Del).performClick();
		idle();
		assertEquals(List.of("7.0", "10.0"), stockTexts(rows));
		menu(detail, R.id.action_ok);
		assertEquals("Data saved", ShadowToast.getTextOfLatestToast());

		// The only product; its stock, 10 + 7 = 17, is saved with it.
		ProductDTO tea = (ProductDTO) new Product(RuntimeEnvironment.getApplication()).getAllProducts().get(0);
		assertEquals("green", tea.GetNote());
		assertEquals(2.5, tea.GetPrice(), 0);
		assertEquals(17.0, tea.get_total(), 0);

		// Reopened from the database, the same rows come back oldest first, 10.0 then 7.0, and the
		// current-stock field shows their sum.
		detail = detail("Product", tea.GetID());
		assertEquals("17.0", ((TextView) detail.findViewById(R.id.current_inventory)).getText().toString());
		warehousing(detail);
		assertEquals(List.of("10.0", "7.0"), stockTexts((ListView) detail.findViewById(R.id.listView_products)));
		menu(detail, R.id.action_remove);
		confirm();
		assertEquals(0, new Product(RuntimeEnvironment.getApplication()).getAllProducts().size());
	}

	@Test
	public void stockIsTheStockRowsLessTheOrderedQuantities() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		Context ctx = RuntimeEnvironment.getApplication();
		int tea = Shop.product("Tea", 2.5), milk = Shop.product("Milk", 1.0);
		stock(tea, 10);
		stock(tea, 5);
		stock(milk, 3);
		assertEquals(15.0, new Product(ctx).getProduct(tea).get_total(), 0);
		// Two empty orders get lines directly: tea 4 and milk 1 in the first, milk 2 in the
		// second.
		int order = new Order(ctx).addOrder(new OrderDTO()), order2 = new Order(ctx).addOrder(new OrderDTO());
		ReportJobTest.line(order, tea, 4, 2.5);
		ReportJobTest.line(order, milk, 1, 1.0);
		ReportJobTest.line(order2, milk, 2, 1.0);
		// Tea 15 - 4 = 11; milk 3 - 1 - 2 = 0, since ordered quantities add up across orders.
		assertEquals(11.0, new Product(ctx).getProduct(tea).get_total(), 0);
		assertEquals(0.0, new Product(ctx).getProduct(milk).get_total(), 0);
	}

	/** Each table is made when its helper first opens the file, whichever helper made the file. */
	@Test
	public void stockRowsWorkWhenProductsOpenedTheDatabaseFirst() {
		Context ctx = RuntimeEnvironment.getApplication();
		int tea = Shop.product("Tea", 2.5);
		stock(tea, 4);
		assertEquals(4.0, new Product(ctx).getProduct(tea).get_total(), 0);
		// Counting orders needs the order table, even though only a product and a stock row were
		// written.
		assertEquals(0, new Order(ctx).getOrdersCount());
	}

	@Test
	public void emptyOrNonNumericQuantityAddsNoStockRow() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		ItemDetailActivity detail = detail("Product", -1);
		type(detail, R.id.editText_Name, "Tea");
		warehousing(detail);
		// An empty and a non-numeric quantity are each tried; neither adds a row.
		for (String quantity : new String[] {"", "abc"}) {
			type(detail, R.id.editText_Inventory, quantity);
			click(detail, R.id.imageButton_Add);
		}
		assertEquals(0, ((ListView) detail.findViewById(R.id.listView_products)).getAdapter().getCount());
		// The product is still saved, with no stock row.
		menu(detail, R.id.action_ok);
		assertEquals(1, new Product(RuntimeEnvironment.getApplication()).getProductsCount());
		assertEquals(0, new Inventory(RuntimeEnvironment.getApplication()).getInventorysCount());
	}

	/**
	 * Opens tab 1 of the product tab host, where the stock rows are entered, and lets the UI
	 * settle before the next step.
	 */
	static void warehousing(ItemDetailActivity detail) {
		((TabHost) detail.findViewById(R.id.tabHost_product)).getTabWidget().getChildTabViewAt(1).performClick();
		idle();
	}

	/**
	 * Reads the quantity text of each row view the list holds; ListView keeps views only for
	 * laid-out rows, so this covers the rows shown.
	 */
	static List<String> stockTexts(ListView rows) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++)
			texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.detailTotalPrice)).getText().toString());
		return texts;
	}
}
