/*
 * Extends a Wi-Fi P2P device with Wi-Fi Display data parsed from a text description, then decodes
 * and parcels that data. The parsing constructor splits the description on spaces and finds the
 * wfd_dev_info=hex pair. It cuts fixed hex-digit windows from that value into a 16-bit capability
 * bitmap, a session control port and a maximum throughput. getWfdDeviceType and
 * getWfdSessionAvailable read bit fields of the bitmap using the masks declared here. Parceling
 * writes the superclass state and then four ints, and CREATOR must read them back in that same
 * order; equality depends on the device address alone.
 */
package com.elberen.wfd;

import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Parcel;
import android.util.Log;

/**
 * A class representing a WifiP2p device.
 *
 * {@see WifiP2pDevice}
 */
public class WfdDevice extends WifiP2pDevice {
    private static final String TAG = "WfdDevice";

    /**
     * Bit 7 of the bitmap; the P2P and TDLS values below are the two states that one bit can hold.
     */
    private static final int DEVICE_INFO_PREFERRED_CONN_SHIFT
            = 7;
    private static final int DEVICE_INFO_PREFERRED_CONN_MASK
            = (1 << DEVICE_INFO_PREFERRED_CONN_SHIFT);

    private static final int DEVICE_INFO_PREFERRED_CONN_P2P
            = 0;
    private static final int DEVICE_INFO_PREFERRED_CONN_TDLS
            = 1;

    /**
     * Two-bit field at bits 4 and 5; getWfdSessionAvailable reports true only when it equals 1.
     */
    private static final int DEVICE_INFO_WFD_SESSION_AVAIL_SHIFT
            = 4;
    private static final int DEVICE_INFO_WFD_SESSION_AVAIL_MASK
            = (0x3 << DEVICE_INFO_WFD_SESSION_AVAIL_SHIFT);

    private static final int DEVICE_INFO_WFD_SESSION_NOT_AVAIL
            = 0;
    private static final int DEVICE_INFO_WFD_SESSION_AVAIL
            = 1;

    /**
     * Two-bit field at bits 0 and 1 that getWfdDeviceType maps to WfdDeviceType; the four values
     * below cover every pattern of those bits.
     */
    private static final int DEVICE_INFO_WFD_DEVICE_TYPE_SHIFT
            = 0;
    private static final int DEVICE_INFO_WFD_DEVICE_TYPE_MASK
            = (0x3 << DEVICE_INFO_WFD_DEVICE_TYPE_SHIFT);

    private static final int DEVICE_INFO_WFD_DEVICE_TYPE_SRC
            = (0 << DEVICE_INFO_WFD_DEVICE_TYPE_SHIFT);
    private static final int DEVICE_INFO_WFD_DEVICE_TYPE_PRI_SINK
            = (1 << DEVICE_INFO_WFD_DEVICE_TYPE_SHIFT);
    private static final int DEVICE_INFO_WFD_DEVICE_TYPE_SEC_SINK
            = (2 << DEVICE_INFO_WFD_DEVICE_TYPE_SHIFT);
    private static final int DEVICE_INFO_WFD_DEVICE_TYPE_SRC_SINK
            = (3 << DEVICE_INFO_WFD_DEVICE_TYPE_SHIFT);

    /**
     * Single-bit flags in the same bitmap; each one is tested by ANDing it with wfdDeviceInfo.
     */
    private static final int DEVICE_INFO_WSD_SUPPORT
            = (1 << 6);

    private static final int DEVICE_INFO_TIME_SYNC_SUPPORT
            = (1 << 9);

    private static final int DEVICE_INFO_CONTENT_PROTECTION_SUPPORT
            = (1 << 8);

    private static final int DEVICE_INFO_AUDIO_UNSUPP_PRI_SINK
            = (1 << 10);

    private static final int DEVICE_INFO_AUDIO_ONLY_SUPP_WFD_SRC
            = (1 << 11);

    private static final int DEVICE_INFO_TDLS_PERSIST_GRP
            = (1 << 12);

    private static final int DEVICE_INFO_TDLS_PERSIST_GRP_REINVOKE
            = (1 << 13);

    private static final int DEVICE_INFO_CPLD_SINK_SUPPORT_AT_SRC
            = (1 << 2);

    private static final int DEVICE_INFO_CPLD_SINK_SUPPORT_AT_SINK
            = (1 << 3);

    // Sub-element field offsets in the hex string; END values are inclusive
    private static final int WFD_DEV_INFO_SUBELEM_ID_START
            = 0;

    /**
     * With these offsets the bitmap spans hex digits 6 to 9, the control port 10 to 13 and the
     * throughput 14 to 17, so the stripped string needs at least 18 digits.
     */
    private static final int WFD_DEV_INFO_SUBELEM_ID_END
            = (WFD_DEV_INFO_SUBELEM_ID_START + 1);

    private static final int WFD_DEV_INFO_SUBELEM_LENGTH_START
            = (WFD_DEV_INFO_SUBELEM_ID_END);

    private static final int WFD_DEV_INFO_SUBELEM_LENGTH_END
            = (WFD_DEV_INFO_SUBELEM_LENGTH_START + 4);

    private static final int WFD_DEV_INFO_SUBELEM_BITMAP_START
            = (WFD_DEV_INFO_SUBELEM_LENGTH_END + 1);

    private static final int WFD_DEV_INFO_SUBELEM_BITMAP_END
            = (WFD_DEV_INFO_SUBELEM_BITMAP_START + 3);

    private static final int WFD_DEV_INFO_SUBELEM_CTRL_PORT_START
            = (WFD_DEV_INFO_SUBELEM_BITMAP_END + 1);

    private static final int WFD_DEV_INFO_SUBELEM_CTRL_PORT_END
            = (WFD_DEV_INFO_SUBELEM_CTRL_PORT_START + 3);

    private static final int WFD_DEV_INFO_SUBELEM_MAX_TX_START
            = (WFD_DEV_INFO_SUBELEM_CTRL_PORT_END + 1);

    private static final int WFD_DEV_INFO_SUBELEM_MAX_TX_END
            = (WFD_DEV_INFO_SUBELEM_MAX_TX_START + 3);

    /**
     * Two-bit field at bits 0 and 1, laid out like the device-type field, with the four status
     * values below.
     */
    private static final int CPLD_SINK_STATUS_SHIFT
            = 0;

    private static final int CPLD_SINK_STATUS_MASK
            = (3 << CPLD_SINK_STATUS_SHIFT);

    private static final int CPLD_SINK_STATUS_NOT_COUPLED
            = (0 << CPLD_SINK_STATUS_SHIFT);

    private static final int CPLD_SINK_STATUS_COUPLED
            = (1 << CPLD_SINK_STATUS_SHIFT);

    private static final int CPLD_SINK_STATUS_TEARDOWN_COUPLING
            = (2 << CPLD_SINK_STATUS_SHIFT);

    private static final int CPLD_SINK_STATUS_RESERVED
            = (3 << CPLD_SINK_STATUS_SHIFT);

    /**
     * Capability bitmap taken from hex digits 6 to 9, so it holds at most 0xFFFF; the mask
     * constants above apply to it.
     */
    public int wfdDeviceInfo;

    /**
     * Session control port, read from hex digits 10 to 13 of the same string.
     */
    public int sessionControlPort;

    /**
     * Read from hex digits 14 to 17 and returned unchanged by getWfdDeviceThroughput.
     */
    public int maxThroughput;

    /**
     * Not set by the parsing constructor; only copying, unparceling or direct assignment give it a
     * non-zero value.
     */
    public int cpldSinkStatus;

    public WfdDevice() {
        super();
    }

    /**
     * A null wfdDeviceInfo throws NullPointerException, and text with no space leaves the WFD
     * fields at 0. Example: a second token wfd_dev_info=0x00000600111c440032 strips to
     * 00000600111c440032 and gives bitmap 0x0011 = 17, port 0x1c44 = 7236 and throughput 0x0032 =
     * 50.
     */
    public WfdDevice(WifiP2pDevice device, String wfdDeviceInfo) throws IllegalArgumentException {
        super(device);
        String[] allWfdInfo = wfdDeviceInfo.split(" ");
        if (allWfdInfo.length == 1) {
            //  Don't have the hex string
            return;
        }

        // Only tokens that split on '=' into exactly two parts are examined; if several carry the
        // wfd_dev_info key, the last one sets the fields.
        for (String info : allWfdInfo) {
            String[] subElem = info.split("=");
            if (subElem.length == 2) {
                if (subElem[0].equals("wfd_dev_info")) {
                    String wfdInfoHex = stripHexPrefix(subElem[1]);

                    // substring's end is exclusive, hence END + 1; a stripped string shorter than
                    // 18 digits makes substring throw StringIndexOutOfBoundsException. The ID and
                    // length values parsed here are not stored.
                    parseHex
                            (wfdInfoHex.substring(WFD_DEV_INFO_SUBELEM_ID_START,
                                                  WFD_DEV_INFO_SUBELEM_ID_END + 1));

                    parseHex
                            (wfdInfoHex.substring(WFD_DEV_INFO_SUBELEM_LENGTH_START,
                                                  WFD_DEV_INFO_SUBELEM_LENGTH_END + 1));

                    this.wfdDeviceInfo = parseHex
                            (wfdInfoHex.substring(WFD_DEV_INFO_SUBELEM_BITMAP_START,
                                                  WFD_DEV_INFO_SUBELEM_BITMAP_END + 1));

                    this.sessionControlPort = parseHex
                            (wfdInfoHex.substring(WFD_DEV_INFO_SUBELEM_CTRL_PORT_START,
                                                  WFD_DEV_INFO_SUBELEM_CTRL_PORT_END + 1));

                    this.maxThroughput = parseHex
                            (wfdInfoHex.substring(WFD_DEV_INFO_SUBELEM_MAX_TX_START,
                                                  WFD_DEV_INFO_SUBELEM_MAX_TX_END + 1));
                }
            }
        }
    }

    public WfdDevice(WifiP2pDevice device) {
        super(device);
    }

    /**
     * Copies the four WFD ints along with the superclass state.
     */
    public WfdDevice(WfdDevice src) {
        super(src);
        if (src != null) {
            wfdDeviceInfo = src.wfdDeviceInfo;
            sessionControlPort = src.sessionControlPort;
            maxThroughput = src.maxThroughput;
            cpldSinkStatus = src.cpldSinkStatus;
        }
    }

    public enum WfdDeviceType {
            WFD_SOURCE,
            PRIMARY_SINK,
            SECONDARY_SINK,
            WFD_SOURCE_AND_SINK,
            UNKNOWN};

    /**
     * Return the device type.
     * @return WfdDeviceType type.
     */
    public WfdDeviceType getWfdDeviceType() {
        WfdDeviceType deviceType = WfdDeviceType.UNKNOWN;
        // The bitmap's low two bits select the type; for 17 (0x0011), 17 & 3 = 1 gives
        // PRIMARY_SINK.
        switch ((wfdDeviceInfo & DEVICE_INFO_WFD_DEVICE_TYPE_MASK)
                                    >> DEVICE_INFO_WFD_DEVICE_TYPE_SHIFT) {
            case 0:
                deviceType = WfdDeviceType.WFD_SOURCE;
                break;

            case 1:
                deviceType = WfdDeviceType.PRIMARY_SINK;
                break;

            case 2:
                deviceType = WfdDeviceType.SECONDARY_SINK;
                break;

            case 3:
                deviceType = WfdDeviceType.WFD_SOURCE_AND_SINK;
                break;

            default:
                break;
        }
        return deviceType;
    }


    public boolean getWfdSessionAvailable() {
        // Example: bitmap 0x0011 gives (0x11 & 0x30) >> 4 = 1, so true; 0x0031 gives 3 and returns
        // false, as do 0 and 2.
        return ((wfdDeviceInfo & DEVICE_INFO_WFD_SESSION_AVAIL_MASK)
                >> DEVICE_INFO_WFD_SESSION_AVAIL_SHIFT) == 1;
    }

    public int getWfdDeviceThroughput() {
        return maxThroughput;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // A plain WifiP2pDevice is never equal to a WfdDevice here, whatever its address.
        if (!(o instanceof WfdDevice)) {
            return false;
        }

        WfdDevice other = (WfdDevice) o;
        if (other == null || other.deviceAddress == null) {
            return (this.deviceAddress == null);
        }

        // Only deviceAddress counts, so two instances with the same address but different WFD
        // fields are equal; WfdDeviceList and WfdGroup rely on this to find entries.
        return other.deviceAddress.equals(this.deviceAddress);
    }

    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(super.toString());
        sbuf.append("\n wfdDeviceInfo: ").append(wfdDeviceInfo);
        sbuf.append("\n sessionControlPort: ").append(sessionControlPort);
        sbuf.append("\n maxThroughput: ").append(maxThroughput);
        sbuf.append("\n cpldSinkStatus: ").append(cpldSinkStatus);
        return sbuf.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first so that CREATOR can pass the parcel to
        // WifiP2pDevice.CREATOR before it reads the four ints in this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.wfdDeviceInfo);
        dest.writeInt(this.sessionControlPort);
        dest.writeInt(this.maxThroughput);
        dest.writeInt(this.cpldSinkStatus);
    }

    /**
     * Returns 0 and logs the failing text when the digits are not valid hex, so a malformed field
     * reads the same as a zero field; four-digit windows always fit in an int.
     */
    private static int parseHex(String hexString) {
        hexString = stripHexPrefix(hexString);
        int value = 0;
        try {
            value = Integer.parseInt(hexString, 16);
        } catch (NumberFormatException nfe) {
            Log.e(TAG,  "Failed to parse hex string " + hexString);
        }
        return value;
    }

    private static String stripHexPrefix(String hexString) {
        // Removes only one leading prefix.
        if (hexString.startsWith("0x") || hexString.startsWith("0X")) {
            return hexString.substring(2);
        }
        return hexString;
    }

    public static final Creator<WfdDevice> CREATOR =
        new Creator<WfdDevice>() {
            @Override
            public WfdDevice createFromParcel(Parcel in) {
                // Consumes exactly the superclass part written by super.writeToParcel, leaving the
                // parcel positioned at the WFD ints.
                WifiP2pDevice device = WifiP2pDevice.CREATOR.createFromParcel(in);
                WfdDevice wfdDevice = new WfdDevice(device);
                wfdDevice.wfdDeviceInfo = in.readInt();
                wfdDevice.sessionControlPort = in.readInt();
                wfdDevice.maxThroughput = in.readInt();
                wfdDevice.cpldSinkStatus = in.readInt();
                return wfdDevice;
            }

            @Override
            public WfdDevice[] newArray(int size) {
                return new WfdDevice[size];
            }
    };
};
