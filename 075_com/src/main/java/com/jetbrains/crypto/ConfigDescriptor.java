/*
 * Builds an immutable configuration descriptor from a list of DOM nodes. parse walks the child
 * elements and matches each tag name, ignoring case, against names taken from a static string
 * table. It fills four strings and an entry list by invoking methods that ReflectionBridge
 * resolves from a fixed id and the seed. After the walk, each of the four strings must be non-null
 * or an Exception is raised, and any Throwable leaves parse unwrapped through sneakyThrow. The
 * getters also read their fields through ReflectionBridge lookups driven by the caller's seed.
 * Every tag name, attribute name and error message comes from decodeString, which decodes a table
 * entry on first use and caches it.
 */
package com.jetbrains.crypto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * Instances come only from parse because the constructor is private. Every field is final and the
 * entry list is wrapped read-only, so a built descriptor does not change through its own methods.
 */
public class ConfigDescriptor {
  /**
   * This field and the next three are each filled by parse from the text of one matching element
   * and checked non-null before construction, so a constructed instance holds no null in any of
   * them.
   */
  private final String displayName;
  private final String address;
  private final String token;
  private final String path;
  /**
   * Holds the raw List that parse received, with whatever element type the resolved method put in
   * it. It is empty when no entries element matched.
   */
  private final List<Property2> entries;

  private ConfigDescriptor(String displayName, String address, String token, String path, List<Property2> entries) {
    this.displayName = displayName;
    this.address = address;
    this.token = token;
    this.path = path;
    // Collections.unmodifiableList gives a read-only view, so trying to change the list returned
    // by getEntries throws UnsupportedOperationException.
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Collects one Property2 per child element whose tag matches, reading four attributes from each.
   * The result is a raw, modifiable ArrayList in document order.
   */
  private static List parseEntries(NodeList nl, long seed) {
    List list = new ArrayList<>();
    // The key is read once and does not change inside the loop. If Keys.key() returns null, the
    // loop breaks on its first pass and the method returns an empty list.
    String key = Keys.key();
    int i = 0;
    while (i < nl.getLength()) {
      Node node = nl.item(i);
      if (key == null) {
        break;
      }
      if (node instanceof Element) {
        Element element = (Element) node;
        // With a positive seed the tag name comes from the decode table, and only the low 32 bits
        // of seed count because of the int cast. Otherwise the key itself serves as the tag name.
        // The match ignores case either way.
        String tag = seed > 0L ? decodeString(-228400533, -228421886, (int) seed) : key;
        if (tag.equalsIgnoreCase(element.getTagName())) {
          String name = element.getAttribute(decodeString(-228400534, -228406429, (int) seed));
          String ide;
          // With a positive seed, an empty flag or one that Boolean.parseBoolean reads as true
          // sends the code on to read the identifier from a second attribute; parseBoolean ignores
          // case, so "TRUE" counts too. A flag of "false" or "yes" falls to the skip branch. Under
          // the DOM standard getAttribute returns an empty string for an absent attribute, so a
          // missing flag acts like an empty one.
          if (name == null || seed > 0L && (name.isEmpty() || Boolean.parseBoolean(name))) {
            ide = element.getAttribute(decodeString(-228400535, 228413011, (int) seed));
          } else if (seed <= 0L) {
            ide = name;
          } else {
            // entries whose flag is anything but "true" are skipped
            i++;
            continue;
          }
          // build is read before the seed test. For a positive seed the entry is kept only when
          // ide and build are both non-null, and the other two attributes become the middle
          // arguments of Property2 in the order shown.
          String build = element.getAttribute(decodeString(-228400536, -228401879, (int) seed));
          if (seed <= 0L) {
            // a non-positive seed never advances the index
            continue;
          }
          if (ide != null && build != null) {
            list.add(new Property2(ide, element.getAttribute(decodeString(-228400529, 228411308, (int) seed)), element.getAttribute(decodeString(-228400530, 228395487, (int) seed)), build));
          }
        }
      }
      i++;
    }
    return list;
  }

  /**
   * Walks the nodes once, keeping the last value seen for each of five recognized tags, then
   * validates the result and builds the descriptor. Every exception, whether raised here or by a
   * reflected call, leaves through sneakyThrow unwrapped.
   */
  public static ConfigDescriptor parse(long seed, NodeList nl) throws Exception {
    try {
      // The seed is XORed with a fixed constant and split into a top byte, a 32-bit middle and a
      // 24-bit low part, which readText can put back together. For example, mixed
      // 0x0123456789ABCDEF gives seedByte 0x01, seedMid 0x23456789 and seedLow 0xABCDEF.
      long mixed = seed ^ 0x79cda3d75b55L;
      byte seedByte = (byte) (int) (mixed >>> 56);
      int seedMid = (int) (mixed << 8 >>> 32);
      int seedLow = (int) (mixed << 40 >>> 40);
      // A second XOR of the seed with a different constant feeds the entries element, so its
      // nested parse gets a value distinct from the one used for the text fields.
      long entriesSeed = seed ^ 0x127033331f1L;
      String displayName = null;
      String address = null;
      // Read once before the loop. A null key stops the walk on its first pass, and the first
      // check after the loop then throws.
      String key = Keys.key();
      String token = null;
      String path = null;
      List entries = Collections.emptyList();
      int i = 0;
      while (i < nl.getLength()) {
        Node node = nl.item(i);
        if (key == null) {
          break;
        }
        if (seed <= 0L) {
          // a non-positive seed never advances the index
          continue;
        }
        // Text, comment and other non-element nodes, such as whitespace between tags, are stepped
        // over.
        if (!(node instanceof Element)) {
          i++;
          continue;
        }
        Element el = (Element) node;
        String tag = el.getTagName();
        // Each of the four text tags is matched, ignoring case, against a decoded name.
        // ReflectionBridge.readTextArgs turns the element into an argument array, which is passed
        // to a method resolved from a fixed id and the seed and invoked as static. If a tag
        // appears twice, the later element overwrites the earlier value.
        if (decodeString(-246295652, 246302310, (int) seed).equalsIgnoreCase(tag)) {
          Object[] args = ReflectionBridge.readTextArgs(seedByte, seedMid, el, seedLow);
          Method method = ReflectionBridge.findMethod(-8799803173810395764L, seed);
          try {
            displayName = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            // Unwrapping InvocationTargetException lets the invoked method's own exception reach
            // the caller instead of the reflection wrapper. The outer catch then rethrows it
            // unchanged.
            throw ex.getTargetException();
          }
          i++;
          continue;
        }
        if (decodeString(-246295651, 246285160, (int) seed).equalsIgnoreCase(tag)) {
          Object[] args = ReflectionBridge.readTextArgs(seedByte, seedMid, el, seedLow);
          Method method = ReflectionBridge.findMethod(-8799803173810395764L, seed);
          try {
            address = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          i++;
          continue;
        }
        if (decodeString(-246295662, 246301450, (int) seed).equalsIgnoreCase(tag)) {
          Object[] args = ReflectionBridge.readTextArgs(seedByte, seedMid, el, seedLow);
          Method method = ReflectionBridge.findMethod(-8799803173810395764L, seed);
          try {
            token = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          i++;
          continue;
        }
        if (decodeString(-246295661, 246312117, (int) seed).equalsIgnoreCase(tag)) {
          Object[] args = ReflectionBridge.readTextArgs(seedByte, seedMid, el, seedLow);
          Method method = ReflectionBridge.findMethod(-8799803173810395764L, seed);
          try {
            path = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          i++;
          continue;
        }
        // The entries element passes its child nodes and entriesSeed to a different resolved
        // method, whose result replaces the empty default. Unlike the text branches, it reaches
        // the shared increment below instead of continuing early. When several entries elements
        // match, the last one's list wins.
        if (decodeString(-246295664, -246286956, (int) seed).equalsIgnoreCase(tag)) {
          Object[] args = ReflectionBridge.parseArgs(el.getChildNodes(), entriesSeed);
          Method method = ReflectionBridge.findMethod(-8799733597297164734L, seed);
          try {
            entries = (List) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        i++;
      }
      // The checks run in a fixed order, and the first one that fails decides the message: a null
      // key first, then a non-positive seed, then each missing text field. The seed and token
      // checks use the same decode arguments, as do the key and path checks, so each pair reports
      // the same text.
      if (key == null) {
        throw new Exception(decodeString(-246295660, 246296847, (int) seed));
      }
      if (seed <= 0L) {
        throw new Exception(decodeString(-246295657, 246305714, (int) seed));
      }
      if (displayName == null) {
        throw new Exception(decodeString(-246295663, 246308077, (int) seed));
      }
      if (address == null) {
        throw new Exception(decodeString(-246295658, 246300115, (int) seed));
      }
      if (token == null) {
        throw new Exception(decodeString(-246295657, 246305714, (int) seed));
      }
      if (path == null) {
        throw new Exception(decodeString(-246295660, 246296847, (int) seed));
      }
      return new ConfigDescriptor(displayName, address, token, path, entries);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the trimmed value of the element's first child only. Text split across several child
   * nodes yields just the first piece, and a first child that is itself an element gives null
   * because element nodes have no node value under DOM.
   */
  private static String readText(byte seedByte, int seedMid, Element element, int seedLow) {
    // Puts the value that parse split apart back together: the byte goes to bits 56-63, seedMid to
    // bits 24-55 and seedLow to bits 0-23. The parts taken from mixed 0x0123456789ABCDEF rebuild
    // that same number.
    long seed = (long) seedByte << 56 | (long) seedMid << 32 >>> 8 | (long) seedLow << 40 >>> 40;
    String key = Keys.key();
    Node first = element.getFirstChild();
    String value;
    if (key != null && first == null) {
      value = null;
    } else {
      value = first.getNodeValue();
    }
    // With a null key the raw value is returned untrimmed. Otherwise surrounding whitespace is
    // removed, so "  x \n" becomes "x".
    if (key == null) {
      return value;
    }
    return value != null ? value.trim() : null;
  }

  /**
   * Reads a field of this instance through a Field that ReflectionBridge resolves from a fixed id
   * and the caller's seed, instead of reading it directly. Any lookup or access failure is
   * rethrown unchecked through sneakyThrow.
   */
  public String getDisplayName(long seed) {
    try {
      return (String) ReflectionBridge.findField(-7407166749729552835L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as getDisplayName, with its own fixed id passed to findField.
   */
  public String getAddress(long seed) {
    try {
      return (String) ReflectionBridge.findField(-4740968933480570480L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getPath(long seed) {
    try {
      return (String) ReflectionBridge.findField(-396135216081690649L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getToken(long seed) {
    try {
      return (String) ReflectionBridge.findField(-8613093682492833660L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns whatever the resolved field holds, cast to a raw List, so callers must cast its
   * elements themselves.
   */
  public List getEntries(long seed) {
    try {
      return (List) ReflectionBridge.findField(-500998784886557735L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Holds the 15 encoded table entries built by the static initializer. decodeString reads entries
   * by index and never writes here.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes that
   * index, and then keeps the interned result.
   */
  private static final String[] decodedStrings;

  // Unpacks the first decoding stage of the string table from two packed blobs.
  static {
    // Two blobs are processed in turn. Each holds runs of characters, where the char before a run
    // gives its length; the first run's length is preset in next.
    String[] strings = new String[15];
    int i = 0;

    String s = "";
    int s_leng = s.length();
    int next = 8;
    int cur = -1;
    int key = 101;
    int m = -1;

    while (true) {
      cur++;
      String substring = s.substring(cur, cur + next);
      char[] ch = substring.toCharArray();
      int idx = 0;
      do {
        // Each char is XORed with the blob key and with a value that cycles with position modulo
        // 7, so positions 0, 7 and 14 share one mask.
        ch[idx] = (char) (ch[idx] ^ (key ^ (idx % 7 == 4 ? 96 : idx % 7 == 1 ? 24 : idx % 7 == 2 ? 17 : idx % 7 == 5 ? 84 : idx % 7 == 0 ? 57 : idx % 7 == 3 ? 30 : 119)));
        idx++;
      } while (idx < ch.length);
      // i advances across both blobs, so the second blob's entries follow the first's in the
      // 15-slot table.
      strings[i++] = new String(ch).intern();
      cur += next;
      // While the current blob still has characters, the char at cur is the next run's length, and
      // the pre-increment at the top of the loop steps past it.
      if (cur < s_leng) {
        next = s.charAt(cur);
        continue;
      }
      // m marks which blob is in use: it is -1 during the first and set to 0 on switching, so
      // reaching the end of the second blob ends the loop.
      if (m == 0) {
        break;
      }
      // Switching to the second blob resets the position and sets that blob's own first run length
      // and key.
      s = "";
      s_leng = s.length();
      next = 37;
      cur = -1;
      key = 100;
      m = 0;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  // Decodes and caches the table entry selected by id and seed.
  private static String decodeString(int id, int mask, int seed) {
    // The table index is the low 16 bits of id ^ seed ^ 0x5362. Callers must choose id and seed so
    // that it lands in 0..14, or the array access throws ArrayIndexOutOfBoundsException.
    int i = (id ^ seed ^ 0x5362) & 0xFFFF;
    int move;
    // The cache is keyed by index alone. Once a slot is filled, any later call that reaches the
    // same index gets that string back, whatever mask it passes.
    String result = decodedStrings[i];
    if (result == null) {
      char[] array = encodedStrings[i].toCharArray();
      // The low byte of the first encoded char selects an offset from this fixed table. Each value
      // from 0 to 254 has its own case, and 255 takes the default.
      switch ((int) array[0] & 0xFF) {
        default:
          move = 223;
          break;

        case 0:
          move = 136;
          break;

        case 1:
          move = 97;
          break;

        case 2:
          move = 57;
          break;

        case 3:
          move = 171;
          break;

        case 4:
          move = 116;
          break;

        case 5:
          move = 111;
          break;

        case 6:
          move = 110;
          break;

        case 7:
          move = 58;
          break;

        case 8:
          move = 92;
          break;

        case 9:
          move = 113;
          break;

        case 10:
          move = 216;
          break;

        case 11:
          move = 35;
          break;

        case 12:
          move = 163;
          break;

        case 13:
          move = 138;
          break;

        case 14:
          move = 195;
          break;

        case 15:
          move = 77;
          break;

        case 16:
          move = 43;
          break;

        case 17:
          move = 66;
          break;

        case 18:
          move = 13;
          break;

        case 19:
          move = 174;
          break;

        case 20:
          move = 28;
          break;

        case 21:
          move = 83;
          break;

        case 22:
          move = 207;
          break;

        case 23:
          move = 108;
          break;

        case 24:
          move = 152;
          break;

        case 25:
          move = 150;
          break;

        case 26:
          move = 27;
          break;

        case 27:
          move = 74;
          break;

        case 28:
          move = 230;
          break;

        case 29:
          move = 217;
          break;

        case 30:
          move = 71;
          break;

        case 31:
          move = 123;
          break;

        case 32:
          move = 191;
          break;

        case 33:
          move = 78;
          break;

        case 34:
          move = 164;
          break;

        case 35:
          move = 227;
          break;

        case 36:
          move = 94;
          break;

        case 37:
          move = 181;
          break;

        case 38:
          move = 25;
          break;

        case 39:
          move = 158;
          break;

        case 40:
          move = 10;
          break;

        case 41:
          move = 231;
          break;

        case 42:
          move = 208;
          break;

        case 43:
          move = 24;
          break;

        case 44:
          move = 33;
          break;

        case 45:
          move = 228;
          break;

        case 46:
          move = 243;
          break;

        case 47:
          move = 127;
          break;

        case 48:
          move = 209;
          break;

        case 49:
          move = 210;
          break;

        case 50:
          move = 201;
          break;

        case 51:
          move = 98;
          break;

        case 52:
          move = 153;
          break;

        case 53:
          move = 70;
          break;

        case 54:
          move = 169;
          break;

        case 55:
          move = 168;
          break;

        case 56:
          move = 68;
          break;

        case 57:
          move = 87;
          break;

        case 58:
          move = 41;
          break;

        case 59:
          move = 198;
          break;

        case 60:
          move = 194;
          break;

        case 61:
          move = 252;
          break;

        case 62:
          move = 157;
          break;

        case 63:
          move = 53;
          break;

        case 64:
          move = 30;
          break;

        case 65:
          move = 56;
          break;

        case 66:
          move = 14;
          break;

        case 67:
          move = 232;
          break;

        case 68:
          move = 170;
          break;

        case 69:
          move = 49;
          break;

        case 70:
          move = 11;
          break;

        case 71:
          move = 179;
          break;

        case 72:
          move = 99;
          break;

        case 73:
          move = 32;
          break;

        case 74:
          move = 16;
          break;

        case 75:
          move = 241;
          break;

        case 76:
          move = 245;
          break;

        case 77:
          move = 197;
          break;

        case 78:
          move = 18;
          break;

        case 79:
          move = 141;
          break;

        case 80:
          move = 155;
          break;

        case 81:
          move = 225;
          break;

        case 82:
          move = 12;
          break;

        case 83:
          move = 100;
          break;

        case 84:
          move = 165;
          break;

        case 85:
          move = 76;
          break;

        case 86:
          move = 128;
          break;

        case 87:
          move = 149;
          break;

        case 88:
          move = 31;
          break;

        case 89:
          move = 124;
          break;

        case 90:
          move = 206;
          break;

        case 91:
          move = 9;
          break;

        case 92:
          move = 237;
          break;

        case 93:
          move = 79;
          break;

        case 94:
          move = 65;
          break;

        case 95:
          move = 186;
          break;

        case 96:
          move = 185;
          break;

        case 97:
          move = 253;
          break;

        case 98:
          move = 67;
          break;

        case 99:
          move = 142;
          break;

        case 100:
          move = 219;
          break;

        case 101:
          move = 130;
          break;

        case 102:
          move = 118;
          break;

        case 103:
          move = 189;
          break;

        case 104:
          move = 235;
          break;

        case 105:
          move = 89;
          break;

        case 106:
          move = 80;
          break;

        case 107:
          move = 39;
          break;

        case 108:
          move = 93;
          break;

        case 109:
          move = 244;
          break;

        case 110:
          move = 238;
          break;

        case 111:
          move = 95;
          break;

        case 112:
          move = 19;
          break;

        case 113:
          move = 119;
          break;

        case 114:
          move = 133;
          break;

        case 115:
          move = 59;
          break;

        case 116:
          move = 192;
          break;

        case 117:
          move = 29;
          break;

        case 118:
          move = 72;
          break;

        case 119:
          move = 86;
          break;

        case 120:
          move = 61;
          break;

        case 121:
          move = 102;
          break;

        case 122:
          move = 193;
          break;

        case 123:
          move = 145;
          break;

        case 124:
          move = 160;
          break;

        case 125:
          move = 249;
          break;

        case 126:
          move = 202;
          break;

        case 127:
          move = 183;
          break;

        case 128:
          move = 36;
          break;

        case 129:
          move = 143;
          break;

        case 130:
          move = 236;
          break;

        case 131:
          move = 172;
          break;

        case 132:
          move = 2;
          break;

        case 133:
          move = 132;
          break;

        case 134:
          move = 37;
          break;

        case 135:
          move = 156;
          break;

        case 136:
          move = 4;
          break;

        case 137:
          move = 7;
          break;

        case 138:
          move = 114;
          break;

        case 139:
          move = 176;
          break;

        case 140:
          move = 177;
          break;

        case 141:
          move = 255;
          break;

        case 142:
          move = 220;
          break;

        case 143:
          move = 104;
          break;

        case 144:
          move = 218;
          break;

        case 145:
          move = 122;
          break;

        case 146:
          move = 88;
          break;

        case 147:
          move = 180;
          break;

        case 148:
          move = 96;
          break;

        case 149:
          move = 63;
          break;

        case 150:
          move = 182;
          break;

        case 151:
          move = 64;
          break;

        case 152:
          move = 213;
          break;

        case 153:
          move = 205;
          break;

        case 154:
          move = 239;
          break;

        case 155:
          move = 3;
          break;

        case 156:
          move = 250;
          break;

        case 157:
          move = 240;
          break;

        case 158:
          move = 23;
          break;

        case 159:
          move = 215;
          break;

        case 160:
          move = 234;
          break;

        case 161:
          move = 159;
          break;

        case 162:
          move = 247;
          break;

        case 163:
          move = 60;
          break;

        case 164:
          move = 248;
          break;

        case 165:
          move = 85;
          break;

        case 166:
          move = 15;
          break;

        case 167:
          move = 214;
          break;

        case 168:
          move = 131;
          break;

        case 169:
          move = 147;
          break;

        case 170:
          move = 40;
          break;

        case 171:
          move = 107;
          break;

        case 172:
          move = 55;
          break;

        case 173:
          move = 90;
          break;

        case 174:
          move = 199;
          break;

        case 175:
          move = 105;
          break;

        case 176:
          move = 109;
          break;

        case 177:
          move = 196;
          break;

        case 178:
          move = 26;
          break;

        case 179:
          move = 117;
          break;

        case 180:
          move = 38;
          break;

        case 181:
          move = 44;
          break;

        case 182:
          move = 5;
          break;

        case 183:
          move = 91;
          break;

        case 184:
          move = 204;
          break;

        case 185:
          move = 82;
          break;

        case 186:
          move = 178;
          break;

        case 187:
          move = 50;
          break;

        case 188:
          move = 161;
          break;

        case 189:
          move = 84;
          break;

        case 190:
          move = 47;
          break;

        case 191:
          move = 69;
          break;

        case 192:
          move = 75;
          break;

        case 193:
          move = 17;
          break;

        case 194:
          move = 52;
          break;

        case 195:
          move = 246;
          break;

        case 196:
          move = 101;
          break;

        case 197:
          move = 212;
          break;

        case 198:
          move = 129;
          break;

        case 199:
          move = 46;
          break;

        case 200:
          move = 22;
          break;

        case 201:
          move = 6;
          break;

        case 202:
          move = 51;
          break;

        case 203:
          move = 175;
          break;

        case 204:
          move = 126;
          break;

        case 205:
          move = 0;
          break;

        case 206:
          move = 251;
          break;

        case 207:
          move = 62;
          break;

        case 208:
          move = 167;
          break;

        case 209:
          move = 190;
          break;

        case 210:
          move = 211;
          break;

        case 211:
          move = 1;
          break;

        case 212:
          move = 125;
          break;

        case 213:
          move = 42;
          break;

        case 214:
          move = 221;
          break;

        case 215:
          move = 73;
          break;

        case 216:
          move = 120;
          break;

        case 217:
          move = 134;
          break;

        case 218:
          move = 103;
          break;

        case 219:
          move = 173;
          break;

        case 220:
          move = 115;
          break;

        case 221:
          move = 81;
          break;

        case 222:
          move = 200;
          break;

        case 223:
          move = 20;
          break;

        case 224:
          move = 146;
          break;

        case 225:
          move = 233;
          break;

        case 226:
          move = 121;
          break;

        case 227:
          move = 135;
          break;

        case 228:
          move = 184;
          break;

        case 229:
          move = 226;
          break;

        case 230:
          move = 188;
          break;

        case 231:
          move = 229;
          break;

        case 232:
          move = 54;
          break;

        case 233:
          move = 139;
          break;

        case 234:
          move = 154;
          break;

        case 235:
          move = 224;
          break;

        case 236:
          move = 222;
          break;

        case 237:
          move = 166;
          break;

        case 238:
          move = 144;
          break;

        case 239:
          move = 21;
          break;

        case 240:
          move = 242;
          break;

        case 241:
          move = 112;
          break;

        case 242:
          move = 148;
          break;

        case 243:
          move = 137;
          break;

        case 244:
          move = 34;
          break;

        case 245:
          move = 203;
          break;

        case 246:
          move = 140;
          break;

        case 247:
          move = 48;
          break;

        case 248:
          move = 162;
          break;

        case 249:
          move = 151;
          break;

        case 250:
          move = 106;
          break;

        case 251:
          move = 8;
          break;

        case 252:
          move = 254;
          break;

        case 253:
          move = 187;
          break;

        case 254:
          move = 45;
          break;
      }
      int offset = move;

      // The two starting keys come from mask ^ seed, wrapped into 0..255. The even key is the low
      // byte minus offset, and the odd key is the next byte minus offset. A low byte of 16 with
      // offset 40 gives 16 - 40 = -24, which is stored as 232.
      int mixed = mask ^ seed;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey = 256 + evenKey;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey = 256 + oddKey;
      }
      int pos = 0;
      // Even and odd positions are decoded with separate running keys. After each char, the key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each char depends on
      // the earlier chars of the same parity. For key 0x81 and decoded char 0x41, the rotation
      // gives 0x30 and the next key is 0x71.
      while (pos < array.length) {
        if (pos % 2 == 0) {
          array[pos] = (char) (array[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[pos]) & 255;
        } else {
          array[pos] = (char) (array[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[pos]) & 255;
        }
        pos++;
      }
      // Interning before caching means repeated calls return the identical instance for equal
      // text.
      decodedStrings[i] = new String(array).intern();
    }

    return decodedStrings[i];
  }

  /**
   * The cast to the type variable T is erased, so the throw rethrows the original Throwable
   * without wrapping, even when it is checked. The method never returns; its RuntimeException
   * return type lets callers write throw sneakyThrow(t), so the compiler treats that path as
   * ending.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
