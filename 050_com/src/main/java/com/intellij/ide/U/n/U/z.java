/*
 * Keeps, for one owner object, a value holder per key and a list of consumers per key, and builds
 * derived subscriptions from them. The setter wraps a value in a new jG, compares it with the
 * previous holder's field, and unless they are equal passes the value to each consumer in the list
 * found for that key. The single-key subscribe hands the listener map a factory for a new
 * CopyOnWriteArrayList, gives the consumer to the returned list, and for a positive serial may
 * call it at once with the stored data. The pair, mapped and combined subscriptions invoke Methods
 * whose arguments match that subscribe, the four-int lookup and the setter, and wire their results
 * together. The instance methods reach maps, holders and listeners through objects obtained from a
 * long id and the call's serial, and rethrow every throwable unchecked, while message text comes
 * from a table unpacked once in the static initializer and decoded lazily.
 */
package com.intellij.ide.U.n.U;

import com.intellij.ide.U.U.q1;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Implements i. An instance is bound to one non-null owner for its whole life, and both maps are
 * created per instance and never reassigned.
 */
public class z implements i {
  /**
   * Owner given to the constructor. A null owner makes the constructor throw before this field is
   * assigned, and j(long) returns it.
   */
  @NotNull
  private final com.intellij.ide.U.n.s j;

  /**
   * Consumers per key. Lists produced by the subscribe factory are CopyOnWriteArrayList, whose
   * iteration works on a snapshot, so adding or removing during a dispatch does not disturb it.
   */
  private final Map<jA<?>, List<Consumer<?>>> i = new HashMap<>();
  /**
   * Holder per key, in the shape the setter builds with new jG(value) and the lookup maps through
   * jG::j.
   */
  private final Map<jA<?>, jG<?>> h = new HashMap<>();

  /**
   * Static and shared by every instance. The static initializer sets it, and j(int[]) can replace
   * it.
   */
  private static int[] keys;
  /**
   * Assigned once at the end of the static initializer. decodeString reads slot n here and caches
   * its result in slot n of decodedStrings.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with seven slots, one per table entry. A null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table that decodeString reads from.
  static {
    // Seven slots, the same size as decodedStrings allocated below. count is the next free slot.
    String[] table = new String[7];
    int[] initialKeys = new int[3];
    int count = 0;
    // Installs a fresh three-element array as the shared keys before any string work starts.
    j(initialKeys);
    String packed = "";
    int packedLength = ""
        .length();
    // Each chunk's length is read from the char that follows the previous chunk. The first length
    // is this char constant.
    char chunkLength = '>';
    int position = -1;
    chunks:
    while (true) {
      // Seed for the first pass. The second pass, set up further down, uses 117.
      int seed = 38;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int currentSeed = seed;
        // For chunks longer than one char, the first end test fails. Either way, each char is
        // transformed once before the next end test.
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= index) {
              String decoded = new String(chars).intern();
              // Stage -1 is the first pass; when its data runs out, the second pass is set up.
              // Stage 0 is the second pass; when it runs out, the table is published and the
              // initializer exits.
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // The table is assigned only here, after the second pass has consumed all its
                  // chunks.
                  encodedStrings = table;
                  decodedStrings = new String[7];
                  break chunks;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\t';
                  position = -1;
                  break;
              }
              seed = 117;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int charSeed = currentSeed;
          int charIndex = index;
          while (true) {
            char original = chars[charIndex];
            int mask;
            // The mask repeats with period seven over the char position. For example, positions 0,
            // 7 and 14 all use the same mask.
            switch (index % 7) {
              case 0:
                mask = 87;
                break;
              case 1:
                mask = 118;
                break;
              case 2:
                mask = 83;
                break;
              case 3:
                mask = 95;
                break;
              case 4:
                mask = 106;
                break;
              case 5:
                mask = 71;
                break;
              default:
                mask = 5;
                break;
            }
            // Each char is XORed with the pass seed combined with the position mask. Applying the
            // same XOR twice restores the char.
            chars[charIndex] = (char) (original ^ (charSeed ^ mask));
            index++;
            // The seed is non-zero in both passes (38 and 117), so each char is handled once and
            // control goes back to the end test.
            if (currentSeed != 0) {
              checkEnd = true;
              break;
            }
            charSeed = currentSeed;
            charIndex = currentSeed;
          }
        }
      }
    }
  }

  /**
   * serial is not read. A null owner reaches h(0), which always ends in a throw, so the
   * constructor completes only with a non-null owner.
   */
  public z(@NotNull com.intellij.ide.U.n.s owner, long serial) {
    if (owner == null) {
      h(0);
    }
    this.j = owner;
  }

  // Builds and throws the error for a value that must not be null.
  private static void h(int deep) {
    long alpha = 15745791066050L;
    String[] stringTable = jA.j();
    String message;
    switch (deep) {
      case 1:
        message = decodeString(-440919480 -15293, 440919480 + 19109, (int)alpha);
        break;
      default:
        message = decodeString(-440919480 -15294, -440919480 -11633, (int)alpha);
    }
    // Number of format arguments. With a non-null table from jA.j(), deep 1 gives 2 and any other
    // value gives 3; for example, deep 0 fills params[0] to params[2]. With a null table, the
    // count falls back to deep itself.
    int size = deep;
    if (stringTable != null) {
      size = deep == 1 ? 2 : 3;
    }
    Object[] params = new Object[size];
    if (stringTable != null) {
      switch (deep) {
        case 1:
          params[0] = decodeString(-440919480 -15295, 440919480 + 25106, (int)alpha);
          break;
        default:
          params[0] = decodeString(-440919480 -15296, 440919480 + 13942, (int)alpha);
      }
    }
    // Slot 1 is always written. For deep other than 1 with a null table, the second decode
    // overrides the first.
    switch (deep) {
      case 1:
        params[1] = decodeString(-440919480 -15289, 440919480 + 25579, (int)alpha);
        break;
      default:
        params[1] = decodeString(-440919480 -15290, 440919480 + 27053, (int)alpha);
        if (stringTable == null) {
          params[1] = decodeString(-440919480 -15289, 440919480 + 25579, (int)alpha);
        }
    }
    // Only values of deep other than 1 get a third format argument.
    switch (deep) {
      case 1:
        break;
      default:
        params[2] = decodeString(-440919480 -15292, -440919480 -21246, (int)alpha);
    }
    String description = String.format(message,params);
    // deep 1 yields IllegalStateException. Every other value, including the 0 passed by the
    // constructor, yields IllegalArgumentException. The exception is always thrown, never
    // returned.
    RuntimeException ex = switch (deep) {
      case 1 -> new IllegalStateException(description);
      default -> new IllegalArgumentException(description);
    };
    throw ex;
  }

  // Fields and methods below are resolved reflectively from the serial.
  @Override
  @NotNull
  public com.intellij.ide.U.n.s j(long serial) {
    try {
      try {
        com.intellij.ide.U.n.s owner = (com.intellij.ide.U.n.s) q1.c(-5586188412290497867L, serial).get(this);
        // The null guard runs only for positive serials. With zero or a negative serial, a null
        // result is returned as is.
        if (serial > 0L && owner == null) {
          Object[] reportArgs = q1.a(1);
          Method reportMethod = q1.d(-5586121408292939119L, serial);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets the exception thrown by the invoked method
            // surface as itself. The same unwrap follows every reflective invoke in this class.
            throw e.getTargetException();
          }
        }
        return owner;
      } catch (IllegalArgumentException e) {
        // An IllegalArgumentException is rethrown as the same object. The outer catch then passes
        // it through sneakyThrow, so callers still see an IllegalArgumentException.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // Any other throwable, checked ones included, leaves unchecked, since this method declares
      // no checked exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Subscribes consumer to key, then hands back a jH lambda that undoes the subscription using the
   * very list the consumer was given to.
   */
  @Override
  public jH j(jA key, Consumer consumer, long serial) {
    try {
      Object listenerMap = q1.c(4118677232429522181L, serial).get(this);
      // The factory ignores the key it receives and always returns a new, empty
      // CopyOnWriteArrayList.
      Object[] computeArgs = q1.a(key, (Function<jA, List>) absentKey -> new CopyOnWriteArrayList<>());
      Method computeMethod = q1.d(4118932446968328108L, serial);
      Object computed;
      try {
        computed = computeMethod.invoke(listenerMap, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The returned handle captures this list, so the later undo acts on this instance whatever
      // happens to the map afterwards.
      List list = (List) computed;
      Object[] addArgs = q1.a(consumer);
      Method addMethod = q1.d(4294914228736627988L, serial);
      try {
        addMethod.invoke(list, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holders = q1.c(4118722034530204821L, serial).get(this);
      Object[] getArgs = q1.a(key);
      Method getMethod = q1.d(4315441772656024545L, serial);
      Object found;
      try {
        found = getMethod.invoke(holders, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jG holder = (jG) found;
      try {
        // The immediate call happens only for a positive serial and a key that already has a
        // holder. It passes the consumer a field read from that holder, so a key never written
        // gets no initial call.
        if (serial > 0L && holder != null) {
          Object[] acceptArgs = q1.a(q1.c(4118797607527006281L, serial).get(holder));
          Method acceptMethod = q1.d(4309353701231081737L, serial);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The handle carries its own fixed serial instead of the caller's, so it can be run later
      // without one. It passes the consumer to a Method invoked on the captured list.
      return () -> {
        try {
          long lambdaSerial = 2683785336170L;
          Object[] removeArgs = q1.a(consumer);
          Method removeMethod = q1.d(6103233257226614813L, lambdaSerial);
          try {
            removeMethod.invoke(list, removeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Delivers a Pair to consumer whenever either key fires. The other key's stored value is fetched
   * with a call whose arguments match the four-int lookup, and the Pair always holds first's value
   * on the left and second's on the right.
   */
  @Override
  public jH j(long serial, jA first, jA second, Consumer consumer) {
    try {
      // Derived once and passed to both registrations, so both listeners use the same serial.
      long forwardSerial = serial ^ 0x5cd9b71ee354L;
      Consumer firstListener = value -> {
        try {
          long lambdaSerial = 87021360449898L;
          // The packed key splits into three ints: bits 32-63, bits 16-31 and bits 0-15. For
          // example, 0x1234ABCD5678 gives 0x1234, 0xABCD and 0x5678, which j(int,int,jA,int) joins
          // back into the same long.
          long packedKey = lambdaSerial ^ 0x6e9488db83adL;
          Object[] lookupArgs = q1.a((int) (packedKey >>> 32), (int) (packedKey << 32 >>> 48), second, (int) (packedKey << 48 >>> 48));
          Method lookupMethod = q1.d(862647847282138355L, lambdaSerial);
          Object other;
          try {
            other = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The firing value goes on the left because this listener watches first.
          Object[] acceptArgs = q1.a(new Pair(value, other));
          Method acceptMethod = q1.d(617980475608173143L, lambdaSerial);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Consumer secondListener = value -> {
        try {
          long lambdaSerial = 81680310573483L;
          long packedKey = lambdaSerial ^ 0x6bf81879136cL;
          Object[] lookupArgs = q1.a((int) (packedKey >>> 32), (int) (packedKey << 32 >>> 48), first, (int) (packedKey << 48 >>> 48));
          Method lookupMethod = q1.d(-7261569750342087630L, lambdaSerial);
          Object other;
          try {
            other = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The order is swapped so the Pair still reads (first, second) when second fires.
          Object[] acceptArgs = q1.a(new Pair(other, value));
          Method acceptMethod = q1.d(-7470763028613293418L, lambdaSerial);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Object[] firstArgs = q1.a(first, firstListener, forwardSerial);
      Method firstMethod = q1.d(-2599795801756322926L, serial);
      jH firstHandle;
      try {
        firstHandle = (jH) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // second is registered after first. Both handles are captured by the lambda returned below.
      Object[] secondArgs = q1.a(second, secondListener, forwardSerial);
      Method secondMethod = q1.d(-2599795801756322926L, serial);
      jH secondHandle;
      try {
        secondHandle = (jH) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Releasing calls a no-argument Method with the same id on each handle, first and then
      // second.
      return () -> {
        try {
          long lambdaSerial = 65210749924027L;
          Object[] releaseFirstArgs = q1.d();
          Method releaseFirstMethod = q1.d(-5646009819024774099L, lambdaSerial);
          try {
            releaseFirstMethod.invoke(firstHandle, releaseFirstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] releaseSecondArgs = q1.d();
          Method releaseSecondMethod = q1.d(-5646009819024774099L, lambdaSerial);
          try {
            releaseSecondMethod.invoke(secondHandle, releaseSecondArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores value under name, then notifies. The new holder is handed to the map before any
   * comparison, so the map holds the new value even when no one is notified. The old holder's
   * field is compared with value through a static two-argument call, and a true result returns
   * early.
   */
  @Override
  public void j(jA name, Object value, long serial) {
    try {
      // The table returned by jA.j() gates the comparison and the listener lookup below. When it
      // is null, both steps are skipped.
      String[] stringTable = jA.j();
      Object holders = q1.c(4003135748816450096L, serial).get(this);
      Object[] putArgs = q1.a(name, new jG(value));
      Method putMethod = q1.d(3884459535570666436L, serial);
      Object replaced;
      try {
        replaced = putMethod.invoke(holders, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jG previous = (jG) replaced;
      Object resolved;
      lookup:
      {
        try {
          resolved = previous;
          if (stringTable == null) {
            break lookup;
          }
          // A key written for the first time has no previous holder. The comparison is skipped, so
          // its listeners are always notified.
          if (resolved != null) {
            resolved = q1.c(4003055228130709228L, serial).get(previous);
            if (stringTable == null) {
              break lookup;
            }
            Object[] equalsArgs = q1.a(resolved, value);
            Method equalsMethod = q1.d(3836065223298158390L, serial);
            boolean unchanged;
            try {
              unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The stored value did not change, so listeners are not notified.
            if (unchanged) {
              return;
            }
          }
          Object listenerMap = q1.c(4002897426654647200L, serial).get(this);
          Object[] fallbackArgs = q1.d();
          Method fallbackMethod = q1.d(3833170504327467483L, serial);
          Object fallback;
          try {
            fallback = fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // name is looked up together with the value from the static no-argument call, and the
          // result is what the loop below iterates.
          Object[] getArgs = q1.a(name, fallback);
          Method getMethod = q1.d(4002683598034647253L, serial);
          try {
            resolved = getMethod.invoke(listenerMap, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      ((List) resolved).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaSerial = 98185878648864L;
          Object[] acceptArgs = q1.a(value);
          Method acceptMethod = q1.d(4168529636947180317L, lambdaSerial);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the data stored for key. The holder found for key, possibly null, is passed to a
   * static call, the result is mapped with jG::j, and the chain ends with a call whose only
   * argument is null.
   */
  @Override
  public Object j(int serialHigh, int serialMiddle, jA key, int serialLow) {
    try {
      // Each part is placed by shifting. middle<<48>>>32 keeps its low 16 bits at bits 16-31, and
      // low<<48>>>48 keeps its low 16 bits at bits 0-15, so sign-extended ints cannot spill into
      // the high part. For example, (0x1234, 0xABCD, 0x5678) gives 0x1234ABCD5678.
      long serial = (long) serialHigh << 32 | (long) serialMiddle << 48 >>> 32 | (long) serialLow << 48 >>> 48;
      Object holders = q1.c(-8513022762443305882L, serial).get(this);
      Object[] getArgs = q1.a(key);
      Method getMethod = q1.d(-8426078406961730798L, serial);
      Object holder;
      try {
        holder = getMethod.invoke(holders, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = q1.a((jG) holder);
      Method wrapMethod = q1.d(-8620538025637771194L, serial);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = q1.a((Function<jG<Object>, Object>) jG::j);
      Method mapMethod = q1.d(-8620474888548323962L, serial);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] unwrapArgs = q1.a(null);
      Method unwrapMethod = q1.d(-8638222190059107677L, serial);
      try {
        return unwrapMethod.invoke(mapped, unwrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Ties target to mapper applied to source. Each value delivered for source goes through mapper
   * and is written to target with a call whose arguments match the setter. The result is the
   * handle from the source subscription.
   */
  @Override
  public jH j(jA target, long serial, jA source, Function mapper) {
    try {
      Object[] subscribeArgs = q1.a(source, (Consumer<Object>) value -> {
        try {
          long lambdaSerial = 134045113491535L;
          // The serial for the write is derived from the lambda's fixed serial, not from the
          // caller's.
          long dispatchSerial = lambdaSerial ^ 0xc7fbadc94deL;
          Object[] applyArgs = q1.a(value);
          Method applyMethod = q1.d(-6831212258823914690L, lambdaSerial);
          Object mapped;
          try {
            mapped = applyMethod.invoke(mapper, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = q1.a(target, mapped, dispatchSerial);
          Method dispatchMethod = q1.d(-6738839403441468726L, lambdaSerial);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, serial ^ 0x4b07f470e133L);
      Method subscribeMethod = q1.d(-2770632273871162891L, serial);
      try {
        return (jH) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Ties target to combiner over left and right. When either side fires, the other side's stored
   * value is fetched through the four-int lookup shape, combiner is applied, and the result is
   * written to target. Both sides register through one Method id with one derived serial, and the
   * returned handle releases left, then right.
   */
  @Override
  public jH j(jA target, jA left, jA right, BiFunction combiner, long serial) {
    try {
      long forwardSerial = serial ^ 0x755be4bc7c13L;
      Consumer leftListener = value -> {
        try {
          long lambdaSerial = 86663109214828L;
          long packedKey = lambdaSerial ^ 0x6f60664b88abL;
          // This is the same three-way split as in the pair listeners: the high 32 bits, then bits
          // 16-31, then bits 0-15.
          int keyHigh = (int) (packedKey >>> 32);
          int keyMiddle = (int) (packedKey << 32 >>> 48);
          int keyLow = (int) (packedKey << 48 >>> 48);
          long dispatchSerial = lambdaSerial ^ 0x3b47a65436fdL;
          Object[] lookupArgs = q1.a(keyHigh, keyMiddle, right, keyLow);
          Method lookupMethod = q1.d(71701701925656565L, lambdaSerial);
          Object other;
          try {
            other = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The firing left value is the first argument to combiner.
          Object[] applyArgs = q1.a(value, other);
          Method applyMethod = q1.d(104084026840655713L, lambdaSerial);
          Object combined;
          try {
            combined = applyMethod.invoke(combiner, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = q1.a(target, combined, dispatchSerial);
          Method dispatchMethod = q1.d(25300295869262057L, lambdaSerial);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Consumer rightListener = value -> {
        try {
          long lambdaSerial = 52068778742410L;
          long packedKey = lambdaSerial ^ 0xeea8093184dL;
          int keyHigh = (int) (packedKey >>> 32);
          int keyMiddle = (int) (packedKey << 32 >>> 48);
          int keyLow = (int) (packedKey << 48 >>> 48);
          long dispatchSerial = lambdaSerial ^ 0x5acd408ca61bL;
          Object[] lookupArgs = q1.a(keyHigh, keyMiddle, left, keyLow);
          Method lookupMethod = q1.d(-8063451197726963949L, lambdaSerial);
          Object other;
          try {
            other = lookupMethod.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The arguments are swapped so left's value stays first when right fires.
          Object[] applyArgs = q1.a(other, value);
          Method applyMethod = q1.d(-7955707336742815865L, lambdaSerial);
          Object combined;
          try {
            combined = applyMethod.invoke(combiner, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = q1.a(target, combined, dispatchSerial);
          Method dispatchMethod = q1.d(-8016543715669084145L, lambdaSerial);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Object[] leftArgs = q1.a(left, leftListener, forwardSerial);
      Method leftMethod = q1.d(4948474110631062741L, serial);
      jH leftHandle;
      try {
        leftHandle = (jH) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = q1.a(right, rightListener, forwardSerial);
      Method rightMethod = q1.d(4948474110631062741L, serial);
      jH rightHandle;
      try {
        rightHandle = (jH) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return () -> {
        try {
          long lambdaSerial = 89250391130294L;
          Object[] releaseLeftArgs = q1.d();
          Method releaseLeftMethod = q1.d(263528305353858592L, lambdaSerial);
          try {
            releaseLeftMethod.invoke(leftHandle, releaseLeftArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] releaseRightArgs = q1.d();
          Method releaseRightMethod = q1.d(263528305353858592L, lambdaSerial);
          try {
            releaseRightMethod.invoke(rightHandle, releaseRightArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Replaces the shared static array for all instances. The static initializer calls this with a
   * fresh three-element array.
   */
  public static void j(int[] newKeys) {
    keys = newKeys;
  }

  /**
   * Returns the shared field itself, so changes a caller makes to its elements are seen by every
   * other reader.
   */
  public static int[] j() {
    return keys;
  }

  /**
   * Returns its argument unchanged. Catch blocks use it to rethrow an IllegalArgumentException as
   * the same object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches the string at the slot derived from id and seed.
  private static String decodeString(int id, int salt, int seed) {
    // The slot is id ^ seed ^ 0xffffa148, kept to its low 16 bits. It must land in 0-6, because
    // both tables have seven slots and a larger index throws ArrayIndexOutOfBoundsException.
    int index = id ^ seed ^ 0xffffa148;
    index = index & ((1 << 16) - 1);
    // Each slot is decoded at most once. Later calls return the cached interned String, so repeat
    // callers get the same instance.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from a fixed 256-entry table. Only
      // the value 255 falls through to the default.
      switch (chars[0] & 0xff) {
      case 0:
        shift = 72;
        break;
      case 1:
        shift = 214;
        break;
      case 2:
        shift = 41;
        break;
      case 3:
        shift = 160;
        break;
      case 4:
        shift = 170;
        break;
      case 5:
        shift = 24;
        break;
      case 6:
        shift = 239;
        break;
      case 7:
        shift = 151;
        break;
      case 8:
        shift = 67;
        break;
      case 9:
        shift = 80;
        break;
      case 10:
        shift = 38;
        break;
      case 11:
        shift = 207;
        break;
      case 12:
        shift = 230;
        break;
      case 13:
        shift = 71;
        break;
      case 14:
        shift = 241;
        break;
      case 15:
        shift = 131;
        break;
      case 16:
        shift = 212;
        break;
      case 17:
        shift = 180;
        break;
      case 18:
        shift = 40;
        break;
      case 19:
        shift = 6;
        break;
      case 20:
        shift = 44;
        break;
      case 21:
        shift = 243;
        break;
      case 22:
        shift = 224;
        break;
      case 23:
        shift = 158;
        break;
      case 24:
        shift = 30;
        break;
      case 25:
        shift = 159;
        break;
      case 26:
        shift = 211;
        break;
      case 27:
        shift = 227;
        break;
      case 28:
        shift = 221;
        break;
      case 29:
        shift = 128;
        break;
      case 30:
        shift = 143;
        break;
      case 31:
        shift = 250;
        break;
      case 32:
        shift = 50;
        break;
      case 33:
        shift = 101;
        break;
      case 34:
        shift = 82;
        break;
      case 35:
        shift = 104;
        break;
      case 36:
        shift = 66;
        break;
      case 37:
        shift = 196;
        break;
      case 38:
        shift = 59;
        break;
      case 39:
        shift = 31;
        break;
      case 40:
        shift = 35;
        break;
      case 41:
        shift = 130;
        break;
      case 42:
        shift = 126;
        break;
      case 43:
        shift = 253;
        break;
      case 44:
        shift = 47;
        break;
      case 45:
        shift = 70;
        break;
      case 46:
        shift = 210;
        break;
      case 47:
        shift = 32;
        break;
      case 48:
        shift = 127;
        break;
      case 49:
        shift = 12;
        break;
      case 50:
        shift = 27;
        break;
      case 51:
        shift = 189;
        break;
      case 52:
        shift = 168;
        break;
      case 53:
        shift = 107;
        break;
      case 54:
        shift = 56;
        break;
      case 55:
        shift = 153;
        break;
      case 56:
        shift = 198;
        break;
      case 57:
        shift = 26;
        break;
      case 58:
        shift = 166;
        break;
      case 59:
        shift = 11;
        break;
      case 60:
        shift = 111;
        break;
      case 61:
        shift = 7;
        break;
      case 62:
        shift = 165;
        break;
      case 63:
        shift = 34;
        break;
      case 64:
        shift = 182;
        break;
      case 65:
        shift = 45;
        break;
      case 66:
        shift = 173;
        break;
      case 67:
        shift = 120;
        break;
      case 68:
        shift = 43;
        break;
      case 69:
        shift = 225;
        break;
      case 70:
        shift = 103;
        break;
      case 71:
        shift = 156;
        break;
      case 72:
        shift = 112;
        break;
      case 73:
        shift = 8;
        break;
      case 74:
        shift = 186;
        break;
      case 75:
        shift = 148;
        break;
      case 76:
        shift = 105;
        break;
      case 77:
        shift = 240;
        break;
      case 78:
        shift = 110;
        break;
      case 79:
        shift = 254;
        break;
      case 80:
        shift = 192;
        break;
      case 81:
        shift = 91;
        break;
      case 82:
        shift = 164;
        break;
      case 83:
        shift = 247;
        break;
      case 84:
        shift = 5;
        break;
      case 85:
        shift = 222;
        break;
      case 86:
        shift = 102;
        break;
      case 87:
        shift = 0;
        break;
      case 88:
        shift = 219;
        break;
      case 89:
        shift = 68;
        break;
      case 90:
        shift = 133;
        break;
      case 91:
        shift = 223;
        break;
      case 92:
        shift = 109;
        break;
      case 93:
        shift = 28;
        break;
      case 94:
        shift = 218;
        break;
      case 95:
        shift = 195;
        break;
      case 96:
        shift = 94;
        break;
      case 97:
        shift = 16;
        break;
      case 98:
        shift = 37;
        break;
      case 99:
        shift = 201;
        break;
      case 100:
        shift = 61;
        break;
      case 101:
        shift = 69;
        break;
      case 102:
        shift = 23;
        break;
      case 103:
        shift = 177;
        break;
      case 104:
        shift = 85;
        break;
      case 105:
        shift = 13;
        break;
      case 106:
        shift = 181;
        break;
      case 107:
        shift = 77;
        break;
      case 108:
        shift = 81;
        break;
      case 109:
        shift = 205;
        break;
      case 110:
        shift = 136;
        break;
      case 111:
        shift = 228;
        break;
      case 112:
        shift = 175;
        break;
      case 113:
        shift = 93;
        break;
      case 114:
        shift = 99;
        break;
      case 115:
        shift = 115;
        break;
      case 116:
        shift = 235;
        break;
      case 117:
        shift = 53;
        break;
      case 118:
        shift = 98;
        break;
      case 119:
        shift = 97;
        break;
      case 120:
        shift = 48;
        break;
      case 121:
        shift = 169;
        break;
      case 122:
        shift = 83;
        break;
      case 123:
        shift = 161;
        break;
      case 124:
        shift = 33;
        break;
      case 125:
        shift = 202;
        break;
      case 126:
        shift = 226;
        break;
      case 127:
        shift = 152;
        break;
      case 128:
        shift = 187;
        break;
      case 129:
        shift = 14;
        break;
      case 130:
        shift = 200;
        break;
      case 131:
        shift = 21;
        break;
      case 132:
        shift = 17;
        break;
      case 133:
        shift = 86;
        break;
      case 134:
        shift = 208;
        break;
      case 135:
        shift = 92;
        break;
      case 136:
        shift = 25;
        break;
      case 137:
        shift = 244;
        break;
      case 138:
        shift = 15;
        break;
      case 139:
        shift = 167;
        break;
      case 140:
        shift = 39;
        break;
      case 141:
        shift = 215;
        break;
      case 142:
        shift = 178;
        break;
      case 143:
        shift = 149;
        break;
      case 144:
        shift = 114;
        break;
      case 145:
        shift = 29;
        break;
      case 146:
        shift = 171;
        break;
      case 147:
        shift = 88;
        break;
      case 148:
        shift = 84;
        break;
      case 149:
        shift = 174;
        break;
      case 150:
        shift = 204;
        break;
      case 151:
        shift = 179;
        break;
      case 152:
        shift = 139;
        break;
      case 153:
        shift = 206;
        break;
      case 154:
        shift = 154;
        break;
      case 155:
        shift = 188;
        break;
      case 156:
        shift = 55;
        break;
      case 157:
        shift = 172;
        break;
      case 158:
        shift = 125;
        break;
      case 159:
        shift = 106;
        break;
      case 160:
        shift = 89;
        break;
      case 161:
        shift = 216;
        break;
      case 162:
        shift = 231;
        break;
      case 163:
        shift = 135;
        break;
      case 164:
        shift = 213;
        break;
      case 165:
        shift = 20;
        break;
      case 166:
        shift = 203;
        break;
      case 167:
        shift = 19;
        break;
      case 168:
        shift = 76;
        break;
      case 169:
        shift = 144;
        break;
      case 170:
        shift = 49;
        break;
      case 171:
        shift = 79;
        break;
      case 172:
        shift = 129;
        break;
      case 173:
        shift = 237;
        break;
      case 174:
        shift = 100;
        break;
      case 175:
        shift = 245;
        break;
      case 176:
        shift = 116;
        break;
      case 177:
        shift = 146;
        break;
      case 178:
        shift = 163;
        break;
      case 179:
        shift = 46;
        break;
      case 180:
        shift = 252;
        break;
      case 181:
        shift = 132;
        break;
      case 182:
        shift = 87;
        break;
      case 183:
        shift = 1;
        break;
      case 184:
        shift = 190;
        break;
      case 185:
        shift = 75;
        break;
      case 186:
        shift = 145;
        break;
      case 187:
        shift = 157;
        break;
      case 188:
        shift = 63;
        break;
      case 189:
        shift = 2;
        break;
      case 190:
        shift = 57;
        break;
      case 191:
        shift = 142;
        break;
      case 192:
        shift = 9;
        break;
      case 193:
        shift = 113;
        break;
      case 194:
        shift = 184;
        break;
      case 195:
        shift = 255;
        break;
      case 196:
        shift = 242;
        break;
      case 197:
        shift = 191;
        break;
      case 198:
        shift = 3;
        break;
      case 199:
        shift = 118;
        break;
      case 200:
        shift = 193;
        break;
      case 201:
        shift = 51;
        break;
      case 202:
        shift = 123;
        break;
      case 203:
        shift = 238;
        break;
      case 204:
        shift = 249;
        break;
      case 205:
        shift = 229;
        break;
      case 206:
        shift = 22;
        break;
      case 207:
        shift = 183;
        break;
      case 208:
        shift = 62;
        break;
      case 209:
        shift = 60;
        break;
      case 210:
        shift = 251;
        break;
      case 211:
        shift = 141;
        break;
      case 212:
        shift = 137;
        break;
      case 213:
        shift = 233;
        break;
      case 214:
        shift = 90;
        break;
      case 215:
        shift = 199;
        break;
      case 216:
        shift = 117;
        break;
      case 217:
        shift = 236;
        break;
      case 218:
        shift = 73;
        break;
      case 219:
        shift = 96;
        break;
      case 220:
        shift = 140;
        break;
      case 221:
        shift = 234;
        break;
      case 222:
        shift = 185;
        break;
      case 223:
        shift = 119;
        break;
      case 224:
        shift = 95;
        break;
      case 225:
        shift = 220;
        break;
      case 226:
        shift = 58;
        break;
      case 227:
        shift = 197;
        break;
      case 228:
        shift = 217;
        break;
      case 229:
        shift = 18;
        break;
      case 230:
        shift = 10;
        break;
      case 231:
        shift = 42;
        break;
      case 232:
        shift = 209;
        break;
      case 233:
        shift = 124;
        break;
      case 234:
        shift = 176;
        break;
      case 235:
        shift = 232;
        break;
      case 236:
        shift = 138;
        break;
      case 237:
        shift = 122;
        break;
      case 238:
        shift = 150;
        break;
      case 239:
        shift = 108;
        break;
      case 240:
        shift = 162;
        break;
      case 241:
        shift = 147;
        break;
      case 242:
        shift = 64;
        break;
      case 243:
        shift = 194;
        break;
      case 244:
        shift = 134;
        break;
      case 245:
        shift = 248;
        break;
      case 246:
        shift = 121;
        break;
      case 247:
        shift = 52;
        break;
      case 248:
        shift = 78;
        break;
      case 249:
        shift = 74;
        break;
      case 250:
        shift = 246;
        break;
      case 251:
        shift = 155;
        break;
      case 252:
        shift = 54;
        break;
      case 253:
        shift = 36;
        break;
      case 254:
        shift = 65;
        break;
      default:
        shift = 4;
      }
      // Two 8-bit keys come from salt ^ seed: its low byte drives even positions and its second
      // byte drives odd positions, each reduced by shift modulo 256. For example, a low byte of 10
      // with shift 30 gives 10 - 30 = -20, corrected to 236.
      int mixed = salt ^ seed;
      int evenKey = (mixed & ((1 << 8) - 1)) - shift;
      if (evenKey < 0) evenKey += 1 << 8;
      int oddKey = ((mixed & ((1 << 16) - 1)) >>> 8) - shift;
      if (oddKey < 0) oddKey += 1 << 8;
      // Each key is updated from the char just produced: the char is XORed with the key rotated
      // left by five within 8 bits. For example, 0x81 rotates to 0x30. Every char thus depends on
      // the earlier chars of the same parity, and only the low 8 bits of a char ever change.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] ^= evenKey;
          evenKey = ((chars[pos] ^ (evenKey << 5 | evenKey >>> 3)) & ((1 << 8) - 1));
        } else {
          chars[pos] ^= oddKey;
          oddKey = ((chars[pos] ^ (oddKey << 5 | oddKey >>> 3)) & ((1 << 8) - 1));
        }
      }
      // Interning makes the cached String the canonical instance for its contents.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type variable erases to Throwable, so it never fails, and a checked
    // exception leaves without a throws clause. Callers write throw sneakyThrow(...) so the
    // compiler sees the path end, although this method never returns normally.
    throw (T) thrown;
  }
}
