/*
 * Gson target for the categories answer. Callers reach the list with getDataTempCat then
 * getCategories, and each is null when its JSON key is absent.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models;

import java.util.List;

/**
 * The categories answer: {"data": {"categories": [...]}}.
 */
public class DataModelTempCatAO {
    DataTempCat data;

    public DataTempCat getDataTempCat() {
        return data;
    }

    public static class DataTempCat {
        List<Category> categories;

        public List<Category> getCategories() {
            return categories;
        }
    }
}
