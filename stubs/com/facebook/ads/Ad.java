// Stand-in for Facebook Audience Network (an ad service, not here): the type every ad has.
package com.facebook.ads;

public interface Ad {
}
