/*
 * Implements NotificationData by resolving each value or call reflectively from a fixed long
 * constant combined with the caller's index. Text is read with this instance as the receiver, the
 * handler and action specs are read with a null receiver, and the list and string results come
 * from static Method invocations. Every failure leaves through rethrow as an unchecked throwable.
 * The static lookupName is fixed once in the static initializer, before any instance method can
 * run.
 */
package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

class ReflectiveDispatcher implements NotificationData {

  final String text;

  // Decoded from an XOR-masked literal at class load
  private static final String lookupName;

  static {
    char[] chars = "".toCharArray();
    int len = chars.length;
    int i = 0;
    // a literal of at most one char is decoded before its length is checked
    boolean decodeFirst = len <= 1;
    while (decodeFirst || i < len) {
      int ch = (int) chars[i];
      int key;
      switch (i % 7) {
        case 0:
          key = 0x51;
          break;
        case 1:
          key = 0x55;
          break;
        case 2:
          key = 0x7e;
          break;
        case 3:
          key = 0x7f;
          break;
        case 4:
          key = 0x06;
          break;
        case 5:
          key = 0x5a;
          break;
        default:
          key = 0x6c;
          break;
      }
      // Each char is masked with 0x5d XOR a key that repeats every seven positions, so running the
      // same loop twice returns the input unchanged.
      chars[i] = (char) (ch ^ (0x5d ^ key));
      i++;
      decodeFirst = false;
    }
    lookupName = new String(chars).intern();
  }

  ReflectiveDispatcher(String t) {
    text = t;
  }

  @Override
  public String getText(long index) {
    try {
      return (String) ReflectionHelper.c(7561784028687120819L, index).get(this);
    }
    catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public NotificationLevel getHandler(long index) {
    try {
      return (NotificationLevel) ReflectionHelper.c(-3018769666777463963L, index).get(null);
    }
    catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public Collection invokeListMethod(long index, byte method) {
    try {
      // the key is shifted up and the byte fills the lowest 8 bits
      long combinedId = ((long) method << 56 >>> 56) | (index << 8);
      Object[] args = ReflectionHelper.a(
          new NotificationActionSpec[] {
              (NotificationActionSpec) ReflectionHelper.c(6232171094200370766L, combinedId).get(null),
              (NotificationActionSpec) ReflectionHelper.c(6232385796779976177L, combinedId).get(null)});
      Method target = ReflectionHelper.d(6324035235922013229L, combinedId);
      try {
        return (List) target.invoke(null, args);
      }
      catch (InvocationTargetException targetEx) {
        // Throws the invoked method's own exception instead of the reflection wrapper, so the
        // outer catch passes the original cause on.
        throw targetEx.getTargetException();
      }
    }
    catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public String invokeStringMethod(long index, byte method) {
    try {
      // the key is shifted up and the byte fills the lowest 8 bits
      long combinedId = ((long) method << 56 >>> 56) | (index << 8);
      Object[] args = ReflectionHelper.a(0x4f3b1a1357c4L ^ combinedId, lookupName, new Object[0]);
      Method target = ReflectionHelper.d(-5477684572779916575L, combinedId);
      try {
        return (String) target.invoke(null, args);
      }
      catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    }
    catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public int getDefault(long index) {
    // Returns 0 for every index, without any reflective lookup.
    return 0;
  }

  // Rethrows any throwable unchecked
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At each call site T is inferred as an unchecked type, so checked throwables pass without a
    // throws clause. The RuntimeException return type lets callers write throw rethrow(th) so the
    // compiler sees the method end.
    throw (T) thrown;
  }
}
