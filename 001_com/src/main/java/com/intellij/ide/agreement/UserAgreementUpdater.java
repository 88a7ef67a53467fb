package com.intellij.ide.agreement;

import com.intellij.account.asset.AssetSource;
import com.intellij.ide.model.ActionItem;
import com.intellij.ide.model.ComponentEntry;
import com.intellij.ide.reflect.LicensedAssetResponse;
import com.intellij.ide.model.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.crypt.ResponseException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserAgreementUpdater {
  private static final Logger LOG;
  private static final String tag;
  @NotNull
  private final String productCode;
  @NotNull
  private final String language;
  private final long releaseDate;
  private final boolean eap;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  public UserAgreementUpdater(@NotNull String productCode, @NotNull String language) {
    long key = 89824829212318L;
    int flow = FlowState.current();
    if (productCode == null) {
      fail(0);
    }
    if (language == null) {
      fail(1);
    }
    this.productCode = productCode;
    this.language = language;
    ApplicationInfoEx ai = ApplicationInfoImpl.getShadowInstance();
    releaseDate = Long.parseLong(new SimpleDateFormat(decryptString(-116783370 - 26533, 116783370 + 19333, (int)key), Locale.US).format(ai.getMajorReleaseBuildDate().getTime()));
    eap = ai.isEAP();
    if (flow != 0) {
      ActionItem.setItems(new ActionItem[2]);
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version result = EndUserAgreement.getAcceptedVersion(language);
    if (result == null) {
      fail(2);
    }
    return result;
  }

  public void refreshAgreement() {
    long key = 9220642254259L;
    long actionKey = key ^ 0x106eab6f169fL;
    long componentKey = key ^ 0x34737269c5e9L;
    long sourceKey = key ^ 0x3309390be6c7L;
    long packedKey = key ^ 0x22a7d6040df8L;
    int packedHigh = (int)(packedKey >>> 56);
    int packedMiddle = (int)(packedKey << 8 >>> 32);
    int packedLow = (int)(packedKey << 40 >>> 40);
    long holderKey = key ^ 0x3e45921eb904L;
    long codeKey = key ^ 0x342907b04139L;
    long sourceNameKey = key ^ 0x2b00b8f3f555L;
    int flow = FlowState.current();
    Version current = getAcceptedVersion();
    if (flow == 0) {
      if (current.isUnknown()) {
        return;
      }
      LOG.info(decryptString(-652466460 + -(char) -3481, -652466460 + -(char) -874, (int)key) + language + decryptString(-652466460 + -(char) -3482, 652466460 + (char) -18696, (int)key));
    }
    try {
      String licenseSource = null;
      // members are resolved by id and invoked reflectively
      Object[] dataArgs = ReflectionHelper.pack(actionKey);
      Method dataMethod = ReflectionHelper.findMethod(3191198195636443547L, key);
      ActionItem data = (ActionItem)dataMethod.invoke(null, dataArgs);
      Object[] identityArgs = ReflectionHelper.pack(componentKey);
      Method identityMethod = ReflectionHelper.findMethod(3178639941347611898L, key);
      ComponentEntry identity = (ComponentEntry)identityMethod.invoke(data, identityArgs);
      Object[] candidateArgs = ReflectionHelper.pack(sourceKey);
      Method candidateMethod = ReflectionHelper.findMethod(3178611072439563136L, key);
      AssetSource candidate = (AssetSource)candidateMethod.invoke(identity, candidateArgs);
      Object[] factoryArgs = ReflectionHelper.pack((byte)packedHigh, packedMiddle, packedLow);
      Method factoryMethod = ReflectionHelper.findMethod(3174873526777358978L, key);
      Object factory = factoryMethod.invoke(null, factoryArgs);
      Object[] holderArgs = ReflectionHelper.pack(holderKey);
      Method holderMethod = ReflectionHelper.findMethod(3180282507518828299L, key);
      Object holder = holderMethod.invoke(factory, holderArgs);
      Object[] licenseCodeArgs = ReflectionHelper.noArgs();
      Method licenseCodeMethod = ReflectionHelper.findMethod(3180316166766213327L, key);
      String licenseCode = (String)licenseCodeMethod.invoke(holder, licenseCodeArgs);
      if (flow != 0 || candidate instanceof LicensedAssetResponse) {
        LicensedAssetResponse licensed = (LicensedAssetResponse)candidate;
        if (flow != 0) {
          licenseSource = licenseCode;
        }
        else {
          if (licenseCode == null) {
            Object[] fallbackArgs = ReflectionHelper.pack(codeKey);
            Method fallbackMethod = ReflectionHelper.findMethod(3173262941685130715L, key);
            licenseCode = (String)fallbackMethod.invoke(licensed, fallbackArgs);
          }
          Object[] sourceArgs = ReflectionHelper.pack(sourceNameKey);
          Method sourceMethod = ReflectionHelper.findMethod(3399012502940873991L, key);
          licenseSource = (String)sourceMethod.invoke(licensed, sourceArgs);
        }
      }
      try {
        obtainAgreement(current, licenseSource, licenseCode);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  private void obtainAgreement(@NotNull Version version, @Nullable String licenseCode, @Nullable String checksum) throws IOException, ResponseException {
    try {
      long key = 19713689866296L;
      long requestKey = key ^ 0x5d8ff96f6a70L;
      int flow = FlowState.current();
      if (version == null) {
        fail(3);
      }
      String message = null;
      try {
        try {
          Object[] requestArgs = ReflectionHelper.pack(productCode, language, version.toString(), licenseCode, requestKey, checksum, null, releaseDate, eap);
          Method requestMethod = ReflectionHelper.findMethod(5910877082330709531L, key);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse)requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean accepted = false;
          if (flow == 0) {
            Object[] codeArgs = ReflectionHelper.noArgs();
            Method codeMethod = ReflectionHelper.findMethod(6086548276660555034L, key);
            ResponseCode code;
            try {
              code = (ResponseCode)codeMethod.invoke(response, codeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            accepted = code == ResponseCode.OK;
          }
          if (accepted) {
            Object[] dataArgs = ReflectionHelper.noArgs();
            Method dataMethod = ReflectionHelper.findMethod(6082198507561620521L, key);
            String data;
            try {
              data = (String)dataMethod.invoke(response, dataArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (data != null && !data.isEmpty()) {
              LOG.info(decryptString(-209974140 + -(char) -15728, 209974140 + (char) -9283, (int)key) + language + decryptString(-209974140 + -(char) -15727, 209974140 + (char) -21144, (int)key));
              EndUserAgreement.updateContent(language, data);
            }
            else {
              LOG.info(decryptString(-209974140 + -(char) -15726, -209974140 + -(char) -9155, (int)key) + language + decryptString(-209974140 + -(char) -15725, 210105210 - (char) -1033, (int)key));
            }
          }
          else {
            Object[] messageArgs = ReflectionHelper.noArgs();
            Method messageMethod = ReflectionHelper.findMethod(6082137090726421756L, key);
            try {
              message = (String)messageMethod.invoke(response, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | ResponseException e) {
          message = e.getMessage();
          throw e;
        }
      }
      catch (Throwable t) {
        if (message != null) {
          LOG.info(decryptString(-209974140 + -(char) -15738, -209974140 + -(char) -9873, (int)key) + language + decryptString(-209974140 + -(char) -15737, 209974140 + (char) -3376, (int)key) + message);
        }
        throw t;
      }
      if (message != null) {
        LOG.info(decryptString(-209974140 + -(char) -15724, -209974140 + -(char) -16494, (int)key) + language + decryptString(-209974140 + -(char) -15739, -209974140 + -(char) -5880, (int)key) + message);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void fail(int parameterIndex) {
    long key = 34198660332429L;
    int flow = FlowState.current();
    String message;
    switch (parameterIndex) {
      case 2: {
        message = decryptString(2130673920 + (char) -24241, 2130673920 + (char) -17086, (int)key);
        break;
      }
      default: {
        message = decryptString(2130673920 + (char) -24242, -2130673920 + -(char) -20435, (int)key);
        break;
      }
    }
    int argumentCount;
    if (flow != 0) {
      argumentCount = parameterIndex;
    }
    else {
      switch (parameterIndex) {
        case 2: {
          argumentCount = 2;
          break;
        }
        default: {
          argumentCount = 3;
        }
      }
    }
    Object[] arguments = new Object[argumentCount];
    if (flow == 0) {
      switch (parameterIndex) {
        case 1: {
          arguments[0] = decryptString(2130673920 + (char) -24243, 2130673920 + 32614, (int)key);
          break;
        }
        case 2: {
          arguments[0] = decryptString(2130673920 + (char) -24238, 2130673920 + (char) -14907, (int)key);
          break;
        }
        case 3: {
          arguments[0] = decryptString(2130673920 + (char) -24237, -2130673920 + -(char) -22187, (int)key);
          break;
        }
        default: {
          arguments[0] = decryptString(2130673920 + (char) -24244, -2130673920 + -(char) -25548, (int)key);
          break;
        }
      }
    }
    switch (parameterIndex) {
      case 2: {
        arguments[1] = decryptString(2130673920 + (char) -24239, -2130673920 + -(char) -3598, (int)key);
        break;
      }
      default: {
        arguments[1] = decryptString(2130673920 + (char) -24240, 2130673920 + (char) -22029, (int)key);
        if (flow != 0) {
          arguments[1] = decryptString(2130673920 + (char) -24239, -2130673920 + -(char) -3598, (int)key);
        }
        break;
      }
    }
    switch (parameterIndex) {
      case 2: {
        if (flow != 0) {
          arguments[2] = decryptString(2130673920 + (char) -24233, 2130673920 + (char) -9063, (int)key);
        }
        break;
      }
      case 3: {
        arguments[2] = decryptString(2130673920 + (char) -24233, 2130673920 + (char) -9063, (int)key);
        break;
      }
      default: {
        arguments[2] = decryptString(2130673920 + (char) -24234, 2130673920 + (char) -3504, (int)key);
        if (flow != 0) {
          arguments[2] = decryptString(2130673920 + (char) -24233, 2130673920 + (char) -9063, (int)key);
        }
        break;
      }
    }
    String formatted = String.format(message, arguments);
    switch (parameterIndex) {
      case 2: {
        throw new IllegalStateException(formatted);
      }
    }
    throw new IllegalArgumentException(formatted);
  }

  // decodes the string table entry selected by index and key, caching the result
  private static String decryptString(int index, int arg, int key) {
    int cacheIndex = (index ^ key ^ 0x19CF) & 0xFFFF;
    if (decodedCache[cacheIndex] == null) {
      char[] chars = encodedStrings[cacheIndex].toCharArray();
      int offLow0;
      switch (chars[0] & 0xFF) {
        default: {
          offLow0 = 57;
          break;
        }
        case 0: {
          offLow0 = 146;
          break;
        }
        case 1: {
          offLow0 = 67;
          break;
        }
        case 2: {
          offLow0 = 154;
          break;
        }
        case 3: {
          offLow0 = 18;
          break;
        }
        case 4: {
          offLow0 = 157;
          break;
        }
        case 5: {
          offLow0 = 75;
          break;
        }
        case 6: {
          offLow0 = 128;
          break;
        }
        case 7: {
          offLow0 = 229;
          break;
        }
        case 8: {
          offLow0 = 132;
          break;
        }
        case 9: {
          offLow0 = 72;
          break;
        }
        case 10: {
          offLow0 = 10;
          break;
        }
        case 11: {
          offLow0 = 111;
          break;
        }
        case 12: {
          offLow0 = 204;
          break;
        }
        case 13: {
          offLow0 = 76;
          break;
        }
        case 14: {
          offLow0 = 51;
          break;
        }
        case 15: {
          offLow0 = 140;
          break;
        }
        case 16: {
          offLow0 = 29;
          break;
        }
        case 17: {
          offLow0 = 197;
          break;
        }
        case 18: {
          offLow0 = 213;
          break;
        }
        case 19: {
          offLow0 = 178;
          break;
        }
        case 20: {
          offLow0 = 115;
          break;
        }
        case 21: {
          offLow0 = 248;
          break;
        }
        case 22: {
          offLow0 = 223;
          break;
        }
        case 23: {
          offLow0 = 80;
          break;
        }
        case 24: {
          offLow0 = 227;
          break;
        }
        case 25: {
          offLow0 = 0;
          break;
        }
        case 26: {
          offLow0 = 117;
          break;
        }
        case 27: {
          offLow0 = 78;
          break;
        }
        case 28: {
          offLow0 = 12;
          break;
        }
        case 29: {
          offLow0 = 252;
          break;
        }
        case 30: {
          offLow0 = 9;
          break;
        }
        case 31: {
          offLow0 = 2;
          break;
        }
        case 32: {
          offLow0 = 39;
          break;
        }
        case 33: {
          offLow0 = 131;
          break;
        }
        case 34: {
          offLow0 = 64;
          break;
        }
        case 35: {
          offLow0 = 228;
          break;
        }
        case 36: {
          offLow0 = 37;
          break;
        }
        case 37: {
          offLow0 = 145;
          break;
        }
        case 38: {
          offLow0 = 11;
          break;
        }
        case 39: {
          offLow0 = 98;
          break;
        }
        case 40: {
          offLow0 = 26;
          break;
        }
        case 41: {
          offLow0 = 107;
          break;
        }
        case 42: {
          offLow0 = 218;
          break;
        }
        case 43: {
          offLow0 = 182;
          break;
        }
        case 44: {
          offLow0 = 201;
          break;
        }
        case 45: {
          offLow0 = 101;
          break;
        }
        case 46: {
          offLow0 = 20;
          break;
        }
        case 47: {
          offLow0 = 28;
          break;
        }
        case 48: {
          offLow0 = 246;
          break;
        }
        case 49: {
          offLow0 = 158;
          break;
        }
        case 50: {
          offLow0 = 92;
          break;
        }
        case 51: {
          offLow0 = 55;
          break;
        }
        case 52: {
          offLow0 = 86;
          break;
        }
        case 53: {
          offLow0 = 234;
          break;
        }
        case 54: {
          offLow0 = 211;
          break;
        }
        case 55: {
          offLow0 = 244;
          break;
        }
        case 56: {
          offLow0 = 48;
          break;
        }
        case 57: {
          offLow0 = 56;
          break;
        }
        case 58: {
          offLow0 = 105;
          break;
        }
        case 59: {
          offLow0 = 164;
          break;
        }
        case 60: {
          offLow0 = 243;
          break;
        }
        case 61: {
          offLow0 = 52;
          break;
        }
        case 62: {
          offLow0 = 103;
          break;
        }
        case 63: {
          offLow0 = 59;
          break;
        }
        case 64: {
          offLow0 = 122;
          break;
        }
        case 65: {
          offLow0 = 108;
          break;
        }
        case 66: {
          offLow0 = 185;
          break;
        }
        case 67: {
          offLow0 = 224;
          break;
        }
        case 68: {
          offLow0 = 177;
          break;
        }
        case 69: {
          offLow0 = 127;
          break;
        }
        case 70: {
          offLow0 = 95;
          break;
        }
        case 71: {
          offLow0 = 85;
          break;
        }
        case 72: {
          offLow0 = 193;
          break;
        }
        case 73: {
          offLow0 = 63;
          break;
        }
        case 74: {
          offLow0 = 180;
          break;
        }
        case 75: {
          offLow0 = 160;
          break;
        }
        case 76: {
          offLow0 = 191;
          break;
        }
        case 77: {
          offLow0 = 155;
          break;
        }
        case 78: {
          offLow0 = 77;
          break;
        }
        case 79: {
          offLow0 = 169;
          break;
        }
        case 80: {
          offLow0 = 36;
          break;
        }
        case 81: {
          offLow0 = 194;
          break;
        }
        case 82: {
          offLow0 = 207;
          break;
        }
        case 83: {
          offLow0 = 190;
          break;
        }
        case 84: {
          offLow0 = 44;
          break;
        }
        case 85: {
          offLow0 = 109;
          break;
        }
        case 86: {
          offLow0 = 70;
          break;
        }
        case 87: {
          offLow0 = 167;
          break;
        }
        case 88: {
          offLow0 = 16;
          break;
        }
        case 89: {
          offLow0 = 114;
          break;
        }
        case 90: {
          offLow0 = 102;
          break;
        }
        case 91: {
          offLow0 = 81;
          break;
        }
        case 92: {
          offLow0 = 106;
          break;
        }
        case 93: {
          offLow0 = 237;
          break;
        }
        case 94: {
          offLow0 = 31;
          break;
        }
        case 95: {
          offLow0 = 205;
          break;
        }
        case 96: {
          offLow0 = 250;
          break;
        }
        case 97: {
          offLow0 = 30;
          break;
        }
        case 98: {
          offLow0 = 113;
          break;
        }
        case 99: {
          offLow0 = 253;
          break;
        }
        case 100: {
          offLow0 = 187;
          break;
        }
        case 101: {
          offLow0 = 196;
          break;
        }
        case 102: {
          offLow0 = 136;
          break;
        }
        case 103: {
          offLow0 = 43;
          break;
        }
        case 104: {
          offLow0 = 89;
          break;
        }
        case 105: {
          offLow0 = 149;
          break;
        }
        case 106: {
          offLow0 = 46;
          break;
        }
        case 107: {
          offLow0 = 176;
          break;
        }
        case 108: {
          offLow0 = 120;
          break;
        }
        case 109: {
          offLow0 = 162;
          break;
        }
        case 110: {
          offLow0 = 74;
          break;
        }
        case 111: {
          offLow0 = 232;
          break;
        }
        case 112: {
          offLow0 = 53;
          break;
        }
        case 113: {
          offLow0 = 143;
          break;
        }
        case 114: {
          offLow0 = 217;
          break;
        }
        case 115: {
          offLow0 = 62;
          break;
        }
        case 116: {
          offLow0 = 209;
          break;
        }
        case 117: {
          offLow0 = 23;
          break;
        }
        case 118: {
          offLow0 = 242;
          break;
        }
        case 119: {
          offLow0 = 66;
          break;
        }
        case 120: {
          offLow0 = 152;
          break;
        }
        case 121: {
          offLow0 = 241;
          break;
        }
        case 122: {
          offLow0 = 239;
          break;
        }
        case 123: {
          offLow0 = 153;
          break;
        }
        case 124: {
          offLow0 = 87;
          break;
        }
        case 125: {
          offLow0 = 34;
          break;
        }
        case 126: {
          offLow0 = 138;
          break;
        }
        case 127: {
          offLow0 = 181;
          break;
        }
        case 128: {
          offLow0 = 112;
          break;
        }
        case 129: {
          offLow0 = 192;
          break;
        }
        case 130: {
          offLow0 = 110;
          break;
        }
        case 131: {
          offLow0 = 222;
          break;
        }
        case 132: {
          offLow0 = 8;
          break;
        }
        case 133: {
          offLow0 = 90;
          break;
        }
        case 134: {
          offLow0 = 73;
          break;
        }
        case 135: {
          offLow0 = 104;
          break;
        }
        case 136: {
          offLow0 = 68;
          break;
        }
        case 137: {
          offLow0 = 3;
          break;
        }
        case 138: {
          offLow0 = 45;
          break;
        }
        case 139: {
          offLow0 = 165;
          break;
        }
        case 140: {
          offLow0 = 130;
          break;
        }
        case 141: {
          offLow0 = 175;
          break;
        }
        case 142: {
          offLow0 = 245;
          break;
        }
        case 143: {
          offLow0 = 79;
          break;
        }
        case 144: {
          offLow0 = 135;
          break;
        }
        case 145: {
          offLow0 = 220;
          break;
        }
        case 146: {
          offLow0 = 144;
          break;
        }
        case 147: {
          offLow0 = 84;
          break;
        }
        case 148: {
          offLow0 = 60;
          break;
        }
        case 149: {
          offLow0 = 231;
          break;
        }
        case 150: {
          offLow0 = 116;
          break;
        }
        case 151: {
          offLow0 = 238;
          break;
        }
        case 152: {
          offLow0 = 4;
          break;
        }
        case 153: {
          offLow0 = 156;
          break;
        }
        case 154: {
          offLow0 = 5;
          break;
        }
        case 155: {
          offLow0 = 94;
          break;
        }
        case 156: {
          offLow0 = 254;
          break;
        }
        case 157: {
          offLow0 = 7;
          break;
        }
        case 158: {
          offLow0 = 58;
          break;
        }
        case 159: {
          offLow0 = 133;
          break;
        }
        case 160: {
          offLow0 = 88;
          break;
        }
        case 161: {
          offLow0 = 91;
          break;
        }
        case 162: {
          offLow0 = 25;
          break;
        }
        case 163: {
          offLow0 = 6;
          break;
        }
        case 164: {
          offLow0 = 216;
          break;
        }
        case 165: {
          offLow0 = 71;
          break;
        }
        case 166: {
          offLow0 = 183;
          break;
        }
        case 167: {
          offLow0 = 13;
          break;
        }
        case 168: {
          offLow0 = 54;
          break;
        }
        case 169: {
          offLow0 = 142;
          break;
        }
        case 170: {
          offLow0 = 215;
          break;
        }
        case 171: {
          offLow0 = 161;
          break;
        }
        case 172: {
          offLow0 = 35;
          break;
        }
        case 173: {
          offLow0 = 119;
          break;
        }
        case 174: {
          offLow0 = 172;
          break;
        }
        case 175: {
          offLow0 = 118;
          break;
        }
        case 176: {
          offLow0 = 41;
          break;
        }
        case 177: {
          offLow0 = 17;
          break;
        }
        case 178: {
          offLow0 = 42;
          break;
        }
        case 179: {
          offLow0 = 47;
          break;
        }
        case 180: {
          offLow0 = 50;
          break;
        }
        case 181: {
          offLow0 = 96;
          break;
        }
        case 182: {
          offLow0 = 14;
          break;
        }
        case 183: {
          offLow0 = 65;
          break;
        }
        case 184: {
          offLow0 = 49;
          break;
        }
        case 185: {
          offLow0 = 123;
          break;
        }
        case 186: {
          offLow0 = 233;
          break;
        }
        case 187: {
          offLow0 = 99;
          break;
        }
        case 188: {
          offLow0 = 32;
          break;
        }
        case 189: {
          offLow0 = 249;
          break;
        }
        case 190: {
          offLow0 = 97;
          break;
        }
        case 191: {
          offLow0 = 33;
          break;
        }
        case 192: {
          offLow0 = 147;
          break;
        }
        case 193: {
          offLow0 = 22;
          break;
        }
        case 194: {
          offLow0 = 200;
          break;
        }
        case 195: {
          offLow0 = 188;
          break;
        }
        case 196: {
          offLow0 = 82;
          break;
        }
        case 197: {
          offLow0 = 198;
          break;
        }
        case 198: {
          offLow0 = 134;
          break;
        }
        case 199: {
          offLow0 = 139;
          break;
        }
        case 200: {
          offLow0 = 159;
          break;
        }
        case 201: {
          offLow0 = 171;
          break;
        }
        case 202: {
          offLow0 = 212;
          break;
        }
        case 203: {
          offLow0 = 219;
          break;
        }
        case 204: {
          offLow0 = 203;
          break;
        }
        case 205: {
          offLow0 = 100;
          break;
        }
        case 206: {
          offLow0 = 150;
          break;
        }
        case 207: {
          offLow0 = 199;
          break;
        }
        case 208: {
          offLow0 = 1;
          break;
        }
        case 209: {
          offLow0 = 210;
          break;
        }
        case 210: {
          offLow0 = 221;
          break;
        }
        case 211: {
          offLow0 = 195;
          break;
        }
        case 212: {
          offLow0 = 206;
          break;
        }
        case 213: {
          offLow0 = 168;
          break;
        }
        case 214: {
          offLow0 = 121;
          break;
        }
        case 215: {
          offLow0 = 124;
          break;
        }
        case 216: {
          offLow0 = 208;
          break;
        }
        case 217: {
          offLow0 = 214;
          break;
        }
        case 218: {
          offLow0 = 226;
          break;
        }
        case 219: {
          offLow0 = 184;
          break;
        }
        case 220: {
          offLow0 = 40;
          break;
        }
        case 221: {
          offLow0 = 173;
          break;
        }
        case 222: {
          offLow0 = 186;
          break;
        }
        case 223: {
          offLow0 = 38;
          break;
        }
        case 224: {
          offLow0 = 83;
          break;
        }
        case 225: {
          offLow0 = 202;
          break;
        }
        case 226: {
          offLow0 = 148;
          break;
        }
        case 227: {
          offLow0 = 236;
          break;
        }
        case 228: {
          offLow0 = 235;
          break;
        }
        case 229: {
          offLow0 = 251;
          break;
        }
        case 230: {
          offLow0 = 15;
          break;
        }
        case 231: {
          offLow0 = 225;
          break;
        }
        case 232: {
          offLow0 = 21;
          break;
        }
        case 233: {
          offLow0 = 137;
          break;
        }
        case 234: {
          offLow0 = 69;
          break;
        }
        case 235: {
          offLow0 = 126;
          break;
        }
        case 236: {
          offLow0 = 125;
          break;
        }
        case 237: {
          offLow0 = 166;
          break;
        }
        case 238: {
          offLow0 = 247;
          break;
        }
        case 239: {
          offLow0 = 61;
          break;
        }
        case 240: {
          offLow0 = 240;
          break;
        }
        case 241: {
          offLow0 = 174;
          break;
        }
        case 242: {
          offLow0 = 141;
          break;
        }
        case 243: {
          offLow0 = 93;
          break;
        }
        case 244: {
          offLow0 = 163;
          break;
        }
        case 245: {
          offLow0 = 170;
          break;
        }
        case 246: {
          offLow0 = 230;
          break;
        }
        case 247: {
          offLow0 = 179;
          break;
        }
        case 248: {
          offLow0 = 151;
          break;
        }
        case 249: {
          offLow0 = 24;
          break;
        }
        case 250: {
          offLow0 = 27;
          break;
        }
        case 251: {
          offLow0 = 189;
          break;
        }
        case 252: {
          offLow0 = 129;
          break;
        }
        case 253: {
          offLow0 = 19;
          break;
        }
        case 254: {
          offLow0 = 255;
          break;
        }
      }
      int offLow = offLow0;
      int seed = arg ^ key;
      key = (seed & 0xFF) - offLow;
      if (key < 0) {
        key = 256 + key;
      }
      int offHigh = ((seed & 0xFFFF) >>> 8) - offLow;
      if (offHigh < 0) {
        offHigh = 256 + offHigh;
      }
      int i = 0;
      for (i = 0; i < chars.length; ++i) {
        switch (i % 2) {
          case 0: {
            chars[i] = (char)(chars[i] ^ key);
            key = ((key >>> 3 | key << 8 - 3) ^ chars[i]) & 0xFF;
            break;
          }
          default: {
            chars[i] = (char)(chars[i] ^ offHigh);
            offHigh = ((offHigh >>> 3 | offHigh << 8 - 3) ^ chars[i]) & 0xFF;
          }
        }
      }
      decodedCache[cacheIndex] = new String(chars).intern();
    }
    return decodedCache[cacheIndex];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  static {
    final long key = 32418752512812L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int length = "".length();
    char batchSize = '\b';
    int offset = -1;
    // the first block is decoded with 52, the second with 113
    int pass = -1;
    while (true) {
      int xorArg = pass == 0 ? 113 : 52;
      String batch = data.substring(++offset, offset + batchSize);
      char[] chars = batch.toCharArray();
      int i = 0;
      do {
        int xorKey;
        switch (i % 7) {
          case 0: {
            xorKey = 26;
            break;
          }
          case 1: {
            xorKey = 101;
            break;
          }
          case 2: {
            xorKey = 107;
            break;
          }
          case 3: {
            xorKey = 110;
            break;
          }
          case 4: {
            xorKey = 57;
            break;
          }
          case 5: {
            xorKey = 49;
            break;
          }
          default: {
            xorKey = 89;
            break;
          }
        }
        chars[i] = (char)(chars[i] ^ (xorArg ^ xorKey));
        ++i;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += batchSize) < length) {
        batchSize = data.charAt(offset);
        continue;
      }
      if (pass == 0) {
        break;
      }
      data = "";
      length = "".length();
      batchSize = '\u000f';
      offset = -1;
      pass = 0;
    }
    encodedStrings = strings;
    decodedCache = new String[23];
    tag = decryptString(339368693, 339360143, (int)key);
    LOG = Logger.getInstance(decryptString(339340230 + 28450, 339340230 + 23497, (int)key));
  }
}
