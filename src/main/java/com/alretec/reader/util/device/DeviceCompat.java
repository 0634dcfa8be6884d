package com.alretec.reader.util.device;

import java.lang.reflect.Method;

/** Facts about the phone's system that some screens and notifications adapt to. */
public class DeviceCompat {

    /** Whether the phone runs Xiaomi's MIUI system (it names its version in ro.miui.ui.version.name). */
    public static boolean isCompatDevice() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name");
            return version != null && version.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
