package com.intellij.ide.agreement;

import com.intellij.ide.client.ComponentNode;
import com.intellij.ide.client.ProjectContext;
import com.intellij.ide.remote.LicensedAsset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.runtime.assets.Asset;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.beanaccess.CryptoException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementFetcher {
  private static final Logger LOG;
  private static final String CONSTANT_TEXT;
  @NotNull
  private final String productCode;
  @NotNull
  private final String productName;
  private final long buildDate;
  private final boolean isEap;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // Unpacks the two blocks of the encoded string table, then resolves the static constants.
  static {
    long seed = 26524169795594L;
    String[] strings = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\b';
    int position = -1;
    int key = 12;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 92;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 29;
            break;
          case 3:
            mask = 121;
            break;
          case 4:
            mask = 31;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 87;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 80;
    }
    encodedStrings = strings;
    decodedCache = new String[23];
    CONSTANT_TEXT = decodeString(1548235836, -1548223994, (int) seed);
    LOG = Logger.getInstance(decodeString(1548198840 + (char) -28567, -1548198840 + -(char) -17754, (int) seed));
  }

  public AgreementFetcher(@NotNull String productCode, @NotNull String productName) {
    long seed = 82936927862123L;
    int[] flowState = FlowState.current();
    this.productCode = productCode;
    this.productName = productName;
    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
    this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-1109376480 - -12075, 1109376480 + 14866, (int) seed), Locale.US).format(applicationInfo.getMajorReleaseBuildDate().getTime()));
    this.isEap = applicationInfo.isEAP();
    if (flowState != null) {
      ProjectContext.register("");
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version acceptedVersion = EndUserAgreement.getAcceptedVersion(productName);
    return acceptedVersion;
  }

  public void fetchAgreement() {
    long seed = 140378734223327L;
    long contextKey = seed ^ 0x79d35fce2b08L;
    long componentKey = seed ^ 0xbb2f3ee94b6L;
    long assetKey = seed ^ 0x6cb55f41b5e2L;
    int assetKeyHigh = (int) (assetKey >>> 32);
    int assetKeyMiddle = (int) (assetKey << 32 >>> 56);
    int assetKeyLow = (int) (assetKey << 40 >>> 40);
    long holderKey = seed ^ 0x1262aba19608L;
    long sourceKey = seed ^ 0x60b530ee84b6L;
    long pathKey = seed ^ 0xabd1ae0f35eL;
    long eTagKey = seed ^ 0x5291886b6e5dL;
    int eTagKeyHigh = (int) (eTagKey >>> 32);
    int eTagKeyMiddle = (int) (eTagKey << 32 >>> 56);
    int eTagKeyLow = (int) (eTagKey << 40 >>> 40);
    int[] flowState = FlowState.current();
    Version acceptedVersion = getAcceptedVersion();
    if (flowState == null) {
      if (acceptedVersion.isUnknown()) {
        return;
      }
      LOG.info(decodeString(-2023065450 + -(char) -7016, -2023065450 + -(char) -30610, (int) seed) + productName
               + decodeString(-2023065450 + -(char) -7015, 2023065450 + (char) -7386, (int) seed));
    }
    try {
      String eTag = null;
      ProjectContext context = (ProjectContext)invokeHidden(ReflectionBridge.pack(contextKey),
                                                            ReflectionBridge.resolveMethod(6821754025176444538L, seed), null);
      ComponentNode component = (ComponentNode)invokeHidden(ReflectionBridge.pack(componentKey),
                                                            ReflectionBridge.resolveMethod(6800267214524175048L, seed), context);
      Asset asset = (Asset)invokeHidden(ReflectionBridge.pack(assetKeyHigh, (byte) assetKeyMiddle, assetKeyLow),
                                        ReflectionBridge.resolveMethod(6820344658976978195L, seed), component);
      Object holder = invokeHidden(ReflectionBridge.pack(holderKey),
                                   ReflectionBridge.resolveMethod(6777829484828726047L, seed), null);
      Object source = invokeHidden(ReflectionBridge.pack(sourceKey),
                                   ReflectionBridge.resolveMethod(6796140561618576585L, seed), holder);
      String resourcePath = (String)invokeHidden(ReflectionBridge.emptyArguments(),
                                                 ReflectionBridge.resolveMethod(6795723698598713178L, seed), source);

      if (flowState != null || asset instanceof LicensedAsset) {
        LicensedAsset licensedVersion = (LicensedAsset)asset;
        if (flowState != null) {
          eTag = resourcePath;
        }
        else {
          if (resourcePath == null) {
            resourcePath = (String)invokeHidden(ReflectionBridge.pack(pathKey),
                                                ReflectionBridge.resolveMethod(6777960313961764110L, seed), licensedVersion);
          }
          eTag = (String)invokeHidden(ReflectionBridge.pack(eTagKeyHigh, (byte) eTagKeyMiddle, eTagKeyLow),
                                      ReflectionBridge.resolveMethod(6740223995779022224L, seed), licensedVersion);
        }
      }
      obtainAgreement(acceptedVersion, eTag, resourcePath);
    }
    catch (Throwable ignored) {
    }
  }

  private void obtainAgreement(
    @NotNull Version acceptedVersion,
    @Nullable String eTag,
    @Nullable String resourcePath
  ) throws IOException, CryptoException {
    long seed = 127295084387288L;
    long requestKey = seed ^ 0x1df46556379L;
    int[] flowState = FlowState.current();
    String error = null;
    try {
      try {
        ObtainAgreementResponse response = (ObtainAgreementResponse)invokeHidden(
          ReflectionBridge.pack(productCode, productName, acceptedVersion.toString(), eTag, requestKey, resourcePath, null, buildDate, isEap),
          ReflectionBridge.resolveMethod(6516005144880639911L, seed), null);
        if (flowState == null &&
            (ResponseCode)invokeHidden(ReflectionBridge.emptyArguments(),
                                       ReflectionBridge.resolveMethod(6912609634167168736L, seed), response) == ResponseCode.OK) {
          String content = (String)invokeHidden(ReflectionBridge.emptyArguments(),
                                                ReflectionBridge.resolveMethod(6912759084956595397L, seed), response);
          if (content != null && !content.isEmpty()) {
            String productId = productName;
            LOG.info(decodeString(-843697590 - -26033, -843697590 - -31875, (int) seed)
                     + productId + decodeString(-843697590 - -26034, 843697590 - (char) -24196, (int) seed));
            eTag = productName;
            EndUserAgreement.updateContent(eTag, content);
          }
          else {
            LOG.info(decodeString(-843697590 - -26035, -843697590 - -32634, (int) seed) + productName
                     + decodeString(-843697590 - -26036, 843697590 - (char) -17477, (int) seed));
          }
        }
        else {
          error = (String)invokeHidden(ReflectionBridge.emptyArguments(),
                                       ReflectionBridge.resolveMethod(6912838946801970427L, seed), response);
        }
      }
      catch (IOException | CryptoException e) {
        error = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (error != null) {
        LOG.info(decodeString(-843697590 - -26023, 843697590 - 24339, (int) seed) + productName
                 + decodeString(-843697590 - -26024, -843697590 - -(char) -30128, (int) seed) + error);
      }
      throw sneakyThrow(e);
    }
    if (error != null) {
      LOG.info(decodeString(-843697590 - -26037, 843697590 - 32446, (int) seed) + productName
               + decodeString(-843697590 - -26022, -843697590 - -27461, (int) seed) + error);
    }
  }

  // Invokes a method resolved through the reflection bridge and rethrows the exception raised by its body.
  private static Object invokeHidden(Object[] arguments, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the encoded string table once and caches the result.
  private static String decodeString(int index, int key, int seed) {
    int slot = (index ^ seed ^ -13280) & '\uffff';
    if (decodedCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 148;
          break;
        case 1:
          shift = 237;
          break;
        case 2:
          shift = 222;
          break;
        case 3:
          shift = 230;
          break;
        case 4:
          shift = 212;
          break;
        case 5:
          shift = 235;
          break;
        case 6:
          shift = 23;
          break;
        case 7:
          shift = 251;
          break;
        case 8:
          shift = 9;
          break;
        case 9:
          shift = 57;
          break;
        case 10:
          shift = 160;
          break;
        case 11:
          shift = 252;
          break;
        case 12:
          shift = 152;
          break;
        case 13:
          shift = 178;
          break;
        case 14:
          shift = 168;
          break;
        case 15:
          shift = 169;
          break;
        case 16:
          shift = 218;
          break;
        case 17:
          shift = 58;
          break;
        case 18:
          shift = 118;
          break;
        case 19:
          shift = 110;
          break;
        case 20:
          shift = 132;
          break;
        case 21:
          shift = 66;
          break;
        case 22:
          shift = 38;
          break;
        case 23:
          shift = 67;
          break;
        case 24:
          shift = 135;
          break;
        case 25:
          shift = 201;
          break;
        case 26:
          shift = 121;
          break;
        case 27:
          shift = 19;
          break;
        case 28:
          shift = 90;
          break;
        case 29:
          shift = 158;
          break;
        case 30:
          shift = 164;
          break;
        case 31:
          shift = 103;
          break;
        case 32:
          shift = 95;
          break;
        case 33:
          shift = 228;
          break;
        case 34:
          shift = 8;
          break;
        case 35:
          shift = 114;
          break;
        case 36:
          shift = 101;
          break;
        case 37:
          shift = 71;
          break;
        case 38:
          shift = 215;
          break;
        case 39:
          shift = 203;
          break;
        case 40:
          shift = 34;
          break;
        case 41:
          shift = 39;
          break;
        case 42:
          shift = 213;
          break;
        case 43:
          shift = 54;
          break;
        case 44:
          shift = 180;
          break;
        case 45:
          shift = 124;
          break;
        case 46:
          shift = 10;
          break;
        case 47:
          shift = 41;
          break;
        case 48:
          shift = 208;
          break;
        case 49:
          shift = 37;
          break;
        case 50:
          shift = 130;
          break;
        case 51:
          shift = 15;
          break;
        case 52:
          shift = 16;
          break;
        case 53:
          shift = 142;
          break;
        case 54:
          shift = 175;
          break;
        case 55:
          shift = 134;
          break;
        case 56:
          shift = 129;
          break;
        case 57:
          shift = 6;
          break;
        case 58:
          shift = 0;
          break;
        case 59:
          shift = 13;
          break;
        case 60:
          shift = 248;
          break;
        case 61:
          shift = 138;
          break;
        case 62:
          shift = 223;
          break;
        case 63:
          shift = 49;
          break;
        case 64:
          shift = 194;
          break;
        case 65:
          shift = 123;
          break;
        case 66:
          shift = 86;
          break;
        case 67:
          shift = 109;
          break;
        case 68:
          shift = 166;
          break;
        case 69:
          shift = 12;
          break;
        case 70:
          shift = 189;
          break;
        case 71:
          shift = 78;
          break;
        case 72:
          shift = 94;
          break;
        case 73:
          shift = 108;
          break;
        case 74:
          shift = 144;
          break;
        case 75:
          shift = 216;
          break;
        case 76:
          shift = 97;
          break;
        case 77:
          shift = 245;
          break;
        case 78:
          shift = 79;
          break;
        case 79:
          shift = 43;
          break;
        case 80:
          shift = 183;
          break;
        case 81:
          shift = 244;
          break;
        case 82:
          shift = 239;
          break;
        case 83:
          shift = 161;
          break;
        case 84:
          shift = 30;
          break;
        case 85:
          shift = 105;
          break;
        case 86:
          shift = 206;
          break;
        case 87:
          shift = 157;
          break;
        case 88:
          shift = 55;
          break;
        case 89:
          shift = 241;
          break;
        case 90:
          shift = 73;
          break;
        case 91:
          shift = 207;
          break;
        case 92:
          shift = 220;
          break;
        case 93:
          shift = 3;
          break;
        case 94:
          shift = 229;
          break;
        case 95:
          shift = 62;
          break;
        case 96:
          shift = 145;
          break;
        case 97:
          shift = 167;
          break;
        case 98:
          shift = 131;
          break;
        case 99:
          shift = 63;
          break;
        case 100:
          shift = 127;
          break;
        case 101:
          shift = 249;
          break;
        case 102:
          shift = 187;
          break;
        case 103:
          shift = 200;
          break;
        case 104:
          shift = 211;
          break;
        case 105:
          shift = 14;
          break;
        case 106:
          shift = 199;
          break;
        case 107:
          shift = 225;
          break;
        case 108:
          shift = 76;
          break;
        case 109:
          shift = 150;
          break;
        case 110:
          shift = 233;
          break;
        case 111:
          shift = 139;
          break;
        case 112:
          shift = 176;
          break;
        case 113:
          shift = 120;
          break;
        case 114:
          shift = 75;
          break;
        case 115:
          shift = 163;
          break;
        case 116:
          shift = 29;
          break;
        case 117:
          shift = 153;
          break;
        case 118:
          shift = 69;
          break;
        case 119:
          shift = 173;
          break;
        case 120:
          shift = 77;
          break;
        case 121:
          shift = 165;
          break;
        case 122:
          shift = 59;
          break;
        case 123:
          shift = 72;
          break;
        case 124:
          shift = 136;
          break;
        case 125:
          shift = 224;
          break;
        case 126:
          shift = 64;
          break;
        case 127:
          shift = 209;
          break;
        case 128:
          shift = 27;
          break;
        case 129:
          shift = 46;
          break;
        case 130:
          shift = 21;
          break;
        case 131:
          shift = 170;
          break;
        case 132:
          shift = 191;
          break;
        case 133:
          shift = 202;
          break;
        case 134:
          shift = 35;
          break;
        case 135:
          shift = 155;
          break;
        case 136:
          shift = 193;
          break;
        case 137:
          shift = 93;
          break;
        case 138:
          shift = 151;
          break;
        case 139:
          shift = 115;
          break;
        case 140:
          shift = 246;
          break;
        case 141:
          shift = 159;
          break;
        case 142:
          shift = 204;
          break;
        case 143:
          shift = 255;
          break;
        case 144:
          shift = 80;
          break;
        case 145:
          shift = 221;
          break;
        case 146:
          shift = 11;
          break;
        case 147:
          shift = 177;
          break;
        case 148:
          shift = 52;
          break;
        case 149:
          shift = 87;
          break;
        case 150:
          shift = 236;
          break;
        case 151:
          shift = 162;
          break;
        case 152:
          shift = 254;
          break;
        case 153:
          shift = 68;
          break;
        case 154:
          shift = 104;
          break;
        case 155:
          shift = 188;
          break;
        case 156:
          shift = 7;
          break;
        case 157:
          shift = 154;
          break;
        case 158:
          shift = 4;
          break;
        case 159:
          shift = 182;
          break;
        case 160:
          shift = 126;
          break;
        case 161:
          shift = 20;
          break;
        case 162:
          shift = 217;
          break;
        case 163:
          shift = 113;
          break;
        case 164:
          shift = 32;
          break;
        case 165:
          shift = 205;
          break;
        case 166:
          shift = 214;
          break;
        case 167:
          shift = 33;
          break;
        case 168:
          shift = 98;
          break;
        case 169:
          shift = 44;
          break;
        case 170:
          shift = 234;
          break;
        case 171:
          shift = 247;
          break;
        case 172:
          shift = 227;
          break;
        case 173:
          shift = 56;
          break;
        case 174:
          shift = 174;
          break;
        case 175:
          shift = 210;
          break;
        case 176:
          shift = 84;
          break;
        case 177:
          shift = 45;
          break;
        case 178:
          shift = 112;
          break;
        case 179:
          shift = 242;
          break;
        case 180:
          shift = 117;
          break;
        case 181:
          shift = 198;
          break;
        case 182:
          shift = 122;
          break;
        case 183:
          shift = 143;
          break;
        case 184:
          shift = 51;
          break;
        case 185:
          shift = 243;
          break;
        case 186:
          shift = 1;
          break;
        case 187:
          shift = 181;
          break;
        case 188:
          shift = 125;
          break;
        case 189:
          shift = 195;
          break;
        case 190:
          shift = 186;
          break;
        case 191:
          shift = 18;
          break;
        case 192:
          shift = 5;
          break;
        case 193:
          shift = 28;
          break;
        case 194:
          shift = 140;
          break;
        case 195:
          shift = 36;
          break;
        case 196:
          shift = 92;
          break;
        case 197:
          shift = 111;
          break;
        case 198:
          shift = 106;
          break;
        case 199:
          shift = 219;
          break;
        case 200:
          shift = 81;
          break;
        case 201:
          shift = 240;
          break;
        case 202:
          shift = 137;
          break;
        case 203:
          shift = 141;
          break;
        case 204:
          shift = 149;
          break;
        case 205:
          shift = 50;
          break;
        case 206:
          shift = 226;
          break;
        case 207:
          shift = 171;
          break;
        case 208:
          shift = 184;
          break;
        case 209:
          shift = 47;
          break;
        case 210:
          shift = 17;
          break;
        case 211:
          shift = 74;
          break;
        case 212:
          shift = 238;
          break;
        case 213:
          shift = 65;
          break;
        case 214:
          shift = 53;
          break;
        case 215:
          shift = 232;
          break;
        case 216:
          shift = 89;
          break;
        case 217:
          shift = 128;
          break;
        case 218:
          shift = 85;
          break;
        case 219:
          shift = 42;
          break;
        case 220:
          shift = 179;
          break;
        case 221:
          shift = 70;
          break;
        case 222:
          shift = 48;
          break;
        case 223:
          shift = 172;
          break;
        case 224:
          shift = 102;
          break;
        case 225:
          shift = 190;
          break;
        case 226:
          shift = 119;
          break;
        case 227:
          shift = 197;
          break;
        case 228:
          shift = 133;
          break;
        case 229:
          shift = 253;
          break;
        case 230:
          shift = 192;
          break;
        case 231:
          shift = 60;
          break;
        case 232:
          shift = 185;
          break;
        case 233:
          shift = 25;
          break;
        case 234:
          shift = 91;
          break;
        case 235:
          shift = 96;
          break;
        case 236:
          shift = 156;
          break;
        case 237:
          shift = 250;
          break;
        case 238:
          shift = 24;
          break;
        case 239:
          shift = 196;
          break;
        case 240:
          shift = 100;
          break;
        case 241:
          shift = 99;
          break;
        case 242:
          shift = 88;
          break;
        case 243:
          shift = 40;
          break;
        case 244:
          shift = 147;
          break;
        case 245:
          shift = 82;
          break;
        case 246:
          shift = 83;
          break;
        case 247:
          shift = 26;
          break;
        case 248:
          shift = 116;
          break;
        case 249:
          shift = 146;
          break;
        case 250:
          shift = 2;
          break;
        case 251:
          shift = 22;
          break;
        case 252:
          shift = 231;
          break;
        case 253:
          shift = 31;
          break;
        case 254:
          shift = 61;
          break;
        default:
          shift = 107;
      }

      int mixed = key ^ seed;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }

      decodedCache[slot] = new String(chars).intern();
    }

    return decodedCache[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
