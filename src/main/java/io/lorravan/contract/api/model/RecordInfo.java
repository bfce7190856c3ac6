/*
 * Mutable holder for one displayed record: a count plus title, subtitle, date, note and status
 * strings. Each field has a plain getter and setter with no checks or conversions.
 */
package io.lorravan.contract.api.model;

public class RecordInfo {
    private int count;
    private String title;
    private String subtitle;
    private String date;
    private String note;
    private String status;

    /**
     * The note has no constructor parameter, so it stays null until setNote is called. Null
     * strings are stored as given.
     */
    public RecordInfo(int count, String title, String subtitle, String date, String status) {
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
