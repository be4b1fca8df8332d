// Stand-in for Facebook Audience Network's Ad (com.facebook.ads.Ad): only what the code calls.
package com.facebook.ads;

public interface Ad {
}
