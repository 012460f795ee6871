// Stand-in for com.bvc.wfd.IWfdService, the AIDL interface of a phone's Wi-Fi display (Miracast)
// service (a system service of some phones; no registry serves it). Obtained in the AIDL way,
// IWfdService.Stub.asInterface(binder); a phone without that service gives null.
package com.bvc.wfd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWfdService extends IInterface {

	boolean isWfdConnect() throws RemoteException;

	void wfdStartApMode() throws RemoteException;

	void wfdClose() throws RemoteException;

	/** The service side of the interface. */
	abstract class Stub extends Binder implements IWfdService {

		private static final String DESCRIPTOR = "com.bvc.wfd.IWfdService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind the binder when it is one in this process, else null. */
		public static IWfdService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IWfdService ? (IWfdService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
