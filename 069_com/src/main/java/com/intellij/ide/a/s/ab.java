package com.intellij.ide.a.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class ab
extends com.intellij.licensing.O.D
implements a6 {
    @NotNull
    private final String Q;
    @NotNull
    private final String a;
    @NotNull
    private final Date D;
    @NotNull
    private final Date O;
    private final a s;
    private static final String[] c;
    private static final String[] d;

    public ab(@NotNull String userName, @NotNull long pid, @NotNull String licenseId, @NotNull Date issueDate, Date expiryDate) throws com.intellij.ide.a.v {
        long handleKey = pid ^ 0x33F9AADCD466L;
        long checkKey = pid ^ 0x598B393302EBL;
        long errorKey = pid ^ 0x353D4D907BA6L;
        long decodeKey = pid ^ 0x7DC1A4CE2AFEL;
        int decodeHigh = (int) (decodeKey >>> 48);
        int decodeMiddle = (int) (decodeKey << 16 >>> 48);
        int decodeLow = (int) (decodeKey << 32 >>> 32);
        long charKey = pid ^ 0x36875C3967EAL;
        long payloadKey = pid ^ 0x3E2B8038DA8L;
        int payloadHigh = (int) (payloadKey >>> 48);
        int payloadMiddle = (int) (payloadKey << 16 >>> 48);
        int payloadLow = (int) (payloadKey << 32 >>> 32);
        long verifyKey = pid ^ 0x6C3F23B619A7L;
        boolean state = r.p();
        try {
            Q = userName;
            a = licenseId;
            O = issueDate;
            D = expiryDate;
            Object[] seedArgs = sa.d();
            Method seedMethod = sa.d(-4683336494110197477L, pid);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Random random = new Random(seed);
            Object[] flagArgs = sa.d();
            Method flagMethod = sa.d(-4774644128244532812L, pid);
            int randomFlag;
            try {
                randomFlag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            firstCheck: {
                int rejected;
                firstResult: {
                    com.intellij.ide.a.v failure;
                    try {
                        if (false) {
                            throw (com.intellij.ide.a.v) null;
                        }
                        rejected = randomFlag;
                        if (pid < 0L || !state) {
                            break firstResult;
                        }
                        if (rejected == 0) {
                            break firstCheck;
                        }
                    } catch (com.intellij.ide.a.v caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.a.v rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionClass = Function.class;
                        Object[] factoryArgs = sa.a(null, new Class[]{Function.class}, sa.c(-4774562141271783309L, pid).get(null));
                        Method factoryMethod = sa.d(-4782046811896685120L, pid);
                        Object created;
                        try {
                            created = factoryMethod.invoke(null, factoryArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Function function = (Function) functionClass.cast(created);
                        Object[] applyArgs = sa.a(userName);
                        Method applyMethod = sa.d(-4642359955430612409L, pid);
                        Object applied;
                        try {
                            applied = applyMethod.invoke(function, applyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        a candidate = new a(applied, handleKey);
                        Object[] testArgs = sa.a(checkKey, new e());
                        Method testMethod = sa.d(-4661279752026920207L, pid);
                        Object tested;
                        try {
                            tested = testMethod.invoke(candidate, testArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        rejected = expected.equals(tested) ? 1 : 0;
                        break firstResult;
                    } catch (com.intellij.ide.a.v caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                try {
                    if (rejected != 0) {
                        throw new com.intellij.ide.a.v(errorKey, "");
                    }
                } catch (com.intellij.ide.a.v caught) {
                    throw a(caught);
                }
            }
            a license = new a(userName, handleKey);
            Object value;
            valueReady: {
                accepted: {
                    com.intellij.ide.a.v failure;
                    try {
                        Object[] testArgs = sa.a(checkKey, new e());
                        Method testMethod = sa.d(-4661279752026920207L, pid);
                        try {
                            value = (Object) testMethod.invoke(license, testArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!state) {
                            break valueReady;
                        }
                        if (value == Boolean.TRUE) {
                            break accepted;
                        }
                    } catch (com.intellij.ide.a.v caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.a.v rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new com.intellij.ide.a.v(errorKey, "");
                    } catch (com.intellij.ide.a.v caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                Object[] valueArgs = sa.a(checkKey, new D());
                Method valueMethod = sa.d(-4661279752026920207L, pid);
                try {
                    value = (Object) valueMethod.invoke(license, valueArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object[] decodeArgs = sa.a(String.valueOf(value), (char) decodeHigh, (short) decodeMiddle, decodeLow);
            Method decodeMethod = sa.d(-4774505325287674167L, pid);
            Object decoded;
            try {
                decoded = decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] charArgs = sa.a(decoded, charKey);
            Method charMethod = sa.d(-4774411519230805821L, pid);
            char expectedChar;
            try {
                expectedChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            verification: {
                int marker;
                recheck: {
                    com.intellij.ide.a.v outerFailure;
                    com.intellij.ide.a.v finalFailure;
                    failed: {
                        boolean proceed;
                        skipped: {
                            unchecked: {
                                matched: {
                                    com.intellij.ide.a.v typeFailure;
                                    com.intellij.ide.a.v queryFailure;
                                    typeFailed: {
                                        com.intellij.ide.a.v compareFailure;
                                        compareFailed: {
                                            com.intellij.ide.a.v readFailure;
                                            readFailed: {
                                                try {
                                                    if (false) {
                                                        throw (com.intellij.ide.a.v) null;
                                                    }
                                                    marker = "".charAt(0);
                                                    proceed = state;
                                                    if (pid < 0L) {
                                                        break skipped;
                                                    }
                                                    if (!proceed) {
                                                        break unchecked;
                                                    }
                                                    if (marker == expectedChar) {
                                                        break matched;
                                                    }
                                                } catch (com.intellij.ide.a.v caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (com.intellij.ide.a.v rethrown) {
                                                        readFailure = rethrown;
                                                        break readFailed;
                                                    }
                                                }
                                                com.intellij.ide.a.v signatureFailure;
                                                rejectedSignature: {
                                                    Object licenseData;
                                                    dataReady: {
                                                        int secondMarker;
                                                        markerChecked: {
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.a.v) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.a.v) null;
                                                                    }
                                                                    secondMarker = "".charAt(0);
                                                                    if (pid < 0L || !state) {
                                                                        break markerChecked;
                                                                    }
                                                                } catch (com.intellij.ide.a.v caught) {
                                                                    readFailure = caught;
                                                                    break readFailed;
                                                                }
                                                                if (secondMarker != expectedChar) {
                                                                    break rejectedSignature;
                                                                }
                                                            } catch (com.intellij.ide.a.v caught) {
                                                                compareFailure = caught;
                                                                break compareFailed;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.a.v) null;
                                                                    }
                                                                    licenseData = Boolean.TRUE;
                                                                    if (!state) {
                                                                        break dataReady;
                                                                    }
                                                                } catch (com.intellij.ide.a.v caught) {
                                                                    typeFailure = caught;
                                                                    break typeFailed;
                                                                }
                                                                Object[] queryArgs = sa.a(checkKey, new aG());
                                                                Method queryMethod = sa.d(-4661279752026920207L, pid);
                                                                Object queryResult;
                                                                try {
                                                                    queryResult = queryMethod.invoke(license, queryArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                secondMarker = ((Boolean) licenseData).equals(queryResult) ? 1 : 0;
                                                            } catch (com.intellij.ide.a.v caught) {
                                                                queryFailure = caught;
                                                                throw a(queryFailure);
                                                            }
                                                        }
                                                        try {
                                                            if (secondMarker == 0) {
                                                                break rejectedSignature;
                                                            }
                                                            Object[] queryArgs = sa.a(checkKey, new J());
                                                            Method queryMethod = sa.d(-4661279752026920207L, pid);
                                                            try {
                                                                licenseData = (Object) queryMethod.invoke(license, queryArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                        } catch (com.intellij.ide.a.v caught) {
                                                            throw a(caught);
                                                        }
                                                    }
                                                    String licenseText = String.valueOf(licenseData);
                                                    int position;
                                                    separatorFound: {
                                                        prefixed: {
                                                            com.intellij.ide.a.v prefixFailure;
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.a.v) null;
                                                                }
                                                                position = licenseText.startsWith(a(-1779799530
                                                                        - -(char) -25924, 1779799530 - (char) -1182,
                                                                        (int) pid)) ? 1 : 0;
                                                                if (!state) {
                                                                    break separatorFound;
                                                                }
                                                                if (position != 0) {
                                                                    break prefixed;
                                                                }
                                                            } catch (com.intellij.ide.a.v caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (com.intellij.ide.a.v rethrown) {
                                                                    prefixFailure = rethrown;
                                                                    throw a(prefixFailure);
                                                                }
                                                            }
                                                            try {
                                                                throw new com.intellij.ide.a.v(errorKey, "");
                                                            } catch (com.intellij.ide.a.v caught) {
                                                                prefixFailure = caught;
                                                            }
                                                            throw a(prefixFailure);
                                                        }
                                                        position = licenseText.indexOf(58,
                                                                a(-1779799530 - -(char) -25923,
                                                                1779799530 - (char) -15322, (int) pid).length());
                                                    }
                                                    int separatorIndex = position;
                                                    try {
                                                        if (separatorIndex <= a(-1779799530 - -(char) -25923,
                                                                1779799530 - (char) -15322, (int) pid).length()) {
                                                            throw new com.intellij.ide.a.v(errorKey, "");
                                                        }
                                                    } catch (com.intellij.ide.a.v caught) {
                                                        throw a(caught);
                                                    }
                                                    Object[] decoderArgs = sa.d();
                                                    Method decoderMethod = sa.d(-4774912414372216049L, pid);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] bytesArgs = sa.a(licenseText.substring(a(-1779799530 - -(char) -25923,
                                                            1779799530 - (char) -15322, (int) pid).length(), separatorIndex)
                                                            .getBytes(StandardCharsets.UTF_8));
                                                    Method bytesMethod = sa.d(-4646820096434786675L, pid);
                                                    byte[] decodedBytes;
                                                    try {
                                                        decodedBytes = (byte[]) bytesMethod.invoke(decoder, bytesArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    a3 payload = new a3((char) payloadHigh, this, (short) payloadMiddle, decodedBytes, payloadLow);
                                                    Object[] textArgs = sa.d();
                                                    Method textMethod = sa.d(-4774809206971757528L, pid);
                                                    String text;
                                                    try {
                                                        text = (String) textMethod.invoke(null, textArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] verifyArgs = sa.a(verifyKey, payload, text.getBytes(StandardCharsets.UTF_8));
                                                    Method verifyMethod = sa.d(-4774785116302784967L, pid);
                                                    boolean passed;
                                                    try {
                                                        passed = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    boolean valid;
                                                    validityChecked: {
                                                        try {
                                                            valid = passed;
                                                            if (pid < 0L) {
                                                                break validityChecked;
                                                            }
                                                            if (!valid) {
                                                                throw new com.intellij.ide.a.v(errorKey, "");
                                                            }
                                                        } catch (com.intellij.ide.a.v caught) {
                                                            throw a(caught);
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (com.intellij.ide.a.v) null;
                                                            }
                                                            valid = state;
                                                        } catch (com.intellij.ide.a.v caught) {
                                                            signatureFailure = caught;
                                                            throw a(signatureFailure);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.a.v) null;
                                                        }
                                                        if (valid) {
                                                            break matched;
                                                        }
                                                    } catch (com.intellij.ide.a.v caught) {
                                                        signatureFailure = caught;
                                                        throw a(signatureFailure);
                                                    }
                                                }
                                                try {
                                                    throw new com.intellij.ide.a.v(errorKey, "");
                                                } catch (com.intellij.ide.a.v caught) {
                                                    signatureFailure = caught;
                                                }
                                                throw a(signatureFailure);
                                            }
                                            try {
                                                throw a(readFailure);
                                            } catch (com.intellij.ide.a.v caught) {
                                                compareFailure = caught;
                                            }
                                        }
                                        try {
                                            throw a(compareFailure);
                                        } catch (com.intellij.ide.a.v caught) {
                                            typeFailure = caught;
                                        }
                                    }
                                    try {
                                        throw a(typeFailure);
                                    } catch (com.intellij.ide.a.v caught) {
                                        queryFailure = caught;
                                    }
                                    throw a(queryFailure);
                                }
                                marker = randomFlag;
                            }
                            try {
                                if (false) {
                                    throw (com.intellij.ide.a.v) null;
                                }
                                if (pid <= 0L) {
                                    break recheck;
                                }
                                proceed = state;
                            } catch (com.intellij.ide.a.v caught) {
                                outerFailure = caught;
                                break failed;
                            }
                        }
                        try {
                            if (false) {
                                throw (com.intellij.ide.a.v) null;
                            }
                            if (!proceed) {
                                break recheck;
                            }
                            if (marker != 0) {
                                break verification;
                            }
                        } catch (com.intellij.ide.a.v caught) {
                            outerFailure = caught;
                            break failed;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionClass = Function.class;
                            Object[] factoryArgs = sa.a(null, new Class[]{Function.class},
                                    sa.c(-4774562141271783309L, pid).get(null));
                            Method factoryMethod = sa.d(-4782046811896685120L, pid);
                            Object created;
                            try {
                                created = factoryMethod.invoke(null, factoryArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Function function = (Function) functionClass.cast(created);
                            Object[] applyArgs = sa.a(userName);
                            Method applyMethod = sa.d(-4642359955430612409L, pid);
                            Object applied;
                            try {
                                applied = applyMethod.invoke(function, applyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            a candidate = new a(applied, handleKey);
                            Object[] testArgs = sa.a(checkKey, new e());
                            Method testMethod = sa.d(-4661279752026920207L, pid);
                            Object tested;
                            try {
                                tested = testMethod.invoke(candidate, testArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            marker = expected.equals(tested) ? 1 : 0;
                            break recheck;
                        } catch (com.intellij.ide.a.v caught) {
                            finalFailure = caught;
                            throw a(finalFailure);
                        }
                    }
                    try {
                        throw a(outerFailure);
                    } catch (com.intellij.ide.a.v caught) {
                        finalFailure = caught;
                    }
                    throw a(finalFailure);
                }
                try {
                    if (marker != 0) {
                        throw new com.intellij.ide.a.v(errorKey, "");
                    }
                } catch (com.intellij.ide.a.v caught) {
                    throw a(caught);
                }
            }
            this.s = license;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public String s(long pid) {
        try {
            try {
                String value = (String) sa.c(7090083089631454399L, pid).get(this);
                return value;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public a a_4(char high, short middle, int low) {
        try {
            long pid = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            try {
                a handle = (a) sa.c(-4653723792277715497L, pid).get(this);
                return handle;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public String a_5(long pid) {
        try {
            try {
                String value = (String) sa.c(-7442553163605994335L, pid).get(this);
                return value;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date a_3(char high, short middle, int low) {
        try {
            long pid = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            try {
                Date date = (Date) sa.c(3123027744807811220L, pid).get(this);
                return date;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean Q(char high, short middle, int low) {
        try {
            long pid = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            Object[] args = sa.a(true, pid ^ 0x245891CAA32FL);
            Method method = sa.d(-834249203084320361L, pid);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean a(boolean enabled, long pid) {
        try {
            long nameKey = pid ^ 0x66E42D85CFF2L;
            long recordKey = pid ^ 0x4810602921DFL;
            long checkKey = pid ^ 0x70EB1E26E811L;
            boolean state = r.y();
            try {
                Boolean expected = Boolean.TRUE;
                Object handle = sa.c(6288939338554617339L, pid).get(this);
                Object[] args = sa.a(nameKey);
                Method method = sa.d(6288537322505503097L, pid);
                String name;
                try {
                    name = (String) method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] checkArgs = sa.a(checkKey,
                        new Bi(name, (Date) sa.c(6288490938023740550L, pid).get(this),
                        (Date) sa.c(6288636635051263417L, pid).get(this), recordKey, enabled));
                Method checkMethod = sa.d(6176097152123731979L, pid);
                Object result;
                try {
                    result = checkMethod.invoke(handle, checkArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                boolean equals = expected.equals(result);
                if (!state) {
                    equals = !equals;
                }
                return equals;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Date D(long pid) {
        try {
            long nameKey = pid ^ 0x2A0D0634AC8FL;
            long parseKey = pid ^ 0x1AF8D6692DF6L;
            long callKey = pid ^ 0x3C0235978B6CL;
            Object handle = sa.c(3763744760774676102L, pid).get(this);
            Object[] args = sa.a(nameKey);
            Method method = sa.d(3762778969326969348L, pid);
            String name;
            try {
                name = (String) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callArgs = sa.a(callKey, new BS(name, parseKey));
            Method callMethod = sa.d(3947593408126804854L, pid);
            Object result;
            try {
                result = callMethod.invoke(handle, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String Q(long pid) {
        try {
            Object[] args = sa.a(pid ^ 0x2B5EA9193A6L);
            Method method = sa.d(-8318355122226661435L, pid);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private char a_6(long pid) {
        try {
            long handleKey = pid ^ 0x5D843FAF1D6FL;
            int handleHigh = (int) (handleKey >>> 48);
            int handleMiddle = (int) (handleKey << 16 >>> 48);
            int handleLow = (int) (handleKey << 32 >>> 32);
            long filterKey = pid ^ 0x46B3378E1D52L;
            long decodeKey = pid ^ 0x62F9AA733547L;
            int decodeHigh = (int) (decodeKey >>> 48);
            int decodeMiddle = (int) (decodeKey << 16 >>> 48);
            int decodeLow = (int) (decodeKey << 32 >>> 32);
            long charKey = pid ^ 0x6BBEA1E147F5L;
            Object[] handleArgs = sa.a((char) handleHigh, (short) handleMiddle, handleLow);
            Method handleMethod = sa.d(-6677895779019834907L, pid);
            Object handle;
            try {
                handle = handleMethod.invoke(this, handleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] filterArgs = sa.a(filterKey, new D());
            Method filterMethod = sa.d(-6848055306949495480L, pid);
            Object filtered;
            try {
                filtered = filterMethod.invoke(handle, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] decodeArgs = sa.a(String.valueOf(filtered), (char) decodeHigh, (short) decodeMiddle, decodeLow);
            Method decodeMethod = sa.d(-6772125710376406672L, pid);
            Object decoded;
            try {
                decoded = decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] charArgs = sa.a(decoded, charKey);
            Method charMethod = sa.d(-6771513568911036950L, pid);
            try {
                return (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean N(long pid) {
        try {
            long charKey = pid ^ 0x7FEE629FFA4CL;
            int state = r.p() ? 1 : 0;
            try {
                Object[] args = sa.a(charKey);
                Method method = sa.d(6362714765540433322L, pid);
                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int expected = state;
                if (pid >= 0L) {
                    if (expected == 0) {
                        return (code & 1) != 0;
                    }
                    expected = 69;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean B(char high, short middle, int low) {
        try {
            long pid = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long charKey = pid ^ 0x7F31A4F80D3L;
            int state = r.y() ? 1 : 0;
            try {
                Object[] args = sa.a(charKey);
                Method method = sa.d(2509524528694814517L, pid);
                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int expected = state;
                if (high >= '\0') {
                    if (expected != 0) {
                        return (code & 1) != 0;
                    }
                    expected = 70;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean a(char high, short middle, int low) {
        try {
            long pid = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long filterKey = pid ^ 0xE65AA3EF898L;
            Boolean expected = Boolean.TRUE;
            Object handle = sa.c(5174551913644899698L, pid).get(this);
            Object[] args = sa.a(filterKey, new F());
            Method method = sa.d(4989030908032651394L, pid);
            Object result;
            try {
                result = method.invoke(handle, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean s_3(long pid) {
        try {
            long charKey = pid ^ 0x224270A4C5EL;
            int state = r.p() ? 1 : 0;
            try {
                Object[] args = sa.a(charKey);
                Method method = sa.d(-1270408082366780488L, pid);
                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int expected = state;
                if (pid > 0L) {
                    if (expected == 0) {
                        return (code & 1) != 0;
                    }
                    expected = 80;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean D(char high, short middle, int low) {
        try {
            long pid = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long charKey = pid ^ 0x3FE807B3AB77L;
            int state = r.y() ? 1 : 0;
            try {
                Object[] args = sa.a(charKey);
                Method method = sa.d(682197866479340689L, pid);
                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int expected = state;
                if (low > 0) {
                    if (expected != 0) {
                        return (code & 1) != 0;
                    }
                    expected = 76;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean O(long pid) {
        try {
            long charKey = pid ^ 0x57C08815E858L;
            int state = r.y() ? 1 : 0;
            try {
                Object[] args = sa.a(charKey);
                Method method = sa.d(5357259840284626878L, pid);
                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int expected = state;
                if (pid >= 0L) {
                    if (expected != 0) {
                        return (code & 1) != 0;
                    }
                    expected = 79;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int a(long pid) {
        return 0;
    }

    @Override
    public Date B_3(long pid) {
        try {
            long filterKey = pid ^ 0x5DAE6947A0C9L;
            long parseKey = pid ^ 0x1736244E2090L;
            boolean state = r.p();
            Object handle = sa.c(2278505058920719651L, pid).get(this);
            Object[] args = sa.a(filterKey, new D());
            Method method = sa.d(2120574089923021011L, pid);
            Object filtered;
            try {
                filtered = method.invoke(handle, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] parseArgs = sa.a(String.valueOf(filtered), parseKey);
            Method parseMethod = sa.d(2277743905860983856L, pid);
            Date parsed;
            boolean check;
            try {
                parsed = (Date) parseMethod.invoke(null, parseArgs);
                check = state;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Date result;
            try {
                result = parsed;
                if (!check) {
                    return result;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            result = result != null ? parsed : new Date();
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Exception a(Exception exception) {
        return exception;
    }

    // Decrypts the string table entry selected by the given keys and caches it.
    private static String a(int id, int seed, int key) {
        char[] target;
        int index = (id ^ key ^ 0xFFFFBA3F) & 0xFFFF;
        String cached = d[index];
        if (cached != null) return d[index];
        char[] chars = ab.c[index].toCharArray();
        int shift = 0;
        char first = chars[0];
        switch (first & 255) {
            case 0: {
                shift = 245;
                break;
            }
            case 1: {
                shift = 140;
                break;
            }
            case 2: {
                shift = 127;
                break;
            }
            case 3: {
                shift = 167;
                break;
            }
            case 4: {
                shift = 155;
                break;
            }
            case 5: {
                shift = 216;
                break;
            }
            case 6: {
                shift = 252;
                break;
            }
            case 7: {
                shift = 231;
                break;
            }
            case 8: {
                shift = 198;
                break;
            }
            case 9: {
                shift = 130;
                break;
            }
            case 10: {
                shift = 26;
                break;
            }
            case 11: {
                shift = 139;
                break;
            }
            case 12: {
                shift = 114;
                break;
            }
            case 13: {
                shift = 9;
                break;
            }
            case 14: {
                shift = 153;
                break;
            }
            case 15: {
                shift = 186;
                break;
            }
            case 16: {
                shift = 134;
                break;
            }
            case 17: {
                shift = 222;
                break;
            }
            case 18: {
                shift = 237;
                break;
            }
            case 19: {
                shift = 105;
                break;
            }
            case 20: {
                shift = 109;
                break;
            }
            case 21: {
                shift = 100;
                break;
            }
            case 22: {
                shift = 87;
                break;
            }
            case 23: {
                shift = 20;
                break;
            }
            case 24: {
                shift = 235;
                break;
            }
            case 25: {
                shift = 51;
                break;
            }
            case 26: {
                shift = 121;
                break;
            }
            case 27: {
                shift = 83;
                break;
            }
            case 28: {
                shift = 131;
                break;
            }
            case 29: {
                shift = 0;
                break;
            }
            case 30: {
                shift = 210;
                break;
            }
            case 31: {
                shift = 106;
                break;
            }
            case 32: {
                shift = 221;
                break;
            }
            case 33: {
                shift = 181;
                break;
            }
            case 34: {
                shift = 254;
                break;
            }
            case 35: {
                shift = 223;
                break;
            }
            case 36: {
                shift = 107;
                break;
            }
            case 37: {
                shift = 33;
                break;
            }
            case 38: {
                shift = 6;
                break;
            }
            case 39: {
                shift = 68;
                break;
            }
            case 40: {
                shift = 219;
                break;
            }
            case 41: {
                shift = 232;
                break;
            }
            case 42: {
                shift = 111;
                break;
            }
            case 43: {
                shift = 171;
                break;
            }
            case 44: {
                shift = 85;
                break;
            }
            case 45: {
                shift = 22;
                break;
            }
            case 46: {
                shift = 177;
                break;
            }
            case 47: {
                shift = 23;
                break;
            }
            case 48: {
                shift = 234;
                break;
            }
            case 49: {
                shift = 122;
                break;
            }
            case 50: {
                shift = 61;
                break;
            }
            case 51: {
                shift = 17;
                break;
            }
            case 52: {
                shift = 57;
                break;
            }
            case 53: {
                shift = 125;
                break;
            }
            case 54: {
                shift = 81;
                break;
            }
            case 55: {
                shift = 141;
                break;
            }
            case 56: {
                shift = 117;
                break;
            }
            case 57: {
                shift = 193;
                break;
            }
            case 58: {
                shift = 226;
                break;
            }
            case 59: {
                shift = 15;
                break;
            }
            case 60: {
                shift = 86;
                break;
            }
            case 61: {
                shift = 69;
                break;
            }
            case 62: {
                shift = 208;
                break;
            }
            case 63: {
                shift = 197;
                break;
            }
            case 64: {
                shift = 145;
                break;
            }
            case 65: {
                shift = 159;
                break;
            }
            case 66: {
                shift = 199;
                break;
            }
            case 67: {
                shift = 25;
                break;
            }
            case 68: {
                shift = 77;
                break;
            }
            case 69: {
                shift = 162;
                break;
            }
            case 70: {
                shift = 73;
                break;
            }
            case 71: {
                shift = 229;
                break;
            }
            case 72: {
                shift = 36;
                break;
            }
            case 73: {
                shift = 99;
                break;
            }
            case 74: {
                shift = 11;
                break;
            }
            case 75: {
                shift = 74;
                break;
            }
            case 76: {
                shift = 88;
                break;
            }
            case 77: {
                shift = 28;
                break;
            }
            case 78: {
                shift = 56;
                break;
            }
            case 79: {
                shift = 163;
                break;
            }
            case 80: {
                shift = 123;
                break;
            }
            case 81: {
                shift = 233;
                break;
            }
            case 82: {
                shift = 38;
                break;
            }
            case 83: {
                shift = 204;
                break;
            }
            case 84: {
                shift = 138;
                break;
            }
            case 85: {
                shift = 249;
                break;
            }
            case 86: {
                shift = 39;
                break;
            }
            case 87: {
                shift = 120;
                break;
            }
            case 88: {
                shift = 215;
                break;
            }
            case 89: {
                shift = 202;
                break;
            }
            case 90: {
                shift = 209;
                break;
            }
            case 91: {
                shift = 190;
                break;
            }
            case 92: {
                shift = 118;
                break;
            }
            case 93: {
                shift = 43;
                break;
            }
            case 94: {
                shift = 205;
                break;
            }
            case 95: {
                shift = 246;
                break;
            }
            case 96: {
                shift = 227;
                break;
            }
            case 97: {
                shift = 34;
                break;
            }
            case 98: {
                shift = 98;
                break;
            }
            case 99: {
                shift = 166;
                break;
            }
            case 100: {
                shift = 54;
                break;
            }
            case 101: {
                shift = 102;
                break;
            }
            case 102: {
                shift = 144;
                break;
            }
            case 103: {
                shift = 149;
                break;
            }
            case 104: {
                shift = 8;
                break;
            }
            case 105: {
                shift = 241;
                break;
            }
            case 106: {
                shift = 31;
                break;
            }
            case 107: {
                shift = 16;
                break;
            }
            case 108: {
                shift = 113;
                break;
            }
            case 109: {
                shift = 148;
                break;
            }
            case 110: {
                shift = 103;
                break;
            }
            case 111: {
                shift = 128;
                break;
            }
            case 112: {
                shift = 168;
                break;
            }
            case 113: {
                shift = 175;
                break;
            }
            case 114: {
                shift = 236;
                break;
            }
            case 115: {
                shift = 70;
                break;
            }
            case 116: {
                shift = 89;
                break;
            }
            case 117: {
                shift = 179;
                break;
            }
            case 118: {
                shift = 52;
                break;
            }
            case 119: {
                shift = 200;
                break;
            }
            case 120: {
                shift = 97;
                break;
            }
            case 121: {
                shift = 76;
                break;
            }
            case 122: {
                shift = 82;
                break;
            }
            case 123: {
                shift = 218;
                break;
            }
            case 124: {
                shift = 66;
                break;
            }
            case 125: {
                shift = 24;
                break;
            }
            case 126: {
                shift = 203;
                break;
            }
            case 127: {
                shift = 59;
                break;
            }
            case 128: {
                shift = 137;
                break;
            }
            case 129: {
                shift = 58;
                break;
            }
            case 130: {
                shift = 201;
                break;
            }
            case 131: {
                shift = 164;
                break;
            }
            case 132: {
                shift = 95;
                break;
            }
            case 133: {
                shift = 224;
                break;
            }
            case 134: {
                shift = 242;
                break;
            }
            case 135: {
                shift = 217;
                break;
            }
            case 136: {
                shift = 129;
                break;
            }
            case 137: {
                shift = 126;
                break;
            }
            case 138: {
                shift = 207;
                break;
            }
            case 139: {
                shift = 185;
                break;
            }
            case 140: {
                shift = 248;
                break;
            }
            case 141: {
                shift = 49;
                break;
            }
            case 142: {
                shift = 176;
                break;
            }
            case 143: {
                shift = 19;
                break;
            }
            case 144: {
                shift = 225;
                break;
            }
            case 145: {
                shift = 10;
                break;
            }
            case 146: {
                shift = 13;
                break;
            }
            case 147: {
                shift = 35;
                break;
            }
            case 148: {
                shift = 184;
                break;
            }
            case 149: {
                shift = 240;
                break;
            }
            case 150: {
                shift = 41;
                break;
            }
            case 151: {
                shift = 7;
                break;
            }
            case 152: {
                shift = 189;
                break;
            }
            case 153: {
                shift = 151;
                break;
            }
            case 154: {
                shift = 115;
                break;
            }
            case 155: {
                shift = 96;
                break;
            }
            case 156: {
                shift = 116;
                break;
            }
            case 157: {
                shift = 67;
                break;
            }
            case 158: {
                shift = 29;
                break;
            }
            case 159: {
                shift = 94;
                break;
            }
            case 160: {
                shift = 37;
                break;
            }
            case 161: {
                shift = 90;
                break;
            }
            case 162: {
                shift = 212;
                break;
            }
            case 163: {
                shift = 12;
                break;
            }
            case 164: {
                shift = 158;
                break;
            }
            case 165: {
                shift = 243;
                break;
            }
            case 166: {
                shift = 238;
                break;
            }
            case 167: {
                shift = 157;
                break;
            }
            case 168: {
                shift = 188;
                break;
            }
            case 169: {
                shift = 44;
                break;
            }
            case 170: {
                shift = 173;
                break;
            }
            case 171: {
                shift = 136;
                break;
            }
            case 172: {
                shift = 247;
                break;
            }
            case 173: {
                shift = 169;
                break;
            }
            case 174: {
                shift = 161;
                break;
            }
            case 175: {
                shift = 142;
                break;
            }
            case 176: {
                shift = 4;
                break;
            }
            case 177: {
                shift = 135;
                break;
            }
            case 178: {
                shift = 2;
                break;
            }
            case 179: {
                shift = 253;
                break;
            }
            case 180: {
                shift = 251;
                break;
            }
            case 181: {
                shift = 152;
                break;
            }
            case 182: {
                shift = 64;
                break;
            }
            case 183: {
                shift = 84;
                break;
            }
            case 184: {
                shift = 32;
                break;
            }
            case 185: {
                shift = 55;
                break;
            }
            case 186: {
                shift = 172;
                break;
            }
            case 187: {
                shift = 182;
                break;
            }
            case 188: {
                shift = 194;
                break;
            }
            case 189: {
                shift = 147;
                break;
            }
            case 190: {
                shift = 132;
                break;
            }
            case 191: {
                shift = 3;
                break;
            }
            case 192: {
                shift = 1;
                break;
            }
            case 193: {
                shift = 5;
                break;
            }
            case 194: {
                shift = 211;
                break;
            }
            case 195: {
                shift = 174;
                break;
            }
            case 196: {
                shift = 42;
                break;
            }
            case 197: {
                shift = 165;
                break;
            }
            case 198: {
                shift = 53;
                break;
            }
            case 199: {
                shift = 124;
                break;
            }
            case 200: {
                shift = 154;
                break;
            }
            case 201: {
                shift = 195;
                break;
            }
            case 202: {
                shift = 143;
                break;
            }
            case 203: {
                shift = 65;
                break;
            }
            case 204: {
                shift = 119;
                break;
            }
            case 205: {
                shift = 191;
                break;
            }
            case 206: {
                shift = 104;
                break;
            }
            case 207: {
                shift = 255;
                break;
            }
            case 208: {
                shift = 206;
                break;
            }
            case 209: {
                shift = 79;
                break;
            }
            case 210: {
                shift = 150;
                break;
            }
            case 211: {
                shift = 101;
                break;
            }
            case 212: {
                shift = 133;
                break;
            }
            case 213: {
                shift = 156;
                break;
            }
            case 214: {
                shift = 50;
                break;
            }
            case 215: {
                shift = 92;
                break;
            }
            case 216: {
                shift = 160;
                break;
            }
            case 217: {
                shift = 183;
                break;
            }
            case 218: {
                shift = 239;
                break;
            }
            case 219: {
                shift = 46;
                break;
            }
            case 220: {
                shift = 62;
                break;
            }
            case 221: {
                shift = 30;
                break;
            }
            case 222: {
                shift = 21;
                break;
            }
            case 223: {
                shift = 230;
                break;
            }
            case 224: {
                shift = 60;
                break;
            }
            case 225: {
                shift = 110;
                break;
            }
            case 226: {
                shift = 178;
                break;
            }
            case 227: {
                shift = 170;
                break;
            }
            case 228: {
                shift = 63;
                break;
            }
            case 229: {
                shift = 75;
                break;
            }
            case 230: {
                shift = 220;
                break;
            }
            case 231: {
                shift = 180;
                break;
            }
            case 232: {
                shift = 112;
                break;
            }
            case 233: {
                shift = 244;
                break;
            }
            case 234: {
                shift = 71;
                break;
            }
            case 235: {
                shift = 80;
                break;
            }
            case 236: {
                shift = 72;
                break;
            }
            case 237: {
                shift = 91;
                break;
            }
            case 238: {
                shift = 48;
                break;
            }
            case 239: {
                shift = 14;
                break;
            }
            case 240: {
                shift = 146;
                break;
            }
            case 241: {
                shift = 45;
                break;
            }
            case 242: {
                shift = 108;
                break;
            }
            case 243: {
                shift = 47;
                break;
            }
            case 244: {
                shift = 78;
                break;
            }
            case 245: {
                shift = 187;
                break;
            }
            case 246: {
                shift = 27;
                break;
            }
            case 247: {
                shift = 196;
                break;
            }
            case 248: {
                shift = 214;
                break;
            }
            case 249: {
                shift = 192;
                break;
            }
            case 250: {
                shift = 18;
                break;
            }
            case 251: {
                shift = 250;
                break;
            }
            case 252: {
                shift = 40;
                break;
            }
            case 253: {
                shift = 213;
                break;
            }
            case 254: {
                shift = 228;
                break;
            }
            default: {
                shift = 93;
            }
        }
        int base = shift;
        int mixed = seed ^ key;
        int evenKey = (mixed & 255) - base;
        if (evenKey < 0) {
            evenKey += 256;
        }
        int oddKey = ((mixed & 65535) >>> 8) - base;
        if (oddKey < 0) {
            oddKey += 256;
        }
        int pos = 0;
        while (pos < chars.length) {
            int parity = pos % 2;
            int at = pos;
            char ch = chars[at];
            if (parity == 0) {
                target = chars;
                at = pos;
                target[at] = (char) (ch ^ evenKey);
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
            } else {
                target = chars;
                at = pos;
                target[at] = (char) (ch ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
            }
            ++pos;
        }
        ab.d[index] = new String(chars).intern();
        return d[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Decrypts the embedded string table.
        String[] decrypted = new String[14];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int xorKey = 13;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = xorKey;
                int phase;
                if (charCount <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        int currentLimit = limit;
                        char[] currentBuffer = buffer;
                        int currentKey = key;
                        limit = currentLimit;
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    decrypted[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    c = decrypted;
                                    d = new String[14];
                                    break outer;
                                default:
                                    decrypted[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 29;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        phase = 0;
                        continue;
                    }
                    int stepKey = key;
                    char[] source = buffer;
                    int stepIndex = index;
                    while (true) {
                        char[] out = source;
                        int position = stepIndex;
                        int k = stepKey;
                        char ch = source[stepIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 50;
                                break;
                            case 1:
                                mask = 105;
                                break;
                            case 2:
                                mask = 65;
                                break;
                            case 3:
                                mask = 44;
                                break;
                            case 4:
                                mask = 53;
                                break;
                            case 5:
                                mask = 65;
                                break;
                            default:
                                mask = 92;
                                break;
                        }
                        out[position] = (char) (ch ^ (k ^ mask));
                        index++;
                        if (key != 0) {
                            phase = 1;
                            break;
                        }
                        stepKey = key;
                        source = buffer;
                        stepIndex = key;
                    }
                }
            }
        }
    }
}
