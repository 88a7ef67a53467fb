/*
 * Supplies display strings for licensing and agreement UI: resolved text, labels, descriptions,
 * entry and date-range messages, titles, hints and mnemonic labels. Most entry points derive
 * sub-keys by XOR-ing the incoming long key with constants, sometimes splitting a sub-key into
 * three ints. They then call the real targets through ReflectionHelper, rethrowing the target's
 * own exception from any InvocationTargetException and sending every Throwable through rethrow.
 * Literal text comes from decryptString, a lazily filled cache over the table the static
 * initializer builds. Null arguments and null results are reported by passing a small index to a
 * reflective call, with the same indices that fail maps to exception messages. Branch choices
 * depend on FlowGuard.enabled() or FlowGuard.disabled() and on the sign of the key.
 */
package com.intellij.ide.licensing.async;

import com.intellij.BundleBase;
import com.intellij.account.agreement.AgreementComponent;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.license.AuthApproach;
import com.intellij.ide.license.Binding;
import com.intellij.ide.license.Marker;
import com.intellij.ide.licensing.license.ModelWrapper;
import com.intellij.ide.license.Node2;
import com.intellij.ide.licensing.license.Permission;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.Resolver;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Owner implements LicenseModelSource {
  /**
   * Assigned once, in the constructor, after its null check. No method here reads it by name;
   * instance state is reached only through ReflectionHelper.field lookups on this.
   */
  @NotNull
  private final ActionNameResolver source;
  /**
   * Filled once by the static initializer with 33 strings, then only read. decryptString indexes
   * it by slot, so every slot a caller computes must fall in 0..32.
   */
  private static final String[] encrypted;
  /**
   * Cache parallel to encrypted and of the same length. Each slot starts null and is filled by the
   * first decryptString call that computes that slot. Later calls return the cached string without
   * looking at their mix or key arguments again.
   */
  private static final String[] decrypted;

  // Unpacks the encrypted string table.
  static {
    // The size 33 must match the number of chunks the loop stores and the length of decrypted,
    // because both arrays are indexed by the same slot.
    String[] table = new String[33];
    int count = 0;
    // Chunks lie back to back in data. Each chunk after the first is preceded by one char holding
    // its length. The first chunk's length comes from chunkLength instead.
    String data = "";
    int length = ""
      .length();
    char chunkLength = '\u0018';
    // Starting at -1 lets the offset++ at the top of each pass skip a length char. Before the
    // first chunk it simply lands on position 0.
    int offset = -1;
    l1: while (true) {
      // The XOR seed for the first segment. The second segment uses 102, set below before its
      // first chunk is cut.
      int seed = 57;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // pass becomes mode, and mode picks the switch branch once a chunk is decoded. -1 sends the
      // first segment to the default branch, and 0 sends the second segment to case 0.
      int pass = -1;
      while (true) {
        int mode = pass;
        int previousPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorSeed = seed;
        int state;
        // state 1 means check whether the chunk is finished before XOR-ing. state 0 means XOR the
        // next char straight away. Either way the char at index 0 is XOR-ed before the first
        // finished check can pass.
        if (charCount <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSeed = xorSeed;
            limit = savedLimit;
            // index counts decoded chars. Once it reaches the chunk length, the whole buffer has
            // been transformed and can be stored.
            if (savedLimit <= index) {
              // Interning makes equal table strings share one instance. decryptString later copies
              // the chars out with toCharArray, so the shared instance is never changed.
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              // Both branches append the decoded string and then read the next length char. They
              // differ only when their segment runs out: case 0 publishes the arrays and leaves
              // the loop, while the default branch switches to the second segment.
              switch (mode) {
                case 0:
                  table[count++] = decoded;
                  // offset now points at the length char that follows the chunk. The next pass's
                  // offset++ steps past it to the first char of the next chunk.
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The arrays are published only after the second segment is exhausted.
                  // decryptString cannot see a partly filled table, because class initialization
                  // finishes before any static method runs.
                  encrypted = table;
                  decrypted = new String[33];
                  break l1;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    continue l1;
                  }
                  // Switches to the second segment. Its first chunk has an explicit length of 12
                  // ('\f'), and offset is reset to -1 so the next increment lands on 0.
                  data = "";
                  length = ""
                    .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Sets up the first chunk of the second segment. pass 0 makes that chunk and every
              // later one in the segment take case 0.
              seed = 102;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            // Not finished yet, so the loop drops into the XOR step for the char at index.
            state = 0;
            continue;
          }
          int mixKey = xorSeed;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] out = target;
            int at = position;
            int currentKey = mixKey;
            char current = target[position];
            int mask;
            // The mask repeats every 7 positions and is combined with the seed. For example, at
            // index 9 with seed 57, 9 % 7 is 2, so the mask is 10 and the char is XOR-ed with 57 ^
            // 10 = 51.
            switch (index % 7) {
              case 0:
                mask = 3;
                break;
              case 1:
                mask = 97;
                break;
              case 2:
                mask = 10;
                break;
              case 3:
                mask = 127;
                break;
              case 4:
                mask = 34;
                break;
              case 5:
                mask = 58;
                break;
              default:
                mask = 65;
                break;
            }
            // The char is replaced in place in the chunk's own char array, which becomes the
            // stored string once every position is done.
            out[at] = (char) (current ^ (currentKey ^ mask));
            index++;
            // Both seeds used here are nonzero, so after each char control returns to the finished
            // check with state 1.
            if (xorSeed != 0) {
              state = 1;
              break;
            }
            mixKey = xorSeed;
            target = buffer;
            position = xorSeed;
          }
        }
      }
    }
  }

  public Owner(@NotNull int keyHigh, int keyMid, int keyLow, @NotNull ActionNameResolver source) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // A null resolver goes to fail(0). fail never returns normally: every path ends in a throw. So
    // construction never finishes with a null source.
    if (source == null) {
      fail(0);
    }
    this.source = source;
  }

  /**
   * When key is positive, a null context is first reported with index 1. The method then reads a
   * field of this through ReflectionHelper, calls a reflectively resolved method on that object
   * with the context, and casts the result to String. When key is non-negative, a null result is
   * reported with index 2, the index fail turns into an IllegalStateException. Any exception from
   * the resolver method comes out as itself, not wrapped.
   */
  @Override
  @NlsSafe
  @NotNull
  public String resolveText(@NotNull ActionContext context, long key) {
    try {
      InvocationTargetException e1;
      IllegalArgumentException e2;
      l1: {
        Object value;
        l2: {
          try {
            value = context;
            // A key of zero or less skips both the null check and the resolver call, jumping
            // straight to the cast below.
            if (key <= 0L) {
              break l2;
            }
            if (value == null) {
              // The single argument 1 is the same index fail maps to its context-argument case.
              Object[] args = ReflectionHelper.args(1);
              Method method = ReflectionHelper.method(-4337052393341401284L, key);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException e3) {
                // Unwraps the reflective wrapper so the callee's own exception propagates. The
                // outer catch of Throwable then passes it on unchanged through rethrow.
                throw e3.getTargetException();
              }
            }
          } catch (IllegalArgumentException e3) {
            // passThrough returns the same instance, so this rethrows the caught
            // IllegalArgumentException as it is.
            throw passThrough(e3);
          }
          try {
            // The field is looked up by a numeric id and the key, then read from this instance.
            // The method id on the next lines is resolved the same way.
            Object resolver = ReflectionHelper.field(-4327629395099701222L, key).get(this);
            Object[] args = ReflectionHelper.args(context);
            Method method = ReflectionHelper.method(-4456440239138388409L, key);
            try {
              value = method.invoke(resolver, args);
            } catch (InvocationTargetException e3) {
              // The wrapper is kept in e1, and the break jumps to the block at the end that throws
              // its target exception.
              e1 = e3;
              break l1;
            }
          } catch (IllegalArgumentException e3) {
            e2 = e3;
            throw passThrough(e2);
          }
        }
        try {
          String text;
          try {
            // The dead throw exists only so the catch below compiles. Java rejects a catch of a
            // checked exception that its try body can never throw.
            if (false) {
              throw (InvocationTargetException) null;
            }
            text = (String) value;
          } catch (InvocationTargetException e3) {
            e1 = e3;
            break l1;
          }
          // A null String from the resolver is reported with index 2 before being returned, so a
          // non-null return is only guaranteed where that report throws.
          if (key >= 0L && text == null) {
            Object[] args = ReflectionHelper.args(2);
            Method method = ReflectionHelper.method(-4337052393341401284L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          }
          return text;
        } catch (IllegalArgumentException e3) {
          e2 = e3;
          throw passThrough(e2);
        }
      }
      try {
        // Throws the exception the reflective target raised. An IllegalArgumentException target is
        // caught and rethrown unchanged on the last line; anything else reaches rethrow.
        throw e1.getTargetException();
      } catch (IllegalArgumentException e3) {
        e2 = e3;
      }
      throw passThrough(e2);
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Reports a null context with index 3. Then it reads a field of this through ReflectionHelper
   * and calls a reflectively resolved method on it with the context and a derived key, returning
   * its String result, which may be null.
   */
  @Override
  @Nullable
  public String lookupLabel(@NotNull long key, @NotNull ActionContext context) {
    try {
      // The callee gets the key XOR-ed with a constant, not the key itself. For example, a key of
      // 0 gives innerKey 0xf0e277012ab, and XOR-ing the same constant again recovers the key.
      long innerKey = key ^ 0xf0e277012abL;
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(3);
          Method method = ReflectionHelper.method(-7647508779397967571L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
      // The field read and method call are resolved by id and key on every call; nothing is cached
      // in this class.
      Object resolver = ReflectionHelper.field(-7647097438617573877L, key).get(this);
      Object[] args = ReflectionHelper.args(context, innerKey);
      Method method = ReflectionHelper.method(-7646977379015127171L, key);
      try {
        return (String) method.invoke(resolver, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Runs up to three reflective Boolean checks, in this order: (component, primaryKey),
   * (secondaryKey, component), (component, tertiaryKey). Consider the path where
   * FlowGuard.enabled() is nonzero and key is positive. If either of the first two checks is true,
   * it returns the first message. If only the third is true, it returns a second message whose
   * table index is one lower. If all three are false, it returns null. Each message comes from a
   * reflective static call given a decrypted pattern, messageKey and no format arguments.
   */
  @Override
  @Nullable
  public String findDescription(@NotNull AgreementComponent component, long key) {
    try {
      // Each sub-key goes to a different reflective check. messageKey goes to both
      // message-building calls.
      long primaryKey = key ^ 0x249657db6b1aL;
      long secondaryKey = key ^ 0x6c6f264b0beaL;
      long messageKey = key ^ 0x6728b60528c7L;
      long tertiaryKey = key ^ 0x719f52839c73L;
      // FlowGuard's value is read once and reused for every later branch, so the method sees a
      // single value throughout a call.
      int enabled = FlowGuard.enabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            // With FlowGuard.enabled() zero, the null check on component is skipped entirely.
            if (enabled == 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            // Index 4 is the component-argument case in fail's tables.
            Object[] args = ReflectionHelper.args(4);
            Method method = ReflectionHelper.method(-832136772954427264L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      int booleanValue;
      l3: {
        IllegalArgumentException e1;
        l4: {
          IllegalArgumentException e2;
          l5: {
            int flag;
            l6: {
              l7: {
                IllegalArgumentException e3;
                try {
                  // The first check's Boolean is stored as 1 or 0 in booleanValue. Later branches
                  // and one message index reuse that variable.
                  Object[] args = ReflectionHelper.args(current, primaryKey);
                  Method method = ReflectionHelper.method(-843165997259756267L, key);
                  try {
                    booleanValue = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  flag = enabled;
                  // With key non-negative and the flag set, a true first check jumps straight to
                  // the first message without running the other two checks.
                  if (key < 0L) {
                    break l6;
                  }
                  if (flag == 0) {
                    break l7;
                  }
                  if (booleanValue != 0) {
                    break l4;
                  }
                } catch (IllegalArgumentException e4) {
                  try {
                    throw passThrough(e4);
                  } catch (IllegalArgumentException e5) {
                    e3 = e5;
                    throw passThrough(e3);
                  }
                }
                try {
                  // Runs only when the first check was false. Note the argument order is swapped
                  // compared with the first and third checks.
                  Object[] args = ReflectionHelper.args(secondaryKey, component);
                  Method method = ReflectionHelper.method(-843132265175336916L, key);
                  try {
                    booleanValue = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                    break l7;
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                } catch (IllegalArgumentException e4) {
                  e3 = e4;
                }
                throw passThrough(e3);
              }
              try {
                // Coming from the second check, a negative key jumps straight to the final block
                // without a third check.
                if (key < 0L) {
                  break l3;
                }
                flag = enabled;
              } catch (IllegalArgumentException e3) {
                e2 = e3;
                break l5;
              }
            }
            try {
              // A zero flag skips the third check and lets the last computed booleanValue decide
              // in the final block.
              if (flag == 0) {
                break l3;
              }
              // A true second check leads to the same first message as a true first check.
              if (booleanValue != 0) {
                break l4;
              }
            } catch (IllegalArgumentException e3) {
              e2 = e3;
              break l5;
            }
            // Runs only when the first two checks were false. Its result alone decides between the
            // second message and null.
            Object[] args = ReflectionHelper.args(component, tertiaryKey);
            Method method = ReflectionHelper.method(-843079540033894032L, key);
            try {
              booleanValue = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
              break l3;
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          }
          try {
            throw passThrough(e2);
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            throw passThrough(e1);
          }
        }
        try {
          // Builds the first message. The pattern index is base + 44943, from adding (char)
          // -20593, and the empty Object[] means no format values.
          Object[] args = ReflectionHelper.args(decryptString(1583718810 + (char) -20593, 1583718810 + (char) -13057, (int) key), messageKey,
                                                new Object[0]);
          Method method = ReflectionHelper.method(-690996833489850439L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (IllegalArgumentException e2) {
          e1 = e2;
        }
        throw passThrough(e1);
      }
      try {
        // For a positive key, a false final check ends with null. A true one replaces the flag
        // with base + 44942, the index of the second message.
        if (key > 0L) {
          if (booleanValue == 0) {
            return null;
          }
          booleanValue = 1583718810 + (char) -20594;
        }
        // booleanValue now carries a string-table index rather than a truth value, and it is
        // passed straight to decryptString.
        Object[] args = ReflectionHelper.args(decryptString(booleanValue, 1583718810 + 25783, (int) key), messageKey, new Object[0]);
        Method method = ReflectionHelper.method(-690996833489850439L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Splits a derived key into three ints and returns the Boolean result of a reflectively resolved
   * instance method on component called with them. When FlowGuard.disabled() is zero, a null
   * component is first reported with index 5.
   */
  private static boolean isEnabled(@NotNull AgreementComponent component, long key) {
    try {
      long innerKey = key ^ 0x22d76a9ddedfL;
      // The split undoes the three-part packing used in formatEntry: high takes bits 32..63, mid
      // bits 16..31 and low bits 0..15. For example, 0x0000000100020003 splits into 1, 2 and 3.
      int high = (int) (innerKey >>> 32);
      int mid = (int) (innerKey << 32 >>> 48);
      int low = (int) (innerKey << 48 >>> 48);
      int disabled = FlowGuard.disabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            // A nonzero FlowGuard.disabled() skips the null check and goes straight to the call.
            if (disabled != 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(5);
            Method method = ReflectionHelper.method(-6959877173849515110L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      Object[] args = ReflectionHelper.args(high, mid, low);
      // component is the receiver of the call, so a null component that escapes the check reaches
      // Method.invoke with a null receiver.
      Method method = ReflectionHelper.method(-7120943506378661209L, key);
      AgreementComponent receiver = current;
      try {
        // The Boolean is unboxed on return.
        return (Boolean) method.invoke(receiver, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Same shape as isEnabled, but with index 6 for the null check. The derived key is passed to the
   * instance method as one long instead of three ints.
   */
  private static boolean isVisible(@NotNull long key, @NotNull AgreementComponent component) {
    try {
      // The receiver method gets key ^ 0x551caf7635bf. For example, a key of 0 passes that
      // constant itself.
      long innerKey = key ^ 0x551caf7635bfL;
      int disabled = FlowGuard.disabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            if (disabled != 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(6);
            Method method = ReflectionHelper.method(-28775951549990038L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      Object[] args = ReflectionHelper.args(innerKey);
      Method method = ReflectionHelper.method(-119105742570179880L, key);
      AgreementComponent receiver = current;
      try {
        return (Boolean) method.invoke(receiver, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * On a Node2 component it obtains a view object from the node with three key parts. It then
   * calls a second reflective method on that view with a derived key and a new AuthApproach. It
   * returns true only when that call yields Boolean.TRUE. When FlowGuard.disabled() is zero, a
   * null component is reported with index 7 and any non-Node2 component gives false.
   */
  private static boolean isChecked(@NotNull AgreementComponent component, long key) {
    try {
      // viewKey is split into three ints for the first call. checkKey is passed whole to the
      // second.
      long viewKey = key ^ 0x2b7b95d2035cL;
      int viewHigh = (int) (viewKey >>> 32);
      int viewMid = (int) (viewKey << 32 >>> 48);
      int viewLow = (int) (viewKey << 48 >>> 48);
      long checkKey = key ^ 0x78bc0db44031L;
      int disabled = FlowGuard.disabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            if (disabled != 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(7);
            Method method = ReflectionHelper.method(7494229047623380211L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      boolean equals;
      l3: {
        l4: {
          IllegalArgumentException e1;
          try {
            if (disabled != 0) {
              break l4;
            }
            // With FlowGuard.disabled() zero, a component that is not a Node2 skips both calls and
            // reaches the false return at the end.
            if (!(current instanceof Node2)) {
              break l3;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            current = component;
            break l4;
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        Node2 node = (Node2) current;
        try {
          // Comparing through Boolean.TRUE.equals means a null or non-Boolean result counts as
          // false instead of failing on a cast.
          Boolean expected = Boolean.TRUE;
          Object[] args = ReflectionHelper.args(viewHigh, viewMid, viewLow);
          Method method = ReflectionHelper.method(7655328194808976788L, key);
          Object view;
          try {
            view = method.invoke(node, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // A new AuthApproach is created for every call. This class keeps no instance of it
          // between calls.
          Object[] checkArgs = ReflectionHelper.args(checkKey, new AuthApproach());
          Method checkMethod = ReflectionHelper.method(7655533898531310825L, key);
          Object result;
          try {
            result = checkMethod.invoke(view, checkArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          equals = expected.equals(result);
          // With FlowGuard.disabled() nonzero, the comparison result is returned directly, true or
          // false.
          if (disabled != 0) {
            return equals;
          }
          if (equals) {
            return true;
          }
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
      // Reached when the component is not a Node2 or the check did not return TRUE, with
      // FlowGuard.disabled() zero in both cases.
      equals = false;
      return equals;
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Builds one formatted line for an agreement component. This description covers a positive
   * keyHigh, positive keyMid and non-negative keyLow, with FlowGuard.enabled() nonzero. A Node2
   * yields prefix + separator + suffix, both read from the node's permission view. Any other
   * component yields text from a reflective call on the component. That text fills a decrypted
   * pattern through a reflective formatting call. A null formatted result is reported with index 9
   * and then returned.
   */
  @Override
  @NlsSafe
  @NotNull
  public String formatEntry(@NotNull int keyHigh, @NotNull AgreementComponent component, int keyMid, int keyLow) {
    try {
      // Packs the three ints into one long: keyHigh fills the top 32 bits, the low 16 bits of
      // keyMid fill bits 16..31, and the low 16 bits of keyLow fill bits 0..15. For example, 1, 2
      // and 3 give 0x0000000100020003. Higher bits of keyMid and keyLow are shifted out.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Four sub-keys are derived up front. Two are split into three ints, and two are passed
      // whole.
      long viewKey = key ^ 0x73108ac5c9dbL;
      int viewHigh = (int) (viewKey >>> 32);
      int viewMid = (int) (viewKey << 32 >>> 48);
      int viewLow = (int) (viewKey << 48 >>> 48);
      long extractKey = key ^ 0x20d712a38ab6L;
      long nameKey = key ^ 0x7394c31d12fL;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long messageKey = key ^ 0x4edcfb917e33L;
      int enabled = FlowGuard.enabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            // With FlowGuard.enabled() zero, the null check is skipped.
            if (enabled == 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            // Index 8 reports a null component. The same resolved method id is used near the end
            // with index 9.
            Object[] args = ReflectionHelper.args(8);
            Method method = ReflectionHelper.method(-6735271816529009036L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      IllegalArgumentException e1;
      IllegalArgumentException e2;
      l3: {
        String text;
        int index;
        l4: {
          l5: {
            int high;
            l6: {
              l7: {
                IllegalArgumentException e3;
                l8: {
                  try {
                    high = enabled;
                    // A keyHigh of zero or less skips the Node2 branch and goes straight to the
                    // component call.
                    if (keyHigh <= 0) {
                      break l6;
                    }
                    if (high == 0) {
                      break l7;
                    }
                    // Components that are not Node2 take the name-based path instead.
                    if (!(current instanceof Node2)) {
                      break l8;
                    }
                  } catch (IllegalArgumentException e4) {
                    throw passThrough(e4);
                  }
                  // Casts component itself. At this point it is the same reference as current,
                  // which passed the instanceof check.
                  Node2 node = (Node2) component;
                  Object[] args = ReflectionHelper.args(viewHigh, viewMid, viewLow);
                  Method method = ReflectionHelper.method(-6865060307437822189L, key);
                  Permission permission;
                  try {
                    permission = (Permission) method.invoke(node, args);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  Permission view = permission;
                  // Suffix and prefix come from the same resolved method on the view. Only the
                  // helper object passed with extractKey differs: a Resolver here, a Marker below.
                  Object[] suffixArgs = ReflectionHelper.args(extractKey, new Resolver());
                  Method suffixMethod = ReflectionHelper.method(-6864976847105669522L, key);
                  Object suffixValue;
                  try {
                    suffixValue = suffixMethod.invoke(view, suffixArgs);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  // String.valueOf turns a null result into the text "null". That text is not
                  // empty, so it would still get the separator.
                  String suffix = String.valueOf(suffixValue);
                  String prefix;
                  String tail;
                  l9: {
                    l10: {
                      IllegalArgumentException e4;
                      try {
                        Object[] prefixArgs = ReflectionHelper.args(extractKey, new Marker());
                        Method prefixMethod = ReflectionHelper.method(-6864976847105669522L, key);
                        Object prefixValue;
                        try {
                          prefixValue = prefixMethod.invoke(view, prefixArgs);
                        } catch (InvocationTargetException e5) {
                          throw e5.getTargetException();
                        }
                        prefix = String.valueOf(prefixValue);
                        tail = suffix;
                        if (enabled == 0) {
                          break l9;
                        }
                        // An empty suffix leaves no separator, so the text is the prefix alone.
                        if (StringUtil.isEmpty(tail)) {
                          break l10;
                        }
                      } catch (IllegalArgumentException e5) {
                        try {
                          throw passThrough(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          throw passThrough(e4);
                        }
                      }
                      try {
                        // Prepends a decrypted separator (table index base + 7121) to a non-empty
                        // suffix.
                        tail = decryptString(334621710 + 7121, 334621710 + 21007, (int) key) + suffix;
                        break l9;
                      } catch (IllegalArgumentException e5) {
                        e4 = e5;
                      }
                      throw passThrough(e4);
                    }
                    tail = "";
                  }
                  // For example, prefix "A" with suffix "B" gives "A" + separator + "B", and with
                  // an empty suffix gives just "A".
                  text = prefix + tail;
                  try {
                    index = enabled;
                    // A keyMid of zero or less leaves index set to the FlowGuard value rather than
                    // the message index, and skips assigning it below.
                    if (keyMid <= 0) {
                      break l4;
                    }
                    if (index != 0) {
                      break l5;
                    }
                  } catch (IllegalArgumentException e4) {
                    e3 = e4;
                    throw passThrough(e3);
                  }
                }
                try {
                  // Non-Node2 path: the component itself is the receiver of the name call below.
                  current = component;
                  break l7;
                } catch (IllegalArgumentException e4) {
                  e3 = e4;
                }
                throw passThrough(e3);
              }
              // The three nameKey parts are passed. In the keyHigh <= 0 path, the first argument
              // is the FlowGuard value instead.
              high = nameHigh;
            }
            Object[] args = ReflectionHelper.args(high, nameMid, nameLow);
            Method method = ReflectionHelper.method(-6879986891549430587L, key);
            AgreementComponent receiver = current;
            try {
              // The component's reflective result replaces text in this path; the prefix and
              // suffix lookups do not run.
              text = (String) method.invoke(receiver, args);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          }
          try {
            // The message pattern sits at table index base + 7120, one below the separator's.
            index = 334621710 + 7120;
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            break l3;
          }
        }
        String message;
        int size;
        l11: {
          try {
            // Decrypts the pattern that text fills.
            message = decryptString(index, 334621710 + 10770, (int) key);
            // A negative keyLow returns the decrypted pattern unformatted.
            if (keyLow < 0) {
              return message;
            }
            size = 1;
            if (enabled == 0) {
              break l11;
            }
            // The pattern gets exactly one value, the assembled text.
            Object[] values = new Object[size];
            values[0] = text;
            Object[] messageArgs = ReflectionHelper.args(message, messageKey, values);
            Method method = ReflectionHelper.method(-6873267095279322803L, key);
            try {
              message = (String) method.invoke(null, messageArgs);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
            // A non-null formatted message is returned. A null one falls through to the report
            // with index 9.
            if (message != null) {
              return message;
            }
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            break l3;
          }
          try {
            // size now serves as an index: 9 is one of the two null-result cases that fail turns
            // into an IllegalStateException.
            size = 9;
          } catch (IllegalArgumentException e3) {
            e2 = e3;
            throw passThrough(e2);
          }
        }
        Object[] args = ReflectionHelper.args(size);
        Method method = ReflectionHelper.method(-6735271816529009036L, key);
        try {
          method.invoke(null, args);
          // Returned only if the reporting call returns normally, in which case the null message
          // is returned.
          return message;
        } catch (InvocationTargetException e3) {
          throw e3.getTargetException();
        }
      }
      try {
        // Both passThrough calls return e1 itself, so this rethrows the same exception.
        throw passThrough(e1);
      } catch (IllegalArgumentException e3) {
        e2 = e3;
      }
      throw passThrough(e2);
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * With a positive key and FlowGuard.disabled() zero, it reads a start date and an end date
   * through two reflective static calls. It returns null if either is null. Otherwise it calls a
   * reflective method on a new Date with the end date. A true result formats one pattern with the
   * start date; a false result formats a second pattern with the end date. Dates go through
   * DateFormatUtil.formatDate before becoming the single format argument. A null component is
   * reported with index 10.
   */
  @Override
  @NlsSafe
  @Nullable
  public String formatDateRange(@NotNull long key, @NotNull AgreementComponent component) {
    try {
      long startKey = key ^ 0x53a76e1084bdL;
      long endKey = key ^ 0x58ec0172f24cL;
      long messageKey = key ^ 0x342fdc9f6411L;
      int disabled = FlowGuard.disabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            if (disabled != 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(10);
            Method method = ReflectionHelper.method(-5141427401198617514L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      // The start date comes from startKey and the component. The end date below uses endKey, with
      // the arguments in the same order.
      Object[] args = ReflectionHelper.args(startKey, current);
      Method method = ReflectionHelper.method(-5141551455873169474L, key);
      Date date;
      try {
        date = (Date) method.invoke(null, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Date start = date;
      Object[] endArgs = ReflectionHelper.args(endKey, component);
      Method endMethod = ReflectionHelper.method(-5144694997168644927L, key);
      Date end;
      try {
        end = (Date) endMethod.invoke(null, endArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object value;
      InvocationTargetException e1;
      l3: {
        IllegalArgumentException e2;
        IllegalArgumentException e3;
        l4: {
          int flag;
          l5: {
            try {
              value = start;
              flag = disabled;
              // A key of zero or less skips the start-date null check.
              if (key <= 0L) {
                break l5;
              }
              if (flag == 0) {
                // A missing start date ends the method with null before the end date is examined.
                if (value == null) {
                  return null;
                }
                value = end;
              }
            } catch (IllegalArgumentException e4) {
              throw passThrough(e4);
            }
            try {
              if (key < 0L) {
                break l3;
              }
              flag = disabled;
            } catch (IllegalArgumentException e4) {
              e2 = e4;
              break l4;
            }
          }
          l6: {
            try {
              if (flag != 0) {
                break l6;
              }
              // A missing end date also yields null.
              if (value == null) {
                return null;
              }
            } catch (IllegalArgumentException e4) {
              e2 = e4;
              break l4;
            }
            try {
              // The receiver of the comparison call is the current time, taken at this point in
              // the call.
              value = new Date();
            } catch (IllegalArgumentException e4) {
              e3 = e4;
              throw passThrough(e3);
            }
          }
          // Calls the resolved method on the current time with the end date. Its result is unboxed
          // below as a Boolean.
          Object[] callArgs = ReflectionHelper.args(end);
          Method callMethod = ReflectionHelper.method(-5022797008148757256L, key);
          Object receiver = value;
          try {
            value = callMethod.invoke(receiver, callArgs);
            break l3;
          } catch (InvocationTargetException e4) {
            e1 = e4;
            throw e1.getTargetException();
          }
        }
        try {
          throw passThrough(e2);
        } catch (IllegalArgumentException e4) {
          e3 = e4;
        }
        throw passThrough(e3);
      }
      int booleanValue;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // The dead throw above only makes the InvocationTargetException catch legal for the
        // compiler.
        booleanValue = ((Boolean) value).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e2) {
        e1 = e2;
        throw e1.getTargetException();
      }
      int flag;
      try {
        flag = booleanValue;
        if (key >= 0L) {
          // A true result formats the first pattern, at table index base + 21239, with the start
          // date.
          if (flag != 0) {
            Object[] callArgs = ReflectionHelper.args(decryptString(888916740 + 21239, -888916740 + -(char) -29396, (int) key), messageKey,
                                                      new Object[]{DateFormatUtil.formatDate(start)});
            Method callMethod = ReflectionHelper.method(-4990193939623402641L, key);
            try {
              return (String) callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          // A false result stores the second pattern's index, base + 21238, in flag for the call
          // below.
          flag = 888916740 + 21238;
        }
      } catch (IllegalArgumentException e2) {
        throw passThrough(e2);
      }
      // Formats the second pattern with the end date, sending messageKey to the same resolved
      // formatting method as the start-date branch.
      Object[] callArgs = ReflectionHelper.args(decryptString(flag, 888916740 + 30294, (int) key), messageKey,
                                                new Object[]{DateFormatUtil.formatDate(end)});
      Method callMethod = ReflectionHelper.method(-4990193939623402641L, key);
      try {
        return (String) callMethod.invoke(null, callArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Splits a derived key into three ints and returns the Date result of a reflective instance call
   * on component, which may be null. When FlowGuard.disabled() is zero, a null component is first
   * reported with index 11.
   */
  @Nullable
  private static Date parseDate(@NotNull long key, @NotNull AgreementComponent component) {
    try {
      // Like the other splitters, the three ints are bits 32..63, 16..31 and 0..15 of innerKey.
      long innerKey = key ^ 0x5d2a9bea08L;
      int high = (int) (innerKey >>> 32);
      int mid = (int) (innerKey << 32 >>> 48);
      int low = (int) (innerKey << 48 >>> 48);
      int disabled = FlowGuard.disabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            if (disabled != 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(11);
            Method method = ReflectionHelper.method(4330396462149548267L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      Object[] args = ReflectionHelper.args(high, mid, low);
      Method method = ReflectionHelper.method(4458448874925283667L, key);
      AgreementComponent receiver = current;
      try {
        return (Date) method.invoke(receiver, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Resolves a Date for a Node2 component. It gets a permission view from the node and a name
   * string from the node, then asks the view to look up a value with a Binding built from a
   * derived key and that name. The result is cast to Date. A null component is always reported
   * with index 12. With FlowGuard.disabled() zero, a non-Node2 component gives null.
   */
  @Nullable
  private static Date getDateValue(@NotNull long key, @NotNull AgreementComponent component) {
    try {
      long viewKey = key ^ 0x510facb921b5L;
      int viewHigh = (int) (viewKey >>> 32);
      int viewMid = (int) (viewKey << 32 >>> 48);
      int viewLow = (int) (viewKey << 48 >>> 48);
      long nameKey = key ^ 0x539664a93124L;
      long bindingKey = key ^ 0x199482fe5f0bL;
      long lookupKey = key ^ 0x2c834df62d8L;
      int disabled = FlowGuard.disabled();
      try {
        // Unlike most methods here, this null check does not depend on FlowGuard.
        if (component == null) {
          Object[] args = ReflectionHelper.args(12);
          Method method = ReflectionHelper.method(5398025848973053466L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
      Date date = null;
      AgreementComponent current;
      l1: {
        IllegalArgumentException e1;
        try {
          current = component;
          if (disabled != 0) {
            break l1;
          }
          // With FlowGuard.disabled() zero, a non-Node2 component returns the still-null date
          // without any lookups.
          if (!(current instanceof Node2)) {
            return date;
          }
        } catch (IllegalArgumentException e2) {
          try {
            throw passThrough(e2);
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            throw passThrough(e1);
          }
        }
        try {
          current = component;
          break l1;
        } catch (IllegalArgumentException e2) {
          e1 = e2;
        }
        throw passThrough(e1);
      }
      Node2 node = (Node2) current;
      // The view comes from the node through three viewKey parts.
      Object[] args = ReflectionHelper.args(viewHigh, viewMid, viewLow);
      Method method = ReflectionHelper.method(5247900944610637693L, key);
      Permission permission;
      try {
        permission = (Permission) method.invoke(node, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Permission view = permission;
      // The name passed into the Binding is read from the node itself, not from the view.
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(5437524428712798061L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(node, nameArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      // A new Binding is built on each call from bindingKey and the name just read. It is passed
      // with lookupKey to the view's lookup method.
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, new Binding(bindingKey, name));
      Method lookupMethod = ReflectionHelper.method(5247979930645474816L, key);
      Object value;
      try {
        value = lookupMethod.invoke(view, lookupArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      // A lookup result that is not a Date fails this cast with a ClassCastException.
      date = (Date) value;
      return date;
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Returns the String result of a reflective instance call on component with three parts of a
   * derived key. When FlowGuard.disabled() is zero, a null component is first reported with index
   * 13.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getTitle(@NotNull AgreementComponent component, long key) {
    try {
      // For example, a key of 0 gives innerKey 0x5c4c80024b97. That splits into high 0x5c4c, mid
      // 0x8002 and low 0x4b97.
      long innerKey = key ^ 0x5c4c80024b97L;
      int high = (int) (innerKey >>> 32);
      int mid = (int) (innerKey << 32 >>> 48);
      int low = (int) (innerKey << 48 >>> 48);
      int disabled = FlowGuard.disabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            if (disabled != 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(13);
            Method method = ReflectionHelper.method(-4997979228072722864L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      Object[] args = ReflectionHelper.args(high, mid, low);
      Method method = ReflectionHelper.method(-4950602033517423746L, key);
      AgreementComponent receiver = current;
      try {
        return (String) method.invoke(receiver, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * With FlowGuard.enabled() nonzero and keyMid non-negative, a Node2 component's permission view
   * supplies a value through a ModelWrapper lookup. The value's toString() becomes the single
   * argument of a decrypted pattern, formatted by a reflective static call. A null value or a
   * non-Node2 component gives null. A null component is reported with index 14.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getHint(@NotNull AgreementComponent component, int keyHigh, int keyMid, int keyLow) {
    try {
      // Packs the three ints in the same way as formatEntry: keyHigh in the high 32 bits, then 16
      // bits each from keyMid and keyLow.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long viewKey = key ^ 0x54a75fd44491L;
      int viewHigh = (int) (viewKey >>> 32);
      int viewMid = (int) (viewKey << 32 >>> 48);
      int viewLow = (int) (viewKey << 48 >>> 48);
      long extractKey = key ^ 0x760c7b207fcL;
      long messageKey = key ^ 0x696b2e80f379L;
      int enabled = FlowGuard.enabled();
      AgreementComponent current;
      l1: {
        l2: {
          IllegalArgumentException e1;
          try {
            current = component;
            // With FlowGuard.enabled() zero, the null check is skipped.
            if (enabled == 0) {
              break l1;
            }
            if (current != null) {
              break l2;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(14);
            Method method = ReflectionHelper.method(3444592084135652158L, key);
            try {
              method.invoke(null, args);
              break l2;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        current = component;
      }
      String text;
      l3: {
        l4: {
          l5: {
            IllegalArgumentException e1;
            try {
              if (enabled == 0) {
                break l5;
              }
              // With FlowGuard.enabled() nonzero, a non-Node2 component skips the view lookup and
              // ends with null text.
              if (!(current instanceof Node2)) {
                break l4;
              }
            } catch (IllegalArgumentException e2) {
              try {
                throw passThrough(e2);
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                throw passThrough(e1);
              }
            }
            try {
              current = component;
              break l5;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
            throw passThrough(e1);
          }
          Node2 node = (Node2) current;
          Object[] args = ReflectionHelper.args(viewHigh, viewMid, viewLow);
          Method method = ReflectionHelper.method(3310233352855442009L, key);
          Permission permission;
          try {
            permission = (Permission) method.invoke(node, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Permission view = permission;
          // A new ModelWrapper is passed with extractKey, so the view's lookup is told which kind
          // of value to return.
          Object[] extractArgs = ReflectionHelper.args(extractKey, new ModelWrapper());
          Method extractMethod = ReflectionHelper.method(3310308839612336932L, key);
          Object value;
          try {
            value = (Object) extractMethod.invoke(view, extractArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          String label;
          l6: {
            Object result;
            l7: {
              l8: {
                IllegalArgumentException e1;
                try {
                  result = value;
                  if (enabled == 0) {
                    break l7;
                  }
                  // A null lookup result becomes a null label instead of calling toString on it.
                  if (result != null) {
                    break l8;
                  }
                } catch (IllegalArgumentException e2) {
                  try {
                    throw passThrough(e2);
                  } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                  }
                }
                try {
                  label = null;
                  break l6;
                } catch (IllegalArgumentException e2) {
                  e1 = e2;
                }
                throw passThrough(e1);
              }
              result = value;
            }
            label = result.toString();
          }
          text = label;
          // With FlowGuard.enabled() nonzero, or keyMid negative, the label is kept. Only the
          // remaining case clears it.
          if (keyMid < 0 || enabled != 0) {
            break l3;
          }
        }
        text = null;
      }
      String pattern;
      int size;
      l9: {
        l10: {
          l11: {
            IllegalArgumentException e1;
            try {
              pattern = text;
              size = enabled;
              if (keyMid < 0) {
                break l9;
              }
              if (size == 0) {
                break l10;
              }
              // Null text returns null before any pattern is decrypted.
              if (pattern != null) {
                break l11;
              }
            } catch (IllegalArgumentException e2) {
              try {
                throw passThrough(e2);
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                throw passThrough(e1);
              }
            }
            try {
              return null;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
            throw passThrough(e1);
          }
          // The pattern is decrypted only after text is known to be non-null.
          pattern = decryptString(-958121700 + -(char) -20853, -958121700 - 27996, (int) key);
        }
        size = 1;
      }
      // size is 1 on the formatting path, so the array holds just the text.
      Object[] values = new Object[size];
      values[0] = text;
      Object[] messageArgs = ReflectionHelper.args(pattern, messageKey, values);
      Method method = ReflectionHelper.method(3303135557377274887L, key);
      try {
        return (String) method.invoke(null, messageArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  /**
   * Reports a null component with index 15 and, when key is positive, a null context with index
   * 16. A reflective Boolean check on the component decides the outcome. If it is true, the method
   * gets a provider, then a presentation from it, then a text for the context. That text goes
   * through BundleBase.replaceMnemonicAmpersand and fills a decrypted pattern via a reflective
   * static call. If the check is false, it returns null.
   */
  @Override
  @Nullable
  public String getMnemonicLabel(@NotNull AgreementComponent component, @NotNull ActionContext context, long key) {
    try {
      // Five sub-keys are derived. Only providerKey is split into three ints; the others are
      // passed whole.
      long visibleKey = key ^ 0x4049c7e38e58L;
      long providerKey = key ^ 0x5e44f47b3cccL;
      int providerHigh = (int) (providerKey >>> 32);
      int providerMid = (int) (providerKey << 32 >>> 48);
      int providerLow = (int) (providerKey << 48 >>> 48);
      long presentationKey = key ^ 0xf44c77080c8L;
      long textKey = key ^ 0x3eb360ba1580L;
      long messageKey = key ^ 0x4b0e57adad75L;
      try {
        // This check does not depend on FlowGuard or on the key's sign.
        if (component == null) {
          Object[] args = ReflectionHelper.args(15);
          Method method = ReflectionHelper.method(8196978093020837170L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
      Object value;
      InvocationTargetException e1;
      l1: {
        try {
          value = context;
          // A key of zero or less skips both the context null check and the Boolean check.
          if (key <= 0L) {
            break l1;
          }
          if (value == null) {
            Object[] args = ReflectionHelper.args(16);
            Method method = ReflectionHelper.method(8196978093020837170L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
        } catch (IllegalArgumentException e2) {
          throw passThrough(e2);
        }
        // The component check result decides whether any text is produced.
        Object[] args = ReflectionHelper.args(visibleKey, component);
        Method method = ReflectionHelper.method(8214208975544335774L, key);
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e2) {
          e1 = e2;
          throw e1.getTargetException();
        }
      }
      boolean booleanValue;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // Unboxing a null Boolean here would throw a NullPointerException.
        booleanValue = (Boolean) value;
      } catch (InvocationTargetException e2) {
        e1 = e2;
        throw e1.getTargetException();
      }
      if (booleanValue) {
        // The provider comes from a static call and is not stored between calls.
        Object[] args = ReflectionHelper.args(providerHigh, providerMid, providerLow);
        Method method = ReflectionHelper.method(8332925706170020689L, key);
        Object provider;
        try {
          provider = method.invoke(null, args);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
        Object[] presentationArgs = ReflectionHelper.args(presentationKey);
        Method presentationMethod = ReflectionHelper.method(8342243050251993488L, key);
        Object presentation;
        try {
          presentation = presentationMethod.invoke(provider, presentationArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
        // The text call gets the context, the literal false and textKey, in that order.
        Object[] textArgs = ReflectionHelper.args(context, false, textKey);
        Method textMethod = ReflectionHelper.method(8095225315281353796L, key);
        String text;
        try {
          text = (String) textMethod.invoke(presentation, textArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
        // The presentation text goes through BundleBase.replaceMnemonicAmpersand before it becomes
        // the single argument of the decrypted pattern.
        Object[] messageArgs = ReflectionHelper.args(decryptString(-1077002190 - -(char) -27542, -1077002190 - -(char) -18711, (int) key), messageKey,
                                                     new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        Method messageMethod = ReflectionHelper.method(8348330297586248203L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
      }
      // A false check yields null without resolving the provider or its presentation.
      return null;
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  // Reports a null argument or a null result where @NotNull forbids it.
  private static void fail(int index) {
    // Every decryptString call in this method uses this fixed key, cast to int, so only its low 32
    // bits count. The chosen strings therefore depend only on index and the constants next to each
    // call.
    long key = 108507264032513L;
    // Read once. The walk below describes the path where this value is zero.
    int disabled = FlowGuard.disabled();
    String format;
    l1: {
      try {
        // Indices 2 and 9 pick the second format pattern (base + 26847). All other indices pick
        // the first (base + 26846).
        switch (index) {
          case 2:
          case 9:
            break;
          default:
            format = decryptString(789696750 + 26846, -789696750 - 32146, (int) key);
            break l1;
        }
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
      format = decryptString(789696750 + 26847, -789696750 - 19942, (int) key);
    }
    int size;
    l3: {
      IllegalArgumentException e1;
      try {
        // With FlowGuard.disabled() zero, indices 2 and 9 get two format arguments and every other
        // index gets three. With it nonzero, size keeps the index value itself.
        size = index;
        if (disabled != 0) {
          break l3;
        }
        switch (size) {
          case 2:
          case 9:
            size = 2;
            break l3;
          default:
            break;
        }
      } catch (IllegalArgumentException e2) {
        try {
          throw passThrough(e2);
        } catch (IllegalArgumentException e3) {
          e1 = e3;
          throw passThrough(e1);
        }
      }
      try {
        size = 3;
        break l3;
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw passThrough(e1);
    }
    Object[] details;
    l5: {
      IllegalArgumentException e1;
      l6: {
        IllegalArgumentException e2;
        l7: {
          l8: {
            IllegalArgumentException e3;
            l9: {
              l10: {
                IllegalArgumentException e4;
                l11: {
                  l12: {
                    IllegalArgumentException e5;
                    l13: {
                      l14: {
                        IllegalArgumentException e6;
                        l15: {
                          try {
                            // details holds the String.format arguments. Slots 0, 1 and 2 are
                            // filled by the three switches below.
                            details = new Object[size];
                            if (disabled != 0) {
                              break l5;
                            }
                            // Slot 0 by index: 1 and 3 use base + 26849; 2 and 9 use + 26842; 4–7
                            // and 15 use + 26843; 8 and 10–14 use + 26844; 16 uses + 26845. Index
                            // 0 and any other index take the default, + 26848. For example, index
                            // 5 breaks to the block after l10 and stores entry + 26843.
                            switch (index) {
                              case 1:
                              case 3:
                                break l14;
                              case 2:
                              case 9:
                                break l12;
                              case 4:
                              case 5:
                              case 6:
                              case 7:
                              case 15:
                                break l10;
                              case 8:
                              case 10:
                              case 11:
                              case 12:
                              case 13:
                              case 14:
                                break l8;
                              case 16:
                                break l6;
                              default:
                                break;
                            }
                          } catch (IllegalArgumentException e7) {
                            try {
                              throw passThrough(e7);
                            } catch (IllegalArgumentException e8) {
                              e6 = e8;
                              break l15;
                            }
                          }
                          try {
                            try {
                              // Default slot-0 text, reached by index 0 from the constructor and
                              // by any index not listed.
                              details[0] = decryptString(789696750 + 26848, 789696750 + (char) -25229, (int) key);
                              if (disabled != 0) {
                                break l14;
                              }
                              break l5;
                            } catch (IllegalArgumentException e7) {
                              e6 = e7;
                            }
                          } catch (IllegalArgumentException e7) {
                            e5 = e7;
                            break l13;
                          }
                        }
                        try {
                          throw passThrough(e6);
                        } catch (IllegalArgumentException e7) {
                          e5 = e7;
                          break l13;
                        }
                      }
                      try {
                        try {
                          details[0] = decryptString(789696750 + 26849, 789696750 + (char) -27192, (int) key);
                          if (disabled != 0) {
                            break l12;
                          }
                          break l5;
                        } catch (IllegalArgumentException e6) {
                          e5 = e6;
                        }
                      } catch (IllegalArgumentException e6) {
                        e4 = e6;
                        break l11;
                      }
                    }
                    try {
                      throw passThrough(e5);
                    } catch (IllegalArgumentException e6) {
                      e4 = e6;
                      break l11;
                    }
                  }
                  try {
                    try {
                      details[0] = decryptString(789696750 + 26842, -789696750 - 28397, (int) key);
                      if (disabled != 0) {
                        break l10;
                      }
                      break l5;
                    } catch (IllegalArgumentException e5) {
                      e4 = e5;
                    }
                  } catch (IllegalArgumentException e5) {
                    e3 = e5;
                    break l9;
                  }
                }
                try {
                  throw passThrough(e4);
                } catch (IllegalArgumentException e5) {
                  e3 = e5;
                  break l9;
                }
              }
              try {
                try {
                  details[0] = decryptString(789696750 + 26843, -789696750 - 12150, (int) key);
                  if (disabled != 0) {
                    break l8;
                  }
                  break l5;
                } catch (IllegalArgumentException e4) {
                  e3 = e4;
                }
              } catch (IllegalArgumentException e4) {
                e2 = e4;
                break l7;
              }
            }
            try {
              throw passThrough(e3);
            } catch (IllegalArgumentException e4) {
              e2 = e4;
              break l7;
            }
          }
          try {
            try {
              details[0] = decryptString(789696750 + 26844, -789696750 + -(char) -28963, (int) key);
              if (disabled != 0) {
                break l6;
              }
              break l5;
            } catch (IllegalArgumentException e3) {
              e2 = e3;
            }
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            throw passThrough(e1);
          }
        }
        try {
          throw passThrough(e2);
        } catch (IllegalArgumentException e3) {
          e1 = e3;
          throw passThrough(e1);
        }
      }
      try {
        details[0] = decryptString(789696750 + 26845, -789696750 - 30542, (int) key);
        break l5;
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw passThrough(e1);
    }
    l17: {
      IllegalArgumentException e1;
      l18: {
        IllegalArgumentException e2;
        l19: {
          try {
            // Slot 1: index 2 uses base + 26855, index 9 uses + 26856, and every other index uses
            // + 26854.
            switch (index) {
              case 2:
                break;
              case 9:
                break l18;
              default:
                details[1] = decryptString(789696750 + 26854, 789696750 + (char) -32689, (int) key);
                if (disabled != 0) {
                  break;
                }
                break l17;
            }
          } catch (IllegalArgumentException e3) {
            try {
              throw passThrough(e3);
            } catch (IllegalArgumentException e4) {
              e2 = e4;
              break l19;
            }
          }
          try {
            try {
              details[1] = decryptString(789696750 + 26855, -789696750 - 22111, (int) key);
              if (disabled != 0) {
                break l18;
              }
              break l17;
            } catch (IllegalArgumentException e3) {
              e2 = e3;
            }
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            throw passThrough(e1);
          }
        }
        try {
          throw passThrough(e2);
        } catch (IllegalArgumentException e3) {
          e1 = e3;
          throw passThrough(e1);
        }
      }
      try {
        details[1] = decryptString(789696750 + 26856, -789696750 - 12309, (int) key);
        break l17;
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw passThrough(e1);
    }
    l21: {
      IllegalArgumentException e1;
      l22: {
        IllegalArgumentException e2;
        l23: {
          l24: {
            IllegalArgumentException e3;
            l25: {
              l26: {
                IllegalArgumentException e4;
                l27: {
                  l28: {
                    IllegalArgumentException e5;
                    l29: {
                      l30: {
                        IllegalArgumentException e6;
                        l31: {
                          l32: {
                            IllegalArgumentException e7;
                            l33: {
                              l34: {
                                IllegalArgumentException e8;
                                l35: {
                                  l36: {
                                    IllegalArgumentException e9;
                                    l37: {
                                      l38: {
                                        IllegalArgumentException e10;
                                        l39: {
                                          l40: {
                                            IllegalArgumentException e11;
                                            l41: {
                                              l42: {
                                                IllegalArgumentException e12;
                                                l43: {
                                                  l44: {
                                                    IllegalArgumentException e13;
                                                    l45: {
                                                      l46: {
                                                        IllegalArgumentException e14;
                                                        l47: {
                                                          try {
                                                            // Slot 2 is chosen per index and holds one table
                                                            // entry per case. For example, index 3 uses base +
                                                            // 26851, index 13 uses + 26860, and 15 and 16 share
                                                            // + 26870. Indices 2 and 9 store nothing, since
                                                            // their array has only two slots.
                                                            switch (index) {
                                                              case 1:
                                                                break;
                                                              case 2:
                                                              case 9:
                                                                break l46;
                                                              case 3:
                                                                break l44;
                                                              case 4:
                                                                break l42;
                                                              case 5:
                                                                break l40;
                                                              case 6:
                                                                break l38;
                                                              case 7:
                                                                break l36;
                                                              case 8:
                                                                break l34;
                                                              case 10:
                                                                break l32;
                                                              case 11:
                                                                break l30;
                                                              case 12:
                                                                break l28;
                                                              case 13:
                                                                break l26;
                                                              case 14:
                                                                break l24;
                                                              case 15:
                                                              case 16:
                                                                break l22;
                                                              default:
                                                                // Index 0 and any unlisted index use entry + 26857
                                                                // for slot 2.
                                                                details[2] = decryptString(789696750 + 26857, -789696750 - 26827, (int) key);
                                                                if (disabled != 0) {
                                                                  break;
                                                                }
                                                                break l21;
                                                            }
                                                          } catch (IllegalArgumentException e15) {
                                                            try {
                                                              throw passThrough(e15);
                                                            } catch (IllegalArgumentException e16) {
                                                              e14 = e16;
                                                              break l47;
                                                            }
                                                          }
                                                          try {
                                                            try {
                                                              details[2] = decryptString(789696750 + 26850, 789696750 + (char) -26786, (int) key);
                                                              if (disabled != 0) {
                                                                break l46;
                                                              }
                                                              break l21;
                                                            } catch (IllegalArgumentException e15) {
                                                              e14 = e15;
                                                            }
                                                          } catch (IllegalArgumentException e15) {
                                                            e13 = e15;
                                                            break l45;
                                                          }
                                                        }
                                                        try {
                                                          throw passThrough(e14);
                                                        } catch (IllegalArgumentException e15) {
                                                          e13 = e15;
                                                          break l45;
                                                        }
                                                      }
                                                      try {
                                                        try {
                                                          // Path for indices 2 and 9: with
                                                          // FlowGuard.disabled() zero, it leaves slot 2 unset
                                                          // and moves on to formatting.
                                                          if (disabled != 0) {
                                                            break l44;
                                                          }
                                                          break l21;
                                                        } catch (IllegalArgumentException e14) {
                                                          e13 = e14;
                                                        }
                                                      } catch (IllegalArgumentException e14) {
                                                        e12 = e14;
                                                        break l43;
                                                      }
                                                    }
                                                    try {
                                                      throw passThrough(e13);
                                                    } catch (IllegalArgumentException e14) {
                                                      e12 = e14;
                                                      break l43;
                                                    }
                                                  }
                                                  try {
                                                    try {
                                                      details[2] = decryptString(789696750 + 26851, -789696750 - 22463, (int) key);
                                                      if (disabled != 0) {
                                                        break l42;
                                                      }
                                                      break l21;
                                                    } catch (IllegalArgumentException e13) {
                                                      e12 = e13;
                                                    }
                                                  } catch (IllegalArgumentException e13) {
                                                    e11 = e13;
                                                    break l41;
                                                  }
                                                }
                                                try {
                                                  throw passThrough(e12);
                                                } catch (IllegalArgumentException e13) {
                                                  e11 = e13;
                                                  break l41;
                                                }
                                              }
                                              try {
                                                try {
                                                  details[2] = decryptString(789696750 + 26852, 789696750 + (char) -27532, (int) key);
                                                  if (disabled != 0) {
                                                    break l40;
                                                  }
                                                  break l21;
                                                } catch (IllegalArgumentException e12) {
                                                  e11 = e12;
                                                }
                                              } catch (IllegalArgumentException e12) {
                                                e10 = e12;
                                                break l39;
                                              }
                                            }
                                            try {
                                              throw passThrough(e11);
                                            } catch (IllegalArgumentException e12) {
                                              e10 = e12;
                                              break l39;
                                            }
                                          }
                                          try {
                                            try {
                                              details[2] = decryptString(789696750 + 26853, 789696750 + 14805, (int) key);
                                              if (disabled != 0) {
                                                break l38;
                                              }
                                              break l21;
                                            } catch (IllegalArgumentException e11) {
                                              e10 = e11;
                                            }
                                          } catch (IllegalArgumentException e11) {
                                            e9 = e11;
                                            break l37;
                                          }
                                        }
                                        try {
                                          throw passThrough(e10);
                                        } catch (IllegalArgumentException e11) {
                                          e9 = e11;
                                          break l37;
                                        }
                                      }
                                      try {
                                        try {
                                          details[2] = decryptString(789696750 + 26862, 789696750 + 17496, (int) key);
                                          if (disabled != 0) {
                                            break l36;
                                          }
                                          break l21;
                                        } catch (IllegalArgumentException e10) {
                                          e9 = e10;
                                        }
                                      } catch (IllegalArgumentException e10) {
                                        e8 = e10;
                                        break l35;
                                      }
                                    }
                                    try {
                                      throw passThrough(e9);
                                    } catch (IllegalArgumentException e10) {
                                      e8 = e10;
                                      break l35;
                                    }
                                  }
                                  try {
                                    try {
                                      details[2] = decryptString(789696750 + 26863, 789696750 + 23841, (int) key);
                                      if (disabled != 0) {
                                        break l34;
                                      }
                                      break l21;
                                    } catch (IllegalArgumentException e9) {
                                      e8 = e9;
                                    }
                                  } catch (IllegalArgumentException e9) {
                                    e7 = e9;
                                    break l33;
                                  }
                                }
                                try {
                                  throw passThrough(e8);
                                } catch (IllegalArgumentException e9) {
                                  e7 = e9;
                                  break l33;
                                }
                              }
                              try {
                                try {
                                  details[2] = decryptString(789696750 + 26864, 789696750 + 27547, (int) key);
                                  if (disabled != 0) {
                                    break l32;
                                  }
                                  break l21;
                                } catch (IllegalArgumentException e8) {
                                  e7 = e8;
                                }
                              } catch (IllegalArgumentException e8) {
                                e6 = e8;
                                break l31;
                              }
                            }
                            try {
                              throw passThrough(e7);
                            } catch (IllegalArgumentException e8) {
                              e6 = e8;
                              break l31;
                            }
                          }
                          try {
                            try {
                              details[2] = decryptString(789696750 + 26865, -789696750 - 26400, (int) key);
                              if (disabled != 0) {
                                break l30;
                              }
                              break l21;
                            } catch (IllegalArgumentException e7) {
                              e6 = e7;
                            }
                          } catch (IllegalArgumentException e7) {
                            e5 = e7;
                            break l29;
                          }
                        }
                        try {
                          throw passThrough(e6);
                        } catch (IllegalArgumentException e7) {
                          e5 = e7;
                          break l29;
                        }
                      }
                      try {
                        try {
                          details[2] = decryptString(789696750 + 26858, -789696750 + -(char) -27643, (int) key);
                          if (disabled != 0) {
                            break l28;
                          }
                          break l21;
                        } catch (IllegalArgumentException e6) {
                          e5 = e6;
                        }
                      } catch (IllegalArgumentException e6) {
                        e4 = e6;
                        break l27;
                      }
                    }
                    try {
                      throw passThrough(e5);
                    } catch (IllegalArgumentException e6) {
                      e4 = e6;
                      break l27;
                    }
                  }
                  try {
                    try {
                      details[2] = decryptString(789696750 + 26859, 789696750 + 16281, (int) key);
                      if (disabled != 0) {
                        break l26;
                      }
                      break l21;
                    } catch (IllegalArgumentException e5) {
                      e4 = e5;
                    }
                  } catch (IllegalArgumentException e5) {
                    e3 = e5;
                    break l25;
                  }
                }
                try {
                  throw passThrough(e4);
                } catch (IllegalArgumentException e5) {
                  e3 = e5;
                  break l25;
                }
              }
              try {
                try {
                  details[2] = decryptString(789696750 + 26860, -789696750 + -(char) -21459, (int) key);
                  if (disabled != 0) {
                    break l24;
                  }
                  break l21;
                } catch (IllegalArgumentException e4) {
                  e3 = e4;
                }
              } catch (IllegalArgumentException e4) {
                e2 = e4;
                break l23;
              }
            }
            try {
              throw passThrough(e3);
            } catch (IllegalArgumentException e4) {
              e2 = e4;
              break l23;
            }
          }
          try {
            try {
              details[2] = decryptString(789696750 + 26861, 789696750 + (char) -24762, (int) key);
              if (disabled != 0) {
                break l22;
              }
              break l21;
            } catch (IllegalArgumentException e3) {
              e2 = e3;
            }
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            throw passThrough(e1);
          }
        }
        try {
          throw passThrough(e2);
        } catch (IllegalArgumentException e3) {
          e1 = e3;
          throw passThrough(e1);
        }
      }
      try {
        details[2] = decryptString(789696750 + 26870, 789696750 + (char) -32103, (int) key);
        break l21;
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw passThrough(e1);
    }
    RuntimeException exception;
    l49: {
      String message;
      try {
        // The chosen pattern is filled with the two or three arguments. String.format throws if
        // the pattern and arguments do not match.
        message = String.format(format, details);
        // Indices 2 and 9 become an IllegalStateException. Every other index becomes an
        // IllegalArgumentException carrying the same formatted message.
        switch (index) {
          case 2:
          case 9:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break l49;
        }
      } catch (IllegalArgumentException e2) {
        throw passThrough(e2);
      }
      exception = new IllegalStateException(message);
    }
    // Every path through the method ends here or in an earlier throw, so a call to fail never
    // returns normally.
    throw exception;
  }

  // Returns the given exception unchanged.
  private static IllegalArgumentException passThrough(IllegalArgumentException e1) {
    // Callers write throw passThrough(e), which rethrows the exact exception they caught.
    return e1;
  }

  // Decrypts an entry of the string table and caches the result.
  private static String decryptString(int index, int mix, int key) {
    // Only the low 16 bits of index ^ key ^ 0xffffa6c5 form the slot, and the slot must lie in
    // 0..32. For example, if (index ^ key) & 0xffff is 0xa6c7, the slot is 0xa6c7 ^ 0xa6c5 = 2.
    int slot = (index ^ key ^ 0xffffa6c5) & 0xffff;
    // Decrypts at most once per slot. Later calls skip straight to the cached value, whatever mix
    // they pass.
    if (decrypted[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int shift;
      // The low byte of the encrypted string's first char picks a base value from this 256-entry
      // table. That first char is itself decrypted in the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 177; break;
        case 1: shift = 99; break;
        case 2: shift = 70; break;
        case 3: shift = 58; break;
        case 4: shift = 249; break;
        case 5: shift = 144; break;
        case 6: shift = 219; break;
        case 7: shift = 79; break;
        case 8: shift = 163; break;
        case 9: shift = 7; break;
        case 10: shift = 52; break;
        case 11: shift = 122; break;
        case 12: shift = 184; break;
        case 13: shift = 94; break;
        case 14: shift = 133; break;
        case 15: shift = 248; break;
        case 16: shift = 98; break;
        case 17: shift = 5; break;
        case 18: shift = 60; break;
        case 19: shift = 4; break;
        case 20: shift = 173; break;
        case 21: shift = 135; break;
        case 22: shift = 63; break;
        case 23: shift = 82; break;
        case 24: shift = 39; break;
        case 25: shift = 237; break;
        case 26: shift = 44; break;
        case 27: shift = 40; break;
        case 28: shift = 165; break;
        case 29: shift = 13; break;
        case 30: shift = 95; break;
        case 31: shift = 240; break;
        case 32: shift = 73; break;
        case 33: shift = 128; break;
        case 34: shift = 238; break;
        case 35: shift = 175; break;
        case 36: shift = 146; break;
        case 37: shift = 0; break;
        case 38: shift = 21; break;
        case 39: shift = 77; break;
        case 40: shift = 124; break;
        case 41: shift = 8; break;
        case 42: shift = 132; break;
        case 43: shift = 161; break;
        case 44: shift = 101; break;
        case 45: shift = 119; break;
        case 46: shift = 155; break;
        case 47: shift = 195; break;
        case 48: shift = 181; break;
        case 49: shift = 88; break;
        case 50: shift = 192; break;
        case 51: shift = 142; break;
        case 52: shift = 244; break;
        case 53: shift = 91; break;
        case 54: shift = 253; break;
        case 55: shift = 2; break;
        case 56: shift = 194; break;
        case 57: shift = 149; break;
        case 58: shift = 71; break;
        case 59: shift = 252; break;
        case 60: shift = 222; break;
        case 61: shift = 215; break;
        case 62: shift = 72; break;
        case 63: shift = 141; break;
        case 64: shift = 153; break;
        case 65: shift = 187; break;
        case 66: shift = 212; break;
        case 67: shift = 53; break;
        case 68: shift = 154; break;
        case 69: shift = 145; break;
        case 70: shift = 6; break;
        case 71: shift = 126; break;
        case 72: shift = 33; break;
        case 73: shift = 196; break;
        case 74: shift = 90; break;
        case 75: shift = 80; break;
        case 76: shift = 201; break;
        case 77: shift = 208; break;
        case 78: shift = 204; break;
        case 79: shift = 96; break;
        case 80: shift = 169; break;
        case 81: shift = 174; break;
        case 82: shift = 213; break;
        case 83: shift = 85; break;
        case 84: shift = 159; break;
        case 85: shift = 17; break;
        case 86: shift = 54; break;
        case 87: shift = 116; break;
        case 88: shift = 226; break;
        case 89: shift = 168; break;
        case 90: shift = 69; break;
        case 91: shift = 191; break;
        case 92: shift = 239; break;
        case 93: shift = 20; break;
        case 94: shift = 218; break;
        case 95: shift = 206; break;
        case 96: shift = 117; break;
        case 97: shift = 97; break;
        case 98: shift = 78; break;
        case 99: shift = 37; break;
        case 100: shift = 32; break;
        case 101: shift = 160; break;
        case 102: shift = 23; break;
        case 103: shift = 138; break;
        case 104: shift = 143; break;
        case 105: shift = 242; break;
        case 106: shift = 86; break;
        case 107: shift = 140; break;
        case 108: shift = 105; break;
        case 109: shift = 217; break;
        case 110: shift = 220; break;
        case 111: shift = 93; break;
        case 112: shift = 31; break;
        case 113: shift = 42; break;
        case 114: shift = 81; break;
        case 115: shift = 199; break;
        case 116: shift = 62; break;
        case 117: shift = 46; break;
        case 118: shift = 65; break;
        case 119: shift = 1; break;
        case 120: shift = 16; break;
        case 121: shift = 50; break;
        case 122: shift = 43; break;
        case 123: shift = 49; break;
        case 124: shift = 134; break;
        case 125: shift = 108; break;
        case 126: shift = 3; break;
        case 127: shift = 74; break;
        case 128: shift = 211; break;
        case 129: shift = 34; break;
        case 130: shift = 38; break;
        case 131: shift = 113; break;
        case 132: shift = 255; break;
        case 133: shift = 83; break;
        case 134: shift = 66; break;
        case 135: shift = 103; break;
        case 136: shift = 114; break;
        case 137: shift = 190; break;
        case 138: shift = 164; break;
        case 139: shift = 232; break;
        case 140: shift = 185; break;
        case 141: shift = 30; break;
        case 142: shift = 11; break;
        case 143: shift = 127; break;
        case 144: shift = 229; break;
        case 145: shift = 162; break;
        case 146: shift = 139; break;
        case 147: shift = 41; break;
        case 148: shift = 104; break;
        case 149: shift = 76; break;
        case 150: shift = 209; break;
        case 151: shift = 171; break;
        case 152: shift = 180; break;
        case 153: shift = 45; break;
        case 154: shift = 205; break;
        case 155: shift = 203; break;
        case 156: shift = 216; break;
        case 157: shift = 51; break;
        case 158: shift = 224; break;
        case 159: shift = 48; break;
        case 160: shift = 107; break;
        case 161: shift = 57; break;
        case 162: shift = 87; break;
        case 163: shift = 200; break;
        case 164: shift = 67; break;
        case 165: shift = 207; break;
        case 166: shift = 188; break;
        case 167: shift = 225; break;
        case 168: shift = 231; break;
        case 169: shift = 9; break;
        case 170: shift = 137; break;
        case 171: shift = 61; break;
        case 172: shift = 210; break;
        case 173: shift = 92; break;
        case 174: shift = 251; break;
        case 175: shift = 129; break;
        case 176: shift = 230; break;
        case 177: shift = 157; break;
        case 178: shift = 25; break;
        case 179: shift = 123; break;
        case 180: shift = 148; break;
        case 181: shift = 102; break;
        case 182: shift = 55; break;
        case 183: shift = 197; break;
        case 184: shift = 228; break;
        case 185: shift = 115; break;
        case 186: shift = 22; break;
        case 187: shift = 100; break;
        case 188: shift = 111; break;
        case 189: shift = 170; break;
        case 190: shift = 68; break;
        case 191: shift = 202; break;
        case 192: shift = 14; break;
        case 193: shift = 172; break;
        case 194: shift = 59; break;
        case 195: shift = 109; break;
        case 196: shift = 118; break;
        case 197: shift = 227; break;
        case 198: shift = 167; break;
        case 199: shift = 179; break;
        case 200: shift = 27; break;
        case 201: shift = 254; break;
        case 202: shift = 136; break;
        case 203: shift = 247; break;
        case 204: shift = 15; break;
        case 205: shift = 234; break;
        case 206: shift = 166; break;
        case 207: shift = 214; break;
        case 208: shift = 12; break;
        case 209: shift = 182; break;
        case 210: shift = 47; break;
        case 211: shift = 64; break;
        case 212: shift = 243; break;
        case 213: shift = 26; break;
        case 214: shift = 29; break;
        case 215: shift = 125; break;
        case 216: shift = 178; break;
        case 217: shift = 186; break;
        case 218: shift = 28; break;
        case 219: shift = 10; break;
        case 220: shift = 18; break;
        case 221: shift = 130; break;
        case 222: shift = 19; break;
        case 223: shift = 121; break;
        case 224: shift = 24; break;
        case 225: shift = 131; break;
        case 226: shift = 35; break;
        case 227: shift = 176; break;
        case 228: shift = 235; break;
        case 229: shift = 151; break;
        case 230: shift = 221; break;
        case 231: shift = 36; break;
        case 232: shift = 156; break;
        case 233: shift = 110; break;
        case 234: shift = 89; break;
        case 235: shift = 112; break;
        case 236: shift = 189; break;
        case 237: shift = 233; break;
        case 238: shift = 245; break;
        case 239: shift = 193; break;
        case 240: shift = 183; break;
        case 241: shift = 56; break;
        case 242: shift = 241; break;
        case 243: shift = 152; break;
        case 244: shift = 250; break;
        case 245: shift = 75; break;
        case 246: shift = 84; break;
        case 247: shift = 120; break;
        case 248: shift = 106; break;
        case 249: shift = 246; break;
        case 250: shift = 147; break;
        case 251: shift = 158; break;
        case 252: shift = 223; break;
        case 253: shift = 198; break;
        case 254: shift = 236; break;
        default: shift = 150; break;
      }
      int base = shift;
      int mixed;
      // Both running keys come from mix ^ key minus the base, wrapped into 0..255. For example,
      // with mix ^ key = 0x1234 and a base of 0x20, evenKey is 0x34 - 0x20 = 0x14.
      int evenKey = ((mixed = mix ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // With the same numbers, oddKey is 0x12 - 0x20 = -14, and adding 256 gives 242.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. Each key changes only after a
      // char of its own parity is decoded.
      for (int n = 0; n < chars.length; n++) {
        int parity = n % 2;
        int pos = n;
        char ch = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          // The next key is the old key rotated right by 3 within 8 bits, XOR the char just
          // decoded, masked to 8 bits. So decoding must run left to right. For example, evenKey
          // 0x14 rotates to 0x82, and after a decoded 'A' (0x41) it becomes 0xC3.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      // The decoded string is interned, so equal strings share one instance, and it is cached in
      // its slot for later calls.
      decrypted[slot] = new String(chars).intern();
    }
    // The returned string comes from the cache even on the first call, which has just stored it.
    return decrypted[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is erased, so this cast does nothing at run time and the throwable leaves unchanged,
    // checked or not, without a throws clause. The RuntimeException return type lets callers write
    // throw rethrow(x), so the compiler sees that the path ends there.
    throw (T) thrown;
  }
}
