/*
 * Callback through which a POST request hands its JSON reply back.
 */
package com.calrifen.trivia.httppostrequest;

import org.json.JSONObject;

public interface HttpPostResponse {
	
	void httpResult(JSONObject result);

}
