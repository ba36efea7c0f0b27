/*
 * Declares Retrofit endpoints: one typed fee lookup plus generic GET, POST, PUT and multipart
 * calls whose relative path comes entirely from the caller. The generic calls return a raw
 * ResponseBody, which leaves parsing to whoever executes them.
 */
package com.dalvevel.YSD.service;

import com.dalvevel.YSD.bean.WithdrawalsCostBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Sends money as a query parameter, so "100" becomes withDrawCashs/feeCompute?money=100
     * relative to the base URL.
     */
    @GET("withDrawCashs/feeCompute")
    Call<WithdrawalsCostBean> getWithdrawalsCost(@Query("money") String money);

    /**
     * With encoded = true, Retrofit inserts url without escaping it, so "a/b" stays a path rather
     * than becoming "a%2Fb".
     */
    @GET("{url}")
    Call<ResponseBody> getRequest(
            @Path(value = "url", encoded = true) String url
    );

    @GET("{url}")
    Call<ResponseBody> getRequest(
            @Path(value = "url", encoded = true) String url,
            @QueryMap(encoded = true) Map<String, String> parameters
    );


    @POST("{url}")
    Call<ResponseBody> postRequest(@Path(value = "url", encoded = true) String url);

    /**
     * FormUrlEncoded is required for FieldMap and sends each map entry as a form field in the
     * body.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<ResponseBody> postRequest(
            @Path(value = "url", encoded = true) String url,
            @FieldMap Map<String, String> parameters
    );

    @POST("{url}")
    Call<ResponseBody> postRequest(
            @Path(value = "url", encoded = true) String url,
            @Body RequestBody param
    );

    @PUT("{url}")
    Call<ResponseBody> putRequest(
            @Path(value = "url", encoded = true) String url,
            @Body RequestBody param
    );

    /**
     * Posts a multipart request carrying one part that the caller builds, including its name and
     * content.
     */
    @Multipart
    @POST("{url}")
    Call<ResponseBody> uploadSingleImage(
            @Path(value = "url", encoded = true) String url,
            @Part MultipartBody.Part partFile
    );

}
