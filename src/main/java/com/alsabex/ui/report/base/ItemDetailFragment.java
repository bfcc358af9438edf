package com.alsabex.ui.report.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alsabex.freesale.R;
import com.alsabex.ui.report.controller.RUDRunner;
import com.alsabex.ui.report.controller.SearchRunner;

/**
 * A fragment representing a single Item detail screen. This fragment is either
 * contained in a {@link ReportListActivity} in two-pane mode or a
 * {@link ItemDetailActivity}.
 */
public class ItemDetailFragment extends Fragment implements View.OnClickListener {

	public static final String ARG_ITEM_ID = "item_id";
	View _rootView;
	int layout;

	/**
	 * ID of the item this fragment is presenting.
	 */
	private int mItem;
	private RUDRunner runner;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ItemDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be present, since "BUS" is read from them below. mItem stays 0 when no
		// item id is given.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			mItem = getArguments().getInt(ARG_ITEM_ID);
		}
		// The runner and its layout are set here because onCreateView inflates that layout.
		runner = RUDRunner.Create(getArguments().getString("BUS"), getActivity());
		layout = runner.getLayout();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_rootView = inflater.inflate(layout, container, false);
		return _rootView;
	}

	@Override
	public void onClick(View arg0) {
		getActivity().finish();
	}

	/**
	 * Delete failures are only printed and return false; the activity finishes only when the
	 * delete succeeded.
	 */
	private boolean DeleteItem() {
		try {
				runner.DeleteItem(mItem);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			getActivity().finish();
			return true;
		
	}

	private void SaveItem() {
		// Save the view data to the item
		runner.SaveViewData(_rootView, mItem);
	}

	/**
	 * Search runners skip both the saved toast and the delete confirmation.
	 */
	private Boolean isSearchDetail() {
		return runner instanceof SearchRunner;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle save, add and delete menu items
		if (item.getItemId() == R.id.action_ok) {
			SaveItem();
			String str = getResources().getString(
					R.string.DataSavedMsg);
			if(!isSearchDetail())
				Toast.makeText(_rootView.getContext(), str, Toast.LENGTH_LONG).show();
		} else {
			if (item.getItemId() == R.id.action_add) {
				SaveItem();
			} else if (item.getItemId() == R.id.action_remove) {
				// Only items with an id above 0 may get a confirmation dialog. Ids of 0 or below
				// are deleted at once.
				if (mItem > 0) {
					if(isSearchDetail()){
						DeleteItem();
					}else{
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								_rootView.getContext());
						builder.setTitle(
								getResources().getString(R.string.DelMsgTitle))
								.setMessage(
										getResources().getString(
												R.string.DelMsg))
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (!DeleteItem())
													return;
												String str = getResources().getString(
														R.string.DataDelMsg);
												Toast.makeText(_rootView.getContext(), str, Toast.LENGTH_LONG).show();
												getActivity().finish();
											}
										}).setNegativeButton("No", null).show();
					}
				} else {
					// An item never stored has nothing to delete; its screen closes anyway.
					DeleteItem();
					getActivity().finish();
				}
				// Returns before the finish below so the dialog stays on screen; its Yes handler
				// finishes the activity itself.
				return super.onOptionsItemSelected(item);
			}
		}
		// Reached for OK, add and any other menu item, and closes the detail screen.
		getActivity().finish();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the view is refilled from the item each time the screen
		// returns.
		runner.ShowViewData(mItem, _rootView);
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
