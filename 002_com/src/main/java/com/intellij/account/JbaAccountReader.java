package com.intellij.account;

import com.intellij.ide.license.AgreementSettings;
import com.intellij.ide.asset.FlagTrue;
import com.intellij.ide.asset.LicenseSource;
import com.intellij.ide.asset.LicenseSource2;
import com.intellij.ide.asset.LicensedAsset;
import com.intellij.ide.license.asset.ReflectionHelper;
import com.intellij.ide.bootstrap.AccountApi;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.cipher.spi.Dependency;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountReader {

  private static String token;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Builds the encrypted string table; entries are decrypted on demand by decodeString
  static {
    String[] strings = new String[23];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    setToken("");
    int chunkLength = '\u0006';
    int offset = -1;
    int seed = 26;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key = switch (index % 7) {
          case 0 -> 57;
          case 1 -> 64;
          case 2 -> 108;
          case 3 -> 36;
          case 4 -> 26;
          case 5 -> 24;
          default -> 24;
        };
        chars[index] = (char) (chars[index] ^ (seed ^ key));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      encoded = "";
      encodedLength = ""
          .length();
      chunkLength = '\u001e';
      offset = -1;
      seed = 119;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }

  public static void setToken(String newToken) {
    token = newToken;
  }

  public static String getToken() {
    return token;
  }

  @Nullable
  public static JBAccountInfoService.JBAData readJbaData(@Nullable final long timestamp, @Nullable final AccountApi accountApi) {
    var tsName = timestamp ^ 0x6822afcdc150L;
    var tsEmail = timestamp ^ 0x575b2117c7c2L;
    var tsAvatar = timestamp ^ 0x4c7a3a4cf1deL;

    if (accountApi == null) return null;
    var userId = (String) invoke(accountApi, ReflectionHelper.noArguments(), -1272535103620894352L, timestamp);
    if (userId == null) return null;
    var name = (String) invoke(accountApi, ReflectionHelper.arguments(tsName), -1309602141337983074L, timestamp);
    String email = (String) invoke(accountApi, ReflectionHelper.arguments(tsEmail), -1309978872820403818L, timestamp);
    var avatarUrl = (String) invoke(accountApi, ReflectionHelper.arguments(tsAvatar), -1269220662371443260L, timestamp);
    return new JBAccountInfoService.JBAData(userId, name, email, avatarUrl);
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList readLicenseList(@NotNull long timestamp, @NotNull LicenseSource licenseSource) {
    List<LicensedAsset> readLicenses = (List<LicensedAsset>) invoke(licenseSource, ReflectionHelper.noArguments(), -51828177912027656L, timestamp);
    // each license is read through the dispatcher with its own fixed key
    List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(readLicenses, asset -> {
      long licenseKey = 102341987778414L;
      return (JBAccountInfoService.JbaLicense) invoke(null, ReflectionHelper.arguments(asset, licenseKey ^ 0x53701bdbf01aL), -4867124704476317640L, licenseKey);
    });
    return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense readLicense(@NotNull LicensedAsset asset, long timestamp) {
    var tsLicenseId = timestamp ^ 0x40d7dc65d668L;
    var tsCode = timestamp ^ 0x39ffc30b6c5aL;
    var tsKind = timestamp ^ 0x20c88acf8a78L;
    var tsLicenseeType = timestamp ^ 0x32a98a15a940L;
    var tsLicensePack = timestamp ^ 0x24353c595a0cL;
    var tsProductCode = timestamp ^ 0x110d4826f14bL;
    var tsPaidUpTo = timestamp ^ 0x7d09ac0368ccL;

    var licenseHtmlId = (String) invoke(asset, ReflectionHelper.arguments((short) (tsLicenseId >>> 48), tsLicenseId << 16 >>> 16), 5615122122207567048L, timestamp);
    String licenseCode = (String) invoke(asset, ReflectionHelper.arguments((short) (tsCode >>> 48), tsCode << 16 >>> 16), 5678751374491156024L, timestamp);
    var kind = (JBAccountInfoService.LicenseKind) invoke(null, ReflectionHelper.arguments(asset, (short) (tsKind >>> 48), tsKind << 16 >>> 16), 5503760903317032083L, timestamp);
    var licenseeType = (JBAccountInfoService.LicenseeType) invoke(null, ReflectionHelper.arguments((short) (tsLicenseeType >>> 48), tsLicenseeType << 16 >>> 16, asset), 5503871175434886559L, timestamp);
    var licensePack = (JBAccountInfoService.LicensePack) invoke(null, ReflectionHelper.arguments(tsLicensePack, asset), 5503893669368827188L, timestamp);
    var productCode = (String) invoke(asset, ReflectionHelper.arguments((short) (tsProductCode >>> 48), tsProductCode << 16 >>> 16), 5686227815733498690L, timestamp);
    var paidUpTo = (Date) invoke(asset, ReflectionHelper.arguments((short) (tsPaidUpTo >>> 48), tsPaidUpTo << 16 >>> 16), 5561094037240180114L, timestamp);
    Instant paidUpToInstant = null;
    if (paidUpTo != null) {
      paidUpToInstant = paidUpTo.toInstant();
    }
    return new JBAccountInfoService.JbaLicense(licenseHtmlId, licenseCode, kind, licenseeType, licensePack, productCode, paidUpToInstant);
  }

  @NotNull
  private static JBAccountInfoService.LicensePack readLicensePack(@NotNull long token, @NotNull LicensedAsset tsAsset) {
    var tsAllProducts = token ^ 0x1340f4ea93cL;
    var tsDotUltimate = token ^ 0x7cf611d1b557L;
    var tsStudent = token ^ 0x5da8d9d97a2L;

    if ((Boolean) invoke(tsAsset, ReflectionHelper.arguments((short) (tsAllProducts >>> 48), tsAllProducts << 16 >>> 16), 1616746728047942201L, token)) {
      return JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
    }
    if ((Boolean) invoke(tsAsset, ReflectionHelper.arguments((short) (tsDotUltimate >>> 48), tsDotUltimate << 16 >>> 16), 1612341604380075745L, token)) {
      return JBAccountInfoService.LicensePack.DOTULTIMATE;
    }
    if ((Boolean) invoke(tsAsset, ReflectionHelper.arguments((short) (tsStudent >>> 48), tsStudent << 16 >>> 16), 1612404148259007077L, token)) {
      return JBAccountInfoService.LicensePack.STUDENT;
    }
    return JBAccountInfoService.LicensePack.NONE;
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType readLicenseeType(@NotNull short keyHigh, long keyLow, @NotNull LicensedAsset asset) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    var tsCompany = key ^ 0x5e7d58613be6L;
    var tsIndividual = key ^ 0x2f81dc6c00bcL;
    var tsOtherIndividual = key ^ 0x6d5855f0d624L;
    var tsStudent = key ^ 0x54b00807ba47L;
    var tsClassroom = key ^ 0x12299cb03ecfL;

    if ((Boolean) invoke(asset, ReflectionHelper.arguments((short) (tsCompany >>> 48), tsCompany << 16 >>> 16), -1933008591000326152L, key)) {
      return JBAccountInfoService.LicenseeType.COMPANY;
    }
    if ((Boolean) invoke(asset, ReflectionHelper.arguments((short) (tsIndividual >>> 48), tsIndividual << 16 >>> 16), -1932897116811405785L, key)
        || (Boolean) invoke(asset, ReflectionHelper.arguments(tsOtherIndividual), -1932855638857768427L, key)) {
      return JBAccountInfoService.LicenseeType.INDIVIDUAL;
    }
    if ((Boolean) invoke(asset, ReflectionHelper.arguments(tsStudent), -1932756026137716191L, key)) {
      return JBAccountInfoService.LicenseeType.STUDENT;
    }
    if ((Boolean) invoke(asset, ReflectionHelper.arguments(tsClassroom), -1932688122013004414L, key)) {
      return JBAccountInfoService.LicenseeType.CLASSROOM;
    }
    return JBAccountInfoService.LicenseeType.UNKNOWN;
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull LicensedAsset tsAsset, short keyHigh, long keyLow) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    var tsLicenseKindStr = key ^ 0x7d66e285f38eL;
    var tsKindFormat = key ^ 0x52d064977465L;

    String licenseKindStr = "";
    if (tsAsset instanceof LicenseSource2) {
      LicenseSource2 source = (LicenseSource2) tsAsset;
      Object kindValue = invoke(source, ReflectionHelper.arguments(tsLicenseKindStr), -4274303870441697986L, key);
      Object licenseKindEnum = invoke(kindValue, ReflectionHelper.arguments(new FlagTrue(), tsKindFormat), -4274248574184884660L, key);
      licenseKindStr = String.valueOf(licenseKindEnum);
    }

    if (licenseKindStr.startsWith(decodeString(926402760 + 19559, -926402760 - 30503, (int) key))) {
      return JBAccountInfoService.LicenseKind.TRIAL;
    }
    if (licenseKindStr.startsWith(decodeString(926402760 + 19558, -926402760 - 26990, (int) key))) {
      return JBAccountInfoService.LicenseKind.FREE;
    }
    return JBAccountInfoService.LicenseKind.STANDARD;
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration readServiceConfiguration(long timestamp) throws IOException {
    var tsLoadingServiceUrl = timestamp ^ 0x74b5ac10f2aaL;
    var tsAccountUrl = timestamp ^ 0x2fb7143cb7a7L;
    var tsHelpUrl = timestamp ^ 0x5a0257aa90ccL;
    var tsConfigSource = timestamp ^ 0x2fb0f588c6edL;
    var tsOAuthProviders = timestamp ^ 0x65630d7dea8cL;

    String loadingServiceUrl = (String) invoke(null, ReflectionHelper.arguments(tsLoadingServiceUrl), -2436680075098030221L, timestamp);
    String accountUrl = (String) invoke(null, ReflectionHelper.arguments((short) (tsAccountUrl >>> 48), tsAccountUrl << 16 >>> 16), -2331750704626586265L, timestamp);
    String helpUrl = (String) invoke(null, ReflectionHelper.arguments(tsHelpUrl), -2436456897503791993L, timestamp);
    Object configSource = invoke(null, ReflectionHelper.arguments(tsConfigSource), -2365447266546733437L, timestamp);
    List<Object> configList = (List<Object>) invoke(configSource, ReflectionHelper.arguments(tsOAuthProviders), -2436630715052822255L, timestamp);

    var oAuthProviders = ContainerUtil.map(configList, config -> readOAuthProvider((Dependency) config));

    return new JBAccountInfoService.JbaServiceConfiguration(loadingServiceUrl, accountUrl, helpUrl, oAuthProviders);
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider readOAuthProvider(@NotNull Dependency config) {
    long key = 903281275151L;
    var tsClientId = key ^ 0x27ecab2e9662L;
    var tsAuthorizationUrl = key ^ 0x764e4b89cc67L;
    var tsRedirectUrl = key ^ 0x9f8d9cd00bbL;
    var tsScope = key ^ 0x3e5ce0eb2d9eL;

    String clientId = (String) invoke(config, ReflectionHelper.arguments(tsClientId), 8219062715356493682L, key);
    String authorizationUrl = (String) invoke(config, ReflectionHelper.arguments(tsAuthorizationUrl), 8221370920958666648L, key);
    String redirectUrl = (String) invoke(config, ReflectionHelper.arguments(tsRedirectUrl), 8221499193896242180L, key);
    String scope = (String) invoke(config, ReflectionHelper.arguments(tsScope), 8221460064808304003L, key);
    return new JBAccountInfoService.JbaOAuthProvider(clientId, authorizationUrl, redirectUrl, scope);
  }

  @Nullable
  private static String readOptionalString(long tsKey) {
    try {
      var tsLoadServiceUrl = tsKey ^ 0x3e6dddeb30dfL;
      try {
        Object[] arguments = ReflectionHelper.arguments((short) (tsLoadServiceUrl >>> 48), tsLoadServiceUrl << 16 >>> 16);
        Method method = ReflectionHelper.lookupMethod(5687132165178533937L, tsKey);
        try {
          return (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void publishAuthState(@Nullable short keyHigh, long keyLow, @Nullable JBAccountInfoService.JBAData currentAuthData) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    Application app = ApplicationManager.getApplication();
    if (app == null) {
      return;
    }
    MessageBus messageBus = (MessageBus) invoke(app, ReflectionHelper.noArguments(), -856060595131611869L, key);
    messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC).authStateChanged(currentAuthData);
  }

  @NotNull
  public static AgreementSettings loadLicenseManager(short keyHigh, long keyLow) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    var tsJbaLicenseListResult = key ^ 0x363c061c88b9L;
    var tsAgreementSettings = key ^ 0x68ee66851e2eL;

    boolean isJBA = (Boolean) invoke(null, ReflectionHelper.arguments(tsJbaLicenseListResult), 3634035942556906202L, key);
    if (!isJBA) {
      var app = ApplicationManager.getApplication();
      isJBA = (Boolean) invoke(app, ReflectionHelper.noArguments(), 3686337801682224643L, key);
      if (!isJBA) throw new IllegalStateException(decodeString(1659870480 + 17165, 1659870480 + 11313, (int) key));
    }
    return (AgreementSettings) invoke(null, ReflectionHelper.arguments(tsAgreementSettings), 3586771112395432357L, key);
  }

  public static void checkIdentifier(@NotNull long timestamp, @NotNull String propertyName) {
    for (char c : propertyName.toCharArray()) {
      if (c != '_' && !Character.isLetterOrDigit(c)) {
        throw new IllegalArgumentException(decodeString(655874280 + (char) -20672,
            -655874280 + -(char) -19989, (int) timestamp) + propertyName);
      }
    }
  }

  // Resolves a method through the reflection dispatcher, calls it and rethrows what the callee threw
  private static Object invoke(Object target, Object[] arguments, long methodId, long key) {
    try {
      Method method = ReflectionHelper.lookupMethod(methodId, key);
      try {
        return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decrypts an entry of the string table once and caches it
  private static String decodeString(int index, int keyMix, int key) {
    int slot = (index ^ key ^ 0xffffd023) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 62;
        case 1 -> 68;
        case 2 -> 48;
        case 3 -> 118;
        case 4 -> 111;
        case 5 -> 110;
        case 6 -> 186;
        case 7 -> 133;
        case 8 -> 202;
        case 9 -> 25;
        case 10 -> 19;
        case 11 -> 185;
        case 12 -> 73;
        case 13 -> 147;
        case 14 -> 151;
        case 15 -> 178;
        case 16 -> 47;
        case 17 -> 82;
        case 18 -> 49;
        case 19 -> 154;
        case 20 -> 103;
        case 21 -> 120;
        case 22 -> 14;
        case 23 -> 17;
        case 24 -> 183;
        case 25 -> 243;
        case 26 -> 55;
        case 27 -> 18;
        case 28 -> 115;
        case 29 -> 16;
        case 30 -> 149;
        case 31 -> 210;
        case 32 -> 143;
        case 33 -> 247;
        case 34 -> 84;
        case 35 -> 137;
        case 36 -> 106;
        case 37 -> 191;
        case 38 -> 41;
        case 39 -> 222;
        case 40 -> 180;
        case 41 -> 176;
        case 42 -> 221;
        case 43 -> 241;
        case 44 -> 51;
        case 45 -> 54;
        case 46 -> 89;
        case 47 -> 217;
        case 48 -> 215;
        case 49 -> 153;
        case 50 -> 101;
        case 51 -> 131;
        case 52 -> 252;
        case 53 -> 197;
        case 54 -> 5;
        case 55 -> 10;
        case 56 -> 223;
        case 57 -> 237;
        case 58 -> 158;
        case 59 -> 32;
        case 60 -> 251;
        case 61 -> 188;
        case 62 -> 79;
        case 63 -> 67;
        case 64 -> 2;
        case 65 -> 145;
        case 66 -> 42;
        case 67 -> 135;
        case 68 -> 15;
        case 69 -> 26;
        case 70 -> 134;
        case 71 -> 74;
        case 72 -> 76;
        case 73 -> 0;
        case 74 -> 239;
        case 75 -> 187;
        case 76 -> 66;
        case 77 -> 144;
        case 78 -> 100;
        case 79 -> 72;
        case 80 -> 148;
        case 81 -> 8;
        case 82 -> 69;
        case 83 -> 209;
        case 84 -> 60;
        case 85 -> 179;
        case 86 -> 125;
        case 87 -> 205;
        case 88 -> 255;
        case 89 -> 112;
        case 90 -> 203;
        case 91 -> 108;
        case 92 -> 109;
        case 93 -> 50;
        case 94 -> 107;
        case 95 -> 98;
        case 96 -> 126;
        case 97 -> 13;
        case 98 -> 58;
        case 99 -> 34;
        case 100 -> 122;
        case 101 -> 95;
        case 102 -> 30;
        case 103 -> 213;
        case 104 -> 20;
        case 105 -> 164;
        case 106 -> 216;
        case 107 -> 96;
        case 108 -> 75;
        case 109 -> 35;
        case 110 -> 200;
        case 111 -> 38;
        case 112 -> 136;
        case 113 -> 53;
        case 114 -> 140;
        case 115 -> 88;
        case 116 -> 128;
        case 117 -> 229;
        case 118 -> 211;
        case 119 -> 231;
        case 120 -> 232;
        case 121 -> 246;
        case 122 -> 194;
        case 123 -> 129;
        case 124 -> 64;
        case 125 -> 204;
        case 126 -> 116;
        case 127 -> 201;
        case 128 -> 235;
        case 129 -> 190;
        case 130 -> 7;
        case 131 -> 71;
        case 132 -> 244;
        case 133 -> 195;
        case 134 -> 177;
        case 135 -> 212;
        case 136 -> 138;
        case 137 -> 172;
        case 138 -> 12;
        case 139 -> 193;
        case 140 -> 175;
        case 141 -> 206;
        case 142 -> 59;
        case 143 -> 230;
        case 144 -> 45;
        case 145 -> 52;
        case 146 -> 192;
        case 147 -> 91;
        case 148 -> 99;
        case 149 -> 46;
        case 150 -> 228;
        case 151 -> 169;
        case 152 -> 218;
        case 153 -> 220;
        case 154 -> 245;
        case 155 -> 250;
        case 156 -> 233;
        case 157 -> 227;
        case 158 -> 3;
        case 159 -> 90;
        case 160 -> 173;
        case 161 -> 87;
        case 162 -> 28;
        case 163 -> 132;
        case 164 -> 102;
        case 165 -> 167;
        case 166 -> 63;
        case 167 -> 166;
        case 168 -> 225;
        case 169 -> 152;
        case 170 -> 150;
        case 171 -> 27;
        case 172 -> 141;
        case 173 -> 81;
        case 174 -> 1;
        case 175 -> 142;
        case 176 -> 70;
        case 177 -> 123;
        case 178 -> 160;
        case 179 -> 214;
        case 180 -> 184;
        case 181 -> 94;
        case 182 -> 198;
        case 183 -> 105;
        case 184 -> 181;
        case 185 -> 77;
        case 186 -> 130;
        case 187 -> 4;
        case 188 -> 146;
        case 189 -> 119;
        case 190 -> 219;
        case 191 -> 240;
        case 192 -> 226;
        case 193 -> 114;
        case 194 -> 9;
        case 195 -> 238;
        case 196 -> 36;
        case 197 -> 234;
        case 198 -> 165;
        case 199 -> 21;
        case 200 -> 168;
        case 201 -> 61;
        case 202 -> 117;
        case 203 -> 40;
        case 204 -> 224;
        case 205 -> 44;
        case 206 -> 254;
        case 207 -> 127;
        case 208 -> 33;
        case 209 -> 170;
        case 210 -> 124;
        case 211 -> 248;
        case 212 -> 159;
        case 213 -> 86;
        case 214 -> 157;
        case 215 -> 97;
        case 216 -> 174;
        case 217 -> 113;
        case 218 -> 196;
        case 219 -> 78;
        case 220 -> 85;
        case 221 -> 92;
        case 222 -> 189;
        case 223 -> 43;
        case 224 -> 83;
        case 225 -> 80;
        case 226 -> 6;
        case 227 -> 29;
        case 228 -> 249;
        case 229 -> 161;
        case 230 -> 242;
        case 231 -> 171;
        case 232 -> 155;
        case 233 -> 24;
        case 234 -> 156;
        case 235 -> 236;
        case 236 -> 31;
        case 237 -> 139;
        case 238 -> 121;
        case 239 -> 253;
        case 240 -> 163;
        case 241 -> 23;
        case 242 -> 182;
        case 243 -> 57;
        case 244 -> 199;
        case 245 -> 208;
        case 246 -> 65;
        case 247 -> 93;
        case 248 -> 56;
        case 249 -> 22;
        case 250 -> 11;
        case 251 -> 37;
        case 252 -> 104;
        case 253 -> 207;
        case 254 -> 39;
        default -> 162;
      };
      int mixed = keyMix ^ key;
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
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
