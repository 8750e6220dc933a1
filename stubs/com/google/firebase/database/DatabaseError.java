/*
 * Stand-in for com.google.firebase.database.DatabaseError, not the real library. The in-memory
 * database never cancels a read, so nothing makes one here.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final int code;

    DatabaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
