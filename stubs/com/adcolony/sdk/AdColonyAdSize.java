// Stand-in for AdColony's SDK (an ad service, not here): a native view's size.
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize MEDIUM_RECTANGLE = new AdColonyAdSize(300, 250);

    public AdColonyAdSize(int width, int height) {
    }
}
