/*
 * Textured program used with QuadDrawer. After building, it looks up the position and
 * texture-coordinate attributes and the MVP and ST matrix uniforms by name; setMatrices later
 * loads both matrices.
 */
package com.evmeto.sdk.player.gl.program;

import static android.opengl.GLES20.*;

import android.content.Context;

import com.evmeto.sdk.player.StringIds;

public class TextureShaderProgram extends ShaderProgram {
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int stMatrixLocation;
    public static final int DEFAULT_VERTEX_SHADER = StringIds.secondaryStringId;
    public static final int DEFAULT_FRAGMENT_SHADER = StringIds.primaryStringId;

    public TextureShaderProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super(context, vertexShaderId, fragmentShaderId);
        // Each lookup returns -1 for a name the linked program does not have.
        positionLocation = glGetAttribLocation(programId, "a_Position");
        texCoordLocation = glGetAttribLocation(programId, "a_TextureCoordinates");
        mvpMatrixLocation = glGetUniformLocation(programId, "u_MVPMatrix");
        stMatrixLocation = glGetUniformLocation(programId, "u_STMatrix");
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTexCoordLocation() {
        return texCoordLocation;
    }

    /**
     * Each array needs 16 floats in column-major order, read from index 0. Uniforms go to the
     * program currently in use, so use() must be called first.
     */
    public void setMatrices (float[] mvpMatrix, float[] stMatrix) {
        glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0);
    }
}
