package ellario.mvbitphotovideomaker.wpstatusmaker.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.Scanner;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk.AppManage;
import ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk.getDataListner;

/**
 * The launcher: caches the app's ad settings for AppManage, then opens the categories, or the
 * store page of the app that the settings redirect to.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shipped settings are cached unless settings are cached already.
        SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (!preferences.contains("response")) {
            InputStream settings = getResources().openRawResource(R.raw.ad_settings);
            String response = new Scanner(settings, "UTF-8").useDelimiter("\\A").next();
            preferences.edit().putString("response", response).commit();
        }

        AppManage.getInstance(this).getResponseFromPref(new getDataListner() {
            @Override
            public void onRedirect(String packageName) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                finish();
            }

            @Override
            public void onsuccess() {
                startActivity(new Intent(SplashActivity.this, CategoryActivity.class));
                finish();
            }
        });
    }
}
