package com.intellij.ide.X.u;

import com.jetbrains.codeWithMe.model.j;

final class H implements com.intellij.ide.X.m.X {
  private static final String c;
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int i = 0;
    int mask = 17;
    // each char is XORed with the mask and a key that repeats every seven chars; the first char is always decoded
    do {
      chars[i] = (char)(chars[i] ^ mask ^ ((i % 7) != 0 ? (((i % 7) != 1 ? (((i % 7) != 2 ? (((i % 7) != 3 ? (((i % 7) != 4 ? (((i % 7) != 5 ? 119 : 121)) : 100)) : 49)) : 92)) : 119)) : 71));
      ++i;
    }
    while (i < length);
    c = new String(chars).intern();
  }

  static com.intellij.ide.X.m.X X_4(long callSiteId) {
    try {
      return (com.intellij.ide.X.m.X)j.c(-866927703387511232L, callSiteId).get(null);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  public String X_3(int i, byte delta, int counter) {
    {
      long d = ((long)i << 32) | (((long)delta << 56) >>> 32) | (((long)counter << 40) >>> 40);
      return c;
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    //noinspection unchecked
    throw (T)t;
  }
}
