/*
 * Builds an immutable settings object from a list of XML nodes: parseSettings walks the nodes,
 * compares each element's tag name case-insensitively with strings produced by decode, and fills
 * host, port, user and password from reflectively invoked readers and the entry list from one
 * element's children. The reflective methods and fields are found through ReflectionRegistry by a
 * numeric id plus a key, so the caller's long key flows into every lookup and into every decode
 * call. Decoded strings come from encodedStrings, which the static initializer fills, and are
 * cached in decodedStrings after first use. A missing required value makes parseSettings throw
 * before the private constructor runs.
 */
package com.jetbrains.codeWithMe.ticketing;

import com.jetbrains.codeWithMe.model.ReflectionRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlSettings {
  private final String host;
  private final String port;
  private final String user;
  private final String password;
  /**
   * Holds an unmodifiable view made by the constructor, so callers of getEntries cannot add or
   * remove entries through it.
   */
  private final List<ConfigEntry> entries;
  /**
   * Filled only at the end of the static initializer with 15 strings; decode reads these and never
   * changes them.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache for decode, the same size as encodedStrings; a null slot means that string has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  /**
   * Turns child nodes into ConfigEntry objects, reading the tag and attribute names through decode
   * salted with the low 32 bits of key. The sign of key chooses which filters apply, so callers
   * must pass the key that matches the strings they expect.
   */
  private static List parseEntries(long key, NodeList nodeList) {
    // If BridgeException.enabled() returns false, the loop breaks on its first pass and the method
    // returns an empty list.
    boolean flag = BridgeException.enabled();
    List list = new ArrayList();
    int i = 0;
    while (i < nodeList.getLength()) {
      Node node = nodeList.item(i);
      if (!flag) {
        break;
      }
      // With a non-negative key, only Element nodes get past here; text, comment and other node
      // kinds just advance the index.
      if (key >= 0L && !(node instanceof Element)) {
        ++i;
        continue;
      }
      Element element = (Element) node;
      // Elements whose tag name differs, ignoring case, from the decoded name are skipped, again
      // only for a non-negative key.
      if (key >= 0L && !decode(-1190770950 - 27224, -1190770950 + -(char) -28081, (int) key).equalsIgnoreCase(element.getTagName())) {
        ++i;
        continue;
      }
      // Per the DOM API, getAttribute returns an empty string for an attribute that is absent,
      // which feeds into the branches below.
      String toggle = element.getAttribute(decode(-1190770950 - 27223, -1190770950 + -(char) -22816, (int) key));
      String firstValue;
      // For a zero or negative key the toggle's own text becomes the first value, whatever it
      // says.
      if (toggle != null && key <= 0L) {
        firstValue = toggle;
      } else if (toggle == null || toggle.isEmpty() || Boolean.parseBoolean(toggle)) {
        firstValue = element.getAttribute(decode(-1190770950 - 27226, 1190770950 + (char) -32277, (int) key));
      } else {
        // Entries switched off by the toggle attribute are skipped
        ++i;
        continue;
      }
      String lastValue = element.getAttribute(decode(-1190770950 - 27225, -1190770950 + -(char) -18844, (int) key));
      if (key < 0L) {
        // A negative key never advances past this node
        continue;
      }
      // An entry is added only when both the first and last values are non-null.
      if (firstValue != null && lastValue != null) {
        // Argument order is first value, two further attributes read directly from the element,
        // then the last value.
        list.add(new ConfigEntry(firstValue, element.getAttribute(decode(-1190770950 - 27220, 1190770950 + (char) -31217, (int) key)), element.getAttribute(decode(-1190770950 - 27219, 1190770950 + (char) -17795, (int) key)), lastValue));
      }
      ++i;
    }
    // Returns a mutable ArrayList; the XmlSettings constructor wraps whichever list it gets in an
    // unmodifiable view.
    return list;
  }

  /**
   * Scans the nodes once and keeps the value of the last matching element for each setting, since
   * a later match overwrites an earlier one. After the scan it checks for missing values and
   * throws an Exception with a decoded message for the first one it finds. Exceptions from the
   * reflective readers are rethrown unwrapped.
   */
  public static XmlSettings parseSettings(long key, NodeList nodeList) throws Exception {
    // Each helper gets its own derived key: textKey goes to every text reader and listKey to the
    // entry-list reader. For key 0 they are just the two constants, 0x5414552a7f6e and
    // 0x4c47b9cd4baa.
    long textKey = key ^ 0x5414552a7f6eL;
    long listKey = key ^ 0x4c47b9cd4baaL;
    String host = null;
    String port = null;
    boolean flag = BridgeException.enabled();
    String user = null;
    String password = null;
    // If no list element appears, the result holds this immutable empty list, so the constructor
    // never receives null.
    List entries = Collections.emptyList();
    int i = 0;
    // Set when the scan stops before the host check is reached
    boolean stoppedEarly = false;
    while (i < nodeList.getLength()) {
      Node node = nodeList.item(i);
      // A positive key with the flag off ends the scan at the first node and sets stoppedEarly, so
      // the checks below skip host and start at port.
      if (key > 0L && !flag) {
        stoppedEarly = true;
        break;
      }
      if (key < 0L && flag) {
        // A negative key never advances past this node
        continue;
      }
      // A zero key with the flag off also ends the scan, but without setting stoppedEarly.
      if (!flag) {
        break;
      }
      if (!(node instanceof Element)) {
        ++i;
        continue;
      }
      Element element = (Element) node;
      String tagName = element.getTagName();
      // The result is kept in match because the zero-key branch reuses and may recompute it.
      boolean match = decode(13107000 + (char) -26666, 13107000 + (char) -31081, (int) key).equalsIgnoreCase(tagName);
      if (key > 0L) {
        if (match) {
          // packArguments builds the argument array for the reflective call. All four settings use
          // the same method id, so one looked-up method reads the value for each tag.
          Object[] args = ReflectionRegistry.packArguments(textKey, element);
          // The lookup takes the raw key, not textKey, so which method is found depends on the
          // caller's key.
          Method method = ReflectionRegistry.lookupMethod(-8967246486682172552L, key);
          try {
            host = (String) method.invoke(null, args);
          } catch (InvocationTargetException invocationTargetException) {
            // sneakyThrow rethrows the exception the invoked method raised, so callers see it
            // instead of the InvocationTargetException wrapper.
            throw sneakyThrow(invocationTargetException.getTargetException());
          }
          // Continuing here skips the list-tag check below, so a settings element never also
          // counts as the list element.
          ++i;
          continue;
        }
        if (decode(13107000 + (char) -26665, -13107000 + -(char) -8004, (int) key).equalsIgnoreCase(tagName)) {
          Object[] args = ReflectionRegistry.packArguments(textKey, element);
          Method method = ReflectionRegistry.lookupMethod(-8967246486682172552L, key);
          try {
            port = (String) method.invoke(null, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
          }
          ++i;
          continue;
        }
        if (decode(13107000 + (char) -26680, -13107000 + -(char) -17794, (int) key).equalsIgnoreCase(tagName)) {
          Object[] args = ReflectionRegistry.packArguments(textKey, element);
          Method method = ReflectionRegistry.lookupMethod(-8967246486682172552L, key);
          try {
            user = (String) method.invoke(null, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
          }
          ++i;
          continue;
        }
        if (decode(13107000 + (char) -26679, -13107000 + -(char) -23197, (int) key).equalsIgnoreCase(tagName)) {
          Object[] args = ReflectionRegistry.packArguments(textKey, element);
          Method method = ReflectionRegistry.lookupMethod(-8967246486682172552L, key);
          try {
            password = (String) method.invoke(null, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
          }
          ++i;
          continue;
        }
      } else {
        // A zero key stores matches in the port and password fields only
        if (match) {
          Object[] args = ReflectionRegistry.packArguments(textKey, element);
          Method method = ReflectionRegistry.lookupMethod(-8967246486682172552L, key);
          try {
            port = (String) method.invoke(null, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
          }
        } else {
          // If the first tag did not match, match is recomputed against the same decoded tag the
          // positive branch uses for user, and a hit there is stored in password.
          match = decode(13107000 + (char) -26680, -13107000 + -(char) -17794, (int) key).equalsIgnoreCase(tagName);
        }
        // When the first tag did match, match is still true here, so the same element is read
        // twice and both port and password get its value.
        if (match) {
          Object[] args = ReflectionRegistry.packArguments(textKey, element);
          Method method = ReflectionRegistry.lookupMethod(-8967246486682172552L, key);
          try {
            password = (String) method.invoke(null, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw sneakyThrow(invocationTargetException.getTargetException());
          }
          ++i;
          continue;
        }
      }
      // Elements that matched no setting reach this check. A hit passes the element's child nodes
      // and listKey to a method with a different id and replaces entries with its result.
      if (decode(13107000 + (char) -26678, 13107000 + (char) -2165, (int) key).equalsIgnoreCase(tagName)) {
        Object[] args = ReflectionRegistry.packArguments(listKey, element.getChildNodes());
        Method method = ReflectionRegistry.lookupMethod(-8967360856959571524L, key);
        try {
          entries = (List) method.invoke(null, args);
        } catch (InvocationTargetException invocationTargetException) {
          throw sneakyThrow(invocationTargetException.getTargetException());
        }
      }
      // Advancing after a list match and after an unmatched element keeps the loop moving for a
      // positive or zero key with the flag on.
      ++i;
    }
    // Each value is checked in turn; the key's sign and the flag decide which checks run
    String current;
    // Traced for a positive key with the flag on: current steps host, port, user, password, and
    // each null raises its own message. With stoppedEarly, only the final check runs, on port. For
    // a zero or negative key with the flag on, host is checked and then password. With the flag
    // off and no early stop, only host is checked.
    if (stoppedEarly) {
      current = port;
    } else {
      current = host;
      if (key > 0L && flag) {
        if (host == null) {
          throw new Exception(decode(13107000 + (char) -26677, 13107000 + (char) -10360, (int) key));
        }
        current = port;
      }
    }
    if (key > 0L && flag) {
      if (current == null) {
        throw new Exception(decode(13107000 + (char) -26676, 13107000 + (char) -17237, (int) key));
      }
      current = user;
    }
    if (flag) {
      if (current == null) {
        throw new Exception(decode(13107000 + (char) -26675, 13107000 + (char) -10024, (int) key));
      }
      current = password;
    }
    if (current == null) {
      throw new Exception(decode(13107000 + (char) -26674, -13107000 + -(char) -9511, (int) key));
    }
    // The fields are stored as read; none of the values is trimmed or validated here.
    return new XmlSettings(host, port, user, password, entries);
  }

  /**
   * Returns the node value of the element's first child, trimmed of leading and trailing
   * whitespace unless BridgeException.active() is true. An element with no children gives null
   * when the bridge is inactive.
   */
  private static String elementText(long key, Element element) {
    boolean active = BridgeException.active();
    Node firstChild = element.getFirstChild();
    String text;
    if (!active && firstChild == null) {
      text = null;
    } else {
      text = firstChild.getNodeValue();
    }
    if (active) {
      return text;
    }
    // trim only removes characters at both ends; inner spaces stay as written.
    return text != null ? text.trim() : null;
  }

  // The three arguments form the lookup key of the field handle
  public String getUser(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // The three parts pack into one long: keyHigh fills bits 32–63, keyMiddle's 16 bits land in
      // bits 16–31, and keyLow's low 16 bits fill bits 0–15. For example, 1, 2 and 3 give
      // 0x0000000100020003. The >>> shifts drop sign extension, so a negative keyMiddle still adds
      // only 16 bits.
      return (String) ReflectionRegistry.lookupField(-3655204003222564741L, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      // Any Throwable, including a checked IllegalAccessException from Field.get, propagates
      // unchanged even though the method declares no checked exceptions.
      throw sneakyThrow(thrown);
    }
  }

  public String getPassword(int keyHigh, short keyMiddle, int keyLow) {
    try {
      return (String) ReflectionRegistry.lookupField(1471356199373493041L, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unlike the other getters, this one takes the whole 64-bit lookup key directly instead of
   * packing it from parts.
   */
  public String getPort(long key) {
    try {
      return (String) ReflectionRegistry.lookupField(4618024762711789496L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getHost(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // The bits are packed exactly as in getUser; only the field id differs.
      return (String) ReflectionRegistry.lookupField(-8796664291036481599L, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List getEntries(long key) {
    try {
      // The list returned is the unmodifiable view stored by the constructor.
      return (List) ReflectionRegistry.lookupField(-9220220012996249707L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private XmlSettings(String host, String port, String user, String password, List<ConfigEntry> list) {
    this.host = host;
    this.port = port;
    this.user = user;
    this.password = password;
    // Collections.unmodifiableList returns a read-only view, so changes made to the passed list
    // through other references would still show through.
    this.entries = Collections.unmodifiableList(list);
  }

  /**
   * Returns one string from the table, decoding it on first use. The slot is the low 16 bits of
   * seed XOR salt XOR 0x11e8, and it has to fall in 0–14 because both arrays have 15 slots. offset
   * and salt together give the two starting key bytes.
   */
  private static String decode(int seed, int offset, int salt) {
    int idx = (seed ^ salt ^ 0x11e8) & 0xFFFF;
    // Once a slot is cached, later calls for the same slot return the cached text, whatever offset
    // they pass.
    if (decodedStrings[idx] == null) {
      char[] data = encodedStrings[idx].toCharArray();
      int salted;
      // The low byte of the first encoded character selects a value from a fixed 256-entry table;
      // 255 is the one byte value that reaches the default.
      switch (data[0] & 255) {
        case 0: {
          salted = 70;
          break;
        }
        case 1: {
          salted = 126;
          break;
        }
        case 2: {
          salted = 217;
          break;
        }
        case 3: {
          salted = 82;
          break;
        }
        case 4: {
          salted = 240;
          break;
        }
        case 5: {
          salted = 124;
          break;
        }
        case 6: {
          salted = 68;
          break;
        }
        case 7: {
          salted = 178;
          break;
        }
        case 8: {
          salted = 114;
          break;
        }
        case 9: {
          salted = 105;
          break;
        }
        case 10: {
          salted = 229;
          break;
        }
        case 11: {
          salted = 147;
          break;
        }
        case 12: {
          salted = 204;
          break;
        }
        case 13: {
          salted = 107;
          break;
        }
        case 14: {
          salted = 241;
          break;
        }
        case 15: {
          salted = 238;
          break;
        }
        case 16: {
          salted = 5;
          break;
        }
        case 17: {
          salted = 194;
          break;
        }
        case 18: {
          salted = 235;
          break;
        }
        case 19: {
          salted = 224;
          break;
        }
        case 20: {
          salted = 14;
          break;
        }
        case 21: {
          salted = 33;
          break;
        }
        case 22: {
          salted = 138;
          break;
        }
        case 23: {
          salted = 196;
          break;
        }
        case 24: {
          salted = 164;
          break;
        }
        case 25: {
          salted = 209;
          break;
        }
        case 26: {
          salted = 227;
          break;
        }
        case 27: {
          salted = 135;
          break;
        }
        case 28: {
          salted = 119;
          break;
        }
        case 29: {
          salted = 175;
          break;
        }
        case 30: {
          salted = 211;
          break;
        }
        case 31: {
          salted = 237;
          break;
        }
        case 32: {
          salted = 86;
          break;
        }
        case 33: {
          salted = 172;
          break;
        }
        case 34: {
          salted = 74;
          break;
        }
        case 35: {
          salted = 246;
          break;
        }
        case 36: {
          salted = 89;
          break;
        }
        case 37: {
          salted = 167;
          break;
        }
        case 38: {
          salted = 116;
          break;
        }
        case 39: {
          salted = 189;
          break;
        }
        case 40: {
          salted = 117;
          break;
        }
        case 41: {
          salted = 52;
          break;
        }
        case 42: {
          salted = 83;
          break;
        }
        case 43: {
          salted = 18;
          break;
        }
        case 44: {
          salted = 6;
          break;
        }
        case 45: {
          salted = 104;
          break;
        }
        case 46: {
          salted = 226;
          break;
        }
        case 47: {
          salted = 110;
          break;
        }
        case 48: {
          salted = 220;
          break;
        }
        case 49: {
          salted = 213;
          break;
        }
        case 50: {
          salted = 232;
          break;
        }
        case 51: {
          salted = 59;
          break;
        }
        case 52: {
          salted = 132;
          break;
        }
        case 53: {
          salted = 101;
          break;
        }
        case 54: {
          salted = 121;
          break;
        }
        case 55: {
          salted = 87;
          break;
        }
        case 56: {
          salted = 41;
          break;
        }
        case 57: {
          salted = 193;
          break;
        }
        case 58: {
          salted = 30;
          break;
        }
        case 59: {
          salted = 166;
          break;
        }
        case 60: {
          salted = 225;
          break;
        }
        case 61: {
          salted = 239;
          break;
        }
        case 62: {
          salted = 190;
          break;
        }
        case 63: {
          salted = 94;
          break;
        }
        case 64: {
          salted = 186;
          break;
        }
        case 65: {
          salted = 100;
          break;
        }
        case 66: {
          salted = 120;
          break;
        }
        case 67: {
          salted = 140;
          break;
        }
        case 68: {
          salted = 255;
          break;
        }
        case 69: {
          salted = 198;
          break;
        }
        case 70: {
          salted = 222;
          break;
        }
        case 71: {
          salted = 92;
          break;
        }
        case 72: {
          salted = 180;
          break;
        }
        case 73: {
          salted = 165;
          break;
        }
        case 74: {
          salted = 163;
          break;
        }
        case 75: {
          salted = 71;
          break;
        }
        case 76: {
          salted = 9;
          break;
        }
        case 77: {
          salted = 208;
          break;
        }
        case 78: {
          salted = 73;
          break;
        }
        case 79: {
          salted = 251;
          break;
        }
        case 80: {
          salted = 115;
          break;
        }
        case 81: {
          salted = 106;
          break;
        }
        case 82: {
          salted = 99;
          break;
        }
        case 83: {
          salted = 169;
          break;
        }
        case 84: {
          salted = 248;
          break;
        }
        case 85: {
          salted = 170;
          break;
        }
        case 86: {
          salted = 55;
          break;
        }
        case 87: {
          salted = 253;
          break;
        }
        case 88: {
          salted = 244;
          break;
        }
        case 89: {
          salted = 219;
          break;
        }
        case 90: {
          salted = 46;
          break;
        }
        case 91: {
          salted = 7;
          break;
        }
        case 92: {
          salted = 67;
          break;
        }
        case 93: {
          salted = 57;
          break;
        }
        case 94: {
          salted = 161;
          break;
        }
        case 95: {
          salted = 142;
          break;
        }
        case 96: {
          salted = 143;
          break;
        }
        case 97: {
          salted = 40;
          break;
        }
        case 98: {
          salted = 72;
          break;
        }
        case 99: {
          salted = 231;
          break;
        }
        case 100: {
          salted = 42;
          break;
        }
        case 101: {
          salted = 32;
          break;
        }
        case 102: {
          salted = 85;
          break;
        }
        case 103: {
          salted = 146;
          break;
        }
        case 104: {
          salted = 11;
          break;
        }
        case 105: {
          salted = 221;
          break;
        }
        case 106: {
          salted = 49;
          break;
        }
        case 107: {
          salted = 38;
          break;
        }
        case 108: {
          salted = 159;
          break;
        }
        case 109: {
          salted = 97;
          break;
        }
        case 110: {
          salted = 77;
          break;
        }
        case 111: {
          salted = 247;
          break;
        }
        case 112: {
          salted = 44;
          break;
        }
        case 113: {
          salted = 181;
          break;
        }
        case 114: {
          salted = 36;
          break;
        }
        case 115: {
          salted = 123;
          break;
        }
        case 116: {
          salted = 75;
          break;
        }
        case 117: {
          salted = 151;
          break;
        }
        case 118: {
          salted = 118;
          break;
        }
        case 119: {
          salted = 28;
          break;
        }
        case 120: {
          salted = 252;
          break;
        }
        case 121: {
          salted = 53;
          break;
        }
        case 122: {
          salted = 155;
          break;
        }
        case 123: {
          salted = 168;
          break;
        }
        case 124: {
          salted = 148;
          break;
        }
        case 125: {
          salted = 206;
          break;
        }
        case 126: {
          salted = 174;
          break;
        }
        case 127: {
          salted = 183;
          break;
        }
        case 128: {
          salted = 24;
          break;
        }
        case 129: {
          salted = 96;
          break;
        }
        case 130: {
          salted = 31;
          break;
        }
        case 131: {
          salted = 66;
          break;
        }
        case 132: {
          salted = 56;
          break;
        }
        case 133: {
          salted = 157;
          break;
        }
        case 134: {
          salted = 139;
          break;
        }
        case 135: {
          salted = 176;
          break;
        }
        case 136: {
          salted = 230;
          break;
        }
        case 137: {
          salted = 197;
          break;
        }
        case 138: {
          salted = 23;
          break;
        }
        case 139: {
          salted = 185;
          break;
        }
        case 140: {
          salted = 158;
          break;
        }
        case 141: {
          salted = 136;
          break;
        }
        case 142: {
          salted = 103;
          break;
        }
        case 143: {
          salted = 102;
          break;
        }
        case 144: {
          salted = 35;
          break;
        }
        case 145: {
          salted = 134;
          break;
        }
        case 146: {
          salted = 216;
          break;
        }
        case 147: {
          salted = 95;
          break;
        }
        case 148: {
          salted = 195;
          break;
        }
        case 149: {
          salted = 125;
          break;
        }
        case 150: {
          salted = 145;
          break;
        }
        case 151: {
          salted = 65;
          break;
        }
        case 152: {
          salted = 191;
          break;
        }
        case 153: {
          salted = 91;
          break;
        }
        case 154: {
          salted = 223;
          break;
        }
        case 155: {
          salted = 25;
          break;
        }
        case 156: {
          salted = 98;
          break;
        }
        case 157: {
          salted = 218;
          break;
        }
        case 158: {
          salted = 234;
          break;
        }
        case 159: {
          salted = 58;
          break;
        }
        case 160: {
          salted = 173;
          break;
        }
        case 161: {
          salted = 26;
          break;
        }
        case 162: {
          salted = 177;
          break;
        }
        case 163: {
          salted = 50;
          break;
        }
        case 164: {
          salted = 88;
          break;
        }
        case 165: {
          salted = 10;
          break;
        }
        case 166: {
          salted = 90;
          break;
        }
        case 167: {
          salted = 210;
          break;
        }
        case 168: {
          salted = 76;
          break;
        }
        case 169: {
          salted = 160;
          break;
        }
        case 170: {
          salted = 109;
          break;
        }
        case 171: {
          salted = 128;
          break;
        }
        case 172: {
          salted = 84;
          break;
        }
        case 173: {
          salted = 153;
          break;
        }
        case 174: {
          salted = 245;
          break;
        }
        case 175: {
          salted = 171;
          break;
        }
        case 176: {
          salted = 51;
          break;
        }
        case 177: {
          salted = 233;
          break;
        }
        case 178: {
          salted = 112;
          break;
        }
        case 179: {
          salted = 12;
          break;
        }
        case 180: {
          salted = 2;
          break;
        }
        case 181: {
          salted = 3;
          break;
        }
        case 182: {
          salted = 27;
          break;
        }
        case 183: {
          salted = 1;
          break;
        }
        case 184: {
          salted = 179;
          break;
        }
        case 185: {
          salted = 16;
          break;
        }
        case 186: {
          salted = 137;
          break;
        }
        case 187: {
          salted = 122;
          break;
        }
        case 188: {
          salted = 13;
          break;
        }
        case 189: {
          salted = 8;
          break;
        }
        case 190: {
          salted = 4;
          break;
        }
        case 191: {
          salted = 108;
          break;
        }
        case 192: {
          salted = 199;
          break;
        }
        case 193: {
          salted = 20;
          break;
        }
        case 194: {
          salted = 15;
          break;
        }
        case 195: {
          salted = 254;
          break;
        }
        case 196: {
          salted = 203;
          break;
        }
        case 197: {
          salted = 201;
          break;
        }
        case 198: {
          salted = 54;
          break;
        }
        case 199: {
          salted = 37;
          break;
        }
        case 200: {
          salted = 60;
          break;
        }
        case 201: {
          salted = 47;
          break;
        }
        case 202: {
          salted = 62;
          break;
        }
        case 203: {
          salted = 21;
          break;
        }
        case 204: {
          salted = 184;
          break;
        }
        case 205: {
          salted = 19;
          break;
        }
        case 206: {
          salted = 156;
          break;
        }
        case 207: {
          salted = 61;
          break;
        }
        case 208: {
          salted = 212;
          break;
        }
        case 209: {
          salted = 152;
          break;
        }
        case 210: {
          salted = 144;
          break;
        }
        case 211: {
          salted = 129;
          break;
        }
        case 212: {
          salted = 149;
          break;
        }
        case 213: {
          salted = 207;
          break;
        }
        case 214: {
          salted = 187;
          break;
        }
        case 215: {
          salted = 79;
          break;
        }
        case 216: {
          salted = 43;
          break;
        }
        case 217: {
          salted = 200;
          break;
        }
        case 218: {
          salted = 131;
          break;
        }
        case 219: {
          salted = 39;
          break;
        }
        case 220: {
          salted = 130;
          break;
        }
        case 221: {
          salted = 133;
          break;
        }
        case 222: {
          salted = 17;
          break;
        }
        case 223: {
          salted = 64;
          break;
        }
        case 224: {
          salted = 113;
          break;
        }
        case 225: {
          salted = 69;
          break;
        }
        case 226: {
          salted = 192;
          break;
        }
        case 227: {
          salted = 0;
          break;
        }
        case 228: {
          salted = 34;
          break;
        }
        case 229: {
          salted = 228;
          break;
        }
        case 230: {
          salted = 111;
          break;
        }
        case 231: {
          salted = 243;
          break;
        }
        case 232: {
          salted = 22;
          break;
        }
        case 233: {
          salted = 154;
          break;
        }
        case 234: {
          salted = 250;
          break;
        }
        case 235: {
          salted = 81;
          break;
        }
        case 236: {
          salted = 162;
          break;
        }
        case 237: {
          salted = 236;
          break;
        }
        case 238: {
          salted = 202;
          break;
        }
        case 239: {
          salted = 182;
          break;
        }
        case 240: {
          salted = 80;
          break;
        }
        case 241: {
          salted = 205;
          break;
        }
        case 242: {
          salted = 242;
          break;
        }
        case 243: {
          salted = 127;
          break;
        }
        case 244: {
          salted = 150;
          break;
        }
        case 245: {
          salted = 93;
          break;
        }
        case 246: {
          salted = 214;
          break;
        }
        case 247: {
          salted = 48;
          break;
        }
        case 248: {
          salted = 141;
          break;
        }
        case 249: {
          salted = 188;
          break;
        }
        case 250: {
          salted = 63;
          break;
        }
        case 251: {
          salted = 45;
          break;
        }
        case 252: {
          salted = 249;
          break;
        }
        case 253: {
          salted = 78;
          break;
        }
        case 254: {
          salted = 29;
          break;
        }
        default: {
          salted = 215;
        }
      }
      // lo is the low byte of offset XOR salt minus the table value, wrapped into 0–255. For
      // example, a low byte of 16 and a table value of 70 give -54, which becomes 202.
      int mixed = offset ^ salt;
      int lo = (mixed & 0xFF) - salted;
      if (lo < 0) {
        lo += 256;
      }
      // hi is made the same way from bits 8–15 of the mixed value, so the two keys usually start
      // out different.
      int hi = ((mixed & 0xFFFF) >>> 8) - salted;
      if (hi < 0) {
        hi += 256;
      }
      // Even and odd positions each run their own rolling key
      for (int i = 0; i < data.length; ++i) {
        // The first character is decoded too, even though its raw value already chose the table
        // entry.
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ lo);
          // After each even character, lo is rotated right by 3 within 8 bits and mixed with the
          // decoded character. A key of 0x01 rotates to 0x20 before the XOR, so each output
          // depends on everything before it at the same parity.
          lo = ((lo >>> 3 | lo << 5) ^ data[i]) & 0xFF;
          continue;
        }
        data[i] = (char) (data[i] ^ hi);
        hi = ((hi >>> 3 | hi << 5) ^ data[i]) & 0xFF;
      }
      // Interning means equal decoded strings share one instance; the result goes in the cache
      // slot that the check above reads.
      decodedStrings[idx] = new String(data).intern();
    }
    return decodedStrings[idx];
  }

  /**
   * At each call site the compiler infers T as RuntimeException, so checked exceptions can be
   * thrown without a throws clause. The declared return type lets callers write throw
   * sneakyThrow(...), which marks that path as ending; the method itself never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Reads two packed sources in turn. Each holds chunks, and the character just before each
    // chunk gives that chunk's length, except for the first chunk of a source, whose length is set
    // directly. Every decoded chunk goes into the next slot of stringArray.
    String[] stringArray = new String[15];
    int index = 0;
    String encoded = "";
    int length = encoded.length();
    // The first chunk of the first source has length 8; after that each length is read from the
    // source itself.
    char chunkLength = '\b';
    int position = -1;
    outer:
    while (true) {
      // The first source is unmasked with 87; the second, handled after state changes to 0, uses
      // 119.
      int mask = 87;
      String chunk = encoded.substring(++position, position + chunkLength);
      int state = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int k = 0;
        do {
          int salt;
          // The per-character salt repeats every seven positions, so position 7 uses the same salt
          // as position 0.
          switch (k % 7) {
            case 0:
              salt = 113;
              break;
            case 1:
              salt = 65;
              break;
            case 2:
              salt = 5;
              break;
            case 3:
              salt = 16;
              break;
            case 4:
              salt = 41;
              break;
            case 5:
              salt = 33;
              break;
            default:
              salt = 29;
              break;
          }
          // Each character is XORed with the mask combined with the positional salt, and the
          // combined value changes with both the source and the position.
          chars[k] = (char) (chars[k] ^ (mask ^ salt));
          k++;
        } while (k < chars.length);
        String decoded = new String(chars).intern();
        // state -1 means the first source is being read and 0 means the second; the default branch
        // handles the first.
        switch (state) {
          case 0:
            stringArray[index++] = decoded;
            // A chunk that reaches the end of the second source ends all reading, so the two
            // arrays are published only after both sources are consumed.
            if ((position += chunkLength) < length) {
              chunkLength = encoded.charAt(position);
              break;
            }
            encodedStrings = stringArray;
            // The cache gets the same 15 slots as encodedStrings, all empty until decode fills
            // them.
            decodedStrings = new String[15];
            break outer;
          default:
            stringArray[index++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = encoded.charAt(position);
              // While the first source still has chunks, the outer loop restarts with mask 87 and
              // the new chunk length.
              continue outer;
            }
            // When the first source runs out, reading switches to the second source with a first
            // chunk length of 37, the code of '%'; the fall-through below then applies mask 119
            // and sets state to 0.
            encoded = "";
            length = encoded.length();
            chunkLength = '%';
            position = -1;
            break;
        }
        mask = 119;
        chunk = encoded.substring(++position, position + chunkLength);
        state = 0;
      }
    }
  }
}
