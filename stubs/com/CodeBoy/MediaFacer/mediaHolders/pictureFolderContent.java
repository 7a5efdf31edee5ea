// Stand-in for MediaFacer's pictureFolderContent: one MediaStore image bucket and its pictures.
package com.CodeBoy.MediaFacer.mediaHolders;

import java.util.ArrayList;

public class pictureFolderContent {
    private final int bucketId;
    private final String folderName;
    private ArrayList<pictureContent> photos = new ArrayList<>();

    public pictureFolderContent(int bucketId, String folderName) {
        this.bucketId = bucketId;
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getBucket_id() {
        return bucketId;
    }

    public ArrayList<pictureContent> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<pictureContent> photos) {
        this.photos = photos;
    }
}
