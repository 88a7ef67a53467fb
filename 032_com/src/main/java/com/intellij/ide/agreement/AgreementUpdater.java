package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ActionContext2;
import com.intellij.ide.licensing.ConsentInfo;
import com.intellij.ide.licensing.EncodedAssetBase;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.jbaaccount.model.AssetResource;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.serialization.Flags;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger logger;
  private static final String STATIC_TEXT;
  @NotNull
  private final String clientId;
  @NotNull
  private final String productCode;
  private final long buildDate;
  private final boolean eap;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table from the packed data chunks.
  static {
    long key = 29925093121740L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int position = -1;
    int seed = 79;
    boolean secondPart = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 17;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 67;
            break;
          case 3:
            mask = 32;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 83;
            break;
          default:
            mask = 81;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      seed = 78;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
    STATIC_TEXT = decode(-2055971988, 2055962810, (int) key);
    logger = Logger.getInstance(decode(-2055964020 - 7963, 2055964020 + 12342, (int) key));
  }

  public AgreementUpdater(@NotNull String clientId, @NotNull String productCode) {
    long key = 79157531907630L;
    int flowFlag = FlowGuard.primary();
    this.clientId = clientId;
    this.productCode = productCode;
    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decode(-1284617070 - 30970, -1284617070 + -(char) -26772, (int) key),
        Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
    eap = appInfo.isEAP();
    if (flowFlag == 0) {
      ActionContext2.init(new String[5]);
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(productCode);
    return version;
  }

  public void updateAgreement() {
    long key = 38723121643004L;
    long contextKey = key ^ 0x82082b92638L;
    long consentKey = key ^ 0x4215673453a3L;
    long assetKey = key ^ 0x2b2279db16adL;
    long serviceKey = key ^ 0x2fc30f8e0af2L;
    long serviceDataKey = key ^ 0x76724821dc5L;
    long fallbackIdKey = key ^ 0x1e91537155baL;
    long packedKey = key ^ 0x42cb7bac97c6L;
    int keyHigh = (int) (packedKey >>> 48);
    int keyMiddle = (int) (packedKey << 16 >>> 32);
    int keyLow = (int) (packedKey << 48 >>> 48);
    int flowFlag = FlowGuard.primary();
    Version version = getAcceptedVersion();
    if (flowFlag != 0) {
      if (version.isUnknown()) return;

      logger.info(decode(303558120 - (char) -19043, -303558120 - -(char) -18756, (int) key) + productCode
          + decode(303558120 - (char) -19040, 303558120 - (char) -15612, (int) key));
    }

    // The calls below are resolved by key through ReflectionHelper.
    try {
      String deviceId = null;
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.findMethod(-286425549781103801L, key);
      ActionContext2 context;
      try {
        context = (ActionContext2) contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.args(consentKey);
      Method consentMethod = ReflectionHelper.findMethod(-264591495505021446L, key);
      ConsentInfo consentInfo;
      try {
        consentInfo = (ConsentInfo) consentMethod.invoke(context, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assetArgs = ReflectionHelper.args(assetKey);
      Method assetMethod = ReflectionHelper.findMethod(-264695953053112238L, key);
      AssetResource agreementData;
      try {
        agreementData = (AssetResource) assetMethod.invoke(consentInfo, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionHelper.args(serviceKey);
      Method serviceMethod = ReflectionHelper.findMethod(-270084551472961521L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceDataArgs = ReflectionHelper.args(serviceDataKey);
      Method serviceDataMethod = ReflectionHelper.findMethod(-257347594674278229L, key);
      Object serviceData;
      try {
        serviceData = serviceDataMethod.invoke(service, serviceDataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] agreementIdArgs = ReflectionHelper.noArgs();
      Method agreementIdMethod = ReflectionHelper.findMethod(-257301953753130910L, key);
      String agreementId;
      try {
        agreementId = (String) agreementIdMethod.invoke(serviceData, agreementIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flowFlag == 0 || agreementData instanceof EncodedAssetBase) {
        EncodedAssetBase encodedAsset = (EncodedAssetBase) agreementData;
        String encodedText;
        if (flowFlag == 0) {
          encodedText = agreementId;
        } else {
          if (agreementId == null) {
            Object[] fallbackArgs = ReflectionHelper.args(fallbackIdKey);
            Method fallbackMethod = ReflectionHelper.findMethod(-268330804910818382L, key);
            try {
              agreementId = (String) fallbackMethod.invoke(encodedAsset, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] textArgs = ReflectionHelper.args((char) keyHigh, keyMiddle, keyLow);
          Method textMethod = ReflectionHelper.findMethod(-43751017063894244L, key);
          try {
            encodedText = (String) textMethod.invoke(encodedAsset, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        deviceId = encodedText;
      }

      try {
        fetchAgreement(version, deviceId, agreementId);
      } catch (Throwable e) {
        // failures are ignored
      }
    } catch (Throwable e) {
      // failures are ignored
    }
  }
  
  private void fetchAgreement(@NotNull Version currentVersion, @Nullable String deviceId, @Nullable String agreementId) throws IOException, Flags {
    try {
      long key = 90187321733394L;
      long requestKey = key ^ 0x483eb8e0a753L;
      int flowFlag = FlowGuard.secondary();
      String errorText = null;
      try {
        try {
          Object[] requestArgs = ReflectionHelper.args(clientId, productCode, currentVersion.toString(), deviceId, agreementId,
              null, buildDate, requestKey, eap);
          Method requestMethod = ReflectionHelper.findMethod(8299561123323883524L, key);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ResponseCode responseCode = null;
          if (flowFlag == 0) {
            Object[] codeArgs = ReflectionHelper.noArgs();
            Method codeMethod = ReflectionHelper.findMethod(8457107057999532958L, key);
            try {
              responseCode = (ResponseCode) codeMethod.invoke(response, codeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flowFlag == 0 && responseCode == ResponseCode.OK) {
            Object[] textArgs = ReflectionHelper.noArgs();
            Method textMethod = ReflectionHelper.findMethod(8449318584605297299L, key);
            final String consentText;
            try {
              consentText = (String) textMethod.invoke(response, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (consentText != null && !consentText.isEmpty()) {
              logger.info(decode(-1598398650 + -(char) -21857, -1598398650 - 24997, (int) key) + productCode
                  + decode(-1598398650 + -(char) -21850, -1598398650 - 24791, (int) key));
              EndUserAgreement.updateContent(productCode, consentText);
            } else {
              logger.info(decode(-1598398650 + -(char) -21851, 1598398650 + (char) -31011, (int) key) + productCode
                  + decode(-1598398650 + -(char) -21852, 1598398650 + (char) -22901, (int) key));
            }
          } else {
            Object[] errorArgs = ReflectionHelper.noArgs();
            Method errorMethod = ReflectionHelper.findMethod(8449397522983846814L, key);
            try {
              errorText = (String) errorMethod.invoke(response, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IOException | Flags e) {
          errorText = e.getMessage();
          throw e;
        }
      } catch (Throwable e) {
        if (errorText != null) {
          logger.info(decode(-1598398650 + -(char) -21863, 1598398650 + (char) -12094, (int) key) + productCode
              + decode(-1598398650 + -(char) -21864, 1598398650 + (char) -23297, (int) key) + errorText);
        }
        throw e;
      }
      if (errorText != null) {
        logger.info(decode(-1598398650 + -(char) -21853, 1598398650 + (char) -16509, (int) key) + productCode
            + decode(-1598398650 + -(char) -21862, -1598398650 + -(char) -10001, (int) key) + errorText);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes one entry of the string table and caches the result.
  private static String decode(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffc5b6) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 27;
          break;
        case 1:
          shift = 8;
          break;
        case 2:
          shift = 174;
          break;
        case 3:
          shift = 209;
          break;
        case 4:
          shift = 189;
          break;
        case 5:
          shift = 6;
          break;
        case 6:
          shift = 251;
          break;
        case 7:
          shift = 57;
          break;
        case 8:
          shift = 44;
          break;
        case 9:
          shift = 87;
          break;
        case 10:
          shift = 22;
          break;
        case 11:
          shift = 46;
          break;
        case 12:
          shift = 73;
          break;
        case 13:
          shift = 66;
          break;
        case 14:
          shift = 241;
          break;
        case 15:
          shift = 59;
          break;
        case 16:
          shift = 160;
          break;
        case 17:
          shift = 80;
          break;
        case 18:
          shift = 146;
          break;
        case 19:
          shift = 182;
          break;
        case 20:
          shift = 223;
          break;
        case 21:
          shift = 106;
          break;
        case 22:
          shift = 149;
          break;
        case 23:
          shift = 111;
          break;
        case 24:
          shift = 179;
          break;
        case 25:
          shift = 53;
          break;
        case 26:
          shift = 201;
          break;
        case 27:
          shift = 45;
          break;
        case 28:
          shift = 180;
          break;
        case 29:
          shift = 84;
          break;
        case 30:
          shift = 178;
          break;
        case 31:
          shift = 161;
          break;
        case 32:
          shift = 221;
          break;
        case 33:
          shift = 28;
          break;
        case 34:
          shift = 198;
          break;
        case 35:
          shift = 192;
          break;
        case 36:
          shift = 177;
          break;
        case 37:
          shift = 154;
          break;
        case 38:
          shift = 92;
          break;
        case 39:
          shift = 153;
          break;
        case 40:
          shift = 155;
          break;
        case 41:
          shift = 24;
          break;
        case 42:
          shift = 23;
          break;
        case 43:
          shift = 171;
          break;
        case 44:
          shift = 47;
          break;
        case 45:
          shift = 34;
          break;
        case 46:
          shift = 254;
          break;
        case 47:
          shift = 90;
          break;
        case 48:
          shift = 29;
          break;
        case 49:
          shift = 225;
          break;
        case 50:
          shift = 61;
          break;
        case 51:
          shift = 77;
          break;
        case 52:
          shift = 41;
          break;
        case 53:
          shift = 107;
          break;
        case 54:
          shift = 20;
          break;
        case 55:
          shift = 134;
          break;
        case 56:
          shift = 196;
          break;
        case 57:
          shift = 255;
          break;
        case 58:
          shift = 152;
          break;
        case 59:
          shift = 13;
          break;
        case 60:
          shift = 127;
          break;
        case 61:
          shift = 86;
          break;
        case 62:
          shift = 159;
          break;
        case 63:
          shift = 205;
          break;
        case 64:
          shift = 164;
          break;
        case 65:
          shift = 235;
          break;
        case 66:
          shift = 75;
          break;
        case 67:
          shift = 244;
          break;
        case 68:
          shift = 206;
          break;
        case 69:
          shift = 183;
          break;
        case 70:
          shift = 122;
          break;
        case 71:
          shift = 143;
          break;
        case 72:
          shift = 220;
          break;
        case 73:
          shift = 60;
          break;
        case 74:
          shift = 14;
          break;
        case 75:
          shift = 232;
          break;
        case 76:
          shift = 217;
          break;
        case 77:
          shift = 157;
          break;
        case 78:
          shift = 105;
          break;
        case 79:
          shift = 50;
          break;
        case 80:
          shift = 138;
          break;
        case 81:
          shift = 193;
          break;
        case 82:
          shift = 156;
          break;
        case 83:
          shift = 85;
          break;
        case 84:
          shift = 243;
          break;
        case 85:
          shift = 88;
          break;
        case 86:
          shift = 128;
          break;
        case 87:
          shift = 63;
          break;
        case 88:
          shift = 35;
          break;
        case 89:
          shift = 253;
          break;
        case 90:
          shift = 33;
          break;
        case 91:
          shift = 102;
          break;
        case 92:
          shift = 36;
          break;
        case 93:
          shift = 238;
          break;
        case 94:
          shift = 249;
          break;
        case 95:
          shift = 78;
          break;
        case 96:
          shift = 104;
          break;
        case 97:
          shift = 166;
          break;
        case 98:
          shift = 89;
          break;
        case 99:
          shift = 98;
          break;
        case 100:
          shift = 83;
          break;
        case 101:
          shift = 114;
          break;
        case 102:
          shift = 37;
          break;
        case 103:
          shift = 42;
          break;
        case 104:
          shift = 118;
          break;
        case 105:
          shift = 242;
          break;
        case 106:
          shift = 54;
          break;
        case 107:
          shift = 167;
          break;
        case 108:
          shift = 121;
          break;
        case 109:
          shift = 204;
          break;
        case 110:
          shift = 203;
          break;
        case 111:
          shift = 173;
          break;
        case 112:
          shift = 129;
          break;
        case 113:
          shift = 184;
          break;
        case 114:
          shift = 239;
          break;
        case 115:
          shift = 18;
          break;
        case 116:
          shift = 21;
          break;
        case 117:
          shift = 112;
          break;
        case 118:
          shift = 234;
          break;
        case 119:
          shift = 130;
          break;
        case 120:
          shift = 240;
          break;
        case 121:
          shift = 97;
          break;
        case 122:
          shift = 117;
          break;
        case 123:
          shift = 12;
          break;
        case 124:
          shift = 188;
          break;
        case 125:
          shift = 197;
          break;
        case 126:
          shift = 64;
          break;
        case 127:
          shift = 43;
          break;
        case 128:
          shift = 70;
          break;
        case 129:
          shift = 158;
          break;
        case 130:
          shift = 165;
          break;
        case 131:
          shift = 96;
          break;
        case 132:
          shift = 48;
          break;
        case 133:
          shift = 226;
          break;
        case 134:
          shift = 38;
          break;
        case 135:
          shift = 109;
          break;
        case 136:
          shift = 15;
          break;
        case 137:
          shift = 123;
          break;
        case 138:
          shift = 72;
          break;
        case 139:
          shift = 172;
          break;
        case 140:
          shift = 186;
          break;
        case 141:
          shift = 99;
          break;
        case 142:
          shift = 52;
          break;
        case 143:
          shift = 113;
          break;
        case 144:
          shift = 125;
          break;
        case 145:
          shift = 101;
          break;
        case 146:
          shift = 126;
          break;
        case 147:
          shift = 49;
          break;
        case 148:
          shift = 222;
          break;
        case 149:
          shift = 229;
          break;
        case 150:
          shift = 25;
          break;
        case 151:
          shift = 0;
          break;
        case 152:
          shift = 137;
          break;
        case 153:
          shift = 246;
          break;
        case 154:
          shift = 252;
          break;
        case 155:
          shift = 211;
          break;
        case 156:
          shift = 208;
          break;
        case 157:
          shift = 94;
          break;
        case 158:
          shift = 169;
          break;
        case 159:
          shift = 162;
          break;
        case 160:
          shift = 26;
          break;
        case 161:
          shift = 132;
          break;
        case 162:
          shift = 2;
          break;
        case 163:
          shift = 185;
          break;
        case 164:
          shift = 110;
          break;
        case 165:
          shift = 181;
          break;
        case 166:
          shift = 139;
          break;
        case 167:
          shift = 82;
          break;
        case 168:
          shift = 91;
          break;
        case 169:
          shift = 133;
          break;
        case 170:
          shift = 207;
          break;
        case 171:
          shift = 170;
          break;
        case 172:
          shift = 40;
          break;
        case 173:
          shift = 9;
          break;
        case 174:
          shift = 250;
          break;
        case 175:
          shift = 55;
          break;
        case 176:
          shift = 56;
          break;
        case 177:
          shift = 194;
          break;
        case 178:
          shift = 190;
          break;
        case 179:
          shift = 214;
          break;
        case 180:
          shift = 191;
          break;
        case 181:
          shift = 65;
          break;
        case 182:
          shift = 237;
          break;
        case 183:
          shift = 39;
          break;
        case 184:
          shift = 210;
          break;
        case 185:
          shift = 51;
          break;
        case 186:
          shift = 227;
          break;
        case 187:
          shift = 67;
          break;
        case 188:
          shift = 163;
          break;
        case 189:
          shift = 236;
          break;
        case 190:
          shift = 176;
          break;
        case 191:
          shift = 131;
          break;
        case 192:
          shift = 228;
          break;
        case 193:
          shift = 16;
          break;
        case 194:
          shift = 212;
          break;
        case 195:
          shift = 103;
          break;
        case 196:
          shift = 108;
          break;
        case 197:
          shift = 81;
          break;
        case 198:
          shift = 202;
          break;
        case 199:
          shift = 7;
          break;
        case 200:
          shift = 195;
          break;
        case 201:
          shift = 141;
          break;
        case 202:
          shift = 69;
          break;
        case 203:
          shift = 216;
          break;
        case 204:
          shift = 115;
          break;
        case 205:
          shift = 74;
          break;
        case 206:
          shift = 215;
          break;
        case 207:
          shift = 71;
          break;
        case 208:
          shift = 136;
          break;
        case 209:
          shift = 76;
          break;
        case 210:
          shift = 62;
          break;
        case 211:
          shift = 68;
          break;
        case 212:
          shift = 30;
          break;
        case 213:
          shift = 79;
          break;
        case 214:
          shift = 31;
          break;
        case 215:
          shift = 147;
          break;
        case 216:
          shift = 148;
          break;
        case 217:
          shift = 230;
          break;
        case 218:
          shift = 175;
          break;
        case 219:
          shift = 168;
          break;
        case 220:
          shift = 144;
          break;
        case 221:
          shift = 100;
          break;
        case 222:
          shift = 245;
          break;
        case 223:
          shift = 4;
          break;
        case 224:
          shift = 145;
          break;
        case 225:
          shift = 11;
          break;
        case 226:
          shift = 116;
          break;
        case 227:
          shift = 32;
          break;
        case 228:
          shift = 135;
          break;
        case 229:
          shift = 248;
          break;
        case 230:
          shift = 150;
          break;
        case 231:
          shift = 93;
          break;
        case 232:
          shift = 142;
          break;
        case 233:
          shift = 5;
          break;
        case 234:
          shift = 1;
          break;
        case 235:
          shift = 219;
          break;
        case 236:
          shift = 187;
          break;
        case 237:
          shift = 17;
          break;
        case 238:
          shift = 10;
          break;
        case 239:
          shift = 140;
          break;
        case 240:
          shift = 213;
          break;
        case 241:
          shift = 58;
          break;
        case 242:
          shift = 224;
          break;
        case 243:
          shift = 233;
          break;
        case 244:
          shift = 231;
          break;
        case 245:
          shift = 19;
          break;
        case 246:
          shift = 119;
          break;
        case 247:
          shift = 151;
          break;
        case 248:
          shift = 120;
          break;
        case 249:
          shift = 200;
          break;
        case 250:
          shift = 199;
          break;
        case 251:
          shift = 95;
          break;
        case 252:
          shift = 3;
          break;
        case 253:
          shift = 218;
          break;
        case 254:
          shift = 124;
          break;
        default:
          shift = 247;
          break;
      }
      int mix = salt ^ key;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
