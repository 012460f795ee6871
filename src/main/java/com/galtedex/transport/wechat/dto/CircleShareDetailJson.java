/*
 * Wraps one CircleShareDto as the parsed reply of GetCircleShareDetailParams.fromJson.
 * circleShareDetail is null when the reply carries no detail object.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 一条朋友圈分享的详情
 */
public class CircleShareDetailJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private CircleShareDto circleShareDetail;

	public CircleShareDto getCircleShareDetail() {
		return circleShareDetail;
	}

	public void setCircleShareDetail(CircleShareDto circleShareDetail) {
		this.circleShareDetail = circleShareDetail;
	}
}
