package ixrerex.nfc

class ReadException : Throwable {
    var state = ReadState.INIT
        set(value) {
            field = value
        }

    /**
     * Assigning a verdict always clears error, so any error must be set after the verdict.
     */
    var verdict = Verdict.SUCCESSFUL
        set(value) {
            field = value
            error = null
        }

    var error: Throwable? = null

    @JvmField
    var data: Any? = null

    constructor()
    constructor(state: ReadState) {
        this.state = state
    }

    constructor(state: ReadState, verdict: Verdict) {
        this.state = state
        // The verdict must be set before the payload below, or the setter would wipe the error.
        this.verdict = verdict
    }

    constructor(state: ReadState, verdict: Verdict, payload: Any?) {
        this.state = state
        this.verdict = verdict
        // A Throwable payload goes to error and leaves data null; any other payload, including
        // null, goes to data.
        if (payload is Throwable) {
            error = payload
        } else {
            setData(payload)
        }
    }

    /**
     * Copies state, verdict and data; error is not copied, so the copy starts with a null error.
     */
    constructor(other: ReadException) {
        this.state = other.state
        this.verdict = other.verdict
        this.data = other.data
    }

    /** Method for adding context information in form of Object to a particular event.
     * Use for Successful event if you want to provide additional data for validating the event
     * and for Error and Failed events in most cases this additional data is some log info buffer
     * or cause of event.
     * @param value Information relevant to the event.
     */
    fun <T> setData(value: T?) {
        data = value
    }

    /** Method for extracting context information  from this event.
     * Use for Successful event if you want to get additional data for validating the event and for
     * Error and Failed events in most cases this additional data is some log info buffer or cause of event.
     * @return Information relevant to the event.
     */
    fun <T> getData(): T? {
        // Unchecked cast: because of type erasure, a wrong T fails only where the caller uses the
        // result, not here.
        return data as T?
    }

    fun setVerdict(failed: Verdict, throwable: Throwable?) {
        // Order matters: the verdict setter clears error, so error is assigned last.
        verdict = failed
        error = throwable
    }

    val isError: Boolean
        get() = verdict == Verdict.ERROR

    /**
     * @return the true if the processing ended with negative result, false otherwise.
     */
    val isFailed: Boolean
        get() = verdict == Verdict.FAILED

    /**
     * Processing ended with positive result and we are un-blocked for further processing.
     * We have positive result for validation of the phase, step, operation or task.
     *
     * @return true if the processing finished with positive result, false otherwise.
     */
    val isSuccessful: Boolean
        get() = verdict == Verdict.SUCCESSFUL

    /** Describes successful event with it's data if any is available
     * @return string of event details and data if any present
     */
    fun describeWithData(): String {
        var s = toString()
        if (data != null) s += "    (data: $data)"
        return s
    }

    override fun toString(): String {
        return "$state -> $verdict"
    }

}
