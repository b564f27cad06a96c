/*
 * Runtime switches ForebackConfig reads before each background or foreground dispatch.
 */
package com.evmeto.lib.foreback;

public interface DispatchSwitch {
    //后台
    public boolean backDisptchOpen();
    //前台
    public boolean foreDisptchOpen();
}
