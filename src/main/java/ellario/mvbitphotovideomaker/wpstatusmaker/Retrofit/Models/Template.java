/*
 * Template record filled by Gson with a title, thumbnail URL and video URL. It is Serializable so
 * it can travel as an Intent extra.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models;

import java.io.Serializable;

public class Template implements Serializable {
    String title;
    String thumbUrl;
    String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
