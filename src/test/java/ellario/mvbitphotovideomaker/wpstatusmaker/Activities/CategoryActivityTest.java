/*
 * Robolectric tests of the category screen against the local ApiServer held by TestApp. Each test
 * launches CategoryActivity, waits with TestApp.idleUntil until the category strip or template
 * grid is laid out, and reads it back as plain strings. Outages are simulated by stopping
 * TestApp.server and later starting ApiServer again on the same port, so requests keep going to
 * the same address. whileFailing instead answers 503 until two requests were refused. cached reads
 * the Global template cache directly.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import apiserver.ApiServer;
import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.Category;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.Template;
import ellario.mvbitphotovideomaker.wpstatusmaker.TestApp;
import ellario.mvbitphotovideomaker.wpstatusmaker.Tools.Global;
import ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk.AppManage;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    /**
     * Expected titles of the Love category in grid order; they are also what Global caches under
     * category id 1.
     */
    private static final List<String> LOVE = List.of("My Love Story", "LOVE Forever");

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // AppManage keeps these statuses in static fields, so each test resets them rather than
        // inheriting a value from an earlier test.
        AppManage.topon_AdStatus = 0;
        AppManage.admob_AdStatus = 0;
    }

    /** Back is ignored while failed requests are retried; then the strip shows, the first highlighted, with its templates. */
    @Test
    public void categoriesLoadAfterRetriesWithTheFirstHighlighted() throws Exception {
        // The port is kept so the finally block can bring ApiServer back at the same address the
        // app already uses.
        int port = TestApp.server.getAddress().getPort();
        TestApp.server.stop(0);
        CategoryActivity a;
        try {
            a = launch();
            Call<?> first = a.getTempCatCall;
            // Each retry replaces getTempCatCall, so a different object proves that at least one
            // request failed and was retried.
            TestApp.idleUntil(() -> a.getTempCatCall != first);
            // Back is pressed while categories are still missing; the screen must stay open.
            a.onBackPressed();
            assertFalse(a.isFinishing());
        } finally {
            // Restarting in finally also restores the server when an assertion above fails, so
            // later tests still find it.
            TestApp.server = ApiServer.start(port);
        }
        // The star marks the highlighted name: Love, the first category, is selected once the
        // strip appears.
        assertEquals(List.of("*Love", "Birthday", "Friendship", "Festival"), strip(a));
        assertEquals(LOVE, shown(a));
        // Once data is shown, back finishes the screen normally.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** A later launch shows the cached categories and templates without any request. */
    @Test
    public void laterLaunchUsesTheCache() throws Exception {
        // The first launch fills the Global caches; shown returns only after the grid is laid out.
        shown(launch());
        int port = TestApp.server.getAddress().getPort();
        TestApp.server.stop(0);
        try {
            CategoryActivity a = launch();
            // With the server down, a null request field shows the categories came from the cache
            // without any call.
            assertNull(a.getTempCatCall);
            assertEquals(List.of("*Love", "Birthday", "Friendship", "Festival"), strip(a));
            assertEquals(LOVE, shown(a));
            a.onBackPressed();
            assertTrue(a.isFinishing());
        } finally {
            TestApp.server = ApiServer.start(port);
        }
    }

    /** The two-column grid shows and caches a category; a strip tap highlights another and shows its templates or nodata. */
    @Test
    public void stripTapsSwitchTheGrid() throws Exception {
        CategoryActivity a = launch();
        assertEquals(LOVE, shown(a));
        assertEquals(2, ((GridLayoutManager) grid(a).getLayoutManager()).getSpanCount());
        // Waits until the first thumbnail's image has loaded, so the template request has finished
        // before the cache is checked.
        TestApp.idleUntil(() -> ((ImageView) grid(a).getChildAt(0).findViewById(R.id.thumb_img)).getDrawable() != null);
        assertEquals(LOVE, cached(1));
        // Position 3 is Festival, which has no templates, so the nodata view appears and the
        // search bar is hidden.
        tap(a, 3);
        TestApp.idleUntil(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.searchlayout).getVisibility());
        assertEquals(List.of("Love", "Birthday", "Friendship", "*Festival"), strip(a));
        // Position 2 is Friendship, whose single template "Friends" replaces the grid and hides
        // nodata again.
        tap(a, 2);
        assertEquals(List.of("Friends"), shown(a));
        assertEquals(List.of("Love", "Birthday", "*Friendship", "Festival"), strip(a));
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
    }

    /** Search keeps titles holding the trimmed query in any case, shows nodata under the bar on no match, keeps the cache. */
    @Test
    public void searchFiltersTheGrid() throws Exception {
        CategoryActivity a = launch();
        shown(a);
        EditText search = a.findViewById(R.id.search);
        // Matching ignores case: "FOREVER" keeps only "LOVE Forever".
        search.setText("FOREVER");
        assertEquals(List.of("LOVE Forever"), shown(a));
        // The query is trimmed to "love", which matches both titles whatever their case.
        search.setText("  love ");
        assertEquals(LOVE, shown(a));
        // Nothing in Love matches "birthday", so the grid empties, nodata shows, and the search
        // bar stays visible for editing.
        search.setText("birthday");
        assertEquals(List.of(), shown(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchlayout).getVisibility());
        // Filtering works on the displayed list only; the cached category list keeps both titles.
        assertEquals(LOVE, cached(1));
        search.setText("");
        assertEquals(LOVE, shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
    }

    /** An odd row opens its template at once, an even row only after the interstitial. */
    @Test
    public void tappingATemplateOpensIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the shipped ad settings in MyPref, as SplashActivity would, so this screen runs
        // with them instead of the cleared statuses from setUp.
        String settings = new Scanner(app.getResources().openRawResource(R.raw.ad_settings), "UTF-8").useDelimiter("\\A").next();
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("response", settings).commit();
        CategoryActivity a = launch();
        shown(a);
        // Child 1 opens PlayTemplateActivity at once, with no dialog in between.
        grid(a).getChildAt(1).performClick();
        assertEquals("LOVE Forever", opened(a));
        grid(a).getChildAt(0).performClick();
        // Child 0 starts nothing yet; a dialog is showing first.
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The template activity is started only after the dialog flow ends, and that dialog is
        // gone by then.
        TestApp.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("My Love Story", opened(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Error statuses, for the categories and then for the templates, are retried until the data loads. */
    @Test
    public void errorStatusesAreRetried() throws Exception {
        assertEquals(LOVE, shown(whileFailing(CategoryActivityTest::launch)));
        // Keeping the categories across reset means the second launch needs no category request,
        // so the refused requests are the template requests.
        List<Category> categories = Global.globalCategoryList;
        TestApp.reset();
        Global.globalCategoryList = categories;
        assertEquals(LOVE, shown(whileFailing(CategoryActivityTest::launch)));
    }

    /** Categories that arrive after the state is saved still show, and so does a screen the system re-creates. */
    @Test
    public void answerAfterSavedStateAndRecreation() throws Exception {
        // The activity is paused, stopped and its state saved while requests fail, so the
        // categories answer arrives after onSaveInstanceState.
        ActivityController<CategoryActivity> c = whileFailing(() ->
                Robolectric.buildActivity(CategoryActivity.class).setup().pause().stop().saveInstanceState(new Bundle()));
        // Waits while the activity is stopped until the late answer has filled categoryList.
        TestApp.idleUntil(() -> c.get().categoryList != null);
        c.restart().resume();
        assertEquals(LOVE, shown(c.get()));
        // recreate builds a new instance from saved state, as the system does; it must show the
        // same grid.
        c.recreate();
        assertEquals(LOVE, shown(c.get()));
    }

    /** Starts while the server answers 503, until two requests were refused, then brings the server back. */
    private static <T> T whileFailing(Supplier<T> start) throws Exception {
        // The failing server binds the real server's port, so the app's requests reach it
        // unchanged.
        int port = TestApp.server.getAddress().getPort();
        TestApp.server.stop(0);
        AtomicInteger refused = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", e -> {
            refused.incrementAndGet();
            // A length of -1 sends the 503 status with no body.
            e.sendResponseHeaders(503, -1);
            e.close();
        });
        failing.start();
        try {
            T started = start.get();
            // Two refusals prove a retry followed the first failure before the real server
            // returns.
            TestApp.idleUntil(() -> refused.get() >= 2);
            return started;
        } finally {
            failing.stop(0);
            // Restoring in finally brings the real server back even when start.get throws or the
            // wait fails.
            TestApp.server = ApiServer.start(port);
        }
    }

    private static CategoryActivity launch() {
        // setup drives the activity through create, start and resume, with its views attached.
        return Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    private static RecyclerView grid(CategoryActivity a) {
        return a.findViewById(R.id.template_recycler);
    }

    /** Waits for the grid to be laid out and returns its titles. */
    private static List<String> shown(CategoryActivity a) throws InterruptedException {
        // The item count equals the child count only when every item has a laid-out row, so the
        // titles read below are the complete list.
        TestApp.idleUntil(() -> grid(a) != null && grid(a).getAdapter() != null
                && grid(a).getChildCount() == grid(a).getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid(a).getChildCount(); i++) {
            titles.add(((TextView) grid(a).getChildAt(i).findViewById(R.id.vid_name)).getText().toString());
        }
        return titles;
    }

    /** Waits for the strip and returns its names, the white one starred; other colours than blackt fail. */
    private static List<String> strip(CategoryActivity a) throws InterruptedException {
        // Waits until categories exist, every category has a row, and no layout is pending, so the
        // text colours read below are final.
        TestApp.idleUntil(() -> a.categoryList != null && a.categoryRecycler.getChildCount() == a.categoryList.size()
                && !a.categoryRecycler.isLayoutRequested());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.categoryRecycler.getChildCount(); i++) {
            TextView name = a.categoryRecycler.getChildAt(i).findViewById(R.id.cat_name);
            int c = name.getCurrentTextColor();
            // Any colour other than white or blackt fails the test, so each row must be either
            // highlighted or plain.
            assertTrue(c == a.getColor(R.color.white) || c == a.getColor(R.color.blackt));
            // A highlighted row gives a starred name, for example "*Love", and a plain row gives
            // the bare name, such as "Birthday".
            names.add((c == a.getColor(R.color.white) ? "*" : "") + name.getText());
        }
        return names;
    }

    private static void tap(CategoryActivity a, int position) {
        a.categoryRecycler.getChildAt(position).performClick();
        // Runs the fragment transactions the tap queued, so the new category's page exists before
        // the caller asserts.
        a.getSupportFragmentManager().executePendingTransactions();
    }

    private static String opened(CategoryActivity a) {
        // getNextStartedActivity removes the intent it returns, so each call checks a newer start.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayTemplateActivity.class.getName(), next.getComponent().getClassName());
        return ((Template) next.getSerializableExtra("template")).getTitle();
    }

    private static List<String> cached(int catId) {
        // The category must already be cached: getTemplatesForCategory returns null otherwise, and
        // the stream call would throw.
        return Global.getTemplatesForCategory(catId).stream().map(Template::getTitle).collect(Collectors.toList());
    }
}
