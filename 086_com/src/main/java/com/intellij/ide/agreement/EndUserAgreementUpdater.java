package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.license.ConsentResult;
import com.intellij.ide.license.LicenseManager;
import com.intellij.ide.license.AbstractLicensedAsset;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.licensing.asset.LicensedAsset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.cache.CryptoException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndUserAgreementUpdater {

  private static final Logger LOG;
  private static final String sentinel;

  @NotNull private final String productCode;
  @NotNull private final String agreementId;
  private final long buildDate;
  private final boolean eap;

  private static final String[] encryptedStrings;
  private static final String[] decryptedCache;

  public EndUserAgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long key = 104078009100312L;
    String marker = FlowGuard.getMarker();
    this.productCode = productCode;
    this.agreementId = agreementId;
    ApplicationInfoEx info = ApplicationInfoImpl.getShadowInstance();
    // release build date rendered as a number
    buildDate = Long.parseLong(new SimpleDateFormat(decrypt(-1933413570 - -18402, 1933413570 - 25410, (int)key), Locale.US).format(info.getMajorReleaseBuildDate().getTime()));
    eap = info.isEAP();
    if (marker == null) {
      LicenseManager.resetMarker(new String[1]);
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(agreementId);
  }

  public void updateAgreement() {
    long key = 94666946990503L;
    long managerArgsKey = key ^ 0x56668507db20L;
    long consentArgsKey = key ^ 0x76129ef3513eL;
    long assetArgsKey = key ^ 0x3b93e8e0cb5L;
    long providerArgsKey = key ^ 0x32e1d0e634f4L;
    long valueArgsKey = key ^ 0x5af849c16d9bL;
    long fallbackTokenArgsKey = key ^ 0x170708db244fL;
    long userIdArgsKey = key ^ 0x485030c7cf39L;
    String marker = FlowGuard.getMarker();
    Version version = getAcceptedVersion();
    if (marker != null) {
      if (version.isUnknown()) {
        return;
      }
      LOG.info(decrypt(1572840000 - (char) -24670, -1572840000 - -28803, (int)key) + agreementId
               + decrypt(1572840000 - (char) -24669, -1572840000 - -22231, (int)key));
    }
    try {
      String userId = null;
      // the collaborators are reached through methods resolved by key
      Object[] managerArgs = ReflectionHelper.buildArgs(managerArgsKey);
      Method managerMethod = ReflectionHelper.getMethod(5790942149906485150L, key);
      LicenseManager manager;
      try {
        manager = (LicenseManager)managerMethod.invoke(null, managerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentArgs = ReflectionHelper.buildArgs(consentArgsKey);
      Method consentMethod = ReflectionHelper.getMethod(5771196495763477544L, key);
      ConsentResult consent;
      try {
        consent = (ConsentResult)consentMethod.invoke(manager, consentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assetArgs = ReflectionHelper.buildArgs(assetArgsKey);
      Method assetMethod = ReflectionHelper.getMethod(5767058369720507769L, key);
      LicensedAsset asset;
      try {
        asset = (LicensedAsset)assetMethod.invoke(consent, assetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionHelper.buildArgs(providerArgsKey);
      Method providerMethod = ReflectionHelper.getMethod(5772475615826606759L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.buildArgs(valueArgsKey);
      Method valueMethod = ReflectionHelper.getMethod(5780016247166658787L, key);
      Object providerValue;
      try {
        providerValue = valueMethod.invoke(provider, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = ReflectionHelper.noArgs();
      Method tokenMethod = ReflectionHelper.getMethod(5779647145861005098L, key);
      String token;
      try {
        token = (String)tokenMethod.invoke(providerValue, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null || asset instanceof AbstractLicensedAsset) {
        AbstractLicensedAsset licensedAsset = (AbstractLicensedAsset)asset;
        if (marker == null) {
          userId = token;
        }
        else {
          if (token == null) {
            Object[] fallbackTokenArgs = ReflectionHelper.buildArgs(fallbackTokenArgsKey);
            Method fallbackTokenMethod = ReflectionHelper.getMethod(5772942931845692476L, key);
            try {
              token = (String)fallbackTokenMethod.invoke(licensedAsset, fallbackTokenArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] userIdArgs = ReflectionHelper.buildArgs(userIdArgsKey);
          Method userIdMethod = ReflectionHelper.getMethod(5998294155518346519L, key);
          try {
            userId = (String)userIdMethod.invoke(licensedAsset, userIdArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      try {
        obtainAndStoreAgreement(version, userId, token);
      }
      catch (Throwable ignored) {}
    }
    catch (Throwable ignored) {}
  }

  private void obtainAndStoreAgreement(@NotNull Version version, @Nullable String userId, @Nullable String token) throws IOException, CryptoException {
    long key = 68928834141514L;
    long requestArgsKey = key ^ 0x3022b557fc62L;
    String marker = FlowGuard.getMarker();
    String errorMessage = null;
    try {
      try {
        Object[] requestArgs = ReflectionHelper.buildArgs(requestArgsKey, productCode, agreementId, version.toString(), userId, token, null, buildDate, eap);
        Method obtainMethod = ReflectionHelper.getMethod(9154172019011291094L, key);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse)obtainMethod.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          Object[] codeArgs = ReflectionHelper.noArgs();
          Method codeMethod = ReflectionHelper.getMethod(8726443450350321438L, key);
          ResponseCode code;
          try {
            code = (ResponseCode)codeMethod.invoke(response, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (code == ResponseCode.OK) {
            Object[] contentArgs = ReflectionHelper.noArgs();
            Method contentMethod = ReflectionHelper.getMethod(8726609320068225715L, key);
            String content;
            try {
              content = (String)contentMethod.invoke(response, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (content != null && !content.isEmpty()) {
              LOG.info(decrypt(-1096007340 - 4835, -1096007340 - 440, (int)key) + agreementId
                       + decrypt(-1096007340 - 4830, -1096007340 - 3463, (int)key));
              EndUserAgreement.updateContent(agreementId, content);
            }
            else {
              LOG.info(decrypt(-1096007340 - 4829, -1096007340 - -5658, (int)key) + agreementId
                       + decrypt(-1096007340 - 4832, -1096007340 - -13, (int)key));
            }
            return;
          }
        }
        Object[] errorArgs = ReflectionHelper.noArgs();
        Method errorMethod = ReflectionHelper.getMethod(8726546041156128473L, key);
        try {
          errorMessage = (String)errorMethod.invoke(response, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException | CryptoException e) {
        errorMessage = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (errorMessage != null) {
        LOG.info(decrypt(-1096007340 - 4825, 1096007340 - 4093, (int)key) + agreementId
                 + decrypt(-1096007340 - 4828, -1096007340 - -6981, (int)key) + errorMessage);
      }
      throw sneakyThrow(e);
    }
    if (errorMessage != null) {
      LOG.info(decrypt(-1096007340 - 4831, 1096007340 + 12737, (int)key) + agreementId
               + decrypt(-1096007340 - 4826, 1096007340 - 15276, (int)key) + errorMessage);
    }
  }

  // decodes the string stored in the slot picked by id and salt, caching the result
  private static String decrypt(int id, int key, int salt) {
    int slot;
    if (decryptedCache[slot = (id ^ salt ^ 21304) & 65535] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int seed = chars[0] & 255;
      switch (seed) {
        case  0: {
          seed = 251;
          break;
        }
        case  1: {
          seed = 221;
          break;
        }
        case  2: {
          seed = 12;
          break;
        }
        case  3: {
          seed = 97;
          break;
        }
        case  4: {
          seed = 86;
          break;
        }
        case  5: {
          seed = 175;
          break;
        }
        case  6: {
          seed = 16;
          break;
        }
        case  7: {
          seed = 70;
          break;
        }
        case  8: {
          seed = 211;
          break;
        }
        case  9: {
          seed = 118;
          break;
        }
        case 10: {
          seed = 10;
          break;
        }
        case 11: {
          seed = 215;
          break;
        }
        case 12: {
          seed = 106;
          break;
        }
        case 13: {
          seed = 248;
          break;
        }
        case 14: {
          seed = 180;
          break;
        }
        case 15: {
          seed = 4;
          break;
        }
        case 16: {
          seed = 203;
          break;
        }
        case 17: {
          seed = 205;
          break;
        }
        case 18: {
          seed = 241;
          break;
        }
        case 19: {
          seed = 217;
          break;
        }
        case 20: {
          seed = 136;
          break;
        }
        case 21: {
          seed = 68;
          break;
        }
        case 22: {
          seed = 240;
          break;
        }
        case 23: {
          seed = 66;
          break;
        }
        case 24: {
          seed = 206;
          break;
        }
        case 25: {
          seed = 51;
          break;
        }
        case 26: {
          seed = 202;
          break;
        }
        case 27: {
          seed = 207;
          break;
        }
        case 28: {
          seed = 187;
          break;
        }
        case 29: {
          seed = 108;
          break;
        }
        case 30: {
          seed = 222;
          break;
        }
        case 31: {
          seed = 139;
          break;
        }
        case 32: {
          seed = 183;
          break;
        }
        case 33: {
          seed = 145;
          break;
        }
        case 34: {
          seed = 23;
          break;
        }
        case 35: {
          seed = 63;
          break;
        }
        case 36: {
          seed = 158;
          break;
        }
        case 37: {
          seed = 236;
          break;
        }
        case 38: {
          seed = 232;
          break;
        }
        case 39: {
          seed = 55;
          break;
        }
        case 40: {
          seed = 124;
          break;
        }
        case 41: {
          seed = 61;
          break;
        }
        case 42: {
          seed = 109;
          break;
        }
        case 43: {
          seed = 112;
          break;
        }
        case 44: {
          seed = 31;
          break;
        }
        case 45: {
          seed = 1;
          break;
        }
        case 46: {
          seed = 208;
          break;
        }
        case 47: {
          seed = 199;
          break;
        }
        case 48: {
          seed = 50;
          break;
        }
        case 49: {
          seed = 27;
          break;
        }
        case 50: {
          seed = 79;
          break;
        }
        case 51: {
          seed = 209;
          break;
        }
        case 52: {
          seed = 173;
          break;
        }
        case 53: {
          seed = 201;
          break;
        }
        case 54: {
          seed = 53;
          break;
        }
        case 55: {
          seed = 249;
          break;
        }
        case 56: {
          seed = 93;
          break;
        }
        case 57: {
          seed = 234;
          break;
        }
        case 58: {
          seed = 128;
          break;
        }
        case 59: {
          seed = 21;
          break;
        }
        case 60: {
          seed = 41;
          break;
        }
        case 61: {
          seed = 47;
          break;
        }
        case 62: {
          seed = 107;
          break;
        }
        case 63: {
          seed = 120;
          break;
        }
        case 64: {
          seed = 87;
          break;
        }
        case 65: {
          seed = 160;
          break;
        }
        case 66: {
          seed = 24;
          break;
        }
        case 67: {
          seed = 178;
          break;
        }
        case 68: {
          seed = 163;
          break;
        }
        case 69: {
          seed = 78;
          break;
        }
        case 70: {
          seed = 214;
          break;
        }
        case 71: {
          seed = 200;
          break;
        }
        case 72: {
          seed = 81;
          break;
        }
        case 73: {
          seed = 168;
          break;
        }
        case 74: {
          seed = 73;
          break;
        }
        case 75: {
          seed = 8;
          break;
        }
        case 76: {
          seed = 229;
          break;
        }
        case 77: {
          seed = 22;
          break;
        }
        case 78: {
          seed = 96;
          break;
        }
        case 79: {
          seed = 37;
          break;
        }
        case 80: {
          seed = 122;
          break;
        }
        case 81: {
          seed = 179;
          break;
        }
        case 82: {
          seed = 216;
          break;
        }
        case 83: {
          seed = 147;
          break;
        }
        case 84: {
          seed = 75;
          break;
        }
        case 85: {
          seed = 20;
          break;
        }
        case 86: {
          seed = 105;
          break;
        }
        case 87: {
          seed = 230;
          break;
        }
        case 88: {
          seed = 218;
          break;
        }
        case 89: {
          seed = 80;
          break;
        }
        case 90: {
          seed = 245;
          break;
        }
        case 91: {
          seed = 45;
          break;
        }
        case 92: {
          seed = 250;
          break;
        }
        case 93: {
          seed = 85;
          break;
        }
        case 94: {
          seed = 153;
          break;
        }
        case 95: {
          seed = 188;
          break;
        }
        case 96: {
          seed = 156;
          break;
        }
        case 97: {
          seed = 171;
          break;
        }
        case 98: {
          seed = 149;
          break;
        }
        case 99: {
          seed = 191;
          break;
        }
        case 100: {
          seed = 172;
          break;
        }
        case 101: {
          seed = 26;
          break;
        }
        case 102: {
          seed = 89;
          break;
        }
        case 103: {
          seed = 210;
          break;
        }
        case 104: {
          seed = 135;
          break;
        }
        case 105: {
          seed = 103;
          break;
        }
        case 106: {
          seed = 6;
          break;
        }
        case 107: {
          seed = 5;
          break;
        }
        case 108: {
          seed = 127;
          break;
        }
        case 109: {
          seed = 134;
          break;
        }
        case 110: {
          seed = 125;
          break;
        }
        case 111: {
          seed = 64;
          break;
        }
        case 112: {
          seed = 38;
          break;
        }
        case 113: {
          seed = 185;
          break;
        }
        case 114: {
          seed = 129;
          break;
        }
        case 115: {
          seed = 142;
          break;
        }
        case 116: {
          seed = 77;
          break;
        }
        case 117: {
          seed = 167;
          break;
        }
        case 118: {
          seed = 130;
          break;
        }
        case 119: {
          seed = 198;
          break;
        }
        case 120: {
          seed = 252;
          break;
        }
        case 121: {
          seed = 69;
          break;
        }
        case 122: {
          seed = 157;
          break;
        }
        case 123: {
          seed = 233;
          break;
        }
        case 124: {
          seed = 59;
          break;
        }
        case 125: {
          seed = 243;
          break;
        }
        case 126: {
          seed = 113;
          break;
        }
        case 127: {
          seed = 181;
          break;
        }
        case 128: {
          seed = 7;
          break;
        }
        case 129: {
          seed = 176;
          break;
        }
        case 130: {
          seed = 110;
          break;
        }
        case 131: {
          seed = 228;
          break;
        }
        case 132: {
          seed = 254;
          break;
        }
        case 133: {
          seed = 88;
          break;
        }
        case 134: {
          seed = 192;
          break;
        }
        case 135: {
          seed = 101;
          break;
        }
        case 136: {
          seed = 204;
          break;
        }
        case 137: {
          seed = 133;
          break;
        }
        case 138: {
          seed = 32;
          break;
        }
        case 139: {
          seed = 94;
          break;
        }
        case 140: {
          seed = 227;
          break;
        }
        case 141: {
          seed = 54;
          break;
        }
        case 142: {
          seed = 82;
          break;
        }
        case 143: {
          seed = 35;
          break;
        }
        case 144: {
          seed = 28;
          break;
        }
        case 145: {
          seed = 193;
          break;
        }
        case 146: {
          seed = 197;
          break;
        }
        case 147: {
          seed = 9;
          break;
        }
        case 148: {
          seed = 57;
          break;
        }
        case 149: {
          seed = 25;
          break;
        }
        case 150: {
          seed = 60;
          break;
        }
        case 151: {
          seed = 18;
          break;
        }
        case 152: {
          seed = 92;
          break;
        }
        case 153: {
          seed = 30;
          break;
        }
        case 154: {
          seed = 195;
          break;
        }
        case 155: {
          seed = 237;
          break;
        }
        case 156: {
          seed = 132;
          break;
        }
        case 157: {
          seed = 111;
          break;
        }
        case 158: {
          seed = 244;
          break;
        }
        case 159: {
          seed = 116;
          break;
        }
        case 160: {
          seed = 43;
          break;
        }
        case 161: {
          seed = 126;
          break;
        }
        case 162: {
          seed = 90;
          break;
        }
        case 163: {
          seed = 49;
          break;
        }
        case 164: {
          seed = 224;
          break;
        }
        case 165: {
          seed = 169;
          break;
        }
        case 166: {
          seed = 115;
          break;
        }
        case 167: {
          seed = 219;
          break;
        }
        case 168: {
          seed = 34;
          break;
        }
        case 169: {
          seed = 46;
          break;
        }
        case 170: {
          seed = 177;
          break;
        }
        case 171: {
          seed = 14;
          break;
        }
        case 172: {
          seed = 151;
          break;
        }
        case 173: {
          seed = 247;
          break;
        }
        case 174: {
          seed = 100;
          break;
        }
        case 175: {
          seed = 242;
          break;
        }
        case 176: {
          seed = 91;
          break;
        }
        case 177: {
          seed = 76;
          break;
        }
        case 178: {
          seed = 253;
          break;
        }
        case 179: {
          seed = 83;
          break;
        }
        case 180: {
          seed = 220;
          break;
        }
        case 181: {
          seed = 29;
          break;
        }
        case 182: {
          seed = 148;
          break;
        }
        case 183: {
          seed = 255;
          break;
        }
        case 184: {
          seed = 131;
          break;
        }
        case 185: {
          seed = 155;
          break;
        }
        case 186: {
          seed = 170;
          break;
        }
        case 187: {
          seed = 114;
          break;
        }
        case 188: {
          seed = 58;
          break;
        }
        case 189: {
          seed = 140;
          break;
        }
        case 190: {
          seed = 39;
          break;
        }
        case 191: {
          seed = 164;
          break;
        }
        case 192: {
          seed = 159;
          break;
        }
        case 193: {
          seed = 144;
          break;
        }
        case 194: {
          seed = 121;
          break;
        }
        case 195: {
          seed = 161;
          break;
        }
        case 196: {
          seed = 13;
          break;
        }
        case 197: {
          seed = 19;
          break;
        }
        case 198: {
          seed = 212;
          break;
        }
        case 199: {
          seed = 52;
          break;
        }
        case 200: {
          seed = 190;
          break;
        }
        case 201: {
          seed = 150;
          break;
        }
        case 202: {
          seed = 104;
          break;
        }
        case 203: {
          seed = 74;
          break;
        }
        case 204: {
          seed = 231;
          break;
        }
        case 205: {
          seed = 238;
          break;
        }
        case 206: {
          seed = 56;
          break;
        }
        case 207: {
          seed = 102;
          break;
        }
        case 208: {
          seed = 225;
          break;
        }
        case 209: {
          seed = 186;
          break;
        }
        case 210: {
          seed = 95;
          break;
        }
        case 211: {
          seed = 40;
          break;
        }
        case 212: {
          seed = 152;
          break;
        }
        case 213: {
          seed = 166;
          break;
        }
        case 214: {
          seed = 33;
          break;
        }
        case 215: {
          seed = 138;
          break;
        }
        case 216: {
          seed = 65;
          break;
        }
        case 217: {
          seed = 48;
          break;
        }
        case 218: {
          seed = 2;
          break;
        }
        case 219: {
          seed = 196;
          break;
        }
        case 220: {
          seed = 246;
          break;
        }
        case 221: {
          seed = 119;
          break;
        }
        case 222: {
          seed = 137;
          break;
        }
        case 223: {
          seed = 123;
          break;
        }
        case 224: {
          seed = 146;
          break;
        }
        case 225: {
          seed = 71;
          break;
        }
        case 226: {
          seed = 174;
          break;
        }
        case 227: {
          seed = 235;
          break;
        }
        case 228: {
          seed = 98;
          break;
        }
        case 229: {
          seed = 42;
          break;
        }
        case 230: {
          seed = 99;
          break;
        }
        case 231: {
          seed = 239;
          break;
        }
        case 232: {
          seed = 226;
          break;
        }
        case 233: {
          seed = 62;
          break;
        }
        case 234: {
          seed = 17;
          break;
        }
        case 235: {
          seed = 154;
          break;
        }
        case 236: {
          seed = 11;
          break;
        }
        case 237: {
          seed = 194;
          break;
        }
        case 238: {
          seed = 3;
          break;
        }
        case 239: {
          seed = 141;
          break;
        }
        case 240: {
          seed = 213;
          break;
        }
        case 241: {
          seed = 165;
          break;
        }
        case 242: {
          seed = 44;
          break;
        }
        case 243: {
          seed = 184;
          break;
        }
        case 244: {
          seed = 143;
          break;
        }
        case 245: {
          seed = 223;
          break;
        }
        case 246: {
          seed = 36;
          break;
        }
        case 247: {
          seed = 84;
          break;
        }
        case 248: {
          seed = 15;
          break;
        }
        case 249: {
          seed = 182;
          break;
        }
        case 250: {
          seed = 67;
          break;
        }
        case 251: {
          seed = 189;
          break;
        }
        case 252: {
          seed = 0;
          break;
        }
        case 253: {
          seed = 117;
          break;
        }
        case 254: {
          seed = 162;
          break;
        }
        default: {
          seed = 72;
        }
      }
      int base = seed;
      int mixed = key ^ salt;
      int evenKey = (mixed & 255) - base;
      if (evenKey < 0) {
        evenKey+=256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - base;
      if (oddKey < 0) {
        oddKey+=256;
      }
      for (int i = 26 - 26 + 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = (chars[i] ^ (evenKey << 5 | evenKey >>> 3)) & 255;
          continue;
        }
        chars[i] = (char)(chars[i] ^ oddKey);
        oddKey = (chars[i] ^ (oddKey << 5 | oddKey >>> 3)) & 255;
      }
      decryptedCache[slot] = new String(chars).intern();
    }
    return decryptedCache[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // decodes the packed string table, then sets up the logger
  static {
    long key = 8968914622083L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    outer:
    while (true) {
      int seed = 65;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int part = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: {
              mask = 122;
              break;
            }
            case 1: {
              mask = 106;
              break;
            }
            case 2: {
              mask = 23;
              break;
            }
            case 3: {
              mask = 127;
              break;
            }
            case 4: {
              mask = 125;
              break;
            }
            case 5: {
              mask = 43;
              break;
            }
            default: {
              mask = 123;
            }
          }
          chars[index] = (char)(chars[index] ^ (seed ^ mask));
          index++;
        }
        while (index < chars.length);
        String value = new String(chars).intern();
        switch (part) {
          case 0:
            strings[count++] = value;
            if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              break;
            }
            break outer;
          default:
            strings[count++] = value;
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
        seed = 18;
        offset++;
        chunk = data.substring(offset, offset + chunkLength);
        part = 0;
      }
    }
    encryptedStrings = strings;
    decryptedCache = new String[23];
    sentinel = decrypt(1022887341, 1022902115, (int)key);
    LOG = Logger.getInstance(decrypt(1022870280 + 17064, 1022870280 + 27717, (int)key));
  }
}
