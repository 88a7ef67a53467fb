package com.intellij.ide.z.z;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.z.H;
import com.intellij.ide.z.W.DB;
import com.intellij.ide.z.W.DE;
import com.intellij.ide.z.W.DN;
import com.intellij.ide.z.W.DY;
import com.intellij.ide.z.W.J;
import com.intellij.ide.z.W.S;
import com.intellij.ide.z.W.kp;
import com.intellij.ide.z.W.q0;
import com.intellij.ide.z.W.qF;
import com.intellij.ide.z.W.qv;
import com.intellij.ide.z.W.zh;
import com.intellij.ide.z.W.zo;
import com.intellij.ide.z.l;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class e implements com.intellij.ide.z.Z {

    // These fields are also read reflectively through kp.
    private final H q;
    private final Date z;
    private final int e;
    private final DN d;
    private final String W_2;
    private final boolean T;
    private final boolean D;
    private static final String[] strings;
    private static final String[] stringCache;

    // Unpacks the two string blobs into the first-stage table used by decode.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int position = -1;
        int mask = 82;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int salt;
                switch (j % 7) {
                    case 0:
                        salt = 55;
                        break;
                    case 1:
                        salt = 32;
                        break;
                    case 2:
                        salt = 59;
                        break;
                    case 3:
                        salt = 98;
                        break;
                    case 4:
                        salt = 122;
                        break;
                    case 5:
                        salt = 81;
                        break;
                    default:
                        salt = 29;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (mask ^ salt));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            mask = 60;
            secondPart = true;
        }
        strings = decoded;
        stringCache = new String[14];
    }

    public e(
        @NotNull long key,
        @NotNull @Nullable T appId,
        @Nullable @NotNull String configPath,
        @NotNull File baseDir
    ) {
        try {
            long k1 = key ^ 0x2ff3f5656d30L;
            long k2 = key ^ 0x1a1b43c9432fL;
            long k3 = key ^ 0x2b514d939299L;
            long k4 = key ^ 0x7a6a05fa9064L;
            long k5 = key ^ 0x6580d40b8c02L;
            long k6 = key ^ 0x64a8a4a107afL;
            int hi1 = (int) (k6 >>> 32);
            int mid1 = (int) (k6 << 32 >>> 48);
            int lo1 = (int) (k6 << 48 >>> 48);
            long k7 = key ^ 0x6a8f2fda50daL;
            long k8 = key ^ 0x5885fc28d53fL;
            long k9 = key ^ 0x8e32bea44c8L;
            long k10 = key ^ 0x20d32ad4e05L;
            int hi2 = (int) (k10 >>> 32);
            int mid2 = (int) (k10 << 32 >>> 48);
            int lo2 = (int) (k10 << 48 >>> 48);
            String[] backup = W.z_3();
            if (appId == null) {
                z(0);
            }

            if (baseDir == null) {
                z(1);
            }

            Object[] args = kp.a(k1);
            Object first = invoke(kp.d(1270384811109939541L, key), appId, args);
            args = kp.a(k2);
            Object second = invoke(kp.d(1468173129838886017L, key), appId, args);
            args = kp.a(first, second, k3);
            q = (H) invoke(kp.d(1422025145175631358L, key), null, args);

            args = kp.a(k4);
            Date extracted = (Date) invoke(kp.d(1468098769556796317L, key), appId, args);
            Date effective = extracted;
            if (backup == null) {
                effective = effective != null ? extracted : new Date();
            }

            z = effective;
            W_2 = extracted != null
                ? new SimpleDateFormat(decode(-302640630 - -(char) -19018, 302640630 - (char) -6944, (int) key),
                Locale.US).format(extracted) : "";

            args = kp.a(k5);
            T = (Boolean) invoke(kp.d(1271150024084297467L, key), appId, args);

            args = kp.a(hi1, mid1, (short) lo1);
            String vendor = (String) invoke(kp.d(1465457640083488737L, key), appId, args);
            D = PluginManagerCore.isDevelopedByJetBrains(vendor);

            args = kp.a(k7);
            int number = (Integer) invoke(kp.d(1466008567151674593L, key), appId, args);
            int buildNumber = 0;
            if (backup == null) {
                if (number == 0) {
                    try {
                        Object[] fallbackArgs = kp.a(k8, kp.c(1465924993144568642L, key).get(this));
                        number = (Integer) invoke(kp.d(1298817115977101264L, key), null, fallbackArgs);
                    } catch (Throwable ignored) {
                    }
                }

                buildNumber = number;
            }

            e = buildNumber;

            Object settings = kp.c(1467995805705032916L, key).get(this);
            args = kp.a(k9);
            String fileName = (String) invoke(kp.d(1268246421686398666L, key), settings, args);
            String absolutePath = new File(baseDir,
                decode(-302640630 - -(char) -19017, 302640630 - (char) -17310, (int) key) + fileName
                + decode(-302640630 - -(char) -19016, -302640630 - -(char) -25873, (int) key)).getAbsolutePath();
            d = new S(
                (H) kp.c(1467995805705032916L, key).get(this),
                hi2,
                mid2,
                (Date) kp.c(1465924993144568642L, key).get(this),
                (short) lo2,
                (Date) kp.c(1465924993144568642L, key).get(this),
                configPath,
                absolutePath,
                absolutePath
            );
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean D_3(long key) {
        try {
            return kp.c(-2522151209012692629L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean z_5(long key) {
        try {
            return kp.c(3738923396056147956L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.dates.D z(int high, String name, int middle, short low) {
        long k = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
        long k0 = k ^ 0x45486a2ad943L;
        long k1 = k ^ 0x4f70a27f90cbL;
        int hi1 = (int) (k1 >>> 32);
        int mid1 = (int) (k1 << 32 >>> 48);
        int lo1 = (int) (k1 << 48 >>> 48);

        try {
            Object holder = kp.c(-8515159266891445921L, k).get(this);
            Object[] args = kp.a(k0);
            String string = (String) invoke(kp.d(-8353338596458515647L, k), holder, args);
            return new qv(
                name,
                string,
                hi1,
                mid1,
                (Date) kp.c(-8515375982897584439L, k).get(this),
                (Date) kp.c(-8515375982897584439L, k).get(this),
                (short) lo1
            );
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public q0 z(String productCode, long buildDate, String versionString, long key, String productName, int majorVersion, String minorVersion, String microVersion, String eapVersion) {
        long k = key ^ 0x5b446bb6c69fL;
        return new q0(
            productCode,
            buildDate,
            versionString,
            k,
            productName,
            majorVersion,
            minorVersion,
            microVersion,
            eapVersion
        );
    }

    @Override
    public l z() {
        return item -> {
            try {
                long k = 27486939403635L;
                long k0 = k ^ 0x663963dd7aaaL;
                int hi1 = (int) (k0 >>> 32);
                int mid1 = (int) (k0 << 32 >>> 48);
                int lo1 = (int) (k0 << 48 >>> 48);
                long k1 = k ^ 0x24236bda624dL;
                long k2 = k ^ 0x4396f4a101afL;
                long k3 = k ^ 0x11a663bd1ddaL;
                long k4 = k ^ 0x45aeaabf7702L;
                long k5 = k ^ 0x4a8132f2e3cL;
                int hi2 = (int) (k5 >>> 32);
                int mid2 = (int) (k5 << 32 >>> 48);
                int lo2 = (int) (k5 << 48 >>> 48);
                long k6 = k ^ 0x24bf0d3f35a3L;
                long k7 = k ^ 0x481f2dbba247L;
                long k8 = k ^ 0x18ee4631456bL;
                long k9 = k ^ 0x687aeaf4a6d9L;
                long k10 = k ^ 0x702b9c0e9017L;
                String[] backup = W.z_3();
                Object[] args;

                boolean matches = item instanceof qF;
                if (backup != null) {
                    return matches;
                }

                if (matches) {
                    args = kp.a(hi1, mid1, (short) lo1);
                    boolean valid = (Boolean) invoke(kp.d(6107877653595026024L, k), item, args);
                    if (!valid) {
                        return true;
                    }

                    throw new DB();
                }

                if (item instanceof zh) {
                    zh node = (zh) item;
                    args = kp.a(k1);
                    Object context = invoke(kp.d(6111830345007569507L, k), node, args);
                    Object holder = kp.c(5852450932440469939L, k).get(this);
                    args = kp.a(k2);
                    String text = (String) invoke(kp.d(6124609703735225261L, k), holder, args);
                    args = kp.a(k3, new zo(text));
                    Object accepted = invoke(kp.d(6111909259562501200L, k), context, args);
                    if (!Boolean.TRUE.equals(accepted)) {
                        throw new DY(decode(851299650 - 19102, 851299650 + 7457, (int) k));
                    }

                    args = kp.a(hi1, mid1, (short) lo1);
                    boolean valid = (Boolean) invoke(kp.d(6107877653595026024L, k), item, args);
                    if (!valid) {
                        return true;
                    }

                    args = kp.a(k1);
                    context = invoke(kp.d(6111830345007569507L, k), node, args);
                    args = kp.a(k3, new com.intellij.ide.z.W.q());
                    if (Boolean.TRUE.equals(invoke(kp.d(6111909259562501200L, k), context, args))) {
                        throw new DB();
                    }

                    args = kp.a(k4);
                    Date eapEndDate = (Date) invoke(kp.d(6281377411278157279L, k), item, args);
                    throw new DE(eapEndDate, hi2, mid2, (short) lo2);
                }

                if (!(item instanceof q0)) {
                    return false;
                }

                q0 buildRecord = (q0) item;
                args = kp.a(k6);
                boolean present = (Boolean) invoke(kp.d(6117820448186359137L, k), buildRecord, args);
                if (!present) {
                    return false;
                }

                args = kp.a(k7);
                String value = (String) invoke(kp.d(6299860517931369253L, k), buildRecord, args);
                J parsed = new J(value);
                args = kp.a(k8);
                String expected = (String) invoke(kp.d(6241795590114634972L, k), parsed, args);
                if (expected != null) {
                    args = kp.a(k9);
                    Object settings = invoke(kp.d(5852560315764062197L, k), this, args);
                    args = kp.a(k2);
                    Object text = invoke(kp.d(6124609703735225261L, k), settings, args);
                    args = kp.a(text, k10);
                    String actual = (String) invoke(kp.d(6281975712794684413L, k), null, args);
                    if (expected.equals(actual)) {
                        return false;
                    }
                }

                throw new DY(decode(851299650 - 19103, -851299650 - 3295, (int) k));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
    }

    @Override
    public DN z(long key) {
        try {
            return (DN) kp.c(-1889480984471106586L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int z_3(long key) {
        try {
            return kp.c(8085574376295991171L, key).getInt(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public H z_4(long key) {
        try {
            try {
                H value = (H) kp.c(-585048593510942870L, key).get(this);
                if (key > 0L && value == null) {
                    Object[] args = kp.a(2);
                    invoke(kp.d(-583504756631218424L, key), null, args);
                }

                return value;
            } catch (IllegalArgumentException ex) {
                throw unwrap(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date D(long key) {
        try {
            try {
                Date value = (Date) kp.c(-1662627346476349449L, key).get(this);
                if (key > 0L && value == null) {
                    Object[] args = kp.a(3);
                    invoke(kp.d(-1662408032797865981L, key), null, args);
                }

                return value;
            } catch (IllegalArgumentException ex) {
                throw unwrap(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument (codes 0, 1) or a null return value (codes 2, 3).
    private static void z(int code) {
        long key = 68089752447449L;
        String[] backup = W.z_3();
        String message;
        switch (code) {
            case 2:
            case 3:
                message = decode(-1635884670 - 9079, 1635884670 + 8933, (int) key);
                break;
            default:
                message = decode(-1635884670 - 9082, -1635884670 - 11415, (int) key);
                break;
        }

        int size = code;
        if (backup == null) {
            switch (code) {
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
        if (backup == null) {
            switch (code) {
                case 1:
                    args[0] = decode(-1635884670 - 9085, 1635884670 + 5011, (int) key);
                    break;
                case 2:
                case 3:
                    args[0] = decode(-1635884670 - 9086, -1635884670 - -1716, (int) key);
                    break;
                default:
                    args[0] = decode(-1635884670 - 9080, 1635884670 + 16347, (int) key);
                    break;
            }
        }

        switch (code) {
            default:
                args[1] = decode(-1635884670 - 9083, -1635884670 - 13245, (int) key);
                if (backup == null) {
                    break;
                }
                // fall through
            case 2:
                args[1] = decode(-1635884670 - 9084, 1635884670 + 15148, (int) key);
                if (backup == null) {
                    break;
                }
                // fall through
            case 3:
                args[1] = decode(-1635884670 - 9089, -1635884670 - -2464, (int) key);
                break;
        }

        switch (code) {
            case 2:
            case 3:
                break;
            default:
                args[2] = decode(-1635884670 - 9090, 1635884670 + 392, (int) key);
                break;
        }

        String text = String.format(message, args);
        RuntimeException error;
        switch (code) {
            case 2:
            case 3:
                error = new IllegalStateException(text);
                break;
            default:
                error = new IllegalArgumentException(text);
                break;
        }

        throw error;
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }

    private static Throwable unwrap(Throwable throwable) {
        return throwable;
    }

    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffd7d4) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 170;
                    break;
                case 1:
                    offset = 126;
                    break;
                case 2:
                    offset = 150;
                    break;
                case 3:
                    offset = 107;
                    break;
                case 4:
                    offset = 196;
                    break;
                case 5:
                    offset = 88;
                    break;
                case 6:
                    offset = 230;
                    break;
                case 7:
                    offset = 198;
                    break;
                case 8:
                    offset = 192;
                    break;
                case 9:
                    offset = 25;
                    break;
                case 10:
                    offset = 191;
                    break;
                case 11:
                    offset = 183;
                    break;
                case 12:
                    offset = 140;
                    break;
                case 13:
                    offset = 215;
                    break;
                case 14:
                    offset = 248;
                    break;
                case 15:
                    offset = 232;
                    break;
                case 16:
                    offset = 223;
                    break;
                case 17:
                    offset = 26;
                    break;
                case 18:
                    offset = 139;
                    break;
                case 19:
                    offset = 155;
                    break;
                case 20:
                    offset = 118;
                    break;
                case 21:
                    offset = 202;
                    break;
                case 22:
                    offset = 158;
                    break;
                case 23:
                    offset = 63;
                    break;
                case 24:
                    offset = 216;
                    break;
                case 25:
                    offset = 135;
                    break;
                case 26:
                    offset = 219;
                    break;
                case 27:
                    offset = 75;
                    break;
                case 28:
                    offset = 96;
                    break;
                case 29:
                    offset = 235;
                    break;
                case 30:
                    offset = 181;
                    break;
                case 31:
                    offset = 151;
                    break;
                case 32:
                    offset = 138;
                    break;
                case 33:
                    offset = 87;
                    break;
                case 34:
                    offset = 211;
                    break;
                case 35:
                    offset = 169;
                    break;
                case 36:
                    offset = 18;
                    break;
                case 37:
                    offset = 221;
                    break;
                case 38:
                    offset = 109;
                    break;
                case 39:
                    offset = 50;
                    break;
                case 40:
                    offset = 244;
                    break;
                case 41:
                    offset = 159;
                    break;
                case 42:
                    offset = 250;
                    break;
                case 43:
                    offset = 254;
                    break;
                case 44:
                    offset = 227;
                    break;
                case 45:
                    offset = 173;
                    break;
                case 46:
                    offset = 129;
                    break;
                case 47:
                    offset = 146;
                    break;
                case 48:
                    offset = 76;
                    break;
                case 49:
                    offset = 210;
                    break;
                case 50:
                    offset = 111;
                    break;
                case 51:
                    offset = 14;
                    break;
                case 52:
                    offset = 74;
                    break;
                case 53:
                    offset = 182;
                    break;
                case 54:
                    offset = 123;
                    break;
                case 55:
                    offset = 255;
                    break;
                case 56:
                    offset = 72;
                    break;
                case 57:
                    offset = 99;
                    break;
                case 58:
                    offset = 251;
                    break;
                case 59:
                    offset = 59;
                    break;
                case 60:
                    offset = 113;
                    break;
                case 61:
                    offset = 185;
                    break;
                case 62:
                    offset = 174;
                    break;
                case 63:
                    offset = 110;
                    break;
                case 64:
                    offset = 212;
                    break;
                case 65:
                    offset = 55;
                    break;
                case 66:
                    offset = 78;
                    break;
                case 67:
                    offset = 240;
                    break;
                case 68:
                    offset = 224;
                    break;
                case 69:
                    offset = 236;
                    break;
                case 70:
                    offset = 222;
                    break;
                case 71:
                    offset = 2;
                    break;
                case 72:
                    offset = 43;
                    break;
                case 73:
                    offset = 119;
                    break;
                case 74:
                    offset = 30;
                    break;
                case 75:
                    offset = 125;
                    break;
                case 76:
                    offset = 16;
                    break;
                case 77:
                    offset = 152;
                    break;
                case 78:
                    offset = 208;
                    break;
                case 79:
                    offset = 209;
                    break;
                case 80:
                    offset = 56;
                    break;
                case 81:
                    offset = 234;
                    break;
                case 82:
                    offset = 168;
                    break;
                case 83:
                    offset = 233;
                    break;
                case 84:
                    offset = 39;
                    break;
                case 85:
                    offset = 79;
                    break;
                case 86:
                    offset = 45;
                    break;
                case 87:
                    offset = 121;
                    break;
                case 88:
                    offset = 5;
                    break;
                case 89:
                    offset = 176;
                    break;
                case 90:
                    offset = 127;
                    break;
                case 91:
                    offset = 4;
                    break;
                case 92:
                    offset = 34;
                    break;
                case 93:
                    offset = 157;
                    break;
                case 94:
                    offset = 136;
                    break;
                case 95:
                    offset = 195;
                    break;
                case 96:
                    offset = 70;
                    break;
                case 97:
                    offset = 38;
                    break;
                case 98:
                    offset = 147;
                    break;
                case 99:
                    offset = 144;
                    break;
                case 100:
                    offset = 73;
                    break;
                case 101:
                    offset = 95;
                    break;
                case 102:
                    offset = 20;
                    break;
                case 103:
                    offset = 37;
                    break;
                case 104:
                    offset = 40;
                    break;
                case 105:
                    offset = 10;
                    break;
                case 106:
                    offset = 82;
                    break;
                case 107:
                    offset = 65;
                    break;
                case 108:
                    offset = 141;
                    break;
                case 109:
                    offset = 1;
                    break;
                case 110:
                    offset = 106;
                    break;
                case 111:
                    offset = 35;
                    break;
                case 112:
                    offset = 148;
                    break;
                case 113:
                    offset = 225;
                    break;
                case 114:
                    offset = 253;
                    break;
                case 115:
                    offset = 247;
                    break;
                case 116:
                    offset = 66;
                    break;
                case 117:
                    offset = 220;
                    break;
                case 118:
                    offset = 19;
                    break;
                case 119:
                    offset = 84;
                    break;
                case 120:
                    offset = 23;
                    break;
                case 121:
                    offset = 92;
                    break;
                case 122:
                    offset = 128;
                    break;
                case 123:
                    offset = 81;
                    break;
                case 124:
                    offset = 186;
                    break;
                case 125:
                    offset = 69;
                    break;
                case 126:
                    offset = 85;
                    break;
                case 127:
                    offset = 166;
                    break;
                case 128:
                    offset = 103;
                    break;
                case 129:
                    offset = 91;
                    break;
                case 130:
                    offset = 101;
                    break;
                case 131:
                    offset = 187;
                    break;
                case 132:
                    offset = 44;
                    break;
                case 133:
                    offset = 161;
                    break;
                case 134:
                    offset = 116;
                    break;
                case 135:
                    offset = 229;
                    break;
                case 136:
                    offset = 120;
                    break;
                case 137:
                    offset = 145;
                    break;
                case 138:
                    offset = 130;
                    break;
                case 139:
                    offset = 77;
                    break;
                case 140:
                    offset = 197;
                    break;
                case 141:
                    offset = 200;
                    break;
                case 142:
                    offset = 83;
                    break;
                case 143:
                    offset = 86;
                    break;
                case 144:
                    offset = 217;
                    break;
                case 145:
                    offset = 36;
                    break;
                case 146:
                    offset = 178;
                    break;
                case 147:
                    offset = 218;
                    break;
                case 148:
                    offset = 3;
                    break;
                case 149:
                    offset = 160;
                    break;
                case 150:
                    offset = 60;
                    break;
                case 151:
                    offset = 51;
                    break;
                case 152:
                    offset = 48;
                    break;
                case 153:
                    offset = 172;
                    break;
                case 154:
                    offset = 122;
                    break;
                case 155:
                    offset = 105;
                    break;
                case 156:
                    offset = 205;
                    break;
                case 157:
                    offset = 90;
                    break;
                case 158:
                    offset = 11;
                    break;
                case 159:
                    offset = 199;
                    break;
                case 160:
                    offset = 184;
                    break;
                case 161:
                    offset = 177;
                    break;
                case 162:
                    offset = 201;
                    break;
                case 163:
                    offset = 167;
                    break;
                case 164:
                    offset = 31;
                    break;
                case 165:
                    offset = 214;
                    break;
                case 166:
                    offset = 42;
                    break;
                case 167:
                    offset = 143;
                    break;
                case 168:
                    offset = 206;
                    break;
                case 169:
                    offset = 115;
                    break;
                case 170:
                    offset = 53;
                    break;
                case 171:
                    offset = 180;
                    break;
                case 172:
                    offset = 231;
                    break;
                case 173:
                    offset = 189;
                    break;
                case 174:
                    offset = 114;
                    break;
                case 175:
                    offset = 24;
                    break;
                case 176:
                    offset = 94;
                    break;
                case 177:
                    offset = 15;
                    break;
                case 178:
                    offset = 27;
                    break;
                case 179:
                    offset = 207;
                    break;
                case 180:
                    offset = 237;
                    break;
                case 181:
                    offset = 226;
                    break;
                case 182:
                    offset = 12;
                    break;
                case 183:
                    offset = 29;
                    break;
                case 184:
                    offset = 252;
                    break;
                case 185:
                    offset = 71;
                    break;
                case 186:
                    offset = 6;
                    break;
                case 187:
                    offset = 204;
                    break;
                case 188:
                    offset = 93;
                    break;
                case 189:
                    offset = 68;
                    break;
                case 190:
                    offset = 246;
                    break;
                case 191:
                    offset = 164;
                    break;
                case 192:
                    offset = 132;
                    break;
                case 193:
                    offset = 97;
                    break;
                case 194:
                    offset = 124;
                    break;
                case 195:
                    offset = 13;
                    break;
                case 196:
                    offset = 98;
                    break;
                case 197:
                    offset = 47;
                    break;
                case 198:
                    offset = 102;
                    break;
                case 199:
                    offset = 134;
                    break;
                case 200:
                    offset = 0;
                    break;
                case 201:
                    offset = 156;
                    break;
                case 202:
                    offset = 9;
                    break;
                case 203:
                    offset = 104;
                    break;
                case 204:
                    offset = 243;
                    break;
                case 205:
                    offset = 33;
                    break;
                case 206:
                    offset = 100;
                    break;
                case 207:
                    offset = 21;
                    break;
                case 208:
                    offset = 58;
                    break;
                case 209:
                    offset = 112;
                    break;
                case 210:
                    offset = 165;
                    break;
                case 211:
                    offset = 239;
                    break;
                case 212:
                    offset = 133;
                    break;
                case 213:
                    offset = 154;
                    break;
                case 214:
                    offset = 245;
                    break;
                case 215:
                    offset = 238;
                    break;
                case 216:
                    offset = 137;
                    break;
                case 217:
                    offset = 8;
                    break;
                case 218:
                    offset = 54;
                    break;
                case 219:
                    offset = 28;
                    break;
                case 220:
                    offset = 89;
                    break;
                case 221:
                    offset = 64;
                    break;
                case 222:
                    offset = 22;
                    break;
                case 223:
                    offset = 52;
                    break;
                case 224:
                    offset = 203;
                    break;
                case 225:
                    offset = 41;
                    break;
                case 226:
                    offset = 142;
                    break;
                case 227:
                    offset = 17;
                    break;
                case 228:
                    offset = 32;
                    break;
                case 229:
                    offset = 228;
                    break;
                case 230:
                    offset = 49;
                    break;
                case 231:
                    offset = 162;
                    break;
                case 232:
                    offset = 188;
                    break;
                case 233:
                    offset = 7;
                    break;
                case 234:
                    offset = 67;
                    break;
                case 235:
                    offset = 190;
                    break;
                case 236:
                    offset = 249;
                    break;
                case 237:
                    offset = 108;
                    break;
                case 238:
                    offset = 61;
                    break;
                case 239:
                    offset = 241;
                    break;
                case 240:
                    offset = 117;
                    break;
                case 241:
                    offset = 57;
                    break;
                case 242:
                    offset = 171;
                    break;
                case 243:
                    offset = 153;
                    break;
                case 244:
                    offset = 163;
                    break;
                case 245:
                    offset = 131;
                    break;
                case 246:
                    offset = 213;
                    break;
                case 247:
                    offset = 175;
                    break;
                case 248:
                    offset = 193;
                    break;
                case 249:
                    offset = 194;
                    break;
                case 250:
                    offset = 62;
                    break;
                case 251:
                    offset = 179;
                    break;
                case 252:
                    offset = 46;
                    break;
                case 253:
                    offset = 149;
                    break;
                case 254:
                    offset = 242;
                    break;
                default:
                    offset = 80;
                    break;
            }

            int mixed = seed ^ key;
            int even = (mixed & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }

            int odd = ((mixed & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }

            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
                }
            }

            stringCache[slot] = new String(chars).intern();
        }

        return stringCache[slot];
    }

    private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
        throw (X) thrown;
    }
}
