// Stand-in for com.elberen.wfd.IWfdManagerService, the AIDL interface of the Wi-Fi display
// (Miracast) manager service of phones with a Broadcom chip (a system service of those phones; no
// registry serves it). Obtained in the AIDL way, IWfdManagerService.Stub.asInterface(binder); a
// phone without that service gives null. WfdDevice is the project's own class of that package.
package com.elberen.wfd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWfdManagerService extends IInterface {

	boolean isWfdEnabled() throws RemoteException;

	void enableWfd(boolean enable) throws RemoteException;

	void wfdStartApMode() throws RemoteException;

	boolean isWfdSessionConnected() throws RemoteException;

	/** Ends the session with the device (null: the current session). */
	void disconnect(WfdDevice device) throws RemoteException;

	/** The service side of the interface. */
	abstract class Stub extends Binder implements IWfdManagerService {

		private static final String DESCRIPTOR = "com.elberen.wfd.IWfdManagerService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind the binder when it is one in this process, else null. */
		public static IWfdManagerService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IWfdManagerService ? (IWfdManagerService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
