package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.intellij.ide.about.Descriptor;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionConfig {
  private final long ttl;
  private final long delay;
  private final @NotNull Map<String, String> properties;
  private final String label;
  private final String host;
  private final String user;
  private final String path;

  ConnectionConfig(long delay, long key, @Nullable String value, @Nullable String label, String host, String user, String path, long ttl) {
    this((short) (int) ((key ^ 0x15ab425443c6L) >>> 48),
         delay,
         (int) ((key ^ 0x15ab425443c6L) << 16 >>> 32),
         value == null ? Collections.emptyMap() : Map.of(decodeString(-1107017220 - 11899, -1107017220 - 7794, (int) key), value),
         label, host, user, path,
         (int) ((key ^ 0x15ab425443c6L) << 48 >>> 48),
         ttl);
  }

  ConnectionConfig(@NotNull Map<String, String> properties, short s, int i, int i1) {
    this((short) (int) ((((long) s << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48) ^ 0x4e1041b99b16L) >>> 48),
         0L,
         (int) ((((long) s << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48) ^ 0x4e1041b99b16L) << 16 >>> 32),
         Map.copyOf(checkProperties(properties)),
         null, null, null, null,
         (int) ((((long) s << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48) ^ 0x4e1041b99b16L) << 48 >>> 48),
         3600L);
  }

  private ConnectionConfig(short s, long delay, int i, @NotNull Map<String, String> properties, @Nullable String label,
                           String host, String user, String path, int i1, long ttl) {
    long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
    if (properties == null) {
      fail(1);
    }

    this.delay = Math.max(delay, 0L);
    this.properties = properties;
    this.label = label;
    this.host = host;
    this.user = user;
    this.path = path;
    this.ttl = ttl;
  }

  // Reports a null argument before the properties are copied.
  private static <K, V> Map<K, V> checkProperties(Map<K, V> map) {
    if (map == null) {
      fail(0);
    }
    return map;
  }

  public boolean isUnset(long key) {
    try {
      boolean standard = ExecutionMode.isStandard();
      Object value = this;
      if (key > 0L) {
        if (standard) {
          Object holder = ReflectionHelper.field(-6185564545126410788L, key).get(this);
          Object[] arguments = ReflectionHelper.noArgs();
          Method check = ReflectionHelper.method(-6215195409930592306L, key);
          boolean matched;
          try {
            matched = (Boolean) check.invoke(holder, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matched) {
            return false;
          }
        }
        value = ReflectionHelper.field(-6183479262474480721L, key).get(this);
      }
      String current = (String) value;
      if (key > 0L && standard) {
        if (current != null) return false;
        current = (String) ReflectionHelper.field(-6183953636501318518L, key).get(this);
      }
      if (key > 0L && standard) {
        if (current != null) return false;
        current = (String) ReflectionHelper.field(-6183870897570885005L, key).get(this);
      }
      if (standard) {
        if (current != null) return false;
        current = (String) ReflectionHelper.field(-6183807699530200051L, key).get(this);
      }
      return current == null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @NotNull Map getProperties(short s, int i, int i1) {
    try {
      long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
      Map m = (Map) ReflectionHelper.field(-8960914500801233840L, key).get(this);
      if (m == null) {
        Object[] arguments = ReflectionHelper.args(2);
        Method report = ReflectionHelper.method(-8962002679936561194L, key);
        try {
          report.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return m;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String describe(long key) {
    try {
      Object holder = ReflectionHelper.field(1269763919060004459L, key).get(this);
      Object[] arguments = ReflectionHelper.args(decodeString(1601675400 + (char) -17854, -1601675400 + -(char) -16341, (int) key));
      Method lookup = ReflectionHelper.method(1298014694543626608L, key);
      Object result;
      try {
        result = lookup.invoke(holder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getPassword(long key) {
    try {
      return (String) ReflectionHelper.field(634314361850196301L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getUser(long key) {
    try {
      return (String) ReflectionHelper.field(6117040179401484864L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getPath(short s, int i, int i1) {
    try {
      return (String) ReflectionHelper.field(1680260233136566028L,
                                             (long) s << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getToken(long key) {
    try {
      return (String) ReflectionHelper.field(-7371929090669183086L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public long getTimeout(long key) {
    try {
      return ReflectionHelper.field(-5747520105910777773L, key).getLong(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public long elapsedNanos(long key) {
    try {
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] arguments = ReflectionHelper.noArgs();
      Method clock = ReflectionHelper.method(-249844862012179363L, key);
      long now;
      try {
        now = (Long) clock.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] conversionArguments = ReflectionHelper.args(now - ReflectionHelper.field(-65901872805462151L, key).getLong(this));
      Method conversion = ReflectionHelper.method(-248979607480892090L, key);
      try {
        return (Long) conversion.invoke(unit, conversionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable Descriptor resolveTarget(short s, int i, int i1) {
    try {
      long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-8595224840999603913L, key).get(this),
                                                 key ^ 0x4064e8c7c8fbL);
      Method resolver = ReflectionHelper.method(-8596193154873533363L, key);
      try {
        return (Descriptor) resolver.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static @Nullable Descriptor parse(String value, long key) {
    long credentialKey = key ^ 0x713b9a5b3f46L;
    int userIdx = (int) (credentialKey >>> 48);
    int hostIdx = (int) (credentialKey << 16 >>> 32);
    int labelIdx = (int) (credentialKey << 48 >>> 48);
    long salt = key ^ 0x313dc2ea6d91L;
    boolean alternate = ExecutionMode.isAlternate();
    try {
      if (!alternate && value == null) {
        return null;
      }
      String[] parts = value.split(decodeString(407103420 - (char) -9057, 407103420 - (char) -30401, (int) key));
      if (parts.length != 3) return null;

      Object[] arguments = ReflectionHelper.noArgs();
      Method decoderFactory = ReflectionHelper.method(4882072787758628076L, key);
      Object decoder;
      try {
        decoder = decoderFactory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(parts[1].getBytes(StandardCharsets.UTF_8));
      Method decode = ReflectionHelper.method(4881982408195029287L, key);
      byte[] keyBytes;
      try {
        keyBytes = (byte[]) decode.invoke(decoder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args((short) userIdx, hostIdx, new String(keyBytes, StandardCharsets.UTF_8), labelIdx);
      Method create = ReflectionHelper.method(4882117592687309726L, key);
      Credential credential;
      try {
        credential = (Credential) create.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(salt, ReflectionHelper.field(4633065427735163380L, key).get(null));
      Method lookup = ReflectionHelper.method(4882322760571176678L, key);
      String username;
      try {
        username = (String) lookup.invoke(credential, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String prefix = username;
      if (!alternate) {
        if (username == null) {
          return null;
        }
        arguments = ReflectionHelper.args(salt, ReflectionHelper.field(4633091199723217610L, key).get(null));
        lookup = ReflectionHelper.method(4882322760571176678L, key);
        try {
          prefix = (String) lookup.invoke(credential, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      arguments = ReflectionHelper.args(salt, ReflectionHelper.field(4633154516579794011L, key).get(null));
      lookup = ReflectionHelper.method(4882322760571176678L, key);
      String password;
      try {
        password = (String) lookup.invoke(credential, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(salt, ReflectionHelper.field(4633220490441718820L, key).get(null));
      lookup = ReflectionHelper.method(4882322760571176678L, key);
      String hostStr;
      try {
        hostStr = (String) lookup.invoke(credential, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new ParsedDescriptor(username, value, password, hostStr, prefix);
    } catch (Throwable ignored) {
      return null;
    }
  }

  public ConnectionConfig withOverrides(String value, String label, @Nullable Number time, long key) {
    try {
      long describeKey = key ^ 0x1067faab5710L;
      long salt = key ^ 0x57f51bd71e5aL;

      long newDelay;
      if (value != null) {
        Object[] arguments = ReflectionHelper.noArgs();
        Method clock = ReflectionHelper.method(4977113583043741127L, key);
        try {
          newDelay = (Long) clock.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        newDelay = ReflectionHelper.field(5084497580913788643L, key).getLong(this);
      }

      String v;
      if (value != null) {
        v = value;
      } else {
        Object[] arguments = ReflectionHelper.args(describeKey);
        Method describe = ReflectionHelper.method(4989726215210080635L, key);
        try {
          v = (String) describe.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String l = (String) ReflectionHelper.field(5082488546930802440L, key).get(this);
      String h = label != null ? label : (String) ReflectionHelper.field(5082682536902096941L, key).get(this);
      String u = (String) ReflectionHelper.field(5082598148469341908L, key).get(this);
      String p = (String) ReflectionHelper.field(5082819680957538474L, key).get(this);
      long t = time != null ? time.longValue() : ReflectionHelper.field(5082804443880832742L, key).getLong(this);
      return new ConnectionConfig(newDelay, salt, v, l, h, u, p, t);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static ConnectionConfig withLabel(ConnectionConfig config, long key, String token) {
    try {
      long credentialKey = key ^ 0x1c305bbedcd5L;
      int userIdx = (int) (credentialKey >>> 48);
      int hostIdx = (int) (credentialKey << 16 >>> 32);
      int labelIdx = (int) (credentialKey << 48 >>> 48);
      long lookupKey = key ^ 0x5c36030f8e02L;
      long salt = key ^ 0x2d837c75e557L;

      Object[] arguments = ReflectionHelper.args((short) userIdx, hostIdx, token, labelIdx);
      Method create = ReflectionHelper.method(-6893980655069556723L, key);
      Credential crd;
      try {
        crd = (Credential) create.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(lookupKey, ReflectionHelper.field(-6639015792199344529L, key).get(null));
      Method lookup = ReflectionHelper.method(-6894426479635749515L, key);
      String v;
      try {
        v = (String) lookup.invoke(crd, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(lookupKey, ReflectionHelper.field(-6639116916306273460L, key).get(null));
      lookup = ReflectionHelper.method(-6894426479635749515L, key);
      String u;
      try {
        u = (String) lookup.invoke(crd, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(lookupKey, ReflectionHelper.field(-6638890344555814438L, key).get(null));
      lookup = ReflectionHelper.method(-6894426479635749515L, key);
      Object t;
      try {
        t = lookup.invoke(crd, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(v, u, (Number) t, salt);
      Method overrides = ReflectionHelper.method(-6638975610432997897L, key);
      try {
        return (ConnectionConfig) overrides.invoke(config, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static ConnectionConfig create(String user, short mid, String serverName, int host, String path, int timeout) {
    try {
      long key = (long) mid << 48 | (long) host << 32 >>> 16 | (long) timeout << 48 >>> 48;

      long credentialKey = key ^ 0x19c7010761d1L;
      int userIdx = (int) (credentialKey >>> 48);
      int hostIdx = (int) (credentialKey << 16 >>> 32);
      int labelIdx = (int) (credentialKey << 48 >>> 48);
      long salt = key ^ 0x59c159b63306L;
      long l = key ^ 0x7f813d1b4609L;

      Object[] arguments = ReflectionHelper.noArgs();
      Method clock = ReflectionHelper.method(2108082765635542420L, key);
      long timeNow;
      try {
        timeNow = (Long) clock.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args((short) userIdx, hostIdx, user, labelIdx);
      Method factory = ReflectionHelper.method(2114348670635977993L, key);
      Credential cred;
      try {
        cred = (Credential) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean standard = ExecutionMode.isStandard();
      arguments = ReflectionHelper.args(salt, ReflectionHelper.field(2222948321566548843L, key).get(null));
      Method lookup = ReflectionHelper.method(2113901617714174065L, key);
      String sn;
      try {
        sn = (String) lookup.invoke(cred, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String sp = sn;
      if (standard) {
        if (sn == null) return null;
        arguments = ReflectionHelper.args(salt, ReflectionHelper.field(2222838266434856520L, key).get(null));
        lookup = ReflectionHelper.method(2113901617714174065L, key);
        try {
          sp = (String) lookup.invoke(cred, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object ssp = sp;
      if (standard) {
        if (ssp == null) return null;
        arguments = ReflectionHelper.args(salt, ReflectionHelper.field(2223064698843258078L, key).get(null));
        lookup = ReflectionHelper.method(2113901617714174065L, key);
        try {
          ssp = lookup.invoke(cred, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Number number = (Number) ssp;

      arguments = ReflectionHelper.args(salt, ReflectionHelper.field(2222663431767210710L, key).get(null));
      lookup = ReflectionHelper.method(2113901617714174065L, key);
      String pp;
      try {
        pp = (String) lookup.invoke(cred, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      long timeout0 = number != null ? number.longValue() : 3600L;
      return new ConnectionConfig(timeNow, l, sn, pp, sp, serverName, path, timeout0);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public String toString() {
    try {
      long key = 104574950456308L;
      Object[] arguments = ReflectionHelper.args(key ^ 0x34021fbe28b8L);
      Method describe = ReflectionHelper.method(4221902462289209043L, key);
      String description;
      try {
        description = (String) describe.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return description +
             "" +
             (String) ReflectionHelper.field(4116435205082333344L, key).get(this) +
             "" +
             (String) ReflectionHelper.field(4116699848339883909L, key).get(this) +
             "" +
             (String) ReflectionHelper.field(4116607215681913212L, key).get(this) +
             "" +
             (String) ReflectionHelper.field(4116828768604249858L, key).get(this) +
             "" +
             ReflectionHelper.field(4116742868580581710L, key).getLong(this);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    try {
      long key = 5820971854622L;
      boolean standard = ExecutionMode.isStandard();
      Object target = this;
      if (standard) {
        if (this == o) return true;
        target = o;
      }
      if (target == null) return false;
      Object candidate = getClass();
      if (standard) {
        if (candidate != o.getClass()) return false;
        candidate = o;
      }
      ConnectionConfig config = (ConnectionConfig) candidate;

      long own = ReflectionHelper.field(-6211658484766879324L, key).getLong(this);
      long other = ReflectionHelper.field(-6211658484766879324L, key).getLong(config);
      int res = own < other ? -1 : own == other ? 0 : 1;
      if (!standard) return (res & 1) != 0;
      if (res != 0) return false;

      res = ((Map) ReflectionHelper.field(-6211178725407435207L, key).get(this))
              .equals((Map) ReflectionHelper.field(-6211178725407435207L, key).get(config)) ? 1 : 0;
      if (res == 0) return false;

      Object[] pair;
      Method comparator;

      pair = ReflectionHelper.args(ReflectionHelper.field(-6211908277875519414L, key).get(this),
                                   ReflectionHelper.field(-6211908277875519414L, key).get(config));
      comparator = ReflectionHelper.method(-6159838349176087741L, key);
      try {
        res = ((Boolean) comparator.invoke(null, pair)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (res == 0) return false;

      pair = ReflectionHelper.args(ReflectionHelper.field(-6211819702511495313L, key).get(this),
                                   ReflectionHelper.field(-6211819702511495313L, key).get(config));
      comparator = ReflectionHelper.method(-6159838349176087741L, key);
      try {
        res = ((Boolean) comparator.invoke(null, pair)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (res == 0) return false;

      pair = ReflectionHelper.args(ReflectionHelper.field(-6211736962790567530L, key).get(this),
                                   ReflectionHelper.field(-6211736962790567530L, key).get(config));
      comparator = ReflectionHelper.method(-6159838349176087741L, key);
      try {
        res = ((Boolean) comparator.invoke(null, pair)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (res == 0) return false;

      pair = ReflectionHelper.args(ReflectionHelper.field(-6211673748132573208L, key).get(this),
                                   ReflectionHelper.field(-6211673748132573208L, key).get(config));
      comparator = ReflectionHelper.method(-6159838349176087741L, key);
      try {
        res = ((Boolean) comparator.invoke(null, pair)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return res != 0;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 91622045109173L;
      Object[] arguments = ReflectionHelper.args(new Object[]{});
      Method hash = ReflectionHelper.method(-3935414389251579482L, key);
      try {
        return (Integer) hash.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void fail(int index) {
    long key = 98923015836097L;
    boolean standard = ExecutionMode.isStandard();
    String format;
    switch (index) {
      case 2:
        format = decodeString(1329049800 + (char) -22654, 1329049800 + (char) -12730, (int) key);
        break;
      default:
        format = decodeString(1329049800 + (char) -22651, 1329049800 + (char) -12972, (int) key);
        break;
    }

    int size = index;
    if (standard) {
      size = index == 2 ? 2 : 3;
    }

    Object[] args = new Object[size];
    if (standard) {
      if (index == 2) {
        args[0] = decodeString(1329049800 + (char) -22656, 1329049800 + (char) -14732, (int) key);
      } else {
        args[0] = decodeString(1329049800 + (char) -22653, 1329049800 + (char) -19675, (int) key);
      }
    }
    if (index != 2) {
      args[1] = decodeString(1329049800 + (char) -22655, 1329049800 + 25204, (int) key);
    }
    if (index == 2 || !standard) {
      args[1] = decodeString(1329049800 + (char) -22642, 1329049800 + (char) -28377, (int) key);
    }
    if (index != 2) {
      args[2] = decodeString(1329049800 + (char) -22641, 1329049800 + (char) -27246, (int) key);
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 2:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }

    throw exception;
  }

  private static final Handle<String> pathHandle;
  private static final Handle<String> nameHandle;
  private static final Handle<String> hostHandle;
  private static final Handle<Number> timeoutHandle;
  private static final Handle<String> userHandle;
  private static final Handle<String> passwordHandle;
  private static final Handle<String> tokenHandle;
  private static final Handle<String> portHandle;

  private static final String[] encodedStrings;
  private static final String[] internedStrings;

  static {
    try {
      long key = 22764238370625L;
      String[] strings = new String[18];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      int chunkLength = '\r';
      int position = -1;
      int multiplier = 45;
      boolean lastPart = false;
      while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 96;
              break;
            case 1:
              mask = 108;
              break;
            case 2:
              mask = 40;
              break;
            case 3:
              mask = 115;
              break;
            case 4:
              mask = 50;
              break;
            case 5:
              mask = 49;
              break;
            default:
              mask = 84;
              break;
          }
          chars[index] = (char) (chars[index] ^ (multiplier ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();

        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u000e';
        position = -1;
        multiplier = 115;
        lastPart = true;
      }
      encodedStrings = strings;
      internedStrings = new String[18];

      Object[] arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29981, 911722920 - (char) -26325, (int) key), String.class);
      Method factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        pathHandle = (Handle<String>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29978, -911722920 - -(char) -23578, (int) key), String.class);
      factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        nameHandle = (Handle<String>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29979, 911722920 - (char) -27203, (int) key), String.class);
      factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        hostHandle = (Handle<String>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29976, 911722920 - 20438, (int) key), Number.class);
      factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        timeoutHandle = (Handle<Number>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29977, 911722920 - (char) -23288, (int) key), String.class);
      factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        userHandle = (Handle<String>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29990, -911722920 - -31720, (int) key), String.class);
      factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        passwordHandle = (Handle<String>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29991, -911722920 - -24817, (int) key), String.class);
      factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        tokenHandle = (Handle<String>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(decodeString(911722920 - (char) -29988, -911722920 - -22788, (int) key), String.class);
      factory = ReflectionHelper.method(8513009565293412957L, key);
      try {
        portHandle = (Handle<String>) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x4987) & 0xffff;
    if (ConnectionConfig.internedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 198;
          break;
        case 1:
          offset = 200;
          break;
        case 2:
          offset = 216;
          break;
        case 3:
          offset = 104;
          break;
        case 4:
          offset = 188;
          break;
        case 5:
          offset = 179;
          break;
        case 6:
          offset = 98;
          break;
        case 7:
          offset = 148;
          break;
        case 8:
          offset = 22;
          break;
        case 9:
          offset = 40;
          break;
        case 10:
          offset = 164;
          break;
        case 11:
          offset = 3;
          break;
        case 12:
          offset = 163;
          break;
        case 13:
          offset = 223;
          break;
        case 14:
          offset = 52;
          break;
        case 15:
          offset = 201;
          break;
        case 16:
          offset = 61;
          break;
        case 17:
          offset = 31;
          break;
        case 18:
          offset = 151;
          break;
        case 19:
          offset = 138;
          break;
        case 20:
          offset = 43;
          break;
        case 21:
          offset = 19;
          break;
        case 22:
          offset = 91;
          break;
        case 23:
          offset = 205;
          break;
        case 24:
          offset = 172;
          break;
        case 25:
          offset = 166;
          break;
        case 26:
          offset = 64;
          break;
        case 27:
          offset = 69;
          break;
        case 28:
          offset = 150;
          break;
        case 29:
          offset = 170;
          break;
        case 30:
          offset = 208;
          break;
        case 31:
          offset = 112;
          break;
        case 32:
          offset = 229;
          break;
        case 33:
          offset = 18;
          break;
        case 34:
          offset = 254;
          break;
        case 35:
          offset = 173;
          break;
        case 36:
          offset = 34;
          break;
        case 37:
          offset = 193;
          break;
        case 38:
          offset = 245;
          break;
        case 39:
          offset = 215;
          break;
        case 40:
          offset = 156;
          break;
        case 41:
          offset = 41;
          break;
        case 42:
          offset = 199;
          break;
        case 43:
          offset = 87;
          break;
        case 44:
          offset = 251;
          break;
        case 45:
          offset = 195;
          break;
        case 46:
          offset = 153;
          break;
        case 47:
          offset = 177;
          break;
        case 48:
          offset = 94;
          break;
        case 49:
          offset = 72;
          break;
        case 50:
          offset = 225;
          break;
        case 51:
          offset = 250;
          break;
        case 52:
          offset = 160;
          break;
        case 53:
          offset = 232;
          break;
        case 54:
          offset = 73;
          break;
        case 55:
          offset = 38;
          break;
        case 56:
          offset = 9;
          break;
        case 57:
          offset = 42;
          break;
        case 58:
          offset = 130;
          break;
        case 59:
          offset = 11;
          break;
        case 60:
          offset = 194;
          break;
        case 61:
          offset = 155;
          break;
        case 62:
          offset = 36;
          break;
        case 63:
          offset = 174;
          break;
        case 64:
          offset = 183;
          break;
        case 65:
          offset = 68;
          break;
        case 66:
          offset = 242;
          break;
        case 67:
          offset = 60;
          break;
        case 68:
          offset = 176;
          break;
        case 69:
          offset = 134;
          break;
        case 70:
          offset = 218;
          break;
        case 71:
          offset = 127;
          break;
        case 72:
          offset = 145;
          break;
        case 73:
          offset = 54;
          break;
        case 74:
          offset = 1;
          break;
        case 75:
          offset = 47;
          break;
        case 76:
          offset = 125;
          break;
        case 77:
          offset = 169;
          break;
        case 78:
          offset = 190;
          break;
        case 79:
          offset = 228;
          break;
        case 80:
          offset = 220;
          break;
        case 81:
          offset = 57;
          break;
        case 82:
          offset = 122;
          break;
        case 83:
          offset = 129;
          break;
        case 84:
          offset = 132;
          break;
        case 85:
          offset = 8;
          break;
        case 86:
          offset = 185;
          break;
        case 87:
          offset = 24;
          break;
        case 88:
          offset = 79;
          break;
        case 89:
          offset = 159;
          break;
        case 90:
          offset = 44;
          break;
        case 91:
          offset = 240;
          break;
        case 92:
          offset = 85;
          break;
        case 93:
          offset = 101;
          break;
        case 94:
          offset = 0;
          break;
        case 95:
          offset = 120;
          break;
        case 96:
          offset = 178;
          break;
        case 97:
          offset = 108;
          break;
        case 98:
          offset = 105;
          break;
        case 99:
          offset = 212;
          break;
        case 100:
          offset = 211;
          break;
        case 101:
          offset = 26;
          break;
        case 102:
          offset = 100;
          break;
        case 103:
          offset = 210;
          break;
        case 104:
          offset = 247;
          break;
        case 105:
          offset = 123;
          break;
        case 106:
          offset = 124;
          break;
        case 107:
          offset = 255;
          break;
        case 108:
          offset = 137;
          break;
        case 109:
          offset = 55;
          break;
        case 110:
          offset = 131;
          break;
        case 111:
          offset = 89;
          break;
        case 112:
          offset = 133;
          break;
        case 113:
          offset = 207;
          break;
        case 114:
          offset = 139;
          break;
        case 115:
          offset = 238;
          break;
        case 116:
          offset = 234;
          break;
        case 117:
          offset = 249;
          break;
        case 118:
          offset = 233;
          break;
        case 119:
          offset = 175;
          break;
        case 120:
          offset = 71;
          break;
        case 121:
          offset = 102;
          break;
        case 122:
          offset = 53;
          break;
        case 123:
          offset = 241;
          break;
        case 124:
          offset = 88;
          break;
        case 125:
          offset = 171;
          break;
        case 126:
          offset = 236;
          break;
        case 127:
          offset = 143;
          break;
        case 128:
          offset = 28;
          break;
        case 129:
          offset = 248;
          break;
        case 130:
          offset = 7;
          break;
        case 131:
          offset = 196;
          break;
        case 132:
          offset = 244;
          break;
        case 133:
          offset = 141;
          break;
        case 134:
          offset = 15;
          break;
        case 135:
          offset = 253;
          break;
        case 136:
          offset = 197;
          break;
        case 137:
          offset = 81;
          break;
        case 138:
          offset = 17;
          break;
        case 139:
          offset = 77;
          break;
        case 140:
          offset = 221;
          break;
        case 141:
          offset = 224;
          break;
        case 142:
          offset = 158;
          break;
        case 143:
          offset = 65;
          break;
        case 144:
          offset = 90;
          break;
        case 145:
          offset = 25;
          break;
        case 146:
          offset = 63;
          break;
        case 147:
          offset = 5;
          break;
        case 148:
          offset = 147;
          break;
        case 149:
          offset = 227;
          break;
        case 150:
          offset = 189;
          break;
        case 151:
          offset = 252;
          break;
        case 152:
          offset = 95;
          break;
        case 153:
          offset = 4;
          break;
        case 154:
          offset = 16;
          break;
        case 155:
          offset = 230;
          break;
        case 156:
          offset = 152;
          break;
        case 157:
          offset = 206;
          break;
        case 158:
          offset = 115;
          break;
        case 159:
          offset = 222;
          break;
        case 160:
          offset = 97;
          break;
        case 161:
          offset = 56;
          break;
        case 162:
          offset = 10;
          break;
        case 163:
          offset = 50;
          break;
        case 164:
          offset = 58;
          break;
        case 165:
          offset = 113;
          break;
        case 166:
          offset = 107;
          break;
        case 167:
          offset = 21;
          break;
        case 168:
          offset = 144;
          break;
        case 169:
          offset = 27;
          break;
        case 170:
          offset = 80;
          break;
        case 171:
          offset = 20;
          break;
        case 172:
          offset = 62;
          break;
        case 173:
          offset = 109;
          break;
        case 174:
          offset = 204;
          break;
        case 175:
          offset = 237;
          break;
        case 176:
          offset = 180;
          break;
        case 177:
          offset = 111;
          break;
        case 178:
          offset = 135;
          break;
        case 179:
          offset = 213;
          break;
        case 180:
          offset = 76;
          break;
        case 181:
          offset = 182;
          break;
        case 182:
          offset = 167;
          break;
        case 183:
          offset = 162;
          break;
        case 184:
          offset = 59;
          break;
        case 185:
          offset = 32;
          break;
        case 186:
          offset = 219;
          break;
        case 187:
          offset = 30;
          break;
        case 188:
          offset = 29;
          break;
        case 189:
          offset = 46;
          break;
        case 190:
          offset = 203;
          break;
        case 191:
          offset = 192;
          break;
        case 192:
          offset = 51;
          break;
        case 193:
          offset = 93;
          break;
        case 194:
          offset = 187;
          break;
        case 195:
          offset = 67;
          break;
        case 196:
          offset = 154;
          break;
        case 197:
          offset = 37;
          break;
        case 198:
          offset = 103;
          break;
        case 199:
          offset = 157;
          break;
        case 200:
          offset = 75;
          break;
        case 201:
          offset = 119;
          break;
        case 202:
          offset = 128;
          break;
        case 203:
          offset = 14;
          break;
        case 204:
          offset = 231;
          break;
        case 205:
          offset = 99;
          break;
        case 206:
          offset = 48;
          break;
        case 207:
          offset = 2;
          break;
        case 208:
          offset = 246;
          break;
        case 209:
          offset = 239;
          break;
        case 210:
          offset = 214;
          break;
        case 211:
          offset = 202;
          break;
        case 212:
          offset = 142;
          break;
        case 213:
          offset = 83;
          break;
        case 214:
          offset = 23;
          break;
        case 215:
          offset = 96;
          break;
        case 216:
          offset = 118;
          break;
        case 217:
          offset = 217;
          break;
        case 218:
          offset = 181;
          break;
        case 219:
          offset = 235;
          break;
        case 220:
          offset = 226;
          break;
        case 221:
          offset = 121;
          break;
        case 222:
          offset = 110;
          break;
        case 223:
          offset = 84;
          break;
        case 224:
          offset = 168;
          break;
        case 225:
          offset = 161;
          break;
        case 226:
          offset = 35;
          break;
        case 227:
          offset = 140;
          break;
        case 228:
          offset = 92;
          break;
        case 229:
          offset = 78;
          break;
        case 230:
          offset = 12;
          break;
        case 231:
          offset = 191;
          break;
        case 232:
          offset = 49;
          break;
        case 233:
          offset = 117;
          break;
        case 234:
          offset = 86;
          break;
        case 235:
          offset = 165;
          break;
        case 236:
          offset = 45;
          break;
        case 237:
          offset = 74;
          break;
        case 238:
          offset = 186;
          break;
        case 239:
          offset = 116;
          break;
        case 240:
          offset = 106;
          break;
        case 241:
          offset = 82;
          break;
        case 242:
          offset = 209;
          break;
        case 243:
          offset = 243;
          break;
        case 244:
          offset = 39;
          break;
        case 245:
          offset = 33;
          break;
        case 246:
          offset = 66;
          break;
        case 247:
          offset = 126;
          break;
        case 248:
          offset = 6;
          break;
        case 249:
          offset = 184;
          break;
        case 250:
          offset = 70;
          break;
        case 251:
          offset = 149;
          break;
        case 252:
          offset = 146;
          break;
        case 253:
          offset = 136;
          break;
        case 254:
          offset = 114;
          break;
        default:
          offset = 13;
          break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }

      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }

      ConnectionConfig.internedStrings[index] = new String(chars).intern();
    }

    return ConnectionConfig.internedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
