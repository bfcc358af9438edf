/*
 * Checks the report list reached from the drawer. For each product that has order lines, it must
 * show the summed quantity and value. It must offer no add or search menu item, and a tap must
 * open no screen. Orders and lines are written straight to the database; line() is shared with
 * ProductJobTest for that.
 */
package com.alsabex;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListView;

import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.OrderDetail;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.DTO.OrderDetailDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.MainActivity;
import com.alsabex.ui.base.ItemListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.alsabex.Shop.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report, reached through the drawer entry Report. */
public class ReportJobTest extends AppTestBase {

	@Test
	public void reportShowsOrderedQuantityAndValuePerProductWithoutAddSearchOrTaps() throws Exception {
		// next() of the main activity gives the orders list, whose drawer leads to the report.
		ItemListActivity orders = (ItemListActivity) next(start(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
		int tea = product("Tea", 2.5), milk = product("Milk", 1.0);
		product("Salt", 1.0);
		int order = new Order(RuntimeEnvironment.getApplication()).addOrder(new OrderDTO());
		// Tea has two lines, 2 + 1 = 3 at 2.5, so value 7.5; Milk has 4 at 1.0, so value 4; Salt
		// has none.
		line(order, tea, 2, 2.5);
		line(order, tea, 1, 2.5);
		line(order, milk, 4, 1.0);

		ListView drawer = (ListView) orders.findViewById(R.id.list_slidermenu);
		// Drawer index 4 starts ItemListActivity for the Report business name in report mode.
		drawer.performItemClick(drawer.getChildAt(4), 4, 4);
		Intent intent = shadowOf(orders).peekNextStartedActivity();
		assertEquals("Report", intent.getStringExtra("BUS"));
		assertEquals(ItemListActivity.SHOW_MODE_REPORT, intent.getIntExtra(ItemListActivity.SHOW_MODE, -1));
		ItemListActivity report = (ItemListActivity) next(orders);

		String nl = System.getProperty("line.separator");
		List<String> texts = texts(report);
		assertTrue(texts.toString(), texts.contains("Name: Tea" + nl + "Quantity: 3" + nl + "Value: 7.5"));
		assertTrue(texts.toString(), texts.contains("Name: Milk" + nl + "Quantity: 4" + nl + "Value: 4"));
		// Only products with lines appear, so Salt gives no entry and exactly two entries start
		// with "Name: ".
		assertEquals(2, texts.stream().filter(t -> t.startsWith("Name: ")).count());

		Menu menu = ((Toolbar) report.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		assertFalse(menu.findItem(R.id.action_add).isVisible());
		assertFalse(menu.findItem(R.id.action_search).isVisible());

		GridView grid = (GridView) report.findViewById(R.id.item_list);
		// A tap on an item starts nothing in report mode.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getAdapter().getItemId(1));
		idle();
		assertNull(shadowOf(report).getNextStartedActivity());
	}

	/**
	 * Writes one order line for the given order and product straight through OrderDetail, without
	 * the order screen.
	 */
	static void line(int order, int product, double num, double price) {
		new OrderDetail(RuntimeEnvironment.getApplication()).addOrderDetail(new OrderDetailDTO(0, order, product, num, price));
	}
}
