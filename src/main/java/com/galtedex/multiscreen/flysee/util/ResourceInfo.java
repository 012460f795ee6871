/*
 * Holds the description of a playable resource and moves it between components, either as JSON
 * through Gson or as an Android Parcel. The play type is chosen by whichever constructor builds
 * the object. coding and decoding turn the whole object into a JSON string and back; Gson reads
 * and writes fields by reflection, so the field names are the JSON keys. writeToParcel and
 * CREATOR.createFromParcel must keep the same fifteen fields in the same order, because a Parcel
 * carries values by position only.
 */
package com.galtedex.multiscreen.flysee.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtedex.util.IDFTextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class ResourceInfo implements Parcelable
{
    /**
     * Gson and createFromParcel fill fields into an object built by the no-argument constructor,
     * so fields missing from the JSON keep these defaults, such as PLAY_NONE for playType.
     */
    public static final int PLAY_NONE = 0 ;
    /** VOD 播放*/
    public static final int PLAY_VOD = 1 ;
    /** VOB 播放*/
    public static final int PLAY_VOB = 2 ;
    /** VOB 时移*/
    public static final int PLAY_VOB_SHIFT = 3 ;
    /** VOB delay*/
    public static final int PLAY_VOB_DELAY = 4 ;
    /** VOD 连续剧*/
    public static final int PLAY_VOD_SERIAL = 10 ;
    
    /**
     * Read and written by the Parcel code and by Gson, but not set by any constructor and not
     * shown in toString.
     */
    private int type ;
    private String packageResourceCode;
    private String resourceName = null;
    private String resourceCode = null;
    private String productCode = null;
    /**
     * Set by the constructors: PLAY_VOD for the timeCode/duration form, PLAY_VOB or PLAY_VOB_DELAY
     * for the delay form, and PLAY_VOB_SHIFT for the shift form. setPlayType can set any int.
     */
    private int playType = PLAY_NONE;
    
    private long delay = 0 ;
    private long shiftTime = 0 ;
    private long shiftEnd = 0 ;
    private int timeCode = 0;
    private int duration = 0;
    private String userCode = null;
  	private String subID=null;   
  	private String assetID=null; 
  	private String providerId=null;

    public ResourceInfo(){}
    /**
     * Builds a VOD entry; the delay and shift fields stay 0.
     */
    public ResourceInfo(String resName,String resCode,String productCode,int timeCode,int duration){
    	this.resourceName = resName;
    	this.resourceCode = resCode;
    	this.productCode = productCode;
    	this.playType = PLAY_VOD;
    	this.timeCode = timeCode;
    	this.duration = duration;
    }
    
    public ResourceInfo(String resName,String resCode,String productCode,long delay){
    	this.resourceName = resName;
    	this.resourceCode = resCode;
    	this.productCode = productCode;
    	// A non-zero delay selects the delay type and is stored, while 0 yields plain PLAY_VOB.
    	// For example, 30 gives PLAY_VOB_DELAY with delay 30, and 0 gives PLAY_VOB with delay left
    	// at 0; negative values count as non-zero.
    	if ( delay != 0 )
        {
    	    playType = PLAY_VOB_DELAY;
    	    this.delay = delay ;
        }
        else playType = PLAY_VOB;
    	
    }
    
    /**
     * Builds a time-shift entry; delay and duration stay 0.
     */
    public ResourceInfo(String resName,String resCode,String productCode,long shiftTime,long shiftEnd,int timeCode){
    	this.resourceName = resName;
    	this.resourceCode = resCode;
    	this.productCode = productCode;
    	this.playType = PLAY_VOB_SHIFT;
    	
    	this.shiftTime = shiftTime ;
    	this.shiftEnd = shiftEnd;
    	this.timeCode = timeCode;
    }
    
    public String getResourceName() {
		return resourceName;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public String getResourceCode() {
		return resourceCode;
	}
	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}
	
	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public long getShiftTime() {
		return shiftTime;
	}
	public void setShiftTime(long shiftTime) {
		this.shiftTime = shiftTime;
	}
	public long getShiftEnd() {
		return shiftEnd;
	}
	public void setShiftEnd(long shiftEnd) {
		this.shiftEnd = shiftEnd;
	}
	public int getTimeCode() {
		return timeCode;
	}
	public void setTimeCode(int timeCode) {
		this.timeCode = timeCode;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
    public String getSubID() {
		return subID;
	}
	public void setSubID(String subID) {
		this.subID = subID;
	}
	public String getAssetID() {
		return assetID;
	}
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	
	public String getPackageResourceCode() {
		return packageResourceCode;
	}
	public void setPackageResourceCode(String packageResourceCode) {
		this.packageResourceCode = packageResourceCode;
	}
    
    public int getType()
    {
        return type;
    }
    public void setType( int type )
    {
        this.type = type;
    }
    /**
     * Serializes every instance field under its Java name. The static constants and CREATOR are
     * left out because Gson skips static fields by default, and null Strings are omitted from the
     * output under Gson's default settings.
     */
    public String coding()
    {
        String strJSON = null;
        Gson gson = new Gson();
        strJSON = gson.toJson( this,new TypeToken<ResourceInfo>(){}.getType() );
        return strJSON;
    }
    
    /**
     * Returns null both for input that IDFTextUtil.isNull treats as empty and for malformed JSON,
     * so callers can't tell these apart and must check for null. JSON keys that match no field are
     * ignored, and missing keys keep the no-argument constructor's defaults.
     */
    public static ResourceInfo decoding( String jsonData )
    {
        ResourceInfo resourceInfo = null ;
        try
        {
	        if(!IDFTextUtil.isNull( jsonData ) )
	        {
	            Gson gson = new Gson();
	            resourceInfo = gson
	                    .fromJson( jsonData,new TypeToken<ResourceInfo>(){}.getType() );
	        }
        }
        catch( JsonSyntaxException e )
        {
            
        }
        return resourceInfo;
    }
    
    /**
     * Omits type, packageResourceCode, userCode, subID, assetID and providerId, so the result is
     * not a full dump of the object.
     */
    @Override
    public String toString()
    {
        return "ResourceInfo [resourceName=" + resourceName
                + ", resourceCode=" + resourceCode + ", productCode="
                + productCode + ", playType=" + playType + ", delay=" + delay
                + ", shiftTime=" + shiftTime + ", shiftEnd=" + shiftEnd
                + ", timeCode=" + timeCode + ", duration=" + duration
                + "]";
    }
    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents()
    {
        return 0 ;
    }
    public static final Parcelable.Creator<ResourceInfo> CREATOR = new Creator< ResourceInfo>() 
    {
        public ResourceInfo[] newArray( int size )
        {
            return new ResourceInfo[size] ;
        }

        // Reads in exactly the order writeToParcel writes: an int, four Strings, an int, three
        // longs, two ints and four Strings. Adding or moving a field in one method without the
        // other shifts every later value.
        public ResourceInfo createFromParcel( Parcel source )
        {
            // Fields are assigned directly, bypassing the typed constructors, so playType comes
            // from the Parcel rather than being derived.
            ResourceInfo info = new ResourceInfo() ;
            info.type = source.readInt();
            info.packageResourceCode = source.readString();
            info.resourceName = source.readString();
            info.resourceCode = source.readString();
            info.productCode = source.readString();
            info.playType = source.readInt() ;
            info.delay = source.readLong();
            info.shiftTime = source.readLong();
            info.shiftEnd = source.readLong();
            info.timeCode = source.readInt();
            info.duration = source.readInt();
            info.userCode = source.readString();
            info.subID = source.readString();
            info.assetID = source.readString();
            info.providerId = source.readString();
            return info ;
        }
    };
    
    
    /**
     * Writes all fifteen fields; the flags argument is not used.
     */
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( type );
        dest.writeString( packageResourceCode );
        dest.writeString( resourceName );
        dest.writeString( resourceCode );
        dest.writeString( productCode );
        dest.writeInt( playType );
        dest.writeLong( delay );
        dest.writeLong( shiftTime );
        dest.writeLong( shiftEnd );
        dest.writeInt( timeCode );
        dest.writeInt( duration );
        dest.writeString( userCode );
        dest.writeString( subID );
        dest.writeString( assetID );
        dest.writeString( providerId );
    }

}
