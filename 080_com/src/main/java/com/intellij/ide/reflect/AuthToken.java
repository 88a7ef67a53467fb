/*
 * Stores an authentication token's timestamp, string attributes, secret, user, scope, token type
 * and lifetime in seconds, and builds, parses, copies, prints and compares such tokens. Most
 * members reach fields and methods through ReflectionHelper lookups keyed by a 64-bit id plus a
 * caller-supplied long, and their string constants come from a table unmasked once in the static
 * initializer and then decoded per entry, on demand, by decryptString. create and withRealm turn a
 * string into a CryptoEngine, read claim values from it, and pass them to a constructor or to a
 * looked-up instance method. Failures are rethrown unchecked through sneakyThrow, except in parse,
 * which answers null.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.consent2.ConsentModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances come only from the two package-private constructors and the static create and
 * withRealm paths, and every constructor ends in the private one that assigns the final fields.
 */
public final class AuthToken {
  /**
   * Filled once in the static block by invoking one looked-up factory method with a decoded name
   * and a value class; all keys but lifetimeKey are typed String, lifetimeKey is typed Number.
   */
  private static final TypedKey<String> userKey;
  private static final TypedKey<String> scopeKey;
  private static final TypedKey<String> realmKey;
  private static final TypedKey<Number> lifetimeKey;
  private static final TypedKey<String> tokenTypeKey;
  private static final TypedKey<String> secretKey;
  private static final TypedKey<String> expiryKey;
  private static final TypedKey<String> attributesKey;
  private static final TypedKey<String> idKey;

  /**
   * Never negative, because the private constructor clamps it with Math.max.
   */
  private final long timestamp; 
  /**
   * Always an unmodifiable map from Map.of, Collections.emptyMap or Map.copyOf; tokens from the
   * string-valued constructor hold at most one entry.
   */
  @NotNull private final Map<String, String> attributes;
  private final String secret;
  private final String user;
  private final String scope;
  private final String tokenType;
  /**
   * Defaults to 3600 in the map constructor, and in create when the lifetime claim is null.
   */
  private final long ttlSeconds;

  // First-stage decoded string table and the lazily filled cache of fully decoded strings.
  private static final String[] rawStrings;
  private static final String[] decodedStrings;

  static {
    try {
      // Its low 32 bits seed each decryptString call below, and the full value is the second
      // argument to every methodOf lookup in this block.
      long seed = 13324337109923L;
      String[] table = new String[19];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      // The first chunk's length is given here; each later chunk is preceded by one char holding
      // its length. With a first length of 13, the chunk spans positions 0 to 12, the char at 13
      // gives the next length L, and the next chunk spans 14 to 13 + L.
      int chunkLength = 13;
      int offset = -1;
      int key = 81;
      boolean lastBlob = false;
      // The blobs hold length-prefixed chunks; each chunk is unmasked with the blob key and a position-dependent byte.
      while (true) {
        // offset starts at -1, or sits on the length char, so this increment moves it onto the
        // first char of the chunk.
        offset++;
        char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
        int pos = 0;
        do {
          int mask;
          // The mask cycles through seven constants by position within the chunk; XOR with key ^
          // mask is its own inverse, so the same key and position undo the masking.
          switch (pos % 7) {
            case 0:
              mask = 93;
              break;
            case 1:
              mask = 85;
              break;
            case 2:
              mask = 11;
              break;
            case 3:
              mask = 53;
              break;
            case 4:
              mask = 77;
              break;
            case 5:
              mask = 59;
              break;
            default:
              mask = 56;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (key ^ mask));
          pos++;
        } while (pos < chars.length);
        // Interning lets equal table entries share one String instance.
        table[count++] = new String(chars).intern();
        // Advancing past the chunk lands on the next length char; only when the blob is exhausted
        // does control fall through to the blob switch.
        if ((offset += chunkLength) < blobLength) {
          chunkLength = blob.charAt(offset);
          continue;
        }
        // Two blobs are read: after the first runs out the state is reset for the second (chunk
        // length 14, key 48), and lastBlob makes the second exhaustion leave the loop.
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = blob.length();
        chunkLength = 14;
        offset = -1;
        key = 48;
        lastBlob = true;
      }
      // The unmasked table is published only after both blobs are read; decodedStrings starts
      // empty and is filled lazily by decryptString.
      rawStrings = table;
      decodedStrings = new String[19];

      // Each key follows the same steps: decode a name, pair it with the value class via argsOf,
      // look up the factory by a fixed id, and invoke it statically with a null receiver.
      Object[] keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24488, 1348579230 - 30751, (int) seed), String.class);
      Method keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        userKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24491, -1348579230 - -29606, (int) seed), String.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        scopeKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24490, -1348579230 - -22169, (int) seed), String.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        realmKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike its siblings, this key is created with Number.class as its value class.
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24493, 1348579230 - 12708, (int) seed), Number.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        lifetimeKey = (TypedKey<Number>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24492, -1348579230 - -22695, (int) seed), String.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        tokenTypeKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24479, -1348579230 - -(char) -21919, (int) seed), String.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        secretKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24478, 1348579230 - (char) -28893, (int) seed), String.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        expiryKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24481, -1348579230 - -29897, (int) seed), String.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        attributesKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      keyArgs = ReflectionHelper.argsOf(decryptString(-1348579230 - -24480, -1348579230 - -15553, (int) seed), String.class);
      keyFactory = ReflectionHelper.methodOf(6511597529449329601L, seed);
      try {
        idKey = (TypedKey<String>) keyFactory.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * A null value yields an empty attribute map; otherwise the map has one entry whose key is
   * decoded with the low 32 bits of keySeed, so callers must pass a keySeed whose low bits select
   * the intended table slot.
   */
  AuthToken(long timestamp, String value, @Nullable long keySeed, @Nullable String secret, String user, String scope, String tokenType, long ttl) {
    this(timestamp, value == null ? Collections.<String, String>emptyMap() : Map.of(decryptString(933611610 - 16605, 933611610 + 2641, (int) keySeed), value), keySeed ^ 0x3B66694270DCL, secret, user, scope, tokenType, ttl);
  }
  /**
   * Rebuilds a 48-bit long from three pieces: shortA fills bits 32 and up, shortB bits 16 to 31
   * and keyLow bits 0 to 15; for example (1, 2, 3) gives 0x000100020003. Map.copyOf rejects null
   * keys and values, the four strings stay null, and the lifetime is 3600 seconds.
   */
  AuthToken(@NotNull int shortA, short shortB, short keyLow, @NotNull Map<String, String> attributes) {
    this(0L, Map.copyOf(attributes), ((long) shortA << 32 | (long) shortB << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x5208F6EE0DE1L, null, null, null, null, 3600L);
  }
  /**
   * A negative timestamp is stored as 0, so -5 becomes 0.
   */
  private AuthToken(long timestamp, @NotNull Map<String, String> attributes, @Nullable long computedKey, @Nullable String secret, String user, String scope, String tokenType, long ttl) {
    this.timestamp = Math.max(timestamp, 0L);
    this.attributes = attributes;
    this.secret = secret;
    this.user = user;
    this.scope = scope;
    this.tokenType = tokenType;
    this.ttlSeconds = ttl;
  }

  public boolean isEmpty(long callerClassId) {
    try {
      String[] flags = StringTable.loadStrings();
      Object current = this;
      if (callerClassId >= 0L) {
        if (flags != null) {
          Object fieldValue = ReflectionHelper.fieldOf(6349943929635967639L, callerClassId).get(this);
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.methodOf(6532828127972556392L, callerClassId);
          boolean result;
          try {
            result = (Boolean) method.invoke(fieldValue, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (result) return false;
        }
        current = ReflectionHelper.fieldOf(6350028458241705614L, callerClassId).get(this);
      }
      String value = (String) current;
      // Two extra string fields are probed only for a strictly positive callerClassId, so 0 skips
      // them while still taking the branch above.
      if (callerClassId > 0L && flags != null) {
        if (value != null) return false;
        value = (String) ReflectionHelper.fieldOf(6348965027825549378L, callerClassId).get(this);
        if (value != null) return false;
        value = (String) ReflectionHelper.fieldOf(6349062253991089077L, callerClassId).get(this);
      }
      if (flags != null) {
        if (value != null) return false;
        value = (String) ReflectionHelper.fieldOf(6349142591648881964L, callerClassId).get(this);
      }
      return value == null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * Returns the map held in the looked-up field as is, without copying it.
   */
  @NotNull public Map<String, String> getAttributes(long callerClassId) {
    try {
      return (Map<String, String>) ReflectionHelper.fieldOf(3344661479169844450L, callerClassId).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * Reads a looked-up field and invokes a looked-up method on that value with one decoded string
   * argument, returning the result as a String.
   */
  public String getUser(long callerClassId) {
    try {
      Object fieldValue = ReflectionHelper.fieldOf(-584470230456582805L, callerClassId).get(this);
      Object[] args = ReflectionHelper.argsOf(decryptString(-1694866170 - -(char) -17897, -1694866170 - -(char) -19918, (int) callerClassId));
      Method method = ReflectionHelper.methodOf(-765050177758264359L, callerClassId);
      try {
        return (String) method.invoke(fieldValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * The three arguments are packed into one id as in the map constructor: (0x12, 0x34, 0x56)
   * becomes 0x001200340056 before the field lookup.
   */
  @Nullable public String getSecret(int unchecked24b, short unchecked6b, short unchecked10b) {
    try {
      return (String) ReflectionHelper.fieldOf(-78060862106967941L, (long) unchecked24b << 32 | (long) unchecked6b << 48 >>> 32 | (long) unchecked10b << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public String getScope(long callerClassId) {
    try {
      return (String) ReflectionHelper.fieldOf(-6209036266234547829L, callerClassId).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public String getRealm(long callerClassId) {
    try {
      return (String) ReflectionHelper.fieldOf(-7300506135609405178L, callerClassId).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public String getTokenType(long callerClassId) {
    try {
      return (String) ReflectionHelper.fieldOf(8080550290041795859L, callerClassId).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public long getTimestamp(long callerClassId) {
    try {
      return ReflectionHelper.fieldOf(5073555479570494515L, callerClassId).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * Subtracts a long field from the value of a static no-argument clock method, then invokes a
   * looked-up method on TimeUnit.NANOSECONDS with that difference, so the difference is treated as
   * nanoseconds when it is converted.
   */
  public long getRemainingTime(long callerClassId) {
    try {
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] clockArgs = ReflectionHelper.noArgs();
      Method clock = ReflectionHelper.methodOf(4080289904264462261L, callerClassId);
      long now;
      try {
        now = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elapsedArgs = ReflectionHelper.argsOf(now - ReflectionHelper.fieldOf(4186958960149410288L, callerClassId).getLong(this));
      Method convert = ReflectionHelper.methodOf(4080595773003648979L, callerClassId);
      try {
        return (Long) convert.invoke(unit, elapsedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public ConsentModel getStore(int uncheckedA24b, short uncheckedB6b, short uncheckedC10b) {
    try {
      // Same packing as getSecret; the packed id drives the lookups and, XORed with a constant, is
      // also passed on as the callee's second argument.
      long callerClassId = ((long) uncheckedA24b << 32 | (long) uncheckedB6b << 48 >>> 32 | (long) uncheckedC10b << 48 >>> 48);
      Object[] args = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-2552513912977505790L, callerClassId).get(this), callerClassId ^ 0x3871CFE95FFFL);
      Method method = ReflectionHelper.methodOf(-2527314824766444396L, callerClassId);
      try {
        return (ConsentModel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public static ConsentModel parse(String tokenStr, long callerClassId) {
    // keyBase is split into three pieces for the engine factory: for keyBase 0x0000AAAABBBBCCCC,
    // keyHigh is 0xAAAA (bits 32 to 63), keyMid is 0xBBBB (bits 16 to 31) and keyLow is 0xCCCC
    // (bits 0 to 15).
    long keyBase = callerClassId ^ 0x3365057EC786L;
    int keyHigh = (int) (keyBase >>> 32);
    int keyMid = (int) (keyBase << 32 >>> 48);
    int keyLow = (int) (keyBase << 48 >>> 48);
    // Every claim lookup below passes this same XOR-derived key, so a callee that expects a
    // different id would fail for every claim.
    final long decryptionKey = callerClassId ^ 0x4A51F7227F11L;
    try {
      if (tokenStr == null) {
        return null;
      }
      // String.split treats its argument as a regular expression, and trailing empty parts are
      // dropped, so a string that ends with the separator can fall short of three parts.
      String[] parts = tokenStr.split(decryptString(-2131329270 - 4985, -2131329270 - 14664, (int) callerClassId));
      if (parts.length != 3) {
        return null;
      }
      // The decoder comes from a static no-argument factory and is then applied only to the middle
      // part.
      Object[] decoderArgs = ReflectionHelper.noArgs();
      Method decoderFactory = ReflectionHelper.methodOf(-9092936535781552711L, callerClassId);
      Object decoder;
      try {
        decoder = decoderFactory.invoke(null, decoderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The middle part's UTF-8 bytes are decoded, and the decoded bytes are read back as UTF-8
      // text before they reach the engine factory.
      Object[] decodeArgs = ReflectionHelper.argsOf(parts[1].getBytes(StandardCharsets.UTF_8));
      Method decode = ReflectionHelper.methodOf(-9126712625360391622L, callerClassId);
      byte[] payload;
      try {
        payload = (byte[]) decode.invoke(decoder, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (int, short, String, short) follows the same split-key convention used
      // in withRealm and create.
      Object[] engineArgs = ReflectionHelper.argsOf(keyHigh, (short) keyMid, new String(payload, StandardCharsets.UTF_8), (short) keyLow);
      Method engineFactory = ReflectionHelper.methodOf(-9093005367245291764L, callerClassId);
      CryptoEngine cipher;
      try {
        cipher = (CryptoEngine) engineFactory.invoke(null, engineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-8976467233273342463L, callerClassId).get(null), decryptionKey);
      Method claim = ReflectionHelper.methodOf(-9092860867579860829L, callerClassId);
      String user;
      try {
        user = (String) claim.invoke(cipher, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a non-negative callerClassId a null user ends the parse and the secret is read as its
      // own claim; for a negative one, secret simply reuses the user value.
      Object secretValue = user;
      if (callerClassId >= 0L) {
        if (secretValue == null) {
          return null;
        }
        claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-8976293117965648702L, callerClassId).get(null), decryptionKey);
        claim = ReflectionHelper.methodOf(-9092860867579860829L, callerClassId);
        try {
          secretValue = claim.invoke(cipher, claimArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String secret = (String) secretValue;
      claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-8976355374526310766L, callerClassId).get(null), decryptionKey);
      claim = ReflectionHelper.methodOf(-9092860867579860829L, callerClassId);
      String scopeStr;
      try {
        scopeStr = (String) claim.invoke(cipher, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-8976682701997553723L, callerClassId).get(null), decryptionKey);
      claim = ReflectionHelper.methodOf(-9092860867579860829L, callerClassId);
      String clientId;
      try {
        clientId = (String) claim.invoke(cipher, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-8976735766272119018L, callerClassId).get(null), decryptionKey);
      claim = ReflectionHelper.methodOf(-9092860867579860829L, callerClassId);
      String tokenTypeName;
      try {
        tokenTypeName = (String) claim.invoke(cipher, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The original token string is kept in the result alongside the five claim values.
      return new SessionInfo(user, tokenStr, scopeStr, clientId, secret, tokenTypeName);
    } catch (Throwable err) {
      return null;
    }
  }
  /**
   * A non-null str both replaces the value and refreshes the timestamp from the clock; a null str
   * keeps the stored timestamp and obtains the value from a looked-up method on this token. str2
   * and num override one field each when non-null, and the remaining fields are copied.
   */
  public AuthToken withOverrides(String str, long callerClassId, String str2, Number num) {
    try {
      long alt_callerClassId1 = callerClassId ^ 0x60382AD759CFL;
      // Passed as keySeed to the string-valued constructor, whose low 32 bits then pick the
      // attribute key's table slot.
      long alt_callerClassId2 = callerClassId ^ 0x4D8A8789C1AEL;
      long j;
      if (str != null) {
        Object[] clockArgs = ReflectionHelper.noArgs();
        Method clock = ReflectionHelper.methodOf(-6010791674436834432L, callerClassId);
        try {
          j = (Long) clock.invoke(null, clockArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        j = ReflectionHelper.fieldOf(-5895658174316108347L, callerClassId).getLong(this);
      }
      String value;
      if (str != null) {
        value = str;
      } else {
        Object[] args = ReflectionHelper.argsOf(alt_callerClassId1);
        Method method = ReflectionHelper.methodOf(-6015185581518318175L, callerClassId);
        try {
          value = (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // num is narrowed with longValue, so a fractional lifetime such as 90.7 becomes 90 seconds.
      return new AuthToken(j, value, alt_callerClassId2, (String) ReflectionHelper.fieldOf(-5896137472118050627L, callerClassId).get(this), str2 != null ? str2 : (String) ReflectionHelper.fieldOf(-5895373516370512271L, callerClassId).get(this), (String) ReflectionHelper.fieldOf(-5895487394157943418L, callerClassId).get(this), (String) ReflectionHelper.fieldOf(-5895268519106434273L, callerClassId).get(this), num != null ? num.longValue() : ReflectionHelper.fieldOf(-5895324978638889868L, callerClassId).getLong(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  /**
   * Builds an engine from str with the split-key convention, reads a user, a scope and a lifetime
   * claim with one derived key, and hands them to a looked-up method on authToken with the
   * argument types (String, long, String, Number).
   */
  public static AuthToken withRealm(AuthToken authToken, long callerClassId, String str) {
    try {
      // The key is split as in parse: bits 32 to 63, then 16 to 31, then 0 to 15, with the two
      // lower pieces cast to short.
      long alt_callerClassId1 = callerClassId ^ 0x47A2A90EC512L;
      int keyHigh = (int) (alt_callerClassId1 >>> 32);
      int keyMid = (int) (alt_callerClassId1 << 32 >>> 48);
      int keyLow = (int) (alt_callerClassId1 << 48 >>> 48);
      long alt_callerClassId2 = callerClassId ^ 0x3E965B527D85L;
      long alt_callerClassId4 = callerClassId ^ 0x5C9D9CAA2FD4L;
      Object[] engineArgs = ReflectionHelper.argsOf(keyHigh, (short) keyMid, str, (short) keyLow);
      Method engineFactory = ReflectionHelper.methodOf(-8981493719967482472L, callerClassId);
      CryptoEngine cryptoEngine;
      try {
        cryptoEngine = (CryptoEngine) engineFactory.invoke(null, engineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-9080872826984731621L, callerClassId).get(null), alt_callerClassId2);
      Method claim = ReflectionHelper.methodOf(-8981338809309713865L, callerClassId);
      String userName;
      try {
        userName = (String) claim.invoke(cryptoEngine, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-9080782182918081143L, callerClassId).get(null), alt_callerClassId2);
      claim = ReflectionHelper.methodOf(-8981338809309713865L, callerClassId);
      String scopeStr;
      try {
        scopeStr = (String) claim.invoke(cryptoEngine, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-9080704542306217480L, callerClassId).get(null), alt_callerClassId2);
      claim = ReflectionHelper.methodOf(-8981338809309713865L, callerClassId);
      // Kept as Object because it is cast to Number only when the arguments are assembled; a claim
      // of any other type fails there with ClassCastException.
      Object ttlSeconds;
      try {
        ttlSeconds = claim.invoke(cryptoEngine, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] overrideArgs = ReflectionHelper.argsOf(userName, alt_callerClassId4, scopeStr, (Number) ttlSeconds);
      Method override = ReflectionHelper.methodOf(-9082297099406960280L, callerClassId);
      try {
        return (AuthToken) override.invoke(authToken, overrideArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when a required claim is missing; otherwise the token's timestamp comes from a
   * static clock method called before any claim is read.
   */
  public static AuthToken create(String str, String str2, long callerClassId, String str3) {
    try {
      long alt_callerClassId1 = callerClassId ^ 0x6199226488F9L;
      int keyHigh = (int) (alt_callerClassId1 >>> 32);
      int keyMid = (int) (alt_callerClassId1 << 32 >>> 48);
      int keyLow = (int) (alt_callerClassId1 << 48 >>> 48);
      long alt_callerClassId2 = callerClassId ^ 0x18ADD038306EL;
      long alt_callerClassId4 = callerClassId ^ 0x372C9049A391L;
      // When this table is non-null, the later claims are read and a null claim ends creation
      // early; when it is null, those reads are skipped.
      String[] flags = StringTable.loadStrings();
      Object[] clockArgs = ReflectionHelper.noArgs();
      Method clock = ReflectionHelper.methodOf(-3554999855211263553L, callerClassId);
      long timestamp;
      try {
        timestamp = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // str is the input the engine is built from, split-key packed the same way as in parse and
      // withRealm.
      Object[] engineArgs = ReflectionHelper.argsOf(keyHigh, (short) keyMid, str, (short) keyLow);
      Method engineFactory = ReflectionHelper.methodOf(-3553211223698444173L, callerClassId);
      CryptoEngine cryptoEngine;
      try {
        cryptoEngine = (CryptoEngine) engineFactory.invoke(null, engineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-3742099326084996624L, callerClassId).get(null), alt_callerClassId2);
      Method claim = ReflectionHelper.methodOf(-3553065452823353380L, callerClassId);
      String secret1;
      try {
        secret1 = (String) claim.invoke(cryptoEngine, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first claim is kept in secret1 and later becomes the attribute value passed to the
      // constructor, while user is overwritten by the second claim.
      String user = secret1;
      if (flags != null) {
        if (user == null) {
          return null;
        }
        claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-3742013496924899230L, callerClassId).get(null), alt_callerClassId2);
        claim = ReflectionHelper.methodOf(-3553065452823353380L, callerClassId);
        try {
          user = (String) claim.invoke(cryptoEngine, claimArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object lifetime = user;
      if (flags != null) {
        if (lifetime == null) {
          return null;
        }
        claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-3741931161666610157L, callerClassId).get(null), alt_callerClassId2);
        claim = ReflectionHelper.methodOf(-3553065452823353380L, callerClassId);
        try {
          lifetime = claim.invoke(cryptoEngine, claimArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Number parts = (Number) lifetime;
      claimArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-3738447614618748930L, callerClassId).get(null), alt_callerClassId2);
      claim = ReflectionHelper.methodOf(-3553065452823353380L, callerClassId);
      String clientId;
      try {
        clientId = (String) claim.invoke(cryptoEngine, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      long seconds = parts != null ? parts.longValue() : 3600L;
      // clientId is stored as the secret field and secret1 as the single attribute value, while
      // str2 and str3 become scope and token type unchanged.
      return new AuthToken(timestamp, secret1, alt_callerClassId4, clientId, user, str2, str3, seconds);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  @Override
  public String toString() {
    try {
      long seed = 12745520783838L;
      // The prefix comes from a looked-up method on this token, called with the seed XORed with a
      // constant as its id.
      Object[] args = ReflectionHelper.argsOf(seed ^ 0x1849E939D568L);
      Method method = ReflectionHelper.methodOf(2315620848416987398L, seed);
      String prefix;
      try {
        prefix = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The pieces are joined with no separators, and a null string field prints as "null": a
      // prefix P with fields "a", "b", null, "d" and a long 7 yields "Pabnulld7".
      return prefix + "" + (String) ReflectionHelper.fieldOf(2489310012793830426L, seed).get(this) + "" + (String) ReflectionHelper.fieldOf(2488262383585458902L, seed).get(this) + "" + (String) ReflectionHelper.fieldOf(2488376244324968737L, seed).get(this) + "" + (String) ReflectionHelper.fieldOf(2488437762457380792L, seed).get(this) + "" + ReflectionHelper.fieldOf(2488486576948203731L, seed).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean equals(Object other) {
    try {
      long seed = 57141870601747L;
      // When this table is non-null, the usual identity, null and exact-class checks run before
      // any field is compared.
      String[] flags = StringTable.loadStrings();
      Object candidate = this;
      if (flags != null) {
        if (this == other) return true;
        candidate = other;
      }
      if (candidate == null) return false;
      Object typed = getClass();
      if (flags != null) {
        if (typed != other.getClass()) return false;
        typed = other;
      }
      AuthToken that = (AuthToken) typed;
      long ownTimestamp = ReflectionHelper.fieldOf(2685791572364646174L, seed).getLong(this);
      long otherTimestamp = ReflectionHelper.fieldOf(2685791572364646174L, seed).getLong(that);
      int result = ownTimestamp < otherTimestamp ? -1 : ownTimestamp == otherTimestamp ? 0 : 1;
      if (flags == null) return (result & 1) != 0;
      if (result != 0) return false;
      // Attribute maps are compared with Map.equals, and each later pair goes through a static
      // two-argument method returning Boolean; the first mismatch ends the check.
      if (!((Map<?, ?>) ReflectionHelper.fieldOf(2686022562327752654L, seed).get(this)).equals(ReflectionHelper.fieldOf(2686022562327752654L, seed).get(that))) return false;
      Object[] args = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(2686104894007229399L, seed).get(this), ReflectionHelper.fieldOf(2686104894007229399L, seed).get(that));
      Method objEquals = ReflectionHelper.methodOf(2863852834296389623L, seed);
      try {
        if (!(Boolean) objEquals.invoke(null, args)) return false;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(2685602349825195291L, seed).get(this), ReflectionHelper.fieldOf(2685602349825195291L, seed).get(that));
      objEquals = ReflectionHelper.methodOf(2863852834296389623L, seed);
      try {
        if (!(Boolean) objEquals.invoke(null, args)) return false;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(2685629089168600812L, seed).get(this), ReflectionHelper.fieldOf(2685629089168600812L, seed).get(that));
      objEquals = ReflectionHelper.methodOf(2863852834296389623L, seed);
      try {
        if (!(Boolean) objEquals.invoke(null, args)) return false;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(2685707345852080245L, seed).get(this), ReflectionHelper.fieldOf(2685707345852080245L, seed).get(that));
      objEquals = ReflectionHelper.methodOf(2863852834296389623L, seed);
      try {
        return (Boolean) objEquals.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public int hashCode() {
    try {
      long seed = 23070130408174L;
      // Five object fields and one boxed long are passed as a single Object[] argument to a static
      // hash method.
      Object[] args = ReflectionHelper.argsOf(new Object[]{ReflectionHelper.fieldOf(-8522063624704801997L, seed).get(this), ReflectionHelper.fieldOf(-8521987898349283542L, seed).get(this), ReflectionHelper.fieldOf(-8523051193461419546L, seed).get(this), ReflectionHelper.fieldOf(-8522954068126989807L, seed).get(this), ReflectionHelper.fieldOf(-8522873620943336312L, seed).get(this), Long.valueOf(ReflectionHelper.fieldOf(-8522782780247770141L, seed).getLong(this))});
      Method hash = ReflectionHelper.methodOf(-8523349900649085971L, seed);
      try {
        return (Integer) hash.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Second-stage decoding of an entry of the string table; results are cached.
  private static String decryptString(int index, int keyMix, int seed) {
    // The slot mixes index and seed with a constant; callers encode their index as arithmetic so
    // that this XOR lands inside the table, and the result is cached per slot.
    int slot = (index ^ seed ^ 0xffffebaa) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = rawStrings[slot].toCharArray();
      int[] substitution = {
          108, 215, 236, 143, 45, 151, 37, 113, 222, 128, 127, 194, 10, 240, 120, 129,
          243, 140, 109, 239, 47, 148, 153, 251, 145, 255, 87, 224, 244, 135, 234, 60,
          6, 66, 43, 249, 214, 27, 85, 13, 210, 3, 105, 99, 81, 226, 46, 230,
          198, 48, 190, 15, 184, 208, 106, 149, 221, 112, 116, 31, 50, 95, 61, 1,
          132, 235, 119, 195, 96, 147, 138, 18, 168, 217, 229, 58, 199, 176, 203, 30,
          32, 59, 124, 248, 166, 39, 42, 131, 197, 17, 180, 101, 8, 94, 7, 157,
          174, 21, 204, 90, 205, 242, 86, 63, 189, 68, 126, 173, 137, 88, 252, 89,
          165, 191, 144, 164, 84, 74, 26, 219, 125, 83, 206, 51, 223, 187, 172, 9,
          167, 41, 62, 201, 209, 233, 211, 186, 227, 139, 130, 36, 156, 141, 52, 114,
          238, 247, 23, 70, 49, 121, 175, 80, 93, 91, 54, 29, 110, 200, 0, 28,
          69, 122, 82, 193, 67, 72, 115, 158, 254, 22, 183, 56, 117, 97, 53, 232,
          79, 253, 202, 57, 20, 104, 237, 182, 75, 44, 146, 216, 102, 160, 14, 76,
          225, 71, 12, 136, 220, 118, 100, 159, 196, 181, 154, 64, 24, 55, 11, 78,
          142, 19, 107, 163, 207, 231, 123, 38, 134, 34, 161, 188, 212, 245, 40, 73,
          92, 170, 213, 162, 171, 35, 241, 111, 5, 250, 33, 192, 77, 177, 65, 25,
          185, 228, 16, 152, 246, 179, 150, 218, 103, 2, 98, 169, 133, 155, 4, 178
      };
      // The substitution table is indexed by the low byte of the encoded first char, and the value
      // it yields is subtracted from both starting keys.
      int offset = substitution[chars[0] & 0xff];
      int mix = keyMix ^ seed;
      // Both keys are wrapped into 0 to 255: a low byte of 16 with an offset of 40 gives -24,
      // which becomes 232.
      int evenKey = (mix & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each char each key is rotated right by 3
      // within 8 bits and mixed with the decoded char, so every char depends on all earlier ones
      // of its parity. A key of 1 rotates to 32, and mixing in 'A' (65) gives 97.
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the same instance without
      // decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
