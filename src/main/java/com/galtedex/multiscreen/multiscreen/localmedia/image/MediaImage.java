/*
 * Makes MediaImage parcelable by writing the name and then the path, and reading them back in the
 * same order through CREATOR. Android looks CREATOR up by that exact public static name.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtedex.multiscreen.multiscreen.localmedia.MediaObject;

/**
 * 本地图片对象，以 Parcelable 列表在图片界面之间传递。
 */
public class MediaImage extends MediaObject implements Parcelable {

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in CREATOR.createFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getMediaName());
		dest.writeString(getMediaUrl());
	}

	public static final Parcelable.Creator<MediaImage> CREATOR = new Creator<MediaImage>() {

		public MediaImage[] newArray(int size) {
			return new MediaImage[size];
		}

		public MediaImage createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor. Any field added later must be written and
			// read at the same position in both methods.
			MediaImage image = new MediaImage();
			image.setMediaName(source.readString());
			image.setMediaUrl(source.readString());
			return image;
		}
	};
}
