package com.solridex.cryptopop;

/**
 * Record written under WalletAddresses/<objectId>. The database maps the public fields by name, and
 * the code queries orderByChild("objectId"), so objectId is one of them.
 */
public class User {

    public String walletaddress;
    public String objectId;
    public String score;

    public User() {
    }

    public User(String walletaddress, String objectId) {
        this.walletaddress = walletaddress;
        this.objectId = objectId;
    }
}
