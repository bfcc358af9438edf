package com.alsabex;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsabex.freesale.BUS.Client;
import com.alsabex.freesale.BUS.Inventory;
import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.OrderDetail;
import com.alsabex.freesale.BUS.Product;
import com.alsabex.freesale.DTO.ClientDTO;
import com.alsabex.freesale.DTO.InventoryDTO;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.DTO.OrderDetailDTO;
import com.alsabex.freesale.DTO.ProductDTO;
import com.alsabex.freesale.R;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** Stored data and list taps shared by the order, list, chart, select and date job tests. */
final class Shop {

	static Application ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the database through Order first, as MainActivity's CreateDefaultValues does, so every table exists. */
	static void install() {
		new Order(ctx()).getOrdersCount();
	}

	static int client(String name) {
		ClientDTO dto = new ClientDTO();
		dto.SetName(name);
		return new Client(ctx()).addClient(dto);
	}

	static int product(String name, double price) {
		ProductDTO dto = new ProductDTO();
		dto.SetName(name);
		dto.SetPrice(price);
		return new Product(ctx()).addProduct(dto);
	}

	static void stock(int productId, double quantity) {
		InventoryDTO dto = new InventoryDTO();
		dto.SetProductID(productId);
		dto.SetInventory(quantity);
		new Inventory(ctx()).addInventory(dto);
	}

	/** An order on the given day; lines are given as product id, quantity, price. */
	static int order(int clientId, Date created, double... lines) {
		OrderDTO dto = new OrderDTO();
		dto.SetClientID(clientId);
		dto.SetCreated(created);
		int id = new Order(ctx()).addOrder(dto);
		for (int i = 0; i < lines.length; i += 3) {
			OrderDetailDTO line = new OrderDetailDTO((int) 0, id, (int) lines[i], lines[i + 1], lines[i + 2]);
			new OrderDetail(ctx()).addOrderDetail(line);
		}
		return id;
	}

	static Date day(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day, 10, 0).getTime();
	}

	/** Taps the grid row whose text contains the given text, as a finger does. */
	static void tap(Activity list, String text) {
		AdapterView<?> grid = list.findViewById(R.id.item_list);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView row = grid.getChildAt(i).findViewById(R.id.item_text);
			if (row != null && row.getText().toString().contains(text)) {
				int position = grid.getPositionForView(row);
				grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
				AppTestBase.idle();
				return;
			}
		}
		Assert.fail("No row " + text);
	}

	/** The grid's group headers as "text total", then the second total where it shows; the sticky grid keeps each header view as its filler row's tag. */
	static List<String> headers(Activity list) {
		List<String> headers = new ArrayList<String>();
		ViewGroup grid = list.findViewById(R.id.item_list);
		for (int i = 0; i < grid.getChildCount(); i++) {
			Object tag = grid.getChildAt(i).getTag();
			if (tag instanceof View) {
				View header = (View) tag;
				TextView total2 = header.findViewById(R.id.header_total2);
				headers.add(((TextView) header.findViewById(R.id.header_text)).getText() + " "
						+ ((TextView) header.findViewById(R.id.header_total)).getText()
						+ (total2.getVisibility() == View.VISIBLE ? " " + total2.getText() : ""));
			}
		}
		return headers;
	}
}
