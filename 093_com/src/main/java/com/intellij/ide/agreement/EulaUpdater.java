package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.license.ApplicationServices;
import com.intellij.ide.license.ClientContext;
import com.intellij.ide.license.AbstractLicensedAsset;
import com.intellij.jba.options.ActionOptions;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.reflect.AgreementException;
import com.jetbrains.codeWithMe.model.CallDispatcher;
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
 * Asks the license service for a newer end-user agreement and stores its content when one is available.
 */
public class EulaUpdater {
  private static final Logger LOG;
  private static final String agreementKey;

  @NotNull private final String productCode;
  @NotNull private final String productName;
  private final long buildDate;
  private final boolean eap;

  private static final String[] stringTable;
  private static final String[] stringCache;

  // Decodes the string table used by decodeString
  static {
    long seed = 59868971346022L;
    String[] target = new String[23];
    int slot = 0;
    String source = "";
    int lastSlot = "".length();
    char delim = '\b';
    int most = -1;
    int mask = 50;
    int limit = -1;
    while (true) {
      most++;
      String chunk = source.substring(most, most + delim);
      char[] cache = chunk.toCharArray();
      int bits = 0;
      do {
        int key;
        switch (bits % 7) {
          case 0:
            key = 127;
            break;
          case 1:
            key = 53;
            break;
          case 2:
            key = 125;
            break;
          case 3:
            key = 30;
            break;
          case 4:
            key = 27;
            break;
          case 5:
            key = 56;
            break;
          default:
            key = 118;
            break;
        }
        cache[bits] = (char) (cache[bits] ^ (mask ^ key));
        bits++;
      } while (bits < cache.length);
      target[slot++] = new String(cache).intern();
      if ((most += delim) < lastSlot) {
        delim = source.charAt(most);
        continue;
      }
      if (limit == 0) {
        break;
      }
      // switch to the second encoded source
      source = "";
      lastSlot = "".length();
      delim = '\u000f';
      most = -1;
      mask = 2;
      limit = 0;
    }
    stringTable = target;
    stringCache = new String[23];
    agreementKey = decodeString(1422228056, 1422217822, (int) seed);
    LOG = Logger.getInstance(decodeString(1422240570 - 12533, -1422240570 - -(char) -28762, (int) seed));
  }

  public EulaUpdater(@NotNull String productCode, @NotNull String productName) {
    long seed = 68969589422445L;
    this.productCode = productCode;
    this.productName = productName;
    ApplicationInfoEx appInfoEx = ApplicationInfoImpl.getShadowInstance();
    this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(1004651550 - (char) -10023, 1004520480 + (char) -781, (int) seed),
                                                         Locale.US).format(appInfoEx.getMajorReleaseBuildDate().getTime()));
    this.eap = appInfoEx.isEAP();
  }

  @NotNull
  private Version readAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(productName);
  }

  public void checkAndUpdate() {
    long seed = 31001695426589L;
    long servicesKey = seed ^ 0x6ea5ecd534c6L;
    long servicesKeyHigh = servicesKey >>> 32;
    int servicesKeyLow = (int) (servicesKey << 32 >>> 32);
    long clientKey = seed ^ 0x993e2dc5aa2L;
    long assetKey = seed ^ 0x720cd4c4907L;
    long sourceKey = seed ^ 0x42dc242c838cL;
    long holderKey = seed ^ 0xc7d108bf442L;
    long holderKeyHigh = holderKey >>> 32;
    int holderKeyLow = (int) (holderKey << 32 >>> 32);
    long fallbackKey = seed ^ 0xebf335b390eL;
    long tokenKey = seed ^ 0x6e6fc5a0e423L;
    Version currentVersion = readAcceptedVersion();

    if (currentVersion.isUnknown()) return;

    LOG.info(decodeString(621533940 - (char) -28480, -621533940 - -(char) -12523, (int) seed) + productName
             + decodeString(621533940 - (char) -28483, -621533940 - -23427, (int) seed));
    try {
      String accessToken = null;

      // license service members are resolved reflectively by id
      Object[] servicesArgs = CallDispatcher.args(servicesKeyHigh, servicesKeyLow);
      Method servicesMethod = CallDispatcher.lookup(1831234377974777048L, seed);
      ApplicationServices services;
      try {
        services = (ApplicationServices) servicesMethod.invoke(null, servicesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] clientArgs = CallDispatcher.args(clientKey);
      Method clientMethod = CallDispatcher.lookup(1862908324661043041L, seed);
      ClientContext iClient;
      try {
        iClient = (ClientContext) clientMethod.invoke(services, clientArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] assetArgs = CallDispatcher.args(assetKey);
      Method assetMethod = CallDispatcher.lookup(1843934257771763787L, seed);
      ActionOptions asset;
      try {
        asset = (ActionOptions) assetMethod.invoke(iClient, assetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sourceArgs = CallDispatcher.args(sourceKey);
      Method sourceMethod = CallDispatcher.lookup(1877760592135161860L, seed);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] holderArgs = CallDispatcher.args(holderKeyHigh, holderKeyLow);
      Method holderMethod = CallDispatcher.lookup(1822692346095101046L, seed);
      Object holder;
      try {
        holder = holderMethod.invoke(source, holderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] idArgs = CallDispatcher.emptyArgs();
      Method idMethod = CallDispatcher.lookup(1822320117433905004L, seed);
      String clientID;
      try {
        clientID = (String) idMethod.invoke(holder, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (asset instanceof AbstractLicensedAsset) {
        AbstractLicensedAsset licensedAsset = (AbstractLicensedAsset) asset;

        if (clientID == null) {
          Object[] fallbackArgs = CallDispatcher.args(fallbackKey);
          Method fallbackMethod = CallDispatcher.lookup(1877421898940701894L, seed);
          try {
            clientID = (String) fallbackMethod.invoke(licensedAsset, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] tokenArgs = CallDispatcher.args(tokenKey);
        Method tokenMethod = CallDispatcher.lookup(1840795470555011125L, seed);
        try {
          accessToken = (String) tokenMethod.invoke(licensedAsset, tokenArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        obtainAgreement(currentVersion, accessToken, clientID);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  private void obtainAgreement(@NotNull Version currentVersion, @Nullable String accessToken, @Nullable String clientID)
    throws IOException, AgreementException {
    try {
      long seed = 52524618372029L;
      long obtainKey = seed ^ 0x6c436483d2eL;
      long obtainKeyHigh = obtainKey >>> 32;
      int obtainKeyLow = (int) (obtainKey << 32 >>> 32);
      String idePingId = null;
      try {
        try {
          Object[] obtainArgs = CallDispatcher.args(productCode, productName, currentVersion.toString(), accessToken, obtainKeyHigh,
                                                    clientID, null, buildDate, obtainKeyLow, eap);
          Method obtainMethod = CallDispatcher.lookup(5927903430324094528L, seed);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) obtainMethod.invoke(null, obtainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] codeArgs = CallDispatcher.emptyArgs();
          Method codeMethod = CallDispatcher.lookup(6311393804798534661L, seed);
          ResponseCode code;
          try {
            code = (ResponseCode) codeMethod.invoke(response, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (code == ResponseCode.OK) {
            Object[] contentArgs = CallDispatcher.emptyArgs();
            Method contentMethod = CallDispatcher.lookup(6309893700386312491L, seed);
            String content;
            try {
              content = (String) contentMethod.invoke(response, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (content != null && !content.isEmpty()) {
              LOG.info(decodeString(1463265480 + 22734, 1463265480 + 30876, (int) seed) + productName
                       + decodeString(1463265480 + 22729, 1463265480 + (char) -12906, (int) seed));
              EndUserAgreement.updateContent(productName, content);
            }
            else {
              LOG.info(decodeString(1463265480 + 22728, 1463265480 + (char) -21719, (int) seed) + productName
                       + decodeString(1463265480 + 22731, -1463265480 - 27580, (int) seed));
            }
          }
          else {
            Object[] messageArgs = CallDispatcher.emptyArgs();
            Method messageMethod = CallDispatcher.lookup(6311498708188007791L, seed);
            try {
              idePingId = (String) messageMethod.invoke(response, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | AgreementException e) {
          idePingId = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        if (idePingId != null) {
          LOG.info(decodeString(1463265480 + 22740, 1463265480 + 29984, (int) seed) + productName
                   + decodeString(1463265480 + 22743, 1463265480 + 28328, (int) seed) + idePingId);
        }
        throw e;
      }
      if (idePingId != null) {
        LOG.info(decodeString(1463265480 + 22730, -1463265480 - 23509, (int) seed) + productName
                 + decodeString(1463265480 + 22741, 1463265480 + 31228, (int) seed) + idePingId);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeString(int i, int j, int rotate) {
    int slot = ((0x5228 ^ i) ^ rotate) & 65535;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int off;
      switch ((int) chars[0] & 255) {
        case 0:
          off = 50;
          break;
        case 1:
          off = 150;
          break;
        case 2:
          off = 134;
          break;
        case 3:
          off = 147;
          break;
        case 4:
          off = 112;
          break;
        case 5:
          off = 205;
          break;
        case 6:
          off = 94;
          break;
        case 7:
          off = 241;
          break;
        case 8:
          off = 153;
          break;
        case 9:
          off = 186;
          break;
        case 10:
          off = 99;
          break;
        case 11:
          off = 191;
          break;
        case 12:
          off = 177;
          break;
        case 13:
          off = 95;
          break;
        case 14:
          off = 43;
          break;
        case 15:
          off = 102;
          break;
        case 16:
          off = 159;
          break;
        case 17:
          off = 5;
          break;
        case 18:
          off = 84;
          break;
        case 19:
          off = 148;
          break;
        case 20:
          off = 174;
          break;
        case 21:
          off = 213;
          break;
        case 22:
          off = 198;
          break;
        case 23:
          off = 16;
          break;
        case 24:
          off = 133;
          break;
        case 25:
          off = 247;
          break;
        case 26:
          off = 239;
          break;
        case 27:
          off = 238;
          break;
        case 28:
          off = 12;
          break;
        case 29:
          off = 82;
          break;
        case 30:
          off = 53;
          break;
        case 31:
          off = 157;
          break;
        case 32:
          off = 93;
          break;
        case 33:
          off = 113;
          break;
        case 34:
          off = 203;
          break;
        case 35:
          off = 80;
          break;
        case 36:
          off = 19;
          break;
        case 37:
          off = 145;
          break;
        case 38:
          off = 214;
          break;
        case 39:
          off = 146;
          break;
        case 40:
          off = 194;
          break;
        case 41:
          off = 233;
          break;
        case 42:
          off = 87;
          break;
        case 43:
          off = 54;
          break;
        case 44:
          off = 255;
          break;
        case 45:
          off = 139;
          break;
        case 46:
          off = 178;
          break;
        case 47:
          off = 190;
          break;
        case 48:
          off = 85;
          break;
        case 49:
          off = 166;
          break;
        case 50:
          off = 235;
          break;
        case 51:
          off = 101;
          break;
        case 52:
          off = 91;
          break;
        case 53:
          off = 49;
          break;
        case 54:
          off = 154;
          break;
        case 55:
          off = 74;
          break;
        case 56:
          off = 168;
          break;
        case 57:
          off = 210;
          break;
        case 58:
          off = 220;
          break;
        case 59:
          off = 66;
          break;
        case 60:
          off = 165;
          break;
        case 61:
          off = 56;
          break;
        case 62:
          off = 37;
          break;
        case 63:
          off = 227;
          break;
        case 64:
          off = 195;
          break;
        case 65:
          off = 231;
          break;
        case 66:
          off = 251;
          break;
        case 67:
          off = 76;
          break;
        case 68:
          off = 108;
          break;
        case 69:
          off = 6;
          break;
        case 70:
          off = 204;
          break;
        case 71:
          off = 138;
          break;
        case 72:
          off = 65;
          break;
        case 73:
          off = 63;
          break;
        case 74:
          off = 248;
          break;
        case 75:
          off = 160;
          break;
        case 76:
          off = 123;
          break;
        case 77:
          off = 9;
          break;
        case 78:
          off = 171;
          break;
        case 79:
          off = 223;
          break;
        case 80:
          off = 29;
          break;
        case 81:
          off = 60;
          break;
        case 82:
          off = 116;
          break;
        case 83:
          off = 31;
          break;
        case 84:
          off = 96;
          break;
        case 85:
          off = 144;
          break;
        case 86:
          off = 242;
          break;
        case 87:
          off = 197;
          break;
        case 88:
          off = 182;
          break;
        case 89:
          off = 48;
          break;
        case 90:
          off = 109;
          break;
        case 91:
          off = 104;
          break;
        case 92:
          off = 216;
          break;
        case 93:
          off = 244;
          break;
        case 94:
          off = 1;
          break;
        case 95:
          off = 135;
          break;
        case 96:
          off = 164;
          break;
        case 97:
          off = 128;
          break;
        case 98:
          off = 156;
          break;
        case 99:
          off = 8;
          break;
        case 100:
          off = 90;
          break;
        case 101:
          off = 126;
          break;
        case 102:
          off = 230;
          break;
        case 103:
          off = 18;
          break;
        case 104:
          off = 222;
          break;
        case 105:
          off = 253;
          break;
        case 106:
          off = 45;
          break;
        case 107:
          off = 51;
          break;
        case 108:
          off = 219;
          break;
        case 109:
          off = 17;
          break;
        case 110:
          off = 11;
          break;
        case 111:
          off = 34;
          break;
        case 112:
          off = 240;
          break;
        case 113:
          off = 120;
          break;
        case 114:
          off = 136;
          break;
        case 115:
          off = 26;
          break;
        case 116:
          off = 15;
          break;
        case 117:
          off = 137;
          break;
        case 118:
          off = 20;
          break;
        case 119:
          off = 245;
          break;
        case 120:
          off = 23;
          break;
        case 121:
          off = 32;
          break;
        case 122:
          off = 163;
          break;
        case 123:
          off = 88;
          break;
        case 124:
          off = 28;
          break;
        case 125:
          off = 243;
          break;
        case 126:
          off = 46;
          break;
        case 127:
          off = 70;
          break;
        case 128:
          off = 155;
          break;
        case 129:
          off = 185;
          break;
        case 130:
          off = 252;
          break;
        case 131:
          off = 117;
          break;
        case 132:
          off = 131;
          break;
        case 133:
          off = 22;
          break;
        case 134:
          off = 254;
          break;
        case 135:
          off = 7;
          break;
        case 136:
          off = 75;
          break;
        case 137:
          off = 212;
          break;
        case 138:
          off = 97;
          break;
        case 139:
          off = 105;
          break;
        case 140:
          off = 14;
          break;
        case 141:
          off = 129;
          break;
        case 142:
          off = 161;
          break;
        case 143:
          off = 152;
          break;
        case 144:
          off = 57;
          break;
        case 145:
          off = 167;
          break;
        case 146:
          off = 119;
          break;
        case 147:
          off = 21;
          break;
        case 148:
          off = 111;
          break;
        case 149:
          off = 68;
          break;
        case 150:
          off = 13;
          break;
        case 151:
          off = 35;
          break;
        case 152:
          off = 140;
          break;
        case 153:
          off = 162;
          break;
        case 154:
          off = 151;
          break;
        case 155:
          off = 83;
          break;
        case 156:
          off = 55;
          break;
        case 157:
          off = 100;
          break;
        case 158:
          off = 181;
          break;
        case 159:
          off = 202;
          break;
        case 160:
          off = 180;
          break;
        case 161:
          off = 59;
          break;
        case 162:
          off = 250;
          break;
        case 163:
          off = 229;
          break;
        case 164:
          off = 172;
          break;
        case 165:
          off = 226;
          break;
        case 166:
          off = 0;
          break;
        case 167:
          off = 3;
          break;
        case 168:
          off = 132;
          break;
        case 169:
          off = 237;
          break;
        case 170:
          off = 78;
          break;
        case 171:
          off = 183;
          break;
        case 172:
          off = 143;
          break;
        case 173:
          off = 246;
          break;
        case 174:
          off = 141;
          break;
        case 175:
          off = 207;
          break;
        case 176:
          off = 30;
          break;
        case 177:
          off = 236;
          break;
        case 178:
          off = 4;
          break;
        case 179:
          off = 217;
          break;
        case 180:
          off = 58;
          break;
        case 181:
          off = 142;
          break;
        case 182:
          off = 211;
          break;
        case 183:
          off = 176;
          break;
        case 184:
          off = 169;
          break;
        case 185:
          off = 200;
          break;
        case 186:
          off = 173;
          break;
        case 187:
          off = 224;
          break;
        case 188:
          off = 47;
          break;
        case 189:
          off = 115;
          break;
        case 190:
          off = 188;
          break;
        case 191:
          off = 199;
          break;
        case 192:
          off = 107;
          break;
        case 193:
          off = 2;
          break;
        case 194:
          off = 38;
          break;
        case 195:
          off = 52;
          break;
        case 196:
          off = 71;
          break;
        case 197:
          off = 81;
          break;
        case 198:
          off = 39;
          break;
        case 199:
          off = 218;
          break;
        case 200:
          off = 122;
          break;
        case 201:
          off = 234;
          break;
        case 202:
          off = 73;
          break;
        case 203:
          off = 249;
          break;
        case 204:
          off = 118;
          break;
        case 205:
          off = 225;
          break;
        case 206:
          off = 62;
          break;
        case 207:
          off = 170;
          break;
        case 208:
          off = 72;
          break;
        case 209:
          off = 208;
          break;
        case 210:
          off = 201;
          break;
        case 211:
          off = 106;
          break;
        case 212:
          off = 189;
          break;
        case 213:
          off = 149;
          break;
        case 214:
          off = 127;
          break;
        case 215:
          off = 158;
          break;
        case 216:
          off = 130;
          break;
        case 217:
          off = 89;
          break;
        case 218:
          off = 25;
          break;
        case 219:
          off = 187;
          break;
        case 220:
          off = 24;
          break;
        case 221:
          off = 196;
          break;
        case 222:
          off = 221;
          break;
        case 223:
          off = 184;
          break;
        case 224:
          off = 79;
          break;
        case 225:
          off = 103;
          break;
        case 226:
          off = 215;
          break;
        case 227:
          off = 110;
          break;
        case 228:
          off = 121;
          break;
        case 229:
          off = 69;
          break;
        case 230:
          off = 27;
          break;
        case 231:
          off = 206;
          break;
        case 232:
          off = 124;
          break;
        case 233:
          off = 86;
          break;
        case 234:
          off = 125;
          break;
        case 235:
          off = 179;
          break;
        case 236:
          off = 41;
          break;
        case 237:
          off = 193;
          break;
        case 238:
          off = 67;
          break;
        case 239:
          off = 232;
          break;
        case 240:
          off = 192;
          break;
        case 241:
          off = 228;
          break;
        case 242:
          off = 114;
          break;
        case 243:
          off = 44;
          break;
        case 244:
          off = 77;
          break;
        case 245:
          off = 10;
          break;
        case 246:
          off = 175;
          break;
        case 247:
          off = 40;
          break;
        case 248:
          off = 64;
          break;
        case 249:
          off = 92;
          break;
        case 250:
          off = 33;
          break;
        case 251:
          off = 98;
          break;
        case 252:
          off = 42;
          break;
        case 253:
          off = 36;
          break;
        case 254:
          off = 209;
          break;
        default:
          off = 61;
          break;
      }
      int addend = off;
      int at = ((j ^ rotate) & 0xff) - addend;
      if (at < 0) {
        at += 256;
      }
      int bt = ((0xffff & (rotate ^ j)) >>> 8) - addend;
      if (bt < 0)
        bt += 256;
      for (int xt = 0; xt < chars.length; xt++) {
        if (xt % 2 == 0) {
          chars[xt] = (char) ((char) (chars[xt] ^ at));
          char val = (char) chars[xt];
          at = ((at << 5 | (int) (at >>> 3)) ^ val) & 0xff;
        } else {
          chars[xt] = (char) ((char) (chars[xt] ^ bt));
          char val = (char) chars[xt];
          bt = ((bt << 5 | (int) (bt >>> 3)) ^ val) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
    throws T {
    throw (T)t;
  }
}
