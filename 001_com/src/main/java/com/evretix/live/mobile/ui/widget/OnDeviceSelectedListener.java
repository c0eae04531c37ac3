/*
 * Callback that the device picker calls with the tapped device after marking its row as selected.
 */
package com.evretix.live.mobile.ui.widget;

import com.evretix.live.mobile.bean.DeviceInfo;

public interface OnDeviceSelectedListener {

    void onDeviceSelected(DeviceInfo device);

}
