package com.alsabex.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.alsabex.freesale.R;

/**
 * Hosts the ItemDetailFragment of one item. The intent's "BUS" picks the runner and "item_id" the
 * item, -1 or 0 for a new one. Menu choices go to the fragment, which saves or removes the item.
 */
public class ItemDetailActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_item_detail);

		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putString("BUS", getIntent().getStringExtra("BUS"));
			// Left out when the caller gives no item_id, as the fragment expects.
			if (getIntent().hasExtra(ItemDetailFragment.ARG_ITEM_ID)) {
				arguments.putInt(ItemDetailFragment.ARG_ITEM_ID,
						getIntent().getIntExtra(ItemDetailFragment.ARG_ITEM_ID, 0));
			}
			ItemDetailFragment fragment = new ItemDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.item_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ItemDetailFragment fragment = (ItemDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.item_detail_container);
		fragment.onOptionsItemSelected(item);
		return true;
	}
}
