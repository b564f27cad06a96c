/*
 * Stand-in for the native player engine's marker (com.evmeto.lib.player.annotations.AccessedByNative):
 * marks a field that native code reads or writes.
 */
package com.evmeto.lib.player.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface AccessedByNative {
}
