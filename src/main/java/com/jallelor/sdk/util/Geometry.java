package com.jallelor.sdk.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;

public class Geometry {
    public static double angleBetween(Point p1, Point p2) {
        // atan2 of p1 minus p2 points from p2 to p1 in (-π, π]. Adding π turns it to point from p1
        // to p2, and the modulo maps 2π to 0. For example, p1 (0,0) and p2 (1,0) give π + π, which
        // the modulo turns into 0.
        return (Math.atan2(p1.y - p2.y, p1.x - p2.x) + Math.PI) % (2 * Math.PI);
    }

    public static Point centerOf(Rect r) {
        return new Point(r.centerX(), r.centerY());
    }

    public static Rect toRect(RectF rectf) {
        // The casts truncate toward zero, so 2.7 becomes 2 and -1.5 becomes -1.
        return new Rect((int) rectf.left,
                (int) rectf.top,
                (int) rectf.right,
                (int) rectf.bottom);
    }

    public static Circle toCircle(Rect r) {
        return new Circle(r.exactCenterX(), r.exactCenterY(), r.width());
    }

    public static double distance(Point p1, Point p2) {
        return Math.sqrt(Math.pow(p2.y - p1.y, 2) + Math.pow(p2.x - p1.x, 2));
    }

    // returns linear float values of each rect corner decimal relative to corresponding in
    // reference rect
    public static RectF normalize(Rect r, Rect referenceRect) {
        // Only the reference rect's width and height are used, not its offset; r (50,0,100,50) in
        // a 200 by 100 reference gives (0.25, 0, 0.5, 0.5).
        return new RectF(
                1f * r.left / referenceRect.width(),
                1f * r.top / referenceRect.height(),
                1f * r.right / referenceRect.width(),
                1f * r.bottom / referenceRect.height()
        );
    }

    public static Rect cropToSquare(Rect r, float amount) {
        // Centers a square whose side is amount times the shorter side; (0,0,200,100) with 0.5
        // gives side 50, offsets 25 and 75, and (75,25,125,75).
        int size = (int) (Math.min(r.width(), r.height()) * amount);
        int topOffset = (int) ((r.height() - size) / 2f);
        int sideOffset = (int) ((r.width() - size) / 2f);
        return new Rect(r.left + sideOffset,
                r.top + topOffset,
                r.left + sideOffset + size,
                r.top + topOffset + size);
    }

    public static Rect fitRect(Rect r, Rect r1, Rect r2, ScaleType st) {
        if (r == null) {
            return null;
        }

        // scale factor from r1 to r2
        float wRatio = 1f * r2.width() / r1.width();
        float hRatio = 1f * r2.height() / r1.height();
        // FIT takes the smaller ratio so all of r1 fits inside r2, and FILL takes the larger so r1
        // covers r2. r is scaled about centers found from width and height alone; with r1 and r
        // 100 by 100 and r2 200 by 100, FIT gives ratio 1 and (50,0,150,100).
        float ratio = (st == ScaleType.FIT) ? Math.min(wRatio, hRatio) : Math.max(wRatio, hRatio);

        int h1Center = r1.width() / 2;
        int v1Center = r1.height() / 2;
        int h2Center = r2.width() / 2;
        int v2Center = r2.height() / 2;

        int left = (int) (h2Center + (r.left - h1Center) * ratio);
        int right = (int) (h2Center + (r.right - h1Center) * ratio);
        int top = (int) (v2Center + (r.top - v1Center) * ratio);
        int bottom = (int) (v2Center + (r.bottom - v1Center) * ratio);

        return new Rect(left, top, right, bottom);
    }

    public static double toDouble(float f) {
        // Going through the decimal string keeps the float's shortest printed value, so 0.1f
        // becomes 0.1 rather than 0.10000000149011612.
        return Double.parseDouble(Float.toString(f));
    }

    public static float toFloat(double d) {
        return Float.parseFloat(Double.toString(d));
    }

    public static float[] rotationVectorToAngles(float[] v) {
        float[] rotation = new float[9];
        SensorManager.getRotationMatrixFromVector(rotation, v);
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // swap and negate the first two angles
        float swap = orientation[1];
        // getOrientation fills azimuth, pitch and roll. Afterwards index 0 holds minus pitch,
        // index 1 holds minus azimuth and index 2 keeps roll.
        orientation[1] = -orientation[0];
        orientation[0] = -swap;
        return orientation;
    }

    public enum ScaleType {FILL, FIT}
}
