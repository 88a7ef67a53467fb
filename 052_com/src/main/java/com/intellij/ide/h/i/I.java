package com.intellij.ide.h.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class I extends com.intellij.jbaccount.B.h implements Bi {
    private final @NotNull String i;
    private final @NotNull String q;
    private final @NotNull Date B;
    private final @NotNull Date P;
    private final J b;
    private static final String[] c;
    private static final String[] d;

    public I(final @NotNull String productName, final @NotNull String licenseKey, final @NotNull long key, final @NotNull Date startDate, final Date endDate) throws com.intellij.ide.h.I {
        final long wrapperSeed = key ^ 0x52A969683225L;
        final int wrapperHigh = (int)(wrapperSeed >>> 32);
        final int wrapperMid = (int)(wrapperSeed << 32 >>> 48);
        final int wrapperLow = (int)(wrapperSeed << 48 >>> 48);
        final long checkSeed = key ^ 0x166A9CFAB72BL;
        final int checkHigh = (int)(checkSeed >>> 32);
        final int checkMid = (int)(checkSeed << 32 >>> 48);
        final int checkLow = (int)(checkSeed << 48 >>> 48);
        final long errorSeed = key ^ 0x58C54A9E96EFL;
        final int errorHigh = (int)(errorSeed >>> 32);
        final int errorMid = (int)(errorSeed << 32 >>> 48);
        final int errorLow = (int)(errorSeed << 48 >>> 48);
        final long parseKey = key ^ 0x5417566599C6L;
        final long charKey = key ^ 0x357F7266820EL;
        final long verifierKey = key ^ 0x0DE6C06AE56AL;
        final long signatureKey = key ^ 0x1487B05FC7F8L;
        final String[] flags = B_.B();
        if (productName == null) {
            h(0);
        }
        if (licenseKey == null) {
            h(1);
        }
        if (startDate == null) {
            h(2);
        }
        super();
        try {
            this.i = productName;
            this.q = licenseKey;
            this.P = startDate;
            this.B = endDate;
            Object[] seedArgs = nh.d();
            Method seedMethod = nh.d(-4468661195329076391L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] flagArgs = nh.d();
            Method flagMethod = nh.d(-4368587876206521859L, key);
            int randomFlag;
            try {
                randomFlag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            firstCheck: {
                int rejected;
                evaluated: {
                    try {
                        if (false) {
                            throw (com.intellij.ide.h.I) null;
                        }
                        rejected = randomFlag;
                        if (key <= 0L || flags != null) {
                            break evaluated;
                        }
                        if (rejected == 0) {
                            break firstCheck;
                        }
                    } catch (com.intellij.ide.h.I e) {
                        throw a(e);
                    }
                    Boolean expected = Boolean.TRUE;
                    Class functionType = Function.class;
                    Object[] proxyArgs = nh.a(null, new Class[]{Function.class}, nh.c(-4368527878559276829L, key).get(null));
                    Method proxyMethod = nh.d(-4368688616546650540L, key);
                    Object proxy;
                    try {
                        proxy = proxyMethod.invoke(null, proxyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionType.cast(proxy);
                    Object[] applyArgs = nh.a(productName);
                    Method applyMethod = nh.d(-4508612287459543710L, key);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    J mappedWrapper = new J(wrapperHigh, (short) wrapperMid, wrapperLow, mapped);
                    Object[] checkArgs = nh.a(checkHigh, new bF(), (short) checkMid, checkLow);
                    Method checkMethod = nh.d(-4489259646721007157L, key);
                    Object checkResult;
                    try {
                        checkResult = checkMethod.invoke(mappedWrapper, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    rejected = expected.equals(checkResult) ? 1 : 0;
                }
                try {
                    if (rejected != 0) {
                        throw new com.intellij.ide.h.I("", errorHigh, (short) errorMid, errorLow);
                    }
                } catch (com.intellij.ide.h.I e) {
                    throw a(e);
                }
            }
            final J wrapper = new J(wrapperHigh, (short) wrapperMid, wrapperLow, productName);
            final bF nameCheck = new bF();
            Object result;
            resolved: {
                accepted: {
                    com.intellij.ide.h.I failure;
                    try {
                        Object[] checkArgs = nh.a(checkHigh, nameCheck, (short) checkMid, checkLow);
                        Method checkMethod = nh.d(-4489259646721007157L, key);
                        try {
                            result = checkMethod.invoke(wrapper, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags != null) {
                            break resolved;
                        }
                        if (result == Boolean.TRUE) {
                            break accepted;
                        }
                    } catch (com.intellij.ide.h.I e) {
                        try {
                            throw a(e);
                        } catch (com.intellij.ide.h.I e1) {
                            failure = e1;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new com.intellij.ide.h.I("", errorHigh, (short) errorMid, errorLow);
                    } catch (com.intellij.ide.h.I e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                Object[] valueArgs = nh.a(checkHigh, new Ba(), (short) checkMid, checkLow);
                Method valueMethod = nh.d(-4489259646721007157L, key);
                try {
                    result = valueMethod.invoke(wrapper, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] parseArgs = nh.a(parseKey, String.valueOf(result));
            Method parseMethod = nh.d(-4377474091784995145L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = nh.a(charKey, parsed);
            Method typeMethod = nh.d(-4377403315745332576L, key);
            char licenseType;
            try {
                licenseType = (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            verified: {
                int state;
                decided: {
                    String[] currentFlags;
                    com.intellij.ide.h.I failure;
                    keyChecked: {
                        skipped: {
                            matched: {
                                com.intellij.ide.h.I outerFailure;
                                com.intellij.ide.h.I rethrown;
                                failedOuter: {
                                    com.intellij.ide.h.I innerFailure;
                                    failedInner: {
                                        try {
                                            if (false) {
                                                throw (com.intellij.ide.h.I) null;
                                            }
                                            state = "".charAt(0);
                                            currentFlags = flags;
                                            if (key <= 0L) {
                                                break keyChecked;
                                            }
                                            if (currentFlags != null) {
                                                break skipped;
                                            }
                                            if (state == licenseType) {
                                                break matched;
                                            }
                                        } catch (com.intellij.ide.h.I e) {
                                            try {
                                                throw a(e);
                                            } catch (com.intellij.ide.h.I e1) {
                                                innerFailure = e1;
                                                break failedInner;
                                            }
                                        }
                                        com.intellij.ide.h.I mismatchFailure;
                                        mismatch: {
                                            Object value;
                                            valueReady: {
                                                int typeMatches;
                                                compared: {
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.h.I) null;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (com.intellij.ide.h.I) null;
                                                            }
                                                            typeMatches = "".charAt(0);
                                                            if (flags != null) {
                                                                break compared;
                                                            }
                                                        } catch (com.intellij.ide.h.I e) {
                                                            innerFailure = e;
                                                            break failedInner;
                                                        }
                                                        if (typeMatches != licenseType) {
                                                            break mismatch;
                                                        }
                                                    } catch (com.intellij.ide.h.I e) {
                                                        outerFailure = e;
                                                        break failedOuter;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.h.I) null;
                                                        }
                                                        value = Boolean.TRUE;
                                                        if (flags != null) {
                                                            break valueReady;
                                                        }
                                                    } catch (com.intellij.ide.h.I e) {
                                                        rethrown = e;
                                                        throw a(rethrown);
                                                    }
                                                    Object[] typeCheckArgs = nh.a(checkHigh, new C(), (short) checkMid, checkLow);
                                                    Method typeCheckMethod = nh.d(-4489259646721007157L, key);
                                                    Object typeCheck;
                                                    try {
                                                        typeCheck = typeCheckMethod.invoke(wrapper, typeCheckArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    typeMatches = ((Boolean) value).equals(typeCheck) ? 1 : 0;
                                                }
                                                if (typeMatches == 0) {
                                                    break mismatch;
                                                }
                                                Object[] typeValueArgs = nh.a(checkHigh, new B9(), (short) checkMid, checkLow);
                                                Method typeValueMethod = nh.d(-4489259646721007157L, key);
                                                try {
                                                    value = typeValueMethod.invoke(wrapper, typeValueArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            String text = String.valueOf(value);
                                            int position;
                                            prefixChecked: {
                                                prefixFound: {
                                                    com.intellij.ide.h.I prefixFailure;
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.h.I) null;
                                                        }
                                                        position = text.startsWith(a(-2055832950 - -(char) -12616,
                                                                2055832950 - (char) -24896, (int) key)) ? 1 : 0;
                                                        if (flags != null) {
                                                            break prefixChecked;
                                                        }
                                                        if (position != 0) {
                                                            break prefixFound;
                                                        }
                                                    } catch (com.intellij.ide.h.I e) {
                                                        try {
                                                            throw a(e);
                                                        } catch (com.intellij.ide.h.I e1) {
                                                            prefixFailure = e1;
                                                            throw a(prefixFailure);
                                                        }
                                                    }
                                                    try {
                                                        throw new com.intellij.ide.h.I("", errorHigh, (short) errorMid, errorLow);
                                                    } catch (com.intellij.ide.h.I e) {
                                                        prefixFailure = e;
                                                    }
                                                    throw a(prefixFailure);
                                                }
                                                position = text.indexOf(58,
                                                        a(-2055832950 - -(char) -12615, 2055832950 - (char) -21509,
                                                        (int) key).length());
                                            }
                                            int separator = position;
                                            try {
                                                if (separator <= a(-2055832950 - -(char) -12615, 2055832950 - (char) -21509,
                                                        (int) key).length()) {
                                                    throw new com.intellij.ide.h.I("", errorHigh, (short) errorMid, errorLow);
                                                }
                                            } catch (com.intellij.ide.h.I e) {
                                                throw a(e);
                                            }
                                            Object[] decoderArgs = nh.d();
                                            Method decoderMethod = nh.d(-4377326373156038659L, key);
                                            Object decoder;
                                            try {
                                                decoder = decoderMethod.invoke(null, decoderArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] payloadArgs = nh.a(text.substring(a(-2055832950 - -(char) -12615,
                                                    2055832950 - (char) -21509, (int) key).length(), separator)
                                                    .getBytes(StandardCharsets.UTF_8));
                                            Method payloadMethod = nh.d(-4504132780911348811L, key);
                                            byte[] payload;
                                            try {
                                                payload = (byte[]) payloadMethod.invoke(decoder, payloadArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Bo verifier = new Bo(verifierKey, this, payload);
                                            Object[] signatureArgs = nh.d();
                                            Method signatureMethod = nh.d(-4377269756862663235L, key);
                                            String signature;
                                            try {
                                                signature = (String) signatureMethod.invoke(null, signatureArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] verifyArgs = nh.a(verifier, signature.getBytes(StandardCharsets.UTF_8), signatureKey);
                                            Method verifyMethod = nh.d(-4377194658038498311L, key);
                                            boolean signatureValid;
                                            try {
                                                signatureValid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            try {
                                                if (key >= 0L && !signatureValid) {
                                                    throw new com.intellij.ide.h.I("", errorHigh, (short) errorMid, errorLow);
                                                }
                                            } catch (com.intellij.ide.h.I e) {
                                                throw a(e);
                                            }
                                            try {
                                                if (false) {
                                                    throw (com.intellij.ide.h.I) null;
                                                }
                                                if (flags == null) {
                                                    break matched;
                                                }
                                            } catch (com.intellij.ide.h.I e) {
                                                mismatchFailure = e;
                                                throw a(mismatchFailure);
                                            }
                                        }
                                        try {
                                            throw new com.intellij.ide.h.I("", errorHigh, (short) errorMid, errorLow);
                                        } catch (com.intellij.ide.h.I e) {
                                            mismatchFailure = e;
                                        }
                                        throw a(mismatchFailure);
                                    }
                                    try {
                                        throw a(innerFailure);
                                    } catch (com.intellij.ide.h.I e) {
                                        outerFailure = e;
                                    }
                                }
                                try {
                                    throw a(outerFailure);
                                } catch (com.intellij.ide.h.I e) {
                                    rethrown = e;
                                }
                                throw a(rethrown);
                            }
                            state = randomFlag;
                        }
                        try {
                            if (false) {
                                throw (com.intellij.ide.h.I) null;
                            }
                            if (key <= 0L) {
                                break decided;
                            }
                            currentFlags = flags;
                        } catch (com.intellij.ide.h.I e) {
                            failure = e;
                            throw a(failure);
                        }
                    }
                    try {
                        if (false) {
                            throw (com.intellij.ide.h.I) null;
                        }
                        if (currentFlags != null) {
                            break decided;
                        }
                        if (state != 0) {
                            break verified;
                        }
                    } catch (com.intellij.ide.h.I e) {
                        failure = e;
                        throw a(failure);
                    }
                    Boolean expected = Boolean.TRUE;
                    Class functionType = Function.class;
                    Object[] proxyArgs = nh.a(null, new Class[]{Function.class}, nh.c(-4368527878559276829L, key).get(null));
                    Method proxyMethod = nh.d(-4368688616546650540L, key);
                    Object proxy;
                    try {
                        proxy = proxyMethod.invoke(null, proxyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionType.cast(proxy);
                    Object[] applyArgs = nh.a(productName);
                    Method applyMethod = nh.d(-4508612287459543710L, key);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    J mappedWrapper = new J(wrapperHigh, (short) wrapperMid, wrapperLow, mapped);
                    Object[] checkArgs = nh.a(checkHigh, new bF(), (short) checkMid, checkLow);
                    Method checkMethod = nh.d(-4489259646721007157L, key);
                    Object checkResult;
                    try {
                        checkResult = checkMethod.invoke(mappedWrapper, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    state = expected.equals(checkResult) ? 1 : 0;
                }
                try {
                    if (state != 0) {
                        throw new com.intellij.ide.h.I("", errorHigh, (short) errorMid, errorLow);
                    }
                } catch (com.intellij.ide.h.I e) {
                    throw a(e);
                }
            }
            this.b = wrapper;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public @NotNull String b(final int conditionId, final short elementKey, final int eventId) {
        try {
            final long key = (long) conditionId << 32 | (long) elementKey << 48 >>> 32 | (long) eventId << 48 >>> 48;
            try {
                String name = (String) nh.c(9063383065653032400L, key).get(this);
                if (name == null) {
                    Object[] args = nh.a(3);
                    Method method = nh.d(9063030016790269185L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return name;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public @NotNull J h_5(final long key) {
        try {
            try {
                final J check = (J) nh.c(-5196501259671560029L, key).get(this);
                if (key > 0L && check == null) {
                    Object[] args = nh.a(4);
                    Method method = nh.d(-5197088865061419225L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return check;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public @NotNull String h_3(final long key) {
        try {
            try {
                final String check = (String) nh.c(4437557682097762215L, key).get(this);
                if (key >= 0L && check == null) {
                    Object[] args = nh.a(5);
                    Method method = nh.d(4437462655294688594L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return check;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public @NotNull Date h_6(final long key) {
        try {
            try {
                final Date check = (Date) nh.c(-6845596607811962473L, key).get(this);
                if (key >= 0L && check == null) {
                    Object[] args = nh.a(6);
                    Method method = nh.d(-6846252300965687238L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return check;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean B_3(final long key) {
        try {
            Object[] args = nh.a(key ^ 0x4161EABFD8A8L, true);
            Method method = nh.d(7056264857020163193L, key);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean h(final long key, final boolean b) {
        try {
            final long nameKey = key ^ 0x2E9F33D784D1L;
            final long dateKey = key ^ 0x7AD5A5AB22E5L;
            final long checkSeed = key ^ 0x1C796CECCD2CL;
            final int checkHigh = (int)(checkSeed >>> 32);
            final int checkMid = (int)(checkSeed << 32 >>> 48);
            final int checkLow = (int)(checkSeed << 48 >>> 48);
            final String[] flags = B_.B();
            Boolean expected = Boolean.TRUE;
            Object holder = nh.c(-5096301482442412537L, key).get(this);
            Object[] nameArgs = nh.a(nameKey);
            Method nameMethod = nh.d(-5096112690148661760L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b0 request = new b0(name, (Date) nh.c(-5096225740157640658L, key).get(this), dateKey,
                    (Date) nh.c(-5096666325400558630L, key).get(this), b);
            try {
                Object[] checkArgs = nh.a(checkHigh, request, (short) checkMid, checkLow);
                Method checkMethod = nh.d(-4920754128014763060L, key);
                Object checkResult;
                try {
                    checkResult = checkMethod.invoke(holder, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean matches = expected.equals(checkResult);
                if (flags == null) {
                    matches = !matches;
                }
                return matches;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public Date b_3(final long key) {
        try {
            final long nameKey = key ^ 0x6418272A3FECL;
            final long requestSeed = key ^ 0x7B83C4DE5DB2L;
            final int requestHigh = (int)(requestSeed >>> 32);
            final int requestMid = (int)(requestSeed << 32 >>> 48);
            final int requestLow = (int)(requestSeed << 48 >>> 48);
            final long querySeed = key ^ 0x56FE78117611L;
            final int queryHigh = (int)(querySeed >>> 32);
            final int queryMid = (int)(querySeed << 32 >>> 48);
            final int queryLow = (int)(querySeed << 48 >>> 48);
            Object holder = nh.c(178743527294145850L, key).get(this);
            Object[] nameArgs = nh.a(nameKey);
            Method nameMethod = nh.d(178932345505160509L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = nh.a(queryHigh, new bU(requestHigh, (short) requestMid, name, requestLow), (short) queryMid, queryLow);
            Method queryMethod = nh.d(38477091726500081L, key);
            Object result;
            try {
                result = queryMethod.invoke(holder, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public String P(final int conditionId, final short elementKey, final int eventId) {
        try {
            final long key = (long) conditionId << 32 | (long) elementKey << 48 >>> 32 | (long) eventId << 48 >>> 48;
            final long descriptionKey = key ^ 0x601DF060EE27L;
            Object[] args = nh.a((int)(descriptionKey >>> 32), (short)(int)(descriptionKey << 32 >>> 48), (int)(descriptionKey << 48 >>> 48));
            Method method = nh.d(440369655435610817L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    private char h_7(final long key) {
        try {
            final long holderKey = key ^ 0x6728F3155CABL;
            final long checkSeed = key ^ 0x663EFF289F23L;
            final int checkHigh = (int)(checkSeed >>> 32);
            final int checkMid = (int)(checkSeed << 32 >>> 48);
            final int checkLow = (int)(checkSeed << 48 >>> 48);
            final long parseKey = key ^ 0x244335B7B1CEL;
            final long charKey = key ^ 0x5156397613F1L;
            Object[] holderArgs = nh.a(holderKey);
            Method holderMethod = nh.d(-1576465068891470762L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(this, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = nh.a(checkHigh, new Ba(), (short) checkMid, checkLow);
            Method valueMethod = nh.d(-1604826871480923709L, key);
            Object value;
            try {
                value = valueMethod.invoke(holder, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = nh.a(parseKey, String.valueOf(value));
            Method parseMethod = nh.d(-1492830208196094273L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = nh.a(parsed, charKey);
            Method typeMethod = nh.d(-1492335485321494108L, key);
            try {
                return (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean b(final long key) {
        try {
            final long typeKey = key ^ 0x340E1C8A3B19L;
            final String[] flags = B_.B();
            try {
                Object[] args = nh.a(typeKey);
                Method method = nh.d(-3434737775658100723L, key);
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
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean i(final long key) {
        try {
            final long typeKey = key ^ 0xBDF21D632B8L;
            final String[] flags = B_.B();
            try {
                Object[] args = nh.a(typeKey);
                Method method = nh.d(-2741456451584880212L, key);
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
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean q(final long key) {
        try {
            final long checkSeed = key ^ 0x5D5E2BB989B6L;
            final int checkHigh = (int)(checkSeed >>> 32);
            final int checkMid = (int)(checkSeed << 32 >>> 48);
            final int checkLow = (int)(checkSeed << 48 >>> 48);
            Boolean expected = Boolean.TRUE;
            Object holder = nh.c(-154232985041999203L, key).get(this);
            Object[] args = nh.a(checkHigh, new hm(), (short) checkMid, checkLow);
            Method method = nh.d(-58624764449530026L, key);
            Object result;
            try {
                result = method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean h_4(final long key) {
        try {
            final long typeKey = key ^ 0x364BE6505CL;
            final String[] flags = B_.B();
            try {
                Object[] args = nh.a(typeKey);
                Method method = nh.d(-4967356002230537400L, key);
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
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean d(final long key) {
        try {
            final long typeKey = key ^ 0x799F03EBE065L;
            final String[] flags = B_.B();
            try {
                Object[] args = nh.a(typeKey);
                Method method = nh.d(804193395779650417L, key);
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
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean P(final long key) {
        try {
            final long typeKey = key ^ 0x4F93909E2177L;
            final String[] flags = B_.B();
            try {
                Object[] args = nh.a(typeKey);
                Method method = nh.d(-3874459428738792861L, key);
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
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public int h(final long key) {
        return 0;
    }
    
    @Override
    public Date B(final long key) {
        try {
            final long checkSeed = key ^ 0x5D18770CCD94L;
            final int checkHigh = (int)(checkSeed >>> 32);
            final int checkMid = (int)(checkSeed << 32 >>> 48);
            final int checkLow = (int)(checkSeed << 48 >>> 48);
            final long dateKey = key ^ 0x70DA7F9977B0L;
            final String[] flags = B_.B();
            Object holder = nh.c(-5044579497851408705L, key).get(this);
            Object[] valueArgs = nh.a(checkHigh, new Ba(), (short) checkMid, checkLow);
            Method valueMethod = nh.d(-4968111060549330060L, key);
            Object value;
            try {
                value = valueMethod.invoke(holder, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = nh.a(dateKey, String.valueOf(value));
            Method dateMethod = nh.d(-5044634182888787384L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(null, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (date == null && flags == null) {
                date = new Date();
            }
            return date;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    // Throws for a null argument (0-2) or a null return value (3-6).
    private static void h(final int reason) {
        final long stringKey = 106519975779617L;
        final String[] flags = B_.B();
        final boolean isResult = reason == 3 || reason == 4 || reason == 5 || reason == 6;
        final String s = isResult
                ? a(-491905710 - -(char) -18658, 491905710 - (char) -21412, (int) stringKey)
                : a(-491905710 - -(char) -18657, -491905710 - -(char) -17300, (int) stringKey);
        int size = reason;
        if (flags == null) {
            size = isResult ? 2 : 3;
        }
        final Object[] array = new Object[size];
        if (flags == null) {
            switch (reason) {
                case 1: {
                    array[0] = a(-491905710 - -(char) -18652, 491905710 - (char) -8657, (int) stringKey);
                    break;
                }
                case 2: {
                    array[0] = a(-491905710 - -(char) -18653, 491905710 - (char) -20357, (int) stringKey);
                    break;
                }
                case 3:
                case 4:
                case 5:
                case 6: {
                    array[0] = a(-491905710 - -(char) -18654, -491905710 - -(char) -26254, (int) stringKey);
                    break;
                }
                default: {
                    array[0] = a(-491905710 - -(char) -18651, 491905710 - (char) -20090, (int) stringKey);
                    break;
                }
            }
        }
        switch (reason) {
            default:
                array[1] = a(-491905710 - -(char) -18647, 491905710 - (char) -29230, (int) stringKey);
                if (flags == null) {
                    break;
                }
            case 3:
                array[1] = a(-491905710 - -(char) -18648, 491905710 - (char) -14569, (int) stringKey);
                if (flags == null) {
                    break;
                }
            case 4:
                array[1] = a(-491905710 - -(char) -18649, 491905710 - (char) -16489, (int) stringKey);
                if (flags == null) {
                    break;
                }
            case 5:
                array[1] = a(-491905710 - -(char) -18650, -491905710 - -(char) -10962, (int) stringKey);
                if (flags == null) {
                    break;
                }
            case 6:
                array[1] = a(-491905710 - -(char) -18643, -491905710 - -(char) -27511, (int) stringKey);
                break;
        }
        if (!isResult) {
            array[2] = a(-491905710 - -(char) -18644, -491905710 - -(char) -24143, (int) stringKey);
        }
        final String format = String.format(s, array);
        throw isResult ? new IllegalStateException(format) : new IllegalArgumentException(format);
    }
    
    private static Exception a(final Exception ex) {
        return ex;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    // Decodes and caches an entry of the string table.
    private static String a(final int index, final int xorKeyA, final int xorKeyB) {
        final int slot = (index ^ xorKeyB ^ 0xFFFF8952) & 0xFFFF;
        if (I.d[slot] == null) {
            final char[] chars = I.c[slot].toCharArray();
            int shift;
            switch (chars[0] & '\u00ff') {
                case 0: {
                    shift = 214;
                    break;
                }
                case 1: {
                    shift = 198;
                    break;
                }
                case 2: {
                    shift = 179;
                    break;
                }
                case 3: {
                    shift = 149;
                    break;
                }
                case 4: {
                    shift = 66;
                    break;
                }
                case 5: {
                    shift = 108;
                    break;
                }
                case 6: {
                    shift = 124;
                    break;
                }
                case 7: {
                    shift = 154;
                    break;
                }
                case 8: {
                    shift = 250;
                    break;
                }
                case 9: {
                    shift = 31;
                    break;
                }
                case 10: {
                    shift = 45;
                    break;
                }
                case 11: {
                    shift = 68;
                    break;
                }
                case 12: {
                    shift = 203;
                    break;
                }
                case 13: {
                    shift = 227;
                    break;
                }
                case 14: {
                    shift = 57;
                    break;
                }
                case 15: {
                    shift = 151;
                    break;
                }
                case 16: {
                    shift = 121;
                    break;
                }
                case 17: {
                    shift = 206;
                    break;
                }
                case 18: {
                    shift = 252;
                    break;
                }
                case 19: {
                    shift = 15;
                    break;
                }
                case 20: {
                    shift = 28;
                    break;
                }
                case 21: {
                    shift = 224;
                    break;
                }
                case 22: {
                    shift = 65;
                    break;
                }
                case 23: {
                    shift = 225;
                    break;
                }
                case 24: {
                    shift = 105;
                    break;
                }
                case 25: {
                    shift = 55;
                    break;
                }
                case 26: {
                    shift = 35;
                    break;
                }
                case 27: {
                    shift = 13;
                    break;
                }
                case 28: {
                    shift = 72;
                    break;
                }
                case 29: {
                    shift = 187;
                    break;
                }
                case 30: {
                    shift = 92;
                    break;
                }
                case 31: {
                    shift = 41;
                    break;
                }
                case 32: {
                    shift = 196;
                    break;
                }
                case 33: {
                    shift = 99;
                    break;
                }
                case 34: {
                    shift = 4;
                    break;
                }
                case 35: {
                    shift = 126;
                    break;
                }
                case 36: {
                    shift = 137;
                    break;
                }
                case 37: {
                    shift = 36;
                    break;
                }
                case 38: {
                    shift = 190;
                    break;
                }
                case 39: {
                    shift = 162;
                    break;
                }
                case 40: {
                    shift = 235;
                    break;
                }
                case 41: {
                    shift = 111;
                    break;
                }
                case 42: {
                    shift = 230;
                    break;
                }
                case 43: {
                    shift = 87;
                    break;
                }
                case 44: {
                    shift = 40;
                    break;
                }
                case 45: {
                    shift = 157;
                    break;
                }
                case 46: {
                    shift = 148;
                    break;
                }
                case 47: {
                    shift = 222;
                    break;
                }
                case 48: {
                    shift = 107;
                    break;
                }
                case 49: {
                    shift = 77;
                    break;
                }
                case 50: {
                    shift = 59;
                    break;
                }
                case 51: {
                    shift = 37;
                    break;
                }
                case 52: {
                    shift = 82;
                    break;
                }
                case 53: {
                    shift = 110;
                    break;
                }
                case 54: {
                    shift = 237;
                    break;
                }
                case 55: {
                    shift = 93;
                    break;
                }
                case 56: {
                    shift = 19;
                    break;
                }
                case 57: {
                    shift = 10;
                    break;
                }
                case 58: {
                    shift = 208;
                    break;
                }
                case 59: {
                    shift = 29;
                    break;
                }
                case 60: {
                    shift = 201;
                    break;
                }
                case 61: {
                    shift = 74;
                    break;
                }
                case 62: {
                    shift = 197;
                    break;
                }
                case 63: {
                    shift = 244;
                    break;
                }
                case 64: {
                    shift = 20;
                    break;
                }
                case 65: {
                    shift = 140;
                    break;
                }
                case 66: {
                    shift = 218;
                    break;
                }
                case 67: {
                    shift = 163;
                    break;
                }
                case 68: {
                    shift = 226;
                    break;
                }
                case 69: {
                    shift = 170;
                    break;
                }
                case 70: {
                    shift = 52;
                    break;
                }
                case 71: {
                    shift = 131;
                    break;
                }
                case 72: {
                    shift = 152;
                    break;
                }
                case 73: {
                    shift = 106;
                    break;
                }
                case 74: {
                    shift = 50;
                    break;
                }
                case 75: {
                    shift = 125;
                    break;
                }
                case 76: {
                    shift = 168;
                    break;
                }
                case 77: {
                    shift = 30;
                    break;
                }
                case 78: {
                    shift = 109;
                    break;
                }
                case 79: {
                    shift = 89;
                    break;
                }
                case 80: {
                    shift = 61;
                    break;
                }
                case 81: {
                    shift = 0;
                    break;
                }
                case 82: {
                    shift = 245;
                    break;
                }
                case 83: {
                    shift = 70;
                    break;
                }
                case 84: {
                    shift = 145;
                    break;
                }
                case 85: {
                    shift = 221;
                    break;
                }
                case 86: {
                    shift = 78;
                    break;
                }
                case 87: {
                    shift = 84;
                    break;
                }
                case 88: {
                    shift = 130;
                    break;
                }
                case 89: {
                    shift = 135;
                    break;
                }
                case 90: {
                    shift = 207;
                    break;
                }
                case 91: {
                    shift = 139;
                    break;
                }
                case 92: {
                    shift = 194;
                    break;
                }
                case 93: {
                    shift = 174;
                    break;
                }
                case 94: {
                    shift = 242;
                    break;
                }
                case 95: {
                    shift = 119;
                    break;
                }
                case 96: {
                    shift = 209;
                    break;
                }
                case 97: {
                    shift = 141;
                    break;
                }
                case 98: {
                    shift = 98;
                    break;
                }
                case 99: {
                    shift = 38;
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
                    shift = 73;
                    break;
                }
                case 103: {
                    shift = 48;
                    break;
                }
                case 104: {
                    shift = 3;
                    break;
                }
                case 105: {
                    shift = 164;
                    break;
                }
                case 106: {
                    shift = 169;
                    break;
                }
                case 107: {
                    shift = 136;
                    break;
                }
                case 108: {
                    shift = 213;
                    break;
                }
                case 109: {
                    shift = 85;
                    break;
                }
                case 110: {
                    shift = 90;
                    break;
                }
                case 111: {
                    shift = 80;
                    break;
                }
                case 112: {
                    shift = 233;
                    break;
                }
                case 113: {
                    shift = 142;
                    break;
                }
                case 114: {
                    shift = 56;
                    break;
                }
                case 115: {
                    shift = 25;
                    break;
                }
                case 116: {
                    shift = 75;
                    break;
                }
                case 117: {
                    shift = 103;
                    break;
                }
                case 118: {
                    shift = 144;
                    break;
                }
                case 119: {
                    shift = 138;
                    break;
                }
                case 120: {
                    shift = 220;
                    break;
                }
                case 121: {
                    shift = 128;
                    break;
                }
                case 122: {
                    shift = 81;
                    break;
                }
                case 123: {
                    shift = 184;
                    break;
                }
                case 124: {
                    shift = 251;
                    break;
                }
                case 125: {
                    shift = 43;
                    break;
                }
                case 126: {
                    shift = 63;
                    break;
                }
                case 127: {
                    shift = 219;
                    break;
                }
                case 128: {
                    shift = 200;
                    break;
                }
                case 129: {
                    shift = 27;
                    break;
                }
                case 130: {
                    shift = 67;
                    break;
                }
                case 131: {
                    shift = 79;
                    break;
                }
                case 132: {
                    shift = 199;
                    break;
                }
                case 133: {
                    shift = 186;
                    break;
                }
                case 134: {
                    shift = 9;
                    break;
                }
                case 135: {
                    shift = 254;
                    break;
                }
                case 136: {
                    shift = 205;
                    break;
                }
                case 137: {
                    shift = 178;
                    break;
                }
                case 138: {
                    shift = 113;
                    break;
                }
                case 139: {
                    shift = 120;
                    break;
                }
                case 140: {
                    shift = 53;
                    break;
                }
                case 141: {
                    shift = 177;
                    break;
                }
                case 142: {
                    shift = 71;
                    break;
                }
                case 143: {
                    shift = 33;
                    break;
                }
                case 144: {
                    shift = 193;
                    break;
                }
                case 145: {
                    shift = 185;
                    break;
                }
                case 146: {
                    shift = 44;
                    break;
                }
                case 147: {
                    shift = 172;
                    break;
                }
                case 148: {
                    shift = 182;
                    break;
                }
                case 149: {
                    shift = 88;
                    break;
                }
                case 150: {
                    shift = 14;
                    break;
                }
                case 151: {
                    shift = 240;
                    break;
                }
                case 152: {
                    shift = 26;
                    break;
                }
                case 153: {
                    shift = 129;
                    break;
                }
                case 154: {
                    shift = 216;
                    break;
                }
                case 155: {
                    shift = 146;
                    break;
                }
                case 156: {
                    shift = 94;
                    break;
                }
                case 157: {
                    shift = 51;
                    break;
                }
                case 158: {
                    shift = 234;
                    break;
                }
                case 159: {
                    shift = 1;
                    break;
                }
                case 160: {
                    shift = 8;
                    break;
                }
                case 161: {
                    shift = 223;
                    break;
                }
                case 162: {
                    shift = 188;
                    break;
                }
                case 163: {
                    shift = 96;
                    break;
                }
                case 164: {
                    shift = 189;
                    break;
                }
                case 165: {
                    shift = 173;
                    break;
                }
                case 166: {
                    shift = 34;
                    break;
                }
                case 167: {
                    shift = 60;
                    break;
                }
                case 168: {
                    shift = 153;
                    break;
                }
                case 169: {
                    shift = 238;
                    break;
                }
                case 170: {
                    shift = 191;
                    break;
                }
                case 171: {
                    shift = 116;
                    break;
                }
                case 172: {
                    shift = 165;
                    break;
                }
                case 173: {
                    shift = 23;
                    break;
                }
                case 174: {
                    shift = 100;
                    break;
                }
                case 175: {
                    shift = 202;
                    break;
                }
                case 176: {
                    shift = 64;
                    break;
                }
                case 177: {
                    shift = 47;
                    break;
                }
                case 178: {
                    shift = 5;
                    break;
                }
                case 179: {
                    shift = 236;
                    break;
                }
                case 180: {
                    shift = 231;
                    break;
                }
                case 181: {
                    shift = 16;
                    break;
                }
                case 182: {
                    shift = 49;
                    break;
                }
                case 183: {
                    shift = 132;
                    break;
                }
                case 184: {
                    shift = 58;
                    break;
                }
                case 185: {
                    shift = 255;
                    break;
                }
                case 186: {
                    shift = 228;
                    break;
                }
                case 187: {
                    shift = 32;
                    break;
                }
                case 188: {
                    shift = 180;
                    break;
                }
                case 189: {
                    shift = 215;
                    break;
                }
                case 190: {
                    shift = 17;
                    break;
                }
                case 191: {
                    shift = 246;
                    break;
                }
                case 192: {
                    shift = 101;
                    break;
                }
                case 193: {
                    shift = 156;
                    break;
                }
                case 194: {
                    shift = 46;
                    break;
                }
                case 195: {
                    shift = 134;
                    break;
                }
                case 196: {
                    shift = 115;
                    break;
                }
                case 197: {
                    shift = 229;
                    break;
                }
                case 198: {
                    shift = 104;
                    break;
                }
                case 199: {
                    shift = 18;
                    break;
                }
                case 200: {
                    shift = 7;
                    break;
                }
                case 201: {
                    shift = 6;
                    break;
                }
                case 202: {
                    shift = 42;
                    break;
                }
                case 203: {
                    shift = 210;
                    break;
                }
                case 204: {
                    shift = 212;
                    break;
                }
                case 205: {
                    shift = 181;
                    break;
                }
                case 206: {
                    shift = 114;
                    break;
                }
                case 207: {
                    shift = 69;
                    break;
                }
                case 208: {
                    shift = 166;
                    break;
                }
                case 209: {
                    shift = 195;
                    break;
                }
                case 210: {
                    shift = 247;
                    break;
                }
                case 211: {
                    shift = 150;
                    break;
                }
                case 212: {
                    shift = 12;
                    break;
                }
                case 213: {
                    shift = 211;
                    break;
                }
                case 214: {
                    shift = 76;
                    break;
                }
                case 215: {
                    shift = 122;
                    break;
                }
                case 216: {
                    shift = 133;
                    break;
                }
                case 217: {
                    shift = 167;
                    break;
                }
                case 218: {
                    shift = 117;
                    break;
                }
                case 219: {
                    shift = 249;
                    break;
                }
                case 220: {
                    shift = 243;
                    break;
                }
                case 221: {
                    shift = 22;
                    break;
                }
                case 222: {
                    shift = 91;
                    break;
                }
                case 223: {
                    shift = 175;
                    break;
                }
                case 224: {
                    shift = 232;
                    break;
                }
                case 225: {
                    shift = 155;
                    break;
                }
                case 226: {
                    shift = 11;
                    break;
                }
                case 227: {
                    shift = 97;
                    break;
                }
                case 228: {
                    shift = 21;
                    break;
                }
                case 229: {
                    shift = 112;
                    break;
                }
                case 230: {
                    shift = 204;
                    break;
                }
                case 231: {
                    shift = 241;
                    break;
                }
                case 232: {
                    shift = 143;
                    break;
                }
                case 233: {
                    shift = 160;
                    break;
                }
                case 234: {
                    shift = 159;
                    break;
                }
                case 235: {
                    shift = 253;
                    break;
                }
                case 236: {
                    shift = 171;
                    break;
                }
                case 237: {
                    shift = 123;
                    break;
                }
                case 238: {
                    shift = 118;
                    break;
                }
                case 239: {
                    shift = 127;
                    break;
                }
                case 240: {
                    shift = 39;
                    break;
                }
                case 241: {
                    shift = 176;
                    break;
                }
                case 242: {
                    shift = 86;
                    break;
                }
                case 243: {
                    shift = 183;
                    break;
                }
                case 244: {
                    shift = 192;
                    break;
                }
                case 245: {
                    shift = 239;
                    break;
                }
                case 246: {
                    shift = 217;
                    break;
                }
                case 247: {
                    shift = 95;
                    break;
                }
                case 248: {
                    shift = 147;
                    break;
                }
                case 249: {
                    shift = 24;
                    break;
                }
                case 250: {
                    shift = 83;
                    break;
                }
                case 251: {
                    shift = 62;
                    break;
                }
                case 252: {
                    shift = 248;
                    break;
                }
                case 253: {
                    shift = 2;
                    break;
                }
                case 254: {
                    shift = 161;
                    break;
                }
                default: {
                    shift = 158;
                    break;
                }
            }
            final int base = shift;
            int mixed = xorKeyA ^ xorKeyB;
            int evenKey = (mixed & 0xFF) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] ^= (char)evenKey;
                    evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[i]) & 0xFF;
                }
                else {
                    chars[i] ^= (char)oddKey;
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 0xFF;
                }
            }
            I.d[slot] = new String(chars).intern();
        }
        return I.d[slot];
    }
    
    // Decodes the string table from its encoded blobs.
    static {
        final String[] table = new String[14];
        int index = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int seed = 45;
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int stage = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int charSeed = seed;
                int decoded;
                if (charCount <= 1) {
                    decoded = 0;
                } else {
                    decoded = 1;
                }
                while (true) {
                    if (decoded != 0) {
                        if (remaining <= pos) {
                            String value = new String(buffer).intern();
                            switch (stage) {
                                case 0:
                                    table[index++] = value;
                                    if ((offset += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(offset);
                                        break;
                                    }
                                    c = table;
                                    d = new String[14];
                                    break outer;
                                default:
                                    table[index++] = value;
                                    if ((offset += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(offset);
                                        continue outer;
                                    }
                                    blob = "";
                                    blobLength = "".length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            seed = 31;
                            offset++;
                            chunk = blob.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoded = 0;
                        continue;
                    }
                    int currentSeed = charSeed;
                    char[] target = buffer;
                    int at = pos;
                    while (true) {
                        char current = target[at];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 9;
                                break;
                            case 1:
                                mask = 38;
                                break;
                            case 2:
                                mask = 45;
                                break;
                            case 3:
                                mask = 62;
                                break;
                            case 4:
                                mask = 29;
                                break;
                            case 5:
                                mask = 121;
                                break;
                            default:
                                mask = 119;
                                break;
                        }
                        target[at] = (char) (current ^ (currentSeed ^ mask));
                        pos++;
                        if (charSeed != 0) {
                            decoded = 1;
                            break;
                        }
                        currentSeed = charSeed;
                        target = buffer;
                        at = charSeed;
                    }
                }
            }
        }
    }
}
