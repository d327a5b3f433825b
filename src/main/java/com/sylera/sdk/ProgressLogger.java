/*
 * Writes each upload callback to the Android log, using the progress value or message text.
 */
package com.sylera.sdk;

import android.util.Log;

final class ProgressLogger implements UploadListener {

	@Override
	public final void onProgress(final int prg) {
		Log.i("progress", prg + "");
	}

	@Override
	public final void onError(final String msg) {
		Log.i("error", msg);
	}

	@Override
	public final void onSuccess(final String msg) {
		Log.i("success", msg);
	}

}
