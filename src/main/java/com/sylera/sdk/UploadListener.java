package com.sylera.sdk;

/**
 * Progress and outcome of a VideoUploader upload, called on the upload's worker thread.
 */
public interface UploadListener {
	/** percent of the file sent, 0 to 100 */
	void onProgress(int prg);

	void onError(String msg);

	/** msg is the server's reply to the saved upload */
	void onSuccess(String msg);
}
