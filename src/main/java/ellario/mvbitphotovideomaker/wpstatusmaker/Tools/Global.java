package ellario.mvbitphotovideomaker.wpstatusmaker.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.Category;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.Template;

/**
 * Process-wide cache of the categories and of each category's templates.
 */
public class Global {
    public static List<Category> globalCategoryList = new ArrayList<>();
    static HashMap<Integer, List<Template>> templatesByCategory = new HashMap<>();

    /**
     * The cached list of a category, or null when it was never fetched.
     */
    public static List<Template> getTemplatesForCategory(int catId) {
        return templatesByCategory.get(catId);
    }

    /**
     * Stores a copy, so that later changes to the caller's list leave the cache as it was.
     */
    public static void addGlobalCategoryData(int catId, List<Template> templates) {
        templatesByCategory.put(catId, new ArrayList<>(templates));
    }
}
