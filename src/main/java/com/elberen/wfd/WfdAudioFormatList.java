/*
 * Keeps an ordered list of WfdAudioFormat entries with no nulls or duplicates, and carries it
 * across processes as a Parcelable. Entries enter only through add, which skips null and anything
 * equal to an entry already held. getAudioFormatList exposes the entries as a read-only view.
 * Parceling writes a count and then each entry, and unparceling feeds them back through add in the
 * same order.
 */
package com.elberen.wfd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class WfdAudioFormatList implements Parcelable {
    private static final String TAG = "WfdAudioFormatList";

    /**
     * Always an ArrayList, so the order entries were added in is the order they are written and
     * read.
     */
    private Collection<WfdAudioFormat> mAudioFormats;

    public WfdAudioFormatList() {
        mAudioFormats = new ArrayList<WfdAudioFormat>();
    }

    /**
     * Copies only the references, so the new list shares its WfdAudioFormat objects with src; a
     * null src gives an empty list.
     */
    public WfdAudioFormatList(WfdAudioFormatList src) {
        mAudioFormats = new ArrayList<WfdAudioFormat>();
        if (src != null) {
            mAudioFormats.addAll(src.mAudioFormats);
        }
    }

    public void add(WfdAudioFormat audioFormat) {
        if (audioFormat == null)
            return;

        // Linear scan using WfdAudioFormat.equals, so each add costs time in proportion to the
        // list size.
        for (WfdAudioFormat r : mAudioFormats) {
            if (r.equals(audioFormat)) {
                return;
            }
        }
        mAudioFormats.add(audioFormat);
    }

    public Collection<WfdAudioFormat> getAudioFormatList() {
        // A live read-only view: later adds show through it, and calls that try to modify it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableCollection(mAudioFormats);
    }

    /* implement the Parcelable interface */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count must come first because createFromParcel reads it to learn how many entries
        // follow.
        dest.writeInt(mAudioFormats.size());
        for (WfdAudioFormat af : mAudioFormats ) {
            dest.writeParcelable(af, flags);
        }
    }

    public static final Creator<WfdAudioFormatList> CREATOR =
        new Creator<WfdAudioFormatList>() {
            @Override
            public WfdAudioFormatList createFromParcel(Parcel in) {
                WfdAudioFormatList afList = new WfdAudioFormatList();
                // read it out
                int count = in.readInt();
                for (int i=0; i < count; i++) {
                    WfdAudioFormat af = in.readParcelable(WfdAudioFormat.class.getClassLoader());
                    // Going through add drops a null or repeated entry from the parcel, so the
                    // result can hold fewer than count items.
                    afList.add(af);
                }
                return afList;
            }

            @Override
            public WfdAudioFormatList[] newArray(int size) {
                return new WfdAudioFormatList[size];
            }
    };

}
