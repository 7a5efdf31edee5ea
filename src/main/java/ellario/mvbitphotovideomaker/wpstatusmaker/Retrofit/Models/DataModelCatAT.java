/*
 * Gson target for the templates answer. Callers reach the list with getDataTemp then getTemplates,
 * and either is null when its JSON key is missing.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models;

import java.util.List;

/**
 * One category's templates: {"data": {"templates": [...]}}.
 */
public class DataModelCatAT {
    DataTemp data;

    public DataTemp getDataTemp() {
        return data;
    }

    public static class DataTemp {
        List<Template> templates;

        public List<Template> getTemplates() {
            return templates;
        }
    }
}
