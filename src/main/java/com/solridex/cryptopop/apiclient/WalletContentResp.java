/*
 * Holds the wallet-content reply as Gson fills it. Each field is bound by @SerializedName to a
 * JSON key and marked @Expose, so a Gson built to require that mark still reads it. There is no
 * logic here: values go in by reflection during parsing and come out through getters. Many fields
 * also have setters that overwrite a parsed value in place, while the rest change only by parsing.
 * Absent keys leave Java defaults: false, 0 or 0.0 for primitives, and null for every object
 * field, since none is given a non-null start value.
 */
package com.solridex.cryptopop.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class WalletContentResp {

  /**
   * A missing flag reads as false, the same as an explicit false.
   */
  @SerializedName("adgate_enable")
  @Expose
  private boolean adgateEnable;

  @SerializedName("adjoe_enable")
  @Expose
  private boolean adjoeEnable;

  /**
   * Kept as a plain string; nothing here checks that it is a URL.
   */
  @SerializedName("api_url")
  @Expose
  private String apiUrl;

  @SerializedName("app_store_url")
  @Expose
  private String appStoreUrl;

  /**
   * As with every int field, a fractional value or one beyond int range makes Gson reject the
   * whole response, not just this field.
   */
  @SerializedName("claim_interval")
  @Expose
  private int claimInterval;

  @SerializedName("coinbase_referral_url")
  @Expose
  private String coinbaseReferralUrl;

  /**
   * description, description_eth and descriptionios are three independent keys. Each is null when
   * its own key is absent, and none falls back to another.
   */
  @SerializedName("description")
  @Expose
  private String description;

  @SerializedName("description_eth")
  @Expose
  private String descriptionEth;

  @SerializedName("descriptionios")
  @Expose
  private String descriptionios;

  /**
   * Held as the plain string from the JSON. This class does no decoding or key handling, and the
   * getter hands back that same string.
   */
  @SerializedName("enc_key")
  @Expose
  private String encKey;

  @SerializedName("force_message")
  @Expose
  private String forceMessage;

  /**
   * Zero when absent, which cannot be told apart from an explicit 0 from the server. The same
   * holds for every primitive int field here.
   */
  @SerializedName("gyro_max")
  @Expose
  private int gyroMax;

  /**
   * Like the description pair, highlighttext and highlighttextios are separate keys with no
   * fallback between them.
   */
  @SerializedName("highlighttext")
  @Expose
  private String highlighttext;

  @SerializedName("highlighttextios")
  @Expose
  private String highlighttextios;

  /**
   * live_version and live_version_ios are separate ints with no link between them. Either reads 0
   * when its key was left out, so any positive number compared with it comes out greater.
   */
  @SerializedName("live_version")
  @Expose
  private int liveVersion;

  @SerializedName("live_version_ios")
  @Expose
  private int liveVersionIos;

  @SerializedName("max_gwei_acc")
  @Expose
  private int maxGweiAcc;

  @SerializedName("max_ref_bonus")
  @Expose
  private int maxRefBonus;

  @SerializedName("max_ref_clicks")
  @Expose
  private int maxRefClicks;

  @SerializedName("new_referral")
  @Expose
  private int newReferral;

  /**
   * Held as a string, unlike max_ref_bonus and the other int fields. Any arithmetic needs the
   * caller to parse it, and this class never checks that it holds digits.
   */
  @SerializedName("referral_bonus")
  @Expose
  private String referralBonus;

  /**
   * A missing key gives 0.0, so any score multiplied by it becomes zero, for example 50 × 0.0 = 0.
   */
  @SerializedName("score_multiplier")
  @Expose
  private double scoreMultiplier;

  /**
   * A different key from shareurl below; both are kept and may differ.
   */
  @SerializedName("share_url_new")
  @Expose
  private String shareUrlNew;

  @SerializedName("shareurl")
  @Expose
  private String shareurl;

  @SerializedName("test_api_url")
  @Expose
  private String testApiUrl;

  @SerializedName("trade_pop_coin_url")
  @Expose
  private String trade_pop_coin_url;

  /**
   * A plain int like the others, so a missing key reads 0 and no range or sign is checked.
   */
  @SerializedName("signup_pay")
  @Expose
  private int signupPay;

  /**
   * One of several separate referral-link keys, each null when absent. This one has no setter, so
   * only parsing sets it.
   */
  @SerializedName("binance_referral_url")
  @Expose
  private String binance_referral_url;

  /**
   * Boxed Integer, so a missing key gives null rather than 0; unboxing it without a check throws
   * NullPointerException.
   */
  @SerializedName("min_gwei_claim")
  @Expose
  private Integer min_gwei_claim;

  /**
   * BigInteger takes any size, unlike the int fields; null when absent.
   */
  @SerializedName("min_task_balance_claim")
  @Expose
  private BigInteger min_task_balance_claim;

  /**
   * Null, not empty, when the key is absent.
   */
  @SerializedName("wallet_options")
  @Expose
  private List<String> walletOptions = null;

  @SerializedName("web3_referral_url")
  @Expose
  private String web3_referral_url;

  @SerializedName("home_screen_survey")
  @Expose
  private String home_screen_survey;

  /**
   * Has a setter even though it sits among the getter-only fields; it is null when the key is
   * missing.
   */
  @SerializedName("update_link")
  @Expose
  private String updateLink;

  /**
   * This single name-and-link pair is parsed apart from the wallet_3p_games list below. A reply
   * may carry either, both or neither, and nothing here keeps them consistent.
   */
  @SerializedName("wallet_3p_game_link")
  @Expose
  private String wallet_3p_game_link; // link of game to launch

  @SerializedName("wallet_3p_game_name")
  @Expose
  private String wallet_3p_game_name; // name of game to show

  /**
   * Each element is parsed as GameLink; an element of another shape fails the whole response.
   */
  @SerializedName("wallet_3p_games")
  @Expose
  private List<GameLink> wallet3pGames;

  /**
   * Returns the held list itself, so changes by the caller show here; null when the key is absent.
   */
  public List<GameLink> getWallet3pGames() {
    return wallet3pGames;
  }

  public boolean isAdgateEnable() {
    return adgateEnable;
  }

  /**
   * Setters overwrite the parsed value on this instance, so every holder of the same object sees
   * the change. None of them validates its argument.
   */
  public void setAdgateEnable(boolean adgateEnable) {
    this.adgateEnable = adgateEnable;
  }

  public boolean isAdjoeEnable() {
    return adjoeEnable;
  }

  public void setAdjoeEnable(boolean adjoeEnable) {
    this.adjoeEnable = adjoeEnable;
  }

  public String getApiUrl() {
    return apiUrl;
  }

  public void setApiUrl(String apiUrl) {
    this.apiUrl = apiUrl;
  }

  public String getAppStoreUrl() {
    return appStoreUrl;
  }

  public void setAppStoreUrl(String appStoreUrl) {
    this.appStoreUrl = appStoreUrl;
  }

  public int getClaimInterval() {
    return claimInterval;
  }

  /**
   * No unit or range check: a zero or negative value passes through this setter and the getter
   * unchanged.
   */
  public void setClaimInterval(int claimInterval) {
    this.claimInterval = claimInterval;
  }

  public String getCoinbaseReferralUrl() {
    return coinbaseReferralUrl;
  }

  public void setCoinbaseReferralUrl(String coinbaseReferralUrl) {
    this.coinbaseReferralUrl = coinbaseReferralUrl;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescriptionEth() {
    return descriptionEth;
  }

  public void setDescriptionEth(String descriptionEth) {
    this.descriptionEth = descriptionEth;
  }

  public String getDescriptionios() {
    return descriptionios;
  }

  public void setDescriptionios(String descriptionios) {
    this.descriptionios = descriptionios;
  }

  public String getEncKey() {
    return encKey;
  }

  public void setEncKey(String encKey) {
    this.encKey = encKey;
  }

  public String getForceMessage() {
    return forceMessage;
  }

  public void setForceMessage(String forceMessage) {
    this.forceMessage = forceMessage;
  }

  public int getGyroMax() {
    return gyroMax;
  }

  public void setGyroMax(int gyroMax) {
    this.gyroMax = gyroMax;
  }

  public String getHighlighttext() {
    return highlighttext;
  }

  public void setHighlighttext(String highlighttext) {
    this.highlighttext = highlighttext;
  }

  public String getHighlighttextios() {
    return highlighttextios;
  }

  public void setHighlighttextios(String highlighttextios) {
    this.highlighttextios = highlighttextios;
  }

  public int getLiveVersion() {
    return liveVersion;
  }

  public void setLiveVersion(int liveVersion) {
    this.liveVersion = liveVersion;
  }

  public int getLiveVersionIos() {
    return liveVersionIos;
  }

  public void setLiveVersionIos(int liveVersionIos) {
    this.liveVersionIos = liveVersionIos;
  }

  public int getMaxGweiAcc() {
    return maxGweiAcc;
  }

  public void setMaxGweiAcc(int maxGweiAcc) {
    this.maxGweiAcc = maxGweiAcc;
  }

  public int getMaxRefBonus() {
    return maxRefBonus;
  }

  public void setMaxRefBonus(int maxRefBonus) {
    this.maxRefBonus = maxRefBonus;
  }

  public int getMaxRefClicks() {
    return maxRefClicks;
  }

  public void setMaxRefClicks(int maxRefClicks) {
    this.maxRefClicks = maxRefClicks;
  }

  public int getNewReferral() {
    return newReferral;
  }

  public void setNewReferral(int newReferral) {
    this.newReferral = newReferral;
  }

  public String getReferralBonus() {
    return referralBonus;
  }

  public void setReferralBonus(String referralBonus) {
    this.referralBonus = referralBonus;
  }

  public double getScoreMultiplier() {
    return scoreMultiplier;
  }

  /**
   * Accepts any double, including 0.0, NaN or a negative value, and stores it as given.
   */
  public void setScoreMultiplier(double scoreMultiplier) {
    this.scoreMultiplier = scoreMultiplier;
  }

  public String getShareUrlNew() {
    return shareUrlNew;
  }

  public void setShareUrlNew(String shareUrlNew) {
    this.shareUrlNew = shareUrlNew;
  }

  public String getShareurl() {
    return shareurl;
  }

  public void setShareurl(String shareurl) {
    this.shareurl = shareurl;
  }

  public String getTestApiUrl() {
    return testApiUrl;
  }

  public void setTestApiUrl(String testApiUrl) {
    this.testApiUrl = testApiUrl;
  }

  public String getUpdateLink() {
    return updateLink;
  }

  public void setUpdateLink(String updateLink) {
    this.updateLink = updateLink;
  }

  public int getSignupPay() {
    return signupPay;
  }

  public void setSignupPay(int signupPay) {
    this.signupPay = signupPay;
  }

  /**
   * Returns the held list itself rather than a copy, so a caller that edits it changes this object
   * as well.
   */
  public List<String> getWalletOptions() {
    return walletOptions;
  }

  /**
   * Stores the caller's list reference as is. A null argument is accepted and read back later as
   * null.
   */
  public void setWalletOptions(List<String> walletOptions) {
    this.walletOptions = walletOptions;
  }

  public String getTrade_pop_coin_url() {
    return trade_pop_coin_url;
  }

  public void setTrade_pop_coin_url(String trade_pop_coin_url) {
    this.trade_pop_coin_url = trade_pop_coin_url;
  }

  /**
   * No setters from here on, so these values come only from deserialisation.
   */
  public Integer getMin_gwei_claim() {
    return min_gwei_claim;
  }

  /**
   * BigInteger is immutable, so handing out the field lets no caller alter the stored value.
   */
  public BigInteger getMin_task_balance_claim() {
    return min_task_balance_claim;
  }

  public String getBinance_referral_url() {
    return binance_referral_url;
  }

  public String getWeb3_referral_url() {
    return web3_referral_url;
  }

  public String getHome_screen_survey() {
    return home_screen_survey;
  }

  /**
   * Returns whatever the single-game link key held. Like the name getter below, it has no setter
   * and is null when the key is missing.
   */
  public String getWallet_3p_game_link() {
    return wallet_3p_game_link;
  }

  public String getWallet_3p_game_name() {
    return wallet_3p_game_name;
  }
}
