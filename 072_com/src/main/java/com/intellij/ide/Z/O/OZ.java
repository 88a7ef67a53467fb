/*
 * Implements interface k by routing each call through two reflective steps. Most methods first
 * invoke a lookup Method on this instance, passing a key derived from the caller's key plus the
 * target, and then invoke a second Method on the object that lookup returns, repacking the
 * caller's arguments. The remaining methods take that receiver from co.c(...).get(this) instead.
 * Both Method handles come from co.d, keyed by a per-site constant and the caller's key, and co.a
 * builds the argument arrays. Every reflective failure is unwrapped to the real exception and
 * thrown on unchecked through rethrow$, while the string table built at class load is decoded
 * lazily by decodeString for the messages of throwFormatted.
 */
package com.intellij.ide.Z.O;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards every call reflectively to the handler that is resolved for the given target.
 */
class OZ implements com.intellij.ide.Z.k {
  /**
   * Captured at construction and final afterward; it has type Zo, the same type that
   * getOuterInstance and findDelegate read back through co.c as their comparison or default value.
   */
  final com.intellij.ide.Z.p.Zo val$defaultMessages;

  /**
   * Enclosing O6 instance given to the constructor and never reassigned.
   */
  final O6 this$0;

  /**
   * Filled once by the static initializer with the raw chunks of both segments, in order;
   * decodeString reads its entries by index but never writes to it.
   */
  private static final String[] encodedStrings;

  /**
   * Per-index cache with the same 11 slots; a null slot means that entry is not decoded yet, and
   * decodeString fills it on first request and returns the stored value afterward.
   */
  private static final String[] decodedStrings;

  // Builds the string table: each chunk is length-prefixed and xor-masked per character.
  static {
    // Fixed capacity of 11: the two segments together may produce at most 11 chunks, since count
    // indexes this array directly.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk of the first segment; each later length is the char that follows
    // the previous chunk.
    char chunkLength = '*';
    // Starts at -1 because the loop increments position before slicing, so the first chunk begins
    // at index 0.
    int position = -1;
    // First-segment mask; the second segment switches to 49. Each char is xored with mask ^ salt,
    // e.g. index 9 gives 9 % 7 = 2, salt 85, and a first-segment key of 64 ^ 85 = 21.
    int mask = 64;
    // Tells the loop whether the segment just finished was the second, at which point the arrays
    // are published and the loop ends.
    boolean secondPart = false;
    while (true) {
      // Steps over the length char that preceded this chunk, or moves from -1 to 0 on a segment's
      // first chunk.
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the char index, so chars 0 and 7 of a chunk use the
        // same salt.
        switch (index % 7) {
          case 0:
            salt = 65;
            break;
          case 1:
            salt = 69;
            break;
          case 2:
            salt = 85;
            break;
          case 3:
            salt = 4;
            break;
          case 4:
            salt = 1;
            break;
          case 5:
            salt = 20;
            break;
          default:
            salt = 70;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interned so equal chunks share one String instance; count carries on across both segments,
      // so second-segment chunks follow the first segment's chunks in the table.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the char there is the next chunk's length, and the
      // position++ at the top of the loop steps over it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reached only after a segment is exhausted; after the second one the table is published and
      // the cache allocated with matching size.
      if (secondPart) {
        encodedStrings = strings;
        decodedStrings = new String[11];
        break;
      }
      // Reset for the second segment: new data, a starting chunk length of 20, position back to -1
      // and mask 49, while count keeps its value.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0014';
      position = -1;
      mask = 49;
      secondPart = true;
    }
  }

  /**
   * Binds the enclosing O6 and the Zo value; both fields are final, so these two stores must
   * happen here.
   */
  OZ(O6 outer, com.intellij.ide.Z.p.Zo defaultMessages) {
    this.this$0 = outer;
    this.val$defaultMessages = defaultMessages;
  }

  /**
   * Joins the split key into one long, resolves a receiver by invoking the lookup Method on this
   * with (key ^ constant, target, flag), then calls the second Method on that receiver with the
   * key split again plus the target and both flags, returning its M result.
   */
  @Override
  public com.intellij.ide.Z.M Z(long keyHigh, com.intellij.ide.Z.m target, int keyLow, boolean flag, boolean secondFlag) {
    try {
      // keyLow is widened, then shifted left and back unsigned so only its 32 bits survive; e.g.
      // keyHigh 1 and keyLow -1 give 0x1FFFFFFFF, whereas a plain widening would sign-extend -1
      // and set every upper bit.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x7e7a0c2b158cL;
      // Xoring with 0 leaves the key unchanged, so the split below hands the receiver the same
      // high and low halves the caller passed in.
      long callKey = key ^ 0L;
      long callKeyHigh = callKey >>> 32;
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] lookupArgs = co.a(lookupKey, target, flag);
      Method lookupMethod = co.d(3125081945347063352L, key);
      Object delegate;
      try {
        // The lookup runs on this instance, and whatever it returns becomes the object the second
        // Method is invoked on.
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps anything the called method throws in InvocationTargetException;
        // rethrowing the target restores the original exception, which the outer catch then passes
        // to rethrow$ unchanged.
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(callKeyHigh, target, callKeyLow, flag, secondFlag);
      Method callMethod = co.d(2925065023745748898L, key);
      try {
        return (com.intellij.ide.Z.M) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ never returns; the throw in front only satisfies the compiler, and checked
      // exceptions leave this method although the signature declares none.
      throw rethrow$(thrown);
    }
  }

  /**
   * Same two-step call as the M-returning variant, but the receiver gets (target, flag,
   * secondFlag, high, low) in this order; its Boolean is unboxed, so a null return ends in
   * NullPointerException, which rethrow$ passes on.
   */
  @Override
  public boolean Z(com.intellij.ide.Z.m target, boolean flag, boolean secondFlag, long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x1169f992d040L;
      long callKey = key ^ 0L;
      long callKeyHigh = callKey >>> 32;
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] lookupArgs = co.a(lookupKey, target, flag);
      Method lookupMethod = co.d(-1255683599796257804L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(target, flag, secondFlag, callKeyHigh, callKeyLow);
      Method callMethod = co.d(-1242164045662360445L, key);
      try {
        return (Boolean) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes the key as one long, so no join or split is needed; the lookup gets (key ^ constant,
   * target, flag), the receiver (key, target, flag, secondFlag), and the receiver's result is
   * discarded.
   */
  @Override
  public void Z(long key, com.intellij.ide.Z.m target, boolean flag, boolean secondFlag) {
    try {
      long lookupKey = key ^ 0x53cb9b035ed4L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = co.a(lookupKey, target, flag);
      Method lookupMethod = co.d(6919403460241503584L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(callKey, target, flag, secondFlag);
      Method callMethod = co.d(7175775640150476526L, key);
      try {
        callMethod.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Lookup and call both receive only a key and the target, with no flag; the called method's
   * return value is ignored.
   */
  @Override
  public void Z_3(long key, com.intellij.ide.Z.m target) {
    try {
      long lookupKey = key ^ 0x184553aaf799L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = co.a(lookupKey, target);
      Method lookupMethod = co.d(-3674848810550289546L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(callKey, target);
      Method callMethod = co.d(-3545939005111636228L, key);
      try {
        callMethod.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The lookup sees only the key and target, while option travels only to the receiver, placed
   * after the target and key.
   */
  @Override
  public void Z(com.intellij.ide.Z.m target, long key, Z0 option) {
    try {
      long lookupKey = key ^ 0x7389b631e166L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = co.a(lookupKey, target);
      Method lookupMethod = co.d(-2594289203202683511L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(target, callKey, option);
      Method callMethod = co.d(-2602305705009747059L, key);
      try {
        callMethod.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Like the option variant, source reaches only the receiver; the List it returns is cast without
   * element checks, so its contents are whatever the receiver supplied.
   */
  @Override
  public List Z(com.intellij.ide.Z.m target, com.intellij.Z.O.Z source, long key) {
    try {
      long lookupKey = key ^ 0x24f661d50cb1L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = co.a(lookupKey, target);
      Method lookupMethod = co.d(3902488688358973534L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(target, source, callKey);
      Method callMethod = co.d(3881472595022811670L, key);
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
   * flag is withheld from the lookup and passed only to the receiver, so resolving the receiver
   * never sees it.
   */
  @Override
  public String p(com.intellij.ide.Z.m target, long key, boolean flag) {
    try {
      long lookupKey = key ^ 0x43a3b5652be5L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = co.a(lookupKey, target);
      Method lookupMethod = co.d(1259894764647335690L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(target, callKey, flag);
      Method callMethod = co.d(1348511324171634932L, key);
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
   * Unlike p, flag reaches both the lookup and the receiver; the key leads both argument lists.
   */
  @Override
  public String O(long key, com.intellij.ide.Z.m target, boolean flag) {
    try {
      long lookupKey = key ^ 0x3e73007d7b21L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = co.a(lookupKey, target, flag);
      Method lookupMethod = co.d(5040589500337852565L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(callKey, target, flag);
      Method callMethod = co.d(5017118173844470416L, key);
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
   * Same shape as O(long, m, boolean), differing only in the lookup constant and the two Method
   * handles co.d returns.
   */
  @Override
  public String S(long key, com.intellij.ide.Z.m target, boolean flag) {
    try {
      long lookupKey = key ^ 0x6ccc56e6e03L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = co.a(lookupKey, target, flag);
      Method lookupMethod = co.d(5823714854491424183L, key);
      Object delegate;
      try {
        delegate = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = co.a(callKey, target, flag);
      Method callMethod = co.d(5823800865901491924L, key);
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
   * No per-target lookup here: the receiver comes from co.c(...).get(this), so every target goes
   * to the same object.
   */
  @Override
  public String Z(long key, com.intellij.ide.Z.m target, boolean flag) {
    try {
      long callKey = key ^ 0L;
      Object delegate = co.c(2258122916889689279L, key).get(this);
      Object[] callArgs = co.a(callKey, target, flag);
      Method callMethod = co.d(2257694169478337528L, key);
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
   * Receiver taken the same way as in Z(long, m, boolean), with the target moved before the key in
   * the receiver's arguments.
   */
  @Override
  public String X(com.intellij.ide.Z.m target, long key, boolean flag) {
    try {
      long callKey = key ^ 0L;
      Object delegate = co.c(547790824998036595L, key).get(this);
      Object[] callArgs = co.a(target, callKey, flag);
      Method callMethod = co.d(546984430320360939L, key);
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
   * Takes no target; the joined key is split back into the same halves and handed to the receiver
   * read via co.c, whose n result is returned.
   */
  @Override
  public com.intellij.ide.Z.p.n Z(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long callKey = key ^ 0L;
      long callKeyHigh = callKey >>> 32;
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object delegate = co.c(7851598037821722399L, key).get(this);
      Object[] callArgs = co.a(callKeyHigh, callKeyLow);
      Method callMethod = co.d(7852947795102851153L, key);
      try {
        return (com.intellij.ide.Z.p.n) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Adds a check on the result: when key > 0 and the receiver returns null, a Method is invoked
   * with code 0 before the null is returned; with key 0 or below no check runs and null passes
   * through.
   */
  @Override
  @NotNull
  public String O(@Nullable com.intellij.ide.Z.m target, long key) {
    try {
      long lookupKey = key ^ 0x6cca28ae2551L;
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = co.a(lookupKey, target);
        Method lookupMethod = co.d(2290121046829222334L, key);
        Object delegate;
        try {
          delegate = lookupMethod.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = co.a(target, callKey);
        Method callMethod = co.d(2290245034915512023L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // a null result of this @NotNull method is reported
        if (key > 0L && result == null) {
          // Invoked with a null receiver, so the report Method must be static; if it returns
          // normally, execution continues and null is still returned.
          Object[] reportArgs = co.a(0);
          Method reportMethod = co.d(2290323577169558653L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same null-result check as O(m, long), reported with code 1, with the key leading both argument
   * lists.
   */
  @Override
  @NotNull
  public String S(@Nullable long key, @Nullable com.intellij.ide.Z.m target) {
    try {
      long lookupKey = key ^ 0x4725f3340475L;
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = co.a(lookupKey, target);
        Method lookupMethod = co.d(4534015532344338586L, key);
        Object delegate;
        try {
          delegate = lookupMethod.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = co.a(callKey, target);
        Method callMethod = co.d(4534315505618258250L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = co.a(1);
          Method reportMethod = co.d(4534270261536398681L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Mirrors S(long, m) with its own constants and code 2.
   */
  @Override
  @NotNull
  public String Z(@Nullable long key, @Nullable com.intellij.ide.Z.m target) {
    try {
      long lookupKey = key ^ 0x4b2dd78a566eL;
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = co.a(lookupKey, target);
        Method lookupMethod = co.d(7851747853868382849L, key);
        Object delegate;
        try {
          delegate = lookupMethod.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = co.a(callKey, target);
        Method callMethod = co.d(7851561518783013695L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Uses key >= 0, unlike the others' key > 0, so a key of exactly 0 still triggers the
        // code-2 report when the result is null.
        if (key >= 0L && result == null) {
          Object[] reportArgs = co.a(2);
          Method reportMethod = co.d(7852020243831508802L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Op.O() decides whether any delegation happens: when it returns 0, value is returned untouched,
   * still subject to the key > 0 null check with code 4; otherwise a null value is first reported
   * with code 3, then the usual lookup and call replace it with the receiver's result.
   */
  @Override
  @NotNull
  public String Z(@Nullable com.intellij.ide.Z.m target, @NotNull long key, @NotNull String value) {
    try {
      long lookupKey = key ^ 0x6ba614c4e085L;
      long callKey = key ^ 0L;
      // Example: flowFlag 0 and value "x" return "x" with no reflective call at all; flowFlag 1
      // and value null report code 3, and if that report returns, the receiver is still called
      // with null.
      int flowFlag = Op.O();
      String result = value;
      if (flowFlag != 0) {
        // a null @NotNull argument is reported
        if (result == null) {
          try {
            Object[] reportArgs = co.a(3);
            Method reportMethod = co.d(-2730067285924480599L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
        }
        Object[] lookupArgs = co.a(lookupKey, target);
        Method lookupMethod = co.d(-2730268132503712662L, key);
        Object delegate;
        try {
          delegate = lookupMethod.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = co.a(target, callKey, value);
        Method callMethod = co.d(-2729875677575561348L, key);
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        if (key > 0L && result == null) {
          Object[] reportArgs = co.a(4);
          // Same report Method as the argument check above, so codes 3 and 4 distinguish a null
          // argument from a null result.
          Method reportMethod = co.d(-2730067285924480599L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Receiver read via co.c, with the string first and the key second; a null result with key > 0
   * is reported with code 5.
   */
  @Override
  @NotNull
  public String Z(String value, long key) {
    try {
      long callKey = key ^ 0L;
      try {
        Object delegate = co.c(9147209666984516888L, key).get(this);
        Object[] callArgs = co.a(value, callKey);
        Method callMethod = co.d(9150350365824088698L, key);
        String result;
        try {
          result = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = co.a(5);
          Method reportMethod = co.d(9147586810456366407L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Resolves the handler for the target; if that yields the default messages, resolves again with the flag set.
  private com.intellij.ide.Z.k getOuterInstance(long key, com.intellij.ide.Z.m target) {
    try {
      // Both lookups below use this derived key and the same Method handle, differing only in the
      // flag passed.
      long lookupKey = key ^ 0x7f371f6f0448L;
      // A nonzero Op.p() returns the first lookup's result without comparing it to anything.
      int flowFlag = Op.p();
      Object[] lookupArgs = co.a(lookupKey, target, false);
      Method lookupMethod = co.d(4222832967491383292L, key);
      com.intellij.ide.Z.k delegate;
      try {
        delegate = (com.intellij.ide.Z.k) lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (flowFlag != 0) {
          return delegate;
        }
        // Identity comparison: only the exact object read through co.c sends control to the retry;
        // an equal but distinct object is returned directly.
        if (delegate != (com.intellij.ide.Z.p.Zo) co.c(4222717167682443635L, key).get(this)) {
          return delegate;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // Second attempt with flag true; its result is returned even if it is that same object
      // again, so at most two lookups run.
      Object[] retryArgs = co.a(lookupKey, target, true);
      Method retryMethod = co.d(4222832967491383292L, key);
      try {
        return (com.intellij.ide.Z.k) retryMethod.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Searches the outer registry for an entry matching the target; falls back to the default messages.
  private com.intellij.ide.Z.k findDelegate(long key, com.intellij.ide.Z.m target, boolean flag) {
    try {
      // Four keys are derived once from key, each xored with its own constant; the candidate key
      // is split into halves because that Method takes a (long, int) pair.
      long candidatesKey = key ^ 0x63d3a01fe738L;
      long candidatesKeyHigh = candidatesKey >>> 32;
      int candidatesKeyLow = (int) (candidatesKey << 32 >>> 32);
      long targetKey = key ^ 0x13884ff3d938L;
      long delegateKey = key ^ 0x4c0987d82cfaL;
      long primaryKey = key ^ 0x31540c67e06dL;
      // flowFlag and the sign of key jointly decide below whether entries are actually compared or
      // the walk falls through to the default.
      int flowFlag = Op.O();
      try {
        // A null target returns the co.c value at once, which also means every target.equals call
        // below has a non-null receiver.
        if (target == null) {
          return (com.intellij.ide.Z.p.Zo) co.c(4526792532403215675L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // Two field reads in a row, one from this and then one from that object, yield the registry
      // whose entries are walked.
      Object outer = co.c(4526834757641743135L, key).get(this);
      Object registry = co.c(4528295572603477322L, key).get(outer);
      Object[] entriesArgs = co.d();
      Method entriesMethod = co.d(4527855186639764585L, key);
      Object entries;
      try {
        // entries is iterated reflectively: its iterator, hasNext and next are all obtained
        // through co.d rather than called directly.
        entries = entriesMethod.invoke(registry, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = co.d();
      Method iteratorMethod = co.d(4396989225568356606L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass of this loop takes one entry, or selects the default once the iterator is
      // exhausted; the inner loop then returns, breaks back here for the next entry, or switches
      // to the default.
      while (true) {
        Object[] hasNextArgs = co.d();
        Method hasNextMethod = co.d(4462460476052961617L, key);
        boolean hasNext;
        try {
          hasNext = ((Boolean) hasNextMethod.invoke(iterator, hasNextArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object element = null;
        boolean useDefault;
        if (hasNext) {
          Object[] nextArgs = co.d();
          Method nextMethod = co.d(4462005293899573308L, key);
          try {
            element = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          useDefault = false;
        } else {
          useDefault = true;
        }
        while (true) {
          if (useDefault) {
            // With key > 0 the default is returned as soon as it is selected, which ends the walk
            // once no entry matched.
            element = (com.intellij.ide.Z.p.Zo) co.c(4526792532403215675L, key).get(this);
            if (key > 0L) {
              return (com.intellij.ide.Z.k) element;
            }
            useDefault = false;
          }
          // Each entry is cast to Op, so the registry must hold Op instances, else a
          // ClassCastException reaches the caller through rethrow$.
          Op entry = (Op) element;
          // matched starts as flag, so when no comparison runs below, flag alone decides whether
          // this entry's handler is returned.
          boolean matched = flag;
          // Comparison happens only when key > 0 and flowFlag is nonzero. With flag false, if the
          // entry's primary object reports a target equal to the argument, its handler is returned
          // at the key >= 0 check; if not, matched becomes true from flowFlag and the walk moves
          // to the next entry.
          if (key > 0L && flowFlag != 0) {
            // With flag set, each entry yields an Iterable of candidates, and the first candidate
            // whose target equals the argument makes this entry's handler the result.
            if (flag) {
              Object[] candidatesArgs = co.a(candidatesKeyHigh, candidatesKeyLow);
              Method candidatesMethod = co.d(4407845387460029668L, key);
              Iterable candidates;
              try {
                candidates = (Iterable) candidatesMethod.invoke(entry, candidatesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Unlike the outer walk, this iterator comes from a direct call on the Iterable,
              // though hasNext and next still go through co.d.
              Iterator candidateIterator = candidates.iterator();
              while (true) {
                Object[] candidateHasNextArgs = co.d();
                Method candidateHasNextMethod = co.d(4462460476052961617L, key);
                boolean hasCandidate;
                try {
                  // Unboxed without a null check, so a null from hasNext throws
                  // NullPointerException.
                  hasCandidate = (Boolean) candidateHasNextMethod.invoke(candidateIterator, candidateHasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasCandidate) {
                  break;
                }
                Object[] candidateNextArgs = co.d();
                Method candidateNextMethod = co.d(4462005293899573308L, key);
                Object next;
                try {
                  next = candidateNextMethod.invoke(candidateIterator, candidateNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                com.intellij.ide.Z.r candidate = (com.intellij.ide.Z.r) next;
                Object[] targetArgs = co.a(targetKey);
                Method targetMethod = co.d(4406682449517864924L, key);
                com.intellij.ide.Z.m candidateTarget;
                try {
                  candidateTarget = (com.intellij.ide.Z.m) targetMethod.invoke(candidate, targetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The argument's equals decides the match, with the candidate's target, possibly
                // null, passed to it as the parameter.
                if (target.equals(candidateTarget)) {
                  Object[] delegateArgs = co.a(delegateKey);
                  Method delegateMethod = co.d(4403604636344807517L, key);
                  try {
                    return (com.intellij.ide.Z.k) delegateMethod.invoke(entry, delegateArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // No candidate matched: leaving the inner loop lets the outer loop fetch the next
              // entry instead of selecting the default.
              break;
            }
            Object[] primaryArgs = co.a(primaryKey);
            Method primaryMethod = co.d(4406991401438114631L, key);
            Object primary;
            try {
              primary = primaryMethod.invoke(entry, primaryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] targetArgs = co.a(targetKey);
            Method targetMethod = co.d(4406682449517864924L, key);
            com.intellij.ide.Z.m primaryTarget;
            try {
              primaryTarget = (com.intellij.ide.Z.m) targetMethod.invoke(primary, targetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Without the candidate list, only the target of the entry's primary object is
            // compared.
            matched = target.equals(primaryTarget);
          }
          // A negative key skips both the return and the reset of matched, so matched keeps the
          // comparison result, or flag, for the break test below.
          if (key >= 0L) {
            if (matched) {
              Object[] delegateArgs = co.a(delegateKey);
              Method delegateMethod = co.d(4403604636344807517L, key);
              try {
                return (com.intellij.ide.Z.k) delegateMethod.invoke(entry, delegateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // After a miss, a nonzero flowFlag makes matched true so the walk continues with the
            // next entry; with flowFlag 0 the default is selected instead.
            matched = flowFlag != 0;
          }
          if (matched) {
            break;
          }
          // Sends the inner loop back to its top with the default selected.
          useDefault = true;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws IllegalArgumentException for index 3, otherwise IllegalStateException, with a decoded message.
  private static void throwFormatted(int index) {
    // Only the low 32 bits of this constant are used, as the salt argument of every decodeString
    // call below.
    long key = 62794258273594L;
    int flowFlag = Op.O();
    String format;
    // Index 3 gets its own format string, matching the IllegalArgumentException chosen for it at
    // the end; every other index shares one format.
    if (index == 3) {
      format = decodeString(1836421770 - 22898, 1836421770 - 5940, (int) key);
    } else {
      format = decodeString(1836421770 - 22897, 1836421770 - 20920, (int) key);
    }
    int argumentCount = index;
    // With a nonzero Op.O() the array has 3 slots for index 3 and 2 otherwise, and slot 0 holds a
    // string chosen the same way.
    if (flowFlag != 0) {
      argumentCount = index == 3 ? 3 : 2;
    }
    Object[] arguments = new Object[argumentCount];
    if (flowFlag != 0) {
      if (index == 3) {
        arguments[0] = decodeString(1836421770 - 22896, -1836421770 - -20167, (int) key);
      } else {
        arguments[0] = decodeString(1836421770 - 22895, -1836421770 - -7499, (int) key);
      }
    }
    // With a nonzero flowFlag each case breaks after its own assignment, so slot 1 depends only on
    // index, with default covering index 0; with flowFlag 0, control falls through to case 5,
    // whose value overwrites slot 1.
    switch (index) {
      default:
        arguments[1] = decodeString(1836421770 - 22893, -1836421770 - -14994, (int) key);
        if (flowFlag != 0) {
          break;
        }
      case 1:
        arguments[1] = decodeString(1836421770 - 22894, -1836421770 - -11607, (int) key);
        if (flowFlag != 0) {
          break;
        }
      case 2:
        arguments[1] = decodeString(1836421770 - 22891, -1836421770 - -32283, (int) key);
        if (flowFlag != 0) {
          break;
        }
      case 3:
        arguments[1] = decodeString(1836421770 - 22892, 1836421770 - 20305, (int) key);
        if (flowFlag != 0) {
          break;
        }
      case 4:
        arguments[1] = decodeString(1836421770 - 22905, -1836421770 - -31909, (int) key);
        if (flowFlag != 0) {
          break;
        }
      case 5:
        arguments[1] = decodeString(1836421770 - 22906, 1836421770 - 13960, (int) key);
        break;
    }
    // The third slot is filled for index 3 or when flowFlag is 0; with a nonzero flowFlag, index 3
    // yields three arguments and index 1 two, matching the array sizes chosen above.
    if (index == 3 || flowFlag == 0) {
      arguments[2] = decodeString(1836421770 - 22903, 1836421770 - 18304, (int) key);
    }
    // String.format ignores surplus arguments, but more placeholders than arguments would throw
    // MissingFormatArgumentException.
    String message = String.format(format, arguments);
    RuntimeException exception;
    if (index == 3) {
      exception = new IllegalArgumentException(message);
    } else {
      exception = new IllegalStateException(message);
    }
    // Always throws, so callers never see a return.
    throw exception;
  }

  /**
   * Returns its argument unchanged so callers can write throw unwrap(e) and keep the original
   * exception, stack trace included.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  /**
   * The slot index is the low 16 bits of id ^ salt ^ 0x6c23 and must fall in 0..10, the size of
   * both tables, or an ArrayIndexOutOfBoundsException follows.
   */
  private static String decodeString(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0x6c23) & 0xffff;
    // Decoding happens once per slot; later calls return the stored string no matter which seed
    // they pass.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the entry's first char selects an offset from this fixed 256-way table;
      // that first char is itself decoded by the loop below like every other.
      switch (chars[0] & 0xff) {
        case 0: offset = 94; break;
        case 1: offset = 196; break;
        case 2: offset = 166; break;
        case 3: offset = 52; break;
        case 4: offset = 108; break;
        case 5: offset = 231; break;
        case 6: offset = 17; break;
        case 7: offset = 152; break;
        case 8: offset = 251; break;
        case 9: offset = 61; break;
        case 10: offset = 97; break;
        case 11: offset = 186; break;
        case 12: offset = 86; break;
        case 13: offset = 127; break;
        case 14: offset = 154; break;
        case 15: offset = 118; break;
        case 16: offset = 128; break;
        case 17: offset = 72; break;
        case 18: offset = 21; break;
        case 19: offset = 135; break;
        case 20: offset = 81; break;
        case 21: offset = 255; break;
        case 22: offset = 180; break;
        case 23: offset = 55; break;
        case 24: offset = 44; break;
        case 25: offset = 56; break;
        case 26: offset = 240; break;
        case 27: offset = 150; break;
        case 28: offset = 151; break;
        case 29: offset = 205; break;
        case 30: offset = 58; break;
        case 31: offset = 202; break;
        case 32: offset = 143; break;
        case 33: offset = 207; break;
        case 34: offset = 48; break;
        case 35: offset = 249; break;
        case 36: offset = 132; break;
        case 37: offset = 2; break;
        case 38: offset = 179; break;
        case 39: offset = 23; break;
        case 40: offset = 89; break;
        case 41: offset = 233; break;
        case 42: offset = 40; break;
        case 43: offset = 250; break;
        case 44: offset = 234; break;
        case 45: offset = 100; break;
        case 46: offset = 239; break;
        case 47: offset = 91; break;
        case 48: offset = 129; break;
        case 49: offset = 203; break;
        case 50: offset = 9; break;
        case 51: offset = 63; break;
        case 52: offset = 80; break;
        case 53: offset = 194; break;
        case 54: offset = 34; break;
        case 55: offset = 211; break;
        case 56: offset = 236; break;
        case 57: offset = 47; break;
        case 58: offset = 54; break;
        case 59: offset = 22; break;
        case 60: offset = 141; break;
        case 61: offset = 46; break;
        case 62: offset = 134; break;
        case 63: offset = 184; break;
        case 64: offset = 79; break;
        case 65: offset = 232; break;
        case 66: offset = 185; break;
        case 67: offset = 43; break;
        case 68: offset = 83; break;
        case 69: offset = 29; break;
        case 70: offset = 105; break;
        case 71: offset = 8; break;
        case 72: offset = 164; break;
        case 73: offset = 68; break;
        case 74: offset = 218; break;
        case 75: offset = 30; break;
        case 76: offset = 189; break;
        case 77: offset = 145; break;
        case 78: offset = 50; break;
        case 79: offset = 106; break;
        case 80: offset = 77; break;
        case 81: offset = 70; break;
        case 82: offset = 42; break;
        case 83: offset = 33; break;
        case 84: offset = 136; break;
        case 85: offset = 101; break;
        case 86: offset = 246; break;
        case 87: offset = 209; break;
        case 88: offset = 12; break;
        case 89: offset = 75; break;
        case 90: offset = 245; break;
        case 91: offset = 201; break;
        case 92: offset = 85; break;
        case 93: offset = 169; break;
        case 94: offset = 190; break;
        case 95: offset = 208; break;
        case 96: offset = 125; break;
        case 97: offset = 49; break;
        case 98: offset = 99; break;
        case 99: offset = 78; break;
        case 100: offset = 51; break;
        case 101: offset = 219; break;
        case 102: offset = 222; break;
        case 103: offset = 187; break;
        case 104: offset = 5; break;
        case 105: offset = 117; break;
        case 106: offset = 92; break;
        case 107: offset = 191; break;
        case 108: offset = 159; break;
        case 109: offset = 153; break;
        case 110: offset = 244; break;
        case 111: offset = 199; break;
        case 112: offset = 16; break;
        case 113: offset = 59; break;
        case 114: offset = 90; break;
        case 115: offset = 157; break;
        case 116: offset = 98; break;
        case 117: offset = 206; break;
        case 118: offset = 88; break;
        case 119: offset = 82; break;
        case 120: offset = 74; break;
        case 121: offset = 69; break;
        case 122: offset = 248; break;
        case 123: offset = 247; break;
        case 124: offset = 95; break;
        case 125: offset = 221; break;
        case 126: offset = 237; break;
        case 127: offset = 241; break;
        case 128: offset = 254; break;
        case 129: offset = 192; break;
        case 130: offset = 71; break;
        case 131: offset = 217; break;
        case 132: offset = 229; break;
        case 133: offset = 13; break;
        case 134: offset = 167; break;
        case 135: offset = 31; break;
        case 136: offset = 15; break;
        case 137: offset = 24; break;
        case 138: offset = 139; break;
        case 139: offset = 67; break;
        case 140: offset = 111; break;
        case 141: offset = 212; break;
        case 142: offset = 27; break;
        case 143: offset = 163; break;
        case 144: offset = 253; break;
        case 145: offset = 165; break;
        case 146: offset = 160; break;
        case 147: offset = 73; break;
        case 148: offset = 177; break;
        case 149: offset = 116; break;
        case 150: offset = 174; break;
        case 151: offset = 37; break;
        case 152: offset = 146; break;
        case 153: offset = 198; break;
        case 154: offset = 124; break;
        case 155: offset = 210; break;
        case 156: offset = 3; break;
        case 157: offset = 35; break;
        case 158: offset = 204; break;
        case 159: offset = 93; break;
        case 160: offset = 178; break;
        case 161: offset = 112; break;
        case 162: offset = 235; break;
        case 163: offset = 156; break;
        case 164: offset = 65; break;
        case 165: offset = 28; break;
        case 166: offset = 38; break;
        case 167: offset = 176; break;
        case 168: offset = 26; break;
        case 169: offset = 113; break;
        case 170: offset = 223; break;
        case 171: offset = 162; break;
        case 172: offset = 25; break;
        case 173: offset = 216; break;
        case 174: offset = 62; break;
        case 175: offset = 66; break;
        case 176: offset = 149; break;
        case 177: offset = 109; break;
        case 178: offset = 0; break;
        case 179: offset = 122; break;
        case 180: offset = 96; break;
        case 181: offset = 133; break;
        case 182: offset = 41; break;
        case 183: offset = 10; break;
        case 184: offset = 168; break;
        case 185: offset = 252; break;
        case 186: offset = 227; break;
        case 187: offset = 60; break;
        case 188: offset = 155; break;
        case 189: offset = 1; break;
        case 190: offset = 19; break;
        case 191: offset = 188; break;
        case 192: offset = 137; break;
        case 193: offset = 64; break;
        case 194: offset = 200; break;
        case 195: offset = 197; break;
        case 196: offset = 53; break;
        case 197: offset = 220; break;
        case 198: offset = 14; break;
        case 199: offset = 131; break;
        case 200: offset = 171; break;
        case 201: offset = 11; break;
        case 202: offset = 7; break;
        case 203: offset = 130; break;
        case 204: offset = 228; break;
        case 205: offset = 172; break;
        case 206: offset = 20; break;
        case 207: offset = 115; break;
        case 208: offset = 102; break;
        case 209: offset = 76; break;
        case 210: offset = 193; break;
        case 211: offset = 39; break;
        case 212: offset = 104; break;
        case 213: offset = 148; break;
        case 214: offset = 243; break;
        case 215: offset = 147; break;
        case 216: offset = 214; break;
        case 217: offset = 183; break;
        case 218: offset = 84; break;
        case 219: offset = 87; break;
        case 220: offset = 144; break;
        case 221: offset = 242; break;
        case 222: offset = 195; break;
        case 223: offset = 18; break;
        case 224: offset = 225; break;
        case 225: offset = 119; break;
        case 226: offset = 36; break;
        case 227: offset = 158; break;
        case 228: offset = 175; break;
        case 229: offset = 238; break;
        case 230: offset = 45; break;
        case 231: offset = 123; break;
        case 232: offset = 121; break;
        case 233: offset = 32; break;
        case 234: offset = 120; break;
        case 235: offset = 107; break;
        case 236: offset = 226; break;
        case 237: offset = 230; break;
        case 238: offset = 142; break;
        case 239: offset = 114; break;
        case 240: offset = 138; break;
        case 241: offset = 215; break;
        case 242: offset = 140; break;
        case 243: offset = 224; break;
        case 244: offset = 181; break;
        case 245: offset = 182; break;
        case 246: offset = 213; break;
        case 247: offset = 110; break;
        case 248: offset = 126; break;
        case 249: offset = 103; break;
        case 250: offset = 161; break;
        case 251: offset = 4; break;
        case 252: offset = 170; break;
        case 253: offset = 57; break;
        case 254: offset = 6; break;
        default: offset = 173; break;
      }
      // Two 8-bit keys come from seed ^ salt: bits 0-7 for even positions and bits 8-15 for odd
      // ones, each reduced by offset modulo 256, e.g. a low byte of 10 and offset 94 give 10 - 94
      // + 256 = 172.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char, its key is rotated right by 3 within 8 bits and xored with the char just
      // decoded, e.g. 172 (10101100) rotates to 149 (10010101) before that xor; each char thus
      // depends on all earlier ones of the same parity, so decoding must run in order from
      // position 0.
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
      // Stored only after the whole entry is decoded, and interned so repeated lookups share one
      // instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Erasure makes the cast to T unchecked, so any Throwable, checked or not, is thrown as-is; at
   * each call site T is inferred as RuntimeException, letting callers skip a throws clause, and
   * the return type exists only so callers can write throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
