package com.intellij.ide.C.q;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class G extends com.intellij.C.g.C implements Y {
    @NotNull
    private final String q;
    @NotNull
    private final String v;
    @NotNull
    private final Date u;
    @NotNull
    private final Date Z;
    private final CS K;
    private static final String[] b;
    private static final String[] c;

    // Unpacks the encrypted string table; entries are decoded lazily by a(int, int, int).
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int position = -1;
        chunks: while (true) {
            int seed = 99;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int previousStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mixKey = seed;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedKey = mixKey;
                        limit = savedLimit;
                        if (savedLimit <= index) {
                            String value = new String(buffer).intern();
                            int lastLimit = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    b = decoded;
                                    c = new String[14];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            seed = 42;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int mask = mixKey;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] out = target;
                        int at = slot;
                        int maskValue = mask;
                        char original = target[slot];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 43;
                                break;
                            case 1:
                                salt = 65;
                                break;
                            case 2:
                                salt = 57;
                                break;
                            case 3:
                                salt = 104;
                                break;
                            case 4:
                                salt = 116;
                                break;
                            case 5:
                                salt = 120;
                                break;
                            default:
                                salt = 44;
                                break;
                        }
                        out[at] = (char) (original ^ (maskValue ^ salt));
                        index++;
                        if (mixKey != 0) {
                            done = 1;
                            break;
                        }
                        mask = mixKey;
                        target = buffer;
                        slot = mixKey;
                    }
                }
            }
        }
    }

    public G(@NotNull String source, @NotNull String value, @NotNull Date date, long key, Date otherDate) throws com.intellij.ide.C.z {
        long cipherKey = key ^ 0x492fd7e663ebL;
        int cipherHigh = (int) (cipherKey >>> 32);
        int cipherMid = (int) (cipherKey << 32 >>> 48);
        int cipherLow = (int) (cipherKey << 48 >>> 48);
        long checkKey = key ^ 0x48e79ec3a99L;
        long errorKey = key ^ 0x24a8a01b4f77L;
        long parseKey = key ^ 0x35103f89f7f2L;
        long charKey = key ^ 0x461d52ea1de5L;
        long verifierKey = key ^ 0x20cf86e2d5c0L;
        int verifierHigh = (int) (verifierKey >>> 32);
        int verifierMid = (int) (verifierKey << 32 >>> 48);
        int verifierLow = (int) (verifierKey << 48 >>> 48);
        long signatureKey = key ^ 0x10fda1c9fb7cL;
        int[] flags = CZ.C();
        if (source == null) {
            C(0);
        }
        if (value == null) {
            C(1);
        }
        if (date == null) {
            C(2);
        }
        super();
        try {
            this.q = source;
            this.v = value;
            Z = date;
            this.u = otherDate;
            Object[] seedArgs = il.d();
            Method seedMethod = il.d(3809510258448425024L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] flagArgs = il.d();
            Method flagMethod = il.d(3926529186802835245L, key);
            int randomFlag;
            try {
                randomFlag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            randomCheck: {
                int rejected;
                randomResult: {
                    com.intellij.ide.C.z failure;
                    try {
                        if (false) {
                            throw (com.intellij.ide.C.z) null;
                        }
                        rejected = randomFlag;
                        if (key <= 0L || flags != null) {
                            break randomResult;
                        }
                        if (rejected == 0) {
                            break randomCheck;
                        }
                    } catch (com.intellij.ide.C.z caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.C.z rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionType = Function.class;
                        Object[] factoryArgs = il.a(null, new Class[]{Function.class}, il.c(3918754253258273177L, key).get(null));
                        Method factoryMethod = il.d(3926466189970373279L, key);
                        Object created;
                        try {
                            created = factoryMethod.invoke(null, factoryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) functionType.cast(created);
                        Object[] applyArgs = il.a(source);
                        Method applyMethod = il.d(3769489730368263209L, key);
                        Object transformed;
                        try {
                            transformed = applyMethod.invoke(function, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        CS transformedData = new CS(transformed, cipherHigh, (char) cipherMid, cipherLow);
                        Object[] checkArgs = il.a(new CM(), checkKey);
                        Method checkMethod = il.d(3787676832326270750L, key);
                        Object checkResult;
                        try {
                            checkResult = checkMethod.invoke(transformedData, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        rejected = expected.equals(checkResult) ? 1 : 0;
                        break randomResult;
                    } catch (com.intellij.ide.C.z caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                try {
                    if (rejected != 0) {
                        throw new com.intellij.ide.C.z("", errorKey);
                    }
                } catch (com.intellij.ide.C.z caught) {
                    throw a(caught);
                }
            }
            CS data = new CS(source, cipherHigh, (char) cipherMid, cipherLow);
            Object result;
            loaded: {
                loadedOk: {
                    com.intellij.ide.C.z failure;
                    try {
                        Object[] checkArgs = il.a(new CM(), checkKey);
                        Method checkMethod = il.d(3787676832326270750L, key);
                        try {
                            result = checkMethod.invoke(data, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags != null) {
                            break loaded;
                        }
                        if (result == Boolean.TRUE) {
                            break loadedOk;
                        }
                    } catch (com.intellij.ide.C.z caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.C.z rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new com.intellij.ide.C.z("", errorKey);
                    } catch (com.intellij.ide.C.z caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                Object[] valueArgs = il.a(new ui(), checkKey);
                Method valueMethod = il.d(3787676832326270750L, key);
                try {
                    result = valueMethod.invoke(data, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] parseArgs = il.a(String.valueOf(result), parseKey);
            Method parseMethod = il.d(3918833848789614845L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = il.a(charKey, parsed);
            Method charMethod = il.d(3918852700010892765L, key);
            char typeChar;
            try {
                typeChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            validated: {
                int state;
                finalCheck: {
                    com.intellij.ide.C.z failure;
                    com.intellij.ide.C.z lastFailure;
                    checkFailed: {
                        int[] currentFlags;
                        skipRandom: {
                            flagsSet: {
                                typeMatched: {
                                    com.intellij.ide.C.z innerFailure;
                                    com.intellij.ide.C.z lastInnerFailure;
                                    innerFailed: {
                                        com.intellij.ide.C.z outerFailure;
                                        outerFailed: {
                                            com.intellij.ide.C.z headFailure;
                                            headFailed: {
                                                try {
                                                    if (false) {
                                                        throw (com.intellij.ide.C.z) null;
                                                    }
                                                    state = "".charAt(0);
                                                    currentFlags = flags;
                                                    if (key < 0L) {
                                                        break skipRandom;
                                                    }
                                                    if (currentFlags != null) {
                                                        break flagsSet;
                                                    }
                                                    if (state == typeChar) {
                                                        break typeMatched;
                                                    }
                                                } catch (com.intellij.ide.C.z caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (com.intellij.ide.C.z rethrown) {
                                                        headFailure = rethrown;
                                                        break headFailed;
                                                    }
                                                }
                                                com.intellij.ide.C.z signatureFailure;
                                                signatureRejected: {
                                                    Object encoded;
                                                    encodedReady: {
                                                        int accepted;
                                                        acceptChecked: {
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.C.z) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.C.z) null;
                                                                    }
                                                                    accepted = "".charAt(0);
                                                                    if (key < 0L || flags != null) {
                                                                        break acceptChecked;
                                                                    }
                                                                } catch (com.intellij.ide.C.z caught) {
                                                                    headFailure = caught;
                                                                    break headFailed;
                                                                }
                                                                if (accepted != typeChar) {
                                                                    break signatureRejected;
                                                                }
                                                            } catch (com.intellij.ide.C.z caught) {
                                                                outerFailure = caught;
                                                                break outerFailed;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.C.z) null;
                                                                    }
                                                                    encoded = Boolean.TRUE;
                                                                    if (flags != null) {
                                                                        break encodedReady;
                                                                    }
                                                                } catch (com.intellij.ide.C.z caught) {
                                                                    innerFailure = caught;
                                                                    break innerFailed;
                                                                }
                                                                Object[] compareArgs = il.a(new uq(), checkKey);
                                                                Method compareMethod = il.d(3787676832326270750L, key);
                                                                Object compared;
                                                                try {
                                                                    compared = compareMethod.invoke(data, compareArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                accepted = ((Boolean) encoded).equals(compared) ? 1 : 0;
                                                            } catch (com.intellij.ide.C.z caught) {
                                                                lastInnerFailure = caught;
                                                                throw a(lastInnerFailure);
                                                            }
                                                        }
                                                        try {
                                                            if (accepted == 0) {
                                                                break signatureRejected;
                                                            }
                                                            Object[] encodedArgs = il.a(new uj(), checkKey);
                                                            Method encodedMethod = il.d(3787676832326270750L, key);
                                                            try {
                                                                encoded = encodedMethod.invoke(data, encodedArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (com.intellij.ide.C.z caught) {
                                                            throw a(caught);
                                                        }
                                                    }
                                                    String text = String.valueOf(encoded);
                                                    int end;
                                                    endFound: {
                                                        prefixed: {
                                                            com.intellij.ide.C.z prefixFailure;
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.C.z) null;
                                                                }
                                                                end = text.startsWith(a(-206566320 - -21745,
                                                                        206566320 - 22547, (int) key)) ? 1 : 0;
                                                                if (flags != null) {
                                                                    break endFound;
                                                                }
                                                                if (end != 0) {
                                                                    break prefixed;
                                                                }
                                                            } catch (com.intellij.ide.C.z caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (com.intellij.ide.C.z rethrown) {
                                                                    prefixFailure = rethrown;
                                                                    throw a(prefixFailure);
                                                                }
                                                            }
                                                            try {
                                                                throw new com.intellij.ide.C.z("", errorKey);
                                                            } catch (com.intellij.ide.C.z caught) {
                                                                prefixFailure = caught;
                                                            }
                                                            throw a(prefixFailure);
                                                        }
                                                        end = text.indexOf(58,
                                                                a(-206566320 - -21744, -206566320 - -20038, (int) key)
                                                                .length());
                                                    }
                                                    int separator = end;
                                                    try {
                                                        if (separator <= a(-206566320 - -21744, -206566320 - -20038, (int) key)
                                                                .length()) {
                                                            throw new com.intellij.ide.C.z("", errorKey);
                                                        }
                                                    } catch (com.intellij.ide.C.z caught) {
                                                        throw a(caught);
                                                    }
                                                    Object[] decoderArgs = il.d();
                                                    Method decoderMethod = il.d(3918932490655248678L, key);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] decodeArgs = il.a(text.substring(a(-206566320 - -21744,
                                                            -206566320 - -20038, (int) key).length(), separator)
                                                            .getBytes(StandardCharsets.UTF_8));
                                                    Method decodeMethod = il.d(3773995042633504209L, key);
                                                    byte[] payload;
                                                    try {
                                                        payload = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    ZI verifier = new ZI(this, payload, verifierHigh, (char) verifierMid, verifierLow);
                                                    Object[] signatureArgs = il.d();
                                                    Method signatureMethod = il.d(3919026508579246530L, key);
                                                    String signatureText;
                                                    try {
                                                        signatureText = (String) signatureMethod.invoke(null, signatureArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] verifyArgs = il.a(verifier, signatureText.getBytes(StandardCharsets.UTF_8), signatureKey);
                                                    Method verifyMethod = il.d(3919054774695497643L, key);
                                                    boolean signatureValid;
                                                    try {
                                                        signatureValid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    try {
                                                        if (key >= 0L && !signatureValid) {
                                                            throw new com.intellij.ide.C.z("", errorKey);
                                                        }
                                                    } catch (com.intellij.ide.C.z caught) {
                                                        throw a(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.C.z) null;
                                                        }
                                                        if (flags == null) {
                                                            break typeMatched;
                                                        }
                                                    } catch (com.intellij.ide.C.z caught) {
                                                        signatureFailure = caught;
                                                        throw a(signatureFailure);
                                                    }
                                                }
                                                try {
                                                    throw new com.intellij.ide.C.z("", errorKey);
                                                } catch (com.intellij.ide.C.z caught) {
                                                    signatureFailure = caught;
                                                }
                                                throw a(signatureFailure);
                                            }
                                            try {
                                                throw a(headFailure);
                                            } catch (com.intellij.ide.C.z caught) {
                                                outerFailure = caught;
                                            }
                                        }
                                        try {
                                            throw a(outerFailure);
                                        } catch (com.intellij.ide.C.z caught) {
                                            innerFailure = caught;
                                        }
                                    }
                                    try {
                                        throw a(innerFailure);
                                    } catch (com.intellij.ide.C.z caught) {
                                        lastInnerFailure = caught;
                                    }
                                    throw a(lastInnerFailure);
                                }
                                state = randomFlag;
                            }
                            try {
                                if (false) {
                                    throw (com.intellij.ide.C.z) null;
                                }
                                if (key < 0L) {
                                    break finalCheck;
                                }
                                currentFlags = flags;
                            } catch (com.intellij.ide.C.z caught) {
                                failure = caught;
                                break checkFailed;
                            }
                        }
                        try {
                            if (false) {
                                throw (com.intellij.ide.C.z) null;
                            }
                            if (currentFlags != null) {
                                break finalCheck;
                            }
                            if (state != 0) {
                                break validated;
                            }
                        } catch (com.intellij.ide.C.z caught) {
                            failure = caught;
                            break checkFailed;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionType = Function.class;
                            Object[] factoryArgs = il.a(null, new Class[]{Function.class},
                                    il.c(3918754253258273177L, key).get(null));
                            Method factoryMethod = il.d(3926466189970373279L, key);
                            Object created;
                            try {
                                created = factoryMethod.invoke(null, factoryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function function = (Function) functionType.cast(created);
                            Object[] applyArgs = il.a(source);
                            Method applyMethod = il.d(3769489730368263209L, key);
                            Object transformed;
                            try {
                                transformed = applyMethod.invoke(function, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            CS recheckData = new CS(transformed, cipherHigh, (char) cipherMid, cipherLow);
                            Object[] recheckArgs = il.a(new CM(), checkKey);
                            Method recheckMethod = il.d(3787676832326270750L, key);
                            Object recheckResult;
                            try {
                                recheckResult = recheckMethod.invoke(recheckData, recheckArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            state = expected.equals(recheckResult) ? 1 : 0;
                            break finalCheck;
                        } catch (com.intellij.ide.C.z caught) {
                            lastFailure = caught;
                            throw a(lastFailure);
                        }
                    }
                    try {
                        throw a(failure);
                    } catch (com.intellij.ide.C.z caught) {
                        lastFailure = caught;
                    }
                    throw a(lastFailure);
                }
                try {
                    if (state != 0) {
                        throw new com.intellij.ide.C.z("", errorKey);
                    }
                } catch (com.intellij.ide.C.z caught) {
                    throw a(caught);
                }
            }
            K = data;
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    @NotNull
    public String q(long key) {
        try {
            try {
                String value = (String) il.c(-5455508488449828215L, key).get(this);
                if (key > 0L && value == null) {
                    Object[] args = il.a(3);
                    Method method = il.d(-5455452923282039369L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    @NotNull
    public CS C_4(long key) {
        try {
            try {
                CS data = (CS) il.c(-4945655520269623394L, key).get(this);
                if (key > 0L && data == null) {
                    Object[] args = il.a(4);
                    Method method = il.d(-4945156146124008798L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return data;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    @NotNull
    public String u_4(long key) {
        try {
            try {
                String value = (String) il.c(4730957553957642795L, key).get(this);
                if (key >= 0L && value == null) {
                    Object[] args = il.a(5);
                    Method method = il.d(4730828521708365914L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    @NotNull
    public Date C(int high, char mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            try {
                Date date = (Date) il.c(-3602103026068175092L, key).get(this);
                if (date == null) {
                    Object[] args = il.a(6);
                    Method method = il.d(-3602795497329711107L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean u(long key) {
        try {
            Object[] args = il.a(key ^ 0x52917489389bL, true);
            Method method = il.d(-7347188496470187088L, key);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean C(long key, boolean flag) {
        try {
            long valueKey = key ^ 0x2fc8133de335L;
            long recordKey = key ^ 0x19faa9acb03bL;
            long checkKey = key ^ 0x3ab00158ae6aL;
            int[] flags = CZ.C();
            try {
                Boolean expected = Boolean.TRUE;
                Object data = il.c(-6732689441756150189L, key).get(this);
                Object[] valueArgs = il.a(valueKey);
                Method valueMethod = il.d(-6731977330285913829L, key);
                String value;
                try {
                    value = (String) valueMethod.invoke(this, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] checkArgs = il.a(new uy(value, (Date) il.c(-6732628258302809186L, key).get(this),
                        (Date) il.c(-6731909986620412662L, key).get(this), recordKey, flag), checkKey);
                Method checkMethod = il.d(-6889462633272169491L, key);
                Object result;
                try {
                    result = checkMethod.invoke(data, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean equals = expected.equals(result);
                if (flags == null) {
                    equals = !equals;
                }
                return equals;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public Date Z(int high, char mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long valueKey = key ^ 0x3f9e12626d86L;
            long parserKey = key ^ 0x46484bb98a83L;
            int parserHigh = (int) (parserKey >>> 32);
            int parserMid = (int) (parserKey << 32 >>> 48);
            int parserLow = (int) (parserKey << 48 >>> 48);
            long checkKey = key ^ 0x2ae6000720d9L;
            Object data = il.c(3180595535577188576L, key).get(this);
            Object[] valueArgs = il.a(valueKey);
            Method valueMethod = il.d(3179583252063901608L, key);
            String value;
            try {
                value = (String) valueMethod.invoke(this, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = il.a(new Cs(value, parserHigh, (char) parserMid, parserLow), checkKey);
            Method checkMethod = il.d(3373379097968485726L, key);
            Object result;
            try {
                result = checkMethod.invoke(data, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public String Z(long key) {
        try {
            Object[] args = il.a(key ^ 0x32c3641eea6dL);
            Method method = il.d(-3336579651789691795L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    private char C_7(int high, char mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long dataKey = key ^ 0x7eb553e56809L;
            long checkKey = key ^ 0x6a1b7f46dfaeL;
            long parseKey = key ^ 0x5b85392312c5L;
            long charKey = key ^ 0x28fff04ade2bL;
            Object[] dataArgs = il.a(dataKey);
            Method dataMethod = il.d(-3314013973888489976L, key);
            Object data;
            try {
                data = dataMethod.invoke(this, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = il.a(new ui(), checkKey);
            Method valueMethod = il.d(-3339447058894267863L, key);
            Object value;
            try {
                value = valueMethod.invoke(data, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = il.a(String.valueOf(value), parseKey);
            Method parseMethod = il.d(-3218648721867987510L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = il.a(charKey, parsed);
            Method charMethod = il.d(-3217822474490374494L, key);
            try {
                return (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean v(long key) {
        try {
            long argKey = key ^ 0x376e8d3e82b7L;
            int high = (int) (argKey >>> 32);
            int mid = (int) (argKey << 32 >>> 48);
            int low = (int) (argKey << 48 >>> 48);
            int[] flags = CZ.C();
            try {
                Object[] args = il.a(high, (char) mid, low);
                Method method = il.d(5901432954999132916L, key);
                char type;
                try {
                    type = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    type = type == 'E' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean Z_3(long key) {
        try {
            long argKey = key ^ 0x13f4105342ebL;
            int high = (int) (argKey >>> 32);
            int mid = (int) (argKey << 32 >>> 48);
            int low = (int) (argKey << 48 >>> 48);
            int[] flags = CZ.C();
            try {
                Object[] args = il.a(high, (char) mid, low);
                Method method = il.d(-7945969752907967832L, key);
                char type;
                try {
                    type = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    type = type == 'F' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean C_5(long key) {
        try {
            long checkKey = key ^ 0x3c4980b5c300L;
            Boolean expected = Boolean.TRUE;
            Object data = il.c(-3460268206550717639L, key).get(this);
            Object[] args = il.a(new Ca(), checkKey);
            Method method = il.d(-3672209660257941881L, key);
            Object result;
            try {
                result = method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean q_3(long key) {
        try {
            long argKey = key ^ 0x11d8879e2a69L;
            int high = (int) (argKey >>> 32);
            int mid = (int) (argKey << 32 >>> 48);
            int low = (int) (argKey << 48 >>> 48);
            int[] flags = CZ.C();
            try {
                Object[] args = il.a(high, (char) mid, low);
                Method method = il.d(-488573801045329366L, key);
                char type;
                try {
                    type = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    type = type == 'P' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean g(long key) {
        try {
            long argKey = key ^ 0x6e7e860fd8acL;
            int high = (int) (argKey >>> 32);
            int mid = (int) (argKey << 32 >>> 48);
            int low = (int) (argKey << 48 >>> 48);
            int[] flags = CZ.C();
            try {
                Object[] args = il.a(high, (char) mid, low);
                Method method = il.d(863920445692348655L, key);
                char type;
                try {
                    type = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    type = type == 'L' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public boolean K(long key) {
        try {
            long argKey = key ^ 0x66381b023b86L;
            int high = (int) (argKey >>> 32);
            int mid = (int) (argKey << 32 >>> 48);
            int low = (int) (argKey << 48 >>> 48);
            int[] flags = CZ.C();
            try {
                Object[] args = il.a(high, (char) mid, low);
                Method method = il.d(-1668782295810741307L, key);
                char type;
                try {
                    type = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    type = type == 'O' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    @Override
    public int C_6(long key) {
        return 0;
    }

    @Override
    public Date u_3(long key) {
        try {
            long checkKey = key ^ 0x1b500f485aedL;
            long parseKey = key ^ 0xc145b0c8d9L;
            int[] flags = CZ.C();
            Object data = il.c(6203584790823367380L, key).get(this);
            Object[] valueArgs = il.a(new ui(), checkKey);
            Method valueMethod = il.d(6117181167783173994L, key);
            Object value;
            try {
                value = valueMethod.invoke(data, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = il.a(parseKey, String.valueOf(value));
            Method parseMethod = il.d(6202811176779151863L, key);
            Date date;
            int[] currentFlags;
            try {
                date = (Date) parseMethod.invoke(null, parseArgs);
                currentFlags = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date result;
            try {
                result = date;
                if (currentFlags != null) {
                    return result;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            result = result != null ? date : new Date();
            return result;
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    // Builds and throws the error for a missing argument (0-2) or a missing result (3-6).
    private static void C(int index) {
        try {
            long key = 124889682290331L;
            int[] flags = CZ.C();
            String format;
            pickFormat: {
                try {
                    switch (index) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            format = a(623237850 + (char) -26608, 623237850 + 23117, (int) key);
                            break pickFormat;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                format = a(623237850 + (char) -26607, -623237850 + -(char) -27983, (int) key);
            }
            int argCount;
            pickCount: {
                IllegalArgumentException error;
                try {
                    argCount = index;
                    if (flags != null) {
                        break pickCount;
                    }
                    switch (argCount) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            argCount = 2;
                            break pickCount;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        error = rethrown;
                        throw a(error);
                    }
                }
                try {
                    argCount = 3;
                    break pickCount;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw a(error);
            }
            Object[] args;
            firstArgument: {
                IllegalArgumentException error;
                stateCase: {
                    IllegalArgumentException stateError;
                    stateFailed: {
                        caseTwo: {
                            IllegalArgumentException twoError;
                            caseTwoFailed: {
                                caseOne: {
                                    IllegalArgumentException oneError;
                                    caseOneFailed: {
                                        try {
                                            args = new Object[argCount];
                                            if (flags != null) {
                                                break firstArgument;
                                            }
                                            switch (index) {
                                                case 1:
                                                    break caseOne;
                                                case 2:
                                                    break caseTwo;
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                    break stateCase;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw a(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                oneError = rethrown;
                                                break caseOneFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                args[0] = a(623237850 + (char) -26606, -623237850 + -(char) -26378,
                                                        (int) key);
                                                if (flags != null) {
                                                    break caseOne;
                                                }
                                                break firstArgument;
                                            } catch (IllegalArgumentException caught) {
                                                oneError = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            twoError = caught;
                                            break caseTwoFailed;
                                        }
                                    }
                                    try {
                                        throw a(oneError);
                                    } catch (IllegalArgumentException caught) {
                                        twoError = caught;
                                        break caseTwoFailed;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = a(623237850 + (char) -26605, 623237850 + 11479, (int) key);
                                        if (flags != null) {
                                            break caseTwo;
                                        }
                                        break firstArgument;
                                    } catch (IllegalArgumentException caught) {
                                        twoError = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    stateError = caught;
                                    break stateFailed;
                                }
                            }
                            try {
                                throw a(twoError);
                            } catch (IllegalArgumentException caught) {
                                stateError = caught;
                                break stateFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = a(623237850 + (char) -26604, -623237850 - 19567, (int) key);
                                if (flags != null) {
                                    break stateCase;
                                }
                                break firstArgument;
                            } catch (IllegalArgumentException caught) {
                                stateError = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                            throw a(error);
                        }
                    }
                    try {
                        throw a(stateError);
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw a(error);
                    }
                }
                try {
                    args[0] = a(623237850 + (char) -26603, -623237850 + -(char) -25923, (int) key);
                    break firstArgument;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw a(error);
            }
            secondArgument: {
                IllegalArgumentException error;
                caseSix: {
                    IllegalArgumentException sixError;
                    caseSixFailed: {
                        caseFive: {
                            IllegalArgumentException fiveError;
                            caseFiveFailed: {
                                caseFour: {
                                    IllegalArgumentException fourError;
                                    caseFourFailed: {
                                        try {
                                            switch (index) {
                                                case 3:
                                                    break;
                                                case 4:
                                                    break caseFour;
                                                case 5:
                                                    break caseFive;
                                                case 6:
                                                    break caseSix;
                                                default:
                                                    args[1] = a(623237850 + (char) -26618, 623237850 + 27307, (int) key);
                                                    if (flags != null) {
                                                        break;
                                                    }
                                                    break secondArgument;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw a(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                fourError = rethrown;
                                                break caseFourFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                args[1] = a(623237850 + (char) -26617, -623237850 - 21449, (int) key);
                                                if (flags != null) {
                                                    break caseFour;
                                                }
                                                break secondArgument;
                                            } catch (IllegalArgumentException caught) {
                                                fourError = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            fiveError = caught;
                                            break caseFiveFailed;
                                        }
                                    }
                                    try {
                                        throw a(fourError);
                                    } catch (IllegalArgumentException caught) {
                                        fiveError = caught;
                                        break caseFiveFailed;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = a(623237850 + (char) -26616, -623237850 - 30354, (int) key);
                                        if (flags != null) {
                                            break caseFive;
                                        }
                                        break secondArgument;
                                    } catch (IllegalArgumentException caught) {
                                        fiveError = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    sixError = caught;
                                    break caseSixFailed;
                                }
                            }
                            try {
                                throw a(fiveError);
                            } catch (IllegalArgumentException caught) {
                                sixError = caught;
                                break caseSixFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = a(623237850 + (char) -26615, 623237850 + 14264, (int) key);
                                if (flags != null) {
                                    break caseSix;
                                }
                                break secondArgument;
                            } catch (IllegalArgumentException caught) {
                                sixError = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                            throw a(error);
                        }
                    }
                    try {
                        throw a(sixError);
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw a(error);
                    }
                }
                try {
                    args[1] = a(623237850 + (char) -26614, 623237850 + 18156, (int) key);
                    break secondArgument;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw a(error);
            }
            try {
                switch (index) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        args[2] = a(623237850 + (char) -26613, -623237850 - 30033, (int) key);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
            RuntimeException exception;
            build: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (index) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break build;
                    }
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    private static Exception a(Exception e) {
        return e;
    }

    // Decodes and caches one entry of the string table.
    private static String a(int index, int salt, int key) {
        int slot = (index ^ key ^ 0x5473) & 0xffff;
        if (G.c[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 157; break;
                case 1: shift = 21; break;
                case 2: shift = 183; break;
                case 3: shift = 94; break;
                case 4: shift = 139; break;
                case 5: shift = 225; break;
                case 6: shift = 109; break;
                case 7: shift = 52; break;
                case 8: shift = 16; break;
                case 9: shift = 82; break;
                case 10: shift = 129; break;
                case 11: shift = 156; break;
                case 12: shift = 253; break;
                case 13: shift = 8; break;
                case 14: shift = 241; break;
                case 15: shift = 104; break;
                case 16: shift = 158; break;
                case 17: shift = 73; break;
                case 18: shift = 244; break;
                case 19: shift = 237; break;
                case 20: shift = 58; break;
                case 21: shift = 100; break;
                case 22: shift = 11; break;
                case 23: shift = 54; break;
                case 24: shift = 222; break;
                case 25: shift = 135; break;
                case 26: shift = 231; break;
                case 27: shift = 171; break;
                case 28: shift = 95; break;
                case 29: shift = 245; break;
                case 30: shift = 251; break;
                case 31: shift = 78; break;
                case 32: shift = 62; break;
                case 33: shift = 169; break;
                case 34: shift = 74; break;
                case 35: shift = 61; break;
                case 36: shift = 80; break;
                case 37: shift = 93; break;
                case 38: shift = 199; break;
                case 39: shift = 239; break;
                case 40: shift = 59; break;
                case 41: shift = 195; break;
                case 42: shift = 226; break;
                case 43: shift = 49; break;
                case 44: shift = 176; break;
                case 45: shift = 198; break;
                case 46: shift = 184; break;
                case 47: shift = 36; break;
                case 48: shift = 161; break;
                case 49: shift = 213; break;
                case 50: shift = 77; break;
                case 51: shift = 14; break;
                case 52: shift = 136; break;
                case 53: shift = 164; break;
                case 54: shift = 227; break;
                case 55: shift = 243; break;
                case 56: shift = 242; break;
                case 57: shift = 201; break;
                case 58: shift = 121; break;
                case 59: shift = 140; break;
                case 60: shift = 51; break;
                case 61: shift = 194; break;
                case 62: shift = 238; break;
                case 63: shift = 111; break;
                case 64: shift = 26; break;
                case 65: shift = 117; break;
                case 66: shift = 193; break;
                case 67: shift = 7; break;
                case 68: shift = 40; break;
                case 69: shift = 191; break;
                case 70: shift = 197; break;
                case 71: shift = 115; break;
                case 72: shift = 126; break;
                case 73: shift = 98; break;
                case 74: shift = 190; break;
                case 75: shift = 186; break;
                case 76: shift = 155; break;
                case 77: shift = 168; break;
                case 78: shift = 216; break;
                case 79: shift = 202; break;
                case 80: shift = 44; break;
                case 81: shift = 101; break;
                case 82: shift = 214; break;
                case 83: shift = 187; break;
                case 84: shift = 3; break;
                case 85: shift = 131; break;
                case 86: shift = 42; break;
                case 87: shift = 217; break;
                case 88: shift = 177; break;
                case 89: shift = 103; break;
                case 90: shift = 106; break;
                case 91: shift = 5; break;
                case 92: shift = 223; break;
                case 93: shift = 162; break;
                case 94: shift = 228; break;
                case 95: shift = 249; break;
                case 96: shift = 252; break;
                case 97: shift = 150; break;
                case 98: shift = 37; break;
                case 99: shift = 91; break;
                case 100: shift = 130; break;
                case 101: shift = 247; break;
                case 102: shift = 246; break;
                case 103: shift = 159; break;
                case 104: shift = 122; break;
                case 105: shift = 173; break;
                case 106: shift = 47; break;
                case 107: shift = 220; break;
                case 108: shift = 13; break;
                case 109: shift = 178; break;
                case 110: shift = 57; break;
                case 111: shift = 255; break;
                case 112: shift = 137; break;
                case 113: shift = 189; break;
                case 114: shift = 143; break;
                case 115: shift = 230; break;
                case 116: shift = 38; break;
                case 117: shift = 175; break;
                case 118: shift = 79; break;
                case 119: shift = 182; break;
                case 120: shift = 43; break;
                case 121: shift = 31; break;
                case 122: shift = 118; break;
                case 123: shift = 212; break;
                case 124: shift = 34; break;
                case 125: shift = 160; break;
                case 126: shift = 30; break;
                case 127: shift = 221; break;
                case 128: shift = 2; break;
                case 129: shift = 56; break;
                case 130: shift = 107; break;
                case 131: shift = 172; break;
                case 132: shift = 71; break;
                case 133: shift = 114; break;
                case 134: shift = 209; break;
                case 135: shift = 206; break;
                case 136: shift = 4; break;
                case 137: shift = 174; break;
                case 138: shift = 203; break;
                case 139: shift = 215; break;
                case 140: shift = 25; break;
                case 141: shift = 41; break;
                case 142: shift = 138; break;
                case 143: shift = 110; break;
                case 144: shift = 22; break;
                case 145: shift = 29; break;
                case 146: shift = 149; break;
                case 147: shift = 123; break;
                case 148: shift = 67; break;
                case 149: shift = 66; break;
                case 150: shift = 112; break;
                case 151: shift = 219; break;
                case 152: shift = 6; break;
                case 153: shift = 128; break;
                case 154: shift = 55; break;
                case 155: shift = 148; break;
                case 156: shift = 64; break;
                case 157: shift = 18; break;
                case 158: shift = 141; break;
                case 159: shift = 125; break;
                case 160: shift = 88; break;
                case 161: shift = 105; break;
                case 162: shift = 108; break;
                case 163: shift = 147; break;
                case 164: shift = 132; break;
                case 165: shift = 181; break;
                case 166: shift = 90; break;
                case 167: shift = 32; break;
                case 168: shift = 224; break;
                case 169: shift = 65; break;
                case 170: shift = 60; break;
                case 171: shift = 92; break;
                case 172: shift = 248; break;
                case 173: shift = 166; break;
                case 174: shift = 63; break;
                case 175: shift = 17; break;
                case 176: shift = 1; break;
                case 177: shift = 124; break;
                case 178: shift = 33; break;
                case 179: shift = 133; break;
                case 180: shift = 97; break;
                case 181: shift = 180; break;
                case 182: shift = 185; break;
                case 183: shift = 163; break;
                case 184: shift = 83; break;
                case 185: shift = 86; break;
                case 186: shift = 234; break;
                case 187: shift = 12; break;
                case 188: shift = 15; break;
                case 189: shift = 116; break;
                case 190: shift = 27; break;
                case 191: shift = 102; break;
                case 192: shift = 99; break;
                case 193: shift = 24; break;
                case 194: shift = 0; break;
                case 195: shift = 120; break;
                case 196: shift = 134; break;
                case 197: shift = 232; break;
                case 198: shift = 87; break;
                case 199: shift = 35; break;
                case 200: shift = 170; break;
                case 201: shift = 250; break;
                case 202: shift = 68; break;
                case 203: shift = 69; break;
                case 204: shift = 48; break;
                case 205: shift = 20; break;
                case 206: shift = 19; break;
                case 207: shift = 188; break;
                case 208: shift = 229; break;
                case 209: shift = 152; break;
                case 210: shift = 81; break;
                case 211: shift = 204; break;
                case 212: shift = 196; break;
                case 213: shift = 10; break;
                case 214: shift = 192; break;
                case 215: shift = 236; break;
                case 216: shift = 211; break;
                case 217: shift = 75; break;
                case 218: shift = 165; break;
                case 219: shift = 85; break;
                case 220: shift = 233; break;
                case 221: shift = 28; break;
                case 222: shift = 210; break;
                case 223: shift = 207; break;
                case 224: shift = 119; break;
                case 225: shift = 151; break;
                case 226: shift = 205; break;
                case 227: shift = 218; break;
                case 228: shift = 208; break;
                case 229: shift = 200; break;
                case 230: shift = 89; break;
                case 231: shift = 144; break;
                case 232: shift = 146; break;
                case 233: shift = 96; break;
                case 234: shift = 113; break;
                case 235: shift = 145; break;
                case 236: shift = 142; break;
                case 237: shift = 84; break;
                case 238: shift = 167; break;
                case 239: shift = 76; break;
                case 240: shift = 23; break;
                case 241: shift = 45; break;
                case 242: shift = 46; break;
                case 243: shift = 70; break;
                case 244: shift = 53; break;
                case 245: shift = 235; break;
                case 246: shift = 127; break;
                case 247: shift = 72; break;
                case 248: shift = 154; break;
                case 249: shift = 240; break;
                case 250: shift = 153; break;
                case 251: shift = 179; break;
                case 252: shift = 254; break;
                case 253: shift = 50; break;
                case 254: shift = 39; break;
                default: shift = 9; break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            G.c[slot] = new String(chars).intern();
        }
        return G.c[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
