package ellario.mvbitphotovideomaker.wpstatusmaker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import ellario.mvbitphotovideomaker.wpstatusmaker.Tools.Global;
import ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk.AppManage;

/**
 * What the tests share: the API server stand-in on this machine, and an app state as at a start.
 */
public class TestApp {
    public static HttpServer server;

    /**
     * Starts the server once (api.base.url points at it) and drops the caches of an earlier test.
     */
    public static void reset() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        Field instance = AppManage.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Global.globalCategoryList = new ArrayList<>();
        Field templates = Global.class.getDeclaredField("templatesByCategory");
        templates.setAccessible(true);
        ((Map<?, ?>) templates.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds: network answers come from other threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }
}
