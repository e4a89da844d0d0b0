/*
 * Declares the native entry points for the configuration service and its values, plus a static
 * initializer that loads the native library when the class is first initialized. Each method takes
 * jcfPtr and the Java mirror object. ConfigServiceImpl calls the service methods, and getter and
 * setter pairs follow the names of ConfigService and ConfigValue properties.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ConfigService;
import com.cisco.jabber.jcf.ConfigValue;

public class ConfigServiceModuleJNI {

  /**
   * The two destructors take cPtr in addition to jcfPtr and the mirror, unlike every other method
   * declared here.
   */
  public final static native void ConfigService_destructor(long jcfPtr, com.cisco.jabber.jcf.ConfigService objectMirror, long cPtr);
  public final static native boolean ConfigService_getConfigReady(long jcfPtr, ConfigService objectMirror);
  public final static native void ConfigService_setConfigReady(long jcfPtr, ConfigService objectMirror, boolean newValue);
  /**
   * Returns a long rather than an object; ConfigServiceImpl forges it into a ConfigValue.
   */
  public final static native long ConfigService_getConfig(long jcfPtr, ConfigService objectMirror, String key);
  public final static native void ConfigService_setConfig(long jcfPtr, ConfigService objectMirror, String key, String value);
  public final static native void ConfigService_setInMemoryConfig(long jcfPtr, ConfigService objectMirror, String key, String value);
  /**
   * Returns a long array whose elements ConfigServiceImpl forges one by one; a null array becomes
   * a null list there.
   */
  public final static native long[] ConfigService_getAllConfig(long jcfPtr, ConfigService objectMirror);
  public final static native void ConfigService_resetConfig(long jcfPtr, ConfigService objectMirror, String key);
  public final static native boolean ConfigService_removeConfigStoreAndCache(long jcfPtr, ConfigService objectMirror, String name);
  public final static native void ConfigService_removeAllCachedConfigStores(long jcfPtr, ConfigService objectMirror);
  public final static native void ConfigService_logConfig(long jcfPtr, ConfigService objectMirror);
  public final static native void ConfigService_setKeySensitive(long jcfPtr, ConfigService objectMirror, String key);
  public final static native boolean ConfigService_isKeySensitive(long jcfPtr, ConfigService objectMirror, String key);
  public final static native boolean ConfigService_setUrlProvisioningData(long jcfPtr, ConfigService objectMirror, String url);
  public final static native boolean ConfigService_resetAllowUriProvisioningData(long jcfPtr, ConfigService objectMirror);
  public final static native void ConfigValue_destructor(long jcfPtr, com.cisco.jabber.jcf.ConfigValue objectMirror, long cPtr);
  public final static native String ConfigValue_getKey(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setKey(long jcfPtr, ConfigValue objectMirror, String key);
  public final static native String ConfigValue_getValue(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setValue(long jcfPtr, ConfigValue objectMirror, String value);
  public final static native String ConfigValue_getOriginalValue(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setOriginalValue(long jcfPtr, ConfigValue objectMirror, String originalValue);
  /**
   * The isDefined and isOverridden accessors keep the is prefix after get and set, which gives
   * names such as getisDefined.
   */
  public final static native boolean ConfigValue_getisDefined(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setisDefined(long jcfPtr, ConfigValue objectMirror, boolean isDefined);
  public final static native boolean ConfigValue_getisOverridden(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setisOverridden(long jcfPtr, ConfigValue objectMirror, boolean isOverridden);
  public final static native String ConfigValue_getValueStoreName(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setValueStoreName(long jcfPtr, ConfigValue objectMirror, String valueStoreName);
  public final static native String ConfigValue_getOriginalValueStoreName(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setOriginalValueStoreName(long jcfPtr, ConfigValue objectMirror, String originalValueStoreName);
  public final static native boolean ConfigValue_isValueLocal(long jcfPtr, ConfigValue objectMirror);
  public final static native void ConfigValue_setConfig(long jcfPtr, ConfigValue objectMirror, String config);
  public final static native void ConfigValue_reset(long jcfPtr, ConfigValue objectMirror);
  /**
   * Compares against a String argument through native code and is separate from Java's
   * Object.equals.
   */
  public final static native boolean ConfigValue_equals(long jcfPtr, ConfigValue objectMirror, String value);

  static {
    // Loading happens once, when the class is initialized on the first call to any of these static
    // native methods, so no native method can run before a library is loaded.
    try {
      java.lang.System.loadLibrary("JCF");
    } catch (UnsatisfiedLinkError e) {
      // Tried only after JCF fails to load. If this also throws UnsatisfiedLinkError, the error
      // leaves the static initializer, the class becomes unusable, and later uses throw
      // NoClassDefFoundError.
      java.lang.System.loadLibrary("ConfigService-java");
    }
  }

}
