/*
 * Builds an immutable record of four strings and a list of ConsentItem values from a DOM node
 * list, matching element tag names case-insensitively against strings returned by decode. parse
 * walks the list once and hands each matching element to a Method obtained from oy.d, with
 * arguments made by oy.a. It then checks the collected strings for null in a fixed order that
 * depends on the key's sign and on FlowState.current(), and finally calls the private constructor.
 * parseItems turns matching child elements into ConsentItem objects built from their attributes,
 * and textOf reads an element's first child text. decode reads the encoded table filled by the
 * static initializer and memoises each result in cache, so every method that calls decode shares
 * both arrays.
 */
package com.jetbrains.config;

import com.intellij.ide.C.K.oy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Values read from a list of XML nodes.
 */
public class ConfigRecord {
  private final String name;
  private final String version;
  private final String source;
  private final String url;
  /**
   * Read-only view set once in the constructor; getItems reaches it through oy.c rather than by
   * direct access.
   */
  private final List<ConsentItem> items;
  /**
   * Filled once by the static initializer with 15 interned strings; decode reads entries from it
   * by index.
   */
  private static final String[] encoded;
  /**
   * Same length as encoded; an entry stays null until decode first computes that index, and is
   * then reused.
   */
  private static final String[] cache;

  static {
    // Fifteen slots, one per chunk across both packed parts; count is the next free slot.
    String[] table = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // '\b' is char 8, so the first chunk is eight characters long; later chunk lengths come from
    // the packed text itself.
    char chunkLength = '\b';
    // Starts at -1 because the loop increments it before the first substring, so the first chunk
    // begins at index 0.
    int offset = -1;
    // The first part is unmasked with seed 14 and the second with seed 15.
    int seed = 14;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats every seven positions; for example, position 0 of the first part is
        // XORed with 14 ^ 2 = 12, and position 7 reuses the same value.
        switch (pos % 7) {
          case 0:
            mask = 2;
            break;
          case 1:
            mask = 67;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 15;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 45;
            break;
          default:
            mask = 100;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interned so that equal strings share one instance; count advances once per chunk.
      table[count++] = new String(chars).intern();
      // After the chunk, offset points at the character that follows it, and that character gives
      // the next chunk's length; the offset++ at the loop top then steps past this length
      // character.
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Running out of the first part switches to the second; running out of the second publishes
      // the table and allocates the matching cache.
      if (secondPart) {
        encoded = table;
        cache = new String[15];
        break;
      }
      // Resets the scan for the second part with its own first chunk length ('%' is 37) and seed.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '%';
      offset = -1;
      seed = 15;
      secondPart = true;
    }
  }

  /**
   * Callers reach this only through parse, which passes str1 to str4 in field order. The list is
   * wrapped, not copied, so later changes to the list passed in still show through.
   */
  private ConfigRecord(String name, String version, String source, String url, List<ConsentItem> items) {
    this.name = name;
    this.version = version;
    this.source = source;
    this.url = url;
    this.items = Collections.unmodifiableList(items);
  }

  /**
   * The key is narrowed to int as the salt for every decode call, and its sign and zero value also
   * pick branches below.
   */
  private static List<ConsentItem> parseItems(long key, NodeList nodeList) {
    // A null result stops the scan at the first node, so the method returns whatever has been
    // collected, which is an empty list in that case.
    String[] flags = FlowState.current();
    List<ConsentItem> arrayList1 = new ArrayList<ConsentItem>();
    int i = 0;
    while (i < nodeList.getLength()) {
      Node node = nodeList.item(i);
      if (flags == null) {
        break;
      }
      // Text, comment and other non-element nodes are skipped by falling through to the index
      // step.
      if (node instanceof Element) {
        Element element = (Element) node;
        if (decode(-5767080 + -(char) -23033, -5767080 + -(char) -28110, (int) key)
            .equalsIgnoreCase(element.getTagName())) {
          String option = element.getAttribute(decode(-5767080 + -(char) -23032,
              -5767080 + -(char) -27914, (int) key));
          // fallback means the option is replaced by a second attribute; skip drops the element
          // entirely. For example, with a positive key, "true" (in any case) takes the fallback
          // attribute, while "no" or "false" skips the element.
          boolean fallback;
          boolean skip = false;
          // A standard DOM getAttribute returns an empty string, not null, for a missing
          // attribute, so the empty-string branch is the one that usually handles absence.
          if (option == null) {
            fallback = true;
          } else if (key < 0L) {
            fallback = false;
          } else if (option.isEmpty()) {
            fallback = true;
          } else if (key == 0L) {
            fallback = false;
          } else if (Boolean.parseBoolean(option)) {
            fallback = true;
          } else {
            fallback = false;
            skip = true;
          }
          if (!skip) {
            if (fallback) {
              option = element.getAttribute(decode(-5767080 + -(char) -23035, -5767080 + -(char) -18774,
                  (int) key));
            }
            // Read even when the option is dropped, because text is a required argument of every
            // ConsentItem added below.
            String text = element.getAttribute(decode(-5767080 + -(char) -23034,
                -5767080 + -(char) -1054, (int) key));
            // a key that is not positive stays on the same node
            if (key <= 0L) {
              continue;
            }
            // Both values must be non-null; with a standard DOM an absent attribute comes back as
            // an empty string, so the item is still added.
            if (option != null && text != null) {
              // Arguments go in the order option, two further attributes, then text; the text is
              // the last constructor argument, not the second.
              arrayList1.add(new ConsentItem(option,
                  element.getAttribute(decode(-5767080 + -(char) -23037, 5767080 + (char) -24447,
                      (int) key)),
                  element.getAttribute(decode(-5767080 + -(char) -23036, 5767080 + (char) -26342,
                      (int) key)), text));
            }
          }
        }
      }
      // The index advances only here, so any branch that reaches this line moves on to the next
      // node.
      i++;
    }
    return arrayList1;
  }

  /**
   * paramLong both salts every decode and oy call and, through its sign, steers the loop and the
   * null checks that follow.
   */
  public static ConfigRecord parse(NodeList paramNodeList, long paramLong) throws Exception {
    try {
      // Two keys derived by XOR with fixed constants: textKey goes with each single-text element,
      // itemsKey with the child list.
      long textKey = paramLong ^ 0x13b1680c6256L;
      long itemsKey = paramLong ^ 0x58e066fe3d71L;
      String str1 = null;
      String str2 = null;
      String[] flags = FlowState.current();
      String str3 = null;
      String str4 = null;
      // Stays this empty immutable list when no element matches the items tag.
      List items = Collections.emptyList();
      int i = 0;
      boolean interrupted = false;

      while (i < paramNodeList.getLength()) {
        Node node = paramNodeList.item(i);
        // With a non-negative key, a null flags array ends the scan and marks it interrupted,
        // which changes which string the checks below start from.
        if (paramLong >= 0L && flags == null) {
          interrupted = true;
          break;
        }
        // a negative key stays on the same node
        if (paramLong < 0L) {
          if (flags != null) {
            continue;
          }
          break;
        }
        if (node instanceof Element) {
          Element element = (Element) node;
          String str = element.getTagName();
          // Each branch stores into its own local, so when a tag appears twice, the later
          // element's value replaces the earlier one.
          if (decode(-1722128730 + -(char) -128, -1722259800 - -(char) -8034, (int) paramLong)
              .equalsIgnoreCase(str)) {
            // The four text branches share the same oy.d id and differ only in which local
            // receives the result.
            Object[] args = oy.a(textKey, element);
            Method method = oy.d(-5326678575970079267L, paramLong);
            try {
              str1 = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              // Unwraps the reflective wrapper, so the outer catch rethrows the callee's own
              // exception rather than an InvocationTargetException.
              throw e.getTargetException();
            }
          } else if (decode(-1722128730 + -(char) -129, 1722259800 - (char) -3528, (int) paramLong)
              .equalsIgnoreCase(str)) {
            Object[] args = oy.a(textKey, element);
            Method method = oy.d(-5326678575970079267L, paramLong);
            try {
              str2 = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decode(-1722128730 + -(char) -130, 1722259800 - (char) -21284, (int) paramLong)
              .equalsIgnoreCase(str)) {
            Object[] args = oy.a(textKey, element);
            Method method = oy.d(-5326678575970079267L, paramLong);
            try {
              str3 = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decode(-1722128730 + -(char) -131, -1722259800 - -(char) -23335, (int) paramLong)
              .equalsIgnoreCase(str)) {
            Object[] args = oy.a(textKey, element);
            Method method = oy.d(-5326678575970079267L, paramLong);
            try {
              str4 = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decode(-1722128730 + -(char) -132, -1722128730 + -(char) -2194, (int) paramLong)
              .equalsIgnoreCase(str)) {
            // Unlike the text branches, this passes the element's child nodes with itemsKey and a
            // different oy.d id, and expects a List back.
            Object[] args = oy.a(itemsKey, element.getChildNodes());
            Method method = oy.d(-5326728054894953600L, paramLong);
            try {
              items = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        i++;
      }

      // The checks run as a chain in which each passed check loads the next string. With a
      // positive key and non-null flags, str1, str2, str3 and str4 are each required in turn, and
      // each has its own decoded message. With key 0 and non-null flags, only str1 (at 256) and
      // str4 (at 261) are checked.
      String current;
      if (interrupted) {
        // An interrupted scan happens only when flags is null, so the two flags-guarded blocks are
        // skipped and only str2 is checked, at 261.
        current = str2;
      } else {
        current = str1;
        if (paramLong > 0L && flags != null) {
          if (current == null) {
            throw new Exception(decode(-1722128730 + -(char) -133, -1722259800 - -(char) -8127,
                (int) paramLong));
          }
          current = str2;
        }
      }
      if (paramLong > 0L && flags != null) {
        if (current == null) {
          throw new Exception(decode(-1722128730 + -(char) -134,
              1722259800 - (char) -22723, (int) paramLong));
        }
        current = str3;
      }
      if (flags != null) {
        if (current == null) {
          throw new Exception(decode(-1722128730 + -(char) -135, 1722259800 - (char) -12778, (int) paramLong));
        }
        current = str4;
      }
      // Last check in the chain: it applies to whichever string the branches above left in
      // current.
      if (current == null) {
        throw new Exception(decode(-1722128730 + -(char) -136, -1722259800 - -(char) -17574, (int) paramLong));
      }
      // Strings that were not required on the chosen path may be null in the record.
      return new ConfigRecord(str1, str2, str3, str4, items);
    } catch (Throwable thrown) {
      // sneakyThrow rethrows the Throwable unchanged, so checked exceptions escape without being
      // wrapped even though the method declares only Exception.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Only the first child is read, so text split across several child nodes (for example around a
   * comment) yields just its first piece.
   */
  private static String textOf(long key, Element element) {
    String[] flags = FlowState.current();
    Node node = element.getFirstChild();
    String str;
    // With non-null flags, an element with no children gives null instead of a value.
    if (flags != null && node == null) {
      str = null;
    } else {
      str = node.getNodeValue();
    }
    // With null flags the value is returned untrimmed; otherwise surrounding whitespace is
    // removed.
    if (flags == null) {
      return str;
    }
    return str != null ? str.trim() : null;
  }

  /**
   * Packs the three parts into one long key: high fills bits 32 to 63, middle bits 16 to 31, and
   * low bits 0 to 15. For example, high 1, middle 2 and low 3 give 0x0000000100020003. The shift
   * left then unsigned shift right drops sign extension, so a middle of -1 adds only 0xFFFF0000.
   */
  public String getSource(int high, short middle, int low) {
    try {
      // The String returned is whatever the object from oy.c yields for this record, not a direct
      // read of the source field.
      return (String) oy.c(-8967096736429942947L,
          (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes its key to oy.c unchanged, unlike getSource, which assembles the key from three parts.
   */
  public String getVersion(long paramLong) {
    try {
      return (String) oy.c(1743785794481121037L, paramLong).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getName(long paramLong) {
    try {
      return (String) oy.c(-1600576533467596096L, paramLong).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getUrl(long paramLong) {
    try {
      return (String) oy.c(7878352023434452813L, paramLong).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a raw List; whatever oy.c's object yields for this record is cast without an
   * element-type check.
   */
  public List getItems(long paramLong) {
    try {
      return (List) oy.c(6260069883114750913L, paramLong).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Results are cached by index alone, so a later call that lands on the same index returns the
   * first string computed there, whatever key it passes.
   */
  private static String decode(int id, int key, int salt) {
    // Only the low 16 bits of id ^ salt ^ 0xffffd4ee are kept, and they must fall in 0 to 14 to
    // address the 15-entry tables.
    int index = (id ^ salt ^ 0xffffd4ee) & 0xffff;
    if (ConfigRecord.cache[index] == null) {
      char[] chars = encoded[index].toCharArray();
      int base;
      // The low byte of the first stored character picks base from a 256-way table, and default
      // covers value 255. The first character is itself then XORed in the loop below like the
      // others.
      switch (chars[0] & 0xff) {
        case 0:
          base = 102;
          break;
        case 1:
          base = 41;
          break;
        case 2:
          base = 164;
          break;
        case 3:
          base = 129;
          break;
        case 4:
          base = 192;
          break;
        case 5:
          base = 221;
          break;
        case 6:
          base = 69;
          break;
        case 7:
          base = 121;
          break;
        case 8:
          base = 165;
          break;
        case 9:
          base = 231;
          break;
        case 10:
          base = 1;
          break;
        case 11:
          base = 243;
          break;
        case 12:
          base = 89;
          break;
        case 13:
          base = 146;
          break;
        case 14:
          base = 177;
          break;
        case 15:
          base = 117;
          break;
        case 16:
          base = 114;
          break;
        case 17:
          base = 153;
          break;
        case 18:
          base = 226;
          break;
        case 19:
          base = 40;
          break;
        case 20:
          base = 4;
          break;
        case 21:
          base = 173;
          break;
        case 22:
          base = 78;
          break;
        case 23:
          base = 230;
          break;
        case 24:
          base = 123;
          break;
        case 25:
          base = 31;
          break;
        case 26:
          base = 190;
          break;
        case 27:
          base = 10;
          break;
        case 28:
          base = 131;
          break;
        case 29:
          base = 147;
          break;
        case 30:
          base = 27;
          break;
        case 31:
          base = 86;
          break;
        case 32:
          base = 166;
          break;
        case 33:
          base = 233;
          break;
        case 34:
          base = 52;
          break;
        case 35:
          base = 180;
          break;
        case 36:
          base = 197;
          break;
        case 37:
          base = 107;
          break;
        case 38:
          base = 109;
          break;
        case 39:
          base = 157;
          break;
        case 40:
          base = 170;
          break;
        case 41:
          base = 174;
          break;
        case 42:
          base = 90;
          break;
        case 43:
          base = 206;
          break;
        case 44:
          base = 139;
          break;
        case 45:
          base = 205;
          break;
        case 46:
          base = 111;
          break;
        case 47:
          base = 13;
          break;
        case 48:
          base = 169;
          break;
        case 49:
          base = 208;
          break;
        case 50:
          base = 108;
          break;
        case 51:
          base = 115;
          break;
        case 52:
          base = 63;
          break;
        case 53:
          base = 0;
          break;
        case 54:
          base = 71;
          break;
        case 55:
          base = 12;
          break;
        case 56:
          base = 100;
          break;
        case 57:
          base = 58;
          break;
        case 58:
          base = 247;
          break;
        case 59:
          base = 253;
          break;
        case 60:
          base = 199;
          break;
        case 61:
          base = 194;
          break;
        case 62:
          base = 167;
          break;
        case 63:
          base = 25;
          break;
        case 64:
          base = 101;
          break;
        case 65:
          base = 138;
          break;
        case 66:
          base = 136;
          break;
        case 67:
          base = 181;
          break;
        case 68:
          base = 122;
          break;
        case 69:
          base = 237;
          break;
        case 70:
          base = 159;
          break;
        case 71:
          base = 248;
          break;
        case 72:
          base = 214;
          break;
        case 73:
          base = 104;
          break;
        case 74:
          base = 19;
          break;
        case 75:
          base = 220;
          break;
        case 76:
          base = 98;
          break;
        case 77:
          base = 43;
          break;
        case 78:
          base = 68;
          break;
        case 79:
          base = 91;
          break;
        case 80:
          base = 38;
          break;
        case 81:
          base = 26;
          break;
        case 82:
          base = 75;
          break;
        case 83:
          base = 134;
          break;
        case 84:
          base = 245;
          break;
        case 85:
          base = 128;
          break;
        case 86:
          base = 202;
          break;
        case 87:
          base = 185;
          break;
        case 88:
          base = 246;
          break;
        case 89:
          base = 88;
          break;
        case 90:
          base = 11;
          break;
        case 91:
          base = 162;
          break;
        case 92:
          base = 103;
          break;
        case 93:
          base = 70;
          break;
        case 94:
          base = 57;
          break;
        case 95:
          base = 227;
          break;
        case 96:
          base = 79;
          break;
        case 97:
          base = 222;
          break;
        case 98:
          base = 255;
          break;
        case 99:
          base = 210;
          break;
        case 100:
          base = 191;
          break;
        case 101:
          base = 132;
          break;
        case 102:
          base = 178;
          break;
        case 103:
          base = 133;
          break;
        case 104:
          base = 135;
          break;
        case 105:
          base = 97;
          break;
        case 106:
          base = 65;
          break;
        case 107:
          base = 196;
          break;
        case 108:
          base = 72;
          break;
        case 109:
          base = 149;
          break;
        case 110:
          base = 50;
          break;
        case 111:
          base = 234;
          break;
        case 112:
          base = 130;
          break;
        case 113:
          base = 94;
          break;
        case 114:
          base = 207;
          break;
        case 115:
          base = 2;
          break;
        case 116:
          base = 23;
          break;
        case 117:
          base = 160;
          break;
        case 118:
          base = 212;
          break;
        case 119:
          base = 127;
          break;
        case 120:
          base = 142;
          break;
        case 121:
          base = 228;
          break;
        case 122:
          base = 44;
          break;
        case 123:
          base = 96;
          break;
        case 124:
          base = 156;
          break;
        case 125:
          base = 229;
          break;
        case 126:
          base = 168;
          break;
        case 127:
          base = 238;
          break;
        case 128:
          base = 17;
          break;
        case 129:
          base = 64;
          break;
        case 130:
          base = 22;
          break;
        case 131:
          base = 125;
          break;
        case 132:
          base = 161;
          break;
        case 133:
          base = 29;
          break;
        case 134:
          base = 224;
          break;
        case 135:
          base = 42;
          break;
        case 136:
          base = 184;
          break;
        case 137:
          base = 32;
          break;
        case 138:
          base = 119;
          break;
        case 139:
          base = 239;
          break;
        case 140:
          base = 116;
          break;
        case 141:
          base = 241;
          break;
        case 142:
          base = 204;
          break;
        case 143:
          base = 195;
          break;
        case 144:
          base = 51;
          break;
        case 145:
          base = 183;
          break;
        case 146:
          base = 240;
          break;
        case 147:
          base = 34;
          break;
        case 148:
          base = 148;
          break;
        case 149:
          base = 223;
          break;
        case 150:
          base = 81;
          break;
        case 151:
          base = 235;
          break;
        case 152:
          base = 47;
          break;
        case 153:
          base = 53;
          break;
        case 154:
          base = 60;
          break;
        case 155:
          base = 7;
          break;
        case 156:
          base = 87;
          break;
        case 157:
          base = 150;
          break;
        case 158:
          base = 67;
          break;
        case 159:
          base = 151;
          break;
        case 160:
          base = 73;
          break;
        case 161:
          base = 83;
          break;
        case 162:
          base = 24;
          break;
        case 163:
          base = 76;
          break;
        case 164:
          base = 126;
          break;
        case 165:
          base = 28;
          break;
        case 166:
          base = 61;
          break;
        case 167:
          base = 254;
          break;
        case 168:
          base = 213;
          break;
        case 169:
          base = 16;
          break;
        case 170:
          base = 82;
          break;
        case 171:
          base = 152;
          break;
        case 172:
          base = 54;
          break;
        case 173:
          base = 105;
          break;
        case 174:
          base = 106;
          break;
        case 175:
          base = 120;
          break;
        case 176:
          base = 45;
          break;
        case 177:
          base = 163;
          break;
        case 178:
          base = 155;
          break;
        case 179:
          base = 193;
          break;
        case 180:
          base = 186;
          break;
        case 181:
          base = 158;
          break;
        case 182:
          base = 46;
          break;
        case 183:
          base = 244;
          break;
        case 184:
          base = 80;
          break;
        case 185:
          base = 9;
          break;
        case 186:
          base = 154;
          break;
        case 187:
          base = 85;
          break;
        case 188:
          base = 251;
          break;
        case 189:
          base = 188;
          break;
        case 190:
          base = 242;
          break;
        case 191:
          base = 201;
          break;
        case 192:
          base = 84;
          break;
        case 193:
          base = 30;
          break;
        case 194:
          base = 218;
          break;
        case 195:
          base = 137;
          break;
        case 196:
          base = 211;
          break;
        case 197:
          base = 249;
          break;
        case 198:
          base = 236;
          break;
        case 199:
          base = 39;
          break;
        case 200:
          base = 37;
          break;
        case 201:
          base = 216;
          break;
        case 202:
          base = 175;
          break;
        case 203:
          base = 8;
          break;
        case 204:
          base = 33;
          break;
        case 205:
          base = 232;
          break;
        case 206:
          base = 225;
          break;
        case 207:
          base = 5;
          break;
        case 208:
          base = 187;
          break;
        case 209:
          base = 3;
          break;
        case 210:
          base = 77;
          break;
        case 211:
          base = 35;
          break;
        case 212:
          base = 171;
          break;
        case 213:
          base = 140;
          break;
        case 214:
          base = 36;
          break;
        case 215:
          base = 74;
          break;
        case 216:
          base = 198;
          break;
        case 217:
          base = 179;
          break;
        case 218:
          base = 15;
          break;
        case 219:
          base = 18;
          break;
        case 220:
          base = 219;
          break;
        case 221:
          base = 62;
          break;
        case 222:
          base = 203;
          break;
        case 223:
          base = 21;
          break;
        case 224:
          base = 250;
          break;
        case 225:
          base = 144;
          break;
        case 226:
          base = 112;
          break;
        case 227:
          base = 92;
          break;
        case 228:
          base = 20;
          break;
        case 229:
          base = 48;
          break;
        case 230:
          base = 217;
          break;
        case 231:
          base = 56;
          break;
        case 232:
          base = 113;
          break;
        case 233:
          base = 182;
          break;
        case 234:
          base = 252;
          break;
        case 235:
          base = 14;
          break;
        case 236:
          base = 124;
          break;
        case 237:
          base = 200;
          break;
        case 238:
          base = 215;
          break;
        case 239:
          base = 93;
          break;
        case 240:
          base = 49;
          break;
        case 241:
          base = 141;
          break;
        case 242:
          base = 118;
          break;
        case 243:
          base = 95;
          break;
        case 244:
          base = 55;
          break;
        case 245:
          base = 189;
          break;
        case 246:
          base = 110;
          break;
        case 247:
          base = 66;
          break;
        case 248:
          base = 99;
          break;
        case 249:
          base = 6;
          break;
        case 250:
          base = 172;
          break;
        case 251:
          base = 59;
          break;
        case 252:
          base = 176;
          break;
        case 253:
          base = 145;
          break;
        case 254:
          base = 143;
          break;
        default:
          base = 209;
          break;
      }
      // The low byte of key ^ salt seeds the even positions and the next byte seeds the odd
      // positions, each reduced by base modulo 256. For example, a low byte of 10 with base 41
      // gives 10 - 41 = -31, which becomes 225.
      int mixed = key ^ salt;
      int even = (mixed & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions each keep their own 8-bit state. After each character, that state
      // is rotated right by three and XORed with the character just produced. For example, 225
      // rotated gives 60 before the XOR, so every output depends on the earlier outputs of the
      // same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Stored interned, so repeated lookups return one shared instance.
      ConfigRecord.cache[index] = new String(chars).intern();
    }
    return ConfigRecord.cache[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked exceptions pass without being
   * declared. The RuntimeException return type lets callers write throw sneakyThrow(...) and end
   * the path for the compiler.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so no runtime type check happens and the original Throwable is
    // thrown as it is.
    throw (T) thrown;
  }
}
