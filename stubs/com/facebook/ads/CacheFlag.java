// Stand-in for Facebook Audience Network (an ad service, not here): what a load caches.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
