/*
 * Drives list_edit under Robolectric as a user would: it seeds notes through NotesDbAdapter,
 * launches through the manifest's launcher intent, clicks rows, menu items and buttons, then
 * checks both the views and the stored rows. Each test assumes an empty database and empty
 * external storage at its start, since counts and positions are asserted exactly. The helpers read
 * rows by asking the adapter for fresh views, so most checks do not depend on layout. deleteRow is
 * the exception, since it needs laid-out children. Drawn colours are compared as colour values,
 * while the stored color column is compared with resource ids.
 */
package com.talrania.huhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListEditTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app the way a launcher does: the manifest's MAIN/LAUNCHER activity. */
	@SuppressWarnings("unchecked")
	private ActivityController<list_edit> launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loading the class that the launch intent names, rather than list_edit directly, makes
		// each test also check the manifest's launcher entry.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (ActivityController<list_edit>) Robolectric.buildActivity(launcher, intent).setup();
	}

	private static NotesDbAdapter store() {
		NotesDbAdapter store = new NotesDbAdapter(RuntimeEnvironment.getApplication());
		store.open();
		return store;
	}

	private static long seed(String title, String body, int color) {
		NotesDbAdapter store = store();
		// Seeds use a fixed created string so that the editor's time line can be compared exactly.
		long id = store.createNote(title, body, "2026/12/01/09/30", color);
		store.close();
		return id;
	}

	private static void menu(Activity activity, int title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Inflates the activity's real options menu and selects the item whose title matches the
		// string resource, going through the same dispatch as a tap.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findMenuItem(activity.getString(title)));
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.mylist);
	}

	private static View row(Activity activity, int position) {
		// Building a new row view from the adapter shows its current data without waiting for the
		// ListView to lay out.
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	private static String titleAt(Activity activity, int position) {
		return ((TextView) row(activity, position).findViewById(R.id.text1)).getText().toString();
	}

	private static int markAt(Activity activity, int position) {
		return ((ColorDrawable) ((ImageView) row(activity, position).findViewById(R.id.color1)).getDrawable()).getColor();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Long-presses the row and picks 删除便签 in the context menu that opens. */
	private static void deleteRow(Activity activity, int position) {
		// Idling the main looper lets the ListView lay out its children, which getChildAt needs.
		shadowOf(Looper.getMainLooper()).idle();
		list(activity).getChildAt(position).performLongClick();
		// Robolectric shows the context menu as an alert dialog, and its first item must be the
		// delete label before it is clicked.
		AlertDialog contextMenu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.menu_delete), contextMenu.getListView().getAdapter().getItem(0).toString());
		shadowOf(contextMenu).clickOnItem(0);
	}

	@Test
	public void startsFromLauncherAndListsStoredNotes() throws Exception {
		seed("Milk", "buy milk", R.color.COLOR_P3);

		ActivityController<list_edit> controller = launch();
		assertEquals(1, list(controller.get()).getAdapter().getCount());
		assertEquals("Milk", titleAt(controller.get(), 0));
		// The row's mark is expected to draw the colour of the stored swatch.
		assertEquals(0xFFDDFFD3, markAt(controller.get(), 0));

		// A full stop and restart cycle must leave the list populated rather than closed or empty.
		controller.pause().stop().restart().start().resume();
		assertEquals("Milk", titleAt(controller.get(), 0));
	}

	@Test
	public void addMakesEmptyNoteTheSelection() throws Exception {
		long milk = seed("Milk", "buy milk", R.color.COLOR_P1);
		list_edit activity = launch().get();
		shadowOf(list(activity)).performItemClick(0);
		((EditText) activity.findViewById(R.id.body)).setText("buy oat milk");
		// Adding a note first stores the pending body edit of the selected note, then appends an
		// empty row and shows a fresh creation time.
		menu(activity, R.string.menu_insert);
		assertEquals("buy oat milk", store().fetchNote(milk).getString(2));
		assertEquals(2, list(activity).getAdapter().getCount());
		assertTrue(text(activity, R.id.current_time).matches("created at: \\d{4}/\\d{2}/\\d{2}/\\d{2}/\\d{2}"));

		((EditText) activity.findViewById(R.id.title)).setText("Plan");
		activity.saveState();
		// The new note sits at position 1 and is now the selection, so saveState writes the typed
		// title to it.
		assertEquals("Plan", store().fetchNote(list(activity).getAdapter().getItemId(1)).getString(1));
	}

	@Test
	public void rowClickOpensNoteInEditor() throws Exception {
		seed("Milk", "buy milk", R.color.COLOR_P2);
		long call = seed("Call", "call mum", R.color.COLOR_P5);
		list_edit activity = launch().get();
		// Before any row is chosen the editor pane is invisible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.list2).getVisibility());

		shadowOf(list(activity)).performItemClick(1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.list2).getVisibility());
		assertEquals("Call", text(activity, R.id.title));
		assertEquals("call mum", text(activity, R.id.body));
		assertEquals("created at: 2026/12/01/09/30", text(activity, R.id.current_time));
		// These are the expected background and line colours for a note seeded with COLOR_P5.
		assertArrayEquals(new int[] { 0xFFFFFFFF, 0xFFFF0000 }, bodyColors(activity));

		((EditText) activity.findViewById(R.id.title)).setText("Call!");
		// Switching rows saves the edited title to the previous note before loading the next one.
		shadowOf(list(activity)).performItemClick(0);
		assertEquals("Milk", text(activity, R.id.title));
		assertEquals("Call!", store().fetchNote(call).getString(1));
	}

	/** The note and line colours that the lined body draws with. */
	private static int[] bodyColors(Activity activity) {
		// The recording Canvas keeps the last colour passed to drawColor and the paint colour of
		// the last drawLine, and draws nothing.
		final int[] colors = new int[2];
		activity.findViewById(R.id.body).draw(new Canvas() {
			@Override
			public void drawColor(int color) {
				colors[0] = color;
			}

			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				colors[1] = paint.getColor();
			}
		});
		return colors;
	}

	@Test
	public void saveButtonStoresEditsAndTogglesList() throws Exception {
		long id = seed("Milk", "buy milk", R.color.COLOR_P1);
		ActivityController<list_edit> controller = launch();
		list_edit activity = controller.get();
		shadowOf(list(activity)).performItemClick(0);
		((EditText) activity.findViewById(R.id.title)).setText("Bread");
		((EditText) activity.findViewById(R.id.body)).setText("buy bread");

		View save = activity.findViewById(R.id.save);
		// The save button toggles: the first click hides the list, and the second shows it again
		// with the saved title.
		save.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
		save.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.list).getVisibility());
		assertEquals("Bread", titleAt(activity, 0));

		((EditText) activity.findViewById(R.id.body)).setText("buy rye bread");
		// Pausing must store edits made after the last explicit save.
		controller.pause();
		Cursor note = store().fetchNote(id);
		assertEquals("Bread", note.getString(1));
		assertEquals("buy rye bread", note.getString(2));
	}

	@Test
	public void rotationKeepsEditsAndSelection() throws Exception {
		long id = seed("Milk", "buy milk", R.color.COLOR_P1);
		ActivityController<list_edit> controller = launch();
		shadowOf(list(controller.get())).performItemClick(0);
		((EditText) controller.get().findViewById(R.id.title)).setText("Bread");

		// Recreation, as on rotation, saves the pending title and must keep the same note
		// selected, since the later edit is saved to the same id.
		controller.recreate();
		assertEquals("Bread", store().fetchNote(id).getString(1));
		((EditText) controller.get().findViewById(R.id.title)).setText("Rye");
		controller.pause();
		assertEquals("Rye", store().fetchNote(id).getString(1));
	}

	@Test
	public void contextMenuDeleteRemovesNote() throws Exception {
		seed("Milk", "buy milk", R.color.COLOR_P1);
		long call = seed("Call", "call mum", R.color.COLOR_P1);
		list_edit activity = launch().get();
		shadowOf(list(activity)).performItemClick(1);
		((EditText) activity.findViewById(R.id.title)).setText("Call!");

		// Deleting row 0 while row 1 is selected and edited must first save that edit, then clear
		// the selection, which hides the editor.
		deleteRow(activity, 0);

		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("Call!", titleAt(activity, 0));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.list2).getVisibility());
		Cursor all = store().fetchAllNotes();
		assertEquals(1, all.getCount());
		all.moveToFirst();
		assertEquals(call, all.getLong(0));
	}

	@Test
	public void restoreUndoesChangesSinceBackup() throws Exception {
		seed("Milk", "buy milk", R.color.COLOR_P1);
		list_edit activity = launch().get();
		// The backup is taken while only Milk exists.
		menu(activity, R.string.menu_backup);

		menu(activity, R.string.menu_insert);
		// Row 0 is Milk here, so only the new empty note is left.
		deleteRow(activity, 0);
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("", titleAt(activity, 0));

		// Restore replaces the database file, and the list must requery it, showing Milk again and
		// no empty note.
		menu(activity, R.string.menu_restore);
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("Milk", titleAt(activity, 0));
		assertEquals(1, store().fetchAllNotes().getCount());
	}

	@Test
	public void restoreWithoutBackupKeepsNotes() throws Exception {
		seed("Milk", "buy milk", R.color.COLOR_P1);
		list_edit activity = launch().get();

		// With no backup file the restore fails before the database is touched, so the notes stay
		// listed.
		menu(activity, R.string.menu_restore);
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("Milk", titleAt(activity, 0));
	}

	/** With no external storage (no SD card) there is nowhere to write the backup. */
	@Test
	public void backupWithoutStorageSaysSo() throws Exception {
		list_edit activity = launch().get();
		// File.delete removes only an empty directory, so success here shows the storage directory
		// was empty and now leaves the backup file with no parent to write into.
		assertTrue(Environment.getExternalStorageDirectory().delete());

		menu(activity, R.string.menu_backup);
		// The failed write must show up as this toast rather than as a crash.
		assertEquals("备份失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void colorMarkRecoloursSelectedNote() throws Exception {
		long id = seed("Milk", "buy milk", R.color.COLOR_P1);
		list_edit activity = launch().get();
		shadowOf(list(activity)).performItemClick(0);

		menu(activity, R.string.color_mark);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The picker intent must resolve to an activity declared in the manifest.
		assertNotNull(app.getPackageManager().resolveActivity(pick, 0));
		color_pick picker = Robolectric.buildActivity(color_pick.class, pick).setup().get();
		picker.findViewById(R.id.color_6).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result is passed back to list_edit by hand, because the two activities were
		// built separately.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// The store keeps the resource id, while the mark and the lined body use its drawn colour
		// values.
		assertEquals(R.color.COLOR_P6, store().fetchNote(id).getInt(4));
		assertEquals(0xFFFFE2F5, markAt(activity, 0));
		assertArrayEquals(new int[] { 0xFFFFE2F5, 0xFFFF6DCC }, bodyColors(activity));
	}
}
