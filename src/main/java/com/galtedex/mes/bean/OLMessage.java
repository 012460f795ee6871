/*
 * Message whose body is parsed into a QueryOLMReturnInfo. That object's offline message text is
 * then parsed as a JSON array of OffLineMessage.
 */
package com.galtedex.mes.bean;

import com.galtedex.mes.common.xml.QueryOLMReturnInfo;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;
import com.galtedex.mes.util.JsonUtils;

import java.util.List;

public class OLMessage extends Message {

	private QueryOLMReturnInfo info;
	private List<OffLineMessage> infos;

	public OLMessage(InternalXMLParser parser) {
		this(parser.getId(), parser.getType(), parser.getbType(), parser.getFrom(), parser.getTo(), parser.getBody(),
				parser.getReceiveTime());
	}

	public OLMessage(String id, String type, String btype, String from, String to, String body, String receivedTime) {
		super(id, type, btype, from, to, body, receivedTime);

		QueryOLMReturnInfo info = new QueryOLMReturnInfo();
		try {
			info.toObject(body);
			this.info = info;
			// Runs only after info is set, so on IllegalAccessException both info and infos stay
			// null. setInfo replaces info without rebuilding infos.
			infos = JsonUtils.parseArray(info.getOfflineMsg(), OffLineMessage.class);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public QueryOLMReturnInfo getInfo() {
		return info;
	}

	public void setInfo(QueryOLMReturnInfo info) {
		this.info = info;
	}

	public List<OffLineMessage> getInfos() {
		return infos;
	}

}
