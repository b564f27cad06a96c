/*
 * Compiles GLSL vertex and fragment shader sources and links them into a GL program, returning the
 * GL object id or 0 on failure. createProgram compiles both shaders, links them, then deletes both
 * shader objects. GL keeps those objects alive while they stay attached to the program. Every call
 * needs a current GL context on the calling thread.
 */
package com.evmeto.sdk.player.gl;

import static android.opengl.GLES20.*;

public class ShaderHelper {

    public static int compileVertexShader(String code) {
        return compileShader(GL_VERTEX_SHADER, code);
    }


    public static int compileFragmentShader(String code) {
        return compileShader(GL_FRAGMENT_SHADER, code);
    }

    /**
     * Returns 0 if the shader object cannot be created or the compile status is false. A failed
     * shader is deleted so its object does not linger. The info log is not read.
     */
    private static int compileShader(int type, String code) {
        final int shaderID = glCreateShader(type);
        if (shaderID == 0) {
            return 0;
        }

        glShaderSource(shaderID, code);
        glCompileShader(shaderID);

        final int[] compileStatus = new int[1];
        glGetShaderiv(shaderID, GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            glDeleteShader(shaderID);
            return 0;
        }
        return shaderID;

    }

    /**
     * Follows the same contract as compileShader: 0 on creation or link failure, with the failed
     * program deleted.
     */
    public static int linkProgram(int vertexId, int fragmentId) {
        final int programId = glCreateProgram();
        if (programId == 0) {
            return 0;
        }

        glAttachShader(programId, vertexId);
        glAttachShader(programId, fragmentId);
        glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        glGetProgramiv(programId, GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            glDeleteProgram(programId);
            return 0;
        }
        return programId;
    }

    public static int createProgram(String vertexCode, String fragmentCode) {
        int vertexId = compileVertexShader(vertexCode);
        int fragmentId = compileFragmentShader(fragmentCode);
        int programId = linkProgram(vertexId, fragmentId);
        // Deleting here only flags the attached shaders; GL frees them when the program itself is
        // deleted. A 0 id from a failed compile is ignored by glDeleteShader.
        glDeleteShader(vertexId);
        glDeleteShader(fragmentId);
        return programId;
    }
}
