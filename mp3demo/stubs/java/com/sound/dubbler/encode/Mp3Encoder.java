package com.sound.dubbler.encode;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the demo's native MP3 encoder: an adapter handing on to the served pure-Java LAME
 * port jump3r (de.sciss:jump3r). Encodes 44100 Hz mono 16-bit PCM to MP3 frames.
 */
public class Mp3Encoder {
	private LameEncoder lame;
	private final byte[] pcmBytes;
	private final byte[] mp3Buffer;

	/** @param bufferSize the largest number of PCM bytes handed to encode at once */
	public Mp3Encoder(int bufferSize) {
		lame = newLame();
		pcmBytes = new byte[Math.max(bufferSize, 2)];
		mp3Buffer = new byte[Math.max(lame.getMP3BufferSize(), lame.getPCMBufferSize())];
	}

	private static LameEncoder newLame() {
		return new LameEncoder(new AudioFormat(44100f, 16, 1, true, false), 64,
				LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
	}

	/** Encodes the first samples of pcm; returns the MP3 bytes ready so far (maybe none). */
	public byte[] encode(short[] pcm, int samples) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int chunk = Math.min(pcmBytes.length, lame.getPCMBufferSize()) / 2;
		for (int start = 0; start < samples; start += chunk) {
			int count = Math.min(chunk, samples - start);
			for (int i = 0; i < count; i++) {
				short s = pcm[start + i];
				pcmBytes[2 * i] = (byte) s;
				pcmBytes[2 * i + 1] = (byte) (s >> 8);
			}
			int n = lame.encodeBuffer(pcmBytes, 0, count * 2, mp3Buffer);
			out.write(mp3Buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The last MP3 bytes of the stream; the next encode starts a new stream. */
	public byte[] flush() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = lame.encodeFinish(mp3Buffer);
		out.write(mp3Buffer, 0, n);
		lame.close();
		lame = newLame();
		return out.toByteArray();
	}
}
