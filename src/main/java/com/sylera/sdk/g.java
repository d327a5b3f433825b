package com.sylera.sdk;

/**
 * UploadListener under the short name the app implements: a(String) failed, a(int) progress,
 * b(String) succeeded.
 */
public interface g extends UploadListener {
	void a(String failInfo);

	void a(int progress);

	void b(String response);

	@Override
	default void onProgress(int prg) {
		a(prg);
	}

	@Override
	default void onError(String msg) {
		a(msg);
	}

	@Override
	default void onSuccess(String msg) {
		b(msg);
	}
}
