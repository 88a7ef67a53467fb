package com.intellij.account;

import com.intellij.ide.licensing.ClientSettings;
import com.intellij.ide.remote.ClientSessionImpl;
import com.intellij.ide.remote.FallbackCallback;
import com.intellij.ide.licensing.model.LicenseStore;
import com.intellij.ide.remote.LicensedAsset;
import com.intellij.ide.bindings.ClientSession2;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.config.xml.ConfigEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
  private static int[] guard;
  private static final String[] encodedStrings;
  private static final String[] saltCache;

  static {
    // Decodes the packed string table that fromCache reads from
    final String[] decoded = new String[23];
    int count = 0;
    setGuard(new int[2]);
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;
    int seed = 77;
    boolean lastBlock = false;
    while (true) {
      position++;
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 87;
            break;
          case 1:
            mask = 80;
            break;
          case 2:
            mask = 56;
            break;
          case 3:
            mask = 78;
            break;
          case 4:
            mask = 43;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 34;
            break;
        }
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      seed = 7;
      lastBlock = true;
    }
    encodedStrings = decoded;
    saltCache = new String[23];
  }

  /** Parse the JBA data from the client session. */
  @Nullable
  public static JBAccountInfoService.JBAData loadJbaData(@Nullable ClientSession2 session, long $sourceCode) {
    try {
      final long userIdKey = $sourceCode ^ 0x53dc09c458caL;
      final long loginKey = $sourceCode ^ 0x1b341423f5b5L;
      final long emailKey = $sourceCode ^ 0x173034010e1fL;
      final int[] guardState = getGuard();
      if (guardState != null && session == null) return null;

      final var accessToken = (String)invoke(ReflectionSupport.emptyArgs(),
                                             ReflectionSupport.resolveMethod(256412225736462481L, $sourceCode), session);
      if (accessToken == null) return null;

      final var userId = (String)invoke(ReflectionSupport.keyArgs(userIdKey),
                                        ReflectionSupport.resolveMethod(259364677965002298L, $sourceCode), session);
      final var login = (String)invoke(ReflectionSupport.keyArgs(loginKey),
                                       ReflectionSupport.resolveMethod(71046240284818876L, $sourceCode), session);
      final var email = (String)invoke(ReflectionSupport.keyArgs(emailKey),
                                       ReflectionSupport.resolveMethod(224171014572529965L, $sourceCode), session);

      return new JBAccountInfoService.JBAData(accessToken, userId, login, email);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Load the existing JBA license list. */
  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull final int pos, final long $sourceCode,
                                                                                   @NotNull LicenseStore store) {
    try {
      final long key = (long)pos << 32 | $sourceCode << 32 >>> 32;

      final List<?> assets = (List<?>)invoke(ReflectionSupport.emptyArgs(),
                                             ReflectionSupport.resolveMethod(4694230492659611900L, key), store);

      final List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(assets, asset -> toLicense((LicensedAsset)asset));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Convert a licensed asset into a JBA license. */
  @NotNull
  public static JBAccountInfoService.JbaLicense toJbaLicense(@NotNull final LicensedAsset asset, long $sourceCode) {
    try {
      final long nameKey = $sourceCode ^ 0x160f9c552db0L;
      final long idKey = $sourceCode ^ 0x726c52a230eeL;
      final long kindKey = $sourceCode ^ 0x4d847f130b70L;
      final long licenseeTypeKey = $sourceCode ^ 0x1c90e176ffd4L;
      final long packKey = $sourceCode ^ 0x4794df6462afL;
      final long expirationKey = $sourceCode ^ 0x7a8f58477f63L;
      final int high = (int)(expirationKey >>> 32);
      final long low = expirationKey << 32 >>> 32;
      final long dateKey = $sourceCode ^ 0x2746524bbc1aL;
      final int[] guardState = getGuard();

      final var name = (String)invoke(ReflectionSupport.keyArgs(nameKey),
                                      ReflectionSupport.resolveMethod(4287069372226700536L, $sourceCode), asset);
      final var id = (String)invoke(ReflectionSupport.keyArgs(idKey),
                                    ReflectionSupport.resolveMethod(4104730694333676450L, $sourceCode), asset);
      final var kind = (JBAccountInfoService.LicenseKind)invoke(ReflectionSupport.keyAndAssetArgs(kindKey, asset),
                                                                ReflectionSupport.resolveMethod(4536827373351618620L, $sourceCode), null);
      final var licenseeType = (JBAccountInfoService.LicenseeType)invoke(ReflectionSupport.keyAndAssetArgs(licenseeTypeKey, asset),
                                                                         ReflectionSupport.resolveMethod(4536949436582185668L, $sourceCode), null);
      final var licensePack = (JBAccountInfoService.LicensePack)invoke(ReflectionSupport.keyAndAssetArgs(packKey, asset),
                                                                       ReflectionSupport.resolveMethod(4536970091586852480L, $sourceCode), null);
      final var expirationDate = (String)invoke(ReflectionSupport.splitKeyArgs(high, low),
                                                ReflectionSupport.resolveMethod(4292535651555026585L, $sourceCode), asset);
      final var endDate = (Date)invoke(ReflectionSupport.keyArgs(dateKey),
                                       ReflectionSupport.resolveMethod(4300260013183216037L, $sourceCode), asset);
      final Instant expiration = guardState == null || endDate != null ? endDate.toInstant() : Instant.MAX;

      final var license = new JBAccountInfoService.JbaLicense(name, id, kind, licenseeType, licensePack, expirationDate, expiration);
      if (guardState != null) return license;

      ClientSettings.setToggled(!ClientSettings.isToggled());
      return license;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack getLicensePack(@NotNull long $sourceCode, @NotNull LicensedAsset asset) {
    try {
      final long allProductsKey = $sourceCode ^ 0x646e57adfa96L;
      final long dotUltimateKey = $sourceCode ^ 0x6b2374b84e3cL;
      final long studentKey = $sourceCode ^ 0x5092a44f8875L;
      final boolean guarded = getGuard() != null;

      boolean matches = (Boolean)invoke(ReflectionSupport.keyArgs(allProductsKey),
                                        ReflectionSupport.resolveMethod(6654172304032435091L, $sourceCode), asset);
      if ($sourceCode > 0L && guarded && matches) {
        return JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      }
      if ($sourceCode > 0L && guarded) {
        matches = (Boolean)invoke(ReflectionSupport.keyArgs(dotUltimateKey),
                                  ReflectionSupport.resolveMethod(6654070615798846083L, $sourceCode), asset);
      }
      if (guarded && matches) {
        return JBAccountInfoService.LicensePack.DOTULTIMATE;
      }
      if (guarded) {
        matches = (Boolean)invoke(ReflectionSupport.keyArgs(studentKey),
                                  ReflectionSupport.resolveMethod(6654317485139697446L, $sourceCode), asset);
      }
      return matches && ($sourceCode < 0L || guarded)
             ? JBAccountInfoService.LicensePack.STUDENT
             : JBAccountInfoService.LicensePack.NONE;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType getLicenseeType(@NotNull final long $sourceCode, @NotNull LicensedAsset asset) {
    try {
      final long companyKey = $sourceCode ^ 0x5c17179c7c1L;
      final long individualKey = $sourceCode ^ 0x517ef864bf74L;
      final long secondIndividualKey = $sourceCode ^ 0x7068966f2676L;
      final long studentKey = $sourceCode ^ 0x205925af4931L;
      final int high = (int)(studentKey >>> 32);
      final long low = studentKey << 32 >>> 32;
      final long classroomKey = $sourceCode ^ 0x80654c85a0bL;
      final boolean guarded = getGuard() != null;
      final boolean checked = $sourceCode >= 0L && guarded;

      boolean matches = (Boolean)invoke(ReflectionSupport.keyArgs(companyKey),
                                        ReflectionSupport.resolveMethod(-4529535051668334719L, $sourceCode), asset);
      if (checked && matches) {
        return JBAccountInfoService.LicenseeType.COMPANY;
      }
      if (checked) {
        matches = (Boolean)invoke(ReflectionSupport.keyArgs(individualKey),
                                  ReflectionSupport.resolveMethod(-4530578099434396404L, $sourceCode), asset);
        if (!matches) {
          matches = (Boolean)invoke(ReflectionSupport.keyArgs(secondIndividualKey),
                                    ReflectionSupport.resolveMethod(-4530484870845212438L, $sourceCode), asset);
        }
        if (matches) {
          return JBAccountInfoService.LicenseeType.INDIVIDUAL;
        }
        matches = (Boolean)invoke(ReflectionSupport.splitKeyArgs(high, low),
                                  ReflectionSupport.resolveMethod(-4530447477381138247L, $sourceCode), asset);
      }
      if (guarded && matches) {
        return JBAccountInfoService.LicenseeType.STUDENT;
      }
      if (guarded) {
        matches = (Boolean)invoke(ReflectionSupport.keyArgs(classroomKey),
                                  ReflectionSupport.resolveMethod(-4530388061056928588L, $sourceCode), asset);
      }
      return matches && ($sourceCode < 0L || guarded)
             ? JBAccountInfoService.LicenseeType.CLASSROOM
             : JBAccountInfoService.LicenseeType.UNKNOWN;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind getLicenseKind(@NotNull final long $sourceCode, @NotNull LicensedAsset asset) {
    try {
      final long holderKey = $sourceCode ^ 0x4287b7298a2aL;
      final long valueKey = $sourceCode ^ 0x407fd48c225aL;
      final int high = (int)(valueKey >>> 32);
      final long low = valueKey << 32 >>> 32;
      final int[] guardState = getGuard();

      final String isTrialCheckString;
      if (guardState != null && !(asset instanceof ClientSessionImpl)) {
        isTrialCheckString = "";
      }
      else {
        final ClientSessionImpl session = (ClientSessionImpl)asset;
        final Object holder = invoke(ReflectionSupport.keyArgs(holderKey),
                                     ReflectionSupport.resolveMethod(3521053091464405598L, $sourceCode), session);
        final Object value = invoke(ReflectionSupport.splitKeyCallbackArgs(high, low, new FallbackCallback()),
                                    ReflectionSupport.resolveMethod(3521025131943773109L, $sourceCode), holder);
        isTrialCheckString = String.valueOf(value);
      }

      boolean matches = isTrialCheckString.startsWith(fromCache(1032438390 + 17196, 1032438390 + 24108, (int)$sourceCode));
      if ($sourceCode >= 0L && guardState != null) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = isTrialCheckString.startsWith(fromCache(1032438390 + 17197, -1032438390 - 31604, (int)$sourceCode));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      else {
        return JBAccountInfoService.LicenseKind.STANDARD;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long $sourceCode) throws IOException {
    try {
      final long serverKey = $sourceCode ^ 0x4c4385f89d21L;
      final long clientIdKey = $sourceCode ^ 0x19f678e38442L;
      final long clientSecretKey = $sourceCode ^ 0x50d4404e2e6aL;
      final long configKey = $sourceCode ^ 0x36169381679cL;
      final int high = (int)(configKey >>> 32);
      final long low = configKey << 32 >>> 32;
      final long providersKey = $sourceCode ^ 0x7794fbe12226L;

      final var license_server_uri = (String)invoke(ReflectionSupport.keyArgs(serverKey),
                                                    ReflectionSupport.resolveMethod(8496458874258797512L, $sourceCode), null);
      final var client_id = (String)invoke(ReflectionSupport.keyArgs(clientIdKey),
                                           ReflectionSupport.resolveMethod(8580345660209306253L, $sourceCode), null);
      final var client_secret = (String)invoke(ReflectionSupport.keyArgs(clientSecretKey),
                                               ReflectionSupport.resolveMethod(8257578932859441213L, $sourceCode), null);
      final Object config = invoke(ReflectionSupport.splitKeyArgs(high, low),
                                   ReflectionSupport.resolveMethod(8361306370615446157L, $sourceCode), null);
      final List<?> entries = (List<?>)invoke(ReflectionSupport.keyArgs(providersKey),
                                              ReflectionSupport.resolveMethod(8475251079869454970L, $sourceCode), config);
      final List<JBAccountInfoService.JbaOAuthProvider> providers =
        ContainerUtil.map(entries, entry -> toOAuthProvider((ConfigEntry)entry));

      return new JBAccountInfoService.JbaServiceConfiguration(license_server_uri, client_id, client_secret, providers);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull final ConfigEntry entry) {
    try {
      final long key = 79700638198900L;
      final long nameKey = key ^ 0x31aef79a9d45L;
      final long idKey = key ^ 0x7207d3ae6416L;
      final long providerKey = key ^ 0x538cd785902aL;
      final int high = (int)(providerKey >>> 32);
      final long low = providerKey << 32 >>> 32;
      final long redirectKey = key ^ 0x923a5532588L;

      final var name = (String)invoke(ReflectionSupport.keyArgs(nameKey),
                                      ReflectionSupport.resolveMethod(7870615692614340332L, key), entry);
      final var id = (String)invoke(ReflectionSupport.keyArgs(idKey),
                                    ReflectionSupport.resolveMethod(8000480265457597183L, key), entry);
      final var createPlatformProvider = (String)invoke(ReflectionSupport.splitKeyArgs(high, low),
                                                        ReflectionSupport.resolveMethod(8000589951167284308L, key), entry);
      final var redirectUri = (String)invoke(ReflectionSupport.keyArgs(redirectKey),
                                             ReflectionSupport.resolveMethod(8000369517301060488L, key), entry);

      return new JBAccountInfoService.JbaOAuthProvider(name, id, createPlatformProvider, redirectUri);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static String lookupString(long $sourceCode) {
    try {
      final long key = $sourceCode ^ 0x60ef276225bL;
      final int high = (int)(key >>> 32);
      final long low = key << 32 >>> 32;
      try {
        return (String)invoke(ReflectionSupport.splitKeyArgs(high, low),
                              ReflectionSupport.resolveMethod(6697252010821264731L, $sourceCode), null);
      }
      catch (IOException ex) {
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void publishAuthState(@Nullable final JBAccountInfoService.JBAData result, long $sourceCode) {
    final int[] guardState = getGuard();
    final Application application = ApplicationManager.getApplication();
    final Object publisher;
    if (guardState != null) {
      if (application == null) return;
      publisher = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    else {
      publisher = application;
    }
    ((JBAccountInfoService.AuthStateListener)publisher).authStateChanged(result);
  }

  @NotNull
  public static ClientSettings getAccountInstance(long $sourceCode) {
    try {
      final long activeKey = $sourceCode ^ 0x2153868b9343L;
      final long instanceKey = $sourceCode ^ 0x680e4c28e9bcL;

      final boolean active = (Boolean)invoke(ReflectionSupport.keyArgs(activeKey),
                                             ReflectionSupport.resolveMethod(-5054136008778780029L, $sourceCode), null);
      if (!active) {
        throw new IllegalStateException(
          fromCache(-1329836220 + -(char)-16553, -1329836220 + -(char)-30045, (int)$sourceCode));
      }

      final ClientSettings license = (ClientSettings)invoke(ReflectionSupport.keyArgs(instanceKey),
                                                            ReflectionSupport.resolveMethod(-4997573965122881112L, $sourceCode), null);

      return license;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void validateName(@NotNull long $sourceCode, @NotNull final String name) {
    try {
      final int[] guardState = getGuard();
      final char[] chars = name.toCharArray();
      int index = 0;
      while (index < chars.length) {
        final char c = chars[index];
        if ($sourceCode > 0L && guardState != null) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(
              fromCache(1629331170 + (char)-24908, 1629331170 + (char)-19253, (int)$sourceCode) + name);
          }
          index++;
        }
        if (guardState == null) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static JBAccountInfoService.JbaLicense toLicense(LicensedAsset asset) {
    try {
      final long key = 2337954226201L;
      return (JBAccountInfoService.JbaLicense)invoke(ReflectionSupport.assetAndKeyArgs(asset, key ^ 0x3c51a775aebL),
                                                     ReflectionSupport.resolveMethod(7214307405865026580L, key), null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setGuard(int[] guard) {
    JbaAccountHelper.guard = guard;
  }

  public static int[] getGuard() {
    return guard;
  }

  // Calls a method resolved by key, unwrapping exceptions thrown by the target
  private static Object invoke(Object[] args, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String fromCache(int field, int seed, int $sourceCode) {
    final int index = (field ^ $sourceCode ^ 0x3420) & 0xffff;
    if (saltCache[index] == null) {
      final char[] chars = encodedStrings[index].toCharArray();
      final int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 8; break;
        case 1: shift = 254; break;
        case 2: shift = 156; break;
        case 3: shift = 208; break;
        case 4: shift = 168; break;
        case 5: shift = 95; break;
        case 6: shift = 127; break;
        case 7: shift = 122; break;
        case 8: shift = 20; break;
        case 9: shift = 222; break;
        case 10: shift = 227; break;
        case 11: shift = 69; break;
        case 12: shift = 120; break;
        case 13: shift = 31; break;
        case 14: shift = 174; break;
        case 15: shift = 41; break;
        case 16: shift = 116; break;
        case 17: shift = 209; break;
        case 18: shift = 207; break;
        case 19: shift = 183; break;
        case 20: shift = 57; break;
        case 21: shift = 206; break;
        case 22: shift = 88; break;
        case 23: shift = 185; break;
        case 24: shift = 87; break;
        case 25: shift = 253; break;
        case 26: shift = 128; break;
        case 27: shift = 220; break;
        case 28: shift = 190; break;
        case 29: shift = 160; break;
        case 30: shift = 46; break;
        case 31: shift = 90; break;
        case 32: shift = 74; break;
        case 33: shift = 60; break;
        case 34: shift = 123; break;
        case 35: shift = 154; break;
        case 36: shift = 229; break;
        case 37: shift = 146; break;
        case 38: shift = 24; break;
        case 39: shift = 226; break;
        case 40: shift = 182; break;
        case 41: shift = 82; break;
        case 42: shift = 50; break;
        case 43: shift = 29; break;
        case 44: shift = 218; break;
        case 45: shift = 155; break;
        case 46: shift = 98; break;
        case 47: shift = 92; break;
        case 48: shift = 213; break;
        case 49: shift = 2; break;
        case 50: shift = 163; break;
        case 51: shift = 242; break;
        case 52: shift = 251; break;
        case 53: shift = 152; break;
        case 54: shift = 166; break;
        case 55: shift = 56; break;
        case 56: shift = 212; break;
        case 57: shift = 73; break;
        case 58: shift = 243; break;
        case 59: shift = 34; break;
        case 60: shift = 118; break;
        case 61: shift = 164; break;
        case 62: shift = 199; break;
        case 63: shift = 133; break;
        case 64: shift = 4; break;
        case 65: shift = 233; break;
        case 66: shift = 149; break;
        case 67: shift = 42; break;
        case 68: shift = 248; break;
        case 69: shift = 211; break;
        case 70: shift = 70; break;
        case 71: shift = 184; break;
        case 72: shift = 32; break;
        case 73: shift = 231; break;
        case 74: shift = 240; break;
        case 75: shift = 215; break;
        case 76: shift = 136; break;
        case 77: shift = 247; break;
        case 78: shift = 114; break;
        case 79: shift = 238; break;
        case 80: shift = 16; break;
        case 81: shift = 172; break;
        case 82: shift = 230; break;
        case 83: shift = 103; break;
        case 84: shift = 79; break;
        case 85: shift = 65; break;
        case 86: shift = 106; break;
        case 87: shift = 40; break;
        case 88: shift = 26; break;
        case 89: shift = 21; break;
        case 90: shift = 62; break;
        case 91: shift = 162; break;
        case 92: shift = 112; break;
        case 93: shift = 165; break;
        case 94: shift = 47; break;
        case 95: shift = 121; break;
        case 96: shift = 186; break;
        case 97: shift = 108; break;
        case 98: shift = 83; break;
        case 99: shift = 72; break;
        case 100: shift = 33; break;
        case 101: shift = 102; break;
        case 102: shift = 181; break;
        case 103: shift = 5; break;
        case 104: shift = 39; break;
        case 105: shift = 80; break;
        case 106: shift = 38; break;
        case 107: shift = 28; break;
        case 108: shift = 1; break;
        case 109: shift = 81; break;
        case 110: shift = 54; break;
        case 111: shift = 239; break;
        case 112: shift = 198; break;
        case 113: shift = 202; break;
        case 114: shift = 51; break;
        case 115: shift = 204; break;
        case 116: shift = 143; break;
        case 117: shift = 48; break;
        case 118: shift = 217; break;
        case 119: shift = 138; break;
        case 120: shift = 157; break;
        case 121: shift = 158; break;
        case 122: shift = 6; break;
        case 123: shift = 97; break;
        case 124: shift = 148; break;
        case 125: shift = 43; break;
        case 126: shift = 140; break;
        case 127: shift = 245; break;
        case 128: shift = 189; break;
        case 129: shift = 201; break;
        case 130: shift = 234; break;
        case 131: shift = 176; break;
        case 132: shift = 151; break;
        case 133: shift = 27; break;
        case 134: shift = 119; break;
        case 135: shift = 145; break;
        case 136: shift = 194; break;
        case 137: shift = 241; break;
        case 138: shift = 99; break;
        case 139: shift = 191; break;
        case 140: shift = 228; break;
        case 141: shift = 55; break;
        case 142: shift = 134; break;
        case 143: shift = 113; break;
        case 144: shift = 111; break;
        case 145: shift = 246; break;
        case 146: shift = 153; break;
        case 147: shift = 11; break;
        case 148: shift = 175; break;
        case 149: shift = 150; break;
        case 150: shift = 115; break;
        case 151: shift = 193; break;
        case 152: shift = 23; break;
        case 153: shift = 216; break;
        case 154: shift = 89; break;
        case 155: shift = 130; break;
        case 156: shift = 197; break;
        case 157: shift = 93; break;
        case 158: shift = 100; break;
        case 159: shift = 52; break;
        case 160: shift = 219; break;
        case 161: shift = 235; break;
        case 162: shift = 14; break;
        case 163: shift = 124; break;
        case 164: shift = 107; break;
        case 165: shift = 237; break;
        case 166: shift = 35; break;
        case 167: shift = 17; break;
        case 168: shift = 137; break;
        case 169: shift = 110; break;
        case 170: shift = 232; break;
        case 171: shift = 161; break;
        case 172: shift = 86; break;
        case 173: shift = 173; break;
        case 174: shift = 66; break;
        case 175: shift = 131; break;
        case 176: shift = 91; break;
        case 177: shift = 49; break;
        case 178: shift = 68; break;
        case 179: shift = 223; break;
        case 180: shift = 132; break;
        case 181: shift = 19; break;
        case 182: shift = 85; break;
        case 183: shift = 178; break;
        case 184: shift = 7; break;
        case 185: shift = 94; break;
        case 186: shift = 252; break;
        case 187: shift = 53; break;
        case 188: shift = 84; break;
        case 189: shift = 13; break;
        case 190: shift = 37; break;
        case 191: shift = 170; break;
        case 192: shift = 167; break;
        case 193: shift = 61; break;
        case 194: shift = 15; break;
        case 195: shift = 159; break;
        case 196: shift = 63; break;
        case 197: shift = 179; break;
        case 198: shift = 225; break;
        case 199: shift = 200; break;
        case 200: shift = 30; break;
        case 201: shift = 58; break;
        case 202: shift = 129; break;
        case 203: shift = 76; break;
        case 204: shift = 45; break;
        case 205: shift = 171; break;
        case 206: shift = 249; break;
        case 207: shift = 117; break;
        case 208: shift = 210; break;
        case 209: shift = 177; break;
        case 210: shift = 169; break;
        case 211: shift = 236; break;
        case 212: shift = 105; break;
        case 213: shift = 126; break;
        case 214: shift = 250; break;
        case 215: shift = 135; break;
        case 216: shift = 187; break;
        case 217: shift = 125; break;
        case 218: shift = 0; break;
        case 219: shift = 64; break;
        case 220: shift = 9; break;
        case 221: shift = 59; break;
        case 222: shift = 109; break;
        case 223: shift = 78; break;
        case 224: shift = 104; break;
        case 225: shift = 205; break;
        case 226: shift = 144; break;
        case 227: shift = 147; break;
        case 228: shift = 12; break;
        case 229: shift = 71; break;
        case 230: shift = 244; break;
        case 231: shift = 192; break;
        case 232: shift = 10; break;
        case 233: shift = 141; break;
        case 234: shift = 224; break;
        case 235: shift = 36; break;
        case 236: shift = 44; break;
        case 237: shift = 203; break;
        case 238: shift = 77; break;
        case 239: shift = 255; break;
        case 240: shift = 142; break;
        case 241: shift = 3; break;
        case 242: shift = 139; break;
        case 243: shift = 101; break;
        case 244: shift = 221; break;
        case 245: shift = 25; break;
        case 246: shift = 188; break;
        case 247: shift = 22; break;
        case 248: shift = 18; break;
        case 249: shift = 214; break;
        case 250: shift = 96; break;
        case 251: shift = 196; break;
        case 252: shift = 75; break;
        case 253: shift = 195; break;
        case 254: shift = 180; break;
        default: shift = 67; break;
      }
      final int mixed = seed ^ $sourceCode;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      saltCache[index] = new String(chars).intern();
    }
    return saltCache[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
