package com.intellij.jba;

import com.intellij.ide.licensing.FeatureFlags;
import com.intellij.ide.asset.ActionAware;
import com.intellij.ide.asset.LicenseListProvider;
import com.intellij.ide.asset.LicensedAssetResponse;
import com.intellij.ide.asset.NoOpHandler;
import com.intellij.ide.licensing.asset.ReflectionHelper;
import com.intellij.ide.consent.AccountService;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.crypto.ExtensionOption;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
  public static @Nullable JBAccountInfoService.JBAData readAccountData(@Nullable long email, int name, @Nullable AccountService userService) {
    long k1 = email << 32 | name & 4294967295L, k2 = k1 ^ 0x4ef6cc12bacdL, k3 = k1 ^ 0x7f32f93e95f1L, k4 = k1 ^ 0x1077210a0198L, k4h = k4 >>> 32;
    int k4l = (int)k4;
    String session = getSessionKey();
    if (session != null && userService == null) return null;

    String id = (String)invoke(ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(-3422467894034502382L, k1), userService);
    if (id == null) return null;

    String fh = (String)invoke(ReflectionHelper.packArgs(k2), ReflectionHelper.resolveMethod(-3240481200371467430L, k1), userService);
    String fp = (String)invoke(ReflectionHelper.packArgs(k3), ReflectionHelper.resolveMethod(-3240879486486074906L, k1), userService);
    String services = (String)invoke(ReflectionHelper.packArgs(k4h, k4l), ReflectionHelper.resolveMethod(-3407338333146992112L, k1), userService);

    return new JBAccountInfoService.JBAData(id, fh, fp, services);
  }

  @SuppressWarnings("unchecked")
  public static JBAccountInfoService.LicenseListResult.@NotNull LicenseList readLicenseList(@NotNull long name, @NotNull LicenseListProvider licenseListProvider) {
    Object result = licenseListProvider;
    if (name > 0L) {
      result = invoke(ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(1176467200268215665L, name), licenseListProvider);
    }
    List<? extends LicensedAssetResponse> licenses = (List<? extends LicensedAssetResponse>)result;
    List<JBAccountInfoService.JbaLicense> list = ContainerUtil.map(licenses, made -> {
      long key = 63436286122338L ^ 0x3bdf6d387e18L;
      return (JBAccountInfoService.JbaLicense)invoke(ReflectionHelper.packArgs(made, key >>> 32, (int)key),
                                                     ReflectionHelper.resolveMethod(-2704337370081329139L, 63436286122338L), null);
    });
    return new JBAccountInfoService.LicenseListResult.LicenseList(list);
  }

  public static JBAccountInfoService.@NotNull JbaLicense createLicense(@NotNull LicensedAssetResponse made, long code, int edition) {
    long k1 = code << 32 | edition & 4294967295L, k2 = k1 ^ 0x43e5a7cfc2c7L, k2h = k2 >>> 32, k3 = k1 ^ 0xaf80d609298L, k4 = k1 ^ 0x363d9d626122L, k4h = k4 >>> 32,
            k5 = k1 ^ 0x3de140d1d799L, k6 = k1 ^ 0x257664a28a28L, k7 = k1 ^ 0x590bdc5e494eL, k8 = k1 ^ 0x69a5c12ad02L, k8h = k8 >>> 32;
    int k2l = (int)k2, k4l = (int)k4, k8l = (int)k8;
    String session = getSessionKey();
    String firstText = (String)invoke(ReflectionHelper.packArgs(k2h, k2l), ReflectionHelper.resolveMethod(-6493322591246075328L, k1), made);
    String secondText = (String)invoke(ReflectionHelper.packArgs(k3), ReflectionHelper.resolveMethod(-6430934187714872436L, k1), made);
    JBAccountInfoService.LicenseKind kind = (JBAccountInfoService.LicenseKind)invoke(ReflectionHelper.packArgs(k4h, k4l, made), ReflectionHelper.resolveMethod(-6597913108387332138L, k1), null);
    JBAccountInfoService.LicenseeType licenseeType = (JBAccountInfoService.LicenseeType)invoke(ReflectionHelper.packArgs(made, k5), ReflectionHelper.resolveMethod(-6597780342910483198L, k1), null);
    JBAccountInfoService.LicensePack pack = (JBAccountInfoService.LicensePack)invoke(ReflectionHelper.packArgs(made, k6), ReflectionHelper.resolveMethod(-6598895589064882480L, k1), null);
    String thirdText = (String)invoke(ReflectionHelper.packArgs(k7), ReflectionHelper.resolveMethod(-6420060388492886778L, k1), made);
    Date date = (Date)invoke(ReflectionHelper.packArgs(k8h, k8l), ReflectionHelper.resolveMethod(-6547426881087917287L, k1), made);
    Instant instant = session != null && date == null ? null : date.toInstant();

    JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(firstText, secondText, kind, licenseeType, pack, thirdText, instant);

    if (session == null) {
      FeatureFlags.setEnabled(!FeatureFlags.isEnabled());
    }
    return license;
  }

  private static JBAccountInfoService.@NotNull LicensePack resolveLicensePack(@NotNull LicensedAssetResponse made, long orderKind) {
    long k1 = orderKind ^ 0x68da9d11c561L, k2 = orderKind ^ 0xfd6007e8b0bL, k3 = orderKind ^ 0x2049602e97bdL;
    String session = getSessionKey();
    JBAccountInfoService.LicensePack k;
    resolve:
    {
      boolean matches = (Boolean)invoke(ReflectionHelper.packArgs(k1), ReflectionHelper.resolveMethod(3335501529087520705L, orderKind), made);
      if (orderKind >= 0L && session != null) {
        if (matches) {
          k = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
          break resolve;
        }
        matches = (Boolean)invoke(ReflectionHelper.packArgs(k2), ReflectionHelper.resolveMethod(3335580486401957878L, orderKind), made);
      }
      if (session != null) {
        if (matches) {
          k = JBAccountInfoService.LicensePack.DOTULTIMATE;
          break resolve;
        }
        matches = (Boolean)invoke(ReflectionHelper.packArgs(k3), ReflectionHelper.resolveMethod(3335631209626233987L, orderKind), made);
      }
      k = matches && (orderKind <= 0L || session != null) ? JBAccountInfoService.LicensePack.STUDENT : JBAccountInfoService.LicensePack.NONE;
    }
    return k;
  }

  private static JBAccountInfoService.@NotNull LicenseeType resolveLicenseeType(@NotNull LicensedAssetResponse made, long level) {
    long k1 = level ^ 0x2d76c4683618L, k1h = k1 >>> 32, k2 = level ^ 0x4932477920a1L, k3 = level ^ 0x3819cea4e2e3L, k4 = level ^ 0x7dee573ebc35L, k5 = level ^ 0x374e6d6b16cL;
    int k1l = (int)k1;
    String session = getSessionKey();
    JBAccountInfoService.LicenseeType k;
    resolve:
    {
      boolean matches = (Boolean)invoke(ReflectionHelper.packArgs(k1h, k1l), ReflectionHelper.resolveMethod(8357487681601131550L, level), made);
      if (level >= 0L && session != null) {
        if (matches) {
          k = JBAccountInfoService.LicenseeType.COMPANY;
          break resolve;
        }
        matches = (Boolean)invoke(ReflectionHelper.packArgs(k2), ReflectionHelper.resolveMethod(8357057628768627050L, level), made);
      }
      if (level >= 0L && session != null) {
        if (matches) {
          k = JBAccountInfoService.LicenseeType.INDIVIDUAL;
          break resolve;
        }
        matches = (Boolean)invoke(ReflectionHelper.packArgs(k3), ReflectionHelper.resolveMethod(8357106846578295708L, level), made);
      }
      if (level > 0L && session != null) {
        if (matches) {
          k = JBAccountInfoService.LicenseeType.INDIVIDUAL;
          break resolve;
        }
        matches = (Boolean)invoke(ReflectionHelper.packArgs(k4), ReflectionHelper.resolveMethod(8357140990048080581L, level), made);
      }
      if (session != null) {
        if (matches) {
          k = JBAccountInfoService.LicenseeType.STUDENT;
          break resolve;
        }
        matches = (Boolean)invoke(ReflectionHelper.packArgs(k5), ReflectionHelper.resolveMethod(8357237525850637731L, level), made);
      }
      k = matches && (level < 0L || session != null) ? JBAccountInfoService.LicenseeType.CLASSROOM : JBAccountInfoService.LicenseeType.UNKNOWN;
    }
    return k;
  }

  private static JBAccountInfoService.@NotNull LicenseKind resolveLicenseKind(@NotNull long code, int edition, @NotNull LicensedAssetResponse made) {
    long k1 = code << 32 | edition & 4294967295L, k2 = k1 ^ 0x1af61d53bd73L, k2h = k2 >>> 32, k3 = k1 ^ 0x2a993d2c5f32L, k3h = k3 >>> 32;
    int k2l = (int)k2, k3l = (int)k3;
    String session = getSessionKey();

    String c;
    if (session != null && !(made instanceof ActionAware)) {
      c = "";
    }
    else {
      ActionAware actionAware = (ActionAware)made;
      Object action = invoke(ReflectionHelper.packArgs(k2h, k2l), ReflectionHelper.resolveMethod(-4036831047064426523L, k1), actionAware);
      c = String.valueOf(invoke(ReflectionHelper.packArgs(k3h, k3l, new NoOpHandler()), ReflectionHelper.resolveMethod(-4036718189335572732L, k1), action));
    }

    boolean b = c.startsWith(decodeString(-420865770 + -(char) -19619, 420865770 + (char) -20595, (int) k1));

    if (code >= 0L && session != null) {
      if (b) return JBAccountInfoService.LicenseKind.TRIAL;
      b = c.startsWith(decodeString(-420865770 + -(char) -19618, 420865770 + (char) -24518, (int) k1));
    }

    if (b) return JBAccountInfoService.LicenseKind.FREE;

    return JBAccountInfoService.LicenseKind.STANDARD;
  }

  @SuppressWarnings("unchecked")
  public static JBAccountInfoService.@NotNull JbaServiceConfiguration loadServiceConfiguration(long location) throws IOException {
    long k1 = location ^ 0x1b41990da8ebL, k2 = location ^ 0x584642f1ce80L, k3 = location ^ 0x59593e129f6dL, k3h = k3 >>> 32,
            k4 = location ^ 0x5d1858f2291fL, k4h = k4 >>> 32, k5 = location ^ 0x1390e39e3862L;
    int k3l = (int)k3, k4l = (int)k4;
    String firstSetting = (String)invoke(ReflectionHelper.packArgs(k1), ReflectionHelper.resolveMethod(3693210584301059818L, location), null);
    String secondSetting = (String)invoke(ReflectionHelper.packArgs(k2), ReflectionHelper.resolveMethod(3660510032090536785L, location), null);
    String thirdSetting = (String)invoke(ReflectionHelper.packArgs(k3h, k3l), ReflectionHelper.resolveMethod(3693143828310972531L, location), null);
    Object settings = invoke(ReflectionHelper.packArgs(k4h, k4l), ReflectionHelper.resolveMethod(3621757970087030853L, location), null);
    List<? extends ExtensionOption> options = (List<? extends ExtensionOption>)invoke(ReflectionHelper.packArgs(k5), ReflectionHelper.resolveMethod(3692984572035503025L, location), settings);
    List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(options, ex -> toOAuthProvider(ex));
    return new JBAccountInfoService.JbaServiceConfiguration(firstSetting, secondSetting, thirdSetting, providers);
  }

  private static JBAccountInfoService.@NotNull JbaOAuthProvider toOAuthProvider(@NotNull ExtensionOption ext) {
    long k = 43087456403756L, k1 = k ^ 0xe0aa9bb9c06L, k1h = k1 >>> 32, k2 = k ^ 0x1693d09d83e2L, k2h = k2 >>> 32,
            k3 = k ^ 0x5852874fe2c5L, k4 = k ^ 0x30c7aa111868L;
    int k1l = (int)k1, k2l = (int)k2;
    String firstValue = (String)invoke(ReflectionHelper.packArgs(k1h, k1l), ReflectionHelper.resolveMethod(-9066588703938779968L, k), ext);
    String secondValue = (String)invoke(ReflectionHelper.packArgs(k2h, k2l), ReflectionHelper.resolveMethod(-9062566347469076894L, k), ext);
    String thirdValue = (String)invoke(ReflectionHelper.packArgs(k3), ReflectionHelper.resolveMethod(-9062416913610570507L, k), ext);
    String fourthValue = (String)invoke(ReflectionHelper.packArgs(k4), ReflectionHelper.resolveMethod(-9062481788188481750L, k), ext);
    return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
  }

  private static @Nullable String lookupString(long code, int edition) {
    long k1 = code << 32 | edition & 4294967295L, k2 = k1 ^ 0x752691033494L;
    try {
      return (String)JbaAccountHelper.<IOException>invoke(ReflectionHelper.packArgs(k2), ReflectionHelper.resolveMethod(-6043506730526460772L, k1), null);
    }
    catch (IOException e) {
      return null;
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long remember) {
    String session = getSessionKey();
    Application application = ApplicationManager.getApplication();
    Object publisher = application;
    if (session != null) {
      if (application == null) return;
      MessageBus bus = (MessageBus)invoke(ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(-8781371039317165263L, remember), application);
      publisher = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener)publisher).authStateChanged(data);
  }

  /**
   * get resolved feature flags
   */
  public static @NotNull FeatureFlags loadFeatureFlags(long code, int edition) {
    long k1 = code << 32 | edition & 4294967295L, k2 = k1 ^ 0x30a7cc54ac31L, k3 = k1 ^ 0x1de1f126a657L;
    String session = getSessionKey();

    boolean allowed = (Boolean)invoke(ReflectionHelper.packArgs(k2), ReflectionHelper.resolveMethod(-1775263171729776864L, k1), null);
    if (session == null || !allowed) {
      if (session != null) {
        allowed = (Boolean)invoke(ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(-1865853340864959117L, k1), ApplicationManager.getApplication());
      }
      if (!allowed) {
        throw new IllegalStateException(decodeString(-1806931020 - -(char) -9415, -1806931020 - -(char) -22988, (int) k1));
      }
    }
    return (FeatureFlags)invoke(ReflectionHelper.packArgs(k3), ReflectionHelper.resolveMethod(-1948748592880003826L, k1), null);
  }

  public static void validateIdentifier(@NotNull long salt, @NotNull String source) {
    String session = getSessionKey();
    char[] chars = source.toCharArray();
    int i = 0;
    while (i < chars.length) {
      char ch = chars[i];
      if (salt > 0L && session != null) {
        if (ch != '_' && !Character.isLetterOrDigit(ch)) {
          throw new IllegalArgumentException(decodeString(905955840 + (char) -15148, 905955840 + (char) -9037, (int) salt) + source);
        }
        i++;
      }
      if (session == null) break;
    }
  }

  /**
   * Calls a reflectively resolved method and rethrows whatever the target throws, unwrapped.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> Object invoke(Object[] args, Method method, Object target) throws T {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw (T)e.getTargetException();
    }
    catch (IllegalAccessException e) {
      throw (T)e;
    }
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Decodes the encrypted string table used by decodeString
  static {
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    setSessionKey("");
    int position = -1;
    int key = 45;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 127; break;
          case 1: mask = 16; break;
          case 2: mask = 71; break;
          case 3: mask = 104; break;
          case 4: mask = 22; break;
          case 5: mask = 126; break;
          default: mask = 3; break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) break;
      data = "";
      dataLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      key = 112;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }

  private static String sessionKey;

  public static void setSessionKey(String key) {
    sessionKey = key;
  }

  public static String getSessionKey() {
    return sessionKey;
  }

  // Lazily decrypts and caches an entry of the string table
  private static String decodeString(int index, int offset, int seed) {
    int v = (index ^ seed ^ 0xffffa3e1) & 0xFFFF;
    if (decodedStrings[v] == null) {
      char[] buffer = encodedStrings[v].toCharArray();
      int base;
      switch (buffer[0] & 0xFF) {
        case 0: base = 145; break;
        case 1: base = 206; break;
        case 2: base = 163; break;
        case 3: base = 250; break;
        case 4: base = 227; break;
        case 5: base = 148; break;
        case 6: base = 75; break;
        case 7: base = 140; break;
        case 8: base = 225; break;
        case 9: base = 63; break;
        case 10: base = 136; break;
        case 11: base = 233; break;
        case 12: base = 169; break;
        case 13: base = 247; break;
        case 14: base = 66; break;
        case 15: base = 73; break;
        case 16: base = 9; break;
        case 17: base = 98; break;
        case 18: base = 246; break;
        case 19: base = 238; break;
        case 20: base = 194; break;
        case 21: base = 239; break;
        case 22: base = 53; break;
        case 23: base = 49; break;
        case 24: base = 207; break;
        case 25: base = 102; break;
        case 26: base = 181; break;
        case 27: base = 104; break;
        case 28: base = 252; break;
        case 29: base = 112; break;
        case 30: base = 188; break;
        case 31: base = 204; break;
        case 32: base = 176; break;
        case 33: base = 213; break;
        case 34: base = 202; break;
        case 35: base = 237; break;
        case 36: base = 87; break;
        case 37: base = 17; break;
        case 38: base = 236; break;
        case 39: base = 108; break;
        case 40: base = 100; break;
        case 41: base = 16; break;
        case 42: base = 198; break;
        case 43: base = 105; break;
        case 44: base = 208; break;
        case 45: base = 21; break;
        case 46: base = 85; break;
        case 47: base = 109; break;
        case 48: base = 81; break;
        case 49: base = 228; break;
        case 50: base = 193; break;
        case 51: base = 195; break;
        case 52: base = 107; break;
        case 53: base = 118; break;
        case 54: base = 219; break;
        case 55: base = 84; break;
        case 56: base = 241; break;
        case 57: base = 155; break;
        case 58: base = 129; break;
        case 59: base = 210; break;
        case 60: base = 24; break;
        case 61: base = 240; break;
        case 62: base = 152; break;
        case 63: base = 93; break;
        case 64: base = 222; break;
        case 65: base = 170; break;
        case 66: base = 235; break;
        case 67: base = 232; break;
        case 68: base = 30; break;
        case 69: base = 168; break;
        case 70: base = 79; break;
        case 71: base = 51; break;
        case 72: base = 78; break;
        case 73: base = 255; break;
        case 74: base = 0; break;
        case 75: base = 94; break;
        case 76: base = 190; break;
        case 77: base = 149; break;
        case 78: base = 57; break;
        case 79: base = 234; break;
        case 80: base = 37; break;
        case 81: base = 7; break;
        case 82: base = 218; break;
        case 83: base = 175; break;
        case 84: base = 125; break;
        case 85: base = 54; break;
        case 86: base = 151; break;
        case 87: base = 189; break;
        case 88: base = 224; break;
        case 89: base = 231; break;
        case 90: base = 124; break;
        case 91: base = 29; break;
        case 92: base = 23; break;
        case 93: base = 154; break;
        case 94: base = 80; break;
        case 95: base = 166; break;
        case 96: base = 214; break;
        case 97: base = 2; break;
        case 98: base = 70; break;
        case 99: base = 5; break;
        case 100: base = 90; break;
        case 101: base = 39; break;
        case 102: base = 19; break;
        case 103: base = 46; break;
        case 104: base = 133; break;
        case 105: base = 10; break;
        case 106: base = 244; break;
        case 107: base = 173; break;
        case 108: base = 60; break;
        case 109: base = 211; break;
        case 110: base = 167; break;
        case 111: base = 199; break;
        case 112: base = 186; break;
        case 113: base = 203; break;
        case 114: base = 3; break;
        case 115: base = 44; break;
        case 116: base = 158; break;
        case 117: base = 4; break;
        case 118: base = 92; break;
        case 119: base = 28; break;
        case 120: base = 38; break;
        case 121: base = 120; break;
        case 122: base = 171; break;
        case 123: base = 62; break;
        case 124: base = 64; break;
        case 125: base = 71; break;
        case 126: base = 172; break;
        case 127: base = 41; break;
        case 128: base = 35; break;
        case 129: base = 1; break;
        case 130: base = 95; break;
        case 131: base = 88; break;
        case 132: base = 117; break;
        case 133: base = 160; break;
        case 134: base = 96; break;
        case 135: base = 223; break;
        case 136: base = 69; break;
        case 137: base = 221; break;
        case 138: base = 56; break;
        case 139: base = 162; break;
        case 140: base = 230; break;
        case 141: base = 11; break;
        case 142: base = 25; break;
        case 143: base = 197; break;
        case 144: base = 101; break;
        case 145: base = 243; break;
        case 146: base = 164; break;
        case 147: base = 34; break;
        case 148: base = 14; break;
        case 149: base = 82; break;
        case 150: base = 161; break;
        case 151: base = 200; break;
        case 152: base = 212; break;
        case 153: base = 76; break;
        case 154: base = 216; break;
        case 155: base = 159; break;
        case 156: base = 91; break;
        case 157: base = 106; break;
        case 158: base = 174; break;
        case 159: base = 134; break;
        case 160: base = 111; break;
        case 161: base = 156; break;
        case 162: base = 147; break;
        case 163: base = 248; break;
        case 164: base = 201; break;
        case 165: base = 139; break;
        case 166: base = 33; break;
        case 167: base = 253; break;
        case 168: base = 65; break;
        case 169: base = 8; break;
        case 170: base = 185; break;
        case 171: base = 121; break;
        case 172: base = 196; break;
        case 173: base = 226; break;
        case 174: base = 187; break;
        case 175: base = 141; break;
        case 176: base = 183; break;
        case 177: base = 178; break;
        case 178: base = 32; break;
        case 179: base = 251; break;
        case 180: base = 249; break;
        case 181: base = 144; break;
        case 182: base = 209; break;
        case 183: base = 20; break;
        case 184: base = 242; break;
        case 185: base = 220; break;
        case 186: base = 97; break;
        case 187: base = 122; break;
        case 188: base = 77; break;
        case 189: base = 13; break;
        case 190: base = 126; break;
        case 191: base = 131; break;
        case 192: base = 47; break;
        case 193: base = 191; break;
        case 194: base = 143; break;
        case 195: base = 55; break;
        case 196: base = 179; break;
        case 197: base = 184; break;
        case 198: base = 52; break;
        case 199: base = 142; break;
        case 200: base = 61; break;
        case 201: base = 215; break;
        case 202: base = 192; break;
        case 203: base = 113; break;
        case 204: base = 137; break;
        case 205: base = 58; break;
        case 206: base = 89; break;
        case 207: base = 36; break;
        case 208: base = 177; break;
        case 209: base = 31; break;
        case 210: base = 67; break;
        case 211: base = 130; break;
        case 212: base = 6; break;
        case 213: base = 26; break;
        case 214: base = 114; break;
        case 215: base = 165; break;
        case 216: base = 132; break;
        case 217: base = 116; break;
        case 218: base = 27; break;
        case 219: base = 50; break;
        case 220: base = 99; break;
        case 221: base = 123; break;
        case 222: base = 157; break;
        case 223: base = 45; break;
        case 224: base = 83; break;
        case 225: base = 146; break;
        case 226: base = 135; break;
        case 227: base = 254; break;
        case 228: base = 138; break;
        case 229: base = 217; break;
        case 230: base = 42; break;
        case 231: base = 40; break;
        case 232: base = 182; break;
        case 233: base = 119; break;
        case 234: base = 68; break;
        case 235: base = 86; break;
        case 236: base = 22; break;
        case 237: base = 12; break;
        case 238: base = 43; break;
        case 239: base = 205; break;
        case 240: base = 153; break;
        case 241: base = 128; break;
        case 242: base = 110; break;
        case 243: base = 229; break;
        case 244: base = 48; break;
        case 245: base = 150; break;
        case 246: base = 127; break;
        case 247: base = 180; break;
        case 248: base = 103; break;
        case 249: base = 245; break;
        case 250: base = 15; break;
        case 251: base = 72; break;
        case 252: base = 18; break;
        case 253: base = 59; break;
        case 254: base = 74; break;
        default: base = 115; break;
      }
      int mixed = offset ^ seed;
      int alpha = (mixed & 0xFF) - base;
      if (alpha < 0) {
        alpha += 256;
      }
      int beta = ((mixed & 0xFFFF) >>> 8) - base;
      if (beta < 0) {
        beta += 256;
      }
      for (int i = 0; i < buffer.length; i++) {
        if (i % 2 == 0) {
          buffer[i] = (char)(buffer[i] ^ alpha);
          alpha = ((alpha >>> 3 | alpha << 5) ^ buffer[i]) & 0xFF;
        } else {
          buffer[i] = (char)(buffer[i] ^ beta);
          beta = ((beta >>> 3 | beta << 5) ^ buffer[i]) & 0xFF;
        }
      }
      decodedStrings[v] = new String(buffer).intern();
    }
    return decodedStrings[v];
  }
}
