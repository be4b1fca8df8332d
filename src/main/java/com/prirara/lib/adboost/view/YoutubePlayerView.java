/*
 * Embeds the YouTube iframe player in this WebView. initialize loads an inline page whose script
 * creates player yt on div p for the given videoId. The player's onReady and onStateChange
 * callbacks reach this view through the JavaScript interface named player. ready and state forward
 * those callbacks to the listener. play, pause and stop send yt calls as script URLs.
 */
package com.prirara.lib.adboost.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Plays a YouTube video through the iframe player API and reports ready and state changes.
 */
public class YoutubePlayerView extends WebView {

    public enum STATE {UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED}

    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);
    }

    private YouTubeListener listener;

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The id of a watch?v=, youtu.be/ or embed/ link.
     */
    public static String parseIDfromVideoUrl(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        // A watch link with v=abc gives abc; short or embed links whose path ends in /abc give abc
        // through the last path segment.
        String id = uri.getQueryParameter("v");
        return id != null ? id : uri.getLastPathSegment();
    }

    public void initialize(String videoId, YouTubeListener listener, Object options) {
        // The listener and the interface are set before loading, so the page's first callbacks
        // find them.
        this.listener = listener;
        addJavascriptInterface(this, "player");
        String html = "<html><body style='margin:0;background:#000'><div id='p'></div>"
                + "<script src='https://www.youtube.com/iframe_api'></script><script>var yt;"
                + "function onYouTubeIframeAPIReady(){yt=new YT.Player('p',{width:'100%',height:'100%',videoId:'"
                + videoId + "',playerVars:{controls:0,playsinline:1},events:{"
                + "onReady:function(){player.ready()},onStateChange:function(e){player.state(e.data)}}})}"
                + "</script></body></html>";
        // The HTML is loaded as if served from that base URL, so the page's origin and relative
        // references resolve against it.
        loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    @JavascriptInterface
    public void ready() {
        if (listener != null) listener.onReady();
    }

    // the iframe API's states: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued
    @JavascriptInterface
    public void state(int state) {
        if (listener != null) {
            // -1 and any code not listed map to UNSTARTED; for example 3 gives BUFFERING, but 4
            // gives UNSTARTED.
            listener.onStateChange(state == 0 ? STATE.ENDED : state == 1 ? STATE.PLAYING : state == 2 ? STATE.PAUSED
                    : state == 3 ? STATE.BUFFERING : state == 5 ? STATE.CUED : STATE.UNSTARTED);
        }
    }

    public void play() {
        // "yt&&" skips the call while yt is still undefined, before the API's ready callback has
        // created it.
        loadUrl("javascript:yt&&yt.playVideo()");
    }

    public void pause() {
        loadUrl("javascript:yt&&yt.pauseVideo()");
    }

    public void stop() {
        loadUrl("javascript:yt&&yt.stopVideo()");
    }
}
