/*
 * Tests use purposes, money entries and tags through their list and detail screens. Money entries
 * are also checked against a live sync server, reached over HTTP with the same sync_server_url
 * setting the app uses. server returns each answer as JSON. removeServerEntries walks the server's
 * entries with it and commits each live one at revision 0. addPurpose and addEntry write through
 * the business objects directly, to set up data that the list screens then show.
 */
package com.alsabex;

import android.app.Activity;

import com.alsabex.freesale.BUS.Money;
import com.alsabex.freesale.BUS.Tag;
import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.DTO.MoneyDTO;
import com.alsabex.freesale.DTO.TagDTO;
import com.alsabex.freesale.DTO.UsePurposeDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.ItemListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Purposes, Money entries synced with the sync server, and tags. Needs the sync server running. */
public class MoneyJobTest extends AppTestBase {

	@Test
	public void purposeAddEditRemove() throws Exception {
		startApp();
		ItemListActivity purposes = list("UsePurpose");
		menu(purposes, R.id.action_add);
		Activity detail = next(purposes);
		type(detail, R.id.editText_Name, "Food");
		// Spinner position 0 is read back below as stored style 0, and position 1 later as style
		// 1.
		select(detail, R.id.editText_Style, 0);
		menu(detail, R.id.action_ok);
		assertTrue(texts(list("UsePurpose")).contains("Food"));
		UsePurpose bus = new UsePurpose(RuntimeEnvironment.getApplication());
		int id = bus.getAllUsePurposes().get(0).GetID();
		assertEquals(0, (int) bus.getUsePurpose(id).GetStyle());

		detail = detail("UsePurpose", id);
		type(detail, R.id.editText_Name, "Salary");
		select(detail, R.id.editText_Style, 1);
		menu(detail, R.id.action_ok);
		assertEquals("Salary", bus.getUsePurpose(id).GetName());
		assertEquals(1, (int) bus.getUsePurpose(id).GetStyle());

		menu(detail("UsePurpose", id), R.id.action_remove);
		confirm();
		assertEquals(0, bus.getUsePurposesCount());
	}

	@Test
	public void moneyEntryIsListedAndCommittedToServer() throws Exception {
		// Entries left on the server by earlier runs are marked removed first, so the lists hold
		// only this test's entries.
		removeServerEntries();
		startApp();
		addPurpose("Food", 0);
		ItemListActivity moneys = list("Money");
		menu(moneys, R.id.action_add);
		Activity detail = next(moneys);
		// An amount with cents, in the form the hint shows, is rounded to whole units.
		type(detail, R.id.editText_Amount, "11.60");
		select(detail, R.id.editText_UsePurposeID, 0);
		menu(detail, R.id.action_ok);

		assertTrue(texts(list("Money")).containsAll(Arrays.asList("Food\n", "12")));
		Money money = new Money(RuntimeEnvironment.getApplication());
		// The count of entries is used as the id of the one just saved, the only entry in this
		// fresh database.
		MoneyDTO stored = money.getMoney(money.getMoneysCount());
		assertEquals(12, (int) stored.GetAmount());
		// Saving also commits to the server. Its latest update must carry this entry's ObjID and
		// the rounded amount, as a string.
		JSONObject latest = server("GetLatestUpdateMoney");
		assertEquals(stored.GetObjID().toString(), latest.getString("ObjID"));
		assertEquals("12", latest.getString("Amount"));

		// An income entry shows its amount; its day's header shows the day's spending, then its income.
		addEntry(addPurpose("Groceries", 0), 48, Shop.day(2025, 1, 10));
		addEntry(addPurpose("Wages", 1), 150, Shop.day(2025, 1, 10));
		moneys = list("Money");
		assertTrue(texts(moneys).containsAll(Arrays.asList("Wages\n", "150")));
		assertTrue(Shop.headers(moneys).toString(), Shop.headers(moneys).contains("Fri, 10-Jan-2025 48 150"));
	}

	@Test
	public void entryOnlyOnServerAppearsInMoneyList() throws Exception {
		removeServerEntries();
		startApp();
		int purpose = addPurpose("Rent", 0);
		// Fresh ObjIDs make these entries exist only on the server until the app syncs.
		UUID earlier = UUID.randomUUID(), objID = UUID.randomUUID();
		// The date is URL-encoded because it holds a space and colons.
		String now = URLEncoder.encode("2024-03-05 10:00:00", "UTF-8");
		server("CommitMoney?ID=76&UsePurposeID=" + purpose + "&Amount=210&MoneyDate=" + now
				+ "&Note=earlier&Updated=" + now + "&Rev=1&ObjID=" + earlier);
		server("CommitMoney?ID=77&UsePurposeID=" + purpose + "&Amount=345&MoneyDate=" + now
				+ "&Note=" + URLEncoder.encode("from server", "UTF-8") + "&Updated=" + now + "&Rev=1&ObjID=" + objID);

		list("Money");
		// Only the second opening's texts are checked. The first opening runs the sync that brings
		// the server's entries in.
		assertTrue(texts(list("Money")).containsAll(Arrays.asList("Rent\nfrom server", "345", "Rent\nearlier", "210")));
		MoneyDTO pulled = new Money(RuntimeEnvironment.getApplication()).getMoney(objID);
		assertEquals(345, (int) pulled.GetAmount());
		// The pulled entry keeps the server's Rev of 1.
		assertEquals(1, (int) pulled.GetRev());
	}

	@Test
	public void tagAddRenameRemove() throws Exception {
		startApp();
		ItemListActivity tags = list("Tag");
		assertTrue(tags.getTitle().toString().startsWith("Tags"));
		menu(tags, R.id.action_add);
		Activity detail = next(tags);
		type(detail, R.id.editText_Name, "Red");
		menu(detail, R.id.action_ok);
		Tag bus = new Tag(RuntimeEnvironment.getApplication());
		assertTrue(texts(list("Tag")).contains("Red"));
		int id = ((TagDTO) bus.getAllTags().get(0)).GetID();

		detail = detail("Tag", id);
		type(detail, R.id.editText_Name, "Blue");
		menu(detail, R.id.action_ok);
		assertEquals("Blue", bus.getTag(id).GetName());

		menu(detail("Tag", id), R.id.action_remove);
		confirm();
		assertNull(bus.getTag(id));
	}

	public static int addPurpose(String name, int style) {
		UsePurposeDTO purpose = new UsePurposeDTO();
		purpose.SetName(name);
		purpose.SetStyle(style);
		UsePurpose bus = new UsePurpose(RuntimeEnvironment.getApplication());
		bus.addUsePurpose(purpose);
		List<?> all = bus.getAllUsePurposes();
		// Returns the id of the last purpose in getAllUsePurposes, which is the one just added
		// when that list keeps insertion order.
		return ((UsePurposeDTO) all.get(all.size() - 1)).GetID();
	}

	/** Saves a Money entry on the given day, as the app saves one, and returns it as stored. */
	public static MoneyDTO addEntry(int purpose, int amount, Date day) {
		MoneyDTO dto = new MoneyDTO();
		dto.SetUsePurposeID(purpose);
		dto.SetAmount(amount);
		dto.SetNote("");
		dto.SetMoneyDate(day);
		Money money = new Money(RuntimeEnvironment.getApplication());
		money.addMoney(dto);
		return money.getMoney(money.getMoneysCount());
	}

	/**
	 * Marks each live entry on the server removed, as another install removing its entries does,
	 * so that a new install's first sync lists only the entries that the test adds.
	 */
	static void removeServerEntries() throws Exception {
		// Walks the server's entries one at a time. Each answer gives the ID that the next request
		// passes as latestID, and an answer without ID ends the loop.
		for (JSONObject rec = server("GetLatestUpdateMoney"); rec.has("ID"); rec = server("GetLatestUpdateMoney?latestID=" + rec.getString("ID"))) {
			// Entries already at revision 0 or below are skipped as already removed.
			if (Integer.parseInt(rec.getString("Rev")) <= 0)
				continue;
			// Sends the record back with every field URL-encoded as it came, except Rev, which is
			// set to 0 to mark it removed.
			StringBuilder query = new StringBuilder("CommitMoney?Rev=0");
			for (Iterator<String> keys = rec.keys(); keys.hasNext(); ) {
				String key = keys.next();
				if (!key.equals("Rev"))
					query.append('&').append(key).append('=').append(URLEncoder.encode(rec.getString(key), "UTF-8"));
			}
			server(query.toString());
		}
	}

	/** Asks the sync server named by the app's setting. */
	public static JSONObject server(String path) throws Exception {
		String base = RuntimeEnvironment.getApplication().getString(R.string.sync_server_url);
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		// Reads the whole body as UTF-8 JSON. getInputStream throws for 4xx and 5xx answers, so a
		// failing server fails the test.
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			conn.disconnect();
		}
	}
}
