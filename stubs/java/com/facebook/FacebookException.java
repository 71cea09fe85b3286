/*
 * Stand-in for the Facebook SDK: the sign-in service is not available here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
