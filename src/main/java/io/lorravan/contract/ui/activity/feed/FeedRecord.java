/*
 * Holds one feedback entry as FeedHistoryAdapter shows it: type, content, date, reply and status.
 * The remark is stored and returned, but the adapter does not display it.
 */
package io.lorravan.contract.ui.activity.feed;

public class FeedRecord {
    private String type;
    private String remark;
    /**
     * FeedHistoryAdapter treats 1 as unsolved and any other value, including the default 0, as
     * resolved.
     */
    private int status;
    private String date;
    private String content;
    private String answer;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAnswer() {
        return answer;
    }

}
