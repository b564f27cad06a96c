/*
 * Checked exception for encryption failures; its four constructors pass message and cause straight
 * to Exception.
 */
package com.evmeto.lib.utils.sp.encryption;

/**
 * Encryption Exception
 * 
 */
public class EncryptionException extends Exception {



	
	/**
	 * Fixed serialVersionUID keeps serialized instances readable after this class is recompiled.
	 */
	private static final long serialVersionUID = 559558043125157718L;

	public EncryptionException() {
        super();
    }

    public EncryptionException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public EncryptionException(String detailMessage) {
        super(detailMessage);
    }

    public EncryptionException(Throwable cause) {
        super(cause);
    }

}
