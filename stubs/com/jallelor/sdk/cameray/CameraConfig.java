// Stand-in for the liveness SDK's camera configuration handed to the lighting detectors (SDK not served; camera is a device here): no members are called.
package com.jallelor.sdk.cameray;

public class CameraConfig {
}
