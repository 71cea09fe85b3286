/*
 * Stand-in for the Facebook SDK: the sign-in service is not available here.
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENED
}
