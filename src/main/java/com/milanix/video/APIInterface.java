/*
 * Declares a Retrofit call that form-posts an account name and decodes the reply as AppMoreList.
 */
package com.milanix.video;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {
    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<AppMoreList> fetchAppList(@Field("account_name") String accountName);
}
