package com.intellij.ide.agreement;

import com.intellij.ide.security.LicenseProvider;
import com.intellij.ide.security.SecurityGuard;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.license.model.LicenseInfo;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.cache.AgreementException;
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
  private static final String PRELOADED_TEXT;

  @NotNull
  private final String productCode;
  @NotNull
  private final String agreementCode;

  private final long buildDate;
  private final boolean eap;

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  public AgreementFetcher(@NotNull String productCode, @NotNull String agreementCode) {
    long key = 23389187230142L;
    int[] flags = FlowState.current();
    this.productCode = productCode;
    this.agreementCode = agreementCode;
    final ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
    this.buildDate = Long.parseLong(new SimpleDateFormat(decode(-1204664370 - 8041, 1204664370 + 100, (int) key), Locale.US).format(shadowInstance.getMajorReleaseBuildDate().getTime()));
    this.eap = shadowInstance.isEAP();
    if (flags == null) {
      SecurityGuard.resetState(new int[5]);
    }
  }

  @NotNull
  private Version loadAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(agreementCode);
  }

  public void refreshAgreement() {
    long key = 112980781605138L;
    long guardKey = key ^ 0x7a40468cd709L;
    long providerKey = key ^ 0x7b7739f9c0c8L;
    long licenseKey = key ^ 0x7ff2073cd4b1L;
    long sourceKey = key ^ 0x70d6688c2e4fL;
    int sourceHigh = (int) (sourceKey >>> 32);
    int sourceMiddle = (int) (sourceKey << 32 >>> 48);
    int sourceLow = (int) (sourceKey << 48 >>> 48);
    long valueKey = key ^ 0x152174f89c91L;
    int valueHigh = (int) (valueKey >>> 32);
    int valueMiddle = (int) (valueKey << 32 >>> 48);
    int valueLow = (int) (valueKey << 48 >>> 48);
    long licenseIdKey = key ^ 0xb5169028696L;
    long certificateKey = key ^ 0x39b0a590d9c2L;
    int[] flags = FlowState.current();
    final Version version = loadAcceptedVersion();
    if (flags != null) {
      if (version.isUnknown()) {
        return;
      }
      LOG.info(decode(1666948260 - (char) -9252, -1666948260 - -(char) -24423, (int) key) + agreementCode
               + decode(1666948260 - (char) -9255, 1666948260 - (char) -16779, (int) key));
    }
    try {
      String certificateHash = null;
      Object[] guardArgs = ReflectionHelper.args(guardKey);
      Method guardGetter = ReflectionHelper.method(-6852053883790023472L, key);
      SecurityGuard guard;
      try {
        guard = (SecurityGuard) guardGetter.invoke(null, guardArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerGetter = ReflectionHelper.method(-6871807259701305744L, key);
      LicenseProvider provider;
      try {
        provider = (LicenseProvider) providerGetter.invoke(guard, providerArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] licenseArgs = ReflectionHelper.args(licenseKey);
      Method licenseGetter = ReflectionHelper.method(-6864153026456503690L, key);
      LicenseInfo license;
      try {
        license = (LicenseInfo) licenseGetter.invoke(provider, licenseArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceHigh, (short) sourceMiddle, sourceLow);
      Method sourceGetter = ReflectionHelper.method(-6868306756785206811L, key);
      Object source;
      try {
        source = sourceGetter.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.args(valueHigh, (short) valueMiddle, valueLow);
      Method valueGetter = ReflectionHelper.method(-6880460144331304094L, key);
      Object value;
      try {
        value = valueGetter.invoke(source, valueArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] textArgs = ReflectionHelper.noArgs();
      Method textGetter = ReflectionHelper.method(-6881396746134554803L, key);
      String licenseId;
      try {
        licenseId = (String) textGetter.invoke(value, textArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      if (flags == null || license instanceof LicensedAsset) {
        LicensedAsset licensedAsset = (LicensedAsset) license;
        String hash = licenseId;
        if (flags != null) {
          if (hash == null) {
            Object[] idArgs = ReflectionHelper.args(licenseIdKey);
            Method idGetter = ReflectionHelper.method(-6870074803572625266L, key);
            try {
              licenseId = (String) idGetter.invoke(licensedAsset, idArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          Object[] hashArgs = ReflectionHelper.args(certificateKey);
          Method hashGetter = ReflectionHelper.method(-6662209926891004653L, key);
          try {
            hash = (String) hashGetter.invoke(licensedAsset, hashArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        certificateHash = hash;
      }
      try {
        this.obtainAgreement(version, certificateHash, licenseId);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  private void obtainAgreement(@NotNull Version version, @Nullable String certificateHash, @Nullable String licenseId) throws IOException, AgreementException {
    long key = 7717465534501L;
    long requestKey = key ^ 0x2c7f106b367bL;
    int[] flags = FlowState.current();
    String failureMessage = null;
    try {
      try {
        Object[] requestArgs = ReflectionHelper.args(this.productCode, this.agreementCode, version.toString(), requestKey, certificateHash, licenseId, null, this.buildDate, this.eap);
        Method request = ReflectionHelper.method(-5592009528909481563L, key);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse) request.invoke(null, requestArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (flags != null) {
          Object[] codeArgs = ReflectionHelper.noArgs();
          Method codeGetter = ReflectionHelper.method(-5443243572502175314L, key);
          ResponseCode code;
          try {
            code = (ResponseCode) codeGetter.invoke(response, codeArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (code == ResponseCode.OK) {
            Object[] contentArgs = ReflectionHelper.noArgs();
            Method contentGetter = ReflectionHelper.method(-5443711767448840889L, key);
            String content;
            try {
              content = (String) contentGetter.invoke(response, contentArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            if (content != null && !content.isEmpty()) {
              LOG.info(decode(-590732490 - -(char) -20793, 590732490 - 30243, (int) key) + this.agreementCode
                       + decode(-590732490 - -(char) -20796, -590732490 - -(char) -27463, (int) key));
              EndUserAgreement.updateContent(this.agreementCode, content);
            }
            else {
              LOG.info(decode(-590732490 - -(char) -20795, 590732490 - (char) -30850, (int) key) + this.agreementCode
                       + decode(-590732490 - -(char) -20798, 590732490 - 25944, (int) key));
            }
            return;
          }
        }
        Object[] messageArgs = ReflectionHelper.noArgs();
        Method messageGetter = ReflectionHelper.method(-5443232288345517815L, key);
        try {
          failureMessage = (String) messageGetter.invoke(response, messageArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      catch (IOException | AgreementException failure) {
        failureMessage = failure.getMessage();
        throw failure;
      }
    }
    catch (Throwable throwable) {
      if (failureMessage != null) {
        LOG.info(decode(-590732490 - -(char) -20799, 590732490 - (char) -28882, (int) key) + this.agreementCode
                 + decode(-590732490 - -(char) -20802, -590732490 - -32314, (int) key) + failureMessage);
      }
      throw sneakyThrow(throwable);
    }
    if (failureMessage != null) {
      LOG.info(decode(-590732490 - -(char) -20797, 590732490 - (char) -29467, (int) key) + this.agreementCode
               + decode(-590732490 - -(char) -20800, -590732490 - -(char) -9749, (int) key) + failureMessage);
    }
  }

  // Decodes the string at the given slot once and caches it.
  private static String decode(int id, int keyBits, int salt) {
    int shift;
    int slot = (id ^ salt ^ 0x61db) & 65535;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      shift = chars[0] & 255;
      switch (shift) {
        default: {
          shift = 13;
          break;
        }
        case 0: {
          shift = 58;
          break;
        }
        case 1: {
          shift = 251;
          break;
        }
        case 2: {
          shift = 105;
          break;
        }
        case 3: {
          shift = 52;
          break;
        }
        case 4: {
          shift = 26;
          break;
        }
        case 5: {
          shift = 72;
          break;
        }
        case 6: {
          shift = 10;
          break;
        }
        case 7: {
          shift = 80;
          break;
        }
        case 8: {
          shift = 89;
          break;
        }
        case 9: {
          shift = 244;
          break;
        }
        case 10: {
          shift = 195;
          break;
        }
        case 11: {
          shift = 167;
          break;
        }
        case 12: {
          shift = 36;
          break;
        }
        case 13: {
          shift = 93;
          break;
        }
        case 14: {
          shift = 144;
          break;
        }
        case 15: {
          shift = 229;
          break;
        }
        case 16: {
          shift = 148;
          break;
        }
        case 17: {
          shift = 83;
          break;
        }
        case 18: {
          shift = 189;
          break;
        }
        case 19: {
          shift = 102;
          break;
        }
        case 20: {
          shift = 35;
          break;
        }
        case 21: {
          shift = 187;
          break;
        }
        case 22: {
          shift = 50;
          break;
        }
        case 23: {
          shift = 219;
          break;
        }
        case 24: {
          shift = 131;
          break;
        }
        case 25: {
          shift = 43;
          break;
        }
        case 26: {
          shift = 133;
          break;
        }
        case 27: {
          shift = 163;
          break;
        }
        case 28: {
          shift = 130;
          break;
        }
        case 29: {
          shift = 253;
          break;
        }
        case 30: {
          shift = 150;
          break;
        }
        case 31: {
          shift = 23;
          break;
        }
        case 32: {
          shift = 90;
          break;
        }
        case 33: {
          shift = 207;
          break;
        }
        case 34: {
          shift = 119;
          break;
        }
        case 35: {
          shift = 5;
          break;
        }
        case 36: {
          shift = 200;
          break;
        }
        case 37: {
          shift = 62;
          break;
        }
        case 38: {
          shift = 54;
          break;
        }
        case 39: {
          shift = 134;
          break;
        }
        case 40: {
          shift = 170;
          break;
        }
        case 41: {
          shift = 127;
          break;
        }
        case 42: {
          shift = 39;
          break;
        }
        case 43: {
          shift = 114;
          break;
        }
        case 44: {
          shift = 128;
          break;
        }
        case 45: {
          shift = 252;
          break;
        }
        case 46: {
          shift = 206;
          break;
        }
        case 47: {
          shift = 138;
          break;
        }
        case 48: {
          shift = 233;
          break;
        }
        case 49: {
          shift = 112;
          break;
        }
        case 50: {
          shift = 178;
          break;
        }
        case 51: {
          shift = 67;
          break;
        }
        case 52: {
          shift = 53;
          break;
        }
        case 53: {
          shift = 9;
          break;
        }
        case 54: {
          shift = 73;
          break;
        }
        case 55: {
          shift = 152;
          break;
        }
        case 56: {
          shift = 12;
          break;
        }
        case 57: {
          shift = 91;
          break;
        }
        case 58: {
          shift = 230;
          break;
        }
        case 59: {
          shift = 77;
          break;
        }
        case 60: {
          shift = 132;
          break;
        }
        case 61: {
          shift = 232;
          break;
        }
        case 62: {
          shift = 33;
          break;
        }
        case 63: {
          shift = 104;
          break;
        }
        case 64: {
          shift = 81;
          break;
        }
        case 65: {
          shift = 41;
          break;
        }
        case 66: {
          shift = 20;
          break;
        }
        case 67: {
          shift = 110;
          break;
        }
        case 68: {
          shift = 108;
          break;
        }
        case 69: {
          shift = 22;
          break;
        }
        case 70: {
          shift = 38;
          break;
        }
        case 71: {
          shift = 100;
          break;
        }
        case 72: {
          shift = 95;
          break;
        }
        case 73: {
          shift = 164;
          break;
        }
        case 74: {
          shift = 212;
          break;
        }
        case 75: {
          shift = 15;
          break;
        }
        case 76: {
          shift = 126;
          break;
        }
        case 77: {
          shift = 156;
          break;
        }
        case 78: {
          shift = 63;
          break;
        }
        case 79: {
          shift = 210;
          break;
        }
        case 80: {
          shift = 153;
          break;
        }
        case 81: {
          shift = 204;
          break;
        }
        case 82: {
          shift = 88;
          break;
        }
        case 83: {
          shift = 118;
          break;
        }
        case 84: {
          shift = 2;
          break;
        }
        case 85: {
          shift = 224;
          break;
        }
        case 86: {
          shift = 122;
          break;
        }
        case 87: {
          shift = 243;
          break;
        }
        case 88: {
          shift = 157;
          break;
        }
        case 89: {
          shift = 82;
          break;
        }
        case 90: {
          shift = 55;
          break;
        }
        case 91: {
          shift = 14;
          break;
        }
        case 92: {
          shift = 66;
          break;
        }
        case 93: {
          shift = 236;
          break;
        }
        case 94: {
          shift = 247;
          break;
        }
        case 95: {
          shift = 228;
          break;
        }
        case 96: {
          shift = 75;
          break;
        }
        case 97: {
          shift = 149;
          break;
        }
        case 98: {
          shift = 84;
          break;
        }
        case 99: {
          shift = 106;
          break;
        }
        case 100: {
          shift = 198;
          break;
        }
        case 101: {
          shift = 0;
          break;
        }
        case 102: {
          shift = 40;
          break;
        }
        case 103: {
          shift = 56;
          break;
        }
        case 104: {
          shift = 151;
          break;
        }
        case 105: {
          shift = 197;
          break;
        }
        case 106: {
          shift = 1;
          break;
        }
        case 107: {
          shift = 173;
          break;
        }
        case 108: {
          shift = 220;
          break;
        }
        case 109: {
          shift = 21;
          break;
        }
        case 110: {
          shift = 45;
          break;
        }
        case 111: {
          shift = 65;
          break;
        }
        case 112: {
          shift = 69;
          break;
        }
        case 113: {
          shift = 174;
          break;
        }
        case 114: {
          shift = 64;
          break;
        }
        case 115: {
          shift = 79;
          break;
        }
        case 116: {
          shift = 57;
          break;
        }
        case 117: {
          shift = 249;
          break;
        }
        case 118: {
          shift = 231;
          break;
        }
        case 119: {
          shift = 194;
          break;
        }
        case 120: {
          shift = 222;
          break;
        }
        case 121: {
          shift = 185;
          break;
        }
        case 122: {
          shift = 235;
          break;
        }
        case 123: {
          shift = 188;
          break;
        }
        case 124: {
          shift = 24;
          break;
        }
        case 125: {
          shift = 61;
          break;
        }
        case 126: {
          shift = 28;
          break;
        }
        case 127: {
          shift = 183;
          break;
        }
        case 128: {
          shift = 218;
          break;
        }
        case 129: {
          shift = 123;
          break;
        }
        case 130: {
          shift = 160;
          break;
        }
        case 131: {
          shift = 146;
          break;
        }
        case 132: {
          shift = 49;
          break;
        }
        case 133: {
          shift = 190;
          break;
        }
        case 134: {
          shift = 30;
          break;
        }
        case 135: {
          shift = 214;
          break;
        }
        case 136: {
          shift = 97;
          break;
        }
        case 137: {
          shift = 111;
          break;
        }
        case 138: {
          shift = 221;
          break;
        }
        case 139: {
          shift = 223;
          break;
        }
        case 140: {
          shift = 203;
          break;
        }
        case 141: {
          shift = 209;
          break;
        }
        case 142: {
          shift = 136;
          break;
        }
        case 143: {
          shift = 248;
          break;
        }
        case 144: {
          shift = 74;
          break;
        }
        case 145: {
          shift = 139;
          break;
        }
        case 146: {
          shift = 48;
          break;
        }
        case 147: {
          shift = 18;
          break;
        }
        case 148: {
          shift = 239;
          break;
        }
        case 149: {
          shift = 208;
          break;
        }
        case 150: {
          shift = 78;
          break;
        }
        case 151: {
          shift = 3;
          break;
        }
        case 152: {
          shift = 154;
          break;
        }
        case 153: {
          shift = 245;
          break;
        }
        case 154: {
          shift = 250;
          break;
        }
        case 155: {
          shift = 199;
          break;
        }
        case 156: {
          shift = 76;
          break;
        }
        case 157: {
          shift = 177;
          break;
        }
        case 158: {
          shift = 29;
          break;
        }
        case 159: {
          shift = 240;
          break;
        }
        case 160: {
          shift = 184;
          break;
        }
        case 161: {
          shift = 171;
          break;
        }
        case 162: {
          shift = 109;
          break;
        }
        case 163: {
          shift = 179;
          break;
        }
        case 164: {
          shift = 145;
          break;
        }
        case 165: {
          shift = 215;
          break;
        }
        case 166: {
          shift = 161;
          break;
        }
        case 167: {
          shift = 101;
          break;
        }
        case 168: {
          shift = 182;
          break;
        }
        case 169: {
          shift = 116;
          break;
        }
        case 170: {
          shift = 246;
          break;
        }
        case 171: {
          shift = 168;
          break;
        }
        case 172: {
          shift = 47;
          break;
        }
        case 173: {
          shift = 227;
          break;
        }
        case 174: {
          shift = 86;
          break;
        }
        case 175: {
          shift = 175;
          break;
        }
        case 176: {
          shift = 141;
          break;
        }
        case 177: {
          shift = 155;
          break;
        }
        case 178: {
          shift = 19;
          break;
        }
        case 179: {
          shift = 6;
          break;
        }
        case 180: {
          shift = 135;
          break;
        }
        case 181: {
          shift = 103;
          break;
        }
        case 182: {
          shift = 16;
          break;
        }
        case 183: {
          shift = 201;
          break;
        }
        case 184: {
          shift = 117;
          break;
        }
        case 185: {
          shift = 11;
          break;
        }
        case 186: {
          shift = 186;
          break;
        }
        case 187: {
          shift = 158;
          break;
        }
        case 188: {
          shift = 92;
          break;
        }
        case 189: {
          shift = 98;
          break;
        }
        case 190: {
          shift = 25;
          break;
        }
        case 191: {
          shift = 176;
          break;
        }
        case 192: {
          shift = 193;
          break;
        }
        case 193: {
          shift = 99;
          break;
        }
        case 194: {
          shift = 196;
          break;
        }
        case 195: {
          shift = 237;
          break;
        }
        case 196: {
          shift = 166;
          break;
        }
        case 197: {
          shift = 217;
          break;
        }
        case 198: {
          shift = 70;
          break;
        }
        case 199: {
          shift = 192;
          break;
        }
        case 200: {
          shift = 140;
          break;
        }
        case 201: {
          shift = 202;
          break;
        }
        case 202: {
          shift = 225;
          break;
        }
        case 203: {
          shift = 8;
          break;
        }
        case 204: {
          shift = 216;
          break;
        }
        case 205: {
          shift = 4;
          break;
        }
        case 206: {
          shift = 113;
          break;
        }
        case 207: {
          shift = 124;
          break;
        }
        case 208: {
          shift = 17;
          break;
        }
        case 209: {
          shift = 129;
          break;
        }
        case 210: {
          shift = 181;
          break;
        }
        case 211: {
          shift = 68;
          break;
        }
        case 212: {
          shift = 34;
          break;
        }
        case 213: {
          shift = 172;
          break;
        }
        case 214: {
          shift = 165;
          break;
        }
        case 215: {
          shift = 242;
          break;
        }
        case 216: {
          shift = 87;
          break;
        }
        case 217: {
          shift = 143;
          break;
        }
        case 218: {
          shift = 147;
          break;
        }
        case 219: {
          shift = 205;
          break;
        }
        case 220: {
          shift = 125;
          break;
        }
        case 221: {
          shift = 42;
          break;
        }
        case 222: {
          shift = 27;
          break;
        }
        case 223: {
          shift = 115;
          break;
        }
        case 224: {
          shift = 7;
          break;
        }
        case 225: {
          shift = 71;
          break;
        }
        case 226: {
          shift = 31;
          break;
        }
        case 227: {
          shift = 96;
          break;
        }
        case 228: {
          shift = 94;
          break;
        }
        case 229: {
          shift = 238;
          break;
        }
        case 230: {
          shift = 46;
          break;
        }
        case 231: {
          shift = 254;
          break;
        }
        case 232: {
          shift = 44;
          break;
        }
        case 233: {
          shift = 241;
          break;
        }
        case 234: {
          shift = 255;
          break;
        }
        case 235: {
          shift = 226;
          break;
        }
        case 236: {
          shift = 32;
          break;
        }
        case 237: {
          shift = 59;
          break;
        }
        case 238: {
          shift = 85;
          break;
        }
        case 239: {
          shift = 180;
          break;
        }
        case 240: {
          shift = 121;
          break;
        }
        case 241: {
          shift = 107;
          break;
        }
        case 242: {
          shift = 159;
          break;
        }
        case 243: {
          shift = 191;
          break;
        }
        case 244: {
          shift = 51;
          break;
        }
        case 245: {
          shift = 142;
          break;
        }
        case 246: {
          shift = 211;
          break;
        }
        case 247: {
          shift = 137;
          break;
        }
        case 248: {
          shift = 213;
          break;
        }
        case 249: {
          shift = 162;
          break;
        }
        case 250: {
          shift = 234;
          break;
        }
        case 251: {
          shift = 169;
          break;
        }
        case 252: {
          shift = 60;
          break;
        }
        case 253: {
          shift = 120;
          break;
        }
        case 254: {
          shift = 37;
          break;
        }
      }
      int base = shift;
      int keyMix = (keyBits ^ salt) & 65535;
      int evenKey = (keyMix & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (keyMix >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int position = 0;
      while (position < chars.length) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
        ++position;
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Unpacks the encoded string table, then initializes the constants that depend on it.
  static {
    long key = 100793438851306L;
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    outer:
    while (true) {
      int mask = 12;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentMask = mask;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  ENCODED_STRINGS = decoded;
                  DECODED_STRINGS = new String[23];
                  PRELOADED_TEXT = decode(-853659353, 853663271, (int) key);
                  LOG = Logger.getInstance(decode(-853658910 - 424, -853658910 - 9169, (int) key));
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              mask = 26;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int step = currentMask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char original = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 121;
                break;
              case 1:
                salt = 81;
                break;
              case 2:
                salt = 98;
                break;
              case 3:
                salt = 104;
                break;
              case 4:
                salt = 126;
                break;
              case 5:
                salt = 39;
                break;
              default:
                salt = 2;
                break;
            }
            target[position] = (char) (original ^ (step ^ salt));
            index++;
            if (currentMask != 0) {
              checkEnd = 1;
              break;
            }
            step = currentMask;
            target = buffer;
            position = currentMask;
          }
        }
      }
    }
  }
}
