/*
 * Shows a nine-swatch window with a text field and dims whatever lies behind it; tapping a swatch
 * saves the typed text as a new note in that swatch's color and closes the window. onCreate opens
 * a NotesDbAdapter and wires all nine swatches to one shared Listener. Its onClick maps the tapped
 * view id to an R.color constant, derives a short title, inserts the note and finishes. The helper
 * opened in onCreate is closed both in onClick and in onDestroy.
 */
package com.talrania.huhu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TargetActivity extends Activity {
	private ImageView Grid_Color11;
	private ImageView Grid_Color22;
	private ImageView Grid_Color33;
	private ImageView Grid_Color44;
	private ImageView Grid_Color55;
	private ImageView Grid_Color66;
	private ImageView Grid_Color77;
	private ImageView Grid_Color88;
	private ImageView Grid_Color99;
	private EditText widgettext;
	private String tittle;
	private int lengh;
	/**
	 * Color resource id saved with the note; onClick sets it before each insert.
	 */
	private int pickedcolor;
	private SimpleDateFormat dateFomatter;
	private NotesDbAdapter mDbHelper;

	private Listener Listener_on_touch = new Listener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,   
                             WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(R.layout.targetact);
		Grid_Color11 = (ImageView) findViewById(R.id.color_11);
		Grid_Color22 = (ImageView) findViewById(R.id.color_22);
		Grid_Color33 = (ImageView) findViewById(R.id.color_33);
		Grid_Color44 = (ImageView) findViewById(R.id.color_44);
		Grid_Color55 = (ImageView) findViewById(R.id.color_55);
		Grid_Color66 = (ImageView) findViewById(R.id.color_66);
		Grid_Color77 = (ImageView) findViewById(R.id.color_77);
		Grid_Color88 = (ImageView) findViewById(R.id.color_88);
		Grid_Color99 = (ImageView) findViewById(R.id.color_99);
		widgettext = (EditText) findViewById(R.id.widgettext);
		// Creation times are stored as text in the same pattern list_edit uses when it creates
		// notes.
		dateFomatter = new SimpleDateFormat("yyyy/MM/dd/HH/mm");
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		Grid_Color11.setOnClickListener(Listener_on_touch);
		Grid_Color22.setOnClickListener(Listener_on_touch);
		Grid_Color33.setOnClickListener(Listener_on_touch);
		Grid_Color44.setOnClickListener(Listener_on_touch);
		Grid_Color55.setOnClickListener(Listener_on_touch);
		Grid_Color66.setOnClickListener(Listener_on_touch);
		Grid_Color77.setOnClickListener(Listener_on_touch);
		Grid_Color88.setOnClickListener(Listener_on_touch);
		Grid_Color99.setOnClickListener(Listener_on_touch);

	}

	/** Closes the helper also when the dialog is dismissed without a swatch tap. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	private class Listener implements View.OnClickListener {
		public void onClick(View v) {
			// Every registered listener is one of the nine swatches, so one case always matches:
			// color_11 through color_99 map in order to COLOR_P1 through COLOR_P9.
			switch (v.getId()) {
			case R.id.color_11:
				pickedcolor = R.color.COLOR_P1;
				break;
			case R.id.color_22:
				pickedcolor = R.color.COLOR_P2;
				break;
			case R.id.color_33:
				pickedcolor = R.color.COLOR_P3;
				break;
			case R.id.color_44:
				pickedcolor = R.color.COLOR_P4;
				break;
			case R.id.color_55:
				pickedcolor = R.color.COLOR_P5;
				break;
			case R.id.color_66:
				pickedcolor = R.color.COLOR_P6;
				break;
			case R.id.color_77:
				pickedcolor = R.color.COLOR_P7;
				break;
			case R.id.color_88:
				pickedcolor = R.color.COLOR_P8;
				break;
			case R.id.color_99:
				pickedcolor = R.color.COLOR_P9;
				break;
			}
			// the title is the first four characters of the text
			if(widgettext.getText().length()<=4){
				lengh=widgettext.getText().length();
			}
			else{ lengh=4;
			}
			// Example: "Groceries" (9 chars) gives lengh 4 and title "Groc"; "ab" gives lengh 2
			// and title "ab"; empty text gives an empty title, because substring(0, 0) is valid.
			tittle=(widgettext.getText().toString()).substring(0, lengh);
			// The four-argument createNote stores the picked color with the note at once, so no
			// later update is needed.
			mDbHelper.createNote(tittle,widgettext.getText().toString(), dateFomatter.format(new Date(System
					.currentTimeMillis())), pickedcolor);
             mDbHelper.close();
			// Finishing right after the insert means a tap creates the note and returns to
			// whatever lies behind.
			finish();
		}

	}
}
