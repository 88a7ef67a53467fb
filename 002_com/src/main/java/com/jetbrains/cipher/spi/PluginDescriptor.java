/*
 * Builds an immutable descriptor of a plugin (name, id, version, vendor and a list of
 * dependencies) from a list of DOM nodes. parse walks the nodes once and compares each element's
 * tag name, ignoring case, against strings produced by getStringValue. It hands matching elements
 * to static methods found through ReflectionHelper, which supply the four text values and the
 * dependency list. The instance getters also read fields through ReflectionHelper.findField rather
 * than directly. getStringValue decodes entries of KEYS_CACHE on first use and keeps them in
 * cachedStrings, and both arrays are filled by the static initializer; failures are rethrown
 * unchecked through exc.
 */
package com.jetbrains.cipher.spi;

import com.intellij.ide.asset.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse, because the constructor is private, and none of the fields
 * change after construction.
 */
public class PluginDescriptor {
  private final String name;
  private final String id;
  private final String version;
  private final String vendor;
  /**
   * Holds the unmodifiable view made in the constructor, so callers of the getters cannot add or
   * remove entries.
   */
  private final List<Dependency> dependencies;
  /**
   * Holds the 15 encoded strings produced by the static initializer; getStringValue reads an entry
   * here only when its slot in cachedStrings is still empty.
   */
  private static final String[] KEYS_CACHE;
  /**
   * Lazily filled decode cache with the same 15 slots as KEYS_CACHE; a slot stays null until
   * getStringValue first decodes that index.
   */
  private static final String[] cachedStrings;

  private PluginDescriptor(String name, String id, String version, String vendor, List<Dependency> dependencies) {
    this.name = name;
    this.id = id;
    this.version = version;
    this.vendor = vendor;
    // The list is wrapped rather than copied, so the view still reflects the list passed in; parse
    // passes either Collections.emptyList() or a list it received from a reflective call.
    this.dependencies = Collections.unmodifiableList(dependencies);
  }

  public static PluginDescriptor parse(short j, long l, NodeList nodeList) throws Exception {
    try {
      // Packs the short into the top 16 bits and the low 48 bits of l below it; for example, j = 1
      // and l = 5 give 0x0001000000000005. The result is the key handed to getStringValue and to
      // ReflectionHelper.
      long l2 = (long) j << 48 | l << 16 >>> 16;
      // l3 and l4 are derived from the same packed key with different xor masks; l3 goes with
      // element lookups and l4 with the dependency lookup.
      long l3 = l2 ^ 0x7e22a4756f88L;
      long l4 = l2 ^ 0x82ca16e7de7L;
      String name = null;
      String str = ControlToken.value();
      String id = null;
      String version = null;
      String vendor = null;
      // Starts as an empty immutable list, so a document without a dependencies element still
      // yields a non-null list.
      List<Dependency> dependencies = Collections.emptyList();

      int i = 0;
      boolean skipNameCheck = false;
      while (i < nodeList.getLength()) {
        Node node = nodeList.item(i);
        // The sign of l and whether the ControlToken value is null decide whether the loop runs at
        // all. When l is positive and the token is null, the loop stops and the later name check
        // is skipped.
        if (l > 0 && str == null) {
          skipNameCheck = true;
          break;
        }
        if (l < 0) {
          if (str != null) {
            continue;
          }
          break;
        }
        if (str == null) {
          break;
        }
        // Text, comment and other non-element nodes are skipped; only elements have tag names to
        // compare.
        if (!(node instanceof Element)) {
          i++;
          continue;
        }

        Element element = (Element) node;
        String tagName = element.getTagName();
        // The comparison ignores case, so a tag written in any mix of upper and lower case still
        // matches its decoded string.
        boolean matches = getStringValue(1555407690 - (char) -13101, 1555407690 - (char) -4583, (int) l2)
            .equalsIgnoreCase(tagName);

        // With a non-negative j the name tag is tried first. On a match the value is read
        // reflectively, and with positive l the scan moves to the next node without testing the
        // other tags.
        if (j >= 0) {
          if (matches) {
            Object[] args = ReflectionHelper.packArguments(element, l3);
            Method method = ReflectionHelper.findMethod(6132629516494121682L, l2);
            try {
              name = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              // Unwraps the reflective wrapper so the caller sees the exception thrown by the
              // invoked method itself; the outer catch then rethrows it unchecked.
              throw e.getTargetException();
            }
            if (l > 0) {
              i++;
              continue;
            }
            matches = str.equalsIgnoreCase(tagName);
          } else {
            matches = getStringValue(1555407690 - (char) -13100, 1555407690 - (char) -1898, (int) l2)
                .equalsIgnoreCase(tagName);
          }
        }

        // For positive l, the id tag is tested next; a match stores id and moves on, otherwise the
        // check falls through to the version tag.
        if (l > 0) {
          if (matches) {
            Object[] args = ReflectionHelper.packArguments(element, l3);
            Method method = ReflectionHelper.findMethod(6132629516494121682L, l2);
            try {
              id = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            i++;
            continue;
          }
          matches = getStringValue(1555407690 - (char) -13103, 1555407690 - (char) -3838, (int) l2)
              .equalsIgnoreCase(tagName);
        }

        if (matches) {
          Object[] args = ReflectionHelper.packArguments(element, l3);
          Method method = ReflectionHelper.findMethod(6132629516494121682L, l2);
          try {
            version = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A non-negative j ends the work for this node after version is read. Otherwise the tag
          // is compared with the ControlToken string, which can let the vendor branch below run
          // for the same element.
          if (j >= 0) {
            i++;
            continue;
          }
          matches = str.equalsIgnoreCase(tagName);
        } else {
          matches = getStringValue(1555407690 - (char) -13102, -1555407690 - -(char) -20460, (int) l2)
              .equalsIgnoreCase(tagName);
        }

        if (matches) {
          Object[] args = ReflectionHelper.packArguments(element, l3);
          Method method = ReflectionHelper.findMethod(6132629516494121682L, l2);
          try {
            vendor = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (j >= 0) {
            i++;
            continue;
          }
          matches = str.equalsIgnoreCase(tagName);
        } else {
          matches = getStringValue(1555407690 - (char) -13105, 1555407690 - (char) -17834, (int) l2)
              .equalsIgnoreCase(tagName);
        }

        if (matches) {
          // Unlike the text fields, dependencies are built from the element's child nodes together
          // with l4, not from the element itself.
          Object[] args = ReflectionHelper.packArguments(l4, element.getChildNodes());
          Method method = ReflectionHelper.findMethod(6132508265486343124L, l2);
          try {
            dependencies = (List) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Each path that does not continue early reaches this single increment, so every node is
        // visited at most once per pass.
        i++;
      }

      // each required value is checked in turn: name, id, version, vendor
      String required = name;
      // When the loop stopped early on the positive-l, null-token path, the name check is skipped
      // and the chain starts from id.
      if (skipNameCheck) {
        required = id;
      } else if (l > 0 && j >= 0 && str != null) {
        if (name == null) {
          // The thrown message is itself a decoded string, so a missing value fails with a plain
          // Exception, which the outer catch rethrows unchanged.
          throw new Exception(getStringValue(1555407690 - (char) -13104, 1555407690 - (char) -16027, (int) l2));
        }
        required = id;
      }

      boolean checkVendor = true;
      if (j >= 0) {
        if (str != null) {
          if (required == null) {
            throw new Exception(getStringValue(1555407690 - (char) -13107, 1555407690 - (char) -5275, (int) l2));
          }
          required = version;
        }
        // For non-negative j, the vendor check below runs only when l is not negative; for
        // negative j it runs whenever the token is non-null.
        checkVendor = l >= 0;
      }

      if (checkVendor && str != null) {
        if (required == null) {
          throw new Exception(getStringValue(1555407690 - (char) -13106, 1555407690 - (char) -13836, (int) l2));
        }
        required = vendor;
      }

      // This last null check applies to whichever value the chain above left in required: name,
      // id, version or vendor, depending on j, l and the token.
      if (required == null) {
        throw new Exception(getStringValue(1555407690 - (char) -13109, 1555276620 + (char) -2050, (int) l2));
      }

      return new PluginDescriptor(name, id, version, vendor, dependencies);
    } catch (Throwable t) {
      // Rethrows anything caught, checked or not, with its original type; the throw keyword only
      // satisfies the compiler, because exc never returns.
      throw exc(t);
    }
  }

  /**
   * Collects Dependency objects from the child elements whose tag matches one decoded string, or
   * the ControlToken string when l is negative. Attributes are read by decoded names, and the
   * returned list is a fresh, mutable ArrayList.
   */
  private static List DependenciesTag(long l, NodeList nodeList) {
    String token = ControlToken.value();
    List dependencies = new ArrayList();

    int i = 0;
    while (i < nodeList.getLength()) {
      Node node = nodeList.item(i);
      if (token == null) {
        break;
      }
      if (node instanceof Element) {
        Element element = (Element) node;
        // With a non-negative key the tag to match is a decoded string; with a negative key the
        // token string is used instead.
        String tag = l >= 0 ? getStringValue(-36044250 - -(char) -22160, 36044250 - (char) -21732, (int) l) : token;
        if (tag.equalsIgnoreCase(element.getTagName())) {
          String str = element.getAttribute(getStringValue(-36044250 - -(char) -22159, -36044250 - -(char) -13298, (int) l));
          String str2;
          if (str != null && l <= 0) {
            str2 = str;
          } else if (str == null || str.isEmpty() || Boolean.parseBoolean(str)) {
            str2 = element.getAttribute(getStringValue(-36044250 - -(char) -22162, 36044250 - (char) -10923, (int) l));
          } else {
            i++;
            continue;
          }
          String str3 = element.getAttribute(getStringValue(-36044250 - -(char) -22161, 36044250 - (char) -12359, (int) l));
          if (l <= 0) {
            continue;
          }
          // A Dependency is added only when both the selected attribute and str3 are non-null; the
          // two middle constructor arguments are read straight from the element without a null
          // check.
          if (str2 != null && str3 != null) {
            dependencies.add(new Dependency(str2,
                element.getAttribute(getStringValue(-36044250 - -(char) -22164, -36044250 - -(char) -10479, (int) l)),
                element.getAttribute(getStringValue(-36044250 - -(char) -22163, 36044250 - (char) -21807, (int) l)),
                str3));
          }
        }
      }
      i++;
    }

    return dependencies;
  }

  /**
   * Returns the value of the element's first child, trimmed of surrounding whitespace when the
   * ControlToken value is non-null and returned as it is otherwise.
   */
  private static String readText(Element element, long l) {
    String str = ControlToken.value();
    Node firstChild = element.getFirstChild();
    String value;
    // With a non-null token an element that has no children yields null instead of reading a
    // value.
    if (str != null && firstChild == null) {
      value = null;
    } else {
      value = firstChild.getNodeValue();
    }
    if (str == null) {
      return value;
    }
    return value != null ? value.trim() : null;
  }

  /**
   * Reads the backing field through a Field found by ReflectionHelper from a constant and the
   * caller's key, instead of returning it directly; any failure is rethrown unchecked.
   */
  public String getName(long l) {
    try {
      return (String) ReflectionHelper.findField(8515666665397420841L, l).get(this);
    } catch (Throwable t) {
      throw exc(t);
    }
  }

  public String getVersion(long l) {
    try {
      return (String) ReflectionHelper.findField(5706832126521594096L, l).get(this);
    } catch (Throwable t) {
      throw exc(t);
    }
  }

  public String getId(short j, long l) {
    try {
      // Builds the lookup key the same way parse builds l2: the short fills the top 16 bits and l
      // supplies the low 48.
      return (String) ReflectionHelper.findField(-5510687038500535768L, (long) j << 48 | l << 16 >>> 16).get(this);
    } catch (Throwable t) {
      throw exc(t);
    }
  }

  public String getVendor(long l) {
    try {
      return (String) ReflectionHelper.findField(8132509455450199018L, l).get(this);
    } catch (Throwable t) {
      throw exc(t);
    }
  }

  public List getDependencies(long l) {
    try {
      return (List) ReflectionHelper.findField(3633152257098695970L, l).get(this);
    } catch (Throwable t) {
      throw exc(t);
    }
  }

  /**
   * Returns the string for one table slot, decoding it once and serving the interned copy
   * afterwards. The slot is (i ^ k ^ 0xffff86b7) & 0xffff, which must fall below 15 to stay inside
   * both arrays; j and k together form the decode key.
   */
  private static String getStringValue(int i, int j, int k) {
    int index = (i ^ k ^ 0xffff86b7) & 0xffff;
    if (cachedStrings[index] == null) {
      char[] chars = KEYS_CACHE[index].toCharArray();
      int offset;
      // The low byte of the first encoded char picks a per-string offset from this 256-way table;
      // bytes 0 to 254 have their own cases and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 76; break;
        case 1: offset = 189; break;
        case 2: offset = 30; break;
        case 3: offset = 97; break;
        case 4: offset = 174; break;
        case 5: offset = 119; break;
        case 6: offset = 232; break;
        case 7: offset = 139; break;
        case 8: offset = 47; break;
        case 9: offset = 90; break;
        case 10: offset = 73; break;
        case 11: offset = 85; break;
        case 12: offset = 246; break;
        case 13: offset = 21; break;
        case 14: offset = 185; break;
        case 15: offset = 251; break;
        case 16: offset = 172; break;
        case 17: offset = 218; break;
        case 18: offset = 72; break;
        case 19: offset = 211; break;
        case 20: offset = 159; break;
        case 21: offset = 13; break;
        case 22: offset = 179; break;
        case 23: offset = 70; break;
        case 24: offset = 121; break;
        case 25: offset = 24; break;
        case 26: offset = 40; break;
        case 27: offset = 41; break;
        case 28: offset = 215; break;
        case 29: offset = 83; break;
        case 30: offset = 77; break;
        case 31: offset = 167; break;
        case 32: offset = 34; break;
        case 33: offset = 128; break;
        case 34: offset = 144; break;
        case 35: offset = 165; break;
        case 36: offset = 221; break;
        case 37: offset = 188; break;
        case 38: offset = 178; break;
        case 39: offset = 156; break;
        case 40: offset = 124; break;
        case 41: offset = 238; break;
        case 42: offset = 206; break;
        case 43: offset = 181; break;
        case 44: offset = 59; break;
        case 45: offset = 166; break;
        case 46: offset = 37; break;
        case 47: offset = 247; break;
        case 48: offset = 20; break;
        case 49: offset = 107; break;
        case 50: offset = 94; break;
        case 51: offset = 33; break;
        case 52: offset = 102; break;
        case 53: offset = 190; break;
        case 54: offset = 253; break;
        case 55: offset = 149; break;
        case 56: offset = 116; break;
        case 57: offset = 250; break;
        case 58: offset = 199; break;
        case 59: offset = 195; break;
        case 60: offset = 196; break;
        case 61: offset = 5; break;
        case 62: offset = 248; break;
        case 63: offset = 225; break;
        case 64: offset = 245; break;
        case 65: offset = 117; break;
        case 66: offset = 11; break;
        case 67: offset = 200; break;
        case 68: offset = 56; break;
        case 69: offset = 228; break;
        case 70: offset = 61; break;
        case 71: offset = 104; break;
        case 72: offset = 249; break;
        case 73: offset = 242; break;
        case 74: offset = 32; break;
        case 75: offset = 142; break;
        case 76: offset = 112; break;
        case 77: offset = 22; break;
        case 78: offset = 234; break;
        case 79: offset = 171; break;
        case 80: offset = 88; break;
        case 81: offset = 186; break;
        case 82: offset = 35; break;
        case 83: offset = 46; break;
        case 84: offset = 145; break;
        case 85: offset = 115; break;
        case 86: offset = 193; break;
        case 87: offset = 194; break;
        case 88: offset = 197; break;
        case 89: offset = 36; break;
        case 90: offset = 184; break;
        case 91: offset = 23; break;
        case 92: offset = 151; break;
        case 93: offset = 75; break;
        case 94: offset = 229; break;
        case 95: offset = 161; break;
        case 96: offset = 158; break;
        case 97: offset = 92; break;
        case 98: offset = 109; break;
        case 99: offset = 213; break;
        case 100: offset = 212; break;
        case 101: offset = 3; break;
        case 102: offset = 160; break;
        case 103: offset = 136; break;
        case 104: offset = 230; break;
        case 105: offset = 69; break;
        case 106: offset = 241; break;
        case 107: offset = 175; break;
        case 108: offset = 154; break;
        case 109: offset = 173; break;
        case 110: offset = 114; break;
        case 111: offset = 254; break;
        case 112: offset = 6; break;
        case 113: offset = 95; break;
        case 114: offset = 235; break;
        case 115: offset = 203; break;
        case 116: offset = 43; break;
        case 117: offset = 44; break;
        case 118: offset = 207; break;
        case 119: offset = 16; break;
        case 120: offset = 182; break;
        case 121: offset = 65; break;
        case 122: offset = 219; break;
        case 123: offset = 243; break;
        case 124: offset = 138; break;
        case 125: offset = 208; break;
        case 126: offset = 252; break;
        case 127: offset = 177; break;
        case 128: offset = 99; break;
        case 129: offset = 191; break;
        case 130: offset = 57; break;
        case 131: offset = 244; break;
        case 132: offset = 118; break;
        case 133: offset = 17; break;
        case 134: offset = 133; break;
        case 135: offset = 162; break;
        case 136: offset = 240; break;
        case 137: offset = 62; break;
        case 138: offset = 105; break;
        case 139: offset = 81; break;
        case 140: offset = 18; break;
        case 141: offset = 68; break;
        case 142: offset = 202; break;
        case 143: offset = 50; break;
        case 144: offset = 239; break;
        case 145: offset = 38; break;
        case 146: offset = 82; break;
        case 147: offset = 233; break;
        case 148: offset = 214; break;
        case 149: offset = 150; break;
        case 150: offset = 148; break;
        case 151: offset = 201; break;
        case 152: offset = 48; break;
        case 153: offset = 26; break;
        case 154: offset = 130; break;
        case 155: offset = 1; break;
        case 156: offset = 147; break;
        case 157: offset = 10; break;
        case 158: offset = 25; break;
        case 159: offset = 91; break;
        case 160: offset = 39; break;
        case 161: offset = 93; break;
        case 162: offset = 220; break;
        case 163: offset = 51; break;
        case 164: offset = 67; break;
        case 165: offset = 29; break;
        case 166: offset = 0; break;
        case 167: offset = 129; break;
        case 168: offset = 19; break;
        case 169: offset = 237; break;
        case 170: offset = 127; break;
        case 171: offset = 74; break;
        case 172: offset = 217; break;
        case 173: offset = 12; break;
        case 174: offset = 101; break;
        case 175: offset = 84; break;
        case 176: offset = 58; break;
        case 177: offset = 222; break;
        case 178: offset = 60; break;
        case 179: offset = 209; break;
        case 180: offset = 255; break;
        case 181: offset = 180; break;
        case 182: offset = 146; break;
        case 183: offset = 2; break;
        case 184: offset = 122; break;
        case 185: offset = 192; break;
        case 186: offset = 113; break;
        case 187: offset = 103; break;
        case 188: offset = 42; break;
        case 189: offset = 126; break;
        case 190: offset = 183; break;
        case 191: offset = 141; break;
        case 192: offset = 169; break;
        case 193: offset = 135; break;
        case 194: offset = 223; break;
        case 195: offset = 9; break;
        case 196: offset = 152; break;
        case 197: offset = 224; break;
        case 198: offset = 86; break;
        case 199: offset = 15; break;
        case 200: offset = 108; break;
        case 201: offset = 205; break;
        case 202: offset = 131; break;
        case 203: offset = 45; break;
        case 204: offset = 226; break;
        case 205: offset = 100; break;
        case 206: offset = 54; break;
        case 207: offset = 53; break;
        case 208: offset = 111; break;
        case 209: offset = 170; break;
        case 210: offset = 143; break;
        case 211: offset = 140; break;
        case 212: offset = 231; break;
        case 213: offset = 120; break;
        case 214: offset = 98; break;
        case 215: offset = 110; break;
        case 216: offset = 71; break;
        case 217: offset = 106; break;
        case 218: offset = 7; break;
        case 219: offset = 163; break;
        case 220: offset = 123; break;
        case 221: offset = 55; break;
        case 222: offset = 8; break;
        case 223: offset = 155; break;
        case 224: offset = 236; break;
        case 225: offset = 210; break;
        case 226: offset = 137; break;
        case 227: offset = 66; break;
        case 228: offset = 187; break;
        case 229: offset = 153; break;
        case 230: offset = 31; break;
        case 231: offset = 216; break;
        case 232: offset = 63; break;
        case 233: offset = 134; break;
        case 234: offset = 125; break;
        case 235: offset = 132; break;
        case 236: offset = 64; break;
        case 237: offset = 198; break;
        case 238: offset = 80; break;
        case 239: offset = 176; break;
        case 240: offset = 49; break;
        case 241: offset = 78; break;
        case 242: offset = 27; break;
        case 243: offset = 164; break;
        case 244: offset = 157; break;
        case 245: offset = 79; break;
        case 246: offset = 87; break;
        case 247: offset = 204; break;
        case 248: offset = 28; break;
        case 249: offset = 14; break;
        case 250: offset = 4; break;
        case 251: offset = 96; break;
        case 252: offset = 168; break;
        case 253: offset = 89; break;
        case 254: offset = 227; break;
        default: offset = 52; break;
      }
      // Both starting keys come from j ^ k: the low byte feeds the key for even positions and the
      // second byte the key for odd positions, each reduced by the offset and wrapped into 0 to
      // 255. For example, a low byte of 10 with offset 30 gives -20, which becomes 236.
      int mixed = j ^ k;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ evenKey);
          // After xoring, chars[n] already holds the decoded char; the key is rotated right by 3
          // within 8 bits and mixed with that char, so each position's key depends on every
          // earlier char at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      // Interning makes repeated lookups of the same slot return the identical String, and later
      // calls skip decoding because the slot is no longer null.
      cachedStrings[index] = new String(chars).intern();
    }

    return cachedStrings[index];
  }

  /**
   * Throws the given Throwable unchanged, even a checked one, without declaring it, because the
   * cast to E is erased at run time. The RuntimeException return type lets callers write throw
   * exc(t) so the compiler treats the path as ending; the method never returns.
   */
  private static <E extends Throwable> RuntimeException exc(Throwable thrown) throws E {
    throw (E) thrown;
  }

  static {
    // Sized to match cachedStrings, so every decoded segment has a slot in the lazy cache.
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // '\b' is char 8, the length of the first segment; later lengths are read from the packed text
    // itself.
    char segmentLength = '\b';
    // Starts at -1 because each pass increments position before slicing. The first segment with
    // length 8 is therefore taken from index 0 to 8, and the next length char is read at index 8,
    // then skipped by the next increment.
    int position = -1;
    int mask = 100;
    boolean lastPart = false;

    // each segment is prefixed by its length and xor-masked per position
    while (true) {
      position++;
      char[] segment = packed.substring(position, position + segmentLength).toCharArray();
      int n = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the segment and is combined with
        // the pass mask; with mask 100, position 0 xors each char with 100 ^ 120 = 28.
        switch (n % 7) {
          case 0: salt = 120; break;
          case 1: salt = 21; break;
          case 2: salt = 57; break;
          case 3: salt = 40; break;
          case 4: salt = 115; break;
          case 5: salt = 30; break;
          default: salt = 96; break;
        }
        segment[n] = (char) (segment[n] ^ (mask ^ salt));
        n++;
      } while (n < segment.length);
      decoded[count++] = new String(segment).intern();

      // When more packed text remains, the char at the new position gives the next segment's
      // length and the loop continues; otherwise the first pass switches to its second input.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The flag stops the loop once the second packed input is used up, so there are at most two
      // passes.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      // The second pass resets position and uses its own starting length ('%', char 37) and mask
      // 110, while count keeps running so its segments follow those of the first pass in decoded.
      segmentLength = '%';
      position = -1;
      mask = 110;
      lastPart = true;
    }

    // Publishes the decoded table and an empty cache of the same size; getStringValue reads
    // KEYS_CACHE only through slots in cachedStrings that are still null.
    KEYS_CACHE = decoded;
    cachedStrings = new String[15];
  }
}
