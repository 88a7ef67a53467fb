package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Flag;
import com.intellij.licensing.base.LicenseBase;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset
extends LicenseBase {
    protected final String name;
    protected final String description;
    @NotNull
    private final EncodedAsset asset;
    @NotNull
    private final License license;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    // Builds the encoded string table from two length-prefixed chunk sequences.
    static {
        String[] stringArray = new String[12];
        int n = 0;
        String string = "";
        int n2 = "".length();
        int n3 = 62;
        int n4 = -1;
        int n5 = 100;
        int n6 = -1;
        while (true) {
            n4++;
            String string2 = string.substring(n4, n4 + n3);
            char[] cArray = string2.toCharArray();
            int n7 = 0;
            do {
                int n8;
                switch (n7 % 7) {
                    case 0: {
                        n8 = 15;
                        break;
                    }
                    case 1: {
                        n8 = 66;
                        break;
                    }
                    case 2: {
                        n8 = 68;
                        break;
                    }
                    case 3: {
                        n8 = 63;
                        break;
                    }
                    case 4: {
                        n8 = 47;
                        break;
                    }
                    case 5: {
                        n8 = 15;
                        break;
                    }
                    default: {
                        n8 = 62;
                    }
                }
                cArray[n7] = (char)(cArray[n7] ^ (n5 ^ n8));
                ++n7;
            } while (n7 < cArray.length);
            stringArray[n++] = new String(cArray).intern();
            n4 += n3;
            if (n4 < n2) {
                n3 = string.charAt(n4);
                continue;
            }
            if (n6 == 0) {
                encodedStrings = stringArray;
                decodedStrings = new String[12];
                break;
            }
            string = "";
            n2 = "".length();
            n3 = 9;
            n4 = -1;
            n5 = 56;
            n6 = 0;
        }
    }
    public LicensedAsset(@NotNull long l, @NotNull String string, @NotNull String string2, @NotNull EncodedAsset encodedAsset, @NotNull License license) {
        if (string == null) {
            LicensedAsset.fail(0);
        }
        if (encodedAsset == null) {
            LicensedAsset.fail(1);
        }
        if (license == null) {
            LicensedAsset.fail(2);
        }
        this.asset = encodedAsset;
        this.license = license;
        this.name = string;
        this.description = string2;
    }

    @NotNull
    public String getDescription(long l) {
        try {
            long l2 = l ^ 0x287E4780C69BL;
            int n = (int)(l2 >>> 56);
            int n2 = (int)(l2 << 8 >>> 32);
            int n3 = (int)(l2 << 40 >>> 40);
            Object[] objectArray = ReflectionHelper.packKey((byte)n, n2, n3);
            Method method = ReflectionHelper.findMethod(-7930730087718249864L, l);
            try {
                Object object = method.invoke(this, objectArray);
                objectArray = ReflectionHelper.noArgs();
                Method method2 = ReflectionHelper.findMethod(-7796006126425048246L, l);
                try {
                    String string = (String)method2.invoke(object, objectArray);
                    if (l >= 0L && string == null) {
                        Object[] objectArray2 = ReflectionHelper.packIndex(3);
                        Method method3 = ReflectionHelper.findMethod(-7734148776827868649L, l);
                        try {
                            method3.invoke(null, objectArray2);
                        }
                        catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }
                    return string;
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @NotNull
    public EncodedAsset getAsset(byte by, int n, int n2) {
        try {
            long l = (long)by << 56 | (long)n << 32 >>> 8 | (long)n2 << 40 >>> 40;
            EncodedAsset encodedAsset = (EncodedAsset)ReflectionHelper.findField(6695617092715572575L, l).get(this);
            if (encodedAsset == null) {
                Object[] objectArray = ReflectionHelper.packIndex(4);
                Method method = ReflectionHelper.findMethod(6695704198668608086L, l);
                try {
                    method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            return encodedAsset;
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @NotNull
    protected License getLicense(byte by, int n, int n2) {
        try {
            long l = (long)by << 56 | (long)n << 32 >>> 8 | (long)n2 << 40 >>> 40;
            License license = (License)ReflectionHelper.findField(5922371919414987521L, l).get(this);
            if (license == null) {
                Object[] objectArray = ReflectionHelper.packIndex(5);
                Method method = ReflectionHelper.findMethod(5922762187895991436L, l);
                try {
                    method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            return license;
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Nullable
    public String getLabel(long l) {
        try {
            return (String)ReflectionHelper.findField(3748301299604417262L, l).get(this);
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @NotNull
    public String getTitle(byte by, int n, int n2) {
        try {
            long l = (long)by << 56 | (long)n << 32 >>> 8 | (long)n2 << 40 >>> 40;
            String string = (String)ReflectionHelper.findField(-2744246808898427052L, l).get(this);
            if (string == null) {
                Object[] objectArray = ReflectionHelper.packIndex(6);
                Method method = ReflectionHelper.findMethod(-2743929554512091306L, l);
                try {
                    method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            return string;
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Override
    public Date getDate(long l) {
        return new Date();
    }

    public char getMarker(byte by, int n, int n2) {
        return '\u0000';
    }

    public boolean isVisible(long l) {
        try {
            long l2 = l ^ 0x6353A30FF1C1L;
            int n = (int)(l2 >>> 56);
            int n2 = (int)(l2 << 8 >>> 32);
            int n3 = (int)(l2 << 40 >>> 40);
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packKey((byte)n, n2, n3);
            Method method = ReflectionHelper.findMethod(7907094381354222587L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'C' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isEnabled(long l) {
        try {
            long l2 = l ^ 0x4B36D0596877L;
            int n = (int)(l2 >>> 56);
            int n2 = (int)(l2 << 8 >>> 32);
            int n3 = (int)(l2 << 40 >>> 40);
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packKey((byte)n, n2, n3);
            Method method = ReflectionHelper.findMethod(-860877922048828851L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'P' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isEditable(long l) {
        try {
            long l2 = l ^ 0x1F2D5C92E486L;
            int n = (int)(l2 >>> 56);
            int n2 = (int)(l2 << 8 >>> 32);
            int n3 = (int)(l2 << 40 >>> 40);
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packKey((byte)n, n2, n3);
            Method method = ReflectionHelper.findMethod(8718080527980435132L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'E' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isRestricted(long l) {
        try {
            long l2 = l ^ 0x6B0260419CFDL;
            int n = (int)(l2 >>> 56);
            int n2 = (int)(l2 << 8 >>> 32);
            int n3 = (int)(l2 << 40 >>> 40);
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packKey((byte)n, n2, n3);
            Method method = ReflectionHelper.findMethod(38188392430005959L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'O' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isHidden(long l) {
        try {
            long l2 = l ^ 0x5565BF38FD74L;
            int n = (int)(l2 >>> 56);
            int n2 = (int)(l2 << 8 >>> 32);
            int n3 = (int)(l2 << 40 >>> 40);
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packKey((byte)n, n2, n3);
            Method method = ReflectionHelper.findMethod(6993688092681703246L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'L' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isTemporary(byte by, int n, int n2) {
        try {
            long l = (long)by << 56 | (long)n << 32 >>> 8 | (long)n2 << 40 >>> 40;
            long l2 = l ^ 0x4268543E6129L;
            int n3 = (int)(l2 >>> 56);
            int n4 = (int)(l2 << 8 >>> 32);
            int n5 = (int)(l2 << 40 >>> 40);
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packKey((byte)n3, n4, n5);
            Method method = ReflectionHelper.findMethod(-192663807092681965L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'F' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    public char getSymbol(long l) {
        return '\u0000';
    }

    public boolean isReadOnly(byte by, int n, int n2) {
        try {
            long l = (long)by << 56 | (long)n << 32 >>> 8 | (long)n2 << 40 >>> 40;
            long l2 = l ^ 0x23AC4AB95033L;
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packLong(l2);
            Method method = ReflectionHelper.findMethod(-2402094547809555069L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'A' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    public boolean isDeleted(byte by, int n, int n2) {
        try {
            long l = (long)by << 56 | (long)n << 32 >>> 8 | (long)n2 << 40 >>> 40;
            long l2 = l ^ 0x42B23E6D6BB1L;
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packLong(l2);
            Method method = ReflectionHelper.findMethod(-1934178795330431487L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'D' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    public boolean isSealed(long l) {
        try {
            long l2 = l ^ 0x8B35727BFFL;
            Flag[] flags = Context.flags();
            Object[] objectArray = ReflectionHelper.packLong(l2);
            Method method = ReflectionHelper.findMethod(-763878439816821169L, l);
            try {
                char c = ((Character)method.invoke(this, objectArray)).charValue();
                if (flags != null) {
                    c = c == 'S' ? (char)'\u0001' : '\u0000';
                }
                return (c & 1) != 0;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicensedAsset.sneakyThrow(throwable);
        }
    }

    @Override
    public final String getTag(long l) {
        return "";
    }

    // Reports a null argument (0-2) or a null return value (3-6).
    private static void fail(int n) {
        long l = 95982698444078L;
        Flag[] flags = Context.flags();
        String string = n != 3 && n != 4 && n != 5 && n != 6 ? LicensedAsset.decode(-1230687268, -1230678090, (int)l) : LicensedAsset.decode(-1230687267, 1230678984, (int)l);
        int n2 = n;
        if (flags != null) {
            n2 = n != 3 && n != 4 && n != 5 && n != 6 ? 3 : 2;
        }
        Object[] objectArray = new Object[n2];
        if (flags != null) {
            switch (n) {
                case 1: {
                    objectArray[0] = LicensedAsset.decode(-1230687265, -1230691826, (int)l);
                    break;
                }
                case 2: {
                    objectArray[0] = LicensedAsset.decode(-1230687272, 1230691895, (int)l);
                    break;
                }
                case 3: 
                case 4: 
                case 5: 
                case 6: {
                    objectArray[0] = LicensedAsset.decode(-1230687271, 1230683744, (int)l);
                    break;
                }
                default: {
                    objectArray[0] = LicensedAsset.decode(-1230687266, -1230696204, (int)l);
                }
            }
        }
        switch (n) {
            default: {
                objectArray[1] = LicensedAsset.decode(-1230687270, 1230674880, (int)l);
                if (flags != null) {
                    break;
                }
            }
            case 3: {
                objectArray[1] = LicensedAsset.decode(-1230687269, 1230671346, (int)l);
                if (flags != null) {
                    break;
                }
            }
            case 4: {
                objectArray[1] = LicensedAsset.decode(-1230687276, 1230684040, (int)l);
                if (flags != null) {
                    break;
                }
            }
            case 5: {
                objectArray[1] = LicensedAsset.decode(-1230687275, -1230692409, (int)l);
                if (flags != null) {
                    break;
                }
            }
            case 6: {
                objectArray[1] = LicensedAsset.decode(-1230687274, 1230670232, (int)l);
            }
        }
        switch (n) {
            case 3: 
            case 4: 
            case 5: 
            case 6: {
                break;
            }
            default: {
                objectArray[2] = LicensedAsset.decode(-1230687273, -1230699507, (int)l);
            }
        }
        String string2 = String.format(string, objectArray);
        throw n != 3 && n != 4 && n != 5 && n != 6 ? new IllegalArgumentException(string2) : new IllegalStateException(string2);
    }

    // Decodes and caches an entry of the string table.
    private static String decode(int n, int n2, int n3) {
        int n4 = (n ^ n3 ^ 0x6F2) & 0xFFFF;
        if (decodedStrings[n4] == null) {
            int n5;
            int n6;
            char[] cArray = encodedStrings[n4].toCharArray();
            switch (n5 = cArray[0] & 0xFF) {
                case 0: {
                    n6 = 80;
                    break;
                }
                case 1: {
                    n6 = 15;
                    break;
                }
                case 2: {
                    n6 = 5;
                    break;
                }
                case 3: {
                    n6 = 33;
                    break;
                }
                case 4: {
                    n6 = 235;
                    break;
                }
                case 5: {
                    n6 = 20;
                    break;
                }
                case 6: {
                    n6 = 188;
                    break;
                }
                case 7: {
                    n6 = 212;
                    break;
                }
                case 8: {
                    n6 = 0;
                    break;
                }
                case 9: {
                    n6 = 40;
                    break;
                }
                case 10: {
                    n6 = 91;
                    break;
                }
                case 11: {
                    n6 = 227;
                    break;
                }
                case 12: {
                    n6 = 252;
                    break;
                }
                case 13: {
                    n6 = 148;
                    break;
                }
                case 14: {
                    n6 = 174;
                    break;
                }
                case 15: {
                    n6 = 151;
                    break;
                }
                case 16: {
                    n6 = 219;
                    break;
                }
                case 17: {
                    n6 = 177;
                    break;
                }
                case 18: {
                    n6 = 50;
                    break;
                }
                case 19: {
                    n6 = 222;
                    break;
                }
                case 20: {
                    n6 = 254;
                    break;
                }
                case 21: {
                    n6 = 111;
                    break;
                }
                case 22: {
                    n6 = 133;
                    break;
                }
                case 23: {
                    n6 = 57;
                    break;
                }
                case 24: {
                    n6 = 162;
                    break;
                }
                case 25: {
                    n6 = 75;
                    break;
                }
                case 26: {
                    n6 = 138;
                    break;
                }
                case 27: {
                    n6 = 183;
                    break;
                }
                case 28: {
                    n6 = 92;
                    break;
                }
                case 29: {
                    n6 = 211;
                    break;
                }
                case 30: {
                    n6 = 187;
                    break;
                }
                case 31: {
                    n6 = 198;
                    break;
                }
                case 32: {
                    n6 = 30;
                    break;
                }
                case 33: {
                    n6 = 11;
                    break;
                }
                case 34: {
                    n6 = 242;
                    break;
                }
                case 35: {
                    n6 = 221;
                    break;
                }
                case 36: {
                    n6 = 119;
                    break;
                }
                case 37: {
                    n6 = 244;
                    break;
                }
                case 38: {
                    n6 = 220;
                    break;
                }
                case 39: {
                    n6 = 95;
                    break;
                }
                case 40: {
                    n6 = 74;
                    break;
                }
                case 41: {
                    n6 = 1;
                    break;
                }
                case 42: {
                    n6 = 7;
                    break;
                }
                case 43: {
                    n6 = 245;
                    break;
                }
                case 44: {
                    n6 = 87;
                    break;
                }
                case 45: {
                    n6 = 6;
                    break;
                }
                case 46: {
                    n6 = 125;
                    break;
                }
                case 47: {
                    n6 = 186;
                    break;
                }
                case 48: {
                    n6 = 126;
                    break;
                }
                case 49: {
                    n6 = 124;
                    break;
                }
                case 50: {
                    n6 = 99;
                    break;
                }
                case 51: {
                    n6 = 128;
                    break;
                }
                case 52: {
                    n6 = 53;
                    break;
                }
                case 53: {
                    n6 = 170;
                    break;
                }
                case 54: {
                    n6 = 224;
                    break;
                }
                case 55: {
                    n6 = 140;
                    break;
                }
                case 56: {
                    n6 = 113;
                    break;
                }
                case 57: {
                    n6 = 23;
                    break;
                }
                case 58: {
                    n6 = 84;
                    break;
                }
                case 59: {
                    n6 = 226;
                    break;
                }
                case 60: {
                    n6 = 207;
                    break;
                }
                case 61: {
                    n6 = 67;
                    break;
                }
                case 62: {
                    n6 = 178;
                    break;
                }
                case 63: {
                    n6 = 106;
                    break;
                }
                case 64: {
                    n6 = 43;
                    break;
                }
                case 65: {
                    n6 = 147;
                    break;
                }
                case 66: {
                    n6 = 241;
                    break;
                }
                case 67: {
                    n6 = 22;
                    break;
                }
                case 68: {
                    n6 = 152;
                    break;
                }
                case 69: {
                    n6 = 250;
                    break;
                }
                case 70: {
                    n6 = 86;
                    break;
                }
                case 71: {
                    n6 = 82;
                    break;
                }
                case 72: {
                    n6 = 175;
                    break;
                }
                case 73: {
                    n6 = 45;
                    break;
                }
                case 74: {
                    n6 = 201;
                    break;
                }
                case 75: {
                    n6 = 98;
                    break;
                }
                case 76: {
                    n6 = 182;
                    break;
                }
                case 77: {
                    n6 = 145;
                    break;
                }
                case 78: {
                    n6 = 137;
                    break;
                }
                case 79: {
                    n6 = 39;
                    break;
                }
                case 80: {
                    n6 = 166;
                    break;
                }
                case 81: {
                    n6 = 77;
                    break;
                }
                case 82: {
                    n6 = 210;
                    break;
                }
                case 83: {
                    n6 = 165;
                    break;
                }
                case 84: {
                    n6 = 116;
                    break;
                }
                case 85: {
                    n6 = 118;
                    break;
                }
                case 86: {
                    n6 = 55;
                    break;
                }
                case 87: {
                    n6 = 218;
                    break;
                }
                case 88: {
                    n6 = 229;
                    break;
                }
                case 89: {
                    n6 = 234;
                    break;
                }
                case 90: {
                    n6 = 154;
                    break;
                }
                case 91: {
                    n6 = 32;
                    break;
                }
                case 92: {
                    n6 = 19;
                    break;
                }
                case 93: {
                    n6 = 150;
                    break;
                }
                case 94: {
                    n6 = 42;
                    break;
                }
                case 95: {
                    n6 = 135;
                    break;
                }
                case 96: {
                    n6 = 180;
                    break;
                }
                case 97: {
                    n6 = 9;
                    break;
                }
                case 98: {
                    n6 = 3;
                    break;
                }
                case 99: {
                    n6 = 127;
                    break;
                }
                case 100: {
                    n6 = 27;
                    break;
                }
                case 101: {
                    n6 = 179;
                    break;
                }
                case 102: {
                    n6 = 202;
                    break;
                }
                case 103: {
                    n6 = 51;
                    break;
                }
                case 104: {
                    n6 = 255;
                    break;
                }
                case 105: {
                    n6 = 228;
                    break;
                }
                case 106: {
                    n6 = 208;
                    break;
                }
                case 107: {
                    n6 = 73;
                    break;
                }
                case 108: {
                    n6 = 246;
                    break;
                }
                case 109: {
                    n6 = 79;
                    break;
                }
                case 110: {
                    n6 = 70;
                    break;
                }
                case 111: {
                    n6 = 59;
                    break;
                }
                case 112: {
                    n6 = 93;
                    break;
                }
                case 113: {
                    n6 = 16;
                    break;
                }
                case 114: {
                    n6 = 243;
                    break;
                }
                case 115: {
                    n6 = 68;
                    break;
                }
                case 116: {
                    n6 = 214;
                    break;
                }
                case 117: {
                    n6 = 69;
                    break;
                }
                case 118: {
                    n6 = 31;
                    break;
                }
                case 119: {
                    n6 = 190;
                    break;
                }
                case 120: {
                    n6 = 102;
                    break;
                }
                case 121: {
                    n6 = 64;
                    break;
                }
                case 122: {
                    n6 = 129;
                    break;
                }
                case 123: {
                    n6 = 247;
                    break;
                }
                case 124: {
                    n6 = 155;
                    break;
                }
                case 125: {
                    n6 = 248;
                    break;
                }
                case 126: {
                    n6 = 194;
                    break;
                }
                case 127: {
                    n6 = 240;
                    break;
                }
                case 128: {
                    n6 = 164;
                    break;
                }
                case 129: {
                    n6 = 141;
                    break;
                }
                case 130: {
                    n6 = 76;
                    break;
                }
                case 131: {
                    n6 = 72;
                    break;
                }
                case 132: {
                    n6 = 199;
                    break;
                }
                case 133: {
                    n6 = 26;
                    break;
                }
                case 134: {
                    n6 = 122;
                    break;
                }
                case 135: {
                    n6 = 156;
                    break;
                }
                case 136: {
                    n6 = 60;
                    break;
                }
                case 137: {
                    n6 = 132;
                    break;
                }
                case 138: {
                    n6 = 17;
                    break;
                }
                case 139: {
                    n6 = 213;
                    break;
                }
                case 140: {
                    n6 = 144;
                    break;
                }
                case 141: {
                    n6 = 169;
                    break;
                }
                case 142: {
                    n6 = 184;
                    break;
                }
                case 143: {
                    n6 = 217;
                    break;
                }
                case 144: {
                    n6 = 112;
                    break;
                }
                case 145: {
                    n6 = 195;
                    break;
                }
                case 146: {
                    n6 = 139;
                    break;
                }
                case 147: {
                    n6 = 100;
                    break;
                }
                case 148: {
                    n6 = 115;
                    break;
                }
                case 149: {
                    n6 = 110;
                    break;
                }
                case 150: {
                    n6 = 65;
                    break;
                }
                case 151: {
                    n6 = 130;
                    break;
                }
                case 152: {
                    n6 = 117;
                    break;
                }
                case 153: {
                    n6 = 34;
                    break;
                }
                case 154: {
                    n6 = 123;
                    break;
                }
                case 155: {
                    n6 = 101;
                    break;
                }
                case 156: {
                    n6 = 104;
                    break;
                }
                case 157: {
                    n6 = 54;
                    break;
                }
                case 158: {
                    n6 = 81;
                    break;
                }
                case 159: {
                    n6 = 159;
                    break;
                }
                case 160: {
                    n6 = 193;
                    break;
                }
                case 161: {
                    n6 = 163;
                    break;
                }
                case 162: {
                    n6 = 46;
                    break;
                }
                case 163: {
                    n6 = 28;
                    break;
                }
                case 164: {
                    n6 = 239;
                    break;
                }
                case 165: {
                    n6 = 176;
                    break;
                }
                case 166: {
                    n6 = 35;
                    break;
                }
                case 167: {
                    n6 = 62;
                    break;
                }
                case 168: {
                    n6 = 18;
                    break;
                }
                case 169: {
                    n6 = 25;
                    break;
                }
                case 170: {
                    n6 = 61;
                    break;
                }
                case 171: {
                    n6 = 78;
                    break;
                }
                case 172: {
                    n6 = 189;
                    break;
                }
                case 173: {
                    n6 = 215;
                    break;
                }
                case 174: {
                    n6 = 36;
                    break;
                }
                case 175: {
                    n6 = 223;
                    break;
                }
                case 176: {
                    n6 = 83;
                    break;
                }
                case 177: {
                    n6 = 172;
                    break;
                }
                case 178: {
                    n6 = 230;
                    break;
                }
                case 179: {
                    n6 = 71;
                    break;
                }
                case 180: {
                    n6 = 197;
                    break;
                }
                case 181: {
                    n6 = 89;
                    break;
                }
                case 182: {
                    n6 = 2;
                    break;
                }
                case 183: {
                    n6 = 216;
                    break;
                }
                case 184: {
                    n6 = 134;
                    break;
                }
                case 185: {
                    n6 = 191;
                    break;
                }
                case 186: {
                    n6 = 10;
                    break;
                }
                case 187: {
                    n6 = 52;
                    break;
                }
                case 188: {
                    n6 = 249;
                    break;
                }
                case 189: {
                    n6 = 236;
                    break;
                }
                case 190: {
                    n6 = 37;
                    break;
                }
                case 191: {
                    n6 = 206;
                    break;
                }
                case 192: {
                    n6 = 131;
                    break;
                }
                case 193: {
                    n6 = 47;
                    break;
                }
                case 194: {
                    n6 = 185;
                    break;
                }
                case 195: {
                    n6 = 237;
                    break;
                }
                case 196: {
                    n6 = 192;
                    break;
                }
                case 197: {
                    n6 = 171;
                    break;
                }
                case 198: {
                    n6 = 96;
                    break;
                }
                case 199: {
                    n6 = 143;
                    break;
                }
                case 200: {
                    n6 = 120;
                    break;
                }
                case 201: {
                    n6 = 231;
                    break;
                }
                case 202: {
                    n6 = 13;
                    break;
                }
                case 203: {
                    n6 = 253;
                    break;
                }
                case 204: {
                    n6 = 136;
                    break;
                }
                case 205: {
                    n6 = 109;
                    break;
                }
                case 206: {
                    n6 = 238;
                    break;
                }
                case 207: {
                    n6 = 8;
                    break;
                }
                case 208: {
                    n6 = 200;
                    break;
                }
                case 209: {
                    n6 = 121;
                    break;
                }
                case 210: {
                    n6 = 203;
                    break;
                }
                case 211: {
                    n6 = 204;
                    break;
                }
                case 212: {
                    n6 = 105;
                    break;
                }
                case 213: {
                    n6 = 29;
                    break;
                }
                case 214: {
                    n6 = 209;
                    break;
                }
                case 215: {
                    n6 = 44;
                    break;
                }
                case 216: {
                    n6 = 38;
                    break;
                }
                case 217: {
                    n6 = 66;
                    break;
                }
                case 218: {
                    n6 = 97;
                    break;
                }
                case 219: {
                    n6 = 12;
                    break;
                }
                case 220: {
                    n6 = 107;
                    break;
                }
                case 221: {
                    n6 = 181;
                    break;
                }
                case 222: {
                    n6 = 157;
                    break;
                }
                case 223: {
                    n6 = 88;
                    break;
                }
                case 224: {
                    n6 = 142;
                    break;
                }
                case 225: {
                    n6 = 153;
                    break;
                }
                case 226: {
                    n6 = 14;
                    break;
                }
                case 227: {
                    n6 = 94;
                    break;
                }
                case 228: {
                    n6 = 232;
                    break;
                }
                case 229: {
                    n6 = 196;
                    break;
                }
                case 230: {
                    n6 = 160;
                    break;
                }
                case 231: {
                    n6 = 161;
                    break;
                }
                case 232: {
                    n6 = 108;
                    break;
                }
                case 233: {
                    n6 = 233;
                    break;
                }
                case 234: {
                    n6 = 205;
                    break;
                }
                case 235: {
                    n6 = 173;
                    break;
                }
                case 236: {
                    n6 = 146;
                    break;
                }
                case 237: {
                    n6 = 149;
                    break;
                }
                case 238: {
                    n6 = 167;
                    break;
                }
                case 239: {
                    n6 = 48;
                    break;
                }
                case 240: {
                    n6 = 49;
                    break;
                }
                case 241: {
                    n6 = 63;
                    break;
                }
                case 242: {
                    n6 = 4;
                    break;
                }
                case 243: {
                    n6 = 24;
                    break;
                }
                case 244: {
                    n6 = 103;
                    break;
                }
                case 245: {
                    n6 = 21;
                    break;
                }
                case 246: {
                    n6 = 251;
                    break;
                }
                case 247: {
                    n6 = 56;
                    break;
                }
                case 248: {
                    n6 = 158;
                    break;
                }
                case 249: {
                    n6 = 225;
                    break;
                }
                case 250: {
                    n6 = 85;
                    break;
                }
                case 251: {
                    n6 = 114;
                    break;
                }
                case 252: {
                    n6 = 41;
                    break;
                }
                case 253: {
                    n6 = 58;
                    break;
                }
                case 254: {
                    n6 = 168;
                    break;
                }
                default: {
                    n6 = 90;
                }
            }
            int n7 = n5 = n6;
            int n8 = n2 ^ n3;
            int n9 = n8 & 0xFF;
            int n10 = n7;
            if ((n9 -= n10) < 0) {
                n9 += 256;
            }
            int n11 = (n8 & 0xFFFF) >>> 8;
            int n12 = n10;
            if ((n11 -= n12) < 0) {
                n11 += 256;
            }
            int n13 = 0;
            while (n13 < cArray.length) {
                if (n13 % 2 == 0) {
                    cArray[n13] = (char)(cArray[n13] ^ n9);
                    int n14 = (cArray[n13] ^ (n9 << 5 | n9 >>> '\u0003')) & 0xFF;
                    n9 = n14;
                } else {
                    cArray[n13] = (char)(cArray[n13] ^ n11);
                    n11 = (cArray[n13] ^ (n11 << 5 | n11 >>> '\u0003')) & 0xFF;
                }
                ++n13;
            }
            decodedStrings[n4] = new String(cArray).intern();
        }
        return decodedStrings[n4];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
