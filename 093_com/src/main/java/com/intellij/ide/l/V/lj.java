/*
 * Implements d by forwarding each call to another object. Most methods first invoke a lookup
 * method on this instance to get the target for a subject, then invoke the matching operation on
 * that target. A few read the target straight from a member through u.c instead. Every reflected
 * Method or member comes from u, keyed by a constant and the caller's key, and the key is reshaped
 * (XORed, or split into a high long and low int) before being passed along. resolveDelegate and
 * findMatchingDelegate choose a d by scanning a registry reached from this object and comparing
 * subjects, with a fallback when nothing matches. Null results lead to a static call with a site
 * number, and throwFormattedError builds its messages from the string tables that the static
 * initializer prepares.
 */
package com.intellij.ide.l.V;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.V.k.l;
import com.intellij.ide.l.B;
import com.intellij.ide.l.S;
import com.intellij.ide.l.d;
import com.intellij.ide.l.z;
import com.intellij.ide.bootstrap.F;
import com.intellij.ide.bootstrap.k;
import com.jetbrains.codeWithMe.model.u;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Forwards every call to a delegate that is resolved through keyed reflective lookups.
class lj implements d {
  /**
   * The k value passed to the constructor; it is final, and no method in this class reads it by
   * name.
   */
  final k val$defaultMessages;
  /**
   * The enclosing lU instance passed to the constructor; it is final, and no method here reads it
   * by name.
   */
  final lU this$0;
  /**
   * Array of scrambled strings, sized eleven and published only at the end of the static
   * initializer; decryptString decodes one slot of it on demand.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of decoded text, allocated with eleven null slots once decoding has finished;
   * decryptString fills a slot on first use and returns the cached value afterwards.
   */
  private static final String[] decryptedStrings;

  static {
    // Receives each decoded chunk in order; index is the next free slot and carries over from the
    // first pass into the second.
    String[] decoded = new String[11];
    int index = 0;
    // Packed source for the first pass; after the first chunk, each chunk is preceded by one
    // character whose value is that chunk's length.
    String packed = "";
    int packedLength = "".length();
    // The first chunk has no length prefix. The char '*' has value 42, and offset starts at -1, so
    // the first increment makes the chunk start at index 0.
    char chunkLength = '*';
    int offset = -1;
    decode:
    while (true) {
      // XOR seed for the first pass; the second pass uses 14, which is set once the first source
      // runs out.
      int seed = 12;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // round -1 sends every first-pass chunk to the default branch of the switch. The second pass
      // sets round to 0, so its chunks go to case 0.
      int round = -1;
      while (true) {
        int phase = round;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int ready;
        // A one-character chunk starts with ready 0, so its single XOR runs before the limit
        // check. Longer chunks start with the limit check and then alternate between checking and
        // XORing one character.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            // Every character of the chunk has been XORed, so the chunk is interned and stored,
            // and the switch decides whether more chunks follow.
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (phase) {
                // Second pass: store the chunk, then read the next length prefix if one remains.
                // Otherwise publish both tables and leave the initializer.
                case 0:
                  decoded[index++] = value;
                  // offset moves past the chunk onto its length character, and the increment
                  // before the next substring skips that character.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[11];
                  break decode;
                default:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decode;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              // Reached after a second-pass chunk is stored with more to come, or right after the
              // second source is set up; seed 14 applies from here on.
              seed = 14;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              // round 0 routes every later chunk to case 0, the branch that can publish the
              // tables.
              round = 0;
              break;
            }
            ready = 0;
            continue;
          }
          // Each character is XORed with seed ^ mask, where mask cycles through seven values by
          // position % 7. For example, at position 9 the mask is 75, so with seed 12 the character
          // is XORed with 12 ^ 75 = 71.
          int mixKey = salt;
          char[] target = buffer;
          int at = position;
          while (true) {
            char original = target[at];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 101;
                break;
              case 1:
                mask = 64;
                break;
              case 2:
                mask = 75;
                break;
              case 3:
                mask = 34;
                break;
              case 4:
                mask = 123;
                break;
              case 5:
                mask = 115;
                break;
              default:
                mask = 120;
                break;
            }
            target[at] = (char) (original ^ (mixKey ^ mask));
            position++;
            // The seeds are 12 and 14, so salt is never zero and each trip through this loop XORs
            // exactly one character before returning to the limit check.
            if (salt != 0) {
              ready = 1;
              break;
            }
            mixKey = salt;
            target = buffer;
            at = salt;
          }
        }
      }
    }
  }

  /**
   * Only stores the two references. All reflective work and decoding happen later, in the method
   * calls and in decryptString.
   */
  lj(lU outer, k defaultMessages) {
    this$0 = outer;
    val$defaultMessages = defaultMessages;
  }

  /**
   * Two-step forward. The combined key, XORed with a constant, goes to a lookup invoked on this
   * with (subject, flag, key), which yields the target. The target's call then receives the
   * unmixed key split into a high long and a low int, with extra appended, and its result is cast
   * to B.
   */
  @Override
  public B V(S subject, boolean flag, long key, int keyPart, boolean extra) {
    try {
      // Builds one long from two halves: the low 32 bits of key become the high half, and keyPart,
      // zero-extended by the << 32 >>> 32 pair, becomes the low half. Key 1 with keyPart -1 gives
      // 0x1_FFFFFFFF; without the zero-extension the sign bits of -1 would fill the high half and
      // the result would be -1.
      long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
      long delegateKey = fullKey ^ 0xd5cc4e00c52L;
      // XOR with 0 leaves fullKey unchanged, so the second call receives the same 64-bit value
      // that the u.d lookups use.
      long callKey = fullKey ^ 0L;
      // Split for the target's (long, int) parameter pair: the high half as a non-negative long
      // and the low half as an int, which recombine exactly as fullKey was built above.
      long callKeyHigh = callKey >>> 32;
      int callKeyLow = (int) (callKey << 32 >>> 32);
      // The argument order (S, boolean, long) is the order of findMatchingDelegate's parameters.
      Object[] delegateArgs = u.a(subject, flag, delegateKey);
      // u.d receives the combined key, not the caller's key, so both lookups here also depend on
      // keyPart.
      Method delegateMethod = u.d(5979788375623773748L, fullKey);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper, so the caller sees the exception the target threw rather
        // than InvocationTargetException.
        throw e.getTargetException();
      }
      Object[] callArgs = u.a(subject, flag, callKeyHigh, callKeyLow, extra);
      Method callMethod = u.d(5853259504039618987L, fullKey);
      try {
        return (B) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow never returns normally and passes any Throwable through unchanged, checked or not.
      // The throw keyword only satisfies the language's rule that the method must end in a return
      // or a throw.
      throw rethrow(t);
    }
  }

  /**
   * Same two-step forward as V(S, boolean, long, int, boolean), but the lookup receives the mixed
   * key split into halves, in the (long, S, int) order of resolveDelegate's parameters. The String
   * result is returned without a null check.
   */
  @Override
  public String k(S subject, long key, boolean flag, int keyPart) {
    try {
      long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
      // Example: for fullKey 0, mixed is 0x4979822be5d6, so mixedHigh is 0x4979 and mixedLow is
      // the negative int with bits 0x822be5d6. Shifting the high half up and OR-ing in the
      // zero-extended low half gives back 0x4979822be5d6, so the split loses nothing.
      long mixed = fullKey ^ 0x4979822be5d6L;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = fullKey ^ 0L;
      long callKeyHigh = callKey >>> 32;
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
      Method delegateMethod = u.d(-5905288282707535601L, fullKey);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second call gets the unmixed key, again as a high long and a low int, with flag placed
      // between them.
      Object[] callArgs = u.a(subject, callKeyHigh, flag, callKeyLow);
      Method callMethod = u.d(-5923768474006641828L, fullKey);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Single-long variant. There is no keyPart, so the caller's key is used for the u.d lookups
   * directly and XORed with a constant only for the lookup call's argument. The target is invoked
   * for its effect, and any value it returns is dropped.
   */
  @Override
  public void V(S subject, long key, boolean flag, boolean extra) {
    try {
      long delegateKey = key ^ 0x7047d1284818L;
      long callKey = key ^ 0L;
      Object[] delegateArgs = u.a(subject, flag, delegateKey);
      Method delegateMethod = u.d(1636500752255478398L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order differs from the lookup's: the key comes second and extra is appended
      // at the end.
      Object[] callArgs = u.a(subject, callKey, flag, extra);
      Method callMethod = u.d(1532797331964577010L, key);
      try {
        callMethod.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as the void variant, but the target's result is unboxed from Boolean; a null return
   * would throw NullPointerException at the unboxing.
   */
  @Override
  public boolean V(long key, S subject, boolean flag, boolean extra) {
    try {
      long delegateKey = key ^ 0x662cebdc43b8L;
      long callKey = key ^ 0L;
      Object[] delegateArgs = u.a(subject, flag, delegateKey);
      Method delegateMethod = u.d(2095883190528696798L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = u.a(callKey, subject, flag, extra);
      Method callMethod = u.d(2226105518125664262L, key);
      try {
        return (Boolean) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * After a lookup with the (long, S, int) shape, options is passed through untouched, and the
   * target's result is cast to a raw List without checking its elements.
   */
  @Override
  public List V(long key, S subject, l options) {
    try {
      long mixed = key ^ 0x7ea7883e8ad0L;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = key ^ 0L;
      Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
      Method delegateMethod = u.d(-4536808975275543031L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = u.a(callKey, subject, options);
      Method callMethod = u.d(-4413478901605137576L, key);
      try {
        return (List) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards value unchanged after a (long, S, int) lookup; nothing is returned to the caller.
   */
  @Override
  public void V(S subject, long key, Vv value) {
    try {
      long mixed = key ^ 0x42f8578e8399L;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = key ^ 0L;
      Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
      Method delegateMethod = u.d(-4016304758475866304L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = u.a(subject, callKey, value);
      Method callMethod = u.d(-4001250032410949811L, key);
      try {
        callMethod.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Smallest forward: only the unmixed key and the subject reach the target's call.
   */
  @Override
  public void V(long key, S subject) {
    try {
      long mixed = key ^ 0x2d92062286eaL;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = key ^ 0L;
      Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
      Method delegateMethod = u.d(-3661330342784419277L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = u.a(callKey, subject);
      Method callMethod = u.d(-3533545388232161813L, key);
      try {
        callMethod.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Unlike the lookup-based methods, no lookup method is called here. The target is read from this
   * through u.c(...).get(this), and the only argument forwarded is the key.
   */
  @Override
  public F V(long key) {
    try {
      long callKey = key ^ 0L;
      // The read happens on every call, so the next call sees whatever value that member then
      // holds.
      Object delegate = u.c(8837151671932365310L, key).get(this);
      Object[] callArgs = u.a(callKey);
      Method callMethod = u.d(8837984141100984733L, key);
      try {
        return (F) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads its target through u.c like V(long) and forwards the key, subject and flag in that
   * order. The String result is not null-checked.
   */
  @Override
  public String I(long key, S subject, boolean flag) {
    try {
      long callKey = key ^ 0L;
      Object delegate = u.c(-3906709618091648363L, key).get(this);
      Object[] callArgs = u.a(callKey, subject, flag);
      Method callMethod = u.d(-3905420400365768369L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern as I, but the subject comes first and the key last, with different member and
   * method keys.
   */
  @Override
  public String b(S subject, boolean flag, long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = u.c(-8219412422872277325L, key).get(this);
      Object[] callArgs = u.a(subject, flag, callKey);
      Method callMethod = u.d(-8220445125797457543L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Mirrors k(S, long, boolean, int), except that the lookup receives (subject, flag, key), the
   * findMatchingDelegate shape, instead of split halves. The target receives the same split-key
   * arguments as in k.
   */
  @Override
  public String l(S subject, long key, boolean flag, int keyPart) {
    try {
      long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
      long delegateKey = fullKey ^ 0x19b1d2ed816eL;
      long callKey = fullKey ^ 0L;
      long callKeyHigh = callKey >>> 32;
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] delegateArgs = u.a(subject, flag, delegateKey);
      Method delegateMethod = u.d(-2323737331189865720L, fullKey);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = u.a(subject, callKeyHigh, flag, callKeyLow);
      Method callMethod = u.d(-2551557515383105155L, fullKey);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Single-long form of l: both calls take (subject, flag, key), the first with the key XORed with
   * a constant and the second with the key as given.
   */
  @Override
  public String V(S subject, boolean flag, long key) {
    try {
      long delegateKey = key ^ 0x2dbf4ae0e183L;
      long callKey = key ^ 0L;
      Object[] delegateArgs = u.a(subject, flag, delegateKey);
      Method delegateMethod = u.d(-4670979124698790939L, key);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = u.a(subject, flag, callKey);
      Method callMethod = u.d(-4670838323543993523L, key);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the target through u.c, forwards the key and value, then checks the result. With a
   * non-negative key, a null result triggers a static reflective call with site 5. With a negative
   * key, a null result is returned as it is.
   */
  @NotNull
  @Override
  public String V(long key, String value) {
    try {
      long callKey = key ^ 0L;
      try {
        Object delegate = u.c(6390476449798163442L, key).get(this);
        Object[] callArgs = u.a(callKey, value);
        Method callMethod = u.d(6389152096541296836L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The check uses key >= 0, so key 0 is checked too; b(S, long) and k(long, S) use key > 0,
        // so they skip key 0.
        if (key >= 0L && result == null) {
          Object[] errorArgs = u.a(5);
          Method errorMethod = u.d(6389811046092441103L, key);
          try {
            // The receiver is null, so the target must be static; its single int argument has the
            // shape of throwFormattedError's parameter. If the call returns normally, the null
            // result is still returned below.
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        // passThrough returns e unchanged, so this rethrows the same IllegalStateException, and
        // the outer catch then passes it on again unchanged.
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up the target with the (long, S, int) shape, then calls it with (subject, key). A null
   * subject is passed to both calls as it is. A null result with a positive key leads to the
   * site-1 call.
   */
  @NotNull
  @Override
  public String b(@Nullable S subject, long key) {
    try {
      long mixed = key ^ 0x700763ffee9cL;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = key ^ 0L;
      try {
        Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
        Method delegateMethod = u.d(-6537525822681198011L, key);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = u.a(subject, callKey);
        Method callMethod = u.d(-6537212537115297379L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] errorArgs = u.a(1);
          Method errorMethod = u.d(-6537126465455916059L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same flow as b(S, long), but the target receives (key, subject) and the error site is 0.
   */
  @NotNull
  @Override
  public String k(@Nullable long key, @Nullable S subject) {
    try {
      long mixed = key ^ 0x70f1ac97340fL;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = key ^ 0L;
      try {
        Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
        Method delegateMethod = u.d(9211279676730509526L, key);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = u.a(callKey, subject);
        Method callMethod = u.d(9211420490489894081L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] errorArgs = u.a(0);
          Method errorMethod = u.d(9211117892418478454L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same flow as b(S, long), but with site 2 and a key >= 0 condition, so key 0 is also checked.
   */
  @NotNull
  @Override
  public String V(@Nullable S subject, long key) {
    try {
      long mixed = key ^ 0x6850b93117a7L;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = key ^ 0L;
      try {
        Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
        Method delegateMethod = u.d(6664503575397935998L, key);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = u.a(subject, callKey);
        Method callMethod = u.d(6664445503197287985L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] errorArgs = u.a(2);
          Method errorMethod = u.d(6664322815870567134L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Checks its parameter as well as its result: a null text leads to the site-3 call before any
   * forwarding, and a null result leads to site 4. When lJ.V() returns a non-null array, the
   * forward is skipped and text itself becomes the result, which still goes through the result
   * check.
   */
  @NotNull
  @Override
  public String V(@Nullable long key, @Nullable com.intellij.ide.l.@NotNull S subject, @NotNull String text) {
    try {
      long mixed = key ^ 0x4fa11efd4a12L;
      long mixedHigh = mixed >>> 32;
      int mixedLow = (int) (mixed << 32 >>> 32);
      long callKey = key ^ 0L;
      // This class only tests lJ.V()'s result against null or assigns it to other locals; its
      // elements are never read.
      String[] flowState = lJ.V();
      try {
        String result = text;
        // Usual path, taken when lJ.V() returned null.
        if (flowState == null) {
          if (result == null) {
            Object[] errorArgs = u.a(3);
            Method errorMethod = u.d(128715132329221995L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] delegateArgs = u.a(mixedHigh, subject, mixedLow);
          Method delegateMethod = u.d(128411141329549003L, key);
          Object delegate;
          try {
            delegate = delegateMethod.invoke(this, delegateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] callArgs = u.a(callKey, subject, text);
          Method callMethod = u.d(128820090905284646L, key);
          try {
            result = (String) callMethod.invoke(delegate, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Both error calls use the same method key, 128715132329221995L, and differ only in the
        // site number, 3 or 4.
        if (key >= 0L && result == null) {
          Object[] errorArgs = u.a(4);
          Method errorMethod = u.d(128715132329221995L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a d for subject in up to two tries, both with the same lookup method key and the
   * recombined key XORed with a constant. The first try passes flag false. A second try, with flag
   * true, happens when the first result is the same object as the reference read through u.c. The
   * argument order (S, boolean, long) is the order of findMatchingDelegate's parameters.
   */
  private d resolveDelegate(long key, S subject, int keyPart) {
    try {
      // Recombines the halves split by the callers, so a caller that passed mixedHigh and mixedLow
      // gets its full 64-bit mixed value back here.
      long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
      long lookupKey = fullKey ^ 0x53373ce51574L;
      String[] flowState = lJ.V();
      Object[] lookupArgs = u.a(subject, false, lookupKey);
      Method lookupMethod = u.d(5465724749954266898L, fullKey);
      d found;
      try {
        found = (d) lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object defaults = flowState;
        // With a positive key and a non-null lJ.V() result, the first answer is returned without
        // any comparison.
        if (key > 0L) {
          if (defaults != null) {
            return found;
          }
          // Reference to compare against. The != below tests identity, so a distinct object that
          // is merely equal still counts as a real result and is returned.
          defaults = u.c(5465581221436397700L, fullKey).get(this);
        }
        // only the default messages matched, so look again with the flag set
        if (found != (k) defaults) {
          return found;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // Retry with flag true. Whatever this returns is final, even if it is the same reference
      // again.
      Object[] retryArgs = u.a(subject, true, lookupKey);
      Method retryMethod = u.d(5465724749954266898L, fullKey);
      try {
        return (d) retryMethod.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the d for subject by walking the entries of a registry, reached by reading a member of
   * this and then a member of that owner. Each entry is an lJ. With flag set, each of the entry's
   * items (each a z) is compared with subject by equals; otherwise only the subject of the entry's
   * primary object is compared. The first match returns that entry's d. A null subject, or a
   * search with no match, returns the member read with key 6822379621496262128L.
   */
  private d findMatchingDelegate(S subject, boolean flag, long key) {
    try {
      // Four keys derived from the single caller key, one per kind of reflective call made on an
      // entry or an item.
      long itemsKey = key ^ 0x6a62e786bd18L;
      long subjectKey = key ^ 0x633045ecbec8L;
      long delegateKey = key ^ 0xc41580848d1L;
      long primaryKey = key ^ 0x6329f4991e33L;
      String[] flowState = lJ.V();
      try {
        // A null subject returns the fallback before any registry access, so equals is never
        // called on a null subject.
        if (subject == null) {
          return (k) u.c(6822379621496262128L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object owner = u.c(6822264034993111532L, key).get(this);
      Object registry = u.c(6814299024415322199L, key).get(owner);
      // u.d() with no arguments supplies the argument array for the zero-argument calls used for
      // entries, iterator and iteration below.
      Object[] entriesArgs = u.d();
      Method entriesMethod = u.d(6814487439021009613L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(registry, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = u.d();
      // The same hasNextMethod and nextMethod keys are used for the registry iterator and for each
      // entry's item iterator.
      Method iteratorMethod = u.d(6760199656056788879L, key);
      Iterator entryIterator;
      try {
        entryIterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nextEntry:
      while (true) {
        Object[] hasNextArgs = u.d();
        Method hasNextMethod = u.d(6760160738554254285L, key);
        boolean condition;
        try {
          condition = (Boolean) hasNextMethod.invoke(entryIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        takeEntry:
        while (true) {
          // exhausted becomes 1 once the registry iterator reports no more entries.
          Object current = null;
          int exhausted;
          if (condition) {
            Object[] nextArgs = u.d();
            Method nextMethod = u.d(6760062620720372896L, key);
            try {
              current = nextMethod.invoke(entryIterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          IllegalStateException failure;
          checkEntry:
          while (true) {
            if (exhausted != 0) {
              // no entry matched: fall back to the default messages
              current = (k) u.c(6822379621496262128L, key).get(this);
              // With a positive key the search ends here and returns the fallback read through
              // u.c.
              if (key > 0L) {
                return (d) current;
              }
              exhausted = 0;
              continue;
            }
            lJ entry = (lJ) current;
            try {
              // condition first holds flag, which chooses between scanning the items and checking
              // the primary object.
              condition = flag;
            } catch (IllegalStateException e) {
              failure = e;
              break;
            }
            compareEntry:
            while (true) {
              Object item = null;
              decide: {
                entryChecked: {
                  compared: {
                    IllegalStateException itemFailure;
                    comparePrimary: {
                      try {
                        // Subjects are compared only when key > 0 and lJ.V() is null. Otherwise
                        // control jumps to the shared match test with condition still equal to
                        // flag, so a true flag returns the first entry's d without comparing
                        // subjects.
                        if (key <= 0L || flowState != null) {
                          break compared;
                        }
                        // flag false: skip the item scan and compare only the entry's primary
                        // object.
                        if (!condition) {
                          break comparePrimary;
                        }
                      } catch (IllegalStateException e) {
                        failure = e;
                        break;
                      }
                      Object[] itemsArgs = u.a(itemsKey);
                      Method itemsMethod = u.d(6720867771656546368L, key);
                      Iterable items;
                      try {
                        items = (Iterable) itemsMethod.invoke(entry, itemsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // items is a plain Iterable whose iterator() is called directly, but
                      // stepping through it still goes through the reflective calls.
                      Iterator itemIterator = items.iterator();
                      scanItems:
                      while (true) {
                        Object[] itemHasNextArgs = u.d();
                        Method itemHasNextMethod = u.d(6760160738554254285L, key);
                        boolean hasItem;
                        try {
                          hasItem = (Boolean) itemHasNextMethod.invoke(itemIterator, itemHasNextArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        int itemsExhausted;
                        if (hasItem) {
                          Object[] itemNextArgs = u.d();
                          Method itemNextMethod = u.d(6760062620720372896L, key);
                          try {
                            item = itemNextMethod.invoke(itemIterator, itemNextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          itemsExhausted = 0;
                        } else {
                          itemsExhausted = 1;
                        }
                        while (true) {
                          // Items exhausted with no match. On the usual path (key > 0, lJ.V()
                          // null) this leaves through entryChecked, item is set to null, and the
                          // outer loop moves on to the next registry entry.
                          if (itemsExhausted != 0) {
                            try {
                              item = flowState;
                              if (key > 0L) {
                                if (key > 0L) {
                                  if (item != null) {
                                    break scanItems;
                                  }
                                  break entryChecked;
                                }
                                break decide;
                              }
                            } catch (IllegalStateException e) {
                              itemFailure = e;
                              throw passThrough(itemFailure);
                            }
                            itemsExhausted = 0;
                            continue;
                          }
                          z candidate = (z) item;
                          Object[] subjectArgs = u.a(subjectKey);
                          Method subjectMethod = u.d(6722722492317465041L, key);
                          S candidateSubject;
                          try {
                            candidateSubject = (S) subjectMethod.invoke(candidate, subjectArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // equals is called on the caller's subject, which is non-null here, so a
                          // candidate whose subject is null simply fails to match.
                          condition = subject.equals(candidateSubject);
                          if (flowState != null) {
                            continue takeEntry;
                          }
                          try {
                            if (key <= 0L) {
                              continue compareEntry;
                            }
                            // The first item whose subject equals the caller's ends the whole
                            // search; later items and entries are never examined.
                            if (condition) {
                              Object[] delegateArgs = u.a(delegateKey);
                              Method delegateMethod = u.d(6771582156632830569L, key);
                              try {
                                return (d) delegateMethod.invoke(entry, delegateArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                            }
                          } catch (IllegalStateException e) {
                            throw passThrough(e);
                          }
                          // No match on this item: leave the inner loop and fetch the next item
                          // from the same entry.
                          if (flowState == null) {
                            break;
                          }
                          itemsExhausted = 1;
                        }
                      }
                    }
                    try {
                      // Primary check: read the entry's primary object, then that object's
                      // subject, using the same subject method key as for items.
                      Object[] primaryArgs = u.a(primaryKey);
                      Method primaryMethod = u.d(6722480038673865712L, key);
                      Object primary;
                      try {
                        primary = primaryMethod.invoke(entry, primaryArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] subjectArgs = u.a(subjectKey);
                      Method subjectMethod = u.d(6722722492317465041L, key);
                      S primarySubject;
                      try {
                        primarySubject = (S) subjectMethod.invoke(primary, subjectArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      condition = subject.equals(primarySubject);
                      break compared;
                    } catch (IllegalStateException e) {
                      itemFailure = e;
                    }
                    throw passThrough(itemFailure);
                  }
                  try {
                    // Shared match test for the primary path and for the path that skips
                    // comparison.
                    if (condition) {
                      Object[] delegateArgs = u.a(delegateKey);
                      Method delegateMethod = u.d(6771582156632830569L, key);
                      try {
                        return (d) delegateMethod.invoke(entry, delegateArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  } catch (IllegalStateException e) {
                    throw passThrough(e);
                  }
                }
                // item takes lJ.V()'s result. Null moves on to the next registry entry; non-null
                // routes to the fallback branch.
                item = flowState;
              }
              if (item != null) {
                exhausted = 1;
                continue checkEntry;
              }
              continue nextEntry;
            }
            break;
          }
          throw passThrough(failure);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds and throws an exception for a numbered site, and never returns normally. Its format and
   * arguments all come from decryptString. When lJ.V() returns null, site 3 gets three arguments
   * and an IllegalArgumentException, and every other site gets two arguments and an
   * IllegalStateException.
   */
  private static void throwFormattedError(int site) {
    // Its low 32 bits, taken by (int) key, are the mixB value for every decryptString call in this
    // method.
    long key = 19584490857553L;
    String[] flowState = lJ.V();
    String format;
    chooseFormat: {
      try {
        // Site 3 selects its own format string; every other site shares a second one.
        switch (site) {
          case 3:
            break;
          default:
            format = decryptString(-560062110 - -30914, -560062110 - -(char) -12749, (int) key);
            break chooseFormat;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      format = decryptString(-560062110 - -30915, 560062110 - (char) -15099, (int) key);
    }
    int size;
    chooseSize: {
      IllegalStateException failure;
      try {
        // When lJ.V() is non-null, the array is sized by the site number itself. Otherwise site 3
        // gets three slots and every other site two.
        size = site;
        if (flowState != null) {
          break chooseSize;
        }
        switch (size) {
          case 3:
            size = 3;
            break chooseSize;
          default:
            break;
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        size = 2;
        break chooseSize;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    Object[] args;
    firstSet: {
      IllegalStateException failure;
      firstForParameter: {
        IllegalStateException pending;
        firstFailed: {
          try {
            args = new Object[size];
            if (flowState != null) {
              break firstSet;
            }
            // args[0] also has two variants: one for site 3 and one shared by all other sites.
            switch (site) {
              case 3:
                break firstForParameter;
              default:
                break;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = decryptString(-560062110 - -30916, 560062110 - 28827, (int) key);
              if (flowState != null) {
                break firstForParameter;
              }
              break firstSet;
            } catch (IllegalStateException e) {
              pending = e;
            }
          } catch (IllegalStateException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        } catch (IllegalStateException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        args[0] = decryptString(-560062110 - -30917, -560062110 - -27411, (int) key);
        break firstSet;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    secondSet: {
      IllegalStateException case5Failure;
      toCase5: {
        IllegalStateException case4Failure;
        failedBeforeCase5: {
          toCase4: {
            IllegalStateException case3Failure;
            failedBeforeCase4: {
              toCase3: {
                IllegalStateException case2Failure;
                failedBeforeCase3: {
                  toCase2: {
                    IllegalStateException case1Failure;
                    switchFailed: {
                      try {
                        // args[1] has six variants: sites 1 to 5 each have their own, and any
                        // other site, including 0, uses the default string.
                        switch (site) {
                          case 1:
                            break;
                          case 2:
                            break toCase2;
                          case 3:
                            break toCase3;
                          case 4:
                            break toCase4;
                          case 5:
                            break toCase5;
                          default:
                            args[1] = decryptString(-560062110 - -30910, -560062110 - -(char) -25290,
                                (int) key);
                            if (flowState != null) {
                              break;
                            }
                            break secondSet;
                        }
                      } catch (IllegalStateException e) {
                        try {
                          throw passThrough(e);
                        } catch (IllegalStateException rethrown) {
                          case1Failure = rethrown;
                          break switchFailed;
                        }
                      }
                      try {
                        try {
                          args[1] = decryptString(-560062110 - -30911, 560062110 - (char) -32568, (int) key);
                          if (flowState != null) {
                            break toCase2;
                          }
                          break secondSet;
                        } catch (IllegalStateException e) {
                          case1Failure = e;
                        }
                      } catch (IllegalStateException e) {
                        case2Failure = e;
                        break failedBeforeCase3;
                      }
                    }
                    try {
                      throw passThrough(case1Failure);
                    } catch (IllegalStateException e) {
                      case2Failure = e;
                      break failedBeforeCase3;
                    }
                  }
                  try {
                    try {
                      args[1] = decryptString(-560062110 - -30912, 560062110 - (char) -10330, (int) key);
                      if (flowState != null) {
                        break toCase3;
                      }
                      break secondSet;
                    } catch (IllegalStateException e) {
                      case2Failure = e;
                    }
                  } catch (IllegalStateException e) {
                    case3Failure = e;
                    break failedBeforeCase4;
                  }
                }
                try {
                  throw passThrough(case2Failure);
                } catch (IllegalStateException e) {
                  case3Failure = e;
                  break failedBeforeCase4;
                }
              }
              try {
                try {
                  args[1] = decryptString(-560062110 - -30913, 560062110 - (char) -11986, (int) key);
                  if (flowState != null) {
                    break toCase4;
                  }
                  break secondSet;
                } catch (IllegalStateException e) {
                  case3Failure = e;
                }
              } catch (IllegalStateException e) {
                case4Failure = e;
                break failedBeforeCase5;
              }
            }
            try {
              throw passThrough(case3Failure);
            } catch (IllegalStateException e) {
              case4Failure = e;
              break failedBeforeCase5;
            }
          }
          try {
            try {
              args[1] = decryptString(-560062110 - -30922, -560062110 - -30692, (int) key);
              if (flowState != null) {
                break toCase5;
              }
              break secondSet;
            } catch (IllegalStateException e) {
              case4Failure = e;
            }
          } catch (IllegalStateException e) {
            case5Failure = e;
            throw passThrough(case5Failure);
          }
        }
        try {
          throw passThrough(case4Failure);
        } catch (IllegalStateException e) {
          case5Failure = e;
          throw passThrough(case5Failure);
        }
      }
      try {
        args[1] = decryptString(-560062110 - -30923, 560062110 - (char) -15647, (int) key);
        break secondSet;
      } catch (IllegalStateException e) {
        case5Failure = e;
      }
      throw passThrough(case5Failure);
    }
    thirdSet: {
      IllegalStateException failure;
      try {
        // Only site 3 fills the third slot, which matches its three-slot array.
        switch (site) {
          case 3:
            break;
          default:
            if (flowState != null) {
              break;
            }
            break thirdSet;
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        args[2] = decryptString(-560062110 - -30924, 560062110 - (char) -29454, (int) key);
        break thirdSet;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    RuntimeException error;
    exceptionChosen: {
      String message;
      try {
        // args is passed as the varargs array itself, so its length fixes how many values the
        // format can consume.
        message = String.format(format, args);
        switch (site) {
          case 3:
            break;
          default:
            error = new IllegalStateException(message);
            break exceptionChosen;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // Only site 3 yields IllegalArgumentException. In this class it is the site reached when a
      // String parameter is null; the other sites follow a null result.
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  /**
   * Identity helper: returns e, so callers can write throw passThrough(e) and rethrow the very
   * same exception object.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /**
   * Decodes and caches one entry of encryptedStrings. The slot comes from id ^ mixB ^ 0x7e75, kept
   * to 16 bits. Two key bytes come from mixA ^ mixB, each reduced by a shift that the first
   * character's low byte selects from a fixed 256-entry table. Characters at even and odd
   * positions are XORed with separate running keys, and the result is interned and stored in
   * decryptedStrings.
   */
  private static String decryptString(int id, int mixA, int mixB) {
    // Only the slot depends on id, and mixA affects just the key bytes. Two calls that reach the
    // same slot therefore both get the first decoding, even if their mixA values differ.
    int slot = (id ^ mixB ^ 0x7e75) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The raw first character, before decoding, picks the shift; that character is then decoded
      // along with the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 66; break;
        case 1: shift = 18; break;
        case 2: shift = 25; break;
        case 3: shift = 156; break;
        case 4: shift = 235; break;
        case 5: shift = 99; break;
        case 6: shift = 120; break;
        case 7: shift = 2; break;
        case 8: shift = 96; break;
        case 9: shift = 193; break;
        case 10: shift = 214; break;
        case 11: shift = 171; break;
        case 12: shift = 50; break;
        case 13: shift = 207; break;
        case 14: shift = 22; break;
        case 15: shift = 250; break;
        case 16: shift = 39; break;
        case 17: shift = 1; break;
        case 18: shift = 201; break;
        case 19: shift = 51; break;
        case 20: shift = 9; break;
        case 21: shift = 116; break;
        case 22: shift = 56; break;
        case 23: shift = 227; break;
        case 24: shift = 131; break;
        case 25: shift = 41; break;
        case 26: shift = 197; break;
        case 27: shift = 224; break;
        case 28: shift = 173; break;
        case 29: shift = 69; break;
        case 30: shift = 101; break;
        case 31: shift = 82; break;
        case 32: shift = 46; break;
        case 33: shift = 113; break;
        case 34: shift = 81; break;
        case 35: shift = 7; break;
        case 36: shift = 16; break;
        case 37: shift = 141; break;
        case 38: shift = 187; break;
        case 39: shift = 236; break;
        case 40: shift = 29; break;
        case 41: shift = 20; break;
        case 42: shift = 68; break;
        case 43: shift = 222; break;
        case 44: shift = 146; break;
        case 45: shift = 223; break;
        case 46: shift = 90; break;
        case 47: shift = 172; break;
        case 48: shift = 78; break;
        case 49: shift = 198; break;
        case 50: shift = 112; break;
        case 51: shift = 232; break;
        case 52: shift = 215; break;
        case 53: shift = 217; break;
        case 54: shift = 145; break;
        case 55: shift = 234; break;
        case 56: shift = 176; break;
        case 57: shift = 87; break;
        case 58: shift = 60; break;
        case 59: shift = 139; break;
        case 60: shift = 208; break;
        case 61: shift = 76; break;
        case 62: shift = 152; break;
        case 63: shift = 115; break;
        case 64: shift = 119; break;
        case 65: shift = 118; break;
        case 66: shift = 158; break;
        case 67: shift = 175; break;
        case 68: shift = 64; break;
        case 69: shift = 202; break;
        case 70: shift = 220; break;
        case 71: shift = 213; break;
        case 72: shift = 188; break;
        case 73: shift = 149; break;
        case 74: shift = 168; break;
        case 75: shift = 205; break;
        case 76: shift = 11; break;
        case 77: shift = 126; break;
        case 78: shift = 196; break;
        case 79: shift = 110; break;
        case 80: shift = 36; break;
        case 81: shift = 194; break;
        case 82: shift = 148; break;
        case 83: shift = 108; break;
        case 84: shift = 70; break;
        case 85: shift = 34; break;
        case 86: shift = 178; break;
        case 87: shift = 54; break;
        case 88: shift = 13; break;
        case 89: shift = 206; break;
        case 90: shift = 58; break;
        case 91: shift = 243; break;
        case 92: shift = 203; break;
        case 93: shift = 23; break;
        case 94: shift = 233; break;
        case 95: shift = 84; break;
        case 96: shift = 155; break;
        case 97: shift = 62; break;
        case 98: shift = 123; break;
        case 99: shift = 135; break;
        case 100: shift = 132; break;
        case 101: shift = 230; break;
        case 102: shift = 161; break;
        case 103: shift = 133; break;
        case 104: shift = 77; break;
        case 105: shift = 245; break;
        case 106: shift = 65; break;
        case 107: shift = 10; break;
        case 108: shift = 184; break;
        case 109: shift = 19; break;
        case 110: shift = 37; break;
        case 111: shift = 229; break;
        case 112: shift = 183; break;
        case 113: shift = 221; break;
        case 114: shift = 246; break;
        case 115: shift = 57; break;
        case 116: shift = 44; break;
        case 117: shift = 231; break;
        case 118: shift = 32; break;
        case 119: shift = 95; break;
        case 120: shift = 26; break;
        case 121: shift = 67; break;
        case 122: shift = 147; break;
        case 123: shift = 59; break;
        case 124: shift = 35; break;
        case 125: shift = 174; break;
        case 126: shift = 177; break;
        case 127: shift = 109; break;
        case 128: shift = 5; break;
        case 129: shift = 117; break;
        case 130: shift = 138; break;
        case 131: shift = 185; break;
        case 132: shift = 83; break;
        case 133: shift = 163; break;
        case 134: shift = 40; break;
        case 135: shift = 31; break;
        case 136: shift = 129; break;
        case 137: shift = 6; break;
        case 138: shift = 42; break;
        case 139: shift = 53; break;
        case 140: shift = 151; break;
        case 141: shift = 252; break;
        case 142: shift = 228; break;
        case 143: shift = 63; break;
        case 144: shift = 12; break;
        case 145: shift = 103; break;
        case 146: shift = 190; break;
        case 147: shift = 182; break;
        case 148: shift = 195; break;
        case 149: shift = 210; break;
        case 150: shift = 248; break;
        case 151: shift = 204; break;
        case 152: shift = 28; break;
        case 153: shift = 189; break;
        case 154: shift = 150; break;
        case 155: shift = 169; break;
        case 156: shift = 200; break;
        case 157: shift = 159; break;
        case 158: shift = 55; break;
        case 159: shift = 192; break;
        case 160: shift = 52; break;
        case 161: shift = 45; break;
        case 162: shift = 127; break;
        case 163: shift = 72; break;
        case 164: shift = 166; break;
        case 165: shift = 241; break;
        case 166: shift = 239; break;
        case 167: shift = 226; break;
        case 168: shift = 88; break;
        case 169: shift = 21; break;
        case 170: shift = 111; break;
        case 171: shift = 247; break;
        case 172: shift = 212; break;
        case 173: shift = 237; break;
        case 174: shift = 89; break;
        case 175: shift = 167; break;
        case 176: shift = 38; break;
        case 177: shift = 134; break;
        case 178: shift = 153; break;
        case 179: shift = 49; break;
        case 180: shift = 47; break;
        case 181: shift = 43; break;
        case 182: shift = 4; break;
        case 183: shift = 162; break;
        case 184: shift = 170; break;
        case 185: shift = 114; break;
        case 186: shift = 137; break;
        case 187: shift = 251; break;
        case 188: shift = 48; break;
        case 189: shift = 86; break;
        case 190: shift = 3; break;
        case 191: shift = 100; break;
        case 192: shift = 15; break;
        case 193: shift = 0; break;
        case 194: shift = 106; break;
        case 195: shift = 186; break;
        case 196: shift = 92; break;
        case 197: shift = 80; break;
        case 198: shift = 98; break;
        case 199: shift = 142; break;
        case 200: shift = 249; break;
        case 201: shift = 94; break;
        case 202: shift = 124; break;
        case 203: shift = 85; break;
        case 204: shift = 238; break;
        case 205: shift = 75; break;
        case 206: shift = 181; break;
        case 207: shift = 240; break;
        case 208: shift = 244; break;
        case 209: shift = 97; break;
        case 210: shift = 61; break;
        case 211: shift = 211; break;
        case 212: shift = 242; break;
        case 213: shift = 253; break;
        case 214: shift = 102; break;
        case 215: shift = 255; break;
        case 216: shift = 140; break;
        case 217: shift = 107; break;
        case 218: shift = 165; break;
        case 219: shift = 27; break;
        case 220: shift = 105; break;
        case 221: shift = 130; break;
        case 222: shift = 79; break;
        case 223: shift = 218; break;
        case 224: shift = 128; break;
        case 225: shift = 157; break;
        case 226: shift = 125; break;
        case 227: shift = 164; break;
        case 228: shift = 14; break;
        case 229: shift = 93; break;
        case 230: shift = 136; break;
        case 231: shift = 30; break;
        case 232: shift = 121; break;
        case 233: shift = 180; break;
        case 234: shift = 17; break;
        case 235: shift = 143; break;
        case 236: shift = 225; break;
        case 237: shift = 104; break;
        case 238: shift = 122; break;
        case 239: shift = 74; break;
        case 240: shift = 33; break;
        case 241: shift = 154; break;
        case 242: shift = 219; break;
        case 243: shift = 199; break;
        case 244: shift = 160; break;
        case 245: shift = 91; break;
        case 246: shift = 254; break;
        case 247: shift = 73; break;
        case 248: shift = 209; break;
        case 249: shift = 71; break;
        case 250: shift = 144; break;
        case 251: shift = 191; break;
        case 252: shift = 8; break;
        case 253: shift = 216; break;
        case 254: shift = 24; break;
        default: shift = 179; break;
      }
      // evenKey is the low byte of mixed and oddKey the next byte, each minus shift and wrapped
      // into 0 to 255. For example, a low byte of 10 with shift 18 gives 10 - 18 + 256 = 248.
      int mixed = mixA ^ mixB;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character, the key for its parity is rotated right by three bits within eight
      // bits and XORed with the decoded character, so each output depends on all earlier
      // characters of the same parity. Example: evenKey 16 rotates to 2, and after decoding the
      // value 65 the next evenKey is (2 ^ 65) & 0xff = 67.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned, so repeated decodings of the same slot yield the same String instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * Generic rethrow. The cast to T is unchecked and erased, so any Throwable, checked or not,
   * leaves this method unchanged and unwrapped without being declared. The RuntimeException return
   * type lets callers write throw rethrow(t); no value is ever actually returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
