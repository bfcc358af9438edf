/*
 * Tests the Search screen opened from a list's Search menu item, and the search conditions the
 * business classes apply when listing. The screen tests fill in name, words and day range, press
 * OK, and check the list's title and rows. For a named search they also check the stored row,
 * which can be tapped to load, edited and removed. The direct tests set a SearchDTO on Order,
 * Money, Product or Client and read their listings. They cover word matches in notes, names and
 * purposes, day bounds before and after now, and which Money rows are listed. Data is seeded
 * through the static helpers at the end.
 */
package com.alsabex;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.freesale.BUS.BUSObject;
import com.alsabex.freesale.BUS.Client;
import com.alsabex.freesale.BUS.Money;
import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.Product;
import com.alsabex.freesale.BUS.Search;
import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.DTO.MoneyDTO;
import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.DTO.SearchDTO;
import com.alsabex.freesale.DTO.UsePurposeDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.MainActivity;
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.base.ItemListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.alsabex.Shop.client;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, from the list menu Search, and the search conditions of the lists. */
public class SearchJobTest extends AppTestBase {

	/**
	 * One day in milliseconds, 86,400,000; being long, it makes days * DAY a long product, so 25
	 * days or more cannot overflow int (25 × 86,400,000 is above Integer.MAX_VALUE).
	 */
	static final long DAY = 24L * 3600 * 1000;

	@Test
	public void namedSearchFiltersOrdersIsStoredLoadedAndRemoved() throws Exception {
		ItemListActivity orders = (ItemListActivity) next(start(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
		order("milk today", 0);
		order("milk old", -10);
		order("tea today", 0);
		ItemDetailActivity search = openSearch(orders);
		type(search, R.id.editText_Name, "Weekly");
		type(search, R.id.editText_ContaintWords, "milk");
		// FromDays 3 reaches back three days, leaving out the order from ten days ago; the word
		// leaves out the tea order.
		type(search, R.id.editText_FromDays, "3");
		menu(search, R.id.action_ok);
		assertTrue(search.isFinishing());

		orders = list("Order");
		// The title joins the search name, "Words: milk" and "3 days" with no separators.
		assertEquals("Orders [WeeklyWords: milk3 days]", orders.getTitle().toString());
		String screen = texts(orders).toString();
		assertTrue(screen, screen.contains("milk today"));
		assertFalse(screen, screen.contains("milk old") || screen.contains("tea today"));
		// A search with a name is stored.
		List<DataView> stored = new Search(RuntimeEnvironment.getApplication()).getAllSearchs();
		assertEquals(1, stored.size());

		search = openSearch(orders);
		ListView saved = (ListView) search.findViewById(R.id.listView1);
		// Stored searches are listed as id, dot, space, name.
		assertEquals(stored.get(0).GetID() + ". Weekly", ((TextView) saved.getChildAt(0)).getText().toString());
		saved.performItemClick(saved.getChildAt(0), 0, 0);
		assertEquals("Weekly", text(search, R.id.editText_Name));
		assertEquals("milk", text(search, R.id.editText_ContaintWords));
		assertEquals("3", text(search, R.id.editText_FromDays));
		// ToDays was never typed and loads as an empty field.
		assertEquals("", text(search, R.id.editText_ToDays));
		// The search tapped in the list is the one that an edit saves.
		type(search, R.id.editText_ContaintWords, "tea");
		menu(search, R.id.action_ok);
		// Still one stored row, now with the new words, so OK updated it rather than adding
		// another.
		stored = new Search(RuntimeEnvironment.getApplication()).getAllSearchs();
		assertEquals(1, stored.size());
		assertEquals("tea", ((SearchDTO) stored.get(0)).GetContaintWords());

		search = openSearch(list("Order"));
		saved = (ListView) search.findViewById(R.id.listView1);
		saved.performItemClick(saved.getChildAt(0), 0, 0);
		// Remove on a loaded search deletes the stored row.
		menu(search, R.id.action_remove);
		assertEquals(0, new Search(RuntimeEnvironment.getApplication()).getAllSearchs().size());

		// A search stored without its FromDate still loads.
		SearchDTO undated = new SearchDTO();
		undated.SetName("Undated");
		undated.SetFromDate(null);
		new Search(RuntimeEnvironment.getApplication()).addSearch(undated);
		assertEquals(1, new Search(RuntimeEnvironment.getApplication()).getAllSearchs().size());
	}

	@Test
	public void searchingClientsForAnnShowsOnlyTheirNames() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		for (String name : new String[] {"Anna", "Bob", "Joanne"})
			client(name);
		ItemDetailActivity search = openSearch(list("Client"));
		// "ann" matches both Anna and Joanne, so the match ignores case and may fall inside a
		// name.
		type(search, R.id.editText_ContaintWords, "ann");
		menu(search, R.id.action_ok);
		List<String> texts = texts(list("Client"));
		assertTrue(texts.toString(), texts.contains("Anna") && texts.contains("Joanne"));
		assertFalse(texts.contains("Bob"));
	}

	@Test
	public void unnamedSearchStoresNothingButStillFilters() throws Exception {
		ItemListActivity orders = (ItemListActivity) next(start(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
		order("milk", 0);
		order("tea", 0);
		ItemDetailActivity search = openSearch(orders);
		type(search, R.id.editText_ContaintWords, "tea");
		menu(search, R.id.action_ok);
		// With no name nothing is stored, yet the list is filtered and the title shows only the
		// words part.
		assertEquals(0, new Search(RuntimeEnvironment.getApplication()).getAllSearchs().size());
		orders = list("Order");
		assertEquals("Orders [Words: tea]", orders.getTitle().toString());
		String screen = texts(orders).toString();
		assertTrue(screen, screen.contains("tea") && !screen.contains("milk"));
	}

	@Test
	public void orderSearchMatchesWordsInNoteAndDayBounds() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		// Created now, ten days back and ten days ahead.
		int today = order("milk today", 0), old = order("milk old", -10), ahead = order("tea ahead", 10);
		// Zero days sets no bound, so the words alone pick the two milk orders; results come
		// newest created first, as [ahead, today] below also shows.
		assertEquals(List.of(today, old), ids(new Order(RuntimeEnvironment.getApplication()), search("milk", 0, 0)));
		// FromDays 3 drops the order from ten days back but keeps the one ahead.
		assertEquals(List.of(ahead, today), ids(new Order(RuntimeEnvironment.getApplication()), search("", 3, 0)));
		// ToDays 2 drops the order ten days ahead.
		assertEquals(List.of(today, old), ids(new Order(RuntimeEnvironment.getApplication()), search("", 0, 2)));
		// Both bounds together leave only today's order.
		assertEquals(List.of(today), ids(new Order(RuntimeEnvironment.getApplication()), search("", 3, 2)));
	}

	@Test
	public void moneySearchKeepsLiveRowsAndMatchesNoteOrPurpose() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		Context ctx = RuntimeEnvironment.getApplication();
		int food = purpose("Food"), pay = purpose("Salary");
		// Rows with rev 1 are listed; the rows with rev -1 and 0 are left out of every listing
		// below.
		money(food, "lunch", 1);
		money(pay, "bonus", 1);
		money(food, "dinner gone", -1);
		money(food, "snack gone", 0);
		// A null condition lists all those rows.
		List<String> all = notes(new Money(ctx), null);
		assertTrue(all.toString(), all.contains("lunch") && all.contains("bonus"));
		assertFalse(all.contains("dinner gone") || all.contains("snack gone"));
		// "food" matches the purpose name Food, so only the listed Food row comes back; "bon"
		// below matches the note bonus.
		List<String> byPurpose = notes(new Money(ctx), search("food", 0, 0));
		assertTrue(byPurpose.contains("lunch"));
		assertFalse(byPurpose.contains("bonus") || byPurpose.contains("dinner gone"));
		List<String> byNote = notes(new Money(ctx), search("bon", 0, 0));
		assertTrue(byNote.contains("bonus"));
		assertFalse(byNote.contains("lunch"));
	}

	@Test
	public void nameFilterOfProductsAndClientsKeepsQuotedWords() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		Context ctx = RuntimeEnvironment.getApplication();
		Shop.product("Green tea", 1.0);
		Shop.product("Milk", 1.0);
		int ann = client("Ann's Shop");
		client("Anns");
		Product products = new Product(ctx);
		// Empty words with no day bounds list both products.
		products.setSearchCondition(search("", 0, 0));
		assertEquals(2, products.getAllProducts().size());
		products.setSearchCondition(search("TEA", 0, 0));
		assertEquals("Green tea", products.getAllProducts().get(0).GetItemText());
		assertEquals(1, products.getAllProducts().size());
		// The apostrophe stays part of the word: "Ann's" finds Ann's Shop but not Anns.
		assertEquals(List.of(ann), ids(new Client(ctx), search("Ann's", 0, 0)));
	}

	/**
	 * Builds a condition from words and two day counts; in the tests above, 0 for a day count sets
	 * no bound.
	 */
	static SearchDTO search(String words, int fromDays, int toDays) {
		SearchDTO search = new SearchDTO();
		search.SetContaintWords(words);
		search.SetFromDays(fromDays);
		search.SetToDays(toDays);
		return search;
	}

	/**
	 * Sets the condition on the business object, which keeps it for later calls, then collects ids
	 * in the order getAllItem returns them.
	 */
	static List<Integer> ids(BUSObject bus, SearchDTO search) {
		bus.setSearchCondition(search);
		List<Integer> ids = new ArrayList<Integer>();
		for (DataView item : bus.getAllItem())
			ids.add(item.GetID());
		return ids;
	}

	/**
	 * Like ids(), but reads each Money row's note; a null condition is passed on unchanged.
	 */
	static List<String> notes(Money money, SearchDTO search) {
		money.setSearchCondition(search);
		List<String> notes = new ArrayList<String>();
		for (DataView item : money.getAllMoneys())
			notes.add(((MoneyDTO) item).GetNote());
		return notes;
	}

	/**
	 * Returns the purpose count after the insert as the new purpose's id: 1 for Food and 2 for
	 * Salary in the test above.
	 */
	static int purpose(String name) {
		UsePurposeDTO purpose = new UsePurposeDTO();
		purpose.SetName(name);
		new UsePurpose(RuntimeEnvironment.getApplication()).addUsePurpose(purpose);
		return new UsePurpose(RuntimeEnvironment.getApplication()).getUsePurposesCount();
	}

	/**
	 * Adds a Money row of amount 5 for the purpose; rev decides whether listings include it.
	 */
	static void money(int purpose, String note, int rev) {
		MoneyDTO money = new MoneyDTO();
		money.SetUsePurposeID(purpose);
		money.SetAmount(5);
		money.SetNote(note);
		money.SetRev(rev);
		new Money(RuntimeEnvironment.getApplication()).addMoney(money);
	}

	/**
	 * Presses Search and checks that the intent asks for a new Search item, with id -1, before
	 * returning that activity.
	 */
	static ItemDetailActivity openSearch(ItemListActivity list) throws Exception {
		menu(list, R.id.action_search);
		Intent intent = shadowOf(list).peekNextStartedActivity();
		assertEquals("Search", intent.getStringExtra("BUS"));
		assertEquals(-1, intent.getIntExtra("item_id", 0));
		return (ItemDetailActivity) next(list);
	}

	static String text(ItemDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Stores an order with the note and a creation time shifted by whole days from now, and
	 * returns the id from addOrder.
	 */
	static int order(String note, int days) {
		OrderDTO order = new OrderDTO();
		order.SetNote(note);
		order.SetCreated(new Date(System.currentTimeMillis() + days * DAY));
		return new Order(RuntimeEnvironment.getApplication()).addOrder(order);
	}
}
