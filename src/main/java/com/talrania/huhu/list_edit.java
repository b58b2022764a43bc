/*
 * Runs the main note screen: a list of stored notes beside an editor pane for the selected note's
 * title, body and creation time, with menus to add, delete, back up, restore and color-mark notes.
 * mRowId is the shared state naming the note in the editor. saveState writes the editor's text to
 * that row before a switch, create, delete, list toggle or pause, so edits reach the right row
 * before mRowId changes. The NotesDbAdapter is opened in onCreate and again in onRestart, and
 * onStop closes it together with the list cursor. A color chosen in color_pick comes back as a
 * view id and is stored as an R.color constant. populateFields then turns that constant into the
 * static NoteColor and PenColor that LinedEditText paints with.
 */
package com.talrania.huhu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class list_edit extends Activity {

	
	
	/**
	 * Menu item ids; DELETE_ID is offered only in the long-press context menu, the others in the
	 * options menu.
	 */
	private static final int INSERT_ID = Menu.FIRST;
	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final int BACKUP_ID = Menu.FIRST + 2;
	private static final int RESTORE_ID = Menu.FIRST + 3;
	private static final int COLOR_MARK_ID = Menu.FIRST + 4;
	private static final int VISIBLE=View.VISIBLE;
	private static final int INVISIBLE=View.INVISIBLE;
	private static final int GONE=View.GONE;
	private static final String CreatedTime="created at: ";
	/**
	 * Static so the static nested LinedEditText can read them; only populateFields sets them, and
	 * both stay 0 until a note with one of the nine colors is loaded.
	 */
	private static int NoteColor;
	private static int PenColor;
	/**
	 * Request code that onActivityResult checks to recognise the color picker's reply.
	 */
	static final int PICK_COLOR_REQUEST=0;
	/**
	 * Color value read from column 4 of the open note.
	 */
	private int ColorFlag;
	/**
	 * Holds a View visibility constant for the editor pane list2, while ShowList1 is a 1/0 flag
	 * for whether list is shown.
	 */
	private int ShowList2;
	private int ShowList1;
	/**
	 * Cursor of the note in the editor; populateFields closes it when replacing it, and onStop
	 * closes it when the editor pane is shown.
	 */
	private Cursor note;
	private Cursor notesCursor;
	/**
	 * Row id of the note in the editor, or null when none is open; kept across recreation under
	 * "_id".
	 */
	private Long mRowId;
	private Date CurrentDate;
	private String DateString;
	private SimpleDateFormat dateFomatter;	
	private SimpleCursorAdapter notes;
	private NotesDbAdapter mDbHelper;
	private ListView ContentList;
	private TextView CurrentTime;
	private EditText mTitleText;
	private EditText mBodyText;
	private LinearLayout list;
	private LinearLayout list2;
	private ImageView Save;
	/**
	 * Each row's title and color columns fill text1 and color1 in notes_row, pairwise by position.
	 */
	private static final String[] FROM = { "title",  "color" };
	private static final int[] TO = { R.id.text1, R.id.color1 };
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		
		mTitleText = (EditText) findViewById(R.id.title);
		mBodyText = (EditText) findViewById(R.id.body);
		CurrentTime = (TextView) findViewById(R.id.current_time);
		ContentList = (ListView) findViewById(R.id.mylist);
		Save = (ImageView) findViewById(R.id.save);
		// The list starts shown, so the toggle starts with the hide icon.
		Save.setBackgroundResource(R.drawable.hide);
		list = (LinearLayout) findViewById(R.id.list);
		list2 = (LinearLayout) findViewById(R.id.list2);
		ShowList1 = 1;//表示list可见的时候
		ShowList2 = INVISIBLE;//表示list2不可见
		dateFomatter = new SimpleDateFormat("yyyy/MM/dd/HH/mm");
        mDbHelper = new NotesDbAdapter(this);
        mDbHelper.open();
        // Brings back the row id saved by onSaveInstanceState, or null on a first start.
        mRowId = (savedInstanceState == null) ? null :
            (Long) savedInstanceState.getSerializable("_id");
        registerForContextMenu(ContentList);
        ContentList.setOnItemClickListener(new ListItemListener());
        fillData();
        list2.setVisibility(ShowList2);
			// Toggles the notes list after saving the editor. Case 1 hides it and switches to the
			// show icon; case 0 reveals it, switches back to the hide icon and reloads it so it
			// reflects edits made while it was hidden.
			Save.setOnClickListener(new View.OnClickListener() {
				
				
		        public void onClick(View view) {
		        	saveState();
		        	switch(ShowList1){
		        	case 1:
		        		list.setVisibility(GONE);
		    			ShowList1=0;
		    			Save.setBackgroundResource(R.drawable.show);
		        		break;
		        	case 0:
		        		list.setVisibility(VISIBLE);
		    			ShowList1=1;
		    			Save.setBackgroundResource(R.drawable.hide);
		    			fillData();
		        		break;
		        	}
		        }
				});
	}

	/**
	 * Rebuilds the list from a fresh query of all notes and installs a new adapter over it.
	 */
	private void fillData() {
		// The cursor being replaced is released, so only the current one is managed and requeried.
		if (notesCursor != null) {
			stopManagingCursor(notesCursor);
			notesCursor.close();
		}
		notesCursor = mDbHelper.fetchAllNotes();
		startManagingCursor(notesCursor);
		notes = new SimpleCursorAdapter(this,
				R.layout.notes_row, notesCursor,
				FROM, TO);
		ContentList.setAdapter(notes);
		ContentList.invalidate();
	}

	/**
	 * Loads the row named by mRowId into the editor and sets the editor colors, reading columns by
	 * position: 1 title, 2 body, 3 creation time, 4 color. Does nothing when no note is open.
	 */
	private void populateFields() {
        if (mRowId != null) {
            if (note != null) {
                note.close();
            }
            note = mDbHelper.fetchNote(mRowId);
            // A stored value matching none of the nine cases below leaves NoteColor and PenColor
            // as the previous note set them.
            ColorFlag=note.getInt(4);
            
            // background and line colors of the note editor
            switch (ColorFlag) {
			case R.color.COLOR_P1:
				NoteColor=0xFFFFF1A8;
				PenColor=0x44000000;
				break;
			case R.color.COLOR_P2:
				NoteColor=0xFFEDF4FF;
				PenColor=0xFF303048;
				break;
			case R.color.COLOR_P3:
				NoteColor=0xFFDDFFD3;
				PenColor=0xFF56BF39;
				break;
			case R.color.COLOR_P4:
				NoteColor=0xFFFFFFFF;
				PenColor=0xFF576CE5;
				break;
			case R.color.COLOR_P5:
				NoteColor=0xFFFFFFFF;
				PenColor=0xFFFF0000;
				break;
			case R.color.COLOR_P6:
				NoteColor=0xFFFFE2F5;
				PenColor=0xFFFF6DCC;
				break;
			case R.color.COLOR_P7:
				NoteColor=0xFFF2F2F2;
				PenColor=0xFFC6C6C6;
				break;
			case R.color.COLOR_P8:
				NoteColor=0xFFF2E1E8;
				PenColor=0xFFEA6AED;
				break;
			case R.color.COLOR_P9:
				NoteColor=0xFFD1D1D1;
				PenColor=0xFF565656;
				break;
			}
            mTitleText.setText(note.getString(1));
            mBodyText.setText(note.getString(2));
            CurrentTime.setText(CreatedTime+note.getString(3));
        }
    }
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, INSERT_ID, 0, R.string.menu_insert).setIcon(R.drawable.create);
		menu.add(0, BACKUP_ID, 0, R.string.menu_backup).setIcon(R.drawable.backup);
		menu.add(0, RESTORE_ID, 0, R.string.menu_restore).setIcon(R.drawable.restore);
		menu.add(0, COLOR_MARK_ID, 0, R.string.color_mark).setIcon(R.drawable.pickcolor);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
		case INSERT_ID:

			createNote();
			result = true;
			break;
		case BACKUP_ID:
			try {
				// Backup success or failure is reported only by a toast.
				mDbHelper.copyDataBase();
				Toast.makeText(this, "备份成功", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "备份失败", Toast.LENGTH_SHORT).show();
			}
			result = true;
			break;
		case RESTORE_ID:
			try {
				mDbHelper.restoreDataBase();
				Toast.makeText(this, "恢复成功", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "恢复失败", Toast.LENGTH_SHORT).show();
			}
			// Whether or not the restore worked, the editor loses its row and is hidden and the
			// list is reloaded, because the open row may no longer exist.
			mRowId=null;
	    	ShowList2=INVISIBLE;
	    	list2.setVisibility(ShowList2);
			fillData();
			result = true;
			break;case COLOR_MARK_ID:
				Intent i = new Intent(this, color_pick.class);
				// The chosen swatch arrives in onActivityResult under PICK_COLOR_REQUEST.
				startActivityForResult(i,PICK_COLOR_REQUEST);
				result = true;
				break;
		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result=false;
		switch (item.getItemId()) {
        case DELETE_ID:
	        // info.id is the database row id of the long-pressed item, supplied by the cursor
	        // adapter.
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        // The open note's edits are kept first.
	        saveState();
	        mDbHelper.deleteNote(info.id);
	        // Whichever note was deleted, the editor loses its row and is hidden, then the list is
	        // refreshed.
	        mRowId=null;
	    	ShowList2=INVISIBLE;
	    	list2.setVisibility(ShowList2);
	        fillData();
	        result=true;
	        
	        break;
        default:
	        result=super.onContextItemSelected(item);
	        break;
		}
		return result;
		
	}
	
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {       
            if (requestCode == PICK_COLOR_REQUEST && resultCode == RESULT_OK) {
            	// The default COLOR_P2 matches none of the view-id cases, so a missing extra
            	// changes nothing. Example: tapping the third swatch returns R.id.color_3, which
            	// stores COLOR_P3 on the open note.
            	int result = data.getIntExtra("color", R.color.COLOR_P2);
            	// With no note open, the pick is ignored and nothing is reloaded.
            	if (mRowId != null){
				switch (result) {
				case R.id.color_1:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P1);
					break;
				case R.id.color_2:
					mDbHelper.updateNote(mRowId,R.color.COLOR_P2);
					break;
				case R.id.color_3:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P3);
					break;
				case R.id.color_4:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P4);
					break;
				case R.id.color_5:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P5);
					break;
				case R.id.color_6:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P6);
					break;
				case R.id.color_7:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P7);
					break;
				case R.id.color_8:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P8);
					break;
				case R.id.color_9:
					 mDbHelper.updateNote(mRowId,R.color.COLOR_P9);
					break;
				}
            	// Reloads the list and the editor so the new color shows in the row and in the
            	// editor's paint colors.
            	fillData();populateFields();
            }
            }
    }

	/**
	 * Saves the open note, then inserts an empty note stamped with the current time and makes it
	 * the open one; the three-argument createNote passes no color.
	 */
	private void createNote() {
		CurrentDate = new Date(System.currentTimeMillis());
		DateString = dateFomatter.format(CurrentDate);
		saveState();
		mRowId = mDbHelper.createNote("", "", DateString);
		fillData();
		mTitleText.setText("");
		mBodyText.setText("");
		CurrentTime.setText(CreatedTime+DateString);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Later platforms call this after onStop, which has saved the edits and closed the helper.
		if (mDbHelper.isOpen()) {
			saveState();
		}
		// mRowId may be null here; onCreate reads it back with a cast to Long.
		outState.putSerializable("_id", mRowId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes the editor's text to the open row whenever the activity leaves the foreground.
		saveState();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop closed the previous helper, so a new one is opened before the list and the editor
		// are reloaded.
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		fillData();
		populateFields();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// list2 becomes visible only through a list click, which also loads note, so note is
		// non-null whenever this branch runs.
		if(ShowList2!=INVISIBLE){
		saveState();
		note.close();
		}
		// Closed here, so the restart must not requery it; onRestart fills the list anew.
		stopManagingCursor(notesCursor);
		notesCursor.close();
		mDbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Updates only the title and body of the open row and leaves its stored color as it is; does
	 * nothing when no note is open.
	 */
	public void saveState() {
		if (mRowId != null) {
			String title = mTitleText.getText().toString();
			String body = mBodyText.getText().toString();
			mDbHelper.updateNote(mRowId,title,
					body);
		}
	}

	
private class ListItemListener implements AdapterView.OnItemClickListener{

		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The first selection reveals the editor pane; the previous note is saved before
			// mRowId moves to the clicked row, so its edits go to its own row.
			if(ShowList2==INVISIBLE){ShowList2=VISIBLE;
			list2.setVisibility(ShowList2);}
			saveState();
			mRowId = id;
			populateFields();
		}
		
		}
	    /**
	     * Paints the editor's background in NoteColor and a PenColor rule under each text line;
	     * the colors are static, so every instance shows the colors of the last loaded note.
	     */
	    public static class LinedEditText extends EditText {
            private Rect mRect;
            private Paint mPaint;

            public LinedEditText(Context context, AttributeSet attrs) {
                super(context, attrs);
                mRect = new Rect();
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.STROKE);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                int count = getLineCount();
                Rect r = mRect;
                Paint paint = mPaint;
                paint.setColor(PenColor);
                canvas.drawColor(NoteColor);
                // draw a line under each text line
                for (int i = 0; i < count; i++) {
                    // getLineBounds fills r with line i's bounds and returns its baseline; the
                    // rule is drawn 4 pixels below that baseline.
                    int baseline = getLineBounds(i, r);
                    canvas.drawLine(r.left, baseline + 4, r.right,
                            baseline + 4, paint);
                }
                // The superclass draws the text last, on top of the background and the rules.
                super.onDraw(canvas);
            }
        }
	}
