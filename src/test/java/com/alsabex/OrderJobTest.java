/*
 * Drives the order detail screen under Robolectric and checks the order and line rows it writes
 * through the Order and OrderDetail classes. Each test first seeds products, clients, stock rows
 * or orders through the Shop helpers. It then opens ItemDetailActivity for the Order business
 * name, either as a new order with id -1 or for a stored id. It acts on the screen's spinners,
 * fields, line list and menu, and reads the results back from the database or the notification
 * manager. The private helpers keep the line steps in one place: a line is added by spinner
 * position, quantity text and the add button, and removed by its row's delete button.
 */
package com.alsabex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.OrderDetail;
import com.alsabex.freesale.BUS.Product;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.DTO.OrderDetailDTO;
import com.alsabex.freesale.DTO.ProductDTO;
import com.alsabex.freesale.DTO.SearchDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.ItemDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

import static com.alsabex.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screen, its lines, totals, saving, editing, removing and out-of-stock notices. */
public class OrderJobTest extends AppTestBase {

	@Before
	public void installApp() {
		install();
	}

	/**
	 * A new order gets a client and lines; the totals follow each added and removed line, and OK
	 * saves the order with the lines that are left.
	 */
	@Test
	public void newOrderWithLinesIsSaved() {
		// Spinner positions used below: position 1 of each spinner is the add-new entry, as a
		// later test shows. Positions 2 and 3 pick the stored rows in the order they were made, so
		// client 2 is Anna, product 2 is Ink and product 3 is Pen.
		int anna = client("Anna");
		int ink = product("Ink", 4.0);
		product("Pen", 2.5);
		ItemDetailActivity screen = detail("Order", -1);
		select(screen, R.id.editText_ClientID, 2);
		addLine(screen, 3, "4");
		addLine(screen, 2, "1");
		// Pen 4 × 2.5 = 10.0 plus Ink 1 × 4.0 = 4.0 gives 14.0, and the quantities 4 + 1 give 5.
		assertTotals(screen, "14.0", "5");
		// Row 0 is the Pen line, the first one added, so only the Ink line stays: 4.0 and 1.
		removeLine(screen, 0);
		assertTotals(screen, "4.0", "1");
		menu(screen, R.id.action_ok);
		assertTrue(screen.isFinishing());

		// One order is stored, and its only line is the Ink line that survived, with the product's
		// price 4.0.
		List<?> orders = new Order(ctx()).getAllOrders();
		assertEquals(1, orders.size());
		OrderDTO order = (OrderDTO) orders.get(0);
		assertEquals((Integer) anna, order.GetClientID());
		List<OrderDetailDTO> lines = lines(order.GetID());
		assertEquals(1, lines.size());
		assertEquals((Integer) ink, lines.get(0).GetProductID());
		assertEquals(1.0, lines.get(0).GetNum(), 0);
		assertEquals(4.0, lines.get(0).GetPrice(), 0);
	}

	@Test
	public void existingOrderIsEditedThenRemovedWithItsLines() {
		int pen = product("Pen", 2.5);
		int ink = product("Ink", 4.0);
		// Lines Pen 2 × 2.5 and Ink 1 × 4.0 give the 9.0 and 3 that the screen shows on opening.
		int id = order(0, day(2026, 3, 5), pen, 2, 2.5, ink, 1, 4.0);
		ItemDetailActivity screen = detail("Order", id);
		assertTotals(screen, "9.0", "3");
		type(screen, R.id.editText_Note, "rush");
		// Dropping row 0 and saving leaves one line in the database along with the new note.
		removeLine(screen, 0);
		menu(screen, R.id.action_ok);
		assertEquals("rush", new Order(ctx()).getOrder(id).GetNote());
		assertEquals(1, lines(id).size());

		screen = detail("Order", id);
		// Remove asks for confirmation; once confirmed, the screen closes and both the order and
		// all its lines are gone.
		menu(screen, R.id.action_remove);
		confirm();
		assertTrue(screen.isFinishing());
		assertEquals(0, new Order(ctx()).getAllOrders().size());
		assertEquals(0, new OrderDetail(ctx()).getOrderDetailsCount());
	}

	@Test
	public void addNewEntriesOfTheSpinnersOpenProductAndClientScreens() {
		ItemDetailActivity screen = detail("Order", -1);
		// Position 1 of the product spinner starts ItemDetailActivity for a Product instead of
		// choosing a product; the client spinner does the same for Client.
		select(screen, R.id.editText_ProductID, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Product", intent.getStringExtra("BUS"));
		select(screen, R.id.editText_ClientID, 1);
		assertEquals("Client", shadowOf(screen).getNextStartedActivity().getStringExtra("BUS"));
	}

	@Test
	public void outOfStockProductsNotifyAndTheNoticeOpensTheProduct() throws Exception {
		int pen = product("Pen", 2.5);
		// Stock here: Pen has 2 in and 3 ordered, so -1; Ink has 3 and nothing ordered; Cap has no
		// stock rows, so 0.
		stock(pen, 2);
		order(0, day(2026, 3, 5), pen, 3, 2.5);
		int ink = product("Ink", 4.0);
		stock(ink, 3);
		int cap = product("Cap", 1.0);
		// Opening a new order screen posts notices for Pen and Cap, whose stock is -1 and 0, and
		// none for Ink with 3; each notice's id is its product id.
		detail("Order", -1);
		ShadowNotificationManager notices = shadowOf((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(2, notices.size());
		assertNull(notices.getNotification(ink));
		// Each notice opens its own product, though another notice came later.
		Notification notice = notices.getNotification(pen);
		// Sending the pending intent starts the product screen, which is then built from that
		// intent to check that it shows Pen.
		notice.contentIntent.send();
		Intent intent = shadowOf(ctx()).getNextStartedActivity();
		ItemDetailActivity product = start(ItemDetailActivity.class, intent);
		assertEquals("Pen", ((TextView) product.findViewById(R.id.editText_Name)).getText().toString());
		// Cap's intent is read without being sent: its item_id extra is Cap's id.
		assertEquals(cap, shadowOf(notices.getNotification(cap).contentIntent).getSavedIntent().getIntExtra("item_id", 0));
	}

	/**
	 * An order's value, listed or looked up alone, is the sum of price times quantity over its
	 * lines; an order without lines shows 0, and an id with no order finds none. A line looked up
	 * alone comes with its product's name.
	 */
	@Test
	public void orderTotalSumsPriceTimesQuantity() {
		int pen = product("Pen", 2.5);
		int ink = product("Ink", 4.0);
		// Order two: 2 × 2.5 + 3 × 4.0 = 5 + 12 = 17.0; order none has no lines, so 0.0.
		int two = order(0, day(2026, 3, 5), pen, 2, 2.5, ink, 3, 4.0);
		int none = order(0, day(2026, 3, 4));
		for (Object o : new Order(ctx()).getAllOrders()) {
			OrderDTO order = (OrderDTO) o;
			assertEquals(order.GetID() == two ? 17.0 : 0.0, order.GetValue(), 0);
		}
		// The list renders those values as 17 and 0, with no decimal part.
		assertTrue(texts(list("Order")).containsAll(Arrays.asList("17", "0")));
		assertEquals(17.0, new Order(ctx()).getOrder(two).GetValue(), 0);
		// none + 1 is the id after the last order made, so the lookup returns null.
		assertNull(new Order(ctx()).getOrder(none + 1));
		// Lines come back in insert order here, so index 1 is the Ink line.
		OrderDetailDTO line = new OrderDetail(ctx()).getOrderDetail(lines(two).get(1).GetID());
		assertEquals("Ink", line.get_Product());
		assertEquals(3.0, line.GetNum(), 0);
	}

	/** Stock is the sum of the inventory rows less the ordered quantities; no rows means no stock. */
	@Test
	public void productStockIsInventoryLessOrdered() {
		int pen = product("Pen", 2.5);
		stock(pen, 10);
		stock(pen, 5);
		// Pen: 10 + 5 in and 3 + 4 ordered over two orders, so 8; Ink 6 with no orders; Cap has no
		// rows, so 0.
		order(0, day(2026, 3, 5), pen, 3, 2.5);
		order(0, day(2026, 3, 6), pen, 4, 2.5);
		int ink = product("Ink", 4.0);
		stock(ink, 6);
		int cap = product("Cap", 1.0);
		for (Object o : new Product(ctx()).getAllProducts()) {
			ProductDTO product = (ProductDTO) o;
			double expected = product.GetID() == pen ? 8 : product.GetID() == ink ? 6 : 0;
			assertEquals(product.GetName(), expected, product.get_total(), 0);
		}
		// All three products are listed, including Cap with no stock rows.
		assertEquals(3, new Product(ctx()).getAllProducts().size());
	}

	/**
	 * Chooses a product by spinner position, types the quantity, then presses add, which puts the
	 * line into the screen's list and updates the totals.
	 */
	private static void addLine(ItemDetailActivity screen, int product, String quantity) {
		select(screen, R.id.editText_ProductID, product);
		type(screen, R.id.editText_num, quantity);
		click(screen, R.id.imageButton_Add);
	}

	/**
	 * Presses the delete button inside the row view at that index; idle() follows so the list and
	 * totals are redrawn before anything is read.
	 */
	private static void removeLine(ItemDetailActivity screen, int row) {
		ListView lines = (ListView) screen.findViewById(R.id.listView_products);
		lines.getChildAt(row).findViewById(R.id.imageButton_Del).performClick();
		idle();
	}

	/**
	 * Compares the displayed texts, so expected values must match their formatting, for example
	 * "14.0" for the price and "5" for the quantity.
	 */
	private static void assertTotals(ItemDetailActivity screen, String price, String quantity) {
		assertEquals(price, ((TextView) screen.findViewById(R.id.detailTotalPriceTotal)).getText().toString());
		assertEquals(quantity, ((TextView) screen.findViewById(R.id.productNumTotal)).getText().toString());
	}

	/**
	 * Loads the stored lines of one order by setting a search condition whose parent id is the
	 * order id.
	 */
	private static List<OrderDetailDTO> lines(int order) {
		OrderDetail lines = new OrderDetail(ctx());
		SearchDTO search = new SearchDTO();
		search.setParentID(order);
		lines.setSearchCondition(search);
		return lines.getAllOrderDetails();
	}
}
