package com.peldera.peldera_library.Util;

/**
 * One name and value pair of a form-encoded request body.
 */
public class param {

    private String name, value;

    public param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
