/*
 * Builds a read-only record of a name, version, vendor, url and a list of ConfigItem entries from
 * a DOM node list. parseDescriptor walks the nodes once and compares each element's tag name,
 * ignoring case, against strings produced by decrypt. Each matching element's value comes from a
 * method that ReflectionHelper resolves from an id and a key derived from the three key arguments,
 * and the config element's children go to a second resolved method. After the walk it checks that
 * the required fields were found and throws if not. The accessors also read fields through
 * ReflectionHelper, and a non-null result from DecodeException2.getScopes() cuts each loop short.
 */
package com.jetbrains.beans;

import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.util.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModuleDescriptor {
  private final String name;
  private final String version;
  private final String vendor;
  private final String url;
  private final List<ConfigItem> items;

  private ModuleDescriptor(String name, String version, String vendor, String url, List<ConfigItem> items) {
    this.name = name;
    this.version = version;
    this.vendor = vendor;
    this.url = url;
    // Collections.unmodifiableList returns a read-only view of the caller's list, not a copy, so
    // later changes made through the original reference still show through getItems.
    this.items = Collections.unmodifiableList(items);
  }

  /**
   * Collects one ConfigItem per child element whose tag matches the decoded item tag, reading an
   * id, a value and two more attributes from it. Elements with other tags, and nodes that are not
   * elements, are passed over.
   */
  private static List<ConfigItem> parseItems(long key, NodeList configElements) {
    final List<ConfigItem> result = new ArrayList<>();
    // When scopes is non-null the loop breaks on its first pass, so the result is an empty list.
    ConsentScope[] scopes = DecodeException2.getScopes();
    int i = 0;
    while (i < configElements.getLength()) {
      Node item = configElements.item(i);
      if (scopes != null) {
        break;
      }
      if (item instanceof Element) {
        Element configItem = (Element) item;
        // Casting to int keeps the low 32 bits of key. Together with the id argument, those bits
        // pick the table entry that decrypt returns.
        if (decrypt(-682350420 - -17390, -682350420 - 7900, (int) key).equalsIgnoreCase(configItem.getTagName())) {
          String enabled = configItem.getAttribute(decrypt(-682350420 - -17391, 682350420 + 9183, (int) key));
          String id;
          // With a positive key, an entry is kept when its flag attribute is empty or parses as
          // true. Boolean.parseBoolean ignores case, so "TRUE" keeps the entry and "yes" skips it.
          // With key 0, only an empty flag takes this branch.
          if (enabled == null || key >= 0 && (enabled.isEmpty() || key > 0 && Boolean.parseBoolean(enabled))) {
            id = configItem.getAttribute(decrypt(-682350420 - -17388, 682350420 - 18710, (int) key));
          } else if (key > 0) {
            // entries whose flag is set to anything but true are skipped
            i++;
            continue;
          } else {
            // Reached only when key is zero or negative and the flag did not select the first
            // branch; the flag's own text is then used as the id.
            id = enabled;
          }
          String value = configItem.getAttribute(decrypt(-682350420 - -17389, -682350420 - -6143, (int) key));
          if (key <= 0) {
            // a non-positive key never advances past this entry
            continue;
          }
          // Entries with a null id or value are dropped. The two extra attributes are passed on as
          // read, even when they are empty.
          if (id != null && value != null) {
            result.add(new ConfigItem(id,
                    configItem.getAttribute(decrypt(-682350420 - -17394, 682350420 + 9158, (int) key)),
                    configItem.getAttribute(decrypt(-682350420 - -17395, 682350420 + 7691, (int) key)),
                    value));
          }
        }
      }
      i++;
    }

    return result;
  }

  /**
   * Parses the descriptor from nodes. The last matching element wins for each field. Throws an
   * Exception with a decoded message when a required field is absent, and rethrows any failure
   * from the reflected readers unchanged.
   */
  public static ModuleDescriptor parseDescriptor(int keyHigh, char keyMiddle, short keyLow, NodeList nodes) throws Exception {
    // Packs the three parts into one long: keyHigh in bits 32-63, keyMiddle in bits 16-31 and
    // keyLow's low 16 bits in bits 0-15. For example, keyHigh=1, keyMiddle=2 and keyLow=-1 give
    // 0x00000001_0002FFFF. Shifting left 48 then right unsigned drops keyLow's sign extension.
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // The two derived keys are passed as the first argument of the reflected calls, rootKey for
    // single-text elements and configItemKey for the config children.
    long rootKey = key ^ 0x76a843d41a39L;
    long configItemKey = key ^ 0x3207518f89e7L;

    String name = null;
    String version = null;
    String vendor = null;
    String url = null;
    List<ConfigItem> items = Collections.emptyList();

    // A non-null scopes array ends the walk at once and leaves every field null, so the check on
    // required fields below then throws.
    ConsentScope[] scopes = DecodeException2.getScopes();
    int i = 0;
    while (i < nodes.getLength()) {
      Node item = nodes.item(i);
      if (scopes != null) {
        break;
      }
      if (keyHigh <= 0) {
        // a non-positive key never advances past this node
        continue;
      }
      if (!(item instanceof Element)) {
        i++;
        continue;
      }
      Element element = (Element) item;

      String tagName = element.getTagName();

      // This first comparison is reused. When keyLow is positive, its result selects the version
      // branch directly, with no second comparison.
      boolean matches = decrypt(-2032371420 + -(char) -27735, 2032371420 + 31751, (int) key).equalsIgnoreCase(tagName);
      // Only when keyLow is zero or negative is the first tag tested for the name, and the version
      // tag then compared separately.
      if (keyLow <= 0) {
        if (matches) {
          // The arguments take a (long, Element) shape, the same parameter types readText
          // declares. The resolved method's String result becomes the field value.
          Object[] args = ReflectionHelper.buildArgs(rootKey, element);
          Method method = ReflectionHelper.method(-2814215816251624648L, key);
          try {
            name = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the invoked method's own exception
            // rather than InvocationTargetException.
            throw sneakyThrow(e.getTargetException());
          }
          i++;
          continue;
        }
        matches = decrypt(-2032371420 + -(char) -27734, -2032371420 + -(char) -21894, (int) key).equalsIgnoreCase(tagName);
      }

      if (matches) {
        Object[] args = ReflectionHelper.buildArgs(rootKey, element);
        Method method = ReflectionHelper.method(-2814215816251624648L, key);
        try {
          version = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        i++;
        continue;
      }
      // Vendor, url and items are each tried in turn only after every earlier tag failed to match,
      // so each element fills at most one field.
      matches = decrypt(-2032371420 + -(char) -27729, 2032371420 + (char) -8062, (int) key).equalsIgnoreCase(tagName);

      if (matches) {
        Object[] args = ReflectionHelper.buildArgs(rootKey, element);
        Method method = ReflectionHelper.method(-2814215816251624648L, key);
        try {
          vendor = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        i++;
        continue;
      }
      matches = decrypt(-2032371420 + -(char) -27728, -2032371420 + -(char) -15394, (int) key).equalsIgnoreCase(tagName);

      if (matches) {
        Object[] args = ReflectionHelper.buildArgs(rootKey, element);
        Method method = ReflectionHelper.method(-2814215816251624648L, key);
        try {
          url = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        i++;
        continue;
      }
      matches = decrypt(-2032371420 + -(char) -27731, 2032371420 + (char) -28711, (int) key).equalsIgnoreCase(tagName);

      if (matches) {
        // The config element's child list is passed instead of the element itself, matching the
        // (long, NodeList) shape of parseItems. The list returned replaces the empty default.
        Object[] args = ReflectionHelper.buildArgs(configItemKey, element.getChildNodes());
        Method method = ReflectionHelper.method(-2814275140887920183L, key);
        try {
          items = (List<ConfigItem>) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
      }
      // Reached for the items match and for elements matching no tag; the items branch has no
      // continue of its own.
      i++;
    }

    // required holds the last field that must be present; it is checked after the branches so that
    // one null test covers every case.
    String required = null;
    if (scopes == null) {
      // A positive keyMiddle requires name and version. It then also requires vendor and url when
      // keyHigh is non-negative, but only vendor when keyHigh is negative.
      if (keyMiddle > 0) {
        if (name == null) {
          throw new Exception(decrypt(-2032371420 + -(char) -27730, 2032371420 + (char) -26175, (int) key));
        }
        if (version == null) {
          throw new Exception(decrypt(-2032371420 + -(char) -27725, 2032371420 + (char) -28540, (int) key));
        }
        required = vendor;
        if (keyHigh >= 0) {
          if (vendor == null) {
            throw new Exception(decrypt(-2032371420 + -(char) -27724, 2032371420 + (char) -32306, (int) key));
          }
          required = url;
        }
      } else {
        // A keyMiddle of zero requires only name and url, and reuses the same message that reports
        // a missing vendor above.
        if (name == null) {
          throw new Exception(decrypt(-2032371420 + -(char) -27724, 2032371420 + (char) -32306, (int) key));
        }
        required = url;
      }
    }

    // Also fires when scopes was non-null, because required is then never assigned.
    if (required == null) {
      throw new Exception(decrypt(-2032371420 + -(char) -27727, 2032371420 + (char) -16124, (int) key));
    }

    ModuleDescriptor moduleDescriptor = new ModuleDescriptor(name, version, vendor, url, items);
    return moduleDescriptor;
  }

  /**
   * Returns the trimmed value of parent's first child, or null when parent has no children. Only
   * the first child is read, so text split across several nodes keeps just its first piece. The
   * key parameter is not read.
   */
  private static String readText(long key, Element parent) {
    ConsentScope[] scopes = DecodeException2.getScopes();
    Node node = parent.getFirstChild();
    // When scopes is non-null the first child is read without the null check, and the value is
    // returned untrimmed.
    String result = scopes != null || node != null ? node.getNodeValue() : null;
    if (scopes != null) {
      return result;
    }
    return result != null ? result.trim() : null;
  }

  /**
   * Each accessor reads a field chosen by ReflectionHelper from a fixed id and the given key, so a
   * wrong key reaches a different field or fails. Any Throwable from the lookup is rethrown
   * unchecked.
   */
  public String getName(long key) {
    try {
      return (String) ReflectionHelper.field(-1312105609921403248L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getVendor(int keyHigh, char keyMiddle, short keyLow) {
    try {
      // Packs the key from the three parts in the same bit layout used by parseDescriptor.
      return (String) ReflectionHelper.field(178309939978057422L, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getUrl(long key) {
    try {
      return (String) ReflectionHelper.field(2686339501729856796L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getVersion(long key) {
    try {
      return (String) ReflectionHelper.field(295695070365143253L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public List<ConfigItem> getItems(long key) {
    try {
      return (List<ConfigItem>) ReflectionHelper.field(4810806839848274619L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...) so the compiler
    // sees the path end.
    throw (T) thrown;
  }

  /**
   * Holds the 15 strings as unpacked by the static block, still encoded for decrypt.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache of decoded strings, filled lazily by decrypt; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  // unpacks the two length-prefixed string tables used by decrypt
  static {
    String[] strings = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed here; each later chunk's length is read from the character
    // just after the previous chunk.
    int chunkLength = '\b';
    int seed = 121;
    boolean secondTable = false;
    int position = -1;
    while (true) {
      position++;
      // position is first moved past the length character, so the chunk starts one character after
      // it.
      char[] charArray = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles through seven values by index, so the characters at positions 0, 7 and
        // 14 of a chunk share a mask.
        switch (i % 7) {
          case 0: mask = 29;
            break;
          case 1: mask = 64;
            break;
          case 2: mask = 31;
            break;
          case 3: mask = 58;
            break;
          case 4: mask = 26;
            break;
          case 5: mask = 48;
            break;
          default: mask = 94;
        }
        // Each character is XORed with seed XOR mask. The seed is fixed per table: 121 for the
        // first and 64 for the second.
        charArray[i] = (char) (charArray[i] ^ (seed ^ mask));
        i++;
      } while (i < charArray.length);

      // Interning lets equal decoded strings share one instance.
      strings[count++] = new String(charArray).intern();
      // Moves to the next length character. When that lies past the end, the current table is
      // finished.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
      } else if (!secondTable) {
        // Switches to the second packed table with its own first-chunk length and seed, and
        // restarts position. The next end of data ends the loop.
        packed = "";
        packedLength = packed.length();
        chunkLength = '%';
        seed = 64;
        secondTable = true;
        position = -1;
      } else {
        break;
      }
    }
    ENCODED_STRINGS = strings;
    // Allocated at the same size as the encoded table, so every index valid for one is valid for
    // the other.
    DECODED_STRINGS = new String[15];
  }

  /**
   * Returns the string for id under key, decoding it only once and then serving it from
   * DECODED_STRINGS. The lookup index uses only the low 16 bits of key XOR id XOR 0x3851, so a key
   * that is wrong in those bits reads a different slot.
   */
  private static String decrypt(int id, int seed, int key) {
    String result = DECODED_STRINGS[(key ^ id ^ 0x3851) & 0xFFFF];
    if (result == null) {
      char[] bytes = ENCODED_STRINGS[(key ^ id ^ 0x3851) & 0xFFFF].toCharArray();
      int byte1;
      // The first encoded character's low byte chooses byte1 from this fixed table; every
      // character, including the first, is then decoded with running keys derived from it.
      switch (bytes[0] & 0xFF) {
        default: byte1 = 168; break;
        case 0: byte1 = 160; break;
        case 1: byte1 = 151; break;
        case 2: byte1 = 26; break;
        case 3: byte1 = 200; break;
        case 4: byte1 = 25; break;
        case 5: byte1 = 102; break;
        case 6: byte1 = 42; break;
        case 7: byte1 = 128; break;
        case 8: byte1 = 80; break;
        case 9: byte1 = 9; break;
        case 10: byte1 = 46; break;
        case 11: byte1 = 63; break;
        case 12: byte1 = 198; break;
        case 13: byte1 = 212; break;
        case 14: byte1 = 84; break;
        case 15: byte1 = 173; break;
        case 16: byte1 = 146; break;
        case 17: byte1 = 180; break;
        case 18: byte1 = 121; break;
        case 19: byte1 = 196; break;
        case 20: byte1 = 242; break;
        case 21: byte1 = 48; break;
        case 22: byte1 = 39; break;
        case 23: byte1 = 99; break;
        case 24: byte1 = 206; break;
        case 25: byte1 = 126; break;
        case 26: byte1 = 129; break;
        case 27: byte1 = 171; break;
        case 28: byte1 = 142; break;
        case 29: byte1 = 81; break;
        case 30: byte1 = 189; break;
        case 31: byte1 = 241; break;
        case 32: byte1 = 41; break;
        case 33: byte1 = 255; break;
        case 34: byte1 = 177; break;
        case 35: byte1 = 139; break;
        case 36: byte1 = 225; break;
        case 37: byte1 = 93; break;
        case 38: byte1 = 235; break;
        case 39: byte1 = 184; break;
        case 40: byte1 = 186; break;
        case 41: byte1 = 226; break;
        case 42: byte1 = 92; break;
        case 43: byte1 = 153; break;
        case 44: byte1 = 117; break;
        case 45: byte1 = 4; break;
        case 46: byte1 = 110; break;
        case 47: byte1 = 8; break;
        case 48: byte1 = 143; break;
        case 49: byte1 = 208; break;
        case 50: byte1 = 91; break;
        case 51: byte1 = 181; break;
        case 52: byte1 = 178; break;
        case 53: byte1 = 211; break;
        case 54: byte1 = 169; break;
        case 55: byte1 = 112; break;
        case 56: byte1 = 60; break;
        case 57: byte1 = 78; break;
        case 58: byte1 = 73; break;
        case 59: byte1 = 156; break;
        case 60: byte1 = 224; break;
        case 61: byte1 = 83; break;
        case 62: byte1 = 88; break;
        case 63: byte1 = 111; break;
        case 64: byte1 = 37; break;
        case 65: byte1 = 233; break;
        case 66: byte1 = 134; break;
        case 67: byte1 = 249; break;
        case 68: byte1 = 244; break;
        case 69: byte1 = 120; break;
        case 70: byte1 = 107; break;
        case 71: byte1 = 230; break;
        case 72: byte1 = 163; break;
        case 73: byte1 = 185; break;
        case 74: byte1 = 14; break;
        case 75: byte1 = 86; break;
        case 76: byte1 = 115; break;
        case 77: byte1 = 119; break;
        case 78: byte1 = 74; break;
        case 79: byte1 = 182; break;
        case 80: byte1 = 101; break;
        case 81: byte1 = 150; break;
        case 82: byte1 = 47; break;
        case 83: byte1 = 55; break;
        case 84: byte1 = 52; break;
        case 85: byte1 = 5; break;
        case 86: byte1 = 147; break;
        case 87: byte1 = 127; break;
        case 88: byte1 = 239; break;
        case 89: byte1 = 131; break;
        case 90: byte1 = 158; break;
        case 91: byte1 = 170; break;
        case 92: byte1 = 12; break;
        case 93: byte1 = 45; break;
        case 94: byte1 = 218; break;
        case 95: byte1 = 33; break;
        case 96: byte1 = 214; break;
        case 97: byte1 = 136; break;
        case 98: byte1 = 205; break;
        case 99: byte1 = 118; break;
        case 100: byte1 = 125; break;
        case 101: byte1 = 100; break;
        case 102: byte1 = 106; break;
        case 103: byte1 = 75; break;
        case 104: byte1 = 172; break;
        case 105: byte1 = 87; break;
        case 106: byte1 = 50; break;
        case 107: byte1 = 58; break;
        case 108: byte1 = 141; break;
        case 109: byte1 = 79; break;
        case 110: byte1 = 166; break;
        case 111: byte1 = 217; break;
        case 112: byte1 = 94; break;
        case 113: byte1 = 130; break;
        case 114: byte1 = 0; break;
        case 115: byte1 = 67; break;
        case 116: byte1 = 96; break;
        case 117: byte1 = 2; break;
        case 118: byte1 = 167; break;
        case 119: byte1 = 18; break;
        case 120: byte1 = 108; break;
        case 121: byte1 = 56; break;
        case 122: byte1 = 253; break;
        case 123: byte1 = 203; break;
        case 124: byte1 = 95; break;
        case 125: byte1 = 238; break;
        case 126: byte1 = 65; break;
        case 127: byte1 = 19; break;
        case 128: byte1 = 53; break;
        case 129: byte1 = 207; break;
        case 130: byte1 = 32; break;
        case 131: byte1 = 44; break;
        case 132: byte1 = 245; break;
        case 133: byte1 = 204; break;
        case 134: byte1 = 40; break;
        case 135: byte1 = 68; break;
        case 136: byte1 = 7; break;
        case 137: byte1 = 72; break;
        case 138: byte1 = 234; break;
        case 139: byte1 = 61; break;
        case 140: byte1 = 54; break;
        case 141: byte1 = 123; break;
        case 142: byte1 = 77; break;
        case 143: byte1 = 132; break;
        case 144: byte1 = 145; break;
        case 145: byte1 = 231; break;
        case 146: byte1 = 71; break;
        case 147: byte1 = 138; break;
        case 148: byte1 = 164; break;
        case 149: byte1 = 197; break;
        case 150: byte1 = 15; break;
        case 151: byte1 = 202; break;
        case 152: byte1 = 135; break;
        case 153: byte1 = 36; break;
        case 154: byte1 = 175; break;
        case 155: byte1 = 3; break;
        case 156: byte1 = 29; break;
        case 157: byte1 = 179; break;
        case 158: byte1 = 89; break;
        case 159: byte1 = 149; break;
        case 160: byte1 = 194; break;
        case 161: byte1 = 49; break;
        case 162: byte1 = 11; break;
        case 163: byte1 = 155; break;
        case 164: byte1 = 190; break;
        case 165: byte1 = 24; break;
        case 166: byte1 = 6; break;
        case 167: byte1 = 22; break;
        case 168: byte1 = 243; break;
        case 169: byte1 = 188; break;
        case 170: byte1 = 215; break;
        case 171: byte1 = 1; break;
        case 172: byte1 = 17; break;
        case 173: byte1 = 98; break;
        case 174: byte1 = 174; break;
        case 175: byte1 = 35; break;
        case 176: byte1 = 228; break;
        case 177: byte1 = 90; break;
        case 178: byte1 = 13; break;
        case 179: byte1 = 251; break;
        case 180: byte1 = 82; break;
        case 181: byte1 = 43; break;
        case 182: byte1 = 133; break;
        case 183: byte1 = 232; break;
        case 184: byte1 = 20; break;
        case 185: byte1 = 109; break;
        case 186: byte1 = 114; break;
        case 187: byte1 = 161; break;
        case 188: byte1 = 240; break;
        case 189: byte1 = 28; break;
        case 190: byte1 = 220; break;
        case 191: byte1 = 209; break;
        case 192: byte1 = 66; break;
        case 193: byte1 = 248; break;
        case 194: byte1 = 105; break;
        case 195: byte1 = 201; break;
        case 196: byte1 = 59; break;
        case 197: byte1 = 187; break;
        case 198: byte1 = 252; break;
        case 199: byte1 = 165; break;
        case 200: byte1 = 38; break;
        case 201: byte1 = 76; break;
        case 202: byte1 = 210; break;
        case 203: byte1 = 236; break;
        case 204: byte1 = 223; break;
        case 205: byte1 = 193; break;
        case 206: byte1 = 57; break;
        case 207: byte1 = 157; break;
        case 208: byte1 = 191; break;
        case 209: byte1 = 103; break;
        case 210: byte1 = 250; break;
        case 211: byte1 = 246; break;
        case 212: byte1 = 51; break;
        case 213: byte1 = 247; break;
        case 214: byte1 = 104; break;
        case 215: byte1 = 216; break;
        case 216: byte1 = 113; break;
        case 217: byte1 = 21; break;
        case 218: byte1 = 148; break;
        case 219: byte1 = 227; break;
        case 220: byte1 = 137; break;
        case 221: byte1 = 10; break;
        case 222: byte1 = 70; break;
        case 223: byte1 = 162; break;
        case 224: byte1 = 159; break;
        case 225: byte1 = 69; break;
        case 226: byte1 = 222; break;
        case 227: byte1 = 31; break;
        case 228: byte1 = 30; break;
        case 229: byte1 = 183; break;
        case 230: byte1 = 97; break;
        case 231: byte1 = 221; break;
        case 232: byte1 = 199; break;
        case 233: byte1 = 85; break;
        case 234: byte1 = 154; break;
        case 235: byte1 = 219; break;
        case 236: byte1 = 34; break;
        case 237: byte1 = 27; break;
        case 238: byte1 = 64; break;
        case 239: byte1 = 144; break;
        case 240: byte1 = 23; break;
        case 241: byte1 = 16; break;
        case 242: byte1 = 124; break;
        case 243: byte1 = 176; break;
        case 244: byte1 = 237; break;
        case 245: byte1 = 229; break;
        case 246: byte1 = 62; break;
        case 247: byte1 = 140; break;
        case 248: byte1 = 192; break;
        case 249: byte1 = 122; break;
        case 250: byte1 = 116; break;
        case 251: byte1 = 195; break;
        case 252: byte1 = 152; break;
        case 253: byte1 = 213; break;
        case 254: byte1 = 254; break;
      }

      int b2;
      // The even-position running key is the low byte of key XOR seed minus byte1, wrapped into
      // 0-255. For example, 16 - 20 gives -4, and adding 256 gives 252.
      b2 = (key ^ seed) & 255;
      b2 = b2 - byte1;
      if (b2 < 0) {
        b2 += 256;
      }
      // The odd-position running key uses bits 8-15 of key XOR seed, with the same subtraction and
      // wrap.
      int k = ((key ^ seed) & '\uffff') >>> '\b';
      k = k - byte1;
      int w = k < 0 ? k + 256 : k;
      for (int i = 0; i < bytes.length; i++) {
        if (i % 2 == 0) {
          bytes[i] = (char) (bytes[i] ^ b2);
          // After each character is decoded, its running key is rotated right by 3 within 8 bits
          // and XORed with the decoded character. For example, 1 rotates to 32. Each character
          // therefore depends on every earlier character at the same parity, so the string must be
          // decoded in order.
          b2 = (b2 >>> '\003' | b2 << 5) ^ bytes[i];
          b2 &= 255;
        } else {
          bytes[i] = (char) (bytes[i] ^ w);
          w = (w >>> '\003' | w << 5) ^ bytes[i];
          w &= 255;
        }
      }

      // Stores the interned result in the cache slot it was looked up from and returns it.
      result = DECODED_STRINGS[(key ^ id ^ 0x3851) & 0xFFFF] = (new String(bytes)).intern();
    }

    return result;
  }
}
