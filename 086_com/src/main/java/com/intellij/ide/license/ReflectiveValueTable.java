package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

class ReflectiveValueTable implements JsonVisitor {

    private final Object[] values;
    private boolean dirty;
    private int count;
    private int size;

    final ClassRef[] properties;
    final ClassRef productCode;


    ReflectiveValueTable(ClassRef[] ps, char c, short s, ClassRef p, int i) {
        try {
            long lookupKey = ((long)c << 48L) | ((long)s << 48L >>> 16L) | ((long)i << 32L >>> 32L);
            properties = ps;
            productCode = p;
            values = new Object[((ClassRef[]) MemberLookup.field(-1731840941438134587L, lookupKey).get(this)).length];
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    Object getValues(long lookupKey) {
        try {
            boolean strict = Flags.isStrict();
            int flag = MemberLookup.field(-9120740413955543860L, lookupKey).getBoolean(this) ? 1 : 0;
            int expected = strict ? 1 : 0;
            Object target = this;
            if (lookupKey >= 0L) {
                if (!strict) {
                    if (flag == 0) {
                        return null;
                    }
                    if (lookupKey <= 0L) {
                        return (Object[]) target;
                    }
                    flag = ((Object[]) MemberLookup.field(-9120654223771909888L, lookupKey).get(this)).length;
                }
                expected = 1;
            }
            // a single stored value is returned unwrapped
            if (flag == expected) {
                return ((Object[]) MemberLookup.field(-9120654223771909888L, lookupKey).get(this))[0];
            }
            return (Object[]) MemberLookup.field(-9120654223771909888L, lookupKey).get(target);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static String decodeString(int a, int b, int c) {
        int ix=(a^c^0xfffff563)&0xFFFF;
        if (decodedStrings[ix]==null) {
            char[] data=strings[ix].toCharArray();
            int seed;
            switch (data[0]&255) {
                case 0:seed=96;break;
                case 1:seed=219;break;
                case 2:seed=16;break;
                case 3:seed=53;break;
                case 4:seed=112;break;
                case 5:seed=215;break;
                case 6:seed=51;break;
                case 7:seed=229;break;
                case 8:seed=110;break;
                case 9:seed=188;break;
                case 10:seed=196;break;
                case 11:seed=198;break;
                case 12:seed=138;break;
                case 13:seed=164;break;
                case 14:seed=41;break;
                case 15:seed=24;break;
                case 16:seed=217;break;
                case 17:seed=224;break;
                case 18:seed=199;break;
                case 19:seed=19;break;
                case 20:seed=68;break;
                case 21:seed=193;break;
                case 22:seed=242;break;
                case 23:seed=232;break;
                case 24:seed=160;break;
                case 25:seed=192;break;
                case 26:seed=59;break;
                case 27:seed=170;break;
                case 28:seed=33;break;
                case 29:seed=9;break;
                case 30:seed=62;break;
                case 31:seed=31;break;
                case 32:seed=139;break;
                case 33:seed=220;break;
                case 34:seed=251;break;
                case 35:seed=123;break;
                case 36:seed=167;break;
                case 37:seed=48;break;
                case 38:seed=106;break;
                case 39:seed=221;break;
                case 40:seed=141;break;
                case 41:seed=20;break;
                case 42:seed=207;break;
                case 43:seed=237;break;
                case 44:seed=21;break;
                case 45:seed=75;break;
                case 46:seed=70;break;
                case 47:seed=109;break;
                case 48:seed=86;break;
                case 49:seed=114;break;
                case 50:seed=117;break;
                case 51:seed=66;break;
                case 52:seed=15;break;
                case 53:seed=12;break;
                case 54:seed=230;break;
                case 55:seed=65;break;
                case 56:seed=42;break;
                case 57:seed=177;break;
                case 58:seed=155;break;
                case 59:seed=186;break;
                case 60:seed=205;break;
                case 61:seed=58;break;
                case 62:seed=90;break;
                case 63:seed=254;break;
                case 64:seed=91;break;
                case 65:seed=45;break;
                case 66:seed=180;break;
                case 67:seed=189;break;
                case 68:seed=50;break;
                case 69:seed=11;break;
                case 70:seed=213;break;
                case 71:seed=176;break;
                case 72:seed=22;break;
                case 73:seed=190;break;
                case 74:seed=8;break;
                case 75:seed=203;break;
                case 76:seed=211;break;
                case 77:seed=134;break;
                case 78:seed=235;break;
                case 79:seed=34;break;
                case 80:seed=116;break;
                case 81:seed=187;break;
                case 82:seed=240;break;
                case 83:seed=152;break;
                case 84:seed=253;break;
                case 85:seed=107;break;
                case 86:seed=245;break;
                case 87:seed=113;break;
                case 88:seed=131;break;
                case 89:seed=158;break;
                case 90:seed=37;break;
                case 91:seed=101;break;
                case 92:seed=60;break;
                case 93:seed=162;break;
                case 94:seed=85;break;
                case 95:seed=159;break;
                case 96:seed=57;break;
                case 97:seed=255;break;
                case 98:seed=133;break;
                case 99:seed=54;break;
                case 100:seed=212;break;
                case 101:seed=214;break;
                case 102:seed=252;break;
                case 103:seed=94;break;
                case 104:seed=79;break;
                case 105:seed=165;break;
                case 106:seed=28;break;
                case 107:seed=10;break;
                case 108:seed=115;break;
                case 109:seed=201;break;
                case 110:seed=5;break;
                case 111:seed=80;break;
                case 112:seed=129;break;
                case 113:seed=202;break;
                case 114:seed=223;break;
                case 115:seed=172;break;
                case 116:seed=103;break;
                case 117:seed=84;break;
                case 118:seed=140;break;
                case 119:seed=4;break;
                case 120:seed=179;break;
                case 121:seed=200;break;
                case 122:seed=153;break;
                case 123:seed=169;break;
                case 124:seed=83;break;
                case 125:seed=130;break;
                case 126:seed=36;break;
                case 127:seed=61;break;
                case 128:seed=175;break;
                case 129:seed=13;break;
                case 130:seed=156;break;
                case 131:seed=238;break;
                case 132:seed=143;break;
                case 133:seed=151;break;
                case 134:seed=136;break;
                case 135:seed=77;break;
                case 136:seed=249;break;
                case 137:seed=118;break;
                case 138:seed=56;break;
                case 139:seed=248;break;
                case 140:seed=132;break;
                case 141:seed=39;break;
                case 142:seed=38;break;
                case 143:seed=105;break;
                case 144:seed=241;break;
                case 145:seed=228;break;
                case 146:seed=73;break;
                case 147:seed=181;break;
                case 148:seed=210;break;
                case 149:seed=227;break;
                case 150:seed=168;break;
                case 151:seed=92;break;
                case 152:seed=64;break;
                case 153:seed=137;break;
                case 154:seed=35;break;
                case 155:seed=184;break;
                case 156:seed=236;break;
                case 157:seed=108;break;
                case 158:seed=128;break;
                case 159:seed=233;break;
                case 160:seed=76;break;
                case 161:seed=29;break;
                case 162:seed=146;break;
                case 163:seed=99;break;
                case 164:seed=208;break;
                case 165:seed=163;break;
                case 166:seed=3;break;
                case 167:seed=17;break;
                case 168:seed=243;break;
                case 169:seed=88;break;
                case 170:seed=197;break;
                case 171:seed=63;break;
                case 172:seed=218;break;
                case 173:seed=7;break;
                case 174:seed=183;break;
                case 175:seed=154;break;
                case 176:seed=40;break;
                case 177:seed=182;break;
                case 178:seed=231;break;
                case 179:seed=225;break;
                case 180:seed=55;break;
                case 181:seed=246;break;
                case 182:seed=82;break;
                case 183:seed=87;break;
                case 184:seed=216;break;
                case 185:seed=157;break;
                case 186:seed=206;break;
                case 187:seed=166;break;
                case 188:seed=174;break;
                case 189:seed=250;break;
                case 190:seed=149;break;
                case 191:seed=44;break;
                case 192:seed=125;break;
                case 193:seed=81;break;
                case 194:seed=145;break;
                case 195:seed=142;break;
                case 196:seed=178;break;
                case 197:seed=234;break;
                case 198:seed=161;break;
                case 199:seed=71;break;
                case 200:seed=244;break;
                case 201:seed=239;break;
                case 202:seed=27;break;
                case 203:seed=135;break;
                case 204:seed=100;break;
                case 205:seed=1;break;
                case 206:seed=191;break;
                case 207:seed=144;break;
                case 208:seed=122;break;
                case 209:seed=14;break;
                case 210:seed=173;break;
                case 211:seed=194;break;
                case 212:seed=23;break;
                case 213:seed=102;break;
                case 214:seed=209;break;
                case 215:seed=26;break;
                case 216:seed=47;break;
                case 217:seed=171;break;
                case 218:seed=69;break;
                case 219:seed=150;break;
                case 220:seed=52;break;
                case 221:seed=97;break;
                case 222:seed=43;break;
                case 223:seed=32;break;
                case 224:seed=111;break;
                case 225:seed=148;break;
                case 226:seed=121;break;
                case 227:seed=89;break;
                case 228:seed=104;break;
                case 229:seed=46;break;
                case 230:seed=93;break;
                case 231:seed=25;break;
                case 232:seed=147;break;
                case 233:seed=98;break;
                case 234:seed=204;break;
                case 235:seed=222;break;
                case 236:seed=0;break;
                case 237:seed=119;break;
                case 238:seed=247;break;
                case 239:seed=6;break;
                case 240:seed=2;break;
                case 241:seed=72;break;
                case 242:seed=74;break;
                case 243:seed=126;break;
                case 244:seed=30;break;
                case 245:seed=195;break;
                case 246:seed=124;break;
                case 247:seed=95;break;
                case 248:seed=226;break;
                case 249:seed=185;break;
                case 250:seed=18;break;
                case 251:seed=127;break;
                case 252:seed=49;break;
                case 253:seed=78;break;
                case 254:seed=67;break;
                default:seed=120;
            }
            // even and odd characters use separate rolling keys
            int evenKey=((b^c)&255)-seed;
            if (evenKey<0) {
                evenKey+=256;
            }
            int oddKey=(((b^c)&65535)>>>8)-seed;
            if (oddKey<0) {
                oddKey+=256;
            }
            for (int i=0;i<data.length;i++) {
                if (i%2==0) {
                    data[i]=(char)(data[i]^evenKey);
                    evenKey=((evenKey>>>3|evenKey<<5)^data[i])&255;
                }
                else {
                    data[i]=(char)(data[i]^oddKey);
                    oddKey=((oddKey>>>3|oddKey<<5)^data[i])&255;
                }
            }
            decodedStrings[ix]=new String(data).intern();
        }
        return decodedStrings[ix];
    }

    private static final String[] strings;
    private static final String[] decodedStrings;

    // Unpacks the length-prefixed, XOR-masked string table
    static {
        String[] unpacked = new String[3];
        int next = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0004';
        int offset = -1;
        while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:mask=15;break;
                    case 1:mask=105;break;
                    case 2:mask=88;break;
                    case 3:mask=67;break;
                    case 4:mask=83;break;
                    case 5:mask=68;break;
                    default:mask=28;
                }
                chunk[index] = (char) (chunk[index] ^ (125 ^ mask));
                index++;
            } while (index < chunk.length);
            unpacked[next++] = new String(chunk).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = unpacked;
        decodedStrings = new String[3];
    }

    @Override
    public boolean assignValue(char keyHigh, String value1, short keyMid, String value2, int keyLow) {
        try {
            long lookupKey = ((long)keyHigh << 48L) | ((long)keyMid << 48L >>> 16L) | ((long)keyLow << 32L >>> 32L);

            boolean z = Flags.isVerbose();
            int state = MemberLookup.field(7531712350256016430L, lookupKey).getInt(this);
            if (!z) {
                return (state & 1) != 0;
            }
            if (state != 1 || value1 == null) {
                return true;
            }

            if (MemberLookup.field(7531821964994312560L, lookupKey).getInt(this) != 2) {
                return true;
            }
            if (value1.equals(decodeString(2009565240 - (char)-4373, -2009565240 - -(char)-30458, (int) lookupKey))) {
                Object listener = MemberLookup.field(7531848444331142006L, lookupKey).get(this);
                Object[] arguments = MemberLookup.arguments(value2);
                Method method = MemberLookup.method(8018752761840482177L, lookupKey);
                boolean changed;
                try {
                    changed = ((Boolean) method.invoke(listener, arguments)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (changed) {
                    MemberLookup.field(7532718754590983465L, lookupKey).setBoolean(this, true);
                }
            }
            for (int i=0;i<((ClassRef[]) MemberLookup.field(7532625140296948155L, lookupKey).get(this)).length;i++) {
                Object result = (ClassRef[]) MemberLookup.field(7532625140296948155L, lookupKey).get(this);
                if (keyLow < 0) {
                    ClassRef property = ((ClassRef[]) result)[i];
                    Object[] arguments = MemberLookup.arguments(value1);
                    Method method = MemberLookup.method(8018752761840482177L, lookupKey);
                    try {
                        result = method.invoke(property, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (((Boolean) result).booleanValue()) {
                    ((Object[]) MemberLookup.field(7532802988173699301L, lookupKey).get(this))[i] = value2;
                }
            }
            return true;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean incrementCounter(String k,long lookupKey) {
        try {
            boolean z=Flags.isVerbose();
            boolean equals=decodeString(1228912320+(char)-32126, 1228912320+(char)-21381, (int) lookupKey).equals(k);
            if (!z) return equals;
            if (!equals) return false;
            int next = MemberLookup.field(-3996832418477110240L, lookupKey).getInt(this) + 1;
            MemberLookup.field(-3996832418477110240L, lookupKey).setInt(this, next);
            return true;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean decrementCounter(String key, long lookupKey) {
        try {
            boolean z=Flags.isVerbose();
            boolean equals=decodeString(-1801032870-(-(char)-24925), 1801032870-(char)-7441, (int) lookupKey).equals(key);
            if (!z) return equals;
            if (!equals) return true;
            int next = MemberLookup.field(-561705792931152740L, lookupKey).getInt(this) - 1;
            MemberLookup.field(-561705792931152740L, lookupKey).setInt(this, next);
            return true;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean registerHandle(long lookupKey, String key) {
        try {
            boolean z=Flags.isStrict();
            if (lookupKey >= 0L && !z) {
                int next = MemberLookup.field(-5957561906070831964L, lookupKey).getInt(this) + 1;
                MemberLookup.field(-5957561906070831964L, lookupKey).setInt(this, next);
                if (key != null) {
                    return false;
                }
            }
            int handles = MemberLookup.field(-5957680307256071686L, lookupKey).getInt(this);
            if (z) {
                return handles <= 1;
            }
            if (handles > 1) {
                return false;
            }
            return MemberLookup.field(-5957561906070831964L, lookupKey).getInt(this) <= 2;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean releaseValues(@Nullable String value1, char keyHigh, short keyMid, int keyLow) {
        try {
            long lookupKey = ((long)keyHigh << 48L) | ((long)keyMid << 48L >>> 16L) | ((long)keyLow << 32L >>> 32L);
            boolean z=Flags.isStrict();
            int result = 1;
            try {
                if (value1 == null) {
                    int state = MemberLookup.field(6837922421784222285L, lookupKey).getInt(this);
                    if (z) {
                        result = state;
                    } else if (state == 1 && MemberLookup.field(6837944619745300243L, lookupKey).getInt(this) == 2) {
                        if (MemberLookup.field(6839487345647924042L, lookupKey).getBoolean(this)) {
                            result = 0;
                        } else {
                            for (int i=0;i<((Object[]) MemberLookup.field(6839505640987434630L, lookupKey).get(this)).length;i++) {
                                ((Object[]) MemberLookup.field(6839505640987434630L, lookupKey).get(this))[i] = null;
                                // leaves without the decrement below
                                if (keyLow <= 0) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                int held = MemberLookup.field(6837944619745300243L, lookupKey).getInt(this) - 1;
                MemberLookup.field(6837944619745300243L, lookupKey).setInt(this, held);
                throw e;
            }
            int held = MemberLookup.field(6837944619745300243L, lookupKey).getInt(this) - 1;
            MemberLookup.field(6837944619745300243L, lookupKey).setInt(this, held);
            return (result & 1) != 0;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
