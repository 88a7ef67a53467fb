package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ActionSource;
import com.intellij.ide.licensing.FeatureFlags;
import com.intellij.ide.asset.LicensedAssetResponse;
import com.intellij.ide.licensing.asset.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.proxy.DateService;
import com.jetbrains.crypto.ApiException;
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
  private static final Logger logger;
  private static final String lookupKey;
  @NotNull
  private final String productCode;
  @NotNull
  private final String agreementName;
  private final long buildDate;
  private final boolean eap;
  // Encoded string constants and their decoded forms, filled on first use
  private static final String[] encoded;
  private static final String[] cache;

  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementName) {
    long key = 8347173215318L;
    boolean flag = FlowFlags.primary();
    this.productCode = productCode;
    this.agreementName = agreementName;
    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    SimpleDateFormat format = new SimpleDateFormat(decode(2051769780 - 1798, -2051769780 - -24014, (int) key), Locale.US);
    this.buildDate = Long.parseLong(format.format(appInfo.getMajorReleaseBuildDate().getTime()));
    this.eap = appInfo.isEAP();
    if (!flag) {
      FeatureFlags.setEnabled(!FeatureFlags.isEnabled());
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(this.agreementName);
  }

  public void update() {
    long key = 67103033917690L;
    long flagsKey = key ^ 0x33923e1443a3L;
    long sourceKey = key ^ 0xeb2d6a3dc10L;
    long serviceKey = key ^ 0x7976274dfc5L;
    long providerKey = key ^ 0xa66813dee0fL;
    long contextKey = key ^ 0x5fde57d1423L;
    long fallbackKey = key ^ 0x35912d943518L;
    long assetKey = key ^ 0x7c8c873b6547L;
    long assetKeyHigh = assetKey >>> 32;
    int assetKeyLow = (int) (assetKey << 32 >>> 32);
    boolean flag = FlowFlags.secondary();
    Version version = this.getAcceptedVersion();
    if (!flag) {
      if (version.isUnknown()) {
        return;
      }
      logger.info(decode(-1535091840 - 14717, -1535091840 - -2527, (int) key) + this.agreementName
              + decode(-1535091840 - 14720, 1535091840 + 8396, (int) key));
    }

    try {
      String assetValue = null;
      Object[] args = ReflectionHelper.arguments(flagsKey);
      FeatureFlags featureFlags = (FeatureFlags) invoke(ReflectionHelper.lookupMethod(72208265851351290L, key), null, args);
      args = ReflectionHelper.arguments(sourceKey);
      ActionSource actionSource = (ActionSource) invoke(ReflectionHelper.lookupMethod(96256411657260858L, key), featureFlags, args);
      args = ReflectionHelper.arguments(serviceKey);
      DateService dateService = (DateService) invoke(ReflectionHelper.lookupMethod(96152977485108128L, key), actionSource, args);
      args = ReflectionHelper.arguments(providerKey);
      Object provider = invoke(ReflectionHelper.lookupMethod(91843299923295488L, key), null, args);
      args = ReflectionHelper.arguments(contextKey);
      Object context = invoke(ReflectionHelper.lookupMethod(102319699252569783L, key), provider, args);
      args = ReflectionHelper.emptyArguments();
      String contextValue = (String) invoke(ReflectionHelper.lookupMethod(102435565571947769L, key), context, args);
      if (flag || dateService instanceof LicensedAssetResponse) {
        LicensedAssetResponse asset = (LicensedAssetResponse) dateService;
        if (flag) {
          assetValue = contextValue;
        } else {
          if (contextValue == null) {
            args = ReflectionHelper.arguments(fallbackKey);
            contextValue = (String) invoke(ReflectionHelper.lookupMethod(90217149148322828L, key), asset, args);
          }

          args = ReflectionHelper.arguments(assetKeyHigh, assetKeyLow);
          assetValue = (String) invoke(ReflectionHelper.lookupMethod(172028388842053056L, key), asset, args);
        }
      }

      try {
        this.requestAgreement(version, assetValue, contextValue);
      } catch (Throwable ignored) {
      }
    } catch (Throwable ignored) {
    }
  }

  private void requestAgreement(@NotNull Version version, @Nullable String assetValue, @Nullable String contextValue) throws IOException, ApiException {
    long key = 31972299218265L;
    long requestKey = key ^ 0x489c99ef20aeL;
    long requestKeyHigh = requestKey >>> 32;
    int requestKeyLow = (int) (requestKey << 32 >>> 32);
    boolean flag = FlowFlags.secondary();
    String errorMessage = null;

    try {
      try {
        Object[] args = ReflectionHelper.arguments(this.productCode, this.agreementName, version.toString(), assetValue, requestKeyHigh, contextValue, requestKeyLow, null, this.buildDate, this.eap);
        ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(ReflectionHelper.lookupMethod(-6960627244839538255L, key), null, args);
        boolean accepted = false;
        if (!flag) {
          args = ReflectionHelper.emptyArguments();
          ResponseCode code = (ResponseCode) invoke(ReflectionHelper.lookupMethod(-7419267642664936407L, key), response, args);
          accepted = code == ResponseCode.OK;
        }

        if (accepted) {
          args = ReflectionHelper.emptyArguments();
          String content = (String) invoke(ReflectionHelper.lookupMethod(-7419127613029972529L, key), response, args);
          if (content != null && !content.isEmpty()) {
            logger.info(decode(562683510 - 7892, 562683510 + 6738, (int) key) + this.agreementName
                    + decode(562683510 - 7889, -562683510 - -11817, (int) key));
            EndUserAgreement.updateContent(this.agreementName, content);
          } else {
            logger.info(decode(562683510 - 7890, -562683510 - -8419, (int) key) + this.agreementName
                    + decode(562683510 - 7887, 562683510 + 4614, (int) key));
          }
        } else {
          args = ReflectionHelper.emptyArguments();
          errorMessage = (String) invoke(ReflectionHelper.lookupMethod(-7419202668055105639L, key), response, args);
        }
      } catch (IOException | ApiException e) {
        errorMessage = e.getMessage();
        throw e;
      }
    } catch (Throwable e) {
      if (errorMessage != null) {
        logger.info(decode(562683510 - 7886, 562683510 - 5604, (int) key) + this.agreementName
                + decode(562683510 - 7883, 562683510 - 4268, (int) key) + errorMessage);
      }
      throw rethrow(e);
    }

    if (errorMessage != null) {
      logger.info(decode(562683510 - 7888, -562683510 - 2129, (int) key) + this.agreementName
              + decode(562683510 - 7885, -562683510 - -3727, (int) key) + errorMessage);
    }
  }

  // Calls a method looked up at run time and passes on the exception it throws
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String unmask(String segment, int salt) {
    char[] chars = segment.toCharArray();
    int i = 0;
    do {
      chars[i] = (char) (chars[i] ^ (salt ^ maskByte(i % 7)));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static int maskByte(int position) {
    switch (position) {
      case 0:
        return 123;
      case 1:
        return 49;
      case 2:
        return 64;
      case 3:
        return 65;
      case 4:
        return 95;
      case 5:
        return 6;
      default:
        return 61;
    }
  }

  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0x22f8) & 0xffff;
    if (cache[index] == null) {
      char[] chars = encoded[index].toCharArray();
      int shift = keyByte(chars[0] & 0xff);
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  private static int keyByte(int value) {
    switch (value) {
      case 0: return 105;
      case 1: return 87;
      case 2: return 191;
      case 3: return 112;
      case 4: return 85;
      case 5: return 130;
      case 6: return 8;
      case 7: return 3;
      case 8: return 52;
      case 9: return 175;
      case 10: return 28;
      case 11: return 233;
      case 12: return 242;
      case 13: return 11;
      case 14: return 41;
      case 15: return 108;
      case 16: return 23;
      case 17: return 226;
      case 18: return 136;
      case 19: return 117;
      case 20: return 180;
      case 21: return 161;
      case 22: return 134;
      case 23: return 171;
      case 24: return 229;
      case 25: return 253;
      case 26: return 254;
      case 27: return 181;
      case 28: return 244;
      case 29: return 224;
      case 30: return 83;
      case 31: return 215;
      case 32: return 212;
      case 33: return 207;
      case 34: return 21;
      case 35: return 129;
      case 36: return 57;
      case 37: return 138;
      case 38: return 12;
      case 39: return 239;
      case 40: return 139;
      case 41: return 234;
      case 42: return 45;
      case 43: return 119;
      case 44: return 156;
      case 45: return 190;
      case 46: return 176;
      case 47: return 47;
      case 48: return 143;
      case 49: return 249;
      case 50: return 106;
      case 51: return 218;
      case 52: return 169;
      case 53: return 146;
      case 54: return 205;
      case 55: return 120;
      case 56: return 109;
      case 57: return 170;
      case 58: return 19;
      case 59: return 15;
      case 60: return 154;
      case 61: return 192;
      case 62: return 151;
      case 63: return 162;
      case 64: return 71;
      case 65: return 198;
      case 66: return 185;
      case 67: return 135;
      case 68: return 165;
      case 69: return 107;
      case 70: return 195;
      case 71: return 35;
      case 72: return 124;
      case 73: return 95;
      case 74: return 34;
      case 75: return 18;
      case 76: return 48;
      case 77: return 38;
      case 78: return 223;
      case 79: return 247;
      case 80: return 0;
      case 81: return 113;
      case 82: return 20;
      case 83: return 227;
      case 84: return 237;
      case 85: return 1;
      case 86: return 142;
      case 87: return 6;
      case 88: return 197;
      case 89: return 29;
      case 90: return 228;
      case 91: return 44;
      case 92: return 219;
      case 93: return 39;
      case 94: return 43;
      case 95: return 128;
      case 96: return 10;
      case 97: return 211;
      case 98: return 75;
      case 99: return 66;
      case 100: return 59;
      case 101: return 73;
      case 102: return 76;
      case 103: return 248;
      case 104: return 64;
      case 105: return 27;
      case 106: return 16;
      case 107: return 103;
      case 108: return 93;
      case 109: return 56;
      case 110: return 69;
      case 111: return 70;
      case 112: return 22;
      case 113: return 184;
      case 114: return 179;
      case 115: return 63;
      case 116: return 62;
      case 117: return 42;
      case 118: return 68;
      case 119: return 7;
      case 120: return 160;
      case 121: return 200;
      case 122: return 213;
      case 123: return 89;
      case 124: return 241;
      case 125: return 236;
      case 126: return 30;
      case 127: return 133;
      case 128: return 92;
      case 129: return 145;
      case 130: return 201;
      case 131: return 174;
      case 132: return 131;
      case 133: return 204;
      case 134: return 122;
      case 135: return 208;
      case 136: return 141;
      case 137: return 173;
      case 138: return 9;
      case 139: return 118;
      case 140: return 216;
      case 141: return 168;
      case 142: return 220;
      case 143: return 77;
      case 144: return 55;
      case 145: return 74;
      case 146: return 222;
      case 147: return 25;
      case 148: return 31;
      case 149: return 255;
      case 150: return 60;
      case 151: return 32;
      case 152: return 99;
      case 153: return 196;
      case 154: return 72;
      case 155: return 94;
      case 156: return 65;
      case 157: return 88;
      case 158: return 158;
      case 159: return 148;
      case 160: return 126;
      case 161: return 186;
      case 162: return 111;
      case 163: return 167;
      case 164: return 104;
      case 165: return 114;
      case 166: return 166;
      case 167: return 189;
      case 168: return 157;
      case 169: return 159;
      case 170: return 153;
      case 171: return 36;
      case 172: return 225;
      case 173: return 221;
      case 174: return 17;
      case 175: return 210;
      case 176: return 82;
      case 177: return 217;
      case 178: return 246;
      case 179: return 13;
      case 180: return 243;
      case 181: return 96;
      case 182: return 67;
      case 183: return 230;
      case 184: return 46;
      case 185: return 116;
      case 186: return 163;
      case 187: return 232;
      case 188: return 37;
      case 189: return 14;
      case 190: return 140;
      case 191: return 102;
      case 192: return 235;
      case 193: return 97;
      case 194: return 240;
      case 195: return 50;
      case 196: return 110;
      case 197: return 238;
      case 198: return 202;
      case 199: return 206;
      case 200: return 144;
      case 201: return 53;
      case 202: return 78;
      case 203: return 51;
      case 204: return 84;
      case 205: return 164;
      case 206: return 98;
      case 207: return 188;
      case 208: return 58;
      case 209: return 147;
      case 210: return 123;
      case 211: return 81;
      case 212: return 4;
      case 213: return 79;
      case 214: return 49;
      case 215: return 187;
      case 216: return 80;
      case 217: return 245;
      case 218: return 24;
      case 219: return 231;
      case 220: return 203;
      case 221: return 101;
      case 222: return 149;
      case 223: return 2;
      case 224: return 132;
      case 225: return 250;
      case 226: return 177;
      case 227: return 194;
      case 228: return 86;
      case 229: return 214;
      case 230: return 90;
      case 231: return 115;
      case 232: return 26;
      case 233: return 209;
      case 234: return 152;
      case 235: return 127;
      case 236: return 125;
      case 237: return 33;
      case 238: return 155;
      case 239: return 61;
      case 240: return 137;
      case 241: return 172;
      case 242: return 100;
      case 243: return 150;
      case 244: return 54;
      case 245: return 193;
      case 246: return 40;
      case 247: return 252;
      case 248: return 251;
      case 249: return 178;
      case 250: return 91;
      case 251: return 183;
      case 252: return 199;
      case 253: return 5;
      case 254: return 182;
      default: return 121;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    long key = 140148859520941L;
    String[] table = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\b';
    int index = -1;
    int salt = 57;
    boolean lastPart = false;
    // Each packed string holds length-prefixed masked segments
    while (true) {
      index++;
      table[count++] = unmask(packed.substring(index, index + segmentLength), salt);
      if ((index += segmentLength) < packedLength) {
        segmentLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u000f';
      index = -1;
      salt = 66;
      lastPart = true;
    }
    encoded = table;
    cache = new String[23];
    lookupKey = decode(-218307261, 218331314, (int) key);
    logger = Logger.getInstance(decode(-218362620 - -(char) -10150, 218362620 - (char) -8162, (int) key));
  }
}
