// Stand-in for com.unitend.udrm.util.LibUDRMException of the UDRM client library (a device DRM
// library no registry serves): the DRM library could not be loaded.
package com.unitend.udrm.util;

public class LibUDRMException extends Exception {

	public LibUDRMException(String message) {
		super(message);
	}
}
