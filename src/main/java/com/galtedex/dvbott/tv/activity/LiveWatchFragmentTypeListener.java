/*
 * Receives the channel brand types requested by changeLanmuMode. On ret 0 it replaces the
 * activity's cached mtypes with them and rebuilds the lanmu tabs through loadLanmuTypes.
 */
package com.galtedex.dvbott.tv.activity;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.tianwei.dto.ChannelBrandType;
import com.galtedex.transport.tianwei.dto.ChannelBrandTypeJson;

import java.util.ArrayList;

class LiveWatchFragmentTypeListener extends RequestListener {
	
	final LiveWatchFragment fragment;
	
	LiveWatchFragmentTypeListener(LiveWatchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(BaseJsonBean jsonBean) {
		ChannelBrandTypeJson brandTypes = (ChannelBrandTypeJson) jsonBean;
		// Any other ret leaves the built-in list on screen.
		if (brandTypes.getRet() == 0) {
			ArrayList<ChannelBrandType> types = brandTypes.getChannelBrandTypes();
			fragment.mtypes.clear();
			fragment.mtypes.addAll(types);
			fragment.loadLanmuTypes(types);
		}
		
	}

}
