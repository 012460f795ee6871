/*
 * Carries a list of ProductInfo entries alongside the return code and message that the constructor
 * hands to BaseJsonBean; QueryOrderedProductParams.fromJson fills it from reply JSON through Gson.
 */
package com.galtedex.transport.tianwei.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.ProductInfo;

import java.util.ArrayList;

public class ProductInfoJson extends BaseJsonBean {
    /**
     * Stays null when the parsed JSON has no matching key.
     */
    private ArrayList<ProductInfo> productInfos;

    public ProductInfoJson(int ret, String retInfo, ArrayList<ProductInfo> productInfos) {
        super(ret, retInfo);
        this.productInfos = productInfos;
    }

    public ProductInfoJson() {}

    public ArrayList<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(ArrayList<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }
}
