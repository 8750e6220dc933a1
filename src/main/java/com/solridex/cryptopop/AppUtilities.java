package com.solridex.cryptopop;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Process-wide access to the values the app keeps in SharedPreferences, and the ad-blocker check.
 */
public class AppUtilities {
    private static final AppUtilities ourInstance = new AppUtilities();
    private static final String PREFS = "app_values";

    // The hosts file that an ad blocker edits; read only, never the network.
    File hostsFile = new File("/system/etc/hosts");
    Integer gameOverCount = 0;

    public static AppUtilities getInstance() {
        return ourInstance;
    }

    private AppUtilities() {
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveWalletValue(Context context, String walletAddress) {
        getPrefs(context).edit().putString("wallet_address", walletAddress).apply();
    }

    /**
     * Null until an address has been saved.
     */
    public String getWalletAddressValue(Context context) {
        return getPrefs(context).getString("wallet_address", null);
    }

    /**
     * The saved wallet address is the only payment address the app stores.
     */
    public String getUserPaymentAddressValue(Context context) {
        return getWalletAddressValue(context);
    }

    /**
     * Nothing saves a payment type, so this stays null.
     */
    public String getPaymentType(Context context) {
        return getPrefs(context).getString("payment_type", null);
    }

    /**
     * "1" while the second chance is still on offer; a reward saves "0".
     */
    public String getGameChanceValue(Context context) {
        return getPrefs(context).getString("game_chance", "1");
    }

    public void saveGameChanceValue(Context context, String value) {
        getPrefs(context).edit().putString("game_chance", value).apply();
    }

    /**
     * "0" until the player agrees to rate the game.
     */
    public String getRateChanceValue(Context context) {
        return getPrefs(context).getString("rate_chance", "0");
    }

    public void saveRateChanceValue(Context context, String value) {
        getPrefs(context).edit().putString("rate_chance", value).apply();
    }

    public Integer getGameOverCount() {
        return gameOverCount;
    }

    public void setGameOverCount(Integer gameOverCount) {
        this.gameOverCount = gameOverCount;
    }

    /**
     * True when the hosts file sends an ad host to a loopback or null address.
     */
    public boolean checkAdBlockerEnabled() {
        try (BufferedReader reader = new BufferedReader(new FileReader(hostsFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2 || parts[0].startsWith("#")) {
                    continue;
                }
                boolean blocked = parts[0].startsWith("127.") || parts[0].equals("0.0.0.0") || parts[0].equals("::1");
                for (int i = 1; i < parts.length && blocked; i++) {
                    if (parts[i].endsWith("applovin.com")) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
