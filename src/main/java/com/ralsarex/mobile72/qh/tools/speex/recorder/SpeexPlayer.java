package com.ralsarex.mobile72.qh.tools.speex.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.xiph.speex.SpeexDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a Speex voice file (Ogg, as SpeexRecorder writes it) on the speaker, on its own thread.
 * Only one voice plays at a time: endPlay on any player stops it. The codec is jspeex's pure-Java
 * decoder.
 */
public class SpeexPlayer {

	private static volatile Thread playing;
	private final String fileName;
	private Thread thread;

	public SpeexPlayer(String fileName) {
		this.fileName = fileName;
	}

	public void startPlay() {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, "SpeexPlayer");
		playing = thread;
		thread.start();
	}

	/** Stops the voice that is playing, whichever player started it. */
	public void endPlay() {
		Thread t = playing;
		playing = null;
		if (t != null) {
			t.interrupt();
		}
	}

	/** True while this player's voice is playing. */
	public boolean isAlive() {
		return thread != null && thread.isAlive();
	}

	private void play() {
		AudioTrack track = null;
		try {
			List<byte[]> packets = readPackets(readFile(new File(fileName)));
			// Packet 0 is the Speex header (little-endian ints), packet 1 the comment.
			byte[] header = packets.get(0);
			int rate = readInt(header, 36);
			int mode = readInt(header, 40);
			int channels = readInt(header, 48);
			int framesPerPacket = Math.max(1, readInt(header, 64));
			SpeexDecoder decoder = new SpeexDecoder();
			decoder.init(mode, rate, channels, false);
			int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
			int bufferSize = AudioTrack.getMinBufferSize(rate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
					Math.max(bufferSize, 4096), AudioTrack.MODE_STREAM);
			track.play();
			byte[] pcm = new byte[framesPerPacket * 2 * 640 * channels];
			for (int i = 2; i < packets.size() && playing == Thread.currentThread(); i++) {
				byte[] packet = packets.get(i);
				decoder.processData(packet, 0, packet.length);
				for (int f = 1; f < framesPerPacket; f++) {
					decoder.processData(false);
				}
				int size = decoder.getProcessedData(pcm, 0);
				track.write(pcm, 0, size);
			}
			track.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (track != null) {
				track.release();
			}
		}
	}

	/** The packets of an Ogg stream: its pages' segments joined, a segment under 255 bytes ending one. */
	private static List<byte[]> readPackets(byte[] ogg) {
		List<byte[]> packets = new ArrayList<byte[]>();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		int pos = 0;
		while (pos + 27 <= ogg.length) {
			int segments = ogg[pos + 26] & 0xff;
			int body = pos + 27 + segments;
			for (int i = 0; i < segments; i++) {
				int len = ogg[pos + 27 + i] & 0xff;
				packet.write(ogg, body, len);
				body += len;
				if (len < 255) {
					packets.add(packet.toByteArray());
					packet.reset();
				}
			}
			pos = body;
		}
		return packets;
	}

	private static byte[] readFile(File f) throws IOException {
		byte[] data = new byte[(int) f.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}
}
