package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.LicenseHolder;
import com.intellij.ide.licensing.LicenseManager;
import com.intellij.ide.licensing.impl.ExtendedLicense;
import com.intellij.ide.licensing.impl.ReflectiveCalls;
import com.intellij.licensing.model.LicenseData;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.licensing.client.LicenseServerException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndUserAgreementChecker {
  private static final Logger LOG;

  private static final String resourceKey;

  // Unpacks the encoded string table: two segments of length-prefixed chunks.
  static {
    long l = 85442614046694L;
    String[] table = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int index = -1;

    segments:
    while (true) {
      int key = 21;
      String chunk = data.substring(++index, index + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 55;
              break;
            case 1:
              mask = 24;
              break;
            case 2:
              mask = 38;
              break;
            case 3:
              mask = 22;
              break;
            case 4:
              mask = 17;
              break;
            case 5:
              mask = 37;
              break;
            default:
              mask = 104;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (key ^ mask));
          pos++;
        } while (pos < chars.length);
        String value = new String(chars).intern();
        if (stage == 0) {
          table[count++] = value;
          if ((index += chunkLength) < dataLength) {
            chunkLength = data.charAt(index);
          } else {
            strings = table;
            decodedCache = new String[23];
            resourceKey = decodeString(-1465346227, 1465338213, (int) l);
            LOG = Logger.getInstance(decodeString(-1465362600 - -16376, -1465362600 - -24206, (int) l));
            break segments;
          }
        } else {
          table[count++] = value;
          if ((index += chunkLength) < dataLength) {
            chunkLength = data.charAt(index);
            continue segments;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u000f';
          index = -1;
        }
        key = 34;
        chunk = data.substring(++index, index + chunkLength);
        stage = 0;
      }
    }
  }
  
  private static Throwable wrapException(Throwable throwable) {
    return throwable;
  }
  
  @NotNull
  private final String productName;
  @NotNull
  private final String productCode;
  private final long buildDate;
  private final boolean eap;
  
  public EndUserAgreementChecker(@NotNull String productName, @NotNull String productCode) {
    try {
      long l = 67909140778300L;
      String flag = ControlState.value();
      if (productName == null)
        throwArgumentError(0); 
      if (productCode == null)
        throwArgumentError(1); 
      this.productName = productName;
      this.productCode = productCode;
      ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
      try {
        this.buildDate = Long.parseLong((new SimpleDateFormat(decodeString(1412934600 - (char) -2489, 1412934600 - (char) -13036, (int)l), Locale.US)).format(appInfo.getMajorReleaseBuildDate().getTime()));
        this.eap = appInfo.isEAP();
        if (flag == null)
          LicenseManager.setFlags(new int[1]);
      } catch(IllegalArgumentException ex) {
        throw wrapException(ex);
      } 
    } catch(Throwable throwable) {
      throw sneakyThrow(throwable);
    } 
  }
  
  @NotNull
  private Version getAcceptedVersion() {
    try {
      long l = 339633750950L;
      try {
        Version acceptedVersion = EndUserAgreement.getAcceptedVersion(this.productCode);
        if (acceptedVersion == null)
          throwArgumentError(2);
        return acceptedVersion;
      } catch(IllegalArgumentException ex) {
        throw wrapException(ex);
      } 
    } catch(Throwable throwable) {
      throw sneakyThrow(throwable);
    } 
  }
  
  public void checkAgreement() {
    try {
      long l = 21335588392816L;
      long l1 = l ^ 0x3C19EA2E0986L;
      int l1High = (int) (l1 >>> 32);
      int l1Low = (int) (l1 << 32 >>> 32);
      long l2 = l ^ 0x2E1CD725BE86L;
      int l2High = (int) (l2 >>> 32);
      int l2Low = (int) (l2 << 32 >>> 32);
      long l3 = l ^ 0x57103E8138ADL, l4 = l ^ 0x125DAF3AB050L;
      long l5 = l ^ 0x317038F37D4EL, l6 = l ^ 0x478CA2CFCE27L;
      long l7 = l ^ 0x2CA24D04314BL;
      String flag = ControlState.value();
      Version version = getAcceptedVersion();
      if (flag != null) {
        if (version.isUnknown()) {
          return;
        }
        LOG.info(decodeString(-1809159210 - -(char) -29706, -1809159210 - -25274, (int)l) + this.productCode
            + decodeString(-1809159210 - -(char) -29703, -1809159210 - -20955, (int)l));
      }
      try {
        String contentPath = null;
        // Methods are resolved by key and invoked reflectively.
        Object[] firstArgs = ReflectiveCalls.args(l1High, l1Low);
        Method firstMethod = ReflectiveCalls.resolve(-3563852209441460957L, l);
        LicenseManager manager;
        try {
          manager = (LicenseManager)firstMethod.invoke(null, firstArgs);
        } catch(InvocationTargetException ite) {
          throw ite.getTargetException();
        } 
        Object[] secondArgs = ReflectiveCalls.args(l2High, l2Low);
        Method secondMethod = ReflectiveCalls.resolve(-3539832537575894980L, l);
        LicenseHolder holder;
        try {
          holder = (LicenseHolder)secondMethod.invoke(manager, secondArgs);
        } catch(InvocationTargetException ite) {
          throw ite.getTargetException();
        } 
        Object[] thirdArgs = ReflectiveCalls.args(l3);
        Method thirdMethod = ReflectiveCalls.resolve(-3539926550436884646L, l);
        LicenseData license;
        try {
          license = (LicenseData)thirdMethod.invoke(holder, thirdArgs);
        } catch(InvocationTargetException ite) {
          throw ite.getTargetException();
        } 
        Object[] fourthArgs = ReflectiveCalls.args(l4);
        Method fourthMethod = ReflectiveCalls.resolve(-3545346380819867602L, l);
        Object provider;
        try {
          provider = fourthMethod.invoke(null, fourthArgs);
        } catch(InvocationTargetException ite) {
          throw ite.getTargetException();
        } 
        Object[] fifthArgs = ReflectiveCalls.args(l5);
        Method fifthMethod = ReflectiveCalls.resolve(-3539366618701601602L, l);
        Object source;
        try {
          source = fifthMethod.invoke(provider, fifthArgs);
        } catch(InvocationTargetException ite) {
          throw ite.getTargetException();
        } 
        Object[] sixthArgs = ReflectiveCalls.noArgs();
        Method sixthMethod = ReflectiveCalls.resolve(-3539324201205309178L, l);
        String eula;
        try {
          eula = (String)sixthMethod.invoke(source, sixthArgs);
        } catch(InvocationTargetException ite) {
          throw ite.getTargetException();
        } 
        if (flag == null || license instanceof ExtendedLicense) {
          ExtendedLicense extendedLicense = (ExtendedLicense)license;
          String path = eula;
          if (flag != null) {
            if (eula == null) {
              Object[] seventhArgs = ReflectiveCalls.args(l6);
              Method seventhMethod = ReflectiveCalls.resolve(-3545825571704566995L, l);
              try {
                eula = (String)seventhMethod.invoke(extendedLicense, seventhArgs);
              } catch(InvocationTargetException ite) {
                throw ite.getTargetException();
              } 
            } 
            Object[] eighthArgs = ReflectiveCalls.args(l7);
            Method eighthMethod = ReflectiveCalls.resolve(-3609316664235683313L, l);
            try {
              path = (String)eighthMethod.invoke(extendedLicense, eighthArgs);
            } catch(InvocationTargetException ite) {
              throw ite.getTargetException();
            } 
          }
          contentPath = path;
        } 
        try {
          fetchAndUpdateAgreement(version, contentPath, eula);
        } catch(Throwable throwable) {
          // Failures while refreshing the agreement are ignored.
        }
      } catch(Throwable throwable) {
        // Failures while collecting the license details are ignored.
      }
    } catch(Throwable throwable) {
      throw sneakyThrow(throwable);
    } 
  }
  
  private void fetchAndUpdateAgreement(@NotNull Version version, @Nullable String contentPath, @Nullable String eula) throws IOException, LicenseServerException {
    try {
      long l = 48767824908217L;
      long requestKey = l ^ 0x5A9A927AB201L;
      String flag = ControlState.value();
      if (version == null)
        throwArgumentError(3); 
      String message = null;
      try {
        try {
          Object[] obtainArgs = ReflectiveCalls.args(this.productName, this.productCode, version.toString(), requestKey, contentPath, eula, null, this.buildDate, this.eap);
          Method obtainMethod = ReflectiveCalls.resolve(5586378708618865954L, l);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse)obtainMethod.invoke(null, obtainArgs);
          } catch(InvocationTargetException ite) {
            throw ite.getTargetException();
          } 
          ResponseCode code = null;
          if (flag != null) {
            Object[] codeArgs = ReflectiveCalls.noArgs();
            Method codeMethod = ReflectiveCalls.resolve(5470018226557073742L, l);
            try {
              code = (ResponseCode)codeMethod.invoke(response, codeArgs);
            } catch(InvocationTargetException ite) {
              throw ite.getTargetException();
            } 
          }
          if (code == ResponseCode.OK) {
            Object[] contentArgs = ReflectiveCalls.noArgs();
            Method contentMethod = ReflectiveCalls.resolve(5470171661318307715L, l);
            String content;
            try {
              content = (String)contentMethod.invoke(response, contentArgs);
            } catch(InvocationTargetException ite) {
              throw ite.getTargetException();
            } 
            if (content != null && !content.isEmpty()) {
              LOG.info(decodeString(-1528669410 + -(char) -7145, 1528800480 - (char) -4249, (int)l) + this.productCode + decodeString(-1528669410 + -(char) -7138, 1528800480 - (char) -411, (int)l));
              EndUserAgreement.updateContent(this.productCode, content);
            } else {
              LOG.info(decodeString(-1528669410 + -(char) -7139, 1528800480 - (char) -980, (int)l) + this.productCode + decodeString(-1528669410 + -(char) -7140, -1528800480 - -(char) -10079, (int)l));
            }
          } else {
            Object[] messageArgs = ReflectiveCalls.noArgs();
            Method messageMethod = ReflectiveCalls.resolve(5470048940936944992L, l);
            try {
              message = (String)messageMethod.invoke(response, messageArgs);
            } catch(InvocationTargetException ite) {
              throw ite.getTargetException();
            } 
          }
        } catch(IOException|LicenseServerException ex) {
          message = ex.getMessage();
          throw ex;
        } 
      } catch(Throwable throwable) {
        if (message != null)
          LOG.info(decodeString(-1528669410 + -(char) -7151, -1528800480 - -(char) -4889, (int)l) + this.productCode + decodeString(-1528669410 + -(char) -7152, 1528800480 - (char) -7217, (int)l) + message); 
        throw throwable;
      } 
      if (message != null)
        LOG.info(decodeString(-1528669410 + -(char) -7141, -1528669410 + -(char) -357, (int)l) + this.productCode + decodeString(-1528669410 + -(char) -7150, -1528800480 - -(char) -19405, (int)l) + message);
    } catch(Throwable throwable) {
      throw sneakyThrow(throwable);
    } 
  }
  
  // Reports a null argument (0, 1, 3) or a null return value (2).
  private static void throwArgumentError(int n) {
    try {
      long l = 104291936654333L;
      String flag = ControlState.value();
      String format;
      if (n == 2)
        format = decodeString(1540727850 + (char) -14557, -1540727850 - 23684, (int)l);
      else
        format = decodeString(1540727850 + (char) -14558, 1540727850 + 28483, (int)l);
      int size;
      if (flag == null)
        size = n;
      else
        size = n == 2 ? 2 : 3;
      Object[] arrayOfObject = new Object[size];
      if (flag != null) {
        switch (n) {
          case 1:
            arrayOfObject[0] = decodeString(1540727850 + (char) -14555, 1540727850 + (char) -22113, (int)l);
            break;
          case 2:
            arrayOfObject[0] = decodeString(1540727850 + (char) -14554, -1540727850 + -(char) -14506, (int)l);
            break;
          case 3:
            arrayOfObject[0] = decodeString(1540727850 + (char) -14553, 1540727850 + (char) -20641, (int)l);
            break;
          default:
            arrayOfObject[0] = decodeString(1540727850 + (char) -14556, 1540727850 + (char) -21678, (int)l);
            break;
        } 
      }
      if (n != 2)
        arrayOfObject[1] = decodeString(1540727850 + (char) -14552, 1540727850 + (char) -22519, (int)l);
      if (n == 2 || flag == null)
        arrayOfObject[1] = decodeString(1540727850 + (char) -14551, 1540727850 + 29190, (int)l);
      if (n != 2 && n != 3)
        arrayOfObject[2] = decodeString(1540727850 + (char) -14550, 1540727850 + (char) -10055, (int)l);
      if (n == 3 || flag == null)
        arrayOfObject[2] = decodeString(1540727850 + (char) -14549, -1540727850 + -(char) -20703, (int)l);
      String message = String.format(format, arrayOfObject);
      RuntimeException exception;
      if (n == 2)
        exception = new IllegalStateException(message);
      else
        exception = new IllegalArgumentException(message);
      throw exception;
    } catch(Throwable throwable) {
      throw sneakyThrow(throwable);
    } 
  }
  
  // Decodes an entry of the string table and caches it.
  private static String decodeString(int j, int i, int n) {
    int index = (j ^ n ^ 0x38BD) & 0xFFFF;
    if (decodedCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int salt;
      switch (chars[0] & 0xFF) {
        case 0:
          salt = 229;
          break;
        case 1:
          salt = 58;
          break;
        case 2:
          salt = 143;
          break;
        case 3:
          salt = 238;
          break;
        case 4:
          salt = 197;
          break;
        case 5:
          salt = 165;
          break;
        case 6:
          salt = 109;
          break;
        case 7:
          salt = 195;
          break;
        case 8:
          salt = 194;
          break;
        case 9:
          salt = 105;
          break;
        case 10:
          salt = 67;
          break;
        case 11:
          salt = 31;
          break;
        case 12:
          salt = 82;
          break;
        case 13:
          salt = 87;
          break;
        case 14:
          salt = 93;
          break;
        case 15:
          salt = 151;
          break;
        case 16:
          salt = 245;
          break;
        case 17:
          salt = 116;
          break;
        case 18:
          salt = 12;
          break;
        case 19:
          salt = 157;
          break;
        case 20:
          salt = 45;
          break;
        case 21:
          salt = 188;
          break;
        case 22:
          salt = 204;
          break;
        case 23:
          salt = 186;
          break;
        case 24:
          salt = 175;
          break;
        case 25:
          salt = 253;
          break;
        case 26:
          salt = 241;
          break;
        case 27:
          salt = 48;
          break;
        case 28:
          salt = 236;
          break;
        case 29:
          salt = 1;
          break;
        case 30:
          salt = 98;
          break;
        case 31:
          salt = 66;
          break;
        case 32:
          salt = 235;
          break;
        case 33:
          salt = 233;
          break;
        case 34:
          salt = 200;
          break;
        case 35:
          salt = 50;
          break;
        case 36:
          salt = 206;
          break;
        case 37:
          salt = 32;
          break;
        case 38:
          salt = 106;
          break;
        case 39:
          salt = 42;
          break;
        case 40:
          salt = 28;
          break;
        case 41:
          salt = 156;
          break;
        case 42:
          salt = 144;
          break;
        case 43:
          salt = 29;
          break;
        case 44:
          salt = 108;
          break;
        case 45:
          salt = 239;
          break;
        case 46:
          salt = 18;
          break;
        case 47:
          salt = 135;
          break;
        case 48:
          salt = 176;
          break;
        case 49:
          salt = 134;
          break;
        case 50:
          salt = 79;
          break;
        case 51:
          salt = 84;
          break;
        case 52:
          salt = 20;
          break;
        case 53:
          salt = 145;
          break;
        case 54:
          salt = 3;
          break;
        case 55:
          salt = 202;
          break;
        case 56:
          salt = 213;
          break;
        case 57:
          salt = 5;
          break;
        case 58:
          salt = 249;
          break;
        case 59:
          salt = 255;
          break;
        case 60:
          salt = 113;
          break;
        case 61:
          salt = 122;
          break;
        case 62:
          salt = 171;
          break;
        case 63:
          salt = 124;
          break;
        case 64:
          salt = 187;
          break;
        case 65:
          salt = 161;
          break;
        case 66:
          salt = 185;
          break;
        case 67:
          salt = 72;
          break;
        case 68:
          salt = 160;
          break;
        case 69:
          salt = 2;
          break;
        case 70:
          salt = 173;
          break;
        case 71:
          salt = 74;
          break;
        case 72:
          salt = 252;
          break;
        case 73:
          salt = 164;
          break;
        case 74:
          salt = 152;
          break;
        case 75:
          salt = 102;
          break;
        case 76:
          salt = 237;
          break;
        case 77:
          salt = 56;
          break;
        case 78:
          salt = 215;
          break;
        case 79:
          salt = 71;
          break;
        case 80:
          salt = 127;
          break;
        case 81:
          salt = 112;
          break;
        case 82:
          salt = 13;
          break;
        case 83:
          salt = 221;
          break;
        case 84:
          salt = 198;
          break;
        case 85:
          salt = 60;
          break;
        case 86:
          salt = 39;
          break;
        case 87:
          salt = 35;
          break;
        case 88:
          salt = 30;
          break;
        case 89:
          salt = 163;
          break;
        case 90:
          salt = 205;
          break;
        case 91:
          salt = 254;
          break;
        case 92:
          salt = 146;
          break;
        case 93:
          salt = 162;
          break;
        case 94:
          salt = 199;
          break;
        case 95:
          salt = 132;
          break;
        case 96:
          salt = 168;
          break;
        case 97:
          salt = 203;
          break;
        case 98:
          salt = 25;
          break;
        case 99:
          salt = 224;
          break;
        case 100:
          salt = 107;
          break;
        case 101:
          salt = 99;
          break;
        case 102:
          salt = 234;
          break;
        case 103:
          salt = 177;
          break;
        case 104:
          salt = 211;
          break;
        case 105:
          salt = 62;
          break;
        case 106:
          salt = 174;
          break;
        case 107:
          salt = 38;
          break;
        case 108:
          salt = 115;
          break;
        case 109:
          salt = 117;
          break;
        case 110:
          salt = 81;
          break;
        case 111:
          salt = 78;
          break;
        case 112:
          salt = 210;
          break;
        case 113:
          salt = 150;
          break;
        case 114:
          salt = 141;
          break;
        case 115:
          salt = 70;
          break;
        case 116:
          salt = 148;
          break;
        case 117:
          salt = 49;
          break;
        case 118:
          salt = 77;
          break;
        case 119:
          salt = 0;
          break;
        case 120:
          salt = 153;
          break;
        case 121:
          salt = 139;
          break;
        case 122:
          salt = 126;
          break;
        case 123:
          salt = 118;
          break;
        case 124:
          salt = 9;
          break;
        case 125:
          salt = 63;
          break;
        case 126:
          salt = 114;
          break;
        case 127:
          salt = 51;
          break;
        case 128:
          salt = 222;
          break;
        case 129:
          salt = 8;
          break;
        case 130:
          salt = 36;
          break;
        case 131:
          salt = 61;
          break;
        case 132:
          salt = 227;
          break;
        case 133:
          salt = 169;
          break;
        case 134:
          salt = 59;
          break;
        case 135:
          salt = 138;
          break;
        case 136:
          salt = 189;
          break;
        case 137:
          salt = 246;
          break;
        case 138:
          salt = 52;
          break;
        case 139:
          salt = 37;
          break;
        case 140:
          salt = 21;
          break;
        case 141:
          salt = 147;
          break;
        case 142:
          salt = 201;
          break;
        case 143:
          salt = 69;
          break;
        case 144:
          salt = 83;
          break;
        case 145:
          salt = 216;
          break;
        case 146:
          salt = 121;
          break;
        case 147:
          salt = 17;
          break;
        case 148:
          salt = 207;
          break;
        case 149:
          salt = 41;
          break;
        case 150:
          salt = 217;
          break;
        case 151:
          salt = 128;
          break;
        case 152:
          salt = 247;
          break;
        case 153:
          salt = 73;
          break;
        case 154:
          salt = 64;
          break;
        case 155:
          salt = 120;
          break;
        case 156:
          salt = 55;
          break;
        case 157:
          salt = 243;
          break;
        case 158:
          salt = 10;
          break;
        case 159:
          salt = 6;
          break;
        case 160:
          salt = 230;
          break;
        case 161:
          salt = 167;
          break;
        case 162:
          salt = 159;
          break;
        case 163:
          salt = 33;
          break;
        case 164:
          salt = 250;
          break;
        case 165:
          salt = 80;
          break;
        case 166:
          salt = 231;
          break;
        case 167:
          salt = 170;
          break;
        case 168:
          salt = 220;
          break;
        case 169:
          salt = 179;
          break;
        case 170:
          salt = 251;
          break;
        case 171:
          salt = 248;
          break;
        case 172:
          salt = 95;
          break;
        case 173:
          salt = 90;
          break;
        case 174:
          salt = 53;
          break;
        case 175:
          salt = 88;
          break;
        case 176:
          salt = 228;
          break;
        case 177:
          salt = 178;
          break;
        case 178:
          salt = 23;
          break;
        case 179:
          salt = 149;
          break;
        case 180:
          salt = 68;
          break;
        case 181:
          salt = 46;
          break;
        case 182:
          salt = 130;
          break;
        case 183:
          salt = 15;
          break;
        case 184:
          salt = 123;
          break;
        case 185:
          salt = 140;
          break;
        case 186:
          salt = 92;
          break;
        case 187:
          salt = 155;
          break;
        case 188:
          salt = 214;
          break;
        case 189:
          salt = 97;
          break;
        case 190:
          salt = 218;
          break;
        case 191:
          salt = 7;
          break;
        case 192:
          salt = 14;
          break;
        case 193:
          salt = 11;
          break;
        case 194:
          salt = 94;
          break;
        case 195:
          salt = 44;
          break;
        case 196:
          salt = 75;
          break;
        case 197:
          salt = 40;
          break;
        case 198:
          salt = 4;
          break;
        case 199:
          salt = 180;
          break;
        case 200:
          salt = 43;
          break;
        case 201:
          salt = 104;
          break;
        case 202:
          salt = 96;
          break;
        case 203:
          salt = 212;
          break;
        case 204:
          salt = 240;
          break;
        case 205:
          salt = 65;
          break;
        case 206:
          salt = 158;
          break;
        case 207:
          salt = 34;
          break;
        case 208:
          salt = 103;
          break;
        case 209:
          salt = 196;
          break;
        case 210:
          salt = 110;
          break;
        case 211:
          salt = 191;
          break;
        case 212:
          salt = 101;
          break;
        case 213:
          salt = 86;
          break;
        case 214:
          salt = 183;
          break;
        case 215:
          salt = 208;
          break;
        case 216:
          salt = 24;
          break;
        case 217:
          salt = 111;
          break;
        case 218:
          salt = 119;
          break;
        case 219:
          salt = 232;
          break;
        case 220:
          salt = 57;
          break;
        case 221:
          salt = 136;
          break;
        case 222:
          salt = 125;
          break;
        case 223:
          salt = 22;
          break;
        case 224:
          salt = 129;
          break;
        case 225:
          salt = 26;
          break;
        case 226:
          salt = 100;
          break;
        case 227:
          salt = 131;
          break;
        case 228:
          salt = 223;
          break;
        case 229:
          salt = 190;
          break;
        case 230:
          salt = 181;
          break;
        case 231:
          salt = 16;
          break;
        case 232:
          salt = 182;
          break;
        case 233:
          salt = 133;
          break;
        case 234:
          salt = 192;
          break;
        case 235:
          salt = 219;
          break;
        case 236:
          salt = 85;
          break;
        case 237:
          salt = 142;
          break;
        case 238:
          salt = 76;
          break;
        case 239:
          salt = 209;
          break;
        case 240:
          salt = 54;
          break;
        case 241:
          salt = 172;
          break;
        case 242:
          salt = 89;
          break;
        case 243:
          salt = 242;
          break;
        case 244:
          salt = 166;
          break;
        case 245:
          salt = 184;
          break;
        case 246:
          salt = 47;
          break;
        case 247:
          salt = 137;
          break;
        case 248:
          salt = 244;
          break;
        case 249:
          salt = 193;
          break;
        case 250:
          salt = 27;
          break;
        case 251:
          salt = 225;
          break;
        case 252:
          salt = 226;
          break;
        case 253:
          salt = 91;
          break;
        case 254:
          salt = 154;
          break;
        default:
          salt = 19;
          break;
      } 
      int seed = i ^ n;
      int seed2 = (seed & 0xFF) - salt;
      if (seed2 < 0) {
        seed2 += 256;
      } 
      int seed1 = ((seed & 0xFFFF) >>> 8) - salt;
      if (seed1 < 0) {
        seed1 += 256;
      } 
      for (int m = 0; m < chars.length; m++) {
        if (m % 2 == 0) {
          chars[m] = (char)(chars[m] ^ seed2);
          seed2 = ((seed2 >>> 3 | seed2 << 5) ^ chars[m]) & 0xFF;
        } else {
          chars[m] = (char)(chars[m] ^ seed1);
          seed1 = ((seed1 >>> 3 | seed1 << 5) ^ chars[m]) & 0xFF;
        }
      } 
      decodedCache[index] = (new String(chars)).intern();
    } 
    return decodedCache[index];
  }
  
  private static final String[] strings;
  private static final String[] decodedCache;
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
    throw (T)paramThrowable;
  }
}
