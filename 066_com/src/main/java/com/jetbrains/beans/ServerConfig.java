/*
 * Turns a DOM node list into an immutable record of four strings plus a list of entries, checking
 * that the required strings were found. parse walks the nodes, compares each element's tag name,
 * ignoring case, with strings returned by decryptString, and fills a field through a static method
 * that CallHelper looks up by a fixed id and the caller's key. parseEntries turns matching child
 * elements into Entry objects. Many branches depend on the sign of the long key and on whether
 * FlowFlags.get() returns null. The getters read fields reflectively through CallHelper.findField,
 * and decryptString decodes entries of rawStrings on first use and caches them.
 */
package com.jetbrains.beans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.CallHelper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are built by parse and cannot be changed afterwards; every getter takes a key that is
 * passed on to CallHelper.findField.
 */
public class ServerConfig {
  private final String name;
  private final String type;
  private final String value;
  private final String source;
  private final List<Entry> entries;

  private ServerConfig(String n, String t, String v, String s, List<Entry> e) {
    name = n;
    type = t;
    value = v;
    source = s;
    // The unmodifiable wrapper rejects add or remove calls made through the getter, but it still
    // shows any change made to the list that was passed in.
    entries = Collections.unmodifiableList(e);
  }

  /**
   * Scans sibling nodes and returns one Entry per matching element that yields both a host value
   * and a hostname. The list is raw-typed. When FlowFlags.get() is non-null, the loop breaks
   * before handling the first node, so the result is an empty list; an empty node list also gives
   * an empty list.
   */
  private static List parseEntries(NodeList nodes, long JBA) {
    int[] flags = FlowFlags.get();
    List<Entry> entries = new ArrayList<Entry>();
    int i = 0;
    while (i < nodes.getLength()) {
      Node node = nodes.item(i);
      if (flags != null) {
        break;
      }
      // Text, comment and other non-element nodes skip straight to the i++ at the end of the loop.
      if (node instanceof Element) {
        Element entryEl = (Element) node;
        // The tag is matched ignoring case, so "ENTRY" and "entry" would both match the same
        // decoded name. Elements with any other tag are passed over.
        if (decryptString(-759681720 - -(char) -12434, 759681720 - (char) -14298, (int)JBA).equalsIgnoreCase(entryEl.getTagName())) {
          // Under the DOM standard, getAttribute returns an empty string, not null, when the
          // attribute is absent, so a missing attribute takes the isEmpty branch below.
          String enabledAttr = entryEl.getAttribute(decryptString(-759681720 - -(char) -12433, -759681720 - -28553, (int)JBA));
          String enabledHost;
          // With a non-positive key, the raw attribute text is taken as the host value whatever it
          // contains.
          if (enabledAttr != null && JBA <= 0) {
            enabledHost = enabledAttr;
          } else if (enabledAttr == null || enabledAttr.isEmpty() || Boolean.parseBoolean(enabledAttr)) {
            enabledHost = entryEl.getAttribute(decryptString(-759681720 - -(char) -12436, 759681720 - (char) -27904, (int)JBA));
          } else {
            // skipped when the attribute holds a value other than true
            i++;
            continue;
          }
          // The hostname is read before the key check so that it is available for the Entry built
          // below.
          String hostname = entryEl.getAttribute(decryptString(-759681720 - -(char) -12435, -759681720 - -30721, (int)JBA));
          if (JBA <= 0) {
            // the index is not advanced on this path
            continue;
          }
          // The constructor takes the host value first, then two further attributes, and the
          // hostname last; changing this order changes which Entry field each attribute fills.
          if (enabledHost != null && hostname != null) {
            entries.add(new Entry(enabledHost,
                entryEl.getAttribute(decryptString(-759681720 - -(char) -12438, 759681720 - (char) -19625, (int)JBA)),
                entryEl.getAttribute(decryptString(-759681720 - -(char) -12437, 759681720 - (char) -22437, (int)JBA)),
                hostname));
          }
        }
      }
      i++;
    }
    return entries;
  }

  /**
   * Collects four strings and an entry list from the given nodes, then throws an Exception with a
   * decoded message if a required string is missing. Exceptions thrown inside the reflectively
   * invoked helpers reach the caller unwrapped.
   */
  public static ServerConfig parse(NodeList serverConfigNodes, long JBA) throws Exception {
    // keys handed to the reflectively invoked helpers
    long localJBA = JBA ^ 0x6e17f6988a69L;
    // Unlike the string helpers, the entries helper gets its own derived key.
    long entriesJBA = JBA ^ 0x135f8872f6a8L;

    String name = null;
    String type = null;
    // flags is read once, so every check in the loop and in the validation below sees the same
    // value.
    int[] flags = FlowFlags.get();
    String value = null;
    String source = null;
    // An input with no entries element produces an empty immutable list rather than null.
    List<Entry> entries = Collections.emptyList();
    // Set only when the loop is left because of a positive key with flags present. It makes the
    // validation below start from type instead of name. If the node list is empty, it stays false.
    boolean stoppedEarly = false;

    int i = 0;
    while (i < serverConfigNodes.getLength()) {
      Node serverConfigNode = serverConfigNodes.item(i);

      if (JBA > 0 && flags != null) {
        stoppedEarly = true;
        break;
      }
      if (JBA < 0 && flags == null) {
        // the index is not advanced on this path
        continue;
      }
      if (JBA < 0 || flags != null) {
        break;
      }

      // Nodes that are not elements are stepped over without touching any field.
      if (!(serverConfigNode instanceof Element)) {
        i++;
        continue;
      }

      Element serverConfigElement = (Element)serverConfigNode;
      String tagName = serverConfigElement.getTagName();
      // Each matching element is handed, together with localJBA, to the same helper method id
      // (5481326439344399098L) that fills type, value and source. The method is invoked with a
      // null target, so it must be static.
      boolean b = decryptString(1523164470 + 25826, 1523164470 + (char) -10932, (int)JBA).equalsIgnoreCase(tagName);
      if (b) {
        Object[] args = CallHelper.buildArgs(serverConfigElement, localJBA);
        Method method = CallHelper.findMethod(5481326439344399098L, JBA);
        try {
          name = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // The wrapper's cause is rethrown unchanged so that callers see the helper's own
          // exception type.
          throw rethrow(e.getTargetException());
        }
        i++;
        // If the tag appears twice, the later element overwrites name, so the last occurrence
        // wins.
        continue;
      }
      b = decryptString(1523164470 + 25827, -1523164470 - 25339, (int)JBA).equalsIgnoreCase(tagName);
      // The type and value tags are compared only when the key is positive.
      if (JBA > 0) {
        if (b) {
          Object[] args = CallHelper.buildArgs(serverConfigElement, localJBA);
          Method method = CallHelper.findMethod(5481326439344399098L, JBA);
          try {
            type = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
          i++;
          continue;
        }
        b = decryptString(1523164470 + 25824, 1523164470 + (char) -31806, (int)JBA).equalsIgnoreCase(tagName);
      }
      if (JBA > 0) {
        if (b) {
          Object[] args = CallHelper.buildArgs(serverConfigElement, localJBA);
          Method method = CallHelper.findMethod(5481326439344399098L, JBA);
          try {
            value = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
          i++;
          continue;
        }
        b = decryptString(1523164470 + 25825, -1523164470 + -(char) -19483, (int)JBA).equalsIgnoreCase(tagName);
      }
      if (b) {
        Object[] args = CallHelper.buildArgs(serverConfigElement, localJBA);
        Method method = CallHelper.findMethod(5481326439344399098L, JBA);
        try {
          source = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw rethrow(e.getTargetException());
        }
        i++;
        continue;
      }
      // The entries element's child nodes, not the element itself, are passed on, together with
      // entriesJBA and a different method id. The raw List that comes back replaces the empty
      // default.
      b = decryptString(1523164470 + 25822, -1523164470 + -(char) -22833, (int)JBA).equalsIgnoreCase(tagName);
      if (b) {
        Object[] args = CallHelper.buildArgs(serverConfigElement.getChildNodes(), entriesJBA);
        Method method = CallHelper.findMethod(5481373756725949990L, JBA);
        try {
          entries = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw rethrow(e.getTargetException());
        }
      }
      // Reached after the entries tag or after an element that matched no tag.
      i++;
    }

    // each check moves on to the next required value
    String required;
    if (stoppedEarly) {
      required = type;
    } else {
      required = name;
      if (JBA > 0 && flags == null) {
        if (name == null) throw new Exception(decryptString(1523164470 + 25823, 1523164470 + (char) -29317, (int)JBA));
        required = type;
      }
    }
    if (JBA > 0 && flags == null) {
      if (required == null) throw new Exception(decryptString(1523164470 + 25820, 1523164470 + (char) -26026, (int)JBA));
      required = value;
    }
    if (flags == null) {
      if (required == null) throw new Exception(decryptString(1523164470 + 25821, 1523164470 + (char) -22834, (int)JBA));
      required = source;
    }
    // This final check always runs, on whatever field the steps above left in required.
    if (required == null) throw new Exception(decryptString(1523164470 + 25818, -1523164470 - 23336, (int)JBA));
    return new ServerConfig(name, type, value, source, entries);
  }

  /**
   * Returns the trimmed text of the element's first child; for example "  host \n" gives "host".
   * If flags is null and there is no child, it returns null. When flags is present, the raw node
   * value is returned without trimming.
   */
  private static String readText(Element e, long JBA) {
    int[] flags = FlowFlags.get();
    Node n = e.getFirstChild();
    String val = flags == null && n == null ? null : n.getNodeValue();
    if (flags != null) {
      return val;
    }
    return val != null ? val.trim() : null;
  }

  public String getName(int g, short r, int i) {
    // Packs the three arguments into one key: g fills the upper 32 bits, the low 16 bits of r fill
    // bits 16 to 31, and the low 16 bits of i fill bits 0 to 15. For example, g=1, r=2, i=3 gives
    // 0x0000000100020003; r=-1 contributes 0xFFFF with no sign spreading into g's bits.
    long n = (long) g << 32 | (long) r << 48 >>> 32 | (long) i << 48 >>> 48;
    try {
      // findField resolves the field from a fixed id and the packed key, and Field.get reads it
      // from this instance. Any failure, including a lookup error, is rethrown as it is.
      return (String) CallHelper.findField(-763896414822714695L, n).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Unlike getName, this getter passes the key straight through; getSource, getValue and
   * getEntries work the same way with their own field ids.
   */
  public String getType(long g) {
    try {
      return (String) CallHelper.findField(6593372374840487001L, g).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getSource(long p) {
    try {
      return (String) CallHelper.findField(-2610712702633397549L, p).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getValue(long s) {
    try {
      return (String) CallHelper.findField(-1507699101683742638L, s).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The list is returned raw-typed, as it was stored by the constructor.
   */
  public List getEntries(long e) {
    try {
      return (List) CallHelper.findField(-811988018981042760L, e).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns the given exception unchanged
  private static Exception wrapException(Exception ex) {
    return ex;
  }

  /**
   * Encoded strings filled by the static initializer; decryptString indexes into it.
   */
  private static final String[] rawStrings;

  /**
   * Same length as rawStrings. A slot stays null until its string is first decoded, and from then
   * on it holds the decoded result.
   */
  private static final String[] stringCache;


  /**
   * Decodes and caches one string. The slot index is the low 16 bits of o ^ n ^ 17250, so it must
   * fall between 0 and 14 or the array access throws. The key derivation also uses x ^ n, so the
   * same string is reached only for matching o, x and n.
   */
  private static String decryptString(int o, int x, int n) {
    int i = (((o ^ n) ^ 17250) & 0xFFFF);
    // Only the first request for a slot runs the decoding; later calls return the cached string.
    if (stringCache[i] == null) {
      char[] as = rawStrings[i].toCharArray();

      int g;
      // The low byte of the first encoded character selects a value g from a fixed table, and g is
      // then subtracted from both starting keys.
      switch (as[0] & 0xFF) {
        case 0:
          g = 255;
          break;
        case 1:
          g = 64;
          break;
        case 2:
          g = 50;
          break;
        case 3:
          g = 207;
          break;
        case 4:
          g = 161;
          break;
        case 5:
          g = 196;
          break;
        case 6:
          g = 108;
          break;
        case 7:
          g = 16;
          break;
        case 8:
          g = 173;
          break;
        case 9:
          g = 251;
          break;
        case 10:
          g = 2;
          break;
        case 11:
          g = 148;
          break;
        case 12:
          g = 90;
          break;
        case 13:
          g = 117;
          break;
        case 14:
          g = 128;
          break;
        case 15:
          g = 69;
          break;
        case 16:
          g = 32;
          break;
        case 17:
          g = 79;
          break;
        case 18:
          g = 33;
          break;
        case 19:
          g = 65;
          break;
        case 20:
          g = 80;
          break;
        case 21:
          g = 152;
          break;
        case 22:
          g = 22;
          break;
        case 23:
          g = 143;
          break;
        case 24:
          g = 193;
          break;
        case 25:
          g = 189;
          break;
        case 26:
          g = 124;
          break;
        case 27:
          g = 77;
          break;
        case 28:
          g = 93;
          break;
        case 29:
          g = 132;
          break;
        case 30:
          g = 144;
          break;
        case 31:
          g = 237;
          break;
        case 32:
          g = 88;
          break;
        case 33:
          g = 210;
          break;
        case 34:
          g = 53;
          break;
        case 35:
          g = 204;
          break;
        case 36:
          g = 172;
          break;
        case 37:
          g = 208;
          break;
        case 38:
          g = 27;
          break;
        case 39:
          g = 40;
          break;
        case 40:
          g = 209;
          break;
        case 41:
          g = 92;
          break;
        case 42:
          g = 175;
          break;
        case 43:
          g = 95;
          break;
        case 44:
          g = 151;
          break;
        case 45:
          g = 46;
          break;
        case 46:
          g = 213;
          break;
        case 47:
          g = 142;
          break;
        case 48:
          g = 176;
          break;
        case 49:
          g = 178;
          break;
        case 50:
          g = 212;
          break;
        case 51:
          g = 44;
          break;
        case 52:
          g = 8;
          break;
        case 53:
          g = 249;
          break;
        case 54:
          g = 73;
          break;
        case 55:
          g = 28;
          break;
        case 56:
          g = 232;
          break;
        case 57:
          g = 5;
          break;
        case 58:
          g = 18;
          break;
        case 59:
          g = 153;
          break;
        case 60:
          g = 26;
          break;
        case 61:
          g = 214;
          break;
        case 62:
          g = 42;
          break;
        case 63:
          g = 74;
          break;
        case 64:
          g = 126;
          break;
        case 65:
          g = 29;
          break;
        case 66:
          g = 84;
          break;
        case 67:
          g = 43;
          break;
        case 68:
          g = 135;
          break;
        case 69:
          g = 13;
          break;
        case 70:
          g = 188;
          break;
        case 71:
          g = 115;
          break;
        case 72:
          g = 194;
          break;
        case 73:
          g = 96;
          break;
        case 74:
          g = 186;
          break;
        case 75:
          g = 45;
          break;
        case 76:
          g = 192;
          break;
        case 77:
          g = 62;
          break;
        case 78:
          g = 119;
          break;
        case 79:
          g = 217;
          break;
        case 80:
          g = 215;
          break;
        case 81:
          g = 160;
          break;
        case 82:
          g = 180;
          break;
        case 83:
          g = 253;
          break;
        case 84:
          g = 110;
          break;
        case 85:
          g = 243;
          break;
        case 86:
          g = 169;
          break;
        case 87:
          g = 150;
          break;
        case 88:
          g = 85;
          break;
        case 89:
          g = 141;
          break;
        case 90:
          g = 15;
          break;
        case 91:
          g = 63;
          break;
        case 92:
          g = 252;
          break;
        case 93:
          g = 133;
          break;
        case 94:
          g = 181;
          break;
        case 95:
          g = 82;
          break;
        case 96:
          g = 247;
          break;
        case 97:
          g = 30;
          break;
        case 98:
          g = 147;
          break;
        case 99:
          g = 183;
          break;
        case 100:
          g = 222;
          break;
        case 101:
          g = 248;
          break;
        case 102:
          g = 23;
          break;
        case 103:
          g = 140;
          break;
        case 104:
          g = 198;
          break;
        case 105:
          g = 35;
          break;
        case 106:
          g = 61;
          break;
        case 107:
          g = 10;
          break;
        case 108:
          g = 58;
          break;
        case 109:
          g = 17;
          break;
        case 110:
          g = 36;
          break;
        case 111:
          g = 107;
          break;
        case 112:
          g = 98;
          break;
        case 113:
          g = 41;
          break;
        case 114:
          g = 187;
          break;
        case 115:
          g = 94;
          break;
        case 116:
          g = 162;
          break;
        case 117:
          g = 236;
          break;
        case 118:
          g = 86;
          break;
        case 119:
          g = 134;
          break;
        case 120:
          g = 225;
          break;
        case 121:
          g = 111;
          break;
        case 122:
          g = 75;
          break;
        case 123:
          g = 78;
          break;
        case 124:
          g = 66;
          break;
        case 125:
          g = 56;
          break;
        case 126:
          g = 165;
          break;
        case 127:
          g = 159;
          break;
        case 128:
          g = 203;
          break;
        case 129:
          g = 54;
          break;
        case 130:
          g = 99;
          break;
        case 131:
          g = 157;
          break;
        case 132:
          g = 211;
          break;
        case 133:
          g = 205;
          break;
        case 134:
          g = 120;
          break;
        case 135:
          g = 131;
          break;
        case 136:
          g = 230;
          break;
        case 137:
          g = 89;
          break;
        case 138:
          g = 76;
          break;
        case 139:
          g = 14;
          break;
        case 140:
          g = 164;
          break;
        case 141:
          g = 166;
          break;
        case 142:
          g = 7;
          break;
        case 143:
          g = 72;
          break;
        case 144:
          g = 199;
          break;
        case 145:
          g = 149;
          break;
        case 146:
          g = 227;
          break;
        case 147:
          g = 114;
          break;
        case 148:
          g = 47;
          break;
        case 149:
          g = 127;
          break;
        case 150:
          g = 34;
          break;
        case 151:
          g = 224;
          break;
        case 152:
          g = 233;
          break;
        case 153:
          g = 83;
          break;
        case 154:
          g = 67;
          break;
        case 155:
          g = 1;
          break;
        case 156:
          g = 234;
          break;
        case 157:
          g = 130;
          break;
        case 158:
          g = 105;
          break;
        case 159:
          g = 156;
          break;
        case 160:
          g = 240;
          break;
        case 161:
          g = 216;
          break;
        case 162:
          g = 177;
          break;
        case 163:
          g = 146;
          break;
        case 164:
          g = 184;
          break;
        case 165:
          g = 137;
          break;
        case 166:
          g = 25;
          break;
        case 167:
          g = 0;
          break;
        case 168:
          g = 241;
          break;
        case 169:
          g = 190;
          break;
        case 170:
          g = 250;
          break;
        case 171:
          g = 168;
          break;
        case 172:
          g = 179;
          break;
        case 173:
          g = 71;
          break;
        case 174:
          g = 136;
          break;
        case 175:
          g = 104;
          break;
        case 176:
          g = 9;
          break;
        case 177:
          g = 185;
          break;
        case 178:
          g = 87;
          break;
        case 179:
          g = 206;
          break;
        case 180:
          g = 103;
          break;
        case 181:
          g = 129;
          break;
        case 182:
          g = 55;
          break;
        case 183:
          g = 3;
          break;
        case 184:
          g = 97;
          break;
        case 185:
          g = 197;
          break;
        case 186:
          g = 106;
          break;
        case 187:
          g = 6;
          break;
        case 188:
          g = 219;
          break;
        case 189:
          g = 138;
          break;
        case 190:
          g = 246;
          break;
        case 191:
          g = 254;
          break;
        case 192:
          g = 113;
          break;
        case 193:
          g = 11;
          break;
        case 194:
          g = 60;
          break;
        case 195:
          g = 109;
          break;
        case 196:
          g = 12;
          break;
        case 197:
          g = 163;
          break;
        case 198:
          g = 223;
          break;
        case 199:
          g = 231;
          break;
        case 200:
          g = 218;
          break;
        case 201:
          g = 122;
          break;
        case 202:
          g = 31;
          break;
        case 203:
          g = 182;
          break;
        case 204:
          g = 125;
          break;
        case 205:
          g = 170;
          break;
        case 206:
          g = 20;
          break;
        case 207:
          g = 102;
          break;
        case 208:
          g = 49;
          break;
        case 209:
          g = 235;
          break;
        case 210:
          g = 100;
          break;
        case 211:
          g = 244;
          break;
        case 212:
          g = 19;
          break;
        case 213:
          g = 123;
          break;
        case 214:
          g = 59;
          break;
        case 215:
          g = 174;
          break;
        case 216:
          g = 221;
          break;
        case 217:
          g = 4;
          break;
        case 218:
          g = 228;
          break;
        case 219:
          g = 229;
          break;
        case 220:
          g = 81;
          break;
        case 221:
          g = 202;
          break;
        case 222:
          g = 116;
          break;
        case 223:
          g = 39;
          break;
        case 224:
          g = 195;
          break;
        case 225:
          g = 220;
          break;
        case 226:
          g = 154;
          break;
        case 227:
          g = 200;
          break;
        case 228:
          g = 68;
          break;
        case 229:
          g = 167;
          break;
        case 230:
          g = 24;
          break;
        case 231:
          g = 37;
          break;
        case 232:
          g = 239;
          break;
        case 233:
          g = 226;
          break;
        case 234:
          g = 52;
          break;
        case 235:
          g = 38;
          break;
        case 236:
          g = 139;
          break;
        case 237:
          g = 91;
          break;
        case 238:
          g = 51;
          break;
        case 239:
          g = 158;
          break;
        case 240:
          g = 155;
          break;
        case 241:
          g = 48;
          break;
        case 242:
          g = 101;
          break;
        case 243:
          g = 57;
          break;
        case 244:
          g = 171;
          break;
        case 245:
          g = 191;
          break;
        case 246:
          g = 121;
          break;
        case 247:
          g = 242;
          break;
        case 248:
          g = 112;
          break;
        case 249:
          g = 70;
          break;
        case 250:
          g = 201;
          break;
        case 251:
          g = 21;
          break;
        case 252:
          g = 118;
          break;
        case 253:
          g = 145;
          break;
        case 254:
          g = 238;
          break;
        default:
          g = 245;
          break;
      }

      int m;
      // Two 8-bit keys come from the low and high bytes of x ^ n, each reduced by g modulo 256.
      // For example, a low byte of 10 with g=20 gives 10-20=-10, which wraps to 246.
      int xorXXh = x ^ n;
      m = (xorXXh & 0xFF) - g;
      if (m < 0) {
        m += 256;
      }
      int j;
      j = ((xorXXh & 0xFFFF) >>> 8) - g;
      if (j < 0) {
        j += 256;
      }

      // Even positions are XORed with m and odd positions with j. After each step the key is
      // rotated left by 5 within 8 bits and XORed with the character just decoded. Because each
      // key depends on the previous output, characters must be decoded in order from the first
      // one.
      for (int y = 0; y < as.length; ++y) {
        switch (y % 2) {
          case 0:
            as[y] ^= m;
            m = (((m << 5) | (m >>> 3)) ^ as[y]) & 0xFF;
            break;

          default:
            as[y] ^= j;
            j = (((j << 5) | (j >>> 3)) ^ as[y]) & 0xFF;
        }
      }
      // Interning makes repeated decodes of equal text share one String instance.
      stringCache[i] = new String(as).intern();
    }
    return stringCache[i];
  }
  static {
    String[] decoded = new String[15];
    int count = 0;
    String s = "";
    int length = s.length();
    int h = 8;
    int g = -1;
    int seed = 14;
    boolean lastBlock = false;
    while (true) {
      // ++g runs first, so it skips the length character, and g + h then uses the updated g; the
      // substring is exactly the next h characters.
      char[] as = s.substring(++g, g + h).toCharArray();
      int m = 0;
      do {
        int k;
        switch (m % 7) {
          case 0:
            k = 61;
            break;
          case 1:
            k = 20;
            break;
          case 2:
            k = 5;
            break;
          case 3:
            k = 85;
            break;
          case 4:
            k = 59;
            break;
          case 5:
            k = 38;
            break;
          default:
            k = 93;
            break;
        }
        as[m] ^= (seed ^ k);
        m++;
      } while (m < as.length);
      decoded[count++] = new String(as).intern();
      // g now points at the length character of the next block. If it lies inside the string, that
      // character gives the next block size.
      if ((g += h) < length) {
        h = s.charAt(g);
        continue;
      }
      // After the second pass, the loop ends instead of loading another source string.
      if (lastBlock) {
        break;
      }
      // the second block is decoded with another seed
      s = "";
      length = s.length();
      h = '%';
      g = -1;
      seed = 15;
      lastBlock = true;
    }
    // stringCache is given the same size as decoded, so every index valid in rawStrings also has a
    // cache slot.
    rawStrings = decoded;
    stringCache = new String[15];
  }

  /**
   * The unchecked cast to T is erased at run time, so root is thrown as it is, even when it is a
   * checked exception not declared by the caller. The RuntimeException return type lets callers
   * write "throw rethrow(...)", so no return statement is needed after it.
   */
  private static <T extends Throwable> RuntimeException rethrow(java.lang.Throwable root) throws T {
    throw (T) root;
  }

}
