package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.CacheStore;
import com.intellij.ide.licensing.Session;
import com.intellij.ide.licensing.AssetRecord;
import com.intellij.ide.licensing.LicenseSyncBase;
import com.intellij.jbaccount.model.Asset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codec.ApiException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EulaUpdater {
  private static final Logger LOG;
  private static final String logTag;
  private final @NotNull String productId;
  private final @NotNull String agreementLanguage;
  private final long buildDate;
  private final boolean eapBuild;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public EulaUpdater(@NotNull String productId, @NotNull String agreementLanguage) {
    this.productId = productId;
    this.agreementLanguage = agreementLanguage;
    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    try {
      buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-128055390 - -14425, 128055390 - 24095, (int)66215382755819L), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
      eapBuild = appInfo.isEAP();
    }
    catch (IllegalArgumentException e) {
      throw e;
    }
  }

  private @NotNull Version loadAcceptedVersion() {
    try {
      Version version = EndUserAgreement.getAcceptedVersion(agreementLanguage);
      return version;
    }
    catch (IllegalArgumentException e) {
      throw e;
    }
  }

  public void refreshAgreement() {
    // Members are resolved reflectively from encoded handles; the keys below select them.
    long seed = 120087889544270L;
    long sessionKey = seed ^ 0x268e34533a44L;
    long storeKey = seed ^ 0x6e35c62fdd1fL;
    long assetKey = seed ^ 0x137e869f1daL;
    long providerKey = seed ^ 0x201a21bca97bL;
    long accountPacked = seed ^ 0x6ad49b5408a6L;
    long accountKey = accountPacked >>> 16;
    int accountTag = (int)(accountPacked << 48 >>> 48);
    long loginKey = seed ^ 0x49dbfa30979dL;
    long numberPacked = seed ^ 0x7ee0f932371fL;
    long numberKey = numberPacked >>> 16;
    int numberTag = (int)(numberPacked << 48 >>> 48);
    long recordKey = seed ^ 0x22e289510359L;
    Version version = loadAcceptedVersion();
    if (version.isUnknown()) {
      return;
    }
    else {
      LOG.info(decodeString(603970560 - 18849, 603970560 + 255, (int)seed) + agreementLanguage + decodeString(603970560 - 18852, 603970560 + 10, (int)seed));
    }
    try {
      String email = null;
      String licenseId = null;
      Object[] sessionArgs = ReflectionBridge.packArgs(sessionKey);
      Method sessionMethod = ReflectionBridge.resolveMethod(-8855108032476560281L, seed);
      Session session;
      try {
        session = (Session)sessionMethod.invoke(null, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = ReflectionBridge.packArgs(storeKey);
      Method storeMethod = ReflectionBridge.resolveMethod(-8859501895589189694L, seed);
      CacheStore store;
      try {
        store = (CacheStore)storeMethod.invoke(session, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assetArgs = ReflectionBridge.packArgs(assetKey);
      Method assetMethod = ReflectionBridge.resolveMethod(-8859660784055018339L, seed);
      Asset asset;
      try {
        asset = (Asset)assetMethod.invoke(store, assetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (session instanceof LicenseSyncBase) {
        LicenseSyncBase licenseSync = (LicenseSyncBase)session;
        Object[] providerArgs = ReflectionBridge.packArgs(providerKey);
        Method providerMethod = ReflectionBridge.resolveMethod(-8835011631547338190L, seed);
        Object provider;
        try {
          provider = providerMethod.invoke(licenseSync, providerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] accountArgs = ReflectionBridge.packArgs(accountKey, (char)accountTag);
        Method accountMethod = ReflectionBridge.resolveMethod(-8835992205232396742L, seed);
        Object account;
        try {
          account = accountMethod.invoke(provider, accountArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] loginArgs = ReflectionBridge.packArgs(loginKey);
        Method loginMethod = ReflectionBridge.resolveMethod(-8835798424252507162L, seed);
        try {
          licenseId = (String)loginMethod.invoke(account, loginArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (asset instanceof AssetRecord) {
        AssetRecord assetRecord = (AssetRecord)asset;
        if (licenseId == null) {
          Object[] numberArgs = ReflectionBridge.packArgs(numberKey, (char)numberTag);
          Method numberMethod = ReflectionBridge.resolveMethod(-8827446828722723162L, seed);
          try {
            licenseId = (String)numberMethod.invoke(assetRecord, numberArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] recordArgs = ReflectionBridge.packArgs(recordKey);
        Method recordMethod = ReflectionBridge.resolveMethod(-8802215469914641944L, seed);
        try {
          email = (String)recordMethod.invoke(assetRecord, recordArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        fetchAndStoreAgreement(version, email, licenseId);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  private void fetchAndStoreAgreement(@NotNull Version version, @Nullable String email, @Nullable String licenseId) throws IOException, ApiException {
    try {
      long seed = 124476012934809L;
      long requestKey = seed ^ 0x783f49b4a930L;
      String error = null;
      try {
        try {
          Object[] requestArgs = ReflectionBridge.packArgs(productId, agreementLanguage, version.toString(), email, licenseId, null, buildDate, requestKey, eapBuild);
          Method requestMethod = ReflectionBridge.resolveMethod(-5466874665145778453L, seed);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse)requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionBridge.emptyArgs();
          Method codeMethod = ReflectionBridge.resolveMethod(-5467011294362983324L, seed);
          ResponseCode code;
          try {
            code = (ResponseCode)codeMethod.invoke(response, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (code == ResponseCode.OK) {
            Object[] textArgs = ReflectionBridge.emptyArgs();
            Method textMethod = ReflectionBridge.resolveMethod(-5466943749698273864L, seed);
            String text;
            try {
              text = (String)textMethod.invoke(response, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (text != null && !text.isEmpty()) {
              LOG.info(decodeString(-729273480 - -29970, 729273480 - 29176, (int)seed) + agreementLanguage + decodeString(-729273480 - -29973, 729273480 - (char)-22625, (int)seed));
              EndUserAgreement.updateContent(agreementLanguage, text);
            }
            else {
              LOG.info(decodeString(-729273480 - -29972, -729273480 - -22009, (int)seed) + agreementLanguage + decodeString(-729273480 - -29975, -729273480 - -(char)-31274, (int)seed));
            }
          }
          else {
            Object[] errorArgs = ReflectionBridge.emptyArgs();
            Method errorMethod = ReflectionBridge.resolveMethod(-5467081840284591198L, seed);
            try {
              error = (String)errorMethod.invoke(response, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | ApiException e) {
          error = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        if (error != null) {
          LOG.info(decodeString(-729273480 - -29960, -729273480 - -(char)-24959, (int)seed) + agreementLanguage + decodeString(-729273480 - -29963, 729273480 - 23814, (int)seed) + error);
        }
        throw e;
      }
      if (error != null) {
        LOG.info(decodeString(-729273480 - -29974, 729273480 - 26591, (int)seed) + agreementLanguage + decodeString(-729273480 - -29961, 729273480 - (char)-26071, (int)seed) + error);
      }
    }
    catch (Throwable e) {
      throw passThrough(e);
    }
  }

  // Rethrows any throwable without wrapping it, checked or not.
  private static <T extends Throwable> RuntimeException passThrough(Throwable arg) throws T {
    throw (T)arg;
  }

  // Lazily decodes an entry of the string table.
  private static String decodeString(int id, int mask, int seed) {
    int slot = (id ^ seed ^ 5648) & 65535;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 255) {
        case 0: {
          offset = 25;
          break;
        }
        case 1: {
          offset = 51;
          break;
        }
        case 2: {
          offset = 13;
          break;
        }
        case 3: {
          offset = 41;
          break;
        }
        case 4: {
          offset = 120;
          break;
        }
        case 5: {
          offset = 225;
          break;
        }
        case 6: {
          offset = 12;
          break;
        }
        case 7: {
          offset = 218;
          break;
        }
        case 8: {
          offset = 138;
          break;
        }
        case 9: {
          offset = 96;
          break;
        }
        case 10: {
          offset = 103;
          break;
        }
        case 11: {
          offset = 189;
          break;
        }
        case 12: {
          offset = 242;
          break;
        }
        case 13: {
          offset = 110;
          break;
        }
        case 14: {
          offset = 127;
          break;
        }
        case 15: {
          offset = 61;
          break;
        }
        case 16: {
          offset = 175;
          break;
        }
        case 17: {
          offset = 82;
          break;
        }
        case 18: {
          offset = 129;
          break;
        }
        case 19: {
          offset = 72;
          break;
        }
        case 20: {
          offset = 33;
          break;
        }
        case 21: {
          offset = 212;
          break;
        }
        case 22: {
          offset = 70;
          break;
        }
        case 23: {
          offset = 20;
          break;
        }
        case 24: {
          offset = 60;
          break;
        }
        case 25: {
          offset = 67;
          break;
        }
        case 26: {
          offset = 133;
          break;
        }
        case 27: {
          offset = 99;
          break;
        }
        case 28: {
          offset = 73;
          break;
        }
        case 29: {
          offset = 84;
          break;
        }
        case 30: {
          offset = 201;
          break;
        }
        case 31: {
          offset = 223;
          break;
        }
        case 32: {
          offset = 147;
          break;
        }
        case 33: {
          offset = 171;
          break;
        }
        case 34: {
          offset = 124;
          break;
        }
        case 35: {
          offset = 50;
          break;
        }
        case 36: {
          offset = 5;
          break;
        }
        case 37: {
          offset = 173;
          break;
        }
        case 38: {
          offset = 93;
          break;
        }
        case 39: {
          offset = 62;
          break;
        }
        case 40: {
          offset = 155;
          break;
        }
        case 41: {
          offset = 205;
          break;
        }
        case 42: {
          offset = 58;
          break;
        }
        case 43: {
          offset = 53;
          break;
        }
        case 44: {
          offset = 161;
          break;
        }
        case 45: {
          offset = 80;
          break;
        }
        case 46: {
          offset = 8;
          break;
        }
        case 47: {
          offset = 52;
          break;
        }
        case 48: {
          offset = 105;
          break;
        }
        case 49: {
          offset = 104;
          break;
        }
        case 50: {
          offset = 55;
          break;
        }
        case 51: {
          offset = 167;
          break;
        }
        case 52: {
          offset = 23;
          break;
        }
        case 53: {
          offset = 77;
          break;
        }
        case 54: {
          offset = 128;
          break;
        }
        case 55: {
          offset = 211;
          break;
        }
        case 56: {
          offset = 193;
          break;
        }
        case 57: {
          offset = 238;
          break;
        }
        case 58: {
          offset = 81;
          break;
        }
        case 59: {
          offset = 157;
          break;
        }
        case 60: {
          offset = 140;
          break;
        }
        case 61: {
          offset = 142;
          break;
        }
        case 62: {
          offset = 87;
          break;
        }
        case 63: {
          offset = 57;
          break;
        }
        case 64: {
          offset = 89;
          break;
        }
        case 65: {
          offset = 118;
          break;
        }
        case 66: {
          offset = 27;
          break;
        }
        case 67: {
          offset = 47;
          break;
        }
        case 68: {
          offset = 196;
          break;
        }
        case 69: {
          offset = 109;
          break;
        }
        case 70: {
          offset = 195;
          break;
        }
        case 71: {
          offset = 197;
          break;
        }
        case 72: {
          offset = 163;
          break;
        }
        case 73: {
          offset = 247;
          break;
        }
        case 74: {
          offset = 172;
          break;
        }
        case 75: {
          offset = 119;
          break;
        }
        case 76: {
          offset = 250;
          break;
        }
        case 77: {
          offset = 158;
          break;
        }
        case 78: {
          offset = 210;
          break;
        }
        case 79: {
          offset = 231;
          break;
        }
        case 80: {
          offset = 239;
          break;
        }
        case 81: {
          offset = 182;
          break;
        }
        case 82: {
          offset = 49;
          break;
        }
        case 83: {
          offset = 240;
          break;
        }
        case 84: {
          offset = 131;
          break;
        }
        case 85: {
          offset = 255;
          break;
        }
        case 86: {
          offset = 215;
          break;
        }
        case 87: {
          offset = 220;
          break;
        }
        case 88: {
          offset = 43;
          break;
        }
        case 89: {
          offset = 191;
          break;
        }
        case 90: {
          offset = 112;
          break;
        }
        case 91: {
          offset = 251;
          break;
        }
        case 92: {
          offset = 183;
          break;
        }
        case 93: {
          offset = 18;
          break;
        }
        case 94: {
          offset = 0;
          break;
        }
        case 95: {
          offset = 174;
          break;
        }
        case 96: {
          offset = 233;
          break;
        }
        case 97: {
          offset = 54;
          break;
        }
        case 98: {
          offset = 190;
          break;
        }
        case 99: {
          offset = 170;
          break;
        }
        case 100: {
          offset = 135;
          break;
        }
        case 101: {
          offset = 229;
          break;
        }
        case 102: {
          offset = 246;
          break;
        }
        case 103: {
          offset = 76;
          break;
        }
        case 104: {
          offset = 92;
          break;
        }
        case 105: {
          offset = 107;
          break;
        }
        case 106: {
          offset = 24;
          break;
        }
        case 107: {
          offset = 162;
          break;
        }
        case 108: {
          offset = 97;
          break;
        }
        case 109: {
          offset = 169;
          break;
        }
        case 110: {
          offset = 217;
          break;
        }
        case 111: {
          offset = 152;
          break;
        }
        case 112: {
          offset = 48;
          break;
        }
        case 113: {
          offset = 139;
          break;
        }
        case 114: {
          offset = 144;
          break;
        }
        case 115: {
          offset = 17;
          break;
        }
        case 116: {
          offset = 232;
          break;
        }
        case 117: {
          offset = 154;
          break;
        }
        case 118: {
          offset = 199;
          break;
        }
        case 119: {
          offset = 106;
          break;
        }
        case 120: {
          offset = 117;
          break;
        }
        case 121: {
          offset = 243;
          break;
        }
        case 122: {
          offset = 136;
          break;
        }
        case 123: {
          offset = 39;
          break;
        }
        case 124: {
          offset = 132;
          break;
        }
        case 125: {
          offset = 145;
          break;
        }
        case 126: {
          offset = 181;
          break;
        }
        case 127: {
          offset = 111;
          break;
        }
        case 128: {
          offset = 192;
          break;
        }
        case 129: {
          offset = 168;
          break;
        }
        case 130: {
          offset = 186;
          break;
        }
        case 131: {
          offset = 32;
          break;
        }
        case 132: {
          offset = 204;
          break;
        }
        case 133: {
          offset = 160;
          break;
        }
        case 134: {
          offset = 253;
          break;
        }
        case 135: {
          offset = 3;
          break;
        }
        case 136: {
          offset = 230;
          break;
        }
        case 137: {
          offset = 45;
          break;
        }
        case 138: {
          offset = 228;
          break;
        }
        case 139: {
          offset = 65;
          break;
        }
        case 140: {
          offset = 79;
          break;
        }
        case 141: {
          offset = 166;
          break;
        }
        case 142: {
          offset = 236;
          break;
        }
        case 143: {
          offset = 38;
          break;
        }
        case 144: {
          offset = 178;
          break;
        }
        case 145: {
          offset = 125;
          break;
        }
        case 146: {
          offset = 9;
          break;
        }
        case 147: {
          offset = 101;
          break;
        }
        case 148: {
          offset = 165;
          break;
        }
        case 149: {
          offset = 34;
          break;
        }
        case 150: {
          offset = 66;
          break;
        }
        case 151: {
          offset = 74;
          break;
        }
        case 152: {
          offset = 203;
          break;
        }
        case 153: {
          offset = 63;
          break;
        }
        case 154: {
          offset = 29;
          break;
        }
        case 155: {
          offset = 213;
          break;
        }
        case 156: {
          offset = 95;
          break;
        }
        case 157: {
          offset = 90;
          break;
        }
        case 158: {
          offset = 254;
          break;
        }
        case 159: {
          offset = 86;
          break;
        }
        case 160: {
          offset = 221;
          break;
        }
        case 161: {
          offset = 248;
          break;
        }
        case 162: {
          offset = 185;
          break;
        }
        case 163: {
          offset = 184;
          break;
        }
        case 164: {
          offset = 126;
          break;
        }
        case 165: {
          offset = 94;
          break;
        }
        case 166: {
          offset = 206;
          break;
        }
        case 167: {
          offset = 36;
          break;
        }
        case 168: {
          offset = 37;
          break;
        }
        case 169: {
          offset = 68;
          break;
        }
        case 170: {
          offset = 98;
          break;
        }
        case 171: {
          offset = 234;
          break;
        }
        case 172: {
          offset = 141;
          break;
        }
        case 173: {
          offset = 180;
          break;
        }
        case 174: {
          offset = 150;
          break;
        }
        case 175: {
          offset = 187;
          break;
        }
        case 176: {
          offset = 156;
          break;
        }
        case 177: {
          offset = 6;
          break;
        }
        case 178: {
          offset = 42;
          break;
        }
        case 179: {
          offset = 102;
          break;
        }
        case 180: {
          offset = 56;
          break;
        }
        case 181: {
          offset = 35;
          break;
        }
        case 182: {
          offset = 164;
          break;
        }
        case 183: {
          offset = 11;
          break;
        }
        case 184: {
          offset = 116;
          break;
        }
        case 185: {
          offset = 122;
          break;
        }
        case 186: {
          offset = 69;
          break;
        }
        case 187: {
          offset = 224;
          break;
        }
        case 188: {
          offset = 26;
          break;
        }
        case 189: {
          offset = 15;
          break;
        }
        case 190: {
          offset = 59;
          break;
        }
        case 191: {
          offset = 114;
          break;
        }
        case 192: {
          offset = 2;
          break;
        }
        case 193: {
          offset = 40;
          break;
        }
        case 194: {
          offset = 75;
          break;
        }
        case 195: {
          offset = 227;
          break;
        }
        case 196: {
          offset = 237;
          break;
        }
        case 197: {
          offset = 44;
          break;
        }
        case 198: {
          offset = 188;
          break;
        }
        case 199: {
          offset = 108;
          break;
        }
        case 200: {
          offset = 179;
          break;
        }
        case 201: {
          offset = 143;
          break;
        }
        case 202: {
          offset = 226;
          break;
        }
        case 203: {
          offset = 31;
          break;
        }
        case 204: {
          offset = 200;
          break;
        }
        case 205: {
          offset = 176;
          break;
        }
        case 206: {
          offset = 91;
          break;
        }
        case 207: {
          offset = 100;
          break;
        }
        case 208: {
          offset = 208;
          break;
        }
        case 209: {
          offset = 245;
          break;
        }
        case 210: {
          offset = 83;
          break;
        }
        case 211: {
          offset = 64;
          break;
        }
        case 212: {
          offset = 194;
          break;
        }
        case 213: {
          offset = 202;
          break;
        }
        case 214: {
          offset = 148;
          break;
        }
        case 215: {
          offset = 153;
          break;
        }
        case 216: {
          offset = 149;
          break;
        }
        case 217: {
          offset = 21;
          break;
        }
        case 218: {
          offset = 159;
          break;
        }
        case 219: {
          offset = 249;
          break;
        }
        case 220: {
          offset = 22;
          break;
        }
        case 221: {
          offset = 28;
          break;
        }
        case 222: {
          offset = 216;
          break;
        }
        case 223: {
          offset = 137;
          break;
        }
        case 224: {
          offset = 14;
          break;
        }
        case 225: {
          offset = 46;
          break;
        }
        case 226: {
          offset = 16;
          break;
        }
        case 227: {
          offset = 207;
          break;
        }
        case 228: {
          offset = 146;
          break;
        }
        case 229: {
          offset = 1;
          break;
        }
        case 230: {
          offset = 130;
          break;
        }
        case 231: {
          offset = 78;
          break;
        }
        case 232: {
          offset = 214;
          break;
        }
        case 233: {
          offset = 88;
          break;
        }
        case 234: {
          offset = 241;
          break;
        }
        case 235: {
          offset = 85;
          break;
        }
        case 236: {
          offset = 219;
          break;
        }
        case 237: {
          offset = 121;
          break;
        }
        case 238: {
          offset = 123;
          break;
        }
        case 239: {
          offset = 115;
          break;
        }
        case 240: {
          offset = 10;
          break;
        }
        case 241: {
          offset = 71;
          break;
        }
        case 242: {
          offset = 134;
          break;
        }
        case 243: {
          offset = 19;
          break;
        }
        case 244: {
          offset = 244;
          break;
        }
        case 245: {
          offset = 209;
          break;
        }
        case 246: {
          offset = 198;
          break;
        }
        case 247: {
          offset = 7;
          break;
        }
        case 248: {
          offset = 30;
          break;
        }
        case 249: {
          offset = 252;
          break;
        }
        case 250: {
          offset = 113;
          break;
        }
        case 251: {
          offset = 177;
          break;
        }
        case 252: {
          offset = 151;
          break;
        }
        case 253: {
          offset = 222;
          break;
        }
        case 254: {
          offset = 235;
          break;
        }
        default: {
          offset = 4;
        }
      }
      int mixed = mask ^ seed;
      int evenKey = (mixed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }


  // Builds the encoded string table from two buckets of length-prefixed segments.
  static {
    long stringSeed = 35879043483254L;
    String[] values = new String[23];
    int stringPos = 0;
    String stringBucket = "";
    int bucketLen = "".length();
    char segmentLength = '\b';
    int index = -1;
    int xorKey = 46;
    boolean lastBucket = false;
    while (true) {
      index++;
      char[] chars = stringBucket.substring(index, index + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: mask = 15; break;
          case 1: mask = 58; break;
          case 2: mask = 14; break;
          case 3: mask = 34; break;
          case 4: mask = 98; break;
          case 5: mask = 40; break;
          default: mask = 35;
        }
        chars[pos] = (char)(chars[pos] ^ (xorKey ^ mask));
        pos++;
      }
      while (pos < chars.length);
      values[stringPos++] = new String(chars).intern();
      if ((index += segmentLength) < bucketLen) {
        segmentLength = stringBucket.charAt(index);
        continue;
      }
      if (lastBucket) {
        break;
      }
      lastBucket = true;
      stringBucket = "";
      bucketLen = "".length();
      segmentLength = '\u000f';
      index = -1;
      xorKey = 45;
    }
    encodedStrings = values;
    decodedStrings = new String[23];
    logTag = decodeString(-1113304976, 1113295033, (int)stringSeed);
    LOG = Logger.getInstance(decodeString(-1113308580 - -3601, -1113308580 - 3458, (int)stringSeed));
  }
}
