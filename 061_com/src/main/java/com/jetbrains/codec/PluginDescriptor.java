/*
 * Builds an immutable plugin descriptor from a list of DOM nodes. create walks the sibling
 * elements and compares each tag name case-insensitively with strings produced by decodeString. A
 * matching element yields a text value for id, name, vendor or version, or its child nodes become
 * the entry list. The text and entry readers are static methods looked up reflectively and invoked
 * with key parts derived from the caller's check value. After the scan create throws on the first
 * missing text value; the getters later read fields back through reflective lookups keyed by the
 * caller's value and rethrow failures unchecked.
 */
package com.jetbrains.codec;

import com.intellij.ide.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from create, since the constructor is private; every field is final and the
 * entry list is wrapped read-only, so a built descriptor does not change through this class.
 */
public class PluginDescriptor {
  private final String id;
  private final String name;
  private final String vendor;
  private final String version;
  /**
   * Holds Entry objects collected by the entry reader; it is the shared empty list when no entries
   * element was seen.
   */
  private final List<Entry> entries;



  private PluginDescriptor(String id, String name, String vendor, String version, List<Entry> entries) {
    this.id = id;
    this.name = name;
    this.vendor = vendor;
    this.version = version;
    // unmodifiableList wraps rather than copies, so the list passed in still backs this view;
    // create hands over a list it no longer touches.
    this.entries = Collections.unmodifiableList(entries);
  }

  // the getters read their fields through reflective lookups
  public String getId(long key) {
  try {
    return (String) ReflectionHelper.getDeclaredField(-4212889245996067265L, key).get(this);
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}
/**
 * Works like getId, with its own lookup constant; the caller's key takes part in resolving the
 * field, so the value read depends on it.
 */
public String getVersion(long key) {
  try {
    return (String) ReflectionHelper.getDeclaredField(4641982037286484790L, key).get(this);
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}
/**
 * Same pattern as getId with a different constant; failures are rethrown unchanged rather than
 * wrapped.
 */
public String getVendor(long key) {
  try {
    return (String) ReflectionHelper.getDeclaredField(4227239148049727398L, key).get(this);
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}
/**
 * Same reflective read as the other getters; a null field value comes back as null, since the cast
 * of null succeeds.
 */
public String getName(long key) {
  try {
    return (String) ReflectionHelper.getDeclaredField(-8030702817404489644L, key).get(this);
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}
  /**
   * Returns the raw List stored in the resolved field, which for the entries field is the
   * read-only view built in the constructor, so callers cannot add to it.
   */
  public List getEntries(long key) {
  try {
    return (List) ReflectionHelper.getDeclaredField(4468939902324574168L, key).get(this);
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}

  /**
   * Collects Entry objects from a node list; entries are gathered only for a positive key, because
   * for zero or negative keys every node after the flag check is skipped, and the result is then
   * an empty ArrayList.
   */
  private static List parseEntries(NodeList elements, long key) {
  // Read once before the loop, so the flag cannot change partway through a scan.
  int flag = CipherException.loopFlag();
  List entries = new ArrayList<>();
  for (int i = 0; i < elements.getLength(); i++) {
    Node node = elements.item(i);
    if (flag != 0) {
      // a set flag ends the scan at the first node
      if (key < 0L) {
        Element el = (Element)node;
        el.getAttribute(decodeString(-916703580 - -25847, -916703580 - -(char) -27360, (int)key));
        el.getAttribute(decodeString(-916703580 - -25845, 916703580 - (char) -22145, (int)key));
      }
      break;
    }
    // Text, comment and other non-element nodes between elements are skipped here, which is why
    // the cast below cannot fail.
    if (!(key > 0L && node instanceof Element))
      continue;
    Element el = (Element)node;
    // The tag comparison ignores case, so the same tag written with different capitalisation still
    // counts as an entry.
    if (!decodeString(-916703580 - -25846, -916703580 - -(char) -14611, (int)key).equalsIgnoreCase(el.getTagName()))
      continue;
    String attribute = el.getAttribute(decodeString(-916703580 - -25847, -916703580 - -(char) -27360, (int)key));
    // only an absent, empty or "true" attribute lets the element through
    if (attribute != null && !attribute.isEmpty() && !Boolean.parseBoolean(attribute))
      continue;
    // Under the DOM contract an attribute that is absent comes back from getAttribute as an empty
    // string, so Entry fields for missing attributes are empty strings.
    String value = el.getAttribute(decodeString(-916703580 - -25844, -916703580 - -(char) -25520, (int)key));
    String extra = el.getAttribute(decodeString(-916703580 - -25845, 916703580 - (char) -22145, (int)key));
    if (value == null || extra == null)
      continue;
    // Entry receives the first attribute read, two further attributes read here, and the attribute
    // read just before it last; the order of these four arguments must match Entry's constructor.
    entries.add(new Entry(value,
        el.getAttribute(decodeString(-916703580 - -25850, 916703580 - (char) -31741, (int)key)),
        el.getAttribute(decodeString(-916703580 - -25851, -916703580 - -(char) -17092, (int)key)), extra));
  }
  return entries;
}

  /**
   * Scans elements once, keeping the last value seen for each tag, so a repeated tag overwrites an
   * earlier one; it then checks that all four text values exist and builds the descriptor.
   */
  public static PluginDescriptor create(long check, NodeList elements) throws Exception {
  // key parts handed to the text reader
  long textKey = check ^ 0x7acf70b2c58fL;
  // Splits textKey into three parts: bits 63..48, bits 47..16 and bits 15..0. For textKey
  // 0x0001_2345_6789_ABCD these are 0x0001, 0x23456789 and 0xABCD; getElementText's parameter
  // types (char, int, short) match these casts.
  int textKeyHigh = (int)(textKey >>> 48);
  int textKeyMiddle = (int)(textKey << 16 >>> 32);
  int textKeyLow = (int)(textKey << 48 >>> 48);
  // A second key, derived with its own constant, goes to the entry reader instead of the
  // three-part text key.
  long entriesKey = check ^ 0x7fa971c1c7dbL;
  int flag = CipherException.loopFlag();
  String id = null;
  String name = null;
  String vendor = null;
  String version = null;
  // Defaults to the shared immutable empty list, so a descriptor with no entries element still
  // returns a non-null list.
  List entries = Collections.emptyList();

  int i = 0;
  while (flag == 0 && i < elements.getLength()) {
    Node node = elements.item(i);
    if (check < 0L)
      continue;
    // The index advances before the element checks, so every continue below moves on to the next
    // node.
    i++;
    if (!(node instanceof Element))
      continue;
    Element el = (Element)node;
    String tagName = el.getTagName();

    // Tag names are compared in a fixed order and each branch ends in continue, so one element
    // fills at most one field.
    boolean matches = decodeString(-1197586590 + -(char) -5349, 1197586590 + (char) -4727, (int)check).equalsIgnoreCase(tagName);
    if (matches) {
      // Packs the element and the three key parts into the argument array for a static method
      // looked up from a constant and check; null is passed as the receiver because the method is
      // invoked statically.
      Object[] arguments = ReflectionHelper.packArguments(el, (char)textKeyHigh, textKeyMiddle, (short)textKeyLow);
      Method method = ReflectionHelper.getDeclaredMethod(-2598728613762221620L, check);
      try {
        id = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Unwraps the exception raised inside the invoked method so callers see its own type, not
        // InvocationTargetException; other reflective errors propagate as checked exceptions
        // through create's throws clause.
        throw sneakyThrow(e.getTargetException());
      }
      continue;
    }
    matches = decodeString(-1197586590 + -(char) -5348, -1197586590 + -(char) -10982, (int)check).equalsIgnoreCase(tagName);
    // The name branch and the third tag comparison run only for a positive check; otherwise the
    // second comparison's result is what the vendor branch below tests.
    if (check > 0L) {
      if (matches) {
        Object[] arguments = ReflectionHelper.packArguments(el, (char)textKeyHigh, textKeyMiddle, (short)textKeyLow);
        Method method = ReflectionHelper.getDeclaredMethod(-2598728613762221620L, check);
        try {
          name = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        continue;
      }
      matches = decodeString(-1197586590 + -(char) -5351, 1197586590 + (char) -4378, (int)check).equalsIgnoreCase(tagName);
    }
    if (matches) {
      Object[] arguments = ReflectionHelper.packArguments(el, (char)textKeyHigh, textKeyMiddle, (short)textKeyLow);
      Method method = ReflectionHelper.getDeclaredMethod(-2598728613762221620L, check);
      try {
        vendor = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw sneakyThrow(e.getTargetException());
      }
      continue;
    }
    // Same pattern as the earlier fields; the decoded string comes from a different table slot
    // selected by the first argument.
    matches = decodeString(-1197586590 + -(char) -5350, -1197586590 + -(char) -4189, (int)check).equalsIgnoreCase(tagName);
    if (matches) {
      Object[] arguments = ReflectionHelper.packArguments(el, (char)textKeyHigh, textKeyMiddle, (short)textKeyLow);
      Method method = ReflectionHelper.getDeclaredMethod(-2598728613762221620L, check);
      try {
        version = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw sneakyThrow(e.getTargetException());
      }
      continue;
    }
    // The element matched here is not read as text: its child nodes, together with entriesKey, go
    // to a method shaped like parseEntries, and the List it returns replaces the default.
    if (decodeString(-1197586590 + -(char) -5353, -1197717660 - -(char) -14538, (int)check).equalsIgnoreCase(tagName)) {
      Object[] arguments = ReflectionHelper.packArguments(el.getChildNodes(), entriesKey);
      Method method = ReflectionHelper.getDeclaredMethod(-2598807468828923650L, check);
      try {
        entries = (List) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw sneakyThrow(e.getTargetException());
      }
    }
  }

  // the values are checked in order; the first missing one is reported
  String required = id;
  if (check > 0L && flag == 0) {
    if (required == null)
      throw new Exception(decodeString(-1197586590 + -(char) -5352, 1197586590 + (char) -8065, (int)check));
    required = name;
  }
  if (check >= 0L && flag == 0) {
    if (required == null)
      throw new Exception(decodeString(-1197586590 + -(char) -5355, -1197717660 - -(char) -13296, (int)check));
    required = vendor;
  }
  if (flag == 0) {
    if (required == null)
      throw new Exception(decodeString(-1197586590 + -(char) -5354, -1197717660 - -(char) -2510, (int)check));
    required = version;
  }
  // Last gate: with all three blocks run this tests version, and with flag set it tests id,
  // because none of the blocks advanced required.
  if (required == null)
    throw new Exception(decodeString(-1197586590 + -(char) -5357, -1197586590 + -(char) -8395, (int)check));

  return new PluginDescriptor(id, name, vendor, version, entries);
}

  /**
   * Rebuilds the 64-bit key from its three parts. For the example parts 0x0001, 0x23456789 and
   * 0xABCD, the short 0xABCD is sign-extended, and the left shift by 48 followed by the unsigned
   * right shift by 48 strips that back to 0xABCD; the middle part is shifted into bits 47..16,
   * which gives 0x0001_2345_6789_ABCD again.
   */
  private static String getElementText(Element el, char keyHigh, int keyMiddle, short keyLow) {
  long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;

  int flag = CipherException.trimFlag();
  Node node = el.getFirstChild();
  // Only the first child is read, so text split across several child nodes returns just its first
  // piece, and an element as first child gives null from getNodeValue.
  String str = (flag != 0 && node == null) ? null : node.getNodeValue();
  // The trim flag decides whether surrounding whitespace is removed; a null value stays null
  // either way.
  return (flag == 0) ? str : (str == null ? null : str.trim());
}


  /**
   * Encoded table of fifteen strings filled once by the static initializer; decodeString reads a
   * slot and decodes it.
   */
  private static final String[] decodedStrings;
/**
 * Decoded results, filled lazily one slot at a time; a null slot means not yet decoded.
 */
private static final String[] decodedCache;
// unpacks the encrypted string table, chunk by chunk
static {
  // Fifteen slots must hold every chunk from both passes; a sixteenth chunk would overrun the
  // array.
  String[] collection = new String[15];
  int index = 0;
  String inputString = "";
  int length = "".length();
  int chunkLength = 8;
  int offset = -1;
  int key = 12;
  boolean secondPart = false;
  while (true) {
    offset++;
    // Each chunk starts one past offset, so the length char that sits just before a chunk is
    // skipped: the first chunk covers positions 0..7, the char at 8 gives the next length L, and
    // the next chunk covers 9..8+L.
    char[] charArrays = inputString.substring(offset, offset + chunkLength).toCharArray();
    int k = 0;
    do {
      // Each char is XORed with the pass key and with a value from a fixed seven-step cycle chosen
      // by its position in the chunk, so the same encoded char decodes differently at different
      // positions.
      charArrays[k] = (char) (charArrays[k] ^ key ^ (k % 7 == 0 ? 107 : (k % 7 == 1 ? 101 : (k % 7 == 2 ? 102 : (k % 7 == 3 ? 122 : (k % 7 == 4 ? 40 : (k % 7 == 5 ? 54 : 12)))))));
      k++;
    } while (k < charArrays.length);
    collection[index++] = new String(charArrays).intern();
    // Advances past the chunk; while input remains, the char at the new offset becomes the next
    // chunk's length.
    if ((offset += chunkLength) < length) {
      chunkLength = inputString.charAt(offset);
      continue;
    }
    if (secondPart) {
      break;
    }
    // The second pass restarts with its own input, first chunk length and key; secondPart stops
    // the loop once that pass is exhausted.
    inputString = "";
    length = "".length();
    chunkLength = 37;
    offset = -1;
    key = 79;
    secondPart = true;
  }
  decodedStrings = collection;
  decodedCache = new String[15];
}

/**
 * Decodes one table slot, caching the result. The slot index is the low 16 bits of mask XOR
 * obfsKey XOR a constant, and it must fall within the fifteen-slot table or the array access
 * throws. Because the cache is keyed only by index, a later call that reaches the same slot
 * returns the first decoding, whatever key it passes.
 */
private static String decodeString(int mask, int key, int obfsKey) {
  int index = 65535 & (mask ^ obfsKey ^ 0xFFFF8273);
  if (decodedCache[index] == null) {
    char[] chars = decodedStrings[index].toCharArray();
    final int salt;
    // The low byte of the first encoded char selects a salt from a fixed table; default covers
    // value 255, so all 256 byte values are handled.
    switch (chars[0]&255) {
      case 0: {
        salt = 184;
        break;
      }
      case 1: {
        salt = 9;
        break;
      }
      case 2: {
        salt = 175;
        break;
      }
      case 3: {
        salt = 68;
        break;
      }
      case 4: {
        salt = 88;
        break;
      }
      case 5: {
        salt = 59;
        break;
      }
      case 6: {
        salt = 91;
        break;
      }
      case 7: {
        salt = 209;
        break;
      }
      case 8: {
        salt = 192;
        break;
      }
      case 9: {
        salt = 158;
        break;
      }
      case 10: {
        salt = 150;
        break;
      }
      case 11: {
        salt = 186;
        break;
      }
      case 12: {
        salt = 164;
        break;
      }
      case 13: {
        salt = 24;
        break;
      }
      case 14: {
        salt = 240;
        break;
      }
      case 15: {
        salt = 203;
        break;
      }
      case 16: {
        salt = 0;
        break;
      }
      case 17: {
        salt = 163;
        break;
      }
      case 18: {
        salt = 189;
        break;
      }
      case 19: {
        salt = 129;
        break;
      }
      case 20: {
        salt = 179;
        break;
      }
      case 21: {
        salt = 124;
        break;
      }
      case 22: {
        salt = 222;
        break;
      }
      case 23: {
        salt = 34;
        break;
      }
      case 24: {
        salt = 156;
        break;
      }
      case 25: {
        salt = 139;
        break;
      }
      case 26: {
        salt = 221;
        break;
      }
      case 27: {
        salt = 187;
        break;
      }
      case 28: {
        salt = 49;
        break;
      }
      case 29: {
        salt = 211;
        break;
      }
      case 30: {
        salt = 135;
        break;
      }
      case 31: {
        salt = 230;
        break;
      }
      case 32: {
        salt = 136;
        break;
      }
      case 33: {
        salt = 2;
        break;
      }
      case 34: {
        salt = 130;
        break;
      }
      case 35: {
        salt = 1;
        break;
      }
      case 36: {
        salt = 28;
        break;
      }
      case 37: {
        salt = 75;
        break;
      }
      case 38: {
        salt = 73;
        break;
      }
      case 39: {
        salt = 81;
        break;
      }
      case 40: {
        salt = 35;
        break;
      }
      case 41: {
        salt = 30;
        break;
      }
      case 42: {
        salt = 72;
        break;
      }
      case 43: {
        salt = 227;
        break;
      }
      case 44: {
        salt = 173;
        break;
      }
      case 45: {
        salt = 241;
        break;
      }
      case 46: {
        salt = 127;
        break;
      }
      case 47: {
        salt = 12;
        break;
      }
      case 48: {
        salt = 69;
        break;
      }
      case 49: {
        salt = 102;
        break;
      }
      case 50: {
        salt = 149;
        break;
      }
      case 51: {
        salt = 111;
        break;
      }
      case 52: {
        salt = 233;
        break;
      }
      case 53: {
        salt = 118;
        break;
      }
      case 54: {
        salt = 160;
        break;
      }
      case 55: {
        salt = 249;
        break;
      }
      case 56: {
        salt = 145;
        break;
      }
      case 57: {
        salt = 226;
        break;
      }
      case 58: {
        salt = 214;
        break;
      }
      case 59: {
        salt = 51;
        break;
      }
      case 60: {
        salt = 50;
        break;
      }
      case 61: {
        salt = 254;
        break;
      }
      case 62: {
        salt = 213;
        break;
      }
      case 63: {
        salt = 94;
        break;
      }
      case 64: {
        salt = 172;
        break;
      }
      case 65: {
        salt = 16;
        break;
      }
      case 66: {
        salt = 162;
        break;
      }
      case 67: {
        salt = 117;
        break;
      }
      case 68: {
        salt = 29;
        break;
      }
      case 69: {
        salt = 65;
        break;
      }
      case 70: {
        salt = 14;
        break;
      }
      case 71: {
        salt = 93;
        break;
      }
      case 72: {
        salt = 195;
        break;
      }
      case 73: {
        salt = 119;
        break;
      }
      case 74: {
        salt = 78;
        break;
      }
      case 75: {
        salt = 229;
        break;
      }
      case 76: {
        salt = 255;
        break;
      }
      case 77: {
        salt = 104;
        break;
      }
      case 78: {
        salt = 113;
        break;
      }
      case 79: {
        salt = 27;
        break;
      }
      case 80: {
        salt = 114;
        break;
      }
      case 81: {
        salt = 155;
        break;
      }
      case 82: {
        salt = 45;
        break;
      }
      case 83: {
        salt = 10;
        break;
      }
      case 84: {
        salt = 234;
        break;
      }
      case 85: {
        salt = 90;
        break;
      }
      case 86: {
        salt = 105;
        break;
      }
      case 87: {
        salt = 231;
        break;
      }
      case 88: {
        salt = 79;
        break;
      }
      case 89: {
        salt = 170;
        break;
      }
      case 90: {
        salt = 39;
        break;
      }
      case 91: {
        salt = 251;
        break;
      }
      case 92: {
        salt = 95;
        break;
      }
      case 93: {
        salt = 220;
        break;
      }
      case 94: {
        salt = 37;
        break;
      }
      case 95: {
        salt = 38;
        break;
      }
      case 96: {
        salt = 138;
        break;
      }
      case 97: {
        salt = 128;
        break;
      }
      case 98: {
        salt = 53;
        break;
      }
      case 99: {
        salt = 5;
        break;
      }
      case 100: {
        salt = 206;
        break;
      }
      case 101: {
        salt = 21;
        break;
      }
      case 102: {
        salt = 190;
        break;
      }
      case 103: {
        salt = 115;
        break;
      }
      case 104: {
        salt = 32;
        break;
      }
      case 105: {
        salt = 183;
        break;
      }
      case 106: {
        salt = 122;
        break;
      }
      case 107: {
        salt = 207;
        break;
      }
      case 108: {
        salt = 42;
        break;
      }
      case 109: {
        salt = 244;
        break;
      }
      case 110: {
        salt = 76;
        break;
      }
      case 111: {
        salt = 196;
        break;
      }
      case 112: {
        salt = 197;
        break;
      }
      case 113: {
        salt = 108;
        break;
      }
      case 114: {
        salt = 250;
        break;
      }
      case 115: {
        salt = 26;
        break;
      }
      case 116: {
        salt = 178;
        break;
      }
      case 117: {
        salt = 169;
        break;
      }
      case 118: {
        salt = 228;
        break;
      }
      case 119: {
        salt = 202;
        break;
      }
      case 120: {
        salt = 80;
        break;
      }
      case 121: {
        salt = 248;
        break;
      }
      case 122: {
        salt = 236;
        break;
      }
      case 123: {
        salt = 40;
        break;
      }
      case 124: {
        salt = 204;
        break;
      }
      case 125: {
        salt = 185;
        break;
      }
      case 126: {
        salt = 120;
        break;
      }
      case 127: {
        salt = 36;
        break;
      }
      case 128: {
        salt = 47;
        break;
      }
      case 129: {
        salt = 61;
        break;
      }
      case 130: {
        salt = 70;
        break;
      }
      case 131: {
        salt = 92;
        break;
      }
      case 132: {
        salt = 243;
        break;
      }
      case 133: {
        salt = 82;
        break;
      }
      case 134: {
        salt = 103;
        break;
      }
      case 135: {
        salt = 31;
        break;
      }
      case 136: {
        salt = 176;
        break;
      }
      case 137: {
        salt = 6;
        break;
      }
      case 138: {
        salt = 17;
        break;
      }
      case 139: {
        salt = 201;
        break;
      }
      case 140: {
        salt = 107;
        break;
      }
      case 141: {
        salt = 161;
        break;
      }
      case 142: {
        salt = 15;
        break;
      }
      case 143: {
        salt = 188;
        break;
      }
      case 144: {
        salt = 52;
        break;
      }
      case 145: {
        salt = 212;
        break;
      }
      case 146: {
        salt = 199;
        break;
      }
      case 147: {
        salt = 123;
        break;
      }
      case 148: {
        salt = 242;
        break;
      }
      case 149: {
        salt = 245;
        break;
      }
      case 150: {
        salt = 210;
        break;
      }
      case 151: {
        salt = 44;
        break;
      }
      case 152: {
        salt = 246;
        break;
      }
      case 153: {
        salt = 33;
        break;
      }
      case 154: {
        salt = 41;
        break;
      }
      case 155: {
        salt = 96;
        break;
      }
      case 156: {
        salt = 62;
        break;
      }
      case 157: {
        salt = 171;
        break;
      }
      case 158: {
        salt = 25;
        break;
      }
      case 159: {
        salt = 106;
        break;
      }
      case 160: {
        salt = 168;
        break;
      }
      case 161: {
        salt = 8;
        break;
      }
      case 162: {
        salt = 55;
        break;
      }
      case 163: {
        salt = 22;
        break;
      }
      case 164: {
        salt = 239;
        break;
      }
      case 165: {
        salt = 87;
        break;
      }
      case 166: {
        salt = 13;
        break;
      }
      case 167: {
        salt = 54;
        break;
      }
      case 168: {
        salt = 140;
        break;
      }
      case 169: {
        salt = 58;
        break;
      }
      case 170: {
        salt = 253;
        break;
      }
      case 171: {
        salt = 218;
        break;
      }
      case 172: {
        salt = 137;
        break;
      }
      case 173: {
        salt = 74;
        break;
      }
      case 174: {
        salt = 223;
        break;
      }
      case 175: {
        salt = 131;
        break;
      }
      case 176: {
        salt = 159;
        break;
      }
      case 177: {
        salt = 46;
        break;
      }
      case 178: {
        salt = 142;
        break;
      }
      case 179: {
        salt = 217;
        break;
      }
      case 180: {
        salt = 20;
        break;
      }
      case 181: {
        salt = 147;
        break;
      }
      case 182: {
        salt = 167;
        break;
      }
      case 183: {
        salt = 143;
        break;
      }
      case 184: {
        salt = 99;
        break;
      }
      case 185: {
        salt = 126;
        break;
      }
      case 186: {
        salt = 11;
        break;
      }
      case 187: {
        salt = 205;
        break;
      }
      case 188: {
        salt = 43;
        break;
      }
      case 189: {
        salt = 97;
        break;
      }
      case 190: {
        salt = 166;
        break;
      }
      case 191: {
        salt = 154;
        break;
      }
      case 192: {
        salt = 57;
        break;
      }
      case 193: {
        salt = 152;
        break;
      }
      case 194: {
        salt = 153;
        break;
      }
      case 195: {
        salt = 191;
        break;
      }
      case 196: {
        salt = 132;
        break;
      }
      case 197: {
        salt = 144;
        break;
      }
      case 198: {
        salt = 66;
        break;
      }
      case 199: {
        salt = 116;
        break;
      }
      case 200: {
        salt = 216;
        break;
      }
      case 201: {
        salt = 86;
        break;
      }
      case 202: {
        salt = 98;
        break;
      }
      case 203: {
        salt = 208;
        break;
      }
      case 204: {
        salt = 85;
        break;
      }
      case 205: {
        salt = 64;
        break;
      }
      case 206: {
        salt = 232;
        break;
      }
      case 207: {
        salt = 193;
        break;
      }
      case 208: {
        salt = 134;
        break;
      }
      case 209: {
        salt = 200;
        break;
      }
      case 210: {
        salt = 110;
        break;
      }
      case 211: {
        salt = 180;
        break;
      }
      case 212: {
        salt = 157;
        break;
      }
      case 213: {
        salt = 60;
        break;
      }
      case 214: {
        salt = 177;
        break;
      }
      case 215: {
        salt = 215;
        break;
      }
      case 216: {
        salt = 77;
        break;
      }
      case 217: {
        salt = 133;
        break;
      }
      case 218: {
        salt = 83;
        break;
      }
      case 219: {
        salt = 125;
        break;
      }
      case 220: {
        salt = 238;
        break;
      }
      case 221: {
        salt = 225;
        break;
      }
      case 222: {
        salt = 7;
        break;
      }
      case 223: {
        salt = 141;
        break;
      }
      case 224: {
        salt = 109;
        break;
      }
      case 225: {
        salt = 146;
        break;
      }
      case 226: {
        salt = 101;
        break;
      }
      case 227: {
        salt = 67;
        break;
      }
      case 228: {
        salt = 182;
        break;
      }
      case 229: {
        salt = 165;
        break;
      }
      case 230: {
        salt = 121;
        break;
      }
      case 231: {
        salt = 84;
        break;
      }
      case 232: {
        salt = 56;
        break;
      }
      case 233: {
        salt = 89;
        break;
      }
      case 234: {
        salt = 148;
        break;
      }
      case 235: {
        salt = 219;
        break;
      }
      case 236: {
        salt = 224;
        break;
      }
      case 237: {
        salt = 3;
        break;
      }
      case 238: {
        salt = 4;
        break;
      }
      case 239: {
        salt = 112;
        break;
      }
      case 240: {
        salt = 48;
        break;
      }
      case 241: {
        salt = 18;
        break;
      }
      case 242: {
        salt = 71;
        break;
      }
      case 243: {
        salt = 151;
        break;
      }
      case 244: {
        salt = 247;
        break;
      }
      case 245: {
        salt = 194;
        break;
      }
      case 246: {
        salt = 181;
        break;
      }
      case 247: {
        salt = 63;
        break;
      }
      case 248: {
        salt = 174;
        break;
      }
      case 249: {
        salt = 23;
        break;
      }
      case 250: {
        salt = 198;
        break;
      }
      case 251: {
        salt = 237;
        break;
      }
      case 252: {
        salt = 235;
        break;
      }
      case 253: {
        salt = 19;
        break;
      }
      case 254: {
        salt = 100;
        break;
      }
      default: {
        salt = 252;
        break;
      }
    }

    // The low byte of key XOR obfsKey minus the salt, wrapped into 0..255; for a low byte of 10
    // and a salt of 20 the result is -10 + 256 = 246.
    int first = (key ^ obfsKey) & 255;
    first -= salt;
    if (first < 0) {
      first = first + 256;
    }
    // The same subtraction and wrap applied to the second byte of key XOR obfsKey, giving a
    // separate starting value for odd positions.
    int second = (((key ^ obfsKey) & 65535) >>> 8) - salt;
    if (second < 0) {
      second = second + 256;
    }
    // Even and odd positions use two independent running values. Each value is updated from the
    // char just decoded XORed with its own 3-bit right rotation within eight bits; a value of 0x01
    // rotates to 0x20. Decoding therefore has to run strictly left to right.
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char) (chars[i] ^ first);
        first = (chars[i] ^ (first >>> 3 | first << 5)) & 255;
      } else {
        chars[i] = (char) (chars[i] ^ second);
        second = (chars[i] ^ (second >>> 3 | second << 5)) & 255;
      }
    }
    // Interned and stored, so repeated calls for this index skip decoding and return the same
    // String instance.
    decodedCache[index] = new String(chars).intern();
  }
  return decodedCache[index];
}

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T, inferred as RuntimeException at the call sites, lets checked
    // exceptions leave methods that do not declare them. The method never returns; its
    // RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler knows
    // control ends there.
    throw (T) thrown;
  }
}
