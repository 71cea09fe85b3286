/*
 * Stand-in for AdMob: there is no ad service here.
 */
package com.google.ads;

public interface Ad {
}
