// Stand-in for the liveness SDK's lighting-check settings (SDK not served): callers only pass it on to FrameAnalyzer.
package com.jallelor.sdk.lighting;

public class LightingSettings {
}
