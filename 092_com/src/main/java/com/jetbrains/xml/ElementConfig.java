/*
 * Parses a list of DOM sibling nodes into an immutable record of four strings plus a list of
 * ConfigOption children. parse walks the nodes once and compares each element's tag name, ignoring
 * case, against strings from decode, which are chosen by the caller's token. For the four text
 * tags, parse gets a Method from ReflectionHelper.findMethod and invokes it statically. For the
 * child tag, it invokes a second method on the element's own child nodes. parseChildren turns
 * matching child elements into ConfigOption objects from their attributes, and the getters read
 * fields through ReflectionHelper.findField. Every string comes from one static table, decoded on
 * first use into a shared cache.
 */
package com.jetbrains.xml;

import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are created only by parse through the private constructor, and every field is final,
 * so an object is read-only once built.
 */
public class ElementConfig {
  /**
   * Holds the text of the first tag parse checks for; parse throws if it stays null while active
   * is true and the token is not negative.
   */
  private final String key;
  private final String label;
  private final String kind;
  private final String value;
  /**
   * Defaults to an empty list when no child tag is found, so callers never see null from a
   * successful parse.
   */
  private final List<ConfigOption> children;

  /**
   * The children list is wrapped, not copied, so whoever passes it in must not keep changing it;
   * parse hands over the list it just received.
   */
  private ElementConfig(final String key,
                        final String label,
                        final String kind,
                        final String value,
                        final List<ConfigOption> children) {
    this.key = key;
    this.label = label;
    this.kind = kind;
    this.value = value;
    this.children = Collections.unmodifiableList(children);
  }

  private static List<ConfigOption> parseChildren(long token, NodeList nodes) {
    // Read once before the loop, so the whole walk sees one value even if the flag changes
    // meanwhile.
    boolean bypass = FlowFlags.secondary();
    ArrayList options = new ArrayList();
    int index = 0;

    while(index < nodes.getLength()) {
      Node node = nodes.item(index);
      if (token > 0L && bypass) {
        break;
      }
      // With a positive token, a node qualifies only if it is an Element whose tag name equals a
      // decoded string, ignoring case. Otherwise only bypass decides, and the tag-name test is
      // short-circuited away.
      if ((token > 0L ? node instanceof Element : bypass)
          && (token <= 0L
              || decode(1148697480 + 4669, 1148697480 - 1313, (int)token)
                  .equalsIgnoreCase(((Element)node).getTagName()))) {
        Element element = (Element)node;
        // Element.getAttribute returns an empty string, not null, when the attribute is absent, so
        // the isEmpty test below covers a missing flag.
        String flagValue =
            element.getAttribute(
                decode(1148697480 + 4668, 1148697480 + 11071, (int)token));
        String name;
        // Here the flag attribute itself becomes the name. Below, a missing or empty flag, or one
        // that Boolean.parseBoolean reads as true ("true" or "TRUE"), leads to reading the name
        // from another attribute; "false" or "yes" skips the element.
        if (bypass || token <= 0L && flagValue != null) {
          name = flagValue;
        } else if (flagValue == null
            || flagValue.isEmpty()
            || Boolean.parseBoolean(flagValue)) {
          name = element.getAttribute(
              decode(1148697480 + 4671, -1148697480 - -12265, (int)token));
        } else {
          // the element is skipped when its flag attribute is set to something other than true
          ++index;
          continue;
        }
        String value =
            element.getAttribute(
                decode(1148697480 + 4670, -1148697480 - 5204, (int)token));
        // Ends the walk after the first matching element without adding it, which is why the
        // non-positive and bypass paths return an empty list.
        if (token <= 0L || bypass) {
          break;
        }
        // Only null is filtered here; empty attribute strings pass, so an element missing these
        // attributes still yields an option with empty fields.
        if (name != null && value != null) {
          // Arguments go in the order name, two further attributes read from the element, then
          // value; changing the order would shift which attribute lands in which ConfigOption
          // field.
          options.add(
              new ConfigOption(
                  name,
                  element.getAttribute(
                      decode(
                          1148697480 + 4665,
                          1148697480 + 1870,
                          (int)token)),
                  element.getAttribute(
                      decode(
                          1148697480 + 4664,
                          -1148697480 - 2863,
                          (int)token)),
                  value));
        }
      }

      ++index;
    }

    // Returns a plain mutable ArrayList; parse later wraps it as unmodifiable through the
    // constructor.
    return options;
  }

  /**
   * Fields are filled while walking the nodes, and validation happens after the loop. When several
   * elements share a tag, the later one overwrites the earlier value. If active is false, the loop
   * ends at once, value stays null, and the method always throws.
   */
  public static ElementConfig parse(NodeList nodes, long token) throws Exception {
    // Splits the masked token into three parts: bits 56 to 63 as a byte, bits 24 to 55 as an int,
    // and bits 0 to 23 as an int. For example, 0x0102030405060708 gives 0x01, 0x02030405 and
    // 0x060708, and the expression in readText and getLabel rebuilds the same long from them.
    long packed = token ^ 0x25122f18862fL;
    byte packedHigh = (byte)((int)(packed >>> 56));
    int packedMiddle = (int)(packed << 8 >>> 32);
    int packedLow = (int)(packed << 40 >>> 40);
    // A second token derived from the caller's token; only the child-list branch passes it on,
    // together with the nested nodes.
    long childToken = token ^ 0x27f2bf120fe1L;
    // Read once, so the loop condition and the checks after the loop agree on one value.
    boolean active = FlowFlags.primary();
    String key = null;
    String label = null;
    String kind = null;
    String value = null;
    List children = Collections.emptyList();
    int index = 0;

    while(index < nodes.getLength()) {
      Node node = nodes.item(index);
      if (token <= 0L && active) {
        // this path does not advance the index
        continue;
      }
      // Exits before any field is set; for a non-positive token this is reached only when active
      // is false.
      if (token <= 0L || !active) {
        break;
      }
      // Text, comment and other non-element nodes between tags are passed over.
      if (!(node instanceof Element)) {
        ++index;
        continue;
      }
      Element element = (Element)node;
      String tagName = element.getTagName();
      // The five branches compare the tag against different decoded entries. Only the first match
      // runs, and an element matching none is ignored.
      if (decode(-77200230 - 17016, 77200230 + 26063, (int)token)
          .equalsIgnoreCase(tagName)) {
        // The three token parts and the element make up the arguments, and invoke is called with a
        // null receiver, so the method found must be static and accept exactly these arguments.
        Object[] args = ReflectionHelper.packArgs(packedHigh, packedMiddle, packedLow, element);
        Method reader =
            ReflectionHelper.findMethod(2788273035129206594L, token);
        try {
          key = (String)reader.invoke(null, args);
        } catch (InvocationTargetException failure) {
          // Unwraps InvocationTargetException so the caller sees the exception the invoked method
          // threw, passed on without being declared.
          throw sneakyThrow(failure.getTargetException());
        }
      } else if (decode(-77200230 - 17015, -77200230 - 29650, (int)token)
          .equalsIgnoreCase(tagName)) {
        Object[] args = ReflectionHelper.packArgs(packedHigh, packedMiddle, packedLow, element);
        Method reader = ReflectionHelper.findMethod(2788273035129206594L, token);
        try {
          label = (String)reader.invoke(null, args);
        } catch (InvocationTargetException failure) {
          throw sneakyThrow(failure.getTargetException());
        }
      } else if (decode(-77200230 - 17006, 77200230 + 1282, (int)token)
          .equalsIgnoreCase(tagName)) {
        Object[] args = ReflectionHelper.packArgs(packedHigh, packedMiddle, packedLow, element);
        Method reader = ReflectionHelper.findMethod(2788273035129206594L, token);
        try {
          kind = (String)reader.invoke(null, args);
        } catch (InvocationTargetException failure) {
          throw sneakyThrow(failure.getTargetException());
        }
      } else if (decode(-77200230 - 17005, 77200230 + 1910, (int)token)
          .equalsIgnoreCase(tagName)) {
        Object[] args = ReflectionHelper.packArgs(packedHigh, packedMiddle, packedLow, element);
        Method reader = ReflectionHelper.findMethod(2788273035129206594L, token);
        try {
          value = (String)reader.invoke(null, args);
        } catch (InvocationTargetException failure) {
          throw sneakyThrow(failure.getTargetException());
        }
      } else if (decode(-77200230 - 17004, 77200230 + 6356, (int)token)
          .equalsIgnoreCase(tagName)) {
        // The child branch passes childToken and this element's own child nodes instead of the
        // split token, and looks up a method by a different id.
        Object[] args =
            ReflectionHelper.packChildArgs(
                childToken,
                element.getChildNodes());
        Method childParser =
            ReflectionHelper.findMethod(2787734083012444686L, token);

        try {
          // The returned raw List is kept as it is and wrapped unmodifiable by the constructor.
          children = (List)childParser.invoke(null, args);
        } catch (InvocationTargetException failure) {
          throw sneakyThrow(failure.getTargetException());
        }
      }

      ++index;
    }

    // The checks run in the order key, label, kind, value, so the first missing field picks the
    // message. Their conditions differ: key is checked when token is at least zero, label only
    // when token is positive, kind whenever active is true, and value always. For example, with
    // active true, a positive token and no label tag, the key check passes and the label check
    // throws.
    if (active && token >= 0L && key == null) {
      throw new Exception(
          decode(-77200230 - 17003, -77200230 - 16092, (int)token));
    }

    if (active && token > 0L && label == null) {
      throw new Exception(
          decode(-77200230 - 17010, 77200230 + 17768, (int)token));
    }

    if (active && kind == null) {
      throw new Exception(
          decode(-77200230 - 17009, 77200230 + 1901, (int)token));
    }

    if (value == null) {
      throw new Exception(
          decode(-77200230 - 17008, -77200230 - 30479, (int)token));
    }

    return new ElementConfig(key, label, kind, value, children);
  }

  private static String readText(byte high, int middle, int low, Element element) {
    // Reassembles the long split in parse: the byte shifted to the top, the int sign-extended then
    // moved to bits 24 to 55 by shifting left 32 and right 8, and the low 24 bits kept by shifting
    // 40 each way.
    long packed = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
    boolean active = FlowFlags.primary();
    // Only the first child is read, so text split across several nodes yields only its first part.
    // A first child that is itself an element gives null, because DOM elements have no node value.
    Node firstChild = element.getFirstChild();
    String text =
        (active && firstChild == null)
            ? null
            : firstChild.getNodeValue();
    if (!active) {
      return text;
    }
    // Trimming drops surrounding whitespace and line breaks, so "\n  abc \n" becomes "abc". With
    // active true, an element with no children returns null.
    return text != null ? text.trim() : null;
  }

  /**
   * Each getter reads one field through ReflectionHelper.findField, using a fixed id and the
   * caller's token, and calls get on this instance. Any Throwable, reflective errors included, is
   * rethrown unchanged.
   */
  public String getKey(long token) {
    try {
      return (String)
          ReflectionHelper.findField(-3544193583853174895L, token).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the token as the three parts produced in parse and rebuilds the long with the same
   * shifts as readText before the field lookup.
   */
  public String getLabel(byte high, int middle, int low) {
    try {
      return (String)
          ReflectionHelper.findField(
                  6722979060672179155L,
                  (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40)
              .get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getKind(long token) {
    try {
      return (String)
          ReflectionHelper.findField(2076325577370023106L, token).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getValue(long token) {
    try {
      return (String)
          ReflectionHelper.findField(4258246740261531612L, token).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List getChildren(long token) {
    try {
      return (List)
          ReflectionHelper.findField(-6544502764426963975L, token).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

 // Decodes the table entry selected by id and token once and caches the result.
 private static String decode(int id, int salt, int token) {
    // The slot is masked to 16 bits and indexes both strings and cache, which have 15 entries
    // each, so callers must pass id and token pairs that land in 0 to 14.
    var slot = (id ^ token ^ -7863);
    slot &= 65535;
    // A null entry means the slot is not decoded yet. Once filled, the slot keeps its string, so
    // later calls skip decoding even with a different salt, and the first salt used for a slot
    // fixes the cached value.
    if (cache[slot] == null) {
       char[] chars = strings[slot].toCharArray();
       // The low byte of the first character selects an offset from a fixed 256-entry table, with
       // default covering 255; id is reused to hold that offset.
       switch(chars[0] & 255) {
       case 0:
          id = 190;
          break;
       case 1:
          id = 33;
          break;
       case 2:
          id = 11;
          break;
       case 3:
          id = 248;
          break;
       case 4:
          id = 239;
          break;
       case 5:
          id = 105;
          break;
       case 6:
          id = 245;
          break;
       case 7:
          id = 94;
          break;
       case 8:
          id = 81;
          break;
       case 9:
          id = 156;
          break;
       case 10:
          id = 227;
          break;
       case 11:
          id = 218;
          break;
       case 12:
          id = 30;
          break;
       case 13:
          id = 84;
          break;
       case 14:
          id = 125;
          break;
       case 15:
          id = 225;
          break;
       case 16:
          id = 106;
          break;
       case 17:
          id = 75;
          break;
       case 18:
          id = 142;
          break;
       case 19:
          id = 219;
          break;
       case 20:
          id = 32;
          break;
       case 21:
          id = 129;
          break;
       case 22:
          id = 100;
          break;
       case 23:
          id = 54;
          break;
       case 24:
          id = 58;
          break;
       case 25:
          id = 141;
          break;
       case 26:
          id = 98;
          break;
       case 27:
          id = 150;
          break;
       case 28:
          id = 101;
          break;
       case 29:
          id = 37;
          break;
       case 30:
          id = 160;
          break;
       case 31:
          id = 59;
          break;
       case 32:
          id = 253;
          break;
       case 33:
          id = 250;
          break;
       case 34:
          id = 200;
          break;
       case 35:
          id = 123;
          break;
       case 36:
          id = 20;
          break;
       case 37:
          id = 177;
          break;
       case 38:
          id = 47;
          break;
       case 39:
          id = 8;
          break;
       case 40:
          id = 201;
          break;
       case 41:
          id = 51;
          break;
       case 42:
          id = 5;
          break;
       case 43:
          id = 38;
          break;
       case 44:
          id = 71;
          break;
       case 45:
          id = 246;
          break;
       case 46:
          id = 139;
          break;
       case 47:
          id = 170;
          break;
       case 48:
          id = 80;
          break;
       case 49:
          id = 83;
          break;
       case 50:
          id = 21;
          break;
       case 51:
          id = 249;
          break;
       case 52:
          id = 55;
          break;
       case 53:
          id = 109;
          break;
       case 54:
          id = 26;
          break;
       case 55:
          id = 192;
          break;
       case 56:
          id = 229;
          break;
       case 57:
          id = 181;
          break;
       case 58:
          id = 220;
          break;
       case 59:
          id = 223;
          break;
       case 60:
          id = 179;
          break;
       case 61:
          id = 65;
          break;
       case 62:
          id = 117;
          break;
       case 63:
          id = 42;
          break;
       case 64:
          id = 244;
          break;
       case 65:
          id = 173;
          break;
       case 66:
          id = 237;
          break;
       case 67:
          id = 180;
          break;
       case 68:
          id = 12;
          break;
       case 69:
          id = 135;
          break;
       case 70:
          id = 243;
          break;
       case 71:
          id = 231;
          break;
       case 72:
          id = 137;
          break;
       case 73:
          id = 146;
          break;
       case 74:
          id = 2;
          break;
       case 75:
          id = 61;
          break;
       case 76:
          id = 56;
          break;
       case 77:
          id = 178;
          break;
       case 78:
          id = 110;
          break;
       case 79:
          id = 211;
          break;
       case 80:
          id = 136;
          break;
       case 81:
          id = 78;
          break;
       case 82:
          id = 77;
          break;
       case 83:
          id = 122;
          break;
       case 84:
          id = 108;
          break;
       case 85:
          id = 112;
          break;
       case 86:
          id = 24;
          break;
       case 87:
          id = 0;
          break;
       case 88:
          id = 85;
          break;
       case 89:
          id = 64;
          break;
       case 90:
          id = 189;
          break;
       case 91:
          id = 34;
          break;
       case 92:
          id = 23;
          break;
       case 93:
          id = 95;
          break;
       case 94:
          id = 247;
          break;
       case 95:
          id = 29;
          break;
       case 96:
          id = 208;
          break;
       case 97:
          id = 130;
          break;
       case 98:
          id = 119;
          break;
       case 99:
          id = 13;
          break;
       case 100:
          id = 6;
          break;
       case 101:
          id = 255;
          break;
       case 102:
          id = 204;
          break;
       case 103:
          id = 171;
          break;
       case 104:
          id = 144;
          break;
       case 105:
          id = 90;
          break;
       case 106:
          id = 198;
          break;
       case 107:
          id = 15;
          break;
       case 108:
          id = 96;
          break;
       case 109:
          id = 226;
          break;
       case 110:
          id = 82;
          break;
       case 111:
          id = 251;
          break;
       case 112:
          id = 88;
          break;
       case 113:
          id = 158;
          break;
       case 114:
          id = 212;
          break;
       case 115:
          id = 68;
          break;
       case 116:
          id = 7;
          break;
       case 117:
          id = 153;
          break;
       case 118:
          id = 252;
          break;
       case 119:
          id = 228;
          break;
       case 120:
          id = 165;
          break;
       case 121:
          id = 242;
          break;
       case 122:
          id = 115;
          break;
       case 123:
          id = 35;
          break;
       case 124:
          id = 107;
          break;
       case 125:
          id = 89;
          break;
       case 126:
          id = 134;
          break;
       case 127:
          id = 40;
          break;
       case 128:
          id = 126;
          break;
       case 129:
          id = 167;
          break;
       case 130:
          id = 116;
          break;
       case 131:
          id = 151;
          break;
       case 132:
          id = 43;
          break;
       case 133:
          id = 232;
          break;
       case 134:
          id = 162;
          break;
       case 135:
          id = 254;
          break;
       case 136:
          id = 87;
          break;
       case 137:
          id = 57;
          break;
       case 138:
          id = 127;
          break;
       case 139:
          id = 213;
          break;
       case 140:
          id = 161;
          break;
       case 141:
          id = 22;
          break;
       case 142:
          id = 97;
          break;
       case 143:
          id = 240;
          break;
       case 144:
          id = 197;
          break;
       case 145:
          id = 19;
          break;
       case 146:
          id = 91;
          break;
       case 147:
          id = 25;
          break;
       case 148:
          id = 222;
          break;
       case 149:
          id = 199;
          break;
       case 150:
          id = 39;
          break;
       case 151:
          id = 133;
          break;
       case 152:
          id = 99;
          break;
       case 153:
          id = 230;
          break;
       case 154:
          id = 62;
          break;
       case 155:
          id = 215;
          break;
       case 156:
          id = 44;
          break;
       case 157:
          id = 221;
          break;
       case 158:
          id = 205;
          break;
       case 159:
          id = 202;
          break;
       case 160:
          id = 50;
          break;
       case 161:
          id = 145;
          break;
       case 162:
          id = 174;
          break;
       case 163:
          id = 210;
          break;
       case 164:
          id = 131;
          break;
       case 165:
          id = 73;
          break;
       case 166:
          id = 163;
          break;
       case 167:
          id = 196;
          break;
       case 168:
          id = 52;
          break;
       case 169:
          id = 209;
          break;
       case 170:
          id = 93;
          break;
       case 171:
          id = 124;
          break;
       case 172:
          id = 214;
          break;
       case 173:
          id = 235;
          break;
       case 174:
          id = 9;
          break;
       case 175:
          id = 143;
          break;
       case 176:
          id = 104;
          break;
       case 177:
          id = 14;
          break;
       case 178:
          id = 46;
          break;
       case 179:
          id = 4;
          break;
       case 180:
          id = 53;
          break;
       case 181:
          id = 114;
          break;
       case 182:
          id = 182;
          break;
       case 183:
          id = 194;
          break;
       case 184:
          id = 10;
          break;
       case 185:
          id = 102;
          break;
       case 186:
          id = 67;
          break;
       case 187:
          id = 49;
          break;
       case 188:
          id = 195;
          break;
       case 189:
          id = 31;
          break;
       case 190:
          id = 216;
          break;
       case 191:
          id = 128;
          break;
       case 192:
          id = 164;
          break;
       case 193:
          id = 166;
          break;
       case 194:
          id = 79;
          break;
       case 195:
          id = 28;
          break;
       case 196:
          id = 16;
          break;
       case 197:
          id = 17;
          break;
       case 198:
          id = 149;
          break;
       case 199:
          id = 241;
          break;
       case 200:
          id = 186;
          break;
       case 201:
          id = 176;
          break;
       case 202:
          id = 70;
          break;
       case 203:
          id = 63;
          break;
       case 204:
          id = 27;
          break;
       case 205:
          id = 76;
          break;
       case 206:
          id = 45;
          break;
       case 207:
          id = 224;
          break;
       case 208:
          id = 233;
          break;
       case 209:
          id = 207;
          break;
       case 210:
          id = 103;
          break;
       case 211:
          id = 183;
          break;
       case 212:
          id = 69;
          break;
       case 213:
          id = 66;
          break;
       case 214:
          id = 234;
          break;
       case 215:
          id = 157;
          break;
       case 216:
          id = 111;
          break;
       case 217:
          id = 132;
          break;
       case 218:
          id = 154;
          break;
       case 219:
          id = 118;
          break;
       case 220:
          id = 140;
          break;
       case 221:
          id = 152;
          break;
       case 222:
          id = 188;
          break;
       case 223:
          id = 206;
          break;
       case 224:
          id = 175;
          break;
       case 225:
          id = 72;
          break;
       case 226:
          id = 193;
          break;
       case 227:
          id = 113;
          break;
       case 228:
          id = 36;
          break;
       case 229:
          id = 191;
          break;
       case 230:
          id = 185;
          break;
       case 231:
          id = 238;
          break;
       case 232:
          id = 236;
          break;
       case 233:
          id = 41;
          break;
       case 234:
          id = 138;
          break;
       case 235:
          id = 121;
          break;
       case 236:
          id = 169;
          break;
       case 237:
          id = 120;
          break;
       case 238:
          id = 3;
          break;
       case 239:
          id = 1;
          break;
       case 240:
          id = 168;
          break;
       case 241:
          id = 172;
          break;
       case 242:
          id = 86;
          break;
       case 243:
          id = 184;
          break;
       case 244:
          id = 187;
          break;
       case 245:
          id = 18;
          break;
       case 246:
          id = 159;
          break;
       case 247:
          id = 203;
          break;
       case 248:
          id = 92;
          break;
       case 249:
          id = 48;
          break;
       case 250:
          id = 60;
          break;
       case 251:
          id = 155;
          break;
       case 252:
          id = 148;
          break;
       case 253:
          id = 147;
          break;
       case 254:
          id = 74;
          break;
       default:
          id = 217;
       }

       int offset = id;
       // id is reused again for salt XOR token. Its low byte and second byte, each minus the
       // offset, give the starting masks for even and odd positions. A negative result wraps by
       // adding 256, so a byte of 10 with offset 30 gives 236.
       id = salt ^ token;
       int evenMask = (id & 255) - offset;
       if (evenMask < 0) {
          evenMask += 256;
       }

       int oddMask = ((id & '\uffff') >>> 8) - offset;
       if (oddMask < 0) {
          oddMask += 256;
       }

       // Even and odd positions keep separate masks. After each character, its mask becomes the
       // new character XOR the old mask rotated right by 3 within eight bits. Because of this
       // chaining, characters must be processed in order, and one wrong character changes every
       // later one of the same parity.
       for(int charIndex = 0; charIndex < chars.length; ++charIndex) {
          if (charIndex % 2 == 0) {
             chars[charIndex] = (char)(chars[charIndex] ^ evenMask);
             evenMask = (chars[charIndex] ^ (evenMask >>> 3 | evenMask << 5)) & 255;
          } else {
             chars[charIndex] = (char)(chars[charIndex] ^ oddMask);
             oddMask = (chars[charIndex] ^ (oddMask >>> 3 | oddMask << 5)) & 255;
          }
       }

       // Interning makes repeated lookups return one shared instance.
       cache[slot] = (new String(chars)).intern();
    }

    return cache[slot];
 }

 /**
  * The cast to T is unchecked and erased, so checked exceptions escape without a throws clause.
  * Declaring a RuntimeException return type lets callers write throw sneakyThrow(...) so the
  * compiler treats the branch as ending. The method never returns normally.
  */
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
 }

 /**
  * The raw table is filled by the static initializer. cache runs parallel to it, slot for slot.
  */
 private static final String[] strings;
 private static final String[] cache;

     // Fills the string table from two runs of length-prefixed chunks, the first masked with 50, the second with 79.
     static {
        // Both runs write into one array of 15 entries, so together they must yield at most 15
        // chunks.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int length = "".length();
        // The first chunk's length is given here as '\b', which is 8. Every later chunk's length
        // is the character just before it in the data.
        char chunkLength = '\b';
        int position = -1;
        int mask = 50;
        boolean secondRun = false;

        while(true) {
           // position starts at -1 so this pre-increment puts the first chunk at index 0. Later it
           // steps over the length character just read.
           ++position;
           char[] chars = data.substring(position, position + chunkLength).toCharArray();
           int charIndex = 0;

           do {
              int step;
              // Each character is XORed with the run's mask combined with a step that repeats
              // every 7 characters of the chunk. For example, mask 50 at index 0 uses 50 XOR 65,
              // which is 115.
              switch(charIndex % 7) {
              case 0:
                 step = 65;
                 break;
              case 1:
                 step = 22;
                 break;
              case 2:
                 step = 68;
                 break;
              case 3:
                 step = 39;
                 break;
              case 4:
                 step = 36;
                 break;
              case 5:
                 step = 126;
                 break;
              default:
                 step = 90;
              }

              chars[charIndex] = (char)(chars[charIndex] ^ (mask ^ step));
              ++charIndex;
           } while (charIndex < chars.length);

           decoded[count++] = new String(chars).intern();
           position += chunkLength;
           // When data remains, the character at position gives the next chunk's length. Otherwise
           // the first run switches to the second, and the second run ends the loop.
           if (position < length) {
              chunkLength = data.charAt(position);
              continue;
           }

           if (secondRun) {
              break;
           }

           // The second run resets the data, position and first chunk length ('%', which is 37)
           // and switches the mask to 79.
           data = "";
           length = "".length();
           chunkLength = '%';
           position = -1;
           mask = 79;
           secondRun = true;
        }

        strings = decoded;
        // Every cache slot starts null, so decode fills the cache lazily on first use of each
        // slot.
        cache = new String[15];
     }
}
