package com.sylera.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Uploads a video file on a worker thread: records the file (ApiClient.saveFileInfo), asks the
 * server where to send it (requestFtpAddress), sends the bytes to that host with progress, then
 * saves the upload as a video (ApiClient.uploadFile), whose reply goes to onSuccess. After
 * cancel() the upload stops and the listener hears nothing more.
 */
public class VideoUploader {
	private static final int CHUNK = 64 * 1024;
	private volatile boolean canceled;
	private volatile Thread worker;

	public void startUpload(final Context context, final String filePath, final JSONObject params,
			final UploadListener listener) {
		canceled = false;
		Thread thread = new Thread() {
			@Override
			public void run() {
				upload(context, filePath, params, listener);
			}
		};
		worker = thread;
		thread.start();
	}

	public void cancel() {
		canceled = true;
	}

	private boolean isCanceled() {
		Thread w = worker;
		return canceled || (w != null && w != Thread.currentThread());
	}

	void upload(Context context, String filePath, JSONObject params, UploadListener listener) {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			listener.onError("no such file: " + filePath);
			return;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot + 1) : "";
		String md5 = fileMd5(file);
		if (md5.length() == 0) {
			listener.onError("cannot read file: " + filePath);
			return;
		}
		ApiClient.saveFileInfo(context, filePath, md5, "android", params.optString("sid"), name, ext,
				params.optString("title"), params.optString("tag"), params.optString("desc"),
				params.optString("category"));
		String remoteFileName = ApiClient.getPreference(ApiClient.md5Hex(filePath), context, "remoteFileName");
		JSONObject target = ApiClient.requestFtpAddress(context, remoteFileName, md5,
				ApiClient.getPreference(remoteFileName, context, "user_hex"), String.valueOf(file.length()));
		if (isCanceled()) {
			return;
		}
		if (target == null || target.has("err") || target.optString("host").length() == 0) {
			listener.onError(target == null ? "no reply" : target.optString("err", "no upload host"));
			return;
		}
		ApiClient.saveUploadParams(context, filePath, target, "http");
		UploadResult sent = send(target.optString("host") + "/" + remoteFileName, target.optString("tk"), file,
				listener);
		if (sent == UploadResult.Upload_Pause_Cancel) {
			return;
		} else if (sent != UploadResult.Upload_New_File_Success) {
			listener.onError("upload failed");
			return;
		}
		String saved = ApiClient.uploadFile(context, filePath);
		if (isCanceled()) {
			return;
		}
		if (saved.length() == 0) {
			listener.onError("save failed");
		} else {
			listener.onSuccess(saved);
		}
	}

	/** posts the file's bytes, reporting each percent reached */
	private UploadResult send(String url, String tk, File file, UploadListener listener) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("tk", tk);
			conn.setFixedLengthStreamingMode(file.length());
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[CHUNK];
			long sent = 0;
			int lastPercent = -1;
			try {
				for (int n; (n = in.read(buffer)) > 0;) {
					if (isCanceled()) {
						conn.disconnect();
						return UploadResult.Upload_Pause_Cancel;
					}
					out.write(buffer, 0, n);
					sent += n;
					int percent = (int) (sent * 100 / file.length());
					if (percent != lastPercent) {
						lastPercent = percent;
						listener.onProgress(percent);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			int status = conn.getResponseCode();
			return status >= 200 && status < 300 ? UploadResult.Upload_New_File_Success
					: UploadResult.Upload_New_File_Failed;
		} catch (Exception e) {
			e.printStackTrace();
			return isCanceled() ? UploadResult.Upload_Pause_Cancel : UploadResult.Upload_New_File_Failed;
		}
	}

	private static String fileMd5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[CHUNK];
			for (int n; (n = in.read(buffer)) > 0;) {
				digest.update(buffer, 0, n);
			}
			in.close();
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
