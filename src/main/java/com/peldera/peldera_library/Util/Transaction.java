package com.peldera.peldera_library.Util;

import java.io.Serializable;

/**
 * One of the user's transactions from the portal. Serializable so it can travel as an Intent
 * extra to Transaction_Activity.
 */
public class Transaction implements Serializable {

    private String id, oname, amount, date, status;

    public Transaction(String id, String oname, String amount, String date, String status) {
        this.id = id;
        this.oname = oname;
        this.amount = amount;
        this.date = date;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getOname() {
        return oname;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
