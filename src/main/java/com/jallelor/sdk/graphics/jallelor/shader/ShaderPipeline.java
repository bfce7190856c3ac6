/*
 * Runs a list of ShaderProgram passes over an incoming texture. Two offscreen textures take turns
 * as render targets, so each pass reads what the pass before it wrote. The first pass reads the
 * incoming texture. The last pass is drawn without binding either texture, and multi-pass programs
 * also receive the incoming texture as a second input. Both textures follow the incoming size.
 */
package com.jallelor.sdk.graphics.jallelor.shader;

import android.opengl.GLES20;

import com.jallelor.sdk.render.gl.RenderBase;
import com.jallelor.sdk.render.gl.Texture;

import java.util.ArrayList;

public class ShaderPipeline extends RenderBase {

    /**
     * Passes run in the order they were added; with no passes, render draws nothing.
     */
    private ArrayList<ShaderProgram> passes = new ArrayList<>();
    private Texture pingTexture;
    private Texture pongTexture;

    public ShaderPipeline(float[] clearColor) {
        super(clearColor);
    }

    /**
     * A texture is replaced when it is missing or its width or height differs from the incoming
     * frame, so a size change gets new targets; the two textures use units 4 and 5.
     */
    private void ensureTextures(int width, int height){
        if (pingTexture  == null || pingTexture.getHeight() != height || pingTexture.getWidth() != width) {
            pingTexture = new Texture(width, height, GLES20.GL_TEXTURE4);
        }
        if (pongTexture == null || pongTexture.getHeight() != height
                || pongTexture.getWidth() != width) {
            pongTexture = new Texture(width, height, GLES20.GL_TEXTURE5);
        }
    }

    public void addPass(ShaderProgram shaderProgram) {
        passes.add(shaderProgram);
    }

    @Override
    public void render(int incomingTextureId, int incomingWidth, int incomingHeight) {
        ensureTextures(incomingWidth, incomingHeight);
        Texture textureToDrawTo = null;
        // With three passes, pass 0 reads the incoming texture into ping, pass 1 reads ping into
        // pong, and pass 2, the last, reads pong.
        for (int i =0; i < passes.size(); i++) {
            int inputTextureId;
            if (i == 0) {
                textureToDrawTo = pingTexture;
                inputTextureId = incomingTextureId;
            } else {
                if (textureToDrawTo == pingTexture) {
                    textureToDrawTo = pongTexture;
                    inputTextureId = pingTexture.getId();
                } else {
                    textureToDrawTo = pingTexture;
                    inputTextureId = pongTexture.getId();
                }
            }

            ShaderProgram program = passes.get(i);
            // The last pass always goes through renderFinal, even for a multi-pass program, and
            // the loop ends there.
            if (i == passes.size()-1) {
                renderFinal(program, incomingWidth, incomingHeight,inputTextureId);
                break;
            } else if (!program.isMultiPass()) {
                renderPass(program, incomingWidth, incomingHeight, inputTextureId, textureToDrawTo);
            } else {
                renderMultiPass(program, incomingWidth, incomingHeight, inputTextureId,
                        incomingTextureId, textureToDrawTo);
            }
        }
    }

    private void renderPass(ShaderProgram program, int incomingWidth, int incomingHeight,
                            int inputTextureId, Texture textureToDrawTo) {
        setUniforms(program.getProgramId(), new int[]{incomingWidth, incomingHeight},
                new int[]{inputTextureId}, new int[][]{new int[]{incomingWidth, incomingHeight},
                    new int[]{incomingWidth, incomingHeight}});
        program.use();
        textureToDrawTo.bind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Four vertices drawn as a triangle strip make two triangles forming one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        textureToDrawTo.unbind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * The only difference from renderPass is that setUniforms also gets the incoming texture after
     * the previous output, for programs that combine both.
     */
    private void renderMultiPass(ShaderProgram program, int incomingWidth, int incomingHeight,
                                  int inputTextureId, int incomingTextureId, Texture textureToDrawTo) {
        setUniforms(program.getProgramId(), new int[]{incomingWidth, incomingHeight},
                new int[]{inputTextureId,incomingTextureId},
                new int[][]{new int[]{incomingWidth, incomingHeight},
                    new int[]{incomingWidth, incomingHeight}});
        program.use();
        textureToDrawTo.bind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        textureToDrawTo.unbind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * No offscreen texture is bound here, so with a single pass the incoming texture goes straight
     * through this program into whatever target is current.
     */
    private void renderFinal(ShaderProgram program, int incomingWidth, int incomingHeight,
                             int inputTextureId) {
        setUniforms(program.getProgramId(), new int[]{incomingWidth, incomingHeight},
                new int[]{inputTextureId}, new int[][]{new int[]{incomingWidth, incomingHeight},
                    new int[]{incomingWidth, incomingHeight}});
        program.use();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
