/*
 * Builds an immutable descriptor (name, class name, version, path and a list of ComponentEntry
 * objects) from the children of a DOM NodeList. parse walks the nodes once and matches each
 * element's tag name, case-insensitively, against strings from decode. Matching elements are
 * handed to static methods that ReflectionHelper.findMethod looks up and that are invoked with a
 * null receiver. After the loop, parse checks the collected fields in a fixed order and throws on
 * the first one that is missing. Every branch also depends on whether MarkerSource.getMarkers()
 * returns null. The getters read fields through ReflectionHelper.findField, and decode lazily
 * turns a static table of encoded strings into cached plain strings.
 */
package com.jetbrains.beans;

import com.intellij.ide.license.Marker;
import com.intellij.ide.license.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PluginDescriptor {
  private final String name;
  private final String className;
  private final String version;
  private final String path;
  /**
   * Holds a read-only view built in the constructor, so callers of the getters cannot add or
   * remove entries.
   */
  private final List<ComponentEntry> entries;

  private PluginDescriptor(String name, String className, String version, String path, List<ComponentEntry> entries) {
    this.name = name;
    this.className = className;
    this.version = version;
    this.path = path;
    // unmodifiableList wraps the given list rather than copying it, so later changes to the list
    // passed in would still show through this view.
    this.entries = Collections.unmodifiableList(entries);
  }

  // Invoked reflectively from parse.
  private static List<ComponentEntry> parseEntries(long key, NodeList nodeList) {
    // Markers are fetched once per call; when they are non-null, the loop stops at its first node
    // and the method returns an empty list.
    Marker[] markers = MarkerSource.getMarkers();
    final List<ComponentEntry> result = new ArrayList<ComponentEntry>();
    int i = 0;
    while (i < nodeList.getLength()) {
      final Node node = nodeList.item(i);
      if (markers != null) {
        break;
      }
      // Only elements count, and the tag comparison ignores case; text, comment and other node
      // types fall through to the increment at the bottom.
      if (node instanceof Element && decode(-74584693, -74596138, (int) key).equalsIgnoreCase(((Element) node).getTagName())) {
        Element element = (Element) node;
        final String enabledInTestMode = element.getAttribute(decode(-74584694, 74596900, (int) key));
        final String interfaceClass;
        // The first attribute either supplies the interface class itself or acts as a flag that
        // decides whether the second attribute is read.
        if (enabledInTestMode == null) {
          interfaceClass = element.getAttribute(decode(-74584695, -74582879, (int) key));
        } else if (key <= 0) {
          interfaceClass = enabledInTestMode;
        } else if (enabledInTestMode.isEmpty()) {
          interfaceClass = element.getAttribute(decode(-74584695, -74582879, (int) key));
        } else if (key < 0) {
          interfaceClass = enabledInTestMode;
        } else if (Boolean.parseBoolean(enabledInTestMode)) {
          interfaceClass = element.getAttribute(decode(-74584695, -74582879, (int) key));
        } else {
          // explicitly disabled entries are skipped
          i++;
          continue;
        }
        // The implementation class always comes from its own attribute, whichever branch above
        // chose the interface class.
        final String implementationClass = element.getAttribute(decode(-74584696, 74607518, (int) key));
        if (key <= 0) {
          continue;
        }
        // An entry is added only when both class names are non-null. The two middle constructor
        // arguments are read from two further attributes without any check.
        if (interfaceClass != null && implementationClass != null) {
          result.add(new ComponentEntry(interfaceClass,
                                        element.getAttribute(decode(-74584689, -74599821, (int) key)),
                                        element.getAttribute(decode(-74584690, -74585831, (int) key)),
                                        implementationClass));
        }
      }
      i++;
    }
    // The result keeps the document order of the accepted elements, and repeated elements each
    // produce their own entry.
    return result;
  }

  @SuppressWarnings("unchecked")
  public static PluginDescriptor parse(byte slot, long key, NodeList nodeList) throws Exception {
    try {
      // Keeps the low 56 bits of key and puts the low byte of slot in the top byte. For example,
      // key 0x0123456789ABCDEF with slot 5 gives 0x0523456789ABCDEF, and slot -1 would set the top
      // byte to 0xFF. Casting code to int therefore always gives the same value as casting key.
      final long code = key << 8 >>> 8 | ((long) slot << 56);
      // Both id and entries are derived from code by XOR with fixed constants and are passed as
      // the first argument to the methods invoked below.
      final long id = code ^ 0x5f964138b70eL;
      final long entries = code ^ 0x678fd8c3b2a6L;
      String name = null;
      String className = null;
      String version = null;
      String path = null;
      Marker[] markers = MarkerSource.getMarkers();
      // Stays empty when no element matches the entries tag, so a descriptor may end up with no
      // component entries.
      List<ComponentEntry> componentEntries = Collections.emptyList();
      boolean nameCheckSkipped = false;
      int i = 0;
      while (i < nodeList.getLength()) {
        Node node = nodeList.item(i);
        // With a non-negative slot and non-null markers, the loop stops before reading anything,
        // and the flag routes the final check to className.
        if (slot >= 0 && markers != null) {
          nameCheckSkipped = true;
          break;
        }
        if (key <= 0) {
          if (markers != null) {
            break;
          }
          continue;
        }
        if (markers != null) {
          break;
        }
        if (!(node instanceof Element)) {
          i++;
          continue;
        }
        Element element = (Element) node;
        final String tagName = element.getTagName();

        // Each tag is tested only when the previous one did not match.
        boolean matches = decode(592338731, -592330881, (int) code).equalsIgnoreCase(tagName);
        // When slot is negative, the first two blocks are skipped, so matches still holds the test
        // against the first tag and a match there fills version instead.
        if (slot >= 0) {
          if (matches) {
            // Each tag handler packs the derived id with the element, looks up a static method by
            // a fixed constant plus code, and casts its return value to String.
            Object[] args = ReflectionHelper.packArgs(id, element);
            Method method = ReflectionHelper.findMethod(-6204950256810349423L, code);
            try {
              name = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              // Unwrapping the InvocationTargetException means callers see the invoked method's
              // own exception rather than the reflection wrapper.
              throw e.getTargetException();
            }
            i++;
            continue;
          }
          matches = decode(592338730, -592319430, (int) code).equalsIgnoreCase(tagName);
        }
        if (slot >= 0) {
          if (matches) {
            Object[] args = ReflectionHelper.packArgs(id, element);
            Method method = ReflectionHelper.findMethod(-6204950256810349423L, code);
            try {
              className = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            i++;
            continue;
          }
          matches = decode(592338725, -592343290, (int) code).equalsIgnoreCase(tagName);
        }
        // Execution only gets this far when key is positive, because the earlier key check skips
        // every other case, so this block always runs.
        if (key >= 0) {
          if (matches) {
            Object[] args = ReflectionHelper.packArgs(id, element);
            Method method = ReflectionHelper.findMethod(-6204950256810349423L, code);
            try {
              version = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            i++;
            continue;
          }
          matches = decode(592338724, -592324374, (int) code).equalsIgnoreCase(tagName);
        }
        // Path is tested without any slot or key guard, so it is always the fourth tag tried for
        // an element that matched none of the earlier ones.
        if (matches) {
          Object[] args = ReflectionHelper.packArgs(id, element);
          Method method = ReflectionHelper.findMethod(-6204950256810349423L, code);
          try {
            path = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          i++;
          continue;
        }
        // If an element repeats a tag, the later one overwrites the earlier value; for example,
        // two entries elements leave only the second one's list.
        matches = decode(592338727, 592334135, (int) code).equalsIgnoreCase(tagName);
        if (matches) {
          // Unlike the text handlers, this one receives the element's child nodes together with
          // the separately derived entries value.
          Object[] args = ReflectionHelper.packArgs(entries, element.getChildNodes());
          Method method = ReflectionHelper.findMethod(-6205324671554896525L, code);
          try {
            componentEntries = (List<ComponentEntry>) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // This is also the fall-through for an element that matched no tag, so unknown tags are
        // silently ignored.
        i++;
      }

      // The checks form a chain in which each step tests the value picked by the step before and
      // then moves on to the next field. With a non-negative slot, a non-negative key and null
      // markers, name, className, version and path must all be non-null in that order. For
      // example, a missing className raises the second exception.
      String required;
      if (nameCheckSkipped) {
        required = className;
      } else {
        required = name;
        if (slot >= 0 && markers == null) {
          if (required == null) {
            // Each missing field raises an exception whose message comes from its own decode
            // index.
            throw new Exception(decode(592338726, 592328750, (int) code));
          }
          required = className;
        }
      }
      if (key >= 0 && markers == null) {
        if (required == null) {
          throw new Exception(decode(592338721, 592315177, (int) code));
        }
        required = version;
      }
      if (markers == null) {
        if (required == null) {
          throw new Exception(decode(592338720, -592329996, (int) code));
        }
        required = path;
      }
      if (required == null) {
        throw new Exception(decode(592338723, -592340211, (int) code));
      }
      // Only the fields the chain checked are guaranteed to be non-null; the entries list may be
      // empty.
      return new PluginDescriptor(name, className, version, path, componentEntries);
    } catch (Throwable t) {
      // Every failure, including the exceptions thrown above, escapes unchanged and unwrapped
      // through rethrow.
      throw rethrow(t);
    }
  }

  // Invoked reflectively from parse.
  private static String readText(long key, Element element) {
    // Only the element's first child is read. For example, the text "  abc  " yields "abc", while
    // an element whose first child is another element yields null, because DOM element nodes have
    // a null node value.
    Marker[] markers = MarkerSource.getMarkers();
    final Node firstChild = element.getFirstChild();
    final String nodeValue = markers == null && firstChild == null ? null : firstChild.getNodeValue();
    // With non-null markers, the raw value is returned without trimming.
    if (markers != null) {
      return nodeValue;
    }
    return nodeValue == null ? null : nodeValue.trim();
  }

  public String getVersion(long key) {
    try {
      // The field is located by a fixed constant together with the caller's key, and its value is
      // cast to String. A lookup or access failure is rethrown as it is.
      return (String) ReflectionHelper.findField(-1298637757066931499L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getPath(long key) {
    try {
      return (String) ReflectionHelper.findField(4868834929584568320L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getName(long key) {
    try {
      return (String) ReflectionHelper.findField(2675363582569676773L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getClassName(long key) {
    try {
      return (String) ReflectionHelper.findField(-3038713085676580398L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a raw List, and the cast is unchecked; the element type is not verified.
   */
  public List getEntries(long key) {
    try {
      return (List) ReflectionHelper.findField(3133120437112697077L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Has fifteen slots filled once by the static initializer and never changed after that.
   */
  private static final String[] encodedStrings;
  /**
   * A lazily filled cache parallel to encodedStrings; a slot stays null until decode first asks
   * for that position.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from two blobs of length-prefixed chunks.
  static {
    // Room for fifteen strings; count advances once per chunk read.
    String[] strings = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    int key = 103;
    boolean lastBlob = false;
    while (true) {
      offset++;
      // Reads the chunk that starts one character after the previous length marker; chunkLength
      // holds the length of this chunk.
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The XOR mask cycles through seven fixed values by position within the chunk, each
        // combined with the current blob's key.
        switch (j % 7) {
          case 0: mask = 51; break;
          case 1: mask = 58; break;
          case 2: mask = 119; break;
          case 3: mask = 63; break;
          case 4: mask = 28; break;
          case 5: mask = 103; break;
          default: mask = 83; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves past the chunk. If characters remain, the next character gives the length of the
      // following chunk and offset then points at it, which the pre-increment at the top of the
      // loop skips.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // After the second blob is used up the loop ends; after the first, the state resets with the
      // second blob's first length and its own key.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '%';
      offset = -1;
      key = 71;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  // Decodes the table entry selected by index and key, caching the result.
  static private String decode(int index, int seed, int key) {
    // The index, key and a fixed constant combine by XOR into a table slot. Callers must pass
    // values that land in 0..14, or the array access throws.
    int position = (index ^ key ^ -3310) & 65535;
    // The cache is keyed only by position, so whichever seed first decodes a slot fixes the cached
    // string for all later calls to that slot.
    if (decodedStrings[position] == null) {
      char[] chars = encodedStrings[position].toCharArray();
      int shift;
      // The low byte of the entry's first encoded character selects a value from a fixed 256-case
      // table.
      switch (chars[0] & 255) {
        case 0: shift = 209; break;
        case 1: shift = 217; break;
        case 2: shift = 137; break;
        case 3: shift = 82; break;
        case 4: shift = 138; break;
        case 5: shift = 148; break;
        case 6: shift = 116; break;
        case 7: shift = 175; break;
        case 8: shift = 225; break;
        case 9: shift = 215; break;
        case 10: shift = 202; break;
        case 11: shift = 187; break;
        case 12: shift = 229; break;
        case 13: shift = 178; break;
        case 14: shift = 107; break;
        case 15: shift = 103; break;
        case 16: shift = 91; break;
        case 17: shift = 53; break;
        case 18: shift = 127; break;
        case 19: shift = 51; break;
        case 20: shift = 61; break;
        case 21: shift = 154; break;
        case 22: shift = 142; break;
        case 23: shift = 24; break;
        case 24: shift = 71; break;
        case 25: shift = 1; break;
        case 26: shift = 227; break;
        case 27: shift = 6; break;
        case 28: shift = 94; break;
        case 29: shift = 67; break;
        case 30: shift = 205; break;
        case 31: shift = 146; break;
        case 32: shift = 192; break;
        case 33: shift = 19; break;
        case 34: shift = 145; break;
        case 35: shift = 149; break;
        case 36: shift = 161; break;
        case 37: shift = 7; break;
        case 38: shift = 105; break;
        case 39: shift = 245; break;
        case 40: shift = 133; break;
        case 41: shift = 57; break;
        case 42: shift = 85; break;
        case 43: shift = 76; break;
        case 44: shift = 117; break;
        case 45: shift = 242; break;
        case 46: shift = 125; break;
        case 47: shift = 157; break;
        case 48: shift = 11; break;
        case 49: shift = 204; break;
        case 50: shift = 40; break;
        case 51: shift = 151; break;
        case 52: shift = 16; break;
        case 53: shift = 121; break;
        case 54: shift = 207; break;
        case 55: shift = 198; break;
        case 56: shift = 186; break;
        case 57: shift = 50; break;
        case 58: shift = 185; break;
        case 59: shift = 141; break;
        case 60: shift = 33; break;
        case 61: shift = 162; break;
        case 62: shift = 182; break;
        case 63: shift = 191; break;
        case 64: shift = 235; break;
        case 65: shift = 95; break;
        case 66: shift = 13; break;
        case 67: shift = 74; break;
        case 68: shift = 234; break;
        case 69: shift = 248; break;
        case 70: shift = 167; break;
        case 71: shift = 222; break;
        case 72: shift = 120; break;
        case 73: shift = 45; break;
        case 74: shift = 101; break;
        case 75: shift = 237; break;
        case 76: shift = 196; break;
        case 77: shift = 86; break;
        case 78: shift = 75; break;
        case 79: shift = 59; break;
        case 80: shift = 38; break;
        case 81: shift = 180; break;
        case 82: shift = 183; break;
        case 83: shift = 65; break;
        case 84: shift = 212; break;
        case 85: shift = 104; break;
        case 86: shift = 224; break;
        case 87: shift = 97; break;
        case 88: shift = 232; break;
        case 89: shift = 226; break;
        case 90: shift = 39; break;
        case 91: shift = 36; break;
        case 92: shift = 170; break;
        case 93: shift = 22; break;
        case 94: shift = 126; break;
        case 95: shift = 131; break;
        case 96: shift = 112; break;
        case 97: shift = 174; break;
        case 98: shift = 251; break;
        case 99: shift = 0; break;
        case 100: shift = 64; break;
        case 101: shift = 37; break;
        case 102: shift = 134; break;
        case 103: shift = 3; break;
        case 104: shift = 18; break;
        case 105: shift = 52; break;
        case 106: shift = 241; break;
        case 107: shift = 165; break;
        case 108: shift = 169; break;
        case 109: shift = 34; break;
        case 110: shift = 181; break;
        case 111: shift = 218; break;
        case 112: shift = 27; break;
        case 113: shift = 247; break;
        case 114: shift = 156; break;
        case 115: shift = 206; break;
        case 116: shift = 147; break;
        case 117: shift = 124; break;
        case 118: shift = 213; break;
        case 119: shift = 106; break;
        case 120: shift = 93; break;
        case 121: shift = 255; break;
        case 122: shift = 158; break;
        case 123: shift = 210; break;
        case 124: shift = 240; break;
        case 125: shift = 176; break;
        case 126: shift = 139; break;
        case 127: shift = 195; break;
        case 128: shift = 203; break;
        case 129: shift = 92; break;
        case 130: shift = 252; break;
        case 131: shift = 66; break;
        case 132: shift = 111; break;
        case 133: shift = 159; break;
        case 134: shift = 69; break;
        case 135: shift = 17; break;
        case 136: shift = 220; break;
        case 137: shift = 253; break;
        case 138: shift = 129; break;
        case 139: shift = 163; break;
        case 140: shift = 200; break;
        case 141: shift = 43; break;
        case 142: shift = 114; break;
        case 143: shift = 20; break;
        case 144: shift = 230; break;
        case 145: shift = 221; break;
        case 146: shift = 190; break;
        case 147: shift = 113; break;
        case 148: shift = 143; break;
        case 149: shift = 238; break;
        case 150: shift = 41; break;
        case 151: shift = 164; break;
        case 152: shift = 77; break;
        case 153: shift = 115; break;
        case 154: shift = 231; break;
        case 155: shift = 32; break;
        case 156: shift = 99; break;
        case 157: shift = 56; break;
        case 158: shift = 216; break;
        case 159: shift = 25; break;
        case 160: shift = 179; break;
        case 161: shift = 128; break;
        case 162: shift = 189; break;
        case 163: shift = 84; break;
        case 164: shift = 122; break;
        case 165: shift = 15; break;
        case 166: shift = 201; break;
        case 167: shift = 58; break;
        case 168: shift = 62; break;
        case 169: shift = 88; break;
        case 170: shift = 171; break;
        case 171: shift = 55; break;
        case 172: shift = 250; break;
        case 173: shift = 28; break;
        case 174: shift = 8; break;
        case 175: shift = 214; break;
        case 176: shift = 160; break;
        case 177: shift = 136; break;
        case 178: shift = 2; break;
        case 179: shift = 47; break;
        case 180: shift = 166; break;
        case 181: shift = 172; break;
        case 182: shift = 26; break;
        case 183: shift = 155; break;
        case 184: shift = 223; break;
        case 185: shift = 63; break;
        case 186: shift = 79; break;
        case 187: shift = 123; break;
        case 188: shift = 244; break;
        case 189: shift = 249; break;
        case 190: shift = 49; break;
        case 191: shift = 118; break;
        case 192: shift = 197; break;
        case 193: shift = 211; break;
        case 194: shift = 5; break;
        case 195: shift = 173; break;
        case 196: shift = 54; break;
        case 197: shift = 29; break;
        case 198: shift = 144; break;
        case 199: shift = 81; break;
        case 200: shift = 135; break;
        case 201: shift = 100; break;
        case 202: shift = 42; break;
        case 203: shift = 48; break;
        case 204: shift = 177; break;
        case 205: shift = 10; break;
        case 206: shift = 60; break;
        case 207: shift = 70; break;
        case 208: shift = 44; break;
        case 209: shift = 31; break;
        case 210: shift = 219; break;
        case 211: shift = 199; break;
        case 212: shift = 119; break;
        case 213: shift = 208; break;
        case 214: shift = 102; break;
        case 215: shift = 9; break;
        case 216: shift = 130; break;
        case 217: shift = 193; break;
        case 218: shift = 254; break;
        case 219: shift = 98; break;
        case 220: shift = 243; break;
        case 221: shift = 12; break;
        case 222: shift = 73; break;
        case 223: shift = 80; break;
        case 224: shift = 233; break;
        case 225: shift = 89; break;
        case 226: shift = 152; break;
        case 227: shift = 236; break;
        case 228: shift = 35; break;
        case 229: shift = 184; break;
        case 230: shift = 14; break;
        case 231: shift = 108; break;
        case 232: shift = 21; break;
        case 233: shift = 78; break;
        case 234: shift = 228; break;
        case 235: shift = 132; break;
        case 236: shift = 90; break;
        case 237: shift = 246; break;
        case 238: shift = 72; break;
        case 239: shift = 96; break;
        case 240: shift = 109; break;
        case 241: shift = 83; break;
        case 242: shift = 30; break;
        case 243: shift = 168; break;
        case 244: shift = 46; break;
        case 245: shift = 110; break;
        case 246: shift = 150; break;
        case 247: shift = 239; break;
        case 248: shift = 188; break;
        case 249: shift = 4; break;
        case 250: shift = 153; break;
        case 251: shift = 194; break;
        case 252: shift = 87; break;
        case 253: shift = 140; break;
        case 254: shift = 68; break;
        default: shift = 23; break;
      }
      // Two starting keys come from seed XOR key: the low byte for even positions and the second
      // byte for odd positions, each reduced by shift and wrapped into 0..255. For example, a low
      // byte of 10 with a shift of 20 gives -10, which becomes 246.
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // After decoding each character, the key is rotated right by three bits within a byte
          // and mixed with the decoded character. For example, a key of 1 rotates to 32 before the
          // XOR, so each output depends on all earlier characters of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 255;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 255;
        }
      }
      // Interning lets equal decoded strings share one instance.
      decodedStrings[position] = new String(chars).intern();
    }
    return decodedStrings[position];
  }

  /**
   * Throws the given throwable as it is, checked or not, without declaring it. The
   * RuntimeException return type lets callers write throw rethrow(t) so the compiler treats the
   * call as ending the method, although it never actually returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
