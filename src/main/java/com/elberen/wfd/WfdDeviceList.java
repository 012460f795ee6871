/*
 * Holds a list of WfdDevice entries keyed by device address and carries it across processes as a
 * Parcelable. update either replaces the entry with a matching address, keeping that entry's
 * connection status, or appends a new one. remove also matches by address. Unparceling feeds each
 * entry through update, so entries that share an address collapse into one.
 */
package com.elberen.wfd;

import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A class representing a WifiP2p device list.
 *
 * {@see WifiP2pDeviceList}
 */
public class WfdDeviceList implements Parcelable {
    private static final String TAG = "WfdDeviceList";

    /**
     * Always an ArrayList; update casts to it so it can replace entries by position.
     */
    private Collection<WfdDevice> mDevices;

    public WfdDeviceList() {
        mDevices = new ArrayList<WfdDevice>();
    }

    public WfdDeviceList(WfdDeviceList src) {
        mDevices = new ArrayList<WfdDevice>();
        if (src != null) {
            mDevices.addAll(src.mDevices);
        }
    }

    /**
     * Copies references as given, without the null and duplicate checks that update applies; a
     * null list throws NullPointerException.
     */
    public WfdDeviceList(ArrayList<WfdDevice> devices) {
		mDevices = new ArrayList<WfdDevice>();
        for (WfdDevice d : devices) {
            mDevices.add(d);
        }
    }

	/**
	 * Reports whether anything was removed, so it returns false on a list that is already empty.
	 */
	public boolean clear() {
        if (mDevices.isEmpty()) {
            return false;
            } else {
            mDevices.clear();
            return true;
        }
    }

    public void update(WfdDevice device) {
		if (device == null)
			return;

		for (WfdDevice d : mDevices) {
			// Matches by deviceAddress through WfdDevice.equals, so the first entry with that
			// address is the one replaced.
			if (d.equals(device)) {
				// replace the existing one, keeping its status
				int index =  ((ArrayList<WfdDevice>)mDevices).indexOf(d);
				int status = d.status;
				// Builds a fresh object from the incoming device rather than storing it, so the
				// old status can be restored without changing the caller's object. set does not
				// change the list size, and the method returns straight after, so the loop is not
				// disturbed.
				WfdDevice wfdDevice = new WfdDevice((WifiP2pDevice)device);
				wfdDevice.wfdDeviceInfo = device.wfdDeviceInfo;
				wfdDevice.sessionControlPort = device.sessionControlPort;
				wfdDevice.maxThroughput = device.maxThroughput;
				wfdDevice.cpldSinkStatus = device.cpldSinkStatus;
				wfdDevice.status = status;
				((ArrayList<WfdDevice>)mDevices).set(index, wfdDevice);
				return;
			}
		}

		mDevices.add(device);
    }

    public boolean remove(WfdDevice device) {
		if (device == null)
			return false;
		// Removes the first entry with an equal address, which may not be the same object.
		return mDevices.remove(device);
	}

    public Collection<WfdDevice> getDeviceList() {
        return Collections.unmodifiableCollection(mDevices);
    }

    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        for (WfdDevice d : mDevices) {
            sbuf.append("\n").append(d);
        }
        return sbuf.toString();
    }

    /* implement the Parcelable interface */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDevices.size());
        for (WfdDevice d : mDevices) {
            dest.writeParcelable(d, flags);
        }
    }

    public static final Creator<WfdDeviceList> CREATOR =
        new Creator<WfdDeviceList>() {
            @Override
            public WfdDeviceList createFromParcel(Parcel in) {

                WfdDeviceList list = new WfdDeviceList();
                // read it out
                int count = in.readInt();
                for (int i=0; i < count; i++) {
                    WfdDevice d = in.readParcelable(WfdDevice.class.getClassLoader());
                    // A null entry is dropped, and a later entry with a repeated address replaces
                    // the earlier one but keeps its status.
                    list.update(d);
                }

                return list;
            }

            @Override
            public WfdDeviceList[] newArray(int size) {
                return new WfdDeviceList[size];
            }
    };

};
