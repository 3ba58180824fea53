package com.fendatra.http;

import org.apache.http.client.ResponseHandler;

public interface InquiryListener<T> {
	void onRequestStart(Inquiry<T> inquiry);

	/**
	 * The reply was read; result is the handler that parsed it.
	 */
	void onRequestDone(Inquiry<T> inquiry, ResponseHandler<T> result);

	/**
	 * The request could not connect or its reply could not be read.
	 */
	void onRequestError(Inquiry<T> inquiry);
}
