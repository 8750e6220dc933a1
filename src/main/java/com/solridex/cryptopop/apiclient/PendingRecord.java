/*
 * Holds one entry of the pending_records list. The SerializedName annotations, not the field
 * names, fix the JSON keys, so fields can be renamed freely but the annotation strings cannot.
 */
package com.solridex.cryptopop.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingRecord {
  @SerializedName("offer_title")
  @Expose
  private String offerTitle = null;

  @SerializedName("offerwall_type")
  @Expose
  private String offerwallType = null;

  /**
   * Kept as text, unlike the BigDecimal pending_balance, so callers must parse it themselves.
   */
  @SerializedName("reward")
  @Expose
  private String reward = null;

  /**
   * Stored as the raw string, and no date parsing happens here.
   */
  @SerializedName("reward_date_iso")
  @Expose
  private String rewardDateIso = null;

  @SerializedName("txn_id")
  @Expose
  private String txnID = null;

  /**
   * Uses the same key as the top-level pending_claim_time, so each record can carry its own value.
   */
  @SerializedName("pending_claim_time")
  @Expose
  private String pending_claim_time = null;

  public String getOfferTitle() {
    return offerTitle;
  }

  /**
   * Setters exist only for title, wall type and reward. The other fields change only through Gson
   * parsing.
   */
  public void setOfferTitle(String offerTitle) {
    this.offerTitle = offerTitle;
  }

  public String getOfferwallType() {
    return offerwallType;
  }

  public void setOfferwallType(String offerwallType) {
    this.offerwallType = offerwallType;
  }

  public String getReward() {
    return reward;
  }

  public void setReward(String reward) {
    this.reward = reward;
  }

  public String getRewardDateIso() {
    return rewardDateIso;
  }

  public String getTxnID() {
    return txnID;
  }

  public String getPending_claim_time() {
    return pending_claim_time;
  }
}
