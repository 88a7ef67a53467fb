package com.intellij.ide.agreement;

import com.intellij.account.build.BuildContext;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.license.CatalogHost;
import com.intellij.ide.license.Node2;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.StringTable;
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
  private final static Logger logger;

  private final @NotNull String productCode;
  private final @NotNull String agreementId;
  private final long buildDate;
  private final boolean eap;

  public EulaUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long key = 107833397386042L;
    this.productCode = productCode;
    this.agreementId = agreementId;

    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(346549080 - (char) -8449, -346549080 - -27632, (int) key), Locale.US).format(applicationInfo.getMajorReleaseBuildDate().getTime()));
    eap = applicationInfo.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version oldVersion = EndUserAgreement.getAcceptedVersion(agreementId);
    return oldVersion;
  }

  public void updateAgreement() {
    long key = 139860162071822L;
    // keys passed on to the licensing calls
    long providerKey = key ^ 0xd814870f2beL;
    int providerKeyHigh = (int) (providerKey >>> 32);
    int providerKeyMiddle = (int) (providerKey << 32 >>> 48);
    int providerKeyLow = (int) (providerKey << 48 >>> 48);
    long hostKey = key ^ 0x5d2bd3fc7629L;
    long contextKey = key ^ 0x1d7b5cc3189eL;
    long userServiceKey = key ^ 0x2757939ee35cL;
    long userKey = key ^ 0xb9a44fa8a16L;
    long usernameKey = key ^ 0x3712cf99ebc0L;
    long licenseeKey = key ^ 0x511dcca9420aL;
    int licenseeKeyHigh = (int) (licenseeKey >>> 32);
    int licenseeKeyMiddle = (int) (licenseeKey << 32 >>> 48);
    int licenseeKeyLow = (int) (licenseeKey << 48 >>> 48);

    Version oldVersion = getAcceptedVersion();
    if (oldVersion.isUnknown()) {
      return;
    }

    logger.info(decodeString(1153022790 - (char) -7974, -1153022790 - -(char) -3829, (int) key) + agreementId
                + decodeString(1153022790 - (char) -7977, 1152891720 + (char) -12669, (int) key));

    try {
      String licenseeName = null;

      Object[] providerArguments = ReflectionHelper.arguments(providerKeyHigh, (short) providerKeyMiddle, (short) providerKeyLow);
      Method providerMethod = ReflectionHelper.findMethod(5545322004694296780L, key);
      Node2 provider;
      try {
        provider = (Node2) providerMethod.invoke(null, providerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] hostArguments = ReflectionHelper.arguments(hostKey);
      Method hostMethod = ReflectionHelper.findMethod(5529997161840918525L, key);
      CatalogHost host;
      try {
        host = (CatalogHost) hostMethod.invoke(provider, hostArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contextArguments = ReflectionHelper.arguments(contextKey);
      Method contextMethod = ReflectionHelper.findMethod(5521895150932512359L, key);
      BuildContext buildContext;
      try {
        buildContext = (BuildContext) contextMethod.invoke(host, contextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] userServiceArguments = ReflectionHelper.arguments(userServiceKey);
      Method userServiceMethod = ReflectionHelper.findMethod(5526691465627070503L, key);
      Object userService;
      try {
        userService = userServiceMethod.invoke(null, userServiceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] userArguments = ReflectionHelper.arguments(userKey);
      Method userMethod = ReflectionHelper.findMethod(5521313348986021849L, key);
      Object user;
      try {
        user = userMethod.invoke(userService, userArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] usernameArguments = ReflectionHelper.noArguments();
      Method usernameMethod = ReflectionHelper.findMethod(5520370861693325244L, key);
      String username;
      try {
        username = (String) usernameMethod.invoke(user, usernameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (buildContext instanceof LicensedAsset) {
        LicensedAsset licensedAsset = ((LicensedAsset)buildContext);
        if (username == null) {
          Object[] fallbackArguments = ReflectionHelper.arguments(usernameKey);
          Method fallbackMethod = ReflectionHelper.findMethod(5527243588719705915L, key);
          try {
            username = (String) fallbackMethod.invoke(licensedAsset, fallbackArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] licenseeArguments = ReflectionHelper.arguments(licenseeKeyHigh, (short) licenseeKeyMiddle, (short) licenseeKeyLow);
        Method licenseeMethod = ReflectionHelper.findMethod(5734915172800213730L, key);
        try {
          licenseeName = (String) licenseeMethod.invoke(licensedAsset, licenseeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        applyAgreement(oldVersion, licenseeName, username);
      } catch (Throwable ignored) {
        // the update is best effort
      }
    } catch (Throwable ignored) {
      // the update is best effort
    }
  }

  private void applyAgreement(@NotNull Version oldVersion, @Nullable String licenseeName, @Nullable String username)
    throws IOException, StringTable {
    long key = 74630197764062L;
    long requestKey = key ^ 0x12ba39114975L;
    String errorMessage = null;

    try {
      Object[] requestArguments = ReflectionHelper.arguments(
        productCode, agreementId, oldVersion.toString(), licenseeName, requestKey,
        username, null, buildDate, eap);
      Method loadMethod = ReflectionHelper.findMethod(6764868873433940102L, key);
      ObtainAgreementResponse response;
      try {
        response = (ObtainAgreementResponse) loadMethod.invoke(null, requestArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] codeArguments = ReflectionHelper.noArguments();
      Method codeMethod = ReflectionHelper.findMethod(6597340466397573856L, key);
      ResponseCode code;
      try {
        code = (ResponseCode) codeMethod.invoke(response, codeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (code == ResponseCode.OK) {
        Object[] contentArguments = ReflectionHelper.noArguments();
        Method contentMethod = ReflectionHelper.findMethod(6597431510830395302L, key);
        @Nullable String content;
        try {
          content = (String) contentMethod.invoke(response, contentArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (content != null && !content.isEmpty()) {
          logger.info(decodeString(-846056850 - -(char) -27056, -846056850 - -(char) -15013, (int) key) + agreementId
                      + decodeString(-846056850 - -(char) -27061, 846056850 - 21781, (int) key));
          EndUserAgreement.updateContent(agreementId, content);
        } else {
          logger.info(decodeString(-846056850 - -(char) -27062, -846056850 - -(char) -23014, (int) key) + agreementId
                      + decodeString(-846056850 - -(char) -27059, -846056850 - -(char) -28873, (int) key));
        }
      }
      else {
        Object[] failureArguments = ReflectionHelper.noArguments();
        Method failureMethod = ReflectionHelper.findMethod(6597275649401904203L, key);
        try {
          errorMessage = (String) failureMethod.invoke(response, failureArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {
      if (e instanceof IOException || e instanceof StringTable) {
        errorMessage = e.getMessage();
      }
      if (errorMessage != null) {
        logger.info(decodeString(-846056850 - -(char) -27066, -846056850 - -25066, (int) key) + agreementId
                    + decodeString(-846056850 - -(char) -27063, -846056850 - -24498, (int) key) + errorMessage);
      }
      throw rethrow(e);
    }
    if (errorMessage != null) {
      logger.info(decodeString(-846056850 - -(char) -27060, -846056850 - -(char) -21391, (int) key) + agreementId
                  + decodeString(-846056850 - -(char) -27065, -846056850 - -22415, (int) key) + errorMessage);
    }
  }

  // decodes an entry of the string table once and caches it
  private static String decodeString(int indexSeed, int keySeed, int methodKey) {
    int posInTab = (indexSeed ^ methodKey ^ 0xFFFF9763) & 0xFFFF;

    if (decodedStrings[posInTab] == null) {
      char[] charArr = encodedStrings[posInTab].toCharArray();

      int keyK = 0;
      switch (charArr[0] & 0xFF) {
        case 0: keyK = 226; break;
        case 1: keyK = 157; break;
        case 2: keyK = 82; break;
        case 3: keyK = 188; break;
        case 4: keyK = 80; break;
        case 5: keyK = 183; break;
        case 6: keyK = 11; break;
        case 7: keyK = 141; break;
        case 8: keyK = 103; break;
        case 9: keyK = 24; break;
        case 10: keyK = 140; break;
        case 11: keyK = 121; break;
        case 12: keyK = 54; break;
        case 13: keyK = 120; break;
        case 14: keyK = 133; break;
        case 15: keyK = 101; break;
        case 16: keyK = 239; break;
        case 17: keyK = 113; break;
        case 18: keyK = 72; break;
        case 19: keyK = 114; break;
        case 20: keyK = 137; break;
        case 21: keyK = 151; break;
        case 22: keyK = 116; break;
        case 23: keyK = 112; break;
        case 24: keyK = 134; break;
        case 25: keyK = 37; break;
        case 26: keyK = 245; break;
        case 27: keyK = 71; break;
        case 28: keyK = 128; break;
        case 29: keyK = 165; break;
        case 30: keyK = 44; break;
        case 31: keyK = 228; break;
        case 32: keyK = 109; break;
        case 33: keyK = 216; break;
        case 34: keyK = 59; break;
        case 35: keyK = 39; break;
        case 36: keyK = 76; break;
        case 37: keyK = 30; break;
        case 38: keyK = 189; break;
        case 39: keyK = 18; break;
        case 40: keyK = 242; break;
        case 41: keyK = 148; break;
        case 42: keyK = 132; break;
        case 43: keyK = 176; break;
        case 44: keyK = 38; break;
        case 45: keyK = 173; break;
        case 46: keyK = 252; break;
        case 47: keyK = 156; break;
        case 48: keyK = 56; break;
        case 49: keyK = 1; break;
        case 50: keyK = 9; break;
        case 51: keyK = 233; break;
        case 52: keyK = 223; break;
        case 53: keyK = 220; break;
        case 54: keyK = 225; break;
        case 55: keyK = 177; break;
        case 56: keyK = 161; break;
        case 57: keyK = 219; break;
        case 58: keyK = 191; break;
        case 59: keyK = 136; break;
        case 60: keyK = 107; break;
        case 61: keyK = 182; break;
        case 62: keyK = 16; break;
        case 63: keyK = 138; break;
        case 64: keyK = 158; break;
        case 65: keyK = 67; break;
        case 66: keyK = 110; break;
        case 67: keyK = 247; break;
        case 68: keyK = 139; break;
        case 69: keyK = 167; break;
        case 70: keyK = 36; break;
        case 71: keyK = 231; break;
        case 72: keyK = 135; break;
        case 73: keyK = 230; break;
        case 74: keyK = 23; break;
        case 75: keyK = 66; break;
        case 76: keyK = 26; break;
        case 77: keyK = 229; break;
        case 78: keyK = 51; break;
        case 79: keyK = 14; break;
        case 80: keyK = 204; break;
        case 81: keyK = 98; break;
        case 82: keyK = 68; break;
        case 83: keyK = 255; break;
        case 84: keyK = 89; break;
        case 85: keyK = 197; break;
        case 86: keyK = 95; break;
        case 87: keyK = 75; break;
        case 88: keyK = 186; break;
        case 89: keyK = 105; break;
        case 90: keyK = 124; break;
        case 91: keyK = 246; break;
        case 92: keyK = 40; break;
        case 93: keyK = 5; break;
        case 94: keyK = 234; break;
        case 95: keyK = 74; break;
        case 96: keyK = 6; break;
        case 97: keyK = 2; break;
        case 98: keyK = 153; break;
        case 99: keyK = 83; break;
        case 100: keyK = 12; break;
        case 101: keyK = 60; break;
        case 102: keyK = 31; break;
        case 103: keyK = 87; break;
        case 104: keyK = 48; break;
        case 105: keyK = 205; break;
        case 106: keyK = 214; break;
        case 107: keyK = 47; break;
        case 108: keyK = 108; break;
        case 109: keyK = 27; break;
        case 110: keyK = 227; break;
        case 111: keyK = 142; break;
        case 112: keyK = 122; break;
        case 113: keyK = 248; break;
        case 114: keyK = 169; break;
        case 115: keyK = 20; break;
        case 116: keyK = 94; break;
        case 117: keyK = 209; break;
        case 118: keyK = 235; break;
        case 119: keyK = 111; break;
        case 120: keyK = 85; break;
        case 121: keyK = 187; break;
        case 122: keyK = 238; break;
        case 123: keyK = 144; break;
        case 124: keyK = 170; break;
        case 125: keyK = 217; break;
        case 126: keyK = 145; break;
        case 127: keyK = 254; break;
        case 128: keyK = 99; break;
        case 129: keyK = 93; break;
        case 130: keyK = 13; break;
        case 131: keyK = 90; break;
        case 132: keyK = 181; break;
        case 133: keyK = 244; break;
        case 134: keyK = 206; break;
        case 135: keyK = 168; break;
        case 136: keyK = 35; break;
        case 137: keyK = 180; break;
        case 138: keyK = 118; break;
        case 139: keyK = 208; break;
        case 140: keyK = 174; break;
        case 141: keyK = 42; break;
        case 142: keyK = 184; break;
        case 143: keyK = 237; break;
        case 144: keyK = 253; break;
        case 145: keyK = 162; break;
        case 146: keyK = 175; break;
        case 147: keyK = 241; break;
        case 148: keyK = 29; break;
        case 149: keyK = 34; break;
        case 150: keyK = 88; break;
        case 151: keyK = 196; break;
        case 152: keyK = 201; break;
        case 153: keyK = 0; break;
        case 154: keyK = 243; break;
        case 155: keyK = 49; break;
        case 156: keyK = 41; break;
        case 157: keyK = 7; break;
        case 158: keyK = 46; break;
        case 159: keyK = 84; break;
        case 160: keyK = 77; break;
        case 161: keyK = 190; break;
        case 162: keyK = 102; break;
        case 163: keyK = 160; break;
        case 164: keyK = 28; break;
        case 165: keyK = 198; break;
        case 166: keyK = 126; break;
        case 167: keyK = 58; break;
        case 168: keyK = 155; break;
        case 169: keyK = 69; break;
        case 170: keyK = 91; break;
        case 171: keyK = 25; break;
        case 172: keyK = 32; break;
        case 173: keyK = 15; break;
        case 174: keyK = 97; break;
        case 175: keyK = 147; break;
        case 176: keyK = 193; break;
        case 177: keyK = 52; break;
        case 178: keyK = 222; break;
        case 179: keyK = 115; break;
        case 180: keyK = 43; break;
        case 181: keyK = 100; break;
        case 182: keyK = 211; break;
        case 183: keyK = 159; break;
        case 184: keyK = 154; break;
        case 185: keyK = 45; break;
        case 186: keyK = 123; break;
        case 187: keyK = 240; break;
        case 188: keyK = 215; break;
        case 189: keyK = 125; break;
        case 190: keyK = 218; break;
        case 191: keyK = 236; break;
        case 192: keyK = 164; break;
        case 193: keyK = 57; break;
        case 194: keyK = 166; break;
        case 195: keyK = 200; break;
        case 196: keyK = 192; break;
        case 197: keyK = 199; break;
        case 198: keyK = 70; break;
        case 199: keyK = 149; break;
        case 200: keyK = 65; break;
        case 201: keyK = 8; break;
        case 202: keyK = 22; break;
        case 203: keyK = 250; break;
        case 204: keyK = 117; break;
        case 205: keyK = 129; break;
        case 206: keyK = 171; break;
        case 207: keyK = 210; break;
        case 208: keyK = 232; break;
        case 209: keyK = 106; break;
        case 210: keyK = 73; break;
        case 211: keyK = 3; break;
        case 212: keyK = 202; break;
        case 213: keyK = 64; break;
        case 214: keyK = 146; break;
        case 215: keyK = 203; break;
        case 216: keyK = 119; break;
        case 217: keyK = 21; break;
        case 218: keyK = 213; break;
        case 219: keyK = 251; break;
        case 220: keyK = 131; break;
        case 221: keyK = 50; break;
        case 222: keyK = 179; break;
        case 223: keyK = 143; break;
        case 224: keyK = 195; break;
        case 225: keyK = 194; break;
        case 226: keyK = 96; break;
        case 227: keyK = 163; break;
        case 228: keyK = 212; break;
        case 229: keyK = 152; break;
        case 230: keyK = 86; break;
        case 231: keyK = 33; break;
        case 232: keyK = 10; break;
        case 233: keyK = 104; break;
        case 234: keyK = 92; break;
        case 235: keyK = 78; break;
        case 236: keyK = 221; break;
        case 237: keyK = 79; break;
        case 238: keyK = 55; break;
        case 239: keyK = 61; break;
        case 240: keyK = 19; break;
        case 241: keyK = 4; break;
        case 242: keyK = 150; break;
        case 243: keyK = 81; break;
        case 244: keyK = 17; break;
        case 245: keyK = 207; break;
        case 246: keyK = 63; break;
        case 247: keyK = 53; break;
        case 248: keyK = 127; break;
        case 249: keyK = 130; break;
        case 250: keyK = 249; break;
        case 251: keyK = 62; break;
        case 252: keyK = 178; break;
        case 253: keyK = 172; break;
        case 254: keyK = 224; break;
        default:
          keyK = 185;
          break;
      }

      int key1 = (keySeed ^ methodKey) & 0xFF;
      int key2 = ((keySeed ^ methodKey) & 0xFFFF) >>> 8;

      key1 = (key1 - keyK) >= 0 ? (key1 - keyK) : (key1 - keyK + 256);
      key2 = (key2 - keyK) >= 0 ? (key2 - keyK) : (key2 - keyK + 256);

      for (int idx = 0; idx < charArr.length; ++idx) {
        if ((idx & 1) == 0) {
          charArr[idx] ^= key1;
          key1 = ((key1 >>> 3) | (key1 << 5)) ^ charArr[idx];
          key1 = key1 & 0xFF;
        } else {
          charArr[idx] ^= key2;
          key2 = ((key2 >>> 3) | (key2 << 5)) ^ charArr[idx];
          key2 = key2 & 0xFF;
        }
      }

      decodedStrings[posInTab] = new String(charArr).intern();
    }

    return decodedStrings[posInTab];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  private static final String tag;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static
  {
    long key = 26790437071051L;
    String[] strings = new String[23];
    int count = 0;
    // the table is packed in two parts; every chunk after the first one is preceded by its length
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\b';
    int salt = 14;
    boolean secondPart = false;
    int position = -1;

    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 23; break;
          case 1: mask = 64; break;
          case 2: mask = 109; break;
          case 3: mask = 59; break;
          case 4: mask = 47; break;
          case 5: mask = 53; break;
          default: mask = 96; break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();

      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }

      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\u000f';
      salt = 111;
      position = -1;
    }

    encodedStrings = strings;
    decodedStrings = new String[23];
    tag = decodeString(1568915390, -1568931609, (int) key);
    logger = Logger.getInstance(decodeString(1568907900 + 7463, -1568907900 - -6191, (int) key));
  }
}
