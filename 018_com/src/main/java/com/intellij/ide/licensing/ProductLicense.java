package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.licensing.AssetException;
import com.intellij.support.base.LicenseBase;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;

public final class ProductLicense extends LicenseBase implements ElementNode {
    private final @NotNull String key;
    private final @NotNull String email;
    private final @NotNull Date startDate;
    private final @NotNull Date endDate;
    private final StringTable state;

    // Per-position masks used while unpacking the encrypted string table
    private static final int[] CHAR_MASKS = {107, 58, 25, 19, 98, 67, 14};

    // Substitution table selected by the first character of an encrypted string
    private static final int[] KEY_OFFSETS = {
            166, 6, 217, 63, 223, 32, 252, 179, 33, 226,
            160, 46, 76, 24, 157, 147, 133, 134, 181, 182,
            69, 57, 174, 109, 5, 36, 1, 124, 38, 128,
            18, 47, 19, 189, 130, 122, 224, 9, 95, 116,
            203, 193, 77, 186, 90, 27, 48, 104, 206, 239,
            40, 156, 175, 231, 98, 161, 135, 94, 123, 187,
            84, 54, 81, 251, 255, 191, 233, 230, 10, 34,
            125, 85, 211, 83, 249, 91, 246, 149, 100, 141,
            247, 88, 45, 126, 218, 190, 52, 111, 145, 132,
            172, 243, 221, 152, 28, 61, 201, 150, 219, 50,
            225, 14, 117, 106, 170, 87, 3, 68, 154, 102,
            250, 209, 108, 110, 151, 184, 171, 62, 23, 58,
            165, 183, 93, 248, 70, 107, 79, 78, 56, 237,
            99, 97, 12, 49, 74, 253, 72, 0, 42, 29,
            121, 195, 178, 115, 138, 25, 227, 75, 53, 210,
            89, 155, 86, 114, 188, 129, 60, 17, 64, 26,
            192, 148, 13, 177, 80, 16, 103, 234, 7, 15,
            82, 238, 113, 169, 73, 55, 65, 202, 176, 229,
            35, 20, 199, 120, 205, 44, 43, 222, 31, 207,
            185, 232, 215, 241, 144, 2, 254, 8, 105, 244,
            153, 119, 30, 159, 139, 208, 66, 41, 39, 158,
            140, 22, 71, 11, 245, 146, 143, 136, 118, 168,
            196, 214, 162, 51, 242, 235, 180, 101, 194, 137,
            163, 228, 200, 204, 96, 92, 236, 240, 216, 67,
            59, 37, 167, 4, 197, 198, 127, 213, 173, 212,
            131, 220, 21, 112, 164, 142
    };

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        String[] table = new String[14];
        int count = 0;
        count = unpack(table, count, "", '\u0006', 72);
        unpack(table, count, "", '\u0015', 36);
        encryptedStrings = table;
        decryptedStrings = new String[14];
    }

    public ProductLicense(@NotNull String key, @NotNull String email, @NotNull Date endDate, Date startDate, long token) throws AssetException {
        super();
        try {
            long tableSeed = token ^ 0x6c636f7a1656L;
            long checkSeed = token ^ 0x1dfde23294b9L;
            long errorKey = token ^ 0x1bb84a0b9438L;
            int errorHigh = (int) (errorKey >>> 32);
            int errorMid = (int) (errorKey << 32 >>> 48);
            int errorLow = (int) (errorKey << 48 >>> 48);
            long parseKey = token ^ 0x62ef5787fb20L;
            int parseHigh = (int) (parseKey >>> 32);
            int parseMid = (int) (parseKey << 32 >>> 48);
            int parseLow = (int) (parseKey << 48 >>> 48);
            long checksumSeed = token ^ 0x6c4e25970070L;
            long signatureSeed = token ^ 0x3b9a556611fbL;
            long verifySeed = token ^ 0x712d92cb4027L;
            boolean primary = FeatureFlags.isPrimaryEnabled();

            this.key = key;
            this.email = email;
            this.endDate = endDate;
            this.startDate = startDate;

            Object[] seedArgs = CodeWithMeReflection.emptyArgs();
            long randomSeed = (Long) invoke(CodeWithMeReflection.method(-2379892907271822183L, token), null, seedArgs);
            Random random = new Random(randomSeed);
            Object[] flagArgs = CodeWithMeReflection.emptyArgs();
            boolean checkEarly = (Boolean) invoke(CodeWithMeReflection.method(-2530492964862209248L, token), random, flagArgs);

            // The transformed-key check runs either here or after the signature check, picked at random
            if (token < 0L || primary) {
                if (checkEarly) {
                    throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                }
            } else if (checkEarly && matchesTransformedKey(key, tableSeed, checkSeed, token)) {
                throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
            }

            StringTable table = new StringTable(key, tableSeed);
            Object[] formatArgs = CodeWithMeReflection.args(checkSeed, new FormatVisitor());
            Object parsed = invoke(CodeWithMeReflection.method(-2387081519538540229L, token), table, formatArgs);
            if (!primary) {
                if (parsed != Boolean.TRUE) {
                    throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                }
                Object[] dateArgs = CodeWithMeReflection.args(checkSeed, new ReleaseDateMapper());
                parsed = invoke(CodeWithMeReflection.method(-2387081519538540229L, token), table, dateArgs);
            }

            Object[] parseArgs = CodeWithMeReflection.args(String.valueOf(parsed), parseHigh, parseMid, (char) parseLow);
            Object parsedValue = invoke(CodeWithMeReflection.method(-2530915773858838109L, token), null, parseArgs);
            Object[] checksumArgs = CodeWithMeReflection.args(checksumSeed, parsedValue);
            char checksum = (Character) invoke(CodeWithMeReflection.method(-2530821051226058000L, token), null, checksumArgs);

            int marker = "".charAt(0);
            boolean lateCheck;
            if (token < 0L) {
                lateCheck = true;
            } else {
                if (!primary) {
                    if (marker != checksum) {
                        int repeatedMarker = "".charAt(0);
                        if (repeatedMarker != checksum) {
                            throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                        }
                        Object[] legacyArgs = CodeWithMeReflection.args(checkSeed, new LegacyFormatVisitor());
                        Object legacyResult = invoke(CodeWithMeReflection.method(-2387081519538540229L, token), table, legacyArgs);
                        if (!Boolean.TRUE.equals(legacyResult)) {
                            throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                        }
                        Object[] signatureArgs = CodeWithMeReflection.args(checkSeed, new SignatureVisitor());
                        Object signedValue = invoke(CodeWithMeReflection.method(-2387081519538540229L, token), table, signatureArgs);
                        String signed = String.valueOf(signedValue);
                        if (!signed.startsWith(decryptString(1478862810 + (char) -26510, -1478862810 + -(char) -30414, (int) token))) {
                            throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                        }
                        int separator = signed.indexOf(58,
                                decryptString(1478862810 + (char) -26509, -1478862810 + -(char) -30490, (int) token).length());
                        if (separator <= decryptString(1478862810 + (char) -26509, -1478862810 + -(char) -30490, (int) token).length()) {
                            throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                        }
                        Object[] decoderArgs = CodeWithMeReflection.emptyArgs();
                        Object decoder = invoke(CodeWithMeReflection.method(-2530802874808217566L, token), null, decoderArgs);
                        Object[] decodeArgs = CodeWithMeReflection.args(signed.substring(decryptString(1478862810
                                + (char) -26509, -1478862810 + -(char) -30490, (int) token)
                                .length(), separator).getBytes(StandardCharsets.UTF_8));
                        byte[] payload = (byte[]) invoke(CodeWithMeReflection.method(-2392890648445257804L, token), decoder, decodeArgs);
                        SignatureCheck signatureCheck = new SignatureCheck(this, signatureSeed, payload);
                        Object[] textArgs = CodeWithMeReflection.emptyArgs();
                        String text = (String) invoke(CodeWithMeReflection.method(-2530135844044830524L, token), null, textArgs);
                        Object[] verifyArgs = CodeWithMeReflection.args(verifySeed, signatureCheck,
                                text.getBytes(StandardCharsets.UTF_8));
                        boolean verified = (Boolean) invoke(CodeWithMeReflection.method(-2530104229636905164L, token), null, verifyArgs);
                        if (token > 0L) {
                            if (!verified) {
                                throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                            }
                        } else if (verified) {
                            throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
                        }
                    }
                    marker = checkEarly ? 1 : 0;
                }
                lateCheck = token > 0L;
            }

            boolean rejected;
            if (lateCheck && !primary) {
                rejected = marker == 0 && matchesTransformedKey(key, tableSeed, checkSeed, token);
            } else {
                rejected = marker != 0;
            }
            if (rejected) {
                throw new AssetException(errorHigh, "", errorMid, (char) errorLow);
            }
            this.state = table;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Applies a reflectively obtained Function to the key and runs the format check on the result
    private static boolean matchesTransformedKey(String key, long tableSeed, long checkSeed, long token) throws Throwable {
        Object[] factoryArgs = CodeWithMeReflection.args(null, new Class[]{},
                CodeWithMeReflection.field(-2531008803532608017L, token).get(null));
        Object factoryResult = invoke(CodeWithMeReflection.method(-2488521035059383947L, token), null, factoryArgs);
        Function transformer = Function.class.cast(factoryResult);
        Object[] applyArgs = CodeWithMeReflection.args(key);
        Object transformed = invoke(CodeWithMeReflection.method(-2443637229902864213L, token), transformer, applyArgs);
        StringTable transformedTable = new StringTable(transformed, tableSeed);
        Object[] formatArgs = CodeWithMeReflection.args(checkSeed, new FormatVisitor());
        Object result = invoke(CodeWithMeReflection.method(-2387081519538540229L, token), transformedTable, formatArgs);
        return Boolean.TRUE.equals(result);
    }

    @Override
    public @NotNull String getKey(int tokenHigh, int tokenMid, char tokenLow) {
        try {
            long token = (long) tokenHigh << 32 | (long) tokenMid << 48 >>> 32 | (long) tokenLow << 48 >>> 48;
            return (String) CodeWithMeReflection.field(-9059760561321593336L, token).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public @NotNull StringTable getState(int tokenHigh, int tokenMid, char tokenLow) {
        try {
            long token = (long) tokenHigh << 32 | (long) tokenMid << 48 >>> 32 | (long) tokenLow << 48 >>> 48;
            return (StringTable) CodeWithMeReflection.field(8176482317643992918L, token).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public @NotNull String getEmail(long token) {
        try {
            return (String) CodeWithMeReflection.field(2122262936603975261L, token).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public @NotNull Date getStartDate(int tokenHigh, int tokenMid, char tokenLow) {
        try {
            long token = (long) tokenHigh << 32 | (long) tokenMid << 48 >>> 32 | (long) tokenLow << 48 >>> 48;
            return (Date) CodeWithMeReflection.field(-3463554180261739011L, token).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isLicensed(long token) {
        try {
            long derived = token ^ 0x5599ab4819f3L;
            Object[] arguments = CodeWithMeReflection.args(true, (int) (derived >>> 32), (int) (derived << 32 >>> 48),
                    (char) (int) (derived << 48 >>> 48));
            return (Boolean) invoke(CodeWithMeReflection.method(-351621865200110575L, token), this, arguments);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean validate(boolean strictCheck, int tokenHigh, int tokenMid, char tokenLow) {
        try {
            long token = (long) tokenHigh << 32 | (long) tokenMid << 48 >>> 32 | (long) tokenLow << 48 >>> 48;
            long textSeed = token ^ 0x1cc10e5dff9eL;
            long requestSeed = token ^ 0x34f64a471b47L;
            long validateSeed = token ^ 0x7659e7e7aab9L;
            boolean primary = FeatureFlags.isPrimaryEnabled();
            Object stateValue = CodeWithMeReflection.field(-2097552001813947187L, token).get(this);
            Object[] textArgs = CodeWithMeReflection.args(textSeed);
            String text = (String) invoke(CodeWithMeReflection.method(-2098021415925959708L, token), this, textArgs);
            Object[] validateArgs = CodeWithMeReflection.args(validateSeed,
                    new ValidationRequest(text, requestSeed,
                            (Date) CodeWithMeReflection.field(-2097688027531564816L, token).get(this),
                            (Date) CodeWithMeReflection.field(-2098088264585845191L, token).get(this), strictCheck));
            Object result = invoke(CodeWithMeReflection.method(-2243063483525214405L, token), stateValue, validateArgs);
            boolean accepted = Boolean.TRUE.equals(result);
            if (!primary) {
                accepted = !accepted;
            }
            return accepted;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Date computeEndDate(long token) {
        try {
            long textSeed = token ^ 0x4866a1172983L;
            long requestSeed = token ^ 0x179d0f16cd82L;
            long computeSeed = token ^ 0x22fe48ad7ca4L;
            Object stateValue = CodeWithMeReflection.field(3818677786746456784L, token).get(this);
            Object[] textArgs = CodeWithMeReflection.args(textSeed);
            String text = (String) invoke(CodeWithMeReflection.method(3818771030438635001L, token), this, textArgs);
            Object[] computeArgs = CodeWithMeReflection.args(computeSeed, new EndDateRequest(requestSeed, text));
            Object result = invoke(CodeWithMeReflection.method(3945818490738219302L, token), stateValue, computeArgs);
            return (Date) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String buildKey(long token) {
        try {
            Object[] arguments = CodeWithMeReflection.args(token ^ 0x1d03fe812f5L);
            return (String) invoke(CodeWithMeReflection.method(-6727688949697289406L, token), this, arguments);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private char computeChecksum(long token) {
        try {
            long stateKey = token ^ 0x6ffb35b88e2aL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long mapSeed = token ^ 0x556b54c9b708L;
            long parseKey = token ^ 0x2a79e17cd891L;
            int parseHigh = (int) (parseKey >>> 32);
            int parseMid = (int) (parseKey << 32 >>> 48);
            int parseLow = (int) (parseKey << 48 >>> 48);
            long checksumSeed = token ^ 0x14f5ac973011L;
            Object[] stateArgs = CodeWithMeReflection.args(stateHigh, stateMid, (char) stateLow);
            Object stateValue = invoke(CodeWithMeReflection.method(-65535667868306588L, token), this, stateArgs);
            Object[] mapArgs = CodeWithMeReflection.args(mapSeed, new ReleaseDateMapper());
            Object mapped = invoke(CodeWithMeReflection.method(-185163702671355254L, token), stateValue, mapArgs);
            Object[] parseArgs = CodeWithMeReflection.args(String.valueOf(mapped), parseHigh, parseMid, (char) parseLow);
            Object parsed = invoke(CodeWithMeReflection.method(-49212946990159342L, token), null, parseArgs);
            Object[] checksumArgs = CodeWithMeReflection.args(checksumSeed, parsed);
            return (Character) invoke(CodeWithMeReflection.method(-48418710567074102L, token), null, checksumArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isValid(long token) {
        try {
            long checksumToken = token ^ 0x7b7dd51fa05bL;
            int flag = FeatureFlags.isPrimaryEnabled() ? 1 : 0;
            Object[] arguments = CodeWithMeReflection.args(checksumToken);
            char checksum = (Character) invoke(CodeWithMeReflection.method(6847273541226526671L, token), this, arguments);
            int expected = flag;
            if (token > 0L) {
                if (expected != 0) {
                    return (checksum & 1) != 0;
                }
                expected = 69;
            }
            checksum = checksum == expected ? '\u0001' : '\0';
            return (checksum & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isEnabled(long token) {
        try {
            long checksumToken = token ^ 0x10bf13ccbccdL;
            int flag = FeatureFlags.isSecondaryEnabled() ? 1 : 0;
            Object[] arguments = CodeWithMeReflection.args(checksumToken);
            char checksum = (Character) invoke(CodeWithMeReflection.method(4868405229490531161L, token), this, arguments);
            int expected = flag;
            if (token > 0L) {
                if (expected == 0) {
                    return (checksum & 1) != 0;
                }
                expected = 70;
            }
            checksum = checksum == expected ? '\u0001' : '\0';
            return (checksum & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isActive(long token) {
        try {
            long contextSeed = token ^ 0xfb61724b82aL;
            Object stateValue = CodeWithMeReflection.field(-1121248428786233762L, token).get(this);
            Object[] arguments = CodeWithMeReflection.args(contextSeed, new ProjectContext());
            Object result = invoke(CodeWithMeReflection.method(-987290752233546328L, token), stateValue, arguments);
            return Boolean.TRUE.equals(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isExpired(int tokenHigh, int tokenMid, char tokenLow) {
        try {
            long token = (long) tokenHigh << 32 | (long) tokenMid << 48 >>> 32 | (long) tokenLow << 48 >>> 48;
            long checksumToken = token ^ 0x1efcc45033c6L;
            int flag = FeatureFlags.isPrimaryEnabled() ? 1 : 0;
            Object[] arguments = CodeWithMeReflection.args(checksumToken);
            char checksum = (Character) invoke(CodeWithMeReflection.method(-3703363515743771566L, token), this, arguments);
            int expected = flag;
            if (tokenLow >= '\0') {
                if (expected != 0) {
                    return (checksum & 1) != 0;
                }
                expected = 80;
            }
            checksum = checksum == expected ? '\u0001' : '\0';
            return (checksum & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isTrial(long token) {
        try {
            long checksumToken = token ^ 0x57b0a28cad6cL;
            int flag = FeatureFlags.isPrimaryEnabled() ? 1 : 0;
            Object[] arguments = CodeWithMeReflection.args(checksumToken);
            char checksum = (Character) invoke(CodeWithMeReflection.method(5922598327050828536L, token), this, arguments);
            int expected = flag;
            if (token >= 0L) {
                if (expected != 0) {
                    return (checksum & 1) != 0;
                }
                expected = 76;
            }
            checksum = checksum == expected ? '\u0001' : '\0';
            return (checksum & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isPerpetual(long token) {
        try {
            long checksumToken = token ^ 0x7d31afd4b56aL;
            int flag = FeatureFlags.isSecondaryEnabled() ? 1 : 0;
            Object[] arguments = CodeWithMeReflection.args(checksumToken);
            char checksum = (Character) invoke(CodeWithMeReflection.method(5347850068457677566L, token), this, arguments);
            int expected = flag;
            if (token >= 0L) {
                if (expected == 0) {
                    return (checksum & 1) != 0;
                }
                expected = 79;
            }
            checksum = checksum == expected ? '\u0001' : '\0';
            return (checksum & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getFlags(int tokenHigh, int tokenMid, char tokenLow) {
        return 0;
    }

    @Override
    public Date resolveStartDate(long token) {
        try {
            long mapSeed = token ^ 0x4bfc52e74a6cL;
            long parseKey = token ^ 0x6554f29b0076L;
            int parseHigh = (int) (parseKey >>> 32);
            int parseMid = (int) (parseKey << 32 >>> 48);
            int parseLow = (int) (parseKey << 48 >>> 48);
            boolean secondary = FeatureFlags.isSecondaryEnabled();
            Object stateValue = CodeWithMeReflection.field(159528369253825560L, token).get(this);
            Object[] mapArgs = CodeWithMeReflection.args(mapSeed, new ReleaseDateMapper());
            Object mapped = invoke(CodeWithMeReflection.method(2871928311558126L, token), stateValue, mapArgs);
            Object[] parseArgs = CodeWithMeReflection.args(parseHigh, parseMid, String.valueOf(mapped), (char) parseLow);
            Date date = (Date) invoke(CodeWithMeReflection.method(159763175340432098L, token), null, parseArgs);
            if (!secondary) {
                return date;
            }
            return date != null ? date : new Date();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Invokes a reflectively resolved method and unwraps the exception it throws
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Unpacks a blob of length-prefixed, XOR-masked strings into the table
    private static int unpack(String[] table, int count, String blob, int firstLength, int key) {
        int length = firstLength;
        int position = -1;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ CHAR_MASKS[index % 7]));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += length;
            if (position >= blob.length()) {
                return count;
            }
            length = blob.charAt(position);
        }
    }

    // Lazily decrypts and caches an entry of the encrypted string table
    private static String decryptString(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffff9fe9) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int offset = KEY_OFFSETS[chars[0] & 0xff];
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
