/*
 * Builds a view model that extends R and implements p. Its constructor stores an owner, a service,
 * a qw container and a map of models keyed by com.intellij.ide.q.Y, then invokes two setup methods
 * on itself. Almost every step resolves a java.lang.reflect.Method by a numeric id plus a long
 * key, invokes it, unwraps InvocationTargetException and passes any Throwable through rethrow, so
 * callers see the original exception unchecked. The long key travels either as one value or split
 * into an int, a byte and a 24-bit int, and is XORed with constants to give each nested call its
 * own key. updateAll publishes values, registers a per-client model factory, wires listeners and
 * picks a selection; L and b open URLs in the browser, and message text is decoded from a string
 * table by decrypt.
 */
package com.intellij.ide.q.q.q;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.codewithme.qw;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class qd extends R implements p {

  /**
   * Assigned inside the static initialiser only after the second decoding pass has stored its last
   * chunk, so instance code never sees it unset.
   */
  private static final Logger A;
  @NotNull
  private final com.intellij.ide.q.A y;
  /**
   * Holds the raw Map passed to the constructor by reference; later changes made through that map
   * are visible here.
   */
  private final Map<com.intellij.ide.q.Y, M> E;
  /**
   * Set from the constructor's container argument, which is also rejected when null before R is
   * initialised.
   */
  private final qw P;
  /**
   * Set from the constructor's service argument under the same null rule as the other three
   * constructor objects.
   */
  private final com.intellij.ide.q.x.d D;
  /**
   * Application-wide executor from AppExecutorUtil, fetched once per instance when the instance is
   * created.
   */
  private final Executor d = AppExecutorUtil.getAppExecutorService();
  /**
   * Output of the static initialiser's first stage, 12 entries long; decrypt reads an entry from
   * here and applies a second, per-call transform.
   */
  private static final String[] encrypted;
  /**
   * Cache parallel to encrypted with 12 slots; a null slot means that entry has not been decoded
   * yet, and a filled slot is returned as is.
   */
  private static final String[] decrypted;

  // Unpacks the encoded string table and sets up the logger.
  static {
    // Twelve slots, matching the size of the decrypted cache allocated at the end; count is the
    // next free slot and grows by one for each chunk stored.
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    // The source and its length are replaced exactly once, when the first pass runs out, which
    // starts the second pass with a new seed.
    int packedLength = ""
        .length();
    // Length of the first chunk; after that, each chunk's length is the character found right
    // after the previous chunk, so offset steps over the chunk and then one length character.
    char chunkLength = '+';
    int offset = -1;
    chunks: while (true) {
      // Seed of the first pass; the second pass uses 93. Each character is XORed with seed ^ salt,
      // where salt cycles through seven values by position.
      int seed = 104;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Stage -1 marks the first pass and selects the default branch of the switch below; stage 0
      // marks the second pass, whose last chunk ends the whole loop.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        // A one-character chunk goes straight to the transform for position 0; a longer chunk
        // checks the bound first. Both routes then alternate one transformed character with one
        // bound check.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int currentLimit = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = currentLimit;
            // Every character of the chunk has been transformed: the text is interned and stored,
            // then the next chunk length is read or the pass finishes.
            if (currentLimit <= index) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  // Second pass: if input remains, read the next chunk length and continue.
                  // Otherwise publish the table, allocate the cache, create the logger and leave
                  // the outer loop.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encrypted = table;
                  decrypted = new String[12];
                  A = Logger.getInstance(qd.class);
                  break chunks;
                default:
                  // First pass: if input remains, continue the outer loop, which resets the seed
                  // to 104, advances past the length character and cuts the next chunk.
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  // First pass exhausted: switch to the second source with an initial chunk length
                  // of 16 and offset -1, so the shared code below starts it at offset 0 with seed
                  // 93 and stage 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Shared by both passes whenever a stored chunk does not end the loop: cut the next
              // chunk and stay in, or enter, the second-pass stage.
              seed = 93;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int currentMask = mask;
          char[] source = buffer;
          int position = index;
          while (true) {
            char[] target = source;
            int slot = position;
            int maskValue = currentMask;
            char ch = source[position];
            int salt;
            // The salt depends on the position modulo 7, and positions 1 and 6 share 46. Example:
            // position 9 gives 9 % 7 = 2 and salt 96, so with seed 104 the character is XORed with
            // 104 ^ 96 = 8.
            switch (index % 7) {
              case 0:
                salt = 63;
                break;
              case 1:
                salt = 46;
                break;
              case 2:
                salt = 96;
                break;
              case 3:
                salt = 30;
                break;
              case 4:
                salt = 115;
                break;
              case 5:
                salt = 4;
                break;
              default:
                salt = 46;
                break;
            }
            target[slot] = (char) (ch ^ (maskValue ^ salt));
            index++;
            // The mask is the seed, which is nonzero in both passes, so each character is
            // transformed once before control goes back to the bound check.
            if (mask != 0) {
              pending = 1;
              break;
            }
            currentMask = mask;
            source = buffer;
            position = mask;
          }
        }
      }
    }
  }

  /**
   * The three parameters pack into one 64-bit key: keyHigh fills bits 32 to 63, the low byte of
   * keyMid fills bits 24 to 31, and the low 24 bits of keyLow fill bits 0 to 23. Example: 1, 2 and
   * 3 give 0x0000000102000003. A keyMid of (byte) -1 still adds only 0xFF000000, because shifting
   * by 56 drops the sign-extended bits.
   */
  qd(@NotNull int keyHigh, @NotNull byte keyMid, @NotNull com.intellij.ide.q.A owner, @NotNull com.intellij.ide.q.x.d service,
      @NotNull qw container, @NotNull Map map, int keyLow) throws IllegalAccessException {
    // checkArguments runs inside the super argument list because no statement may come before the
    // superclass call. A null owner, service, container or map therefore fails before R is
    // initialised, and the key is returned unchanged for the lookup.
    super((com.intellij.ide.codewithme.E) com.jetbrains.codeWithMe.model.m.c(-8532525141841475939L,
        checkArguments((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40, owner, service,
            container, map)).get(null),
        ((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0x765a49453c6cL);
    // Recomputed exactly as in the super call, since no local can be declared before it; key2 and
    // key3 are the keys the two setup steps receive.
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long key2 = key ^ 0x21f19f40f3b6L;
    long key3 = key ^ 0x2f163175f1f1L;
    // Fields are assigned before the two setup steps, so they already hold the constructor's
    // arguments when those steps run on this.
    try {
      this.y = owner;
      E = map;
      P = container;
      D = service;
      // Each step's argument array is built from its own derived key, and its Method is resolved
      // from the packed key, before it is invoked on this.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.m.a(key2);
      Method firstStep = com.jetbrains.codeWithMe.model.m.d(-8634664263714983661L, key);
      try {
        // Unwrapping InvocationTargetException makes the caller see the exception the step itself
        // threw instead of the reflection wrapper.
        firstStep.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.m.a(key3);
      Method secondStep = com.jetbrains.codeWithMe.model.m.d(-8634588596406294060L, key);
      try {
        // The second step runs only after the first returned normally; an exception from the first
        // propagates and skips the second.
        secondStep.invoke(this, secondArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow lets checked throwables, including unwrapped target exceptions, leave the
      // constructor unchanged instead of wrapped.
      throw rethrow(thrown);
    }
  }

  // Runs the constructor's not-null checks before the superclass is set up.
  private static long checkArguments(long key, com.intellij.ide.q.A owner, com.intellij.ide.q.x.d service, qw container,
      Map map) {
    // Indexes 0 to 3 follow the parameter order owner, service, container, map. Each q call
    // throws, so only the first null in this order is reported.
    if (owner == null) {
      q(0);
    }
    if (service == null) {
      q(1);
    }
    if (container == null) {
      q(2);
    }
    if (map == null) {
      q(3);
    }
    // Reached only when all four objects are non-null; the key passes through untouched so the
    // call can sit inside the super argument expression.
    return key;
  }

  @Override
  public void n(long key) {
    try {
      // key1 is derived for the invoked method, which receives null followed by key1. The receiver
      // is an object read from this through an id lookup on each call.
      long key1 = key ^ 0x59ed67968aa5L;
      Object target = com.jetbrains.codeWithMe.model.m.c(-7861511406532983425L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.m.a(null, key1);
      Method method = com.jetbrains.codeWithMe.model.m.d(-7817263118214562106L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void j(int keyHigh, byte keyMid, int keyLow) {
    try {
      // Packs the key as the constructor does. The resolved method is invoked with a null
      // receiver, so it is static, and gets a value read from this, a derived key, true and null.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object[] args = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8280550377025922419L, key)
          .get(this), key ^ 0x2afef94bd1d5L, true, null);
      Method method = com.jetbrains.codeWithMe.model.m.d(8325455475238336419L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void t(long key) {
    try {
      // Three keys are derived from the incoming one. key2 is split back into high, middle-byte
      // and low-24-bit parts because the middle call takes the three-part form; for example
      // 0x0000000102000003 splits into 1, 2 and 3.
      long key1 = key ^ 0x68c695707ae4L;
      long key2 = key ^ 0x703eba285534L;
      int high2 = (int) (key2 >>> 32);
      int mid2 = (int) (key2 << 32 >>> 56);
      int low2 = (int) (key2 << 40 >>> 40);
      long key3 = key ^ 0x3f4826d4e0a9L;
      // When V.q() returns a non-null array, the validity check and the middle call are skipped,
      // and the final call runs directly on the container read here.
      com.intellij.ide.q.A[] flags = V.q();
      qw container;
      ready: {
        IllegalStateException e;
        try {
          container = (qw) com.jetbrains.codeWithMe.model.m.c(-7719069993203141917L, key).get(this);
          if (flags != null) {
            break ready;
          }
          Object[] args = com.jetbrains.codeWithMe.model.m.a(key1);
          Method method = com.jetbrains.codeWithMe.model.m.d(-7715787908639395829L, key);
          qw receiver = container;
          boolean valid;
          // The Boolean result gates the rest: false ends the method with no further call, true
          // goes on to the middle call.
          try {
            valid = (Boolean) method.invoke(receiver, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (!valid) {
            return;
          }
        } catch (IllegalStateException e1) {
          // passThrough returns its argument, so these nested throws rethrow the same
          // IllegalStateException unchanged.
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          Object owner = com.jetbrains.codeWithMe.model.m.c(-7719168657764678791L, key).get(this);
          Object[] args = com.jetbrains.codeWithMe.model.m.a(high2, (byte) mid2, low2);
          Method method = com.jetbrains.codeWithMe.model.m.d(-7672228541037534709L, key);
          try {
            method.invoke(owner, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // The container is read again after the middle call, so the final call targets the value
          // the field holds at that point rather than the earlier read.
          container = (qw) com.jetbrains.codeWithMe.model.m.c(-7719069993203141917L, key).get(this);
          break ready;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      // Final call on the container with key3, reached both on the skip path and after a passing
      // check.
      Object[] args = com.jetbrains.codeWithMe.model.m.a(key3);
      Method method = com.jetbrains.codeWithMe.model.m.d(-7715702575812155239L, key);
      qw receiver = container;
      try {
        method.invoke(receiver, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void L(long key) {
    try {
      // The Runnable is passed to a method of an object read from this and is not run here, so the
      // browser opens only when that object runs it.
      Object target = com.jetbrains.codeWithMe.model.m.c(-5078978560496169674L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.m.a((Runnable) () -> {
        try {
          // The lambda uses fixed keys rather than L's key parameter, so what it does does not
          // depend on the key L was called with.
          long browseKey = 27997962233338L;
          long urlKey = browseKey ^ 0x7dcec7dac5bL;
          try {
            Object[] urlArgs = com.jetbrains.codeWithMe.model.m.a(urlKey);
            Method urlMethod = com.jetbrains.codeWithMe.model.m.d(-1752891082090772034L, browseKey);
            String url;
            try {
              // The URL comes from a static method. An Exception from getting it or from
              // BrowserUtil.browse is logged through a Logger read from a static field and does
              // not propagate; an Error still reaches rethrow.
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e1) {
            ((Logger) com.jetbrains.codeWithMe.model.m.c(-1819452182853123189L, browseKey).get(null)).error(e1);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The key given to L selects both the receiver read from this and the method that takes the
      // Runnable.
      Method method = com.jetbrains.codeWithMe.model.m.d(-5132280378845147114L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void M(long key) {
    try {
      // key1 is split into the three-part form needed by the lookup that returns the
      // com.intellij.ide.q.Y instance checked below.
      long key1 = key ^ 0x6b2c13144e14L;
      int high1 = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 56);
      int low1 = (int) (key1 << 40 >>> 40);
      Object source = com.jetbrains.codeWithMe.model.m.c(8903716400118504851L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.m.a(high1, (byte) mid1, low1);
      Method method = com.jetbrains.codeWithMe.model.m.d(8844932778301885714L, key);
      com.intellij.ide.q.Y instance;
      try {
        instance = (com.intellij.ide.q.Y) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalStateException e;
      try {
        Object result = instance;
        InvocationTargetException e1;
        // With a non-negative key, a null instance returns quietly. Otherwise an object read from
        // this is queried with the instance, and its Boolean answer decides the outcome.
        if (key >= 0L) {
          if (result == null) {
            return;
          }
          Object models = com.jetbrains.codeWithMe.model.m.c(8903818765391362059L, key).get(this);
          Object[] containsArgs = com.jetbrains.codeWithMe.model.m.a(instance);
          Method contains = com.jetbrains.codeWithMe.model.m.d(8729304515426745007L, key);
          try {
            result = contains.invoke(models, containsArgs);
          } catch (InvocationTargetException e2) {
            e1 = e2;
            throw e1.getTargetException();
          }
        }
        boolean found;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          found = (Boolean) result;
        } catch (InvocationTargetException e2) {
          e1 = e2;
          throw e1.getTargetException();
        }
        // A true answer returns normally; a false answer falls through to throw
        // IllegalStateException with a message from decrypt.
        if (found) {
          return;
        }
      } catch (IllegalStateException e1) {
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        // The id and salt are fixed, but the seed is the low 32 bits of key, so decrypt's slot and
        // XOR keys depend on the key passed in.
        throw new IllegalStateException(decrypt(-101317110 - -25912, -101317110 - -11471, (int) key));
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateAll(long key) {
    try {
      // Fourteen keys are derived up front. key12 equals key2 and key13 equals key7 because their
      // constants match. Keys 5, 7, 8, 10 and 13 are also split, because the calls that use them
      // take the three-part form.
      long key1 = key ^ 0x32413683ba6eL;
      long key2 = key ^ 0x1324f429315fL;
      long key3 = key ^ 0x53ac51d6f6b0L;
      long key4 = key ^ 0x7e1bf0996433L;
      long key5 = key ^ 0x65cbbd214c53L;
      int high5 = (int) (key5 >>> 32);
      int mid5 = (int) (key5 << 32 >>> 56);
      int low5 = (int) (key5 << 40 >>> 40);
      long key6 = key ^ 0x7b151510ff9L;
      long key7 = key ^ 0x2b9e86829410L;
      int high7 = (int) (key7 >>> 32);
      int mid7 = (int) (key7 << 32 >>> 56);
      int low7 = (int) (key7 << 40 >>> 40);
      long key8 = key ^ 0x6ecf5b8b5087L;
      int high8 = (int) (key8 >>> 32);
      int mid8 = (int) (key8 << 32 >>> 56);
      int low8 = (int) (key8 << 40 >>> 40);
      long key9 = key ^ 0x5f88145080faL;
      long key10 = key ^ 0x4c090eae51f7L;
      int high10 = (int) (key10 >>> 32);
      int mid10 = (int) (key10 << 32 >>> 56);
      int low10 = (int) (key10 << 40 >>> 40);
      long key11 = key ^ 0x4f52bffa356dL;
      long key12 = key ^ 0x1324f429315fL;
      long key13 = key ^ 0x2b9e86829410L;
      int high13 = (int) (key13 >>> 32);
      int mid13 = (int) (key13 << 32 >>> 56);
      int low13 = (int) (key13 << 40 >>> 40);
      long key14 = key ^ 0x98b889e70acL;
      // A non-null array from V.q() changes several paths below: model initialisation and the
      // validity checks are bypassed, and the method returns before the change listener and the
      // final attach call.
      com.intellij.ide.q.A[] flags = V.q();
      // First value: raw data is read with key1 from a source object held by this, passed through
      // a static wrapping method, and stored under a static property with key2. The same put
      // method is used for every store below.
      Object firstProperty = com.jetbrains.codeWithMe.model.m.c(8691227129541945626L, key).get(null);
      Object firstSource = com.jetbrains.codeWithMe.model.m.c(8779503307668549198L, key).get(this);
      Object[] firstRawArgs = com.jetbrains.codeWithMe.model.m.a(key1);
      Method readFirst = com.jetbrains.codeWithMe.model.m.d(8696208677435205718L, key);
      Object firstRaw;
      try {
        firstRaw = readFirst.invoke(firstSource, firstRawArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstValueArgs = com.jetbrains.codeWithMe.model.m.a(firstRaw);
      Method wrapFirst = com.jetbrains.codeWithMe.model.m.d(8687568725517753643L, key);
      Object firstValue;
      try {
        firstValue = wrapFirst.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putFirstArgs = com.jetbrains.codeWithMe.model.m.a(firstProperty, firstValue, key2);
      Method putFirst = com.jetbrains.codeWithMe.model.m.d(8705485927605302420L, key);
      try {
        putFirst.invoke(this, putFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second value: the same read, wrap and put sequence runs with key3 and another static
      // property, reusing the source, the wrapping method and the put method of the first.
      Object secondProperty = com.jetbrains.codeWithMe.model.m.c(8687371340553871027L, key).get(null);
      Object secondSource = com.jetbrains.codeWithMe.model.m.c(8779503307668549198L, key).get(this);
      Object[] secondRawArgs = com.jetbrains.codeWithMe.model.m.a(key3);
      Method readSecond = com.jetbrains.codeWithMe.model.m.d(8705248214376169241L, key);
      Object secondRaw;
      try {
        secondRaw = readSecond.invoke(secondSource, secondRawArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = com.jetbrains.codeWithMe.model.m.a(secondRaw);
      Method wrapSecond = com.jetbrains.codeWithMe.model.m.d(8687568725517753643L, key);
      Object secondValue;
      try {
        secondValue = wrapSecond.invoke(null, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putSecondArgs = com.jetbrains.codeWithMe.model.m.a(secondProperty, secondValue, key2);
      Method putSecond = com.jetbrains.codeWithMe.model.m.d(8705485927605302420L, key);
      try {
        putSecond.invoke(this, putSecondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a function that builds one model per com.intellij.ide.q.Y client, together with
      // two static values and key4. The function body does not run here; it runs whenever the
      // receiver applies it to a client.
      Object[] registerArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8779716686332248088L,
          key).get(null), key4, com.jetbrains.codeWithMe.model.m.c(8779782802875945882L, key).get(null),
          (Function<com.intellij.ide.q.Y, M>) client -> {
        try {
          // The function works from fixed keys, not updateAll's key, and each model comes from a
          // factory object read from this.
          long lambdaKey = 15765220222484L;
          long initKey = lambdaKey ^ 0x19d7b826a7baL;
          com.intellij.ide.q.A[] lambdaFlags = V.q();
          Object factory = com.jetbrains.codeWithMe.model.m.c(-1935539887076514120L, lambdaKey).get(this);
          Object[] createArgs = com.jetbrains.codeWithMe.model.m.a(client);
          Method create = com.jetbrains.codeWithMe.model.m.d(-1767915475331582400L, lambdaKey);
          Object created;
          try {
            created = create.invoke(factory, createArgs);
          } catch (InvocationTargetException e9) {
            throw e9.getTargetException();
          }
          M createdModel = (M) created;
          com.intellij.ide.q.A[] checkFlags = lambdaFlags;
          M result;
          prepared: {
            try {
              result = createdModel;
              // With a non-null array from V.q() the model is returned as created. Otherwise a
              // model that is a z gets its initialisation call first, and any other model is
              // returned without one.
              if (checkFlags != null) {
                return result;
              }
              if (!(result instanceof z)) {
                break prepared;
              }
            } catch (IllegalStateException e9) {
              throw passThrough(e9);
            }
            z initModel = (z) createdModel;
            Object[] initArgs = com.jetbrains.codeWithMe.model.m.a(initKey);
            Method init = com.jetbrains.codeWithMe.model.m.d(-1932789664631342326L, lambdaKey);
            try {
              init.invoke(initModel, initArgs);
            } catch (InvocationTargetException e9) {
              throw e9.getTargetException();
            }
          }
          result = createdModel;
          return result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method register = com.jetbrains.codeWithMe.model.m.d(8679346040417334844L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The current instance comes from a lookup object read from this, using the split key5; it
      // may be null, which changes the path below.
      Object lookup = com.jetbrains.codeWithMe.model.m.c(8779578374601777108L, key).get(this);
      Object[] currentArgs = com.jetbrains.codeWithMe.model.m.a(high5, (byte) mid5, low5);
      Method findCurrent = com.jetbrains.codeWithMe.model.m.d(8716872764743585621L, key);
      com.intellij.ide.q.Y current;
      com.intellij.ide.q.A[] currentFlags;
      try {
        current = (com.intellij.ide.q.Y) findCurrent.invoke(lookup, currentArgs);
        currentFlags = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object candidates;
      listed: {
        enabled: {
          IllegalStateException e;
          subscribed: {
            Object found;
            resolved: {
              IllegalStateException e1;
              // Usual path, with currentFlags null: if there is no current instance, listener
              // wiring is skipped and the enabling property below is set to true. If there is one,
              // its model is fetched from an object read from this and wired up.
              try {
                found = current;
                if (currentFlags != null) {
                  break resolved;
                }
                if (found == null) {
                  break subscribed;
                }
              } catch (IllegalStateException e2) {
                try {
                  throw passThrough(e2);
                } catch (IllegalStateException e3) {
                  e1 = e3;
                  throw passThrough(e1);
                }
              }
              try {
                Object models = com.jetbrains.codeWithMe.model.m.c(8779689518588426828L, key).get(this);
                Object[] modelArgs = com.jetbrains.codeWithMe.model.m.a(current);
                Method getModel = com.jetbrains.codeWithMe.model.m.d(8900018440432741044L, key);
                try {
                  found = (Object) getModel.invoke(models, modelArgs);
                  break resolved;
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (IllegalStateException e2) {
                e1 = e2;
              }
              throw passThrough(e1);
            }
            // The cast requires the model stored for the current instance to be a z, since both
            // listeners below are attached to it.
            z model = (z) found;
            try {
              // The Pair listener receives a qS and a com.intellij.account.I.x and republishes one
              // Boolean property through the put method, using its own fixed key.
              Object[] listenArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8687212262505659571L,
                  key).get(null), com.jetbrains.codeWithMe.model.m.c(8690126134068083881L, key).get(null),
                  key6, (Consumer<Pair>) pair -> {
                try {
                  long pairKey = 108628661787934L;
                  long checkKey = pairKey ^ 0x692bf2d0c7d0L;
                  long fallbackKey = pairKey ^ 0x7afcdbd36bf6L;
                  int fallbackHigh = (int) (fallbackKey >>> 32);
                  int fallbackMid = (int) (fallbackKey << 32 >>> 56);
                  int fallbackLow = (int) (fallbackKey << 40 >>> 40);
                  long putKey = pairKey ^ 0x521db72616a1L;
                  com.intellij.ide.q.A[] pairFlags = V.q();
                  qS first = (qS) pair.first;
                  com.intellij.ide.q.A[] firstFlags = pairFlags;
                  com.intellij.account.I.x second = (com.intellij.account.I.x) pair.second;
                  V property;
                  boolean complete;
                  // complete is true when the second element is non-null, or when the first
                  // element's check is false and its fallback returns non-null; otherwise false.
                  // Example: check true with second null gives false; check false, fallback
                  // non-null, second null gives true.
                  decided: {
                    IllegalStateException e9;
                    present: {
                      IllegalStateException e10;
                      rethrowCheck: {
                        checkSecond: {
                          Object candidate;
                          candidateResolved: {
                            IllegalStateException e11;
                            try {
                              property = (V) com.jetbrains.codeWithMe.model.m.c(6880072731194783337L,
                                  pairKey).get(null);
                              candidate = first;
                              if (firstFlags != null) {
                                break candidateResolved;
                              }
                              Object[] checkArgs = com.jetbrains.codeWithMe.model.m.a(checkKey);
                              Method check = com.jetbrains.codeWithMe.model.m.d(6876848015508572201L,
                                  pairKey);
                              Object target = candidate;
                              boolean ready;
                              try {
                                ready = (Boolean) check.invoke(target, checkArgs);
                              } catch (InvocationTargetException e12) {
                                throw e12.getTargetException();
                              }
                              // A true check jumps straight to the test on second, so the fallback
                              // is never called in that case.
                              if (ready) {
                                break checkSecond;
                              }
                            } catch (IllegalStateException e12) {
                              try {
                                throw passThrough(e12);
                              } catch (IllegalStateException e13) {
                                e11 = e13;
                                throw passThrough(e11);
                              }
                            }
                            try {
                              Object[] fallbackArgs = com.jetbrains.codeWithMe.model.m.a(fallbackHigh,
                                  (byte) fallbackMid, fallbackLow);
                              Method fallback = com.jetbrains.codeWithMe.model.m.d(6877301576380029854L,
                                  pairKey);
                              try {
                                // The fallback is called on first with the split fallback key; a
                                // non-null result alone is enough to make complete true.
                                candidate = (Object) fallback.invoke(first, fallbackArgs);
                                break candidateResolved;
                              } catch (InvocationTargetException e12) {
                                throw e12.getTargetException();
                              }
                            } catch (IllegalStateException e12) {
                              e11 = e12;
                            }
                            throw passThrough(e11);
                          }
                          try {
                            if (candidate != null) {
                              break present;
                            }
                          } catch (IllegalStateException e11) {
                            e10 = e11;
                            break rethrowCheck;
                          }
                        }
                        try {
                          try {
                            // Reached when the check was true, or when the fallback returned null;
                            // in both cases second alone decides the value.
                            if (second != null) {
                              break present;
                            }
                            complete = false;
                            break decided;
                          } catch (IllegalStateException e11) {
                            e10 = e11;
                          }
                        } catch (IllegalStateException e11) {
                          e9 = e11;
                          throw passThrough(e9);
                        }
                      }
                      try {
                        throw passThrough(e10);
                      } catch (IllegalStateException e11) {
                        e9 = e11;
                        throw passThrough(e9);
                      }
                    }
                    try {
                      complete = true;
                      break decided;
                    } catch (IllegalStateException e10) {
                      e9 = e10;
                    }
                    throw passThrough(e9);
                  }
                  // complete is boxed and stored under the static property with putKey, through
                  // the same put method updateAll uses.
                  Object[] putArgs = com.jetbrains.codeWithMe.model.m.a(property, Boolean.valueOf(complete), putKey);
                  Method put = com.jetbrains.codeWithMe.model.m.d(6858516497423946602L, pairKey);
                  try {
                    put.invoke(this, putArgs);
                    return;
                  } catch (InvocationTargetException e9) {
                    throw e9.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              Method listen = com.jetbrains.codeWithMe.model.m.d(8681105822710654706L, key);
              try {
                listen.invoke(model, listenArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              // Subscribes a consumer of com.intellij.ide.q.M.U updates on the same model. The
              // arguments are a static value, the high and byte parts of key7, the consumer, then
              // the low part.
              Object[] subscribeArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8684294113316517479L,
                  key).get(null), high7, (byte) mid7, (Consumer<com.intellij.ide.q.M.U>) update -> {
                try {
                  long updateKey = 38051507004385L;
                  // Each update is forwarded to a method on this together with a static value and
                  // a key derived from a fixed one.
                  Object[] forwardArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(-2196122663138447514L,
                      updateKey).get(null), update, updateKey ^ 0x124a2d64a85eL);
                  Method forward = com.jetbrains.codeWithMe.model.m.d(-2174930494748168811L, updateKey);
                  try {
                    forward.invoke(this, forwardArgs);
                    return;
                  } catch (InvocationTargetException e9) {
                    throw e9.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }, low7);
              Method subscribe = com.jetbrains.codeWithMe.model.m.d(8684797957951568716L, key);
              try {
                subscribe.invoke(model, subscribeArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              // With currentFlags null and a non-negative key, the enabling put is skipped and the
              // candidates are taken from all registered models.
              candidates = currentFlags;
              if (key < 0L) {
                break listed;
              }
              if (candidates == null) {
                break enabled;
              }
            } catch (IllegalStateException e1) {
              e = e1;
              throw passThrough(e);
            }
          }
          // Reached when there was no current instance: the static property is set to true through
          // the shared put method, and then all models are listed.
          try {
            Object[] enableArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8684255695026540951L,
                key).get(null), Boolean.valueOf(true), key2);
            Method enable = com.jetbrains.codeWithMe.model.m.d(8705485927605302420L, key);
            try {
              enable.invoke(this, enableArgs);
              break enabled;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        // The candidates come from a no-argument call on an object read from this; toList below
        // turns them into a List.
        Object allModels = com.jetbrains.codeWithMe.model.m.c(8779689518588426828L, key).get(this);
        Object[] noArgs = com.jetbrains.codeWithMe.model.m.d();
        Method listAll = com.jetbrains.codeWithMe.model.m.d(8884533163337894282L, key);
        try {
          candidates = listAll.invoke(allModels, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The converted list is both stored under a static property and used below as the pool the
      // selection is checked against.
      Object[] toListArgs = com.jetbrains.codeWithMe.model.m.a(candidates);
      Method toList = com.jetbrains.codeWithMe.model.m.d(8779879560066974475L, key);
      List converted;
      try {
        converted = (List) toList.invoke(null, toListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List items = converted;
      Object[] putItemsArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8779914635043144138L,
          key).get(null), items, key2);
      Method putItems = com.jetbrains.codeWithMe.model.m.d(8705485927605302420L, key);
      try {
        putItems.invoke(this, putItemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Selection starts from the previously selected value, read from the lookup object with the
      // split key8.
      Object selectedSource = com.jetbrains.codeWithMe.model.m.c(8779578374601777108L, key).get(this);
      Object[] selectedArgs = com.jetbrains.codeWithMe.model.m.a(high8, (byte) mid8, low8);
      Method findSelected = com.jetbrains.codeWithMe.model.m.d(8718484675613635863L, key);
      com.intellij.ide.q.Y selected;
      try {
        selected = (com.intellij.ide.q.Y) findSelected.invoke(selectedSource, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      selectionDone: {
        selectionReady: {
          IllegalStateException e;
          IllegalStateException e1;
          rethrowFourth: {
            IllegalStateException e2;
            rethrowThird: {
              IllegalStateException e3;
              rethrowSecond: {
                checkSelection: {
                  com.intellij.ide.q.Y choice;
                  com.intellij.ide.q.A[] choiceFlags;
                  IllegalStateException e4;
                  fallback: {
                    // Usual path, with a non-negative key and currentFlags null: a non-null
                    // selection goes to the membership check, and a null one falls back to the
                    // current instance.
                    try {
                      choice = selected;
                      choiceFlags = currentFlags;
                      if (key < 0L) {
                        break fallback;
                      }
                      if (choiceFlags == null) {
                        if (choice != null) {
                          break checkSelection;
                        }
                        choice = current;
                      }
                    } catch (IllegalStateException e5) {
                      throw passThrough(e5);
                    }
                    try {
                      choiceFlags = currentFlags;
                    } catch (IllegalStateException e5) {
                      e4 = e5;
                      throw passThrough(e4);
                    }
                  }
                  IllegalStateException e5;
                  IllegalStateException e6;
                  rethrowFirst: {
                    IllegalStateException e7;
                    rethrowInitial: {
                      noCurrent: {
                        try {
                          // If the current instance is also null, the first list item is taken, or
                          // null if the list is empty. A non-null current instance becomes the
                          // selection with no membership check.
                          if (choiceFlags == null) {
                            if (choice == null) {
                              break noCurrent;
                            }
                            choice = current;
                          }
                        } catch (IllegalStateException e8) {
                          e4 = e8;
                          throw passThrough(e4);
                        }
                        selected = choice;
                        try {
                          if (key < 0L) {
                            break selectionDone;
                          }
                          if (currentFlags == null) {
                            break selectionReady;
                          }
                        } catch (IllegalStateException e8) {
                          e7 = e8;
                          break rethrowInitial;
                        }
                      }
                      firstTaken: {
                        Object firstItem;
                        firstResolved: {
                          try {
                            try {
                              if (key <= 0L) {
                                break firstTaken;
                              }
                              firstItem = items;
                              if (currentFlags != null) {
                                break firstResolved;
                              }
                            } catch (IllegalStateException e8) {
                              e7 = e8;
                              break rethrowInitial;
                            }
                            // isEmpty is checked before get(0), so an empty list leaves the
                            // selection null instead of failing on index 0.
                            Object[] isEmptyArgs = com.jetbrains.codeWithMe.model.m.d();
                            Method isEmpty = com.jetbrains.codeWithMe.model.m.d(8898147556320159216L,
                                key);
                            Object receiver = firstItem;
                            boolean empty;
                            try {
                              empty = (Boolean) isEmpty.invoke(receiver, isEmptyArgs);
                            } catch (InvocationTargetException e8) {
                              throw e8.getTargetException();
                            }
                            if (empty) {
                              break selectionReady;
                            }
                          } catch (IllegalStateException e8) {
                            e5 = e8;
                            break rethrowFirst;
                          }
                          try {
                            // Example: items [a, b] with no earlier selection and no current
                            // instance make a the selection.
                            Object[] getArgs = com.jetbrains.codeWithMe.model.m.a(0);
                            Method getFirst = com.jetbrains.codeWithMe.model.m.d(8702572716399489186L,
                                key);
                            try {
                              firstItem = (Object) getFirst.invoke(items, getArgs);
                            } catch (InvocationTargetException e8) {
                              throw e8.getTargetException();
                            }
                          } catch (IllegalStateException e8) {
                            e6 = e8;
                            throw passThrough(e6);
                          }
                        }
                        selected = (com.intellij.ide.q.Y) firstItem;
                      }
                      try {
                        if (key > 0L) {
                          if (currentFlags != null) {
                            break checkSelection;
                          }
                          break selectionReady;
                        }
                        break selectionDone;
                      } catch (IllegalStateException e8) {
                        e3 = e8;
                        break rethrowSecond;
                      }
                    }
                    try {
                      throw passThrough(e7);
                    } catch (IllegalStateException e8) {
                      e5 = e8;
                    }
                  }
                  try {
                    throw passThrough(e5);
                  } catch (IllegalStateException e7) {
                    e6 = e7;
                  }
                  throw passThrough(e6);
                }
                com.intellij.ide.q.Y choice;
                replaced: {
                  boolean accepted;
                  availability: {
                    try {
                      try {
                        // Membership check: a selection still present in the list is kept as it
                        // is.
                        Object[] containsArgs = com.jetbrains.codeWithMe.model.m.a(selected);
                        Method contains = com.jetbrains.codeWithMe.model.m.d(8712850153810611880L,
                            key);
                        try {
                          accepted = (Boolean) contains.invoke(items, containsArgs);
                        } catch (InvocationTargetException e4) {
                          throw e4.getTargetException();
                        }
                        if (currentFlags != null) {
                          break availability;
                        }
                      } catch (IllegalStateException e4) {
                        e3 = e4;
                        break rethrowSecond;
                      }
                      if (accepted) {
                        break selectionReady;
                      }
                    } catch (IllegalStateException e4) {
                      e2 = e4;
                      break rethrowThird;
                    }
                    try {
                      try {
                        choice = selected;
                        if (currentFlags != null) {
                          break replaced;
                        }
                      } catch (IllegalStateException e4) {
                        e = e4;
                        break rethrowFourth;
                      }
                      // A selection missing from the list goes to a static check with key9. If
                      // that check returns false, the old selection is kept; if true, it is
                      // replaced by a value read from a static field.
                      Object[] availableArgs = com.jetbrains.codeWithMe.model.m.a(key9, choice);
                      Method isAvailable = com.jetbrains.codeWithMe.model.m.d(8780020377777809113L,
                          key);
                      try {
                        accepted = (Boolean) isAvailable.invoke(null, availableArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                    } catch (IllegalStateException e4) {
                      e1 = e4;
                      throw passThrough(e1);
                    }
                  }
                  if (!accepted) {
                    break selectionReady;
                  }
                  choice = (com.intellij.ide.q.Y) com.jetbrains.codeWithMe.model.m.c(8718102312746257516L,
                      key).get(null);
                }
                // Only the replacement path reaches here; the replacement becomes the value stored
                // below.
                selected = choice;
                break selectionReady;
              }
              try {
                throw passThrough(e3);
              } catch (IllegalStateException e4) {
                e2 = e4;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e = e3;
            }
          }
          try {
            throw passThrough(e);
          } catch (IllegalStateException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        // Each selection path that gets here stores the chosen value, possibly null, under the
        // same static value passed second when the model factory was registered.
        Object[] putSelectedArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8779782802875945882L,
            key).get(null), selected, key2);
        Method putSelected = com.jetbrains.codeWithMe.model.m.d(8705485927605302420L, key);
        try {
          putSelected.invoke(this, putSelectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A q8 status is looked up with the split key10, then a model is requested from this with
      // key11 and the static value passed first to the factory registration.
      Object statusSource = com.jetbrains.codeWithMe.model.m.c(8779578374601777108L, key).get(this);
      Object[] statusArgs = com.jetbrains.codeWithMe.model.m.a(high10, (byte) mid10, low10);
      Method findStatus = com.jetbrains.codeWithMe.model.m.d(8780066604780967475L, key);
      com.intellij.ide.q.q.q8 status;
      try {
        status = (com.intellij.ide.q.q.q8) findStatus.invoke(statusSource, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.q.q.q8 currentStatus = status;
      Object[] modelForArgs = com.jetbrains.codeWithMe.model.m.a(key11,
          com.jetbrains.codeWithMe.model.m.c(8779716686332248088L, key).get(null));
      Method modelFor = com.jetbrains.codeWithMe.model.m.d(8696089476532117363L, key);
      Object modelValue;
      try {
        modelValue = modelFor.invoke(this, modelForArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      M firstModel = (M) modelValue;
      listenerAdded: {
        statusApplied: {
          try {
            // A non-null array from V.q() ends the method here, so neither the change listener nor
            // the attach call happens. A key of zero or below skips the status and listener steps
            // and goes straight to attach.
            if (currentFlags != null) {
              return;
            }
            if (key <= 0L) {
              break listenerAdded;
            }
            // Only a z model receives the status, stored under a static property with key12, which
            // equals key2.
            if (!(firstModel instanceof z)) {
              break statusApplied;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          z statusModel = (z) firstModel;
          Object[] applyStatusArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8679997598810089466L,
              key).get(null), currentStatus, key12);
          Method applyStatus = com.jetbrains.codeWithMe.model.m.d(8685251909145888879L, key);
          try {
            applyStatus.invoke(statusModel, applyStatusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Adds a consumer of com.intellij.ide.codewithme.C changes on this, with the split key13
        // parts around it as in the update subscription.
        Object[] onChangeArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(8684440387367995617L,
            key).get(null), high13, (byte) mid13, (Consumer<com.intellij.ide.codewithme.C>) change -> {
          try {
            long changeKey = 124036493907963L;
            // Each change first gets a method called on it with a derived key, a static value, and
            // a Supplier that reads a static com.intellij.ide.codewithme.E each time it is asked.
            Object[] applyArgs = com.jetbrains.codeWithMe.model.m.a(changeKey ^ 0x748c8cf2a43fL,
                com.jetbrains.codeWithMe.model.m.c(-7674492753895940437L, changeKey).get(null),
                (Supplier<com.intellij.ide.codewithme.E>) () -> {
              try {
                return (com.intellij.ide.codewithme.E) com.jetbrains.codeWithMe.model.m.c(-4210783036417160549L,
                    42155202103063L).get(null);
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method apply = com.jetbrains.codeWithMe.model.m.d(-7665527421713558494L, changeKey);
            try {
              apply.invoke(change, applyArgs);
            } catch (InvocationTargetException e9) {
              throw e9.getTargetException();
            }
            // The models to notify are taken from a no-argument call on an object read from this,
            // fresh for every change, so models registered later are included.
            Object modelsSource = com.jetbrains.codeWithMe.model.m.c(-7724541822231046313L, changeKey).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.m.d();
            Method values = com.jetbrains.codeWithMe.model.m.d(-7591769614892076635L, changeKey);
            Collection registeredModels;
            try {
              registeredModels = (Collection) values.invoke(modelsSource, valuesArgs);
            } catch (InvocationTargetException e9) {
              throw e9.getTargetException();
            }
            // Models are notified in the collection's iteration order, each with its own fixed
            // key. A failure in one model stops the rest, because rethrow lets it escape forEach.
            registeredModels.forEach((Consumer<M>) registered -> {
              try {
                long notifyKey = 40992213934935L;
                Object[] notifyArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(-6831307283159658154L,
                    notifyKey).get(null), change, notifyKey ^ 0x15999db3e8e8L);
                Method notifyModel = com.jetbrains.codeWithMe.model.m.d(-6827685573978336808L, notifyKey);
                try {
                  notifyModel.invoke(registered, notifyArgs);
                  return;
                } catch (InvocationTargetException e10) {
                  throw e10.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, low13);
        Method onChange = com.jetbrains.codeWithMe.model.m.d(8694287662250883899L, key);
        try {
          onChange.invoke(this, onChangeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Last step: a static method receives key14, this, and the source object used for the first
      // two values.
      Object[] attachArgs = com.jetbrains.codeWithMe.model.m.a(key14, this,
          com.jetbrains.codeWithMe.model.m.c(8779503307668549198L, key).get(this));
      Method attach = com.jetbrains.codeWithMe.model.m.d(8779418717558683073L, key);
      try {
        attach.invoke(null, attachArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * For a null instance, a static method is first invoked with the argument 4. Then a list of
   * plugin descriptors is fetched with key1, and the result is true when any descriptor matches
   * the instance through matchesProduct.
   */
  private static boolean s(@NotNull long key, @NotNull com.intellij.ide.q.Y instance) {
    try {
      long key1 = key ^ 0x21a153b1cbdbL;
      try {
        if (instance == null) {
          Object[] args = com.jetbrains.codeWithMe.model.m.a(4);
          Method method = com.jetbrains.codeWithMe.model.m.d(-495394739396372977L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.m.a(key1);
      Method method = com.jetbrains.codeWithMe.model.m.d(-574531701112355036L, key);
      List plugins;
      try {
        plugins = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.exists stops at the first matching descriptor and returns false for an empty
      // list.
      return ContainerUtil.exists(plugins, plugin -> matchesProduct(instance, (IdeaPluginDescriptor) plugin));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void b(int keyHigh, byte keyMid, int keyLow) {
    try {
      // Packs the key as the constructor does, derives four keys, and reads a com.intellij.ide.q.L
      // provider from an object held by this using key1.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long key1 = key ^ 0x210e9bd15754L;
      long key2 = key ^ 0x2a54b2ffa472L;
      long key3 = key ^ 0x2c79327f1737L;
      long key4 = key ^ 0xb07e340ffd3L;
      Object providerSource = com.jetbrains.codeWithMe.model.m.c(-1673385449263434582L, key).get(this);
      Object[] providerArgs = com.jetbrains.codeWithMe.model.m.a(key1);
      Method getProvider = com.jetbrains.codeWithMe.model.m.d(-1550553505106119203L, key);
      com.intellij.ide.q.L provider;
      try {
        provider = (com.intellij.ide.q.L) getProvider.invoke(providerSource, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.q.L linkProvider = provider;
      com.intellij.ide.q.A[] flags = V.q();
      // The product comes from a method on this given key2 and a static value; it is cast to
      // com.intellij.ide.q.Y.
      Object[] productArgs = com.jetbrains.codeWithMe.model.m.a(key2,
          com.jetbrains.codeWithMe.model.m.c(-1673253325681425787L, key).get(null));
      Method findProduct = com.jetbrains.codeWithMe.model.m.d(-1607272384867332500L, key);
      Object resolved;
      try {
        resolved = findProduct.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.q.Y product = (com.intellij.ide.q.Y) resolved;
      com.intellij.ide.q.A[] productFlags = flags;
      boolean other;
      try {
        Object[] sameArgs = com.jetbrains.codeWithMe.model.m.a(product, key3);
        Method isSame = com.jetbrains.codeWithMe.model.m.d(-1673499550905945344L, key);
        try {
          // The Boolean from the comparison on this is inverted when V.q() returns null, so in
          // that case other is true exactly when the comparison returned false.
          other = (Boolean) isSame.invoke(this, sameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (productFlags == null) {
          other = !other;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // The provider builds the URL from the product, the other flag and key4, and
      // BrowserUtil.browse opens it. Any failure, including one from browse, leaves through
      // rethrow.
      Object[] urlArgs = com.jetbrains.codeWithMe.model.m.a(product, other, key4);
      Method buildUrl = com.jetbrains.codeWithMe.model.m.d(-1551039110545208765L, key);
      String url;
      try {
        url = (String) buildUrl.invoke(linkProvider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private boolean q(@NotNull com.intellij.ide.q.Y instance, long key) {
    try {
      // key1 is split for the lookup of the instance that the argument is compared against.
      long key1 = key ^ 0x2cb4825bca7bL;
      int high1 = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 56);
      int low1 = (int) (key1 << 40 >>> 40);
      com.intellij.ide.q.A[] flags = V.q();
      com.intellij.ide.q.Y checked;
      resolved: {
        nonNull: {
          IllegalStateException e;
          try {
            checked = instance;
            // When V.q() returns null, a null instance triggers a static method invoked with 5; a
            // non-null array skips that check entirely.
            if (flags != null) {
              break resolved;
            }
            if (checked != null) {
              break nonNull;
            }
          } catch (IllegalStateException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            Object[] args = com.jetbrains.codeWithMe.model.m.a(5);
            Method method = com.jetbrains.codeWithMe.model.m.d(-3914343577775907L, key);
            try {
              method.invoke(null, args);
              break nonNull;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        checked = instance;
      }
      Object source = com.jetbrains.codeWithMe.model.m.c(-249053196740100L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.m.a(high1, (byte) mid1, low1);
      Method method = com.jetbrains.codeWithMe.model.m.d(-85351895267604099L, key);
      com.intellij.ide.q.Y current;
      try {
        current = (com.intellij.ide.q.Y) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is equals on the given instance against the looked-up one; a null looked-up
      // value gives false by the equals contract.
      return checked.equals(current);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean matchesProduct(com.intellij.ide.q.Y instance, IdeaPluginDescriptor descriptor) {
    try {
      // The method takes no key parameter, so it works from a fixed one; key1 is split for the
      // call that yields the instance's code.
      long key = 46211453996759L;
      long key1 = key ^ 0x7a8a33c111abL;
      int high1 = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 56);
      int low1 = (int) (key1 << 40 >>> 40);
      // getProductCode may return null; both codes go to a static comparison method, and its
      // Boolean is the result.
      String productCode = descriptor.getProductCode();
      Object[] codeArgs = com.jetbrains.codeWithMe.model.m.a(high1, (byte) mid1, low1);
      Method getCode = com.jetbrains.codeWithMe.model.m.d(-3484844972330844703L, key);
      Object code;
      try {
        code = getCode.invoke(instance, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] compareArgs = com.jetbrains.codeWithMe.model.m.a(productCode, code);
      Method compare = com.jetbrains.codeWithMe.model.m.d(-3502747691369142824L, key);
      try {
        return (Boolean) compare.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the IllegalArgumentException reporting a null @NotNull argument.
  private static void q(int index) {
    // A fixed key whose low 32 bits seed every decrypt call below, so the messages do not depend
    // on the caller.
    long key = 59609309175781L;
    com.intellij.ide.q.A[] flags = V.q();
    String format;
    Object[] args;
    formatted: {
      IllegalStateException e;
      fifth: {
        IllegalStateException e1;
        fourthFailed: {
          fourth: {
            IllegalStateException e2;
            thirdFailed: {
              third: {
                IllegalStateException e3;
                secondFailed: {
                  second: {
                    IllegalStateException e4;
                    firstFailed: {
                      first: {
                        IllegalStateException e5;
                        defaultFailed: {
                          try {
                            // The format string is the same for every index; args holds three
                            // values, filled according to index.
                            format = decrypt(-541974450 - -(char) -21581, -541974450 - -(char) -10291,
                                (int) key);
                            args = new Object[3];
                            if (flags != null) {
                              break formatted;
                            }
                            // args[0] has six choices: indexes 1 to 5 jump to their own blocks,
                            // while 0 and any other value share the block below the switch.
                            // Example: index 2 leaves through second and takes the block after it.
                            switch (index) {
                              case 1:
                                break first;
                              case 2:
                                break second;
                              case 3:
                                break third;
                              case 4:
                                break fourth;
                              case 5:
                                break fifth;
                              default:
                                break;
                            }
                          } catch (IllegalStateException e6) {
                            try {
                              throw passThrough(e6);
                            } catch (IllegalStateException e7) {
                              e5 = e7;
                              break defaultFailed;
                            }
                          }
                          try {
                            try {
                              args[0] = decrypt(-541974450 - -(char) -21580,
                                  541974450 - (char) -28179, (int) key);
                              if (flags != null) {
                                break first;
                              }
                              break formatted;
                            } catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalStateException e6) {
                            e4 = e6;
                            break firstFailed;
                          }
                        }
                        try {
                          throw passThrough(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break firstFailed;
                        }
                      }
                      try {
                        try {
                          args[0] = decrypt(-541974450 - -(char) -21579, -541974450 - -(char) -30801,
                              (int) key);
                          if (flags != null) {
                            break second;
                          }
                          break formatted;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break secondFailed;
                      }
                    }
                    try {
                      throw passThrough(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break secondFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = decrypt(-541974450 - -(char) -21578, 541974450 - (char) -22552, (int) key);
                      if (flags != null) {
                        break third;
                      }
                      break formatted;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break thirdFailed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break thirdFailed;
                }
              }
              try {
                try {
                  args[0] = decrypt(-541974450 - -(char) -21577, -541974450 - -(char) -18792, (int) key);
                  if (flags != null) {
                    break fourth;
                  }
                  break formatted;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break fourthFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break fourthFailed;
            }
          }
          try {
            try {
              args[0] = decrypt(-541974450 - -(char) -21576, -541974450 - -(char) -29808, (int) key);
              if (flags != null) {
                break fifth;
              }
              break formatted;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        args[0] = decrypt(-541974450 - -(char) -21575, 541974450 - (char) -13282, (int) key);
        break formatted;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    detailed: {
      IllegalStateException e;
      fifthDetail: {
        IllegalStateException e1;
        fourthDetailFailed: {
          fourthDetail: {
            IllegalStateException e2;
            otherDetailFailed: {
              try {
                // args[1] is the same for every index; args[2] has three choices, one each for
                // indexes 4 and 5 and a shared one for the rest.
                args[1] = decrypt(-541974450 - -(char) -21574, 541974450 - 29337, (int) key);
                if (flags != null) {
                  break detailed;
                }
                switch (index) {
                  case 4:
                    break fourthDetail;
                  case 5:
                    break fifthDetail;
                  default:
                    break;
                }
              } catch (IllegalStateException e3) {
                try {
                  throw passThrough(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break otherDetailFailed;
                }
              }
              try {
                try {
                  args[2] = decrypt(-541974450 - -(char) -21573, -541974450 - -(char) -30988, (int) key);
                  if (flags != null) {
                    break fourthDetail;
                  }
                  break detailed;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break fourthDetailFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break fourthDetailFailed;
            }
          }
          try {
            try {
              args[2] = decrypt(-541974450 - -(char) -21572, -541974450 - -(char) -28378, (int) key);
              if (flags != null) {
                break fifthDetail;
              }
              break detailed;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        args[2] = decrypt(-541974450 - -(char) -21571, 541974450 - 26691, (int) key);
        break detailed;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    // The method never returns normally: it ends by throwing IllegalArgumentException, or
    // IllegalStateException from a failed decode, so checkArguments never continues past a null.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    // Returns the same exception, so throw passThrough(e) behaves exactly like throw e.
    return e;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decrypt(int id, int salt, int seed) {
    // The slot is id XOR seed XOR 0x13e5, masked to 16 bits; only results 0 to 11 fit the two
    // 12-slot arrays. The seed comes from the caller's key, so the same id with a different key
    // selects a different slot.
    int slot = (id ^ seed ^ 0x13e5) & 0xffff;
    // Decoding happens once per slot; later calls return the cached interned string without
    // reading the encoded entry again.
    if (decrypted[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a base from the table below; 255, the
      // only value without a case, takes the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 1; break;
        case 1: shift = 117; break;
        case 2: shift = 180; break;
        case 3: shift = 148; break;
        case 4: shift = 149; break;
        case 5: shift = 179; break;
        case 6: shift = 38; break;
        case 7: shift = 98; break;
        case 8: shift = 20; break;
        case 9: shift = 199; break;
        case 10: shift = 246; break;
        case 11: shift = 3; break;
        case 12: shift = 119; break;
        case 13: shift = 104; break;
        case 14: shift = 189; break;
        case 15: shift = 76; break;
        case 16: shift = 217; break;
        case 17: shift = 226; break;
        case 18: shift = 131; break;
        case 19: shift = 255; break;
        case 20: shift = 42; break;
        case 21: shift = 71; break;
        case 22: shift = 254; break;
        case 23: shift = 43; break;
        case 24: shift = 24; break;
        case 25: shift = 185; break;
        case 26: shift = 21; break;
        case 27: shift = 55; break;
        case 28: shift = 8; break;
        case 29: shift = 162; break;
        case 30: shift = 81; break;
        case 31: shift = 100; break;
        case 32: shift = 252; break;
        case 33: shift = 86; break;
        case 34: shift = 63; break;
        case 35: shift = 159; break;
        case 36: shift = 114; break;
        case 37: shift = 227; break;
        case 38: shift = 253; break;
        case 39: shift = 66; break;
        case 40: shift = 91; break;
        case 41: shift = 32; break;
        case 42: shift = 203; break;
        case 43: shift = 207; break;
        case 44: shift = 239; break;
        case 45: shift = 5; break;
        case 46: shift = 242; break;
        case 47: shift = 50; break;
        case 48: shift = 220; break;
        case 49: shift = 238; break;
        case 50: shift = 19; break;
        case 51: shift = 2; break;
        case 52: shift = 234; break;
        case 53: shift = 175; break;
        case 54: shift = 65; break;
        case 55: shift = 80; break;
        case 56: shift = 139; break;
        case 57: shift = 147; break;
        case 58: shift = 97; break;
        case 59: shift = 7; break;
        case 60: shift = 249; break;
        case 61: shift = 22; break;
        case 62: shift = 241; break;
        case 63: shift = 190; break;
        case 64: shift = 123; break;
        case 65: shift = 0; break;
        case 66: shift = 75; break;
        case 67: shift = 34; break;
        case 68: shift = 201; break;
        case 69: shift = 247; break;
        case 70: shift = 235; break;
        case 71: shift = 219; break;
        case 72: shift = 77; break;
        case 73: shift = 82; break;
        case 74: shift = 45; break;
        case 75: shift = 18; break;
        case 76: shift = 224; break;
        case 77: shift = 160; break;
        case 78: shift = 106; break;
        case 79: shift = 157; break;
        case 80: shift = 127; break;
        case 81: shift = 89; break;
        case 82: shift = 110; break;
        case 83: shift = 57; break;
        case 84: shift = 96; break;
        case 85: shift = 187; break;
        case 86: shift = 166; break;
        case 87: shift = 92; break;
        case 88: shift = 118; break;
        case 89: shift = 169; break;
        case 90: shift = 237; break;
        case 91: shift = 93; break;
        case 92: shift = 183; break;
        case 93: shift = 240; break;
        case 94: shift = 165; break;
        case 95: shift = 6; break;
        case 96: shift = 184; break;
        case 97: shift = 17; break;
        case 98: shift = 137; break;
        case 99: shift = 31; break;
        case 100: shift = 236; break;
        case 101: shift = 212; break;
        case 102: shift = 39; break;
        case 103: shift = 124; break;
        case 104: shift = 141; break;
        case 105: shift = 23; break;
        case 106: shift = 213; break;
        case 107: shift = 102; break;
        case 108: shift = 13; break;
        case 109: shift = 134; break;
        case 110: shift = 138; break;
        case 111: shift = 218; break;
        case 112: shift = 129; break;
        case 113: shift = 230; break;
        case 114: shift = 208; break;
        case 115: shift = 178; break;
        case 116: shift = 163; break;
        case 117: shift = 51; break;
        case 118: shift = 116; break;
        case 119: shift = 27; break;
        case 120: shift = 95; break;
        case 121: shift = 193; break;
        case 122: shift = 115; break;
        case 123: shift = 142; break;
        case 124: shift = 150; break;
        case 125: shift = 83; break;
        case 126: shift = 152; break;
        case 127: shift = 15; break;
        case 128: shift = 84; break;
        case 129: shift = 74; break;
        case 130: shift = 60; break;
        case 131: shift = 251; break;
        case 132: shift = 135; break;
        case 133: shift = 44; break;
        case 134: shift = 69; break;
        case 135: shift = 176; break;
        case 136: shift = 222; break;
        case 137: shift = 41; break;
        case 138: shift = 202; break;
        case 139: shift = 37; break;
        case 140: shift = 56; break;
        case 141: shift = 12; break;
        case 142: shift = 171; break;
        case 143: shift = 232; break;
        case 144: shift = 192; break;
        case 145: shift = 206; break;
        case 146: shift = 194; break;
        case 147: shift = 112; break;
        case 148: shift = 250; break;
        case 149: shift = 211; break;
        case 150: shift = 151; break;
        case 151: shift = 16; break;
        case 152: shift = 188; break;
        case 153: shift = 133; break;
        case 154: shift = 35; break;
        case 155: shift = 198; break;
        case 156: shift = 182; break;
        case 157: shift = 200; break;
        case 158: shift = 228; break;
        case 159: shift = 186; break;
        case 160: shift = 68; break;
        case 161: shift = 191; break;
        case 162: shift = 216; break;
        case 163: shift = 158; break;
        case 164: shift = 59; break;
        case 165: shift = 67; break;
        case 166: shift = 48; break;
        case 167: shift = 10; break;
        case 168: shift = 111; break;
        case 169: shift = 26; break;
        case 170: shift = 113; break;
        case 171: shift = 107; break;
        case 172: shift = 145; break;
        case 173: shift = 130; break;
        case 174: shift = 14; break;
        case 175: shift = 61; break;
        case 176: shift = 223; break;
        case 177: shift = 233; break;
        case 178: shift = 126; break;
        case 179: shift = 11; break;
        case 180: shift = 87; break;
        case 181: shift = 197; break;
        case 182: shift = 221; break;
        case 183: shift = 170; break;
        case 184: shift = 46; break;
        case 185: shift = 90; break;
        case 186: shift = 72; break;
        case 187: shift = 173; break;
        case 188: shift = 167; break;
        case 189: shift = 243; break;
        case 190: shift = 144; break;
        case 191: shift = 108; break;
        case 192: shift = 25; break;
        case 193: shift = 248; break;
        case 194: shift = 154; break;
        case 195: shift = 128; break;
        case 196: shift = 229; break;
        case 197: shift = 73; break;
        case 198: shift = 4; break;
        case 199: shift = 209; break;
        case 200: shift = 85; break;
        case 201: shift = 9; break;
        case 202: shift = 181; break;
        case 203: shift = 78; break;
        case 204: shift = 156; break;
        case 205: shift = 40; break;
        case 206: shift = 225; break;
        case 207: shift = 54; break;
        case 208: shift = 101; break;
        case 209: shift = 205; break;
        case 210: shift = 120; break;
        case 211: shift = 47; break;
        case 212: shift = 161; break;
        case 213: shift = 196; break;
        case 214: shift = 168; break;
        case 215: shift = 109; break;
        case 216: shift = 146; break;
        case 217: shift = 195; break;
        case 218: shift = 204; break;
        case 219: shift = 62; break;
        case 220: shift = 164; break;
        case 221: shift = 28; break;
        case 222: shift = 143; break;
        case 223: shift = 153; break;
        case 224: shift = 177; break;
        case 225: shift = 99; break;
        case 226: shift = 36; break;
        case 227: shift = 29; break;
        case 228: shift = 210; break;
        case 229: shift = 231; break;
        case 230: shift = 244; break;
        case 231: shift = 70; break;
        case 232: shift = 125; break;
        case 233: shift = 33; break;
        case 234: shift = 172; break;
        case 235: shift = 132; break;
        case 236: shift = 122; break;
        case 237: shift = 64; break;
        case 238: shift = 214; break;
        case 239: shift = 52; break;
        case 240: shift = 94; break;
        case 241: shift = 49; break;
        case 242: shift = 103; break;
        case 243: shift = 121; break;
        case 244: shift = 88; break;
        case 245: shift = 174; break;
        case 246: shift = 53; break;
        case 247: shift = 140; break;
        case 248: shift = 136; break;
        case 249: shift = 58; break;
        case 250: shift = 155; break;
        case 251: shift = 79; break;
        case 252: shift = 30; break;
        case 253: shift = 215; break;
        case 254: shift = 245; break;
        default: shift = 105; break;
      }
      int base = shift;
      int mixed;
      // Two starting keys are salt ^ seed minus the base, wrapped into 0 to 255: the low byte
      // seeds even positions and the next byte seeds odd ones. Example: 0x1234 and base 0x40 give
      // 0x34 - 0x40 + 256 = 0xF4 and 0x12 - 0x40 + 256 = 0xD2.
      int evenKey = ((mixed = salt ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each character is XORed with its parity's running key. That key is then rotated right by 3
      // within a byte and XORed with the decoded character, so each output depends on all earlier
      // ones of the same parity. Example: key 0x01 rotates to 0x20.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned before caching, so repeated lookups of one slot return the identical String
      // instance.
      decrypted[slot] = new String(chars).intern();
    }
    return decrypted[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable is thrown unchanged. T is inferred as
    // RuntimeException at call sites, which lets checked exceptions pass without a throws clause.
    // The RuntimeException return type only lets callers write throw rethrow(x), so the compiler
    // sees the path end.
    throw (T) thrown;
  }
}
