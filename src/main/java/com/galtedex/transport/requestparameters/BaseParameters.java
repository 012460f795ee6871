package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.enums.ServiceType;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.util.IDFError;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数基类: 各接口的参数检查, 参数表与返回结果的解析
 */
public abstract class BaseParameters {
	protected static Gson gson = new Gson();

	private ServiceType serviceType;
	/** Interface version of this request; the configured version when unset. */
	private String version;

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 每个请求都带的参数: 版本, 终端类型与分辨率
	 */
	public Map<String, Object> getBaseParamsMap() {
		IDFServiceAgentConfig config = IDFServiceAgentConfig.getInstance();
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("version", version != null ? version : config.getVersion());
		map.put("terminalType", config.getTerminalType() == null ? null : config.getTerminalType().getValue());
		map.put("resolution", config.getResolution());
		return map;
	}

	/**
	 * @return null when the parameters may be sent, else the error naming the bad one
	 */
	public abstract IDFError checkParams();

	public abstract Map<String, Object> getParamsMap();

	public abstract BaseJsonBean fromJson(String jsonData);
}
