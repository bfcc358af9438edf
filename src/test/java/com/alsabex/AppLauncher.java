/*
 * Boots the app from a MAIN intent under Robolectric, follows MainActivity to the screen it
 * starts, and dumps that screen. The tree of visible views goes to standard output and a rendered
 * picture to target/screen.png. It then opens the navigation drawer, writes target/drawer.png and
 * prints the drawer list. png and print both take the same decor view, so the picture and the
 * printout describe one window.
 */
package com.alsabex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsabex.freesale.R;
import com.alsabex.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does (README: start command), prints the screen's visible
 * views and writes target/screen.png, then target/drawer.png with the drawer open. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// MainActivity only hands over to the next screen. That screen's intent is taken from the
		// shadow and replayed, so the screen is built with the same extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().visible().get();
		// Runs work posted during setup, so lists filled in after creation appear in the dump.
		ShadowLooper.idleMainLooper();
		System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
		View root = screen.getWindow().getDecorView();
		print(root, "");
		png(root, "target/screen.png");
		// The navigation drawer, opened as a swipe or the home button opens it.
		((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
		// The drawer opens with an animation; idling the looper for a second lets it finish before
		// the picture is taken.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		png(root, "target/drawer.png");
		print(screen.findViewById(R.id.list_slidermenu), "");
	}

	private static void png(View root, String file) throws Exception {
		// The bitmap takes the root's laid-out size, which setup and visible have already given
		// it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}

	private static void print(View view, String indent) {
		// A view that isn't VISIBLE is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// Views without an id have a non-positive id, and asking the resources for such an entry
		// name would throw, so those views print without a #name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
