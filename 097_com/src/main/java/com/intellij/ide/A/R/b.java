/*
 * Keeps, for one root node, a HashMap from X nodes to Q_ entries and answers the G interface by
 * looking up entries and asking them, their values or their owners for data. The constructor fills
 * this from the entries the registry l yields, storing each Q_ under a key that the entry itself
 * computes. Nearly every call goes through reflection: b2.c(id, key) gives a field accessor,
 * b2.d(id, key) gives a Method, and b2.a or b2.d() builds the argument array. Each long key
 * parameter is XORed with fixed constants to make the extra arguments those calls pass on.
 * A(boolean, long) hands Q(boolean) to the application executor, while null checks go to Q(int),
 * which formats and throws an exception whose strings come lazily from b(int, int, int).
 */
package com.intellij.ide.A.R;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Built by the registry l with a root node, a descriptor and a handler. It extends r and
 * implements G, so the overridden methods below are its only entry points apart from the
 * constructor.
 */
final class b extends r implements com.intellij.ide.A.a.G {
  /**
   * Root node given to the constructor, assigned once and never changed afterwards.
   */
  private final com.intellij.ide.A.X P;
  @NotNull
  private final com.intellij.ide.A.a.H g;
  /**
   * Handler passed in by the registry, stored as given.
   */
  private final com.intellij.ide.A.H a;
  /**
   * Node-to-entry map. It is a plain HashMap, so it gives no synchronization of its own, and a
   * repeated key keeps only the last entry put under it.
   */
  private final Map<com.intellij.ide.A.X, Q_> R = new HashMap<>();
  /**
   * Registry that created this instance, kept alongside the value passed to the superclass.
   */
  final l this$0;
  /**
   * Encoded strings, filled by the static initializer in the order their chunks are read.
   */
  private static final String[] d;
  /**
   * Cache of decoded strings, parallel to d and sized 8. A slot stays null until b(int, int, int)
   * first decodes it, and keeps that string afterwards.
   */
  private static final String[] e;

  // Unpacks the encoded string table used by b(int, int, int).
  static {
    // Holds at most eight strings, so both packed strings together must yield no more than eight
    // chunks or table[count++] runs past the end.
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. Each later length is read from the char that follows the chunk
    // before it, and offset is advanced past that char by the offset++ at the top of the next
    // round.
    char chunkLength = '>';
    int offset = -1;
    chunks: while (true) {
      // Mask for the first stage. Moving to the second packed string switches it to 47.
      int seed = 122;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 marks the first stage, which the default branch of the switch handles, and 0 marks the
      // second stage.
      int nextStage = -1;
      while (true) {
        int stage = nextStage;
        int stageCopy = nextStage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int checkLimit;
        // A chunk of one char or none skips the bounds check and has its first char mixed straight
        // away.
        if (charCount <= 1) {
          checkLimit = 0;
        } else {
          checkLimit = 1;
        }
        while (true) {
          if (checkLimit != 0) {
            int currentLimit = limit;
            char[] view = buffer;
            int maskCopy = mask;
            limit = currentLimit;
            // Once position reaches the chunk length, every char has been mixed exactly once, so
            // the chunk is turned into an interned string and stored.
            if (currentLimit <= position) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              switch (stage) {
                // Second stage: store the string, then either read the next chunk length and loop,
                // or, once the packed string is used up, publish the table to d, create the empty
                // cache e and leave the whole initializer.
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  d = table;
                  e = new String[8];
                  break chunks;
                // First stage: store the string, then either read the next chunk under the same
                // mask, or move to the second packed string with a chunk length of 26 and fall
                // through to the setup below.
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u001a';
                  offset = -1;
                  break;
              }
              // Set up the next chunk under the second-stage mask 47 and break out to the loop
              // that mixes a fresh chunk.
              seed = 47;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              nextStage = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int mixMask = mask;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] targetBuffer = target;
            int slot = targetIndex;
            int mix = mixMask;
            char original = target[targetIndex];
            int salt;
            // The salt cycles through seven values by position. Chars 0, 7 and 14 share salt 16,
            // chars 1 and 8 share 68, and so on.
            switch (position % 7) {
              case 0: salt = 16; break;
              case 1: salt = 68; break;
              case 2: salt = 22; break;
              case 3: salt = 122; break;
              case 4: salt = 78; break;
              case 5: salt = 7; break;
              default: salt = 94; break;
            }
            // Each char is XORed with mask ^ salt. With mask 122 at position 0 (salt 16) that is
            // 122 ^ 16 = 106, and with mask 47 at position 3 (salt 122) it is 47 ^ 122 = 85.
            targetBuffer[slot] = (char) (original ^ (mix ^ salt));
            position++;
            // The mask is 122 or 47, never zero, so control always returns to the bounds check
            // after each char.
            if (mask != 0) {
              checkLimit = 1;
              break;
            }
            mixMask = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  /**
   * pathKey goes to the superclass r. The key both picks the reflective members and, XORed with a
   * constant, forms the argument the entry uses to compute its own map key.
   */
  b(
    l registry,
    @NotNull com.intellij.ide.A.X root,
    com.intellij.ide.A.a.H descriptor,
    @NlsContexts.DetailedDescription com.intellij.ide.A.H handler,
    long key,
    String pathKey
  ) {
    super(registry, pathKey);
    long derivedKey = key ^ 0x6ff24acf73c4L;
    com.intellij.ide.A.O[] guard = l.Q();
    // With a null descriptor Q(0) is called, and every path through Q(int) ends in a throw, so
    // construction stops before any field is assigned.
    if (descriptor == null) {
      Q(0);
    }
    this$0 = registry;
    try {
      P = root;
      this.g = descriptor;
      this.a = handler;
      // Reads a value from the registry through a field accessor and obtains its Iterator by a
      // reflective no-argument call. Entries are then consumed one at a time below.
      Object source = b2.c(-4000320196280193398L, key).get(registry);
      Object[] iteratorArgs = b2.d();
      Method iteratorMethod = b2.d(-3998152675641942546L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Each pass takes one Q_, asks it for its key with derivedKey, and passes key and entry to a
      // reflective call on a field of this. The loop repeats while l.Q() gave a non-null array;
      // otherwise a single pass is made.
      do {
        Object[] hasNextArgs = b2.d();
        Method hasNextMethod = b2.d(-3990457116895705719L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Exhausting the registry's entries is the normal way the constructor finishes.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = b2.d();
        Method nextMethod = b2.d(-3990343385015030050L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The element is cast to Q_, so an element of any other type fails here with
        // ClassCastException, which leaves through rethrow$.
        Q_ entry = (Q_) next;
        Object cache = b2.c(-3765975977702634835L, key).get(this);
        Object[] keyArgs = b2.a(derivedKey);
        Method keyMethod = b2.d(-4003466243317630030L, key);
        Object entryKey;
        try {
          entryKey = keyMethod.invoke(entry, keyArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] putArgs = b2.a(entryKey, entry);
        Method putMethod = b2.d(-3995412180725821985L, key);
        try {
          putMethod.invoke(cache, putArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } while (guard != null);
    } catch (Throwable undeclared$) {
      // Any Throwable, checked ones included, leaves unchanged through rethrow$. Callers therefore
      // see the exception the reflective target threw, not an InvocationTargetException wrapper.
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.A.X Q_3(long key) {
    try {
      long derivedKey = key ^ 0x3c2da9a308a7L;
      com.intellij.ide.A.O[] guard = l.Q();
      com.intellij.ide.A.X owner = (com.intellij.ide.A.X) b2.c(2133628021614729532L, key).get(this);
      com.intellij.ide.A.O[] guardCopy = guard;
      com.intellij.ide.A.X result;
      try {
        result = owner;
        // With a null guard the field value is returned as is, even when it is null.
        if (guardCopy == null) {
          return result;
        }
        if (result != null) {
          return owner;
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      Object[] args = b2.a(derivedKey);
      Method method = b2.d(2133802264258876782L, key);
      try {
        result = (com.intellij.ide.A.X) method.invoke(this, args);
        return result;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.A.a.H A_4(long key) {
    try {
      try {
        com.intellij.ide.A.a.H descriptor = (com.intellij.ide.A.a.H) b2.c(1801430360963539948L, key).get(this);
        if (key >= 0L && descriptor == null) {
          Object[] reportArgs = b2.a(1);
          Method reportMethod = b2.d(1800480834734476397L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return descriptor;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.A.X A_6(long key) {
    return null;
  }

  @Override
  public Collection A_7(long key) {
    try {
      Object source = b2.c(-7559679318811732473L, key).get(this);
      Object[] valuesArgs = b2.d();
      Method valuesMethod = b2.d(-7745064725121894802L, key);
      Object values;
      try {
        values = valuesMethod.invoke(source, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] wrapArgs = b2.a(values);
      Method wrapMethod = b2.d(-7721307977039462959L, key);
      try {
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.A.w A_8(long key, com.intellij.ide.A.X root) {
    try {
      long stateArg = key ^ 0x4525c3eb44d1L;
      long ownerArg = key ^ 0x42c9f91e27bL;
      long packedArg = key ^ 0x209c36d6112fL;
      // packedArg is split into the bits above the low 16 and those low 16 bits. For
      // 0x123456789ABC that gives 0x12345678 and 0x9ABC, and the latter is passed as the short
      // -25924.
      long packedArgHigh = packedArg >>> 16;
      int packedArgLow = (int) (packedArg << 48 >>> 48);
      long entryArg = key ^ 0x53afeceaa2b5L;
      Object cache = b2.c(-3884458795479119098L, key).get(this);
      Object[] lookupArgs = b2.a(root);
      Method lookupMethod = b2.d(-3925107657241742305L, key);
      Object found;
      try {
        // Looks root up through a field of this. The result is cast to Q_, so null means no entry
        // and any other type throws ClassCastException.
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Q_ entry = (Q_) found;
      try {
        if (entry != null) {
          // The state comes from the entry, and the owner is fetched from the entry as well, so
          // the boolean below reflects the owner rather than the entry.
          Object[] stateArgs = b2.a(stateArg);
          Method stateMethod = b2.d(-3891943126104933534L, key);
          com.intellij.ide.A.U state;
          try {
            state = (com.intellij.ide.A.U) stateMethod.invoke(entry, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] ownerArgs = b2.a(ownerArg);
          Method ownerMethod = b2.d(-3895249580968202974L, key);
          Object owner;
          try {
            owner = ownerMethod.invoke(entry, ownerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] checkArgs = b2.a(packedArgHigh, (short) packedArgLow);
          Method checkMethod = b2.d(-3895785877802138010L, key);
          boolean flag;
          try {
            flag = (Boolean) checkMethod.invoke(owner, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The third constructor argument is fixed at true, and entryArg is passed through
          // unchanged from the key.
          return new com.intellij.ide.A.w(root, state, true, entryArg, flag);
        }
        return null;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public boolean A(long key, com.intellij.ide.A.X node) {
    try {
      long derivedKey = key ^ 0x1608edccfd70L;
      com.intellij.ide.A.O[] guard = l.Q();
      Object cache = b2.c(-815434982890506817L, key).get(this);
      Object[] lookupArgs = b2.a(node);
      Method lookupMethod = b2.d(-630952429570913626L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Q_ entry = (Q_) found;
      com.intellij.ide.A.O[] guardCopy = guard;
      Q_ target;
      Object[] args;
      boolean result;
      IllegalArgumentException failure;
      prepare: {
        try {
          target = entry;
          args = guardCopy;
          if (key <= 0L) {
            break prepare;
          }
          // With a positive key and a non-null guard, a node with no entry yields false without
          // any reflective call on it.
          if (args != null) {
            if (target == null) {
              result = false;
              return result;
            }
            target = entry;
          }
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        try {
          args = b2.a(derivedKey);
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        Method method = b2.d(-623129715884003199L, key);
        Q_ receiver = target;
        Object[] callArgs = args;
        try {
          result = (Boolean) method.invoke(receiver, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The guard decides only whether the result is returned directly or re-derived through the
        // if. Both paths give the same boolean.
        if (guardCopy == null) {
          return result;
        }
        if (!result) {
          result = false;
          return result;
        }
        return true;
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw a(failure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public Collection A_9(com.intellij.ide.A.X node, long key) {
    try {
      long derivedKey = key ^ 0xa5486f8964cL;
      com.intellij.ide.A.O[] guard = l.Q();
      Object cache = b2.c(-9061818636078939348L, key).get(this);
      Object[] lookupArgs = b2.a(node);
      Method lookupMethod = b2.d(-9102507285143094219L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Cast to Q4, unlike the Q_ cast used by the other lookups. The field read by id here must
      // therefore map nodes to Q4 values.
      Q4 group = (Q4) found;
      com.intellij.ide.A.O[] guardCopy = guard;
      Collection collection;
      resolved: {
        Q4 target;
        Object[] args;
        lookup: {
          keyed: {
            try {
              target = group;
              args = guardCopy;
              if (key < 0L) {
                break lookup;
              }
              // A null guard goes straight to the keyed call even when no Q4 was found. The call
              // is then made on a null receiver, which Method.invoke rejects for an instance
              // method.
              if (args == null) {
                break keyed;
              }
              if (target != null) {
                target = group;
                break keyed;
              }
            } catch (IllegalArgumentException ex) {
              throw a(ex);
            }
            Object[] emptyArgs = b2.d();
            Method emptyMethod = b2.d(-9090818276409250963L, key);
            try {
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break resolved;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          args = b2.a(derivedKey);
        }
        Method method = b2.d(-9086577182972698331L, key);
        Q4 receiver = target;
        Object[] callArgs = args;
        try {
          collection = (Collection) method.invoke(receiver, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      try {
        // For a positive key, a null collection triggers the static reporting call with argument 2
        // before the null is returned.
        if (key > 0L && collection == null) {
          Object[] reportArgs = b2.a(2);
          Method reportMethod = b2.d(-9062123807316715859L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public String Q(com.intellij.ide.A.X node) {
    try {
      // The key is a constant here, so every argument derived below is the same on every call.
      long key = 16588560835500L;
      long entryArg = key ^ 0x1e7167d48988L;
      long packedArg = key ^ 0x48b2b48680a1L;
      // Same split as in A_8: bits above the low 16 go as a long, and the low 16 bits go as a
      // short.
      long packedArgHigh = packedArg >>> 16;
      int packedArgLow = (int) (packedArg << 48 >>> 48);
      long fallbackArg = key ^ 0x566d6337e09eL;
      String name = null;
      com.intellij.ide.A.O[] guard = l.Q();
      Object cache = b2.c(-6781089445973712651L, key).get(this);
      Object[] lookupArgs = b2.a(node);
      Method lookupMethod = b2.d(-6740713005594058772L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Q_ entry = (Q_) found;
      com.intellij.ide.A.O[] guardCopy = guard;
      lookup: {
        Q_ target;
        try {
          target = entry;
          // With a non-null guard, a missing entry leaves name null, so the fallback on node
          // decides the result.
          if (guardCopy != null) {
            if (target == null) {
              break lookup;
            }
            target = entry;
          }
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        Object[] valueArgs = b2.a(entryArg);
        Method valueMethod = b2.d(-6772761308830644527L, key);
        Q_ receiver = target;
        Object value;
        try {
          // Two hops: the entry yields a value, and the name is asked of that value, not of the
          // entry.
          value = valueMethod.invoke(receiver, valueArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] nameArgs = b2.a(packedArgHigh, (short) packedArgLow);
        Method nameMethod = b2.d(-6766358109964076430L, key);
        try {
          name = (String) nameMethod.invoke(value, nameArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String result;
      try {
        result = name;
        // With a null guard the name is returned even when null, and the fallback on node is
        // skipped.
        if (guardCopy == null) {
          return result;
        }
        if (result != null) {
          return name;
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      Object[] fallbackArgs = b2.a(fallbackArg);
      Method fallbackMethod = b2.d(-6761658670624828842L, key);
      try {
        result = (String) fallbackMethod.invoke(node, fallbackArgs);
        return result;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.A.w A(com.intellij.ide.A.X node, com.intellij.ide.A.U item, long key) {
    try {
      long bindArg = key ^ 0x763918a28081L;
      long checkArg = key ^ 0x12dd91afba82L;
      long checkArgHigh = checkArg >>> 16;
      int checkArgLow = (int) (checkArg << 48 >>> 48);
      long updateArg = key ^ 0x37b5c9862108L;
      long updateArgHigh = updateArg >>> 16;
      int updateArgLow = (int) (updateArg << 48 >>> 48);
      long notifyArg = key ^ 0x72cfef42dd74L;
      long flushArg = key ^ 0x2618ac6fbacbL;
      long entryArg = key ^ 0x193cd0bab6fcL;
      com.intellij.ide.A.O[] guard = l.Q();
      Object cache = b2.c(9001491083056250362L, key).get(this);
      Object[] lookupArgs = b2.a(node);
      Method lookupMethod = b2.d(9185986842192380643L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Q_ entry = (Q_) found;
      com.intellij.ide.A.O[] guardCopy = guard;
      b receiver;
      Object[] args;
      prepared: {
        fallback: {
          update: {
            try {
              // No entry for node: skip binding and updating and go straight to the final call.
              if (entry == null) {
                break update;
              }
              receiver = this;
              args = guardCopy;
              // A non-positive key bypasses binding. It makes the final call with the guard array
              // as its argument list instead of entryArg and node.
              if (key <= 0L) {
                break prepared;
              }
              if (args == null) {
                break fallback;
              }
            } catch (IllegalArgumentException ex) {
              throw a(ex);
            }
            // Reads a field of this and asks it for an Aq binding of entry and item, with a null
            // third argument and bindArg last.
            Object registry = b2.c(9001567472648242604L, key).get(receiver);
            Object[] bindArgs = b2.a(entry, item, null, bindArg);
            Method bindMethod = b2.d(9156877064087823711L, key);
            Aq binding;
            try {
              binding = (Aq) bindMethod.invoke(registry, bindArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            try {
              Object[] checkArgs = b2.a(checkArgHigh, (short) checkArgLow);
              Method checkMethod = b2.d(9164583236170491616L, key);
              boolean changed;
              try {
                changed = (Boolean) checkMethod.invoke(binding, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // Only when the binding's check reports true are the entry updated with item and
              // true, and then two calls made on the same field object. The first passes
              // notifyArg, true and null, the second flushArg, in that order.
              if (changed) {
                Object[] updateArgs = b2.a(item, true, updateArgHigh, (short) updateArgLow);
                Method updateMethod = b2.d(9154720293237822056L, key);
                try {
                  updateMethod.invoke(entry, updateArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object notifyTarget = b2.c(9001567472648242604L, key).get(this);
                Object[] notifyArgs = b2.a(notifyArg, true, null);
                Method notifyMethod = b2.d(9160413360983914883L, key);
                try {
                  notifyMethod.invoke(notifyTarget, notifyArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object flushTarget = b2.c(9001567472648242604L, key).get(this);
                Object[] flushArgs = b2.a(flushArg);
                Method flushMethod = b2.d(9156459860847066777L, key);
                try {
                  flushMethod.invoke(flushTarget, flushArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            } catch (IllegalArgumentException ex) {
              throw a(ex);
            }
          }
          receiver = this;
        }
        // The no-entry path and the binding path meet here, both ending in the same final call on
        // this with entryArg and node.
        args = b2.a(entryArg, node);
      }
      Method method = b2.d(9001264597202623229L, key);
      b target = receiver;
      Object[] callArgs = args;
      try {
        return (com.intellij.ide.A.w) method.invoke(target, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void A(com.intellij.ide.A.X node, long key) {
    try {
      long childrenArg = key ^ 0x12c272a1acecL;
      long resetArg = key ^ 0x244370434a20L;
      long packedArg = key ^ 0x14d1c790fe98L;
      // packedArg is split into its upper and lower 32 bits, so 0x123456789ABC gives 0x1234 and
      // 0x56789ABC.
      int packedArgHigh = (int) (packedArg >>> 32);
      int packedArgLow = (int) (packedArg << 32 >>> 32);
      long checkArg = key ^ 0x21b36f366d33L;
      long removeArg = key ^ 0x59468d48523aL;
      long releaseArg = key ^ 0x7f5e2127e8f1L;
      com.intellij.ide.A.O[] guard = l.Q();
      Object[] childrenArgs = b2.a(node, childrenArg);
      Method childrenMethod = b2.d(3373276349456641015L, key);
      Collection items;
      com.intellij.ide.A.O[] guardCopy;
      try {
        // Items for node, taken from a reflective call on this with node and childrenArg.
        items = (Collection) childrenMethod.invoke(this, childrenArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      body: {
        try {
          Object[] iteratorArgs = b2.d();
          Method iteratorMethod = b2.d(3250199992340713939L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          while (true) {
            Object current = iterator;
            Object[] hasNextArgs = b2.d();
            Method hasNextMethod = b2.d(3310846785496309988L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(current, hasNextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object element = null;
            int phase;
            // First pass: each element drawn here gets the reset call. When hasNext is false,
            // phase 1 starts the second pass.
            if (hasNext) {
              Object cursor = iterator;
              Object[] nextArgs = b2.d();
              Method nextMethod = b2.d(3310711065668062131L, key);
              try {
                element = nextMethod.invoke(cursor, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              phase = 0;
            } else {
              phase = 1;
            }
            while (true) {
              Object state = null;
              int step;
              prepare: {
                if (phase == 0) {
                  com.intellij.ide.A.U item = (com.intellij.ide.A.U) element;
                  reset: {
                    try {
                      Object[] resetArgs = b2.a(resetArg);
                      Method resetMethod = b2.d(3264907485529103415L, key);
                      try {
                        resetMethod.invoke(item, resetArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (Throwable ex) {
                      // Whatever the reset call throws is swallowed, so one failing item does not
                      // stop the first pass or the method.
                      break reset;
                    }
                    state = guardCopy;
                    if (key <= 0L) {
                      step = 1;
                      break prepare;
                    }
                    if (state == null) {
                      step = 0;
                      break prepare;
                    }
                  }
                  if (guardCopy == null) {
                    phase = 1;
                    continue;
                  }
                  // A normal reset ends the inner loop, and the outer loop draws the next element
                  // of the first pass.
                  break;
                }
                // The second pass starts from a fresh iterator over the same collection, so every
                // item is visited again from the beginning.
                Object[] restartArgs = b2.d();
                Method restartMethod = b2.d(3250199992340713939L, key);
                try {
                  element = (Iterator) restartMethod.invoke(items, restartArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (key <= 0L) {
                  phase = 0;
                  continue;
                }
                iterator = element;
                step = 0;
              }
              while (true) {
                InvocationTargetException failure;
                // step 1 means state holds the latest hasNext result; step 0 polls hasNext first,
                // below.
                if (step != 0) {
                  boolean more;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    more = (Boolean) state;
                  } catch (InvocationTargetException ex) {
                    failure = ex;
                    throw failure.getTargetException();
                  }
                  if (more) {
                    Object nextSource = iterator;
                    Object[] nextElementArgs = b2.d();
                    Method nextElementMethod = b2.d(3310711065668062131L, key);
                    Object next;
                    try {
                      next = nextElementMethod.invoke(nextSource, nextElementArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    com.intellij.ide.A.U item = (com.intellij.ide.A.U) next;
                    // Each item of the second pass is marked with the two int halves of packedArg
                    // before its owner is read.
                    Object[] markArgs = b2.a(packedArgHigh, packedArgLow);
                    Method markMethod = b2.d(3245298505489153555L, key);
                    try {
                      markMethod.invoke(item, markArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] ownerArgs = b2.d();
                    Method ownerMethod = b2.d(3248459685094635622L, key);
                    com.intellij.A.P.R owner;
                    try {
                      owner = (com.intellij.A.P.R) ownerMethod.invoke(item, ownerArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Throwable error;
                    fail: {
                      proceed: {
                        Throwable checkError;
                        rethrow: {
                          com.intellij.A.P.R target;
                          Object[] checkArgs;
                          invoke: {
                            withKey: {
                              resolve: {
                                Throwable innerError;
                                try {
                                  if (guardCopy == null) {
                                    return;
                                  }
                                  try {
                                    target = owner;
                                    checkArgs = guardCopy;
                                    if (key > 0L) {
                                      if (checkArgs != null) {
                                        if (target != null) {
                                          break resolve;
                                        }
                                        break proceed;
                                      }
                                      break withKey;
                                    }
                                    break invoke;
                                  } catch (Throwable ex) {
                                    innerError = ex;
                                  }
                                } catch (Throwable ex) {
                                  try {
                                    throw a(ex);
                                  } catch (Throwable ex2) {
                                    innerError = ex2;
                                  }
                                }
                                throw a(innerError);
                              }
                              target = owner;
                            }
                            try {
                              checkArgs = b2.a(checkArg);
                            } catch (Throwable ex) {
                              checkError = ex;
                              break rethrow;
                            }
                          }
                          try {
                            Method checkMethod = b2.d(3254345561246539608L, key);
                            com.intellij.A.P.R checkTarget = target;
                            Object[] callArgs = checkArgs;
                            boolean matches;
                            try {
                              matches = (Boolean) checkMethod.invoke(checkTarget, callArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            // When the owner's check returns false, a reflective call on this is
                            // made with node, item and removeArg. With a positive key and non-null
                            // guard the loop then moves on, while a non-positive key returns at
                            // once.
                            if (!matches) {
                              try {
                                Object[] removeArgs = b2.a(node, item, removeArg);
                                Method removeMethod = b2.d(3373230314971464736L, key);
                                try {
                                  removeMethod.invoke(this, removeArgs);
                                } catch (InvocationTargetException ex) {
                                  throw ex.getTargetException();
                                }
                                if (key > 0L) {
                                  if (guardCopy == null) {
                                    break proceed;
                                  }
                                  break;
                                }
                                return;
                              } catch (Throwable ex) {
                                error = ex;
                                break fail;
                              }
                            }
                            break proceed;
                          } catch (Throwable ex) {
                            checkError = ex;
                          }
                        }
                        try {
                          throw a(checkError);
                        } catch (Throwable ex) {
                          error = ex;
                          break fail;
                        }
                      }
                      try {
                        if (guardCopy == null) {
                          break;
                        }
                        step = 0;
                        continue;
                      } catch (Throwable ex) {
                        error = ex;
                      }
                    }
                    throw a(error);
                  }
                  break;
                }
                // Polls hasNext and switches to step 1, so the answer is read at the top of the
                // loop.
                Object pollSource = iterator;
                Object[] pollArgs = b2.d();
                Method pollMethod = b2.d(3310846785496309988L, key);
                try {
                  state = pollMethod.invoke(pollSource, pollArgs);
                  step = 1;
                  continue;
                } catch (InvocationTargetException ex) {
                  failure = ex;
                }
                throw failure.getTargetException();
              }
              break body;
            }
          }
        } catch (Throwable ex) {
          // A Throwable from either pass first triggers the release call on a field of this, then
          // is rethrown unchanged.
          Object releaseTarget = b2.c(3373658645955909526L, key).get(this);
          Object[] releaseArgs = b2.a(releaseArg);
          Method releaseMethod = b2.d(3253884800345386147L, key);
          try {
            releaseMethod.invoke(releaseTarget, releaseArgs);
          } catch (InvocationTargetException ex2) {
            throw ex2.getTargetException();
          }
          throw ex;
        }
      }
      // Normal end of both passes: the same release call with releaseArg, then return.
      Object releaseTarget = b2.c(3373658645955909526L, key).get(this);
      Object[] releaseArgs = b2.a(releaseArg);
      Method releaseMethod = b2.d(3253884800345386147L, key);
      try {
        releaseMethod.invoke(releaseTarget, releaseArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void A(boolean flushType, long key) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] args = b2.a((Runnable) () -> Q(flushType));
      Method method = b2.d(-6403460197584424912L, key);
      try {
        method.invoke(appExecutorService, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Opens a session from the l held in a field of this and prepares it. With push true it makes
   * one immediate call on that l; otherwise it collects owners with the b::A predicate, filters
   * them through l, and makes a fallback call when a check on the filtered result is false. A
   * finish call on l closes the run on both the normal and the failing path.
   */
  private void Q(boolean push) {
    try {
      long key = 83798241694029L;
      long beginArg = key ^ 0x384ac9c3350cL;
      long prepareArg = key ^ 0x62becda87756L;
      long immediateArg = key ^ 0x269623a6bd62L;
      long collectArg = key ^ 0x328e5896729aL;
      long filterArg = key ^ 0x18587127f971L;
      long filterArgHigh = filterArg >>> 16;
      int filterArgLow = (int) (filterArg << 48 >>> 48);
      long fallbackArg = key ^ 0x15b8a538d880L;
      long finishArg = key ^ 0x349ad2cecc73L;
      com.intellij.ide.A.O[] guard = l.Q();
      // outer is the l read from a field of this. Each later step reads the same field again by
      // the same id to get its receiver.
      Object outer = b2.c(-3240975805102396862L, key).get(this);
      Object[] beginArgs = b2.a(beginArg);
      Method beginMethod = b2.d(-3390973285296425729L, key);
      Object session;
      try {
        session = beginMethod.invoke(outer, beginArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] prepareArgs = b2.a(prepareArg);
      Method prepareMethod = b2.d(-3391054185227197285L, key);
      com.intellij.ide.A.O[] guardCopy;
      try {
        // The session is prepared before any branch runs, so the prepare call happens whether or
        // not push is set.
        prepareMethod.invoke(session, prepareArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      l owner;
      b self;
      done: {
        Throwable failure;
        failed: {
          boolean flag;
          evaluated: {
            skipped: {
              IllegalArgumentException error;
              try {
                flag = push;
                // With a null guard the collect and filter steps are skipped, and flag keeps the
                // value of push for the fallback test.
                if (guardCopy == null) {
                  break evaluated;
                }
                try {
                  // push true with a non-null guard makes the immediate call with immediateArg and
                  // returns straight from here.
                  if (flag) {
                    Object target = b2.c(-3240975805102396862L, key).get(this);
                    Object[] immediateArgs = b2.a(immediateArg);
                    Method immediateMethod = b2.d(-3400025261812862650L, key);
                    try {
                      immediateMethod.invoke(target, immediateArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (guardCopy != null) {
                      return;
                    }
                  }
                  break skipped;
                } catch (IllegalArgumentException ex) {
                  error = ex;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw a(ex);
                } catch (IllegalArgumentException ex2) {
                  error = ex2;
                }
              }
              throw a(error);
            }
            try {
              try {
                owner = (l) b2.c(-3240975805102396862L, key).get(this);
                self = this;
                if (guardCopy == null) {
                  break done;
                }
                Object target = b2.c(-3240975805102396862L, key).get(self);
                // Collects with false and the b::A predicate, so only owners that A(R) accepts
                // reach the filter.
                Object[] collectArgs = b2.a(collectArg, false,
                  (Predicate<com.intellij.A.P.R>) com.intellij.ide.A.R.b::A);
                Method collectMethod = b2.d(-3400759591890020755L, key);
                Object collected;
                try {
                  collected = collectMethod.invoke(target, collectArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The filter runs on the l read at the start of this block. It takes the bits
                // above the low 16 of filterArg, the collected value, and the low 16 bits as a
                // short.
                Object[] filterArgs = b2.a(filterArgHigh, collected, (short) filterArgLow);
                Method filterMethod = b2.d(-3392009400814900252L, key);
                l receiver = owner;
                Object filtered;
                try {
                  filtered = filterMethod.invoke(receiver, filterArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] checkArgs = b2.d();
                Method checkMethod = b2.d(-3422302255936976494L, key);
                try {
                  // flag now holds the check on the filtered result, and false leads to the
                  // fallback call below.
                  flag = (Boolean) checkMethod.invoke(filtered, checkArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                throw a(ex);
              }
            } catch (Throwable ex) {
              failure = ex;
              break failed;
            }
          }
          try {
            try {
              // Either a failed check or, with a null guard, push false leads to the fallback call
              // with fallbackArg.
              if (!flag) {
                Object target = b2.c(-3240975805102396862L, key).get(this);
                Object[] fallbackArgs = b2.a(fallbackArg);
                Method fallbackMethod = b2.d(-3422609099240000763L, key);
                try {
                  fallbackMethod.invoke(target, fallbackArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            } catch (IllegalArgumentException ex) {
              throw a(ex);
            }
          } catch (Throwable ex) {
            failure = ex;
            break failed;
          }
          owner = (l) b2.c(-3240975805102396862L, key).get(this);
          self = this;
          break done;
        }
        // Failure path: the finish call with finishArg and a second field value of this runs
        // before the failure is rethrown.
        Object target = b2.c(-3240975805102396862L, key).get(this);
        Object[] finishArgs = b2.a(finishArg, b2.c(-3240485867144508985L, key).get(this));
        Method finishMethod = b2.d(-3400614472995793468L, key);
        try {
          finishMethod.invoke(target, finishArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        throw failure;
      }
      // Normal path: the same finish call, made on the l read from the field just before leaving
      // the labelled block.
      Object[] finishArgs = b2.a(finishArg, b2.c(-3240485867144508985L, key).get(self));
      Method finishMethod = b2.d(-3400614472995793468L, key);
      l receiver = owner;
      try {
        finishMethod.invoke(receiver, finishArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Predicate for the collect step in Q(boolean). Owners that are not X pass, and an X passes only
   * if its reflective check with checkArg returns true. With a null guard the instanceof result is
   * returned as is, so non-X owners fail and X owners pass unchecked.
   */
  private static boolean A(com.intellij.A.P.R owner) {
    try {
      long key = 120277163631184L;
      long checkArg = key ^ 0x67f662907b3dL;
      com.intellij.ide.A.O[] guard = l.Q();
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      check: {
        boolean result;
        try {
          result = owner instanceof X;
          if (guard == null) {
            return result;
          }
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw a(ex);
          } catch (IllegalArgumentException ex2) {
            failure = ex2;
            break check;
          }
        }
        try {
          try {
            X typed = (X) owner;
            Object[] args = b2.a(checkArg);
            Method method = b2.d(-2034028650066095487L, key);
            try {
              result = (Boolean) method.invoke(typed, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (guard == null) {
              return result;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            break check;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalArgumentException ex) {
          rethrown = ex;
          throw a(rethrown);
        }
      }
      try {
        throw a(failure);
      } catch (IllegalArgumentException ex) {
        rethrown = ex;
      }
      throw a(rethrown);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws the error for a null value where a non-null one is required.
  private static void Q(int index) {
    try {
      long key = 109394186992339L;
      com.intellij.ide.A.O[] guard = l.Q();
      String format;
      pick: {
        try {
          // Indices 1 and 2 share one format string from the table, and every other index uses a
          // different one.
          switch (index) {
            case 1:
            case 2:
              break;
            default:
              format = b(1369943640 + 12901, 1369943640 + 13588, (int) key);
              break pick;
          }
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        format = b(1369943640 + 12900, 1369943640 - 6479, (int) key);
      }
      int size;
      sizing: {
        IllegalArgumentException error;
        try {
          size = index;
          if (guard == null) {
            break sizing;
          }
          // With a non-null guard there are 2 arguments for indices 1 and 2 and 3 for any other
          // index. With a null guard the count is the index itself, which for index 0 leaves args
          // empty, so the args[1] store below throws ArrayIndexOutOfBoundsException.
          switch (size) {
            case 1:
            case 2:
              size = 2;
              break sizing;
            default:
              break;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw a(ex);
          } catch (IllegalArgumentException ex2) {
            error = ex2;
            throw a(error);
          }
        }
        try {
          size = 3;
          break sizing;
        } catch (IllegalArgumentException ex) {
          error = ex;
        }
        throw a(error);
      }
      Object[] args;
      firstDone: {
        IllegalArgumentException error;
        firstAlternative: {
          IllegalArgumentException inner;
          firstFailed: {
            try {
              args = new Object[size];
              if (guard == null) {
                break firstDone;
              }
              switch (index) {
                case 1:
                case 2:
                  break firstAlternative;
                default:
                  break;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw a(ex);
              } catch (IllegalArgumentException ex2) {
                inner = ex2;
                break firstFailed;
              }
            }
            try {
              try {
                // The default index fills args[0] from one table entry; indices 1 and 2 fill it
                // from another.
                args[0] = b(1369943640 + 12903, -1369943640 - -1847, (int) key);
                if (guard == null) {
                  break firstAlternative;
                }
                break firstDone;
              } catch (IllegalArgumentException ex) {
                inner = ex;
              }
            } catch (IllegalArgumentException ex) {
              error = ex;
              throw a(error);
            }
          }
          try {
            throw a(inner);
          } catch (IllegalArgumentException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          args[0] = b(1369943640 + 12902, 1369943640 - 3635, (int) key);
          break firstDone;
        } catch (IllegalArgumentException ex) {
          error = ex;
        }
        throw a(error);
      }
      secondDone: {
        IllegalArgumentException error;
        secondAlternative: {
          IllegalArgumentException inner;
          secondFailed: {
            try {
              // The second argument differs for all three cases. Index 1, index 2 and the default
              // each take their own table entry.
              switch (index) {
                case 1:
                  break;
                case 2:
                  break secondAlternative;
                default:
                  args[1] = b(1369943640 + 12897, 1369943640 - 5603, (int) key);
                  if (guard == null) {
                    break;
                  }
                  break secondDone;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw a(ex);
              } catch (IllegalArgumentException ex2) {
                inner = ex2;
                break secondFailed;
              }
            }
            try {
              try {
                args[1] = b(1369943640 + 12896, -1369943640 - 11450, (int) key);
                if (guard == null) {
                  break secondAlternative;
                }
                break secondDone;
              } catch (IllegalArgumentException ex) {
                inner = ex;
              }
            } catch (IllegalArgumentException ex) {
              error = ex;
              throw a(error);
            }
          }
          try {
            throw a(inner);
          } catch (IllegalArgumentException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          args[1] = b(1369943640 + 12899, 1369943640 + 11151, (int) key);
          break secondDone;
        } catch (IllegalArgumentException ex) {
          error = ex;
        }
        throw a(error);
      }
      try {
        // Only indices other than 1 and 2 have a third argument.
        switch (index) {
          case 1:
          case 2:
            break;
          default:
            args[2] = b(1369943640 + 12898, -1369943640 - -9315, (int) key);
            break;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw a(ex);
        } catch (IllegalArgumentException ex2) {
          throw a(ex2);
        }
      }
      RuntimeException exception;
      build: {
        String message;
        try {
          // String.format fills the chosen format with args. The number of arguments set above
          // must match what the format expects.
          message = String.format(format, args);
          // Indices 1 and 2 throw IllegalStateException. Any other index, including the 0 the
          // constructor passes, throws IllegalArgumentException once the message is built.
          switch (index) {
            case 1:
            case 2:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break build;
          }
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static Throwable a(Throwable t) {
    // Returns its argument unchanged, so each throw a(ex) rethrows the very exception object that
    // was caught.
    return t;
  }

  // Returns an entry of the string table, decoding it on first use.
  private static String b(int index, int seed, int key) {
    // slot mixes index, key and a constant and keeps the low 16 bits. It must land in 0 to 7, the
    // size of d and e, or the array access throws.
    int slot = (index ^ key ^ 0x1a6e) & 0xffff;
    if (e[slot] == null) {
      char[] chars = d[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks an offset from this fixed switch, so strings
      // whose first chars differ start from different offsets.
      switch (chars[0] & 0xff) {
        case 0: shift = 15; break;
        case 1: shift = 79; break;
        case 2: shift = 121; break;
        case 3: shift = 115; break;
        case 4: shift = 136; break;
        case 5: shift = 80; break;
        case 6: shift = 141; break;
        case 7: shift = 85; break;
        case 8: shift = 245; break;
        case 9: shift = 35; break;
        case 10: shift = 213; break;
        case 11: shift = 78; break;
        case 12: shift = 250; break;
        case 13: shift = 101; break;
        case 14: shift = 1; break;
        case 15: shift = 197; break;
        case 16: shift = 198; break;
        case 17: shift = 224; break;
        case 18: shift = 52; break;
        case 19: shift = 48; break;
        case 20: shift = 203; break;
        case 21: shift = 142; break;
        case 22: shift = 70; break;
        case 23: shift = 251; break;
        case 24: shift = 222; break;
        case 25: shift = 223; break;
        case 26: shift = 97; break;
        case 27: shift = 172; break;
        case 28: shift = 185; break;
        case 29: shift = 241; break;
        case 30: shift = 189; break;
        case 31: shift = 233; break;
        case 32: shift = 123; break;
        case 33: shift = 128; break;
        case 34: shift = 214; break;
        case 35: shift = 47; break;
        case 36: shift = 112; break;
        case 37: shift = 231; break;
        case 38: shift = 87; break;
        case 39: shift = 184; break;
        case 40: shift = 154; break;
        case 41: shift = 152; break;
        case 42: shift = 26; break;
        case 43: shift = 179; break;
        case 44: shift = 150; break;
        case 45: shift = 62; break;
        case 46: shift = 67; break;
        case 47: shift = 92; break;
        case 48: shift = 99; break;
        case 49: shift = 68; break;
        case 50: shift = 25; break;
        case 51: shift = 37; break;
        case 52: shift = 2; break;
        case 53: shift = 156; break;
        case 54: shift = 77; break;
        case 55: shift = 12; break;
        case 56: shift = 23; break;
        case 57: shift = 6; break;
        case 58: shift = 83; break;
        case 59: shift = 180; break;
        case 60: shift = 66; break;
        case 61: shift = 137; break;
        case 62: shift = 100; break;
        case 63: shift = 50; break;
        case 64: shift = 235; break;
        case 65: shift = 237; break;
        case 66: shift = 43; break;
        case 67: shift = 212; break;
        case 68: shift = 28; break;
        case 69: shift = 49; break;
        case 70: shift = 89; break;
        case 71: shift = 108; break;
        case 72: shift = 135; break;
        case 73: shift = 151; break;
        case 74: shift = 153; break;
        case 75: shift = 210; break;
        case 76: shift = 104; break;
        case 77: shift = 254; break;
        case 78: shift = 81; break;
        case 79: shift = 110; break;
        case 80: shift = 191; break;
        case 81: shift = 13; break;
        case 82: shift = 206; break;
        case 83: shift = 181; break;
        case 84: shift = 204; break;
        case 85: shift = 165; break;
        case 86: shift = 94; break;
        case 87: shift = 145; break;
        case 88: shift = 118; break;
        case 89: shift = 129; break;
        case 90: shift = 133; break;
        case 91: shift = 166; break;
        case 92: shift = 122; break;
        case 93: shift = 143; break;
        case 94: shift = 114; break;
        case 95: shift = 93; break;
        case 96: shift = 30; break;
        case 97: shift = 188; break;
        case 98: shift = 161; break;
        case 99: shift = 54; break;
        case 100: shift = 64; break;
        case 101: shift = 96; break;
        case 102: shift = 19; break;
        case 103: shift = 4; break;
        case 104: shift = 207; break;
        case 105: shift = 127; break;
        case 106: shift = 20; break;
        case 107: shift = 0; break;
        case 108: shift = 236; break;
        case 109: shift = 147; break;
        case 110: shift = 8; break;
        case 111: shift = 200; break;
        case 112: shift = 84; break;
        case 113: shift = 126; break;
        case 114: shift = 164; break;
        case 115: shift = 196; break;
        case 116: shift = 194; break;
        case 117: shift = 3; break;
        case 118: shift = 105; break;
        case 119: shift = 11; break;
        case 120: shift = 229; break;
        case 121: shift = 234; break;
        case 122: shift = 29; break;
        case 123: shift = 190; break;
        case 124: shift = 22; break;
        case 125: shift = 44; break;
        case 126: shift = 74; break;
        case 127: shift = 39; break;
        case 128: shift = 82; break;
        case 129: shift = 178; break;
        case 130: shift = 33; break;
        case 131: shift = 116; break;
        case 132: shift = 120; break;
        case 133: shift = 209; break;
        case 134: shift = 32; break;
        case 135: shift = 199; break;
        case 136: shift = 239; break;
        case 137: shift = 10; break;
        case 138: shift = 73; break;
        case 139: shift = 111; break;
        case 140: shift = 249; break;
        case 141: shift = 125; break;
        case 142: shift = 155; break;
        case 143: shift = 242; break;
        case 144: shift = 90; break;
        case 145: shift = 168; break;
        case 146: shift = 175; break;
        case 147: shift = 227; break;
        case 148: shift = 103; break;
        case 149: shift = 176; break;
        case 150: shift = 95; break;
        case 151: shift = 208; break;
        case 152: shift = 146; break;
        case 153: shift = 228; break;
        case 154: shift = 7; break;
        case 155: shift = 167; break;
        case 156: shift = 107; break;
        case 157: shift = 72; break;
        case 158: shift = 59; break;
        case 159: shift = 51; break;
        case 160: shift = 160; break;
        case 161: shift = 102; break;
        case 162: shift = 88; break;
        case 163: shift = 46; break;
        case 164: shift = 86; break;
        case 165: shift = 18; break;
        case 166: shift = 232; break;
        case 167: shift = 216; break;
        case 168: shift = 220; break;
        case 169: shift = 57; break;
        case 170: shift = 36; break;
        case 171: shift = 158; break;
        case 172: shift = 139; break;
        case 173: shift = 246; break;
        case 174: shift = 182; break;
        case 175: shift = 174; break;
        case 176: shift = 60; break;
        case 177: shift = 76; break;
        case 178: shift = 75; break;
        case 179: shift = 159; break;
        case 180: shift = 230; break;
        case 181: shift = 252; break;
        case 182: shift = 140; break;
        case 183: shift = 31; break;
        case 184: shift = 69; break;
        case 185: shift = 205; break;
        case 186: shift = 45; break;
        case 187: shift = 240; break;
        case 188: shift = 211; break;
        case 189: shift = 34; break;
        case 190: shift = 113; break;
        case 191: shift = 14; break;
        case 192: shift = 40; break;
        case 193: shift = 187; break;
        case 194: shift = 98; break;
        case 195: shift = 16; break;
        case 196: shift = 41; break;
        case 197: shift = 173; break;
        case 198: shift = 9; break;
        case 199: shift = 56; break;
        case 200: shift = 65; break;
        case 201: shift = 124; break;
        case 202: shift = 171; break;
        case 203: shift = 183; break;
        case 204: shift = 91; break;
        case 205: shift = 192; break;
        case 206: shift = 27; break;
        case 207: shift = 170; break;
        case 208: shift = 218; break;
        case 209: shift = 157; break;
        case 210: shift = 221; break;
        case 211: shift = 195; break;
        case 212: shift = 217; break;
        case 213: shift = 202; break;
        case 214: shift = 131; break;
        case 215: shift = 238; break;
        case 216: shift = 130; break;
        case 217: shift = 134; break;
        case 218: shift = 106; break;
        case 219: shift = 163; break;
        case 220: shift = 186; break;
        case 221: shift = 119; break;
        case 222: shift = 247; break;
        case 223: shift = 58; break;
        case 224: shift = 55; break;
        case 225: shift = 138; break;
        case 226: shift = 253; break;
        case 227: shift = 243; break;
        case 228: shift = 38; break;
        case 229: shift = 162; break;
        case 230: shift = 109; break;
        case 231: shift = 21; break;
        case 232: shift = 225; break;
        case 233: shift = 42; break;
        case 234: shift = 193; break;
        case 235: shift = 226; break;
        case 236: shift = 149; break;
        case 237: shift = 169; break;
        case 238: shift = 244; break;
        case 239: shift = 248; break;
        case 240: shift = 17; break;
        case 241: shift = 255; break;
        case 242: shift = 5; break;
        case 243: shift = 53; break;
        case 244: shift = 61; break;
        case 245: shift = 132; break;
        case 246: shift = 71; break;
        case 247: shift = 144; break;
        case 248: shift = 117; break;
        case 249: shift = 63; break;
        case 250: shift = 177; break;
        case 251: shift = 219; break;
        case 252: shift = 201; break;
        case 253: shift = 148; break;
        case 254: shift = 215; break;
        default: shift = 24; break;
      }
      int offset = shift;
      int mixed;
      // Two running keys come from seed ^ key: the low byte for even positions and the next byte
      // up for odd ones. Each is lowered by the offset and wrapped into 0 to 255, so a low byte of
      // 10 with offset 15 gives 10 - 15 + 256 = 251.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          // After each char, the key for its parity is rotated right by 3 within 8 bits and XORed
          // with the char just decoded. Key 9 (00001001) rotates to 33 (00100001) before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned and cached in e, so later calls for the same slot skip
      // decoding and return the same instance.
      e[slot] = new String(chars).intern();
    }
    return e[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves without
    // being declared. The RuntimeException return type only lets callers write throw rethrow$(x),
    // since this method never returns.
    throw (T) thrown;
  }
}
