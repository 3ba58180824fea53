/*
 * Sends one URL-encoded form POST on a new background thread per run and reports to its listener:
 * onRequestStart on the calling thread, then onRequestDone or onRequestError posted to the main
 * looper. The listener receives the response handler itself, not its return value, so results are
 * read from fields the handler filled while parsing.
 */
package com.fendatra.http;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One form POST whose reply is read by its handler off the main thread; the listener hears of it
 * on the main thread.
 */
public class Inquiry<T> {

	private final String url;
	private final List<NameValuePair> params;
	private final ResponseHandler<T> handler;
	private InquiryListener<T> listener;

	public Inquiry(String url, List<NameValuePair> params, ResponseHandler<T> handler) {
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	public Inquiry<T> setListener(InquiryListener<T> listener) {
		this.listener = listener;
		return this;
	}

	public void run() {
		// setListener must come before run; a null listener throws here.
		listener.onRequestStart(this);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (CloseableHttpClient client = new DefaultHttpClient()) {
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					// Any exception, including the IOException JsonHandler raises for a body it
					// can't parse, goes to onRequestError.
					client.execute(post, handler);
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onRequestDone(Inquiry.this, handler);
						}
					});
				} catch (Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onRequestError(Inquiry.this);
						}
					});
				}
			}
		}).start();
	}
}
