/*
 * Builds and caches two Retrofit clients for ApiInterface, both converting JSON with Gson. One
 * takes its base URL from CoinbaseInstance and the other, for the wallet backend, from the
 * cryptopop.backend system property. Each client is created on first request and then reused.
 */
package com.solridex.cryptopop.apiclient;

import com.solridex.cryptopop.CoinbaseInstance;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
  private static ApiInterface apiInterface = null;

  private static ApiInterface apiInterfaceWallet = null;

  private static final ApiClient INSTANCE = new ApiClient();

  public static ApiInterface getServiceProvider() {
    // Returns null while the CoinbaseInstance URL is unset, so callers must null-check. Nothing is
    // cached in that case, so a later call builds the client once the URL exists.
    if (CoinbaseInstance.getInstance().getApi_url() == null) {
      return null;
    }
    // Built only once, so later changes to getApi_url are not picked up by the cached client.
    if (apiInterface == null) {
      Retrofit retrofit =
          new Retrofit.Builder()
              .baseUrl(CoinbaseInstance.getInstance().getApi_url())
              .addConverterFactory(GsonConverterFactory.create())
              .build();
      apiInterface = retrofit.create(ApiInterface.class);
    }
    return apiInterface;
  }

  public static ApiInterface getWalletServiceProvider() {
    if (apiInterfaceWallet == null) {
      // The system property is read only on this first build, so setting it afterwards has no
      // effect.
      Retrofit retrofit =
          new Retrofit.Builder()
              .baseUrl(System.getProperty("cryptopop.backend", "https://backend.example"))
              .addConverterFactory(GsonConverterFactory.create())
              .build();

      apiInterfaceWallet = retrofit.create(ApiInterface.class);
    }
    return apiInterfaceWallet;
  }

  public static ApiClient getInstance() {

    return INSTANCE;
  }
}
