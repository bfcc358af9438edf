package com.alsabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsabex.freesale.context.WalletContext;
import com.alsabex.ui.MainActivity;
import com.alsabex.ui.base.ItemDetailActivity;
import com.alsabex.ui.base.ItemListActivity;
import com.alsabex.ui.controller.SearchRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's screens with the intents the app itself uses, and drives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTestBase {

	@Before
	public void setUpApp() {
		// Statics outlive a test in Robolectric's class loader: start each test as a fresh process.
		WalletContext.setSysContext(RuntimeEnvironment.getApplication());
		SearchRunner.clearSearch();
		DataView.SelectModeContext = false;
		// The app's AsyncTasks (Money sync) run in line, so their results are there at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDownApp() {
		ShadowPausedAsyncTask.reset();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one asked for last. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static ItemListActivity list(String bus) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemListActivity.class);
		intent.putExtra("BUS", bus);
		return start(ItemListActivity.class, intent);
	}

	static ItemDetailActivity detail(String bus, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class);
		intent.putExtra("BUS", bus);
		intent.putExtra("item_id", id);
		return start(ItemDetailActivity.class, intent);
	}

	/** Runs the main looper until the screen's background load has posted back and its dialog closed. */
	static void idle() {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing() || !(dialog instanceof android.app.ProgressDialog)) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Launches the app as the launcher does, which creates the database with all its tables. */
	protected static void startApp() {
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
	}

	static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void select(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		idle();
	}

	/** Answers Yes to the confirmation that Remove asks. */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The texts of the visible text views under the activity's window. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
