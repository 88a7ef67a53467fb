/*
 * Base for SO wrappers that keep a delegate and route each SO operation through reflection. The
 * pattern is the same throughout: an accessor from as.c, keyed by a constant and the seed, reads a
 * target from this or statically; as.a packs the arguments; a Method from as.d is invoked on it.
 * The callee's own exception is unwrapped and rethrown unchecked. The static S(SO, long) maps a
 * node to a U by ordered type tests. A static boolean, cleared at class load, gates branches here
 * and in S_6. Two static string tables are decoded into a cache on demand.
 */
package com.intellij.ide.c.S.c.S;

import com.intellij.ide.c.S.b;
import com.intellij.ide.c.S.c.F;
import com.intellij.ide.c.S.c.P;
import com.intellij.ide.c.S.c.SO;
import com.intellij.ide.c.S.c.S_;
import com.intellij.ide.c.S.c.Sk;
import com.intellij.ide.c.S.c.Sn;
import com.intellij.ide.c.S.c.So;
import com.intellij.ide.c.S.c.Sp;
import com.intellij.ide.c.S.c.y;
import com.intellij.ide.c.S.c.z;
import com.intellij.ide.c.U.as;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class s<M extends SO> implements SO {
  /**
   * The delegate passed to the constructor; final, so it is set once per instance and never
   * replaced.
   */
  protected final M c;

  protected s(M delegate) {
    this.c = delegate;
  }

  /**
   * Reads a value from this through the accessor for this key and seed and casts it to SO; a
   * failing read or cast comes out of rethrow as the original throwable, not wrapped.
   */
  public SO S_5(long seed) {
    try {
      return (SO) as.c(2347411905844635296L, seed).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  protected ActionEvent S_6(long seed) {
    // True while the static flag is false, which is its state after class loading unless S(true)
    // has been called.
    boolean disabled = c_3();
    // AWT returns the event being dispatched on the calling thread, or null when called off the
    // event dispatch thread, so a null event gives a null result on both paths below.
    AWTEvent event = EventQueue.getCurrentEvent();
    boolean testReady = disabled;
    // With the flag clear, a current event that is not an ActionEvent yields null; with the flag
    // set, the event is cast without that instanceof check.
    if (testReady) {
      if (!(event instanceof ActionEvent)) {
        return null;
      } else {
        return (ActionEvent) event;
      }
    } else {
      return (ActionEvent) event;
    }
  }

  @Override
  @NotNull
  public b S(long seed) {
    try {
      // XOR with zero leaves the seed unchanged; it is passed on as the seed argument for the
      // call.
      long deadSeed = seed ^ 0;
      Object target = as.c(-1446559592021643809L, seed).get(this);
      Object[] args = as.a(deadSeed);
      Method method = as.d(-1487925839601934633L, seed);
      b result;
      try {
        // Unwrapping InvocationTargetException lets the callee's exception reach the outer catch
        // unchanged, where rethrow passes it on as-is; the same pattern recurs in every reflective
        // call below.
        result = (b) method.invoke(target, args);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      // Only for a positive seed and a null result is a further static method run, with arguments
      // from as.a(0); its return is ignored, and if it completes normally the null result is still
      // returned.
      boolean subtreeReady = seed > 0;
      if (subtreeReady && result == null) {
        Object[] nestedArgs = as.a(0);
        Method nestedMethod = as.d(-1563661434003778792L, seed);
        try {
          nestedMethod.invoke(null, nestedArgs);
        } catch (InvocationTargetException targetException) {
          throw targetException.getTargetException();
        }
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  protected com.intellij.ide.c.s.i S_7(long seed) {
    try {
      // The seed mixed with a constant is what the invoked method on this receives; the lookups
      // below still use the plain seed.
      long shiftedSeed = seed ^ 0x5f42f1431f4aL;
      com.intellij.ide.c.s.i target;
      // The int table is read statically and indexed by the ordinal of the b value, so its length
      // must exceed every ordinal that can reach this switch; a null b would throw
      // NullPointerException from ordinal().
      int[] order = (int[]) as.c(-792235970530147920L, seed).get(null);
      Object[] nestedArgs = as.a(shiftedSeed);
      Method nestedMethod = as.d(-792290258087860746L, seed);
      b result;
      try {
        result = (b) nestedMethod.invoke(this, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      // Table entry 1 selects the first static value and entry 2 the second; for example,
      // order[result.ordinal()] == 2 returns the value read under the second key. Any other entry
      // throws MatchException.
      switch (order[result.ordinal()]) {
        case 1:
          target = (com.intellij.ide.c.s.i) as.c(-875413319575671409L, seed).get(null);
          break;
        case 2:
          target = (com.intellij.ide.c.s.i) as.c(-969408629026756719L, seed).get(null);
          break;
        default:
          throw new MatchException(null, null);
      }
      // For a non-negative seed, a null target triggers one extra static call with as.a(1) before
      // returning; for a negative seed the target is returned without it.
      boolean subtreeReady = seed >= 0;
      if (subtreeReady && target == null) {
        nestedArgs = as.a(1);
        nestedMethod = as.d(-790771549384143790L, seed);
        try {
          nestedMethod.invoke(null, nestedArgs);
        } catch (InvocationTargetException targetException) {
          throw targetException.getTargetException();
        }
      }
      return target;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  public com.intellij.ide.consent.core.U S_8(long seed) {
    try {
      // The value read from this is passed, together with the seed XORed with a constant, to a
      // static method whose U result is returned as is, null included.
      Object target = as.c(1204144635694700166L, seed).get(this);
      Object[] nestedArgs = as.a(target, seed ^ 0x3d3efa3467faL);
      Method nestedMethod = as.d(1210988678850381633L, seed);
      com.intellij.ide.consent.core.U result;
      try {
        result = (com.intellij.ide.consent.core.U) nestedMethod.invoke(null, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Resolves the handler for the given node by checking its type in a fixed order.
  @Nullable
  protected static com.intellij.ide.consent.core.U S(@Nullable SO target, long seed) {
    // Each block below returns a result when flag holds and otherwise loads the next type test
    // into flag. A block whose seed condition fails is skipped, so flag still holds the earlier
    // test and the next block that runs answers for it. For a positive seed with the flag clear,
    // the tested order is Sk, E, w, y, Sn, D, F, P, Sp, S_, j, c. w and y share one result, as do
    // P and Sp. S_, j and c take the derived route, and a node matching none gives null.
    try {
      // Passed as the first argument to the method invoked on target in each derived route.
      long frozenSeed = seed ^ 0x12a477869342L;
      // XOR with zero keeps the seed as is; it is the seed argument of the final static call in
      // each derived route.
      long mutatedSeed = seed ^ 0;
      Object[] nestedArgs;
      Method nestedMethod;
      Object result;
      // When the flag is set, every block up to the final check is skipped, so flag keeps only the
      // Sk test.
      boolean enabled = J_3();
      boolean flag = target instanceof Sk;
      if (!enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8566588060054590733L, seed).get(null);
        }
        flag = target instanceof com.intellij.ide.c.S.c.E;
      }
      if (seed >= 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8181097262289273387L, seed).get(null);
        }
        flag = target instanceof com.intellij.ide.c.S.c.w;
      }
      if (seed >= 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8181226383153064038L, seed).get(null);
        }
        flag = target instanceof y;
      }
      if (seed > 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8181226383153064038L, seed).get(null);
        }
        flag = target instanceof Sn;
      }
      if (seed > 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8566510326928517867L, seed).get(null);
        }
        flag = target instanceof com.intellij.ide.c.S.c.D;
      }
      if (seed >= 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8181192675540535849L, seed).get(null);
        }
        flag = target instanceof F;
      }
      if (seed > 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8566689849617565914L, seed).get(null);
        }
        flag = target instanceof P;
      }
      if (seed >= 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8084073263575675686L, seed).get(null);
        }
        flag = target instanceof Sp;
      }
      if (seed > 0 && !enabled) {
        if (flag) {
          return (com.intellij.ide.consent.core.U) as.c(8084073263575675686L, seed).get(null);
        }
        flag = target instanceof S_;
      }
      if (seed >= 0 && !enabled) {
        if (flag) {
          // Derived route: a static value read under a type-specific key and frozenSeed are passed
          // to a method invoked on target itself. Its SO result then goes to a static method whose
          // U is returned.
          Object targetArg = as.c(8156886266033325707L, seed).get(null);
          nestedArgs = as.a(frozenSeed, targetArg);
          nestedMethod = as.d(8168931065197394325L, seed);
          try {
            result = nestedMethod.invoke(target, nestedArgs);
          } catch (InvocationTargetException targetException) {
            throw targetException.getTargetException();
          }
          nestedArgs = as.a((SO) result, mutatedSeed);
          nestedMethod = as.d(8589621194541621435L, seed);
          try {
            return (com.intellij.ide.consent.core.U) nestedMethod.invoke(null, nestedArgs);
          } catch (InvocationTargetException targetException) {
            throw targetException.getTargetException();
          }
        }
        flag = target instanceof com.intellij.ide.c.S.c.j;
      }
      if (!enabled) {
        if (flag) {
          Object targetArg = as.c(8128718241405435360L, seed).get(null);
          nestedArgs = as.a(frozenSeed, targetArg);
          nestedMethod = as.d(8168931065197394325L, seed);
          try {
            result = nestedMethod.invoke(target, nestedArgs);
          } catch (InvocationTargetException targetException) {
            throw targetException.getTargetException();
          }
          nestedArgs = as.a((SO) result, mutatedSeed);
          nestedMethod = as.d(8589621194541621435L, seed);
          try {
            return (com.intellij.ide.consent.core.U) nestedMethod.invoke(null, nestedArgs);
          } catch (InvocationTargetException targetException) {
            throw targetException.getTargetException();
          }
        }
        // With a negative seed, every block gated on the seed's sign is skipped, so only the Sk
        // and then E tests run; a node failing both arrives here and is returned as its own
        // result, null for null.
        if (seed < 0) {
          return (com.intellij.ide.consent.core.U) target;
        }
        flag = target instanceof com.intellij.ide.c.S.c.c;
      }
      // Reached with the flag set, where flag is still the Sk test, or with a non-negative seed
      // after the c test; a false flag means no match.
      if (!flag) {
        return null;
      }
      // Same derived route as above, keyed for the last type tested. The method invoked on target
      // receives frozenSeed and the value read here.
      Object targetArg = as.c(8155114128508452970L, seed).get(null);
      nestedArgs = as.a(frozenSeed, targetArg);
      nestedMethod = as.d(8168931065197394325L, seed);
      try {
        result = (SO) nestedMethod.invoke(target, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      nestedArgs = as.a(result, mutatedSeed);
      nestedMethod = as.d(8589621194541621435L, seed);
      try {
        result = nestedMethod.invoke(null, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      return (com.intellij.ide.consent.core.U) result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void S(z environment, Object sourceTree, long seed) {
    try {
      long shiftedSeed = seed ^ 0;
      // Reads the target for this operation from this, then invokes the looked-up method on it
      // with the environment, tree and seed; there is no result to return.
      Object targetArg = as.c(-7321432430888490L, seed).get(this);
      Object[] nestedArgs = as.a(environment, sourceTree, shiftedSeed);
      Method nestedMethod = as.d(-435785343177602913L, seed);
      try {
        nestedMethod.invoke(targetArg, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public Object S(long seed, z environment) {
    try {
      long shiftedSeed = seed ^ 0;
      // Same forwarding pattern, with seed first and environment second, returning the invoked
      // method's result unchanged.
      Object targetArg = as.c(-2013719605558336962L, seed).get(this);
      Object[] nestedArgs = as.a(shiftedSeed, environment);
      Method nestedMethod = as.d(-2152776552419890473L, seed);
      Object result;
      try {
        result = nestedMethod.invoke(targetArg, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public So S(z key, z value, Function decodeFactory, long seed) {
    try {
      long shiftedSeed = seed ^ 0;
      // Forwards key, value, factory and seed in that order and returns the So the invoked method
      // produced.
      Object targetArg = as.c(-3186602390395185675L, seed).get(this);
      Object[] nestedArgs = as.a(key, value, decodeFactory, shiftedSeed);
      Method nestedMethod = as.d(-3287187945720264517L, seed);
      So result;
      try {
        result = (So) nestedMethod.invoke(targetArg, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public So S(z combined, z nested, int versionField, z resultHolder, BiFunction nestedFactory, short maskField, int stateField) {
    try {
      long mutatedSeed = 0;
      // Packs three values into one long: versionField fills bits 32 to 63, the low 16 bits of
      // maskField fill bits 16 to 31, the low 16 bits of stateField fill bits 0 to 15. For
      // example, 3, 5 and 7 give 0x0000000300050007.
      mutatedSeed = (long) versionField << 32;
      mutatedSeed |= (long) maskField << 48 >>> 32;
      mutatedSeed |= (long) stateField << 48 >>> 48;
      long shiftedSeed = mutatedSeed ^ 0;
      // Unpacking returns versionField and maskField unchanged; stateField comes back as its low
      // 16 bits read unsigned. For example, 70000 (0x11170) becomes 4464 (0x1170).
      versionField = (int) ((shiftedSeed >>> 32) & 0xFFFFFFFF);
      maskField = (short) ((shiftedSeed << 32 >>> 32 >>> 16) & 0xFFFF);
      stateField = (int) ((shiftedSeed << 48 >>> 48) & 0xFFFF);
      // The packed long serves as the seed for both lookups, so the target and method depend on
      // all three values.
      Object targetArg = as.c(-2248739334090479879L, mutatedSeed).get(this);
      Object[] nestedArgs = as.a(combined, nested, versionField, resultHolder, nestedFactory, maskField, stateField);
      Method nestedMethod = as.d(-2202853974932688225L, mutatedSeed);
      So result;
      try {
        result = (So) nestedMethod.invoke(targetArg, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public So S(long seed, z sourceTree, Consumer visitor) {
    try {
      long shiftedSeed = seed ^ 0;
      // Forwards seed, tree and visitor in that order to the method invoked on the target read
      // from this, returning its So.
      Object targetArg = as.c(5681473841863395563L, seed).get(this);
      Object[] nestedArgs = as.a(shiftedSeed, sourceTree, visitor);
      Method nestedMethod = as.d(5246416611067138680L, seed);
      So result;
      try {
        result = (So) nestedMethod.invoke(targetArg, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public So S(z value, long seed, z context, Consumer visitor) {
    try {
      long shiftedSeed = seed ^ 0;
      // Forwards value, seed, context and visitor in that order; only the argument order and
      // lookup keys set it apart from the previous forwarder.
      Object targetArg = as.c(3366372188402509956L, seed).get(this);
      Object[] nestedArgs = as.a(value, shiftedSeed, context, visitor);
      Method nestedMethod = as.d(2941016616454384198L, seed);
      So result;
      try {
        result = (So) nestedMethod.invoke(targetArg, nestedArgs);
      } catch (InvocationTargetException targetException) {
        throw targetException.getTargetException();
      }
      return result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Throws an IllegalStateException built from decoded message parts.
  private static void J(int index) {
    // The low 32 bits of token are the salt for every c call here. With (int) token = 1758719953,
    // the first arguments select cache slots 0 for the pattern, 1 for the first argument, and 3 or
    // 2 for the second.
    long token = 0;
    token = 29606968291281L;
    boolean enabled = J_3();
    String pattern = c(-1758697260 - 26672, 1758697260 + 21257, (int) token);
    Object[] arguments = new Object[2];
    arguments[0] = c(-1758697260 - 26671, 1758697260 + 19939, (int) token);
    // With the flag set, arguments[1] stays null, and String.format renders a null argument as the
    // text null.
    if (!enabled) {
      if (index == 1) {
        arguments[1] = c(-1758697260 - 26669, 1758697260 + 19317, (int) token);
      } else {
        arguments[1] = c(-1758697260 - 26670, 1758697260 - 2885, (int) token);
      }
    }
    String message = String.format(pattern, arguments);
    // Always ends in an exception; the method has no normal return path.
    throw new IllegalStateException(message);
  }

  /**
   * The one piece of mutable shared state: cleared by the static initializer, written by
   * S(boolean), read through J_3 and c_3.
   */
  private static boolean S;

  public static void S(boolean flag) {
    S = flag;
  }

  public static boolean J_3() {
    return S;
  }

  public static boolean c_3() {
    boolean disabled = false;
    // The negation of J_3.
    disabled = !J_3();
    return disabled;
  }

  private static MatchException a(MatchException exception) {
    // Returns its argument unchanged.
    return exception;
  }

  /**
   * Encoded entries produced by the static initializer; c indexes into it.
   */
  private static final String[] f;

  /**
   * Cache parallel to f, indexed the same way; a null slot means not yet decoded.
   */
  private static final String[] h;

  // Decodes the packed string tables; entries are read lazily by c(int, int, int).
  static {
    // Four slots, so at most four segments can be stored in total across both tables.
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Clears the gating flag before any method of the class can run, so J_3 is false and c_3 true
    // until S(true) is called.
    S(false);
    int segmentLength = '*';
    int position = -1;
    int xorKey = 112;
    boolean lastTable = false;
    while (true) {
      ++position;
      // Each segment is the next segmentLength characters after position. position starts one
      // before the segment because the pre-increment skips the length character that precedes
      // every later segment.
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions within a segment and is combined with the
        // table's xorKey; each char is XORed with that pair.
        switch (j % 7) {
          case 0: mask = 97; break;
          case 1: mask = 60; break;
          case 2: mask = 22; break;
          case 3: mask = 122; break;
          case 4: mask = 46; break;
          case 5: mask = 113; break;
          default: mask = 117;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal decoded strings share one instance; count advances one slot per
      // segment.
      decoded[count++] = new String(chars).intern();
      // Reads the next segment's length from the character right after this segment; when the
      // table is exhausted, control falls through to the switch or the stop below.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastTable) {
        break;
      }
      // Second table: a new source, initial segment length and key. lastTable makes the loop end
      // after this table is consumed.
      packed = "";
      packedLength = "".length();
      segmentLength = '\t';
      position = -1;
      xorKey = 1;
      lastTable = true;
    }
    f = decoded;
    // The cache starts empty; c fills it one entry at a time on first request.
    h = new String[4];
  }

  // Decodes and caches the string whose index is derived from seed and salt.
  private static String c(int seed, int magic, int salt) {
    // Only the low 16 bits of seed XOR salt XOR the constant select the slot, so callers must pair
    // seed and salt to land inside the four-entry tables. J's pairs give 0 to 3.
    int index = (seed ^ salt ^ 0xffffef75) & 0xffff;
    if (h[index] == null) {
      char[] data = f[index].toCharArray();
      // The stored first character's low byte chooses a substitution value from this 256-case
      // table; the substituted value, not the raw byte, is the key.
      int key = data[0] & 0xff;
      switch (key) {
        case 0: key = 169; break;
        case 1: key = 218; break;
        case 2: key = 176; break;
        case 3: key = 162; break;
        case 4: key = 201; break;
        case 5: key = 150; break;
        case 6: key = 16; break;
        case 7: key = 48; break;
        case 8: key = 53; break;
        case 9: key = 6; break;
        case 10: key = 247; break;
        case 11: key = 71; break;
        case 12: key = 253; break;
        case 13: key = 211; break;
        case 14: key = 85; break;
        case 15: key = 137; break;
        case 16: key = 78; break;
        case 17: key = 192; break;
        case 18: key = 14; break;
        case 19: key = 148; break;
        case 20: key = 224; break;
        case 21: key = 226; break;
        case 22: key = 56; break;
        case 23: key = 189; break;
        case 24: key = 156; break;
        case 25: key = 180; break;
        case 26: key = 66; break;
        case 27: key = 35; break;
        case 28: key = 95; break;
        case 29: key = 45; break;
        case 30: key = 39; break;
        case 31: key = 217; break;
        case 32: key = 113; break;
        case 33: key = 205; break;
        case 34: key = 72; break;
        case 35: key = 164; break;
        case 36: key = 1; break;
        case 37: key = 9; break;
        case 38: key = 79; break;
        case 39: key = 168; break;
        case 40: key = 12; break;
        case 41: key = 2; break;
        case 42: key = 244; break;
        case 43: key = 222; break;
        case 44: key = 207; break;
        case 45: key = 107; break;
        case 46: key = 5; break;
        case 47: key = 136; break;
        case 48: key = 21; break;
        case 49: key = 68; break;
        case 50: key = 172; break;
        case 51: key = 246; break;
        case 52: key = 37; break;
        case 53: key = 202; break;
        case 54: key = 11; break;
        case 55: key = 159; break;
        case 56: key = 135; break;
        case 57: key = 8; break;
        case 58: key = 84; break;
        case 59: key = 65; break;
        case 60: key = 82; break;
        case 61: key = 181; break;
        case 62: key = 252; break;
        case 63: key = 114; break;
        case 64: key = 183; break;
        case 65: key = 141; break;
        case 66: key = 236; break;
        case 67: key = 234; break;
        case 68: key = 121; break;
        case 69: key = 238; break;
        case 70: key = 96; break;
        case 71: key = 186; break;
        case 72: key = 44; break;
        case 73: key = 188; break;
        case 74: key = 115; break;
        case 75: key = 145; break;
        case 76: key = 69; break;
        case 77: key = 26; break;
        case 78: key = 229; break;
        case 79: key = 31; break;
        case 80: key = 198; break;
        case 81: key = 18; break;
        case 82: key = 210; break;
        case 83: key = 38; break;
        case 84: key = 167; break;
        case 85: key = 147; break;
        case 86: key = 237; break;
        case 87: key = 59; break;
        case 88: key = 60; break;
        case 89: key = 51; break;
        case 90: key = 131; break;
        case 91: key = 62; break;
        case 92: key = 194; break;
        case 93: key = 93; break;
        case 94: key = 220; break;
        case 95: key = 166; break;
        case 96: key = 199; break;
        case 97: key = 175; break;
        case 98: key = 120; break;
        case 99: key = 55; break;
        case 100: key = 106; break;
        case 101: key = 15; break;
        case 102: key = 88; break;
        case 103: key = 90; break;
        case 104: key = 28; break;
        case 105: key = 213; break;
        case 106: key = 196; break;
        case 107: key = 109; break;
        case 108: key = 22; break;
        case 109: key = 118; break;
        case 110: key = 125; break;
        case 111: key = 49; break;
        case 112: key = 152; break;
        case 113: key = 61; break;
        case 114: key = 110; break;
        case 115: key = 24; break;
        case 116: key = 57; break;
        case 117: key = 242; break;
        case 118: key = 225; break;
        case 119: key = 153; break;
        case 120: key = 200; break;
        case 121: key = 117; break;
        case 122: key = 128; break;
        case 123: key = 63; break;
        case 124: key = 23; break;
        case 125: key = 160; break;
        case 126: key = 104; break;
        case 127: key = 149; break;
        case 128: key = 245; break;
        case 129: key = 105; break;
        case 130: key = 75; break;
        case 131: key = 161; break;
        case 132: key = 250; break;
        case 133: key = 25; break;
        case 134: key = 191; break;
        case 135: key = 47; break;
        case 136: key = 134; break;
        case 137: key = 46; break;
        case 138: key = 228; break;
        case 139: key = 122; break;
        case 140: key = 221; break;
        case 141: key = 19; break;
        case 142: key = 76; break;
        case 143: key = 170; break;
        case 144: key = 206; break;
        case 145: key = 30; break;
        case 146: key = 255; break;
        case 147: key = 32; break;
        case 148: key = 111; break;
        case 149: key = 174; break;
        case 150: key = 124; break;
        case 151: key = 33; break;
        case 152: key = 215; break;
        case 153: key = 138; break;
        case 154: key = 108; break;
        case 155: key = 92; break;
        case 156: key = 29; break;
        case 157: key = 254; break;
        case 158: key = 239; break;
        case 159: key = 240; break;
        case 160: key = 116; break;
        case 161: key = 27; break;
        case 162: key = 77; break;
        case 163: key = 70; break;
        case 164: key = 52; break;
        case 165: key = 230; break;
        case 166: key = 241; break;
        case 167: key = 54; break;
        case 168: key = 20; break;
        case 169: key = 94; break;
        case 170: key = 173; break;
        case 171: key = 40; break;
        case 172: key = 97; break;
        case 173: key = 67; break;
        case 174: key = 144; break;
        case 175: key = 216; break;
        case 176: key = 4; break;
        case 177: key = 209; break;
        case 178: key = 80; break;
        case 179: key = 142; break;
        case 180: key = 158; break;
        case 181: key = 123; break;
        case 182: key = 157; break;
        case 183: key = 243; break;
        case 184: key = 193; break;
        case 185: key = 41; break;
        case 186: key = 86; break;
        case 187: key = 143; break;
        case 188: key = 101; break;
        case 189: key = 91; break;
        case 190: key = 7; break;
        case 191: key = 165; break;
        case 192: key = 102; break;
        case 193: key = 58; break;
        case 194: key = 223; break;
        case 195: key = 42; break;
        case 196: key = 89; break;
        case 197: key = 74; break;
        case 198: key = 99; break;
        case 199: key = 155; break;
        case 200: key = 190; break;
        case 201: key = 227; break;
        case 202: key = 203; break;
        case 203: key = 126; break;
        case 204: key = 208; break;
        case 205: key = 204; break;
        case 206: key = 197; break;
        case 207: key = 154; break;
        case 208: key = 140; break;
        case 209: key = 3; break;
        case 210: key = 179; break;
        case 211: key = 212; break;
        case 212: key = 195; break;
        case 213: key = 103; break;
        case 214: key = 233; break;
        case 215: key = 13; break;
        case 216: key = 163; break;
        case 217: key = 119; break;
        case 218: key = 10; break;
        case 219: key = 127; break;
        case 220: key = 151; break;
        case 221: key = 249; break;
        case 222: key = 185; break;
        case 223: key = 133; break;
        case 224: key = 235; break;
        case 225: key = 251; break;
        case 226: key = 73; break;
        case 227: key = 178; break;
        case 228: key = 64; break;
        case 229: key = 112; break;
        case 230: key = 231; break;
        case 231: key = 17; break;
        case 232: key = 171; break;
        case 233: key = 182; break;
        case 234: key = 248; break;
        case 235: key = 43; break;
        case 236: key = 132; break;
        case 237: key = 214; break;
        case 238: key = 98; break;
        case 239: key = 87; break;
        case 240: key = 83; break;
        case 241: key = 219; break;
        case 242: key = 187; break;
        case 243: key = 81; break;
        case 244: key = 100; break;
        case 245: key = 146; break;
        case 246: key = 130; break;
        case 247: key = 129; break;
        case 248: key = 36; break;
        case 249: key = 177; break;
        case 250: key = 0; break;
        case 251: key = 184; break;
        case 252: key = 232; break;
        case 253: key = 50; break;
        case 254: key = 34; break;
        default: key = 139;
      }
      // magic XOR salt supplies two bytes: the low byte starts the even-position stream and the
      // next byte the odd one. Each is reduced by key modulo 256, with the +256 keeping it
      // non-negative.
      int k2 = magic ^ salt;
      int s1 = k2 & 0xff;
      s1 = s1 - key;
      if (s1 < 0) s1 += 256;
      int s2 = (k2 & 0xffff) >>> 8;
      s2 = s2 - key;
      if (s2 < 0) s2 += 256;
      // Even and odd positions each use their own running byte. After each char, that byte is
      // rotated right by 3 within 8 bits and XORed with the char just decoded, so each output
      // depends on the earlier outputs of the same parity.
      for (int i = 0; i < data.length; ++i) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ s1);
          s1 = (s1 >>> 3) | (s1 << 5);
          s1 = (s1 ^ data[i]) & 0xff;
        } else {
          data[i] = (char) (data[i] ^ s2);
          s2 = (s2 >>> 3) | (s2 << 5);
          s2 = (s2 ^ data[i]) & 0xff;
        }
      }
      // Once cached, later calls for the same slot return this string without decoding, whatever
      // magic they pass.
      h[index] = new String(data).intern();
    }
    return h[index];
  }

  /**
   * The cast to T is erased, so the original throwable is thrown as-is, checked exceptions
   * included, without wrapping. The RuntimeException return type lets callers write throw
   * rethrow(t) so the compiler treats the path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
