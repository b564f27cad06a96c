package com.evmeto.lib.utils.ChannelReader;

/**
 * The file has no APK signing block, or the block is malformed.
 */
public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
