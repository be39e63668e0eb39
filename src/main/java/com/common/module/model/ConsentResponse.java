package com.common.module.model;

/**
 * Answer of the consent server to a posted ad selection.
 */
public class ConsentResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
