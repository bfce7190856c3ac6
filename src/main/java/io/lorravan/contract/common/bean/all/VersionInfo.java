/*
 * Holds one app version record: a version name, a URL, a message, a forced flag, an app type and a
 * creation time. getCnMsgs and getEnMsgs split the message into two language parts at the first
 * "|" and then into paragraphs at each blank line, trimming every paragraph. When the message has
 * no "|", both methods return paragraphs from the same text.
 */
package io.lorravan.contract.common.bean.all;

import java.util.ArrayList;

public class VersionInfo {
    private Integer id;
    private String versionName;
    private String url;
    private String message;
    private boolean forced;
    private String appType;
    private String createTime;

    public String getAppType() {
        return appType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForced() {
        return forced;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    //cn|en
    public ArrayList<String> getCnMsgs(){
        // Takes the part before the first "|" and splits it on "\n\n". For example, "a\n\nb|c"
        // gives [a, b]. A null message gives an empty list, and an empty message gives one empty
        // string. Only two line feeds in a row start a new paragraph.
        ArrayList<String> msgs= new ArrayList<>();
        if(getMessage()!=null){
            String [] msg=getMessage().split("\\|");
                if(msg!=null&&msg.length>0){
                    String[] cnmsg=msg[0].split("\n\n");
                        if(cnmsg!=null&&cnmsg.length>0){
                            for(String str:cnmsg){
                                msgs.add(str.trim());
                            }
                        }
                }
        }
        return msgs;
    }
    /**
     * Uses the part after the first "|", or the whole message when there is none, so "a\n\nb|c"
     * gives [c] and "x" gives [x]. Text after a second "|" is ignored.
     */
    public ArrayList<String> getEnMsgs(){
        ArrayList<String> msgs= new ArrayList<>();
        if(getMessage()!=null){
            String [] msg=getMessage().split("\\|");
            // A message of just "|" splits into no parts, because String.split drops trailing
            // empty strings, so this check is what keeps msg[0] from being out of range.
            if(msg!=null&&msg.length>0){
                String src=msg.length>1?msg[1]:msg[0];
                String[] cnmsg=src.split("\n\n");
                                 if(cnmsg!=null&&cnmsg.length>0){
                                     for(String str:cnmsg){
                                         msgs.add(str.trim());
                                     }
                                 }
            }
        }
        return msgs;
    }
}
