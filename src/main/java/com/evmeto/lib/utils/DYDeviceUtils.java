/*
 * Collects device and system facts: model, brand, OS version, screen size, SDK level, ROM type and
 * a localized manufacturer label. Most values come from DeviceInfoProvider or from
 * android.os.SystemProperties read by reflection. The ROM type is worked out once from build.prop,
 * or from system properties when that file cannot be read, and is then cached in a KvStore.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.evmeto.lib.utils.privacy.DeviceInfoProvider;
import com.evmeto.lib.utils.privacy.PrivacyGuard;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class DYDeviceUtils {

  static {
    // matches entries named "cpu" followed only by digits
    new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        String path = pathname.getName();
        if (path.startsWith("cpu")) {
          for (int i = 3; i < path.length(); i++) {
            if (path.charAt(i) < '0' || path.charAt(i) > '9') {
              return false;
            }
          }
          return true;
        }
        return false;
      }
    };
  }

  /**
   * Each constant pairs an upper-case manufacturer string with the system property key for its CPU
   * platform. getMobileDeviceType matches the brand against the manufacturer string and returns
   * the constant's name.
   */
  public enum MobileDevices {
    三星("SAMSUNG", "ro.product.board"),
    华为("HUAWEI", "ro.board.platform"),
    小米("XIAOMI", "ro.product.board"),
    宏达电子("HTC", "ro.product.board"),
    OPPO("OPPO", "ro.product.board"),
    VIVO("VIVO", "ro.product.board"),
    TCL("TCL", "ro.product.board"),
    谷歌("GOOGLE", "ro.board.platform"),
    魅族("MEIZU", "ro.board.platform"),
    荣耀("HONOR", "ro.board.platform");

    private String manufacturer;
    private String cpuPlatform;

    MobileDevices(String manufacturer, String cpuPlatform) {
      this.manufacturer = manufacturer;
      this.cpuPlatform = cpuPlatform;
    }

    public String getCpuPlatform() {
      return cpuPlatform;
    }

    public String getManufacturer() {
      return manufacturer;
    }
  }

  /**
   * Calls the hidden SystemProperties.get(key, default) by reflection. Any failure, including a
   * missing class or method, returns defaultValue.
   */
  private static String getSystemProperty(String key, String defaultValue) {
    try {
      Class<?> clazz = Class.forName("android.os.SystemProperties");
      Method getMethod = clazz.getMethod("get", String.class, String.class);
      return (String) getMethod.invoke(clazz, key, defaultValue);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static String getDisplayId() {
    return getSystemProperty("ro.build.display.id", "");
  }

  public static String getDeviceModel() {
    String model = DeviceInfoProvider.getModel();
    if (TextUtils.isEmpty(model)) {
      return "";
    }
    // Spaces become hyphens, so "Pixel 7" is returned as "Pixel-7".
    return model.replace(" ", "-");
  }

  /**
   * 获取设备品牌
   */
  public static String getDeviceBrand() {
    String brand = DeviceInfoProvider.getManufacturer();
    if (TextUtils.isEmpty(brand)) {
      brand = "";
    }
    // Upper-cased so the value can be compared with the manufacturer strings in MobileDevices, for
    // example "Xiaomi" becomes "XIAOMI".
    brand = brand.toUpperCase();
    return brand;
  }

  public static String getDeviceName() {
    String name = DeviceInfoProvider.getBrand();
    if (TextUtils.isEmpty(name)) {
      return "";
    }
    return name.replace(" ", "-");
  }

  public static String getDeviceId() {
    // Returns the OS version string from DeviceInfoProvider; null becomes an empty string.
    String androidVer = DeviceInfoProvider.getOsVersion();
    if (androidVer == null) {
      androidVer = "";
    }
    return androidVer;
  }

  public static String getMobileManufacturer() {
    return getDeviceBrand();
  }

  public static String getMobileModel() {
    return getDeviceModel();
  }

  public static String getResolution() {
    return getScreenResolution();
  }

  public static int getSdkLevel() {
    return getSdkInt();
  }

  public static String getSystemVersion() {
    return getDeviceId();
  }

  public static String getScreenResolution() {
    Context mContext = AppContext.getContext();
    // Height comes first: a 1080-wide, 2400-high screen gives "2400*1080".
    return String.valueOf(ScreenUtils.getRealScreenHeight(mContext) + "*"
        + ScreenUtils.getRealScreenWidth(mContext));

  }

  public static String getRomType() {
    KvStore dyPref = KvStore.getStore("libutils_file_kv_file_name");
    // A stored tag is returned as is, so the properties are only examined on the first call per
    // store.
    String tag = dyPref.getStringWithDefault("key_is_emui", "");
    if (!TextUtils.isEmpty(tag)) {
      return tag;
    } else {
      FileInputStream is = null;
      try {
        Properties prop = new Properties();
        is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        prop.load(is);

        // MIUI markers are tested before EMUI markers. If both were present, the result would be
        // "sys_miui".
        if (prop.getProperty("ro.miui.ui.version.code", null) != null
            || prop.getProperty("ro.miui.ui.version.name", null) != null
            || prop.getProperty("ro.miui.internal.storage", null) != null) {
          // is miui
          tag = "sys_miui";
        } else if (prop.getProperty("ro.build.hw_emui_api_level", null) != null
            || prop.getProperty("ro.build.version.emui", null) != null
            || prop.getProperty("ro.confg.hw_systemversion", null) != null) {
          // is emui
          tag = "sys_emui";
        } else {
          // Flyme is recognised only from the display id property. Any other ROM gets the raw
          // Build.DISPLAY string as its tag.
          if (getDisplayId().toLowerCase().contains("flyme")) {
            tag = "sys_flyme";
          } else {
            tag = Build.DISPLAY;
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        // Only an IOException switches to the reflection-based check; other exceptions propagate
        // to the caller.
        tag = detectRomType();
      } finally {
        try {
          if (is != null) {
            is.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // Whatever tag was chosen is stored, including a fallback Build.DISPLAY or "unknow" value,
      // so later calls never detect again.
      dyPref.putString("key_is_emui", tag);
      return tag;
    }
  }

  private static String detectRomType() {
    String tag;
    try {
      Class<?> clazz = Class.forName("android.os.SystemProperties");
      // Uses the one-argument SystemProperties.get, which returns an empty string for an unset
      // key. This is why each result is tested with isEmpty rather than against null.
      Method getMethod = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});

      if (!TextUtils.isEmpty((String) getMethod.invoke(clazz, "ro.miui.ui.version.code"))
          || !TextUtils.isEmpty((String) getMethod.invoke(clazz, "ro.miui.ui.version.name"))
          || !TextUtils.isEmpty((String) getMethod.invoke(clazz, "ro.miui.internal.storage"))) {
        tag = "sys_miui";
      } else if (!TextUtils.isEmpty((String) getMethod.invoke(clazz, "ro.build.hw_emui_api_level"))
          || !TextUtils.isEmpty((String) getMethod.invoke(clazz, "ro.build.version.emui"))
          || !TextUtils.isEmpty((String) getMethod.invoke(clazz, "ro.confg.hw_systemversion"))) {
        tag = "sys_emui";
      } else {
        tag = Build.DISPLAY;
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any reflection failure yields the literal "unknow". getRomType caches this value like any
      // other tag.
      tag = "unknow";
    }
    return tag;
  }

  public static int getSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  public static boolean isEmui() {
    // Without privacy authorization this returns false before any ROM detection or storage access
    // takes place.
    if (!PrivacyGuard.getInstance().isAuthorized()) {
      return false;
    }
    String romType = getRomType();
    return TextUtils.equals(romType, "sys_emui");
  }

  public static String getMobileDeviceType() {
    String brand = getDeviceBrand();
    // For example, the brand "XIAOMI" returns "小米". A brand with no match is returned unchanged,
    // and an empty brand returns "".
    for (MobileDevices devices : MobileDevices.values()) {
      if (TextUtils.equals(devices.getManufacturer(), brand)) {
        return devices.name();
      }
    }
    return brand;
  }
}
