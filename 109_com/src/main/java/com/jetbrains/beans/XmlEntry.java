/*
 * Builds an immutable record of four strings and an item list from a list of DOM nodes. parseEntry
 * walks the sibling elements and compares each tag name, ignoring case, with strings recovered by
 * decrypt. It reads matching elements through methods that ReflectionHelper resolves and invokes
 * with a null receiver, and hands one element's children to a further resolved method that yields
 * the item list. parseItems turns matching child elements into XmlItem objects from their
 * attributes. decrypt recovers strings lazily from a table that the static initializer fills once,
 * and the key passed to it also decides which table slot is read.
 */
package com.jetbrains.beans;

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
 * Instances are created only by parseEntry through the private constructor, and the fields never
 * change after that.
 */
public class XmlEntry {
  private final String name;
  private final String value;
  private final String key;
  private final String defaultValue;
  private final List<XmlItem> items;
  /**
   * Both arrays hold 15 slots, and decrypt reads slot i of the first and caches its result in slot
   * i of the second, so any index decrypt computes must fall in 0 to 14 or the array access
   * throws.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  private XmlEntry(String name, String value, String key, String defaultValue, List<XmlItem> items) {
    this.name = name;
    this.value = value;
    this.key = key;
    this.defaultValue = defaultValue;
    // The list is wrapped in a read-only view, so holders of an XmlEntry cannot add or remove
    // items through it.
    this.items = Collections.unmodifiableList(items);
  }

  /**
   * Scans the given nodes and collects one XmlItem per qualifying element, in document order. The
   * sign of d steers several branches below, and its low 32 bits are the key for every decrypt
   * call, so the same d must reach all of them.
   */
  private static List parseItems(NodeList nodes, long d) {
    String[] flags = ControlFlags.current();
    List<XmlItem> items = new ArrayList();

    int i = 0;
    while (i < nodes.getLength()) {
      Node node = nodes.item(i);
      // When ControlFlags.current() returned a non-null value, the scan stops before any node is
      // read and the returned list is empty.
      if (flags != null) {
        break;
      }

      // Text, comment and other non-element nodes are passed over; only elements whose tag equals
      // the recovered name, ignoring case, are turned into items.
      if (node instanceof Element) {
        Element e = (Element)node;
        if (decrypt(-1441901070 + -(char)-32441, 1441901070 + (char)-21994, (int)d).equalsIgnoreCase(e.getTagName())) {
          // One attribute decides where the key comes from. For positive d, an empty value or any
          // casing of "true" reads a second attribute as the key, and any other value skips the
          // element. For example, with d = 5, "TRUE" reads the key attribute and "no" skips to the
          // next node. For d of zero or below, a non-empty value is itself used as the key.
          String flag = e.getAttribute(decrypt(-1441901070 + -(char)-32440, -1441901070 - 22731, (int)d));
          String key;
          if (flag == null) {
            key = e.getAttribute(decrypt(-1441901070 + -(char)-32439, -1441901070 + -(char)-26893, (int)d));
          } else if (d < 0L) {
            key = flag;
          } else if (flag.isEmpty()) {
            key = e.getAttribute(decrypt(-1441901070 + -(char)-32439, -1441901070 + -(char)-26893, (int)d));
          } else if (d <= 0L) {
            key = flag;
          } else if (Boolean.parseBoolean(flag)) {
            key = e.getAttribute(decrypt(-1441901070 + -(char)-32439, -1441901070 + -(char)-26893, (int)d));
          } else {
            ++i;
            continue;
          }

          // The name is read from its own attribute, separate from the key.
          String name = e.getAttribute(decrypt(-1441901070 + -(char)-32438, -1441901070 + -(char)-28526, (int)d));

          if (d < 0L) {
            // the same node is visited again without advancing
            continue;
          }

          // An item is added only when both key and name are non-null, and the XmlItem constructor
          // receives key, two further attributes, then name, in that order.
          if (key != null && name != null) {
            items.add(new XmlItem(key, e.getAttribute(decrypt(-1441901070 + -(char)-32445, 1441901070 + (char)-27473, (int)d)), e.getAttribute(decrypt(-1441901070 + -(char)-32444, -1441901070 + -(char)-23736, (int)d)), name));
          }
        }
      }

      ++i;
    }

    return items;
  }

  /**
   * Reads the name, value, key and default value from text-bearing elements, and the items from
   * one container element, then checks that the required ones were found. pw1 and pw2 are packed
   * into one long d.
   */
  public static XmlEntry parseEntry(NodeList nodes, int pw1, int pw2) throws Exception {
    try {
      String[] flags = ControlFlags.current();
      // pw1 fills the high 32 bits and pw2 the low 32. The shift pair clears the sign extension of
      // pw2, so pw1 = 1 and pw2 = -1 give 0x00000001FFFFFFFF rather than -1.
      long d = (long)pw1 << 32 | (long)pw2 << 32 >>> 32;
      // Each derived key is d XORed with a fixed constant. nameKey goes to every text read and
      // itemsKey to the item read, while d itself goes to findMethod and to decrypt.
      long nameKey = d ^ 0x6b5b5595b7e9L;
      long itemsKey = d ^ 0x37c64fc355d7L;
      String name = null;
      String value = null;
      String key = null;
      String defaultValue = null;
      // If no item container element is met, the entry keeps this immutable empty list.
      List<XmlItem> items = Collections.emptyList();
      boolean skipNameCheck = false;

      int i = 0;
      while (i < nodes.getLength()) {
        Node node = nodes.item(i);

        try {
          // A non-null value from ControlFlags.current() ends the scan at once, and skipNameCheck
          // records whether pw2 was zero or below, which later picks the first field to check.
          if (flags != null) {
            skipNameCheck = pw2 <= 0;
            break;
          }

          if (pw1 < 0) {
            // the same node is visited again without advancing
            continue;
          }

          if (!(node instanceof Element)) {
            ++i;
            continue;
          }

          Element e = (Element)node;
          String what = e.getTagName();
          // foundPw is recomputed against the next tag only inside each guarded block. The tag
          // that a later branch effectively tests therefore depends on whether pw1 and pw2 let the
          // earlier comparisons run.
          boolean foundPw = decrypt(-439477710 - -26440, -439477710 - -(char)-22638, (int)d).equalsIgnoreCase(what);

          if (pw1 > 0) {
            if (foundPw) {
              // All four text fields are read through the same method id with the same nameKey and
              // element arguments. A later element with the same tag overwrites an earlier one, so
              // the last occurrence wins.
              Object[] args = ReflectionHelper.packTextArgs(nameKey, e);
              Method method = ReflectionHelper.findMethod(-7461315035615427239L, d);

              try {
                name = (String)method.invoke((Object)null, args);
              } catch (InvocationTargetException ex) {
                // Unwrapping makes the exception raised inside the invoked method surface itself.
                // The outer handlers then pass it on unchanged instead of as an
                // InvocationTargetException.
                throw ex.getTargetException();
              }

              ++i;
              continue;
            }

            foundPw = decrypt(-439477710 - -26441, 439477710 - (char)-29917, (int)d).equalsIgnoreCase(what);
          }

          if (pw1 > 0) {
            if (foundPw) {
              Object[] args = ReflectionHelper.packTextArgs(nameKey, e);
              Method method = ReflectionHelper.findMethod(-7461315035615427239L, d);

              try {
                value = (String)method.invoke((Object)null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              ++i;
              continue;
            }

            foundPw = decrypt(-439477710 - -26434, -439477710 - -(char)-8619, (int)d).equalsIgnoreCase(what);
          }

          if (pw2 <= 0) {
            if (foundPw) {
              Object[] args = ReflectionHelper.packTextArgs(nameKey, e);
              Method method = ReflectionHelper.findMethod(-7461315035615427239L, d);

              try {
                key = (String)method.invoke((Object)null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              ++i;
              continue;
            }

            foundPw = decrypt(-439477710 - -26435, 439477710 - 27711, (int)d).equalsIgnoreCase(what);
          }

          if (foundPw) {
            Object[] args = ReflectionHelper.packTextArgs(nameKey, e);
            Method method = ReflectionHelper.findMethod(-7461315035615427239L, d);

            try {
              defaultValue = (String)method.invoke((Object)null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            ++i;
            continue;
          }

          foundPw = decrypt(-439477710 - -26436, -439477710 - -(char)-30035, (int)d).equalsIgnoreCase(what);
          if (foundPw) {
            // The container's child nodes and itemsKey are packed for a second method id, and that
            // call's result becomes the item list as a raw List.
            Object[] args = ReflectionHelper.packItemsArgs(e.getChildNodes(), itemsKey);
            Method method = ReflectionHelper.findMethod(-7461065463535020452L, d);

            try {
              items = (List)method.invoke((Object)null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          // The items branch has no continue of its own, so the index advances here after it.
          ++i;
        } catch (Exception err) {
          // passThrough returns its argument, so the caught exception is rethrown as it is.
          throw passThrough(err);
        }
      }

      // the first required value to check depends on how the loop ended
      String required;
      // The checks run in stages, each testing one field and then moving required on to the next.
      // With pw1 = 1, pw2 = 0 and flags null, name must be non-null to pass this step and required
      // becomes value. The next stage checks value and moves to key, the one after checks key and
      // moves to defaultValue, and the last step checks defaultValue, so all four are required in
      // that order.
      if (skipNameCheck) {
        required = value;
      } else if (pw1 <= 0 || pw2 > 0 || flags != null) {
        required = name;
      } else if (name != null) {
        required = value;
      } else {
        throw new Exception(decrypt(-439477710 - -26437, 439477710 - (char)-23707, (int)d));
      }

      // This stage runs only for non-negative pw1 with flags null.
      if (pw1 >= 0 && flags == null) {
        if (required == null) {
          throw new Exception(decrypt(-439477710 - -26430, 439477710 - (char)-19805, (int)d));
        }
        required = key;
      }

      // This stage runs when pw1 is negative or pw2 is zero or below, again only with flags null.
      if ((pw1 < 0 || pw2 <= 0) && flags == null) {
        if (required == null) {
          throw new Exception(decrypt(-439477710 - -26431, -439477710 - -(char)-11532, (int)d));
        }
        required = defaultValue;
      }

      try {
        if (required == null) {
          throw new Exception(decrypt(-439477710 - -26432, -439477710 - -29859, (int)d));
        }
      } catch (Exception err) {
        throw passThrough(err);
      }

      return new XmlEntry(name, value, key, defaultValue, items);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the value of the element's first child, trimmed, or null when there is no child or
   * that child has no node value, as for an element child. When flags are non-null the value is
   * returned untrimmed.
   */
  private static String readText(long d, Element element) {
    String[] flags = ControlFlags.current();
    Node node = element.getFirstChild();
    String text = flags == null && node == null ? null : node.getNodeValue();

    if (flags != null) {
      return text;
    }

    return text != null ? text.trim() : null;
  }

  /**
   * Each getter asks ReflectionHelper for a field by a fixed id and the caller's key, then reads
   * it from this instance. Any failure in lookup or access is rethrown unchecked.
   */
  public String getName(long d) {
    try {
      return (String)ReflectionHelper.findField(-9175065793179492355L, d).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getKey(long d) {
    try {
      return (String)ReflectionHelper.findField(4330899974595766563L, d).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getValue(long d) {
    try {
      return (String)ReflectionHelper.findField(-2868691501248471779L, d).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getDefaultValue(long d) {
    try {
      return (String)ReflectionHelper.findField(-8496676148595756355L, d).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The two ints are packed exactly as in parseEntry, high word then unsigned low word, before the
   * field lookup.
   */
  public List getItems(int pw1, int pw2) {
    try {
      return (List)ReflectionHelper.findField(3948501376157634308L, (long)pw1 << 32 | (long)pw2 << 32 >>> 32).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returning the exception lets call sites write a throw statement, so the compiler sees the
   * block end abruptly.
   */
  private static Exception passThrough(Exception err) {
    return err;
  }

  /**
   * Recovers one string by slot and caches it interned, so repeated calls with the same slot
   * return the same instance. The slot is (id ^ key ^ 7381) & 0xffff, so the caller's key and the
   * literal id together choose the string.
   */
  private static String decrypt(int id, int salt, int key) {
    int index = (id ^ key ^ 7381) & '\uffff';
    if (XmlEntry.decryptedStrings[index] == null) {
      char[] chars = XmlEntry.encryptedStrings[index].toCharArray();
      int seed;
      // The seed is chosen from the table by the low byte of the stored first character, read
      // before that character is transformed.
      switch (chars[0] & 255) {
        case 0 -> seed = 211;
        case 1 -> seed = 144;
        case 2 -> seed = 71;
        case 3 -> seed = 127;
        case 4 -> seed = 104;
        case 5 -> seed = 40;
        case 6 -> seed = 218;
        case 7 -> seed = 57;
        case 8 -> seed = 188;
        case 9 -> seed = 22;
        case 10 -> seed = 29;
        case 11 -> seed = 63;
        case 12 -> seed = 178;
        case 13 -> seed = 85;
        case 14 -> seed = 129;
        case 15 -> seed = 31;
        case 16 -> seed = 65;
        case 17 -> seed = 14;
        case 18 -> seed = 212;
        case 19 -> seed = 232;
        case 20 -> seed = 91;
        case 21 -> seed = 26;
        case 22 -> seed = 13;
        case 23 -> seed = 227;
        case 24 -> seed = 126;
        case 25 -> seed = 74;
        case 26 -> seed = 158;
        case 27 -> seed = 239;
        case 28 -> seed = 120;
        case 29 -> seed = 53;
        case 30 -> seed = 64;
        case 31 -> seed = 72;
        case 32 -> seed = 135;
        case 33 -> seed = 224;
        case 34 -> seed = 205;
        case 35 -> seed = 254;
        case 36 -> seed = 8;
        case 37 -> seed = 187;
        case 38 -> seed = 140;
        case 39 -> seed = 119;
        case 40 -> seed = 131;
        case 41 -> seed = 181;
        case 42 -> seed = 36;
        case 43 -> seed = 163;
        case 44 -> seed = 215;
        case 45 -> seed = 193;
        case 46 -> seed = 76;
        case 47 -> seed = 141;
        case 48 -> seed = 16;
        case 49 -> seed = 139;
        case 50 -> seed = 147;
        case 51 -> seed = 105;
        case 52 -> seed = 43;
        case 53 -> seed = 182;
        case 54 -> seed = 54;
        case 55 -> seed = 2;
        case 56 -> seed = 165;
        case 57 -> seed = 156;
        case 58 -> seed = 246;
        case 59 -> seed = 255;
        case 60 -> seed = 157;
        case 61 -> seed = 69;
        case 62 -> seed = 231;
        case 63 -> seed = 137;
        case 64 -> seed = 233;
        case 65 -> seed = 174;
        case 66 -> seed = 247;
        case 67 -> seed = 86;
        case 68 -> seed = 95;
        case 69 -> seed = 51;
        case 70 -> seed = 149;
        case 71 -> seed = 0;
        case 72 -> seed = 4;
        case 73 -> seed = 90;
        case 74 -> seed = 15;
        case 75 -> seed = 33;
        case 76 -> seed = 243;
        case 77 -> seed = 222;
        case 78 -> seed = 77;
        case 79 -> seed = 47;
        case 80 -> seed = 50;
        case 81 -> seed = 217;
        case 82 -> seed = 106;
        case 83 -> seed = 107;
        case 84 -> seed = 177;
        case 85 -> seed = 166;
        case 86 -> seed = 80;
        case 87 -> seed = 94;
        case 88 -> seed = 203;
        case 89 -> seed = 93;
        case 90 -> seed = 56;
        case 91 -> seed = 5;
        case 92 -> seed = 253;
        case 93 -> seed = 208;
        case 94 -> seed = 28;
        case 95 -> seed = 244;
        case 96 -> seed = 200;
        case 97 -> seed = 35;
        case 98 -> seed = 24;
        case 99 -> seed = 115;
        case 100 -> seed = 204;
        case 101 -> seed = 206;
        case 102 -> seed = 10;
        case 103 -> seed = 117;
        case 104 -> seed = 9;
        case 105 -> seed = 37;
        case 106 -> seed = 198;
        case 107 -> seed = 82;
        case 108 -> seed = 114;
        case 109 -> seed = 213;
        case 110 -> seed = 179;
        case 111 -> seed = 108;
        case 112 -> seed = 146;
        case 113 -> seed = 199;
        case 114 -> seed = 221;
        case 115 -> seed = 113;
        case 116 -> seed = 240;
        case 117 -> seed = 226;
        case 118 -> seed = 248;
        case 119 -> seed = 238;
        case 120 -> seed = 118;
        case 121 -> seed = 99;
        case 122 -> seed = 229;
        case 123 -> seed = 111;
        case 124 -> seed = 12;
        case 125 -> seed = 1;
        case 126 -> seed = 196;
        case 127 -> seed = 67;
        case 128 -> seed = 18;
        case 129 -> seed = 154;
        case 130 -> seed = 92;
        case 131 -> seed = 132;
        case 132 -> seed = 3;
        case 133 -> seed = 11;
        case 134 -> seed = 162;
        case 135 -> seed = 45;
        case 136 -> seed = 251;
        case 137 -> seed = 230;
        case 138 -> seed = 62;
        case 139 -> seed = 172;
        case 140 -> seed = 150;
        case 141 -> seed = 207;
        case 142 -> seed = 235;
        case 143 -> seed = 145;
        case 144 -> seed = 134;
        case 145 -> seed = 169;
        case 146 -> seed = 171;
        case 147 -> seed = 110;
        case 148 -> seed = 83;
        case 149 -> seed = 164;
        case 150 -> seed = 214;
        case 151 -> seed = 210;
        case 152 -> seed = 75;
        case 153 -> seed = 101;
        case 154 -> seed = 219;
        case 155 -> seed = 225;
        case 156 -> seed = 25;
        case 157 -> seed = 88;
        case 158 -> seed = 133;
        case 159 -> seed = 130;
        case 160 -> seed = 167;
        case 161 -> seed = 20;
        case 162 -> seed = 52;
        case 163 -> seed = 42;
        case 164 -> seed = 245;
        case 165 -> seed = 48;
        case 166 -> seed = 6;
        case 167 -> seed = 96;
        case 168 -> seed = 183;
        case 169 -> seed = 252;
        case 170 -> seed = 66;
        case 171 -> seed = 123;
        case 172 -> seed = 121;
        case 173 -> seed = 151;
        case 174 -> seed = 21;
        case 175 -> seed = 176;
        case 176 -> seed = 17;
        case 177 -> seed = 7;
        case 178 -> seed = 44;
        case 179 -> seed = 228;
        case 180 -> seed = 152;
        case 181 -> seed = 70;
        case 182 -> seed = 168;
        case 183 -> seed = 160;
        case 184 -> seed = 184;
        case 185 -> seed = 81;
        case 186 -> seed = 103;
        case 187 -> seed = 122;
        case 188 -> seed = 128;
        case 189 -> seed = 79;
        case 190 -> seed = 89;
        case 191 -> seed = 125;
        case 192 -> seed = 180;
        case 193 -> seed = 195;
        case 194 -> seed = 186;
        case 195 -> seed = 138;
        case 196 -> seed = 216;
        case 197 -> seed = 34;
        case 198 -> seed = 173;
        case 199 -> seed = 102;
        case 200 -> seed = 209;
        case 201 -> seed = 190;
        case 202 -> seed = 59;
        case 203 -> seed = 220;
        case 204 -> seed = 159;
        case 205 -> seed = 249;
        case 206 -> seed = 78;
        case 207 -> seed = 250;
        case 208 -> seed = 194;
        case 209 -> seed = 161;
        case 210 -> seed = 27;
        case 211 -> seed = 19;
        case 212 -> seed = 143;
        case 213 -> seed = 197;
        case 214 -> seed = 97;
        case 215 -> seed = 38;
        case 216 -> seed = 109;
        case 217 -> seed = 68;
        case 218 -> seed = 241;
        case 219 -> seed = 55;
        case 220 -> seed = 148;
        case 221 -> seed = 136;
        case 222 -> seed = 175;
        case 223 -> seed = 23;
        case 224 -> seed = 112;
        case 225 -> seed = 189;
        case 226 -> seed = 185;
        case 227 -> seed = 201;
        case 228 -> seed = 192;
        case 229 -> seed = 153;
        case 230 -> seed = 170;
        case 231 -> seed = 124;
        case 232 -> seed = 223;
        case 233 -> seed = 242;
        case 234 -> seed = 100;
        case 235 -> seed = 237;
        case 236 -> seed = 155;
        case 237 -> seed = 39;
        case 238 -> seed = 202;
        case 239 -> seed = 46;
        case 240 -> seed = 73;
        case 241 -> seed = 234;
        case 242 -> seed = 142;
        case 243 -> seed = 61;
        case 244 -> seed = 60;
        case 245 -> seed = 49;
        case 246 -> seed = 30;
        case 247 -> seed = 98;
        case 248 -> seed = 116;
        case 249 -> seed = 41;
        case 250 -> seed = 32;
        case 251 -> seed = 236;
        case 252 -> seed = 84;
        case 253 -> seed = 87;
        case 254 -> seed = 191;
        default -> seed = 58;
      }

      // Two start masks come from the low and high bytes of salt ^ key, each minus the seed and
      // wrapped into 0 to 255. For a low byte of 10 and a seed of 40, 10 - 40 = -30 becomes 226.
      int even = ((salt ^ key) & 255) - seed;
      if (even < 0) {
        even += 256;
      }

      int odd = (((salt ^ key) & '\uffff') >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }

      // Even and odd positions use separate masks. After each character is transformed, its mask
      // is rotated right by three bits within a byte and XORed with the new character, so every
      // output character depends on all earlier ones at the same parity.
      for (int j = 0; j < chars.length; ++j) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 255;
        } else {
          chars[j] = (char)(chars[j] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 255;
        }
      }

      XmlEntry.decryptedStrings[index] = (new String(chars)).intern();
    }

    return XmlEntry.decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because T is inferred as an unchecked type at call sites, the cast is erased and the
    // original throwable escapes unchanged. The RuntimeException return type exists only so
    // callers can write throw rethrow(t).
    throw (T) thrown;
  }

  static {
    // Fills the 15-slot table from two packed sources in turn, the first with mask key 26 and a
    // first chunk length of 8, the second with key 85 and a first chunk length of 37.
    String[] strings = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\b';
    // offset starts at -1 because each pass increments it first. That puts the first chunk at 0,
    // and each later increment steps past the length character that precedes every chunk.
    int offset = -1;
    int key = 26;

    // each chunk is prefixed by its length; two tables are read in turn
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character is XORed with the source key combined with one of seven masks chosen by
        // its position modulo 7.
        switch (index % 7) {
          case 0 -> mask = 85;
          case 1 -> mask = 38;
          case 2 -> mask = 21;
          case 3 -> mask = 36;
          case 4 -> mask = 81;
          case 5 -> mask = 54;
          default -> mask = 47;
        }

        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = (new String(chars)).intern();

      // The character right after a chunk gives the next chunk's length. When no characters
      // remain, control falls through to switch sources or stop.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }

      // A key of 85 means the second source has just been consumed, so the table is complete.
      if (key == 85) {
        break;
      }

      blob = "";
      blobLength = blob.length();
      chunkLength = '%';
      offset = -1;
      key = 85;
    }

    // The cache starts empty and is filled slot by slot on first use in decrypt.
    encryptedStrings = strings;
    decryptedStrings = new String[15];
  }
}
