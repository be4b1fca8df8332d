// Stand-in for the maker's billing helper (a Google Play billing service, not here): a product's
// details. The stand-in store has none to give.
package com.yifants.sdk.purchase;

public class GoogleDetails {
}
