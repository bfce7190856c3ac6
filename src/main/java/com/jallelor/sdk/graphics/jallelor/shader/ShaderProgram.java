/*
 * Base class for the programs that ShaderPipeline runs. Subclasses set programId and make the
 * program current in use. The static helpers each upload one float vector to a uniform location of
 * the program in use. isMultiPass defaults to false, so a program gets one input texture unless it
 * overrides it.
 */
package com.jallelor.sdk.graphics.jallelor.shader;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public abstract class ShaderProgram {
    protected int programId;

    public abstract void use();

    public boolean isMultiPass() {
        return false;
    }

    public int getProgramId() {
        return programId;
    }

    public static void setUniform1f(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    public static void setUniform2fv(int location, float[] value) {
        FloatBuffer params = FloatBuffer.wrap(value);
        GLES20.glUniform2fv(location, 1, params);
    }

    public static void setUniform3fv(int location, float[] value) {
        FloatBuffer params = FloatBuffer.wrap(value);
        GLES20.glUniform3fv(location, 1, params);
    }

    public static void setUniform4fv(int location, float[] value) {
        FloatBuffer params = FloatBuffer.wrap(value);
        GLES20.glUniform4fv(location, 1, params);
    }

    /**
     * Returns -1 when the name is not an active uniform of the program.
     */
    protected final int getUniformLocation(String uniformName) {
        return GLES20.glGetUniformLocation(programId, uniformName);
    }
}
