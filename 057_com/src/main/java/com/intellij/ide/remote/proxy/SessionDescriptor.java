package com.intellij.ide.remote.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.intellij.ide.remote.ClientServices;
import com.jetbrains.codeWithMe.model.MemberTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionDescriptor {
  private final long startTime;
  @NotNull
  private final Map<String, String> properties;
  private final String host;
  private final long ttl;
  private final String path;
  private final String token;
  private final String protocol;
  private static final ReflectiveField<String> hostAccessor;
  private static final ReflectiveField<String> pathAccessor;
  private static final ReflectiveField<String> tokenAccessor;
  private static final ReflectiveField<Number> ttlAccessor;
  private static final ReflectiveField<String> protocolAccessor;
  private static final ReflectiveField<String> userAccessor;
  private static final ReflectiveField<String> passwordAccessor;
  private static final ReflectiveField<String> nameAccessor;
  private static final ReflectiveField<String> versionAccessor;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    try {
      long seed = 128932595682983L;
      String[] decoded = new String[19];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      int chunkLength = '\r';
      int offset = -1;
      int chunkKey = 115;
      boolean secondBlob = false;
      // Two packed blobs, each a sequence of length-prefixed chunks XOR-masked with a rotating pattern
      while (true) {
        offset++;
        char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 42;
              break;
            case 1:
              mask = 90;
              break;
            case 2:
              mask = 74;
              break;
            case 3:
              mask = 120;
              break;
            case 4:
              mask = 13;
              break;
            case 5:
              mask = 100;
              break;
            default:
              mask = 70;
              break;
          }
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((offset += chunkLength) < blobLength) {
          chunkLength = blob.charAt(offset);
          continue;
        }
        if (secondBlob) {
          break;
        }
        blob = "";
        blobLength = blob.length();
        chunkLength = '\u000e';
        offset = -1;
        chunkKey = 1;
        secondBlob = true;
      }
      encryptedStrings = decoded;
      decryptedStrings = new String[19];

      Object[] arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23519, -1972472430 - -(char) -7197, (int) seed), String.class);
      Method method = MemberTable.method(-3468259765791937762L, seed);
      hostAccessor = (ReflectiveField<String>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23516, 1972472430 - (char) -14093, (int) seed), String.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      pathAccessor = (ReflectiveField<String>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23517, -1972341360 + -(char) -554, (int) seed), String.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      tokenAccessor = (ReflectiveField<String>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23514, 1972472430 - (char) -24212, (int) seed), Number.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      ttlAccessor = (ReflectiveField<Number>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23515, -1972472430 - -(char) -27240, (int) seed), String.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      protocolAccessor = (ReflectiveField<String>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23512, 1972472430 - (char) -21958, (int) seed), String.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      userAccessor = (ReflectiveField<String>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23513, 1972341360 + (char) -324, (int) seed), String.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      passwordAccessor = (ReflectiveField<String>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23510, -1972472430 - -(char) -22668, (int) seed), String.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      nameAccessor = (ReflectiveField<String>) invoke(method, null, arguments);

      arguments = MemberTable.arguments(decrypt(1972472430 - (char) -23511, -1972472430 - -(char) -23542, (int) seed), String.class);
      method = MemberTable.method(-3468259765791937762L, seed);
      versionAccessor = (ReflectiveField<String>) invoke(method, null, arguments);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  SessionDescriptor(long startTime, String value, @Nullable String host, char keyHigh, int keyMiddle, String path, String token, String protocol, int keyLow, long ttl) {
    this(startTime, value == null ? Collections.emptyMap() : Map.of(decrypt(773706210 - 11550, -773706210 - -2976, (int) packKey(keyHigh, keyMiddle, keyLow)), value), host,
        packKey(keyHigh, keyMiddle, keyLow) ^ 0x42813ca02ebdL, path, token, protocol, ttl);
  }

  SessionDescriptor(char keyHigh, @NotNull Map<String, String> map, int keyMiddle, int keyLow) {
    this(0L, Map.copyOf(map), null, packKey(keyHigh, keyMiddle, keyLow) ^ 0x671b3e00b093L, null, null, null, 3600L);
  }

  private SessionDescriptor(long startTime, @NotNull Map<String, String> properties, @Nullable String host, long key, String path, String authToken, String protocol, long ttl) {
    this.startTime = Math.max(startTime, 0L);
    this.properties = properties;
    this.host = host;
    this.path = path;
    this.token = authToken;
    this.protocol = protocol;
    this.ttl = ttl;
  }

  public boolean isEmpty(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = packKey(keyHigh, keyMiddle, keyLow);
      Object target = MemberTable.field(-3331328598263300133L, key).get(this);
      Object[] arguments = MemberTable.noArguments();
      Method method = MemberTable.method(-3175858678968238571L, key);
      if ((Boolean) invoke(method, target, arguments)) {
        return false;
      }
      String value = (String) MemberTable.field(-3331293210069609247L, key).get(this);
      if (value != null) {
        return false;
      }
      value = (String) MemberTable.field(-3330635268109361552L, key).get(this);
      if (value != null) {
        return false;
      }
      value = (String) MemberTable.field(-3330608606667223892L, key).get(this);
      if (value != null) {
        return false;
      }
      value = (String) MemberTable.field(-3330506232860888989L, key).get(this);
      return value == null;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  public Map<String, String> getProperties(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = packKey(keyHigh, keyMiddle, keyLow);
      return (Map<String, String>) MemberTable.field(310094091801635410L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String getName(long key) {
    try {
      Object target = MemberTable.field(-673346885499725640L, key).get(this);
      Object[] arguments = MemberTable.arguments(decrypt(1697225430 - (char) -16944, -1697225430 - -(char) -3748, (int) key));
      Method method = MemberTable.method(-824895887035116160L, key);
      return (String) invoke(method, target, arguments);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  public String getHost(long key) {
    try {
      return (String) MemberTable.field(-7311344659371122771L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String getPath(long key) {
    try {
      return (String) MemberTable.field(-5973978212053982545L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String getToken(long key) {
    try {
      return (String) MemberTable.field(-1542350000983836685L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public String getProtocol(long key) {
    try {
      return (String) MemberTable.field(-4849255200662725353L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public long getTtl(long key) {
    try {
      return MemberTable.field(-6133068652643717520L, key).getLong(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public long getRemainingTime(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = packKey(keyHigh, keyMiddle, keyLow);
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] arguments = MemberTable.noArguments();
      Method method = MemberTable.method(5613058565174349038L, key);
      long now = (Long) invoke(method, null, arguments);
      Object[] convertArguments = MemberTable.arguments(now - MemberTable.field(5761074462177844386L, key).getLong(this));
      Method convertMethod = MemberTable.method(5613340592152246438L, key);
      return (Long) invoke(convertMethod, unit, convertArguments);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  public ClientServices resolveSession(long key) {
    try {
      Object[] arguments = MemberTable.arguments(key ^ 0x7cefd50987c7L, MemberTable.field(-3772109545162846589L, key).get(this));
      Method method = MemberTable.method(-3763420483825726888L, key);
      return (ClientServices) invoke(method, null, arguments);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  public static ClientServices parse(long l, String string) {
    long codecKey = l ^ 0x2e0b85a3da09L;
    long claimKey = l ^ 0x27a9c4f8035dL;
    try {
      if (string == null) {
        return null;
      }
      String[] stringArray = string.split(decrypt(-1460381940 + -(char) -4279, -1460381940 + -(char) -5214, (int) l));
      if (stringArray.length != 3) {
        return null;
      }
      Object[] arguments = MemberTable.noArguments();
      Method method = MemberTable.method(5640646644110980762L, l);
      Object decoder = invoke(method, null, arguments);
      arguments = MemberTable.arguments(stringArray[1].getBytes(StandardCharsets.UTF_8));
      method = MemberTable.method(5640746224493927708L, l);
      byte[] byArray = (byte[]) invoke(method, decoder, arguments);
      arguments = MemberTable.arguments(new String(byArray, StandardCharsets.UTF_8), codecKey);
      method = MemberTable.method(5645356449114751457L, l);
      Codec codec = (Codec) invoke(method, null, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5503410915713550303L, l).get(null));
      method = MemberTable.method(5645538177229084060L, l);
      String string2 = (String) invoke(method, codec, arguments);
      if (string2 == null) {
        return null;
      }
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5503677872369931556L, l).get(null));
      method = MemberTable.method(5645538177229084060L, l);
      String string3 = (String) invoke(method, codec, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5503555994194977185L, l).get(null));
      method = MemberTable.method(5645538177229084060L, l);
      String string4 = (String) invoke(method, codec, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5503819875610125760L, l).get(null));
      method = MemberTable.method(5645538177229084060L, l);
      String string5 = (String) invoke(method, codec, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5503725224062521539L, l).get(null));
      method = MemberTable.method(5645538177229084060L, l);
      String string6 = (String) invoke(method, codec, arguments);
      return new DecodedClientServices(string2, string, string4, string5, string3, string6);
    } catch (Throwable throwable) {
      return null;
    }
  }

  public SessionDescriptor withOverrides(long l, String string, String string2, Number number) {
    try {
      long nameKey = l ^ 0x6947d33b47cbL;
      long ctorKey = l ^ 0x7da2980e3e08L;
      int keyHigh = (int) (ctorKey >>> 48);
      int keyMiddle = (int) (ctorKey << 16 >>> 32);
      int keyLow = (int) (ctorKey << 48 >>> 48);
      long start;
      if (string != null) {
        Object[] arguments = MemberTable.noArguments();
        Method method = MemberTable.method(-5514404185685446029L, l);
        start = (Long) invoke(method, null, arguments);
      } else {
        start = MemberTable.field(-5661584204139617729L, l).getLong(this);
      }
      String value;
      if (string != null) {
        value = string;
      } else {
        Object[] arguments = MemberTable.arguments(nameKey);
        Method method = MemberTable.method(-5525242639473063324L, l);
        value = (String) invoke(method, this, arguments);
      }
      return new SessionDescriptor(start, value, (String) MemberTable.field(-5661935232973261751L, l).get(this),
          (char) keyHigh, keyMiddle,
          string2 != null ? string2 : (String) MemberTable.field(-5661260849889050920L, l).get(this),
          (String) MemberTable.field(-5661217693550728188L, l).get(this),
          (String) MemberTable.field(-5661104288116027189L, l).get(this), keyLow,
          number != null ? number.longValue() : MemberTable.field(-5661042915009268227L, l).getLong(this));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static SessionDescriptor withEncoded(SessionDescriptor sessionDescriptor, long l, String string) {
    try {
      long codecKey = l ^ 0x772cd3c11d57L;
      long claimKey = l ^ 0x7e8e929ac403L;
      long overrideKey = l ^ 0x207548823a53L;
      Object[] arguments = MemberTable.arguments(string, codecKey);
      Method method = MemberTable.method(-8573150680589482305L, l);
      Codec codec = (Codec) invoke(method, null, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(-8413496677215450180L, l).get(null));
      method = MemberTable.method(-8572986544652578110L, l);
      String string2 = (String) invoke(method, codec, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(-8413361462411889153L, l).get(null));
      method = MemberTable.method(-8572986544652578110L, l);
      String string3 = (String) invoke(method, codec, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(-8413318150611284542L, l).get(null));
      method = MemberTable.method(-8572986544652578110L, l);
      Object number = invoke(method, codec, arguments);
      arguments = MemberTable.arguments(overrideKey, string2, string3, (Number) number);
      method = MemberTable.method(-8414370196086230040L, l);
      return (SessionDescriptor) invoke(method, sessionDescriptor, arguments);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static SessionDescriptor create(String string, String string2, long l, String string3) {
    try {
      long codecKey = l ^ 0x28439015d8e1L;
      long claimKey = l ^ 0x21e1d14e01b5L;
      long ctorKey = l ^ 0x2b89358c1edL;
      int keyHigh = (int) (ctorKey >>> 48);
      int keyMiddle = (int) (ctorKey << 16 >>> 32);
      int keyLow = (int) (ctorKey << 48 >>> 48);
      Object[] arguments = MemberTable.noArguments();
      Method method = MemberTable.method(5520737519552712086L, l);
      long start = (Long) invoke(method, null, arguments);
      arguments = MemberTable.arguments(string, codecKey);
      method = MemberTable.method(5526008619218502409L, l);
      Codec codec = (Codec) invoke(method, null, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5659650574005571082L, l).get(null));
      method = MemberTable.method(5526195226417518452L, l);
      String string4 = (String) invoke(method, codec, arguments);
      if (string4 == null) {
        return null;
      }
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5659867204266405961L, l).get(null));
      method = MemberTable.method(5526195226417518452L, l);
      String string5 = (String) invoke(method, codec, arguments);
      if (string5 == null) {
        return null;
      }
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5659824996808329332L, l).get(null));
      method = MemberTable.method(5526195226417518452L, l);
      Number number = (Number) invoke(method, codec, arguments);
      arguments = MemberTable.arguments(claimKey, MemberTable.field(5659925015449149871L, l).get(null));
      method = MemberTable.method(5526195226417518452L, l);
      String string6 = (String) invoke(method, codec, arguments);
      long ttlValue = number != null ? number.longValue() : 3600L;
      return new SessionDescriptor(start, string4, string6, (char) keyHigh, keyMiddle, string5, string2, string3, keyLow, ttlValue);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public String toString() {
    try {
      long key = 96583590783863L;
      Object[] arguments = MemberTable.arguments(key ^ 0x1eccfbb65e99L);
      Method method = MemberTable.method(-6196932622802693322L, key);
      String string = (String) invoke(method, this, arguments);
      return string + "" + (String) MemberTable.field(-6323418449593684709L, key).get(this) + ""
          + (String) MemberTable.field(-6323794074629019766L, key).get(this) + ""
          + (String) MemberTable.field(-6323855370820405930L, key).get(this) + ""
          + (String) MemberTable.field(-6323686989788198503L, key).get(this) + ""
          + MemberTable.field(-6323730087482200913L, key).getLong(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean equals(Object object) {
    try {
      long key = 131456940795926L;
      if (this == object) {
        return true;
      }
      if (object == null || this.getClass() != object.getClass()) {
        return false;
      }
      SessionDescriptor sessionDescriptor = (SessionDescriptor) object;
      if (MemberTable.field(7736261282397990862L, key).getLong(this) != MemberTable.field(7736261282397990862L, key).getLong(sessionDescriptor)) {
        return false;
      }
      if (!((Map<?, ?>) MemberTable.field(7737170997597881664L, key).get(this))
          .equals((Map<?, ?>) MemberTable.field(7737170997597881664L, key).get(sessionDescriptor))) {
        return false;
      }
      Object[] arguments = MemberTable.arguments(MemberTable.field(7737065639714352762L, key).get(this),
          MemberTable.field(7737065639714352762L, key).get(sessionDescriptor));
      Method method = MemberTable.method(7611860191481051468L, key);
      if (!(Boolean) invoke(method, null, arguments)) {
        return false;
      }
      arguments = MemberTable.arguments(MemberTable.field(7736197433764914411L, key).get(this),
          MemberTable.field(7736197433764914411L, key).get(sessionDescriptor));
      method = MemberTable.method(7611860191481051468L, key);
      if (!(Boolean) invoke(method, null, arguments)) {
        return false;
      }
      arguments = MemberTable.arguments(MemberTable.field(7736066313139877431L, key).get(this),
          MemberTable.field(7736066313139877431L, key).get(sessionDescriptor));
      method = MemberTable.method(7611860191481051468L, key);
      if (!(Boolean) invoke(method, null, arguments)) {
        return false;
      }
      arguments = MemberTable.arguments(MemberTable.field(7736305062900042488L, key).get(this),
          MemberTable.field(7736305062900042488L, key).get(sessionDescriptor));
      method = MemberTable.method(7611860191481051468L, key);
      return (Boolean) invoke(method, null, arguments);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 43260711442941L;
      Object[] arguments = MemberTable.arguments(new Object[]{});
      Method method = MemberTable.method(-7299790227355373615L, key);
      return (Integer) invoke(method, null, arguments);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Combines the three key parts into the 48-bit member lookup key
  private static long packKey(char high, int middle, int low) {
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decrypt(int id, int salt, int key) {
    int index = (id ^ key ^ 0x28e9) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 218; break;
        case 1: shift = 21; break;
        case 2: shift = 196; break;
        case 3: shift = 20; break;
        case 4: shift = 114; break;
        case 5: shift = 233; break;
        case 6: shift = 13; break;
        case 7: shift = 118; break;
        case 8: shift = 182; break;
        case 9: shift = 107; break;
        case 10: shift = 150; break;
        case 11: shift = 125; break;
        case 12: shift = 244; break;
        case 13: shift = 58; break;
        case 14: shift = 227; break;
        case 15: shift = 68; break;
        case 16: shift = 177; break;
        case 17: shift = 49; break;
        case 18: shift = 138; break;
        case 19: shift = 18; break;
        case 20: shift = 134; break;
        case 21: shift = 123; break;
        case 22: shift = 231; break;
        case 23: shift = 33; break;
        case 24: shift = 190; break;
        case 25: shift = 113; break;
        case 26: shift = 136; break;
        case 27: shift = 93; break;
        case 28: shift = 82; break;
        case 29: shift = 209; break;
        case 30: shift = 90; break;
        case 31: shift = 10; break;
        case 32: shift = 59; break;
        case 33: shift = 15; break;
        case 34: shift = 129; break;
        case 35: shift = 110; break;
        case 36: shift = 193; break;
        case 37: shift = 72; break;
        case 38: shift = 140; break;
        case 39: shift = 44; break;
        case 40: shift = 126; break;
        case 41: shift = 28; break;
        case 42: shift = 243; break;
        case 43: shift = 198; break;
        case 44: shift = 52; break;
        case 45: shift = 217; break;
        case 46: shift = 171; break;
        case 47: shift = 247; break;
        case 48: shift = 187; break;
        case 49: shift = 162; break;
        case 50: shift = 99; break;
        case 51: shift = 63; break;
        case 52: shift = 88; break;
        case 53: shift = 108; break;
        case 54: shift = 1; break;
        case 55: shift = 219; break;
        case 56: shift = 57; break;
        case 57: shift = 144; break;
        case 58: shift = 51; break;
        case 59: shift = 220; break;
        case 60: shift = 153; break;
        case 61: shift = 80; break;
        case 62: shift = 84; break;
        case 63: shift = 212; break;
        case 64: shift = 149; break;
        case 65: shift = 205; break;
        case 66: shift = 112; break;
        case 67: shift = 131; break;
        case 68: shift = 137; break;
        case 69: shift = 142; break;
        case 70: shift = 232; break;
        case 71: shift = 91; break;
        case 72: shift = 116; break;
        case 73: shift = 139; break;
        case 74: shift = 36; break;
        case 75: shift = 172; break;
        case 76: shift = 70; break;
        case 77: shift = 53; break;
        case 78: shift = 122; break;
        case 79: shift = 235; break;
        case 80: shift = 6; break;
        case 81: shift = 228; break;
        case 82: shift = 192; break;
        case 83: shift = 65; break;
        case 84: shift = 130; break;
        case 85: shift = 128; break;
        case 86: shift = 25; break;
        case 87: shift = 210; break;
        case 88: shift = 184; break;
        case 89: shift = 154; break;
        case 90: shift = 42; break;
        case 91: shift = 197; break;
        case 92: shift = 37; break;
        case 93: shift = 69; break;
        case 94: shift = 201; break;
        case 95: shift = 26; break;
        case 96: shift = 151; break;
        case 97: shift = 67; break;
        case 98: shift = 246; break;
        case 99: shift = 206; break;
        case 100: shift = 74; break;
        case 101: shift = 164; break;
        case 102: shift = 60; break;
        case 103: shift = 199; break;
        case 104: shift = 109; break;
        case 105: shift = 96; break;
        case 106: shift = 120; break;
        case 107: shift = 202; break;
        case 108: shift = 46; break;
        case 109: shift = 48; break;
        case 110: shift = 178; break;
        case 111: shift = 78; break;
        case 112: shift = 124; break;
        case 113: shift = 24; break;
        case 114: shift = 103; break;
        case 115: shift = 115; break;
        case 116: shift = 30; break;
        case 117: shift = 155; break;
        case 118: shift = 152; break;
        case 119: shift = 71; break;
        case 120: shift = 249; break;
        case 121: shift = 3; break;
        case 122: shift = 156; break;
        case 123: shift = 76; break;
        case 124: shift = 75; break;
        case 125: shift = 98; break;
        case 126: shift = 250; break;
        case 127: shift = 185; break;
        case 128: shift = 159; break;
        case 129: shift = 87; break;
        case 130: shift = 23; break;
        case 131: shift = 7; break;
        case 132: shift = 132; break;
        case 133: shift = 17; break;
        case 134: shift = 194; break;
        case 135: shift = 214; break;
        case 136: shift = 35; break;
        case 137: shift = 105; break;
        case 138: shift = 85; break;
        case 139: shift = 203; break;
        case 140: shift = 221; break;
        case 141: shift = 195; break;
        case 142: shift = 146; break;
        case 143: shift = 66; break;
        case 144: shift = 45; break;
        case 145: shift = 111; break;
        case 146: shift = 179; break;
        case 147: shift = 9; break;
        case 148: shift = 62; break;
        case 149: shift = 127; break;
        case 150: shift = 34; break;
        case 151: shift = 224; break;
        case 152: shift = 41; break;
        case 153: shift = 4; break;
        case 154: shift = 61; break;
        case 155: shift = 89; break;
        case 156: shift = 234; break;
        case 157: shift = 95; break;
        case 158: shift = 211; break;
        case 159: shift = 29; break;
        case 160: shift = 167; break;
        case 161: shift = 157; break;
        case 162: shift = 213; break;
        case 163: shift = 253; break;
        case 164: shift = 11; break;
        case 165: shift = 200; break;
        case 166: shift = 222; break;
        case 167: shift = 47; break;
        case 168: shift = 27; break;
        case 169: shift = 229; break;
        case 170: shift = 225; break;
        case 171: shift = 55; break;
        case 172: shift = 92; break;
        case 173: shift = 81; break;
        case 174: shift = 165; break;
        case 175: shift = 64; break;
        case 176: shift = 240; break;
        case 177: shift = 173; break;
        case 178: shift = 143; break;
        case 179: shift = 186; break;
        case 180: shift = 255; break;
        case 181: shift = 83; break;
        case 182: shift = 147; break;
        case 183: shift = 77; break;
        case 184: shift = 204; break;
        case 185: shift = 32; break;
        case 186: shift = 50; break;
        case 187: shift = 216; break;
        case 188: shift = 248; break;
        case 189: shift = 8; break;
        case 190: shift = 236; break;
        case 191: shift = 169; break;
        case 192: shift = 14; break;
        case 193: shift = 73; break;
        case 194: shift = 106; break;
        case 195: shift = 189; break;
        case 196: shift = 97; break;
        case 197: shift = 145; break;
        case 198: shift = 215; break;
        case 199: shift = 19; break;
        case 200: shift = 31; break;
        case 201: shift = 160; break;
        case 202: shift = 22; break;
        case 203: shift = 241; break;
        case 204: shift = 191; break;
        case 205: shift = 104; break;
        case 206: shift = 119; break;
        case 207: shift = 254; break;
        case 208: shift = 208; break;
        case 209: shift = 79; break;
        case 210: shift = 237; break;
        case 211: shift = 43; break;
        case 212: shift = 38; break;
        case 213: shift = 207; break;
        case 214: shift = 251; break;
        case 215: shift = 175; break;
        case 216: shift = 180; break;
        case 217: shift = 174; break;
        case 218: shift = 135; break;
        case 219: shift = 5; break;
        case 220: shift = 54; break;
        case 221: shift = 163; break;
        case 222: shift = 223; break;
        case 223: shift = 0; break;
        case 224: shift = 168; break;
        case 225: shift = 230; break;
        case 226: shift = 148; break;
        case 227: shift = 166; break;
        case 228: shift = 188; break;
        case 229: shift = 101; break;
        case 230: shift = 181; break;
        case 231: shift = 94; break;
        case 232: shift = 16; break;
        case 233: shift = 238; break;
        case 234: shift = 245; break;
        case 235: shift = 56; break;
        case 236: shift = 121; break;
        case 237: shift = 12; break;
        case 238: shift = 161; break;
        case 239: shift = 242; break;
        case 240: shift = 40; break;
        case 241: shift = 141; break;
        case 242: shift = 170; break;
        case 243: shift = 239; break;
        case 244: shift = 252; break;
        case 245: shift = 158; break;
        case 246: shift = 86; break;
        case 247: shift = 102; break;
        case 248: shift = 133; break;
        case 249: shift = 2; break;
        case 250: shift = 39; break;
        case 251: shift = 117; break;
        case 252: shift = 100; break;
        case 253: shift = 183; break;
        case 254: shift = 226; break;
        default: shift = 176; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own key stream, fed back from the decrypted chars
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
