package com.intellij.ide.feedback.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.GuestBundle;
import com.intellij.ide.licensing.ProgressSource;
import com.intellij.ide.feedback.licensing.SessionException;
import com.intellij.ide.feedback.licensing.SessionResponse;
import com.intellij.ide.consent.CachedValue;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringTable extends ConsentDialogBase {
  @NotNull private final SessionResponse<CachedValue> response;
  private final boolean systemAccess;
  @Nullable private final String targetPath;
  private boolean ready;
  private Future<?> pending;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] table = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '$';
    int offset = -1;
    outer:
    while (true) {
      int mask = 110;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int chunkMask = mask;
        boolean checkEnd;
        if (length <= 1) {
          checkEnd = false;
        } else {
          checkEnd = true;
        }
        while (true) {
          if (checkEnd) {
            if (length <= index) {
              String decoded = new String(chars).intern();
              switch (currentPass) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[15];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              mask = 96;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int decodeMask = chunkMask;
          int decodeIndex = index;
          while (true) {
            char current = chars[decodeIndex];
            int rotation;
            switch (index % 7) {
              case 0:
                rotation = 36;
                break;
              case 1:
                rotation = 88;
                break;
              case 2:
                rotation = 91;
                break;
              case 3:
                rotation = 84;
                break;
              case 4:
                rotation = 84;
                break;
              case 5:
                rotation = 127;
                break;
              default:
                rotation = 53;
                break;
            }
            chars[decodeIndex] = (char) (current ^ (decodeMask ^ rotation));
            index++;
            if (chunkMask != 0) {
              checkEnd = true;
              break;
            }
            decodeMask = chunkMask;
            decodeIndex = chunkMask;
          }
        }
      }
    }
  }

  private static Exception unwrap(Exception exception2) {
    return exception2;
  }

  private static String decodeString(int slotSeed, int maskSeed, int key) {
      int slot = (slotSeed ^ key ^ 23628) & 65535;
      String cached = decodedStrings[slot];
      if (cached == null) {
          char[] chars = encodedStrings[slot].toCharArray();
          int shift = 213;
          switch (chars[0] & 255) {
              case 0:
                  shift = 170;
                  break;
              case 1:
                  shift = 16;
                  break;
              case 2:
                  shift = 164;
                  break;
              case 3:
                  shift = 166;
                  break;
              case 4:
                  shift = 52;
                  break;
              case 5:
                  shift = 69;
                  break;
              case 6:
                  shift = 143;
                  break;
              case 7:
                  shift = 123;
                  break;
              case 8:
                  shift = 254;
                  break;
              case 9:
                  shift = 176;
                  break;
              case 10:
                  shift = 147;
                  break;
              case 11:
                  shift = 149;
                  break;
              case 12:
                  shift = 118;
                  break;
              case 13:
                  shift = 209;
                  break;
              case 14:
                  shift = 248;
                  break;
              case 15:
                  shift = 177;
                  break;
              case 16:
                  shift = 41;
                  break;
              case 17:
                  shift = 244;
                  break;
              case 18:
                  shift = 207;
                  break;
              case 19:
                  shift = 96;
                  break;
              case 20:
                  shift = 252;
                  break;
              case 21:
                  shift = 245;
                  break;
              case 22:
                  shift = 127;
                  break;
              case 23:
                  shift = 237;
                  break;
              case 24:
                  shift = 6;
                  break;
              case 25:
                  shift = 36;
                  break;
              case 26:
                  shift = 88;
                  break;
              case 27:
                  shift = 64;
                  break;
              case 28:
                  shift = 236;
                  break;
              case 29:
                  shift = 122;
                  break;
              case 30:
                  shift = 116;
                  break;
              case 31:
                  shift = 137;
                  break;
              case 32:
                  shift = 81;
                  break;
              case 33:
                  shift = 45;
                  break;
              case 34:
                  shift = 156;
                  break;
              case 35:
                  shift = 9;
                  break;
              case 36:
                  shift = 132;
                  break;
              case 37:
                  shift = 119;
                  break;
              case 38:
                  shift = 199;
                  break;
              case 39:
                  shift = 67;
                  break;
              case 40:
                  shift = 148;
                  break;
              case 41:
                  shift = 15;
                  break;
              case 42:
                  shift = 188;
                  break;
              case 43:
                  shift = 174;
                  break;
              case 44:
                  shift = 82;
                  break;
              case 45:
                  shift = 121;
                  break;
              case 46:
                  shift = 40;
                  break;
              case 47:
                  shift = 219;
                  break;
              case 48:
                  shift = 172;
                  break;
              case 49:
                  shift = 239;
                  break;
              case 50:
                  shift = 35;
                  break;
              case 51:
                  shift = 109;
                  break;
              case 52:
                  shift = 51;
                  break;
              case 53:
                  shift = 180;
                  break;
              case 54:
                  shift = 200;
                  break;
              case 55:
                  shift = 7;
                  break;
              case 56:
                  shift = 178;
                  break;
              case 57:
                  shift = 44;
                  break;
              case 58:
                  shift = 240;
                  break;
              case 59:
                  shift = 253;
                  break;
              case 60:
                  shift = 241;
                  break;
              case 61:
                  shift = 63;
                  break;
              case 62:
                  shift = 228;
                  break;
              case 63:
                  shift = 76;
                  break;
              case 64:
                  shift = 167;
                  break;
              case 65:
                  shift = 129;
                  break;
              case 66:
                  shift = 136;
                  break;
              case 67:
                  shift = 17;
                  break;
              case 68:
                  shift = 59;
                  break;
              case 69:
                  shift = 8;
                  break;
              case 70:
                  shift = 111;
                  break;
              case 71:
                  shift = 115;
                  break;
              case 72:
                  shift = 201;
                  break;
              case 73:
                  shift = 198;
                  break;
              case 74:
                  shift = 183;
                  break;
              case 75:
                  shift = 110;
                  break;
              case 76:
                  shift = 163;
                  break;
              case 77:
                  shift = 38;
                  break;
              case 78:
                  shift = 192;
                  break;
              case 79:
                  shift = 235;
                  break;
              case 80:
                  shift = 217;
                  break;
              case 81:
                  shift = 155;
                  break;
              case 82:
                  shift = 211;
                  break;
              case 83:
                  shift = 189;
                  break;
              case 84:
                  shift = 46;
                  break;
              case 85:
                  shift = 98;
                  break;
              case 86:
                  shift = 31;
                  break;
              case 87:
                  shift = 103;
                  break;
              case 88:
                  shift = 78;
                  break;
              case 89:
                  shift = 247;
                  break;
              case 90:
                  shift = 159;
                  break;
              case 91:
                  shift = 87;
                  break;
              case 92:
                  shift = 216;
                  break;
              case 93:
                  shift = 104;
                  break;
              case 94:
                  shift = 139;
                  break;
              case 95:
                  shift = 144;
                  break;
              case 96:
                  shift = 84;
                  break;
              case 97:
                  shift = 26;
                  break;
              case 98:
                  shift = 251;
                  break;
              case 99:
                  shift = 125;
                  break;
              case 100:
                  shift = 66;
                  break;
              case 101:
                  shift = 168;
                  break;
              case 102:
                  shift = 12;
                  break;
              case 103:
                  shift = 61;
                  break;
              case 104:
                  shift = 165;
                  break;
              case 105:
                  shift = 107;
                  break;
              case 106:
                  shift = 89;
                  break;
              case 107:
                  shift = 157;
                  break;
              case 108:
                  shift = 43;
                  break;
              case 109:
                  shift = 250;
                  break;
              case 110:
                  shift = 70;
                  break;
              case 111:
                  shift = 77;
                  break;
              case 112:
                  shift = 21;
                  break;
              case 113:
                  shift = 179;
                  break;
              case 114:
                  shift = 135;
                  break;
              case 115:
                  shift = 194;
                  break;
              case 116:
                  shift = 5;
                  break;
              case 117:
                  shift = 173;
                  break;
              case 118:
                  shift = 28;
                  break;
              case 119:
                  shift = 73;
                  break;
              case 120:
                  shift = 79;
                  break;
              case 121:
                  shift = 221;
                  break;
              case 122:
                  shift = 225;
                  break;
              case 123:
                  shift = 226;
                  break;
              case 124:
                  shift = 58;
                  break;
              case 125:
                  shift = 133;
                  break;
              case 126:
                  shift = 91;
                  break;
              case 127:
                  shift = 191;
                  break;
              case 128:
                  shift = 113;
                  break;
              case 129:
                  shift = 227;
                  break;
              case 130:
                  shift = 160;
                  break;
              case 131:
                  shift = 93;
                  break;
              case 132:
                  shift = 114;
                  break;
              case 133:
                  shift = 1;
                  break;
              case 134:
                  shift = 124;
                  break;
              case 135:
                  shift = 14;
                  break;
              case 136:
                  shift = 131;
                  break;
              case 137:
                  shift = 20;
                  break;
              case 138:
                  shift = 196;
                  break;
              case 139:
                  shift = 47;
                  break;
              case 140:
                  shift = 145;
                  break;
              case 141:
                  shift = 71;
                  break;
              case 142:
                  shift = 72;
                  break;
              case 143:
                  shift = 185;
                  break;
              case 144:
                  shift = 85;
                  break;
              case 145:
                  shift = 223;
                  break;
              case 146:
                  shift = 33;
                  break;
              case 147:
                  shift = 39;
                  break;
              case 148:
                  shift = 57;
                  break;
              case 149:
                  shift = 193;
                  break;
              case 150:
                  shift = 162;
                  break;
              case 151:
                  shift = 195;
                  break;
              case 152:
                  shift = 187;
                  break;
              case 153:
                  shift = 10;
                  break;
              case 154:
                  shift = 169;
                  break;
              case 155:
                  shift = 220;
                  break;
              case 156:
                  shift = 18;
                  break;
              case 157:
                  shift = 50;
                  break;
              case 158:
                  shift = 49;
                  break;
              case 159:
                  shift = 30;
                  break;
              case 160:
                  shift = 53;
                  break;
              case 161:
                  shift = 99;
                  break;
              case 162:
                  shift = 142;
                  break;
              case 163:
                  shift = 242;
                  break;
              case 164:
                  shift = 181;
                  break;
              case 165:
                  shift = 205;
                  break;
              case 166:
                  shift = 25;
                  break;
              case 167:
                  shift = 80;
                  break;
              case 168:
                  shift = 222;
                  break;
              case 169:
                  shift = 48;
                  break;
              case 170:
                  shift = 214;
                  break;
              case 171:
                  shift = 233;
                  break;
              case 172:
                  shift = 112;
                  break;
              case 173:
                  shift = 60;
                  break;
              case 174:
                  shift = 255;
                  break;
              case 175:
                  shift = 151;
                  break;
              case 176:
                  shift = 101;
                  break;
              case 177:
                  shift = 65;
                  break;
              case 178:
                  shift = 175;
                  break;
              case 179:
                  shift = 95;
                  break;
              case 180:
                  shift = 204;
                  break;
              case 181:
                  shift = 234;
                  break;
              case 182:
                  shift = 231;
                  break;
              case 183:
                  shift = 92;
                  break;
              case 184:
                  shift = 102;
                  break;
              case 185:
                  shift = 229;
                  break;
              case 186:
                  shift = 22;
                  break;
              case 187:
                  shift = 97;
                  break;
              case 188:
                  shift = 128;
                  break;
              case 189:
                  shift = 243;
                  break;
              case 190:
                  shift = 186;
                  break;
              case 191:
                  shift = 140;
                  break;
              case 192:
                  shift = 152;
                  break;
              case 193:
                  shift = 130;
                  break;
              case 194:
                  shift = 86;
                  break;
              case 195:
                  shift = 56;
                  break;
              case 196:
                  shift = 146;
                  break;
              case 197:
                  shift = 153;
                  break;
              case 198:
                  shift = 120;
                  break;
              case 199:
                  shift = 62;
                  break;
              case 200:
                  shift = 249;
                  break;
              case 201:
                  shift = 100;
                  break;
              case 202:
                  shift = 171;
                  break;
              case 203:
                  shift = 246;
                  break;
              case 204:
                  shift = 206;
                  break;
              case 205:
                  shift = 90;
                  break;
              case 206:
                  shift = 23;
                  break;
              case 207:
                  shift = 202;
                  break;
              case 208:
                  shift = 34;
                  break;
              case 209:
                  shift = 154;
                  break;
              case 210:
                  shift = 230;
                  break;
              case 211:
                  shift = 106;
                  break;
              case 212:
                  shift = 218;
                  break;
              case 213:
                  shift = 13;
                  break;
              case 214:
                  shift = 184;
                  break;
              case 215:
                  shift = 74;
                  break;
              case 216:
                  shift = 126;
                  break;
              case 217:
                  shift = 190;
                  break;
              case 218:
                  shift = 94;
                  break;
              case 219:
                  shift = 32;
                  break;
              case 220:
                  shift = 11;
                  break;
              case 221:
                  shift = 138;
                  break;
              case 222:
                  shift = 29;
                  break;
              case 223:
                  shift = 27;
                  break;
              case 224:
                  shift = 203;
                  break;
              case 225:
                  shift = 83;
                  break;
              case 226:
                  shift = 232;
                  break;
              case 227:
                  shift = 215;
                  break;
              case 228:
                  shift = 158;
                  break;
              case 229:
                  shift = 55;
                  break;
              case 230:
                  shift = 105;
                  break;
              case 231:
                  shift = 68;
                  break;
              case 232:
                  shift = 2;
                  break;
              case 233:
                  shift = 238;
                  break;
              case 234:
                  shift = 208;
                  break;
              case 235:
                  shift = 212;
                  break;
              case 236:
                  shift = 150;
                  break;
              case 237:
                  shift = 117;
                  break;
              case 238:
                  shift = 42;
                  break;
              case 239:
                  shift = 108;
                  break;
              case 240:
                  shift = 75;
                  break;
              case 241:
                  shift = 37;
                  break;
              case 242:
                  shift = 3;
                  break;
              case 243:
                  shift = 19;
                  break;
              case 244:
                  shift = 224;
                  break;
              case 245:
                  shift = 161;
                  break;
              case 246:
                  shift = 182;
                  break;
              case 247:
                  shift = 134;
                  break;
              case 248:
                  shift = 24;
                  break;
              case 249:
                  shift = 4;
                  break;
              case 250:
                  shift = 210;
                  break;
              case 251:
                  shift = 141;
                  break;
              case 252:
                  shift = 0;
                  break;
              case 253:
                  shift = 54;
                  break;
              case 254:
                  shift = 197;
                  break;
          }
          char[] buffer = chars;
          int base = shift;
          int evenMask = ((maskSeed ^ key) & 255) - base;
          if (evenMask < 0) {
              evenMask += 256;
          }
          int oddMask = (((maskSeed ^ key) & 65535) >>> 8) - base;
          if (oddMask < 0) {
              oddMask += 256;
          }
          for (int position = 0; position < buffer.length; position++) {
              if (position % 2 == 0) {
                  buffer[position] = (char) (buffer[position] ^ evenMask);
                  evenMask = (((evenMask >>> 3) | (evenMask << 5)) ^ buffer[position]) & 255;
              } else {
                  buffer[position] = (char) (buffer[position] ^ oddMask);
                  oddMask = (((oddMask >>> 3) | (oddMask << 5)) ^ buffer[position]) & 255;
              }
          }
          decodedStrings[slot] = new String(buffer).intern();
      }
      return decodedStrings[slot];
  }

  public StringTable(RemoteSessionProxy establishment, @NotNull long session, @NotNull SessionResponse response, @Nullable boolean systemAccess, @Nullable String targetPath) {
    super(establishment);
    if (response == null) {
      throwArgument(0);
    }
    this.response = response;
    this.systemAccess = systemAccess;
    this.targetPath = targetPath;
  }

  @Nullable
  public String readString(long session) {
    try {
      long argKey = session ^ 0x4e2f376d0258L;
      Object target = ReflectionBridge.field(6529612309113177963L, session).get(this);
      Object[] args = ReflectionBridge.args(argKey);
      Method method = ReflectionBridge.method(6546337632539555521L, session);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void handleGuestBundle(GuestBundle bundle, long session) {
    try {
      Object[] args = ReflectionBridge.args(session ^ 0x3f34396d6c64L, bundle, false);
      Method method = ReflectionBridge.method(1544106390264333353L, session);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void applyGuestBundle(long key, GuestBundle bundle, boolean enabled) {
    try {
      long mixed = key ^ 0x2f6e4cd4b100L;
      long argKey = mixed >>> 16;
      int argChar = (int) (mixed << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      Object source;
      notifyListeners: {
        markReady: {
          boolean accepted;
          evaluated: {
            bundleChecked: {
              IllegalArgumentException failure;
              try {
                Object[] args = ReflectionBridge.args(argKey, (char) argChar);
                Method method = ReflectionBridge.method(8786729263715487728L, key);
                try {
                  accepted = (Boolean) method.invoke(bundle, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (bundles == null) {
                  break evaluated;
                }
                if (accepted) {
                  break bundleChecked;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw unwrap(caught);
                } catch (IllegalArgumentException inner) {
                  failure = inner;
                  throw unwrap(failure);
                }
              }
              try {
                ((Collection) ReflectionBridge.field(8781305163443879483L, key).get(this))
                    .forEach((Consumer<StateListener>) listener -> {
                      try {
                        long callKey = 58821464037760L;
                        long callMixed = callKey ^ 0x7e10d51dc219L;
                        long callArgKey = callMixed >>> 16;
                        int callArgChar = (int) (callMixed << 48 >>> 48);
                        Object holder = ReflectionBridge.field(1977932267225261862L, callKey)
                            .get(this);
                        Object[] holderArgs = ReflectionBridge.args(callArgKey, (char) callArgChar);
                        Method getter = ReflectionBridge.method(1733736940245248405L, callKey);
                        Object value;
                        try {
                          value = getter.invoke(holder, holderArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] valueArgs = ReflectionBridge.args(value);
                        Method notifier = ReflectionBridge.method(1991374404430315615L, callKey);
                        try {
                          notifier.invoke(listener, valueArgs);
                          return;
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    });
                break bundleChecked;
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw unwrap(failure);
            }
            try {
              ((Collection) ReflectionBridge.field(8781189123257232631L, key).get(this))
                  .forEach((Consumer<ConsentListener>) listener -> {
                    try {
                      long callKey = 12188247080803L;
                      long callMixed = callKey ^ 0x1d3157b824ddL;
                      Object[] callArgs = ReflectionBridge.args(callMixed >>> 16, bundle,
                          (char) (int) (callMixed << 48 >>> 48));
                      Method callee = ReflectionBridge.method(4437438233071173113L, callKey);
                      try {
                        callee.invoke(listener, callArgs);
                        return;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      throw rethrow(thrown);
                    }
                  });
              source = bundles;
              if (key < 0L) {
                break notifyListeners;
              }
              if (source == null) {
                break markReady;
              }
              Object[] args = ReflectionBridge.args(argKey, (char) argChar);
              Method method = ReflectionBridge.method(8786729263715487728L, key);
              try {
                accepted = (Boolean) method.invoke(bundle, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              throw unwrap(caught);
            }
          }
          try {
            if (accepted) {
              return;
            }
            ReflectionBridge.field(8721843086010591432L, key).setBoolean(this, true);
          } catch (IllegalArgumentException caught) {
            throw unwrap(caught);
          }
        }
        source = ReflectionBridge.field(8781189123257232631L, key).get(this);
      }
      ((Collection) source).forEach((Consumer<ConsentListener>) listener -> {
        try {
          long callKey = 12021647310678L;
          Object[] callArgs = ReflectionBridge.args(enabled, callKey ^ 0x348d45b3a9a6L);
          Method callee = ReflectionBridge.method(9052662991719673970L, callKey);
          try {
            callee.invoke(listener, callArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String describe(long session) {
    try {
      long nameKey = session ^ 0x175879bb7f9fL;
      long flagKey = session ^ 0x6037f59fd38aL;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      Object[] args = ReflectionBridge.args(nameKey);
      Method method = ReflectionBridge.method(2666221848314344736L, session);
      String name;
      CodeWithMeGuestBundle[] checkBundles;
      try {
        name = (String) method.invoke(this, args);
        checkBundles = bundles;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message;
      done: {
        IllegalArgumentException failure;
        withName: {
          IllegalArgumentException lookupFailure;
          IllegalArgumentException rethrown;
          failed: {
            String messageKey;
            Object[] messageArgs;
            keyChosen: {
              keyLoaded: {
                IllegalArgumentException error;
                try {
                  messageKey = name;
                  messageArgs = checkBundles;
                  if (session < 0L) {
                    break keyChosen;
                  }
                  if (messageArgs == null) {
                    break keyLoaded;
                  }
                  if (messageKey != null) {
                    break withName;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException inner) {
                    error = inner;
                    throw unwrap(error);
                  }
                }
                try {
                  messageKey = (String) ReflectionBridge.field(2666273557461416255L, session).get(this);
                  break keyLoaded;
                } catch (IllegalArgumentException caught) {
                  error = caught;
                }
                throw unwrap(error);
              }
              try {
                messageArgs = checkBundles;
              } catch (IllegalArgumentException caught) {
                lookupFailure = caught;
                break failed;
              }
            }
            String resolved;
            formatted: {
              plainFormat: {
                emptyArgs: {
                  defaultKey: {
                    try {
                      if (session < 0L) {
                        break plainFormat;
                      }
                      if (messageArgs == null) {
                        break emptyArgs;
                      }
                      if (messageKey == null) {
                        break defaultKey;
                      }
                    } catch (IllegalArgumentException caught) {
                      lookupFailure = caught;
                      break failed;
                    }
                    try {
                      resolved = (String) ReflectionBridge.field(2666273557461416255L, session)
                          .get(this);
                      break formatted;
                    } catch (IllegalArgumentException caught) {
                      rethrown = caught;
                      throw unwrap(rethrown);
                    }
                  }
                  messageKey = decodeString(-1910214180 + -(char) -2526, -1910214180 + -(char) -4, (int) session);
                }
                messageArgs = new Object[0];
              }
              resolved = IdeBundle.message(messageKey, messageArgs);
            }
            String detail = resolved;
            message = IdeBundle.message(decodeString(-1910214180 + -(char) -2527, -1910214180 + -(char) -3525, (int) session),
                new Object[]{detail, decodeString(-1910214180 + -(char) -2524, -1910345250 - -(char) -14772, (int) session),
                    decodeString(-1910214180 + -(char) -2525, -1910345250 - -(char) -21190, (int) session)});
            try {
              if (session > 0L && checkBundles == null) {
                break withName;
              }
              break done;
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(lookupFailure);
          } catch (IllegalArgumentException caught) {
            rethrown = caught;
          }
          throw unwrap(rethrown);
        }
        negative: {
          try {
            Object[] flagArgs = ReflectionBridge.args(flagKey);
            Method flagMethod = ReflectionBridge.method(2666381158293257688L, session);
            boolean positive;
            try {
              positive = (Boolean) flagMethod.invoke(this, flagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!positive) {
              break negative;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
          message = IdeBundle.message(decodeString(-1910214180 + -(char) -2530, 1910345250 - (char) -1646, (int) session),
              new Object[]{name});
          if (session < 0L || checkBundles != null) {
            break done;
          }
        }
        message = IdeBundle.message(decodeString(-1910214180 + -(char) -2531, -1910345250 - -(char) -20503, (int) session),
            new Object[]{name});
      }
      try {
        String result = message;
        if (session > 0L && result == null) {
          Object[] reportArgs = ReflectionBridge.args(1);
          Method reporter = ReflectionBridge.method(2666983124950323407L, session);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean readFlag(long session) {
    try {
      long argKey = session ^ 0x44182f47668bL;
      Object target = ReflectionBridge.field(-3045641182507497395L, session).get(this);
      Object[] args = ReflectionBridge.args(argKey);
      Method method = ReflectionBridge.method(-3085781383484543482L, session);
      try {
        return (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void assignSession(@NotNull String sessionID, long session, char role) {
    try {
      long combined = session << 16 | (long) role << 48 >>> 48;
      long lookupKey = combined ^ 0xeee6c955b2fL;
      long wrapKey = combined ^ 0x62590d9f7f3dL;
      long reportKey = combined ^ 0x12a1995d6bddL;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      try {
        if (sessionID == null) {
          Object[] args = ReflectionBridge.args(2);
          Method method = ReflectionBridge.method(9128821298054122364L, combined);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (SessionException caught) {
        throw unwrap(caught);
      }
      SessionException failure;
      handleFailure: {
        Object target;
        Object[] args;
        invoke: {
          lookup: {
            SessionException thirdFailure;
            rethrowThird: {
              SessionException secondFailure;
              rethrowSecond: {
                SessionException firstFailure;
                rethrowFirst: {
                  try {
                    target = this;
                    if (session >= 0L) {
                      if (bundles == null) {
                        break lookup;
                      }
                      try {
                        if (false) {
                          throw (SessionException) null;
                        }
                        target = ReflectionBridge.field(9128923088410443890L, combined).get(target);
                      } catch (SessionException caught) {
                        firstFailure = caught;
                        break rethrowFirst;
                      }
                    }
                    try {
                      if ((Future) target != null) {
                        try {
                          target = this;
                          args = bundles;
                          if (session <= 0L) {
                            break invoke;
                          }
                          if (args == null) {
                            break lookup;
                          }
                          try {
                            Object running = ReflectionBridge.field(9128923088410443890L,
                                combined).get(target);
                            Object[] doneArgs = ReflectionBridge.noArgs();
                            Method isDone = ReflectionBridge.method(9032788393195446886L,
                                combined);
                            boolean finished;
                            try {
                              finished = (Boolean) isDone.invoke(running, doneArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (!finished) {
                              Object unfinished = ReflectionBridge.field(9128923088410443890L,
                                  combined).get(this);
                              Object[] cancelArgs = ReflectionBridge.args(true);
                              Method cancel = ReflectionBridge.method(9067041397216692049L,
                                  combined);
                              try {
                                cancel.invoke(unfinished, cancelArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                            }
                          } catch (SessionException caught) {
                            thirdFailure = caught;
                            break rethrowThird;
                          }
                        } catch (SessionException caught) {
                          secondFailure = caught;
                          break rethrowSecond;
                        }
                      }
                    } catch (SessionException caught) {
                      firstFailure = caught;
                      break rethrowFirst;
                    }
                  } catch (SessionException caught) {
                    try {
                      throw unwrap(caught);
                    } catch (SessionException inner) {
                      firstFailure = inner;
                      break rethrowFirst;
                    }
                  }
                  try {
                    if (false) {
                      throw (SessionException) null;
                    }
                    target = this;
                    break lookup;
                  } catch (SessionException caught) {
                    failure = caught;
                    break handleFailure;
                  }
                }
                try {
                  throw unwrap(firstFailure);
                } catch (SessionException caught) {
                  secondFailure = caught;
                }
              }
              try {
                throw unwrap(secondFailure);
              } catch (SessionException caught) {
                thirdFailure = caught;
              }
            }
            throw unwrap(thirdFailure);
          }
          try {
            if (false) {
              throw (SessionException) null;
            }
            target = ReflectionBridge.field(9129307769062007623L, combined).get(target);
            args = ReflectionBridge.args(lookupKey, sessionID);
          } catch (SessionException caught) {
            failure = caught;
            break handleFailure;
          }
        }
        try {
          Method method = ReflectionBridge.method(9086756793095433069L, combined);
          Object receiver = target;
          Object[] callArgs = args;
          ProgressSource progress;
          try {
            progress = (ProgressSource) method.invoke(receiver, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = ReflectionBridge.args(progress, wrapKey);
          Method wrap = ReflectionBridge.method(9130971628814999899L, combined);
          Object started;
          try {
            started = wrap.invoke(this, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ReflectionBridge.field(9128923088410443890L, combined).set(this, started);
          return;
        } catch (SessionException caught) {
          failure = caught;
        }
      }
      Object[] convertArgs = ReflectionBridge.args(failure);
      Method convert = ReflectionBridge.method(9086028399877933515L, combined);
      Object converted;
      try {
        converted = convert.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionBridge.args(converted, reportKey);
      Method report = ReflectionBridge.method(9128949349386740016L, combined);
      try {
        report.invoke(this, reportArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isSet(long session) {
    try {
      return ReflectionBridge.field(-681338315215239756L, session).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean checkFlag(long session, char idx) {
    try {
      return ReflectionBridge.field(1818329242691946750L, session << 16 | (long) idx << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void broadcast(long sessionID) {
    try {
      ((Collection) ReflectionBridge.field(-1855429430189952150L, sessionID).get(this))
          .forEach((Consumer<ConsentListener>) listener -> {
            try {
              long callKey = 16578492867617L;
              Object[] callArgs = ReflectionBridge.args(this, callKey ^ 0x3e2a03de8ccL);
              Method callee = ReflectionBridge.method(-6424873961326188193L, callKey);
              try {
                callee.invoke(listener, callArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void prepare(long session) {
    try {
      long startKey = session ^ 0x44b60e05c232L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      StringTable receiver;
      Object source;
      start: {
        createSource: {
          afterCancel: {
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            rethrowFailure: {
              IllegalArgumentException firstFailure;
              rethrowFirst: {
                try {
                  receiver = this;
                  if (bundles == null) {
                    break createSource;
                  }
                  if ((Future) ReflectionBridge.field(-4955338321239423495L, session).get(receiver)
                      == null) {
                    break afterCancel;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException inner) {
                    firstFailure = inner;
                    break rethrowFirst;
                  }
                }
                try {
                  try {
                    receiver = this;
                    source = bundles;
                    if (session <= 0L) {
                      break start;
                    }
                    if (source == null) {
                      break createSource;
                    }
                  } catch (IllegalArgumentException caught) {
                    firstFailure = caught;
                    break rethrowFirst;
                  }
                  Object running = ReflectionBridge.field(-4955338321239423495L, session).get(receiver);
                  Object[] doneArgs = ReflectionBridge.noArgs();
                  Method isDone = ReflectionBridge.method(-5129177710536792083L, session);
                  boolean finished;
                  try {
                    finished = (Boolean) isDone.invoke(running, doneArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (finished) {
                    break afterCancel;
                  }
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  break rethrowFailure;
                }
                try {
                  Object unfinished = ReflectionBridge.field(-4955338321239423495L, session).get(this);
                  Object[] cancelArgs = ReflectionBridge.args(true);
                  Method cancel = ReflectionBridge.method(-5161139195449113894L, session);
                  try {
                    cancel.invoke(unfinished, cancelArgs);
                    break afterCancel;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  rethrown = caught;
                  throw unwrap(rethrown);
                }
              }
              try {
                throw unwrap(firstFailure);
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
            }
            try {
              throw unwrap(failure);
            } catch (IllegalArgumentException caught) {
              rethrown = caught;
            }
            throw unwrap(rethrown);
          }
          receiver = this;
        }
        Object[] createArgs = ReflectionBridge.noArgs();
        Method create = ReflectionBridge.method(-4924707437355320849L, session);
        try {
          source = create.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] launchArgs = ReflectionBridge.args(startKey, source, true);
      Method launch = ReflectionBridge.method(-4955156861625734529L, session);
      StringTable target = receiver;
      try {
        launch.invoke(target, launchArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwArgument(int index) {
    try {
      long key = 75524153054480L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      String format;
      chooseFormat: {
        try {
          switch (index) {
            case 1:
              break;
            default:
              format = decodeString(1448192430 - (char) -8108, 1448061360 + (char) -2976, (int) key);
              break chooseFormat;
          }
        } catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
        format = decodeString(1448192430 - (char) -8109, 1448192430 - (char) -10133, (int) key);
      }
      int argCount;
      sizeArgs: {
        IllegalArgumentException failure;
        try {
          argCount = index;
          if (bundles == null) {
            break sizeArgs;
          }
          switch (argCount) {
            case 1:
              argCount = 2;
              break sizeArgs;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw unwrap(caught);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw unwrap(failure);
          }
        }
        try {
          argCount = 3;
          break sizeArgs;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      Object[] formatArgs;
      argsFilled: {
        IllegalArgumentException failure;
        secondArg: {
          IllegalArgumentException pendingFailure;
          rethrowPending: {
            firstArg: {
              IllegalArgumentException firstFailure;
              rethrowFirst: {
                try {
                  formatArgs = new Object[argCount];
                  if (bundles == null) {
                    break argsFilled;
                  }
                  switch (index) {
                    case 1:
                      break firstArg;
                    case 2:
                      break secondArg;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException inner) {
                    firstFailure = inner;
                    break rethrowFirst;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decodeString(1448192430 - (char) -8102, -1448192430 - -(char) -2681, (int) key);
                    if (bundles == null) {
                      break firstArg;
                    }
                    break argsFilled;
                  } catch (IllegalArgumentException caught) {
                    firstFailure = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  pendingFailure = caught;
                  break rethrowPending;
                }
              }
              try {
                throw unwrap(firstFailure);
              } catch (IllegalArgumentException caught) {
                pendingFailure = caught;
                break rethrowPending;
              }
            }
            try {
              try {
                formatArgs[0] = decodeString(1448192430 - (char) -8103, -1448061360 + -(char) -2653, (int) key);
                if (bundles == null) {
                  break secondArg;
                }
                break argsFilled;
              } catch (IllegalArgumentException caught) {
                pendingFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(pendingFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[0] = decodeString(1448192430 - (char) -8104, -1448192430 - -(char) -7210, (int) key);
          break argsFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      secondSlot: {
        IllegalArgumentException failure;
        try {
          switch (index) {
            case 1:
              break;
            default:
              formatArgs[1] = decodeString(1448192430 - (char) -8105, -1448061360 + -(char) -3507, (int) key);
              if (bundles == null) {
                break;
              }
              break secondSlot;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw unwrap(caught);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[1] = decodeString(1448192430 - (char) -8098, -1448192430 - -(char) -14962, (int) key);
          break secondSlot;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      thirdSlot: {
        IllegalArgumentException failure;
        fillThird: {
          IllegalArgumentException pendingFailure;
          rethrowPending: {
            try {
              switch (index) {
                case 1:
                  break;
                case 2:
                  break fillThird;
                default:
                  formatArgs[2] = decodeString(1448192430 - (char) -8099, -1448192430 - -(char) -11072, (int) key);
                  if (bundles == null) {
                    break;
                  }
                  break thirdSlot;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              } catch (IllegalArgumentException inner) {
                pendingFailure = inner;
                break rethrowPending;
              }
            }
            try {
              try {
                if (bundles == null) {
                  break fillThird;
                }
                break thirdSlot;
              } catch (IllegalArgumentException caught) {
                pendingFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(pendingFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[2] = decodeString(1448192430 - (char) -8100, 1448061360 + (char) -5008, (int) key);
          break thirdSlot;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      RuntimeException error;
      build: {
        String message;
        try {
          message = String.format(format, formatArgs);
          switch (index) {
            case 1:
              break;
            default:
              error = new IllegalArgumentException(message);
              break build;
          }
        } catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
