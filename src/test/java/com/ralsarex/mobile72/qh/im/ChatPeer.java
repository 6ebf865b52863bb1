package com.ralsarex.mobile72.qh.im;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.im.service.ChatService;
import com.ralsarex.mobile72.qh.utils.DESPlus72;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Test set-up for chat: plays the system's part in binding SchoolApp to ChatService, and a second
 * chat client ("the other phone") that signs in to the stand-in's IM socket as another account.
 */
public final class ChatPeer extends WebSocketClient {

	public final List<JSONObject> frames = new CopyOnWriteArrayList<JSONObject>();

	/** Creates ChatService and hands its binder to the connection SchoolApp bound; waits until it is signed in. */
	public static ServiceController<ChatService> bindChat() {
		SchoolApp app = SchoolApp.getInstance();
		ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create();
		Intent intent = new Intent(app, ChatService.class);
		List<ServiceConnection> bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
		bound.get(0).onServiceConnected(new ComponentName(app, ChatService.class), service.get().onBind(intent));
		TestEnv.waitFor(app::chatServiceReady);
		return service;
	}

	/** Signs in to the IM socket as the account with this phone (parent) or user id (teacher). */
	public static ChatPeer signIn(String userid) throws Exception {
		String des = new DESPlus72("DES_KEY_PLACEHOLDER").encrypt(userid);
		String url = "http://" + Consts.HOST + ":9040/iclass/api/login?userid=" + des;
		String token;
		try (InputStream in = new URL(url).openStream()) {
			token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("token");
		}
		ChatPeer peer = new ChatPeer();
		peer.connectBlocking();
		peer.send(new JSONObject().put("action", "login").put("token", token).put("mdsign", "-1").toString());
		peer.await("auth-success");
		return peer;
	}

	private ChatPeer() throws Exception {
		super(new URI("ws://" + Consts.HOST + ":9041/im"));
	}

	/** Waits (running the app's main looper) for a frame of this type and returns the latest. */
	public JSONObject await(String type) {
		TestEnv.waitFor(() -> last(type) != null);
		return last(type);
	}

	private JSONObject last(String type) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			if (type.equals(frames.get(i).optString("type"))) {
				return frames.get(i);
			}
		}
		return null;
	}

	/** Sends a chat message to a user (groupId 0) or a group. */
	public void say(long to, long groupId, String type, String content) throws Exception {
		send(new JSONObject().put("action", "send").put("to", to).put("groupid", groupId).put("contenttype", type)
				.put("content", content).toString());
	}

	@Override
	public void onMessage(String message) {
		try {
			frames.add(new JSONObject(message));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
	}

	@Override
	public void onError(Exception ex) {
	}
}
