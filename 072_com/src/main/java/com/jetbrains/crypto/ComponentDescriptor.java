/*
 * Parses the child elements of a DOM node into an immutable record of four required text fields
 * and a list of option entries. Tag and attribute names are compared against strings held in a
 * masked static table, which is unmasked lazily. The public parse walks the children once, sends
 * text-bearing elements to readText and the options element's children to parseOptions, then
 * throws if any of the four fields was not found. Every lookup name comes from decode, which
 * derives a table index from its first and third arguments and caches each unmasked entry. The
 * getters accept a key but return the stored field directly.
 */
package com.jetbrains.crypto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse, because the constructor is private. All fields are final and the
 * entry list is wrapped unmodifiable, so nothing reachable through these methods changes a
 * descriptor after it is built.
 */
public class ComponentDescriptor {

  private final String name;
  private final String version;
  private final String description;
  private final String url;
  /**
   * Holds either the list built by parseOptions or Collections.emptyList() when no options element
   * was seen; it is never null.
   */
  private final List<ExtensionOption> entries;
  /**
   * Fifteen masked entries filled once by the static initializer; decode reads the entry at the
   * index it computes and never writes here.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings and initially all null; a null slot means that entry has not
   * been unmasked yet, and decode fills it on first request.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table: each packed literal is a run of length-prefixed chunks, xor-masked per chunk
    String[] strings = new String[15];
    // Next free slot in strings; each processed chunk fills exactly one slot.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk of a literal has a fixed length; every later chunk length is read from the
    // character that follows the previous chunk.
    int chunkLength = 8;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0 and each later chunk begins one past its length character.
    int offset = -1;
    // Combined with the position mask below, so the same position cycle gives a different xor
    // value for each packed literal; the second literal switches this to 11.
    int chunkKey = 68;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the position within the chunk; for example position 9
        // uses the case 2 value because 9 % 7 is 2, the same as position 2.
        switch (j % 7) {
          case 0:
            mask = 54;
            break;
          case 1:
            mask = 11;
            break;
          case 2:
            mask = 18;
            break;
          case 3:
            mask = 123;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 52;
            break;
          default:
            mask = 77;
            break;
        }
        // Xor is its own inverse, so applying the same chunkKey and mask pair again would restore
        // the original chunk characters.
        chars[j] = (char)(chars[j] ^ (chunkKey ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After this step offset points at the length character of the next chunk. For example, a
      // first chunk at 0..7 leaves offset at 8; charAt(8) gives the next length, and the following
      // iteration bumps offset to 9 and reads from there.
      offset = offset + chunkLength;
      // While characters remain, the character at offset is taken as the next chunk's length and
      // the loop continues with the same literal and key.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The first literal's end loads the second literal below and sets lastPart, so the end of
      // the second literal is the one that stops the loop.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      // The character literal '%' is used here as the int 37, the length of the second literal's
      // first chunk.
      chunkLength = '%';
      offset = -1;
      chunkKey = 11;
      lastPart = true;
    }
    // Only after both literals are processed is the table published to the static field that
    // decode reads.
    encodedStrings = strings;
    // The cache starts empty; entries are produced only when decode first asks for them.
    decodedStrings = new String[15];
  }

  /**
   * Wrapping the list means callers of getEntries cannot add or remove options.
   */
  private ComponentDescriptor(String name, String version, String description, String url, List<ExtensionOption> entries) {
    this.name = name;
    this.version = version;
    this.description = description;
    this.url = url;
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Scans only the direct children and keeps elements whose tag matches one table entry, compared
   * ignoring case. Each kept element becomes an ExtensionOption built from four attributes. The
   * long key is cast to int at each decode call, so only its low 32 bits affect which entries are
   * read.
   */
  private static List<ExtensionOption> parseOptions(NodeList children, long key) {
    List<ExtensionOption> result = new ArrayList<>();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (!(child instanceof Element)) continue;
      Element optionElement = (Element)child;
      // decode derives its table index from the first argument xor the int key. A key whose low
      // bits give an index outside 0 to 14 makes decode throw ArrayIndexOutOfBoundsException,
      // which propagates out of parse.
      if (!decode(-809682676, -809670247, (int)key).equalsIgnoreCase(optionElement.getTagName())) continue;
      // An option whose flag attribute is set to anything but "true" is skipped
      String enabled = optionElement.getAttribute(decode(-809682675, 809666543, (int)key));
      // An empty flag value counts as enabled. Boolean.parseBoolean ignores case, so "TRUE" is
      // kept, "yes" or "false" is skipped, and an empty value is kept.
      if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) continue;
      String id = optionElement.getAttribute(decode(-809682674, -809691021, (int)key));

      String value = optionElement.getAttribute(decode(-809682673, 809668122, (int)key));
      if (id == null || value == null) continue;
      // Constructor argument order is id first, then two further attributes, with value last.
      result.add(new ExtensionOption(id,
          optionElement.getAttribute(decode(-809682680, 809671162, (int)key)),
          optionElement.getAttribute(decode(-809682679, -809691360, (int)key)), value));
    }

    return result;
  }

  /**
   * The raw key selects the names of the top-level tags and error messages. Two derived keys are
   * computed from it: one split into halves for readText and one passed to parseOptions, each made
   * by xor with a different constant.
   */
  public static ComponentDescriptor parse(long key, NodeList children) throws Exception {
    long mixedKey = key ^ 0x1c40760d9548L;
    // Unsigned shift, so keyHigh is the upper 32 bits of mixedKey as a non-negative long.
    long keyHigh = mixedKey >>> 32;
    // Shifting left then unsigned right by 32 clears the upper half before the cast. For example,
    // mixedKey 0x0000000100000002 gives keyHigh 1 and keyLow 2.
    int keyLow = (int)(mixedKey << 32 >>> 32);
    long optionsKey = key ^ 0x17e3ec462646L;
    String name = null;
    String version = null;
    String description = null;
    String url = null;
    // The four required fields start null so the checks after the loop can detect absence. The
    // options default to an empty list, so a descriptor without an options element still has a
    // usable list.
    List<ExtensionOption> entries = Collections.emptyList();
    // If a tag appears more than once, the later element overwrites the value taken from the
    // earlier one.
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (!(child instanceof Element)) continue;
      Element element = (Element)child;
      String elementName = element.getTagName();
      // The tag names are looked up with the raw key cast to int, not with the mixed key, and are
      // compared ignoring case.
      if (decode(603660108, -603680239, (int)key).equalsIgnoreCase(elementName)) {
        name = readText(keyHigh, keyLow, element);
      } else if (decode(603660109, -603680897, (int)key).equalsIgnoreCase(elementName)) {
        version = readText(keyHigh, keyLow, element);
      } else if (decode(603660098, 603664285, (int)key).equalsIgnoreCase(elementName)) {
        description = readText(keyHigh, keyLow, element);
      } else if (decode(603660099, -603666002, (int)key).equalsIgnoreCase(elementName)) {
        url = readText(keyHigh, keyLow, element);
      } else if (decode(603660096, 603672741, (int)key).equalsIgnoreCase(elementName)) {
        // Only the children of the options element are scanned, and they use optionsKey.
        entries = parseOptions(element.getChildNodes(), optionsKey);
      }
    }

    // The fields are checked in a fixed order, so when several are missing the first one in that
    // order decides the message. An element with no child node, or with only an element as its
    // first child, also counts as missing, because readText returns null for it.
    if (name == null) {
      throw new Exception(decode(603660097, 603653460, (int)key));
    } else if (version == null) {
      throw new Exception(decode(603660102, -603666959, (int)key));
    } else if (description == null) {
      throw new Exception(decode(603660103, 603667738, (int)key));
    } else if (url == null) {
      throw new Exception(decode(603660100, 603656800, (int)key));
    } else {
      // The entries list is passed on to the constructor, which wraps it.
      return new ComponentDescriptor(name, version, description, url, entries);
    }
  }

  /**
   * Reads only the first child node. If that node is text, its value is returned trimmed; for
   * example "  1.0\n" becomes "1.0". If the first child is an element, DOM gives a null node value
   * and the method returns null. Text that follows a leading comment node is not read.
   */
  private static String readText(long keyHigh, int keyLow, Element element) {
    Node firstChild = element.getFirstChild();
    String textValue = firstChild == null ? null : firstChild.getNodeValue();
    // A null value passes through unchanged, and parse then treats it as a missing field.
    return textValue == null ? textValue : textValue.trim();
  }

  /**
   * Returns the stored value no matter which key is passed; the same holds for the other getters.
   */
  public String getName(long key) {
    return name;
  }

  public String getUrl(long key) {
    return url;
  }

  public String getVersion(long key) {
    return version;
  }

  public String getDescription(long key) {
    return description;
  }

  /**
   * Returns the unmodifiable view, so mutating calls on it throw UnsupportedOperationException.
   */
  public List<ExtensionOption> getEntries(long key) {
    return entries;
  }

  // Decrypts an entry of the string table on first use and caches it
  private static String decode(int n, int y, int z) {
    // The index depends only on n, z and the constant, taken to 16 bits; y plays no part in it.
    // For example, n ^ z equal to 0x15cc gives 0x15cc ^ 0x15cf = 3, which is slot 3. The result
    // must fall within 0 to 14 or the array read fails.
    int index = (n ^ z ^ 0x15cf) & 0xffff;
    // Unmasking happens only once per slot; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int x;
      // The low byte of the first masked character selects a substitution value x. Cases 0 to 254
      // are listed, so default is reached only for 255.
      switch ((chars[0] & 255)) {
        case 0:
          x = 31;
          break;
        case 1:
          x = 73;
          break;
        case 2:
          x = 106;
          break;
        case 3:
          x = 250;
          break;
        case 4:
          x = 101;
          break;
        case 5:
          x = 125;
          break;
        case 6:
          x = 10;
          break;
        case 7:
          x = 74;
          break;
        case 8:
          x = 51;
          break;
        case 9:
          x = 221;
          break;
        case 10:
          x = 36;
          break;
        case 11:
          x = 109;
          break;
        case 12:
          x = 202;
          break;
        case 13:
          x = 70;
          break;
        case 14:
          x = 19;
          break;
        case 15:
          x = 127;
          break;
        case 16:
          x = 87;
          break;
        case 17:
          x = 20;
          break;
        case 18:
          x = 193;
          break;
        case 19:
          x = 115;
          break;
        case 20:
          x = 28;
          break;
        case 21:
          x = 246;
          break;
        case 22:
          x = 251;
          break;
        case 23:
          x = 183;
          break;
        case 24:
          x = 37;
          break;
        case 25:
          x = 176;
          break;
        case 26:
          x = 112;
          break;
        case 27:
          x = 254;
          break;
        case 28:
          x = 121;
          break;
        case 29:
          x = 164;
          break;
        case 30:
          x = 26;
          break;
        case 31:
          x = 86;
          break;
        case 32:
          x = 204;
          break;
        case 33:
          x = 195;
          break;
        case 34:
          x = 189;
          break;
        case 35:
          x = 84;
          break;
        case 36:
          x = 222;
          break;
        case 37:
          x = 29;
          break;
        case 38:
          x = 40;
          break;
        case 39:
          x = 131;
          break;
        case 40:
          x = 126;
          break;
        case 41:
          x = 54;
          break;
        case 42:
          x = 143;
          break;
        case 43:
          x = 53;
          break;
        case 44:
          x = 216;
          break;
        case 45:
          x = 208;
          break;
        case 46:
          x = 247;
          break;
        case 47:
          x = 62;
          break;
        case 48:
          x = 65;
          break;
        case 49:
          x = 244;
          break;
        case 50:
          x = 89;
          break;
        case 51:
          x = 69;
          break;
        case 52:
          x = 141;
          break;
        case 53:
          x = 196;
          break;
        case 54:
          x = 248;
          break;
        case 55:
          x = 93;
          break;
        case 56:
          x = 225;
          break;
        case 57:
          x = 124;
          break;
        case 58:
          x = 160;
          break;
        case 59:
          x = 64;
          break;
        case 60:
          x = 38;
          break;
        case 61:
          x = 209;
          break;
        case 62:
          x = 152;
          break;
        case 63:
          x = 154;
          break;
        case 64:
          x = 104;
          break;
        case 65:
          x = 172;
          break;
        case 66:
          x = 88;
          break;
        case 67:
          x = 102;
          break;
        case 68:
          x = 91;
          break;
        case 69:
          x = 30;
          break;
        case 70:
          x = 198;
          break;
        case 71:
          x = 153;
          break;
        case 72:
          x = 191;
          break;
        case 73:
          x = 185;
          break;
        case 74:
          x = 12;
          break;
        case 75:
          x = 32;
          break;
        case 76:
          x = 228;
          break;
        case 77:
          x = 63;
          break;
        case 78:
          x = 80;
          break;
        case 79:
          x = 151;
          break;
        case 80:
          x = 255;
          break;
        case 81:
          x = 41;
          break;
        case 82:
          x = 47;
          break;
        case 83:
          x = 57;
          break;
        case 84:
          x = 171;
          break;
        case 85:
          x = 253;
          break;
        case 86:
          x = 11;
          break;
        case 87:
          x = 135;
          break;
        case 88:
          x = 214;
          break;
        case 89:
          x = 79;
          break;
        case 90:
          x = 81;
          break;
        case 91:
          x = 201;
          break;
        case 92:
          x = 98;
          break;
        case 93:
          x = 165;
          break;
        case 94:
          x = 5;
          break;
        case 95:
          x = 99;
          break;
        case 96:
          x = 169;
          break;
        case 97:
          x = 181;
          break;
        case 98:
          x = 159;
          break;
        case 99:
          x = 75;
          break;
        case 100:
          x = 61;
          break;
        case 101:
          x = 206;
          break;
        case 102:
          x = 219;
          break;
        case 103:
          x = 167;
          break;
        case 104:
          x = 134;
          break;
        case 105:
          x = 163;
          break;
        case 106:
          x = 182;
          break;
        case 107:
          x = 175;
          break;
        case 108:
          x = 230;
          break;
        case 109:
          x = 55;
          break;
        case 110:
          x = 95;
          break;
        case 111:
          x = 24;
          break;
        case 112:
          x = 146;
          break;
        case 113:
          x = 0;
          break;
        case 114:
          x = 217;
          break;
        case 115:
          x = 27;
          break;
        case 116:
          x = 139;
          break;
        case 117:
          x = 66;
          break;
        case 118:
          x = 239;
          break;
        case 119:
          x = 118;
          break;
        case 120:
          x = 156;
          break;
        case 121:
          x = 96;
          break;
        case 122:
          x = 107;
          break;
        case 123:
          x = 122;
          break;
        case 124:
          x = 45;
          break;
        case 125:
          x = 94;
          break;
        case 126:
          x = 76;
          break;
        case 127:
          x = 108;
          break;
        case 128:
          x = 116;
          break;
        case 129:
          x = 226;
          break;
        case 130:
          x = 123;
          break;
        case 131:
          x = 23;
          break;
        case 132:
          x = 180;
          break;
        case 133:
          x = 56;
          break;
        case 134:
          x = 16;
          break;
        case 135:
          x = 92;
          break;
        case 136:
          x = 203;
          break;
        case 137:
          x = 241;
          break;
        case 138:
          x = 105;
          break;
        case 139:
          x = 67;
          break;
        case 140:
          x = 2;
          break;
        case 141:
          x = 234;
          break;
        case 142:
          x = 249;
          break;
        case 143:
          x = 252;
          break;
        case 144:
          x = 39;
          break;
        case 145:
          x = 34;
          break;
        case 146:
          x = 205;
          break;
        case 147:
          x = 186;
          break;
        case 148:
          x = 212;
          break;
        case 149:
          x = 42;
          break;
        case 150:
          x = 232;
          break;
        case 151:
          x = 58;
          break;
        case 152:
          x = 50;
          break;
        case 153:
          x = 145;
          break;
        case 154:
          x = 119;
          break;
        case 155:
          x = 235;
          break;
        case 156:
          x = 59;
          break;
        case 157:
          x = 194;
          break;
        case 158:
          x = 111;
          break;
        case 159:
          x = 4;
          break;
        case 160:
          x = 128;
          break;
        case 161:
          x = 190;
          break;
        case 162:
          x = 43;
          break;
        case 163:
          x = 8;
          break;
        case 164:
          x = 72;
          break;
        case 165:
          x = 1;
          break;
        case 166:
          x = 223;
          break;
        case 167:
          x = 240;
          break;
        case 168:
          x = 150;
          break;
        case 169:
          x = 21;
          break;
        case 170:
          x = 52;
          break;
        case 171:
          x = 71;
          break;
        case 172:
          x = 224;
          break;
        case 173:
          x = 132;
          break;
        case 174:
          x = 245;
          break;
        case 175:
          x = 113;
          break;
        case 176:
          x = 133;
          break;
        case 177:
          x = 231;
          break;
        case 178:
          x = 161;
          break;
        case 179:
          x = 35;
          break;
        case 180:
          x = 13;
          break;
        case 181:
          x = 155;
          break;
        case 182:
          x = 237;
          break;
        case 183:
          x = 77;
          break;
        case 184:
          x = 17;
          break;
        case 185:
          x = 49;
          break;
        case 186:
          x = 162;
          break;
        case 187:
          x = 136;
          break;
        case 188:
          x = 177;
          break;
        case 189:
          x = 83;
          break;
        case 190:
          x = 243;
          break;
        case 191:
          x = 187;
          break;
        case 192:
          x = 215;
          break;
        case 193:
          x = 178;
          break;
        case 194:
          x = 33;
          break;
        case 195:
          x = 114;
          break;
        case 196:
          x = 200;
          break;
        case 197:
          x = 9;
          break;
        case 198:
          x = 18;
          break;
        case 199:
          x = 229;
          break;
        case 200:
          x = 142;
          break;
        case 201:
          x = 130;
          break;
        case 202:
          x = 158;
          break;
        case 203:
          x = 174;
          break;
        case 204:
          x = 238;
          break;
        case 205:
          x = 85;
          break;
        case 206:
          x = 7;
          break;
        case 207:
          x = 227;
          break;
        case 208:
          x = 48;
          break;
        case 209:
          x = 148;
          break;
        case 210:
          x = 199;
          break;
        case 211:
          x = 46;
          break;
        case 212:
          x = 242;
          break;
        case 213:
          x = 197;
          break;
        case 214:
          x = 233;
          break;
        case 215:
          x = 170;
          break;
        case 216:
          x = 14;
          break;
        case 217:
          x = 218;
          break;
        case 218:
          x = 68;
          break;
        case 219:
          x = 44;
          break;
        case 220:
          x = 147;
          break;
        case 221:
          x = 3;
          break;
        case 222:
          x = 188;
          break;
        case 223:
          x = 211;
          break;
        case 224:
          x = 210;
          break;
        case 225:
          x = 120;
          break;
        case 226:
          x = 103;
          break;
        case 227:
          x = 117;
          break;
        case 228:
          x = 149;
          break;
        case 229:
          x = 137;
          break;
        case 230:
          x = 129;
          break;
        case 231:
          x = 22;
          break;
        case 232:
          x = 207;
          break;
        case 233:
          x = 168;
          break;
        case 234:
          x = 82;
          break;
        case 235:
          x = 138;
          break;
        case 236:
          x = 220;
          break;
        case 237:
          x = 100;
          break;
        case 238:
          x = 90;
          break;
        case 239:
          x = 25;
          break;
        case 240:
          x = 173;
          break;
        case 241:
          x = 179;
          break;
        case 242:
          x = 166;
          break;
        case 243:
          x = 192;
          break;
        case 244:
          x = 60;
          break;
        case 245:
          x = 236;
          break;
        case 246:
          x = 213;
          break;
        case 247:
          x = 78;
          break;
        case 248:
          x = 157;
          break;
        case 249:
          x = 184;
          break;
        case 250:
          x = 110;
          break;
        case 251:
          x = 15;
          break;
        case 252:
          x = 97;
          break;
        case 253:
          x = 144;
          break;
        case 254:
          x = 140;
          break;
        default:
          x = 6;
          break;
      }
      // The seeds come from y xor z, so the same slot unmasks differently for different y and z
      // pairs.
      int mixed = y ^ z;
      // Subtraction modulo 256. For example, a low byte of 10 with x 31 gives -21, which is
      // corrected to 235.
      int r = ((mixed & 255) - x);
      if (r < 0) {
        r = (r + 256);
      }
      // The second seed uses bits 8 to 15 of mixed, reduced the same way.
      int r2 = (((mixed & '\uffff') >>> 8) - x);
      if (r2 < 0) {
        r2 = (r2 + 256);
      }
      // Even positions use the running key r and odd positions use r2. After each character, its
      // key is rotated right by 3 within 8 bits and xored with the just-unmasked character. Each
      // key therefore depends on all earlier characters of the same parity, so the loop must run
      // front to back.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] = (char)(chars[i] ^ r);
          r = ((r >>> 3 | r << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ r2);
          r2 = ((r2 >>> 3 | r2 << 5) ^ chars[i]) & 255;
        }
      }
      // The result is stored before returning, so the next call for this index skips the loop.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
