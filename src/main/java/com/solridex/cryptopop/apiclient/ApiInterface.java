/*
 * Declares the Retrofit endpoints used by both ApiClient clients, and each method returns an
 * unexecuted Call that the caller must execute or enqueue. Most endpoints post an ApiRequest as a
 * JSON body and name the operation in an Action header.
 */
package com.solridex.cryptopop.apiclient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {

  /**
   * The leading slash makes Retrofit resolve each path against the host root, dropping any path
   * segment in the base URL.
   */
  @Headers({"Action: walletcontent"})
  @GET("/get_wallet_content.php")
  Call<WalletContentResp> getWalletContent();

  /**
   * The only endpoint sent without an Action header.
   */
  @GET("/proxy_validation.php")
  Call<ApiResponse> verifyProxy();

  @Headers({"Action: new"})
  @POST("/")
  Call<ApiResponse> callToServer(@Body ApiRequest apiRequest);

  @Headers({"Action: delete"})
  @POST("/deleteAccount.php")
  Call<ApiResponse> deleteAccount(@Body ApiRequest apiRequest);

  @Headers({"Action: balance"})
  @POST("/taskBalance.php")
  Call<ApiResponseGetTaskBalance> getTaskBalance(@Body ApiRequest apiRequest);

  @Headers({"Action: balance"})
  @POST("/pendingTaskBalance.php")
  Call<ApiResponseGetTaskBalance> getPendingTaskbalance(@Body ApiRequest apiRequest);

  /**
   * Same path as getTaskBalance, so only the Action header separates a claim from a balance read.
   */
  @Headers({"Action: claim"})
  @POST("/taskBalance.php")
  Call<ApiResponse> claimTaskbalance(@Body ApiRequest apiRequest);

  /**
   * Same root path as callToServer, told apart only by the Action header.
   */
  @Headers({"Action: claim"})
  @POST("/")
  Call<ApiResponse> claimDeal(@Body ApiRequest apiRequest);
}
