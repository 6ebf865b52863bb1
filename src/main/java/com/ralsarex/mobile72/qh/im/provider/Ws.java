package com.ralsarex.mobile72.qh.im.provider;

import android.net.Uri;

/**
 * The chat store's addresses: contacts, messages and conversations (threads), kept by WsProvider.
 */
public final class Ws {

	public static final String AUTHORITY = "com.ralsarex.mobile72.qh.im.provider";

	private Ws() {
	}

	/** Chat contacts of an account: id, name, type, status, group_id, group_name, avatar_url, contact_type. */
	public static final class ContactTable {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/contacts");
	}

	/** Chat messages; "/<id>" addresses one of them. */
	public static final class MessageTable {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
	}

	/** One row a conversation, holding its last message and unread count. */
	public static final class ThreadTable {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/threads");
	}
}
