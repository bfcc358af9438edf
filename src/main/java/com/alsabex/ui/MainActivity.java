package com.alsabex.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alsabex.Sharing.ShareFile;
import com.alsabex.freesale.BUS.Order;
import com.alsabex.freesale.BUS.UsePurpose;
import com.alsabex.freesale.DTO.UsePurposeDTO;
import com.alsabex.freesale.context.WalletContext;
import com.alsabex.ui.base.ItemListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//Startup activity: launches the item list and handles a file passed by intent
public class MainActivity extends FragmentActivity
{

	// Called when the activity is first created
	// Receive the file
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before CreateDefaultValues, which reads this stored context.
		WalletContext.setSysContext(this.getBaseContext());

		CreateDefaultValues();

		// The list activity is started first and this activity finishes itself afterwards, so it
		// never stays on screen.
		StartOrderListActivity();
		try
		{
			OpenFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finish();
	}

	private void OpenFile() throws IOException
	{
		Intent intent = getIntent();

		// Only VIEW intents carry a file; http and ftp schemes are accepted but do nothing.
		if(intent.getAction().compareTo(Intent.ACTION_VIEW)==0)
		{
			String scheme = intent.getScheme();

			ContentResolver resolver = getContentResolver();

			if(scheme.compareTo(ContentResolver.SCHEME_CONTENT)==0)
			{

				Uri uri = intent.getData();
				// A content URI's path is no file path, so the content is copied to a file first.
				File file = new File(getCacheDir(), "shared_database");
				ShareFile.copy(resolver.openInputStream(uri), new FileOutputStream(file));
				SQLiteDatabase.openDatabase(file.getPath(), null,
						SQLiteDatabase.OPEN_READWRITE).close();

			}
			else if(scheme.compareTo(ContentResolver.SCHEME_FILE)==0)
			{
				Uri uri = intent.getData();
				SQLiteDatabase.openDatabase(uri.getPath(), null,
						SQLiteDatabase.OPEN_READWRITE).close();
			}
			else if(scheme.compareTo("http")==0)
			{
			}
			else if(scheme.compareTo("ftp")==0)
			{
			}
		}
	}



	private void StartOrderListActivity()
	{
		String BusName = "Order";
		Intent startupIntent = new Intent(this, ItemListActivity.class);
		startupIntent.putExtra("BUS", BusName);
		startupIntent.putExtra("SHOW_TABS", true);

		startActivity(startupIntent);
	
	}






	//Touches the order table so the db gets set up on first run
	private void CreateDefaultValues()
	{
	Order bus = new Order(WalletContext.getSysContext());
	// Exceptions are only printed, so a failure here does not stop startup.
	try {
		bus.getByID(0);
	} catch (Exception e) {
		e.printStackTrace();
	}

	}
	
	/**
	 * Stores a purpose with the given name and the default style 0.
	 */
	private void AddDefaultPurpose(String name)
	{
		   
		UsePurposeDTO item=new UsePurposeDTO();
		item.SetName(name);
		UsePurpose b=new UsePurpose(WalletContext.getSysContext());
		b.addUsePurpose(item);
	}
}
