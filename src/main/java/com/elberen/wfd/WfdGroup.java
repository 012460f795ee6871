/*
 * Extends a Wi-Fi P2P group with a WFD group owner, a list of WFD clients and a flag that marks it
 * as a WFD group. The flag becomes true only through the constructor that takes an owner or
 * through setIsWfdGroup. Clients whose address is already present are skipped when added.
 * Parceling writes the superclass group, then the owner, the flag, the client count and the
 * clients, and CREATOR reads them back in that order, rebuilding the clients through addWfdClient.
 */
package com.elberen.wfd;

import android.net.wifi.p2p.WifiP2pGroup;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A class representing a WifiP2p group.
 *
 * {@see WifiP2pGroup}
 */
public class WfdGroup extends WifiP2pGroup {

    private static final String TAG = "WfdGroup";
    private WfdDevice mWfdOwner;
    /**
     * Initialised at declaration, so every constructor starts with an empty list, including those
     * that never touch clients.
     */
    private List<WfdDevice> mWfdClients = new ArrayList<WfdDevice>();
    private boolean mIsWfdGroup;

    public WfdGroup() {
        super();
        mIsWfdGroup = false;
    }

    /**
     * Keeps the superclass group data but sets no WFD owner or clients, and marks the group as not
     * WFD.
     */
    public WfdGroup(WifiP2pGroup src) {
        super(src);
        mWfdOwner = null;
        mIsWfdGroup = false;
    }

    public WfdGroup(WifiP2pGroup src, WfdDevice owner) {
        super(src);
        mWfdOwner = owner;
        mIsWfdGroup = true;
    }

    public WfdGroup(WfdGroup src) {
        super(src);
        if (src != null) {
            // The owner is copied into a new WfdDevice, while clients are added by reference and
            // so are shared with src.
            mWfdOwner = new WfdDevice(src.mWfdOwner);
            for (WfdDevice d : src.getWfdClientList()) {
                mWfdClients.add(d);
            }
            mIsWfdGroup = src.mIsWfdGroup;
        }
    }

    public boolean isWfdGroup() {
        return mIsWfdGroup;
    }

    public void setIsWfdGroup(boolean isWfd) {
        mIsWfdGroup = isWfd;
    }

    public void setWfdOwner(WfdDevice owner) {
        mWfdOwner = owner;
    }

    public WfdDevice getWfdOwner() {
        return mWfdOwner;
    }

    public void addWfdClient(WfdDevice client) {
        // Uses WfdDevice.equals, so a client whose address is already present is ignored even if
        // its WFD fields differ.
        for (WfdDevice c : mWfdClients) {
            if (c.equals(client)) {
                return;
            }
        }
        mWfdClients.add(client);
    }

    public boolean removeWfdClient(WfdDevice client) {
        // Removes the first client with an equal address.
        return mWfdClients.remove(client);
    }

    public Collection<WfdDevice> getWfdClientList() {
        // Live read-only view; the copy constructor iterates it to take src's clients.
        return Collections.unmodifiableCollection(mWfdClients);
    }

    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("\n isWfdGroup: ").append(mIsWfdGroup);
        sbuf.append("\n WFD GO: ").append(mWfdOwner);
         for (WfdDevice c : mWfdClients) {
             sbuf.append("\n WFD Client: ").append(c);
         }

        sbuf.append(super.toString());
        return sbuf.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable accepts a null owner and readParcelable then returns null, so a group
        // with no owner survives the round trip.
        dest.writeParcelable(mWfdOwner, flags);
        // The flag is stored as 1 or 0, and CREATOR treats only 1 as true.
        dest.writeInt(mIsWfdGroup ? 1 : 0);
        dest.writeInt(mWfdClients.size());
        for (WfdDevice c : mWfdClients) {
            dest.writeParcelable(c, flags);
        }
    }

    public static final Creator<WfdGroup> CREATOR =
        new Creator<WfdGroup>() {
            @Override
            public WfdGroup createFromParcel(Parcel in) {

                WifiP2pGroup group = WifiP2pGroup.CREATOR.createFromParcel(in);
                // This constructor sets the flag to false; the value read from the parcel then
                // overrides it.
                WfdGroup wfdGroup = new WfdGroup((WifiP2pGroup)group);
                WfdDevice owner = in.readParcelable(WfdDevice.class.getClassLoader());
                wfdGroup.setWfdOwner(owner);
                boolean isWfdGroup = (in.readInt() == 1);
                wfdGroup.setIsWfdGroup(isWfdGroup);
                // read out clients
                int count = in.readInt();
                for (int i=0; i < count; i++) {
                    WfdDevice d = in.readParcelable(WfdDevice.class.getClassLoader());
                    // Clients with repeated addresses in the parcel collapse into one.
                    wfdGroup.addWfdClient(d);
                }

                return wfdGroup;
            }

            @Override
            public WfdGroup[] newArray(int size) {
                return new WfdGroup[size];
            }
    };

};
