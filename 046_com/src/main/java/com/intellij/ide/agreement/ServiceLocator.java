package com.intellij.ide.agreement;

import com.intellij.account.events.ConsentEvent;
import com.intellij.ide.licensing.ApplicationContext;
import com.intellij.ide.licensing.ExitModel;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.LicensedAssetBase;
import com.intellij.ide.licensing.impl.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.R.R.IntKeys;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServiceLocator {
  private static final Logger LOG;
  private static final String key;

  @NotNull
  private final String productName;
  @NotNull
  private final String productCode;
  private final long buildDate;
  private final boolean eap;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public ServiceLocator(@NotNull final String productName, @NotNull final String productCode) {
    long seed = 99254054850813L;
    String s = FlowToken.getToken();

    this.productName = productName;
    this.productCode = productCode;

    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
    this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-1655545170 + -(char) -4057, 1655676240 - (char) -20054, (int) seed), Locale.US).format(applicationInfo.getMajorReleaseBuildDate().getTime()));
    this.eap = applicationInfo.isEAP();

    if (s == null) ApplicationContext.setCount(ApplicationContext.getCount() + 1);
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version v = EndUserAgreement.getAcceptedVersion(productCode);
    return v;
  }

  public void checkAgreement() {
    long seed = 5455340927053L;
    long contextKey = seed ^ 0x58b6a1c39620L;
    long productInfoKey = seed ^ 0x649088892fb8L;
    int productInfoKeyHigh = (int) (productInfoKey >>> 32);
    int productInfoKeyMiddle = (int) (productInfoKey << 32 >>> 48);
    int productInfoKeyLow = (int) (productInfoKey << 48 >>> 48);
    long requestKey = seed ^ 0x34a8ccbd965dL;
    long dispatcherKey = seed ^ 0x68fd7ae0108L;
    long featureKey = seed ^ 0x63bfc4e33528L;
    long fallbackUrlKey = seed ^ 0x15576655b201L;
    long textKey = seed ^ 0x19595beb48e5L;
    int textKeyHigh = (int) (textKey >>> 32);
    int textKeyMiddle = (int) (textKey << 32 >>> 48);
    int textKeyLow = (int) (textKey << 48 >>> 48);
    String s = FlowToken.getToken();

    Version version = getAcceptedVersion();
    if (s != null) {
      if (version.isUnknown()) return;
      LOG.info(decodeString(-732419160 + -(char) -28302, 732419160 + (char) -25432, (int) seed) + productCode
          + decodeString(-732419160 + -(char) -28301, 732419160 + (char) -28571, (int) seed));
    }

    try {
      String text = null;

      // The called methods are looked up at runtime by key
      Object[] args = ReflectionHelper.packArguments(contextKey);
      Method method = ReflectionHelper.resolveMethod(8770558143690251026L, seed);
      ApplicationContext applicationContext;
      try {
        applicationContext = (ApplicationContext) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArguments(productInfoKeyHigh, productInfoKeyMiddle, productInfoKeyLow);
      method = ReflectionHelper.resolveMethod(8782807794965266423L, seed);
      ExitModel exitModel;
      try {
        exitModel = (ExitModel) method.invoke(applicationContext, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArguments(requestKey);
      method = ReflectionHelper.resolveMethod(8782740720061234280L, seed);
      ConsentEvent event;
      try {
        event = (ConsentEvent) method.invoke(exitModel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArguments(dispatcherKey);
      method = ReflectionHelper.resolveMethod(8786925647063885249L, seed);
      Object dispatcher;
      try {
        dispatcher = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArguments(featureKey);
      method = ReflectionHelper.resolveMethod(8781100416691707096L, seed);
      Object feature;
      try {
        feature = method.invoke(dispatcher, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.emptyArguments();
      method = ReflectionHelper.resolveMethod(8781164509470272313L, seed);
      String url;
      try {
        url = (String) method.invoke(feature, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (s == null || event instanceof LicensedAssetBase) {
        LicensedAssetBase asset = (LicensedAssetBase) event;

        if (s != null) {
          if (url == null) {
            args = ReflectionHelper.packArguments(fallbackUrlKey);
            method = ReflectionHelper.resolveMethod(8788685021740700543L, seed);
            try {
              url = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          args = ReflectionHelper.packArguments(textKeyHigh, textKeyMiddle, textKeyLow);
          method = ReflectionHelper.resolveMethod(8851141031698401685L, seed);
          try {
            text = (String) method.invoke(asset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          text = url;
        }
      }

      try {
        fetchAndStoreAgreement(version, text, url);
      } catch (Throwable ignore) {}
    } catch (Throwable ignore) {}
  }

  private void fetchAndStoreAgreement(@NotNull final Version version, @Nullable final String licenseKey, @Nullable final String consent) throws IOException, IntKeys {
    try {
      long seed = 89122708943780L;
      long requestKey = seed ^ 0x326630737a80L;
      String token = FlowToken.getToken();

      String errorMessage = null;
      try {
        try {
          Object[] args = ReflectionHelper.packArguments(productName, productCode, requestKey, version.toString(), licenseKey, consent, null,
              buildDate, eap);
          Method method = ReflectionHelper.resolveMethod(8186415743437044239L, seed);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          boolean ok = false;
          if (token != null) {
            args = ReflectionHelper.emptyArguments();
            method = ReflectionHelper.resolveMethod(8641185331395532286L, seed);
            ResponseCode code;
            try {
              code = (ResponseCode) method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ok = code == ResponseCode.OK;
          }

          if (ok) {
            args = ReflectionHelper.emptyArguments();
            method = ReflectionHelper.resolveMethod(8643563748955244871L, seed);
            String newText;
            try {
              newText = (String) method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (newText != null && !newText.isEmpty()) {
              LOG.info(decodeString(-2137489560 + -(char) -4725, -2137489560 + -(char) -26508, (int) seed) + productCode
                  + decodeString(-2137489560 + -(char) -4722, 2137489560 + (char) -11711, (int) seed));
              EndUserAgreement.updateContent(productCode, newText);
            } else {
              LOG.info(decodeString(-2137489560 + -(char) -4723, 2137489560 + (char) -27235, (int) seed) + productCode
                  + decodeString(-2137489560 + -(char) -4720, -2137489560 + -(char) -26700, (int) seed));
            }
          } else {
            args = ReflectionHelper.emptyArguments();
            method = ReflectionHelper.resolveMethod(8643614845346098051L, seed);
            try {
              errorMessage = (String) method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IOException | IntKeys e) {
          errorMessage = e.getMessage();
          throw e;
        }
      } catch (Throwable e) {
        if (errorMessage != null) LOG.info(decodeString(-2137489560 + -(char) -4719, 2137489560 + (char) -1704, (int) seed) + productCode
            + decodeString(-2137489560 + -(char) -4716, 2137489560 + (char) -10509, (int) seed) + errorMessage);
        throw e;
      }
      if (errorMessage != null) LOG.info(decodeString(-2137489560 + -(char) -4721, 2137489560 + (char) -25506, (int) seed) + productCode
          + decodeString(-2137489560 + -(char) -4718, -2137489560 + -(char) -31637, (int) seed) + errorMessage);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes one entry of the encrypted string table and caches the result
  private static String decodeString(int id, int mask, int seed) {
    int slot = (id ^ seed ^ 0xFFFFE27A) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int k;
      switch (chars[0] & 0xFF) {
        case 0:
          k = 163;
          break;
        case 1:
          k = 30;
          break;
        case 2:
          k = 2;
          break;
        case 3:
          k = 28;
          break;
        case 4:
          k = 137;
          break;
        case 5:
          k = 118;
          break;
        case 6:
          k = 45;
          break;
        case 7:
          k = 182;
          break;
        case 8:
          k = 60;
          break;
        case 9:
          k = 106;
          break;
        case 10:
          k = 249;
          break;
        case 11:
          k = 220;
          break;
        case 12:
          k = 145;
          break;
        case 13:
          k = 210;
          break;
        case 14:
          k = 138;
          break;
        case 15:
          k = 52;
          break;
        case 16:
          k = 194;
          break;
        case 17:
          k = 223;
          break;
        case 18:
          k = 25;
          break;
        case 19:
          k = 88;
          break;
        case 20:
          k = 242;
          break;
        case 21:
          k = 251;
          break;
        case 22:
          k = 75;
          break;
        case 23:
          k = 229;
          break;
        case 24:
          k = 89;
          break;
        case 25:
          k = 252;
          break;
        case 26:
          k = 158;
          break;
        case 27:
          k = 32;
          break;
        case 28:
          k = 108;
          break;
        case 29:
          k = 181;
          break;
        case 30:
          k = 1;
          break;
        case 31:
          k = 5;
          break;
        case 32:
          k = 77;
          break;
        case 33:
          k = 193;
          break;
        case 34:
          k = 128;
          break;
        case 35:
          k = 159;
          break;
        case 36:
          k = 65;
          break;
        case 37:
          k = 215;
          break;
        case 38:
          k = 209;
          break;
        case 39:
          k = 205;
          break;
        case 40:
          k = 92;
          break;
        case 41:
          k = 171;
          break;
        case 42:
          k = 61;
          break;
        case 43:
          k = 67;
          break;
        case 44:
          k = 212;
          break;
        case 45:
          k = 142;
          break;
        case 46:
          k = 173;
          break;
        case 47:
          k = 23;
          break;
        case 48:
          k = 224;
          break;
        case 49:
          k = 241;
          break;
        case 50:
          k = 109;
          break;
        case 51:
          k = 214;
          break;
        case 52:
          k = 183;
          break;
        case 53:
          k = 87;
          break;
        case 54:
          k = 232;
          break;
        case 55:
          k = 133;
          break;
        case 56:
          k = 120;
          break;
        case 57:
          k = 246;
          break;
        case 58:
          k = 180;
          break;
        case 59:
          k = 146;
          break;
        case 60:
          k = 72;
          break;
        case 61:
          k = 216;
          break;
        case 62:
          k = 125;
          break;
        case 63:
          k = 4;
          break;
        case 64:
          k = 107;
          break;
        case 65:
          k = 244;
          break;
        case 66:
          k = 55;
          break;
        case 67:
          k = 240;
          break;
        case 68:
          k = 126;
          break;
        case 69:
          k = 21;
          break;
        case 70:
          k = 245;
          break;
        case 71:
          k = 164;
          break;
        case 72:
          k = 201;
          break;
        case 73:
          k = 199;
          break;
        case 74:
          k = 17;
          break;
        case 75:
          k = 227;
          break;
        case 76:
          k = 56;
          break;
        case 77:
          k = 47;
          break;
        case 78:
          k = 211;
          break;
        case 79:
          k = 206;
          break;
        case 80:
          k = 99;
          break;
        case 81:
          k = 221;
          break;
        case 82:
          k = 153;
          break;
        case 83:
          k = 119;
          break;
        case 84:
          k = 236;
          break;
        case 85:
          k = 7;
          break;
        case 86:
          k = 54;
          break;
        case 87:
          k = 22;
          break;
        case 88:
          k = 70;
          break;
        case 89:
          k = 94;
          break;
        case 90:
          k = 154;
          break;
        case 91:
          k = 6;
          break;
        case 92:
          k = 149;
          break;
        case 93:
          k = 143;
          break;
        case 94:
          k = 79;
          break;
        case 95:
          k = 121;
          break;
        case 96:
          k = 27;
          break;
        case 97:
          k = 16;
          break;
        case 98:
          k = 115;
          break;
        case 99:
          k = 174;
          break;
        case 100:
          k = 101;
          break;
        case 101:
          k = 96;
          break;
        case 102:
          k = 41;
          break;
        case 103:
          k = 187;
          break;
        case 104:
          k = 29;
          break;
        case 105:
          k = 38;
          break;
        case 106:
          k = 40;
          break;
        case 107:
          k = 50;
          break;
        case 108:
          k = 15;
          break;
        case 109:
          k = 197;
          break;
        case 110:
          k = 33;
          break;
        case 111:
          k = 190;
          break;
        case 112:
          k = 82;
          break;
        case 113:
          k = 166;
          break;
        case 114:
          k = 48;
          break;
        case 115:
          k = 225;
          break;
        case 116:
          k = 130;
          break;
        case 117:
          k = 12;
          break;
        case 118:
          k = 13;
          break;
        case 119:
          k = 239;
          break;
        case 120:
          k = 64;
          break;
        case 121:
          k = 0;
          break;
        case 122:
          k = 51;
          break;
        case 123:
          k = 254;
          break;
        case 124:
          k = 129;
          break;
        case 125:
          k = 81;
          break;
        case 126:
          k = 86;
          break;
        case 127:
          k = 76;
          break;
        case 128:
          k = 162;
          break;
        case 129:
          k = 222;
          break;
        case 130:
          k = 132;
          break;
        case 131:
          k = 218;
          break;
        case 132:
          k = 207;
          break;
        case 133:
          k = 165;
          break;
        case 134:
          k = 35;
          break;
        case 135:
          k = 237;
          break;
        case 136:
          k = 135;
          break;
        case 137:
          k = 219;
          break;
        case 138:
          k = 140;
          break;
        case 139:
          k = 43;
          break;
        case 140:
          k = 84;
          break;
        case 141:
          k = 102;
          break;
        case 142:
          k = 85;
          break;
        case 143:
          k = 93;
          break;
        case 144:
          k = 66;
          break;
        case 145:
          k = 34;
          break;
        case 146:
          k = 179;
          break;
        case 147:
          k = 248;
          break;
        case 148:
          k = 53;
          break;
        case 149:
          k = 57;
          break;
        case 150:
          k = 235;
          break;
        case 151:
          k = 151;
          break;
        case 152:
          k = 114;
          break;
        case 153:
          k = 234;
          break;
        case 154:
          k = 95;
          break;
        case 155:
          k = 157;
          break;
        case 156:
          k = 167;
          break;
        case 157:
          k = 161;
          break;
        case 158:
          k = 178;
          break;
        case 159:
          k = 202;
          break;
        case 160:
          k = 112;
          break;
        case 161:
          k = 233;
          break;
        case 162:
          k = 230;
          break;
        case 163:
          k = 123;
          break;
        case 164:
          k = 3;
          break;
        case 165:
          k = 104;
          break;
        case 166:
          k = 97;
          break;
        case 167:
          k = 14;
          break;
        case 168:
          k = 110;
          break;
        case 169:
          k = 148;
          break;
        case 170:
          k = 9;
          break;
        case 171:
          k = 253;
          break;
        case 172:
          k = 131;
          break;
        case 173:
          k = 185;
          break;
        case 174:
          k = 83;
          break;
        case 175:
          k = 73;
          break;
        case 176:
          k = 36;
          break;
        case 177:
          k = 175;
          break;
        case 178:
          k = 117;
          break;
        case 179:
          k = 208;
          break;
        case 180:
          k = 26;
          break;
        case 181:
          k = 177;
          break;
        case 182:
          k = 59;
          break;
        case 183:
          k = 24;
          break;
        case 184:
          k = 124;
          break;
        case 185:
          k = 91;
          break;
        case 186:
          k = 69;
          break;
        case 187:
          k = 46;
          break;
        case 188:
          k = 68;
          break;
        case 189:
          k = 198;
          break;
        case 190:
          k = 172;
          break;
        case 191:
          k = 103;
          break;
        case 192:
          k = 196;
          break;
        case 193:
          k = 18;
          break;
        case 194:
          k = 11;
          break;
        case 195:
          k = 147;
          break;
        case 196:
          k = 113;
          break;
        case 197:
          k = 195;
          break;
        case 198:
          k = 78;
          break;
        case 199:
          k = 116;
          break;
        case 200:
          k = 176;
          break;
        case 201:
          k = 169;
          break;
        case 202:
          k = 189;
          break;
        case 203:
          k = 71;
          break;
        case 204:
          k = 203;
          break;
        case 205:
          k = 156;
          break;
        case 206:
          k = 152;
          break;
        case 207:
          k = 127;
          break;
        case 208:
          k = 255;
          break;
        case 209:
          k = 188;
          break;
        case 210:
          k = 136;
          break;
        case 211:
          k = 44;
          break;
        case 212:
          k = 141;
          break;
        case 213:
          k = 19;
          break;
        case 214:
          k = 155;
          break;
        case 215:
          k = 42;
          break;
        case 216:
          k = 8;
          break;
        case 217:
          k = 160;
          break;
        case 218:
          k = 168;
          break;
        case 219:
          k = 231;
          break;
        case 220:
          k = 39;
          break;
        case 221:
          k = 62;
          break;
        case 222:
          k = 49;
          break;
        case 223:
          k = 247;
          break;
        case 224:
          k = 204;
          break;
        case 225:
          k = 226;
          break;
        case 226:
          k = 150;
          break;
        case 227:
          k = 217;
          break;
        case 228:
          k = 250;
          break;
        case 229:
          k = 186;
          break;
        case 230:
          k = 228;
          break;
        case 231:
          k = 144;
          break;
        case 232:
          k = 10;
          break;
        case 233:
          k = 31;
          break;
        case 234:
          k = 191;
          break;
        case 235:
          k = 105;
          break;
        case 236:
          k = 184;
          break;
        case 237:
          k = 213;
          break;
        case 238:
          k = 170;
          break;
        case 239:
          k = 58;
          break;
        case 240:
          k = 20;
          break;
        case 241:
          k = 139;
          break;
        case 242:
          k = 63;
          break;
        case 243:
          k = 122;
          break;
        case 244:
          k = 80;
          break;
        case 245:
          k = 74;
          break;
        case 246:
          k = 192;
          break;
        case 247:
          k = 200;
          break;
        case 248:
          k = 238;
          break;
        case 249:
          k = 100;
          break;
        case 250:
          k = 98;
          break;
        case 251:
          k = 90;
          break;
        case 252:
          k = 111;
          break;
        case 253:
          k = 243;
          break;
        case 254:
          k = 37;
          break;
        default:
          k = 134;
          break;
      }
      int m = k;
      int n = (mask ^ seed) & 0xFF;
      int evenKey = n - m;
      if (evenKey < 0)
        evenKey += 256;
      int high = (mask ^ seed) & 0xFFFF;
      high >>>= 8;
      int j = high - m;
      if (j < 0)
        j += 256;
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          evenKey = (chars[pos] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
          continue;
        }
        chars[pos] = (char)(chars[pos] ^ j);
        j = (chars[pos] ^ (j >>> 3 | j << 5)) & 0xFF;
      }
      decodedStrings[slot] = (new String(chars)).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Builds the encrypted string table: each segment is preceded by its length and masked per character
  static {
    long seed = 126548206611452L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\b';
    int position = -1;
    int xorBase = 121;
    boolean lastBlock = false;

    while (true) {
      position++;
      String segment = data.substring(position, position + segmentLength);
      char[] chars = segment.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 103;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 9;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 89;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 34;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();

      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastBlock)
        break;
      data = "";
      dataLength = "".length();
      segmentLength = '\u000f';
      position = -1;
      xorBase = 123;
      lastBlock = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[23];
    key = decodeString(-1290204784, -1290207100, (int) seed);
    LOG = Logger.getInstance(decodeString(-1290253080 - -(char) -17243, 1290253080 - (char) -3031, (int) seed));
  }
}
