/*
 * Immutable value for one video mode, sent between processes as a Parcelable. writeToParcel writes
 * width, height and refresh rate, and CREATOR reads them back in that same order. equals and
 * hashCode use the same three fields, so equal resolutions hash alike.
 */
package com.elberen.wfd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video resolution of a Wi-Fi display session: width and height in pixels and the refresh rate
 * (frames per second). Two resolutions are equal when all three match.
 */
public class WfdResolution implements Parcelable {

    private final int mWidth;
    private final int mHeight;
    private final int mRefreshRate;

    public WfdResolution(int width, int height, int refreshRate) {
        mWidth = width;
        mHeight = height;
        mRefreshRate = refreshRate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WfdResolution)) {
            return false;
        }
        WfdResolution other = (WfdResolution) o;
        return mWidth == other.mWidth && mHeight == other.mHeight && mRefreshRate == other.mRefreshRate;
    }

    @Override
    public int hashCode() {
        // Example: 1920 x 1080 at 60 gives (1920 * 31 + 1080) * 31 + 60 = 1878660.
        return (mWidth * 31 + mHeight) * 31 + mRefreshRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mRefreshRate);
    }

    public static final Creator<WfdResolution> CREATOR = new Creator<WfdResolution>() {
        @Override
        public WfdResolution createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads follow the write order of
            // writeToParcel.
            return new WfdResolution(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public WfdResolution[] newArray(int size) {
            return new WfdResolution[size];
        }
    };
}
