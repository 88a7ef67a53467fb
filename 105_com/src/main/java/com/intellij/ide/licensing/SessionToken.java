package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.ide.codewithme.ActionHandler;
import com.jetbrains.codeWithMe.model.MemberLookup;

// Fields and methods are reached through handles that MemberLookup resolves from numeric ids and a key.
public final class SessionToken {
  private static final Key2<String> FLAG_KEY;
  private static final Key2<String> PATH_KEY;
  private static final Key2<String> TIME_KEY;
  private static final Key2<Number> TTL_KEY;
  private static final Key2<String> TOKEN_KEY;
  private static final Key2<String> HOST_KEY;
  private static final Key2<String> PORT_KEY;
  private static final Key2<String> NAME_KEY;
  private static final Key2<String> TITLE_KEY;

  private final long timestamp;
  @NotNull
  private final Map<String, String> properties;
  private final String host;
  private final String path;
  private final String title;
  private final String token;
  private final long ttlSeconds;

  private static final String[] strings;
  private static final String[] stringCache;

  static {
    try {
      long key = 91109743364931L;
      String[] decoded = new String[19];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\r';
      int position = -1;
      int xorKey = 62;
      boolean lastBlock = false;
      // Each chunk is prefixed by its length; a second block follows the first one.
      while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int k = 0;
        do {
          int mask;
          switch (k % 7) {
            case 0: mask = 15; break;
            case 1: mask = 14; break;
            case 2: mask = 100; break;
            case 3: mask = 100; break;
            case 4: mask = 15; break;
            case 5: mask = 125; break;
            default: mask = 55; break;
          }
          chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
          k++;
        } while (k < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u000e';
        position = -1;
        xorKey = 59;
        lastBlock = true;
      }
      strings = decoded;
      stringCache = new String[19];

      Object[] factoryArgs;
      Method factory;
      Key2 created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7490, -602135580 - 7049, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FLAG_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7485, 602135580 - 11015, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PATH_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7484, -602135580 - -9678, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TIME_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7487, -602135580 - -6790, (int) key), Number.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TTL_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7486, 602135580 - 18744, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TOKEN_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7497, 602135580 - 6859, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HOST_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7496, -602135580 - 2015, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PORT_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7499, 602135580 - 5916, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NAME_KEY = created;

      factoryArgs = MemberLookup.args(decode(-602135580 - -7498, 602135580 - 15924, (int) key), String.class);
      factory = MemberLookup.method(-8486372120783916266L, key);
      try {
        created = (Key2) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TITLE_KEY = created;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /*package*/ SessionToken(long timestamp, String value, @Nullable String host, long _marker, String path, String title, String token, long ttlSeconds) {
    this(timestamp, _marker ^ 0x2101582f9013L,
         value == null ? Collections.emptyMap() : Map.of(decode(685758240 + (char) -24337, -685758240 - 16892, (int) _marker), value), host, path, title, token, ttlSeconds);
  }

  /*package*/ SessionToken(@NotNull long _marker, @NotNull Map properties) {
    this(0L, _marker ^ 0x7dce0f94c0f2L, Map.copyOf(properties), null, null, null, null, 3600L);
  }

  private SessionToken(long timestamp, @NotNull long _marker, @NotNull @Nullable Map properties, @Nullable String host, String path, String title, String token, long ttlSeconds) {
    this.timestamp = Math.max(timestamp, 0L);
    this.properties = properties;
    this.host = host;
    this.path = path;
    this.title = title;
    this.token = token;
    this.ttlSeconds = ttlSeconds;
  }

  public boolean isComplete(int x, byte y, int z) {
    try {
      long key = (long) x << 32 | (long) y << 56 >>> 32 | (long) z << 40 >>> 40;
      int[] flags = ProxyKeys.getFlags();
      if (flags != null) {
        Object target = MemberLookup.field(2460423426363959515L, key).get(this);
        Object[] checkArgs = MemberLookup.noArgs();
        Method check = MemberLookup.method(2310190743278865302L, key);
        boolean checked;
        try {
          checked = (Boolean) check.invoke(target, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (checked) {
          return false;
        }
      }
      String value = (String) MemberLookup.field(2460647129528403423L, key).get(this);
      if (z > 0 && flags != null) {
        if (value != null) {
          return false;
        }
        value = (String) MemberLookup.field(2460581666409844135L, key).get(this);
      }
      if (x >= 0) {
        if (flags != null) {
          if (value != null) {
            return false;
          }
          value = (String) MemberLookup.field(2460190659012354122L, key).get(this);
        }
        if (y <= 0) {
          return value == null;
        }
      }
      if (flags != null) {
        if (value != null) {
          return false;
        }
        value = (String) MemberLookup.field(2460103820497104061L, key).get(this);
      }
      return value == null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public Map getProperties(int x, byte y, int z) {
    try {
      long key = (long) x << 32 | (long) y << 56 >>> 32 | (long) z << 40 >>> 40;
      return (Map) MemberLookup.field(1835072165933355913L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String describe(long _marker) {
    try {
      Object target = MemberLookup.field(-7429792880035589606L, _marker).get(this);
      Object[] lookupArgs = MemberLookup.args(decode(1393143030 + (char) -23341, 1393143030 + (char) -30957, (int) _marker));
      Method lookup = MemberLookup.method(-7292082242088760326L, _marker);
      Object value;
      try {
        value = lookup.invoke(target, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getTitle(long _marker) {
    try {
      return (String) MemberLookup.field(-756390192539905414L, _marker).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getPath(int x, byte y, int z) {
    try {
      return (String) MemberLookup.field(-8844521366466057533L,
          (long) x << 32 | (long) y << 56 >>> 32 | (long) z << 40 >>> 40).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getHost(long _marker) {
    try {
      return (String) MemberLookup.field(6243477366710998219L, _marker).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getToken(long _marker) {
    try {
      return (String) MemberLookup.field(1537996073039928257L, _marker).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public long getTimestamp(long _marker) {
    try {
      return MemberLookup.field(-416386504610587555L, _marker).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public long getAge(int x, byte y, int z) {
    try {
      long key = (long) x << 32 | (long) y << 56 >>> 32 | (long) z << 40 >>> 40;
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] clockArgs = MemberLookup.noArgs();
      Method clock = MemberLookup.method(-3533420809683309344L, key);
      long now;
      try {
        now = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = MemberLookup.args(now - MemberLookup.field(-3683688522542204079L, key).getLong(this));
      Method convert = MemberLookup.method(-3533669036565695813L, key);
      try {
        return (Long) convert.invoke(unit, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public ActionHandler toSnapshot(long _marker) {
    try {
      long parseKey = _marker ^ 0x4d2b6bcccef0L;
      Object[] parseArgs = MemberLookup.args(MemberLookup.field(3649584820247860575L, _marker).get(this),
          (int) (parseKey >>> 32), (byte) (int) (parseKey << 32 >>> 56), (int) (parseKey << 40 >>> 40));
      Method parser = MemberLookup.method(3658087251970989536L, _marker);
      try {
        return (ActionHandler) parser.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public static ActionHandler parse(String spec, int x, byte y, int z) {
    long key = (long) x << 32 | (long) y << 56 >>> 32 | (long) z << 40 >>> 40;
    long payloadKey = key ^ 0x7477bcbf2171L;
    long readKey = key ^ 0x73f97ae0de96L;
    int readHigh = (int) (readKey >>> 32);
    int readMiddle = (int) (readKey << 32 >>> 56);
    int readLow = (int) (readKey << 40 >>> 40);
    try {
      if (spec == null) {
        return null;
      }
      String[] elements = spec.split(decode(-2032764630 - -(char) -17327, -2032764630 - -(char) -28366, (int) key));
      if (elements.length != 3) {
        return null;
      }
      Object[] decoderArgs = MemberLookup.noArgs();
      Method decoderFactory = MemberLookup.method(-112348212057877280L, key);
      Object decoder;
      try {
        decoder = decoderFactory.invoke(null, decoderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberLookup.args(elements[1].getBytes(StandardCharsets.UTF_8));
      Method decodeMethod = MemberLookup.method(-112409530055119905L, key);
      byte[] bytes;
      try {
        bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = MemberLookup.args(payloadKey, new String(bytes, StandardCharsets.UTF_8));
      Method parser = MemberLookup.method(-112869271235667249L, key);
      Payload payload;
      try {
        payload = (Payload) parser.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(-264014562156025834L, key).get(null), (byte) readMiddle, readLow);
      Method reader = MemberLookup.method(-112681011099269530L, key);
      Object read;
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String first = (String) read;
      Object second = first;
      if (y > 0) {
        if (second == null) {
          return null;
        }
        readArgs = MemberLookup.args(readHigh,
            MemberLookup.field(-263920718151983019L, key).get(null), (byte) readMiddle, readLow);
        reader = MemberLookup.method(-112681011099269530L, key);
        try {
          second = reader.invoke(payload, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String secondValue = (String) second;
      readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(-263825494230742241L, key).get(null), (byte) readMiddle, readLow);
      reader = MemberLookup.method(-112681011099269530L, key);
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String third = (String) read;
      readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(-263768969799038377L, key).get(null), (byte) readMiddle, readLow);
      reader = MemberLookup.method(-112681011099269530L, key);
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String fourth = (String) read;
      readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(-264236208523040862L, key).get(null), (byte) readMiddle, readLow);
      reader = MemberLookup.method(-112681011099269530L, key);
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String fifth = (String) read;
      return new Descriptor(first, spec, third, fourth, secondValue, fifth);
    } catch (Throwable t) {
      return null;
    }
  }

  public SessionToken withOverrides(String value, String path, Number ttlSeconds, long _marker) {
    try {
      long describeKey = _marker ^ 0x4fe7520c44e6L;
      long constructorKey = _marker ^ 0x366629e66d21L;
      long newTimestamp;
      if (value != null) {
        Object[] clockArgs = MemberLookup.noArgs();
        Method clock = MemberLookup.method(-2443816454778225661L, _marker);
        try {
          newTimestamp = (Long) clock.invoke(null, clockArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        newTimestamp = MemberLookup.field(-2592950435851916366L, _marker).getLong(this);
      }
      String newValue;
      if (value != null) {
        newValue = value;
      } else {
        Object[] describeArgs = MemberLookup.args(describeKey);
        Method describer = MemberLookup.method(-2432145174204441740L, _marker);
        try {
          newValue = (String) describer.invoke(this, describeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new SessionToken(newTimestamp, newValue, (String) MemberLookup.field(-2593357817363170312L, _marker).get(this),
          constructorKey,
          path != null ? path : (String) MemberLookup.field(-2593283154491509888L, _marker).get(this),
          (String) MemberLookup.field(-2593183783962304915L, _marker).get(this),
          (String) MemberLookup.field(-2593096833635298662L, _marker).get(this),
          ttlSeconds != null ? ttlSeconds.longValue()
              : MemberLookup.field(-2593053171064669594L, _marker).getLong(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static SessionToken withToken(SessionToken oldSession, long _marker, String token) {
    try {
      long payloadKey = _marker ^ 0x752fc90db62dL;
      long readKey = _marker ^ 0x72a10f5249caL;
      int readHigh = (int) (readKey >>> 32);
      int readMiddle = (int) (readKey << 32 >>> 56);
      int readLow = (int) (readKey << 40 >>> 40);
      long overrideKey = _marker ^ 0x28b3f263b70bL;
      Object[] parseArgs = MemberLookup.args(payloadKey, token);
      Method parser = MemberLookup.method(7580403313313729939L, _marker);
      Payload payload;
      try {
        payload = (Payload) parser.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(7714392514742951371L, _marker).get(null), (byte) readMiddle, readLow);
      Method reader = MemberLookup.method(7580592194257260858L, _marker);
      Object read;
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String value = (String) read;
      readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(7714499017213448637L, _marker).get(null), (byte) readMiddle, readLow);
      reader = MemberLookup.method(7580592194257260858L, _marker);
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String path = (String) read;
      readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(7714595773869670755L, _marker).get(null), (byte) readMiddle, readLow);
      reader = MemberLookup.method(7580592194257260858L, _marker);
      Object ttl;
      try {
        ttl = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] overrideArgs = MemberLookup.args(value, path, (Number) ttl, overrideKey);
      Method override = MemberLookup.method(7714637941844847885L, _marker);
      try {
        return (SessionToken) override.invoke(oldSession, overrideArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static SessionToken create(String source, long _marker, String title, String token) {
    try {
      long payloadKey = _marker ^ 0x3b20f91c3d77L;
      long readKey = _marker ^ 0x3cae3f43c290L;
      int readHigh = (int) (readKey >>> 32);
      int readMiddle = (int) (readKey << 32 >>> 56);
      int readLow = (int) (readKey << 40 >>> 40);
      long constructorKey = _marker ^ 0x50daeb945170L;
      int[] flags = ProxyKeys.getFlags();
      Object[] clockArgs = MemberLookup.noArgs();
      Method clock = MemberLookup.method(-2142385912145625006L, _marker);
      long now;
      try {
        now = (Long) clock.invoke(null, clockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = MemberLookup.args(payloadKey, source);
      Method parser = MemberLookup.method(-2132086458002716983L, _marker);
      Payload payload;
      try {
        payload = (Payload) parser.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(-2281837295957043567L, _marker).get(null), (byte) readMiddle, readLow);
      Method reader = MemberLookup.method(-2131924042647856544L, _marker);
      Object read;
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String value = (String) read;
      String path = value;
      if (flags != null) {
        if (path == null) {
          return null;
        }
        readArgs = MemberLookup.args(readHigh,
            MemberLookup.field(-2281871505744061721L, _marker).get(null), (byte) readMiddle, readLow);
        reader = MemberLookup.method(-2131924042647856544L, _marker);
        try {
          read = reader.invoke(payload, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        path = (String) read;
      }
      Object ttlValue = path;
      if (flags != null) {
        if (ttlValue == null) {
          return null;
        }
        readArgs = MemberLookup.args(readHigh,
            MemberLookup.field(-2281651602711721415L, _marker).get(null), (byte) readMiddle, readLow);
        reader = MemberLookup.method(-2131924042647856544L, _marker);
        try {
          ttlValue = reader.invoke(payload, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Number ttl = (Number) ttlValue;
      readArgs = MemberLookup.args(readHigh,
          MemberLookup.field(-2282076885087081658L, _marker).get(null), (byte) readMiddle, readLow);
      reader = MemberLookup.method(-2131924042647856544L, _marker);
      try {
        read = reader.invoke(payload, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String host = (String) read;
      long ttlSeconds = ttl != null ? ttl.longValue() : 3600L;
      return new SessionToken(now, value, host, constructorKey, path, title, token, ttlSeconds);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String toString() {
    try {
      long key = 116494873741099L;
      Object[] describeArgs = MemberLookup.args(key ^ 0x2c4d3f64dc85L);
      Method describer = MemberLookup.method(5069975056859628311L, key);
      String description;
      try {
        description = (String) describer.invoke(this, describeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return description + "" + (String) MemberLookup.field(4927476084200268699L, key).get(this) + ""
          + (String) MemberLookup.field(4927409818591816675L, key).get(this) + ""
          + (String) MemberLookup.field(4927020164110026254L, key).get(this) + ""
          + (String) MemberLookup.field(4926968234408856313L, key).get(this) + ""
          + MemberLookup.field(4927215392664183301L, key).getLong(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean equals(Object o) {
    try {
      long key = 60552868700082L;
      int[] flags = ProxyKeys.getFlags();
      Object subject;
      if (flags != null) {
        if (this == o) {
          return true;
        }
        subject = o;
      } else {
        subject = this;
      }
      if (subject == null) {
        return false;
      }
      Object candidate = getClass();
      if (flags != null) {
        if (candidate != o.getClass()) {
          return false;
        }
        candidate = o;
      }
      SessionToken checkable = (SessionToken) candidate;
      long first = MemberLookup.field(-7135493282351662436L, key).getLong(this);
      long second = MemberLookup.field(-7135493282351662436L, key).getLong(checkable);
      int result = first < second ? -1 : first == second ? 0 : 1;
      if (flags == null) {
        return (result & 1) != 0;
      }
      if (result != 0) {
        return false;
      }
      result = ((Map) MemberLookup.field(-7135847980316256762L, key).get(this))
          .equals((Map) MemberLookup.field(-7135847980316256762L, key).get(checkable)) ? 1 : 0;
      if (result == 0) {
        return false;
      }
      Object[] compareArgs = MemberLookup.args(MemberLookup.field(-7135751826529928446L, key).get(this),
          MemberLookup.field(-7135751826529928446L, key).get(checkable));
      Method comparer = MemberLookup.method(-7059778767146109763L, key);
      try {
        result = ((Boolean) comparer.invoke(null, compareArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result == 0) {
        return false;
      }
      compareArgs = MemberLookup.args(MemberLookup.field(-7135685334766701702L, key).get(this),
          MemberLookup.field(-7135685334766701702L, key).get(checkable));
      comparer = MemberLookup.method(-7059778767146109763L, key);
      try {
        result = ((Boolean) comparer.invoke(null, compareArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result == 0) {
        return false;
      }
      compareArgs = MemberLookup.args(MemberLookup.field(-7135649744501809513L, key).get(this),
          MemberLookup.field(-7135649744501809513L, key).get(checkable));
      comparer = MemberLookup.method(-7059778767146109763L, key);
      try {
        result = ((Boolean) comparer.invoke(null, compareArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result == 0) {
        return false;
      }
      compareArgs = MemberLookup.args(MemberLookup.field(-7135595854828072352L, key).get(this),
          MemberLookup.field(-7135595854828072352L, key).get(checkable));
      comparer = MemberLookup.method(-7059778767146109763L, key);
      try {
        result = ((Boolean) comparer.invoke(null, compareArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 97623333528539L;
      Object[] hashArgs = MemberLookup.args(new Object[]{});
      Method hasher = MemberLookup.method(-2263402963885656381L, key);
      try {
        return (Integer) hasher.invoke(null, hashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decrypts the string table entry selected by the arguments and caches the result.
  private static String decode(int id, int mask, int seed) {
    int index = (id ^ seed ^ 0xffffca66) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 51; break;
        case 1: shift = 2; break;
        case 2: shift = 28; break;
        case 3: shift = 60; break;
        case 4: shift = 31; break;
        case 5: shift = 73; break;
        case 6: shift = 10; break;
        case 7: shift = 8; break;
        case 8: shift = 119; break;
        case 9: shift = 117; break;
        case 10: shift = 44; break;
        case 11: shift = 177; break;
        case 12: shift = 242; break;
        case 13: shift = 225; break;
        case 14: shift = 37; break;
        case 15: shift = 39; break;
        case 16: shift = 214; break;
        case 17: shift = 240; break;
        case 18: shift = 192; break;
        case 19: shift = 36; break;
        case 20: shift = 146; break;
        case 21: shift = 147; break;
        case 22: shift = 161; break;
        case 23: shift = 230; break;
        case 24: shift = 133; break;
        case 25: shift = 245; break;
        case 26: shift = 75; break;
        case 27: shift = 136; break;
        case 28: shift = 166; break;
        case 29: shift = 98; break;
        case 30: shift = 176; break;
        case 31: shift = 213; break;
        case 32: shift = 83; break;
        case 33: shift = 54; break;
        case 34: shift = 201; break;
        case 35: shift = 178; break;
        case 36: shift = 21; break;
        case 37: shift = 237; break;
        case 38: shift = 144; break;
        case 39: shift = 112; break;
        case 40: shift = 247; break;
        case 41: shift = 63; break;
        case 42: shift = 7; break;
        case 43: shift = 104; break;
        case 44: shift = 17; break;
        case 45: shift = 70; break;
        case 46: shift = 137; break;
        case 47: shift = 226; break;
        case 48: shift = 215; break;
        case 49: shift = 238; break;
        case 50: shift = 236; break;
        case 51: shift = 246; break;
        case 52: shift = 86; break;
        case 53: shift = 255; break;
        case 54: shift = 195; break;
        case 55: shift = 235; break;
        case 56: shift = 170; break;
        case 57: shift = 155; break;
        case 58: shift = 243; break;
        case 59: shift = 187; break;
        case 60: shift = 52; break;
        case 61: shift = 234; break;
        case 62: shift = 58; break;
        case 63: shift = 205; break;
        case 64: shift = 162; break;
        case 65: shift = 216; break;
        case 66: shift = 153; break;
        case 67: shift = 32; break;
        case 68: shift = 135; break;
        case 69: shift = 102; break;
        case 70: shift = 164; break;
        case 71: shift = 175; break;
        case 72: shift = 48; break;
        case 73: shift = 203; break;
        case 74: shift = 151; break;
        case 75: shift = 165; break;
        case 76: shift = 149; break;
        case 77: shift = 125; break;
        case 78: shift = 65; break;
        case 79: shift = 191; break;
        case 80: shift = 221; break;
        case 81: shift = 206; break;
        case 82: shift = 12; break;
        case 83: shift = 15; break;
        case 84: shift = 111; break;
        case 85: shift = 193; break;
        case 86: shift = 188; break;
        case 87: shift = 131; break;
        case 88: shift = 5; break;
        case 89: shift = 219; break;
        case 90: shift = 185; break;
        case 91: shift = 251; break;
        case 92: shift = 224; break;
        case 93: shift = 138; break;
        case 94: shift = 113; break;
        case 95: shift = 81; break;
        case 96: shift = 180; break;
        case 97: shift = 196; break;
        case 98: shift = 244; break;
        case 99: shift = 172; break;
        case 100: shift = 23; break;
        case 101: shift = 134; break;
        case 102: shift = 121; break;
        case 103: shift = 145; break;
        case 104: shift = 163; break;
        case 105: shift = 16; break;
        case 106: shift = 122; break;
        case 107: shift = 105; break;
        case 108: shift = 252; break;
        case 109: shift = 254; break;
        case 110: shift = 97; break;
        case 111: shift = 123; break;
        case 112: shift = 64; break;
        case 113: shift = 34; break;
        case 114: shift = 18; break;
        case 115: shift = 126; break;
        case 116: shift = 181; break;
        case 117: shift = 212; break;
        case 118: shift = 159; break;
        case 119: shift = 69; break;
        case 120: shift = 132; break;
        case 121: shift = 211; break;
        case 122: shift = 9; break;
        case 123: shift = 204; break;
        case 124: shift = 210; break;
        case 125: shift = 160; break;
        case 126: shift = 114; break;
        case 127: shift = 89; break;
        case 128: shift = 74; break;
        case 129: shift = 91; break;
        case 130: shift = 62; break;
        case 131: shift = 222; break;
        case 132: shift = 107; break;
        case 133: shift = 66; break;
        case 134: shift = 53; break;
        case 135: shift = 127; break;
        case 136: shift = 173; break;
        case 137: shift = 239; break;
        case 138: shift = 220; break;
        case 139: shift = 139; break;
        case 140: shift = 79; break;
        case 141: shift = 168; break;
        case 142: shift = 152; break;
        case 143: shift = 118; break;
        case 144: shift = 202; break;
        case 145: shift = 171; break;
        case 146: shift = 4; break;
        case 147: shift = 72; break;
        case 148: shift = 103; break;
        case 149: shift = 167; break;
        case 150: shift = 223; break;
        case 151: shift = 50; break;
        case 152: shift = 41; break;
        case 153: shift = 232; break;
        case 154: shift = 197; break;
        case 155: shift = 84; break;
        case 156: shift = 189; break;
        case 157: shift = 96; break;
        case 158: shift = 174; break;
        case 159: shift = 29; break;
        case 160: shift = 108; break;
        case 161: shift = 92; break;
        case 162: shift = 90; break;
        case 163: shift = 78; break;
        case 164: shift = 27; break;
        case 165: shift = 0; break;
        case 166: shift = 101; break;
        case 167: shift = 46; break;
        case 168: shift = 47; break;
        case 169: shift = 115; break;
        case 170: shift = 68; break;
        case 171: shift = 109; break;
        case 172: shift = 94; break;
        case 173: shift = 154; break;
        case 174: shift = 3; break;
        case 175: shift = 182; break;
        case 176: shift = 106; break;
        case 177: shift = 186; break;
        case 178: shift = 45; break;
        case 179: shift = 42; break;
        case 180: shift = 40; break;
        case 181: shift = 183; break;
        case 182: shift = 124; break;
        case 183: shift = 1; break;
        case 184: shift = 25; break;
        case 185: shift = 14; break;
        case 186: shift = 85; break;
        case 187: shift = 150; break;
        case 188: shift = 93; break;
        case 189: shift = 43; break;
        case 190: shift = 6; break;
        case 191: shift = 250; break;
        case 192: shift = 130; break;
        case 193: shift = 141; break;
        case 194: shift = 116; break;
        case 195: shift = 11; break;
        case 196: shift = 229; break;
        case 197: shift = 33; break;
        case 198: shift = 128; break;
        case 199: shift = 142; break;
        case 200: shift = 228; break;
        case 201: shift = 209; break;
        case 202: shift = 233; break;
        case 203: shift = 95; break;
        case 204: shift = 158; break;
        case 205: shift = 26; break;
        case 206: shift = 207; break;
        case 207: shift = 218; break;
        case 208: shift = 184; break;
        case 209: shift = 148; break;
        case 210: shift = 35; break;
        case 211: shift = 30; break;
        case 212: shift = 71; break;
        case 213: shift = 76; break;
        case 214: shift = 110; break;
        case 215: shift = 143; break;
        case 216: shift = 200; break;
        case 217: shift = 253; break;
        case 218: shift = 194; break;
        case 219: shift = 199; break;
        case 220: shift = 87; break;
        case 221: shift = 156; break;
        case 222: shift = 38; break;
        case 223: shift = 208; break;
        case 224: shift = 231; break;
        case 225: shift = 179; break;
        case 226: shift = 241; break;
        case 227: shift = 157; break;
        case 228: shift = 169; break;
        case 229: shift = 67; break;
        case 230: shift = 59; break;
        case 231: shift = 129; break;
        case 232: shift = 22; break;
        case 233: shift = 190; break;
        case 234: shift = 217; break;
        case 235: shift = 77; break;
        case 236: shift = 248; break;
        case 237: shift = 57; break;
        case 238: shift = 80; break;
        case 239: shift = 20; break;
        case 240: shift = 55; break;
        case 241: shift = 227; break;
        case 242: shift = 120; break;
        case 243: shift = 61; break;
        case 244: shift = 140; break;
        case 245: shift = 88; break;
        case 246: shift = 100; break;
        case 247: shift = 56; break;
        case 248: shift = 99; break;
        case 249: shift = 82; break;
        case 250: shift = 24; break;
        case 251: shift = 49; break;
        case 252: shift = 198; break;
        case 253: shift = 249; break;
        case 254: shift = 13; break;
        default: shift = 19; break;
      }
      int mixed;
      int evenKey = ((mixed = mask ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
