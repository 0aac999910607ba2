/*
 * Extends the login result with the device record and a new_device flag.
 */
package com.briralix.retrofit.models.user;

public class RfLoggedInUserAndStatusAndDevice extends RfLoggedInUserAndStatus {
    public Device device;
    public boolean new_device;

    /**
     * A non-static inner class, so code creating a Device directly needs an enclosing instance.
     */
    public class Device {
        public Long id;
        public String fcmToken;
        public String manufacturer;
        public String model;
        public boolean valid;
        public String appVersion;
        public String status;
        public Long timestamp;
        public String secret;
        public String platform;
        public String osVersion;
        public String deviceId;
    }
}
