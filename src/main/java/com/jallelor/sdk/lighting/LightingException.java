/*
 * Checked wrapper that carries another exception out of lighting analysis.
 */
package com.jallelor.sdk.lighting;

public class LightingException extends Exception{

    public LightingException(Exception e)
    {
        super(e);
    }

}
