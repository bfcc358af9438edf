/*
 * Tests Money against the local database and the sync server: isLatestLocal's outcomes, removal,
 * income and spending sums, pulling a newer server revision, saving while the server can't be
 * reached, and a sync whose entry lost its purpose. Each test first launches MainActivity so every
 * table exists, adds purposes and entries through MoneyJobTest's helpers, and asks the server
 * directly through MoneyJobTest.server. AppTestBase runs AsyncTasks in line, so Money's syncs have
 * finished before the next statement, except in the last test, which sets its own executor.
 */
package com.alsabex.freesale.BUS;

import android.content.Context;

import com.alsabex.AppTestBase;
import com.alsabex.MoneyJobTest;
import com.alsabex.SyncManager.RevInfo;
import com.alsabex.SyncManager.RevInfoDTO;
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
import java.net.URLEncoder;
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

/** Money's sync decisions, removal, the sums and summary line, and saving without the server. Needs the sync server running. */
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
		// As asserted: null or a DTO without ID gives UPDATED; an ID whose ObjID has no local row
		// gives NOT_EXISTED; the local entry's ObjID gives UPDATED at its own revision and OLD at
		// Rev 2 and at Rev -1, so a lower Rev counts as OLD as well as a higher one.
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
		// The entry leaves getAllMoneys but its row still counts, and the server's latest update
		// names its ObjID with Rev 0.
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
		// getSumSpending gives a MoneyDTO with amount 0 even when nothing is stored.
		assertEquals(0, (int) ((MoneyDTO) money.getSumSpending()).GetAmount());
		int food = addPurpose("Food", 0);
		// The second argument of addPurpose picks the kind: Salary with 1 sums into income 100,
		// Food with 0 into spending 12 + 3 = 15.
		addEntry(addPurpose("Salary", 1), 100, new Date());
		addEntry(food, 12, new Date());
		addEntry(food, 3, new Date());
		assertEquals(100, (int) ((MoneyDTO) money.getSumIncome()).GetAmount());
		assertEquals(15, (int) ((MoneyDTO) money.getSumSpending()).GetAmount());
		// The summary holds the expense label, the total in the default locale's currency format
		// and "; ", with no income part here.
		String expected = ctx.getString(R.string.Expense) + " " + NumberFormat.getCurrencyInstance().format(15.0) + "; ";
		assertEquals(expected, StatisticHelper.getStatistic(money.getAllMoneys()));
	}

	/** A newer Rev of a local entry, from another install, updates that entry, whose Rev is then raised and pushed. */
	@Test
	public void serverUpdateOfAnEntryReachesItsLocalRow() throws Exception {
		int food = addPurpose("Food", 0);
		MoneyDTO entry = addEntry(food, 5, new Date());
		// The date is URL-encoded so its space and colons keep the query string valid.
		String day = URLEncoder.encode("2024-03-05 10:00:00", "UTF-8");
		// The server row has an ID 50 past the local one, so the match is made by ObjID alone; its
		// Rev 2 is newer than the local one.
		MoneyJobTest.server("CommitMoney?ID=" + (entry.GetID() + 50) + "&UsePurposeID=" + food + "&Amount=9&MoneyDate=" + day
				+ "&Note=&Updated=" + day + "&Rev=2&ObjID=" + entry.GetObjID());
		// Pulling sets the local Amount to 9 and raises Rev to 3, one past the server's 2, and
		// commits that revision, so the server no longer needs Rev 3.
		money.getAllMoneys();
		MoneyDTO synced = money.getMoney(entry.GetObjID());
		assertEquals(9, (int) synced.GetAmount());
		assertEquals(3, (int) synced.GetRev());
		assertFalse(MoneyJobTest.server("NeedCommitMoney?ObjID=" + entry.GetObjID() + "&Rev=3").getBoolean("needCommitted"));
	}

	/** A revision row saved as committed reads back as committed. */
	@Test
	public void revisionRowKeepsItsCommittedFlag() {
		RevInfoDTO rev = new RevInfoDTO();
		rev.SetRev(1);
		rev.SetCommitted(true);
		rev.SetTable("Money");
		rev.SetObjID(1);
		RevInfo revs = new RevInfo(ctx);
		revs.addRevInfo(rev);
		// get(0) is expected to be the row just added, the only revision row at this point.
		assertTrue(revs.getAllRevInfos().get(0).GetCommitted());
	}

	@Test
	public void entryIsSavedWhenServerIsUnreachable() throws Exception {
		int food = addPurpose("Food", 0);
		// The default ProxySelector is restored in the finally block, so later tests reach the
		// server again.
		ProxySelector saved = ProxySelector.getDefault();
		MoneyDTO dto;
		// Port 0 lets the system pick a free port; closing the socket leaves nothing listening
		// there.
		try (ServerSocket free = new ServerSocket(0)) {
			// Every request goes through a proxy where nothing listens once the socket is closed.
			ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("localhost", free.getLocalPort())));
		}
		try {
			dto = addEntry(food, 7, new Date());
			// The entry is stored and listed though every request to the server fails.
			List<?> listed = money.getAllMoneys();
			assertEquals(1, listed.size());
		} finally {
			ProxySelector.setDefault(saved);
		}
		assertEquals(7, (int) dto.GetAmount());
		// With the server reachable again it still needs Rev 1 of the entry, so nothing reached it
		// while the proxy was dead.
		assertTrue(MoneyJobTest.server("NeedCommitMoney?ObjID=" + dto.GetObjID() + "&Rev=1").getBoolean("needCommitted"));
	}

	@Test
	public void syncEndsWhenServersLatestEntryLostItsPurpose() throws Exception {
		int fuel = addPurpose("Fuel", 0);
		addEntry(fuel, 30, new Date());
		UsePurposeDTO removed = new UsePurposeDTO();
		removed.SetID(fuel);
		// The purpose is removed after its entry was added, so that entry points at a purpose that
		// no longer exists locally.
		new UsePurpose(ctx).deleteUsePurpose(removed);
		// The sync runs on its own thread here, so a sync that never ends can't hold up the test.
		ExecutorService background = Executors.newSingleThreadExecutor(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		});
		// This replaces the in-line executor AppTestBase set; tearDownApp resets it after the
		// test.
		ShadowPausedAsyncTask.overrideExecutor(background);
		money.getAllMoneys();
		MoneyDTO later = addEntry(addPurpose("Food", 0), 4, new Date());
		// shutdown lets the queued syncs finish; the 20-second wait fails the test if one hangs.
		background.shutdown();
		assertTrue("sync never ended", background.awaitTermination(20, TimeUnit.SECONDS));
		assertEquals(2, money.getMoneysCount());
		// The later Food entry is the server's latest, so the sync went on past the entry that
		// lost its purpose.
		assertEquals(later.GetObjID().toString(), MoneyJobTest.server("GetLatestUpdateMoney").getString("ObjID"));
	}
}
