package com.example.mp3encodedemo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The demo's encode task: records RECORD_SECONDS of 44100 Hz mono 16-bit PCM from the microphone,
 * encodes it with the activity's Mp3Encoder to /sdcard/test.mp3, then enables the play button.
 * The activity's encoding flag is set while it runs.
 */
final class AccountManager extends AsyncTask<Void, Void, Boolean> {
	static final int RECORD_SECONDS = 5;
	static final int SAMPLE_RATE = 44100;

	final MainActivity activity;

	AccountManager(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.encoding = true;
		activity.playButton.setEnabled(false);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// An error code (negative) from getMinBufferSize falls back to a tenth of a second.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		short[] pcm = new short[bufferSize / 2];
		FileOutputStream out = null;
		try {
			out = new FileOutputStream("/sdcard/test.mp3");
			record.startRecording();
			int total = SAMPLE_RATE * RECORD_SECONDS;
			for (int done = 0; done < total;) {
				int read = record.read(pcm, 0, Math.min(pcm.length, total - done));
				if (read <= 0) {
					break;
				}
				out.write(activity.encoder.encode(pcm, read));
				done += read;
			}
			out.write(activity.encoder.flush());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				record.stop();
			}
			record.release();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		activity.encoding = false;
		activity.playButton.setEnabled(done);
	}
}
