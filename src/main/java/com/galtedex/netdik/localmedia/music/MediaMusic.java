/*
 * Holds metadata for one music item (album, duration text, album id, art URL, artist) on top of
 * the name and URL kept by MediaObject, and turns it into and out of an Android Parcel.
 * writeToParcel writes seven values in a fixed order and CREATOR reads them back in that same
 * order through the setters, so any new field must be added at the same position on both sides.
 */
package com.galtedex.netdik.localmedia.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtedex.multiscreen.multiscreen.localmedia.MediaObject;

public class MediaMusic extends MediaObject implements Parcelable{

	private String musicAlbum = null;
	private String musicDuration = null;
	private int musicAlbumId = 0;
	private String musicArtUrl = null;
	private String musicArtist = null;


	public String getMusicArtist() {
		return musicArtist;
	}

	public void setMusicArtist(String musicArtist) {
		this.musicArtist = musicArtist;
	}

	public String getMusicArtUrl() {
		return musicArtUrl;
	}

	public void setMusicArtUrl(String musicArtUrl) {
		this.musicArtUrl = musicArtUrl;
	}

	public int getMusicAlbumId() {
		return musicAlbumId;
	}

	public void setMusicAlbumId(int musicAlbumId) {
		this.musicAlbumId = musicAlbumId;
	}

	public String getMusicAlbum() {
		return musicAlbum;
	}

	public void setMusicAlbum(String musicAlbum) {
		this.musicAlbum = musicAlbum;
	}

	public String getMusicDuration() {
		return musicDuration;
	}

	public void setMusicDuration(String musicDuration) {
		this.musicDuration = musicDuration;
	}


	/**
	 * Returns 0 because only strings and an int are written, with no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Order is name, URL, album, duration, album id, art URL, artist; createFromParcel reads by
	 * position, so moving one write shifts every later value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getMediaName());
		dest.writeString(getMediaUrl());
		dest.writeString(musicAlbum);
		dest.writeString(musicDuration);
		dest.writeInt(musicAlbumId);
		dest.writeString(musicArtUrl);
		dest.writeString(musicArtist);
	}

	public static final Parcelable.Creator<MediaMusic> CREATOR = new Creator<MediaMusic>() {

		public MediaMusic[] newArray(int size) {
			return new MediaMusic[size];
		}

		// Builds through the no-argument constructor and fills each field with its setter in write
		// order.
		public MediaMusic createFromParcel(Parcel source) {
			MediaMusic music = new MediaMusic();
			music.setMediaName(source.readString());
			music.setMediaUrl(source.readString());
			music.setMusicAlbum(source.readString());
			music.setMusicDuration(source.readString());
			music.setMusicAlbumId(source.readInt());
			music.setMusicArtUrl(source.readString());
			music.setMusicArtist(source.readString());
			return music;
		}
	};
}
