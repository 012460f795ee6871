/*
 * Product data (code, name, price, policy code, policy price and package id) that Android can pass
 * between components as a Parcelable. writeToParcel writes the six fields in a fixed order.
 * CREATOR.createFromParcel reads them back in that same order into an object made with the
 * no-argument constructor. Because of this pairing, adding, removing or reordering a field means
 * changing both methods together, or values would be read into the wrong fields.
 */
package com.galtedex.transport.dto.vod;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品信息: 产品编码、名称、价格与策略. 订购页面之间以Parcelable传递.
 */
public class ProductInfo implements Parcelable {
	private String productCode;
	private String productName;
	/**
	 * productPrice is a float while policyPrice is a String, so the two prices cannot be compared
	 * without parsing.
	 */
	private float productPrice;
	private String policyCode;
	private String policyPrice;
	private String packageId;

	public ProductInfo() {
	}

	/**
	 * Sets only code, name and price; policyCode, policyPrice and packageId stay null until set.
	 */
	public ProductInfo(String productCode, String productName, float productPrice) {
		this.productCode = productCode;
		this.productName = productName;
		this.productPrice = productPrice;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public String getPolicyCode() {
		return policyCode;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	public String getPolicyPrice() {
		return policyPrice;
	}

	public void setPolicyPrice(String policyPrice) {
		this.policyPrice = policyPrice;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	@Override
	public int describeContents() {
		// 0 tells Android that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in createFromParcel. writeString accepts
		// null, and readString returns it as null, so unset string fields survive the round trip.
		dest.writeString(productCode);
		dest.writeString(productName);
		dest.writeFloat(productPrice);
		dest.writeString(policyCode);
		dest.writeString(policyPrice);
		dest.writeString(packageId);
	}

	/**
	 * Android finds this public static field by the name CREATOR to rebuild instances, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
		@Override
		public ProductInfo createFromParcel(Parcel source) {
			ProductInfo info = new ProductInfo();
			info.productCode = source.readString();
			info.productName = source.readString();
			info.productPrice = source.readFloat();
			info.policyCode = source.readString();
			info.policyPrice = source.readString();
			info.packageId = source.readString();
			return info;
		}

		@Override
		public ProductInfo[] newArray(int size) {
			// Creates an empty array of the requested size, which Android fills when it unparcels
			// arrays of ProductInfo.
			return new ProductInfo[size];
		}
	};
}
