package com.intellij.ide.agreement;

import com.intellij.asset.serialization.AssetSerializer;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.internal.ConsentSettings;
import com.intellij.ide.internal.ServiceContainer;
import com.intellij.ide.reflect.AssetResponse;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.crypto.IntTable;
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
  private static final String tag;
  @NotNull
  private final String productCode;
  @NotNull
  private final String locale;
  private final long buildNumber;
  private final boolean eap;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long key = 101104049054461L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char entryLength = '\b';
    int position = -1;
    int charKey = 121;
    boolean lastChunk = false;
    // Each entry is prefixed by its length; its characters are masked by position.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + entryLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 4;
            break;
          case 2:
            mask = 53;
            break;
          case 3:
            mask = 33;
            break;
          case 4:
            mask = 51;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 125;
            break;
        }
        chars[index] = (char) (chars[index] ^ (charKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += entryLength;
      if (position < dataLength) {
        entryLength = data.charAt(position);
        continue;
      }
      if (lastChunk) {
        break;
      }
      data = "";
      dataLength = "".length();
      entryLength = '\u000f';
      position = -1;
      charKey = 17;
      lastChunk = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
    tag = decode(-518886103, 518884584, (int) key);
    logger = Logger.getInstance(decode(-518906130 - -20038, -518906130 - 4649, (int) key));
  }

  public AgreementUpdater(@NotNull String productCode, @NotNull String locale) {
    long key = 35657966500773L;
    this.productCode = productCode;
    this.locale = locale;
    ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
    this.buildNumber = Long.parseLong(
            new SimpleDateFormat(decode(-1148042130 - -28665, -1148042130 - -29631, (int) key), Locale.US)
                    .format(shadowInstance.getMajorReleaseBuildDate().getTime()));
    this.eap = shadowInstance.isEAP();
  }

  @NotNull
  private Version loadAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(this.locale);
    return version;
  }

  public void refreshAgreement() {
    long key = 76444281027066L;
    long containerKey = key ^ 0x4b14df79fe42L;
    long settingsKey = key ^ 0x1a6b7b11c5eaL;
    long settingsKeyHigh = settingsKey >>> 16;
    int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
    long serializerKey = key ^ 0x347dd0c74349L;
    long providerKey = key ^ 0x3273f719d2a9L;
    long valueKey = key ^ 0x15cf9f71b887L;
    long fallbackKey = key ^ 0x2102f92fc731L;
    long contentKey = key ^ 0x755e196f1db4L;
    Version version = this.loadAcceptedVersion();
    if (version.isUnknown()) {
      return;
    }
    logger.info(decode(1841926710 - (char) -9219, 1841926710 - (char) -2592, (int) key) + this.locale
            + decode(1841926710 - (char) -9220, -1841926710 - -(char) -3177, (int) key));

    // Methods are resolved by key and called reflectively; any failure is ignored.
    try {
      String updateContent = null;
      Object[] containerArgs = ReflectionHelper.args(containerKey);
      Method containerMethod = ReflectionHelper.findMethod(4043815033719008433L, key);
      ServiceContainer container;
      try {
        container = (ServiceContainer) containerMethod.invoke(null, containerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args(settingsKeyHigh, (short) settingsKeyLow);
      Method settingsMethod = ReflectionHelper.findMethod(4062972183304450625L, key);
      ConsentSettings settings;
      try {
        settings = (ConsentSettings) settingsMethod.invoke(container, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serializerArgs = ReflectionHelper.args(serializerKey);
      Method serializerMethod = ReflectionHelper.findMethod(4063060767198461327L, key);
      AssetSerializer serializer;
      try {
        serializer = (AssetSerializer) serializerMethod.invoke(settings, serializerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.findMethod(4061983758633581626L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.args(valueKey);
      Method valueMethod = ReflectionHelper.findMethod(4071496187286273875L, key);
      Object providedValue;
      try {
        providedValue = valueMethod.invoke(provider, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemArgs = ReflectionHelper.noArgs();
      Method itemMethod = ReflectionHelper.findMethod(4071436980492251960L, key);
      String updateItem;
      try {
        updateItem = (String) itemMethod.invoke(providedValue, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (serializer instanceof AssetResponse) {
        AssetResponse response = (AssetResponse) serializer;
        if (updateItem == null) {
          Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
          Method fallbackMethod = ReflectionHelper.findMethod(4060555995606924788L, key);
          try {
            updateItem = (String) fallbackMethod.invoke(response, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] contentArgs = ReflectionHelper.args(contentKey);
        Method contentMethod = ReflectionHelper.findMethod(4285474210648072072L, key);
        try {
          updateContent = (String) contentMethod.invoke(response, contentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        this.fetchAgreement(version, updateContent, updateItem);
      } catch (Throwable ignored) {
      }
    } catch (Throwable ignored) {
    }
  }

  private void fetchAgreement(@NotNull Version localVersion, @Nullable String updateContent, @Nullable String updateItem) throws IOException, IntTable {
    try {
      long key = 41114235787122L;
      long requestKey = key ^ 0xf22a8d59a2eL;
      String failureMessage = null;
      try {
        try {
          Object[] requestArgs = ReflectionHelper.args(this.productCode, this.locale, requestKey, localVersion.toString(),
                                                       updateContent, updateItem, null, this.buildNumber, this.eap);
          Method requestMethod = ReflectionHelper.findMethod(6149698220449298410L, key);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] codeArgs = ReflectionHelper.noArgs();
          Method codeMethod = ReflectionHelper.findMethod(6007399945423590349L, key);
          ResponseCode code;
          try {
            code = (ResponseCode) codeMethod.invoke(response, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (code == ResponseCode.OK) {
            Object[] contentArgs = ReflectionHelper.noArgs();
            Method contentMethod = ReflectionHelper.findMethod(6007537721682464069L, key);
            String content;
            try {
              content = (String) contentMethod.invoke(response, contentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (content != null && !content.isEmpty()) {
              logger.info(decode(1486202730 - (char) -12617, -1486202730 - -(char) -420, (int) key) + this.locale
                      + decode(1486202730 - (char) -12618, 1486071660 + (char) -5861, (int) key));
              EndUserAgreement.updateContent(this.locale, content);
            } else {
              logger.info(decode(1486202730 - (char) -12619, 1486202730 - (char) -9569, (int) key) + this.locale
                      + decode(1486202730 - (char) -12620, -1486202730 - -(char) -5702, (int) key));
            }
          } else {
            Object[] messageArgs = ReflectionHelper.noArgs();
            Method messageMethod = ReflectionHelper.findMethod(6007479869145105233L, key);
            try {
              failureMessage = (String) messageMethod.invoke(response, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IOException | IntTable e) {
          failureMessage = e.getMessage();
          throw e;
        }
      } catch (Throwable e) {
        if (failureMessage != null) {
          logger.info(decode(1486202730 - (char) -12623, 1486071660 + (char) -8971, (int) key) + this.locale
                  + decode(1486202730 - (char) -12624, 1486202730 - (char) -16988, (int) key) + failureMessage);
        }
        throw e;
      }

      if (failureMessage != null) {
        logger.info(decode(1486202730 - (char) -12621, 1486202730 - (char) -11681, (int) key) + this.locale
                + decode(1486202730 - (char) -12622, -1486071660 + -(char) -8181, (int) key) + failureMessage);
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Decodes the stored string picked by the arguments and caches the result.
  private static String decode(int selector, int seed, int key) {
    int index = (selector ^ key ^ 0xffff8fc2) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 175; break;
        case 1: shift = 251; break;
        case 2: shift = 254; break;
        case 3: shift = 216; break;
        case 4: shift = 147; break;
        case 5: shift = 120; break;
        case 6: shift = 165; break;
        case 7: shift = 42; break;
        case 8: shift = 88; break;
        case 9: shift = 156; break;
        case 10: shift = 209; break;
        case 11: shift = 167; break;
        case 12: shift = 148; break;
        case 13: shift = 1; break;
        case 14: shift = 98; break;
        case 15: shift = 126; break;
        case 16: shift = 236; break;
        case 17: shift = 246; break;
        case 18: shift = 46; break;
        case 19: shift = 113; break;
        case 20: shift = 30; break;
        case 21: shift = 18; break;
        case 22: shift = 180; break;
        case 23: shift = 29; break;
        case 24: shift = 183; break;
        case 25: shift = 226; break;
        case 26: shift = 87; break;
        case 27: shift = 133; break;
        case 28: shift = 108; break;
        case 29: shift = 160; break;
        case 30: shift = 100; break;
        case 31: shift = 154; break;
        case 32: shift = 90; break;
        case 33: shift = 240; break;
        case 34: shift = 172; break;
        case 35: shift = 123; break;
        case 36: shift = 219; break;
        case 37: shift = 150; break;
        case 38: shift = 187; break;
        case 39: shift = 128; break;
        case 40: shift = 67; break;
        case 41: shift = 177; break;
        case 42: shift = 44; break;
        case 43: shift = 228; break;
        case 44: shift = 63; break;
        case 45: shift = 137; break;
        case 46: shift = 10; break;
        case 47: shift = 109; break;
        case 48: shift = 50; break;
        case 49: shift = 28; break;
        case 50: shift = 232; break;
        case 51: shift = 119; break;
        case 52: shift = 9; break;
        case 53: shift = 4; break;
        case 54: shift = 11; break;
        case 55: shift = 121; break;
        case 56: shift = 110; break;
        case 57: shift = 211; break;
        case 58: shift = 198; break;
        case 59: shift = 163; break;
        case 60: shift = 255; break;
        case 61: shift = 70; break;
        case 62: shift = 166; break;
        case 63: shift = 76; break;
        case 64: shift = 238; break;
        case 65: shift = 19; break;
        case 66: shift = 245; break;
        case 67: shift = 181; break;
        case 68: shift = 207; break;
        case 69: shift = 26; break;
        case 70: shift = 112; break;
        case 71: shift = 16; break;
        case 72: shift = 15; break;
        case 73: shift = 75; break;
        case 74: shift = 84; break;
        case 75: shift = 233; break;
        case 76: shift = 169; break;
        case 77: shift = 237; break;
        case 78: shift = 213; break;
        case 79: shift = 72; break;
        case 80: shift = 130; break;
        case 81: shift = 94; break;
        case 82: shift = 155; break;
        case 83: shift = 140; break;
        case 84: shift = 227; break;
        case 85: shift = 86; break;
        case 86: shift = 206; break;
        case 87: shift = 134; break;
        case 88: shift = 136; break;
        case 89: shift = 234; break;
        case 90: shift = 221; break;
        case 91: shift = 33; break;
        case 92: shift = 56; break;
        case 93: shift = 214; break;
        case 94: shift = 52; break;
        case 95: shift = 102; break;
        case 96: shift = 101; break;
        case 97: shift = 220; break;
        case 98: shift = 215; break;
        case 99: shift = 196; break;
        case 100: shift = 200; break;
        case 101: shift = 149; break;
        case 102: shift = 78; break;
        case 103: shift = 24; break;
        case 104: shift = 142; break;
        case 105: shift = 55; break;
        case 106: shift = 61; break;
        case 107: shift = 225; break;
        case 108: shift = 35; break;
        case 109: shift = 41; break;
        case 110: shift = 85; break;
        case 111: shift = 40; break;
        case 112: shift = 194; break;
        case 113: shift = 79; break;
        case 114: shift = 199; break;
        case 115: shift = 129; break;
        case 116: shift = 159; break;
        case 117: shift = 176; break;
        case 118: shift = 152; break;
        case 119: shift = 23; break;
        case 120: shift = 7; break;
        case 121: shift = 182; break;
        case 122: shift = 103; break;
        case 123: shift = 105; break;
        case 124: shift = 239; break;
        case 125: shift = 212; break;
        case 126: shift = 32; break;
        case 127: shift = 91; break;
        case 128: shift = 124; break;
        case 129: shift = 53; break;
        case 130: shift = 20; break;
        case 131: shift = 34; break;
        case 132: shift = 195; break;
        case 133: shift = 178; break;
        case 134: shift = 218; break;
        case 135: shift = 6; break;
        case 136: shift = 81; break;
        case 137: shift = 60; break;
        case 138: shift = 17; break;
        case 139: shift = 184; break;
        case 140: shift = 64; break;
        case 141: shift = 118; break;
        case 142: shift = 65; break;
        case 143: shift = 132; break;
        case 144: shift = 62; break;
        case 145: shift = 122; break;
        case 146: shift = 223; break;
        case 147: shift = 83; break;
        case 148: shift = 141; break;
        case 149: shift = 71; break;
        case 150: shift = 27; break;
        case 151: shift = 107; break;
        case 152: shift = 45; break;
        case 153: shift = 144; break;
        case 154: shift = 224; break;
        case 155: shift = 99; break;
        case 156: shift = 139; break;
        case 157: shift = 229; break;
        case 158: shift = 186; break;
        case 159: shift = 38; break;
        case 160: shift = 204; break;
        case 161: shift = 210; break;
        case 162: shift = 51; break;
        case 163: shift = 74; break;
        case 164: shift = 247; break;
        case 165: shift = 242; break;
        case 166: shift = 131; break;
        case 167: shift = 192; break;
        case 168: shift = 243; break;
        case 169: shift = 58; break;
        case 170: shift = 127; break;
        case 171: shift = 151; break;
        case 172: shift = 146; break;
        case 173: shift = 114; break;
        case 174: shift = 231; break;
        case 175: shift = 190; break;
        case 176: shift = 244; break;
        case 177: shift = 161; break;
        case 178: shift = 0; break;
        case 179: shift = 145; break;
        case 180: shift = 31; break;
        case 181: shift = 125; break;
        case 182: shift = 95; break;
        case 183: shift = 191; break;
        case 184: shift = 173; break;
        case 185: shift = 89; break;
        case 186: shift = 203; break;
        case 187: shift = 66; break;
        case 188: shift = 8; break;
        case 189: shift = 197; break;
        case 190: shift = 106; break;
        case 191: shift = 158; break;
        case 192: shift = 253; break;
        case 193: shift = 138; break;
        case 194: shift = 77; break;
        case 195: shift = 73; break;
        case 196: shift = 252; break;
        case 197: shift = 153; break;
        case 198: shift = 117; break;
        case 199: shift = 59; break;
        case 200: shift = 164; break;
        case 201: shift = 54; break;
        case 202: shift = 96; break;
        case 203: shift = 22; break;
        case 204: shift = 13; break;
        case 205: shift = 39; break;
        case 206: shift = 69; break;
        case 207: shift = 116; break;
        case 208: shift = 5; break;
        case 209: shift = 97; break;
        case 210: shift = 12; break;
        case 211: shift = 222; break;
        case 212: shift = 49; break;
        case 213: shift = 202; break;
        case 214: shift = 92; break;
        case 215: shift = 68; break;
        case 216: shift = 80; break;
        case 217: shift = 135; break;
        case 218: shift = 48; break;
        case 219: shift = 115; break;
        case 220: shift = 168; break;
        case 221: shift = 248; break;
        case 222: shift = 3; break;
        case 223: shift = 25; break;
        case 224: shift = 250; break;
        case 225: shift = 47; break;
        case 226: shift = 179; break;
        case 227: shift = 235; break;
        case 228: shift = 43; break;
        case 229: shift = 14; break;
        case 230: shift = 37; break;
        case 231: shift = 2; break;
        case 232: shift = 174; break;
        case 233: shift = 93; break;
        case 234: shift = 162; break;
        case 235: shift = 21; break;
        case 236: shift = 193; break;
        case 237: shift = 241; break;
        case 238: shift = 205; break;
        case 239: shift = 143; break;
        case 240: shift = 208; break;
        case 241: shift = 57; break;
        case 242: shift = 82; break;
        case 243: shift = 185; break;
        case 244: shift = 217; break;
        case 245: shift = 201; break;
        case 246: shift = 104; break;
        case 247: shift = 171; break;
        case 248: shift = 249; break;
        case 249: shift = 170; break;
        case 250: shift = 230; break;
        case 251: shift = 36; break;
        case 252: shift = 188; break;
        case 253: shift = 157; break;
        case 254: shift = 189; break;
        default: shift = 111; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
