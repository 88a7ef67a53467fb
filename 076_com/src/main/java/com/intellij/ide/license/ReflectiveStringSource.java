/*
 * Supplies notification text by reflection. getContent follows two fields resolved through
 * ReflectionHelper, from this object to a holder and then to a target, and invokes a resolved
 * method on that target. getMessage passes KEY to a resolved static method. Both methods mix the
 * caller's key with callVer before any lookup.
 */
package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nls;

class ReflectiveStringSource implements NotificationActionSpec {

  private static final String KEY;

  static {
    // XOR-decodes the stored string in place
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      // The mask repeats every seven characters, so index 8 uses case 1 and XORs with 29 ^ 56 =
      // 37.
      switch (index % 7) {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 56;
          break;
        case 2:
          mask = 23;
          break;
        case 3:
          mask = 24;
          break;
        case 4:
          mask = 47;
          break;
        case 5:
          mask = 95;
          break;
        default:
          mask = 61;
          break;
      }
      chars[index] = (char) (chars[index] ^ (29 ^ mask));
      index++;
    } while (index < chars.length);
    KEY = new String(chars).intern();
  }


  // enclosing instance
  final ResourceHolder resourceHolder;

  ReflectiveStringSource(ResourceHolder resourceHolder) {
    this.resourceHolder = resourceHolder;
  }

  @Override
  public String getContent(long _cns, byte callVer) {
    try {
      // Only the low byte of callVer is kept, so callVer -1 becomes 0xFF.
      long mixedKey = _cns << 8 | (long) callVer << 56 >>> 56;
      long argumentsKey = mixedKey ^ 0x4beacdef3c59L;
      Object holder = ReflectionHelper.resolveField(-7611557577424180324L, mixedKey).get(this);
      Object target = ReflectionHelper.resolveField(-7611223403455519017L, mixedKey).get(holder);
      Object[] arguments = ReflectionHelper.defaultArguments(argumentsKey);
      Method method = ReflectionHelper.resolveMethod(-7611631769358833661L, mixedKey);
      try {
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public @Nls String getMessage(long _cns, byte callVer) {
    try {
      long mixedKey = _cns << 8 | (long) callVer << 56 >>> 56;
      Object[] arguments = ReflectionHelper.buildArguments(mixedKey ^ 0x5bc9fd58ac1cL, KEY, new Object[0]);
      Method method = ReflectionHelper.resolveMethod(5198084250382575929L, mixedKey);
      try {
        // A null receiver works only if the resolved method is static.
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Rethrows any Throwable without wrapping, checked ones included; the RuntimeException return
   * type exists only so callers can write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
