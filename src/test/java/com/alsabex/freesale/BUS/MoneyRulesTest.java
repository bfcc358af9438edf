package com.alsabex.freesale.BUS;

import android.content.Context;

import com.alsabex.AppTestBase;
import com.alsabex.MoneyJobTest;
import com.alsabex.freesale.DTO.MoneyDTO;
import com.alsabex.freesale.DTO.UsePurposeDTO;
import com.alsabex.freesale.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static com.alsabex.MoneyJobTest.addEntry;
import static com.alsabex.MoneyJobTest.addPurpose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Money's sync decisions, removal, the summary line and saving without the server. Needs the sync server running. */
public class MoneyRulesTest extends AppTestBase {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private Money money;

	@Before
	public void launch() {
		// The app's start creates the database with all its tables.
		startApp();
		money = new Money(ctx);
	}

	@Test
	public void isLatestLocalOutcomes() {
		MoneyDTO local = addEntry(addPurpose("Food", 0), 5, new Date());
		assertEquals(money.UPDATED, money.isLatestLocal(null));
		assertEquals(money.UPDATED, money.isLatestLocal(new MoneyDTO()));
		MoneyDTO latest = new MoneyDTO();
		latest.SetID(9);
		assertEquals(money.NOT_EXISTED, money.isLatestLocal(latest));
		latest.SetObjID(local.GetObjID());
		assertEquals(money.UPDATED, money.isLatestLocal(latest));
		latest.SetRev(2);
		assertEquals(money.OLD, money.isLatestLocal(latest));
		latest.SetRev(-1);
		assertEquals(money.OLD, money.isLatestLocal(latest));
	}

	@Test
	public void deleteMoneyHidesEntryButKeepsRow() throws Exception {
		MoneyDTO dto = addEntry(addPurpose("Food", 0), 5, new Date());
		money.deleteMoney(dto);
		assertEquals("removed entry listed again", 0, money.getAllMoneys().size());
		assertEquals(1, money.getMoneysCount());
		// The removal is committed to the server too.
		JSONObject latest = MoneyJobTest.server("GetLatestUpdateMoney");
		assertEquals(dto.GetObjID().toString(), latest.getString("ObjID"));
		assertEquals("0", latest.getString("Rev"));
	}

	@Test
	public void summaryLineSumsSpending() {
		int food = addPurpose("Food", 0);
		addEntry(addPurpose("Salary", 1), 100, new Date());
		addEntry(food, 12, new Date());
		addEntry(food, 3, new Date());
		String expected = ctx.getString(R.string.Expense) + " " + NumberFormat.getCurrencyInstance().format(15.0) + "; ";
		assertEquals(expected, StatisticHelper.getStatistic(money.getAllMoneys()));
	}

	@Test
	public void entryIsSavedWhenServerIsUnreachable() throws Exception {
		int food = addPurpose("Food", 0);
		ProxySelector saved = ProxySelector.getDefault();
		MoneyDTO dto;
		try (ServerSocket free = new ServerSocket(0)) {
			// Every request goes through a proxy where nothing listens once the socket is closed.
			ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("localhost", free.getLocalPort())));
		}
		try {
			dto = addEntry(food, 7, new Date());
			List<?> listed = money.getAllMoneys();
			assertEquals(1, listed.size());
		} finally {
			ProxySelector.setDefault(saved);
		}
		assertEquals(7, (int) dto.GetAmount());
		assertTrue(MoneyJobTest.server("NeedCommitMoney?ObjID=" + dto.GetObjID() + "&Rev=1").getBoolean("needCommitted"));
	}

	@Test
	public void syncEndsWhenServersLatestEntryLostItsPurpose() throws Exception {
		int fuel = addPurpose("Fuel", 0);
		addEntry(fuel, 30, new Date());
		UsePurposeDTO removed = new UsePurposeDTO();
		removed.SetID(fuel);
		new UsePurpose(ctx).deleteUsePurpose(removed);
		// The sync runs on its own thread here, so a sync that never ends can't hold up the test.
		ExecutorService background = Executors.newSingleThreadExecutor(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		});
		ShadowPausedAsyncTask.overrideExecutor(background);
		money.getAllMoneys();
		MoneyDTO later = addEntry(addPurpose("Food", 0), 4, new Date());
		background.shutdown();
		assertTrue("sync never ended", background.awaitTermination(20, TimeUnit.SECONDS));
		assertEquals(2, money.getMoneysCount());
		assertEquals(later.GetObjID().toString(), MoneyJobTest.server("GetLatestUpdateMoney").getString("ObjID"));
	}
}
