/*
 * Feeds a list UI with devices found by the shared Client and lets the user pick one to connect
 * to. The adapter registers itself with the Client for device-change and search callbacks. Each
 * callback refreshes or clears the cached device list and posts MSG_DEVICE_CHANGED or
 * MSG_DEVICE_SEARCHEND to the Handler passed in, so refreshing the screen is left to that
 * Handler's owner. Rows are drawn from the Client's live list, while getCount and setChoice use
 * the cached list, so the two agree only after a search or online callback has refreshed the
 * cache.
 */
package com.galtedex.multiscreen.flysee.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.core.OnDeviceChangedListener;
import com.galtedex.protocol.core.OnDeviceSearchListener;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter implements OnDeviceChangedListener, OnDeviceSearchListener
{
    public static final int MSG_DEVICE_CHANGED = 0 ;
    public static final int MSG_DEVICE_SEARCHEND = 1 ;
    private Context mContext ;
    private Handler mHandler ;
    private LayoutInflater mInflater;
    private Client mClient = Client.getInstance() ;
    /**
     * Cached copy of the Client's list. It is null before the first online or search-end callback
     * and again after onSearchStart, and while it is null getCount returns 0.
     */
    private List<IDFDevice> devicesList = null ;
    /**
     * Time in ms of the last accepted setChoice call; because it starts at 0, the first call
     * always gets through.
     */
    long  lastTiem =0 ;
    public DeviceListAdapter( Handler handle,Context context )
    {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context ;
        mHandler = handle ;
        // With the adapter set as both listeners, the Client's device and search events reach the
        // callback methods below.
        mClient.setOnDeviceChangedListener( this );
        mClient.setOnDeviceSearchListener( this );
    }
    public void setChoice(int current)
    {
    	try
    	{
    		// Calls closer than 500 ms to the last accepted one are dropped. If a call is accepted
    		// at 1000, a call at 1300 (300 ms later) returns early, and one at 1600 (600 ms later)
    		// goes through and becomes the new reference.
    		long time = System.currentTimeMillis();
        	if((time-lastTiem)< 500)
    		{
    			return;
    		}
    		else
    		{
    			lastTiem = time;
    		}
        	// The device is recorded as chosen with DeviceManager before any connection attempt,
        	// so it stays chosen even when it is already connected or has no host. A bad index
        	// throws into the catch below and nothing is chosen.
        	Device dev=DeviceManager.newInstance().createDevice(devicesList.get(current));	
        	DeviceManager.newInstance().setChoiceDevice(dev);
            IDFDevice remote = devicesList.get(current); 
            if(remote != null && remote.getHost() != null)
            {
                // A connection is started only for a DISCONNECTED device; for any other status,
                // this call only changes the selection.
                if( remote.getConnectionStatus() == ConnectionStatus.DISCONNECTED )
                {
                    mClient.connectToDevice( remote );
                }
            }
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	System.gc();
    	
    }
	@Override
	public synchronized int getCount() {
		return devicesList!=null?devicesList.size():0 ;
	}
	@Override
	public Object getItem(int position) {
		return devicesList.get( position );
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) 
	{
		try
		{
		    DeviceHolder holder = null;
	        if (convertView == null) 
	        {
	            convertView = mInflater.inflate(R.layout.device_item, null);
	            holder = new DeviceHolder();
	            holder.name = (TextView) convertView.findViewById(R.id.device_name);
	            convertView.setTag(holder);
	        } 
	        else 
	        {
	            holder = (DeviceHolder) convertView.getTag();
	        }
	        // This local list shadows the cached field, so rows show the Client's current list
	        // rather than the cache that getCount counted.
	        List<IDFDevice> devicesList = mClient.getDeviceList();
	        if(!IDFTextUtil.isNull(devicesList))
	        {
	        	String host = devicesList.get(position).getHost();
	        	try
	        	{
	        		holder.name.setText(devicesList.get(position).getDeviceName() +":"+ host);
	        	}
	        	catch(Exception e)
	        	{
	        		
	        	}
	        	
	        	
	        	IDFDevice device=devicesList.get(position);
	        	
	        	
	        	
	        }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
        
        return convertView;
	}
	class DeviceHolder
    {
        ImageView device;
        TextView name;
        RadioButton selected;
        ProgressBar progress;
        LinearLayout bg;
    }
	/**Device Change*/
	@Override
	public synchronized void onDeviceChanged(IDFDevice device) 
	{
	    Message msg = Message.obtain();
        msg.what = MSG_DEVICE_CHANGED;
        // arg1 carries the size of the cached list, or 0 before any search result, not the
        // Client's current count.
        if(devicesList!=null)msg.arg1= devicesList.size();
        else msg.arg1 = 0;
        IDFLog.d("Test","DeviceListAdapter onDeviceChanged"  );
        mHandler.sendMessage( msg );
	}
	@Override
	public void onSearchStart() 
	{
		// Dropping the cache makes getCount report 0 until onDeviceOnline or onSearchEnd fills it
		// again.
		devicesList = null ;
	}
	@Override
	public void onDeviceOnline(IDFDevice remote) 
	{
		devicesList = mClient.getDeviceList();
		// arg1 is not set here, so this message carries the 0 that Message.obtain leaves in it.
		Message msg = Message.obtain();
        msg.what = MSG_DEVICE_CHANGED;
        IDFLog.d("Test","DeviceListAdapter onDeviceOnline" +remote.getHost() );
        mHandler.sendMessage( msg ); 
	}
	@Override
	public void onSearchEnd() 
	{
		devicesList = mClient.getDeviceList();
	    Message msg = Message.obtain();
        msg.what = MSG_DEVICE_SEARCHEND;
        // arg1 holds the device count just reloaded from the Client, computed through getCount.
        msg.arg1 = getCount() ;
        IDFLog.d("Test","DeviceListAdapter onSearchEnd"   );
        mHandler.sendMessage( msg ); 
	}
}
