package com.galtedex.dvbott.video.player.dlna;

import com.galtedex.enums.AssetType;
import com.galtedex.enums.PlayType;

/**
 * What the player saves when it hands the video to a renderer, so that a player opened later
 * (sources 4 and 5) can take it up again. The item fields are kept only for network videos
 * (playSource 2).
 */
public class StateSave {
	public int show_fragment;
	public int playSource;
	public String assetName;
	public String mobilePlayUrl;
	public String dlnaPlayUrl;
	public AssetType type;
	public PlayType playType;
	public String resourceCode;
	public int timeCode;
	public String parentCode;
	public String posterUrl;
}
