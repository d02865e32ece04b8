/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served at the
 * version whose API this app calls, and whose ad service is not rebuilt here. Only the members the
 * app calls; no ad is ever served.
 */
package com.facebook.ads;

public interface Ad {
}
