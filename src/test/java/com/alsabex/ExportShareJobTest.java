/*
 * Tests three file paths. The Products list exports a CSV to external storage and offers it with a
 * send intent. The drawer's share entry copies the FreeSale database and offers it through a
 * chooser. MainActivity opens such a copy from a file or content URI. Each test first starts
 * MainActivity and then checks files by their bytes and intents through the shadow's started
 * activities.
 */
package com.alsabex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.alsabex.Sharing.ShareFile;
import com.alsabex.freesale.R;
import com.alsabex.ui.MainActivity;
import com.alsabex.ui.base.ItemListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CSV export, sharing the database and opening a shared database file. */
public class ExportShareJobTest extends AppTestBase {

	@Test
	public void exportCsvWritesNameValueRowsAndOffersTheFile() throws Exception {
		// Launching MainActivity first sets up the database that the Shop products go into.
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		int tea = Shop.product("Tea", 2.5);
		Shop.product("Milk", 1.0);
		Shop.stock(tea, 5);
		File sd = Environment.getExternalStorageDirectory();
		ItemListActivity products = list("Product");
		menu(products, R.id.action_share_csv);
		File csv = new File(sd, "PersonData/Data.csv");
		// Every field is quoted and each row ends in a newline. Milk comes first though added
		// after Tea, with 0.0 as it has no stock; Tea shows the 5 from stock(tea, 5).
		assertEquals("\"Name\",\"Value\"\n\"Milk\",\"0.0\"\n\"Tea\",\"5.0\"\n",
				new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
		Intent send = shadowOf(products).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// With no writable storage, no file is written and nothing is offered.
		ShadowEnvironment.setExternalStorageDirectory(new File(sd, "missing").toPath());
		// Drops the first export's send intent, so the null check sees only what the second export
		// started.
		shadowOf(products).clearNextStartedActivities();
		menu(products, R.id.action_share_csv);
		assertNull(shadowOf(products).getNextStartedActivity());
	}

	@Test
	public void shareCopiesTheDatabaseAndOpensAChooser() throws Exception {
		ItemListActivity orders = (ItemListActivity) next(start(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
		Shop.product("Tea", 2.5);
		ListView drawer = (ListView) orders.findViewById(R.id.list_slidermenu);
		// Position 3 of the drawer is the share entry; the click goes through the list's item
		// listener as a tap would.
		drawer.performItemClick(drawer.getChildAt(3), 3, 3);
		Activity share = next(orders);
		assertEquals(ShareFile.class, share.getClass());
		File copy = new File(Environment.getExternalStorageDirectory(), "database_copy.freesale");
		// The copy must equal the app's database file byte for byte.
		assertArrayEquals(Files.readAllBytes(share.getDatabasePath("FreeSale").toPath()), Files.readAllBytes(copy.toPath()));
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream is a file URI built from the copy's path.
		assertEquals(Uri.parse("file://" + copy.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.isFinishing());
	}

	@Test
	public void openingASharedDatabaseFileStillStartsTheOrdersList() throws Exception {
		start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		// Running ShareFile once leaves database_copy.freesale in external storage for both view
		// intents below.
		start(ShareFile.class, new Intent(RuntimeEnvironment.getApplication(), ShareFile.class));
		File copy = new File(Environment.getExternalStorageDirectory(), "database_copy.freesale");
		Activity main = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(copy)));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Order", next.getStringExtra("BUS"));
		assertTrue(main.isFinishing());

		// The same file handed over by another app as content.
		Uri content = Uri.parse("content://com.example.files/shared/database_copy.freesale");
		// Registers the copy's bytes under a content URI, so the content resolver hands them to
		// MainActivity as another app's provider would.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content, new FileInputStream(copy));
		main = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, content));
		assertEquals("Order", shadowOf(main).getNextStartedActivity().getStringExtra("BUS"));
		assertTrue(main.isFinishing());
	}
}
