/*
 * Category record filled by Gson: numeric id, display name and image URL, read through getters.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models;

public class Category {
    int id;
    String name;
    String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
