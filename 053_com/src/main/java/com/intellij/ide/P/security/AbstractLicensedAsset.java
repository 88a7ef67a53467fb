package com.intellij.ide.P.security;

import com.intellij.account.model.LicenseInfo;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLicensedAsset extends LicenseInfo {
    @NotNull
    private final EncodedAsset asset;
    @NotNull
    private final License license;
    protected final String productCode;
    protected final String edition;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    @org.jetbrains.annotations.NotNull
    public java.lang.String readString(int i, short s, int i2) {
        try {
            long key = (long) i << 32 | (long) s << 48 >>> 32 | (long) i2 << 48 >>> 48;
            long bits = key ^ 0x235a5f0fabf1L;
            Object[] args = Invoker.args(bits);
            Method method = Invoker.method(7273733855641177818L, key);
            Object target;
            try {
                target = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] noArgs = Invoker.noArgs();
            Method getter = Invoker.method(7408052526900558531L, key);
            String result;
            try {
                result = (String) getter.invoke(target, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (i >= 0 && result == null) {
                Object[] failureArgs = Invoker.args(3);
                Method failure = Invoker.method(7037960793373358067L, key);
                try {
                    failure.invoke(null, failureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @org.jetbrains.annotations.NotNull
    public EncodedAsset getAsset(long j) {
        try {
            EncodedAsset value = (EncodedAsset) Invoker.field(-7571822909752906045L, j).get(this);
            if (j > 0 && value == null) {
                Object[] args = Invoker.args(4);
                Method method = Invoker.method(-7572049554204213070L, j);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @org.jetbrains.annotations.NotNull
    protected License getLicense(long j) {
        try {
            License value = (License) Invoker.field(-3865369340409787311L, j).get(this);
            if (j >= 0 && value == null) {
                Object[] args = Invoker.args(5);
                Method method = Invoker.method(-3865496577407017982L, j);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getEdition(long j) {
        try {
            return (String) Invoker.field(-8034251730584697980L, j).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @org.jetbrains.annotations.NotNull
    public String getKey(long j) {
        try {
            String value = (String) Invoker.field(-8498937330221766225L, j).get(this);
            if (j > 0 && value == null) {
                Object[] args = Invoker.args(6);
                Method method = Invoker.method(-8499159820772909996L, j);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Date getCurrentDate(long j) {
        return new Date();
    }

    public char defaultCode(int i, short s, int i2) {
        return (char) 0;
    }

    public boolean hasCommercialFlag(long j) {
        try {
            long bits = j ^ 0x7f57c794f26cL;
            int i = (int) (bits >>> 32);
            int s = (int) (bits << 32 >>> 48);
            int i2 = (int) (bits << 48 >>> 48);
            int[] state = Guard.current();
            Object[] args = Invoker.args(i, (short) s, i2);
            Method method = Invoker.method(606354302176948327L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'C' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean hasPerpetualFlag(long j) {
        try {
            long bits = j ^ 0x15199888d805L;
            int i = (int) (bits >>> 32);
            int s = (int) (bits << 32 >>> 48);
            int i2 = (int) (bits << 48 >>> 48);
            int[] state = Guard.current();
            Object[] args = Invoker.args(i, (short) s, i2);
            Method method = Invoker.method(2450906286260574734L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'P' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean hasEnterpriseFlag(long j) {
        try {
            long bits = j ^ 0x12c461226521L;
            int i = (int) (bits >>> 32);
            int s = (int) (bits << 32 >>> 48);
            int i2 = (int) (bits << 48 >>> 48);
            int[] state = Guard.current();
            Object[] args = Invoker.args(i, (short) s, i2);
            Method method = Invoker.method(-6978510597545531606L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'E' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean hasOfflineFlag(long j) {
        try {
            long bits = j ^ 0x660f32ea1f34L;
            int i = (int) (bits >>> 32);
            int s = (int) (bits << 32 >>> 48);
            int i2 = (int) (bits << 48 >>> 48);
            int[] state = Guard.current();
            Object[] args = Invoker.args(i, (short) s, i2);
            Method method = Invoker.method(-1931431406287217345L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'O' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean hasLifetimeFlag(long j) {
        try {
            long bits = j ^ 0x6d3d882dc4afL;
            int i = (int) (bits >>> 32);
            int s = (int) (bits << 32 >>> 48);
            int i2 = (int) (bits << 48 >>> 48);
            int[] state = Guard.current();
            Object[] args = Invoker.args(i, (short) s, i2);
            Method method = Invoker.method(4515182347702781604L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'L' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean hasCloudFlag(long j) {
        try {
            long bits = j ^ 0x1d52ce168f49L;
            int i = (int) (bits >>> 32);
            int s = (int) (bits << 32 >>> 48);
            int i2 = (int) (bits << 48 >>> 48);
            int[] state = Guard.current();
            Object[] args = Invoker.args(i, (short) s, i2);
            Method method = Invoker.method(8453069598576282946L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'F' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public char defaultFlag(long j) {
        return (char) 0;
    }

    public boolean hasAutoRenewFlag(long j) {
        try {
            long bits = j ^ 0x35a7bd1bb3e4L;
            int[] state = Guard.current();
            Object[] args = Invoker.args(bits);
            Method method = Invoker.method(8865133409542119670L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'A' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean hasDemoFlag(int i, short s, int i2) {
        try {
            long key = (long) i << 32 | (long) s << 48 >>> 32 | (long) i2 << 48 >>> 48;
            long bits = key ^ 0x2b3aa20af2c1L;
            int[] state = Guard.current();
            Object[] args = Invoker.args(bits);
            Method method = Invoker.method(4189008738262573523L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'D' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean hasSubscriptionFlag(long j) {
        try {
            long bits = j ^ 0x7aa906e93ebbL;
            int[] state = Guard.current();
            Object[] args = Invoker.args(bits);
            Method method = Invoker.method(-695796438323024471L, j);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                value = value == 'S' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final String getLabel(int i, short s, int i2) {
        return "";
    }

    private static void throwFailure(int i) {
        long j = 107009404610266L;
        int[] state = Guard.current();
        String str;
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
                str = decodeString(-294383220 + -(char) -6943, 294383220 + (char) -8875, (int) j);
                break;
            default:
                str = decodeString(-294383220 + -(char) -6942, 294383220 + (char) -9259, (int) j);
                break;
        }
        int size;
        if (state == null) {
            size = i;
        } else {
            switch (i) {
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
        Object[] objArr = new Object[size];
        if (state != null) {
            switch (i) {
                case 1:
                    objArr[0] = decodeString(-294383220 + -(char) -6941, -294383220 + -(char) -6376, (int) j);
                    break;
                case 2:
                    objArr[0] = decodeString(-294383220 + -(char) -6946, 294383220 + (char) -20494, (int) j);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    objArr[0] = decodeString(-294383220 + -(char) -6947, -294383220 + -(char) -21482, (int) j);
                    break;
                default:
                    objArr[0] = decodeString(-294383220 + -(char) -6940, -294383220 + -(char) -23931, (int) j);
                    break;
            }
        }
        // without the guard state each case falls through to the next one
        switch (i) {
            default:
                objArr[1] = decodeString(-294383220 + -(char) -6944, -294383220 + -(char) -2537, (int) j);
                if (state != null) {
                    break;
                }
            case 3:
                objArr[1] = decodeString(-294383220 + -(char) -6945, 294383220 + (char) -21549, (int) j);
                if (state != null) {
                    break;
                }
            case 4:
                objArr[1] = decodeString(-294383220 + -(char) -6934, 294383220 + (char) -612, (int) j);
                if (state != null) {
                    break;
                }
            case 5:
                objArr[1] = decodeString(-294383220 + -(char) -6935, -294514290 - -(char) -3625, (int) j);
                if (state != null) {
                    break;
                }
            case 6:
                objArr[1] = decodeString(-294383220 + -(char) -6932, -294514290 - -(char) -1522, (int) j);
                break;
        }
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                objArr[2] = decodeString(-294383220 + -(char) -6933, 294383220 + (char) -4970, (int) j);
                break;
        }
        String formatted = String.format(str, objArr);
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
                throw new IllegalStateException(formatted);
            default:
                throw new IllegalArgumentException(formatted);
        }
    }

    public AbstractLicensedAsset(@NotNull String productCode, String edition, @NotNull EncodedAsset asset, @NotNull License license, long j) {
        if (productCode == null) {
            throwFailure(0);
        }
        if (asset == null) {
            throwFailure(1);
        }
        if (license == null) {
            throwFailure(2);
        }
        this.asset = asset;
        this.license = license;
        this.productCode = productCode;
        this.edition = edition;
    }

    // decodes one of the encoded strings and caches the result
    private static String decodeString(int i, int i2, int i3) {
        int i4 = (i ^ i3 ^ 0xffff8a70) & 0xffff;
        if (decodedStrings[i4] == null) {
            char[] charArray = encodedStrings[i4].toCharArray();
            int shift;
            switch (charArray[0] & 0xff) {
                case 0: shift = 188; break;
                case 1: shift = 61; break;
                case 2: shift = 196; break;
                case 3: shift = 50; break;
                case 4: shift = 153; break;
                case 5: shift = 28; break;
                case 6: shift = 47; break;
                case 7: shift = 74; break;
                case 8: shift = 254; break;
                case 9: shift = 115; break;
                case 10: shift = 139; break;
                case 11: shift = 7; break;
                case 12: shift = 234; break;
                case 13: shift = 235; break;
                case 14: shift = 242; break;
                case 15: shift = 175; break;
                case 16: shift = 209; break;
                case 17: shift = 45; break;
                case 18: shift = 151; break;
                case 19: shift = 65; break;
                case 20: shift = 15; break;
                case 21: shift = 190; break;
                case 22: shift = 67; break;
                case 23: shift = 201; break;
                case 24: shift = 154; break;
                case 25: shift = 113; break;
                case 26: shift = 5; break;
                case 27: shift = 117; break;
                case 28: shift = 230; break;
                case 29: shift = 237; break;
                case 30: shift = 26; break;
                case 31: shift = 215; break;
                case 32: shift = 114; break;
                case 33: shift = 108; break;
                case 34: shift = 76; break;
                case 35: shift = 96; break;
                case 36: shift = 177; break;
                case 37: shift = 104; break;
                case 38: shift = 192; break;
                case 39: shift = 48; break;
                case 40: shift = 100; break;
                case 41: shift = 134; break;
                case 42: shift = 35; break;
                case 43: shift = 185; break;
                case 44: shift = 182; break;
                case 45: shift = 238; break;
                case 46: shift = 181; break;
                case 47: shift = 78; break;
                case 48: shift = 107; break;
                case 49: shift = 170; break;
                case 50: shift = 4; break;
                case 51: shift = 124; break;
                case 52: shift = 203; break;
                case 53: shift = 9; break;
                case 54: shift = 249; break;
                case 55: shift = 218; break;
                case 56: shift = 90; break;
                case 57: shift = 110; break;
                case 58: shift = 13; break;
                case 59: shift = 214; break;
                case 60: shift = 232; break;
                case 61: shift = 245; break;
                case 62: shift = 68; break;
                case 63: shift = 157; break;
                case 64: shift = 179; break;
                case 65: shift = 208; break;
                case 66: shift = 211; break;
                case 67: shift = 136; break;
                case 68: shift = 213; break;
                case 69: shift = 53; break;
                case 70: shift = 200; break;
                case 71: shift = 145; break;
                case 72: shift = 155; break;
                case 73: shift = 63; break;
                case 74: shift = 54; break;
                case 75: shift = 223; break;
                case 76: shift = 220; break;
                case 77: shift = 81; break;
                case 78: shift = 123; break;
                case 79: shift = 11; break;
                case 80: shift = 164; break;
                case 81: shift = 36; break;
                case 82: shift = 87; break;
                case 83: shift = 127; break;
                case 84: shift = 55; break;
                case 85: shift = 197; break;
                case 86: shift = 77; break;
                case 87: shift = 31; break;
                case 88: shift = 58; break;
                case 89: shift = 176; break;
                case 90: shift = 33; break;
                case 91: shift = 89; break;
                case 92: shift = 66; break;
                case 93: shift = 59; break;
                case 94: shift = 247; break;
                case 95: shift = 93; break;
                case 96: shift = 217; break;
                case 97: shift = 116; break;
                case 98: shift = 82; break;
                case 99: shift = 62; break;
                case 100: shift = 158; break;
                case 101: shift = 141; break;
                case 102: shift = 105; break;
                case 103: shift = 210; break;
                case 104: shift = 165; break;
                case 105: shift = 160; break;
                case 106: shift = 253; break;
                case 107: shift = 244; break;
                case 108: shift = 91; break;
                case 109: shift = 20; break;
                case 110: shift = 1; break;
                case 111: shift = 142; break;
                case 112: shift = 30; break;
                case 113: shift = 122; break;
                case 114: shift = 143; break;
                case 115: shift = 227; break;
                case 116: shift = 23; break;
                case 117: shift = 24; break;
                case 118: shift = 246; break;
                case 119: shift = 186; break;
                case 120: shift = 16; break;
                case 121: shift = 193; break;
                case 122: shift = 83; break;
                case 123: shift = 195; break;
                case 124: shift = 32; break;
                case 125: shift = 71; break;
                case 126: shift = 159; break;
                case 127: shift = 121; break;
                case 128: shift = 131; break;
                case 129: shift = 174; break;
                case 130: shift = 60; break;
                case 131: shift = 98; break;
                case 132: shift = 198; break;
                case 133: shift = 233; break;
                case 134: shift = 168; break;
                case 135: shift = 17; break;
                case 136: shift = 128; break;
                case 137: shift = 72; break;
                case 138: shift = 70; break;
                case 139: shift = 73; break;
                case 140: shift = 130; break;
                case 141: shift = 95; break;
                case 142: shift = 191; break;
                case 143: shift = 12; break;
                case 144: shift = 109; break;
                case 145: shift = 207; break;
                case 146: shift = 102; break;
                case 147: shift = 37; break;
                case 148: shift = 206; break;
                case 149: shift = 144; break;
                case 150: shift = 18; break;
                case 151: shift = 86; break;
                case 152: shift = 97; break;
                case 153: shift = 3; break;
                case 154: shift = 57; break;
                case 155: shift = 248; break;
                case 156: shift = 183; break;
                case 157: shift = 88; break;
                case 158: shift = 236; break;
                case 159: shift = 202; break;
                case 160: shift = 125; break;
                case 161: shift = 132; break;
                case 162: shift = 79; break;
                case 163: shift = 103; break;
                case 164: shift = 85; break;
                case 165: shift = 150; break;
                case 166: shift = 49; break;
                case 167: shift = 216; break;
                case 168: shift = 231; break;
                case 169: shift = 163; break;
                case 170: shift = 252; break;
                case 171: shift = 6; break;
                case 172: shift = 133; break;
                case 173: shift = 46; break;
                case 174: shift = 10; break;
                case 175: shift = 224; break;
                case 176: shift = 94; break;
                case 177: shift = 0; break;
                case 178: shift = 239; break;
                case 179: shift = 106; break;
                case 180: shift = 64; break;
                case 181: shift = 21; break;
                case 182: shift = 205; break;
                case 183: shift = 84; break;
                case 184: shift = 39; break;
                case 185: shift = 255; break;
                case 186: shift = 14; break;
                case 187: shift = 189; break;
                case 188: shift = 2; break;
                case 189: shift = 147; break;
                case 190: shift = 173; break;
                case 191: shift = 119; break;
                case 192: shift = 221; break;
                case 193: shift = 42; break;
                case 194: shift = 199; break;
                case 195: shift = 251; break;
                case 196: shift = 178; break;
                case 197: shift = 69; break;
                case 198: shift = 219; break;
                case 199: shift = 180; break;
                case 200: shift = 240; break;
                case 201: shift = 34; break;
                case 202: shift = 120; break;
                case 203: shift = 194; break;
                case 204: shift = 161; break;
                case 205: shift = 172; break;
                case 206: shift = 25; break;
                case 207: shift = 229; break;
                case 208: shift = 56; break;
                case 209: shift = 22; break;
                case 210: shift = 167; break;
                case 211: shift = 118; break;
                case 212: shift = 27; break;
                case 213: shift = 171; break;
                case 214: shift = 156; break;
                case 215: shift = 140; break;
                case 216: shift = 29; break;
                case 217: shift = 250; break;
                case 218: shift = 152; break;
                case 219: shift = 241; break;
                case 220: shift = 166; break;
                case 221: shift = 52; break;
                case 222: shift = 226; break;
                case 223: shift = 38; break;
                case 224: shift = 129; break;
                case 225: shift = 243; break;
                case 226: shift = 222; break;
                case 227: shift = 184; break;
                case 228: shift = 212; break;
                case 229: shift = 169; break;
                case 230: shift = 228; break;
                case 231: shift = 51; break;
                case 232: shift = 135; break;
                case 233: shift = 146; break;
                case 234: shift = 112; break;
                case 235: shift = 162; break;
                case 236: shift = 187; break;
                case 237: shift = 149; break;
                case 238: shift = 40; break;
                case 239: shift = 111; break;
                case 240: shift = 126; break;
                case 241: shift = 138; break;
                case 242: shift = 137; break;
                case 243: shift = 99; break;
                case 244: shift = 44; break;
                case 245: shift = 92; break;
                case 246: shift = 80; break;
                case 247: shift = 41; break;
                case 248: shift = 75; break;
                case 249: shift = 8; break;
                case 250: shift = 101; break;
                case 251: shift = 225; break;
                case 252: shift = 204; break;
                case 253: shift = 43; break;
                case 254: shift = 148; break;
                default: shift = 19; break;
            }
            int i6 = i2 ^ i3;
            int i7 = (i6 & 0xff) - shift;
            if (i7 < 0) {
                i7 += 256;
            }
            int i9 = ((i6 & 0xffff) >>> 8) - shift;
            if (i9 < 0) {
                i9 += 256;
            }
            for (int i10 = 0; i10 < charArray.length; i10++) {
                char c = charArray[i10];
                if (i10 % 2 == 0) {
                    charArray[i10] = (char) (c ^ i7);
                    i7 = ((i7 >>> 3 | i7 << 5) ^ charArray[i10]) & 0xff;
                } else {
                    charArray[i10] = (char) (c ^ i9);
                    i9 = ((i9 >>> 3 | i9 << 5) ^ charArray[i10]) & 0xff;
                }
            }
            decodedStrings[i4] = new String(charArray).intern();
        }
        return decodedStrings[i4];
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    static {
        String[] strArr = new String[12];
        int i = 0;
        String str = "";
        int length = ""
                .length();
        char c = '>';
        int i2 = -1;
        int key = 30;
        boolean secondBlock = false;
        while (true) {
            i2++;
            char[] charArray = str.substring(i2, i2 + c).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                charArray[n] = (char) (charArray[n] ^ (key ^ mask));
                n++;
            } while (n < charArray.length);
            strArr[i++] = new String(charArray).intern();
            i2 += c;
            if (i2 < length) {
                c = str.charAt(i2);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // the second block is decoded with another key
            str = "";
            length = "".length();
            c = '\t';
            i2 = -1;
            key = 111;
            secondBlock = true;
        }
        encodedStrings = strArr;
        decodedStrings = new String[12];
    }
}
