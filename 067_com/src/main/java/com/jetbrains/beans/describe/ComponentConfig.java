/*
 * Builds a read-only description of a component from a list of DOM nodes. `parse` combines its
 * three key parameters into one 64-bit key and walks the nodes. It compares each element's tag
 * name, ignoring case, against strings returned by `decryptString`, and invokes a method resolved
 * through `ReflectionHelper` to fill one of four text values or the entry list. It then checks the
 * values it read one after another and calls the private constructor. The getters read fields
 * through `ReflectionHelper.resolveField` with a caller-supplied key, and the result of
 * `ControlFlag.isSet()` decides many branches in the parsing methods.
 */
package com.jetbrains.beans.describe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A data structure for a description of certain component.
 */
public class ComponentConfig {

  private final String id;
  private final String title;
  private final String path;
  private final String url;
  /**
   * Set once in the constructor; `getEntries` reads it reflectively and returns the read-only
   * wrapper, not the caller's original list.
   */
  private final List<ConfigEntry> entries;

  /**
   * Only `parse` calls this constructor, so every instance has passed the null checks that `parse`
   * makes before it returns.
   */
  private ComponentConfig(String id, String title, String path, String url, List<ConfigEntry> entries) {
    this.id = id;
    this.title = title;
    this.path = path;
    this.url = url;
    // `Collections.unmodifiableList` wraps the given list, so code holding this field cannot add
    // or remove elements through it.
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Turns the child nodes of one element into `ConfigEntry` objects, read from attributes, and
   * returns them in document order. `key` selects branches by its sign and is also passed to
   * `decryptString` to obtain the tag and attribute names. When the flag is false, the loop stops
   * at its first break without adding anything.
   */
  private static List parseEntries(long key, final NodeList nl) {
    boolean flag = ControlFlag.isSet();
    List entries1 = new ArrayList<>();
    int i = 0;
    while (i < nl.getLength()) {
      final Node node = nl.item(i);
      entry: {
        // When `key` is zero or negative, `accept` is just the flag, so the cast below is reached
        // without an instanceof test.
        boolean accept = flag;
        if (key > 0L) {
          if (!flag) {
            break;
          }
          // With a positive key, only element nodes go on; text and comment nodes between entries
          // are skipped by leaving the labelled block, which still advances `i`.
          accept = node instanceof Element;
        }
        if (!accept) {
          break entry;
        }
        Element element = (Element) node;
        accept = flag;
        if (key > 0L) {
          if (!flag) {
            break;
          }
          // The tag must equal the decoded name, ignoring case. Elements with any other tag are
          // passed over.
          accept = decryptString(1068220500 - (char) -27515, -1068220500 - -31128, (int) key)
              .equalsIgnoreCase(element.getTagName());
        }
        if (!accept) {
          break entry;
        }
        // By the DOM specification, `getAttribute` returns an empty string when the attribute is
        // absent, so a missing attribute takes the same path as an empty one below.
        String enabledValue = element.getAttribute(decryptString(1068220500 - (char) -27514,
            -1068220500 - -(char) -29130, (int) key));
        String title = enabledValue;
        // With a positive key and the flag set, this branch always runs. Example: the value "TRUE"
        // is kept because `Boolean.parseBoolean` ignores case, "" is kept because it is empty, and
        // "no" causes the entry to be skipped.
        if (flag && (enabledValue == null || key > 0L)) {
          // a non-empty value other than "true" skips the entry
          if (enabledValue != null && !enabledValue.isEmpty() && !Boolean.parseBoolean(enabledValue)) {
            break entry;
          }
          // Outside this branch, `title` keeps the value of the attribute read just above it.
          title = element.getAttribute(decryptString(1068220500 - (char) -27513, 1068220500 - 29269, (int) key));
        }
        String component = element.getAttribute(decryptString(1068220500 - (char) -27512,
            -1068220500 - -(char) -24330, (int) key));
        // Once the flag is found false here, no entry is added and the whole loop ends, not only
        // this node.
        if (!flag) {
          break;
        }
        if (key < 0L) {
          // the same node is read again
          continue;
        }
        // Skips the node without failing the whole list. The loop still moves on to the next
        // index.
        if (title == null || component == null) {
          break entry;
        }
        // The four constructor arguments are, in order: the title, two further attributes read by
        // decoded names, and the component attribute read earlier.
        entries1.add(new ConfigEntry(title,
            element.getAttribute(decryptString(1068220500 - (char) -27511, 1068220500 - (char) -18702, (int) key)),
            element.getAttribute(decryptString(1068220500 - (char) -27510, 1068220500 - (char) -29260, (int) key)),
            component));
      }
      i++;
      if (!flag) {
        break;
      }
    }
    // The list is mutable and is returned without a wrapper; the constructor adds the read-only
    // wrapper when it stores the list.
    return entries1;
  }

  /**
   * Reads one component description from `nl`. Any failure, including a null required value,
   * leaves through `sneakyThrow` with the original throwable. The three key parts control both
   * which branches run and the key passed to every `decryptString` and `ReflectionHelper` call.
   */
  public static ComponentConfig parse(final NodeList nl, int keyHigh, char keyMid, short keyLow) throws Exception {
    try {
      // Packs the parts into bits 32–63, 16–31 and 0–15. The unsigned shifts drop the sign
      // extension of the char and the short. Example: keyHigh=1, keyMid=2 and keyLow=-1 give
      // 0x1_0002_FFFF.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // `textKey` goes with each element to the text-reading method, and `entriesKey` goes with
      // child node lists to the entry-reading method. Each is the combined key XORed with its own
      // constant.
      long textKey = key ^ 0x7b8a112faddcL;
      long entriesKey = key ^ 0x5471d91c2ad1L;
      String id = null;
      // Read once so that every check in this call sees the same value.
      boolean flag = ControlFlag.isSet();
      String title = null;
      String path = null;
      String url = null;
      List entries = Collections.emptyList();
      boolean leftEarly = false;
      int i = 0;
      // Tags after the first of each kind overwrite earlier values, so the last matching element
      // wins. Nodes whose tag matches none of the five names are ignored.
      while (i < nl.getLength()) {
        final Node node = nl.item(i);
        // `leftEarly` changes which value the check chain below tests first.
        if (keyMid > '\0' && !flag) {
          leftEarly = true;
          break;
        }
        if (keyLow >= 0) {
          // the index is not advanced here
          if (flag) {
            continue;
          }
          break;
        }
        // Only a set flag and a negative `keyLow` reach the tag matching, so those are the
        // conditions under which any value gets read.
        if (!flag) {
          break;
        }
        // Non-element nodes such as whitespace text between tags are passed over, but `i` is still
        // advanced at the end of the loop body.
        if (node instanceof Element) {
          final Element element = (Element) node;
          final String tagName = element.getTagName();
          // Each of the five branches below compares the tag against a different decoded name. The
          // first four store a String result, and the last stores a List.
          if (decryptString(-424273590 - -(char) -6194, 424273590 - (char) -6314, (int) key)
              .equalsIgnoreCase(tagName)) {
            // Packs the key and element into the argument array expected by the method resolved on
            // the next line.
            Object[] arguments = ReflectionHelper.packArguments(textKey, element);
            Method method = ReflectionHelper.resolveMethod(-1461112600953959815L, key);
            try {
              id = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              // Unwrapping lets the exception thrown inside the reflected method reach the caller
              // in place of the reflection wrapper. The outer catch then rethrows it unchanged.
              throw e.getTargetException();
            }
          } else if (decryptString(-424273590 - -(char) -6193, 424273590 - (char) -1213, (int) key)
              .equalsIgnoreCase(tagName)) {
            Object[] arguments = ReflectionHelper.packArguments(textKey, element);
            Method method = ReflectionHelper.resolveMethod(-1461112600953959815L, key);
            try {
              title = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(-424273590 - -(char) -6196, 424142520 + (char) -12772, (int) key)
              .equalsIgnoreCase(tagName)) {
            Object[] arguments = ReflectionHelper.packArguments(textKey, element);
            Method method = ReflectionHelper.resolveMethod(-1461112600953959815L, key);
            try {
              path = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(-424273590 - -(char) -6195, 424142520 + (char) -18752, (int) key)
              .equalsIgnoreCase(tagName)) {
            Object[] arguments = ReflectionHelper.packArguments(textKey, element);
            Method method = ReflectionHelper.resolveMethod(-1461112600953959815L, key);
            try {
              url = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(-424273590 - -(char) -6198, -424142520 + -(char) -5147, (int) key)
              .equalsIgnoreCase(tagName)) {
            // Hands over the element's children, not the element, so the resolved method sees the
            // individual entry nodes.
            Object[] arguments = ReflectionHelper.packArguments(entriesKey, element.getChildNodes());
            Method method = ReflectionHelper.resolveMethod(-1460902611326649303L, key);
            try {
              entries = (List) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        i++;
      }

      // the values read above are checked one after another
      String current;
      // The chain below passes a single variable forward. Each step checks the value held in
      // `current` for null and then loads the next one, with each failure raising its own decoded
      // message.
      if (leftEarly) {
        current = title;
      } else {
        current = id;
        // With keyHigh ≥ 0, keyLow < 0 and the flag set, a missing id fails here before title is
        // loaded.
        if (keyHigh >= 0 && keyLow < 0 && flag) {
          if (current == null) {
            throw new Exception(decryptString(-424273590 - -(char) -6197, 424142520 + (char) -2252, (int) key));
          }
          current = title;
        }
      }
      // For the normal path (keyLow < 0), this checks title and then loads path.
      if (keyLow <= 0 && flag) {
        if (current == null) {
          throw new Exception(decryptString(-424273590 - -(char) -6200, -424142520 + -(char) -3264, (int) key));
        }
        current = path;
      }
      // Runs only when keyLow > 0 or keyMid is non-zero. Example: keyMid=0 and keyLow=-1 skip this
      // step, so `current` stays at path and url may be null. With keyMid=2, path is checked here
      // and url becomes the final value tested.
      if ((keyLow > 0 || keyMid > '\0') && flag) {
        if (current == null) {
          throw new Exception(decryptString(-424273590 - -(char) -6199, -424142520 + -(char) -17085, (int) key));
        }
        current = url;
      }
      // The last loaded value is always checked. The entry list is never checked and defaults to
      // an empty immutable list when no matching element appears.
      if (current == null) {
        throw new Exception(decryptString(-424273590 - -(char) -6202, 424142520 + (char) -1052, (int) key));
      }

      // `entries` may be the shared empty list or the list returned by the reflected call. The
      // constructor wraps either one.
      return new ComponentConfig(id, title, path, url, entries);
    } catch (Throwable thrown) {
      // `sneakyThrow` always throws, so the `throw` here never runs. It tells the compiler that
      // the method ends at this point.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the trimmed value of the element's first child node, or null when the element has no
   * children or that child has no value. Only the first child is read. Example: `<x>  abc \n</x>`
   * gives "abc", and an element whose first child is itself an element gives null, since an
   * element node has no value under the DOM specification.
   */
  private static String readElementText(final long key, final Element element) {
    boolean flag = ControlFlag.isSet();
    final Node firstChild = element.getFirstChild();
    if (!flag) {
      // Here the raw value is returned untrimmed, and no null check is made on the first child.
      return firstChild.getNodeValue();
    }
    final String nodeValue = (firstChild == null) ? null : firstChild.getNodeValue();
    return (nodeValue == null) ? null : nodeValue.trim();
  }

  /**
   * Each getter looks up a field by a constant plus the caller's key and reads it from this
   * instance. Reflection errors leave unchanged through `sneakyThrow`.
   */
  public String getTitle(long key) {
    try {
      return (String) (ReflectionHelper.resolveField(3170139235703828038L, key).get(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getPath(long key) {
    try {
      return (String) (ReflectionHelper.resolveField(6593081476631080131L, key).get(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Combines its three key parts the same way `parse` does before the lookup. For example, (1, 2,
   * -1) gives 0x1_0002_FFFF.
   */
  public String getId(int keyHigh, char keyMid, short keyLow) {
    try {
      return (String) (ReflectionHelper.resolveField(7898189143756429426L,
          (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getUrl(long key) {
    try {
      return (String) (ReflectionHelper.resolveField(5291099764883688428L, key).get(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns whatever object the resolved field holds, cast to a raw `List`.
   */
  public List getEntries(long key) {
    try {
      return (List) (ReflectionHelper.resolveField(8583563969413876294L, key).get(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes the table entry chosen by `index` and `key` once, then returns the cached interned
   * String on later calls with the same slot. `seed` only affects the first decode of a slot,
   * because cached results ignore it.
   */
  private static String decryptString(int index, int seed, int key) {
    // The slot is masked to 0–65535, but both tables hold 15 elements, so the arguments must lead
    // to 0–14 or the array access throws.
    int slot = (index ^ key ^ 0xffffe972) & 0xffff;
    // Without synchronization, two threads may both decode the same slot on first use. Each
    // computes from the same inputs and stores a result.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character selects a starting offset in the range 0–255.
      // This character is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 48;
          break;
        case 1:
          offset = 3;
          break;
        case 2:
          offset = 237;
          break;
        case 3:
          offset = 212;
          break;
        case 4:
          offset = 60;
          break;
        case 5:
          offset = 137;
          break;
        case 6:
          offset = 90;
          break;
        case 7:
          offset = 65;
          break;
        case 8:
          offset = 128;
          break;
        case 9:
          offset = 251;
          break;
        case 10:
          offset = 155;
          break;
        case 11:
          offset = 21;
          break;
        case 12:
          offset = 254;
          break;
        case 13:
          offset = 169;
          break;
        case 14:
          offset = 196;
          break;
        case 15:
          offset = 23;
          break;
        case 16:
          offset = 10;
          break;
        case 17:
          offset = 164;
          break;
        case 18:
          offset = 171;
          break;
        case 19:
          offset = 231;
          break;
        case 20:
          offset = 149;
          break;
        case 21:
          offset = 130;
          break;
        case 22:
          offset = 84;
          break;
        case 23:
          offset = 198;
          break;
        case 24:
          offset = 79;
          break;
        case 25:
          offset = 139;
          break;
        case 26:
          offset = 152;
          break;
        case 27:
          offset = 67;
          break;
        case 28:
          offset = 209;
          break;
        case 29:
          offset = 142;
          break;
        case 30:
          offset = 114;
          break;
        case 31:
          offset = 19;
          break;
        case 32:
          offset = 50;
          break;
        case 33:
          offset = 180;
          break;
        case 34:
          offset = 238;
          break;
        case 35:
          offset = 68;
          break;
        case 36:
          offset = 6;
          break;
        case 37:
          offset = 175;
          break;
        case 38:
          offset = 191;
          break;
        case 39:
          offset = 29;
          break;
        case 40:
          offset = 226;
          break;
        case 41:
          offset = 30;
          break;
        case 42:
          offset = 125;
          break;
        case 43:
          offset = 127;
          break;
        case 44:
          offset = 34;
          break;
        case 45:
          offset = 187;
          break;
        case 46:
          offset = 11;
          break;
        case 47:
          offset = 101;
          break;
        case 48:
          offset = 51;
          break;
        case 49:
          offset = 145;
          break;
        case 50:
          offset = 156;
          break;
        case 51:
          offset = 96;
          break;
        case 52:
          offset = 7;
          break;
        case 53:
          offset = 165;
          break;
        case 54:
          offset = 186;
          break;
        case 55:
          offset = 73;
          break;
        case 56:
          offset = 42;
          break;
        case 57:
          offset = 0;
          break;
        case 58:
          offset = 117;
          break;
        case 59:
          offset = 14;
          break;
        case 60:
          offset = 240;
          break;
        case 61:
          offset = 225;
          break;
        case 62:
          offset = 203;
          break;
        case 63:
          offset = 144;
          break;
        case 64:
          offset = 252;
          break;
        case 65:
          offset = 59;
          break;
        case 66:
          offset = 217;
          break;
        case 67:
          offset = 176;
          break;
        case 68:
          offset = 13;
          break;
        case 69:
          offset = 151;
          break;
        case 70:
          offset = 70;
          break;
        case 71:
          offset = 215;
          break;
        case 72:
          offset = 148;
          break;
        case 73:
          offset = 207;
          break;
        case 74:
          offset = 105;
          break;
        case 75:
          offset = 43;
          break;
        case 76:
          offset = 184;
          break;
        case 77:
          offset = 64;
          break;
        case 78:
          offset = 93;
          break;
        case 79:
          offset = 241;
          break;
        case 80:
          offset = 158;
          break;
        case 81:
          offset = 44;
          break;
        case 82:
          offset = 143;
          break;
        case 83:
          offset = 228;
          break;
        case 84:
          offset = 74;
          break;
        case 85:
          offset = 53;
          break;
        case 86:
          offset = 110;
          break;
        case 87:
          offset = 230;
          break;
        case 88:
          offset = 108;
          break;
        case 89:
          offset = 179;
          break;
        case 90:
          offset = 194;
          break;
        case 91:
          offset = 25;
          break;
        case 92:
          offset = 62;
          break;
        case 93:
          offset = 208;
          break;
        case 94:
          offset = 103;
          break;
        case 95:
          offset = 57;
          break;
        case 96:
          offset = 160;
          break;
        case 97:
          offset = 26;
          break;
        case 98:
          offset = 27;
          break;
        case 99:
          offset = 16;
          break;
        case 100:
          offset = 133;
          break;
        case 101:
          offset = 147;
          break;
        case 102:
          offset = 88;
          break;
        case 103:
          offset = 223;
          break;
        case 104:
          offset = 15;
          break;
        case 105:
          offset = 216;
          break;
        case 106:
          offset = 235;
          break;
        case 107:
          offset = 75;
          break;
        case 108:
          offset = 121;
          break;
        case 109:
          offset = 242;
          break;
        case 110:
          offset = 112;
          break;
        case 111:
          offset = 224;
          break;
        case 112:
          offset = 54;
          break;
        case 113:
          offset = 115;
          break;
        case 114:
          offset = 248;
          break;
        case 115:
          offset = 8;
          break;
        case 116:
          offset = 189;
          break;
        case 117:
          offset = 247;
          break;
        case 118:
          offset = 190;
          break;
        case 119:
          offset = 255;
          break;
        case 120:
          offset = 172;
          break;
        case 121:
          offset = 37;
          break;
        case 122:
          offset = 195;
          break;
        case 123:
          offset = 45;
          break;
        case 124:
          offset = 92;
          break;
        case 125:
          offset = 89;
          break;
        case 126:
          offset = 77;
          break;
        case 127:
          offset = 55;
          break;
        case 128:
          offset = 106;
          break;
        case 129:
          offset = 24;
          break;
        case 130:
          offset = 173;
          break;
        case 131:
          offset = 40;
          break;
        case 132:
          offset = 2;
          break;
        case 133:
          offset = 170;
          break;
        case 134:
          offset = 81;
          break;
        case 135:
          offset = 41;
          break;
        case 136:
          offset = 227;
          break;
        case 137:
          offset = 18;
          break;
        case 138:
          offset = 82;
          break;
        case 139:
          offset = 138;
          break;
        case 140:
          offset = 192;
          break;
        case 141:
          offset = 4;
          break;
        case 142:
          offset = 232;
          break;
        case 143:
          offset = 109;
          break;
        case 144:
          offset = 181;
          break;
        case 145:
          offset = 5;
          break;
        case 146:
          offset = 9;
          break;
        case 147:
          offset = 98;
          break;
        case 148:
          offset = 205;
          break;
        case 149:
          offset = 124;
          break;
        case 150:
          offset = 253;
          break;
        case 151:
          offset = 213;
          break;
        case 152:
          offset = 146;
          break;
        case 153:
          offset = 157;
          break;
        case 154:
          offset = 107;
          break;
        case 155:
          offset = 174;
          break;
        case 156:
          offset = 222;
          break;
        case 157:
          offset = 120;
          break;
        case 158:
          offset = 33;
          break;
        case 159:
          offset = 123;
          break;
        case 160:
          offset = 66;
          break;
        case 161:
          offset = 61;
          break;
        case 162:
          offset = 97;
          break;
        case 163:
          offset = 58;
          break;
        case 164:
          offset = 49;
          break;
        case 165:
          offset = 163;
          break;
        case 166:
          offset = 221;
          break;
        case 167:
          offset = 36;
          break;
        case 168:
          offset = 134;
          break;
        case 169:
          offset = 220;
          break;
        case 170:
          offset = 46;
          break;
        case 171:
          offset = 47;
          break;
        case 172:
          offset = 246;
          break;
        case 173:
          offset = 76;
          break;
        case 174:
          offset = 185;
          break;
        case 175:
          offset = 100;
          break;
        case 176:
          offset = 211;
          break;
        case 177:
          offset = 214;
          break;
        case 178:
          offset = 91;
          break;
        case 179:
          offset = 153;
          break;
        case 180:
          offset = 206;
          break;
        case 181:
          offset = 201;
          break;
        case 182:
          offset = 250;
          break;
        case 183:
          offset = 85;
          break;
        case 184:
          offset = 135;
          break;
        case 185:
          offset = 17;
          break;
        case 186:
          offset = 116;
          break;
        case 187:
          offset = 154;
          break;
        case 188:
          offset = 140;
          break;
        case 189:
          offset = 22;
          break;
        case 190:
          offset = 159;
          break;
        case 191:
          offset = 32;
          break;
        case 192:
          offset = 162;
          break;
        case 193:
          offset = 39;
          break;
        case 194:
          offset = 80;
          break;
        case 195:
          offset = 129;
          break;
        case 196:
          offset = 178;
          break;
        case 197:
          offset = 72;
          break;
        case 198:
          offset = 126;
          break;
        case 199:
          offset = 161;
          break;
        case 200:
          offset = 99;
          break;
        case 201:
          offset = 193;
          break;
        case 202:
          offset = 234;
          break;
        case 203:
          offset = 95;
          break;
        case 204:
          offset = 38;
          break;
        case 205:
          offset = 104;
          break;
        case 206:
          offset = 197;
          break;
        case 207:
          offset = 166;
          break;
        case 208:
          offset = 233;
          break;
        case 209:
          offset = 218;
          break;
        case 210:
          offset = 131;
          break;
        case 211:
          offset = 245;
          break;
        case 212:
          offset = 244;
          break;
        case 213:
          offset = 177;
          break;
        case 214:
          offset = 243;
          break;
        case 215:
          offset = 249;
          break;
        case 216:
          offset = 202;
          break;
        case 217:
          offset = 219;
          break;
        case 218:
          offset = 118;
          break;
        case 219:
          offset = 204;
          break;
        case 220:
          offset = 102;
          break;
        case 221:
          offset = 56;
          break;
        case 222:
          offset = 210;
          break;
        case 223:
          offset = 78;
          break;
        case 224:
          offset = 83;
          break;
        case 225:
          offset = 86;
          break;
        case 226:
          offset = 168;
          break;
        case 227:
          offset = 132;
          break;
        case 228:
          offset = 122;
          break;
        case 229:
          offset = 229;
          break;
        case 230:
          offset = 239;
          break;
        case 231:
          offset = 167;
          break;
        case 232:
          offset = 113;
          break;
        case 233:
          offset = 20;
          break;
        case 234:
          offset = 200;
          break;
        case 235:
          offset = 150;
          break;
        case 236:
          offset = 31;
          break;
        case 237:
          offset = 69;
          break;
        case 238:
          offset = 111;
          break;
        case 239:
          offset = 63;
          break;
        case 240:
          offset = 35;
          break;
        case 241:
          offset = 12;
          break;
        case 242:
          offset = 236;
          break;
        case 243:
          offset = 141;
          break;
        case 244:
          offset = 52;
          break;
        case 245:
          offset = 182;
          break;
        case 246:
          offset = 1;
          break;
        case 247:
          offset = 87;
          break;
        case 248:
          offset = 94;
          break;
        case 249:
          offset = 199;
          break;
        case 250:
          offset = 183;
          break;
        case 251:
          offset = 119;
          break;
        case 252:
          offset = 71;
          break;
        case 253:
          offset = 28;
          break;
        case 254:
          offset = 136;
          break;
        default:
          offset = 188;
          break;
      }

      // Byte 0 of `mixed` seeds the key for even positions and byte 1 seeds the key for odd
      // positions. Both are reduced by the offset, wrapping modulo 256.
      int mixed = seed ^ key;
      // Example: a low byte of 16 with an offset of 48 gives -32, which the wrap turns into 224.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The mask keeps bits 0–15 before the shift, so this is exactly byte 1 of `mixed`.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // The two positions use separate running keys, so each depends only on earlier characters of
      // the same parity.
      for (int j = 0; j < chars.length; ++j) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // The next key is the current key rotated right by 3 within 8 bits, XORed with the
          // character just decoded. Any change to one character therefore alters every later
          // character of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }

      // Interning means callers receive the same instance each time, and the cache keeps it for
      // later calls.
      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * The cast to `T` is erased at runtime, so the throwable is rethrown unchanged, including
   * checked exceptions that the caller does not declare. The method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer and read by `decryptString`.
   */
  private static final String[] encodedStrings;
  /**
   * Starts with all entries null. A slot is filled on its first decode and reused afterwards.
   */
  private static final String[] decodedStrings;

  static {
    // Fifteen slots, matching the size of the decode cache. `count` rises by one for each chunk
    // stored.
    String[] values = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is given here. Each later length is the character that follows the
    // previous chunk.
    char chunkLength = '\b';
    int position = -1;
    int key = 43;
    boolean secondBlock = false;
    while (true) {
      position++;
      // `position` starts at -1 and is incremented at the top of the loop, which steps over the
      // length character before each chunk.
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int j = 0;
      // the first character is always processed
      do {
        int mask;
        // The mask cycles with period 7 over character positions within a chunk. Example: j=9
        // gives 9 % 7 = 2, selecting 107.
        switch (j % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 100;
            break;
          default:
            mask = 71;
            break;
        }
        // Each character is XORed with the block key combined with the position mask. The block
        // key changes between the two blocks.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      values[count++] = new String(chars).intern();
      // This leaves `position` on the length character for the next chunk, or past the end when
      // the block is exhausted.
      position += chunkLength;
      if (position < packedLength) {
        // Reads the next chunk's length as a char value.
        chunkLength = packed.charAt(position);
        continue;
      }
      // After the first block runs out, the loop switches once to a second packed block with its
      // own key and starting length, then stops.
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '%';
      position = -1;
      key = 36;
      secondBlock = true;
    }
    encodedStrings = values;
    // Sized like `encodedStrings` so that each decoded slot matches its encoded source.
    decodedStrings = new String[15];
  }
}
