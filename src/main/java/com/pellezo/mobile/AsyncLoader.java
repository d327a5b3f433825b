package com.pellezo.mobile;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class AsyncLoader<T> extends AsyncTaskLoader<T> {

	T result;
	
	public AsyncLoader(Context context) {
		super(context);
	}
	
	@Override
	public void deliverResult(T data) {
		isReset();
		result = data;
		
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	/**
	 * A cached result is redelivered at once; a new load is forced only when there is none or the
	 * content changed.
	 */
	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(result);
		}
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
	
    @Override public void onCanceled(T data) {
        super.onCanceled(result);
        T oldValue = result;
    }

    /**
     * Reset cancels any running load and drops the cached result.
     */
    @Override protected void onReset() {
        super.onReset();
        onStopLoading();
        if (result != null) {
            T oldValue = result;
            result = null;
        }
    }
}
