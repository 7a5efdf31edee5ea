// Stand-in for MediaFacer's pictureContent: one picture's file path.
package com.CodeBoy.MediaFacer.mediaHolders;

public class pictureContent {
    private final String picturePath;

    public pictureContent(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicturePath() {
        return picturePath;
    }
}
