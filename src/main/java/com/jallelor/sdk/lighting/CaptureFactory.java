/*
 * Picks the lighting frame processor that matches the camera API reported by the device: CAMERA1
 * gets LegacyLightingDetector and CAMERA2 gets ContinuousLightingDetector, each built from the
 * same context, settings, listener and config.
 */
package com.jallelor.sdk.lighting;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.cameray.CameraDevice;

public class CaptureFactory {


	public static FrameProcessor create(@NonNull Context context, CameraDevice cameraDevice, LightingSettings camSettings, FrameProcessor.Listener listener, @NonNull CameraConfig cameraConfig) {

		// cameraDevice is not marked NonNull, but it is dereferenced here, so passing null throws.
		CameraApi cameraApi = cameraDevice.getApi();
		if (cameraApi != null) {
			switch (cameraApi) {
				case CAMERA1:
					return new LegacyLightingDetector(context, camSettings, listener, cameraConfig);
				case CAMERA2:
					return new ContinuousLightingDetector(context, camSettings, listener, cameraConfig);
			}
		}

		// Reached when the device reports no API or one outside these two cases, so callers must
		// handle a null processor.
		return null;
	}
}
