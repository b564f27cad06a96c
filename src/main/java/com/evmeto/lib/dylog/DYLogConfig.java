package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;

/**
 * Supplies the identity and server choice that signing and upload requests read on every call.
 */
public interface DYLogConfig {

    /**
     * use for upload zip file info to server
     */
    String getAppKey();

    /**
     *
     *  use for upload zip file info to server
     */
    String getDid();

    /**
     * @return 0 to use the current time
     */
    long getTime();


    /**
     * return null is ok
     */
    String getEncryptionKey();

    /**
     * Anything other than release, including null, selects server code 1.
     */
    DYLogEncryptionUtils.ServerType getServerType();

}
