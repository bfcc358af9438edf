/*
 * Tests the date pickers of the order and product detail screens through pickMarch5, which taps a
 * date field, sets the dialog and confirms it. On the order screen, the picked day must show, be
 * saved, and survive reopening and saving again without touching the field. The reopened field
 * shows the longer weekday form rather than yyyy-MM-dd.
 */
package com.alsabex;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.ItemDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import static com.alsabex.Shop.*;
import static org.junit.Assert.assertEquals;

/** The date picker on the order screen; a picked day is shown and saved, an untouched one kept; and on the product screen. */
public class DateJobTest extends AppTestBase {

	@Test
	public void pickedDateIsShownAndSavedAndKeptOnResave() {
		install();
		// -1 opens the screen for a new order.
		ItemDetailActivity screen = detail("Order", -1);
		assertEquals("2026-03-05", pickMarch5(screen, R.id.editText_MoneyDate));
		menu(screen, R.id.action_ok);
		assertEquals("2026-03-05", day(saved()));

		screen = detail("Order", saved().GetID());
		assertEquals("Thu, 05-Mar-2026", ((TextView) screen.findViewById(R.id.editText_MoneyDate)).getText().toString());
		menu(screen, R.id.action_ok);
		assertEquals("2026-03-05", day(saved()));
	}

	@Test
	public void pickedInventoryDateIsShownInItsField() {
		install();
		ItemDetailActivity screen = detail("Product", product("Tea", 2.5));
		assertEquals("2026-03-05", pickMarch5(screen, R.id.editText_InventoryDate));
	}

	/** Taps the date field, picks 5 March 2026 in the dialog, and returns the field's text. */
	private static String pickMarch5(ItemDetailActivity screen, int field) {
		click(screen, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so 2 is March.
		picker.updateDate(2026, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return ((TextView) screen.findViewById(field)).getText().toString();
	}

	private static OrderDTO saved() {
		// A fresh database holds this one order, so index 0 is the one just saved.
		return (OrderDTO) new Order(ctx()).getAllOrders().get(0);
	}

	private static String day(OrderDTO order) {
		return new SimpleDateFormat("yyyy-MM-dd").format(order.GetCreated());
	}
}
