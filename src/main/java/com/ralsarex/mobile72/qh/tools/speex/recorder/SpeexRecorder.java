package com.ralsarex.mobile72.qh.tools.speex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.IOException;

/**
 * Records the microphone into a Speex voice file (Ogg, narrowband 8 kHz mono) while recording is
 * on. Run it on its own thread, then setRecording(true); setRecording(false) ends and closes the
 * file, or ends the thread with no file when it comes before the recording has begun. The codec
 * is jspeex's pure-Java encoder.
 */
public class SpeexRecorder implements Runnable {

	private static final int SAMPLE_RATE = 8000;
	private static final int MODE_NARROWBAND = 0;
	private static final int QUALITY = 8;

	private final String fileName;
	private final Object mutex = new Object();
	private volatile boolean isRecording;
	/** Set by a stop, also one that comes before this thread has started recording. */
	private boolean stopped;
	/** Level of the last frame read, from 0 (silence) to about 45 (full scale). */
	public volatile double value;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void run() {
		synchronized (mutex) {
			while (!isRecording && !stopped) {
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			if (stopped) {
				return;
			}
		}
		SpeexEncoder encoder = new SpeexEncoder();
		encoder.init(MODE_NARROWBAND, QUALITY, SAMPLE_RATE, 1);
		int frameSize = encoder.getFrameSize();
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), frameSize * 2 * 10);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		OggSpeexWriter writer = new OggSpeexWriter(MODE_NARROWBAND, SAMPLE_RATE, 1, 1, false);
		short[] pcm = new short[frameSize];
		byte[] packet = new byte[frameSize * 2];
		try {
			writer.open(fileName);
			writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);
			record.startRecording();
			while (isRecording) {
				int read = 0;
				while (read < frameSize && isRecording) {
					int n = record.read(pcm, read, frameSize - read);
					if (n < 0) {
						return;
					}
					read += n;
				}
				if (read < frameSize) {
					break;
				}
				value = level(pcm);
				encoder.processData(pcm, 0, frameSize);
				int size = encoder.getProcessedData(packet, 0);
				if (size > 0) {
					writer.writePacket(packet, 0, size);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			record.release();
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Half the frame's power in decibels. */
	private static double level(short[] pcm) {
		double sum = 0;
		for (short s : pcm) {
			sum += s * s;
		}
		return 10 * Math.log10(1 + sum / pcm.length) / 2;
	}

	public void setRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording = isRecording;
			stopped |= !isRecording;
			mutex.notifyAll();
		}
	}
}
