package com.evrobex.util;

import com.evrobex.data.AppConstant;

/**
 * RequestTaskDelegate class is an interface which is inherited by its
 * implementing class to show implementation for abstract methods.
 */
public interface RequestTaskDelegate {

	public void backgroundActivityComp (String result, AppConstant.HttpRequestType currentRequest);
    public void codeError (int code);
	public void percentageDownloadCompleted (int percentage, Object object);
	public void timeOut();

}
