package com.intellij.ide.agreement;

import com.intellij.account.model.Asset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.settings.DialogState;
import com.intellij.ide.settings.IdeSettings;
import com.intellij.ide.remote.FeatureFlags;
import com.intellij.ide.remote.Option;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.beaninfo.CryptoException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger logger;
  private static final String serviceUrl;
  @NotNull private final String productCode;
  @NotNull private final String agreementId;

  private final long buildDate;
  private final boolean eap;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Encrypted string table, unpacked once when the class is loaded
  static {
    long key = 43180557568146L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int length = "".length();
    char segmentLength = '\b';
    int position = -1;
    int xorKey = 110;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0: mask = 34; break;
        case 1: mask = 102; break;
        case 2: mask = 22; break;
        case 3: mask = 26; break;
        case 4: mask = 64; break;
        case 5: mask = 96; break;
        default: mask = 61; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < length) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      length = "".length();
      segmentLength = '\u000f';
      position = -1;
      xorKey = 61;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[23];
    serviceUrl = decrypt(-1043622621, -1043626708, (int) key);
    logger = Logger.getInstance(decrypt(-1043579340 + -(char) -22282, 1043579340 + 20945, (int) key));
  }

  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long key = 17022799166842L;
    this.productCode = productCode;
    this.agreementId = agreementId;

    ApplicationInfoEx info = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(
    new SimpleDateFormat(
    decrypt(1843761690 + 3779, 1843761690 - 1859, (int) key)
    ,
    Locale.US
    ).format(
    info.getMajorReleaseBuildDate().getTime()
    )
    );
    eap = info.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(agreementId);
    return version;
  }

  public void checkAndUpdate() {
    long key = 88321419134652L;
    long settingsKey = key ^ 0x2463c1fdfad0L;
    long dialogStateKey = key ^ 0x417ecf9f1bbbL;
    long assetKey = key ^ 0x6964f68603e6L;
    int assetKeyHigh = (int) (assetKey >>> 48);
    int assetKeyMiddle = (int) (assetKey << 16 >>> 32);
    int assetKeyLow = (int) (assetKey << 48 >>> 48);
    long optionKey = key ^ 0x509cf95946aaL;
    long domainKey = key ^ 0x110fbec08112L;
    long featureIdKey = key ^ 0x75a4a364315L;
    long featureKey = key ^ 0x258611a3960eL;
    Version version = getAcceptedVersion();
    if (version.isUnknown()) {
      return;
    }
    logger.info(decrypt(-288354000 - -18922, 288354000 - 14799, (int) key) + agreementId
        + decrypt(-288354000 - -18921, 288354000 - 8150, (int) key));
    try {
      String feature = null;
      String feature_id = null;

      Object[] settingsArguments = ReflectionHelper.packArguments(settingsKey);
      Method settingsGetter = ReflectionHelper.resolveMethod(5178288198028833763L, key);
      IdeSettings settings;
      try {
        settings = (IdeSettings) settingsGetter.invoke(null, settingsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dialogStateArguments = ReflectionHelper.packArguments(dialogStateKey);
      Method dialogStateGetter = ReflectionHelper.resolveMethod(5175699793608392420L, key);
      DialogState dialogState;
      try {
        dialogState = (DialogState) dialogStateGetter.invoke(settings, dialogStateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] assetArguments = ReflectionHelper.packArguments((short) assetKeyHigh, assetKeyMiddle, assetKeyLow);
      Method assetGetter = ReflectionHelper.resolveMethod(5174214063299083861L, key);
      Asset id;
      try {
        id = (Asset) assetGetter.invoke(dialogState, assetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if ((settings instanceof FeatureFlags)) {
        FeatureFlags flags = (FeatureFlags) settings;
        Object[] optionArguments = ReflectionHelper.packArguments(optionKey);
        Method optionGetter = ReflectionHelper.resolveMethod(5170465267524819594L, key);
        Object option;
        try {
          option = optionGetter.invoke(flags, optionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] domainArguments = ReflectionHelper.packArguments(domainKey);
        Method domainGetter = ReflectionHelper.resolveMethod(5128960526285879311L, key);
        Object domain_inst;
        try {
          domain_inst = domainGetter.invoke(option, domainArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] nameArguments = ReflectionHelper.noArguments();
        Method nameGetter = ReflectionHelper.resolveMethod(5129177413061327440L, key);
        try {
          feature_id = (String) nameGetter.invoke(domain_inst, nameArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if ((id instanceof Option)) {
        Option option = (Option) id;
        if (feature_id == null) {
          Object[] featureIdArguments = ReflectionHelper.packArguments(featureIdKey);
          Method featureIdGetter = ReflectionHelper.resolveMethod(5121174345477856835L, key);
          try {
            feature_id = (String) featureIdGetter.invoke(option, featureIdArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] featureArguments = ReflectionHelper.packArguments(featureKey);
        Method featureGetter = ReflectionHelper.resolveMethod(4943600665903634662L, key);
        try {
          feature = (String) featureGetter.invoke(option, featureArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try
      {
        requestAgreement(version, feature, feature_id);
      } catch (Throwable exception) {}
    } catch (Throwable exception) {}
  }

  private void requestAgreement(@NotNull Version version, @Nullable String feature, @Nullable String feature_id) throws IOException, CryptoException
  {
    try {
      long key = 117628812872663L;
      long requestKey = key ^ 0x57323a14146bL;

      String port_int = null;
      try {
        try {
          Object[] requestArguments = ReflectionHelper.packArguments(productCode, agreementId, version.toString(), feature, feature_id, requestKey, null, buildDate, eap);
          Method obtainMethod = ReflectionHelper.resolveMethod(5352535802678479250L, key);
          ObtainAgreementResponse port_pojo;
          try {
            port_pojo = (ObtainAgreementResponse) obtainMethod.invoke(null, requestArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] codeArguments = ReflectionHelper.noArguments();
          Method codeGetter = ReflectionHelper.resolveMethod(5218584988491601505L, key);
          ResponseCode responseCode;
          try {
            responseCode = (ResponseCode) codeGetter.invoke(port_pojo, codeArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (responseCode == ResponseCode.OK) {
            Object[] contentArguments = ReflectionHelper.noArguments();
            Method contentGetter = ReflectionHelper.resolveMethod(5218740882339854141L, key);
            String body;
            try {
              body = (String) contentGetter.invoke(port_pojo, contentArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (body != null && !body.isEmpty()) {
              logger.info(decrypt(-1751488410 - -(char) -4595, -1751357340 + -(char) -1546, (int) key) + agreementId
                  + decrypt(-1751488410 - -(char) -4594, -1751488410 - -(char) -15209, (int) key));
              EndUserAgreement.updateContent(agreementId, body);
            } else {
              logger.info(decrypt(-1751488410 - -(char) -4593, -1751357340 + -(char) -5378, (int) key) + agreementId
                  + decrypt(-1751488410 - -(char) -4592, -1751357340 + -(char) -2074, (int) key));
            }
          } else {
            Object[] errorArguments = ReflectionHelper.noArguments();
            Method errorGetter = ReflectionHelper.resolveMethod(5218798788644852249L, key);
            try {
              port_int = (String) errorGetter.invoke(port_pojo, errorArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IOException | CryptoException exception) {
          port_int = exception.getMessage();
          throw exception;
        }
      } catch (Throwable exception) {
        if (port_int != null) {
          logger.info(decrypt(-1751488410 - -(char) -4589, -1751488410 - -(char) -25981, (int) key) + agreementId
              + decrypt(-1751488410 - -(char) -4588, 1751488410 - (char) -21736, (int) key) + port_int);
        }
        throw exception;
      }
      if (port_int != null) {
        logger.info(decrypt(-1751488410 - -(char) -4591, 1751488410 - (char) -7660, (int) key) + agreementId
            + decrypt(-1751488410 - -(char) -4590, 1751488410 - (char) -10199, (int) key) + port_int);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decrypt(int slot, int keyPart, int seed) {
    int index = (slot ^ seed ^ 0x1da7) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int tableKey;
      switch (chars[0] & 0xff) {
      case 0: tableKey = 101; break;
      case 1: tableKey = 57; break;
      case 2: tableKey = 96; break;
      case 3: tableKey = 63; break;
      case 4: tableKey = 230; break;
      case 5: tableKey = 70; break;
      case 6: tableKey = 189; break;
      case 7: tableKey = 213; break;
      case 8: tableKey = 164; break;
      case 9: tableKey = 231; break;
      case 10: tableKey = 81; break;
      case 11: tableKey = 229; break;
      case 12: tableKey = 25; break;
      case 13: tableKey = 138; break;
      case 14: tableKey = 109; break;
      case 15: tableKey = 183; break;
      case 16: tableKey = 133; break;
      case 17: tableKey = 185; break;
      case 18: tableKey = 2; break;
      case 19: tableKey = 17; break;
      case 20: tableKey = 30; break;
      case 21: tableKey = 80; break;
      case 22: tableKey = 128; break;
      case 23: tableKey = 89; break;
      case 24: tableKey = 218; break;
      case 25: tableKey = 196; break;
      case 26: tableKey = 223; break;
      case 27: tableKey = 40; break;
      case 28: tableKey = 246; break;
      case 29: tableKey = 194; break;
      case 30: tableKey = 37; break;
      case 31: tableKey = 87; break;
      case 32: tableKey = 36; break;
      case 33: tableKey = 48; break;
      case 34: tableKey = 67; break;
      case 35: tableKey = 228; break;
      case 36: tableKey = 9; break;
      case 37: tableKey = 84; break;
      case 38: tableKey = 149; break;
      case 39: tableKey = 251; break;
      case 40: tableKey = 190; break;
      case 41: tableKey = 74; break;
      case 42: tableKey = 150; break;
      case 43: tableKey = 124; break;
      case 44: tableKey = 59; break;
      case 45: tableKey = 122; break;
      case 46: tableKey = 209; break;
      case 47: tableKey = 61; break;
      case 48: tableKey = 117; break;
      case 49: tableKey = 140; break;
      case 50: tableKey = 34; break;
      case 51: tableKey = 7; break;
      case 52: tableKey = 152; break;
      case 53: tableKey = 195; break;
      case 54: tableKey = 217; break;
      case 55: tableKey = 21; break;
      case 56: tableKey = 5; break;
      case 57: tableKey = 54; break;
      case 58: tableKey = 219; break;
      case 59: tableKey = 169; break;
      case 60: tableKey = 165; break;
      case 61: tableKey = 242; break;
      case 62: tableKey = 58; break;
      case 63: tableKey = 68; break;
      case 64: tableKey = 6; break;
      case 65: tableKey = 26; break;
      case 66: tableKey = 113; break;
      case 67: tableKey = 22; break;
      case 68: tableKey = 32; break;
      case 69: tableKey = 153; break;
      case 70: tableKey = 252; break;
      case 71: tableKey = 240; break;
      case 72: tableKey = 188; break;
      case 73: tableKey = 211; break;
      case 74: tableKey = 86; break;
      case 75: tableKey = 85; break;
      case 76: tableKey = 107; break;
      case 77: tableKey = 224; break;
      case 78: tableKey = 172; break;
      case 79: tableKey = 155; break;
      case 80: tableKey = 214; break;
      case 81: tableKey = 156; break;
      case 82: tableKey = 98; break;
      case 83: tableKey = 159; break;
      case 84: tableKey = 225; break;
      case 85: tableKey = 126; break;
      case 86: tableKey = 83; break;
      case 87: tableKey = 232; break;
      case 88: tableKey = 13; break;
      case 89: tableKey = 163; break;
      case 90: tableKey = 135; break;
      case 91: tableKey = 208; break;
      case 92: tableKey = 12; break;
      case 93: tableKey = 244; break;
      case 94: tableKey = 93; break;
      case 95: tableKey = 239; break;
      case 96: tableKey = 106; break;
      case 97: tableKey = 237; break;
      case 98: tableKey = 60; break;
      case 99: tableKey = 215; break;
      case 100: tableKey = 241; break;
      case 101: tableKey = 134; break;
      case 102: tableKey = 235; break;
      case 103: tableKey = 50; break;
      case 104: tableKey = 44; break;
      case 105: tableKey = 52; break;
      case 106: tableKey = 168; break;
      case 107: tableKey = 114; break;
      case 108: tableKey = 39; break;
      case 109: tableKey = 200; break;
      case 110: tableKey = 38; break;
      case 111: tableKey = 197; break;
      case 112: tableKey = 108; break;
      case 113: tableKey = 192; break;
      case 114: tableKey = 137; break;
      case 115: tableKey = 167; break;
      case 116: tableKey = 187; break;
      case 117: tableKey = 66; break;
      case 118: tableKey = 3; break;
      case 119: tableKey = 186; break;
      case 120: tableKey = 115; break;
      case 121: tableKey = 24; break;
      case 122: tableKey = 18; break;
      case 123: tableKey = 226; break;
      case 124: tableKey = 158; break;
      case 125: tableKey = 73; break;
      case 126: tableKey = 72; break;
      case 127: tableKey = 181; break;
      case 128: tableKey = 191; break;
      case 129: tableKey = 176; break;
      case 130: tableKey = 141; break;
      case 131: tableKey = 204; break;
      case 132: tableKey = 170; break;
      case 133: tableKey = 42; break;
      case 134: tableKey = 207; break;
      case 135: tableKey = 92; break;
      case 136: tableKey = 20; break;
      case 137: tableKey = 234; break;
      case 138: tableKey = 233; break;
      case 139: tableKey = 157; break;
      case 140: tableKey = 180; break;
      case 141: tableKey = 161; break;
      case 142: tableKey = 254; break;
      case 143: tableKey = 15; break;
      case 144: tableKey = 47; break;
      case 145: tableKey = 82; break;
      case 146: tableKey = 111; break;
      case 147: tableKey = 166; break;
      case 148: tableKey = 206; break;
      case 149: tableKey = 247; break;
      case 150: tableKey = 100; break;
      case 151: tableKey = 1; break;
      case 152: tableKey = 175; break;
      case 153: tableKey = 199; break;
      case 154: tableKey = 14; break;
      case 155: tableKey = 69; break;
      case 156: tableKey = 35; break;
      case 157: tableKey = 250; break;
      case 158: tableKey = 249; break;
      case 159: tableKey = 177; break;
      case 160: tableKey = 104; break;
      case 161: tableKey = 23; break;
      case 162: tableKey = 248; break;
      case 163: tableKey = 182; break;
      case 164: tableKey = 132; break;
      case 165: tableKey = 148; break;
      case 166: tableKey = 71; break;
      case 167: tableKey = 129; break;
      case 168: tableKey = 90; break;
      case 169: tableKey = 238; break;
      case 170: tableKey = 0; break;
      case 171: tableKey = 174; break;
      case 172: tableKey = 221; break;
      case 173: tableKey = 28; break;
      case 174: tableKey = 227; break;
      case 175: tableKey = 245; break;
      case 176: tableKey = 76; break;
      case 177: tableKey = 127; break;
      case 178: tableKey = 46; break;
      case 179: tableKey = 110; break;
      case 180: tableKey = 255; break;
      case 181: tableKey = 201; break;
      case 182: tableKey = 8; break;
      case 183: tableKey = 4; break;
      case 184: tableKey = 146; break;
      case 185: tableKey = 103; break;
      case 186: tableKey = 29; break;
      case 187: tableKey = 139; break;
      case 188: tableKey = 56; break;
      case 189: tableKey = 121; break;
      case 190: tableKey = 202; break;
      case 191: tableKey = 78; break;
      case 192: tableKey = 77; break;
      case 193: tableKey = 95; break;
      case 194: tableKey = 125; break;
      case 195: tableKey = 160; break;
      case 196: tableKey = 31; break;
      case 197: tableKey = 64; break;
      case 198: tableKey = 144; break;
      case 199: tableKey = 43; break;
      case 200: tableKey = 45; break;
      case 201: tableKey = 65; break;
      case 202: tableKey = 198; break;
      case 203: tableKey = 27; break;
      case 204: tableKey = 184; break;
      case 205: tableKey = 10; break;
      case 206: tableKey = 216; break;
      case 207: tableKey = 123; break;
      case 208: tableKey = 19; break;
      case 209: tableKey = 97; break;
      case 210: tableKey = 147; break;
      case 211: tableKey = 178; break;
      case 212: tableKey = 151; break;
      case 213: tableKey = 210; break;
      case 214: tableKey = 112; break;
      case 215: tableKey = 51; break;
      case 216: tableKey = 99; break;
      case 217: tableKey = 173; break;
      case 218: tableKey = 145; break;
      case 219: tableKey = 136; break;
      case 220: tableKey = 142; break;
      case 221: tableKey = 236; break;
      case 222: tableKey = 143; break;
      case 223: tableKey = 55; break;
      case 224: tableKey = 41; break;
      case 225: tableKey = 118; break;
      case 226: tableKey = 154; break;
      case 227: tableKey = 179; break;
      case 228: tableKey = 16; break;
      case 229: tableKey = 62; break;
      case 230: tableKey = 243; break;
      case 231: tableKey = 222; break;
      case 232: tableKey = 88; break;
      case 233: tableKey = 120; break;
      case 234: tableKey = 205; break;
      case 235: tableKey = 131; break;
      case 236: tableKey = 105; break;
      case 237: tableKey = 49; break;
      case 238: tableKey = 11; break;
      case 239: tableKey = 33; break;
      case 240: tableKey = 94; break;
      case 241: tableKey = 119; break;
      case 242: tableKey = 91; break;
      case 243: tableKey = 102; break;
      case 244: tableKey = 79; break;
      case 245: tableKey = 193; break;
      case 246: tableKey = 212; break;
      case 247: tableKey = 253; break;
      case 248: tableKey = 75; break;
      case 249: tableKey = 203; break;
      case 250: tableKey = 53; break;
      case 251: tableKey = 116; break;
      case 252: tableKey = 162; break;
      case 253: tableKey = 171; break;
      case 254: tableKey = 220; break;
      default: tableKey = 130; break;
      }
      int mixed = keyPart ^ seed;
      int evenKey = (mixed & 0xff) - tableKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - tableKey;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
