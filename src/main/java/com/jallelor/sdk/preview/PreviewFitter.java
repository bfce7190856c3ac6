/*
 * Derives a zoom scale and 0..1 offsets that place a rectangle of a camera frame in the preview,
 * whose size comes from RenderBase. fitToRect sets scale to frame height over rect height. It
 * picks each offset from the frame edges the rectangle touches, corrected by the margin the frame
 * leaves where its aspect ratio differs from the preview's. scale and cropScale always hold the
 * same value.
 */
package com.jallelor.sdk.preview;

import android.graphics.Rect;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.render.gl.RenderBase;

public class PreviewFitter {
    private float scale = 1;
    private float cropScale = 1;
    private float offsetX = 0.5f;
    private float offsetY = 0.5f;

    public float getCropScale() {
        return cropScale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getScale() {
        return scale;
    }

    private int getPreviewWidth() {
        return RenderBase.getWidth();
    }

    private int getPreviewHeight() {
        return RenderBase.getHeight();
    }

    public void fitToRect(Rect rect, CameraFrame frame) {
        // A frame 1080 high with a rect 540 high gives a scale of 2.
        float scale = frame.getHeight() / (float) rect.height();
        setScales(scale);
        float aspectCameraFrame = frame.getWidth()/(float) frame.getHeight();
        float aspectRenderTarget = getPreviewWidth()/(float) getPreviewHeight();
        // Case where the preview is narrower than the frame: for a 1080x1920 preview and a
        // 1920x1080 frame, the fitted frame is 607.5 high, so the margin is (1920 - 607.5) / 3840
        // ≈ 0.34.
        if (aspectRenderTarget < aspectCameraFrame) {
            // Share of the render target height left uncovered on each side by the fitted frame
            float offset = 1f * (frame.getHeight()) * getPreviewWidth() / frame.getWidth();
            float margin = (getPreviewHeight() - offset) / (getPreviewHeight() * 2f);

            float offsetX = 0.5f;
            // A rect touching both the left and right edges takes the left result, and one
            // touching neither stays at 0.5.
            if (rect.left == 0) {
                offsetX = 0.0f;
            } else if (rect.right == frame.getWidth()) {
                offsetX = 1.0f;
            }

            float offsetY = 0.5f;
            // A rect touching the top gets the higher value, 1 - margin, so y counts upward.
            if (rect.top == 0) {
                offsetY = 1.0f - margin;
            } else if (rect.bottom == frame.getHeight()) {
                offsetY = margin;
            }

            setOffsetY(offsetY);
            setOffsetX(offsetX);
        } else {
            // Share of the render target width left uncovered on each side by the fitted frame
            float offset = 1f * (frame.getWidth()) * getPreviewHeight() / frame.getHeight();
            float margin = (getPreviewWidth() - offset) / (getPreviewWidth() * 2f);

            float offsetY = 0.5f;
            // In this branch the margin corrects x, and y uses the full 0 or 1 values.
            if (rect.top == 0) {
                offsetY = 1.0f;
            } else if (rect.bottom == frame.getHeight()) {
                offsetY = 0.0f;
            }

            float offsetX = 0.5f;
            if (rect.left == 0) {
                offsetX = margin;
            } else if (rect.right == frame.getWidth()) {
                offsetX = 1.0f - margin;
            }

            setOffsetY(offsetY);
            setOffsetX(offsetX);
        }
    }

    public float getOffsetY() {
        return offsetY;
    }

    private void setScales(float scale) {
        this.scale = scale;
        this.cropScale = scale;
    }
}
