package com.intellij.ide.proxy;

import com.intellij.jbaccount.consumer.AbstractLicenseInfo;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetBase extends AbstractLicenseInfo {
    @NotNull
    private final EncodedAsset asset;
    @NotNull
    private final License license;
    protected final String name;
    protected final String description;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table in two parts, each made of length-prefixed segments.
    static {
        String[] strings = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '>';
        int index = -1;
        int key = 15;
        boolean lastPart = false;
        while (true) {
            String segment = packed.substring(++index, index + segmentLength);
            char[] chars = segment.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '\t';
            index = -1;
            key = 98;
        }
        encodedStrings = strings;
        decodedStrings = new String[12];
    }

    public LicensedAssetBase(@NotNull String name, long key, @NotNull String description, @NotNull EncodedAsset asset, @NotNull License license) {
        if (name == null) {
            throwFormattedError(0);
        }

        if (asset == null) {
            throwFormattedError(1);
        }

        if (license == null) {
            throwFormattedError(2);
        }

        this.asset = asset;
        this.license = license;
        this.name = name;
        this.description = description;
    }

    @NotNull
    public String getHash(long key, char keySuffix) {
        try {
            long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
            long argumentKey = combinedKey ^ 0x5b2bfeb1ab9fL;
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(7982400125095515950L, combinedKey);
                Object target;
                try {
                    target = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] noArgs = ReflectionHelper.noArguments();
                Method valueMethod = ReflectionHelper.resolveMethod(7915172127333540322L, combinedKey);
                String value;
                try {
                    value = (String) valueMethod.invoke(target, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (key > 0L && value == null) {
                    Object[] errorArgs = ReflectionHelper.indexArguments(3);
                    Method reportMethod = ReflectionHelper.resolveMethod(7731698164163627326L, combinedKey);
                    try {
                        reportMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public EncodedAsset getAsset(long key) {
        try {
            try {
                EncodedAsset value = (EncodedAsset) ReflectionHelper.resolveField(-101054953596172268L, key).get(this);
                if (key > 0L && value == null) {
                    Object[] errorArgs = ReflectionHelper.indexArguments(4);
                    Method reportMethod = ReflectionHelper.resolveMethod(-101146126943658774L, key);

                    try {
                        reportMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    protected License getLicense(long key) {
        try {
            try {
                License value = (License) ReflectionHelper.resolveField(-4552486552891951119L, key).get(this);
                if (key > 0L && value == null) {
                    Object[] errorArgs = ReflectionHelper.indexArguments(5);
                    Method reportMethod = ReflectionHelper.resolveMethod(-4552055448820063583L, key);

                    try {
                        reportMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String getLabel(long key) {
        try {
            return (String) ReflectionHelper.resolveField(-846971064323481770L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getSummary(long key) {
        try {
            try {
                String value = (String) ReflectionHelper.resolveField(-3306158144452248917L, key).get(this);
                if (key >= 0L && value == null) {
                    Object[] errorArgs = ReflectionHelper.indexArguments(6);
                    Method reportMethod = ReflectionHelper.resolveMethod(-3305710794295676819L, key);

                    try {
                        reportMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date getTimestamp(long key) {
        return new Date();
    }

    public char getCategoryCode(long key) {
        return 0;
    }

    public boolean isStatusC(long key, char keySuffix) {
        try {
            long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
            long argumentKey = combinedKey ^ 0x49d145b1fdedL;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(7030286985869033402L, combinedKey);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // Without the flag table the code itself is compared
                if (flags == null) {
                    code = code == 'C' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isStatusP(long key) {
        try {
            long argumentKey = key ^ 0x44c9102bdb4aL;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(5131735071066970397L, key);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'P' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isStatusE(long key) {
        try {
            long argumentKey = key ^ 0x2566e43ae270L;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(9083184804078116903L, key);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'E' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isStatusO(long key) {
        try {
            long argumentKey = key ^ 0x15411604b208L;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(3347797761707946079L, key);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'O' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isStatusL(long key, char keySuffix) {
        try {
            long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
            long argumentKey = combinedKey ^ 0x43c342c32156L;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(-4815593945990651135L, combinedKey);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'L' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isStatusF(long key) {
        try {
            long argumentKey = key ^ 0x2b92f9b46cd4L;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(-1105076804776628605L, key);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'F' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public char getModeCode(long key) {
        return 0;
    }

    public boolean isStatusA(long key) {
        try {
            long argumentKey = key ^ 0x5a9ed38c274aL;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(2675209718951354193L, key);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'A' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isStatusD(long key, char keySuffix) {
        try {
            long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
            long argumentKey = combinedKey ^ 0x5ad4c45d20c0L;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(2497880801657854171L, combinedKey);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'D' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isStatusS(long key, char keySuffix) {
        try {
            long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
            long argumentKey = combinedKey ^ 0x74f37b5ce740L;
            int[] flags = Flags.flagTable();
            try {
                Object[] args = ReflectionHelper.argumentsFor(argumentKey);
                Method method = ReflectionHelper.resolveMethod(-1933610505510559909L, combinedKey);

                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    code = code == 'S' ? '\u0001' : '\0';
                }
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String getSuffix(long key) {
        return "";
    }

    // Indices 0-2 report a null argument, indices 3-6 a null result.
    private static void throwFormattedError(int index) {
        long seed = 85725770028754L;
        int[] flags = Flags.flagTable();
        String format;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
                format = decodeString(1777178130 + 18733, -1777178130 - 8917, (int) seed);
                break;
            default:
                format = decodeString(1777178130 + 18732, 1777178130 + 25695, (int) seed);
                break;
        }

        int size;
        if (flags != null) {
            size = index;
        } else {
            switch (index) {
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
        if (flags == null) {
            switch (index) {
                case 1:
                    args[0] = decodeString(1777178130 + 18731, -1777178130 - 4827, (int) seed);
                    break;
                case 2:
                    args[0] = decodeString(1777178130 + 18728, -1777178130 - 6687, (int) seed);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    args[0] = decodeString(1777178130 + 18729, -1777178130 - -29, (int) seed);
                    break;
                default:
                    args[0] = decodeString(1777178130 + 18730, 1777178130 - 3322, (int) seed);
                    break;
            }
        }

        // With the flag table present each entry falls through to the next one
        switch (index) {
            default:
                args[1] = decodeString(1777178130 + 18726, 1777178130 + 13275, (int) seed);
                if (flags == null) {
                    break;
                }
            case 3:
                args[1] = decodeString(1777178130 + 18727, 1777178130 + 11191, (int) seed);
                if (flags == null) {
                    break;
                }
            case 4:
                args[1] = decodeString(1777178130 + 18724, -1777178130 - -3359, (int) seed);
                if (flags == null) {
                    break;
                }
            case 5:
                args[1] = decodeString(1777178130 + 18725, 1777178130 + 11039, (int) seed);
                if (flags == null) {
                    break;
                }
            case 6:
                args[1] = decodeString(1777178130 + 18722, -1777178130 - 11233, (int) seed);
                break;
        }

        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                args[2] = decodeString(1777178130 + 18723, -1777178130 - 5445, (int) seed);
                break;
        }

        String message = String.format(format, args);
        RuntimeException error;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int id, int key, int seed) {
        int index = (id ^ seed ^ 0xffffc9ec) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = LicensedAssetBase.encodedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 164;
                    break;
                case 1:
                    offset = 151;
                    break;
                case 2:
                    offset = 111;
                    break;
                case 3:
                    offset = 35;
                    break;
                case 4:
                    offset = 114;
                    break;
                case 5:
                    offset = 125;
                    break;
                case 6:
                    offset = 105;
                    break;
                case 7:
                    offset = 59;
                    break;
                case 8:
                    offset = 140;
                    break;
                case 9:
                    offset = 15;
                    break;
                case 10:
                    offset = 95;
                    break;
                case 11:
                    offset = 160;
                    break;
                case 12:
                    offset = 1;
                    break;
                case 13:
                    offset = 248;
                    break;
                case 14:
                    offset = 169;
                    break;
                case 15:
                    offset = 207;
                    break;
                case 16:
                    offset = 16;
                    break;
                case 17:
                    offset = 8;
                    break;
                case 18:
                    offset = 232;
                    break;
                case 19:
                    offset = 24;
                    break;
                case 20:
                    offset = 228;
                    break;
                case 21:
                    offset = 227;
                    break;
                case 22:
                    offset = 129;
                    break;
                case 23:
                    offset = 252;
                    break;
                case 24:
                    offset = 247;
                    break;
                case 25:
                    offset = 42;
                    break;
                case 26:
                    offset = 40;
                    break;
                case 27:
                    offset = 112;
                    break;
                case 28:
                    offset = 161;
                    break;
                case 29:
                    offset = 208;
                    break;
                case 30:
                    offset = 167;
                    break;
                case 31:
                    offset = 82;
                    break;
                case 32:
                    offset = 72;
                    break;
                case 33:
                    offset = 142;
                    break;
                case 34:
                    offset = 47;
                    break;
                case 35:
                    offset = 31;
                    break;
                case 36:
                    offset = 126;
                    break;
                case 37:
                    offset = 241;
                    break;
                case 38:
                    offset = 48;
                    break;
                case 39:
                    offset = 91;
                    break;
                case 40:
                    offset = 43;
                    break;
                case 41:
                    offset = 191;
                    break;
                case 42:
                    offset = 46;
                    break;
                case 43:
                    offset = 133;
                    break;
                case 44:
                    offset = 51;
                    break;
                case 45:
                    offset = 85;
                    break;
                case 46:
                    offset = 102;
                    break;
                case 47:
                    offset = 106;
                    break;
                case 48:
                    offset = 44;
                    break;
                case 49:
                    offset = 33;
                    break;
                case 50:
                    offset = 41;
                    break;
                case 51:
                    offset = 4;
                    break;
                case 52:
                    offset = 123;
                    break;
                case 53:
                    offset = 239;
                    break;
                case 54:
                    offset = 188;
                    break;
                case 55:
                    offset = 136;
                    break;
                case 56:
                    offset = 99;
                    break;
                case 57:
                    offset = 17;
                    break;
                case 58:
                    offset = 189;
                    break;
                case 59:
                    offset = 145;
                    break;
                case 60:
                    offset = 5;
                    break;
                case 61:
                    offset = 103;
                    break;
                case 62:
                    offset = 190;
                    break;
                case 63:
                    offset = 50;
                    break;
                case 64:
                    offset = 198;
                    break;
                case 65:
                    offset = 134;
                    break;
                case 66:
                    offset = 196;
                    break;
                case 67:
                    offset = 238;
                    break;
                case 68:
                    offset = 205;
                    break;
                case 69:
                    offset = 236;
                    break;
                case 70:
                    offset = 74;
                    break;
                case 71:
                    offset = 90;
                    break;
                case 72:
                    offset = 253;
                    break;
                case 73:
                    offset = 54;
                    break;
                case 74:
                    offset = 163;
                    break;
                case 75:
                    offset = 101;
                    break;
                case 76:
                    offset = 216;
                    break;
                case 77:
                    offset = 254;
                    break;
                case 78:
                    offset = 243;
                    break;
                case 79:
                    offset = 202;
                    break;
                case 80:
                    offset = 29;
                    break;
                case 81:
                    offset = 235;
                    break;
                case 82:
                    offset = 81;
                    break;
                case 83:
                    offset = 242;
                    break;
                case 84:
                    offset = 165;
                    break;
                case 85:
                    offset = 19;
                    break;
                case 86:
                    offset = 138;
                    break;
                case 87:
                    offset = 162;
                    break;
                case 88:
                    offset = 212;
                    break;
                case 89:
                    offset = 233;
                    break;
                case 90:
                    offset = 118;
                    break;
                case 91:
                    offset = 206;
                    break;
                case 92:
                    offset = 0;
                    break;
                case 93:
                    offset = 174;
                    break;
                case 94:
                    offset = 193;
                    break;
                case 95:
                    offset = 157;
                    break;
                case 96:
                    offset = 45;
                    break;
                case 97:
                    offset = 223;
                    break;
                case 98:
                    offset = 246;
                    break;
                case 99:
                    offset = 199;
                    break;
                case 100:
                    offset = 201;
                    break;
                case 101:
                    offset = 226;
                    break;
                case 102:
                    offset = 213;
                    break;
                case 103:
                    offset = 107;
                    break;
                case 104:
                    offset = 245;
                    break;
                case 105:
                    offset = 38;
                    break;
                case 106:
                    offset = 182;
                    break;
                case 107:
                    offset = 154;
                    break;
                case 108:
                    offset = 171;
                    break;
                case 109:
                    offset = 75;
                    break;
                case 110:
                    offset = 255;
                    break;
                case 111:
                    offset = 86;
                    break;
                case 112:
                    offset = 3;
                    break;
                case 113:
                    offset = 63;
                    break;
                case 114:
                    offset = 34;
                    break;
                case 115:
                    offset = 139;
                    break;
                case 116:
                    offset = 152;
                    break;
                case 117:
                    offset = 109;
                    break;
                case 118:
                    offset = 53;
                    break;
                case 119:
                    offset = 100;
                    break;
                case 120:
                    offset = 71;
                    break;
                case 121:
                    offset = 195;
                    break;
                case 122:
                    offset = 6;
                    break;
                case 123:
                    offset = 149;
                    break;
                case 124:
                    offset = 237;
                    break;
                case 125:
                    offset = 215;
                    break;
                case 126:
                    offset = 79;
                    break;
                case 127:
                    offset = 77;
                    break;
                case 128:
                    offset = 84;
                    break;
                case 129:
                    offset = 231;
                    break;
                case 130:
                    offset = 76;
                    break;
                case 131:
                    offset = 66;
                    break;
                case 132:
                    offset = 65;
                    break;
                case 133:
                    offset = 61;
                    break;
                case 134:
                    offset = 224;
                    break;
                case 135:
                    offset = 128;
                    break;
                case 136:
                    offset = 144;
                    break;
                case 137:
                    offset = 225;
                    break;
                case 138:
                    offset = 141;
                    break;
                case 139:
                    offset = 130;
                    break;
                case 140:
                    offset = 56;
                    break;
                case 141:
                    offset = 211;
                    break;
                case 142:
                    offset = 18;
                    break;
                case 143:
                    offset = 22;
                    break;
                case 144:
                    offset = 194;
                    break;
                case 145:
                    offset = 7;
                    break;
                case 146:
                    offset = 131;
                    break;
                case 147:
                    offset = 73;
                    break;
                case 148:
                    offset = 168;
                    break;
                case 149:
                    offset = 28;
                    break;
                case 150:
                    offset = 36;
                    break;
                case 151:
                    offset = 88;
                    break;
                case 152:
                    offset = 175;
                    break;
                case 153:
                    offset = 218;
                    break;
                case 154:
                    offset = 104;
                    break;
                case 155:
                    offset = 222;
                    break;
                case 156:
                    offset = 200;
                    break;
                case 157:
                    offset = 27;
                    break;
                case 158:
                    offset = 78;
                    break;
                case 159:
                    offset = 153;
                    break;
                case 160:
                    offset = 203;
                    break;
                case 161:
                    offset = 20;
                    break;
                case 162:
                    offset = 146;
                    break;
                case 163:
                    offset = 93;
                    break;
                case 164:
                    offset = 115;
                    break;
                case 165:
                    offset = 204;
                    break;
                case 166:
                    offset = 217;
                    break;
                case 167:
                    offset = 116;
                    break;
                case 168:
                    offset = 83;
                    break;
                case 169:
                    offset = 184;
                    break;
                case 170:
                    offset = 240;
                    break;
                case 171:
                    offset = 119;
                    break;
                case 172:
                    offset = 250;
                    break;
                case 173:
                    offset = 94;
                    break;
                case 174:
                    offset = 26;
                    break;
                case 175:
                    offset = 68;
                    break;
                case 176:
                    offset = 214;
                    break;
                case 177:
                    offset = 57;
                    break;
                case 178:
                    offset = 25;
                    break;
                case 179:
                    offset = 177;
                    break;
                case 180:
                    offset = 210;
                    break;
                case 181:
                    offset = 251;
                    break;
                case 182:
                    offset = 62;
                    break;
                case 183:
                    offset = 10;
                    break;
                case 184:
                    offset = 183;
                    break;
                case 185:
                    offset = 55;
                    break;
                case 186:
                    offset = 2;
                    break;
                case 187:
                    offset = 70;
                    break;
                case 188:
                    offset = 117;
                    break;
                case 189:
                    offset = 135;
                    break;
                case 190:
                    offset = 108;
                    break;
                case 191:
                    offset = 150;
                    break;
                case 192:
                    offset = 234;
                    break;
                case 193:
                    offset = 230;
                    break;
                case 194:
                    offset = 172;
                    break;
                case 195:
                    offset = 124;
                    break;
                case 196:
                    offset = 249;
                    break;
                case 197:
                    offset = 113;
                    break;
                case 198:
                    offset = 121;
                    break;
                case 199:
                    offset = 67;
                    break;
                case 200:
                    offset = 143;
                    break;
                case 201:
                    offset = 132;
                    break;
                case 202:
                    offset = 178;
                    break;
                case 203:
                    offset = 12;
                    break;
                case 204:
                    offset = 120;
                    break;
                case 205:
                    offset = 148;
                    break;
                case 206:
                    offset = 219;
                    break;
                case 207:
                    offset = 110;
                    break;
                case 208:
                    offset = 229;
                    break;
                case 209:
                    offset = 14;
                    break;
                case 210:
                    offset = 176;
                    break;
                case 211:
                    offset = 187;
                    break;
                case 212:
                    offset = 197;
                    break;
                case 213:
                    offset = 21;
                    break;
                case 214:
                    offset = 147;
                    break;
                case 215:
                    offset = 181;
                    break;
                case 216:
                    offset = 92;
                    break;
                case 217:
                    offset = 220;
                    break;
                case 218:
                    offset = 244;
                    break;
                case 219:
                    offset = 89;
                    break;
                case 220:
                    offset = 156;
                    break;
                case 221:
                    offset = 37;
                    break;
                case 222:
                    offset = 80;
                    break;
                case 223:
                    offset = 11;
                    break;
                case 224:
                    offset = 173;
                    break;
                case 225:
                    offset = 180;
                    break;
                case 226:
                    offset = 221;
                    break;
                case 227:
                    offset = 52;
                    break;
                case 228:
                    offset = 87;
                    break;
                case 229:
                    offset = 158;
                    break;
                case 230:
                    offset = 186;
                    break;
                case 231:
                    offset = 58;
                    break;
                case 232:
                    offset = 98;
                    break;
                case 233:
                    offset = 170;
                    break;
                case 234:
                    offset = 32;
                    break;
                case 235:
                    offset = 192;
                    break;
                case 236:
                    offset = 64;
                    break;
                case 237:
                    offset = 60;
                    break;
                case 238:
                    offset = 49;
                    break;
                case 239:
                    offset = 30;
                    break;
                case 240:
                    offset = 137;
                    break;
                case 241:
                    offset = 185;
                    break;
                case 242:
                    offset = 179;
                    break;
                case 243:
                    offset = 39;
                    break;
                case 244:
                    offset = 9;
                    break;
                case 245:
                    offset = 69;
                    break;
                case 246:
                    offset = 96;
                    break;
                case 247:
                    offset = 127;
                    break;
                case 248:
                    offset = 166;
                    break;
                case 249:
                    offset = 155;
                    break;
                case 250:
                    offset = 122;
                    break;
                case 251:
                    offset = 209;
                    break;
                case 252:
                    offset = 97;
                    break;
                case 253:
                    offset = 13;
                    break;
                case 254:
                    offset = 159;
                    break;
                default:
                    offset = 23;
                    break;
            }

            int mixed = key ^ seed;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate rolling keys
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }

            LicensedAssetBase.decodedStrings[index] = (new String(chars)).intern();
        }

        return LicensedAssetBase.decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
