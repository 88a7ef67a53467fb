package com.intellij.account;

import com.intellij.ide.account.ApplicationHandle;
import com.intellij.ide.dialogs.Descriptor;
import com.intellij.ide.account.ErrorDialog;
import com.intellij.ide.account.LicensedAssetBase;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.account.Result;
import com.intellij.ide.account.ValueReader;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.crypto.cipher.ConfigItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {

  private static String[] stringTable;
  private static final String[] encodedStrings;
  private static final String[] decodeCache;

  static {
    String[] table = new String[23];
    int count = 0;
    String packedResource = "";
    int packedLength = "".length();
    setStringTable(null);
    char chunkLength = '\u0006';
    int position = -1;
    int xorBase = 97;
    boolean lastBlock = false;
    while (true) {
      position++;
      String chunk = packedResource.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      // the first char is decoded before the length is checked
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 41;
            break;

          case 1:
            mask = 31;
            break;

          case 2:
            mask = 20;
            break;

          case 3:
            mask = 27;
            break;

          case 4:
            mask = 91;
            break;

          case 5:
            mask = 14;
            break;

          default:
            mask = 13;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packedResource.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packedResource = "";
      packedLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      xorBase = 59;
      lastBlock = true;
    }
    encodedStrings = table;
    decodeCache = new String[23];
  }

  public static void setStringTable(String[] newTable) {
    stringTable = newTable;
  }

  public static String[] getStringTable() {
    return stringTable;
  }

  public static void notifyAuthStateChanged(@Nullable long secretKey, @Nullable JBAccountInfoService.JBAData data) {
    try {
      String[] flags = getStringTable();
      Application application = ApplicationManager.getApplication();
      Object listener = application;

      if (flags == null) {
        if (listener == null) {
          return;
        }
        Object[] busArgs = ReflectionHelper.noArgs();
        Method busMethod = ReflectionHelper.findMethod(-8325584562357057644L, secretKey);
        MessageBus bus;
        try {
          bus = (MessageBus) busMethod.invoke(application, busArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }

      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind getLicenseKind(@NotNull LicensedAssetBase asset, long secretKey) {
    try {
      long combinedKey = secretKey ^ 0x3016f8e7a9dbL;
      long combinedKey2 = secretKey ^ 0x5018de2cbd49L;

      String[] flags = getStringTable();

      String configId;

      if (flags != null || asset instanceof ErrorDialog) {
        ErrorDialog dialog = (ErrorDialog) asset;

        Object[] configArgs = ReflectionHelper.args(combinedKey);
        Method configMethod = ReflectionHelper.findMethod(-5461995277631016869L, secretKey);
        Object configObj;
        try {
          configObj = configMethod.invoke(dialog, configArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] valueArgs = ReflectionHelper.args(combinedKey2, new ValueReader());
        Method valueMethod = ReflectionHelper.findMethod(-5461805508080465931L, secretKey);
        Object value;
        try {
          value = valueMethod.invoke(configObj, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        configId = String.valueOf(value);
      }
      else {
        configId = "";
      }

      String finalConfigId = configId;

      boolean matches = finalConfigId.startsWith(
        decodeString(-1354084170 + -(char) -8542, -1354215240 - -(char) -5715, (int) secretKey));

      if (secretKey > 0L && flags == null) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = finalConfigId.startsWith(
          decodeString(-1354084170 + -(char) -8543, 1354215240 - (char) -9469, (int) secretKey));
      }

      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }

      return JBAccountInfoService.LicenseKind.STANDARD;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeString(int key1, int key2, int key3) {
    int keyIndex = (key1 ^ key3 ^ 0xffffc785) & 0xffff;
    String cachedString = decodeCache[keyIndex];
    String encodedString;
    char[] chars;

    int xorMask;
    int xorBase;
    int tempKey1, tempKey2, charIndex, keyByte1, keyByte2;

    if (cachedString == null) {
      encodedString = encodedStrings[keyIndex];
      chars = encodedString.toCharArray();

      switch (chars[0] & 255) {
        case 0:
          xorBase = 206;
          break;

        case 1:
          xorBase = 245;
          break;

        case 2:
          xorBase = 79;
          break;

        case 3:
          xorBase = 224;
          break;

        case 4:
          xorBase = 68;
          break;

        case 5:
          xorBase = 89;
          break;

        case 6:
          xorBase = 226;
          break;

        case 7:
          xorBase = 174;
          break;

        case 8:
          xorBase = 130;
          break;

        case 9:
          xorBase = 131;
          break;

        case 10:
          xorBase = 6;
          break;

        case 11:
          xorBase = 15;
          break;

        case 12:
          xorBase = 162;
          break;

        case 13:
          xorBase = 55;
          break;

        case 14:
          xorBase = 24;
          break;

        case 15:
          xorBase = 100;
          break;

        case 16:
          xorBase = 201;
          break;

        case 17:
          xorBase = 118;
          break;

        case 18:
          xorBase = 195;
          break;

        case 19:
          xorBase = 221;
          break;

        case 20:
          xorBase = 87;
          break;

        case 21:
          xorBase = 239;
          break;

        case 22:
          xorBase = 183;
          break;

        case 23:
          xorBase = 242;
          break;

        case 24:
          xorBase = 51;
          break;

        case 25:
          xorBase = 17;
          break;

        case 26:
          xorBase = 120;
          break;

        case 27:
          xorBase = 8;
          break;

        case 28:
          xorBase = 116;
          break;

        case 29:
          xorBase = 190;
          break;

        case 30:
          xorBase = 110;
          break;

        case 31:
          xorBase = 170;
          break;

        case 32:
          xorBase = 163;
          break;

        case 33:
          xorBase = 172;
          break;

        case 34:
          xorBase = 189;
          break;

        case 35:
          xorBase = 173;
          break;

        case 36:
          xorBase = 169;
          break;

        case 37:
          xorBase = 37;
          break;

        case 38:
          xorBase = 35;
          break;

        case 39:
          xorBase = 171;
          break;

        case 40:
          xorBase = 85;
          break;

        case 41:
          xorBase = 158;
          break;

        case 42:
          xorBase = 187;
          break;

        case 43:
          xorBase = 249;
          break;

        case 44:
          xorBase = 65;
          break;

        case 45:
          xorBase = 133;
          break;

        case 46:
          xorBase = 181;
          break;

        case 47:
          xorBase = 175;
          break;

        case 48:
          xorBase = 192;
          break;

        case 49:
          xorBase = 212;
          break;

        case 50:
          xorBase = 223;
          break;

        case 51:
          xorBase = 52;
          break;

        case 52:
          xorBase = 117;
          break;

        case 53:
          xorBase = 216;
          break;

        case 54:
          xorBase = 27;
          break;

        case 55:
          xorBase = 113;
          break;

        case 56:
          xorBase = 152;
          break;

        case 57:
          xorBase = 19;
          break;

        case 58:
          xorBase = 38;
          break;

        case 59:
          xorBase = 204;
          break;

        case 60:
          xorBase = 167;
          break;

        case 61:
          xorBase = 76;
          break;

        case 62:
          xorBase = 16;
          break;

        case 63:
          xorBase = 150;
          break;

        case 64:
          xorBase = 53;
          break;

        case 65:
          xorBase = 99;
          break;

        case 66:
          xorBase = 214;
          break;

        case 67:
          xorBase = 46;
          break;

        case 68:
          xorBase = 225;
          break;

        case 69:
          xorBase = 44;
          break;

        case 70:
          xorBase = 141;
          break;

        case 71:
          xorBase = 66;
          break;

        case 72:
          xorBase = 56;
          break;

        case 73:
          xorBase = 166;
          break;

        case 74:
          xorBase = 54;
          break;

        case 75:
          xorBase = 129;
          break;

        case 76:
          xorBase = 255;
          break;

        case 77:
          xorBase = 88;
          break;

        case 78:
          xorBase = 49;
          break;

        case 79:
          xorBase = 188;
          break;

        case 80:
          xorBase = 57;
          break;

        case 81:
          xorBase = 43;
          break;

        case 82:
          xorBase = 220;
          break;

        case 83:
          xorBase = 182;
          break;

        case 84:
          xorBase = 193;
          break;

        case 85:
          xorBase = 61;
          break;

        case 86:
          xorBase = 91;
          break;

        case 87:
          xorBase = 47;
          break;

        case 88:
          xorBase = 186;
          break;

        case 89:
          xorBase = 71;
          break;

        case 90:
          xorBase = 165;
          break;

        case 91:
          xorBase = 84;
          break;

        case 92:
          xorBase = 123;
          break;

        case 93:
          xorBase = 156;
          break;

        case 94:
          xorBase = 109;
          break;

        case 95:
          xorBase = 144;
          break;

        case 96:
          xorBase = 72;
          break;

        case 97:
          xorBase = 243;
          break;

        case 98:
          xorBase = 124;
          break;

        case 99:
          xorBase = 121;
          break;

        case 100:
          xorBase = 196;
          break;

        case 101:
          xorBase = 29;
          break;

        case 102:
          xorBase = 94;
          break;

        case 103:
          xorBase = 83;
          break;

        case 104:
          xorBase = 34;
          break;

        case 105:
          xorBase = 205;
          break;

        case 106:
          xorBase = 32;
          break;

        case 107:
          xorBase = 154;
          break;

        case 108:
          xorBase = 180;
          break;

        case 109:
          xorBase = 125;
          break;

        case 110:
          xorBase = 199;
          break;

        case 111:
          xorBase = 21;
          break;

        case 112:
          xorBase = 244;
          break;

        case 113:
          xorBase = 237;
          break;

        case 114:
          xorBase = 73;
          break;

        case 115:
          xorBase = 98;
          break;

        case 116:
          xorBase = 115;
          break;

        case 117:
          xorBase = 42;
          break;

        case 118:
          xorBase = 210;
          break;

        case 119:
          xorBase = 234;
          break;

        case 120:
          xorBase = 134;
          break;

        case 121:
          xorBase = 241;
          break;

        case 122:
          xorBase = 164;
          break;

        case 123:
          xorBase = 219;
          break;

        case 124:
          xorBase = 155;
          break;

        case 125:
          xorBase = 31;
          break;

        case 126:
          xorBase = 104;
          break;

        case 127:
          xorBase = 33;
          break;

        case 128:
          xorBase = 82;
          break;

        case 129:
          xorBase = 36;
          break;

        case 130:
          xorBase = 0;
          break;

        case 131:
          xorBase = 236;
          break;

        case 132:
          xorBase = 151;
          break;

        case 133:
          xorBase = 64;
          break;

        case 134:
          xorBase = 197;
          break;

        case 135:
          xorBase = 176;
          break;

        case 136:
          xorBase = 159;
          break;

        case 137:
          xorBase = 50;
          break;

        case 138:
          xorBase = 246;
          break;

        case 139:
          xorBase = 200;
          break;

        case 140:
          xorBase = 10;
          break;

        case 141:
          xorBase = 248;
          break;

        case 142:
          xorBase = 240;
          break;

        case 143:
          xorBase = 75;
          break;

        case 144:
          xorBase = 45;
          break;

        case 145:
          xorBase = 227;
          break;

        case 146:
          xorBase = 22;
          break;

        case 147:
          xorBase = 146;
          break;

        case 148:
          xorBase = 233;
          break;

        case 149:
          xorBase = 105;
          break;

        case 150:
          xorBase = 142;
          break;

        case 151:
          xorBase = 102;
          break;

        case 152:
          xorBase = 137;
          break;

        case 153:
          xorBase = 111;
          break;

        case 154:
          xorBase = 119;
          break;

        case 155:
          xorBase = 254;
          break;

        case 156:
          xorBase = 25;
          break;

        case 157:
          xorBase = 238;
          break;

        case 158:
          xorBase = 128;
          break;

        case 159:
          xorBase = 232;
          break;

        case 160:
          xorBase = 39;
          break;

        case 161:
          xorBase = 127;
          break;

        case 162:
          xorBase = 108;
          break;

        case 163:
          xorBase = 138;
          break;

        case 164:
          xorBase = 157;
          break;

        case 165:
          xorBase = 253;
          break;

        case 166:
          xorBase = 5;
          break;

        case 167:
          xorBase = 30;
          break;

        case 168:
          xorBase = 178;
          break;

        case 169:
          xorBase = 9;
          break;

        case 170:
          xorBase = 28;
          break;

        case 171:
          xorBase = 58;
          break;

        case 172:
          xorBase = 77;
          break;

        case 173:
          xorBase = 194;
          break;

        case 174:
          xorBase = 12;
          break;

        case 175:
          xorBase = 202;
          break;

        case 176:
          xorBase = 59;
          break;

        case 177:
          xorBase = 198;
          break;

        case 178:
          xorBase = 209;
          break;

        case 179:
          xorBase = 23;
          break;

        case 180:
          xorBase = 148;
          break;

        case 181:
          xorBase = 247;
          break;

        case 182:
          xorBase = 95;
          break;

        case 183:
          xorBase = 18;
          break;

        case 184:
          xorBase = 126;
          break;

        case 185:
          xorBase = 161;
          break;

        case 186:
          xorBase = 103;
          break;

        case 187:
          xorBase = 228;
          break;

        case 188:
          xorBase = 160;
          break;

        case 189:
          xorBase = 250;
          break;

        case 190:
          xorBase = 14;
          break;

        case 191:
          xorBase = 143;
          break;

        case 192:
          xorBase = 20;
          break;

        case 193:
          xorBase = 184;
          break;

        case 194:
          xorBase = 145;
          break;

        case 195:
          xorBase = 177;
          break;

        case 196:
          xorBase = 70;
          break;

        case 197:
          xorBase = 235;
          break;

        case 198:
          xorBase = 90;
          break;

        case 199:
          xorBase = 114;
          break;

        case 200:
          xorBase = 107;
          break;

        case 201:
          xorBase = 218;
          break;

        case 202:
          xorBase = 3;
          break;

        case 203:
          xorBase = 147;
          break;

        case 204:
          xorBase = 62;
          break;

        case 205:
          xorBase = 69;
          break;

        case 206:
          xorBase = 78;
          break;

        case 207:
          xorBase = 122;
          break;

        case 208:
          xorBase = 11;
          break;

        case 209:
          xorBase = 80;
          break;

        case 210:
          xorBase = 185;
          break;

        case 211:
          xorBase = 63;
          break;

        case 212:
          xorBase = 132;
          break;

        case 213:
          xorBase = 252;
          break;

        case 214:
          xorBase = 135;
          break;

        case 215:
          xorBase = 92;
          break;

        case 216:
          xorBase = 230;
          break;

        case 217:
          xorBase = 207;
          break;

        case 218:
          xorBase = 140;
          break;

        case 219:
          xorBase = 136;
          break;

        case 220:
          xorBase = 26;
          break;

        case 221:
          xorBase = 101;
          break;

        case 222:
          xorBase = 139;
          break;

        case 223:
          xorBase = 67;
          break;

        case 224:
          xorBase = 1;
          break;

        case 225:
          xorBase = 40;
          break;

        case 226:
          xorBase = 13;
          break;

        case 227:
          xorBase = 81;
          break;

        case 228:
          xorBase = 106;
          break;

        case 229:
          xorBase = 2;
          break;

        case 230:
          xorBase = 213;
          break;

        case 231:
          xorBase = 97;
          break;

        case 232:
          xorBase = 251;
          break;

        case 233:
          xorBase = 112;
          break;

        case 234:
          xorBase = 4;
          break;

        case 235:
          xorBase = 96;
          break;

        case 236:
          xorBase = 7;
          break;

        case 237:
          xorBase = 191;
          break;

        case 238:
          xorBase = 86;
          break;

        case 239:
          xorBase = 203;
          break;

        case 240:
          xorBase = 153;
          break;

        case 241:
          xorBase = 215;
          break;

        case 242:
          xorBase = 231;
          break;

        case 243:
          xorBase = 149;
          break;

        case 244:
          xorBase = 93;
          break;

        case 245:
          xorBase = 208;
          break;

        case 246:
          xorBase = 168;
          break;

        case 247:
          xorBase = 48;
          break;

        case 248:
          xorBase = 211;
          break;

        case 249:
          xorBase = 222;
          break;

        case 250:
          xorBase = 229;
          break;

        case 251:
          xorBase = 179;
          break;

        case 252:
          xorBase = 41;
          break;

        case 253:
          xorBase = 217;
          break;

        case 254:
          xorBase = 74;
          break;

        default:
          xorBase = 60;
      }

      tempKey1 = key2 ^ key3;
      tempKey2 = tempKey1 & 255;
      charIndex = tempKey2 - xorBase;
      if (charIndex < 0) {
        charIndex += 256;
      }

      tempKey1 &= 65535;
      keyByte1 = tempKey1 >>> 8;
      keyByte2 = keyByte1 - xorBase;
      if (keyByte2 < 0) {
        keyByte2 += 256;
      }

      for (int j = 0; j < chars.length; ++j) {
        int charIdx = j % 2;
        xorMask = chars[j];
        if (charIdx == 0) {
          chars[j] = (char) (xorMask ^ charIndex);
          tempKey2 = chars[j];
          charIndex = charIndex >>> 3 | charIndex << 5;
          tempKey1 = (tempKey2 ^ charIndex) & 255;
          charIndex = tempKey1;
        }
        else {
          chars[j] = (char) (xorMask ^ keyByte2);
          keyByte1 = chars[j];
          keyByte2 = keyByte2 >>> 3 | keyByte2 << 5;
          keyByte1 = (keyByte1 ^ keyByte2) & 255;
          keyByte2 = keyByte1;
        }
      }

      String decodedString = new String(chars);
      decodeCache[keyIndex] = decodedString.intern();
    }
    return decodeCache[keyIndex];
  }

  @Nullable
  public static JBAccountInfoService.JBAData createAccountData(@Nullable char part1, char part2, int part3, @Nullable Descriptor descriptor) {
    try {
      long key = (long) part1 << 48 | (long) part2 << 48 >>> 16 | (long) part3 << 32 >>> 32;
      long loginKey = key ^ 0x5018060635e8L;
      int loginKeyHigh = (int) (loginKey >>> 48);
      int loginKeyMiddle = (int) (loginKey << 16 >>> 48);
      int loginKeyLow = (int) (loginKey << 32 >>> 32);
      long emailKey = key ^ 0x17997f8bd234L;
      long nameKey = key ^ 0x450d51459bc5L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 48);
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      String[] flags = getStringTable();

      if (flags == null && descriptor == null) return null;

      Object[] idArgs = ReflectionHelper.noArgs();
      Method idMethod = ReflectionHelper.findMethod(64094510434504211L, key);
      String id;
      try {
        id = (String) idMethod.invoke(descriptor, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (id == null) return null;

      Object[] loginArgs = ReflectionHelper.args((char) loginKeyHigh, (char) loginKeyMiddle, loginKeyLow);
      Method loginMethod = ReflectionHelper.findMethod(244432625986512856L, key);
      String loginName;
      try {
        loginName = (String) loginMethod.invoke(descriptor, loginArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] emailArgs = ReflectionHelper.args(emailKey);
      Method emailMethod = ReflectionHelper.findMethod(244486591290934472L, key);
      String email;
      try {
        email = (String) emailMethod.invoke(descriptor, emailArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameArgs = ReflectionHelper.args((char) nameKeyHigh, (char) nameKeyMiddle, nameKeyLow);
      Method nameMethod = ReflectionHelper.findMethod(60211950215620344L, key);
      String presentableName;
      try {
        presentableName = (String) nameMethod.invoke(descriptor, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(id, loginName, email, presentableName);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration createServiceConfiguration(char key1, char key2, int mode) throws IOException {
    try {
      long key = (long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) mode << 32 >>> 32;
      long authenticationKey = key ^ 0x2740448e27b6L;
      long messageKey = key ^ 0x22918275b2e0L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 48);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long messageKey2 = key ^ 0x4da5de593c87L;
      int messageKey2High = (int) (messageKey2 >>> 48);
      int messageKey2Middle = (int) (messageKey2 << 16 >>> 48);
      int messageKey2Low = (int) (messageKey2 << 32 >>> 32);
      long configurationKey = key ^ 0x472daa5c9922L;
      long providersKey = key ^ 0x139197f1d21cL;

      Object[] authenticationArgs = ReflectionHelper.args(authenticationKey);
      Method authenticationMethod = ReflectionHelper.findMethod(3891235546673365142L, key);
      String authenticationUrl;
      try {
        authenticationUrl = (String) authenticationMethod.invoke(null, authenticationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] userInfoArgs = ReflectionHelper.args((char) messageKeyHigh, (char) messageKeyMiddle, messageKeyLow);
      Method userInfoMethod = ReflectionHelper.findMethod(4002631982947666749L, key);
      String userInfoUrl;
      try {
        userInfoUrl = (String) userInfoMethod.invoke(null, userInfoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] siteArgs = ReflectionHelper.args((char) messageKey2High, (char) messageKey2Middle, messageKey2Low);
      Method siteMethod = ReflectionHelper.findMethod(3891175360382174631L, key);
      String siteAddress;
      try {
        siteAddress = (String) siteMethod.invoke(null, siteArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] configurationArgs = ReflectionHelper.args(configurationKey);
      Method configurationMethod = ReflectionHelper.findMethod(3964144679189284974L, key);
      Object serviceConfigurationObj;
      try {
        serviceConfigurationObj = configurationMethod.invoke(null, configurationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providersArgs = ReflectionHelper.args(providersKey);
      Method providersMethod = ReflectionHelper.findMethod(3892095496132782757L, key);
      List<?> oathProvidersObj;
      try {
        oathProvidersObj = (List<?>) providersMethod.invoke(serviceConfigurationObj, providersArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List<JBAccountInfoService.JbaOAuthProvider> oathProviders =
        ContainerUtil.map(oathProvidersObj, item -> createOAuthProvider((ConfigItem) item));

      return new JBAccountInfoService.JbaServiceConfiguration(authenticationUrl, userInfoUrl, siteAddress, oathProviders);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static String readOptionalString(char key1, char key2, int mode) {
    try {
      long key = (long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) mode << 32 >>> 32;
      long readKey = key ^ 0x43bd4809581L;
      try {
        Object[] reference = ReflectionHelper.args(readKey);
        Method method = ReflectionHelper.findMethod(759050882423309326L, key);
        try {
          return (String) method.invoke(null, reference);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException ex) {
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider createOAuthProvider(@NotNull ConfigItem config) {
    try {
      long key = 48473365330945L;
      long idKey = key ^ 0x3c78d974eb43L;
      long nameKey = key ^ 0x3af0bfc9a50cL;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 48);
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      long iconKey = key ^ 0x750a63f420cL;
      int iconKeyHigh = (int) (iconKey >>> 48);
      int iconKeyMiddle = (int) (iconKey << 16 >>> 48);
      int iconKeyLow = (int) (iconKey << 32 >>> 32);
      long urlKey = key ^ 0x4e94299a8386L;

      Object[] idArgs = ReflectionHelper.args(idKey);
      Method idMethod = ReflectionHelper.findMethod(-4683318772004888528L, key);
      String providerId;
      try {
        providerId = (String) idMethod.invoke(config, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameArgs = ReflectionHelper.args((char) nameKeyHigh, (char) nameKeyMiddle, nameKeyLow);
      Method nameMethod = ReflectionHelper.findMethod(-4677021297303687617L, key);
      String providerName;
      try {
        providerName = (String) nameMethod.invoke(config, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] iconArgs = ReflectionHelper.args((char) iconKeyHigh, (char) iconKeyMiddle, iconKeyLow);
      Method iconMethod = ReflectionHelper.findMethod(-4677416160894062067L, key);
      String providerIcon;
      try {
        providerIcon = (String) iconMethod.invoke(config, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ReflectionHelper.args(urlKey);
      Method urlMethod = ReflectionHelper.findMethod(-4677491465721552598L, key);
      String providerUrl;
      try {
        providerUrl = (String) urlMethod.invoke(config, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JbaOAuthProvider(providerId, providerName, providerIcon, providerUrl);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void checkIdentifier(@NotNull char partA, char partB, int partC, @NotNull String title) {
    try {
      long key = (long) partA << 48 | (long) partB << 48 >>> 16 | (long) partC << 32 >>> 32;
      String[] flags = getStringTable();

      char[] chars = title.toCharArray();
      int length = chars.length;
      int i = 0;

      while (i < length) {
        char c = chars[i];

        if (partC <= 0 && flags == null) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decodeString(313781580 + (char) -30663, -313781580 - 9377, (int) key) + title);
          }
          i++;
        }

        if (flags != null) break;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList getLicenseList(@NotNull Result result, long secretKey) {
    try {
      String[] flags = getStringTable();
      Object[] getLicenseListObjs = flags;

      if (secretKey >= 0L) {
        getLicenseListObjs = ReflectionHelper.noArgs();
      }

      Method listMethod = ReflectionHelper.findMethod(1213729996174231731L, secretKey);
      List<?> licenseList;
      try {
        licenseList = (List<?>) listMethod.invoke(result, getLicenseListObjs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(licenseList, asset -> {
        try {
          long lambdaKey = 44011725157109L;
          Object[] jbaLicenseObjs = ReflectionHelper.args((LicensedAssetBase) asset, lambdaKey ^ 0x7c08a0f0c27eL);
          Method method = ReflectionHelper.findMethod(8209169251672353802L, lambdaKey);
          try {
            return (JBAccountInfoService.JbaLicense) method.invoke(null, jbaLicenseObjs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense createLicense(@NotNull LicensedAssetBase asset, long secretKey) {
    try {
      long codeKey = secretKey ^ 0x48db24a6e828L;
      int codeKeyHigh = (int) (codeKey >>> 48);
      int codeKeyMiddle = (int) (codeKey << 16 >>> 48);
      int codeKeyLow = (int) (codeKey << 32 >>> 32);
      long shortKey = secretKey ^ 0x39aca78cc713L;
      int shortKeyHigh = (int) (shortKey >>> 48);
      int shortKeyMiddle = (int) (shortKey << 16 >>> 48);
      int shortKeyLow = (int) (shortKey << 32 >>> 32);
      long kindKey = secretKey ^ 0x1a4ab778051aL;
      long typeKey = secretKey ^ 0xa91aab6188eL;
      long packKey = secretKey ^ 0x21b3718341feL;
      long suffixKey = secretKey ^ 0x5f4e5c664e58L;
      long dateKey = secretKey ^ 0x59b638d0ef95L;
      int dateKeyHigh = (int) (dateKey >>> 48);
      int dateKeyMiddle = (int) (dateKey << 16 >>> 48);
      int dateKeyLow = (int) (dateKey << 32 >>> 32);
      String[] flags = getStringTable();

      Object[] licenseCodeObjs = ReflectionHelper.args((char) codeKeyHigh, (char) codeKeyMiddle, codeKeyLow);
      Method licenseCodeMethod = ReflectionHelper.findMethod(-5614908327208402117L, secretKey);
      String licenseCode;
      try {
        licenseCode = (String) licenseCodeMethod.invoke(asset, licenseCodeObjs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] shortKeysObj = ReflectionHelper.args((char) shortKeyHigh, (char) shortKeyMiddle, shortKeyLow);
      Method shortKeysMethod = ReflectionHelper.findMethod(-5678542118656283596L, secretKey);
      String shortKeys;
      try {
        shortKeys = (String) shortKeysMethod.invoke(asset, shortKeysObj);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] getLicenseKindObjs = ReflectionHelper.args(asset, kindKey);
      Method kindMethod = ReflectionHelper.findMethod(-5503850410579844485L, secretKey);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, getLicenseKindObjs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] licenseeTypeObjs = ReflectionHelper.args(typeKey, asset);
      Method typeMethod = ReflectionHelper.findMethod(-5503942246912275121L, secretKey);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) typeMethod.invoke(null, licenseeTypeObjs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] getLicensePackObjs = ReflectionHelper.args(packKey, asset);
      Method packMethod = ReflectionHelper.findMethod(-5503684173653674993L, secretKey);
      JBAccountInfoService.LicensePack licensePackObj;
      try {
        licensePackObj = (JBAccountInfoService.LicensePack) packMethod.invoke(null, getLicensePackObjs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] suffixObjs = ReflectionHelper.args(suffixKey);
      Method suffixMethod = ReflectionHelper.findMethod(-5686350787067863048L, secretKey);
      String suffixString;
      try {
        suffixString = (String) suffixMethod.invoke(asset, suffixObjs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] expiresAtObjs = ReflectionHelper.args((char) dateKeyHigh, (char) dateKeyMiddle, dateKeyLow);
      Method expiresAtMethod = ReflectionHelper.findMethod(-5560828509189796632L, secretKey);
      Date expiresOn;
      try {
        expiresOn = (Date) expiresAtMethod.invoke(asset, expiresAtObjs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Instant expiresAt;
      if (flags == null && expiresOn == null) {
        expiresAt = null;
      }
      else {
        expiresAt = expiresOn.toInstant();
      }

      JBAccountInfoService.JbaLicense license =
        new JBAccountInfoService.JbaLicense(licenseCode, shortKeys, licenseKind, licenseeType, licensePackObj, suffixString, expiresAt);

      String[] handleTable = flags;
      if (secretKey >= 0L) {
        if (handleTable == null) {
          return license;
        }
        handleTable = new String[1];
      }
      ApplicationHandle.setStringTable(handleTable);
      return license;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack getLicensePack(@NotNull long baseKey, @NotNull LicensedAssetBase asset) {
    try {
      long flag1 = baseKey ^ 0x45b73f61d0a6L;
      long flag2 = baseKey ^ 0x72813ec30c0L;
      int flag2High = (int) (flag2 >>> 48);
      int flag2Middle = (int) (flag2 << 16 >>> 48);
      int flag2Low = (int) (flag2 << 32 >>> 32);
      long flag3 = baseKey ^ 0x2923ec64073eL;
      String[] flags = getStringTable();

      Object[] objectArraySec = ReflectionHelper.args(flag1);
      Method methodSec = ReflectionHelper.findMethod(-980954314503644187L, baseKey);
      boolean matches;
      try {
        matches = (Boolean) methodSec.invoke(asset, objectArraySec);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (baseKey > 0L && flags == null) {
        if (matches) {
          return JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
        }
        Object[] params = ReflectionHelper.args((char) flag2High, (char) flag2Middle, flag2Low);
        Method method = ReflectionHelper.findMethod(-981057438335425128L, baseKey);
        try {
          matches = (Boolean) method.invoke(asset, params);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (flags == null) {
        if (matches) {
          return JBAccountInfoService.LicensePack.DOTULTIMATE;
        }
        Object[] objArraySec = ReflectionHelper.args(flag3);
        Method methodSec2 = ReflectionHelper.findMethod(-978053316838078696L, baseKey);
        try {
          matches = (Boolean) methodSec2.invoke(asset, objArraySec);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (matches && (baseKey <= 0L || flags == null)) {
        return JBAccountInfoService.LicensePack.STUDENT;
      }

      return JBAccountInfoService.LicensePack.NONE;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType getLicenseeType(@NotNull long secretKey, @NotNull LicensedAssetBase asset) {
    try {
      long mask1 = secretKey ^ 0x34b0e92045dfL;
      long mask2 = secretKey ^ 0x2d5789589d7bL;
      long mask3 = secretKey ^ 0x57b2a70d9ad9L;
      long mask4 = secretKey ^ 0xc99c34ae6d1L;
      int maskBytes1 = (int) (mask4 >>> 48);
      int maskBytes2 = (int) (mask4 << 16 >>> 48);
      int maskBytes3 = (int) (mask4 << 32 >>> 32);
      long mask5 = secretKey ^ 0x496725f62f04L;
      int maskBytes4 = (int) (mask5 >>> 48);
      int maskBytes5 = (int) (mask5 << 16 >>> 48);
      int maskBytes6 = (int) (mask5 << 32 >>> 32);

      String[] flags = getStringTable();

      Object[] objArray = ReflectionHelper.args(mask1);
      Method method = ReflectionHelper.findMethod(-6116662579309040913L, secretKey);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(asset, objArray);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (secretKey >= 0L && flags == null) {
        if (matches) return JBAccountInfoService.LicenseeType.COMPANY;

        Object[] objArray2 = ReflectionHelper.args(mask2);
        Method method2 = ReflectionHelper.findMethod(-6116475992363892700L, secretKey);
        try {
          matches = (Boolean) method2.invoke(asset, objArray2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (secretKey > 0L) {
          if (matches) return JBAccountInfoService.LicenseeType.INDIVIDUAL;

          Object[] objArray3 = ReflectionHelper.args(mask3);
          Method method3 = ReflectionHelper.findMethod(-6116587028030583206L, secretKey);
          try {
            matches = (Boolean) method3.invoke(asset, objArray3);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (matches) return JBAccountInfoService.LicenseeType.INDIVIDUAL;

        Object[] objArray4 = ReflectionHelper.args((char) maskBytes1, (char) maskBytes2, maskBytes3);
        Method method4 = ReflectionHelper.findMethod(-6116930728839525223L, secretKey);
        try {
          matches = (Boolean) method4.invoke(asset, objArray4);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (flags == null) {
        if (matches) return JBAccountInfoService.LicenseeType.STUDENT;

        Object[] objArray5 = ReflectionHelper.args((char) maskBytes4, (char) maskBytes5, maskBytes6);
        Method method5 = ReflectionHelper.findMethod(-6116948698132718566L, secretKey);
        try {
          matches = (Boolean) method5.invoke(asset, objArray5);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (matches && (secretKey < 0L || flags == null)) return JBAccountInfoService.LicenseeType.CLASSROOM;

      return JBAccountInfoService.LicenseeType.UNKNOWN;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static ApplicationHandle getAccountInfo(long key) {
    try {
      long key1 = key ^ 0x75eb7a0f361L;
      int keyByte1 = (int) (key1 >>> 48);
      int keyByte2 = (int) (key1 << 16 >>> 48);
      int keyByte3 = (int) (key1 << 32 >>> 32);
      long key2 = key ^ 0x52279655b52bL;
      String[] flags = getStringTable();

      Object[] objArray = ReflectionHelper.args((char) keyByte1, (char) keyByte2, keyByte3);
      Method method = ReflectionHelper.findMethod(289611698772888598L, key);
      boolean allowed;
      try {
        allowed = (Boolean) method.invoke(null, objArray);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flags == null && !allowed) {
        Application application = ApplicationManager.getApplication();
        Object[] objRay = ReflectionHelper.noArgs();
        Method methodApp = ReflectionHelper.findMethod(379088084496642969L, key);
        try {
          allowed = (Boolean) methodApp.invoke(application, objRay);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!allowed) {
        throw new IllegalStateException(decodeString(2085585840 - (char) -15905, -2085585840 - -(char) -27638, (int) key));
      }

      Object[] objArrayAcc = ReflectionHelper.args(key2);
      Method methodAcc = ReflectionHelper.findMethod(552852701465277490L, key);
      ApplicationHandle accountInfo;
      try {
        accountInfo = (ApplicationHandle) methodAcc.invoke(null, objArrayAcc);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return accountInfo;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
