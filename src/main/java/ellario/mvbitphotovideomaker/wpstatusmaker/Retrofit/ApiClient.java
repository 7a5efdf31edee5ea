/*
 * Builds the Retrofit instance for the template server once, on the first getClient call, with
 * Gson turning JSON bodies into the model classes. Later calls return that same instance, so its
 * base URL and converter are fixed from then on.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The template server; the system property api.base.url points it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");
    /**
     * Null until the first getClient call, then shared by every caller.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach the screens on the main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each callback is posted through a Handler on the main looper, so
                            // callbacks queue on the main thread in the order they are posted.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
