/*
 * Launches MainActivity as the launcher does and follows the intents it starts into the Orders,
 * Products and Report lists, checking the tabs, the summary line and the drawer rows. The data
 * tests store clients, products, stock and orders through Shop, open a list with its "BUS" extra,
 * and check row texts, day headers and the detail intents that taps and Add start. AppTestBase
 * starts each screen and waits out its progress dialog, so texts can be read at once. assertOpens
 * takes the last intent the list started, so it must come right after the tap or menu call it
 * checks.
 */
package com.alsabex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alsabex.freesale.R;
import com.alsabex.ui.MainActivity;
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.base.ItemListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alsabex.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher start into the Orders list, and the lists, their rows, taps, Add and the drawer. */
public class StartJobTest extends AppTestBase {

	@Test
	public void launchOpensOrdersListWithTabsSummaryAndDrawer() throws Exception {
		// setup runs MainActivity through resume; it starts the Orders list and finishes itself,
		// so the test starts that intent itself through next.
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertTrue(main.isFinishing());
		// peek leaves the intent queued, so next can still take it.
		Intent intent = shadowOf(main).peekNextStartedActivity();
		assertEquals("Order", intent.getStringExtra("BUS"));
		assertTrue(intent.getBooleanExtra(ItemListActivity.SETTING_SHOW_TABS, false));
		ItemListActivity orders = (ItemListActivity) next(main);

		TabHost tabs = (TabHost) orders.findViewById(R.id.tabHost);
		// The labels of these two tabs, List and Chart, are checked among the visible texts below.
		assertEquals(2, tabs.getTabWidget().getTabCount());
		View summary = orders.findViewById(R.id.text_sumary);
		assertEquals(View.VISIBLE, summary.getVisibility());
		assertTrue(texts(orders).containsAll(Arrays.asList("List", "Chart", ((TextView) summary).getText().toString())));
		assertTrue(((TextView) summary).getText().toString().startsWith("Total:"));

		// Only drawer rows laid out as child views are read, so all five must fit on the
		// 640dp-high test screen.
		ListView drawer = (ListView) orders.findViewById(R.id.list_slidermenu);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < drawer.getChildCount(); i++)
			rows.add(((TextView) drawer.getChildAt(i).findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList("Orders", "Products", "Clients", "Share", "Report"), rows);

		// Position 1, Products, finishes the Orders list and starts a Products list, which hides
		// the summary line.
		drawer.performItemClick(drawer.getChildAt(1), 1, 1);
		assertTrue(orders.isFinishing());
		ItemListActivity products = (ItemListActivity) next(orders);
		assertEquals("Product", products.getBus());
		assertEquals(View.GONE, products.findViewById(R.id.text_sumary).getVisibility());
		drawer = (ListView) products.findViewById(R.id.list_slidermenu);
		// Position 4, Report, opens a list in report mode; the intent is only checked, not
		// started.
		drawer.performItemClick(drawer.getChildAt(4), 4, 4);
		intent = shadowOf(products).getNextStartedActivity();
		assertEquals("Report", intent.getStringExtra("BUS"));
		assertEquals(ItemListActivity.SHOW_MODE_REPORT, intent.getIntExtra(ItemListActivity.SHOW_MODE, 0));
	}

	@Test
	public void ordersListGroupsRowsByDayAndOpensThem() {
		install();
		int anna = client("Anna");
		int pen = product("Pen", 2.5);
		// Two orders on 5 March, 4 x 2.5 = 10 for Anna and 2 x 2.5 = 5 with client 0, and one on 6
		// March of 1 x 2.5.
		order(anna, day(2026, 3, 5), pen, 4, 2.5);
		int second = order(0, day(2026, 3, 5), pen, 2, 2.5);
		order(anna, day(2026, 3, 6), pen, 1, 2.5);
		ItemListActivity orders = list("Order");
		List<String> texts = texts(orders);
		// The order with client 0 is shown as "Order: id" in place of a client name.
		assertTrue(texts.containsAll(Arrays.asList("Anna\n", "10", "Order: " + second + "\n", "5", "2.5")));
		// Days come newest first, each with its orders' total: 2.5 on the 6th, 10 + 5 = 15 on the
		// 5th.
		assertEquals(Arrays.asList("Fri, 06-Mar-2026 2.5", "Thu, 05-Mar-2026 15"), headers(orders));

		tap(orders, "Order: " + second);
		assertOpens(orders, "Order", second);
		// Add opens a detail with item_id -1, the id of a new item.
		menu(orders, R.id.action_add);
		assertOpens(orders, "Order", -1);
	}

	@Test
	public void productAndClientListsShowTheirRowsAndOpenThem() {
		install();
		int pen = product("Pen", 2.5);
		stock(pen, 7);
		client("Anna");
		ItemListActivity products = list("Product");
		assertTrue(texts(products).containsAll(Arrays.asList("Pen", "7")));
		tap(products, "Pen");
		assertOpens(products, "Product", pen);
		// The empty string is also expected among the Client list's visible texts.
		assertTrue(texts(list("Client")).containsAll(Arrays.asList("Anna", "")));
	}

	/**
	 * getNextStartedActivity consumes the intent; an intent without item_id would read as 0 here.
	 */
	private static void assertOpens(Activity list, String bus, int id) {
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(bus, intent.getStringExtra("BUS"));
		assertEquals(id, intent.getIntExtra("item_id", 0));
	}
}
