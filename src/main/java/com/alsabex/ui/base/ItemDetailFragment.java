/*
 * Shows and edits one item in a layout supplied by a RUDRunner, which is picked by the BUS
 * argument and does all loading, saving and deleting. onCreate builds the runner, so its layout is
 * known before onCreateView inflates the root view, and onResume then has the runner fill that
 * view. The options menu saves or deletes through the same runner and then closes the host
 * activity.
 */
package com.alsabex.ui.base;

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
import com.alsabex.ui.controller.RUDRunner;
import com.alsabex.ui.controller.SearchRunner;

public class ItemDetailFragment extends Fragment implements  View.OnClickListener
{
	public static final String ARG_ITEM_ID = "item_id";
	View _rootView;
	private RUDRunner runner;
	private int mItem;
	int layout;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		// Without an item_id argument mItem stays 0, which the remove action treats as an item
		// never stored.
		if (getArguments().containsKey(ARG_ITEM_ID)) 
		{
			mItem = getArguments().getInt(ARG_ITEM_ID);
		}
		runner=RUDRunner.Create(getArguments().getString("BUS"), getActivity());
		layout=runner.getLayout();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout chosen by the runner and return it.

		_rootView = inflater.inflate(layout, container, false);
		
		return _rootView;
		
	}


	@Override
	public void onClick(View v)
	{
		getActivity().finish();
	}


	/**
	 * Closes the screen and returns true when the runner deleted the item. A failure is printed,
	 * and the screen stays open.
	 */
	private boolean DeleteItem()
	{
		try {
			runner.DeleteItem(mItem);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		getActivity().finish();
		return true;
	}
	private void SaveItem()
	{
		runner.SaveViewData(_rootView,mItem);
	}

	
	private Boolean isSearchDetail()
	{
		return runner instanceof SearchRunner;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem m)
	{
		// OK and add both save, then fall through to the finish below; only OK shows the saved
		// message, and not under a search runner.
		if(m.getItemId() == R.id.action_ok)
		{
			
			SaveItem();
			String msg = getResources().getString(R.string.DataSavedMsg);
			if(!isSearchDetail())
				Toast.makeText(_rootView.getContext(), msg, Toast.LENGTH_LONG).show();

		}
		else if (m.getItemId() == R.id.action_add)
		{
			SaveItem();
		}
		else if(m.getItemId() == R.id.action_remove)
		{
			// A positive ID asks for confirmation before deleting, except under a search runner,
			// which deletes at once.
			if(mItem>0)
			{
				if(isSearchDetail()) DeleteItem();
				else
				{
					AlertDialog.Builder adb=
					new AlertDialog.Builder(_rootView.getContext());
					adb.setTitle(getResources().getString(R.string.DelMsgTitle));
					adb.setMessage(getResources().getString(R.string.DelMsg));
					adb.setIcon(android.R.drawable.ic_dialog_alert);
					adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
							// On success DeleteItem has already called finish; on failure the
							// toast is skipped and the screen stays open.
							if (!DeleteItem())
								return;
							String msg = getResources().getString(R.string.DataDelMsg);
							Toast.makeText(_rootView.getContext(), msg, Toast.LENGTH_LONG).show();
							getActivity().finish();
					    }

					});
					adb.setNegativeButton("No", null);
					adb.show();
				}
			}else {
				// An item never stored has nothing to delete; its screen closes anyway.
				DeleteItem();
				getActivity().finish();
			}
			// Remove returns here and skips the finish below, so a shown dialog stays open until
			// answered.
			return super.onOptionsItemSelected(m);
		}
		getActivity().finish();
		return super.onOptionsItemSelected(m);
	}


	
	@Override
	public void onResume()
	{
		// Runs on every resume, so the view is filled again from the runner each time the screen
		// comes back.
		runner.ShowViewData(mItem, _rootView);
		
		
		
		super.onResume();
	}



	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	
	
	
	



}
