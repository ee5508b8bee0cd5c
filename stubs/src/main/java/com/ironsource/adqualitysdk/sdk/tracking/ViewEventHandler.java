// Stand-in for the ad-quality SDK's ViewEventHandler (not served by any registry here): just the
// report methods that the vendored ViewEventSender overrides, so that it compiles.
package com.ironsource.adqualitysdk.sdk.tracking;

import org.json.JSONObject;

abstract class ViewEventHandler<V, A> {
    public abstract void reportTap(JSONObject jsonObject, V view, A activity);

    public abstract void reportClick(JSONObject jsonObject, V view, A activity);

    public abstract void reportTouch(JSONObject jsonObject, V view, Object extra, A activity);

    public abstract void reportScroll(JSONObject jsonObject, V view, Object extra, A activity);

    public abstract void reportLoad(JSONObject jsonObject, V view, A activity);

    public abstract void reportHover(JSONObject jsonObject, V view, A activity);

    public abstract void reportKey(JSONObject jsonObject, V view, Object extra, A activity);

    public abstract void reportFocus(JSONObject jsonObject, V view, A activity);
}
