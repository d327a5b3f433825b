package com.example.mp3encodedemo;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.sound.dubbler.encode.Mp3Encoder;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button encodeButton = null;
	Button playButton = null;
	private MediaPlayer mediaPlayer = null;
	volatile boolean encoding = false;
	Mp3Encoder encoder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		encodeButton = (Button) findViewById(R.id.encode);
		playButton = (Button) findViewById(R.id.play);
		playButton.setEnabled(false);

		encodeButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		mediaPlayer = new MediaPlayer();
		// The encoder is sized from the recorder's minimum buffer for 44100 Hz mono 16-bit PCM.
		int audioRecBufSize = AudioRecord.getMinBufferSize(AccountManager.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		encoder = new Mp3Encoder(audioRecBufSize);

	}

	@Override
	public void onDestroy() {
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.encode) {
			// Taps on encode are ignored while the encoding flag is set.
			if (!encoding) {
				// Playback is released before the output file is deleted and rewritten, so the
				// player never holds the file being replaced.
				stopPlayback();
				File file = new File("/sdcard/test.mp3");
				if (file.exists()) {
					file.delete();
				}
				new AccountManager(this).execute();
			}
		} else if (v.getId() == R.id.play) {
			stopPlayback();
			try {
				File file = new File("/sdcard/test.mp3");
				if (file.exists()) {
					// stopPlayback releases and nulls the player, so each play after the first
					// builds a new one.
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
					}
					mediaPlayer.setDataSource("/sdcard/test.mp3");
					mediaPlayer.prepare();
					mediaPlayer.start();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calling this repeatedly is harmless: once the player is null, nothing happens.
	 */
	final void stopPlayback() {
		if(mediaPlayer!=null){
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
