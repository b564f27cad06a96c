/*
 * The contract each id provider implements. SecureIdManager checks isIdEnabled before it calls
 * getDeviceId.
 */
package app.device.id;

public interface DeviceIdSource {
    /**
     * 设备id
     */
    String getDeviceId();

    /**
     * id可用
     */
    boolean isIdEnabled();
}
