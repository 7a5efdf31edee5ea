/*
 * Robolectric tests of the launcher. The first test uses the shipped ad settings, checks that they
 * reached the ad SDK's app id, and checks that the splash opened CategoryActivity and finished. It
 * then launches that intent, waits for the grid, and builds a dump of category names and the first
 * category's template titles. The second test caches redirect settings beforehand and checks that
 * the splash opens the store page instead.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.TestApp;

/**
 * The start: also the README's way to run the app, printing what the category screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void shippedSettingsStartTheAdsAndOpenTheCategories() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // appId is a private static field of ATSDK, so reflection is the way to read it;
        // "topon-app" is the value the shipped settings hand to the SDK.
        Field appId = ATSDK.class.getDeclaredField("appId");
        appId.setAccessible(true);
        assertEquals("topon-app", appId.get(null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Launching with the exact intent the splash produced covers the same path a real start
        // takes.
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        // Waits until the grid has rows, meaning both the categories and the first category's
        // templates have loaded.
        TestApp.idleUntil(() -> screen.findViewById(R.id.template_recycler) != null
                && ((RecyclerView) screen.findViewById(R.id.template_recycler)).getChildCount() > 0);
        RecyclerView grid = screen.findViewById(R.id.template_recycler);
        StringBuilder shown = new StringBuilder("Categories:");
        for (int i = 0; i < screen.categoryList.size(); i++) {
            shown.append(' ').append(screen.categoryList.get(i).getName());
        }
        // The templates listed belong to the first category, the one the screen shows on opening.
        shown.append("\nTemplates of ").append(screen.categoryList.get(0).getName()).append(':');
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.append(' ').append(((TextView) grid.getChildAt(i).findViewById(R.id.vid_name)).getText()).append(';');
        }
        System.out.println(shown);
        // "Love Birthday" only appears if Love and Birthday are adjacent in that order; the full
        // dump is the failure message.
        assertTrue(shown.toString(), shown.toString().contains("Love Birthday") && shown.toString().contains("My Love Story"));
    }

    @Test
    public void redirectSettingsOpenTheStorePage() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the settings synchronously before the splash starts. Because "response" is
        // already present, the splash keeps these instead of caching the shipped file.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("response",
                "{'app_AppOpenAdStatus':1,'app_redirectOtherAppStatus':1,'app_newPackageName':'com.example.newapp',"
                        + "'app_dialogBeforeAdShow':0,'app_adPlatformSequence':'Admob','app_howShowAd':0,'qureka':'',"
                        + "'more_app':'','admob_showAdStatus':1,'AppID':'a','Admob_Banner':'b','Admob_Interstitial':'i',"
                        + "'Admob_Native':'n','AppOpen':'o','topon_showStatus':1,'topon_appid':'t','topon_appkey':'k',"
                        + "'topon_banner':'tb','topon_inter1':'t1','topon_inter2':'t2','topon_inter3':'t3','topon_native':'tn'}").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The store URI is built from app_newPackageName in the cached settings.
        assertEquals("market://details?id=com.example.newapp", next.getDataString());
        // After the store intent is taken, no further activity was started, so the category screen
        // is skipped.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
