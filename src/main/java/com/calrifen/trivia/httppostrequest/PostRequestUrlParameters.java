/*
 * Carries the URL, form parameters and reply callback for one PostRequest; the constructor
 * replaces the default empty list with the one given.
 */
package com.calrifen.trivia.httppostrequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PostRequestUrlParameters {

	String url;

	List<NameValuePair> params = new ArrayList<NameValuePair>();

	HttpPostResponse httpPostResponse;
	public PostRequestUrlParameters(String url, List<NameValuePair> params, HttpPostResponse httpPostResponse) {
		this.url = url;
		this.params = params;
		this.httpPostResponse = httpPostResponse;
	}
}
