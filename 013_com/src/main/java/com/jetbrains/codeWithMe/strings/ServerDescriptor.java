/*
 * Reads a list of DOM nodes into an immutable record of four strings and a list of entries. parse
 * walks the nodes and compares each element's tag name, ignoring case, against names produced by
 * decode. On a match it invokes a static method obtained from MethodLookup.method, passing
 * arguments built by MethodLookup, and stores the result in the matching local. It then checks
 * that all four strings were found. Tag names, attribute names and error messages come from
 * decode, which unmasks entries of the ENCODED table filled by the static initializer and caches
 * them in DECODED. Getters read fields through MethodLookup.field with a key instead of directly.
 */
package com.jetbrains.codeWithMe.strings;

import com.jetbrains.codeWithMe.model.MethodLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerDescriptor {
  private final String name;
  private final String type;
  private final String value;
  private final String path;
  /**
   * Stored as an unmodifiable view, so callers of the getter cannot add or remove entries through
   * it.
   */
  private final List<Entry> entries;
  /**
   * Masked strings written by unpack in the static initializer; decode reads a slot from here the
   * first time that slot is asked for.
   */
  private static final String[] ENCODED;
  /**
   * Cache with the same length as ENCODED; a slot stays null until decode fills it and is never
   * cleared.
   */
  private static final String[] DECODED;

  // Builds the table of encoded strings that decode() works on.
  static {
    // Fifteen slots; the two unpack calls together must write no more than that, or the array
    // index fails.
    String[] strings = new String[15];
    // The first call starts at slot 0 and returns the number of strings it wrote, which becomes
    // the starting slot of the second call.
    int count = unpack("", 8, 67, strings, 0);
    unpack("", 37, 44, strings, count);
    ENCODED = strings;
    DECODED = new String[15];
  }

  private ServerDescriptor(String name, String type, String value, String path, List<Entry> entries) {

    this.name = name;
    this.type = type;
    this.value = value;
    this.path = path;
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Turns matching child elements into Entry objects built from four attributes; elements of other
   * node types and other tags are passed over.
   */
  private static List collectEntries(NodeList nodes, long key) {
    String guard = Guard.key();
    List<Entry> entries = new ArrayList<>();
    int index = 0;

    while (index < nodes.getLength()) {
      Node node = nodes.item(index);
      // A null guard ends the scan and returns whatever was collected so far, which is an empty
      // list if it happens on the first node.
      if (guard == null) {
        break;
      }

      if (node instanceof Element) {
        Element element = (Element) node;
        String tag = guard;
        if (key > 0L) {
          // Only the low 32 bits of key reach decode; with a key of zero or less the tag to match
          // is the guard string itself.
          tag = decode(-1920699780 - 9270, -1920699780 - -779, (int) key);
        }

        if (tag.equalsIgnoreCase(element.getTagName())) {
          // DOM getAttribute returns an empty string for a missing attribute, so with a positive
          // key an absent flag counts as enabled. For example, "TRUE" parses as true and the
          // element is read, while "false" or "no" skips it.
          String flag = element.getAttribute(decode(-1920699780 - 9269, 1920699780 + 4703, (int) key));
          String first;
          if (flag == null || (key > 0L && (flag.isEmpty() || Boolean.parseBoolean(flag)))) {
            first = element.getAttribute(decode(-1920699780 - 9272, -1920699780 - 20371, (int) key));
          } else if (key <= 0L) {
            first = flag;
          } else {
            // an explicitly disabled element is skipped
            index++;
            continue;
          }

          // This attribute becomes the last Entry argument; the other two are read only when the
          // entry is actually built.
          String last = element.getAttribute(decode(-1920699780 - 9271, -1920699780 - 7952, (int) key));
          if (key < 0L) {
            // the index is not advanced for a negative key
            continue;
          }

          // An Entry is added only when both first and last are non-null; the constructor gets
          // first, two more attributes, then last, in that order.
          if (first != null && last != null) {
            entries.add(new Entry(first,
                element.getAttribute(decode(-1920699780 - 9274, -1920699780 - 11834, (int) key)),
                element.getAttribute(decode(-1920699780 - 9273, 1920699780 + 17963, (int) key)),
                last));
          }
        }
      }

      ++index;
    }

    return entries;
  }

  public static ServerDescriptor parse(NodeList nodes, char keyHigh, long keyLow) throws Exception {
    // Packs keyHigh into the top 16 bits and the low 48 bits of keyLow below it; for example
    // keyHigh 1 and keyLow 5 give 0x0001000000000005. The shift pair clears keyLow's top 16 bits
    // so they cannot spill into keyHigh's part.
    long seed = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    // Derives the key for the text reads and splits it back into the same char-plus-48-bit layout
    // that seed was built from.
    long textKey = seed ^ 0x6cb14b2e801aL;
    int textKeyHigh = (int) (textKey >>> 48);
    long textKeyLow = textKey << 16 >>> 16;
    // A separate key, passed with the child nodes when the entries element is read.
    long listKey = seed ^ 0x1804584a49c9L;
    String guard = Guard.key();
    String name = null;
    String type = null;
    String value = null;
    String path = null;
    // Entries are optional; if no element matches the fifth name the record gets this empty list.
    List entries = Collections.emptyList();
    String current;

    // Breaking out of this block skips the name check and goes straight to the later checks,
    // starting from type.
    scan:
    {
      int index = 0;
      while (index < nodes.getLength()) {
        Node node = nodes.item(index);
        if (keyLow >= 0L && guard == null) {
          current = type;
          break scan;
        }

        if (keyLow <= 0L) {
          if (guard != null) {
            // the index is not advanced here, so the same node is visited again
            continue;
          }
          break;
        }

        if (node instanceof Element) {
          Element element = (Element) node;
          String tagName = element.getTagName();
          // Each branch fills one local. If several elements share a tag, the last one read wins
          // because later results overwrite earlier ones.
          if (decode(-707909070 - 8873, 707909070 - 20161, (int) seed).equalsIgnoreCase(tagName)) {
            // All four text fields use the same method id and the same textKey parts; only the
            // element passed in differs.
            Object[] args = MethodLookup.arguments((char) textKeyHigh, element, textKeyLow);
            Method method = MethodLookup.method(-3679024720141299431L, seed);
            try {
              name = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              // Unwraps the reflection wrapper so the caller sees the exception the invoked method
              // actually threw.
              throw sneakyThrow(e.getTargetException());
            }
          } else if (decode(-707909070 - 8874, -707909070 - 995, (int) seed).equalsIgnoreCase(tagName)) {
            Object[] args = MethodLookup.arguments((char) textKeyHigh, element, textKeyLow);
            Method method = MethodLookup.method(-3679024720141299431L, seed);
            try {
              type = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw sneakyThrow(e.getTargetException());
            }
          } else if (decode(-707909070 - 8875, 707909070 - 14514, (int) seed).equalsIgnoreCase(tagName)) {
            Object[] args = MethodLookup.arguments((char) textKeyHigh, element, textKeyLow);
            Method method = MethodLookup.method(-3679024720141299431L, seed);
            try {
              value = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw sneakyThrow(e.getTargetException());
            }
          } else if (decode(-707909070 - 8876, 707909070 - 5981, (int) seed).equalsIgnoreCase(tagName)) {
            Object[] args = MethodLookup.arguments((char) textKeyHigh, element, textKeyLow);
            Method method = MethodLookup.method(-3679024720141299431L, seed);
            try {
              path = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw sneakyThrow(e.getTargetException());
            }
          } else if (decode(-707909070 - 8877, -707909070 - -7750, (int) seed).equalsIgnoreCase(tagName)) {
            // The entries element passes its own child nodes and listKey rather than the element,
            // and uses a different method id.
            Object[] args = MethodLookup.nodeArguments(element.getChildNodes(), listKey);
            Method method = MethodLookup.method(-3679148479802937736L, seed);
            try {
              entries = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw sneakyThrow(e.getTargetException());
            }
          }
        }

        ++index;
      }

      // From here current holds the next field to validate, so each missing field reports its own
      // message in a fixed order: name, type, value, path.
      current = name;
      if (keyLow > 0L && guard != null) {
        if (name == null) {
          throw new Exception(decode(-707909070 - 8878, -707909070 - -17775, (int) seed));
        }
        current = type;
      }
    }

    // the remaining values are checked in turn
    if (guard != null) {
      // Reached with current equal to type, either from the normal path or from the break out of
      // scan.
      if (current == null) {
        throw new Exception(decode(-707909070 - 8879, -707909070 - -1417, (int) seed));
      }
      current = value;
      if (current == null) {
        throw new Exception(decode(-707909070 - 8880, -707909070 - -12119, (int) seed));
      }
      current = path;
    }

    // Normally this checks path; a document with name, type and value elements but no path element
    // fails here.
    if (current == null) {
      throw new Exception(decode(-707909070 - 8881, -707909070 - -17191, (int) seed));
    }

    // Only fields that passed the checks above reach the constructor; entries may still be empty.
    return new ServerDescriptor(name, type, value, path, entries);
  }

  /**
   * Returns the value of the element's first child only, so mixed content or text split by a
   * comment yields just the first piece.
   */
  private static String readText(char keyHigh, Element element, long keyLow) {
    String guard = Guard.key();
    Node firstChild = element.getFirstChild();
    String text;
    // With a guard present, an element with no children gives null instead of reading a missing
    // child.
    if (guard != null && firstChild == null) {
      text = null;
    } else {
      text = firstChild.getNodeValue();
    }

    if (guard == null) {
      return text;
    }

    // Trims surrounding whitespace; for example a text node "  host  " becomes "host".
    return text != null ? text.trim() : null;
  }

  /**
   * Looks up the field by a fixed id combined with the caller's key and reads it from this
   * instance; any failure is rethrown unchanged.
   */
  public String getValue(long key) {
    try {
      return (String) MethodLookup.field(-2184551776744324867L, key).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public String getType(char keyHigh, long keyLow) {
    try {
      // The key is packed from the char and long in the same layout parse uses for its seed.
      return (String) MethodLookup.field(1629782465863780509L, (long) keyHigh << 48 | keyLow << 16 >>> 16)
          .get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public String getPath(long key) {
    try {
      return (String) MethodLookup.field(1474647263007858632L, key).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public String getName(long key) {
    try {
      return (String) MethodLookup.field(-3602253741137226658L, key).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public List getEntries(long key) {
    try {
      return (List) MethodLookup.field(-5927418034001919145L, key).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Splits the data into length-prefixed segments and unmasks each one.
  private static int unpack(String data, int firstLength, int key, String[] out, int count) {
    // Segments follow one another in data; every segment after the first is preceded by one char
    // holding its length. For example, with firstLength 3 and data of six chars, the first segment
    // is chars 0 to 2. Char 3 then gives length 2, so the second segment is chars 4 to 5, and
    // position 6 ends the loop.
    int length = data.length();
    int segmentLength = firstLength;
    // Starts at -1 because the increment at the top of the loop runs before every read, skipping
    // the length char after each segment.
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      // The do-while reads chars[0] before testing, so each segment must be at least one char
      // long.
      do {
        // Each char is XORed with the call's key combined with a mask that repeats every seven
        // positions.
        chars[j] = (char) (chars[j] ^ (key ^ segmentMask(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      position += segmentLength;
      if (position >= length) {
        return count;
      }
      segmentLength = data.charAt(position);
    }
  }

  /**
   * The index is never negative here, so the remainder stays in 0 to 6 and the default covers 6.
   */
  private static int segmentMask(int index) {
    switch (index % 7) {
      case 0: return 97;
      case 1: return 10;
      case 2: return 77;
      case 3: return 114;
      case 4: return 76;
      case 5: return 23;
      default: return 64;
    }
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decode(int selector, int mix, int seed) {
    // Keeps the low 16 bits of the combined value, which must land in 0 to 14 to index the tables.
    int slot = (selector ^ seed ^ 0xffffcfa3) & 0xffff;
    // The cache is keyed by slot alone, so the mix and seed of the first call for a slot fix the
    // string every later call gets.
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      // The low byte of the first char, passed through the substitution table, gives the shift
      // taken off both starting keys.
      int shift = substitution(chars[0] & 0xff);
      int combined = mix ^ seed;
      // Wraps the result back into 0 to 255; for example a low byte of 16 with a shift of 20 gives
      // -4, which becomes 252.
      int even = (combined & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((combined & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by
      // three bits within a byte and XORed with the decoded char, so chars must be decoded
      // strictly in order.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interned so repeated decodes of a slot return the same instance as other equal interned
      // strings.
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  private static int substitution(int value) {
    // Callers mask the input to 0 to 255, so the default branch only serves 255.
    switch (value) {
      case 0: return 231;
      case 1: return 29;
      case 2: return 21;
      case 3: return 39;
      case 4: return 169;
      case 5: return 82;
      case 6: return 116;
      case 7: return 14;
      case 8: return 57;
      case 9: return 12;
      case 10: return 254;
      case 11: return 60;
      case 12: return 146;
      case 13: return 105;
      case 14: return 172;
      case 15: return 18;
      case 16: return 145;
      case 17: return 41;
      case 18: return 255;
      case 19: return 75;
      case 20: return 163;
      case 21: return 98;
      case 22: return 250;
      case 23: return 150;
      case 24: return 35;
      case 25: return 234;
      case 26: return 239;
      case 27: return 223;
      case 28: return 162;
      case 29: return 2;
      case 30: return 110;
      case 31: return 129;
      case 32: return 189;
      case 33: return 226;
      case 34: return 177;
      case 35: return 134;
      case 36: return 143;
      case 37: return 51;
      case 38: return 16;
      case 39: return 186;
      case 40: return 183;
      case 41: return 221;
      case 42: return 190;
      case 43: return 15;
      case 44: return 184;
      case 45: return 165;
      case 46: return 61;
      case 47: return 220;
      case 48: return 217;
      case 49: return 192;
      case 50: return 181;
      case 51: return 151;
      case 52: return 246;
      case 53: return 237;
      case 54: return 95;
      case 55: return 87;
      case 56: return 102;
      case 57: return 130;
      case 58: return 160;
      case 59: return 9;
      case 60: return 111;
      case 61: return 142;
      case 62: return 27;
      case 63: return 175;
      case 64: return 70;
      case 65: return 120;
      case 66: return 196;
      case 67: return 99;
      case 68: return 136;
      case 69: return 229;
      case 70: return 107;
      case 71: return 157;
      case 72: return 62;
      case 73: return 22;
      case 74: return 3;
      case 75: return 33;
      case 76: return 131;
      case 77: return 155;
      case 78: return 199;
      case 79: return 138;
      case 80: return 24;
      case 81: return 251;
      case 82: return 243;
      case 83: return 80;
      case 84: return 235;
      case 85: return 74;
      case 86: return 244;
      case 87: return 208;
      case 88: return 36;
      case 89: return 85;
      case 90: return 125;
      case 91: return 236;
      case 92: return 100;
      case 93: return 119;
      case 94: return 108;
      case 95: return 88;
      case 96: return 84;
      case 97: return 204;
      case 98: return 49;
      case 99: return 219;
      case 100: return 206;
      case 101: return 77;
      case 102: return 158;
      case 103: return 71;
      case 104: return 159;
      case 105: return 249;
      case 106: return 46;
      case 107: return 248;
      case 108: return 197;
      case 109: return 19;
      case 110: return 252;
      case 111: return 76;
      case 112: return 106;
      case 113: return 161;
      case 114: return 44;
      case 115: return 176;
      case 116: return 37;
      case 117: return 66;
      case 118: return 78;
      case 119: return 227;
      case 120: return 152;
      case 121: return 182;
      case 122: return 20;
      case 123: return 11;
      case 124: return 230;
      case 125: return 121;
      case 126: return 144;
      case 127: return 73;
      case 128: return 187;
      case 129: return 113;
      case 130: return 133;
      case 131: return 173;
      case 132: return 141;
      case 133: return 17;
      case 134: return 210;
      case 135: return 86;
      case 136: return 238;
      case 137: return 166;
      case 138: return 222;
      case 139: return 112;
      case 140: return 191;
      case 141: return 127;
      case 142: return 52;
      case 143: return 43;
      case 144: return 211;
      case 145: return 171;
      case 146: return 83;
      case 147: return 132;
      case 148: return 147;
      case 149: return 242;
      case 150: return 195;
      case 151: return 72;
      case 152: return 245;
      case 153: return 118;
      case 154: return 117;
      case 155: return 180;
      case 156: return 115;
      case 157: return 58;
      case 158: return 23;
      case 159: return 81;
      case 160: return 101;
      case 161: return 26;
      case 162: return 1;
      case 163: return 55;
      case 164: return 8;
      case 165: return 156;
      case 166: return 109;
      case 167: return 93;
      case 168: return 212;
      case 169: return 216;
      case 170: return 63;
      case 171: return 154;
      case 172: return 13;
      case 173: return 91;
      case 174: return 68;
      case 175: return 28;
      case 176: return 240;
      case 177: return 10;
      case 178: return 209;
      case 179: return 253;
      case 180: return 31;
      case 181: return 203;
      case 182: return 205;
      case 183: return 224;
      case 184: return 25;
      case 185: return 140;
      case 186: return 5;
      case 187: return 54;
      case 188: return 185;
      case 189: return 122;
      case 190: return 188;
      case 191: return 123;
      case 192: return 153;
      case 193: return 168;
      case 194: return 178;
      case 195: return 96;
      case 196: return 200;
      case 197: return 50;
      case 198: return 47;
      case 199: return 225;
      case 200: return 228;
      case 201: return 164;
      case 202: return 128;
      case 203: return 53;
      case 204: return 218;
      case 205: return 34;
      case 206: return 170;
      case 207: return 59;
      case 208: return 139;
      case 209: return 214;
      case 210: return 42;
      case 211: return 247;
      case 212: return 167;
      case 213: return 56;
      case 214: return 7;
      case 215: return 38;
      case 216: return 241;
      case 217: return 135;
      case 218: return 48;
      case 219: return 92;
      case 220: return 179;
      case 221: return 69;
      case 222: return 193;
      case 223: return 202;
      case 224: return 194;
      case 225: return 30;
      case 226: return 103;
      case 227: return 67;
      case 228: return 90;
      case 229: return 213;
      case 230: return 215;
      case 231: return 174;
      case 232: return 65;
      case 233: return 198;
      case 234: return 114;
      case 235: return 0;
      case 236: return 40;
      case 237: return 94;
      case 238: return 124;
      case 239: return 148;
      case 240: return 104;
      case 241: return 89;
      case 242: return 207;
      case 243: return 233;
      case 244: return 79;
      case 245: return 201;
      case 246: return 232;
      case 247: return 126;
      case 248: return 6;
      case 249: return 45;
      case 250: return 149;
      case 251: return 32;
      case 252: return 64;
      case 253: return 4;
      case 254: return 137;
      default: return 97;
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The type parameter is inferred as an unchecked type at each call site and the cast is
    // erased, so the original throwable, even a checked one, propagates unchanged. The return type
    // lets callers write throw sneakyThrow(e), which ends the branch.
    throw (T) thrown;
  }
}
