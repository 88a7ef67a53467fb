package com.intellij.ide.agreement;

import com.intellij.ide.ContextStore.BaseService;
import com.intellij.ide.ContextStore.Connection;
import com.intellij.ide.ContextStore.license.LicensedAsset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.call.ButtonState;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.crypto.ConfigConstants;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger LOG;
  private static final String keyPrefix;
  @NotNull private final String productCode;
  @NotNull private final String agreementCode;
  private final long buildDate;
  private final boolean eap;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long seed = 1089778423701L;
    String[] strings = new String[23];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char chunkLength = '\b';
    int position = -1;
    int blobKey = 118;
    boolean lastBlob = false;
    // unpacks the encoded string table from two blobs of length-prefixed chunks
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 12;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 81;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 8;
            break;
          default:
            mask = 51;
            break;
        }
        chars[index] = (char)(chars[index] ^ (blobKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u000f';
      position = -1;
      blobKey = 10;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
    keyPrefix = decodeString(-1143275162, 1143244165, (int)seed);
    LOG = Logger.getInstance(decodeString(-1143323610 - -(char)-17067, -1143192540 + -(char)-14370, (int)seed));
  }

  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementCode) {
    long seed = 24133230236895L;
    boolean flag = ControlFlag.isRaised();
    this.productCode = productCode;
    this.agreementCode = agreementCode;
    ApplicationInfoEx instance = ApplicationInfoImpl.getShadowInstance();
    final SimpleDateFormat dateFormat =
      new SimpleDateFormat(decodeString(-190968990 + -(char)-30424, 190968990 + 26758, (int)seed), Locale.US);
    buildDate = Long.parseLong(dateFormat.format(instance.getMajorReleaseBuildDate().getTime()));
    eap = instance.isEAP();
    if (flag) {
      BaseService.mark(new int[1]);
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(agreementCode);
  }

  public void refreshAgreement() {
    long seed = 33513996506292L;
    long serviceSeed = seed ^ 0x2b3bc224c17eL;
    long connectionSeed = seed ^ 0x2cbb39e0b851L;
    long stateSeed = seed ^ 0x6c22a18d1e3bL;
    long sourceSeed = seed ^ 0x1db991c050f2L;
    long holderSeed = seed ^ 0x4d6f61992b3L;
    long fallbackSeed = seed ^ 0x790c6e6d0ec7L;
    long keySeed = seed ^ 0x28946c0ae73dL;
    boolean flag = ControlFlag.isRaised();
    Version acceptedVersion = getAcceptedVersion();
    if (!flag) {
      if (acceptedVersion.isUnknown()) {
        return;
      }

      LOG.info(decodeString(366733860 - (char)-22572, -366733860 - -(char)-20041, (int)seed) + agreementCode +
               decodeString(366733860 - (char)-22575, 366733860 - (char)-17092, (int)seed));
    }

    try {
      String licenseKey = null;
      // the target methods are resolved at run time from their ids
      Object[] serviceArgs = CodeWithMeReflection.args(serviceSeed);
      Method serviceLookup = CodeWithMeReflection.lookupMethod(6179209744248907726L, seed);
      BaseService service = (BaseService)invoke(serviceLookup, null, serviceArgs);
      Object[] connectionArgs = CodeWithMeReflection.args((char)(connectionSeed >>> 48), (int)(connectionSeed << 16 >>> 32),
                                                          (int)(connectionSeed << 48 >>> 48));
      Method connectionLookup = CodeWithMeReflection.lookupMethod(6157354034926268957L, seed);
      Connection connection = (Connection)invoke(connectionLookup, service, connectionArgs);
      Object[] stateArgs = CodeWithMeReflection.args((char)(stateSeed >>> 48), (int)(stateSeed << 16 >>> 32),
                                                     (int)(stateSeed << 48 >>> 48));
      Method stateLookup = CodeWithMeReflection.lookupMethod(6142857360542121893L, seed);
      ButtonState licenseBean = (ButtonState)invoke(stateLookup, connection, stateArgs);
      Object[] sourceArgs = CodeWithMeReflection.args((char)(sourceSeed >>> 48), (int)(sourceSeed << 16 >>> 32),
                                                      (int)(sourceSeed << 48 >>> 48));
      Method sourceLookup = CodeWithMeReflection.lookupMethod(6243723747682853001L, seed);
      Object source = invoke(sourceLookup, null, sourceArgs);
      Object[] holderArgs = CodeWithMeReflection.args((char)(holderSeed >>> 48), (int)(holderSeed << 16 >>> 32),
                                                      (int)(holderSeed << 48 >>> 48));
      Method holderLookup = CodeWithMeReflection.lookupMethod(6188668007720615362L, seed);
      Object holder = invoke(holderLookup, source, holderArgs);
      Object[] reasonArgs = CodeWithMeReflection.noArgs();
      Method reasonLookup = CodeWithMeReflection.lookupMethod(6188835455302289441L, seed);
      String invalidVersionReason = (String)invoke(reasonLookup, holder, reasonArgs);
      if (flag || licenseBean instanceof LicensedAsset) {
        LicensedAsset asset = (LicensedAsset)licenseBean;
        String key = invalidVersionReason;
        if (!flag) {
          if (key == null) {
            Object[] fallbackArgs = CodeWithMeReflection.args((char)(fallbackSeed >>> 48), (int)(fallbackSeed << 16 >>> 32),
                                                              (int)(fallbackSeed << 48 >>> 48));
            Method fallbackLookup = CodeWithMeReflection.lookupMethod(6243347421133446896L, seed);
            invalidVersionReason = (String)invoke(fallbackLookup, asset, fallbackArgs);
          }
          Object[] keyArgs = CodeWithMeReflection.args(keySeed);
          Method keyLookup = CodeWithMeReflection.lookupMethod(6134682397794966682L, seed);
          key = (String)invoke(keyLookup, asset, keyArgs);
        }
        licenseKey = key;
      }

      try {
        obtainAgreement(acceptedVersion, licenseKey, invalidVersionReason);
      }
      catch (Throwable ignored) {
        // failures of the request are ignored
      }
    }
    catch (Throwable ignored) {
      // failures while collecting the license data are ignored
    }
  }

  private void obtainAgreement(@NotNull Version version, @Nullable String licenseKey, @Nullable String invalidVersionReason)
    throws IOException, ConfigConstants {
    long seed = 76900134088113L;
    long requestSeed = seed ^ 0x710ec8c9e145L;
    boolean flag = ControlFlag.isRaised();

    String errorMessage = null;
    try {
      try {
        Object[] requestArgs = CodeWithMeReflection.args(productCode, agreementCode, version.toString(), requestSeed, licenseKey,
                                                         invalidVersionReason, null, buildDate, eap);
        Method requestLookup = CodeWithMeReflection.lookupMethod(-1420783231911874876L, seed);
        ObtainAgreementResponse response = (ObtainAgreementResponse)invoke(requestLookup, null, requestArgs);
        boolean accepted = false;
        if (!flag) {
          Object[] codeArgs = CodeWithMeReflection.noArgs();
          Method codeLookup = CodeWithMeReflection.lookupMethod(-1613766017148583225L, seed);
          ResponseCode code = (ResponseCode)invoke(codeLookup, response, codeArgs);
          accepted = code == ResponseCode.OK;
        }
        if (accepted) {
          Object[] contentArgs = CodeWithMeReflection.noArgs();
          Method contentLookup = CodeWithMeReflection.lookupMethod(-1613005228050231826L, seed);
          String content = (String)invoke(contentLookup, response, contentArgs);
          if (content != null && !content.isEmpty()) {
            LOG.info(decodeString(-1255388460 - -(char)-20349, 1255388460 - (char)-24751, (int)seed) + agreementCode +
                     decodeString(-1255388460 - -(char)-20356, -1255388460 - -(char)-19458, (int)seed));
            EndUserAgreement.updateContent(agreementCode, content);
          }
          else {
            LOG.info(decodeString(-1255388460 - -(char)-20355, -1255388460 - -19240, (int)seed) + agreementCode +
                     decodeString(-1255388460 - -(char)-20354, 1255388460 - (char)-23545, (int)seed));
          }
        }
        else {
          Object[] messageArgs = CodeWithMeReflection.noArgs();
          Method messageLookup = CodeWithMeReflection.lookupMethod(-1613803219071277669L, seed);
          errorMessage = (String)invoke(messageLookup, response, messageArgs);
        }
      }
      catch (IOException | ConfigConstants e) {
        errorMessage = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (errorMessage != null) {
        LOG.info(decodeString(-1255388460 - -(char)-20343, 1255388460 - (char)-23632, (int)seed) + agreementCode +
                 decodeString(-1255388460 - -(char)-20342, -1255388460 - -(char)-25599, (int)seed) + errorMessage);
      }
      throw sneakyThrow(e);
    }
    if (errorMessage != null) {
      LOG.info(decodeString(-1255388460 - -(char)-20353, 1255388460 - 29149, (int)seed) + agreementCode +
               decodeString(-1255388460 - -(char)-20344, -1255388460 - -(char)-25863, (int)seed) + errorMessage);
    }
  }

  // unwraps the target exception of a reflective call
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static String decodeString(int first, int second, int seed) {
    int index = (first ^ seed ^ 0x16e5) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] encodedCharacterArray = encodedStrings[index].toCharArray();
      int keySuffix;
      switch (encodedCharacterArray[0] & 0xff) {
        case 0:
          keySuffix = 38;
          break;
        case 1:
          keySuffix = 145;
          break;
        case 2:
          keySuffix = 73;
          break;
        case 3:
          keySuffix = 115;
          break;
        case 4:
          keySuffix = 121;
          break;
        case 5:
          keySuffix = 158;
          break;
        case 6:
          keySuffix = 185;
          break;
        case 7:
          keySuffix = 253;
          break;
        case 8:
          keySuffix = 24;
          break;
        case 9:
          keySuffix = 59;
          break;
        case 10:
          keySuffix = 29;
          break;
        case 11:
          keySuffix = 247;
          break;
        case 12:
          keySuffix = 187;
          break;
        case 13:
          keySuffix = 43;
          break;
        case 14:
          keySuffix = 208;
          break;
        case 15:
          keySuffix = 47;
          break;
        case 16:
          keySuffix = 172;
          break;
        case 17:
          keySuffix = 17;
          break;
        case 18:
          keySuffix = 222;
          break;
        case 19:
          keySuffix = 188;
          break;
        case 20:
          keySuffix = 214;
          break;
        case 21:
          keySuffix = 87;
          break;
        case 22:
          keySuffix = 169;
          break;
        case 23:
          keySuffix = 215;
          break;
        case 24:
          keySuffix = 226;
          break;
        case 25:
          keySuffix = 56;
          break;
        case 26:
          keySuffix = 204;
          break;
        case 27:
          keySuffix = 205;
          break;
        case 28:
          keySuffix = 140;
          break;
        case 29:
          keySuffix = 228;
          break;
        case 30:
          keySuffix = 147;
          break;
        case 31:
          keySuffix = 37;
          break;
        case 32:
          keySuffix = 156;
          break;
        case 33:
          keySuffix = 139;
          break;
        case 34:
          keySuffix = 243;
          break;
        case 35:
          keySuffix = 132;
          break;
        case 36:
          keySuffix = 8;
          break;
        case 37:
          keySuffix = 153;
          break;
        case 38:
          keySuffix = 229;
          break;
        case 39:
          keySuffix = 101;
          break;
        case 40:
          keySuffix = 178;
          break;
        case 41:
          keySuffix = 49;
          break;
        case 42:
          keySuffix = 127;
          break;
        case 43:
          keySuffix = 109;
          break;
        case 44:
          keySuffix = 167;
          break;
        case 45:
          keySuffix = 63;
          break;
        case 46:
          keySuffix = 192;
          break;
        case 47:
          keySuffix = 220;
          break;
        case 48:
          keySuffix = 201;
          break;
        case 49:
          keySuffix = 152;
          break;
        case 50:
          keySuffix = 194;
          break;
        case 51:
          keySuffix = 252;
          break;
        case 52:
          keySuffix = 9;
          break;
        case 53:
          keySuffix = 19;
          break;
        case 54:
          keySuffix = 2;
          break;
        case 55:
          keySuffix = 129;
          break;
        case 56:
          keySuffix = 116;
          break;
        case 57:
          keySuffix = 117;
          break;
        case 58:
          keySuffix = 84;
          break;
        case 59:
          keySuffix = 125;
          break;
        case 60:
          keySuffix = 234;
          break;
        case 61:
          keySuffix = 113;
          break;
        case 62:
          keySuffix = 10;
          break;
        case 63:
          keySuffix = 126;
          break;
        case 64:
          keySuffix = 67;
          break;
        case 65:
          keySuffix = 68;
          break;
        case 66:
          keySuffix = 94;
          break;
        case 67:
          keySuffix = 0;
          break;
        case 68:
          keySuffix = 75;
          break;
        case 69:
          keySuffix = 11;
          break;
        case 70:
          keySuffix = 89;
          break;
        case 71:
          keySuffix = 189;
          break;
        case 72:
          keySuffix = 241;
          break;
        case 73:
          keySuffix = 164;
          break;
        case 74:
          keySuffix = 97;
          break;
        case 75:
          keySuffix = 236;
          break;
        case 76:
          keySuffix = 149;
          break;
        case 77:
          keySuffix = 211;
          break;
        case 78:
          keySuffix = 227;
          break;
        case 79:
          keySuffix = 195;
          break;
        case 80:
          keySuffix = 6;
          break;
        case 81:
          keySuffix = 244;
          break;
        case 82:
          keySuffix = 157;
          break;
        case 83:
          keySuffix = 186;
          break;
        case 84:
          keySuffix = 254;
          break;
        case 85:
          keySuffix = 206;
          break;
        case 86:
          keySuffix = 22;
          break;
        case 87:
          keySuffix = 135;
          break;
        case 88:
          keySuffix = 210;
          break;
        case 89:
          keySuffix = 92;
          break;
        case 90:
          keySuffix = 230;
          break;
        case 91:
          keySuffix = 159;
          break;
        case 92:
          keySuffix = 4;
          break;
        case 93:
          keySuffix = 246;
          break;
        case 94:
          keySuffix = 20;
          break;
        case 95:
          keySuffix = 177;
          break;
        case 96:
          keySuffix = 90;
          break;
        case 97:
          keySuffix = 216;
          break;
        case 98:
          keySuffix = 16;
          break;
        case 99:
          keySuffix = 137;
          break;
        case 100:
          keySuffix = 106;
          break;
        case 101:
          keySuffix = 212;
          break;
        case 102:
          keySuffix = 40;
          break;
        case 103:
          keySuffix = 79;
          break;
        case 104:
          keySuffix = 91;
          break;
        case 105:
          keySuffix = 197;
          break;
        case 106:
          keySuffix = 77;
          break;
        case 107:
          keySuffix = 180;
          break;
        case 108:
          keySuffix = 251;
          break;
        case 109:
          keySuffix = 102;
          break;
        case 110:
          keySuffix = 130;
          break;
        case 111:
          keySuffix = 45;
          break;
        case 112:
          keySuffix = 27;
          break;
        case 113:
          keySuffix = 112;
          break;
        case 114:
          keySuffix = 176;
          break;
        case 115:
          keySuffix = 163;
          break;
        case 116:
          keySuffix = 71;
          break;
        case 117:
          keySuffix = 57;
          break;
        case 118:
          keySuffix = 72;
          break;
        case 119:
          keySuffix = 15;
          break;
        case 120:
          keySuffix = 249;
          break;
        case 121:
          keySuffix = 235;
          break;
        case 122:
          keySuffix = 58;
          break;
        case 123:
          keySuffix = 154;
          break;
        case 124:
          keySuffix = 99;
          break;
        case 125:
          keySuffix = 64;
          break;
        case 126:
          keySuffix = 33;
          break;
        case 127:
          keySuffix = 7;
          break;
        case 128:
          keySuffix = 217;
          break;
        case 129:
          keySuffix = 66;
          break;
        case 130:
          keySuffix = 83;
          break;
        case 131:
          keySuffix = 120;
          break;
        case 132:
          keySuffix = 138;
          break;
        case 133:
          keySuffix = 14;
          break;
        case 134:
          keySuffix = 119;
          break;
        case 135:
          keySuffix = 23;
          break;
        case 136:
          keySuffix = 30;
          break;
        case 137:
          keySuffix = 1;
          break;
        case 138:
          keySuffix = 5;
          break;
        case 139:
          keySuffix = 74;
          break;
        case 140:
          keySuffix = 233;
          break;
        case 141:
          keySuffix = 174;
          break;
        case 142:
          keySuffix = 85;
          break;
        case 143:
          keySuffix = 170;
          break;
        case 144:
          keySuffix = 108;
          break;
        case 145:
          keySuffix = 173;
          break;
        case 146:
          keySuffix = 198;
          break;
        case 147:
          keySuffix = 131;
          break;
        case 148:
          keySuffix = 191;
          break;
        case 149:
          keySuffix = 93;
          break;
        case 150:
          keySuffix = 110;
          break;
        case 151:
          keySuffix = 200;
          break;
        case 152:
          keySuffix = 52;
          break;
        case 153:
          keySuffix = 105;
          break;
        case 154:
          keySuffix = 148;
          break;
        case 155:
          keySuffix = 34;
          break;
        case 156:
          keySuffix = 46;
          break;
        case 157:
          keySuffix = 76;
          break;
        case 158:
          keySuffix = 39;
          break;
        case 159:
          keySuffix = 181;
          break;
        case 160:
          keySuffix = 32;
          break;
        case 161:
          keySuffix = 232;
          break;
        case 162:
          keySuffix = 248;
          break;
        case 163:
          keySuffix = 242;
          break;
        case 164:
          keySuffix = 124;
          break;
        case 165:
          keySuffix = 179;
          break;
        case 166:
          keySuffix = 146;
          break;
        case 167:
          keySuffix = 255;
          break;
        case 168:
          keySuffix = 100;
          break;
        case 169:
          keySuffix = 44;
          break;
        case 170:
          keySuffix = 207;
          break;
        case 171:
          keySuffix = 144;
          break;
        case 172:
          keySuffix = 13;
          break;
        case 173:
          keySuffix = 51;
          break;
        case 174:
          keySuffix = 31;
          break;
        case 175:
          keySuffix = 60;
          break;
        case 176:
          keySuffix = 133;
          break;
        case 177:
          keySuffix = 175;
          break;
        case 178:
          keySuffix = 88;
          break;
        case 179:
          keySuffix = 25;
          break;
        case 180:
          keySuffix = 238;
          break;
        case 181:
          keySuffix = 155;
          break;
        case 182:
          keySuffix = 161;
          break;
        case 183:
          keySuffix = 98;
          break;
        case 184:
          keySuffix = 103;
          break;
        case 185:
          keySuffix = 104;
          break;
        case 186:
          keySuffix = 245;
          break;
        case 187:
          keySuffix = 165;
          break;
        case 188:
          keySuffix = 123;
          break;
        case 189:
          keySuffix = 26;
          break;
        case 190:
          keySuffix = 190;
          break;
        case 191:
          keySuffix = 223;
          break;
        case 192:
          keySuffix = 183;
          break;
        case 193:
          keySuffix = 134;
          break;
        case 194:
          keySuffix = 61;
          break;
        case 195:
          keySuffix = 42;
          break;
        case 196:
          keySuffix = 48;
          break;
        case 197:
          keySuffix = 142;
          break;
        case 198:
          keySuffix = 12;
          break;
        case 199:
          keySuffix = 171;
          break;
        case 200:
          keySuffix = 122;
          break;
        case 201:
          keySuffix = 55;
          break;
        case 202:
          keySuffix = 237;
          break;
        case 203:
          keySuffix = 203;
          break;
        case 204:
          keySuffix = 218;
          break;
        case 205:
          keySuffix = 199;
          break;
        case 206:
          keySuffix = 41;
          break;
        case 207:
          keySuffix = 225;
          break;
        case 208:
          keySuffix = 193;
          break;
        case 209:
          keySuffix = 80;
          break;
        case 210:
          keySuffix = 219;
          break;
        case 211:
          keySuffix = 166;
          break;
        case 212:
          keySuffix = 209;
          break;
        case 213:
          keySuffix = 221;
          break;
        case 214:
          keySuffix = 118;
          break;
        case 215:
          keySuffix = 69;
          break;
        case 216:
          keySuffix = 239;
          break;
        case 217:
          keySuffix = 202;
          break;
        case 218:
          keySuffix = 18;
          break;
        case 219:
          keySuffix = 36;
          break;
        case 220:
          keySuffix = 151;
          break;
        case 221:
          keySuffix = 136;
          break;
        case 222:
          keySuffix = 3;
          break;
        case 223:
          keySuffix = 240;
          break;
        case 224:
          keySuffix = 53;
          break;
        case 225:
          keySuffix = 95;
          break;
        case 226:
          keySuffix = 78;
          break;
        case 227:
          keySuffix = 196;
          break;
        case 228:
          keySuffix = 82;
          break;
        case 229:
          keySuffix = 141;
          break;
        case 230:
          keySuffix = 184;
          break;
        case 231:
          keySuffix = 143;
          break;
        case 232:
          keySuffix = 160;
          break;
        case 233:
          keySuffix = 28;
          break;
        case 234:
          keySuffix = 231;
          break;
        case 235:
          keySuffix = 168;
          break;
        case 236:
          keySuffix = 81;
          break;
        case 237:
          keySuffix = 65;
          break;
        case 238:
          keySuffix = 128;
          break;
        case 239:
          keySuffix = 54;
          break;
        case 240:
          keySuffix = 62;
          break;
        case 241:
          keySuffix = 162;
          break;
        case 242:
          keySuffix = 70;
          break;
        case 243:
          keySuffix = 224;
          break;
        case 244:
          keySuffix = 250;
          break;
        case 245:
          keySuffix = 213;
          break;
        case 246:
          keySuffix = 150;
          break;
        case 247:
          keySuffix = 21;
          break;
        case 248:
          keySuffix = 182;
          break;
        case 249:
          keySuffix = 35;
          break;
        case 250:
          keySuffix = 96;
          break;
        case 251:
          keySuffix = 50;
          break;
        case 252:
          keySuffix = 114;
          break;
        case 253:
          keySuffix = 86;
          break;
        case 254:
          keySuffix = 107;
          break;
        default:
          keySuffix = 111;
          break;
      }
      int mixed = second ^ seed;
      int lowKey = (mixed & 0xff) - keySuffix;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 0xffff) >>> 8) - keySuffix;
      if (highKey < 0) {
        highKey += 256;
      }
      // even and odd characters use separate rolling keys
      for (int i = 0; i < encodedCharacterArray.length; i++) {
        char c = encodedCharacterArray[i];
        if (i % 2 == 0) {
          encodedCharacterArray[i] = (char)(c ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ encodedCharacterArray[i]) & 0xff;
        }
        else {
          encodedCharacterArray[i] = (char)(c ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ encodedCharacterArray[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(encodedCharacterArray).intern();
    }
    return decodedStrings[index];
  }

}
