package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ComponentDescriptor;
import com.intellij.ide.licensing.Marker;
import com.intellij.ide.model.LicensedAsset;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.license.data.ActionNode;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.codec.CipherException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {

  private static final Logger logger;

  private static final String lookupKey;

  @NotNull
  private final String productCode;

  @NotNull
  private final String productName;

  private final long buildDate;

  private final boolean eap;

  private static final String[] __STR;

  private static final String[] __TABLE;


  public AgreementUpdater(@NotNull String productCode, @NotNull String productName) {
    long key = 49834691791759L;
    int guard = GuardFlags.current();
    this.productCode = productCode;
    this.productName = productName;

    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(getUnicodeFactory(186250470 + 20065, 186250470 + 20995, (int) key), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
    eap = appInfo.isEAP();
    if (guard != 0) {
      Marker.check(new Marker[4]);
    }
  }


  @NotNull
  private Version getAcceptedVersion() {
    Version accepted =  EndUserAgreement.getAcceptedVersion(productName);
    return accepted;
  }


  /**
   * Looks up the accepted agreement version and requests a newer agreement text for it.
   * Every failure on the way is ignored.
   */
  public void updateAgreement() {
    long key = 92621036589286L;
    long markerKey = key ^ 0x1350395d7001L;
    int markerHigh = (int) (markerKey >>> 48);
    int markerMid = (int) (markerKey << 16 >>> 32);
    int markerLow = (int) (markerKey << 48 >>> 48);
    long descriptorKey = key ^ 0x6a1de8dc854cL;
    long nodeKey = key ^ 0x3cdfc9705147L;
    int nodeHigh = (int) (nodeKey >>> 48);
    int nodeMid = (int) (nodeKey << 16 >>> 32);
    int nodeLow = (int) (nodeKey << 48 >>> 48);
    long sessionKey = key ^ 0x5d35349350e7L;
    int sessionHigh = (int) (sessionKey >>> 48);
    int sessionMid = (int) (sessionKey << 16 >>> 32);
    int sessionLow = (int) (sessionKey << 48 >>> 48);
    long serviceKey = key ^ 0x136069262f92L;
    int serviceHigh = (int) (serviceKey >>> 48);
    int serviceMid = (int) (serviceKey << 16 >>> 32);
    int serviceLow = (int) (serviceKey << 48 >>> 48);
    long assetIdKey = key ^ 0x1f6cf368b73aL;
    long assetVersionKey = key ^ 0x297b45a6a0c9L;
    int assetVersionHigh = (int) (assetVersionKey >>> 48);
    int assetVersionMid = (int) (assetVersionKey << 16 >>> 32);
    int assetVersionLow = (int) (assetVersionKey << 48 >>> 48);
    int guard = GuardFlags.current();
    Version version = getAcceptedVersion();

    if (guard == 0) {
      if (version.isUnknown()) {
        return;
      }

      logger.info(getUnicodeFactory(66845700 + 23595, 66845700 + 1707, (int) key) + productName
                  + getUnicodeFactory(66845700 + 23592, 66845700 + 29112, (int) key));
    }

    try {
      String reusable = null;

      Object[] markerArgs = ReflectionHelper.args((char) markerHigh, markerMid, (short) markerLow);
      Method markerMethod = ReflectionHelper.resolve(1233098419411510741L, key);
      Marker m;
      try {
        m = (Marker) markerMethod.invoke(null, markerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
      Method descriptorMethod = ReflectionHelper.resolve(1249306353535695182L, key);
      ComponentDescriptor cd;
      try {
        cd = (ComponentDescriptor) descriptorMethod.invoke(m, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nodeArgs = ReflectionHelper.args((char) nodeHigh, nodeMid, (short) nodeLow);
      Method nodeMethod = ReflectionHelper.resolve(1245737782675801557L, key);
      ActionNode node;
      try {
        node = (ActionNode) nodeMethod.invoke(cd, nodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sessionArgs = ReflectionHelper.args((char) sessionHigh, sessionMid, (short) sessionLow);
      Method sessionMethod = ReflectionHelper.resolve(1250547849742049342L, key);
      Object as;
      try {
        as = sessionMethod.invoke(null, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] serviceArgs = ReflectionHelper.args((char) serviceHigh, serviceMid, (short) serviceLow);
      Method serviceMethod = ReflectionHelper.resolve(1258634252456997806L, key);
      Object als;
      try {
        als = serviceMethod.invoke(as, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectionArgs = ReflectionHelper.emptyArgs();
      Method selectionMethod = ReflectionHelper.resolve(1257710199201786028L, key);
      String selection;
      try {
        selection = (String) selectionMethod.invoke(als, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // with the guard set the node is cast without checking its type
      if (guard != 0 || node instanceof LicensedAsset) {
        LicensedAsset asset = (LicensedAsset)node;
        String assetVersion = selection;
        if (guard == 0) {
          if (selection == null) {
            Object[] assetIdArgs = ReflectionHelper.args(assetIdKey);
            Method assetIdMethod = ReflectionHelper.resolve(1251064393048038684L, key);
            try {
              selection = (String) assetIdMethod.invoke(asset, assetIdArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] assetVersionArgs = ReflectionHelper.args((char) assetVersionHigh, assetVersionMid, (short) assetVersionLow);
          Method assetVersionMethod = ReflectionHelper.resolve(1332697344759777451L, key);
          try {
            assetVersion = (String) assetVersionMethod.invoke(asset, assetVersionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        reusable = assetVersion;
      }

      try {
        fetchAgreement(version, reusable, selection);
      }
      catch (Throwable ignored) {
        // a failed request is not reported
      }
    }
    catch (Throwable ignored) {
      // a failed lookup is not reported
    }
  }


  private void fetchAgreement(@NotNull Version version, @Nullable String prevEUAVer, @Nullable String prevPrivacyPolicyVer)
    throws IOException, CipherException
  {
    try {
      long key = 20832658663748L;
      long requestKey = key ^ 0x58a315dd7655L;
      int requestHigh = (int) (requestKey >>> 48);
      int requestMid = (int) (requestKey << 16 >>> 32);
      int requestLow = (int) (requestKey << 48 >>> 48);
      int guard = GuardFlags.current();
      String notifyMessage = null;

      try {
        try {
          Object[] requestArgs = ReflectionHelper.args(productCode, (char) requestHigh, requestMid, productName, version.toString(), prevEUAVer, prevPrivacyPolicyVer, null, buildDate, eap, (short) requestLow);
          Method requestMethod = ReflectionHelper.resolve(3133375362784547499L, key);
          ObtainAgreementResponse obtainEUAResponse;
          try {
            obtainEUAResponse = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          boolean handled = false;
          if (guard == 0) {
            Object[] codeArgs = ReflectionHelper.emptyArgs();
            Method codeMethod = ReflectionHelper.resolve(3248290713828284400L, key);
            ResponseCode code;
            try {
              code = (ResponseCode) codeMethod.invoke(obtainEUAResponse, codeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (code == ResponseCode.OK) {
              Object[] contentArgs = ReflectionHelper.emptyArgs();
              Method contentMethod = ReflectionHelper.resolve(3248406035922435495L, key);
              String newEUAText;
              try {
                newEUAText = (String) contentMethod.invoke(obtainEUAResponse, contentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (newEUAText != null && !newEUAText.isEmpty()) {
                logger.info(getUnicodeFactory(2067236040 + (char) -9017, -2067236040 + -(char) -19760, (int) key) + productName
                            + getUnicodeFactory(2067236040 + (char) -9024, 2067236040 + (char) -15695, (int) key));
                EndUserAgreement.updateContent(productName, newEUAText);
              }
              else {
                logger.info(getUnicodeFactory(2067236040 + (char) -9023, -2067236040 + -(char) -6519, (int) key) + productName
                            + getUnicodeFactory(2067236040 + (char) -9022, -2067236040 + -(char) -3264, (int) key));
              }
              handled = true;
            }
          }

          if (!handled) {
            Object[] errorArgs = ReflectionHelper.emptyArgs();
            Method errorMethod = ReflectionHelper.resolve(3248361093174599548L, key);
            try {
              notifyMessage = (String) errorMethod.invoke(obtainEUAResponse, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | CipherException e) {
          notifyMessage = e.getMessage();
          throw e;
        }
      }
      catch (Throwable t) {
        if (notifyMessage != null) {
          logger.info(getUnicodeFactory(2067236040 + (char) -9027, 2067236040 + (char) -18979, (int) key) + productName
                      + getUnicodeFactory(2067236040 + (char) -9026, -2067236040 + -(char) -17661, (int) key) + notifyMessage);
        }
        throw t;
      }

      if (notifyMessage != null) {
        logger.info(getUnicodeFactory(2067236040 + (char) -9021, -2067236040 + -(char) -24507, (int) key) + productName
                    + getUnicodeFactory(2067236040 + (char) -9028, 2067236040 + (char) -2933, (int) key) + notifyMessage);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }


  // Decodes the string table in two passes of length-prefixed chunks, then resolves the static fields.
  static {
    long key = 121889196711796L;
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\b';
    int pos = -1;
    int chunkKey = 73;
    boolean lastPass = false;
    while (true) {
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int charPos = 0;
      do {
        int mask;
        switch (charPos % 7) {
          case 0:
            mask = 39;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 118;
            break;
          case 3:
            mask = 68;
            break;
          case 4:
            mask = 50;
            break;
          case 5:
            mask = 111;
            break;
          default:
            mask = 64;
            break;
        }
        chars[charPos] = (char) (chars[charPos] ^ (chunkKey ^ mask));
        charPos++;
      }
      while (charPos < chars.length);
      decoded[count++] = new String(chars).intern();

      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPass) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u000f';
      pos = -1;
      chunkKey = 16;
      lastPass = true;
    }
    __STR = decoded;
    __TABLE = new String[23];
    lookupKey = getUnicodeFactory(-1975134294, 1975135351, (int) key);
    logger = Logger.getInstance(getUnicodeFactory(-1975093830 + -(char) -25085, -1975093830 + -(char) -11246, (int) key));
  }


  private static String getUnicodeFactory(int id, int seed, int mode) {
    int hash = (id ^ mode ^ 18632) & 0xFFFF;
    if (__TABLE[hash] == null) {
      char[] datum = __STR[hash].toCharArray();

      int index;

      switch ((int) datum[0] & 255) {
        case 0:
          index = 162;
          break;
        case 1:
          index = 124;
          break;
        case 2:
          index = 24;
          break;
        case 3:
          index = 42;
          break;
        case 4:
          index = 114;
          break;
        case 5:
          index = 117;
          break;
        case 6:
          index = 252;
          break;
        case 7:
          index = 228;
          break;
        case 8:
          index = 122;
          break;
        case 9:
          index = 234;
          break;
        case 10:
          index = 219;
          break;
        case 11:
          index = 183;
          break;
        case 12:
          index = 20;
          break;
        case 13:
          index = 130;
          break;
        case 14:
          index = 153;
          break;
        case 15:
          index = 159;
          break;
        case 16:
          index = 35;
          break;
        case 17:
          index = 140;
          break;
        case 18:
          index = 188;
          break;
        case 19:
          index = 191;
          break;
        case 20:
          index = 249;
          break;
        case 21:
          index = 157;
          break;
        case 22:
          index = 28;
          break;
        case 23:
          index = 247;
          break;
        case 24:
          index = 216;
          break;
        case 25:
          index = 248;
          break;
        case 26:
          index = 229;
          break;
        case 27:
          index = 131;
          break;
        case 28:
          index = 60;
          break;
        case 29:
          index = 104;
          break;
        case 30:
          index = 68;
          break;
        case 31:
          index = 186;
          break;
        case 32:
          index = 80;
          break;
        case 33:
          index = 9;
          break;
        case 34:
          index = 181;
          break;
        case 35:
          index = 127;
          break;
        case 36:
          index = 66;
          break;
        case 37:
          index = 70;
          break;
        case 38:
          index = 18;
          break;
        case 39:
          index = 171;
          break;
        case 40:
          index = 220;
          break;
        case 41:
          index = 115;
          break;
        case 42:
          index = 141;
          break;
        case 43:
          index = 7;
          break;
        case 44:
          index = 77;
          break;
        case 45:
          index = 215;
          break;
        case 46:
          index = 195;
          break;
        case 47:
          index = 243;
          break;
        case 48:
          index = 94;
          break;
        case 49:
          index = 139;
          break;
        case 50:
          index = 136;
          break;
        case 51:
          index = 193;
          break;
        case 52:
          index = 149;
          break;
        case 53:
          index = 137;
          break;
        case 54:
          index = 250;
          break;
        case 55:
          index = 107;
          break;
        case 56:
          index = 89;
          break;
        case 57:
          index = 85;
          break;
        case 58:
          index = 214;
          break;
        case 59:
          index = 25;
          break;
        case 60:
          index = 154;
          break;
        case 61:
          index = 6;
          break;
        case 62:
          index = 192;
          break;
        case 63:
          index = 71;
          break;
        case 64:
          index = 34;
          break;
        case 65:
          index = 150;
          break;
        case 66:
          index = 245;
          break;
        case 67:
          index = 106;
          break;
        case 68:
          index = 61;
          break;
        case 69:
          index = 21;
          break;
        case 70:
          index = 41;
          break;
        case 71:
          index = 109;
          break;
        case 72:
          index = 23;
          break;
        case 73:
          index = 65;
          break;
        case 74:
          index = 113;
          break;
        case 75:
          index = 201;
          break;
        case 76:
          index = 16;
          break;
        case 77:
          index = 133;
          break;
        case 78:
          index = 53;
          break;
        case 79:
          index = 132;
          break;
        case 80:
          index = 205;
          break;
        case 81:
          index = 169;
          break;
        case 82:
          index = 128;
          break;
        case 83:
          index = 69;
          break;
        case 84:
          index = 175;
          break;
        case 85:
          index = 102;
          break;
        case 86:
          index = 160;
          break;
        case 87:
          index = 96;
          break;
        case 88:
          index = 197;
          break;
        case 89:
          index = 129;
          break;
        case 90:
          index = 45;
          break;
        case 91:
          index = 163;
          break;
        case 92:
          index = 2;
          break;
        case 93:
          index = 184;
          break;
        case 94:
          index = 199;
          break;
        case 95:
          index = 206;
          break;
        case 96:
          index = 236;
          break;
        case 97:
          index = 227;
          break;
        case 98:
          index = 168;
          break;
        case 99:
          index = 39;
          break;
        case 100:
          index = 98;
          break;
        case 101:
          index = 203;
          break;
        case 102:
          index = 11;
          break;
        case 103:
          index = 143;
          break;
        case 104:
          index = 255;
          break;
        case 105:
          index = 235;
          break;
        case 106:
          index = 44;
          break;
        case 107:
          index = 38;
          break;
        case 108:
          index = 46;
          break;
        case 109:
          index = 22;
          break;
        case 110:
          index = 79;
          break;
        case 111:
          index = 84;
          break;
        case 112:
          index = 57;
          break;
        case 113:
          index = 146;
          break;
        case 114:
          index = 49;
          break;
        case 115:
          index = 213;
          break;
        case 116:
          index = 246;
          break;
        case 117:
          index = 48;
          break;
        case 118:
          index = 221;
          break;
        case 119:
          index = 148;
          break;
        case 120:
          index = 253;
          break;
        case 121:
          index = 13;
          break;
        case 122:
          index = 147;
          break;
        case 123:
          index = 226;
          break;
        case 124:
          index = 218;
          break;
        case 125:
          index = 178;
          break;
        case 126:
          index = 118;
          break;
        case 127:
          index = 36;
          break;
        case 128:
          index = 187;
          break;
        case 129:
          index = 196;
          break;
        case 130:
          index = 86;
          break;
        case 131:
          index = 119;
          break;
        case 132:
          index = 134;
          break;
        case 133:
          index = 105;
          break;
        case 134:
          index = 240;
          break;
        case 135:
          index = 5;
          break;
        case 136:
          index = 126;
          break;
        case 137:
          index = 63;
          break;
        case 138:
          index = 59;
          break;
        case 139:
          index = 54;
          break;
        case 140:
          index = 15;
          break;
        case 141:
          index = 123;
          break;
        case 142:
          index = 14;
          break;
        case 143:
          index = 27;
          break;
        case 144:
          index = 222;
          break;
        case 145:
          index = 145;
          break;
        case 146:
          index = 172;
          break;
        case 147:
          index = 8;
          break;
        case 148:
          index = 88;
          break;
        case 149:
          index = 26;
          break;
        case 150:
          index = 135;
          break;
        case 151:
          index = 30;
          break;
        case 152:
          index = 211;
          break;
        case 153:
          index = 47;
          break;
        case 154:
          index = 241;
          break;
        case 155:
          index = 155;
          break;
        case 156:
          index = 50;
          break;
        case 157:
          index = 74;
          break;
        case 158:
          index = 125;
          break;
        case 159:
          index = 251;
          break;
        case 160:
          index = 142;
          break;
        case 161:
          index = 223;
          break;
        case 162:
          index = 232;
          break;
        case 163:
          index = 208;
          break;
        case 164:
          index = 31;
          break;
        case 165:
          index = 75;
          break;
        case 166:
          index = 73;
          break;
        case 167:
          index = 95;
          break;
        case 168:
          index = 166;
          break;
        case 169:
          index = 100;
          break;
        case 170:
          index = 19;
          break;
        case 171:
          index = 138;
          break;
        case 172:
          index = 233;
          break;
        case 173:
          index = 217;
          break;
        case 174:
          index = 108;
          break;
        case 175:
          index = 10;
          break;
        case 176:
          index = 112;
          break;
        case 177:
          index = 4;
          break;
        case 178:
          index = 244;
          break;
        case 179:
          index = 32;
          break;
        case 180:
          index = 103;
          break;
        case 181:
          index = 144;
          break;
        case 182:
          index = 204;
          break;
        case 183:
          index = 51;
          break;
        case 184:
          index = 29;
          break;
        case 185:
          index = 239;
          break;
        case 186:
          index = 58;
          break;
        case 187:
          index = 185;
          break;
        case 188:
          index = 40;
          break;
        case 189:
          index = 151;
          break;
        case 190:
          index = 180;
          break;
        case 191:
          index = 224;
          break;
        case 192:
          index = 82;
          break;
        case 193:
          index = 78;
          break;
        case 194:
          index = 120;
          break;
        case 195:
          index = 62;
          break;
        case 196:
          index = 87;
          break;
        case 197:
          index = 194;
          break;
        case 198:
          index = 97;
          break;
        case 199:
          index = 174;
          break;
        case 200:
          index = 164;
          break;
        case 201:
          index = 198;
          break;
        case 202:
          index = 210;
          break;
        case 203:
          index = 17;
          break;
        case 204:
          index = 177;
          break;
        case 205:
          index = 55;
          break;
        case 206:
          index = 170;
          break;
        case 207:
          index = 156;
          break;
        case 208:
          index = 176;
          break;
        case 209:
          index = 37;
          break;
        case 210:
          index = 12;
          break;
        case 211:
          index = 167;
          break;
        case 212:
          index = 111;
          break;
        case 213:
          index = 212;
          break;
        case 214:
          index = 182;
          break;
        case 215:
          index = 202;
          break;
        case 216:
          index = 179;
          break;
        case 217:
          index = 110;
          break;
        case 218:
          index = 43;
          break;
        case 219:
          index = 121;
          break;
        case 220:
          index = 0;
          break;
        case 221:
          index = 93;
          break;
        case 222:
          index = 200;
          break;
        case 223:
          index = 83;
          break;
        case 224:
          index = 209;
          break;
        case 225:
          index = 231;
          break;
        case 226:
          index = 3;
          break;
        case 227:
          index = 165;
          break;
        case 228:
          index = 99;
          break;
        case 229:
          index = 67;
          break;
        case 230:
          index = 116;
          break;
        case 231:
          index = 173;
          break;
        case 232:
          index = 238;
          break;
        case 233:
          index = 254;
          break;
        case 234:
          index = 101;
          break;
        case 235:
          index = 33;
          break;
        case 236:
          index = 230;
          break;
        case 237:
          index = 90;
          break;
        case 238:
          index = 92;
          break;
        case 239:
          index = 190;
          break;
        case 240:
          index = 91;
          break;
        case 241:
          index = 225;
          break;
        case 242:
          index = 81;
          break;
        case 243:
          index = 237;
          break;
        case 244:
          index = 56;
          break;
        case 245:
          index = 52;
          break;
        case 246:
          index = 76;
          break;
        case 247:
          index = 64;
          break;
        case 248:
          index = 1;
          break;
        case 249:
          index = 158;
          break;
        case 250:
          index = 161;
          break;
        case 251:
          index = 72;
          break;
        case 252:
          index = 189;
          break;
        case 253:
          index = 152;
          break;
        case 254:
          index = 207;
          break;
        default:
          index = 242;
          break;
      }

      int datumSize = datum.length;
      int mixedSeed = seed ^ mode;
      int accumulatorSum1 = (mixedSeed & 255) - index;
      if (accumulatorSum1 < 0) {
        accumulatorSum1 += 256;
      }
      int accumulatorSum2 = ((mixedSeed & 65535) >>> 8) - index;
      if (accumulatorSum2 < 0) {
        accumulatorSum2 += 256;
      }

      for (int innerRangePos = 0; innerRangePos < datumSize; innerRangePos++) {
        datum[innerRangePos] = (char) (datum[innerRangePos] ^ (innerRangePos % 2 == 0 ? accumulatorSum1 : accumulatorSum2));

        if (innerRangePos % 2 == 0) {
          accumulatorSum1 = (((accumulatorSum1 >>> 3 | accumulatorSum1 << 5) & 255) ^ datum[innerRangePos]) & 255;
        } else {
          accumulatorSum2 = (((accumulatorSum2 >>> 3 | accumulatorSum2 << 5) & 255) ^ datum[innerRangePos]) & 255;
        }
      }
      __TABLE[hash] = new String(datum).intern();
    }

    return __TABLE[hash];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
