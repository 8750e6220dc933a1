/*
 * Holds the thirteen values of one offer, set once by the constructor; only image url, name,
 * description, amount and offer url have getters, so the other eight fields cannot be read from
 * outside.
 */
package com.peldera.peldera_library.Util;

/**
 * One offer from the portal's offer list. The wall shows its image, name, description and amount,
 * and a tap opens its offer url.
 */
public class Offer {

    private String offerId, offerName, offerDesc, callToAction, previewUrl, offerUrl, payout;
    /**
     * amount is the only numeric field; payout is kept as text.
     */
    private int amount;
    private String imageUrl, extra1, platform, extra2, device;

    /**
     * Arguments are assigned by position, so swapping two adjacent String arguments still compiles
     * but puts the values in the wrong fields.
     */
    public Offer(String offerId, String offerName, String offerDesc, String callToAction, String previewUrl,
                 String offerUrl, String payout, int amount, String imageUrl, String extra1,
                 String platform, String extra2, String device) {
        this.offerId = offerId;
        this.offerName = offerName;
        this.offerDesc = offerDesc;
        this.callToAction = callToAction;
        this.previewUrl = previewUrl;
        this.offerUrl = offerUrl;
        this.payout = payout;
        this.amount = amount;
        this.imageUrl = imageUrl;
        this.extra1 = extra1;
        this.platform = platform;
        this.extra2 = extra2;
        this.device = device;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public int getAmount() {
        return amount;
    }

    public String getOfferUrl() {
        return offerUrl;
    }
}
