/*
 * Declares two GET requests relative to BASE_URL: the category list, and one category's templates
 * chosen by the cat_id query parameter.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit;

import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.DataModelCatAT;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.DataModelTempCatAO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("categories")
    Call<DataModelTempCatAO> getTempCat();

    @GET("templates")
    Call<DataModelCatAT> getCat(@Query("cat_id") String catId);
}
