/*
 * Reads a cached ad configuration JSON from the "MyPref" shared preferences into static fields,
 * sets up the TopOn, Audience Network and Fresco SDKs, and serves banner, native and interstitial
 * ads from AdMob or TopOn. Banner and native requests walk a comma-separated platform sequence
 * taken from the preferences, trying its head entry and dropping to the next one when a platform
 * is switched off, has no id, or (for AdMob) fails to load. Interstitials put up a blocking wait
 * dialog, try TopOn and then AdMob, and finish by running one stored callback through
 * interstitialCallBack. Most state is static and shared by every caller: the context last passed
 * to getInstance, the parsed ids and status flags, the wait dialog and the pending callback. The
 * static Banner method and ShowQureka build their views on that shared context, so they rely on
 * getInstance having run first.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold only per-request data, namely the ids being shown and the platform
 * sequences still to try. Everything parsed from the configuration sits in static fields, so the
 * static Banner helper and every instance see the same values.
 */
public  class AppManage {
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static AppManage mInstance;
    /**
     * Last TopOn native ad delivered to ShowFacebookNative; each successful load replaces it.
     */
    public static NativeAd mNativeAd;
    /**
     * qureka is the address ShowQureka opens when its image is tapped; more_app is only copied
     * back into the preferences.
     */
    public static String qureka = "", more_app = "";
    /**
     * Opened by the constructor on the "MyPref" file. It holds the raw "response" JSON and the
     * derived keys that the parsers write back, which show_BANNER and Show_NATIVE read later.
     */
    public static SharedPreferences mysharedpreferences;
    /**
     * Ids for the request in progress, set by show_BANNER or Show_NATIVE before the sequence walk
     * starts and read by the per-platform methods further down.
     */
    String admob_n, facebook_n, admob_b, facebook_b;
    /**
     * Container for the TopOn native ad; ShowFacebookNative creates a new one on each call and
     * adds it to the target ViewGroup.
     */
    public static ATNativeAdView anyThinkNativeAdView;
    public static ATNative atNatives;
    public static ATNativeNetworkListener atNetworkListener;
    /**
     * Context from the latest getInstance or constructor call. Every view, dialog and loader here
     * is built on it, except where a method takes its own Activity or Context.
     */
    static Context activity;
    /**
     * Platforms still to try for the banner in progress. The head entry is the current one, and
     * nextBannerPlatform pops it before trying the next.
     */
    ArrayList<String> banner_sequence = new ArrayList<>();
    ArrayList<String> native_sequence = new ArrayList<>();
   /**
    * A value of 1 switches a platform on in showBanner, ShowNative and show_Interstitial; the
    * native and banner helpers also accept any non-zero value. app_howShowAd must be 0 for the
    * platform sequence to be used at all.
    */
   public static int topon_AdStatus, app_howShowAd, admob_AdStatus;
    /**
     * Ids parsed from the JSON. They stay empty until a parse gets past the matching key.
     */
    public static String ADMOB_APPID = "", ADMOB_B1 = "", ADMOB_I1 = "", ADMOB_N1 = "";
    public static String TopOnAppID = "", TopOnAppKey = "";
    public static String TOPON_B1 = "", TOPON_I1 = "", TOPON_I2 = "", TOPON_I3 = "", TOPON_N1 = "";

    /**
     * AdMob interstitial between its load and its show; it is set back to null once the ad is on
     * screen.
     */
    public InterstitialAd interstitial1;
    /**
     * Passed unchanged to ATSDK.setPersonalizedAdStatus before the TopOn SDK is initialized.
     */
    int status = 1;
    /**
     * Parses with the listener-free overload, so creating the instance reads the ids but starts no
     * SDK.
     */
    public AppManage(Context context) {
        activity = context;
        mysharedpreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        getResponseFromPref();
    }

    /**
     * The shared context is replaced on every call, even when the instance already exists. The
     * configuration is parsed only once, at first construction; refreshing it later needs
     * getResponseFromPref with a listener.
     */
    public static AppManage getInstance(Context context) {
        activity = context;
        if (mInstance == null) {
            mInstance = new AppManage(context);

        }
        return mInstance;
    }

    /**
     * Parses the stored "response" JSON into the static fields. An empty string leaves everything
     * untouched. A missing key or wrong type throws JSONException, which is caught and printed:
     * fields assigned before that key keep their new values, later ones keep their old ones, and
     * nothing is committed.
     */
    private void getResponseFromPref() {
        String obj = mysharedpreferences.getString("response", "");
        if (!obj.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                // A value other than 1 turns AppOpenstatus off, while 1 leaves it as it was.
                // Nothing in this class sets it back to true, so once off it stays off for the
                // process.
                if (jsonObject.getInt("app_AppOpenAdStatus") == 1) {
                } else {
                   AppManage.AppOpenstatus = false;
                }
                {
                    app_redirectOtherAppStatus = jsonObject.getInt("app_redirectOtherAppStatus");
                    app_newPackageName = jsonObject.getString("app_newPackageName");
                    app_dialogBeforeAdShow = jsonObject.getInt("app_dialogBeforeAdShow");
                    app_adPlatformSequence = jsonObject.getString("app_adPlatformSequence");
                    app_howShowAd = jsonObject.getInt("app_howShowAd");
                    qureka = jsonObject.getString("qureka");
                    more_app = jsonObject.getString("more_app");
                    admob_AdStatus = jsonObject.getInt("admob_showAdStatus");
                    ADMOB_APPID = jsonObject.getString("AppID");
                    ADMOB_B1 = jsonObject.getString("Admob_Banner");
                    ADMOB_I1 = jsonObject.getString("Admob_Interstitial");
                    ADMOB_N1 = jsonObject.getString("Admob_Native");
                    topon_AdStatus = jsonObject.getInt("topon_showStatus");
                    TopOnAppID = jsonObject.getString("topon_appid");
                    TopOnAppKey = jsonObject.getString("topon_appkey");
                    TOPON_B1 = jsonObject.getString("topon_banner");
                    TOPON_I1 = jsonObject.getString("topon_inter1");
                    TOPON_I2 = jsonObject.getString("topon_inter2");
                    TOPON_I3 = jsonObject.getString("topon_inter3");
                    TOPON_N1 = jsonObject.getString("topon_native");
                    // Writes the derived keys back so later reads (app_howShowAd and
                    // app_adPlatformSequence in show_BANNER and Show_NATIVE) see them. commit is
                    // synchronous, so the values are stored before the method returns.
                    SharedPreferences.Editor editor = mysharedpreferences.edit();
                    editor.putBoolean("app_AppOpenAdStatus", AppOpenstatus);
                    editor.putInt("app_howShowAd", app_howShowAd);
                    editor.putString("app_adPlatformSequence", app_adPlatformSequence);
                    editor.putInt("app_redirectOtherAppStatus", app_redirectOtherAppStatus);
                    editor.putString("app_newPackageName", app_newPackageName);
                    // The "AppOpen" key is read only here. If it is missing, the exception is
                    // thrown before commit and none of the keys above are written.
                    editor.putString("AppOpenID", jsonObject.getString("AppOpen"));
                    editor.putString("more_app", more_app);
                    // interstitial_id stores the first TopOn interstitial id, not the AdMob one.
                    editor.putString("interstitial_id", TOPON_I1);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Same parse as the private overload, followed by either a redirect or SDK setup, with the
     * outcome reported through the listener. When "response" is empty or the JSON throws, the
     * listener is never called.
     */
    public void getResponseFromPref(getDataListner getDataListner) {
        String obj = mysharedpreferences.getString("response", "");
        if (!obj.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                if (jsonObject.getInt("app_AppOpenAdStatus") == 1) {
                } else {
                    AppManage.AppOpenstatus= false;
                }
                {
                    app_redirectOtherAppStatus = jsonObject.getInt("app_redirectOtherAppStatus");
                    app_newPackageName = jsonObject.getString("app_newPackageName");
                    app_dialogBeforeAdShow = jsonObject.getInt("app_dialogBeforeAdShow");
                    app_adPlatformSequence = jsonObject.getString("app_adPlatformSequence");
                    app_howShowAd = jsonObject.getInt("app_howShowAd");
                    qureka = jsonObject.getString("qureka");
                    more_app = jsonObject.getString("more_app");
                    admob_AdStatus = jsonObject.getInt("admob_showAdStatus");
                    ADMOB_APPID = jsonObject.getString("AppID");
                    ADMOB_B1 = jsonObject.getString("Admob_Banner");
                    ADMOB_I1 = jsonObject.getString("Admob_Interstitial");
                    ADMOB_N1 = jsonObject.getString("Admob_Native");
                    topon_AdStatus = jsonObject.getInt("topon_showStatus");
                    TopOnAppID = jsonObject.getString("topon_appid");
                    TopOnAppKey = jsonObject.getString("topon_appkey");
                    TOPON_B1 = jsonObject.getString("topon_banner");
                    TOPON_I1 = jsonObject.getString("topon_inter1");
                    TOPON_I2 = jsonObject.getString("topon_inter2");
                    TOPON_I3 = jsonObject.getString("topon_inter3");
                    TOPON_N1 = jsonObject.getString("topon_native");
                    SharedPreferences.Editor editor = mysharedpreferences.edit();
                    // Same write-back as the private overload; AppOpenID comes from the "AppOpen"
                    // key, so a missing key there also stops the commit.
                    editor.putBoolean("app_AppOpenAdStatus", AppOpenstatus);
                    editor.putInt("app_howShowAd", app_howShowAd);
                    editor.putString("app_adPlatformSequence", app_adPlatformSequence);
                    editor.putString("AppOpenID", jsonObject.getString("AppOpen"));

                    editor.putInt("app_redirectOtherAppStatus", app_redirectOtherAppStatus);
                    editor.putString("app_newPackageName", app_newPackageName);
                    editor.putString("more_app", more_app);
                    editor.putString("interstitial_id", TOPON_I1);
                    editor.commit();
                    // Redirect mode passes the package name just committed to onRedirect and skips
                    // all SDK setup, so no ads can be initialized on this path.
                    if (app_redirectOtherAppStatus == 1) {
                        getDataListner.onRedirect(mysharedpreferences.getString("app_newPackageName", ""));
                    } else {
                        // SDK setup runs only when no redirect is configured. TopOn settings are
                        // applied first, then Fresco, the integration check and a log of the
                        // test-device info. ATSDK.init needs TopOnAppID and TopOnAppKey, so it
                        // must follow the parse above.
                        ATSDK.setPersonalizedAdStatus(status);
                        ATSDK.setNetworkLogDebug(true);
                        Fresco.initialize(activity);
                        ATSDK.integrationChecking(activity);
                        ATSDK.testModeDeviceInfo(activity, new DeviceInfoCallback() {
                            @Override
                            public void deviceInfo(String s) {

                                Log.i("TAG", "deviceInfo: "+s);
                            }
                        });

                        // Uses the shared static context, not a parameter, so it depends on the
                        // context passed to getInstance or the constructor.
                        ATSDK.init(activity,
                               TopOnAppID, TopOnAppKey);
                        AudienceNetworkAds.initialize(activity);
                        // The listener hears of success before any pending interstitial callback
                        // runs.
                        getDataListner.onsuccess();

                        // A callback left over from show_Interstitial runs here once and is then
                        // cleared, so interstitialCallBack will not run it a second time.
                        if (myCallback != null) {
                            myCallback.OnCall();
                            myCallback = null;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isNetworkConnected(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Loads a TopOn banner for the TOPON_B1 placement into adsContainer, built on the context last
     * passed to getInstance. Failures are only logged.
     */
    public static void Banner(Context context, String itemBannerid, LinearLayout adsContainer) {

        // The view goes into adsContainer before loading, so the container holds it even if no ad
        // arrives.
        ATBannerView bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(AppManage.TOPON_B1);
        adsContainer.addView(bannerView);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {

                // Failures are only logged. This path has no sequence and tries no other platform.
                Log.e("TAG", "onBannerFailed:" + adError.getFullErrorInfo());

            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e("TAG", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }
        });
        // Starts the request; results arrive through the listener above.
        bannerView.loadAd();

    }

    /**
     * Records the ids, then builds the platform list from the stored sequence. For example, a
     * stored "Admob,Facebookaudiencenetwork" with app_howShowAd 0 gives [Admob,
     * Facebookaudiencenetwork]; if admob_AdStatus is 0, the AdMob entry is popped and a TopOn
     * banner is tried with facebook_s.
     */
    public void show_BANNER(ViewGroup viewGroup, String facebook_s, String admob_s) {
        admob_b = admob_s;
        facebook_b = facebook_s;
        int howShowAd = mysharedpreferences.getInt("app_howShowAd", 0);
        String app_adPlatformSequence = mysharedpreferences.getString("app_adPlatformSequence", "");
        banner_sequence = new ArrayList<>();
        // A non-zero app_howShowAd or an empty sequence leaves the list empty, and then no banner
        // is requested.
        if (howShowAd == 0 && !app_adPlatformSequence.isEmpty()) {
            // The entries are not trimmed, and they must match the switch labels in showBanner
            // exactly, case included. For example, " Admob" with a leading space falls to the
            // default branch and is skipped.
            String[] sequence = app_adPlatformSequence.split(",");
            for (String values : sequence) {
                banner_sequence.add(values);
            }
        }
        if (banner_sequence.size() != 0) {
            // Only the head entry is tried here; later entries are reached through
            // nextBannerPlatform.
            showBanner(banner_sequence.get(0), viewGroup);

        }
    }

    /**
     * "Facebookaudiencenetwork" entries are served by the TopOn SDK and gated by topon_AdStatus.
     * Any other name, or a switched-off platform, moves straight to the next entry.
     */
    public void showBanner(String platform, ViewGroup viewGroup) {
        switch (platform) {
            case "Admob":
                if (admob_AdStatus == 1) {
                    showAdmobBanner(viewGroup);
                } else {
                    nextBannerPlatform(viewGroup);
                }
                break;
            case "Facebookaudiencenetwork":
                if (topon_AdStatus == 1) {
                    showFacebookBanner(viewGroup);
                } else {
                    nextBannerPlatform(viewGroup);
                }
                break;
            default:
                nextBannerPlatform(viewGroup);
                break;

        }
    }

    /**
     * Pops the current head and tries the new one. For example, [A, B, C] becomes [B, C] and B is
     * tried. The walk ends silently when the list empties, which leaves the container as it is.
     */
    public void nextBannerPlatform(ViewGroup viewGroup) {
        if (banner_sequence.size() != 0) {
            banner_sequence.remove(0);
            if (banner_sequence.size() != 0) {
                showBanner(banner_sequence.get(0), viewGroup);
            }
        }
    }
    private void showFacebookBanner(ViewGroup viewGroup) {
        // facebook_b is used as a TopOn placement id. An empty id moves on to the next entry, but
        // a load failure below is only logged, so later entries are never tried after a TopOn
        // attempt.
        if (!facebook_b.isEmpty()&&AppManage.topon_AdStatus==1) {
            ATBannerView bannerView = new ATBannerView(activity);
            bannerView.setPlacementId(facebook_b);
            // The view is added before loading, so the ViewGroup holds it even when the load
            // fails.
            viewGroup.addView(bannerView);
            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    Log.e("TAG", "onBannerFailed:" + adError.getFullErrorInfo());
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    Log.e("TAG", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
                }
            });
            bannerView.loadAd();
        } else {
            nextBannerPlatform(viewGroup);
        }
    }

    private void showAdmobBanner(ViewGroup viewGroup) {

        // Any non-zero status passes here, although showBanner only routes here when the status is
        // 1.
        if (!admob_b.isEmpty()&&AppManage.admob_AdStatus!=0) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(admob_b);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Clears the container on success so the new AdView is its only child.
                    viewGroup.removeAllViews();
                    viewGroup.addView(adView);
                }

                public void onAdFailedToLoad(LoadAdError i) {
                    // The container is cleared on failure before the chain moves on. This is the
                    // only load failure that advances the banner chain.
                    viewGroup.removeAllViews();
                    nextBannerPlatform(viewGroup);
                }
            });
        } else {
            nextBannerPlatform(viewGroup);
        }
    }


    /**
     * Builds the native platform list exactly as show_BANNER does, with "Unity" entries removed
     * because ShowNative has no case for them.
     */
    public void Show_NATIVE(ViewGroup viewGroup, String facebook_s, String admob_s) {
        admob_n = admob_s;
        facebook_n = facebook_s;
        int howShowAd = mysharedpreferences.getInt("app_howShowAd", 0);
        String app_adPlatformSequence = mysharedpreferences.getString("app_adPlatformSequence", "");
        native_sequence = new ArrayList<>();
        if (howShowAd == 0 && !app_adPlatformSequence.isEmpty()) {
            String[] sequence = app_adPlatformSequence.split(",");
            for (String values : sequence) {
                native_sequence.add(values);
            }
        }
        for (int i = 0; i < native_sequence.size(); i++) {
            if (native_sequence.get(i).equalsIgnoreCase("Unity")) {
                native_sequence.remove(i);
            }
        }
        if (native_sequence.size() != 0) {
            ShowNative(native_sequence.get(0), viewGroup);
        }
    }

    /**
     * Same routing as showBanner: "Facebookaudiencenetwork" goes to TopOn, and disabled or unknown
     * entries move to NextNativePlatform.
     */
    private void ShowNative(String platform, ViewGroup viewGroup) {
        switch (platform) {
            case "Admob":
                if (admob_AdStatus == 1) {
                    ShowAdmobNative(viewGroup);
                } else {
                    NextNativePlatform(viewGroup);
                }
                break;
            case "Facebookaudiencenetwork":
                if (topon_AdStatus == 1) {
                    ShowFacebookNative(viewGroup);
                } else {
                    NextNativePlatform(viewGroup);
                }
                break;
            default:
                NextNativePlatform(viewGroup);

                break;
        }


    }
    /**
     * TopOn native ad for placement facebook_n. An empty id or a zero status moves on to the next
     * platform; a load failure does not.
     */
    private void ShowFacebookNative(ViewGroup viewGroup) {
        if (!facebook_n.isEmpty()&&AppManage.topon_AdStatus!=0) {
            // The renderer supplies the layout used by renderAdView and the click view passed to
            // prepare.
            NativeDemoRender nativeRender = new NativeDemoRender(activity);
            anyThinkNativeAdView = new ATNativeAdView(activity);
            atNatives = new ATNative(activity,facebook_n, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    Log.i("TAG", "onNativeAdLoaded");
                    // When the loader returns no ad, nothing is rendered and the container added
                    // below stays empty.
                    mNativeAd = atNatives.getNativeAd();
                    if (mNativeAd != null) {
                        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                                Log.i("TAG", "native ad onAdImpressed:\n" + entity.toString());

                            }

                            @Override
                            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                                Log.i("TAG", "native ad onAdClicked:\n" + entity.toString());

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView view) {
                                Log.i("TAG", "native ad onAdVideoStart");

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView view) {
                                Log.i("TAG", "native ad onAdVideoEnd");

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                                Log.i("TAG", "native ad onAdVideoProgress:" + progress);

                            }
                        });

                        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                                Log.i("TAG", "native ad onAdCloseButtonClick");
                            }
                        });

                        // Renders into the container already placed in viewGroup, then registers
                        // the renderer's click view so taps reach the ad.
                        mNativeAd.renderAdView(anyThinkNativeAdView, nativeRender);
                        mNativeAd.prepare(anyThinkNativeAdView, nativeRender.getClickView(), null);
                    }

                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Only logged. Later platforms in native_sequence are not tried after a TopOn
                    // failure.
                    Log.e("TAG", "onNativeAdLoadFail:" + adError.getFullErrorInfo());
                }
            });
            // The request starts before the container is attached; the container fills once
            // onNativeAdLoaded renders into it.
            atNatives.makeAdRequest();
            viewGroup.addView(anyThinkNativeAdView);
        } else {
            NextNativePlatform(viewGroup);
        }
    }
    /**
     * AdMob native path. An empty id or a zero status skips to the next platform.
     */
    private void ShowAdmobNative(ViewGroup viewGroup) {
        if (!admob_n.isEmpty() && AppManage.admob_AdStatus!=0) {
            AdLoader adLoader = new AdLoader.Builder(activity, admob_n)
                    .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                            // Each ad that arrives is inflated into the same viewGroup by
                            // Inflate_ADS.
                            new Inflate_ADS(activity).inflate_NATIV_ADMOB(unifiedNativeAd, viewGroup);
                        }
                    })
                    .withAdListener(new AdListener() {
                        // A load failure advances the native chain, unlike the TopOn native path.
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Fall back to the next platform in the sequence.
                            NextNativePlatform(viewGroup);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(true)
                                    .build())
                            .build())
                    .build();

            AdRequest adRequest = new AdRequest.Builder().build();
            // Asks AdMob for up to three ads, so the loaded listener above can run more than once
            // for this viewGroup.
            adLoader.loadAds(adRequest, 3);
        } else {
            NextNativePlatform(viewGroup);
        }
    }

    /**
     * Works exactly like nextBannerPlatform but on native_sequence.
     */
    public void NextNativePlatform(ViewGroup viewGroup) {
        if (native_sequence.size() != 0) {
            native_sequence.remove(0);
            if (native_sequence.size() != 0) {
                ShowNative(native_sequence.get(0), viewGroup);
            }
        }
    }

    /**
     * TopOn interstitial for the current request, replaced by each show_Interstitial call.
     */
    public static ATInterstitial mInterstitialAd;
    /**
     * Pending continuation, static and so shared by every instance. It is also run by
     * getResponseFromPref after SDK setup and is cleared whenever it runs.
     */
    static MyCallback myCallback;
    /**
     * Set false when a TopOn interstitial shows while the wait dialog is still up, and true when
     * one closes.
     */
    public static Boolean adsshow = false;

    /**
     * Shows a non-cancelable transparent waiting dialog, then loads TopOn first when
     * topon_AdStatus is 1, falling back to AdMob. When neither status is 1, no load starts and the
     * dialog closes and the callback runs at once.
     */
    public void show_Interstitial(Activity activity, String facebook_inter, String admob_inter, MyCallback callback) {

        // Stores the callback. A second request before the first finishes replaces it, so only the
        // latest caller is resumed.
        this.myCallback = callback;
        // The wait dialog is static and shared. Because it cannot be cancelled by touch or the
        // back key, only the listeners below close it.
        customDialogClass = new CustomDialog(activity);
        customDialogClass.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        customDialogClass.setCanceledOnTouchOutside(false);
        customDialogClass.setCancelable(false);
        customDialogClass.show();
        // The TopOn placement id arrives as facebook_inter.
        if (AppManage.topon_AdStatus == 1) {
            mInterstitialAd = new ATInterstitial(activity, facebook_inter);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {

                @Override
                public void onInterstitialAdLoaded() {
                    // Closes the wait dialog once the ad is ready.
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }
                    if (AppManage.adsshow = true) {
                        interstitialCallBack();
                        mInterstitialAd.show(activity);
                    }

                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {

                    Log.e("TAG", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                    // When TopOn cannot load, AdMob is tried if it is enabled; otherwise the
                    // qureka dialog is shown.
                    if (AppManage.admob_AdStatus == 1) {
                        InterstitialAd.load(activity, admob_inter,
                                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        // Keeps the loaded ad and shows it at once. The caller
                                        // resumes after it is dismissed or fails to show.
                                        interstitial1 = interstitialAd;
                                        interstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                                if (customDialogClass.isShowing()) {
                                                    customDialogClass.dismiss();
                                                }

                                                interstitialCallBack();
                                                // Called when fullscreen content failed to show.
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {

                                                // Drops the reference once the ad is on screen; the
                                                // dismiss callback still resumes the caller.
                                                interstitial1 = null;
                                                // Called when fullscreen content is shown.
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {

                                                if (customDialogClass.isShowing()) {
                                                    customDialogClass.dismiss();
                                                }

                                                interstitialCallBack();
                                                // Called when fullscreen content is dismissed.
                                            }

                                            @Override
                                            public void onAdImpression() {
                                                super.onAdImpression();
                                            }
                                        });

                                        interstitial1.show(activity);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                                        super.onAdFailedToLoad(loadAdError);
                                        // Both networks failed, so the dialog closes and the
                                        // caller continues without an ad.
                                        if (customDialogClass.isShowing()) {
                                            customDialogClass.dismiss();
                                        }
                                        interstitialCallBack();
                                    }

                                });
                    } else {

                        // With AdMob off, the qureka dialog replaces the ad, and the caller
                        // resumes only when that dialog's close button is tapped.
                        if (customDialogClass.isShowing()) {
                            customDialogClass.dismiss();
                        }
                        ShowQureka();

                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                    // adsshow changes only if the wait dialog was still showing when the ad
                    // appeared.
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                        AppManage.adsshow = false;
                    }

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    // Closing does not resume the caller; that already happened when the ad loaded
                    // or through the video events.
                    AppManage.adsshow = true;
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    // Video start, end and error all resume the caller. Because
                    // interstitialCallBack clears the callback, only the first of these runs it.
                    interstitialCallBack();
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    interstitialCallBack();
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    interstitialCallBack();
                }
            });
            // Starts the TopOn load; the listener above drives everything after this.
            mInterstitialAd.load();
        } else {
            // Without TopOn, AdMob is the sole path. With AdMob also off, no load is made and the
            // caller goes on at once.
            if (AppManage.admob_AdStatus == 1) {
                // Without TopOn, the AdMob flow is the same as the fallback above: show on load,
                // and resume the caller on dismiss, on show failure or on load failure.
                InterstitialAd.load(activity, admob_inter,
                        new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                interstitial1 = interstitialAd;
                                interstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        if (customDialogClass.isShowing()) {
                                            customDialogClass.dismiss();
                                        }

                                        interstitialCallBack();
                                        // Called when fullscreen content failed to show.
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                        interstitial1 = null;
                                        // Called when fullscreen content is shown.
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        if (customDialogClass.isShowing()) {
                                            customDialogClass.dismiss();
                                        }

                                        interstitialCallBack();
                                        // Called when fullscreen content is dismissed.
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }
                                });
                                interstitial1.show(activity);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                                super.onAdFailedToLoad(loadAdError);
                                if (customDialogClass.isShowing()) {
                                    customDialogClass.dismiss();
                                }
                                interstitialCallBack();
                            }

                        });
            } else {
                // Nothing to load, so the dialog closes and the caller resumes at once.
                customDialogClass.dismiss();
                interstitialCallBack();
            }
        }
    }

    /**
     * Run once when an interstitial flow ends, whether an ad was shown or not.
     */
    public interface MyCallback {
        public void OnCall();
    }

    /**
     * Set by the JSON parsers. A redirect status of 1 makes getResponseFromPref call onRedirect
     * instead of starting the SDKs.
     */
    public static int app_redirectOtherAppStatus, app_dialogBeforeAdShow;
    public static String app_newPackageName = "", app_adPlatformSequence = "";
    /**
     * Starts true and is only ever turned off by the parsers.
     */
    public static boolean AppOpenstatus = true;
    /**
     * Created by each interstitial request; a new request replaces the previous dialog reference.
     */
    private static CustomDialog customDialogClass;

    /**
     * Runs the pending callback and clears it, so repeated calls resume the caller only once. With
     * no callback pending it does nothing.
     */
    public void interstitialCallBack() {
        if (myCallback != null) {
            myCallback.OnCall();
            myCallback = null;
        }
    }
    /**
     * Same flow as show_Interstitial but takes a Context. Showing an ad casts that Context to
     * Activity, so a Context that is not an Activity throws ClassCastException at that point.
     */
    public void show_Interstitialadpter(Context activity, String facebook_inter, String admob_inter, MyCallback callback) {

        this.myCallback = callback;
        customDialogClass = new CustomDialog(activity);
        customDialogClass.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        customDialogClass.setCanceledOnTouchOutside(false);
        customDialogClass.setCancelable(false);
        customDialogClass.show();
        if (AppManage.topon_AdStatus == 1) {
            mInterstitialAd = new ATInterstitial(activity, facebook_inter);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {

                @Override
                public void onInterstitialAdLoaded() {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }
                    // Same steps as the TopOn load handler in show_Interstitial, using the cast
                    // Context.
                    if (AppManage.adsshow = true) {
                        interstitialCallBack();
                        mInterstitialAd.show((Activity) activity);
                    }

                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {

                    // Same fallback as in show_Interstitial: AdMob when enabled, otherwise the
                    // qureka dialog.
                    Log.e("TAG", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                    if (AppManage.admob_AdStatus == 1) {
                        InterstitialAd.load(activity, admob_inter,
                                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        interstitial1 = interstitialAd;
                                        interstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                                if (customDialogClass.isShowing()) {
                                                    customDialogClass.dismiss();
                                                }

                                                interstitialCallBack();
                                                // Called when fullscreen content failed to show.
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {

                                                interstitial1 = null;
                                                // Called when fullscreen content is shown.
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {

                                                if (customDialogClass.isShowing()) {
                                                    customDialogClass.dismiss();
                                                }

                                                interstitialCallBack();
                                                // Called when fullscreen content is dismissed.
                                            }

                                            @Override
                                            public void onAdImpression() {
                                                super.onAdImpression();
                                            }
                                        });

                                        // The cast Context must be an Activity for AdMob to show
                                        // the ad.
                                        interstitial1.show((Activity) activity);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                                        super.onAdFailedToLoad(loadAdError);
                                        if (customDialogClass.isShowing()) {
                                            customDialogClass.dismiss();
                                        }
                                        interstitialCallBack();
                                    }

                                });
                    } else {

                        if (customDialogClass.isShowing()) {
                            customDialogClass.dismiss();
                        }
                        ShowQureka();

                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                        AppManage.adsshow = false;
                    }

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    AppManage.adsshow = true;
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    interstitialCallBack();
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    interstitialCallBack();
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    if (customDialogClass.isShowing()) {
                        customDialogClass.dismiss();
                    }

                    interstitialCallBack();
                }
            });
            // Starts the TopOn load; the listener above drives the rest of the flow.
            mInterstitialAd.load();
        } else {
            // AdMob-only path, matching the one in show_Interstitial.
            if (AppManage.admob_AdStatus == 1) {
                InterstitialAd.load(activity, admob_inter,
                        new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                interstitial1 = interstitialAd;
                                interstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        if (customDialogClass.isShowing()) {
                                            customDialogClass.dismiss();
                                        }

                                        interstitialCallBack();
                                        // Called when fullscreen content failed to show.
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                        interstitial1 = null;
                                        // Called when fullscreen content is shown.
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        if (customDialogClass.isShowing()) {
                                            customDialogClass.dismiss();
                                        }

                                        interstitialCallBack();
                                        // Called when fullscreen content is dismissed.
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }
                                });
                                interstitial1.show((Activity) activity);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                                super.onAdFailedToLoad(loadAdError);
                                if (customDialogClass.isShowing()) {
                                    customDialogClass.dismiss();
                                }
                                interstitialCallBack();
                            }

                        });
            } else {
                // Neither network is enabled, so the dialog closes and the caller resumes
                // immediately.
                customDialogClass.dismiss();
                interstitialCallBack();
            }
        }
    }
    /**
     * Shows a full-screen, non-cancelable dialog on the shared context. Tapping the image opens
     * qureka, and the close button is the only way out; it also resumes the pending interstitial
     * caller.
     */
    public void ShowQureka() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.qurekalayout);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // The colour resource is read as a string and parsed into the toolbar colour.
                builder.setToolbarColor(Color.parseColor(activity.getString(R.color.purple_200)))
                        .setShowTitle(true);
                CustomTabsIntent customTabsIntent = builder.build();
                // The intent is aimed only at the com.android.chrome package.
                customTabsIntent.intent.setPackage("com.android.chrome");
                if (qureka != null) {
                    customTabsIntent.launchUrl(activity, Uri.parse(qureka));
                }
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before resuming the caller, so the caller's next screen is not
                // covered by it.
                dialog.dismiss();
                interstitialCallBack();
            }
        });
        dialog.show();
    }
}
