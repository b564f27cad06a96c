/*
 * Base for GL programs: loads vertex and fragment shader text from raw resources and builds the
 * program once, in the constructor, which needs a current GL context.
 */
package com.evmeto.sdk.player.gl.program;

import static android.opengl.GLES20.*;

import android.content.Context;

import com.evmeto.sdk.player.gl.RawResourceReader;
import com.evmeto.sdk.player.gl.ShaderHelper;

abstract class ShaderProgram {
    protected final int programId;

    protected ShaderProgram(Context context, int vertexShaderId, int fragShaderId) {
        // programId is 0 if compile or link failed, and use() then binds no program.
        programId = ShaderHelper.createProgram(RawResourceReader.readRawResource(context, vertexShaderId), RawResourceReader.readRawResource(context, fragShaderId));
    }

    public void use() {
        glUseProgram(programId);
    }

}
