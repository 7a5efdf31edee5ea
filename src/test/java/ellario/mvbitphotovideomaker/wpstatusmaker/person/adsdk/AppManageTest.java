/*
 * Robolectric tests of AppManage: each case writes a settings JSON into the "MyPref" preferences
 * under "response", clears the singleton and caches, then gets a fresh AppManage and checks which
 * ad view or dialog it produces. The ad SDK stubs post their load results to the main looper, so
 * helpers idle the looper before they look at containers or dialogs. Interstitial runs record each
 * callback in the shared calls list. Each path is expected to call back exactly once, except the
 * Qureka path, where the callback waits for the dialog's close button.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.TestApp;

@RunWith(RobolectricTestRunner.class)
public class AppManageTest {
    /**
     * Put into the settings as "qureka" and later compared with the data of the Custom Tab intent
     * the Qureka dialog starts.
     */
    private static final String QUREKA = "https://qureka.example/play";
    private Activity activity;
    /**
     * Ordered log of what the callbacks did; interstitial clears it before each run, and
     * pendingCallbackRunsOnceAfterSuccess compares the whole sequence.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Without this, getInstance could return the singleton built by an earlier test with that
        // test's settings.
        TestApp.reset();
        // These statics live on AppManage rather than the instance, so reset does not touch them;
        // each test starts with no pending callback, adsshow false and no cached AdMob
        // interstitial.
        AppManage.myCallback = null;
        AppManage.adsshow = false;
        AppManage.mInterstitialAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * The changes are key/value pairs over the default settings; for example
     * manage("app_howShowAd", 1) sets howShowAd to 1 and leaves every other key at its default.
     */
    private AppManage manage(Object... changes) throws Exception {
        JSONObject s = new JSONObject("{app_AppOpenAdStatus:1,app_redirectOtherAppStatus:0,app_newPackageName:'',"
                + "app_dialogBeforeAdShow:0,app_adPlatformSequence:'Admob,Facebookaudiencenetwork',app_howShowAd:0,"
                + "qureka:'" + QUREKA + "',more_app:'m',admob_showAdStatus:1,AppID:'a',Admob_Banner:'ab',"
                + "Admob_Interstitial:'ai',Admob_Native:'an',AppOpen:'ao',topon_showStatus:1,topon_appid:'t',"
                + "topon_appkey:'k',topon_banner:'tb',topon_inter1:'t1',topon_inter2:'t2',topon_inter3:'t3',topon_native:'tn'}");
        // An odd count would read past the array end; a null value makes JSONObject.put remove the
        // key, which is how the "AppOpen" key is dropped in the settings test.
        for (int i = 0; i < changes.length; i += 2) {
            s.put((String) changes[i], changes[i + 1]);
        }
        // clear() drops keys written by an earlier manage call so a test can assert that a key is
        // absent; commit() writes synchronously, so getInstance below already sees the new
        // response.
        prefs().edit().clear().putString("response", s.toString()).commit();
        // A second reset is needed because setUp or an earlier manage call may already have built
        // an instance from different settings.
        TestApp.reset();
        return AppManage.getInstance(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets the posted load results arrive; the child count of at most one catches a
     * fallback that adds a second ad on top of the first.
     */
    private View shown(ViewGroup container) {
        idle();
        assertTrue(container.getChildCount() <= 1);
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    /**
     * "tb" is the TopOn banner placement; passing an empty admobId makes AdMob unusable and so
     * exercises the TopOn fallback.
     */
    private View banner(AppManage m, String admobId) {
        FrameLayout container = new FrameLayout(activity);
        m.show_BANNER(container, "tb", admobId);
        return shown(container);
    }

    /**
     * Returns how many times the callback ran once the looper has settled, so 1 means the caller
     * was resumed and 0 means something still holds it.
     */
    private int interstitial(boolean adapter, String toponId, String admobId) {
        calls.clear();
        AppManage.MyCallback cb = () -> calls.add("callback");
        if (adapter) {
            AppManage.getInstance(activity).show_Interstitialadpter(activity, toponId, admobId, cb);
        } else {
            AppManage.getInstance(activity).show_Interstitial(activity, toponId, admobId, cb);
        }
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The dialog waits for a load; with nothing to load the caller went on at once.
        assertTrue(waiting instanceof CustomDialog && waiting.isShowing() != calls.size() > 0);
        idle();
        // Whichever network loads or fails, the wait dialog has to be gone after the looper runs.
        assertFalse(waiting.isShowing());
        return calls.size();
    }

    /** Cached settings fill the statics and preferences; without "AppOpen" only the statics change. */
    @Test
    public void settingsAreParsedAndCommittedOnlyWhenComplete() throws Exception {
        // app_AppOpenAdStatus 0 is stored as the boolean false checked below, and app_howShowAd 1
        // as an int.
        manage("app_howShowAd", 1, "app_AppOpenAdStatus", 0, "Admob_Banner", "b1", "topon_native", "n1");
        assertEquals("b1", AppManage.ADMOB_B1);
        assertEquals("n1", AppManage.TOPON_N1);
        assertEquals(1, prefs().getInt("app_howShowAd", 0));
        assertEquals("Admob,Facebookaudiencenetwork", prefs().getString("app_adPlatformSequence", ""));
        assertEquals("ao", prefs().getString("AppOpenID", ""));
        assertEquals("t1", prefs().getString("interstitial_id", ""));
        assertFalse(prefs().getBoolean("app_AppOpenAdStatus", true));

        manage("AppOpen", null, "Admob_Banner", "b2", "topon_native", "n2");
        assertEquals("b2", AppManage.ADMOB_B1);
        assertEquals("n2", AppManage.TOPON_N1);
        // manage cleared the preferences, so these keys are absent because getInstance did not
        // write them back when "AppOpen" was missing.
        assertFalse(prefs().contains("app_howShowAd"));
        assertFalse(prefs().contains("AppOpenID"));
    }

    /** A callback left pending by an interstitial runs once, right after onsuccess, and not again. */
    @Test
    public void pendingCallbackRunsOnceAfterSuccess() throws Exception {
        AppManage m = manage();
        AppManage.myCallback = () -> calls.add("callback");
        getDataListner listener = new getDataListner() {
            public void onRedirect(String packageName) {
                calls.add("redirect");
            }

            public void onsuccess() {
                calls.add("success");
            }
        };
        m.getResponseFromPref(listener);
        m.getResponseFromPref(listener);
        // The trace shows that the first call runs onsuccess and then the pending callback, while
        // the second call runs only onsuccess.
        assertEquals(List.of("success", "callback", "success"), calls);
    }

    /** The banner follows the stored platform order, falls to TopOn, and is off unless app_howShowAd is 0; Banner fills its container. */
    @Test
    public void bannerFollowsTheSequenceAndFallsBackToTopOn() throws Exception {
        assertTrue(banner(manage(), "ab") instanceof AdView);
        assertTrue(banner(manage(), "") instanceof ATBannerView);
        assertTrue(banner(manage("admob_showAdStatus", 0), "ab") instanceof ATBannerView);
        // AdMob is enabled and listed second, yet the banner is TopOn, so for banners only a
        // leading "Admob" selects AdMob.
        assertTrue(banner(manage("app_adPlatformSequence", "Facebookaudiencenetwork,Admob"), "ab") instanceof ATBannerView);
        assertNull(banner(manage("app_howShowAd", 1), "ab"));
        LinearLayout container = new LinearLayout(activity);
        // The static Banner takes no AdMob id and goes straight to TopOn.
        AppManage.Banner(activity, "tb", container);
        assertTrue(shown(container) instanceof ATBannerView);
    }

    /** AdMob native renders through Inflate_ADS; without an AdMob id TopOn renders through NativeDemoRender. */
    @Test
    public void nativeShowsAdmobThenFallsBackToTopOn() throws Exception {
        // Unlike the banner case, a leading "Unity" entry does not block AdMob here, so the native
        // path passes over entries it cannot show.
        AppManage m = manage("app_adPlatformSequence", "Unity,Admob,Facebookaudiencenetwork");
        FrameLayout container = new FrameLayout(activity);
        m.Show_NATIVE(container, "tn", "an");
        assertTrue(shown(container) instanceof NativeAdView);
        // The headline includes the AdMob unit id, which shows that "an" is the id that was
        // requested.
        assertEquals("Ad an", ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());

        container = new FrameLayout(activity);
        m.Show_NATIVE(container, "tn", "");
        View topOn = shown(container);
        assertTrue(topOn instanceof ATNativeAdView);
        // NativeAd.renderAdView adds the renderer's view as the only child of the ATNativeAdView,
        // and the title is that view's first child.
        ViewGroup rendered = (ViewGroup) ((ViewGroup) topOn).getChildAt(0);
        assertEquals("Ad tn", ((TextView) rendered.getChildAt(0)).getText().toString());
    }

    /** Both interstitial methods wait in a dialog, load TopOn or AdMob (or neither when both are off), and call back exactly once. */
    @Test
    public void interstitialCallsBackOnceOnEveryPath() throws Exception {
        // Every case runs through both show_Interstitial and show_Interstitialadpter.
        for (boolean adapter : new boolean[]{false, true}) {
            manage("admob_showAdStatus", 0);
            assertEquals(1, interstitial(adapter, "t1", "ai"));
            manage();
            // An empty TopOn id fails its load, so this case falls back to AdMob with "ai"; with
            // both ids empty, the case below calls back before any idling.
            assertEquals(1, interstitial(adapter, "", "ai"));
            assertEquals(1, interstitial(adapter, "", ""));
            manage("topon_showStatus", 0);
            // manage does not clear this static, so it is reset here before checking that these
            // two runs leave nothing cached.
            AppManage.mInterstitialAd = null;
            assertEquals(1, interstitial(adapter, "t1", "ai"));
            assertEquals(1, interstitial(adapter, "t1", ""));
            assertNull(AppManage.mInterstitialAd);
            manage("topon_showStatus", 0, "admob_showAdStatus", 0);
            // With both networks off, nothing is loaded and the callback still runs once.
            assertEquals(1, interstitial(adapter, "t1", "ai"));
        }
    }

    /** With TopOn failing and AdMob off, the Qureka dialog opens a Chrome Custom Tab and its close calls back. */
    @Test
    public void qurekaOpensTheCustomTabAndCloseCallsBack() throws Exception {
        for (boolean adapter : new boolean[]{false, true}) {
            manage("admob_showAdStatus", 0);
            // TopOn fails on the empty id and AdMob is off, so the Qureka dialog opens and the
            // callback has not run yet, which gives 0.
            assertEquals(0, interstitial(adapter, "", "ai"));
            Dialog qureka = ShadowDialog.getLatestDialog();
            assertTrue(qureka.isShowing());
            qureka.findViewById(R.id.img).performClick();
            Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals("com.android.chrome", tab.getPackage());
            assertEquals(QUREKA, tab.getDataString());
            qureka.findViewById(R.id.close).performClick();
            assertFalse(qureka.isShowing());
            // Only the close button resumes the caller; clicking the image opened the tab without
            // calling back.
            assertEquals(List.of("callback"), calls);
        }
    }
}
