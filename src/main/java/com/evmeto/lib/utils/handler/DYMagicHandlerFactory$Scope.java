/*
 * Enumerates four scopes, each naming which component's handler to use.
 */
package com.evmeto.lib.utils.handler;

/**
 * 作用域。
 */
public enum DYMagicHandlerFactory$Scope {
    USE_ACTIVITY_HANDLER,
    USE_SERVICE_HANDLER,
    USE_APPLICATION_HANDLER,
    USE_BROADCAST_HANDLER
}
