package com.intellij.account;

import com.intellij.ide.licensing.ApplicationContext;
import com.intellij.ide.licensing.ui.ConsentState;
import com.intellij.ide.licensing.Bucket;
import com.intellij.ide.licensing.model.LicenseProvider;
import com.intellij.ide.licensing.LicensedAssetBase;
import com.intellij.ide.licensing.model.ReflectionHelper;
import com.intellij.ide.licensing.Reporter;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.R.R.XmlEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
  private static boolean enabled;
  private static final String[] strings;
  private static final String[] cache;

  static {
    String[] decoded = new String[23];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char step = '\u0006';
    int pos = -1;
    setChecked(false);
    int chunkKey = 74;
    boolean secondSource = false;
    while (true) {
      pos++;
      char[] chunk = source.substring(pos, pos + step).toCharArray();
      for (int j = 0; j < chunk.length; j++) {
        int salt;
        switch (j % 7) {
          case 0:
            salt = 107;
            break;
          case 1:
            salt = 62;
            break;
          case 2:
            salt = 99;
            break;
          case 3:
            salt = 66;
            break;
          case 4:
            salt = 101;
            break;
          case 5:
            salt = 75;
            break;
          default:
            salt = 51;
            break;
        }
        chunk[j] = (char)(chunk[j] ^ (chunkKey ^ salt));
      }
      decoded[count++] = new String(chunk).intern();
      if ((pos += step) < sourceLength) {
        step = source.charAt(pos);
        continue;
      }
      if (secondSource) {
        break;
      }
      // the table continues in a second encoded source with its own key
      secondSource = true;
      source = "";
      sourceLength = "".length();
      step = '\u001e';
      pos = -1;
      chunkKey = 33;
    }
    strings = decoded;
    cache = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable int idx, @Nullable ConsentState consentState,
                                                              int minimumIde, int currentIde) {
    long hash = (long)idx << 32 | (long)minimumIde << 48 >>> 32 | (long)currentIde << 48 >>> 48;
    long managementKey = hash ^ 0x3514c06f1dddL;
    long authKey = hash ^ 0x103e41c0ebcdL;
    long registrationKey = hash ^ 0x37121aed8b8cL;
    int tokenBundle = (int)(registrationKey >>> 32);
    int authMajor = (int)(registrationKey << 32 >>> 48);
    int tokenPreview = (int)(registrationKey << 48 >>> 48);

    if (consentState == null) {
      return null;
    }
    String clientAppId = (String)call(consentState, ReflectionHelper.noArgs(), -4948988499222402636L, hash);
    if (clientAppId == null) {
      return null;
    }
    String uuid = (String)call(consentState, ReflectionHelper.args(managementKey), -5127788622256310906L, hash);
    String macAddress = (String)call(consentState, ReflectionHelper.args(authKey), -5127719701901427756L, hash);
    String machineName = (String)call(consentState, ReflectionHelper.args(tokenBundle, authMajor, tokenPreview),
                                      -4942725958186945920L, hash);
    return new JBAccountInfoService.JBAData(clientAppId, uuid, macAddress, machineName);
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull LicenseProvider provider, long deviceKey) {
    @SuppressWarnings("unchecked")
    List<LicensedAssetBase> records =
      (List<LicensedAssetBase>)call(provider, ReflectionHelper.noArgs(), 3861392845847179407L, deviceKey);
    final List<JBAccountInfoService.JbaLicense> collection =
      ContainerUtil.map(records, record -> {
        long seed = 71892549554953L;
        long argKey = seed ^ 0x5330e789594dL;
        return (JBAccountInfoService.JbaLicense)call(null, ReflectionHelper.args((int)(argKey >>> 32), (int)(argKey << 32 >>> 48),
                                                                                record, (int)(argKey << 48 >>> 48)),
                                                     -3454069463185600498L, seed);
      });
    return new JBAccountInfoService.LicenseListResult.LicenseList(collection);
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense createLicense(@NotNull int minimumIde, int currentIde,
                                                              @NotNull LicensedAssetBase licensedAsset, int evaluationFlag) {
    long mask = (long)minimumIde << 32 | (long)currentIde << 48 >>> 32 | (long)evaluationFlag << 48 >>> 48;
    long track = mask ^ 0xffd5e2abaecL;
    int trackMajor = (int)(track >>> 32);
    int trackVersion = (int)(track << 32 >>> 48);
    int trackBuild = (int)(track << 48 >>> 48);
    long detailKey = mask ^ 0x3f363944008L;
    long thirdKey = mask ^ 0x43044bb38909L;
    long timestampKey = mask ^ 0x586d9e32da4L;
    long typeKey = mask ^ 0x6e9d4cac888eL;
    long packKey = mask ^ 0x667f37fd4ac1L;
    long expiryKey = mask ^ 0x7dd74eade9f6L;

    String licenseId = (String)call(licensedAsset, ReflectionHelper.args(trackMajor, trackVersion, trackBuild),
                                    -8584837825201603684L, mask);
    String licensePlan = (String)call(licensedAsset, ReflectionHelper.args(detailKey), -8359040644149714570L, mask);
    JBAccountInfoService.LicenseKind licenseKind =
      (JBAccountInfoService.LicenseKind)call(null, ReflectionHelper.args(thirdKey, licensedAsset), -8552012151054342098L, mask);
    JBAccountInfoService.LicenseeType accountType =
      (JBAccountInfoService.LicenseeType)call(null, ReflectionHelper.args(licensedAsset, timestampKey), -8551934513069644572L, mask);
    JBAccountInfoService.LicensePack packInfo =
      (JBAccountInfoService.LicensePack)call(null, ReflectionHelper.args(licensedAsset, typeKey), -8551854387716752509L, mask);
    String accountId = (String)call(licensedAsset, ReflectionHelper.args(packKey), -8369538387403284232L, mask);
    Date issued = (Date)call(licensedAsset, ReflectionHelper.args(expiryKey), -8638886510931943862L, mask);
    Instant expiry = issued != null ? issued.toInstant() : null;
    return new JBAccountInfoService.JbaLicense(licenseId, licensePlan, licenseKind, accountType, packInfo, accountId, expiry);
  }

  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull LicensedAssetBase licensedAsset, long checkpoint) {
    long catalogKey = checkpoint ^ 0x78f1ff4e7194L;
    long assignKey = checkpoint ^ 0x5370b8c389a6L;
    long resellerKey = checkpoint ^ 0x7ce782396f79L;
    if ((Boolean)call(licensedAsset, ReflectionHelper.args(catalogKey), 134498765418295485L, checkpoint)) {
      return JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
    }
    if ((Boolean)call(licensedAsset, ReflectionHelper.args(assignKey), 134458802275921624L, checkpoint)) {
      return JBAccountInfoService.LicensePack.DOTULTIMATE;
    }
    if ((Boolean)call(licensedAsset, ReflectionHelper.args((int)(resellerKey >>> 32), (int)(resellerKey << 32 >>> 48),
                                                           (int)(resellerKey << 48 >>> 48)), 131252174564002166L, checkpoint)) {
      return JBAccountInfoService.LicensePack.STUDENT;
    }
    return JBAccountInfoService.LicensePack.NONE;
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull LicensedAssetBase licensedAsset, long checkpoint) {
    long companyKey = checkpoint ^ 0x2be94b8dace5L;
    long channelKey = checkpoint ^ 0x58e4f7c585c7L;
    long teamTierKey = checkpoint ^ 0x41c15c1b393dL;
    long teamKey = checkpoint ^ 0x704725fcda8aL;
    long studentKey = checkpoint ^ 0x6d9394a6fde5L;

    if ((Boolean)call(licensedAsset, ReflectionHelper.args(companyKey), -6559390396930356870L, checkpoint)) {
      return JBAccountInfoService.LicenseeType.COMPANY;
    }
    if ((Boolean)call(licensedAsset, ReflectionHelper.args((int)(channelKey >>> 32), (int)(channelKey << 32 >>> 48),
                                                           (int)(channelKey << 48 >>> 48)), -6559325436856050218L, checkpoint)) {
      return JBAccountInfoService.LicenseeType.INDIVIDUAL;
    }
    if ((Boolean)call(licensedAsset, ReflectionHelper.args(teamTierKey), -6559272349047722335L, checkpoint)) {
      return JBAccountInfoService.LicenseeType.INDIVIDUAL;
    }
    if ((Boolean)call(licensedAsset, ReflectionHelper.args(teamKey), -6559146052165109492L, checkpoint)) {
      return JBAccountInfoService.LicenseeType.STUDENT;
    }
    if ((Boolean)call(licensedAsset, ReflectionHelper.args(studentKey), -6559100234509302168L, checkpoint)) {
      return JBAccountInfoService.LicenseeType.CLASSROOM;
    }
    return JBAccountInfoService.LicenseeType.UNKNOWN;
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull long checkpoint, @NotNull LicensedAssetBase licensedAsset) {
    long fixedMask = checkpoint ^ 0x2a68981f9432L;
    int fixedMajor = (int)(fixedMask >>> 32);
    int fixedMinor = (int)(fixedMask << 32 >>> 48);
    int fixedPatch = (int)(fixedMask << 48 >>> 48);
    long referenceKey = checkpoint ^ 0x52d8778da19bL;

    String assetCode;
    if (licensedAsset instanceof Bucket) {
      Object reference = call((Bucket)licensedAsset, ReflectionHelper.args(fixedMajor, fixedMinor, fixedPatch),
                              211401139913620243L, checkpoint);
      assetCode = String.valueOf(call(reference, ReflectionHelper.args(new Reporter(), referenceKey), 211613602680451502L, checkpoint));
    }
    else {
      assetCode = "";
    }
    if (assetCode.startsWith(decodeString(-1708759590 - 29050, -1708759590 + -(char) -31550, (int)checkpoint))) {
      return JBAccountInfoService.LicenseKind.TRIAL;
    }
    if (assetCode.startsWith(decodeString(-1708759590 - 29049, 1708759590 + (char) -8984, (int)checkpoint))) {
      return JBAccountInfoService.LicenseKind.FREE;
    }
    return JBAccountInfoService.LicenseKind.STANDARD;
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long digest) throws IOException {
    long endpointKey = digest ^ 0x42b8e6b1f8c3L;
    long platformKey = digest ^ 0xf458e0fabafL;
    long loginKey = digest ^ 0x7e9e512bc692L;
    long originKey = digest ^ 0x5275b069da83L;
    long listKey = digest ^ 0x59af660401dL;

    String brokerUrl = (String)call(null, ReflectionHelper.args((int)(endpointKey >>> 32), (int)(endpointKey << 32 >>> 48),
                                                                (int)(endpointKey << 48 >>> 48)), 5234934231225450247L, digest);
    String redirectUri = (String)call(null, ReflectionHelper.args(platformKey), 5272107997063741900L, digest);
    String oauthClientId = (String)call(null, ReflectionHelper.args(loginKey), 5234979836926638753L, digest);
    Object xml = call(null, ReflectionHelper.args(originKey), 5306671046597477118L, digest);
    @SuppressWarnings("unchecked")
    List<XmlEntry> entries = (List<XmlEntry>)call(xml, ReflectionHelper.args(listKey), 5234845602764204819L, digest);
    final List<JBAccountInfoService.JbaOAuthProvider> providers =
      ContainerUtil.map(entries, entry -> buildOAuthProvider(entry));
    return new JBAccountInfoService.JbaServiceConfiguration(brokerUrl, redirectUri, oauthClientId, providers);
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider buildOAuthProvider(final @NotNull XmlEntry entry) {
    long seed = 94509403705507L;
    long endpointKey = seed ^ 0x25b98ca0273cL;
    long audienceKey = seed ^ 0x52ce24aec6fL;
    long tokenMajorKey = seed ^ 0x4ed1674a99b7L;
    int tokenMajor = (int)(tokenMajorKey >>> 32);
    int tokenMinor = (int)(tokenMajorKey << 32 >>> 48);
    int tokenPatch = (int)(tokenMajorKey << 48 >>> 48);
    long tokenPathKey = seed ^ 0x432b499255dfL;

    String authorizeUrl = (String)call(entry, ReflectionHelper.args(endpointKey), -7808128184948047669L, seed);
    String tokenUrl = (String)call(entry, ReflectionHelper.args(audienceKey), -7803164502261186875L, seed);
    String tokenEndpoint = (String)call(entry, ReflectionHelper.args(tokenMajor, tokenMinor, tokenPatch), -7803568745357950695L, seed);
    String scope = (String)call(entry, ReflectionHelper.args(tokenPathKey), -7803513408364388686L, seed);
    return new JBAccountInfoService.JbaOAuthProvider(authorizeUrl, tokenUrl, tokenEndpoint, scope);
  }

  @Nullable
  private static String lookupString(final long seed) {
    long key = seed ^ 0x7ca4538b74d9L;
    try {
      return (String)call(null, ReflectionHelper.args(key), -8197715686602610995L, seed);
    }
    catch (Exception e) {
      if (e instanceof IOException) {
        return null;
      }
      throw e;
    }
  }

  public static void notifyAuthStateChanged(@Nullable long mask, @Nullable JBAccountInfoService.JBAData data) {
    Application application = ApplicationManager.getApplication();
    if (application == null) {
      return;
    }
    MessageBus bus = (MessageBus)call(application, ReflectionHelper.noArgs(), -4851510788931202364L, mask);
    bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC).authStateChanged(data);
  }

  @NotNull
  public static ApplicationContext lookupService(long context) {
    long windowKey = context ^ 0x2c0088aeeaa1L;
    long resolverKey = context ^ 0x24186c88e0a6L;
    boolean available = (Boolean)call(null, ReflectionHelper.args(windowKey), 907977578321391616L, context);
    if (!available) {
      Application application = ApplicationManager.getApplication();
      available = (Boolean)call(application, ReflectionHelper.noArgs(), 999736637765290602L, context);
      if (!available) {
        throw new IllegalStateException(decodeString(421390050 - (char) -4866, 421258980 + (char) -9821, (int)context));
      }
    }
    return (ApplicationContext)call(null, ReflectionHelper.args(resolverKey), 1094713938884062612L, context);
  }

  public static void validateIdentifier(@NotNull long context, @NotNull String authCode) {
    String credential = authCode;
    char[] characters = credential.toCharArray();
    for (char ch : characters) {
      if (ch == '_') {
        continue;
      }
      if (Character.isLetterOrDigit(ch)) {
        continue;
      }
      throw new IllegalArgumentException(decodeString(1454877000 - 13924, -1454877000 - -32289, (int)context) + authCode);
    }
  }

  public static void setChecked(boolean checked) {
    enabled = checked;
  }

  public static boolean isChecked() {
    return enabled;
  }

  public static boolean isUnchecked() {
    return !isChecked();
  }

  // Resolves the method behind the given key and invokes it, rethrowing whatever the target throws.
  private static Object call(Object target, Object[] args, long methodKey, long key) {
    Method method = ReflectionHelper.resolveMethod(methodKey, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E)thrown;
  }

  // Decrypts an entry of the string table and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xfffff72d) & 0xffff;
    if (cache[slot] == null) {
      char[] scope = strings[slot].toCharArray();
      final int mod;
      switch (scope[0] & 0xff) {
        case 0:
          mod = 151;
          break;
        case 1:
          mod = 75;
          break;
        case 2:
          mod = 71;
          break;
        case 3:
          mod = 235;
          break;
        case 4:
          mod = 69;
          break;
        case 5:
          mod = 95;
          break;
        case 6:
          mod = 213;
          break;
        case 7:
          mod = 223;
          break;
        case 8:
          mod = 193;
          break;
        case 9:
          mod = 236;
          break;
        case 10:
          mod = 146;
          break;
        case 11:
          mod = 65;
          break;
        case 12:
          mod = 237;
          break;
        case 13:
          mod = 108;
          break;
        case 14:
          mod = 157;
          break;
        case 15:
          mod = 152;
          break;
        case 16:
          mod = 31;
          break;
        case 17:
          mod = 252;
          break;
        case 18:
          mod = 243;
          break;
        case 19:
          mod = 210;
          break;
        case 20:
          mod = 202;
          break;
        case 21:
          mod = 240;
          break;
        case 22:
          mod = 123;
          break;
        case 23:
          mod = 171;
          break;
        case 24:
          mod = 49;
          break;
        case 25:
          mod = 186;
          break;
        case 26:
          mod = 38;
          break;
        case 27:
          mod = 154;
          break;
        case 28:
          mod = 233;
          break;
        case 29:
          mod = 23;
          break;
        case 30:
          mod = 196;
          break;
        case 31:
          mod = 92;
          break;
        case 32:
          mod = 134;
          break;
        case 33:
          mod = 94;
          break;
        case 34:
          mod = 140;
          break;
        case 35:
          mod = 16;
          break;
        case 36:
          mod = 172;
          break;
        case 37:
          mod = 141;
          break;
        case 38:
          mod = 228;
          break;
        case 39:
          mod = 249;
          break;
        case 40:
          mod = 232;
          break;
        case 41:
          mod = 61;
          break;
        case 42:
          mod = 135;
          break;
        case 43:
          mod = 161;
          break;
        case 44:
          mod = 209;
          break;
        case 45:
          mod = 25;
          break;
        case 46:
          mod = 33;
          break;
        case 47:
          mod = 96;
          break;
        case 48:
          mod = 204;
          break;
        case 49:
          mod = 147;
          break;
        case 50:
          mod = 133;
          break;
        case 51:
          mod = 47;
          break;
        case 52:
          mod = 91;
          break;
        case 53:
          mod = 112;
          break;
        case 54:
          mod = 107;
          break;
        case 55:
          mod = 42;
          break;
        case 56:
          mod = 102;
          break;
        case 57:
          mod = 163;
          break;
        case 58:
          mod = 90;
          break;
        case 59:
          mod = 52;
          break;
        case 60:
          mod = 138;
          break;
        case 61:
          mod = 160;
          break;
        case 62:
          mod = 139;
          break;
        case 63:
          mod = 72;
          break;
        case 64:
          mod = 4;
          break;
        case 65:
          mod = 226;
          break;
        case 66:
          mod = 88;
          break;
        case 67:
          mod = 238;
          break;
        case 68:
          mod = 10;
          break;
        case 69:
          mod = 106;
          break;
        case 70:
          mod = 156;
          break;
        case 71:
          mod = 59;
          break;
        case 72:
          mod = 34;
          break;
        case 73:
          mod = 101;
          break;
        case 74:
          mod = 58;
          break;
        case 75:
          mod = 212;
          break;
        case 76:
          mod = 100;
          break;
        case 77:
          mod = 48;
          break;
        case 78:
          mod = 13;
          break;
        case 79:
          mod = 170;
          break;
        case 80:
          mod = 89;
          break;
        case 81:
          mod = 83;
          break;
        case 82:
          mod = 148;
          break;
        case 83:
          mod = 194;
          break;
        case 84:
          mod = 175;
          break;
        case 85:
          mod = 192;
          break;
        case 86:
          mod = 125;
          break;
        case 87:
          mod = 29;
          break;
        case 88:
          mod = 215;
          break;
        case 89:
          mod = 103;
          break;
        case 90:
          mod = 1;
          break;
        case 91:
          mod = 97;
          break;
        case 92:
          mod = 230;
          break;
        case 93:
          mod = 8;
          break;
        case 94:
          mod = 57;
          break;
        case 95:
          mod = 68;
          break;
        case 96:
          mod = 144;
          break;
        case 97:
          mod = 162;
          break;
        case 98:
          mod = 117;
          break;
        case 99:
          mod = 224;
          break;
        case 100:
          mod = 159;
          break;
        case 101:
          mod = 185;
          break;
        case 102:
          mod = 11;
          break;
        case 103:
          mod = 246;
          break;
        case 104:
          mod = 165;
          break;
        case 105:
          mod = 37;
          break;
        case 106:
          mod = 66;
          break;
        case 107:
          mod = 86;
          break;
        case 108:
          mod = 244;
          break;
        case 109:
          mod = 46;
          break;
        case 110:
          mod = 220;
          break;
        case 111:
          mod = 149;
          break;
        case 112:
          mod = 109;
          break;
        case 113:
          mod = 203;
          break;
        case 114:
          mod = 79;
          break;
        case 115:
          mod = 253;
          break;
        case 116:
          mod = 36;
          break;
        case 117:
          mod = 206;
          break;
        case 118:
          mod = 201;
          break;
        case 119:
          mod = 242;
          break;
        case 120:
          mod = 222;
          break;
        case 121:
          mod = 143;
          break;
        case 122:
          mod = 219;
          break;
        case 123:
          mod = 234;
          break;
        case 124:
          mod = 41;
          break;
        case 125:
          mod = 217;
          break;
        case 126:
          mod = 114;
          break;
        case 127:
          mod = 80;
          break;
        case 128:
          mod = 45;
          break;
        case 129:
          mod = 2;
          break;
        case 130:
          mod = 76;
          break;
        case 131:
          mod = 55;
          break;
        case 132:
          mod = 122;
          break;
        case 133:
          mod = 255;
          break;
        case 134:
          mod = 77;
          break;
        case 135:
          mod = 21;
          break;
        case 136:
          mod = 179;
          break;
        case 137:
          mod = 56;
          break;
        case 138:
          mod = 26;
          break;
        case 139:
          mod = 15;
          break;
        case 140:
          mod = 27;
          break;
        case 141:
          mod = 199;
          break;
        case 142:
          mod = 166;
          break;
        case 143:
          mod = 129;
          break;
        case 144:
          mod = 85;
          break;
        case 145:
          mod = 63;
          break;
        case 146:
          mod = 183;
          break;
        case 147:
          mod = 250;
          break;
        case 148:
          mod = 241;
          break;
        case 149:
          mod = 53;
          break;
        case 150:
          mod = 51;
          break;
        case 151:
          mod = 62;
          break;
        case 152:
          mod = 225;
          break;
        case 153:
          mod = 136;
          break;
        case 154:
          mod = 104;
          break;
        case 155:
          mod = 60;
          break;
        case 156:
          mod = 150;
          break;
        case 157:
          mod = 178;
          break;
        case 158:
          mod = 216;
          break;
        case 159:
          mod = 124;
          break;
        case 160:
          mod = 187;
          break;
        case 161:
          mod = 177;
          break;
        case 162:
          mod = 197;
          break;
        case 163:
          mod = 118;
          break;
        case 164:
          mod = 119;
          break;
        case 165:
          mod = 39;
          break;
        case 166:
          mod = 248;
          break;
        case 167:
          mod = 229;
          break;
        case 168:
          mod = 99;
          break;
        case 169:
          mod = 245;
          break;
        case 170:
          mod = 24;
          break;
        case 171:
          mod = 28;
          break;
        case 172:
          mod = 17;
          break;
        case 173:
          mod = 113;
          break;
        case 174:
          mod = 227;
          break;
        case 175:
          mod = 211;
          break;
        case 176:
          mod = 137;
          break;
        case 177:
          mod = 169;
          break;
        case 178:
          mod = 84;
          break;
        case 179:
          mod = 44;
          break;
        case 180:
          mod = 9;
          break;
        case 181:
          mod = 198;
          break;
        case 182:
          mod = 7;
          break;
        case 183:
          mod = 19;
          break;
        case 184:
          mod = 254;
          break;
        case 185:
          mod = 3;
          break;
        case 186:
          mod = 184;
          break;
        case 187:
          mod = 54;
          break;
        case 188:
          mod = 111;
          break;
        case 189:
          mod = 190;
          break;
        case 190:
          mod = 35;
          break;
        case 191:
          mod = 205;
          break;
        case 192:
          mod = 128;
          break;
        case 193:
          mod = 189;
          break;
        case 194:
          mod = 14;
          break;
        case 195:
          mod = 105;
          break;
        case 196:
          mod = 98;
          break;
        case 197:
          mod = 200;
          break;
        case 198:
          mod = 247;
          break;
        case 199:
          mod = 110;
          break;
        case 200:
          mod = 67;
          break;
        case 201:
          mod = 12;
          break;
        case 202:
          mod = 50;
          break;
        case 203:
          mod = 131;
          break;
        case 204:
          mod = 116;
          break;
        case 205:
          mod = 167;
          break;
        case 206:
          mod = 120;
          break;
        case 207:
          mod = 70;
          break;
        case 208:
          mod = 81;
          break;
        case 209:
          mod = 181;
          break;
        case 210:
          mod = 173;
          break;
        case 211:
          mod = 180;
          break;
        case 212:
          mod = 127;
          break;
        case 213:
          mod = 22;
          break;
        case 214:
          mod = 191;
          break;
        case 215:
          mod = 6;
          break;
        case 216:
          mod = 74;
          break;
        case 217:
          mod = 251;
          break;
        case 218:
          mod = 207;
          break;
        case 219:
          mod = 82;
          break;
        case 220:
          mod = 93;
          break;
        case 221:
          mod = 182;
          break;
        case 222:
          mod = 5;
          break;
        case 223:
          mod = 239;
          break;
        case 224:
          mod = 0;
          break;
        case 225:
          mod = 73;
          break;
        case 226:
          mod = 32;
          break;
        case 227:
          mod = 176;
          break;
        case 228:
          mod = 132;
          break;
        case 229:
          mod = 30;
          break;
        case 230:
          mod = 121;
          break;
        case 231:
          mod = 130;
          break;
        case 232:
          mod = 43;
          break;
        case 233:
          mod = 153;
          break;
        case 234:
          mod = 164;
          break;
        case 235:
          mod = 126;
          break;
        case 236:
          mod = 231;
          break;
        case 237:
          mod = 20;
          break;
        case 238:
          mod = 18;
          break;
        case 239:
          mod = 87;
          break;
        case 240:
          mod = 221;
          break;
        case 241:
          mod = 188;
          break;
        case 242:
          mod = 168;
          break;
        case 243:
          mod = 218;
          break;
        case 244:
          mod = 158;
          break;
        case 245:
          mod = 208;
          break;
        case 246:
          mod = 142;
          break;
        case 247:
          mod = 155;
          break;
        case 248:
          mod = 64;
          break;
        case 249:
          mod = 145;
          break;
        case 250:
          mod = 78;
          break;
        case 251:
          mod = 195;
          break;
        case 252:
          mod = 174;
          break;
        case 253:
          mod = 115;
          break;
        case 254:
          mod = 214;
          break;
        default:
          mod = 40;
          break;
      }
      int key0 = ((seed ^ key) & 0xff);
      int key1 = ((key0 - mod) < 0 ? key0 - mod + 256 : key0 - mod);
      key0 = ((seed ^ key) & 0xffff) >>> 8;
      int key2 = ((key0 - mod) < 0 ? key0 - mod + 256 : key0 - mod);

      for (int i = 0; i < scope.length; i++) {

        switch (i % 2) {
          case 0:
            scope[i] = (char)(scope[i] ^ (key1));
            key1 = ((((key1 << 5) | (key1) >>> 3) ^ (int)scope[i]) & 0xff);
            break;

          default:
            scope[i] = (char)(scope[i] ^ (key2));
            key2 = ((((key2 << 5) | (key2) >>> 3) ^ (int)scope[i]) & 0xff);
        }
      }
      cache[slot] = new String(scope).intern();
    }
    return cache[slot];
  }
}
