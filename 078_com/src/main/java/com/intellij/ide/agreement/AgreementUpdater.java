package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.LicenseService;
import com.intellij.ide.licensing.LicenseState;
import com.intellij.ide.licensing.account.AccountLicense;
import com.intellij.licensing.Licenses;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.flags.FeatureFlags;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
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
 * Obtains the content of an end-user agreement and updates the locally stored copy.
 */
public class AgreementUpdater {
  private static final Logger logger;
  private static final String prefix;
  @NotNull
  private final String productCode;
  @NotNull
  private final String agreementCode;
  private final long buildDate;
  private final boolean eap;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementCode) {
    long key = 1933433125370L;
    this.productCode = productCode;
    this.agreementCode = agreementCode;
    ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
    buildDate =
      Long.parseLong(new SimpleDateFormat(decodeString(697816680 + (char) -22180, 697816680 + 10841, (int) key), Locale.US)
                       .format(shadowInstance.getMajorReleaseBuildDate().getTime()));
    eap = shadowInstance.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version versionInfo = EndUserAgreement.getAcceptedVersion(agreementCode);
    return versionInfo;
  }

  public void updateAgreement() {
    long key = 123400247270055L;
    // keys handed to the methods resolved through ReflectionHelper
    long serviceKeyBits = key ^ 0x6d976b67083eL;
    long serviceKey = serviceKeyBits >>> 16;
    int serviceSalt = (int) (serviceKeyBits << 48 >>> 48);
    long stateKey = key ^ 0x487da678018aL;
    long licenseKey = key ^ 0x792f38262fc4L;
    long tokenSourceKeyBits = key ^ 0x223480ddfea3L;
    long tokenSourceKey = tokenSourceKeyBits >>> 16;
    int tokenSourceSalt = (int) (tokenSourceKeyBits << 48 >>> 48);
    long tokenHolderKey = key ^ 0x32973e515271L;
    long accountTokenKey = key ^ 0x336adb28cccL;
    long emailKeyBits = key ^ 0x403eb3e5359fL;
    long emailKey = emailKeyBits >>> 16;
    int emailSalt = (int) (emailKeyBits << 48 >>> 48);
    Version version = getAcceptedVersion();
    if (version.isUnknown()) {
      return;
    }
    logger.info(decodeString(1541907480 - (char) -30848, -1541907480 - -(char) -30107, (int) key) + agreementCode
                + decodeString(1541907480 - (char) -30851, -1541907480 - -26389, (int) key));
    try {
      String email = null;
      Object[] serviceArgs = ReflectionHelper.packArgs(serviceKey, (char) serviceSalt);
      Method serviceMethod = ReflectionHelper.findMethod(6615000968200430219L, key);
      LicenseService service;
      try {
        service = (LicenseService) serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.packArgs(stateKey);
      Method stateMethod = ReflectionHelper.findMethod(6565001726356092494L, key);
      LicenseState state;
      try {
        state = (LicenseState) stateMethod.invoke(service, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseArgs = ReflectionHelper.packArgs(licenseKey);
      Method licenseMethod = ReflectionHelper.findMethod(6567946628485663664L, key);
      Licenses.License license;
      try {
        license = (Licenses.License) licenseMethod.invoke(state, licenseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenSourceArgs = ReflectionHelper.packArgs(tokenSourceKey, (char) tokenSourceSalt);
      Method tokenSourceMethod = ReflectionHelper.findMethod(6388356033674497951L, key);
      Object tokenSource;
      try {
        tokenSource = tokenSourceMethod.invoke(null, tokenSourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenHolderArgs = ReflectionHelper.packArgs(tokenHolderKey);
      Method tokenHolderMethod = ReflectionHelper.findMethod(6623470283240935104L, key);
      Object tokenHolder;
      try {
        tokenHolder = tokenHolderMethod.invoke(tokenSource, tokenHolderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = ReflectionHelper.emptyArgs();
      Method tokenMethod = ReflectionHelper.findMethod(6623665331407865439L, key);
      String jbaToken;
      try {
        jbaToken = (String) tokenMethod.invoke(tokenHolder, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (license instanceof AccountLicense) {
        AccountLicense accountLicense = (AccountLicense) license;
        if (jbaToken == null) {
          Object[] accountTokenArgs = ReflectionHelper.packArgs(accountTokenKey);
          Method accountTokenMethod = ReflectionHelper.findMethod(6582026891194029349L, key);
          try {
            jbaToken = (String) accountTokenMethod.invoke(accountLicense, accountTokenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] emailArgs = ReflectionHelper.packArgs(emailKey, (char) emailSalt);
        Method emailMethod = ReflectionHelper.findMethod(6569616192592502044L, key);
        try {
          email = (String) emailMethod.invoke(accountLicense, emailArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        obtainAndStoreAgreement(version, email, jbaToken);
      }
      catch (Throwable e) {
        // failures are ignored
      }
    }
    catch (Throwable e) {
      // failures are ignored
    }
  }

  private void obtainAndStoreAgreement(
    @NotNull Version version, @Nullable String email, @Nullable String jbaToken) throws IOException, FeatureFlags {
    try {
      long key = 91805300088667L;
      long requestKey = key ^ 0x458f21a18bceL;
      String errorMessage = null;
      try {
        try {
          Object[] requestArgs = ReflectionHelper.packArgs(productCode, agreementCode, requestKey, version.toString(), email,
                                                           jbaToken, null, buildDate, eap);
          Method requestMethod = ReflectionHelper.findMethod(-2400121351688606240L, key);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionHelper.emptyArgs();
          Method codeMethod = ReflectionHelper.findMethod(-2545698237070916010L, key);
          ResponseCode code;
          try {
            code = (ResponseCode) codeMethod.invoke(response, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (code == ResponseCode.OK) {
            Object[] contentArgs = ReflectionHelper.emptyArgs();
            Method contentMethod = ReflectionHelper.findMethod(-2546120947869172568L, key);
            String agreementContent;
            try {
              agreementContent = (String) contentMethod.invoke(response, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (agreementContent != null && !agreementContent.isEmpty()) {
              logger.info(decodeString(374073780 + (char) -20558, 374204850 - (char) -832, (int) key) + agreementCode
                          + decodeString(374073780 + (char) -20563, -374073780 + -(char) -8296, (int) key));
              EndUserAgreement.updateContent(agreementCode, agreementContent);
            }
            else {
              logger.info(decodeString(374073780 + (char) -20564, 374073780 + (char) -15493, (int) key) + agreementCode
                          + decodeString(374073780 + (char) -20561, -374073780 + -(char) -25348, (int) key));
            }
          }
          else {
            Object[] errorArgs = ReflectionHelper.emptyArgs();
            Method errorMethod = ReflectionHelper.findMethod(-2545765288139973659L, key);
            try {
              errorMessage = (String) errorMethod.invoke(response, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | FeatureFlags e) {
          errorMessage = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        if (errorMessage != null) {
          logger.info(decodeString(374073780 + (char) -20552, -374073780 + -(char) -15419, (int) key) + agreementCode
                      + decodeString(374073780 + (char) -20549, -374073780 + -(char) -13759, (int) key) + errorMessage);
        }
        throw e;
      }
      if (errorMessage != null) {
        logger.info(decodeString(374073780 + (char) -20562, -374204850 - -(char) -4660, (int) key) + agreementCode
                    + decodeString(374073780 + (char) -20551, 374073780 + (char) -6520, (int) key) + errorMessage);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T)t; }

  // builds the table of encoded strings
  static {
    long key = 107905552982403L;
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    int xorBase = 120;
    boolean lastBlock = false;
    while (true) {
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 100; break;
          case 1: mask = 105; break;
          case 2: mask = 39; break;
          case 3: mask = 93; break;
          case 4: mask = 117; break;
          case 5: mask = 44; break;
          default: mask = 122; break;
        }
        chars[position] = (char) (chars[position] ^ (xorBase ^ mask));
        position++;
      }
      while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      xorBase = 124;
      lastBlock = true;
    }
    encryptedStrings = decoded;
    decodedStrings = new String[23];
    prefix = decodeString(-1205344341, 1205347739, (int) key);
    logger = Logger.getInstance(decodeString(-1205319720 - 24610, -1205319720 + -(char) -28753, (int) key));
  }

  // decodes an entry of the string table and caches the result
  private static String decodeString(int seed, int pattern, int key) {
    int index = (seed ^ key ^ 17982) & 0xffff;
    if (!(decodedStrings[index] != null)) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 96; break;
        case 1: shift = 83; break;
        case 2: shift = 31; break;
        case 3: shift = 74; break;
        case 4: shift = 102; break;
        case 5: shift = 66; break;
        case 6: shift = 11; break;
        case 7: shift = 38; break;
        case 8: shift = 68; break;
        case 9: shift = 203; break;
        case 10: shift = 169; break;
        case 11: shift = 159; break;
        case 12: shift = 158; break;
        case 13: shift = 155; break;
        case 14: shift = 230; break;
        case 15: shift = 112; break;
        case 16: shift = 90; break;
        case 17: shift = 116; break;
        case 18: shift = 40; break;
        case 19: shift = 89; break;
        case 20: shift = 192; break;
        case 21: shift = 58; break;
        case 22: shift = 8; break;
        case 23: shift = 255; break;
        case 24: shift = 19; break;
        case 25: shift = 6; break;
        case 26: shift = 48; break;
        case 27: shift = 208; break;
        case 28: shift = 60; break;
        case 29: shift = 233; break;
        case 30: shift = 198; break;
        case 31: shift = 118; break;
        case 32: shift = 236; break;
        case 33: shift = 51; break;
        case 34: shift = 73; break;
        case 35: shift = 63; break;
        case 36: shift = 79; break;
        case 37: shift = 75; break;
        case 38: shift = 175; break;
        case 39: shift = 62; break;
        case 40: shift = 29; break;
        case 41: shift = 184; break;
        case 42: shift = 163; break;
        case 43: shift = 173; break;
        case 44: shift = 242; break;
        case 45: shift = 39; break;
        case 46: shift = 141; break;
        case 47: shift = 22; break;
        case 48: shift = 229; break;
        case 49: shift = 188; break;
        case 50: shift = 154; break;
        case 51: shift = 225; break;
        case 52: shift = 114; break;
        case 53: shift = 101; break;
        case 54: shift = 204; break;
        case 55: shift = 231; break;
        case 56: shift = 176; break;
        case 57: shift = 30; break;
        case 58: shift = 214; break;
        case 59: shift = 248; break;
        case 60: shift = 78; break;
        case 61: shift = 36; break;
        case 62: shift = 28; break;
        case 63: shift = 3; break;
        case 64: shift = 249; break;
        case 65: shift = 92; break;
        case 66: shift = 196; break;
        case 67: shift = 164; break;
        case 68: shift = 47; break;
        case 69: shift = 127; break;
        case 70: shift = 186; break;
        case 71: shift = 26; break;
        case 72: shift = 217; break;
        case 73: shift = 171; break;
        case 74: shift = 247; break;
        case 75: shift = 132; break;
        case 76: shift = 23; break;
        case 77: shift = 104; break;
        case 78: shift = 142; break;
        case 79: shift = 103; break;
        case 80: shift = 77; break;
        case 81: shift = 219; break;
        case 82: shift = 139; break;
        case 83: shift = 13; break;
        case 84: shift = 160; break;
        case 85: shift = 234; break;
        case 86: shift = 172; break;
        case 87: shift = 140; break;
        case 88: shift = 215; break;
        case 89: shift = 67; break;
        case 90: shift = 27; break;
        case 91: shift = 120; break;
        case 92: shift = 71; break;
        case 93: shift = 227; break;
        case 94: shift = 182; break;
        case 95: shift = 53; break;
        case 96: shift = 45; break;
        case 97: shift = 156; break;
        case 98: shift = 61; break;
        case 99: shift = 197; break;
        case 100: shift = 85; break;
        case 101: shift = 21; break;
        case 102: shift = 162; break;
        case 103: shift = 168; break;
        case 104: shift = 41; break;
        case 105: shift = 193; break;
        case 106: shift = 97; break;
        case 107: shift = 43; break;
        case 108: shift = 128; break;
        case 109: shift = 110; break;
        case 110: shift = 130; break;
        case 111: shift = 18; break;
        case 112: shift = 12; break;
        case 113: shift = 183; break;
        case 114: shift = 115; break;
        case 115: shift = 64; break;
        case 116: shift = 224; break;
        case 117: shift = 86; break;
        case 118: shift = 123; break;
        case 119: shift = 179; break;
        case 120: shift = 84; break;
        case 121: shift = 245; break;
        case 122: shift = 223; break;
        case 123: shift = 218; break;
        case 124: shift = 59; break;
        case 125: shift = 206; break;
        case 126: shift = 144; break;
        case 127: shift = 253; break;
        case 128: shift = 147; break;
        case 129: shift = 119; break;
        case 130: shift = 178; break;
        case 131: shift = 80; break;
        case 132: shift = 49; break;
        case 133: shift = 117; break;
        case 134: shift = 33; break;
        case 135: shift = 91; break;
        case 136: shift = 122; break;
        case 137: shift = 246; break;
        case 138: shift = 82; break;
        case 139: shift = 134; break;
        case 140: shift = 239; break;
        case 141: shift = 129; break;
        case 142: shift = 177; break;
        case 143: shift = 209; break;
        case 144: shift = 1; break;
        case 145: shift = 226; break;
        case 146: shift = 153; break;
        case 147: shift = 20; break;
        case 148: shift = 243; break;
        case 149: shift = 44; break;
        case 150: shift = 125; break;
        case 151: shift = 70; break;
        case 152: shift = 17; break;
        case 153: shift = 94; break;
        case 154: shift = 100; break;
        case 155: shift = 72; break;
        case 156: shift = 150; break;
        case 157: shift = 220; break;
        case 158: shift = 32; break;
        case 159: shift = 157; break;
        case 160: shift = 187; break;
        case 161: shift = 52; break;
        case 162: shift = 54; break;
        case 163: shift = 235; break;
        case 164: shift = 126; break;
        case 165: shift = 191; break;
        case 166: shift = 254; break;
        case 167: shift = 93; break;
        case 168: shift = 185; break;
        case 169: shift = 170; break;
        case 170: shift = 69; break;
        case 171: shift = 2; break;
        case 172: shift = 7; break;
        case 173: shift = 240; break;
        case 174: shift = 238; break;
        case 175: shift = 232; break;
        case 176: shift = 107; break;
        case 177: shift = 202; break;
        case 178: shift = 221; break;
        case 179: shift = 151; break;
        case 180: shift = 24; break;
        case 181: shift = 16; break;
        case 182: shift = 194; break;
        case 183: shift = 65; break;
        case 184: shift = 251; break;
        case 185: shift = 213; break;
        case 186: shift = 241; break;
        case 187: shift = 135; break;
        case 188: shift = 121; break;
        case 189: shift = 228; break;
        case 190: shift = 34; break;
        case 191: shift = 15; break;
        case 192: shift = 42; break;
        case 193: shift = 9; break;
        case 194: shift = 200; break;
        case 195: shift = 25; break;
        case 196: shift = 113; break;
        case 197: shift = 10; break;
        case 198: shift = 199; break;
        case 199: shift = 210; break;
        case 200: shift = 50; break;
        case 201: shift = 237; break;
        case 202: shift = 166; break;
        case 203: shift = 190; break;
        case 204: shift = 55; break;
        case 205: shift = 165; break;
        case 206: shift = 149; break;
        case 207: shift = 161; break;
        case 208: shift = 14; break;
        case 209: shift = 111; break;
        case 210: shift = 81; break;
        case 211: shift = 252; break;
        case 212: shift = 124; break;
        case 213: shift = 250; break;
        case 214: shift = 133; break;
        case 215: shift = 76; break;
        case 216: shift = 211; break;
        case 217: shift = 87; break;
        case 218: shift = 167; break;
        case 219: shift = 216; break;
        case 220: shift = 57; break;
        case 221: shift = 174; break;
        case 222: shift = 105; break;
        case 223: shift = 143; break;
        case 224: shift = 205; break;
        case 225: shift = 222; break;
        case 226: shift = 88; break;
        case 227: shift = 148; break;
        case 228: shift = 152; break;
        case 229: shift = 181; break;
        case 230: shift = 180; break;
        case 231: shift = 145; break;
        case 232: shift = 0; break;
        case 233: shift = 136; break;
        case 234: shift = 5; break;
        case 235: shift = 99; break;
        case 236: shift = 131; break;
        case 237: shift = 108; break;
        case 238: shift = 244; break;
        case 239: shift = 95; break;
        case 240: shift = 109; break;
        case 241: shift = 207; break;
        case 242: shift = 35; break;
        case 243: shift = 56; break;
        case 244: shift = 201; break;
        case 245: shift = 195; break;
        case 246: shift = 146; break;
        case 247: shift = 106; break;
        case 248: shift = 37; break;
        case 249: shift = 4; break;
        case 250: shift = 46; break;
        case 251: shift = 212; break;
        case 252: shift = 98; break;
        case 253: shift = 137; break;
        case 254: shift = 138; break;
        default: shift = 189; break;
      }
      int patternTranslated = pattern ^ key;
      int evenKey = (patternTranslated & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((patternTranslated & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        switch (i % 2) {
          case 0: {
            chars[i] ^= evenKey;
            evenKey = (evenKey >>> 3 | evenKey << 5);
            evenKey ^= chars[i];
            evenKey &= 0xff;
            break;
          }
          case 1: {
            chars[i] ^= oddKey;
            oddKey = (oddKey >>> 3 | oddKey << 5);
            oddKey ^= chars[i];
            oddKey &= 0xff;
            break;
          }
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
