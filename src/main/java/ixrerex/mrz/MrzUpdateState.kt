/*
 * Plain Int constants 201 to 203, compared by value against an update's state code.
 */
package ixrerex.mrz

/**
 * MRZ-scan states of an extraction update, beside the common ExtractionUpdateState ones: the
 * candidate ROIs found, the final ROI, and whether the autocapture overlay shows.
 */
object MrzUpdateState {
    const val roi = 201
    const val roi_final = 202
    const val autocaptureOverlayVisible = 203
}
