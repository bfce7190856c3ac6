package com.jallelor.sdk.cameray.camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

public class FpsRangeChooser {

    /**
     * Reads the first range's lower bound to guess the unit, then picks the range whose upper
     * bound is nearest the target. Assumes the device reports at least one range.
     */
    static Range<Integer> chooseFpsRange(CameraCharacteristics cameraCharacteristics, int approximateFps) {
        final Range<Integer>[] fpsRanges = cameraCharacteristics.get(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES
        );
        final int selectedFps = normalizeFps(fpsRanges[0].getLower(), approximateFps);
        return findClosestRange(fpsRanges, selectedFps);
    }

    /**
     * Prefers an exact upper-bound match, then ranges whose upper bound is below the target, then
     * the smallest distance. On ties the earlier range stays. For target 30 with uppers 24, 60, 25
     * the result is the 25 range. Returns null only for an empty array.
     */
    private static Range<Integer> findClosestRange(Range<Integer>[] ranges, int approximateFps) {
        Range<Integer> closestRange = null;
        //Go through the input ranges to find the range with approximate matching fps
        for (Range<Integer> range : ranges) {
            //If range upper limit is the same as selected fps, return at this point
            //no need to check for other ranges
            if (range.getUpper().intValue() == approximateFps) {
                return range;
            }
            //Otherwise, if closestRange is already populated we need to compare it with the range with
            //current upper limit.
            else if (closestRange != null) {
                //Setting the current range as the closest range if it's available and closer
                if (range.getUpper() > approximateFps && closestRange.getUpper() < approximateFps) {
                    //If closest is a valid range and the range being currently assessed isn't, ignore it
                    continue;
                } else if (range.getUpper() < approximateFps && closestRange.getUpper() > approximateFps) {
                    //If currently assessed range is valid and closest isn't, update closest to this one
                } else if (Math.abs(approximateFps - range.getUpper()) >= Math.abs(approximateFps - closestRange.getUpper())) {
                    //If both are either valid or invalid - ranges closer to being matching
                    // (upper value being closer to selected fps) win
                    continue;
                }
            }
            //If the control gets here it means the range is considered closer and we need to update the closest
            closestRange = range;

        }
        return closestRange;
    }

    /**
     * For example, a first lower bound of 15000 turns a target of 30 into 30000. A lower bound of
     * exactly 1000 is left unscaled.
     */
    private static int normalizeFps(int minFps, int targetFps) {
        //Fps values above 1000 are treated as scaled by 1000
        if (minFps > 1000) {
            return targetFps * 1000;
        }
        return targetFps;
    }
}
