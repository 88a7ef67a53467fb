package com.intellij.ide.agreement;

import com.intellij.client.account.ClientResult;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.Entity;
import com.intellij.ide.licensing.EntityClient;
import com.intellij.ide.remote.EncodedLicenseResponse;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectiveInvoker;
import com.jetbrains.descriptor.AgreementException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserAgreementChecker {
  private static final Logger LOG;
  private static final String decodedConstant;
  private final @NotNull String clientId;
  private final @NotNull String productCode;
  private final long buildDate;
  private final boolean isEap;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from its chunked, xor-masked form
  static {
    long seed = 100428248858587L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int position = -1;
    int key = 99;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 79;
            break;
          case 1:
            mask = 13;
            break;
          case 2:
            mask = 24;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 27;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 37;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
    decodedConstant = decodeString(971436830, -971417892, (int) seed);
    LOG = Logger.getInstance(decodeString(971490840 - (char) -11499, -971359770 + -(char) -39, (int) seed));
  }

  public UserAgreementChecker(@NotNull String clientId, @NotNull String productCode) {
    long seed = 61356803834492L;
    String flag = FlowMarker.current();
    this.clientId = clientId;
    this.productCode = productCode;

    ApplicationInfoEx ai = ApplicationInfoImpl.getShadowInstance();
    this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(1098890880 + (char) -12241, -1098890880 + -(char) -4642, (int) seed), Locale.US)
                                      .format(ai.getMajorReleaseBuildDate().getTime()));
    this.isEap = ai.isEAP();
    if (flag != null) {
      Entity.handleArguments(new String[2]);
    }
  }

  private @NotNull Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(productCode);
    return version;
  }

  public void checkAgreement() {
    long seed = 73540885822039L;
    long entityArgsKey = seed ^ 0x67d7f0332dbdL;
    long clientArgsKey = seed ^ 0x61ef17f2e848L;
    long resultArgsKey = seed ^ 0x7dc4e1ea1749L;
    long providerArgsKey = seed ^ 0x1231e6ee208bL;
    long propertyArgsKey = seed ^ 0x539c1bd83804L;
    long checksumArgsKey = seed ^ 0x502bd0306cbcL;
    long contentArgsKey = seed ^ 0x134133cdf64cL;
    int contentKeyHigh = (int) (contentArgsKey >>> 32);
    int contentKeyMiddle = (int) (contentArgsKey << 32 >>> 48);
    int contentKeyLow = (int) (contentArgsKey << 48 >>> 48);
    String flag = FlowMarker.current();
    Version version = getAcceptedVersion();
    if (flag == null) {
      if (version.isUnknown()) {
        return;
      }
      LOG.info(decodeString(1839174240 + 25637, 1839174240 + 19907, (int) seed) + productCode
               + decodeString(1839174240 + 25638, -1839174240 - 27614, (int) seed));
    }

    try {
      String content = null;
      Object[] args = ReflectiveInvoker.argumentsFor(entityArgsKey);
      Method method = ReflectiveInvoker.resolveMethod(4268813148201725697L, seed);
      Entity entity;
      try {
        entity = (Entity)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveInvoker.argumentsFor(clientArgsKey);
      method = ReflectiveInvoker.resolveMethod(4317391779881411281L, seed);
      EntityClient client;
      try {
        client = (EntityClient)method.invoke(entity, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveInvoker.argumentsFor(resultArgsKey);
      method = ReflectiveInvoker.resolveMethod(4311893128894453454L, seed);
      ClientResult result;
      try {
        result = (ClientResult)method.invoke(client, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveInvoker.argumentsFor(providerArgsKey);
      method = ReflectiveInvoker.resolveMethod(4059873643288760197L, seed);
      Object provider;
      try {
        provider = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveInvoker.argumentsFor(propertyArgsKey);
      method = ReflectiveInvoker.resolveMethod(4259045676005690736L, seed);
      Object property;
      try {
        property = method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveInvoker.emptyArguments();
      method = ReflectiveInvoker.resolveMethod(4259171171234153182L, seed);
      String sha256sum;
      try {
        sha256sum = (String)method.invoke(property, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != null || result instanceof EncodedLicenseResponse) {
        EncodedLicenseResponse encodedLicenseResponse = (EncodedLicenseResponse)result;
        String value = sha256sum;
        if (flag == null) {
          if (value == null) {
            args = ReflectiveInvoker.argumentsFor(checksumArgsKey);
            method = ReflectiveInvoker.resolveMethod(4298956674257328443L, seed);
            try {
              sha256sum = (String)method.invoke(encodedLicenseResponse, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          args = ReflectiveInvoker.argumentsForParts(contentKeyHigh, (short)contentKeyMiddle, contentKeyLow);
          method = ReflectiveInvoker.resolveMethod(4313222902849721224L, seed);
          try {
            value = (String)method.invoke(encodedLicenseResponse, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        content = value;
      }
      updateAgreement(version, content, sha256sum);
    }
    catch (Throwable ignored) {
    }
  }

  private void updateAgreement(@NotNull Version acceptedAgreement, @Nullable String agreementContent, @Nullable String sha256sum)
      throws IOException, AgreementException {
    try {
      long seed = 63159257463753L;
      long requestArgsKey = seed ^ 0x24b9dc81723cL;
      String flag = FlowMarker.current();
      String errorMessage = null;
      success:
      {
        try {
          try {
            Object[] args = ReflectiveInvoker.argumentsOf(clientId, productCode, acceptedAgreement.toString(), agreementContent, sha256sum,
                                                          null, buildDate, isEap, requestArgsKey);
            Method method = ReflectiveInvoker.resolveMethod(-422299641788927317L, seed);
            ObtainAgreementResponse obtainAgreementResponse;
            try {
              obtainAgreementResponse = (ObtainAgreementResponse)method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ResponseCode responseCode = null;
            if (flag == null) {
              args = ReflectiveInvoker.emptyArguments();
              method = ReflectiveInvoker.resolveMethod(-560166496505521818L, seed);
              try {
                responseCode = (ResponseCode)method.invoke(obtainAgreementResponse, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (responseCode == ResponseCode.OK) {
              args = ReflectiveInvoker.emptyArguments();
              method = ReflectiveInvoker.resolveMethod(-560564675634018486L, seed);
              String content;
              try {
                content = (String)method.invoke(obtainAgreementResponse, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (content != null && !content.isEmpty()) {
                LOG.info(decodeString(-1763415780 - -(char) -12803, 1763415780 - (char) -18967, (int) seed) + productCode
                         + decodeString(-1763415780 - -(char) -12798, 1763415780 - (char) -10849, (int) seed));
                EndUserAgreement.updateContent(productCode, content);
              }
              else {
                LOG.info(decodeString(-1763415780 - -(char) -12797, 1763284710 + (char) -2236, (int) seed) + productCode
                         + decodeString(-1763415780 - -(char) -12800, 1763415780 - (char) -25243, (int) seed));
              }
              break success;
            }
            args = ReflectiveInvoker.emptyArguments();
            method = ReflectiveInvoker.resolveMethod(-560644503733275525L, seed);
            try {
              errorMessage = (String)method.invoke(obtainAgreementResponse, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IOException | AgreementException e) {
            errorMessage = e.getMessage();
            throw e;
          }
        }
        catch (Throwable e) {
          if (errorMessage != null) {
            LOG.info(decodeString(-1763415780 - -(char) -12809, -1763415780 - -(char) -23197, (int) seed) + productCode
                     + decodeString(-1763415780 - -(char) -12812, -1763415780 - -(char) -647, (int) seed) + errorMessage);
          }
          throw e;
        }
      }
      if (errorMessage != null) {
        LOG.info(decodeString(-1763415780 - -(char) -12799, 1763415780 - (char) -3866, (int) seed) + productCode
                 + decodeString(-1763415780 - -(char) -12810, 1763415780 - (char) -5204, (int) seed) + errorMessage);
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString(int indexKey, int charKey, int seed) {
    int keyD = (indexKey ^ seed ^ 0xffffccd3) & 0xffff;
      if (decodedStrings[keyD] == null) {
        char[] decodedChars = encodedStrings[keyD].toCharArray();
        int reversed = 0;
        switch (decodedChars[0] & 0xFF){
          case 0:
            reversed = 145;break;
          case 1:
            reversed = 27;break;
          case 2:
            reversed = 76;break;
          case 3:
            reversed = 154;break;
          case 4:
            reversed = 32;break;
          case 5:
            reversed = 48;break;
          case 6:
            reversed = 53;break;
          case 7:
            reversed = 12;break;
          case 8:
            reversed = 30;break;
          case 9:
            reversed = 131;break;
          case 10:
            reversed = 222;break;
          case 11:
            reversed = 124;break;
          case 12:
            reversed = 115;break;
          case 13:
            reversed = 209;break;
          case 14:
            reversed = 215;break;
          case 15:
            reversed = 188;break;
          case 16:
            reversed = 80;break;
          case 17:
            reversed = 207;break;
          case 18:
            reversed = 206;break;
          case 19:
            reversed = 243;break;
          case 20:
            reversed = 47;break;
          case 21:
            reversed = 45;break;
          case 22:
            reversed = 117;break;
          case 23:
            reversed = 85;break;
          case 24:
            reversed = 162;break;
          case 25:
            reversed = 144;break;
          case 26:
            reversed = 238;break;
          case 27:
            reversed = 29;break;
          case 28:
            reversed = 120;break;
          case 29:
            reversed = 129;break;
          case 30:
            reversed = 93;break;
          case 31:
            reversed = 236;break;
          case 32:
            reversed = 173;break;
          case 33:
            reversed = 208;break;
          case 34:
            reversed = 192;break;
          case 35:
            reversed = 160;break;
          case 36:
            reversed = 70;break;
          case 37:
            reversed = 234;break;
          case 38:
            reversed = 102;break;
          case 39:
            reversed = 37;break;
          case 40:
            reversed = 225;break;
          case 41:
            reversed = 23;break;
          case 42:
            reversed = 61;break;
          case 43:
            reversed = 191;break;
          case 44:
            reversed = 163;break;
          case 45:
            reversed = 125;break;
          case 46:
            reversed = 101;break;
          case 47:
            reversed = 119;break;
          case 48:
            reversed = 60;break;
          case 49:
            reversed = 78;break;
          case 50:
            reversed = 153;break;
          case 51:
            reversed = 152;break;
          case 52:
            reversed = 227;break;
          case 53:
            reversed = 66;break;
          case 54:
            reversed = 49;break;
          case 55:
            reversed = 42;break;
          case 56:
            reversed = 161;break;
          case 57:
            reversed = 235;break;
          case 58:
            reversed = 233;break;
          case 59:
            reversed = 242;break;
          case 60:
            reversed = 20;break;
          case 61:
            reversed = 6;break;
          case 62:
            reversed = 138;break;
          case 63:
            reversed = 3;break;
          case 64:
            reversed = 151;break;
          case 65:
            reversed = 59;break;
          case 66:
            reversed = 170;break;
          case 67:
            reversed = 214;break;
          case 68:
            reversed = 114;break;
          case 69:
            reversed = 46;break;
          case 70:
            reversed = 190;break;
          case 71:
            reversed = 31;break;
          case 72:
            reversed = 43;break;
          case 73:
            reversed = 72;break;
          case 74:
            reversed = 221;break;
          case 75:
            reversed = 40;break;
          case 76:
            reversed = 26;break;
          case 77:
            reversed = 205;break;
          case 78:
            reversed = 33;break;
          case 79:
            reversed = 69;break;
          case 80:
            reversed = 74;break;
          case 81:
            reversed = 50;break;
          case 82:
            reversed = 232;break;
          case 83:
            reversed = 63;break;
          case 84:
            reversed = 5;break;
          case 85:
            reversed = 150;break;
          case 86:
            reversed = 171;break;
          case 87:
            reversed = 96;break;
          case 88:
            reversed = 213;break;
          case 89:
            reversed = 203;break;
          case 90:
            reversed = 210;break;
          case 91:
            reversed = 71;break;
          case 92:
            reversed = 134;break;
          case 93:
            reversed = 176;break;
          case 94:
            reversed = 255;break;
          case 95:
            reversed = 245;break;
          case 96:
            reversed = 86;break;
          case 97:
            reversed = 189;break;
          case 98:
            reversed = 104;break;
          case 99:
            reversed = 84;break;
          case 100:
            reversed = 149;break;
          case 101:
            reversed = 172;break;
          case 102:
            reversed = 122;break;
          case 103:
            reversed = 112;break;
          case 104:
            reversed = 175;break;
          case 105:
            reversed = 90;break;
          case 106:
            reversed = 116;break;
          case 107:
            reversed = 107;break;
          case 108:
            reversed = 133;break;
          case 109:
            reversed = 38;break;
          case 110:
            reversed = 164;break;
          case 111:
            reversed = 13;break;
          case 112:
            reversed = 180;break;
          case 113:
            reversed = 250;break;
          case 114:
            reversed = 195;break;
          case 115:
            reversed = 196;break;
          case 116:
            reversed = 56;break;
          case 117:
            reversed = 94;break;
          case 118:
            reversed = 7;break;
          case 119:
            reversed = 36;break;
          case 120:
            reversed = 212;break;
          case 121:
            reversed = 148;break;
          case 122:
            reversed = 253;break;
          case 123:
            reversed = 237;break;
          case 124:
            reversed = 147;break;
          case 125:
            reversed = 132;break;
          case 126:
            reversed = 182;break;
          case 127:
            reversed = 0;break;
          case 128:
            reversed = 110;break;
          case 129:
            reversed = 19;break;
          case 130:
            reversed = 240;break;
          case 131:
            reversed = 9;break;
          case 132:
            reversed = 35;break;
          case 133:
            reversed = 155;break;
          case 134:
            reversed = 91;break;
          case 135:
            reversed = 8;break;
          case 136:
            reversed = 4;break;
          case 137:
            reversed = 244;break;
          case 138:
            reversed = 224;break;
          case 139:
            reversed = 25;break;
          case 140:
            reversed = 17;break;
          case 141:
            reversed = 231;break;
          case 142:
            reversed = 183;break;
          case 143:
            reversed = 219;break;
          case 144:
            reversed = 187;break;
          case 145:
            reversed = 51;break;
          case 146:
            reversed = 73;break;
          case 147:
            reversed = 44;break;
          case 148:
            reversed = 79;break;
          case 149:
            reversed = 146;break;
          case 150:
            reversed = 246;break;
          case 151:
            reversed = 254;break;
          case 152:
            reversed = 220;break;
          case 153:
            reversed = 142;break;
          case 154:
            reversed = 127;break;
          case 155:
            reversed = 217;break;
          case 156:
            reversed = 105;break;
          case 157:
            reversed = 68;break;
          case 158:
            reversed = 169;break;
          case 159:
            reversed = 226;break;
          case 160:
            reversed = 139;break;
          case 161:
            reversed = 55;break;
          case 162:
            reversed = 200;break;
          case 163:
            reversed = 194;break;
          case 164:
            reversed = 113;break;
          case 165:
            reversed = 211;break;
          case 166:
            reversed = 77;break;
          case 167:
            reversed = 62;break;
          case 168:
            reversed = 67;break;
          case 169:
            reversed = 135;break;
          case 170:
            reversed = 11;break;
          case 171:
            reversed = 174;break;
          case 172:
            reversed = 202;break;
          case 173:
            reversed = 52;break;
          case 174:
            reversed = 247;break;
          case 175:
            reversed = 103;break;
          case 176:
            reversed = 118;break;
          case 177:
            reversed = 228;break;
          case 178:
            reversed = 204;break;
          case 179:
            reversed = 41;break;
          case 180:
            reversed = 252;break;
          case 181:
            reversed = 2;break;
          case 182:
            reversed = 87;break;
          case 183:
            reversed = 75;break;
          case 184:
            reversed = 1;break;
          case 185:
            reversed = 130;break;
          case 186:
            reversed = 156;break;
          case 187:
            reversed = 24;break;
          case 188:
            reversed = 92;break;
          case 189:
            reversed = 166;break;
          case 190:
            reversed = 57;break;
          case 191:
            reversed = 158;break;
          case 192:
            reversed = 167;break;
          case 193:
            reversed = 193;break;
          case 194:
            reversed = 54;break;
          case 195:
            reversed = 18;break;
          case 196:
            reversed = 251;break;
          case 197:
            reversed = 10;break;
          case 198:
            reversed = 34;break;
          case 199:
            reversed = 109;break;
          case 200:
            reversed = 198;break;
          case 201:
            reversed = 108;break;
          case 202:
            reversed = 136;break;
          case 203:
            reversed = 185;break;
          case 204:
            reversed = 165;break;
          case 205:
            reversed = 21;break;
          case 206:
            reversed = 201;break;
          case 207:
            reversed = 81;break;
          case 208:
            reversed = 216;break;
          case 209:
            reversed = 97;break;
          case 210:
            reversed = 99;break;
          case 211:
            reversed = 28;break;
          case 212:
            reversed = 168;break;
          case 213:
            reversed = 39;break;
          case 214:
            reversed = 83;break;
          case 215:
            reversed = 179;break;
          case 216:
            reversed = 181;break;
          case 217:
            reversed = 141;break;
          case 218:
            reversed = 230;break;
          case 219:
            reversed = 58;break;
          case 220:
            reversed = 239;break;
          case 221:
            reversed = 16;break;
          case 222:
            reversed = 178;break;
          case 223:
            reversed = 106;break;
          case 224:
            reversed = 177;break;
          case 225:
            reversed = 159;break;
          case 226:
            reversed = 100;break;
          case 227:
            reversed = 14;break;
          case 228:
            reversed = 89;break;
          case 229:
            reversed = 123;break;
          case 230:
            reversed = 65;break;
          case 231:
            reversed = 121;break;
          case 232:
            reversed = 248;break;
          case 233:
            reversed = 199;break;
          case 234:
            reversed = 95;break;
          case 235:
            reversed = 22;break;
          case 236:
            reversed = 137;break;
          case 237:
            reversed = 64;break;
          case 238:
            reversed = 157;break;
          case 239:
            reversed = 241;break;
          case 240:
            reversed = 229;break;
          case 241:
            reversed = 98;break;
          case 242:
            reversed = 197;break;
          case 243:
            reversed = 184;break;
          case 244:
            reversed = 111;break;
          case 245:
            reversed = 126;break;
          case 246:
            reversed = 88;break;
          case 247:
            reversed = 223;break;
          case 248:
            reversed = 249;break;
          case 249:
            reversed = 140;break;
          case 250:
            reversed = 143;break;
          case 251:
            reversed = 186;break;
          case 252:
            reversed = 15;break;
          case 253:
            reversed = 128;break;
          case 254:
            reversed = 82;break;
          default:
            reversed = 218;break;
        }
        int keyF = reversed;
        int mixedKey = charKey ^ seed;
        int keyE = (mixedKey & 0xFF) - keyF;
        if (keyE < 0) keyE += 256;
        int keyG = ((mixedKey & 0xFFFF) >>> 8) - keyF;
        if (keyG < 0) keyG += 256;
        for (int iter = 0; iter < decodedChars.length; iter++) {
          if (iter % 2 == 0) {
            decodedChars[iter] = (char) (decodedChars[iter] ^ keyE);
            keyE = ((keyE >>> 3 | keyE << 5) ^ decodedChars[iter]) & 0xFF;
          } else {
            decodedChars[iter] = (char) (decodedChars[iter] ^ keyG);
            keyG = ((keyG >>> 3 | keyG << 5) ^ decodedChars[iter]) & 0xFF;
          }
        }
      decodedStrings[keyD] = new String(decodedChars).intern();
    }
    return decodedStrings[keyD];
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
