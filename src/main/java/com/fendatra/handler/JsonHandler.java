package com.fendatra.handler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Hands the body of a reply to parse; a body that can't be parsed fails the request.
 */
public abstract class JsonHandler implements ResponseHandler<String> {

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		try {
			parse(body);
		} catch (Exception e) {
			throw new IOException(e);
		}
		return body;
	}

	public abstract void parse(String string) throws Exception;
}
