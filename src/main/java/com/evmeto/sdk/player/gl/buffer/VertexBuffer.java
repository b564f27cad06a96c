/*
 * Holds vertex floats in a direct, native-order buffer and points a GL attribute at a slice of it.
 */
package com.evmeto.sdk.player.gl.buffer;

import static android.opengl.GLES20.*;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    private final FloatBuffer buffer;

    public VertexBuffer(float[] vertexes) {
        // Allocates 4 bytes per float. put leaves the position at the end, which setAttribute
        // moves before use.
        buffer = ByteBuffer.allocateDirect(vertexes.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexes);
    }

    /**
     * offset counts floats into the buffer and stride is in bytes. The Buffer cast binds position
     * to Buffer's own method. The position is reset to 0 afterwards so the next call starts from a
     * known place.
     */
    public void setAttribute(int offset, int attribute, int size, int stride) {
        ((Buffer) buffer).position(offset);
        glVertexAttribPointer(attribute, size, GL_FLOAT, false, stride, buffer);
        glEnableVertexAttribArray(attribute);

        ((Buffer) buffer).position(0);
    }
}
