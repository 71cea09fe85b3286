/*
 * Stand-in for AdMob: there is no ad service here, so every request ends in NO_FILL.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
