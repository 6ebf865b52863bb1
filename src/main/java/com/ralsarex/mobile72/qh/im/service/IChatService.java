package com.ralsarex.mobile72.qh.im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ralsarex.mobile72.qh.im.IUploadFileListener;

/**
 * The chat service's binder interface, the hand-written form of an AIDL interface. The service runs
 * in the app's process, so {@link Stub#asInterface} hands back the service's own object.
 */
public interface IChatService extends IInterface {

	void login(String token, String name, long id) throws RemoteException;

	void logout() throws RemoteException;

	boolean ready() throws RemoteException;

	void notifyAccountModify() throws RemoteException;

	void send(String json) throws RemoteException;

	void setActiveBuddyId(long buddyId, int chatType) throws RemoteException;

	void sendPicFile(long toId, String filePath, int chatType, long msgId, String buddyName)
			throws RemoteException;

	void sendVoiceFile(long toId, String filePath, int chatType, int seconds, long msgId, String buddyName)
			throws RemoteException;

	void registerUploadListener(IUploadFileListener listener) throws RemoteException;

	void unregisterUploadListener(IUploadFileListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements IChatService {

		private static final String DESCRIPTOR = "com.ralsarex.mobile72.qh.im.service.IChatService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service object behind a binder from onServiceConnected. */
		public static IChatService asInterface(IBinder obj) {
			return obj == null ? null : (IChatService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
