package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ui.ConsentState;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimedToken {
  private static final Holder<String> idKey;
  private static final Holder<String> nameKey;
  private static final Holder<String> typeKey;
  private static final Holder<Number> sizeKey;
  private static final Holder<String> hostKey;
  private static final Holder<String> portKey;
  private static final Holder<String> pathKey;
  private static final Holder<String> userKey;
  private static final Holder<String> tokenKey;

  private final long timeout;
  private final @NotNull Map<String, String> params;
  private final String label;
  private final String kind;
  private final String source;
  private final String extra;
  private final long ttl;
  private static final String[] tbl;
  private static final String[] def;

  // Decodes the packed string table used by decrypt, then resolves the key holders.
  static {
    try {
      long key = 17582102247891L;
      String[] strings = new String[19];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\r';
      int offset = -1;
      int xorKey = 27;
      boolean lastBlock = false;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        for (int j = 0; j < chars.length; j++) {
          int mask;
          switch (j % 7) {
            case 0: mask = 26; break;
            case 1: mask = 2; break;
            case 2: mask = 127; break;
            case 3: mask = 94; break;
            case 4: mask = 59; break;
            case 5: mask = 4; break;
            default: mask = 109; break;
          }
          chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        }
        strings[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        if (lastBlock) {
          break;
        }
        lastBlock = true;
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u000e';
        offset = -1;
        xorKey = 3;
      }
      tbl = strings;
      def = new String[19];

      idKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8452, -1493935860 - -(char) -19836, (int) key), String.class));
      nameKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8445, 1493935860 - (char) -7771, (int) key), String.class));
      typeKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8446, -1493935860 - -(char) -3983, (int) key), String.class));
      sizeKey = (Holder<Number>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8447, -1493935860 - -(char) -12519, (int) key), Number.class));
      hostKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8448, -1493935860 - -(char) -5902, (int) key), String.class));
      portKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8457, -1493935860 - -(char) -4036, (int) key), String.class));
      pathKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8458, 1493935860 - (char) -15072, (int) key), String.class));
      userKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8459, -1493804790 + -(char) -6792, (int) key), String.class));
      tokenKey = (Holder<String>) call(ReflectionHelper.method(8659782738466921678L, key), null,
        ReflectionHelper.args(decrypt(-1493935860 - -(char) -8460, 1493935860 - (char) -12547, (int) key), String.class));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  TimedToken(long timeout, String token, @Nullable String label, String kind, long key, String source, String extra, long ttl) {
    this(timeout,
         token == null ? Collections.emptyMap() : Map.of(decrypt(-1571136090 - -4221, 1571136090 + 1157, (int) key), token),
         label,
         kind,
         source,
         key ^ 0x7c48d55211L,
         extra,
         ttl);
  }

  TimedToken(@NotNull Map params, int year, int month, int day) {
    this(0L,
         Map.copyOf(params),
         null,
         null,
         null,
         (((long)year << 32) | (((long)month << 48) >>> 32) | (((long)day << 48) >>> 48)) ^ 0x65104cd74029L,
         null,
         3600L);
  }

  private TimedToken(long timeout, @NotNull Map params, @Nullable String label, String kind, String source, long key, String extra, long ttl) {
    this.timeout = Math.max(timeout, 0L);
    this.params = params;
    this.label = label;
    this.kind = kind;
    this.source = source;
    this.extra = extra;
    this.ttl = ttl;
  }

  public boolean isMissing(long key) {
    try {
      boolean strict = FeatureFlags.strict();
      Object value = this;
      if (key > 0L) {
        if (!strict) {
          Object fieldValue = ReflectionHelper.field(-414847799457348385L, key).get(this);
          if ((Boolean) call(ReflectionHelper.method(-538075762865794525L, key), fieldValue, ReflectionHelper.noArgs())) {
            return false;
          }
        }
        value = ReflectionHelper.field(-414682295831881289L, key).get(this);
      }

      String current = (String) value;
      boolean skip = strict;
      if (key > 0L) {
        if (!skip) {
          if (current != null) {
            return false;
          }
          current = (String) ReflectionHelper.field(-414716631017734324L, key).get(this);
        }
        skip = strict;
      }
      if (key >= 0L) {
        if (!skip) {
          if (current != null) {
            return false;
          }
          current = (String) ReflectionHelper.field(-415060055998149889L, key).get(this);
        }
        skip = strict;
      }
      if (!skip) {
        if (current != null) {
          return false;
        }
        current = (String) ReflectionHelper.field(-415117931702712820L, key).get(this);
      }
      return current == null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @NotNull Map getParams(int year, int month, int day) {
    try {
      long $key$ = ((long)year << 32) | (((long)month << 48) >>> 32) | (((long)day << 48) >>> 48);
      return (Map) ReflectionHelper.field(8235492372774358187L, $key$).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getDescription(long $key$) {
    try {
      Object params = ReflectionHelper.field(1894171633840284840L, $key$).get(this);
      return (String) call(ReflectionHelper.method(1786696319948892747L, $key$), params,
                           ReflectionHelper.args(decrypt(-1539548220 - -(char) -767, -1539548220 - -(char) -17280, (int) $key$)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getName(int year, int month, int day) {
    try {
      long $key$ = ((long)year << 32) | (((long)month << 48) >>> 32) | (((long)day << 48) >>> 48);
      return (String) ReflectionHelper.field(-5949009729410150663L, $key$).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getHost(int year, int month, int day) {
    try {
      long $key$ = ((long)year << 32) | (((long)month << 48) >>> 32) | (((long)day << 48) >>> 48);
      return (String) ReflectionHelper.field(2016465024328031881L, $key$).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getPath(long $key$) {
    try {
      return (String) ReflectionHelper.field(-4727814359612551519L, $key$).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getUser(long $key$) {
    try {
      return (String) ReflectionHelper.field(-7057626860060908993L, $key$).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public long getTtl(int year, int month, int day) {
    try {
      long $key$ = ((long)year << 32) | (((long)month << 48) >>> 32) | (((long)day << 48) >>> 48);
      return ReflectionHelper.field(7066040509198665720L, $key$).getLong(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public long getTimeout(long $key$) {
    try {
      TimeUnit unit = TimeUnit.NANOSECONDS;
      long now = (Long) call(ReflectionHelper.method(-224904965507017039L, $key$), null, ReflectionHelper.noArgs());
      return (Long) call(ReflectionHelper.method(-222983104710584661L, $key$), unit,
                         ReflectionHelper.args(now - ReflectionHelper.field(-117703460554521214L, $key$).getLong(this)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable ConsentState getOrigin(long key) {
    try {
      return (ConsentState) call(ReflectionHelper.method(-5278962907021209341L, key), null,
                                 ReflectionHelper.args(key ^ 0x36e702a63678L, ReflectionHelper.field(-5277145088780577462L, key).get(this)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static @Nullable ConsentState parse(long key, String aux) {
    long decodeKey = key ^ 0x20bc5c5b234fL;
    long readKey = key ^ 0x6a189b450f28L;
    try {
      if (aux == null) {
        return null;
      }

      String[] line = aux.split(decrypt(-1274262540 + -(char) -30272, 1274262540 + (char) -28025, (int) key));
      if (line.length != 3) {
        return null;
      }

      Object decoder = call(ReflectionHelper.method(-9071473589416446676L, key), null, ReflectionHelper.noArgs());
      byte[] payload = (byte[]) call(ReflectionHelper.method(-9042181268030740814L, key), decoder,
                                     ReflectionHelper.args(line[1].getBytes(StandardCharsets.UTF_8)));
      ParsedData claims = (ParsedData) call(ReflectionHelper.method(-9072423101006794498L, key), null,
                                            ReflectionHelper.args(new String(payload, StandardCharsets.UTF_8), decodeKey));

      String ticketId = (String) call(ReflectionHelper.method(-9072254706018217781L, key), claims,
                                      ReflectionHelper.args(readKey, ReflectionHelper.field(-9170912790771213508L, key).get(null)));
      Object value = ticketId;
      if (key > 0L) {
        if (value == null) {
          return null;
        }
        value = call(ReflectionHelper.method(-9072254706018217781L, key), claims,
                     ReflectionHelper.args(readKey, ReflectionHelper.field(-9170966333007522742L, key).get(null)));
      }
      String path = (String) value;
      String extra = (String) call(ReflectionHelper.method(-9072254706018217781L, key), claims,
                                   ReflectionHelper.args(readKey, ReflectionHelper.field(-9170785193492461783L, key).get(null)));
      String host = (String) call(ReflectionHelper.method(-9072254706018217781L, key), claims,
                                  ReflectionHelper.args(readKey, ReflectionHelper.field(-9170850207110672557L, key).get(null)));
      String type = (String) call(ReflectionHelper.method(-9072254706018217781L, key), claims,
                                  ReflectionHelper.args(readKey, ReflectionHelper.field(-9170629006920950850L, key).get(null)));
      return new Ticket(ticketId, aux, extra, host, path, type);
    } catch (Throwable e) {
      return null;
    }
  }

  public TimedToken withOverrides(String path, int year, int month, int day, String name, Number timestamp) {
    try {
      long $key$ = ((long)year << 32) | (((long)month << 48) >>> 32) | (((long)day << 48) >>> 48);
      long timeout = $key$ ^ 0x278de5bcde45L, ttl = $key$ ^ 0x7ac9e3dbe8a2L;

      long timestamp$ref = path == null
                           ? ReflectionHelper.field(-4319006241610301488L, $key$).getLong(this)
                           : (Long) call(ReflectionHelper.method(-4128989662314976029L, $key$), null, ReflectionHelper.noArgs());
      String label = path == null
                     ? (String) call(ReflectionHelper.method(-4132764126973750951L, $key$), this, ReflectionHelper.args(timeout))
                     : path;
      return new TimedToken(timestamp$ref,
                            label,
                            (String) ReflectionHelper.field(-4319868877973149819L, $key$).get(this),
                            name == null ? (String) ReflectionHelper.field(-4319831749127011970L, $key$).get(this) : name,
                            ttl,
                            (String) ReflectionHelper.field(-4319207582403136307L, $key$).get(this),
                            (String) ReflectionHelper.field(-4319151113197701058L, $key$).get(this),
                            timestamp == null ? ReflectionHelper.field(-4319061232609713672L, $key$).getLong(this) : timestamp.longValue());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static TimedToken derive(TimedToken tt, long key, String signature) {
    try {
      long timeout = key ^ 0x4907F128D94FL, ttl = key ^ 0x3A33636F528L, token$ref = key ^ 0x31F858F9BEB7L;
      int year = (int) (token$ref >>> 32);
      int month = (int) (token$ref << 32 >>> 48);
      int day = (int) (token$ref << 48 >>> 48);

      ParsedData replacement = (ParsedData) call(ReflectionHelper.method(8653718336494029566L, key), null,
                                                 ReflectionHelper.args(signature, timeout));

      String path$ref = (String) call(ReflectionHelper.method(8653818222427564747L, key), replacement,
                                      ReflectionHelper.args(ttl, ReflectionHelper.field(8843113816361718494L, key).get(null)));
      String host$ref = (String) call(ReflectionHelper.method(8653818222427564747L, key), replacement,
                                      ReflectionHelper.args(ttl, ReflectionHelper.field(8843225983687033687L, key).get(null)));
      Object timestamp$ref = call(ReflectionHelper.method(8653818222427564747L, key), replacement,
                                  ReflectionHelper.args(ttl, ReflectionHelper.field(8843244646708228323L, key).get(null)));

      return (TimedToken) call(ReflectionHelper.method(8843337791948555429L, key), tt,
                               ReflectionHelper.args(path$ref, year, month, day, host$ref, (Number) timestamp$ref));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static TimedToken create(long key, String aux, String host, String user) {
    try {
      long timeout = key ^ 0x4D561EE716D0L, ttl = key ^ 0x7F2D9F93AB7L, token$ref = key ^ 0x4F6054ED998AL;
      boolean refresh = FeatureFlags.enabled();
      long currentMillis = (Long) call(ReflectionHelper.method(-5216623645161234997L, key), null, ReflectionHelper.noArgs());
      boolean expectedToken = refresh;

      ParsedData response = (ParsedData) call(ReflectionHelper.method(-5222158326186572447L, key), null,
                                              ReflectionHelper.args(aux, timeout));

      String asString = (String) call(ReflectionHelper.method(-5222049648506100396L, key), response,
                                      ReflectionHelper.args(ttl, ReflectionHelper.field(-5393613092001604287L, key).get(null)));

      String previousSignature = asString;
      if (expectedToken) {
        if (previousSignature == null) {
          return null;
        }
        previousSignature = (String) call(ReflectionHelper.method(-5222049648506100396L, key), response,
                                          ReflectionHelper.args(ttl, ReflectionHelper.field(-5393492128500003640L, key).get(null)));
      }

      Object ttlValue = previousSignature;
      if (expectedToken) {
        if (ttlValue == null) {
          return null;
        }
        ttlValue = call(ReflectionHelper.method(-5222049648506100396L, key), response,
                        ReflectionHelper.args(ttl, ReflectionHelper.field(-5393482255221588100L, key).get(null)));
      }
      Number ttlNumber = (Number) ttlValue;

      String previousValidationToken = (String) call(ReflectionHelper.method(-5222049648506100396L, key), response,
                                                     ReflectionHelper.args(ttl, ReflectionHelper.field(-5392752506073905804L, key).get(null)));
      long timeoutMillis = ttlNumber != null ? ttlNumber.longValue() : 3600L;

      return new TimedToken(currentMillis, asString, previousValidationToken, previousSignature, token$ref, host, user, timeoutMillis);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String toString() {
    try {
      long $key$ = 31144671236758L;
      String description = (String) call(ReflectionHelper.method(-3212635953720884074L, $key$), this,
                                         ReflectionHelper.args($key$ ^ 0x33fecb2dcb8aL));
      return description + "" + (String) ReflectionHelper.field(-3331632006358093238L, $key$).get(this) + ""
             + (String) ReflectionHelper.field(-3331595435138247503L, $key$).get(this) + ""
             + (String) ReflectionHelper.field(-3332659439265193726L, $key$).get(this) + ""
             + (String) ReflectionHelper.field(-3332559814364549647L, $key$).get(this) + ""
             + ReflectionHelper.field(-3332513357085133769L, $key$).getLong(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean equals(Object other) {
    try {
      long $key$ = 62779323752505L;
      boolean enabled = FeatureFlags.enabled();

      Object candidate = this;
      if (enabled) {
        if (candidate == other) {
          return true;
        }
        candidate = other;
      }

      if (candidate == null) {
        return false;
      }
      Object compared = getClass();
      if (enabled) {
        if (compared != other.getClass()) {
          return false;
        }
        compared = other;
      }

      TimedToken that = (TimedToken) compared;
      long mine = ReflectionHelper.field(-6669921716876589416L, $key$).getLong(this);
      long theirs = ReflectionHelper.field(-6669921716876589416L, $key$).getLong(that);
      int result = mine < theirs ? -1 : mine == theirs ? 0 : 1;
      if (enabled) {
        if (result != 0) {
          return false;
        }
        result = ((Map) ReflectionHelper.field(-6670845184842113651L, $key$).get(this))
                   .equals((Map) ReflectionHelper.field(-6670845184842113651L, $key$).get(that)) ? 1 : 0;
      }
      if (enabled) {
        if (result == 0) {
          return false;
        }
        result = ((Boolean) call(ReflectionHelper.method(-6803790274113472501L, $key$), null,
                                 ReflectionHelper.args(ReflectionHelper.field(-6670799597235978011L, $key$).get(this),
                                                       ReflectionHelper.field(-6670799597235978011L, $key$).get(that)))).booleanValue() ? 1 : 0;
      }
      if (enabled) {
        if (result == 0) {
          return false;
        }
        result = ((Boolean) call(ReflectionHelper.method(-6803790274113472501L, $key$), null,
                                 ReflectionHelper.args(ReflectionHelper.field(-6670694362648680930L, $key$).get(this),
                                                       ReflectionHelper.field(-6670694362648680930L, $key$).get(that)))).booleanValue() ? 1 : 0;
      }
      if (enabled) {
        if (result == 0) {
          return false;
        }
        result = ((Boolean) call(ReflectionHelper.method(-6803790274113472501L, $key$), null,
                                 ReflectionHelper.args(ReflectionHelper.field(-6670069993517575251L, $key$).get(this),
                                                       ReflectionHelper.field(-6670069993517575251L, $key$).get(that)))).booleanValue() ? 1 : 0;
      }
      if (enabled) {
        if (result == 0) {
          return false;
        }
        result = ((Boolean) call(ReflectionHelper.method(-6803790274113472501L, $key$), null,
                                 ReflectionHelper.args(ReflectionHelper.field(-6669976411499569314L, $key$).get(this),
                                                       ReflectionHelper.field(-6669976411499569314L, $key$).get(that)))).booleanValue() ? 1 : 0;
      }

      if (!enabled) {
        return (result & 1) != 0;
      }
      return result != 0;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public int hashCode() {
    try {
      long $key$ = 76118887933325L;
      Object[] values = ReflectionHelper.args(new Object[]{(Map) ReflectionHelper.field(-6424356797178423239L, $key$).get(this),
        (String) ReflectionHelper.field(-6424117420111018671L, $key$).get(this),
        (String) ReflectionHelper.field(-6424223292561562710L, $key$).get(this),
        (String) ReflectionHelper.field(-6423440885947001319L, $key$).get(this),
        (String) ReflectionHelper.field(-6423531747138774294L, $key$).get(this),
        Long.valueOf(ReflectionHelper.field(-6423309908092632276L, $key$).getLong(this))});
      return (Integer) call(ReflectionHelper.method(-6424974903737618662L, $key$), null, values);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes the table entry selected by the arguments on first use and caches it.
  private static String decrypt(int hash, int seed, int m) {
    int idx = (hash ^ m ^ 0x41d8) & 0xFFFF;
    if (def[idx] == null) {
      char[] tab = tbl[idx].toCharArray();
      int q1;
      switch (tab[0] & 0xFF) {
        case 0: q1 = 37; break;
        case 1: q1 = 88; break;
        case 2: q1 = 20; break;
        case 3: q1 = 106; break;
        case 4: q1 = 231; break;
        case 5: q1 = 10; break;
        case 6: q1 = 229; break;
        case 7: q1 = 115; break;
        case 8: q1 = 188; break;
        case 9: q1 = 138; break;
        case 10: q1 = 64; break;
        case 11: q1 = 35; break;
        case 12: q1 = 87; break;
        case 13: q1 = 36; break;
        case 14: q1 = 254; break;
        case 15: q1 = 218; break;
        case 16: q1 = 114; break;
        case 17: q1 = 75; break;
        case 18: q1 = 1; break;
        case 19: q1 = 232; break;
        case 20: q1 = 191; break;
        case 21: q1 = 9; break;
        case 22: q1 = 101; break;
        case 23: q1 = 93; break;
        case 24: q1 = 252; break;
        case 25: q1 = 109; break;
        case 26: q1 = 96; break;
        case 27: q1 = 215; break;
        case 28: q1 = 153; break;
        case 29: q1 = 224; break;
        case 30: q1 = 144; break;
        case 31: q1 = 31; break;
        case 32: q1 = 255; break;
        case 33: q1 = 223; break;
        case 34: q1 = 225; break;
        case 35: q1 = 2; break;
        case 36: q1 = 127; break;
        case 37: q1 = 158; break;
        case 38: q1 = 94; break;
        case 39: q1 = 250; break;
        case 40: q1 = 203; break;
        case 41: q1 = 62; break;
        case 42: q1 = 247; break;
        case 43: q1 = 179; break;
        case 44: q1 = 89; break;
        case 45: q1 = 90; break;
        case 46: q1 = 147; break;
        case 47: q1 = 21; break;
        case 48: q1 = 70; break;
        case 49: q1 = 233; break;
        case 50: q1 = 63; break;
        case 51: q1 = 209; break;
        case 52: q1 = 178; break;
        case 53: q1 = 155; break;
        case 54: q1 = 98; break;
        case 55: q1 = 235; break;
        case 56: q1 = 240; break;
        case 57: q1 = 164; break;
        case 58: q1 = 161; break;
        case 59: q1 = 72; break;
        case 60: q1 = 243; break;
        case 61: q1 = 172; break;
        case 62: q1 = 201; break;
        case 63: q1 = 120; break;
        case 64: q1 = 135; break;
        case 65: q1 = 112; break;
        case 66: q1 = 49; break;
        case 67: q1 = 234; break;
        case 68: q1 = 45; break;
        case 69: q1 = 97; break;
        case 70: q1 = 99; break;
        case 71: q1 = 148; break;
        case 72: q1 = 54; break;
        case 73: q1 = 28; break;
        case 74: q1 = 199; break;
        case 75: q1 = 48; break;
        case 76: q1 = 25; break;
        case 77: q1 = 176; break;
        case 78: q1 = 157; break;
        case 79: q1 = 24; break;
        case 80: q1 = 66; break;
        case 81: q1 = 202; break;
        case 82: q1 = 124; break;
        case 83: q1 = 59; break;
        case 84: q1 = 189; break;
        case 85: q1 = 41; break;
        case 86: q1 = 159; break;
        case 87: q1 = 141; break;
        case 88: q1 = 73; break;
        case 89: q1 = 95; break;
        case 90: q1 = 61; break;
        case 91: q1 = 142; break;
        case 92: q1 = 180; break;
        case 93: q1 = 208; break;
        case 94: q1 = 83; break;
        case 95: q1 = 149; break;
        case 96: q1 = 39; break;
        case 97: q1 = 165; break;
        case 98: q1 = 219; break;
        case 99: q1 = 216; break;
        case 100: q1 = 23; break;
        case 101: q1 = 207; break;
        case 102: q1 = 29; break;
        case 103: q1 = 192; break;
        case 104: q1 = 150; break;
        case 105: q1 = 168; break;
        case 106: q1 = 220; break;
        case 107: q1 = 78; break;
        case 108: q1 = 167; break;
        case 109: q1 = 50; break;
        case 110: q1 = 169; break;
        case 111: q1 = 0; break;
        case 112: q1 = 51; break;
        case 113: q1 = 137; break;
        case 114: q1 = 79; break;
        case 115: q1 = 181; break;
        case 116: q1 = 17; break;
        case 117: q1 = 128; break;
        case 118: q1 = 7; break;
        case 119: q1 = 68; break;
        case 120: q1 = 84; break;
        case 121: q1 = 171; break;
        case 122: q1 = 103; break;
        case 123: q1 = 146; break;
        case 124: q1 = 206; break;
        case 125: q1 = 212; break;
        case 126: q1 = 152; break;
        case 127: q1 = 26; break;
        case 128: q1 = 74; break;
        case 129: q1 = 140; break;
        case 130: q1 = 52; break;
        case 131: q1 = 3; break;
        case 132: q1 = 193; break;
        case 133: q1 = 125; break;
        case 134: q1 = 34; break;
        case 135: q1 = 185; break;
        case 136: q1 = 174; break;
        case 137: q1 = 42; break;
        case 138: q1 = 113; break;
        case 139: q1 = 222; break;
        case 140: q1 = 19; break;
        case 141: q1 = 230; break;
        case 142: q1 = 57; break;
        case 143: q1 = 105; break;
        case 144: q1 = 126; break;
        case 145: q1 = 118; break;
        case 146: q1 = 77; break;
        case 147: q1 = 65; break;
        case 148: q1 = 244; break;
        case 149: q1 = 13; break;
        case 150: q1 = 6; break;
        case 151: q1 = 134; break;
        case 152: q1 = 221; break;
        case 153: q1 = 60; break;
        case 154: q1 = 177; break;
        case 155: q1 = 67; break;
        case 156: q1 = 122; break;
        case 157: q1 = 117; break;
        case 158: q1 = 69; break;
        case 159: q1 = 58; break;
        case 160: q1 = 190; break;
        case 161: q1 = 154; break;
        case 162: q1 = 12; break;
        case 163: q1 = 47; break;
        case 164: q1 = 236; break;
        case 165: q1 = 166; break;
        case 166: q1 = 15; break;
        case 167: q1 = 76; break;
        case 168: q1 = 38; break;
        case 169: q1 = 200; break;
        case 170: q1 = 173; break;
        case 171: q1 = 246; break;
        case 172: q1 = 237; break;
        case 173: q1 = 184; break;
        case 174: q1 = 56; break;
        case 175: q1 = 175; break;
        case 176: q1 = 86; break;
        case 177: q1 = 33; break;
        case 178: q1 = 248; break;
        case 179: q1 = 102; break;
        case 180: q1 = 241; break;
        case 181: q1 = 11; break;
        case 182: q1 = 132; break;
        case 183: q1 = 196; break;
        case 184: q1 = 226; break;
        case 185: q1 = 107; break;
        case 186: q1 = 217; break;
        case 187: q1 = 170; break;
        case 188: q1 = 143; break;
        case 189: q1 = 204; break;
        case 190: q1 = 22; break;
        case 191: q1 = 238; break;
        case 192: q1 = 130; break;
        case 193: q1 = 14; break;
        case 194: q1 = 85; break;
        case 195: q1 = 139; break;
        case 196: q1 = 32; break;
        case 197: q1 = 44; break;
        case 198: q1 = 4; break;
        case 199: q1 = 210; break;
        case 200: q1 = 251; break;
        case 201: q1 = 197; break;
        case 202: q1 = 8; break;
        case 203: q1 = 129; break;
        case 204: q1 = 227; break;
        case 205: q1 = 186; break;
        case 206: q1 = 121; break;
        case 207: q1 = 30; break;
        case 208: q1 = 163; break;
        case 209: q1 = 104; break;
        case 210: q1 = 18; break;
        case 211: q1 = 5; break;
        case 212: q1 = 53; break;
        case 213: q1 = 162; break;
        case 214: q1 = 111; break;
        case 215: q1 = 214; break;
        case 216: q1 = 108; break;
        case 217: q1 = 55; break;
        case 218: q1 = 100; break;
        case 219: q1 = 228; break;
        case 220: q1 = 43; break;
        case 221: q1 = 136; break;
        case 222: q1 = 253; break;
        case 223: q1 = 239; break;
        case 224: q1 = 27; break;
        case 225: q1 = 81; break;
        case 226: q1 = 242; break;
        case 227: q1 = 160; break;
        case 228: q1 = 198; break;
        case 229: q1 = 91; break;
        case 230: q1 = 245; break;
        case 231: q1 = 131; break;
        case 232: q1 = 145; break;
        case 233: q1 = 92; break;
        case 234: q1 = 213; break;
        case 235: q1 = 40; break;
        case 236: q1 = 80; break;
        case 237: q1 = 123; break;
        case 238: q1 = 151; break;
        case 239: q1 = 82; break;
        case 240: q1 = 110; break;
        case 241: q1 = 195; break;
        case 242: q1 = 16; break;
        case 243: q1 = 211; break;
        case 244: q1 = 119; break;
        case 245: q1 = 182; break;
        case 246: q1 = 183; break;
        case 247: q1 = 156; break;
        case 248: q1 = 187; break;
        case 249: q1 = 133; break;
        case 250: q1 = 194; break;
        case 251: q1 = 116; break;
        case 252: q1 = 249; break;
        case 253: q1 = 71; break;
        case 254: q1 = 46; break;
        default: q1 = 205; break;
      }
      int q = q1;

      int mixed = seed ^ m;
      int even = (mixed & 0xFF) - q;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xFFFF) >>> 8) - q;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < tab.length; i++) {
        if (i % 2 == 0) {
          tab[i] = (char) (tab[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ tab[i]) & 0xFF;
        }
        else {
          tab[i] = (char) (tab[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ tab[i]) & 0xFF;
        }
      }
      def[idx] = new String(tab).intern();
    }

    return def[idx];
  }

  // Invokes the method and rethrows the exception raised by its body.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
