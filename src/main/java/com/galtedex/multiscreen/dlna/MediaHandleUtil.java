/*
 * Helpers for pushing local media to DLNA renderers and reading their state through the
 * cybergarage MediaController. Local file paths become HTTP URLs served by a single static
 * NanoHTTPD instance. The media type and file suffix become a protocolInfo fragment, and the URL
 * and fragment together go into a DIDL-Lite metadata document. Other methods pick transport,
 * position and volume values out of the string arrays the controller returns, giving null or -1
 * when an array is missing or too short. A MediaRenderer device can also be built from a generated
 * description document.
 */
package com.galtedex.multiscreen.dlna;

import android.net.Uri;
import android.webkit.URLUtil;

import com.galtedex.multiscreen.dlna.dms.NanoHTTPD;
import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.DIDLLite;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

public class MediaHandleUtil {

	private static final String TAG = MediaHandleUtil.class.getName();
	
	private static NanoHTTPD mHttpServer = null;
	
	public static final String[] par_char = {"<",">","&"};
	
	/**
	 * Builds one DIDL-Lite item with a fixed ID, parent ID and restricted flag, after stripping <,
	 * > and & from the title. media_format is expected from get_media_format with its trailing
	 * colon, so video/mkv: yields the resource protocolInfo http-get:*:video/mkv:DLNA.ORG_OP=01.
	 */
	public static String construct_didlLite(String mTitle,String uri,String media_type_class,String media_format){
		
		DIDLLite didllite = new DIDLLite();
		ItemNode mItemNode = new ItemNode();
		mTitle = operate_String(mTitle, "<|>|&");
		mItemNode.setTitle(mTitle);
		mItemNode.setID(2078749);
		mItemNode.setParentID(36);
		mItemNode.setRestricted(1);
		mItemNode.setProperty("upnp:class",media_type_class );
		String reStr = "http-get:*:" + media_format + "DLNA.ORG_OP=01";
		mItemNode.setResource(uri,reStr);
		didllite.addContentNode(mItemNode);
		
		return didllite.toString();
	}
	
	
	
	/**
	 * Maps a file suffix to the MIME part of protocolInfo, ending with a colon. ts and wmv are
	 * compared case-insensitively, while m3u8, jpg/JPG and png are matched only by prefix.
	 * Anything else falls through to media_type/suffix in lower case, so (video, MKV) gives
	 * video/mkv:.
	 */
	public static String get_media_format(String media_type,String suffix){
		
		if("ts".equalsIgnoreCase(suffix))
			return media_type + "/mp2ts:";
		
		if("wmv".equalsIgnoreCase(suffix))
			return media_type + "/x-ms-wmv:";
		
		if(suffix.startsWith("m3u8"))
			return "application/x-mpegURL:";
		
		if(suffix.startsWith("jpg") || suffix.startsWith("JPG"))
			return media_type + "/jpeg:";
		
		if(suffix.startsWith("png"))
			return media_type + "/png:";
		
		
		
		
		return	media_type + "/"+suffix.toLowerCase()+":";
		
	}
	
	/**
	 * Removes every occurrence of each literal string in par_char, one string after another.
	 */
	public static String operate_String(String mString,String []par_char){
		String new_String = mString;
		
		String def_char = "";
		for (String item_char : par_char) {
			new_String = new_String.replace(item_char, def_char);
		}
		
		return new_String;
	}
	
	/**
	 * Here par_char is a regular expression, not a literal; for example, <|>|& deletes all three
	 * characters.
	 */
	public static String operate_String(String mString,String par_char){
		Pattern p	=	Pattern.compile(par_char);   
		Matcher m	=	p.matcher(mString);
		String   resultt   =   m.replaceAll(""); 
		return resultt;
	}
	
	/**
	 * The search runs on a new thread so that the caller is not blocked.
	 */
	public static void search_render(){

		new Thread(new Runnable() {
			public void run() {
				DlnaManager.getInstance().getMediaController().search();
			}
		}).start();
	}
	
	
	/**
	 * Network URLs pass through unchanged. Anything else is treated as a local path and served
	 * through getHttpUrl.
	 */
	public static String generateHttp(String uriStr) {
		String str = uriStr;
		if (!URLUtil.isNetworkUrl(uriStr)) {
			str = getHttpUrl(uriStr);
		}
		return str;
	}
	/**
	 * Returns the text after the last dot, so movie.part.mp4 gives mp4. With no dot, lastIndexOf
	 * is -1 and the whole path is returned.
	 */
	public static String get_suffix(String filepath){
		int last_index = filepath.lastIndexOf(".");
		
		String suffix = filepath.substring(last_index+1,filepath.length());
		
		return suffix;
	}
	
	
	/**
	 * Adds one after integer division, so any positive size shows at least 1 KB; 1500000 bytes
	 * gives 1464 + 1 = 1465, shown as 1,465 KB. Zero or a negative size gives 0 KB. Commas are
	 * inserted every three digits counting from the right.
	 */
	public static  String longToKbFormat(long l) {
		StringBuffer result = new StringBuffer();
		if (l > 0) {
			l = l / (1024) + 1;
		} else {
			l = 0;
		}
		result.append(Long.toString(l));
		for (int i = result.length(); i > 3; i = i - 3) {
			result.insert(i - 3, ',');
		}
		result.append(" "+"KB");
		return result.toString();
	}
	

	/**
	 * Uses the first host interface address and the fixed port 8195, so the server must run on
	 * that port for the URL to resolve. Uri.encode keeps the slashes, so /sdcard/a b.mp4 becomes
	 * /sdcard/a%20b.mp4.
	 */
	public static String getHttpUrl(String path){
		String localIpStr = HostInterface.getHostAddress(0);

		NanoHTTPD.share(path);
		return "http://"+localIpStr+":8195"+Uri.encode(path,"/");
	}
	
	/**
	 * Any running server is stopped first so that only one exists. The server is rooted at the
	 * filesystem root. If construction fails, the error is printed and mHttpServer stays null.
	 */
	public static void startHttpServer(int httpserverPort) {
		if (mHttpServer != null) {
			mHttpServer.stop();
			mHttpServer = null;
		}
		try {
			File currentDirectory = new File("/");
			
			mHttpServer = new NanoHTTPD(httpserverPort, currentDirectory);
		} catch (IOException ioe) {
			System.err.println("Couldn't start server:\n" + ioe);
		}
	}
	public static void stopHttpServer() {
		if (mHttpServer != null) {
			mHttpServer.stop();
		}
	}	
	
	
	/**
	 * Returns the first element of the transport info array, or null when the controller returns
	 * no array.
	 */
	public static String getDlanStateInfo(Device dev,MediaController mediaController){
		String []state = mediaController.getTransportInfo(dev);
		if (state == null) {
			IDFLog.i(TAG, "getTransportInfo fail,maybe dont't implements the getTransportInfo");
			return null;
		}
		return state[0];
	}
	/**
	 * Returns element 1 of the position info array; an array shorter than two entries counts as
	 * malformed and yields null.
	 */
	public static String getTotalTransportPosition(Device dev,MediaController mediaController)throws ArrayIndexOutOfBoundsException{
		String []position = mediaController.getPositionInfo(dev);
		if (position == null) {
			IDFLog.i(TAG,"getPositionInfo fail,maybe dont't implements the getPositionInfo");
			return null;
		}				
		if(position.length < 2){
			IDFLog.i(TAG,"getPositionInfo fail,maybe return wrong format transport string");
			return null;
		}			
		return position[1] ;
	}
	/**
	 * Reads element 4 of the same position array, so at least five entries are required.
	 */
	public static String getCurrentTransportPosition(Device dev,MediaController mediaController)throws ArrayIndexOutOfBoundsException{
		String []position = mediaController.getPositionInfo(dev);
		if (position == null) {
			IDFLog.i(TAG,"getPositionInfo fail,maybe dont't implements the getPositionInfo");
			return null;
		}				
		if(position.length < 5){
			IDFLog.i(TAG,"getPositionInfo fail,maybe return wrong format transport string");
			return null;
		}	
		return position[4];
	}
	public static String getCurrentVolume(Device dev,MediaController mediaController) {
		String []temp_nowVolume = mediaController.getVolume(dev);
		
		if(temp_nowVolume == null){
			IDFLog.i(TAG,"getVolume fail,maybe dont't implements the getVolume");
			return null;
		}
		return temp_nowVolume[0];
	}
	/**
	 * The range comes as two numeric strings, and the result is their absolute difference; for
	 * example, -20 and 10 give 30. A missing or short array yields -1, and non-numeric strings
	 * throw NumberFormatException.
	 */
	public static int getMaxVolume(Device dev,MediaController mediaController) throws Exception{
		int max_value;
		
		String []volumeRange = mediaController.getVolumeDBRange(dev);
		if(volumeRange == null){
			IDFLog.i(TAG,"getMaxVolume fail,maybe MediaServer  dont't implements the getMaxVolume");
			return -1;
		}
		if(volumeRange.length < 2){
			IDFLog.i(TAG,"getPositionInfo fail,maybe return wrong format transport string");
			return -1;
		}			
		max_value = Math.abs(Integer.valueOf(volumeRange[0])-Integer.valueOf(volumeRange[1]));

		return max_value;
	}
    /**
     * Builds a MediaRenderer root description offering AVTransport, ConnectionManager and
     * RenderingControl. In the friendly name, & is escaped before < and >, otherwise the & inside
     * &lt; would be escaped again; A&B<C becomes A&amp;B&lt;C. localMacIp goes into URLBase as
     * given, and the UDN is a fixed literal shared by every device built here.
     */
    public static String getCustomDescript(String deviceName,String localMacIp){

    	
    	return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
    	+"   <root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
    	+"   <specVersion>\n"
    	+"      <major>1</major>\n"
    	+"      <minor>0</minor>\n"
    	+"   </specVersion>\n"
    	+"   <URLBase>"
    	+ localMacIp
    	+"</URLBase>"
    	+"   <device>\n"
    	+"      <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
    	+"      <friendlyName>"+deviceName.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")+"</friendlyName>\n"
    	+"      <manufacturer>Cyber Garage</manufacturer>\n"
    	+"      <manufacturerURL>http://www.cybergarage.org</manufacturerURL>\n"
    	+"      <modelDescription>Provides content through UPnP ContentDirectory service</modelDescription>\n"
    	+"      <modelName>Cyber Garage Media Render</modelName>\n"
    	+"      <modelNumber>1.0</modelNumber>\n"
    	+"      <modelURL>http://www.cybergarage.org</modelURL>\n"
    	+"      <UDN>uuid:362d9414-31a0-48b6-b684-2b4bd38391d0</UDN>\n"

    	+"      <serviceList>\n"
    	+"         <service>\n"
    	+"            <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n"
    	+"            <serviceId>AVTransport</serviceId>\n"
    	+"         <SCPDURL>_urn:schemas-upnp-org:service:AVTransport_scpd.xml</SCPDURL>\n"
    	+"         <controlURL>service/AVTransport_control</controlURL>\n"
    	+"         <eventSubURL>service/AVTransport_event</eventSubURL>\n"
    	+"         </service>\n"
    	+"         <service>\n"
    	+"            <serviceType>urn:schemas-upnp-org:service:ConnectionManager:1</serviceType>\n"
    	+"            <serviceId>ConnectionManager</serviceId>\n"
    	+"         <SCPDURL>service/ConnectionManager_scpd.xml</SCPDURL>\n"
    	+"         <controlURL>service/ConnectionManager_control</controlURL>\n"
    	+"         <eventSubURL>service/ConnectionManager_event</eventSubURL>\n"
    	+"         </service>\n"
    	+"         <service>\n"
    	+"            <serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>\n"
    	+"            <serviceId>RenderingControl</serviceId>\n"
    	+"         <SCPDURL>service/RenderingControl_scpd.xml</SCPDURL>\n"
    	+"         <controlURL>service/RenderingControl_control</controlURL>\n"
    	+"         <eventSubURL>service/RenderingControl_event</eventSubURL>\n"
    	+"         </service>\n"
    			
    			
    			
    	+"      </serviceList>\n"
    	+"   </device>\n"
    	+"</root>"
    	;
    
    	
    }
	/**
	 * Parses the generated description and wraps its root and device elements in a Device. A
	 * description that does not parse raises ParserException.
	 */
	public static Device createDevice(String deviceName,String localMacIp) throws ParserException{
		Parser parser = UPnP.getXMLParser();
		Node rootNode = parser.parse(getCustomDescript(deviceName, localMacIp));
        Node deviceNode = rootNode.getNode(Device.ELEM_NAME);
        
        return new Device(rootNode, deviceNode);
        
	}
    
}
