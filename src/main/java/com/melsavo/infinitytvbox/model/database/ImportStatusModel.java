/*
 * A mutable holder that LiveStreamDBHandler writes to and reads from the import_status table. All
 * three fields are strings that this class never checks.
 */
package com.melsavo.infinitytvbox.model.database;

/**
 * One row of the import status: what was imported (type), how far (status "0" to "3") and when
 * (date, dd/MM/yyyy).
 */
public class ImportStatusModel {

    private String type;
    private String status;
    private String date;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
