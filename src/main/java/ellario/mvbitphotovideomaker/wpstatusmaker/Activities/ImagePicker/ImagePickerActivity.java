/*
 * Shows the device's picture folders as tabs, each backed by an ImagePickerFragment page for that
 * folder, above a banner ad. The folder list is loaded once in onCreate. The pager adapter and the
 * tab mediator both index it by position, so tab i and page i describe the same folder. The static
 * selectedImages and modeSingle are shared with other code. Both are reset on every onCreate, and
 * the list is cleared again when the user backs out.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Activities.ImagePicker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.CodeBoy.MediaFacer.MediaFacer;
import com.CodeBoy.MediaFacer.mediaHolders.pictureFolderContent;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk.AppManage;

public class ImagePickerActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity instance; onCreate clears it so each picker session
     * starts empty.
     */
    public static List<String> selectedImages = new ArrayList<>();
    /**
     * Recomputed on every onCreate from whether the launching intent carries a "single" extra; the
     * extra's value is never read.
     */
    public static boolean modeSingle;
    Context context;
    ImageView backBtn;
    LinearLayout done;
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    /**
     * Must be filled before setAdapter and attach, because getItemCount, createFragment and
     * onConfigureTab all read it by position.
     */
    List<pictureFolderContent> pictureFolderContentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        context = this;

        AppManage.getInstance(this).show_BANNER(findViewById(R.id.banner_container), AppManage.TOPON_B1, AppManage.ADMOB_B1);

        selectedImages.clear();

        // Only the presence of the key matters, so an extra of false still selects single mode.
        if (getIntent().hasExtra("single")) {
            modeSingle = true;
        } else {
            modeSingle = false;
        }

        pictureFolderContentList = MediaFacer.withPictureContex(this).getPictureFolders();

        backBtn = findViewById(R.id.back_btn);
        done = findViewById(R.id.next);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.image_viewpager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager2.setAdapter(viewPagerAdapter);

        // The mediator calls onConfigureTab once per page, so the tab count follows getItemCount
        // and each title is the folder name at that index.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(pictureFolderContentList.get(position).getFolderName());
            }
        }).attach();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (modeSingle) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the header
            // does not shift in single mode.
            done.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity, so a cancelled session leaves no entries
        // in the static list.
        selectedImages.clear();
    }

    public class ViewPagerAdapter extends FragmentStateAdapter {

        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The fragment receives the folder object directly, and also its bucket id as an
            // argument so it can rebuild the folder if the framework re-creates it.
            return new ImagePickerFragment(pictureFolderContentList.get(position));
        }

        @Override
        public int getItemCount() {
            // With no picture folders the pager is empty and the mediator adds no tabs.
            return pictureFolderContentList.size();
        }
    }
}
