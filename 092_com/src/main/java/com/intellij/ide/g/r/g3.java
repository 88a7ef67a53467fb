/*
 * Holds an immutable record made of a non-negative timestamp, a string map, four optional strings
 * and a long duration that defaults to 3600. Every accessor, the copy methods, equals, hashCode
 * and toString reach these fields through handles returned by an.c and call methods resolved by
 * an.d, each selected by a long id and the caller's key. The static factories read values from a
 * token through an r4 reader and pass them to a constructor or to the copy method, and one of them
 * splits a three-part token and builds a B from its middle part. The class initializer fills the
 * encoded string table first, and the lazy decoder a(int, int, int) draws on it both there and in
 * later calls.
 */
package com.intellij.ide.g.r;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All instance fields are final, so the copy method builds a new instance instead of changing this
 * one.
 */
public final class g3 {
  /**
   * These nine V instances are created once in the static initializer; the class token passed to
   * their factory matches each field's type parameter, with Number for m and String for the rest.
   */
  private static final V<String> n;
  private static final V<String> Z;
  private static final V<String> z;
  private static final V<Number> m;
  private static final V<String> g;
  private static final V<String> w;
  private static final V<String> K;
  private static final V<String> b;
  private static final V<String> i;
  /**
   * Timestamp, never negative because the private constructor clamps it with Math.max.
   */
  private final long l;
  @NotNull
  private final Map<String, String> D;
  private final String d;
  private final String k;
  private final String W;
  private final String r;
  /**
   * Duration; it is 3600 when built from a map alone, or when the token factory finds no duration
   * value.
   */
  private final long H;
  /**
   * Encoded string table with 19 entries, filled by the static initializer and decoded lazily by
   * a(int, int, int).
   */
  private static final String[] a;
  /**
   * Cache of decoded strings with the same 19 slots as a, so a slot is decoded at most once per
   * class load in single-threaded use.
   */
  private static final String[] c;

  static {
    try {
      // This key is passed, cast to int, to every lookup in the initializer, so it has to match
      // the seeds encoded in the calls below.
      final long key = 95129283515350L;
      final String[] decoded = new String[19];
      int count = 0;
      // two packed tables; each entry is preceded by its length, the first one has a fixed length
      String packed = "";
      int packedLength = packed.length();
      int entryLength = 13;
      int mask = 99;
      int position = -1;
      boolean lastTable = false;
      while (true) {
        ++position;
        // The position was advanced past the length character, so the substring starts at the
        // first character of the entry itself.
        final char[] chars = packed.substring(position, position + entryLength).toCharArray();
        int index = 0;
        do {
          final int rotation;
          // The rotation cycles with period 7 over the character index, so the eighth character
          // reuses the first character's value.
          switch (index % 7) {
            case 0: rotation = 39; break;
            case 1: rotation = 44; break;
            case 2: rotation = 17; break;
            case 3: rotation = 76; break;
            case 4: rotation = 121; break;
            case 5: rotation = 87; break;
            default: rotation = 83; break;
          }
          // The effective XOR key per character is mask ^ rotation; for index 0 of the first table
          // that is 99 ^ 39 = 68.
          chars[index] = (char) (chars[index] ^ (mask ^ rotation));
          index++;
        } while (index < chars.length);
        // Entries are interned and stored in order, so decoded[k] is the k-th entry across both
        // tables in sequence.
        decoded[count++] = new String(chars).intern();
        // When characters remain, the one right after this entry holds the length of the next
        // entry.
        if ((position += entryLength) < packedLength) {
          entryLength = packed.charAt(position);
          continue;
        }
        // The second table has already been consumed at this point, so the loop ends; otherwise
        // the next lines reset the state for it.
        if (lastTable) {
          break;
        }
        lastTable = true;
        packed = "";
        packedLength = packed.length();
        // The second table starts with its own fixed first length and its own mask, so its entries
        // use different XOR keys than the first table's.
        entryLength = 14;
        mask = 4;
        position = -1;
      }
      a = decoded;
      // Starts empty; a(int, int, int) fills each slot on first request.
      c = new String[19];
      Object[] args;
      Method factory;
      V created;
      // The argument array pairs a decoded string with String.class, and the factory resolved by
      // an.d is static because invoke receives a null target.
      args = an.a(a(52821210 + (char) -29016, -52821210 + -(char) -5745, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping the target exception lets the real cause surface instead of the reflection
        // wrapper.
        throw e.getTargetException();
      }
      n = created;
      args = an.a(a(52821210 + (char) -29013, 52821210 + (char) -30241, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z = created;
      args = an.a(a(52821210 + (char) -29014, 52821210 + (char) -29914, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      z = created;
      args = an.a(a(52821210 + (char) -29011, -52821210 + -(char) -22764, (int) key), Number.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      m = created;
      args = an.a(a(52821210 + (char) -29012, -52821210 + -(char) -3737, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      g = created;
      args = an.a(a(52821210 + (char) -29009, -52821210 + -(char) -4546, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      w = created;
      args = an.a(a(52821210 + (char) -29010, 52821210 + (char) -17330, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      K = created;
      args = an.a(a(52821210 + (char) -29007, 52821210 + (char) -303, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      b = created;
      args = an.a(a(52821210 + (char) -29008, -52821210 + -(char) -7365, (int) key), String.class);
      factory = an.d(-3303152169794460184L, key);
      try {
        created = (V) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      i = created;
    } catch (Throwable thrown) {
      // Any failure is rethrown unchanged; a non-Error failure leaves class initialization failed
      // with ExceptionInInitializerError.
      throw rethrow$(thrown);
    }
  }

  /**
   * A null value gives an empty map, otherwise a one-entry map keyed by a decoded string; Map.of
   * rejects a null key, so that lookup must not yield null.
   */
  g3(final long timestamp, final String value, @Nullable final String first, final String second, final String third, final String fourth, final long duration, final long key) {
    this(timestamp, value == null ? Collections.emptyMap()
        : Map.of(a(-568450590 - -(char) -6303, 568319520 + (char) -7295, (int) key), value), first, key ^ 0xcdb9aa599c6L,
        second, third, fourth, duration);
  }

  /**
   * Map.copyOf makes an unmodifiable copy and throws NullPointerException on a null map, key or
   * value; the timestamp is 0 and the four strings are null.
   */
  g3(@NotNull final long key, @NotNull final Map map) {
    this(0L, Map.copyOf(map), null, key ^ 0x391a3ea744e5L, null, null, null, 3600L);
  }

  private g3(final long timestamp, @NotNull final Map map, @Nullable final String first, final long key, final String second, final String third, final String fourth, final long duration) {
    // Clamps negative timestamps, so -5 is stored as 0 while 0 and positive values pass through
    // unchanged.
    this.l = Math.max(timestamp, 0L);
    this.D = map;
    this.d = first;
    this.k = second;
    this.W = third;
    this.r = fourth;
    this.H = duration;
  }

  /**
   * With a positive key and g7.g() non-null, it returns false when the method invoked on the first
   * handle's value yields true or any of the four string fields read in turn is non-null, and true
   * otherwise; with a null g7.g() result only the first string field decides.
   */
  public boolean g(final long key) {
    try {
      // the flags returned by g7 steer the obfuscated control flow
      final com.intellij.ide.g.I[] flags = g7.g();
      Object value = this;
      if (key > 0L) {
        if (flags != null) {
          // The value read here is the receiver of a no-argument method whose Boolean result can
          // end the check early with false.
          final Object attributes = an.c(-2626129798865325839L, key).get(value);
          final Object[] args = an.d();
          final Method method = an.d(-2794347960245965861L, key);
          final boolean result;
          try {
            result = (Boolean) method.invoke(attributes, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (result) {
            return false;
          }
          value = this;
        }
        // From here on, value holds the first string field rather than this.
        value = an.c(-2625934881969646555L, key).get(value);
      }
      String text = (String) value;
      if (key > 0L && flags != null) {
        if (text != null) {
          return false;
        }
        text = (String) an.c(-2626012540029208768L, key).get(this);
      }
      // The labelled block lets a non-positive key skip the last field read while still reaching
      // the final null test.
      remaining: {
        if (key >= 0L) {
          if (flags != null) {
            if (text != null) {
              return false;
            }
            text = (String) an.c(-2626354770734809316L, key).get(this);
          }
          if (key <= 0L) {
            break remaining;
          }
        }
        if (flags != null) {
          if (text != null) {
            return false;
          }
          text = (String) an.c(-2626436408164825090L, key).get(this);
        }
      }
      // Reached only when every string field read on the chosen path was null, unless an earlier
      // branch already returned false.
      return text == null;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the map field as stored, which is unmodifiable when it came from Map.of, Map.copyOf or
   * the empty map.
   */
  @NotNull
  public Map g_3(final long key) {
    try {
      return (Map) an.c(6081339437096632090L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads one field and invokes a method on its value, passing a single decoded string as the
   * argument, then returns the String result.
   */
  public String i(final long key) {
    try {
      final Object attributes = an.c(2985674628997874192L, key).get(this);
      final Object[] args = an.a(a(1647943110 - 11098, -1647943110 - -31838, (int) key));
      final Method method = an.d(3165402074566232478L, key);
      try {
        return (String) method.invoke(attributes, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The key is packed from three parts: the byte fills bits 56 to 63, keyMiddle's low 32 bits fill
   * bits 24 to 55 and keyLow's low 24 bits fill bits 0 to 23, so 1, 2 and 3 give
   * 0x0100000002000003.
   */
  @Nullable
  public String d(final byte keyHigh, final int keyMiddle, final int keyLow) {
    try {
      // Shifting keyMiddle left by 32 and then right by 8 without sign drops its sign-extension
      // bits, so a negative keyMiddle cannot spill into the byte's bits.
      return (String) an.c(2493854062770826544L, (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40)
          .get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Plain field read through a handle; the result may be null because no constructor requires this
   * string.
   */
  public String g_4(final long key) {
    try {
      return (String) an.c(7362499760686156514L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public String W(final long key) {
    try {
      return (String) an.c(8660235450495622334L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public String r(final long key) {
    try {
      return (String) an.c(-4000315766256380913L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads a primitive long field through getLong, which avoids boxing.
   */
  public long g_5(final long key) {
    try {
      return an.c(-3162138905093387031L, key).getLong(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes a long from a static no-argument method, subtracts a stored long field from it, and
   * passes the difference to a method invoked on TimeUnit.NANOSECONDS, returning that method's
   * long result.
   */
  public long W_3(final long key) {
    try {
      final TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] args = an.d();
      Method method = an.d(8629934035263694639L, key);
      final long now;
      try {
        now = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The subtraction is plain long arithmetic, so a stored value later than the current reading
      // gives a negative difference.
      args = an.a(now - an.c(8466347416771181547L, key).getLong(this));
      method = an.d(8630194827418020065L, key);
      try {
        return (Long) method.invoke(unit, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Passes one field's value together with a derived key to a static method; its result may be
   * null, as the annotation states.
   */
  @Nullable
  public com.intellij.ide.g.W.t g_6(final long key) {
    try {
      final Object[] args = an.a(an.c(-8727214098986366647L, key).get(this), key ^ 0x12443123a4eaL);
      final Method method = an.d(-8747115133115298046L, key);
      try {
        return (com.intellij.ide.g.W.t) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public static com.intellij.ide.g.W.t g(final String token, final long key) {
    // Each reflective call below receives key XORed with a fixed constant, so every derived key
    // follows from the single key argument.
    final long readerKey = key ^ 0x4fb349b85417L;
    final long valueKey = key ^ 0x2b4c6b5c1818L;
    try {
      if (token == null) {
        return null;
      }
      // String.split treats the decoded separator as a regular expression and drops trailing empty
      // parts, so a token ending in the separator yields fewer than three parts.
      final String[] parts = token.split(a(1746769890 - 7898, -1746769890 - -24518, (int) key));
      // Only the middle part, parts[1], is read; the first and third parts serve only to make the
      // count three.
      if (parts.length != 3) {
        return null;
      }
      // the middle part is decoded and read as a set of claims
      Object[] args = an.d();
      // A decoder object comes from a static no-argument method, and a method on it turns the
      // UTF-8 bytes of the middle part into the payload bytes.
      Method method = an.d(2353385022146838276L, key);
      final Object decoder = method.invoke(null, args);
      args = an.a(parts[1].getBytes(StandardCharsets.UTF_8));
      method = an.d(2319621863382843067L, key);
      final byte[] payload = (byte[]) method.invoke(decoder, args);
      // The payload is read as UTF-8 text and handed, with readerKey, to a static method that
      // returns the r4 reader.
      args = an.a(readerKey, new String(payload, StandardCharsets.UTF_8));
      method = an.d(2353977443323136424L, key);
      final r4 reader = (r4) method.invoke(null, args);
      // Each claim name comes from a static field read with get(null), and every claim is read
      // through the same reader method with valueKey.
      args = an.a(an.c(2452561197722440477L, key).get(null), valueKey);
      method = an.d(2354160310115358157L, key);
      final String firstClaim = (String) method.invoke(reader, args);
      Object secondValue = firstClaim;
      // With a positive key a missing first claim ends parsing with null; otherwise parsing goes
      // on.
      if (key > 0L) {
        if (secondValue == null) {
          return null;
        }
        args = an.a(an.c(2452606607014216332L, key).get(null), valueKey);
        method = an.d(2354160310115358157L, key);
        secondValue = method.invoke(reader, args);
      }
      final String secondClaim = (String) secondValue;
      args = an.a(an.c(2452659359573338344L, key).get(null), valueKey);
      method = an.d(2354160310115358157L, key);
      final String thirdClaim = (String) method.invoke(reader, args);
      args = an.a(an.c(2452745984408999658L, key).get(null), valueKey);
      method = an.d(2354160310115358157L, key);
      final String fourthClaim = (String) method.invoke(reader, args);
      args = an.a(an.c(2452237650651038818L, key).get(null), valueKey);
      method = an.d(2354160310115358157L, key);
      final String fifthClaim = (String) method.invoke(reader, args);
      // The argument order differs from the read order: the token is passed second and the second
      // claim fifth, so a change here has to keep B's parameter order.
      return new B(firstClaim, token, thirdClaim, fourthClaim, secondClaim, fifthClaim);
    } catch (Throwable thrown) {
      return null;
    }
  }

  /**
   * Builds a copy that replaces only the fields whose arguments are non-null; for example, a null
   * value with a non-null duration keeps the timestamp and current value but takes the new
   * duration.
   */
  public g3 g(final String value, final String second, final Number duration, final long key) {
    try {
      final long valueKey = key ^ 0x3f163c74faa3L;
      final long constructorKey = key ^ 0x30d68052818dL;
      long timestamp;
      // A new value gets a fresh timestamp from a static method, while keeping the value keeps the
      // stored timestamp.
      if (value != null) {
        final Object[] args = an.d();
        final Method method = an.d(-3354463129864470114L, key);
        try {
          timestamp = (Long) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        timestamp = an.c(-3184149561097872038L, key).getLong(this);
      }
      String newValue;
      if (value != null) {
        newValue = value;
      } else {
        // Without a new value, the current one is taken from a method invoked on this with
        // valueKey rather than read from the map directly.
        final Object[] args = an.a(valueKey);
        final Method method = an.d(-3358261556134111582L, key);
        try {
          newValue = (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The public constructor wraps newValue into the map again, so a null newValue leaves the
      // copy with an empty map.
      return new g3(timestamp, newValue, (String) an.c(-3184939217456178073L, key).get(this),
          second != null ? second : (String) an.c(-3185000372638679294L, key).get(this),
          (String) an.c(-3184241974743468194L, key).get(this),
          (String) an.c(-3184297224295493700L, key).get(this),
          duration != null ? duration.longValue() : an.c(-3184109312444970181L, key).getLong(this), constructorKey);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads a value, a second string and a duration from the token through an r4 reader, then passes
   * them to a method invoked on base with copyKey and returns the resulting g3.
   */
  public static g3 g(final long key, final g3 base, final String token) {
    try {
      final long readerKey = key ^ 0x16ae5eb07199L;
      final long valueKey = key ^ 0x72517c543d96L;
      final long copyKey = key ^ 0x2cf52158d44aL;
      // The reader is created first because all three reads below go through it with the same
      // valueKey.
      Object[] args = an.a(readerKey, token);
      Method method = an.d(370802730102877222L, key);
      final r4 reader;
      try {
        reader = (r4) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = an.a(an.c(541693149834726433L, key).get(null), valueKey);
      method = an.d(370967841567404099L, key);
      final String value;
      try {
        value = (String) method.invoke(reader, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = an.a(an.c(541577368077620388L, key).get(null), valueKey);
      method = an.d(370967841567404099L, key);
      final String second;
      try {
        second = (String) method.invoke(reader, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = an.a(an.c(541831537860489678L, key).get(null), valueKey);
      method = an.d(370967841567404099L, key);
      final Object duration;
      try {
        duration = method.invoke(reader, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The duration is cast to Number here, so a claim of another type fails with
      // ClassCastException and is rethrown.
      args = an.a(value, second, (Number) duration, copyKey);
      method = an.d(541767645348209675L, key);
      try {
        return (g3) method.invoke(base, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a new instance from a token plus two strings supplied by the caller, stamping it with a
   * timestamp taken at the start of the call.
   */
  public static g3 g(final String token, final String third, final byte keyHigh, final int keyMiddle, final String fourth, final int keyLow) {
    try {
      // The same three-part key packing as in d(byte, int, int), so equal parts give an equal key.
      final long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      final long readerKey = key ^ 0x44a7cb6ce53L;
      final long valueKey = key ^ 0x60b55e52825cL;
      final long constructorKey = key ^ 0xec7830cea0dL;
      Object[] args = an.d();
      Method method = an.d(-4975717141214467554L, key);
      // The timestamp is taken before the token is read, so it records when parsing began.
      final long timestamp;
      try {
        timestamp = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final com.intellij.ide.g.I[] flags = g7.g();
      args = an.a(readerKey, token);
      method = an.d(-4976677723192667156L, key);
      final r4 reader;
      try {
        reader = (r4) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = an.a(an.c(-5166075274723331093L, key).get(null), valueKey);
      method = an.d(-4976508729144815735L, key);
      final String value;
      try {
        value = (String) method.invoke(reader, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String second = value;
      // When g7.g() is non-null, a missing value stops the factory with null before the second
      // string is read.
      if (flags != null) {
        if (second == null) {
          return null;
        }
        args = an.a(an.c(-5166188032890573970L, key).get(null), valueKey);
        method = an.d(-4976508729144815735L, key);
        try {
          second = (String) method.invoke(reader, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object durationValue = second;
      // When g7.g() is non-null, a missing second string likewise gives null before the duration
      // is read.
      if (flags != null) {
        if (durationValue == null) {
          return null;
        }
        args = an.a(an.c(-5165934378504581628L, key).get(null), valueKey);
        method = an.d(-4976508729144815735L, key);
        try {
          durationValue = method.invoke(reader, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final Number duration = (Number) durationValue;
      args = an.a(an.c(-5169760416423189190L, key).get(null), valueKey);
      method = an.d(-4976508729144815735L, key);
      final String first;
      try {
        first = (String) method.invoke(reader, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A missing duration falls back to 3600, the same default the map-only constructor uses.
      final long period = duration != null ? duration.longValue() : 3600L;
      // value goes through the public constructor, so it ends up as the single map entry, or as an
      // empty map when null.
      return new g3(timestamp, value, first, second, third, fourth, period, constructorKey);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      // This fixed key selects the handles for this method only; the other methods take their key
      // from the caller.
      final long key = 40437431937056L;
      final Object[] args = an.a(key ^ 0x74b270fd021aL);
      final Method method = an.d(3016362043676519963L, key);
      final String prefix;
      try {
        prefix = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + "" + (String) an.c(3131577394014037214L, key).get(this) + ""
          + (String) an.c(3131638559500109755L, key).get(this) + ""
          + (String) an.c(3131698765078925287L, key).get(this) + ""
          + (String) an.c(3131779856980981509L, key).get(this) + ""
          + an.c(3131847645442454402L, key).getLong(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * When g7.g() is non-null it compares, in order, the identity, the null case, the exact runtime
   * class, a long field, the map and four further fields, and stops at the first mismatch.
   */
  @Override
  public boolean equals(final Object o) {
    try {
      final long key = 114321676257937L;
      final com.intellij.ide.g.I[] flags = g7.g();
      Object candidate = this;
      if (flags != null) {
        if (candidate == o) {
          return true;
        }
        candidate = o;
      }
      if (candidate == null) {
        return false;
      }
      Object other = getClass();
      if (flags != null) {
        // Comparing getClass() values instead of using instanceof keeps equality symmetric, since
        // no subclass can equal an instance of this final class.
        if (other != o.getClass()) {
          return false;
        }
        other = o;
      }
      final g3 that = (g3) other;
      final long timestamp = an.c(5316444288314167603L, key).getLong(this);
      final long otherTimestamp = an.c(5316444288314167603L, key).getLong(that);
      // A three-way comparison of the long field; any non-zero result ends with false on the path
      // where g7.g() is non-null.
      int result = timestamp < otherTimestamp ? -1 : timestamp == otherTimestamp ? 0 : 1;
      if (flags == null) {
        return (result & 1) != 0;
      }
      if (result != 0) {
        return false;
      }
      // Maps are compared with Map.equals, which compares their entries and ignores which map
      // implementation holds them.
      result = ((Map) an.c(5315383138519540411L, key).get(this))
          .equals(an.c(5315383138519540411L, key).get(that)) ? 1 : 0;
      if (result == 0) {
        return false;
      }
      // Each of the four remaining fields goes through the same static two-argument method, which
      // returns a Boolean and is resolved once per comparison.
      Object[] args = an.a(an.c(5315613371859125871L, key).get(this), an.c(5315613371859125871L, key).get(that));
      Method method = an.d(5421317330615655430L, key);
      try {
        result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result == 0) {
        return false;
      }
      args = an.a(an.c(5315535723997750538L, key).get(this), an.c(5315535723997750538L, key).get(that));
      method = an.d(5421317330615655430L, key);
      try {
        result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result == 0) {
        return false;
      }
      args = an.a(an.c(5316293002772901206L, key).get(this), an.c(5316293002772901206L, key).get(that));
      method = an.d(5421317330615655430L, key);
      try {
        result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result == 0) {
        return false;
      }
      args = an.a(an.c(5316237751072347572L, key).get(this), an.c(5316237751072347572L, key).get(that));
      method = an.d(5421317330615655430L, key);
      try {
        result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result != 0;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      final long key = 52247258694668L;
      // The values are wrapped in one Object[] that becomes a single argument, so the static
      // method receives the whole array as its one parameter.
      final Object[] args = an.a(new Object[]{(Map) an.c(-8693846479977960410L, key).get(this),
          (String) an.c(-8693756735022298894L, key).get(this),
          (String) an.c(-8693675787487532137L, key).get(this),
          (String) an.c(-8693622743716813877L, key).get(this),
          (String) an.c(-8693536709916452055L, key).get(this),
          Long.valueOf(an.c(-8693489256549441618L, key).getLong(this))});
      final Method method = an.d(-8695176058579765060L, key);
      try {
        return (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // decrypts an entry of the string table on first use and caches it
  private static String a(final int index, final int seed, final int key) {
    // The slot is index ^ key ^ 0x5857 kept to 16 bits, and it must land in 0 to 18 because both
    // tables have 19 entries; any other slot throws ArrayIndexOutOfBoundsException.
    final int slot = (index ^ key ^ 0x5857) & 0xffff;
    if (g3.c[slot] == null) {
      final char[] chars = a[slot].toCharArray();
      final int mask;
      // The low byte of the entry's first character selects one of 256 mask values, so entries
      // with different first characters start from different keys.
      switch (chars[0] & 0xff) {
        case 0: mask = 242; break;
        case 1: mask = 93; break;
        case 2: mask = 71; break;
        case 3: mask = 59; break;
        case 4: mask = 197; break;
        case 5: mask = 245; break;
        case 6: mask = 60; break;
        case 7: mask = 84; break;
        case 8: mask = 76; break;
        case 9: mask = 58; break;
        case 10: mask = 158; break;
        case 11: mask = 65; break;
        case 12: mask = 67; break;
        case 13: mask = 88; break;
        case 14: mask = 78; break;
        case 15: mask = 236; break;
        case 16: mask = 132; break;
        case 17: mask = 217; break;
        case 18: mask = 19; break;
        case 19: mask = 203; break;
        case 20: mask = 108; break;
        case 21: mask = 127; break;
        case 22: mask = 104; break;
        case 23: mask = 145; break;
        case 24: mask = 74; break;
        case 25: mask = 230; break;
        case 26: mask = 182; break;
        case 27: mask = 113; break;
        case 28: mask = 211; break;
        case 29: mask = 143; break;
        case 30: mask = 43; break;
        case 31: mask = 175; break;
        case 32: mask = 233; break;
        case 33: mask = 89; break;
        case 34: mask = 112; break;
        case 35: mask = 18; break;
        case 36: mask = 152; break;
        case 37: mask = 72; break;
        case 38: mask = 85; break;
        case 39: mask = 7; break;
        case 40: mask = 241; break;
        case 41: mask = 246; break;
        case 42: mask = 144; break;
        case 43: mask = 5; break;
        case 44: mask = 86; break;
        case 45: mask = 176; break;
        case 46: mask = 116; break;
        case 47: mask = 185; break;
        case 48: mask = 126; break;
        case 49: mask = 123; break;
        case 50: mask = 20; break;
        case 51: mask = 83; break;
        case 52: mask = 92; break;
        case 53: mask = 130; break;
        case 54: mask = 248; break;
        case 55: mask = 212; break;
        case 56: mask = 103; break;
        case 57: mask = 189; break;
        case 58: mask = 31; break;
        case 59: mask = 239; break;
        case 60: mask = 135; break;
        case 61: mask = 136; break;
        case 62: mask = 79; break;
        case 63: mask = 55; break;
        case 64: mask = 110; break;
        case 65: mask = 157; break;
        case 66: mask = 146; break;
        case 67: mask = 80; break;
        case 68: mask = 150; break;
        case 69: mask = 168; break;
        case 70: mask = 27; break;
        case 71: mask = 151; break;
        case 72: mask = 224; break;
        case 73: mask = 29; break;
        case 74: mask = 15; break;
        case 75: mask = 173; break;
        case 76: mask = 122; break;
        case 77: mask = 180; break;
        case 78: mask = 52; break;
        case 79: mask = 17; break;
        case 80: mask = 26; break;
        case 81: mask = 222; break;
        case 82: mask = 50; break;
        case 83: mask = 44; break;
        case 84: mask = 186; break;
        case 85: mask = 161; break;
        case 86: mask = 97; break;
        case 87: mask = 228; break;
        case 88: mask = 118; break;
        case 89: mask = 42; break;
        case 90: mask = 205; break;
        case 91: mask = 225; break;
        case 92: mask = 39; break;
        case 93: mask = 21; break;
        case 94: mask = 160; break;
        case 95: mask = 114; break;
        case 96: mask = 12; break;
        case 97: mask = 53; break;
        case 98: mask = 214; break;
        case 99: mask = 117; break;
        case 100: mask = 9; break;
        case 101: mask = 155; break;
        case 102: mask = 174; break;
        case 103: mask = 115; break;
        case 104: mask = 3; break;
        case 105: mask = 240; break;
        case 106: mask = 46; break;
        case 107: mask = 169; break;
        case 108: mask = 204; break;
        case 109: mask = 94; break;
        case 110: mask = 170; break;
        case 111: mask = 77; break;
        case 112: mask = 218; break;
        case 113: mask = 8; break;
        case 114: mask = 69; break;
        case 115: mask = 73; break;
        case 116: mask = 30; break;
        case 117: mask = 235; break;
        case 118: mask = 35; break;
        case 119: mask = 219; break;
        case 120: mask = 181; break;
        case 121: mask = 14; break;
        case 122: mask = 62; break;
        case 123: mask = 142; break;
        case 124: mask = 45; break;
        case 125: mask = 209; break;
        case 126: mask = 208; break;
        case 127: mask = 200; break;
        case 128: mask = 134; break;
        case 129: mask = 28; break;
        case 130: mask = 141; break;
        case 131: mask = 99; break;
        case 132: mask = 91; break;
        case 133: mask = 138; break;
        case 134: mask = 66; break;
        case 135: mask = 32; break;
        case 136: mask = 95; break;
        case 137: mask = 206; break;
        case 138: mask = 216; break;
        case 139: mask = 38; break;
        case 140: mask = 128; break;
        case 141: mask = 119; break;
        case 142: mask = 231; break;
        case 143: mask = 179; break;
        case 144: mask = 41; break;
        case 145: mask = 210; break;
        case 146: mask = 226; break;
        case 147: mask = 40; break;
        case 148: mask = 106; break;
        case 149: mask = 37; break;
        case 150: mask = 107; break;
        case 151: mask = 47; break;
        case 152: mask = 133; break;
        case 153: mask = 254; break;
        case 154: mask = 51; break;
        case 155: mask = 183; break;
        case 156: mask = 192; break;
        case 157: mask = 111; break;
        case 158: mask = 48; break;
        case 159: mask = 191; break;
        case 160: mask = 4; break;
        case 161: mask = 70; break;
        case 162: mask = 221; break;
        case 163: mask = 195; break;
        case 164: mask = 1; break;
        case 165: mask = 140; break;
        case 166: mask = 96; break;
        case 167: mask = 0; break;
        case 168: mask = 131; break;
        case 169: mask = 202; break;
        case 170: mask = 137; break;
        case 171: mask = 252; break;
        case 172: mask = 255; break;
        case 173: mask = 215; break;
        case 174: mask = 98; break;
        case 175: mask = 57; break;
        case 176: mask = 56; break;
        case 177: mask = 82; break;
        case 178: mask = 24; break;
        case 179: mask = 198; break;
        case 180: mask = 177; break;
        case 181: mask = 194; break;
        case 182: mask = 154; break;
        case 183: mask = 125; break;
        case 184: mask = 87; break;
        case 185: mask = 33; break;
        case 186: mask = 75; break;
        case 187: mask = 213; break;
        case 188: mask = 100; break;
        case 189: mask = 178; break;
        case 190: mask = 13; break;
        case 191: mask = 167; break;
        case 192: mask = 187; break;
        case 193: mask = 90; break;
        case 194: mask = 16; break;
        case 195: mask = 172; break;
        case 196: mask = 184; break;
        case 197: mask = 227; break;
        case 198: mask = 81; break;
        case 199: mask = 22; break;
        case 200: mask = 251; break;
        case 201: mask = 6; break;
        case 202: mask = 238; break;
        case 203: mask = 23; break;
        case 204: mask = 120; break;
        case 205: mask = 49; break;
        case 206: mask = 250; break;
        case 207: mask = 2; break;
        case 208: mask = 153; break;
        case 209: mask = 243; break;
        case 210: mask = 171; break;
        case 211: mask = 163; break;
        case 212: mask = 11; break;
        case 213: mask = 68; break;
        case 214: mask = 199; break;
        case 215: mask = 109; break;
        case 216: mask = 156; break;
        case 217: mask = 64; break;
        case 218: mask = 193; break;
        case 219: mask = 164; break;
        case 220: mask = 124; break;
        case 221: mask = 223; break;
        case 222: mask = 25; break;
        case 223: mask = 36; break;
        case 224: mask = 234; break;
        case 225: mask = 149; break;
        case 226: mask = 162; break;
        case 227: mask = 165; break;
        case 228: mask = 253; break;
        case 229: mask = 63; break;
        case 230: mask = 129; break;
        case 231: mask = 196; break;
        case 232: mask = 54; break;
        case 233: mask = 229; break;
        case 234: mask = 159; break;
        case 235: mask = 188; break;
        case 236: mask = 201; break;
        case 237: mask = 190; break;
        case 238: mask = 244; break;
        case 239: mask = 166; break;
        case 240: mask = 147; break;
        case 241: mask = 10; break;
        case 242: mask = 237; break;
        case 243: mask = 207; break;
        case 244: mask = 34; break;
        case 245: mask = 121; break;
        case 246: mask = 105; break;
        case 247: mask = 101; break;
        case 248: mask = 139; break;
        case 249: mask = 249; break;
        case 250: mask = 61; break;
        case 251: mask = 220; break;
        case 252: mask = 247; break;
        case 253: mask = 102; break;
        case 254: mask = 148; break;
        default: mask = 232; break;
      }
      // Both starting keys come from seed ^ key, the low byte for even positions and the next byte
      // for odd positions.
      final int mixed = seed ^ key;
      // The mask is subtracted modulo 256; with a low byte of 52 and a mask of 60 the result is
      // -8, which wraps to 248.
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep a running key, so changing one character changes how
      // every later character of the same parity is decoded.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The key rotates right by 3 within 8 bits and is XORed with the decoded character; for
          // example 248 rotates to 31 and, XORed with 65, gives 94.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and caching mean later calls with the same slot return the same String without
      // decoding again.
      g3.c[slot] = new String(chars).intern();
    }
    return g3.c[slot];
  }

  /**
   * Throws any Throwable, checked ones included, without wrapping; T is inferred as an unchecked
   * type at each call site and the cast is erased.
   */
  private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
    // The method never returns normally, and its RuntimeException return type lets callers write
    // throw rethrow$(...) so the compiler sees the path end.
    throw (T) thrown;
  }
}
