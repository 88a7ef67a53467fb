package com.intellij.ide.agreement;

import com.intellij.assets.model.Asset;
import com.intellij.ide.licensing.Cache;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.AbstractLicensedAsset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.crypto.CryptoException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Obtains the end-user agreement for a product and updates its locally stored content.
 */
public class UserAgreementUpdater {

  private static final Logger logger;

  private static final String configKey;

  private @NotNull final String clientId;
  private @NotNull final String productCode;
  private final long buildDate;
  private final boolean eapBuild;

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    long seed = 110402713956518L;
    String[] strings = new String[23];
    int count = 0;
    // Each chunk is preceded by its length; the length of the first chunk is given here.
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int position = -1;
    while (true) {
      position++;
      strings[count++] = decryptChunk(data.substring(position, position + chunkLength), 126);
      if ((position += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(position);
    }
    data = "";
    dataLength = "".length();
    chunkLength = '\u000f';
    position = -1;
    while (true) {
      position++;
      strings[count++] = decryptChunk(data.substring(position, position + chunkLength), 31);
      if ((position += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(position);
    }
    encryptedStrings = strings;
    decodedStrings = new String[23];
    configKey = decodeString(-579622518, -579632027, (int) seed);
    logger = Logger.getInstance(decodeString(-579591540 - 30965, -579591540 - 20543, (int) seed));
  }

  public UserAgreementUpdater(@NotNull String clientId, @NotNull String productCode){
    long seed = 61361320349801L;
    String[] guard = AssetSnapshot.guard();

    this.clientId = clientId;
    this.productCode = productCode;
    
    ApplicationInfoEx applicationInfoEx = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(877382580 + 32159, 877382580 + 30688, (int) seed), Locale.US).
      format(applicationInfoEx.getMajorReleaseBuildDate().getTime()));
    eapBuild = applicationInfoEx.isEAP();
    if (guard == null) {
          int capacity = ProjectContext.readCounter();
          capacity++;
          ProjectContext.writeCounter(capacity);
        }
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(productCode);
  }

  public void updateAgreement() {
    long seed = 79194427866805L;
    long contextKey = seed ^ 0x76d2dd9ed557L;
    long cacheKey = seed ^ 0x64a8a27fb9f6L;
    long assetKey = seed ^ 0x77a1090b3c50L;
    long instanceKey = seed ^ 0x78ecfd581ff4L;
    long readerKey = seed ^ 0x6cb805732250L;
    long fallbackKey = seed ^ 0x21e505884f74L;
    long contentKey = seed ^ 0x2aedef1be1dL;
    String[] guard = AssetSnapshot.guard();
    Version version = getAcceptedVersion();

    if (guard != null) {
      if (version.isUnknown()) {
        return;
      }
      logger.info(decodeString(474080190 + 17360, -474080190 - 19693, (int) seed) + productCode +
                  decodeString(474080190 + 17359, 474080190 + 32716, (int) seed));
    }

    // Any failure while obtaining the agreement is ignored.
    try {
      String contentCode = null;
      Object[] args = CodeWithMeReflection.buildArgs(contextKey);
      Method method = CodeWithMeReflection.findMethod(-4629275583885345019L, seed);
      ProjectContext ctx = (ProjectContext) invoke(method, null, args);
      args = CodeWithMeReflection.buildArgs(cacheKey);
      method = CodeWithMeReflection.findMethod(-4668728989535509951L, seed);
      Cache cache = (Cache) invoke(method, ctx, args);
      args = CodeWithMeReflection.buildArgs(assetKey);
      method = CodeWithMeReflection.findMethod(-4626181155678201920L, seed);
      Asset asset = (Asset) invoke(method, cache, args);
      args = CodeWithMeReflection.buildArgs(instanceKey);
      method = CodeWithMeReflection.findMethod(-4655153774770484536L, seed);
      Object cacheInstance = invoke(method, null, args);
      args = CodeWithMeReflection.buildArgs(readerKey);
      method = CodeWithMeReflection.findMethod(-4667224800226795355L, seed);
      Object readCache = invoke(method, cacheInstance, args);
      args = CodeWithMeReflection.emptyArgs();
      method = CodeWithMeReflection.findMethod(-4673201674530892179L, seed);
      String runtimeBuildNumber = (String) invoke(method, readCache, args);
      if (guard == null || asset instanceof AbstractLicensedAsset) {
        AbstractLicensedAsset licensedAsset = (AbstractLicensedAsset) asset;
        if (guard == null) {
          contentCode = runtimeBuildNumber;
        } else {
          if (runtimeBuildNumber == null) {
            args = CodeWithMeReflection.buildArgs(fallbackKey);
            method = CodeWithMeReflection.findMethod(-4649343997193041488L, seed);
            runtimeBuildNumber = (String) invoke(method, licensedAsset, args);
          }
          args = CodeWithMeReflection.buildArgs(contentKey);
          method = CodeWithMeReflection.findMethod(-4836832703629402360L, seed);
          contentCode = (String) invoke(method, licensedAsset, args);
        }
      }

      fetchAgreement(version, contentCode, runtimeBuildNumber);
    } catch (Throwable ignored) {
    }
  }

  private void fetchAgreement(@NotNull Version version, @Nullable String contentCode, @Nullable String language)
    throws IOException, CryptoException {
    long seed = 118058618172688L;
    long requestKey = seed ^ 0x1bcc54b66ea7L;
    String[] guard = AssetSnapshot.guard();
    String logResponseStatus = null;

    try {
      Object[] args = CodeWithMeReflection.buildArgs(clientId, productCode, version.toString(), contentCode, language, null,
                                                     buildDate, requestKey, eapBuild);
      Method method = CodeWithMeReflection.findMethod(-5429726871293417769L, seed);
      ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(method, null, args);
      boolean accepted = false;
      if (guard != null) {
        args = CodeWithMeReflection.emptyArgs();
        method = CodeWithMeReflection.findMethod(-5681709069893156751L, seed);
        accepted = (ResponseCode) invoke(method, response, args) == ResponseCode.OK;
      }
      if (accepted) {
        args = CodeWithMeReflection.emptyArgs();
        method = CodeWithMeReflection.findMethod(-5681520760372163599L, seed);
        String sb = (String) invoke(method, response, args);
        if (sb != null && !sb.isEmpty()) {
          logger.info(decodeString(1442818560 + (char) -32215, 1442818560 + 27386, (int) seed) + productCode +
                      decodeString(1442818560 + (char) -32210, 1442818560 + (char) -18570, (int) seed));
          EndUserAgreement.updateContent(productCode, sb);
        } else {
          logger.info(decodeString(1442818560 + (char) -32209, 1442818560 + 30044, (int) seed) + productCode +
                      decodeString(1442818560 + (char) -32212, 1442818560 + 25839, (int) seed));
        }
      } else {
        args = CodeWithMeReflection.emptyArgs();
        method = CodeWithMeReflection.findMethod(-5681457362970784563L, seed);
        logResponseStatus = (String) invoke(method, response, args);
      }
    } catch (Throwable e) {
      if (e instanceof IOException || e instanceof CryptoException) {
        logResponseStatus = e.getMessage();
      }
      if (logResponseStatus != null) {
        logger.info(decodeString(1442818560 + (char) -32221, -1442818560 + -(char) -16913, (int) seed) + productCode +
                    decodeString(1442818560 + (char) -32224, 1442818560 + (char) -20030, (int) seed) + logResponseStatus);
      }
      throw rethrowUnchecked(e);
    }

    if (logResponseStatus != null) {
      logger.info(decodeString(1442818560 + (char) -32211, -1442818560 + -(char) -24567, (int) seed) + productCode +
                  decodeString(1442818560 + (char) -32222, 1442818560 + 25005, (int) seed) + logResponseStatus);
    }
  }

  /**
   * Invokes the method reflectively and rethrows whatever the invoked method threw.
   */
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrowUnchecked(e);
    }
  }

  private static String decryptChunk(String chunk, int chunkKey) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 72;
          break;
        case 1:
          mask = 66;
          break;
        case 2:
          mask = 8;
          break;
        case 3:
          mask = 6;
          break;
        case 4:
          mask = 57;
          break;
        case 5:
          mask = 117;
          break;
        default:
          mask = 113;
      }
      chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  private static String decodeString(final int indexKey, final int cipherKey, final int seed) {
    int index = (indexKey ^ seed ^ 0xffff993a) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int key;
      switch (chars[0] & 255) {
        case 0:
          key = 171;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 212;
          break;
        case 4:
          key = 108;
          break;
        case 5:
          key = 58;
          break;
        case 6:
          key = 13;
          break;
        case 7:
          key = 60;
          break;
        case 8:
          key = 143;
          break;
        case 9:
          key = 137;
          break;
        case 10:
          key = 162;
          break;
        case 11:
          key = 216;
          break;
        case 12:
          key = 111;
          break;
        case 13:
          key = 15;
          break;
        case 14:
          key = 243;
          break;
        case 15:
          key = 157;
          break;
        case 16:
          key = 175;
          break;
        case 17:
          key = 214;
          break;
        case 18:
          key = 231;
          break;
        case 19:
          key = 98;
          break;
        case 20:
          key = 23;
          break;
        case 21:
          key = 240;
          break;
        case 22:
          key = 219;
          break;
        case 23:
          key = 224;
          break;
        case 24:
          key = 161;
          break;
        case 25:
          key = 75;
          break;
        case 26:
          key = 135;
          break;
        case 27:
          key = 225;
          break;
        case 28:
          key = 53;
          break;
        case 29:
          key = 39;
          break;
        case 30:
          key = 148;
          break;
        case 31:
          key = 238;
          break;
        case 32:
          key = 107;
          break;
        case 33:
          key = 34;
          break;
        case 34:
          key = 229;
          break;
        case 35:
          key = 139;
          break;
        case 36:
          key = 44;
          break;
        case 37:
          key = 217;
          break;
        case 38:
          key = 59;
          break;
        case 39:
          key = 254;
          break;
        case 40:
          key = 155;
          break;
        case 41:
          key = 129;
          break;
        case 42:
          key = 194;
          break;
        case 43:
          key = 43;
          break;
        case 44:
          key = 247;
          break;
        case 45:
          key = 28;
          break;
        case 46:
          key = 49;
          break;
        case 47:
          key = 179;
          break;
        case 48:
          key = 206;
          break;
        case 49:
          key = 182;
          break;
        case 50:
          key = 10;
          break;
        case 51:
          key = 71;
          break;
        case 52:
          key = 187;
          break;
        case 53:
          key = 223;
          break;
        case 54:
          key = 115;
          break;
        case 55:
          key = 150;
          break;
        case 56:
          key = 145;
          break;
        case 57:
          key = 64;
          break;
        case 58:
          key = 123;
          break;
        case 59:
          key = 197;
          break;
        case 60:
          key = 180;
          break;
        case 61:
          key = 202;
          break;
        case 62:
          key = 193;
          break;
        case 63:
          key = 24;
          break;
        case 64:
          key = 249;
          break;
        case 65:
          key = 251;
          break;
        case 66:
          key = 45;
          break;
        case 67:
          key = 119;
          break;
        case 68:
          key = 100;
          break;
        case 69:
          key = 46;
          break;
        case 70:
          key = 113;
          break;
        case 71:
          key = 36;
          break;
        case 72:
          key = 213;
          break;
        case 73:
          key = 130;
          break;
        case 74:
          key = 174;
          break;
        case 75:
          key = 101;
          break;
        case 76:
          key = 19;
          break;
        case 77:
          key = 52;
          break;
        case 78:
          key = 54;
          break;
        case 79:
          key = 78;
          break;
        case 80:
          key = 152;
          break;
        case 81:
          key = 42;
          break;
        case 82:
          key = 170;
          break;
        case 83:
          key = 30;
          break;
        case 84:
          key = 96;
          break;
        case 85:
          key = 122;
          break;
        case 86:
          key = 188;
          break;
        case 87:
          key = 110;
          break;
        case 88:
          key = 6;
          break;
        case 89:
          key = 226;
          break;
        case 90:
          key = 69;
          break;
        case 91:
          key = 65;
          break;
        case 92:
          key = 80;
          break;
        case 93:
          key = 50;
          break;
        case 94:
          key = 22;
          break;
        case 95:
          key = 18;
          break;
        case 96:
          key = 211;
          break;
        case 97:
          key = 253;
          break;
        case 98:
          key = 121;
          break;
        case 99:
          key = 47;
          break;
        case 100:
          key = 177;
          break;
        case 101:
          key = 186;
          break;
        case 102:
          key = 86;
          break;
        case 103:
          key = 156;
          break;
        case 104:
          key = 203;
          break;
        case 105:
          key = 191;
          break;
        case 106:
          key = 51;
          break;
        case 107:
          key = 204;
          break;
        case 108:
          key = 32;
          break;
        case 109:
          key = 14;
          break;
        case 110:
          key = 83;
          break;
        case 111:
          key = 8;
          break;
        case 112:
          key = 133;
          break;
        case 113:
          key = 159;
          break;
        case 114:
          key = 184;
          break;
        case 115:
          key = 106;
          break;
        case 116:
          key = 167;
          break;
        case 117:
          key = 220;
          break;
        case 118:
          key = 61;
          break;
        case 119:
          key = 140;
          break;
        case 120:
          key = 255;
          break;
        case 121:
          key = 149;
          break;
        case 122:
          key = 228;
          break;
        case 123:
          key = 4;
          break;
        case 124:
          key = 40;
          break;
        case 125:
          key = 234;
          break;
        case 126:
          key = 142;
          break;
        case 127:
          key = 164;
          break;
        case 128:
          key = 94;
          break;
        case 129:
          key = 241;
          break;
        case 130:
          key = 25;
          break;
        case 131:
          key = 248;
          break;
        case 132:
          key = 109;
          break;
        case 133:
          key = 136;
          break;
        case 134:
          key = 26;
          break;
        case 135:
          key = 165;
          break;
        case 136:
          key = 181;
          break;
        case 137:
          key = 105;
          break;
        case 138:
          key = 207;
          break;
        case 139:
          key = 48;
          break;
        case 140:
          key = 38;
          break;
        case 141:
          key = 201;
          break;
        case 142:
          key = 227;
          break;
        case 143:
          key = 141;
          break;
        case 144:
          key = 230;
          break;
        case 145:
          key = 160;
          break;
        case 146:
          key = 239;
          break;
        case 147:
          key = 16;
          break;
        case 148:
          key = 76;
          break;
        case 149:
          key = 242;
          break;
        case 150:
          key = 237;
          break;
        case 151:
          key = 168;
          break;
        case 152:
          key = 70;
          break;
        case 153:
          key = 5;
          break;
        case 154:
          key = 128;
          break;
        case 155:
          key = 1;
          break;
        case 156:
          key = 56;
          break;
        case 157:
          key = 218;
          break;
        case 158:
          key = 125;
          break;
        case 159:
          key = 66;
          break;
        case 160:
          key = 190;
          break;
        case 161:
          key = 68;
          break;
        case 162:
          key = 0;
          break;
        case 163:
          key = 90;
          break;
        case 164:
          key = 166;
          break;
        case 165:
          key = 221;
          break;
        case 166:
          key = 99;
          break;
        case 167:
          key = 31;
          break;
        case 168:
          key = 114;
          break;
        case 169:
          key = 146;
          break;
        case 170:
          key = 120;
          break;
        case 171:
          key = 3;
          break;
        case 172:
          key = 235;
          break;
        case 173:
          key = 185;
          break;
        case 174:
          key = 118;
          break;
        case 175:
          key = 169;
          break;
        case 176:
          key = 172;
          break;
        case 177:
          key = 236;
          break;
        case 178:
          key = 245;
          break;
        case 179:
          key = 95;
          break;
        case 180:
          key = 126;
          break;
        case 181:
          key = 173;
          break;
        case 182:
          key = 73;
          break;
        case 183:
          key = 147;
          break;
        case 184:
          key = 192;
          break;
        case 185:
          key = 12;
          break;
        case 186:
          key = 41;
          break;
        case 187:
          key = 210;
          break;
        case 188:
          key = 246;
          break;
        case 189:
          key = 2;
          break;
        case 190:
          key = 200;
          break;
        case 191:
          key = 20;
          break;
        case 192:
          key = 62;
          break;
        case 193:
          key = 84;
          break;
        case 194:
          key = 104;
          break;
        case 195:
          key = 7;
          break;
        case 196:
          key = 209;
          break;
        case 197:
          key = 79;
          break;
        case 198:
          key = 252;
          break;
        case 199:
          key = 232;
          break;
        case 200:
          key = 92;
          break;
        case 201:
          key = 63;
          break;
        case 202:
          key = 134;
          break;
        case 203:
          key = 154;
          break;
        case 204:
          key = 208;
          break;
        case 205:
          key = 183;
          break;
        case 206:
          key = 144;
          break;
        case 207:
          key = 87;
          break;
        case 208:
          key = 67;
          break;
        case 209:
          key = 82;
          break;
        case 210:
          key = 215;
          break;
        case 211:
          key = 97;
          break;
        case 212:
          key = 132;
          break;
        case 213:
          key = 85;
          break;
        case 214:
          key = 57;
          break;
        case 215:
          key = 102;
          break;
        case 216:
          key = 205;
          break;
        case 217:
          key = 163;
          break;
        case 218:
          key = 77;
          break;
        case 219:
          key = 33;
          break;
        case 220:
          key = 27;
          break;
        case 221:
          key = 112;
          break;
        case 222:
          key = 117;
          break;
        case 223:
          key = 37;
          break;
        case 224:
          key = 11;
          break;
        case 225:
          key = 198;
          break;
        case 226:
          key = 196;
          break;
        case 227:
          key = 124;
          break;
        case 228:
          key = 222;
          break;
        case 229:
          key = 93;
          break;
        case 230:
          key = 29;
          break;
        case 231:
          key = 116;
          break;
        case 232:
          key = 74;
          break;
        case 233:
          key = 131;
          break;
        case 234:
          key = 158;
          break;
        case 235:
          key = 176;
          break;
        case 236:
          key = 244;
          break;
        case 237:
          key = 88;
          break;
        case 238:
          key = 55;
          break;
        case 239:
          key = 35;
          break;
        case 240:
          key = 138;
          break;
        case 241:
          key = 233;
          break;
        case 242:
          key = 153;
          break;
        case 243:
          key = 189;
          break;
        case 244:
          key = 250;
          break;
        case 245:
          key = 195;
          break;
        case 246:
          key = 199;
          break;
        case 247:
          key = 127;
          break;
        case 248:
          key = 17;
          break;
        case 249:
          key = 103;
          break;
        case 250:
          key = 81;
          break;
        case 251:
          key = 89;
          break;
        case 252:
          key = 9;
          break;
        case 253:
          key = 178;
          break;
        case 254:
          key = 151;
          break;
        default:
          key = 91;
      }

      int offset = key;
      int mixed = cipherKey ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];

  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
