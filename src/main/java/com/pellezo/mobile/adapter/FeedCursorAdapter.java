/*
 * Serves feed rows from a database cursor. getItem turns each row into a feed object through
 * FeedDao. View creation and binding are handed to viewHelper, which must be set before the list
 * asks for views.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.cuubonandroid.sugaredlistanimations.PellezoCursorAdapter;
import com.pellezo.mobile.activity.feed.FeedAdapter;
import com.pellezo.mobile.activity.feed.FeedImageDisplay;
import com.pellezo.mobile.activity.feed.FeedViewType;
import com.pellezo.mobile.db.FeedDao;

public class FeedCursorAdapter extends PellezoCursorAdapter {

	@Override
	public Object getItem(int position) {
		Cursor cursor = (Cursor) super.getItem(position);
		return FeedDao.cursorToFeed(cursor);
	}

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

	FeedAdapter viewHelper;

	@Override
	protected final void a(View view, Cursor cursor) {
		viewHelper.bindView(view, cursor.getPosition());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return viewHelper.createView(cursor.getPosition());
	}

	@Override
	public int getViewTypeCount() {
		// The view type count equals the number of FeedViewType constants, so viewTypeOf must
		// return values from 0 to that count minus 1.
		return FeedViewType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = getCursor();
		// Moving the shared cursor here has a side effect: it is left at this position afterwards.
		// getColumnIndex returns -1 when there is no "type" column, and getInt would then fail.
		cursor.moveToPosition(position);
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		int displayType = FeedImageDisplay.viewTypeOf(type);
		return displayType;
	}
}
