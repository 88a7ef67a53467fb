/*
 * Builds an immutable repository record from a list of DOM nodes. fromXml walks the sibling nodes
 * and compares each element's tag name, ignoring case, against names from the class's string
 * table. It stores the element text for four text fields, or turns the element's children into
 * ModuleEntry objects through parseEntries. The 64-bit key passed in derives the sub-keys used to
 * decode table strings and to call the helper methods, and it also selects branches. Text and
 * entry parsing run through methods from h3.d, which are invoked reflectively with arguments
 * packed by h3.a. The getters read values back through h3.c, and every caught Throwable is
 * rethrown unchanged through sneakyThrow.
 */
package com.jetbrains.ls.xmlbinding;

import com.intellij.ide.reflect.h3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from fromXml because the constructor is private, and every field is final
 * and assigned once.
 */
public class RepositoryInfo {
  private final String name;

  private final String title;

  private final String description;

  private final String location;

  /**
   * Holds a read-only view, so attempts to change it through this field or getItems are rejected.
   */
  private final List<ModuleEntry> items;

  /**
   * After the static block, this holds the 15 table entries that decodeString works from, indexed
   * by slot.
   */
  private static final String[] encodedStrings;

  /**
   * Same size as encodedStrings; decodeString fills a slot on first use and serves later calls
   * from it.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    // The slots are filled in order through count, so the two blocks together must supply exactly
    // as many chunks as the array has room for.
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    // position starts at -1 because the loop increments it before each read, so the first chunk
    // begins at offset 0.
    int position = -1;
    int key = 89;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk's character index and is combined with the
        // current block key, so equal characters at different positions decode differently.
        switch (index % 7) {
          case 0: mask = 10; break;
          case 1: mask = 65; break;
          case 2: mask = 89; break;
          case 3: mask = 89; break;
          case 4: mask = 116; break;
          case 5: mask = 12; break;
          default: mask = 82; break;
        }
        // Worked case: index 9 gives 9 % 7 = 2, so the mask is 89; with the first block's key of
        // 89 the combined value is 0, and that character is left as it is.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes decoded strings share one instance with equal string literals elsewhere in
      // the program.
      strings[count++] = new String(chars).intern();
      // After a chunk, the next character holds the following chunk's length, and the increment at
      // the top of the loop steps past that character.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // the remaining strings follow in a second block with its own key
      data = "";
      dataLength = "".length();
      chunkLength = '%';
      position = -1;
      key = 45;
      lastBlock = true;
    }
    // Decoded chunks become the encoded table; decodeString applies a second, key-dependent layer
    // to them later.
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * The three parts are packed into one long. keyHigh fills bits 48 to 63, the low 32 bits of
   * keyMiddle fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. For example, 1,
   * 2 and 3 pack to 0x0001000000020003. The shifts drop sign extension, so negative keyMiddle or
   * keyLow values cannot spill into other bits.
   */
  public String getTitle(char keyHigh, int keyMiddle, short keyLow) {
    try {
      // The object returned for this constant and key is queried with this instance, and the
      // result is cast to String.
      return (String) h3.c(3569590351794832682L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
          .get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes the full 64-bit key directly instead of in packed parts. Any Throwable is rethrown
   * unchanged, even a checked one.
   */
  public String getLocation(long key) {
    try {
      return (String) h3.c(610490116305123731L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getDescription(long key) {
    try {
      return (String) h3.c(6236452855496666078L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getName(long key) {
    try {
      return (String) h3.c(8224275300884797312L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs its key the same way as getTitle, then casts the result to a raw List.
   */
  public List getItems(char keyHigh, int keyMiddle, short keyLow) {
    try {
      return (List) h3.c(846866545486898960L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
          .get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The items list is wrapped, not copied, so the caller's list should not be changed after
   * construction.
   */
  private RepositoryInfo(String name, String title, String description, String location, List<ModuleEntry> items) {
    this.name = name;
    this.title = title;
    this.description = description;
    this.location = location;
    this.items = Collections.unmodifiableList(items);
  }

  /**
   * Turns the child nodes of one element into ModuleEntry objects. It keeps only elements whose
   * tag matches a decoded name and whose flag attribute is empty or parses as true, and it needs
   * both id and version to be non-null. An entry is added only when key is positive and the
   * disabled flag is false; in every other case the loop breaks or skips each node.
   */
  private static List parseEntries(NodeList nodes, long key) {
    List entries = new ArrayList<>();
    // The flag is read once, so a change during the loop does not affect this call.
    boolean disabled = HyperlinkHandler.isDisabled();

    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      boolean matches = disabled;
      if (key > 0L) {
        if (matches) {
          break;
        }

        // Text, comment and other non-element nodes are skipped on the positive-key path.
        matches = node instanceof Element;
      }

      if (!matches) {
        continue;
      }

      Element e = (Element) node;
      matches = disabled;
      if (key > 0L) {
        if (matches) {
          break;
        }

        // The tag comparison ignores case, so an upper-case tag name matches as well.
        matches = decodeString(2063172870 - 13253, 2063172870 - 3334, (int) key).equalsIgnoreCase(e.getTagName());
      }

      if (!matches) {
        continue;
      }

      // In standard DOM, getAttribute returns an empty string for a missing attribute. For that
      // reason the isEmpty test below treats an absent flag as enabled.
      String enabledAttribute = e.getAttribute(decodeString(2063172870 - 13254, -2063172870 - -(char) -31743, (int) key));
      String id;
      if (disabled) {
        id = enabledAttribute;
      } else if (enabledAttribute == null) {
        id = e.getAttribute(decodeString(2063172870 - 13251, 2063172870 - 5353, (int) key));
      } else if (key <= 0L) {
        id = enabledAttribute;
      } else if (enabledAttribute.isEmpty() || Boolean.parseBoolean(enabledAttribute)) {
        id = e.getAttribute(decodeString(2063172870 - 13251, 2063172870 - 5353, (int) key));
      } else {
        // entries whose flag is set to anything but "true" are skipped
        continue;
      }

      // The version is read before the key check, but it is used only on the path that adds an
      // entry.
      String version = e.getAttribute(decodeString(2063172870 - 13252, -2063172870 - -19549, (int) key));
      if (key <= 0L || disabled) {
        break;
      }

      // Rejects only null values; an empty id or version from a missing attribute still passes.
      if (id == null || version == null) {
        continue;
      }

      // The two middle attributes are passed as read, with no null check, so a missing one arrives
      // as whatever getAttribute returns for it.
      entries.add(new ModuleEntry(id,
          e.getAttribute(decodeString(2063172870 - 13249, 2063172870 - (char) -32338, (int) key)),
          e.getAttribute(decodeString(2063172870 - 13250, -2063172870 - -3723, (int) key)),
          version));
    }

    return entries;
  }

  /**
   * Main parse path, when key is positive and the enabled flag is set: each element is tested
   * against five tag names in a fixed order. A repeated tag overwrites the earlier value, so the
   * last one wins. After the loop, name, title, description and location must all be non-null or
   * an Exception with a decoded message is thrown; the entry list may be absent and then stays
   * empty.
   */
  public static RepositoryInfo fromXml(NodeList nodes, long key) throws Exception {
    try {
      // Two sub-keys come from the caller's key. textKey is split into the three parts that
      // readText-style calls take; the shifts here reverse the packing in getTitle. entriesKey is
      // passed whole to the entry parser.
      long textKey = key ^ 0x2e38d570030bL;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long entriesKey = key ^ 0x1d024127d34aL;
      String name = null;
      String title = null;
      String description = null;
      // Read once and used both inside the loop and in the validation below.
      boolean active = HyperlinkHandler.isEnabled();
      String location = null;
      // Stays the empty immutable list when no entries element appears, so getItems then returns
      // an empty list, not null.
      List entries = Collections.emptyList();
      boolean stoppedEarly = false;
      int index = 0;

      while (index < nodes.getLength()) {
        Node node = nodes.item(index);
        // With a non-negative key and the flag off, the loop stops at its first node, and
        // validation then starts from the title.
        if (key >= 0L && !active) {
          stoppedEarly = true;
          break;
        }

        if (key < 0L) {
          if (active) {
            continue;
          }

          break;
        }

        // Non-element children, such as whitespace text between tags, are skipped.
        if (!(node instanceof Element)) {
          index++;
          continue;
        }

        Element e = (Element) node;
        String tagName = e.getTagName();
        boolean matches = decodeString(1004389410 + (char) -16917, 1004389410 + (char) -15513, (int) key)
            .equalsIgnoreCase(tagName);
        if (matches) {
          // Builds the arguments from the element and the three textKey parts, then invokes the
          // method from h3.d statically with a null receiver.
          Object[] args = h3.a(e, (char) textKeyHigh, textKeyMiddle, (short) textKeyLow);
          Method method = h3.d(-8265443746119007559L, key);
          try {
            name = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            // Unwraps the reflective wrapper so that callers see the exception the invoked method
            // actually threw.
            throw ex.getTargetException();
          }
          index++;
          continue;
        }

        matches = decodeString(1004389410 + (char) -16918, -1004389410 + -(char) -3760, (int) key)
            .equalsIgnoreCase(tagName);
        // The title and description tags are tested only for a positive key; otherwise the
        // comparison goes straight to the location test with the result of the name-tag
        // comparison.
        if (key > 0L) {
          if (matches) {
            Object[] args = h3.a(e, (char) textKeyHigh, textKeyMiddle, (short) textKeyLow);
            Method method = h3.d(-8265443746119007559L, key);
            try {
              title = (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            index++;
            continue;
          }

          matches = decodeString(1004389410 + (char) -16927, 1004389410 + (char) -14025, (int) key)
              .equalsIgnoreCase(tagName);
          if (matches) {
            Object[] args = h3.a(e, (char) textKeyHigh, textKeyMiddle, (short) textKeyLow);
            Method method = h3.d(-8265443746119007559L, key);
            try {
              description = (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            index++;
            continue;
          }

          matches = decodeString(1004389410 + (char) -16928, 1004520480 - (char) -8471, (int) key)
              .equalsIgnoreCase(tagName);
        }

        if (matches) {
          Object[] args = h3.a(e, (char) textKeyHigh, textKeyMiddle, (short) textKeyLow);
          Method method = h3.d(-8265443746119007559L, key);
          try {
            location = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // With a positive key a location match moves on to the next node; otherwise control
          // falls through to the entries test with matches still true.
          if (key > 0L) {
            index++;
            continue;
          }
        } else {
          matches = decodeString(1004389410 + (char) -16929, -1004389410 + -(char) -6332, (int) key)
              .equalsIgnoreCase(tagName);
        }

        if (matches) {
          // Entries are parsed from the element's child nodes with entriesKey and a different
          // method constant than the one used for text fields.
          Object[] args = h3.a(e.getChildNodes(), entriesKey);
          Method method = h3.d(-8265413744574720634L, key);
          try {
            entries = (List) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        index++;
      }

      // required holds the value checked by the next test. It is reassigned step by step so that
      // one variable checks name, title, description and location in turn.
      String required;
      if (stoppedEarly) {
        required = title;
      } else if (key > 0L && active) {
        // Checked first, so a document missing both name and title reports the name error.
        if (name == null) {
          throw new Exception(decodeString(1004389410 + (char) -16930, 1004389410 + (char) -7411, (int) key));
        }

        required = title;
      } else {
        required = name;
      }

      // When the flag is off, only the value chosen above is checked, by the final test.
      if (active) {
        if (key >= 0L) {
          if (required == null) {
            throw new Exception(decodeString(1004389410 + (char) -16923, -1004389410 + -(char) -17229, (int) key));
          }

          required = description;
        }

        if (required == null) {
          throw new Exception(decodeString(1004389410 + (char) -16924, 1004389410 + (char) -16885, (int) key));
        }

        required = location;
      }

      // Last check in the chain; on the main path it rejects a missing location.
      if (required == null) {
        throw new Exception(decodeString(1004389410 + (char) -16925, 1004389410 + (char) -6211, (int) key));
      }

      // The entries list comes from a reflective call and is passed on unchecked; the constructor
      // only wraps it.
      return new RepositoryInfo(name, title, description, location, entries);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads only the element's first child, so text split across several nodes, for example around a
   * comment, yields just its first part. If the first child is an element, its node value is null
   * under DOM, and null is returned.
   */
  private static String readText(Element element, char keyHigh, int keyMiddle, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    boolean disabled = HyperlinkHandler.isDisabled();
    // An element with no children gives null on the normal path, not an empty string.
    Node node = element.getFirstChild();
    String value;
    if (!disabled && node == null) {
      value = null;
    } else {
      value = node.getNodeValue();
    }

    if (disabled) {
      return value;
    }

    // Trimming removes indentation and line breaks around the text; a whitespace-only value
    // becomes an empty string, not null.
    return value != null ? value.trim() : null;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int index, int seed, int key) {
    // The slot comes from index, key and a fixed constant. It must land in 0 to 14 to fit the
    // table, so each call site's index and key are paired to produce a valid slot.
    int slot = (index ^ key ^ 0xa9d) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character selects an offset, and that offset is
      // subtracted from both lane keys below.
      switch (chars[0] & 0xff) {
        case 0: offset = 113; break;
        case 1: offset = 107; break;
        case 2: offset = 26; break;
        case 3: offset = 112; break;
        case 4: offset = 161; break;
        case 5: offset = 51; break;
        case 6: offset = 39; break;
        case 7: offset = 80; break;
        case 8: offset = 52; break;
        case 9: offset = 153; break;
        case 10: offset = 125; break;
        case 11: offset = 142; break;
        case 12: offset = 94; break;
        case 13: offset = 171; break;
        case 14: offset = 92; break;
        case 15: offset = 41; break;
        case 16: offset = 188; break;
        case 17: offset = 212; break;
        case 18: offset = 138; break;
        case 19: offset = 180; break;
        case 20: offset = 214; break;
        case 21: offset = 96; break;
        case 22: offset = 150; break;
        case 23: offset = 157; break;
        case 24: offset = 131; break;
        case 25: offset = 237; break;
        case 26: offset = 9; break;
        case 27: offset = 100; break;
        case 28: offset = 79; break;
        case 29: offset = 73; break;
        case 30: offset = 182; break;
        case 31: offset = 7; break;
        case 32: offset = 57; break;
        case 33: offset = 234; break;
        case 34: offset = 167; break;
        case 35: offset = 158; break;
        case 36: offset = 249; break;
        case 37: offset = 255; break;
        case 38: offset = 178; break;
        case 39: offset = 154; break;
        case 40: offset = 63; break;
        case 41: offset = 203; break;
        case 42: offset = 90; break;
        case 43: offset = 176; break;
        case 44: offset = 67; break;
        case 45: offset = 74; break;
        case 46: offset = 0; break;
        case 47: offset = 44; break;
        case 48: offset = 147; break;
        case 49: offset = 82; break;
        case 50: offset = 225; break;
        case 51: offset = 27; break;
        case 52: offset = 19; break;
        case 53: offset = 12; break;
        case 54: offset = 239; break;
        case 55: offset = 253; break;
        case 56: offset = 148; break;
        case 57: offset = 251; break;
        case 58: offset = 43; break;
        case 59: offset = 204; break;
        case 60: offset = 235; break;
        case 61: offset = 42; break;
        case 62: offset = 5; break;
        case 63: offset = 47; break;
        case 64: offset = 122; break;
        case 65: offset = 116; break;
        case 66: offset = 87; break;
        case 67: offset = 99; break;
        case 68: offset = 190; break;
        case 69: offset = 114; break;
        case 70: offset = 184; break;
        case 71: offset = 89; break;
        case 72: offset = 198; break;
        case 73: offset = 88; break;
        case 74: offset = 172; break;
        case 75: offset = 139; break;
        case 76: offset = 156; break;
        case 77: offset = 146; break;
        case 78: offset = 111; break;
        case 79: offset = 103; break;
        case 80: offset = 181; break;
        case 81: offset = 254; break;
        case 82: offset = 110; break;
        case 83: offset = 140; break;
        case 84: offset = 246; break;
        case 85: offset = 219; break;
        case 86: offset = 248; break;
        case 87: offset = 134; break;
        case 88: offset = 123; break;
        case 89: offset = 205; break;
        case 90: offset = 120; break;
        case 91: offset = 59; break;
        case 92: offset = 243; break;
        case 93: offset = 17; break;
        case 94: offset = 238; break;
        case 95: offset = 3; break;
        case 96: offset = 20; break;
        case 97: offset = 244; break;
        case 98: offset = 186; break;
        case 99: offset = 145; break;
        case 100: offset = 68; break;
        case 101: offset = 132; break;
        case 102: offset = 95; break;
        case 103: offset = 115; break;
        case 104: offset = 71; break;
        case 105: offset = 109; break;
        case 106: offset = 252; break;
        case 107: offset = 179; break;
        case 108: offset = 135; break;
        case 109: offset = 165; break;
        case 110: offset = 196; break;
        case 111: offset = 232; break;
        case 112: offset = 217; break;
        case 113: offset = 163; break;
        case 114: offset = 65; break;
        case 115: offset = 14; break;
        case 116: offset = 174; break;
        case 117: offset = 58; break;
        case 118: offset = 187; break;
        case 119: offset = 159; break;
        case 120: offset = 29; break;
        case 121: offset = 6; break;
        case 122: offset = 241; break;
        case 123: offset = 11; break;
        case 124: offset = 247; break;
        case 125: offset = 1; break;
        case 126: offset = 38; break;
        case 127: offset = 2; break;
        case 128: offset = 32; break;
        case 129: offset = 233; break;
        case 130: offset = 53; break;
        case 131: offset = 81; break;
        case 132: offset = 48; break;
        case 133: offset = 221; break;
        case 134: offset = 193; break;
        case 135: offset = 104; break;
        case 136: offset = 30; break;
        case 137: offset = 18; break;
        case 138: offset = 55; break;
        case 139: offset = 245; break;
        case 140: offset = 206; break;
        case 141: offset = 105; break;
        case 142: offset = 170; break;
        case 143: offset = 66; break;
        case 144: offset = 191; break;
        case 145: offset = 229; break;
        case 146: offset = 136; break;
        case 147: offset = 199; break;
        case 148: offset = 250; break;
        case 149: offset = 192; break;
        case 150: offset = 13; break;
        case 151: offset = 230; break;
        case 152: offset = 36; break;
        case 153: offset = 33; break;
        case 154: offset = 98; break;
        case 155: offset = 242; break;
        case 156: offset = 24; break;
        case 157: offset = 155; break;
        case 158: offset = 133; break;
        case 159: offset = 101; break;
        case 160: offset = 201; break;
        case 161: offset = 60; break;
        case 162: offset = 8; break;
        case 163: offset = 72; break;
        case 164: offset = 197; break;
        case 165: offset = 108; break;
        case 166: offset = 128; break;
        case 167: offset = 175; break;
        case 168: offset = 164; break;
        case 169: offset = 222; break;
        case 170: offset = 231; break;
        case 171: offset = 45; break;
        case 172: offset = 149; break;
        case 173: offset = 202; break;
        case 174: offset = 210; break;
        case 175: offset = 93; break;
        case 176: offset = 151; break;
        case 177: offset = 215; break;
        case 178: offset = 76; break;
        case 179: offset = 61; break;
        case 180: offset = 173; break;
        case 181: offset = 160; break;
        case 182: offset = 86; break;
        case 183: offset = 15; break;
        case 184: offset = 77; break;
        case 185: offset = 97; break;
        case 186: offset = 228; break;
        case 187: offset = 185; break;
        case 188: offset = 168; break;
        case 189: offset = 31; break;
        case 190: offset = 69; break;
        case 191: offset = 75; break;
        case 192: offset = 200; break;
        case 193: offset = 208; break;
        case 194: offset = 162; break;
        case 195: offset = 213; break;
        case 196: offset = 16; break;
        case 197: offset = 189; break;
        case 198: offset = 28; break;
        case 199: offset = 137; break;
        case 200: offset = 83; break;
        case 201: offset = 21; break;
        case 202: offset = 220; break;
        case 203: offset = 23; break;
        case 204: offset = 129; break;
        case 205: offset = 91; break;
        case 206: offset = 194; break;
        case 207: offset = 62; break;
        case 208: offset = 117; break;
        case 209: offset = 224; break;
        case 210: offset = 121; break;
        case 211: offset = 183; break;
        case 212: offset = 102; break;
        case 213: offset = 25; break;
        case 214: offset = 37; break;
        case 215: offset = 124; break;
        case 216: offset = 84; break;
        case 217: offset = 216; break;
        case 218: offset = 40; break;
        case 219: offset = 35; break;
        case 220: offset = 46; break;
        case 221: offset = 78; break;
        case 222: offset = 118; break;
        case 223: offset = 70; break;
        case 224: offset = 119; break;
        case 225: offset = 10; break;
        case 226: offset = 141; break;
        case 227: offset = 226; break;
        case 228: offset = 34; break;
        case 229: offset = 236; break;
        case 230: offset = 207; break;
        case 231: offset = 64; break;
        case 232: offset = 169; break;
        case 233: offset = 50; break;
        case 234: offset = 152; break;
        case 235: offset = 143; break;
        case 236: offset = 223; break;
        case 237: offset = 211; break;
        case 238: offset = 22; break;
        case 239: offset = 209; break;
        case 240: offset = 54; break;
        case 241: offset = 227; break;
        case 242: offset = 56; break;
        case 243: offset = 106; break;
        case 244: offset = 127; break;
        case 245: offset = 240; break;
        case 246: offset = 130; break;
        case 247: offset = 195; break;
        case 248: offset = 144; break;
        case 249: offset = 4; break;
        case 250: offset = 126; break;
        case 251: offset = 49; break;
        case 252: offset = 85; break;
        case 253: offset = 166; break;
        case 254: offset = 218; break;
        default: offset = 177; break;
      }

      // seed and key together supply two lane keys: one from the low byte and one from the second
      // byte.
      int mixed = seed ^ key;
      // Subtraction wraps modulo 256. For example, a low byte of 16 with an offset of 113 gives 16
      // - 113 = -97, which becomes 159.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions are decoded with separate keys. Each key is then rotated right by 3
      // within 8 bits and mixed with the character just decoded, so every output character depends
      // on the earlier ones in its lane.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Cached so that later calls with the same slot skip decoding; the seed and key of the first
      // call decide the value stored.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the original throwable propagates as it
    // is. Call sites write "throw sneakyThrow(t)" so the compiler sees a throw; the method itself
    // never returns.
    throw (T) thrown;
  }
}
