package com.alsabex;

import android.content.Intent;

import com.alsabex.freesale.R;
import com.alsabex.ui.base.ItemListActivity;
import com.alsabex.ui.base.ItemListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static com.alsabex.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: select mode. The list is the sales report (BUS "Report"), one row per ordered product, because
 * its BUS object is one of the two (with Money) whose getName() is not null, and it needs no sync server.
 */
public class SelectModeJobTest extends AppTestBase {

	@Before
	public void clearSelections() throws Exception {
		install();
		// DataView keeps the handed-over selections in a static list that outlives a test.
		Field selecteds = DataView.class.getDeclaredField("Selecteds");
		selecteds.setAccessible(true);
		((List<?>) selecteds.get(null)).clear();
	}

	@Test
	public void tapsToggleSelectionAndOkHandsTheSelectedIds() {
		int ink = product("Ink", 4.0);
		int pen = product("Pen", 2.5);
		order(0, day(2026, 3, 5), ink, 1, 4.0, pen, 2, 2.5);
		Intent intent = new Intent(ctx(), ItemListActivity.class);
		intent.putExtra("BUS", "Report");
		intent.putExtra(ItemListActivity.SHOW_MODE, ItemListActivity.SELECT_MODE);
		ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class, intent).setup().visible();
		ItemListActivity report = controller.get();
		idle();
		List<DataView> rows = ((ItemListFragment) report.getSupportFragmentManager().findFragmentById(R.id.item_list)).get_dtoList();

		tap(report, "Pen");
		tap(report, "Ink");
		tap(report, "Pen");
		assertTrue(rows.get(0).getSelected());
		assertFalse(rows.get(1).getSelected());
		assertNull(shadowOf(report).getNextStartedActivity());

		assertTrue(texts(report).contains("OK"));
		menu(report, R.id.action_ok);
		assertTrue(report.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList(ink), DataView.getSelectedIDs("Report"));
	}
}
