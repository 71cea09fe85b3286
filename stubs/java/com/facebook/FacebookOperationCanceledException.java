/*
 * Stand-in for the Facebook SDK: the sign-in service is not available here.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException() {
		super("Operation canceled");
	}
}
