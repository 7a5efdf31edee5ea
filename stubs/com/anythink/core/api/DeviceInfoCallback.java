// Stand-in for TopOn's DeviceInfoCallback: receives the test device info.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
