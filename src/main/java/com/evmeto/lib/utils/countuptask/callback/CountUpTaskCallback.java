package com.evmeto.lib.utils.countuptask.callback;

/**
 * 正计时任务的回调
 *
 */

public interface CountUpTaskCallback {
}
