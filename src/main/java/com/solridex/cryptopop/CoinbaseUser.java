/*
 * Data holder for one user's record that the realtime database maps onto its public fields.
 * CoinbaseInstance.getCoinbaseValues reads gwei_accu from it.
 */
package com.solridex.cryptopop;

public class CoinbaseUser {

    /**
     * Null when the record has no such child. The reader checks for null before copying it.
     */
    public Long gwei_accu;
    /**
     * Both are kept as strings, exactly as stored in the record.
     */
    public String last_claimed,score;
    public Long gwei_total_claimed;
    public String email;
    public String objectId;
    public String payment_type;
    public Long referral_accu;


    public void setEmail(String email) {
        this.email = email;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setGwei_total_claimed(Long gwei_total_claimed) {
        this.gwei_total_claimed = gwei_total_claimed;
    }

    public void setGwei_accu(Long gwei_accu) {
        this.gwei_accu = gwei_accu;
    }

    public void setLast_claimed(String last_claimed) {
        this.last_claimed = last_claimed;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Long getGwei_accu() {
        return gwei_accu;
    }

    public Long getGwei_total_claimed() {
        return gwei_total_claimed;
    }

    public String getEmail() {
        return email;
    }

    public String getLast_claimed() {
        return last_claimed;
    }

    public String getScore() {
        return score;
    }

    public void setReferral_accu(Long referral_accu) {
        this.referral_accu = referral_accu;
    }

    public Long getReferral_accu() {
        return referral_accu;
    }
}
