/*
 * Checks the quick-note path from the home-screen widget: the widget's button must start
 * TargetActivity, and tapping a colour swatch there must store the typed text as a note that
 * list_edit then lists. Each swatch tap runs in a fresh TargetActivity, and the stored rows are
 * assumed to come back in insertion order.
 */
package com.talrania.huhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class QuickNoteTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The home screen adds the widget that the manifest registers; its button opens TargetActivity. */
	@Test
	@SuppressWarnings("unchecked")
	public void widgetButtonOpensTargetActivity() throws Exception {
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
		// The provider is found through the manifest's APPWIDGET_UPDATE receiver, so the test also
		// checks that it is registered.
		String provider = app.getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo.name;
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget runs the provider's onUpdate, which binds the button.
		int widget = home.createWidget((Class<? extends AppWidgetProvider>) Class.forName(provider), R.layout.huhu_widget);

		home.getViewFor(widget).findViewById(R.id.widgetButtonId).performClick();
		// Idling lets the click's PendingIntent be delivered before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveActivity(started, 0));
	}

	private static void quickNote(String text, int swatch) {
		TargetActivity activity = Robolectric.buildActivity(TargetActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.widgettext)).setText(text);
		activity.findViewById(swatch).performClick();
		// The swatch tap must save the note and finish the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void swatchTapSavesTypedTextAsNote() {
		quickNote("Hello", R.id.color_22);
		quickNote("Hi", R.id.color_99);

		NotesDbAdapter store = new NotesDbAdapter(app);
		store.open();
		Cursor notes = store.fetchAllNotes();
		assertEquals(2, notes.getCount());
		notes.moveToFirst();
		// The title is expected to be the text cut to four characters while the body keeps it
		// whole, and shorter text such as Hi stays whole as the title.
		assertEquals("Hell", notes.getString(1));
		assertEquals("Hello", notes.getString(2));
		assertTrue(notes.getString(3).matches("\\d{4}/\\d{2}/\\d{2}/\\d{2}/\\d{2}"));
		// Swatch color_22 is expected to store COLOR_P2, and color_99 to store COLOR_P9.
		assertEquals(R.color.COLOR_P2, notes.getInt(4));
		notes.moveToNext();
		assertEquals("Hi", notes.getString(1));
		assertEquals(R.color.COLOR_P9, notes.getInt(4));
		notes.close();
		store.close();
		ListView list = Robolectric.buildActivity(list_edit.class).setup().get().findViewById(R.id.mylist);
		assertEquals(2, list.getAdapter().getCount());
	}
}
