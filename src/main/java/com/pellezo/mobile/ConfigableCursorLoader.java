package com.pellezo.mobile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * The query parameters must be set through the setters before the loader starts.
 */
public class ConfigableCursorLoader extends AsyncTaskLoader<Cursor> {

    boolean observeChanges;
    Cursor cursor;
    final ForceLoadContentObserver observer;

    Uri uri;
    String[] projection;
    String selection;
    String[] selectionArgs;
    String sortOrder;
    
    public ConfigableCursorLoader(Context context) {
        super(context);
        observeChanges = true;
        observer = new ForceLoadContentObserver();
    }

    @Override public Cursor loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection,
                selectionArgs, sortOrder);
        if (cursor != null) {
            // fill the cursor window here, on the background thread
            cursor.getCount();
            // The observer forces a reload when the data changes, unless stopObserving has been
            // called.
            if (observeChanges) {
                cursor.registerContentObserver(observer);
            }
        }
        return cursor;
    }

    @Override public void deliverResult(Cursor cursor) {
        if (isReset()) {
            // An async query came in while the loader is reset
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        // The old cursor is closed only after the new one is delivered, so consumers never hold a
        // closed cursor in between.
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The identity check keeps the same cursor, redelivered from onStartLoading, from being
        // closed.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * A cancelled load's cursor is never delivered, so it is closed here.
     */
    @Override public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
    
	public final void setUri(Uri uri) {
		this.uri = uri;
	}

	public final void setSelection(String selection) {
		this.selection = selection;
	}

	public final void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}

	public final void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	
    /**
     * Observing is turned off whatever the argument is. Later loads skip registration, and the
     * current cursor, if still open, is unregistered now.
     */
    public final void stopObserving(boolean value) {
        boolean wasObserving = this.observeChanges;
        this.observeChanges = false;
        if (wasObserving && this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.unregisterContentObserver(this.observer);
        }
    }

    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        writer.print(prefix);
        writer.print("mUri=");
        writer.println(uri);
        writer.print(prefix);
        writer.print("mProjection=");
        writer.println(Arrays.toString(projection));
        writer.print(prefix);
        writer.print("mSelection=");
        writer.println(selection);
        writer.print(prefix);
        writer.print("mSelectionArgs=");
        writer.println(Arrays.toString(selectionArgs));
        writer.print(prefix);
        writer.print("mSortOrder=");
        writer.println(sortOrder);
        writer.print(prefix);
        writer.print("mCursor=");
        writer.println(cursor);
    }
}
