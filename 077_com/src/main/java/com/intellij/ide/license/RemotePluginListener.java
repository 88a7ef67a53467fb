package com.intellij.ide.license;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectiveCalls;

public class RemotePluginListener implements DynamicPluginListener {

  private final AtomicBoolean started;
  private final AtomicBoolean closing;
  private final Set<PluginId> pluginIds;
  final PluginListenerHost entry;

  protected RemotePluginListener(long key, PluginListenerHost entry) {
    try {
      this.entry = entry;
      started = new AtomicBoolean(false);
      closing = new AtomicBoolean(false);
      pluginIds = (Set<PluginId>) call(null, ReflectiveCalls.args(new HashSet<PluginId>()), ReflectiveCalls.method(-1391715801176417835L, key));
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 103074991190286L;
      long sendKey = key ^ 0x25844c95d9dcL;
      if (pluginDescriptor == null) {
        call(null, ReflectiveCalls.args(0), ReflectiveCalls.method(3730303966909561616L, key));
      }
      Object ids = call(null, ReflectiveCalls.args(pluginDescriptor.getPluginId()), ReflectiveCalls.method(3689006430072686574L, key));
      call(this, ReflectiveCalls.args(ids, sendKey), ReflectiveCalls.method(3731041447520478732L, key));
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 73530606525752L;
      long sendKey = key ^ 0x3adb650775eaL;
      if (pluginDescriptor == null) {
        call(null, ReflectiveCalls.args(1), ReflectiveCalls.method(-6921279536792512730L, key));
      }
      Object ids = call(null, ReflectiveCalls.args(pluginDescriptor.getPluginId()), ReflectiveCalls.method(-6987364978322838568L, key));
      call(this, ReflectiveCalls.args(ids, sendKey), ReflectiveCalls.method(-6921666272729691590L, key));
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  void sendPluginSet(Set<PluginId> pluginIds, long unixSeconds) {
    try {
      long notifyKey = unixSeconds ^ 0x1fa3cdfc2728L;
      long delay = (Long) call(ReflectiveCalls.field(-1577647926683127511L, unixSeconds).get(this), ReflectiveCalls.args(pluginIds), ReflectiveCalls.method(-1578105716882147523L, unixSeconds));
      call(this, ReflectiveCalls.args(pluginIds, delay, notifyKey), ReflectiveCalls.method(-1518372128108627810L, unixSeconds));
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  void maybeNotify(Set<PluginId> pluginIds, long delay, long key) {
    try {
      long scheduleKey = key ^ 0x3988e145b174L;
      String[] flags = PluginListenerHost.controlFlags();
      boolean result = (Boolean) call(ReflectiveCalls.field(-3660786082019394728L, key).get(this), ReflectiveCalls.args(pluginIds), ReflectiveCalls.method(-3660811619570023513L, key));
      if (flags == null) {
        if (!result) return;
        result = (Boolean) call(ReflectiveCalls.field(-3660628677518598062L, key).get(this), ReflectiveCalls.args(true), ReflectiveCalls.method(-3583907981490326650L, key));
      }
      if (!result) {
        call(null, ReflectiveCalls.args(delay, (Runnable)this::flushSnapshot, scheduleKey), ReflectiveCalls.method(-3631518075864937269L, key));
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void processEntry(char interval, int delay, int initialDelay, Set<PluginId> initialIds) {
    try {
      // The three parameters together carry the key for the reflective lookups.
      long key = (long) interval << 48 | (long) delay << 32 >>> 16 | (long) initialDelay << 48 >>> 48;
      long hostKey = key ^ 0x6f4eb8eb98abL;
      long handOffKey = key ^ 0x5ddb5eefc51aL;
      long resendKey = key ^ 0x68f14b1b0acfL;
      String[] flags = PluginListenerHost.controlFlags();
      boolean empty = (Boolean) call(initialIds, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-2030882188854852386L, key));
      if (flags == null) {
        if (empty) return;
        empty = false;
      }
      // Whether the ids are passed on again once this round is over.
      boolean resend = empty;
      try {
        boolean initialStarted = (Boolean) call(ReflectiveCalls.field(-2245987145066123527L, key).get(this), ReflectiveCalls.args(true), ReflectiveCalls.method(-2043488542504264095L, key));
        if (flags != null || initialStarted) {
          resend = initialStarted;
        }
        else {
          boolean keepStarted = false;
          try {
            handOff: {
              boolean ready = (Boolean) call(null, ReflectiveCalls.args(hostKey), ReflectiveCalls.method(-2245659495112002953L, key));
              if (!ready) {
                resend = true;
                break handOff;
              }
              PluginListenerHost host = (PluginListenerHost) ReflectiveCalls.field(-2246036858537460762L, key).get(this);
              Object[] handOffArgs = null;
              if (delay >= 0) {
                Object state = call(ReflectiveCalls.field(-2301069964777438382L, key).get(host), ReflectiveCalls.noArgs(), ReflectiveCalls.method(-2042640042243588366L, key));
                if (state != (HostState) ReflectiveCalls.field(-2301167124485497730L, key).get(null)) {
                  resend = true;
                  break handOff;
                }
                host = (PluginListenerHost) ReflectiveCalls.field(-2246036858537460762L, key).get(this);
                handOffArgs = ReflectiveCalls.args(handOffKey, initialIds);
              }
              call(host, handOffArgs, ReflectiveCalls.method(-2245939043172227826L, key));
              keepStarted = initialDelay < 0;
            }
          }
          catch (Throwable e) {
            call(ReflectiveCalls.field(-2245987145066123527L, key).get(this), ReflectiveCalls.args(false), ReflectiveCalls.method(-2047846797862736574L, key));
            throw e;
          }
          if (!keepStarted) {
            call(ReflectiveCalls.field(-2245987145066123527L, key).get(this), ReflectiveCalls.args(false), ReflectiveCalls.method(-2047846797862736574L, key));
          }
        }
      }
      catch (Throwable e) {
        if (delay >= 0 && resend) {
          call(this, ReflectiveCalls.args(initialIds, resendKey), ReflectiveCalls.method(-2246136123019922145L, key));
        }
        throw e;
      }
      if (interval >= 0 && resend) {
        call(this, ReflectiveCalls.args(initialIds, resendKey), ReflectiveCalls.method(-2246136123019922145L, key));
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void flushSnapshot() {
    try {
      long key = 115499326778440L;
      long processKey = key ^ 0x79c1cbeace55L;
      int interval = (int) (processKey >>> 48);
      int delay = (int) (processKey << 16 >>> 32);
      int initialDelay = (int) (processKey << 48 >>> 48);
      call(ReflectiveCalls.field(3350918982800016352L, key).get(this), ReflectiveCalls.args(false), ReflectiveCalls.method(3297180208650691351L, key));
      HashSet<PluginId> initialIds;
      synchronized ((Set<?>) ReflectiveCalls.field(3350758281676577002L, key).get(this)) {
        initialIds = new HashSet<>((Set<PluginId>) ReflectiveCalls.field(3350758281676577002L, key).get(this));
        call(ReflectiveCalls.field(3350758281676577002L, key).get(this), ReflectiveCalls.noArgs(), ReflectiveCalls.method(3351353611773318409L, key));
      }
      call(this, ReflectiveCalls.args((char) interval, delay, initialDelay, initialIds), ReflectiveCalls.method(3351276663835476831L, key));
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void throwFormatted(int index) {
    long salt = 4254422529907L;
    String[] flags = PluginListenerHost.controlFlags();
    String format = decryptString(-1890029400 + -(char)-27401, 1890029400 + (char)-11183, (int) salt);
    Object[] args = new Object[3];
    args[0] = decryptString(-1890029400 + -(char)-27400, -1890029400 + -(char)-25188, (int) salt);
    args[1] = decryptString(-1890029400 + -(char)-27403, 1890029400 + (char)-12894, (int) salt);
    if (flags == null) {
      args[2] = index == 1 ? decryptString(-1890029400 + -(char)-27405, -1890029400 + -(char)-31547, (int) salt) : decryptString(-1890029400 + -(char)-27402, -1890029400 + -(char)-8036, (int) salt);
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    // Unpacks the string table: each part is XOR-decoded with the block key and a seven-step salt.
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '>';
    int position = -1;
    int blockKey = 30;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 42; break;
          case 1: salt = 6; break;
          case 2: salt = 105; break;
          case 3: salt = 19; break;
          case 4: salt = 12; break;
          case 5: salt = 63; break;
          default: salt = 26; break;
        }
        chars[index] = (char)(chars[index] ^ (blockKey ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\f';
      position = -1;
      blockKey = 121;
      lastBlock = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[5];
  }

  private static String decryptString(int slot, int mask, int salt) {
    int index = (slot ^ salt ^ 0x2cc2) & 65535;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int key;
      switch (chars[0] & 255) {
        case 0: key = 112; break;
        case 1: key = 145; break;
        case 2: key = 230; break;
        case 3: key = 19; break;
        case 4: key = 140; break;
        case 5: key = 79; break;
        case 6: key = 33; break;
        case 7: key = 63; break;
        case 8: key = 203; break;
        case 9: key = 160; break;
        case 10: key = 36; break;
        case 11: key = 244; break;
        case 12: key = 174; break;
        case 13: key = 201; break;
        case 14: key = 147; break;
        case 15: key = 223; break;
        case 16: key = 57; break;
        case 17: key = 176; break;
        case 18: key = 85; break;
        case 19: key = 141; break;
        case 20: key = 138; break;
        case 21: key = 29; break;
        case 22: key = 225; break;
        case 23: key = 60; break;
        case 24: key = 252; break;
        case 25: key = 78; break;
        case 26: key = 148; break;
        case 27: key = 7; break;
        case 28: key = 87; break;
        case 29: key = 76; break;
        case 30: key = 73; break;
        case 31: key = 16; break;
        case 32: key = 179; break;
        case 33: key = 104; break;
        case 34: key = 236; break;
        case 35: key = 67; break;
        case 36: key = 52; break;
        case 37: key = 202; break;
        case 38: key = 89; break;
        case 39: key = 182; break;
        case 40: key = 183; break;
        case 41: key = 231; break;
        case 42: key = 37; break;
        case 43: key = 216; break;
        case 44: key = 211; break;
        case 45: key = 108; break;
        case 46: key = 44; break;
        case 47: key = 30; break;
        case 48: key = 242; break;
        case 49: key = 142; break;
        case 50: key = 98; break;
        case 51: key = 162; break;
        case 52: key = 208; break;
        case 53: key = 226; break;
        case 54: key = 94; break;
        case 55: key = 121; break;
        case 56: key = 207; break;
        case 57: key = 157; break;
        case 58: key = 221; break;
        case 59: key = 206; break;
        case 60: key = 9; break;
        case 61: key = 238; break;
        case 62: key = 184; break;
        case 63: key = 38; break;
        case 64: key = 113; break;
        case 65: key = 246; break;
        case 66: key = 2; break;
        case 67: key = 132; break;
        case 68: key = 192; break;
        case 69: key = 74; break;
        case 70: key = 115; break;
        case 71: key = 116; break;
        case 72: key = 198; break;
        case 73: key = 155; break;
        case 74: key = 95; break;
        case 75: key = 172; break;
        case 76: key = 90; break;
        case 77: key = 214; break;
        case 78: key = 180; break;
        case 79: key = 213; break;
        case 80: key = 217; break;
        case 81: key = 235; break;
        case 82: key = 18; break;
        case 83: key = 20; break;
        case 84: key = 181; break;
        case 85: key = 177; break;
        case 86: key = 220; break;
        case 87: key = 31; break;
        case 88: key = 12; break;
        case 89: key = 114; break;
        case 90: key = 250; break;
        case 91: key = 251; break;
        case 92: key = 144; break;
        case 93: key = 187; break;
        case 94: key = 196; break;
        case 95: key = 228; break;
        case 96: key = 111; break;
        case 97: key = 102; break;
        case 98: key = 153; break;
        case 99: key = 6; break;
        case 100: key = 159; break;
        case 101: key = 43; break;
        case 102: key = 88; break;
        case 103: key = 58; break;
        case 104: key = 150; break;
        case 105: key = 81; break;
        case 106: key = 212; break;
        case 107: key = 178; break;
        case 108: key = 209; break;
        case 109: key = 200; break;
        case 110: key = 91; break;
        case 111: key = 170; break;
        case 112: key = 123; break;
        case 113: key = 245; break;
        case 114: key = 96; break;
        case 115: key = 128; break;
        case 116: key = 168; break;
        case 117: key = 139; break;
        case 118: key = 191; break;
        case 119: key = 125; break;
        case 120: key = 186; break;
        case 121: key = 106; break;
        case 122: key = 218; break;
        case 123: key = 14; break;
        case 124: key = 83; break;
        case 125: key = 199; break;
        case 126: key = 70; break;
        case 127: key = 149; break;
        case 128: key = 50; break;
        case 129: key = 5; break;
        case 130: key = 99; break;
        case 131: key = 35; break;
        case 132: key = 197; break;
        case 133: key = 59; break;
        case 134: key = 166; break;
        case 135: key = 169; break;
        case 136: key = 137; break;
        case 137: key = 105; break;
        case 138: key = 11; break;
        case 139: key = 22; break;
        case 140: key = 233; break;
        case 141: key = 240; break;
        case 142: key = 151; break;
        case 143: key = 45; break;
        case 144: key = 68; break;
        case 145: key = 119; break;
        case 146: key = 24; break;
        case 147: key = 8; break;
        case 148: key = 61; break;
        case 149: key = 56; break;
        case 150: key = 13; break;
        case 151: key = 189; break;
        case 152: key = 146; break;
        case 153: key = 224; break;
        case 154: key = 175; break;
        case 155: key = 47; break;
        case 156: key = 194; break;
        case 157: key = 49; break;
        case 158: key = 107; break;
        case 159: key = 39; break;
        case 160: key = 82; break;
        case 161: key = 10; break;
        case 162: key = 46; break;
        case 163: key = 42; break;
        case 164: key = 134; break;
        case 165: key = 163; break;
        case 166: key = 255; break;
        case 167: key = 54; break;
        case 168: key = 249; break;
        case 169: key = 53; break;
        case 170: key = 86; break;
        case 171: key = 23; break;
        case 172: key = 152; break;
        case 173: key = 32; break;
        case 174: key = 127; break;
        case 175: key = 65; break;
        case 176: key = 227; break;
        case 177: key = 120; break;
        case 178: key = 167; break;
        case 179: key = 51; break;
        case 180: key = 84; break;
        case 181: key = 130; break;
        case 182: key = 165; break;
        case 183: key = 154; break;
        case 184: key = 241; break;
        case 185: key = 75; break;
        case 186: key = 204; break;
        case 187: key = 3; break;
        case 188: key = 64; break;
        case 189: key = 234; break;
        case 190: key = 26; break;
        case 191: key = 40; break;
        case 192: key = 62; break;
        case 193: key = 156; break;
        case 194: key = 27; break;
        case 195: key = 239; break;
        case 196: key = 219; break;
        case 197: key = 173; break;
        case 198: key = 247; break;
        case 199: key = 161; break;
        case 200: key = 215; break;
        case 201: key = 232; break;
        case 202: key = 48; break;
        case 203: key = 117; break;
        case 204: key = 55; break;
        case 205: key = 4; break;
        case 206: key = 122; break;
        case 207: key = 205; break;
        case 208: key = 66; break;
        case 209: key = 25; break;
        case 210: key = 248; break;
        case 211: key = 158; break;
        case 212: key = 118; break;
        case 213: key = 229; break;
        case 214: key = 92; break;
        case 215: key = 1; break;
        case 216: key = 100; break;
        case 217: key = 171; break;
        case 218: key = 253; break;
        case 219: key = 210; break;
        case 220: key = 195; break;
        case 221: key = 135; break;
        case 222: key = 77; break;
        case 223: key = 0; break;
        case 224: key = 103; break;
        case 225: key = 41; break;
        case 226: key = 185; break;
        case 227: key = 71; break;
        case 228: key = 193; break;
        case 229: key = 188; break;
        case 230: key = 190; break;
        case 231: key = 17; break;
        case 232: key = 254; break;
        case 233: key = 93; break;
        case 234: key = 28; break;
        case 235: key = 237; break;
        case 236: key = 222; break;
        case 237: key = 164; break;
        case 238: key = 124; break;
        case 239: key = 15; break;
        case 240: key = 133; break;
        case 241: key = 243; break;
        case 242: key = 69; break;
        case 243: key = 21; break;
        case 244: key = 101; break;
        case 245: key = 143; break;
        case 246: key = 97; break;
        case 247: key = 34; break;
        case 248: key = 131; break;
        case 249: key = 109; break;
        case 250: key = 129; break;
        case 251: key = 72; break;
        case 252: key = 110; break;
        case 253: key = 126; break;
        case 254: key = 80; break;
        default: key = 136; break;
      }
      int i = 0;
      int mixed = mask ^ salt;
      int h1 = mixed & 255;
      int k1 = h1 - key;
      if (k1 < 0) k1 += 256;
      int h2 = (mixed & 65535) >>> 8;
      int k2 = h2 - key;
      if (k2 < 0) k2 += 256;
      while (i < chars.length) {
        if ((i % 2) == 0) {
          chars[i] = (char)(chars[i] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 255;
        }
        i++;
      }
      decryptedStrings[index] = (new String(chars)).intern();
    }
    return decryptedStrings[index];
  }

  // Invokes a reflectively resolved method and passes on whatever the method itself throws.
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
