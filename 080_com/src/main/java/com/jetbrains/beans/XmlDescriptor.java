package com.jetbrains.beans;

import com.intellij.ide.core.reflect.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDescriptor {

  // Decodes the length-prefixed string table: the first part with seed 35, the second with seed 119.
  static {
    String[] decoded = new String[15];
    int storeCursor = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\b';
    int block = -1;
    int seed = 35;
    boolean lastPart = false;
    while (true) {
      block++;
      char[] workingKey = encoded.substring(block, block + chunkLength).toCharArray();
      int cursor = 0;
      do {
        int mix;
        switch (cursor % 7) {
        case 0: mix = 108; break;
        case 1: mix = 97; break;
        case 2: mix = 64; break;
        case 3: mix = 97; break;
        case 4: mix = 30; break;
        case 5: mix = 94; break;
        default: mix = 27; break;
        }
        workingKey[cursor] = (char) (workingKey[cursor] ^ (seed ^ mix));
        cursor++;
      } while (cursor < workingKey.length);
      decoded[storeCursor++] = new String(workingKey).intern();
      block += chunkLength;
      if (block < encodedLength) {
        chunkLength = encoded.charAt(block);
        continue;
      }
      if (lastPart) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '%';
      block = -1;
      seed = 119;
      lastPart = true;
    }
    stringTable = decoded;
    stringCache = new String[15];
  }
  private static final String[] stringTable;
  private static final String[] stringCache;

  private final String id;
  private final String name;
  private final String url;
  private final String version;
  private final List<XmlItem> entries;

  private XmlDescriptor(String id, String name, String url, String version, List<XmlItem> entries) {
    this.id = id;
    this.name = name;
    this.url = url;
    this.version = version;
    this.entries = Collections.unmodifiableList(entries);
  }

  private static List<XmlItem> parseItems(int keyHigh, short keyMiddle, NodeList nodes, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    List<XmlItem> entries = new ArrayList<XmlItem>();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node instanceof Element) {
        Element el = (Element) node;
        if (decryptString(822726390 + (char) -28993, 822726390 + 29507, (int) key).equalsIgnoreCase(el.getTagName())) {
          String enabled = el.getAttribute(decryptString(822726390 + (char) -28994, 822726390 + 30509, (int) key));
          // A present flag that is not "true" excludes the element.
          if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
            continue;
          }
          String selector = el.getAttribute(decryptString(822726390 + (char) -28991, 822726390 + 24163, (int) key));
          String value = el.getAttribute(decryptString(822726390 + (char) -28992, 822726390 + 14657, (int) key));
          if (selector == null || value == null) {
            continue;
          }
          entries.add(new XmlItem(
              selector,
              el.getAttribute(decryptString(822726390 + (char) -28997, -822726390 + -(char) -31711, (int) key)),
              el.getAttribute(decryptString(822726390 + (char) -28998, 822726390 + 26632, (int) key)),
              value
          ));
        }
      }
    }
    return entries;
  }

  public static XmlDescriptor parse(long data, NodeList nodes) throws Exception {
    try {
      long textKey = data ^ 0x6439d1463b59L;
      long itemsKey = data ^ 0x57054f62c3d7L;
      int itemsKeyHigh = (int) (itemsKey >>> 32);
      int itemsKeyMiddle = (int) (itemsKey << 32 >>> 48);
      int itemsKeyLow = (int) (itemsKey << 48 >>> 48);
      String id = null;
      String name = null;
      String url = null;
      String version = null;
      List<XmlItem> entries = Collections.emptyList();
      for (int i = 0; i < nodes.getLength(); i++) {
        Node node = nodes.item(i);
        if (node instanceof Element) {
          Element el = (Element) node;
          String tag = el.getTagName();
          if (decryptString(2120843670 - (char) -7374, -2120843670 - -(char) -16084, (int) data).equalsIgnoreCase(tag)) {
            Object[] arguments = Reflect.arguments(el, textKey);
            Method method = Reflect.findMethod(-4343130764887760773L, data);
            try {
              id = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(2120843670 - (char) -7375, -2120843670 - -(char) -19021, (int) data).equalsIgnoreCase(tag)) {
            Object[] arguments = Reflect.arguments(el, textKey);
            Method method = Reflect.findMethod(-4343130764887760773L, data);
            try {
              name = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(2120843670 - (char) -7380, -2120843670 - -(char) -4257, (int) data).equalsIgnoreCase(tag)) {
            Object[] arguments = Reflect.arguments(el, textKey);
            Method method = Reflect.findMethod(-4343130764887760773L, data);
            try {
              url = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(2120843670 - (char) -7381, -2120843670 - -(char) -2935, (int) data).equalsIgnoreCase(tag)) {
            Object[] arguments = Reflect.arguments(el, textKey);
            Method method = Reflect.findMethod(-4343130764887760773L, data);
            try {
              version = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(2120843670 - (char) -7378, -2120843670 - -(char) -29350, (int) data).equalsIgnoreCase(tag)) {
            Object[] arguments = Reflect.arguments(itemsKeyHigh, (short) itemsKeyMiddle, el.getChildNodes(), (short) itemsKeyLow);
            Method method = Reflect.findMethod(-4343037205388173868L, data);
            try {
              entries = (List<XmlItem>) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      if (id == null) throw new Exception(decryptString(2120843670 - (char) -7379, -2120843670 - -(char) -5074, (int) data));
      if (name == null) throw new Exception(decryptString(2120843670 - (char) -7384, -2120843670 - -(char) -22885, (int) data));
      if (url == null) throw new Exception(decryptString(2120843670 - (char) -7385, 2120843670 - (char) -6213, (int) data));
      if (version == null) throw new Exception(decryptString(2120843670 - (char) -7382, -2120843670 - -(char) -14711, (int) data));
      return new XmlDescriptor(id, name, url, version, entries);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String readText(Element target, long data) {
    Node child = target.getFirstChild();
    String value = child == null ? null : child.getNodeValue();
    return value != null ? value.trim() : null;
  }

  public String getUrl(long key) {
    try {
      return (String) Reflect.getField(8596220963021842438L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getId(long key) {
    try {
      return (String) Reflect.getField(-2925164499061414312L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getVersion(long key) {
    try {
      return (String) Reflect.getField(4147831303734284407L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String getName(long key) {
    try {
      return (String) Reflect.getField(432105500313868111L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List<XmlItem> getEntries(long key) {
    try {
      return (List<XmlItem>) Reflect.getField(-169008713287786491L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decryptString(int slot, int salt, int key) {
    int index = (slot ^ key ^ 0x5805) & 0xFFFF;
    if(stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int lead = (int)(chars[0] & 0xff);

      int shift = 0;
      switch (lead ){
      case 0: shift = 33; break;
      case 1: shift = 24; break;
      case 2: shift = 80; break;
      case 3: shift = 127; break;
      case 4: shift = 233; break;
      case 5: shift = 170; break;
      case 6: shift = 190; break;
      case 7: shift = 248; break;
      case 8: shift = 71; break;
      case 9: shift = 49; break;
      case 10: shift = 87; break;
      case 11: shift = 28; break;
      case 12: shift = 0; break;
      case 13: shift = 133; break;
      case 14: shift = 29; break;
      case 15: shift = 62; break;
      case 16: shift = 70; break;
      case 17: shift = 1; break;
      case 18: shift = 112; break;
      case 19: shift = 64; break;
      case 20: shift = 18; break;
      case 21: shift = 219; break;
      case 22: shift = 88; break;
      case 23: shift = 175; break;
      case 24: shift = 130; break;
      case 25: shift = 105; break;
      case 26: shift = 217; break;
      case 27: shift = 144; break;
      case 28: shift = 221; break;
      case 29: shift = 53; break;
      case 30: shift = 11; break;
      case 31: shift = 143; break;
      case 32: shift = 249; break;
      case 33: shift = 245; break;
      case 34: shift = 195; break;
      case 35: shift = 255; break;
      case 36: shift = 16; break;
      case 37: shift = 89; break;
      case 38: shift = 203; break;
      case 39: shift = 168; break;
      case 40: shift = 171; break;
      case 41: shift = 131; break;
      case 42: shift = 36; break;
      case 43: shift = 26; break;
      case 44: shift = 136; break;
      case 45: shift = 169; break;
      case 46: shift = 161; break;
      case 47: shift = 129; break;
      case 48: shift = 166; break;
      case 49: shift = 84; break;
      case 50: shift = 100; break;
      case 51: shift = 209; break;
      case 52: shift = 94; break;
      case 53: shift = 74; break;
      case 54: shift = 216; break;
      case 55: shift = 172; break;
      case 56: shift = 138; break;
      case 57: shift = 54; break;
      case 58: shift = 75; break;
      case 59: shift = 108; break;
      case 60: shift = 8; break;
      case 61: shift = 191; break;
      case 62: shift = 42; break;
      case 63: shift = 25; break;
      case 64: shift = 194; break;
      case 65: shift = 213; break;
      case 66: shift = 55; break;
      case 67: shift = 199; break;
      case 68: shift = 167; break;
      case 69: shift = 231; break;
      case 70: shift = 204; break;
      case 71: shift = 59; break;
      case 72: shift = 107; break;
      case 73: shift = 6; break;
      case 74: shift = 206; break;
      case 75: shift = 222; break;
      case 76: shift = 186; break;
      case 77: shift = 157; break;
      case 78: shift = 32; break;
      case 79: shift = 147; break;
      case 80: shift = 201; break;
      case 81: shift = 198; break;
      case 82: shift = 60; break;
      case 83: shift = 3; break;
      case 84: shift = 40; break;
      case 85: shift = 135; break;
      case 86: shift = 17; break;
      case 87: shift = 92; break;
      case 88: shift = 43; break;
      case 89: shift = 2; break;
      case 90: shift = 220; break;
      case 91: shift = 118; break;
      case 92: shift = 15; break;
      case 93: shift = 66; break;
      case 94: shift = 57; break;
      case 95: shift = 78; break;
      case 96: shift = 155; break;
      case 97: shift = 97; break;
      case 98: shift = 224; break;
      case 99: shift = 39; break;
      case 100: shift = 158; break;
      case 101: shift = 229; break;
      case 102: shift = 48; break;
      case 103: shift = 210; break;
      case 104: shift = 110; break;
      case 105: shift = 122; break;
      case 106: shift = 156; break;
      case 107: shift = 246; break;
      case 108: shift = 67; break;
      case 109: shift = 46; break;
      case 110: shift = 128; break;
      case 111: shift = 76; break;
      case 112: shift = 20; break;
      case 113: shift = 9; break;
      case 114: shift = 236; break;
      case 115: shift = 7; break;
      case 116: shift = 119; break;
      case 117: shift = 165; break;
      case 118: shift = 145; break;
      case 119: shift = 79; break;
      case 120: shift = 22; break;
      case 121: shift = 146; break;
      case 122: shift = 124; break;
      case 123: shift = 187; break;
      case 124: shift = 215; break;
      case 125: shift = 178; break;
      case 126: shift = 90; break;
      case 127: shift = 23; break;
      case 128: shift = 96; break;
      case 129: shift = 180; break;
      case 130: shift = 207; break;
      case 131: shift = 44; break;
      case 132: shift = 106; break;
      case 133: shift = 12; break;
      case 134: shift = 142; break;
      case 135: shift = 101; break;
      case 136: shift = 120; break;
      case 137: shift = 197; break;
      case 138: shift = 202; break;
      case 139: shift = 244; break;
      case 140: shift = 125; break;
      case 141: shift = 200; break;
      case 142: shift = 192; break;
      case 143: shift = 73; break;
      case 144: shift = 109; break;
      case 145: shift = 115; break;
      case 146: shift = 85; break;
      case 147: shift = 52; break;
      case 148: shift = 151; break;
      case 149: shift = 212; break;
      case 150: shift = 56; break;
      case 151: shift = 185; break;
      case 152: shift = 218; break;
      case 153: shift = 27; break;
      case 154: shift = 140; break;
      case 155: shift = 173; break;
      case 156: shift = 153; break;
      case 157: shift = 81; break;
      case 158: shift = 103; break;
      case 159: shift = 34; break;
      case 160: shift = 111; break;
      case 161: shift = 14; break;
      case 162: shift = 179; break;
      case 163: shift = 208; break;
      case 164: shift = 182; break;
      case 165: shift = 247; break;
      case 166: shift = 227; break;
      case 167: shift = 139; break;
      case 168: shift = 65; break;
      case 169: shift = 230; break;
      case 170: shift = 137; break;
      case 171: shift = 19; break;
      case 172: shift = 83; break;
      case 173: shift = 72; break;
      case 174: shift = 253; break;
      case 175: shift = 196; break;
      case 176: shift = 10; break;
      case 177: shift = 225; break;
      case 178: shift = 176; break;
      case 179: shift = 50; break;
      case 180: shift = 160; break;
      case 181: shift = 149; break;
      case 182: shift = 91; break;
      case 183: shift = 193; break;
      case 184: shift = 41; break;
      case 185: shift = 181; break;
      case 186: shift = 251; break;
      case 187: shift = 174; break;
      case 188: shift = 61; break;
      case 189: shift = 189; break;
      case 190: shift = 132; break;
      case 191: shift = 95; break;
      case 192: shift = 35; break;
      case 193: shift = 237; break;
      case 194: shift = 102; break;
      case 195: shift = 164; break;
      case 196: shift = 223; break;
      case 197: shift = 184; break;
      case 198: shift = 5; break;
      case 199: shift = 162; break;
      case 200: shift = 51; break;
      case 201: shift = 93; break;
      case 202: shift = 239; break;
      case 203: shift = 159; break;
      case 204: shift = 13; break;
      case 205: shift = 21; break;
      case 206: shift = 154; break;
      case 207: shift = 45; break;
      case 208: shift = 68; break;
      case 209: shift = 116; break;
      case 210: shift = 163; break;
      case 211: shift = 38; break;
      case 212: shift = 152; break;
      case 213: shift = 148; break;
      case 214: shift = 234; break;
      case 215: shift = 252; break;
      case 216: shift = 121; break;
      case 217: shift = 183; break;
      case 218: shift = 235; break;
      case 219: shift = 232; break;
      case 220: shift = 104; break;
      case 221: shift = 240; break;
      case 222: shift = 37; break;
      case 223: shift = 205; break;
      case 224: shift = 31; break;
      case 225: shift = 113; break;
      case 226: shift = 30; break;
      case 227: shift = 228; break;
      case 228: shift = 123; break;
      case 229: shift = 117; break;
      case 230: shift = 63; break;
      case 231: shift = 86; break;
      case 232: shift = 4; break;
      case 233: shift = 188; break;
      case 234: shift = 241; break;
      case 235: shift = 82; break;
      case 236: shift = 254; break;
      case 237: shift = 226; break;
      case 238: shift = 250; break;
      case 239: shift = 77; break;
      case 240: shift = 98; break;
      case 241: shift = 243; break;
      case 242: shift = 58; break;
      case 243: shift = 211; break;
      case 244: shift = 238; break;
      case 245: shift = 47; break;
      case 246: shift = 242; break;
      case 247: shift = 177; break;
      case 248: shift = 150; break;
      case 249: shift = 214; break;
      case 250: shift = 69; break;
      case 251: shift = 134; break;
      case 252: shift = 126; break;
      case 253: shift = 141; break;
      case 254: shift = 114; break;
      case 255: shift = 99; break;
      }
      int offset = shift;
      int evenKey = (salt ^ key ) & 0xff;
      evenKey -= offset;
      evenKey = evenKey < 0? 256 + evenKey : evenKey;
      int oddKey = (salt ^ key ) & 0xffff;
      oddKey >>>= 8;
      oddKey -= offset;
      oddKey = oddKey < 0? 256 + oddKey : oddKey;

      for(int i = 0; i < chars.length; ++i) {
        int j = i % 2;
        if(j == 0) {
          chars[i] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
