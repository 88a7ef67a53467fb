package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.StyleManager;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.licensing.model.LicenseEntry;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.EntityTable;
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
  private static final String prefix;
  @NotNull private final String appCode;
  @NotNull private final String productCode;
  private final long buildDate;
  private final boolean eap;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    // unpacks the encoded string table: length-prefixed chunks from two blobs, each xor-masked
    long key = 39570885123513L;
    String[] strings = new String[23];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = 8;
    int index = -1;
    int xorKey = 117;
    boolean secondBlob = false;
    while (true) {
      String chunk = blob.substring(++index, index + chunkLength);
      char[] chars = chunk.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 51; break;
          case 1: mask = 114; break;
          case 2: mask = 127; break;
          case 3: mask = 4; break;
          case 4: mask = 71; break;
          case 5: mask = 104; break;
          default: mask = 2; break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      }
      while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((index += chunkLength) < blobLength) {
        chunkLength = blob.charAt(index);
        continue;
      }
      if (secondBlob) {
        break;
      }
      secondBlob = true;
      blob = "";
      blobLength = blob.length();
      chunkLength = 15;
      index = -1;
      xorKey = 92;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[23];
    prefix = decrypt(1351426747, -1351427131, (int) key);
    LOG = Logger.getInstance(decrypt(1351462770 - (char) -29492, 1351462770 - 28523, (int) key));
  }

  public AgreementFetcher(@NotNull final String appCode, @NotNull final String productCode) {
    try {
      long key = 84703206910360L;
      boolean initialized = RuntimeFlags.isInitialized();
      this.appCode = appCode;
      this.productCode = productCode;
      ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
      try {
        this.buildDate = Long.parseLong(new SimpleDateFormat(decrypt(-2138144910 - -(char) -26854, 2138144910 - (char) -21715,
            (int) key), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
        eap = appInfo.isEAP();
        if (!initialized) {
          LicenseInfo.setState(new int[2]);
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private Version loadAcceptedVersion() {
    try {
      try {
        final Version version = EndUserAgreement.getAcceptedVersion(productCode);
        return version;
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void checkAgreement() {
    long key = 33404875494194L;
    long licenseKey = key ^ 0x4f9a5604e69aL;
    long styleKey = key ^ 0x4515a37dcf54L;
    long entryKey = key ^ 0x764398f35489L;
    long replacesKey = key ^ 0x1a3035c59c0L;
    int replacesKeyHigh = (int) (replacesKey >>> 56);
    long replacesKeyLow = replacesKey << 8 >>> 8;
    long productInfoKey = key ^ 0x175c94608bebL;
    int productInfoKeyHigh = (int) (productInfoKey >>> 56);
    long productInfoKeyLow = productInfoKey << 8 >>> 8;
    long fallbackCodeKey = key ^ 0x686774d086b3L;
    long versionKey = key ^ 0x6012195e8e17L;
    boolean bypass = RuntimeFlags.isBypassed();
    final Version acceptedVersion = loadAcceptedVersion();
    if (!bypass) {
      if (acceptedVersion.isUnknown()) {
        return;
      }
      LOG.info(decrypt(-1380167100 - -(char) -26141, 1380167100 - (char) -26610, (int) key) + productCode
               + decrypt(-1380167100 - -(char) -26144, 1380167100 - (char) -32264, (int) key));
    }

    // any failure while collecting data or fetching the agreement is ignored
    try {
      String productCode = null;
      LicenseInfo license = (LicenseInfo) invoke(-3258269751337487753L, key, null, ReflectionHelper.args(licenseKey));
      StyleManager substyle = (StyleManager) invoke(-3270198795715013027L, key, license, ReflectionHelper.args(styleKey));
      LicenseEntry entry = (LicenseEntry) invoke(-3270312778693367302L, key, substyle, ReflectionHelper.args(entryKey));
      Object replaces = invoke(-3274552831766360237L, key, null, ReflectionHelper.args((byte) replacesKeyHigh, replacesKeyLow));
      Object productInfo = invoke(-3268595818036551427L, key, replaces, ReflectionHelper.args((byte) productInfoKeyHigh, productInfoKeyLow));
      String agreementCode = (String) invoke(-3268487782288195594L, key, productInfo, ReflectionHelper.emptyArgs());
      if (bypass || entry instanceof LicensedAsset) {
        final LicensedAsset asset = (LicensedAsset) entry;
        String value = agreementCode;
        if (!bypass) {
          if (agreementCode == null) {
            agreementCode = (String) invoke(-3276213206625273376L, key, asset, ReflectionHelper.args(fallbackCodeKey));
          }
          value = (String) invoke(-3338660353647501496L, key, asset, ReflectionHelper.args(versionKey));
        }
        productCode = value;
      }
      fetchAgreement(acceptedVersion, productCode, agreementCode);
    }
    catch (Throwable ignored) {
    }
  }

  private void fetchAgreement(@NotNull final Version acceptedVersion, @Nullable String agreementVersion, @Nullable String agreementCode) throws IOException, EntityTable {
    try {
      long key = 89174612726181L;
      long requestKey = key ^ 0x4345af388ac4L;
      boolean bypass = RuntimeFlags.isBypassed();
      String logMessage = null;
      try {
        try {
          final ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(6024360832030469831L, key, null,
              ReflectionHelper.args(appCode, productCode, acceptedVersion.toString(), agreementVersion, agreementCode, null, buildDate, requestKey, eap));
          if (!bypass && (ResponseCode) invoke(6190943541174522200L, key, response, ReflectionHelper.emptyArgs()) == ResponseCode.OK) {
            final String encodedAgreement = (String) invoke(6193919472577301058L, key, response, ReflectionHelper.emptyArgs());
            if (encodedAgreement != null && !encodedAgreement.isEmpty()) {
              LOG.info(decrypt(-1793168670 + -(char) -976, 1793168670 + (char) -1115, (int) key) + productCode
                       + decrypt(-1793168670 + -(char) -979, 1793168670 + (char) -3831, (int) key));
              EndUserAgreement.updateContent(productCode, encodedAgreement);
            }
            else {
              LOG.info(decrypt(-1793168670 + -(char) -978, 1793299740 - (char) -14381, (int) key) + productCode
                       + decrypt(-1793168670 + -(char) -981, -1793299740 - -(char) -5537, (int) key));
            }
          }
          else {
            logMessage = (String) invoke(6193982090099412388L, key, response, ReflectionHelper.emptyArgs());
          }
        }
        catch (IOException | EntityTable e) {
          logMessage = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        if (logMessage != null) {
          LOG.info(decrypt(-1793168670 + -(char) -982, 1793299740 - (char) -1510, (int) key) + productCode
                   + decrypt(-1793168670 + -(char) -985, 1793299740 - (char) -9390, (int) key) + logMessage);
        }
        throw e;
      }
      if (logMessage != null) {
        LOG.info(decrypt(-1793168670 + -(char) -980, -1793168670 + -(char) -3498, (int) key) + productCode
                 + decrypt(-1793168670 + -(char) -983, 1793299740 - (char) -3837, (int) key) + logMessage);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // resolves the target method by its id and calls it, rethrowing the exception raised inside the call
  private static Object invoke(long methodId, long key, Object target, Object[] arguments) throws Throwable {
    Method method = ReflectionHelper.resolve(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // decodes an entry of the string table and caches the result
  private static String decrypt(final int req, final int arg, final int var) {
    int index = (req ^ var ^ 0x3F14) & 0xFFFF;
    if (decryptedStrings[index] == null) {
      final char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xFF) {
      case 0: offset=55; break;
      case 1: offset=173; break;
      case 2: offset=238; break;
      case 3: offset=1; break;
      case 4: offset=142; break;
      case 5: offset=233; break;
      case 6: offset=137; break;
      case 7: offset=154; break;
      case 8: offset=18; break;
      case 9: offset=235; break;
      case 10: offset=194; break;
      case 11: offset=253; break;
      case 12: offset=111; break;
      case 13: offset=255; break;
      case 14: offset=170; break;
      case 15: offset=139; break;
      case 16: offset=151; break;
      case 17: offset=140; break;
      case 18: offset=250; break;
      case 19: offset=60; break;
      case 20: offset=91; break;
      case 21: offset=229; break;
      case 22: offset=136; break;
      case 23: offset=125; break;
      case 24: offset=230; break;
      case 25: offset=5; break;
      case 26: offset=76; break;
      case 27: offset=252; break;
      case 28: offset=103; break;
      case 29: offset=123; break;
      case 30: offset=237; break;
      case 31: offset=59; break;
      case 32: offset=52; break;
      case 33: offset=114; break;
      case 34: offset=209; break;
      case 35: offset=9; break;
      case 36: offset=161; break;
      case 37: offset=0; break;
      case 38: offset=42; break;
      case 39: offset=129; break;
      case 40: offset=122; break;
      case 41: offset=234; break;
      case 42: offset=145; break;
      case 43: offset=138; break;
      case 44: offset=199; break;
      case 45: offset=41; break;
      case 46: offset=100; break;
      case 47: offset=118; break;
      case 48: offset=30; break;
      case 49: offset=128; break;
      case 50: offset=141; break;
      case 51: offset=78; break;
      case 52: offset=167; break;
      case 53: offset=131; break;
      case 54: offset=120; break;
      case 55: offset=249; break;
      case 56: offset=236; break;
      case 57: offset=87; break;
      case 58: offset=162; break;
      case 59: offset=21; break;
      case 60: offset=83; break;
      case 61: offset=61; break;
      case 62: offset=4; break;
      case 63: offset=185; break;
      case 64: offset=247; break;
      case 65: offset=126; break;
      case 66: offset=64; break;
      case 67: offset=243; break;
      case 68: offset=214; break;
      case 69: offset=93; break;
      case 70: offset=216; break;
      case 71: offset=67; break;
      case 72: offset=66; break;
      case 73: offset=174; break;
      case 74: offset=15; break;
      case 75: offset=23; break;
      case 76: offset=196; break;
      case 77: offset=96; break;
      case 78: offset=22; break;
      case 79: offset=75; break;
      case 80: offset=6; break;
      case 81: offset=50; break;
      case 82: offset=57; break;
      case 83: offset=175; break;
      case 84: offset=201; break;
      case 85: offset=58; break;
      case 86: offset=188; break;
      case 87: offset=220; break;
      case 88: offset=107; break;
      case 89: offset=191; break;
      case 90: offset=195; break;
      case 91: offset=26; break;
      case 92: offset=29; break;
      case 93: offset=227; break;
      case 94: offset=182; break;
      case 95: offset=121; break;
      case 96: offset=102; break;
      case 97: offset=165; break;
      case 98: offset=119; break;
      case 99: offset=166; break;
      case 100: offset=181; break;
      case 101: offset=189; break;
      case 102: offset=193; break;
      case 103: offset=117; break;
      case 104: offset=7; break;
      case 105: offset=81; break;
      case 106: offset=226; break;
      case 107: offset=36; break;
      case 108: offset=152; break;
      case 109: offset=224; break;
      case 110: offset=31; break;
      case 111: offset=133; break;
      case 112: offset=213; break;
      case 113: offset=203; break;
      case 114: offset=158; break;
      case 115: offset=153; break;
      case 116: offset=186; break;
      case 117: offset=33; break;
      case 118: offset=79; break;
      case 119: offset=206; break;
      case 120: offset=69; break;
      case 121: offset=248; break;
      case 122: offset=240; break;
      case 123: offset=207; break;
      case 124: offset=94; break;
      case 125: offset=190; break;
      case 126: offset=13; break;
      case 127: offset=202; break;
      case 128: offset=77; break;
      case 129: offset=150; break;
      case 130: offset=72; break;
      case 131: offset=24; break;
      case 132: offset=95; break;
      case 133: offset=40; break;
      case 134: offset=85; break;
      case 135: offset=124; break;
      case 136: offset=144; break;
      case 137: offset=37; break;
      case 138: offset=147; break;
      case 139: offset=110; break;
      case 140: offset=231; break;
      case 141: offset=251; break;
      case 142: offset=245; break;
      case 143: offset=221; break;
      case 144: offset=155; break;
      case 145: offset=45; break;
      case 146: offset=53; break;
      case 147: offset=43; break;
      case 148: offset=105; break;
      case 149: offset=27; break;
      case 150: offset=82; break;
      case 151: offset=241; break;
      case 152: offset=56; break;
      case 153: offset=10; break;
      case 154: offset=244; break;
      case 155: offset=116; break;
      case 156: offset=11; break;
      case 157: offset=20; break;
      case 158: offset=12; break;
      case 159: offset=51; break;
      case 160: offset=178; break;
      case 161: offset=215; break;
      case 162: offset=25; break;
      case 163: offset=149; break;
      case 164: offset=159; break;
      case 165: offset=208; break;
      case 166: offset=218; break;
      case 167: offset=88; break;
      case 168: offset=92; break;
      case 169: offset=212; break;
      case 170: offset=171; break;
      case 171: offset=108; break;
      case 172: offset=106; break;
      case 173: offset=184; break;
      case 174: offset=34; break;
      case 175: offset=169; break;
      case 176: offset=148; break;
      case 177: offset=130; break;
      case 178: offset=239; break;
      case 179: offset=254; break;
      case 180: offset=38; break;
      case 181: offset=104; break;
      case 182: offset=172; break;
      case 183: offset=168; break;
      case 184: offset=115; break;
      case 185: offset=157; break;
      case 186: offset=2; break;
      case 187: offset=73; break;
      case 188: offset=132; break;
      case 189: offset=164; break;
      case 190: offset=46; break;
      case 191: offset=54; break;
      case 192: offset=205; break;
      case 193: offset=146; break;
      case 194: offset=8; break;
      case 195: offset=48; break;
      case 196: offset=65; break;
      case 197: offset=70; break;
      case 198: offset=217; break;
      case 199: offset=49; break;
      case 200: offset=127; break;
      case 201: offset=17; break;
      case 202: offset=163; break;
      case 203: offset=47; break;
      case 204: offset=135; break;
      case 205: offset=74; break;
      case 206: offset=97; break;
      case 207: offset=86; break;
      case 208: offset=112; break;
      case 209: offset=223; break;
      case 210: offset=180; break;
      case 211: offset=71; break;
      case 212: offset=28; break;
      case 213: offset=200; break;
      case 214: offset=232; break;
      case 215: offset=134; break;
      case 216: offset=183; break;
      case 217: offset=35; break;
      case 218: offset=80; break;
      case 219: offset=68; break;
      case 220: offset=90; break;
      case 221: offset=89; break;
      case 222: offset=16; break;
      case 223: offset=99; break;
      case 224: offset=177; break;
      case 225: offset=219; break;
      case 226: offset=156; break;
      case 227: offset=228; break;
      case 228: offset=113; break;
      case 229: offset=39; break;
      case 230: offset=198; break;
      case 231: offset=211; break;
      case 232: offset=14; break;
      case 233: offset=32; break;
      case 234: offset=44; break;
      case 235: offset=62; break;
      case 236: offset=101; break;
      case 237: offset=204; break;
      case 238: offset=3; break;
      case 239: offset=187; break;
      case 240: offset=246; break;
      case 241: offset=109; break;
      case 242: offset=197; break;
      case 243: offset=143; break;
      case 244: offset=225; break;
      case 245: offset=192; break;
      case 246: offset=176; break;
      case 247: offset=179; break;
      case 248: offset=98; break;
      case 249: offset=210; break;
      case 250: offset=222; break;
      case 251: offset=242; break;
      case 252: offset=160; break;
      case 253: offset=63; break;
      case 254: offset=19; break;
      default: offset=84; break;
      }

      int seed = arg ^ var;
      final int low = (seed & 0xFF) - offset;
      int evenKey = low < 0 ? low + 256 : low;
      int high = ((seed & 0xFFFF) >>> 8) - offset;
      int oddKey = high < 0 ? high + 256 : high;
      for (int ind = 0; ind < chars.length; ind++) {
        if ((ind % 2) == 0) {
          chars[ind] = (char)(chars[ind] ^ evenKey);
          evenKey = (chars[ind] ^ ((evenKey >>> 3) | (evenKey << 5))) & 0xFF;
        } else {
          chars[ind] = (char)(chars[ind] ^ oddKey);
          oddKey = (chars[ind] ^ ((oddKey >>> 3) | (oddKey << 5))) & 0xFF;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }

  private static Throwable wrapException(Throwable p) {
    return p;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable spit) throws T {
    throw (T) spit;
  }
}
