package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * 产品(包)
 */
public class ProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String productCode;

	public String getProductCode() {
		return productCode;
	}
}
