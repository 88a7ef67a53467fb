package com.jetbrains.config;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

class XmlEscaper {

  private static final String[][] entityPairs;
  private static final String[][] aliasPairs;

  public static final XmlEscaper INSTANCE;

  EntityMap entityMap;

  private static final String[] decodedStrings;
  private static final String[] decodeCache;

  static {
    long key = 23296349957309L;
    long mapKey = key ^ 0x7d0e915ceaa9L;
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0002';
    int pos = -1;
    int xorKey = 102;
    boolean lastPart = false;
    // the packed literals hold length-prefixed chunks, each xor-encoded
    while (true) {
      String chunk = packed.substring(++pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 7;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 82;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 112;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 2;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0004';
      pos = -1;
      xorKey = 96;
      lastPart = true;
    }
    decodedStrings = strings;
    decodeCache = new String[11];
    entityPairs = new String[][]{
      new String[]{decryptString(-447341910 - -17755, 447341910 + 2482, (int) key), decryptString(-447341910 - -17756, 447341910 + 730, (int) key)},
      new String[]{decryptString(-447341910 - -17757, 447341910 - 4464, (int) key), decryptString(-447341910 - -17750, -447341910 - -14988, (int) key)},
      new String[]{decryptString(-447341910 - -17751, 447341910 - 6305, (int) key), decryptString(-447341910 - -17752, 447341910 + 2866, (int) key)},
      new String[]{decryptString(-447341910 - -17753, 447341910 - 6437, (int) key), decryptString(-447341910 - -17762, -447341910 - -12506, (int) key)},
    };
    aliasPairs = new String[][]{
      new String[]{decryptString(-447341910 - -17763, 447341910 - 18309, (int) key), decryptString(-447341910 - -17764, 447341910 + 4254, (int) key)},
    };
    INSTANCE = new XmlEscaper();
    INSTANCE.applyPairs(entityPairs, mapKey);
    INSTANCE.applyPairs(aliasPairs, mapKey);
  }

  public void applyPairs(String[][] pairs, long t) {
    long mapKey = t ^ 0x57af8c4996fbL;
    for (String[] pair : pairs) {
      int code = Integer.parseInt(pair[1]);
      addEntity(pair[0], code, mapKey);
    }
  }

  XmlEscaper() {
    entityMap = new DefaultEntityMap();
  }

  public void addEntity(String name, int code, long t) {
    long mapKey = t ^ 0x3d90a4ad8e44L;
    entityMap.add(mapKey, name, code);
  }

  public String entityName(long x, int code) {
    long mapKey = x ^ 0x31a61d3f6b12L;
    return entityMap.name(mapKey, code);
  }

  public int lookupIndex(int exit, String name, short updated, int label) {
    long x = (long) exit << 32 | (long) updated << 48 >>> 32 | (long) label << 48 >>> 48;
    long mapKey = x ^ 0x6948ec6cdf83L;
    return entityMap.value(mapKey, name);
  }

  public String escape(long w, String text) {
    long escapeKey = w ^ 0x7037602f79c6L;
    StringWriter writer = createWriter(text);
    try {
      writeEscaped(escapeKey, writer, text);
    } catch (IOException ex) {
      // a StringWriter does not throw
    }
    return writer.toString();
  }

  public void writeEscaped(long y, Writer writer, String text) throws IOException {
    long mapKey = y ^ 0x5019d0b08536L;
    for (int i = 0, len = text.length(); i < len; i++) {
      char ch = text.charAt(i);
      // see if there is a named entity
      String explicitEntity = entityName(mapKey, (int) ch);
      if (explicitEntity != null) {
        writer.write('&');
        writer.write(explicitEntity);
        writer.write(';');
      } else if (ch > 127) {
        // characters outside 7-bit ascii are written by their decimal code
        writer.write(decryptString(188478660 - (char) -7449, 188478660 - (char) -16264, (int) y));
        writer.write(Integer.toString(ch, 10));
        writer.write(';');
      } else {
        writer.write(ch);
      }
    }
  }

  public String unescape(long s, String encoded) {
    long unescapeKey = s ^ 0x7cda4063bed9L;
    int ix = encoded.indexOf('&');
    if (ix < 0) { // nothing to do
      return encoded;
    }
    StringWriter writer = createWriter(encoded);
    try {
      unescapeInto(writer, encoded, unescapeKey, ix);
    } catch (IOException io) {
      // cannot happen
    }
    return writer.toString();
  }

  private StringWriter createWriter(String str) {
    // we will have at least as many chars, which may be more
    int needed = (int) (str.length() + str.length() * 0.1);
    return new StringWriter(needed);
  }

  private void unescapeInto(Writer writer, String encoded, long type, int ix) throws IOException {
    long mapKey = type ^ 0x126653d42f7bL;
    int eDiff = (int) (mapKey >>> 32);

    int eStartIx = (int) (mapKey << 32 >>> 48);
    int eLen = (int) (mapKey << 48 >>> 48);

    // note: we know ix is >= 0
    writer.write(encoded, 0, ix);

    for (int i = ix, len = encoded.length(); i < len; i++) {
      char c = encoded.charAt(i);

      // append input as is if it is not an entity
      if (c != '&') {
        writer.write(c);
        continue;
      }
      // first: ensure there's terminating ';', get length of entity
      int start = i + 1;
      ix = encoded.indexOf(';', start);
      if (ix == -1) { // no terminator, pass through
        writer.write(c);
        continue;
      }
      // another '&' before the terminator: pass this one through
      int i2 = encoded.indexOf('&', i + 1);
      if (i2 != -1 && i2 < ix) {
        writer.write(c);
        continue;
      }
      String entity = encoded.substring(start, ix);
      int code = -1;

      final int entityLength = entity.length();

      if (entityLength > 0) {
        char startChar = entity.charAt(0);

        if (startChar == '#') {
          // numeric entity: &#33; etc
          if (entityLength > 1) {
            char varChar = entity.charAt(1);

            try {
              switch (varChar) {
                case 'x':
                case 'X':
                  code = Integer.parseInt(entity.substring(2), 16);
                  break;
                default:
                  code = Integer.parseInt(entity.substring(1), 10);
              }

              if (code > 0xFFFF) { // outside the basic multilingual plane
                code = -1;
              }
            } catch (NumberFormatException e) {
              code = -1;
            }
          }
        } else { // named entity
          code = lookupIndex(eDiff, entity, (short) eStartIx, eLen);
        }
      }
      // pass unknown entities through unchanged
      if (code == -1) {
        writer.write('&');
        writer.write(entity);
        writer.write(';');
      } else {
        writer.write((char) code);
      }
      i = ix;
    }
  }

  // decodes an entry of decodedStrings once and caches it
  private static String decryptString(int seed, int p, int w) {
    int index = (seed ^ w ^ 0xffff8cb9) & 0xffff;
    if (decodeCache[index] == null) {
      char[] string = decodedStrings[index].toCharArray();
      int lengthKey = string[0] & 0xFF;
      int offset;
      switch (lengthKey) {
        case 0: offset = 40; break;
        case 1: offset = 87; break;
        case 2: offset = 153; break;
        case 3: offset = 148; break;
        case 4: offset = 3; break;
        case 5: offset = 158; break;
        case 6: offset = 246; break;
        case 7: offset = 118; break;
        case 8: offset = 129; break;
        case 9: offset = 65; break;
        case 10: offset = 99; break;
        case 11: offset = 114; break;
        case 12: offset = 56; break;
        case 13: offset = 224; break;
        case 14: offset = 34; break;
        case 15: offset = 23; break;
        case 16: offset = 82; break;
        case 17: offset = 220; break;
        case 18: offset = 238; break;
        case 19: offset = 173; break;
        case 20: offset = 88; break;
        case 21: offset = 139; break;
        case 22: offset = 185; break;
        case 23: offset = 94; break;
        case 24: offset = 108; break;
        case 25: offset = 80; break;
        case 26: offset = 97; break;
        case 27: offset = 52; break;
        case 28: offset = 107; break;
        case 29: offset = 7; break;
        case 30: offset = 133; break;
        case 31: offset = 98; break;
        case 32: offset = 101; break;
        case 33: offset = 222; break;
        case 34: offset = 53; break;
        case 35: offset = 134; break;
        case 36: offset = 18; break;
        case 37: offset = 172; break;
        case 38: offset = 51; break;
        case 39: offset = 168; break;
        case 40: offset = 204; break;
        case 41: offset = 197; break;
        case 42: offset = 91; break;
        case 43: offset = 193; break;
        case 44: offset = 239; break;
        case 45: offset = 194; break;
        case 46: offset = 31; break;
        case 47: offset = 205; break;
        case 48: offset = 186; break;
        case 49: offset = 178; break;
        case 50: offset = 182; break;
        case 51: offset = 183; break;
        case 52: offset = 144; break;
        case 53: offset = 198; break;
        case 54: offset = 163; break;
        case 55: offset = 119; break;
        case 56: offset = 79; break;
        case 57: offset = 50; break;
        case 58: offset = 152; break;
        case 59: offset = 135; break;
        case 60: offset = 171; break;
        case 61: offset = 115; break;
        case 62: offset = 235; break;
        case 63: offset = 174; break;
        case 64: offset = 22; break;
        case 65: offset = 155; break;
        case 66: offset = 125; break;
        case 67: offset = 25; break;
        case 68: offset = 37; break;
        case 69: offset = 126; break;
        case 70: offset = 157; break;
        case 71: offset = 199; break;
        case 72: offset = 247; break;
        case 73: offset = 159; break;
        case 74: offset = 13; break;
        case 75: offset = 141; break;
        case 76: offset = 4; break;
        case 77: offset = 184; break;
        case 78: offset = 217; break;
        case 79: offset = 62; break;
        case 80: offset = 38; break;
        case 81: offset = 231; break;
        case 82: offset = 73; break;
        case 83: offset = 27; break;
        case 84: offset = 70; break;
        case 85: offset = 95; break;
        case 86: offset = 48; break;
        case 87: offset = 75; break;
        case 88: offset = 142; break;
        case 89: offset = 33; break;
        case 90: offset = 243; break;
        case 91: offset = 60; break;
        case 92: offset = 28; break;
        case 93: offset = 166; break;
        case 94: offset = 123; break;
        case 95: offset = 90; break;
        case 96: offset = 26; break;
        case 97: offset = 200; break;
        case 98: offset = 209; break;
        case 99: offset = 164; break;
        case 100: offset = 181; break;
        case 101: offset = 92; break;
        case 102: offset = 218; break;
        case 103: offset = 102; break;
        case 104: offset = 42; break;
        case 105: offset = 211; break;
        case 106: offset = 191; break;
        case 107: offset = 111; break;
        case 108: offset = 189; break;
        case 109: offset = 35; break;
        case 110: offset = 78; break;
        case 111: offset = 77; break;
        case 112: offset = 138; break;
        case 113: offset = 10; break;
        case 114: offset = 151; break;
        case 115: offset = 202; break;
        case 116: offset = 36; break;
        case 117: offset = 49; break;
        case 118: offset = 55; break;
        case 119: offset = 104; break;
        case 120: offset = 233; break;
        case 121: offset = 140; break;
        case 122: offset = 251; break;
        case 123: offset = 179; break;
        case 124: offset = 103; break;
        case 125: offset = 61; break;
        case 126: offset = 154; break;
        case 127: offset = 43; break;
        case 128: offset = 195; break;
        case 129: offset = 252; break;
        case 130: offset = 241; break;
        case 131: offset = 236; break;
        case 132: offset = 46; break;
        case 133: offset = 9; break;
        case 134: offset = 210; break;
        case 135: offset = 39; break;
        case 136: offset = 19; break;
        case 137: offset = 69; break;
        case 138: offset = 63; break;
        case 139: offset = 17; break;
        case 140: offset = 112; break;
        case 141: offset = 214; break;
        case 142: offset = 248; break;
        case 143: offset = 149; break;
        case 144: offset = 12; break;
        case 145: offset = 175; break;
        case 146: offset = 66; break;
        case 147: offset = 57; break;
        case 148: offset = 160; break;
        case 149: offset = 117; break;
        case 150: offset = 226; break;
        case 151: offset = 207; break;
        case 152: offset = 24; break;
        case 153: offset = 167; break;
        case 154: offset = 81; break;
        case 155: offset = 203; break;
        case 156: offset = 177; break;
        case 157: offset = 215; break;
        case 158: offset = 136; break;
        case 159: offset = 96; break;
        case 160: offset = 187; break;
        case 161: offset = 16; break;
        case 162: offset = 143; break;
        case 163: offset = 169; break;
        case 164: offset = 124; break;
        case 165: offset = 212; break;
        case 166: offset = 6; break;
        case 167: offset = 165; break;
        case 168: offset = 244; break;
        case 169: offset = 68; break;
        case 170: offset = 232; break;
        case 171: offset = 1; break;
        case 172: offset = 225; break;
        case 173: offset = 230; break;
        case 174: offset = 67; break;
        case 175: offset = 64; break;
        case 176: offset = 223; break;
        case 177: offset = 41; break;
        case 178: offset = 93; break;
        case 179: offset = 192; break;
        case 180: offset = 249; break;
        case 181: offset = 146; break;
        case 182: offset = 109; break;
        case 183: offset = 147; break;
        case 184: offset = 253; break;
        case 185: offset = 170; break;
        case 186: offset = 44; break;
        case 187: offset = 237; break;
        case 188: offset = 110; break;
        case 189: offset = 100; break;
        case 190: offset = 72; break;
        case 191: offset = 128; break;
        case 192: offset = 45; break;
        case 193: offset = 145; break;
        case 194: offset = 71; break;
        case 195: offset = 121; break;
        case 196: offset = 201; break;
        case 197: offset = 229; break;
        case 198: offset = 234; break;
        case 199: offset = 132; break;
        case 200: offset = 137; break;
        case 201: offset = 240; break;
        case 202: offset = 190; break;
        case 203: offset = 162; break;
        case 204: offset = 130; break;
        case 205: offset = 84; break;
        case 206: offset = 156; break;
        case 207: offset = 76; break;
        case 208: offset = 105; break;
        case 209: offset = 206; break;
        case 210: offset = 228; break;
        case 211: offset = 196; break;
        case 212: offset = 47; break;
        case 213: offset = 120; break;
        case 214: offset = 21; break;
        case 215: offset = 113; break;
        case 216: offset = 89; break;
        case 217: offset = 255; break;
        case 218: offset = 20; break;
        case 219: offset = 85; break;
        case 220: offset = 30; break;
        case 221: offset = 254; break;
        case 222: offset = 54; break;
        case 223: offset = 250; break;
        case 224: offset = 5; break;
        case 225: offset = 32; break;
        case 226: offset = 116; break;
        case 227: offset = 127; break;
        case 228: offset = 213; break;
        case 229: offset = 29; break;
        case 230: offset = 8; break;
        case 231: offset = 216; break;
        case 232: offset = 0; break;
        case 233: offset = 86; break;
        case 234: offset = 58; break;
        case 235: offset = 180; break;
        case 236: offset = 188; break;
        case 237: offset = 208; break;
        case 238: offset = 176; break;
        case 239: offset = 227; break;
        case 240: offset = 122; break;
        case 241: offset = 74; break;
        case 242: offset = 59; break;
        case 243: offset = 131; break;
        case 244: offset = 11; break;
        case 245: offset = 83; break;
        case 246: offset = 221; break;
        case 247: offset = 106; break;
        case 248: offset = 245; break;
        case 249: offset = 161; break;
        case 250: offset = 14; break;
        case 251: offset = 219; break;
        case 252: offset = 150; break;
        case 253: offset = 242; break;
        case 254: offset = 2; break;
        default: offset = 15; break;
      }
      int nextKey = p ^ w;
      int keyNext = (nextKey & 0xFF) - offset;
      if (keyNext < 0) {
        keyNext += 256;
      }

      int keyCur = ((nextKey & 0xFFFF) >>> 8) - offset;
      if (keyCur < 0) {
        keyCur += 256;
      }

      for (int i = 0; i < string.length; i++) {
        if (i % 2 == 0) {
          string[i] = (char) (string[i] ^ keyNext);
          keyNext = (string[i] ^ ((keyNext >>> 3) | (keyNext << 5))) & 0xFF;
        } else {
          string[i] = (char) (string[i] ^ keyCur);
          keyCur = (string[i] ^ ((keyCur >>> 3) | (keyCur << 5))) & 0xFF;
        }
      }
      decodeCache[index] = new String(string).intern();
    }
    return decodeCache[index];
  }
}
