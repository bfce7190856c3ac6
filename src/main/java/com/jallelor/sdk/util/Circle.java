/*
 * Holds a fixed-length vector of doubles and does component-wise arithmetic on it. Every
 * two-operand method first checks that the dimension counts match and throws
 * IllegalArgumentException if they differ. Results are always built as a new Circle, so neither
 * operand is changed. length and dot reduce the components to a single double, and toString prints
 * them in brackets.
 */
package com.jallelor.sdk.util;

public class Circle
{

    /**
     * Set once in either constructor and always equal to values.length. The loops in every method
     * rely on this.
     */
    private final int dimensions;
    private double[] values;

    /**
     * All components start at 0.0 until an operation writes them.
     */
    public Circle(int dims) {
        this.dimensions = dims;
        values = new double[dims];
    }

    public int dimensions() {
        return dimensions;
    }

    public Circle min(Circle other) {
        if (dimensions() != other.dimensions()) throw new IllegalArgumentException("dimensions disagree");
        Circle res = new Circle(dimensions);
        for (int i =0; i < dimensions; i++) res.values[i] = Math.min(other.values[i], values[i]);
        return res;
    }

    /**
     * Gives the Euclidean norm, the square root of the sum of the squared components. For example,
     * (3,4) gives sqrt(9+16) = 5.
     */
    public double length() {
        double dist = 0;
        for (int i =0; i < dimensions; i++) dist += this.values[i] * this.values[i];
        return Math.sqrt(dist);
    }

    /**
     * The operand order matters here: (5,2).subtract((1,3)) gives (4,-1).
     */
    public Circle subtract(Circle other) {
        if (dimensions() != other.dimensions()) throw new IllegalArgumentException("dimensions disagree");
        Circle res = new Circle(dimensions);
        for (int i =0; i < dimensions; i++) res.values[i] = this.values[i] - other.values[i];
        return res;
    }

    @Override
    public String toString() {
        // Separates the components with ", " and puts none after the last one, so (1.0, 2.5)
        // prints exactly like that.
        StringBuilder builder = new StringBuilder();
        builder.append('(');
        for (int i =0; i < dimensions; i++) {
            builder.append(values[i]);
            if (i < dimensions - 1) builder.append(", ");
        }
        builder.append(')');
        return builder.toString();
    }

    // Element-wise product
    public Circle multiply(Circle other) {
        if (dimensions() != other.dimensions()) throw new IllegalArgumentException("dimensions disagree");
        Circle res = new Circle(dimensions);
        for (int i =0; i < dimensions; i++) res.values[i] = other.values[i] * this.values[i];
        return res;
    }

    /**
     * Sums the pairwise products, so (1,2)·(3,4) = 3 + 8 = 11.
     */
    public double dot(Circle other) {
        if (dimensions() != other.dimensions()) throw new IllegalArgumentException("dimensions disagree");
        double res = 0;
        for (int i =0; i < dimensions; i++) res += this.values[i] * other.values[i];
        return res;
    }

    /**
     * The varargs are copied element by element into a new array, so later changes to the caller's
     * array do not reach this Circle.
     */
    public Circle(double... values) {
        this.dimensions = values.length;
        this.values = new double[dimensions];

        for (int i =0; i < dimensions; i++)
            this.values[i] = values[i];
    }

    public Circle max(Circle other) {
        if (dimensions() != other.dimensions()) throw new IllegalArgumentException("dimensions disagree");
        Circle res = new Circle(dimensions);
        for (int i =0; i < dimensions; i++) res.values[i] = Math.max(other.values[i], values[i]);
        return res;
    }

    /**
     * No dimension check is needed because the factor is a scalar.
     */
    public Circle scale(double scale) {
        Circle res = new Circle(dimensions);
        for (int i =0; i < dimensions; i++) res.values[i] = this.values[i] * scale;
        return res;
    }

    // Clamps each component between the matching components of min and max
    public Circle clamp(Circle min, Circle max) {
        // All three vectors must have the same length. Each component is then clamped against the
        // matching entries of min and max.
        if (dimensions() != min.dimensions() || dimensions() != max.dimensions()) throw new IllegalArgumentException("dimensions disagree");

        Circle res = new Circle(dimensions);
        for (int i = 0; i < dimensions; i++)
            res.values[i] = ThreadUtils.clampDouble(values[i], min.values[i], max.values[i]);

        return res;
    }
}
