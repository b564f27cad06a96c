/*
 * Reads a raw resource as text, line by line; ShaderProgram uses it to load shader source.
 */
package com.evmeto.sdk.player.gl;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {

    /**
     * Each line is appended with a trailing newline, so a last line without one gains it, and an
     * empty resource gives an empty string. Bytes decode with the platform default charset. Both
     * an I/O failure and a missing id are rethrown as an unchecked RuntimeException carrying the
     * id.
     */
    public static String readRawResource(Context context, int resourceId) {
        final StringBuilder body = new StringBuilder();
        try (InputStream inputStream = context.getResources().openRawResource(resourceId);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine).append("\n");
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException("Resource not found: " + resourceId, e);
        }
        return body.toString();
    }

}
