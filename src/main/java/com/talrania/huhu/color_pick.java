/*
 * Shows nine color swatches and reports the tapped one to the activity that started this one for a
 * result. Every swatch shares one Listener. It puts the tapped view's id into the launching intent
 * under "color", sets RESULT_OK and finishes; the caller turns that id into a color. Leaving
 * without a tap sets no result, so the caller receives RESULT_CANCELED.
 */
package com.talrania.huhu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class color_pick extends Activity {
	private ImageView Grid_Color1;
	private ImageView Grid_Color2;
	private ImageView Grid_Color3;
	private ImageView Grid_Color4;
	private ImageView Grid_Color5;
	private ImageView Grid_Color6;
	private ImageView Grid_Color7;
	private ImageView Grid_Color8;
	private ImageView Grid_Color9;

	private Listener Listener_on_touch = new Listener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.color_pick);
	Grid_Color1 = (ImageView) findViewById(R.id.color_1);
	Grid_Color2 = (ImageView) findViewById(R.id.color_2);
	Grid_Color3 = (ImageView) findViewById(R.id.color_3);
	Grid_Color4 = (ImageView) findViewById(R.id.color_4);
	Grid_Color5 = (ImageView) findViewById(R.id.color_5);
	Grid_Color6 = (ImageView) findViewById(R.id.color_6);
	Grid_Color7 = (ImageView) findViewById(R.id.color_7);
	Grid_Color8 = (ImageView) findViewById(R.id.color_8);
	Grid_Color9 = (ImageView) findViewById(R.id.color_9);

	Grid_Color1.setOnClickListener(Listener_on_touch);
	Grid_Color2.setOnClickListener(Listener_on_touch);
	Grid_Color3.setOnClickListener(Listener_on_touch);
	Grid_Color4.setOnClickListener(Listener_on_touch);
	Grid_Color5.setOnClickListener(Listener_on_touch);
	Grid_Color6.setOnClickListener(Listener_on_touch);
	Grid_Color7.setOnClickListener(Listener_on_touch);
	Grid_Color8.setOnClickListener(Listener_on_touch);
	Grid_Color9.setOnClickListener(Listener_on_touch);
	}
	private class Listener implements View.OnClickListener {
	public void onClick(View v) {
		// the id of the clicked view is returned as the picked color
		color_pick.this.setResult(RESULT_OK,color_pick.this.getIntent().putExtra("color", v.getId()));
		finish();
	}
	
	}
}
