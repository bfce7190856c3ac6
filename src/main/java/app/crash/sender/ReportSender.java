package app.crash.sender;

import android.content.Context;

import app.crash.ErrorContent;
import app.crash.report.CrashReport2;

/**
 * sendReport receives both the error content and the already collected crash record; isAvailable
 * tells whether the sender may be used.
 */
public interface ReportSender {

    /**
     * Whether this sender can be used.
     *
     * @return true if you're good to go.
     */
    boolean isAvailable();

    /**
     * Send a report.
     *
     * @param context     Application context to send the report from.
     * @param crashReport Already collected crash data.
     */
    boolean sendReport(Context context, ErrorContent errorContent, CrashReport2 crashReport);

}
