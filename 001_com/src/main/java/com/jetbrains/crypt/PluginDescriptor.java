/*
 * Builds a read-only plugin descriptor from the child nodes of a DOM element. parse walks those
 * nodes and compares each element's tag name, ignoring case, with strings returned by
 * decodeString. It reads the trimmed first-child text into the four text fields and passes one
 * nested element's children to parseDependencies. Every tag name, attribute name and error message
 * comes from a shared static table: the static initializer fills ENCODED_STRINGS once when the
 * class loads, and decodeString turns one slot into a plain string on first use and caches it in
 * DECODED_STRINGS. The long key given to parse is split into derived keys that choose slots and
 * decoding keys. The getters ignore their key arguments.
 */
package com.jetbrains.crypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Дескриптор плагина, разобранный из XML-элементов.
 */
public class PluginDescriptor {

  /**
   * The four text fields hold trimmed values from readElementText. They are never null in an
   * instance, because parse throws before calling the constructor if any of them is missing.
   */
  private final String id;
  private final String name;
  private final String version;
  private final String vendor;
  /**
   * Wrapped as an unmodifiable view in the constructor. It is either the empty list from parse or
   * the list built by parseDependencies, so callers cannot add or remove entries.
   */
  private final List<Dependency> dependencies;
  // Зашифрованные строки и кэш уже расшифрованных
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache parallel to ENCODED_STRINGS. A slot stays null until decodeString first asks for it, and
   * later calls return the same interned string without decoding again.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // Упакованные строки: части переменной длины, длина следующей части хранится в символе перед ней
    String[] decoded = new String[15];
    // Index of the next free slot in decoded. Parts fill slots in the order they are read, first
    // block then second block.
    int count = 0;
    String packed = "";
    // partLength is the length of the current part, and position points at the character holding
    // that length. The '\b' char has code 8, so the first part is 8 characters long.
    int packedLength = "".length();
    char partLength = '\b';
    // position starts at -1 so the first position++ lands on 0. With a first part of length 8, the
    // part covers characters 0 to 7, position becomes 8 and reads the next length there, and the
    // following position++ moves to 9, where that part starts.
    int position = -1;
    // The key applied to each character is xorKey ^ mask. At index 0 this is 116 ^ 16 = 100, and
    // at index 1 it is 116 ^ 101 = 17.
    int xorKey = 116;
    boolean secondBlock = false;
    // Runs once per part. It finishes the first block, resets for the second block, and breaks
    // after the second block's last part.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every 7 characters, so index 7 uses the same mask as index 0.
        switch (i % 7) {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 10;
            break;
          case 3:
            mask = 108;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 89;
            break;
          default:
            mask = 67;
            break;
        }
        // XOR with the same combined key is its own inverse, so the result depends only on the
        // character, xorKey and i % 7.
        chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
        i++;
      } while (i < chars.length);
      // Interned, so the table entries share storage with equal string literals.
      decoded[count++] = new String(chars).intern();
      // Moves position onto the character after the part just decoded. If that is still inside the
      // block, its char code is read as the next part's length.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // Reached when a block is used up. After the second block the table is complete.
      if (secondBlock) {
        break;
      }
      // Переход ко второму упакованному блоку со своим ключом
      packed = "";
      packedLength = "".length();
      // The '%' char has code 37, so the second block's first part is 37 characters long. It uses
      // its own xorKey of 38 with the same seven-mask cycle.
      partLength = '%';
      position = -1;
      xorKey = 38;
      secondBlock = true;
    }
    // These parts are still encoded. decodeString applies a second, key-dependent decoding when a
    // slot is first requested.
    ENCODED_STRINGS = decoded;
    // Same length as the table, so every slot index valid for ENCODED_STRINGS is also valid here.
    DECODED_STRINGS = new String[15];
  }

  /**
   * Only parse calls this, after checking that all four text values are present.
   */
  private PluginDescriptor(String id, String name, String version, String vendor, List<Dependency> dependencies) {
    this.id = id;
    this.name = name;
    this.version = version;
    this.vendor = vendor;
    this.dependencies = Collections.unmodifiableList(dependencies);
  }

  /**
   * Разбирает дочерние элементы описания плагина и создаёт из них дескриптор.
   * Бросает исключение, если один из обязательных элементов отсутствует.
   */
  public static PluginDescriptor parse(long k, NodeList nodeList) throws Exception {
    // textKey goes to readElementText, which does not use it. depsKey is split into its top byte,
    // its bits 55 to 24 (via << 8 >>> 32) and its low 24 bits (via << 40 >>> 40), and
    // parseDependencies joins them back together.
    long textKey = k ^ 0x1c7d6b1a1854L;
    long depsKey = k ^ 0x2e0ca2a44b14L;
    // All fields start as null so the checks after the loop can detect missing elements. deps
    // stays the empty list if no dependencies element appears.
    String id = null, name = null, version = null, vendor = null;
    List<Dependency> deps = Collections.emptyList();

    // Only direct children are checked. Text, comment and other non-Element nodes are skipped. If
    // a tag appears twice, the later element overwrites the earlier value.
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if (node instanceof Element) {
        Element elem = (Element) node;
        // The first argument, XORed with (int) k inside decodeString, picks the table slot. The
        // second argument, also XORed with k, seeds the decoding keys. The branches test tag names
        // in a fixed order, and only the first match is used.
        if (decodeString(-1792644390 - -21631, -1792644390 - -18626, (int) k).equalsIgnoreCase(elem.getTagName())) id = readElementText(elem, textKey);
        else if (decodeString(-1792644390 - -21630, -1792644390 - -26386, (int) k).equalsIgnoreCase(elem.getTagName())) name = readElementText(elem, textKey);
        else if (decodeString(-1792644390 - -21629, 1792644390 - 30423, (int) k).equalsIgnoreCase(elem.getTagName())) version = readElementText(elem, textKey);
        else if (decodeString(-1792644390 - -21628, 1792644390 - 7939, (int) k).equalsIgnoreCase(elem.getTagName())) vendor = readElementText(elem, textKey);
        else if (decodeString(-1792644390 - -21627, 1792644390 - 29066, (int) k).equalsIgnoreCase(
                elem.getTagName())) deps = parseDependencies((byte) (depsKey >>> 56), elem.getChildNodes(), (int) (depsKey << 8 >>> 32), (int) (depsKey << 40 >>> 40));
      }
    }

    // Checked in the order id, name, version, vendor, so only the first missing field is reported.
    // The message text also comes from the table.
    if (id == null) throw new Exception(decodeString(-1792644390 - -21626, -1792644390 - -31882, (int) k));
    if (name == null) throw new Exception(decodeString(-1792644390 - -21625, 1792644390 - 7661, (int) k));
    if (version == null) throw new Exception(decodeString(-1792644390 - -21624, 1792644390 - 22313, (int) k));
    if (vendor == null) throw new Exception(decodeString(-1792644390 - -21623, 1792644390 - (char) -28615, (int) k));

    // deps is either the empty list or the list from parseDependencies. The constructor wraps it
    // as unmodifiable in both cases.
    return new PluginDescriptor(id, name, version, vendor, deps);
  }

  /**
   * Reads only the first child node. An empty element gives null, which parse treats as missing.
   * Text split into several child nodes, such as text followed by CDATA, returns only the first
   * piece. k is not used.
   */
  private static String readElementText(Element elem, long k) {
    Node n = elem.getFirstChild();
    String v = null;
    if (n != null) v = n.getNodeValue();
    return v != null ? v.trim() : null;
  }

  /**
   * The key arguments of this and the other getters are ignored, and the stored value is returned
   * as is.
   */
  public String getName(long k) {
    return name;
  }

  public String getVersion(byte key0, int key1, int key2) {
    return version;
  }

  public String getId(long k) {
    return id;
  }

  public String getVendor(long k) {
    return vendor;
  }

  /**
   * Raw List whose elements are Dependency objects. Calling add or remove on it throws
   * UnsupportedOperationException, because it is the view made by Collections.unmodifiableList.
   */
  public List getDependencies(long k) {
    return dependencies;
  }

  private static List parseDependencies(byte k, NodeList nodeList, int key1, int key2) {
    // Reverses the split done in parse. The byte is sign-extended and shifted into bits 63 to 56.
    // key1 is shifted up 32 and then right 8 into bits 55 to 24. The low 24 bits come from key2.
    // The result equals depsKey.
    long key = (long) k << 56 | (long) key1 << 32 >>> 8 | (long) key2 << 40 >>> 40;
    // Always a new list, even when no child element matches.
    List<Dependency> deps = new ArrayList<>();

    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if (node instanceof Element) {
        Element elem = (Element) node;
        // Only child elements whose tag name matches this table string, ignoring case, become
        // dependencies. All other children are ignored.
        if (decodeString(931383420 - (char) -11215, 931383420 - (char) -5019, (int) key).equalsIgnoreCase(
                elem.getTagName())) {
          // If the flag attribute is empty the element is kept. A value such as "false" or "no"
          // makes Boolean.parseBoolean return false, so the element is skipped. "TRUE" is kept
          // because parseBoolean ignores case.
          String flag = elem.getAttribute(decodeString(931383420 - (char) -11214, -931383420 - -(char) -6502, (int) key));
          // Элемент пропускается, если флаг задан и не равен true
          if (flag != null && !flag.isEmpty() && !Boolean.parseBoolean(flag)) continue;
          // id and version are read first. name and vendor are read only when both of them are
          // non-null.
          String id = elem.getAttribute(decodeString(931383420 - (char) -11213, -931252350 + -(char) -32, (int) key));
          String version = elem.getAttribute(decodeString(931383420 - (char) -11212, 931383420 - (char) -9893, (int) key));
          if (id != null && version != null) {
            String name = elem.getAttribute(decodeString(931383420 - (char) -11219, -931383420 - -(char) -832, (int) key));
            String vendor = elem.getAttribute(decodeString(931383420 - (char) -11218, -931383420 - -(char) -2762, (int) key));
            // The constructor takes id, name, vendor, version, which is not the order in which the
            // attributes are read.
            deps.add(new Dependency(id, name, vendor, version));
          }
        }
      }
    }
    // The list stays in the same order as the matching child elements.
    return deps;
  }

  /**
   * The slot is the low 16 bits of slotKey ^ key ^ 0xffffd1e1. It must fall in 0 to 14, or the
   * array access throws ArrayIndexOutOfBoundsException. Each caller's constants therefore only
   * work with the key value they are paired with.
   */
  private static String decodeString(int slotKey, int charKey, int key) {
    int slot = (slotKey ^ key ^ 0xffffd1e1) & 0xffff;
    // The second decoding stage runs once per slot. Later calls skip straight to the cached
    // string.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      // Сдвиг ключа выбирается по первому символу
      switch (chars[0] & 0xff) {
        // Only the low byte of the first character selects the case, so values 0 to 254 each have
        // their own case and 255 falls to default. The chosen shift is subtracted from both
        // decoding keys.
        case 0:
          shift = 119;
          break;
        case 1:
          shift = 219;
          break;
        case 2:
          shift = 5;
          break;
        case 3:
          shift = 122;
          break;
        case 4:
          shift = 186;
          break;
        case 5:
          shift = 55;
          break;
        case 6:
          shift = 61;
          break;
        case 7:
          shift = 67;
          break;
        case 8:
          shift = 134;
          break;
        case 9:
          shift = 71;
          break;
        case 10:
          shift = 249;
          break;
        case 11:
          shift = 53;
          break;
        case 12:
          shift = 99;
          break;
        case 13:
          shift = 103;
          break;
        case 14:
          shift = 199;
          break;
        case 15:
          shift = 138;
          break;
        case 16:
          shift = 153;
          break;
        case 17:
          shift = 63;
          break;
        case 18:
          shift = 239;
          break;
        case 19:
          shift = 189;
          break;
        case 20:
          shift = 175;
          break;
        case 21:
          shift = 22;
          break;
        case 22:
          shift = 20;
          break;
        case 23:
          shift = 168;
          break;
        case 24:
          shift = 182;
          break;
        case 25:
          shift = 18;
          break;
        case 26:
          shift = 13;
          break;
        case 27:
          shift = 147;
          break;
        case 28:
          shift = 155;
          break;
        case 29:
          shift = 223;
          break;
        case 30:
          shift = 1;
          break;
        case 31:
          shift = 178;
          break;
        case 32:
          shift = 150;
          break;
        case 33:
          shift = 191;
          break;
        case 34:
          shift = 33;
          break;
        case 35:
          shift = 43;
          break;
        case 36:
          shift = 148;
          break;
        case 37:
          shift = 56;
          break;
        case 38:
          shift = 86;
          break;
        case 39:
          shift = 8;
          break;
        case 40:
          shift = 69;
          break;
        case 41:
          shift = 30;
          break;
        case 42:
          shift = 198;
          break;
        case 43:
          shift = 81;
          break;
        case 44:
          shift = 10;
          break;
        case 45:
          shift = 116;
          break;
        case 46:
          shift = 34;
          break;
        case 47:
          shift = 132;
          break;
        case 48:
          shift = 226;
          break;
        case 49:
          shift = 241;
          break;
        case 50:
          shift = 82;
          break;
        case 51:
          shift = 151;
          break;
        case 52:
          shift = 115;
          break;
        case 53:
          shift = 14;
          break;
        case 54:
          shift = 31;
          break;
        case 55:
          shift = 41;
          break;
        case 56:
          shift = 252;
          break;
        case 57:
          shift = 6;
          break;
        case 58:
          shift = 212;
          break;
        case 59:
          shift = 76;
          break;
        case 60:
          shift = 60;
          break;
        case 61:
          shift = 136;
          break;
        case 62:
          shift = 194;
          break;
        case 63:
          shift = 209;
          break;
        case 64:
          shift = 218;
          break;
        case 65:
          shift = 47;
          break;
        case 66:
          shift = 124;
          break;
        case 67:
          shift = 235;
          break;
        case 68:
          shift = 145;
          break;
        case 69:
          shift = 59;
          break;
        case 70:
          shift = 137;
          break;
        case 71:
          shift = 121;
          break;
        case 72:
          shift = 28;
          break;
        case 73:
          shift = 181;
          break;
        case 74:
          shift = 98;
          break;
        case 75:
          shift = 255;
          break;
        case 76:
          shift = 104;
          break;
        case 77:
          shift = 128;
          break;
        case 78:
          shift = 170;
          break;
        case 79:
          shift = 77;
          break;
        case 80:
          shift = 3;
          break;
        case 81:
          shift = 11;
          break;
        case 82:
          shift = 230;
          break;
        case 83:
          shift = 234;
          break;
        case 84:
          shift = 143;
          break;
        case 85:
          shift = 166;
          break;
        case 86:
          shift = 242;
          break;
        case 87:
          shift = 72;
          break;
        case 88:
          shift = 135;
          break;
        case 89:
          shift = 2;
          break;
        case 90:
          shift = 87;
          break;
        case 91:
          shift = 206;
          break;
        case 92:
          shift = 208;
          break;
        case 93:
          shift = 188;
          break;
        case 94:
          shift = 84;
          break;
        case 95:
          shift = 66;
          break;
        case 96:
          shift = 173;
          break;
        case 97:
          shift = 163;
          break;
        case 98:
          shift = 97;
          break;
        case 99:
          shift = 196;
          break;
        case 100:
          shift = 118;
          break;
        case 101:
          shift = 130;
          break;
        case 102:
          shift = 12;
          break;
        case 103:
          shift = 52;
          break;
        case 104:
          shift = 202;
          break;
        case 105:
          shift = 26;
          break;
        case 106:
          shift = 232;
          break;
        case 107:
          shift = 169;
          break;
        case 108:
          shift = 40;
          break;
        case 109:
          shift = 16;
          break;
        case 110:
          shift = 35;
          break;
        case 111:
          shift = 51;
          break;
        case 112:
          shift = 109;
          break;
        case 113:
          shift = 246;
          break;
        case 114:
          shift = 25;
          break;
        case 115:
          shift = 251;
          break;
        case 116:
          shift = 164;
          break;
        case 117:
          shift = 210;
          break;
        case 118:
          shift = 237;
          break;
        case 119:
          shift = 74;
          break;
        case 120:
          shift = 90;
          break;
        case 121:
          shift = 7;
          break;
        case 122:
          shift = 213;
          break;
        case 123:
          shift = 68;
          break;
        case 124:
          shift = 54;
          break;
        case 125:
          shift = 78;
          break;
        case 126:
          shift = 227;
          break;
        case 127:
          shift = 112;
          break;
        case 128:
          shift = 70;
          break;
        case 129:
          shift = 105;
          break;
        case 130:
          shift = 176;
          break;
        case 131:
          shift = 187;
          break;
        case 132:
          shift = 156;
          break;
        case 133:
          shift = 231;
          break;
        case 134:
          shift = 254;
          break;
        case 135:
          shift = 27;
          break;
        case 136:
          shift = 195;
          break;
        case 137:
          shift = 100;
          break;
        case 138:
          shift = 236;
          break;
        case 139:
          shift = 180;
          break;
        case 140:
          shift = 146;
          break;
        case 141:
          shift = 238;
          break;
        case 142:
          shift = 92;
          break;
        case 143:
          shift = 50;
          break;
        case 144:
          shift = 215;
          break;
        case 145:
          shift = 192;
          break;
        case 146:
          shift = 221;
          break;
        case 147:
          shift = 161;
          break;
        case 148:
          shift = 247;
          break;
        case 149:
          shift = 204;
          break;
        case 150:
          shift = 108;
          break;
        case 151:
          shift = 21;
          break;
        case 152:
          shift = 114;
          break;
        case 153:
          shift = 29;
          break;
        case 154:
          shift = 200;
          break;
        case 155:
          shift = 139;
          break;
        case 156:
          shift = 211;
          break;
        case 157:
          shift = 253;
          break;
        case 158:
          shift = 101;
          break;
        case 159:
          shift = 165;
          break;
        case 160:
          shift = 248;
          break;
        case 161:
          shift = 159;
          break;
        case 162:
          shift = 184;
          break;
        case 163:
          shift = 79;
          break;
        case 164:
          shift = 91;
          break;
        case 165:
          shift = 144;
          break;
        case 166:
          shift = 222;
          break;
        case 167:
          shift = 49;
          break;
        case 168:
          shift = 197;
          break;
        case 169:
          shift = 217;
          break;
        case 170:
          shift = 154;
          break;
        case 171:
          shift = 17;
          break;
        case 172:
          shift = 62;
          break;
        case 173:
          shift = 15;
          break;
        case 174:
          shift = 94;
          break;
        case 175:
          shift = 167;
          break;
        case 176:
          shift = 4;
          break;
        case 177:
          shift = 36;
          break;
        case 178:
          shift = 9;
          break;
        case 179:
          shift = 160;
          break;
        case 180:
          shift = 129;
          break;
        case 181:
          shift = 126;
          break;
        case 182:
          shift = 171;
          break;
        case 183:
          shift = 205;
          break;
        case 184:
          shift = 113;
          break;
        case 185:
          shift = 185;
          break;
        case 186:
          shift = 102;
          break;
        case 187:
          shift = 123;
          break;
        case 188:
          shift = 24;
          break;
        case 189:
          shift = 85;
          break;
        case 190:
          shift = 65;
          break;
        case 191:
          shift = 110;
          break;
        case 192:
          shift = 120;
          break;
        case 193:
          shift = 203;
          break;
        case 194:
          shift = 117;
          break;
        case 195:
          shift = 93;
          break;
        case 196:
          shift = 157;
          break;
        case 197:
          shift = 80;
          break;
        case 198:
          shift = 152;
          break;
        case 199:
          shift = 233;
          break;
        case 200:
          shift = 172;
          break;
        case 201:
          shift = 190;
          break;
        case 202:
          shift = 228;
          break;
        case 203:
          shift = 183;
          break;
        case 204:
          shift = 23;
          break;
        case 205:
          shift = 141;
          break;
        case 206:
          shift = 240;
          break;
        case 207:
          shift = 45;
          break;
        case 208:
          shift = 224;
          break;
        case 209:
          shift = 83;
          break;
        case 210:
          shift = 38;
          break;
        case 211:
          shift = 177;
          break;
        case 212:
          shift = 58;
          break;
        case 213:
          shift = 174;
          break;
        case 214:
          shift = 216;
          break;
        case 215:
          shift = 140;
          break;
        case 216:
          shift = 32;
          break;
        case 217:
          shift = 149;
          break;
        case 218:
          shift = 44;
          break;
        case 219:
          shift = 106;
          break;
        case 220:
          shift = 42;
          break;
        case 221:
          shift = 19;
          break;
        case 222:
          shift = 142;
          break;
        case 223:
          shift = 75;
          break;
        case 224:
          shift = 244;
          break;
        case 225:
          shift = 225;
          break;
        case 226:
          shift = 220;
          break;
        case 227:
          shift = 243;
          break;
        case 228:
          shift = 111;
          break;
        case 229:
          shift = 201;
          break;
        case 230:
          shift = 64;
          break;
        case 231:
          shift = 95;
          break;
        case 232:
          shift = 125;
          break;
        case 233:
          shift = 57;
          break;
        case 234:
          shift = 88;
          break;
        case 235:
          shift = 107;
          break;
        case 236:
          shift = 162;
          break;
        case 237:
          shift = 250;
          break;
        case 238:
          shift = 214;
          break;
        case 239:
          shift = 96;
          break;
        case 240:
          shift = 245;
          break;
        case 241:
          shift = 207;
          break;
        case 242:
          shift = 89;
          break;
        case 243:
          shift = 131;
          break;
        case 244:
          shift = 127;
          break;
        case 245:
          shift = 158;
          break;
        case 246:
          shift = 39;
          break;
        case 247:
          shift = 0;
          break;
        case 248:
          shift = 133;
          break;
        case 249:
          shift = 73;
          break;
        case 250:
          shift = 46;
          break;
        case 251:
          shift = 229;
          break;
        case 252:
          shift = 48;
          break;
        case 253:
          shift = 37;
          break;
        case 254:
          shift = 193;
          break;
        default:
          shift = 179;
          break;
      }
      // Both starting keys come from charKey ^ key: the even key from its low byte and the odd key
      // from its second byte.
      int mixed = charKey ^ key;
      // Subtracting the shift can go negative, so 256 is added to keep the key in 0 to 255. For
      // example, a low byte of 10 with shift 119 gives -109, which becomes 147.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Чётные и нечётные символы расшифровываются своими ключами, ключ обновляется после каждого символа
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions use separate keys, so changing one character's decoding only
        // affects later characters of the same parity.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 and then XORs in the decoded character. For example,
          // 147 (10010011) rotates to 114 (01110010) before the XOR. Each later key therefore
          // depends on the characters already decoded.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          // The same update as the even branch, applied to the odd key, which advances only on odd
          // indexes.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached in the slot, so later calls with any arguments that map to this slot
      // return this string.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    // After the first call for a slot, this returns the cached value whatever charKey is passed.
    return DECODED_STRINGS[slot];
  }
}
