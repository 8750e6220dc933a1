/*
 * Reply to the task-balance and pending-balance endpoints, filled by Gson through the implicit
 * no-arg constructor. A missing key therefore keeps the field's initializer: zero for the two
 * balances and null otherwise.
 */
package com.solridex.cryptopop.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class ApiResponseGetTaskBalance {
  @SerializedName("status")
  @Expose
  private String status = null;

  @SerializedName("message")
  @Expose
  private String message = null;

  /**
   * Parsed as a whole number. A fractional JSON value makes Gson throw, failing the entire
   * response, while pending_balance accepts decimals.
   */
  @SerializedName("task_balance_accu")
  @Expose
  private BigInteger task_balance_accu = BigInteger.ZERO;

  @SerializedName("pending_balance")
  @Expose
  private BigDecimal pending_balance = BigDecimal.ZERO;

  /**
   * Null rather than empty when the key is absent, so check before iterating.
   */
  @SerializedName("pending_records")
  @Expose
  private List<PendingRecord> pendingRecords = null;

  @SerializedName("pending_claim_time")
  @Expose
  private String pending_claim_time = null;

  public String getMessage() {
    return message;
  }

  public String getStatus() {
    return status;
  }

  public BigInteger getTask_balance_accu() {
    return task_balance_accu;
  }

  public String getPending_claim_time() {
    return pending_claim_time;
  }

  public List<PendingRecord> getPendingRecords() {
    return pendingRecords;
  }

  public BigDecimal getPending_balance() {
    return pending_balance;
  }
}
