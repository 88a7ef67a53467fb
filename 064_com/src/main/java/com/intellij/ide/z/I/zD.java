package com.intellij.ide.z.I;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class zD {
  private static final G<String> N;
  private static final G<String> v;
  private static final G<String> z;
  private static final G<Number> K;
  private static final G<String> V;
  private static final G<String> E;
  private static final G<String> f;
  private static final G<String> I;
  private static final G<String> A;

  private final long c;
  private final @NotNull Map<String, String> H;
  private final String x;
  private final String b;
  private final String r;
  private final String Z;
  private final long o;

  private static final String[] a;
  private static final String[] d;

  // Decodes the packed string table, then creates the G instances through reflection.
  static {
    try {
      long seed = 74990115392763L;
      String[] decoded = new String[19];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\r';
      int position = -1;
      boolean lastPass = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: mask = 35; break;
            case 1: mask = 72; break;
            case 2: mask = 68; break;
            case 3: mask = 99; break;
            case 4: mask = 37; break;
            case 5: mask = 8; break;
            default: mask = 111; break;
          }
          chars[index] = (char) (chars[index] ^ (112 ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPass) {
          break;
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u000e';
        position = -1;
        lastPass = true;
      }
      a = decoded;
      d = new String[19];

      Object[] arguments = ms.a(a(-13631280 - -(char) -7006, -13631280 - -(char) -26028, (int) seed), String.class);
      Method factory = ms.d(-8285071479709439249L, seed);
      try {
        N = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -7003, 13631280 - (char) -3228, (int) seed), String.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        v = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -7004, -13631280 - -(char) -6539, (int) seed), String.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        z = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -7001, -13631280 - -(char) -27457, (int) seed), Number.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        K = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -7002, 13631280 - (char) -25329, (int) seed), String.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        V = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -6999, -13631280 - -(char) -31572, (int) seed), String.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        E = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -7000, -13631280 - -(char) -17375, (int) seed), String.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        f = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -6997, 13631280 - (char) -28859, (int) seed), String.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        I = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(a(-13631280 - -(char) -6998, -13631280 - -(char) -3602, (int) seed), String.class);
      factory = ms.d(-8285071479709439249L, seed);
      try {
        A = (G) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  zD(long issuedAt, String challenge, @Nullable String userName, String hostName, String scopeName, long issuer, String realmName, long lifetimeSeconds) {
    this(issuedAt, issuer ^ 0x65c0db7a01d4L, challenge == null ? Collections.emptyMap() : Map.of(a(1586733420 - (char) -16589, -1586602350 + -(char) -260, (int) issuer), challenge), userName, hostName, scopeName, realmName, lifetimeSeconds);
  }

  zD(@NotNull long issuer, @NotNull Map map) {
    this(0L, issuer ^ 0x4d730b272052L, Map.copyOf(map), null, null, null, null, 3600L);
  }

  private zD(long issuedAt, @NotNull long issuer, @NotNull @Nullable Map map, @Nullable String userName, String hostName, String scopeName, String realmName, long lifetimeSeconds) {
    this.c = Math.max(issuedAt, 0L);
    this.H = map;
    this.x = userName;
    this.b = hostName;
    this.r = scopeName;
    this.Z = realmName;
    this.o = lifetimeSeconds;
  }

  public boolean Z(long idx) {
    try {
      boolean flag = Zm.N();
      Object value = this;
      if (idx > 0L) {
        if (!flag) {
          Object attributes = ms.c(-5343318795303715512L, idx).get(value);
          Object[] arguments = ms.d();
          Method call = ms.d(-5229227631681520197L, idx);
          boolean result;
          try {
            result = (Boolean) call.invoke(attributes, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (result) {
            return false;
          }
        }
        value = ms.c(-5342550934715095193L, idx).get(value);
      }
      String name = (String) value;
      if (idx >= 0L && !flag) {
        if (name != null) {
          return false;
        }
        name = (String) ms.c(-5342625626917858833L, idx).get(this);
      }
      if (idx > 0L && !flag) {
        if (name != null) {
          return false;
        }
        name = (String) ms.c(-5342400203638185331L, idx).get(this);
      }
      if (!flag) {
        if (name != null) {
          return false;
        }
        name = (String) ms.c(-5342481166070180302L, idx).get(this);
      }
      return name == null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Map Z_3(long idx) {
    try {
      return (Map) ms.c(-8571893233709432422L, idx).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String z(long idx) {
    try {
      Object attributes = ms.c(16784752128051371L, idx).get(this);
      Object[] arguments = ms.a(a(519430410 + (char) -30245, -519430410 - 21810, (int) idx));
      Method call = ms.d(196346867836564898L, idx);
      Object result;
      try {
        result = call.invoke(attributes, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public String Z_4(long idx) {
    try {
      return (String) ms.c(7603275554697313080L, idx).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String v(long idx, int offset) {
    try {
      return (String) ms.c(-1956960320143965981L, idx << 32 | (long) offset << 32 >>> 32).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String I(long idx) {
    try {
      return (String) ms.c(3092845626185186749L, idx).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String o(long idx) {
    try {
      return (String) ms.c(-7085885921295385024L, idx).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public long Z(long idx, int offset) {
    try {
      return ms.c(-8839150169651943690L, idx << 32 | (long) offset << 32 >>> 32).getLong(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public long z_3(long idx) {
    try {
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] arguments = ms.d();
      Method call = ms.d(-2125584577985353535L, idx);
      long now;
      try {
        now = (Long) call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elapsedArguments = ms.a(now - ms.c(-2289181544261083370L, idx).getLong(this));
      Method conversion = ms.d(-2125278667478594653L, idx);
      try {
        return (Long) conversion.invoke(unit, elapsedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.startup.ZT Z_5(long idx) {
    try {
      Object[] arguments = ms.a(idx ^ 0x3bd6152bdafdL, ms.c(-7153952717750399484L, idx).get(this));
      Method call = ms.d(-7150116371251058675L, idx);
      try {
        return (com.intellij.ide.startup.ZT) call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public static com.intellij.ide.startup.ZT Z(long idx, String hash) {
    long parseKey = idx ^ 0x3eed41e17181L;
    long parseHigh = parseKey >>> 32;
    int parseLow = (int) (parseKey << 32 >>> 32);
    long readKey = idx ^ 0x752e47a5cbffL;
    long readHigh = readKey >>> 32;
    int readLow = (int) (readKey << 32 >>> 32);
    try {
      if (hash == null) {
        return null;
      }
      String[] hashes = hash.split(a(416147250 - (char) -17769, 416147250 - 32701, (int) idx));
      if (hashes.length != 3) {
        return null;
      }
      Object[] arguments = ms.d();
      Method call = ms.d(4964435002403978185L, idx);
      Object decoder;
      try {
        decoder = call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(hashes[1].getBytes(StandardCharsets.UTF_8));
      call = ms.d(4935637298256847983L, idx);
      byte[] data;
      try {
        data = (byte[]) call.invoke(decoder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(parseHigh, new String(data, StandardCharsets.UTF_8), parseLow);
      call = ms.d(4964501343290671265L, idx);
      J json;
      try {
        json = (J) call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(readHigh, readLow, ms.c(5064199866914719570L, idx).get(null));
      call = ms.d(4964591793394335245L, idx);
      Object read;
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String method = (String) read;
      Object userValue = method;
      if (idx > 0L) {
        if (userValue == null) {
          return null;
        }
        arguments = ms.a(readHigh, readLow, ms.c(5064244880130374437L, idx).get(null));
        call = ms.d(4964591793394335245L, idx);
        try {
          userValue = call.invoke(json, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String userHash = (String) userValue;
      arguments = ms.a(readHigh, readLow, ms.c(5063779684529611313L, idx).get(null));
      call = ms.d(4964591793394335245L, idx);
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String hostHash = (String) read;
      arguments = ms.a(readHigh, readLow, ms.c(5063874703564714097L, idx).get(null));
      call = ms.d(4964591793394335245L, idx);
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String key = (String) read;
      arguments = ms.a(readHigh, readLow, ms.c(5063908919059981498L, idx).get(null));
      call = ms.d(4964591793394335245L, idx);
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String value = (String) read;
      return new zf(method, hash, hostHash, key, userHash, value);
    } catch (Throwable thrown) {
      return null;
    }
  }

  public zD Z(long idx, String userName, String hostName, Number lifetimeSeconds) {
    try {
      long nameKey = idx ^ 0x3e194a8603aeL;
      long issuer = idx ^ 0x21300ae28b73L;
      long issuedAt;
      if (userName != null) {
        Object[] arguments = ms.d();
        Method call = ms.d(84531401988017005L, idx);
        try {
          issuedAt = (Long) call.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        issuedAt = ms.c(258685715704904890L, idx).getLong(this);
      }
      String challenge;
      if (userName != null) {
        challenge = userName;
      } else {
        Object[] arguments = ms.a(nameKey);
        Method call = ms.d(89200264443127905L, idx);
        try {
          challenge = (String) call.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new zD(issuedAt, challenge, (String) ms.c(258493376970264874L, idx).get(this),
          hostName != null ? hostName : (String) ms.c(258400815496243106L, idx).get(this),
          (String) ms.c(258626238792422592L, idx).get(this), issuer,
          (String) ms.c(258563143760257151L, idx).get(this),
          lifetimeSeconds != null ? lifetimeSeconds.longValue() : ms.c(258796777431654452L, idx).getLong(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static zD Z(zD token, long idx, String scopeName) {
    try {
      long parseKey = idx ^ 0x4f4d5d8338dfL;
      long parseHigh = parseKey >>> 32;
      int parseLow = (int) (parseKey << 32 >>> 32);
      long readKey = idx ^ 0x48e5bc782a1L;
      long readHigh = readKey >>> 32;
      int readLow = (int) (readKey << 32 >>> 32);
      long overrideKey = idx ^ 0x1dc550df0c8dL;
      Object[] arguments = ms.a(parseHigh, scopeName, parseLow);
      Method call = ms.d(989386790238947839L, idx);
      J json;
      try {
        json = (J) call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(readHigh, readLow, ms.c(1088433863957160036L, idx).get(null));
      call = ms.d(989582792930424659L, idx);
      Object read;
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String method = (String) read;
      arguments = ms.a(readHigh, readLow, ms.c(1088369013282811757L, idx).get(null));
      call = ms.d(989582792930424659L, idx);
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String userHash = (String) read;
      arguments = ms.a(readHigh, readLow, ms.c(1086875861789245699L, idx).get(null));
      call = ms.d(989582792930424659L, idx);
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(overrideKey, method, userHash, (Number) read);
      call = ms.d(1086812677241824087L, idx);
      try {
        return (zD) call.invoke(token, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static zD Z(String challenge, String challengeKey, long validFor, String challengeValue) {
    try {
      long parseKey = validFor ^ 0x2f7c44d41719L;
      long parseHigh = parseKey >>> 32;
      int parseLow = (int) (parseKey << 32 >>> 32);
      long readKey = validFor ^ 0x64bf4290ad67L;
      long readHigh = readKey >>> 32;
      int readLow = (int) (readKey << 32 >>> 32);
      long issuer = validFor ^ 0x5cc4436aa838L;
      Object[] arguments = ms.d();
      Method call = ms.d(2478999773778323494L, validFor);
      long issuedAt;
      try {
        issuedAt = (Long) call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean flag = Zm.N();
      arguments = ms.a(parseHigh, challenge, parseLow);
      call = ms.d(2485250571313817145L, validFor);
      J json;
      try {
        json = (J) call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ms.a(readHigh, readLow, ms.c(2367913619011342242L, validFor).get(null));
      call = ms.d(2485376214410451093L, validFor);
      Object read;
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String realmName = (String) read;
      String hostName = realmName;
      if (!flag) {
        if (hostName == null) {
          return null;
        }
        arguments = ms.a(readHigh, readLow, ms.c(2367989506588836011L, validFor).get(null));
        call = ms.d(2485376214410451093L, validFor);
        try {
          read = call.invoke(json, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        hostName = (String) read;
      }
      Object timeout = hostName;
      if (!flag) {
        if (timeout == null) {
          return null;
        }
        arguments = ms.a(readHigh, readLow, ms.c(2365300094262193861L, validFor).get(null));
        call = ms.d(2485376214410451093L, validFor);
        try {
          timeout = call.invoke(json, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Number timeoutValue = (Number) timeout;
      arguments = ms.a(readHigh, readLow, ms.c(2365425215346110034L, validFor).get(null));
      call = ms.d(2485376214410451093L, validFor);
      try {
        read = call.invoke(json, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String refresh = (String) read;
      long value = timeoutValue != null ? timeoutValue.longValue() : 3600L;
      return new zD(issuedAt, realmName, refresh, hostName, challengeKey, issuer, challengeValue, value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      long key = 99542837032872L;
      Object[] arguments = ms.a(key ^ 0x35d08186f4c6L);
      Method call = ms.d(-696671581711098103L, key);
      String resultMap;
      try {
        resultMap = (String) call.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return resultMap + "" + (String) ms.c(-793106794244577726L, key).get(this) + ""
          + (String) ms.c(-793181202972159798L, key).get(this) + ""
          + (String) ms.c(-792957922831129688L, key).get(this) + ""
          + (String) ms.c(-793035926063917289L, key).get(this) + ""
          + ms.c(-792803385193228452L, key).getLong(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean equals(Object other) {
    try {
      long key = 138924238481628L;
      boolean flag = Zm.K();
      Object candidate = this;
      if (flag) {
        if (candidate == other) {
          return true;
        }
        candidate = other;
      }
      if (candidate == null) {
        return false;
      }
      Object compared = getClass();
      if (flag) {
        if (compared != other.getClass()) {
          return false;
        }
        compared = other;
      }
      zD that = (zD) compared;
      long own = ms.c(-6085698639101507544L, key).getLong(this);
      long theirs = ms.c(-6085698639101507544L, key).getLong(that);
      int result = own < theirs ? -1 : own == theirs ? 0 : 1;
      if (flag) {
        if (result != 0) {
          return false;
        }
        result = ((Map) ms.c(-6086139196900580583L, key).get(this))
            .equals((Map) ms.c(-6086139196900580583L, key).get(that)) ? 1 : 0;
      }
      if (flag) {
        if (result == 0) {
          return false;
        }
        Object[] arguments = ms.a(ms.c(-6085923012282402506L, key).get(this),
            ms.c(-6085923012282402506L, key).get(that));
        Method call = ms.d(-6237071859742583331L, key);
        try {
          result = ((Boolean) call.invoke(null, arguments)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        if (result == 0) {
          return false;
        }
        Object[] arguments = ms.a(ms.c(-6086006640090181698L, key).get(this),
            ms.c(-6086006640090181698L, key).get(that));
        Method call = ms.d(-6237071859742583331L, key);
        try {
          result = ((Boolean) call.invoke(null, arguments)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        if (result == 0) {
          return false;
        }
        Object[] arguments = ms.a(ms.c(-6085774692855841572L, key).get(this),
            ms.c(-6085774692855841572L, key).get(that));
        Method call = ms.d(-6237071859742583331L, key);
        try {
          result = ((Boolean) call.invoke(null, arguments)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        if (result == 0) {
          return false;
        }
        Object[] arguments = ms.a(ms.c(-6085850909046994845L, key).get(this),
            ms.c(-6085850909046994845L, key).get(that));
        Method call = ms.d(-6237071859742583331L, key);
        try {
          result = ((Boolean) call.invoke(null, arguments)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!flag) {
        return (result & 1) != 0;
      }
      return result != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 42237887832311L;
      Object[] arguments = ms.a(new Object[]{(Map) ms.c(-2043815545693361358L, key).get(this),
          (String) ms.c(-2044302795629760227L, key).get(this),
          (String) ms.c(-2044228480376256619L, key).get(this),
          (String) ms.c(-2044172321204357897L, key).get(this),
          (String) ms.c(-2044090091790778296L, key).get(this),
          Long.valueOf(ms.c(-2044606299279687677L, key).getLong(this))});
      Method call = ms.d(-2040684017497300511L, key);
      try {
        return (Integer) call.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** XOR transform for constants. */
  private static String a(int slotCode, int maskCode, int key) {
    int slot = (slotCode ^ key ^ 0x698a) & 0xffff;
    if (d[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 228; break;
        case 1: shift = 112; break;
        case 2: shift = 54; break;
        case 3: shift = 23; break;
        case 4: shift = 6; break;
        case 5: shift = 98; break;
        case 6: shift = 35; break;
        case 7: shift = 214; break;
        case 8: shift = 57; break;
        case 9: shift = 229; break;
        case 10: shift = 56; break;
        case 11: shift = 134; break;
        case 12: shift = 51; break;
        case 13: shift = 137; break;
        case 14: shift = 189; break;
        case 15: shift = 154; break;
        case 16: shift = 26; break;
        case 17: shift = 38; break;
        case 18: shift = 156; break;
        case 19: shift = 18; break;
        case 20: shift = 166; break;
        case 21: shift = 88; break;
        case 22: shift = 103; break;
        case 23: shift = 132; break;
        case 24: shift = 107; break;
        case 25: shift = 128; break;
        case 26: shift = 249; break;
        case 27: shift = 242; break;
        case 28: shift = 248; break;
        case 29: shift = 86; break;
        case 30: shift = 11; break;
        case 31: shift = 93; break;
        case 32: shift = 244; break;
        case 33: shift = 226; break;
        case 34: shift = 157; break;
        case 35: shift = 53; break;
        case 36: shift = 114; break;
        case 37: shift = 148; break;
        case 38: shift = 124; break;
        case 39: shift = 167; break;
        case 40: shift = 76; break;
        case 41: shift = 100; break;
        case 42: shift = 241; break;
        case 43: shift = 46; break;
        case 44: shift = 170; break;
        case 45: shift = 245; break;
        case 46: shift = 84; break;
        case 47: shift = 131; break;
        case 48: shift = 138; break;
        case 49: shift = 29; break;
        case 50: shift = 178; break;
        case 51: shift = 183; break;
        case 52: shift = 243; break;
        case 53: shift = 215; break;
        case 54: shift = 16; break;
        case 55: shift = 62; break;
        case 56: shift = 207; break;
        case 57: shift = 194; break;
        case 58: shift = 24; break;
        case 59: shift = 235; break;
        case 60: shift = 67; break;
        case 61: shift = 101; break;
        case 62: shift = 140; break;
        case 63: shift = 205; break;
        case 64: shift = 176; break;
        case 65: shift = 163; break;
        case 66: shift = 119; break;
        case 67: shift = 251; break;
        case 68: shift = 232; break;
        case 69: shift = 104; break;
        case 70: shift = 19; break;
        case 71: shift = 136; break;
        case 72: shift = 94; break;
        case 73: shift = 237; break;
        case 74: shift = 173; break;
        case 75: shift = 31; break;
        case 76: shift = 216; break;
        case 77: shift = 91; break;
        case 78: shift = 200; break;
        case 79: shift = 197; break;
        case 80: shift = 85; break;
        case 81: shift = 5; break;
        case 82: shift = 10; break;
        case 83: shift = 17; break;
        case 84: shift = 27; break;
        case 85: shift = 64; break;
        case 86: shift = 192; break;
        case 87: shift = 82; break;
        case 88: shift = 164; break;
        case 89: shift = 109; break;
        case 90: shift = 212; break;
        case 91: shift = 252; break;
        case 92: shift = 177; break;
        case 93: shift = 59; break;
        case 94: shift = 187; break;
        case 95: shift = 158; break;
        case 96: shift = 117; break;
        case 97: shift = 2; break;
        case 98: shift = 225; break;
        case 99: shift = 120; break;
        case 100: shift = 45; break;
        case 101: shift = 42; break;
        case 102: shift = 9; break;
        case 103: shift = 201; break;
        case 104: shift = 20; break;
        case 105: shift = 172; break;
        case 106: shift = 87; break;
        case 107: shift = 34; break;
        case 108: shift = 7; break;
        case 109: shift = 4; break;
        case 110: shift = 15; break;
        case 111: shift = 254; break;
        case 112: shift = 130; break;
        case 113: shift = 21; break;
        case 114: shift = 211; break;
        case 115: shift = 155; break;
        case 116: shift = 222; break;
        case 117: shift = 75; break;
        case 118: shift = 97; break;
        case 119: shift = 113; break;
        case 120: shift = 250; break;
        case 121: shift = 184; break;
        case 122: shift = 52; break;
        case 123: shift = 105; break;
        case 124: shift = 208; break;
        case 125: shift = 61; break;
        case 126: shift = 3; break;
        case 127: shift = 162; break;
        case 128: shift = 165; break;
        case 129: shift = 139; break;
        case 130: shift = 50; break;
        case 131: shift = 33; break;
        case 132: shift = 141; break;
        case 133: shift = 14; break;
        case 134: shift = 221; break;
        case 135: shift = 95; break;
        case 136: shift = 174; break;
        case 137: shift = 25; break;
        case 138: shift = 36; break;
        case 139: shift = 224; break;
        case 140: shift = 230; break;
        case 141: shift = 58; break;
        case 142: shift = 102; break;
        case 143: shift = 185; break;
        case 144: shift = 127; break;
        case 145: shift = 231; break;
        case 146: shift = 144; break;
        case 147: shift = 169; break;
        case 148: shift = 41; break;
        case 149: shift = 92; break;
        case 150: shift = 193; break;
        case 151: shift = 147; break;
        case 152: shift = 126; break;
        case 153: shift = 204; break;
        case 154: shift = 246; break;
        case 155: shift = 213; break;
        case 156: shift = 142; break;
        case 157: shift = 83; break;
        case 158: shift = 125; break;
        case 159: shift = 71; break;
        case 160: shift = 218; break;
        case 161: shift = 153; break;
        case 162: shift = 182; break;
        case 163: shift = 202; break;
        case 164: shift = 74; break;
        case 165: shift = 133; break;
        case 166: shift = 171; break;
        case 167: shift = 115; break;
        case 168: shift = 159; break;
        case 169: shift = 106; break;
        case 170: shift = 149; break;
        case 171: shift = 43; break;
        case 172: shift = 111; break;
        case 173: shift = 70; break;
        case 174: shift = 150; break;
        case 175: shift = 68; break;
        case 176: shift = 63; break;
        case 177: shift = 72; break;
        case 178: shift = 39; break;
        case 179: shift = 118; break;
        case 180: shift = 236; break;
        case 181: shift = 1; break;
        case 182: shift = 123; break;
        case 183: shift = 181; break;
        case 184: shift = 220; break;
        case 185: shift = 8; break;
        case 186: shift = 77; break;
        case 187: shift = 217; break;
        case 188: shift = 79; break;
        case 189: shift = 233; break;
        case 190: shift = 89; break;
        case 191: shift = 198; break;
        case 192: shift = 188; break;
        case 193: shift = 96; break;
        case 194: shift = 13; break;
        case 195: shift = 40; break;
        case 196: shift = 47; break;
        case 197: shift = 179; break;
        case 198: shift = 190; break;
        case 199: shift = 30; break;
        case 200: shift = 152; break;
        case 201: shift = 28; break;
        case 202: shift = 44; break;
        case 203: shift = 65; break;
        case 204: shift = 32; break;
        case 205: shift = 78; break;
        case 206: shift = 48; break;
        case 207: shift = 49; break;
        case 208: shift = 55; break;
        case 209: shift = 160; break;
        case 210: shift = 90; break;
        case 211: shift = 116; break;
        case 212: shift = 122; break;
        case 213: shift = 206; break;
        case 214: shift = 247; break;
        case 215: shift = 238; break;
        case 216: shift = 0; break;
        case 217: shift = 209; break;
        case 218: shift = 129; break;
        case 219: shift = 66; break;
        case 220: shift = 12; break;
        case 221: shift = 73; break;
        case 222: shift = 108; break;
        case 223: shift = 227; break;
        case 224: shift = 239; break;
        case 225: shift = 37; break;
        case 226: shift = 135; break;
        case 227: shift = 60; break;
        case 228: shift = 22; break;
        case 229: shift = 210; break;
        case 230: shift = 223; break;
        case 231: shift = 234; break;
        case 232: shift = 143; break;
        case 233: shift = 151; break;
        case 234: shift = 195; break;
        case 235: shift = 110; break;
        case 236: shift = 186; break;
        case 237: shift = 168; break;
        case 238: shift = 99; break;
        case 239: shift = 240; break;
        case 240: shift = 203; break;
        case 241: shift = 191; break;
        case 242: shift = 219; break;
        case 243: shift = 145; break;
        case 244: shift = 161; break;
        case 245: shift = 69; break;
        case 246: shift = 180; break;
        case 247: shift = 146; break;
        case 248: shift = 175; break;
        case 249: shift = 196; break;
        case 250: shift = 199; break;
        case 251: shift = 255; break;
        case 252: shift = 253; break;
        case 253: shift = 80; break;
        case 254: shift = 81; break;
        default: shift = 121; break;
      }
      int mixed = maskCode ^ key;
      int lowKey = (mixed & 0xff) - shift;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 0xffff) >>> 8) - shift;
      if (highKey < 0) {
        highKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
        }
      }
      d[slot] = new String(chars).intern();
    }
    return d[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
