/*
 * Loads one native ad at a time by trying a list of ad unit ids in order, moving to the next id
 * after each load failure, and renders the result into a container the caller supplies. A caller
 * either starts a load that shows the ad as soon as it arrives, or loads first and calls showAd
 * later. Both paths end in setAdToLayout, which picks a view (supplied, inflated by size, or a
 * separate layout for one mediation adapter), and fillDataAppInstallAdViewLargeDP then binds the
 * ad's assets to it. The latest loaded ad lives in mNativeAd, and each shown ad is also kept in a
 * map under the caller's cache key so destroy or destroyAllAdObjects can release it.
 */
package com.privoza.libnativead.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.privoza.libnativead.R;
import com.privoza.libnativead.listener.NativeAdCustomListener;
import com.privoza.libnativead.ui.custom.CustomRatingBar;
import com.privoza.libnativead.utils.AdSizeAdvanced;
import com.privoza.libnativead.utils.FlowAd;
import com.privoza.libnativead.utils.Lo;
import com.privoza.libnativead.utils.TextUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;
import java.util.Map;

public class NativeAdEcpm {
    private final String TAG = "NativeAdEcpm";
    private boolean isStartMuted = true;
    /**
     * Set true by startLoadAdAndShow and false by startLoadAd, then read in the load-success
     * callback to decide whether to render at once.
     */
    private boolean isAutoShow = false; // When load Ad done, SHOW ADs

    /**
     * Index into adUnits of the unit being requested; only a load failure advances it, and it
     * returns to zero after a success or after every unit has failed.
     */
    private int adUnitCount = 0;

    /**
     * Latest loaded ad and the one setAdToLayout renders; a new successful load replaces it.
     */
    private NativeAd mNativeAd;
    /**
     * Becomes true once mNativeAd has been rendered and cached. While it is false, the next
     * successful load destroys mNativeAd, because nothing else holds it.
     */
    private boolean isNativeAdShown = false;
    /**
     * View the ad is bound into; if it is null at show time, a layout matching adSize is inflated
     * instead.
     */
    private NativeAdView mAdView;
    private ViewGroup mContainer;
    private AdSizeAdvanced adSize = AdSizeAdvanced.HEIGHT_300DP;
    private NativeAdCustomListener adListener;

    /**
     * Set at the start of beginLoadAd and cleared on success or failure, so a call made during a
     * load is dropped rather than queued.
     */
    private boolean isAdFirstLoading = false;// Chỉ cho load 1 ad trong 1 thời điểm

    /**
     * Shown ads keyed by cache key, with at most one ad per key; destroy and destroyAllAdObjects
     * release ads through this map.
     */
    private HashMap<String, NativeAd> objectsNativeAdDisplayed;
    private String mCacheKey;

    //Apply Ecpm
    private String[] adUnits = null;
    /**
     * Read only in setMonetize to size adUnits; the load loop walks adUnits in order the same way
     * for every flow.
     */
    private FlowAd mFlowAd = FlowAd.WATERFALL_ECPM;

    /**
     * When true, setAdToLayout skips the mediation-adapter check and always keeps the regular
     * layout.
     */
    private boolean isOnlyShowAdmob = false;

    /**
     * Stores the key array as passed; newInstance has already checked its length against the flow.
     */
    private NativeAdEcpm(FlowAd flowAd, String[] keys) {
        mFlowAd = flowAd;
        adUnits = keys;
        isAdFirstLoading = false;
        isStartMuted = true;
        objectsNativeAdDisplayed = new HashMap<>();
    }

    /**
     * setMonetize must run first because it allocates adUnits, sized by the waterfall flow's
     * value, before the three ids are written into slots 0 to 2.
     */
    private NativeAdEcpm(String admob_ad_unit_advanced_ecpm_1, String admob_ad_unit_advanced_ecpm_2, String admob_ad_unit_advanced_ecpm_3) {
        setMonetize(FlowAd.WATERFALL_ECPM);
        adUnits[0] = admob_ad_unit_advanced_ecpm_1;
        adUnits[1] = admob_ad_unit_advanced_ecpm_2;
        adUnits[2] = admob_ad_unit_advanced_ecpm_3;
        isAdFirstLoading = false;
        isStartMuted = true;
        objectsNativeAdDisplayed = new HashMap<>();
    }

    public static NativeAdEcpm newInstance(String admob_ad_unit_advanced_ecpm_1, String admob_ad_unit_advanced_ecpm_2, String admob_ad_unit_advanced_ecpm_3) {
        return new NativeAdEcpm(admob_ad_unit_advanced_ecpm_1, admob_ad_unit_advanced_ecpm_2, admob_ad_unit_advanced_ecpm_3);
    }

    /**
     * An empty array is rejected first, then the exact count for the flow is required. Any flow
     * other than WATERFALL_ECPM is checked against the MEDIATION_DROP count, so passing
     * WATERFALL_ECPM with two keys throws IllegalArgumentException.
     */
    public static NativeAdEcpm newInstance(FlowAd flowAd, String[] keys) {

        if (keys.length == 0) throw new RuntimeException("Keys NOT NULL");

        if (flowAd == FlowAd.WATERFALL_ECPM) {
            if (keys.length != FlowAd.WATERFALL_ECPM.value)
                throw new IllegalArgumentException("FlowAd.WATERFALL_ECPM must have (3 keys)");
        } else {
            if (keys.length != FlowAd.MEDIATION_DROP.value)
                throw new IllegalArgumentException("FlowAd.MEDIATION_DROP must have (2 keys)");
        }

        return new NativeAdEcpm(flowAd, keys);
    }

    private void setMonetize(FlowAd flowAd) {
        mFlowAd = flowAd;
        adUnits = new String[mFlowAd.value];
    }

    public void setAdListener(NativeAdCustomListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Target view, size and cache key are recorded before loading so the success callback can
     * render with them. onAdLoading fires even if beginLoadAd then drops the request because a
     * load is already running.
     */
    public void startLoadAdAndShow(Context context, ViewGroup container, NativeAdView nativeAdView, AdSizeAdvanced adSizeAdvanced, String cacheKey) {
        if (adListener != null) adListener.onAdLoading();

        isAutoShow = true;
        mContainer = container;
        mAdView = nativeAdView;
        adSize = adSizeAdvanced;
        mCacheKey = cacheKey;

        beginLoadAd(context);
    }

    public void startLoadAdAndShow(Context context, ViewGroup container, NativeAdView nativeAdView, AdSizeAdvanced adSizeAdvanced, NativeAdCustomListener listener, String cacheKey) {
        setAdListener(listener);
        startLoadAdAndShow(context, container, nativeAdView, adSizeAdvanced, cacheKey);
    }

    /**
     * Loads without rendering; the ad waits in mNativeAd until the public showAd supplies a
     * container and view.
     */
    public void startLoadAd(Context context, String cacheKey) {
        if (adListener != null) adListener.onAdLoading();

        isAutoShow = false;
        mCacheKey = cacheKey;
        beginLoadAd(context);
    }

    /**
     * Renders whatever mNativeAd holds; if no ad has loaded yet, setAdToLayout only logs and the
     * container is left untouched.
     */
    public void showAd(Context context, ViewGroup container, NativeAdView nativeAdView, AdSizeAdvanced adSizeAdvanced) {
        mContainer = container;
        mAdView = nativeAdView;
        adSize = adSizeAdvanced;

        showAd(context);
    }

    /**
     * Requests adUnits[adUnitCount] and, on failure, calls itself for the next index, so one call
     * can run through the whole list.
     */
    private void beginLoadAd(Context context) {
        if (isAdFirstLoading) return;
        isAdFirstLoading = true;
        if (adUnits == null || adUnits.length <= adUnitCount) {
            Lo.d(TAG, "startLoadAd() > AdUnit is NULL or Out of Index");
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnits[adUnitCount]);
        // Runs once per successful load, using the context given to the call that started this
        // chain.
        builder.forNativeAd(nativeAd -> {
            // Reset so the next load starts again at the first unit: if unit 0 fails and unit 1
            // succeeds, the count goes 0, 1, then back to 0.
            adUnitCount = 0;
            isAdFirstLoading = false;
            // An earlier ad that was never shown is cached nowhere, so it is released here.
            if (mNativeAd != null && !isNativeAdShown) mNativeAd.destroy();
            mNativeAd = nativeAd;
            isNativeAdShown = false;
            Lo.d(TAG, "startLoadAd [LOADED] >  ADD TO STACK");

            if (adListener != null) adListener.onAdLoaded();

            if (isAutoShow) {
                showAd(context);
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Trace with three units where all fail: the count goes 1 and 2, each time
                // retrying, then reaches 3, which equals the length, so it is reset to 0 and
                // onAdLoadFailed fires.
                adUnitCount++;
                // The guard must be cleared before the retry below, otherwise the recursive
                // beginLoadAd would return at its first check.
                isAdFirstLoading = false;//SetVị trí ở đầu onAdFailedToLoad
                if (adUnitCount < adUnits.length) {
                    Lo.d(TAG, "startLoadAd > [onAdFailedToLoad] > NEXT LOAD NEW UNIT ");
                    beginLoadAd(context);
                } else {
                    Lo.d(TAG, "startLoadAd > [onAdFailedToLoad] > [Without Any Ads in all units] > STOP ");
                    adUnitCount = 0;

                    if (adListener != null) adListener.onAdLoadFailed();
                }

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Lo.d(TAG, "startLoadAd > [onAdClicked]");
                if (adListener != null) adListener.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Lo.d(TAG, "startLoadAd > [onAdOpened]");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Lo.d(TAG, "startLoadAd > [onAdClosed]");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Lo.d(TAG, "startLoadAd > [onAdImpression]");
                if (adListener != null) adListener.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Lo.d(TAG, "startLoadAd > [onAdLoaded]");
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
                Lo.d(TAG, "startLoadAd > [onAdSwipeGestureClicked]");
            }
        });

        // Video starts muted according to isStartMuted, which both constructors set to true.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(isStartMuted)
                .build();

        /*
         * If not specify AdChoicesPlacement
         * default is: top-right corner.
         */
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setMediaAspectRatio(1)
                .setRequestMultipleImages(true)
                .setAdChoicesPlacement(3)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A new loader and request are built on every attempt, so the callbacks above belong to
        // this unit only.
        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

        Lo.d(TAG, "Starting ... Load Native AD");
    }

    /**
     * With a null or empty cache key the ad is not stored, so neither destroy nor
     * destroyAllAdObjects can release it later.
     */
    private void pushAdToStack(NativeAd nativeAd) {
        if (mCacheKey != null && mCacheKey.length() > 0) {
            // A repeated key releases the earlier ad it held, unless that is this same ad shown again.
            NativeAd replacedAd = objectsNativeAdDisplayed.put(mCacheKey, nativeAd);
            // The identity check keeps a second showAd of the same ad under the same key from
            // destroying the ad that is about to be displayed.
            if (replacedAd != null && replacedAd != nativeAd) replacedAd.destroy();
            Lo.d(TAG, "Push NativeAd to Cache > keyManager = " + mCacheKey + "; size = " + objectsNativeAdDisplayed.size());
        }
    }

    private void showAd(final Context context) {
        setAdToLayout(context);
    }

    /**
     * Returns the ad cached under mCacheKey and removes it from the map, or null when the map is
     * empty or holds no ad for that key.
     */
    private synchronized NativeAd nextAd() {
        Lo.i(TAG, "nextAd()");

        NativeAd nativeAd = null;

        if (objectsNativeAdDisplayed == null) {
            return null;
        }

        if (objectsNativeAdDisplayed.size() != 0) {
            nativeAd = objectsNativeAdDisplayed.get(mCacheKey);
        }

        if (nativeAd != null) {
            objectsNativeAdDisplayed.remove(mCacheKey);
        }

        return nativeAd;
    }

    /**
     * A view passed in by the caller is reused as is; the size only picks which layout to inflate
     * when none was given.
     */
    private NativeAdView getAdmobLayout(Context context) {
        if (mAdView == null) {
            Lo.e(TAG, "nativeAdView != null Inflate Layout");
            if (adSize == AdSizeAdvanced.HEIGHT_100DP) {
                return (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_ad_app_install_100dp, null);
            } else {
                return (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_ad_app_install_300dp, null);
            }
        } else {
            return mAdView;
        }
    }

    /**
     * Always inflates a fresh layout sized by adSize, ignoring any view the caller passed in.
     */
    private NativeAdView getFacebookLayout(Context context) {
        if (adSize == AdSizeAdvanced.HEIGHT_100DP)
            return (NativeAdView) LayoutInflater.from(context).inflate(R.layout.facebook_native_layout_100dp, null);
        else
            return (NativeAdView) LayoutInflater.from(context).inflate(R.layout.facebook_native_layout_300dp, null);
    }

    /**
     * Forwards each paid event to the listener as a value in micros plus its currency code.
     */
    private OnPaidEventListener getOnPaidEvent() {
        return new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adListener != null)
                    adListener.onAdPaidEvent(adValue.getValueMicros(), adValue.getCurrencyCode());
            }
        };
    }

    private void setAdToLayout(final Context context) {
        Lo.i(TAG, ">> setAdToLayout = " + adSize.getValue());

        if (mNativeAd != null) {
            // Caching comes before rendering, and setting isNativeAdShown to true stops the next
            // successful load from destroying this ad.
            pushAdToStack(mNativeAd);
            isNativeAdShown = true;
            mNativeAd.setOnPaidEventListener(getOnPaidEvent());
            mAdView = getAdmobLayout(context);
            // An Android view can have only one parent, so the reused view is detached from its
            // old parent before it is added to mContainer later.
            ViewParent viewParent = mAdView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mAdView);
            }

            if (!isOnlyShowAdmob) {
                if (mNativeAd.getResponseInfo() != null) {
                    String mediationAdapterClassName = mNativeAd.getResponseInfo().getMediationAdapterClassName();
                    if (!TextUtils.isBlank(mediationAdapterClassName)) {
                        Lo.d(TAG, "MEDIATION ADAPTER = " + mediationAdapterClassName);
                        // A matching adapter class name swaps mAdView for the alternate layout,
                        // and that layout is what gets bound and shown.
                        if (mediationAdapterClassName.endsWith("FacebookMediationAdapter")) {
                            Lo.d(TAG, "AD is FACEBOOK");
                            mAdView = getFacebookLayout(context);
                        }
                    }
                }
            }
            fillDataAppInstallAdViewLargeDP(mNativeAd);
        } else {
            Lo.e(TAG, ">> setAdToLayout > mNativeAd is NULL <<");
        }
    }

    private void fillDataAppInstallAdViewLargeDP(NativeAd ad) {

        if (mAdView == null || ad == null) {
            Lo.e(TAG, "fillDataAppInstallAdViewLargeDP mAdView = NULL");
            return;
        }

        // The 100dp size hides the media view, and it is registered with the ad view only for
        // larger sizes.
        MediaView mediaView = mAdView.findViewById(R.id.appinstall_media);
            if (mediaView != null) {
                if (adSize == AdSizeAdvanced.HEIGHT_100DP) {
                    mediaView.setVisibility(View.GONE);
                } else {
                    mediaView.setVisibility(View.VISIBLE);
                    mAdView.setMediaView(mediaView);
                }
            }


        ImageView iconStoreView = mAdView.findViewById(R.id.img_icon_store);
        TextView admobAdbody = mAdView.findViewById(R.id.admob_ad_body);


        // Asset views are registered first so that the getters below, and setNativeAd at the end,
        // see them.
        mAdView.setHeadlineView(mAdView.findViewById(R.id.appinstall_headline));

        if (adSize == AdSizeAdvanced.HEIGHT_300DP) {
            mAdView.setCallToActionView(mAdView.findViewById(R.id.appinstall_call_to_action_300dp));
        } else {
            mAdView.setCallToActionView(mAdView.findViewById(R.id.appinstall_call_to_action_100dp));
        }

        mAdView.setIconView(mAdView.findViewById(R.id.appinstall_app_icon));
        mAdView.setStarRatingView(mAdView.findViewById(R.id.appinstall_stars));
        mAdView.setStoreView(mAdView.findViewById(R.id.appinstall_store));

        Bundle extras = ad.getExtras();
        // The social-context text comes only from the ad's extras bundle and is set only when the
        // layout contains that view.
        if (extras.containsKey("social_context")) {
            String socialCtx = extras.getString("social_context");
            if (mAdView.findViewById(R.id.native_ad_social_context) != null)
                ((TextView) mAdView.findViewById(R.id.native_ad_social_context)).setText(socialCtx);
        }

        // Without a headline view, binding stops before setNativeAd, so the container keeps
        // whatever it showed before.
        AppCompatTextView headline = (AppCompatTextView) mAdView.getHeadlineView();
        if (headline == null) {
            return;
        }
        headline.setText(ad.getHeadline());


        TextView cta = (TextView) mAdView.getCallToActionView();
        // INVISIBLE rather than GONE keeps the button's space so the layout does not shift.
        if (ad.getCallToAction() == null) {
           cta.setVisibility(View.INVISIBLE);
        } else {
            cta.setVisibility(View.VISIBLE);
            cta.setText(ad.getCallToAction());
        }

        if (ad.getIcon() != null) {
            ((ImageView) mAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            mAdView.getIconView().setVisibility(View.VISIBLE);
        }


        TextView store = (TextView) mAdView.getStoreView();
        if (store != null) {
            // Store text falls back to the advertiser: with a null store and an advertiser set,
            // the advertiser name is shown along with the website icon.
            String storeText = ad.getStore() == null ? ad.getAdvertiser() : ad.getStore();

            if (TextUtils.isBlank(storeText)) {
                store.setVisibility(View.INVISIBLE);
                if (iconStoreView != null)
                    iconStoreView.setVisibility(View.INVISIBLE);

            } else {
                if (iconStoreView != null) {
                    if (ad.getStore() == null && ad.getAdvertiser() != null) {
                        iconStoreView.setImageResource(R.drawable.advanced_icon_website);
                        iconStoreView.setVisibility(View.VISIBLE);
                    }
                }
                store.setVisibility(View.VISIBLE);
                store.setText(storeText);
            }
        }

        CustomRatingBar ratingBar = (CustomRatingBar) mAdView.getStarRatingView();
        if(ratingBar != null) {

            // With no rating, the bar is hidden, and in the 100dp size a non-blank body takes its
            // place.
            if (ad.getStarRating() == null) {
                ratingBar.setVisibility(View.GONE);
                if (adSize == AdSizeAdvanced.HEIGHT_100DP && admobAdbody != null) {
                    String body = ad.getBody();
                    if (!TextUtils.isBlank(body)) {
                        admobAdbody.setText(body);
                        admobAdbody.setVisibility(View.VISIBLE);
                    } else {
                        admobAdbody.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                if (adSize == AdSizeAdvanced.HEIGHT_100DP && admobAdbody != null) {
                    String body = ad.getBody();
                    if (body != null) {
                        admobAdbody.setText(body);
                        admobAdbody.setVisibility(View.VISIBLE);
                    } else {
                        admobAdbody.setVisibility(View.INVISIBLE);
                    }
                }

                Float starRating = ad.getStarRating();

                // A positive rating is shown as is, for example 4.5, while 0 or a negative value
                // is shown as 5.
                if(starRating > 0) {
                    ratingBar.setRating(starRating);
                } else {
                    ratingBar.setRating(5);
                }

                ratingBar.setVisibility(View.VISIBLE);
            }

        }

        // In the 300dp size the body is bound whatever the rating, because the rating branches
        // above handle the body only for 100dp.
        if (adSize == AdSizeAdvanced.HEIGHT_300DP) {
            String body = ad.getBody();
            if (admobAdbody != null) {
                if (body != null) {
                    admobAdbody.setText(body);
                    admobAdbody.setVisibility(View.VISIBLE);
                } else {
                    admobAdbody.setVisibility(View.INVISIBLE);
                }
            }
        }

        // setNativeAd comes last, after all asset views are registered, and the container is
        // cleared so it holds just this ad view.
        mAdView.setNativeAd(ad);
        mContainer.removeAllViews();
        mContainer.addView(mAdView);
    }

    public void setOnlyShowAdmob() {
        isOnlyShowAdmob = true;
    }

    /**
     * Destroys and removes the ad cached under this key; an unknown key does nothing.
     */
    public void destroy(String keyManager) {
        Lo.d(TAG, "destroy keyManager = " + keyManager);
        NativeAd nativeAd = objectsNativeAdDisplayed.get(keyManager);
        if (nativeAd != null) {
            nativeAd.destroy();
            objectsNativeAdDisplayed.remove(keyManager);

            Lo.d(TAG, "destroy keyManager = " + keyManager + " \t size = " + objectsNativeAdDisplayed.size());
        }
    }

    /**
     * Also clears the loading guard so a new load can start. mNativeAd is not touched here, so an
     * ad that was loaded but not shown is not released.
     */
    public void destroyAllAdObjects() {
        isAdFirstLoading = false;
        if (objectsNativeAdDisplayed != null) {
            for (Map.Entry<String, NativeAd> entry : objectsNativeAdDisplayed.entrySet()) {
                NativeAd nativeAd = entry.getValue();
                nativeAd.destroy();
                String key = entry.getKey();
                Lo.d(TAG, "destroyAllAdObjects key = " + key + "\t size = " + objectsNativeAdDisplayed.size());
            }

            //reset
            objectsNativeAdDisplayed.clear();
            objectsNativeAdDisplayed = new HashMap<>();
        }
    }
}
