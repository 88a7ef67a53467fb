/*
 * Builds an immutable record of four strings and a list of ConfigEntry objects from a DOM node
 * list. parse walks the nodes and compares each element's tag name, ignoring case, with names
 * returned by decryptString. It fills each value through a method that ReflectionBridge.findMethod
 * resolves from a fixed id and the caller's key. The read accessors fetch fields reflectively
 * through ReflectionBridge.findField. Every literal goes through decryptString, which decodes
 * slots of a table built once in the static initializer and caches the result, so the key a caller
 * passes selects both the slot and the decoding key.
 */
package com.jetbrains.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ManifestConfig {
  private final String name; // mandatory
  private final String address; // mandatory
  private final String path; // mandatory
  private final String label; // mandatory
  /**
   * Holds an unmodifiable view, so callers reading it through readEntries cannot add or remove
   * items.
   */
  private final List<ConfigEntry> entries;

  private ManifestConfig(String name,
                         String address,
                         String path,
                         String label,
                         List<ConfigEntry> entries) {
    this.name = name;
    this.address = address;
    this.path = path;
    this.label = label;
    // Wraps rather than copies, so the list handed in should not be changed after construction or
    // the change would show through this view.
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Turns child nodes into ConfigEntry items, keeping only elements whose tag matches one decoded
   * name. An item is added only when both its path value and its tips value are non-null. The
   * argument order (NodeList, long) matches the pack call parse makes for its entries element.
   */
  private static List<ConfigEntry> parseEntries(NodeList entries, long magic) {
    int[] flow = FlowState.current();
    List<ConfigEntry> configEntries = new ArrayList<>();
    for (int l = 0; l < entries.getLength(); ++l) {
      Node node = entries.item(l);
      // When FlowState.current() returned null, the first pass ends the loop, so the method
      // returns an empty list.
      if (flow == null) break;
      if (node instanceof Element) {
        Element entry = (Element)node;
        // Each decryptString call passes the key truncated to its low 32 bits, so the tag and
        // attribute names that match depend on that key.
        if (decryptString(-1600364700 - 14463, 1600364700 - 4391, (int)magic).equalsIgnoreCase(entry.getTagName())) {
          String path = entry.getAttribute(decryptString(-1600364700 - 14464, -1600364700 - -8228, (int)magic));
          // with a positive key, a missing, empty or "true" value falls back to another attribute
          // and any other value skips the entry
          if (Objects.isNull(path) || (magic >= 0 && path.isEmpty()) || (magic > 0 && Boolean.parseBoolean(path))) {
            path = entry.getAttribute(decryptString(-1600364700 - 14461, -1600364700 - 1283, (int)magic));
          }
          else if (magic > 0) {
            continue;
          }
          // The tips attribute is read before the key's sign is checked, so it is fetched even on
          // passes that then continue.
          String tips = entry.getAttribute(decryptString(-1600364700 - 14462, 1600364700 + 12823, (int)magic));
          if (magic <= 0) {
            // a non-positive key keeps revisiting the same node
            --l;
            continue;
          }
          // The constructor receives path, then two further attributes, then tips; reordering
          // these calls would swap the fields of the built entry.
          if (Objects.nonNull(path) && Objects.nonNull(tips))
            configEntries.add(new ConfigEntry(path,
                                              entry.getAttribute(decryptString(-1600364700 - 14467, 1600364700 + 6895, (int)magic)),
                                              entry.getAttribute(decryptString(-1600364700 - 14468, -1600364700 - -1360, (int)magic)),
                                              tips));
        }
      }
    }
    return configEntries;
  }

  /**
   * Both derived keys come from the caller's key XORed with fixed constants. l goes to the calls
   * that produce the scalar values, and l1 goes to the call that produces the entry list. Throws a
   * checked Exception when a required value is absent.
   */
  public static ManifestConfig parse(NodeList nodes, long magic) throws Exception {
    long l = magic ^ 0x471ab3203A7CL;
    long l1 = magic ^ 0x6fe9b11184dfL;
    int[] flow = FlowState.current();
    String name1 = null, address1 = null, path1 = null, label1 = null;
    List<ConfigEntry> entries = Collections.emptyList();
    if (flow == null) {
      // Uses the same id and seed as the missing-label check further down, so both throws carry
      // the same cached message.
      throw new Exception(decryptString(294514290 - 19518, -294514290 - -27553, (int)magic));
    }
    for (int k = 0; k < nodes.getLength(); ++k) {
      Node node = nodes.item(k);
      if (magic <= 0) {
        // a non-positive key keeps revisiting the same node
        --k;
        continue;
      }
      // Text, comment and other non-element nodes are skipped, so whitespace between tags has no
      // effect.
      if (!(node instanceof Element)) continue;
      Element element = (Element)node;
      String name = element.getTagName();
      // Branches are tested in order and a later matching element overwrites an earlier value, so
      // the last occurrence of a tag wins.
      if (decryptString(294514290 - 19510, -294514290 - -27119, (int)magic).equalsIgnoreCase(name)) {
        // The argument order (long, Element) matches readText's signature; the same method id is
        // used for all four scalar fields.
        Object[] args = ReflectionBridge.pack(l, element);
        Method method = ReflectionBridge.findMethod(7288304391469777174L, magic);
        try {
          name1 = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the caller sees the exception the invoked method
          // actually threw.
          throw sneakyThrow(e.getTargetException());
        }
      }
      else if (decryptString(294514290 - 19509, 294514290 - 19515, (int)magic).equalsIgnoreCase(name)) {
        Object[] args = ReflectionBridge.pack(l, element);
        Method method = ReflectionBridge.findMethod(7288304391469777174L, magic);
        try {
          address1 = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
      }
      else if (decryptString(294514290 - 19520, -294514290 - -12670, (int)magic).equalsIgnoreCase(name)) {
        Object[] args = ReflectionBridge.pack(l, element);
        Method method = ReflectionBridge.findMethod(7288304391469777174L, magic);
        try {
          path1 = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
      }
      else if (decryptString(294514290 - 19519, 294514290 - 22036, (int)magic).equalsIgnoreCase(name)) {
        Object[] args = ReflectionBridge.pack(l, element);
        Method method = ReflectionBridge.findMethod(7288304391469777174L, magic);
        try {
          label1 = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
      }
      else if (decryptString(294514290 - 19522, -294514290 - -13585, (int)magic).equalsIgnoreCase(name)) {
        // Passes the element's children, not the element itself, together with the second derived
        // key.
        Object[] args = ReflectionBridge.pack(element.getChildNodes(), l1);
        Method method = ReflectionBridge.findMethod(7288246719331835089L, magic);
        try {
          // If no element matches this branch, entries keeps the empty list it started with, so
          // the record never holds a null list.
          entries = (List<ConfigEntry>)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
      }
    }
    // The first two values are required only for a positive key; the last two are checked whatever
    // the key.
    if (magic > 0 && magic > 0) {
      if (Objects.isNull(name1))
        throw new Exception(decryptString(294514290 - 19521, 294514290 - 24963, (int)magic));
      if (Objects.isNull(address1))
        throw new Exception(decryptString(294514290 - 19516, -294514290 - -6330, (int)magic));
    }
    if (Objects.isNull(path1))
      throw new Exception(decryptString(294514290 - 19515, 294514290 - 777, (int)magic));
    if (Objects.isNull(label1))
      throw new Exception(decryptString(294514290 - 19518, -294514290 - -27553, (int)magic));
    return new ManifestConfig(name1, address1, path1, label1, entries);
  }

  /**
   * Returns the trimmed text of the element's first child, or null when there is no child or the
   * child has no value. For example, a first child "  abc \n" gives "abc".
   */
  private static String readText(long magic, Element element) {
    int[] flow = FlowState.current();
    Node n = element.getFirstChild();
    // On this branch the value comes back untrimmed, and the child is dereferenced without a null
    // check.
    if (flow == null) return n.getNodeValue();
    String data = n == null ? null : n.getNodeValue();
    return data == null ? null : data.trim();
  }

  public String readName(long magic, char keyPart) {
    try {
      // Packs the key into one long: magic shifted left 16 bits, ORed with keyPart's 16 bits (the
      // shift left 48 then unsigned right 48 keeps only those bits). For example, magic 1 and
      // keyPart 'A' (65) give 65536 | 65 = 65601.
      return (String)ReflectionBridge.findField(-2903896303197141622L, magic << 16 | (long)keyPart << 48 >>> 48).get(this);
    }
    catch (Exception e) {
      // Any failure, including a missing field or an access error, is rethrown unchanged without
      // being declared.
      throw sneakyThrow(e);
    }
  }

  public String readAddress(long magic) {
    try {
      // Unlike the other accessors, this one passes the key straight through with no keyPart mixed
      // in.
      return (String)ReflectionBridge.findField(-925840324442741242L, magic).get(this);
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  public String readPath(long magic, char keyPart) {
    try {
      return (String)ReflectionBridge.findField(-1102534215686925398L, magic << 16 | (long)keyPart << 48 >>> 48).get(this);
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  public String readLabel(long magic, char keyPart) {
    try {
      return (String)ReflectionBridge.findField(4282305828649978059L, magic << 16 | (long)keyPart << 48 >>> 48).get(this);
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  public List<ConfigEntry> readEntries(long magic, char keyPart) {
    try {
      return (List<ConfigEntry>)ReflectionBridge.findField(3217760051614629907L, magic << 16 | (long)keyPart << 48 >>> 48).get(this);
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, the cast does nothing at run time and the original throwable propagates
    // as-is. Callers write "throw sneakyThrow(...)" only to satisfy the compiler, since the method
    // never returns.
    throw (T)thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks two blocks of length-prefixed strings; the first block is masked with 32, the second with 93.
  static {
    // Fifteen slots, matching decodedStrings. decryptString indexes both arrays with the same
    // value, so any index it computes must fall in 0..14.
    String[] unpacked = new String[15];
    int count = 0;
    String data = "";
    int length = data.length();
    // The first chunk length is set here. Each later length is the character that follows the
    // previous chunk, which is why pos is advanced by chunkLength before being read.
    char chunkLength = '\b';
    int pos = -1;
    int mask = 32;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        // The salt cycles through seven values by position within the chunk. For example, position
        // 9 gives 9 % 7 = 2, salt 109, and with mask 32 the XOR byte is 32 ^ 109 = 77.
        int salt = switch (i % 7) {
          case 0 -> 18;
          case 1 -> 127;
          case 2 -> 109;
          case 3 -> 76;
          case 4 -> 107;
          case 5 -> 65;
          default -> 14;
        };
        chars[i] = (char)(chars[i] ^ (mask ^ salt));
        i++;
      } while (i < chars.length);
      unpacked[count++] = new String(chars).intern();
      // More data remains in this block, so the next length is read and the loop continues.
      // Otherwise the second block is loaded once, and lastBlock stops the loop after it.
      if ((pos += chunkLength) < length) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      length = data.length();
      // The second block starts with its own first-chunk length and mask, and pos is reset to -1
      // because each pass increments it before reading.
      chunkLength = '%';
      pos = -1;
      mask = 93;
      lastBlock = true;
    }
    encodedStrings = unpacked;
    // Starts all null; decryptString fills slots lazily on first use.
    decodedStrings = new String[15];
  }

  private static String decryptString(int id, int seed, int magic) {
    // Selects the slot from the id, the key and a constant, keeping the low 16 bits. The result
    // must land in 0..14, so a wrong key makes the array access fail instead of returning a
    // different string.
    int keyIndex0 = (id ^ magic ^ 0xFFFFC4CA) & 0xFFFF;
    if (decodedStrings[keyIndex0] == null) {
      char[] chars = encodedStrings[keyIndex0].toCharArray();
      // The low byte of the stored first character picks a base key from the 256-way table below,
      // with 255 falling to the default.
      int keyIndex = chars[0] & 0xFF;
      int key = switch (keyIndex) {
        case 0 -> 68;
        case 1 -> 72;
        case 2 -> 199;
        case 3 -> 248;
        case 4 -> 77;
        case 5 -> 59;
        case 6 -> 214;
        case 7 -> 189;
        case 8 -> 160;
        case 9 -> 90;
        case 10 -> 21;
        case 11 -> 165;
        case 12 -> 141;
        case 13 -> 196;
        case 14 -> 53;
        case 15 -> 5;
        case 16 -> 217;
        case 17 -> 27;
        case 18 -> 117;
        case 19 -> 185;
        case 20 -> 168;
        case 21 -> 80;
        case 22 -> 24;
        case 23 -> 222;
        case 24 -> 33;
        case 25 -> 221;
        case 26 -> 82;
        case 27 -> 224;
        case 28 -> 110;
        case 29 -> 250;
        case 30 -> 242;
        case 31 -> 145;
        case 32 -> 102;
        case 33 -> 50;
        case 34 -> 210;
        case 35 -> 14;
        case 36 -> 86;
        case 37 -> 167;
        case 38 -> 207;
        case 39 -> 74;
        case 40 -> 247;
        case 41 -> 205;
        case 42 -> 116;
        case 43 -> 192;
        case 44 -> 253;
        case 45 -> 65;
        case 46 -> 206;
        case 47 -> 12;
        case 48 -> 73;
        case 49 -> 111;
        case 50 -> 118;
        case 51 -> 18;
        case 52 -> 124;
        case 53 -> 63;
        case 54 -> 47;
        case 55 -> 148;
        case 56 -> 182;
        case 57 -> 231;
        case 58 -> 49;
        case 59 -> 105;
        case 60 -> 30;
        case 61 -> 169;
        case 62 -> 43;
        case 63 -> 99;
        case 64 -> 212;
        case 65 -> 61;
        case 66 -> 122;
        case 67 -> 4;
        case 68 -> 244;
        case 69 -> 194;
        case 70 -> 130;
        case 71 -> 245;
        case 72 -> 138;
        case 73 -> 45;
        case 74 -> 100;
        case 75 -> 46;
        case 76 -> 208;
        case 77 -> 22;
        case 78 -> 69;
        case 79 -> 197;
        case 80 -> 97;
        case 81 -> 177;
        case 82 -> 85;
        case 83 -> 216;
        case 84 -> 113;
        case 85 -> 8;
        case 86 -> 159;
        case 87 -> 254;
        case 88 -> 71;
        case 89 -> 127;
        case 90 -> 115;
        case 91 -> 75;
        case 92 -> 152;
        case 93 -> 144;
        case 94 -> 230;
        case 95 -> 31;
        case 96 -> 87;
        case 97 -> 92;
        case 98 -> 38;
        case 99 -> 125;
        case 100 -> 76;
        case 101 -> 3;
        case 102 -> 57;
        case 103 -> 178;
        case 104 -> 150;
        case 105 -> 171;
        case 106 -> 154;
        case 107 -> 132;
        case 108 -> 66;
        case 109 -> 51;
        case 110 -> 153;
        case 111 -> 44;
        case 112 -> 1;
        case 113 -> 28;
        case 114 -> 25;
        case 115 -> 157;
        case 116 -> 166;
        case 117 -> 129;
        case 118 -> 67;
        case 119 -> 149;
        case 120 -> 238;
        case 121 -> 2;
        case 122 -> 112;
        case 123 -> 101;
        case 124 -> 151;
        case 125 -> 240;
        case 126 -> 78;
        case 127 -> 109;
        case 128 -> 95;
        case 129 -> 173;
        case 130 -> 191;
        case 131 -> 32;
        case 132 -> 23;
        case 133 -> 39;
        case 134 -> 20;
        case 135 -> 98;
        case 136 -> 135;
        case 137 -> 60;
        case 138 -> 10;
        case 139 -> 225;
        case 140 -> 70;
        case 141 -> 187;
        case 142 -> 83;
        case 143 -> 183;
        case 144 -> 163;
        case 145 -> 139;
        case 146 -> 114;
        case 147 -> 140;
        case 148 -> 226;
        case 149 -> 142;
        case 150 -> 219;
        case 151 -> 236;
        case 152 -> 179;
        case 153 -> 42;
        case 154 -> 229;
        case 155 -> 37;
        case 156 -> 6;
        case 157 -> 120;
        case 158 -> 202;
        case 159 -> 106;
        case 160 -> 7;
        case 161 -> 195;
        case 162 -> 143;
        case 163 -> 107;
        case 164 -> 128;
        case 165 -> 188;
        case 166 -> 134;
        case 167 -> 17;
        case 168 -> 155;
        case 169 -> 104;
        case 170 -> 36;
        case 171 -> 119;
        case 172 -> 91;
        case 173 -> 200;
        case 174 -> 158;
        case 175 -> 201;
        case 176 -> 215;
        case 177 -> 103;
        case 178 -> 9;
        case 179 -> 172;
        case 180 -> 156;
        case 181 -> 48;
        case 182 -> 11;
        case 183 -> 55;
        case 184 -> 227;
        case 185 -> 239;
        case 186 -> 147;
        case 187 -> 246;
        case 188 -> 54;
        case 189 -> 237;
        case 190 -> 184;
        case 191 -> 241;
        case 192 -> 233;
        case 193 -> 93;
        case 194 -> 228;
        case 195 -> 15;
        case 196 -> 211;
        case 197 -> 121;
        case 198 -> 164;
        case 199 -> 255;
        case 200 -> 16;
        case 201 -> 13;
        case 202 -> 88;
        case 203 -> 41;
        case 204 -> 146;
        case 205 -> 180;
        case 206 -> 193;
        case 207 -> 123;
        case 208 -> 29;
        case 209 -> 89;
        case 210 -> 243;
        case 211 -> 35;
        case 212 -> 84;
        case 213 -> 252;
        case 214 -> 186;
        case 215 -> 58;
        case 216 -> 162;
        case 217 -> 190;
        case 218 -> 40;
        case 219 -> 218;
        case 220 -> 136;
        case 221 -> 249;
        case 222 -> 223;
        case 223 -> 94;
        case 224 -> 52;
        case 225 -> 198;
        case 226 -> 126;
        case 227 -> 209;
        case 228 -> 251;
        case 229 -> 203;
        case 230 -> 234;
        case 231 -> 213;
        case 232 -> 108;
        case 233 -> 235;
        case 234 -> 220;
        case 235 -> 81;
        case 236 -> 19;
        case 237 -> 34;
        case 238 -> 96;
        case 239 -> 174;
        case 240 -> 181;
        case 241 -> 137;
        case 242 -> 0;
        case 243 -> 62;
        case 244 -> 56;
        case 245 -> 64;
        case 246 -> 232;
        case 247 -> 79;
        case 248 -> 176;
        case 249 -> 131;
        case 250 -> 170;
        case 251 -> 26;
        case 252 -> 133;
        case 253 -> 175;
        case 254 -> 204;
        default -> 161;
      };
      int k0 = key;
      // The starting keys are the low and second bytes of magic ^ seed, each reduced by the base
      // key modulo 256. For example, with magic ^ seed = 0x1234 and a base key of 0x40, evenKey =
      // 52 - 64 + 256 = 244 and oddKey = 18 - 64 + 256 = 210.
      int evenKey = (magic ^ seed) & 0xFF;
      evenKey -= k0;
      if (evenKey < 0) evenKey += 256;
      int oddKey = (((magic ^ seed) & 0xFFFF) >>> 8) - k0;
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate running keys. After each character is decoded, its key
      // is rotated right by 3 within 8 bits and XORed with the decoded character. For example, 244
      // rotated becomes 30 | 128 = 158.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // The cache is keyed only by slot, so later calls that reach the same slot get this string
      // even if they pass a different seed.
      decodedStrings[keyIndex0] = new String(chars).intern();
    }
    return decodedStrings[keyIndex0];
  }
}
