package com.intellij.ide.proxy;

import com.intellij.ide.n.i.ProxyApi;
import com.intellij.ide.licensing.ReflectionHelper;

final class ProxyImpl implements ProxyApi {
  static ProxyApi lookupInstance(final long key) {
    try {
      return (ProxyApi)ReflectionHelper.findField(-3400021462793939645L, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static final String label;

  static {
    // The constant is stored scrambled and unscrambled once when the class loads
    final char[] chars = "".toCharArray();
    int index = 0;
    do {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 67;
          break;
        case 1:
          mask = 90;
          break;
        case 2:
          mask = 51;
          break;
        case 3:
          mask = 35;
          break;
        case 4:
          mask = 125;
          break;
        case 5:
          mask = 124;
          break;
        default:
          mask = 33;
          break;
      }
      chars[index] = (char)(chars[index] ^ (102 ^ mask));
    } while (++index < chars.length);
    label = new String(chars).intern();
  }

  @Override
  public String getLabel(final short KEY_P1, final int KEY_P3, final short KEY_P5) {
    final long key = ((long)KEY_P1<<48) | ((long)KEY_P3<<32)>>>16 | ((long)KEY_P5<<48)>>>48;
    return label;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
