/*
 * A plain holder for one user row, which MultiUserDBHandler fills from the users table's type
 * column.
 */
package com.melsavo.infinitytvbox.model;

/**
 * A saved user of the multi-user list; its type tells where its playlist comes from ("file" or "url").
 */
public class MultiUserDBModel {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
