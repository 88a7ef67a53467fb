package com.intellij.jba;

import com.intellij.ide.licensing.ConsentFactory;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.licensing.AccountSessionProxy;
import com.intellij.ide.licensing.AssetRecord;
import com.intellij.ide.licensing.Clock;
import com.intellij.ide.licensing.LegacyAsset;
import com.intellij.ide.licensing.model.LicenseQuery;
import com.intellij.ide.licensing.RemoteServiceProxy;
import com.intellij.ide.licensing.model.ValueMapper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountUtil {
  private static int[] flags;
  private static final String[] strings;
  private static final String[] stringCache;

  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    setFlags(null);
    int position = -1;
    int key = 106;
    boolean lastBlock = false;
    // Each chunk is prefixed by its length; two blocks are decoded with different keys
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 105; break;
          case 1: mask = 89; break;
          case 2: mask = 45; break;
          case 3: mask = 81; break;
          case 4: mask = 67; break;
          case 5: mask = 108; break;
          default: mask = 90; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      key = 75;
      lastBlock = true;
    }
    strings = decoded;
    stringCache = new String[17];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable ConnectionState connection, long key) {
    long key1 = key ^ 0x2bad6a038757L;
    long key2 = key ^ 0x3b63f5299565L;
    long key3 = key ^ 0x247d92c7b054L;
    int[] flags = getFlags();

    if (flags == null && connection == null) {
      return null;
    }

    Object[] args = Reflect.noArgs();
    Method method = Reflect.method(5916383440464705252L, key);
    String userName = (String) invoke(method, connection, args);

    if (userName == null) {
      return null;
    }

    args = Reflect.args(key1);
    method = Reflect.method(5916565750692630911L, key);
    String name = (String) invoke(method, connection, args);

    args = Reflect.args(key2);
    method = Reflect.method(5953269058067321047L, key);
    String mail = (String) invoke(method, connection, args);

    args = Reflect.args(key3);
    method = Reflect.method(5964486776745641283L, key);
    String details = (String) invoke(method, connection, args);

    return new JBAccountInfoService.JBAData(userName, name, mail, details);
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long key, @NotNull LicenseQuery query) {
    int[] flags = getFlags();
    Object result = query;

    if (key >= 0L) {
      if (flags == null && result == null) {
        Object[] args = Reflect.args(0);
        Method method = Reflect.method(1021671571741609762L, key);
        invoke(method, null, args);
      }

      Object[] args = Reflect.noArgs();
      Method method = Reflect.method(1088243470383788622L, key);
      result = invoke(method, query, args);
    }

    List recordList = (List) result;

    List licenseList = ContainerUtil.map(recordList, record -> {
      long licenseKey = 135121738475216L;
      long partsKey = licenseKey ^ 0x31f42debcf04L;
      Object[] args = Reflect.args((char) (int) (partsKey >>> 48), (int) (partsKey << 16 >>> 32), (AssetRecord) record,
          (int) (partsKey << 48 >>> 48));
      Method method = Reflect.method(2726684435358026047L, licenseKey);
      return (JBAccountInfoService.JbaLicense) invoke(method, null, args);
    });

    return new JBAccountInfoService.LicenseListResult.LicenseList(licenseList);
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense createLicense(@NotNull char keyHigh,
                                                             int keyMiddle,
                                                             @NotNull AssetRecord record,
                                                             int keyLow)
  {
    // Computes the key from its three parts
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long key1 = key ^ 0x5e9a908e3638L;
    long key2 = key ^ 0x7c609a6d774eL;
    long key3 = key ^ 0x1497a28d0d18L;
    long key4 = key ^ 0x6d4db9123222L;
    long key5 = key ^ 0x27491ac107a4L;
    long key6 = key ^ 0x1f2c9463668eL;
    int[] flags = getFlags();

    if (flags == null && record == null) {
      Object[] args = Reflect.args(1);
      Method method = Reflect.method(-1526218902016889890L, key);
      invoke(method, null, args);
    }

    Object[] args = Reflect.args(key1);
    Method method = Reflect.method(-1709049705435724557L, key);
    String licenseCode = (String) invoke(method, record, args);

    args = Reflect.args((char) (key2 >>> 48), (int) (key2 << 16 >>> 32), (int) (key2 << 48 >>> 48));
    method = Reflect.method(-1685910441885282213L, key);
    String licenseId = (String) invoke(method, record, args);

    args = Reflect.args(record, key3);
    method = Reflect.method(-1526071921019562872L, key);
    JBAccountInfoService.LicenseKind kind = (JBAccountInfoService.LicenseKind) invoke(method, null, args);

    args = Reflect.args(key4);
    method = Reflect.method(-1526244494715488936L, key);
    char licenseeCode = (Character) invoke(method, record, args);

    JBAccountInfoService.LicenseeType licenseeType;
    switch (licenseeCode) {
      case 'C':
        licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
        break;
      case 'E':
        licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
        break;
      case 'F':
      case 'P':
        licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        break;
      case 'L':
        licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
        break;
      case 'O':
        licenseeType = JBAccountInfoService.LicenseeType.OPENSOURCE;
        break;
      default:
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
        break;
    }

    args = Reflect.args(key5);
    method = Reflect.method(-1683449595010971016L, key);
    String licensee = (String) invoke(method, record, args);

    args = Reflect.args((char) (key6 >>> 48), (int) (key6 << 16 >>> 32), (int) (key6 << 48 >>> 48));
    method = Reflect.method(-1678741280661349422L, key);
    Date expirationDate = (Date) invoke(method, record, args);

    Instant expiration;
    if (flags == null && expirationDate == null) {
      expiration = Instant.MAX;
    } else {
      expiration = expirationDate.toInstant();
    }

    JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(licenseCode, licenseId, kind,
        licenseeType, licensee, expiration);

    int[] nextFlags = flags;
    if (keyMiddle >= 0) {
      if (nextFlags == null) {
        return license;
      }
      nextFlags = new int[2];
    }
    CodeWithMeGuestBundle.setFlags(nextFlags);
    return license;
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull AssetRecord license, long key) {
    long key1 = key ^ 0x38f05408c158L;
    long key2 = key ^ 0x18d19e5e04f1L;
    int[] flags = getFlags();
    Object[] args;
    Method method;

    if (flags == null && license == null) {
      args = Reflect.args(2);
      method = Reflect.method(-1744630932481579322L, key);
      invoke(method, null, args);
    }

    String type;
    if (flags == null && !(license instanceof LegacyAsset)) {
      type = "";
    } else {
      LegacyAsset legacyAsset = (LegacyAsset) license;
      args = Reflect.args(key1);
      method = Reflect.method(-1875565152485048799L, key);
      Object value = invoke(method, legacyAsset, args);

      args = Reflect.args(new ValueMapper(), key2);
      method = Reflect.method(-1875380802191690041L, key);
      type = String.valueOf(invoke(method, value, args));
    }

    boolean matches = type.startsWith(decryptString(195032160 + 8356, 195032160 + 27819, (int) key));
    if (key >= 0L && flags == null) {
      if (matches) {
        JBAccountInfoService.LicenseKind trial = JBAccountInfoService.LicenseKind.TRIAL;
        if (trial == null) {
          args = Reflect.args(3);
          method = Reflect.method(-1744630932481579322L, key);
          invoke(method, null, args);
        }
        return trial;
      }
      matches = type.startsWith(decryptString(195032160 + 8357, 195032160 + 24094, (int) key));
    }

    if (matches) {
      JBAccountInfoService.LicenseKind free = JBAccountInfoService.LicenseKind.FREE;
      if (free == null) {
        args = Reflect.args(4);
        method = Reflect.method(-1744630932481579322L, key);
        invoke(method, null, args);
      }
      return free;
    }

    JBAccountInfoService.LicenseKind returnValue = JBAccountInfoService.LicenseKind.STANDARD;

    if (key > 0L && returnValue == null) {
      args = Reflect.args(5);
      method = Reflect.method(-1744630932481579322L, key);
      invoke(method, null, args);
    }

    return returnValue;
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long key)
      throws IOException
  {
    long key1 = key ^ 0x6b48dfb98aa6L;
    long key2 = key ^ 0x62c5d2c3fe56L;
    long key3 = key ^ 0x462508c1e202L;

    Object[] args = Reflect.args(key1);
    Method method = Reflect.method(-594658368127622332L, key);
    String json = (String) invoke(method, null, args);

    args = Reflect.args(key2);
    method = Reflect.method(-796400236546277720L, key);
    String licenseUrl = (String) invoke(method, null, args);

    args = Reflect.args((char) (key3 >>> 48), (int) (key3 << 16 >>> 32), (int) (key3 << 48 >>> 48));
    method = Reflect.method(-690765445969704688L, key);
    String authUrl = (String) invoke(method, null, args);

    return new JBAccountInfoService.JbaServiceConfiguration(json, licenseUrl, authUrl);
  }

  @Nullable
  private static String lookupString(char keyHigh, int keyMiddle, int keyLow) {
    // Computes the key from its three parts
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long key1 = key ^ 0x296ba6e97714L;

    try {
      Object[] args = Reflect.args(key1);
      Method method = Reflect.method(1471072158125331756L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (IOException e) {
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long key) {
    int[] flags = getFlags();
    Application application = ApplicationManager.getApplication();
    Object listener = application;

    if (flags == null) {
      if (listener == null) {
        return;
      }
      listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }

    ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
  }

  @NotNull
  public static ConnectionState resolveAuthProvider(char keyHigh, int keyMiddle, int keyLow) {
    // Computes the key from its three parts
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long key1 = key ^ 0xba7b406b3d5L;
    long key2 = key ^ 0x954cf6f56baL;
    int[] flags = getFlags();

    Object[] args = Reflect.args(key1);
    Method method = Reflect.method(2174562966188200156L, key);
    AccountSessionProxy session = (AccountSessionProxy) invoke(method, null, args);

    Object result = session;
    if (keyMiddle > 0) {
      if (flags == null && result == null) {
        // No session: fall back to the shared state
        ConnectionState fallback;
        try {
          fallback = (ConnectionState) Reflect.field(2282924188515231652L, key).get(null);
        } catch (IllegalAccessException e) {
          throw rethrow(e);
        }
        if (fallback == null) {
          args = Reflect.args(6);
          method = Reflect.method(2174881775030378273L, key);
          invoke(method, null, args);
        }
        return fallback;
      }

      args = Reflect.args(key2);
      method = Reflect.method(2048465998407002198L, key);
      result = invoke(method, result, args);
    }

    ConnectionState connection = (ConnectionState) result;
    if (keyMiddle > 0 && connection == null) {
      args = Reflect.args(7);
      method = Reflect.method(2174881775030378273L, key);
      invoke(method, null, args);
    }

    return connection;
  }

  @NotNull
  public static AccountSessionProxy requireSession(long key) {
    long key1 = key ^ 0x57193e0d769eL;
    long key2 = key ^ 0x206ed9ba6aadL;
    int[] flags = getFlags();

    Object[] args = Reflect.args(key1);
    Method method = Reflect.method(-4130110784218222171L, key);
    invoke(method, null, args);

    args = Reflect.args(key2);
    method = Reflect.method(-4083160990359565916L, key);
    AccountSessionProxy session = (AccountSessionProxy) invoke(method, null, args);

    if (key >= 0L && flags == null && session == null) {
      throw new IllegalStateException(decryptString(-428729970 - -7179,
                                                    428729970 - 13918,
                                                    (int) key));
    }

    if (key > 0L && session == null) {
      args = Reflect.args(8);
      method = Reflect.method(-4082916879858612647L, key);
      invoke(method, null, args);
    }

    return session;
  }

  @Nullable
  public static AccountSessionProxy findTariff(long key) {
    long key1 = key ^ 0x727b019f0b8cL;
    long key2 = key ^ 0x6b94b5e064f8L;
    long key3 = key ^ 0x556cb58ab2e8L;
    long key4 = key ^ 0x3c0898662e67L;
    int[] flags = getFlags();

    Object[] args = Reflect.args((char) (key1 >>> 48), (int) (key1 << 16 >>> 32), (int) (key1 << 48 >>> 48));
    Method method = Reflect.method(-5788432593286115927L, key);
    boolean available = (Boolean) invoke(method, null, args);

    ConsentFactory consentFactory;
    if (available) {
      args = Reflect.args((char) (key2 >>> 48), (int) (key2 << 16 >>> 32), (int) (key2 << 48 >>> 48));
      method = Reflect.method(-5788530500233402619L, key);
      consentFactory = (ConsentFactory) invoke(method, null, args);
    } else {
      consentFactory = null;
    }

    boolean matches = consentFactory instanceof Clock;
    if (flags == null) {
      if (matches) {
        Clock clock = (Clock) consentFactory;
        args = Reflect.args(key3);
        method = Reflect.method(-5784780193744395828L, key);
        return (AccountSessionProxy) invoke(method, clock, args);
      }
      matches = consentFactory instanceof RemoteServiceProxy;
    }

    if (!matches) {
      return null;
    }

    RemoteServiceProxy remoteService = (RemoteServiceProxy) consentFactory;
    args = Reflect.args(key4);
    method = Reflect.method(-5910897474990444284L, key);
    return (AccountSessionProxy) invoke(method, remoteService, args);
  }

  @NotNull
  public static ConsentFactory requireFeature(long key)
  {
    long key1 = key ^ 0x50ce62817bfL;
    long key2 = key ^ 0x1ce3525778cbL;

    Object[] args = Reflect.args((char) (key1 >>> 48), (int) (key1 << 16 >>> 32), (int) (key1 << 48 >>> 48));
    Method method = Reflect.method(-5505601829174226534L, key);
    boolean available = (Boolean) invoke(method, null, args);

    if (!available) {
      throw new IllegalStateException(decryptString(
                                          -662689920 + -(char) -7046,
                                          -662689920 + -(char) -2417,
                                          (int) key));
    }

    args = Reflect.args((char) (key2 >>> 48), (int) (key2 << 16 >>> 32), (int) (key2 << 48 >>> 48));
    method = Reflect.method(-5505521514152854730L, key);
    ConsentFactory consentFactory = (ConsentFactory) invoke(method, null, args);

    if (key > 0L && consentFactory == null) {
      args = Reflect.args(9);
      method = Reflect.method(-5636035427025964857L, key);
      invoke(method, null, args);
    }

    return consentFactory;
  }

  private static void reportError(int errorCode) {
    final long key = 65510531472483L;
    int[] flags = getFlags();

    String template;
    switch (errorCode) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        template = decryptString(604756980 - (char) -4538, -604756980 - -(char) -2961, (int) key);
        break;
      default:
        template = decryptString(604756980 - (char) -4539, -604625910 + -(char) -20601, (int) key);
        break;
    }

    int size;
    if (flags != null) {
      size = errorCode;
    } else {
      switch (errorCode) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] args = new Object[size];
    if (flags == null) {
      switch (errorCode) {
        case 1:
        case 2:
          args[0] = decryptString(604756980 - (char) -4536, -604625910 + -(char) -11597, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          args[0] = decryptString(604756980 - (char) -4527, -604625910 + -(char) -4269, (int) key);
          break;
        default:
          args[0] = decryptString(604756980 - (char) -4537, 604625910 + (char) -15423, (int) key);
          break;
      }
    }

    // When flags are set, each case falls through to the next one
    switch (errorCode) {
      default:
        args[1] = decryptString(604756980 - (char) -4526, -604625910 + -(char) -6659, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
      case 4:
      case 5:
        args[1] = decryptString(604756980 - (char) -4525, 604625910 + (char) -10642, (int) key);
        if (flags == null) {
          break;
        }
      case 6:
      case 7:
        args[1] = decryptString(604756980 - (char) -4524, 604625910 + (char) -249, (int) key);
        if (flags == null) {
          break;
        }
      case 8:
        args[1] = decryptString(604756980 - (char) -4531, -604625910 + -(char) -1644, (int) key);
        if (flags == null) {
          break;
        }
      case 9:
        args[1] = decryptString(604756980 - (char) -4530, 604625910 + (char) -13929, (int) key);
    }

    switch (errorCode) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        break;
      default:
        args[2] = decryptString(604756980 - (char) -4529, -604625910 + -(char) -20453, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
        args[2] = decryptString(604756980 - (char) -4528, 604756980 - (char) -8347, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        args[2] = decryptString(604756980 - (char) -4551, -604756980 - -(char) -8030, (int) key);
    }

    String message = String.format(template, args);

    RuntimeException exception;
    switch (errorCode) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  public static void setFlags(int[] value) {
    flags = value;
  }

  public static int[] getFlags() {
    return flags;
  }

  private static String decryptString(int id, int salt, int key)
  {
    int index = (id ^ key ^ 0xfffff1c8) & 0xffff;

    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();

      int keyBase;
      switch (chars[0] & 0xff) {
        case 0 : keyBase = 217; break;
        case 1 : keyBase = 90; break;
        case 2 : keyBase = 231; break;
        case 3 : keyBase = 227; break;
        case 4 : keyBase = 3; break;
        case 5 : keyBase = 153; break;
        case 6 : keyBase = 83; break;
        case 7 : keyBase = 93; break;
        case 8 : keyBase = 140; break;
        case 9 : keyBase = 156; break;
        case 10 : keyBase = 24; break;
        case 11 : keyBase = 67; break;
        case 12 : keyBase = 98; break;
        case 13 : keyBase = 21; break;
        case 14 : keyBase = 106; break;
        case 15 : keyBase = 4; break;
        case 16 : keyBase = 237; break;
        case 17 : keyBase = 5; break;
        case 18 : keyBase = 82; break;
        case 19 : keyBase = 123; break;
        case 20 : keyBase = 124; break;
        case 21 : keyBase = 101; break;
        case 22 : keyBase = 27; break;
        case 23 : keyBase = 250; break;
        case 24 : keyBase = 226; break;
        case 25 : keyBase = 164; break;
        case 26 : keyBase = 40; break;
        case 27 : keyBase = 62; break;
        case 28 : keyBase = 114; break;
        case 29 : keyBase = 14; break;
        case 30 : keyBase = 182; break;
        case 31 : keyBase = 112; break;
        case 32 : keyBase = 20; break;
        case 33 : keyBase = 47; break;
        case 34 : keyBase = 169; break;
        case 35 : keyBase = 220; break;
        case 36 : keyBase = 11; break;
        case 37 : keyBase = 199; break;
        case 38 : keyBase = 31; break;
        case 39 : keyBase = 183; break;
        case 40 : keyBase = 216; break;
        case 41 : keyBase = 224; break;
        case 42 : keyBase = 249; break;
        case 43 : keyBase = 42; break;
        case 44 : keyBase = 238; break;
        case 45 : keyBase = 120; break;
        case 46 : keyBase = 97; break;
        case 47 : keyBase = 149; break;
        case 48 : keyBase = 125; break;
        case 49 : keyBase = 213; break;
        case 50 : keyBase = 16; break;
        case 51 : keyBase = 38; break;
        case 52 : keyBase = 75; break;
        case 53 : keyBase = 29; break;
        case 54 : keyBase = 144; break;
        case 55 : keyBase = 191; break;
        case 56 : keyBase = 50; break;
        case 57 : keyBase = 185; break;
        case 58 : keyBase = 215; break;
        case 59 : keyBase = 253; break;
        case 60 : keyBase = 51; break;
        case 61 : keyBase = 107; break;
        case 62 : keyBase = 52; break;
        case 63 : keyBase = 195; break;
        case 64 : keyBase = 234; break;
        case 65 : keyBase = 163; break;
        case 66 : keyBase = 232; break;
        case 67 : keyBase = 96; break;
        case 68 : keyBase = 55; break;
        case 69 : keyBase = 6; break;
        case 70 : keyBase = 22; break;
        case 71 : keyBase = 70; break;
        case 72 : keyBase = 102; break;
        case 73 : keyBase = 146; break;
        case 74 : keyBase = 134; break;
        case 75 : keyBase = 152; break;
        case 76 : keyBase = 115; break;
        case 77 : keyBase = 13; break;
        case 78 : keyBase = 76; break;
        case 79 : keyBase = 147; break;
        case 80 : keyBase = 174; break;
        case 81 : keyBase = 32; break;
        case 82 : keyBase = 254; break;
        case 83 : keyBase = 129; break;
        case 84 : keyBase = 162; break;
        case 85 : keyBase = 186; break;
        case 86 : keyBase = 79; break;
        case 87 : keyBase = 36; break;
        case 88 : keyBase = 100; break;
        case 89 : keyBase = 214; break;
        case 90 : keyBase = 116; break;
        case 91 : keyBase = 7; break;
        case 92 : keyBase = 130; break;
        case 93 : keyBase = 188; break;
        case 94 : keyBase = 155; break;
        case 95 : keyBase = 68; break;
        case 96 : keyBase = 192; break;
        case 97 : keyBase = 64; break;
        case 98 : keyBase = 56; break;
        case 99 : keyBase = 66; break;
        case 100 : keyBase = 173; break;
        case 101 : keyBase = 103; break;
        case 102 : keyBase = 110; break;
        case 103 : keyBase = 206; break;
        case 104 : keyBase = 119; break;
        case 105 : keyBase = 41; break;
        case 106 : keyBase = 236; break;
        case 107 : keyBase = 211; break;
        case 108 : keyBase = 19; break;
        case 109 : keyBase = 180; break;
        case 110 : keyBase = 105; break;
        case 111 : keyBase = 207; break;
        case 112 : keyBase = 187; break;
        case 113 : keyBase = 49; break;
        case 114 : keyBase = 148; break;
        case 115 : keyBase = 209; break;
        case 116 : keyBase = 168; break;
        case 117 : keyBase = 73; break;
        case 118 : keyBase = 35; break;
        case 119 : keyBase = 137; break;
        case 120 : keyBase = 25; break;
        case 121 : keyBase = 131; break;
        case 122 : keyBase = 91; break;
        case 123 : keyBase = 230; break;
        case 124 : keyBase = 157; break;
        case 125 : keyBase = 65; break;
        case 126 : keyBase = 248; break;
        case 127 : keyBase = 121; break;
        case 128 : keyBase = 87; break;
        case 129 : keyBase = 223; break;
        case 130 : keyBase = 210; break;
        case 131 : keyBase = 175; break;
        case 132 : keyBase = 109; break;
        case 133 : keyBase = 17; break;
        case 134 : keyBase = 43; break;
        case 135 : keyBase = 59; break;
        case 136 : keyBase = 221; break;
        case 137 : keyBase = 69; break;
        case 138 : keyBase = 177; break;
        case 139 : keyBase = 239; break;
        case 140 : keyBase = 190; break;
        case 141 : keyBase = 45; break;
        case 142 : keyBase = 242; break;
        case 143 : keyBase = 203; break;
        case 144 : keyBase = 145; break;
        case 145 : keyBase = 178; break;
        case 146 : keyBase = 243; break;
        case 147 : keyBase = 184; break;
        case 148 : keyBase = 246; break;
        case 149 : keyBase = 171; break;
        case 150 : keyBase = 255; break;
        case 151 : keyBase = 245; break;
        case 152 : keyBase = 251; break;
        case 153 : keyBase = 179; break;
        case 154 : keyBase = 166; break;
        case 155 : keyBase = 143; break;
        case 156 : keyBase = 111; break;
        case 157 : keyBase = 218; break;
        case 158 : keyBase = 141; break;
        case 159 : keyBase = 57; break;
        case 160 : keyBase = 113; break;
        case 161 : keyBase = 46; break;
        case 162 : keyBase = 28; break;
        case 163 : keyBase = 142; break;
        case 164 : keyBase = 23; break;
        case 165 : keyBase = 84; break;
        case 166 : keyBase = 139; break;
        case 167 : keyBase = 202; break;
        case 168 : keyBase = 63; break;
        case 169 : keyBase = 167; break;
        case 170 : keyBase = 81; break;
        case 171 : keyBase = 128; break;
        case 172 : keyBase = 95; break;
        case 173 : keyBase = 194; break;
        case 174 : keyBase = 160; break;
        case 175 : keyBase = 85; break;
        case 176 : keyBase = 158; break;
        case 177 : keyBase = 9; break;
        case 178 : keyBase = 252; break;
        case 179 : keyBase = 37; break;
        case 180 : keyBase = 2; break;
        case 181 : keyBase = 208; break;
        case 182 : keyBase = 104; break;
        case 183 : keyBase = 12; break;
        case 184 : keyBase = 10; break;
        case 185 : keyBase = 205; break;
        case 186 : keyBase = 228; break;
        case 187 : keyBase = 133; break;
        case 188 : keyBase = 201; break;
        case 189 : keyBase = 197; break;
        case 190 : keyBase = 118; break;
        case 191 : keyBase = 8; break;
        case 192 : keyBase = 0; break;
        case 193 : keyBase = 138; break;
        case 194 : keyBase = 233; break;
        case 195 : keyBase = 99; break;
        case 196 : keyBase = 92; break;
        case 197 : keyBase = 240; break;
        case 198 : keyBase = 212; break;
        case 199 : keyBase = 1; break;
        case 200 : keyBase = 159; break;
        case 201 : keyBase = 200; break;
        case 202 : keyBase = 165; break;
        case 203 : keyBase = 151; break;
        case 204 : keyBase = 15; break;
        case 205 : keyBase = 126; break;
        case 206 : keyBase = 71; break;
        case 207 : keyBase = 89; break;
        case 208 : keyBase = 235; break;
        case 209 : keyBase = 26; break;
        case 210 : keyBase = 181; break;
        case 211 : keyBase = 196; break;
        case 212 : keyBase = 72; break;
        case 213 : keyBase = 60; break;
        case 214 : keyBase = 86; break;
        case 215 : keyBase = 58; break;
        case 216 : keyBase = 34; break;
        case 217 : keyBase = 80; break;
        case 218 : keyBase = 198; break;
        case 219 : keyBase = 78; break;
        case 220 : keyBase = 219; break;
        case 221 : keyBase = 150; break;
        case 222 : keyBase = 135; break;
        case 223 : keyBase = 44; break;
        case 224 : keyBase = 122; break;
        case 225 : keyBase = 94; break;
        case 226 : keyBase = 225; break;
        case 227 : keyBase = 193; break;
        case 228 : keyBase = 136; break;
        case 229 : keyBase = 61; break;
        case 230 : keyBase = 161; break;
        case 231 : keyBase = 204; break;
        case 232 : keyBase = 33; break;
        case 233 : keyBase = 74; break;
        case 234 : keyBase = 241; break;
        case 235 : keyBase = 117; break;
        case 236 : keyBase = 127; break;
        case 237 : keyBase = 176; break;
        case 238 : keyBase = 154; break;
        case 239 : keyBase = 54; break;
        case 240 : keyBase = 53; break;
        case 241 : keyBase = 18; break;
        case 242 : keyBase = 222; break;
        case 243 : keyBase = 77; break;
        case 244 : keyBase = 39; break;
        case 245 : keyBase = 172; break;
        case 246 : keyBase = 132; break;
        case 247 : keyBase = 229; break;
        case 248 : keyBase = 48; break;
        case 249 : keyBase = 108; break;
        case 250 : keyBase = 244; break;
        case 251 : keyBase = 189; break;
        case 252 : keyBase = 30; break;
        case 253 : keyBase = 247; break;
        case 254 : keyBase = 88; break;
        default : keyBase = 170; break;
      }

      int seed = salt ^ key;
      int evenKey = (seed & 0xff) - keyBase;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - keyBase;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Xor with two rolling keys, alternating between even and odd positions
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      stringCache[index] = new String(chars).intern();
    }

    return stringCache[index];
  }

  // Invokes the method and rethrows whatever it throws unchanged
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
