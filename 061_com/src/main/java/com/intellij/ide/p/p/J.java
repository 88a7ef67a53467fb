package com.intellij.ide.p.p;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.p.I;
import com.intellij.ide.p.M;
import com.intellij.ide.p.d;
import com.intellij.ide.p.k;
import com.intellij.ide.dialog.fq;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method body wraps its work in a try whose catch hands any Throwable to rethrow$. Checked
 * exceptions from reflection or from the target therefore escape even though the interface
 * signatures do not declare them.
 */
class J implements I {

  /**
   * Default messages object passed to the constructor; final, so it stays fixed for the life of
   * this J.
   */
  final fq val$defaultMessages;

  /**
   * Outer instance passed to the constructor; final and assigned exactly once.
   */
  final fE this$0;

  /**
   * Encoded strings, one per slot, filled by the static initializer and read by a(int, int, int).
   * Decoding works on a copy of each entry's characters, so the entries in this array are never
   * changed after initialization.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings with the same length as a (11 slots). A slot stays null until a(int,
   * int, int) first decodes it; after that, the cached value is returned.
   */
  private static final String[] b;

  // Unpacks the encoded string table.
  static {
    // Eleven slots, with count pointing at the next free one. More than eleven chunks across both
    // passes would overrun this array.
    String[] table = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    // Length of the first chunk ('*' is 42). It is a char so that later lengths can be read
    // straight from the packed text with charAt.
    char chunkLength = '*';
    // Starts at -1 because each chunk is preceded by an increment. For every chunk after the
    // first, that increment steps over the length character just read.
    int offset = -1;
    chunks:
    while (true) {
      // Key for the first pass; the second pass switches to 99 below.
      int xorKey = 21;
      offset++;
      // Takes chunkLength characters starting at offset. substring throws if the text ends early,
      // so the embedded lengths must agree with the packed text.
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 marks the first pass and is handled by the default arm of the switch below; 0 marks the
      // second pass.
      int pass = -1;
      while (true) {
        int passState = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int roundKey = xorKey;
        int decoding;
        // A one-character chunk goes straight to the XOR step. Longer chunks first run the
        // end-of-chunk check, which is false at position 0, so both paths start decoding at the
        // first character.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = roundKey;
            limit = currentLimit;
            // Runs after each character. Once position reaches the chunk length, the whole buffer
            // has been decoded and is stored.
            if (currentLimit <= position) {
              // Interned, so equal decoded strings share one instance.
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              // passState is the pass value captured when this chunk began. Chunks from the second
              // pass land in case 0, and chunks from the first pass land in default.
              switch (passState) {
                case 0:
                  table[count++] = decoded;
                  // Moves past the chunk. If text remains, the char at the new offset is the next
                  // chunk's length; otherwise the table is complete.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both arrays are published together, and only after the second pass has
                  // consumed all of its text.
                  a = table;
                  b = new String[11];
                  break chunks;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  // First pass exhausted: switch to the second packed text, whose first chunk has
                  // a fixed length of 20, and reset offset so the increment below lands on 0.
                  packed = "";
                  packedLength = ""
                          .length();
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              // Second-pass settings: key 99 and pass 0, so every later chunk takes case 0 of the
              // switch.
              xorKey = 99;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int currentKey = roundKey;
          char[] currentBuffer = buffer;
          int currentIndex = position;
          while (true) {
            char[] target = currentBuffer;
            int targetIndex = currentIndex;
            int targetKey = currentKey;
            char original = currentBuffer[currentIndex];
            int mask;
            // Seven masks are used in turn by position. For example, position 9 gives 9 % 7 = 2
            // and mask 43, so that character is XORed with the round key ^ 43.
            switch (position % 7) {
              case 0:
                mask = 50;
                break;
              case 1:
                mask = 28;
                break;
              case 2:
                mask = 43;
                break;
              case 3:
                mask = 105;
                break;
              case 4:
                mask = 62;
                break;
              case 5:
                mask = 126;
                break;
              default:
                mask = 78;
                break;
            }
            // Rewrites the character in place. The buffer came from toCharArray, so the chunk
            // string itself is untouched.
            target[targetIndex] = (char) (original ^ (targetKey ^ mask));
            position++;
            // The keys used here (21 and 99) are nonzero, so control returns to the end-of-chunk
            // check after each single character.
            if (roundKey != 0) {
              decoding = 1;
              break;
            }
            currentKey = roundKey;
            currentBuffer = buffer;
            currentIndex = roundKey;
          }
        }
      }
    }
  }

  /**
   * Only stores the two values; nothing is resolved until a method is called.
   */
  J(fE outer, fq defaultMessages) {
    this$0 = outer;
    val$defaultMessages = defaultMessages;
  }

  // Looks up the delegate reflectively and forwards the call to it.
  @Override
  public d f(M product, boolean flag, boolean otherFlag, long key) {
    // The outer catch covers the whole body, including failures to look up or invoke a method, and
    // passes each one unchanged to rethrow$.
    try {
      // XOR with a per-method constant gives the resolver its own key, separate from the key
      // passed on to the target.
      long lookupKey = key ^ 0x177741af4566L;
      // Splits the 64-bit key into a 16-bit high part, a 32-bit middle part and a 16-bit low part.
      // Example: 0x0001000000020003 gives high 1, middle 2 and low 3, and recombining those parts
      // restores the same long.
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      // XOR with zero leaves the key unchanged, so the target receives exactly the caller's key.
      long callKey = key ^ 0L;
      // Argument order matches the parameters of the private f(M, char, int, short, boolean), with
      // the caller's flag in the boolean slot.
      Object[] lookupArgs = vi.a(product, (char) lookupHigh, lookupMiddle, (short) lookupLow, flag);
      // Method handles come from vi.d, chosen by a numeric id together with the caller's key. This
      // handle is invoked with this object as its receiver.
      Method lookup = vi.d(2213672982443074555L, key);
      Object target;
      try {
        // The returned object receives the real call below. It is not tested for null, and
        // Method.invoke throws NullPointerException when an instance method is given a null
        // receiver.
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets callers see the resolver's own exception
        // instead of the reflective wrapper.
        throw e.getTargetException();
      }
      // The target gets the original arguments in the same order as this method's parameters.
      Object[] callArgs = vi.a(product, flag, otherFlag, callKey);
      Method call = vi.d(2121627943388896037L, key);
      try {
        // The cast assumes the target method returns a d; any other type fails with
        // ClassCastException.
        return (d) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ never returns normally; the throw in front only satisfies the compiler's
      // reachability check.
      throw rethrow$(thrown);
    }
  }

  /**
   * Same two steps as the method above: resolve with the flag in the boolean slot, then forward
   * product, key and both flags in this method's own parameter order.
   */
  @Override
  public boolean f(M product, long key, boolean flag, boolean otherFlag) {
    try {
      // Each method has its own mixing constant, so the same caller key produces a different
      // resolver key in each method.
      long lookupKey = key ^ 0x11feffdfc1b7L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = vi.a(product, (char) lookupHigh, lookupMiddle, (short) lookupLow, flag);
      Method lookup = vi.d(-7320164340666554582L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vi.a(product, callKey, flag, otherFlag);
      Method call = vi.d(-7333638113985769633L, key);
      try {
        // Unboxing the Boolean throws NullPointerException if the target returns null.
        return (Boolean) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Void form: resolves a target and forwards key, product and both flags. Nothing is returned, so
   * failure shows only as an exception.
   */
  @Override
  public void f(long key, M product, boolean flag, boolean otherFlag) {
    try {
      long lookupKey = key ^ 0x4e7663229892L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = vi.a(product, (char) lookupHigh, lookupMiddle, (short) lookupLow, flag);
      Method lookup = vi.d(-4373889310950425073L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vi.a(callKey, product, flag, otherFlag);
      Method call = vi.d(-4548910782803971082L, key);
      try {
        // Any value the target method returns is discarded.
        call.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Resolves using the four-part argument shape (char, int, M, short), then forwards key and
   * product.
   */
  @Override
  public void f(long key, M product) {
    try {
      long lookupKey = key ^ 0x10848f702c36L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      // The key parts surround the product here, mirroring the parameter order of the private
      // f(char, int, M, short).
      Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
      Method lookup = vi.d(3921578495640471366L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vi.a(callKey, product);
      Method call = vi.d(3865875933706148378L, key);
      try {
        call.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Receives its key already split into three parts and rebuilds the long before mixing it.
   */
  @Override
  public void f(char keyHigh, int keyMiddle, M product, fk detail, short keyLow) {
    try {
      // Rebuilds the key. The int is shifted up 32 and back down 16 so its sign extension is
      // dropped, and the short is shifted up 48 and back 48 so only its 16 bits remain. Example:
      // high 1, middle -1 and low -1 give 0x0001FFFFFFFFFFFF.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x577f0ec254f7L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      // callKey equals key, so these are the caller's own parts, passed on so the target receives
      // the same split form.
      int callHigh = (int) (callKey >>> 48);
      int callMiddle = (int) (callKey << 16 >>> 32);
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
      Method lookup = vi.d(5669320713379807111L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The detail argument passes through untouched, between the middle and low key parts.
      Object[] callArgs = vi.a((char) callHigh, callMiddle, product, detail, (short) callLow);
      Method call = vi.d(5670222477550742686L, key);
      try {
        call.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Resolves using the four-part shape, then forwards product, key and node, and returns the
   * target's list without wrapping it.
   */
  @Override
  public List f(M product, long key, com.intellij.f.x.q node) {
    try {
      long lookupKey = key ^ 0x3fdae3200a63L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
      Method lookup = vi.d(1168984833341661459L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vi.a(product, callKey, node);
      Method call = vi.d(1426781937624721216L, key);
      try {
        return (List) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The flag takes no part in resolution here; it is only forwarded to the target.
   */
  @Override
  public String b(M product, long key, boolean flag) {
    try {
      long lookupKey = key ^ 0x74293aaf3ac8L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
      Method lookup = vi.d(2347037796967453112L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vi.a(product, callKey, flag);
      Method call = vi.d(2547196822459635924L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Unlike b, this method does use the flag for resolution: it fills the boolean slot of the
   * five-part shape.
   */
  @Override
  public String p(M product, boolean flag, long key) {
    try {
      long lookupKey = key ^ 0x15c978f1411fL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = vi.a(product, (char) lookupHigh, lookupMiddle, (short) lookupLow, flag);
      Method lookup = vi.d(1927973192815093634L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vi.a(product, flag, callKey);
      Method call = vi.d(1914604625469743524L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same as p above, except that the key leads the forwarded arguments.
   */
  @Override
  public String q(long key, M product, boolean flag) {
    try {
      long lookupKey = key ^ 0x9c94b05dc5dL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = vi.a(product, (char) lookupHigh, lookupMiddle, (short) lookupLow, flag);
      Method lookup = vi.d(-8681931385452315968L, key);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vi.a(callKey, product, flag);
      Method call = vi.d(-8682925531238480771L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Skips resolution. The target is read from a field of this object, so the product does not
   * affect which object is called.
   */
  @Override
  public String f(long key, M product, boolean flag) {
    try {
      long callKey = key ^ 0L;
      // vi.c returns a handle whose get(this) yields the target. No key mixing is needed because
      // no resolver is called.
      Object target = vi.c(-3281696689762982601L, key).get(this);
      Object[] callArgs = vi.a(callKey, product, flag);
      Method call = vi.d(-3281001093935608214L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Also reads its target from a field. The key arrives split, is rebuilt, and is passed on split
   * again in the same positions around product and flag.
   */
  @Override
  public String x(char keyHigh, M product, int keyMiddle, boolean flag, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 48);
      int callMiddle = (int) (callKey << 16 >>> 32);
      int callLow = (int) (callKey << 48 >>> 48);
      Object target = vi.c(3865520309362082535L, key).get(this);
      Object[] callArgs = vi.a((char) callHigh, product, callMiddle, flag, (short) callLow);
      Method call = vi.d(3866417092452037851L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes no product. The target comes from a field and receives only the three key parts.
   */
  @Override
  public com.intellij.ide.p.x.q f(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 48);
      int callMiddle = (int) (callKey << 16 >>> 32);
      int callLow = (int) (callKey << 48 >>> 48);
      Object target = vi.c(-3048314742680640784L, key).get(this);
      Object[] callArgs = vi.a((char) callHigh, callMiddle, (short) callLow);
      Method call = vi.d(-3044669330685444938L, key);
      try {
        return (com.intellij.ide.p.x.q) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * A null product is allowed and passed on to the resolver. The private resolvers below return a
   * field value for a null product without searching.
   */
  @Override
  @NotNull
  public String p(@Nullable M product, long key) {
    try {
      long lookupKey = key ^ 0x64bf3c632edL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
        Method lookup = vi.d(2933857741032135069L, key);
        Object target;
        try {
          target = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vi.a(product, callKey);
        Method call = vi.d(2933982672013260787L, key);
        String result;
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null target result is reported only when the key is positive; for a zero or negative
        // key, null is returned to the caller. The failure method is static, hence the null
        // receiver.
        if (key > 0L && result == null) {
          // The code matches those handled by the static f(int). Codes 0, 1, 2, 4 and 5 there
          // build an IllegalStateException from two message arguments, and code 3 builds an
          // IllegalArgumentException from three.
          Object[] failureArgs = vi.a(0);
          Method failure = vi.d(2934087417480429427L, key);
          try {
            failure.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same null-result rule as p(M, long), with failure code 1 and its own mixing constant.
   */
  @Override
  @NotNull
  public String x(@Nullable long key, @Nullable M product) {
    try {
      long lookupKey = key ^ 0x572f13e5f59bL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
        Method lookup = vi.d(-1170520876737372437L, key);
        Object target;
        try {
          target = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vi.a(callKey, product);
        Method call = vi.d(-1170828669683238053L, key);
        String result;
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failureArgs = vi.a(1);
          Method failure = vi.d(-1170467987585566715L, key);
          try {
            failure.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same null-result rule again, with failure code 2.
   */
  @Override
  @NotNull
  public String q(@Nullable long key, @Nullable M product) {
    try {
      long lookupKey = key ^ 0x4f9dcb9ce7fcL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
        Method lookup = vi.d(-169340441477854068L, key);
        Object target;
        try {
          target = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vi.a(callKey, product);
        Method call = vi.d(-169129560281699683L, key);
        String result;
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failureArgs = vi.a(2);
          Method failure = vi.d(-169253168699938206L, key);
          try {
            failure.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Tests text for null before any lookup, then resolves, forwards product, text and key, and
   * tests the result for null.
   */
  @Override
  @NotNull
  public String f(@Nullable M product, @NotNull String text, long key) {
    try {
      long lookupKey = key ^ 0x3afe8dd1518aL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      // When f9.W() reports true, the text itself becomes the result, and both the text check and
      // the target call are skipped.
      boolean globalFlag = f9.W();
      String result;
      computed:
      {
        checked:
        {
          IllegalStateException pending;
          try {
            result = text;
            if (globalFlag) {
              break computed;
            }
            // Non-null text skips the failure call and goes on to resolution.
            if (result != null) {
              break checked;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              throw a(pending);
            }
          }
          try {
            // Null text triggers failure code 3, the argument-error case. If the failure method
            // returned normally, execution would go on to the lookup with a null text.
            Object[] failureArgs = vi.a(3);
            Method failure = vi.d(5463082129519434772L, key);
            try {
              failure.invoke(null, failureArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            pending = caught;
          }
          // Reached only when the failure method threw an IllegalStateException, which is rethrown
          // here.
          throw a(pending);
        }
        Object[] lookupArgs = vi.a((char) lookupHigh, lookupMiddle, product, (short) lookupLow);
        Method lookup = vi.d(5462889056664255226L, key);
        Object target;
        try {
          target = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vi.a(product, text, callKey);
        Method call = vi.d(5463331797071154340L, key);
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The result check uses code 4 with the same failure method id as the text check.
        if (key > 0L && result == null) {
          Object[] failureArgs = vi.a(4);
          Method failure = vi.d(5463082129519434772L, key);
          try {
            failure.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Field-based target, like f(long, M, boolean). Unlike the other checks, this null-result check
   * also fires for a zero key (key >= 0), and it uses code 5.
   */
  @Override
  @NotNull
  public String f(long key, String text) {
    try {
      long callKey = key ^ 0L;
      try {
        Object target = vi.c(-37108777344169922L, key).get(this);
        Object[] callArgs = vi.a(callKey, text);
        Method call = vi.d(-40001498877517891L, key);
        String result;
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] failureArgs = vi.a(5);
          Method failure = vi.d(-36166113499813701L, key);
          try {
            failure.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Resolves the delegate without searching items first; falls back to a search when that yields the default messages.
  private I f(char keyHigh, int keyMiddle, M product, short keyLow) {
    try {
      // Rebuilds the caller's key from its three parts, as the public methods do.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // The parts of this mixed key are used for both resolver calls below, so the first and
      // second attempts see the same key.
      long lookupKey = key ^ 0x628fc7d24187L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      // Read once, so both decisions below use the same value.
      boolean globalFlag = f9.W();
      // The first attempt passes false, so the five-part resolver compares each entry's own
      // product instead of walking the entry's items.
      Object[] lookupArgs = vi.a(product, (char) lookupHigh, lookupMiddle, (short) lookupLow, false);
      Method lookup = vi.d(1898828139108968218L, key);
      I resolved;
      boolean skipCheck;
      try {
        resolved = (I) lookup.invoke(this, lookupArgs);
        skipCheck = globalFlag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      I candidate;
      fallback:
      {
        IllegalStateException pending;
        try {
          candidate = resolved;
          // With the f9.W() flag set, the first answer is returned without comparing it to the
          // default.
          if (skipCheck) {
            return candidate;
          }
          // Identity comparison (==) against a field read through vi.c. Only that exact object
          // triggers the second attempt; an equal but distinct object does not.
          if (candidate == (fq) vi.c(1898641497774812443L, key).get(this)) {
            break fallback;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            pending = rethrown;
            throw a(pending);
          }
        }
        try {
          // Any other first answer is returned directly.
          return resolved;
        } catch (IllegalStateException caught) {
          pending = caught;
        }
        throw a(pending);
      }
      // The second attempt passes true, so the resolver walks each entry's items. Whatever it
      // returns, even the default again, is the final answer.
      Object[] searchArgs = vi.a(product, (char) lookupHigh, lookupMiddle, (short) lookupLow, true);
      Method search = vi.d(1898828139108968218L, key);
      try {
        candidate = (I) search.invoke(this, searchArgs);
        return candidate;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Walks the registered entries and returns the delegate whose product matches; otherwise the default messages.
  private I f(M product, char keyHigh, int keyMiddle, short keyLow, boolean searchItems) {
    try {
      // Rebuilds the key. Four more keys are derived from it by XOR with fixed constants, one for
      // each kind of reflective call that takes a key.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long itemsKey = key ^ 0x5385e982ec99L;
      long productKey = key ^ 0x4865e8319dc0L;
      long connectorKey = key ^ 0x56aed3be9eeaL;
      // The connector key travels split into three parts, matching the (char, int, short)
      // arguments of the call whose result this method returns.
      int connectorHigh = (int) (connectorKey >>> 48);
      int connectorMiddle = (int) (connectorKey << 16 >>> 32);
      int connectorLow = (int) (connectorKey << 48 >>> 48);
      long entryKey = key ^ 0x504b0d4dcc21L;
      // Read once; every branch below that consults globalFlag sees the same value for the whole
      // search.
      boolean globalFlag = f9.W();
      try {
        // A null product never reaches the equals calls below; it gets the field value at once.
        if (product == null) {
          return (fq) vi.c(6619788899075796124L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Two field reads, first from this and then from the object read, give the object whose
      // entries are searched.
      Object owner = vi.c(6619955283016901062L, key).get(this);
      Object registry = vi.c(6619102694593871676L, key).get(owner);
      Object[] entriesArgs = vi.d();
      Method entriesMethod = vi.d(6618736701070609442L, key);
      Object entries;
      try {
        // The entries object must provide an iterator; the value returned for it is cast to
        // Iterator.
        entries = entriesMethod.invoke(registry, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = vi.d();
      Method iteratorMethod = vi.d(6343638023199849439L, key);
      Iterator entryIterator;
      try {
        entryIterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nextEntry:
      while (true) {
        Object[] hasNextArgs = vi.d();
        // hasNext and next are fetched by id at each step, and the same ids are reused for the
        // item iterator below.
        Method hasNext = vi.d(6404217766740443351L, key);
        boolean condition;
        try {
          condition = (Boolean) hasNext.invoke(entryIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        checkEntry:
        while (true) {
          Object entry = null;
          int exhausted;
          // When the entries run out, exhausted is set and the branch below returns the default.
          if (condition) {
            Object[] nextArgs = vi.d();
            Method next = vi.d(6404132584120332274L, key);
            try {
              entry = next.invoke(entryIterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          IllegalStateException pending;
          inspect:
          while (true) {
            if (exhausted != 0) {
              entry = (fq) vi.c(6619788899075796124L, key).get(this);
              // A char is never negative, so this test passes and the field value is returned when
              // no entry matched.
              if (keyHigh >= '\0') {
                return (I) entry;
              }
              exhausted = 0;
              continue;
            }
            // Each entry is cast to f9; an entry of any other type fails with ClassCastException.
            f9 candidate = (f9) entry;
            try {
              condition = searchItems;
            } catch (IllegalStateException caught) {
              pending = caught;
              break;
            }
            match:
            while (true) {
              decide:
              {
                notFound:
                {
                  compared:
                  {
                    IllegalStateException failure;
                    directCheck:
                    {
                      try {
                        // A negative middle key part or a set f9.W() flag skips both comparisons
                        // and jumps to the decision with condition still equal to searchItems. In
                        // that case a true searchItems returns the first entry's connector result.
                        if (keyMiddle < 0 || globalFlag) {
                          break compared;
                        }
                        // Without searchItems, only the entry's own value is compared, in the
                        // block after this one.
                        if (!condition) {
                          break directCheck;
                        }
                      } catch (IllegalStateException caught) {
                        pending = caught;
                        break;
                      }
                      // With searchItems, the entry's items are fetched with itemsKey and each
                      // item's product is compared in turn.
                      Object[] itemsArgs = vi.a(itemsKey);
                      Method itemsMethod = vi.d(6351843756203803362L, key);
                      Iterable items;
                      try {
                        items = (Iterable) itemsMethod.invoke(candidate, itemsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Iterator itemIterator = items.iterator();
                      while (true) {
                        Object[] itemHasNextArgs = vi.d();
                        Method itemHasNext = vi.d(6404217766740443351L, key);
                        boolean hasMoreItems;
                        try {
                          hasMoreItems = (Boolean) itemHasNext.invoke(itemIterator, itemHasNextArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (hasMoreItems) {
                          Object[] itemNextArgs = vi.d();
                          Method itemNext = vi.d(6404132584120332274L, key);
                          Object item;
                          try {
                            item = itemNext.invoke(itemIterator, itemNextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // Each item is cast to k before its product is read with productKey.
                          k component = (k) item;
                          Object[] itemProductArgs = vi.a(productKey);
                          Method itemProductMethod = vi.d(6353365513218869935L, key);
                          M itemProduct;
                          try {
                            itemProduct = (M) itemProductMethod.invoke(component, itemProductArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // equals is called on the caller's product, which is known to be
                          // non-null at this point.
                          condition = product.equals(itemProduct);
                          if (globalFlag) {
                            continue checkEntry;
                          }
                          try {
                            if (keyHigh < '\0') {
                              continue match;
                            }
                            // The first matching item ends the search: the entry's connector
                            // method is called with the split connector key and its result is
                            // returned, so later items and entries are not examined.
                            if (condition) {
                              Object[] connectorArgs = vi.a((char) connectorHigh, connectorMiddle, (short) connectorLow);
                              Method connectorMethod = vi.d(6345733150826963427L, key);
                              try {
                                return (I) connectorMethod.invoke(candidate, connectorArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                            }
                          } catch (IllegalStateException caught) {
                            throw a(caught);
                          }
                          // No match and flag clear: go on to the next item.
                          if (!globalFlag) {
                            continue;
                          }
                        }
                        // Items exhausted without a match. With the f9.W() flag clear, every
                        // branch here ends at continue nextEntry, so the next entry is examined.
                        try {
                          condition = globalFlag;
                          if (keyMiddle >= 0) {
                            if (keyLow > 0) {
                              if (condition) {
                                break;
                              }
                              break notFound;
                            }
                            break decide;
                          }
                          continue checkEntry;
                        } catch (IllegalStateException caught) {
                          failure = caught;
                          throw a(failure);
                        }
                      }
                    }
                    try {
                      // Direct comparison: the value read from the entry with entryKey supplies
                      // the product that is compared with the caller's.
                      Object[] entryArgs = vi.a(entryKey);
                      Method entryMethod = vi.d(6357771869419171875L, key);
                      Object entryValue;
                      try {
                        entryValue = entryMethod.invoke(candidate, entryArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] entryProductArgs = vi.a(productKey);
                      Method entryProductMethod = vi.d(6353365513218869935L, key);
                      M entryProduct;
                      try {
                        entryProduct = (M) entryProductMethod.invoke(entryValue, entryProductArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The comparison result goes to the decision below, which returns the
                      // connector result on a match.
                      condition = product.equals(entryProduct);
                      break compared;
                    } catch (IllegalStateException caught) {
                      failure = caught;
                    }
                    throw a(failure);
                  }
                  try {
                    if (keyHigh < '\0') {
                      break decide;
                    }
                    if (condition) {
                      Object[] connectorArgs = vi.a((char) connectorHigh, connectorMiddle, (short) connectorLow);
                      Method connectorMethod = vi.d(6345733150826963427L, key);
                      try {
                        return (I) connectorMethod.invoke(candidate, connectorArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  } catch (IllegalStateException caught) {
                    throw a(caught);
                  }
                }
                condition = globalFlag;
              }
              // On no match the flag is clear, so the search moves to the next entry. A set flag
              // would instead mark the entries as exhausted and return the default.
              if (condition) {
                exhausted = 1;
                continue inspect;
              }
              continue nextEntry;
            }
            break;
          }
          throw a(pending);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds and throws the failure for a null result or a null argument.
  private static void f(int code) {
    // The int cast of this seed is the salt for every string lookup in this method; each lookup
    // also passes an index and a second value computed from fixed constants.
    long seed = 113589364063524L;
    // With f9.W() set, several steps below take other paths; the notes here follow the path with
    // the flag clear.
    boolean globalFlag = f9.W();
    String format;
    formatChosen:
    {
      try {
        // Code 3 has its own format string; every other code shares a single one.
        switch (code) {
          case 3:
            break;
          default:
            format = a(-363981390 - -23247, 363981390 - 10269, (int) seed);
            break formatChosen;
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      format = a(-363981390 - -23246, 363981390 - 2179, (int) seed);
    }
    int argumentCount;
    countChosen:
    {
      IllegalStateException pending;
      try {
        // Sets the argument count to 3 for code 3 and 2 for any other code; the count sizes the
        // array given to String.format.
        argumentCount = code;
        if (globalFlag) {
          break countChosen;
        }
        switch (argumentCount) {
          case 3:
            argumentCount = 3;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          pending = rethrown;
          throw a(pending);
        }
      }
      try {
        // Every code except 3 ends up with a two-slot array.
        argumentCount = 2;
        break countChosen;
      } catch (IllegalStateException caught) {
        pending = caught;
      }
      throw a(pending);
    }
    Object[] arguments;
    firstArgumentSet:
    {
      IllegalStateException pending;
      caseThree:
      {
        IllegalStateException inner;
        firstArgumentFailed:
        {
          try {
            arguments = new Object[argumentCount];
            if (globalFlag) {
              break firstArgumentSet;
            }
            // First argument: code 3 gets one string, and every other code shares another.
            switch (code) {
              case 3:
                break caseThree;
              default:
                break;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              inner = rethrown;
              break firstArgumentFailed;
            }
          }
          try {
            try {
              // Shared first argument for every code except 3.
              arguments[0] = a(-363981390 - -23249, -363981390 - -4563, (int) seed);
              if (globalFlag) {
                break caseThree;
              }
              break firstArgumentSet;
            } catch (IllegalStateException caught) {
              inner = caught;
            }
          } catch (IllegalStateException caught) {
            pending = caught;
            throw a(pending);
          }
        }
        try {
          throw a(inner);
        } catch (IllegalStateException caught) {
          pending = caught;
          throw a(pending);
        }
      }
      try {
        // First argument for code 3.
        arguments[0] = a(-363981390 - -23248, -363981390 - -26764, (int) seed);
        break firstArgumentSet;
      } catch (IllegalStateException caught) {
        pending = caught;
      }
      throw a(pending);
    }
    secondArgumentSet:
    {
      IllegalStateException pending;
      caseFive:
      {
        IllegalStateException caseFourFailure;
        caseFourFailed:
        {
          caseFour:
          {
            IllegalStateException caseThreeFailure;
            caseThreeFailed:
            {
              caseThree:
              {
                IllegalStateException caseTwoFailure;
                caseTwoFailed:
                {
                  caseTwo:
                  {
                    IllegalStateException caseOneFailure;
                    caseOneFailed:
                    {
                      try {
                        // Second argument chosen per code. Codes 1 to 5 each select their own
                        // string, and any other code, 0 included, takes the default one.
                        switch (code) {
                          case 1:
                            break;
                          case 2:
                            break caseTwo;
                          case 3:
                            break caseThree;
                          case 4:
                            break caseFour;
                          case 5:
                            break caseFive;
                          default:
                            // Default second argument, used for code 0 and any code outside 1 to
                            // 5.
                            arguments[1] = a(-363981390 - -23251, -363981390 - -18033, (int) seed);
                            if (globalFlag) {
                              break;
                            }
                            break secondArgumentSet;
                        }
                      } catch (IllegalStateException caught) {
                        try {
                          throw a(caught);
                        } catch (IllegalStateException rethrown) {
                          caseOneFailure = rethrown;
                          break caseOneFailed;
                        }
                      }
                      try {
                        try {
                          arguments[1] = a(-363981390 - -23250, 363981390 - 11727, (int) seed);
                          if (globalFlag) {
                            break caseTwo;
                          }
                          break secondArgumentSet;
                        } catch (IllegalStateException caught) {
                          caseOneFailure = caught;
                        }
                      } catch (IllegalStateException caught) {
                        caseTwoFailure = caught;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      throw a(caseOneFailure);
                    } catch (IllegalStateException caught) {
                      caseTwoFailure = caught;
                      break caseTwoFailed;
                    }
                  }
                  try {
                    try {
                      arguments[1] = a(-363981390 - -23253, -363981390 - -23622, (int) seed);
                      if (globalFlag) {
                        break caseThree;
                      }
                      break secondArgumentSet;
                    } catch (IllegalStateException caught) {
                      caseTwoFailure = caught;
                    }
                  } catch (IllegalStateException caught) {
                    caseThreeFailure = caught;
                    break caseThreeFailed;
                  }
                }
                try {
                  throw a(caseTwoFailure);
                } catch (IllegalStateException caught) {
                  caseThreeFailure = caught;
                  break caseThreeFailed;
                }
              }
              try {
                try {
                  arguments[1] = a(-363981390 - -23252, 363981390 - 11923, (int) seed);
                  if (globalFlag) {
                    break caseFour;
                  }
                  break secondArgumentSet;
                } catch (IllegalStateException caught) {
                  caseThreeFailure = caught;
                }
              } catch (IllegalStateException caught) {
                caseFourFailure = caught;
                break caseFourFailed;
              }
            }
            try {
              throw a(caseThreeFailure);
            } catch (IllegalStateException caught) {
              caseFourFailure = caught;
              break caseFourFailed;
            }
          }
          try {
            try {
              arguments[1] = a(-363981390 - -23255, 363981390 - 14245, (int) seed);
              if (globalFlag) {
                break caseFive;
              }
              break secondArgumentSet;
            } catch (IllegalStateException caught) {
              caseFourFailure = caught;
            }
          } catch (IllegalStateException caught) {
            pending = caught;
            throw a(pending);
          }
        }
        try {
          throw a(caseFourFailure);
        } catch (IllegalStateException caught) {
          pending = caught;
          throw a(pending);
        }
      }
      try {
        arguments[1] = a(-363981390 - -23254, -363981390 - -1067, (int) seed);
        break secondArgumentSet;
      } catch (IllegalStateException caught) {
        pending = caught;
      }
      throw a(pending);
    }
    thirdArgumentSet:
    {
      IllegalStateException pending;
      try {
        // Only code 3 fills a third argument, matching its three-slot array.
        switch (code) {
          case 3:
            break;
          default:
            if (globalFlag) {
              break;
            }
            break thirdArgumentSet;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          pending = rethrown;
          throw a(pending);
        }
      }
      try {
        // Third argument, written only on the code 3 path.
        arguments[2] = a(-363981390 - -23257, 363981390 - 5586, (int) seed);
        break thirdArgumentSet;
      } catch (IllegalStateException caught) {
        pending = caught;
      }
      throw a(pending);
    }
    RuntimeException failure;
    failureBuilt:
    {
      String message;
      try {
        // Formats the message from the chosen pattern and arguments.
        message = String.format(format, arguments);
        // Code 3 yields IllegalArgumentException and every other code IllegalStateException.
        // Callers' IllegalStateException handlers therefore rethrow every code but 3, whose
        // exception goes straight to their outer catch.
        switch (code) {
          case 3:
            break;
          default:
            failure = new IllegalStateException(message);
            break failureBuilt;
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      failure = new IllegalArgumentException(message);
    }
    // On the path with the flag clear, this throw is where the method ends; it never returns
    // normally.
    throw failure;
  }

  /**
   * Returns its argument unchanged, so wrapping a throw in it changes nothing about the exception.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes and caches the string stored at the given slot.
  private static String a(int index, int seed, int salt) {
    // The slot comes from index and salt mixed with a fixed constant, keeping only the low 16
    // bits; if the XOR came to 0x00070003, the slot would be 3. Any slot of 11 or more throws
    // ArrayIndexOutOfBoundsException on these arrays.
    int slot = (index ^ salt ^ 0xffff8da5) & 0xffff;
    // Decodes only the first time a slot is used; later calls skip straight to the cached string.
    if (b[slot] == null) {
      // toCharArray gives a fresh array, so decoding in place leaves the entry in a intact.
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a base value from a fixed 256-way table,
      // with the default arm covering 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 13;
          break;
        case 1:
          shift = 15;
          break;
        case 2:
          shift = 66;
          break;
        case 3:
          shift = 199;
          break;
        case 4:
          shift = 19;
          break;
        case 5:
          shift = 109;
          break;
        case 6:
          shift = 183;
          break;
        case 7:
          shift = 10;
          break;
        case 8:
          shift = 237;
          break;
        case 9:
          shift = 145;
          break;
        case 10:
          shift = 197;
          break;
        case 11:
          shift = 194;
          break;
        case 12:
          shift = 251;
          break;
        case 13:
          shift = 11;
          break;
        case 14:
          shift = 113;
          break;
        case 15:
          shift = 163;
          break;
        case 16:
          shift = 12;
          break;
        case 17:
          shift = 30;
          break;
        case 18:
          shift = 215;
          break;
        case 19:
          shift = 110;
          break;
        case 20:
          shift = 100;
          break;
        case 21:
          shift = 6;
          break;
        case 22:
          shift = 119;
          break;
        case 23:
          shift = 162;
          break;
        case 24:
          shift = 97;
          break;
        case 25:
          shift = 59;
          break;
        case 26:
          shift = 219;
          break;
        case 27:
          shift = 82;
          break;
        case 28:
          shift = 23;
          break;
        case 29:
          shift = 134;
          break;
        case 30:
          shift = 229;
          break;
        case 31:
          shift = 169;
          break;
        case 32:
          shift = 137;
          break;
        case 33:
          shift = 204;
          break;
        case 34:
          shift = 132;
          break;
        case 35:
          shift = 152;
          break;
        case 36:
          shift = 176;
          break;
        case 37:
          shift = 71;
          break;
        case 38:
          shift = 239;
          break;
        case 39:
          shift = 159;
          break;
        case 40:
          shift = 209;
          break;
        case 41:
          shift = 63;
          break;
        case 42:
          shift = 143;
          break;
        case 43:
          shift = 45;
          break;
        case 44:
          shift = 136;
          break;
        case 45:
          shift = 116;
          break;
        case 46:
          shift = 61;
          break;
        case 47:
          shift = 140;
          break;
        case 48:
          shift = 2;
          break;
        case 49:
          shift = 177;
          break;
        case 50:
          shift = 112;
          break;
        case 51:
          shift = 26;
          break;
        case 52:
          shift = 131;
          break;
        case 53:
          shift = 76;
          break;
        case 54:
          shift = 48;
          break;
        case 55:
          shift = 38;
          break;
        case 56:
          shift = 40;
          break;
        case 57:
          shift = 245;
          break;
        case 58:
          shift = 248;
          break;
        case 59:
          shift = 0;
          break;
        case 60:
          shift = 181;
          break;
        case 61:
          shift = 222;
          break;
        case 62:
          shift = 167;
          break;
        case 63:
          shift = 180;
          break;
        case 64:
          shift = 126;
          break;
        case 65:
          shift = 211;
          break;
        case 66:
          shift = 179;
          break;
        case 67:
          shift = 96;
          break;
        case 68:
          shift = 210;
          break;
        case 69:
          shift = 244;
          break;
        case 70:
          shift = 122;
          break;
        case 71:
          shift = 195;
          break;
        case 72:
          shift = 118;
          break;
        case 73:
          shift = 170;
          break;
        case 74:
          shift = 92;
          break;
        case 75:
          shift = 191;
          break;
        case 76:
          shift = 146;
          break;
        case 77:
          shift = 203;
          break;
        case 78:
          shift = 166;
          break;
        case 79:
          shift = 150;
          break;
        case 80:
          shift = 108;
          break;
        case 81:
          shift = 123;
          break;
        case 82:
          shift = 86;
          break;
        case 83:
          shift = 157;
          break;
        case 84:
          shift = 90;
          break;
        case 85:
          shift = 165;
          break;
        case 86:
          shift = 33;
          break;
        case 87:
          shift = 83;
          break;
        case 88:
          shift = 200;
          break;
        case 89:
          shift = 80;
          break;
        case 90:
          shift = 241;
          break;
        case 91:
          shift = 174;
          break;
        case 92:
          shift = 224;
          break;
        case 93:
          shift = 252;
          break;
        case 94:
          shift = 14;
          break;
        case 95:
          shift = 39;
          break;
        case 96:
          shift = 171;
          break;
        case 97:
          shift = 148;
          break;
        case 98:
          shift = 205;
          break;
        case 99:
          shift = 20;
          break;
        case 100:
          shift = 81;
          break;
        case 101:
          shift = 70;
          break;
        case 102:
          shift = 233;
          break;
        case 103:
          shift = 201;
          break;
        case 104:
          shift = 102;
          break;
        case 105:
          shift = 184;
          break;
        case 106:
          shift = 43;
          break;
        case 107:
          shift = 105;
          break;
        case 108:
          shift = 182;
          break;
        case 109:
          shift = 172;
          break;
        case 110:
          shift = 74;
          break;
        case 111:
          shift = 89;
          break;
        case 112:
          shift = 52;
          break;
        case 113:
          shift = 155;
          break;
        case 114:
          shift = 147;
          break;
        case 115:
          shift = 175;
          break;
        case 116:
          shift = 69;
          break;
        case 117:
          shift = 187;
          break;
        case 118:
          shift = 44;
          break;
        case 119:
          shift = 212;
          break;
        case 120:
          shift = 101;
          break;
        case 121:
          shift = 234;
          break;
        case 122:
          shift = 72;
          break;
        case 123:
          shift = 221;
          break;
        case 124:
          shift = 161;
          break;
        case 125:
          shift = 73;
          break;
        case 126:
          shift = 216;
          break;
        case 127:
          shift = 57;
          break;
        case 128:
          shift = 156;
          break;
        case 129:
          shift = 128;
          break;
        case 130:
          shift = 31;
          break;
        case 131:
          shift = 144;
          break;
        case 132:
          shift = 127;
          break;
        case 133:
          shift = 154;
          break;
        case 134:
          shift = 186;
          break;
        case 135:
          shift = 104;
          break;
        case 136:
          shift = 18;
          break;
        case 137:
          shift = 77;
          break;
        case 138:
          shift = 133;
          break;
        case 139:
          shift = 255;
          break;
        case 140:
          shift = 153;
          break;
        case 141:
          shift = 107;
          break;
        case 142:
          shift = 47;
          break;
        case 143:
          shift = 168;
          break;
        case 144:
          shift = 193;
          break;
        case 145:
          shift = 58;
          break;
        case 146:
          shift = 29;
          break;
        case 147:
          shift = 225;
          break;
        case 148:
          shift = 129;
          break;
        case 149:
          shift = 28;
          break;
        case 150:
          shift = 51;
          break;
        case 151:
          shift = 226;
          break;
        case 152:
          shift = 164;
          break;
        case 153:
          shift = 87;
          break;
        case 154:
          shift = 103;
          break;
        case 155:
          shift = 65;
          break;
        case 156:
          shift = 88;
          break;
        case 157:
          shift = 235;
          break;
        case 158:
          shift = 37;
          break;
        case 159:
          shift = 55;
          break;
        case 160:
          shift = 22;
          break;
        case 161:
          shift = 149;
          break;
        case 162:
          shift = 8;
          break;
        case 163:
          shift = 218;
          break;
        case 164:
          shift = 120;
          break;
        case 165:
          shift = 3;
          break;
        case 166:
          shift = 25;
          break;
        case 167:
          shift = 94;
          break;
        case 168:
          shift = 214;
          break;
        case 169:
          shift = 138;
          break;
        case 170:
          shift = 238;
          break;
        case 171:
          shift = 9;
          break;
        case 172:
          shift = 230;
          break;
        case 173:
          shift = 27;
          break;
        case 174:
          shift = 240;
          break;
        case 175:
          shift = 117;
          break;
        case 176:
          shift = 54;
          break;
        case 177:
          shift = 254;
          break;
        case 178:
          shift = 160;
          break;
        case 179:
          shift = 228;
          break;
        case 180:
          shift = 16;
          break;
        case 181:
          shift = 34;
          break;
        case 182:
          shift = 50;
          break;
        case 183:
          shift = 85;
          break;
        case 184:
          shift = 41;
          break;
        case 185:
          shift = 231;
          break;
        case 186:
          shift = 206;
          break;
        case 187:
          shift = 79;
          break;
        case 188:
          shift = 190;
          break;
        case 189:
          shift = 24;
          break;
        case 190:
          shift = 227;
          break;
        case 191:
          shift = 91;
          break;
        case 192:
          shift = 243;
          break;
        case 193:
          shift = 173;
          break;
        case 194:
          shift = 202;
          break;
        case 195:
          shift = 68;
          break;
        case 196:
          shift = 99;
          break;
        case 197:
          shift = 106;
          break;
        case 198:
          shift = 242;
          break;
        case 199:
          shift = 21;
          break;
        case 200:
          shift = 4;
          break;
        case 201:
          shift = 213;
          break;
        case 202:
          shift = 53;
          break;
        case 203:
          shift = 246;
          break;
        case 204:
          shift = 95;
          break;
        case 205:
          shift = 78;
          break;
        case 206:
          shift = 208;
          break;
        case 207:
          shift = 67;
          break;
        case 208:
          shift = 189;
          break;
        case 209:
          shift = 188;
          break;
        case 210:
          shift = 84;
          break;
        case 211:
          shift = 17;
          break;
        case 212:
          shift = 98;
          break;
        case 213:
          shift = 46;
          break;
        case 214:
          shift = 5;
          break;
        case 215:
          shift = 178;
          break;
        case 216:
          shift = 236;
          break;
        case 217:
          shift = 151;
          break;
        case 218:
          shift = 75;
          break;
        case 219:
          shift = 114;
          break;
        case 220:
          shift = 232;
          break;
        case 221:
          shift = 64;
          break;
        case 222:
          shift = 36;
          break;
        case 223:
          shift = 139;
          break;
        case 224:
          shift = 7;
          break;
        case 225:
          shift = 253;
          break;
        case 226:
          shift = 142;
          break;
        case 227:
          shift = 121;
          break;
        case 228:
          shift = 62;
          break;
        case 229:
          shift = 249;
          break;
        case 230:
          shift = 247;
          break;
        case 231:
          shift = 111;
          break;
        case 232:
          shift = 220;
          break;
        case 233:
          shift = 60;
          break;
        case 234:
          shift = 1;
          break;
        case 235:
          shift = 207;
          break;
        case 236:
          shift = 35;
          break;
        case 237:
          shift = 158;
          break;
        case 238:
          shift = 196;
          break;
        case 239:
          shift = 125;
          break;
        case 240:
          shift = 42;
          break;
        case 241:
          shift = 32;
          break;
        case 242:
          shift = 124;
          break;
        case 243:
          shift = 135;
          break;
        case 244:
          shift = 185;
          break;
        case 245:
          shift = 141;
          break;
        case 246:
          shift = 130;
          break;
        case 247:
          shift = 192;
          break;
        case 248:
          shift = 198;
          break;
        case 249:
          shift = 250;
          break;
        case 250:
          shift = 217;
          break;
        case 251:
          shift = 223;
          break;
        case 252:
          shift = 56;
          break;
        case 253:
          shift = 93;
          break;
        case 254:
          shift = 49;
          break;
        default:
          shift = 115;
          break;
      }
      int base = shift;
      int mixed;
      // Even positions start from the low byte of seed ^ salt minus the base, wrapped into 0..255.
      // For example, a low byte of 10 and a base of 20 give 10 - 20 = -10, which becomes 246.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd positions start from the second byte of seed ^ salt, handled the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Every character, the first one included, is XORed; even and odd positions keep separate
      // running keys.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int current = pos;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ evenKey);
          // After each character, the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character, so each key depends on every earlier decoded character of the same
          // parity. Example: key 0x01 rotates to 0x20, and with a decoded 'A' (0x41) the next even
          // key is 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so repeated calls for this slot return the identical String instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to a type variable is erased, so any Throwable, checked or not, is thrown as it is.
    // The declared RuntimeException return type exists only so callers can write throw
    // rethrow$(...).
    throw (T) thrown;
  }
}
