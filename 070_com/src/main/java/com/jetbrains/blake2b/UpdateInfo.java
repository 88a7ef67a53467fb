/*
 * Turns a DOM node list into an immutable record of four text values and a list of Artifact
 * entries. parse walks the element children, matches each tag name case-insensitively against
 * strings decoded from a static table, and obtains each value by invoking a Method that
 * ReflectionHelper resolves from the caller's seed. If any of the four text values is absent,
 * parse throws an Exception. Decoded strings are built lazily by decrypt from the table filled in
 * the static initializer, and are cached per slot. The getters read fields through
 * ReflectionHelper in the same way, and any failure leaves through rethrow unchanged.
 */
package com.jetbrains.blake2b;

import com.intellij.ide.license.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateInfo {
  
  /**
   * Assigned only by the constructor; parse passes non-null values for name, url, version and hash
   * because it checks each one before building the instance.
   */
  private final String name;
  private final String url;
  private final String version;
  private final String hash;
  
  /**
   * An unmodifiable view over the list handed to the constructor, so callers cannot add or remove
   * entries through it.
   */
  private final List<Artifact> entries;

  /**
   * Fifteen masked strings filled by the static initializer; decrypt reads them by slot and never
   * writes to them.
   */
  private static final String[] encryptedStrings;
  /**
   * Parallel cache for encryptedStrings: a slot stays null until decrypt decodes it, and each
   * later call returns the stored interned value.
   */
  private static final String[] decryptedStrings;

  // Unpacks the masked string table: two packed literals, each a run of length-prefixed segments.
  static {
    // Fixed at 15 slots, so the two packed literals together may hold at most 15 segments; a
    // sixteenth would make table[count++] throw ArrayIndexOutOfBoundsException.
    String[] table = new String[15];
    int count = 0;
    String packed = "";
    // Only the first segment of a pass has a fixed length; every later length is read from the
    // char that follows the previous segment.
    int segmentLength = 8;
    // The salt is XORed with a per-position mask, so the effective key for a char is salt ^ mask;
    // for example, at j = 0 in the first pass that is 33 ^ 95 = 126.
    int salt = 33;
    for (int pass = 0; pass < 2; pass++) {
      int packedLength = packed.length();
      // Starting at -1 lets the increment at the top of the loop land on 0 for the first segment;
      // on later rounds the same increment steps past the length char.
      int offset = -1;
      while (true) {
        offset++;
        // Reads exactly segmentLength chars starting at offset, so each length char must match the
        // size of the segment that follows it, or substring throws
        // StringIndexOutOfBoundsException.
        char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
        for (int j = 0; j < chars.length; j++) {
          int mask;
          // The masks repeat every seven characters, so positions 0 and 7 of a segment are both
          // unmasked with 95.
          switch (j % 7) {
            case 0:
              mask = 95;
              break;
            case 1:
              mask = 119;
              break;
            case 2:
              mask = 3;
              break;
            case 3:
              mask = 87;
              break;
            case 4:
              mask = 72;
              break;
            case 5:
              mask = 74;
              break;
            default:
              mask = 110;
              break;
          }
          chars[j] = (char) (chars[j] ^ (salt ^ mask));
        }
        // Interning lets equal decoded strings share one instance.
        table[count++] = new String(chars).intern();
        // Moves offset onto the length char of the next segment; reaching the end of the literal
        // ends the pass.
        offset += segmentLength;
        if (offset >= packedLength) {
          break;
        }
        // Trace: after an 8-char first segment, offset is 8, the char at 8 gives the next length,
        // and the following round reads from offset 9.
        segmentLength = packed.charAt(offset);
      }
      packed = "";
      // The second pass restarts with its own first length of 37 and its own salt of 23, while
      // count keeps growing so its segments fill the slots after those of the first pass.
      segmentLength = 37;
      salt = 23;
    }
    // Assigned only after both passes have finished, so decrypt always sees the complete table.
    encryptedStrings = table;
    decryptedStrings = new String[15];
  }
  
  /**
   * Private, so instances come only from parse, which checks the four text values first.
   */
  private UpdateInfo(String name, String url, String version, String hash, List<Artifact> entries) {
    this.name = name;
    this.url = url;
    this.version = version;
    this.hash = hash;
    // The view still reads through to the given list, so whoever built that list should not change
    // it afterwards.
    this.entries = Collections.unmodifiableList(entries); 
  }
  
  /**
   * Builds one Artifact for each matching element child; text, comment and other non-element nodes
   * are skipped, and an empty list gives an empty result.
   */
  private static List parseEntries(NodeList list, long seed) {
    List result = new ArrayList<>();
    // Keeps document order, so the returned list follows the order of the matching elements.
    for (int i=0; i<list.getLength(); i++) {
        Node node = list.item(i);
        
        
        if (node instanceof Element) {
          Element e = (Element)node;
          // The index arguments in this method differ only in the char-cast literal (-4500, -4499,
          // -4498 and so on), so they fall one apart; which table slot each one reaches also
          // depends on the low bits of seed, through decrypt.
          if (decrypt(-283635480 - -(char) -4500, 283635480 - (char) -25626, (int) seed).equalsIgnoreCase(e.getTagName())) {
            String ideArtifact = e.getAttribute(decrypt(-283635480 - -(char) -4499, 283635480 - (char) -15923, (int) seed));
            // A missing, empty or true flag keeps the entry; any other value skips it
            if (ideArtifact == null || ideArtifact.isEmpty() || Boolean.parseBoolean(ideArtifact)) {
              // DOM getAttribute returns an empty string for an absent attribute, so the null
              // checks below pass for missing attributes as well.
              String key = e.getAttribute(decrypt(-283635480 - -(char) -4498, -283635480 - -(char) -5950, (int) seed));
              String value = e.getAttribute(decrypt(-283635480 - -(char) -4497, -283635480 - -31405, (int) seed));
              if (key != null && value != null) {
                // Arguments go in the order key, two further attributes, then value; the two
                // middle attributes are not checked before use.
                result.add(new Artifact(key,
                    e.getAttribute(decrypt(-283635480 - -(char) -4504, -283635480 - -(char) -5512, (int) seed)),
                    e.getAttribute(decrypt(-283635480 - -(char) -4503, -283635480 - -(char) -22246, (int) seed)),
                    value));
              }
            }
          }
        }
    }
    // A raw ArrayList, returned to the caller as a mutable list.
    return result;
  }
  
  
  /**
   * Declared to throw Exception, but every failure, checked or not, leaves through rethrow with
   * its original type.
   */
  public static UpdateInfo parse(NodeList list, long seed) throws Exception {
    try {
      // The text readers get textSeed and the entry reader gets entriesSeed, each the caller's
      // seed XORed with its own constant, while Method resolution and string decoding use the raw
      // seed.
      long textSeed = seed ^ 0x483a70590bf7L;
      long entriesSeed = seed ^ 0x77623df21cd7L;

      String name = null;
    
      String url = null;
  
      String version = null;
  
      String hash = null;
    
      // Stays this immutable empty list when no entries element is present; the entries element is
      // the only optional one.
      List entries = Collections.emptyList();

      // Child elements are read through reflectively resolved helpers
      for (int i=0; i<list.getLength(); i++) {
          Node node = list.item(i);
          if (node instanceof Element) {
            Element element = (Element)node;
            String tagName = element.getTagName();
            if (decrypt(-756404970 - -(char) -18833, 756404970 - (char) -17647, (int) seed).equalsIgnoreCase(tagName)) {
              // ReflectionHelper builds the argument array from the element and textSeed, and the
              // four text branches resolve the same Method id.
              Object[] args = ReflectionHelper.arguments(element, textSeed);
              Method method = ReflectionHelper.method(1498002416997037399L, seed);
              try {
                // Invoked with a null receiver, so the resolved Method must be static; a
                // non-String result would fail the cast with ClassCastException.
                name = (String) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                // Unwrapping the InvocationTargetException means the caller sees the exception
                // raised inside the invoked method instead of the reflective wrapper.
                throw ex.getTargetException();
              }
            } else if (decrypt(-756404970 - -(char) -18834, -756404970 - -(char) -32138, (int) seed).equalsIgnoreCase(tagName)) {
              Object[] args = ReflectionHelper.arguments(element, textSeed);
              Method method = ReflectionHelper.method(1498002416997037399L, seed);
              try {
                url = (String) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } else if (decrypt(-756404970 - -(char) -18827, -756404970 - -24513, (int) seed).equalsIgnoreCase(tagName)) {
              Object[] args = ReflectionHelper.arguments(element, textSeed);
              Method method = ReflectionHelper.method(1498002416997037399L, seed);
              try {
                version = (String) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } else if (decrypt(-756404970 - -(char) -18828, 756404970 - (char) -13988, (int) seed).equalsIgnoreCase(tagName)) {
              Object[] args = ReflectionHelper.arguments(element, textSeed);
              Method method = ReflectionHelper.method(1498002416997037399L, seed);
              try {
                hash = (String) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } else if (decrypt(-756404970 - -(char) -18829, -756404970 - -(char) -23341, (int) seed).equalsIgnoreCase(tagName)) {
              // Unlike the text branches, this one passes the element's child nodes, not the
              // element itself, together with entriesSeed and a separate Method id.
              Object[] args = ReflectionHelper.arguments(element.getChildNodes(), entriesSeed);
              Method method = ReflectionHelper.method(1497895942358219773L, seed);
              try {
                // Whatever list the invoked method returns is kept as is; the constructor later
                // wraps it in an unmodifiable view.
                entries = (List) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
        }
    
      // Checked in the order name, url, version, hash, so only the first missing value is
      // reported, each with its own decoded message.
      if (name == null) {
        throw new Exception(decrypt(-756404970 - -(char) -18830, -756404970 - -(char) -19722, (int) seed));
      }
      if (url == null) {
        throw new Exception(decrypt(-756404970 - -(char) -18823, 756404970 - (char) -13755, (int) seed));
      }
      if (version == null) {
        throw new Exception(decrypt(-756404970 - -(char) -18824, 756404970 - (char) -27136, (int) seed));
      }
      if (hash == null) {
        throw new Exception(decrypt(-756404970 - -(char) -18825, -756404970 - -(char) -28676, (int) seed));
      }

      // Reached only when all four text values are non-null; entries may still be the empty
      // default.
      return new UpdateInfo(name, url, version, hash, entries);
    } catch (Throwable thrown) {
      // Also catches the Exceptions thrown just above and the unwrapped target exceptions, and
      // rethrows them unchanged, without wrapping.
      throw rethrow(thrown);
    }
  }

  /**
   * Trims the value of the first child, so a first child text of "  a " gives "a"; with no child,
   * or with a first child whose node value is null (such as a nested element), it returns null.
   * The seed parameter is not read.
   */
  private static String textOf(Element element, long seed) {
    Node value = element.getFirstChild();
    String result = (value == null) ? null : value.getNodeValue();
    return (result != null) ? result.trim() : null;
  }
  
  // The getters read their fields through reflectively resolved accessors
  public String getHash(long seed) {
    try {
      return (String) ReflectionHelper.field(-1697195394400273378L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  
  public String getVersion(long seed) {
    try {
      return (String) ReflectionHelper.field(4378123893852765782L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  
  public String getUrl(long seed) {
    try {
      return (String) ReflectionHelper.field(-9006111097285490273L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  
  public String getName(long seed) {
    try {
      return (String) ReflectionHelper.field(8944627017194349107L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  public List getEntries(long seed) {
    try {
      // Returns the stored unmodifiable view, not a copy.
      return (List) ReflectionHelper.field(8254029369252523209L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes one entry of the string table and caches the result.
  private static String decrypt(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0xfffff297 pick the slot, and the result must fall in
    // 0..14, or the array reads below throw ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xfffff297) & 0xffff;
    // The first call for a slot decodes and stores the string; later calls skip straight to the
    // return.
    if (decryptedStrings[slot] == null) {
      
      // toCharArray gives a fresh array, so decoding in place leaves the masked table unchanged.
      char[] valueChars = encryptedStrings[slot].toCharArray();
      int shift;
      
      // The low byte of the first char selects one of 256 shift values; the string must hold at
      // least one char, or valueChars[0] throws.
      switch (valueChars[0] & 0xff) {
        case 0:
          shift = 175;
          break;
        case 1:
          shift = 33;
          break;
        case 2:
          shift = 202;
          break;
        case 3:
          shift = 34;
          break;
        case 4:
          shift = 78;
          break;
        case 5:
          shift = 153;
          break;
        case 6:
          shift = 149;
          break;
        case 7:
          shift = 194;
          break;
        case 8:
          shift = 116;
          break;
        case 9:
          shift = 7;
          break;
        case 10:
          shift = 251;
          break;
        case 11:
          shift = 166;
          break;
        case 12:
          shift = 112;
          break;
        case 13:
          shift = 46;
          break;
        case 14:
          shift = 165;
          break;
        case 15:
          shift = 244;
          break;
        case 16:
          shift = 179;
          break;
        case 17:
          shift = 29;
          break;
        case 18:
          shift = 55;
          break;
        case 19:
          shift = 159;
          break;
        case 20:
          shift = 170;
          break;
        case 21:
          shift = 222;
          break;
        case 22:
          shift = 134;
          break;
        case 23:
          shift = 184;
          break;
        case 24:
          shift = 38;
          break;
        case 25:
          shift = 42;
          break;
        case 26:
          shift = 102;
          break;
        case 27:
          shift = 253;
          break;
        case 28:
          shift = 118;
          break;
        case 29:
          shift = 242;
          break;
        case 30:
          shift = 192;
          break;
        case 31:
          shift = 53;
          break;
        case 32:
          shift = 217;
          break;
        case 33:
          shift = 36;
          break;
        case 34:
          shift = 230;
          break;
        case 35:
          shift = 95;
          break;
        case 36:
          shift = 204;
          break;
        case 37:
          shift = 6;
          break;
        case 38:
          shift = 137;
          break;
        case 39:
          shift = 25;
          break;
        case 40:
          shift = 191;
          break;
        case 41:
          shift = 176;
          break;
        case 42:
          shift = 110;
          break;
        case 43:
          shift = 203;
          break;
        case 44:
          shift = 31;
          break;
        case 45:
          shift = 52;
          break;
        case 46:
          shift = 87;
          break;
        case 47:
          shift = 37;
          break;
        case 48:
          shift = 22;
          break;
        case 49:
          shift = 81;
          break;
        case 50:
          shift = 103;
          break;
        case 51:
          shift = 162;
          break;
        case 52:
          shift = 20;
          break;
        case 53:
          shift = 3;
          break;
        case 54:
          shift = 100;
          break;
        case 55:
          shift = 215;
          break;
        case 56:
          shift = 225;
          break;
        case 57:
          shift = 97;
          break;
        case 58:
          shift = 239;
          break;
        case 59:
          shift = 107;
          break;
        case 60:
          shift = 23;
          break;
        case 61:
          shift = 177;
          break;
        case 62:
          shift = 76;
          break;
        case 63:
          shift = 12;
          break;
        case 64:
          shift = 41;
          break;
        case 65:
          shift = 5;
          break;
        case 66:
          shift = 62;
          break;
        case 67:
          shift = 117;
          break;
        case 68:
          shift = 235;
          break;
        case 69:
          shift = 61;
          break;
        case 70:
          shift = 243;
          break;
        case 71:
          shift = 144;
          break;
        case 72:
          shift = 147;
          break;
        case 73:
          shift = 108;
          break;
        case 74:
          shift = 241;
          break;
        case 75:
          shift = 226;
          break;
        case 76:
          shift = 227;
          break;
        case 77:
          shift = 28;
          break;
        case 78:
          shift = 4;
          break;
        case 79:
          shift = 146;
          break;
        case 80:
          shift = 71;
          break;
        case 81:
          shift = 218;
          break;
        case 82:
          shift = 156;
          break;
        case 83:
          shift = 173;
          break;
        case 84:
          shift = 35;
          break;
        case 85:
          shift = 210;
          break;
        case 86:
          shift = 2;
          break;
        case 87:
          shift = 234;
          break;
        case 88:
          shift = 91;
          break;
        case 89:
          shift = 8;
          break;
        case 90:
          shift = 249;
          break;
        case 91:
          shift = 172;
          break;
        case 92:
          shift = 252;
          break;
        case 93:
          shift = 207;
          break;
        case 94:
          shift = 233;
          break;
        case 95:
          shift = 15;
          break;
        case 96:
          shift = 138;
          break;
        case 97:
          shift = 236;
          break;
        case 98:
          shift = 196;
          break;
        case 99:
          shift = 56;
          break;
        case 100:
          shift = 105;
          break;
        case 101:
          shift = 77;
          break;
        case 102:
          shift = 114;
          break;
        case 103:
          shift = 193;
          break;
        case 104:
          shift = 232;
          break;
        case 105:
          shift = 0;
          break;
        case 106:
          shift = 148;
          break;
        case 107:
          shift = 174;
          break;
        case 108:
          shift = 188;
          break;
        case 109:
          shift = 187;
          break;
        case 110:
          shift = 65;
          break;
        case 111:
          shift = 248;
          break;
        case 112:
          shift = 183;
          break;
        case 113:
          shift = 211;
          break;
        case 114:
          shift = 88;
          break;
        case 115:
          shift = 160;
          break;
        case 116:
          shift = 237;
          break;
        case 117:
          shift = 123;
          break;
        case 118:
          shift = 142;
          break;
        case 119:
          shift = 125;
          break;
        case 120:
          shift = 189;
          break;
        case 121:
          shift = 59;
          break;
        case 122:
          shift = 16;
          break;
        case 123:
          shift = 157;
          break;
        case 124:
          shift = 10;
          break;
        case 125:
          shift = 13;
          break;
        case 126:
          shift = 163;
          break;
        case 127:
          shift = 111;
          break;
        case 128:
          shift = 133;
          break;
        case 129:
          shift = 136;
          break;
        case 130:
          shift = 209;
          break;
        case 131:
          shift = 124;
          break;
        case 132:
          shift = 195;
          break;
        case 133:
          shift = 32;
          break;
        case 134:
          shift = 90;
          break;
        case 135:
          shift = 69;
          break;
        case 136:
          shift = 98;
          break;
        case 137:
          shift = 150;
          break;
        case 138:
          shift = 73;
          break;
        case 139:
          shift = 99;
          break;
        case 140:
          shift = 180;
          break;
        case 141:
          shift = 26;
          break;
        case 142:
          shift = 154;
          break;
        case 143:
          shift = 164;
          break;
        case 144:
          shift = 132;
          break;
        case 145:
          shift = 199;
          break;
        case 146:
          shift = 167;
          break;
        case 147:
          shift = 213;
          break;
        case 148:
          shift = 161;
          break;
        case 149:
          shift = 64;
          break;
        case 150:
          shift = 145;
          break;
        case 151:
          shift = 155;
          break;
        case 152:
          shift = 75;
          break;
        case 153:
          shift = 48;
          break;
        case 154:
          shift = 127;
          break;
        case 155:
          shift = 231;
          break;
        case 156:
          shift = 220;
          break;
        case 157:
          shift = 247;
          break;
        case 158:
          shift = 9;
          break;
        case 159:
          shift = 216;
          break;
        case 160:
          shift = 68;
          break;
        case 161:
          shift = 72;
          break;
        case 162:
          shift = 158;
          break;
        case 163:
          shift = 70;
          break;
        case 164:
          shift = 40;
          break;
        case 165:
          shift = 54;
          break;
        case 166:
          shift = 208;
          break;
        case 167:
          shift = 94;
          break;
        case 168:
          shift = 106;
          break;
        case 169:
          shift = 201;
          break;
        case 170:
          shift = 104;
          break;
        case 171:
          shift = 39;
          break;
        case 172:
          shift = 255;
          break;
        case 173:
          shift = 151;
          break;
        case 174:
          shift = 101;
          break;
        case 175:
          shift = 44;
          break;
        case 176:
          shift = 129;
          break;
        case 177:
          shift = 83;
          break;
        case 178:
          shift = 126;
          break;
        case 179:
          shift = 80;
          break;
        case 180:
          shift = 113;
          break;
        case 181:
          shift = 115;
          break;
        case 182:
          shift = 84;
          break;
        case 183:
          shift = 200;
          break;
        case 184:
          shift = 182;
          break;
        case 185:
          shift = 185;
          break;
        case 186:
          shift = 45;
          break;
        case 187:
          shift = 168;
          break;
        case 188:
          shift = 50;
          break;
        case 189:
          shift = 143;
          break;
        case 190:
          shift = 221;
          break;
        case 191:
          shift = 152;
          break;
        case 192:
          shift = 171;
          break;
        case 193:
          shift = 24;
          break;
        case 194:
          shift = 49;
          break;
        case 195:
          shift = 219;
          break;
        case 196:
          shift = 86;
          break;
        case 197:
          shift = 130;
          break;
        case 198:
          shift = 245;
          break;
        case 199:
          shift = 47;
          break;
        case 200:
          shift = 18;
          break;
        case 201:
          shift = 206;
          break;
        case 202:
          shift = 67;
          break;
        case 203:
          shift = 27;
          break;
        case 204:
          shift = 109;
          break;
        case 205:
          shift = 139;
          break;
        case 206:
          shift = 120;
          break;
        case 207:
          shift = 212;
          break;
        case 208:
          shift = 250;
          break;
        case 209:
          shift = 238;
          break;
        case 210:
          shift = 58;
          break;
        case 211:
          shift = 214;
          break;
        case 212:
          shift = 66;
          break;
        case 213:
          shift = 178;
          break;
        case 214:
          shift = 181;
          break;
        case 215:
          shift = 198;
          break;
        case 216:
          shift = 140;
          break;
        case 217:
          shift = 240;
          break;
        case 218:
          shift = 224;
          break;
        case 219:
          shift = 19;
          break;
        case 220:
          shift = 128;
          break;
        case 221:
          shift = 79;
          break;
        case 222:
          shift = 141;
          break;
        case 223:
          shift = 92;
          break;
        case 224:
          shift = 1;
          break;
        case 225:
          shift = 254;
          break;
        case 226:
          shift = 121;
          break;
        case 227:
          shift = 205;
          break;
        case 228:
          shift = 57;
          break;
        case 229:
          shift = 223;
          break;
        case 230:
          shift = 96;
          break;
        case 231:
          shift = 51;
          break;
        case 232:
          shift = 17;
          break;
        case 233:
          shift = 197;
          break;
        case 234:
          shift = 229;
          break;
        case 235:
          shift = 89;
          break;
        case 236:
          shift = 74;
          break;
        case 237:
          shift = 82;
          break;
        case 238:
          shift = 228;
          break;
        case 239:
          shift = 135;
          break;
        case 240:
          shift = 30;
          break;
        case 241:
          shift = 186;
          break;
        case 242:
          shift = 122;
          break;
        case 243:
          shift = 131;
          break;
        case 244:
          shift = 14;
          break;
        case 245:
          shift = 60;
          break;
        case 246:
          shift = 85;
          break;
        case 247:
          shift = 93;
          break;
        case 248:
          shift = 11;
          break;
        case 249:
          shift = 169;
          break;
        case 250:
          shift = 43;
          break;
        case 251:
          shift = 246;
          break;
        case 252:
          shift = 21;
          break;
        case 253:
          shift = 190;
          break;
        case 254:
          shift = 119;
          break;
        default:
          shift = 63;
          break;
      }
      
      // Both key bytes come from seed ^ key, so the same slot decodes differently when seed
      // changes.
      int mixed = seed ^ key;
      // The subtraction is wrapped back into 0..255; for example, a low byte of 16 with shift 175
      // gives 16 - 175 = -159, and adding 256 makes 97.
      int k1 = (mixed & 0xff) - shift;
      if (k1 < 0) {
        k1 += 256;
      }
      // k2 is built the same way from the second byte of mixed.
      int k2 = ((mixed & 0xffff) >>> 8) - shift;
      if (k2 < 0) {
        k2 += 256;
      }
      
      // Even positions are unmasked with k1 and odd positions with k2, so the two keys advance
      // independently.
      for (int i = 0; i < valueChars.length; i++) {
        int n = i % 2;
        
        switch (n) {
          case 0:
            valueChars[i] = (char)(valueChars[i] ^ k1);
            // With k1 in 0..255, the shift pair rotates it right by 3 within eight bits; for
            // example, 97 becomes 44. That result is XORed with the decoded char and masked back
            // to a byte, so each key depends on everything decoded before it.
            k1 = ((k1 >>> 3 | k1 << 5) ^ valueChars[i]) & 0xff;
            break;
          case 1:
            valueChars[i] = (char)(valueChars[i] ^ k2);
            k2 = ((k2 >>> 3 | k2 << 5) ^ valueChars[i]) & 0xff;
            break;
        } 
      } 
      // The decoded string is interned and cached, so the slot is never decoded again.
      decryptedStrings[slot] = (new String(valueChars)).intern();
    } 
    return decryptedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site and the cast is erased, so any Throwable,
   * checked or not, is thrown as is without a throws clause; the RuntimeException return type lets
   * callers write throw rethrow(...), and the method never actually returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
