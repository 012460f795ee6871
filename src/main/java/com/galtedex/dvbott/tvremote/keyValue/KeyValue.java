/*
 * Builds a table from the remote's key names to the integer key codes a target device expects. The
 * constructor argument chooses the Android or the Linux set, and the static
 * MyApplication.packageType then picks a variant within it. TOPWAY and TOPWAY_PAD get their own
 * Linux table, and CHANGSHA gets the same nine codes in both the Android and the other Linux
 * table. Each of the three branches fills all 31 names, so the map is left empty only when the
 * argument is neither ANDROID_KEY nor Linux_KEY. The map is filled once in the constructor, so a
 * later change of packageType does not affect an existing instance.
 */
package com.galtedex.dvbott.tvremote.keyValue;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.enums.PackageType;

import java.util.HashMap;
import java.util.Map;

public class KeyValue {
	public static int ANDROID_KEY=1;//特指android手机
	public static int Linux_KEY=2;//特指Linux机顶盒
	
	/**
	 * Each name's value is its own text, so a name string received in a message can be used
	 * directly as a key of mKeyValueMap.
	 */
	public static String KEYCODE_DPAD_UP      			= "KEYCODE_DPAD_UP";
	public static String KEYCODE_DPAD_DOWN 			= "KEYCODE_DPAD_DOWN";
	public static String KEYCODE_DPAD_LEFT      		= "KEYCODE_DPAD_LEFT";
	public static String KEYCODE_DPAD_RIGHT  		= "KEYCODE_DPAD_RIGHT";
	public static String KEYCODE_OK  				    = "KEYCODE_OK";
	public static String KEYCODE_VOLUME_UP        		= "KEYCODE_VOLUME_UP";
	public static String KEYCODE_VOLUME_DOWN      	= "KEYCODE_VOLUME_DOWN";
	public static String KEYCODE_VOLUME_MUTE      	= "KEYCODE_VOLUME_MUTE";
	public static String KEYCODE_MOVE_BACK        		= "KEYCODE_MOVE_BACK";
	public static String KEYCODE_GO_FORWARD		= "KEYCODE_GO_FORWARD";
	public static String KEYCODE_PLAY  				= "KEYCODE_PLAY";
	public static String KEYCODE_PAUSE 				= "KEYCODE_PAUSE";
	public static String KEYCODE_EXIT           		= "KEYCODE_EXIT";
	public static String KEYCODE_TO_HOME        		= "KEYCODE_TO_HOME";
	public static String KEYCODE_BACK       			= "KEYCODE_BACK";
	public static String KEYCODE_0				          	= "KEYCODE_0";
	public static String KEYCODE_1				  	  	= "KEYCODE_1";
	public static String KEYCODE_2				          = "KEYCODE_2";
	public static String KEYCODE_3						= "KEYCODE_3";
	public static String KEYCODE_4						= "KEYCODE_4";
	public static String KEYCODE_5					   	= "KEYCODE_5";
	public static String KEYCODE_6						= "KEYCODE_6";
	public static String KEYCODE_7						= "KEYCODE_7";
	public static String KEYCODE_8			     		= "KEYCODE_8";
	public static String KEYCODE_9						= "KEYCODE_9";
	/**
	 * KEYCODE_FORWORD is a separate entry from KEYCODE_GO_FORWARD. On Android without CHANGSHA,
	 * for example, FORWORD gives 220 while GO_FORWARD gives 90.
	 */
	public static String KEYCODE_FORWORD = "KEYCODE_FORWORD";
	public static String KEYCODE_CONFIRM = "KEYCODE_CONFIRM";
	public static String KEYCODE_RED      				= "KEYCODE_RED";
	public static String KEYCODE_GREEN    				= "KEYCODE_GREEN";
	public static String KEYCODE_YELLOW   			= "KEYCODE_YELLOW";
	public static String KEYCODE_BLUE     				= "KEYCODE_BLUE";
	/**
	 * Filled only by the constructor. A name outside the chosen table maps to null, so a caller
	 * unboxing the result to int must check first.
	 */
	public Map<String,Integer> mKeyValueMap=new HashMap<String, Integer>(); 
	
	public KeyValue(int key){
		// The entries shared by every Android package come first. The nine entries below depend on
		// the package, and no name is put twice in any branch.
		if(key==ANDROID_KEY){
			mKeyValueMap.put(KEYCODE_DPAD_UP,19);
			mKeyValueMap.put(KEYCODE_DPAD_DOWN,20);
			mKeyValueMap.put(KEYCODE_DPAD_LEFT,21);
			mKeyValueMap.put(KEYCODE_DPAD_RIGHT,22);
			mKeyValueMap.put(KEYCODE_VOLUME_UP,24);
			mKeyValueMap.put(KEYCODE_VOLUME_DOWN,25);
			mKeyValueMap.put(KEYCODE_VOLUME_MUTE,164);
			mKeyValueMap.put(KEYCODE_MOVE_BACK,89);
			mKeyValueMap.put(KEYCODE_GO_FORWARD,90);
			mKeyValueMap.put(KEYCODE_TO_HOME,3);
			mKeyValueMap.put(KEYCODE_BACK,4);
			mKeyValueMap.put(KEYCODE_0,7);
			mKeyValueMap.put(KEYCODE_1,8);
			mKeyValueMap.put(KEYCODE_2,9);
			mKeyValueMap.put(KEYCODE_3,10);
			mKeyValueMap.put(KEYCODE_4,11);
			mKeyValueMap.put(KEYCODE_5,12);
			mKeyValueMap.put(KEYCODE_6,13);
			mKeyValueMap.put(KEYCODE_7,14);
			mKeyValueMap.put(KEYCODE_8,15);
			mKeyValueMap.put(KEYCODE_9,16);
			mKeyValueMap.put(KEYCODE_GREEN,184);
			// With CHANGSHA, KEYCODE_OK gives 23 and KEYCODE_PLAY gives 712. Otherwise OK gives 66
			// and PLAY gives 85. PLAY and PAUSE share one code in both cases, and OK always equals
			// CONFIRM in this branch.
			if(MyApplication.packageType.equals(PackageType.CHANGSHA)){//长沙公有的
				mKeyValueMap.put(KEYCODE_OK, 23);
				mKeyValueMap.put(KEYCODE_CONFIRM, 23);
				mKeyValueMap.put(KEYCODE_RED, 1002);
				mKeyValueMap.put(KEYCODE_YELLOW, 170);
				mKeyValueMap.put(KEYCODE_BLUE, 1031);
				mKeyValueMap.put(KEYCODE_FORWORD, 1032);	
				mKeyValueMap.put(KEYCODE_PLAY, 712);	
				mKeyValueMap.put(KEYCODE_PAUSE, 712);	
				mKeyValueMap.put(KEYCODE_EXIT, 1026);
			}else{//其他 ，相同的部分
				mKeyValueMap.put(KEYCODE_OK, 66);
				mKeyValueMap.put(KEYCODE_CONFIRM, 66);
				mKeyValueMap.put(KEYCODE_RED, 183);
				mKeyValueMap.put(KEYCODE_YELLOW, 185);
				mKeyValueMap.put(KEYCODE_BLUE, 186);
				mKeyValueMap.put(KEYCODE_FORWORD, 220);
				mKeyValueMap.put(KEYCODE_PLAY, 85);
				mKeyValueMap.put(KEYCODE_PAUSE, 85);
				mKeyValueMap.put(KEYCODE_EXIT, 111);
			}
		}else if(key==Linux_KEY){
			// TOPWAY and TOPWAY_PAD use a table of their own with no CHANGSHA split. Here OK (10)
			// and CONFIRM (23) differ, and BACK and MOVE_BACK both give 640, unlike the other
			// Linux table where MOVE_BACK gives 3873.
			if(MyApplication.packageType.equals(PackageType.TOPWAY)||MyApplication.packageType.equals(PackageType.TOPWAY_PAD)){
				mKeyValueMap.put(KEYCODE_DPAD_LEFT, 65);
				mKeyValueMap.put(KEYCODE_DPAD_RIGHT, 68);
				mKeyValueMap.put(KEYCODE_DPAD_UP, 87);
				mKeyValueMap.put(KEYCODE_DPAD_DOWN, 83);
				mKeyValueMap.put(KEYCODE_OK, 10);
				mKeyValueMap.put(KEYCODE_BACK, 640);
				mKeyValueMap.put(KEYCODE_MOVE_BACK, 640);
				mKeyValueMap.put(KEYCODE_TO_HOME, 468);
				mKeyValueMap.put(KEYCODE_VOLUME_UP, 61);
				mKeyValueMap.put(KEYCODE_VOLUME_DOWN, 45);
				mKeyValueMap.put(KEYCODE_VOLUME_MUTE, 67);
				mKeyValueMap.put(KEYCODE_EXIT, 27);
				// Digits run from 48 for KEYCODE_0 up to 57 for KEYCODE_9, the same as in the
				// other Linux table.
				mKeyValueMap.put(KEYCODE_0, 48);
				mKeyValueMap.put(KEYCODE_1, 49);
				mKeyValueMap.put(KEYCODE_2, 50);
				mKeyValueMap.put(KEYCODE_3, 51);
				mKeyValueMap.put(KEYCODE_4, 52);
				mKeyValueMap.put(KEYCODE_5, 53);
				mKeyValueMap.put(KEYCODE_6, 54);
				mKeyValueMap.put(KEYCODE_7, 55);
				mKeyValueMap.put(KEYCODE_8, 56);
				mKeyValueMap.put(KEYCODE_9, 57);
				mKeyValueMap.put(KEYCODE_RED, 403);
				mKeyValueMap.put(KEYCODE_YELLOW, 405);
				mKeyValueMap.put(KEYCODE_BLUE, 406);
				mKeyValueMap.put(KEYCODE_GREEN, 404);
				mKeyValueMap.put(KEYCODE_GO_FORWARD, 90);
				mKeyValueMap.put(KEYCODE_CONFIRM, 23);
				mKeyValueMap.put(KEYCODE_FORWORD, 1032);
				mKeyValueMap.put(KEYCODE_PLAY, 3864);	
				mKeyValueMap.put(KEYCODE_PAUSE, 3864);
			}else{
				// Directions here are 38, 40, 37 and 39 for up, down, left and right, against 87,
				// 83, 65 and 68 in the TOPWAY table. The same name can give different codes on
				// different boxes.
				mKeyValueMap.put(KEYCODE_DPAD_UP, 38);
				mKeyValueMap.put(KEYCODE_DPAD_DOWN, 40);
				mKeyValueMap.put(KEYCODE_DPAD_LEFT, 37);
				mKeyValueMap.put(KEYCODE_DPAD_RIGHT, 39);
				mKeyValueMap.put(KEYCODE_VOLUME_UP, 447);
				mKeyValueMap.put(KEYCODE_VOLUME_DOWN, 448);
				mKeyValueMap.put(KEYCODE_VOLUME_MUTE, 449);
				mKeyValueMap.put(KEYCODE_MOVE_BACK, 3873);
				mKeyValueMap.put(KEYCODE_GO_FORWARD, 3874);
				mKeyValueMap.put(KEYCODE_TO_HOME, 468);
				mKeyValueMap.put(KEYCODE_BACK, 640);
				mKeyValueMap.put(KEYCODE_0, 48);
				mKeyValueMap.put(KEYCODE_1, 49);
				mKeyValueMap.put(KEYCODE_2, 50);
				mKeyValueMap.put(KEYCODE_3, 51);
				mKeyValueMap.put(KEYCODE_4, 52);
				mKeyValueMap.put(KEYCODE_5, 53);
				mKeyValueMap.put(KEYCODE_6, 54);
				mKeyValueMap.put(KEYCODE_7, 55);
				mKeyValueMap.put(KEYCODE_8, 56);
				mKeyValueMap.put(KEYCODE_9, 57);
				// GREEN is 404 in both Linux tables but 184 on Android.
				mKeyValueMap.put(KEYCODE_GREEN, 404);
				// This CHANGSHA block holds the same nine codes as the Android one, so RED gives
				// 1002 either way. The other packages differ by target: RED is 183 on Android but
				// 403 here, and EXIT is 111 against 27.
				if(MyApplication.packageType.equals(PackageType.CHANGSHA)){//长沙公有的
					mKeyValueMap.put(KEYCODE_OK, 23);
					mKeyValueMap.put(KEYCODE_CONFIRM, 23);
					mKeyValueMap.put(KEYCODE_RED, 1002);
					mKeyValueMap.put(KEYCODE_YELLOW, 170);
					mKeyValueMap.put(KEYCODE_BLUE, 1031);
					mKeyValueMap.put(KEYCODE_FORWORD, 1032);	
					mKeyValueMap.put(KEYCODE_PLAY, 712);	
					mKeyValueMap.put(KEYCODE_PAUSE, 712);
					mKeyValueMap.put(KEYCODE_EXIT, 1026);
				}else{//其他 ，相同的部分
					mKeyValueMap.put(KEYCODE_OK, 66);
					mKeyValueMap.put(KEYCODE_CONFIRM, 66);
					mKeyValueMap.put(KEYCODE_RED, 403);
					mKeyValueMap.put(KEYCODE_YELLOW, 405);
					mKeyValueMap.put(KEYCODE_BLUE, 406);
					mKeyValueMap.put(KEYCODE_FORWORD, 220);
					mKeyValueMap.put(KEYCODE_PLAY, 85);
					mKeyValueMap.put(KEYCODE_PAUSE, 85);
					mKeyValueMap.put(KEYCODE_EXIT, 27);
				}
			}
		}
	}
}
