package com.intellij.ide.licensing.model;

import com.intellij.licensing.core.LicenseInfo;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Asset extends LicenseInfo {
    protected final String description;
    @NotNull
    private final EncodedAsset asset;
    @NotNull
    private final License license;
    protected final String name;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the first-stage string table; entries are decoded further on demand by decodeString.
    static {
        String[] table = new String[12];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '>';
        int offset = -1;
        outer: while (true) {
            int seed = 92;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int end = charCount;
                char[] buffer = chars;
                int xorSeed = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int endCopy = end;
                        char[] bufferCopy = buffer;
                        int seedCopy = xorSeed;
                        end = endCopy;
                        if (endCopy <= pos) {
                            String value = new String(buffer).intern();
                            int endSnapshot = end;
                            switch (mode) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[12];
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            seed = 122;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int seedValue = xorSeed;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] row = target;
                        int at = index;
                        int key = seedValue;
                        char current = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 8;
                                break;
                            case 1:
                                mask = 52;
                                break;
                            case 2:
                                mask = 46;
                                break;
                            case 3:
                                mask = 60;
                                break;
                            case 4:
                                mask = 51;
                                break;
                            case 5:
                                mask = 74;
                                break;
                            default:
                                mask = 107;
                                break;
                        }
                        row[at] = (char) (current ^ (key ^ mask));
                        pos++;
                        if (xorSeed != 0) {
                            pending = 1;
                            break;
                        }
                        seedValue = xorSeed;
                        target = buffer;
                        index = xorSeed;
                    }
                }
            }
        }
    }

    public Asset(@NotNull char changeChar, short printableAttribute, @NotNull String name, @NotNull String description, @NotNull EncodedAsset asset, int hash, @NotNull License license) {
        super();
        long key = (long) changeChar << 48 | (long) printableAttribute << 48 >>> 16 | (long) hash << 32 >>> 32;
        if (name == null) {
            throwFormatError(0);
        }
        if (asset == null) {
            throwFormatError(1);
        }
        if (license == null) {
            throwFormatError(2);
        }
        this.asset = asset;
        this.license = license;
        this.name = name;
        this.description = description;
    }

    @NotNull
    public String resolveName(long i) {
        try {
            long keyId = i ^ 0x6a727c03078fL;
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(6848685163569648888L, i);
            Object target;
            try {
                target = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] noArgs = ReflectionHelper.emptyArguments();
            Method nameMethod = ReflectionHelper.method(6716880250449830042L, i);
            String result;
            try {
                result = (String) nameMethod.invoke(target, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (i > 0L && result == null) {
                Object[] errorArgs = ReflectionHelper.errorArguments(3);
                Method reporter = ReflectionHelper.method(6507788993977723479L, i);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public EncodedAsset getAsset(long i) {
        try {
            EncodedAsset result = (EncodedAsset) ReflectionHelper.field(-3677251865978510757L, i).get(this);
            if (i > 0L && result == null) {
                Object[] errorArgs = ReflectionHelper.errorArguments(4);
                Method reporter = ReflectionHelper.method(-3677418174388978448L, i);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    protected License getLicense(long i) {
        try {
            License result = (License) ReflectionHelper.field(6764333226611241453L, i).get(this);
            if (i >= 0L && result == null) {
                Object[] errorArgs = ReflectionHelper.errorArguments(5);
                Method reporter = ReflectionHelper.method(6764166870661475800L, i);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public String getTitle(long i) {
        try {
            return (String) ReflectionHelper.field(4298176413623304482L, i).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getDescription(long i) {
        try {
            String result = (String) ReflectionHelper.field(5022973255796402460L, i).get(this);
            if (i >= 0L && result == null) {
                Object[] errorArgs = ReflectionHelper.errorArguments(6);
                Method reporter = ReflectionHelper.method(5023309451904955825L, i);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Date getDate(long i) {
        return new Date();
    }

    public char getMarker(long i) {
        return '\u0000';
    }

    public boolean isCompact(char changeChar, short printableAttribute, int hash) {
        try {
            long key = (long) changeChar << 48 | (long) printableAttribute << 48 >>> 16 | (long) hash << 32 >>> 32;
            long keyId = key ^ 0x5600f6a6b44L;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(634400380006876374L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'C' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isPaid(long i) {
        try {
            long keyId = i ^ 0x3aa7c1efc13L;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(-6946009665577004159L, i);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'P' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isEnterprise(long i) {
        try {
            long keyId = i ^ 0x702e259cceaL;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(-5808564167675911304L, i);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'E' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isOnline(long i) {
        try {
            long keyId = i ^ 0x5180092daaa3L;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(-3951201511854766799L, i);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'O' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isTrial(char changeChar, short printableAttribute, int hash) {
        try {
            long key = (long) changeChar << 48 | (long) printableAttribute << 48 >>> 16 | (long) hash << 32 >>> 32;
            long keyId = key ^ 0x7a464440aa3dL;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(-3912316433899190865L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'L' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isExpired(long i) {
        try {
            long keyId = i ^ 0x4010d05fc8bL;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(-6988787646935772391L, i);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'F' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public char getSeparator(long i) {
        return '\u0000';
    }

    public boolean isFloating(long i) {
        try {
            long keyId = i ^ 0x463221532e3eL;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(8510636831317198127L, i);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'A' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean isPerpetual(char changeChar, short printableAttribute, int hash) {
        try {
            long key = (long) changeChar << 48 | (long) printableAttribute << 48 >>> 16 | (long) hash << 32 >>> 32;
            long keyId = key ^ 0x4022c7b7423fL;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(1881058836679289134L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'D' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean isSubscription(long i) {
        try {
            long keyId = i ^ 0x4d8cf8b932a0L;
            String marker = FlowGuard.token();
            Object[] args = ReflectionHelper.keyArguments(keyId);
            Method method = ReflectionHelper.method(7675770549409061297L, i);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker == null) {
                value = value == 'S' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String getSuffix(char changeChar, short printableAttribute, int hash) {
        return "";
    }

    private static void throwFormatError(int errorCode) {
        long salt = 51946394083706L;
        String marker = FlowGuard.token();
        String message;
        switch (errorCode) {
            case 3:
            case 4:
            case 5:
            case 6:
                message = decodeString(-1235334750 + -(char) -26451, -1235334750 - 22397, (int) salt);
                break;
            default:
                message = decodeString(-1235334750 + -(char) -26450, 1235334750 + 20967, (int) salt);
                break;
        }
        int size;
        if (marker != null) {
            size = errorCode;
        } else {
            switch (errorCode) {
                case 3:
                case 4:
                case 5:
                case 6:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (marker == null) {
            switch (errorCode) {
                case 1:
                    args[0] = decodeString(-1235334750 + -(char) -26453, -1235334750 - 24157, (int) salt);
                    break;
                case 2:
                    args[0] = decodeString(-1235334750 + -(char) -26446, 1235334750 + 19045, (int) salt);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    args[0] = decodeString(-1235334750 + -(char) -26447, 1235334750 + 21212, (int) salt);
                    break;
                default:
                    args[0] = decodeString(-1235334750 + -(char) -26452, -1235334750 + -(char) -28984, (int) salt);
                    break;
            }
        }
        // With a non-null marker every later assignment runs as well.
        switch (errorCode) {
            default:
                args[1] = decodeString(-1235334750 + -(char) -26448, -1235334750 + -(char) -18560, (int) salt);
                if (marker == null) {
                    break;
                }
            case 3:
                args[1] = decodeString(-1235334750 + -(char) -26449, -1235334750 - 31552, (int) salt);
                if (marker == null) {
                    break;
                }
            case 4:
                args[1] = decodeString(-1235334750 + -(char) -26458, 1235334750 + (char) -30943, (int) salt);
                if (marker == null) {
                    break;
                }
            case 5:
                args[1] = decodeString(-1235334750 + -(char) -26459, -1235334750 + -(char) -29861, (int) salt);
                if (marker == null) {
                    break;
                }
            case 6:
                args[1] = decodeString(-1235334750 + -(char) -26460, 1235334750 + (char) -24787, (int) salt);
                break;
        }
        switch (errorCode) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                args[2] = decodeString(-1235334750 + -(char) -26461, 1235334750 + (char) -29072, (int) salt);
                break;
        }
        String errorMessage = String.format(message, args);
        switch (errorCode) {
            case 3:
            case 4:
            case 5:
            case 6:
                throw new IllegalStateException(errorMessage);
            default:
                throw new IllegalArgumentException(errorMessage);
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int id, int keySeed, int salt) {
        int index = (id ^ salt ^ 20878) & 65535;
        if (decodedStrings[index] == null) {
            char[] arr = encodedStrings[index].toCharArray();
            int tableValue;
            switch (arr[0] & 255) {
                case 0:
                    tableValue = 67;
                    break;
                case 1:
                    tableValue = 147;
                    break;
                case 2:
                    tableValue = 12;
                    break;
                case 3:
                    tableValue = 180;
                    break;
                case 4:
                    tableValue = 140;
                    break;
                case 5:
                    tableValue = 89;
                    break;
                case 6:
                    tableValue = 229;
                    break;
                case 7:
                    tableValue = 18;
                    break;
                case 8:
                    tableValue = 246;
                    break;
                case 9:
                    tableValue = 181;
                    break;
                case 10:
                    tableValue = 199;
                    break;
                case 11:
                    tableValue = 14;
                    break;
                case 12:
                    tableValue = 0;
                    break;
                case 13:
                    tableValue = 115;
                    break;
                case 14:
                    tableValue = 239;
                    break;
                case 15:
                    tableValue = 143;
                    break;
                case 16:
                    tableValue = 132;
                    break;
                case 17:
                    tableValue = 99;
                    break;
                case 18:
                    tableValue = 66;
                    break;
                case 19:
                    tableValue = 20;
                    break;
                case 20:
                    tableValue = 175;
                    break;
                case 21:
                    tableValue = 156;
                    break;
                case 22:
                    tableValue = 129;
                    break;
                case 23:
                    tableValue = 56;
                    break;
                case 24:
                    tableValue = 73;
                    break;
                case 25:
                    tableValue = 174;
                    break;
                case 26:
                    tableValue = 2;
                    break;
                case 27:
                    tableValue = 234;
                    break;
                case 28:
                    tableValue = 42;
                    break;
                case 29:
                    tableValue = 29;
                    break;
                case 30:
                    tableValue = 72;
                    break;
                case 31:
                    tableValue = 6;
                    break;
                case 32:
                    tableValue = 28;
                    break;
                case 33:
                    tableValue = 58;
                    break;
                case 34:
                    tableValue = 251;
                    break;
                case 35:
                    tableValue = 212;
                    break;
                case 36:
                    tableValue = 141;
                    break;
                case 37:
                    tableValue = 38;
                    break;
                case 38:
                    tableValue = 162;
                    break;
                case 39:
                    tableValue = 225;
                    break;
                case 40:
                    tableValue = 193;
                    break;
                case 41:
                    tableValue = 250;
                    break;
                case 42:
                    tableValue = 57;
                    break;
                case 43:
                    tableValue = 114;
                    break;
                case 44:
                    tableValue = 30;
                    break;
                case 45:
                    tableValue = 217;
                    break;
                case 46:
                    tableValue = 164;
                    break;
                case 47:
                    tableValue = 187;
                    break;
                case 48:
                    tableValue = 62;
                    break;
                case 49:
                    tableValue = 37;
                    break;
                case 50:
                    tableValue = 27;
                    break;
                case 51:
                    tableValue = 208;
                    break;
                case 52:
                    tableValue = 1;
                    break;
                case 53:
                    tableValue = 46;
                    break;
                case 54:
                    tableValue = 48;
                    break;
                case 55:
                    tableValue = 227;
                    break;
                case 56:
                    tableValue = 198;
                    break;
                case 57:
                    tableValue = 25;
                    break;
                case 58:
                    tableValue = 68;
                    break;
                case 59:
                    tableValue = 192;
                    break;
                case 60:
                    tableValue = 43;
                    break;
                case 61:
                    tableValue = 170;
                    break;
                case 62:
                    tableValue = 15;
                    break;
                case 63:
                    tableValue = 121;
                    break;
                case 64:
                    tableValue = 39;
                    break;
                case 65:
                    tableValue = 81;
                    break;
                case 66:
                    tableValue = 98;
                    break;
                case 67:
                    tableValue = 126;
                    break;
                case 68:
                    tableValue = 101;
                    break;
                case 69:
                    tableValue = 33;
                    break;
                case 70:
                    tableValue = 90;
                    break;
                case 71:
                    tableValue = 211;
                    break;
                case 72:
                    tableValue = 77;
                    break;
                case 73:
                    tableValue = 31;
                    break;
                case 74:
                    tableValue = 105;
                    break;
                case 75:
                    tableValue = 172;
                    break;
                case 76:
                    tableValue = 65;
                    break;
                case 77:
                    tableValue = 160;
                    break;
                case 78:
                    tableValue = 75;
                    break;
                case 79:
                    tableValue = 155;
                    break;
                case 80:
                    tableValue = 13;
                    break;
                case 81:
                    tableValue = 218;
                    break;
                case 82:
                    tableValue = 165;
                    break;
                case 83:
                    tableValue = 44;
                    break;
                case 84:
                    tableValue = 23;
                    break;
                case 85:
                    tableValue = 236;
                    break;
                case 86:
                    tableValue = 151;
                    break;
                case 87:
                    tableValue = 209;
                    break;
                case 88:
                    tableValue = 19;
                    break;
                case 89:
                    tableValue = 79;
                    break;
                case 90:
                    tableValue = 59;
                    break;
                case 91:
                    tableValue = 70;
                    break;
                case 92:
                    tableValue = 63;
                    break;
                case 93:
                    tableValue = 241;
                    break;
                case 94:
                    tableValue = 215;
                    break;
                case 95:
                    tableValue = 17;
                    break;
                case 96:
                    tableValue = 93;
                    break;
                case 97:
                    tableValue = 244;
                    break;
                case 98:
                    tableValue = 91;
                    break;
                case 99:
                    tableValue = 78;
                    break;
                case 100:
                    tableValue = 128;
                    break;
                case 101:
                    tableValue = 247;
                    break;
                case 102:
                    tableValue = 49;
                    break;
                case 103:
                    tableValue = 45;
                    break;
                case 104:
                    tableValue = 220;
                    break;
                case 105:
                    tableValue = 179;
                    break;
                case 106:
                    tableValue = 228;
                    break;
                case 107:
                    tableValue = 53;
                    break;
                case 108:
                    tableValue = 183;
                    break;
                case 109:
                    tableValue = 26;
                    break;
                case 110:
                    tableValue = 108;
                    break;
                case 111:
                    tableValue = 52;
                    break;
                case 112:
                    tableValue = 182;
                    break;
                case 113:
                    tableValue = 112;
                    break;
                case 114:
                    tableValue = 95;
                    break;
                case 115:
                    tableValue = 100;
                    break;
                case 116:
                    tableValue = 60;
                    break;
                case 117:
                    tableValue = 127;
                    break;
                case 118:
                    tableValue = 146;
                    break;
                case 119:
                    tableValue = 124;
                    break;
                case 120:
                    tableValue = 221;
                    break;
                case 121:
                    tableValue = 41;
                    break;
                case 122:
                    tableValue = 214;
                    break;
                case 123:
                    tableValue = 120;
                    break;
                case 124:
                    tableValue = 201;
                    break;
                case 125:
                    tableValue = 189;
                    break;
                case 126:
                    tableValue = 138;
                    break;
                case 127:
                    tableValue = 206;
                    break;
                case 128:
                    tableValue = 202;
                    break;
                case 129:
                    tableValue = 109;
                    break;
                case 130:
                    tableValue = 10;
                    break;
                case 131:
                    tableValue = 150;
                    break;
                case 132:
                    tableValue = 197;
                    break;
                case 133:
                    tableValue = 240;
                    break;
                case 134:
                    tableValue = 34;
                    break;
                case 135:
                    tableValue = 144;
                    break;
                case 136:
                    tableValue = 102;
                    break;
                case 137:
                    tableValue = 69;
                    break;
                case 138:
                    tableValue = 5;
                    break;
                case 139:
                    tableValue = 177;
                    break;
                case 140:
                    tableValue = 157;
                    break;
                case 141:
                    tableValue = 200;
                    break;
                case 142:
                    tableValue = 238;
                    break;
                case 143:
                    tableValue = 226;
                    break;
                case 144:
                    tableValue = 196;
                    break;
                case 145:
                    tableValue = 249;
                    break;
                case 146:
                    tableValue = 171;
                    break;
                case 147:
                    tableValue = 9;
                    break;
                case 148:
                    tableValue = 94;
                    break;
                case 149:
                    tableValue = 213;
                    break;
                case 150:
                    tableValue = 159;
                    break;
                case 151:
                    tableValue = 61;
                    break;
                case 152:
                    tableValue = 110;
                    break;
                case 153:
                    tableValue = 245;
                    break;
                case 154:
                    tableValue = 219;
                    break;
                case 155:
                    tableValue = 168;
                    break;
                case 156:
                    tableValue = 136;
                    break;
                case 157:
                    tableValue = 255;
                    break;
                case 158:
                    tableValue = 40;
                    break;
                case 159:
                    tableValue = 235;
                    break;
                case 160:
                    tableValue = 176;
                    break;
                case 161:
                    tableValue = 84;
                    break;
                case 162:
                    tableValue = 224;
                    break;
                case 163:
                    tableValue = 142;
                    break;
                case 164:
                    tableValue = 231;
                    break;
                case 165:
                    tableValue = 188;
                    break;
                case 166:
                    tableValue = 191;
                    break;
                case 167:
                    tableValue = 119;
                    break;
                case 168:
                    tableValue = 54;
                    break;
                case 169:
                    tableValue = 36;
                    break;
                case 170:
                    tableValue = 167;
                    break;
                case 171:
                    tableValue = 83;
                    break;
                case 172:
                    tableValue = 169;
                    break;
                case 173:
                    tableValue = 122;
                    break;
                case 174:
                    tableValue = 134;
                    break;
                case 175:
                    tableValue = 96;
                    break;
                case 176:
                    tableValue = 145;
                    break;
                case 177:
                    tableValue = 233;
                    break;
                case 178:
                    tableValue = 55;
                    break;
                case 179:
                    tableValue = 130;
                    break;
                case 180:
                    tableValue = 186;
                    break;
                case 181:
                    tableValue = 117;
                    break;
                case 182:
                    tableValue = 254;
                    break;
                case 183:
                    tableValue = 106;
                    break;
                case 184:
                    tableValue = 11;
                    break;
                case 185:
                    tableValue = 149;
                    break;
                case 186:
                    tableValue = 97;
                    break;
                case 187:
                    tableValue = 35;
                    break;
                case 188:
                    tableValue = 123;
                    break;
                case 189:
                    tableValue = 166;
                    break;
                case 190:
                    tableValue = 85;
                    break;
                case 191:
                    tableValue = 222;
                    break;
                case 192:
                    tableValue = 88;
                    break;
                case 193:
                    tableValue = 173;
                    break;
                case 194:
                    tableValue = 242;
                    break;
                case 195:
                    tableValue = 216;
                    break;
                case 196:
                    tableValue = 86;
                    break;
                case 197:
                    tableValue = 153;
                    break;
                case 198:
                    tableValue = 163;
                    break;
                case 199:
                    tableValue = 131;
                    break;
                case 200:
                    tableValue = 50;
                    break;
                case 201:
                    tableValue = 152;
                    break;
                case 202:
                    tableValue = 76;
                    break;
                case 203:
                    tableValue = 21;
                    break;
                case 204:
                    tableValue = 148;
                    break;
                case 205:
                    tableValue = 194;
                    break;
                case 206:
                    tableValue = 133;
                    break;
                case 207:
                    tableValue = 71;
                    break;
                case 208:
                    tableValue = 4;
                    break;
                case 209:
                    tableValue = 252;
                    break;
                case 210:
                    tableValue = 195;
                    break;
                case 211:
                    tableValue = 139;
                    break;
                case 212:
                    tableValue = 178;
                    break;
                case 213:
                    tableValue = 82;
                    break;
                case 214:
                    tableValue = 113;
                    break;
                case 215:
                    tableValue = 185;
                    break;
                case 216:
                    tableValue = 118;
                    break;
                case 217:
                    tableValue = 184;
                    break;
                case 218:
                    tableValue = 116;
                    break;
                case 219:
                    tableValue = 135;
                    break;
                case 220:
                    tableValue = 16;
                    break;
                case 221:
                    tableValue = 111;
                    break;
                case 222:
                    tableValue = 7;
                    break;
                case 223:
                    tableValue = 125;
                    break;
                case 224:
                    tableValue = 237;
                    break;
                case 225:
                    tableValue = 103;
                    break;
                case 226:
                    tableValue = 243;
                    break;
                case 227:
                    tableValue = 92;
                    break;
                case 228:
                    tableValue = 87;
                    break;
                case 229:
                    tableValue = 248;
                    break;
                case 230:
                    tableValue = 24;
                    break;
                case 231:
                    tableValue = 80;
                    break;
                case 232:
                    tableValue = 32;
                    break;
                case 233:
                    tableValue = 8;
                    break;
                case 234:
                    tableValue = 207;
                    break;
                case 235:
                    tableValue = 203;
                    break;
                case 236:
                    tableValue = 232;
                    break;
                case 237:
                    tableValue = 74;
                    break;
                case 238:
                    tableValue = 3;
                    break;
                case 239:
                    tableValue = 104;
                    break;
                case 240:
                    tableValue = 154;
                    break;
                case 241:
                    tableValue = 107;
                    break;
                case 242:
                    tableValue = 210;
                    break;
                case 243:
                    tableValue = 137;
                    break;
                case 244:
                    tableValue = 204;
                    break;
                case 245:
                    tableValue = 205;
                    break;
                case 246:
                    tableValue = 230;
                    break;
                case 247:
                    tableValue = 22;
                    break;
                case 248:
                    tableValue = 158;
                    break;
                case 249:
                    tableValue = 190;
                    break;
                case 250:
                    tableValue = 253;
                    break;
                case 251:
                    tableValue = 47;
                    break;
                case 252:
                    tableValue = 64;
                    break;
                case 253:
                    tableValue = 223;
                    break;
                case 254:
                    tableValue = 161;
                    break;
                default:
                    tableValue = 51;
                    break;
            }
            int offset = tableValue;
            int mixed = keySeed ^ salt;
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 65535) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            int i = 0;
            while (i < arr.length) {
                switch (i % 2) {
                    case 0:
                        arr[i] = (char) (arr[i] ^ evenKey);
                        evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ arr[i]) & 255;
                        break;
                    default:
                        arr[i] = (char) (arr[i] ^ oddKey);
                        oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ arr[i]) & 255;
                }
                i++;
            }
            decodedStrings[index] = new String(arr).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
