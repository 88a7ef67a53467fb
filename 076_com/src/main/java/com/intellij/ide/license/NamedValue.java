/*
 * Holds a name and value pair, but its accessors ask ReflectionHelper for a Field by a constant id
 * and a caller-supplied key, then read that field from this instance.
 */
package com.intellij.ide.license;

class NamedValue implements ValueSource {
  final String name;
  final Object value;

  NamedValue(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public String getName(long _cns) {
    try {
      return (String) ReflectionHelper.resolveField(-6163623397796203056L, _cns).get(this);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public Object getValue(long _cns, byte callVer) {
    try {
      // The key holds _cns shifted left by eight with the low eight bits of callVer below it; for
      // example, _cns 1 and callVer -1 give 0x1FF.
      return ReflectionHelper.resolveField(
              1895186333787177202L,
              _cns << 8 | (long) callVer << 56 >>> 56
      ).get(this);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
