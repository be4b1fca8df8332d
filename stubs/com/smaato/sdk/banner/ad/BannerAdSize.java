// Stand-in for Smaato's SDK (an ad service, not here): the banner sizes.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50, LEADERBOARD_728x90
}
