// Stand-in for the SDK's GL renderer base (GL is a device here): only the members its callers use.
package com.jallelor.sdk.render.gl;

import android.opengl.GLES20;

/**
 * Base of the GL preview renderers; keeps the size of the current render target.
 */
public abstract class RenderBase {
    private static int width;
    private static int height;

    protected final float[] clearColor;

    public RenderBase(float[] clearColor) {
        this.clearColor = clearColor;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /**
     * Draws the incoming texture of the given size.
     */
    public abstract void render(int incomingTextureId, int incomingWidth, int incomingHeight);

    /**
     * Binds the input textures to consecutive texture units of the given program.
     */
    protected void setUniforms(int programId, int[] resolution, int[] textureIds, int[][] textureSizes) {
        GLES20.glUseProgram(programId);
        for (int i = 0; i < textureIds.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
        }
    }
}
