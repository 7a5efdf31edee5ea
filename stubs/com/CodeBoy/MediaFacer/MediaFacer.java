// Stand-in for the MediaFacer library: reads picture folders and pictures from MediaStore.
package com.CodeBoy.MediaFacer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.CodeBoy.MediaFacer.mediaHolders.pictureContent;
import com.CodeBoy.MediaFacer.mediaHolders.pictureFolderContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MediaFacer {
    private static final String[] PROJECTION = {Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA};

    private final Context mContext;

    private MediaFacer(Context context) {
        mContext = context;
    }

    public static MediaFacer withPictureContex(Context context) {
        return new MediaFacer(context);
    }

    /** One folder per distinct bucket, in order of first appearance; their photos are left empty. */
    public ArrayList<pictureFolderContent> getPictureFolders() {
        ArrayList<pictureFolderContent> folders = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        try (Cursor cursor = query(null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                int bucketId = cursor.getInt(cursor.getColumnIndexOrThrow(Media.BUCKET_ID));
                if (seen.add(bucketId)) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME));
                    folders.add(new pictureFolderContent(bucketId, name));
                }
            }
        }
        return folders;
    }

    public ArrayList<pictureContent> getAllPictureContentByBucket_id(int bucketId) {
        ArrayList<pictureContent> pictures = new ArrayList<>();
        try (Cursor cursor = query(Media.BUCKET_ID + " = ?", new String[]{String.valueOf(bucketId)})) {
            while (cursor != null && cursor.moveToNext()) {
                pictures.add(new pictureContent(cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA))));
            }
        }
        return pictures;
    }

    private Cursor query(String selection, String[] selectionArgs) {
        return mContext.getContentResolver()
                .query(Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, selectionArgs, null);
    }
}
