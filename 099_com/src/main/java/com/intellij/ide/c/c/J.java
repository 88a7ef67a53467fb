package com.intellij.ide.c.c;

import com.intellij.ide.c.I;
import com.intellij.ide.c.O;
import com.intellij.ide.c.U.J7;
import com.intellij.ide.c.U.SU;
import com.intellij.ide.c.U.as;
import com.intellij.ide.c.U.c0;
import com.intellij.ide.c.U.cS;
import com.intellij.ide.c.U.cw;
import com.intellij.ide.c.U.cy;
import com.intellij.ide.c.U.m;
import com.intellij.ide.c.U.v;
import com.intellij.ide.c.U.z;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class J implements com.intellij.ide.c.G {
    private final O w_2;
    private final Date J;
    private final int U;
    private final SU D;
    private final String c;
    private final boolean S;
    private final boolean s;
    private static final String[] a;
    private static final String[] b;

    // Decodes the packed string table; entries are decrypted lazily by a(int, int, int).
    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char size = '\b';
        int offset = -1;
        boolean secondPart = false;
        while (true) {
            int seed = secondPart ? 35 : 87;
            offset++;
            char[] chars = data.substring(offset, offset + size).toCharArray();
            int position = 0;
            do {
                int mix;
                switch (position % 7) {
                    case 0:
                        mix = 104;
                        break;
                    case 1:
                        mix = 1;
                        break;
                    case 2:
                        mix = 108;
                        break;
                    case 3:
                        mix = 17;
                        break;
                    case 4:
                        mix = 49;
                        break;
                    case 5:
                        mix = 2;
                        break;
                    default:
                        mix = 98;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (seed ^ mix));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += size) < dataLength) {
                size = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            size = '\u0015';
            offset = -1;
            secondPart = true;
        }
        a = decoded;
        b = new String[14];
    }

    public J(@NotNull int keyHigh, @NotNull @Nullable U plugin, @Nullable @NotNull String value, short keyMiddle, int keyLow, @NotNull File file) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long firstPartSeed = key ^ 0x2cd92b80b94eL;
            long secondPartKey = key ^ 0x23de33c2856fL;
            int secondPartHigh = (int) (secondPartKey >>> 32);
            int secondPartMiddle = (int) (secondPartKey << 32 >>> 48);
            int secondPartLow = (int) (secondPartKey << 48 >>> 48);
            long sourceSeed = key ^ 0x78fbeb639a36L;
            long dateSeed = key ^ 0x49c7c73543a5L;
            long flagSeed = key ^ 0x5d2221e8289aL;
            long vendorSeed = key ^ 0x2d9e2ae46e5aL;
            long statusSeed = key ^ 0x3fd8b748d643L;
            long fallbackKey = key ^ 0x57834bd77b19L;
            int fallbackHigh = (int) (fallbackKey >>> 32);
            int fallbackMiddle = (int) (fallbackKey << 32 >>> 48);
            int fallbackLow = (int) (fallbackKey << 48 >>> 48);
            long fileNameSeed = key ^ 0x7f9e34302e5aL;
            long entrySeed = key ^ 0x7c7e8dbcd3c5L;
            String[] state = w.S();
            if (plugin == null) {
                S(0);
            }
            if (file == null) {
                S(1);
            }
            // Methods and fields are resolved by key through as.
            Object[] firstPartArgs = as.a(firstPartSeed);
            Method firstPartMethod = as.d(8339622746395656943L, key);
            Object firstPart;
            try {
                firstPart = firstPartMethod.invoke(plugin, firstPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPartArgs = as.a(secondPartHigh, (short) secondPartMiddle, secondPartLow);
            Method secondPartMethod = as.d(8522346203413113741L, key);
            Object secondPart;
            try {
                secondPart = secondPartMethod.invoke(plugin, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = as.a(sourceSeed, firstPart, secondPart);
            Method sourceMethod = as.d(8188024476897511668L, key);
            O source;
            try {
                source = (O) sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            w_2 = source;
            Object[] dateArgs = as.a(dateSeed);
            Method dateMethod = as.d(8522241467832010905L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(plugin, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            J = state != null || date != null ? date : new Date();
            c = date != null
                    ? new SimpleDateFormat(a(1805227110 - (char) -27185, -1805227110 - -(char) -12840, (int) key),
                    Locale.US).format(date) : "";
            Object[] flagArgs = as.a(flagSeed);
            Method flagMethod = as.d(8338716152203660869L, key);
            boolean flag;
            try {
                flag = (Boolean) flagMethod.invoke(plugin, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            S = flag;
            Object[] vendorArgs = as.a(vendorSeed);
            Method vendorMethod = as.d(8524186458938778201L, key);
            String vendor;
            try {
                vendor = (String) vendorMethod.invoke(plugin, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            s = PluginManagerCore.isDevelopedByJetBrains(vendor);
            Object[] statusArgs = as.a(statusSeed);
            Method statusMethod = as.d(8522440073679011960L, key);
            int status;
            try {
                status = (Integer) statusMethod.invoke(plugin, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state == null) {
                if (status == 0) {
                    try {
                        Object[] fallbackArgs = as.a(fallbackHigh, (short) fallbackMiddle, fallbackLow,
                                as.c(8522379087165384909L, key).get(this));
                        Method fallbackMethod = as.d(8078118732796931869L, key);
                        try {
                            status = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ignored) {
                        // a failed lookup keeps the status read from the plugin
                    }
                }
                U = status;
            } else {
                // the field keeps its default value on this path
                U = 0;
            }
            Object storedSource = as.c(8521650063518936378L, key).get(this);
            Object[] fileNameArgs = as.a(fileNameSeed);
            Method fileNameMethod = as.d(8323955418228641973L, key);
            String fileName;
            try {
                fileName = (String) fileNameMethod.invoke(storedSource, fileNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String absolutePath = new File(file,
                    a(1805227110 - (char) -27184, 1805227110 - (char) -9364, (int) key) + fileName
                    + a(1805227110 - (char) -27183, -1805227110 - -(char) -6333, (int) key)).getAbsolutePath();
            D = new J7((O) as.c(8521650063518936378L, key).get(this), (Date) as.c(8522379087165384909L, key).get(this),
                    (Date) as.c(8522379087165384909L, key).get(this), value, absolutePath, entrySeed, absolutePath);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean c_3(long key) {
        try {
            return as.c(4700369484850821890L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean S_6(long key) {
        try {
            return as.c(8960944496046604087L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public com.intellij.S.J.S S(String value, long key) {
        long textSeed = key ^ 0x7f3ea3371c93L;
        long entryKey = key ^ 0x3e5dbf92dfb0L;
        int entryHigh = (int) (entryKey >>> 32);
        int entryMiddle = (int) (entryKey << 32 >>> 48);
        int entryLow = (int) (entryKey << 48 >>> 48);
        try {
            Object source = as.c(4939317625138978803L, key).get(this);
            Object[] textArgs = as.a(textSeed);
            Method textMethod = as.d(4705595277878485628L, key);
            String text;
            try {
                text = (String) textMethod.invoke(source, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new z(entryHigh, value, text, (Date) as.c(4939483423316302340L, key).get(this), (short) entryMiddle,
                    entryLow, (Date) as.c(4939483423316302340L, key).get(this));
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    public m S(String text, long value, long key, String secondText, String thirdText, int number, String fourthText,
               String fifthText, String sixthText) {
        return new m(text, value, secondText, thirdText, number, fourthText, fifthText, key ^ 0x470faa1a256bL, sixthText);
    }

    @Override
    public I S() {
        return item -> {
            try {
                long key = 64162350765814L;
                long checkSeed = key ^ 0x5172a06b26f0L;
                long holderSeed = key ^ 0x31f67bbac6a2L;
                long nameSeed = key ^ 0xf3756774aa5L;
                long matchSeed = key ^ 0x68b01a712c00L;
                long dateKey = key ^ 0x620d36dcbe64L;
                int dateHigh = (int) (dateKey >>> 32);
                int dateMiddle = (int) (dateKey << 32 >>> 48);
                int dateLow = (int) (dateKey << 48 >>> 48);
                long errorSeed = key ^ 0x3174de5b5ffdL;
                long flagKey = key ^ 0x79c325db0ab8L;
                int flagHigh = (int) (flagKey >>> 32);
                int flagMiddle = (int) (flagKey << 32 >>> 48);
                int flagLow = (int) (flagKey << 48 >>> 48);
                long textSeed = key ^ 0x3e017a1f10ecL;
                long partSeed = key ^ 0x77ea21539ad4L;
                long ownerSeed = key ^ 0x48c5aee3c4fL;
                long expectedSeed = key ^ 0x6ab08bf6cf62L;
                String[] state = w.S();
                boolean matched = item instanceof v;
                if (state != null) {
                    return matched;
                }
                if (matched) {
                    Object[] checkArgs = as.a(checkSeed);
                    Method checkMethod = as.d(1677215101577626234L, key);
                    boolean checked;
                    try {
                        checked = (Boolean) checkMethod.invoke(item, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!checked) {
                        return true;
                    }
                    throw new c0();
                }
                if (item instanceof cw) {
                    cw entry = (cw) item;
                    Object[] holderArgs = as.a(holderSeed);
                    Method holderMethod = as.d(1681161778548489553L, key);
                    Object holder;
                    try {
                        holder = holderMethod.invoke(entry, holderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object nameSource = as.c(1350388553808103877L, key).get(this);
                    Object[] nameArgs = as.a(nameSeed);
                    Method nameMethod = as.d(1692176916547875914L, key);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(nameSource, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] matchArgs = as.a(matchSeed, new com.intellij.ide.c.U.I(name));
                    Method matchMethod = as.d(1681230539661645615L, key);
                    Object matchResult;
                    try {
                        matchResult = matchMethod.invoke(holder, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!Boolean.TRUE.equals(matchResult)) {
                        throw new cy(a(165672480 - 23477, 165672480 - 30174, (int) key));
                    }
                    Object[] checkArgs = as.a(checkSeed);
                    Method checkMethod = as.d(1677215101577626234L, key);
                    boolean checked;
                    try {
                        checked = (Boolean) checkMethod.invoke(item, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!checked) {
                        return true;
                    }
                    Object[] secondHolderArgs = as.a(holderSeed);
                    Method secondHolderMethod = as.d(1681161778548489553L, key);
                    Object secondHolder;
                    try {
                        secondHolder = secondHolderMethod.invoke(entry, secondHolderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] otherMatchArgs = as.a(matchSeed, new com.intellij.ide.c.U.s());
                    Method otherMatchMethod = as.d(1681230539661645615L, key);
                    Object otherMatchResult;
                    try {
                        otherMatchResult = otherMatchMethod.invoke(secondHolder, otherMatchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (Boolean.TRUE.equals(otherMatchResult)) {
                        throw new c0();
                    }
                    Object[] dateArgs = as.a(dateHigh, (short) dateMiddle, dateLow);
                    Method dateMethod = as.d(1490461036906665307L, key);
                    Date date;
                    try {
                        date = (Date) dateMethod.invoke(item, dateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw new cS(errorSeed, date);
                }
                if (!(item instanceof m)) {
                    return false;
                }
                m candidate = (m) item;
                Object[] flagArgs = as.a(flagHigh, (short) flagMiddle, flagLow);
                Method flagMethod = as.d(1685445423438508096L, key);
                boolean flagged;
                try {
                    flagged = (Boolean) flagMethod.invoke(candidate, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!flagged) {
                    return false;
                }
                Object[] textArgs = as.a(textSeed);
                Method textMethod = as.d(1506690270971720610L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(candidate, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.c.U.G parsed = new com.intellij.ide.c.U.G(text);
                Object[] partArgs = as.a(partSeed);
                Method partMethod = as.d(1520763797931579463L, key);
                String part;
                try {
                    part = (String) partMethod.invoke(parsed, partArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (part != null) {
                    Object[] ownerArgs = as.a(ownerSeed);
                    Method ownerMethod = as.d(1350488055031398138L, key);
                    Object owner;
                    try {
                        owner = ownerMethod.invoke(this, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nameArgs = as.a(nameSeed);
                    Method nameMethod = as.d(1692176916547875914L, key);
                    Object ownerName;
                    try {
                        ownerName = nameMethod.invoke(owner, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] expectedArgs = as.a(expectedSeed, ownerName);
                    Method expectedMethod = as.d(1489478240762144915L, key);
                    String expected;
                    try {
                        expected = (String) expectedMethod.invoke(null, expectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (part.equals(expected)) {
                        return false;
                    }
                }
                throw new cy(a(165672480 - 23476, -165672480 - -12010, (int) key));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        };
    }

    @Override
    public SU S(long key) {
        try {
            return (SU) as.c(-3363103540122409279L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int S_3(long key) {
        try {
            return as.c(-5720335883133120460L, key).getInt(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public O S_4(long key) {
        try {
            try {
                O source = (O) as.c(3382924258074326410L, key).get(this);
                if (key >= 0L && source == null) {
                    Object[] args = as.a(2);
                    Method method = as.d(3383372829775806376L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return source;
            } catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date c(long key) {
        try {
            try {
                Date date = (Date) as.c(-524485177271228880L, key).get(this);
                if (key > 0L && date == null) {
                    Object[] args = as.a(3);
                    Method method = as.d(-524274982748395035L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws for a null argument (kinds 0 and 1) or a null result (kinds 2 and 3).
    private static void S(int kind) {
        long key = 42760316119067L;
        String[] state = w.S();
        String format;
        switch (kind) {
            case 2:
            case 3:
                format = a(378268020 + 31503, 378268020 + 27475, (int) key);
                break;
            default:
                format = a(378268020 + 31500, 378268020 + 14409, (int) key);
                break;
        }
        int size;
        if (state != null) {
            size = kind;
        } else {
            switch (kind) {
                case 2:
                case 3:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (state == null) {
            switch (kind) {
                case 1:
                    args[0] = a(378268020 + 31513, -378268020 - 14873, (int) key);
                    break;
                case 2:
                case 3:
                    args[0] = a(378268020 + 31512, -378268020 + -(char) -30350, (int) key);
                    break;
                default:
                    args[0] = a(378268020 + 31502, -378268020 - 21038, (int) key);
                    break;
            }
        }
        switch (kind) {
            case 2:
                args[1] = a(378268020 + 31514, -378268020 - 13266, (int) key);
                if (state != null) {
                    args[1] = a(378268020 + 31509, 378268020 + 26049, (int) key);
                }
                break;
            case 3:
                args[1] = a(378268020 + 31509, 378268020 + 26049, (int) key);
                break;
            default:
                args[1] = a(378268020 + 31515, -378268020 - 27413, (int) key);
                if (state != null) {
                    args[1] = a(378268020 + 31514, -378268020 - 13266, (int) key);
                    args[1] = a(378268020 + 31509, 378268020 + 26049, (int) key);
                }
                break;
        }
        switch (kind) {
            case 2:
            case 3:
                break;
            default:
                args[2] = a(378268020 + 31508, 378268020 + 5975, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (kind) {
            case 2:
            case 3:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decodes and caches one entry of the string table.
    private static String a(int id, int seed, int key) {
        int slot = (id ^ key ^ 0xffff8c9e) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 45; break;
                case 1: shift = 56; break;
                case 2: shift = 168; break;
                case 3: shift = 151; break;
                case 4: shift = 197; break;
                case 5: shift = 41; break;
                case 6: shift = 78; break;
                case 7: shift = 96; break;
                case 8: shift = 122; break;
                case 9: shift = 73; break;
                case 10: shift = 230; break;
                case 11: shift = 74; break;
                case 12: shift = 199; break;
                case 13: shift = 207; break;
                case 14: shift = 224; break;
                case 15: shift = 251; break;
                case 16: shift = 107; break;
                case 17: shift = 220; break;
                case 18: shift = 62; break;
                case 19: shift = 105; break;
                case 20: shift = 176; break;
                case 21: shift = 135; break;
                case 22: shift = 118; break;
                case 23: shift = 179; break;
                case 24: shift = 167; break;
                case 25: shift = 191; break;
                case 26: shift = 169; break;
                case 27: shift = 233; break;
                case 28: shift = 129; break;
                case 29: shift = 202; break;
                case 30: shift = 170; break;
                case 31: shift = 97; break;
                case 32: shift = 4; break;
                case 33: shift = 225; break;
                case 34: shift = 127; break;
                case 35: shift = 121; break;
                case 36: shift = 182; break;
                case 37: shift = 87; break;
                case 38: shift = 173; break;
                case 39: shift = 209; break;
                case 40: shift = 180; break;
                case 41: shift = 15; break;
                case 42: shift = 217; break;
                case 43: shift = 186; break;
                case 44: shift = 193; break;
                case 45: shift = 195; break;
                case 46: shift = 232; break;
                case 47: shift = 58; break;
                case 48: shift = 19; break;
                case 49: shift = 26; break;
                case 50: shift = 211; break;
                case 51: shift = 29; break;
                case 52: shift = 128; break;
                case 53: shift = 124; break;
                case 54: shift = 23; break;
                case 55: shift = 153; break;
                case 56: shift = 187; break;
                case 57: shift = 112; break;
                case 58: shift = 146; break;
                case 59: shift = 116; break;
                case 60: shift = 248; break;
                case 61: shift = 108; break;
                case 62: shift = 134; break;
                case 63: shift = 47; break;
                case 64: shift = 60; break;
                case 65: shift = 67; break;
                case 66: shift = 190; break;
                case 67: shift = 34; break;
                case 68: shift = 46; break;
                case 69: shift = 166; break;
                case 70: shift = 18; break;
                case 71: shift = 249; break;
                case 72: shift = 198; break;
                case 73: shift = 226; break;
                case 74: shift = 106; break;
                case 75: shift = 40; break;
                case 76: shift = 64; break;
                case 77: shift = 219; break;
                case 78: shift = 10; break;
                case 79: shift = 255; break;
                case 80: shift = 158; break;
                case 81: shift = 83; break;
                case 82: shift = 113; break;
                case 83: shift = 237; break;
                case 84: shift = 84; break;
                case 85: shift = 165; break;
                case 86: shift = 154; break;
                case 87: shift = 38; break;
                case 88: shift = 200; break;
                case 89: shift = 231; break;
                case 90: shift = 150; break;
                case 91: shift = 7; break;
                case 92: shift = 95; break;
                case 93: shift = 172; break;
                case 94: shift = 31; break;
                case 95: shift = 242; break;
                case 96: shift = 28; break;
                case 97: shift = 14; break;
                case 98: shift = 164; break;
                case 99: shift = 141; break;
                case 100: shift = 114; break;
                case 101: shift = 240; break;
                case 102: shift = 90; break;
                case 103: shift = 24; break;
                case 104: shift = 32; break;
                case 105: shift = 126; break;
                case 106: shift = 93; break;
                case 107: shift = 115; break;
                case 108: shift = 8; break;
                case 109: shift = 244; break;
                case 110: shift = 94; break;
                case 111: shift = 86; break;
                case 112: shift = 229; break;
                case 113: shift = 227; break;
                case 114: shift = 243; break;
                case 115: shift = 25; break;
                case 116: shift = 69; break;
                case 117: shift = 254; break;
                case 118: shift = 247; break;
                case 119: shift = 36; break;
                case 120: shift = 3; break;
                case 121: shift = 208; break;
                case 122: shift = 152; break;
                case 123: shift = 5; break;
                case 124: shift = 184; break;
                case 125: shift = 2; break;
                case 126: shift = 132; break;
                case 127: shift = 42; break;
                case 128: shift = 57; break;
                case 129: shift = 109; break;
                case 130: shift = 221; break;
                case 131: shift = 194; break;
                case 132: shift = 39; break;
                case 133: shift = 144; break;
                case 134: shift = 157; break;
                case 135: shift = 139; break;
                case 136: shift = 79; break;
                case 137: shift = 250; break;
                case 138: shift = 51; break;
                case 139: shift = 43; break;
                case 140: shift = 215; break;
                case 141: shift = 119; break;
                case 142: shift = 13; break;
                case 143: shift = 54; break;
                case 144: shift = 238; break;
                case 145: shift = 81; break;
                case 146: shift = 37; break;
                case 147: shift = 33; break;
                case 148: shift = 66; break;
                case 149: shift = 212; break;
                case 150: shift = 136; break;
                case 151: shift = 142; break;
                case 152: shift = 11; break;
                case 153: shift = 75; break;
                case 154: shift = 235; break;
                case 155: shift = 140; break;
                case 156: shift = 239; break;
                case 157: shift = 201; break;
                case 158: shift = 162; break;
                case 159: shift = 160; break;
                case 160: shift = 218; break;
                case 161: shift = 68; break;
                case 162: shift = 99; break;
                case 163: shift = 27; break;
                case 164: shift = 102; break;
                case 165: shift = 12; break;
                case 166: shift = 30; break;
                case 167: shift = 203; break;
                case 168: shift = 35; break;
                case 169: shift = 236; break;
                case 170: shift = 253; break;
                case 171: shift = 163; break;
                case 172: shift = 206; break;
                case 173: shift = 149; break;
                case 174: shift = 89; break;
                case 175: shift = 91; break;
                case 176: shift = 65; break;
                case 177: shift = 175; break;
                case 178: shift = 17; break;
                case 179: shift = 185; break;
                case 180: shift = 205; break;
                case 181: shift = 222; break;
                case 182: shift = 70; break;
                case 183: shift = 204; break;
                case 184: shift = 159; break;
                case 185: shift = 52; break;
                case 186: shift = 6; break;
                case 187: shift = 130; break;
                case 188: shift = 50; break;
                case 189: shift = 138; break;
                case 190: shift = 85; break;
                case 191: shift = 82; break;
                case 192: shift = 92; break;
                case 193: shift = 123; break;
                case 194: shift = 63; break;
                case 195: shift = 44; break;
                case 196: shift = 137; break;
                case 197: shift = 49; break;
                case 198: shift = 71; break;
                case 199: shift = 171; break;
                case 200: shift = 196; break;
                case 201: shift = 77; break;
                case 202: shift = 22; break;
                case 203: shift = 120; break;
                case 204: shift = 241; break;
                case 205: shift = 111; break;
                case 206: shift = 103; break;
                case 207: shift = 178; break;
                case 208: shift = 145; break;
                case 209: shift = 1; break;
                case 210: shift = 216; break;
                case 211: shift = 189; break;
                case 212: shift = 192; break;
                case 213: shift = 188; break;
                case 214: shift = 210; break;
                case 215: shift = 55; break;
                case 216: shift = 104; break;
                case 217: shift = 223; break;
                case 218: shift = 246; break;
                case 219: shift = 88; break;
                case 220: shift = 147; break;
                case 221: shift = 155; break;
                case 222: shift = 183; break;
                case 223: shift = 213; break;
                case 224: shift = 143; break;
                case 225: shift = 9; break;
                case 226: shift = 72; break;
                case 227: shift = 228; break;
                case 228: shift = 177; break;
                case 229: shift = 101; break;
                case 230: shift = 48; break;
                case 231: shift = 80; break;
                case 232: shift = 125; break;
                case 233: shift = 156; break;
                case 234: shift = 148; break;
                case 235: shift = 16; break;
                case 236: shift = 214; break;
                case 237: shift = 76; break;
                case 238: shift = 61; break;
                case 239: shift = 133; break;
                case 240: shift = 110; break;
                case 241: shift = 161; break;
                case 242: shift = 234; break;
                case 243: shift = 181; break;
                case 244: shift = 117; break;
                case 245: shift = 252; break;
                case 246: shift = 21; break;
                case 247: shift = 174; break;
                case 248: shift = 131; break;
                case 249: shift = 100; break;
                case 250: shift = 0; break;
                case 251: shift = 245; break;
                case 252: shift = 53; break;
                case 253: shift = 59; break;
                case 254: shift = 20; break;
                default: shift = 98; break;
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
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
