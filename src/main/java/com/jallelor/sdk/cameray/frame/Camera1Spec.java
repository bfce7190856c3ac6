/*
 * Describes one camera reached through the older camera API by its numeric index and lens facing.
 * Both values are fixed at construction, and getApi reports CAMERA1 for every instance.
 */
package com.jallelor.sdk.cameray.frame;

import androidx.annotation.NonNull;

import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.CameraSpec;
import com.jallelor.sdk.cameray.LensFacing;

public class Camera1Spec implements CameraSpec {

    private final int index;
    private final LensFacing lensFacing;

    /**
     * The index is stored as given with no range check, and lensFacing is declared non-null.
     */
    public Camera1Spec(int index, @NonNull LensFacing lensFacing) {
        this.index = index;
        this.lensFacing = lensFacing;
    }

    @Override
    public LensFacing getLensFacing() {
        return lensFacing;
    }

    /**
     * Gives the index as decimal text, so index 2 yields "2".
     */
    public String describeIndex() {
        return ""+getIndex();
    }

    @Override
    public CameraApi getApi() {
        return CameraApi.CAMERA1;
    }

    public int getIndex() {
        return index;
    }

    @NonNull
    @Override public String toString() {
        return "Camera1Spec{" +
                "index=" + index +
                ", cameraLensFacing=" + lensFacing +
                '}';
    }

}
