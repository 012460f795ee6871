/*
 * Builds the media control object for a requested type and keeps the most recent one in a static
 * field, so other code can fetch it with getCurrentMediaController.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.view.SurfaceHolder;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.IMediaControl;
import com.galtedex.dvbott.player.base.MediaControler;
import com.galtedex.dvbott.player.base.MediaControler_TopWay;
import com.galtedex.enums.PackageType;

public class MediaControllerFactory {
	/**
	 * Stays null until the first getMediaController call and is replaced on every later call.
	 */
	private static IMediaControl mediaControl = null;
	public enum MediaControlType{
		TYPE_ORIGIN,
		TYPE_TOPWAY;
	}
	
	private MediaControllerFactory(){}
	
	public static IMediaControl getMediaController(MediaControlType type,Context context,SurfaceHolder holder){
		if(type == MediaControlType.TYPE_ORIGIN){
			// TYPE_ORIGIN still yields the TopWay controller for the TOPWAY and TOPWAY_PAD package
			// types.
			if((MyApplication.packageType == PackageType.TOPWAY)||(MyApplication.packageType == PackageType.TOPWAY_PAD)){
				mediaControl = new MediaControler_TopWay(context,holder,null);
			}else{
				mediaControl = new MediaControler(context,holder);
			}
		}else if(type == MediaControlType.TYPE_TOPWAY){
			mediaControl = new MediaControler_TopWay(context,holder,null);
		}else{
			// Reached only for a null type, because the two enum constants are handled above.
			throw new RuntimeException("Unknow type of MediaController, type must be one of TYPE_OTT and TYPE_SELECTION!!");
		}
		return mediaControl;
	}
	public static IMediaControl getCurrentMediaController(){
		return mediaControl;
	}
}
