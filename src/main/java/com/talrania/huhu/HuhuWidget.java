/*
 * Supplies the home-screen widget's layout and binds its one button to a PendingIntent that
 * launches TargetActivity, applying the same views to every widget id in the update.
 */
package com.talrania.huhu;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget whose one button opens TargetActivity for a quick note.
 */
public class HuhuWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Request code 0 and an unchanging intent mean every widget instance uses the same
		// PendingIntent.
		PendingIntent quickNote = PendingIntent.getActivity(context, 0,
				new Intent(context, TargetActivity.class), 0);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.huhu_widget);
		views.setOnClickPendingIntent(R.id.widgetButtonId, quickNote);
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
