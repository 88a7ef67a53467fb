package com.intellij.ide.activation.reflect;

import com.intellij.dates.DateProvider;
import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.activation.Description;
import com.intellij.ide.activation.Item;
import com.intellij.ide.dialogs.BindingKey;
import com.intellij.ide.dialogs.Resolver;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;

final class root extends StartupComponentLoader {
  private final boolean enabled;
  private final boolean visible;


  final FeedbackReporter owner;
  private static final String[] encodedStrings6;
  private static final String[] decodedStrings4;

  // Unpacks the encrypted string table; the second part uses its own key.
  static {
    String[] parts = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = ')';
    int pos = -1;
    int key = 88;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 92;
            break;
          case 2:
            mask = 23;
            break;
          case 3:
            mask = 121;
            break;
          case 4:
            mask = 20;
            break;
          case 5:
            mask = 73;
            break;
          default:
            mask = 80;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      parts[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (key == 89) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      partLength = '\u0016';
      pos = -1;
      key = 89;
    }
    encodedStrings6 = parts;
    decodedStrings4 = new String[7];
  }

  root(FeedbackReporter owner, String argument, ActivationClient value0, @NotNull BindingKey value1, @NotNull Resolver value2, long seed, @NlsContexts.DetailedDescription Description value5, @NlsContexts.DetailedDescription String value4) {
    super(owner, argument, value0, value1, value2, seed ^ 0x1311c3833b30L, value5,
        checkPermission((int) ((seed ^ 0x28c88bd5c5b2L) >>> 32), value4, (int) ((seed ^ 0x28c88bd5c5b2L) << 32 >>> 48), (short) ((seed ^ 0x28c88bd5c5b2L) << 48 >>> 48)) ? null : value4);
    this.owner = owner;
    try {
      try {
        enabled = (boolean) ReflectionHelper.findMethod(-4308071974146898156L, seed).invoke(null, ReflectionHelper.args(value4, seed ^ 0x508d5122415eL));
        visible = (boolean) ReflectionHelper.findMethod(-4307987726570542126L, seed).invoke(null, ReflectionHelper.args(value4, seed ^ 0x7ed1c03cf517L));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void scheduleStart(boolean value0, long seed) {
    try {
      String flag = ClientInfo.flag();
      if (flag != null) return;
      if (!value0) {
        Object found = this;
        if (seed > 0L) {
          if (!ReflectionHelper.findField(-6149681250831762257L, seed).getBoolean(this) && !ReflectionHelper.findField(-6150733462604586351L, seed).getBoolean(this)) {
            super.scheduleStart(value0, seed);
            return;
          }
          found = ReflectionHelper.findMethod(-5815246136770366467L, seed).invoke(ReflectionHelper.findField(-5808109625725012221L, seed).get(ReflectionHelper.findField(-6150711249107969639L, seed).get(this)), ReflectionHelper.args(seed ^ 0x7b9a8468c956L));
        }
        Item icon = (Item) found;
        Object source = icon;
        if (seed >= 0L && icon != null) {
          source = ReflectionHelper.findMethod(-5808628843697114787L, seed).invoke(icon, ReflectionHelper.noArgs());
        }
        DateProvider dates = (DateProvider) source;
        Invoker i;
        if (dates != null) {
          Object target = ReflectionHelper.findField(-6150711249107969639L, seed).get(this);
          Object models = ReflectionHelper.findField(-5808109625725012221L, seed).get(ReflectionHelper.findField(-6150711249107969639L, seed).get(this));
          Object key = ReflectionHelper.findMethod(-5816911492597831730L, seed).invoke(models, ReflectionHelper.args(seed ^ 0x145fe3806508L));
          i = (Invoker) ReflectionHelper.findMethod(-5800861483671672915L, seed).invoke(target, ReflectionHelper.args(key, seed ^ 0x8cb485e3ccdL, icon));
        } else {
          i = (Invoker) ReflectionHelper.findField(-5801189272403466554L, seed).get(null);
        }
        Object accepted = null;
        if (seed >= 0L) {
          long check = seed ^ 0x384d070596bL;
          accepted = ReflectionHelper.findMethod(-5809024982895833339L, seed).invoke(i, ReflectionHelper.args((int) (check >>> 32), (int) (check << 32 >>> 48), (short) (check << 48 >>> 48)));
        }
        // When the check fails, the start is handed to the application instead of the parent.
        if (!(boolean) accepted) {
          Application application = ApplicationManager.getApplication();
          ReflectionHelper.findMethod(-5824982489888916247L, seed).invoke(application, ReflectionHelper.args((Runnable) this::notifyChanged));
          return;
        }
      }
      super.scheduleStart(value0, seed);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean checkPermission(int arg, String name, int arg2, short arg3) {
    try {
      long seed = ((long) (arg) << 32) | ((long) (arg2) << 48 >>> 32) | ((long) (arg3) << 48 >>> 48);
      String flag = ClientInfo.flag();
      boolean result = (boolean) ReflectionHelper.findMethod(109370164599669414L, seed).invoke(null, ReflectionHelper.args(name, seed ^ 0x7845daf784ecL));
      if (flag != null || result) return result;
      return (boolean) ReflectionHelper.findMethod(109453308670832224L, seed).invoke(null, ReflectionHelper.args(name, seed ^ 0x56194be930a5L));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean matchesName(String str, long seed) {
    try {
      return (boolean) ReflectionHelper.findMethod(-9183110221638830058L, seed).invoke(null, ReflectionHelper.args(decodeString7(-672258030 - 11376, -672258030 - 14389, (int) seed), str));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean checkFlag(String str, long seed) {
    try {
      return (boolean) ReflectionHelper.findMethod(3802770592779455583L, seed).invoke(null, ReflectionHelper.args(decodeString7(1190377740 - 26914, 1190377740 - (char) -20605, (int) seed), str));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void notifyChanged() {
    try {
      Object color = ReflectionHelper.findField(-4738792502785962751L, 60690322274934L).get(this);
      Object box = ReflectionHelper.findMethod(-4922362213183565135L, 60690322274934L).invoke(color, ReflectionHelper.args(60690322274934L ^ 0x455a9a6c50c5L));
      Object color2 = ReflectionHelper.findField(-4738792502785962751L, 60690322274934L).get(this);
      Object palette = ReflectionHelper.findField(-4900665200889224293L, 60690322274934L).get(color2);
      Object item = ReflectionHelper.findMethod(-4903580561021460879L, 60690322274934L).invoke(palette, ReflectionHelper.args(60690322274934L ^ 0x1805bb6aa781L));
      ReflectionHelper.findMethod(-4922380849649618682L, 60690322274934L).invoke(box, ReflectionHelper.args(item, false, ReflectionHelper.findField(-4738893572032727543L, 60690322274934L).getBoolean(this), 60690322274934L ^ 0x1c319967cc77L));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decrypts an entry of the string table once and caches it.
  private static java.lang.String decodeString7(int seed, int seed2, int seed3) {
    String s;
    int a = (seed ^ seed3);
    int b = (seed2 ^ seed3);
    int index = ((a ^ 0x7a80) & 65535);
    if ((decodedStrings4[index] == null)) {
      char[] chars = encodedStrings6[index].toCharArray();
      int sum;
      switch (chars[0] & 255) {
        case 0: sum = 148; break;
        case 1: sum = 40; break;
        case 2: sum = 203; break;
        case 3: sum = 198; break;
        case 4: sum = 5; break;
        case 5: sum = 67; break;
        case 6: sum = 76; break;
        case 7: sum = 186; break;
        case 8: sum = 244; break;
        case 9: sum = 86; break;
        case 10: sum = 25; break;
        case 11: sum = 59; break;
        case 12: sum = 252; break;
        case 13: sum = 7; break;
        case 14: sum = 127; break;
        case 15: sum = 233; break;
        case 16: sum = 235; break;
        case 17: sum = 38; break;
        case 18: sum = 20; break;
        case 19: sum = 224; break;
        case 20: sum = 191; break;
        case 21: sum = 44; break;
        case 22: sum = 99; break;
        case 23: sum = 75; break;
        case 24: sum = 121; break;
        case 25: sum = 137; break;
        case 26: sum = 176; break;
        case 27: sum = 30; break;
        case 28: sum = 170; break;
        case 29: sum = 141; break;
        case 30: sum = 42; break;
        case 31: sum = 89; break;
        case 32: sum = 143; break;
        case 33: sum = 79; break;
        case 34: sum = 49; break;
        case 35: sum = 163; break;
        case 36: sum = 216; break;
        case 37: sum = 60; break;
        case 38: sum = 62; break;
        case 39: sum = 183; break;
        case 40: sum = 113; break;
        case 41: sum = 29; break;
        case 42: sum = 128; break;
        case 43: sum = 228; break;
        case 44: sum = 185; break;
        case 45: sum = 91; break;
        case 46: sum = 131; break;
        case 47: sum = 80; break;
        case 48: sum = 109; break;
        case 49: sum = 8; break;
        case 50: sum = 14; break;
        case 51: sum = 140; break;
        case 52: sum = 168; break;
        case 53: sum = 211; break;
        case 54: sum = 234; break;
        case 55: sum = 37; break;
        case 56: sum = 28; break;
        case 57: sum = 201; break;
        case 58: sum = 144; break;
        case 59: sum = 178; break;
        case 60: sum = 230; break;
        case 61: sum = 22; break;
        case 62: sum = 57; break;
        case 63: sum = 45; break;
        case 64: sum = 208; break;
        case 65: sum = 17; break;
        case 66: sum = 167; break;
        case 67: sum = 84; break;
        case 68: sum = 240; break;
        case 69: sum = 21; break;
        case 70: sum = 77; break;
        case 71: sum = 154; break;
        case 72: sum = 218; break;
        case 73: sum = 123; break;
        case 74: sum = 196; break;
        case 75: sum = 171; break;
        case 76: sum = 161; break;
        case 77: sum = 85; break;
        case 78: sum = 180; break;
        case 79: sum = 12; break;
        case 80: sum = 18; break;
        case 81: sum = 51; break;
        case 82: sum = 212; break;
        case 83: sum = 24; break;
        case 84: sum = 36; break;
        case 85: sum = 135; break;
        case 86: sum = 100; break;
        case 87: sum = 92; break;
        case 88: sum = 150; break;
        case 89: sum = 219; break;
        case 90: sum = 133; break;
        case 91: sum = 226; break;
        case 92: sum = 162; break;
        case 93: sum = 200; break;
        case 94: sum = 120; break;
        case 95: sum = 238; break;
        case 96: sum = 188; break;
        case 97: sum = 199; break;
        case 98: sum = 251; break;
        case 99: sum = 236; break;
        case 100: sum = 194; break;
        case 101: sum = 202; break;
        case 102: sum = 192; break;
        case 103: sum = 225; break;
        case 104: sum = 179; break;
        case 105: sum = 122; break;
        case 106: sum = 0; break;
        case 107: sum = 111; break;
        case 108: sum = 47; break;
        case 109: sum = 195; break;
        case 110: sum = 112; break;
        case 111: sum = 181; break;
        case 112: sum = 110; break;
        case 113: sum = 247; break;
        case 114: sum = 193; break;
        case 115: sum = 58; break;
        case 116: sum = 10; break;
        case 117: sum = 250; break;
        case 118: sum = 157; break;
        case 119: sum = 34; break;
        case 120: sum = 119; break;
        case 121: sum = 104; break;
        case 122: sum = 237; break;
        case 123: sum = 254; break;
        case 124: sum = 48; break;
        case 125: sum = 11; break;
        case 126: sum = 54; break;
        case 127: sum = 223; break;
        case 128: sum = 61; break;
        case 129: sum = 149; break;
        case 130: sum = 39; break;
        case 131: sum = 43; break;
        case 132: sum = 220; break;
        case 133: sum = 132; break;
        case 134: sum = 184; break;
        case 135: sum = 151; break;
        case 136: sum = 249; break;
        case 137: sum = 207; break;
        case 138: sum = 255; break;
        case 139: sum = 13; break;
        case 140: sum = 15; break;
        case 141: sum = 41; break;
        case 142: sum = 187; break;
        case 143: sum = 93; break;
        case 144: sum = 197; break;
        case 145: sum = 241; break;
        case 146: sum = 215; break;
        case 147: sum = 72; break;
        case 148: sum = 105; break;
        case 149: sum = 189; break;
        case 150: sum = 165; break;
        case 151: sum = 9; break;
        case 152: sum = 26; break;
        case 153: sum = 126; break;
        case 154: sum = 177; break;
        case 155: sum = 142; break;
        case 156: sum = 190; break;
        case 157: sum = 138; break;
        case 158: sum = 81; break;
        case 159: sum = 101; break;
        case 160: sum = 53; break;
        case 161: sum = 103; break;
        case 162: sum = 52; break;
        case 163: sum = 71; break;
        case 164: sum = 246; break;
        case 165: sum = 4; break;
        case 166: sum = 63; break;
        case 167: sum = 114; break;
        case 168: sum = 245; break;
        case 169: sum = 227; break;
        case 170: sum = 206; break;
        case 171: sum = 209; break;
        case 172: sum = 153; break;
        case 173: sum = 1; break;
        case 174: sum = 35; break;
        case 175: sum = 139; break;
        case 176: sum = 116; break;
        case 177: sum = 243; break;
        case 178: sum = 90; break;
        case 179: sum = 74; break;
        case 180: sum = 27; break;
        case 181: sum = 158; break;
        case 182: sum = 96; break;
        case 183: sum = 6; break;
        case 184: sum = 182; break;
        case 185: sum = 129; break;
        case 186: sum = 174; break;
        case 187: sum = 50; break;
        case 188: sum = 87; break;
        case 189: sum = 214; break;
        case 190: sum = 32; break;
        case 191: sum = 33; break;
        case 192: sum = 222; break;
        case 193: sum = 66; break;
        case 194: sum = 229; break;
        case 195: sum = 232; break;
        case 196: sum = 160; break;
        case 197: sum = 156; break;
        case 198: sum = 136; break;
        case 199: sum = 102; break;
        case 200: sum = 3; break;
        case 201: sum = 231; break;
        case 202: sum = 46; break;
        case 203: sum = 55; break;
        case 204: sum = 68; break;
        case 205: sum = 2; break;
        case 206: sum = 70; break;
        case 207: sum = 88; break;
        case 208: sum = 204; break;
        case 209: sum = 78; break;
        case 210: sum = 73; break;
        case 211: sum = 64; break;
        case 212: sum = 19; break;
        case 213: sum = 94; break;
        case 214: sum = 95; break;
        case 215: sum = 124; break;
        case 216: sum = 210; break;
        case 217: sum = 166; break;
        case 218: sum = 152; break;
        case 219: sum = 169; break;
        case 220: sum = 164; break;
        case 221: sum = 108; break;
        case 222: sum = 83; break;
        case 223: sum = 130; break;
        case 224: sum = 159; break;
        case 225: sum = 97; break;
        case 226: sum = 147; break;
        case 227: sum = 248; break;
        case 228: sum = 205; break;
        case 229: sum = 115; break;
        case 230: sum = 213; break;
        case 231: sum = 98; break;
        case 232: sum = 134; break;
        case 233: sum = 172; break;
        case 234: sum = 118; break;
        case 235: sum = 31; break;
        case 236: sum = 242; break;
        case 237: sum = 16; break;
        case 238: sum = 125; break;
        case 239: sum = 175; break;
        case 240: sum = 117; break;
        case 241: sum = 155; break;
        case 242: sum = 65; break;
        case 243: sum = 82; break;
        case 244: sum = 107; break;
        case 245: sum = 145; break;
        case 246: sum = 173; break;
        case 247: sum = 56; break;
        case 248: sum = 146; break;
        case 249: sum = 69; break;
        case 250: sum = 106; break;
        case 251: sum = 253; break;
        case 252: sum = 221; break;
        case 253: sum = 23; break;
        case 254: sum = 239; break;
        default: sum = 217; break;
      }
      int sumLow = (b & 255) - sum;
      if (sumLow < 0) {
        sumLow += 256;
      }
      int sumHigh = ((b & 65535) >>> 8) - sum;
      if (sumHigh < 0) {
        sumHigh += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int x = i % 2;
        if (x == 0) {
          chars[i] = (char) (chars[i] ^ sumLow);
          sumLow = ((chars[i] ^
              (sumLow >>> 3 | sumLow << 5)) & 255);
        } else {
          chars[i] = (char) (chars[i] ^ sumHigh);
          sumHigh = ((chars[i] ^
              (sumHigh >>> 3 | sumHigh << 5)) & 255);
        }
      }
      decodedStrings4[index] = new String(chars).intern();
    }
    s = decodedStrings4[index];
    return s;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
