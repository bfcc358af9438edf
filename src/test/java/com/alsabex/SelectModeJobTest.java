/*
 * Opens ItemListActivity in select mode for products and then for clients, taps rows to toggle
 * them and presses OK. It then checks DataView.getSelectedIDs under each business name. The
 * @Before step clears DataView's static selection list, so selections from an earlier test are not
 * counted.
 */
package com.alsabex;

import android.content.Intent;

import com.alsabex.freesale.R;
import com.alsabex.ui.base.ItemListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static com.alsabex.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Select mode on the Products and Clients lists; each hands its selection over under its own name. */
public class SelectModeJobTest extends AppTestBase {

	@Before
	public void clearSelections() throws Exception {
		install();
		// DataView keeps the handed-over selections in a static list that outlives a test.
		Field selecteds = DataView.class.getDeclaredField("Selecteds");
		// getDeclaredField and setAccessible reach the field without a public accessor.
		selecteds.setAccessible(true);
		((List<?>) selecteds.get(null)).clear();
	}

	@Test
	public void tapsToggleSelectionAndOkHandsTheSelectedIds() {
		int rice = product("Rice", 1.5);
		int soap = product("Soap", 2.0);
		product("Tea", 3.0);
		ActivityController<ItemListActivity> products = selectMode("Product");
		// Tea is tapped twice, so it ends unselected; Soap and Rice stay selected.
		tap(products.get(), "Tea");
		tap(products.get(), "Soap");
		tap(products.get(), "Rice");
		tap(products.get(), "Tea");
		// In select mode, taps toggle rows instead of opening a detail screen, and an OK item
		// appears.
		assertNull(shadowOf(products.get()).getNextStartedActivity());
		assertTrue(texts(products.get()).contains("OK"));
		ok(products);

		int anna = client("Anna");
		ActivityController<ItemListActivity> clients = selectMode("Client");
		tap(clients.get(), "Anna");
		ok(clients);
		// Product ids come out as rice then soap, not in tap order, and each business name keeps
		// its own list.
		assertEquals(Arrays.asList(rice, soap), DataView.getSelectedIDs("Product"));
		assertEquals(Arrays.asList(anna), DataView.getSelectedIDs("Client"));
	}

	/**
	 * setup() and visible() run the activity through its start and attach it to a window so its
	 * rows can be tapped.
	 */
	private static ActivityController<ItemListActivity> selectMode(String bus) {
		Intent intent = new Intent(ctx(), ItemListActivity.class);
		intent.putExtra("BUS", bus);
		intent.putExtra(ItemListActivity.SHOW_MODE, ItemListActivity.SELECT_MODE);
		ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class, intent).setup().visible();
		idle();
		return controller;
	}

	/** Presses OK; the list hands its selection over as it closes. */
	private static void ok(ActivityController<ItemListActivity> list) {
		menu(list.get(), R.id.action_ok);
		assertTrue(list.get().isFinishing());
		// Driving pause, stop and destroy completes the close, which is when the selection is
		// handed over.
		list.pause().stop().destroy();
	}
}
