package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.intellij.ide.remote.ClientSettings;
import com.intellij.ide.bindings.ClientSession2;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceConfig {
  private static final Lookup<String> keyOne;
  private static final Lookup<String> keyTwo;
  private static final Lookup<String> keyThree;
  private static final Lookup<Number> keyNumber;
  private static final Lookup<String> keyFour;
  private static final Lookup<String> keyFive;
  private static final Lookup<String> keySix;
  private static final Lookup<String> keySeven;
  private static final Lookup<String> keyEight;

  private final long server;
  private final @NotNull Map<String, String> params;
  private final String region;
  private final String host;
  private final String path;
  private final String query;
  private final long ttl;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  ServiceConfig(long server, String label, int code, long label3, @Nullable String r, String h, String path, String query, long ttl) {
    this(server, label == null ? Collections.<String, String>emptyMap()
            : Map.of(decodeString(2046658050 - (char) -13136, -2046658050 - -(char) -8466,
                (int) ((long) code << 32 | label3 << 32 >>> 32)), label),
        r,
        (int) ((((long) code << 32 | label3 << 32 >>> 32) ^ 0x525b6e96f6ddL) >>> 32),
        h, path, query, ttl,
        (((long) code << 32 | label3 << 32 >>> 32) ^ 0x525b6e96f6ddL) << 32 >>> 32);
  }

  ServiceConfig(long server, @NotNull Map params) {
    this(0L, Map.copyOf(requireParams(params)), null, (int) ((server ^ 0x19a09e61b792L) >>> 32), null, null, null, 3600L,
        (server ^ 0x19a09e61b792L) << 32 >>> 32);
  }

  private ServiceConfig(long server, @NotNull Map params, @Nullable String r, int code, String h, String path, String query, long ttl, long label3) {
    if (params == null) {
      failWithMessage(1);
    }
    this.server = Math.max(server, 0L);
    this.params = params;
    this.region = r;
    this.host = h;
    this.path = path;
    this.query = query;
    this.ttl = ttl;
  }

  // Runs the null check of the copying constructor before the map is copied.
  private static Map requireParams(Map params) {
    if (params == null) {
      failWithMessage(0);
    }
    return params;
  }

  public boolean hasNoValue(long server) {
    try {
      ClientSettings[] settings = SettingsHolder.getSettings();
      Object value = this;
      if (server > 0L) {
        if (settings != null) {
          Object holder = ReflectionSupport.field(8753775299565383272L, server).get(value);
          Object[] checkArgs = ReflectionSupport.noArgs();
          Method check = ReflectionSupport.method(8917720692609261709L, server);
          boolean flag;
          try {
            flag = (Boolean) check.invoke(holder, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag) {
            return false;
          }
        }
        value = ReflectionSupport.field(8753825029096423376L, server).get(value);
      }
      String text = (String) value;
      if (server >= 0L && settings != null) {
        if (text != null) {
          return false;
        }
        text = (String) ReflectionSupport.field(8753311011630542091L, server).get(this);
        if (text != null) {
          return false;
        }
        text = (String) ReflectionSupport.field(8753394970691582903L, server).get(this);
      }
      if (settings != null) {
        if (text != null) {
          return false;
        }
        text = (String) ReflectionSupport.field(8753494646708600669L, server).get(this);
      }
      return text == null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @NotNull Map getParams(long server) {
    try {
      Map map = (Map) ReflectionSupport.field(-8929261770655263993L, server).get(this);
      if (server >= 0L && map == null) {
        Object[] failArgs = ReflectionSupport.args(2);
        Method fail = ReflectionSupport.method(-8928432093350396261L, server);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return map;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getLabel(long server) {
    try {
      Object map = ReflectionSupport.field(5779129339922073376L, server).get(this);
      Object[] getArgs = ReflectionSupport.args(decodeString(674093010 + 10087, -674093010 - -6561, (int) server));
      Method get = ReflectionSupport.method(5958514925434196216L, server);
      Object label;
      try {
        label = get.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) label;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getRegion(long server) {
    try {
      return (String) ReflectionSupport.field(327249844178534945L, server).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getHost(long server) {
    try {
      return (String) ReflectionSupport.field(-8161016385337419057L, server).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getPath(long server) {
    try {
      return (String) ReflectionSupport.field(-4043101071311403735L, server).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getQuery(long server) {
    try {
      return (String) ReflectionSupport.field(-3694956381313971553L, server).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public long getTtl(long server) {
    try {
      return ReflectionSupport.field(8278388274629124941L, server).getLong(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public long remainingNanos(int server, long code) {
    try {
      long global = (long) server << 32 | code << 32 >>> 32;
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] clockArgs = ReflectionSupport.noArgs();
      Method clock = ReflectionSupport.method(-7099974420078197421L, global);
      long now;
      try {
        now = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = ReflectionSupport.args(now
          - ReflectionSupport.field(-6919990323214610198L, global).getLong(this));
      Method convert = ReflectionSupport.method(-7100260633942476676L, global);
      try {
        return (Long) convert.invoke(unit, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable ClientSession2 getCipher(int server, long code) {
    try {
      long global = (long) server << 32 | code << 32 >>> 32;
      Object[] parseArgs = ReflectionSupport.args(ReflectionSupport.field(-4562191423771736572L, global).get(this),
          global ^ 0x60aed4ad1866L);
      Method parse = ReflectionSupport.method(-4574592487170085167L, global);
      try {
        return (ClientSession2) parse.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable static ClientSession2 parse(String remaining, long passphrase) {
    long readKey = passphrase ^ 0x1badd19b9356L;
    int readHigh = (int) (readKey >>> 32);
    long readLow = readKey << 32 >>> 32;
    long claimKey = passphrase ^ 0x6a8ee129ffdL;
    try {
      if (remaining == null) {
        return null;
      }
      String[] parts = remaining.split(decodeString(-1035059790 - -14862, -1035059790 - 10052, (int) passphrase));
      if (parts.length != 3) {
        return null;
      }
      Object[] decoderArgs = ReflectionSupport.noArgs();
      Method decoderFactory = ReflectionSupport.method(-2711480342689284586L, passphrase);
      Object decoder;
      try {
        decoder = decoderFactory.invoke(null, decoderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionSupport.args(parts[1].getBytes(StandardCharsets.UTF_8));
      Method decode = ReflectionSupport.method(-2711685426726042133L, passphrase);
      byte[] payload;
      try {
        payload = (byte[]) decode.invoke(decoder, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readArgs = ReflectionSupport.args(readHigh, new String(payload, StandardCharsets.UTF_8), readLow);
      Method read = ReflectionSupport.method(-2711526725863269431L, passphrase);
      Accessor han;
      try {
        han = (Accessor) read.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] claimArgs = ReflectionSupport.args(ReflectionSupport.field(-2824258869323504667L, passphrase).get(null), claimKey);
      Method claim = ReflectionSupport.method(-2713102983525674384L, passphrase);
      Object value;
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String region = (String) value;
      Object hostValue = region;
      if (passphrase > 0L) {
        if (hostValue == null) {
          return null;
        }
        claimArgs = ReflectionSupport.args(ReflectionSupport.field(-2824058968165241493L, passphrase).get(null), claimKey);
        claim = ReflectionSupport.method(-2713102983525674384L, passphrase);
        try {
          hostValue = claim.invoke(han, claimArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String host = (String) hostValue;
      claimArgs = ReflectionSupport.args(ReflectionSupport.field(-2824123586943914746L, passphrase).get(null), claimKey);
      claim = ReflectionSupport.method(-2713102983525674384L, passphrase);
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String path = (String) value;
      claimArgs = ReflectionSupport.args(ReflectionSupport.field(-2825620530370324444L, passphrase).get(null), claimKey);
      claim = ReflectionSupport.method(-2713102983525674384L, passphrase);
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String query = (String) value;
      claimArgs = ReflectionSupport.args(ReflectionSupport.field(-2825662549865020016L, passphrase).get(null), claimKey);
      claim = ReflectionSupport.method(-2713102983525674384L, passphrase);
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String last = (String) value;
      return new TokenInfo(region, remaining, path, query, host, last);
    } catch (Throwable e) {
      return null;
    }
  }

  public ServiceConfig withOverrides(long server, String label, String h, Number expiry) {
    try {
      long labelKey = server ^ 0x7306e8258d4eL;
      long configKey = server ^ 0x258b9f4cb24L;
      int configHigh = (int) (configKey >>> 32);
      long configLow = configKey << 32 >>> 32;
      long created;
      if (label != null) {
        Object[] clockArgs = ReflectionSupport.noArgs();
        Method clock = ReflectionSupport.method(-2305910205968267301L, server);
        try {
          created = (Long) clock.invoke(null, clockArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        created = ReflectionSupport.field(-2486178903545720222L, server).getLong(this);
      }
      String newLabel;
      if (label != null) {
        newLabel = label;
      } else {
        Object[] labelArgs = ReflectionSupport.args(labelKey);
        Method labelMethod = ReflectionSupport.method(-2313754438107414231L, server);
        try {
          newLabel = (String) labelMethod.invoke(this, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new ServiceConfig(created, newLabel, configHigh, configLow,
          (String) ReflectionSupport.field(-2486662371436946474L, server).get(this),
          h != null ? h : (String) ReflectionSupport.field(-2487027989022488307L, server).get(this),
          (String) ReflectionSupport.field(-2487110019374407759L, server).get(this),
          (String) ReflectionSupport.field(-2486860261432632485L, server).get(this),
          expiry != null ? expiry.longValue()
              : ReflectionSupport.field(-2486930556956799789L, server).getLong(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static ServiceConfig withValue(int server, ServiceConfig region, long code, String label) {
    try {
      long global = (long) server << 32 | code << 32 >>> 32;
      long readKey = global ^ 0x4f3310a729a8L;
      int readHigh = (int) (readKey >>> 32);
      long readLow = readKey << 32 >>> 32;
      long claimKey = global ^ 0x52362f2e2503L;
      long overrideKey = global ^ 0x7a9dc37abf4aL;
      Object[] readArgs = ReflectionSupport.args(readHigh, label, readLow);
      Method read = ReflectionSupport.method(6962824860322865463L, global);
      Accessor han;
      try {
        han = (Accessor) read.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] claimArgs = ReflectionSupport.args(ReflectionSupport.field(7076681366127586979L, global).get(null), claimKey);
      Method claim = ReflectionSupport.method(6964618537081694350L, global);
      Object value;
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String r = (String) value;
      claimArgs = ReflectionSupport.args(ReflectionSupport.field(7076753202573107802L, global).get(null), claimKey);
      claim = ReflectionSupport.method(6964618537081694350L, global);
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String h = (String) value;
      claimArgs = ReflectionSupport.args(ReflectionSupport.field(7076840874433888593L, global).get(null), claimKey);
      claim = ReflectionSupport.method(6964618537081694350L, global);
      Object expiry;
      try {
        expiry = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] overrideArgs = ReflectionSupport.args(overrideKey, r, h, (Number) expiry);
      Method override = ReflectionSupport.method(7076285441154315424L, global);
      try {
        return (ServiceConfig) override.invoke(region, overrideArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static ServiceConfig create(int server, String label, String h, String k, long ttl1) {
    try {
      long global = (long) server << 32 | ttl1 << 32 >>> 32;
      long readKey = global ^ 0x695285b7592fL;
      int readHigh = (int) (readKey >>> 32);
      long readLow = readKey << 32 >>> 32;
      long claimKey = global ^ 0x7457ba3e5584L;
      long configKey = global ^ 0x5ea4ef9e04e9L;
      int configHigh = (int) (configKey >>> 32);
      long configLow = configKey << 32 >>> 32;
      ClientSettings[] settings = SettingsHolder.getSettings();
      Object[] clockArgs = ReflectionSupport.noArgs();
      Method clock = ReflectionSupport.method(1167169108873742358L, global);
      long created;
      try {
        created = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readArgs = ReflectionSupport.args(readHigh, label, readLow);
      Method read = ReflectionSupport.method(1164121338183274928L, global);
      Accessor han;
      try {
        han = (Accessor) read.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] claimArgs = ReflectionSupport.args(ReflectionSupport.field(1347220967431691812L, global).get(null), claimKey);
      Method claim = ReflectionSupport.method(1162049415524554761L, global);
      Object value;
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String l = (String) value;
      String r = l;
      if (settings != null) {
        if (r == null) {
          return null;
        }
        claimArgs = ReflectionSupport.args(ReflectionSupport.field(1347293078752989917L, global).get(null), claimKey);
        claim = ReflectionSupport.method(1162049415524554761L, global);
        try {
          value = claim.invoke(han, claimArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        r = (String) value;
      }
      String hostValue = r;
      Object expiryValue = hostValue;
      if (settings != null) {
        if (expiryValue == null) {
          return null;
        }
        claimArgs = ReflectionSupport.args(ReflectionSupport.field(1347380195891917270L, global).get(null), claimKey);
        claim = ReflectionSupport.method(1162049415524554761L, global);
        try {
          expiryValue = claim.invoke(han, claimArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Number expiry = (Number) expiryValue;
      claimArgs = ReflectionSupport.args(ReflectionSupport.field(1347550457238249053L, global).get(null), claimKey);
      claim = ReflectionSupport.method(1162049415524554761L, global);
      try {
        value = claim.invoke(han, claimArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String q = (String) value;
      long ttlSeconds = expiry != null ? expiry.longValue() : 3600L;
      return new ServiceConfig(created, l, configHigh, configLow, q, hostValue, h, k, ttlSeconds);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String toString() {
    try {
      long global = 96725079100215L;
      Object[] labelArgs = ReflectionSupport.args(global ^ 0x5a9a58295820L);
      Method labelMethod = ReflectionSupport.method(760489330687022151L, global);
      String label;
      try {
        label = (String) labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return label + "" + (String) ReflectionSupport.field(582002442072706744L, global).get(this) + ""
          + (String) ReflectionSupport.field(581637958358047843L, global).get(this) + ""
          + (String) ReflectionSupport.field(581574589102115551L, global).get(this) + ""
          + (String) ReflectionSupport.field(581751980604067381L, global).get(this) + ""
          + ReflectionSupport.field(581681547104115133L, global).getLong(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean equals(Object o) {
    try {
      long global = 74187905787035L;
      ClientSettings[] settings = SettingsHolder.getSettings();
      Object candidate;
      if (settings == null) {
        candidate = this;
      } else {
        if (this == o) {
          return true;
        }
        candidate = o;
      }
      if (candidate == null) {
        return false;
      }
      Object same = getClass();
      if (settings != null) {
        if (same != o.getClass()) {
          return false;
        }
        same = o;
      }
      ServiceConfig e = (ServiceConfig) same;
      long mine = ReflectionSupport.field(7475580419391632913L, global).getLong(this);
      long theirs = ReflectionSupport.field(7475580419391632913L, global).getLong(e);
      int q = mine < theirs ? -1 : mine == theirs ? 0 : 1;
      if (settings == null) {
        return (q & 1) != 0;
      }
      if (q != 0) {
        return false;
      }
      if (!((Map) ReflectionSupport.field(7475933153736061100L, global).get(this))
          .equals((Map) ReflectionSupport.field(7475933153736061100L, global).get(e))) {
        return false;
      }
      Method equalsMethod = ReflectionSupport.method(7286502671782951275L, global);
      Object[] equalsArgs = ReflectionSupport.args(ReflectionSupport.field(7475874924466872596L, global).get(this),
          ReflectionSupport.field(7475874924466872596L, global).get(e));
      try {
        if (!((Boolean) equalsMethod.invoke(null, equalsArgs)).booleanValue()) {
          return false;
        }
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      equalsArgs = ReflectionSupport.args(ReflectionSupport.field(7475535738112504783L, global).get(this),
          ReflectionSupport.field(7475535738112504783L, global).get(e));
      equalsMethod = ReflectionSupport.method(7286502671782951275L, global);
      try {
        if (!((Boolean) equalsMethod.invoke(null, equalsArgs)).booleanValue()) {
          return false;
        }
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      equalsArgs = ReflectionSupport.args(ReflectionSupport.field(7475482251844461939L, global).get(this),
          ReflectionSupport.field(7475482251844461939L, global).get(e));
      equalsMethod = ReflectionSupport.method(7286502671782951275L, global);
      try {
        if (!((Boolean) equalsMethod.invoke(null, equalsArgs)).booleanValue()) {
          return false;
        }
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      equalsArgs = ReflectionSupport.args(ReflectionSupport.field(7475650860944941465L, global).get(this),
          ReflectionSupport.field(7475650860944941465L, global).get(e));
      equalsMethod = ReflectionSupport.method(7286502671782951275L, global);
      try {
        return ((Boolean) equalsMethod.invoke(null, equalsArgs)).booleanValue();
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public int hashCode() {
    try {
      long global = 49834423347351L;
      Object[] hashArgs = ReflectionSupport.args(new Object[]{});
      Method hash = ReflectionSupport.method(-1463412294079387243L, global);
      try {
        return (Integer) hash.invoke(null, hashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void failWithMessage(int case2293549) {
    long global = 19936385098023L;
    ClientSettings[] settings = SettingsHolder.getSettings();
    String msg;
    switch (case2293549) {
      case 2:
        msg = decodeString(853134630 - (char) -32735, -853134630 - -25974, (int) global);
        break;
      default:
        msg = decodeString(853134630 - (char) -32734, -853134630 - -27206, (int) global);
        break;
    }

    int size;
    if (settings == null) {
      size = case2293549;
    } else {
      size = case2293549 == 2 ? 2 : 3;
    }
    Object[] formatArgs = new Object[size];

    if (settings != null) {
      switch (case2293549) {
        case 2:
          formatArgs[0] = decodeString(853134630 - (char) -32737, -853134630 - -28930, (int) global);
          break;
        default:
          formatArgs[0] = decodeString(853134630 - (char) -32736, -853134630 - -(char) -14678, (int) global);
          break;
      }
    }

    switch (case2293549) {
      case 2:
        formatArgs[1] = decodeString(853134630 - (char) -32755, -853134630 - -21835, (int) global);
        break;
      default:
        formatArgs[1] = decodeString(853134630 - (char) -32754, 853134630 - (char) -31818, (int) global);
        if (settings == null) {
          formatArgs[1] = decodeString(853134630 - (char) -32755, -853134630 - -21835, (int) global);
        }
        break;
    }

    switch (case2293549) {
      case 2:
        break;
      default:
        formatArgs[2] = decodeString(853134630 - (char) -32756, 853134630 - (char) -25252, (int) global);
        break;
    }

    RuntimeException runtimeException;
    String t = String.format(msg, formatArgs);
    switch (case2293549) {
      case 2:
        runtimeException = new IllegalStateException(t);
        break;
      default:
        runtimeException = new IllegalArgumentException(t);
        break;
    }
    throw runtimeException;
  }

  // Decodes an entry of the encrypted string table once and caches it.
  private static String decodeString(int index, int stringDecodeSalt, int keyDecodeSalt) {
    int decodedIndex = (index ^ keyDecodeSalt ^ 0xffffac2f) & 0xffff;
    if (decodedStrings[decodedIndex] == null) {
      char[] charArray = encodedStrings[decodedIndex].toCharArray();
      int keyId;
      switch (charArray[0] & 0xff) {
        case 0:
          keyId = 91;
          break;
        case 1:
          keyId = 96;
          break;
        case 2:
          keyId = 92;
          break;
        case 3:
          keyId = 131;
          break;
        case 4:
          keyId = 100;
          break;
        case 5:
          keyId = 94;
          break;
        case 6:
          keyId = 241;
          break;
        case 7:
          keyId = 24;
          break;
        case 8:
          keyId = 3;
          break;
        case 9:
          keyId = 34;
          break;
        case 10:
          keyId = 27;
          break;
        case 11:
          keyId = 33;
          break;
        case 12:
          keyId = 86;
          break;
        case 13:
          keyId = 243;
          break;
        case 14:
          keyId = 153;
          break;
        case 15:
          keyId = 151;
          break;
        case 16:
          keyId = 120;
          break;
        case 17:
          keyId = 72;
          break;
        case 18:
          keyId = 235;
          break;
        case 19:
          keyId = 114;
          break;
        case 20:
          keyId = 237;
          break;
        case 21:
          keyId = 227;
          break;
        case 22:
          keyId = 44;
          break;
        case 23:
          keyId = 125;
          break;
        case 24:
          keyId = 230;
          break;
        case 25:
          keyId = 221;
          break;
        case 26:
          keyId = 77;
          break;
        case 27:
          keyId = 152;
          break;
        case 28:
          keyId = 210;
          break;
        case 29:
          keyId = 222;
          break;
        case 30:
          keyId = 254;
          break;
        case 31:
          keyId = 63;
          break;
        case 32:
          keyId = 8;
          break;
        case 33:
          keyId = 197;
          break;
        case 34:
          keyId = 12;
          break;
        case 35:
          keyId = 76;
          break;
        case 36:
          keyId = 123;
          break;
        case 37:
          keyId = 0;
          break;
        case 38:
          keyId = 28;
          break;
        case 39:
          keyId = 90;
          break;
        case 40:
          keyId = 21;
          break;
        case 41:
          keyId = 240;
          break;
        case 42:
          keyId = 89;
          break;
        case 43:
          keyId = 54;
          break;
        case 44:
          keyId = 68;
          break;
        case 45:
          keyId = 142;
          break;
        case 46:
          keyId = 233;
          break;
        case 47:
          keyId = 144;
          break;
        case 48:
          keyId = 37;
          break;
        case 49:
          keyId = 5;
          break;
        case 50:
          keyId = 154;
          break;
        case 51:
          keyId = 16;
          break;
        case 52:
          keyId = 184;
          break;
        case 53:
          keyId = 22;
          break;
        case 54:
          keyId = 238;
          break;
        case 55:
          keyId = 55;
          break;
        case 56:
          keyId = 204;
          break;
        case 57:
          keyId = 214;
          break;
        case 58:
          keyId = 128;
          break;
        case 59:
          keyId = 201;
          break;
        case 60:
          keyId = 36;
          break;
        case 61:
          keyId = 48;
          break;
        case 62:
          keyId = 228;
          break;
        case 63:
          keyId = 179;
          break;
        case 64:
          keyId = 71;
          break;
        case 65:
          keyId = 242;
          break;
        case 66:
          keyId = 116;
          break;
        case 67:
          keyId = 169;
          break;
        case 68:
          keyId = 134;
          break;
        case 69:
          keyId = 43;
          break;
        case 70:
          keyId = 213;
          break;
        case 71:
          keyId = 115;
          break;
        case 72:
          keyId = 163;
          break;
        case 73:
          keyId = 118;
          break;
        case 74:
          keyId = 143;
          break;
        case 75:
          keyId = 135;
          break;
        case 76:
          keyId = 95;
          break;
        case 77:
          keyId = 215;
          break;
        case 78:
          keyId = 129;
          break;
        case 79:
          keyId = 122;
          break;
        case 80:
          keyId = 47;
          break;
        case 81:
          keyId = 57;
          break;
        case 82:
          keyId = 247;
          break;
        case 83:
          keyId = 190;
          break;
        case 84:
          keyId = 245;
          break;
        case 85:
          keyId = 56;
          break;
        case 86:
          keyId = 65;
          break;
        case 87:
          keyId = 13;
          break;
        case 88:
          keyId = 176;
          break;
        case 89:
          keyId = 18;
          break;
        case 90:
          keyId = 194;
          break;
        case 91:
          keyId = 15;
          break;
        case 92:
          keyId = 195;
          break;
        case 93:
          keyId = 188;
          break;
        case 94:
          keyId = 117;
          break;
        case 95:
          keyId = 157;
          break;
        case 96:
          keyId = 147;
          break;
        case 97:
          keyId = 172;
          break;
        case 98:
          keyId = 164;
          break;
        case 99:
          keyId = 46;
          break;
        case 100:
          keyId = 232;
          break;
        case 101:
          keyId = 82;
          break;
        case 102:
          keyId = 119;
          break;
        case 103:
          keyId = 4;
          break;
        case 104:
          keyId = 121;
          break;
        case 105:
          keyId = 88;
          break;
        case 106:
          keyId = 203;
          break;
        case 107:
          keyId = 53;
          break;
        case 108:
          keyId = 98;
          break;
        case 109:
          keyId = 59;
          break;
        case 110:
          keyId = 167;
          break;
        case 111:
          keyId = 40;
          break;
        case 112:
          keyId = 101;
          break;
        case 113:
          keyId = 38;
          break;
        case 114:
          keyId = 252;
          break;
        case 115:
          keyId = 161;
          break;
        case 116:
          keyId = 133;
          break;
        case 117:
          keyId = 248;
          break;
        case 118:
          keyId = 138;
          break;
        case 119:
          keyId = 103;
          break;
        case 120:
          keyId = 10;
          break;
        case 121:
          keyId = 105;
          break;
        case 122:
          keyId = 148;
          break;
        case 123:
          keyId = 166;
          break;
        case 124:
          keyId = 251;
          break;
        case 125:
          keyId = 104;
          break;
        case 126:
          keyId = 255;
          break;
        case 127:
          keyId = 41;
          break;
        case 128:
          keyId = 62;
          break;
        case 129:
          keyId = 187;
          break;
        case 130:
          keyId = 140;
          break;
        case 131:
          keyId = 132;
          break;
        case 132:
          keyId = 66;
          break;
        case 133:
          keyId = 191;
          break;
        case 134:
          keyId = 79;
          break;
        case 135:
          keyId = 207;
          break;
        case 136:
          keyId = 249;
          break;
        case 137:
          keyId = 159;
          break;
        case 138:
          keyId = 32;
          break;
        case 139:
          keyId = 229;
          break;
        case 140:
          keyId = 137;
          break;
        case 141:
          keyId = 112;
          break;
        case 142:
          keyId = 60;
          break;
        case 143:
          keyId = 171;
          break;
        case 144:
          keyId = 200;
          break;
        case 145:
          keyId = 208;
          break;
        case 146:
          keyId = 217;
          break;
        case 147:
          keyId = 199;
          break;
        case 148:
          keyId = 109;
          break;
        case 149:
          keyId = 25;
          break;
        case 150:
          keyId = 196;
          break;
        case 151:
          keyId = 111;
          break;
        case 152:
          keyId = 20;
          break;
        case 153:
          keyId = 224;
          break;
        case 154:
          keyId = 2;
          break;
        case 155:
          keyId = 183;
          break;
        case 156:
          keyId = 145;
          break;
        case 157:
          keyId = 108;
          break;
        case 158:
          keyId = 61;
          break;
        case 159:
          keyId = 192;
          break;
        case 160:
          keyId = 250;
          break;
        case 161:
          keyId = 162;
          break;
        case 162:
          keyId = 69;
          break;
        case 163:
          keyId = 106;
          break;
        case 164:
          keyId = 29;
          break;
        case 165:
          keyId = 236;
          break;
        case 166:
          keyId = 170;
          break;
        case 167:
          keyId = 168;
          break;
        case 168:
          keyId = 80;
          break;
        case 169:
          keyId = 175;
          break;
        case 170:
          keyId = 158;
          break;
        case 171:
          keyId = 81;
          break;
        case 172:
          keyId = 141;
          break;
        case 173:
          keyId = 244;
          break;
        case 174:
          keyId = 110;
          break;
        case 175:
          keyId = 113;
          break;
        case 176:
          keyId = 23;
          break;
        case 177:
          keyId = 39;
          break;
        case 178:
          keyId = 52;
          break;
        case 179:
          keyId = 35;
          break;
        case 180:
          keyId = 7;
          break;
        case 181:
          keyId = 209;
          break;
        case 182:
          keyId = 124;
          break;
        case 183:
          keyId = 139;
          break;
        case 184:
          keyId = 231;
          break;
        case 185:
          keyId = 87;
          break;
        case 186:
          keyId = 19;
          break;
        case 187:
          keyId = 246;
          break;
        case 188:
          keyId = 83;
          break;
        case 189:
          keyId = 73;
          break;
        case 190:
          keyId = 42;
          break;
        case 191:
          keyId = 225;
          break;
        case 192:
          keyId = 189;
          break;
        case 193:
          keyId = 107;
          break;
        case 194:
          keyId = 206;
          break;
        case 195:
          keyId = 17;
          break;
        case 196:
          keyId = 198;
          break;
        case 197:
          keyId = 253;
          break;
        case 198:
          keyId = 74;
          break;
        case 199:
          keyId = 85;
          break;
        case 200:
          keyId = 212;
          break;
        case 201:
          keyId = 127;
          break;
        case 202:
          keyId = 239;
          break;
        case 203:
          keyId = 67;
          break;
        case 204:
          keyId = 126;
          break;
        case 205:
          keyId = 178;
          break;
        case 206:
          keyId = 216;
          break;
        case 207:
          keyId = 182;
          break;
        case 208:
          keyId = 234;
          break;
        case 209:
          keyId = 58;
          break;
        case 210:
          keyId = 75;
          break;
        case 211:
          keyId = 146;
          break;
        case 212:
          keyId = 155;
          break;
        case 213:
          keyId = 50;
          break;
        case 214:
          keyId = 211;
          break;
        case 215:
          keyId = 165;
          break;
        case 216:
          keyId = 156;
          break;
        case 217:
          keyId = 102;
          break;
        case 218:
          keyId = 130;
          break;
        case 219:
          keyId = 1;
          break;
        case 220:
          keyId = 181;
          break;
        case 221:
          keyId = 93;
          break;
        case 222:
          keyId = 205;
          break;
        case 223:
          keyId = 173;
          break;
        case 224:
          keyId = 9;
          break;
        case 225:
          keyId = 150;
          break;
        case 226:
          keyId = 99;
          break;
        case 227:
          keyId = 11;
          break;
        case 228:
          keyId = 78;
          break;
        case 229:
          keyId = 223;
          break;
        case 230:
          keyId = 6;
          break;
        case 231:
          keyId = 136;
          break;
        case 232:
          keyId = 26;
          break;
        case 233:
          keyId = 45;
          break;
        case 234:
          keyId = 226;
          break;
        case 235:
          keyId = 219;
          break;
        case 236:
          keyId = 180;
          break;
        case 237:
          keyId = 220;
          break;
        case 238:
          keyId = 31;
          break;
        case 239:
          keyId = 202;
          break;
        case 240:
          keyId = 149;
          break;
        case 241:
          keyId = 97;
          break;
        case 242:
          keyId = 185;
          break;
        case 243:
          keyId = 70;
          break;
        case 244:
          keyId = 30;
          break;
        case 245:
          keyId = 160;
          break;
        case 246:
          keyId = 218;
          break;
        case 247:
          keyId = 186;
          break;
        case 248:
          keyId = 49;
          break;
        case 249:
          keyId = 174;
          break;
        case 250:
          keyId = 193;
          break;
        case 251:
          keyId = 177;
          break;
        case 252:
          keyId = 64;
          break;
        case 253:
          keyId = 84;
          break;
        case 254:
          keyId = 51;
          break;
        default:
          keyId = 14;
          break;
      }
      int specialKey;
      int keyPositionTwo = ((specialKey = stringDecodeSalt ^ keyDecodeSalt) & 0xff) - keyId;
      if (keyPositionTwo < 0) {
        keyPositionTwo += 256;
      }
      int keyPositionThree = ((specialKey & 0xffff) >>> 8) - keyId;
      if (keyPositionThree < 0) {
        keyPositionThree += 256;
      }
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ keyPositionTwo);
          keyPositionTwo = ((keyPositionTwo >>> 3 | keyPositionTwo << 5) ^ charArray[i]) & 0xff;
        } else {
          charArray[i] = (char) (charArray[i] ^ keyPositionThree);
          keyPositionThree = ((keyPositionThree >>> 3 | keyPositionThree << 5) ^ charArray[i]) & 0xff;
        }
      }
      decodedStrings[decodedIndex] = new String(charArray).intern();
    }
    return decodedStrings[decodedIndex];
  }

  // Builds the encrypted string table, then creates the lookup keys.
  static {
    try {
      long global = 39857226686251L;
      String[] strings = new String[19];
      int count = 0;
      String eln = "";
      int lon = "".length();
      char stringDecodeSalt = '\r';
      int position = -1;

      outer:
      while (true) {
        int xorKey = 43;
        position++;
        String event = eln.substring(position, position + stringDecodeSalt);
        int keySwitch = -1;
        while (true) {
          char[] chars = event.toCharArray();
          int index = 0;
          do {
            int mask;
            switch (index % 7) {
              case 0:
                mask = 88;
                break;
              case 1:
                mask = 65;
                break;
              case 2:
                mask = 8;
                break;
              case 3:
                mask = 68;
                break;
              case 4:
                mask = 6;
                break;
              case 5:
                mask = 112;
                break;
              default:
                mask = 44;
                break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
          } while (index < chars.length);
          String decoded = new String(chars).intern();
          if (keySwitch == 0) {
            strings[count++] = decoded;
            if ((position += stringDecodeSalt) < lon) {
              stringDecodeSalt = eln.charAt(position);
            } else {
              break outer;
            }
          } else {
            strings[count++] = decoded;
            if ((position += stringDecodeSalt) < lon) {
              stringDecodeSalt = eln.charAt(position);
              continue outer;
            }
            eln = "";
            lon = "".length();
            stringDecodeSalt = '\u000e';
            position = -1;
          }
          xorKey = 2;
          position++;
          event = eln.substring(position, position + stringDecodeSalt);
          keySwitch = 0;
        }
      }

      encodedStrings = strings;
      decodedStrings = new String[19];

      Object[] lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14129,
          69860310 - (char) -16554, (int) global), String.class);
      Method factory = ReflectionSupport.method(-7018944155876781038L, global);
      Lookup lookup;
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keyOne = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14122,
          69860310 - (char) -2694, (int) global), String.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keyTwo = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14123,
          -69860310 - -(char) -6906, (int) global), String.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keyThree = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14124,
          69860310 - (char) -20802, (int) global), Number.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keyNumber = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14125,
          -69860310 - -(char) -26799, (int) global), String.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keyFour = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14134,
          -69860310 - -(char) -16929, (int) global), String.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keyFive = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14135,
          -69860310 - -(char) -32222, (int) global), String.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keySix = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14136,
          69860310 - (char) -2887, (int) global), String.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keySeven = lookup;

      lookupArgs = ReflectionSupport.args(decodeString(69860310 - (char) -14137,
          -69860310 - -(char) -27656, (int) global), String.class);
      factory = ReflectionSupport.method(-7018944155876781038L, global);
      try {
        lookup = (Lookup) factory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      keyEight = lookup;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // noinspection unchecked
    throw (T) t;
  }
}
