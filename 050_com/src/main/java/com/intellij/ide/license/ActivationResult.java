package com.intellij.ide.license;

import com.intellij.ide.license.AssetException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivationResult extends AssetException {
  private final @NotNull String reasonCode;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Splits the length-prefixed blobs into segments and applies the per-blob XOR mask to each of them.
  static {
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int segmentLength = '\u001e';
    int position = -1;
    int blobKey = 21;
    boolean lastBlob = false;
    while (true) {
      position++;
      String segment = blob.substring(position, position + segmentLength);
      char[] chars = segment.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0 -> mask = 39;
          case 1 -> mask = 12;
          case 2 -> mask = 21;
          case 3 -> mask = 77;
          case 4 -> mask = 5;
          case 5 -> mask = 115;
          default -> mask = 45;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0011';
      position = -1;
      blobKey = 90;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
  }

  public ActivationResult(int keyPart1,
                          @NlsContexts.DetailedDescription @NotNull String title,
                          @NlsContexts.DetailedDescription @Nullable String content,
                          int keyPart2,
                          int keyPart3,
                          @NotNull String reasonCode) {
    long key = ((long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48) ^ 0x5910d4925ba5L;
    int superKey1 = (int) (key >>> 32);
    int superKey2 = (int) (key << 32 >>> 48);
    int superKey3 = (int) (key << 48 >>> 48);
    if (title == null) {
      fail(0);
    }
    if (reasonCode == null) {
      fail(1);
    }
    super(title, superKey1, superKey2, superKey3, content);
    this.reasonCode = reasonCode;
  }

  public @NotNull String getCode(int keyPart1, int keyPart2, int keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      String code = (String) ReflectionHelper.field(2730453093085169880L, key).get(this);
      if (code == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(2730551680415783869L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return code;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NlsContexts.DetailedDescription @Nullable String getDetails(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x16e05193ba28L);
      Method method = ReflectionHelper.method(5746728321185698907L, key);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static @NotNull AssetException fromResponse(@NlsContexts.DetailedDescription @NotNull String title,
                                                     @NotNull AbstractResponse response, long key) {
    try {
      long rejectionKey = key ^ 0x47592393fd0aL;
      long resultKey = key ^ 0x1aa33540bf5bL;
      int resultKey1 = (int) (resultKey >>> 32);
      int resultKey2 = (int) (resultKey << 32 >>> 48);
      int resultKey3 = (int) (resultKey << 48 >>> 48);
      long fallbackKey = key ^ 0x43b3e1d2e4feL;
      int fallbackKey1 = (int) (fallbackKey >>> 32);
      int fallbackKey2 = (int) (fallbackKey << 32 >>> 48);
      int fallbackKey3 = (int) (fallbackKey << 48 >>> 48);
      int[] guard = FlowGuard.guard();
      if (title == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-4998798293301279495L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && guard == null && response == null) {
        Object[] args = ReflectionHelper.args(4);
        Method method = ReflectionHelper.method(-4998798293301279495L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String message = response.getMessage();
      if (guard == null) {
        message = StringUtil.isEmptyOrSpaces(message) ? null : response.getMessage();
      }
      String content = message;
      Object[] args = ReflectionHelper.args(rejectionKey, response);
      Method method = ReflectionHelper.method(-4998074054214471258L, key);
      String reasonCode;
      try {
        reasonCode = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (reasonCode != null) {
        return new ActivationResult(resultKey1, title, content, resultKey2, resultKey3, reasonCode);
      }
      return new AssetException(title, fallbackKey1, fallbackKey2, fallbackKey3, content);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String getTrialRejection(long key, @NotNull AbstractResponse response) {
    try {
      long licenseKey = key ^ 0x63e3b1ebfee9L;
      int licenseKey1 = (int) (licenseKey >>> 32);
      int licenseKey2 = (int) (licenseKey << 32 >>> 48);
      int licenseKey3 = (int) (licenseKey << 48 >>> 48);
      int[] guard = FlowGuard.guard();
      if (guard == null && response == null) {
        Object[] args = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(5164208439733336563L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int flag = response instanceof ObtainTrialResponse ? 1 : 0;
      if (key >= 0L && guard == null) {
        if (flag != 0) {
          ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(5163781048548094761L, key);
          TrialRejectedReason reason;
          try {
            reason = (TrialRejectedReason) method.invoke(trialResponse, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (reason == null) {
            return null;
          }
          return reason.name();
        }
        flag = response instanceof ObtainLicenseResponse ? 1 : 0;
      }
      if (guard == null) {
        if (flag == 0) {
          return null;
        }
        Object[] args = ReflectionHelper.args((ObtainLicenseResponse) response, licenseKey1, licenseKey2, licenseKey3);
        Method method = ReflectionHelper.method(5163852244284000082L, key);
        try {
          flag = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L) {
        if (flag == 0) {
          return null;
        }
        flag = -1385147760 - -30792;
      }
      return decode(flag, 1385147760 - (char) -22001, (int) key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isLicensed(ObtainLicenseResponse response, int keyPart1, int keyPart2, int keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      try {
        Object[] factoryArgs = ReflectionHelper.args(decode(479978340 - (char) -20684, -479978340 - -28116, (int) key));
        Method factory = ReflectionHelper.method(-5097180455733879549L, key);
        Object parser;
        try {
          parser = factory.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs = ReflectionHelper.args(response.getMessage());
        Method parse = ReflectionHelper.method(-4623615393484778707L, key);
        Object parsed;
        try {
          parsed = parse.invoke(parser, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = ReflectionHelper.noArgs();
        Method check = ReflectionHelper.method(-4624550308647725161L, key);
        try {
          return (Boolean) check.invoke(parsed, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(-4632951434269873166L, key).get(null)).error(e);
        return false;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void fail(int code) {
    long key = 9550906951394L;
    int[] guard = FlowGuard.guard();
    String format;
    if (code == 2) {
      format = decode(1100332650 - (char) -20668, -1100332650 - -17770, (int) key);
    } else {
      format = decode(1100332650 - (char) -20669, -1100332650 - -(char) -31624, (int) key);
    }
    int size = code;
    if (guard == null) {
      size = code == 2 ? 2 : 3;
    }
    Object[] args = new Object[size];
    if (guard == null) {
      switch (code) {
        case 1:
          args[0] = decode(1100332650 - (char) -20662, 1100332650 - (char) -22037, (int) key);
          break;
        case 2:
          args[0] = decode(1100332650 - (char) -20665, -1100332650 - -30891, (int) key);
          break;
        case 4:
        case 5:
          args[0] = decode(1100332650 - (char) -20664, 1100332650 - 32274, (int) key);
          break;
        default:
          args[0] = decode(1100332650 - (char) -20663, -1100332650 - -(char) -30426, (int) key);
          break;
      }
    }
    switch (code) {
      default:
        args[1] = decode(1100332650 - (char) -20675, -1100332650 - -(char) -25900, (int) key);
        if (guard == null) {
          break;
        }
      case 2:
        args[1] = decode(1100332650 - (char) -20674, 1100332650 - 31514, (int) key);
    }
    switch (code) {
      default:
        args[2] = decode(1100332650 - (char) -20677, 1100332650 - (char) -23084, (int) key);
        if (guard == null) {
          break;
        }
      case 2:
        if (guard == null) {
          break;
        }
      case 3:
      case 4:
        args[2] = decode(1100332650 - (char) -20676, -1100332650 - -(char) -21810, (int) key);
        if (guard == null) {
          break;
        }
      case 5:
        args[2] = decode(1100332650 - (char) -20671, -1100332650 - -23003, (int) key);
    }
    String message = String.format(format, args);
    RuntimeException exception;
    if (code == 2) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  private static String decode(int indexKey, int streamKey, int key) {
    int index = (indexKey ^ key ^ 0xffff89c7) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0 -> seed = 95;
        case 1 -> seed = 84;
        case 2 -> seed = 188;
        case 3 -> seed = 46;
        case 4 -> seed = 186;
        case 5 -> seed = 9;
        case 6 -> seed = 26;
        case 7 -> seed = 140;
        case 8 -> seed = 3;
        case 9 -> seed = 99;
        case 10 -> seed = 147;
        case 11 -> seed = 214;
        case 12 -> seed = 93;
        case 13 -> seed = 213;
        case 14 -> seed = 185;
        case 15 -> seed = 134;
        case 16 -> seed = 45;
        case 17 -> seed = 83;
        case 18 -> seed = 78;
        case 19 -> seed = 110;
        case 20 -> seed = 236;
        case 21 -> seed = 41;
        case 22 -> seed = 149;
        case 23 -> seed = 143;
        case 24 -> seed = 166;
        case 25 -> seed = 191;
        case 26 -> seed = 237;
        case 27 -> seed = 32;
        case 28 -> seed = 192;
        case 29 -> seed = 243;
        case 30 -> seed = 15;
        case 31 -> seed = 162;
        case 32 -> seed = 29;
        case 33 -> seed = 241;
        case 34 -> seed = 108;
        case 35 -> seed = 127;
        case 36 -> seed = 136;
        case 37 -> seed = 252;
        case 38 -> seed = 82;
        case 39 -> seed = 231;
        case 40 -> seed = 118;
        case 41 -> seed = 227;
        case 42 -> seed = 101;
        case 43 -> seed = 123;
        case 44 -> seed = 131;
        case 45 -> seed = 153;
        case 46 -> seed = 247;
        case 47 -> seed = 130;
        case 48 -> seed = 224;
        case 49 -> seed = 168;
        case 50 -> seed = 106;
        case 51 -> seed = 194;
        case 52 -> seed = 58;
        case 53 -> seed = 203;
        case 54 -> seed = 210;
        case 55 -> seed = 24;
        case 56 -> seed = 182;
        case 57 -> seed = 152;
        case 58 -> seed = 69;
        case 59 -> seed = 165;
        case 60 -> seed = 44;
        case 61 -> seed = 54;
        case 62 -> seed = 49;
        case 63 -> seed = 13;
        case 64 -> seed = 223;
        case 65 -> seed = 163;
        case 66 -> seed = 52;
        case 67 -> seed = 228;
        case 68 -> seed = 204;
        case 69 -> seed = 33;
        case 70 -> seed = 96;
        case 71 -> seed = 245;
        case 72 -> seed = 189;
        case 73 -> seed = 56;
        case 74 -> seed = 65;
        case 75 -> seed = 148;
        case 76 -> seed = 151;
        case 77 -> seed = 71;
        case 78 -> seed = 81;
        case 79 -> seed = 1;
        case 80 -> seed = 248;
        case 81 -> seed = 86;
        case 82 -> seed = 109;
        case 83 -> seed = 102;
        case 84 -> seed = 221;
        case 85 -> seed = 242;
        case 86 -> seed = 232;
        case 87 -> seed = 200;
        case 88 -> seed = 87;
        case 89 -> seed = 34;
        case 90 -> seed = 73;
        case 91 -> seed = 42;
        case 92 -> seed = 61;
        case 93 -> seed = 70;
        case 94 -> seed = 205;
        case 95 -> seed = 215;
        case 96 -> seed = 36;
        case 97 -> seed = 155;
        case 98 -> seed = 60;
        case 99 -> seed = 164;
        case 100 -> seed = 53;
        case 101 -> seed = 173;
        case 102 -> seed = 88;
        case 103 -> seed = 229;
        case 104 -> seed = 68;
        case 105 -> seed = 244;
        case 106 -> seed = 175;
        case 107 -> seed = 51;
        case 108 -> seed = 154;
        case 109 -> seed = 132;
        case 110 -> seed = 74;
        case 111 -> seed = 193;
        case 112 -> seed = 137;
        case 113 -> seed = 233;
        case 114 -> seed = 91;
        case 115 -> seed = 198;
        case 116 -> seed = 22;
        case 117 -> seed = 220;
        case 118 -> seed = 20;
        case 119 -> seed = 169;
        case 120 -> seed = 250;
        case 121 -> seed = 178;
        case 122 -> seed = 25;
        case 123 -> seed = 160;
        case 124 -> seed = 206;
        case 125 -> seed = 222;
        case 126 -> seed = 122;
        case 127 -> seed = 225;
        case 128 -> seed = 138;
        case 129 -> seed = 103;
        case 130 -> seed = 161;
        case 131 -> seed = 89;
        case 132 -> seed = 55;
        case 133 -> seed = 31;
        case 134 -> seed = 179;
        case 135 -> seed = 17;
        case 136 -> seed = 50;
        case 137 -> seed = 63;
        case 138 -> seed = 76;
        case 139 -> seed = 92;
        case 140 -> seed = 190;
        case 141 -> seed = 35;
        case 142 -> seed = 197;
        case 143 -> seed = 202;
        case 144 -> seed = 97;
        case 145 -> seed = 177;
        case 146 -> seed = 7;
        case 147 -> seed = 107;
        case 148 -> seed = 125;
        case 149 -> seed = 8;
        case 150 -> seed = 72;
        case 151 -> seed = 171;
        case 152 -> seed = 11;
        case 153 -> seed = 114;
        case 154 -> seed = 207;
        case 155 -> seed = 6;
        case 156 -> seed = 246;
        case 157 -> seed = 105;
        case 158 -> seed = 119;
        case 159 -> seed = 126;
        case 160 -> seed = 219;
        case 161 -> seed = 112;
        case 162 -> seed = 142;
        case 163 -> seed = 187;
        case 164 -> seed = 12;
        case 165 -> seed = 40;
        case 166 -> seed = 218;
        case 167 -> seed = 172;
        case 168 -> seed = 135;
        case 169 -> seed = 113;
        case 170 -> seed = 211;
        case 171 -> seed = 150;
        case 172 -> seed = 23;
        case 173 -> seed = 2;
        case 174 -> seed = 64;
        case 175 -> seed = 195;
        case 176 -> seed = 14;
        case 177 -> seed = 27;
        case 178 -> seed = 167;
        case 179 -> seed = 254;
        case 180 -> seed = 47;
        case 181 -> seed = 196;
        case 182 -> seed = 212;
        case 183 -> seed = 80;
        case 184 -> seed = 62;
        case 185 -> seed = 201;
        case 186 -> seed = 144;
        case 187 -> seed = 133;
        case 188 -> seed = 170;
        case 189 -> seed = 156;
        case 190 -> seed = 21;
        case 191 -> seed = 30;
        case 192 -> seed = 48;
        case 193 -> seed = 234;
        case 194 -> seed = 208;
        case 195 -> seed = 90;
        case 196 -> seed = 216;
        case 197 -> seed = 4;
        case 198 -> seed = 158;
        case 199 -> seed = 120;
        case 200 -> seed = 253;
        case 201 -> seed = 255;
        case 202 -> seed = 115;
        case 203 -> seed = 235;
        case 204 -> seed = 43;
        case 205 -> seed = 139;
        case 206 -> seed = 10;
        case 207 -> seed = 79;
        case 208 -> seed = 183;
        case 209 -> seed = 100;
        case 210 -> seed = 0;
        case 211 -> seed = 5;
        case 212 -> seed = 209;
        case 213 -> seed = 59;
        case 214 -> seed = 146;
        case 215 -> seed = 124;
        case 216 -> seed = 238;
        case 217 -> seed = 94;
        case 218 -> seed = 121;
        case 219 -> seed = 66;
        case 220 -> seed = 199;
        case 221 -> seed = 67;
        case 222 -> seed = 28;
        case 223 -> seed = 19;
        case 224 -> seed = 249;
        case 225 -> seed = 174;
        case 226 -> seed = 38;
        case 227 -> seed = 181;
        case 228 -> seed = 37;
        case 229 -> seed = 251;
        case 230 -> seed = 157;
        case 231 -> seed = 57;
        case 232 -> seed = 129;
        case 233 -> seed = 85;
        case 234 -> seed = 111;
        case 235 -> seed = 16;
        case 236 -> seed = 230;
        case 237 -> seed = 145;
        case 238 -> seed = 75;
        case 239 -> seed = 159;
        case 240 -> seed = 98;
        case 241 -> seed = 176;
        case 242 -> seed = 141;
        case 243 -> seed = 239;
        case 244 -> seed = 184;
        case 245 -> seed = 128;
        case 246 -> seed = 39;
        case 247 -> seed = 77;
        case 248 -> seed = 104;
        case 249 -> seed = 226;
        case 250 -> seed = 117;
        case 251 -> seed = 18;
        case 252 -> seed = 240;
        case 253 -> seed = 116;
        case 254 -> seed = 217;
        default -> seed = 180;
      }

      int mixedKey = streamKey ^ key;
      int evenKey = (mixedKey & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys fed back from the decoded character.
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

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
