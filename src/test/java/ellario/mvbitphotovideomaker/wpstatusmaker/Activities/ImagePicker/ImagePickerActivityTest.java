/*
 * Robolectric tests of the image picker with the media content provider replaced. Media is
 * registered under the "media" authority in setUp and answers queries from the static ROWS list,
 * filtered by bucket_id when asked. addPictures writes three small PNGs into a temporary folder,
 * two listed under Camera (bucket 1) and one under Screenshots (bucket 2). page waits until a
 * ViewPager2 page fragment has laid out its grid. The tests cover tabs and grid layout,
 * re-creation, picking a picture, and the done and back controls.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Activities.ImagePicker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    /**
     * Static so the provider instance Robolectric creates can read rows added by the test; setUp
     * clears it for each test.
     */
    static final List<Object[]> ROWS = new ArrayList<>();
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        ROWS.clear();
        // MediaStore URIs use the "media" authority, so the picker's queries reach Media instead
        // of a real store.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** One tab per folder, named after it; a page loads its folder's pictures into a 3-column grid. */
    @Test
    public void showsATabPerFolderAndItsPicturesInAGrid() throws Exception {
        addPictures();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        TabLayout tabs = picker.findViewById(R.id.tab_layout);
        // Three rows in two buckets give two tabs, named by their bucket_display_name values.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Camera", tabs.getTabAt(0).getText());
        assertEquals("Screenshots", tabs.getTabAt(1).getText());
        RecyclerView grid = page(picker, 0);
        // The progress bar is found in the grid's parent and must be gone once the page has
        // loaded.
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.progress_bar).getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The Camera bucket holds a.png and b.png, so its grid has two items.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** A picker the system re-creates loads each restored page's folder again. */
    @Test
    public void recreatedPickerShowsTheSameFolder() throws Exception {
        addPictures();
        ActivityController<ImagePickerActivity> c = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        // The first page must finish loading before recreate, so the second check covers reloading
        // rather than the first load.
        page(c.get(), 0);
        c.recreate();
        // The re-created page queries its bucket again and finds the same two Camera pictures.
        assertEquals(2, page(c.get(), 0).getAdapter().getItemCount());
    }

    /** Tapping a picture on the second page returns its path with RESULT_OK and closes the picker. */
    @Test
    public void tappingAPictureReturnsItsPath() throws Exception {
        String shot = addPictures();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        ((ViewPager2) picker.findViewById(R.id.image_viewpager)).setCurrentItem(1, false);
        // Screenshots holds only s.png, so the first child is the path addPictures returned.
        page(picker, 1).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(shot, shadowOf(picker).getResultIntent().getStringExtra("path"));
        assertTrue(picker.isFinishing());
    }

    /** The "single" extra hides the done button; back clears the selection; no folders, no tabs. */
    @Test
    public void singleModeHidesDoneAndBackClearsSelection() {
        // Passing single=false makes the next button INVISIBLE, while a launch without the extra
        // leaves it VISIBLE.
        Intent single = new Intent().putExtra("single", false);
        ImagePickerActivity one = Robolectric.buildActivity(ImagePickerActivity.class, single).setup().get();
        assertEquals(View.INVISIBLE, one.findViewById(R.id.next).getVisibility());
        ImagePickerActivity many = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        assertEquals(View.VISIBLE, many.findViewById(R.id.next).getVisibility());
        // ROWS is empty in this test, so the picker builds no tabs.
        assertEquals(0, ((TabLayout) many.findViewById(R.id.tab_layout)).getTabCount());
        // selectedImages is static, so a value placed here is what the back button must clear.
        ImagePickerActivity.selectedImages.add("/sdcard/a.png");
        many.findViewById(R.id.back_btn).performClick();
        assertTrue(ImagePickerActivity.selectedImages.isEmpty());
    }

    private String addPictures() throws Exception {
        // Each row is bucket id, display name and file path, in the column order of the cursor
        // Media builds.
        ROWS.add(new Object[]{1, "Camera", png("a.png")});
        String shot = png("s.png");
        ROWS.add(new Object[]{2, "Screenshots", shot});
        ROWS.add(new Object[]{1, "Camera", png("b.png")});
        return shot;
    }

    private String png(String name) throws Exception {
        File file = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4×4 PNG is written so the grid can decode the file like any picture.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static RecyclerView page(ImagePickerActivity picker, int index) throws Exception {
        TestApp.idleUntil(() -> {
            // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
            // equals the position.
            Fragment f = picker.getSupportFragmentManager().findFragmentByTag("f" + index);
            return f != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.image_recycler)).getChildCount() > 0;
        });
        return picker.getSupportFragmentManager().findFragmentByTag("f" + index).getView().findViewById(R.id.image_recycler);
    }

    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The three columns are those the rows in ROWS supply: bucket id, bucket display name
            // and file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"bucket_id", "bucket_display_name", "_data"});
            for (Object[] row : ROWS) {
                // && binds tighter than ||. A null selection returns every row, for the folder
                // listing; "bucket_id = ?" returns the rows whose id matches args[0], for example
                // "1" gives a.png and b.png. Any other selection returns none.
                if (selection == null || selection.equals("bucket_id = ?") && row[0].toString().equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
