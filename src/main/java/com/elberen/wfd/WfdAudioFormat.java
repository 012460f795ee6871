/*
 * Immutable value for one audio format, sent between processes as a Parcelable. writeToParcel
 * writes codec, sampling rate and channels, and CREATOR reads them back in that same order; if
 * either order changes alone, a received object gets its fields mixed up. equals and hashCode use
 * the same three fields, so equal formats hash alike.
 */
package com.elberen.wfd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio format of a Wi-Fi display session: codec, sampling rate (Hz) and channel count.
 * Two formats are equal when all three match.
 */
public class WfdAudioFormat implements Parcelable {

    private final String mCodec;
    private final int mSamplingRate;
    private final int mChannels;

    public WfdAudioFormat(String codec, int samplingRate, int channels) {
        mCodec = codec;
        mSamplingRate = samplingRate;
        mChannels = channels;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WfdAudioFormat)) {
            return false;
        }
        WfdAudioFormat other = (WfdAudioFormat) o;
        // The codec check handles null, so two formats with null codecs and equal numbers are
        // equal.
        return mSamplingRate == other.mSamplingRate && mChannels == other.mChannels
                && (mCodec == null ? other.mCodec == null : mCodec.equals(other.mCodec));
    }

    @Override
    public int hashCode() {
        // Example: null codec, 48000 Hz, 2 channels gives (0 * 31 + 48000) * 31 + 2 = 1488002.
        return ((mCodec == null ? 0 : mCodec.hashCode()) * 31 + mSamplingRate) * 31 + mChannels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCodec);
        dest.writeInt(mSamplingRate);
        dest.writeInt(mChannels);
    }

    public static final Creator<WfdAudioFormat> CREATOR = new Creator<WfdAudioFormat>() {
        @Override
        public WfdAudioFormat createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two readInt calls return the sampling
            // rate and then the channel count.
            return new WfdAudioFormat(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public WfdAudioFormat[] newArray(int size) {
            return new WfdAudioFormat[size];
        }
    };
}
