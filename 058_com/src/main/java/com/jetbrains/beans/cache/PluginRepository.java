/*
 * Builds a read-only record of four strings plus a list of entries from a list of sibling DOM
 * nodes, and decrypts its own string constants when they are first needed. parse walks the nodes,
 * matching tag names case-insensitively against decoded strings, and reads each value through a
 * static method that ReflectionHelper resolves. It then requires all four string values before it
 * calls the private constructor. parseEntries turns matching child elements into Entry objects
 * built from their attributes. Tag names and error messages all come from decodeString, which
 * relies on the tables built by the static initializer, and the caller's key feeds both the table
 * index and the decryption.
 */
package com.jetbrains.beans.cache;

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
 * Instances come only from parse through the private constructor, and every field is final, so a
 * parsed repository keeps the values it was built with.
 */
public class PluginRepository
{
  private final String name;
  private final String url;
  private final String version;
  private final String vendor;
  /**
   * Holds an unmodifiable view made by the constructor. parse passes Collections.emptyList() when
   * no matching element carried child entries.
   */
  private final List<Entry> entries;
  /**
   * Holds 15 encrypted slots, filled once by the static initializer and indexed by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Works as a lazy cache parallel to encodedStrings: a null slot has not been decoded yet, and a
   * filled slot is returned as it is.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table in two blocks with different masks
  static {
    // str packs pieces back to back, and each piece except the first is preceded by one char
    // giving its length. The first piece's length starts in chunkLength, and j counts the slots
    // filled so far.
    String[] arrayOfString = new String[15];
    int j = 0;
    String str = "";
    int i = "".length();
    char chunkLength = '\b';
    int m = -1;
    int mask = 120;
    boolean firstBlock = true;
    while (true)
    {
      // Steps past the length char just read, or from -1 to 0 for the first piece of a block.
      m++;
      char[] chars = str.substring(m, m + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int n;
        switch (index % 7)
        {
        case 0:
          n = 49;
          break;
        case 1:
          n = 124;
          break;
        case 2:
          n = 109;
          break;
        case 3:
          n = 30;
          break;
        case 4:
          n = 93;
          break;
        case 5:
          n = 16;
          break;
        default:
          n = 105;
          break;
        }
        // Each char is XORed with mask ^ n, where n repeats with period 7 by position inside the
        // piece. In the first block, position 0 uses 120 ^ 49 = 73, and position 7 wraps back to n
        // = 49.
        chars[index] = (char)(chars[index] ^ (mask ^ n));
        index++;
      }
      while (index < chars.length);
      arrayOfString[(j++)] = new String(chars).intern();
      // m now points just past the piece. While it is still inside str, that char is the next
      // piece's length and the loop extracts again.
      if ((m += chunkLength) < i) {
        chunkLength = str.charAt(m);
        continue;
      }
      // Only two blocks exist, so the loop stops when the second one is exhausted.
      if (!firstBlock) {
        break;
      }
      // Resets the cursor for the second block, which uses mask 34 and a first piece length of 37.
      firstBlock = false;
      str = "";
      i = "".length();
      chunkLength = '%';
      m = -1;
      mask = 34;
    }
    encodedStrings = arrayOfString;
    decodedStrings = new String[15];
  }

  private PluginRepository(String name,
                           String url,
                           String version,
                           String vendor,
                           List<Entry> entries)
  {
    this.name = name;
    this.url = url;
    this.version = version;
    this.vendor = vendor;
    // The stored view rejects add and remove with UnsupportedOperationException, so code holding
    // this.entries cannot change the list through it.
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Builds one Entry per sibling element whose tag matches a decoded name, in document order. Only
   * the low 32 bits of key reach decodeString here, while its sign selects the branches below.
   */
  private static List parseEntries(long key, NodeList rootNodes) {
    List localList1 = new ArrayList<>();
    int[] flags = FlowFlags.current();
    int i = 0;
    while (i < rootNodes.getLength()) {
      Node node = rootNodes.item(i);
      // flags is read once before the loop, so a null result stops the scan at the first node and
      // returns an empty list.
      if (flags == null) {
        break;
      }
      if (node instanceof Element) {
        Element element = (Element)node;
        if (decodeString(-1709238792, -1709235121, (int)key).equalsIgnoreCase(element.getTagName())) {
          String enabled = element.getAttribute(decodeString(-1709238791, 1709238919, (int)key));
          String firstField;
          // With a positive key, an element is accepted when this attribute is null, empty, or
          // "true" in any case, as judged by Boolean.parseBoolean. Per DOM, a missing attribute
          // comes back as an empty string and therefore counts as accepted, while a value such as
          // "false" or "no" skips the element.
          if ((enabled == null) || ((key > 0L) && ((enabled.isEmpty()) || (Boolean.parseBoolean(enabled)))))
          {
            firstField = element.getAttribute(decodeString(-1709238790, -1709213437, (int)key));
          }
          else if (key > 0L)
          {
            // explicitly disabled, skip it
            i++;
            continue;
          }
          else
          {
            firstField = enabled;
          }
          String lastField = element.getAttribute(decodeString(-1709238789, -1709232577, (int)key));
          if (key <= 0L) {
            // the index is not advanced for a non-positive key
            continue;
          }
          if ((firstField != null) && (lastField != null)) {
            // Entry receives firstField, two more attributes of the same element, then lastField,
            // in that order. Repeated matching elements each add their own entry.
            localList1.add(new Entry(firstField, element.getAttribute(decodeString(-1709238788, 1709219142, (int)key)), element.getAttribute(decodeString(-1709238787, 1709239292, (int)key)), lastField));
          }
        }
      }
      i++;
    }
    return localList1;
  }

  /**
   * Reads four text values and one entry list from matching sibling elements, then checks that the
   * text values are present. The key is used three ways: its low 32 bits go to decodeString, the
   * whole key goes to findMethod, and two XOR-derived keys go to the argument builders.
   */
  public static PluginRepository parse(NodeList rootNodes, long key) throws Exception {
    try {
      // XOR with fixed masks gives the text readers and the entry reader keys that differ from the
      // caller's. Both derived keys are only handed to ReflectionHelper.
      long textKey = key ^ 0x6AEE09108977L;
      long entriesKey = key ^ 0xE8860135DE0L;
      String str1 = null;
      String str2 = null;
      String str3 = null;
      int[] flags = FlowFlags.current();
      String localObject1 = null;
      List localList = Collections.emptyList();
      int k = 0;
      boolean interrupted = false;
      while (k < rootNodes.getLength())
      {
        Node localNode = rootNodes.item(k);
        if (key < 0L)
        {
          if (flags == null) {
            break;
          }
          continue;
        }
        // Reaching this point means the key is not negative. A null flags here sets interrupted,
        // which changes which value the checks below test first.
        if (flags == null)
        {
          interrupted = true;
          break;
        }
        if (!(localNode instanceof Element)) {
          k++;
          continue;
        }
        Element element = (Element)localNode;
        String tagName = element.getTagName();
        // Tag names are compared case-insensitively. The first tag is consulted only when key is
        // positive, because otherwise the branch below is skipped.
        boolean matches = decodeString(-99858402, -99867203, (int)key).equalsIgnoreCase(tagName);
        if (key > 0L)
        {
          if (matches)
          {
            // The value comes from a static method that ReflectionHelper resolves from a constant
            // and the key, called with arguments built from the element and textKey. All four text
            // tags use the same constant, so they share one reader.
            Object[] args = ReflectionHelper.elementArgs(element, textKey);
            Method method = ReflectionHelper.findMethod(-6365636024604944120L, key);
            try {
              str1 = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              // Unwrapping makes the reader's own exception the one thrown, and the outer catch
              // passes it on unchanged through rethrow.
              throw e.getTargetException();
            }
            // A repeated tag overwrites the earlier value, so the last occurrence wins. The same
            // holds for the other branches.
            k++;
            continue;
          }
          matches = decodeString(-99858401, 99857776, (int)key).equalsIgnoreCase(tagName);
        }
        if (matches)
        {
          Object[] args = ReflectionHelper.elementArgs(element, textKey);
          Method method = ReflectionHelper.findMethod(-6365636024604944120L, key);
          try {
            str2 = (String)method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          k++;
          continue;
        }
        matches = decodeString(-99858416, 99875826, (int)key).equalsIgnoreCase(tagName);
        if (matches)
        {
          Object[] args = ReflectionHelper.elementArgs(element, textKey);
          Method method = ReflectionHelper.findMethod(-6365636024604944120L, key);
          try {
            str3 = (String)method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          k++;
          continue;
        }
        matches = decodeString(-99858415, -99849313, (int)key).equalsIgnoreCase(tagName);
        if (matches)
        {
          Object[] args = ReflectionHelper.elementArgs(element, textKey);
          Method method = ReflectionHelper.findMethod(-6365636024604944120L, key);
          try {
            localObject1 = (String)method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          k++;
          continue;
        }
        matches = decodeString(-99858414, -99859053, (int)key).equalsIgnoreCase(tagName);
        if (matches)
        {
          // The entries element's child nodes go, with entriesKey, to a different reflectively
          // resolved method. Its list replaces the empty default, and a later matching element
          // replaces it again.
          Object[] args = ReflectionHelper.entryArgs(entriesKey, element.getChildNodes());
          Method method = ReflectionHelper.findMethod(-6365586441003481218L, key);
          try {
            localList = (List)method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached by unmatched elements and after the entries branch, which has no continue of its
        // own.
        k++;
      }

      // the required values are checked in order; flags and the key sign select the regular path
      String current;
      if (interrupted)
      {
        current = str2;
      }
      else
      {
        // For a positive key with non-null flags, the chain tests str1, then str2, str3 and
        // localObject1 in turn. The first null throws an Exception whose message is decoded
        // separately, so each missing value gets its own message.
        current = str1;
        if ((key > 0L) && (flags != null))
        {
          if (str1 == null) {
            throw passThrough(new Exception(decodeString(-99858413, -99861967, (int)key)));
          }
          current = str2;
        }
      }
      // Stays true for a negative key. Otherwise it becomes false only when key is exactly 0,
      // which skips the third check.
      boolean checkVendor = true;
      if (key >= 0L)
      {
        if (flags != null)
        {
          if (current == null) {
            throw passThrough(new Exception(decodeString(-99858412, 99855800, (int)key)));
          }
          current = str3;
        }
        checkVendor = key > 0L;
      }
      if ((checkVendor) && (flags != null))
      {
        if (current == null) {
          throw passThrough(new Exception(decodeString(-99858411, -99872400, (int)key)));
        }
        current = localObject1;
      }
      // On the regular path this tests localObject1, the last required value. The entry list is
      // never required and may be empty.
      if (current == null) {
        throw passThrough(new Exception(decodeString(-99858410, -99853565, (int)key)));
      }
      // The constructor order maps str1 to name, str2 to url, str3 to version and localObject1 to
      // vendor.
      return new PluginRepository(str1, str2, str3, localObject1, localList);
    } catch (Throwable undeclared) {
      // Any Throwable, including checked ones from the reflective call or the validation, leaves
      // unwrapped through rethrow.
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads only the first child node. A text or CDATA first child yields its value, which is
   * trimmed unless flags is null, so " abc " becomes "abc". With non-null flags, no children gives
   * null, and so does a first child that is an element, because Element.getNodeValue is null per
   * DOM.
   */
  private static String readText(Element node, long key)
  {
    int[] flags = FlowFlags.current();
    Node localNode1 = node.getFirstChild();
    String text;
    if ((flags != null) && (localNode1 == null)) {
      text = null;
    } else {
      text = localNode1.getNodeValue();
    }
    if (flags == null) {
      return text;
    }
    return text != null ? text.trim() : null;
  }

  public String getName(long key)
  {
    try {
      // The field is located by ReflectionHelper from a constant and the caller's key rather than
      // read directly. Any Throwable from the lookup or from Field.get leaves unchecked through
      // rethrow.
      return (String)ReflectionHelper.findField(-2163013683242952871L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public String getUrl(long key)
  {
    try {
      // Follows getName's pattern with its own field constant.
      return (String)ReflectionHelper.findField(2522975899605181594L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public String getVendor(long key)
  {
    try {
      // Follows getName's pattern with its own field constant.
      return (String)ReflectionHelper.findField(7885517719543586845L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public String getVersion(long key)
  {
    try {
      // Follows getName's pattern with its own field constant.
      return (String)ReflectionHelper.findField(-3136527869861864171L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public List getEntries(int keyHigh, short keyMiddle, int keyLow)
  {
    try {
      // Assembles a 64-bit key: keyHigh fills bits 32 to 63, the low 16 bits of keyMiddle fill
      // bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15. For example, 1, 2, 3 give
      // 0x0000000100020003. The shift pairs drop sign extension, so a keyMiddle of -1 contributes
      // 0xFFFF0000.
      return (List)ReflectionHelper.findField(-7327917470833888460L, (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged. parse throws the result, and its own catch then passes it
   * through rethrow.
   */
  private static Exception passThrough(Exception paramException) { return paramException; }

  // Decrypts the table entry selected by indexSeed and caches the result
  private static String decodeString(int indexSeed, int keySeed, int key)
  {
    // The slot comes from the low 16 bits of indexSeed ^ key ^ 0xFFFFEA6D, a range of 0 to 65535.
    // Only results from 0 to 14 fit the table, and any other result throws
    // ArrayIndexOutOfBoundsException.
    int j = (indexSeed ^ key ^ 0xFFFFEA6D) & 0xFFFF;
    if (decodedStrings[j] == null)
    {
      // The seed is looked up from the first encrypted char's low byte through the fixed 256-way
      // switch, before that char is itself decrypted.
      char[] chars = encodedStrings[j].toCharArray();
      int seed;
      switch (chars[0] & 0xFF)
      {
      case 0: seed = 130; break;
      case 1: seed = 49; break;
      case 2: seed = 114; break;
      case 3: seed = 219; break;
      case 4: seed = 92; break;
      case 5: seed = 93; break;
      case 6: seed = 127; break;
      case 7: seed = 185; break;
      case 8: seed = 221; break;
      case 9: seed = 140; break;
      case 10: seed = 209; break;
      case 11: seed = 187; break;
      case 12: seed = 217; break;
      case 13: seed = 36; break;
      case 14: seed = 59; break;
      case 15: seed = 177; break;
      case 16: seed = 8; break;
      case 17: seed = 248; break;
      case 18: seed = 253; break;
      case 19: seed = 81; break;
      case 20: seed = 109; break;
      case 21: seed = 56; break;
      case 22: seed = 4; break;
      case 23: seed = 10; break;
      case 24: seed = 18; break;
      case 25: seed = 70; break;
      case 26: seed = 165; break;
      case 27: seed = 48; break;
      case 28: seed = 167; break;
      case 29: seed = 123; break;
      case 30: seed = 194; break;
      case 31: seed = 24; break;
      case 32: seed = 134; break;
      case 33: seed = 154; break;
      case 34: seed = 192; break;
      case 35: seed = 153; break;
      case 36: seed = 226; break;
      case 37: seed = 57; break;
      case 38: seed = 46; break;
      case 39: seed = 99; break;
      case 40: seed = 152; break;
      case 41: seed = 33; break;
      case 42: seed = 115; break;
      case 43: seed = 52; break;
      case 44: seed = 133; break;
      case 45: seed = 126; break;
      case 46: seed = 178; break;
      case 47: seed = 142; break;
      case 48: seed = 228; break;
      case 49: seed = 77; break;
      case 50: seed = 215; break;
      case 51: seed = 231; break;
      case 52: seed = 95; break;
      case 53: seed = 180; break;
      case 54: seed = 131; break;
      case 55: seed = 135; break;
      case 56: seed = 20; break;
      case 57: seed = 103; break;
      case 58: seed = 235; break;
      case 59: seed = 234; break;
      case 60: seed = 71; break;
      case 61: seed = 53; break;
      case 62: seed = 168; break;
      case 63: seed = 76; break;
      case 64: seed = 183; break;
      case 65: seed = 19; break;
      case 66: seed = 241; break;
      case 67: seed = 254; break;
      case 68: seed = 151; break;
      case 69: seed = 141; break;
      case 70: seed = 208; break;
      case 71: seed = 65; break;
      case 72: seed = 62; break;
      case 73: seed = 214; break;
      case 74: seed = 5; break;
      case 75: seed = 13; break;
      case 76: seed = 175; break;
      case 77: seed = 107; break;
      case 78: seed = 155; break;
      case 79: seed = 15; break;
      case 80: seed = 40; break;
      case 81: seed = 222; break;
      case 82: seed = 42; break;
      case 83: seed = 250; break;
      case 84: seed = 179; break;
      case 85: seed = 252; break;
      case 86: seed = 181; break;
      case 87: seed = 41; break;
      case 88: seed = 206; break;
      case 89: seed = 16; break;
      case 90: seed = 83; break;
      case 91: seed = 6; break;
      case 92: seed = 227; break;
      case 93: seed = 50; break;
      case 94: seed = 80; break;
      case 95: seed = 237; break;
      case 96: seed = 251; break;
      case 97: seed = 160; break;
      case 98: seed = 170; break;
      case 99: seed = 125; break;
      case 100: seed = 182; break;
      case 101: seed = 119; break;
      case 102: seed = 218; break;
      case 103: seed = 34; break;
      case 104: seed = 88; break;
      case 105: seed = 17; break;
      case 106: seed = 21; break;
      case 107: seed = 240; break;
      case 108: seed = 255; break;
      case 109: seed = 32; break;
      case 110: seed = 73; break;
      case 111: seed = 159; break;
      case 112: seed = 197; break;
      case 113: seed = 157; break;
      case 114: seed = 188; break;
      case 115: seed = 64; break;
      case 116: seed = 201; break;
      case 117: seed = 0; break;
      case 118: seed = 174; break;
      case 119: seed = 97; break;
      case 120: seed = 66; break;
      case 121: seed = 105; break;
      case 122: seed = 11; break;
      case 123: seed = 243; break;
      case 124: seed = 2; break;
      case 125: seed = 72; break;
      case 126: seed = 113; break;
      case 127: seed = 96; break;
      case 128: seed = 246; break;
      case 129: seed = 238; break;
      case 130: seed = 39; break;
      case 131: seed = 203; break;
      case 132: seed = 172; break;
      case 133: seed = 229; break;
      case 134: seed = 106; break;
      case 135: seed = 45; break;
      case 136: seed = 3; break;
      case 137: seed = 211; break;
      case 138: seed = 161; break;
      case 139: seed = 117; break;
      case 140: seed = 1; break;
      case 141: seed = 9; break;
      case 142: seed = 239; break;
      case 143: seed = 212; break;
      case 144: seed = 223; break;
      case 145: seed = 245; break;
      case 146: seed = 249; break;
      case 147: seed = 122; break;
      case 148: seed = 90; break;
      case 149: seed = 87; break;
      case 150: seed = 202; break;
      case 151: seed = 138; break;
      case 152: seed = 132; break;
      case 153: seed = 149; break;
      case 154: seed = 110; break;
      case 155: seed = 44; break;
      case 156: seed = 136; break;
      case 157: seed = 120; break;
      case 158: seed = 38; break;
      case 159: seed = 144; break;
      case 160: seed = 171; break;
      case 161: seed = 145; break;
      case 162: seed = 63; break;
      case 163: seed = 173; break;
      case 164: seed = 14; break;
      case 165: seed = 51; break;
      case 166: seed = 225; break;
      case 167: seed = 86; break;
      case 168: seed = 129; break;
      case 169: seed = 54; break;
      case 170: seed = 12; break;
      case 171: seed = 205; break;
      case 172: seed = 22; break;
      case 173: seed = 169; break;
      case 174: seed = 112; break;
      case 175: seed = 198; break;
      case 176: seed = 35; break;
      case 177: seed = 247; break;
      case 178: seed = 139; break;
      case 179: seed = 55; break;
      case 180: seed = 116; break;
      case 181: seed = 204; break;
      case 182: seed = 163; break;
      case 183: seed = 23; break;
      case 184: seed = 128; break;
      case 185: seed = 186; break;
      case 186: seed = 148; break;
      case 187: seed = 121; break;
      case 188: seed = 193; break;
      case 189: seed = 189; break;
      case 190: seed = 143; break;
      case 191: seed = 210; break;
      case 192: seed = 216; break;
      case 193: seed = 78; break;
      case 194: seed = 162; break;
      case 195: seed = 25; break;
      case 196: seed = 236; break;
      case 197: seed = 166; break;
      case 198: seed = 207; break;
      case 199: seed = 98; break;
      case 200: seed = 111; break;
      case 201: seed = 75; break;
      case 202: seed = 7; break;
      case 203: seed = 101; break;
      case 204: seed = 79; break;
      case 205: seed = 29; break;
      case 206: seed = 213; break;
      case 207: seed = 124; break;
      case 208: seed = 74; break;
      case 209: seed = 150; break;
      case 210: seed = 147; break;
      case 211: seed = 158; break;
      case 212: seed = 191; break;
      case 213: seed = 26; break;
      case 214: seed = 156; break;
      case 215: seed = 100; break;
      case 216: seed = 108; break;
      case 217: seed = 102; break;
      case 218: seed = 199; break;
      case 219: seed = 47; break;
      case 220: seed = 118; break;
      case 221: seed = 176; break;
      case 222: seed = 43; break;
      case 223: seed = 58; break;
      case 224: seed = 69; break;
      case 225: seed = 184; break;
      case 226: seed = 104; break;
      case 227: seed = 28; break;
      case 228: seed = 233; break;
      case 229: seed = 232; break;
      case 230: seed = 244; break;
      case 231: seed = 196; break;
      case 232: seed = 242; break;
      case 233: seed = 30; break;
      case 234: seed = 60; break;
      case 235: seed = 164; break;
      case 236: seed = 220; break;
      case 237: seed = 224; break;
      case 238: seed = 31; break;
      case 239: seed = 84; break;
      case 240: seed = 89; break;
      case 241: seed = 68; break;
      case 242: seed = 85; break;
      case 243: seed = 137; break;
      case 244: seed = 200; break;
      case 245: seed = 67; break;
      case 246: seed = 230; break;
      case 247: seed = 190; break;
      case 248: seed = 195; break;
      case 249: seed = 82; break;
      case 250: seed = 146; break;
      case 251: seed = 91; break;
      case 252: seed = 27; break;
      case 253: seed = 61; break;
      case 254: seed = 94; break;
      default: seed = 37; break;
      }
      int mixed = keySeed ^ key;
      // The two running keys come from the low and second bytes of keySeed ^ key, minus the seed,
      // modulo 256. For example, a low byte of 16 with seed 130 gives 16 - 130 = -114, and adding
      // 256 makes 142.
      int evenKey = (mixed & 0xFF) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the char just decrypted, so each output depends on
      // every earlier char of the same parity. For example, 142 rotates to 209, and 209 ^ 65 =
      // 144.
      for (int i = 0; i < chars.length; i++)
      {
        if (i % 2 == 0)
        {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        }
        else
        {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // The cache is keyed by slot alone, so once a slot is filled, later calls return it without
      // using their keySeed.
      decodedStrings[j] = new String(chars).intern();
    }
    return decodedStrings[j];
  }

  /**
   * The cast to T is erased, so the throwable is thrown as it is even when it is checked. The
   * RuntimeException return type only lets callers write throw rethrow(x), and the method never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramT) throws T
  {
    throw (T) paramT;
  }
}
