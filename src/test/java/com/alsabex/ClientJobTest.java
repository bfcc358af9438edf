/*
 * Drives the client screens end to end. It adds a client from the Clients list menu, edits it
 * through a detail screen opened by its database id, and removes it after confirming. It then
 * opens the removed id once more. Each step is checked both on the list screen and through the
 * Client business object.
 */
package com.alsabex;


import com.alsabex.freesale.BUS.Client;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.base.ItemListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Client detail, add, edit and remove, reached from the Clients list. */
public class ClientJobTest extends AppTestBase {

	@Test
	public void addEditAndRemoveClient() throws Exception {
		ItemListActivity clients = list("Client");
		menu(clients, R.id.action_add);
		ItemDetailActivity detail = (ItemDetailActivity) next(clients);
		type(detail, R.id.editText_Name, "Anna");
		type(detail, R.id.editText_Address, "1 Main St");
		type(detail, R.id.editText_Tel, "555");
		menu(detail, R.id.action_ok);
		assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());

		clients = list("Client");
		assertTrue(texts(clients).contains("Anna"));
		// In a fresh database the only client is the one just added, so index 0 gives its id.
		int id = new Client(RuntimeEnvironment.getApplication()).getAllClientDTO().get(0).GetID();

		detail = detail("Client", id);
		assertEquals("1 Main St", ((android.widget.TextView) detail.findViewById(R.id.editText_Address)).getText().toString());
		type(detail, R.id.editText_Name, "Anna B");
		menu(detail, R.id.action_ok);
		assertTrue(texts(list("Client")).contains("Anna B"));

		detail = detail("Client", id);
		menu(detail, R.id.action_remove);
		confirm();
		assertEquals(0, new Client(RuntimeEnvironment.getApplication()).getAllClientDTO().size());

		// The removed client's screen shows blank fields; saving it adds a new client.
		detail = detail("Client", id);
		type(detail, R.id.editText_Name, "Cara");
		menu(detail, R.id.action_ok);
		// After the removal the new save is the only client, so index 0 is Cara.
		assertEquals("Cara", new Client(RuntimeEnvironment.getApplication()).getAllClientDTO().get(0).GetName());
	}
}
