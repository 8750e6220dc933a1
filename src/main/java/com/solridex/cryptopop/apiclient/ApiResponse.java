/*
 * Generic reply parsed by Gson. Both fields stay null when the server omits them, so compare them
 * only after a null check.
 */
package com.solridex.cryptopop.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
  @SerializedName("status")
  @Expose
  private String status = null;

  @SerializedName("message")
  @Expose
  private String message = null;

  public String getMessage() {
    return message;
  }

  public String getStatus() {
    return status;
  }
}
