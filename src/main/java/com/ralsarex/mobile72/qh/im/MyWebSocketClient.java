/*
 * Connects to the chat server at the given URL and forwards each socket event (open, message,
 * close, error) to one listener set by the caller. The listener may be set or removed from another
 * thread while events arrive on the socket's thread.
 */
package com.ralsarex.mobile72.qh.im;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The chat socket: hands its events to one listener, on the socket's own thread.
 */
public class MyWebSocketClient extends WebSocketClient {

	public interface WebSocketClientListener {
		void onOpen(ServerHandshake handshakedata);

		void onMessage(String message);

		void onClose(int code, String reason, boolean remote);

		void onError(Exception ex);
	}

	/**
	 * volatile so a listener set or removed on another thread is seen by the socket thread at its
	 * next event.
	 */
	private volatile WebSocketClientListener mListener;

	public MyWebSocketClient(String url) throws URISyntaxException {
		// new URI throws URISyntaxException for a malformed url, before any socket exists.
		super(new URI(url));
	}

	public void setWebSocketClientListener(WebSocketClientListener listener) {
		mListener = listener;
	}

	/** Events after this call are dropped. */
	public void removeListener() {
		mListener = null;
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		// Reading the field once into a local means a removeListener between the null check and
		// the call cannot cause a NullPointerException; each callback does the same.
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onOpen(handshakedata);
		}
	}

	@Override
	public void onMessage(String message) {
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onMessage(message);
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onClose(code, reason, remote);
		}
	}

	@Override
	public void onError(Exception ex) {
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onError(ex);
		}
	}
}
