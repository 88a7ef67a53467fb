/*
 * Gathers values from a target object when constructed, keeps them in private fields, and hands
 * them back through keyed accessors, an event-checking lambda and factory methods for f and qh
 * objects. The constructor invokes several methods on its first argument and builds a Y through a
 * static factory. It then derives a creation date with its Locale.US text, a flag, a vendor check,
 * a count with a fallback and a log path under the given directory, and passes several of these
 * into a new sp. The constructor, the lambda and two factory methods turn one long key into
 * per-call keys by XORing it with fixed constants; some of those keys are split into an int, a
 * byte and an int. String constants sit in a 14-entry pool that the static initializer fills once
 * and decodeString decodes lazily into a cache. Most methods catch any Throwable and rethrow it
 * unchanged through rethrowUnchecked, so checked exceptions escape without being declared.
 */
package com.intellij.ide.q.s;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.q.I.K;
import com.intellij.ide.q.I.Mh;
import com.intellij.ide.q.I.T;
import com.intellij.ide.q.I.f;
import com.intellij.ide.q.I.q0;
import com.intellij.ide.q.I.qh;
import com.intellij.ide.q.I.qo;
import com.intellij.ide.q.I.s6;
import com.intellij.ide.q.I.sM;
import com.intellij.ide.q.I.sR;
import com.intellij.ide.q.I.sp;
import com.intellij.ide.q.I.st;
import com.intellij.ide.q.I.t;
import com.intellij.ide.q.P;
import com.intellij.ide.q.Y;
import com.intellij.ide.q.n;
import com.jetbrains.codeWithMe.model.m;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All instance state is assigned in the constructor, and no method shown writes a field
 * afterwards, so a built instance does not change; the methods only read it back or build new
 * objects from it.
 */
public final class Q implements P {
  // Fields are read back reflectively by name, so they keep their names.
  private final Y s_2;
  /**
   * Creation date: the date read from the first argument, or, when mode is nonzero and that date
   * is null, the time of construction. With mode 0 it can stay null.
   */
  private final Date I;
  /**
   * Count read from the first argument, possibly replaced by the fallback result; it keeps its
   * default 0 when the constructor leaves the count block without assigning it.
   */
  private int Q;
  /**
   * The sp instance built as the last step of the constructor, held under the type t.
   */
  private final t U;
  /**
   * The read date formatted with the decoded pattern under Locale.US, or the empty string when no
   * date was read.
   */
  private final String x;
  /**
   * Boolean returned by the method read with flagKey on the first argument, stored as is.
   */
  private final boolean q;
  /**
   * Result of the PluginManagerCore vendor check on the vendor string read from the first
   * argument; the string itself is not kept.
   */
  private final boolean M;
  /**
   * Holds the 14 encoded entries once the static initializer has unpacked them; decodeString
   * indexes it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of the same size; a slot stays null until decodeString first decodes it, after which the
   * interned result is returned directly.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string pool.
  static {
    // Fixed room for 14 entries; poolIndex advances once for each chunk that is completed.
    String[] pool = new String[14];
    int poolIndex = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk is 8 chars long; each later chunk length is the char that follows the
    // previous chunk in the packed string.
    char chunkLength = '\b';
    int offset = -1;
    // Outer loop with one round per chunk; it is left only through break unpack, once the second
    // packed string has been used up.
    unpack: while (true) {
      // Seed 66 applies to chunks of the first packed string; chunks of the second one get 119,
      // set further down.
      int seed = 66;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass starts at -1 so chunks of the first string end in the default branch of the switch
      // below; pass 0, set once the second string is reached, sends its chunks to case 0.
      int pass = -1;
      while (true) {
        int stage = pass;
        int stageCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        // pending only decides whether the bounds check runs before or after the first char;
        // either way each char of a non-empty chunk is XORed exactly once before the chunk is
        // stored.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentMask = mask;
            limit = currentLimit;
            // Once pos reaches the chunk length the whole chunk is decoded; it is interned,
            // stored, and the switch decides whether to go on, change strings or finish.
            if (currentLimit <= pos) {
              // Interning makes equal pool entries share one String instance.
              String decoded = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (stage) {
                // Chunks of the second packed string: after its last chunk the pool is published
                // to encodedStrings, an empty 14-slot cache is created, and the initializer ends.
                case 0:
                  pool[poolIndex++] = decoded;
                  // offset now points at the char holding the next chunk length; reaching
                  // packedLength means the current string is used up.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = pool;
                  decodedStrings = new String[14];
                  break unpack;
                // Chunks of the first packed string: a further chunk restarts the outer loop with
                // seed 66; after the last one the state is reset for the second packed string,
                // whose first chunk is 21 chars long.
                default:
                  pool[poolIndex++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              // Reached after the reset above and after each non-final chunk of the second string:
              // offset++ steps past the length char, and seed 119 with pass 0 keep the rest of
              // that string on case 0.
              seed = 119;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorMask = mask;
          char[] target = buffer;
          int targetPos = pos;
          while (true) {
            char[] out = target;
            int outPos = targetPos;
            int outMask = xorMask;
            char ch = target[targetPos];
            int salt;
            // The salt cycles with the char position modulo 7, so the same char at different
            // positions gets a different key.
            switch (pos % 7) {
              case 0:
                salt = 111;
                break;
              case 1:
                salt = 19;
                break;
              case 2:
                salt = 72;
                break;
              case 3:
                salt = 8;
                break;
              case 4:
                salt = 127;
                break;
              case 5:
                salt = 107;
                break;
              default:
                salt = 50;
                break;
            }
            // Decodes in place: each char is XORed with seed ^ salt.
            out[outPos] = (char) (ch ^ (outMask ^ salt));
            pos++;
            // mask holds the seed, 66 or 119, so it is never 0 and control returns to the bounds
            // check after every char.
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorMask = mask;
            target = buffer;
            targetPos = mask;
          }
        }
      }
    }
  }

  /**
   * Requires non-null feedbackTarget and logDir. key is passed to every m.d and m.c call below and
   * XORed into every per-call key, so all reads depend on it.
   */
  public Q(@NotNull U feedbackTarget, @Nullable String testLog, @NotNull File logDir, long key) {
    try {
      // Each XOR gives one call its own key; the keys split three ways are handed over as an int,
      // a byte and an int, the same form q(String, int, byte, int) reassembles.
      long firstArgKey = key ^ 0x7418be1d96b2L;
      long secondArgKey = key ^ 0x612e4645709bL;
      long factoryKey = key ^ 0x73a05615f40bL;
      // The split takes bits 32 and up, bits 24 to 31, and bits 0 to 23: for 0x123456789A that is
      // 0x12, 0x34 and 0x56789A.
      int factoryKeyHigh = (int) (factoryKey >>> 32);
      int factoryKeyMid = (int) (factoryKey << 32 >>> 56);
      int factoryKeyLow = (int) (factoryKey << 40 >>> 40);
      long dateKey = key ^ 0x6731c4bc0893L;
      long flagKey = key ^ 0x7858723c9563L;
      long vendorKey = key ^ 0x28f01ed270ccL;
      long countKey = key ^ 0x7cea73c884a5L;
      long fallbackCountKey = key ^ 0x6b0875c13ca9L;
      long prefixKey = key ^ 0x2b7474961f62L;
      int prefixKeyHigh = (int) (prefixKey >>> 32);
      int prefixKeyMid = (int) (prefixKey << 32 >>> 56);
      int prefixKeyLow = (int) (prefixKey << 40 >>> 40);
      long storeKey = key ^ 0x547d2bb33979L;
      // mode picks between two behaviours seen below: it decides whether a null date is replaced
      // and how the count is checked.
      int mode = s.s_3();
      // q(int) ends in a throw on every path, so construction stops here when an argument is null.
      if (feedbackTarget == null) {
        q(0);
      }
      if (logDir == null) {
        q(1);
      }
      // Each value is read by invoking the Method that m.d returns for a fixed id, with parameters
      // packed by m.a; an InvocationTargetException is unwrapped so the callee's own exception
      // propagates.
      Object[] firstArgParams = m.a(firstArgKey);
      Method firstArgMethod = m.d(-4488409953697418026L, key);
      Object firstArg;
      try {
        firstArg = firstArgMethod.invoke(feedbackTarget, firstArgParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgParams = m.a(secondArgKey);
      Method secondArgMethod = m.d(-4309965980892098761L, key);
      Object secondArg;
      try {
        secondArg = secondArgMethod.invoke(feedbackTarget, secondArgParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The factory is invoked with a null receiver and gets both values around the three parts of
      // the factory key; a result that is not a Y fails the cast with ClassCastException.
      Object[] factoryParams = m.a(firstArg, factoryKeyHigh, (byte) factoryKeyMid, factoryKeyLow, secondArg);
      Method factoryMethod = m.d(-4410976615507638458L, key);
      Y context;
      try {
        context = (Y) factoryMethod.invoke(null, factoryParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      s_2 = context;
      Object[] dateParams = m.a(dateKey);
      Method dateMethod = m.d(-4310077423617574760L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(feedbackTarget, dateParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date creationDate;
      // With mode 0 the date is taken as read, possibly null; with any other mode a null date
      // becomes the current time, while a non-null one is kept either way.
      dateChosen: {
        try {
          creationDate = date;
          if (mode == 0) {
            break dateChosen;
          }
        } catch (Throwable e) {
          throw unwrap(e);
        }
        creationDate = creationDate != null ? date : new Date();
      }
      String dateText;
      try {
        I = creationDate;
        // Formatting uses the date as read, not creationDate, so a null date gives empty text even
        // when creationDate was filled in; Locale.US keeps the text independent of the JVM default
        // locale.
        dateText = date != null
            ? new SimpleDateFormat(decodeString(-907790820 - 5328, 907790820 - 6537, (int) key), Locale.US).format(date)
            : "";
      } catch (Throwable e) {
        throw unwrap(e);
      }
      x = dateText;
      Object[] flagParams = m.a(flagKey);
      Method flagMethod = m.d(-4487923187621796714L, key);
      boolean flag;
      try {
        // The cast unboxes to boolean, so a null return here throws NullPointerException.
        flag = (Boolean) flagMethod.invoke(feedbackTarget, flagParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      q = flag;
      Object[] vendorParams = m.a(vendorKey);
      Method vendorMethod = m.d(-4307952187742072422L, key);
      String vendor;
      try {
        vendor = (String) vendorMethod.invoke(feedbackTarget, vendorParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the boolean outcome of the vendor check is kept.
      M = PluginManagerCore.isDevelopedByJetBrains(vendor);
      Object[] countParams = m.a(countKey);
      Method countMethod = m.d(-4310934873416337928L, key);
      int count;
      try {
        // Unboxing to int, so a null count throws NullPointerException.
        count = (Integer) countMethod.invoke(feedbackTarget, countParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With key >= 0: mode 0 leaves at once and Q stays 0 whatever was read; any other mode
      // stores a nonzero count and sends 0 to the fallback. With key < 0 the test is on mode:
      // nonzero stores count as read, zero tries the fallback. Example: key 5, mode 1, count 0
      // goes to the fallback; count 7 stores 7.
      countSet: {
        countRead: {
          try {
            int check = mode;
            if (key >= 0L) {
              if (check == 0) {
                break countSet;
              }
              check = count;
            }
            if (check != 0) {
              break countRead;
            }
          } catch (Throwable e) {
            throw unwrap(e);
          }
          try {
            // The fallback passes the value read through this id, which is also cast to Date for
            // sp below, and a derived key to a static method whose result must be an Integer.
            Object[] fallbackParams = m.a(m.c(-4311040091839817322L, key).get(this), fallbackCountKey);
            Method fallbackMethod = m.d(-4492507699560786296L, key);
            try {
              count = (Integer) fallbackMethod.invoke(null, fallbackParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            // the count read above is kept
          }
        }
        Q = count;
      }
      // Reads back through the same id that supplies the Y handed to sp below, then asks that
      // object for a prefix using the split prefix key.
      Object contextObject = m.c(-4310088022548653391L, key).get(this);
      Object[] prefixParams = m.a(prefixKeyHigh, (byte) prefixKeyMid, prefixKeyLow);
      Method prefixMethod = m.d(-4509785444191374552L, key);
      String prefix;
      try {
        prefix = (String) prefixMethod.invoke(contextObject, prefixParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The log file sits directly in logDir, named by the prefix between two decoded pieces; its
      // absolute path is handed to sp twice.
      String absolutePath = new File(logDir,
          decodeString(-907790820 - 5327, -907790820 - 7381, (int) key) + prefix
              + decodeString(-907790820 - 5326, 907790820 + 11093, (int) key)).getAbsolutePath();
      // sp gets the read-back Y, the store key, the read-back Date twice, the optional testLog and
      // the path twice; it runs after every other assignment, so whatever it reads back from this
      // instance is already set.
      U = new sp((Y) m.c(-4310088022548653391L, key).get(this), storeKey, (Date) m.c(-4311040091839817322L, key).get(this),
          (Date) m.c(-4311040091839817322L, key).get(this), testLog, absolutePath, absolutePath);
    } catch (Throwable thrown) {
      // rethrowUnchecked rethrows any Throwable as is, checked ones included, so callers see the
      // original exception type.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Reads a boolean back from this instance through the fixed id and the caller's key; any
   * exception from the lookup or the read is rethrown unchanged.
   */
  @Override
  public boolean q_6(long key) {
    try {
      return m.c(6587906800520039533L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same pattern as q_6 with another id: a boolean read back from this instance, failures rethrown
   * unchanged.
   */
  @Override
  public boolean s_3(long key) {
    try {
      return m.c(-5925298172656176602L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds an f from the version, a prefix obtained from the read-back context, the read-back Date
   * passed twice, and a derived entry key. Unlike the other methods, any failure makes it return
   * null instead of throwing.
   */
  @Override
  public com.intellij.account.I.x q(String version, int keyHigh, byte keyMid, int keyLow) {
    // keyMid is sign-extended to long, but << 56 >>> 32 drops the extension and puts its 8 bits at
    // 24 to 31: keyHigh 0x12, keyMid (byte) 0x9A, keyLow 0x345678 give 0x129A345678.
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long prefixKey = key ^ 0x2608d35dc924L;
    int prefixKeyHigh = (int) (prefixKey >>> 32);
    int prefixKeyMid = (int) (prefixKey << 32 >>> 56);
    int prefixKeyLow = (int) (prefixKey << 40 >>> 40);
    long entryKey = key ^ 0x4e7ca6f7e797L;
    try {
      Object contextObject = m.c(1326715514346114295L, key).get(this);
      Object[] prefixParams = m.a(prefixKeyHigh, (byte) prefixKeyMid, prefixKeyLow);
      Method prefixMethod = m.d(1669722158692377966L, key);
      String prefix;
      try {
        prefix = (String) prefixMethod.invoke(contextObject, prefixParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new f(version, prefix, (Date) m.c(1326897900535435216L, key).get(this),
          (Date) m.c(1326897900535435216L, key).get(this), entryKey);
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * The arguments reach qh in a different order: access comes second, and pid is not passed
   * directly, only pid XOR a constant as the last argument.
   */
  @Override
  public qh q(String proc, long access, long pid, String mod, String version, int gen, String prod, String type, String vendor) {
    return new qh(proc, access, mod, version, gen, prod, type, vendor, pid ^ 0x5e53ceb9a01fL);
  }

  /**
   * Returns a lambda that answers each event with a boolean or by throwing. With a nonzero mode it
   * returns event instanceof T. With mode 0 it branches on whether the event is a T, a q0, a qh or
   * something else.
   */
  @Override
  public n q() {
    return event -> {
      try {
        // The key is a fixed value here, so every event uses the same derived keys and method ids.
        long key = 133109112440395L;
        long flagKey = key ^ 0x4cd522e71ecbL;
        long sourceKey = key ^ 0x2e8dc72c1a29L;
        long prefixKey = key ^ 0x2982a3d0d937L;
        int prefixKeyHigh = (int) (prefixKey >>> 32);
        int prefixKeyMid = (int) (prefixKey << 32 >>> 56);
        int prefixKeyLow = (int) (prefixKey << 40 >>> 40);
        long matchKey = key ^ 0x672e24597d17L;
        long dateKey = key ^ 0x9c3303eb43L;
        int dateKeyHigh = (int) (dateKey >>> 32);
        int dateKeyMid = (int) (dateKey << 32 >>> 56);
        int dateKeyLow = (int) (dateKey << 40 >>> 40);
        long rotationKey = key ^ 0x1b510562a761L;
        long optionalKey = key ^ 0x55fbaf3bc69eL;
        long nameKey = key ^ 0x254ce9d750f2L;
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyMid = (int) (nameKey << 32 >>> 56);
        int nameKeyLow = (int) (nameKey << 40 >>> 40);
        long parsedPrefixKey = key ^ 0x6eb1967ba1cfL;
        long contextKey = key ^ 0x9fa7b6d23eL;
        long joinKey = key ^ 0x7ee8ccd67696L;
        // mode is read once per event; a nonzero value skips every later type check and returns
        // event instanceof T.
        int mode = s.q();
        boolean result;
        // The labelled blocks route control: a break leaves the named block and continues right
        // after it.
        typeChecked: {
          notMarker: {
            sM failure;
            sM rethrown;
            markerFailure: {
              sM caught;
              markerError: {
                try {
                  if (false) {
                    throw (sM) null;
                  }
                  // For a T event with mode 0 the result of the flag method decides: false returns
                  // true, true ends in a thrown st.
                  result = event instanceof T;
                  if (mode != 0) {
                    break typeChecked;
                  }
                  if (!result) {
                    break notMarker;
                  }
                } catch (sM inner) {
                  try {
                    throw unwrap(inner);
                  } catch (sM nested) {
                    caught = nested;
                    break markerError;
                  }
                }
                try {
                  boolean flag;
                  try {
                    Object[] params = m.a(flagKey);
                    Method method = m.d(518374247968715398L, key);
                    try {
                      flag = (Boolean) method.invoke(event, params);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (mode != 0) {
                      return flag;
                    }
                  } catch (sM inner) {
                    caught = inner;
                    break markerError;
                  }
                  // A false flag returns true; a true flag falls through to throw new st(), which
                  // the catch passes on.
                  if (!flag) {
                    flag = true;
                    return flag;
                  }
                } catch (sM inner) {
                  failure = inner;
                  break markerFailure;
                }
                try {
                  throw new st();
                } catch (sM inner) {
                  rethrown = inner;
                  throw unwrap(rethrown);
                }
              }
              // These catch-and-rethrow steps hand the same sM onward, because unwrap returns its
              // argument unchanged.
              try {
                throw unwrap(caught);
              } catch (sM inner) {
                failure = inner;
              }
            }
            try {
              throw unwrap(failure);
            } catch (sM caught) {
              rethrown = caught;
            }
            throw unwrap(rethrown);
          }
          // Reached only for events that are not T, with mode 0.
          result = event instanceof q0;
        }
        consentChecked: {
          notCategory: {
            try {
              if (false) {
                throw (sM) null;
              }
              if (mode != 0) {
                break consentChecked;
              }
              if (!result) {
                break notCategory;
              }
            } catch (sM failure) {
              throw unwrap(failure);
            }
            // For a q0 event the source object must answer TRUE for a qo built from the context
            // prefix; otherwise an sR with a decoded message is thrown.
            q0 category = (q0) event;
            boolean matched;
            categoryFlagRead: {
              categoryMatched: {
                sM failure;
                try {
                  Boolean expected = Boolean.TRUE;
                  Object[] params = m.a(sourceKey);
                  Method method = m.d(518331682156414171L, key);
                  Object source;
                  try {
                    source = method.invoke(category, params);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object contextObject = m.c(178594985108872420L, key).get(this);
                  Object[] prefixParams = m.a(prefixKeyHigh, (byte) prefixKeyMid, prefixKeyLow);
                  Method prefixMethod = m.d(522141573433537917L, key);
                  String prefix;
                  try {
                    prefix = (String) prefixMethod.invoke(contextObject, prefixParams);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] matchParams = m.a(new qo(prefix), matchKey);
                  Method matchMethod = m.d(518214003629693082L, key);
                  Object match;
                  try {
                    match = matchMethod.invoke(source, matchParams);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Boolean.TRUE.equals counts a null or non-Boolean answer as no match instead of
                  // failing.
                  matched = expected.equals(match);
                  if (mode != 0) {
                    break categoryFlagRead;
                  }
                  if (matched) {
                    break categoryMatched;
                  }
                } catch (sM rethrown) {
                  try {
                    throw unwrap(rethrown);
                  } catch (sM caught) {
                    failure = caught;
                    throw unwrap(failure);
                  }
                }
                try {
                  throw new sR(decodeString(514056540 - (char) -1470, -513925470 + -(char) -6999, (int) key));
                } catch (sM rethrown) {
                  failure = rethrown;
                }
                throw unwrap(failure);
              }
              // After a match the event's flag replaces matched.
              Object[] params = m.a(flagKey);
              Method method = m.d(518374247968715398L, key);
              try {
                matched = (Boolean) method.invoke(event, params);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            sM failure;
            sM rethrown;
            categoryError: {
              try {
                if (false) {
                  throw (sM) null;
                }
                if (mode != 0) {
                  return matched;
                }
                // A false flag returns true. A true flag leads to a second check on the same
                // source with a new Mh: TRUE there throws st, any other answer reads the event's
                // date and throws it inside an s6 with the rotation key.
                if (!matched) {
                  matched = true;
                  return matched;
                }
              } catch (sM caught) {
                try {
                  throw unwrap(caught);
                } catch (sM inner) {
                  failure = inner;
                  break categoryError;
                }
              }
              notDefault: {
                try {
                  try {
                    Boolean expected = Boolean.TRUE;
                    Object[] params = m.a(sourceKey);
                    Method method = m.d(518331682156414171L, key);
                    Object source;
                    try {
                      source = method.invoke(category, params);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] defaultParams = m.a(new Mh(), matchKey);
                    Method matchMethod = m.d(518214003629693082L, key);
                    Object match;
                    try {
                      match = matchMethod.invoke(source, defaultParams);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!expected.equals(match)) {
                      break notDefault;
                    }
                  } catch (sM caught) {
                    failure = caught;
                    break categoryError;
                  }
                  throw new st();
                } catch (sM caught) {
                  rethrown = caught;
                  throw unwrap(rethrown);
                }
              }
              // The date is read with the split date key and is only used inside the thrown s6.
              Object[] params = m.a(dateKeyHigh, (byte) dateKeyMid, dateKeyLow);
              Method method = m.d(308493111233238793L, key);
              Date date;
              try {
                date = (Date) method.invoke(event, params);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new s6(rotationKey, date);
            }
            try {
              throw unwrap(failure);
            } catch (sM caught) {
              rethrown = caught;
            }
            throw unwrap(rethrown);
          }
          // Reached for events that are neither T nor q0.
          result = event instanceof qh;
        }
        try {
          if (false) {
            throw (sM) null;
          }
          if (mode != 0) {
            return result;
          }
          // Any event that is not a qh returns false.
          if (!result) {
            result = false;
            return result;
          }
        } catch (sM failure) {
          throw unwrap(failure);
        }
        qh consent = (qh) event;
        try {
          Object[] params = m.a(optionalKey);
          Method method = m.d(565386603297668160L, key);
          try {
            // A qh whose method read with optionalKey returns false gives false.
            result = (Boolean) method.invoke(consent, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (mode != 0) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        } catch (sM failure) {
          throw unwrap(failure);
        }
        Object[] params = m.a(nameKeyHigh, (byte) nameKeyMid, nameKeyLow);
        Method method = m.d(556304379435684542L, key);
        String name;
        try {
          name = (String) method.invoke(consent, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The name read from the qh is parsed by K; a null result throws sR. Otherwise it is
        // compared with the name the static join method builds from the context prefix: equal
        // returns false, different ends in the same sR.
        K parser = new K(name);
        Object[] parseParams = m.a(parsedPrefixKey);
        Method parseMethod = m.d(403255246193871379L, key);
        String parsedPrefix;
        try {
          parsedPrefix = (String) parseMethod.invoke(parser, parseParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sM failure;
        prefixMissing: {
          String actual;
          try {
            if (false) {
              throw (sM) null;
            }
            actual = parsedPrefix;
            if (mode == 0) {
              if (actual == null) {
                break prefixMissing;
              }
              actual = parsedPrefix;
            }
          } catch (sM rethrown) {
            throw unwrap(rethrown);
          }
          try {
            Object[] contextParams = m.a(contextKey);
            Method contextMethod = m.d(178491689661991052L, key);
            Object contextObject;
            try {
              // Unlike the q0 branch, which reads the context through m.c, this branch invokes a
              // method on this instance to obtain it.
              contextObject = contextMethod.invoke(this, contextParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] prefixParams = m.a(prefixKeyHigh, (byte) prefixKeyMid, prefixKeyLow);
            Method prefixMethod = m.d(522141573433537917L, key);
            Object prefix;
            try {
              prefix = prefixMethod.invoke(contextObject, prefixParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] joinParams = m.a(prefix, joinKey);
            Method joinMethod = m.d(313672048487068714L, key);
            String expectedName;
            try {
              expectedName = (String) joinMethod.invoke(null, joinParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // String.equals gives false for a null expectedName, so that case counts as a mismatch
            // rather than failing.
            result = actual.equals(expectedName);
            if (mode != 0) {
              return result;
            }
            if (result) {
              result = false;
              return result;
            }
          } catch (sM rethrown) {
            try {
              throw unwrap(rethrown);
            } catch (sM caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
        }
        // Shared by a null parse result and a mismatch: both end in an sR carrying the same
        // decoded message.
        try {
          throw new sR(decodeString(514056540 - (char) -1473, 513925470 + (char) -19829, (int) key));
        } catch (sM rethrown) {
          failure = rethrown;
        }
        throw unwrap(failure);
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    };
  }

  /**
   * Returns the t read back from this instance through the fixed id; failures are rethrown
   * unchanged.
   */
  @Override
  public t q_5(long key) {
    try {
      return (t) m.c(8593765629930119445L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns the int read back from this instance through the fixed id; failures are rethrown
   * unchanged.
   */
  @Override
  public int q_3(long key) {
    try {
      return m.c(-1017548032037047495L, key).getInt(this);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  @NotNull
  public Y q_4(long key) {
    try {
      try {
        Y result = (Y) m.c(-3439483826049233190L, key).get(this);
        if (key >= 0L && result == null) {
          Object[] params = m.a(2);
          Method method = m.d(-3438519022395045238L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Reads back a Date; with a non-negative key and a null value a static method gets token 3
   * first, and with a negative key a null is returned as is.
   */
  @Override
  @NotNull
  public Date q(long key) {
    try {
      try {
        Date result = (Date) m.c(-2704278621891426366L, key).get(this);
        if (key >= 0L && result == null) {
          Object[] params = m.a(3);
          Method method = m.d(-2704257331119963979L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Reports a null argument (0, 1) or a null return value (2, 3).
  private static void q(int token) {
    try {
      // The key is fixed, so the decoded format and arguments are identical on every call.
      long key = 51847854713083L;
      int mode = s.s_3();
      String format;
      formatChosen: {
        try {
          // Tokens 2 and 3 take one decoded format; tokens 0, 1 and any other value take the
          // other.
          switch (token) {
            case 2:
            case 3:
              break;
            default:
              format = decodeString(990495990 - 15178, -990495990 - -9089, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException error) {
          throw unwrap(error);
        }
        format = decodeString(990495990 - 15175, 990495990 + 2627, (int) key);
      }
      int argCount;
      countChosen: {
        IllegalArgumentException error;
        try {
          argCount = token;
          if (mode == 0) {
            break countChosen;
          }
          // With a nonzero mode, tokens 2 and 3 get two format arguments and every other token
          // gets three.
          switch (argCount) {
            case 2:
            case 3:
              argCount = 2;
              break countChosen;
            default:
              break;
          }
        } catch (IllegalArgumentException pending) {
          try {
            throw unwrap(pending);
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw unwrap(error);
          }
        }
        try {
          argCount = 3;
          break countChosen;
        } catch (IllegalArgumentException pending) {
          error = pending;
        }
        throw unwrap(error);
      }
      Object[] args;
      firstArgSet: {
        IllegalArgumentException error;
        caseTwoOrThree: {
          IllegalArgumentException pending;
          firstArgError: {
            caseOne: {
              IllegalArgumentException caught;
              firstArgFailure: {
                try {
                  args = new Object[argCount];
                  if (mode == 0) {
                    break firstArgSet;
                  }
                  // With a nonzero mode the first argument depends on the token: one decoded
                  // string for 1, another for 2 and 3, and a third for all other tokens.
                  switch (token) {
                    case 1:
                      break caseOne;
                    case 2:
                    case 3:
                      break caseTwoOrThree;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException inner) {
                  try {
                    throw unwrap(inner);
                  } catch (IllegalArgumentException nested) {
                    caught = nested;
                    break firstArgFailure;
                  }
                }
                try {
                  try {
                    args[0] = decodeString(990495990 - 15176, 990495990 + 9493, (int) key);
                    if (mode == 0) {
                      break caseOne;
                    }
                    break firstArgSet;
                  } catch (IllegalArgumentException inner) {
                    caught = inner;
                  }
                } catch (IllegalArgumentException inner) {
                  pending = inner;
                  break firstArgError;
                }
              }
              try {
                throw unwrap(caught);
              } catch (IllegalArgumentException inner) {
                pending = inner;
                break firstArgError;
              }
            }
            try {
              try {
                args[0] = decodeString(990495990 - 15189, 990495990 - 7046, (int) key);
                if (mode == 0) {
                  break caseTwoOrThree;
                }
                break firstArgSet;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              error = caught;
              throw unwrap(error);
            }
          }
          try {
            throw unwrap(pending);
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw unwrap(error);
          }
        }
        try {
          args[0] = decodeString(990495990 - 15190, 990495990 - 2300, (int) key);
          break firstArgSet;
        } catch (IllegalArgumentException pending) {
          error = pending;
        }
        throw unwrap(error);
      }
      secondArgSet: {
        IllegalArgumentException error;
        caseThree: {
          IllegalArgumentException pending;
          secondArgError: {
            try {
              // Second argument: tokens 2 and 3 each get their own decoded string, all other
              // tokens share a third one.
              switch (token) {
                case 2:
                  break;
                case 3:
                  break caseThree;
                default:
                  args[1] = decodeString(990495990 - 15187, 990495990 - 7854, (int) key);
                  if (mode == 0) {
                    break;
                  }
                  break secondArgSet;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              } catch (IllegalArgumentException inner) {
                pending = inner;
                break secondArgError;
              }
            }
            try {
              try {
                args[1] = decodeString(990495990 - 15188, -990495990 - -2711, (int) key);
                if (mode == 0) {
                  break caseThree;
                }
                break secondArgSet;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              error = caught;
              throw unwrap(error);
            }
          }
          try {
            throw unwrap(pending);
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw unwrap(error);
          }
        }
        try {
          args[1] = decodeString(990495990 - 15185, 990495990 + 7251, (int) key);
          break secondArgSet;
        } catch (IllegalArgumentException pending) {
          error = pending;
        }
        throw unwrap(error);
      }
      try {
        // Only tokens other than 2 and 3 receive a third argument.
        switch (token) {
          case 2:
          case 3:
            break;
          default:
            args[2] = decodeString(990495990 - 15186, 990495990 - 15028, (int) key);
            break;
        }
      } catch (IllegalArgumentException error) {
        try {
          throw unwrap(error);
        } catch (IllegalArgumentException pending) {
          throw unwrap(pending);
        }
      }
      RuntimeException exception;
      exceptionChosen: {
        String message;
        try {
          // The message is the format filled with the collected arguments; tokens 2 and 3 produce
          // an IllegalStateException, others an IllegalArgumentException, and either is thrown.
          message = String.format(format, args);
          switch (token) {
            case 2:
            case 3:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break exceptionChosen;
          }
        } catch (IllegalArgumentException error) {
          throw unwrap(error);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so every throw unwrap(e) rethrows the same object.
   */
  private static Throwable unwrap(Throwable e) {
    return e;
  }

  // Decodes a pool entry on first use and caches it.
  private static String decodeString(int channelStateEntropy, int debugEntropy, int channelStateSignature) {
    // The slot mixes the first and third arguments; callers pass (int) key third, so it follows
    // the low 32 bits of their key. For a ^ c with low 16 bits 0xE150 the slot is 0xE150 ^ 0xE152
    // = 2. A slot outside 0 to 13 makes the array access throw.
    int slot = (channelStateEntropy ^ channelStateSignature ^ 0xffffe152) & 0xffff;
    String decodedString = decodedStrings[slot];
    // Decoding runs only for a slot not yet cached; later calls return the stored string without
    // touching the pool.
    if (decodedString == null) {
      char[] debugChars = encodedStrings[slot].toCharArray();
      int seed;
      // The seed comes from a fixed 256-entry table indexed by the low 8 bits of the entry's first
      // char; 255 falls to the default branch.
      switch(debugChars[0] & 255) {
        case 0:
          seed = 117;
          break;
        case 1:
          seed = 93;
          break;
        case 2:
          seed = 40;
          break;
        case 3:
          seed = 182;
          break;
        case 4:
          seed = 222;
          break;
        case 5:
          seed = 84;
          break;
        case 6:
          seed = 34;
          break;
        case 7:
          seed = 3;
          break;
        case 8:
          seed = 136;
          break;
        case 9:
          seed = 215;
          break;
        case 10:
          seed = 7;
          break;
        case 11:
          seed = 169;
          break;
        case 12:
          seed = 192;
          break;
        case 13:
          seed = 181;
          break;
        case 14:
          seed = 52;
          break;
        case 15:
          seed = 239;
          break;
        case 16:
          seed = 161;
          break;
        case 17:
          seed = 14;
          break;
        case 18:
          seed = 105;
          break;
        case 19:
          seed = 254;
          break;
        case 20:
          seed = 10;
          break;
        case 21:
          seed = 244;
          break;
        case 22:
          seed = 203;
          break;
        case 23:
          seed = 69;
          break;
        case 24:
          seed = 217;
          break;
        case 25:
          seed = 224;
          break;
        case 26:
          seed = 48;
          break;
        case 27:
          seed = 144;
          break;
        case 28:
          seed = 164;
          break;
        case 29:
          seed = 229;
          break;
        case 30:
          seed = 155;
          break;
        case 31:
          seed = 237;
          break;
        case 32:
          seed = 165;
          break;
        case 33:
          seed = 49;
          break;
        case 34:
          seed = 158;
          break;
        case 35:
          seed = 38;
          break;
        case 36:
          seed = 0;
          break;
        case 37:
          seed = 104;
          break;
        case 38:
          seed = 80;
          break;
        case 39:
          seed = 210;
          break;
        case 40:
          seed = 90;
          break;
        case 41:
          seed = 124;
          break;
        case 42:
          seed = 47;
          break;
        case 43:
          seed = 205;
          break;
        case 44:
          seed = 147;
          break;
        case 45:
          seed = 250;
          break;
        case 46:
          seed = 71;
          break;
        case 47:
          seed = 2;
          break;
        case 48:
          seed = 171;
          break;
        case 49:
          seed = 59;
          break;
        case 50:
          seed = 234;
          break;
        case 51:
          seed = 214;
          break;
        case 52:
          seed = 175;
          break;
        case 53:
          seed = 114;
          break;
        case 54:
          seed = 44;
          break;
        case 55:
          seed = 103;
          break;
        case 56:
          seed = 17;
          break;
        case 57:
          seed = 130;
          break;
        case 58:
          seed = 101;
          break;
        case 59:
          seed = 225;
          break;
        case 60:
          seed = 138;
          break;
        case 61:
          seed = 31;
          break;
        case 62:
          seed = 219;
          break;
        case 63:
          seed = 233;
          break;
        case 64:
          seed = 129;
          break;
        case 65:
          seed = 23;
          break;
        case 66:
          seed = 78;
          break;
        case 67:
          seed = 184;
          break;
        case 68:
          seed = 188;
          break;
        case 69:
          seed = 37;
          break;
        case 70:
          seed = 87;
          break;
        case 71:
          seed = 133;
          break;
        case 72:
          seed = 178;
          break;
        case 73:
          seed = 230;
          break;
        case 74:
          seed = 199;
          break;
        case 75:
          seed = 119;
          break;
        case 76:
          seed = 73;
          break;
        case 77:
          seed = 141;
          break;
        case 78:
          seed = 128;
          break;
        case 79:
          seed = 145;
          break;
        case 80:
          seed = 189;
          break;
        case 81:
          seed = 112;
          break;
        case 82:
          seed = 9;
          break;
        case 83:
          seed = 107;
          break;
        case 84:
          seed = 45;
          break;
        case 85:
          seed = 193;
          break;
        case 86:
          seed = 95;
          break;
        case 87:
          seed = 70;
          break;
        case 88:
          seed = 20;
          break;
        case 89:
          seed = 46;
          break;
        case 90:
          seed = 135;
          break;
        case 91:
          seed = 55;
          break;
        case 92:
          seed = 152;
          break;
        case 93:
          seed = 29;
          break;
        case 94:
          seed = 198;
          break;
        case 95:
          seed = 125;
          break;
        case 96:
          seed = 18;
          break;
        case 97:
          seed = 12;
          break;
        case 98:
          seed = 97;
          break;
        case 99:
          seed = 174;
          break;
        case 100:
          seed = 76;
          break;
        case 101:
          seed = 22;
          break;
        case 102:
          seed = 167;
          break;
        case 103:
          seed = 108;
          break;
        case 104:
          seed = 1;
          break;
        case 105:
          seed = 21;
          break;
        case 106:
          seed = 247;
          break;
        case 107:
          seed = 123;
          break;
        case 108:
          seed = 113;
          break;
        case 109:
          seed = 150;
          break;
        case 110:
          seed = 162;
          break;
        case 111:
          seed = 89;
          break;
        case 112:
          seed = 15;
          break;
        case 113:
          seed = 19;
          break;
        case 114:
          seed = 176;
          break;
        case 115:
          seed = 200;
          break;
        case 116:
          seed = 252;
          break;
        case 117:
          seed = 168;
          break;
        case 118:
          seed = 201;
          break;
        case 119:
          seed = 221;
          break;
        case 120:
          seed = 26;
          break;
        case 121:
          seed = 212;
          break;
        case 122:
          seed = 202;
          break;
        case 123:
          seed = 67;
          break;
        case 124:
          seed = 159;
          break;
        case 125:
          seed = 65;
          break;
        case 126:
          seed = 216;
          break;
        case 127:
          seed = 134;
          break;
        case 128:
          seed = 228;
          break;
        case 129:
          seed = 180;
          break;
        case 130:
          seed = 33;
          break;
        case 131:
          seed = 36;
          break;
        case 132:
          seed = 116;
          break;
        case 133:
          seed = 243;
          break;
        case 134:
          seed = 206;
          break;
        case 135:
          seed = 111;
          break;
        case 136:
          seed = 82;
          break;
        case 137:
          seed = 197;
          break;
        case 138:
          seed = 191;
          break;
        case 139:
          seed = 160;
          break;
        case 140:
          seed = 196;
          break;
        case 141:
          seed = 172;
          break;
        case 142:
          seed = 92;
          break;
        case 143:
          seed = 75;
          break;
        case 144:
          seed = 77;
          break;
        case 145:
          seed = 207;
          break;
        case 146:
          seed = 154;
          break;
        case 147:
          seed = 253;
          break;
        case 148:
          seed = 50;
          break;
        case 149:
          seed = 110;
          break;
        case 150:
          seed = 139;
          break;
        case 151:
          seed = 13;
          break;
        case 152:
          seed = 56;
          break;
        case 153:
          seed = 142;
          break;
        case 154:
          seed = 83;
          break;
        case 155:
          seed = 102;
          break;
        case 156:
          seed = 143;
          break;
        case 157:
          seed = 16;
          break;
        case 158:
          seed = 227;
          break;
        case 159:
          seed = 148;
          break;
        case 160:
          seed = 35;
          break;
        case 161:
          seed = 132;
          break;
        case 162:
          seed = 236;
          break;
        case 163:
          seed = 25;
          break;
        case 164:
          seed = 91;
          break;
        case 165:
          seed = 6;
          break;
        case 166:
          seed = 183;
          break;
        case 167:
          seed = 99;
          break;
        case 168:
          seed = 118;
          break;
        case 169:
          seed = 88;
          break;
        case 170:
          seed = 195;
          break;
        case 171:
          seed = 11;
          break;
        case 172:
          seed = 121;
          break;
        case 173:
          seed = 223;
          break;
        case 174:
          seed = 245;
          break;
        case 175:
          seed = 173;
          break;
        case 176:
          seed = 86;
          break;
        case 177:
          seed = 60;
          break;
        case 178:
          seed = 211;
          break;
        case 179:
          seed = 241;
          break;
        case 180:
          seed = 204;
          break;
        case 181:
          seed = 166;
          break;
        case 182:
          seed = 151;
          break;
        case 183:
          seed = 242;
          break;
        case 184:
          seed = 249;
          break;
        case 185:
          seed = 72;
          break;
        case 186:
          seed = 53;
          break;
        case 187:
          seed = 94;
          break;
        case 188:
          seed = 4;
          break;
        case 189:
          seed = 5;
          break;
        case 190:
          seed = 41;
          break;
        case 191:
          seed = 28;
          break;
        case 192:
          seed = 24;
          break;
        case 193:
          seed = 115;
          break;
        case 194:
          seed = 74;
          break;
        case 195:
          seed = 179;
          break;
        case 196:
          seed = 27;
          break;
        case 197:
          seed = 79;
          break;
        case 198:
          seed = 209;
          break;
        case 199:
          seed = 51;
          break;
        case 200:
          seed = 68;
          break;
        case 201:
          seed = 146;
          break;
        case 202:
          seed = 120;
          break;
        case 203:
          seed = 187;
          break;
        case 204:
          seed = 246;
          break;
        case 205:
          seed = 255;
          break;
        case 206:
          seed = 32;
          break;
        case 207:
          seed = 42;
          break;
        case 208:
          seed = 163;
          break;
        case 209:
          seed = 153;
          break;
        case 210:
          seed = 170;
          break;
        case 211:
          seed = 54;
          break;
        case 212:
          seed = 39;
          break;
        case 213:
          seed = 127;
          break;
        case 214:
          seed = 62;
          break;
        case 215:
          seed = 85;
          break;
        case 216:
          seed = 64;
          break;
        case 217:
          seed = 131;
          break;
        case 218:
          seed = 43;
          break;
        case 219:
          seed = 231;
          break;
        case 220:
          seed = 248;
          break;
        case 221:
          seed = 81;
          break;
        case 222:
          seed = 66;
          break;
        case 223:
          seed = 157;
          break;
        case 224:
          seed = 140;
          break;
        case 225:
          seed = 126;
          break;
        case 226:
          seed = 58;
          break;
        case 227:
          seed = 122;
          break;
        case 228:
          seed = 186;
          break;
        case 229:
          seed = 235;
          break;
        case 230:
          seed = 190;
          break;
        case 231:
          seed = 100;
          break;
        case 232:
          seed = 57;
          break;
        case 233:
          seed = 137;
          break;
        case 234:
          seed = 149;
          break;
        case 235:
          seed = 106;
          break;
        case 236:
          seed = 220;
          break;
        case 237:
          seed = 194;
          break;
        case 238:
          seed = 251;
          break;
        case 239:
          seed = 30;
          break;
        case 240:
          seed = 213;
          break;
        case 241:
          seed = 177;
          break;
        case 242:
          seed = 238;
          break;
        case 243:
          seed = 98;
          break;
        case 244:
          seed = 156;
          break;
        case 245:
          seed = 218;
          break;
        case 246:
          seed = 240;
          break;
        case 247:
          seed = 8;
          break;
        case 248:
          seed = 232;
          break;
        case 249:
          seed = 109;
          break;
        case 250:
          seed = 185;
          break;
        case 251:
          seed = 96;
          break;
        case 252:
          seed = 208;
          break;
        case 253:
          seed = 63;
          break;
        case 254:
          seed = 61;
          break;
        default:
          seed = 226;
      }

      // Two running keys come from b ^ c: its low byte and its next byte, each minus the seed and
      // wrapped into 0 to 255. With low 16 bits 0x1234 and seed 0x40 they start at 0x34 - 0x40 +
      // 256 = 244 and 0x12 - 0x40 + 256 = 210.
      int step = seed;
      int debugStep1 = (debugEntropy ^ channelStateSignature) & 255;
      debugStep1 -= step;
      if (debugStep1 < 0) {
        debugStep1 += 256;
      }

      int debugStep2 = ((debugEntropy ^ channelStateSignature) & '\uffff') >>> 8;
      debugStep2 -= step;
      if (debugStep2 < 0) {
        debugStep2 += 256;
      }

      // Even positions use the first key, odd ones the second. After each XOR the key becomes the
      // decoded char XOR the old key rotated right by 3 within 8 bits (244 rotates to 158), so
      // each char depends on earlier decoded chars of the same parity.
      for(int pos = 0; pos < debugChars.length; ++pos) {
        if (pos % 2 == 0) {
          debugChars[pos] ^= debugStep1;
          debugStep1 = (debugChars[pos] ^ (debugStep1 >>> 3 | debugStep1 << 5)) & 255;
        } else {
          debugChars[pos] ^= debugStep2;
          debugStep2 = (debugChars[pos] ^ (debugStep2 >>> 3 | debugStep2 << 5)) & 255;
        }
      }

      // Interned and cached, so later calls for this slot return the same String instance.
      decodedString = (new String(debugChars)).intern();
      decodedStrings[slot] = decodedString;
    }

    return decodedString;
  }

  /**
   * The unchecked cast to T lets a checked Throwable leave without a throws clause. The method
   * never returns normally; its RuntimeException return type only lets callers write throw
   * rethrowUnchecked(...) where the compiler needs a throw.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
