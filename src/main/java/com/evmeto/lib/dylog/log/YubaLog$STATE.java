/*
 * Two-value outcome, SUCCESS or FAILED, matching the STATE enums nested in the log classes.
 */
package com.evmeto.lib.dylog.log;

public enum YubaLog$STATE {
        SUCCESS, FAILED
    }
