/*
 * Stand-in for the native player engine's marker (com.evmeto.lib.player.annotations.CalledByNative):
 * marks a method that native code calls.
 */
package com.evmeto.lib.player.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
}
