package com.solridex.cryptopop.apiclient;

import java.io.IOException;

import retrofit2.Callback;

/**
 * Starts the app's backend calls: each method enqueues one ApiInterface call with the caller's
 * callback. Wallet content comes from the fixed host, every other call from the API URL that the
 * wallet content gave; before it arrives those calls fail at once through onFailure with a null
 * Call.
 */
public class ApiManager {

  private static final ApiManager INSTANCE = new ApiManager();

  public static ApiManager getInstance() {
    return INSTANCE;
  }

  private ApiManager() {
  }

  public void getWalletContent(Callback<WalletContentResp> callback) {
    ApiClient.getWalletServiceProvider().getWalletContent().enqueue(callback);
  }

  public void callToServer(ApiRequest apiRequest, Callback<ApiResponse> callback) {
    ApiInterface apiInterface = ApiClient.getServiceProvider();
    if (apiInterface == null) {
      notLoaded(callback);
      return;
    }
    apiInterface.callToServer(apiRequest).enqueue(callback);
  }

  public void claimDeal(ApiRequest apiRequest, Callback<ApiResponse> callback) {
    ApiInterface apiInterface = ApiClient.getServiceProvider();
    if (apiInterface == null) {
      notLoaded(callback);
      return;
    }
    apiInterface.claimDeal(apiRequest).enqueue(callback);
  }

  public void claimTaskbalance(ApiRequest apiRequest, Callback<ApiResponse> callback) {
    ApiInterface apiInterface = ApiClient.getServiceProvider();
    if (apiInterface == null) {
      notLoaded(callback);
      return;
    }
    apiInterface.claimTaskbalance(apiRequest).enqueue(callback);
  }

  public void getTaskbalance(ApiRequest apiRequest, Callback<ApiResponseGetTaskBalance> callback) {
    ApiInterface apiInterface = ApiClient.getServiceProvider();
    if (apiInterface == null) {
      notLoaded(callback);
      return;
    }
    apiInterface.getTaskBalance(apiRequest).enqueue(callback);
  }

  public void getPendingTaskbalance(ApiRequest apiRequest, Callback<ApiResponseGetTaskBalance> callback) {
    ApiInterface apiInterface = ApiClient.getServiceProvider();
    if (apiInterface == null) {
      notLoaded(callback);
      return;
    }
    apiInterface.getPendingTaskbalance(apiRequest).enqueue(callback);
  }

  public void deleteAccount(ApiRequest apiRequest, Callback<ApiResponse> callback) {
    ApiInterface apiInterface = ApiClient.getServiceProvider();
    if (apiInterface == null) {
      notLoaded(callback);
      return;
    }
    apiInterface.deleteAccount(apiRequest).enqueue(callback);
  }

  /**
   * The proxy check is a GET without a body, so the request is not sent.
   */
  public void verifyProxy(ApiRequest apiRequest, Callback<ApiResponse> callback) {
    ApiInterface apiInterface = ApiClient.getServiceProvider();
    if (apiInterface == null) {
      notLoaded(callback);
      return;
    }
    apiInterface.verifyProxy().enqueue(callback);
  }

  private static <T> void notLoaded(Callback<T> callback) {
    callback.onFailure(null, new IOException("The API address is not loaded yet; the wallet content has not arrived."));
  }
}
