/*
 * Draws a four-vertex triangle strip from interleaved vertex data bound to a
 * TextureShaderProgram's position and texture-coordinate attributes.
 */
package com.evmeto.sdk.player.gl.draw;

import static android.opengl.GLES20.*;

import com.evmeto.sdk.player.gl.buffer.VertexBuffer;
import com.evmeto.sdk.player.gl.program.TextureShaderProgram;

public class QuadDrawer {

    private VertexBuffer vertexBuffer;

    public QuadDrawer(float[] data) {
        vertexBuffer = new VertexBuffer(data);
    }

    public void bindAttributes(TextureShaderProgram program) {
        // Each vertex is 5 floats (x, y, z, s, t), giving a 20-byte stride; texture coordinates
        // start at float 3.
        vertexBuffer.setAttribute(0, program.getPositionLocation(), 3, 20);
        vertexBuffer.setAttribute(3, program.getTexCoordLocation(), 2, 20);
    }

    public void draw() {
        // Four vertices in a strip make two triangles, one quad. bindAttributes must have run for
        // the current buffer.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Replaces the buffer, so bindAttributes has to be called again before draw.
     */
    public void setVertices (float [] data) {
        vertexBuffer = new VertexBuffer(data);
    }
}
