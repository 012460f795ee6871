/*
 * Keeps an ordered list of WfdResolution entries with no nulls or duplicates, and carries it
 * across processes as a Parcelable. Entries enter through add, which skips null and anything equal
 * by WfdResolution.equals to an entry already held. The list is read through an unmodifiable view.
 * Parceling writes the count and then each entry, and unparceling rebuilds the list through add in
 * the same order.
 */
package com.elberen.wfd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class WfdResolutionList implements Parcelable {
    private static final String TAG = "WfdResolutionList";

    private Collection<WfdResolution> mResolutions;

    public WfdResolutionList() {
        mResolutions = new ArrayList<WfdResolution>();
    }

    /**
     * Shares the WfdResolution objects with src rather than copying them; a null src gives an
     * empty list.
     */
    public WfdResolutionList(WfdResolutionList src) {
        mResolutions = new ArrayList<WfdResolution>();
        if (src != null) {
            mResolutions.addAll(src.mResolutions);
        }
    }

    public void add(WfdResolution resolution) {
        if (resolution == null)
            return;

        // Linear scan, so adding n entries costs on the order of n squared comparisons.
        for (WfdResolution r : mResolutions) {
            if (r.equals(resolution)) {
                return;
            }
        }
        mResolutions.add(resolution);
    }

    public Collection<WfdResolution> getResolutionList() {
        return Collections.unmodifiableCollection(mResolutions);
    }

    /* implement the Parcelable interface */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads this count first to learn how many entries follow.
        dest.writeInt(mResolutions.size());
        for (WfdResolution r : mResolutions ) {
            dest.writeParcelable(r, flags);
        }
    }

    public static final Creator<WfdResolutionList> CREATOR =
        new Creator<WfdResolutionList>() {
            @Override
            public WfdResolutionList createFromParcel(Parcel in) {
                WfdResolutionList list = new WfdResolutionList();
                // read it out
                int count = in.readInt();
                for (int i=0; i < count; i++) {
                    WfdResolution r = in.readParcelable(WfdResolution.class.getClassLoader());
                    // Nulls and repeats in the parcel are dropped here, so the rebuilt list may be
                    // shorter than count.
                    list.add(r);
                }

                return list;
            }

            @Override
            public WfdResolutionList[] newArray(int size) {
                return new WfdResolutionList[size];
            }
    };

}
