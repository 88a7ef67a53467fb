package com.jetbrains.beans;

import com.intellij.ide.assets.ReflectionBridge;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MarkupEscaper {
  public static final MarkupEscaper INSTANCE;
  EntityTable delegate;
  private static final String[][] pairs;
  private static final String[][] extraPairs;
  private static final String[] strings;
  private static final String[] decoded;

  static {
    try {
      long key = 52769065525150L;
      long derivedKey = key ^ 0x4f2759f6aaaaL;
      String[] parts = new String[11];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0002';
      int position = -1;
      int partKey = 68;
      boolean secondPass = false;
      // each part is preceded by its length; the second block uses another key
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + partLength).toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0: mask = 105; break;
            case 1: mask = 79; break;
            case 2: mask = 28; break;
            case 3: mask = 34; break;
            case 4: mask = 36; break;
            case 5: mask = 55; break;
            default: mask = 114; break;
          }
          chars[j] = (char) (chars[j] ^ (partKey ^ mask));
          j++;
        } while (j < chars.length);
        parts[count++] = new String(chars).intern();
        if ((position += partLength) < packedLength) {
          partLength = packed.charAt(position);
          continue;
        }
        if (secondPass) {
          break;
        }
        packed = "";
        packedLength = "".length();
        partLength = '\u0004';
        position = -1;
        partKey = 62;
        secondPass = true;
      }
      strings = parts;
      decoded = new String[11];
      pairs = new String[][]{{decodeString(-1097318040 - 12891, -1097318040 - 9292, (int) key),
              decodeString(-1097318040 - 12890, 1097318040 + 11967, (int) key)},
              {decodeString(-1097318040 - 12889, -1097318040 - 6591, (int) key),
              decodeString(-1097318040 - 12896, 1097318040 - 14124, (int) key)},
              {decodeString(-1097318040 - 12895, 1097318040 - 2949, (int) key),
              decodeString(-1097318040 - 12894, -1097318040 - 5396, (int) key)},
              {decodeString(-1097318040 - 12893, 1097318040 + 14241, (int) key),
              decodeString(-1097318040 - 12900, -1097318040 - 3324, (int) key)}};
      extraPairs = new String[][]{{decodeString(-1097318040 - 12899, -1097318040 - 2031, (int) key),
              decodeString(-1097318040 - 12898, 1097318040 - 10179, (int) key)}};
      INSTANCE = new MarkupEscaper();
      Object target = ReflectionBridge.field(-2595723819008074676L, key).get(null);
      Object[] args = ReflectionBridge.args((String[][]) ReflectionBridge.field(-2715820793309282267L, key).get(null),
              derivedKey);
      Method method = ReflectionBridge.method(-2715748130090905754L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondTarget = ReflectionBridge.field(-2595723819008074676L, key).get(null);
      Object[] secondArgs = ReflectionBridge.args((String[][]) ReflectionBridge.field(-2715716278309498667L, key).get(null),
              derivedKey);
      Method secondMethod = ReflectionBridge.method(-2715748130090905754L, key);
      try {
        secondMethod.invoke(secondTarget, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  MarkupEscaper() {
    try {
      long key = 5788002827737L;
      BasicEntityTable table = new BasicEntityTable();
      ReflectionBridge.field(4041959423643914184L, key).set(this, table);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void invokeEach(String[][] escaped, long duplexKey) {
    try {
      long lookupKey = duplexKey ^ 0x457f114a118fL;
      int length = escaped.length;
      int i = 0;
      while (i < length) {
        String[] entities = escaped[i];
        Object[] args = ReflectionBridge.args(lookupKey, entities[0], Integer.parseInt(entities[1]));
        Method method = ReflectionBridge.method(8141242067381681425L, duplexKey);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        i++;
        if (duplexKey < 0L) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addEntry(long key, String name, int value) {
    try {
      long lookupKey = key ^ 0x70db281dd9bbL;
      Object table = ReflectionBridge.field(7022743819348596394L, key).get(this);
      Object[] args = ReflectionBridge.args(lookupKey, name, value);
      Method method = ReflectionBridge.method(7022262950550032683L, key);
      try {
        method.invoke(table, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String lookupName(int diff, long tailCall) {
    try {
      long lookupKey = tailCall ^ 0x2e02719e3043L;
      Object table = ReflectionBridge.field(2616516667833029520L, tailCall).get(this);
      Object[] args = ReflectionBridge.args(lookupKey, diff);
      Method method = ReflectionBridge.method(2616046633143380140L, tailCall);
      try {
        return (String) method.invoke(table, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int lookupIndex(String ordinal, long delegate) {
    try {
      long lookupKey = delegate ^ 0x64d926a086a5L;
      Object table = ReflectionBridge.field(1987673435025550410L, delegate).get(this);
      Object[] args = ReflectionBridge.args(ordinal, lookupKey);
      Method method = ReflectionBridge.method(1987481518235146354L, delegate);
      try {
        return (Integer) method.invoke(table, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String escape(String replaceWith, int diff, char stringEnd, char delegate) {
    try {
      // the three key parts are packed into one long
      long ldiff = (long) diff << 32 | (long) stringEnd << 48 >>> 32 | (long) delegate << 48 >>> 48;
      long mixed = ldiff ^ 0x2301e0e8f7a0L;
      int keyHigh = (int) (mixed >>> 32);
      int keyMid = (int) (mixed << 32 >>> 48);
      int keyLow = (int) (mixed << 48 >>> 48);
      Object[] args = ReflectionBridge.args(replaceWith);
      Method method = ReflectionBridge.method(9112492296608789382L, ldiff);
      StringWriter lWriter;
      try {
        lWriter = (StringWriter) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] writeArgs = ReflectionBridge.args(lWriter, keyHigh, replaceWith, (char) keyMid, (char) keyLow);
        Method writeMethod = ReflectionBridge.method(9112595750273161827L, ldiff);
        try {
          writeMethod.invoke(this, writeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException iOException) {}
      return lWriter.toString();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void writeEscaped(Writer sink, int diff, String sequence, char stringStart, char stringEnd) throws IOException {
    try {
      long lDiff = (long) diff << 32 | (long) stringStart << 48 >>> 32 | (long) stringEnd << 48 >>> 48;
      long lookupKey = lDiff ^ 0x58b90633ad87L;
      int[] vector = FlowFlags.current();
      int l = sequence.length();
      int i = 0;
      while (i < l) {
        char c = sequence.charAt(i);
        Object[] args = ReflectionBridge.args((int) c, lookupKey);
        Method method = ReflectionBridge.method(-8514400184155121809L, lDiff);
        String result;
        try {
          result = (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (vector != null) {
          if (result == null) {
            if (c > '\u007f') {
              sink.write(decodeString(-1143716820 + -(char) -6248, -1143847890 - -(char) -16498, (int) lDiff));
              sink.write(Integer.toString(c, 10));
              sink.write(59);
              if (stringStart <= '\0') {
                continue;
              }
            } else {
              sink.write(c);
            }
            i++;
            continue;
          }
          sink.write(38);
          sink.write(result);
        }
        sink.write(59);
        i++;
        // without a flag table only the first character is handled
        if (vector == null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String unescape(String c, long str) {
    try {
      long lookupKey = str ^ 0x4ac821428ea4L;
      int first = c.indexOf(38);
      if (first < 0) {
        return c;
      }
      Object[] args = ReflectionBridge.args(c);
      Method method = ReflectionBridge.method(-6994339077121813729L, str);
      StringWriter writer;
      try {
        writer = (StringWriter) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] decodeArgs = ReflectionBridge.args(writer, lookupKey, c, first);
        Method decodeMethod = ReflectionBridge.method(-6994204281669616069L, str);
        try {
          decodeMethod.invoke(this, decodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException iOException) {}
      return writer.toString();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private StringWriter newBuffer(String sb) {
    int before = sb.length();
    return new StringWriter((int) (before + before * 0.1));
  }

  private void decodeInto(Writer sink, long base, String after, int before) throws IOException {
    try {
      long lookupKey = base ^ 0x21d268fb0bc0L;
      int[] vector = FlowFlags.current();
      sink.write(after, 0, before);
      int l = after.length();
      int i = before;
      while (i < l) {
        char ch = after.charAt(i);
        int index;
        if (base < 0L) {
          index = ch;
        } else if (vector == null) {
          index = ch + 38;
        } else if (ch == '&') {
          index = i + 1;
        } else {
          sink.write(ch);
          i++;
          continue;
        }
        int aux = after.indexOf(59, index);
        if (vector != null) {
          if (aux == -1) {
            sink.write(ch);
            if (base > 0L) {
              i++;
            }
            continue;
          }
          int ref = after.indexOf(38, i + 1);
          // another '&' before the ';' leaves this one as plain text
          if (base >= 0L && ref != -1 && ref < aux) {
            sink.write(ch);
            if (base > 0L) {
              i++;
            }
            continue;
          }
        }
        String raw = after.substring(index, aux);
        int code = -1;
        int rawLength = raw.length();
        if (vector != null && rawLength > 0) {
          char first = raw.charAt(0);
          if (base < 0L) {
            code = first;
          } else if (first == '#') {
            if (rawLength > 1) {
              char c0 = raw.charAt(1);
              try {
                switch (c0) {
                  case 'X':
                  case 'x':
                    code = Integer.parseInt(raw.substring(2), 16);
                    break;
                  default:
                    code = Integer.parseInt(raw.substring(1), 10);
                }
                if (code > 65535) {
                  code = -1;
                }
              } catch (NumberFormatException e) {
                code = -1;
              }
            }
          } else {
            Object[] args = ReflectionBridge.args(raw, lookupKey);
            Method method = ReflectionBridge.method(1173872555401222018L, base);
            Object ov;
            try {
              ov = method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            code = (Integer) ov;
          }
        }
        if (vector != null && code == -1) {
          sink.write(38);
          sink.write(raw);
          sink.write(59);
          if (base <= 0L) {
            continue;
          }
          i = aux;
        } else {
          sink.write(code);
          i = aux;
        }
        if (base > 0L) {
          if (vector == null) {
            sink.write(ch);
          }
          i++;
        }
        // without a flag table only the first character is handled
        if (vector == null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // decodes the string in the selected slot once and caches it
  private static String decodeString(int slot, int mask, int key) {
    int index = (slot ^ key ^ 0xffffd092) & 0xffff;
    if (decoded[index] == null) {
      char[] chars = strings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 33; break;
        case 1: seed = 80; break;
        case 2: seed = 125; break;
        case 3: seed = 196; break;
        case 4: seed = 217; break;
        case 5: seed = 124; break;
        case 6: seed = 156; break;
        case 7: seed = 205; break;
        case 8: seed = 213; break;
        case 9: seed = 81; break;
        case 10: seed = 55; break;
        case 11: seed = 38; break;
        case 12: seed = 111; break;
        case 13: seed = 107; break;
        case 14: seed = 232; break;
        case 15: seed = 211; break;
        case 16: seed = 236; break;
        case 17: seed = 108; break;
        case 18: seed = 131; break;
        case 19: seed = 219; break;
        case 20: seed = 11; break;
        case 21: seed = 193; break;
        case 22: seed = 171; break;
        case 23: seed = 134; break;
        case 24: seed = 126; break;
        case 25: seed = 74; break;
        case 26: seed = 115; break;
        case 27: seed = 24; break;
        case 28: seed = 203; break;
        case 29: seed = 47; break;
        case 30: seed = 64; break;
        case 31: seed = 255; break;
        case 32: seed = 83; break;
        case 33: seed = 36; break;
        case 34: seed = 59; break;
        case 35: seed = 96; break;
        case 36: seed = 28; break;
        case 37: seed = 166; break;
        case 38: seed = 103; break;
        case 39: seed = 197; break;
        case 40: seed = 61; break;
        case 41: seed = 186; break;
        case 42: seed = 102; break;
        case 43: seed = 246; break;
        case 44: seed = 86; break;
        case 45: seed = 62; break;
        case 46: seed = 34; break;
        case 47: seed = 127; break;
        case 48: seed = 214; break;
        case 49: seed = 79; break;
        case 50: seed = 241; break;
        case 51: seed = 215; break;
        case 52: seed = 6; break;
        case 53: seed = 137; break;
        case 54: seed = 14; break;
        case 55: seed = 208; break;
        case 56: seed = 56; break;
        case 57: seed = 75; break;
        case 58: seed = 1; break;
        case 59: seed = 155; break;
        case 60: seed = 87; break;
        case 61: seed = 185; break;
        case 62: seed = 175; break;
        case 63: seed = 138; break;
        case 64: seed = 218; break;
        case 65: seed = 147; break;
        case 66: seed = 230; break;
        case 67: seed = 181; break;
        case 68: seed = 54; break;
        case 69: seed = 201; break;
        case 70: seed = 207; break;
        case 71: seed = 65; break;
        case 72: seed = 42; break;
        case 73: seed = 224; break;
        case 74: seed = 199; break;
        case 75: seed = 200; break;
        case 76: seed = 149; break;
        case 77: seed = 157; break;
        case 78: seed = 26; break;
        case 79: seed = 220; break;
        case 80: seed = 189; break;
        case 81: seed = 169; break;
        case 82: seed = 150; break;
        case 83: seed = 130; break;
        case 84: seed = 144; break;
        case 85: seed = 109; break;
        case 86: seed = 5; break;
        case 87: seed = 58; break;
        case 88: seed = 254; break;
        case 89: seed = 53; break;
        case 90: seed = 202; break;
        case 91: seed = 10; break;
        case 92: seed = 198; break;
        case 93: seed = 16; break;
        case 94: seed = 76; break;
        case 95: seed = 40; break;
        case 96: seed = 216; break;
        case 97: seed = 13; break;
        case 98: seed = 228; break;
        case 99: seed = 3; break;
        case 100: seed = 184; break;
        case 101: seed = 226; break;
        case 102: seed = 240; break;
        case 103: seed = 73; break;
        case 104: seed = 106; break;
        case 105: seed = 91; break;
        case 106: seed = 132; break;
        case 107: seed = 154; break;
        case 108: seed = 249; break;
        case 109: seed = 141; break;
        case 110: seed = 100; break;
        case 111: seed = 97; break;
        case 112: seed = 25; break;
        case 113: seed = 225; break;
        case 114: seed = 174; break;
        case 115: seed = 162; break;
        case 116: seed = 121; break;
        case 117: seed = 139; break;
        case 118: seed = 153; break;
        case 119: seed = 105; break;
        case 120: seed = 89; break;
        case 121: seed = 77; break;
        case 122: seed = 112; break;
        case 123: seed = 41; break;
        case 124: seed = 60; break;
        case 125: seed = 195; break;
        case 126: seed = 117; break;
        case 127: seed = 151; break;
        case 128: seed = 212; break;
        case 129: seed = 39; break;
        case 130: seed = 98; break;
        case 131: seed = 158; break;
        case 132: seed = 46; break;
        case 133: seed = 101; break;
        case 134: seed = 173; break;
        case 135: seed = 18; break;
        case 136: seed = 57; break;
        case 137: seed = 235; break;
        case 138: seed = 233; break;
        case 139: seed = 152; break;
        case 140: seed = 190; break;
        case 141: seed = 145; break;
        case 142: seed = 32; break;
        case 143: seed = 210; break;
        case 144: seed = 67; break;
        case 145: seed = 22; break;
        case 146: seed = 128; break;
        case 147: seed = 44; break;
        case 148: seed = 206; break;
        case 149: seed = 165; break;
        case 150: seed = 66; break;
        case 151: seed = 71; break;
        case 152: seed = 119; break;
        case 153: seed = 242; break;
        case 154: seed = 167; break;
        case 155: seed = 176; break;
        case 156: seed = 229; break;
        case 157: seed = 231; break;
        case 158: seed = 234; break;
        case 159: seed = 23; break;
        case 160: seed = 9; break;
        case 161: seed = 45; break;
        case 162: seed = 120; break;
        case 163: seed = 172; break;
        case 164: seed = 204; break;
        case 165: seed = 248; break;
        case 166: seed = 243; break;
        case 167: seed = 135; break;
        case 168: seed = 113; break;
        case 169: seed = 92; break;
        case 170: seed = 2; break;
        case 171: seed = 146; break;
        case 172: seed = 48; break;
        case 173: seed = 221; break;
        case 174: seed = 168; break;
        case 175: seed = 164; break;
        case 176: seed = 84; break;
        case 177: seed = 143; break;
        case 178: seed = 177; break;
        case 179: seed = 238; break;
        case 180: seed = 251; break;
        case 181: seed = 19; break;
        case 182: seed = 114; break;
        case 183: seed = 222; break;
        case 184: seed = 161; break;
        case 185: seed = 163; break;
        case 186: seed = 170; break;
        case 187: seed = 15; break;
        case 188: seed = 253; break;
        case 189: seed = 179; break;
        case 190: seed = 223; break;
        case 191: seed = 0; break;
        case 192: seed = 247; break;
        case 193: seed = 88; break;
        case 194: seed = 37; break;
        case 195: seed = 20; break;
        case 196: seed = 49; break;
        case 197: seed = 239; break;
        case 198: seed = 27; break;
        case 199: seed = 52; break;
        case 200: seed = 70; break;
        case 201: seed = 68; break;
        case 202: seed = 43; break;
        case 203: seed = 4; break;
        case 204: seed = 8; break;
        case 205: seed = 104; break;
        case 206: seed = 69; break;
        case 207: seed = 129; break;
        case 208: seed = 30; break;
        case 209: seed = 31; break;
        case 210: seed = 51; break;
        case 211: seed = 136; break;
        case 212: seed = 12; break;
        case 213: seed = 194; break;
        case 214: seed = 122; break;
        case 215: seed = 85; break;
        case 216: seed = 148; break;
        case 217: seed = 180; break;
        case 218: seed = 7; break;
        case 219: seed = 94; break;
        case 220: seed = 182; break;
        case 221: seed = 191; break;
        case 222: seed = 209; break;
        case 223: seed = 187; break;
        case 224: seed = 93; break;
        case 225: seed = 35; break;
        case 226: seed = 244; break;
        case 227: seed = 250; break;
        case 228: seed = 90; break;
        case 229: seed = 188; break;
        case 230: seed = 72; break;
        case 231: seed = 118; break;
        case 232: seed = 123; break;
        case 233: seed = 140; break;
        case 234: seed = 82; break;
        case 235: seed = 227; break;
        case 236: seed = 183; break;
        case 237: seed = 159; break;
        case 238: seed = 99; break;
        case 239: seed = 21; break;
        case 240: seed = 50; break;
        case 241: seed = 110; break;
        case 242: seed = 245; break;
        case 243: seed = 237; break;
        case 244: seed = 95; break;
        case 245: seed = 178; break;
        case 246: seed = 29; break;
        case 247: seed = 78; break;
        case 248: seed = 133; break;
        case 249: seed = 142; break;
        case 250: seed = 192; break;
        case 251: seed = 160; break;
        case 252: seed = 116; break;
        case 253: seed = 63; break;
        case 254: seed = 252; break;
        default: seed = 17; break;
      }
      int mixed = mask ^ key;
      int even = (mixed & 0xff) - seed;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (chars[k] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[k]) & 0xff;
        }
      }
      decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
