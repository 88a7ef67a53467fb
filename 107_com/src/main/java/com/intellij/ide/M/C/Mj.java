/*
 * Answers questions about values tied to an owner X and to the np values found for other X values:
 * labels, enabled state, item collections and Q results. It can also apply an entry through a
 * chain of checks, plans, records and commits. Almost every step is reflective: vp.c(id, key)
 * gives an accessor whose get reads state, and vp.d(id, key) gives a Method that is then invoked.
 * Each public method's key, a long or a short, int, short split, goes into those lookups and is
 * XORed with fixed constants to make keys for the invoked methods. Wrapped invocation failures are
 * unwrapped, and each method that wraps its body lets every Throwable out unchecked through
 * sneakyThrow. The static initializer fills the tables that decrypt reads, M(int) uses decrypt to
 * build the exceptions it throws, and the void n overloads run a release and claim pass over the
 * children of an X or hand scheduleRefresh to the application executor.
 */
package com.intellij.ide.M.C;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Each overriding method receives its key either as one long or split into short, int, short, and
 * reassembles the split form before use; keys handed on to invoked methods are that key XORed with
 * a fixed constant.
 */
public class Mj extends MV implements com.intellij.ide.M.c.d {
  @NlsSafe
  private final String K;
  private final com.intellij.ide.M.X c;
  @NotNull
  private final com.intellij.ide.M.c.nA j;
  @NotNull
  private final com.intellij.ide.M.c.B L;
  private final com.intellij.ide.M.o f;
  private final com.intellij.ide.M.X B;
  /**
   * Starts as an empty HashMap, so lookups in it depend on the equals and hashCode of the X keys.
   */
  private final Map<com.intellij.ide.M.X, np> C = new HashMap<>();
  /**
   * The outer W instance, assigned from the constructor's container argument before the superclass
   * constructor runs.
   */
  final W this$0;
  /**
   * Both arrays are assigned once, at the end of the static initializer; strings is the ten-slot
   * table built there and stringCache, also ten slots, keeps decrypt's results so each slot is
   * decoded at most once.
   */
  private static final String[] strings;
  private static final String[] stringCache;

  // Unpacks the encoded string table used by decrypt.
  static {
    // Ten slots; each decoded chunk goes into the next free one, so the two segments together may
    // hold at most ten chunks.
    String[] decoded = new String[10];
    int count = 0;
    // The first segment is read from packed; the first chunk length is the char value of '>' (62),
    // and every later length is the character stored just before the next chunk.
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '>';
    // offset starts at -1 because the loop increments it before cutting a substring: the first
    // chunk then starts at 0, and later chunks start one past their length character.
    int offset = -1;
    chunks: while (true) {
      // The first segment is decoded with mask 81; the second segment, set up further down, uses
      // 127.
      int mask = 81;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // stage -1 marks the first segment and 0 the second; the switch below reads it to choose
      // between moving on to the second segment and publishing the tables.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorMask = mask;
        int pending;
        // pending decides whether the length check runs before the first character is decoded: a
        // chunk of one character is decoded first, longer chunks are checked first; after that the
        // loop alternates check and decode until position reaches the chunk length.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = xorMask;
            limit = limitCopy;
            if (limitCopy <= position) {
              // Reached once every character of the chunk has been XORed in place; the text is
              // interned before it is stored.
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                // Second segment: the chunk is stored, then either the next length is read and the
                // chunk is cut at the lines below the switch, or the static fields are published
                // and the initializer ends.
                case 0:
                  decoded[count++] = value;
                  // offset moves past the stored chunk; if data remains, the character at that
                  // offset is the next chunk's length, and the increment below steps past it
                  // before the next substring is cut.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Only here are the static fields assigned, so they are set exactly once, after
                  // both segments have been read.
                  strings = decoded;
                  stringCache = new String[10];
                  break chunks;
                default:
                  decoded[count++] = value;
                  // Within the first segment, continue chunks resets the mask to 81 and stage to
                  // -1, steps past the length character and cuts the next chunk.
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
              // These lines start the second segment and each further chunk of it; they cut the
              // chunk directly instead of going back to the top of the chunks loop.
              mask = 127;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int base = xorMask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = index;
            int currentBase = base;
            char current = target[index];
            int salt;
            // The salt cycles through seven fixed values by position % 7, so positions 0 and 7 use
            // the same salt.
            switch (position % 7) {
              case 0:
                salt = 103;
                break;
              case 1:
                salt = 31;
                break;
              case 2:
                salt = 26;
                break;
              case 3:
                salt = 2;
                break;
              case 4:
                salt = 17;
                break;
              case 5:
                salt = 29;
                break;
              default:
                salt = 58;
                break;
            }
            // Each character is XORed with mask ^ salt. Example: position 0 with mask 81 uses salt
            // 103, so the character is XORed with 81 ^ 103 = 54.
            targetChars[targetIndex] = (char) (current ^ (currentBase ^ salt));
            position++;
            // Both masks used are non-zero, so this always stops after one character and returns
            // to the length check with pending set.
            if (xorMask != 0) {
              pending = 1;
              break;
            }
            base = xorMask;
            target = buffer;
            index = xorMask;
          }
        }
      }
    }
  }

  /**
   * Stores the given parts, resolves B through two reflective calls starting from container, then
   * walks the container's nodes and puts each one into a map read from this, keyed by what the
   * node returns for nodeKey. The long key itself is never stored: it goes into every vp lookup
   * and, XORed with fixed constants, into the invoked methods.
   */
  Mj(W container,
     String displayName,
     @NotNull com.intellij.ide.M.X owner,
     @NotNull com.intellij.ide.M.c.nA layout,
     com.intellij.ide.M.c.B settings,
     @NlsContexts.DetailedDescription com.intellij.ide.M.o descriptor,
     String altLabel,
     long key) {
    // managerKey and nodeKey are passed whole, while rootKey is split into its top 16 bits, middle
    // 32 bits and low 16 bits, the shape the short, int, short overloads reassemble. Example:
    // 0x0001_0000_0002_0003 splits into 1, 2 and 3.
    long managerKey = key ^ 0xf6d44a189d5L;
    long rootKey = key ^ 0x26190b2b0c0aL;
    int rootKeyHigh = (int) (rootKey >>> 48);
    int rootKeyMid = (int) (rootKey << 16 >>> 32);
    int rootKeyLow = (int) (rootKey << 48 >>> 48);
    long nodeKey = key ^ 0x6934f81900c3L;
    // guard is compared with null throughout this class; in the constructor only the exit test of
    // the node loop depends on it.
    com.intellij.ide.M.d[] guard = P.n_18();
    // A null layout or settings goes to M(0) or M(1), which throws (an IllegalArgumentException
    // when its guard is null), so the constructor stops before any field is assigned.
    if (layout == null) {
      M(0);
    }
    if (settings == null) {
      M(1);
    }
    // this$0 is assigned before the superclass constructor runs, so the outer instance is already
    // set if that constructor calls back into this object.
    this$0 = container;
    super(container, altLabel);
    try {
      K = displayName;
      this.c = owner;
      this.j = layout;
      L = settings;
      this.f = descriptor;
      // B is resolved in two steps: a method found for the first id is invoked on container with
      // managerKey, and a second method is invoked on that result with the three parts of rootKey;
      // the second result, cast to X, becomes B.
      Object[] managerArgs = vp.a(managerKey);
      Method managerMethod = vp.d(691213615151812971L, key);
      Object manager;
      try {
        manager = managerMethod.invoke(container, managerArgs);
      } catch (InvocationTargetException e) {
        // Reflective calls wrap what the target throws in InvocationTargetException; rethrowing
        // getTargetException hands callers the original exception, which the outer catch passes on
        // unchecked.
        throw e.getTargetException();
      }
      Object[] rootArgs = vp.a((short) rootKeyHigh, rootKeyMid, (short) rootKeyLow);
      Method rootMethod = vp.d(690958893853351761L, key);
      com.intellij.ide.M.X resolvedRoot;
      try {
        resolvedRoot = (com.intellij.ide.M.X) rootMethod.invoke(manager, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      B = resolvedRoot;
      // The node collection is read from container through an accessor, and its iterator comes
      // from a resolved method invoked with the array that vp.d() supplies.
      Object nodes = vp.c(702013922213941592L, key).get(container);
      Object[] iteratorArgs = vp.d();
      Method iteratorMethod = vp.d(666995971301683189L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass asks hasNext and next through resolved methods and puts the node into a map read
      // from this, keyed by the node's value for nodeKey. The do-while repeats only while guard is
      // null, so with a non-null guard at most one node is recorded and the constructor then
      // completes normally.
      do {
        Object[] hasNextArgs = vp.d();
        Method hasNextMethod = vp.d(674699087611322723L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Running out of nodes is the normal exit; it returns from inside the try, so nothing
        // follows the loop.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = vp.d();
        Method nextMethod = vp.d(674817874362243884L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        np node = (np) next;
        // The map is read through its accessor on every pass rather than once before the loop.
        Object cache = vp.c(721006413709783919L, key).get(this);
        Object[] ownerArgs = vp.a(nodeKey);
        Method ownerMethod = vp.d(698851795755062575L, key);
        Object nodeOwner;
        try {
          nodeOwner = ownerMethod.invoke(node, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The put arguments pair the node's key value with the node itself, in that order.
        Object[] putArgs = vp.a(nodeOwner, node);
        Method putMethod = vp.d(670875067935686993L, key);
        try {
          putMethod.invoke(cache, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard == null);
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the constructor unchanged through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns an X read from this through an accessor. When that value is null and guard is null, a
   * resolved method invoked on this with fallbackKey supplies the result instead. With a non-null
   * guard the value read is returned even if it is null.
   */
  @Override
  public com.intellij.ide.M.X M(short keyHigh, int keyMid, short keyLow) {
    try {
      // Key reassembly shared by the short, int, short overloads: keyHigh fills bits 48-63, keyMid
      // bits 16-47 and keyLow bits 0-15, and the <<32>>>16 and <<48>>>48 shifts drop the sign
      // extension of negative values. Example: keyHigh 1, keyMid 2 and keyLow -1 give
      // 0x0001_0000_0002_FFFF.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long fallbackKey = key ^ 0x390ad1e3612aL;
      com.intellij.ide.M.d[] guard = P.n_18();
      com.intellij.ide.M.X owner = (com.intellij.ide.M.X) vp.c(1422472292096030457L, key).get(this);
      com.intellij.ide.M.d[] guardAlias = guard;
      com.intellij.ide.M.X result;
      try {
        result = owner;
        if (guardAlias != null) {
          return result;
        }
        if (result != null) {
          return owner;
        }
      } catch (IllegalArgumentException e) {
        // The IllegalArgumentException handlers in this class rethrow the same exception through
        // passThrough, so such exceptions propagate exactly as if they were not caught.
        throw passThrough(e);
      }
      // The fallback result, cast to X, is returned as is; this method does not store it, so a
      // later call repeats the read and the fallback.
      Object[] fallbackArgs = vp.a(fallbackKey);
      Method fallbackMethod = vp.d(1422223797672617987L, key);
      try {
        result = (com.intellij.ide.M.X) fallbackMethod.invoke(this, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the layout value through an accessor. For a non-negative key, a null value triggers a
   * static reflective call with the argument 2, after which whatever was read is returned. A
   * negative key skips the check entirely.
   */
  @Override
  @NotNull
  public com.intellij.ide.M.c.nA n_5(long key) {
    try {
      try {
        com.intellij.ide.M.c.nA layout = (com.intellij.ide.M.c.nA) vp.c(-3201115075520085903L, key).get(this);
        if (key >= 0L && layout == null) {
          Object[] reportArgs = vp.a(2);
          Method reportMethod = vp.d(-3201623207159925188L, key);
          try {
            // Method.invoke with a null receiver only works for a static method, so the method
            // resolved for this report must be static.
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return layout;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same pattern as n_5, but with the settings value and the argument 3: read, report a null
   * through a static reflective call when the key is non-negative, then return what was read.
   */
  @Override
  @NotNull
  public com.intellij.ide.M.c.B n(long key) {
    try {
      try {
        com.intellij.ide.M.c.B settings = (com.intellij.ide.M.c.B) vp.c(-319123650391796884L, key).get(this);
        if (key >= 0L && settings == null) {
          Object[] reportArgs = vp.a(3);
          Method reportMethod = vp.d(-319552066495259075L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return settings;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns, cast to X, the value read through the accessor for this id, with no null check and no
   * fallback, unlike M(short, int, short).
   */
  @Override
  public com.intellij.ide.M.X n_6(long key) {
    try {
      return (com.intellij.ide.M.X) vp.c(8256462502015768324L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a map-like object from this, takes its values through one resolved method, and passes
   * them as the only argument to a static method whose result is returned as the Collection.
   */
  @Override
  public Collection n_7(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object cache = vp.c(9098541458525079338L, key).get(this);
      Object[] valuesArgs = vp.d();
      Method valuesMethod = vp.d(9054821101071672351L, key);
      Object values;
      try {
        values = valuesMethod.invoke(cache, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = vp.a(values);
      Method copyMethod = vp.d(9076299677732420053L, key);
      try {
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a Q for ctx. When ctx equals the owner, a resolved method on a state object read from
   * this produces the Q. Otherwise the np for ctx is looked up in a collection read from this, and
   * the result combines ctx, its state, true and a flag read from its info. Returns null when the
   * lookup finds nothing.
   */
  @Override
  public com.intellij.ide.M.Q n(com.intellij.ide.M.X ctx, short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long ownerKey = key ^ 0x41a4476330d4L;
      long rootResultKey = key ^ 0x3626c2efc199L;
      long stateKey = key ^ 0x7d9e358cc15dL;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMid = (int) (stateKey << 16 >>> 32);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long infoKey = key ^ 0x6edf8e9114c0L;
      long flagKey = key ^ 0x1aadb7333773L;
      long resultKey = key ^ 0x54c2311e6fa9L;
      // With a non-null guard, ctx itself is cast to np and used, skipping both the owner
      // comparison and the lookup.
      com.intellij.ide.M.d[] guard = P.n_18();
      Object found;
      lookup: {
        foreign: {
          IllegalArgumentException failure;
          try {
            found = ctx;
            if (guard != null) {
              break lookup;
            }
            Object[] ownerArgs = vp.a(ownerKey);
            Method ownerMethod = vp.d(4774582706268961277L, key);
            com.intellij.ide.M.X owner;
            try {
              owner = (com.intellij.ide.M.X) ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // equals is called on ctx, so ctx must be non-null; a ctx that differs from the owner
            // goes to the lookup below.
            if (!found.equals(owner)) {
              break foreign;
            }
          } catch (IllegalArgumentException e) {
            // This catch and its nested rethrow hand the same exception back out; failure only
            // carries it between the two throw statements.
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          // Owner case: the Q comes from a method on the state object given rootResultKey, and
          // this method builds no Q itself on this path.
          try {
            Object rootState = vp.c(4777690655270970999L, key).get(this);
            Object[] rootArgs = vp.a(rootResultKey);
            Method rootMethod = vp.d(4745551926014761255L, key);
            try {
              return (com.intellij.ide.M.Q) rootMethod.invoke(rootState, rootArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        // Non-owner case: the lookup method is invoked on the collection with ctx as its only
        // argument, and its result, possibly null, becomes the node.
        Object nodes = vp.c(4777684549800655651L, key).get(this);
        Object[] findArgs = vp.a(ctx);
        Method findMethod = vp.d(4729385464345004241L, key);
        try {
          found = findMethod.invoke(nodes, findArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      np node = (np) found;
      try {
        // There are three reflective reads in order: the state from the node with the three-part
        // stateKey, an info object from the node, then a boolean from that info. The info call
        // must come first because the flag is read from its result.
        if (node != null) {
          Object[] stateArgs = vp.a((short) stateKeyHigh, stateKeyMid, (short) stateKeyLow);
          Method stateMethod = vp.d(4744595168532827033L, key);
          com.intellij.ide.M.q state;
          try {
            state = (com.intellij.ide.M.q) stateMethod.invoke(node, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] infoArgs = vp.a(infoKey);
          Method infoMethod = vp.d(4743492741939651819L, key);
          Object info;
          try {
            info = infoMethod.invoke(node, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = vp.a(flagKey);
          Method flagMethod = vp.d(4740678250567008264L, key);
          boolean flag;
          try {
            flag = (Boolean) flagMethod.invoke(info, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The third constructor argument is true on this path; resultKey is the incoming key XOR
          // a fixed constant.
          return new com.intellij.ide.M.Q(ctx, state, true, flag, resultKey);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports whether the np looked up for ctx answers true to a resolved boolean method. With a
   * positive key and a null guard, a missing np gives false; otherwise the np's answer is returned
   * unchanged.
   */
  @Override
  public boolean n(long key, com.intellij.ide.M.X ctx) {
    try {
      long enabledKey = key ^ 0x6d735749d491L;
      com.intellij.ide.M.d[] guard = P.n_18();
      Object nodes = vp.c(-3429853899762833144L, key).get(this);
      Object[] findArgs = vp.a(ctx);
      Method findMethod = vp.d(-3203977150588347654L, key);
      Object found;
      try {
        found = findMethod.invoke(nodes, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      np node = (np) found;
      com.intellij.ide.M.d[] guardAlias = guard;
      np target;
      Object[] enabledArgs;
      boolean enabled;
      IllegalArgumentException failure;
      prepared: {
        try {
          target = node;
          enabledArgs = guardAlias;
          // A non-positive key goes straight to the call with guard as the argument array,
          // skipping both the null check on the node and the building of enabledArgs from
          // enabledKey.
          if (key <= 0L) {
            break prepared;
          }
          if (enabledArgs == null) {
            if (target == null) {
              enabled = false;
              return enabled;
            }
            target = node;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // With a positive key, enabledArgs is rebuilt from enabledKey here whether or not guard
        // was null.
        try {
          enabledArgs = vp.a(enabledKey);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        Method enabledMethod = vp.d(-3175796723785589733L, key);
        np receiver = target;
        Object[] callArgs = enabledArgs;
        try {
          enabled = (Boolean) enabledMethod.invoke(receiver, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both returns below give the same value: the boolean from the node, with or without a
        // guard.
        if (guardAlias != null) {
          return enabled;
        }
        if (!enabled) {
          enabled = false;
          return enabled;
        }
        return true;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the items for ctx. The receiver is an ng read from the state object when ctx equals
   * the owner, or the lookup result for ctx in a collection read from this otherwise, and a
   * resolved method on it supplies the items. With no receiver, the List from a static method is
   * used instead. For a positive key, a null result is reported through a static call with
   * argument 4 before it is returned.
   */
  @Override
  @NotNull
  public Collection n(com.intellij.ide.M.X ctx, long key) {
    try {
      long ownerKey = key ^ 0x38d0c8819a8L;
      long itemsKey = key ^ 0x5003a2f59205L;
      com.intellij.ide.M.d[] guard = P.n_18();
      ng group;
      resolved: {
        Object found;
        lookedUp: {
          foreign: {
            IllegalArgumentException failure;
            try {
              found = ctx;
              // A non-null guard casts ctx itself to ng, skipping the owner check and the lookup.
              if (guard != null) {
                break lookedUp;
              }
              Object[] ownerArgs = vp.a(ownerKey);
              Method ownerMethod = vp.d(7727890563122942081L, key);
              com.intellij.ide.M.X owner;
              try {
                owner = (com.intellij.ide.M.X) ownerMethod.invoke(this, ownerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(owner)) {
                break foreign;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              Object rootState = vp.c(7724102716905623307L, key).get(this);
              // Owner case: two accessor reads, the first giving a state object from this and the
              // second a value from that state, cast to ng.
              group = (ng) vp.c(7533739336395197326L, key).get(rootState);
              break resolved;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          Object groups = vp.c(7724232882106290783L, key).get(this);
          Object[] findArgs = vp.a(ctx);
          Method findMethod = vp.d(7556588466772189613L, key);
          try {
            found = findMethod.invoke(groups, findArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        group = (ng) found;
      }
      ng current = group;
      Collection collection;
      collected: {
        ng receiver;
        Object[] itemsArgs;
        withArgs: {
          withReceiver: {
            try {
              receiver = current;
              itemsArgs = guard;
              // A non-positive key calls the items method with guard as the argument array. A
              // positive key builds itemsArgs from itemsKey when guard is non-null or the receiver
              // exists, and falls back to the static List otherwise.
              if (key <= 0L) {
                break withArgs;
              }
              if (itemsArgs != null) {
                break withReceiver;
              }
              if (receiver != null) {
                receiver = current;
                break withReceiver;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // With no receiver, the static method's result is cast to List, so it must return a
            // List; it takes the place of the items.
            Object[] emptyArgs = vp.d();
            Method emptyMethod = vp.d(7540647792754882089L, key);
            try {
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break collected;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          itemsArgs = vp.a(itemsKey);
        }
        Method itemsMethod = vp.d(7536438772034067057L, key);
        ng itemsReceiver = receiver;
        Object[] callArgs = itemsArgs;
        try {
          collection = (Collection) itemsMethod.invoke(itemsReceiver, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // Only positive keys are checked; a non-positive key returns whatever the items call
        // produced, null included.
        if (key > 0L && collection == null) {
          Object[] reportArgs = vp.a(4);
          Method reportMethod = vp.d(7727818298095390355L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Applies entry to the target found for ctx and returns a Q for ctx from a final call on this
   * with the derived result key. On the way it may check a state object read from this (activity,
   * ctx's path, a check against the build time), refresh that state, or compute an Md plan. When
   * the plan reports changes it may record the operation, enable entry on the target, commit and
   * refresh. Each branch that skips work still ends at the final call.
   */
  @Override
  public com.intellij.ide.M.Q n(long key, com.intellij.ide.M.X ctx, com.intellij.ide.M.q entry) {
    try {
      // Each derived key is the incoming key XOR a fixed constant; refreshKey, descriptorKey and
      // resultKey are split into their high 16, middle 32 and low 16 bits for calls that take
      // short, int, short.
      long ownerKey = key ^ 0x7f6b586b5ff9L;
      long activeKey = key ^ 0x63cc73916a33L;
      long pathKey = key ^ 0x117fe241c60aL;
      long checkKey = key ^ 0x4dc711c53254L;
      long refreshKey = key ^ 0x22d8c53ab949L;
      int refreshKeyHigh = (int) (refreshKey >>> 48);
      int refreshKeyMid = (int) (refreshKey << 16 >>> 32);
      int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
      long applyKey = key ^ 0x1babda9f3273L;
      long descriptorKey = key ^ 0x64f1a8cd9082L;
      int descriptorKeyHigh = (int) (descriptorKey >>> 48);
      int descriptorKeyMid = (int) (descriptorKey << 16 >>> 32);
      int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
      long licenseKey = key ^ 0x16f7849824cfL;
      long changesKey = key ^ 0x18fbb15db79aL;
      long recordKey = key ^ 0x3d8a6a715025L;
      long enableKey = key ^ 0xfde7f208b98L;
      long commitKey = key ^ 0x4c09a270dd13L;
      long resultKey = key ^ 0x3ecf1f086f2dL;
      int resultKeyHigh = (int) (resultKey >>> 48);
      int resultKeyMid = (int) (resultKey << 16 >>> 32);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      com.intellij.ide.M.d[] guard = P.n_18();
      Object[] ownerArgs = vp.a(ownerKey);
      Method ownerMethod = vp.d(3273984316394837712L, key);
      com.intellij.ide.M.X owner;
      try {
        owner = (com.intellij.ide.M.X) ownerMethod.invoke(this, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ctx must be non-null here. isOwner decides where the target comes from and, further on,
      // whether the path check and the recording step apply.
      boolean isOwner = ctx.equals(owner);
      com.intellij.ide.M.d[] guardAlias = guard;
      ng group;
      resolved: {
        try {
          // Owner: the target is read from the state object through two accessors. Any other ctx:
          // the target is the lookup result, which may be null.
          if (isOwner) {
            Object rootState = vp.c(3269888866339342682L, key).get(this);
            group = (ng) vp.c(3376649568893160927L, key).get(rootState);
            break resolved;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object nodes = vp.c(3269754101196723214L, key).get(this);
        Object[] findArgs = vp.a(ctx);
        Method findMethod = vp.d(3354928606532233212L, key);
        Object found;
        try {
          found = findMethod.invoke(nodes, findArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        group = (ng) found;
      }
      ng target = group;
      Mj receiver;
      Object[] resultArgs;
      withArgs: {
        withReceiver: {
          done: {
            boolean applicable;
            decide: {
              IllegalArgumentException checkError;
              IllegalArgumentException finalError;
              failedCheck: {
                IllegalArgumentException pathError;
                failedPath: {
                  IllegalArgumentException receiverError;
                  failedReceiver: {
                    IllegalArgumentException ownerCheckError;
                    failedOwnerCheck: {
                      IllegalArgumentException ownerError;
                      failedOwner: {
                        IllegalArgumentException activeError;
                        failedActive: {
                          IllegalArgumentException stateError;
                          failedState: {
                            IllegalArgumentException entryError;
                            failedEntry: {
                              // The labelled blocks below form a cascade that only carries an
                              // IllegalArgumentException outward; each handler rethrows the same
                              // exception, so none of them changes what the method does.
                              try {
                                // With a positive key, a missing target skips every check and
                                // change and goes straight to the final call.
                                if (key > 0L && target == null) {
                                  break done;
                                }
                                // applicable first records whether entry is a q. A non-positive
                                // key or a non-null guard keeps that value and jumps to planning,
                                // skipping the checks.
                                applicable = entry instanceof q;
                                if (key < 0L || guardAlias != null || key <= 0L) {
                                  break decide;
                                }
                              } catch (IllegalArgumentException e) {
                                try {
                                  throw passThrough(e);
                                } catch (IllegalArgumentException rethrown) {
                                  entryError = rethrown;
                                  break failedEntry;
                                }
                              }
                              IllegalArgumentException refreshError;
                              pendingCheck: {
                                try {
                                  try {
                                    // An entry that is not a q skips the checks and goes to the
                                    // end of this block, where applicable is recomputed as whether
                                    // the target is an np.
                                    if (!applicable) {
                                      break pendingCheck;
                                    }
                                  } catch (IllegalArgumentException e) {
                                    entryError = e;
                                    break failedEntry;
                                  }
                                  receiver = this;
                                  if (guardAlias != null) {
                                    break withReceiver;
                                  }
                                } catch (IllegalArgumentException e) {
                                  stateError = e;
                                  break failedState;
                                }
                                boolean proceed;
                                checked: {
                                  try {
                                    try {
                                      // First check: a boolean from the state object; false ends
                                      // the work and goes to the final call.
                                      Object rootState = vp.c(3269888866339342682L, key)
                                          .get(receiver);
                                      Object[] activeArgs = vp.a(activeKey);
                                      Method activeMethod = vp.d(3376609885225991826L, key);
                                      boolean active;
                                      try {
                                        active = (Boolean) activeMethod.invoke(rootState, activeArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (!active) {
                                        break done;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      activeError = e;
                                      break failedActive;
                                    }
                                    // proceed starts as isOwner: the owner skips the path check
                                    // below, while any other ctx needs its path accepted by the
                                    // state object.
                                    proceed = isOwner;
                                    if (key < 0L || guardAlias != null) {
                                      break checked;
                                    }
                                  } catch (IllegalArgumentException e) {
                                    ownerError = e;
                                    break failedOwner;
                                  }
                                  ownerHandled: {
                                    try {
                                      try {
                                        if (proceed) {
                                          break ownerHandled;
                                        }
                                      } catch (IllegalArgumentException e) {
                                        ownerCheckError = e;
                                        break failedOwnerCheck;
                                      }
                                      receiver = this;
                                      if (guardAlias != null) {
                                        break withReceiver;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      receiverError = e;
                                      break failedReceiver;
                                    }
                                    // Path check: ctx's path, from a resolved method on ctx, is
                                    // passed to a boolean method of the state object; false skips
                                    // to the final call.
                                    try {
                                      try {
                                        Object rootState = vp.c(3269888866339342682L, key)
                                            .get(receiver);
                                        Object[] pathArgs = vp.a(pathKey);
                                        Method pathMethod = vp.d(3376272535829938531L, key);
                                        Object path;
                                        try {
                                          path = pathMethod.invoke(ctx, pathArgs);
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                        Object[] containsArgs = vp.a(path);
                                        Method containsMethod = vp.d(3376562222190851961L, key);
                                        boolean contained;
                                        try {
                                          contained = (Boolean) containsMethod.invoke(rootState, containsArgs);
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                        if (!contained) {
                                          break done;
                                        }
                                      } catch (IllegalArgumentException e) {
                                        pathError = e;
                                        break failedPath;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      checkError = e;
                                      break failedCheck;
                                    }
                                  }
                                  // With a positive key and a null guard, every ctx that gets here
                                  // faces a last check: a boolean method of the state object
                                  // receives checkKey, the target and a Date holding the
                                  // application's build time in milliseconds. Its answer replaces
                                  // proceed, so isOwner only decided whether the path check ran.
                                  try {
                                    try {
                                      receiver = this;
                                      resultArgs = guardAlias;
                                      if (key <= 0L) {
                                        break withArgs;
                                      }
                                      if (resultArgs != null) {
                                        break withReceiver;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      checkError = e;
                                      break failedCheck;
                                    }
                                    Object rootState = vp.c(3269888866339342682L, key)
                                        .get(receiver);
                                    Object[] checkArgs = vp.a(checkKey, target,
                                        new Date(ApplicationInfoImpl.getShadowInstance()
                                        .getBuildTime().toInstant()
                                        .toEpochMilli()));
                                    Method checkMethod = vp.d(3369372933549845916L, key);
                                    try {
                                      proceed = (Boolean) checkMethod.invoke(rootState, checkArgs);
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                  } catch (IllegalArgumentException e) {
                                    finalError = e;
                                    throw passThrough(finalError);
                                  }
                                }
                                // A failed check ends the work. A passing check refreshes the
                                // state object with the three-part refreshKey and, with a null
                                // guard, ends the work as well, so a q entry does not reach
                                // planning on this path.
                                try {
                                  if (!proceed) {
                                    break done;
                                  }
                                  Object rootState = vp.c(3269888866339342682L, key).get(this);
                                  Object[] refreshArgs = vp.a((short) refreshKeyHigh, refreshKeyMid, (short) refreshKeyLow);
                                  Method refreshMethod = vp.d(3379518188683534315L, key);
                                  try {
                                    refreshMethod.invoke(rootState, refreshArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (guardAlias == null) {
                                    break done;
                                  }
                                } catch (IllegalArgumentException e) {
                                  try {
                                    throw passThrough(e);
                                  } catch (IllegalArgumentException rethrown) {
                                    refreshError = rethrown;
                                    throw passThrough(refreshError);
                                  }
                                }
                              }
                              // Reached by entries that are not a q: planning below takes the np
                              // branch exactly when the target is an np.
                              try {
                                applicable = target instanceof np;
                                break decide;
                              } catch (IllegalArgumentException e) {
                                refreshError = e;
                              }
                              throw passThrough(refreshError);
                            }
                            try {
                              throw passThrough(entryError);
                            } catch (IllegalArgumentException rethrown) {
                              stateError = rethrown;
                            }
                          }
                          try {
                            throw passThrough(stateError);
                          } catch (IllegalArgumentException rethrown) {
                            activeError = rethrown;
                          }
                        }
                        try {
                          throw passThrough(activeError);
                        } catch (IllegalArgumentException rethrown) {
                          ownerError = rethrown;
                        }
                      }
                      try {
                        throw passThrough(ownerError);
                      } catch (IllegalArgumentException rethrown) {
                        ownerCheckError = rethrown;
                      }
                    }
                    try {
                      throw passThrough(ownerCheckError);
                    } catch (IllegalArgumentException rethrown) {
                      receiverError = rethrown;
                    }
                  }
                  try {
                    throw passThrough(receiverError);
                  } catch (IllegalArgumentException rethrown) {
                    pathError = rethrown;
                  }
                }
                try {
                  throw passThrough(pathError);
                } catch (IllegalArgumentException rethrown) {
                  checkError = rethrown;
                }
              }
              try {
                throw passThrough(checkError);
              } catch (IllegalArgumentException rethrown) {
                finalError = rethrown;
              }
              throw passThrough(finalError);
            }
            // Planning: when applicable, a method of the state object receives the target as np,
            // entry, applyKey and null. Otherwise it receives licenseKey, a descriptor read from
            // the target with the three-part descriptorKey, and entry. Either way the result is an
            // Md.
            Md plan;
            planned: {
              try {
                if (applicable) {
                  Object rootState = vp.c(3269888866339342682L, key).get(this);
                  // The target is cast to np here; for entries that are not a q, applicable was
                  // set from an instanceof np test on that same target.
                  Object[] applyArgs = vp.a((np) target, entry, applyKey, null);
                  Method applyMethod = vp.d(3379919014157191175L, key);
                  try {
                    plan = (Md) applyMethod.invoke(rootState, applyArgs);
                    break planned;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              Object rootState = vp.c(3269888866339342682L, key).get(this);
              Object[] descriptorArgs = vp.a((short) descriptorKeyHigh, descriptorKeyMid, (short) descriptorKeyLow);
              Method descriptorMethod = vp.d(3386433942359266200L, key);
              Object descriptor;
              try {
                descriptor = descriptorMethod.invoke(target, descriptorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] licenseArgs = vp.a(licenseKey, descriptor, entry);
              Method licenseMethod = vp.d(3370388276943667044L, key);
              try {
                plan = (Md) licenseMethod.invoke(rootState, licenseArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // A boolean from the plan decides whether anything is written; with no changes the
            // method goes straight to the final call.
            Md currentPlan = plan;
            Object[] changesArgs = vp.a(changesKey);
            Method changesMethod = vp.d(3376303533351698257L, key);
            boolean hasChanges;
            try {
              hasChanges = (Boolean) changesMethod.invoke(currentPlan, changesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (hasChanges) {
              Object[] operationArgs = vp.d();
              Method operationMethod = vp.d(3376182273789943491L, key);
              // The operation is read from entry before the branches so that the recording step
              // can pass it on.
              com.intellij.jbaccount.C.n operation;
              try {
                operation = (com.intellij.jbaccount.C.n) operationMethod.invoke(entry, operationArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              refreshed: {
                committed: {
                  enabled: {
                    IllegalArgumentException recordError;
                    IllegalArgumentException recordFailure;
                    failedRecord: {
                      IllegalArgumentException planError;
                      failedPlan: {
                        // Change handling: a non-positive key skips all of it, a non-null guard
                        // skips to the refresh, and a ctx other than the owner skips recording and
                        // goes to enabling.
                        try {
                          if (key <= 0L) {
                            break done;
                          }
                          if (guardAlias != null) {
                            break refreshed;
                          }
                          if (!isOwner) {
                            break enabled;
                          }
                        } catch (IllegalArgumentException e) {
                          try {
                            throw passThrough(e);
                          } catch (IllegalArgumentException rethrown) {
                            planError = rethrown;
                            break failedPlan;
                          }
                        }
                        try {
                          try {
                            if (key <= 0L) {
                              break committed;
                            }
                            // Recording needs three things: the owner, a plan that is the same
                            // instance as a value read through a static accessor (get(null)), and
                            // an operation from entry. Any other case goes straight to enabling.
                            if (currentPlan != (Md) vp.c(3372596486650058208L, key).get(null)) {
                              break enabled;
                            }
                          } catch (IllegalArgumentException e) {
                            planError = e;
                            break failedPlan;
                          }
                          if (key <= 0L) {
                            break committed;
                          }
                          if (operation == null) {
                            break enabled;
                          }
                        } catch (IllegalArgumentException e) {
                          recordError = e;
                          break failedRecord;
                        }
                        try {
                          // The record call runs on a recorder read from the state object and
                          // receives ctx's path, recordKey, the operation and a Date for the
                          // current time.
                          Object rootState = vp.c(3269888866339342682L, key).get(this);
                          Object recorder = vp.c(3374056584250009999L, key).get(rootState);
                          Object[] pathArgs = vp.a(pathKey);
                          Method pathMethod = vp.d(3376272535829938531L, key);
                          Object path;
                          try {
                            path = pathMethod.invoke(ctx, pathArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] recordArgs = vp.a(path, recordKey, operation, new Date());
                          Method recordMethod = vp.d(3372692042400400337L, key);
                          try {
                            recordMethod.invoke(recorder, recordArgs);
                            break enabled;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (IllegalArgumentException e) {
                          recordFailure = e;
                          throw passThrough(recordFailure);
                        }
                      }
                      try {
                        throw passThrough(planError);
                      } catch (IllegalArgumentException rethrown) {
                        recordError = rethrown;
                      }
                    }
                    try {
                      throw passThrough(recordError);
                    } catch (IllegalArgumentException rethrown) {
                      recordFailure = rethrown;
                    }
                    throw passThrough(recordFailure);
                  }
                  // Enabling: a method of the target receives enableKey, entry and true. A commit
                  // on the state object (commitKey, true, null) follows, then a refresh with the
                  // same three-part refreshKey the check path uses, in that order.
                  Object[] enableArgs = vp.a(enableKey, entry, true);
                  Method enableMethod = vp.d(3370494566299612937L, key);
                  try {
                    enableMethod.invoke(target, enableArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object rootState = vp.c(3269888866339342682L, key).get(this);
                Object[] commitArgs = vp.a(commitKey, true, null);
                Method commitMethod = vp.d(3374402936270696498L, key);
                try {
                  commitMethod.invoke(rootState, commitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object rootState = vp.c(3269888866339342682L, key).get(this);
              Object[] refreshArgs = vp.a((short) refreshKeyHigh, refreshKeyMid, (short) refreshKeyLow);
              Method refreshMethod = vp.d(3379518188683534315L, key);
              try {
                refreshMethod.invoke(rootState, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // Every path that completes joins here: this becomes the receiver, and unless the key
          // was non-positive the arguments are ctx and the three-part resultKey, the argument
          // shape of n(X, short, int, short) in this class.
          receiver = this;
        }
        resultArgs = vp.a(ctx, (short) resultKeyHigh, resultKeyMid, (short) resultKeyLow);
      }
      Method resultMethod = vp.d(3273567697594317598L, key);
      Mj resultReceiver = receiver;
      Object[] callArgs = resultArgs;
      try {
        return (com.intellij.ide.M.Q) resultMethod.invoke(resultReceiver, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a label for ctx: for the owner, a String read from this; for any other ctx, the name
   * read from its np's info. When that gives null, a missing np included, the String from a
   * resolved method on ctx is used. The key is a fixed constant, not an argument.
   */
  @Override
  public String n(com.intellij.ide.M.X ctx) {
    try {
      long key = 51304502225196L;
      long ownerKey = key ^ 0x6cd3c0ab1982L;
      long infoKey = key ^ 0x43a809593d96L;
      long nameKey = key ^ 0x4796fa80c704L;
      long pathKey = key ^ 0xe1cd4793f7bL;
      com.intellij.ide.M.d[] guard = P.n_18();
      String label = null;
      com.intellij.ide.M.d[] guardAlias = guard;
      resolved: {
        Object found;
        lookedUp: {
          foreign: {
            try {
              found = ctx;
              // A non-null guard casts ctx itself to np and reads its label without the owner
              // check.
              if (guardAlias != null) {
                break lookedUp;
              }
              Object[] ownerArgs = vp.a(ownerKey);
              Method ownerMethod = vp.d(7715955730618667179L, key);
              com.intellij.ide.M.X owner;
              try {
                owner = (com.intellij.ide.M.X) ownerMethod.invoke(this, ownerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(owner)) {
                break foreign;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // Owner case: the label is a String read through an accessor on this; if it is null,
            // the fallback below still applies.
            label = (String) vp.c(7716183794643686790L, key).get(this);
            break resolved;
          }
          Object nodes = vp.c(7717924836595815029L, key).get(this);
          Object[] findArgs = vp.a(ctx);
          Method findMethod = vp.d(7562681160210719111L, key);
          try {
            found = findMethod.invoke(nodes, findArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        np node = (np) found;
        np target;
        try {
          target = node;
          // A missing np leaves label null, which sends control to the fallback on ctx.
          if (guardAlias == null) {
            if (target == null) {
              break resolved;
            }
            target = node;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // Two calls in order: an info object from the np, then a String from that info.
        Object[] infoArgs = vp.a(infoKey);
        Method infoMethod = vp.d(7530696923061996989L, key);
        np receiver = target;
        Object info;
        try {
          info = infoMethod.invoke(receiver, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = vp.a(nameKey);
        Method nameMethod = vp.d(7537119055901084526L, key);
        try {
          label = (String) nameMethod.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = label;
        if (guardAlias != null) {
          return result;
        }
        if (result != null) {
          return label;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Fallback for a null label: a String from a method on ctx given pathKey is returned as is,
      // possibly null.
      Object[] pathArgs = vp.a(pathKey);
      Method pathMethod = vp.d(7541826151696612742L, key);
      try {
        result = (String) pathMethod.invoke(ctx, pathArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs two passes over the children returned for ctx by a call on this with childrenKey, the
   * argument shape of n(X, long). The first pass calls a release method on each child and ignores
   * its failures. The second pass claims each child and reads its operation; a present operation
   * that is not eligible is cancelled through a call on this with cancelKey, ctx and the child,
   * and the pass stops. A finishing method on a state object read from this runs when the passes
   * end or throw, but the returns on the cancel path with non-positive keyMid, and with a non-null
   * guard, skip it.
   */
  @Override
  public void n(short keyHigh, int keyMid, short keyLow, com.intellij.ide.M.X ctx) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long childrenKey = key ^ 0x5a60373bcd21L;
      long releaseKey = key ^ 0x43fa5c8095caL;
      int releaseKeyHigh = (int) (releaseKey >>> 48);
      int releaseKeyMid = (int) (releaseKey << 16 >>> 32);
      int releaseKeyLow = (int) (releaseKey << 48 >>> 48);
      long claimKey = key ^ 0x3050c995dad0L;
      int claimKeyHigh = (int) (claimKey >>> 48);
      int claimKeyMid = (int) (claimKey << 16 >>> 32);
      int claimKeyLow = (int) (claimKey << 48 >>> 48);
      long eligibleKey = key ^ 0x58280bf3189fL;
      long cancelKey = key ^ 0x268663d88b70L;
      long finishKey = key ^ 0x45ea6e23239L;
      int finishKeyHigh = (int) (finishKey >>> 48);
      int finishKeyMid = (int) (finishKey << 16 >>> 32);
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      com.intellij.ide.M.d[] guard = P.n_18();
      finished: {
        try {
          Object[] childrenArgs = vp.a(ctx, childrenKey);
          Method childrenMethod = vp.d(-6476404338709684610L, key);
          Collection collection;
          try {
            collection = (Collection) childrenMethod.invoke(this, childrenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The iterator comes from a resolved method on the children; the same method id is used
          // again to restart for the second pass.
          Collection children = collection;
          Object[] iteratorArgs = vp.d();
          Method iteratorMethod = vp.d(-6510724071945292512L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass: each step asks hasNext, fetches the next child when it is true, and
          // switches exhausted to the restart branch below when it is false.
          while (true) {
            Object hasNextTarget = iterator;
            Object[] hasNextArgs = vp.d();
            Method hasNextMethod = vp.d(-6535811317360177806L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(hasNextTarget, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            int exhausted;
            if (hasNext) {
              Object nextTarget = iterator;
              Object[] nextArgs = vp.d();
              Method nextMethod = vp.d(-6535762875394508995L, key);
              try {
                element = nextMethod.invoke(nextTarget, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              exhausted = 0;
            } else {
              exhausted = 1;
            }
            while (true) {
              Object state = null;
              int checking;
              started: {
                if (exhausted == 0) {
                  // Elements are cast to q, so the children must hold q values.
                  com.intellij.ide.M.q child = (com.intellij.ide.M.q) element;
                  released: {
                    // Releasing a child may fail: any Throwable from it is caught and dropped, and
                    // the pass moves on to the next child.
                    try {
                      Object[] releaseArgs = vp.a((short) releaseKeyHigh, releaseKeyMid, (short) releaseKeyLow);
                      Method releaseMethod = vp.d(-6489342895329485417L, key);
                      try {
                        releaseMethod.invoke(child, releaseArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      break released;
                    }
                    // With a null guard and non-negative keyHigh, control falls through to the
                    // break below and returns to the outer loop for the next child; a negative
                    // keyHigh or a non-null guard switches to the checking loop instead.
                    state = guard;
                    if (keyHigh < 0) {
                      checking = 1;
                      break started;
                    }
                    if (state != null) {
                      checking = 0;
                      break started;
                    }
                  }
                  if (guard != null) {
                    exhausted = 1;
                    continue;
                  }
                  break;
                }
                // End of the first pass: a fresh iterator over the same children is created with
                // the same resolved method. When keyLow is negative it replaces the old iterator,
                // and the second pass starts with a hasNext probe.
                Object[] restartArgs = vp.d();
                Method restartMethod = vp.d(-6510724071945292512L, key);
                try {
                  element = (Iterator) restartMethod.invoke(children, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (keyLow >= 0) {
                  exhausted = 0;
                  continue;
                }
                iterator = element;
                checking = 0;
              }
              // The second pass is a small state machine: checking 0 probes hasNext into state,
              // and checking 1 reads that Boolean and either handles the next child or, when
              // false, leaves both loops for the finishing call.
              while (true) {
                InvocationTargetException failure;
                if (checking != 0) {
                  boolean hasMore;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    hasMore = (Boolean) state;
                  } catch (InvocationTargetException e) {
                    failure = e;
                    throw failure.getTargetException();
                  }
                  if (hasMore) {
                    Object source = iterator;
                    Object[] advanceArgs = vp.d();
                    Method advanceMethod = vp.d(-6535762875394508995L, key);
                    Object next;
                    try {
                      next = advanceMethod.invoke(source, advanceArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.M.q child = (com.intellij.ide.M.q) next;
                    // The claim comes before the operation is read, so each child visited in this
                    // pass is claimed even if the pass stops on it.
                    Object[] claimArgs = vp.a((short) claimKeyHigh, claimKeyMid, (short) claimKeyLow);
                    Method claimMethod = vp.d(-6505477758049577226L, key);
                    try {
                      claimMethod.invoke(child, claimArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] operationArgs = vp.d();
                    Method operationMethod = vp.d(-6509182067675179597L, key);
                    com.intellij.jbaccount.C.n operation;
                    try {
                      operation = (com.intellij.jbaccount.C.n) operationMethod.invoke(child, operationArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable error;
                    failed: {
                      skipped: {
                        Throwable checkError;
                        failedCheck: {
                          com.intellij.jbaccount.C.n candidate;
                          Object[] eligibleArgs;
                          evaluate: {
                            withOperation: {
                              present: {
                                Throwable guardError;
                                try {
                                  // A non-null guard returns here, after the claim and before any
                                  // eligibility test, without the finishing call.
                                  if (guard != null) {
                                    return;
                                  }
                                  try {
                                    candidate = operation;
                                    eligibleArgs = guard;
                                    // With non-negative keyHigh and a null guard, a missing
                                    // operation moves on to the next child and a present one is
                                    // tested with eligibleKey. A negative keyHigh calls the test
                                    // with guard as the argument array.
                                    if (keyHigh >= 0) {
                                      if (eligibleArgs == null) {
                                        if (candidate != null) {
                                          break present;
                                        }
                                        break skipped;
                                      }
                                      break withOperation;
                                    }
                                    break evaluate;
                                  } catch (Throwable e) {
                                    guardError = e;
                                  }
                                } catch (Throwable e) {
                                  try {
                                    throw passThrough(e);
                                  } catch (Throwable rethrown) {
                                    guardError = rethrown;
                                  }
                                }
                                throw passThrough(guardError);
                              }
                              candidate = operation;
                            }
                            try {
                              eligibleArgs = vp.a(eligibleKey);
                            } catch (Throwable e) {
                              checkError = e;
                              break failedCheck;
                            }
                          }
                          try {
                            Method eligibleMethod = vp.d(-6514555994434714409L, key);
                            com.intellij.jbaccount.C.n eligibleTarget = candidate;
                            Object[] callArgs = eligibleArgs;
                            boolean eligible;
                            try {
                              eligible = (Boolean) eligibleMethod.invoke(eligibleTarget, callArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            // An operation that fails the test is cancelled through a call on this
                            // with cancelKey, ctx and the child, and the pass stops: with a
                            // positive keyMid it breaks out to the finishing call, otherwise it
                            // returns without it.
                            if (!eligible) {
                              try {
                                Object[] cancelArgs = vp.a(cancelKey, ctx, child);
                                Method cancelMethod = vp.d(-6476365171189177267L, key);
                                try {
                                  cancelMethod.invoke(this, cancelArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                if (keyMid > 0) {
                                  if (guard != null) {
                                    break skipped;
                                  }
                                  break;
                                }
                                return;
                              } catch (Throwable e) {
                                error = e;
                                break failed;
                              }
                            }
                            break skipped;
                          } catch (Throwable e) {
                            checkError = e;
                          }
                        }
                        try {
                          throw passThrough(checkError);
                        } catch (Throwable rethrown) {
                          error = rethrown;
                          break failed;
                        }
                      }
                      // For an eligible operation, or none at all, checking goes back to 0 so the
                      // loop probes hasNext for the next child.
                      try {
                        if (guard != null) {
                          break;
                        }
                        checking = 0;
                        continue;
                      } catch (Throwable e) {
                        error = e;
                      }
                    }
                    throw passThrough(error);
                  }
                  break;
                }
                Object source = iterator;
                Object[] probeArgs = vp.d();
                Method probeMethod = vp.d(-6535811317360177806L, key);
                try {
                  state = probeMethod.invoke(source, probeArgs);
                  checking = 1;
                  continue;
                } catch (InvocationTargetException e) {
                  failure = e;
                }
                throw failure.getTargetException();
              }
              break finished;
            }
          }
        } catch (Throwable e) {
          // A failure in either pass still runs the finishing call before the original Throwable
          // is rethrown, the way a finally block would.
          Object stateOwner = vp.c(-6480437837833321942L, key).get(this);
          Object[] finishArgs = vp.a((short) finishKeyHigh, finishKeyMid, (short) finishKeyLow);
          Method finishMethod = vp.d(-6514928115546024805L, key);
          try {
            finishMethod.invoke(stateOwner, finishArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          throw e;
        }
      }
      // Normal end of the passes: the same finishing call, with the three-part finishKey, on the
      // state object read from this.
      Object stateOwner = vp.c(-6480437837833321942L, key).get(this);
      Object[] finishArgs = vp.a((short) finishKeyHigh, finishKeyMid, (short) finishKeyLow);
      Method finishMethod = vp.d(-6514928115546024805L, key);
      try {
        finishMethod.invoke(stateOwner, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Hands scheduleRefresh(active) to the application executor service through a resolved method.
   * Before that, when active is true and StartupUtil.isInitialStart exists and has not completed,
   * it is completed with false. A non-null guard returns before anything is scheduled.
   */
  @Override
  public void n(short keyHigh, int keyMid, short keyLow, boolean active) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      com.intellij.ide.M.d[] guard = P.n_18();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      com.intellij.ide.M.d[] guardAlias = guard;
      scheduled: {
        IllegalArgumentException failure;
        IllegalArgumentException finalFailure;
        failed: {
          try {
            if (guardAlias != null) {
              return;
            }
            // Inactive requests skip the startup handling and go straight to scheduling.
            if (!active) {
              break scheduled;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              break failed;
            }
          }
          CompletableDeferred deferred;
          checked: {
            try {
              try {
                deferred = isInitialStart;
                // The null check on the deferred is skipped for a negative keyHigh; otherwise a
                // null deferred means there is nothing to complete.
                if (keyHigh < 0 || guardAlias != null) {
                  break checked;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                break failed;
              }
              if (deferred == null) {
                break scheduled;
              }
            } catch (IllegalArgumentException e) {
              finalFailure = e;
              throw passThrough(finalFailure);
            }
            deferred = isInitialStart;
          }
          IllegalArgumentException completeFailure;
          try {
            // A deferred that has already completed is left alone; only a pending one reaches
            // complete(false).
            boolean completed = deferred.isCompleted();
            if (guardAlias != null || completed) {
              break scheduled;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              completeFailure = rethrown;
              throw passThrough(completeFailure);
            }
          }
          try {
            // complete(false) settles the deferred with false unless something completed it in
            // between; its boolean result is ignored.
            isInitialStart.complete(false);
            break scheduled;
          } catch (IllegalArgumentException e) {
            completeFailure = e;
          }
          throw passThrough(completeFailure);
        }
        try {
          throw passThrough(failure);
        } catch (IllegalArgumentException rethrown) {
          finalFailure = rethrown;
        }
        throw passThrough(finalFailure);
      }
      // The Runnable captures active and calls scheduleRefresh; it is passed to a method resolved
      // on the application executor service rather than being run here.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = vp.a((Runnable) () -> scheduleRefresh(active));
      Method executeMethod = vp.d(-2419916142733815761L, key);
      try {
        executeMethod.invoke(appExecutorService, executeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the refresh scheduled by n(short, int, short, boolean). It gets a checker from the outer
   * state and calls an await method on it. An active request then calls an estimate method and
   * returns. An inactive request reads a plan and its operation: a missing operation, or one that
   * fails isEligible or that the recorder refuses, leads to the estimate call and a return.
   * Otherwise a collection filtered by isEligible is committed on the outer W, a cancel call
   * follows if the commit does not report success, and a finishing call ends the work.
   */
  private void scheduleRefresh(boolean active) {
    try {
      // The key is a fixed constant; every derived key below is that constant XOR another one.
      long key = 72121501067936L;
      long checkerKey = key ^ 0xc5db2b9fda4L;
      int checkerKeyHigh = (int) (checkerKey >>> 48);
      int checkerKeyMid = (int) (checkerKey << 16 >>> 32);
      int checkerKeyLow = (int) (checkerKey << 48 >>> 48);
      long awaitKey = key ^ 0x317fe8d9294aL;
      long estimateKey = key ^ 0x235d11f78b4aL;
      long planKey = key ^ 0x74601ff52b43L;
      long operationKey = key ^ 0x197d9a7dccc3L;
      long validKey = key ^ 0x227aa391618L;
      long descriptorKey = key ^ 0x5d14507fae9cL;
      int descriptorKeyHigh = (int) (descriptorKey >>> 48);
      int descriptorKeyMid = (int) (descriptorKey << 16 >>> 32);
      int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
      long pathKey = key ^ 0x6df6205343fdL;
      long recordKey = key ^ 0x77094d35def1L;
      long collectKey = key ^ 0x3080606258e4L;
      long commitKey = key ^ 0x4b8d89bb848dL;
      long cancelKey = key ^ 0x1e0e4a839aeeL;
      long finishKey = key ^ 0x649dc14a37e2L;
      int finishKeyHigh = (int) (finishKey >>> 48);
      int finishKeyMid = (int) (finishKey << 16 >>> 32);
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      com.intellij.ide.M.d[] guard = P.n_18();
      // The value behind this accessor id is read from this several times in the method; the same
      // value is later cast to W and used as the commit and finish target.
      Object checkerOwner = vp.c(-6298418147636818771L, key).get(this);
      Object[] checkerArgs = vp.a((short) checkerKeyHigh, checkerKeyMid, (short) checkerKeyLow);
      Method checkerMethod = vp.d(-6116496869423489142L, key);
      Object checker;
      try {
        checker = checkerMethod.invoke(checkerOwner, checkerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] awaitArgs = vp.a(awaitKey);
      Method awaitMethod = vp.d(-6116533135207552832L, key);
      com.intellij.ide.M.d[] guardAlias;
      try {
        // The checker's await call comes before any branch, so both the active and the inactive
        // path run only after it returns.
        awaitMethod.invoke(checker, awaitArgs);
        guardAlias = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      skipped: {
        estimated: {
          IllegalArgumentException failure;
          try {
            if (guardAlias != null) {
              break estimated;
            }
            try {
              // Active requests stop after the estimate call; only inactive requests, or a
              // non-null guard, continue to the plan below.
              if (active) {
                Object estimateOwner = vp.c(-6298418147636818771L, key).get(this);
                Object[] estimateArgs = vp.a(estimateKey);
                Method estimateMethod = vp.d(-6107567850738015338L, key);
                try {
                  estimateMethod.invoke(estimateOwner, estimateArgs);
                  break estimated;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              break skipped;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
            }
          }
          throw passThrough(failure);
        }
        if (guardAlias == null) {
          return;
        }
      }
      // isEligible as a Predicate serves twice: to test this plan's operation, and below as the
      // filter passed to the collect call.
      Predicate predicate = (Predicate<com.intellij.jbaccount.C.n>) Mj::isEligible;
      Object planOwner = vp.c(-6298418147636818771L, key).get(this);
      Object[] planArgs = vp.a(planKey);
      Method planMethod = vp.d(-6124380837218798595L, key);
      com.intellij.ide.M.Q plan;
      try {
        plan = (com.intellij.ide.M.Q) planMethod.invoke(planOwner, planArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.M.Q currentPlan = plan;
      Object[] operationArgs = vp.a(operationKey);
      Method operationMethod = vp.d(-6120489927417044313L, key);
      com.intellij.jbaccount.C.n operation;
      try {
        operation = (com.intellij.jbaccount.C.n) operationMethod.invoke(currentPlan, operationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      W outer;
      Mj receiver;
      finish: {
        Throwable error;
        failed: {
          boolean accepted;
          commit: {
            commitCheck: {
              notAccepted: {
                IllegalArgumentException recordError;
                failedRecord: {
                  rejected: {
                    evaluated: {
                      IllegalArgumentException validError;
                      failedValid: {
                        IllegalArgumentException testError;
                        failedTest: {
                          IllegalArgumentException presenceError;
                          try {
                            if (guardAlias != null) {
                              break notAccepted;
                            }
                            try {
                              // No operation, or one the predicate rejects, goes to the rejected
                              // branch; otherwise the operation's own validity check decides
                              // whether it is recorded.
                              if (operation != null) {
                                try {
                                  Object[] testArgs = vp.a(operation);
                                  Method testMethod = vp.d(-6117625226956230624L, key);
                                  try {
                                    accepted = (Boolean) testMethod.invoke(predicate,
                                        testArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (guardAlias == null) {
                                    try {
                                      if (accepted) {
                                        Object[] validArgs = vp.a(validKey);
                                        Method validMethod = vp.d(-6120110585794672048L, key);
                                        try {
                                          accepted = (Boolean) validMethod.invoke(operation, validArgs);
                                          break evaluated;
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      break rejected;
                                    } catch (IllegalArgumentException e) {
                                      validError = e;
                                      break failedValid;
                                    }
                                  }
                                  break evaluated;
                                } catch (IllegalArgumentException e) {
                                  testError = e;
                                  break failedTest;
                                }
                              }
                              break rejected;
                            } catch (IllegalArgumentException e) {
                              presenceError = e;
                            }
                          } catch (IllegalArgumentException e) {
                            try {
                              throw passThrough(e);
                            } catch (IllegalArgumentException rethrown) {
                              presenceError = rethrown;
                            }
                          }
                          try {
                            throw passThrough(presenceError);
                          } catch (IllegalArgumentException rethrown) {
                            testError = rethrown;
                          }
                        }
                        try {
                          throw passThrough(testError);
                        } catch (IllegalArgumentException rethrown) {
                          validError = rethrown;
                        }
                      }
                      throw passThrough(validError);
                    }
                    IllegalArgumentException recordCheckError;
                    failedRecordCheck: {
                      IllegalArgumentException stateError;
                      try {
                        if (guardAlias != null) {
                          break commit;
                        }
                        try {
                          // A valid operation is recorded under the path of the plan's descriptor:
                          // a false answer from the recorder sends it to the rejected branch, a
                          // true one on to the commit. An operation that is not valid skips
                          // recording and still goes to the commit.
                          if (accepted) {
                            try {
                              Object recordOwner = vp.c(-6298418147636818771L, key).get(this);
                              Object recorder = vp.c(-6114636912325514120L, key).get(recordOwner);
                              Object[] descriptorArgs = vp.a((short) descriptorKeyHigh, descriptorKeyMid, (short) descriptorKeyLow);
                              Method descriptorMethod = vp.d(-6124688241089954361L, key);
                              Object descriptor;
                              try {
                                descriptor = descriptorMethod.invoke(currentPlan, descriptorArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] pathArgs = vp.a(pathKey);
                              Method pathMethod = vp.d(-6112069198695922540L, key);
                              Object path;
                              try {
                                path = pathMethod.invoke(descriptor, pathArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] recordArgs = vp.a(path, recordKey, operation);
                              Method recordMethod = vp.d(-6117661687066153268L, key);
                              try {
                                accepted = (Boolean) recordMethod.invoke(recorder, recordArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (guardAlias == null) {
                                try {
                                  if (!accepted) {
                                    break rejected;
                                  }
                                  break commitCheck;
                                } catch (IllegalArgumentException e) {
                                  recordError = e;
                                  break failedRecord;
                                }
                              }
                              break commit;
                            } catch (IllegalArgumentException e) {
                              recordCheckError = e;
                              break failedRecordCheck;
                            }
                          }
                          break commitCheck;
                        } catch (IllegalArgumentException e) {
                          stateError = e;
                        }
                      } catch (IllegalArgumentException e) {
                        try {
                          throw passThrough(e);
                        } catch (IllegalArgumentException rethrown) {
                          stateError = rethrown;
                        }
                      }
                      try {
                        throw passThrough(stateError);
                      } catch (IllegalArgumentException rethrown) {
                        recordCheckError = rethrown;
                      }
                    }
                    try {
                      throw passThrough(recordCheckError);
                    } catch (IllegalArgumentException rethrown) {
                      recordError = rethrown;
                      break failedRecord;
                    }
                  }
                  // Rejected branch: the estimate call runs instead of a commit, and with a null
                  // guard the method then returns without the finishing call.
                  try {
                    Object estimateOwner = vp.c(-6298418147636818771L, key).get(this);
                    Object[] estimateArgs = vp.a(estimateKey);
                    Method estimateMethod = vp.d(-6107567850738015338L, key);
                    try {
                      estimateMethod.invoke(estimateOwner, estimateArgs);
                      break notAccepted;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    recordError = e;
                  }
                }
                throw passThrough(recordError);
              }
              if (guardAlias == null) {
                return;
              }
            }
            // Commit: the outer W collects with collectKey, false and the predicate, the collected
            // value is committed on the outer W, and a no-argument method of the commit result
            // sets accepted.
            try {
              try {
                outer = (W) vp.c(-6298418147636818771L, key).get(this);
                receiver = this;
                if (guardAlias != null) {
                  break finish;
                }
                Object collectOwner = vp.c(-6298418147636818771L, key).get(receiver);
                Object[] collectArgs = vp.a(collectKey, false, predicate);
                Method collectMethod = vp.d(-6114985464540580411L, key);
                Object collected;
                try {
                  collected = collectMethod.invoke(collectOwner, collectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] commitArgs = vp.a(commitKey, collected);
                Method commitMethod = vp.d(-6124850955701994871L, key);
                W commitTarget = outer;
                Object committed;
                try {
                  committed = commitMethod.invoke(commitTarget, commitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] successArgs = vp.d();
                Method successMethod = vp.d(-6094317022813183031L, key);
                try {
                  accepted = (Boolean) successMethod.invoke(committed, successArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
            } catch (Throwable e) {
              // A failure during the commit is kept in error so that the finishing call still runs
              // before it is rethrown.
              error = e;
              break failed;
            }
          }
          try {
            try {
              // An unsuccessful commit triggers a cancel call on the outer W before the finishing
              // call.
              if (!accepted) {
                Object cancelOwner = vp.c(-6298418147636818771L, key).get(this);
                Object[] cancelArgs = vp.a(cancelKey);
                Method cancelMethod = vp.d(-6094092248654342898L, key);
                try {
                  cancelMethod.invoke(cancelOwner, cancelArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
          } catch (Throwable e) {
            error = e;
            break failed;
          }
          outer = (W) vp.c(-6298418147636818771L, key).get(this);
          receiver = this;
          break finish;
        }
        // Failure path: finish is called on the outer W with the three-part finishKey and a value
        // read from this, then the stored Throwable is rethrown.
        Object finishOwner = vp.c(-6298418147636818771L, key).get(this);
        Object[] finishArgs = vp.a((short) finishKeyHigh, finishKeyMid, (short) finishKeyLow, vp.c(-6297790015865116126L, key).get(this));
        Method finishMethod = vp.d(-6109512125594570257L, key);
        try {
          finishMethod.invoke(finishOwner, finishArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        throw error;
      }
      // Success path: the same finishing call, made on the outer W captured before the commit.
      Object[] finishArgs = vp.a((short) finishKeyHigh, finishKeyMid, (short) finishKeyLow, vp.c(-6297790015865116126L, key).get(receiver));
      Method finishMethod = vp.d(-6109512125594570257L, key);
      W finishTarget = outer;
      try {
        finishMethod.invoke(finishTarget, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The predicate scheduleRefresh uses. An operation that is not an nq is always eligible, null
   * included, since instanceof is false for null. An nq is eligible exactly when a resolved method
   * on it, given the three-part stateKey, returns true. With a non-null guard the instanceof
   * result itself is returned.
   */
  private static boolean isEligible(com.intellij.jbaccount.C.n operation) {
    try {
      long key = 127825619404564L;
      long stateKey = key ^ 0x3a45e1bc5c60L;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMid = (int) (stateKey << 16 >>> 32);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      com.intellij.ide.M.d[] guard = P.n_18();
      IllegalArgumentException failure;
      IllegalArgumentException finalFailure;
      failed: {
        boolean result;
        try {
          result = operation instanceof nq;
          if (guard != null) {
            return result;
          }
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break failed;
          }
        }
        try {
          try {
            nq typed = (nq) operation;
            Object[] stateArgs = vp.a((short) stateKeyHigh, stateKeyMid, (short) stateKeyLow);
            Method stateMethod = vp.d(5080485159659932869L, key);
            try {
              result = (Boolean) stateMethod.invoke(typed, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guard != null) {
              return result;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            break failed;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalArgumentException e) {
          finalFailure = e;
          throw passThrough(finalFailure);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException rethrown) {
        finalFailure = rethrown;
      }
      throw passThrough(finalFailure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds and throws the exception for a failed argument or result check. With a null guard,
   * index 2, 3 or 4 gives an IllegalStateException with a two-argument message and any other index
   * an IllegalArgumentException with a three-argument message. The format string and every
   * argument come from decrypt, chosen by index, and are joined with String.format.
   */
  private static void M(int index) {
    try {
      long key = 111758027095183L;
      com.intellij.ide.M.d[] guard = P.n_18();
      String format;
      chosen: {
        try {
          // Two format strings: one shared by indexes 2 to 4, one for every other index.
          switch (index) {
            case 2:
            case 3:
            case 4:
              break;
            default:
              format = decrypt(1316991360 - (char) -14543, 1316860290 + (char) -9417, (int) key);
              break chosen;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        format = decrypt(1316991360 - (char) -14542, 1316991360 - (char) -19027, (int) key);
      }
      int size;
      sized: {
        IllegalArgumentException failure;
        try {
          // Argument count: 2 for indexes 2 to 4 and 3 otherwise; with a non-null guard the index
          // itself becomes the array size.
          size = index;
          if (guard != null) {
            break sized;
          }
          switch (size) {
            case 2:
            case 3:
            case 4:
              size = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          size = 3;
          break sized;
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] args;
      firstSet: {
        IllegalArgumentException failure;
        caseTwoToFour: {
          IllegalArgumentException argumentFailure;
          failedArgument: {
            caseOne: {
              IllegalArgumentException switchFailure;
              failedSwitch: {
                try {
                  args = new Object[size];
                  if (guard != null) {
                    break firstSet;
                  }
                  // First argument by index: 1 takes one string, 2 to 4 another, and every other
                  // index, 0 included, a third.
                  switch (index) {
                    case 1:
                      break caseOne;
                    case 2:
                    case 3:
                    case 4:
                      break caseTwoToFour;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException rethrown) {
                    switchFailure = rethrown;
                    break failedSwitch;
                  }
                }
                try {
                  try {
                    args[0] = decrypt(1316991360 - (char) -14541, -1316991360 - -(char) -9973, (int) key);
                    if (guard != null) {
                      break caseOne;
                    }
                    break firstSet;
                  } catch (IllegalArgumentException e) {
                    switchFailure = e;
                  }
                } catch (IllegalArgumentException e) {
                  argumentFailure = e;
                  break failedArgument;
                }
              }
              try {
                throw passThrough(switchFailure);
              } catch (IllegalArgumentException rethrown) {
                argumentFailure = rethrown;
                break failedArgument;
              }
            }
            try {
              try {
                args[0] = decrypt(1316991360 - (char) -14540, 1316991360 - (char) -1310, (int) key);
                if (guard != null) {
                  break caseTwoToFour;
                }
                break firstSet;
              } catch (IllegalArgumentException e) {
                argumentFailure = e;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(argumentFailure);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          args[0] = decrypt(1316991360 - (char) -14539, -1316991360 - -(char) -2019, (int) key);
          break firstSet;
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      secondSet: {
        IllegalArgumentException failure;
        caseFour: {
          IllegalArgumentException secondFailure;
          failedSecond: {
            caseThree: {
              IllegalArgumentException switchFailure;
              failedSwitch: {
                try {
                  // Second argument: one string each for 2, 3 and 4, and one shared string for
                  // every other index.
                  switch (index) {
                    case 2:
                      break;
                    case 3:
                      break caseThree;
                    case 4:
                      break caseFour;
                    default:
                      args[1] = decrypt(1316991360 - (char) -14538, -1316991360 - -(char) -14730, (int) key);
                      if (guard != null) {
                        break;
                      }
                      break secondSet;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException rethrown) {
                    switchFailure = rethrown;
                    break failedSwitch;
                  }
                }
                try {
                  try {
                    args[1] = decrypt(1316991360 - (char) -14537, 1316860290 + (char) -8880, (int) key);
                    if (guard != null) {
                      break caseThree;
                    }
                    break secondSet;
                  } catch (IllegalArgumentException e) {
                    switchFailure = e;
                  }
                } catch (IllegalArgumentException e) {
                  secondFailure = e;
                  break failedSecond;
                }
              }
              try {
                throw passThrough(switchFailure);
              } catch (IllegalArgumentException rethrown) {
                secondFailure = rethrown;
                break failedSecond;
              }
            }
            try {
              try {
                args[1] = decrypt(1316991360 - (char) -14536, -1316860290 + -(char) -10066, (int) key);
                if (guard != null) {
                  break caseFour;
                }
                break secondSet;
              } catch (IllegalArgumentException e) {
                secondFailure = e;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(secondFailure);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          args[1] = decrypt(1316991360 - (char) -14535, -1316991360 - -(char) -2728, (int) key);
          break secondSet;
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      try {
        // Only the three-slot case gets a third argument; for indexes 2 to 4 the array has two
        // slots.
        switch (index) {
          case 2:
          case 3:
          case 4:
            break;
          default:
            args[2] = decrypt(1316991360 - (char) -14534, -1316860290 + -(char) -10348, (int) key);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
      RuntimeException exception;
      built: {
        String text;
        try {
          // String.format fills the format's placeholders from args, and the exception type is
          // then chosen by index.
          text = String.format(format, args);
          switch (index) {
            case 2:
            case 3:
            case 4:
              break;
            default:
              exception = new IllegalArgumentException(text);
              break built;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        exception = new IllegalStateException(text);
      }
      // The exception is unchecked and passes unchanged through the outer sneakyThrow catch, so M
      // never returns normally.
      throw exception;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the given throwable unchanged.
  private static Throwable passThrough(Throwable e) {
    // Each throw passThrough(e) in this class therefore throws e itself, with its type and stack
    // trace intact.
    return e;
  }

  /**
   * Returns the string in the slot chosen by id and key, decoding it from strings on first use and
   * keeping it in stringCache; salt ^ key seeds the decoding.
   */
  private static String decrypt(int id, int salt, int key) {
    // Slot index: the low 16 bits of id ^ key ^ 0xffff96c0. It must come out below ten, the size
    // of both tables, or the array access fails.
    int index = (id ^ key ^ 0xffff96c0) & 0xffff;
    // Each slot is decoded once; later calls return the cached string.
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      // The low byte of the encoded first character picks a shift from this fixed table, and byte
      // 255 takes the default.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 201;
case 1 -> 65;
case 2 -> 219;
case 3 -> 42;
case 4 -> 117;
case 5 -> 92;
case 6 -> 153;
case 7 -> 56;
case 8 -> 194;
case 9 -> 57;
case 10 -> 38;
case 11 -> 40;
case 12 -> 45;
case 13 -> 135;
case 14 -> 192;
case 15 -> 114;
case 16 -> 144;
case 17 -> 142;
case 18 -> 228;
case 19 -> 185;
case 20 -> 13;
case 21 -> 86;
case 22 -> 78;
case 23 -> 158;
case 24 -> 102;
case 25 -> 110;
case 26 -> 50;
case 27 -> 134;
case 28 -> 5;
case 29 -> 26;
case 30 -> 226;
case 31 -> 171;
case 32 -> 54;
case 33 -> 186;
case 34 -> 93;
case 35 -> 200;
case 36 -> 221;
case 37 -> 225;
case 38 -> 175;
case 39 -> 230;
case 40 -> 252;
case 41 -> 218;
case 42 -> 39;
case 43 -> 55;
case 44 -> 167;
case 45 -> 147;
case 46 -> 208;
case 47 -> 150;
case 48 -> 157;
case 49 -> 193;
case 50 -> 248;
case 51 -> 181;
case 52 -> 104;
case 53 -> 81;
case 54 -> 129;
case 55 -> 155;
case 56 -> 82;
case 57 -> 190;
case 58 -> 165;
case 59 -> 206;
case 60 -> 124;
case 61 -> 24;
case 62 -> 170;
case 63 -> 241;
case 64 -> 172;
case 65 -> 189;
case 66 -> 223;
case 67 -> 233;
case 68 -> 196;
case 69 -> 87;
case 70 -> 18;
case 71 -> 207;
case 72 -> 169;
case 73 -> 46;
case 74 -> 23;
case 75 -> 88;
case 76 -> 205;
case 77 -> 101;
case 78 -> 143;
case 79 -> 98;
case 80 -> 149;
case 81 -> 63;
case 82 -> 139;
case 83 -> 237;
case 84 -> 250;
case 85 -> 217;
case 86 -> 239;
case 87 -> 120;
case 88 -> 243;
case 89 -> 111;
case 90 -> 49;
case 91 -> 214;
case 92 -> 159;
case 93 -> 2;
case 94 -> 25;
case 95 -> 61;
case 96 -> 3;
case 97 -> 197;
case 98 -> 242;
case 99 -> 109;
case 100 -> 137;
case 101 -> 253;
case 102 -> 37;
case 103 -> 106;
case 104 -> 20;
case 105 -> 132;
case 106 -> 168;
case 107 -> 4;
case 108 -> 180;
case 109 -> 33;
case 110 -> 255;
case 111 -> 249;
case 112 -> 83;
case 113 -> 122;
case 114 -> 152;
case 115 -> 36;
case 116 -> 224;
case 117 -> 227;
case 118 -> 16;
case 119 -> 236;
case 120 -> 47;
case 121 -> 126;
case 122 -> 234;
case 123 -> 247;
case 124 -> 113;
case 125 -> 183;
case 126 -> 100;
case 127 -> 121;
case 128 -> 8;
case 129 -> 67;
case 130 -> 199;
case 131 -> 105;
case 132 -> 34;
case 133 -> 70;
case 134 -> 118;
case 135 -> 202;
case 136 -> 60;
case 137 -> 245;
case 138 -> 27;
case 139 -> 9;
case 140 -> 215;
case 141 -> 80;
case 142 -> 11;
case 143 -> 220;
case 144 -> 68;
case 145 -> 184;
case 146 -> 74;
case 147 -> 244;
case 148 -> 43;
case 149 -> 108;
case 150 -> 115;
case 151 -> 59;
case 152 -> 103;
case 153 -> 17;
case 154 -> 96;
case 155 -> 99;
case 156 -> 148;
case 157 -> 160;
case 158 -> 212;
case 159 -> 22;
case 160 -> 35;
case 161 -> 178;
case 162 -> 141;
case 163 -> 128;
case 164 -> 229;
case 165 -> 146;
case 166 -> 156;
case 167 -> 79;
case 168 -> 10;
case 169 -> 107;
case 170 -> 91;
case 171 -> 95;
case 172 -> 28;
case 173 -> 133;
case 174 -> 112;
case 175 -> 52;
case 176 -> 222;
case 177 -> 75;
case 178 -> 125;
case 179 -> 210;
case 180 -> 119;
case 181 -> 198;
case 182 -> 66;
case 183 -> 73;
case 184 -> 77;
case 185 -> 204;
case 186 -> 191;
case 187 -> 31;
case 188 -> 12;
case 189 -> 53;
case 190 -> 32;
case 191 -> 71;
case 192 -> 30;
case 193 -> 166;
case 194 -> 131;
case 195 -> 188;
case 196 -> 216;
case 197 -> 138;
case 198 -> 48;
case 199 -> 14;
case 200 -> 145;
case 201 -> 174;
case 202 -> 187;
case 203 -> 254;
case 204 -> 162;
case 205 -> 151;
case 206 -> 232;
case 207 -> 164;
case 208 -> 0;
case 209 -> 58;
case 210 -> 41;
case 211 -> 246;
case 212 -> 251;
case 213 -> 21;
case 214 -> 90;
case 215 -> 140;
case 216 -> 195;
case 217 -> 163;
case 218 -> 240;
case 219 -> 15;
case 220 -> 7;
case 221 -> 72;
case 222 -> 64;
case 223 -> 161;
case 224 -> 235;
case 225 -> 44;
case 226 -> 231;
case 227 -> 51;
case 228 -> 173;
case 229 -> 29;
case 230 -> 89;
case 231 -> 209;
case 232 -> 179;
case 233 -> 130;
case 234 -> 62;
case 235 -> 1;
case 236 -> 94;
case 237 -> 76;
case 238 -> 177;
case 239 -> 19;
case 240 -> 213;
case 241 -> 85;
case 242 -> 154;
case 243 -> 136;
case 244 -> 69;
case 245 -> 182;
case 246 -> 116;
case 247 -> 97;
case 248 -> 123;
case 249 -> 176;
case 250 -> 203;
case 251 -> 238;
case 252 -> 84;
case 253 -> 211;
case 254 -> 6;
        default -> 127;
      };
      
      // Two 8-bit starting keys come from salt ^ key: evenKey from its low byte and oddKey from
      // the next byte, each minus shift and wrapped into 0 to 255. Example: a low byte of 10 with
      // shift 201 gives 10 - 201 = -191, plus 256 = 65.
      int lowSeed = (salt ^ key) & 0xff;
      int evenKey = lowSeed - shift;
      if (evenKey < 0) evenKey += 256;
      
      int highSeed = ((salt ^ key) & 0xffff) >>> 8;
      int oddKey = highSeed - shift;
      if (oddKey < 0) oddKey += 256;
      
      // Even and odd positions are decoded with separate rolling keys. After each character, its
      // key is rotated right by three bits within a byte and XORed with the decoded character. For
      // key 65 the rotation is (65 >>> 3 | 65 << 5) & 0xff = 8 | 32 = 40, so the next key of that
      // parity is 40 XOR the decoded character, masked to 8 bits.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
        chars[i] = (char)(chars[i] ^ evenKey);
        evenKey = (char) (((evenKey >>> 3) | (evenKey << 5)) ^ chars[i]) & 0xff;
        } else {
        chars[i] = (char)(chars[i] ^ oddKey);
        oddKey = (char) (((oddKey >>> 3) | (oddKey << 5)) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned before caching, so equal results share one String instance.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call, so the compiler accepts throwing any
    // Throwable here. The RuntimeException return type lets callers write throw sneakyThrow(t), so
    // flow analysis sees the path end.
    throw (T) thrown;
  }
}
