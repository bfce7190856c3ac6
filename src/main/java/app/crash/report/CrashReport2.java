/*
 * Serializable holder of crash-report fields; each field is public, set directly, and stays null
 * until assigned.
 */
package app.crash.report;

import java.io.Serializable;

/**
 * 崩溃上报
 */
public class CrashReport2 implements Serializable {
    private static final long serialVersionUID = -4732403696978420956L;
    public String userNick;
    public String appVersion;
    public String abortFlag;
    //对应的文件路径
    public String path;
    public String appStatus;
    public String hashCode;
    public Integer times;
}
