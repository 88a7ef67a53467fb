package com.jetbrains.bean.util;

import com.intellij.ide.licensing.reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentDescriptor {
  private final String pluginId;
  private final String pluginName;
  private final String vendor;
  private final String version;
  private final List<ConfigItem> items;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  private ComponentDescriptor(final String pluginId, final String pluginName, final String vendor, final String version, final List<ConfigItem> items) {
    this.pluginId = pluginId;
    this.pluginName = pluginName;
    this.vendor = vendor;
    this.version = version;

    this.items = Collections.unmodifiableList(items);
  }

  public static ComponentDescriptor parseDescriptor(long k, final NodeList nodeList) throws Exception {
    try {
      long textKey = k ^ 0x6f732aa269edL;
      long itemsKey = k ^ 0x566bdd40da01L;
      String pluginId = null;
      String pluginName = null;
      String vendor = null;
      String version = null;
      final String[] guard = FlowGuard.current();
      List<ConfigItem> items = Collections.emptyList();

      int i = 0;
      while (i < nodeList.getLength()) {
        final Node n = nodeList.item(i);
        if (guard != null) {
          break;
        }
        if (k <= 0L) {
          // a non-positive key never moves on to the next node
          continue;
        }
        if (n instanceof Element) {
          final Element e = (Element)n;
          final String s = e.getTagName();
          if (decodeString(643029420 - (char) -6406, 642898350 + (char) -10538, (int) k).equalsIgnoreCase(s)) {
            Object[] args = ReflectionHelper.buildArguments(textKey, e);
            Method method = ReflectionHelper.resolveMethod(2421725863795334850L, k);
            try {
              pluginId = (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } else if (decodeString(643029420 - (char) -6407, -642898350 + -(char) -9430, (int) k).equalsIgnoreCase(s)) {
            Object[] args = ReflectionHelper.buildArguments(textKey, e);
            Method method = ReflectionHelper.resolveMethod(2421725863795334850L, k);
            try {
              pluginName = (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } else if (decodeString(643029420 - (char) -6416, 642898350 + (char) -14381, (int) k).equalsIgnoreCase(s)) {
            Object[] args = ReflectionHelper.buildArguments(textKey, e);
            Method method = ReflectionHelper.resolveMethod(2421725863795334850L, k);
            try {
              vendor = (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } else if (decodeString(643029420 - (char) -6417, -643029420 - -(char) -5121, (int) k).equalsIgnoreCase(s)) {
            Object[] args = ReflectionHelper.buildArguments(textKey, e);
            Method method = ReflectionHelper.resolveMethod(2421725863795334850L, k);
            try {
              version = (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } else if (decodeString(643029420 - (char) -6418, -643029420 - -(char) -2321, (int) k).equalsIgnoreCase(s)) {
            Object[] args = ReflectionHelper.buildArguments(itemsKey, e.getChildNodes());
            Method method = ReflectionHelper.resolveMethod(2421810130201677616L, k);
            try {
              items = (List) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        i++;
      }

      if (guard != null) {
        throw new Exception(decodeString(643029420 - (char) -6414, -643029420 - -(char) -416, (int) k));
      }
      if (k <= 0L) {
        // only reached with an empty node list
        if (k < 0L) {
          throw new Exception(decodeString(643029420 - (char) -6413, -642898350 + -(char) -9071, (int) k));
        }
        throw new Exception(decodeString(643029420 - (char) -6412, 642898350 + (char) -6672, (int) k));
      }

      if (pluginId == null) {
        throw new Exception(decodeString(643029420 - (char) -6419, 643029420 - (char) -8869, (int) k));
      }
      if (pluginName == null) {
        throw new Exception(decodeString(643029420 - (char) -6412, 642898350 + (char) -6672, (int) k));
      }
      if (vendor == null) {
        throw new Exception(decodeString(643029420 - (char) -6413, -642898350 + -(char) -9071, (int) k));
      }
      if (version == null) {
        throw new Exception(decodeString(643029420 - (char) -6414, -643029420 - -(char) -416, (int) k));
      }
      return new ComponentDescriptor(pluginId, pluginName, vendor, version, items);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static List parseItems(final long k, final NodeList nodeList) {
    final String[] guard = FlowGuard.current();
    List res = new ArrayList();

    int i = 0;
    while (i < nodeList.getLength()) {
      final Node n = nodeList.item(i);
      if (guard != null) {
        break;
      }
      if (n instanceof Element) {
        final Element e = (Element)n;
        if (decodeString(-82705170 - -9159, -82705170 - -20326, (int) k).equalsIgnoreCase(e.getTagName())) {
          final String flag = e.getAttribute(decodeString(-82705170 - -9158, 82705170 - 4225, (int) k));
          String name;
          if (flag != null && k < 0L) {
            name = flag;
          } else if (flag == null || flag.isEmpty() || Boolean.parseBoolean(flag)) {
            name = e.getAttribute(decodeString(-82705170 - -9161, -82705170 - -10797, (int) k));
          } else {
            // explicitly disabled entries are skipped
            i++;
            continue;
          }

          final String pCategory = e.getAttribute(decodeString(-82705170 - -9160, 82705170 - 12587, (int) k));
          if (k <= 0L) {
            // a non-positive key never moves on to the next node
            continue;
          }
          if (name != null && pCategory != null) {
            final String pType = e.getAttribute(decodeString(-82705170 - -9155, 82705170 - 2647, (int) k));
            final String pValue = e.getAttribute(decodeString(-82705170 - -9154, -82705170 - -3425, (int) k));
            res.add(new ConfigItem(name, pType, pValue, pCategory));
          }
        }
      }
      i++;
    }

    return res;
  }

  public String getPluginId(long k) {
    try {
      return (String) ReflectionHelper.resolveField(6882185580872470180L, k).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getPluginName(char keyHigh, short keyMid, int keyLow) {
    try {
      return (String) ReflectionHelper.resolveField(-1058109568450670129L,
                                                    (long) keyHigh << 48
                                                    | (long) keyMid << 48 >>> 16
                                                    | (long) keyLow << 32 >>> 32)
        .get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getVendor(long k) {
    try {
      return (String) ReflectionHelper.resolveField(2747100109821868634L, k).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getVersion(long k) {
    try {
      return (String) ReflectionHelper.resolveField(8823210150225454037L, k).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public List getItems(long k) {
    try {
      return (List) ReflectionHelper.resolveField(-6714201666016132232L, k).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String getElementText(final long k, final Element root) {
    final String[] guard = FlowGuard.current();
    Node child = root.getFirstChild();
    String txt = guard == null && child == null ? null : child.getNodeValue();
    if (guard != null) {
      return txt;
    }
    return txt == null ? null : txt.trim();
  }

  private static String decodeString(int index, int seedKey, int key) {
    int slot = (index ^ key ^ 0xffffd6f2) & '\uffff';
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 255) {
        case 0:
          seed = 249;
          break;
        case 1:
          seed = 79;
          break;
        case 2:
          seed = 19;
          break;
        case 3:
          seed = 38;
          break;
        case 4:
          seed = 148;
          break;
        case 5:
          seed = 208;
          break;
        case 6:
          seed = 157;
          break;
        case 7:
          seed = 190;
          break;
        case 8:
          seed = 193;
          break;
        case 9:
          seed = 200;
          break;
        case 10:
          seed = 156;
          break;
        case 11:
          seed = 214;
          break;
        case 12:
          seed = 111;
          break;
        case 13:
          seed = 169;
          break;
        case 14:
          seed = 31;
          break;
        case 15:
          seed = 147;
          break;
        case 16:
          seed = 76;
          break;
        case 17:
          seed = 159;
          break;
        case 18:
          seed = 55;
          break;
        case 19:
          seed = 250;
          break;
        case 20:
          seed = 203;
          break;
        case 21:
          seed = 1;
          break;
        case 22:
          seed = 136;
          break;
        case 23:
          seed = 211;
          break;
        case 24:
          seed = 197;
          break;
        case 25:
          seed = 41;
          break;
        case 26:
          seed = 154;
          break;
        case 27:
          seed = 82;
          break;
        case 28:
          seed = 188;
          break;
        case 29:
          seed = 234;
          break;
        case 30:
          seed = 25;
          break;
        case 31:
          seed = 29;
          break;
        case 32:
          seed = 231;
          break;
        case 33:
          seed = 67;
          break;
        case 34:
          seed = 232;
          break;
        case 35:
          seed = 174;
          break;
        case 36:
          seed = 135;
          break;
        case 37:
          seed = 90;
          break;
        case 38:
          seed = 150;
          break;
        case 39:
          seed = 126;
          break;
        case 40:
          seed = 239;
          break;
        case 41:
          seed = 183;
          break;
        case 42:
          seed = 107;
          break;
        case 43:
          seed = 84;
          break;
        case 44:
          seed = 70;
          break;
        case 45:
          seed = 191;
          break;
        case 46:
          seed = 186;
          break;
        case 47:
          seed = 143;
          break;
        case 48:
          seed = 99;
          break;
        case 49:
          seed = 170;
          break;
        case 50:
          seed = 92;
          break;
        case 51:
          seed = 0;
          break;
        case 52:
          seed = 176;
          break;
        case 53:
          seed = 151;
          break;
        case 54:
          seed = 80;
          break;
        case 55:
          seed = 133;
          break;
        case 56:
          seed = 181;
          break;
        case 57:
          seed = 130;
          break;
        case 58:
          seed = 168;
          break;
        case 59:
          seed = 22;
          break;
        case 60:
          seed = 103;
          break;
        case 61:
          seed = 58;
          break;
        case 62:
          seed = 69;
          break;
        case 63:
          seed = 173;
          break;
        case 64:
          seed = 145;
          break;
        case 65:
          seed = 205;
          break;
        case 66:
          seed = 4;
          break;
        case 67:
          seed = 230;
          break;
        case 68:
          seed = 142;
          break;
        case 69:
          seed = 97;
          break;
        case 70:
          seed = 252;
          break;
        case 71:
          seed = 104;
          break;
        case 72:
          seed = 71;
          break;
        case 73:
          seed = 236;
          break;
        case 74:
          seed = 233;
          break;
        case 75:
          seed = 199;
          break;
        case 76:
          seed = 68;
          break;
        case 77:
          seed = 245;
          break;
        case 78:
          seed = 184;
          break;
        case 79:
          seed = 52;
          break;
        case 80:
          seed = 54;
          break;
        case 81:
          seed = 134;
          break;
        case 82:
          seed = 202;
          break;
        case 83:
          seed = 94;
          break;
        case 84:
          seed = 39;
          break;
        case 85:
          seed = 18;
          break;
        case 86:
          seed = 43;
          break;
        case 87:
          seed = 59;
          break;
        case 88:
          seed = 5;
          break;
        case 89:
          seed = 221;
          break;
        case 90:
          seed = 105;
          break;
        case 91:
          seed = 212;
          break;
        case 92:
          seed = 10;
          break;
        case 93:
          seed = 153;
          break;
        case 94:
          seed = 195;
          break;
        case 95:
          seed = 53;
          break;
        case 96:
          seed = 50;
          break;
        case 97:
          seed = 36;
          break;
        case 98:
          seed = 88;
          break;
        case 99:
          seed = 100;
          break;
        case 100:
          seed = 11;
          break;
        case 101:
          seed = 158;
          break;
        case 102:
          seed = 40;
          break;
        case 103:
          seed = 112;
          break;
        case 104:
          seed = 243;
          break;
        case 105:
          seed = 141;
          break;
        case 106:
          seed = 229;
          break;
        case 107:
          seed = 81;
          break;
        case 108:
          seed = 27;
          break;
        case 109:
          seed = 8;
          break;
        case 110:
          seed = 160;
          break;
        case 111:
          seed = 139;
          break;
        case 112:
          seed = 179;
          break;
        case 113:
          seed = 98;
          break;
        case 114:
          seed = 213;
          break;
        case 115:
          seed = 61;
          break;
        case 116:
          seed = 144;
          break;
        case 117:
          seed = 251;
          break;
        case 118:
          seed = 89;
          break;
        case 119:
          seed = 73;
          break;
        case 120:
          seed = 129;
          break;
        case 121:
          seed = 124;
          break;
        case 122:
          seed = 155;
          break;
        case 123:
          seed = 49;
          break;
        case 124:
          seed = 166;
          break;
        case 125:
          seed = 187;
          break;
        case 126:
          seed = 240;
          break;
        case 127:
          seed = 207;
          break;
        case 128:
          seed = 223;
          break;
        case 129:
          seed = 83;
          break;
        case 130:
          seed = 13;
          break;
        case 131:
          seed = 35;
          break;
        case 132:
          seed = 16;
          break;
        case 133:
          seed = 113;
          break;
        case 134:
          seed = 172;
          break;
        case 135:
          seed = 149;
          break;
        case 136:
          seed = 121;
          break;
        case 137:
          seed = 161;
          break;
        case 138:
          seed = 44;
          break;
        case 139:
          seed = 87;
          break;
        case 140:
          seed = 138;
          break;
        case 141:
          seed = 192;
          break;
        case 142:
          seed = 56;
          break;
        case 143:
          seed = 96;
          break;
        case 144:
          seed = 224;
          break;
        case 145:
          seed = 175;
          break;
        case 146:
          seed = 238;
          break;
        case 147:
          seed = 196;
          break;
        case 148:
          seed = 194;
          break;
        case 149:
          seed = 217;
          break;
        case 150:
          seed = 182;
          break;
        case 151:
          seed = 28;
          break;
        case 152:
          seed = 219;
          break;
        case 153:
          seed = 72;
          break;
        case 154:
          seed = 118;
          break;
        case 155:
          seed = 125;
          break;
        case 156:
          seed = 106;
          break;
        case 157:
          seed = 228;
          break;
        case 158:
          seed = 128;
          break;
        case 159:
          seed = 14;
          break;
        case 160:
          seed = 120;
          break;
        case 161:
          seed = 140;
          break;
        case 162:
          seed = 51;
          break;
        case 163:
          seed = 177;
          break;
        case 164:
          seed = 220;
          break;
        case 165:
          seed = 63;
          break;
        case 166:
          seed = 163;
          break;
        case 167:
          seed = 178;
          break;
        case 168:
          seed = 137;
          break;
        case 169:
          seed = 164;
          break;
        case 170:
          seed = 32;
          break;
        case 171:
          seed = 242;
          break;
        case 172:
          seed = 93;
          break;
        case 173:
          seed = 115;
          break;
        case 174:
          seed = 201;
          break;
        case 175:
          seed = 123;
          break;
        case 176:
          seed = 9;
          break;
        case 177:
          seed = 110;
          break;
        case 178:
          seed = 222;
          break;
        case 179:
          seed = 246;
          break;
        case 180:
          seed = 74;
          break;
        case 181:
          seed = 206;
          break;
        case 182:
          seed = 109;
          break;
        case 183:
          seed = 215;
          break;
        case 184:
          seed = 48;
          break;
        case 185:
          seed = 77;
          break;
        case 186:
          seed = 45;
          break;
        case 187:
          seed = 101;
          break;
        case 188:
          seed = 204;
          break;
        case 189:
          seed = 116;
          break;
        case 190:
          seed = 75;
          break;
        case 191:
          seed = 226;
          break;
        case 192:
          seed = 218;
          break;
        case 193:
          seed = 102;
          break;
        case 194:
          seed = 95;
          break;
        case 195:
          seed = 60;
          break;
        case 196:
          seed = 167;
          break;
        case 197:
          seed = 114;
          break;
        case 198:
          seed = 47;
          break;
        case 199:
          seed = 17;
          break;
        case 200:
          seed = 2;
          break;
        case 201:
          seed = 42;
          break;
        case 202:
          seed = 235;
          break;
        case 203:
          seed = 146;
          break;
        case 204:
          seed = 37;
          break;
        case 205:
          seed = 65;
          break;
        case 206:
          seed = 78;
          break;
        case 207:
          seed = 3;
          break;
        case 208:
          seed = 119;
          break;
        case 209:
          seed = 91;
          break;
        case 210:
          seed = 23;
          break;
        case 211:
          seed = 66;
          break;
        case 212:
          seed = 255;
          break;
        case 213:
          seed = 127;
          break;
        case 214:
          seed = 152;
          break;
        case 215:
          seed = 237;
          break;
        case 216:
          seed = 198;
          break;
        case 217:
          seed = 162;
          break;
        case 218:
          seed = 216;
          break;
        case 219:
          seed = 189;
          break;
        case 220:
          seed = 122;
          break;
        case 221:
          seed = 185;
          break;
        case 222:
          seed = 247;
          break;
        case 223:
          seed = 165;
          break;
        case 224:
          seed = 254;
          break;
        case 225:
          seed = 12;
          break;
        case 226:
          seed = 171;
          break;
        case 227:
          seed = 57;
          break;
        case 228:
          seed = 131;
          break;
        case 229:
          seed = 108;
          break;
        case 230:
          seed = 26;
          break;
        case 231:
          seed = 253;
          break;
        case 232:
          seed = 64;
          break;
        case 233:
          seed = 209;
          break;
        case 234:
          seed = 225;
          break;
        case 235:
          seed = 46;
          break;
        case 236:
          seed = 86;
          break;
        case 237:
          seed = 15;
          break;
        case 238:
          seed = 244;
          break;
        case 239:
          seed = 20;
          break;
        case 240:
          seed = 24;
          break;
        case 241:
          seed = 21;
          break;
        case 242:
          seed = 210;
          break;
        case 243:
          seed = 132;
          break;
        case 244:
          seed = 85;
          break;
        case 245:
          seed = 180;
          break;
        case 246:
          seed = 34;
          break;
        case 247:
          seed = 7;
          break;
        case 248:
          seed = 227;
          break;
        case 249:
          seed = 30;
          break;
        case 250:
          seed = 248;
          break;
        case 251:
          seed = 117;
          break;
        case 252:
          seed = 33;
          break;
        case 253:
          seed = 241;
          break;
        case 254:
          seed = 6;
          break;
        default:
          seed = 62;
      }

      int mixed = seedKey ^ key;
      int evenKey = (mixed & 255) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & '\uffff') >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // even and odd positions use separate rolling keys, fed by the decoded chars
      for (int pos = 0; pos < chars.length; ++pos) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
        }
      }

      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    String[] d = new String[15];
    int di = 0;
    String ds = "";
    int ds_len = ds.length();
    int dslice_len = 8;
    int ds_offset = -1;
    int d_key = 111;
    boolean secondBlock = false;

    // each block holds length-prefixed chunks, xor-masked with the block's key
    while (true) {
      ds_offset++;
      String dslice = ds.substring(ds_offset, ds_offset + dslice_len);
      char[] chars = dslice.toCharArray();
      int charsCount = chars.length;

      int ci = 0;
      do {
        char d_char = chars[ci];
        int limit2;
        switch (ci % 7) {
          case 0:
            limit2 = 81;
            break;
          case 1:
            limit2 = 118;
            break;
          case 2:
            limit2 = 29;
            break;
          case 3:
            limit2 = 123;
            break;
          case 4:
            limit2 = 53;
            break;
          case 5:
            limit2 = 42;
            break;
          default:
            limit2 = 102;
        }

        chars[ci] = (char) (d_char ^ (d_key ^ limit2));
        ci++;
      } while (ci < charsCount);

      d[di++] = (new String(chars)).intern();
      ds_offset += dslice_len;
      if (ds_offset < ds_len) {
        dslice_len = ds.charAt(ds_offset);
        continue;
      }

      if (secondBlock) {
        break;
      }
      ds = "";
      ds_len = ds.length();
      dslice_len = 37;
      ds_offset = -1;
      d_key = 75;
      secondBlock = true;
    }

    encodedStrings = d;
    decodedStrings = new String[15];
  }
}
