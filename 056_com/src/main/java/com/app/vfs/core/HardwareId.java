/*
 * Builds an identifier string for a bundle name by joining a prefix and a product id. The product
 * id comes from the platform's anonymized machine id, run through two reflectively resolved
 * methods, and a fixed decoded string stands in when no machine id is available. The prefix
 * depends on isVirtualMachine, which compares the host's vendor and model strings. Those strings
 * come from WMI on Windows, an IOKit service on macOS, and two files on Linux. The strings the
 * class compares and returns come through decodeString, which decodes entries of STRINGS on first
 * use and memoizes them in CACHE.
 */
package com.app.vfs.core;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class HardwareId {
    /**
     * Used only by readSystemInfo to record failures at debug level instead of propagating them.
     */
    private static final Logger LOG;
    /**
     * Encoded string table filled once by the static initializer; decodeString reads an entry only
     * when the matching CACHE slot is still empty.
     */
    private static final String[] STRINGS;
    /**
     * Decoded strings, indexed the same as STRINGS; a null slot means "not decoded yet", so each
     * entry is decoded at most once per slot.
     */
    private static final String[] CACHE;

    static {
        // Unpacks the string table: two length-prefixed blobs, XOR-decoded with different keys.
        String[] decoded = new String[27];
        // Next free slot in decoded; it advances once per chunk across both blobs.
        int count = 0;

        String data = "";
        int dataLength = data.length();
        int chunkLength = 25;
        // Starts at -1 because the loop pre-increments it before slicing, which steps over the
        // length character that precedes every later chunk.
        int offset = -1;
        int key = 89;
        boolean secondPart = false;

        while (true) {
            char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                // Each character is XORed with the current key combined with a constant picked by
                // its position modulo 7, so the mask repeats every seven characters within a
                // chunk.
                chars[pos] = (char) (chars[pos] ^ (key ^ (pos % 7 != 0 ? (pos % 7 != 1 ? (pos % 7 != 2 ? (pos % 7 != 3 ? (pos % 7 != 4 ? (pos % 7 != 5 ? 118 : 54) : 43) : 77) : 32) : 120) : 19)));
                pos++;
            } while (pos < chars.length);

            decoded[count++] = new String(chars).intern();

            // After a chunk, offset points at the character holding the next chunk's length; if it
            // is past the end, the blob is finished.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The flag makes the loop handle exactly two blobs: the first exhaustion switches to
            // the second, and the second ends the loop.
            if (secondPart) {
                break;
            }
            // Resets the cursor state for the second blob, which uses its own first-chunk length
            // and base key.
            data = "";
            dataLength = data.length();
            chunkLength = 10;
            offset = -1;
            key = 9;
            secondPart = true;
        }

        STRINGS = decoded;
        CACHE = new String[27];
        // Assigned last, after the tables, since nothing in the initializer logs.
        LOG = Logger.getInstance(HardwareId.class);
    }

    static String computeId(String bundle) {
        try {
            // Only the low 32 bits of seed reach decodeString through the (int) cast, while
            // resolveMethod receives the full long with each method id.
            long seed = 41284328963832L;
            // An empty bundle name is rejected before the machine id is queried, with a decoded
            // message.
            if (bundle.isEmpty()) {
                throw new IllegalArgumentException(decodeString(-1103347260 - -22902, 1103347260 - 25962, (int) seed));
            }
            // A null result selects the decoded fallback product id below instead of the
            // reflective conversion.
            String vendorId = MachineIdManager.INSTANCE.getAnonymizedMachineId(bundle);

            String productId;
            if (vendorId != null) {
                // The id bytes go through a reflectively resolved static method, whose result is turned into text
                Object[] factoryArgs = ReflectionHelper.args(vendorId.getBytes(StandardCharsets.UTF_8));
                Method factory = ReflectionHelper.resolveMethod(4502983609723471986L, seed);
                Object digest;
                try {
                    // A null receiver means the resolved method is invoked as static, with the
                    // UTF-8 bytes of the machine id as its argument.
                    digest = factory.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    // Unwraps reflection's wrapper so callers see the exception thrown by the
                    // target method itself.
                    throw e.getTargetException();
                }
                Object[] textArgs = ReflectionHelper.noArgs();
                Method toText = ReflectionHelper.resolveMethod(4515712931202146296L, seed);
                try {
                    // The second resolved method is called on the first call's result with no
                    // arguments, and its return value is cast to String.
                    productId = (String) toText.invoke(digest, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                productId = decodeString(-1103347260 - -22903, 1103347260 - (char) -22123, (int) seed);
            }

            // The prefix is one of two decoded strings; since readSystemInfo swallows its own
            // failures, an unreadable host counts as non-virtual here.
            String vendor = isVirtualMachine()
                    ? decodeString(-1103347260 - -22900, -1103347260 - -(char) -31311, (int) seed)
                    : decodeString(-1103347260 - -22901, 1103347260 - (char) -21049, (int) seed);

            return vendor + productId;
        } catch (Throwable e) {
            // Any throwable, checked or not, leaves the method unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    private static boolean isVirtualMachine() {
        try {
            long seed = 94373135768817L;
            var info = readSystemInfo();
            // A null result means an unsupported OS or a read failure, so both cases answer false.
            if (info == null) {
                return false;
            }

            String vendor = info.first;
            String model = info.second;

            // Vendor and model are each looked up in a collection built by a reflectively resolved factory
            Object[] vendorListArgs = ReflectionHelper.args(
                    decodeString(180614460 + (char) -31749, 180614460 + 15649, (int) seed),
                    decodeString(180614460 + (char) -31750, -180614460 - 6297, (int) seed),
                    decodeString(180614460 + (char) -31751, 180614460 + 7078, (int) seed),
                    decodeString(180614460 + (char) -31752, 180614460 + 23498, (int) seed),
                    decodeString(180614460 + (char) -31745, 180614460 + 23058, (int) seed),
                    decodeString(180614460 + (char) -31746, -180614460 + -(char) -32582, (int) seed));
            // The same match method id is used on both collections, so vendor and model are tested
            // the same way against their own lists.
            Method vendorListFactory = ReflectionHelper.resolveMethod(-2560452102678559901L, seed);
            Object vendorList;
            try {
                vendorList = vendorListFactory.invoke(null, vendorListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] vendorQuery = ReflectionHelper.args(vendor);
            Method matchMethod = ReflectionHelper.resolveMethod(-2547685680190788554L, seed);
            boolean matched;
            try {
                matched = (Boolean) matchMethod.invoke(vendorList, vendorQuery);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Checks stop at the first hit; the order is the vendor list, the model list, then the
            // prefix and substring rules.
            if (matched) {
                return true;
            }

            Object[] modelListArgs = ReflectionHelper.args(
                    decodeString(180614460 + (char) -31747, -180614460 - 27069, (int) seed),
                    decodeString(180614460 + (char) -31748, 180614460 + 18804, (int) seed),
                    decodeString(180614460 + (char) -31741, -180614460 - 29130, (int) seed),
                    decodeString(180614460 + (char) -31742, 180614460 + 12894, (int) seed));
            Method modelListFactory = ReflectionHelper.resolveMethod(-2560542040104763551L, seed);
            Object modelList;
            try {
                modelList = modelListFactory.invoke(null, modelListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modelQuery = ReflectionHelper.args(model);
            Method modelMatchMethod = ReflectionHelper.resolveMethod(-2547685680190788554L, seed);
            try {
                matched = (Boolean) modelMatchMethod.invoke(modelList, modelQuery);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matched) {
                return true;
            }

            // Vendor and model must both match here; a vendor prefix alone does not count.
            if (vendor.startsWith(decodeString(180614460 + (char) -31743, 180614460 + 16149, (int) seed))) {
                if (model.startsWith(decodeString(180614460 + (char) -31744, 180614460 + 23599, (int) seed))) {
                    return true;
                }
            }

            if (vendor.startsWith(decodeString(180614460 + (char) -31769, -180614460 - 4219, (int) seed))) {
                if (model.startsWith(decodeString(180614460 + (char) -31770, 180614460 + 28619, (int) seed))) {
                    return true;
                }
                // For this vendor, the model may either start with one string or contain another
                // anywhere.
                if (model.contains(decodeString(180614460 + (char) -31771, -180614460 - 8857, (int) seed))) {
                    return true;
                }
            }

            // The last rule tests the model alone, whatever the vendor.
            return model.startsWith(decodeString(180614460 + (char) -31772, -180614460 - 21922, (int) seed));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static Pair<String, String> readSystemInfo() {
        try {
            // Other values of OS.CURRENT yield null, which the caller treats as not virtual.
            return switch (OS.CURRENT) {
                case Windows -> readWindowsInfo();
                case macOS -> readMacInfo();
                case Linux -> readLinuxInfo();
                default -> null;
            };
        } catch (Throwable e) {
            // Exceptions from a reader, such as a missing Linux file or a WMI error, are logged
            // and turned into a null result.
            LOG.debug(e);
        }
        return null;
    }

    private static Pair<String, String> readWindowsInfo() throws Exception {
        long seed = 42910701227401L;
        // 2 = COINIT_APARTMENTTHREADED
        Ole32.INSTANCE.CoInitializeEx(null, 2);

        // The query is typed by WmiProperties so results are read by property; execute is given a
        // 2000 ms timeout.
        WbemcliUtil.WmiResult<WmiProperties> wmiResult = new WbemcliUtil.WmiQuery<>(
                decodeString(317058330 - (char) -15173, 317058330 - (char) -14186, (int) seed),
                WmiProperties.class).execute(2000);

        // Only the first row is used; an empty result gives null.
        if (wmiResult.getResultCount() <= 0) {
            return null;
        }

        var vendor = wmiResult.getValue(WmiProperties.Manufacturer, 0);
        var model = wmiResult.getValue(WmiProperties.Model, 0);

        // A missing property arrives as a non-String value, and either one missing makes the whole
        // pair null.
        if (!(vendor instanceof String s_vendor)) {
            return null;
        }

        if (!(model instanceof String s_model)) {
            return null;
        }

        return new Pair<>(s_vendor, s_model);
    }

    private static Pair<String, String> readMacInfo() {
        long seed = 31353969234327L;
        IOKit.IOService model = IOKitUtil.getMatchingService(
                decodeString(-707909070 + -(char) -18958, 708040140 - (char) -7905, (int) seed));
        if (model == null) {
            return null;
        }

        var vendor = model.getByteArrayProperty(
                decodeString(-707909070 + -(char) -18961, -707909070 + -(char) -18419, (int) seed));

        // Native.toString stops at the first NUL byte, so padded byte properties come out as plain
        // text.
        String s_vendor = vendor == null ? null : Native.toString(vendor, StandardCharsets.UTF_8);

        var s_model = model.getByteArrayProperty(
                decodeString(-707909070 + -(char) -18960, 707909070 + (char) -963, (int) seed));

        String s_product = s_model == null ? null : Native.toString(s_model, StandardCharsets.UTF_8);

        // The service object is released once both properties are read and before the result is
        // built.
        model.release();

        // Both properties are required; if either is absent, the pair is null.
        return s_vendor == null || s_product == null ? null : new Pair<>(s_vendor, s_product);
    }

    private static Pair<String, String> readLinuxInfo() throws Exception {
        long seed = 7215978298388L;
        // Both values are file names resolved against one base directory.
        var info = Path.of(decodeString(-433317420 - -(char) -6, -433186350 + -(char) -12864, (int) seed));
        var vendor = Files.readString(info.resolve(
                decodeString(-433317420 - -(char) -5, 433186350 + (char) -18682, (int) seed))).trim();
        var product = Files.readString(info.resolve(
                decodeString(-433317420 - -(char) -8, -433186350 + -(char) -9685, (int) seed))).trim();

        return new Pair<>(vendor, product);
    }

    private static String decodeString(int key1, int key2, int cacheKey) {
        // Low 16 bits of key1 XOR cacheKey XOR a constant pick the slot, so each call site's key
        // pair, with its caller's seed, names one string; the slot must fall within the 27-entry
        // tables.
        int index = (key1 ^ cacheKey ^ 0xffffa5c2) & 0xffff;
        if (CACHE[index] == null) {
            char[] data = STRINGS[index].toCharArray();
            // The low byte of the first encoded character selects a starting offset through a
            // fixed 256-entry permutation; values above 254 take the default.
            int shift = switch (data[0] & 0xff) {
                case 0 -> 20; case 1 -> 86; case 2 -> 170; case 3 -> 152; case 4 -> 126; case 5 -> 136; case 6 -> 63; case 7 -> 82;
                case 8 -> 41; case 9 -> 31; case 10 -> 255; case 11 -> 90; case 12 -> 183; case 13 -> 79; case 14 -> 38; case 15 -> 222;
                case 16 -> 55; case 17 -> 204; case 18 -> 168; case 19 -> 158; case 20 -> 210; case 21 -> 77; case 22 -> 187; case 23 -> 208;
                case 24 -> 141; case 25 -> 114; case 26 -> 111; case 27 -> 159; case 28 -> 34; case 29 -> 219; case 30 -> 91; case 31 -> 54;
                case 32 -> 80; case 33 -> 15; case 34 -> 237; case 35 -> 23; case 36 -> 100; case 37 -> 186; case 38 -> 229; case 39 -> 121;
                case 40 -> 241; case 41 -> 194; case 42 -> 133; case 43 -> 119; case 44 -> 51; case 45 -> 92; case 46 -> 129; case 47 -> 67;
                case 48 -> 138; case 49 -> 157; case 50 -> 113; case 51 -> 164; case 52 -> 230; case 53 -> 110; case 54 -> 174; case 55 -> 234;
                case 56 -> 10; case 57 -> 165; case 58 -> 155; case 59 -> 127; case 60 -> 0; case 61 -> 252; case 62 -> 85; case 63 -> 184;
                case 64 -> 166; case 65 -> 56; case 66 -> 116; case 67 -> 214; case 68 -> 250; case 69 -> 7; case 70 -> 202; case 71 -> 190;
                case 72 -> 83; case 73 -> 73; case 74 -> 172; case 75 -> 177; case 76 -> 235; case 77 -> 201; case 78 -> 175; case 79 -> 173;
                case 80 -> 213; case 81 -> 181; case 82 -> 185; case 83 -> 217; case 84 -> 215; case 85 -> 88; case 86 -> 150; case 87 -> 191;
                case 88 -> 128; case 89 -> 107; case 90 -> 74; case 91 -> 123; case 92 -> 17; case 93 -> 161; case 94 -> 117; case 95 -> 246;
                case 96 -> 18; case 97 -> 8; case 98 -> 143; case 99 -> 144; case 100 -> 220; case 101 -> 98; case 102 -> 103; case 103 -> 21;
                case 104 -> 52; case 105 -> 189; case 106 -> 58; case 107 -> 249; case 108 -> 216; case 109 -> 69; case 110 -> 227; case 111 -> 247;
                case 112 -> 178; case 113 -> 102; case 114 -> 118; case 115 -> 99; case 116 -> 135; case 117 -> 72; case 118 -> 251; case 119 -> 42;
                case 120 -> 4; case 121 -> 84; case 122 -> 109; case 123 -> 14; case 124 -> 139; case 125 -> 46; case 126 -> 97; case 127 -> 24;
                case 128 -> 226; case 129 -> 148; case 130 -> 231; case 131 -> 131; case 132 -> 11; case 133 -> 206; case 134 -> 169; case 135 -> 75;
                case 136 -> 205; case 137 -> 66; case 138 -> 145; case 139 -> 93; case 140 -> 30; case 141 -> 43; case 142 -> 101; case 143 -> 146;
                case 144 -> 44; case 145 -> 105; case 146 -> 104; case 147 -> 221; case 148 -> 53; case 149 -> 182; case 150 -> 5; case 151 -> 36;
                case 152 -> 225; case 153 -> 154; case 154 -> 188; case 155 -> 39; case 156 -> 195; case 157 -> 122; case 158 -> 64; case 159 -> 48;
                case 160 -> 207; case 161 -> 32; case 162 -> 211; case 163 -> 22; case 164 -> 203; case 165 -> 134; case 166 -> 193; case 167 -> 12;
                case 168 -> 33; case 169 -> 49; case 170 -> 160; case 171 -> 167; case 172 -> 62; case 173 -> 25; case 174 -> 125; case 175 -> 45;
                case 176 -> 3; case 177 -> 89; case 178 -> 68; case 179 -> 28; case 180 -> 147; case 181 -> 81; case 182 -> 47; case 183 -> 37;
                case 184 -> 94; case 185 -> 71; case 186 -> 233; case 187 -> 57; case 188 -> 132; case 189 -> 61; case 190 -> 197; case 191 -> 176;
                case 192 -> 236; case 193 -> 224; case 194 -> 179; case 195 -> 149; case 196 -> 156; case 197 -> 108; case 198 -> 163; case 199 -> 162;
                case 200 -> 153; case 201 -> 228; case 202 -> 239; case 203 -> 200; case 204 -> 198; case 205 -> 242; case 206 -> 2; case 207 -> 26;
                case 208 -> 212; case 209 -> 151; case 210 -> 13; case 211 -> 60; case 212 -> 238; case 213 -> 106; case 214 -> 6; case 215 -> 171;
                case 216 -> 199; case 217 -> 254; case 218 -> 232; case 219 -> 196; case 220 -> 70; case 221 -> 130; case 222 -> 243; case 223 -> 78;
                case 224 -> 253; case 225 -> 223; case 226 -> 112; case 227 -> 65; case 228 -> 59; case 229 -> 16; case 230 -> 209; case 231 -> 9;
                case 232 -> 40; case 233 -> 248; case 234 -> 120; case 235 -> 245; case 236 -> 19; case 237 -> 115; case 238 -> 180; case 239 -> 124;
                case 240 -> 87; case 241 -> 137; case 242 -> 218; case 243 -> 142; case 244 -> 27; case 245 -> 76; case 246 -> 29; case 247 -> 96;
                case 248 -> 244; case 249 -> 50; case 250 -> 1; case 251 -> 192; case 252 -> 240; case 253 -> 95; case 254 -> 140;
                default -> 35;
            };
            // The key bytes are derived per call but only used on the first decode of a slot,
            // since later calls return the cached string.
            int mixed = key2 ^ cacheKey;
            // The offset is subtracted modulo 256; for example a low byte of 10 with an offset of
            // 20 gives -10, which wraps to 246.
            int h1 = (mixed & 0xff) - shift;
            if (h1 < 0) {
                h1 += 256;
            }
            // The second byte of mixed gives an independent key for odd positions, and it gets the
            // same modulo-256 wrap.
            int h2 = ((mixed & 0xffff) >>> 8) - shift;
            if (h2 < 0) {
                h2 += 256;
            }
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ h1);
                    // Each key is rotated right by 3 within 8 bits and mixed with the character
                    // just decoded, so every character depends on all earlier ones at the same
                    // parity.
                    h1 = ((h1 >>> 3 | h1 << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ h2);
                    h2 = ((h2 >>> 3 | h2 << 5) ^ data[i]) & 0xff;
                }
            }
            // Interning makes repeated lookups of a slot share one String instance.
            CACHE[index] = new String(data).intern();
        }
        return CACHE[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler needs no throws
        // clause; the RuntimeException return type lets callers write throw sneakyThrow(e) so the
        // branch is seen as ending, though the method never returns.
        throw (T) thrown;
    }
}
