package com.intellij.ide.agreement;

import com.intellij.account.model.Handle;
import com.intellij.ide.remote.AuthSession;
import com.intellij.ide.remote.RemoteAgreementService;
import com.intellij.ide.remote.AgreementContentProvider;
import com.intellij.ide.remote.LicenseSession;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.codewithme.cipher.ParseFlags;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndUserAgreementFetcher {
  private static final Logger LOG;

  private static final String productName;

  @NotNull
  private final String clientId;
  @NotNull
  private final String productCode;
  private final long buildDate;
  private final boolean eap;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Builds the encoded string table from two packed blocks of chunks
  static {
    long key = 74311899020458L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    int xorKey = 79;
    boolean secondBlock = false;
    offset++;
    String chunk = data.substring(offset, offset + chunkLength);
    while (true) {
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 113;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 54;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 102;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (xorKey ^ mask));
        pos++;
      }
      while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
      }
      else if (secondBlock) {
        break;
      }
      else {
        data = "";
        dataLength = "".length();
        chunkLength = '\u000f';
        offset = -1;
        xorKey = 116;
        secondBlock = true;
      }
      offset++;
      chunk = data.substring(offset, offset + chunkLength);
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
    productName = decodeString(-374863410, 374864863, (int)key);
    LOG = Logger.getInstance(decodeString(-374860200 - 3205, 374860200 - 4912, (int)key));
  }

  public EndUserAgreementFetcher(@NotNull String clientId, @NotNull String productCode) {
    long key = 74397983292030L;
    this.clientId = clientId;
    this.productCode = productCode;
    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-559799970 - -11694, -559799970 - -2345, (int)key), Locale.US).format(
      appInfo.getMajorReleaseBuildDate().getTime())
    );
    eap = appInfo.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(productCode);
    return version;
  }

  public void fetchAgreement() {
    long key = 115043459037012L;
    long sessionKey = key ^ 0x23a3004e42aaL;
    int sessionHigh = (int)(sessionKey >>> 32);
    int sessionMiddle = (int)(sessionKey << 32 >>> 48);
    int sessionLow = (int)(sessionKey << 48 >>> 48);
    long serviceKey = key ^ 0x65a561631ccaL;
    long handleKey = key ^ 0x7f67a235871fL;
    long licenseManagerKey = key ^ 0x6a19add2829eL;
    int licenseManagerHigh = (int)(licenseManagerKey >>> 32);
    int licenseManagerMiddle = (int)(licenseManagerKey << 32 >>> 48);
    int licenseManagerLow = (int)(licenseManagerKey << 48 >>> 48);
    long licenseInfoKey = key ^ 0x28f36b8c8f55L;
    long agreementIdKey = key ^ 0x26a350e8f6a2L;
    long contentIdKey = key ^ 0x26ec131bb1deL;
    int contentIdHigh = (int)(contentIdKey >>> 32);
    int contentIdMiddle = (int)(contentIdKey << 32 >>> 48);
    int contentIdLow = (int)(contentIdKey << 48 >>> 48);
    Version version = getAcceptedVersion();
    if (!version.isUnknown()) {
      LOG.info(decodeString(1534960770 - 8795, 1534960770 - 8260, (int)key) + productCode
               + decodeString(1534960770 - 8798, 1534960770 + 3392, (int)key));
      try {
        String agreementId = null;
        String contentId = null;
        // the calls below are resolved reflectively by key
        Object[] sessionArgs = ReflectionHelper.argsFromParts(sessionHigh, sessionMiddle, (char)sessionLow);
        Method sessionMethod = ReflectionHelper.resolveMethod(8503181680315496608L, key);
        AuthSession session;
        try {
          session = (AuthSession)sessionMethod.invoke(null, sessionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] serviceArgs = ReflectionHelper.argsFromKey(serviceKey);
        Method serviceMethod = ReflectionHelper.resolveMethod(8531184172949033735L, key);
        RemoteAgreementService remoteAgreementService;
        try {
          remoteAgreementService = (RemoteAgreementService)serviceMethod.invoke(session, serviceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] handleArgs = ReflectionHelper.argsFromKey(handleKey);
        Method handleMethod = ReflectionHelper.resolveMethod(8530995857987567164L, key);
        Handle handle;
        try {
          handle = (Handle)handleMethod.invoke(remoteAgreementService, handleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (session instanceof LicenseSession) {
          LicenseSession licenseSession = (LicenseSession)session;
          Object[] licenseManagerArgs = ReflectionHelper.argsFromParts(licenseManagerHigh, licenseManagerMiddle, (char)licenseManagerLow);
          Method licenseManagerMethod = ReflectionHelper.resolveMethod(8507884412936096299L, key);
          Object licenseManager;
          try {
            licenseManager = licenseManagerMethod.invoke(licenseSession, licenseManagerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] licenseInfoArgs = ReflectionHelper.argsFromKey(licenseInfoKey);
          Method licenseInfoMethod = ReflectionHelper.resolveMethod(8508111585661929236L, key);
          Object licenseInfo;
          try {
            licenseInfo = licenseInfoMethod.invoke(licenseManager, licenseInfoArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] agreementIdArgs = ReflectionHelper.emptyArgs();
          Method agreementIdMethod = ReflectionHelper.resolveMethod(8531251530986264736L, key);
          try {
            agreementId = (String)agreementIdMethod.invoke(licenseInfo, agreementIdArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (handle instanceof AgreementContentProvider) {
          AgreementContentProvider provider = (AgreementContentProvider)handle;
          if (agreementId == null) {
            Object[] agreementIdArgs = ReflectionHelper.argsFromKey(agreementIdKey);
            Method agreementIdMethod = ReflectionHelper.resolveMethod(8510238224994952965L, key);
            try {
              agreementId = (String)agreementIdMethod.invoke(provider, agreementIdArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] contentIdArgs = ReflectionHelper.argsFromParts(contentIdHigh, contentIdMiddle, (char)contentIdLow);
          Method contentIdMethod = ReflectionHelper.resolveMethod(8559131275113422014L, key);
          try {
            contentId = (String)contentIdMethod.invoke(provider, contentIdArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          requestAgreement(version, contentId, agreementId);
        }
        catch (Throwable unused) {
          // ignore
        }
      }
      catch (Throwable unused) {
        // ignore
      }
    }
  }

  private void requestAgreement(@NotNull Version version, @Nullable String contentId, @Nullable String agreementId) throws IOException, ParseFlags {
    long key = 43822959736761L;
    long requestKey = key ^ 0x6901f9f0b906L;
    String message = null;
    try {
      try {
        Object[] requestArgs = ReflectionHelper.argsForRequest(clientId, productCode, version.toString(), requestKey, contentId, agreementId, null, buildDate, eap);
        Method requestMethod = ReflectionHelper.resolveMethod(-5292889143290790259L, key);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse)requestMethod.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] codeArgs = ReflectionHelper.emptyArgs();
        Method codeMethod = ReflectionHelper.resolveMethod(-5423843461536061543L, key);
        ResponseCode code;
        try {
          code = (ResponseCode)codeMethod.invoke(response, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (code == ResponseCode.OK) {
          Object[] bodyArgs = ReflectionHelper.emptyArgs();
          Method bodyMethod = ReflectionHelper.resolveMethod(-5423131304296711074L, key);
          String body;
          try {
            body = (String)bodyMethod.invoke(response, bodyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (body != null && !body.isEmpty()) {
            LOG.info(decodeString(-1408478220 - -(char)-4396, -1408478220 - -(char)-2153, (int)key) + productCode
                     + decodeString(-1408478220 - -(char)-4389, -1408478220 - -(char)-18951, (int)key));
            EndUserAgreement.updateContent(productCode, body);
          }
          else {
            LOG.info(decodeString(-1408478220 - -(char)-4390, -1408478220 - -(char)-2690, (int)key) + productCode
                     + decodeString(-1408478220 - -(char)-4391, 1408347150 + (char)-5297, (int)key));
          }
        }
        else {
          Object[] messageArgs = ReflectionHelper.emptyArgs();
          Method messageMethod = ReflectionHelper.resolveMethod(-5423749830679101167L, key);
          try {
            message = (String)messageMethod.invoke(response, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IOException | ParseFlags e) {
        message = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (message != null) {
        LOG.info(decodeString(-1408478220 - -(char)-4402, 1408478220 - (char)-14261, (int)key) + productCode
                 + decodeString(-1408478220 - -(char)-4403, 1408478220 - (char)-15311, (int)key) + message);
      }
      throw rethrow(e);
    }
    if (message != null) {
      LOG.info(decodeString(-1408478220 - -(char)-4392, -1408478220 - -(char)-21405, (int)key) + productCode
               + decodeString(-1408478220 - -(char)-4401, 1408478220 - (char)-15845, (int)key) + message);
    }
  }

  // Decodes an entry of the string table and caches it
  private static String decodeString(int id, int idx, int mask) {
    int index = (id ^ mask ^ 0xfffff572) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 61;
          break;
        case 1:
          seed = 128;
          break;
        case 2:
          seed = 116;
          break;
        case 3:
          seed = 55;
          break;
        case 4:
          seed = 87;
          break;
        case 5:
          seed = 190;
          break;
        case 6:
          seed = 245;
          break;
        case 7:
          seed = 224;
          break;
        case 8:
          seed = 235;
          break;
        case 9:
          seed = 203;
          break;
        case 10:
          seed = 35;
          break;
        case 11:
          seed = 236;
          break;
        case 12:
          seed = 173;
          break;
        case 13:
          seed = 160;
          break;
        case 14:
          seed = 132;
          break;
        case 15:
          seed = 131;
          break;
        case 16:
          seed = 120;
          break;
        case 17:
          seed = 17;
          break;
        case 18:
          seed = 148;
          break;
        case 19:
          seed = 228;
          break;
        case 20:
          seed = 99;
          break;
        case 21:
          seed = 29;
          break;
        case 22:
          seed = 170;
          break;
        case 23:
          seed = 119;
          break;
        case 24:
          seed = 162;
          break;
        case 25:
          seed = 60;
          break;
        case 26:
          seed = 204;
          break;
        case 27:
          seed = 25;
          break;
        case 28:
          seed = 181;
          break;
        case 29:
          seed = 30;
          break;
        case 30:
          seed = 66;
          break;
        case 31:
          seed = 214;
          break;
        case 32:
          seed = 222;
          break;
        case 33:
          seed = 217;
          break;
        case 34:
          seed = 157;
          break;
        case 35:
          seed = 241;
          break;
        case 36:
          seed = 69;
          break;
        case 37:
          seed = 134;
          break;
        case 38:
          seed = 0;
          break;
        case 39:
          seed = 127;
          break;
        case 40:
          seed = 39;
          break;
        case 41:
          seed = 215;
          break;
        case 42:
          seed = 48;
          break;
        case 43:
          seed = 92;
          break;
        case 44:
          seed = 198;
          break;
        case 45:
          seed = 194;
          break;
        case 46:
          seed = 23;
          break;
        case 47:
          seed = 100;
          break;
        case 48:
          seed = 212;
          break;
        case 49:
          seed = 238;
          break;
        case 50:
          seed = 110;
          break;
        case 51:
          seed = 114;
          break;
        case 52:
          seed = 171;
          break;
        case 53:
          seed = 155;
          break;
        case 54:
          seed = 83;
          break;
        case 55:
          seed = 230;
          break;
        case 56:
          seed = 14;
          break;
        case 57:
          seed = 57;
          break;
        case 58:
          seed = 145;
          break;
        case 59:
          seed = 103;
          break;
        case 60:
          seed = 93;
          break;
        case 61:
          seed = 49;
          break;
        case 62:
          seed = 104;
          break;
        case 63:
          seed = 56;
          break;
        case 64:
          seed = 200;
          break;
        case 65:
          seed = 240;
          break;
        case 66:
          seed = 231;
          break;
        case 67:
          seed = 142;
          break;
        case 68:
          seed = 97;
          break;
        case 69:
          seed = 187;
          break;
        case 70:
          seed = 149;
          break;
        case 71:
          seed = 41;
          break;
        case 72:
          seed = 152;
          break;
        case 73:
          seed = 50;
          break;
        case 74:
          seed = 5;
          break;
        case 75:
          seed = 163;
          break;
        case 76:
          seed = 237;
          break;
        case 77:
          seed = 195;
          break;
        case 78:
          seed = 188;
          break;
        case 79:
          seed = 26;
          break;
        case 80:
          seed = 164;
          break;
        case 81:
          seed = 47;
          break;
        case 82:
          seed = 16;
          break;
        case 83:
          seed = 177;
          break;
        case 84:
          seed = 191;
          break;
        case 85:
          seed = 254;
          break;
        case 86:
          seed = 45;
          break;
        case 87:
          seed = 28;
          break;
        case 88:
          seed = 58;
          break;
        case 89:
          seed = 42;
          break;
        case 90:
          seed = 108;
          break;
        case 91:
          seed = 229;
          break;
        case 92:
          seed = 98;
          break;
        case 93:
          seed = 12;
          break;
        case 94:
          seed = 186;
          break;
        case 95:
          seed = 36;
          break;
        case 96:
          seed = 88;
          break;
        case 97:
          seed = 117;
          break;
        case 98:
          seed = 252;
          break;
        case 99:
          seed = 178;
          break;
        case 100:
          seed = 180;
          break;
        case 101:
          seed = 253;
          break;
        case 102:
          seed = 193;
          break;
        case 103:
          seed = 136;
          break;
        case 104:
          seed = 84;
          break;
        case 105:
          seed = 38;
          break;
        case 106:
          seed = 11;
          break;
        case 107:
          seed = 143;
          break;
        case 108:
          seed = 13;
          break;
        case 109:
          seed = 15;
          break;
        case 110:
          seed = 18;
          break;
        case 111:
          seed = 51;
          break;
        case 112:
          seed = 70;
          break;
        case 113:
          seed = 207;
          break;
        case 114:
          seed = 137;
          break;
        case 115:
          seed = 216;
          break;
        case 116:
          seed = 67;
          break;
        case 117:
          seed = 250;
          break;
        case 118:
          seed = 125;
          break;
        case 119:
          seed = 154;
          break;
        case 120:
          seed = 65;
          break;
        case 121:
          seed = 44;
          break;
        case 122:
          seed = 141;
          break;
        case 123:
          seed = 227;
          break;
        case 124:
          seed = 43;
          break;
        case 125:
          seed = 10;
          break;
        case 126:
          seed = 192;
          break;
        case 127:
          seed = 62;
          break;
        case 128:
          seed = 246;
          break;
        case 129:
          seed = 22;
          break;
        case 130:
          seed = 40;
          break;
        case 131:
          seed = 91;
          break;
        case 132:
          seed = 189;
          break;
        case 133:
          seed = 54;
          break;
        case 134:
          seed = 126;
          break;
        case 135:
          seed = 172;
          break;
        case 136:
          seed = 111;
          break;
        case 137:
          seed = 179;
          break;
        case 138:
          seed = 146;
          break;
        case 139:
          seed = 183;
          break;
        case 140:
          seed = 174;
          break;
        case 141:
          seed = 122;
          break;
        case 142:
          seed = 249;
          break;
        case 143:
          seed = 7;
          break;
        case 144:
          seed = 102;
          break;
        case 145:
          seed = 113;
          break;
        case 146:
          seed = 138;
          break;
        case 147:
          seed = 233;
          break;
        case 148:
          seed = 211;
          break;
        case 149:
          seed = 243;
          break;
        case 150:
          seed = 140;
          break;
        case 151:
          seed = 202;
          break;
        case 152:
          seed = 197;
          break;
        case 153:
          seed = 101;
          break;
        case 154:
          seed = 208;
          break;
        case 155:
          seed = 21;
          break;
        case 156:
          seed = 213;
          break;
        case 157:
          seed = 32;
          break;
        case 158:
          seed = 218;
          break;
        case 159:
          seed = 159;
          break;
        case 160:
          seed = 251;
          break;
        case 161:
          seed = 24;
          break;
        case 162:
          seed = 90;
          break;
        case 163:
          seed = 201;
          break;
        case 164:
          seed = 151;
          break;
        case 165:
          seed = 161;
          break;
        case 166:
          seed = 77;
          break;
        case 167:
          seed = 205;
          break;
        case 168:
          seed = 72;
          break;
        case 169:
          seed = 221;
          break;
        case 170:
          seed = 209;
          break;
        case 171:
          seed = 63;
          break;
        case 172:
          seed = 210;
          break;
        case 173:
          seed = 31;
          break;
        case 174:
          seed = 247;
          break;
        case 175:
          seed = 34;
          break;
        case 176:
          seed = 223;
          break;
        case 177:
          seed = 166;
          break;
        case 178:
          seed = 4;
          break;
        case 179:
          seed = 85;
          break;
        case 180:
          seed = 82;
          break;
        case 181:
          seed = 169;
          break;
        case 182:
          seed = 182;
          break;
        case 183:
          seed = 219;
          break;
        case 184:
          seed = 124;
          break;
        case 185:
          seed = 3;
          break;
        case 186:
          seed = 121;
          break;
        case 187:
          seed = 73;
          break;
        case 188:
          seed = 168;
          break;
        case 189:
          seed = 9;
          break;
        case 190:
          seed = 8;
          break;
        case 191:
          seed = 106;
          break;
        case 192:
          seed = 150;
          break;
        case 193:
          seed = 184;
          break;
        case 194:
          seed = 2;
          break;
        case 195:
          seed = 71;
          break;
        case 196:
          seed = 95;
          break;
        case 197:
          seed = 78;
          break;
        case 198:
          seed = 248;
          break;
        case 199:
          seed = 74;
          break;
        case 200:
          seed = 89;
          break;
        case 201:
          seed = 52;
          break;
        case 202:
          seed = 19;
          break;
        case 203:
          seed = 59;
          break;
        case 204:
          seed = 196;
          break;
        case 205:
          seed = 75;
          break;
        case 206:
          seed = 80;
          break;
        case 207:
          seed = 33;
          break;
        case 208:
          seed = 156;
          break;
        case 209:
          seed = 68;
          break;
        case 210:
          seed = 109;
          break;
        case 211:
          seed = 115;
          break;
        case 212:
          seed = 244;
          break;
        case 213:
          seed = 165;
          break;
        case 214:
          seed = 105;
          break;
        case 215:
          seed = 242;
          break;
        case 216:
          seed = 239;
          break;
        case 217:
          seed = 167;
          break;
        case 218:
          seed = 6;
          break;
        case 219:
          seed = 96;
          break;
        case 220:
          seed = 144;
          break;
        case 221:
          seed = 53;
          break;
        case 222:
          seed = 79;
          break;
        case 223:
          seed = 175;
          break;
        case 224:
          seed = 185;
          break;
        case 225:
          seed = 135;
          break;
        case 226:
          seed = 226;
          break;
        case 227:
          seed = 130;
          break;
        case 228:
          seed = 133;
          break;
        case 229:
          seed = 232;
          break;
        case 230:
          seed = 147;
          break;
        case 231:
          seed = 20;
          break;
        case 232:
          seed = 64;
          break;
        case 233:
          seed = 153;
          break;
        case 234:
          seed = 255;
          break;
        case 235:
          seed = 81;
          break;
        case 236:
          seed = 225;
          break;
        case 237:
          seed = 94;
          break;
        case 238:
          seed = 1;
          break;
        case 239:
          seed = 206;
          break;
        case 240:
          seed = 220;
          break;
        case 241:
          seed = 46;
          break;
        case 242:
          seed = 107;
          break;
        case 243:
          seed = 129;
          break;
        case 244:
          seed = 86;
          break;
        case 245:
          seed = 199;
          break;
        case 246:
          seed = 234;
          break;
        case 247:
          seed = 176;
          break;
        case 248:
          seed = 37;
          break;
        case 249:
          seed = 123;
          break;
        case 250:
          seed = 158;
          break;
        case 251:
          seed = 76;
          break;
        case 252:
          seed = 118;
          break;
        case 253:
          seed = 139;
          break;
        case 254:
          seed = 112;
          break;
        default:
          seed = 27;
          break;
      }
      int pair = idx ^ mask;
      int evenKey = (pair & 0xff) - seed;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((pair & 0xffff) >>> 8) - seed;
      if (oddKey < 0)
        oddKey += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
