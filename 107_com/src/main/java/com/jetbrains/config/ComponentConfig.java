/*
 * Builds an immutable record of four strings and a list of LinkHandler objects from a DOM
 * NodeList. parse walks the nodes and compares each element's tag name, ignoring case, against
 * names from decode; a matching element is passed with a derived token to a method from
 * Reflection2.findMethod, and the string it returns fills one field. A fifth tag hands its child
 * nodes to a second method, whose List becomes the children. parseChildren builds LinkHandler
 * entries from element attributes. decode reads a 15-slot table filled by the static initializer
 * and caches each result by slot, and the getters read fields through Reflection2.findField.
 */
package com.jetbrains.config;

import com.intellij.ide.cache.access.Reflection2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse, because the constructor is private; every field is final, so a
 * built record never changes.
 */
public class ComponentConfig {
  private final String key;
  private final String name;
  private final String category;
  private final String value;
  /**
   * Holds an unmodifiable view of the list given to the constructor, so callers of getChildren
   * cannot add or remove entries through it.
   */
  private final List<LinkHandler> children;
  /**
   * Filled once by the static initializer with 15 interned strings; decode reads a slot from it
   * only when that slot is not yet cached.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache with the same 15 slots as encryptedStrings; a null slot means decode has not yet
   * produced that entry.
   */
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\b';
    int position = -1;
    int seed = 65;
    boolean lastBlock = false;
    // each block is a run of segments, every segment prefixed by its length
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Picks a mask by index % 7, so the pattern repeats every seven chars; cases 5 and the
        // default both give 65.
        switch (index % 7) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 111;
            break;
          case 3:
            mask = 5;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 65;
            break;
          default:
            mask = 65;
            break;
        }
        // Each char is XORed with seed ^ mask; with seed 65 and index 2 the mask is 111, so the
        // char is XORed with 65 ^ 111 = 46.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Slots fill in order; count is never reset, so the second block continues after the last
      // slot of the first.
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      // While data remains, the char at the new position gives the length of the next segment, and
      // position then skips past it at the loop top.
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // After the second block has been consumed the loop ends; lastBlock is set only when
      // switching to that block.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own first segment length and seed 67, so its chars
      // are XORed with 67 ^ mask instead of 65 ^ mask.
      data = "";
      dataLength = "".length();
      segmentLength = '%';
      position = -1;
      seed = 67;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * Stores the four strings as given, nulls included; validation happens in parse before this is
   * called.
   */
  private ComponentConfig(String key, String name, String category, String value, List<LinkHandler> children) {
    this.key = key;
    this.name = name;
    this.category = category;
    this.value = value;
    this.children = Collections.unmodifiableList(children);
  }

  /**
   * Collects one LinkHandler per qualifying element; the raw List holds LinkHandler objects and is
   * returned as the children list through a reflective call from parse.
   */
  private static List parseChildren(final long token, final NodeList nodes) {
    List result = new ArrayList<>();
    // FlowFlags.primary() is read once; a zero value stops the loop before the first node and an
    // empty list is returned.
    int flag = FlowFlags.primary();
    int index = 0;
    while (index < nodes.getLength()) {
      Node node = nodes.item(index);
      if (flag == 0) {
        break;
      }
      // With a positive token, text, comment and other non-element nodes are passed over before
      // the cast below.
      if (token > 0L && !(node instanceof Element)) {
        index++;
        continue;
      }
      Element element = (Element) node;
      // With a positive token, only elements whose tag equals the decoded name, ignoring case, are
      // turned into entries.
      if (token > 0L && !decode(1785959820 - 25409, 1785959820 - 12942, (int) token)
          .equalsIgnoreCase(element.getTagName())) {
        index++;
        continue;
      }
      // Reads the switch attribute; the branches below decide whether the element counts and where
      // the first value comes from.
      String flagValue = element.getAttribute(decode(1785959820 - 25410, -1785959820 - -(char) -31414,
          (int) token));
      String first;
      if (flagValue == null) {
        first = element.getAttribute(decode(1785959820 - 25411, -1785959820 - -31443, (int) token));
      } else if (token <= 0L) {
        first = flagValue;
      } else if (flagValue.isEmpty() || Boolean.parseBoolean(flagValue)) {
        first = element.getAttribute(decode(1785959820 - 25411, -1785959820 - -31443, (int) token));
      } else {
        // an explicit false skips the element
        index++;
        continue;
      }
      // The last value is read before the negative-token check, and an entry needs both first and
      // last to be non-null.
      String last = element.getAttribute(decode(1785959820 - 25412, -1785959820 - -9025, (int) token));
      // a negative token never moves past the current node
      if (token < 0L) {
        continue;
      }
      // Argument order for LinkHandler is first, two further attributes, then last; keep it in
      // step with the LinkHandler constructor.
      if (first != null && last != null) {
        result.add(new LinkHandler(first,
            element.getAttribute(decode(1785959820 - 25405, -1785959820 - -8206, (int) token)),
            element.getAttribute(decode(1785959820 - 25406, -1785959820 - -32465, (int) token)),
            last));
      }
      index++;
    }
    return result;
  }

  /**
   * Scans nodes once and fills key, name, category, value and children from matching elements;
   * when the same tag appears twice, the later element overwrites the earlier value. Required
   * fields are checked after the loop.
   */
  public static ComponentConfig parse(final NodeList nodes, final long token) throws Exception {
    try {
      // Two tokens are derived from the caller's token by XOR with fixed constants: textToken goes
      // with every text lookup, childToken with the children lookup.
      final long textToken = token ^ 0x7c9914af0ce4L;
      final long childToken = token ^ 0x1b2b92f89c48L;
      int flag = FlowFlags.primary();
      String key = null;
      String name = null;
      String category = null;
      String value = null;
      // Stays the shared empty list when no element matches the fifth tag, so getChildren yields
      // an empty list rather than null.
      List children = Collections.emptyList();
      int index = 0;

      while (index < nodes.getLength()) {
        Node node = nodes.item(index);
        if (flag == 0) {
          break;
        }
        // a negative token never moves past the current node
        if (token < 0L) {
          continue;
        }
        if (!(node instanceof Element)) {
          index++;
          continue;
        }
        Element element = (Element) node;
        String tagName = element.getTagName();

        // Tags are tried in a fixed order: key, name, category, value, then the children tag. With
        // a positive token each match jumps to the next node, so one element fills at most one
        // field.
        boolean matched = decode(-125040780 - 22895, -125040780 - 19639, (int) token).equalsIgnoreCase(tagName);
        if (matched) {
          // The element and textToken are packed as arguments and passed to a static method
          // obtained by id; its string result becomes the field value.
          Object[] args = Reflection2.packArgs(textToken, element);
          Method method = Reflection2.findMethod(-790468544919127713L, token);
          try {
            key = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the target method's own exception reaches the
            // outer catch and then the caller.
            throw e.getTargetException();
          }
          // With a non-positive token there is no jump here, so matched stays true and the same
          // element also falls into the blocks below.
          if (token > 0L) {
            index++;
            continue;
          }
        } else {
          // Only reached when the key tag did not match; matched now reflects the name tag.
          matched = decode(-125040780 - 22896, 125040780 + 20994, (int) token).equalsIgnoreCase(tagName);
        }

        if (matched) {
          Object[] args = Reflection2.packArgs(textToken, element);
          Method method = Reflection2.findMethod(-790468544919127713L, token);
          try {
            name = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (token > 0L) {
            index++;
            continue;
          }
        } else {
          matched = decode(-125040780 - 22889, -125040780 - 8554, (int) token).equalsIgnoreCase(tagName);
        }

        // The category tag is tested only for a positive token; with any other token that block is
        // skipped and matched carries over unchanged to the value block.
        if (token > 0L) {
          if (matched) {
            Object[] args = Reflection2.packArgs(textToken, element);
            Method method = Reflection2.findMethod(-790468544919127713L, token);
            try {
              category = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            index++;
            continue;
          }
          matched = decode(-125040780 - 22890, -125040780 - 21413, (int) token).equalsIgnoreCase(tagName);
        }

        if (matched) {
          Object[] args = Reflection2.packArgs(textToken, element);
          Method method = Reflection2.findMethod(-790468544919127713L, token);
          try {
            value = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          index++;
          continue;
        }

        // The child nodes, not the element itself, are passed with childToken, and a different
        // method id is used, whose List result replaces children.
        if (decode(-125040780 - 22891, -125040780 - 10173, (int) token).equalsIgnoreCase(tagName)) {
          Object[] args = Reflection2.packArgs(childToken, element.getChildNodes());
          Method method = Reflection2.findMethod(-790423532217152485L, token);
          try {
            children = (List) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }

      // The chain below checks required fields one after another, each with its own message. With
      // a positive token and non-zero flag it requires key, then name, then category, then value,
      // in that order. With token 0 only key and then category are checked. The children list is
      // never checked.
      String checked;
      if (token > 0L && flag != 0) {
        if (key == null) {
          throw passThrough(new Exception(decode(-125040780 - 22892, -125040780 - 16924, (int) token)));
        }
        checked = name;
      } else {
        checked = key;
      }

      // For a positive token checked holds name here; for token 0 it holds key. A null raises the
      // second message and checked moves on to category.
      if (token >= 0L && flag != 0) {
        if (checked == null) {
          throw passThrough(new Exception(decode(-125040780 - 22885, -125040780 - 13612, (int) token)));
        }
        checked = category;
      }

      // Skipped for token 0, so with that token category is the value checked at the end rather
      // than value.
      if (token != 0L && flag != 0) {
        if (checked == null) {
          throw passThrough(new Exception(decode(-125040780 - 22886, -125040780 - 9723, (int) token)));
        }
        checked = value;
      }

      // Final check on whichever field the chain left in checked; with a zero flag that is key.
      if (checked == null) {
        throw passThrough(new Exception(decode(-125040780 - 22887, 125040780 + 25783, (int) token)));
      }

      return new ComponentConfig(key, name, category, value, children);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns the node value of the element's first child, for text content; child elements beyond
   * the first are ignored.
   */
  private static String readText(final long token, final Element element) {
    int flag = FlowFlags.secondary();
    Node firstChild = element.getFirstChild();
    String text;
    // A null result is chosen only when the flag is zero and there are no children; the flag comes
    // from FlowFlags.secondary().
    if (flag == 0 && firstChild == null) {
      text = null;
    } else {
      text = firstChild.getNodeValue();
    }
    // With a non-zero flag the text is returned exactly as stored, surrounding whitespace
    // included.
    if (flag != 0) {
      return text;
    }
    // With a zero flag surrounding whitespace is trimmed, so "  abc  " yields "abc", and a null
    // value stays null.
    return text != null ? text.trim() : null;
  }

  /**
   * Joins the three arguments into one 64-bit token and reads a String field of this instance
   * through Reflection2.findField.
   */
  public String getCategory(short high, int middle, short low) {
    try {
      // high fills bits 48 to 63, middle bits 16 to 47 and low bits 0 to 15, so high 1, middle 2,
      // low 3 give 0x0001000000020003. The shifts sign-extend and then drop extra bits, so
      // negative parts do not spill into neighbours.
      return (String) Reflection2.findField(6659180044913464331L,
          (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Passes the caller's token unchanged to Reflection2.findField with a fixed id and casts the
   * field value to String; any failure is rethrown unchecked.
   */
  public String getValue(long token) {
    try {
      return (String) Reflection2.findField(5426915514653158751L, token).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Works like getValue but with its own field id; the token is forwarded as given.
   */
  public String getKey(long token) {
    try {
      return (String) Reflection2.findField(6143920455470364413L, token).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Builds its token from three parts exactly as getCategory does, but looks up a different field
   * id.
   */
  public String getName(short high, int middle, short low) {
    try {
      return (String) Reflection2.findField(6315336646010711354L,
          (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns the field value as a raw List; when it holds the list set by the constructor, changes
   * to it throw UnsupportedOperationException.
   */
  public List getChildren(long token) {
    try {
      return (List) Reflection2.findField(-3661667852001748218L, token).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so each throw site in parse throws the new Exception itself.
   */
  private static Exception passThrough(final Exception exception) {
    return exception;
  }

  /**
   * Maps an id and seed, both mixed with the caller's token, to a cached string. The slot is (id ^
   * token ^ 0x5ed9) & 0xffff and must fall in 0 to 14, or the array access throws. The cache is
   * keyed only by slot, so the first token that decodes a slot fixes the string later calls see.
   */
  private static String decode(int id, int seed, int token) {
    id ^= token;
    int slot = (id ^ 0x5ed9) & '\uffff';
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored char selects a base value from this 256-way switch; a low
      // byte of 255 reaches the default, which gives 1.
      switch (chars[0] & 255) {
        case 0:
          shift = 136;
          break;
        case 1:
          shift = 53;
          break;
        case 2:
          shift = 147;
          break;
        case 3:
          shift = 213;
          break;
        case 4:
          shift = 88;
          break;
        case 5:
          shift = 28;
          break;
        case 6:
          shift = 194;
          break;
        case 7:
          shift = 96;
          break;
        case 8:
          shift = 158;
          break;
        case 9:
          shift = 143;
          break;
        case 10:
          shift = 92;
          break;
        case 11:
          shift = 35;
          break;
        case 12:
          shift = 23;
          break;
        case 13:
          shift = 6;
          break;
        case 14:
          shift = 207;
          break;
        case 15:
          shift = 57;
          break;
        case 16:
          shift = 15;
          break;
        case 17:
          shift = 103;
          break;
        case 18:
          shift = 30;
          break;
        case 19:
          shift = 43;
          break;
        case 20:
          shift = 42;
          break;
        case 21:
          shift = 52;
          break;
        case 22:
          shift = 177;
          break;
        case 23:
          shift = 206;
          break;
        case 24:
          shift = 137;
          break;
        case 25:
          shift = 83;
          break;
        case 26:
          shift = 116;
          break;
        case 27:
          shift = 140;
          break;
        case 28:
          shift = 74;
          break;
        case 29:
          shift = 145;
          break;
        case 30:
          shift = 163;
          break;
        case 31:
          shift = 240;
          break;
        case 32:
          shift = 128;
          break;
        case 33:
          shift = 219;
          break;
        case 34:
          shift = 161;
          break;
        case 35:
          shift = 179;
          break;
        case 36:
          shift = 226;
          break;
        case 37:
          shift = 254;
          break;
        case 38:
          shift = 160;
          break;
        case 39:
          shift = 129;
          break;
        case 40:
          shift = 209;
          break;
        case 41:
          shift = 80;
          break;
        case 42:
          shift = 146;
          break;
        case 43:
          shift = 210;
          break;
        case 44:
          shift = 173;
          break;
        case 45:
          shift = 86;
          break;
        case 46:
          shift = 201;
          break;
        case 47:
          shift = 110;
          break;
        case 48:
          shift = 122;
          break;
        case 49:
          shift = 235;
          break;
        case 50:
          shift = 223;
          break;
        case 51:
          shift = 108;
          break;
        case 52:
          shift = 9;
          break;
        case 53:
          shift = 135;
          break;
        case 54:
          shift = 125;
          break;
        case 55:
          shift = 37;
          break;
        case 56:
          shift = 178;
          break;
        case 57:
          shift = 249;
          break;
        case 58:
          shift = 46;
          break;
        case 59:
          shift = 120;
          break;
        case 60:
          shift = 211;
          break;
        case 61:
          shift = 138;
          break;
        case 62:
          shift = 134;
          break;
        case 63:
          shift = 153;
          break;
        case 64:
          shift = 170;
          break;
        case 65:
          shift = 97;
          break;
        case 66:
          shift = 155;
          break;
        case 67:
          shift = 113;
          break;
        case 68:
          shift = 237;
          break;
        case 69:
          shift = 94;
          break;
        case 70:
          shift = 106;
          break;
        case 71:
          shift = 34;
          break;
        case 72:
          shift = 33;
          break;
        case 73:
          shift = 127;
          break;
        case 74:
          shift = 132;
          break;
        case 75:
          shift = 24;
          break;
        case 76:
          shift = 114;
          break;
        case 77:
          shift = 225;
          break;
        case 78:
          shift = 183;
          break;
        case 79:
          shift = 221;
          break;
        case 80:
          shift = 228;
          break;
        case 81:
          shift = 39;
          break;
        case 82:
          shift = 233;
          break;
        case 83:
          shift = 16;
          break;
        case 84:
          shift = 208;
          break;
        case 85:
          shift = 84;
          break;
        case 86:
          shift = 115;
          break;
        case 87:
          shift = 76;
          break;
        case 88:
          shift = 107;
          break;
        case 89:
          shift = 89;
          break;
        case 90:
          shift = 251;
          break;
        case 91:
          shift = 71;
          break;
        case 92:
          shift = 79;
          break;
        case 93:
          shift = 40;
          break;
        case 94:
          shift = 5;
          break;
        case 95:
          shift = 171;
          break;
        case 96:
          shift = 0;
          break;
        case 97:
          shift = 51;
          break;
        case 98:
          shift = 50;
          break;
        case 99:
          shift = 241;
          break;
        case 100:
          shift = 152;
          break;
        case 101:
          shift = 133;
          break;
        case 102:
          shift = 165;
          break;
        case 103:
          shift = 44;
          break;
        case 104:
          shift = 243;
          break;
        case 105:
          shift = 149;
          break;
        case 106:
          shift = 26;
          break;
        case 107:
          shift = 141;
          break;
        case 108:
          shift = 159;
          break;
        case 109:
          shift = 185;
          break;
        case 110:
          shift = 162;
          break;
        case 111:
          shift = 189;
          break;
        case 112:
          shift = 252;
          break;
        case 113:
          shift = 55;
          break;
        case 114:
          shift = 119;
          break;
        case 115:
          shift = 196;
          break;
        case 116:
          shift = 121;
          break;
        case 117:
          shift = 93;
          break;
        case 118:
          shift = 184;
          break;
        case 119:
          shift = 239;
          break;
        case 120:
          shift = 250;
          break;
        case 121:
          shift = 151;
          break;
        case 122:
          shift = 65;
          break;
        case 123:
          shift = 73;
          break;
        case 124:
          shift = 200;
          break;
        case 125:
          shift = 111;
          break;
        case 126:
          shift = 81;
          break;
        case 127:
          shift = 3;
          break;
        case 128:
          shift = 166;
          break;
        case 129:
          shift = 63;
          break;
        case 130:
          shift = 8;
          break;
        case 131:
          shift = 85;
          break;
        case 132:
          shift = 72;
          break;
        case 133:
          shift = 41;
          break;
        case 134:
          shift = 169;
          break;
        case 135:
          shift = 220;
          break;
        case 136:
          shift = 124;
          break;
        case 137:
          shift = 212;
          break;
        case 138:
          shift = 118;
          break;
        case 139:
          shift = 156;
          break;
        case 140:
          shift = 104;
          break;
        case 141:
          shift = 244;
          break;
        case 142:
          shift = 175;
          break;
        case 143:
          shift = 2;
          break;
        case 144:
          shift = 193;
          break;
        case 145:
          shift = 25;
          break;
        case 146:
          shift = 101;
          break;
        case 147:
          shift = 98;
          break;
        case 148:
          shift = 191;
          break;
        case 149:
          shift = 112;
          break;
        case 150:
          shift = 139;
          break;
        case 151:
          shift = 21;
          break;
        case 152:
          shift = 10;
          break;
        case 153:
          shift = 48;
          break;
        case 154:
          shift = 174;
          break;
        case 155:
          shift = 192;
          break;
        case 156:
          shift = 248;
          break;
        case 157:
          shift = 29;
          break;
        case 158:
          shift = 49;
          break;
        case 159:
          shift = 47;
          break;
        case 160:
          shift = 253;
          break;
        case 161:
          shift = 117;
          break;
        case 162:
          shift = 186;
          break;
        case 163:
          shift = 59;
          break;
        case 164:
          shift = 217;
          break;
        case 165:
          shift = 126;
          break;
        case 166:
          shift = 230;
          break;
        case 167:
          shift = 188;
          break;
        case 168:
          shift = 205;
          break;
        case 169:
          shift = 68;
          break;
        case 170:
          shift = 172;
          break;
        case 171:
          shift = 67;
          break;
        case 172:
          shift = 12;
          break;
        case 173:
          shift = 62;
          break;
        case 174:
          shift = 224;
          break;
        case 175:
          shift = 19;
          break;
        case 176:
          shift = 36;
          break;
        case 177:
          shift = 109;
          break;
        case 178:
          shift = 102;
          break;
        case 179:
          shift = 70;
          break;
        case 180:
          shift = 231;
          break;
        case 181:
          shift = 99;
          break;
        case 182:
          shift = 187;
          break;
        case 183:
          shift = 31;
          break;
        case 184:
          shift = 77;
          break;
        case 185:
          shift = 204;
          break;
        case 186:
          shift = 87;
          break;
        case 187:
          shift = 105;
          break;
        case 188:
          shift = 60;
          break;
        case 189:
          shift = 14;
          break;
        case 190:
          shift = 95;
          break;
        case 191:
          shift = 202;
          break;
        case 192:
          shift = 242;
          break;
        case 193:
          shift = 142;
          break;
        case 194:
          shift = 4;
          break;
        case 195:
          shift = 214;
          break;
        case 196:
          shift = 130;
          break;
        case 197:
          shift = 123;
          break;
        case 198:
          shift = 45;
          break;
        case 199:
          shift = 58;
          break;
        case 200:
          shift = 218;
          break;
        case 201:
          shift = 32;
          break;
        case 202:
          shift = 18;
          break;
        case 203:
          shift = 27;
          break;
        case 204:
          shift = 13;
          break;
        case 205:
          shift = 66;
          break;
        case 206:
          shift = 245;
          break;
        case 207:
          shift = 234;
          break;
        case 208:
          shift = 199;
          break;
        case 209:
          shift = 176;
          break;
        case 210:
          shift = 190;
          break;
        case 211:
          shift = 164;
          break;
        case 212:
          shift = 247;
          break;
        case 213:
          shift = 64;
          break;
        case 214:
          shift = 168;
          break;
        case 215:
          shift = 61;
          break;
        case 216:
          shift = 20;
          break;
        case 217:
          shift = 78;
          break;
        case 218:
          shift = 7;
          break;
        case 219:
          shift = 22;
          break;
        case 220:
          shift = 75;
          break;
        case 221:
          shift = 131;
          break;
        case 222:
          shift = 56;
          break;
        case 223:
          shift = 69;
          break;
        case 224:
          shift = 11;
          break;
        case 225:
          shift = 91;
          break;
        case 226:
          shift = 255;
          break;
        case 227:
          shift = 150;
          break;
        case 228:
          shift = 144;
          break;
        case 229:
          shift = 181;
          break;
        case 230:
          shift = 180;
          break;
        case 231:
          shift = 90;
          break;
        case 232:
          shift = 182;
          break;
        case 233:
          shift = 167;
          break;
        case 234:
          shift = 157;
          break;
        case 235:
          shift = 17;
          break;
        case 236:
          shift = 54;
          break;
        case 237:
          shift = 154;
          break;
        case 238:
          shift = 216;
          break;
        case 239:
          shift = 203;
          break;
        case 240:
          shift = 236;
          break;
        case 241:
          shift = 246;
          break;
        case 242:
          shift = 222;
          break;
        case 243:
          shift = 100;
          break;
        case 244:
          shift = 195;
          break;
        case 245:
          shift = 38;
          break;
        case 246:
          shift = 238;
          break;
        case 247:
          shift = 82;
          break;
        case 248:
          shift = 229;
          break;
        case 249:
          shift = 232;
          break;
        case 250:
          shift = 215;
          break;
        case 251:
          shift = 197;
          break;
        case 252:
          shift = 198;
          break;
        case 253:
          shift = 148;
          break;
        case 254:
          shift = 227;
          break;
        default:
          shift = 1;
      }

      int base = shift;
      // The even-position key is the low byte of seed ^ token minus the base, wrapped into 0 to
      // 255; a low byte of 10 with base 20 gives -10, which becomes 246.
      int evenKey = ((seed ^= token) & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey;
      // The odd-position key does the same with bits 8 to 15 of the mixed seed; the empty loop
      // adds 256 until the value is no longer negative.
      for (oddKey = ((seed & '\uffff') >>> 8) - base; oddKey < 0; oddKey += 256) {
      }

      // Even and odd positions use separate rolling keys. Each key changes after every use, so a
      // char's output depends on all earlier chars of the same parity.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The next key combines the char just produced with the old key rotated left by five
          // within a byte; key 1 gives 32, and a produced char of 65 makes the next key 65 ^ 32 =
          // 97.
          evenKey = (chars[i] ^ (evenKey << 5 | evenKey >>> 3)) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = (chars[i] ^ (oddKey << 5 | oddKey >>> 3)) & 255;
        }
      }

      // Interned and stored, so later calls for this slot return the same instance without
      // repeating the work.
      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T is erased, so the throwable leaves as-is even when checked. The
   * RuntimeException return type lets callers write throw sneakyThrow(x), and a value is never
   * actually returned.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
