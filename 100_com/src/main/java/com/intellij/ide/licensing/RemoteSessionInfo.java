package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.intellij.ide.licensing.LicenseResult;
import com.intellij.licensing.common.LicenseBase;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class RemoteSessionInfo extends LicenseBase implements Feature {

  private static final String[] stringTable;
  private static final String[] stringCache;

  // Unpacks the encoded string table; each part is prefixed by its length.
  static {
    String[] strings = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0006';
    int offset = -1;
    int mask = 109;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 7;
            break;
          case 1:
            salt = 7;
            break;
          case 2:
            salt = 77;
            break;
          case 3:
            salt = 107;
            break;
          case 4:
            salt = 89;
            break;
          case 5:
            salt = 112;
            break;
          default:
            salt = 28;
            break;
        }
        chars[index] = (char)(chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u0015';
      offset = -1;
      mask = 121;
      lastPart = true;
    }
    stringTable = strings;
    stringCache = new String[14];
  }

  @Override
  public final int getVersion(long key) {
    return 0;
  }

  @NotNull
  private final String name;
  @NotNull
  private final String token;
  @NotNull
  private final Date expiryDate;
  @NotNull
  private final Date createdDate;
  private final Settings state;

  public RemoteSessionInfo(@NotNull String hostName, @NotNull String token, @NotNull Date expiryDate, Date createdDate, long key) throws LicenseResult {
    super();
    long settingsKey = key ^ 0x27fc14a1a177L;
    long visitKey = key ^ 0x1417048dffbbL;
    long errorKey = key ^ 0x70b13558452cL;
    long valueKey = key ^ 0x2f556bea0856L;
    long flagKey = key ^ 0x73b66f8db365L;
    long signatureKey = key ^ 0x372321b4a3a7L;
    long publicKeyKey = key ^ 0x47aaf17bd8aeL;
    long verifyKey = key ^ 0x23941fa45a51L;
    String[] globalState = StringTable.getStrings();
    try {
      this.name = hostName;
      this.token = token;
      this.expiryDate = expiryDate;
      this.createdDate = createdDate;

      Object[] callArgs = CodeWithMeReflection.noArgs();
      Method method = CodeWithMeReflection.findMethod(-2130858459244174997L, key);
      long seed;
      try {
        seed = (Long)method.invoke(null, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Random random = new Random(seed);
      callArgs = CodeWithMeReflection.noArgs();
      method = CodeWithMeReflection.findMethod(-2245688794055277836L, key);
      int case1;
      try {
        case1 = (Boolean)method.invoke(random, callArgs) ? 1 : 0;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object result;
      int branch = case1;
      if (key > 0L && globalState == null && branch != 0) {
        callArgs = CodeWithMeReflection.args(null, new Class[]{}, CodeWithMeReflection.findField(-2246063061843241361L, key).get(null));
        method = CodeWithMeReflection.findMethod(-2202123858223419300L, key);
        try {
          result = method.invoke(null, callArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Function decryptor = Function.class.cast(result);
        callArgs = CodeWithMeReflection.args(hostName);
        method = CodeWithMeReflection.findMethod(-2152457478216650163L, key);
        try {
          result = method.invoke(decryptor, callArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Settings decoded = new Settings(result, settingsKey);
        callArgs = CodeWithMeReflection.args(visitKey, new ValueCheck());
        method = CodeWithMeReflection.findMethod(-2119843003964041350L, key);
        try {
          result = method.invoke(decoded, callArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        branch = Boolean.TRUE.equals(result) ? 1 : 0;
      }
      if (branch != 0) {
        throw new LicenseResult("", errorKey);
      }

      Settings settings = new Settings(hostName, settingsKey);
      callArgs = CodeWithMeReflection.args(visitKey, new ValueCheck());
      method = CodeWithMeReflection.findMethod(-2119843003964041350L, key);
      Object value;
      try {
        value = method.invoke(settings, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (globalState == null) {
        if (value != Boolean.TRUE) {
          throw new LicenseResult("", errorKey);
        }
        callArgs = CodeWithMeReflection.args(visitKey, new EmptyValue());
        method = CodeWithMeReflection.findMethod(-2119843003964041350L, key);
        try {
          value = method.invoke(settings, callArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      callArgs = CodeWithMeReflection.args(valueKey, String.valueOf(value));
      method = CodeWithMeReflection.findMethod(-2246113294901862741L, key);
      try {
        result = method.invoke(null, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      callArgs = CodeWithMeReflection.args(flagKey, result);
      method = CodeWithMeReflection.findMethod(-2245896697257739612L, key);
      char typeFlag;
      try {
        typeFlag = (Character)method.invoke(null, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      int check = "".charAt(0);
      if (key >= 0L && globalState == null) {
        if (check != typeFlag) {
          if ("".charAt(0) != typeFlag) {
            throw new LicenseResult("", errorKey);
          }
          callArgs = CodeWithMeReflection.args(visitKey, new Placeholder());
          method = CodeWithMeReflection.findMethod(-2119843003964041350L, key);
          try {
            result = method.invoke(settings, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!Boolean.TRUE.equals(result)) {
            throw new LicenseResult("", errorKey);
          }
          callArgs = CodeWithMeReflection.args(visitKey, new ReflectiveCallback());
          method = CodeWithMeReflection.findMethod(-2119843003964041350L, key);
          try {
            value = method.invoke(settings, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          String lic = String.valueOf(value);
          if (!lic.startsWith(decodeString(-1553310570 + -(char) -21323, 1553310570 + 31241, (int)key))) {
            throw new LicenseResult("", errorKey);
          }
          int end = lic.indexOf(58, decodeString(-1553310570 + -(char) -21322, 1553310570 + (char) -18611, (int)key).length());
          if (end <= decodeString(-1553310570 + -(char) -21322, 1553310570 + (char) -18611, (int)key).length()) {
            throw new LicenseResult("", errorKey);
          }

          callArgs = CodeWithMeReflection.noArgs();
          method = CodeWithMeReflection.findMethod(-2246028835177000887L, key);
          Object decoder;
          try {
            decoder = method.invoke(null, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = CodeWithMeReflection.args(lic.substring(decodeString(-1553310570 + -(char) -21322, 1553310570 + (char) -18611, (int)key)
            .length(), end).getBytes(StandardCharsets.UTF_8));
          method = CodeWithMeReflection.findMethod(-2127694160156197498L, key);
          byte[] licData;
          try {
            licData = (byte[])method.invoke(decoder, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          // Signature check of the decoded license data
          LicenseSignature signature = new LicenseSignature(signatureKey, this, licData);
          callArgs = CodeWithMeReflection.args(publicKeyKey);
          method = CodeWithMeReflection.findMethod(-2239557730168153722L, key);
          String publicKey;
          try {
            publicKey = (String)method.invoke(null, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = CodeWithMeReflection.args(signature, publicKey.getBytes(StandardCharsets.UTF_8), verifyKey);
          method = CodeWithMeReflection.findMethod(-2239683104542435183L, key);
          boolean valid;
          try {
            valid = (Boolean)method.invoke(null, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (key > 0L && !valid) {
            throw new LicenseResult("", errorKey);
          }
        }
        check = case1;
      }

      if (globalState == null) {
        if (check == 0) {
          callArgs = CodeWithMeReflection.args(null, new Class[]{}, CodeWithMeReflection.findField(-2246063061843241361L, key).get(null));
          method = CodeWithMeReflection.findMethod(-2202123858223419300L, key);
          try {
            result = method.invoke(null, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Function decryptor = Function.class.cast(result);
          callArgs = CodeWithMeReflection.args(hostName);
          method = CodeWithMeReflection.findMethod(-2152457478216650163L, key);
          try {
            result = method.invoke(decryptor, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Settings decoded = new Settings(result, settingsKey);
          callArgs = CodeWithMeReflection.args(visitKey, new ValueCheck());
          method = CodeWithMeReflection.findMethod(-2119843003964041350L, key);
          try {
            result = method.invoke(decoded, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          check = Boolean.TRUE.equals(result) ? 1 : 0;
          if (check != 0) {
            throw new LicenseResult("", errorKey);
          }
        }
      }
      else if (check != 0) {
        throw new LicenseResult("", errorKey);
      }
      state = settings;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  @NotNull
  public final String getName(long key) {
    try {
      return (String)CodeWithMeReflection.findField(-1003367829066513125L, key).get(this);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  @NotNull
  public final Settings getSession(char s, int e, short t) {
    try {
      long key = (long)s << 48 | (long)e << 32 >>> 16 | (long)t << 48 >>> 48;
      return (Settings)CodeWithMeReflection.findField(-4541068233609362674L, key).get(this);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  @NotNull
  public final String getToken(char s, int e, short t) {
    try {
      long key = (long)s << 48 | (long)e << 32 >>> 16 | (long)t << 48 >>> 48;
      return (String)CodeWithMeReflection.findField(-6277298133468739921L, key).get(this);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  @NotNull
  public final Date getExpiryDate(long key) {
    try {
      return (Date)CodeWithMeReflection.findField(-8254867976287703322L, key).get(this);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final Date getTimestamp(long key) {
    try {
      long valueKey = key ^ 0x4236ab5d6e69L;
      long packedKey = key ^ 0x1c2e60629c93L;
      int high = (int)(packedKey >>> 48);
      int middle = (int)(packedKey << 16 >>> 32);
      int low = (int)(packedKey << 48 >>> 48);
      String[] strings = StringTable.getStrings();
      Object licState = CodeWithMeReflection.findField(8158700158743016141L, key).get(this);
      Object[] callArgs = CodeWithMeReflection.args(valueKey, new EmptyValue());
      Method method = CodeWithMeReflection.findMethod(8306493849005508264L, key);
      Object value;
      try {
        value = method.invoke(licState, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      callArgs = CodeWithMeReflection.args((char)high, String.valueOf(value), middle, (short)low);
      method = CodeWithMeReflection.findMethod(8158543931224243021L, key);
      Date timestamp;
      try {
        timestamp = (Date)method.invoke(null, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (strings != null) {
        return timestamp;
      }
      return timestamp != null ? timestamp : new Date();
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean isEnabled(char s, int e, short t) {
    try {
      long key = (long)s << 48 | (long)e << 32 >>> 16 | (long)t << 48 >>> 48;
      Object[] callArgs = CodeWithMeReflection.args(key ^ 0x10b03cd75d35L, true);
      Method method = CodeWithMeReflection.findMethod(-9000462444237122145L, key);
      try {
        return (Boolean)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean isLocked(char index, int context, short f) {
    try {
      long combined = (long)index << 48 | (long)context << 32 >>> 16 | (long)f << 48 >>> 48;
      long seed = combined ^ 0x1847f915b2b0L;
      String[] strings = StringTable.getStrings();
      Object[] callArgs = CodeWithMeReflection.args(seed);
      Method method = CodeWithMeReflection.findMethod(7790111175677335675L, combined);
      char res;
      try {
        res = (Character)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (strings == null) {
        res = res == 'L' ? '\u0001' : '\0';
      }
      return (res & 1) != 0;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean isOwner(char index, int context, short f) {
    try {
      long combined = (long)index << 48 | (long)context << 32 >>> 16 | (long)f << 48 >>> 48;
      long seed = combined ^ 0x7d9df805fb37L;
      String[] strings = StringTable.getStrings();
      Object[] callArgs = CodeWithMeReflection.args(seed);
      Method method = CodeWithMeReflection.findMethod(2709879504101970428L, combined);
      char res;
      try {
        res = (Character)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (strings == null) {
        res = res == 'O' ? '\u0001' : '\0';
      }
      return (res & 1) != 0;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean isPublic(long key) {
    try {
      long seed = key ^ 0x1f822b003806L;
      String[] strings = StringTable.getStrings();
      Object[] callArgs = CodeWithMeReflection.args(seed);
      Method method = CodeWithMeReflection.findMethod(-1825630124782267699L, key);
      char code;
      try {
        code = (Character)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (strings == null) {
        code = code == 'P' ? '\u0001' : '\0';
      }
      return (code & 1) != 0;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean isEditable(char s, int e, short t) {
    try {
      long key = (long)s << 48 | (long)e << 32 >>> 16 | (long)t << 48 >>> 48;
      long seed = key ^ 0x3e14de429fe3L;
      String[] strings = StringTable.getStrings();
      Object[] callArgs = CodeWithMeReflection.args(seed);
      Method method = CodeWithMeReflection.findMethod(4706031280303338792L, key);
      char code;
      try {
        code = (Character)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (strings == null) {
        code = code == 'E' ? '\u0001' : '\0';
      }
      return (code & 1) != 0;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean isForced(char s, int e, short t) {
    try {
      long key = (long)s << 48 | (long)e << 32 >>> 16 | (long)t << 48 >>> 48;
      long seed = key ^ 0x3ede17dba1c2L;
      String[] strings = StringTable.getStrings();
      Object[] callArgs = CodeWithMeReflection.args(seed);
      Method method = CodeWithMeReflection.findMethod(9182327606115191561L, key);
      char code;
      try {
        code = (Character)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (strings == null) {
        code = code == 'F' ? '\u0001' : '\0';
      }
      return (code & 1) != 0;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean isConnected(long id) {
    try {
      long key = id ^ 0x4bb4659e6997L;
      Object licState = CodeWithMeReflection.findField(8558966931159250227L, id).get(this);
      Object[] callArgs = CodeWithMeReflection.args(key, new ConnectionCheck());
      Method method = CodeWithMeReflection.findMethod(8410632452979278166L, id);
      Object result;
      try {
        result = method.invoke(licState, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return Boolean.TRUE.equals(result);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final boolean applyChange(long id, boolean mode) {
    try {
      long seed = id ^ 0x1a8605ea76c0L;
      int d = (int)(seed >>> 48);
      int h = (int)(seed << 16 >>> 32);
      int n = (int)(seed << 48 >>> 48);

      long checkKey = id ^ 0x3a9b351a5a50L;
      long visitKey = id ^ 0x6c38dc40c170L;
      String[] strings = StringTable.getStrings();

      Object licState = CodeWithMeReflection.findField(-2440765596614173228L, id).get(this);
      Object[] callArgs = CodeWithMeReflection.args((char)d, h, (short)n);
      Method method = CodeWithMeReflection.findMethod(-2440656826921109239L, id);
      String token;
      try {
        token = (String)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      callArgs = CodeWithMeReflection.args(visitKey,
        new ValidityCheck(checkKey, token, (Date)CodeWithMeReflection.findField(-2440683979701158474L, id).get(this),
          (Date)CodeWithMeReflection.findField(-2440546171140878880L, id).get(this), mode));
      method = CodeWithMeReflection.findMethod(-2567132966074619471L, id);
      Object result;
      try {
        result = method.invoke(licState, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      boolean res = Boolean.TRUE.equals(result);
      if (strings == null) {
        res = !res;
      }
      return res;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final Date updateData(long id) {
    try {
      long packedKey = id ^ 0x7f7fada5965fL;

      int c = (int)(packedKey >>> 48);
      int x = (int)(packedKey << 16 >>> 32);
      int p = (int)(packedKey << 48 >>> 48);

      long queryKey = id ^ 0x188aeb288f3eL;

      long visitKey = id ^ 0x9c1740f21efL;

      Object licState = CodeWithMeReflection.findField(4521558391182507339L, id).get(this);
      Object[] callArgs = CodeWithMeReflection.args((char)c, x, (short)p);
      Method method = CodeWithMeReflection.findMethod(4521172527484230038L, id);
      String licStr;
      try {
        licStr = (String)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      callArgs = CodeWithMeReflection.args(visitKey, new DateQuery(licStr, queryKey));
      method = CodeWithMeReflection.findMethod(4377731738875627822L, id);
      Object updatedDate;
      try {
        updatedDate = method.invoke(licState, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Date)updatedDate;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final String getDescription(long key) {
    try {
      Object[] callArgs = CodeWithMeReflection.args(key ^ 0x665bd36299adL);
      Method method = CodeWithMeReflection.findMethod(5698881933352988522L, key);
      try {
        return (String)method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private char computeCode(long id) {
    try {
      long packedKey = id ^ 0x3f86a2531e55L;
      int c = (int)(packedKey >>> 48);
      int x = (int)(packedKey << 16 >>> 32);
      int flag = (int)(packedKey << 48 >>> 48);

      long visitKey = id ^ 0x19a11525c1ffL;
      long valueKey = id ^ 0x22e37a423612L;
      long codeKey = id ^ 0x5e7268bafb9eL;

      Object[] callArgs = CodeWithMeReflection.args((char)c, x, (short)flag);
      Method method = CodeWithMeReflection.findMethod(-2348125610072093706L, id);
      Object licState;
      try {
        licState = method.invoke(this, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      callArgs = CodeWithMeReflection.args(visitKey, new EmptyValue());
      method = CodeWithMeReflection.findMethod(-2535311417170958018L, id);
      Object value;
      try {
        value = method.invoke(licState, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      callArgs = CodeWithMeReflection.args(valueKey, String.valueOf(value));
      method = CodeWithMeReflection.findMethod(-2409357159453187857L, id);
      Object code;
      try {
        code = method.invoke(null, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      callArgs = CodeWithMeReflection.args(code, codeKey);
      method = CodeWithMeReflection.findMethod(-2400749813176469102L, id);
      try {
        return (Character)method.invoke(null, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x4c2a) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int[] shifts = {
        178, 232, 146, 15, 50, 226, 241, 117, 172, 100,
        87, 116, 159, 25, 186, 244, 156, 88, 43, 247,
        77, 99, 203, 57, 147, 180, 38, 163, 223, 167,
        39, 51, 74, 132, 177, 219, 235, 204, 92, 239,
        175, 184, 106, 22, 185, 166, 76, 19, 37, 14,
        9, 233, 13, 73, 103, 93, 84, 75, 68, 94,
        134, 23, 149, 202, 217, 122, 139, 136, 144, 237,
        207, 12, 32, 128, 187, 198, 97, 154, 242, 24,
        30, 44, 208, 96, 141, 246, 236, 142, 112, 191,
        110, 124, 107, 216, 213, 160, 151, 113, 29, 78,
        238, 201, 222, 85, 83, 173, 90, 130, 171, 7,
        17, 27, 218, 70, 115, 255, 153, 192, 64, 161,
        63, 79, 47, 54, 220, 205, 224, 168, 179, 121,
        195, 11, 231, 65, 251, 21, 193, 158, 118, 31,
        245, 243, 228, 89, 189, 250, 133, 200, 2, 254,
        102, 162, 1, 169, 214, 40, 183, 170, 182, 81,
        165, 109, 249, 199, 188, 3, 42, 209, 123, 157,
        227, 196, 127, 210, 194, 60, 119, 240, 253, 164,
        248, 215, 69, 86, 190, 91, 61, 101, 221, 211,
        48, 36, 45, 145, 152, 230, 111, 0, 140, 98,
        82, 33, 20, 72, 8, 114, 148, 34, 174, 80,
        52, 66, 10, 49, 181, 28, 59, 137, 120, 129,
        58, 197, 35, 176, 143, 104, 41, 225, 18, 229,
        67, 95, 5, 135, 234, 62, 150, 138, 126, 6,
        46, 125, 206, 212, 16, 4, 252, 108, 71, 53,
        26, 55, 155, 105, 56, 131
      };
      int shift = shifts[chars[0] & 0xff];
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }

}
