// Stand-in for AdColony's SDK (an ad service, not here): a zone a request was made for.
package com.adcolony.sdk;

public class AdColonyZone {
}
