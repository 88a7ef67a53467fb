package com.jetbrains.beans.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerConfig {
    private final String name;
    private final String host;
    private final String path;
    private final String secret;
    private final List<Entry> entries;
    private static final String[] encoded;
    private static final String[] decoded;

    // Builds the encoded string table from two packed blocks of length-prefixed chunks.
    static {
        String[] strings = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\b';
        int position = -1;
        int key = 74;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? '?' : (index % 7 == 1 ? 1 : (index % 7 == 2 ? 'H' : (index % 7 == 3 ? 'T' : (index % 7 == 4 ? 'm' : (index % 7 == 5 ? '%' : 26))))))));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '%';
            position = -1;
            key = 67;
            secondBlock = true;
        }
        encoded = strings;
        decoded = new String[15];
    }

    private ServerConfig(String name, String host, String path, String secret, List<Entry> list) {
        this.name = name;
        this.host = host;
        this.path = path;
        this.secret = secret;
        this.entries = Collections.unmodifiableList(list);
    }

    private static List<Entry> parseEntries(long key, NodeList nodeList) {
        List<Entry> entries = new ArrayList<>();
        boolean enabled = FeatureFlags.isEnabled();
        int index = 0;
        while (index < nodeList.getLength()) {
            Node node = nodeList.item(index);
            if (!enabled) {
                break;
            }
            if (key > 0L && !(node instanceof Element)) {
                index++;
                continue;
            }
            Element element = (Element) node;
            if (key > 0L && !decodeString(-1909966595, 1909961176, (int) key).equalsIgnoreCase(element.getTagName())) {
                index++;
                continue;
            }
            String attribute = element.getAttribute(decodeString(-1909966596, 1909980631, (int) key));
            String value = attribute;
            boolean useFallback;
            if (attribute == null) {
                useFallback = true;
            } else if (key < 0L) {
                useFallback = false;
            } else if (attribute.isEmpty()) {
                useFallback = true;
            } else if (key == 0L) {
                useFallback = false;
            } else if (Boolean.parseBoolean(attribute)) {
                useFallback = true;
            } else {
                index++;
                continue;
            }
            if (useFallback) {
                value = element.getAttribute(decodeString(-1909966593, -1909953226, (int) key));
            }
            String other = element.getAttribute(decodeString(-1909966594, 1909979990, (int) key));
            if (key < 0L) {
                // the same node is visited again without advancing
                continue;
            }
            if (value != null && other != null) {
                entries.add(new Entry(value,
                        element.getAttribute(decodeString(-1909966599, -1909976328, (int) key)),
                        element.getAttribute(decodeString(-1909966600, 1909973104, (int) key)),
                        other));
            }
            index++;
        }
        return entries;
    }

    @SuppressWarnings("unchecked")
    public static ServerConfig parse(NodeList nodeList, char high, int middle, short low) throws Exception {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long textKey = key ^ 0x14EE29F24127L;
            long entriesKey = key ^ 0x2362CE4784F0L;
            boolean disabled = FeatureFlags.isDisabled();
            String name = null;
            String host = null;
            String path = null;
            String secret = null;
            List<Entry> entries = Collections.emptyList();
            boolean startAtHost = false;
            int index = 0;
            while (index < nodeList.getLength()) {
                Node node = nodeList.item(index);
                if (high >= '\u0000' && disabled) {
                    startAtHost = true;
                    break;
                }
                if (middle < 0) {
                    if (disabled) {
                        break;
                    }
                    // the same node is visited again without advancing
                    continue;
                }
                if (disabled) {
                    break;
                }
                if (!(node instanceof Element)) {
                    index++;
                    continue;
                }
                Element element = (Element) node;
                String tagName = element.getTagName();
                boolean matches = decodeString(1081064459, -1081063842, (int) key).equalsIgnoreCase(tagName);
                if (low >= 0) {
                    if (matches) {
                        Object[] args = ReflectionBridge.packElement(element, textKey);
                        Method method = ReflectionBridge.resolveMethod(4558211833666901192L, key);
                        try {
                            name = (String) method.invoke(null, args);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        if (high >= '\u0000') {
                            index++;
                            continue;
                        }
                        matches = false;
                    } else {
                        matches = decodeString(1081064458, -1081079012, (int) key).equalsIgnoreCase(tagName);
                    }
                }
                if (matches) {
                    Object[] args = ReflectionBridge.packElement(element, textKey);
                    Method method = ReflectionBridge.resolveMethod(4558211833666901192L, key);
                    try {
                        host = (String) method.invoke(null, args);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    if (low > 0) {
                        index++;
                        continue;
                    }
                    matches = false;
                } else {
                    matches = decodeString(1081064453, 1081061022, (int) key).equalsIgnoreCase(tagName);
                }
                if (low >= 0) {
                    if (matches) {
                        Object[] args = ReflectionBridge.packElement(element, textKey);
                        Method method = ReflectionBridge.resolveMethod(4558211833666901192L, key);
                        try {
                            path = (String) method.invoke(null, args);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        if (middle > 0) {
                            index++;
                            continue;
                        }
                        matches = false;
                    } else {
                        matches = decodeString(1081064452, -1081060972, (int) key).equalsIgnoreCase(tagName);
                    }
                }
                if (matches) {
                    Object[] args = ReflectionBridge.packElement(element, textKey);
                    Method method = ReflectionBridge.resolveMethod(4558211833666901192L, key);
                    try {
                        secret = (String) method.invoke(null, args);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    index++;
                    continue;
                }
                if (decodeString(1081064455, 1081066962, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionBridge.packNodes(entriesKey, element.getChildNodes());
                    Method method = ReflectionBridge.resolveMethod(4558344804420284364L, key);
                    try {
                        entries = (List<Entry>) method.invoke(null, args);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                index++;
            }
            // Required values are checked in turn; the checks are skipped while disabled.
            String current = name;
            if (startAtHost) {
                current = host;
            } else if (low >= 0 && high >= '\u0000' && !disabled) {
                if (name == null) {
                    throw new Exception(decodeString(1081064454, -1081066206, (int) key));
                }
                current = host;
            }
            if (high >= '\u0000' && !disabled) {
                if (current == null) {
                    throw new Exception(decodeString(1081064449, -1081061699, (int) key));
                }
                current = path;
            }
            if (!disabled) {
                if (current == null) {
                    throw new Exception(decodeString(1081064448, 1081062291, (int) key));
                }
                current = secret;
            }
            if (current == null) {
                throw new Exception(decodeString(1081064451, -1081066350, (int) key));
            }
            return new ServerConfig(name, host, path, secret, entries);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String getElementText(Element element, long key) {
        boolean disabled = FeatureFlags.isDisabled();
        Node firstChild = element.getFirstChild();
        String text = disabled || firstChild != null ? firstChild.getNodeValue() : null;
        if (disabled) {
            return text;
        }
        return text != null ? text.trim() : null;
    }

    public String getName(char high, int middle, short low) {
        try {
            return (String) ReflectionBridge.resolveField(-2557301764717081779L,
                    (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getHost(long key) {
        try {
            return (String) ReflectionBridge.resolveField(-8914887428082605512L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getPath(long key) {
        try {
            return (String) ReflectionBridge.resolveField(-8490409012868786349L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getSecret(char high, int middle, short low) {
        try {
            return (String) ReflectionBridge.resolveField(5152762559237490904L,
                    (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    public List<Entry> getEntries(long key) {
        try {
            return (List<Entry>) ReflectionBridge.resolveField(678036458641659125L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decodeString(int slot, int seed, int key) {
        int index = (slot ^ key ^ 0xffff8622) & 0xffff;
        if (decoded[index] == null) {
            char[] chars = encoded[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 173;
                    break;
                case 1:
                    shift = 201;
                    break;
                case 2:
                    shift = 107;
                    break;
                case 3:
                    shift = 30;
                    break;
                case 4:
                    shift = 96;
                    break;
                case 5:
                    shift = 179;
                    break;
                case 6:
                    shift = 229;
                    break;
                case 7:
                    shift = 154;
                    break;
                case 8:
                    shift = 29;
                    break;
                case 9:
                    shift = 234;
                    break;
                case 10:
                    shift = 186;
                    break;
                case 11:
                    shift = 37;
                    break;
                case 12:
                    shift = 218;
                    break;
                case 13:
                    shift = 168;
                    break;
                case 14:
                    shift = 222;
                    break;
                case 15:
                    shift = 208;
                    break;
                case 16:
                    shift = 195;
                    break;
                case 17:
                    shift = 62;
                    break;
                case 18:
                    shift = 3;
                    break;
                case 19:
                    shift = 79;
                    break;
                case 20:
                    shift = 14;
                    break;
                case 21:
                    shift = 225;
                    break;
                case 22:
                    shift = 6;
                    break;
                case 23:
                    shift = 150;
                    break;
                case 24:
                    shift = 224;
                    break;
                case 25:
                    shift = 236;
                    break;
                case 26:
                    shift = 27;
                    break;
                case 27:
                    shift = 242;
                    break;
                case 28:
                    shift = 247;
                    break;
                case 29:
                    shift = 4;
                    break;
                case 30:
                    shift = 118;
                    break;
                case 31:
                    shift = 119;
                    break;
                case 32:
                    shift = 197;
                    break;
                case 33:
                    shift = 144;
                    break;
                case 34:
                    shift = 41;
                    break;
                case 35:
                    shift = 214;
                    break;
                case 36:
                    shift = 153;
                    break;
                case 37:
                    shift = 5;
                    break;
                case 38:
                    shift = 115;
                    break;
                case 39:
                    shift = 210;
                    break;
                case 40:
                    shift = 89;
                    break;
                case 41:
                    shift = 142;
                    break;
                case 42:
                    shift = 34;
                    break;
                case 43:
                    shift = 36;
                    break;
                case 44:
                    shift = 86;
                    break;
                case 45:
                    shift = 24;
                    break;
                case 46:
                    shift = 250;
                    break;
                case 47:
                    shift = 203;
                    break;
                case 48:
                    shift = 60;
                    break;
                case 49:
                    shift = 81;
                    break;
                case 50:
                    shift = 221;
                    break;
                case 51:
                    shift = 9;
                    break;
                case 52:
                    shift = 194;
                    break;
                case 53:
                    shift = 158;
                    break;
                case 54:
                    shift = 183;
                    break;
                case 55:
                    shift = 51;
                    break;
                case 56:
                    shift = 80;
                    break;
                case 57:
                    shift = 21;
                    break;
                case 58:
                    shift = 191;
                    break;
                case 59:
                    shift = 75;
                    break;
                case 60:
                    shift = 180;
                    break;
                case 61:
                    shift = 126;
                    break;
                case 62:
                    shift = 220;
                    break;
                case 63:
                    shift = 120;
                    break;
                case 64:
                    shift = 157;
                    break;
                case 65:
                    shift = 176;
                    break;
                case 66:
                    shift = 68;
                    break;
                case 67:
                    shift = 16;
                    break;
                case 68:
                    shift = 207;
                    break;
                case 69:
                    shift = 178;
                    break;
                case 70:
                    shift = 215;
                    break;
                case 71:
                    shift = 239;
                    break;
                case 72:
                    shift = 226;
                    break;
                case 73:
                    shift = 10;
                    break;
                case 74:
                    shift = 156;
                    break;
                case 75:
                    shift = 70;
                    break;
                case 76:
                    shift = 199;
                    break;
                case 77:
                    shift = 20;
                    break;
                case 78:
                    shift = 104;
                    break;
                case 79:
                    shift = 196;
                    break;
                case 80:
                    shift = 99;
                    break;
                case 81:
                    shift = 33;
                    break;
                case 82:
                    shift = 114;
                    break;
                case 83:
                    shift = 132;
                    break;
                case 84:
                    shift = 49;
                    break;
                case 85:
                    shift = 163;
                    break;
                case 86:
                    shift = 245;
                    break;
                case 87:
                    shift = 8;
                    break;
                case 88:
                    shift = 133;
                    break;
                case 89:
                    shift = 231;
                    break;
                case 90:
                    shift = 87;
                    break;
                case 91:
                    shift = 105;
                    break;
                case 92:
                    shift = 138;
                    break;
                case 93:
                    shift = 164;
                    break;
                case 94:
                    shift = 134;
                    break;
                case 95:
                    shift = 94;
                    break;
                case 96:
                    shift = 106;
                    break;
                case 97:
                    shift = 40;
                    break;
                case 98:
                    shift = 216;
                    break;
                case 99:
                    shift = 233;
                    break;
                case 100:
                    shift = 139;
                    break;
                case 101:
                    shift = 108;
                    break;
                case 102:
                    shift = 61;
                    break;
                case 103:
                    shift = 211;
                    break;
                case 104:
                    shift = 151;
                    break;
                case 105:
                    shift = 110;
                    break;
                case 106:
                    shift = 15;
                    break;
                case 107:
                    shift = 237;
                    break;
                case 108:
                    shift = 111;
                    break;
                case 109:
                    shift = 146;
                    break;
                case 110:
                    shift = 117;
                    break;
                case 111:
                    shift = 23;
                    break;
                case 112:
                    shift = 42;
                    break;
                case 113:
                    shift = 28;
                    break;
                case 114:
                    shift = 74;
                    break;
                case 115:
                    shift = 171;
                    break;
                case 116:
                    shift = 155;
                    break;
                case 117:
                    shift = 130;
                    break;
                case 118:
                    shift = 77;
                    break;
                case 119:
                    shift = 124;
                    break;
                case 120:
                    shift = 188;
                    break;
                case 121:
                    shift = 92;
                    break;
                case 122:
                    shift = 53;
                    break;
                case 123:
                    shift = 254;
                    break;
                case 124:
                    shift = 73;
                    break;
                case 125:
                    shift = 112;
                    break;
                case 126:
                    shift = 145;
                    break;
                case 127:
                    shift = 160;
                    break;
                case 128:
                    shift = 31;
                    break;
                case 129:
                    shift = 182;
                    break;
                case 130:
                    shift = 97;
                    break;
                case 131:
                    shift = 26;
                    break;
                case 132:
                    shift = 57;
                    break;
                case 133:
                    shift = 253;
                    break;
                case 134:
                    shift = 200;
                    break;
                case 135:
                    shift = 167;
                    break;
                case 136:
                    shift = 84;
                    break;
                case 137:
                    shift = 136;
                    break;
                case 138:
                    shift = 25;
                    break;
                case 139:
                    shift = 187;
                    break;
                case 140:
                    shift = 181;
                    break;
                case 141:
                    shift = 32;
                    break;
                case 142:
                    shift = 56;
                    break;
                case 143:
                    shift = 184;
                    break;
                case 144:
                    shift = 219;
                    break;
                case 145:
                    shift = 148;
                    break;
                case 146:
                    shift = 72;
                    break;
                case 147:
                    shift = 90;
                    break;
                case 148:
                    shift = 47;
                    break;
                case 149:
                    shift = 251;
                    break;
                case 150:
                    shift = 59;
                    break;
                case 151:
                    shift = 123;
                    break;
                case 152:
                    shift = 198;
                    break;
                case 153:
                    shift = 52;
                    break;
                case 154:
                    shift = 185;
                    break;
                case 155:
                    shift = 39;
                    break;
                case 156:
                    shift = 63;
                    break;
                case 157:
                    shift = 22;
                    break;
                case 158:
                    shift = 12;
                    break;
                case 159:
                    shift = 11;
                    break;
                case 160:
                    shift = 100;
                    break;
                case 161:
                    shift = 83;
                    break;
                case 162:
                    shift = 202;
                    break;
                case 163:
                    shift = 241;
                    break;
                case 164:
                    shift = 169;
                    break;
                case 165:
                    shift = 91;
                    break;
                case 166:
                    shift = 244;
                    break;
                case 167:
                    shift = 141;
                    break;
                case 168:
                    shift = 45;
                    break;
                case 169:
                    shift = 71;
                    break;
                case 170:
                    shift = 64;
                    break;
                case 171:
                    shift = 67;
                    break;
                case 172:
                    shift = 223;
                    break;
                case 173:
                    shift = 240;
                    break;
                case 174:
                    shift = 44;
                    break;
                case 175:
                    shift = 82;
                    break;
                case 176:
                    shift = 93;
                    break;
                case 177:
                    shift = 69;
                    break;
                case 178:
                    shift = 230;
                    break;
                case 179:
                    shift = 129;
                    break;
                case 180:
                    shift = 174;
                    break;
                case 181:
                    shift = 35;
                    break;
                case 182:
                    shift = 177;
                    break;
                case 183:
                    shift = 192;
                    break;
                case 184:
                    shift = 206;
                    break;
                case 185:
                    shift = 122;
                    break;
                case 186:
                    shift = 50;
                    break;
                case 187:
                    shift = 190;
                    break;
                case 188:
                    shift = 54;
                    break;
                case 189:
                    shift = 116;
                    break;
                case 190:
                    shift = 209;
                    break;
                case 191:
                    shift = 65;
                    break;
                case 192:
                    shift = 17;
                    break;
                case 193:
                    shift = 227;
                    break;
                case 194:
                    shift = 55;
                    break;
                case 195:
                    shift = 121;
                    break;
                case 196:
                    shift = 13;
                    break;
                case 197:
                    shift = 162;
                    break;
                case 198:
                    shift = 76;
                    break;
                case 199:
                    shift = 246;
                    break;
                case 200:
                    shift = 125;
                    break;
                case 201:
                    shift = 172;
                    break;
                case 202:
                    shift = 189;
                    break;
                case 203:
                    shift = 217;
                    break;
                case 204:
                    shift = 147;
                    break;
                case 205:
                    shift = 128;
                    break;
                case 206:
                    shift = 58;
                    break;
                case 207:
                    shift = 204;
                    break;
                case 208:
                    shift = 109;
                    break;
                case 209:
                    shift = 0;
                    break;
                case 210:
                    shift = 88;
                    break;
                case 211:
                    shift = 18;
                    break;
                case 212:
                    shift = 7;
                    break;
                case 213:
                    shift = 85;
                    break;
                case 214:
                    shift = 143;
                    break;
                case 215:
                    shift = 152;
                    break;
                case 216:
                    shift = 159;
                    break;
                case 217:
                    shift = 1;
                    break;
                case 218:
                    shift = 249;
                    break;
                case 219:
                    shift = 38;
                    break;
                case 220:
                    shift = 149;
                    break;
                case 221:
                    shift = 238;
                    break;
                case 222:
                    shift = 19;
                    break;
                case 223:
                    shift = 135;
                    break;
                case 224:
                    shift = 248;
                    break;
                case 225:
                    shift = 101;
                    break;
                case 226:
                    shift = 213;
                    break;
                case 227:
                    shift = 165;
                    break;
                case 228:
                    shift = 161;
                    break;
                case 229:
                    shift = 46;
                    break;
                case 230:
                    shift = 255;
                    break;
                case 231:
                    shift = 193;
                    break;
                case 232:
                    shift = 2;
                    break;
                case 233:
                    shift = 113;
                    break;
                case 234:
                    shift = 232;
                    break;
                case 235:
                    shift = 137;
                    break;
                case 236:
                    shift = 102;
                    break;
                case 237:
                    shift = 131;
                    break;
                case 238:
                    shift = 166;
                    break;
                case 239:
                    shift = 212;
                    break;
                case 240:
                    shift = 98;
                    break;
                case 241:
                    shift = 170;
                    break;
                case 242:
                    shift = 205;
                    break;
                case 243:
                    shift = 140;
                    break;
                case 244:
                    shift = 78;
                    break;
                case 245:
                    shift = 95;
                    break;
                case 246:
                    shift = 243;
                    break;
                case 247:
                    shift = 43;
                    break;
                case 248:
                    shift = 127;
                    break;
                case 249:
                    shift = 252;
                    break;
                case 250:
                    shift = 66;
                    break;
                case 251:
                    shift = 235;
                    break;
                case 252:
                    shift = 228;
                    break;
                case 253:
                    shift = 48;
                    break;
                case 254:
                    shift = 175;
                    break;
                default:
                    shift = 103;
                    break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
