package com.intellij.ide.V.x;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

import com.jetbrains.codeWithMe.model.m;

public final class VR {
    @NotNull
    public static final com.intellij.ide.V.y V;

    static {
        try {
            long seed = 27299887040748L;
            long factoryKey = seed ^ 0xfb15c2019ddL;
            String[] decoded = new String[26];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0004';
            int position = -1;
            int chunkKey = 46;
            boolean lastPart = false;
            // Splits the packed table into chunks, each prefixed by its length, and unmasks every chunk
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 105;
                            break;
                        case 1:
                            mask = 52;
                            break;
                        case 2:
                            mask = 85;
                            break;
                        case 3:
                            mask = 126;
                            break;
                        case 4:
                            mask = 21;
                            break;
                        case 5:
                            mask = 16;
                            break;
                        default:
                            mask = 69;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0018';
                position = -1;
                chunkKey = 86;
                lastPart = true;
            }
            a = decoded;
            b = new String[26];
            Object[] factoryArgs = m.a(a(1074905070 + 14883, -1074905070 - 9183, (int) seed),
                    a(1074905070 + 14896, -1074905070 - -1203, (int) seed), factoryKey);
            Method factory = m.d(-3874256764241716095L, seed);
            com.intellij.ide.V.y instance;
            try {
                instance = (com.intellij.ide.V.y) factory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            V = instance;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private static final String[] a;
    private static final String[] b;

    // Decodes and caches an entry of the string table
    private static String a(int slotKey, int maskKey, int seed) {
        int slot = (slotKey ^ seed ^ 0x32fa) & 0xffff;
        if (b[slot] == null) {
            char[] buf = a[slot].toCharArray();
            int s;
            switch (buf[0] & 0xff) {
                case 0: s = 95; break;
                case 1: s = 20; break;
                case 2: s = 188; break;
                case 3: s = 246; break;
                case 4: s = 128; break;
                case 5: s = 22; break;
                case 6: s = 117; break;
                case 7: s = 251; break;
                case 8: s = 132; break;
                case 9: s = 21; break;
                case 10: s = 18; break;
                case 11: s = 32; break;
                case 12: s = 131; break;
                case 13: s = 157; break;
                case 14: s = 137; break;
                case 15: s = 190; break;
                case 16: s = 228; break;
                case 17: s = 242; break;
                case 18: s = 37; break;
                case 19: s = 122; break;
                case 20: s = 197; break;
                case 21: s = 99; break;
                case 22: s = 129; break;
                case 23: s = 233; break;
                case 24: s = 134; break;
                case 25: s = 15; break;
                case 26: s = 243; break;
                case 27: s = 77; break;
                case 28: s = 202; break;
                case 29: s = 109; break;
                case 30: s = 35; break;
                case 31: s = 179; break;
                case 32: s = 254; break;
                case 33: s = 10; break;
                case 34: s = 247; break;
                case 35: s = 236; break;
                case 36: s = 152; break;
                case 37: s = 24; break;
                case 38: s = 145; break;
                case 39: s = 82; break;
                case 40: s = 130; break;
                case 41: s = 168; break;
                case 42: s = 98; break;
                case 43: s = 45; break;
                case 44: s = 12; break;
                case 45: s = 84; break;
                case 46: s = 186; break;
                case 47: s = 126; break;
                case 48: s = 123; break;
                case 49: s = 47; break;
                case 50: s = 149; break;
                case 51: s = 232; break;
                case 52: s = 206; break;
                case 53: s = 0; break;
                case 54: s = 212; break;
                case 55: s = 91; break;
                case 56: s = 50; break;
                case 57: s = 108; break;
                case 58: s = 189; break;
                case 59: s = 58; break;
                case 60: s = 34; break;
                case 61: s = 94; break;
                case 62: s = 193; break;
                case 63: s = 13; break;
                case 64: s = 240; break;
                case 65: s = 194; break;
                case 66: s = 220; break;
                case 67: s = 227; break;
                case 68: s = 160; break;
                case 69: s = 223; break;
                case 70: s = 185; break;
                case 71: s = 245; break;
                case 72: s = 222; break;
                case 73: s = 173; break;
                case 74: s = 28; break;
                case 75: s = 153; break;
                case 76: s = 253; break;
                case 77: s = 115; break;
                case 78: s = 221; break;
                case 79: s = 27; break;
                case 80: s = 250; break;
                case 81: s = 177; break;
                case 82: s = 7; break;
                case 83: s = 100; break;
                case 84: s = 6; break;
                case 85: s = 8; break;
                case 86: s = 187; break;
                case 87: s = 208; break;
                case 88: s = 203; break;
                case 89: s = 55; break;
                case 90: s = 51; break;
                case 91: s = 53; break;
                case 92: s = 226; break;
                case 93: s = 71; break;
                case 94: s = 79; break;
                case 95: s = 65; break;
                case 96: s = 163; break;
                case 97: s = 217; break;
                case 98: s = 215; break;
                case 99: s = 234; break;
                case 100: s = 118; break;
                case 101: s = 191; break;
                case 102: s = 9; break;
                case 103: s = 142; break;
                case 104: s = 238; break;
                case 105: s = 113; break;
                case 106: s = 195; break;
                case 107: s = 30; break;
                case 108: s = 14; break;
                case 109: s = 56; break;
                case 110: s = 103; break;
                case 111: s = 4; break;
                case 112: s = 70; break;
                case 113: s = 121; break;
                case 114: s = 72; break;
                case 115: s = 44; break;
                case 116: s = 75; break;
                case 117: s = 66; break;
                case 118: s = 120; break;
                case 119: s = 88; break;
                case 120: s = 171; break;
                case 121: s = 69; break;
                case 122: s = 158; break;
                case 123: s = 87; break;
                case 124: s = 5; break;
                case 125: s = 78; break;
                case 126: s = 124; break;
                case 127: s = 165; break;
                case 128: s = 42; break;
                case 129: s = 64; break;
                case 130: s = 49; break;
                case 131: s = 207; break;
                case 132: s = 135; break;
                case 133: s = 218; break;
                case 134: s = 31; break;
                case 135: s = 225; break;
                case 136: s = 147; break;
                case 137: s = 80; break;
                case 138: s = 229; break;
                case 139: s = 57; break;
                case 140: s = 23; break;
                case 141: s = 46; break;
                case 142: s = 148; break;
                case 143: s = 201; break;
                case 144: s = 133; break;
                case 145: s = 11; break;
                case 146: s = 174; break;
                case 147: s = 150; break;
                case 148: s = 198; break;
                case 149: s = 244; break;
                case 150: s = 205; break;
                case 151: s = 119; break;
                case 152: s = 90; break;
                case 153: s = 172; break;
                case 154: s = 86; break;
                case 155: s = 166; break;
                case 156: s = 164; break;
                case 157: s = 252; break;
                case 158: s = 112; break;
                case 159: s = 214; break;
                case 160: s = 237; break;
                case 161: s = 230; break;
                case 162: s = 224; break;
                case 163: s = 204; break;
                case 164: s = 38; break;
                case 165: s = 176; break;
                case 166: s = 89; break;
                case 167: s = 248; break;
                case 168: s = 110; break;
                case 169: s = 209; break;
                case 170: s = 144; break;
                case 171: s = 181; break;
                case 172: s = 200; break;
                case 173: s = 183; break;
                case 174: s = 102; break;
                case 175: s = 17; break;
                case 176: s = 219; break;
                case 177: s = 83; break;
                case 178: s = 52; break;
                case 179: s = 96; break;
                case 180: s = 161; break;
                case 181: s = 62; break;
                case 182: s = 211; break;
                case 183: s = 184; break;
                case 184: s = 101; break;
                case 185: s = 159; break;
                case 186: s = 60; break;
                case 187: s = 192; break;
                case 188: s = 162; break;
                case 189: s = 67; break;
                case 190: s = 63; break;
                case 191: s = 111; break;
                case 192: s = 151; break;
                case 193: s = 216; break;
                case 194: s = 3; break;
                case 195: s = 241; break;
                case 196: s = 231; break;
                case 197: s = 114; break;
                case 198: s = 39; break;
                case 199: s = 74; break;
                case 200: s = 25; break;
                case 201: s = 29; break;
                case 202: s = 81; break;
                case 203: s = 76; break;
                case 204: s = 40; break;
                case 205: s = 104; break;
                case 206: s = 140; break;
                case 207: s = 92; break;
                case 208: s = 116; break;
                case 209: s = 107; break;
                case 210: s = 105; break;
                case 211: s = 33; break;
                case 212: s = 169; break;
                case 213: s = 41; break;
                case 214: s = 61; break;
                case 215: s = 93; break;
                case 216: s = 141; break;
                case 217: s = 235; break;
                case 218: s = 54; break;
                case 219: s = 125; break;
                case 220: s = 26; break;
                case 221: s = 146; break;
                case 222: s = 139; break;
                case 223: s = 127; break;
                case 224: s = 154; break;
                case 225: s = 178; break;
                case 226: s = 182; break;
                case 227: s = 1; break;
                case 228: s = 59; break;
                case 229: s = 106; break;
                case 230: s = 138; break;
                case 231: s = 68; break;
                case 232: s = 97; break;
                case 233: s = 170; break;
                case 234: s = 180; break;
                case 235: s = 213; break;
                case 236: s = 175; break;
                case 237: s = 196; break;
                case 238: s = 19; break;
                case 239: s = 249; break;
                case 240: s = 36; break;
                case 241: s = 239; break;
                case 242: s = 85; break;
                case 243: s = 2; break;
                case 244: s = 210; break;
                case 245: s = 155; break;
                case 246: s = 16; break;
                case 247: s = 156; break;
                case 248: s = 73; break;
                case 249: s = 43; break;
                case 250: s = 136; break;
                case 251: s = 167; break;
                case 252: s = 255; break;
                case 253: s = 199; break;
                case 254: s = 48; break;
                default: s = 143; break;
            }
            int key = maskKey ^ seed;
            int evenMask = (key & 0xff) - s;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((key & 0xffff) >>> 8) - s;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate rolling masks fed by the decoded characters
            for (int pos = 0; pos < buf.length; pos++) {
                if (pos % 2 == 0) {
                    buf[pos] = (char) (buf[pos] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ buf[pos]) & 0xff;
                } else {
                    buf[pos] = (char) (buf[pos] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ buf[pos]) & 0xff;
                }
            }
            b[slot] = new String(buf).intern();
        }
        return b[slot];
    }

    public static void V(Vl ctx, long args) {
        try {
            long contextKey = args ^ 0x5d70a5d51c7cL;
            long actionKey = args ^ 0x2c36f17e35daL;
            int actionHigh = (int) (actionKey >>> 48);
            int actionMiddle = (int) (actionKey << 16 >>> 32);
            int actionLow = (int) (actionKey << 48 >>> 48);
            long cleanupKey = args ^ 0x3f72c3894667L;
            int cleanupHigh = (int) (cleanupKey >>> 48);
            int cleanupMiddle = (int) (cleanupKey << 16 >>> 32);
            int cleanupLow = (int) (cleanupKey << 48 >>> 48);
            Object[] contextArgs = m.a(contextKey);
            Method contextGetter = m.d(-5849991280951490771L, args);
            try {
                contextGetter.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String expected = a(-1613995980 - -15704, 1613995980 - 24876, (int) args);
                Object[] lookupArgs = m.a(a(-1613995980 - -15705, -1613995980 - -25145, (int) args));
                Method lookup = m.d(-5854956964275463599L, args);
                String actual;
                try {
                    actual = (String) lookup.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object handler = expected.equalsIgnoreCase(actual) ? new I() : new V5();
                Object[] runArgs = m.a((char) actionHigh, ctx, actionMiddle, (short) actionLow);
                Method run = m.d(-5934987123239503120L, args);
                try {
                    run.invoke(handler, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] finalContextArgs = m.a(contextKey);
                Method finalContextGetter = m.d(-5849991280951490771L, args);
                Object context;
                try {
                    context = finalContextGetter.invoke(null, finalContextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] cleanupArgs = m.a((char) cleanupHigh, cleanupMiddle, (short) cleanupLow);
                Method cleanup = m.d(-5849656876712952890L, args);
                try {
                    cleanup.invoke(context, cleanupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static boolean c(char ch, int localeCode, short reserved) {
        long key = (long) ch << 48 | (long) localeCode << 32 >>> 16 | (long) reserved << 48 >>> 48;
        for (Window window : Window.getWindows()) {
            if (window instanceof Frame && window.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public static boolean v(long timeoutMillis) {
        CompletableDeferred deferred = StartupUtil.isInitialStart;
        if (timeoutMillis < 0L || deferred != null) {
            if (!deferred.isCompleted())
                return true;
        }
        return false;
    }

    public static boolean v(@NotNull long key, @NotNull com.intellij.ide.V.y candidate) {
        try {
            if (candidate == null) {
                Object[] reportArgs = m.a(0);
                Method report = m.d(-3469327620647801641L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object current = m.c(-3470032330064751335L, key).get(null);
            return candidate == (com.intellij.ide.V.y) current;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static boolean c(@NotNull long feature, @NotNull com.intellij.ide.V.y prefs, @NotNull Vl log) {
        try {
            long checkKey = feature ^ 0x3102d7719131L;
            if (prefs == null) {
                Object[] reportArgs = m.a(1);
                Method report = m.d(3842133908273485407L, feature);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (feature > 0L && log == null) {
                Object[] reportArgs = m.a(2);
                Method report = m.d(3842133908273485407L, feature);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String expected = a(-473162700 - 5813, -473162700 - -15121, (int) feature);
            Object[] lookupArgs = m.a(a(-473162700 - 5814, -473162700 - -15527, (int) feature));
            Method lookup = m.d(3913183212283216544L, feature);
            String actual;
            try {
                actual = (String) lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (expected.equalsIgnoreCase(actual)) {
                return true;
            }
            Object[] checkArgs = m.a(prefs, log, checkKey);
            Method check = m.d(3879412611954854391L, feature);
            try {
                return (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static boolean v(@NotNull com.intellij.ide.V.y prefs, @NotNull Vl log, long key) {
        try {
            long currentKey = key ^ 0x469c6238245fL;
            long containsKey = key ^ 0x488d6d26b1a7L;
            if (prefs == null) {
                Object[] reportArgs = m.a(3);
                Method report = m.d(-6601378288710563986L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && log == null) {
                Object[] reportArgs = m.a(4);
                Method report = m.d(-6601378288710563986L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] currentArgs = m.a(currentKey);
            Method currentGetter = m.d(-6579992277650055178L, key);
            com.intellij.ide.V.y current;
            try {
                current = (com.intellij.ide.V.y) currentGetter.invoke(log, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (prefs.equals(current)) {
                return false;
            }
            Object[] containsArgs = m.a(containsKey, prefs);
            Method contains = m.d(-6598233171411772401L, key);
            boolean found;
            try {
                found = (Boolean) contains.invoke(log, containsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return !found;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static boolean V(@NotNull char ws, @NotNull com.intellij.ide.V.y features, @NotNull Vl investigator, int rawWorkType, short internal) {
        try {
            long id = (long) ws << 48 | (long) rawWorkType << 32 >>> 16 | (long) internal << 48 >>> 48;
            long recordKey = id ^ 0x75f667af4c86L;
            long checkKey = id ^ 0x47797375ff45L;
            if (features == null) {
                Object[] reportArgs = m.a(5);
                Method report = m.d(-2699049600367707770L, id);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (investigator == null) {
                Object[] reportArgs = m.a(6);
                Method report = m.d(-2699049600367707770L, id);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] recordArgs = m.a(features, recordKey);
            Method recordGetter = m.d(-2718941412885986827L, id);
            com.intellij.ide.V.r record;
            try {
                record = (com.intellij.ide.V.r) recordGetter.invoke(investigator, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (record == null) {
                return false;
            }
            Object[] checkArgs = m.a(checkKey);
            Method check = m.d(-2748289283271176866L, id);
            try {
                return (Boolean) check.invoke(record, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @NotNull
    static com.intellij.ide.V.Z.s V(@NotNull long items, @NotNull Vl id) {
        try {
            long prefsKey = items ^ 0x3e6ef57e4ac0L;
            long accKey = items ^ 0x30d8b36b5cf1L;
            long accCheckKey = items ^ 0xc3f292b65aeL;
            long actionKey = items ^ 0x180c83078d03L;
            int actionHigh = (int) (actionKey >>> 48);
            int actionMiddle = (int) (actionKey << 16 >>> 32);
            int actionLow = (int) (actionKey << 48 >>> 48);
            long firstCheckKey = items ^ 0x65ced80df0caL;
            long secondCheckKey = items ^ 0x72faa8f38c43L;
            long thirdCheckKey = items ^ 0x344cd1736900L;
            long fourthCheckKey = items ^ 0x40eff8cc56ffL;
            long fifthCheckKey = items ^ 0x57de2268a599L;
            int fifthHigh = (int) (fifthCheckKey >>> 48);
            int fifthMiddle = (int) (fifthCheckKey << 16 >>> 32);
            int fifthLow = (int) (fifthCheckKey << 48 >>> 48);
            if (id == null) {
                Object[] reportArgs = m.a(7);
                Method report = m.d(-3820097438309930511L, items);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] prefsArgs = m.a(prefsKey);
            Method prefsGetter = m.d(-3877507949528305303L, items);
            com.intellij.ide.V.y prefs;
            try {
                prefs = (com.intellij.ide.V.y) prefsGetter.invoke(id, prefsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (prefs == null) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819930653528816810L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(8);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            Object[] accArgs = m.a(prefs, accKey);
            Method accGetter = m.d(-3876715142648360574L, items);
            com.intellij.ide.V.r acc;
            try {
                acc = (com.intellij.ide.V.r) accGetter.invoke(id, accArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (acc == null) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819930653528816810L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(9);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            Object[] accCheckArgs = m.a(accCheckKey);
            Method accCheck = m.d(-3914667775107813336L, items);
            boolean accFlag;
            try {
                accFlag = (Boolean) accCheck.invoke(acc, accCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (accFlag) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3820036996587100096L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(10);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            Object[] actionArgs = m.a((char) actionHigh, actionMiddle, (short) actionLow);
            Method actionGetter = m.d(-3939725657924905602L, items);
            com.intellij.V.v.x action;
            try {
                action = (com.intellij.V.v.x) actionGetter.invoke(acc, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (action == null) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819930653528816810L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(11);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            // Each check that holds selects its own state; the first match wins
            Object[] firstArgs = m.a(firstCheckKey);
            Method firstCheck = m.d(-3874723414444772805L, items);
            boolean flag;
            try {
                flag = (Boolean) firstCheck.invoke(action, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819231008065715137L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(12);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            Object[] secondArgs = m.a(secondCheckKey);
            Method secondCheck = m.d(-3874299513950223383L, items);
            try {
                flag = (Boolean) secondCheck.invoke(action, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819145792848178514L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(13);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            Object[] thirdArgs = m.a(thirdCheckKey);
            Method thirdCheck = m.d(-3874660175550998902L, items);
            try {
                flag = (Boolean) thirdCheck.invoke(action, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819056162756682354L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(14);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            Object[] fourthArgs = m.a(fourthCheckKey);
            Method fourthCheck = m.d(-3875229549399598581L, items);
            try {
                flag = (Boolean) fourthCheck.invoke(action, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819525884071463406L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(15);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            Object[] fifthArgs = m.a((char) fifthHigh, fifthMiddle, (short) fifthLow);
            Method fifthCheck = m.d(-3874567632831682683L, items);
            try {
                flag = (Boolean) fifthCheck.invoke(action, fifthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag) {
                com.intellij.ide.V.Z.s tmpState = (com.intellij.ide.V.Z.s) m.c(-3819609795067837346L, items).get(null);
                if (tmpState == null) {
                    Object[] reportArgs = m.a(16);
                    Method report = m.d(-3820097438309930511L, items);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return tmpState;
            }
            com.intellij.ide.V.Z.s result = (com.intellij.ide.V.Z.s) m.c(-3819329378880147646L, items).get(null);
            if (items >= 0L && result == null) {
                Object[] reportArgs = m.a(17);
                Method report = m.d(-3820097438309930511L, items);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static boolean V(char appType, int targetExpr, short projectPath) {
        try {
            long hash = (long) appType << 48 | (long) targetExpr << 32 >>> 16 | (long) projectPath << 48 >>> 48;
            long countKey = hash ^ 0x2820352dd1b7L;
            Application application = ApplicationManager.getApplication();
            Object[] flagArgs = m.d();
            Method flagGetter = m.d(-8756212698914020932L, hash);
            boolean flag;
            try {
                flag = (Boolean) flagGetter.invoke(application, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!flag) {
                return true;
            }
            Object[] countArgs = m.a(countKey);
            Method countGetter = m.d(-8849239973545205012L, hash);
            int count;
            try {
                count = (Integer) countGetter.invoke(null, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return count != 0;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static boolean V(@NotNull long key, @NotNull com.intellij.ide.V.y validator) {
        try {
            long sourceKey = key ^ 0xe8a116060f4L;
            int sourceHigh = (int) (sourceKey >>> 48);
            int sourceMiddle = (int) (sourceKey << 16 >>> 32);
            int sourceLow = (int) (sourceKey << 48 >>> 48);
            long checkKey = key ^ 0x7bd29b6166a7L;
            if (validator == null) {
                Object[] reportArgs = m.a(18);
                Method report = m.d(-1426446911456276679L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] sourceArgs = m.a((char) sourceHigh, sourceMiddle, (short) sourceLow);
            Method sourceGetter = m.d(-1183285221667073544L, key);
            Object source;
            try {
                source = sourceGetter.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = m.a(source, checkKey, validator);
            Method check = m.d(-1410279822950564442L, key);
            try {
                return (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static boolean V(@Nullable com.intellij.ide.V.G project, @NotNull long keys, @NotNull com.intellij.ide.V.y queue) {
        try {
            long queueKey = keys ^ 0x43b1f54009acL;
            long projectKey = keys ^ 0x15720c017dL;
            if (queue == null) {
                Object[] reportArgs = m.a(19);
                Method report = m.d(-8461342558514878050L, keys);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] queueArgs = m.a(queueKey);
            Method queueCheck = m.d(-8458247384921204813L, keys);
            boolean queueResult;
            try {
                queueResult = (Boolean) queueCheck.invoke(queue, queueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!queueResult) {
                return false;
            }
            if (project == null) {
                return false;
            }
            Object[] projectArgs = m.a(projectKey);
            Method projectCheck = m.d(-8516330630263407309L, keys);
            boolean projectResult;
            try {
                projectResult = (Boolean) projectCheck.invoke(project, projectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return !projectResult;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @Nls
    @NotNull
    static String V_3(@NotNull Vl rctx, long token) {
        try {
            long entriesKey = token ^ 0xa1b2f62f492L;
            long messageKey = token ^ 0x1672ee6faffaL;
            if (rctx == null) {
                Object[] reportArgs = m.a(20);
                Method report = m.d(8407796003762378659L, token);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] entriesArgs = m.a(entriesKey);
            Method entriesGetter = m.d(8386379141963845435L, token);
            Object entries;
            try {
                entries = entriesGetter.invoke(rctx, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = m.a(entries);
            Method wrap = m.d(8371194714024608051L, token);
            Object wrapped;
            try {
                wrapped = wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = m.a((Function<com.intellij.ide.V.y, String>) entry -> {
                try {
                    long lambdaKey = 82231652066292L;
                    Object[] nameArgs = m.a(entry);
                    Method nameGetter = m.d(2433639260375116710L, lambdaKey);
                    try {
                        return (String) nameGetter.invoke(rctx, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw sneakyThrow(failure);
                }
            });
            Method map = m.d(8371100964079260695L, token);
            Object mapped;
            try {
                mapped = map.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = m.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
                    .getVersionName());
            Method orElse = m.d(8407688910695853414L, token);
            String appVer;
            try {
                appVer = (String) orElse.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Method format = m.d(8583637562729438219L, token);
            if (StringUtil.isEmptyOrSpaces(appVer)) {
                Object[] formatArgs = m.a(a(2045216280 - 16787, -2045216280 - -31638, (int) token), messageKey, new Object[0]);
                String message;
                try {
                    message = (String) format.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (message == null) {
                    Object[] reportArgs = m.a(21);
                    Method report = m.d(8407796003762378659L, token);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return message;
            }
            // Long names are cut to 24 characters plus a suffix
            if (appVer.length() > 25) {
                appVer = appVer.substring(0, 24) + a(2045216280 - 16788, 2045216280 - 12234, (int) token);
            }
            Object[] formatArgs = m.a(a(2045216280 - 16785, -2045216280 - -16398, (int) token), messageKey, new Object[]{appVer});
            String message;
            try {
                message = (String) format.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (message == null) {
                Object[] reportArgs = m.a(22);
                Method report = m.d(8407796003762378659L, token);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return message;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @NotNull
    public static @Unmodifiable List V(long plugins) {
        try {
            List list = ContainerUtil.filter(PluginManager.getPlugins(), (it) -> {
                if (it.isEnabled())
                    return false;
                else if (it.getProductCode() != null)
                    return true;
                else
                    return false;
            });
            if (plugins >= 0L && list == null) {
                Object[] reportArgs = m.a(23);
                Method report = m.d(-1247076858198159940L, plugins);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    // Builds the message for the given check number from the string table and throws it
    private static void V(int discription) {
        long key = 2099558715012L;
        int elementCount;
        String interpolation;
        switch (discription) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                interpolation = a(-680253300 - 27672, -680253300 - 18630, (int) key);
                elementCount = 2;
                break;
            default:
                interpolation = a(-680253300 - 27669, -680253300 + -(char) -23518, (int) key);
                elementCount = 3;
        }

        Object[] params = new Object[elementCount];
        switch (discription) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 20:
                params[0] = a(-680253300 - 27674, -680253300 + -(char) -28679, (int) key);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                params[0] = a(-680253300 - 27673, -680253300 + -(char) -26528, (int) key);
                break;
            case 18:
            case 19:
                params[0] = a(-680253300 - 27676, 680253300 + (char) -25385, (int) key);
                break;
            default:
                params[0] = a(-680253300 - 27671, -680253300 - 20987, (int) key);
        }

        switch (discription) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                params[1] = a(-680253300 - 27678, 680253300 + (char) -29637, (int) key);
                break;
            case 21:
            case 22:
                params[1] = a(-680253300 - 27677, 680253300 + 20154, (int) key);
                break;
            case 23:
                params[1] = a(-680253300 - 27680, 680253300 + (char) -25451, (int) key);
                break;
            default:
                params[1] = a(-680253300 - 27675, 680253300 + 16580, (int) key);
        }

        switch (discription) {
            case 1:
            case 2:
                params[2] = a(-680253300 - 27682, 680253300 + 20591, (int) key);
                break;
            case 3:
            case 4:
                params[2] = a(-680253300 - 27681, -680253300 + -(char) -31002, (int) key);
                break;
            case 5:
            case 6:
                params[2] = a(-680253300 - 27684, 680253300 + (char) -30249, (int) key);
                break;
            case 7:
                params[2] = a(-680253300 - 27683, 680253300 + 20281, (int) key);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                break;
            case 18:
            case 19:
                params[2] = a(-680253300 - 27686, -680253300 + -(char) -29631, (int) key);
                break;
            case 20:
                params[2] = a(-680253300 - 27685, 680253300 + (char) -23042, (int) key);
                break;
            default:
                params[2] = a(-680253300 - 27679, -680253300 - 31377, (int) key);
        }

        String message = String.format(interpolation, params);
        switch (discription) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
