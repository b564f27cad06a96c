/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.evmeto.lib.player.exceptions;

public class DYMediaException extends Exception {
    private static final long serialVersionUID = 7234796519009099506L;
}
