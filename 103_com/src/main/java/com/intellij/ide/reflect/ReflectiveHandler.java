package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.account.core.errors.ProbeException;
import org.jetbrains.annotations.Nullable;

class ReflectiveHandler implements ValueAccessor {
    private final Object[] values;
    private boolean dirty;
    private int refCount;
    private int activeCount;
    final PropertyTarget[] properties;
    final PropertyTarget productCode;

    ReflectiveHandler(PropertyTarget[] targets, PropertyTarget context, long compiledCode) {
        properties = targets;
        productCode = context;
        try {
            int count = ((PropertyTarget[]) ReflectionHelper.field(-1662701291247546935L, compiledCode).get(this)).length;
            values = new Object[count];
        } catch (Throwable e) {
            throw ReflectiveHandler.<RuntimeException>rethrow(e);
        }
    }

    Object getValues(long compiledCode) {
        try {
            boolean flag = Environment.flag();
            int current = ReflectionHelper.field(4231898525033140525L, compiledCode).getBoolean(this) ? 1 : 0;
            int expected;
            if (compiledCode < 0L) {
                expected = flag ? 1 : 0;
            } else if (!flag) {
                expected = 1;
            } else {
                if (current == 0) {
                    return null;
                }
                current = ((Object[]) ReflectionHelper.field(4232106660462877389L, compiledCode).get(this)).length;
                expected = 1;
            }
            if (current == expected) {
                return ((Object[]) ReflectionHelper.field(4232106660462877389L, compiledCode).get(this))[0];
            }
            return (Object[]) ReflectionHelper.field(4232106660462877389L, compiledCode).get(this);
        } catch (Throwable e) {
            throw ReflectiveHandler.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public boolean invokeCheck(int func, String code, byte checkCode, int methodId, String valueCode) {
        try {
            long compiledCode = (((long) func << 32) | (((long) checkCode << 56) >>> 32) | (((long) methodId << 40) >>> 40));
            boolean flag = Environment.flag();
            int state = ReflectionHelper.field(3020248667130557823L, compiledCode).getInt(this);
            if (!flag) {
                return (state & 0x01) != 0;
            }
            if (state != 1 || code == null) {
                return true;
            }
            state = ReflectionHelper.field(3020439183216572954L, compiledCode).getInt(this);
            if (!flag) {
                return (state & 0x01) != 0;
            }
            if (state != 2) {
                return true;
            }
            int cmp = decodeString(9961320 + 10932, -9961320 - 18481, (int) compiledCode).equals(code) ? 1 : 0;
            if (flag) {
                if (cmp != 0) {
                    Object obj = ReflectionHelper.field(3020391979236226943L, compiledCode).get(this);
                    Object[] cArgs = ReflectionHelper.args(valueCode);

                    Method innerMethod = ReflectionHelper.method(3326155234481808168L, compiledCode);
                    Object rawResult;
                    try {
                        rawResult = innerMethod.invoke(obj, cArgs);
                    } catch (InvocationTargetException e) {
                        // actual exception
                        throw e.getTargetException();
                    }

                    cmp = ((Boolean) rawResult).booleanValue() ? 1 : 0;
                    if (flag) {
                        if (cmp != 0) {
                            ReflectionHelper.field(3020667057337107068L, compiledCode).setBoolean(this, true);
                        }
                        cmp = 0;
                    }
                }
            }
            int idx = cmp;
            int result;
            do {
                if (idx >= ((PropertyTarget[]) ReflectionHelper.field(3020783331485191374L, compiledCode).get(this)).length) {
                    break;
                }
                Object outer = (PropertyTarget[]) ReflectionHelper.field(3020783331485191374L, compiledCode).get(this);
                int index = idx;
                boolean store;
                if (methodId > 0 && !flag) {
                    store = true;
                } else {
                    if (methodId > 0) {
                        PropertyTarget status = ((PropertyTarget[]) outer)[index];
                        Object[] outArgs = ReflectionHelper.args(code);
                        Method outMethod = ReflectionHelper.method(3326155234481808168L, compiledCode);
                        try {
                            outer = outMethod.invoke(status, outArgs);
                        } catch (InvocationTargetException e) {
                            // actual exception
                            throw e.getTargetException();
                        }
                    }
                    result = ((Boolean) outer).booleanValue() ? 1 : 0;
                    if (!flag) {
                        return (result & 0x01) != 0;
                    }
                    if (checkCode < 0) {
                        continue;
                    }
                    store = result != 0;
                    if (store) {
                        outer = (Object[]) ReflectionHelper.field(3020331449965365660L, compiledCode).get(this);
                    }
                }
                if (store) {
                    ((Object[]) outer)[index] = valueCode;
                }
                idx++;
                result = flag ? 1 : 0;
            } while (result != 0);
            return true;
        } catch (Throwable e) {
            throw ReflectiveHandler.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public boolean matchAndIncrement(String obfCode, long compiledCode) {
        try {
            boolean flag = Environment.flag();
            boolean cmp = decodeString(-677894040 + -(char) -28245, -677894040 - 21628, (int) compiledCode).equals(obfCode);
            if (flag) {
                if (cmp) {
                    int size = ReflectionHelper.field(-7689286972322985505L, compiledCode).getInt(this) + 1;
                    ReflectionHelper.field(-7689286972322985505L, compiledCode).setInt(this, size);
                    return true;
                }
                cmp = false;
            }
            return cmp;
        } catch (Throwable e) {
            throw ReflectiveHandler.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public boolean matchAndDecrement(long compiledCode, String className) {
        try {
            boolean flag = Environment.altFlag();
            boolean cmp = decodeString(-1322889510 + -(char) -17599, -1322889510 - 28090, (int) compiledCode).equals(className);
            if (!flag) {
                if (cmp) {
                    int size = ReflectionHelper.field(-8039660639295877896L, compiledCode).getInt(this) - 1;
                    ReflectionHelper.field(-8039660639295877896L, compiledCode).setInt(this, size);
                    return true;
                }
                cmp = true;
            }
            return cmp;
        } catch (Throwable e) {
            throw ReflectiveHandler.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public boolean checkLimit(long checksum, String owner) {
        try {
            boolean flag = Environment.flag();
            if (checksum > 0L && flag) {
                int size = ReflectionHelper.field(-4692308511538352879L, checksum).getInt(this) + 1;
                ReflectionHelper.field(-4692308511538352879L, checksum).setInt(this, size);
                if (owner != null) {
                    return false;
                }
            }
            int state = ReflectionHelper.field(-4692391258435067276L, checksum).getInt(this);
            int limit = 1;
            if (flag) {
                if (state > limit) {
                    return false;
                }
                state = ReflectionHelper.field(-4692308511538352879L, checksum).getInt(this);
                limit = 2;
            }
            return state <= limit;
        } catch (Throwable e) {
            throw ReflectiveHandler.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public boolean release(@Nullable String key, int func, byte checkCode, int methodId) {
        try {
            long compiledCode = (((long) func << 32) | (((long) checkCode << 56) >>> 32) | (((long) methodId << 40) >>> 40));
            boolean flag = Environment.flag();
            int state = 1;
            try {
                if (key == null) {
                    state = ReflectionHelper.field(1195260089082039299L, compiledCode).getInt(this);
                    if (flag) {
                        if (state == 1 && ReflectionHelper.field(1195353796462330726L, compiledCode).getInt(this) == 2) {
                            if (ReflectionHelper.field(1195686123784616704L, compiledCode).getBoolean(this)) {
                                state = 0;
                            } else {
                                int i = 0;
                                while (i < ((Object[]) ReflectionHelper.field(1195180055008276704L, compiledCode).get(this)).length) {
                                    ((Object[]) ReflectionHelper.field(1195180055008276704L, compiledCode).get(this))[i] = null;
                                    i++;
                                    // returns without the counter decrement below
                                    if (checkCode >= 0) {
                                        return true;
                                    }
                                }
                                state = 1;
                            }
                        } else {
                            state = 1;
                        }
                    }
                }
            } catch (Throwable e) {
                int size = ReflectionHelper.field(1195353796462330726L, compiledCode).getInt(this) - 1;
                ReflectionHelper.field(1195353796462330726L, compiledCode).setInt(this, size);
                throw e;
            }
            int size = ReflectionHelper.field(1195353796462330726L, compiledCode).getInt(this) - 1;
            ReflectionHelper.field(1195353796462330726L, compiledCode).setInt(this, size);
            return (state & 0x01) != 0;
        } catch (Throwable e) {
            throw ReflectiveHandler.<RuntimeException>rethrow(e);
        }
    }

    private static ProbeException unwrap(ProbeException e) {
        return e;
    }

    private static String decodeString(int op, int code2, int code3) {
        int idx = ((((op ^ code3) ^ 0x751)) & 0xFFFF);
        if (decodedStrings[idx] == null) {
            char[] buf = encodedStrings[idx].toCharArray();

            int syndrome = ((int)buf[0] & 0xFF);
            int key;
            switch (syndrome) {
                case 0x00: key = 0x79; break;
                case 0x01: key = 0x61; break;
                case 0x02: key = 0xE7; break;
                case 0x03: key = 0x72; break;
                case 0x04: key = 0xD8; break;
                case 0x05: key = 0x73; break;
                case 0x06: key = 0x3E; break;
                case 0x07: key = 0x39; break;
                case 0x08: key = 0x31; break;
                case 0x09: key = 0xB8; break;
                case 0x0A: key = 0xB1; break;
                case 0x0B: key = 0xA8; break;
                case 0x0C: key = 0xD2; break;
                case 0x0D: key = 0x6D; break;
                case 0x0E: key = 0x8C; break;
                case 0x0F: key = 0xB3; break;
                case 0x10: key = 0x16; break;
                case 0x11: key = 0x4E; break;
                case 0x12: key = 0xD0; break;
                case 0x13: key = 0xD7; break;
                case 0x14: key = 0x4C; break;
                case 0x15: key = 0xB0; break;
                case 0x16: key = 0x40; break;
                case 0x17: key = 0xED; break;
                case 0x18: key = 0xBD; break;
                case 0x19: key = 0x94; break;
                case 0x1A: key = 0x11; break;
                case 0x1B: key = 0x9A; break;
                case 0x1C: key = 0x5D; break;
                case 0x1D: key = 0x53; break;
                case 0x1E: key = 0x7C; break;
                case 0x1F: key = 0xD9; break;
                case 0x20: key = 0xF1; break;
                case 0x21: key = 0x30; break;
                case 0x22: key = 0xFD; break;
                case 0x23: key = 0xC1; break;
                case 0x24: key = 0x2A; break;
                case 0x25: key = 0x3C; break;
                case 0x26: key = 0xC9; break;
                case 0x27: key = 0x86; break;
                case 0x28: key = 0x26; break;
                case 0x29: key = 0xAB; break;
                case 0x2A: key = 0xDA; break;
                case 0x2B: key = 0x9F; break;
                case 0x2C: key = 0x1B; break;
                case 0x2D: key = 0x98; break;
                case 0x2E: key = 0x42; break;
                case 0x2F: key = 0x75; break;
                case 0x30: key = 0xF7; break;
                case 0x31: key = 0xBB; break;
                case 0x32: key = 0x93; break;
                case 0x33: key = 0xAF; break;
                case 0x34: key = 0x2E; break;
                case 0x35: key = 0xE4; break;
                case 0x36: key = 0x2F; break;
                case 0x37: key = 0x01; break;
                case 0x38: key = 0xB2; break;
                case 0x39: key = 0x2C; break;
                case 0x3A: key = 0x2D; break;
                case 0x3B: key = 0x29; break;
                case 0x3C: key = 0xD3; break;
                case 0x3D: key = 0x52; break;
                case 0x3E: key = 0x8E; break;
                case 0x3F: key = 0x56; break;
                case 0x40: key = 0x09; break;
                case 0x41: key = 0x03; break;
                case 0x42: key = 0xC4; break;
                case 0x43: key = 0xA0; break;
                case 0x44: key = 0xFF; break;
                case 0x45: key = 0x85; break;
                case 0x46: key = 0x33; break;
                case 0x47: key = 0xD5; break;
                case 0x48: key = 0x48; break;
                case 0x49: key = 0x9C; break;
                case 0x4A: key = 0xF3; break;
                case 0x4B: key = 0xCE; break;
                case 0x4C: key = 0x1D; break;
                case 0x4D: key = 0x7B; break;
                case 0x4E: key = 0x92; break;
                case 0x4F: key = 0x3F; break;
                case 0x50: key = 0xC7; break;
                case 0x51: key = 0x00; break;
                case 0x52: key = 0x05; break;
                case 0x53: key = 0x47; break;
                case 0x54: key = 0xA2; break;
                case 0x55: key = 0xE8; break;
                case 0x56: key = 0x19; break;
                case 0x57: key = 0x10; break;
                case 0x58: key = 0xE2; break;
                case 0x59: key = 0x51; break;
                case 0x5A: key = 0x32; break;
                case 0x5B: key = 0x35; break;
                case 0x5C: key = 0x06; break;
                case 0x5D: key = 0xCF; break;
                case 0x5E: key = 0x34; break;
                case 0x5F: key = 0xBF; break;
                case 0x60: key = 0xCC; break;
                case 0x61: key = 0xA6; break;
                case 0x62: key = 0xC2; break;
                case 0x63: key = 0x20; break;
                case 0x64: key = 0x74; break;
                case 0x65: key = 0xF0; break;
                case 0x66: key = 0xB4; break;
                case 0x67: key = 0x8A; break;
                case 0x68: key = 0x0D; break;
                case 0x69: key = 0x4F; break;
                case 0x6A: key = 0xC0; break;
                case 0x6B: key = 0x62; break;
                case 0x6C: key = 0xBA; break;
                case 0x6D: key = 0x23; break;
                case 0x6E: key = 0x64; break;
                case 0x6F: key = 0x87; break;
                case 0x70: key = 0x95; break;
                case 0x71: key = 0x13; break;
                case 0x72: key = 0x4A; break;
                case 0x73: key = 0x4B; break;
                case 0x74: key = 0xB5; break;
                case 0x75: key = 0xC6; break;
                case 0x76: key = 0xDF; break;
                case 0x77: key = 0xBC; break;
                case 0x78: key = 0x12; break;
                case 0x79: key = 0xDE; break;
                case 0x7A: key = 0x5E; break;
                case 0x7B: key = 0x5B; break;
                case 0x7C: key = 0x04; break;
                case 0x7D: key = 0xE1; break;
                case 0x7E: key = 0xC3; break;
                case 0x7F: key = 0xCB; break;
                case 0x80: key = 0xCA; break;
                case 0x81: key = 0xF9; break;
                case 0x82: key = 0x4D; break;
                case 0x83: key = 0x71; break;
                case 0x84: key = 0x80; break;
                case 0x85: key = 0xD1; break;
                case 0x86: key = 0x0B; break;
                case 0x87: key = 0xE5; break;
                case 0x88: key = 0xA4; break;
                case 0x89: key = 0xF4; break;
                case 0x8A: key = 0x0C; break;
                case 0x8B: key = 0x69; break;
                case 0x8C: key = 0x37; break;
                case 0x8D: key = 0x83; break;
                case 0x8E: key = 0x21; break;
                case 0x8F: key = 0xEF; break;
                case 0x90: key = 0xA7; break;
                case 0x91: key = 0xA3; break;
                case 0x92: key = 0x02; break;
                case 0x93: key = 0x22; break;
                case 0x94: key = 0xFA; break;
                case 0x95: key = 0xF8; break;
                case 0x96: key = 0xD4; break;
                case 0x97: key = 0x76; break;
                case 0x98: key = 0xC8; break;
                case 0x99: key = 0x70; break;
                case 0x9A: key = 0xFC; break;
                case 0x9B: key = 0x84; break;
                case 0x9C: key = 0x8B; break;
                case 0x9D: key = 0x66; break;
                case 0x9E: key = 0xDB; break;
                case 0x9F: key = 0x14; break;
                case 0xA0: key = 0x8D; break;
                case 0xA1: key = 0xCD; break;
                case 0xA2: key = 0x81; break;
                case 0xA3: key = 0x25; break;
                case 0xA4: key = 0x63; break;
                case 0xA5: key = 0x0E; break;
                case 0xA6: key = 0x28; break;
                case 0xA7: key = 0xEB; break;
                case 0xA8: key = 0x67; break;
                case 0xA9: key = 0xAC; break;
                case 0xAA: key = 0x78; break;
                case 0xAB: key = 0xD6; break;
                case 0xAC: key = 0x54; break;
                case 0xAD: key = 0x58; break;
                case 0xAE: key = 0x68; break;
                case 0xAF: key = 0x46; break;
                case 0xB0: key = 0x65; break;
                case 0xB1: key = 0xA5; break;
                case 0xB2: key = 0x45; break;
                case 0xB3: key = 0xA9; break;
                case 0xB4: key = 0x1C; break;
                case 0xB5: key = 0x2B; break;
                case 0xB6: key = 0xF5; break;
                case 0xB7: key = 0xAD; break;
                case 0xB8: key = 0x3A; break;
                case 0xB9: key = 0x99; break;
                case 0xBA: key = 0xBE; break;
                case 0xBB: key = 0x5C; break;
                case 0xBC: key = 0x50; break;
                case 0xBD: key = 0x6A; break;
                case 0xBE: key = 0x1A; break;
                case 0xBF: key = 0x8F; break;
                case 0xC0: key = 0x5F; break;
                case 0xC1: key = 0x08; break;
                case 0xC2: key = 0x5A; break;
                case 0xC3: key = 0x6E; break;
                case 0xC4: key = 0x7F; break;
                case 0xC5: key = 0x77; break;
                case 0xC6: key = 0x7A; break;
                case 0xC7: key = 0x9E; break;
                case 0xC8: key = 0x3B; break;
                case 0xC9: key = 0x49; break;
                case 0xCA: key = 0xA1; break;
                case 0xCB: key = 0x1F; break;
                case 0xCC: key = 0xB6; break;
                case 0xCD: key = 0xE6; break;
                case 0xCE: key = 0xAE; break;
                case 0xCF: key = 0xEE; break;
                case 0xD0: key = 0x6F; break;
                case 0xD1: key = 0x97; break;
                case 0xD2: key = 0x07; break;
                case 0xD3: key = 0x27; break;
                case 0xD4: key = 0x1E; break;
                case 0xD5: key = 0xAA; break;
                case 0xD6: key = 0x24; break;
                case 0xD7: key = 0x41; break;
                case 0xD8: key = 0x59; break;
                case 0xD9: key = 0xEC; break;
                case 0xDA: key = 0xF2; break;
                case 0xDB: key = 0xFE; break;
                case 0xDC: key = 0xE9; break;
                case 0xDD: key = 0x91; break;
                case 0xDE: key = 0xE3; break;
                case 0xDF: key = 0x0A; break;
                case 0xE0: key = 0x6B; break;
                case 0xE1: key = 0x60; break;
                case 0xE2: key = 0xDC; break;
                case 0xE3: key = 0x7D; break;
                case 0xE4: key = 0x7E; break;
                case 0xE5: key = 0xF6; break;
                case 0xE6: key = 0x17; break;
                case 0xE7: key = 0x15; break;
                case 0xE8: key = 0xE0; break;
                case 0xE9: key = 0x3D; break;
                case 0xEA: key = 0xB9; break;
                case 0xEB: key = 0x9B; break;
                case 0xEC: key = 0x82; break;
                case 0xED: key = 0x18; break;
                case 0xEE: key = 0x38; break;
                case 0xEF: key = 0x0F; break;
                case 0xF0: key = 0xB7; break;
                case 0xF1: key = 0x43; break;
                case 0xF2: key = 0x55; break;
                case 0xF3: key = 0xEA; break;
                case 0xF4: key = 0x9D; break;
                case 0xF5: key = 0xFB; break;
                case 0xF6: key = 0x89; break;
                case 0xF7: key = 0x96; break;
                case 0xF8: key = 0x88; break;
                case 0xF9: key = 0xC5; break;
                case 0xFA: key = 0xDD; break;
                case 0xFB: key = 0x6C; break;
                case 0xFC: key = 0x44; break;
                case 0xFD: key = 0x90; break;
                case 0xFE: key = 0x36; break;
                default: key = 0x57; break;
            }

            int keyPrimaryA = (((code2 ^ code3) & 0xFF) - key);
            if (keyPrimaryA < 0) keyPrimaryA += 256;
            int keyPrimaryB = ((((code2 ^ code3) & 0xFFFF) >>> 8) - key);
            if (keyPrimaryB < 0) keyPrimaryB += 256;

            for (int i = 0; i < buf.length; i++) {
                if (i % 2 == 0) {
                    buf[i] ^= keyPrimaryA;
                    keyPrimaryA = (((keyPrimaryA << 5) | (keyPrimaryA >>> 3)) ^ (int)buf[i]) & 0xFF;
                } else {
                    buf[i] ^= keyPrimaryB;
                    keyPrimaryB = (((keyPrimaryB << 5) | (keyPrimaryB >>> 3)) ^ (int)buf[i]) & 0xFF;
                }
            }
            decodedStrings[idx] = new String(buf).intern();
        }
        return decodedStrings[idx];
    }

    private static final String[] encodedStrings;
    static {
        String packed = "";
        int packedLength = "".length();
        String[] result = new String[3];
        int count = 0;
        char chunkLength = '\u0004';
        int offset = -1;
        for (;;) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            // the first character is decoded before the length is checked
            do {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 89; break;
                    case 1: mask = 55; break;
                    case 2: mask = 104; break;
                    case 3: mask = 16; break;
                    case 4: mask = 127; break;
                    case 5: mask = 70; break;
                    default: mask = 45; break;
                }
                chars[pos] = (char) (chars[pos] ^ (48 ^ mask));
                pos++;
            } while (pos < charCount);
            result[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        encodedStrings = result;
        decodedStrings = new String[3];
    }

    private static final String[] decodedStrings;

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
