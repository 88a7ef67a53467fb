/*
 * Builds an immutable configuration from a DOM node list: four required strings and a list of
 * ConfigEntry items. Tag and attribute names are not literals. They come from decodeString, which
 * unmasks entries that the static initializer loads through from() and caches them on first use.
 * parse resolves nested readers as reflective static Methods from ReflectionAccess, passing keys
 * derived from its own key by XOR. The getters read the private fields reflectively with a key
 * supplied by the caller, so a wrong key surfaces as whatever that lookup throws.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a configuration from a list of xml nodes: four required text elements and a list of entry elements.
 */
public class XmlConfig {
  private final String title;
  private final String version;
  private final String vendor;
  private final String path;
  private final List<ConfigEntry> entries;

  /**
   * Only parse calls this. The entries list is wrapped in an unmodifiable view, so callers cannot
   * change it through this object; the list passed in is not copied.
   */
  private XmlConfig(String title,
                    String version,
                    String vendor,
                    String path,
                    List<ConfigEntry> entries) {

    this.title = title;
    this.version = version;
    this.vendor = vendor;
    this.path = path;
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Looks only at the direct Element children of nodes and skips text and comment nodes. Tag names
   * are compared case-insensitively against decoded names. A repeated tag overwrites the earlier
   * value, so the last one wins. A null result from a reader counts as missing, the same as an
   * absent element.
   */
  public static XmlConfig parse(long key, NodeList nodes) throws Exception {
    // The two XOR constants give separate keys for the text reader and the entry parser; changing
    // either changes what those reflective calls receive.
    long readTextKey = key ^ 0x21d0f75d1436L;
    long parseEntriesKey = key ^ 0x6dbef1a90631L;
    String title = null;
    String vendor = null;
    String version = null;
    // Defaults to an empty list so that input without an entries element still produces a config.
    List<ConfigEntry> listOfRepos = Collections.emptyList();
    String path = null;

    for (int i = 0; i < nodes.getLength(); ++i) {
      Node node = nodes.item(i);
      if (node instanceof Element) {
        Element element = (Element)node;
        String tagName = element.getTagName();
        // The branches are tried in order, so if two decoded names ever matched the same tag, only
        // the first branch would take it.
        if (decodeString(369945581, -369927912, (int)key).equalsIgnoreCase(tagName)) {
          Object[] args = ReflectionAccess.packReadTextArgs(readTextKey, element);
          Method method = ReflectionAccess.method(-4240068586907431329L, key);
          try {
            // Invoking with a null target makes this a static call. InvocationTargetException
            // wraps whatever the target threw.
            title = (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            // Unwraps the target's own exception so callers see the original type rather than the
            // reflection wrapper.
            throw rethrow(e.getTargetException());
          }
        }
        else if (decodeString(369945580, 369929899, (int)key).equalsIgnoreCase(tagName)) {
          Object[] args = ReflectionAccess.packReadTextArgs(readTextKey, element);
          Method method = ReflectionAccess.method(-4240068586907431329L, key);
          try {
            version = (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
        }
        else if (decodeString(369945571, 369946752, (int)key).equalsIgnoreCase(tagName)) {
          Object[] args = ReflectionAccess.packReadTextArgs(readTextKey, element);
          Method method = ReflectionAccess.method(-4240068586907431329L, key);
          try {
            vendor = (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
        }
        else if (decodeString(369945570, -369941721, (int)key).equalsIgnoreCase(tagName)) {
          Object[] args = ReflectionAccess.packReadTextArgs(readTextKey, element);
          Method method = ReflectionAccess.method(-4240068586907431329L, key);
          try {
            path = (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
        }
        else if (decodeString(369945569, -369918766, (int)key).equalsIgnoreCase(tagName)) {
          // Passes the element's child nodes, not the element itself, so only entries directly
          // under this element are parsed.
          Object[] args = ReflectionAccess.packParseEntriesArgs(element.getChildNodes(), parseEntriesKey);
          Method method = ReflectionAccess.method(-4240100346769338570L, key);
          try {
            listOfRepos = (List<ConfigEntry>)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
        }
      }
    }
    // Checked in the order title, version, vendor, path, so only the first missing value is
    // reported in the exception message.
    if (title == null) {
      throw new Exception(decodeString(369945568, 369950599, (int)key));
    }
    if (version == null) {
      throw new Exception(decodeString(369945575, -369926682, (int)key));
    }
    if (vendor == null) {
      throw new Exception(decodeString(369945574, -369924064, (int)key));
    }
    if (path == null) {
      throw new Exception(decodeString(369945573, 369937097, (int)key));
    }

    XmlConfig xmlConfig = new XmlConfig(title, version, vendor, path, listOfRepos);
    return xmlConfig;
  }

  /**
   * Returns a mutable ArrayList in document order. Only direct Element children with the matching
   * tag count; deeper descendants and other tags are ignored.
   */
  private static List<ConfigEntry> parseEntries(NodeList nodes, long key) {
    List<ConfigEntry> list = new ArrayList<>();
    for (int i = 0; i < nodes.getLength(); ++i) {
      Node node = nodes.item(i);
      if (node instanceof Element) {
        Element element = (Element)node;
        if (decodeString(-408556070, 408583296, (int)key).equalsIgnoreCase(element.getTagName())) {
          // an entry whose flag attribute is set to anything but "true" is skipped
          String enabled = element.getAttribute(decodeString(-408556069, 408582052, (int)key));
          if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
            continue;
          }
          // Name and releases are required. An entry for which either is null is skipped rather
          // than failing the whole parse.
          String name = element.getAttribute(decodeString(-408556072, 408563969, (int)key));
          String releases = element.getAttribute(decodeString(-408556071, -408568888, (int)key));
          if (name == null || releases == null) {
            continue;
          }
          // Suite and shasum are optional and passed through as returned.
          String suite = element.getAttribute(decodeString(-408556066, 408555992, (int)key));
          String shasum = element.getAttribute(decodeString(-408556065, 408573148, (int)key));
          // The constructor takes name, suite, shasum, releases, an order that differs from the
          // order the attributes are read in.
          list.add(new ConfigEntry(name, suite, shasum, releases));
        }
      }
    }
    return list;
  }

  /**
   * Reads only the first child node's value and trims it, so "<x>  a  </x>" gives "a". It returns
   * null when there is no child. An Element child also yields null, because DOM element nodes have
   * a null node value. Text split across several children is not joined.
   */
  private static String readText(long key, Element element) {
    Node valueNode = element.getFirstChild();
    String value = valueNode == null ? null : valueNode.getNodeValue();
    return value != null ? value.trim() : null;
  }

  /**
   * Any failure in the lookup or read is rethrown unchanged, checked or not, and the value is cast
   * to String.
   */
  public String getVendor(long key) {
    try {
      Field field = ReflectionAccess.field(1576259457506239278L, key);
      return (String)field.get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Packs the three parts into one long: keyHigh fills bits 32 to 63, keyMiddle bits 24 to 31, and
   * the low 24 bits of keyLow bits 0 to 23. The unsigned shifts drop sign extension. For example,
   * keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0000000102000003, and keyMiddle -1 contributes
   * 0xFF000000.
   */
  public String getVersion(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      Field field = ReflectionAccess.field(5112141756133987361L, (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40);
      return (String)field.get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Uses the same three-part key layout as getVersion.
   */
  public String getPath(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      Field field = ReflectionAccess.field(1197685603858860835L, (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40);
      return (String)field.get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Uses the same three-part key layout as getVersion.
   */
  public String getTitle(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      Field field = ReflectionAccess.field(129537863403089206L, (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40);
      return (String)field.get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns the field's value as a raw List, with no check of element type.
   */
  public List getEntries(long key) {
    try {
      Field field = ReflectionAccess.field(679923170772985809L, key);
      return (List)field.get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Rethrows any throwable unchanged, checked or not.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so no check happens and the original throwable propagates as is.
    // The declared RuntimeException return type only lets callers write throw rethrow(...) so the
    // compiler treats that branch as ending.
    throw (T)thrown;
  }

  // decoded strings
  private static final String[] decodedStrings;
  /**
   * Same length as decodedStrings; each slot is filled on the first decodeString call for that
   * index.
   */
  private static final String[] decodeCache;
  static {
    // Fifteen slots. from must produce no more than that, or its store past the end throws.
    String[] decoded = new String[15];
    from(decoded);
    decodedStrings = decoded;
    decodeCache = new String[decoded.length];
  }
  /**
   * Returns the cached string for a slot, decoding it once on first request. The same id, seed and
   * key always give the same string.
   */
  private static final String decodeString(int id, int seed, int key) {
    // The index must land in 0 to 14. Any other value makes the array access throw.
    int index = (id ^ key ^ 0x2baf) & 0xffff;
    if (decodeCache[index] == null) {
      char[] decoded_str = decodedStrings[index].toCharArray();
      // The low byte of the first stored char picks a fixed substitution value used to offset both
      // running keys.
      int k1 = decoded_str[0] & 255;
      int k1k;
      // The default branch covers 255, the only byte value with no listed case.
      switch (k1) {
        case 0:k1k = 215;break;
        case 1:k1k = 252;break;
        case 2:k1k = 191;break;
        case 3:k1k = 149;break;
        case 4:k1k = 219;break;
        case 5:k1k = 249;break;
        case 6:k1k = 170;break;
        case 7:k1k = 55;break;
        case 8:k1k = 53;break;
        case 9:k1k = 134;break;
        case 10:k1k = 237;break;
        case 11:k1k = 67;break;
        case 12:k1k = 158;break;
        case 13:k1k = 244;break;
        case 14:k1k = 151;break;
        case 15:k1k = 153;break;
        case 16:k1k = 29;break;
        case 17:k1k = 40;break;
        case 18:k1k = 59;break;
        case 19:k1k = 17;break;
        case 20:k1k = 39;break;
        case 21:k1k = 180;break;
        case 22:k1k = 218;break;
        case 23:k1k = 98;break;
        case 24:k1k = 25;break;
        case 25:k1k = 33;break;
        case 26:k1k = 105;break;
        case 27:k1k = 70;break;
        case 28:k1k = 35;break;
        case 29:k1k = 2;break;
        case 30:k1k = 175;break;
        case 31:k1k = 196;break;
        case 32:k1k = 97;break;
        case 33:k1k = 147;break;
        case 34:k1k = 246;break;
        case 35:k1k = 197;break;
        case 36:k1k = 46;break;
        case 37:k1k = 42;break;
        case 38:k1k = 183;break;
        case 39:k1k = 60;break;
        case 40:k1k = 138;break;
        case 41:k1k = 163;break;
        case 42:k1k = 86;break;
        case 43:k1k = 202;break;
        case 44:k1k = 124;break;
        case 45:k1k = 102;break;
        case 46:k1k = 79;break;
        case 47:k1k = 137;break;
        case 48:k1k = 101;break;
        case 49:k1k = 32;break;
        case 50:k1k = 232;break;
        case 51:k1k = 74;break;
        case 52:k1k = 66;break;
        case 53:k1k = 136;break;
        case 54:k1k = 119;break;
        case 55:k1k = 23;break;
        case 56:k1k = 194;break;
        case 57:k1k = 254;break;
        case 58:k1k = 233;break;
        case 59:k1k = 225;break;
        case 60:k1k = 161;break;
        case 61:k1k = 18;break;
        case 62:k1k = 6;break;
        case 63:k1k = 216;break;
        case 64:k1k = 107;break;
        case 65:k1k = 145;break;
        case 66:k1k = 213;break;
        case 67:k1k = 132;break;
        case 68:k1k = 7;break;
        case 69:k1k = 51;break;
        case 70:k1k = 200;break;
        case 71:k1k = 169;break;
        case 72:k1k = 209;break;
        case 73:k1k = 103;break;
        case 74:k1k = 176;break;
        case 75:k1k = 116;break;
        case 76:k1k = 239;break;
        case 77:k1k = 58;break;
        case 78:k1k = 131;break;
        case 79:k1k = 174;break;
        case 80:k1k = 106;break;
        case 81:k1k = 1;break;
        case 82:k1k = 117;break;
        case 83:k1k = 168;break;
        case 84:k1k = 182;break;
        case 85:k1k = 139;break;
        case 86:k1k = 238;break;
        case 87:k1k = 247;break;
        case 88:k1k = 41;break;
        case 89:k1k = 75;break;
        case 90:k1k = 207;break;
        case 91:k1k = 222;break;
        case 92:k1k = 45;break;
        case 93:k1k = 13;break;
        case 94:k1k = 228;break;
        case 95:k1k = 224;break;
        case 96:k1k = 114;break;
        case 97:k1k = 198;break;
        case 98:k1k = 125;break;
        case 99:k1k = 64;break;
        case 100:k1k = 208;break;
        case 101:k1k = 10;break;
        case 102:k1k = 82;break;
        case 103:k1k = 52;break;
        case 104:k1k = 56;break;
        case 105:k1k = 0;break;
        case 106:k1k = 253;break;
        case 107:k1k = 95;break;
        case 108:k1k = 91;break;
        case 109:k1k = 230;break;
        case 110:k1k = 83;break;
        case 111:k1k = 187;break;
        case 112:k1k = 201;break;
        case 113:k1k = 68;break;
        case 114:k1k = 171;break;
        case 115:k1k = 44;break;
        case 116:k1k = 229;break;
        case 117:k1k = 128;break;
        case 118:k1k = 133;break;
        case 119:k1k = 109;break;
        case 120:k1k = 210;break;
        case 121:k1k = 160;break;
        case 122:k1k = 167;break;
        case 123:k1k = 162;break;
        case 124:k1k = 93;break;
        case 125:k1k = 190;break;
        case 126:k1k = 80;break;
        case 127:k1k = 24;break;
        case 128:k1k = 50;break;
        case 129:k1k = 81;break;
        case 130:k1k = 96;break;
        case 131:k1k = 250;break;
        case 132:k1k = 123;break;
        case 133:k1k = 88;break;
        case 134:k1k = 227;break;
        case 135:k1k = 38;break;
        case 136:k1k = 48;break;
        case 137:k1k = 112;break;
        case 138:k1k = 179;break;
        case 139:k1k = 110;break;
        case 140:k1k = 231;break;
        case 141:k1k = 156;break;
        case 142:k1k = 71;break;
        case 143:k1k = 204;break;
        case 144:k1k = 20;break;
        case 145:k1k = 121;break;
        case 146:k1k = 226;break;
        case 147:k1k = 57;break;
        case 148:k1k = 188;break;
        case 149:k1k = 177;break;
        case 150:k1k = 240;break;
        case 151:k1k = 21;break;
        case 152:k1k = 120;break;
        case 153:k1k = 126;break;
        case 154:k1k = 143;break;
        case 155:k1k = 108;break;
        case 156:k1k = 69;break;
        case 157:k1k = 89;break;
        case 158:k1k = 87;break;
        case 159:k1k = 155;break;
        case 160:k1k = 47;break;
        case 161:k1k = 54;break;
        case 162:k1k = 85;break;
        case 163:k1k = 122;break;
        case 164:k1k = 248;break;
        case 165:k1k = 129;break;
        case 166:k1k = 220;break;
        case 167:k1k = 144;break;
        case 168:k1k = 154;break;
        case 169:k1k = 146;break;
        case 170:k1k = 255;break;
        case 171:k1k = 189;break;
        case 172:k1k = 12;break;
        case 173:k1k = 62;break;
        case 174:k1k = 242;break;
        case 175:k1k = 100;break;
        case 176:k1k = 185;break;
        case 177:k1k = 157;break;
        case 178:k1k = 104;break;
        case 179:k1k = 15;break;
        case 180:k1k = 214;break;
        case 181:k1k = 4;break;
        case 182:k1k = 43;break;
        case 183:k1k = 148;break;
        case 184:k1k = 99;break;
        case 185:k1k = 111;break;
        case 186:k1k = 8;break;
        case 187:k1k = 178;break;
        case 188:k1k = 212;break;
        case 189:k1k = 31;break;
        case 190:k1k = 36;break;
        case 191:k1k = 92;break;
        case 192:k1k = 16;break;
        case 193:k1k = 184;break;
        case 194:k1k = 27;break;
        case 195:k1k = 159;break;
        case 196:k1k = 241;break;
        case 197:k1k = 34;break;
        case 198:k1k = 63;break;
        case 199:k1k = 221;break;
        case 200:k1k = 165;break;
        case 201:k1k = 84;break;
        case 202:k1k = 77;break;
        case 203:k1k = 186;break;
        case 204:k1k = 195;break;
        case 205:k1k = 49;break;
        case 206:k1k = 173;break;
        case 207:k1k = 90;break;
        case 208:k1k = 217;break;
        case 209:k1k = 73;break;
        case 210:k1k = 26;break;
        case 211:k1k = 135;break;
        case 212:k1k = 11;break;
        case 213:k1k = 9;break;
        case 214:k1k = 245;break;
        case 215:k1k = 206;break;
        case 216:k1k = 118;break;
        case 217:k1k = 150;break;
        case 218:k1k = 3;break;
        case 219:k1k = 193;break;
        case 220:k1k = 140;break;
        case 221:k1k = 234;break;
        case 222:k1k = 130;break;
        case 223:k1k = 211;break;
        case 224:k1k = 251;break;
        case 225:k1k = 192;break;
        case 226:k1k = 243;break;
        case 227:k1k = 235;break;
        case 228:k1k = 22;break;
        case 229:k1k = 152;break;
        case 230:k1k = 236;break;
        case 231:k1k = 94;break;
        case 232:k1k = 205;break;
        case 233:k1k = 65;break;
        case 234:k1k = 223;break;
        case 235:k1k = 127;break;
        case 236:k1k = 72;break;
        case 237:k1k = 181;break;
        case 238:k1k = 37;break;
        case 239:k1k = 141;break;
        case 240:k1k = 164;break;
        case 241:k1k = 19;break;
        case 242:k1k = 76;break;
        case 243:k1k = 199;break;
        case 244:k1k = 78;break;
        case 245:k1k = 30;break;
        case 246:k1k = 61;break;
        case 247:k1k = 14;break;
        case 248:k1k = 166;break;
        case 249:k1k = 115;break;
        case 250:k1k = 142;break;
        case 251:k1k = 203;break;
        case 252:k1k = 28;break;
        case 253:k1k = 5;break;
        case 254:k1k = 113;break;
        default:
            k1k = 172;break;
      }
      int k1k_str = k1k;
      // One running key starts from the low byte of seed XOR key.
      int k2m = (seed ^ key) & 255;
      int k2m_str = k2m;
      // Subtraction modulo 256. For example, 10 minus 20 gives -10, which wraps to 246.
      int k2m_iter = (k2m_str - k1k_str);
      k2m_str = k2m_iter < 0 ? k2m_iter + 256 : k2m_iter;
      // The other running key starts from the second byte of seed XOR key.
      int k2s = ((seed ^ key) & 65535) >>> 8;
      int k2s_str = k2s;
      int k2s_iter = (k2s_str - k1k_str);
      k2s_str = k2s_iter < 0 ? k2s_iter + 256 : k2s_iter;

      // Every char, including the first, is unmasked. Even positions use one running key and odd
      // positions the other.
      for (int i = 0; i < decoded_str.length; ++i) {
        switch (i % 2) {
          case 0:
            decoded_str[i] = (char)(decoded_str[i] ^ k2m_str);
            // The key is rotated right by three within eight bits and then XORed with the char
            // just unmasked. For example, 0x81 rotates to 0x30, so each later char depends on all
            // earlier ones.
            k2m_str = ((k2m_str >>> 3 | k2m_str << 5) ^ decoded_str[i]) & 255;
            break;
          default:
            decoded_str[i] = (char)(decoded_str[i] ^ k2s_str);
            // Same update for the odd-position key.
            k2s_str = ((k2s_str >>> 3 | k2s_str << 5) ^ decoded_str[i]) & 255;
            break;
        }
      }
      // Interned so repeated lookups and equal strings share one instance.
      decodeCache[index] = new String(decoded_str).intern();
    }
    return decodeCache[index];
  }
  // Splits two length-prefixed blobs into chunks and unmasks each chunk with the blob's key.
  private static void from(String[] decoded) {
    // count is the next free slot in decoded, and each chunk fills exactly one slot.
    int count = 0;
    String s = "";
    int sLen = "".length();
    // The first chunk of the first blob has a fixed length of 8. After that, each chunk's length
    // is read from the char just before it.
    int chl = 8;
    int idx = -1;
    // XORed into every per-position mask; each blob has its own value.
    int xorKey = 22;
    boolean lastBlob = false;
    while (true) {
      ++idx;
      // idx was advanced past the length char, so the chunk covers idx up to idx plus chl.
      String str = s.substring(idx, idx + chl);
      char[] chars = str.toCharArray();
      int charIdx = 0;
      do {
        int mask;
        // The masks cycle with period seven. For example, charIdx 9 takes mask 75, which becomes
        // 93 when XORed with xorKey 22.
        switch (charIdx % 7) {
          case 0:mask = 69;break;
          case 1:mask = 79;break;
          case 2:mask = 75;break;
          case 3:mask = 122;break;
          case 4:mask = 37;break;
          case 5:mask = 105;break;
          default:
            mask = 79;break;
        }
        chars[charIdx] = (char)(chars[charIdx] ^ (xorKey ^ mask));
        ++charIdx;
      } while (charIdx < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a chunk, idx points at the next length char, which the next ++idx steps over.
      if ((idx += chl) < sLen) {
        chl = s.charAt(idx);
      } else if (!lastBlob) {
        s = "";
        sLen = "".length();
        chl = 37;
        idx = -1;
        xorKey = 59;
        lastBlob = true;
      } else {
        // Stops after the second blob is used up.
        break;
      }
    }
  }
}
