package app.crash;

/**
 * The error content handed to a ReportSender beside the collected crash record.
 */
public class ErrorContent {
}
