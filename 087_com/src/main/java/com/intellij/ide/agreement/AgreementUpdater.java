package com.intellij.ide.agreement;

import com.intellij.ide.remote.RemoteItem;
import com.intellij.ide.remote.AssetResponse;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.codeWithMe.ticketing.BridgeException;
import com.intellij.account.session.SessionEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger logger;

  private static final String lookupName;

  @NotNull private final String productCode;
  @NotNull private final String agreementId;
  private final long buildDate;
  private final boolean eap;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the string table in two blocks, each chunk prefixed by its length
  static {
    long seed = 86703576449904L;
    String[] strings = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\b';
    int position = -1;
    int salt = 74;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int key;
        switch (j % 7) {
          case 0:
            key = 117;
            break;
          case 1:
            key = 103;
            break;
          case 2:
            key = 52;
            break;
          case 3:
            key = 111;
            break;
          case 4:
            key = 50;
            break;
          case 5:
            key = 77;
            break;
          default:
            key = 117;
            break;
        }
        chars[j] = (char)(chars[j] ^ (salt ^ key));
        j++;
      }
      while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      salt = 36;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[23];
    lookupName = decryptString(-1071670595, -1071669025, (int)seed);
    logger = Logger.getInstance(decryptString(-1071628320 + -(char)-23232, 1071628320 + 17725, (int)seed));
  }

  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long seed = 79732464758874L;
    boolean primary = FlowFlags.isPrimary();
    this.productCode = productCode;
    this.agreementId = agreementId;

    com.intellij.openapi.application.ex.ApplicationInfoEx appInfoLight = ApplicationInfoImpl.getShadowInstance();
    Calendar buildDateCal = appInfoLight.getMajorReleaseBuildDate();
    SimpleDateFormat format = new SimpleDateFormat(decryptString(-691918530 - -(char)-32701, -691918530 - -(char)-27723, (int)seed), Locale.US);
    buildDate = Long.parseLong(format.format(buildDateCal.getTime()));
    eap = appInfoLight.isEAP();
    if (!primary) {
      ClientContext.setToggled(!ClientContext.isToggled());
    }
  }

  @NotNull
  private Version loadAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(agreementId);
  }

  public void checkAgreement() {
    long seed = 98153024315219L;
    long contextKey = seed ^ 0x50e15a4221e4L;
    long itemKey = seed ^ 0x6be36f18922bL;
    int itemKeyHigh = (int)(itemKey >>> 32);
    int itemKeyMiddle = (int)(itemKey << 32 >>> 48);
    int itemKeyLow = (int)(itemKey << 48 >>> 48);
    long eventKey = seed ^ 0x1ef3ed975123L;
    int eventKeyHigh = (int)(eventKey >>> 32);
    int eventKeyMiddle = (int)(eventKey << 32 >>> 48);
    int eventKeyLow = (int)(eventKey << 48 >>> 48);
    long providerKey = seed ^ 0x5a44b1bc7868L;
    long siteKey = seed ^ 0x2076b569beceL;
    long fallbackSiteKey = seed ^ 0x4b5782472521L;
    long backendKey = seed ^ 0x67e15d6a013dL;
    boolean primary = FlowFlags.isPrimary();
    Version acceptedVersion = loadAcceptedVersion();
    if (primary) {
      if (acceptedVersion.isUnknown()) {
        return;
      }
      logger.info(decryptString(-136706010 - -15971, -136706010 - -8744, (int)seed) + agreementId +
                  decryptString(-136706010 - -15972, 136706010 - 11836, (int)seed));
    }
    try {
      String backendUrl = null;
      // Targets are resolved reflectively by key
      Object[] contextArgs = ReflectionBridge.packArgs(contextKey);
      Method contextMethod = ReflectionBridge.resolveMethod(-2439131820901868874L, seed);
      ClientContext context;
      try {
        context = (ClientContext)contextMethod.invoke(null, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemArgs = ReflectionBridge.packArgs(itemKeyHigh, (short)itemKeyMiddle, itemKeyLow);
      Method itemMethod = ReflectionBridge.resolveMethod(-2390559863522069035L, seed);
      RemoteItem ri;
      try {
        ri = (RemoteItem)itemMethod.invoke(context, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionBridge.packArgs(eventKeyHigh, (short)eventKeyMiddle, eventKeyLow);
      Method eventMethod = ReflectionBridge.resolveMethod(-2438324035435565944L, seed);
      SessionEvent ev;
      try {
        ev = (SessionEvent)eventMethod.invoke(ri, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionBridge.packArgs(providerKey);
      Method providerMethod = ReflectionBridge.resolveMethod(-2413294912168063986L, seed);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] siteArgs = ReflectionBridge.packArgs(siteKey);
      Method siteMethod = ReflectionBridge.resolveMethod(-2394954614119145655L, seed);
      Object site;
      try {
        site = siteMethod.invoke(provider, siteArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionBridge.noArgs();
      Method urlMethod = ReflectionBridge.resolveMethod(-2395047223737734461L, seed);
      String currentSiteUrl;
      try {
        currentSiteUrl = (String)urlMethod.invoke(site, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!primary || ev instanceof AssetResponse) {
        AssetResponse assetResponse = (AssetResponse)ev;
        if (primary) {
          if (currentSiteUrl == null) {
            Object[] fallbackArgs = ReflectionBridge.packArgs(fallbackSiteKey);
            Method fallbackMethod = ReflectionBridge.resolveMethod(-2405806496311138441L, seed);
            try {
              currentSiteUrl = (String)fallbackMethod.invoke(assetResponse, fallbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] backendArgs = ReflectionBridge.packArgs(backendKey);
          Method backendMethod = ReflectionBridge.resolveMethod(-2520095719374026610L, seed);
          try {
            backendUrl = (String)backendMethod.invoke(assetResponse, backendArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          backendUrl = currentSiteUrl;
        }
      }
      try {
        obtainAgreement(acceptedVersion, backendUrl, currentSiteUrl);
      }
      catch (Throwable t) {
        // ignore
      }
    }
    catch (Throwable t) {
      // ignore
    }
  }

  private void obtainAgreement(@NotNull Version acceptedVersion, @Nullable String backendUrl, @Nullable String currentSiteUrl)
    throws IOException, BridgeException {
    long seed = 85269311068537L;
    long sourceServer = seed ^ 0x10f24da25c5fL;
    boolean secondary = FlowFlags.isSecondary();
    String sec = null;

    try {
      try {
        Object[] requestArgs = ReflectionBridge.packArgs(productCode, agreementId, acceptedVersion.toString(), backendUrl, sourceServer,
                                                         currentSiteUrl, null, buildDate, eap);
        Method obtainMethod = ReflectionBridge.resolveMethod(1787748237597377411L, seed);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse)obtainMethod.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ResponseCode code = null;
        if (!secondary) {
          Object[] codeArgs = ReflectionBridge.noArgs();
          Method codeMethod = ReflectionBridge.resolveMethod(2111744291741100799L, seed);
          try {
            code = (ResponseCode)codeMethod.invoke(response, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (code == ResponseCode.OK) {
          Object[] contentArgs = ReflectionBridge.noArgs();
          Method contentMethod = ReflectionBridge.resolveMethod(2111841477370989117L, seed);
          String ver;
          try {
            ver = (String)contentMethod.invoke(response, contentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ver != null && !ver.isEmpty()) {
            logger.info(decryptString(-1325379840 - -12705, 1325379840 - 32079, (int)seed) + agreementId +
                        decryptString(-1325379840 - -12710, 1325379840 - 25062, (int)seed));
            EndUserAgreement.updateContent(agreementId, ver);
          }
          else {
            logger.info(decryptString(-1325379840 - -12711, -1325379840 - -21153, (int)seed) + agreementId +
                        decryptString(-1325379840 - -12708, 1325379840 - 26807, (int)seed));
          }
          return;
        }
        Object[] messageArgs = ReflectionBridge.noArgs();
        Method messageMethod = ReflectionBridge.resolveMethod(2111645349146611107L, seed);
        try {
          sec = (String)messageMethod.invoke(response, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException | BridgeException e2) {
        sec = e2.getMessage();
        throw e2;
      }
    }
    catch (Throwable t) {
      if (sec != null) {
        logger.info(decryptString(-1325379840 - -12715, 1325379840 - 21625, (int)seed) + agreementId +
                    decryptString(-1325379840 - -12712, -1325379840 - -16214, (int)seed) + sec);
      }
      throw sneakyThrow(t);
    }
    if (sec != null) {
      logger.info(decryptString(-1325379840 - -12709, -1325379840 - -(char)-21572, (int)seed) + agreementId +
                  decryptString(-1325379840 - -12714, -1325379840 - -25423, (int)seed) + sec);
    }
  }

  // Decrypts an entry of the string table on first use and caches it
  private static String decryptString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0xffff99db) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] charArray = encryptedStrings[slot].toCharArray();
      int offset;
      switch (charArray[0] & 0xff) {
        case 0:
          offset = 82;
          break;
        case 1:
          offset = 114;
          break;
        case 2:
          offset = 255;
          break;
        case 3:
          offset = 47;
          break;
        case 4:
          offset = 132;
          break;
        case 5:
          offset = 38;
          break;
        case 6:
          offset = 208;
          break;
        case 7:
          offset = 109;
          break;
        case 8:
          offset = 214;
          break;
        case 9:
          offset = 186;
          break;
        case 10:
          offset = 152;
          break;
        case 11:
          offset = 67;
          break;
        case 12:
          offset = 28;
          break;
        case 13:
          offset = 246;
          break;
        case 14:
          offset = 42;
          break;
        case 15:
          offset = 219;
          break;
        case 16:
          offset = 176;
          break;
        case 17:
          offset = 254;
          break;
        case 18:
          offset = 200;
          break;
        case 19:
          offset = 131;
          break;
        case 20:
          offset = 79;
          break;
        case 21:
          offset = 252;
          break;
        case 22:
          offset = 225;
          break;
        case 23:
          offset = 223;
          break;
        case 24:
          offset = 92;
          break;
        case 25:
          offset = 3;
          break;
        case 26:
          offset = 95;
          break;
        case 27:
          offset = 11;
          break;
        case 28:
          offset = 120;
          break;
        case 29:
          offset = 184;
          break;
        case 30:
          offset = 30;
          break;
        case 31:
          offset = 121;
          break;
        case 32:
          offset = 187;
          break;
        case 33:
          offset = 232;
          break;
        case 34:
          offset = 6;
          break;
        case 35:
          offset = 150;
          break;
        case 36:
          offset = 193;
          break;
        case 37:
          offset = 32;
          break;
        case 38:
          offset = 167;
          break;
        case 39:
          offset = 168;
          break;
        case 40:
          offset = 80;
          break;
        case 41:
          offset = 14;
          break;
        case 42:
          offset = 136;
          break;
        case 43:
          offset = 231;
          break;
        case 44:
          offset = 205;
          break;
        case 45:
          offset = 66;
          break;
        case 46:
          offset = 9;
          break;
        case 47:
          offset = 134;
          break;
        case 48:
          offset = 25;
          break;
        case 49:
          offset = 178;
          break;
        case 50:
          offset = 210;
          break;
        case 51:
          offset = 249;
          break;
        case 52:
          offset = 4;
          break;
        case 53:
          offset = 247;
          break;
        case 54:
          offset = 196;
          break;
        case 55:
          offset = 139;
          break;
        case 56:
          offset = 145;
          break;
        case 57:
          offset = 13;
          break;
        case 58:
          offset = 83;
          break;
        case 59:
          offset = 199;
          break;
        case 60:
          offset = 140;
          break;
        case 61:
          offset = 34;
          break;
        case 62:
          offset = 153;
          break;
        case 63:
          offset = 0;
          break;
        case 64:
          offset = 57;
          break;
        case 65:
          offset = 15;
          break;
        case 66:
          offset = 81;
          break;
        case 67:
          offset = 101;
          break;
        case 68:
          offset = 91;
          break;
        case 69:
          offset = 123;
          break;
        case 70:
          offset = 169;
          break;
        case 71:
          offset = 129;
          break;
        case 72:
          offset = 241;
          break;
        case 73:
          offset = 27;
          break;
        case 74:
          offset = 198;
          break;
        case 75:
          offset = 119;
          break;
        case 76:
          offset = 155;
          break;
        case 77:
          offset = 209;
          break;
        case 78:
          offset = 68;
          break;
        case 79:
          offset = 171;
          break;
        case 80:
          offset = 107;
          break;
        case 81:
          offset = 192;
          break;
        case 82:
          offset = 183;
          break;
        case 83:
          offset = 234;
          break;
        case 84:
          offset = 10;
          break;
        case 85:
          offset = 36;
          break;
        case 86:
          offset = 98;
          break;
        case 87:
          offset = 35;
          break;
        case 88:
          offset = 5;
          break;
        case 89:
          offset = 122;
          break;
        case 90:
          offset = 211;
          break;
        case 91:
          offset = 2;
          break;
        case 92:
          offset = 1;
          break;
        case 93:
          offset = 197;
          break;
        case 94:
          offset = 182;
          break;
        case 95:
          offset = 135;
          break;
        case 96:
          offset = 23;
          break;
        case 97:
          offset = 222;
          break;
        case 98:
          offset = 102;
          break;
        case 99:
          offset = 19;
          break;
        case 100:
          offset = 160;
          break;
        case 101:
          offset = 65;
          break;
        case 102:
          offset = 70;
          break;
        case 103:
          offset = 106;
          break;
        case 104:
          offset = 141;
          break;
        case 105:
          offset = 204;
          break;
        case 106:
          offset = 166;
          break;
        case 107:
          offset = 99;
          break;
        case 108:
          offset = 163;
          break;
        case 109:
          offset = 37;
          break;
        case 110:
          offset = 173;
          break;
        case 111:
          offset = 128;
          break;
        case 112:
          offset = 63;
          break;
        case 113:
          offset = 62;
          break;
        case 114:
          offset = 18;
          break;
        case 115:
          offset = 49;
          break;
        case 116:
          offset = 185;
          break;
        case 117:
          offset = 87;
          break;
        case 118:
          offset = 115;
          break;
        case 119:
          offset = 43;
          break;
        case 120:
          offset = 39;
          break;
        case 121:
          offset = 215;
          break;
        case 122:
          offset = 180;
          break;
        case 123:
          offset = 157;
          break;
        case 124:
          offset = 146;
          break;
        case 125:
          offset = 202;
          break;
        case 126:
          offset = 161;
          break;
        case 127:
          offset = 251;
          break;
        case 128:
          offset = 74;
          break;
        case 129:
          offset = 156;
          break;
        case 130:
          offset = 20;
          break;
        case 131:
          offset = 181;
          break;
        case 132:
          offset = 220;
          break;
        case 133:
          offset = 75;
          break;
        case 134:
          offset = 235;
          break;
        case 135:
          offset = 113;
          break;
        case 136:
          offset = 103;
          break;
        case 137:
          offset = 149;
          break;
        case 138:
          offset = 44;
          break;
        case 139:
          offset = 29;
          break;
        case 140:
          offset = 216;
          break;
        case 141:
          offset = 137;
          break;
        case 142:
          offset = 201;
          break;
        case 143:
          offset = 194;
          break;
        case 144:
          offset = 250;
          break;
        case 145:
          offset = 237;
          break;
        case 146:
          offset = 88;
          break;
        case 147:
          offset = 236;
          break;
        case 148:
          offset = 64;
          break;
        case 149:
          offset = 233;
          break;
        case 150:
          offset = 133;
          break;
        case 151:
          offset = 189;
          break;
        case 152:
          offset = 40;
          break;
        case 153:
          offset = 147;
          break;
        case 154:
          offset = 85;
          break;
        case 155:
          offset = 203;
          break;
        case 156:
          offset = 86;
          break;
        case 157:
          offset = 55;
          break;
        case 158:
          offset = 89;
          break;
        case 159:
          offset = 124;
          break;
        case 160:
          offset = 125;
          break;
        case 161:
          offset = 126;
          break;
        case 162:
          offset = 142;
          break;
        case 163:
          offset = 72;
          break;
        case 164:
          offset = 218;
          break;
        case 165:
          offset = 144;
          break;
        case 166:
          offset = 71;
          break;
        case 167:
          offset = 212;
          break;
        case 168:
          offset = 174;
          break;
        case 169:
          offset = 195;
          break;
        case 170:
          offset = 221;
          break;
        case 171:
          offset = 8;
          break;
        case 172:
          offset = 50;
          break;
        case 173:
          offset = 165;
          break;
        case 174:
          offset = 224;
          break;
        case 175:
          offset = 69;
          break;
        case 176:
          offset = 206;
          break;
        case 177:
          offset = 117;
          break;
        case 178:
          offset = 226;
          break;
        case 179:
          offset = 96;
          break;
        case 180:
          offset = 190;
          break;
        case 181:
          offset = 170;
          break;
        case 182:
          offset = 229;
          break;
        case 183:
          offset = 138;
          break;
        case 184:
          offset = 51;
          break;
        case 185:
          offset = 127;
          break;
        case 186:
          offset = 90;
          break;
        case 187:
          offset = 93;
          break;
        case 188:
          offset = 58;
          break;
        case 189:
          offset = 17;
          break;
        case 190:
          offset = 217;
          break;
        case 191:
          offset = 243;
          break;
        case 192:
          offset = 228;
          break;
        case 193:
          offset = 26;
          break;
        case 194:
          offset = 245;
          break;
        case 195:
          offset = 242;
          break;
        case 196:
          offset = 111;
          break;
        case 197:
          offset = 143;
          break;
        case 198:
          offset = 21;
          break;
        case 199:
          offset = 148;
          break;
        case 200:
          offset = 240;
          break;
        case 201:
          offset = 154;
          break;
        case 202:
          offset = 33;
          break;
        case 203:
          offset = 76;
          break;
        case 204:
          offset = 24;
          break;
        case 205:
          offset = 12;
          break;
        case 206:
          offset = 54;
          break;
        case 207:
          offset = 164;
          break;
        case 208:
          offset = 179;
          break;
        case 209:
          offset = 248;
          break;
        case 210:
          offset = 172;
          break;
        case 211:
          offset = 188;
          break;
        case 212:
          offset = 31;
          break;
        case 213:
          offset = 177;
          break;
        case 214:
          offset = 7;
          break;
        case 215:
          offset = 112;
          break;
        case 216:
          offset = 130;
          break;
        case 217:
          offset = 207;
          break;
        case 218:
          offset = 105;
          break;
        case 219:
          offset = 53;
          break;
        case 220:
          offset = 73;
          break;
        case 221:
          offset = 104;
          break;
        case 222:
          offset = 56;
          break;
        case 223:
          offset = 244;
          break;
        case 224:
          offset = 238;
          break;
        case 225:
          offset = 45;
          break;
        case 226:
          offset = 60;
          break;
        case 227:
          offset = 253;
          break;
        case 228:
          offset = 158;
          break;
        case 229:
          offset = 159;
          break;
        case 230:
          offset = 22;
          break;
        case 231:
          offset = 151;
          break;
        case 232:
          offset = 116;
          break;
        case 233:
          offset = 77;
          break;
        case 234:
          offset = 213;
          break;
        case 235:
          offset = 239;
          break;
        case 236:
          offset = 108;
          break;
        case 237:
          offset = 46;
          break;
        case 238:
          offset = 100;
          break;
        case 239:
          offset = 59;
          break;
        case 240:
          offset = 48;
          break;
        case 241:
          offset = 162;
          break;
        case 242:
          offset = 94;
          break;
        case 243:
          offset = 84;
          break;
        case 244:
          offset = 110;
          break;
        case 245:
          offset = 16;
          break;
        case 246:
          offset = 118;
          break;
        case 247:
          offset = 41;
          break;
        case 248:
          offset = 97;
          break;
        case 249:
          offset = 227;
          break;
        case 250:
          offset = 61;
          break;
        case 251:
          offset = 52;
          break;
        case 252:
          offset = 175;
          break;
        case 253:
          offset = 191;
          break;
        case 254:
          offset = 78;
          break;
        default:
          offset = 230;
          break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] ^= evenKey;
          evenKey = ((evenKey << 5 | evenKey >>> 3) ^ charArray[i]) & 255;
        }
        else {
          charArray[i] ^= oddKey;
          oddKey = ((oddKey << 5 | oddKey >>> 3) ^ charArray[i]) & 255;
        }
      }
      decryptedStrings[slot] = new String(charArray).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
