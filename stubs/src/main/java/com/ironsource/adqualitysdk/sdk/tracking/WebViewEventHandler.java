// Stand-in for the ad-quality SDK's WebViewEventHandler (not served by any registry here): just the
// report methods that the vendored WebViewEventSender overrides, so that it compiles.
package com.ironsource.adqualitysdk.sdk.tracking;

import org.json.JSONObject;

abstract class WebViewEventHandler<W, V> {
    public abstract void reportWebTap(JSONObject jsonObject, W webView, V view);

    public abstract void reportWebClick(JSONObject jsonObject, W webView, V view);

    public abstract void reportWebTouch(JSONObject jsonObject, W webView, Object extra, V view);

    public abstract void reportWebHover(JSONObject jsonObject, W webView, Object extra, V view);

    public abstract void reportWebFocus(JSONObject jsonObject, W webView, V view);

    public abstract void reportWebLoad(JSONObject jsonObject, W webView, V view);

    public abstract void reportWebScroll(JSONObject jsonObject, W webView, Object extra, V view);

    public abstract void reportWebDrag(JSONObject jsonObject, W webView, V view);
}
