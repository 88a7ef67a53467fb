package com.intellij.ide.licensing;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetBase extends com.intellij.account.license.LicenseDetails {
    protected final String title;
    protected final String subtitle;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    @NotNull
    private final EncodedAsset asset;
    @NotNull
    private final License license;

    // Fills the encoded string table; entries are decoded lazily by decode().
    static {
        String[] strings = new String[12];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '>';
        int position = -1;
        outer:
        while (true) {
            int seed = 43;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int offset = 0;
                int limit = charCount;
                char[] target = chars;
                int currentSeed = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= offset) {
                            String value = new String(target).intern();
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\t';
                                    position = -1;
                                    break;
                            }
                            seed = 80;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keySeed = currentSeed;
                    char[] buffer = target;
                    int cursor = offset;
                    while (true) {
                        char current = buffer[cursor];
                        int magicByte;
                        switch (offset % 7) {
                            case 0:
                                magicByte = 29;
                                break;
                            case 1:
                                magicByte = 58;
                                break;
                            case 2:
                                magicByte = 94;
                                break;
                            case 3:
                                magicByte = 51;
                                break;
                            case 4:
                                magicByte = 22;
                                break;
                            case 5:
                                magicByte = 6;
                                break;
                            default:
                                magicByte = 125;
                                break;
                        }
                        buffer[cursor] = (char) (current ^ (keySeed ^ magicByte));
                        offset++;
                        if (currentSeed != 0) {
                            pending = 1;
                            break;
                        }
                        keySeed = currentSeed;
                        buffer = target;
                        cursor = currentSeed;
                    }
                }
            }
        }
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[12];
    }

    public LicensedAssetBase(long seed, @NotNull String title, @NotNull String subtitle, @NotNull EncodedAsset asset, @NotNull License license) {
        if (title == null) fail(0);
        if (asset == null) fail(1);
        if (license == null) fail(2);

        this.asset = asset;
        this.license = license;
        this.title = title;
        this.subtitle = subtitle;
    }

    // Members are resolved reflectively from numeric keys; the three ints form one 64-bit key.
    @NotNull
    public String resolveString(int stringId, int itemId, int token) {
        try {
            long id = (long) stringId << 32 | (long) itemId << 48 >>> 32 | (long) token << 48 >>> 48;
            long argumentKey = id ^ 0x58689a06a49fL;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(3535921471518904189L, id);
                Object target;
                try {
                    target = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] noArgs = ReflectiveMembers.noArguments();
                Method getter = ReflectiveMembers.method(3687698438492754060L, id);
                String content;
                try {
                    content = (String) getter.invoke(target, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (stringId > 0 && content == null) {
                    Object[] failArgs = ReflectiveMembers.indexArguments(3);
                    Method failMethod = ReflectiveMembers.method(3767414401131677459L, id);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return content;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @NotNull
    public EncodedAsset getAsset(long requestId) {
        try {
            try {
                EncodedAsset value = (EncodedAsset) ReflectiveMembers.field(-7647675859770113224L, requestId).get(this);
                if (requestId > 0L && value == null) {
                    Object[] failArgs = ReflectiveMembers.indexArguments(4);
                    Method failMethod = ReflectiveMembers.method(-7647794057434388858L, requestId);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @NotNull
    protected License getLicense(long requestId) {
        try {
            try {
                License value = (License) ReflectiveMembers.field(-8010115864723816746L, requestId).get(this);
                if (requestId > 0L && value == null) {
                    Object[] failArgs = ReflectiveMembers.indexArguments(5);
                    Method failMethod = ReflectiveMembers.method(-8009701383238081652L, requestId);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Nullable
    public String getTitle(long id) {
        try {
            return (String) ReflectiveMembers.field(5789566842697864668L, id).get(this);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @NotNull
    public String getSubtitle(long id) {
        try {
            try {
                String value = (String) ReflectiveMembers.field(-3554058371140334345L, id).get(this);
                if (id >= 0L && value == null) {
                    Object[] failArgs = ReflectiveMembers.indexArguments(6);
                    Method failMethod = ReflectiveMembers.method(-3554317151720702473L, id);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public Date currentTime(long id) {
        return new Date();
    }

    public char getMarker(long marker) {
        return 0;
    }

    // The reflected call yields a marker character; the result tells whether it equals the expected code.
    public boolean isSupported(long marker) {
        try {
            long argumentKey = marker ^ 0x146ad3e21ad4L;
            int flag = FlowFlags.primary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(1145316201341868256L, marker);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker >= 0L) {
                    if (expected != 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 67;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public boolean checkAccess(int itemId, int subId, int marker) {
        try {
            long id = (long) itemId << 32 | (long) subId << 48 >>> 32 | (long) marker << 48 >>> 48;
            long argumentKey = id ^ 0x67676faa33f6L;
            int flag = FlowFlags.primary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(2794070194894631362L, id);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (subId >= 0) {
                    if (expected != 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 80;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public boolean isAllowed(long marker) {
        try {
            long argumentKey = marker ^ 0x4fc4bd936cbbL;
            int flag = FlowFlags.primary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(8758270553263582863L, marker);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker >= 0L) {
                    if (expected != 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 69;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public boolean isAvailable(long marker) {
        try {
            long argumentKey = marker ^ 0x78c660307556L;
            int flag = FlowFlags.primary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(6946406227029604194L, marker);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker > 0L) {
                    if (expected != 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 79;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public boolean isExpired(long marker) {
        try {
            long argumentKey = marker ^ 0x52100cc94bd4L;
            int flag = FlowFlags.secondary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(6837798485388954080L, marker);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker > 0L) {
                    if (expected == 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 76;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public boolean isPending(long marker) {
        try {
            long argumentKey = marker ^ 0x7e42c4748f0cL;
            int flag = FlowFlags.secondary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(-7332826473760436936L, marker);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker > 0L) {
                    if (expected == 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 70;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public char getFlag(long id) {
        return '\0';
    }

    public boolean isReady(long marker) {
        try {
            long argumentKey = marker ^ 0x62873634496dL;
            int flag = FlowFlags.primary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(8627779932921638899L, marker);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker > 0L) {
                    if (expected != 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 65;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public boolean isActive(long marker) {
        try {
            long argumentKey = marker ^ 0x490671b9b15fL;
            int flag = FlowFlags.secondary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(-8102499499533641791L, marker);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker >= 0L) {
                    if (expected == 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 68;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public boolean isVisible(int scopeId, int tenant, int marker) {
        try {
            long id = (long) scopeId << 32 | (long) tenant << 48 >>> 32 | (long) marker << 48 >>> 48;
            long argumentKey = id ^ 0x66914b435780L;
            int flag = FlowFlags.primary() ? 1 : 0;
            try {
                Object[] args = ReflectiveMembers.keyArguments(argumentKey);
                Method method = ReflectiveMembers.method(7588860270672261406L, id);
                char charValue;
                try {
                    charValue = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = flag;
                if (marker >= 0) {
                    if (expected != 0) {
                        return (charValue & 1) != 0;
                    }
                    expected = 83;
                }
                charValue = charValue == expected ? '\u0001' : '\0';
                return (charValue & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public final String getPlaceholder(long id) {
        return "";
    }

    // Throws for a null argument (indices 0-2) or a null result (indices 3-6).
    private static void fail(int flags) {
        long key = 51672015463688L;
        boolean flag = FlowFlags.primary();

        String format = switch (flags) {
            case 3, 4, 5, 6 -> decode(736089120 + 2124, 736089120 + 644, (int) key);
            default -> decode(736089120 + 2125, 736089120 + 2071, (int) key);
        };
        int size = flags;
        if (!flag) {
            size = switch (size) {
                case 3, 4, 5, 6 -> 2;
                default -> 3;
            };
        }
        Object[] array = new Object[size];
        if (!flag) {
            switch (flags) {
                default:
                    array[0] = decode(736089120 + 2127, -736089120 - -18820, (int) key);
                    if (!flag) break;
                case 1:
                    array[0] = decode(736089120 + 2126, 736089120 + 1018, (int) key);
                    if (!flag) break;
                case 2:
                    array[0] = decode(736089120 + 2121, -736089120 - -6703, (int) key);
                    if (!flag) break;
                case 3:
                case 4:
                case 5:
                case 6:
                    array[0] = decode(736089120 + 2120, 736089120 - 12270, (int) key);
            }
        }
        switch (flags) {
            default:
                array[1] = decode(736089120 + 2123, -736089120 - 9912, (int) key);
                if (!flag) break;
            case 3:
                array[1] = decode(736089120 + 2122, -736089120 - 2656, (int) key);
                if (!flag) break;
            case 4:
                array[1] = decode(736089120 + 2117, -736089120 - 7811, (int) key);
                if (!flag) break;
            case 5:
                array[1] = decode(736089120 + 2116, -736089120 - 10676, (int) key);
                if (!flag) break;
            case 6:
                array[1] = decode(736089120 + 2119, 736089120 + 2148, (int) key);
        }
        switch (flags) {
            case 3, 4, 5, 6 -> {
            }
            default -> array[2] = decode(736089120 + 2118, -736089120 - -2663, (int) key);
        }
        String message = String.format(format, array);
        RuntimeException ex = switch (flags) {
            case 3, 4, 5, 6 -> new IllegalStateException(message);
            default -> new IllegalArgumentException(message);
        };
        throw ex;
    }

    // Returns the exception unchanged.
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table and caches the result.
    private static String decode(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffb965) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 158;
                    break;
                case 1:
                    shift = 185;
                    break;
                case 2:
                    shift = 196;
                    break;
                case 3:
                    shift = 17;
                    break;
                case 4:
                    shift = 250;
                    break;
                case 5:
                    shift = 147;
                    break;
                case 6:
                    shift = 120;
                    break;
                case 7:
                    shift = 58;
                    break;
                case 8:
                    shift = 193;
                    break;
                case 9:
                    shift = 86;
                    break;
                case 10:
                    shift = 89;
                    break;
                case 11:
                    shift = 19;
                    break;
                case 12:
                    shift = 31;
                    break;
                case 13:
                    shift = 18;
                    break;
                case 14:
                    shift = 241;
                    break;
                case 15:
                    shift = 171;
                    break;
                case 16:
                    shift = 223;
                    break;
                case 17:
                    shift = 75;
                    break;
                case 18:
                    shift = 108;
                    break;
                case 19:
                    shift = 29;
                    break;
                case 20:
                    shift = 118;
                    break;
                case 21:
                    shift = 64;
                    break;
                case 22:
                    shift = 70;
                    break;
                case 23:
                    shift = 129;
                    break;
                case 24:
                    shift = 38;
                    break;
                case 25:
                    shift = 99;
                    break;
                case 26:
                    shift = 216;
                    break;
                case 27:
                    shift = 81;
                    break;
                case 28:
                    shift = 72;
                    break;
                case 29:
                    shift = 126;
                    break;
                case 30:
                    shift = 124;
                    break;
                case 31:
                    shift = 85;
                    break;
                case 32:
                    shift = 203;
                    break;
                case 33:
                    shift = 66;
                    break;
                case 34:
                    shift = 16;
                    break;
                case 35:
                    shift = 97;
                    break;
                case 36:
                    shift = 221;
                    break;
                case 37:
                    shift = 239;
                    break;
                case 38:
                    shift = 255;
                    break;
                case 39:
                    shift = 220;
                    break;
                case 40:
                    shift = 104;
                    break;
                case 41:
                    shift = 194;
                    break;
                case 42:
                    shift = 68;
                    break;
                case 43:
                    shift = 149;
                    break;
                case 44:
                    shift = 169;
                    break;
                case 45:
                    shift = 53;
                    break;
                case 46:
                    shift = 12;
                    break;
                case 47:
                    shift = 210;
                    break;
                case 48:
                    shift = 254;
                    break;
                case 49:
                    shift = 40;
                    break;
                case 50:
                    shift = 56;
                    break;
                case 51:
                    shift = 192;
                    break;
                case 52:
                    shift = 127;
                    break;
                case 53:
                    shift = 161;
                    break;
                case 54:
                    shift = 227;
                    break;
                case 55:
                    shift = 208;
                    break;
                case 56:
                    shift = 92;
                    break;
                case 57:
                    shift = 200;
                    break;
                case 58:
                    shift = 164;
                    break;
                case 59:
                    shift = 37;
                    break;
                case 60:
                    shift = 240;
                    break;
                case 61:
                    shift = 189;
                    break;
                case 62:
                    shift = 163;
                    break;
                case 63:
                    shift = 20;
                    break;
                case 64:
                    shift = 71;
                    break;
                case 65:
                    shift = 138;
                    break;
                case 66:
                    shift = 232;
                    break;
                case 67:
                    shift = 131;
                    break;
                case 68:
                    shift = 180;
                    break;
                case 69:
                    shift = 234;
                    break;
                case 70:
                    shift = 107;
                    break;
                case 71:
                    shift = 100;
                    break;
                case 72:
                    shift = 248;
                    break;
                case 73:
                    shift = 67;
                    break;
                case 74:
                    shift = 142;
                    break;
                case 75:
                    shift = 102;
                    break;
                case 76:
                    shift = 247;
                    break;
                case 77:
                    shift = 113;
                    break;
                case 78:
                    shift = 253;
                    break;
                case 79:
                    shift = 84;
                    break;
                case 80:
                    shift = 225;
                    break;
                case 81:
                    shift = 114;
                    break;
                case 82:
                    shift = 49;
                    break;
                case 83:
                    shift = 44;
                    break;
                case 84:
                    shift = 204;
                    break;
                case 85:
                    shift = 237;
                    break;
                case 86:
                    shift = 188;
                    break;
                case 87:
                    shift = 6;
                    break;
                case 88:
                    shift = 32;
                    break;
                case 89:
                    shift = 198;
                    break;
                case 90:
                    shift = 96;
                    break;
                case 91:
                    shift = 233;
                    break;
                case 92:
                    shift = 76;
                    break;
                case 93:
                    shift = 62;
                    break;
                case 94:
                    shift = 91;
                    break;
                case 95:
                    shift = 24;
                    break;
                case 96:
                    shift = 228;
                    break;
                case 97:
                    shift = 205;
                    break;
                case 98:
                    shift = 182;
                    break;
                case 99:
                    shift = 174;
                    break;
                case 100:
                    shift = 115;
                    break;
                case 101:
                    shift = 42;
                    break;
                case 102:
                    shift = 202;
                    break;
                case 103:
                    shift = 57;
                    break;
                case 104:
                    shift = 177;
                    break;
                case 105:
                    shift = 244;
                    break;
                case 106:
                    shift = 55;
                    break;
                case 107:
                    shift = 88;
                    break;
                case 108:
                    shift = 157;
                    break;
                case 109:
                    shift = 130;
                    break;
                case 110:
                    shift = 213;
                    break;
                case 111:
                    shift = 59;
                    break;
                case 112:
                    shift = 190;
                    break;
                case 113:
                    shift = 212;
                    break;
                case 114:
                    shift = 176;
                    break;
                case 115:
                    shift = 22;
                    break;
                case 116:
                    shift = 94;
                    break;
                case 117:
                    shift = 116;
                    break;
                case 118:
                    shift = 230;
                    break;
                case 119:
                    shift = 139;
                    break;
                case 120:
                    shift = 207;
                    break;
                case 121:
                    shift = 106;
                    break;
                case 122:
                    shift = 117;
                    break;
                case 123:
                    shift = 170;
                    break;
                case 124:
                    shift = 224;
                    break;
                case 125:
                    shift = 90;
                    break;
                case 126:
                    shift = 11;
                    break;
                case 127:
                    shift = 79;
                    break;
                case 128:
                    shift = 178;
                    break;
                case 129:
                    shift = 3;
                    break;
                case 130:
                    shift = 235;
                    break;
                case 131:
                    shift = 48;
                    break;
                case 132:
                    shift = 151;
                    break;
                case 133:
                    shift = 46;
                    break;
                case 134:
                    shift = 135;
                    break;
                case 135:
                    shift = 83;
                    break;
                case 136:
                    shift = 153;
                    break;
                case 137:
                    shift = 183;
                    break;
                case 138:
                    shift = 132;
                    break;
                case 139:
                    shift = 41;
                    break;
                case 140:
                    shift = 95;
                    break;
                case 141:
                    shift = 238;
                    break;
                case 142:
                    shift = 219;
                    break;
                case 143:
                    shift = 154;
                    break;
                case 144:
                    shift = 134;
                    break;
                case 145:
                    shift = 133;
                    break;
                case 146:
                    shift = 140;
                    break;
                case 147:
                    shift = 30;
                    break;
                case 148:
                    shift = 98;
                    break;
                case 149:
                    shift = 25;
                    break;
                case 150:
                    shift = 137;
                    break;
                case 151:
                    shift = 111;
                    break;
                case 152:
                    shift = 150;
                    break;
                case 153:
                    shift = 123;
                    break;
                case 154:
                    shift = 112;
                    break;
                case 155:
                    shift = 121;
                    break;
                case 156:
                    shift = 54;
                    break;
                case 157:
                    shift = 226;
                    break;
                case 158:
                    shift = 214;
                    break;
                case 159:
                    shift = 249;
                    break;
                case 160:
                    shift = 160;
                    break;
                case 161:
                    shift = 206;
                    break;
                case 162:
                    shift = 218;
                    break;
                case 163:
                    shift = 195;
                    break;
                case 164:
                    shift = 152;
                    break;
                case 165:
                    shift = 21;
                    break;
                case 166:
                    shift = 35;
                    break;
                case 167:
                    shift = 242;
                    break;
                case 168:
                    shift = 186;
                    break;
                case 169:
                    shift = 15;
                    break;
                case 170:
                    shift = 1;
                    break;
                case 171:
                    shift = 0;
                    break;
                case 172:
                    shift = 201;
                    break;
                case 173:
                    shift = 45;
                    break;
                case 174:
                    shift = 105;
                    break;
                case 175:
                    shift = 187;
                    break;
                case 176:
                    shift = 23;
                    break;
                case 177:
                    shift = 26;
                    break;
                case 178:
                    shift = 109;
                    break;
                case 179:
                    shift = 65;
                    break;
                case 180:
                    shift = 162;
                    break;
                case 181:
                    shift = 184;
                    break;
                case 182:
                    shift = 252;
                    break;
                case 183:
                    shift = 78;
                    break;
                case 184:
                    shift = 50;
                    break;
                case 185:
                    shift = 61;
                    break;
                case 186:
                    shift = 101;
                    break;
                case 187:
                    shift = 125;
                    break;
                case 188:
                    shift = 47;
                    break;
                case 189:
                    shift = 7;
                    break;
                case 190:
                    shift = 36;
                    break;
                case 191:
                    shift = 119;
                    break;
                case 192:
                    shift = 191;
                    break;
                case 193:
                    shift = 82;
                    break;
                case 194:
                    shift = 9;
                    break;
                case 195:
                    shift = 222;
                    break;
                case 196:
                    shift = 166;
                    break;
                case 197:
                    shift = 179;
                    break;
                case 198:
                    shift = 128;
                    break;
                case 199:
                    shift = 175;
                    break;
                case 200:
                    shift = 103;
                    break;
                case 201:
                    shift = 199;
                    break;
                case 202:
                    shift = 215;
                    break;
                case 203:
                    shift = 156;
                    break;
                case 204:
                    shift = 52;
                    break;
                case 205:
                    shift = 51;
                    break;
                case 206:
                    shift = 136;
                    break;
                case 207:
                    shift = 14;
                    break;
                case 208:
                    shift = 10;
                    break;
                case 209:
                    shift = 73;
                    break;
                case 210:
                    shift = 211;
                    break;
                case 211:
                    shift = 173;
                    break;
                case 212:
                    shift = 13;
                    break;
                case 213:
                    shift = 236;
                    break;
                case 214:
                    shift = 34;
                    break;
                case 215:
                    shift = 80;
                    break;
                case 216:
                    shift = 141;
                    break;
                case 217:
                    shift = 148;
                    break;
                case 218:
                    shift = 146;
                    break;
                case 219:
                    shift = 172;
                    break;
                case 220:
                    shift = 4;
                    break;
                case 221:
                    shift = 8;
                    break;
                case 222:
                    shift = 231;
                    break;
                case 223:
                    shift = 2;
                    break;
                case 224:
                    shift = 159;
                    break;
                case 225:
                    shift = 243;
                    break;
                case 226:
                    shift = 27;
                    break;
                case 227:
                    shift = 28;
                    break;
                case 228:
                    shift = 168;
                    break;
                case 229:
                    shift = 110;
                    break;
                case 230:
                    shift = 155;
                    break;
                case 231:
                    shift = 74;
                    break;
                case 232:
                    shift = 5;
                    break;
                case 233:
                    shift = 39;
                    break;
                case 234:
                    shift = 33;
                    break;
                case 235:
                    shift = 77;
                    break;
                case 236:
                    shift = 122;
                    break;
                case 237:
                    shift = 167;
                    break;
                case 238:
                    shift = 93;
                    break;
                case 239:
                    shift = 145;
                    break;
                case 240:
                    shift = 209;
                    break;
                case 241:
                    shift = 251;
                    break;
                case 242:
                    shift = 229;
                    break;
                case 243:
                    shift = 144;
                    break;
                case 244:
                    shift = 245;
                    break;
                case 245:
                    shift = 69;
                    break;
                case 246:
                    shift = 165;
                    break;
                case 247:
                    shift = 43;
                    break;
                case 248:
                    shift = 87;
                    break;
                case 249:
                    shift = 63;
                    break;
                case 250:
                    shift = 217;
                    break;
                case 251:
                    shift = 246;
                    break;
                case 252:
                    shift = 181;
                    break;
                case 253:
                    shift = 60;
                    break;
                case 254:
                    shift = 143;
                    break;
                default:
                    shift = 197;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
