/*
 * Implements interface d by passing most calls to a handler object found at run time. Both the
 * handler lookup and the final call go through Method objects that s.d returns for a constant and
 * the caller's key. Most methods first invoke a resolver on this instance and then invoke the
 * matching method on the handler it yields; the argument shapes match the private s(int, q, int,
 * char) and s(q, long, boolean). A few methods instead read the handler straight from an accessor
 * that s.c returns. Three small ints travel packed in one long, and lookup keys are made from it
 * by XOR with per-call constants. Several String methods treat a null result as a failure,
 * invoking a static method with an index; s(int) turns such an index into a formatted exception
 * from strings that a(int, int, int) decodes lazily.
 */
package com.intellij.ide.Y.C;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Forwards each call to the handler resolved for its query through the reflective dispatch table.
class sJ implements com.intellij.ide.Y.d {
  /**
   * Set once by the constructor from its second argument. No code in this class reads it by name,
   * since every handler read goes through an accessor obtained from s.c.
   */
  final com.intellij.ide.Y.Y.U val$defaultMessages;
  /**
   * The YA instance given to the constructor, stored before any interface method can run on this
   * object.
   */
  final YA this$0;
  /**
   * Encoded string table filled by the static initializer. Each slot is decoded at most once, into
   * the slot with the same index in b.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings with the same 11 slots as the table, filled lazily by a(int, int,
   * int); a null slot means that entry has not been decoded yet.
   */
  private static final String[] b;

  // Decrypts the string table when the class is loaded.
  static {
    // Holds the entries of both passes together, so the two tables may hold at most 11 chunks
    // between them or the store would overflow the array.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk. After each chunk the char at the next offset gives the following
    // chunk's length, so the data is read as a run of length-prefixed chunks.
    char chunkLength = '*';
    // Starts at -1 so that the increment below lands on 0 before the first substring is taken.
    // Later increments step over each length char.
    int offset = -1;
    nextTable: while (true) {
      // Each pass has its own seed: 106 for the first table and 51 for the second, which is set
      // when the pass switches.
      int seed = 106;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Stage -1 marks the first table, and the switch below sends it to the default branch. Stage
      // 0, set when the second table starts, routes its entries to case 0.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int finished;
        // Either way each char of a non-empty chunk is XORed once. The flag only decides whether
        // the end-of-chunk check runs before the first char is decoded or after it.
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            // Once the position has passed every char, the buffer is turned into a string.
            // Interning lets equal decoded entries share one instance.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                // Second table: store the entry and read the next chunk length. When the data is
                // used up, publish the table to a and create the empty cache b, which ends the
                // initializer.
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[11];
                  break nextTable;
                // First table: store the entry and go on to the next chunk with seed 106. When the
                // data runs out, switch to the second table's data, chunk length and offset.
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue nextTable;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              // Reached after the switch to the second table and after each second-table entry
              // that has a successor. The seed becomes 51 and the stage 0, so the next stored
              // value goes through case 0.
              seed = 51;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int xorSeed = seedValue;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int outputSeed = xorSeed;
            char original = target[targetIndex];
            int mask;
            // The mask cycles with period 7 and is XORed with the pass seed. For example, position
            // 0 of a first-table chunk flips the char by 106 ^ 108 = 6, and position 7 reuses that
            // same mask.
            switch (position % 7) {
              case 0:
                mask = 108;
                break;
              case 1:
                mask = 71;
                break;
              case 2:
                mask = 3;
                break;
              case 3:
                mask = 107;
                break;
              case 4:
                mask = 86;
                break;
              case 5:
                mask = 71;
                break;
              default:
                mask = 39;
                break;
            }
            // The char is replaced in place, so the buffer holds the decoded text once the
            // position reaches the chunk length.
            output[outputIndex] = (char) (original ^ (outputSeed ^ mask));
            position++;
            // Both seeds in use are nonzero, so each char is handled exactly once before control
            // goes back to the end-of-chunk check.
            if (seedValue != 0) {
              finished = 1;
              break;
            }
            xorSeed = seedValue;
            target = buffer;
            targetIndex = seedValue;
          }
        }
      }
    }
  }

  /**
   * Only stores the two arguments; the string tables already exist from class loading, so the
   * object is usable as soon as this returns.
   */
  sJ(YA outer, com.intellij.ide.Y.Y.U defaultMessages) {
    this$0 = outer;
    val$defaultMessages = defaultMessages;
  }

  /**
   * Invokes the resolver with (query, key ^ constant, flag) to get a handler. It then invokes the
   * target method on that handler with all four original arguments and returns the handler's D
   * result.
   */
  @Override
  public com.intellij.ide.Y.D s(com.intellij.ide.Y.q query, boolean flag, long key, boolean otherFlag) {
    try {
      // The constant only touches the low 48 bits, so lookupKey keeps the caller's sign bit, which
      // the resolver branches on.
      long lookupKey = key ^ 0x4fbfa582f55aL;
      // XOR with zero leaves the key unchanged, so the handler receives exactly the key the caller
      // passed.
      long callKey = key ^ 0L;
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, lookupKey, flag);
      // s.d gets the original key, not the lookup key, together with a per-call constant that
      // picks the resolver.
      Method lookup = com.jetbrains.codeWithMe.model.s.d(-7050259951877667141L, key);
      Object delegate;
      try {
        // Invoked with this as receiver, so the resolved method must belong to this class or one
        // of its supertypes.
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, flag, callKey, otherFlag);
      Method call = com.jetbrains.codeWithMe.model.s.d(-7036936578720730128L, key);
      try {
        // The cast checks the type of the handler's result; a null result passes through
        // unchanged.
        return (com.intellij.ide.Y.D) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked or not, including reflection errors such as IllegalAccessException,
      // is rethrown unchanged through sneakyThrow, so nothing here is wrapped or declared.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the three ints into one key and uses its XOR with a constant for the resolver. It then
   * unpacks the unchanged key to call the handler in this method's argument order. The Boolean
   * result is unboxed, so a null from the handler would throw NullPointerException.
   */
  @Override
  public boolean s(int high, com.intellij.ide.Y.q query, int middle, boolean flag, boolean otherFlag, char low) {
    try {
      // Packing puts high in bits 32 to 63, the low 16 bits of middle in bits 16 to 31 and low in
      // bits 0 to 15. For high 1, middle 2 and low 3, the key is 0x0000000100020003.
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long lookupKey = key ^ 0x7cbaac2658f6L;
      long callKey = key ^ 0L;
      // Unpacking reverses the packing. key >>> 32 gives high back, key << 32 >>> 48 takes bits 16
      // to 31 as middle, and key << 48 >>> 48 gives low. A middle of -1 comes back as 65535, since
      // only its low 16 bits were kept.
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, lookupKey, flag);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(3712165558998788887L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(callHigh, query, callMiddle, flag, otherFlag, (char) callLow);
      Method call = com.jetbrains.codeWithMe.model.s.d(3738115255386463033L, key);
      try {
        return (Boolean) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the same two-step dispatch and key handling as the Boolean variant above, but with a
   * different pair of method constants. The handler's return value is discarded.
   */
  @Override
  public void s(com.intellij.ide.Y.q query, int high, int middle, char low, boolean flag, boolean otherFlag) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long lookupKey = key ^ 0x15a24c031989L;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, lookupKey, flag);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(8285264251747740264L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, callHigh, callMiddle, (char) callLow, flag, otherFlag);
      Method call = com.jetbrains.codeWithMe.model.s.d(8258766813745993132L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives a lookup key from the caller's key, splits it into the three parts that the
   * four-argument resolver takes, and then forwards query and the unchanged key to the handler.
   */
  @Override
  public void s_3(com.intellij.ide.Y.q query, long key) {
    try {
      long lookupKey = key ^ 0x330fd8c90296L;
      // The split follows the packing rule: bits 32 to 63, 16 to 31 and 0 to 15 of the lookup key
      // become high, middle and the char low.
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(5607416444835401379L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, callKey);
      Method call = com.jetbrains.codeWithMe.model.s.d(5597497575081886946L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the same resolver route as s_3 and passes the extra s5 value to the handler between the
   * query and the unchanged key.
   */
  @Override
  public void s(com.intellij.ide.Y.q query, s5 value, long key) {
    try {
      long lookupKey = key ^ 0x7e32fcda7625L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(4135085872230595088L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, value, callKey);
      Method call = com.jetbrains.codeWithMe.model.s.d(4133155209036827715L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the handler's result as a raw List. The cast only checks that the object is a List,
   * not its element type, so a mismatched element shows up later at the caller.
   */
  @Override
  public List s(com.intellij.ide.Y.q query, long key, com.intellij.license.T.C context) {
    try {
      long lookupKey = key ^ 0x54a27e32e5aaL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(-6129983888335640161L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, callKey, context);
      Method call = com.jetbrains.codeWithMe.model.s.d(-6147464513380243103L, key);
      try {
        return (List) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves the handler through the four-argument resolver and returns its String. Unlike the
   * NotNull methods further down, it makes no null check.
   */
  @Override
  public String S(com.intellij.ide.Y.q query, long key, boolean flag) {
    try {
      long lookupKey = key ^ 0x6a7c3f7c99e3L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(-2980025056699312682L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, callKey, flag);
      Method call = com.jetbrains.codeWithMe.model.s.d(-2964934473097742299L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves the handler with the packed key and flag in the three-argument resolver shape, then
   * calls the handler with the unpacked parts. The String it returns is not checked for null.
   */
  @Override
  public String x(com.intellij.ide.Y.q query, int high, int middle, char low, boolean flag) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long lookupKey = key ^ 0x33792ee5ce42L;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, lookupKey, flag);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(-6543715776186253917L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, callHigh, callMiddle, (char) callLow, flag);
      Method call = com.jetbrains.codeWithMe.model.s.d(-6532543747730492510L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the same route as x(query, high, middle, low, flag) with its own lookup constant and
   * with the handler arguments in this method's order.
   */
  @Override
  public String C(int high, int middle, char low, com.intellij.ide.Y.q query, boolean flag) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long lookupKey = key ^ 0x3132e277e067L;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, lookupKey, flag);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(-8424810621897387130L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(callHigh, callMiddle, (char) callLow, query, flag);
      Method call = com.jetbrains.codeWithMe.model.s.d(-8424623887512541912L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Skips the resolver and takes the handler from the accessor that s.c returns for this key, read
   * on this instance. The unpacked key parts are then passed on unchanged.
   */
  @Override
  public String s(com.intellij.ide.Y.q query, int high, int middle, boolean flag, char low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      // Whatever the accessor yields is used as the receiver, so a null value would make
      // Method.invoke throw NullPointerException for an instance method.
      Object delegate = com.jetbrains.codeWithMe.model.s.c(-8652072059451124233L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, callHigh, callMiddle, flag, (char) callLow);
      Method call = com.jetbrains.codeWithMe.model.s.d(-8651910254857078823L, key);
      try {
        return (String) call.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the handler straight from an accessor like the method above and forwards query, key and
   * flag unchanged.
   */
  @Override
  public String Y(com.intellij.ide.Y.q query, long key, boolean flag) {
    try {
      long callKey = key ^ 0L;
      Object delegate = com.jetbrains.codeWithMe.model.s.c(-6512820217525471353L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, callKey, flag);
      Method call = com.jetbrains.codeWithMe.model.s.d(-6512571068734782408L, key);
      try {
        return (String) call.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards only the key, to a handler read straight from an accessor on this instance, and
   * returns its N result.
   */
  @Override
  public com.intellij.ide.Y.Y.N s(long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = com.jetbrains.codeWithMe.model.s.c(3714565843123954070L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(callKey);
      Method call = com.jetbrains.codeWithMe.model.s.d(3715416715095726341L, key);
      try {
        return (com.intellij.ide.Y.Y.N) call.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the handler's String. For a positive key, a null result counts as a failure and a
   * static method is invoked with index 0. A zero or negative key lets null through.
   */
  @Override
  @NotNull
  public String S(@Nullable long key, @Nullable com.intellij.ide.Y.q query) {
    try {
      long lookupKey = key ^ 0x505261f4e3b7L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      try {
        Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.s.d(-5985027917491146878L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(callKey, query);
        Method call = com.jetbrains.codeWithMe.model.s.d(-5984352556113204389L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only key > 0 is tested here, so key 0 skips the check, unlike the methods below that
        // test key >= 0.
        if (key > 0L && result == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(0);
          Method fail = com.jetbrains.codeWithMe.model.s.d(-5984391519941367778L, key);
          try {
            // The null receiver means the resolved failure method is static. If it returns instead
            // of throwing, the null result is still returned.
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes the same null check as S(key, query) but tests key >= 0 and passes index 1, so a key of
   * 0 also triggers it.
   */
  @Override
  @NotNull
  public String s(@Nullable com.intellij.ide.Y.q query, long key) {
    try {
      long lookupKey = key ^ 0x44fc0a7299afL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      try {
        Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.s.d(-2960839129306065510L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, callKey);
        Method call = com.jetbrains.codeWithMe.model.s.d(-2960042356197637907L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Index 1 tells the failure method which of the checking methods reported the null.
        if (key >= 0L && result == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(1);
          Method fail = com.jetbrains.codeWithMe.model.s.d(-2960202850873994746L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits both the lookup key and the unchanged call key into three parts, for the four-argument
   * resolver and for the handler.
   */
  @Override
  @NotNull
  public String x(@Nullable com.intellij.ide.Y.q query, int high, int middle, char low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long lookupKey = key ^ 0x4c76c6de9345L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      try {
        Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.s.d(-2593241102172643472L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(query, callHigh, callMiddle, (char) callLow);
        Method call = com.jetbrains.codeWithMe.model.s.d(-2593619093591596849L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // high fills bits 32 to 63, so high >= 0 is the same test as key >= 0. Index 2 marks this
        // method's failure.
        if (high >= 0 && result == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(2);
          Method fail = com.jetbrains.codeWithMe.model.s.d(-2593730637611230996L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When YM.k() is false, the text argument is returned with no handler involved. Otherwise a null
   * text first triggers the failure call with index 3, and then the handler is resolved and
   * called. On both paths a null result with high > 0 triggers a second failure call with index 4.
   */
  @Override
  @NotNull
  public String s(@Nullable int high, @Nullable com.intellij.ide.Y.@NotNull q query, int middle, @NotNull String text, char low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long lookupKey = key ^ 0xf8001724e63L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      // This flag decides whether any handler is consulted at all for this call.
      boolean enabled = YM.k();
      String result;
      resolved: {
        checked: {
          IllegalStateException e;
          try {
            result = text;
            // Leaving the resolved block skips both the index 3 check and the handler, so only the
            // final check can react to a null text.
            if (!enabled) {
              break resolved;
            }
            // A non-null text goes straight on to the handler; a null one falls through to the
            // index 3 failure call.
            if (result != null) {
              break checked;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              e = rethrown;
              throw a(e);
            }
          }
          try {
            Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(3);
            // Uses the same method constant as the final check below but passes a different index,
            // so one failure method serves both checks.
            Method fail = com.jetbrains.codeWithMe.model.s.d(83162991814395338L, key);
            try {
              fail.invoke(null, failArgs);
              // If the failure call returns normally, control still reaches the handler, which
              // then receives the null text.
              break checked;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (IllegalStateException caught) {
            e = caught;
          }
          throw a(e);
        }
        Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupHigh, query, lookupMiddle, (char) lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.s.d(82391920195813974L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(callHigh, query, callMiddle, text, (char) callLow);
        Method call = com.jetbrains.codeWithMe.model.s.d(82807475020050219L, key);
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The test high > 0 excludes zero, so when high is 0 a null result is returned without a
        // failure call.
        if (high > 0 && result == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(4);
          Method fail = com.jetbrains.codeWithMe.model.s.d(83162991814395338L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the handler straight from an accessor and passes it text and the unchanged key. When key
   * >= 0 and the result is null, the failure method is invoked with index 5.
   */
  @Override
  @NotNull
  public String s(String text, long key) {
    try {
      long callKey = key ^ 0L;
      try {
        Object delegate = com.jetbrains.codeWithMe.model.s.c(-5017703606905968569L, key).get(this);
        Object[] args = com.jetbrains.codeWithMe.model.s.a(text, callKey);
        Method call = com.jetbrains.codeWithMe.model.s.d(-5018847398702593271L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(5);
          Method fail = com.jetbrains.codeWithMe.model.s.d(-5017240608979747150L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Resolves the handler for the query, looking again with the second pass when the default one was found.
  private com.intellij.ide.Y.d s(int high, com.intellij.ide.Y.q query, int middle, char low) {
    try {
      // The same packing as in the public methods, so high, middle and low from a caller's key
      // give that key back here.
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      // The XOR constant is below 2^47, so lookupKey keeps the packed key's sign, which the entry
      // scan tests at each step.
      long lookupKey = key ^ 0x6464ea8d2435L;
      // When YM.k() is false, the first lookup result is returned as is, without the identity
      // check.
      boolean enabled = YM.k();
      // The first pass asks the scan to compare each entry's owner query, since useChildren is
      // false.
      Object[] args = com.jetbrains.codeWithMe.model.s.a(query, lookupKey, false);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(5712633841209087956L, key);
      com.intellij.ide.Y.d found;
      boolean checkDefault;
      try {
        found = (com.intellij.ide.Y.d) lookup.invoke(this, args);
        checkDefault = enabled;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.Y.d result;
      retry: {
        IllegalStateException e;
        try {
          result = found;
          if (!checkDefault) {
            return result;
          }
          // This comparison uses identity (==) against the value read through an accessor on this.
          // Only that exact instance triggers the second pass; an equal but distinct object is
          // returned as found.
          if (result == (com.intellij.ide.Y.Y.U) com.jetbrains.codeWithMe.model.s.c(5712495983809043804L, key)
            .get(this)) {
            break retry;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            e = rethrown;
            throw a(e);
          }
        }
        try {
          return found;
        } catch (IllegalStateException caught) {
          e = caught;
        }
        throw a(e);
      }
      // The second pass reuses the same lookup key and method with useChildren set to true. Its
      // result is returned even if it is the fallback object again.
      Object[] retryArgs = com.jetbrains.codeWithMe.model.s.a(query, lookupKey, true);
      Method retryLookup = com.jetbrains.codeWithMe.model.s.d(5712633841209087956L, key);
      try {
        result = (com.intellij.ide.Y.d) retryLookup.invoke(this, retryArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Finds the handler registered for the query among the known entries, or falls back to the default one.
  private com.intellij.ide.Y.d s(com.intellij.ide.Y.q query, long key, boolean useChildren) {
    try {
      // Each derived key is passed to the reflective getter it belongs to: children, query,
      // handler and owner. All of them keep the sign of the caller's key.
      long childrenKey = key ^ 0x1b07e33b038cL;
      long queryKey = key ^ 0x67f6f1ed2b57L;
      long handlerKey = key ^ 0x6f251f6bab17L;
      long ownerKey = key ^ 0x4a9661ac6dd0L;
      boolean enabled = YM.k();
      try {
        // A null query never reaches equals below. It returns the value read from the same
        // accessor that supplies the fallback when no entry matches.
        if (query == null) {
          return (com.intellij.ide.Y.Y.U) com.jetbrains.codeWithMe.model.s.c(7742735251193313641L, key)
            .get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Two accessor reads go from this to an outer object and then to a holder. The holder's
      // no-argument method yields the collection of entries.
      Object outer = com.jetbrains.codeWithMe.model.s.c(7742330844402860999L, key).get(this);
      Object holder = com.jetbrains.codeWithMe.model.s.c(7732491508771069186L, key).get(outer);
      Object[] entriesArgs = com.jetbrains.codeWithMe.model.s.d();
      Method entriesMethod = com.jetbrains.codeWithMe.model.s.d(7732644973028574850L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(holder, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.s.d();
      // The collection is walked through reflectively resolved iterator, hasNext and next methods.
      // The same hasNext and next constants also serve the child iterator below.
      Method iteratorMethod = com.jetbrains.codeWithMe.model.s.d(7767587226123625459L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nextEntry: while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.s.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.s.d(7766145863194990079L, key);
        boolean condition;
        try {
          condition = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        evaluate: while (true) {
          Object current = null;
          int exhausted;
          // next is called only after hasNext returned true, so the cursor never runs past the end
          // of the entries.
          if (condition) {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.s.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.s.d(7766040085850566708L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          IllegalStateException e;
          process: while (true) {
            // When the entries run out and key > 0, the fallback value is returned, so an
            // unmatched query yields the same object as a null query.
            if (exhausted != 0) {
              current = (com.intellij.ide.Y.Y.U) com.jetbrains.codeWithMe.model.s.c(7742735251193313641L, key)
                .get(this);
              if (key > 0L) {
                return (com.intellij.ide.Y.d) current;
              }
              exhausted = 0;
              continue;
            }
            // Each entry is treated as a YM, and any other type fails this cast with
            // ClassCastException.
            YM entry = (YM) current;
            try {
              // condition briefly holds the useChildren choice; the comparison below then reuses
              // it for the match result.
              condition = useChildren;
            } catch (IllegalStateException caught) {
              e = caught;
              break;
            }
            checkEntry: while (true) {
              afterMatch: {
                useFlag: {
                  compare: {
                    IllegalStateException pending;
                    checkOwner: {
                      try {
                        // A negative key or a false YM.k() skips the query comparison and leaves
                        // condition holding useChildren for the match step below.
                        if (key < 0L || !enabled) {
                          break compare;
                        }
                        if (!condition) {
                          break checkOwner;
                        }
                      } catch (IllegalStateException caught) {
                        e = caught;
                        break;
                      }
                      // Children mode: each child of the entry is checked in turn, and the entry's
                      // handler is returned for the first child whose query equals the requested
                      // one.
                      Object[] childrenArgs = com.jetbrains.codeWithMe.model.s.a(childrenKey);
                      Method childrenMethod = com.jetbrains.codeWithMe.model.s.d(7715279013827241696L, key);
                      Iterable children;
                      try {
                        children = (Iterable) childrenMethod.invoke(entry, childrenArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      // The Iterable's iterator is taken directly, while hasNext and next go
                      // through the same resolved methods as the outer loop.
                      Iterator childIterator = children.iterator();
                      while (true) {
                        Object[] childHasNextArgs = com.jetbrains.codeWithMe.model.s.d();
                        Method childHasNextMethod = com.jetbrains.codeWithMe.model.s.d(7766145863194990079L,
                          key);
                        boolean hasNextChild;
                        try {
                          hasNextChild = (Boolean) childHasNextMethod.invoke(childIterator, childHasNextArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        if (hasNextChild) {
                          Object[] childNextArgs = com.jetbrains.codeWithMe.model.s.d();
                          Method childNextMethod = com.jetbrains.codeWithMe.model.s.d(7766040085850566708L,
                            key);
                          Object child;
                          try {
                            child = childNextMethod.invoke(childIterator, childNextArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          com.intellij.ide.Y.k childEntry = (com.intellij.ide.Y.k) child;
                          Object[] queryArgs = com.jetbrains.codeWithMe.model.s.a(queryKey);
                          Method queryMethod = com.jetbrains.codeWithMe.model.s.d(7775963204778637636L,
                            key);
                          com.intellij.ide.Y.q childQuery;
                          try {
                            childQuery = (com.intellij.ide.Y.q) queryMethod.invoke(childEntry, queryArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          // query is non-null at this point, so equals is called on it. A null
                          // child query does not match, by the equals contract.
                          condition = query.equals(childQuery);
                          if (!enabled) {
                            continue evaluate;
                          }
                          try {
                            if (key < 0L) {
                              continue checkEntry;
                            }
                            // On a match the handler comes from the entry, not from the child, so
                            // all children of one entry lead to that entry's handler.
                            if (condition) {
                              Object[] handlerArgs = com.jetbrains.codeWithMe.model.s.a(handlerKey);
                              Method handlerMethod = com.jetbrains.codeWithMe.model.s.d(7716726712231547955L,
                                key);
                              try {
                                return (com.intellij.ide.Y.d) handlerMethod.invoke(entry, handlerArgs);
                              } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                              }
                            }
                          } catch (IllegalStateException caught) {
                            throw a(caught);
                          }
                          // With no match, the loop goes on to the entry's next child.
                          if (enabled) {
                            continue;
                          }
                        }
                        // After the last child, with a positive key and the flag true, control
                        // returns to the outer loop to try the next entry.
                        try {
                          condition = enabled;
                          if (key >= 0L) {
                            if (key > 0L) {
                              if (!condition) {
                                break;
                              }
                              break useFlag;
                            }
                            break afterMatch;
                          }
                          continue evaluate;
                        } catch (IllegalStateException caught) {
                          pending = caught;
                          throw a(pending);
                        }
                      }
                    }
                    try {
                      // Owner mode: the entry's owner is fetched and its query is read with the
                      // same getter constant that the children use.
                      Object[] ownerArgs = com.jetbrains.codeWithMe.model.s.a(ownerKey);
                      Method ownerMethod = com.jetbrains.codeWithMe.model.s.d(7715644205497398887L, key);
                      Object owner;
                      try {
                        owner = ownerMethod.invoke(entry, ownerArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] ownerQueryArgs = com.jetbrains.codeWithMe.model.s.a(queryKey);
                      Method ownerQueryMethod = com.jetbrains.codeWithMe.model.s.d(7775963204778637636L, key);
                      com.intellij.ide.Y.q ownerQuery;
                      try {
                        ownerQuery = (com.intellij.ide.Y.q) ownerQueryMethod.invoke(owner, ownerQueryArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      condition = query.equals(ownerQuery);
                      break compare;
                    } catch (IllegalStateException caught) {
                      pending = caught;
                    }
                    throw a(pending);
                  }
                  try {
                    // In owner mode a match returns the entry's handler only when key > 0;
                    // otherwise control moves on without returning.
                    if (key <= 0L) {
                      break afterMatch;
                    }
                    if (condition) {
                      Object[] handlerArgs = com.jetbrains.codeWithMe.model.s.a(handlerKey);
                      Method handlerMethod = com.jetbrains.codeWithMe.model.s.d(7716726712231547955L, key);
                      try {
                        return (com.intellij.ide.Y.d) handlerMethod.invoke(entry, handlerArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                    }
                  } catch (IllegalStateException caught) {
                    throw a(caught);
                  }
                }
                // An unmatched entry resets condition to the YM.k() flag, so when that flag is
                // true the scan continues with the next entry.
                condition = enabled;
              }
              if (!condition) {
                exhausted = 1;
                continue process;
              }
              // Moves on to the next entry. Entries are checked in iteration order, so the first
              // entry that matches wins.
              continue nextEntry;
            }
            break;
          }
          throw a(e);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the formatted argument or state error reported for the given check.
  private static void s(int kind) {
    // A fixed key handed to a(int, int, int) for every part of the message. Its int cast supplies
    // both the index folding and the decoding keys.
    long key = 64064619138472L;
    // The comments below follow the path taken when this flag is true.
    boolean enabled = YM.k();
    String format;
    formatSelected: {
      try {
        // Kind 3 uses its own format string, and every other kind shares a second one.
        switch (kind) {
          case 3:
            break;
          default:
            format = a(886950690 + 5411, -886950690 - -6153, (int) key);
            break formatSelected;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = a(886950690 + 5410, -886950690 - -13692, (int) key);
    }
    int argCount;
    countSelected: {
      IllegalStateException error;
      try {
        argCount = kind;
        if (!enabled) {
          break countSelected;
        }
        // Kind 3 formats three arguments and any other kind two. The array created below has
        // exactly that length.
        switch (argCount) {
          case 3:
            argCount = 3;
            break countSelected;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw a(error);
        }
      }
      try {
        argCount = 2;
        break countSelected;
      } catch (IllegalStateException caught) {
        error = caught;
      }
      throw a(error);
    }
    Object[] args;
    firstArgSet: {
      IllegalStateException error;
      firstArgCaseThree: {
        IllegalStateException pending;
        firstArgFailed: {
          try {
            // The array length equals the argument count, so args[2] exists only for kind 3.
            args = new Object[argCount];
            if (!enabled) {
              break firstArgSet;
            }
            // The first argument is one string for kind 3 and another string for every other kind.
            switch (kind) {
              case 3:
                break firstArgCaseThree;
              default:
                break;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break firstArgFailed;
            }
          }
          try {
            try {
              args[0] = a(886950690 + 5413, 886950690 - 12961, (int) key);
              if (!enabled) {
                break firstArgCaseThree;
              }
              break firstArgSet;
            } catch (IllegalStateException caught) {
              pending = caught;
            }
          } catch (IllegalStateException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException caught) {
          error = caught;
          throw a(error);
        }
      }
      try {
        args[0] = a(886950690 + 5412, -886950690 - -16410, (int) key);
        break firstArgSet;
      } catch (IllegalStateException caught) {
        error = caught;
      }
      throw a(error);
    }
    secondArgSet: {
      IllegalStateException error;
      caseFive: {
        IllegalStateException fourthError;
        fourthFailure: {
          caseFour: {
            IllegalStateException thirdError;
            thirdFailure: {
              caseThree: {
                IllegalStateException secondError;
                secondFailure: {
                  caseTwo: {
                    IllegalStateException firstError;
                    firstFailure: {
                      try {
                        // The second argument is chosen per kind. Kinds 1 to 5 each jump to their
                        // own assignment below, and any other kind, 0 included, uses the default
                        // string.
                        switch (kind) {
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
                            args[1] = a(886950690 + 5407, -886950690 - -9409, (int) key);
                            if (!enabled) {
                              break;
                            }
                            break secondArgSet;
                        }
                      } catch (IllegalStateException caught) {
                        try {
                          throw a(caught);
                        } catch (IllegalStateException rethrown) {
                          firstError = rethrown;
                          break firstFailure;
                        }
                      }
                      try {
                        try {
                          // Kind 1 arrives here by leaving the switch, and its string becomes the
                          // second argument.
                          args[1] = a(886950690 + 5406, -886950690 - -17128, (int) key);
                          if (!enabled) {
                            break caseTwo;
                          }
                          break secondArgSet;
                        } catch (IllegalStateException caught) {
                          firstError = caught;
                        }
                      } catch (IllegalStateException caught) {
                        secondError = caught;
                        break secondFailure;
                      }
                    }
                    try {
                      throw a(firstError);
                    } catch (IllegalStateException caught) {
                      secondError = caught;
                      break secondFailure;
                    }
                  }
                  try {
                    try {
                      // Kind 2 arrives here after leaving the caseTwo block.
                      args[1] = a(886950690 + 5409, -886950690 - -7695, (int) key);
                      if (!enabled) {
                        break caseThree;
                      }
                      break secondArgSet;
                    } catch (IllegalStateException caught) {
                      secondError = caught;
                    }
                  } catch (IllegalStateException caught) {
                    thirdError = caught;
                    break thirdFailure;
                  }
                }
                try {
                  throw a(secondError);
                } catch (IllegalStateException caught) {
                  thirdError = caught;
                  break thirdFailure;
                }
              }
              try {
                try {
                  // Kind 3 arrives here; its third argument is filled in a later step.
                  args[1] = a(886950690 + 5408, -886950690 - 1349, (int) key);
                  if (!enabled) {
                    break caseFour;
                  }
                  break secondArgSet;
                } catch (IllegalStateException caught) {
                  thirdError = caught;
                }
              } catch (IllegalStateException caught) {
                fourthError = caught;
                break fourthFailure;
              }
            }
            try {
              throw a(thirdError);
            } catch (IllegalStateException caught) {
              fourthError = caught;
              break fourthFailure;
            }
          }
          try {
            try {
              // Kind 4 arrives here after leaving the caseFour block.
              args[1] = a(886950690 + 5419, -886950690 - -16100, (int) key);
              if (!enabled) {
                break caseFive;
              }
              break secondArgSet;
            } catch (IllegalStateException caught) {
              fourthError = caught;
            }
          } catch (IllegalStateException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          throw a(fourthError);
        } catch (IllegalStateException caught) {
          error = caught;
          throw a(error);
        }
      }
      try {
        // Kind 5 arrives here after leaving the caseFive block.
        args[1] = a(886950690 + 5418, 886950690 - 10423, (int) key);
        break secondArgSet;
      } catch (IllegalStateException caught) {
        error = caught;
      }
      throw a(error);
    }
    thirdArgSet: {
      IllegalStateException error;
      try {
        // A third argument is filled only for kind 3. Every other kind leaves this step with its
        // two filled slots.
        switch (kind) {
          case 3:
            break;
          default:
            if (!enabled) {
              break;
            }
            break thirdArgSet;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw a(error);
        }
      }
      try {
        args[2] = a(886950690 + 5421, 886950690 - 5985, (int) key);
        break thirdArgSet;
      } catch (IllegalStateException caught) {
        error = caught;
      }
      throw a(error);
    }
    RuntimeException failure;
    failureCreated: {
      String message;
      try {
        // The message is built first and the type chosen afterwards: kind 3 becomes
        // IllegalArgumentException and every other kind IllegalStateException. The throw comes
        // after the block, outside the try.
        message = String.format(format, args);
        switch (kind) {
          case 3:
            break;
          default:
            failure = new IllegalStateException(message);
            break failureCreated;
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      failure = new IllegalArgumentException(message);
    }
    throw failure;
  }

  /**
   * Identity helper that returns its argument, so each throw a(e) rethrows the very same exception
   * object.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table and caches it.
  private static String a(int id, int salt, int key) {
    // id and key are folded with a constant into a 16-bit index. Callers must pick ids that land
    // inside the 11-slot table, or the array access throws.
    int index = (id ^ key ^ 0x2ded) & 0xffff;
    // A filled cache slot is returned directly, so each entry is decoded at most once per class
    // load and later calls cost one array read.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      // The low byte of the still-encoded first char picks the seed from a 256-case table. Only
      // byte 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: seed = 19; break;
        case 1: seed = 176; break;
        case 2: seed = 52; break;
        case 3: seed = 171; break;
        case 4: seed = 140; break;
        case 5: seed = 160; break;
        case 6: seed = 70; break;
        case 7: seed = 12; break;
        case 8: seed = 25; break;
        case 9: seed = 102; break;
        case 10: seed = 3; break;
        case 11: seed = 149; break;
        case 12: seed = 135; break;
        case 13: seed = 121; break;
        case 14: seed = 59; break;
        case 15: seed = 92; break;
        case 16: seed = 212; break;
        case 17: seed = 119; break;
        case 18: seed = 168; break;
        case 19: seed = 145; break;
        case 20: seed = 238; break;
        case 21: seed = 113; break;
        case 22: seed = 1; break;
        case 23: seed = 39; break;
        case 24: seed = 243; break;
        case 25: seed = 14; break;
        case 26: seed = 11; break;
        case 27: seed = 117; break;
        case 28: seed = 215; break;
        case 29: seed = 226; break;
        case 30: seed = 20; break;
        case 31: seed = 98; break;
        case 32: seed = 34; break;
        case 33: seed = 45; break;
        case 34: seed = 222; break;
        case 35: seed = 244; break;
        case 36: seed = 6; break;
        case 37: seed = 227; break;
        case 38: seed = 0; break;
        case 39: seed = 211; break;
        case 40: seed = 154; break;
        case 41: seed = 241; break;
        case 42: seed = 166; break;
        case 43: seed = 95; break;
        case 44: seed = 44; break;
        case 45: seed = 229; break;
        case 46: seed = 15; break;
        case 47: seed = 175; break;
        case 48: seed = 21; break;
        case 49: seed = 214; break;
        case 50: seed = 187; break;
        case 51: seed = 217; break;
        case 52: seed = 48; break;
        case 53: seed = 90; break;
        case 54: seed = 162; break;
        case 55: seed = 101; break;
        case 56: seed = 205; break;
        case 57: seed = 26; break;
        case 58: seed = 99; break;
        case 59: seed = 240; break;
        case 60: seed = 118; break;
        case 61: seed = 46; break;
        case 62: seed = 218; break;
        case 63: seed = 78; break;
        case 64: seed = 195; break;
        case 65: seed = 60; break;
        case 66: seed = 114; break;
        case 67: seed = 184; break;
        case 68: seed = 5; break;
        case 69: seed = 165; break;
        case 70: seed = 156; break;
        case 71: seed = 137; break;
        case 72: seed = 252; break;
        case 73: seed = 72; break;
        case 74: seed = 13; break;
        case 75: seed = 191; break;
        case 76: seed = 106; break;
        case 77: seed = 147; break;
        case 78: seed = 123; break;
        case 79: seed = 108; break;
        case 80: seed = 124; break;
        case 81: seed = 17; break;
        case 82: seed = 16; break;
        case 83: seed = 36; break;
        case 84: seed = 100; break;
        case 85: seed = 172; break;
        case 86: seed = 82; break;
        case 87: seed = 248; break;
        case 88: seed = 183; break;
        case 89: seed = 68; break;
        case 90: seed = 200; break;
        case 91: seed = 251; break;
        case 92: seed = 62; break;
        case 93: seed = 198; break;
        case 94: seed = 142; break;
        case 95: seed = 223; break;
        case 96: seed = 57; break;
        case 97: seed = 152; break;
        case 98: seed = 232; break;
        case 99: seed = 76; break;
        case 100: seed = 27; break;
        case 101: seed = 180; break;
        case 102: seed = 253; break;
        case 103: seed = 207; break;
        case 104: seed = 64; break;
        case 105: seed = 131; break;
        case 106: seed = 23; break;
        case 107: seed = 163; break;
        case 108: seed = 74; break;
        case 109: seed = 170; break;
        case 110: seed = 87; break;
        case 111: seed = 93; break;
        case 112: seed = 242; break;
        case 113: seed = 185; break;
        case 114: seed = 85; break;
        case 115: seed = 61; break;
        case 116: seed = 225; break;
        case 117: seed = 150; break;
        case 118: seed = 112; break;
        case 119: seed = 128; break;
        case 120: seed = 66; break;
        case 121: seed = 220; break;
        case 122: seed = 141; break;
        case 123: seed = 219; break;
        case 124: seed = 161; break;
        case 125: seed = 18; break;
        case 126: seed = 22; break;
        case 127: seed = 199; break;
        case 128: seed = 71; break;
        case 129: seed = 216; break;
        case 130: seed = 73; break;
        case 131: seed = 158; break;
        case 132: seed = 231; break;
        case 133: seed = 127; break;
        case 134: seed = 29; break;
        case 135: seed = 245; break;
        case 136: seed = 38; break;
        case 137: seed = 75; break;
        case 138: seed = 173; break;
        case 139: seed = 109; break;
        case 140: seed = 2; break;
        case 141: seed = 136; break;
        case 142: seed = 122; break;
        case 143: seed = 81; break;
        case 144: seed = 134; break;
        case 145: seed = 10; break;
        case 146: seed = 174; break;
        case 147: seed = 204; break;
        case 148: seed = 221; break;
        case 149: seed = 146; break;
        case 150: seed = 115; break;
        case 151: seed = 126; break;
        case 152: seed = 233; break;
        case 153: seed = 79; break;
        case 154: seed = 208; break;
        case 155: seed = 97; break;
        case 156: seed = 54; break;
        case 157: seed = 148; break;
        case 158: seed = 210; break;
        case 159: seed = 53; break;
        case 160: seed = 246; break;
        case 161: seed = 182; break;
        case 162: seed = 143; break;
        case 163: seed = 194; break;
        case 164: seed = 167; break;
        case 165: seed = 228; break;
        case 166: seed = 250; break;
        case 167: seed = 30; break;
        case 168: seed = 249; break;
        case 169: seed = 83; break;
        case 170: seed = 67; break;
        case 171: seed = 178; break;
        case 172: seed = 4; break;
        case 173: seed = 91; break;
        case 174: seed = 224; break;
        case 175: seed = 164; break;
        case 176: seed = 43; break;
        case 177: seed = 177; break;
        case 178: seed = 239; break;
        case 179: seed = 192; break;
        case 180: seed = 47; break;
        case 181: seed = 255; break;
        case 182: seed = 80; break;
        case 183: seed = 139; break;
        case 184: seed = 236; break;
        case 185: seed = 157; break;
        case 186: seed = 206; break;
        case 187: seed = 169; break;
        case 188: seed = 55; break;
        case 189: seed = 103; break;
        case 190: seed = 40; break;
        case 191: seed = 202; break;
        case 192: seed = 132; break;
        case 193: seed = 190; break;
        case 194: seed = 213; break;
        case 195: seed = 86; break;
        case 196: seed = 37; break;
        case 197: seed = 51; break;
        case 198: seed = 107; break;
        case 199: seed = 159; break;
        case 200: seed = 144; break;
        case 201: seed = 235; break;
        case 202: seed = 89; break;
        case 203: seed = 8; break;
        case 204: seed = 24; break;
        case 205: seed = 155; break;
        case 206: seed = 50; break;
        case 207: seed = 32; break;
        case 208: seed = 203; break;
        case 209: seed = 234; break;
        case 210: seed = 189; break;
        case 211: seed = 58; break;
        case 212: seed = 69; break;
        case 213: seed = 209; break;
        case 214: seed = 33; break;
        case 215: seed = 88; break;
        case 216: seed = 42; break;
        case 217: seed = 130; break;
        case 218: seed = 181; break;
        case 219: seed = 94; break;
        case 220: seed = 28; break;
        case 221: seed = 247; break;
        case 222: seed = 84; break;
        case 223: seed = 133; break;
        case 224: seed = 254; break;
        case 225: seed = 77; break;
        case 226: seed = 49; break;
        case 227: seed = 7; break;
        case 228: seed = 105; break;
        case 229: seed = 96; break;
        case 230: seed = 230; break;
        case 231: seed = 104; break;
        case 232: seed = 56; break;
        case 233: seed = 186; break;
        case 234: seed = 41; break;
        case 235: seed = 151; break;
        case 236: seed = 65; break;
        case 237: seed = 111; break;
        case 238: seed = 125; break;
        case 239: seed = 35; break;
        case 240: seed = 237; break;
        case 241: seed = 129; break;
        case 242: seed = 116; break;
        case 243: seed = 201; break;
        case 244: seed = 188; break;
        case 245: seed = 193; break;
        case 246: seed = 197; break;
        case 247: seed = 179; break;
        case 248: seed = 9; break;
        case 249: seed = 31; break;
        case 250: seed = 138; break;
        case 251: seed = 63; break;
        case 252: seed = 120; break;
        case 253: seed = 153; break;
        case 254: seed = 110; break;
        default: seed = 196; break;
      }
      int offsetSeed = seed;
      int mixed;
      // The even-position key is the low byte of salt ^ key minus the seed, wrapped into 0 to 255.
      // For a low byte of 10 and a seed of 19, it is 10 - 19 + 256 = 247.
      int evenKey = ((mixed = salt ^ key) & 0xff) - offsetSeed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key does the same with the second byte of salt ^ key, using the same seed
      // and the same wrap.
      int oddKey = ((mixed & 0xffff) >>> 8) - offsetSeed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run separate key chains. Each char is XORed with its chain's
      // current key, and then that key is rotated and mixed before the chain's next char.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int current = pos;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ evenKey);
          // chars[pos] already holds the decoded char here, so the next key depends on the output.
          // The rotation is right by 3 within a byte: a key of 1 becomes 32 before the XOR, and
          // the mask drops bits above 7.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned so that repeated lookups and equal strings share one instance across the program.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so nothing is checked at run time. Callers infer T as
    // RuntimeException, which lets checked exceptions escape undeclared, and the return type only
    // lets call sites write throw.
    throw (T) thrown;
  }
}
