package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import com.intellij.common.base.BaseModel;
import com.intellij.ide.license.LicenseException;

public final class LicenseInfo
extends BaseModel
implements ProductDescriptor {
    @NotNull
    private final String productCode;
    @NotNull
    private final String licensee;
    @NotNull
    private final Date expiryDate;
    @NotNull
    private final Date issueDate;
    private final ProductCodeHolder status;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    // Builds the encoded string table; entries are decoded lazily by decodeString.
    static {
        String[] strings = new String[14];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int key = 80;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                char[] chars = chunk.toCharArray();
                int position = 0;
                int remaining = chars.length;
                char[] buffer = chars;
                int salt = key;
                int decoding;
                if (chars.length <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (remaining <= position) {
                            String decoded = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    strings[index++] = decoded;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    ENCODED_STRINGS = strings;
                                    DECODED_STRINGS = new String[14];
                                    break outer;
                                default:
                                    strings[index++] = decoded;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            key = 12;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mask = salt;
                    int target = position;
                    while (true) {
                        char current = buffer[target];
                        int step;
                        switch (position % 7) {
                            case 0:
                                step = 15;
                                break;
                            case 1:
                                step = 24;
                                break;
                            case 2:
                                step = 52;
                                break;
                            case 3:
                                step = 77;
                                break;
                            case 4:
                                step = 1;
                                break;
                            case 5:
                                step = 51;
                                break;
                            default:
                                step = 23;
                                break;
                        }
                        buffer[target] = (char) (current ^ (mask ^ step));
                        position++;
                        if (salt != 0) {
                            decoding = 1;
                            break;
                        }
                        mask = salt;
                        target = salt;
                    }
                }
            }
        }
    }

    public LicenseInfo(@NotNull String productCode, @NotNull String licensee, @NotNull long l, @NotNull Date issueDate, Date expiryDate) throws LicenseException {
        long holderKey = l ^ 0x1153df8b141eL;
        int holderKeyHigh = (int) (holderKey >>> 48);
        int holderKeyMid = (int) (holderKey << 16 >>> 48);
        int holderKeyLow = (int) (holderKey << 32 >>> 32);
        long probeKey = l ^ 0x11e5dcec8b28L;
        long errorKey = l ^ 0x2048f0cd5094L;
        long convertKey = l ^ 0x2a4c5a714143L;
        int convertKeyHigh = (int) (convertKey >>> 48);
        int convertKeyMid = (int) (convertKey << 16 >>> 48);
        int convertKeyLow = (int) (convertKey << 32 >>> 32);
        long charKey = l ^ 0x76660e1a89c7L;
        long payloadKey = l ^ 0x5304b2a4757bL;
        long verifyKey = l ^ 0x5932cbe150bfL;
        boolean primary = ControlFlags.primary();
        if (productCode == null) {
            reportNull(0);
        }
        if (licensee == null) {
            reportNull(1);
        }
        if (issueDate == null) {
            reportNull(2);
        }
        super();
        try {
            this.productCode = productCode;
            this.licensee = licensee;
            this.issueDate = issueDate;
            this.expiryDate = expiryDate;
            Object[] seedArgs = MemberLookup.noArgs();
            Method seedMethod = MemberLookup.method(3787574733305455452L, l);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] randomArgs = MemberLookup.noArgs();
            Method randomMethod = MemberLookup.method(3903600892967258214L, l);
            int randomFlag;
            try {
                randomFlag = ((Boolean) randomMethod.invoke(random, randomArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int rejected = randomFlag;
            if (l <= 0L || !primary || rejected != 0) {
                if (l > 0L && primary) {
                    Boolean expected = Boolean.TRUE;
                    Class functionType = Function.class;
                    Object[] factoryArgs = MemberLookup.args(null, new Class[]{Function.class},
                            MemberLookup.field(3903551144932037362L, l).get(null));
                    Method factoryMethod = MemberLookup.method(3905623485177871318L, l);
                    Object created;
                    try {
                        created = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionType.cast(created);
                    Object[] applyArgs = MemberLookup.args(productCode);
                    Method applyMethod = MemberLookup.method(3747647155545772885L, l);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ProductCodeHolder mappedHolder = new ProductCodeHolder((char) holderKeyHigh, (short) holderKeyMid, mapped, holderKeyLow);
                    Object[] probeArgs = MemberLookup.args(probeKey, new StateProbe());
                    Method probeMethod = MemberLookup.method(3809691724828925960L, l);
                    Object probeResult;
                    try {
                        probeResult = probeMethod.invoke(mappedHolder, probeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    rejected = expected.equals(probeResult) ? 1 : 0;
                }
                if (rejected != 0) {
                    throw new LicenseException("", errorKey);
                }
            }
            ProductCodeHolder holder = new ProductCodeHolder((char) holderKeyHigh, (short) holderKeyMid, productCode, holderKeyLow);
            Object state;
            Object[] stateArgs = MemberLookup.args(probeKey, new StateProbe());
            Method stateMethod = MemberLookup.method(3809691724828925960L, l);
            try {
                state = stateMethod.invoke(holder, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (primary) {
                if (state != Boolean.TRUE) {
                    throw new LicenseException("", errorKey);
                }
                Object[] identityArgs = MemberLookup.args(probeKey, new IdentityProbe());
                Method identityMethod = MemberLookup.method(3809691724828925960L, l);
                try {
                    state = identityMethod.invoke(holder, identityArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] convertArgs = MemberLookup.args((char) convertKeyHigh, String.valueOf(state), (short) convertKeyMid, convertKeyLow);
            Method convertMethod = MemberLookup.method(3903774274331376846L, l);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = MemberLookup.args(converted, charKey);
            Method charMethod = MemberLookup.method(3903668486800556702L, l);
            char expectedChar;
            try {
                expectedChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accepted: {
                int check;
                finalCheck: {
                    boolean gate;
                    probeStage: {
                        skipGate: {
                            reset: {
                                check = "".charAt(0);
                                gate = primary;
                                if (l < 0L) {
                                    break probeStage;
                                }
                                if (!gate) {
                                    break skipGate;
                                }
                                if (check == expectedChar) {
                                    break reset;
                                }
                                rejectedPayload: {
                                    Object payload;
                                    fetched: {
                                        int nested;
                                        flagged: {
                                            nested = "".charAt(0);
                                            if (l < 0L || !primary) {
                                                break flagged;
                                            }
                                            if (nested != expectedChar) {
                                                break rejectedPayload;
                                            }
                                            payload = Boolean.TRUE;
                                            if (!primary) {
                                                break fetched;
                                            }
                                            Object[] flagArgs = MemberLookup.args(probeKey, new FlagProbe());
                                            Method flagMethod = MemberLookup.method(3809691724828925960L, l);
                                            Object flagResult;
                                            try {
                                                flagResult = flagMethod.invoke(holder, flagArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            nested = ((Boolean) payload).equals(flagResult) ? 1 : 0;
                                        }
                                        if (nested == 0) {
                                            break rejectedPayload;
                                        }
                                        Object[] payloadArgs = MemberLookup.args(probeKey, new PayloadProbe());
                                        Method payloadMethod = MemberLookup.method(3809691724828925960L, l);
                                        try {
                                            payload = payloadMethod.invoke(holder, payloadArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    String text = String.valueOf(payload);
                                    int end;
                                    prefixChecked: {
                                        end = text.startsWith(decodeString(1844154900 - (char) -15544,
                                                -1844154900 - -(char) -2835, (int) l)) ? 1 : 0;
                                        if (!primary) {
                                            break prefixChecked;
                                        }
                                        if (end == 0) {
                                            throw new LicenseException("", errorKey);
                                        }
                                        end = text.indexOf(58,
                                                decodeString(1844154900 - (char) -15545,
                                                1844154900 - (char) -28027, (int) l).length());
                                    }
                                    if (end <= decodeString(1844154900 - (char) -15545,
                                            1844154900 - (char) -28027, (int) l).length()) {
                                        throw new LicenseException("", errorKey);
                                    }
                                    Object[] decoderArgs = MemberLookup.noArgs();
                                    Method decoderMethod = MemberLookup.method(3903869545499959468L, l);
                                    Object decoder;
                                    try {
                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] decodeArgs = MemberLookup.args(text.substring(decodeString(1844154900 - (char) -15545,
                                            1844154900 - (char) -28027, (int) l).length(), end)
                                            .getBytes(StandardCharsets.UTF_8));
                                    Method decodeMethod = MemberLookup.method(3752151762687108058L, l);
                                    byte[] decodedBytes;
                                    try {
                                        decodedBytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    PayloadData data = new PayloadData(this, payloadKey, decodedBytes);
                                    Object[] suffixArgs = MemberLookup.noArgs();
                                    Method suffixMethod = MemberLookup.method(3903781252499514360L, l);
                                    String suffix;
                                    try {
                                        suffix = (String) suffixMethod.invoke(null, suffixArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] verifyArgs = MemberLookup.args(verifyKey, data, suffix.getBytes(StandardCharsets.UTF_8));
                                    Method verifyMethod = MemberLookup.method(3904037629975745551L, l);
                                    boolean verified;
                                    try {
                                        verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (l > 0L) {
                                        if (!verified) {
                                            throw new LicenseException("", errorKey);
                                        }
                                        verified = primary;
                                    }
                                    if (verified) {
                                        break reset;
                                    }
                                }
                                throw new LicenseException("", errorKey);
                            }
                            check = randomFlag;
                        }
                        if (l < 0L) {
                            break finalCheck;
                        }
                        gate = primary;
                    }
                    if (!gate) {
                        break finalCheck;
                    }
                    if (check != 0) {
                        break accepted;
                    }
                    Boolean expected = Boolean.TRUE;
                    Class functionType = Function.class;
                    Object[] factoryArgs = MemberLookup.args(null, new Class[]{Function.class},
                            MemberLookup.field(3903551144932037362L, l).get(null));
                    Method factoryMethod = MemberLookup.method(3905623485177871318L, l);
                    Object created;
                    try {
                        created = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionType.cast(created);
                    Object[] applyArgs = MemberLookup.args(productCode);
                    Method applyMethod = MemberLookup.method(3747647155545772885L, l);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ProductCodeHolder mappedHolder = new ProductCodeHolder((char) holderKeyHigh, (short) holderKeyMid, mapped, holderKeyLow);
                    Object[] probeArgs = MemberLookup.args(probeKey, new StateProbe());
                    Method probeMethod = MemberLookup.method(3809691724828925960L, l);
                    Object probeResult;
                    try {
                        probeResult = probeMethod.invoke(mappedHolder, probeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    check = expected.equals(probeResult) ? 1 : 0;
                }
                if (check != 0) {
                    throw new LicenseException("", errorKey);
                }
            }
            this.status = holder;
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    @NotNull
    public String getProductCode(long l) {
        try {
            try {
                String string = (String) MemberLookup.field(-5670265693350772081L, l).get(this);
                if (l >= 0L && string == null) {
                    Object[] objectArray = MemberLookup.args(3);
                    Method method = MemberLookup.method(-5670047485558559409L, l);
                    try {
                        method.invoke(null, objectArray);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return string;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    @NotNull
    public ProductCodeHolder getTokenHolder(char c, short s, int i) {
        try {
            long l = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            try {
                ProductCodeHolder productCodeHolder = (ProductCodeHolder) MemberLookup.field(7841567887010639965L, l).get(this);
                if (productCodeHolder == null) {
                    Object[] objectArray = MemberLookup.args(4);
                    Method method = MemberLookup.method(7840963207248851152L, l);
                    try {
                        method.invoke(null, objectArray);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return productCodeHolder;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    @NotNull
    public String getLicensee(long l) {
        try {
            try {
                String string = (String) MemberLookup.field(-5279910431174702946L, l).get(this);
                if (l > 0L && string == null) {
                    Object[] objectArray = MemberLookup.args(5);
                    Method method = MemberLookup.method(-5280010136133276999L, l);
                    try {
                        method.invoke(null, objectArray);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return string;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    @NotNull
    public Date getIssueDate(char c, short s, int i) {
        try {
            long l = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            try {
                Date date = (Date) MemberLookup.field(3371066500241633932L, l).get(this);
                if (date == null) {
                    Object[] objectArray = MemberLookup.args(6);
                    Method method = MemberLookup.method(3371494477950546633L, l);
                    try {
                        method.invoke(null, objectArray);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean isEvaluated(long l) {
        try {
            Object[] objectArray = MemberLookup.args(l ^ 0x2AA0D90609FBL, true);
            Method method = MemberLookup.method(2373190230261549619L, l);
            try {
                return (Boolean) method.invoke(this, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean verifyOrThrow(long l, boolean flag) {
        try {
            long nameKey = l ^ 0x46C6D5149FAAL;
            long recordKey = l ^ 0x1F340B90FDB9L;
            long checkKey = l ^ 0x3D1439459414L;
            boolean primary = ControlFlags.primary();
            try {
                Boolean expected = Boolean.TRUE;
                Object object = MemberLookup.field(2959302609663194526L, l).get(this);
                Object[] objectArray = MemberLookup.args(nameKey);
                Method method = MemberLookup.method(2959475486627522871L, l);
                String string;
                try {
                    string = (String) method.invoke(this, objectArray);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] objectArray2 = MemberLookup.args(checkKey,
                        new LicenseRecord(string, recordKey, (Date) MemberLookup.field(2959567840425096534L, l).get(this),
                        (Date) MemberLookup.field(2959697940934864303L, l).get(this), flag));
                Method method2 = MemberLookup.method(3162250973523836724L, l);
                Object result;
                try {
                    result = method2.invoke(object, objectArray2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean equal = expected.equals(result);
                if (primary) {
                    equal = !equal;
                }
                return equal;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public Date getExpiryDate(char c, short s, int i) {
        try {
            long l = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long nameKey = l ^ 0x4634E16CEEA1L;
            long valueKey = l ^ 0x5A2ACF37166DL;
            int valueKeyHigh = (int) (valueKey >>> 48);
            int valueKeyMid = (int) (valueKey << 16 >>> 48);
            int valueKeyLow = (int) (valueKey << 32 >>> 32);
            long resolveKey = l ^ 0x3DE60D3DE51FL;
            Object object = MemberLookup.field(6348543826636047509L, l).get(this);
            Object[] objectArray = MemberLookup.args(nameKey);
            Method method = MemberLookup.method(6348153203352180796L, l);
            String string;
            try {
                string = (String) method.invoke(this, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] objectArray2 = MemberLookup.args(resolveKey, new ValueHolder((char) valueKeyHigh, (short) valueKeyMid, string, valueKeyLow));
            Method method2 = MemberLookup.method(6550928158759915071L, l);
            Object result;
            try {
                result = method2.invoke(object, objectArray2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public String getLicenseType(long l) {
        try {
            Object[] objectArray = MemberLookup.args(l ^ 0x7B1C4919AAD4L);
            Method method = MemberLookup.method(-6511915447682335085L, l);
            try {
                return (String) method.invoke(this, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    private char computeChecksum(long l) {
        try {
            long holderKey = l ^ 0x29A0D33D4AF2L;
            int holderKeyHigh = (int) (holderKey >>> 48);
            int holderKeyMid = (int) (holderKey << 16 >>> 48);
            int holderKeyLow = (int) (holderKey << 32 >>> 32);
            long probeKey = l ^ 0x42CDD6C59B25L;
            long convertKey = l ^ 0x79645058514EL;
            int convertKeyHigh = (int) (convertKey >>> 48);
            int convertKeyMid = (int) (convertKey << 16 >>> 48);
            int convertKeyLow = (int) (convertKey << 32 >>> 32);
            long charKey = l ^ 0x4BE0ED0181A8L;
            int charKeyHigh = (int) (charKey >>> 48);
            int charKeyMid = (int) (charKey << 16 >>> 48);
            int charKeyLow = (int) (charKey << 32 >>> 32);
            Object[] objectArray = MemberLookup.args((char) holderKeyHigh, (short) holderKeyMid, holderKeyLow);
            Method method = MemberLookup.method(2843537443057916648L, l);
            Object holder;
            try {
                holder = method.invoke(this, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] objectArray2 = MemberLookup.args(probeKey, new IdentityProbe());
            Method method2 = MemberLookup.method(2653725569275228165L, l);
            Object state;
            try {
                state = method2.invoke(holder, objectArray2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] objectArray3 = MemberLookup.args((char) convertKeyHigh, String.valueOf(state), (short) convertKeyMid, convertKeyLow);
            Method method3 = MemberLookup.method(2747667656239574211L, l);
            Object converted;
            try {
                converted = method3.invoke(null, objectArray3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] objectArray4 = MemberLookup.args(converted, (char) charKeyHigh, (short) charKeyMid, charKeyLow);
            Method method4 = MemberLookup.method(2748314197920769734L, l);
            try {
                return (Character) method4.invoke(null, objectArray4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean hasPremium(long l) {
        try {
            long codeKey = l ^ 0x28AEECC68A36L;
            int secondary = ControlFlags.secondary() ? 1 : 0;
            try {
                Object[] objectArray = MemberLookup.args(codeKey);
                Method method = MemberLookup.method(-6047281135338362021L, l);
                char code;
                try {
                    code = (Character) method.invoke(this, objectArray);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = secondary;
                if (l > 0L) {
                    if (expected != 0) {
                        return (code & 1) != 0;
                    }
                    expected = 69;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean isTrialActive(long l) {
        try {
            long codeKey = l ^ 0x2D278F8D3DFEL;
            int primary = ControlFlags.primary() ? 1 : 0;
            try {
                Object[] objectArray = MemberLookup.args(codeKey);
                Method method = MemberLookup.method(2007400719177997459L, l);
                char code;
                try {
                    code = (Character) method.invoke(this, objectArray);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = primary;
                if (l >= 0L) {
                    if (expected == 0) {
                        return (code & 1) != 0;
                    }
                    expected = 70;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean isExpired(char c, short s, int i) {
        try {
            long l = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long probeKey = l ^ 0x7B9074167F93L;
            Boolean expected = Boolean.TRUE;
            Object object = MemberLookup.field(-4425129067027653095L, l).get(this);
            Object[] objectArray = MemberLookup.args(probeKey, new Probe());
            Method method = MemberLookup.method(-4583023924570843981L, l);
            Object result;
            try {
                result = method.invoke(object, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(result);
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean isLicenseActive(long l) {
        try {
            long codeKey = l ^ 0x625EF3863985L;
            int primary = ControlFlags.primary() ? 1 : 0;
            try {
                Object[] objectArray = MemberLookup.args(codeKey);
                Method method = MemberLookup.method(2279093166789155048L, l);
                char code;
                try {
                    code = (Character) method.invoke(this, objectArray);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = primary;
                if (l > 0L) {
                    if (expected == 0) {
                        return (code & 1) != 0;
                    }
                    expected = 80;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean isPerpetual(long l) {
        try {
            long codeKey = l ^ 0x18F6C7667EDCL;
            int primary = ControlFlags.primary() ? 1 : 0;
            try {
                Object[] objectArray = MemberLookup.args(codeKey);
                Method method = MemberLookup.method(6411311128866758577L, l);
                char code;
                try {
                    code = (Character) method.invoke(this, objectArray);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = primary;
                if (l >= 0L) {
                    if (expected == 0) {
                        return (code & 1) != 0;
                    }
                    expected = 76;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public boolean isSupported(char c, short s, int i) {
        try {
            long l = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long codeKey = l ^ 0x57E43424A9ACL;
            int secondary = ControlFlags.secondary() ? 1 : 0;
            try {
                Object[] objectArray = MemberLookup.args(codeKey);
                Method method = MemberLookup.method(-8103732121083950911L, l);
                char code;
                try {
                    code = (Character) method.invoke(this, objectArray);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = secondary;
                if (c >= '\0') {
                    if (expected != 0) {
                        return (code & 1) != 0;
                    }
                    expected = 79;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw LicenseInfo.passThrough(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    @Override
    public int getVersion(char c, short s, int i) {
        return 0;
    }

    @Override
    public Date getBuildDate(long l) {
        try {
            long probeKey = l ^ 0x7419104C268CL;
            long parseKey = l ^ 0x357CE373C364L;
            boolean secondary = ControlFlags.secondary();
            Object object = MemberLookup.field(-7239036095443908858L, l).get(this);
            Object[] objectArray = MemberLookup.args(probeKey, new IdentityProbe());
            Method method = MemberLookup.method(-7387350841611727444L, l);
            Object state;
            try {
                state = method.invoke(object, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] objectArray2 = MemberLookup.args(String.valueOf(state), parseKey);
            Method method2 = MemberLookup.method(-7238681637134298591L, l);
            Date date;
            try {
                date = (Date) method2.invoke(null, objectArray2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (secondary) {
                return date;
            }
            return date != null ? date : new Date();
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    // Builds the message for a null argument (0-2) or a null result (3-6) and throws it.
    private static void reportNull(int n) {
        try {
            long l = 80084126283129L;
            boolean secondary = ControlFlags.secondary();
            String format;
            switch (n) {
                case 3:
                case 4:
                case 5:
                case 6:
                    format = LicenseInfo.decodeString(-166065690 - 15132, 166065690 + 11209, (int) l);
                    break;
                default:
                    format = LicenseInfo.decodeString(-166065690 - 15131, 166065690 + 30648, (int) l);
                    break;
            }
            int size = n;
            if (!secondary) {
                switch (n) {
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
            Object[] objectArray = new Object[size];
            if (!secondary) {
                switch (n) {
                    case 1:
                        objectArray[0] = LicenseInfo.decodeString(-166065690 - 15130, -166065690 - 5929, (int) l);
                        break;
                    case 2:
                        objectArray[0] = LicenseInfo.decodeString(-166065690 - 15127, -166065690 - 30355, (int) l);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        objectArray[0] = LicenseInfo.decodeString(-166065690 - 15128, 166065690 + 24276, (int) l);
                        break;
                    default:
                        objectArray[0] = LicenseInfo.decodeString(-166065690 - 15129, -166065690 - 27148, (int) l);
                        break;
                }
            }
            switch (n) {
                default:
                    objectArray[1] = LicenseInfo.decodeString(-166065690 - 15141, -166065690 - 4984, (int) l);
                    if (!secondary) {
                        break;
                    }
                case 3:
                    objectArray[1] = LicenseInfo.decodeString(-166065690 - 15142, -166065690 + -(char) -32126, (int) l);
                    if (!secondary) {
                        break;
                    }
                case 4:
                    objectArray[1] = LicenseInfo.decodeString(-166065690 - 15139, 166065690 + 30810, (int) l);
                    if (!secondary) {
                        break;
                    }
                case 5:
                    objectArray[1] = LicenseInfo.decodeString(-166065690 - 15140, 166065690 + (char) -32675, (int) l);
                    if (!secondary) {
                        break;
                    }
                case 6:
                    objectArray[1] = LicenseInfo.decodeString(-166065690 - 15137, 166065690 + 14706, (int) l);
                    break;
            }
            switch (n) {
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    objectArray[2] = LicenseInfo.decodeString(-166065690 - 15138, 166065690 + 12528, (int) l);
                    break;
            }
            String message = String.format(format, objectArray);
            RuntimeException runtimeException;
            switch (n) {
                case 3:
                case 4:
                case 5:
                case 6:
                    runtimeException = new IllegalStateException(message);
                    break;
                default:
                    runtimeException = new IllegalArgumentException(message);
                    break;
            }
            throw runtimeException;
        }
        catch (Throwable throwable) {
            throw LicenseInfo.rethrow$(throwable);
        }
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int index, int seed, int salt) {
        int slot = (index ^ salt ^ 0xfffffbb0) & 0xffff;
        if (LicenseInfo.DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 169; break;
                case 1: shift = 80; break;
                case 2: shift = 127; break;
                case 3: shift = 153; break;
                case 4: shift = 106; break;
                case 5: shift = 112; break;
                case 6: shift = 254; break;
                case 7: shift = 64; break;
                case 8: shift = 120; break;
                case 9: shift = 198; break;
                case 10: shift = 121; break;
                case 11: shift = 131; break;
                case 12: shift = 208; break;
                case 13: shift = 73; break;
                case 14: shift = 50; break;
                case 15: shift = 191; break;
                case 16: shift = 47; break;
                case 17: shift = 157; break;
                case 18: shift = 163; break;
                case 19: shift = 149; break;
                case 20: shift = 116; break;
                case 21: shift = 43; break;
                case 22: shift = 230; break;
                case 23: shift = 193; break;
                case 24: shift = 171; break;
                case 25: shift = 111; break;
                case 26: shift = 90; break;
                case 27: shift = 159; break;
                case 28: shift = 200; break;
                case 29: shift = 204; break;
                case 30: shift = 9; break;
                case 31: shift = 87; break;
                case 32: shift = 78; break;
                case 33: shift = 115; break;
                case 34: shift = 26; break;
                case 35: shift = 44; break;
                case 36: shift = 252; break;
                case 37: shift = 210; break;
                case 38: shift = 61; break;
                case 39: shift = 24; break;
                case 40: shift = 148; break;
                case 41: shift = 220; break;
                case 42: shift = 228; break;
                case 43: shift = 88; break;
                case 44: shift = 183; break;
                case 45: shift = 236; break;
                case 46: shift = 72; break;
                case 47: shift = 68; break;
                case 48: shift = 93; break;
                case 49: shift = 245; break;
                case 50: shift = 84; break;
                case 51: shift = 110; break;
                case 52: shift = 38; break;
                case 53: shift = 60; break;
                case 54: shift = 104; break;
                case 55: shift = 192; break;
                case 56: shift = 69; break;
                case 57: shift = 161; break;
                case 58: shift = 123; break;
                case 59: shift = 58; break;
                case 60: shift = 95; break;
                case 61: shift = 223; break;
                case 62: shift = 34; break;
                case 63: shift = 107; break;
                case 64: shift = 22; break;
                case 65: shift = 166; break;
                case 66: shift = 152; break;
                case 67: shift = 145; break;
                case 68: shift = 197; break;
                case 69: shift = 52; break;
                case 70: shift = 164; break;
                case 71: shift = 99; break;
                case 72: shift = 109; break;
                case 73: shift = 186; break;
                case 74: shift = 3; break;
                case 75: shift = 212; break;
                case 76: shift = 83; break;
                case 77: shift = 57; break;
                case 78: shift = 45; break;
                case 79: shift = 94; break;
                case 80: shift = 218; break;
                case 81: shift = 158; break;
                case 82: shift = 1; break;
                case 83: shift = 37; break;
                case 84: shift = 15; break;
                case 85: shift = 137; break;
                case 86: shift = 211; break;
                case 87: shift = 184; break;
                case 88: shift = 8; break;
                case 89: shift = 167; break;
                case 90: shift = 97; break;
                case 91: shift = 247; break;
                case 92: shift = 229; break;
                case 93: shift = 246; break;
                case 94: shift = 151; break;
                case 95: shift = 31; break;
                case 96: shift = 76; break;
                case 97: shift = 49; break;
                case 98: shift = 195; break;
                case 99: shift = 187; break;
                case 100: shift = 147; break;
                case 101: shift = 143; break;
                case 102: shift = 102; break;
                case 103: shift = 19; break;
                case 104: shift = 23; break;
                case 105: shift = 213; break;
                case 106: shift = 13; break;
                case 107: shift = 240; break;
                case 108: shift = 227; break;
                case 109: shift = 250; break;
                case 110: shift = 248; break;
                case 111: shift = 175; break;
                case 112: shift = 117; break;
                case 113: shift = 170; break;
                case 114: shift = 40; break;
                case 115: shift = 222; break;
                case 116: shift = 139; break;
                case 117: shift = 130; break;
                case 118: shift = 180; break;
                case 119: shift = 217; break;
                case 120: shift = 119; break;
                case 121: shift = 233; break;
                case 122: shift = 32; break;
                case 123: shift = 25; break;
                case 124: shift = 142; break;
                case 125: shift = 4; break;
                case 126: shift = 225; break;
                case 127: shift = 221; break;
                case 128: shift = 244; break;
                case 129: shift = 55; break;
                case 130: shift = 128; break;
                case 131: shift = 251; break;
                case 132: shift = 92; break;
                case 133: shift = 207; break;
                case 134: shift = 5; break;
                case 135: shift = 176; break;
                case 136: shift = 237; break;
                case 137: shift = 74; break;
                case 138: shift = 81; break;
                case 139: shift = 174; break;
                case 140: shift = 134; break;
                case 141: shift = 133; break;
                case 142: shift = 182; break;
                case 143: shift = 7; break;
                case 144: shift = 234; break;
                case 145: shift = 79; break;
                case 146: shift = 178; break;
                case 147: shift = 124; break;
                case 148: shift = 146; break;
                case 149: shift = 54; break;
                case 150: shift = 67; break;
                case 151: shift = 226; break;
                case 152: shift = 209; break;
                case 153: shift = 255; break;
                case 154: shift = 242; break;
                case 155: shift = 41; break;
                case 156: shift = 85; break;
                case 157: shift = 185; break;
                case 158: shift = 11; break;
                case 159: shift = 203; break;
                case 160: shift = 216; break;
                case 161: shift = 219; break;
                case 162: shift = 156; break;
                case 163: shift = 235; break;
                case 164: shift = 118; break;
                case 165: shift = 249; break;
                case 166: shift = 214; break;
                case 167: shift = 162; break;
                case 168: shift = 144; break;
                case 169: shift = 177; break;
                case 170: shift = 63; break;
                case 171: shift = 35; break;
                case 172: shift = 33; break;
                case 173: shift = 14; break;
                case 174: shift = 122; break;
                case 175: shift = 173; break;
                case 176: shift = 77; break;
                case 177: shift = 172; break;
                case 178: shift = 56; break;
                case 179: shift = 140; break;
                case 180: shift = 132; break;
                case 181: shift = 160; break;
                case 182: shift = 189; break;
                case 183: shift = 17; break;
                case 184: shift = 150; break;
                case 185: shift = 6; break;
                case 186: shift = 46; break;
                case 187: shift = 108; break;
                case 188: shift = 71; break;
                case 189: shift = 89; break;
                case 190: shift = 188; break;
                case 191: shift = 42; break;
                case 192: shift = 232; break;
                case 193: shift = 70; break;
                case 194: shift = 136; break;
                case 195: shift = 199; break;
                case 196: shift = 113; break;
                case 197: shift = 39; break;
                case 198: shift = 215; break;
                case 199: shift = 62; break;
                case 200: shift = 91; break;
                case 201: shift = 96; break;
                case 202: shift = 196; break;
                case 203: shift = 205; break;
                case 204: shift = 48; break;
                case 205: shift = 179; break;
                case 206: shift = 253; break;
                case 207: shift = 126; break;
                case 208: shift = 155; break;
                case 209: shift = 75; break;
                case 210: shift = 53; break;
                case 211: shift = 231; break;
                case 212: shift = 202; break;
                case 213: shift = 243; break;
                case 214: shift = 20; break;
                case 215: shift = 141; break;
                case 216: shift = 28; break;
                case 217: shift = 12; break;
                case 218: shift = 135; break;
                case 219: shift = 154; break;
                case 220: shift = 65; break;
                case 221: shift = 125; break;
                case 222: shift = 190; break;
                case 223: shift = 168; break;
                case 224: shift = 82; break;
                case 225: shift = 129; break;
                case 226: shift = 241; break;
                case 227: shift = 16; break;
                case 228: shift = 238; break;
                case 229: shift = 0; break;
                case 230: shift = 18; break;
                case 231: shift = 100; break;
                case 232: shift = 86; break;
                case 233: shift = 21; break;
                case 234: shift = 181; break;
                case 235: shift = 105; break;
                case 236: shift = 194; break;
                case 237: shift = 224; break;
                case 238: shift = 10; break;
                case 239: shift = 36; break;
                case 240: shift = 2; break;
                case 241: shift = 114; break;
                case 242: shift = 165; break;
                case 243: shift = 103; break;
                case 244: shift = 138; break;
                case 245: shift = 59; break;
                case 246: shift = 27; break;
                case 247: shift = 66; break;
                case 248: shift = 101; break;
                case 249: shift = 51; break;
                case 250: shift = 98; break;
                case 251: shift = 30; break;
                case 252: shift = 206; break;
                case 253: shift = 201; break;
                case 254: shift = 29; break;
                default: shift = 239; break;
            }
            int mixed = seed ^ salt;
            int lowKey = (mixed & 0xff) - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((mixed & 0xffff) >>> 8) - shift;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[position]) & 0xff;
                }
            }
            LicenseInfo.DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return LicenseInfo.DECODED_STRINGS[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
