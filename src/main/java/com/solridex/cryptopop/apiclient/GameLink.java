package com.solridex.cryptopop.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of wallet_3p_games: a game to show by name and the link that launches it.
 */
public class GameLink {
  @SerializedName("name")
  @Expose
  private String name = null;

  @SerializedName("link")
  @Expose
  private String link = null;

  public String getName() {
    return name;
  }

  public String getLink() {
    return link;
  }
}
