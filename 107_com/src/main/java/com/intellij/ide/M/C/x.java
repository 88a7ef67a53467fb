/*
 * Implements the u interface by forwarding each call to another u object that is chosen per call.
 * Most public methods take two reflective steps: a lookup is invoked on this to get a delegate,
 * and a second Method from vp.d is then invoked on that delegate with the caller's arguments. A
 * few methods read their delegate from this through a vp.c accessor instead. Every call carries a
 * long key, sometimes split into short, int and short parts, which is XORed with a per-method
 * constant for the lookup and is also used by vp.d to pick the Method. The private walk compares
 * the target with the item ids of the plugins reachable from this, and falls back to a value read
 * from this when none match. The @NotNull methods check their results and throw formatted errors
 * built from a string table that is decoded lazily.
 */
package com.intellij.ide.M.C;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.M.X;
import com.intellij.ide.M.Y;
import com.intellij.ide.M.c.i;
import com.intellij.ide.M.c.nI;
import com.intellij.ide.M.d;
import com.intellij.ide.M.Q;
import com.intellij.ide.M.u;
import com.intellij.jbaccount.C.n;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the enclosing U and an nI passed in at construction. Other values the methods need are
 * read from this object through vp.c accessors rather than through these fields directly.
 */
class x implements u {
  /**
   * The nI passed to the constructor; it is final and never reassigned.
   */
  final nI val$defaultMessages;
  /**
   * The enclosing U passed to the constructor.
   */
  final U this$0;
  /**
   * Encoded entries, filled once by the static initializer; a(int, int, int) reads them by slot.
   */
  private static final String[] a;
  /**
   * Per-slot cache of decoded strings, the same length as a. A slot stays null until it is first
   * decoded.
   */
  private static final String[] b;

  // Unpacks the encoded string table; entries are decoded lazily by a(int, int, int).
  static {
    // Eleven entries, filled in order through count as each chunk is finished.
    String[] table = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // A chunk's length is a char value used as a number, so the first chunk spans 42 chars. Each
    // later length is read from the char just after the previous chunk.
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      // Seed 65 is the XOR base for the first packed source; it becomes 120 for the second.
      int seed = 65;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // mode -1 sends each finished chunk to the default branch, which moves on to the second
      // source when the first runs out. mode 0 marks the second source, and its end publishes the
      // table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] buffer = chunk.toCharArray();
        int remaining = buffer.length;
        int charIndex = 0;
        int mask = seed;
        int stage;
        // stage 0 transforms one char and stage 1 checks whether the chunk is finished. A chunk of
        // one char or fewer starts directly in stage 0.
        if (remaining <= 1) {
          stage = 0;
        } else {
          stage = 1;
        }
        while (true) {
          if (stage != 0) {
            if (remaining <= charIndex) {
              // The finished chunk is interned and stored at the next table index; the branch
              // taken next depends on mode.
              String value = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  table[count++] = value;
                  // position moves past the chunk onto its successor's length char; going past
                  // packedLength ends this source.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // Both arrays are assigned only here, after the second source is used up.
                  // Because static initialization completes before the class is used, a and b are
                  // ready before any method runs.
                  a = table;
                  b = new String[11];
                  break outer;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // The first source is used up, so the loop switches to the second, whose first
                  // chunk length is 20.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0014';
                  position = -1;
                  break;
              }
              seed = 120;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            stage = 0;
            continue;
          }
          int xorMask = mask;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char current = target[targetIndex];
            int salt;
            // The salt cycles through seven values by char position, so chars 0 and 7 share a
            // salt; it is combined with the seed by XOR.
            switch (charIndex % 7) {
              case 0:
                salt = 34;
                break;
              case 1:
                salt = 11;
                break;
              case 2:
                salt = 73;
                break;
              case 3:
                salt = 107;
                break;
              case 4:
                salt = 22;
                break;
              case 5:
                salt = 62;
                break;
              default:
                salt = 125;
                break;
            }
            // XOR is its own inverse, so this one step both encodes and decodes a char.
            target[targetIndex] = (char) (current ^ (xorMask ^ salt));
            charIndex++;
            // mask holds the nonzero seed, so control goes back to stage 1 after every char.
            if (mask != 0) {
              stage = 1;
              break;
            }
            xorMask = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  /**
   * Only stores its arguments; constructing the object triggers no lookup.
   */
  x(U outer, nI defaultMessages) {
    this.this$0 = outer;
    this.val$defaultMessages = defaultMessages;
  }

  /**
   * Forwards the call. The lookup on this receives target, a derived key and flag, in the order of
   * the private n(X, long, boolean) walk. The object it returns then gets the original key plus
   * target, flag and otherFlag through a second Method from vp.d.
   */
  @Override
  public Y n(long key, X target, boolean flag, boolean otherFlag) {
    try {
      // The XOR constant differs per method, so the same caller key yields a different derived key
      // in each lookup.
      long delegateKey = key ^ 0x24ea3d68ed55L;
      // XOR with zero leaves the value unchanged, so the delegate receives the caller's key as
      // given.
      long callKey = key ^ 0L;
      Object[] args = vp.a(target, delegateKey, flag);
      // vp.d picks the Method from a constant and the caller's key. Each public method uses its
      // own pair of constants, one for the lookup and one for the delegate call.
      Method delegateMethod = vp.d(9165801882321812355L, key);
      Object delegate;
      try {
        // The Method is invoked with this as receiver, and its result is the object the call is
        // forwarded to.
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the exception thrown inside the reflective call rather than
        // the reflection wrapper.
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(callKey, target, flag, otherFlag);
      Method callMethod = vp.d(9005393784423914127L, key);
      try {
        return (Y) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ throws the Throwable itself, so checked exceptions leave this method without
      // being declared. The throw keyword only satisfies the compiler, since rethrow$ never
      // returns.
      throw rethrow$(thrown);
    }
  }

  /**
   * Same two-step forwarding as above, but returns the delegate's boolean result.
   */
  @Override
  public boolean n(X target, boolean flag, long key, boolean otherFlag) {
    try {
      long delegateKey = key ^ 0x6889e0dfabcfL;
      long callKey = key ^ 0L;
      Object[] args = vp.a(target, delegateKey, flag);
      Method delegateMethod = vp.d(4154909700981439769L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(target, flag, callKey, otherFlag);
      Method callMethod = vp.d(4177379338325274482L, key);
      try {
        // Unboxing the Boolean throws NullPointerException if the delegate returns null.
        return (Boolean) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards a void call, so only exceptions from either reflective step reach the caller.
   */
  @Override
  public void n(X target, boolean flag, boolean otherFlag, long key) {
    try {
      long delegateKey = key ^ 0x336df0f1071bL;
      long callKey = key ^ 0L;
      Object[] args = vp.a(target, delegateKey, flag);
      Method delegateMethod = vp.d(-7674855353619836467L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(target, flag, otherFlag, callKey);
      Method callMethod = vp.d(-7571340616159957913L, key);
      try {
        callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Here the lookup takes the derived key split into short, int and short, in the argument order
   * of the private n(short, X, int, short) lookup. That lookup may repeat the walk with its flag
   * set.
   */
  @Override
  public void n_3(X target, long key) {
    try {
      long delegateKey = key ^ 0x27bc9999509bL;
      // Splits the 64-bit key into its top 16 bits, its middle 32 bits and its low 16 bits. For
      // example, 0x0001000000020003 gives 1, 2 and 3.
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      // Shifting left by 16 drops the top bits, and the unsigned right shift by 32 then leaves
      // bits 16 to 47 in the low word.
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      // The casts to short keep the same 16 bits. Values above 0x7FFF become negative shorts but
      // lose no bits.
      Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
      Method delegateMethod = vp.d(4523691805547680529L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(target, callKey);
      Method callMethod = vp.d(4399260808153753975L, key);
      try {
        callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards a call whose handler is passed to the delegate unchanged.
   */
  @Override
  public void n(long key, X target, ML handler) {
    try {
      long delegateKey = key ^ 0x39655613d647L;
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
      Method delegateMethod = vp.d(-5180406883037915699L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(callKey, target, handler);
      Method callMethod = vp.d(-5187812155325366250L, key);
      try {
        callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Callers pass the key already split, and it is rebuilt into one long before use.
   */
  @Override
  public List n(short keyHigh, int keyMiddle, short keyLow, X target, n options) {
    try {
      // keyHigh fills bits 48 to 63, keyMiddle bits 16 to 47 and keyLow bits 0 to 15. The left
      // shift followed by an unsigned right shift clears the sign extension a negative int or
      // short would spread, so keyLow = -1 contributes only 0xFFFF.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long delegateKey = key ^ 0x28cf0f2e1707L;
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      // The unchanged key is split again because the delegate also takes it in split form.
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 32);
      int callKeyLow = (int) (callKey << 48 >>> 48);
      Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
      Method delegateMethod = vp.d(8744704912408220813L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a((short) callKeyHigh, callKeyMiddle, (short) callKeyLow, target, options);
      Method callMethod = vp.d(8840236367337606646L, key);
      try {
        return (List) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The lookup uses the split derived key, while the delegate receives target, flag and the
   * unsplit key.
   */
  @Override
  public String M(X target, boolean flag, long key) {
    try {
      long delegateKey = key ^ 0x172f66db29c3L;
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
      Method delegateMethod = vp.d(5160932935469214281L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(target, flag, callKey);
      Method callMethod = vp.d(4923562553342257353L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The reverse of M above: the lookup gets the whole derived key, and the delegate gets the key
   * split again into short, int and short.
   */
  @Override
  public String C(short keyHigh, X target, int keyMiddle, boolean flag, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long delegateKey = key ^ 0x7eedcb42715eL;
      long callKey = key ^ 0L;
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 32);
      int callKeyLow = (int) (callKey << 48 >>> 48);
      Object[] args = vp.a(target, delegateKey, flag);
      Method delegateMethod = vp.d(-2073870003763976312L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a((short) callKeyHigh, target, callKeyMiddle, flag, (short) callKeyLow);
      Method callMethod = vp.d(-2060240133044239953L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards through a lookup shaped like n(X, long, boolean); the unchanged key comes first in
   * the delegate's arguments.
   */
  @Override
  public String n(long key, X target, boolean flag) {
    try {
      long delegateKey = key ^ 0x31ca94a433bbL;
      long callKey = key ^ 0L;
      Object[] args = vp.a(target, delegateKey, flag);
      Method delegateMethod = vp.d(-6783145481881442963L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(callKey, target, flag);
      Method callMethod = vp.d(-6783005132604607258L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * No lookup is made. The delegate is read from this through the accessor that vp.c returns, and
   * that read does not take target.
   */
  @Override
  public String c(X target, boolean flag, long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = vp.c(82173441979918975L, key).get(this);
      Object[] callArgs = vp.a(target, flag, callKey);
      Method callMethod = vp.d(85134763133873284L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Like c above: the delegate is read from this, and target, key and flag are passed on in that
   * order.
   */
  @Override
  public String K(X target, long key, boolean flag) {
    try {
      long callKey = key ^ 0L;
      Object delegate = vp.c(2938285011460883354L, key).get(this);
      Object[] callArgs = vp.a(target, callKey, flag);
      Method callMethod = vp.d(2939486719143624250L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes only a key. The delegate read from this receives the key, and its result is cast to i.
   */
  @Override
  public i n(long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = vp.c(-5597764112297912052L, key).get(this);
      Object[] callArgs = vp.a(callKey);
      Method callMethod = vp.d(-5594124631770283908L, key);
      try {
        return (i) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public String n(@Nullable X target, long key) {
    try {
      long delegateKey = key ^ 0x28572f22f48L;
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      try {
        Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
        Method delegateMethod = vp.d(4689448442175990978L, key);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vp.a(target, callKey);
        Method callMethod = vp.d(4689631090807454665L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The test here is key >= 0, so a key of zero still reaches the check, unlike the key > 0
        // tests in later methods.
        if (key >= 0L && result == null) {
          // The check Method is invoked with a null receiver, so it is static; code 0 identifies
          // this method.
          Object[] reportArgs = vp.a(0);
          Method report = vp.d(4689711509302745032L, key);
          try {
            report.invoke(null, reportArgs);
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
   * Same as n(X, long) above, but uses check code 1 and requires a strictly positive key.
   */
  @Override
  @NotNull
  public String C(@Nullable X target, long key) {
    try {
      long delegateKey = key ^ 0x2e13e9c7eb6fL;
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      try {
        Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
        Method delegateMethod = vp.d(-8848614400372938523L, key);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vp.a(target, callKey);
        Method callMethod = vp.d(-8848927509957558779L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = vp.a(1);
          Method report = vp.d(-8848975872859253777L, key);
          try {
            report.invoke(null, reportArgs);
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
   * Same null check with code 2. The gate is the caller's keyMiddle part being positive, not the
   * sign of the whole key.
   */
  @Override
  @NotNull
  public String M(@Nullable short keyHigh, @Nullable X target, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long delegateKey = key ^ 0x78e909632d04L;
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 32);
      int callKeyLow = (int) (callKey << 48 >>> 48);
      try {
        Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
        Method delegateMethod = vp.d(4852697796185796238L, key);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vp.a((short) callKeyHigh, target, callKeyMiddle, (short) callKeyLow);
        Method callMethod = vp.d(4853170460500248721L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // keyMiddle is the caller's int, so a key whose bits 16 to 47 read as a negative int skips
        // the check even when the long is positive.
        if (keyMiddle > 0 && result == null) {
          Object[] reportArgs = vp.a(2);
          Method report = vp.d(4852991064616473988L, key);
          try {
            report.invoke(null, reportArgs);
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
   * Returns the text as rewritten by the delegate, with two checks. A null text triggers code 3,
   * and a null final result with a positive key triggers code 4.
   */
  @Override
  @NotNull
  public String n(@Nullable long key, @Nullable X target, @NotNull String text) {
    try {
      long delegateKey = key ^ 0x63b1549bda4bL;
      int delegateKeyHigh = (int) (delegateKey >>> 48);
      int delegateKeyMiddle = (int) (delegateKey << 16 >>> 32);
      int delegateKeyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = key ^ 0L;
      // P.n_18() decides the path. When it returns non-null, no lookup is made and text is
      // returned unchanged, still subject to the code 4 check.
      d[] flags = P.n_18();
      String result = text;
      if (flags == null) {
        try {
          // The text is checked before any lookup or delegate call.
          if (text == null) {
            Object[] reportArgs = vp.a(3);
            Method report = vp.d(-5470093500653182261L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] args = vp.a((short) delegateKeyHigh, target, delegateKeyMiddle, (short) delegateKeyLow);
        Method delegateMethod = vp.d(-5469861754341074495L, key);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = vp.a(callKey, target, text);
        Method callMethod = vp.d(-5469989632613270732L, key);
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        if (key > 0L && result == null) {
          Object[] reportArgs = vp.a(4);
          // Same Method as the code 3 check, now invoked with code 4.
          Method report = vp.d(-5470093500653182261L, key);
          try {
            report.invoke(null, reportArgs);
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
   * Takes only text and key. The delegate read from this rewrites the text, and a null result with
   * a positive key triggers check code 5.
   */
  @Override
  @NotNull
  public String n(String text, long key) {
    try {
      long callKey = key ^ 0L;
      try {
        Object delegate = vp.c(-4676277126602451898L, key).get(this);
        Object[] callArgs = vp.a(text, callKey);
        Method callMethod = vp.d(-4677032000415850809L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = vp.a(5);
          Method report = vp.d(-4676942603512714811L, key);
          try {
            report.invoke(null, reportArgs);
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

  // Looks up the provider for the target; when that yields the default messages, retries with the flag set.
  private u n(short keyHigh, X target, int keyMiddle, short keyLow) {
    // The short, int and short parameters carry the key in split form, and it is rebuilt exactly
    // as in the public split-key methods.
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x50cdbb31fc3aL;
      // flags is the result of P.n_18(). When it is non-null and keyLow is non-negative, the first
      // result is returned without any comparison.
      d[] flags = P.n_18();
      Object[] args = vp.a(target, lookupKey, false);
      Method lookup = vp.d(7952244340778920684L, key);
      u provider;
      try {
        provider = (u) lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object reference = flags;
        // With a negative keyLow, the provider is compared with flags instead of the value read
        // from this. So when flags is null, a null provider is what triggers the retry.
        if (keyLow >= 0) {
          if (reference != null) {
            return provider;
          }
          reference = vp.c(7953249747317769475L, key).get(this);
        }
        // This is a reference comparison: only the very same object counts, not an equal one.
        if (provider != (nI) reference) {
          return provider;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // The retry reuses the same Method and derived key and changes only the flag. The walk then
      // compares the target with the plugin's item ids instead of its primary id.
      Object[] retryArgs = vp.a(target, lookupKey, true);
      Method retry = vp.d(7952244340778920684L, key);
      try {
        return (u) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Walks the registered entries and returns the provider of the first one whose id equals the target.
  private u n(X target, long key, boolean flag) {
    try {
      // Four keys are derived up front, one for each kind of reflective call: items, ids, messages
      // and the primary item.
      long itemsKey = key ^ 0x24ad2de94f43L;
      long idKey = key ^ 0x4232a2c6940cL;
      int idKeyHigh = (int) (idKey >>> 48);
      int idKeyMiddle = (int) (idKey << 16 >>> 32);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long messagesKey = key ^ 0x1504d753d298L;
      long primaryKey = key ^ 0x6b46ed4c11d3L;
      d[] flags = P.n_18();
      try {
        // A null target returns the fallback read from this before any plugin is touched; the
        // comparisons below call target.equals.
        if (target == null) {
          return (nI) vp.c(-7897679543733405383L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // The plugins are reached through two reads, from this to owner and from owner to registry,
      // then a no-argument call on the registry. The iterator of the result drives the outer loop.
      Object owner = vp.c(-7897704247559010615L, key).get(this);
      Object registry = vp.c(-7899142596169326755L, key).get(owner);
      Object[] pluginsArgs = vp.d();
      Method pluginsMethod = vp.d(-7898990521023709416L, key);
      Object plugins;
      try {
        plugins = pluginsMethod.invoke(registry, pluginsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = vp.d();
      Method iteratorMethod = vp.d(-7948281755202584265L, key);
      Iterator pluginIterator;
      try {
        pluginIterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The outer loop runs once per plugin. Even hasNext and next are called reflectively, with
      // empty argument arrays.
      nextPlugin:
      while (true) {
        Object[] hasNextArgs = vp.d();
        Method hasNextMethod = vp.d(-7972665373311370907L, key);
        boolean condition;
        try {
          condition = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        checkPlugin:
        while (true) {
          Object current = null;
          int exhausted;
          // exhausted becomes 1 once the iterator has no more plugins.
          if (condition) {
            Object[] nextArgs = vp.d();
            Method nextMethod = vp.d(-7972766192804854998L, key);
            try {
              current = nextMethod.invoke(pluginIterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          resolve:
          while (true) {
            // When no plugin matched and key is non-negative, this returns the fallback read from
            // this, the same value the null-target case gives.
            if (exhausted != 0) {
              current = (nI) vp.c(-7897679543733405383L, key).get(this);
              if (key >= 0L) {
                return (u) current;
              }
              exhausted = 0;
              continue;
            }
            P plugin = (P) current;
            // condition starts as the flag: true compares against the plugin's item list, and
            // false against its single primary item.
            condition = flag;
            candidates:
            while (true) {
              Object item = null;
              checkFlags:
              {
                notFound:
                {
                  compare:
                  {
                    primary:
                    {
                      // Comparisons run only for a positive key with P.n_18() returning null.
                      if (key <= 0L || flags != null) {
                        break compare;
                      }
                      if (!condition) {
                        break primary;
                      }
                      // With the flag set, the plugin's items come from a call with itemsKey, and
                      // the target is compared with the id of each Q in turn.
                      Object[] itemsArgs = vp.a(itemsKey);
                      Method itemsMethod = vp.d(-7954079282586241245L, key);
                      Iterable items;
                      try {
                        items = (Iterable) itemsMethod.invoke(plugin, itemsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Iterator itemIterator = items.iterator();
                      itemLoop:
                      while (true) {
                        Object[] itemHasNextArgs = vp.d();
                        Method itemHasNextMethod = vp.d(-7972665373311370907L, key);
                        boolean itemAvailable;
                        try {
                          itemAvailable = (Boolean) itemHasNextMethod.invoke(itemIterator, itemHasNextArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        int itemsDone;
                        if (itemAvailable) {
                          Object[] itemNextArgs = vp.d();
                          Method itemNextMethod = vp.d(-7972766192804854998L, key);
                          try {
                            item = itemNextMethod.invoke(itemIterator, itemNextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          itemsDone = 0;
                        } else {
                          itemsDone = 1;
                        }
                        while (true) {
                          // Items exhausted: with flags null, control leaves through notFound and
                          // moves to the next plugin without checking the primary item.
                          if (itemsDone != 0) {
                            item = flags;
                            if (key > 0L) {
                              if (key >= 0L) {
                                if (item != null) {
                                  break itemLoop;
                                }
                                break notFound;
                              }
                              break checkFlags;
                            }
                            itemsDone = 0;
                            continue;
                          }
                          Q entry = (Q) item;
                          // The id call takes idKey split into short, int and short; the primary
                          // item below uses the same split.
                          Object[] idArgs = vp.a((short) idKeyHigh, idKeyMiddle, (short) idKeyLow);
                          Method idMethod = vp.d(-7957680941744584873L, key);
                          X entryId;
                          try {
                            entryId = (X) idMethod.invoke(entry, idArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // The match uses target.equals, so X's definition of equality decides
                          // what counts as the same id.
                          condition = target.equals(entryId);
                          if (flags != null) {
                            continue checkPlugin;
                          }
                          if (key <= 0L) {
                            continue candidates;
                          }
                          // The first matching item wins. The plugin's provider, fetched with
                          // messagesKey, is returned, and no later items or plugins are examined.
                          if (condition) {
                            Object[] messagesArgs = vp.a(messagesKey);
                            Method messagesMethod = vp.d(-7950051985529531554L, key);
                            try {
                              return (u) messagesMethod.invoke(plugin, messagesArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                          // No match, so break back to itemLoop for the next item.
                          if (flags == null) {
                            break;
                          }
                          itemsDone = 1;
                        }
                      }
                    }
                    // With the flag clear, only the plugin's primary item is compared. It is
                    // fetched with primaryKey and then asked for its id with the split idKey.
                    Object[] primaryArgs = vp.a(primaryKey);
                    Method primaryMethod = vp.d(-7962280971181215905L, key);
                    Object primaryItem;
                    try {
                      primaryItem = primaryMethod.invoke(plugin, primaryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] primaryIdArgs = vp.a((short) idKeyHigh, idKeyMiddle, (short) idKeyLow);
                    Method primaryIdMethod = vp.d(-7957680941744584873L, key);
                    X primaryId;
                    try {
                      primaryId = (X) primaryIdMethod.invoke(primaryItem, primaryIdArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    condition = target.equals(primaryId);
                  }
                  // Shared exit for both comparisons; a match returns the plugin's provider
                  // fetched with messagesKey.
                  if (condition) {
                    Object[] messagesArgs = vp.a(messagesKey);
                    Method messagesMethod = vp.d(-7950051985529531554L, key);
                    try {
                      return (u) messagesMethod.invoke(plugin, messagesArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                // Reached when nothing matched; with flags null, the next plugin is tried.
                item = flags;
              }
              if (item != null) {
                exhausted = 1;
                continue resolve;
              }
              continue nextPlugin;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds the message for the given check code from the string table and throws it.
  private static void n(int code) {
    // Codes 0 to 5 come from the null checks in the public @NotNull methods. This method never
    // returns normally: it ends in one of two throws.
    long seed = 87745366616104L;
    d[] flags = P.n_18();
    String format;
    // Code 3 selects its own format and three arguments; every other code uses a second format
    // with two.
    if (code == 3) {
      // Every piece comes through a(int, int, int), so it is decoded once and then served from the
      // cache on later failures.
      format = a(815255400 + 1284, -815255400 - -12240, (int) seed);
    } else {
      format = a(815255400 + 1285, 815255400 - 6715, (int) seed);
    }
    int size;
    // When P.n_18() returns null, code 3 gets three argument slots and any other code gets two.
    if (flags != null) {
      size = code;
    } else if (code == 3) {
      size = 3;
    } else {
      size = 2;
    }
    Object[] args = new Object[size];
    if (flags == null) {
      if (code == 3) {
        args[0] = a(815255400 + 1286, -815255400 - 517, (int) seed);
      } else {
        args[0] = a(815255400 + 1287, -815255400 - -20190, (int) seed);
      }
    }
    // args[1] is chosen by code: 0 takes the default branch, and 1 to 5 take their own cases. Each
    // case breaks when flags is null, so only one entry is written.
    switch (code) {
      default:
        args[1] = a(815255400 + 1281, 815255400 - 8904, (int) seed);
        if (flags == null) {
          break;
        }
      case 1:
        args[1] = a(815255400 + 1280, 815255400 - 2242, (int) seed);
        if (flags == null) {
          break;
        }
      case 2:
        args[1] = a(815255400 + 1283, -815255400 - 5278, (int) seed);
        if (flags == null) {
          break;
        }
      case 3:
        args[1] = a(815255400 + 1282, -815255400 - 3121, (int) seed);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = a(815255400 + 1277, -815255400 - 8730, (int) seed);
        if (flags == null) {
          break;
        }
      case 5:
        args[1] = a(815255400 + 1276, 815255400 + 3727, (int) seed);
    }
    // Only code 3 fills the third slot, matching its three-slot array.
    if (code == 3 || flags != null) {
      args[2] = a(815255400 + 1279, -815255400 - -15144, (int) seed);
    }
    String message = String.format(format, args);
    // Code 3, raised for a null text argument, becomes IllegalArgumentException. Codes 0, 1, 2, 4
    // and 5, raised for null results, become IllegalStateException.
    if (code == 3) {
      throw new IllegalArgumentException(message);
    }
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so catch blocks can write throw a(e) and rethrow the same
   * exception.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String a(int index, int mixer, int seed) {
    // slot keeps the low 16 bits of index XOR seed XOR a constant. It must land in 0 to 10, or the
    // array access throws.
    int slot = (index ^ seed ^ 0xffffbc45) & 0xffff;
    // Each slot is decoded only once; later calls return the interned string cached in b.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset from the table below. The first
      // char is still decoded like the others.
      switch (chars[0] & 0xff) {
        case 0: offset = 202; break;
        case 1: offset = 51; break;
        case 2: offset = 254; break;
        case 3: offset = 76; break;
        case 4: offset = 153; break;
        case 5: offset = 56; break;
        case 6: offset = 141; break;
        case 7: offset = 98; break;
        case 8: offset = 31; break;
        case 9: offset = 0; break;
        case 10: offset = 120; break;
        case 11: offset = 30; break;
        case 12: offset = 246; break;
        case 13: offset = 233; break;
        case 14: offset = 241; break;
        case 15: offset = 69; break;
        case 16: offset = 88; break;
        case 17: offset = 94; break;
        case 18: offset = 152; break;
        case 19: offset = 127; break;
        case 20: offset = 100; break;
        case 21: offset = 50; break;
        case 22: offset = 252; break;
        case 23: offset = 40; break;
        case 24: offset = 213; break;
        case 25: offset = 160; break;
        case 26: offset = 49; break;
        case 27: offset = 22; break;
        case 28: offset = 95; break;
        case 29: offset = 57; break;
        case 30: offset = 136; break;
        case 31: offset = 53; break;
        case 32: offset = 204; break;
        case 33: offset = 2; break;
        case 34: offset = 105; break;
        case 35: offset = 211; break;
        case 36: offset = 238; break;
        case 37: offset = 240; break;
        case 38: offset = 215; break;
        case 39: offset = 52; break;
        case 40: offset = 102; break;
        case 41: offset = 37; break;
        case 42: offset = 107; break;
        case 43: offset = 82; break;
        case 44: offset = 68; break;
        case 45: offset = 44; break;
        case 46: offset = 29; break;
        case 47: offset = 14; break;
        case 48: offset = 239; break;
        case 49: offset = 194; break;
        case 50: offset = 229; break;
        case 51: offset = 65; break;
        case 52: offset = 224; break;
        case 53: offset = 230; break;
        case 54: offset = 145; break;
        case 55: offset = 60; break;
        case 56: offset = 1; break;
        case 57: offset = 217; break;
        case 58: offset = 77; break;
        case 59: offset = 184; break;
        case 60: offset = 165; break;
        case 61: offset = 119; break;
        case 62: offset = 23; break;
        case 63: offset = 193; break;
        case 64: offset = 157; break;
        case 65: offset = 133; break;
        case 66: offset = 121; break;
        case 67: offset = 251; break;
        case 68: offset = 179; break;
        case 69: offset = 149; break;
        case 70: offset = 114; break;
        case 71: offset = 34; break;
        case 72: offset = 58; break;
        case 73: offset = 15; break;
        case 74: offset = 227; break;
        case 75: offset = 36; break;
        case 76: offset = 171; break;
        case 77: offset = 103; break;
        case 78: offset = 39; break;
        case 79: offset = 192; break;
        case 80: offset = 222; break;
        case 81: offset = 139; break;
        case 82: offset = 144; break;
        case 83: offset = 96; break;
        case 84: offset = 231; break;
        case 85: offset = 47; break;
        case 86: offset = 48; break;
        case 87: offset = 178; break;
        case 88: offset = 131; break;
        case 89: offset = 189; break;
        case 90: offset = 223; break;
        case 91: offset = 8; break;
        case 92: offset = 33; break;
        case 93: offset = 196; break;
        case 94: offset = 190; break;
        case 95: offset = 113; break;
        case 96: offset = 195; break;
        case 97: offset = 115; break;
        case 98: offset = 177; break;
        case 99: offset = 185; break;
        case 100: offset = 93; break;
        case 101: offset = 168; break;
        case 102: offset = 203; break;
        case 103: offset = 19; break;
        case 104: offset = 18; break;
        case 105: offset = 248; break;
        case 106: offset = 244; break;
        case 107: offset = 55; break;
        case 108: offset = 84; break;
        case 109: offset = 135; break;
        case 110: offset = 219; break;
        case 111: offset = 67; break;
        case 112: offset = 151; break;
        case 113: offset = 92; break;
        case 114: offset = 226; break;
        case 115: offset = 134; break;
        case 116: offset = 214; break;
        case 117: offset = 128; break;
        case 118: offset = 26; break;
        case 119: offset = 186; break;
        case 120: offset = 205; break;
        case 121: offset = 201; break;
        case 122: offset = 140; break;
        case 123: offset = 142; break;
        case 124: offset = 80; break;
        case 125: offset = 42; break;
        case 126: offset = 234; break;
        case 127: offset = 90; break;
        case 128: offset = 97; break;
        case 129: offset = 198; break;
        case 130: offset = 247; break;
        case 131: offset = 4; break;
        case 132: offset = 158; break;
        case 133: offset = 146; break;
        case 134: offset = 167; break;
        case 135: offset = 235; break;
        case 136: offset = 242; break;
        case 137: offset = 10; break;
        case 138: offset = 243; break;
        case 139: offset = 162; break;
        case 140: offset = 66; break;
        case 141: offset = 106; break;
        case 142: offset = 255; break;
        case 143: offset = 209; break;
        case 144: offset = 6; break;
        case 145: offset = 73; break;
        case 146: offset = 237; break;
        case 147: offset = 104; break;
        case 148: offset = 250; break;
        case 149: offset = 132; break;
        case 150: offset = 61; break;
        case 151: offset = 108; break;
        case 152: offset = 183; break;
        case 153: offset = 83; break;
        case 154: offset = 78; break;
        case 155: offset = 169; break;
        case 156: offset = 12; break;
        case 157: offset = 87; break;
        case 158: offset = 176; break;
        case 159: offset = 21; break;
        case 160: offset = 187; break;
        case 161: offset = 206; break;
        case 162: offset = 89; break;
        case 163: offset = 13; break;
        case 164: offset = 207; break;
        case 165: offset = 197; break;
        case 166: offset = 216; break;
        case 167: offset = 54; break;
        case 168: offset = 173; break;
        case 169: offset = 155; break;
        case 170: offset = 101; break;
        case 171: offset = 137; break;
        case 172: offset = 130; break;
        case 173: offset = 70; break;
        case 174: offset = 38; break;
        case 175: offset = 62; break;
        case 176: offset = 32; break;
        case 177: offset = 9; break;
        case 178: offset = 46; break;
        case 179: offset = 143; break;
        case 180: offset = 118; break;
        case 181: offset = 27; break;
        case 182: offset = 16; break;
        case 183: offset = 79; break;
        case 184: offset = 188; break;
        case 185: offset = 212; break;
        case 186: offset = 43; break;
        case 187: offset = 24; break;
        case 188: offset = 99; break;
        case 189: offset = 249; break;
        case 190: offset = 111; break;
        case 191: offset = 123; break;
        case 192: offset = 156; break;
        case 193: offset = 116; break;
        case 194: offset = 28; break;
        case 195: offset = 125; break;
        case 196: offset = 124; break;
        case 197: offset = 147; break;
        case 198: offset = 5; break;
        case 199: offset = 236; break;
        case 200: offset = 86; break;
        case 201: offset = 64; break;
        case 202: offset = 35; break;
        case 203: offset = 180; break;
        case 204: offset = 74; break;
        case 205: offset = 85; break;
        case 206: offset = 72; break;
        case 207: offset = 245; break;
        case 208: offset = 154; break;
        case 209: offset = 182; break;
        case 210: offset = 175; break;
        case 211: offset = 163; break;
        case 212: offset = 210; break;
        case 213: offset = 112; break;
        case 214: offset = 220; break;
        case 215: offset = 150; break;
        case 216: offset = 172; break;
        case 217: offset = 161; break;
        case 218: offset = 232; break;
        case 219: offset = 218; break;
        case 220: offset = 200; break;
        case 221: offset = 63; break;
        case 222: offset = 221; break;
        case 223: offset = 45; break;
        case 224: offset = 20; break;
        case 225: offset = 11; break;
        case 226: offset = 170; break;
        case 227: offset = 41; break;
        case 228: offset = 208; break;
        case 229: offset = 126; break;
        case 230: offset = 174; break;
        case 231: offset = 75; break;
        case 232: offset = 122; break;
        case 233: offset = 228; break;
        case 234: offset = 7; break;
        case 235: offset = 164; break;
        case 236: offset = 71; break;
        case 237: offset = 110; break;
        case 238: offset = 181; break;
        case 239: offset = 129; break;
        case 240: offset = 25; break;
        case 241: offset = 253; break;
        case 242: offset = 159; break;
        case 243: offset = 109; break;
        case 244: offset = 3; break;
        case 245: offset = 91; break;
        case 246: offset = 199; break;
        case 247: offset = 166; break;
        case 248: offset = 225; break;
        case 249: offset = 138; break;
        case 250: offset = 59; break;
        case 251: offset = 81; break;
        case 252: offset = 148; break;
        case 253: offset = 17; break;
        case 254: offset = 191; break;
        default: offset = 117; break;
      }
      // Two 8-bit keys come from mix: its low byte for even positions and its next byte for odd
      // ones, each minus the offset and wrapped into 0 to 255. For example, a low byte of 10 with
      // offset 50 gives -40, which becomes 216.
      int mix = mixer ^ seed;
      int evenKey = (mix & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each decoded char feeds the next key of its parity, so the chars must be processed
      // strictly in order.
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the decoded char. For
          // example, evenKey 0x01 gives 0 from the right shift and 0x20 from the left shift, so
          // 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance with other interned strings.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown without a
   * throws clause at the call site. The RuntimeException return type is never produced; it only
   * lets callers write throw rethrow$(thrown).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
