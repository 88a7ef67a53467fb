/*
 * Builds a descriptor from a list of DOM nodes. parse scans the element nodes, matches each tag
 * name case-insensitively against strings returned by decodeString, and stores the trimmed text of
 * matching elements as name, vendor, location and version. For one tag it instead hands the
 * element's children to parseEntries, which builds the list of ConfigItem objects. Every tag name,
 * attribute name and error message comes from decodeString, which finishes decoding an entry from
 * the table filled by the static initializer and caches the result in a second array. The long key
 * given to parse is split into derived keys that feed that decoding, and the result exposes its
 * entry list only as an unmodifiable view.
 */
package com.jetbrains.client.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse because the constructor is private, so every instance has passed
 * parse's required-field checks.
 */
public class XmlDescriptor {
  /**
   * None of these four strings is null in a built instance, because parse throws before
   * construction when any of them is still null.
   */
  private final String name;
  private final String vendor;
  private final String location;
  private final String version;

  public String getLocation(long key) {
    return location;
  }

  public String getVersion(short keyShort, int keyInt, char keyChar) {
    return version;
  }

  public String getVendor(long key) {
    return vendor;
  }

  public String getName(long key) {
    return name;
  }

  /**
   * Returns the view made in the constructor, either of parseEntries' list or of
   * Collections.emptyList when no entries element was seen; in both cases add or remove through it
   * throws UnsupportedOperationException.
   */
  public List getEntries(short keyShort, int keyInt, char keyChar) {
    return entries;
  }

  /**
   * Assigned once in the constructor, so every reader sees the same unmodifiable view.
   */
  private final List<ConfigItem> entries;

  private XmlDescriptor(String name, String vendor, String location, String version, List<ConfigItem> entries) {
    this.name = name;
    this.vendor = vendor;
    this.location = location;
    this.version = version;
    // unmodifiableList wraps rather than copies, so the view reflects whatever list is passed;
    // parse passes a list built for this one call.
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Walks nodes once, in order. A tag seen twice keeps the later element's value, because each
   * match simply reassigns its variable. After the loop the required fields are checked in the
   * order name, vendor, location, version, so only the first missing one is reported, in a plain
   * Exception whose message comes from the string table.
   */
  public static XmlDescriptor parse(long key, NodeList nodes) throws Exception {
    // Derives two keys from the caller's key by XOR with fixed constants; textKey is passed to
    // readText and entriesKey is split into three parts for parseEntries.
    long textKey = key ^ 0x709951fbc5c9L;
    long entriesKey = key ^ 0x3da118bc78a0L;
    // Splits entriesKey into its top 16 bits, middle 32 bits and low 16 bits; parseEntries puts
    // them back together. Example: entriesKey 0x0001_0000_0002_0003 gives keyShort 1, keyInt 2 and
    // keyChar 3.
    short keyShort = (short)(entriesKey >>> 48);
    // The left shift by 16 drops the top 16 bits, and the unsigned right shift by 32 leaves bits
    // 16 to 47 in the low word before the int cast.
    int keyInt = (int)(entriesKey << 16 >>> 32);
    char keyChar = (char)(entriesKey << 48 >>> 48);
    String name = null;
    String vendor = null;
    String location = null;
    String version = null;
    // Starts as an empty list so that input without an entries element still builds a descriptor;
    // among the five values this is the one that is not required.
    List entries = Collections.emptyList();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      // Text, comment and other non-element nodes at this level are skipped.
      if (node instanceof Element != true) {
        continue;
      }
      Element element = (Element)node;
      String tagName = element.getTagName();
      // Tag names match case-insensitively. Each branch decodes its expected name with its own
      // pair of seeds and the low 32 bits of key, so the string compared depends on the caller's
      // key as well as on the seeds.
      if (decodeString(-260960370 - -(char) -3335, 260829300 + (char) -12994, (int) key).equalsIgnoreCase(tagName) == true) {
        name = readText(textKey, element);
      } else if (decodeString(-260960370 - -(char) -3336, 260829300 + (char) -4693, (int) key).equalsIgnoreCase(tagName) == true) {
        vendor = readText(textKey, element);
      } else if (decodeString(-260960370 - -(char) -3333, -260829300 + -(char) -22394, (int) key).equalsIgnoreCase(tagName) == true) {
        location = readText(textKey, element);
      } else if (decodeString(-260960370 - -(char) -3334, 260829300 + (char) -642, (int) key).equalsIgnoreCase(tagName) == true) {
        version = readText(textKey, element);
      } else if (decodeString(-260960370 - -(char) -3331, 260829300 + (char) -9857, (int) key).equalsIgnoreCase(tagName) == true) {
        // Only the direct children of this element are examined, and a repeated entries element
        // replaces the earlier list rather than extending it.
        entries = parseEntries(keyShort, element.getChildNodes(), keyInt, keyChar);
      }
    }
    // These checks run after the loop, so element order in the input does not matter. An element
    // that is present but whose text readText reports as null also leaves its field null and fails
    // here.
    if (name == null) {
      throw new Exception(decodeString(-260960370 - -(char) -3332, 260829300 + (char) -23173, (int) key));
    }
    if (vendor == null) {
      throw new Exception(decodeString(-260960370 - -(char) -3329, -260829300 + -(char) -20556, (int) key));
    }
    if (location == null) {
      throw new Exception(decodeString(-260960370 - -(char) -3330, -260829300 + -(char) -5879, (int) key));
    }
    if (version == null) {
      throw new Exception(decodeString(-260960370 - -(char) -3327, 260829300 + (char) -6883, (int) key));
    }
    return new XmlDescriptor(name, vendor, location, version, entries);
  }

  /**
   * Reads only the first child's node value and trims it. Returns null when the element is empty,
   * or when its first child is itself an element, since DOM element nodes have a null node value.
   * Text split by a comment keeps only the first piece. Whitespace-only text becomes an empty
   * string, not null, so it passes parse's required-field check. Example: text "  1.0  " gives
   * "1.0".
   */
  private static String readText(long key, Element element) {
    Node firstChild = element.getFirstChild();
    String text = firstChild != null ? firstChild.getNodeValue() : null;
    return text != null ? text.trim() : null;
  }

  /**
   * Builds a new list in document order from the direct children of the entries element. It keeps
   * an element only if its tag matches, its enabled flag is not off, and its key and tester
   * attributes are non-null.
   */
  private static List<ConfigItem> parseEntries(short keyShort, NodeList nodeList, int keyInt, char keyChar) {
    // Rebuilds the entriesKey value from parse. The << 32 >>> 16 on keyInt clears any sign
    // extension and places it at bits 16 to 47, and the char needs no masking because it is
    // unsigned. For keyShort 1, keyInt 2 and keyChar 3 the result is 0x0001_0000_0002_0003 again.
    long stringKey = (long)keyShort << 48 | (long)keyInt << 32 >>> 16 | (long)keyChar << 48 >>> 48;
    List<ConfigItem> result = new ArrayList<>();
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if ( node instanceof Element != true ) {
        continue;
      }
      Element element = (Element)node;
      // Compares the child's tag case-insensitively with the entry tag name, which is decoded with
      // the rebuilt stringKey, and skips the child on a mismatch.
      if (decodeString(-389015760 + -(char) -25329, -389015760 + -(char) -11871, (int) stringKey).equalsIgnoreCase(element.getTagName()) != true) {
        continue;
      }
      String enabled = element.getAttribute(decodeString(-389015760 + -(char) -25328, -389015760 + -(char) -7495, (int) stringKey));
      // A missing or empty flag counts as enabled
      if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
        // Boolean.parseBoolean accepts only true, in any letter case, so "TRUE" keeps the entry
        // while "false", "yes", "1" or "on" all skip it.
        continue;
      }
      // Attribute names come from the string table and are decoded with stringKey, like the tag
      // name above.
      String key = element.getAttribute(decodeString(-389015760 + -(char) -25331, -389015760 + -(char) -23646, (int) stringKey));
      String tester = element.getAttribute(decodeString(-389015760 + -(char) -25330, -389015760 + -(char) -18228, (int) stringKey));
      // An element lacking either value is skipped on its own instead of failing the whole parse.
      if (key != null && tester != null) {
        // ConfigItem receives key, two more attributes read here, and tester, in that order. The
        // two extra attributes are read without any check.
        result.add(new ConfigItem(key, element.getAttribute(decodeString(-389015760 + -(char) -25333, -389015760 + -(char) -17570, (int) stringKey)), element.getAttribute(decodeString(-389015760 + -(char) -25332, 389015760 + (char) -13073, (int) stringKey)), tester));
      }
    }
    // Returns a modifiable ArrayList, possibly empty, which parse later wraps through the
    // constructor.
    return result;
  }

  /**
   * Holds the entries produced by the static initializer, still encoded; decodeString decodes one
   * entry at a time from here.
   */
  private static final String[] OBFUSCATED_STRING_TABLE_SINIT;
  /**
   * Cache indexed like the table above. A null slot means that entry has not been decoded yet.
   */
  private static final String[] OBFUSCATED_STRINGS;

  // Unpacks the two encoded chunks into the string table; each entry is prefixed by its length
  static {
    // Fifteen slots, the same size as the cache, so every index decodeString computes has to fall
    // below 15.
    String[] decoded = new String[15];
    int count = 0;
    String chunk = "";
    int chunkLength = chunk.length();
    // Length of the first part of the first chunk. Later lengths are read from the chunk itself;
    // the char '\b' has the value 8.
    char partLength = '\b';
    // Starts at -1 because each pass first steps past a length character. The first part has no
    // such character, so the increment lands on index 0.
    int position = -1;
    int chunkKey = 52;
    boolean secondChunk = false;
    while (true) {
      position++;
      char[] chars = chunk.substring(position, position + partLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The XOR value cycles with period seven, pairing each mask with the chunk key. Example:
        // in the first chunk, character 8 of a part uses 8 % 7 = 1, mask 23, and 52 ^ 23 = 35.
        switch (k % 7) {
          case 0: {
            mask = 68;
            break;
          }
          case 1: {
            mask = 23;
            break;
          }
          case 2: {
            mask = 37;
            break;
          }
          case 3: {
            mask = 75;
            break;
          }
          case 4: {
            mask = 121;
            break;
          }
          case 5: {
            mask = 9;
            break;
          }
          default: {
            mask = 85;
            break;
          }
        }
        chars[k] = (char) (chars[k] ^ (chunkKey ^ mask));
        k++;
      } while (k < chars.length);
      // Interned so that equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the part just decoded. If text remains, the character there gives the next
      // part's length, and the next pass increments past it.
      if ((position += partLength) < chunkLength) {
        partLength = chunk.charAt(position);
        continue;
      }
      // Once the second chunk is consumed the table is full. Otherwise the state resets for the
      // second chunk with its own first length and key.
      if (secondChunk) {
        break;
      }
      chunk = "";
      chunkLength = chunk.length();
      partLength = '%';
      position = -1;
      chunkKey = 66;
      secondChunk = true;
    }
    OBFUSCATED_STRING_TABLE_SINIT = decoded;
    // Left all null so that each entry is decoded on first request.
    OBFUSCATED_STRINGS = new String[15];
  }

  // Decodes a table entry with the given seeds and caches the result
  private static String decodeString(int indexSeed, int keySeed, int key) {
    // Mixes the seed with the caller's key. The 0xffff mask keeps the index non-negative, but it
    // must still land inside the 15 entries or the array access throws.
    int index = (indexSeed ^ key ^ 0xe88) & 0xffff;
    String str = OBFUSCATED_STRINGS[index];
    // Decodes only on the first request for an index; later calls return the cached string
    // directly.
    if (str == null) {
      // toCharArray gives a new array, so decoding in place leaves the table entry unchanged.
      char[] arr = OBFUSCATED_STRING_TABLE_SINIT[index].toCharArray();
      int shift;
      // Picks a shift from the low byte of the first character while it is still encoded, through
      // a fixed 256-way mapping. Values 0 to 254 have their own case and 255 falls to the default.
      switch(arr[0] & 0xff) {
        case 0: {
          shift = 10;
          break;
        }
        case 1: {
          shift = 168;
          break;
        }
        case 2: {
          shift = 198;
          break;
        }
        case 3: {
          shift = 24;
          break;
        }
        case 4: {
          shift = 51;
          break;
        }
        case 5: {
          shift = 7;
          break;
        }
        case 6: {
          shift = 18;
          break;
        }
        case 7: {
          shift = 116;
          break;
        }
        case 8: {
          shift = 28;
          break;
        }
        case 9: {
          shift = 222;
          break;
        }
        case 10: {
          shift = 54;
          break;
        }
        case 11: {
          shift = 42;
          break;
        }
        case 12: {
          shift = 155;
          break;
        }
        case 13: {
          shift = 139;
          break;
        }
        case 14: {
          shift = 8;
          break;
        }
        case 15: {
          shift = 236;
          break;
        }
        case 16: {
          shift = 93;
          break;
        }
        case 17: {
          shift = 196;
          break;
        }
        case 18: {
          shift = 172;
          break;
        }
        case 19: {
          shift = 91;
          break;
        }
        case 20: {
          shift = 239;
          break;
        }
        case 21: {
          shift = 106;
          break;
        }
        case 22: {
          shift = 11;
          break;
        }
        case 23: {
          shift = 176;
          break;
        }
        case 24: {
          shift = 31;
          break;
        }
        case 25: {
          shift = 249;
          break;
        }
        case 26: {
          shift = 158;
          break;
        }
        case 27: {
          shift = 6;
          break;
        }
        case 28: {
          shift = 217;
          break;
        }
        case 29: {
          shift = 166;
          break;
        }
        case 30: {
          shift = 60;
          break;
        }
        case 31: {
          shift = 64;
          break;
        }
        case 32: {
          shift = 189;
          break;
        }
        case 33: {
          shift = 163;
          break;
        }
        case 34: {
          shift = 46;
          break;
        }
        case 35: {
          shift = 79;
          break;
        }
        case 36: {
          shift = 63;
          break;
        }
        case 37: {
          shift = 20;
          break;
        }
        case 38: {
          shift = 14;
          break;
        }
        case 39: {
          shift = 254;
          break;
        }
        case 40: {
          shift = 223;
          break;
        }
        case 41: {
          shift = 244;
          break;
        }
        case 42: {
          shift = 118;
          break;
        }
        case 43: {
          shift = 199;
          break;
        }
        case 44: {
          shift = 206;
          break;
        }
        case 45: {
          shift = 178;
          break;
        }
        case 46: {
          shift = 164;
          break;
        }
        case 47: {
          shift = 67;
          break;
        }
        case 48: {
          shift = 194;
          break;
        }
        case 49: {
          shift = 207;
          break;
        }
        case 50: {
          shift = 161;
          break;
        }
        case 51: {
          shift = 69;
          break;
        }
        case 52: {
          shift = 214;
          break;
        }
        case 53: {
          shift = 90;
          break;
        }
        case 54: {
          shift = 41;
          break;
        }
        case 55: {
          shift = 215;
          break;
        }
        case 56: {
          shift = 229;
          break;
        }
        case 57: {
          shift = 114;
          break;
        }
        case 58: {
          shift = 59;
          break;
        }
        case 59: {
          shift = 57;
          break;
        }
        case 60: {
          shift = 195;
          break;
        }
        case 61: {
          shift = 141;
          break;
        }
        case 62: {
          shift = 248;
          break;
        }
        case 63: {
          shift = 125;
          break;
        }
        case 64: {
          shift = 13;
          break;
        }
        case 65: {
          shift = 72;
          break;
        }
        case 66: {
          shift = 126;
          break;
        }
        case 67: {
          shift = 149;
          break;
        }
        case 68: {
          shift = 197;
          break;
        }
        case 69: {
          shift = 237;
          break;
        }
        case 70: {
          shift = 171;
          break;
        }
        case 71: {
          shift = 65;
          break;
        }
        case 72: {
          shift = 4;
          break;
        }
        case 73: {
          shift = 82;
          break;
        }
        case 74: {
          shift = 143;
          break;
        }
        case 75: {
          shift = 133;
          break;
        }
        case 76: {
          shift = 120;
          break;
        }
        case 77: {
          shift = 160;
          break;
        }
        case 78: {
          shift = 105;
          break;
        }
        case 79: {
          shift = 234;
          break;
        }
        case 80: {
          shift = 5;
          break;
        }
        case 81: {
          shift = 150;
          break;
        }
        case 82: {
          shift = 127;
          break;
        }
        case 83: {
          shift = 216;
          break;
        }
        case 84: {
          shift = 245;
          break;
        }
        case 85: {
          shift = 186;
          break;
        }
        case 86: {
          shift = 151;
          break;
        }
        case 87: {
          shift = 103;
          break;
        }
        case 88: {
          shift = 39;
          break;
        }
        case 89: {
          shift = 182;
          break;
        }
        case 90: {
          shift = 15;
          break;
        }
        case 91: {
          shift = 238;
          break;
        }
        case 92: {
          shift = 210;
          break;
        }
        case 93: {
          shift = 132;
          break;
        }
        case 94: {
          shift = 181;
          break;
        }
        case 95: {
          shift = 117;
          break;
        }
        case 96: {
          shift = 33;
          break;
        }
        case 97: {
          shift = 44;
          break;
        }
        case 98: {
          shift = 92;
          break;
        }
        case 99: {
          shift = 102;
          break;
        }
        case 100: {
          shift = 119;
          break;
        }
        case 101: {
          shift = 49;
          break;
        }
        case 102: {
          shift = 128;
          break;
        }
        case 103: {
          shift = 77;
          break;
        }
        case 104: {
          shift = 96;
          break;
        }
        case 105: {
          shift = 235;
          break;
        }
        case 106: {
          shift = 113;
          break;
        }
        case 107: {
          shift = 191;
          break;
        }
        case 108: {
          shift = 107;
          break;
        }
        case 109: {
          shift = 146;
          break;
        }
        case 110: {
          shift = 12;
          break;
        }
        case 111: {
          shift = 157;
          break;
        }
        case 112: {
          shift = 253;
          break;
        }
        case 113: {
          shift = 136;
          break;
        }
        case 114: {
          shift = 121;
          break;
        }
        case 115: {
          shift = 61;
          break;
        }
        case 116: {
          shift = 137;
          break;
        }
        case 117: {
          shift = 16;
          break;
        }
        case 118: {
          shift = 19;
          break;
        }
        case 119: {
          shift = 147;
          break;
        }
        case 120: {
          shift = 94;
          break;
        }
        case 121: {
          shift = 179;
          break;
        }
        case 122: {
          shift = 180;
          break;
        }
        case 123: {
          shift = 73;
          break;
        }
        case 124: {
          shift = 130;
          break;
        }
        case 125: {
          shift = 221;
          break;
        }
        case 126: {
          shift = 247;
          break;
        }
        case 127: {
          shift = 40;
          break;
        }
        case 128: {
          shift = 175;
          break;
        }
        case 129: {
          shift = 246;
          break;
        }
        case 130: {
          shift = 250;
          break;
        }
        case 131: {
          shift = 209;
          break;
        }
        case 132: {
          shift = 50;
          break;
        }
        case 133: {
          shift = 47;
          break;
        }
        case 134: {
          shift = 32;
          break;
        }
        case 135: {
          shift = 177;
          break;
        }
        case 136: {
          shift = 129;
          break;
        }
        case 137: {
          shift = 242;
          break;
        }
        case 138: {
          shift = 43;
          break;
        }
        case 139: {
          shift = 66;
          break;
        }
        case 140: {
          shift = 218;
          break;
        }
        case 141: {
          shift = 243;
          break;
        }
        case 142: {
          shift = 169;
          break;
        }
        case 143: {
          shift = 68;
          break;
        }
        case 144: {
          shift = 144;
          break;
        }
        case 145: {
          shift = 201;
          break;
        }
        case 146: {
          shift = 183;
          break;
        }
        case 147: {
          shift = 26;
          break;
        }
        case 148: {
          shift = 99;
          break;
        }
        case 149: {
          shift = 212;
          break;
        }
        case 150: {
          shift = 9;
          break;
        }
        case 151: {
          shift = 17;
          break;
        }
        case 152: {
          shift = 142;
          break;
        }
        case 153: {
          shift = 110;
          break;
        }
        case 154: {
          shift = 208;
          break;
        }
        case 155: {
          shift = 97;
          break;
        }
        case 156: {
          shift = 55;
          break;
        }
        case 157: {
          shift = 240;
          break;
        }
        case 158: {
          shift = 187;
          break;
        }
        case 159: {
          shift = 83;
          break;
        }
        case 160: {
          shift = 45;
          break;
        }
        case 161: {
          shift = 225;
          break;
        }
        case 162: {
          shift = 202;
          break;
        }
        case 163: {
          shift = 205;
          break;
        }
        case 164: {
          shift = 36;
          break;
        }
        case 165: {
          shift = 232;
          break;
        }
        case 166: {
          shift = 228;
          break;
        }
        case 167: {
          shift = 135;
          break;
        }
        case 168: {
          shift = 184;
          break;
        }
        case 169: {
          shift = 140;
          break;
        }
        case 170: {
          shift = 162;
          break;
        }
        case 171: {
          shift = 111;
          break;
        }
        case 172: {
          shift = 78;
          break;
        }
        case 173: {
          shift = 22;
          break;
        }
        case 174: {
          shift = 174;
          break;
        }
        case 175: {
          shift = 167;
          break;
        }
        case 176: {
          shift = 70;
          break;
        }
        case 177: {
          shift = 233;
          break;
        }
        case 178: {
          shift = 173;
          break;
        }
        case 179: {
          shift = 48;
          break;
        }
        case 180: {
          shift = 71;
          break;
        }
        case 181: {
          shift = 192;
          break;
        }
        case 182: {
          shift = 3;
          break;
        }
        case 183: {
          shift = 56;
          break;
        }
        case 184: {
          shift = 188;
          break;
        }
        case 185: {
          shift = 86;
          break;
        }
        case 186: {
          shift = 241;
          break;
        }
        case 187: {
          shift = 85;
          break;
        }
        case 188: {
          shift = 165;
          break;
        }
        case 189: {
          shift = 104;
          break;
        }
        case 190: {
          shift = 213;
          break;
        }
        case 191: {
          shift = 100;
          break;
        }
        case 192: {
          shift = 220;
          break;
        }
        case 193: {
          shift = 34;
          break;
        }
        case 194: {
          shift = 200;
          break;
        }
        case 195: {
          shift = 134;
          break;
        }
        case 196: {
          shift = 219;
          break;
        }
        case 197: {
          shift = 224;
          break;
        }
        case 198: {
          shift = 84;
          break;
        }
        case 199: {
          shift = 29;
          break;
        }
        case 200: {
          shift = 159;
          break;
        }
        case 201: {
          shift = 145;
          break;
        }
        case 202: {
          shift = 81;
          break;
        }
        case 203: {
          shift = 255;
          break;
        }
        case 204: {
          shift = 87;
          break;
        }
        case 205: {
          shift = 75;
          break;
        }
        case 206: {
          shift = 138;
          break;
        }
        case 207: {
          shift = 58;
          break;
        }
        case 208: {
          shift = 95;
          break;
        }
        case 209: {
          shift = 204;
          break;
        }
        case 210: {
          shift = 148;
          break;
        }
        case 211: {
          shift = 203;
          break;
        }
        case 212: {
          shift = 251;
          break;
        }
        case 213: {
          shift = 89;
          break;
        }
        case 214: {
          shift = 21;
          break;
        }
        case 215: {
          shift = 88;
          break;
        }
        case 216: {
          shift = 170;
          break;
        }
        case 217: {
          shift = 27;
          break;
        }
        case 218: {
          shift = 211;
          break;
        }
        case 219: {
          shift = 74;
          break;
        }
        case 220: {
          shift = 122;
          break;
        }
        case 221: {
          shift = 101;
          break;
        }
        case 222: {
          shift = 76;
          break;
        }
        case 223: {
          shift = 156;
          break;
        }
        case 224: {
          shift = 23;
          break;
        }
        case 225: {
          shift = 52;
          break;
        }
        case 226: {
          shift = 112;
          break;
        }
        case 227: {
          shift = 80;
          break;
        }
        case 228: {
          shift = 109;
          break;
        }
        case 229: {
          shift = 108;
          break;
        }
        case 230: {
          shift = 152;
          break;
        }
        case 231: {
          shift = 115;
          break;
        }
        case 232: {
          shift = 231;
          break;
        }
        case 233: {
          shift = 38;
          break;
        }
        case 234: {
          shift = 131;
          break;
        }
        case 235: {
          shift = 35;
          break;
        }
        case 236: {
          shift = 53;
          break;
        }
        case 237: {
          shift = 193;
          break;
        }
        case 238: {
          shift = 1;
          break;
        }
        case 239: {
          shift = 185;
          break;
        }
        case 240: {
          shift = 37;
          break;
        }
        case 241: {
          shift = 124;
          break;
        }
        case 242: {
          shift = 62;
          break;
        }
        case 243: {
          shift = 123;
          break;
        }
        case 244: {
          shift = 98;
          break;
        }
        case 245: {
          shift = 153;
          break;
        }
        case 246: {
          shift = 190;
          break;
        }
        case 247: {
          shift = 0;
          break;
        }
        case 248: {
          shift = 25;
          break;
        }
        case 249: {
          shift = 230;
          break;
        }
        case 250: {
          shift = 227;
          break;
        }
        case 251: {
          shift = 252;
          break;
        }
        case 252: {
          shift = 154;
          break;
        }
        case 253: {
          shift = 226;
          break;
        }
        case 254: {
          shift = 30;
          break;
        }
        default: {
          shift = 2;
          break;
        }
      }
      // key1 is the low byte and key2 the second byte of keySeed ^ key; higher bits play no part
      // in the decoding.
      int key1 = (keySeed ^ key) & 0xff;
      int key2 = ((keySeed ^ key) & 0xffff) >>> 8;
      // Subtracts the shift modulo 256: for key1 5 and shift 10, 5 - 10 = -5 becomes 251.
      int key1Enc = (key1 - shift);
      if (key1Enc < 0) {
        key1Enc += 256;
      }
      int key2Enc = (key2 - shift);
      if (key2Enc < 0) {
        key2Enc += 256;
      }
      // Even positions decode with the key1 stream and odd positions with the key2 stream. After
      // each character, its stream's key is rotated right by three bits within a byte and XORed
      // with the decoded character. Each character therefore depends on every earlier one of the
      // same parity. Example: a key of 1 rotates to 32 before the XOR.
      for (int i = 0; i < arr.length; i++) {
        if (i % 2 == 0) {
          arr[i] = (char) (arr[i] ^ key1Enc);
          key1Enc = ((key1Enc >>> 3) | (key1Enc << 5)) ^ arr[i];
          // The mask drops the bits that the left shift by five pushed above the low byte, keeping
          // the key in 0 to 255.
          key1Enc = (key1Enc) & (0xff);
        } else {
          arr[i] = (char) (arr[i] ^ key2Enc);
          key2Enc = ((key2Enc >>> 3) | (key2Enc << 5)) ^ arr[i];
          key2Enc = (key2Enc) & (0xff);
        }
      }

      // The interned string is stored in the cache slot, and both paths return this slot.
      OBFUSCATED_STRINGS[index] = new String(arr).intern();
    }
    return OBFUSCATED_STRINGS[index];
  }
}
