package com.intellij.ide.eula;

import com.intellij.account.model.Value;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ApplicationContext;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.license.LicensedAssetResponse;
import com.intellij.ide.licensing.impl.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beaninfo.StringTable;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger    log;
  private static final String    decodedText;
  @NotNull
  private final        String    productName;
  @NotNull
  private final        String    languageCode;
  private final        long      releaseDate;
  private final        boolean   eap;
  private static final String[]  encodedStrings;
  private static final String[]  decodedStrings;

  // Splits the packed string table into its entries and removes the first xor layer.
  static {
    long key = 99325994212364L;
    String[] encodedStrings1 = new String[23];
    int counter = 0;
    String chunk = "";
    int chunkLength = chunk.length();
    char pieceLength = '\b';
    int position = -1;
    int xorKey = 18;
    boolean secondChunk = false;

    while (true) {
      ++position;
      char[] chars = chunk.substring(position, position + pieceLength).toCharArray();
      int index = 0;
      do {
        int tableValue;
        switch (index % 7) {
        case 0:
          tableValue = 61;
          break;
        case 1:
          tableValue = 33;
          break;
        case 2:
          tableValue = 31;
          break;
        case 3:
          tableValue = 107;
          break;
        case 4:
          tableValue = 88;
          break;
        case 5:
          tableValue = 101;
          break;
        default:
          tableValue = 21;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ tableValue));
        ++index;
      } while (index < chars.length);

      encodedStrings1[counter++] = new String(chars).intern();
      position += pieceLength;
      if (position < chunkLength) {
        pieceLength = chunk.charAt(position);
        continue;
      }
      if (secondChunk) {
        break;
      }

      chunk = "";
      chunkLength = chunk.length();
      pieceLength = '\u000f';
      position = -1;
      xorKey = 15;
      secondChunk = true;
    }

    encodedStrings = encodedStrings1;
    decodedStrings = new String[23];
    decodedText = decrypt(-580544241, 580529810, (int)key);
    log = Logger.getInstance(decrypt(-580509030 + -(char)-30328, 580509030 + 19765, (int)key));
  }

  public AgreementUpdater(@NotNull String product, @NotNull String language) {
    this.productName = product;
    this.languageCode = language;
    ApplicationInfoEx applicationInfoEx = ApplicationInfoImpl.getShadowInstance();

    try {
      this.releaseDate = Long.parseLong((new SimpleDateFormat(decrypt(1525523730 - (char)-21704, 1525392660 + (char)-4164, (int)65531085552847L), Locale.US)).format(applicationInfoEx.getMajorReleaseBuildDate().getTime()));
    } catch (IllegalArgumentException e) {
      throw wrapThrowable(e);
    }

    this.eap = applicationInfoEx.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    Version version;
    try {
      version = EndUserAgreement.getAcceptedVersion(this.languageCode);
    } catch (IllegalArgumentException e) {
      throw wrapThrowable(e);
    }

    return version;
  }

  public void updateAgreement() {
    long key = 28490216203592L;
    long contextArgKey = key ^ 0x592f45ee3faL;
    long appContextArgKey = key ^ 0x51358b28b89L;
    long replyArgKey = key ^ 0x1709e427a4bL;
    long packedClassArgKey = key ^ 0x53589fd99c7cL;
    long classArgKey = packedClassArgKey >>> 8;
    int classArgByte = (int)(packedClassArgKey << 56 >>> 56);
    long assetArgKey = key ^ 0x5c86af11f471L;
    long packedTextArgKey = key ^ 0x2117b8ad8825L;
    long textArgKey = packedTextArgKey >>> 8;
    int textArgByte = (int)(packedTextArgKey << 56 >>> 56);
    long featureArgKey = key ^ 0x4cc4eab28252L;

    Version acceptedVersion = this.getAcceptedVersion();
    if (acceptedVersion.isUnknown()) {
      return;
    }

    log.info(decrypt(-1698142920 - -31524, -1698142920 - -15619, (int)key) + this.languageCode + decrypt(-1698142920 - -31527, -1698142920 - -29867, (int)key));

    // Failures while collecting the license data or requesting the agreement are ignored.
    try {
      String acceptedFeature = null;
      Context ctx = (Context)ReflectionHelper.findMethod(7255962113339716156L, key).invoke(null, ReflectionHelper.arguments(contextArgKey));
      ApplicationContext appContext = (ApplicationContext)ReflectionHelper.findMethod(7271002859188792616L, key).invoke(ctx, ReflectionHelper.arguments(appContextArgKey));
      Value appReply = (Value)ReflectionHelper.findMethod(7270947695017148311L, key).invoke(appContext, ReflectionHelper.arguments(replyArgKey));
      Object stwCls = ReflectionHelper.findMethod(7274536460656734916L, key).invoke(null, ReflectionHelper.arguments(classArgKey, (byte)classArgByte));
      Object assetObj = ReflectionHelper.findMethod(7266990222388954667L, key).invoke(stwCls, ReflectionHelper.arguments(assetArgKey));
      String licenseText = (String)ReflectionHelper.findMethod(7267084558185302620L, key).invoke(assetObj, ReflectionHelper.noArguments());

      if (appReply instanceof LicensedAssetResponse) {
        LicensedAssetResponse beanObj = (LicensedAssetResponse)appReply;
        if (licenseText == null) {
          licenseText = (String)ReflectionHelper.findMethod(7274044892201792998L, key).invoke(beanObj, ReflectionHelper.arguments(textArgKey, (byte)textArgByte));
        }

        acceptedFeature = (String)ReflectionHelper.findMethod(7480638218332970870L, key).invoke(beanObj, ReflectionHelper.arguments(featureArgKey));
      }

      try {
        this.requestAgreement(acceptedVersion, acceptedFeature, licenseText);
      } catch (Throwable ignored) {
      }
    } catch (Throwable ignored) {
    }
  }

  private void requestAgreement(@NotNull Version version, @Nullable String acceptedFeature, @Nullable String licenseText) throws IOException, StringTable {
    try {
      long key = 31828805981811L;
      long agreementKey = key ^ 0xd073b34d05cL;
      String errorText = null;

      try {
        try {
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse)ReflectionHelper.findMethod(-7760620894652477241L, key).invoke(null, ReflectionHelper.arguments(this.productName, this.languageCode, version.toString(), acceptedFeature, licenseText, null, this.releaseDate, agreementKey, this.eap));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          ResponseCode code;
          try {
            code = (ResponseCode)ReflectionHelper.findMethod(-7909222280965977447L, key).invoke(response, ReflectionHelper.noArguments());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (code == ResponseCode.OK) {
            String text;
            try {
              text = (String)ReflectionHelper.findMethod(-7916395410792080368L, key).invoke(response, ReflectionHelper.noArguments());
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (text != null && !text.isEmpty()) {
              log.info(decrypt(1196669100 - (char)-23225, 1196669100 - (char)-29981, (int)key) + this.languageCode + decrypt(1196669100 - (char)-23222, 1196669100 - (char)-23458, (int)key));
              EndUserAgreement.updateContent(this.languageCode, text);
            } else {
              log.info(decrypt(1196669100 - (char)-23223, 1196669100 - 14935, (int)key) + this.languageCode + decrypt(1196669100 - (char)-23220, -1196669100 - -15499, (int)key));
            }
          } else {
            try {
              errorText = (String)ReflectionHelper.findMethod(-7916475201526530794L, key).invoke(response, ReflectionHelper.noArguments());
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IOException | StringTable e) {
          errorText = e.getMessage();
          throw e;
        }
      } catch (Throwable e) {
        if (errorText != null) {
          log.info(decrypt(1196669100 - (char)-23235, 1196669100 - (char)-21780, (int)key) + this.languageCode + decrypt(1196669100 - (char)-23232, 1196669100 - (char)-23300, (int)key) + errorText);
        }
        throw e;
      }

      if (errorText != null) {
        log.info(decrypt(1196669100 - (char)-23221, 1196669100 - 15912, (int)key) + this.languageCode + decrypt(1196669100 - (char)-23234, -1196669100 - -29352, (int)key) + errorText);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static <T extends Throwable> T wrapThrowable(T t) {
    return t;
  }

  // Decodes and caches an entry of the string table.
  private static String decrypt(int indexSeed, int keySeed, int salt) {
    int index = 0xffff8515 ^ indexSeed ^ salt;
    if (decodedStrings[index &= 65535] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      byte tableByte;
      switch (chars[0] & 255) {
      case 0:
        tableByte = -59;
        break;
      case 1:
        tableByte = 1;
        break;
      case 2:
        tableByte = -97;
        break;
      case 3:
        tableByte = -87;
        break;
      case 4:
        tableByte = -126;
        break;
      case 5:
        tableByte = 16;
        break;
      case 6:
        tableByte = 72;
        break;
      case 7:
        tableByte = 69;
        break;
      case 8:
        tableByte = 106;
        break;
      case 9:
        tableByte = 94;
        break;
      case 10:
        tableByte = 66;
        break;
      case 11:
        tableByte = -128;
        break;
      case 12:
        tableByte = 116;
        break;
      case 13:
        tableByte = -99;
        break;
      case 14:
        tableByte = -88;
        break;
      case 15:
        tableByte = 93;
        break;
      case 16:
        tableByte = -4;
        break;
      case 17:
        tableByte = 29;
        break;
      case 18:
        tableByte = 120;
        break;
      case 19:
        tableByte = 48;
        break;
      case 20:
        tableByte = 83;
        break;
      case 21:
        tableByte = -49;
        break;
      case 22:
        tableByte = -91;
        break;
      case 23:
        tableByte = -103;
        break;
      case 24:
        tableByte = 21;
        break;
      case 25:
        tableByte = 41;
        break;
      case 26:
        tableByte = -65;
        break;
      case 27:
        tableByte = -9;
        break;
      case 28:
        tableByte = 11;
        break;
      case 29:
        tableByte = 114;
        break;
      case 30:
        tableByte = -32;
        break;
      case 31:
        tableByte = 52;
        break;
      case 32:
        tableByte = 46;
        break;
      case 33:
        tableByte = -40;
        break;
      case 34:
        tableByte = 71;
        break;
      case 35:
        tableByte = -108;
        break;
      case 36:
        tableByte = -117;
        break;
      case 37:
        tableByte = -106;
        break;
      case 38:
        tableByte = -79;
        break;
      case 39:
        tableByte = 99;
        break;
      case 40:
        tableByte = -1;
        break;
      case 41:
        tableByte = -110;
        break;
      case 42:
        tableByte = -43;
        break;
      case 43:
        tableByte = -6;
        break;
      case 44:
        tableByte = -46;
        break;
      case 45:
        tableByte = 4;
        break;
      case 46:
        tableByte = 87;
        break;
      case 47:
        tableByte = -96;
        break;
      case 48:
        tableByte = -124;
        break;
      case 49:
        tableByte = 74;
        break;
      case 50:
        tableByte = 10;
        break;
      case 51:
        tableByte = 107;
        break;
      case 52:
        tableByte = 19;
        break;
      case 53:
        tableByte = 84;
        break;
      case 54:
        tableByte = 82;
        break;
      case 55:
        tableByte = 76;
        break;
      case 56:
        tableByte = 2;
        break;
      case 57:
        tableByte = -63;
        break;
      case 58:
        tableByte = -36;
        break;
      case 59:
        tableByte = 92;
        break;
      case 60:
        tableByte = -33;
        break;
      case 61:
        tableByte = 108;
        break;
      case 62:
        tableByte = -75;
        break;
      case 63:
        tableByte = 79;
        break;
      case 64:
        tableByte = -86;
        break;
      case 65:
        tableByte = -7;
        break;
      case 66:
        tableByte = 77;
        break;
      case 67:
        tableByte = -104;
        break;
      case 68:
        tableByte = 31;
        break;
      case 69:
        tableByte = 62;
        break;
      case 70:
        tableByte = -23;
        break;
      case 71:
        tableByte = 25;
        break;
      case 72:
        tableByte = 60;
        break;
      case 73:
        tableByte = -72;
        break;
      case 74:
        tableByte = -2;
        break;
      case 75:
        tableByte = -11;
        break;
      case 76:
        tableByte = 109;
        break;
      case 77:
        tableByte = 3;
        break;
      case 78:
        tableByte = -66;
        break;
      case 79:
        tableByte = -34;
        break;
      case 80:
        tableByte = 123;
        break;
      case 81:
        tableByte = 7;
        break;
      case 82:
        tableByte = 73;
        break;
      case 83:
        tableByte = -62;
        break;
      case 84:
        tableByte = -101;
        break;
      case 85:
        tableByte = 47;
        break;
      case 86:
        tableByte = -37;
        break;
      case 87:
        tableByte = -26;
        break;
      case 88:
        tableByte = 127;
        break;
      case 89:
        tableByte = -95;
        break;
      case 90:
        tableByte = -114;
        break;
      case 91:
        tableByte = -94;
        break;
      case 92:
        tableByte = -102;
        break;
      case 93:
        tableByte = 90;
        break;
      case 94:
        tableByte = 89;
        break;
      case 95:
        tableByte = 43;
        break;
      case 96:
        tableByte = -70;
        break;
      case 97:
        tableByte = 23;
        break;
      case 98:
        tableByte = 0;
        break;
      case 99:
        tableByte = -47;
        break;
      case 100:
        tableByte = 110;
        break;
      case 101:
        tableByte = -42;
        break;
      case 102:
        tableByte = 126;
        break;
      case 103:
        tableByte = -10;
        break;
      case 104:
        tableByte = 81;
        break;
      case 105:
        tableByte = 50;
        break;
      case 106:
        tableByte = -78;
        break;
      case 107:
        tableByte = -21;
        break;
      case 108:
        tableByte = 33;
        break;
      case 109:
        tableByte = 101;
        break;
      case 110:
        tableByte = -64;
        break;
      case 111:
        tableByte = -93;
        break;
      case 112:
        tableByte = -30;
        break;
      case 113:
        tableByte = 12;
        break;
      case 114:
        tableByte = 30;
        break;
      case 115:
        tableByte = -41;
        break;
      case 116:
        tableByte = 49;
        break;
      case 117:
        tableByte = -51;
        break;
      case 118:
        tableByte = -31;
        break;
      case 119:
        tableByte = 112;
        break;
      case 120:
        tableByte = -24;
        break;
      case 121:
        tableByte = -123;
        break;
      case 122:
        tableByte = 75;
        break;
      case 123:
        tableByte = 80;
        break;
      case 124:
        tableByte = -119;
        break;
      case 125:
        tableByte = -48;
        break;
      case 126:
        tableByte = -120;
        break;
      case 127:
        tableByte = 115;
        break;
      case 128:
        tableByte = 26;
        break;
      case 129:
        tableByte = 24;
        break;
      case 130:
        tableByte = -82;
        break;
      case 131:
        tableByte = -100;
        break;
      case 132:
        tableByte = 55;
        break;
      case 133:
        tableByte = -67;
        break;
      case 134:
        tableByte = 37;
        break;
      case 135:
        tableByte = 104;
        break;
      case 136:
        tableByte = -74;
        break;
      case 137:
        tableByte = -54;
        break;
      case 138:
        tableByte = -28;
        break;
      case 139:
        tableByte = -22;
        break;
      case 140:
        tableByte = -116;
        break;
      case 141:
        tableByte = 38;
        break;
      case 142:
        tableByte = 95;
        break;
      case 143:
        tableByte = 100;
        break;
      case 144:
        tableByte = -3;
        break;
      case 145:
        tableByte = -113;
        break;
      case 146:
        tableByte = 70;
        break;
      case 147:
        tableByte = -89;
        break;
      case 148:
        tableByte = 124;
        break;
      case 149:
        tableByte = 14;
        break;
      case 150:
        tableByte = 118;
        break;
      case 151:
        tableByte = -39;
        break;
      case 152:
        tableByte = 67;
        break;
      case 153:
        tableByte = -85;
        break;
      case 154:
        tableByte = -18;
        break;
      case 155:
        tableByte = 44;
        break;
      case 156:
        tableByte = -38;
        break;
      case 157:
        tableByte = -17;
        break;
      case 158:
        tableByte = 105;
        break;
      case 159:
        tableByte = -19;
        break;
      case 160:
        tableByte = 65;
        break;
      case 161:
        tableByte = 56;
        break;
      case 162:
        tableByte = -105;
        break;
      case 163:
        tableByte = -127;
        break;
      case 164:
        tableByte = -69;
        break;
      case 165:
        tableByte = -12;
        break;
      case 166:
        tableByte = -83;
        break;
      case 167:
        tableByte = 125;
        break;
      case 168:
        tableByte = -56;
        break;
      case 169:
        tableByte = -121;
        break;
      case 170:
        tableByte = -73;
        break;
      case 171:
        tableByte = 59;
        break;
      case 172:
        tableByte = 111;
        break;
      case 173:
        tableByte = -5;
        break;
      case 174:
        tableByte = -27;
        break;
      case 175:
        tableByte = 51;
        break;
      case 176:
        tableByte = 13;
        break;
      case 177:
        tableByte = 17;
        break;
      case 178:
        tableByte = 5;
        break;
      case 179:
        tableByte = 85;
        break;
      case 180:
        tableByte = 15;
        break;
      case 181:
        tableByte = 40;
        break;
      case 182:
        tableByte = 103;
        break;
      case 183:
        tableByte = 45;
        break;
      case 184:
        tableByte = -53;
        break;
      case 185:
        tableByte = 102;
        break;
      case 186:
        tableByte = -58;
        break;
      case 187:
        tableByte = -20;
        break;
      case 188:
        tableByte = 34;
        break;
      case 189:
        tableByte = -68;
        break;
      case 190:
        tableByte = -92;
        break;
      case 191:
        tableByte = -44;
        break;
      case 192:
        tableByte = 86;
        break;
      case 193:
        tableByte = 97;
        break;
      case 194:
        tableByte = 91;
        break;
      case 195:
        tableByte = 54;
        break;
      case 196:
        tableByte = -111;
        break;
      case 197:
        tableByte = -57;
        break;
      case 198:
        tableByte = -76;
        break;
      case 199:
        tableByte = -25;
        break;
      case 200:
        tableByte = 42;
        break;
      case 201:
        tableByte = -45;
        break;
      case 202:
        tableByte = 6;
        break;
      case 203:
        tableByte = 39;
        break;
      case 204:
        tableByte = -35;
        break;
      case 205:
        tableByte = -90;
        break;
      case 206:
        tableByte = -81;
        break;
      case 207:
        tableByte = -112;
        break;
      case 208:
        tableByte = -14;
        break;
      case 209:
        tableByte = 57;
        break;
      case 210:
        tableByte = 117;
        break;
      case 211:
        tableByte = 78;
        break;
      case 212:
        tableByte = -52;
        break;
      case 213:
        tableByte = 58;
        break;
      case 214:
        tableByte = -118;
        break;
      case 215:
        tableByte = -16;
        break;
      case 216:
        tableByte = -29;
        break;
      case 217:
        tableByte = -15;
        break;
      case 218:
        tableByte = -55;
        break;
      case 219:
        tableByte = -60;
        break;
      case 220:
        tableByte = 63;
        break;
      case 221:
        tableByte = 27;
        break;
      case 222:
        tableByte = 18;
        break;
      case 223:
        tableByte = 36;
        break;
      case 224:
        tableByte = 32;
        break;
      case 225:
        tableByte = 20;
        break;
      case 226:
        tableByte = 8;
        break;
      case 227:
        tableByte = -115;
        break;
      case 228:
        tableByte = 121;
        break;
      case 229:
        tableByte = 68;
        break;
      case 230:
        tableByte = -125;
        break;
      case 231:
        tableByte = 22;
        break;
      case 232:
        tableByte = -98;
        break;
      case 233:
        tableByte = 98;
        break;
      case 234:
        tableByte = -50;
        break;
      case 235:
        tableByte = 53;
        break;
      case 236:
        tableByte = 122;
        break;
      case 237:
        tableByte = -122;
        break;
      case 238:
        tableByte = 96;
        break;
      case 239:
        tableByte = -71;
        break;
      case 240:
        tableByte = 88;
        break;
      case 241:
        tableByte = 28;
        break;
      case 242:
        tableByte = -13;
        break;
      case 243:
        tableByte = -109;
        break;
      case 244:
        tableByte = 64;
        break;
      case 245:
        tableByte = 113;
        break;
      case 246:
        tableByte = 35;
        break;
      case 247:
        tableByte = 9;
        break;
      case 248:
        tableByte = -84;
        break;
      case 249:
        tableByte = -61;
        break;
      case 250:
        tableByte = 119;
        break;
      case 251:
        tableByte = -8;
        break;
      case 252:
        tableByte = -77;
        break;
      case 253:
        tableByte = -80;
        break;
      case 254:
        tableByte = 61;
        break;
      default:
        tableByte = -107;
      }

      int shift = tableByte & 255;
      int evenKey = (keySeed ^ salt) & 255;
      evenKey -= shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = (keySeed ^ salt) & '\uffff';
      oddKey >>>= 8;
      oddKey -= shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for(int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = (chars[position] ^ (evenKey << 5 | evenKey >>> 3)) & 255;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = (chars[position] ^ (oddKey << 5 | oddKey >>> 3)) & 255;
        }
      }

      decodedStrings[index] = (new String(chars)).intern();
    }

    return decodedStrings[index];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
